/*
 * Checks ShareSDK code directly, without any app screens. One test starts a local JDK HttpServer
 * that echoes each request's method, URI and body, calls the a.a() entry points against it, and
 * checks both the echoed text and the names appended to ShareSDK.apiEvents. The other fills a b
 * record, splits its toString on "|", and decrypts the third field with AES using the first 16
 * characters of c.f as the key.
 */
package com.lorvadex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.a.a;
import cn.sharesdk.framework.statistics.b.b;
import cn.sharesdk.framework.statistics.b.c;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.KeyValuePair;
import unnamed.RequestBody;

/** The ShareSDK HTTP requester and statistics record given as source. */
@RunWith(RobolectricTestRunner.class)
public class ShareSdkInternalsTest {

    @Test
    public void requesterLogsTheApiEventThenGetsPostsAndPuts() throws Throwable {
        // Port 0 takes a free port; the handler replies with "METHOD URI body", so each assertion
        // shows how the request arrived.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", ex -> {
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + IOUtils.toString(ex.getRequestBody(), "UTF-8")).getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        echo.start();
        String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/api";
        ArrayList<KeyValuePair<String>> params = new ArrayList<>(Arrays.asList(new KeyValuePair<>("k", "v 1")));
        try {
            // "v 1" is form-encoded as v+1 in the query, and a GET has an empty body, which leaves
            // the trailing space.
            assertEquals("GET /api?k=v+1 ", a.a().a(url, params, "get", 1));
            assertEquals("POST /api k=v+1", a.a().a(url, params, (KeyValuePair<String>) null, "post", 2));
            assertEquals("PUT /api k=v+1", a.a().b(url, params, null, null, null, "put", 3));
            assertEquals("POST /api {\"k\":\"v 1\"}", a.a().b(url, params, null, null, "json", 4));
            String[] raw = new String[1];
            a.a().a(url, null, new RequestBody("text/plain", "raw".getBytes("UTF-8")), (status, body) -> raw[0] = body, "raw", 5);
            assertEquals("POST /api raw", raw[0]);
        } finally {
            // The server is stopped in finally so a failed assertion does not leave it bound.
            echo.stop(0);
        }
        // Each call adds "name:number" to apiEvents; only the last five entries are compared,
        // since other code may have added earlier ones.
        assertEquals(Arrays.asList("get:1", "post:2", "put:3", "json:4", "raw:5"),
                ShareSDK.apiEvents.subList(ShareSDK.apiEvents.size() - 5, ShareSDK.apiEvents.size()));
        try {
            a.a().a(url, params, "down", 6); // the server is gone: the event is logged all the same
            fail();
        } catch (java.io.IOException expected) {
            assertEquals("down:6", ShareSDK.apiEvents.get(ShareSDK.apiEvents.size() - 1));
        }
    }

    @Test
    public void recordCarriesItsFieldAesEncryptedInOneBase64Line() throws Exception {
        b record = new b();
        record.a = 7;
        record.b = "QQ";
        // 100 'x' characters pad to 112 bytes under AES with PKCS5, and 112 bytes become 152
        // Base64 characters, longer than a 76-character line, so a wrapping encoder would have put
        // a newline into the field.
        record.d_3 = new String(new char[100]).replace('\0', 'x');
        record.m = "m";
        String[] fields = record.toString().split("\\|");
        // fields[0] is whatever comes before the first "|"; fields 1 and 2 must be a and b as
        // plain text.
        assertEquals(Arrays.asList("7", "QQ"), Arrays.asList(fields[1], fields[2]));
        assertFalse(fields[3].contains("\n"));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(c.f.substring(0, 16).getBytes("UTF-8"), "AES"));
        assertEquals(record.d_3, new String(aes.doFinal(Base64.getDecoder().decode(fields[3])), "UTF-8"));
        assertEquals("m", fields[4]);
    }
}
