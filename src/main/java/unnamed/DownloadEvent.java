package unnamed;

/**
 * Posted after a web image was downloaded, with its path and the name of the safe box it goes
 * into.
 */
public class DownloadEvent {

    private String path;
    private String name;

    public DownloadEvent(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
