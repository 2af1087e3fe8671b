/*
 * Animates a set of views between three rotation states kept in a SparseArray under keys 1, 2 and
 * 4. rotateTo gets start and end angles from RotationState.computeSteps and interpolates between
 * them over 300 ms. It records the target state on the RotationView and in current at once,
 * without waiting for the animation. After cancel, every later animation update stops its
 * animator.
 */
package app.camera.rotation;

import android.animation.ValueAnimator;
import android.util.SparseArray;
import android.view.View;

import com.evrovan.translator.cameratranslate.view.RotationView;

import app.camera.view.rotation.RotationState;
import app.camera.view.rotation.RotationStateAlt;
import app.camera.view.rotation.RotationStateDefault;
import app.camera.view.rotation.RotationStateFourth;

/**
 * 方向控制器
 */
public class RotationController {
    public SparseArray<RotationState> modes;
    /**
     * Nothing here resets it, so after cancel each later animation is cancelled on its first
     * update.
     */
    public boolean cancelled;

    public RotationState current;

    public RotationController() {
        // The keys are 1, 2 and 4 with no 3; rotateTo looks states up by these keys, and current
        // starts at key 1.
        modes = new SparseArray<>(4);
        modes.append(1, new RotationStateDefault());
        modes.append(2, new RotationStateAlt());
        modes.append(4, new RotationStateFourth());

        current = modes.get(1);
    }

    public void cancel() {
        cancelled = true;
    }

    public RotationState getCurrent() {
        return current;
    }

    public void rotateTo(RotationView last, View[] each, int from, int to) {
        RotationState fromState = modes.get(from);
        RotationState toState = modes.get(to);
        // Unknown keys, or a rotation to the same state, do nothing.
        if (fromState == null || toState == null) return;
        if (fromState == toState)   return;

        // Index 0 is the start angle and index 1 the end; for example, start 0 and end 90 give
        // delta 90, so at fraction 0.5 each view sits at 45 degrees.
        int[] calcs = RotationState.computeSteps(fromState, toState);
        int dest = calcs[1];
        int start = calcs[0];
        final int delta = dest - start;
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener((updated) -> applyRotation(anim, delta, start, each, updated));
        anim.setDuration(300L).start();

        // The state switches before the animation runs, so getCurrent reports the target while the
        // views are still turning.
        last.setRotationState(toState);
        this.current = toState;
    }

    /**
     * animator and updated refer to the same animator; a null view array leaves nothing rotated.
     */
    private void applyRotation(ValueAnimator animator, int delta, int start, View[] each, ValueAnimator updated) {
        if (cancelled) {
            animator.cancel();
            return;
        }
        float value = start + delta * updated.getAnimatedFraction();
        if (each != null)   for (View v : each) v.setRotation(value);
    }
}
