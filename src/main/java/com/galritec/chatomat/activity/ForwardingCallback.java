/*
 * Socket event listener that hands each event's payload array, unchanged, to a static dispatcher
 * on its target. Kind 0 means the target is a MainActivity, and any other kind means a
 * GroupOnlineUserFragment. Kind and target must agree, or the cast throws.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.fragment.GroupOnlineUserFragment;
import io.socket.emitter.Emitter;

public final class ForwardingCallback implements Emitter.Listener {
    public final int kind;
    public final Object target;

    public ForwardingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void call(Object[] rawPayload) {
        switch (kind) {
            case 0:
                MainActivity.dispatchSocketEvent((MainActivity) target, rawPayload);
                return;
            default:
                GroupOnlineUserFragment.dispatchUserLeft((GroupOnlineUserFragment) target, rawPayload);
                return;
        }
    }

}
