package best.hd.wood.wallpapers;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the Apache HTTP client the app is built with: android-all carries a few old
 * org.apache.http classes (SSLSocketFactory among them) that would stand in for httpclient's own
 * and break its https connections, so that package is loaded from the app's class path.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // With org.apache.http left to the parent loader, httpclient's classes come from the app's
        // class path instead of android-all's older copies.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").build();
    }
}
