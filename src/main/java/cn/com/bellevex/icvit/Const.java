package cn.com.bellevex.icvit;

public final class Const {
    // 配置
    // SharedPreferences(SP, 系统自带的轻量查询键值对数据存储) - 文件名
    public static final String SP_NAME_CONFIG = "config";
    // SP - 登录令牌
    public static final String SP_KEY_LOGIN_TOKEN = "login_token";
}
