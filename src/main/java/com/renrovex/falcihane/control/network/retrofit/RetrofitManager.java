/*
 * Builds Retrofit clients that parse JSON with Gson, reading and writing dates as "yyyy-MM-dd
 * HH:mm:ss", over an OkHttp client whose connect and read timeouts are equal. Every getClient call
 * builds a fresh client and stores it in the one static field, so no client is ever reused between
 * calls.
 */
package com.renrovex.falcihane.control.network.retrofit;

import com.renrovex.falcihane.util.AppData;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {


    /**
     * Holds only the most recently built client; none of the methods reads it before replacing it.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient(){
        // Delegates with AppData.API_URL as the base URL, so the 40-second timeouts of the next
        // overload apply.
        return getClient(AppData.API_URL);
    }

    public static Retrofit getClient(String url){
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS);

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        if(retrofit != null) retrofit = null;

        // Retrofit rejects a base URL whose path does not end in "/". Posting through a Handler on
        // the main looper makes every response callback run on the Android main thread.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit;
    }

    /**
     * Matches the overload above, except that timeoutSeconds sets both timeouts; in OkHttp, zero
     * means no timeout and a negative value throws.
     */
    public static Retrofit getClient(String url, int timeoutSeconds){
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS);

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        if(retrofit != null) retrofit = null;

        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit;
    }
}
