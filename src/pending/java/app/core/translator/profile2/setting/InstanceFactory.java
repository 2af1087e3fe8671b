package app.core.translator.profile2.setting;

import i.y.c.a;
import i.y.d.k_2;

import org.jetbrains.annotations.NotNull;

public final class InstanceFactory extends k_2 implements a<SettingReporter> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    @NotNull
    public final SettingReporter invoke() {
        return new SettingReporter(null);
    }

    public InstanceFactory() {
        super(0);
    }
}
