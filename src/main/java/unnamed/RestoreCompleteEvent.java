package unnamed;

/**
 * Posted after files were restored out of the safe box.
 */
public class RestoreCompleteEvent {
}
