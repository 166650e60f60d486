/*
 * Test helpers that drain Robolectric's main looper: idle() runs what is queued, and waitFor()
 * polls a condition while draining.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until work from other threads has come back, or ten seconds have passed. */
public final class Waits {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			idle();
			Thread.sleep(5);
		}
		// This last idle runs work posted as the condition turned true; on timeout it returns
		// silently, so the caller's asserts report the failure.
		idle();
	}
}
