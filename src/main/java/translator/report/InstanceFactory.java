/*
 * Function object with no parameters whose invoke builds a new TranslatorReporter. Its shared
 * INSTANCE is what TranslatorReporter's lazy singleton calls to create its value.
 */
package translator.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * TranslatorReporter实例化工厂，供单例的延迟初始化使用
 */
public final class InstanceFactory extends Lambda<TranslatorReporter> implements Function0<TranslatorReporter> {

    /**
     * 完成实例化
     * @return TranslatorReporter
     */
    @Override
    @NotNull
    public final TranslatorReporter invoke() {
        return new TranslatorReporter(null);
    }

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
        // The arity 0 matches Function0.
        super(0);
    }
}
