package app.guide2;

import androidx.annotation.NonNull;

import java.util.Arrays;

import app.network.ResponseCallback;
import app.network.TranslateApi;
import folder.cache.PreferenceManager;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

public class GuideLoader {

    /**
     * Reads the comma-separated MD5 list saved under GUIDE_MD5 and sends it with 8 to checkImageMd5s. The reply
     * arrives as a GuideConfig.
     */
    public void load() {
        //拿到本地md5列表
        String md5sLocal = PreferenceManager.getInstance().getString("GUIDE_MD5");
        //发出请求
        TranslateApi.checkImageMd5s(md5sLocal == null ? null : Arrays.asList(md5sLocal.split(",")), 8, new ResponseCallback<GuideConfig>() {
            @Override
            public void onSuccess(@NonNull GuideConfig result, NetworkRequest request) {
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {

            }
        });
    }
}
