/*
 * Encrypts and decrypts UTF-8 strings with DES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as unwrapped Base64. Both directions build their cipher through getCipher with the
 * same fixed IV, so the same key must be used on both sides.
 */
package com.dalrerio.app.user.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密和解密，结果用Base64表示；同样的明文和密钥总得到同样的密文
 */
public class DES {
    private static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};

    private static Cipher getCipher(int mode, String key) throws Exception {
        // DESKeySpec reads only the first 8 key bytes, so longer keys that share those bytes act
        // alike; a key shorter than 8 UTF-8 bytes throws InvalidKeyException.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(IV));
        return cipher;
    }

    /**
     * 加密，key至少8个字节
     */
    public static String encryptDES(String encryptString, String encryptKey) throws Exception {
        byte[] encryptedData = getCipher(Cipher.ENCRYPT_MODE, encryptKey).doFinal(encryptString.getBytes("UTF-8"));
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    /**
     * 解密encryptDES的结果
     */
    public static String decryptDES(String decryptString, String decryptKey) throws Exception {
        // Invalid Base64 throws IllegalArgumentException; a wrong key usually fails in doFinal
        // with BadPaddingException.
        byte[] byteMi = Base64.decode(decryptString, Base64.NO_WRAP);
        byte[] decryptedData = getCipher(Cipher.DECRYPT_MODE, decryptKey).doFinal(byteMi);
        return new String(decryptedData, "UTF-8");
    }
}
