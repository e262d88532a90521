package kr.co.seltetro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbOpenHelperTest
{
	@Test
	public void imageCacheKeepsOneRowPerUrl()
	{
		DbOpenHelper db = DbOpenHelper.GetInstance(RuntimeEnvironment.getApplication()).open();

		db.InsertData("http://img/a", new byte[] { 1, 2 }, 2, 1, 100);
		assertArrayEquals(new byte[] { 1, 2 }, db.SelectData("http://img/a").image);

		assertTrue(db.UpdateData("http://img/a", new byte[] { 3 }, 1, 2, 200));
		DbOpenHelper.Content content = db.SelectData("http://img/a");
		assertEquals(200, content.time);
		assertEquals(2, content.imgtype);

		assertNull(db.SelectData("http://img/missing"));
	}
}
