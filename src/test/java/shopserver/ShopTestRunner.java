/*
 * Gives every Robolectric test its own shop server replacement. beforeTest stops the previous
 * server, starts a new one and publishes its URL as the am.server system property, and only then
 * lets Robolectric prepare the test.
 */
package shopserver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric with a fresh shop server replacement for each test, started before the
 * application and pointed at by the am.server setting. The server's classes are shared with
 * the test (with Gson, which their state speaks), so a test reaches the state through
 * {@link #shop()}.
 */
public class ShopTestRunner extends RobolectricTestRunner {

    private static ShopServer shop;

    public ShopTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    public static ShopServer shop() {
        return shop;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A name of the test class makes the configuration its own: each test class gets a new
        // sandbox, so the app's static singletons start fresh as in a new process.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("shopserver.").doNotAcquirePackage("com.google.gson.")
                .doNotAcquireClass("sandbox.of." + method.getDeclaringClass().getName()).build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Only one server runs at a time: the one from the previous test is stopped before its
        // replacement starts.
        if (shop != null) {
            shop.stop();
        }
        shop = new ShopServer(0);
        shop.start();
        // This is set before super.beforeTest, which prepares the application, so the app reads
        // this test's server address rather than the previous one.
        System.setProperty("am.server", shop.url());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
