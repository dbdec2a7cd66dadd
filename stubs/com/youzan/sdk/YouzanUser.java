/*
 * Stand-in for the Youzan shop SDK (com.youzan.sdk), which Maven Central does not serve; written from
 * this project's calls, not from the SDK's code.
 */
package com.youzan.sdk;

/**
 * The app user as introduced to the shop.
 */
public class YouzanUser {

    private String userId;
    private String userName;
    private String nickName;
    private int gender;
    private String telephone;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
