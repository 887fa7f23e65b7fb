package unnamed;

/**
 * Preference key of the file browser's "show hidden files" switch.
 */
public class PrefConstants {

    public static final String SHOW_HIDDEN_FILE = "show_hidden_file";
}
