/*
 * Adds a payload Data of type T to the common reply fields.
 */
package cn.com.bellevex.icvit.data;

public class ResponseWithData<T> extends ResponseBase {
    public T Data;
}
