/*
 * Retrofit callback for a single Friend response whose success and failure handlers are both
 * empty, so an enqueued call with it ignores its outcome.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.model.Friend;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;

public final class FriendCallback implements Callback<Friend> {
    @Override
    public void onResponse(final Call<Friend> apiCall, final Response<Friend> response) {
    }

    @Override
    public void onFailure(final Call<Friend> apiCall, final Throwable throwable) {
    }
}
