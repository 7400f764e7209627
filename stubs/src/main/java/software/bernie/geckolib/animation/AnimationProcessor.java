// Stand-in for GeckoLib's AnimationProcessor: its queued animation, an animation with the loop its stage asks for.
package software.bernie.geckolib.animation;

public final class AnimationProcessor {

    private AnimationProcessor() {
    }

    public record QueuedAnimation(Animation animation, Animation.LoopType loopType) {
    }
}
