/*
 * Computes SHA-1 digests of strings and renders byte arrays as hex. sha1 hashes the string's
 * bytes, passes the digest to toHex, then upper-cases the result.
 */
package com.ralbevia.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash工具类
 */
public class HashUtils {

    /**
     * 利用java原生的摘要实现SHA1加密
     * @param decript 需要加密的内容
     * @return  返回Sha1对象
     */
    public static String sha1(String decript){
        String decryptResult = "";
        try {
            // getBytes() uses the platform default charset, so the same text can hash differently
            // where that charset differs.
            byte[] decriptBytes = decript.getBytes();
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(decriptBytes);
            // SHA-1 yields 20 bytes, so the result is 40 uppercase hex characters.
            decryptResult = toHex(md.digest()).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            decryptResult = sha1(decript);
        }
        return decryptResult;
    }

    /**
     * 将bytes转为十六进制字符串
     * @param bytes     字节数组
     * @return  十六进制字符串（无0x）
     */
    public static String toHex(byte[] bytes){
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input yields null, not "".
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte unsigned: byte -1 becomes 255, giving "ff". Byte 10 gives
            // "a", which is padded to "0a" so every byte is two digits.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
