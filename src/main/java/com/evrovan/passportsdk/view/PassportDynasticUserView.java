/*
 * Lays out a default avatar and a single-line nickname in a centred column, then, if the user has
 * an avatar address, downloads it and swaps it in when it arrives. Callers attach the click to the
 * image returned by getFrontIv.
 */
package com.evrovan.passportsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.entity.UserInfoEntity;
import com.evrovan.passportsdk.http.ImageDownloadTask;
import com.evrovan.passportsdk.http.ImageDownloaderListener;
import com.evrovan.passportsdk.util.ResourceUtil;

/**
 * A user another app has logged in, as the single sign-on page shows it: the avatar (tapped to go
 * on as this user) above the nickname.
 */
public class PassportDynasticUserView extends LinearLayout {

    private final ImageView frontIv;
    private final TextView nameTv;

    public PassportDynasticUserView(Context context, UserInfoEntity userInfo) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        frontIv = new ImageView(context);
        int avatar = ResourceUtil.getDrawableId(context, "passport_default_avatar");
        // With an id of 0 no default image is set, so the avatar stays blank until a download
        // fills it.
        if (avatar != 0) {
            frontIv.setImageResource(avatar);
        }
        // 64 dp in pixels, square: at density 3 the avatar is 192 by 192 px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        addView(frontIv, new LayoutParams(size, size));
        nameTv = new TextView(context);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setSingleLine(true);
        // A long nickname is cut to one line ending in an ellipsis.
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A null user leaves the name empty and the default avatar in place.
        if (userInfo != null) {
            nameTv.setText(userInfo.getUniqname());
            if (!TextUtils.isEmpty(userInfo.getAvataurl())) {
                new ImageDownloadTask(userInfo.getAvataurl(), new ImageDownloaderListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // A null bitmap or a failed download leaves the default avatar showing.
                        if (bitmap != null) {
                            frontIv.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                    }
                }, "").execute(0);
            }
        }
    }

    /**
     * The avatar, which takes the click.
     */
    public ImageView getFrontIv() {
        return frontIv;
    }
}
