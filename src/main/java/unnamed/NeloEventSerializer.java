/*
 * Bridges NeloEvent and the byte storage of BoundedFileQueue using standard Java object
 * serialization. serialize writes one object record into the given buffer. deserialize reads one
 * object back and returns null, after logging a warning, when the bytes don't yield a NeloEvent.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

final class NeloEventSerializer implements BoundedFileQueue.Serializer {

  final FileHandler owner;

  NeloEventSerializer(FileHandler fileHandler) {
    this.owner = fileHandler;
  }

  @Override
  public void serialize(final Object obj, final ByteArrayOutputStream bos) throws IOException {

    // The cast throws ClassCastException for any other object before any bytes are written.
    final NeloEvent event = (NeloEvent) obj;

    // Creating the stream writes its header, so an IOException here propagates, while a failure in
    // writeObject is only logged.
    final ObjectOutputStream out = new ObjectOutputStream(bos);
    try {
      out.writeObject(event);
    } catch (Exception e) {
      Log.w("[NELO2]", "[FileHandler] toStream Exception : " + e.getMessage());
    }
  }

  @Override
  public Object deserialize(byte[] buffer) throws IOException {
    return readEvent(buffer);
  }

  private static NeloEvent readEvent(final byte[] bin) throws IOException {
    final ByteArrayInputStream bais = new ByteArrayInputStream(bin);
    final ObjectInputStream in = new ObjectInputStream(bais);

    NeloEvent event = null;
    try {
      event = (NeloEvent) in.readObject();
    } catch (Exception e) {
      Log.w("[NELO2]", "[FileHandler] from Exception : " + e.getMessage());
    }

    return event;
  }
}
