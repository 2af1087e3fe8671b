/*
 * Holds a history record of lookup fields and builds one from a JSONObject through the static
 * JSONCREATOR. Identity comes from getUniqueKey, built from id and from, and isSameChannel
 * compares two records by it. position is kept apart from the constructor and is changed only
 * through setPosition.
 */
package com.evrovan.translator.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class WordHistory implements Serializable {

    /**
     * Stays -1 unless set by the ten-argument constructor or setId; records parsed by fromJson get
     * 0 when the id key is absent.
     */
    private int id = -1;
    private String source;
    private String from;
    private String to;
    private String text;
    private String fr;
    private String pid;
    private String uuid;
    private String requestid;
    /**
     * Held as an int rather than a boolean; fromJson reads it with optInt, so an absent key gives
     * 0.
     */
    private int isShow = 0;
    private int position = -1;

    /**
     * With id 7 and from "xy" this yields "7_xy". The to field is not part of the key, so two
     * records that differ only in to share a key.
     */
    public String getUniqueKey() {
        return id + "_" + from;
    }

    /**
     * Returns false for null. Otherwise both ids and both keys must match, which reduces to equal
     * id and equal from. A null from is rendered as the text null on both sides, so two null
     * values match.
     */
    public boolean isSameChannel(WordHistory entity) {
        if (null == entity) {
            return false;
        }
        return (entity.getId() == getId() && entity.getUniqueKey().equals(getUniqueKey()));
    }
    public WordHistory() {
        super();
    }
    /**
     * Sets every field except position, which stays at -1.
     */
    public WordHistory(int id, String source, String from, String to, String text, String fr, String pid, String uuid, String requestid, int isShow) {
        super();
        this.source = source;
        this.id = id;
        this.from = from;
        this.to = to;
        this.text = text;
        this.fr = fr;
        this.pid = pid;
        this.uuid = uuid;
        this.isShow = isShow;
        this.requestid = requestid;
    }

    public JSONObject toJson() {

        JSONObject json = null;
        return json;
    }

    @Override
    public String toString() {

        String result = "ChannelEntity [";
        result += "id=" + id + ", source=" + source + ",from=" + from + ",to=" + to + ", text=" + text + ", fr=" + fr + ", pid=" + pid + ", uuid="
                + uuid + ", requestid=" + requestid + "]";

        return result;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the literal key "id", the same key fromJson reads the id from.
     */
    public static String getID() {
        return "id";
    }
    public String getFrom() {
        return from;
    }
    public String getTo() {
        return to;
    }
    public String getText() {
        return text;
    }
    public String getFr() {
        return fr;
    }
    public String getPid() {
        return pid;
    }
    public String getUuid() {
        return uuid;
    }
    public String getRequestid() {
        return requestid;
    }
    public void setFrom(String from) {
        this.from = from;
    }
    public void setTo(String to) {
        this.to = to;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setFr(String fr) {
        this.fr = fr;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public String getSource() {
        return source;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public static final Creator JSONCREATOR = new Creator();


    public static class Creator {
        /**
         * json must not be null; absent string keys become empty strings through optString.
         */
        public WordHistory fromJson(JSONObject json) {

            int id = json.optInt("id");
            String source = json.optString("source");
            String from = json.optString("from");
            String to = json.optString("to");
            String fr = json.optString("fr");
            String text = json.optString("text");
            String pid = json.optString("pid");
            String uuid = json.optString("uuid");
            // The JSON key is requestId with a capital I, unlike the field name; the other keys
            // match their field names.
            String requestid = json.optString("requestId");
            int isShow = json.optInt("isShow");
            return new WordHistory(id, source, from, to, text, fr, pid, uuid, requestid, isShow);
        }
    }
}
