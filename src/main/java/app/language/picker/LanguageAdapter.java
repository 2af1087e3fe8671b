/*
 * Binds LanguageInfo rows to list items, each showing the language name coloured by its selection
 * flag and an icon looked up by language type. On a 64-bit CPU, when the offline loader supports
 * the row's language, the item also shows an offline-package state view and progress bar driven by
 * the matching package's state code. A tap reports an analytics event keyed by the hosting
 * activity and passes a copy of the row to OnLanClickListener. It then updates selection through
 * RecentLanguages or locally and redraws the whole list. refreshDownloadState posts an "update"
 * payload that the payload overload of onBindViewHolder uses for a lighter partial rebind.
 */
package app.language.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.activity.CameraActivity;
import com.evrovan.translator.dialoguetranslate.DialogueTranslatorActivity;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.offline.view.OfflinePackageStateView;
import com.evrovan.translator.texttranslate.TranslateActivity;

import app.dict.offline.bean.OfflinePackageInfoBean;
import app.offline.OfflinePackageLoader;
import app.offline.OfflinePackageManager;
import app.takepic.menu.MenuState;
import app.translate.report2.TextTranslateReporter;
import app.translate.report2.TranslateSourceReporter;
import app.util4.CpuUtils;
import app.util2.NetworkUtils;
import download.DownloadInfo;
import download.DownloadManager;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ItemHolder> {
    /**
     * Picks the "original" or "target" side label sent in the tap analytics event; set through
     * setOriginal.
     */
    public boolean isOriginal;
    /**
     * When set, it makes the copy handed to the listener and marks selection across the list; when
     * null, the adapter copies the row and selects it itself.
     */
    public RecentLanguages selectionListener;
    /**
     * Held by reference from setData, so selection flags changed here are visible to the caller's
     * list; a null list gives an item count of 0.
     */
    public List<LanguageInfo> languages;
    public OnLanClickListener listener;

    public LanguageAdapter() {
    }

    /**
     * Stores both references without notifying the RecyclerView, so rows are redrawn only on a
     * later notify call.
     */
    public void setData(List<LanguageInfo> languages, RecentLanguages selectionListener) {
        this.languages = languages;
        this.selectionListener = selectionListener;
    }

    public void setOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public void setOnLanClickListener(OnLanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_select, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Row colour follows isSelected, which handleItemClick changes before notifyDataSetChanged
        // redraws every row.
        LanguageInfo lanInfo = languages.get(position);
        holder.nameText.setText(lanInfo.getLan());
        if (lanInfo.isSelected()) {
            holder.nameText.setTextColor(holder.nameText.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.nameText.setTextColor(holder.nameText.getResources().getColor(R.color.black_1125));
        }
        // There is no else branch, so a null resource id leaves the ImageView's current drawable
        // in place.
        Integer resources = LanguageSupport.getResourceId(lanInfo.getLanType());
        if (resources != null) {
            holder.iconView.setImageResource(resources);
        }
        // The lambda captures the position at bind time; because each tap calls
        // notifyDataSetChanged, every row is rebound with fresh positions afterwards.
        holder.itemView.setOnClickListener(view -> handleItemClick(holder, lanInfo, position, view));

        // The package section is shown only when both checks pass; otherwise the final else branch
        // hides the state view and the progress bar.
        final boolean lanPackSupport = OfflinePackageLoader.getInstance()
                .isLanguageSupported(lanInfo.getLanType());
        if (lanPackSupport && CpuUtils.is64BitCpu()) {
            List<OfflinePackageInfoBean> allPackages = OfflinePackageLoader.getInstance()
                    .getPackages();
            holder.stateView.setVisibility(View.VISIBLE);
            // 绑定OfflinePackageView
            OfflinePackageInfoBean bean = null;
            // Matching is by substring, and the first package in list order whose name contains
            // the language type wins, even if later names also contain it.
            if (lanInfo.getLanType() != null && allPackages != null && allPackages.size() > 0) {
                for (int i = 0; i < allPackages.size(); ++i) {
                    OfflinePackageInfoBean candidate = allPackages.get(i);
                    if (candidate.getPackageName().contains(lanInfo.getLanType())) {
                        bean = candidate;
                        break;
                    }
                }
            }

            // 如果没有这个语种
            if (bean == null) {
                // No package matched, so both views are hidden and the method returns before a
                // download task or click handler is set up.
                holder.stateView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                return;
            }

            // map the package state to the state view and progress bar
            if (bean.state == 2) {
                // States 2 and 3 both show the bar with bean.progress; they differ only in the
                // drawable and in the state view code.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.stateView.setCurrentState(2);
                holder.progressBar
                        .setProgressDrawable(SogouApplication.Companion.getAppInstance().getDrawable(
                                R.drawable.general_progress_bar_blue));
                holder.progressBar.setProgress(bean.progress);
            } else if (bean.state == 3) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.stateView.setCurrentState(3);
                holder.progressBar
                        .setProgressDrawable(SogouApplication.Companion.getAppInstance().getDrawable(
                                R.drawable.general_progress_bar_pause));
                holder.progressBar.setProgress(bean.progress);
            } else if (bean.state == 6) {
                // Package codes are not passed straight through: 6 shows view state 5, 1 shows 10
                // and 5 shows 7, while 8, 9 and 4 map to themselves.
                holder.progressBar.setVisibility(View.GONE);
                holder.stateView.setCurrentState(5);
            } else if (bean.state == 8) {
                holder.progressBar.setVisibility(View.GONE);
                holder.stateView.setCurrentState(8);
            } else if (bean.state == 9) {
                holder.progressBar.setVisibility(View.GONE);
                holder.stateView.setCurrentState(9);
            } else if (bean.state == 4) {
                holder.progressBar.setVisibility(View.GONE);
                holder.stateView.setCurrentState(4);
            } else if (bean.state == 1) {
                holder.progressBar.setVisibility(View.GONE);
                holder.stateView.setCurrentState(10);
                holder.progressBar.setProgress(0);
            } else if (bean.state == 5) {
                holder.stateView.setCurrentState(7);
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                // For any other state, bindProgress acts only when the state is 0, and the view
                // shows 6 or 1 depending on isNeedUpdate.
                bindProgress(holder, bean);
                if (bean.isNeedUpdate()) {
                    holder.stateView.setCurrentState(6);
                } else {
                    holder.stateView.setCurrentState(1);
                }
            }
            final OfflinePackageInfoBean finalRealInfo = bean;
            // A DownloadInfo task is built on every bind, before any tap, and is captured by the
            // click lambda below.
            final DownloadInfo downloadInfo = OfflinePackageManager.instance
                    .createDownloadTask(finalRealInfo);
            finalRealInfo.getPackageSize();
            // Click types 1, 3 and 4 start a download and 6 starts it as an update; 2 pauses the
            // task and any other type does nothing.
            holder.stateView.setOnViewClickedListener(
                    (int type) -> {
                        Context context = holder.stateView
                                .getContext();

                        boolean isUpdate = false;
                        switch (type) {
                            case 1:
                            case 3:
                            case 4:
                                break;
                            case 2:
                                // Pausing passes false as the second argument and returns at once,
                                // skipping the network check and the report.
                                DownloadManager.getInstance().pauseDownload(
                                        downloadInfo, false);
                                return;
                            case 6:
                                isUpdate = true;
                                break;
                            default:
                                return;
                        }
                        // The report and start run only while a network is connected, with mode
                        // "2" for an update and "1" otherwise; with no network a toast is shown
                        // instead.
                        if (NetworkUtils.isNetworkConnected(context)) {
                            TextTranslateReporter.Companion.getInstance()
                                    .reportOfflinePackageDownloadClick();
                            DownloadManager
                                    .getInstance()
                                    .startDownload(downloadInfo, isUpdate ? "2" : "1");
                        } else {
                            STToastUtils.show(context, "请检查网络");
                        }
                    });
        } else {
            holder.stateView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the tap first, then builds the object for the listener: via
     * selectionListener.copyLanguageInfo when it is present, otherwise via copyInfo followed by a
     * local selectItem. markSelected runs only after the listener returns, and
     * notifyDataSetChanged then redraws every row.
     */
    private void handleItemClick(final ItemHolder holder, LanguageInfo lanInfo, int position, View v) {
        if (holder.itemView.getContext() != null) {
            String pageType = getPageType(holder.itemView.getContext());
            // An empty page type, meaning the host is none of the known activities, skips
            // reporting.
            if (!TextUtils.isEmpty(pageType)) {
                // 111 is the default set by the LanguageInfo constructor; any other info type is
                // reported as custom.
                boolean isCustom = lanInfo.getLanInfoType() != 111;
                TranslateSourceReporter.Companion.getInstance()
                        .reportEvent401(pageType, isOriginal ? "original" : "target", isCustom, lanInfo.getLanType());
            }
        }

        // With no listener, nothing is copied and no local selection happens; only markSelected
        // and the redraw still run.
        if (listener != null) {
            LanguageInfo targetInfo;
            if (selectionListener != null) {
                targetInfo = selectionListener.copyLanguageInfo(lanInfo);
            } else {
                targetInfo = copyInfo(lanInfo);
                selectItem(lanInfo);
            }
            listener.onLanClick(targetInfo, position);
        }

        if (selectionListener != null) {
            selectionListener.markSelected(languages, lanInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * The copy always has isSelect true whatever the source's flag. Since equals compares only
     * lanType, lan and pinyin, the copy equals its source.
     */
    public final LanguageInfo copyInfo(LanguageInfo original) {
        LanguageInfo copy = new LanguageInfo(original.getLanType(), original.getLan(), original.getPinyin());
        copy.setSelect(true);
        copy.setGroupId(original.getGroupId());
        copy.setGroupLen(original.getGroupLen());
        copy.setPosition(original.getPosition());
        copy.setLanInfoType(original.getLanInfoType());
        copy.setGroupTitle(original.getGroupTitle());
        return copy;
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    /**
     * Acts only for state 0; for any other state the bar is left unchanged.
     */
    public final void bindProgress(@NonNull ItemHolder viewHolder, OfflinePackageInfoBean packageInfoBean) {
        if (packageInfoBean.state == 0) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progressBar.setProgress(packageInfoBean.progress);
        }
    }

    /**
     * Compares every row with every package and returns true on the first pair where the package
     * name contains the row's language type and the package state is 2. A null or empty list on
     * either side gives false.
     */
    public boolean hasDownloading() {
        List<OfflinePackageInfoBean> outBeans = OfflinePackageLoader
                .getInstance().getPackages();
        if (languages != null && languages.size() > 0
                && outBeans != null && outBeans.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                LanguageInfo info = languages.get(i);
                for (int j = 0; j < outBeans.size(); j++) {
                    OfflinePackageInfoBean infoB = outBeans.get(j);
                    if (infoB.getPackageName().contains(
                            info.getLanType())
                            && infoB.state == 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the full bind runs, which also rebinds the icon and click handlers;
        // otherwise only the first payload is inspected.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        Object um = payloads.get(0);
        LanguageInfo lanInfo = languages.get(position);
        holder.nameText.setText(lanInfo.getLan());
        if (lanInfo.isSelected()) {
            holder.nameText.setTextColor(holder.nameText.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.nameText.setTextColor(holder.nameText.getResources().getColor(R.color.black_1125));
        }
        final boolean lanPackSupport = OfflinePackageLoader.getInstance().isLanguageSupported(lanInfo.getLanType());
        // Name and colour are always refreshed; the package section is touched only for an
        // "update" payload on a supported language and a 64-bit CPU.
        if (!"update".equals(um) || !lanPackSupport || !CpuUtils.is64BitCpu()) {
            return;
        }
        List<OfflinePackageInfoBean> allPackages = OfflinePackageLoader.getInstance().getPackages();
        OfflinePackageInfoBean bean = null;
        if (lanInfo.getLanType() != null && allPackages != null && allPackages.size() > 0) {
            for (int i = 0; i < allPackages.size(); ++i) {
                // bean takes each candidate in turn, and the loop stops at the first name
                // containing the language type.
                bean = allPackages.get(i);
                if (bean.getPackageName().contains(lanInfo.getLanType())) {
                    break;
                }
            }
        }

        // Unlike the full bind, states 6, 8, 9 and 4 here change only the state view and leave the
        // bar's visibility as it was, while state 1 shows the bar at 0.
        if (bean.state == 2) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgressDrawable(SogouApplication.Companion.getAppInstance().getDrawable(R.drawable.general_progress_bar_blue));
            holder.progressBar.setProgress(bean.progress);
            holder.stateView.setCurrentState(2);
        } else if (bean.state == 3) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgressDrawable(SogouApplication.Companion.getAppInstance().getDrawable(R.drawable.general_progress_bar_pause));
            holder.progressBar.setProgress(bean.progress);
            holder.stateView.setCurrentState(3);
        } else if (bean.state == 6) {
            holder.stateView.setCurrentState(5);
        } else if (bean.state == 8) {
            holder.stateView.setCurrentState(8);
        } else if (bean.state == 9) {
            holder.stateView.setCurrentState(9);
        } else if (bean.state == 4) {
            holder.stateView.setCurrentState(4);
        } else if (bean.state == 1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.stateView.setCurrentState(10);
            holder.progressBar.setProgress(0);
        } else if (bean.state == 5) {
            holder.stateView.setCurrentState(7);
            holder.progressBar.setProgress(0);
            holder.progressBar.setVisibility(View.GONE);
            // State 5 also hands the bean to storePackage, which the full bind does not do.
            OfflinePackageLoader.getInstance().storePackage(bean);
        } else {
            bindProgress(holder, bean);
            if (bean.isNeedUpdate()) {
                holder.stateView.setCurrentState(6);
            } else {
                holder.stateView.setCurrentState(1);
            }
        }

    }

    /**
     * Posts an "update" payload for each row whose language type is contained in some package
     * name; a row matching several packages gets one notify per match.
     */
    public void refreshDownloadState() {
        List<OfflinePackageInfoBean> outBeans = OfflinePackageLoader.getInstance().getPackages();
        if (languages != null && languages.size() > 0 && outBeans != null && outBeans.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                LanguageInfo info = languages.get(i);
                for (OfflinePackageInfoBean infoB : outBeans) {
                    if (infoB.getPackageName().contains(info.getLanType())) {
                        notifyItemChanged(i, "update");
                    }
                }
            }
        }
    }

    public interface OnLanClickListener {
        /**
         * Receives the copy of the tapped row and the adapter position captured at bind time.
         */
        void onLanClick(LanguageInfo info, int position);
    }

    /**
     * The four views are looked up once, when the item layout is inflated, so binding does no
     * findViewById calls.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconView;
        public OfflinePackageStateView stateView;
        public ProgressBar progressBar;

        public ItemHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.language_name);
            iconView = view.findViewById(R.id.iv_check);
            stateView = view.findViewById(R.id.language_state_view);
            progressBar = view.findViewById(R.id.pb_process);
        }
    }

    /**
     * Maps the host to a reporting code: "1" for EntryActivity, "2" or "3" for TranslateActivity
     * depending on isTranslatingPage, "4" for DialogueTranslatorActivity, and MenuState's alt tag
     * for CameraActivity. Any other context, including a ContextWrapper around one of these
     * activities, yields "".
     */
    public String getPageType(Context context) {
        String pageType = "";
        if (context instanceof EntryActivity) {
            pageType = "1";
        } else if (context instanceof TranslateActivity) {
            TranslateActivity translateActivity = ((TranslateActivity) context);
            if (translateActivity.isTranslatingPage()) {
                pageType = "2";
            } else {
                pageType = "3";
            }
        } else if (context instanceof DialogueTranslatorActivity) {
            pageType = "4";
        } else if (context instanceof CameraActivity) {
            pageType = MenuState.Companion.getAltTag();
        }
        return pageType;
    }

    /**
     * Clears only the first selected row it finds, so a single selection holds only if at most one
     * row was selected before. If lanInfo is that row, it is cleared and then set again.
     */
    public final void selectItem(LanguageInfo lanInfo) {
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).isSelected()) {
                languages.get(i).setSelect(false);
                break;
            }
        }
        lanInfo.setSelect(true);
    }
}
