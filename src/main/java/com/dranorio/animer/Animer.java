package com.dranorio.animer;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * A spring animation of one property of a target, on androidx.dynamicanimation's spring physics.
 */
public class Animer<T> {

    public static final FloatPropertyCompat<View> TRANSLATION_X = property("translationX");
    public static final FloatPropertyCompat<View> TRANSLATION_Y = property("translationY");
    public static final FloatPropertyCompat<View> SCALE = property("scale");
    public static final FloatPropertyCompat<View> ALPHA = property("alpha");

    private final T target;
    private final FloatPropertyCompat<T> property;
    private final SpringAnimation spring;
    private float startValue;
    private float endValue;
    private UpdateListener updateListener;
    private EndListener endListener;

    public Animer(T target, Solver solver, FloatPropertyCompat<T> property) {
        this(target, solver, property, property.getValue(target), property.getValue(target));
    }

    public Animer(T target, Solver solver, FloatPropertyCompat<T> property, float from, float to) {
        this.target = target;
        this.property = property;
        this.startValue = from;
        this.endValue = to;
        spring = new SpringAnimation(target, property);
        spring.setSpring(new SpringForce(to));
        if (property == (Object) SCALE || property == (Object) ALPHA) {
            spring.setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE);
        }
        setSolver(solver);
        spring.addUpdateListener((animation, value, velocity) -> {
            if (updateListener != null) {
                float range = endValue - startValue;
                updateListener.onUpdate(value, velocity, range == 0 ? 1 : (value - startValue) / range);
            }
        });
        spring.addEndListener((animation, canceled, value, velocity) -> {
            if (endListener != null) {
                endListener.onEnd(value, velocity, canceled);
            }
        });
    }

    /** A spring of the given tension (stiffness) and friction (damping), solved by Runge-Kutta. */
    public static Solver springRK4(float tension, float friction) {
        return new Solver(tension, friction);
    }

    /** A spring of the given tension and friction, as Protopie describes one. */
    public static Solver springProtopie(float tension, float friction) {
        return new Solver(tension, friction);
    }

    public void setSolver(Solver solver) {
        spring.getSpring().setStiffness(solver.stiffness).setDampingRatio(solver.dampingRatio);
    }

    public void setCurrentValue(float value) {
        spring.cancel();
        startValue = value;
        property.setValue(target, value);
        spring.setStartValue(value);
    }

    public void setEndValue(float value) {
        endValue = value;
        spring.animateToFinalPosition(value);
    }

    public PhysicsState getCurrentPhysicsState() {
        return new PhysicsState(property.getValue(target));
    }

    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    public void setEndListener(EndListener listener) {
        endListener = listener;
    }

    public void start() {
        spring.setStartValue(startValue);
        spring.animateToFinalPosition(endValue);
    }

    public void end() {
        spring.skipToEnd();
    }

    public void cancel() {
        spring.cancel();
    }

    public boolean isRunning() {
        return spring.isRunning();
    }

    private static FloatPropertyCompat<View> property(String name) {
        return new FloatPropertyCompat<View>(name) {
            @Override
            public float getValue(View view) {
                switch (name) {
                    case "translationX":
                        return view.getTranslationX();
                    case "translationY":
                        return view.getTranslationY();
                    case "scale":
                        return view.getScaleX();
                    default:
                        return view.getAlpha();
                }
            }

            @Override
            public void setValue(View view, float value) {
                switch (name) {
                    case "translationX":
                        view.setTranslationX(value);
                        break;
                    case "translationY":
                        view.setTranslationY(value);
                        break;
                    case "scale":
                        view.setScaleX(value);
                        view.setScaleY(value);
                        break;
                    default:
                        view.setAlpha(value);
                }
            }
        };
    }

    /** The spring's stiffness and damping ratio, from a tension and a friction (mass 1). */
    public static class Solver {
        final float stiffness;
        final float dampingRatio;

        Solver(float tension, float friction) {
            stiffness = tension;
            dampingRatio = (float) (friction / (2 * Math.sqrt(tension)));
        }
    }

    public static class PhysicsState {
        private final float value;

        PhysicsState(float value) {
            this.value = value;
        }

        public float getPhysicsValue() {
            return value;
        }
    }

    public interface UpdateListener {
        void onUpdate(float value, float velocity, float progress);
    }

    public interface EndListener {
        void onEnd(float value, float velocity, boolean canceled);
    }
}
