/*
 * Generic page envelope filled by Gson. Retrofit passes the full parameterised type, such as
 * BaseListEntity<ADoctorEntity>, so each element of result is built as that row type.
 */
package com.elretor.dajkapp.bean;

import java.util.List;

/**
 * A reply holding one page of a list. Codes as in BaseResultEntity; result may be null or empty
 * when there are no (more) rows.
 */
public class BaseListEntity<T> {

    /**
     * A primitive, so a reply without a code reads as 0, which is neither 1000 nor 1099.
     */
    private int code;

    private String message;

    private List<T> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
