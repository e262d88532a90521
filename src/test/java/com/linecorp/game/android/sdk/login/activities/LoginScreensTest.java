/*
 * Drives WelcomeViewActivity through its two connect buttons, found by view tag. Each button must
 * start LineGameTermsActivity for a result, with the isLine extra matching the button. The test
 * then feeds terms results back to the activity and checks that only an agreed result finishes the
 * welcome screen and passes isLine on.
 */
package com.linecorp.game.android.sdk.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
	private static void click(Activity activity, String tag) {
		// Searches the window's decor view for the tag. A tag that is not found gives null, and
		// the click then throws.
		activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	@Test
	public void welcomeButtonsOpenTermsAndOnlyAnAgreedResultFinishes() {
		Activity welcome = Robolectric.buildActivity(WelcomeViewActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(welcome);

		click(welcome, "line.game.welcome.line.connect.button");
		Intent lineTerms = shadow.getNextStartedActivityForResult().intent;
		assertEquals(LineGameTermsActivity.class.getName(), lineTerms.getComponent().getClassName());
		// The default opposite to the expected value makes a missing extra fail the assert.
		assertTrue(lineTerms.getBooleanExtra("isLine", false));

		click(welcome, "line.game.welcome.guest.connect.button");
		Intent guestTerms = shadow.getNextStartedActivityForResult().intent;
		assertFalse(guestTerms.getBooleanExtra("isLine", true));

		shadow.receiveResult(guestTerms, Activity.RESULT_OK, new Intent().putExtra("Agreement", false).putExtra("isLine", false));
		// RESULT_OK with Agreement false leaves the screen open.
		assertFalse(welcome.isFinishing());

		shadow.receiveResult(guestTerms, Activity.RESULT_OK, new Intent().putExtra("Agreement", true).putExtra("isLine", false));
		// An agreed result finishes the screen with RESULT_OK and carries the guest choice, isLine
		// false, in its result.
		assertTrue(welcome.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertFalse(shadow.getResultIntent().getBooleanExtra("isLine", true));
	}
}
