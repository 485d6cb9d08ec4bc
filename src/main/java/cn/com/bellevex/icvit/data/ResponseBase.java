/*
 * Common reply fields; ResultCode holds the known result values.
 */
package cn.com.bellevex.icvit.data;

public class ResponseBase {
    public int ResultCode; // 结果码，见ResultCode
    public String ResultMessage; // 提示信息
}
