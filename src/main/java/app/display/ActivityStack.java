/*
 * Keeps one process-wide stack of Activity objects. The stack holder is built on first use by a
 * synchronized Kotlin Lazy whose initializer is ActivityStackFactory, and callers reach it through
 * Companion.getInstance. Activities are pushed onto a java.util.Stack that is itself created on
 * the first push. peek and getTopActivityName read from the top, and remove takes an activity out
 * from any depth. push must have run at least once before remove is given a non-null activity.
 */
package app.display;

import android.app.Activity;

import java.util.Stack;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityStack {

    public static final Companion companion = new Companion(null);

    /**
     * SYNCHRONIZED mode means the factory runs at most once, even when several threads ask for the
     * value at the same moment; later calls return that same object.
     */
    @NotNull
    public static final Lazy<ActivityStack> instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ActivityStackFactory.INSTANCE);
    @NotNull
    public static final Lazy<ActivityStack> getInstance() {
        return instance;
    }

    /**
     * Stays null until the first push, so every reader has to allow for null.
     */
    public Stack<Activity> activityStack;

    public final void push(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // This is the only place the stack is ever created, so remove and peek see null until a
        // push has happened.
        if (this.activityStack == null) {
            this.activityStack = new Stack<>();
        }
        Stack<Activity> stack = this.activityStack;
        if (stack != null) {
            stack.add(activity);
        } else {
            Intrinsics.throwNpe();
        }
    }

    @Nullable
    public final Activity peek() {
        Stack<Activity> stack = this.activityStack;
        // An empty stack, for instance after every activity was removed, also gives null.
        return stack != null && !stack.isEmpty() ? stack.lastElement() : null;
    }

    @Nullable
    public final String getTopActivityName() {
        Activity peek = this.peek();
        Class activityClass = peek != null ? peek.getClass() : null;
        // Example: with an activity of class MainActivity on top this returns "MainActivity"; with
        // no stack or an empty one it returns null.
        return activityClass != null ? activityClass.getSimpleName() : null;
    }

    public final void remove(@Nullable Activity activity) {
        if (activity != null) {
            Stack<Activity> stack = this.activityStack;
            if (stack != null) {
                // Removes the first element equal to activity, wherever it sits; an activity that
                // was never pushed leaves the stack unchanged.
                stack.remove(activity);
            } else {
                // Reached when remove gets a non-null activity before any push, so that call
                // throws a NullPointerException instead of being ignored.
                Intrinsics.throwNpe();
            }
        }

    }

    public ActivityStack() {
    }

    public ActivityStack(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * @desc 业务单例对象
         */
        @NotNull
        public final ActivityStack getInstance() {
            // The first call anywhere runs ActivityStackFactory and builds the single instance;
            // every later call returns it.
            return ActivityStack.getInstance().getValue();
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final class ActivityStackFactory extends Lambda<ActivityStack> implements Function0<ActivityStack> {
        @NotNull
        public static final ActivityStackFactory INSTANCE = new ActivityStackFactory();

        @Override
        @NotNull
        public ActivityStack invoke() {
            return new ActivityStack(null);
        }

        public ActivityStackFactory() {
            super(0);
        }

    }

}
