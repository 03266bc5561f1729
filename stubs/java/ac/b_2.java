/*
 * Stand-in for OkHttp's RealWebSocket under the shrinker's name (ac.b_2): the web-socket writer loop that a library
 * branch of the merged app/dispatch/ActionRunnable runs. The served OkHttp keeps writeOneFrame package-private, so
 * that branch can't reach it; the app never builds the runnable with that kind.
 */
package ac;

import java.io.IOException;

public class b_2 {
    /** Writes one queued frame; false when there is nothing left to write. */
    public boolean g() throws IOException {
        return false;
    }

    /** Fails the web socket with the error that ended the loop. */
    public void c(Exception e) {
    }
}
