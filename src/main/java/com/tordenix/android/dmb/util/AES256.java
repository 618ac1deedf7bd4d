package com.tordenix.android.dmb.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS5 padding) of a text into Base64, used to make an opaque id out of the
 * package name and the device id. The key is the SHA-256 of the app's package name, the IV zero,
 * so the same input always gives the same id.
 */
public class AES256 {
    private static final String TAG = "AES256";

    private static final String KEY_SOURCE = "com.tordenix.android.dmb";

    /**
     * Null when the text is null or the cipher fails.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "encrypt failed", e);
            return null;
        }
    }
}
