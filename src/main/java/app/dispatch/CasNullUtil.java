package app.dispatch;

import com.adivery.sdk.k2_2;

import sun.misc.Unsafe;

public final class CasNullUtil {
    // Retries the swap while the field still holds null; fails once another value is present.
    public static boolean compareAndSetIfNull(Unsafe unsafe, Object object, long offset, k2_2.a_2 expected) {
        // A failed swap is retried only while the field still reads null. Any non-null value means
        // another writer got there first.
        while (!unsafe.compareAndSwapObject(object, offset, null, expected)) {
            if (unsafe.getObject(object, offset) == null) continue;
            return false;
        }
        return true;
    }
}
