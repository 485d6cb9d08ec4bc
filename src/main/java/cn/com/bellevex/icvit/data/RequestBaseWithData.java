/*
 * Adds a typed payload, which fillDataStrAndSign serializes into DataJson before it stamps the
 * time and a nonce and sets Sign.
 */
package cn.com.bellevex.icvit.data;

import cn.com.bellevex.icvit.utils.PasswordUtil;

import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class RequestBaseWithData<T> extends RequestBase {
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * Excluded from Gson output, so the payload travels only as the DataJson string.
     */
    @Expose(deserialize = false, serialize = false)
    public transient T Data;

    @Override
    public void fillDataStrAndSign(Gson gson) {
        // 优先处理DataJson，无法计算时可以手工赋值

        if (gson != null && Data != null) {
            DataJson = gson.toJson(Data);
        }

        Timestamp = System.currentTimeMillis();
        // Masking the sign bit keeps the nonce in 0..Long.MAX_VALUE.
        NonceStr = String.valueOf(NONCE_RANDOM.nextLong() & Long.MAX_VALUE);

        // sign: order by 属性名称ASC
        TreeMap<String, String> treeMap = new TreeMap<String, String>(
        );
        treeMap.put("LoginName", LoginName);
        treeMap.put("Timestamp", String.valueOf(Timestamp));
        treeMap.put("NonceStr", NonceStr);
        treeMap.put("Token", Token);
        treeMap.put("DeviceSN", DeviceSN);
        treeMap.put("VersionCode", String.valueOf(VersionCode));
        treeMap.put("DataJson", DataJson);

        // get md5 string
        ArrayList<String> strList = new ArrayList<>();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            strList.add(key + "=" + value);
        }
        String finalStr = Joiner.on("&").join(strList);
        Sign = PasswordUtil.MD5(finalStr);

    }
}
