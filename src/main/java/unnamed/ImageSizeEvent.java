package unnamed;

/**
 * Posted after the size text (a video's duration) of a stored file was found.
 */
public class ImageSizeEvent {

    private long id;
    private String imageSize;

    public ImageSizeEvent(long id, String imageSize) {
        this.id = id;
        this.imageSize = imageSize;
    }

}
