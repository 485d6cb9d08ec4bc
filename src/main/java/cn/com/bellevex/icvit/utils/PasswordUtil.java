/*
 * Hashes the string's UTF-8 bytes with Guava's MD5, so non-ASCII text hashes by its UTF-8
 * encoding.
 */
package cn.com.bellevex.icvit.utils;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

public class PasswordUtil {

    // 32位小写十六进制MD5
    public static String MD5(String str) {
        return Hashing.md5().hashString(str, Charsets.UTF_8).toString();
    }
}
