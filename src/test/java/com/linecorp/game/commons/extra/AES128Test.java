/*
 * Checks that AES128 encrypt and decrypt round-trip under one seed: an empty string encrypts to a
 * non-empty value and decrypts back to empty, and a MID containing a comma survives intact.
 * Decrypting with a different seed must throw; any exception passes, and returning normally fails.
 */
package com.linecorp.game.commons.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AES128Test {
	@Test
	public void roundTripAndOtherSeedFails() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String empty = AES128.encrypt(context, 75017601, "");
		assertFalse(empty.isEmpty());
		assertEquals("", AES128.decrypt(context, 75017601, empty));
		String mid = AES128.encrypt(context, 75017601, "u0123,45");
		assertEquals("u0123,45", AES128.decrypt(context, 75017601, mid));
		try {
			AES128.decrypt(context, 75017621, mid);
			fail("decrypted with another seed");
		} catch (Exception expected) {
		}
	}
}
