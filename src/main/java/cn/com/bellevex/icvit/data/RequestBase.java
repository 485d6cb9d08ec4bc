/*
 * Holds the common request fields that get signed; fillDataStrAndSign does nothing here and is
 * overridden in RequestBaseWithData.
 */
package cn.com.bellevex.icvit.data;

import com.google.gson.Gson;

public class RequestBase {
    public String LoginName;
    public long Timestamp;// 时间戳
    public String NonceStr;// 随机数
    public String Token;
    public String Sign;// 签名
    public String DataJson;// data_json数据
    public String DeviceSN;
    public int VersionCode;// 客户端版本号

    public void fillDataStrAndSign(Gson gson) {
    }
}
