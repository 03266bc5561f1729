package app.dispatch;

import com.adivery.sdk.m2_2;

import sun.misc.Unsafe;

public final class NullifyFieldCasHelperAlt {

    // Clears the field while it still holds the expected value; fails once another thread replaced it.
    public static boolean compareAndNullifyAlt(Unsafe unsafe, Object declaredHolder, long fieldOffset, m2_2 expectedObj) {
        // Retries only while the field still reads as expectedObj after a failed swap; any other
        // value, compared by reference, ends with false.
        do {
            if (unsafe.compareAndSwapObject(declaredHolder, fieldOffset, expectedObj, null)) {
                return true;
            }
            if (unsafe.getObject(declaredHolder, fieldOffset) != expectedObj) {
                return false;
            }
        } while (true);
    }
}
