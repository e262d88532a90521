/*
 * Keeps a log of every native JNIGateway call, each entry an array whose first slot is the
 * native's name and whose other slots are its arguments in order, and prints each call to standard
 * output. Each @Implementation method only passes its name and arguments to record;
 * nativeCheckReal and nativeCheckDebug also answer false. reset, calls, last and record all work
 * on the same static list and are static synchronized, so they share the class lock and a read
 * cannot interleave with a write from another thread. Entries pile up across tests until reset is
 * called.
 */
package kr.co.seltetro.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game: Robolectric runs these in place of JNIGateway's native methods.
 * Each call is kept, in order, and printed, so tests and the launcher see what reaches the native side.
 */
@Implements(value = JNIGateway.class, isInAndroidSdk = false)
public class ShadowJNIGateway {
	/**
	 * Being static, the log outlives any single test; it is read or changed only inside
	 * synchronized methods, under the class lock.
	 */
	private static final List<Object[]> calls = new ArrayList<Object[]>();

	/** Forgets the calls kept so far. */
	public static synchronized void reset() {
		// Clears only the log; the class keeps no other state.
		calls.clear();
	}

	/** The arguments of each call to the named native, oldest first. */
	public static synchronized List<Object[]> calls(String name) {
		// Returns new arrays without the name slot, so callers index arguments from 0, and
		// replacing slots in them leaves the log unchanged.
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object[] call : calls) {
			// Matching is exact and case-sensitive, so the name must be spelled as the native is,
			// for example "NativeSetText" with a capital N.
			if (call[0].equals(name)) {
				found.add(Arrays.copyOfRange(call, 1, call.length));
			}
		}
		return found;
	}

	/** The arguments of the latest call to the named native, or null when it was not called. */
	public static synchronized Object[] last(String name) {
		// Built on calls, so it scans the whole log. A native called with no arguments yields an
		// empty array, not null; null means it was never called.
		List<Object[]> found = calls(name);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/**
	 * Primitive arguments arrive boxed through varargs: ints as Integer, longs as Long, floats as
	 * Float and booleans as Boolean, and readers of calls must cast to these types.
	 */
	private static synchronized void record(String name, Object... args) {
		// For record("nativeSetMasterIP", ip, port), the entry becomes {"nativeSetMasterIP", ip,
		// port}, which is one slot longer than args.
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		calls.add(call);
		// Printing happens inside the lock, so the printed lines appear in the same order as the
		// log entries.
		System.out.println("native <- " + name + Arrays.toString(args));
	}

	@Implementation
	protected static void NativeSetText(String jText) {
		record("NativeSetText", jText);
	}

	@Implementation
	protected static void nativeCheckLogin(boolean isLogin) {
		record("nativeCheckLogin", isLogin);
	}

	@Implementation
	protected static void nativeDisconnectError() {
		record("nativeDisconnectError");
	}

	@Implementation
	protected static void nativeFailedLogin() {
		record("nativeFailedLogin");
	}

	@Implementation
	protected static void nativeRestartApp() {
		record("nativeRestartApp");
	}

	@Implementation
	protected static void nativeStartLoadingProgress() {
		record("nativeStartLoadingProgress");
	}

	@Implementation
	protected static void nativeEndLoadingProgress() {
		record("nativeEndLoadingProgress");
	}

	@Implementation
	protected static void nativeEndPostStory() {
		record("nativeEndPostStory");
	}

	@Implementation
	protected static void nativeSetMyInfo(String jMyInfo, int jActiveCode) {
		record("nativeSetMyInfo", jMyInfo, jActiveCode);
	}

	@Implementation
	protected static void nativeSetMasterIP(String jIpAddr, int jPort) {
		record("nativeSetMasterIP", jIpAddr, jPort);
	}

	@Implementation
	protected static void nativeSetValidSession(int jValidSession) {
		record("nativeSetValidSession", jValidSession);
	}

	@Implementation
	protected static void nativeSendIAPItemInfo(String jItemInfo) {
		record("nativeSendIAPItemInfo", jItemInfo);
	}

	@Implementation
	protected static void nativePurchases(String orderId, int purchaseState) {
		record("nativePurchases", orderId, purchaseState);
	}

	@Implementation
	protected static void nativePurchasesError(String orderId, int errorCode) {
		record("nativePurchasesError", orderId, errorCode);
	}

	@Implementation
	protected static void nativeRemainTransactions(String orderIds, int count) {
		record("nativeRemainTransactions", orderIds, count);
	}

	@Implementation
	protected static void nativeFailedLoginWithDialog() {
		record("nativeFailedLoginWithDialog");
	}

	@Implementation
	protected static void nativeFriendInfo(String jFriendList, int jTotalCnt) {
		record("nativeFriendInfo", jFriendList, jTotalCnt);
	}

	@Implementation
	protected static void nativeOnSendMessage(boolean jSuccess, String jMsg) {
		record("nativeOnSendMessage", jSuccess, jMsg);
	}

	@Implementation
	protected static void nativeSendMessageReturn(int jResult) {
		record("nativeSendMessageReturn", jResult);
	}

	@Implementation
	protected static void nativeOnStop() {
		record("nativeOnStop");
	}

	@Implementation
	protected static void nativeKeyboardHight(int keyboardHight) {
		record("nativeKeyboardHight", keyboardHight);
	}

	@Implementation
	protected static void nativeKeyboardHide() {
		record("nativeKeyboardHide");
	}

	@Implementation
	protected static void nativeRunParam(long jsenderid, int jgroupid, int jstoragetype, long jmsgid, int jrequestype) {
		// The five arguments are kept in declaration order, so in what calls returns, index 0 is
		// jsenderid and index 4 is jrequestype.
		record("nativeRunParam", jsenderid, jgroupid, jstoragetype, jmsgid, jrequestype);
	}

	@Implementation
	protected static boolean nativeCheckReal() {
		// The call is recorded before the fixed answer, so a test can count how often the check
		// was made.
		record("nativeCheckReal");
		return false;
	}

	@Implementation
	protected static void nativeSetAppInfoState(boolean isValid) {
		record("nativeSetAppInfoState", isValid);
	}

	@Implementation
	protected static void nativeCloseWebViewPopup() {
		record("nativeCloseWebViewPopup");
	}

	@Implementation
	protected static void nativeWebViewPopupHomeCheck(boolean bGoGame) {
		record("nativeWebViewPopupHomeCheck", bGoGame);
	}

	@Implementation
	protected static void nativeKakaoError(int errorCode) {
		record("nativeKakaoError", errorCode);
	}

	@Implementation
	protected static boolean nativeCheckDebug() {
		// Like nativeCheckReal, it is logged and then always answers false.
		record("nativeCheckDebug");
		return false;
	}

	@Implementation
	protected static void nativeContentsTextFieldDetach() {
		record("nativeContentsTextFieldDetach");
	}

	@Implementation
	protected static void nativeLineCoinBalance() {
		record("nativeLineCoinBalance");
	}

	@Implementation
	protected static void nativeIAPSuccess() {
		record("nativeIAPSuccess");
	}

	@Implementation
	protected static void nativeSetCDNUrl(String url) {
		record("nativeSetCDNUrl", url);
	}

	@Implementation
	protected static void nativeIAPStart(String pid, float price, String currency) {
		// price is logged boxed as Float, so readers cast it to Float, not Double.
		record("nativeIAPStart", pid, price, currency);
	}

	@Implementation
	protected static void nativeShowAirArmorError() {
		record("nativeShowAirArmorError");
	}

	@Implementation
	protected static void nativeShowDetectedSuspiciousTool() {
		record("nativeShowDetectedSuspiciousTool");
	}

	@Implementation
	protected static void nativeShowDetectedRootingMessageBox() {
		record("nativeShowDetectedRootingMessageBox");
	}
}
