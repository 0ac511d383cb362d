/*
 * Mutable holder for a message together with sender details: four String fields and one int, each
 * behind a plain getter and setter.
 */
package com.elretor.dajkapp.bean;

public class IMEntity {

    private String headPic;

    private String msg;

    private String nickName;

    /**
     * userAction is the only primitive field, so it reads 0 before being set while the String
     * fields read null; any meaning given to its values lives outside this class.
     */
    private int userAction;

    private String userId;

    public String getHeadPic() {
        return headPic;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserAction() {
        return userAction;
    }

    public String getUserId() {
        return userId;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
