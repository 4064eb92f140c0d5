/*
 * Reverses the byte order of a whole stream or file, reading everything into memory first.
 * readReversedBytes returns the result, and reversePngFile writes it to a new path. Reversing
 * twice restores the original bytes.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LutReader {
    /**
     * Leaves the stream open for the caller. On an IOException the error is logged, and whatever
     * was read so far is still reversed and returned, possibly an empty array.
     */
    public static byte[] readReversedBytes(InputStream fileInputStream) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];

        try {
            int readed;
            while ((readed = fileInputStream.read(bytes)) != -1) {
                arrayOutputStream.write(bytes, 0, readed);
            }
        } catch (IOException exception) {
            Log.e(LutReader.class.getName(), "LutLoader.getLutByteArray IOException : " + exception.getStackTrace());
        }

        byte[] outputBytes = arrayOutputStream.toByteArray();
        // Swaps from both ends toward the middle; for example, {1, 2, 3, 4, 5} becomes {5, 4, 3,
        // 2, 1} with the middle byte staying put, and arrays of length 0 or 1 are unchanged.
        for (int index1 = outputBytes.length - 1, index2 = 0; index1 > index2; index1--, index2++) {
            byte temp = outputBytes[index1];
            outputBytes[index1] = outputBytes[index2];
            outputBytes[index2] = temp;
        }

        return outputBytes;
    }

    /**
     * A read failure is logged but does not stop the write, so the output then holds the reversed
     * bytes read before the failure. FileOutputStream creates or overwrites the destination.
     */
    public static void reversePngFile(File lutFile, String reversedLutFile) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int readed;
        try {
            FileInputStream inputStream = new FileInputStream(lutFile);

            while ((readed = inputStream.read(bytes)) != -1) {
                arrayOutputStream.write(bytes, 0, readed);
            }
            com.pelrira.selfiefood.camera.utils.FileUtils.closeQuietly(inputStream);
        } catch (IOException exception) {
            Log.e(LutReader.class.getName(), "png2reverse read IOException : " + exception.getStackTrace());
        }

        byte[] outputBytes = arrayOutputStream.toByteArray();
        for (int index1 = outputBytes.length - 1, index2 = 0; index1 > index2; index1--, index2++) {
            byte temp = outputBytes[index1];
            outputBytes[index1] = outputBytes[index2];
            outputBytes[index2] = temp;
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(reversedLutFile);
            outputStream.write(outputBytes, 0, outputBytes.length);
            com.pelrira.selfiefood.camera.utils.FileUtils.closeQuietly(outputStream);
        } catch (IOException exception) {
            Log.e(LutReader.class.getName(), "png2reverse out IOException: " + exception.getStackTrace());
        }

        new StringBuilder().append("png2reverse:").append(reversedLutFile);
    }
}
