package cn.com.bellevex.icvit.data;

/**
 * 结果码 0：成功 1：失败 2：重定向 3：认证失败 4：校验Token失败
 */

public class ResultCode {

    public static final int Error = 1;    //失败
    public static final int Success = 0;   //成功
    public static final int Redirect = 2;   //重定向
    public static final int ValidateError = 3;   //认证失败
    public static final int TokenError = 4;   //校验Token失败
}
