package standin;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds, while the SDKs' background threads and the
 * stand-in server do their work.
 */
public final class Await {
    private Await() {
    }

    /**
     * Fails after 10 seconds of a false condition; sleeping 10 ms between looper idles lets
     * background threads post their answers.
     */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs what the last step posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
