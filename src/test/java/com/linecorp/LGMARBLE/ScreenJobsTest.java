/*
 * Tests the screen-side JNIGateway jobs: embedded web views and the popup, run parameters from the
 * launch intent, data copy to a caller signed like the app, keyboard height and the text field,
 * and a few utilities. setUp only starts the server; each test launches the activity itself,
 * through host.launch or through the local launch, which lets it give its own intent and calling
 * package. Private LGMARBLE fields are read with ReflectionHelpers to reach web views the app does
 * not expose. Robolectric shadows provide the display size, the installed packages and the record
 * of killed processes.
 */
package com.linecorp.LGMARBLE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import com.linecorp.LGGRTHN.R;

import org.cocos2dx.lib.Cocos2dxEditBox;

import kr.co.seltetro.utils.JNIGateway;
import kr.co.seltetro.utils.ShadowJNIGateway;

/** Web views, run parameters and data copy, keyboard and text field, utilities. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIGateway.class)
public class ScreenJobsTest {
	/**
	 * JUnit makes a new instance per test method, so each test gets its own host.
	 */
	private final GameHost host = new GameHost();

	@Before
	public void setUp() throws Exception {
		// The activity is not launched here, so each test can choose its intent and caller.
		host.startServer();
		ShadowJNIGateway.reset();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * Runs only what is already queued on the main looper, without host.settle's sleeps; the jobs
	 * tested here post their work to the main thread.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void launch(Intent intent) {
		launch(intent, null);
	}

	/** Launches the activity as started for a result by the caller package, if one is given. */
	private void launch(Intent intent, String caller) {
		// The calling activity is set before setup so that it is already in place when onCreate
		// runs.
		host.controller = Robolectric.buildActivity(LGMARBLE.class, intent);
		if (caller != null) {
			shadowOf(host.controller.get()).setCallingActivity(new ComponentName(caller, caller + ".Main"));
		}
		host.controller.setup();
		host.activity = host.controller.get();
		// Unlike host.launch, the settings are pointed at the server only after onCreate.
		host.pointSettings();
	}

	/** Installs a package signed with the given signatures. */
	private static void install(String packageName, Signature... signatures) {
		// The application info is filled in as well, so that lookups of the package return a
		// complete record.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.signatures = signatures;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * The last value sent to the native side telling whether the web view is on its home page.
	 */
	private Object[] homeCheck() {
		return ShadowJNIGateway.last("nativeWebViewPopupHomeCheck");
	}

	@Test
	public void webViews() {
		host.launch();
		String home = host.server.baseUrl() + "/web";
		// Headers are set before the view is shown; the load below must carry them unchanged.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("X-Token", "t1");
		JNIGateway.setHttpParam(headers);
		// The fifth argument picks the view: 0 fills m_WebView and 1 fills m_WebView2. The second
		// argument becomes the top margin, 20 here.
		JNIGateway.displayWebView(10, 20, 300, 200, 0);
		// The URL and the query are joined with '?', giving home?a=1.
		JNIGateway.updateURL(home, "a=1", false, 0);
		idle();
		WebView web = ReflectionHelpers.getField(host.activity, "m_WebView");
		assertEquals(20, ((RelativeLayout.LayoutParams) web.getLayoutParams()).topMargin);
		assertEquals(home + "?a=1", shadowOf(web).getLastLoadedUrl());
		assertEquals(headers, shadowOf(web).getLastAdditionalHttpHeaders());
		assertArrayEquals(new Object[] { true }, homeCheck());

		// The page navigates away from home; Back goes home, then Back at home closes.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, home + "/other");
		idle();
		assertArrayEquals(new Object[] { false }, homeCheck());
		// Back away from home loads home again and returns false; at home, Back closes the popup
		// and returns true.
		assertFalse(host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertEquals(home + "?a=1", shadowOf(web).getLastLoadedUrl());
		assertArrayEquals(new Object[] { true }, homeCheck());
		assertTrue(host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertEquals(1, ShadowJNIGateway.calls("nativeCloseWebViewPopup").size());
		JNIGateway.removeWebView(0);
		idle();
		assertNull(web.getParent());

		ShadowJNIGateway.reset();
		JNIGateway.displayWebView(0, 0, 100, 100, 1);
		// With the third argument true, web view 2 loads no URL, yet the home check still reports
		// true.
		JNIGateway.updateURL(home, "b=2", true, 1);
		idle();
		WebView web2 = ReflectionHelpers.getField(host.activity, "m_WebView2");
		assertNull(shadowOf(web2).getLastLoadedUrl());
		assertArrayEquals(new Object[] { true }, homeCheck());
		JNIGateway.removeWebView(1);
		idle();
		assertNull(web2.getParent());

		String page = host.server.baseUrl() + "/notice.html";
		// The two-argument form opens the popup layout with its own web view and close button.
		JNIGateway.displayWebView(page, "");
		idle();
		WebView popup = host.activity.findViewById(R.id.webview);
		assertEquals(page, shadowOf(popup).getLastLoadedUrl());
		host.activity.findViewById(R.id.closeButton).performClick(); // the layout's onClick: closePopup
		idle();
		assertNull(host.activity.findViewById(R.id.webview));
		assertEquals(1, ShadowJNIGateway.calls("nativeCloseWebViewPopup").size());
		// After the popup closes, web view 2 can still be shown and removed.
		JNIGateway.displayWebView(0, 0, 200, 100, 1);
		idle();
		WebView after = ReflectionHelpers.getField(host.activity, "m_WebView2");
		JNIGateway.removeWebView(1);
		idle();
		assertNull(after.getParent());
		// Removing web view 2 again leaves web view 1 open.
		JNIGateway.displayWebView(0, 0, 200, 100, 0);
		idle();
		WebView first = ReflectionHelpers.getField(host.activity, "m_WebView");
		JNIGateway.removeWebView(1);
		idle();
		assertNotNull(first.getParent());
		// Removing index 1 while only web view 1 is open leaves m_WebView2 null and web view 1
		// attached.
		assertNull(ReflectionHelpers.getField(host.activity, "m_WebView2"));

		// UrlLink hands the address to another app as an ACTION_VIEW intent.
		JNIGateway.UrlLink("https://example.com/event");
		idle();
		Intent view = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/event"), view.getData());
	}

	@Test
	public void runParametersAndDataCopy() {
		// The query keys map, in order, to the long, int, int, long and int values of
		// nativeRunParam.
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lgmarble://run?InviteTime=1500000000000&Group=2&Channel=3&RoomSeq=44&Room=5")));
		JNIGateway.GetRunParam();
		idle();
		assertArrayEquals(new Object[] { 1500000000000L, 2, 3, 44L, 5 }, ShadowJNIGateway.last("nativeRunParam"));
		// A second request reports all zeros, so the launch parameters are handed over only once.
		JNIGateway.GetRunParam();
		idle();
		assertArrayEquals(new Object[] { 0L, 0, 0, 0L, 0 }, ShadowJNIGateway.last("nativeRunParam"));

		// Only an app signed like this one gets the save data back.
		Signature own = new Signature("0a0b0c");
		// The app's own package is given a signature here, so the comparison with each caller has
		// something to match.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] { own };
		install("com.example.stranger", new Signature("0d0e0f"));
		install("com.example.copier", own);
		// A DataCopy request names the save key; the caller decides whether the activity answers
		// it.
		Intent copy = new Intent().putExtra("Separator", "DataCopy").putExtra("key", "save1");
		launch(copy, "com.example.stranger");
		assertFalse(host.activity.isFinishing());
		assertNull(shadowOf(host.activity).getResultIntent());
		// Each launch gets its own copy of the intent. With no calling package, the activity
		// neither finishes nor answers.
		launch(new Intent(copy), null);
		assertFalse(host.activity.isFinishing());
		launch(new Intent(copy), "com.example.copier");
		assertTrue(host.activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(host.activity).getResultCode());
		assertTrue(shadowOf(host.activity).getResultIntent().hasExtra("Data"));
	}

	/** The window's visible height changes, as when the soft keyboard opens over it. */
	private void resizeWindow(int height) {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
		View decor = host.activity.getWindow().getDecorView();
		((ShadowViewRootImpl) Shadow.extract(decor.getViewRootImpl())).callDispatchResized();
		decor.requestLayout();
		idle();
	}

	@Test
	public void keyboardAndTextField() {
		// These statics would otherwise keep the heights measured by an earlier launch, and the
		// original height would not be taken from this one.
		LGMARBLE.softkeyboard_height = 0;
		ReflectionHelpers.setStaticField(LGMARBLE.class, "m_OriWindowHeight", 0);
		host.launch();
		Rect frame = new Rect();
		host.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// A shrink of 50 sends nothing, while a shrink of 300 is reported to the native side as
		// 300.
		resizeWindow(frame.height() - 50);
		assertNull(ShadowJNIGateway.last("nativeKeyboardHight"));
		resizeWindow(frame.height() - 300);
		assertArrayEquals(new Object[] { 300 }, ShadowJNIGateway.last("nativeKeyboardHight"));

		Cocos2dxEditBox editBox = host.activity.findViewById(R.id.textField);
		// Back before the IME handles it reports the keyboard as hidden.
		editBox.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(1, ShadowJNIGateway.calls("nativeKeyboardHide").size());

		JNIGateway.refreshImeFocus("hello");
		idle();
		assertEquals("hello", editBox.getText().toString());
		// The text is replaced and the cursor placed at its end: "hello" has 5 characters, so the
		// selection starts at 5.
		assertEquals(5, editBox.getSelectionStart());

		// The flag is passed on to the GL surface view.
		JNIGateway.setMutiTouchEnable(false);
		assertFalse(host.activity.getGLSurfaceView().isMultipleTouchEnabled());
	}

	@Test
	public void utilities() {
		host.launch();
		assertEquals("1.0.0", JNIGateway.getVersionName());
		assertTrue(JNIGateway.getMemoryInfo() > 0);
		// A sound file that does not exist gives a length of 0.
		assertEquals(0f, JNIGateway.getSoundLength("/no/such/sound.ogg"), 0f);

		int pid = android.os.Process.myPid();
		ShadowProcess.clearKilledProcesses();
		// With no matching package installed the process lives; once com.example.speedcheat is
		// installed, the same call kills it.
		JNIGateway.GameGuard("speedcheat");
		assertFalse(ShadowProcess.wasKilled(pid));
		install("com.example.speedcheat");
		JNIGateway.GameGuard("speedcheat");
		assertTrue(ShadowProcess.wasKilled(pid));

		// The kill record is cleared so that the kill checked below can only come from ExitApp.
		ShadowProcess.clearKilledProcesses();
		JNIGateway.ExitApp();
		assertTrue(host.activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(pid));
	}
}
