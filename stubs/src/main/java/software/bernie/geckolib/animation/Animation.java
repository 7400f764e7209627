// Stand-in for GeckoLib's Animation: an animation of a model's animation file, by name, with its length and loop.
package software.bernie.geckolib.animation;

/** The length is in ticks. */
public record Animation(String name, double length, LoopType loopType) {

    /** What an animation does when it reaches its end. */
    @FunctionalInterface
    public interface LoopType {

        /** As the animation file says. */
        LoopType DEFAULT = currentAnimation -> currentAnimation.loopType().shouldPlayAgain(currentAnimation);
        LoopType PLAY_ONCE = currentAnimation -> false;
        LoopType LOOP = currentAnimation -> true;

        boolean shouldPlayAgain(Animation currentAnimation);
    }
}
