package unnamed;

/**
 * Posted after a wallpaper or avatar file was copied; file lists refresh.
 */
public class FileListRefreshEvent {
}
