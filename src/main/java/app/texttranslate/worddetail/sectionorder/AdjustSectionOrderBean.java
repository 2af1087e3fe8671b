/*
 * A dictionary data bean whose only member returns a fixed tag string from getTag.
 */
package app.texttranslate.worddetail.sectionorder;

import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;

import org.jetbrains.annotations.NotNull;

public final class AdjustSectionOrderBean extends AbsDictDataBean {

    @Override
    @NotNull
    public String getTag() {
        return "调整板块顺序";
    }

}
