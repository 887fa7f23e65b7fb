/*
 * Runs the in-app payment flow as one shared instance. getInstance refreshes its weak activity
 * reference on every call, setAppInfo stores the app key and name and reports the install, and
 * payAli or payWx store the order, show a loading view and start a thread that creates the order
 * on the server. Replies return as Messages. orderHandler turns a created order into an Alipay
 * PayTask call or a WebView load of the Wx pay url. payHandler turns the Alipay result or a Wx
 * order query into a PayCallback call or a toast.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
    /**
     * Created lazily under the class lock in getInstance; the constructor is private, so this is
     * the only instance.
     */
    private static PayHelper instance;
    /**
     * Weak so this helper does not keep an Activity alive; any get() can return null once that
     * activity is collected.
     */
    WeakReference<Activity> activity;
    /**
     * Read only by closeActivity, which finishes that activity, so the caller must set it before
     * closing.
     */
    public WeakReference<Activity> payActivity = null;
    public PayCallback callback;
    /**
     * Sent as sdkversion with every request to the pay server.
     */
    public static String sdkVersion = "1.2.5";
    String appKey;
    private String appName;
    private String packageName;
    /**
     * Set by payAli or payWx to the matching PayUtils value; closeActivity acts only when it holds
     * neither.
     */
    private int payType;
    /**
     * A field so that the Alipay worker Runnable, which runs on its own thread, can read the value
     * orderHandler stored.
     */
    private String orderInfo;
    String os = "android";
    /**
     * The current order; each payAli or payWx call replaces it, and the create, query and result
     * paths all read this field, so they see the newest order.
     */
    PayResult payResult;
    PayView payView = new PayView();
    private WebView webView = null;
    /**
     * Gates SDK_AUTH_BATCH_ORDER: while false, that message re-posts itself every 1000 ms.
     */
    private boolean orderReady = false;

    /**
     * Receives payment outcomes: SDK_AUTH_FLAG from the Alipay worker thread and the two Wx query
     * codes from queryWxOrder. It hides the loading view before any case.
     */
    private Handler payHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            payView.dismissLoading();

            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.resultStatus;

                    // "9000" is the success status; any other status reports RESULT_CODE_FAIL with
                    // the result memo, or a default failure text when memo is empty.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // getInstance returns this same singleton; it also wraps activity.get() in
                        // a new weak reference before the callback is reached.
                        PayHelper.getInstance(activity.get()).callback.onPayCallback(activity.get(), PayHelper.this.payResult.outTradeNo, PayCode.RESULT_CODE_SUCC.getCode(), "支付成功", PayUtils.TR_PAY_TYPE_ALIPAY.value, PayHelper.this.payResult.amount, PayHelper.this.payResult.tradeName);
                    } else {
                        String resultType = payResult.memo;
                        resultType = TextUtils.isEmpty(resultType) ? "支付失败" : resultType;

                        PayHelper.getInstance(activity.get()).callback.onPayCallback(activity.get(), PayHelper.this.payResult.outTradeNo, PayCode.RESULT_CODE_FAIL.getCode(), resultType, PayUtils.TR_PAY_TYPE_ALIPAY.value, PayHelper.this.payResult.amount, PayHelper.this.payResult.tradeName);
                    }

                    break;
                case SDK_AUTH_WX_QUERY_OK:
                    JSONObject wxQueryResult = (JSONObject) msg.obj;

                    try {
                        // Status -1 shows the server's tipMsg. Otherwise result.trade_state
                        // decides: "SUCCESS" reports success, any other non-empty value reports
                        // failure, and an empty one only shows a toast. A missing key throws
                        // JSONException and ends in the toast below.
                        int status = wxQueryResult.getInt("status");
                        if (status == -1) {
                            Toast.makeText(activity.get(), wxQueryResult.getString("tipMsg"), Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject wxResult = wxQueryResult.getJSONObject("result");
                            String tradeState = wxResult.getString("trade_state");
                            if (TextUtils.isEmpty(tradeState)) {
                                Toast.makeText(activity.get(), "支付失败！", Toast.LENGTH_LONG).show();
                            } else {
                                if (tradeState.equals("SUCCESS")) {

                                    PayHelper.getInstance(activity.get()).callback.onPayCallback(activity.get(), PayHelper.this.payResult.outTradeNo, PayCode.RESULT_CODE_SUCC.getCode(), "支付成功", PayUtils.TR_PAY_TYPE_WEIXIN.value, PayHelper.this.payResult.amount, PayHelper.this.payResult.tradeName);
                                } else {
                                    PayHelper.getInstance(activity.get()).callback.onPayCallback(activity.get(), PayHelper.this.payResult.outTradeNo, PayCode.RESULT_CODE_FAIL.getCode(), "支付失败", PayUtils.TR_PAY_TYPE_WEIXIN.value, PayHelper.this.payResult.amount, PayHelper.this.payResult.tradeName);
                                }

                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity.get(), "支付失败！", Toast.LENGTH_LONG).show();
                    }

                    break;
                case SDK_AUTH_WX_QUERY_ERROR:
                    Toast.makeText(activity.get(), "支付失败！", Toast.LENGTH_LONG).show();

                    break;

            }

        }

    };
    /**
     * Handles order replies posted by the two create threads, failure codes from those threads and
     * from PayWebViewClient, and the self-repeating batch-order message.
     */
    Handler orderHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                //创建订单成功（支付宝）
                case SDK_AUTH_ORDER_ALI_OK:
                    payView.dismissLoading();
                    JSONObject result = (JSONObject) msg.obj;

                    try {
                        int status = result.getInt("status");

                        if (status == -1) {
                            Toast.makeText(activity.get(), result.getString("tipMsg"), Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject orderResult = result.getJSONObject("result");
                            // An empty orderinfo shows a toast and starts no payment.
                            orderInfo = orderResult.getString("orderinfo");
                            if (TextUtils.isEmpty(orderInfo)) {
                                Toast.makeText(activity.get(), "订单创建失败！", Toast.LENGTH_LONG).show();
                            } else {
                                //如果能获取到有效的订单号 则通过支付宝sdk发起支付
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // payV2 is a blocking call, so it runs on its own thread;
                                        // the result map is posted back to payHandler as
                                        // SDK_AUTH_FLAG.
                                        PayTask alipay = new PayTask(activity.get());
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        result.toString();
                                        Message msg = new Message();
                                        msg.what = SDK_AUTH_FLAG;
                                        msg.obj = result;
                                        payHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity.get(), "订单创建失败！", Toast.LENGTH_LONG).show();
                    }

                    break;
                //创建微信订单成功
                case SDK_AUTH_ORDER_WX_OK:
                    payView.dismissLoading();
                    JSONObject wxOrderResult = (JSONObject) msg.obj;

                    try {
                        int status = wxOrderResult.getInt("status");
                        if (status == -1) {
                            Toast.makeText(activity.get(), wxOrderResult.getString("tipMsg"), Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject orderResult = wxOrderResult.getJSONObject("result");
                            String wxPayUrl = orderResult.getString("wxpayurl");

                            if (TextUtils.isEmpty(wxPayUrl)) {
                                Toast.makeText(activity.get(), "订单创建失败！", Toast.LENGTH_LONG).show();
                            } else {
                                Map<String, String> headHeader = new HashMap<String, String>();
                                headHeader.put("Referer", "https://pay.vendor.example");
                                // The pay page loads in the WebView that payWx built before
                                // starting the create thread. PayWebViewClient then intercepts the
                                // weixin link it opens.
                                webView.loadUrl(wxPayUrl, headHeader);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity.get(), "订单创建失败！", Toast.LENGTH_LONG).show();
                    }

                    break;

                case SDK_AUTH_ORDER_FAIL:
                    payView.dismissLoading();
                    Toast.makeText(activity.get(), "订单创建失败！", Toast.LENGTH_LONG).show();
                    break;

                case SDK_AUTH_BATCH_ORDER:
                    // Re-posts itself one second later while orderReady is false, so the batch
                    // script waits until the order is marked ready.
                    if (!orderReady) {
                        orderHandler.sendEmptyMessageDelayed(SDK_AUTH_BATCH_ORDER, 1000);
                        break;
                    }
                    payView.dismissLoading();

                    JSONObject batchOrderData = new JSONObject();

                    try {
                        batchOrderData.put("tradename", payResult.tradeName);
                        batchOrderData.put("outtradeno", payResult.outTradeNo);
                        batchOrderData.put("amount", payResult.amount);
                        batchOrderData.put("backparams", payResult.backParams);
                        batchOrderData.put("channel", payResult.channel);
                        batchOrderData.put("appkey", payResult.appKey);
                        batchOrderData.put("notifyurl", payResult.notifyUrl);
                        batchOrderData.put("payuserid", payResult.payUserId);
                        batchOrderData.put("payType", 2);
                        // time and sign come from PayParams.getSignMap(). A JSONException leaves
                        // the object partly filled, and the script is still sent.
                        Map<String, String> paramsMap = PayParams.getSignMap();
                        batchOrderData.put("time", paramsMap.get("time"));
                        batchOrderData.put("sign", paramsMap.get("sign"));
                        batchOrderData.put("systemos", "andorid");
                        batchOrderData.put("packagename", payResult.packageName);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // escape the JSON text for use inside a single-quoted JS string
                    String url = "javascript:window.batchOrder('" + batchOrderData.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
                    // Calls window.batchOrder in whatever page webView holds, so payWx must
                    // already have created webView.
                    webView.loadUrl(url, null);
            }
        }
    };

    private PayHelper() {

    }

    /**
     * synchronized so two first calls cannot build two instances. packageName is looked up only at
     * creation, so it keeps the first activity's value, while activity is reset on every call.
     */
    public static synchronized PayHelper getInstance(Activity context) {
        if (instance == null) {
            instance = new PayHelper();
            instance.setActivity(context);
            instance.packageName = PayEnv.packageName(context);
        }

        instance.setActivity(context);
        return instance;
    }

    private void setActivity(Activity context) {
        activity = new WeakReference<>(context);
    }

    /**
     * Finishes payActivity only when payType is neither the Alipay nor the Wx value, then clears
     * activity. Any exception, such as one from an unset payActivity, is printed and ignored.
     */
    public void closeActivity() {
        try {
            if (payType != PayUtils.TR_PAY_TYPE_ALIPAY.value && payType != PayUtils.TR_PAY_TYPE_WEIXIN.value) {
                payActivity.get().finish();
                activity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently on a null tradeName, outTradeNo, amount or callback; notifyUrl and
     * payUserId may be null. The WebView is built here, before the create thread starts, because
     * the Wx order reply is loaded into it.
     */
    public void payWx(String tradeName, String outTradeNo, Long amount, String backParams, String notifyUrl, String payUserId, PayCallback paySucCallback) {
        if (tradeName == null) {
            return;
        }
        if (outTradeNo == null) {
            return;
        }
        if (amount == null) {
            return;
        }
        if (paySucCallback == null) {
            return;
        }

        callback = paySucCallback;

        PayResult payResult = new PayResult();
        payResult.tradeName = tradeName;
        payResult.outTradeNo = outTradeNo;
        payResult.amount = amount;
        // Empty backParams becomes "". channel is the appName from setAppInfo, or "" if it has not
        // run, in which case appKey is still null.
        payResult.backParams = PayParams.isEmpty(backParams) ? "" : backParams;
        payResult.channel = !PayParams.isEmpty(appName) ? appName : "";
        payResult.appKey = appKey;
        payResult.notifyUrl = notifyUrl;
        payResult.payUserId = payUserId;
        payResult.packageName = packageName;
        payType = PayUtils.TR_PAY_TYPE_WEIXIN.value;
        this.payResult = payResult;

        webView = new WebView(activity.get());
        WebSettings webSettings = webView.getSettings();
        // The pay page needs JavaScript, and so does the javascript: batchOrder call from
        // orderHandler.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        PayHelper$PayWebViewClient webClient = new PayHelper$PayWebViewClient(this);
        webView.setWebViewClient(webClient);

        // The loading view stays up until orderHandler or PayWebViewClient dismisses it.
        payView.showLoading(activity.get(), "正在生成订单...");
        new PayHelper$CreateWxOrderThread(this).start();
    }

    /**
     * Called by both confirm-dialog buttons. It waits 2000 ms on the caller's Looper, then on a
     * new thread POSTs outtradeno, appkey and packagename with payType=2. The parsed reply goes to
     * payHandler as SDK_AUTH_WX_QUERY_OK, or SDK_AUTH_WX_QUERY_ERROR on any exception.
     */
    public final void queryWxOrder() {
        // new Handler() needs a Looper on the calling thread; the click listeners call this from
        // the UI thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                Thread thread = new Thread() {
                    public final void run() {
                        try {
                            URL queryUrl = new URL("https://pay.vendor.example/app/payorder/queryWxOrder");
                            HttpURLConnection urlConnection = (HttpURLConnection) queryUrl.openConnection();
                            urlConnection.setRequestMethod("POST");
                            urlConnection.setDoOutput(true);
                            urlConnection.connect();

                            BufferedWriter queryWriter = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8"));
                            String queryParams = PayParams.getBaseParams() + "&payType=2" + "&outtradeno=" + PayHelper.this.payResult.outTradeNo + "&appkey=" + PayHelper.this.payResult.appKey + "&packagename=" + PayHelper.this.payResult.packageName + "&sdkversion=" + PayHelper.sdkVersion;
                            queryWriter.write(queryParams);
                            queryWriter.flush();
                            BufferedReader queryReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                            String queryResult = "";

                            String line;
                            while ((line = queryReader.readLine()) != null) {
                                queryResult = queryResult + line;
                            }

                            // A reply that is not JSON throws here and is reported as
                            // SDK_AUTH_WX_QUERY_ERROR.
                            JSONObject queryJson = new JSONObject(queryResult);
                            Message msg = payHandler.obtainMessage();
                            msg.what = SDK_AUTH_WX_QUERY_OK;
                            msg.obj = queryJson;
                            payHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = payHandler.obtainMessage();
                            msg.what = SDK_AUTH_WX_QUERY_ERROR;
                            payHandler.sendMessage(msg);
                        }
                    }
                };

                thread.start();
            }
        };

        handler.postDelayed(runnable, 2000L);
    }

    /**
     * Stores the key and name that later payAli and payWx calls copy into payResult, then reports
     * the install.
     */
    public void setAppInfo(String key, String appName) {

        appKey = key;
        this.appName = appName;

        try {
            // start() only launches the thread; network errors happen inside run() and never reach
            // this catch.
            new PayHelper$AddSoftUserThread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same checks and payResult setup as payWx but builds no WebView, because the Alipay
     * order reply goes to the Alipay SDK instead.
     */
    public void payAli(String tradeName, String outTradeNo, Long amount, String backParams, String notifyUrl, String payUserId, PayCallback paySucCallback) {
        if (tradeName == null) return;
        if (outTradeNo == null) return;
        if (amount == null) return;
        if (paySucCallback == null) return;

        callback = paySucCallback;

        PayResult payResult = new PayResult();
        payResult.tradeName = tradeName;
        payResult.outTradeNo = outTradeNo;
        payResult.amount = amount;
        payResult.backParams = PayParams.isEmpty(backParams) ? "" : backParams;
        payResult.channel = !PayParams.isEmpty(appName) ? appName : "";
        payResult.appKey = appKey;
        payResult.notifyUrl = notifyUrl;
        payResult.payUserId = payUserId;
        payResult.packageName = packageName;
        payType = PayUtils.TR_PAY_TYPE_ALIPAY.value;
        this.payResult = payResult;

        //显示loading界面
        payView.showLoading(activity.get(), "正在生成订单...");
        // The order thread reads this.payResult, so it must be assigned before this start.
        new PayHelper$CreateAliOrderThread(this).start();

    }

    // payHandler message codes
    private static final int SDK_AUTH_FLAG = 1;
    /**
     * The two handlers use separate code sets, so 1 and 2 appear in both; each message is read
     * only by the handler it was sent to.
     */
    private static final int SDK_AUTH_WX_QUERY_OK = 2;
    private static final int SDK_AUTH_WX_QUERY_ERROR = 5;

    // orderHandler message codes
    static final int SDK_AUTH_ORDER_ALI_OK = 1;
    /**
     * Package-private so the create threads and PayWebViewClient can post these to orderHandler.
     */
    static final int SDK_AUTH_ORDER_WX_OK = 2;
    static final int SDK_AUTH_ORDER_FAIL = 4;
    /**
     * Private, so only code inside PayHelper can post the batch-order code.
     */
    private static final int SDK_AUTH_BATCH_ORDER = 6;
}
