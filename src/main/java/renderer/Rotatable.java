package renderer;

/**
 * An item that the user turns and scales with handles: touching it again selects it again, so
 * the handles follow it.
 */
public interface Rotatable {
}
