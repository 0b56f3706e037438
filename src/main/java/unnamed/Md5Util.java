package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Wrapper class for cryptographic utility methods to generate message digests
 *
 */
public class Md5Util {
    /**
     * Returns a MD5 hash in the form of a 32 char String for the provided
     * String
     *
     * @param data the data to hash
     * @return the MD5 hash of the provided data in String form
     */
    public static String md5Hex(String data) {
        // Returns "" if MD5 is unavailable. getBytes uses the platform default charset, so
        // non-ASCII input may hash differently on different devices.
        String hex = "";
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(data.getBytes());
            byte[] hash = digester.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aHash : hash) {
                // Bytes below 0x10 get a leading "0" so every byte gives two hex chars, e.g. 0x0a
                // gives "0a". That keeps the output at 32 characters.
                if ((0xff & aHash) < 0x10) {
                    hexString.append("0");
                    hexString.append(Integer.toHexString((0xFF & aHash)));
                } else {
                    hexString.append(Integer.toHexString(0xFF & aHash));
                }
            }
            hex = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex;
    }
}
