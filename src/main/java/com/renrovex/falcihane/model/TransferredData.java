/*
 * Wraps a Hashtable of named objects for passing between activities. The add methods store values,
 * getObj reads them back, and fill builds an instance from JSON in the launching Intent's extras.
 */
package com.renrovex.falcihane.model;

import android.app.Activity;
import android.os.Bundle;

import com.renrovex.falcihane.util.JSONManager;

import java.util.Hashtable;

public class TransferredData {

    Hashtable<String,Object> data;

    /**
     * addInt, addString and the one-argument addObj all write under this single key, so each call
     * replaces the value stored by any earlier one.
     */
    private static String KEY = "transferData";

    public TransferredData() {
        data = new Hashtable<String, Object>();
    }

    public Hashtable<String, Object> getData() {
        return data;
    }

    public void setData(Hashtable<String, Object> data) {
        this.data = data;
    }

    public void addInt(Integer value){
        data.put(KEY,value);
    }

    public void addString(String value){
        data.put(KEY,value);
    }

    public void addObj(Object value){
        data.put(KEY,value);
    }

    public void addObj(String key,Object value){
        // Hashtable throws NullPointerException for a null key or value.
        data.put(key,value);
    }

    public Object getObj(String key){
        return data.get(key);
    }

    /**
     * Returns a new instance parsed from the string extra under KEY instead of filling this one,
     * and returns null when the Intent has no extras at all.
     */
    public TransferredData fill(Activity activity){
        Bundle bundle = activity.getIntent().getExtras();

        if(bundle != null){
            String json = bundle.getString(KEY);
            return (TransferredData) JSONManager.generateObjectFromJSONCore(json,TransferredData.class);
        }
        else{
            return null;
        }
    }
}
