/*
 * Clickable span for one part of divider-split text; a tap starts NormalStackTranslateActivity
 * with that part.
 */
package app.translate.format;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.ui.domain.DomainSwitcher;

import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DividerClickSpan extends ClickableSpan {
   public final int position;
   public final List parts;
   public final Context context;
   
   public DividerClickSpan(int position, List parts, TextView textView, Context context, String divider) {
      this.position = position;
      this.parts = parts;
      this.context = context;
   }
   
   @Override
   public void onClick(@NotNull View widget) {
      // position must index parts, whose elements must be Strings; the language codes and the 6
      // are the same for every tap.
      JumpTranslateInfo info = new JumpTranslateInfo("en", "zh-CHS", 6, (String) this.parts.get(this.position), "", false);
      NormalStackTranslateActivity.Companion.start(this.context, info, DomainSwitcher.Companion.getDomain());
   }
   
   @Override
   public void updateDrawState(@NotNull TextPaint ds) {
      // super is not called, so ClickableSpan's link colour and underline are skipped and the
      // colour set by the caller shows.
      ds.setUnderlineText(false);
   }
}
