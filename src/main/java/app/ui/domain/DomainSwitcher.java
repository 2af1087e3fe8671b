/*
 * Keeps the selected professional domain for translation, where 1 is medical, 2 is finance and
 * anything else is general. A static `domain` is loaded from the CACHE_DOMAIN preference,
 * defaulting to 0. Each instance holds its own `domainType`, an optional bound label and an
 * enabled flag. `updateDomain` reports a change, relabels the view and can post the value on the
 * event bus in an IntHolder. It never writes the static value; only `Companion.setDomain` updates
 * that value and persists it.
 */
package app.ui.domain;

import android.widget.TextView;

import app.translate.bean.IntHolder;
import app.translate.report2.TranslateReporter;
import app.util2.EventBusHelper;
import ocr.translate.Logger2;
import folder.cache.PreferenceManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 领域切换模块
 */
public final class DomainSwitcher {

    public static final Companion Companion = new Companion(null);
    /**
     * Read once, when the class is initialised; with no stored preference the domain is 0, which
     * shows the general label and gives an empty suffix.
     */
    public static int domain = PreferenceManager.getInstance().getInt("CACHE_DOMAIN", 0);
    @Nullable public TextView label;
    /**
     * Copied from the static value when the instance is built; later changes to the static value
     * don't reach instances that already exist.
     */
    public int domainType = DomainSwitcher.Companion.getDomain();
    public boolean enabled = true;

    public static final int getDomain() {
        return domain;
    }

    /**
     * Returns the current static value, so it follows every setDomain call rather than a fixed
     * default.
     */
    public static final int getDefaultDomain() { return getDomain(); }

    /**
     * Changes memory only; the preference stays stale unless Companion.setDomain is used instead.
     */
    public static final void setDomain(int domain) {
        DomainSwitcher.domain = domain;
    }

    public final int getDomainType() {
        return this.domainType;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void bindView(@NotNull TextView tv, int domain) {
        Intrinsics.checkParameterIsNotNull(tv, "tv");
        this.label = tv;
        // Passes false, so binding shows the label without posting on the event bus, though it
        // still reports if the value differs from domainType.
        this.updateDomain(domain, false);
    }

    public final void updateDomain(int domain, boolean broadcast) {
        // Must compare before domainType is overwritten below, otherwise the change report could
        // never fire.
        if (domain != this.domainType) {
            TranslateReporter.INSTANCE.reportEvent710();
        }

        this.domainType = domain;
        TextView textView = this.label;
        if (textView != null) {
            String text;
            // Unknown codes, including 0 and negatives, fall through to the general label.
            switch (domain) {
            case 1:
                text = "医学";
                break;
            case 2:
                text = "金融";
                break;
            default:
                text = "通用";
            }

            textView.setText(text);
        }

        // domainType equals the domain argument by now, so listeners receive exactly the value
        // passed in.
        if (broadcast) {
            IntHolder intHolder = new IntHolder();
            intHolder.setValue(this.domainType);
            EventBusHelper.post(intHolder);
        }

    }

    public final void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    @NotNull
    public final String getDomainSuffix(int domain) {
        String suffix;
        if (domain != 1) {
            if (domain != 2) {
                suffix = "";
            } else {
                suffix = "_finance";
            }
        } else {
            suffix = "_medical";
        }

        return suffix;
    }

    public static final class Companion {
        public Companion() {
        }

        public final int getDomain() {
            return DomainSwitcher.getDomain();
        }

        public final int getDefaultDomain() { return DomainSwitcher.getDomain(); }

        public final void setDomain(int domain) {
            DomainSwitcher.setDomain(domain);
            // Sets memory first, then stores the value read back, so the preference and the static
            // field always match after this call.
            Logger2.logDebugWithTag("zzzz", "设置领域为：" + domain);
            PreferenceManager.getInstance().putInt("CACHE_DOMAIN", DomainSwitcher.getDomain());
        }

        /**
         * Used by the static Companion initialiser with null; it just delegates to the no-argument
         * constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
