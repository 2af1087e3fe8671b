package app.translate.format;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.format.SpanUtils;

import i.d0.e_2;
import i.d0.o_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers that add colour, bold and click spans to text.
 */
public final class SpanStyler {
   public static final SpanStyler instance = new SpanStyler();
   
   // Splits the text at each divider and makes every part a clickable lookup
   public final void applyDividers(@NotNull String divider, @NotNull TextView textView) {
      Context context = textView.getContext();
      CharSequence text = textView.getText();
      if (text != null) {
         // Nothing happens when the TextView has no text or no parts come back.
         List parts = o_2.m0(text, new String[]{divider}, false, 0, 6, null);
         if (parts != null) {
            SpanUtils utils = SpanUtils.with(textView);
            int index = 0;

            // Each part is blue and clickable. Between parts the divider is put back in grey with
            // a space on each side, and none follows the last part: "a" and "b" with "/" read "a /
            // b".
            for (int size = parts.size(); index < size; ++index) {
               utils.append((CharSequence) parts.get(index));
               utils.setForegroundColor(context.getResources().getColor(R.color.text_blue_color));
               // The span keeps its index and the whole list so that a click can look up its own
               // part.
               utils.setClickSpan(new DividerClickSpan(index, parts, textView, context, divider));
               if (index < parts.size() - 1) {
                  utils.append(" " + divider + " ");
                  utils.setForegroundColor(context.getResources().getColor(R.color.news_grey));
               }
            }
            
            utils.create();
         }
      }
   }
   
   // Bolds and darkens the text between the first '<' and the first '>'
   @NotNull
   public final CharSequence styleAngleBrackets(@NotNull CharSequence infoText) {
      // Only text with a '<' later followed by '>' is changed; anything else is returned as is.
      if ((new e_2("<.+>")).a(infoText)) {
         SpannableStringBuilder builder = new SpannableStringBuilder(infoText);
         // The +1 keeps the '<' outside the span, and the end stops before '>', so "<sb>" styles
         // only "sb". StyleSpan(1) is bold.
         builder.setSpan(new StyleSpan(1), o_2.O(infoText, '<', 0, false, 6, null) + 1, o_2.O(infoText, '>', 0, false, 6, null), 33);
         ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
         builder.setSpan(colorSpan, o_2.O(infoText, '<', 0, false, 6, null) + 1, o_2.O(infoText, '>', 0, false, 6, null), 33);
         infoText = builder;
      }
      
      return infoText;
   }
}
