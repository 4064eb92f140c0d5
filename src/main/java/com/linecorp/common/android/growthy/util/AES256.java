/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, deriving key and IV
 * by repeated SHA-1 hashing of a password and a salt. A lazily created singleton holds one Cipher
 * and one MessageDigest in static fields. Every encrypt or decrypt call re-derives the key and IV,
 * re-initialises that shared cipher and runs doFinal. The one-argument methods use
 * NativeAdapter.getKey() as the password and the two-argument ones use the caller's array, while
 * all of them use NativeAdapter.getSeed() as the salt.
 */
package com.linecorp.common.android.growthy.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256 {

    private static final String TAG = AES256.class.getName();

    private static final Object sInstanceLock = new Object();
    private static AES256 mInstance = null;

    private static final int KEY_SIZE = 32;
    private static final int ROUND = 5;
    private static final int KEY_INDEX = 0;
    private static final int IV_INDEX = 1;

    private static Cipher m_aesCipher = null;
    private static MessageDigest m_digest = null;

    private AES256() {
        try {
            m_aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            m_digest = MessageDigest.getInstance("SHA1");
        } catch (Exception e) {
            Log.e(TAG, "Exception happens:" + e);
            m_aesCipher = null;
            m_digest = null;
        }
    }

    /**
     * Returns null when the constructor could not obtain the cipher or digest, and clears the
     * instance so the next call tries again.
     */
    public static AES256 getInstance() {
        synchronized (sInstanceLock) {
            if (mInstance == null) {
                mInstance = new AES256();
            }
            if (m_aesCipher == null || m_digest == null) {
                mInstance = null;
            }
            return mInstance;
        }
    }

    public byte[] decrypt(byte[] encrypted) {

        byte[] decrypted = null;

        try {
            // Derives a 32-byte key and an IV as long as the cipher's block, 16 bytes for AES,
            // each built from chains of five SHA-1 passes.
            byte[][] allkeys = EVP_BytesToKey(KEY_SIZE,
                    m_aesCipher.getBlockSize(), m_digest, NativeAdapter.getSeed(),
                    NativeAdapter.getKey().getBytes(), ROUND);
            byte[] rawkey = allkeys[KEY_INDEX];
            byte[] ivs = allkeys[IV_INDEX];

            SecretKeySpec contentKey = new SecretKeySpec(rawkey, "AES");
            IvParameterSpec contentIvs = new IvParameterSpec(ivs);
            // The cipher is shared, so it is re-initialised on every call before doFinal.
            m_aesCipher.init(Cipher.DECRYPT_MODE, contentKey, contentIvs);

            decrypted = m_aesCipher.doFinal(encrypted);
        } catch (Exception e) {
            // Any failure is logged and yields null rather than an exception, for example a
            // padding error from a wrong key or corrupted input.
            Log.e(TAG, "Exception happens:" + e);
            return null;
        }

        return decrypted;
    }

    public byte[] decrypt(byte[] salt, byte[] encrypted) {

        byte[] decrypted = null;

        try {
            // The argument named salt is passed as the password data, and getSeed() supplies the
            // derivation salt.
            byte[][] allkeys = EVP_BytesToKey(KEY_SIZE,
                    m_aesCipher.getBlockSize(), m_digest, NativeAdapter.getSeed(), salt, ROUND);
            byte[] rawkey = allkeys[KEY_INDEX];
            byte[] ivs = allkeys[IV_INDEX];

            SecretKeySpec contentKey = new SecretKeySpec(rawkey, "AES");
            IvParameterSpec contentIvs = new IvParameterSpec(ivs);
            m_aesCipher.init(Cipher.DECRYPT_MODE, contentKey, contentIvs);

            decrypted = m_aesCipher.doFinal(encrypted);
        } catch (Exception e) {
            Log.e(TAG, "Exception happens:" + e);
            return null;
        }

        return decrypted;
    }

    public byte[] encrypt(byte[] raw) {

        byte[] encrypted = null;

        try {
            byte[][] allkeys = EVP_BytesToKey(KEY_SIZE,
                    m_aesCipher.getBlockSize(), m_digest,
                    NativeAdapter.getSeed(), NativeAdapter.getKey().getBytes(), ROUND);
            byte[] rawkey = allkeys[KEY_INDEX];
            byte[] ivs = allkeys[IV_INDEX];

            SecretKeySpec skeySpec = new SecretKeySpec(rawkey, "AES");

            IvParameterSpec contentIvs = new IvParameterSpec(ivs);
            m_aesCipher.init(Cipher.ENCRYPT_MODE, skeySpec, contentIvs);

            encrypted = m_aesCipher.doFinal(raw);
        } catch (Exception e) {
            Log.e(TAG, "Exception happens:" + e);
            return null;
        }

        return encrypted;
    }

    public byte[] encrypt(byte[] salt, byte[] raw) {

        byte[] encrypted = null;

        try {
            byte[][] allkeys = EVP_BytesToKey(KEY_SIZE,
                    m_aesCipher.getBlockSize(), m_digest,
                    NativeAdapter.getSeed(), salt, ROUND);
            byte[] rawkey = allkeys[KEY_INDEX];
            byte[] ivs = allkeys[IV_INDEX];

            SecretKeySpec skeySpec = new SecretKeySpec(rawkey, "AES");

            IvParameterSpec contentIvs = new IvParameterSpec(ivs);
            m_aesCipher.init(Cipher.ENCRYPT_MODE, skeySpec, contentIvs);

            encrypted = m_aesCipher.doFinal(raw);
        } catch (Exception e) {
            Log.e(TAG, "Exception happens:" + e);
            return null;
        }

        return encrypted;
    }

    /**
     * Fills a key_len key and an iv_len IV from a chain of digest blocks. Each block hashes the
     * previous block, the data and the first eight salt bytes, then rehashes count-1 more times.
     * With SHA-1 (20 bytes), key_len 32 and iv_len 16, block 1 fills key[0..19], block 2 fills
     * key[20..31] and iv[0..7], and block 3 fills iv[8..15].
     */
    public static byte[][] EVP_BytesToKey(int key_len, int iv_len, MessageDigest md,
            byte[] salt, byte[] data, int count) {
        byte[][] both = new byte[2][];
        byte[] key = new byte[key_len];
        int key_ix = 0;
        byte[] iv = new byte[iv_len];
        int iv_ix = 0;
        both[0] = key;
        both[1] = iv;
        byte[] md_buf = null;
        int nkey = key_len;
        int niv = iv_len;
        int i = 0;
        // With null data nothing is hashed, and both arrays are returned as allocated.
        if (data == null) {
            return both;
        }

        int addmd = 0;
        for (;;) {
            md.reset();
            if (addmd++ > 0) {
                md.update(md_buf);
            }

            md.update(data);

            if (null != salt) {
                // Uses exactly eight salt bytes; a shorter salt makes update throw, which the
                // callers turn into a null result.
                md.update(salt, 0, 8);
            }
            md_buf = md.digest();

            for (i = 1; i < count; i++) {
                md.reset();
                md.update(md_buf);
                md_buf = md.digest();
            }

            i = 0;
            // Key bytes are taken before IV bytes, and whatever remains of the block after the key
            // is full goes to the IV.
            if (nkey > 0) {
                for (;;) {
                    if (nkey == 0)
                        break;
                    if (i == md_buf.length)
                        break;
                    key[key_ix++] = md_buf[i];
                    nkey--;
                    i++;
                }
            }

            if (niv > 0 && i != md_buf.length) {
                while (niv != 0 && i != md_buf.length) {
                    iv[iv_ix++] = md_buf[i];
                    niv--;
                    i++;
                }
            }

            if (nkey == 0 && niv == 0) {
                break;
            }
        }

        // Overwrites the last digest with zeros; the returned key and IV are separate arrays and
        // keep their values.
        for (i = 0; i < md_buf.length; i++) {
            md_buf[i] = 0;
        }

        return both;
    }
}
