/*
 * Toast that writes its text into a TextView found inside whatever view is set. setView locates
 * that TextView and centers it horizontally, and setText writes to it, so setView must run before
 * setText.
 */
package com.evrovan.baselib.toast;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class BaseToast extends Toast {

  private TextView mMessageView;

  public BaseToast(Application context) {
    super(context);
  }

  /**
   * Searches depth-first in child order, so a nested group is searched fully before its later
   * siblings; the first TextView met wins, and null means there is none.
   */
  private static TextView findTextView(ViewGroup parent) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View v = parent.getChildAt(i);
      if (v instanceof TextView) {
        return (TextView) v;
      } else if (v instanceof ViewGroup) {
        TextView tv = findTextView((ViewGroup) v);
        if (tv != null) {
          return tv;
        }
      }
    }
    return null;
  }

  /**
   * Tries the view itself first, then a descendant with the platform message id, then any TextView
   * at all; a layout with none is rejected.
   */
  private static TextView getMessageView(View v) {
    if (v instanceof TextView) {
      return (TextView) v;
    }
    if (v.findViewById(android.R.id.message) instanceof TextView) {
      return (TextView) v.findViewById(android.R.id.message);
    }
    if (v instanceof ViewGroup) {
      TextView tv = findTextView((ViewGroup) v);
      if (tv != null) {
        return tv;
      }
    }
    throw new IllegalArgumentException("The layout must contain a TextView");
  }

  @Override
  public void setText(CharSequence s) {
    mMessageView.setText(s);
  }

  @Override
  public void setView(View view) {
    super.setView(view);
    mMessageView = getMessageView(view);
    mMessageView.setGravity(Gravity.CENTER_HORIZONTAL);
  }
}
