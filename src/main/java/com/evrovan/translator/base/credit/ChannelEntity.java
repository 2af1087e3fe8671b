/*
 * Serializable model of a news channel identified by the pair (id, subid). Instances come from
 * JSON through Creator, from database rows through the int-flag constructor, where only 1 means
 * true, or as bare placeholders from the genTemp factories. The h5_entrance JSON text is kept raw
 * for persistence and also parsed into a string map at construction. Fields marked as not
 * persisted hold on-screen state such as drag position. The is-methods classify a channel purely
 * by fixed id values.
 */
package com.evrovan.translator.base.credit;

import android.text.TextUtils;

import com.evrovan.translator.base.UrlManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity For News Module
 */
public class ChannelEntity implements Serializable {

    private String name;
    private boolean selected;
    private boolean editable;
    private boolean isNew;
    //h5就是这个channel携带的url
    private String h5Link;
    /**
     * Starts as Unknown (-1) for every constructor that does not pass a dot state.
     */
    private int dotNotify = DotNotifyState.Unknown;
    private String externalEntrance;
    private String h5EntranceString;
    /**
     * Filled only by the full constructor or the setter; setH5Entrance does not touch
     * h5EntranceString, so the map and the raw text can then differ.
     */
    private HashMap<String, String> h5Entrance;

    public HashMap<String, String> getH5Entrance() {
        return h5Entrance;
    }

    public void setH5Entrance(HashMap<String, String> h5Entrance) {
        this.h5Entrance = h5Entrance;
    }

    /**
     * Raw JSON text that ChannelTable.saveChannelList writes back to the database.
     */
    public String getH5EntranceString() {
        return h5EntranceString;
    }

    /**
     * 角标状态值
     */
    public interface DotNotifyState {
        public final static int Unknown = -1;//未定义
        public final static int Hide = 0;//不显示角标
        public final static int Show = 1;//显示角标
        public final static int Shown = 2;//已被用户点击过
    }

    private boolean curShowing; // 正在显示的 不需要去持久化
    private boolean dragging = false; // 拖拽的 不需要去持久化
    private int position = -1; // 拖动后最新的position 不需要去持久化

    public static final int CHANNEL_ID_RECOMMAND = 1; // 推荐 ID
    public static final int CHANNEL_ID_GZH = 3; // 公众号推荐 ID + -1 handpick 3_-1
    public static final int CHANNEL_SUBID_DEFAULT = -1;
    public static final int CHANNEL_ID_VIDEO = 35; // 视频频道 ID + -1 vedio 35_-1
    public static final int CHANNEL_ID_VIDEO_RECOMMAND = 101; // 视频频道推荐 ID

    private int id = -1;
    private int subid = -1;

    /**
     * Shared Creator instance; Creator keeps no state, so one instance serves every parse.
     */
    public static final Creator JSONCREATOR = new Creator();

    /**
     * JSON key names read by Creator.create; id, name and subid are also written by
     * getChannelGsonInfoForNetRequest. The is_new key fills the isNew field.
     */
    public static interface InfoKey {
        public static final String strId = "id";
        public static final String strName = "name";
        public static final String strSubId = "subid";
        public static final String strIsSelect = "selected";
        public static final String strIsDragEnable = "editable";
        public static final String strIsShowTips = "is_new";
        public static final String dotNotofy = "dotnotify";
        public static final String H5_Link = "h5_link";
        public static final String H5_ENTRANCE = "h5_entrance";
        public static final String External_Entrance = "external_entrance";
    }

    /**
     * Leaves name null, every flag false and dotNotify at Unknown.
     */
    public ChannelEntity(int channelId, int subid) {
        this.id = channelId;
        this.subid = subid;
    }

    public ChannelEntity(int channelId, int subid, String channelName) {
        this.id = channelId;
        this.subid = subid;
        name = channelName;
    }

    /**
     * Every other full-data constructor ends here; the entrance text is parsed once, so later
     * changes to h5EntranceString's source are not reflected in the map.
     */
    public ChannelEntity(int channelId, int subid, String channelName, boolean channelSelect, boolean isDragEnable, boolean isShowTips, String h5_link, int dotnotify, String external_entrance, String h5_entrance) {
        super();
        this.id = channelId;
        this.subid = subid;
        this.name = channelName;
        selected = channelSelect;
        editable = isDragEnable;
        isNew = isShowTips;
        this.h5Link = h5_link;
        this.dotNotify = dotnotify;
        this.externalEntrance = external_entrance;
        this.h5EntranceString = h5_entrance;
        this.h5Entrance = parseH5Entrance(h5_entrance);
    }

    public ChannelEntity(int channelId) {
        this(channelId, CHANNEL_SUBID_DEFAULT);
    }

    /**
     * Only the exact value 1 counts as true, so a stored flag of 2 or -1 becomes false.
     */
    public ChannelEntity(int channelId, int subid, String channelName, int channelSelect, int isDragEnable, int isShowTips, String h5_link, int dotnotify, String external_entrance, String h5_entrance) {
        this(channelId, subid, channelName, channelSelect == 1 ? true : false, isDragEnable == 1 ? true : false, isShowTips == 1 ? true : false, h5_link, dotnotify, external_entrance, h5_entrance);
    }

    public static ChannelEntity genTempEntity(int id, int subid) {
        return new ChannelEntity(id, subid);
    }

    /**
     * Joins id and subid, e.g. id 35 with subid -1 gives "35_-1".
     */
    public String getUniqueKey() {
        return id + "_" + subid;
    }

    /**
     * 构造请求  tab json 串
     */
    public JSONObject getChannelGsonInfoForNetRequest() {
        // Only id, name and subid are sent. If any put throws, the method returns null rather than
        // a partial object.
        JSONObject object = null;

        try {
            object = new JSONObject();
            object.put(InfoKey.strId, id);
            object.put(InfoKey.strName, name);
            object.put(InfoKey.strSubId, subid);
        } catch (Exception e) {
            e.printStackTrace();
            object = null;
        }

        return object;
    }

    /**
     * 构造不显示的 推荐页 channel
     */
    public static ChannelEntity genTempRecommandChannelEntity() {
        return new ChannelEntity(CHANNEL_ID_RECOMMAND, CHANNEL_SUBID_DEFAULT, "推荐");
    }

    /**
     * 构造不显示的 local 页 channel
     */
    public static ChannelEntity genTempLocalChannelEntity() {
        // Uses the literal id 2, the same value that isLocalChannel and isLocalCityChannel test.
        return new ChannelEntity(2, CHANNEL_SUBID_DEFAULT);
    }

    /**
     * 构造不显示的 gzh 页 channel
     */
    public static ChannelEntity genTempGZHChannelEntity() {
        return new ChannelEntity(CHANNEL_ID_GZH, CHANNEL_SUBID_DEFAULT);
    }

    public static class Creator {
        public Object fromJson(JSONObject object) {
            return create(object);
        }

        /**
         * Missing keys fall back to optInt 0 and optString "", so an object without id yields id
         * 0, not -1.
         */
        public ChannelEntity create(JSONObject object) {
            int id = object.optInt(InfoKey.strId);
            int subid = object.optInt(InfoKey.strSubId);
            String name = object.optString(InfoKey.strName);
            boolean isSelected = object.optInt(InfoKey.strIsSelect) == 1;
            boolean isDragEnable = object.optInt(InfoKey.strIsDragEnable) == 1;
            String h5_link = object.optString(InfoKey.H5_Link);
            boolean isShowTips = object.optInt(InfoKey.strIsShowTips) == 1;
            // A missing dotnotify key gives 0 (Hide), not Unknown.
            int dotnotify = object.optInt(InfoKey.dotNotofy);
            String h5Entrance = object.optString(InfoKey.H5_ENTRANCE);
            String externalEntrance = "";
            // If the key holds something other than an array, optJSONArray returns null, toString
            // throws, the catch swallows it and the entrance stays "".
            if (object.has(InfoKey.External_Entrance)) {
                try {
                    externalEntrance = object.optJSONArray(
                            InfoKey.External_Entrance).toString();
                } catch (Exception e) {

                }
            }
            return new ChannelEntity(id, subid, name, isSelected, isDragEnable, isShowTips, h5_link, dotnotify, externalEntrance, h5Entrance);
        }

    }

    public JSONObject toJson() {
        JSONObject object = null;
        return object;
    }

    /********************************
     * business
     ******************************/
    public boolean isRecommendChannel() {
        return id == CHANNEL_ID_RECOMMAND;
    }

    public boolean isVideoRecommendChannel() {
        return id == CHANNEL_ID_VIDEO_RECOMMAND;
    }

    public boolean isGzhChannel() {
        return id == CHANNEL_ID_GZH;
    }

    public boolean isH5Channel() {
        // True only when the link is non-empty and UrlManager.isUrl accepts it.
        return !TextUtils.isEmpty(h5Link) && UrlManager.isUrl(h5Link);
    }

    /**
     * True only for id 3, the same test as isGzhChannel.
     */
    public boolean isSubChannel() {
        return id == CHANNEL_ID_GZH;
    }

    public boolean isLocalChannel() {
        return id == 2;
    }

    public boolean isLocalCityChannel() {
        // A city channel is id 2 with a positive subid: 2_15 qualifies, 2_-1 does not.
        return id == 2 && subid > 0;
    }

    public boolean isVideoChannel() {
        return id == CHANNEL_ID_VIDEO;
    }

    /**
     * Compares id and subid only; name and flags are ignored, and null gives false.
     */
    public boolean isSameChannel(ChannelEntity entity) {
        return (entity != null && (entity.getId() == getId()
                && entity.getSubid() == getSubid()));
    }

    /**
     * Omits the entrance fields and the unpersisted UI state.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("ChannelEntity [id=");
        builder.append(id);
        builder.append(",subid=");
        builder.append(subid);
        builder.append(",name=");
        builder.append(name);
        builder.append(", selected=");
        builder.append(selected);
        builder.append(", editable=");
        builder.append(editable);
        builder.append(", h5_link=");
        builder.append(h5Link);
        builder.append(", dotnotify=");
        builder.append(dotNotify);
        builder.append("]");
        return builder.toString();
    }

    /********************************
     * ADD FUNCTION
     ******************************/
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /********************************
     * GET FUNCTION
     ******************************/
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSubid() {
        return subid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getH5_link() {
        return h5Link;
    }

    public boolean isCurShowing() {
        return curShowing;
    }

    /********************************
     * SET FUNCTION
     ******************************/

    public void setCurShowing(boolean curShowing) {
        this.curShowing = curShowing;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDotNotify() {
        return dotNotify;
    }

    public void setDotNotify(int dotNotify) {
        this.dotNotify = dotNotify;
    }

    public String getExternal_entrance() {
        return externalEntrance;
    }

    /********************************
     * other function
     ******************************/

    private HashMap<String, String> parseH5Entrance(String strH5Entrance) {
        // Returns null for null, empty or malformed JSON. Otherwise each top-level key maps to its
        // value as text through optString, so {"a":1} becomes {"a"="1"} and a nested object
        // becomes its JSON string.
        HashMap<String, String> mEntrance = null;
        if (!TextUtils.isEmpty(strH5Entrance)) {
            try {
                JSONObject mEntranceObject = new JSONObject(strH5Entrance);
                if (null != mEntranceObject) {
                    mEntrance = new HashMap<String, String>();
                    for (Iterator iter = mEntranceObject.keys(); iter.hasNext(); ) {
                        String key = iter.next().toString();
                        String value = mEntranceObject.optString(key);
                        mEntrance.put(key, value);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return mEntrance;
    }

}
