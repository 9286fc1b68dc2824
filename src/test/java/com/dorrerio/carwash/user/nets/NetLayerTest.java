/*
 * Tests the network layer by making NetService calls against a local HttpServer that records each
 * request's path, headers and body and answers with the JSON in reply. Requests must be a single
 * RSA-encrypted data form field with token and deviceId headers, decrypted here with a private key
 * from a test resource. Responses are checked for how codes reach the CustomApiCallback subclass
 * Rec: data on success, an ApiException for error codes, and a PayApiException with its entity for
 * pay codes. Each test sets reply before its call and waits on Rec.done.
 */
package com.dorrerio.carwash.user.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.utils.DeviceIdCreate;
import com.leo.afbaselibrary.nets.entities.PayResultEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.PayApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;

import rx.Observable;

public class NetLayerTest extends TestSupport {
    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes these fields and the test thread reads
     * them after its wait.
     */
    private volatile String reply;
    private volatile String path;
    private volatile String body;
    private volatile Headers headers;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", exchange -> {
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            // Each test sets reply before its call, since the handler sends it as the response
            // body.
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is the UTF-8 byte count of the reply, the same bytes written below.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Points the app at this server's /app/ path, then calls clear on the Net instance.
        System.setProperty("carwash.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/app/");
        Net.getInstance().clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void requestIsEncryptedFormWithTokenAndDeviceHeaders() throws Exception {
        DataSharedPreferences.saveToken("tok-1");
        reply = "{\"code\":0,\"msg\":\"ok\",\"data\":\"sent\"}";
        Rec<String> rec = call(NetService.getInstance().getVerifyCode("13800000000", "register"));
        assertEquals("sent", rec.value);
        assertEquals("/app/account/getCode", path);
        String[] fields = body.split("&");
        // The whole request is one form field: the encrypted JSON, URL-encoded, under data=.
        assertEquals(1, fields.length);
        assertTrue(fields[0].startsWith("data="));
        String json = decrypt(URLDecoder.decode(fields[0].substring(5), "UTF-8"));
        // The plaintext holds the call's mobile and type plus a numeric timestamp, with the keys
        // in this order.
        assertTrue(json, json.matches("\\{\"mobile\":\"13800000000\",\"timestamp\":\\d+,\"type\":\"register\"\\}"));
        assertEquals("tok-1", headers.getFirst("token"));
        assertEquals(DeviceIdCreate.getSoleID(), headers.getFirst("deviceId"));
    }

    @Test
    public void errorCodeReachesOnResultError() {
        reply = "{\"code\":1234,\"msg\":\"x\",\"data\":null}";
        Rec<String> rec = call(NetService.getInstance().getVerifyCode("13800000000", "register"));
        assertEquals(1234, rec.error.getCode());
        assertEquals("x", rec.error.getDisplayMessage());
    }

    @Test
    public void payCodesCarryPayEntityOnlyForPayCodes() {
        // 8002 is treated as a pay code, so its data becomes the PayResultEntity; 9000 below is
        // not, so it arrives as a plain ApiException carrying msg as its display message.
        reply = "{\"code\":8002,\"msg\":\"alipay\",\"data\":{\"orderId\":77,\"sign\":\"s-1\"}}";
        ApiException ex = call(NetService.getInstance().parkingFeePay(5, "alipay", "")).error;
        assertTrue(ex instanceof PayApiException);
        assertEquals(8002, ex.getCode());
        PayResultEntity pay = ((PayApiException) ex).getPayEntity();
        assertEquals(77, pay.getOrderId());
        assertEquals("s-1", pay.getSign());

        reply = "{\"code\":9000,\"msg\":\"fail\",\"data\":{\"orderId\":77}}";
        ex = call(NetService.getInstance().parkingFeePay(5, "alipay", "")).error;
        assertFalse(ex instanceof PayApiException);
        assertEquals(9000, ex.getCode());
        assertEquals("fail", ex.getDisplayMessage());
    }

    @Test
    public void resultExceptionInOnNextReachesOnResultError() {
        reply = "{\"code\":0,\"msg\":\"ok\",\"data\":\"sent\"}";
        Rec<String> rec = new Rec<>();
        // A ResultException thrown from onNext must still end in onResultError with its code and
        // message, which is the only way done gets set here.
        rec.throwOnNext = new ResultException(9001, "返回参数异常");
        await(NetService.getInstance().getVerifyCode("13800000000", "register"), rec);
        assertEquals(9001, rec.error.getCode());
        assertEquals("返回参数异常", rec.error.getDisplayMessage());
    }

    private static <T> Rec<T> call(Observable<T> observable) {
        return await(observable, new Rec<T>());
    }

    private static <T> Rec<T> await(Observable<T> observable, Rec<T> rec) {
        observable.subscribe(rec);
        // done is set by either callback, so the wait ends on success or on error.
        waitFor(() -> rec.done);
        return rec;
    }

    private static String decrypt(String data) throws Exception {
        Properties keys = new Properties();
        try (InputStream in = NetLayerTest.class.getResourceAsStream("/standin-keys.properties")) {
            keys.load(in);
        }
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("privateKey"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] cipherText = Base64.getDecoder().decode(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Decrypts in 128-byte blocks, the block size of a 1024-bit RSA key: 256 bytes of
        // ciphertext give two blocks whose plaintexts are joined in order.
        for (int offset = 0; offset < cipherText.length; offset += 128) {
            out.write(cipher.doFinal(cipherText, offset, 128));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Records one outcome: value from onNext or error from onResultError, each also setting done;
     * throwOnNext makes onNext throw instead of recording.
     */
    private static class Rec<T> extends CustomApiCallback<T> {
        volatile boolean done;
        T value;
        ApiException error;
        RuntimeException throwOnNext;

        @Override
        public void onNext(T t) {
            if (throwOnNext != null) {
                // Thrown before done is set, so only onResultError can end the wait.
                throw throwOnNext;
            }
            value = t;
            done = true;
        }

        @Override
        protected void onResultError(ApiException ex) {
            error = ex;
            done = true;
        }
    }
}
