/*
 * Gson fills it from payWeixin's reply: the outer object holds one nested object under payinfo,
 * and Gson parses that object into WXPayOne by field name.
 */
package com.elretor.dajkapp.bean;

/**
 * The server's answer for a WeChat payment: payinfo holds the fields of the pay request, passed on
 * to the WeChat client as they are.
 */
public class PayWXEntity {

    /**
     * Null when the reply has no payinfo object, in which case none of the request fields are
     * available.
     */
    private WXPayOne payinfo;

    public WXPayOne getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(WXPayOne payinfo) {
        this.payinfo = payinfo;
    }

    /**
     * Static, so Gson creates it without an enclosing PayWXEntity. timestamp is text, as PayReq
     * takes it.
     */
    public static class WXPayOne {

        private String appid;

        private String noncestr;

        private String partnerid;

        private String prepayid;

        /**
         * Passed on as received; it is not checked or recomputed here, so changing any other field
         * before handing them on breaks nothing in this class but alters what is sent.
         */
        private String sign;

        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
