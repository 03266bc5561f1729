package app.dispatch;

import sun.misc.Unsafe;

public final class CasSetIfNull {
    // Sets the field only while it is still empty; fails once another thread filled it.
    public static boolean compareAndSetIfNull(Unsafe unsafe, Object executor, long workQueueOffset, Object pool) {
        // Loops only while the field still reads null after a failed swap; any non-null value
        // gives false, even pool itself.
        do {
            if (unsafe.compareAndSwapObject(executor, workQueueOffset, null, pool)) {
                return true;
            }
            if (unsafe.getObject(executor, workQueueOffset) != null) {
                return false;
            }
        } while (true);
    }
}
