/*
 * Singleton TranslateModelSource that forwards loadModels to a replaceable delegate, by default an
 * AssetModelSource.
 */
package translate.model.source;

import android.content.Context;

import com.evrovan.translate.service.TranslateModel;

import java.util.List;

public class TranslateModelRepository implements TranslateModelSource {
    public static TranslateModelRepository INSTANCE = new TranslateModelRepository();
    public static TranslateModelSource delegate;

    public TranslateModelRepository() {
        // delegate is static, so each construction resets the shared delegate to a new
        // AssetModelSource and discards any delegate set through setDelegate.
        delegate = new AssetModelSource();
    }

    public static TranslateModelSource getInstance() {
        return INSTANCE;
    }

    @Override
    public List<TranslateModel> loadModels(Context context) {
        return delegate.loadModels(context);
    }

    public void setDelegate(TranslateModelSource delegate){
        TranslateModelRepository.delegate = delegate;
    }
}
