// Stands in for the payment SDK's (unnamed.PayHelper) reading of the Alipay PayTask.payV2 answer map.
package unnamed;

import java.util.Map;

public class AlipayResult {
    String resultStatus;
    String result;
    String memo;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
