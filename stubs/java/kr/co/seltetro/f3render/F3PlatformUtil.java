/*
 * Stand-in for the engine's platform glue. The native engine is not part of this source, so
 * there is nothing to set up.
 */
package kr.co.seltetro.f3render;

import android.app.Activity;
import android.app.Application;

public class F3PlatformUtil {
	public static void initialize(Application application, Activity activity) {
	}

	public static void nativeSetWritablePathType(int type) {
	}
}
