/*
 * Robolectric tests of the activity's device features, each on its own GameHost: local
 * notifications through alarms, a progress notification from a bound service, the image cache
 * table, and analytics, error reports, anti-cheat callbacks, the offerwall and Google sign-in.
 * Singletons are nulled by reflection so a rebuilt instance must read its files or tables again.
 * Results that arrive later are awaited by idling the main looper and sleeping in short rounds.
 */
package com.linecorp.LGMARBLE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import com.linecorp.air.sdk.Api;
import com.nhncorp.nelo2.android.NeloLog;

import kr.co.seltetro.notification.progress.LocalNotificationProgress;
import kr.co.seltetro.notification.progress.ShadowLocalNotificationProgress;
import kr.co.seltetro.utils.DbOpenHelper;
import kr.co.seltetro.utils.JNIGateway;
import kr.co.seltetro.utils.LocalNotificationManager;
import kr.co.seltetro.utils.ShadowJNIGateway;

/** Jobs 8, 9, 10 and 14 of the activity: local and progress notifications, image cache, analytics and services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowJNIGateway.class, ShadowLocalNotificationProgress.class })
public class DeviceJobsTest {
	private final GameHost host = new GameHost();

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	// Nulls a static field by reflection, so the class has to build its instance again, as in a
	// new process.
	private static void resetStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	// Checks after each idle of the main looper, up to 500 rounds of 20 ms, and fails with "timed
	// out" if the condition never holds.
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	// Finds an alarm by the id extra of the broadcast it would send; null when none matches.
	private static ScheduledAlarm alarm(ShadowAlarmManager alarms, int id) {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == id) {
				return alarm;
			}
		}
		return null;
	}

	@Test
	public void localNotificationsAreScheduledPostedCancelledAndReadBack() throws Exception {
		// The manager must be rebuilt in this test's application, not kept from an earlier test.
		resetStatic(LocalNotificationManager.class, "mInstance");
		host.startServer().launch();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		// Delays are in seconds from now; four calls should give three alarms, since id 8 with its
		// empty body is expected to get none.
		JNIGateway.sendNotification(7, 60, "Hearts", "Your hearts are full", 3);
		JNIGateway.sendNotification(8, 60, "Empty", "", 1);
		JNIGateway.sendNotification(9, 120, "Event", "The event starts", 1);
		JNIGateway.sendNotification(10, 180, "Gift", "A gift arrived", 1);
		assertEquals(3, alarms.getScheduledAlarms().size());
		assertNull(alarm(alarms, 8));
		// Delays of 60 and 120 seconds differ by 60, giving 60000 ms between the trigger times.
		assertEquals(60000, alarm(alarms, 9).triggerAtTime - alarm(alarms, 7).triggerAtTime);

		// Firing delivers the broadcast; idling runs AlarmReceiver, which posts under the
		// LocalNotification tag with id 7 and the badge as the number.
		alarms.fireAlarm(alarm(alarms, 7));
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = notifications.getNotification("LocalNotification", 7);
		assertEquals("Hearts", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your hearts are full", posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(3, posted.number);

		JNIGateway.cancelNotification(9);
		// The cancel matched the alarm by its id, so it is gone.
		assertNull(alarm(alarms, 9));
		// A new process: its manager knows alarm 10 only from the list file.
		resetStatic(LocalNotificationManager.class, "mInstance");
		// The receiver of alarm 7 last wrote the file, which then still named 9 and 10; the
		// rebuilt manager reads them, cancels both, and no alarm is left.
		JNIGateway.cancelNotifications();
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// A resume is expected to remove the posted local notifications, as ClearBadgeCount does.
		host.controller.pause().resume();
		assertNull(notifications.getNotification("LocalNotification", 7));
	}

	@Test
	public void progressNotificationIsPostedUpdatedAndRemoved() throws Exception {
		resetStatic(LocalNotificationProgress.class, "mInstance");
		host.startServer().launch();
		Application app = RuntimeEnvironment.getApplication();
		// Builds the service here and registers its binder, so a bind to that component reaches
		// this instance.
		LocalNotificationProgress.ProgressService service = Robolectric.buildService(LocalNotificationProgress.ProgressService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalNotificationProgress.ProgressService.class), service.onBind(null));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		ShadowLocalNotificationProgress.removedByUser.clear();
		// The shadow's static progress and message are what the notification is expected to show.
		ShadowLocalNotificationProgress.progress = 40;
		ShadowLocalNotificationProgress.message = "40%";

		LocalNotificationProgress.JniInitialize();
		shadowOf(Looper.getMainLooper()).idle();
		LocalNotificationProgress.JniGenerateProgress(5, "Patch", true);
		waitFor(() -> notifications.getNotification(5) != null);
		Notification shown = notifications.getNotification(5);
		assertEquals("Patch", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("40%", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(40, shown.extras.getInt(Notification.EXTRA_PROGRESS));
		// Ongoing: the notification can't be swiped away while the progress runs.
		assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		ShadowLocalNotificationProgress.progress = 80;
		ShadowLocalNotificationProgress.message = "80%";
		// New shadow values must reach notification 5 without another call, so it is refreshed
		// while it stays.
		waitFor(() -> notifications.getNotification(5).extras.getInt(Notification.EXTRA_PROGRESS) == 80);

		// The delete action is the prefix followed by the id; the receiver records 5 as removed by
		// the user.
		app.sendBroadcast(new Intent("LocalNotificationProgressDelete5"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(5), ShadowLocalNotificationProgress.removedByUser);

		LocalNotificationProgress.JniRemoveProgress(5);
		Thread.sleep(200);
		assertNull(notifications.getNotification(5));

		// After the service ends, a new init binds it again and a new progress is shown.
		LocalNotificationProgress.JniTerminateService();
		LocalNotificationProgress.JniInitialize();
		shadowOf(Looper.getMainLooper()).idle();
		LocalNotificationProgress.JniGenerateProgress(6, "Patch", true);
		waitFor(() -> notifications.getNotification(6) != null);
	}

	@Test
	public void imageCacheStoresUpdatesAndMisses() throws Exception {
		resetStatic(DbOpenHelper.class, "mHelper");
		host.startServer().launch();

		// Arguments are url, bytes, their length, type and time, as the reads below show; the
		// second write replaces the first for the same url.
		JNIGateway.myDb_UpdateDb_Excute("http://img/a", new byte[] { 1, 2 }, 2, 1, 100);
		assertArrayEquals(new byte[] { 1, 2 }, JNIGateway.getImagetoDB("http://img/a"));
		JNIGateway.myDb_UpdateDb_Excute("http://img/a", new byte[] { 3 }, 1, 2, 200);

		// A new process: the answers come from the table, not from the memory map.
		resetStatic(DbOpenHelper.class, "mHelper");
		assertArrayEquals(new byte[] { 3 }, JNIGateway.getImagetoDB("http://img/a"));
		assertEquals(200, JNIGateway.getTimetoDB("http://img/a"));
		assertEquals(2, JNIGateway.getImgtypetoDB("http://img/a"));

		// A url never stored gives null bytes and 0 for time and type.
		assertNull(JNIGateway.getImagetoDB("http://img/missing"));
		assertEquals(0, JNIGateway.getTimetoDB("http://img/missing"));
		assertEquals(0, JNIGateway.getImgtypetoDB("http://img/missing"));
	}

	@Test
	public void analyticsLogsOfferwallAntiCheatAndGoogleSignIn() throws Exception {
		host.startServer().launch();
		ShadowJNIGateway.reset();
		// Cleared so the anti-cheat listener used below is the one this login sets.
		Api.listener = null;
		JNIGateway.Login("ja_JP", "0");
		host.settle();
		host.answerTerms(true);
		waitFor(() -> ShadowJNIGateway.last("nativeSetMyInfo") != null);
		String mid = new JSONObject((String) ShadowJNIGateway.last("nativeSetMyInfo")[0]).getString("mid");

		// Anti-cheat, set up on MYINFO: a detection reaches the native game.
		assertNull(ShadowJNIGateway.last("nativeShowAirArmorError"));
		// A rooting detection is expected to bring the rooting message box to the native game.
		Api.listener.onAirCallback(Api.AirCallbackType.AIR_CALLBACK_DETECTED_ROOTING, 1, "su");
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowJNIGateway.last("nativeShowDetectedRootingMessageBox"));

		// Flushing first empties earlier events; after tracking, the client info carries the MID
		// and the event's title and value, and a second flush removes it.
		JNIGateway.flushSequentialEvent();
		JNIGateway.trackSequentialEvent("STAGE_CLEAR", "3");
		String info = (String) JNIGateway.getGrowthyClientInfo();
		assertTrue(info, info.contains(mid) && info.contains("\"title\":\"STAGE_CLEAR\",\"value\":\"3\""));
		JNIGateway.flushSequentialEvent();
		assertFalse(((String) JNIGateway.getGrowthyClientInfo()).contains("STAGE_CLEAR"));

		// Cleared so the last report is this call's; the first argument names a custom field
		// holding the second.
		NeloLog.REPORTS.clear();
		JNIGateway.JNelologCustom("GameLog", "stage", "E100", "stage failed");
		NeloLog.Report report = NeloLog.REPORTS.get(NeloLog.REPORTS.size() - 1);
		assertEquals("ERROR E100 stage failed stage", report.level + " " + report.code + " " + report.message + " " + report.customFields.get("GameLog"));

		// The ads log's last line names offerwall 12, the debug publisher and the user's MID.
		JNIGateway.openOfferwall();
		List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("LineAdsSdk");
		assertEquals("offerwall 12 of publisher local-publisher-debug for user " + mid, ads.get(ads.size() - 1).msg);

		// Google sign-in: a cancelled result stays with the sign-in, a chosen account starts the recorder.
		Activity activity = host.activity;
		// The sign-in screen is started for a result; a cancelled result must neither fail the
		// game login nor start the screen recorder.
		JNIGateway.reqGoogleLogin();
		IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.auth.api.signin.SignInHubActivity", signIn.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		host.settle();
		assertNull(ShadowJNIGateway.last("nativeFailedLogin"));
		assertTrue(ShadowLog.getLogsForTag("N2ScreenRecorder").isEmpty());
		JNIGateway.reqGoogleLogin();
		signIn = shadowOf(activity).getNextStartedActivityForResult();
		// An OK result with an account name logs exactly one recorder line, with no settle needed.
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
		assertEquals(1, ShadowLog.getLogsForTag("N2ScreenRecorder").size());
	}
}
