// Stands in for the payment SDK's (unnamed.PayHelper) order holder: the values of the payment in progress.
package unnamed;

public class PayResult {
    String tradeName;
    String outTradeNo;
    Long amount;
    String backParams;
    String channel;
    String appKey;
    String notifyUrl;
    String payUserId;
    String packageName;
}
