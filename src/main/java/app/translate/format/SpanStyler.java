/*
 * Styling helpers for TextViews and text. applyDividers rebuilds a view's text as clickable,
 * coloured parts joined by a grey divider, each part's click handled by DividerClickSpan;
 * styleAngleBrackets bolds and darkens the first angle-bracketed stretch of a text.
 */
package app.translate.format;

import android.graphics.Typeface;
import android.text.Spanned;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.format.SpanUtils;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SpanStyler {
   public static final SpanStyler instance = new SpanStyler();
   
   // Splits the text at each divider and makes every part a clickable lookup
   public final void applyDividers(@NotNull String divider, @NotNull TextView textView) {
      Context context = textView.getContext();
      CharSequence text = textView.getText();
      if (text != null) {
         // Splits case-sensitively with no limit, so every divider counts and empty parts are
         // kept: "a|b|" on "|" gives "a", "b" and "".
         List parts = StringsKt.split(text, new String[]{divider}, false, 0);
         if (parts != null) {
            SpanUtils utils = SpanUtils.with(textView);
            int index = 0;

            for (int size = parts.size(); index < size; ++index) {
               utils.append((CharSequence) parts.get(index));
               utils.setForegroundColor(context.getResources().getColor(R.color.text_blue_color));
               // Each span gets the whole parts list and its own index, so a tap looks up exactly
               // this part.
               utils.setClickSpan(new DividerClickSpan(index, parts, textView, context, divider));
               // The divider is re-added with a space each side, between parts only, so "a|b"
               // shows as "a | b" with a grey divider.
               if (index < parts.size() - 1) {
                  utils.append(" " + divider + " ");
                  utils.setForegroundColor(context.getResources().getColor(R.color.news_grey));
               }
            }
            
            utils.create();
         }
      }
   }
   
   // Bolds and darkens the text between the first '<' and the next '>' after it
   @NotNull
   public final CharSequence styleAngleBrackets(@NotNull CharSequence infoText) {
      // Needs a '<' followed by at least one character and a later '>' on the same line; otherwise
      // the input is returned untouched.
      if ((new Regex("<.+>")).containsMatchIn(infoText)) {
         SpannableStringBuilder builder = new SpannableStringBuilder(infoText);
         // The +1 keeps the '<' outside the span, and the end stops before '>', so "<sb>" styles
         // only "sb".
         builder.setSpan(new StyleSpan(Typeface.BOLD), StringsKt.indexOf(infoText, '<', 0, false) + 1, StringsKt.indexOf(infoText, '>', StringsKt.indexOf(infoText, '<', 0, false), false), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
         builder.setSpan(colorSpan, StringsKt.indexOf(infoText, '<', 0, false) + 1, StringsKt.indexOf(infoText, '>', StringsKt.indexOf(infoText, '<', 0, false), false), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         infoText = builder;
      }
      
      return infoText;
   }
}
