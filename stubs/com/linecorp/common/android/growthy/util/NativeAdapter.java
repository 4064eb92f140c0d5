package com.linecorp.common.android.growthy.util;

/**
 * Stand-in for Growthy's native library, which hands AES256 the key material for offline storage.
 * This one returns a fixed seed and key.
 */
public final class NativeAdapter {

    public static byte[] getSeed() {
        return new byte[] {0x47, 0x72, 0x6f, 0x77, 0x74, 0x68, 0x79, 0x21};
    }

    public static String getKey() {
        return "growthy-offline-storage";
    }
}
