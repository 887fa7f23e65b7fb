// Stands in for the payment SDK's (unnamed.PayHelper) result codes, handed to PayCallback.onPayCallback.
package unnamed;

public enum PayCode {
    RESULT_CODE_SUCC(1),
    RESULT_CODE_FAIL(2);

    private final int code;

    PayCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
