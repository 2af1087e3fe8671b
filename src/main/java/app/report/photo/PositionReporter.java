/*
 * Reports startup and position-related events to the shared dataHelper, each passing "4", an event
 * code and either a position string or a menu tag to buildLogWithHead. One instance is built
 * lazily by instanceLazy with InstanceFactory. The static getInstance hands back the Lazy holder
 * itself, and Companion.getInstance is the call that yields the reporter.
 */
package app.report.photo;

import app.takepic.menu.MenuState;
import com.evrovan.translator.report.BaseDataReporter;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

public final class PositionReporter extends BaseDataReporter {

    public static final Companion Companion = new Companion(null);

    public PositionReporter() {
    }

    public PositionReporter(DefaultConstructorMarker constructorMarker) {
        this();
    }

    /**
     * Returns the holder, not the reporter, so callers must call getValue or use
     * Companion.getInstance.
     */
    public static final Lazy getInstance() {
        return instanceLazy;
    }

    public final void reportStartup() {
        // The tag is read from MenuState on each call, so it reflects that state at the moment of
        // reporting.
        dataHelper.reportEvent(buildLogWithHead("4", "29", MenuState.Companion.getBeanTag()));
    }

    public final void reportPositionClick(@NotNull String pos) {
        dataHelper.reportEvent(buildLogWithHead("4", "74", pos));
    }

    /**
     * Only the opening case is reported; with isOpen false the method sends nothing and pos goes
     * unused.
     */
    public final void reportPositionToggle(boolean isOpen, @NotNull String pos) {
        if (isOpen) {
            dataHelper.reportEvent(buildLogWithHead("4", "89", pos));
        }
    }

    public final void reportPositionView(@NotNull String pos) {
        dataHelper.reportEvent(buildLogWithHead("4", "88", pos));
    }

    public static final class Companion {

        @NotNull
        public final PositionReporter getInstance() {
            return ((PositionReporter) PositionReporter.getInstance().getValue());
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * SYNCHRONIZED mode makes concurrent first calls build only one PositionReporter.
     */
    @NotNull
    public static final Lazy instanceLazy =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    public static final class InstanceFactory
            extends Lambda<PositionReporter> implements Function0<PositionReporter> {

        public static final InstanceFactory INSTANCE = new InstanceFactory();

        @Override
        @NotNull
        public final PositionReporter invoke() {
            return new PositionReporter();
        }

        public InstanceFactory() {
            super(0);
        }
    }
}
