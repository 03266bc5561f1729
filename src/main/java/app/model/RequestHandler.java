package app.model;

import java.io.IOException;

import javax.annotation.Nullable;

public interface RequestHandler {
    /**
     * Interface fields are implicitly public, static and final, so DEFAULT is one shared instance.
     */
    androidx.constraintlayout.motion.widget.a_2 DEFAULT = new androidx.constraintlayout.motion.widget.a_2();

    @Nullable
    Response execute(Request request) throws IOException;
}
