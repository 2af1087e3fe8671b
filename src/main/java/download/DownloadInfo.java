/*
 * Holds the mutable state of one download task, which the caller, DownloadManager's maps and its
 * worker thread all share; the worker updates state, progress, size and speed in place. Instances
 * come from the Builder, the no-argument constructor or copy(). Two instances are equal exactly
 * when their taskKey values are equal, so the key alone identifies a task in hash-based
 * collections. The local archive name is the file name prefixed by the md5 and a hyphen.
 */
package download;

import android.text.TextUtils;

import java.util.Objects;

public class DownloadInfo {
    protected String fileName;
    /**
     * Only input to equals and hashCode, and the key DownloadManager uses in both of its maps; two
     * instances whose keys are both null compare equal.
     */
    public String taskKey;
    public String title;
    public long size;
    public String targetPath;
    public int progress;
    /**
     * Numeric task state written by DownloadManager; it starts at 0, and a delete also resets it
     * to 0.
     */
    public int state = 0;
    public String url;
    public String saveDir;
    public String md5;
    public int extraFlags;
    public String fileExtension;
    public long speed;

    /**
     * Read by DownloadManager.resumeUnfinished to pick which stored tasks restart; the Builder
     * never sets it.
     */
    public boolean autoResume;

    /**
     * Copies each field one by one into a new instance, so the worker can change the copy's state
     * and progress without touching the argument; a null argument throws NullPointerException.
     */
    public static DownloadInfo copy(DownloadInfo info) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.fileName = info.fileName;
        downloadInfo.taskKey = info.taskKey;
        downloadInfo.title = info.title;
        downloadInfo.size = info.size;
        downloadInfo.progress = info.progress;
        downloadInfo.state = info.state;
        downloadInfo.url = info.url;
        downloadInfo.saveDir = info.saveDir;
        downloadInfo.speed = info.speed;
        downloadInfo.targetPath = info.targetPath;
        downloadInfo.md5 = info.md5;
        downloadInfo.autoResume = info.autoResume;
        downloadInfo.extraFlags = info.extraFlags;
        downloadInfo.fileExtension = info.fileExtension;
        return downloadInfo;
    }

    /**
     * Widens the integer percentage, 0 to 100, to a float without scaling it.
     */
    public float getProgress() {
        return progress;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadInfo)) return false;
        DownloadInfo that = (DownloadInfo) o;
        return Objects.equals(taskKey, that.taskKey);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(taskKey);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public static class Builder {
        private String key; //区分下载任务
        private String title;
        private int progress;
        private long size;
        private int state;
        private String fileName;
        private String url;
        private String saveDir;
        private String targetPath;
        private String md5;
        private int extraFlags; //特殊标识
        /**
         * Passed through build() unchanged, because no Builder method sets it.
         */
        private String fileExtension = "docx";

        public DownloadInfo build() {
            return new DownloadInfo(this);
        }

        public Builder setSaveDir(String saveDir) {
            this.saveDir = saveDir;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

    }

    /**
     * Builder values are copied as they are; progress, size, state and extraFlags have no Builder
     * setter, so they arrive as 0, and autoResume and speed keep their defaults.
     */
    private DownloadInfo(Builder builder) {
        this.taskKey = builder.key;
        this.fileName = builder.fileName;
        this.url = builder.url;
        this.title = builder.title;
        this.size = builder.size;
        this.progress = builder.progress;
        this.state = builder.state;
        this.saveDir = builder.saveDir;
        this.targetPath = builder.targetPath;
        this.md5 = builder.md5;
        this.extraFlags = builder.extraFlags;
        this.fileExtension = builder.fileExtension;
    }

    public DownloadInfo() {
    }

    /**
     * Returns md5 followed by a hyphen, or an empty string when md5 is null; getFullFileName uses
     * it as a prefix.
     */
    public String getMd5Prefix() {
        String md5Prefix;
        if (md5 == null) {
            md5Prefix = "";
        } else {
            md5Prefix = md5 + "-";
        }
        return md5Prefix;
    }

    /**
     * Builds the on-disk name of the archive; for example, md5 "ab12" and fileName "pack.zip" give
     * "ab12-pack.zip", and a null md5 returns fileName unchanged.
     */
    public String getFullFileName() {
        String fileName = this.fileName;
        String md5Prefix = getMd5Prefix();
        if (!TextUtils.isEmpty(md5Prefix)) {
            fileName = md5Prefix + fileName;
        }
        return fileName;
    }

}
