// Stands in for the payment SDK's (unnamed.PayHelper) request parameters: a request time and a signature over it
// (an MD5 of the time; the payment server's own signing rule is not known here).
package unnamed;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class PayParams {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static Map<String, String> getSignMap() {
        Map<String, String> map = new HashMap<>();
        String time = String.valueOf(System.currentTimeMillis());
        map.put("time", time);
        map.put("sign", md5(time));
        return map;
    }

    public static String getBaseParams() {
        Map<String, String> map = getSignMap();
        return "time=" + map.get("time") + "&sign=" + map.get("sign");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
