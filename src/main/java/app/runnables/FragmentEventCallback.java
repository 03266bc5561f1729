/*
 * Socket event listener that passes each event's arguments to one fragment. Type 0 goes to the
 * private activity fragment's friend-request handler. Any other type goes to the shop fragment's
 * handler. The fragment must match the type, or the cast fails.
 */
package app.runnables;

import androidx.fragment.app.Fragment;

import com.galritec.chatomat.fragment.PrivateActivityFragment;
import com.galritec.chatomat.fragment.ShopFragment;

import io.socket.emitter.Emitter;

public final class FragmentEventCallback implements Emitter.Listener {


    public final Fragment fragment;
    public final int type;


    public FragmentEventCallback(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void call(Object[] args) {
        switch (type) {
            case 0:
                PrivateActivityFragment.handleFriendRequestEvent((PrivateActivityFragment) fragment, args);
                break;
            default:
                ShopFragment.forwardMeJoined((ShopFragment) fragment, args);
                break;
        }
    }
}
