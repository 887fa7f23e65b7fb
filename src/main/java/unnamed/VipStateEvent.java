package unnamed;

/**
 * Asks SafeBoxActivity to refresh the VIP state.
 */
public class VipStateEvent {
}
