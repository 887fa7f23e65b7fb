package unnamed;

/**
 * Posted when the account's VIP time has run out (BaseActivity); AccountInfoActivity reloads.
 */
public class AccountExpiredEvent {
}
