package unnamed;

/**
 * Preference keys of the promotion prompt: the id of the last promotion and whether it was shown.
 */
public class PrefKeys {

    public static final String PROMOTION_ID = "promotion_id";
    public static final String PROMOTION_SHOWN = "promotion_shown";
}
