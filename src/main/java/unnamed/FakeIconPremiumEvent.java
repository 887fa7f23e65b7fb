package unnamed;

/**
 * Posted when the premium fake icon was turned on.
 */
public class FakeIconPremiumEvent {
}
