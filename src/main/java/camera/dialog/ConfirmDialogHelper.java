/*
 * Shows a centered confirmation dialog that cannot be cancelled, built from a custom layout. It
 * has a message, an optional title, optional confirm text, and two buttons that each run an
 * optional callback and then dismiss. The builder is created on the first call and reused
 * afterwards, so later dialogs are built with the context and style of that first call.
 */
package camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evrovan.translator.R;

import app.util3.DensityUtils;

public class ConfirmDialogHelper {

    public AlertDialog.Builder builder;

    public void showConfirmDialog(Context context, String title, String message, String btnText, final View.OnClickListener confirmListener,final View.OnClickListener cancelListener){
        if(builder == null){
            builder = new AlertDialog.Builder(context, R.style.custom_dialog);
        }
        final View view= LayoutInflater.from(context).inflate(R.layout.qweather_dialog2, null);
        TextView titleTv = view.findViewById(R.id.qwea_title_dialog);
        TextView messageTv = view.findViewById(R.id.qwea_dialog_msg);
        messageTv.setText(message);
        TextView confirmBtn = view.findViewById(R.id.qwea_bt_dialog_accept);
        TextView cancelBtn = view.findViewById(R.id.qwea_bt_dialog_reject);

        // The content view and width are applied to the window after show(), replacing what the
        // builder would lay out.
        Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is fixed at 280 dp, converted to pixels for the current screen density.
        lp.width = DensityUtils.dpToPx(context,280);
        dialog.getWindow().setAttributes(lp);
        // Back presses and outside touches don't close it; only the two buttons do.
        dialog.setCancelable(false);

        // A null or empty label keeps the button text from the layout.
        if(!TextUtils.isEmpty(btnText)){
            confirmBtn.setText(btnText);
        }

        // The title is made visible only when one is given; otherwise it keeps the visibility set
        // in the layout.
        if (!TextUtils.isEmpty(title)){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog showing.
                if(confirmListener != null)
                    confirmListener.onClick(v);
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelListener != null)
                    cancelListener.onClick(v);
                dialog.dismiss();
            }
        });

    }
}
