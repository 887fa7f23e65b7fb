package unnamed;

/**
 * Posted when the video player reached a rating prompt.
 */
public class RatingEvent {
}
