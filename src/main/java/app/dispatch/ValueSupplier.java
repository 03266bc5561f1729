/*
 * Wraps one object and exposes it through two interfaces: create() asks it for a new instance as
 * an InstanceSource, while get() passes it to a static accessor. Each method casts the object, so
 * calling the one that doesn't match the target's type throws ClassCastException.
 */
package app.dispatch;

import com.adivery.sdk.j0_2;
import com.adivery.sdk.w2_2;

import factory.FactoryRegistry;
import factory.InstanceSource;

public final class ValueSupplier implements w2_2, FactoryRegistry.Factory {
    public final Object target;

    public ValueSupplier(Object object) {
        this.target = object;
    }

    @Override
    public final Object create() {
        return ((InstanceSource) this.target).newInstance();
    }

    @Override
    public final Object get() {
        return j0_2.a((j0_2) this.target);
    }
}
