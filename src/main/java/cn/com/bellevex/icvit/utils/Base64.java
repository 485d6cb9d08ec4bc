/*
 * Decodes Base64 text with Android's decoder in DEFAULT mode.
 */
package cn.com.bellevex.icvit.utils;

public class Base64 {

    public static byte[] decodeFast(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
