/*
 * Holds a fixed table of twelve signs and maps between sign id, data name, icon drawable and
 * BurcData. The ids are 13 and 15 through 25; no entry uses 14. getBurcs(type) splits the table
 * into its first and second six entries. Unknown inputs fall through to a default: an empty name,
 * icon 0, or a null object.
 */
package com.renrovex.falcihane.screens.astroloji;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.model.BurcData;

import java.util.ArrayList;
import java.util.List;

public class BurcGenerator {

    /**
     * Order matters: getBurcs(int) splits by index, so entries 0–5 and 6–11 form the two halves.
     */
    List<BurcData> data;

    public BurcGenerator(){
        data = new ArrayList<>();

        data.add(new BurcData(13,"Koç", "22 Aralık - 4 Ocak","koc"));
        data.add(new BurcData(15,"Boğa", "22 Aralık - 4 Ocak","boga"));
        data.add(new BurcData(16,"İkizler", "22 Aralık - 4 Ocak","ikizler"));
        data.add(new BurcData(17,"Yengeç", "22 Aralık - 4 Ocak","yengec"));
        data.add(new BurcData(18,"Aslan", "22 Aralık - 4 Ocak","aslan"));
        data.add(new BurcData(19,"Başak", "22 Aralık - 4 Ocak","basak"));
        data.add(new BurcData(20,"Terazi", "22 Aralık - 4 Ocak","terazi"));
        data.add(new BurcData(21,"Akrep", "22 Aralık - 4 Ocak","akrep"));
        data.add(new BurcData(22,"Yay", "22 Aralık - 4 Ocak","yay"));
        data.add(new BurcData(23,"Oğlak", "22 Aralık - 4 Ocak","oglak"));
        data.add(new BurcData(24,"Kova", "22 Aralık - 4 Ocak","kova"));
        data.add(new BurcData(25,"Balık", "22 Aralık - 4 Ocak","balik"));



    }



    /**
     * Returns the internal list, not a copy, so changes made by a caller alter the table.
     */
    public List<BurcData> getBurcs(){
        return data;
    }
    /**
     * type 1 gives ids 13 and 15–19 ("koc" through "basak"); any other value gives ids 20–25
     * ("terazi" through "balik"). subList returns a view backed by data.
     */
    public List<BurcData> getBurcs(int type){
        if(type==1)
            return data.subList(0,6);
        else
            return data.subList(6,12);
    }


    /**
     * Goes through the data name. For example, 18 → "aslan" → R.drawable.burc_aslan, while an
     * unknown id gives "" and then icon 0.
     */
    public int getBurcIcon(int id){
        return getBurcIcon(getDataName(id));
    }


    /**
     * dataname must not be null, because equals is called on it. A name with no match leaves the
     * icon at 0.
     */
    public int getBurcIcon(String dataname){
        int icon = 0;
        if(dataname.equals("koc")) icon = R.drawable.burc_koc;
        else if(dataname.equals("boga")) icon = R.drawable.burc_boga;
        else if(dataname.equals("ikizler")) icon = R.drawable.burc_ikizler;
        else if(dataname.equals("yengec")) icon = R.drawable.burc_yengec;
        else if(dataname.equals("aslan")) icon = R.drawable.burc_aslan;
        else if(dataname.equals("basak")) icon = R.drawable.burc_basak;
        else if(dataname.equals("terazi")) icon = R.drawable.burc_terazi;
        else if(dataname.equals("akrep")) icon = R.drawable.burc_akrep;
        else if(dataname.equals("yay")) icon = R.drawable.burc_yay;
        else if(dataname.equals("oglak")) icon = R.drawable.burc_oglak;
        else if(dataname.equals("kova")) icon = R.drawable.burc_kova;
        else if(dataname.equals("balik")) icon = R.drawable.burc_balik;

        return icon;
    }

    /**
     * Builds a new BurcData on each call, separate from the list entries, with the same values as
     * the table. An unknown name returns null.
     */
    public BurcData getBurcObject(String dataname){
       BurcData burc = null;

        if(dataname.equals("koc")) burc = new BurcData(13,"Koç", "22 Aralık - 4 Ocak","koc");
        else if(dataname.equals("boga")) burc =  new BurcData(15,"Boğa", "22 Aralık - 4 Ocak","boga");
        else if(dataname.equals("ikizler")) burc =  new BurcData(16,"İkizler", "22 Aralık - 4 Ocak","ikizler");
        else if(dataname.equals("yengec")) burc =  new BurcData(17,"Yengeç", "22 Aralık - 4 Ocak","yengec");
        else if(dataname.equals("aslan")) burc =  new BurcData(18,"Aslan", "22 Aralık - 4 Ocak","aslan");
        else if(dataname.equals("basak")) burc =  new BurcData(19,"Başak", "22 Aralık - 4 Ocak","basak");
        else if(dataname.equals("terazi")) burc =  new BurcData(20,"Terazi", "22 Aralık - 4 Ocak","terazi");
        else if(dataname.equals("akrep")) burc =  new BurcData(21,"Akrep", "22 Aralık - 4 Ocak","akrep");
        else if(dataname.equals("yay")) burc =  new BurcData(22,"Yay", "22 Aralık - 4 Ocak","yay");
        else if(dataname.equals("oglak")) burc =  new BurcData(23,"Oğlak", "22 Aralık - 4 Ocak","oglak");
        else if(dataname.equals("kova")) burc =  new BurcData(24,"Kova", "22 Aralık - 4 Ocak","kova");
        else if(dataname.equals("balik")) burc =  new BurcData(25,"Balık", "22 Aralık - 4 Ocak","balik");

       return burc;
    }

    /**
     * 14, and any id outside 13–25, gives an empty string.
     */
    public String getDataName(int id){
        String dataname = "";
        if(id == 13) dataname = "koc";
        else if(id== 15) dataname = "boga";
        else if(id== 16) dataname = "ikizler";
        else if(id== 17) dataname = "yengec";
        else if(id== 18) dataname = "aslan";
        else if(id== 19) dataname = "basak";
        else if(id== 20) dataname = "terazi";
        else if(id== 21) dataname = "akrep";
        else if(id== 22) dataname = "yay";
        else if(id== 23) dataname = "oglak";
        else if(id== 24) dataname = "kova";
        else if(id== 25) dataname = "balik";

        return dataname;
    }




}
