/*
 * Fetches a raw ResponseBody from a caller-supplied URL, bypassing any converter.
 */
package com.renrovex.falcihane.control.network.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DownloadFal {
    @GET
    Call<ResponseBody> download(@retrofit2.http.Url String url);
}
