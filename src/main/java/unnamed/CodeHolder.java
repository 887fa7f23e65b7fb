package unnamed;

/**
 * Has no fields, so instances carry no state.
 */
public class CodeHolder {
    // The argument is not used.
    public CodeHolder(final int capacity) {

    }
}
