// The launcher's keyboard state that screens read: whether shift is held during a command.
package launcher;

public final class Input {

    public static volatile boolean shift;

    private Input() {
    }
}
