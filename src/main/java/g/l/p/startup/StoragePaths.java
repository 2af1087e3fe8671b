/*
 * Builds a fixed set of subdirectory paths under the app's internal files directory, once, through
 * a lazily created shared instance. createDirs then ensures each of them on disk. Until createDirs
 * runs, the paths are only strings.
 */
package g.l.p.startup;

import com.evrovan.translator.app.SogouApplication;

import app.util4.FileUtils2;

import java.io.File;

/**
 * 应用存储路径配置。
 *
 * 管理 APP 的存储目录结构，包括下载、图片、缓存等目录。
 */
public class StoragePaths {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile StoragePaths instance;
    /**
     * 应用内部存储的 files 目录根路径。
     */
    public String filesDir;
    public final String downloadDir;
    public final String imagesDir;
    /**
     * 应用私有缓存目录 {@code files/Cache}。
     */
    public final String cacheDir;
    /**
     * 崩溃日志目录 {@code files/crashlog}。
     */
    public final String crashLogDir;
    /**
     * 图片缓存目录 {@code files/imgCache}。
     */
    public final String imgCacheDir;

    /**
     * Requires the application instance to exist, because every path is derived from its files
     * directory. For example, a files dir ending in /files gives a downloadDir ending in
     * /files/Download.
     */
    public StoragePaths() {
        this.filesDir = SogouApplication.Companion.getAppInstance().getFilesDir().getAbsolutePath();
        this.downloadDir = this.filesDir + File.separator + "Download";
        this.imagesDir = this.filesDir + File.separator + "Images";
        this.cacheDir = this.filesDir + File.separator + "Cache";
        this.crashLogDir = this.filesDir + File.separator + "crashlog";
        this.imgCacheDir = this.filesDir + File.separator + "imgCache";
    }

    public static StoragePaths getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (StoragePaths.class) {
                if (instance == null) {
                    instance = new StoragePaths();
                }
            }
        }
        return instance;
    }

    /**
     * 创建全部存储目录。
     */
    public void createDirs() {
        // The parent filesDir is ensured ahead of the five subdirectories beneath it.
        FileUtils2.ensureDirectoryPath(this.filesDir);
        FileUtils2.ensureDirectoryPath(this.downloadDir);
        FileUtils2.ensureDirectoryPath(this.imagesDir);
        FileUtils2.ensureDirectoryPath(this.cacheDir);
        FileUtils2.ensureDirectoryPath(this.crashLogDir);
        FileUtils2.ensureDirectoryPath(this.imgCacheDir);
    }
}
