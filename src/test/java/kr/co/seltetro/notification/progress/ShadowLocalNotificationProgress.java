package kr.co.seltetro.notification.progress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game's side of the progress notification: Robolectric runs these in
 * place of LocalNotificationProgress's natives. The patch is never over; it reports the progress
 * and message a test sets, out of 100, and keeps the request codes the user dismissed.
 */
@Implements(value = LocalNotificationProgress.class, isInAndroidSdk = false)
public class ShadowLocalNotificationProgress {
	public static volatile int progress = 0;
	public static volatile String message = "";
	public static final List<Integer> removedByUser = new CopyOnWriteArrayList<Integer>();

	@Implementation
	protected static boolean nativeIsPatchEnd(LocalNotificationProgress.ProgressValue value) {
		return false;
	}

	@Implementation
	protected static void nativeUpdatePatchValue(LocalNotificationProgress.ProgressValue value) {
		value.max = 100;
		value.progress = progress;
		value.message = message;
	}

	@Implementation
	protected static void nativeUserRemoveProgress(int requestCode) {
		removedByUser.add(requestCode);
	}
}
