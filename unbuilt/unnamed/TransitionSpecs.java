/*
 * Chooses the tween used to animate a size value toward a target, based on which transition
 * applies. Three preset tweens are built once when the class loads. When no preset fits, the
 * animatable's own default animate is used instead.
 */
package unnamed;

public abstract class TransitionSpecs {
    public static final TweenSpec LINEAR_SPEC;
    public static final TweenSpec EMPHASIZED_SPEC;
    public static final TweenSpec EMPHASIZED_EXIT_SPEC;

    static {
        // The same cubic easing backs both emphasized specs, while LINEAR_SPEC uses the linear
        // easing.
        CubicBezierEasing easing = new CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f);
        LINEAR_SPEC = new TweenSpec(120, EasingFunctions.LINEAR, 2);
        EMPHASIZED_SPEC = new TweenSpec(150, easing, 2);
        EMPHASIZED_EXIT_SPEC = new TweenSpec(120, easing, 2);
    }

    public static final Object animateSizeTransition(SizeAnimatable sizeAnimatable, float targetValue, SizeTransition transition, SizeTransition priorityTransition, Continuation continuation) {
        TweenSpec tweenSpec = null;
        // A priority transition takes precedence: if it is one of the four known types the linear
        // spec is used, and if it is any other type no spec is chosen, even when transition is
        // set.
        if (priorityTransition != null) {
            if ((priorityTransition instanceof SlideTransition) || (priorityTransition instanceof ScaleTransition) || (priorityTransition instanceof FadeTransition) || (priorityTransition instanceof ExpandTransition)) {
                tweenSpec = LINEAR_SPEC;
            }
        } else if (transition != null) {
            // Example: with no priority transition, a FadeTransition selects EMPHASIZED_EXIT_SPEC,
            // while Slide, Scale and Expand select EMPHASIZED_SPEC.
            if ((transition instanceof SlideTransition) || (transition instanceof ScaleTransition)) {
                tweenSpec = EMPHASIZED_SPEC;
            } else if (transition instanceof FadeTransition) {
                tweenSpec = EMPHASIZED_EXIT_SPEC;
            } else if (transition instanceof ExpandTransition) {
                tweenSpec = EMPHASIZED_SPEC;
            }
        }
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        if (tweenSpec != null) {
            Object animate = SizeAnimatable.animate(sizeAnimatable, new SizeValue(targetValue), tweenSpec, continuation, 12);
            // A suspended animation hands the COROUTINE_SUSPENDED marker back to the caller;
            // otherwise the animation has already completed and unit is returned.
            if (animate == coroutineState) {
                return animate;
            }
        } else {
            // Without a chosen spec, the animatable's own animate runs with just the target value.
            Object animated = sizeAnimatable.animate(continuation, new SizeValue(targetValue));
            if (animated == coroutineState) {
                return animated;
            }
        }
        return UnitValue.INSTANCE;
    }
}
