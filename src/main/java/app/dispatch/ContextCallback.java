/*
 * Callback that forwards its captured owner and Context, plus the data it receives, to one static
 * handler, casting all three at call time.
 */
package app.dispatch;

import android.content.Context;

import com.adivery.sdk.h1_2;
import com.adivery.sdk.t2_2;

public final class ContextCallback implements t2_2 {
    public final Object owner;
    public final Object target;

    public ContextCallback(Object object1, Object object2) {
        this.owner = object1;
        this.target = object2;
    }

    @Override
    public final void a(Object data) {
        h1_2.f.a((com.adivery.sdk.w_2) this.owner, (Context) this.target, (com.adivery.sdk.f1_2) data);
    }
}
