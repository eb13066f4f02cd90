/*
 * Success flag and message of a backend reply. With no setters, the fields stay false or null
 * unless a parser fills them by reflection.
 */
package com.zalrovan.acourse.model;

/**
 * 通用返回结果: result 表示成功与否, errmsg 为服务器返回的提示信息
 */
public class CommonResultModel {

    private boolean result;
    private String errmsg;

    public boolean isResult() {
        return result;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
