package com.welnemex.sdk.core.util;

import android.text.TextUtils;

import com.black.tools.algorithm.Base64;
import com.black.tools.log.BlackLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protects the ids that the SDK puts into QR codes the user keeps (guest uid, device uuid):
 * AES, then Base64.
 */
public class ProtectionUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String KEY_SEED = "com.welnemex.sdk.protection";

    /**
     * @return the Base64 text of the encrypted content, or "" when it cannot be encrypted
     */
    public String encrypt_base64(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            return Base64.encode(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            BlackLog.showLogE("ProtectionUtil encrypt -> " + e);
            return "";
        }
    }

    /**
     * @return the content that encrypt_base64 was given, or "" for any other text
     */
    public String decrypt_base64(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey());
            return new String(cipher.doFinal(Base64.decode(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            BlackLog.showLogE("ProtectionUtil decrypt -> " + e);
            return "";
        }
    }

    private SecretKeySpec getKey() throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(key, "AES");
    }
}
