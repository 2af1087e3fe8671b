/*
 * A Parcelable feed entry that holds article metadata, read, like and collect counts and flags,
 * and display state such as the news type, the today marker and the list position. Equality and
 * hashing use feedId alone, so two entries with the same feed id match in collections even when
 * their other fields differ. getNewsType returns a settable field here, while the subclasses
 * override it with fixed values. Writing to and reading from a Parcel use one shared field order.
 */
package com.evrovan.translator.feed.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class NewsItem implements Parcelable {
    private long unique_id;
    private long feed_order;
    private String cover_img;
    private String big_cover_img;
    private String title;
    private long readnum;
    private long big_img_time;
    /**
     * Identity key for equals and hashCode; it starts empty rather than null.
     */
    private String feedId = "";
    //收藏状态
    private int collectFlag;
    //like 状态
    private int likeFlag;
    //详情页链接
    private String link;
    //新闻的类型
    private String type;
    //专栏名称
    private String column_name;
    //文章曝光标识
    private boolean isExpose;
    //点赞数量
    private long likeNum;
    //收藏数量
    private long collectNum;
    private String word;
    //文章类型
    private String articleType;
    /**
     * Stays -1 until setPosition is called or a value is read from a Parcel.
     */
    private int position = -1;

    @Override
    public boolean equals(Object obj) {
        // Objects.equals also treats two null feed ids as equal; an object that is not a NewsItem
        // never matches.
        if (obj instanceof NewsItem) {
            NewsItem item = (NewsItem) obj;
            return Objects.equals(getFeedId(), item.getFeedId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is built from feedId alone, which keeps it consistent with equals.
        return Objects.hash(new Object[]{getFeedId()});
    }

    public NewsItem() {
    }

    /**
     * Fields not taken here, such as counts, flags and mType, keep their defaults.
     */
    public NewsItem(long unique_id, String title, String cover_img, long readnum, String feedId, String link, String type, String column_name) {
        this.unique_id = unique_id;
        this.title = title;
        this.cover_img = cover_img;
        this.readnum = readnum;
        this.feedId = feedId;
        this.link = link;
        this.type = type;
        this.column_name = column_name;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both methods, or every later value is read into the wrong field.
     */
    public NewsItem(Parcel in) {
        unique_id = in.readLong();
        feed_order = in.readLong();
        big_img_time = in.readLong();
        title = in.readString();
        cover_img = in.readString();
        big_cover_img = in.readString();
        readnum = in.readLong();
        feedId = in.readString();
        collectFlag = in.readInt();
        likeFlag = in.readInt();
        link = in.readString();
        type = in.readString();
        column_name = in.readString();
        // Booleans travel as bytes: any nonzero byte reads back as true.
        isExpose = in.readByte() != 0;
        likeNum = in.readLong();
        collectNum = in.readLong();
        word = in.readString();
        articleType = in.readString();
        mType = in.readInt();
        isToday = in.readByte() != 0;
        position = in.readInt();
    }


    public long getReadnum() {
        return readnum;
    }

    public void setReadnum(long readnum) {
        this.readnum = readnum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public long getFeed_order() {
        return feed_order;
    }

    public void setFeed_order(long feed_order) {
        this.feed_order = feed_order;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public int getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(int likeFlag) {
        this.likeFlag = likeFlag;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(long collectNum) {
        this.collectNum = collectNum;
    }

    public boolean isExpose() {
        return isExpose;
    }

    public void setExpose(boolean expose) {
        isExpose = expose;
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(int collectFlag) {
        this.collectFlag = collectFlag;
    }

    public long getBig_img_time() {
        return big_img_time;
    }

    public void setBig_img_time(long big_img_time) {
        this.big_img_time = big_img_time;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public long getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(Long unique_id) {
        // The Long argument is unboxed into the long field, so passing null throws a
        // NullPointerException.
        this.unique_id = unique_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getBig_cover_img() {
        return big_cover_img;
    }

    public void setBig_cover_img(String big_cover_img) {
        this.big_cover_img = big_cover_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        if (!TextUtils.isEmpty(link) && link.startsWith("http://")) {
            return link.replace("http://", "https://");
        } else {
            return link;
        }
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Defaults to 0 and is the value getNewsType returns unless a subclass overrides it.
     */
    private int mType = 0;
    private boolean isToday = false;

    public int getNewsType() {
        return mType;
    }


    public void setNewsType(int type) {
        mType = type;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(unique_id);
        dest.writeLong(feed_order);
        dest.writeLong(big_img_time);
        dest.writeString(title);
        dest.writeString(cover_img);
        dest.writeString(big_cover_img);
        dest.writeLong(readnum);
        dest.writeString(feedId);
        dest.writeInt(collectFlag);
        dest.writeInt(likeFlag);
        dest.writeString(link);
        dest.writeString(type);
        dest.writeString(column_name);
        dest.writeByte((byte) (isExpose ? 1 : 0));
        dest.writeLong(likeNum);
        dest.writeLong(collectNum);
        dest.writeString(word);
        dest.writeString(articleType);
        // The mType field is stored here, not the result of getNewsType().
        dest.writeInt(mType);
        dest.writeByte((byte) (isToday ? 1 : 0));
        dest.writeInt(position);
    }

    /**
     * Always rebuilds a plain NewsItem, whatever subclass was written.
     */
    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel source) {
            return new NewsItem(source);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };

}
