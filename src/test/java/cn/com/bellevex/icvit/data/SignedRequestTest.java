/*
 * Checks RequestBaseWithData.fillDataStrAndSign on the plain JVM. The method turns Data into
 * DataJson with the Gson it is given, sets Timestamp and a new NonceStr, and signs. The test
 * rebuilds the signed string and its MD5 itself and compares the result with Sign. It also shows
 * that a hand-set DataJson is kept and signed when Data is null.
 */
package cn.com.bellevex.icvit.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** Job 17: signed requests (plain JVM: no Android in the way). */
public class SignedRequestTest {

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros to 32 lowercase hex digits, so a digest starting with byte
        // 0x0a prints as "0a...", not "a...".
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static RequestBaseWithData<Object> request() {
        RequestBaseWithData<Object> request = new RequestBaseWithData<>();
        request.LoginName = "zhangwei";
        request.Token = "token-1";
        request.DeviceSN = "SN-9";
        request.VersionCode = 8;
        return request;
    }

    private static String signed(RequestBase r) {
        // Fields as name=value joined by &, in name order, with Sign left out.
        return "DataJson=" + r.DataJson + "&DeviceSN=" + r.DeviceSN + "&LoginName=" + r.LoginName + "&NonceStr=" + r.NonceStr
                + "&Timestamp=" + r.Timestamp + "&Token=" + r.Token + "&VersionCode=" + r.VersionCode;
    }

    @Test
    public void signsTheJsonOfItsDataWithTheFieldsSortedByName() throws Exception {
        RequestBaseWithData<Object> request = request();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", 1);
        data.put("title", "放假通知");
        request.Data = data;
        long before = System.currentTimeMillis();
        request.fillDataStrAndSign(new Gson());

        assertEquals("{\"page\":1,\"title\":\"放假通知\"}", request.DataJson);
        // Timestamp is in milliseconds, taken during the call.
        assertTrue(request.Timestamp >= before && request.Timestamp <= System.currentTimeMillis());
        assertEquals(md5(signed(request)), request.Sign);
        assertFalse(new Gson().toJson(request).contains("\"Data\""));  // the data goes as DataJson only

        String nonce = request.NonceStr;
        request.fillDataStrAndSign(new Gson());
        // Each call draws a new nonce and signs again with it.
        assertNotEquals(nonce, request.NonceStr);
        assertEquals(md5(signed(request)), request.Sign);
    }

    @Test
    public void withoutDataAHandSetDataJsonIsSigned() throws Exception {
        RequestBaseWithData<Object> request = request();
        // Data stays null here.
        request.DataJson = "{\"id\":7}";
        request.fillDataStrAndSign(new Gson());
        assertEquals("{\"id\":7}", request.DataJson);
        assertEquals(md5(signed(request)), request.Sign);
    }
}
