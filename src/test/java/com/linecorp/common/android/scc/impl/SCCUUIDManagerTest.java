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
	}

	private static String read(Context context, File file) throws Exception {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			return AES128.decrypt(context, 75017631, in.readUTF());
		}
	}

	private static void forgetId() throws Exception {
		Field uuid = SCCUUIDManager.class.getDeclaredField("uuid");
		uuid.setAccessible(true);
		uuid.set(null, null);
	}
}
