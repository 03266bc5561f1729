package com.galritec.chatomat.activity;

import com.galritec.chatomat.model.Friend;

import ic.c0_2;
import ic.d_2;

/**
 * Both callbacks ignore the result, whether the call succeeds or fails.
 */
public final class FriendCallback implements d_2<Friend> {
    @Override
    public void b(final ic.b_2<Friend> apiCall, final c0_2<Friend> response) {
    }

    @Override
    public void a(final ic.b_2<Friend> apiCall, final Throwable throwable) {
    }
}
