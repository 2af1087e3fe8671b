/*
 * Dictionary data bean identified by the fixed tag string that getTag returns. It declares no
 * fields of its own.
 */
package dict.aiexplain;

import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AiCalcDataBean extends AbsDictDataBean {

    public AiCalcDataBean() {
    }

    public final void setNote(@Nullable String note) {
    }

    @Override
    @NotNull
    public String getTag() {
        return "AI计算说明";
    }
}
