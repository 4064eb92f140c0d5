/*
 * Static file helpers on paths and File objects; failures show as a false result, except in copy,
 * which throws IOException.
 */
package com.pelrira.selfiefood.camera.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    public static boolean exists(String path) {
        // A null path is reported as absent rather than throwing.
        return path != null && new File(path).exists();
    }

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // True when the directory already exists or was created.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file, so the recursion stops there; child results are
        // ignored and only the top deletion is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static void copy(File src, File dst) throws IOException {
        // Opened before the try: if this fails, nothing else is open yet, and if the output fails,
        // the finally block still closes the input.
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Copies src to the path; false when it fails. */
    public static boolean copyFile(File src, String dstPath) {
        try {
            copy(src, new File(dstPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }

    private FileUtils() {
    }
}
