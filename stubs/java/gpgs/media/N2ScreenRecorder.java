/*
 * Stand-in for the game's gameplay screen recorder. There is no screen to record here: starting
 * writes to the log.
 */
package gpgs.media;

import android.util.Log;

public class N2ScreenRecorder {
	public static void StartRecord(String name) {
		Log.d("N2ScreenRecorder", "recording started \"" + name + "\"");
	}
}
