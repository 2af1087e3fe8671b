/*
 * Lets a web-hosted page get an image from the camera or the gallery, optionally crop it, and hand
 * back compressed bytes to the current `curHolder`; it also forwards third-party account binding
 * to `UnionLoginManager`. `chooseImage` shows a source dialog and stores the crop settings. The
 * chosen path asks for permissions and then starts an activity for result. `onActivityResult`
 * filters the request codes and compresses the image on a background thread. If cropping is
 * wanted, it launches a cropper, whose result comes back through `onActivityResult` again before
 * the bytes are delivered under "data". The `choosing` flag blocks new picks while a flow is in
 * progress.
 */
package com.evrovan.passportsdk.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.UnionLoginManager;
import com.evrovan.passportsdk.activity.contact.IWebInterface;
import com.evrovan.passportsdk.activity.helper.CropInfo;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.i.Action0;
import com.evrovan.passportsdk.permission.AndPermissionUtils;
import com.evrovan.passportsdk.util.BitmapUtil;
import com.evrovan.passportsdk.util.FileUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.view.SelectDialog;

import java.io.File;

public class WebSupportActivity extends SwipSupportActivity implements IWebInterface {
    /**
     * Request codes that tell the three `startActivityForResult` flows apart in
     * `onActivityResult`; results with any other code are left to the superclass.
     */
    public static final int TAKE_PHOTO_REQUEST_CODE = 4096;
    public static final int CHOICE_FROM_ALBUM_REQUEST_CODE = 4098;
    public static final int CROP_PHOTO_REQUEST_CODE = 4099;
    /**
     * Set by `startCrop` to the URI the cropper writes to, and read back through
     * `getCropOutputUri` when the crop result arrives; it holds nothing before a crop has been
     * launched.
     */
    private Uri cropOutputUri;// 裁剪完成后图片输出路径
    /**
     * File path under the cache directory where `startCrop` saves the compressed bytes so the
     * cropper can read them; set in `onCreate`.
     */
    public String cropCachePath;// 裁剪输入图片路径
    /**
     * Crop settings captured when the user taps a source in `chooseImage`; null, or `needCrop`
     * false, means the image is delivered uncropped.
     */
    public CropInfo cropInfo;
    /**
     * URI handed to the camera as `EXTRA_OUTPUT`; the photo is read back from here, not from the
     * result intent.
     */
    public Uri takePhotoUrl = null;
    public int type = 0;

    /**
     * Re-entry guard set when a source is picked. It is cleared on refusal, setup failure, non-OK
     * results, a missing holder and after delivery. It stays set while a crop is pending.
     */
    private boolean choosing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropCachePath = getCacheDir() + File.separator + "passport/passport_crop.png";
    }

    /**
     * 绑定第三方
     */
    @Override
    public void bindThird(final UnionLoginManager.SGABindRelationType type, String auiddata, final IResponseUIListener listener) {
        // Needs the logged-in entity from the factory; with none, the call returns silently and
        // the listener is never called.
        UserEntity entity = LoginManagerFactory.userEntity;
        if (entity == null) {
            return;
        }
        UnionLoginManager.getInstance(this, entity.getClientId(), LoginManagerFactory.userEntity.getClientSecret())
                .bindThirdAccount(this, auiddata, null, LoginManagerFactory.userEntity, type, listener);
    }

    /**
     * 选取相册上传
     */
    public void choiceFromAlbum() {
        // Permission gate: the first `Action0` runs when the storage permissions are granted, the
        // second when they are refused.
        AndPermissionUtils.requestPermission(this, 1, null, new Action0() {
            @Override
            public void call() {
                Intent intent;
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                WebSupportActivity.this.startActivityForResult(intent, CHOICE_FROM_ALBUM_REQUEST_CODE);
            }
        }, new Action0() {
            @Override
            public void call() {
                // Refusal releases the guard and reports result code -3 with no bundle, but only
                // to a holder still waiting on request 11269.
                choosing = false;
                ToastUtil.longToast(WebSupportActivity.this, ResourceUtil.getString(WebSupportActivity.this, "passport_error_permission_refused"));
                ViewHolder holder = curHolder;
                if (holder != null && holder.requestCode == 11269) {
                    holder.onResult(11269, -3, null);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void chooseImage(final CropInfo info) {
        // Taps that arrive while an earlier pick or crop is still in progress are ignored.
        if (choosing) {
            return;
        }
        new SelectDialog.Builder(this)
                .addSelector(ResourceUtil.getString(this, "passport_string_v2_take_photo"), new View.OnClickListener() {
                    public void onClick(View view) {
                        // `cropInfo` and the guard are set only when an option is tapped;
                        // cancelling the dialog leaves both as they were.
                        WebSupportActivity.this.cropInfo = info;
                        choosing = true;
                        WebSupportActivity.this.startCamera();
                    }
                }).addSelector(ResourceUtil.getString(this, "passport_string_v2_choose_from_gallery"), new View.OnClickListener() {
            public void onClick(View view) {
                WebSupportActivity.this.cropInfo = info;
                choosing = true;
                WebSupportActivity.this.choiceFromAlbum();
            }
        }).showCancel(ResourceUtil.getString(this, "passport_string_cancel")).create().show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("WebSupportActivity", "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (requestCode != TAKE_PHOTO_REQUEST_CODE
                && requestCode != CHOICE_FROM_ALBUM_REQUEST_CODE
                && requestCode != CROP_PHOTO_REQUEST_CODE) {
            return;
        }
        ViewHolder holder = curHolder;
        // A result with no holder waiting on 11269 is discarded; only the guard is reset.
        if (holder == null || holder.requestCode != 11269) {
            choosing = false;
            return;
        }
        // A cancelled or failed pick is forwarded with its own result code and a null bundle.
        if (resultCode != RESULT_OK) {
            holder.onResult(11269, resultCode, null);
            choosing = false;
            return;
        }

        // Compression and file I/O run off the main thread, so `holder.onResult` is called from
        // this background thread.
        new Thread(
                new Runnable() {
                    public void run() {
                        Bundle bundle = new Bundle();
                        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
                            byte[] bytes = BitmapUtil.compress(WebSupportActivity.this, takePhotoUrl, false, 60);
                            // When a crop was launched, delivery is deferred to the
                            // `CROP_PHOTO_REQUEST_CODE` result, and `choosing` stays true until
                            // then.
                            if (cropIfNeeded(WebSupportActivity.this, bytes, cropInfo)) {
                                return;
                            }
                            // If compression gave no bytes, an empty bundle is still delivered
                            // with `RESULT_OK`.
                            if (bytes != null) {
                                bundle.putByteArray("data", bytes);
                            }
                        } else if (requestCode == CHOICE_FROM_ALBUM_REQUEST_CODE) {
                            final Uri originalUri = data.getData();
                            byte[] bytes = BitmapUtil.compress(WebSupportActivity.this, originalUri, false, 60);
                            if (cropIfNeeded(WebSupportActivity.this, bytes, cropInfo)) {
                                return;
                            }
                            if (bytes != null) {
                                bundle.putByteArray("data", bytes);
                            }
                        } else if (requestCode == CROP_PHOTO_REQUEST_CODE) {
                            // The cropped file is read back from the URI `startCrop` stored,
                            // compressed at quality 100 instead of the 60 used for uncropped
                            // images.
                            byte[] bytes = BitmapUtil.compress(WebSupportActivity.this, getCropOutputUri(WebSupportActivity.this), false, 100);
                            if (bytes != null) {
                                bundle.putByteArray("data", bytes);
                            }
                        }
                        // `curHolder` is read again at delivery time instead of reusing the holder
                        // checked before the thread started.
                        ViewHolder holder = curHolder;
                        holder.onResult(11269, resultCode, bundle);
                        choosing = false;
                    }
                }).start();
    }

    public void startCamera() {
        AndPermissionUtils.requestPermission(this, 1, null, new Action0() {
            @Override
            public void call() {
                try {
                    // Cleared first so a failed setup does not leave an earlier photo's URI
                    // behind.
                    takePhotoUrl = null;
                    // 指定调用相机拍照后照片的储存路径
                    File file = new File(WebSupportActivity.this.getExternalCacheDir(), "passport/image.jpg");
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        FileUtils.forceCreateFile(file, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String file_provider = LoginManagerFactory.userEntity == null ? "" : LoginManagerFactory.userEntity.getFileProviderAuthorities();
                        takePhotoUrl = FileProvider.getUriForFile(WebSupportActivity.this, file_provider, file);
                    } else {
                        takePhotoUrl = Uri.fromFile(file);
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUrl);
                    WebSupportActivity.this.startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                    choosing = false;
                    ToastUtil.longToast(WebSupportActivity.this, ResourceUtil.getString(WebSupportActivity.this, "passport_error_other"));
                    ViewHolder holder = curHolder;
                    if (holder != null && holder.requestCode == 11269) {
                        holder.onResult(11269, -3, null);
                    }
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                choosing = false;
                ToastUtil.longToast(WebSupportActivity.this, ResourceUtil.getString(WebSupportActivity.this, "passport_error_permission_refused"));
                ViewHolder holder = curHolder;
                if (holder != null && holder.requestCode == 11269) {
                    holder.onResult(11269, -3, null);
                }
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * 调用图片裁剪，如果未传裁剪参数，则直接返回原图
     */
    public static boolean cropIfNeeded(WebSupportActivity activity, byte[] bytes, CropInfo cropInfo) {
        // True means the cropper was launched and the caller must not deliver yet; false means the
        // bytes should be delivered as they are.
        return activity.startCrop(bytes, cropInfo);
    }

    /**
     * 启动裁剪功能
     */
    private boolean startCrop(final byte[] bytes, final CropInfo cropInfo) {
        // No crop is done when there are no bytes, no crop settings, or `needCrop` is false.
        if (bytes == null || cropInfo == null || !cropInfo.needCrop) {
            return false;
        }
        // Output file for the cropper, recreated empty so an earlier crop cannot be read back by
        // mistake.
        File file = new File(this.getCacheDir(), "passport/image_crop.jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileUtils.forceCreateFile(file, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The input is written to `cropCachePath`; an empty path means the save failed and the
        // caller falls back to the uncropped bytes.
        String path = BitmapUtil.saveImage(this, cropCachePath, bytes);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        //判断是否是AndroidN以及更高的版本
        Uri outUri;
        // On N and later, both source and output go through `FileProvider` with read/write grants.
        // The output URI is also put in `ClipData`, because grant flags apply to the data and
        // `ClipData` URIs, not to extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String file_provider = LoginManagerFactory.userEntity == null ? "" : LoginManagerFactory.userEntity.getFileProviderAuthorities();
            outUri = FileProvider.getUriForFile(this, file_provider, new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropOutputUri = FileProvider.getUriForFile(this, file_provider, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropOutputUri));
        } else {
            outUri = Uri.fromFile(new File(path));
            cropOutputUri = Uri.fromFile(file);
        }
        //设置裁剪源
        intent.setDataAndType(outUri, "image/*");
        // 发送裁剪信号
        intent.putExtra("crop", "true");
        // 设置宽高比例
        int x = cropInfo == null ? 1 : cropInfo.aspectX;
        int y = cropInfo == null ? 1 : cropInfo.aspectY;
        // Aspect values below 1 are raised to 1, which also keeps the division for `outputY` away
        // from zero.
        if (x < 1) {
            x = 1;
        }
        if (y < 1) {
            y = 1;
        }
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        // 设置裁剪图片宽高
        int size = 250;
        intent.putExtra("outputX", size);
        // Width is fixed at 250 and height follows the ratio with integer division: aspectX 4 and
        // aspectY 3 give 250*3/4 = 187.
        intent.putExtra("outputY", size * y / x);

        intent.putExtra("scale", true);
        // With `return-data` false, the cropper writes to `EXTRA_OUTPUT` instead of returning a
        // bitmap, which is why the result is read from `cropOutputUri`.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        // 开启一个带有返回值的Activity，请求码为CROP_PHOTO_REQUEST_CODE
        startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
        // Tells `cropIfNeeded` the result will arrive later in `onActivityResult`.
        return true;
    }

    /**
     * Static accessor used by the background runnable in `onActivityResult` to reach the private
     * output URI.
     */
    public static Uri getCropOutputUri(WebSupportActivity activity) {
        return activity.cropOutputUri;
    }
}
