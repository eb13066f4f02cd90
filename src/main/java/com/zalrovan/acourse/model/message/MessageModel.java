/*
 * Holds one message with its sender, send date, id, title, body, a read flag and a checked flag.
 * Every setter returns this, so a message can be built in one chain, for example new
 * MessageModel().setMsgId(7).setTitle("t").setReadflg(1), which leaves the remaining fields at
 * null, 0 or false.
 */
package com.zalrovan.acourse.model.message;

public class MessageModel {

    private String sender;
    private String sendDate;
    private int msgId;
    private String title;
    private String message;
    /**
     * Kept as a raw int with no range check.
     */
    private int readflg;

    /**
     * Starts false and is independent of readflg; setting one never changes the other.
     */
    private  boolean isChecked;

    public String getSender() {
        return sender;
    }

    public MessageModel setSender(String sender) {
        this.sender = sender;
        return this;
    }

    public String getSendDate() {
        return sendDate;
    }

    public MessageModel setSendDate(String sendDate) {
        this.sendDate = sendDate;
        return this;
    }

    public int getMsgId() {
        return msgId;
    }

    public MessageModel setMsgId(int msgId) {
        this.msgId = msgId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MessageModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public MessageModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getReadflg() {
        return readflg;
    }

    public MessageModel setReadflg(int readflg) {
        this.readflg = readflg;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public MessageModel setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }
}
