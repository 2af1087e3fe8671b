/*
 * Locates a word in text, optionally under case variants, and lays caller-supplied spans at each
 * hit; it also strips bracketed notes and styles tagged segments. highlight gets start indexes
 * from findMatches, which gathers them through addMatches and indexesOf into a set, so a start
 * found by two variants is styled once. isWordBounded takes part only when indexesOf is asked for
 * whole words.
 */
package app.translate.format;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import ocr.translate.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HighlightMatcher {
   /**
    * Shared instance; the constructor is public, so separate instances can also be made.
    */
   public static HighlightMatcher instance = new HighlightMatcher();
   // Bracketed notes and usage labels stripped from dictionary text
   public static String[] patterns;
   
   static {
      patterns = new String[]{"\\[[^\\]]+\\]", "［[^］]+］", "\\([^)]*\\)", "figurative[ ]*〈喻〉", "N.[ ]*Amer.[ ]*〈北美〉", "humorous[ ]*〈幽默〉", "figurative 〈喻〉", "informal[ ]*〈非正式〉", "dated[ ]*〈旧〉", "archaic[ ]*〈古〉"};
   }
   
   public HighlightMatcher() {
      new ArrayList<>();
   }
   
   public static HighlightMatcher getInstance() {
      return instance;
   }
   
   /**
    * Case-sensitive and overlapping, since indexesOf resumes one past each hit: "aa" in "aaa" adds
    * 0 and 1.
    */
   public final void addMatches(String text, CharSequence word, Set<Integer> matches) {
      List<Integer> indexes = this.indexesOf(text, word.toString(), false);
      if (indexes != null && indexes.size() > 0) {
         matches.addAll(indexes);
      }
   }
   
   public CharSequence highlight(CharSequence text, CharSequence word, boolean keepFirstLetterCase, boolean keepWholeCase, HighlightMatcher.SpanSource spanSource) {
      if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(word)) {
         Set<Integer> matches = this.findMatches(text, word, keepFirstLetterCase, keepWholeCase);
         SpannableStringBuilder builder = new SpannableStringBuilder(text);
         if (matches.size() > 0) {
            for (Integer match : matches) {
               int start = match;
               // getSpans is called per match and should yield new objects, since setting an
               // already attached span only moves it to the latest match.
               Object[] spans = spanSource.getSpans();
               if (spans != null && spans.length > 0) {
                  for (Object span : spans) {
                     builder.setSpan(span, start < 0 ? 0 : start, word.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                  }
               }
            }
         }
         
         return builder;
      } else {
         return text;
      }
   }
   
   public String stripBrackets(@NonNull String text) {
      String[] regexes = patterns;
      // Patterns run in array order, each removing all its matches: "go (away) [v]" loses "[v]"
      // first, then "(away)", leaving "go  ".
      for (String regex : regexes) {
         text = text.replaceAll(regex, "");
      }
      
      return text;
   }
   
   // Styles every part between startTag and endTag, dropping the tags themselves
   public SpannableStringBuilder styleSegments(String text, int style, String startTag, String endTag) {
      if (TextUtils.isEmpty(text)) {
         return new SpannableStringBuilder();
      }
      SpannableStringBuilder builder = new SpannableStringBuilder();
      int end;
      // Each pass appends the text before startTag, styles what lies up to endTag and resumes
      // after endTag: "a{x}c" with "{" and "}" gives "axc" with x styled.
      for (; text.contains(startTag); text = text.substring(end + endTag.length(), text.length())) {
         int start = text.indexOf(startTag);
         builder.append(text.subSequence(0, start));
         end = text.indexOf(endTag);
         // A missing endTag styles everything after startTag and ends the loop, so "a{x" gives
         // "ax".
         if (end == -1) {
            end = text.length();
         }
         
         SpannableStringBuilder segment = new SpannableStringBuilder(text.subSequence(start + startTag.length(), end));
         segment.setSpan(new StyleSpan(style), 0, segment.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
         builder.append(segment);
         if (end == text.length()) {
            text = "";
            break;
         }
      }
      
      builder.append(text);
      return builder;
   }
   
   /**
    * Always tries the word as given; unless keepFirstLetterCase, also its first letter upper- and
    * lower-cased; unless keepWholeCase, also all-upper and all-lower, skipping variants equal to
    * the word. For "Apple" with both flags false it searches "Apple", "apple", "APPLE" and "apple"
    * again, which the set absorbs.
    */
   public final Set<Integer> findMatches(CharSequence text, CharSequence word, boolean keepFirstLetterCase, boolean keepWholeCase) {
      Set<Integer> matches = new HashSet<>(5);
      String source = text.toString();
      String target = word.toString();
      this.addMatches(source, target, matches);
      if (!keepFirstLetterCase) {
         if (target.length() > 1) {
            String capitalized = ("" + target.charAt(0)).toUpperCase() + target.substring(1);
            if (!target.equals(capitalized)) {
               this.addMatches(source, capitalized, matches);
            }
            
            String decapitalized = ("" + target.charAt(0)).toLowerCase() + target.substring(1);
            if (!target.equals(decapitalized)) {
               this.addMatches(source, decapitalized, matches);
            }
         } else if (source.equalsIgnoreCase(target)) {
            matches.add(0);
         }
      }
      
      if (!keepWholeCase) {
         String upper = target.toUpperCase();
         if (!target.equals(upper)) {
            this.addMatches(source, upper, matches);
         }
         
         String lower = target.toLowerCase();
         if (!target.equals(lower)) {
            this.addMatches(source, lower, matches);
         }
      }
      
      return matches;
   }
   
   public boolean isLetter(char c) {
      return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
   }
   
   /**
    * True when no ASCII letter touches the match on either side; reading before index 0 or past
    * the end throws, which is caught and counted as a boundary, so "cat" at 1 in "scat" fails on
    * 's'.
    */
   public final boolean isWordBounded(int index, String text, String word) {
      int length = word.length();
      boolean bounded = true;
      boolean startBounded;
      
      try {
         startBounded = !this.isLetter(text.charAt(index - 1));
      } catch (Exception e) {
         Logger2.logDebugWithTag("FormatStrategy", "first or last case match");
         startBounded = true;
      }
      
      boolean endBounded;
      
      try {
         endBounded = !this.isLetter(text.charAt(index + length));
      } catch (Exception e) {
         Logger2.logDebugWithTag("FormatStrategy", "first or last case match");
         endBounded = true;
      }
      
      if (!startBounded || !endBounded) {
         bounded = false;
      }
      
      return bounded;
   }
   
   /**
    * With wholeWord, only bounded hits stay: "cat" in "cat scat" yields 0 but not 5.
    */
   public final List<Integer> indexesOf(String text, String word, boolean wholeWord) {
      int index = text.indexOf(word);
      List<Integer> indexes = new ArrayList<>();
      for (; index != -1; index = text.indexOf(word, index + 1)) {
         if (!wholeWord || this.isWordBounded(index, text, word)) {
            indexes.add(index);
         }
      }
      
      return indexes;
   }
   
   /**
    * Supplies the span objects laid over each match; highlight calls it once per match.
    */
   public interface SpanSource {
      Object[] getSpans();
   }
}
