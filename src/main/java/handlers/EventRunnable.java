package handlers;

import com.galritec.chatomat.fragment.GroupOnlineUserFragment;

/**
 * Runs one of several small tasks, chosen by {@code type}. Type 1 handles a user who left the group
 * room (the counterpart of DispatchRunnable type 0 for a joined user).
 */
public final class EventRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object argument;

    public EventRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 1:
                GroupOnlineUserFragment.handleUserLeft((GroupOnlineUserFragment) target, (Object[]) argument);
                break;
            default:
                break;
        }
    }
}
