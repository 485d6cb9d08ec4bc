package cn.com.bellevex.icvit;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "cn.com.bellevex.icvit";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "1.0.1";
    public static final String GIT_REVISION = "21d8972";
    public static final String BUILD_DATE = "2019-9-6 13:31:54";
    public static final boolean LOG_DEBUG = true;
}
