/*
 * Runs one of two UI actions on a held target, chosen by kind: 0 treats the target as a Context
 * and shows a short something-went-wrong toast; any other kind treats it as a SearchView and
 * clears its focus and keyboard.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import com.galritec.chatomat.R;

import com.google.android.material.search.SearchView;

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
                Toast.makeText((Context) this.target, R.string.something_went_wrong_toast, Toast.LENGTH_SHORT).show();
                return;
            default:
                // SearchView.h is SearchView's private clearFocusAndHideKeyboard lambda (it reads private
                // fields); the public clearFocusAndHideKeyboard() posts that same lambda.
                ((SearchView) this.target).clearFocusAndHideKeyboard();
                return;
        }
    }
}
