/*
 * Contract for any source that supplies the list of translation models for a Context.
 */
package translate.model.source;

import android.content.Context;

import com.evrovan.translate.service.TranslateModel;

import java.util.List;

public interface TranslateModelSource {
    List<TranslateModel> loadModels(Context context);
}
