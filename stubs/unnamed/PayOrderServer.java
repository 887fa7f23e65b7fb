// Stands in for the payment vendor's order server (https://pay.vendor.example, which unnamed.PayHelper calls): an
// HTTPS proxy on this machine, at the https.proxyHost/https.proxyPort setting of the tests and run-app.sh, that opens a
// tunnel to pay.vendor.example only (every other host is refused, so their error paths show) and answers there with
// that host's certificate (the key store the build makes, javax.net.ssl.keyStore, trusted through javax.net.ssl.trustStore).
// createOrder makes the order from the request: an Alipay order's orderinfo, or a WeChat order's page, which sends the
// browser on to WeChat; queryWxOrder answers that the order is not paid; addSoftUser keeps nothing. No order is ever paid.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class PayOrderServer {
    private static final String HOST = "pay.vendor.example";
    private static ServerSocket server;

    /** Listens at the https.proxyPort setting, or, where another process holds that port, at a free one it names there. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            try {
                server = new ServerSocket(Integer.getInteger("https.proxyPort"), 50, InetAddress.getLoopbackAddress());
            } catch (BindException e) {
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    private static void serve(Socket client) {
        try (Socket raw = client) {
            String connect = line(raw.getInputStream());
            while (!line(raw.getInputStream()).isEmpty()) {
            }
            if (!connect.startsWith("CONNECT " + HOST + ":443 ")) {
                raw.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(raw, HOST, 443, true);
            tls.setUseClientMode(false);
            InputStream in = tls.getInputStream();
            String[] target = line(in).split(" ")[1].split("\\?", 2);
            int length = 0;
            for (String header; !(header = line(in)).isEmpty(); ) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            Map<String, String> params = params(new String(in.readNBytes(length), StandardCharsets.UTF_8) + "&" + (target.length > 1 ? target[1] : ""));
            String status = "200 OK";
            String location = "";
            JSONObject reply = new JSONObject().put("status", 1);
            switch (target[0]) {
                case "/app/payorder/createOrder":
                    JSONObject order = new JSONObject().put("outtradeno", params.get("outtradeno")).put("amount", params.get("amount"));
                    if ("2".equals(params.get("payType"))) {
                        order.put("wxpayurl", "https://" + HOST + "/pay/wxpay?outtradeno=" + params.get("outtradeno"));
                    } else {
                        order.put("orderinfo", "out_trade_no=" + params.get("outtradeno") + "&total_amount=" + params.get("amount") + "&subject=" + params.get("tradename"));
                    }
                    reply.put("result", order);
                    break;
                case "/app/payorder/queryWxOrder":
                    reply.put("result", new JSONObject().put("out_trade_no", params.get("outtradeno")).put("trade_state", "NOTPAY"));
                    break;
                case "/app/softuser/addSoftUser":
                    break;
                case "/pay/wxpay":   // the WeChat order's page sends the browser on to WeChat
                    status = "302 Found";
                    location = "Location: weixin://wap/pay?prepayid=" + params.get("outtradeno") + "\r\n";
                    break;
                default:
                    status = "404 Not Found";
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            tls.getOutputStream().write(("HTTP/1.1 " + status + "\r\n" + location + "Content-Type: application/json\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            tls.getOutputStream().write(body);
            tls.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** one line of the request, without its line end */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
