/*
 * Lists offline packages in a RecyclerView and keeps each row in step with download events. On
 * every resume, and only on a 64-bit CPU, it takes the loader's cached package list. If that list
 * is null or empty it requests the list over the network instead. dataSetChanged then gives the
 * list to the adapter and sets each bean's state and progress from package availability and from
 * any file already on disk. A download observer, registered in initView, finds the changed bean by
 * equality and copies the new state into it until the observer is removed on leaving.
 */
package com.evrovan.translator.offline.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baseui.NetworkStatusListenerActivity;
import com.evrovan.translator.R;

import app.util4.CpuUtils;
import ocr.translate.Logger2;
import app.offline.OfflinePackageLoader;
import app.dict.offline.bean.OfflinePackageInfoBean;
import download.DownloadInfo;
import download.DownloadManager;
import translator.offline.packages.adapter.OfflinePackageAdapter;

import java.io.File;
import java.util.List;

public class OfflinePackageActivity extends NetworkStatusListenerActivity implements View.OnClickListener {
    private static final String TAG = OfflinePackageActivity.class.getSimpleName();
    private OfflinePackageAdapter mAdapter;

    /**
     * Registered in initView and removed on the back key, the back button or destroy. A row is found
     * with indexOf, so a DownloadInfo must compare equal to its bean.
     */
    private final DownloadManager.DownloadObserver mDownloadListener = new DownloadManager.DownloadObserver() {

        @Override
        public void onDownloadProgressChanged(DownloadInfo info) {
            if (mAdapter == null) {
                return;
            }
            List<OfflinePackageInfoBean> packages = mAdapter.getPackages();
            int index = packages.indexOf(info);
            if (index != -1) {
                OfflinePackageInfoBean downloadInfo = packages.get(index);
                downloadInfo.copyStateFrom(info);
                // The payload 0x01 is passed to the adapter's payload-aware bind, so only this row
                // is redrawn and the list is not rebound.
                mAdapter.notifyItemChanged(index, 0x01);
            }
        }

        @Override
        public void onDownloadStateChanged(DownloadInfo info) {
            // State changes take the same path as progress: copy into the matching bean, then
            // refresh its row.
            onDownloadProgressChanged(info);
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_package);
        initView();
    }

    private void checkNetUpdate() {
        // Only a successful load reaches dataSetChanged; onLoadFailed leaves the adapter showing
        // whatever it had.
        OfflinePackageLoader.getInstance().requestOfflinePackageList(48, new OfflinePackageLoader.PackageListCallback() {
            @Override
            public void onPackagesLoaded(List<OfflinePackageInfoBean> packages) {
                dataSetChanged(packages);
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    private void dataSetChanged(List<OfflinePackageInfoBean> packages) {
        mAdapter.setPackages(packages);


        // State is chosen in two steps: availability picks 0 or 5, then an existing file on disk
        // overrides either one with 3.
        for (OfflinePackageInfoBean bean : packages) {
            if (OfflinePackageLoader.getInstance().isPackageAvailable(bean)) {
                Logger2.logError(bean.getPackageCnName() + "不存在");
                bean.state = 0;
            } else {
                Logger2.logError(bean.getPackageCnName() + "存在");
                bean.state = 5;
            }

            // A partially downloaded file exists: mark it paused and derive progress from its size in MB
            File file = new File(bean.getFilePath());
            if (file.exists()) {
                bean.state = 3;
                long length = file.length();
                String packageSize = bean.getPackageSize();
                // packageSize must be digits followed by exactly one unit character. For example,
                // "20" is parsed from "20M", and a 10485760-byte file gives 10485760 * 100 / (20 *
                // 1024 * 1024) = 50.
                packageSize = packageSize.substring(0, packageSize.length() - 1);
                int size = Integer.parseInt(packageSize);
                bean.progress = (int) (length * 100 / (size * 1024 * 1024));
            }
        }

        // setPackages ran before the states were assigned, so one full refresh here makes the rows
        // show the final values.
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);

        // The adapter and layout manager are created and attached only on the first call.
        if (mAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mAdapter = new OfflinePackageAdapter(this);
            recyclerview.setAdapter(mAdapter);
            recyclerview.setLayoutManager(layoutManager);
        }
        DownloadManager.getInstance().registerObserver(mDownloadListener);


    }

    @Override
    public boolean onBackKeyDown() {
        // The observer is removed before the default back handling so that no more rows are
        // updated after leaving.
        DownloadManager.getInstance().unregisterObserver(mDownloadListener);
        return super.onBackKeyDown();
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().unregisterObserver(mDownloadListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                DownloadManager.getInstance().unregisterObserver(mDownloadListener);
                finish();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Package data is loaded only when CpuUtils.is64BitCpu() is true. Otherwise the list
        // stays empty.
        if (CpuUtils.is64BitCpu()) {
            // Runs on every resume, so returning to the screen recomputes states from the files
            // currently on disk.
            List<OfflinePackageInfoBean> packages = OfflinePackageLoader.getInstance().getPackages();
            if (packages == null || packages.isEmpty()) {
                checkNetUpdate();
            } else {
                dataSetChanged(packages);
            }
        }
    }
}
