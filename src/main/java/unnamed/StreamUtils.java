/*
 * Static stream helpers. readBytes copies the stream in 8 KB chunks into an in-memory buffer that
 * grows as needed.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
    static final Logger LOG = new Logger("StreamUtils");

    private StreamUtils() {
    }

    /**
     * Reads the stream to its end and closes it. A read error is logged and the bytes read so far
     * are returned.
     */
    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int read;
            // read returns -1 only at the end of the stream; each call fills 0 to 8192 bytes, and
            // only that count is copied.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LOG.warn(e);
        } finally {
            try {
                // The stream is closed whether or not reading failed, and a close failure is
                // ignored because the bytes are already in hand.
                in.close();
            } catch (IOException ignored) {
            }
        }
        return out.toByteArray();
    }
}
