package com.galritec.chatomat.activity;

import com.galritec.chatomat.fragment.PrivateMessageFragment;

/**
 * Kind 0 hands the raw payload to a ChatroomActivity handler and any other kind to a
 * PrivateMessageFragment one. target must match.
 */
public final class ForwardingEventCallback implements y7.a_2.a_3 {
    public final int kind;
    public final Object target;

    public ForwardingEventCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void call(Object[] rawPayload) {
        switch (kind) {
            case 0:
                ChatroomActivity.refreshOnNewMessage((ChatroomActivity) target, rawPayload);
                return;
            default:
                PrivateMessageFragment.invokeUserJoinedHandler((PrivateMessageFragment) target, rawPayload);
                return;
        }
    }

}
