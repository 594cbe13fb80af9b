/*
 * Keeps one local shop server per Robolectric application and routes the app's plain HTTP traffic
 * to it through the JVM proxy properties, so each test starts against freshly seeded data. A
 * single shared interceptor on the app's HTTP client can fail every request to imitate a lost
 * network. waitFor drives the main looper while background requests finish and post their
 * callbacks. login chains the code, registration and login calls in the order the server needs.
 */
package com.lanrera.oyoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.LoginBean;
import com.lanrera.oyoo.http.OkHttpUtils;
import com.lanrera.oyoo.utils.PreferenceHelper;

import com.squareup.okhttp.Interceptor;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Starts a stand-in shop server for each test, waits on the app's asynchronous work, and signs a user in. */
public final class TestSupport {
    private static ShopServer server;
    private static Object serverApp;
    /**
     * DOWN reads this flag on the HTTP client's worker threads while the test thread writes it,
     * hence volatile.
     */
    private static volatile boolean networkDown;
    /**
     * There is one instance for the whole run, so contains() in networkDown finds it and it is
     * added to the shared client only once. With the flag off it passes the request on unchanged.
     */
    private static final Interceptor DOWN = chain -> {
        if (networkDown) throw new IOException("network down");
        return chain.proceed(chain.request());
    };

    /** The stand-in server of the running test: each test (each new application) gets a freshly seeded one. */
    public static synchronized ShopServer server() {
        // A new application object marks a new test. The old server is stopped before its
        // replacement starts, and the outage flag is cleared so that a test which ended offline
        // does not carry that state into the next one.
        if (serverApp != RuntimeEnvironment.getApplication()) {
            if (server != null) server.stop();
            // Port 0 lets the system pick a free port, which is read back through port() for the
            // proxy setting.
            server = ShopServer.start(0);
            serverApp = RuntimeEnvironment.getApplication();
            networkDown = false;
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** While down, every request of the app's HTTP client fails as with no network. */
    public static void networkDown(boolean down) {
        List<Interceptor> interceptors = OkHttpUtils.getInstance().getOkHttpClient().interceptors();
        if (!interceptors.contains(DOWN)) interceptors.add(DOWN);
        networkDown = down;
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Idling first runs the callbacks that background requests have posted. The condition
            // is checked before the deadline, so a condition that comes true on the last pass
            // still counts. The 10 ms sleep gives worker threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 30 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers the phone with the code the server texted, logs in and stores the userid; returns it. */
    public static String login(String phone, String password) {
        server();
        TestData.call(cb -> MyApplication.getUserApi().sendCode(1, phone, "0", cb));
        // sentCode can only return a code after sendCode has made the server issue one for the
        // same phone and the same "0" argument, so the order of these calls matters.
        TestData.call(cb -> MyApplication.getUserApi().register(2, phone, password, server.sentCode(phone, "0"), cb));
        LoginBean login = (LoginBean) TestData.call(cb -> MyApplication.getUserApi().phoneLogin(3, phone, password, LoginBean.class, cb));
        // The stored userid is what the tests elsewhere remove to act as logged out.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("userid", login.getUserId());
        return login.getUserId();
    }
}
