package unnamed;

/**
 * Shapes of the spot a {@link Tutorial} cuts around its target.
 */
public class Spotlight {

    public enum Shape {
        CIRCLE
    }
}
