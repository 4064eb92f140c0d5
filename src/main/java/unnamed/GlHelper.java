/*
 * Helpers that turn pending GL errors into exceptions and test the API level.
 */
package unnamed;

import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

public final class GlHelper {
  public static void checkGlError(String op) {
    int error;
    // Logs the first pending error and throws on it, so the loop never runs twice;
    // GL_INVALID_OPERATION gives "draw: glError 0x502" for op "draw".
    while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
      String msg = op + ": glError 0x" + Integer.toHexString(error);
      Log.e("GLHelper", msg);
      throw new RuntimeException(msg);
    }
  }

  public static boolean isOreoOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }
}
