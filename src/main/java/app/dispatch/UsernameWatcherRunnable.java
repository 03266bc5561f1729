/*
 * Runnable with two actions. Kind 0 forwards to a static call. Any other kind checks the signup
 * username when the length and error rules allow, then records the current text length for the
 * next run.
 */
package app.dispatch;

import com.galritec.chatomat.fragment.SignupUsernameFragment;

public final class UsernameWatcherRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UsernameWatcherRunnable(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.adivery.sdk.t0_2.b((com.adivery.sdk.t0_2) this.target);
                return;
            default:
                final SignupUsernameFragment.UsernameWatcher watcher =
                        (SignupUsernameFragment.UsernameWatcher) this.target;
                SignupUsernameFragment fragment = watcher.fragment;
                // The check needs an empty error text and either the previous or the current
                // length below 20. For example, going from 20 to 21 characters skips it, while
                // going from 19 to 20 still checks.
                if ((fragment.usernameLen < 20
                        || fragment.usernameEt.getText().toString().length() < 20)
                        && watcher.fragment.errorText.equals("")) {
                    SignupUsernameFragment fragment2 = watcher.fragment;
                    fragment2.checkUsername();
                }
                SignupUsernameFragment fragment3 = watcher.fragment;
                // The length is stored after the check, so on the next run usernameLen holds the
                // previous length for the comparison above.
                fragment3.usernameLen = fragment3.usernameEt.getText().toString().length();
        }
    }
}
