/*
 * Tests LanConfigure's notice, board and app info calls by naming a JSON file in the notice.data
 * system property. setUp builds that file with notice times relative to now and 25 board documents
 * spaced one day apart. Every callback is an Answer, which records results. take pumps the main
 * looper and requires exactly one pending result, so each call in a test is followed by one take
 * before the next call on the same callback. The tests check which notices each show option
 * delivers, board paging, content and new counts, and how app info extras rewrite the server
 * addresses in Constants.
 */
package com.linecorp.game.android.sdk.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.board.model.DocumentContent;
import jp.quatenex.common.android.notice.board.model.DocumentList;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanConfigureTest {
	/**
	 * One day in milliseconds, 24 * 60 * 60 * 1000 = 86,400,000. It is kept as a long to match the
	 * epoch times it is added to.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** Takes the one answer a call gives, on the main thread. */
	static class Answer<T> implements LineNoticeCallback<T> {
		/**
		 * Holds results in arrival order. take removes the first one, so one Answer can serve
		 * several calls in a test.
		 */
		final List<NoticeCallbackResult<T>> results = new ArrayList<NoticeCallbackResult<T>>();

		@Override
		public void onResult(boolean isSuccess, NoticeCallbackResult<T> result) {
			// Each answer must arrive on the main looper, and the isSuccess argument must agree
			// with the result's own flag.
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			assertEquals(isSuccess, result.isSuccess());
			results.add(result);
		}

		NoticeCallbackResult<T> take() {
			// Runs the tasks posted to the main looper first, so an answer posted there is
			// recorded before the count is checked. Zero results or more than one fails the test.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, results.size());
			return results.remove(0);
		}
	}

	private final Answer<UnifiedNotices> notices = new Answer<UnifiedNotices>();
	private final Answer<DocumentList> list = new Answer<DocumentList>();
	private final Answer<DocumentContent> content = new Answer<DocumentContent>();
	private final Answer<BoardNewCount> newCount = new Answer<BoardNewCount>();
	private final Answer<AppInfoData> appInfo = new Answer<AppInfoData>();
	private LanConfigure lan;

	/**
	 * Builds one notice object whose title repeats its id. open and close are epoch milliseconds
	 * that bound when the notice is open.
	 */
	private static String notice(String id, String type, long open, long close) {
		return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"" + id + "\",\"body\":\"b\",\"open\":" + open + ",\"close\":" + close + "}";
	}

	@Before
	public void setUp() throws Exception {
		long now = System.currentTimeMillis();
		StringBuilder docs = new StringBuilder();
		// Documents n0 to n24, each registered i days before now, so n0 is the newest.
		for (int i = 0; i < 25; i++) {
			docs.append(i > 0 ? "," : "").append("{\"id\":\"n" + i + "\",\"title\":\"doc " + i + "\",\"registered\":" + (now - i * DAY) + "}");
		}
		// Of the five notices only "old" closed in the past, a day ago. The other four span from
		// yesterday to tomorrow.
		String json = "{\"notices\":[" + notice("page", "page", now - DAY, now + DAY) + "," + notice("old", "page", now - 2 * DAY, now - DAY)
				+ "," + notice("maint", "maintenance", now - DAY, now + DAY) + "," + notice("update", "forceupdate", now - DAY, now + DAY)
				+ "," + notice("banner", "banner", now - DAY, now + DAY) + "],"
				+ "\"boards\":{\"notice\":[" + docs + "],\"terms\":[{\"id\":\"t1\",\"title\":\"rules\",\"body\":\"be fair\"}]},"
				+ "\"appInfo\":{\"version\":\"2.0\",\"extras\":{}}}";
		File file = File.createTempFile("notice", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.getBytes("UTF-8"));
		// tearDown clears this property so the file does not reach later tests.
		System.setProperty("notice.data", file.getPath());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AuthAdapterCore.createInstance(activity, "APPID", "JP", "ja", "NONE");
		lan = new LanConfigure(activity);
		lan.setLineNoticeCallback(notices, list, content, newCount, appInfo);
	}

	@After
	public void tearDown() {
		System.clearProperty("notice.data");
	}

	private static String types(NoticeCallbackResult<UnifiedNotices> r) {
		StringBuilder sb = new StringBuilder();
		// Joins the delivered types with single spaces in delivery order, so one string checks
		// both the content and the order.
		for (NotificationData n : r.getData().notifications.getNotifications()) {
			sb.append(n.getType()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void showLANShowsAndDeliversTheOpenNoticesOfTheOptionsTypes() {
		// With options (true, true) only the open "page" notice is delivered, and it is shown in a
		// dialog titled with its id. "old" is left out because it has closed.
		lan.showLAN(true, true);
		assertEquals("page", types(notices.take()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("page", shadowOf(dialog).getTitle().toString());

		// Options (true, false) deliver the other three open types in file order, with no page.
		lan.showLAN(true, false);
		assertEquals("maintenance forceupdate banner", types(notices.take()));

		// showNotice delivers all four open notices, in file order.
		lan.showNotice(true);
		assertEquals("page maintenance forceupdate banner", types(notices.take()));
	}

	@Test
	public void getAppInfoThroughTheDefaultCallbackSetsTheServerAddresses() throws Exception {
		// The address fields are static, so they are saved here and restored in finally, which
		// keeps the rewrite from leaking into other tests.
		String[] saved = { Constants.GAMESERVER_ADDRESS, Constants.AUTH_ALPHA_ADDRESS, Constants.LINE_GAME_PROXY_SERVER_ADDRESS,
				Constants.BILLING_GW_ADDRESS, Constants.SCC_ALPHA_ADDRESS };
		try {
			// With no data file and null callbacks, getAppInfo goes through the default callback,
			// which writes addresses into Constants.
			System.clearProperty("notice.data");
			lan.setLineNoticeCallback(null, null, null, null, null);
			lan.getAppInfo("60");
			shadowOf(Looper.getMainLooper()).idle();
			// The game server address has no scheme, while the other four are http URLs on the
			// loopback address.
			assertEquals("127.0.0.1:18080", Constants.GAMESERVER_ADDRESS);
			for (String address : new String[] { Constants.AUTH_ALPHA_ADDRESS, Constants.LINE_GAME_PROXY_SERVER_ADDRESS,
					Constants.BILLING_GW_ADDRESS, Constants.SCC_ALPHA_ADDRESS }) {
				assertTrue(address, address.startsWith("http://127.0.0.1:"));
			}

			// extras without some of the server keys change only the addresses they carry
			File partial = File.createTempFile("notice", ".json");
			partial.deleteOnExit();
			Files.write(partial.toPath(), "{\"appInfo\":{\"version\":\"2.1\",\"extras\":{\"gameServerIP\":\"127.0.0.1:18081\"}}}".getBytes("UTF-8"));
			System.setProperty("notice.data", partial.getPath());
			// Captured first, so the later check shows that extras without an SCC key leave this
			// address as it was.
			String scc = Constants.SCC_ALPHA_ADDRESS;
			lan.getAppInfo("60");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("127.0.0.1:18081", Constants.GAMESERVER_ADDRESS);
			assertEquals(scc, Constants.SCC_ALPHA_ADDRESS);
		} finally {
			Constants.GAMESERVER_ADDRESS = saved[0];
			Constants.AUTH_ALPHA_ADDRESS = saved[1];
			Constants.LINE_GAME_PROXY_SERVER_ADDRESS = saved[2];
			Constants.BILLING_GW_ADDRESS = saved[3];
			Constants.SCC_ALPHA_ADDRESS = saved[4];
		}
	}

	@Test
	public void boardListPagesContentAndNewCountServeTheCategory() {
		// 25 documents with pages of 20. Seq 0 returns 20 documents and nextSeq 20. Seq 20 returns
		// n20 to n24, count 5, and nextSeq -1, which means there is no further page.
		lan.getBoardList("notice", 0);
		DocumentList page = list.take().getData();
		assertEquals(20, page.getCount());
		assertEquals(20, page.getNextSeq());
		lan.getBoardList("notice", page.getNextSeq());
		page = list.take().getData();
		assertEquals("n20", page.getDocuments().get(0).getId());
		assertEquals(5, page.getCount());
		assertEquals(-1, page.getNextSeq());

		lan.getBoardContent("notice", "n1");
		DocumentContent doc = content.take().getData();
		assertEquals("doc 1", doc.getTitle());
		// n1, registered one day ago, carries the new badge.
		assertTrue(doc.isNewBadge());

		lan.getBoardNewArticleCount("notice");
		assertEquals(3, newCount.take().getData().getNewCount());

		// The dialog takes the title passed in, not the document's own "rules" title.
		lan.showBoardLAN("terms", "t1", "Terms of use");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Terms of use", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
