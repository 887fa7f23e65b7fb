package unnamed;

/**
 * Posted after the Bmob user was updated or logged in again; account screens refresh.
 */
public class AccountUpdatedEvent {
}
