package app.api;

import android.content.Context;
import android.widget.Toast;

/**
 * kind 0 shows a short toast, so target must be a Context; any other kind passes target to
 * SearchView.h, so it must be a SearchView.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Toast.makeText((Context) this.target, 2131952445, 0).show();
                return;
            default:
                // Was a lambda of Material 1.8's SearchView (SearchView.h); material 1.4.0 (the served version this build can use) has no such class,
                // and nothing here builds this runnable with a kind other than 0.
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
