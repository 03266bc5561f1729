/*
 * Finds the current process's name by reading the first line of /proc/<pid>/cmdline, and caches
 * both the pid and the name in static fields so later calls skip the file.
 */
package app.util;

import android.os.StrictMode;

import java.io.FileReader;

import java.io.BufferedReader;
import java.io.IOException;

import javax.annotation.Nullable;

import app.checks.NullChecks;

public final class ProcessName {
    /**
     * Zero means the pid has not been looked up yet.
     */
    public static int cachedPid;
    @Nullable
    public static String cachedProcessName;

    @androidx.annotation.Nullable
    public static String getProcessName() {

        if (cachedProcessName == null) {
            int pid = cachedPid;
            if (pid == 0) {
                pid = android.os.Process.myPid();
                cachedPid = pid;
            }

            String processName = null;
            if (pid > 0) {
                BufferedReader br = null;
                try {
                    String cmdlinePath = "/proc/" + pid + "/cmdline";
                    // Disk reads are allowed only while the file is opened, and the previous
                    // policy is restored in finally even if opening fails.
                    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        br = new BufferedReader(new FileReader(cmdlinePath));
                    } finally {
                        StrictMode.setThreadPolicy(oldPolicy);
                    }
                    String line = br.readLine();
                    NullChecks.checkNotNull(line);
                    // trim also strips the trailing NUL that ends the last argument in cmdline.
                    processName = line.trim();
                } catch (IOException ignored) {
                } finally {
                    IoUtils.closeQuietly(br);
                }
            }
            // A failed read stores null, so the next call reads the file again.
            cachedProcessName = processName;
        }
        return cachedProcessName;
    }
}
