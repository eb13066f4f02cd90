/*
 * Wraps the outcome of a message request: a success flag, an error text, an int error type and a
 * list of MessageModel entries, each set through chained setters that return this.
 */
package com.zalrovan.acourse.model.message;

import java.util.List;

public class MessageResultModel {

    private boolean result;

    private String errmsg;

    private int errtype;

    /**
     * Null until setData runs; the list is kept by reference, not copied.
     */
    private List<MessageModel> data;

    public boolean isResult() {
        return result;
    }

    public MessageResultModel setResult(boolean result) {
        this.result = result;
        return this;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public MessageResultModel setErrmsg(String errmsg) {
        this.errmsg = errmsg;
        return this;
    }

    public int getErrtype() {
        return errtype;
    }

    public MessageResultModel setErrtype(int errtype) {
        this.errtype = errtype;
        return this;
    }

    public List<MessageModel> getData() {
        return data;
    }

    public MessageResultModel setData(List<MessageModel> data) {
        this.data = data;
        return this;
    }
}
