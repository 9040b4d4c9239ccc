package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.rest;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Restapi {

    /**
     * The GIF API: one page (from 1) of a category's GIFs.
     */
    @GET("gifs")
    Call<String> getDataFeed(@Query("category") String category, @Query("page") int page);

    /**
     * The content API: one page (from 0) of the content that the JSON body asks for.
     */
    @POST("content")
    Call<ResponseBody> getDataFed1(@Body JsonObject body, @Query("page") int page);
}
