package com.renrovex.falcihane.model;

import android.app.Activity;
import android.os.Bundle;

import com.renrovex.falcihane.util.JSONManager;

import java.util.Hashtable;

public class TransferredData {

    Hashtable<String,Object> data;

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

    public void addInt(Integer i){
        data.put(KEY,i);
    }

    public void addString(String i){
        data.put(KEY,i);
    }

    public void addObj(Object i){
        data.put(KEY,i);
    }

    public void addObj(String key,Object i){
        data.put(key,i);
    }

    public Object getObj(String key){
        return data.get(key);
    }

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
