/*
 * Holds the data of one push message: a PushPayload with a title and a url, and an OpenFeed that
 * describes a feed item to open from a notification. Only OpenFeed implements Parcelable, so only
 * it can be written into a Parcel, for example inside Intent extras. Its writeToParcel method and
 * its Parcel constructor must handle the eight fields in the same order. isInValid lets callers
 * reject an OpenFeed whose required text fields are missing.
 */
package com.evrovan.translator.push;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PushInfo {
    /**
     * Both fields start as null, and nothing in this class fills them, so callers must null-check
     * before they use them, whether they read the fields directly or through the getters.
     */
    public PushPayload content;
    public OpenFeed openFeed;

    /**
     * A plain title and url holder. It is not Parcelable, so it cannot be put into a Parcel the
     * way OpenFeed can.
     */
    public static class PushPayload {
        public String title;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Describes one feed item. It can be built empty and filled through the setters, or rebuilt
     * from a Parcel through CREATOR.
     */
    public static class OpenFeed implements Parcelable {
        private String feedId;
        private String feedLink;
        private String coverImg;
        private String notiTitle;
        private String notiSubTitle;
        private String columnName;
        private long readNum;
        /**
         * Starts at 0 when no setter or Parcel supplies a value, the same as readNum.
         */
        private int feed_type;

        /**
         * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one
         * is needed to build an instance and fill it through the setters.
         */
        public OpenFeed() {
        }

        /**
         * Returns true when any one of feedId, feedLink, coverImg, notiSubTitle or notiTitle is
         * null or empty. columnName, readNum and feed_type are not checked. For example, if every
         * field is set but coverImg is "", the method returns true, and it returns false only when
         * all five strings are non-empty.
         */
        public boolean isInValid() {
            return TextUtils.isEmpty(feedId)
                    || TextUtils.isEmpty(feedLink)
                    || TextUtils.isEmpty(coverImg)
                    || TextUtils.isEmpty(notiSubTitle)
                    || TextUtils.isEmpty(notiTitle);
        }

        public String getFeedId() {
            return feedId;
        }

        public String getFeedLink() {
            return feedLink;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getNotiTitle() {
            return notiTitle;
        }

        public String getNotiSubTitle() {
            return notiSubTitle;
        }

        public String getColumnName() {
            return columnName;
        }

        public long getReadNum() {
            return readNum;
        }

        public int getFeed_type() {
            return feed_type;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setFeedLink(String feedLink) {
            this.feedLink = feedLink;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setNotiTitle(String notiTitle) {
            this.notiTitle = notiTitle;
        }

        public void setNotiSubTitle(String notiSubTitle) {
            this.notiSubTitle = notiSubTitle;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public void setReadNum(long readNum) {
            this.readNum = readNum;
        }

        public void setFeed_type(int feed_type) {
            this.feed_type = feed_type;
        }

        @Override
        public String toString() {
            return "OpenFeed{" +
                    "feedId='" + feedId + '\'' +
                    ", feedLink='" + feedLink + '\'' +
                    ", coverImg='" + coverImg + '\'' +
                    ", notiTitle='" + notiTitle + '\'' +
                    ", notiSubTitle='" + notiSubTitle + '\'' +
                    ", columnName='" + columnName + '\'' +
                    ", readNum=" + readNum +
                    "', feed_type=" + feed_type +
                    '}';
        }

        /**
         * A Parcel is read by position, so these reads must follow writeToParcel's order exactly.
         * Swapping two lines here would silently put feedLink into feedId, and changing the long
         * and int order would corrupt every value that follows. A null string that was written
         * comes back as null.
         */
        public OpenFeed(Parcel parcel) {
            feedId = parcel.readString();
            feedLink = parcel.readString();
            coverImg = parcel.readString();
            notiTitle = parcel.readString();
            notiSubTitle = parcel.readString();
            columnName = parcel.readString();
            readNum = parcel.readLong();
            feed_type = parcel.readInt();
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel carries no file descriptors or other special
            // objects.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(feedId);
            parcel.writeString(feedLink);
            parcel.writeString(coverImg);
            parcel.writeString(notiTitle);
            parcel.writeString(notiSubTitle);
            parcel.writeString(columnName);
            parcel.writeLong(readNum);
            parcel.writeInt(feed_type);
        }

        /**
         * Parcel finds this required static field by the name CREATOR to rebuild OpenFeed objects.
         * newArray returns an array of the requested size filled with nulls.
         */
        public static final Parcelable.Creator<OpenFeed> CREATOR = new Parcelable.Creator<OpenFeed>() {
            @Override
            public OpenFeed createFromParcel(Parcel parcel) {
                return new OpenFeed(parcel);
            }

            @Override
            public OpenFeed[] newArray(int i) {
                return new OpenFeed[i];
            }
        };

    }

    public PushPayload getContent() {
        return content;
    }

    public OpenFeed getOpenFeed() {
        return openFeed;
    }

    public void setContent(PushPayload content) {
        this.content = content;
    }

    public void setOpenFeed(OpenFeed openFeed) {
        this.openFeed = openFeed;
    }
}
