package unnamed;

/**
 * Carries the new accent colour.
 */
public class AccentColorEvent {

    private int color;

    public AccentColorEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

}
