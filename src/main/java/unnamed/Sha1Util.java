/*
 * Hashes a string with SHA-1 and returns the digest as lowercase hexadecimal text.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Util {

    private static LogcatLogger logger = new LogcatLogger("SHA1");

    public static String sha1Hex(String s)  {

        // Null or empty input returns null, as does a platform without the SHA1 algorithm, so
        // callers must handle null.
        if (StringUtil.isEmpty(s)) {
            return null;
        }

        String result = null;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            byte[] buffer = sha1.digest(s.getBytes());
            // Signum 1 reads the digest bytes as an unsigned number, so no minus sign appears in
            // the hex text; toString drops leading zero digits.
            BigInteger bi = new BigInteger(1, buffer);

            result = bi.toString(16);
            int length = result.length();
            if (length < 32) {
                StringBuilder sb = new StringBuilder(32);
                for (int i = 0, n = 32 - length; i < n; ++i) {
                    sb.append('0');
                }
                result = sb.append(result).toString();
            }

        } catch (NoSuchAlgorithmException e) {
            logger.debug(e.getMessage());
        }

        return result;
    }
}
