/*
 * One shared instance, created when the class loads.
 */
package ocr.languages;

import org.jetbrains.annotations.NotNull;

public class DefaultOcrSource extends ChineseOcrModelSource {
    @NotNull
    public static final DefaultOcrSource instance = new DefaultOcrSource();
}
