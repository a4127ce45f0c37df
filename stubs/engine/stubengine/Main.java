/*
 * The start's entry point (not part of the game): runs Host under Robolectric outside the test
 * runner, so the engine's commands and the user's lines can be typed in or piped in. An optional
 * argument names the start's folder (Host.folder).
 */
package stubengine;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Main {
	public static void main(String[] args) {
		if (args.length > 0) {
			// Host runs in Robolectric's class loader, apart from this class's statics.
			System.setProperty("stubengine.folder", args[0]);
		}
		Result result = new JUnitCore().run(Request.method(Host.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
