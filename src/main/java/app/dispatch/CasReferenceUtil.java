package app.dispatch;

import com.adivery.sdk.k2_2;

import sun.misc.Unsafe;

public final class CasReferenceUtil {
    // Retries the swap while the field still holds the expected value.
    public static boolean compareAndSetReference(Unsafe unsafe, Object object, long offset, k2_2.h expected, Object newValue) {
        // Returns true only when this call installed newValue. The comparison is by reference, not
        // equals().
        while (!unsafe.compareAndSwapObject(object, offset, expected, newValue)) {
            if (unsafe.getObject(object, offset) == expected) continue;
            return false;
        }
        return true;
    }
}
