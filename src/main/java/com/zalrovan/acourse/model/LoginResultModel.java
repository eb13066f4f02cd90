/*
 * Reply to a login or registration: success flag and message, plus token, user name and head image
 * address. With no setters, anything the reply lacks stays null, so isResult is the field to test
 * first.
 */
package com.zalrovan.acourse.model;

/**
 * 登录 / 注册返回结果: 成功时带回访问令牌、用户名和头像地址
 */
public class LoginResultModel {

    private boolean result;
    private String errmsg;
    private String accesstoken;
    private String username;
    private String headimage;

    public boolean isResult() {
        return result;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadimage() {
        return headimage;
    }
}
