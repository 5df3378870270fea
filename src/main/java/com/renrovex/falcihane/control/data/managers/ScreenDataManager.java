/*
 * Stores and loads CoinData and DiamondData as JSON strings under two fixed preference keys,
 * through SharedPreferenceManager's generic set, get and remove.
 */
package com.renrovex.falcihane.control.data.managers;

import android.content.Context;

import com.renrovex.falcihane.control.data.model.CoinData;
import com.renrovex.falcihane.control.data.model.DiamondData;

public class ScreenDataManager {

    static final String COIN_DATA = "coindata";
    static final String DIAMOND_DATA= "diamonddata";


    /**
     * Returns null both when nothing is stored and when the stored JSON cannot be parsed into
     * CoinData.
     */
    public static CoinData getCoinData(Context context) {
        return SharedPreferenceManager.get(context,CoinData.class,COIN_DATA);

    }

    public static void removeCoinData(Context context){
        SharedPreferenceManager.remove(context,COIN_DATA);
    }

    /**
     * Serialization errors are caught inside set, so on failure the previous value stays stored.
     */
    public static void setCoinData(Context context, CoinData data){
        SharedPreferenceManager.set(context,data,COIN_DATA);
    }



    public static DiamondData getDiamondData(Context context) {
        return SharedPreferenceManager.get(context,DiamondData.class,DIAMOND_DATA);

    }

    public static void removeDiamondData(Context context){
        SharedPreferenceManager.remove(context,DIAMOND_DATA);
    }

    public static void setDiamondData(Context context, DiamondData data){
        SharedPreferenceManager.set(context,data,DIAMOND_DATA);
    }


}
