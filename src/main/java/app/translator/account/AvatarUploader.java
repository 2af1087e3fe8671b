/*
 * Runs the avatar change flow for the account screen in four steps. startPick opens an image
 * chooser, and the host forwards its result to onActivityResult. onPickResult then saves the
 * chosen picture as a JPEG and launches a square crop. uploadCroppedAvatar finally checks and
 * compresses the cropped image and uploads it. The two request codes route the results, and
 * imageHelper keeps the pick and crop files between the two activity results. uploadCallback
 * reports the upload outcome by updating the screen's loading state, showing a toast and reporting
 * to SettingReporter.
 */
package app.translator.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.evrovan.translator.hegui.AccountInfoActivity;

import app.login2.LoginSogouManager;
import app.login2.ResponseUIListenerAdapter;
import app.profile2.AvatarTempFiles;
import app.core.translator.profile2.setting.SettingReporter;
import app.ui.BitmapUtils;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class AvatarUploader {
    @NotNull
    public final AccountInfoActivity getActivity() {
        return this.activity;
    }

    /**
     * Set to 50 and 51 in the constructor; onActivityResult tells pick and crop results apart only
     * by these, so they must not clash with other request codes of the host activity.
     */
    public final int requestPick;
    public final int requestCrop;
    public final AvatarTempFiles imageHelper;
    public final ResponseUIListenerAdapter uploadCallback;
    @NotNull
    public AccountInfoActivity activity;

    /**
     * From Android N on, the file is shared through the FileProvider authority packageName +
     * ".fileProvider", and read/write access is granted to every activity that resolves the
     * intent, so the intent must already carry its action. Older versions get a plain file Uri.
     */
    public final Uri buildImageUri(Activity activity, File imageFile, Intent intent) {

        Uri cameraUri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileProvider", imageFile);

            List<ResolveInfo> resInfoList = activity.getPackageManager().
                    queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfoList != null) {
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, cameraUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
        } else {
            cameraUri = Uri.fromFile(imageFile);
        }

        return cameraUri;
    }

    public AvatarUploader(@NotNull AccountInfoActivity accountActivity) {
        this.activity = accountActivity;

        requestPick = 50;
        requestCrop = 51;

        imageHelper = new AvatarTempFiles();

        uploadCallback = new ResponseUIListenerAdapter() {
            @Override
            public void onFail(int i, @Nullable String str) {
                super.onFail(i, str);
                activity.hideLoading();
                // A non-empty server message is appended to the toast unless the code is -99,
                // which gets the short message.
                if (!TextUtils.isEmpty(str) && i != -99) {
                    activity.showToast("头像上传失败，" + str);
                } else {
                    activity.showToast("头像上传失败");
                }
                SettingReporter.Companion.getInstance().reportAccountBind();
            }

            @Override
            public void onSuccess(@Nullable JSONObject jSONObject) {
                super.onSuccess(jSONObject);
                activity.updateUserUI();
                activity.hideLoading();
                activity.showToast("头像上传成功");
                SettingReporter.Companion.getInstance().reportNicknameEdit();
            }
        };
    }

    public final void pickImage(@NotNull Activity activity) {
        startPick(activity);
    }

    /**
     * Returns true when the code is one of the two owned here and the result was handled, false so
     * the host can handle any other request.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data, @NotNull Activity activity) {
        if (requestCode == requestPick) {
            onPickResult(resultCode, data, activity);
        } else if (requestCode == requestCrop) {
            uploadCroppedAvatar(resultCode, data, activity);
        } else {
            return false;
        }
        return true;
    }

    /**
     * A null intent or Uri, or any exception while decoding or saving, just ends the flow with no
     * toast; the picture is re-encoded as JPEG at quality 80 into the pick file before cropping.
     */
    public final void onPickResult(int resultCode, Intent data, Activity activity) {
        Bitmap bitmap;
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                    imageHelper.createPickFile();
                    File pickFile = imageHelper.getPickFile();
                    if (pickFile != null) {
                        BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, pickFile.getAbsolutePath(), 80);
                        startCrop(pickFile, activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void uploadCroppedAvatar(int resultCode, Intent data, Activity activity) {
        File file;
        Bitmap bitmap;
        byte[] resultAvatar;
        // fail stays true unless the upload starts, so a missing file, an undecodable image or a
        // rejected ratio is reported to SettingReporter; only the ratio case also shows a toast.
        boolean fail = true;
        String toast = null;
        file = imageHelper.getCropFile();
        if (file != null) {
            bitmap = BitmapUtils.decodeFileSafe(file);
                // The ratio uses integer division: 1009x10 gives 100 and passes, while 1011x10
                // gives 101 and is rejected.
                if (bitmap != null) {
                    // Reject images that are far too long or too narrow
                    if ((Math.max(bitmap.getWidth(), bitmap.getHeight()) / Math.min(bitmap.getWidth(), bitmap.getHeight())) > 100) {
                        toast = "图片尺寸不符合标准，换一张试试吧";
                    } else {
                        resultAvatar = BitmapUtils.compressToLimit(3072, bitmap, Bitmap.CompressFormat.JPEG);
                        fail = false;
                        this.activity.showLoading();
                        LoginSogouManager.getInstance().uploadAvatar(activity, resultAvatar, uploadCallback);
                    }
                }
        }
        if (fail) {
            SettingReporter.Companion.getInstance().reportAccountBind();
        }
        if (toast != null) {
            this.activity.showToast(toast);
        }
    }

    public final void startPick(Activity activity) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestPick);
    }

    /**
     * Returns true when no crop file was obtained and nothing started, false once the crop
     * activity launched; buildImageUri is called after the intent is complete so its resolve query
     * sees the crop action.
     */
    public final boolean startCrop(File imageFile, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        boolean fail = true;
        imageHelper.createCropFile();
        File cropImageFile = imageHelper.getCropFile();
        if (cropImageFile != null) {
            intent.putExtra("output", Uri.fromFile(cropImageFile));
            intent.setDataAndType(buildImageUri(activity, imageFile, intent), "image/*");
            activity.startActivityForResult(intent, requestCrop);
            fail = false;
        }
        return fail;
    }
}
