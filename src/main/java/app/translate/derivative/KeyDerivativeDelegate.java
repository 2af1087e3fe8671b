/*
 * Reuses DerivativeDelegate's binding and layout unchanged and differs only in its module tag,
 * which is the same text as the title the parent shows when from is 2.
 */
package app.translate.derivative;

import com.evrovan.translator.R;
import org.jetbrains.annotations.NotNull;

public final class KeyDerivativeDelegate extends DerivativeDelegate {

    public KeyDerivativeDelegate(@NotNull String con) {
        super(con);
    }

    @Override
    @NotNull
    public String getModuleTag() {
        return "必考派生词";
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_delegate_derivative;
    }

}
