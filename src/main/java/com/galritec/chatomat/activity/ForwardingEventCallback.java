/*
 * Socket event listener that passes the raw payload array to a static method on its target. Kind 0
 * calls ChatroomActivity.refreshOnNewMessage, and any other kind calls
 * PrivateMessageFragment.runPostUserJoined. The target is cast in each branch, so kind and target
 * type must agree.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.fragment.PrivateMessageFragment;
import io.socket.emitter.Emitter;

public final class ForwardingEventCallback implements Emitter.Listener {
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
                PrivateMessageFragment.runPostUserJoined((PrivateMessageFragment) target, rawPayload);
                return;
        }
    }

}
