/*
 * Checks that the activity starts against the local server and, before any login, reports that
 * nobody is logged in.
 */
package com.linecorp.LGMARBLE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.co.seltetro.utils.JNIGateway;
import kr.co.seltetro.utils.ShadowJNIGateway;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIGateway.class)
public class AppStartTest {
	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void activityStartsAndReportsNoLoginOnAFreshInstall() throws Exception {
		host.startServer().launch();
		// The layout's text field exists, so the content view was set.
		assertNotNull(host.activity.findViewById(com.linecorp.LGGRTHN.R.id.textField));

		// Drops the calls made during launch, so last() reads this check's answer.
		ShadowJNIGateway.reset();
		JNIGateway.CheckLogin();
		host.settle();

		assertArrayEquals(new Object[] { false }, ShadowJNIGateway.last("nativeCheckLogin"));
	}
}
