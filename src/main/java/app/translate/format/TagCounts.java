/*
 * Process-wide, insertion-ordered map from tag name to count; the getter returns the static map
 * itself, not a copy.
 */
package app.translate.format;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class TagCounts {
   public static final TagCounts instance = new TagCounts();
   @NotNull
   public static Map<String, Integer> counts = new LinkedHashMap<>();
   
   @NotNull
   public final Map<String, Integer> getCounts() {
      return counts;
   }
}
