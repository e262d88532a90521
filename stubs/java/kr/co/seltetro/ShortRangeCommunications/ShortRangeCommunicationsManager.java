/*
 * Stand-in for the game's short-range communication (Bluetooth/NFC) device manager. There is no
 * such device here: it keeps what it is given and writes the results and intents it receives to
 * the log.
 */
package kr.co.seltetro.ShortRangeCommunications;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

public class ShortRangeCommunicationsManager {
	private static final String TAG = "ShortRangeComm";
	private static final ShortRangeCommunicationsManager instance = new ShortRangeCommunicationsManager();

	private Activity activity;
	private Handler handler;
	private GLSurfaceView glSurfaceView;

	public static ShortRangeCommunicationsManager getInstance() {
		return instance;
	}

	public void init(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		glSurfaceView = view;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(TAG, "activity result " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent intent) {
		Log.d(TAG, "new intent " + intent);
	}
}
