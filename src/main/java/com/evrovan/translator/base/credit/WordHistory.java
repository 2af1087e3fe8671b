/*
 * Holds one translation-history entry: id, source, from, to, text, fr, pid, uuid, requestId and
 * isShow, plus a position that no constructor or parser sets. WordHistoryTable builds instances
 * from database rows and turns them back into column values. The nested Creator, shared through
 * JSONCREATOR, builds instances from a JSONObject. Instances are Serializable.
 */
package com.evrovan.translator.base.credit;

import java.io.Serializable;

import org.json.JSONObject;

public class WordHistory implements Serializable {

    /**
     * Defaults to -1, the same as the id column default in WordHistoryTable. The no-argument
     * constructor keeps that value.
     */
    private int id = -1;
    private String source;
    private String from;
    private String to;
    private String text;
    private String pid;
    private String fr;
    private String uuid;
    private String requestId;
    /**
     * Not stored by WordHistoryTable and not set by the constructors, so it stays -1 unless
     * setPosition is called.
     */
    private int position = -1;
    private int isShow = 0;

    public WordHistory() {
        super();
    }

    /**
     * Arguments come in the order text, fr, pid, uuid, requestid, isShow. Every caller in
     * WordHistoryTable and in Creator passes them in that order.
     */
    public WordHistory(int id, String source, String from, String to, String text, String
            fr, String pid, String uuid, String requestid, int isShow) {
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
        this.requestId = requestid;
    }

    /**
     * Joins id and from with an underscore. For example, id 5 and from "en" give "5_en", and a
     * null from gives "5_null".
     */
    public String getUniqueKey() {
        return this.id + "_" + from;
    }

    /**
     * True only for a non-null entry with the same id and the same key. Because the key already
     * contains the id, this amounts to equal id and equal from. Two entries with id 3 and from
     * null both have the key "3_null" and match.
     */
    public boolean isSameChannel(WordHistory entity) {

        boolean result = false;

        if (entity != null && entity.getId() == this.getId()
                && entity.getUniqueKey().equals(this.getUniqueKey())) {
            result = true;
        }

        return result;

    }

    public JSONObject toJson() {

        return null;
    }

    @Override
    public String toString() {
        // WordHistoryTable logs entries with this text. position and isShow are left out.
        return "ChannelEntity [id=" + id + ", source=" + source + ",from=" + from + ",to=" + to +
                ", text=" + text + ", fr=" + fr + ", pid=" + pid + ", uuid=" + uuid + ", requestid=" + requestId + "]";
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
     * Static, so it returns the column name constant WordHistoryTable.ID, not the id of any
     * instance.
     */
    public static String getID() {
        return WordHistoryTable.ID;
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
        return requestId;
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
        this.requestId = requestid;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public static class Creator {

        /**
         * optInt gives 0 and optString gives "" for missing keys. A JSON object without "id"
         * therefore yields id 0, not -1. The request id is read from the camel-case key
         * "requestId". A null jsonObj throws NullPointerException.
         */
        public WordHistory fromJson_2(JSONObject jsonObj) {

            WordHistory result = null;

            int id = jsonObj.optInt("id");

            String source = jsonObj.optString("source");

            String from = jsonObj.optString("from");

            String to = jsonObj.optString("to");

            String fr = jsonObj.optString("fr");

            String text = jsonObj.optString("text");

            String pid = jsonObj.optString("pid");

            String uuid = jsonObj.optString("uuid");

            String requestid = jsonObj.optString("requestId");

            int isShow = jsonObj.optInt("isShow");

            result = new WordHistory(id, source, from, to, text, fr, pid, uuid, requestid, isShow);

            return result;
        }

        /**
         * Returns the same object as fromJson_2 with its type widened to Object, so callers must
         * cast it to WordHistory.
         */
        public Object fromJson(JSONObject json) {

            return fromJson_2(json);
        }

    }

    /**
     * Creator has no fields, so one shared instance serves every caller.
     */
    public static final Creator JSONCREATOR = new Creator();

}
