package app.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports, on the main thread, how much of the file has been written,
 * keyed by the id of the message the file belongs to.
 */
public final class ChatDialogHost extends RequestBody {
    private static final int BUFFER_SIZE = 2048;

    private final String id;
    private final File file;
    private final String contentType;
    private final ProgressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ChatDialogHost(String id, File file, String contentType, ProgressListener listener) {
        this.id = id;
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        int lastPercent = -1;
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                final int percent = fileLength > 0 ? (int) (100 * uploaded / fileLength) : 100;
                // Only a changed percentage is posted, not one callback per buffer.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.post(() -> listener.onProgressUpdate(id, percent));
                }
            }
        } catch (IOException e) {
            handler.post(() -> listener.onError(id));
            throw e;
        }
        handler.post(() -> listener.onFinish(id));
    }

    /** Gets the upload progress (0 to 100) of the message with the given id. */
    public interface ProgressListener {
        void onProgressUpdate(String id, int percent);

        void onError(String id);

        void onFinish(String id);
    }
}
