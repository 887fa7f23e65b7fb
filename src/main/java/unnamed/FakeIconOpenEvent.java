package unnamed;

/**
 * Posted when the calculator fake icon was opened.
 */
public class FakeIconOpenEvent {
}
