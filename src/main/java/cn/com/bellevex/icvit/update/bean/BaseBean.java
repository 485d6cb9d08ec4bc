package cn.com.bellevex.icvit.update.bean;

/**
 * What every request hands its handler: the HTTP status (0 when no response came) and the parsed
 * bean, or null on an error.
 */
public class BaseBean {
    private int resultCode;
    private Object result;

    public BaseBean(int resultCode, Object result) {
        this.resultCode = resultCode;
        this.result = result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Object getResult() {
        return result;
    }
}
