/*
 * Lets one captured target serve two callback interfaces. The single-argument callback a casts the
 * target and argument and forwards them to a static helper. onComplete treats the target as
 * MainActivity and passes it the finished Task.
 */
package app.dispatch;

import com.adivery.sdk.t2_2;
import com.galritec.chatomat.activity.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AdCallbackAdapter implements t2_2, OnCompleteListener {
    /**
     * Typed as Object because its runtime class depends on the callback used: MainActivity for
     * onComplete, another type for a.
     */
    public final Object target;

    public AdCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final void a(Object obj) {
        com.adivery.sdk.f_2.a.a((com.adivery.sdk.f_2) this.target, (com.adivery.sdk.d_2.b_2) obj);
    }

    @Override
    public final void onComplete(Task task) {
        MainActivity.finishOnReviewComplete((MainActivity) this.target, task);
    }
}
