// Stand-in for GeckoLib's AnimationController: plays the animation its state handler asks for, or a triggered one, on the animation clock.
package software.bernie.geckolib.animation;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import org.slf4j.LoggerFactory;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * Tracks which queued animation is playing and from which tick, after waiting out the transition
 * length. It moves no bones and applies no keyframes, unlike GeckoLib's controller, which also
 * poses the model's bones during transitions and animations and fires keyframe events.
 */
public class AnimationController<T extends GeoAnimatable> {

    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final double transitionLength;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    protected RawAnimation triggeredAnimation;
    protected RawAnimation currentRawAnimation;
    protected AnimationProcessor.QueuedAnimation currentAnimation;
    protected Queue<AnimationProcessor.QueuedAnimation> animationQueue = new ArrayDeque<>();
    protected State animationState = State.STOPPED;
    protected boolean needsAnimationReload;
    protected boolean shouldResetTick;
    protected double tickOffset;
    private GeoModel<T> lastModel;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return this.name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        this.triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = this.triggerableAnimations.get(animName);
        if (animation == null) {
            return false;
        }
        this.triggeredAnimation = animation;
        if (this.animationState == State.STOPPED) {
            this.animationState = State.TRANSITIONING;
            this.shouldResetTick = true;
        }
        return true;
    }

    public boolean isPlayingTriggeredAnimation() {
        return this.triggeredAnimation != null && this.animationState != State.STOPPED;
    }

    public void forceAnimationReset() {
        this.needsAnimationReload = true;
    }

    public AnimationProcessor.QueuedAnimation getCurrentAnimation() {
        return this.currentAnimation;
    }

    /** Queues the raw animation's stages when it differs from the one playing, or a reset was forced; an unknown animation stops. */
    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            this.stop();
            return;
        }
        if (this.needsAnimationReload || !rawAnimation.equals(this.currentRawAnimation)) {
            Queue<AnimationProcessor.QueuedAnimation> animations = this.lastModel == null ? null : this.queue(rawAnimation);
            if (animations == null) {
                this.stop();
                return;
            }
            this.animationQueue = animations;
            this.currentRawAnimation = rawAnimation;
            this.currentAnimation = null;
            this.shouldResetTick = true;
            this.animationState = State.TRANSITIONING;
            this.needsAnimationReload = false;
        }
    }

    private Queue<AnimationProcessor.QueuedAnimation> queue(RawAnimation rawAnimation) {
        Queue<AnimationProcessor.QueuedAnimation> animations = new ArrayDeque<>();
        for (RawAnimation.Stage stage : rawAnimation.getAnimationStages()) {
            Animation animation = this.lastModel.getAnimation(this.animatable, stage.animationName());
            if (animation == null) {
                LoggerFactory.getLogger("GeckoLib").warn("Unable to find animation: {} for {}", stage.animationName(), this.animatable.getClass().getSimpleName());
                return null;
            }
            animations.add(new AnimationProcessor.QueuedAnimation(animation, stage.loopType()));
        }
        return animations;
    }

    public void stop() {
        this.animationState = State.STOPPED;
        this.currentAnimation = null;
    }

    /** A triggered animation plays until it ends; then the state handler chooses again. */
    protected PlayState handleAnimationState(AnimationState<T> state) {
        if (this.triggeredAnimation != null) {
            this.setAnimation(this.triggeredAnimation);
            if (!(this.currentRawAnimation != null && this.animationState == State.STOPPED)) {
                return PlayState.CONTINUE;
            }
            this.triggeredAnimation = null;
            this.needsAnimationReload = true;
        }
        return this.stateHandler.handle(state);
    }

    /** One step at the given tick: the handler's choice, then the transition, then the end of the current animation. */
    public void process(GeoModel<T> model, AnimationState<T> state, double seekTime) {
        this.lastModel = model;
        state.withController(this);
        if (this.handleAnimationState(state) == PlayState.STOP) {
            this.stop();
            return;
        }
        if (this.shouldResetTick) {
            this.tickOffset = seekTime;
            this.shouldResetTick = false;
        }
        double elapsed = seekTime - this.tickOffset;
        if (this.animationState == State.TRANSITIONING && elapsed >= this.transitionLength) {
            this.currentAnimation = this.animationQueue.poll();
            this.animationState = this.currentAnimation == null ? State.STOPPED : State.RUNNING;
            this.tickOffset = seekTime;
            elapsed = 0;
        }
        // A looping animation restarts by adding its length to the offset, so a call that comes
        // late catches up and keeps its phase. A stage that ends goes straight to the next queued
        // one with no transition, unlike GeckoLib, which restarts from the current tick and
        // transitions between stages.
        while (this.animationState == State.RUNNING && elapsed >= this.currentAnimation.animation().length()) {
            if (this.currentAnimation.loopType().shouldPlayAgain(this.currentAnimation.animation())) {
                if (this.currentAnimation.animation().length() <= 0) {
                    break;
                }
                this.tickOffset += this.currentAnimation.animation().length();
            } else {
                this.tickOffset += this.currentAnimation.animation().length();
                this.currentAnimation = this.animationQueue.poll();
                if (this.currentAnimation == null) {
                    this.animationState = State.STOPPED;
                }
            }
            elapsed = seekTime - this.tickOffset;
        }
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {

        PlayState handle(AnimationState<A> state);
    }

    public enum State {
        RUNNING,
        TRANSITIONING,
        STOPPED
    }
}
