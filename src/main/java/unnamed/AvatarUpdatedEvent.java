package unnamed;

/**
 * Posted after a new avatar was cropped and saved; account views reload it.
 */
public class AvatarUpdatedEvent {
}
