/*
 * Encrypts and decrypts strings with AES, using a key built from a fixed seed. The same text
 * therefore round-trips on the device across runs. Both directions log any failure and return an
 * empty string, so callers cannot tell a failure from an empty value.
 */
package com.talnora.core.cipher;

import android.util.Base64;

import com.talnora.core.tools.EfunLogUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts values kept on the device (remembered account and password): AES, Base64 text; "" on failure. */
public class EfunCipher {

    private static final String SEED = "com.talnora.core.cipher";

    private static Cipher cipher(int mode) throws Exception {
        // MD5 gives 16 bytes, which is an AES-128 key, and the same seed always gives the same
        // key.
        byte[] key = MessageDigest.getInstance("MD5").digest(SEED.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c;
    }

    public static String encryptEfunData(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on one line with no newline. It matches the flag used
            // when decoding below.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            EfunLogUtil.logE("encryptEfunData: " + e);
            return "";
        }
    }

    public static String decryptEfunData(String data) {
        if (data == null) {
            return "";
        }
        try {
            // Bad Base64 or bad padding throws, and the catch turns that into "" rather than
            // passing on partial text.
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            EfunLogUtil.logE("decryptEfunData: " + e);
            return "";
        }
    }
}
