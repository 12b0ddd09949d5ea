/*
 * Passes the password to HashUtils.sha1 and returns that result unchanged.
 */
package com.ralbevia.android.util;

/**
 * 密码加密：只发送和保存密码的SHA1摘要
 */
public class PasswordEncryptor {

    public static String encrypt(String password) {
        return HashUtils.sha1(password);
    }
}
