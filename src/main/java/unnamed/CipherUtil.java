/*
 * Encrypts and decrypts strings with AES-CBC, deriving the 128-bit key from a passphrase. encrypt
 * writes a random 16-byte IV ahead of the ciphertext and Base64-encodes both; decrypt splits that
 * layout apart again, so the two must stay in step.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES encryption of the values CashPrefs stores: Base64 of a random IV followed by the ciphertext. */
public class CipherUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec secret(String key) throws Exception {
        // The key is the first 16 bytes of the passphrase's SHA-256 digest, which gives AES-128;
        // any passphrase, even an empty one, yields a key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String encrypt(String key, String plain) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV on each call means encrypting the same text twice gives different output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secret(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String cipherText) throws Exception {
        // Null or empty input returns "" without touching the cipher.
        if (cipherText == null || cipherText.isEmpty()) {
            return "";
        }
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Bytes 0–15 are the IV and the rest is the ciphertext. A wrong key or damaged text
        // usually fails the padding check in doFinal and throws to the caller.
        cipher.init(Cipher.DECRYPT_MODE, secret(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
