/*
 * Records a finished camera translation in history through the single static `recorder`. It saves
 * nothing when the "RECORD_CAMERA_HISTORY" preference is off; that preference defaults to true. It
 * also saves nothing when either bitmap is null or recycled. Otherwise it serializes the word list
 * to a JSON string with fastjson and passes a `CameraTranslateHistoryBean`, together with both
 * bitmaps, to the `HistoryDao` singleton.
 */
package app.camera.history;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import app.camera.history.dao.HistoryDao;
import folder.cache.PreferenceManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraHistory {
    public static final Recorder recorder = new Recorder(null);

    public static final class Recorder {

        public Recorder() {
        }

        public final boolean isUsable(Bitmap bitmap) {
            // A recycled bitmap has released its pixels and can no longer be drawn or compressed,
            // so it is rejected just like null.
            return bitmap != null && !bitmap.isRecycled();
        }

        /**
         * Stores a history entry when recording is enabled and both bitmaps are usable.
         * */
        public final void saveHistory(@Nullable
                                      String fromLang, @Nullable
                                      String toLang, int type, @NotNull
                                      List<WordBean> wordBeanList, @Nullable
                                      Bitmap originalFile, @NotNull
                                      Bitmap translateFile) {
            if (!PreferenceManager.getInstance().getBoolean("RECORD_CAMERA_HISTORY", true)) {
                return;
            } else {
                // `originalFile` is marked nullable, but passing null skips the save entirely
                // rather than storing a partial entry.
                if (this.isUsable(originalFile) && this.isUsable(translateFile)) {
                    CameraTranslateHistoryBean bean = new CameraTranslateHistoryBean();
                    String jsonString = JSON.toJSON(wordBeanList).toString();
                    // The id is the creation time in milliseconds. `HistoryDiffCallback` compares
                    // entries by this id alone.
                    bean.setId(System.currentTimeMillis());
                    bean.setMenu(type);
                    bean.setContent(jsonString);
                    bean.setFromLan(fromLang);
                    bean.setToLan(toLang);
                    HistoryDao.Companion.getInstance().saveItem(bean, originalFile, translateFile);
                }
            }
        }

        // $FF: synthetic method
        public Recorder(DefaultConstructorMarker marker) {
            this();
        }
    }
}
