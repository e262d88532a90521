/*
 * Checks that SCCUUIDManager.init makes one id of 32 lowercase hex characters and stores it,
 * encrypted, both under the app-local path and under the terminal path. forgetId clears the static
 * uuid field, so each init reads the files again instead of reusing a value held in memory.
 * Deleting the app-local file shows that the terminal copy alone brings back the same id. Making
 * both files unreadable shows that a new id is made and then read back from the app-local copy.
 */
package com.linecorp.common.android.scc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.linecorp.common.android.scc.util.SCCStorage;
import com.linecorp.game.commons.extra.AES128;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SCCUUIDManagerTest {
	@Test
	public void initMakesOneIdStoredInBothFilesAndReadsItBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		forgetId();
		String id = new SCCUUIDManager().init(context);
		assertTrue(id.matches("[0-9a-f]{32}"));
		File appLocal = new File(SCCStorage.getAppLocalPath(context), "SCC_UUID");
		File terminal = new File(SCCStorage.getTerminalLocalPath(), "SCC_UUID");
		assertEquals(id, read(context, appLocal));
		assertEquals(id, read(context, terminal));

		// After a reinstall only the terminal copy is left.
		forgetId();
		assertTrue(appLocal.delete());
		assertEquals(id, new SCCUUIDManager().init(context));

		// Neither copy can be read: the new id replaces the app-local copy and is read back.
		forgetId();
		write(appLocal, "unreadable");
		write(terminal, "unreadable");
		String newId = new SCCUUIDManager().init(context);
		forgetId();
		assertEquals(newId, new SCCUUIDManager().init(context));
		assertEquals(newId, read(context, appLocal));
	}

	/**
	 * Writes plain text with writeUTF, so the file has the expected layout but does not decrypt to
	 * an id.
	 */
	private static void write(File file, String text) throws Exception {
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.writeUTF(text);
		}
	}

	private static String read(Context context, File file) throws Exception {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			// Each file holds one writeUTF string, which is decrypted with the same key number the
			// manager's files must use.
			return AES128.decrypt(context, 75017631, in.readUTF());
		}
	}

	private static void forgetId() throws Exception {
		Field uuid = SCCUUIDManager.class.getDeclaredField("uuid");
		uuid.setAccessible(true);
		uuid.set(null, null);
	}
}
