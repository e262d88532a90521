/*
 * Stand-in for the notice/board/app-info library: one notice, read from the stand-in's data file
 * (open and close in epoch ms).
 */
package jp.quatenex.common.android.notice.notification.model;

public class NotificationData {
	private String id;
	private long revision;
	private String status;
	private String title;
	private String body;
	private String contentUrl;
	private long open;
	private long close;
	private String targets;
	private boolean immediately;
	private boolean startupOnly;
	private boolean repeat;
	private NotificationType type;
	private String format;
	private String btnType;
	private String linkUrl;
	private String marketAppLink;
	private long interval;

	public String getId() { return id; }
	public long getRevision() { return revision; }
	public String getStatus() { return status; }
	public String getTitle() { return title; }
	public String getBody() { return body; }
	public String getContentUrl() { return contentUrl; }
	public long getOpen() { return open; }
	public long getClose() { return close; }
	public String getTargets() { return targets; }
	public boolean isImmediately() { return immediately; }
	public boolean isStartupOnly() { return startupOnly; }
	public boolean isRepeat() { return repeat; }
	public NotificationType getType() { return type; }
	public String getFormat() { return format; }
	public String getBtnType() { return btnType; }
	public String getLinkUrl() { return linkUrl; }
	public String getMarketAppLink() { return marketAppLink; }
	public long getInterval() { return interval; }
}
