package app.camera.history.adapter;

import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean;

import d.s.a.DiffUtil;

import java.util.List;

/**
 * Entries are matched only by id. Content changes under the same id count as unchanged. A null id
 * throws when unboxed.
 */
public class HistoryDiffCallback extends DiffUtil.Callback {
    public List<CameraTranslateHistoryBean> oldList;
    public List<CameraTranslateHistoryBean> newList;

    public HistoryDiffCallback(List<CameraTranslateHistoryBean> oldList, List<CameraTranslateHistoryBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getId().longValue() == newList.get(newItemPosition).getId().longValue();
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getId().longValue() == newList.get(newItemPosition).getId().longValue();
    }


    @Override
    public int d() {
        return newList.size();
    }

    @Override
    public int e() {
        return oldList.size();
    }
}
