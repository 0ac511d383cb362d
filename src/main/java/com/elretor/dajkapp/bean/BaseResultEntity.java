/*
 * Generic envelope filled by Gson. The declared type argument decides which entity class result is
 * built as.
 */
package com.elretor.dajkapp.bean;

/**
 * Every reply of the server: code 1000 is success, 1099 an ended session, any other code comes
 * with a message to show. result is null when the call carries no data; used raw by such calls.
 */
public class BaseResultEntity<T> {

    /**
     * Defaults to 0 when the reply has no code key.
     */
    private int code;

    private String message;

    /**
     * Raw use without a type argument leaves T erased, so Gson builds generic maps and lists for
     * any result present rather than an entity.
     */
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
