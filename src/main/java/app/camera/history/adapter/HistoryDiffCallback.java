/*
 * Tells `DiffUtil` how two lists of history entries differ, using only each entry's id. Both item
 * identity and content equality come down to equal ids, so an entry whose other fields change
 * while its id stays the same is reported as unchanged.
 */
package app.camera.history.adapter;

import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class HistoryDiffCallback extends DiffUtil.Callback {
    public List<CameraTranslateHistoryBean> oldList;
    public List<CameraTranslateHistoryBean> newList;

    public HistoryDiffCallback(List<CameraTranslateHistoryBean> oldList, List<CameraTranslateHistoryBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // `getId()` returns a boxed `Long`. `longValue()` compares the numbers rather than object
        // references, and a null id throws a `NullPointerException` on unboxing.
        return oldList.get(oldItemPosition).getId().longValue() == newList.get(newItemPosition).getId().longValue();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getId().longValue() == newList.get(newItemPosition).getId().longValue();
    }


    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }
}
