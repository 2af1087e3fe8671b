/*
 * Describes one downloadable offline package and also serves as its download task by extending
 * DownloadInfo. @JSONField maps JSON keys such as pkgName onto the public fields. Several setters
 * also copy the value into inherited download fields: the name becomes taskKey and the zip file
 * name, the Chinese name becomes title, and the URL, directory and md5 go to their matching
 * download fields. Going through these setters rather than the fields keeps both sides in step.
 */
package app.dict.offline.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import g.l.p.startup.StoragePaths;
import download.DownloadInfo;

import java.io.File;

public class OfflinePackageInfoBean extends DownloadInfo {
    @JSONField(name = "pkgSize")
    public String packageSize;
    @JSONField(name = "pkgUrl")
    public String packageUrl;
    @JSONField(name = "pkgVersion")
    public String packageVersion;
    @JSONField(name = "pkgCnName")
    public String packageCnName;
    @JSONField(name = "pkgName")
    public String packageName;
    public String directory;

    @JSONField(name = "md5")
    public String packageMd5;

    public boolean needUpdate;

    public OfflinePackageInfoBean() {
        // Every new instance saves into the shared download directory, and getFilePath joins that
        // directory with the zip name.
        saveDir = StoragePaths.getInstance().downloadDir;
    }

    /**
     * Equality is whatever DownloadInfo defines. OfflinePackageDao relies on it for contains,
     * indexOf and remove.
     */
    @Override
    public boolean equals(Object obj) {
       return super.equals(obj);
    }

    /**
     * Version "0" is the stored value that savePackages treats as having no prior install, so it
     * never raises an update flag.
     */
    public void reset() {
        state = 0;
        packageVersion = "0";
    }

    public String getPackageCnName() {
        return packageCnName;
    }

    public String getDirectory() {
        return directory;
    }

    public String getFilePath() {
        return saveDir + File.separator + getFullFileName();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMd5() {
        return packageMd5;
    }

    /**
     * Example: "zh_en" gives "en". Every "zh_" occurrence is removed. Names without "zh_" give "",
     * and that value is the key packageMap uses.
     */
    public String getShortName() {
        if (!TextUtils.isEmpty(packageName) && packageName.contains("zh_")) {
            return packageName.replace("zh_", "");
        }
        return "";
    }

    public String getPackageSize() {
        return packageSize;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getPackageVersion() {
        return packageVersion;
    }


    public boolean isNeedUpdate() {
        return needUpdate;
    }


    public void setPackageCnName(String packageCnName) {
        this.title = packageCnName;
        this.packageCnName = packageCnName;
    }

    public void setDirectory(String directory) {
        this.targetPath = directory;
        this.directory = directory;
    }

    /**
     * Example: "zh_ja" sets taskKey to "zh_ja" and the file name to "zh_ja.zip".
     */
    public void setPackageName(String packageName) {
        this.taskKey = packageName;
        this.setFileName(packageName + ".zip");
        this.packageName = packageName;
    }


    @Override
    public String toString() {
        return "OfflinePackageInfoBean{" +
                "id='" + taskKey + '\'' +
                ", name='" + getFullFileName() + '\'' +
                ", downloadUrl='" + url + '\'' +
                ", packageName='" + title + '\'' +
                ", size=" + size +
                ", currentProgress=" + progress +
                ", speed=" + speed +
                ", currentState=" + state +
                ", path='" + saveDir + '\'' +
                '}';
    }

    public void setMd5(String md5) {
        this.md5 = md5;
        this.packageMd5 = md5;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public void setPackageUrl(String packageUrl) {
        this.url = packageUrl;
        this.packageUrl = packageUrl;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    /**
     * Copies only the progress fields, leaving the package's name, URL and version untouched. A
     * null argument is ignored.
     */
    public void copyStateFrom(DownloadInfo obj) {
        if (obj == null) {
            return;
        }
        state = obj.state;
        progress = obj.progress;
        speed = obj.speed;

        // state 5: download finished
        if (state == 5) {
            // A finished download clears the update flag and stops automatic resumption.
            setNeedUpdate(false);
            autoResume = false;
        }
    }
}
