/*
 * Renders offline language packages as RecyclerView rows and turns taps on each row into download,
 * pause, cancel or delete actions. A full bind draws the title, size text, progress bar and state
 * widget from the bean's state code. Actions that change a package call notifyItemChanged with
 * payload 1, which sends the rebind through the payload overload so only the state-dependent views
 * are redrawn. The package list is shared by reference through setPackages and getPackages, and
 * the download task for a row is rebuilt from its bean on every bind.
 */
package translator.offline.packages.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog;
import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.OfflinePackageStateView;

import app.dict.offline.bean.OfflinePackageInfoBean;
import app.offline.OfflinePackageLoader;
import app.offline.OfflinePackageManager;
import app.core.translator.profile2.setting.SettingReporter;
import ocr.translate.Logger2;
import download.DownloadInfo;
import download.DownloadManager;

import java.math.BigDecimal;
import java.util.List;

public class OfflinePackageAdapter extends RecyclerView.Adapter<OfflinePackageAdapter.PackageViewHolder> {
    /**
     * Backing list of package beans; null is allowed and counts as zero rows. Nothing here copies
     * it, so changes made by its owner show up on the next bind.
     */
    public List<OfflinePackageInfoBean> packages;
    public final Context context;
    /**
     * Passed to dispatchDownload when a download is started. The Wi-Fi and mobile callbacks both
     * start the task at once, with no extra prompt for mobile data, and the no-network callback
     * only shows a toast.
     */
    public final OfflinePackageLoader.DownloadStrategy actionCallback = new OfflinePackageLoader.DownloadStrategy() {
        @Override
        public void onWifiDownload(Context context, DownloadInfo task, String from) {
            DownloadManager.getInstance().startDownload(task, from);
        }

        @Override
        public void onNoNetwork(Context context, DownloadInfo task, String from) {
            STToastUtils.showToast(context, "请检查网络");
        }

        @Override
        public void onMobileDownload(final Context context, final DownloadInfo task, final String from) {
            DownloadManager.getInstance().startDownload(task, from);
        }
    };

    /**
     * The context given here is used for toasts, the delete dialog, string formatting and progress
     * drawables, so it needs to be one that can show a dialog.
     */
    public OfflinePackageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Receives the destination state reported by the state widget, not the bean's own state code.
     * States 1, 3, 4 and 6 start a download, state 2 pauses it, state 7 asks before deleting, and
     * any other value does nothing.
     */
    private void handleStateClick(DownloadInfo downloadInfo, final int adapterPosition, OfflinePackageInfoBean data, int state) {
        switch (state) {
            case 1:
            case 3:
            case 4:
            case 6:
                // The source tag passed along is "1" for states 1, 3 and 4 and "2" for state 6,
                // which is the case the row shows when the package needs an update.
                OfflinePackageLoader.getInstance().dispatchDownload(context, downloadInfo, state == 1 || state == 3 || state == 4 ? "1" : "2", actionCallback);
                SettingReporter.getInstance().reportDownloadButton();
                break;
            case 2:
                // Pauses with false, while the operate button's handlers pause with true.
                DownloadManager.getInstance().pauseDownload(downloadInfo, false);
                SettingReporter.getInstance().reportPauseButton();
                break;
            case 7:
                // Deletion runs only from onConfirm; cancelling closes the dialog without any
                // action.
                CommonAlertDialog dialog = CommonAlertDialog.initDialog(context);
                dialog.setClickCallback(new CommonAlertDialog.ClickCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        deletePackage(adapterPosition);
                    }
                });
                // With this set, the dialog can only be closed through one of its two buttons.
                dialog.setCancelable(false);
                dialog.customShow("确认是否删除 " + data.getPackageCnName(), "取消", "确定", R.color.color_000000, R.color.main_style_color);
                break;
        }

    }

    /**
     * Reports a cancel, pauses the task with the flag set to true and then rebinds only this row
     * through the payload path.
     */
    private void onStartClick(DownloadInfo task, int adapterPosition, View view) {
        SettingReporter.getInstance().reportCancelPackage();
        DownloadManager.getInstance().pauseDownload(task, true);
        notifyItemChanged(adapterPosition, 1);
    }

    /**
     * Does the same work as onStartClick; the payload bind attaches this handler to the operate
     * button instead of onStartClick.
     */
    private void onRetryClick(DownloadInfo task, int adapterPosition, View view) {
        SettingReporter.getInstance().reportCancelPackage();
        DownloadManager.getInstance().pauseDownload(task, true);
        notifyItemChanged(adapterPosition, 1);
    }


    /**
     * The bean stays in the list whether or not removal succeeds. On success the row is redrawn
     * through the payload path so it shows the bean's new state; on failure a toast is shown and
     * the row is left unchanged.
     */
    public void deletePackage(int position) {
        // Guards against a holder position that was already detached from the adapter, which would
        // otherwise index the list with -1.
        if (position != RecyclerView.NO_POSITION) {
            SettingReporter.getInstance().reportCancelDownload();
            OfflinePackageInfoBean bean = getPackages().get(position);
            boolean result = OfflinePackageLoader.getInstance().removePackage(bean);
            if (result) {
                notifyItemChanged(position, 1);
            } else {
                STToastUtils.showToast(context, "删除离线包失败，请稍后再试");
            }
        }
    }

    public List<OfflinePackageInfoBean> getPackages() {
        return packages;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the bind methods are not called until a list is set.
        return packages == null ? 0 : packages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final PackageViewHolder holder, final int position) {
        if (packages == null || packages.isEmpty()) {
            return;
        }
        final OfflinePackageInfoBean data = packages.get(position);
        if (data == null) {
            Logger2.logError("renderView: packageInfoBean is null");
            return;
        }
        // A new download task is built from the bean on each bind, and the listeners below capture
        // it.
        DownloadInfo offlinePackageDownloadTask = OfflinePackageManager.instance.createDownloadTask(data);
        if (!TextUtils.isEmpty(data.getPackageCnName())) {
            holder.titleView.setText(data.getPackageCnName());
        }
        if (!TextUtils.isEmpty(data.getPackageSize())) {
            holder.descView.setText(data.getPackageSize());
        }
        // Bean states map to widget states as follows: 2 to 2, 3 to 3, 6 to 5, 8 to 8, 9 to 9, 4
        // to 4, 1 to 10 and 5 to 7. Any other state shows 6 if the package needs an update and 1
        // if it does not.
        if (data.state == 2) {
            Logger2.logDebug("position:" + position + " downloading:" + data.progress);
            holder.stateView.setCurrentState(2);
            // Speed is divided by 1024 twice and rounded half-up to two places. For example, a
            // speed of 1572864 becomes 1.5, which is shown as "1.50".
            BigDecimal b = new BigDecimal(data.speed / 1024.0 / 1024.0);
            String result = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            String text = context.getString(R.string.offline_package_download_speed, result);
            holder.descView.setText(text);
            holder.descView.setTextColor(Color.parseColor("#8BCDA6"));
            holder.progressBar.setProgressDrawable(context.getDrawable(R.drawable.download_progressbar_bg));
            holder.progressBar.setProgress(data.progress);
            holder.operateView.setVisibility(View.VISIBLE);
            holder.retryView.setVisibility(View.GONE);
        } else if (data.state == 3) {
            holder.stateView.setCurrentState(3);
            String sizeStr = data.getPackageSize();
            // Drops the last character of the size text and parses the rest as an integer. For a
            // size of "50M" at 40 percent progress this gives 50 * 40 / 100 = 20, so the row shows
            // "20M/50M".
            int mBytes = Integer.parseInt(sizeStr.substring(0, sizeStr.length() - 1));
            String currentByte = Integer.toString(mBytes * data.progress / 100);
            holder.descView.setText(currentByte + "M/" + sizeStr);
            holder.progressBar.setProgressDrawable(context.getDrawable(R.drawable.download_progressbar_pause_bg));
            holder.progressBar.setProgress(data.progress);
            holder.operateView.setVisibility(View.VISIBLE);
            holder.retryView.setVisibility(View.GONE);
            holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
        } else if (data.state == 6) {
            holder.stateView.setCurrentState(5);
            holder.operateView.setVisibility(View.GONE);
            holder.retryView.setVisibility(View.GONE);
            holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
        } else if (data.state == 8) {
            holder.stateView.setCurrentState(8);
            holder.operateView.setVisibility(View.GONE);
            holder.retryView.setVisibility(View.GONE);
            holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
        } else if (data.state == 9) {
            holder.stateView.setCurrentState(9);
            holder.operateView.setVisibility(View.GONE);
            holder.retryView.setVisibility(View.GONE);
            holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
        } else if (data.state == 4) {
            holder.stateView.setCurrentState(4);
            holder.operateView.setVisibility(View.GONE);
            holder.retryView.setVisibility(View.GONE);
            holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
        } else if (data.state == 1) {
            // In state 1 the bar is reset to 0, because a recycled holder may still show another
            // row's progress.
            holder.stateView.setCurrentState(10);
            holder.progressBar.setProgress(0);
            holder.operateView.setVisibility(View.GONE);
            holder.retryView.setVisibility(View.GONE);
            holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
        } else if (data.state == 5) {
            // State 5 is the only one that shows the retry view.
            holder.stateView.setCurrentState(7);
            holder.progressBar.setProgress(0);
            holder.operateView.setVisibility(View.GONE);
            holder.retryView.setVisibility(View.VISIBLE);
            holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
        } else {
            if (data.isNeedUpdate()) {
                holder.stateView.setCurrentState(6);
            } else {
                holder.stateView.setCurrentState(1);
            }
            holder.operateView.setVisibility(View.GONE);
            holder.retryView.setVisibility(View.GONE);
            holder.progressBar.setProgress(0);
            holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
            if (!TextUtils.isEmpty(data.getPackageSize())) {
                holder.descView.setText(data.getPackageSize());
            }
        }
        // The state widget reports the state it was tapped in, and that value drives
        // handleStateClick.
        holder.stateView.setOnViewClickedListener(dstState -> handleStateClick(offlinePackageDownloadTask, position, data, dstState));
        holder.operateView.setOnClickListener(v -> onStartClick(offlinePackageDownloadTask, position, v));
    }

    @Override
    public void onBindViewHolder(@NonNull final PackageViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // With no payload the full bind runs instead.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (packages == null || packages.isEmpty()) {
                return;
            }
            final OfflinePackageInfoBean data = packages.get(position);
            if (data == null) {
                Logger2.logError("renderView: packageInfoBean is null");
                return;
            }
            DownloadInfo offlinePackageDownloadTask = OfflinePackageManager.instance.createDownloadTask(data);
            // The size is written first, and the branches below can overwrite it with the speed or
            // the partial-size text.
            if (!TextUtils.isEmpty(data.getPackageSize())) {
                holder.descView.setText(data.getPackageSize());
            }

            if (data.state == 2) {
                Logger2.logDebug("position:" + position + " downloading:" + data.progress);
                BigDecimal b = new BigDecimal(data.speed / 1024.0 / 1024.0);
                String result = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                String text = context.getString(R.string.offline_package_download_speed, result);
                holder.descView.setText(text);
                holder.progressBar.setProgressDrawable(context.getDrawable(R.drawable.download_progressbar_bg));
                holder.progressBar.setProgress(data.progress);
                holder.stateView.setCurrentState(2);
                holder.operateView.setVisibility(View.VISIBLE);
                holder.retryView.setVisibility(View.GONE);
                holder.descView.setTextColor(Color.parseColor("#8BCDA6"));
            } else if (data.state == 3) {
                holder.stateView.setCurrentState(3);
                String sizeStr = data.getPackageSize();
                int mBytes = Integer.parseInt(sizeStr.substring(0, sizeStr.length() - 1));
                String currentByte = Integer.toString(mBytes * data.progress / 100);
                holder.descView.setText(currentByte + "M/" + sizeStr);
                holder.progressBar.setProgressDrawable(context.getDrawable(R.drawable.download_progressbar_pause_bg));
                holder.progressBar.setProgress(data.progress);
                holder.operateView.setVisibility(View.VISIBLE);
                holder.retryView.setVisibility(View.GONE);
                holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
            } else if (data.state == 6) {
                holder.stateView.setCurrentState(5);
                holder.operateView.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
            } else if (data.state == 8) {
                holder.stateView.setCurrentState(8);
                holder.operateView.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
            } else if (data.state == 9) {
                holder.stateView.setCurrentState(9);
                holder.operateView.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
            } else if (data.state == 4) {
                holder.stateView.setCurrentState(4);
                holder.operateView.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
            } else if (data.state == 1) {
                holder.stateView.setCurrentState(10);
                holder.progressBar.setProgress(0);
                holder.operateView.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
            } else if (data.state == 5) {
                holder.stateView.setCurrentState(7);
                holder.progressBar.setProgress(0);
                holder.operateView.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.VISIBLE);
                holder.descView.setText(data.getPackageSize());
                // Only the payload path stores the bean when it is in state 5; a full bind in that
                // state draws the row without storing it.
                OfflinePackageLoader.getInstance().storePackage(data);
                holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
            } else {
                if (data.isNeedUpdate()) {
                    holder.stateView.setCurrentState(6);
                } else {
                    holder.stateView.setCurrentState(1);
                }
                holder.operateView.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.progressBar.setProgress(0);
                holder.descView.setTextColor(Color.parseColor("#c8c8c8"));
                if (!TextUtils.isEmpty(data.getPackageSize())) {
                    holder.descView.setText(data.getPackageSize());
                }
            }
            // This replaces the operate button's onStartClick listener from the full bind with
            // onRetryClick.
            holder.operateView.setOnClickListener((task) -> onRetryClick(offlinePackageDownloadTask, position, task));
        }

    }

    @NonNull
    @Override
    public PackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context for inflation so the row picks up the parent's theme, which
        // may differ from the adapter's context.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches item views itself.
        View itemView = inflater.inflate(R.layout.layout_offline_package_item, parent, false);
        return new PackageViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(@NonNull PackageViewHolder holder) {
        // Clears any long-click listener before the holder is reused for another row.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    /**
     * Only replaces the reference and does not notify the RecyclerView, so rows change only after
     * a notify call is made.
     */
    public void setPackages(List<OfflinePackageInfoBean> packages) {
        this.packages = packages;
    }


    /**
     * Caches the row's child views once per holder so that binds do not search the layout again.
     */
    public static class PackageViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;
        public final TextView titleView;
        public final TextView operateView;
        public final TextView retryView;
        public final OfflinePackageStateView stateView;
        public final TextView descView;

        public PackageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            descView = itemView.findViewById(R.id.description);
            stateView = itemView.findViewById(R.id.installOfflinePack);
            progressBar = itemView.findViewById(R.id.pb_state);
            operateView = itemView.findViewById(R.id.stop);
            retryView = itemView.findViewById(R.id.for_retry);
            // The state widget's page is set once, when the holder is created, not on each bind.
            stateView.setPage(2);
        }
    }
}
