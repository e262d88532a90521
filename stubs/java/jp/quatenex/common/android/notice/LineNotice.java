/*
 * Stand-in for the notice/board/app-info library's facade. Notices, board documents and app info come
 * from one small JSON file: notice-data.json beside this class on the class path (stubs/resources),
 * or the file that the system property "notice.data" names. Every get and show call answers its
 * callback once, on the main thread; shown notices and boards appear in a plain AlertDialog.
 */
package jp.quatenex.common.android.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.board.model.DocumentContent;
import jp.quatenex.common.android.notice.board.model.DocumentList;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.util.NoticePreference;

public class LineNotice {
	public static final String DATA_PROPERTY = "notice.data";
	private static final String TAG = "LineNotice";
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private static Context context;
	private static LineNoticeListener listener;

	/** The data file's shape. */
	private static class Data {
		List<NotificationData> notices;
		Map<String, List<DocumentContent>> boards;
		AppInfoData appInfo;
	}

	private interface Job<T> {
		T run(Data data) throws NoticeException;
	}

	public static void init(Context c) {
		context = c;
		NoticePreference.init(c);
	}

	public static void setNoticeListener(LineNoticeListener l) {
		listener = l;
	}

	/** useForce: the stand-in reads its data file on every call, so there is no cache to bypass. */
	public static void getNotices(boolean useForce, LineNoticeCallback<UnifiedNotices> callback) {
		answer(callback, data -> unified(data, new NoticeOption(), false));
	}

	/** Shows the open notices of the option's types (banners go to the listener), then answers. */
	public static void showNotices(boolean useForce, NoticeOption option, LineNoticeCallback<UnifiedNotices> callback) {
		answer(callback, data -> unified(data, option, true));
	}

	public static void getAppInfo(LineNoticeCallback<AppInfoData> callback) {
		answer(callback, data -> {
			if (data.appInfo == null) {
				throw new NoticeException(NoticeException.Type.NOT_FOUND, "no app info");
			}
			return data.appInfo;
		});
	}

	public static void getBoardNewCount(String category, LineNoticeCallback<BoardNewCount> callback) {
		answer(callback, data -> newCount(data, category));
	}

	/** A page of listSize documents starting at nextSeq. */
	public static void getBoardList(String category, long nextSeq, LineNoticeCallback<DocumentList> callback) {
		answer(callback, data -> {
			List<DocumentContent> docs = documents(data, category);
			int to = (int) Math.min(docs.size(), Math.max(0, nextSeq) + LineNoticeConfig.boardInfo(category).listSize);
			int from = (int) Math.min(Math.max(0, nextSeq), to);
			return new DocumentList(to < docs.size() ? to : -1, new ArrayList<DocumentContent>(docs.subList(from, to)));
		});
	}

	public static void getBoardContent(String category, String id, LineNoticeCallback<DocumentContent> callback) {
		answer(callback, data -> document(data, category, id));
	}

	public static void showBoard(String category) {
		onMain(() -> {
			try {
				StringBuilder sb = new StringBuilder();
				for (DocumentContent doc : documents(load(), category)) {
					sb.append(doc.isNewBadge() ? "[N] " : "").append(doc.getTitle()).append("\n");
				}
				dialog(title(category), sb.toString(), null);
			} catch (NoticeException e) {
				Log.w(TAG, "showBoard: " + e.getMessage());
			}
		});
	}

	public static void showBoardContent(String category, String id) {
		onMain(() -> {
			try {
				DocumentContent doc = document(load(), category, id);
				dialog(title(category), doc.getTitle() + "\n\n" + doc.getBody(), null);
			} catch (NoticeException e) {
				Log.w(TAG, "showBoardContent: " + e.getMessage());
			}
		});
	}

	private static UnifiedNotices unified(Data data, NoticeOption option, boolean show) throws NoticeException {
		if (data.notices == null) {
			throw new NoticeException(NoticeException.Type.DATA_ERROR, "no notices in the data");
		}
		long now = System.currentTimeMillis();
		long lastRv = 0;
		List<NotificationData> kept = new ArrayList<NotificationData>();
		for (NotificationData n : data.notices) {
			lastRv = Math.max(lastRv, n.getRevision());
			if (option.shows(n.getType()) && n.getOpen() <= now && now < n.getClose()) {
				kept.add(n);
			}
		}
		// Nothing newer than the last answer: the client already holds these notices.
		boolean internal = lastRv <= NoticePreference.getLong("notice_last_revision");
		NoticePreference.putLong("notice_last_revision", lastRv);
		NoticePreference.putLong("notice_local_timestamp", now);

		UnifiedNotices u = new UnifiedNotices();
		u.notifications = new NotificationList(lastRv, now, internal, kept);
		u.notificationResult = true;
		try {
			u.newCount = newCount(data, "notice");
			u.newCountResult = true;
		} catch (NoticeException e) {
			u.newCountError = e;
		}
		u.appInfo = data.appInfo;
		u.appInfoResult = data.appInfo != null;
		u.appInfoError = u.appInfoResult ? null : new NoticeException(NoticeException.Type.NOT_FOUND, "no app info");

		if (show) {
			NotificationPrefDBHelper shown = new NotificationPrefDBHelper(context);
			for (NotificationData n : kept) {
				if (shown.isShown(n.getId()) && !n.isRepeat()) {
					continue;
				}
				shown.markShown(n.getId());
				if (n.getType() == NotificationType.banner) {
					if (listener != null) {
						listener.onShowBanner(n);
					}
				} else {
					dialog(n.getTitle(), n.getBody(), n.getLinkUrl() != null ? n.getLinkUrl() : n.getMarketAppLink());
				}
			}
		}
		return u;
	}

	/** The category's documents, each marked new when registered within the board's newMarkTerm days. */
	private static List<DocumentContent> documents(Data data, String category) throws NoticeException {
		List<DocumentContent> docs = data.boards == null ? null : data.boards.get(category);
		if (docs == null) {
			throw new NoticeException(NoticeException.Type.NOT_FOUND, "unknown board category: " + category);
		}
		long since = System.currentTimeMillis() - LineNoticeConfig.boardInfo(category).newMarkTerm * DAY_MS;
		for (DocumentContent doc : docs) {
			doc.setNewBadge(doc.getRegistered() > since);
		}
		return docs;
	}

	private static DocumentContent document(Data data, String category, String id) throws NoticeException {
		for (DocumentContent doc : documents(data, category)) {
			if (doc.getId().equals(id)) {
				return doc;
			}
		}
		throw new NoticeException(NoticeException.Type.NOT_FOUND, "unknown document: " + category + "/" + id);
	}

	private static BoardNewCount newCount(Data data, String category) throws NoticeException {
		int count = 0;
		for (DocumentContent doc : documents(data, category)) {
			count += doc.isNewBadge() ? 1 : 0;
		}
		return new BoardNewCount(count);
	}

	private static String title(String category) {
		BoardInfo info = LineNoticeConfig.boardInfo(category);
		return info.headerTitle != null ? info.headerTitle : category;
	}

	private static Data load() throws NoticeException {
		String path = System.getProperty(DATA_PROPERTY);
		try (Reader in = path != null ? Files.newBufferedReader(Paths.get(path))
				: new InputStreamReader(LineNotice.class.getResourceAsStream("notice-data.json"), StandardCharsets.UTF_8)) {
			Data data = new Gson().fromJson(in, Data.class);
			if (data != null) {
				return data;
			}
		} catch (Exception e) {
			throw new NoticeException(NoticeException.Type.DATA_ERROR, "notice data unreadable: " + e);
		}
		throw new NoticeException(NoticeException.Type.DATA_ERROR, "notice data is empty");
	}

	private static <T> void answer(LineNoticeCallback<T> callback, Job<T> job) {
		onMain(() -> {
			NoticeCallbackResult<T> result;
			try {
				result = new NoticeCallbackResult<T>(job.run(load()), null);
			} catch (NoticeException e) {
				result = new NoticeCallbackResult<T>(null, e);
			} catch (RuntimeException e) {
				result = new NoticeCallbackResult<T>(null, new NoticeException(NoticeException.Type.DATA_ERROR, e.toString()));
			}
			if (callback != null) {
				callback.onResult(result.isSuccess(), result);
			}
		});
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void dialog(String title, String message, String link) {
		AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null);
		if (link != null) {
			b.setNeutralButton("Open", (d, which) -> {
				if (listener != null) {
					listener.onReceiveAppLink(link);
				}
			});
		}
		b.show();
	}
}
