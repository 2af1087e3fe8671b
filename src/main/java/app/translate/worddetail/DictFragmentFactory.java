/*
 * Chooses which dictionary fragment type shows a DictBean, keyed by the dictionary's display name.
 * A single shared instance is exposed for callers.
 */
package app.translate.worddetail;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.texttranslate.data.bean.DictBean;
import com.evrovan.translator.texttranslate.worddetail.chinese.NewCenturyFragment;
import com.evrovan.translator.texttranslate.worddetail.commonused.CommonDictFragment;
import com.evrovan.translator.texttranslate.worddetail.commonused.JaKoDictFragment;
import com.evrovan.translator.texttranslate.worddetail.oxford.OxfordFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DictFragmentFactory {
    public static final DictFragmentFactory instance = new DictFragmentFactory();

    @Nullable
    public final BaseFragment createFragment(@NotNull String dictName, @NotNull DictBean data,
                                             boolean isReverse) {
        BaseFragment fragment;

        // A String switch matches with equals, so the name must match a case exactly. Any other
        // name falls back to the common fragment, which receives isReverse directly.
        switch (dictName) {
        case "\u725b\u6d25":
            // Here isReverse becomes a mode string: "1" when true and "2" when false.
            fragment = OxfordFragment.Companion.createFragment(data.getOxfordBean(), isReverse ? "1" : "2");
            break;
        case "\u4e2d\u65e5\u7b80\u660e":
        // These two names share one case and get the same fragment, built from the whole bean.
        case "\u4e2d\u97e9\u7b80\u660e":
            fragment = JaKoDictFragment.Companion.create(data);
            break;
        case "\u65b0\u4e16\u7eaa\u6c49\u82f1":
            fragment = NewCenturyFragment.Companion.newInstance(data.getOxfordBean());
            break;
        default:
            fragment = CommonDictFragment.Companion.createFragment(data, isReverse);
        }

        return fragment;
    }
}
