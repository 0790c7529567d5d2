/*
 * Base for the app's Robolectric tests. Each test starts a new Backend, and afterwards fails if
 * the backend recorded any cleartext traffic. waitFor polls a condition while draining the main
 * looper, because replies from background threads reach the app only through posted callbacks.
 * signedIn registers a user and writes the "Report" keys the screens read; type and error set a
 * TextView's text and read its error by view id.
 */
package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.Backend;

/** Starts the backend stand-in with fresh data; helpers to wait for the app's real threads. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

    /** Takes all of org.apache.http from httpclient 4.5, not some of its classes from android-all. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // doNotAcquirePackage keeps the test class loader from instrumenting org.apache.http,
            // so those classes load from the ordinary classpath.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.").build();
        }
    }

    static final String EMAIL = "asha@riders.example", PASSWORD = "secret1", MOBILE = "+919800000001";

    Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void nothingWentInCleartext() {
        assertEquals(Collections.emptyList(), backend.cleartext);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up ten seconds after the first check; each round idles the main looper so posted
        // callbacks run, then sleeps 10 ms so background threads can progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A registered user, signed in as LoginActivity leaves it. */
    String signedIn() {
        String id = backend.signUp("Asha Rao", EMAIL, MOBILE, PASSWORD, EMAIL + ".png");
        // Writes only user_id, user_email and user_name; user_password and user_mobile stay unset.
        RuntimeEnvironment.getApplication().getSharedPreferences("Report", Context.MODE_PRIVATE).edit()
                .putString("user_id", id).putString("user_email", EMAIL).putString("user_name", "Asha Rao").commit();
        return id;
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static CharSequence error(View root, int id) {
        return ((TextView) root.findViewById(id)).getError();
    }
}
