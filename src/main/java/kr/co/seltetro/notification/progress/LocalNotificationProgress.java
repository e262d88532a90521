/*
 * Shows progress notifications driven by native code: static Jni entry points forward to one
 * shared instance, which starts and binds ProgressService. Context, icons and the tap target come
 * from the chained setters and have to be set before init. Each request code gets a dismiss
 * receiver, a notification builder kept by the service, and a polling thread that reads values
 * from native code and passes only changed values to the service. When the user dismisses a
 * notification, a broadcast named after the request code reaches the receiver, which reports it to
 * native code. removeProgress ends one request code, and terminateService ends them all.
 */
package kr.co.seltetro.notification.progress;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LocalNotificationProgress {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static LocalNotificationProgress mInstance = null;

	private Context mContext = null;
	private int mIcon;
	private GLSurfaceView mGLSurfaceView = null;
	private boolean mIsInitialize = false;
	/**
	 * Activity launched when the notification is tapped; with null, the notification has no
	 * content intent.
	 */
	private Class<?> mIntentClass = null;
	private Bitmap mLargeIconBitmap = null;
	private Icon mLargeIconIcon = null;

	public static void JniInitialize(){ getInstance().init(); }
	public static void JniGenerateProgress(int requestCode, String title, boolean bIsOnGoingEvent, String channel_id){ getInstance().generateProgress(requestCode, title, bIsOnGoingEvent,channel_id); }
	public static void JniGenerateProgress(int requestCode, String title, boolean bIsOnGoingEvent){ getInstance().generateProgress(requestCode, title, bIsOnGoingEvent, "default"); }
	public static void JniRemoveProgress(int requestCode){ getInstance().removeProgress(requestCode); }
	public static void JniTerminateService(){ getInstance().terminateService(); }

	/**
	 * Prefix of the per-request dismiss action, for example the prefix followed by 7 for request
	 * code 7.
	 */
	private final String DELETE_BROADCAST_NAME = "LocalNotificationProgressDelete";
	private HashMap<Integer, BroadcastReceiver> mBroadcastReceiverMap = new HashMap<Integer, BroadcastReceiver>();
	/**
	 * Holds an entry while a polling thread runs for a request code; generateProgress and the task
	 * skip codes already in it.
	 */
	private HashMap<Integer, Thread> mProgressThreadMap = new HashMap<Integer, Thread>();


	/*SERVICE START*/
	private ProgressService mBoundService = null;

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Only the first connection stores the service and calls its init, which cancels every
			// notification the app has posted and starts an empty builder map.
			if( mBoundService == null ){
				mBoundService = ((ProgressService.LocalBinder) service).getService();
				mBoundService.init(DELETE_BROADCAST_NAME);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBoundService = null;
		}

	};

	private void doBindService() {
		try {
			Intent intent = new Intent(mContext, ProgressService.class);
			// Started as well as bound, so the service lives until stopService and not only while
			// it is bound.
			mContext.startService(intent);
			// mBoundService is filled later by onServiceConnected; any exception here is
			// swallowed, and init still marks itself initialized.
			mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		} catch(Exception e){

		}
	}

	private void doUnbindService() {
		// Does nothing if the connection never arrived.
		if( mBoundService != null ){
			try {
				mContext.unbindService(mConnection);
				mContext.stopService(new Intent(mContext, ProgressService.class));
			} catch(Exception e){

			}
		}
	}
	/*SERVICE END*/


	public static LocalNotificationProgress getInstance(){
		if( mInstance == null ){
			mInstance = new LocalNotificationProgress();
		}
		return mInstance;
	}

	private LocalNotificationProgress() {

	}

	public LocalNotificationProgress setContext( Context context){
		this.mContext = context;
		// Each setter returns the singleton, so calls can be chained.
		return mInstance;
	}

	public LocalNotificationProgress setIcon( int icon){
		this.mIcon = icon;
		return mInstance;
	}
	public LocalNotificationProgress setLargeIcon( Bitmap icon) {
		this.mLargeIconBitmap = icon;
		return mInstance;
	}
	public LocalNotificationProgress setLargeIcon( Icon icon) {
		this.mLargeIconIcon = icon;
		return mInstance;
	}

	public LocalNotificationProgress setIntentClass( Class<?> cls){
		this.mIntentClass = cls;
		return mInstance;
	}
	public LocalNotificationProgress setGLSurfaceView( GLSurfaceView glSurfaceView ){
		this.mGLSurfaceView = glSurfaceView;
		return mInstance;
	}

	public void init(){
		if( mIsInitialize == false ){
			// Below Jelly Bean, or when a service is already bound, the flag stays false and
			// generateProgress does nothing.
			if( mBoundService == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
				doBindService();
				mIsInitialize = true;
			}
		}
	}

	public void generateProgress(int requestCode, String title, boolean bIsOnGoingEvent, String channel_id) {
		// The thread map is filled only after the background task runs, so the task checks it
		// again.
		if( mIsInitialize && mProgressThreadMap.get(requestCode) == null){
			GenerateProgressInfo info = new GenerateProgressInfo(requestCode, title, bIsOnGoingEvent, channel_id);
			GenerateProgressAsyncTask asyncTask = new GenerateProgressAsyncTask();
			asyncTask.execute(info);
		}
	}

	public void removeProgress(int requestCode) {
		if( mBoundService != null ) {
			Thread progressThread = mProgressThreadMap.get(requestCode);
			// The polling thread stops at its next interrupt check or during its sleep.
			if (progressThread != null && progressThread.isAlive()) {
				progressThread.interrupt();
			}
			mProgressThreadMap.remove(requestCode);
			unregisterNotificationProgressBroadcastReceiver(requestCode);
			// Cancels the notification and drops its builder, so later updates for this code post
			// nothing.
			mBoundService.remove( requestCode, true );
		}
	}

	/**
	 * Cancels all notifications before unbinding. mBoundService becomes null, and init binds
	 * again, only if unbind and stop do not throw.
	 */
	public void terminateService() {
		stopProgressThread();
		if( mBoundService != null ){
			// Cancels each tracked notification and clears the service's builder map before
			// unbinding.
			mBoundService.remove();
			try {
				mContext.unbindService(mConnection);
				mContext.stopService(new Intent(mContext, ProgressService.class));
				mBoundService = null;
				mIsInitialize = false;
			} catch(Exception e){

			}
		}
	}

	public void onDestroy(){
		// Unlike terminateService, this leaves mBoundService and mIsInitialize as they are.
		stopProgressThread();
		doUnbindService();
	}

	/**
	 * The map is cleared right away, even if interrupted threads are still finishing. The
	 * dismiss receivers are unregistered too.
	 */
	private void stopProgressThread(){
		try {
			for (Map.Entry<Integer, Thread> entry : mProgressThreadMap.entrySet()) {
				Thread t = entry.getValue();
				if (t != null && t.isAlive()) {
					t.interrupt();
				}
			}
			mProgressThreadMap.clear();
			// Any exception ends the whole cleanup and is swallowed.
			for (BroadcastReceiver broadcastReceiver : mBroadcastReceiverMap.values()) {
				mContext.unregisterReceiver(broadcastReceiver);
			}
			mBroadcastReceiverMap.clear();
		} catch (Exception e){

		}
	}

	private class ProgressThread implements Runnable {
		/**
		 * mProgressValue is passed to the native calls each poll; mLastProgressValue keeps what
		 * was last posted, so unchanged values are not posted again.
		 */
		private ProgressValue mProgressValue = new ProgressValue();
		private ProgressValue mLastProgressValue = new ProgressValue();


		public ProgressThread(int requestCode){
			// Both start at max 100, progress 0 and an empty message, so the first poll posts only
			// if its values differ.
			mProgressValue.setDefault();
			mLastProgressValue.setDefault();
			mProgressValue.requestCode = requestCode;
			mLastProgressValue.requestCode = requestCode;
		}

		@Override
		public void run() {
			try {
				for(;;){
					if (Thread.currentThread().isInterrupted()) {
						return;
					}
					// Polls about every 60 ms; an interrupt during the sleep throws
					// InterruptedException, which ends the thread.
					Thread.sleep(60);
					// On end, updateEnd cancels the notification and posts it again without the
					// ongoing flag, then the thread ends.
					if( nativeIsPatchEnd(mProgressValue) ){
						mLastProgressValue.set(mProgressValue);
						mBoundService.updateEnd(mProgressValue);
						return;
					}
					nativeUpdatePatchValue(mProgressValue);
					// A max of 0 is shown as a full bar: max 0 and progress 0 become 100 of 100.
					if( mProgressValue.max == 0 ){
						mProgressValue.max = 100;
						mProgressValue.progress = 100;
					}
					// Compares max, progress and message but not requestCode.
					if( mProgressValue.equals(mLastProgressValue) == false ){
						mLastProgressValue.set(mProgressValue);
						mBoundService.update(mProgressValue);
					}
				}
			}  catch (InterruptedException e){

			} catch (Exception e){

			}

		}
	}

	private void unregisterNotificationProgressBroadcastReceiver(int requestCode) {
		BroadcastReceiver broadcastReceiver = mBroadcastReceiverMap.get(requestCode);
		if (broadcastReceiver != null) {
			mContext.unregisterReceiver(broadcastReceiver);
		}
		mBroadcastReceiverMap.remove(requestCode);
	}

	private void setNotificationProgressBroadcastReceiver(final int requestCode) {
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Without a GL view, the native call runs on the receiver's thread; with one, it
				// is queued to the GL render thread.
				if( mGLSurfaceView == null) {
					LocalNotificationProgress.nativeUserRemoveProgress(requestCode);
				} else {
					mGLSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							LocalNotificationProgress.nativeUserRemoveProgress(requestCode);
						}
					});
				}
			}
		};
		// The action matches the delete intent that the service builds for the same request code.
		mContext.registerReceiver(broadcastReceiver, new IntentFilter(DELETE_BROADCAST_NAME+requestCode));
		mBroadcastReceiverMap.put(requestCode, broadcastReceiver);
	}

	private class GenerateProgressAsyncTask extends AsyncTask<GenerateProgressInfo, Void, Void> {

		@Override
		protected Void doInBackground(GenerateProgressInfo... values) {
			// Checks the flag and the thread map again, now on the background thread.
			if( mIsInitialize ) {
				GenerateProgressInfo info = values[0];
				if (info != null && mProgressThreadMap.get(info.requestCode) == null) {
					// wait until the service is bound
					while (mBoundService == null){
					}
					// The receiver and the builder are in place before the thread starts, so the
					// thread's first update finds a builder.
					setNotificationProgressBroadcastReceiver(info.requestCode);
					mBoundService.generateProgress(info.requestCode, mIcon, mLargeIconBitmap, mLargeIconIcon, info.title, mIntentClass, info.bIsOnGoingEvent, info.channel_id);
					Thread progressThread = new Thread(new ProgressThread(info.requestCode));
					progressThread.start();
					mProgressThreadMap.put(info.requestCode, progressThread);
				}
			}
			return null;
		}
	}

	private class GenerateProgressInfo {
		public int requestCode = 0;
		public String title = "";
		public boolean bIsOnGoingEvent = false;
		public String channel_id = "default";

		public GenerateProgressInfo(int requestCode, String title, boolean bIsOnGoingEvent, String channel_id) {
			this.requestCode = requestCode;
			this.title = title;
			this.bIsOnGoingEvent = bIsOnGoingEvent;
			this.channel_id = channel_id;
		}
	}

	/**
	 * Keeps one notification builder per request code and posts each notification with the request
	 * code as its id, so every update replaces the same notification.
	 */
	public static class ProgressService extends Service {

		private NotificationManager mNotificationManager = null;
		HashMap<Integer, ProgressStruct> mProgressMap = null;
		private String  mDeleteBroadcastName;

		@Override
		public IBinder onBind(Intent intent) {
			return mBinder;
		}

		/**
		 * Called from onServiceConnected on the first connection; cancels every notification the
		 * app posted, including ones left from earlier runs.
		 */
		public void init( String deleteBroadcastName ) {
			mDeleteBroadcastName = deleteBroadcastName;
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mProgressMap = new HashMap<Integer, ProgressStruct>();
			mNotificationManager.cancelAll();
		}

		public void generateProgress(int requestCode, int icon, Bitmap largeIconBitmap, Icon largeIconIcon, String title, Class<?> cls, boolean bIsOnGoingEvent, String channel_id) {
			try {
				ProgressStruct progressStruct = new ProgressStruct();
				progressStruct.bIsOnGoingEvent = bIsOnGoingEvent;
				// Fires when the user dismisses the notification and reaches the receiver
				// registered for this request code.
				Intent deleteIntent = new Intent(mDeleteBroadcastName + requestCode);
				PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(this, icon, deleteIntent, 0);
				// If a helper swallows an exception, the builder stays null, the builder call
				// below throws into the outer catch, and no entry is stored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					generateNotificationOverO(progressStruct, channel_id, title);
				} else {
					generateNotificationUnderO(progressStruct);
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					addLargeIconOverM(progressStruct, largeIconBitmap, largeIconIcon);
				} else {
					// Below Honeycomb no large icon is set.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						addLargeIconOverHONEYCOMB(progressStruct, largeIconBitmap);
					}
				}
				progressStruct.builder
						.setSmallIcon(icon)
						.setContentTitle(title)
						.setDeleteIntent(pendingDeleteIntent);
				if( cls != null ){
					Intent notificationIntent = new Intent(this, cls);
					// SINGLE_TOP reuses the activity if it is already on top instead of starting
					// another one.
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					progressStruct.builder.setContentIntent(pendingNotificationIntent);
				}
				// Nothing is shown yet; the notification first appears on the first update.
				mProgressMap.put(requestCode, progressStruct);
			} catch (Exception e){

			}
		}

		private void generateNotificationUnderO(ProgressStruct progressStruct ){
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					progressStruct.builder = new Notification.Builder(this);
					progressStruct.builder.setVibrate(null);
				}
			} catch (Exception e){

			}
		}

		@SuppressLint("NewApi")
		private void generateNotificationOverO(ProgressStruct progressStruct, String channel_id, String title){
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// The channel uses channel_id as both id and name, with low importance and
						// no vibration.
						NotificationChannel channel = new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_LOW);
						channel.setDescription(title);
						channel.enableVibration(false);
						mNotificationManager.createNotificationChannel(channel);
					}
					progressStruct.builder = new Notification.Builder(this, channel_id);
					// Alerts only on the first post, so the frequent progress posts stay silent.
					progressStruct.builder.setOnlyAlertOnce(true);
				}
			} catch (Exception e){

			}
		}

		private void addLargeIconOverHONEYCOMB(ProgressStruct progressStruct, Bitmap largeIconBitmap) {
			if( largeIconBitmap != null ) {
				progressStruct.builder.setLargeIcon(largeIconBitmap);
			}
		}

		@SuppressLint("NewApi")
		private void addLargeIconOverM(ProgressStruct progressStruct, Bitmap largeIconBitmap, Icon largeIconIcon ) {
			if( largeIconBitmap != null ) {
				progressStruct.builder.setLargeIcon(largeIconBitmap);
			}
			if( largeIconIcon != null ) {
				// Set after the bitmap, so when both are given the Icon is used.
				progressStruct.builder.setLargeIcon(largeIconIcon);
			}
		}

		public void update(ProgressValue progressValue) {
			update(progressValue, false);
		}
		public void updateEnd(ProgressValue progressValue){
			// Keeps the builder in the map so update can still find it and post the final state;
			// the entry stays until removeProgress or remove().
			remove(progressValue.requestCode, false);
			update(progressValue, true);
		}

		@SuppressLint("NewApi")
		private void update(ProgressValue progressValue, boolean bIsEnd ){
			ProgressStruct progressStruct = mProgressMap.get(progressValue.requestCode);
			if( progressStruct != null && progressStruct.builder != null){
				try {
					progressStruct.builder.setProgress(progressValue.max, progressValue.progress, false);
					progressStruct.builder.setContentText(progressValue.message);
					Notification notification = progressStruct.builder.build();
					if(progressStruct.bIsOnGoingEvent && bIsEnd == false ){
						// Assigns the flag rather than adding it, so the ongoing flag replaces any
						// flags the builder set.
						notification.flags = Notification.FLAG_ONGOING_EVENT;
					}
					mNotificationManager.notify(progressValue.requestCode, notification);
				} catch (Exception e){

				}
			}
		}

		public void remove(int requestCode, boolean isRemoveMap) {
			// Before init there is no manager, and the call does nothing.
			if (mNotificationManager != null) {
				mNotificationManager.cancel(requestCode);
				if( isRemoveMap ){
					mProgressMap.remove(requestCode);
				}
			}
		}

		public void remove() {
			Set<Integer> keySet = mProgressMap.keySet();
			Iterator<Integer> iterator = keySet.iterator();
			while( iterator.hasNext() ){
				// Passing false leaves the key set alone while it is iterated; the map is cleared
				// once the loop ends.
				remove(iterator.next(), false);
			}
			mProgressMap.clear();
		}


		@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancels the tracked notifications when the system destroys the service.
			remove();
		}

		private class ProgressStruct {
			public Notification.Builder builder = null;
			public boolean bIsOnGoingEvent = false;
		}

		// Binder
		private final IBinder mBinder = new LocalBinder();
		/**
		 * Gives the caller in the same process a direct reference to the service.
		 */
		public class LocalBinder extends Binder {
			ProgressService getService(){
				return ProgressService.this;
			}
		}
	}


	/**
	 * Passed to the native calls by the polling thread, and its fields are then read for the
	 * notification.
	 */
	public class ProgressValue {
		public int requestCode = 0;
		public int max = 0;
		public int progress = 0;
		public String message = "";

		public ProgressValue() {

		}

		public boolean equals(ProgressValue progressValue) {
			// message has to be non-null; requestCode is not compared.
			return (max == progressValue.max) && (progress == progressValue.progress) && (message.equals(progressValue.message));
		}

		public void set(ProgressValue progressValue) {
			max = progressValue.max;
			progress = progressValue.progress;
			message = progressValue.message;
		}

		public void setDefault() {
			max = 100;
			progress = 0;
			message = "";
		}
	}

	/**
	 * Called when the user dismisses the notification for requestCode.
	 */
	static public native void nativeUserRemoveProgress(int requestCode);
	static public native void nativeUpdatePatchValue(ProgressValue progressValue );
	static public native boolean nativeIsPatchEnd(ProgressValue progressValue );
}
