package unnamed;

/**
 * Posted after the stored account logged in; the drawer header refreshes.
 */
public class UserLoginEvent {
}
