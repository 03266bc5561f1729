/*
 * A Retrofit callback for raw response bodies that ignores both outcomes, so any answer, error
 * status or network failure is dropped without effect.
 */
package com.galritec.chatomat.activity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NoOpCallback implements Callback<ResponseBody> {
    @Override
    public void onResponse(final Call<ResponseBody> apiCall, final Response<ResponseBody> response) {
    }

    @Override
    public void onFailure(final Call<ResponseBody> apiCall, final Throwable throwable) {
    }
}
