package app.dispatch;

import com.adivery.sdk.o2_2;

import sun.misc.Unsafe;

public final class NullifyFieldCasHelper {
    // Clears the field while it still holds the expected value; fails once another thread replaced it.
    public static boolean compareAndNullify(Unsafe unsafe, Object jobInterfaceHolder, long employeeOffset, o2_2 readyJob) {
        // Retries only while the field still reads as readyJob after a failed swap; the check is
        // by reference, so an equal but distinct object gives false.
        do {
            if (unsafe.compareAndSwapObject(jobInterfaceHolder, employeeOffset, readyJob, null)) {
                return true;
            }
            if (unsafe.getObject(jobInterfaceHolder, employeeOffset) != readyJob) {
                return false;
            }
        } while (true);
    }
}
