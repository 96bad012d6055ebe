/*
 * Posts forms through ApiManager to an HttpServer that runs inside the test on a free loopback
 * port. The handler reads the body and takes its name field. It answers ResultCode 1 with that
 * name echoed in Value, or ResultCode -2 when the name is empty. Requests to a path ending in
 * /slow wait on the slowReply latch before the reply is written. setUp must start the server
 * before it sets zjxt.server.origin and calls init, because the origin includes the port that is
 * chosen at bind time.
 */
package com.elbevik.app.library.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ApiManager.post against a small server on loopback that answers from the posted form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiManagerTest {

    private HttpServer server;
    private String origin;
    /**
     * Holds every /slow reply until a test or tearDown counts it down. It has a single count, so
     * once it opens all later slow requests answer at once.
     */
    private final CountDownLatch slowReply = new CountDownLatch(1);

    /**
     * Model for Value. The field is spelled Name so that it matches the key the handler writes,
     * because Gson maps fields by their names.
     */
    public static class Item {
        private String Name;
        public String getName() { return Name; }
        public void setName(String name) { Name = name; }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back when origin is built. A backlog
        // of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // The loop stops when read returns -1 at the end of the body, or 0.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            // The whole body is percent-decoded as UTF-8 before matching, so 小明 is matched as
            // characters rather than escapes.
            String form = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            // The greedy leading .* keeps the text after the last name= up to the next &. For
            // example, name=小明 yields 小明 and a bare name= yields an empty string. A body without
            // name= does not match, and the whole form is returned.
            String name = form.replaceAll(".*name=([^&]*).*", "$1");
            // The reply waits here, before it is written, so a test can cancel while the request
            // is still in flight.
            if (exchange.getRequestURI().getPath().endsWith("/slow")) {
                try { slowReply.await(); } catch (InterruptedException ignored) { }
            }
            String reply = name.isEmpty()
                    ? "{\"ResultCode\":-2,\"ResultMessage\":\"名字不能为空\"}"
                    : "{\"ResultCode\":1,\"ResultMessage\":\"成功\",\"Value\":{\"Name\":\"" + name + "\"}}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length given is the UTF-8 byte count, not the character count, because the
            // echoed name can be Chinese.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
        });
        server.start();
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        // The property is set after start so the port is known, and it is set before init.
        System.setProperty("zjxt.server.origin", origin);
        ApiManager.getInstance().init((Application) RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        // Opening the latch lets any handler thread still waiting on /slow finish before stop(0)
        // closes the server.
        System.clearProperty("zjxt.server.origin");
        slowReply.countDown();
        server.stop(0);
    }

    /** Records what reaches the callback. */
    private static class Recorder extends ApiResponseCallback<ApiResponse<Item>> {
        /**
         * Events are kept in arrival order, as ok:<name> or error:<code>:<msg>.
         */
        final List<String> events = new ArrayList<>();
        @Override public void onStart() { }
        @Override public void onSuccess(ApiResponse<Item> r) { events.add("ok:" + r.getValue().getName()); }
        @Override public void onError(int code, String msg, String result) { events.add("error:" + code + ":" + msg); }
        /**
         * Returns false so that an error is only recorded, and the callback does not ask for it to
         * be shown.
         */
        @Override public boolean shouldShowError() { return false; }
    }

    /**
     * Polls up to 300 times at 10 ms each, about 3 s, and idles the main looper each round so
     * queued callbacks run. On timeout it returns quietly and leaves the assertion to report the
     * shortfall.
     */
    private static void await(List<String> events, int size) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void post(String url, String name, Recorder recorder) {
        HashMap<String, String> form = new HashMap<>();
        form.put("name", name);
        // the URL names a host that does not exist: the origin setting points it at the server
        ApiManager.getInstance().post("t", url, null, form,
                new TypeToken<ApiResponse<Item>>() { }, recorder);
    }

    @Test
    public void formPostReachesSuccessOrServerError() throws Exception {
        Recorder ok = new Recorder();
        post("http://api.service.example/v1/echo", "小明", ok);
        await(ok.events, 1);
        assertEquals("[ok:小明]", ok.events.toString());

        Recorder refused = new Recorder();
        post("http://api.service.example/v1/echo", "", refused);
        await(refused.events, 1);
        assertEquals("[error:-2:名字不能为空]", refused.events.toString());
    }

    @Test
    public void refusedConnectionReachesOnError() throws Exception {
        // With the server stopped the connection fails. The test expects this to reach onError
        // with code 0 and a message that starts with connectionError.
        server.stop(0);
        Recorder recorder = new Recorder();
        post("http://api.service.example/v1/echo", "小明", recorder);
        await(recorder.events, 1);
        assertEquals(1, recorder.events.size());
        assertTrue(recorder.events.get(0), recorder.events.get(0).startsWith("error:0:connectionError"));
    }

    @Test
    public void cancelByTagStopsTheReply() throws Exception {
        Recorder recorder = new Recorder();
        post("http://api.service.example/v1/slow", "小明", recorder);
        // The 200 ms pause lets the request reach the handler and block on the latch before it is
        // cancelled by tag "t".
        Thread.sleep(200);
        ApiManager.getInstance().cancel("t");
        // The server is released after the cancel, so a reply is still sent. The wait and idle
        // that follow show that none of it reaches the callback.
        slowReply.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, recorder.events.size());
    }
}
