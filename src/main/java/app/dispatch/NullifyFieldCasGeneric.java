package app.dispatch;

import sun.misc.Unsafe;

public final class NullifyFieldCasGeneric {

    // Clears the field while it still holds the expected value; fails once another thread replaced it.
    public static boolean compareAndNullifyGeneric(Unsafe unsafe, Object declaredHolder, long fieldOffset, Object expectedObj) {
        // Loops only while a failed swap leaves the field still holding expectedObj by reference;
        // anything else returns false.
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
