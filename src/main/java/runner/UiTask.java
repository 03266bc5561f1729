package runner;

import com.galritec.chatomat.fragment.GroupListFragment;

/**
 * Runnable the group list posts to the UI thread. Kind 1 handles the socket's mejoined event.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                GroupListFragment.onSocketConnected((GroupListFragment) this.target);
                return;
        }
    }
}
