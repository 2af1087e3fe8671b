/*
 * Contract for language-picker data: the item list, group names, saving the selection and the
 * currently selected language.
 */
package lan.provider;

import app.language.picker.LanguageInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LanProvider {
    //语言内容,包含分组
    @NotNull
    List<LanguageInfo> getLanList();

    //分组名称
    @NotNull
    List<String> getLanNames();

    void saveLan();

    //当前选中的语言
    @NotNull
    LanguageInfo getLanInfo();
}
