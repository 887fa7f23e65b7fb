// Stands in for the payment SDK's (unnamed.PayHelper) pay types; the values are the payType the SDK sends to its
// server (1 Alipay, 2 WeChat).
package unnamed;

public enum PayUtils {
    TR_PAY_TYPE_ALIPAY(1),
    TR_PAY_TYPE_WEIXIN(2);

    public final int value;

    PayUtils(int value) {
        this.value = value;
    }
}
