/*
 * Computes MD5 digests of strings and renders them as 32 lowercase hex characters, with each
 * public method using its own byte-to-hex routine. MD5 and Md5 hash the platform default charset
 * bytes, while MD5Encode lets the caller name a charset.
 */
package com.dalrerio.app.user.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * Lowercase digit table used by byteToHexString; MD5 shadows it with its own uppercase table.
     */
    private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * 计算字符串的MD5，返回32位小写16进制字符串
     */
    public final static String MD5(String s) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to int, so the mask keeps just the high nibble: 0xAB
                // (-85) becomes 0xFFFFFFAB, which is shifted and masked to 0xA. That gives 'A'
                // then 'B', lowered at the end to "ab".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return (new String(str)).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null is returned only when hashing throws.
        return null;
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        int n = b;
        // Moves a negative byte into 0..255 first: -85 becomes 171, which splits into 171/16 = 10
        // and 171%16 = 11, giving "ab".
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public static String MD5Encode(String origin, String charsetname) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null or empty charset name falls back to the platform default, which gives the
            // same bytes as MD5.
            if(charsetname == null || "".equals(charsetname)){
                resultString = byteArrayToHexString(md.digest(resultString.getBytes()));   //字符串转换成16进制字符串
            }else{
                resultString = byteArrayToHexString(md.digest(resultString.getBytes(charsetname)));
            }
        } catch (Exception ex) {
        }
        return resultString;
    }
    public static String Md5(String key) {
        String cacheKey = "";
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            byte[] bytes = mDigest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                // 负的字节值加256转为无符号整数，然后借助于Integer转化为16进制
                int t = bytes[i];
                if (t < 0)
                    t += 256;
                // Values below 16 get a leading zero so each byte takes two characters: 0x0F
                // becomes "0f", not "f".
                if (t < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(t));
            }
            cacheKey = sb.toString();
            // Also prints the full hash and its middle 16 characters to standard output.
            System.out.println("result: " + cacheKey);
            System.out.println("result: " + cacheKey.substring(8, 24));

        } catch (NoSuchAlgorithmException e) {
        }
        // Returns "" when MD5 is unavailable.
        return cacheKey;
    }
}
