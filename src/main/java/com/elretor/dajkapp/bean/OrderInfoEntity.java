/*
 * Mutable holder for seven String fields and one nested OrderInfoChild held in surplus, all behind
 * plain getters and setters. The outer class never creates the child itself: surplus stays null
 * until setSurplus is called, so callers must check it before reading the nested values.
 */
package com.elretor.dajkapp.bean;

public class OrderInfoEntity {

    /**
     * alipay, weixin, underline and healthcard are four separate String fields; none depends on
     * another, and nothing here chooses among them.
     */
    private String alipay;

    private String cardid;

    private String healthcard;

    private String orderid;

    private String ordersn;

    /**
     * The child reference is stored and returned as given, so the same OrderInfoChild object is
     * shared, not copied.
     */
    private OrderInfoChild surplus;

    private String underline;

    private String weixin;

    public String getAlipay() {
        return alipay;
    }

    public String getCardid() {
        return cardid;
    }

    public String getHealthcard() {
        return healthcard;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public OrderInfoChild getSurplus() {
        return surplus;
    }

    public String getUnderline() {
        return underline;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public void setHealthcard(String healthcard) {
        this.healthcard = healthcard;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setSurplus(OrderInfoChild surplus) {
        this.surplus = surplus;
    }

    public void setUnderline(String underline) {
        this.underline = underline;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /**
     * OrderInfoChild is a non-static inner class, so each instance needs an enclosing
     * OrderInfoEntity, as in outer.new OrderInfoChild(). Its implicit constructor therefore takes
     * the outer instance as a parameter and is not a no-argument constructor.
     */
    public class OrderInfoChild{

        /**
         * Holds the same three names as HealthyMealsEntity's appointment, interview and live
         * fields, as Strings that read null until set.
         */
        private String appointment;

        private String interview;

        private String live;

        public String getAppointment() {
            return appointment;
        }

        public String getInterview() {
            return interview;
        }

        public String getLive() {
            return live;
        }

        public void setAppointment(String appointment) {
            this.appointment = appointment;
        }

        public void setInterview(String interview) {
            this.interview = interview;
        }

        public void setLive(String live) {
            this.live = live;
        }
    }
}
