/*
 * Abstract base for computing a double from a time value against a Track, holding a scale and
 * start and end indices.
 */
package unnamed;

public abstract class Interpolator {

    protected int startIndex = 1;
    protected int endIndex = 1;
    protected Track source;
    protected double scale;

    protected Interpolator(Track source) {
        // Both indices default to 1.
        this(source, 1, 1);
    }

    protected Interpolator(Track source, int startIndex, int endIndex) {
        // The scale comes from source.defaultScale(), so source must not be null here.
        this(source, source.defaultScale(), startIndex, endIndex);
    }

    protected Interpolator(Track source, double scale, int startIndex, int endIndex) {
        this.source = source;
        this.scale = scale;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    protected abstract double interpolate(float time);
}
