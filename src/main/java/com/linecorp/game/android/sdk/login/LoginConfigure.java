/*
 * Wraps the auth adapter core, guest login and LINE SDK login behind one object, and reports each
 * outcome through a single listener callback. The constructor creates the AuthAdapterCore.
 * initializeLogin then builds the guest and LINE configurators, whose callbacks write tokens into
 * that core and forward the results. login, logout and lineLogin branch on the core's
 * authorization state (0 none, 1 LINE, 2 guest), and the login and logout methods use the
 * configurators, so initializeLogin must run before them. This class's own calls pass state 0 on
 * success and -1 on failure, a LINE-or-guest flag, a login-or-logout flag, and the encrypted
 * verify info or an empty string.
 */
package com.linecorp.game.android.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.login.guest.GuestConfigure;
import com.linecorp.game.android.sdk.login.line.LineConfigure;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.authadapter.android.core.AuthAdapterCoreListener;
import com.linecorp.game.guestlogin.android.core.GuestLoginAuthListener;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;

import java.util.Date;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;

public class LoginConfigure
{
	public static final String TAG                        = "LoginConfigure";

	private final Context      context;
	private final String       logLevel;
	private final LineSdkContext lineSdkContext;

	private GuestConfigure     guestConfigure;
	private LineConfigure      lineConfigure;

	/**
	 * Receives every result. After the three-argument constructor it stays null until
	 * setLoginConfigureListener runs, so it must be set before any login or logout call or
	 * callback reaches it.
	 */
	private LoginConfigureListener loginConfigureListener;
	private AuthAdapterCore    authAdapterCore;

	/**
	 * Guards initializeLogin so the configurators and their callbacks are built only once; nothing
	 * in this class resets it.
	 */
	private boolean            isInitializedLogin = false;

	public LoginConfigure(final Context context, final LineSdkContext lineSdkContext, final String logLevel)
	{
		this.context = context;
		this.lineSdkContext = lineSdkContext;
		this.logLevel = logLevel;

		// The core exists from construction, so getLoginState, getAuthAdapterCore and
		// setAuthAdapterCoreListener work before initializeLogin.
		initAuthAdapterCore(logLevel);
	}

	public LoginConfigure(final Context context, final LineSdkContext lineSdkContext, final String logLevel, final LoginConfigureListener loginConfigureListener)
	{
		this.context = context;
		this.lineSdkContext = lineSdkContext;
		this.logLevel = logLevel;
		this.loginConfigureListener = loginConfigureListener;

		initAuthAdapterCore(logLevel);
	}

	public void setLoginConfigureListener(final LoginConfigureListener loginConfigureListener)
	{
		this.loginConfigureListener = loginConfigureListener;
	}

	public void initializeLogin()
	{

		if (!this.isInitializedLogin)
		{
			if (Constants.isDebugMode)
				Log.i(TAG, "[initializeLogin] isInitialized:" + this.isInitializedLogin);

			// Guest setup comes before LINE setup. Both callbacks capture the same core, so tokens
			// from either path are stored in one place.
			this.initGuestLogin(this.authAdapterCore);

			this.initLineSDK(this.authAdapterCore);

			this.isInitializedLogin = true;
			if (Constants.isDebugMode)
				Log.i(TAG, "[initializeLogin] end");
		}

	}

	private void initAuthAdapterCore(final String logLevel)
	{
		if (Constants.isDebugMode)
			Log.i(TAG, "[initAuthAdapterCore] start");

		AuthAdapterCore.createInstance(this.context, Constants.strAppID, Constants.country, Constants.lang, logLevel);
		// Every other method reaches the core through this field, which holds what getInstance
		// returns right after creation.
		this.authAdapterCore = AuthAdapterCore.getInstance();

		if (Constants.isDebugMode)
			Log.i(TAG, "[initAuthAdapterCore] end");
	}

	/**
	 * Lets outside code push a result through the same listener. The LINE-or-guest flag is always
	 * true here and no verify info is sent.
	 */
	public void setLoginAsyncComplete(final int state, final String statusMessage, final boolean isLogin)
	{
		this.loginConfigureListener.onLoginAsyncComplete(state, statusMessage, true, isLogin, "");
	}

	private void initGuestLogin(final AuthAdapterCore authAdapterCore)
	{
		this.guestConfigure = new GuestConfigure(this.context, this.logLevel, new GuestLoginAuthListener()
		{
			public void onAuthAsyncComplete(final int state, final String statusMessage, final GuestAuth auth)
			{

				if (Constants.isDebugMode)
					Log.d(TAG, "[GuestLoginAuthListener] onAuthAsyncComplete - state:" + state + ", statusMessage:" + statusMessage + ", authInfo:" + auth);

				// The guest library treats any nonzero state as failure. The raw state and auth
				// are shown in a long toast, and the listener gets -1.
				if (state != 0)
				{
					Toast.makeText(LoginConfigure.this.context, "[GuestLoginAuthListener] state:" + state + ", statusMessage:" + statusMessage + ", authInfo:" + auth, Toast.LENGTH_LONG).show();
					LoginConfigure.this.loginConfigureListener.onLoginAsyncComplete(-1, "Guest Login Fail." + statusMessage, false, true, "");

				} else
				{
					if (Constants.isDebugMode)
						Log.d(TAG, "[GuestLoginAuthListener] Login Success -state:" + state);

					// The guest auth is converted and stored in the core first, so the MID and
					// verify info read just after reflect this login.
					authAdapterCore.setAuthInfo(GuestConfigure.parseLineAuthInfo(auth));
					Toast.makeText(LoginConfigure.this.context, "[GuestLoginAuthListener] " + statusMessage + " - Start Game", Toast.LENGTH_SHORT).show();
					LoginConfigure.this.loginConfigureListener.onLoginAsyncComplete(0, "Guest Login Success. mid:" + authAdapterCore.getMID(), false, true, authAdapterCore.getEncryptVerifyInfo(Constants.strAppID));
				}

			}
		});
	}

	private void initLineSDK(final AuthAdapterCore authAdapterCore)
	{
		this.lineConfigure = new LineConfigure(lineSdkContext.getAuthManager(), new LineLoginFutureListener()
		{
			public void loginComplete(final LineLoginFuture future)
			{

				// SUCCESS and CANCELED are handled explicitly. Any other progress value is
				// reported as a failure, using the future's cause message.
				switch (future.getProgress())
				{
					case SUCCESS:
						if (Constants.isDebugMode)
							Log.d(TAG, "[LoginListener] onSuccess - future:" + future.toString());

						// The token's expire value is wrapped in a Date as epoch milliseconds
						// before the MID, tokens and expiry are stored in the core.
						authAdapterCore.setAuthInfo(future.getAccessToken().mid, future.getAccessToken().accessToken, future.getAccessToken().refreshToken, new Date(future.getAccessToken().expire));
						LoginConfigure.this.loginConfigureListener.onLoginAsyncComplete(0, "Line Login Success. mid:" + authAdapterCore.getMID(), true, true, authAdapterCore.getEncryptVerifyInfo(Constants.strAppID));
						break;

					case CANCELED:
						if (Constants.isDebugMode)
							Log.d(TAG, "[LoginListener] onCancel");

						LoginConfigure.this.loginConfigureListener.onLoginAsyncComplete(-1, "Line Login cancel.", true, true, "");
						break;

					default:
						if (Constants.isDebugMode)
							Log.d(TAG, "[LoginListener] onFail - e : " + future.getCause().toString());

						final String errorMessage = future.getCause().getMessage();
						LoginConfigure.this.loginConfigureListener.onLoginAsyncComplete(-1, "Line Login fail. errorMessage" + errorMessage, true, true, "");

				}
			}
		});
	}

	public void login()
	{
		// Auth Adapter Core Instance 를 생성한 후 콜 되어야함.

		if (Constants.isDebugMode)
			Log.i(TAG, "[login()] is called");

		// For state 0, and any value other than 1 or 2, nothing is started and no listener result
		// is sent. The caller must check getLoginState and show the welcome view itself.
		switch (this.authAdapterCore.getAuthorizationState())
		{
			case 1: // authorized by LINE
				if (Constants.isDebugMode)
					Log.i(TAG, "[login()] Already LINE Login");

				// When checkExpiresDate returns true, the LINE flow is restarted and its result
				// arrives later through the LineLoginFutureListener. Otherwise success is reported
				// at once with the stored verify info. The context must be an Activity for the
				// cast.
				if (this.authAdapterCore.checkExpiresDate())
				{ // ASYNCHRONOUS

					if (Constants.isDebugMode)
						Log.i(TAG, "[login()] LINE Login is called");

					this.lineConfigure.login((Activity) this.context);
				} else
				{ // SYNCHRONOUS

					if (Constants.isDebugMode)
						Log.i(TAG, "[login()] we don't need to authorize LINE login again.");

					this.loginConfigureListener.onLoginAsyncComplete(0, "Line Login Success", true, true, this.authAdapterCore.getEncryptVerifyInfo(Constants.strAppID));
				}
				break;
			case 2: // authorized by guest
				if (Constants.isDebugMode)
					Log.i(TAG, "[login()] Already Guest Login");
				// The guest flow is re-run, and its result comes back through the
				// GuestLoginAuthListener.
				this.guestConfigure.login();

				break;
			default: // Synchronous
				if (Constants.isDebugMode)
					Log.i(TAG, "[login()] You should show WelcomeView!");
				break;
		}

		if (Constants.isDebugMode)
			Log.i(TAG, "[login()] is ended");
	}

	public void logout()
	{
		// Auth Adapter Core Instance 를 생성한 후 콜 되어야함.
		switch (this.authAdapterCore.getAuthorizationState())
		{
			case 1:
				if (Constants.isDebugMode)
					Log.i(TAG, "[logout()] LINE logout.");
				// Unlike lineLogout, this path sends no listener result.
				this.lineConfigure.logout();
				break;
			case 2:
				if (Constants.isDebugMode)
					Log.i(TAG, "[logout()] Guest logout");
				if (this.guestConfigure.logout())
					this.loginConfigureListener.onLoginAsyncComplete(0, "Guest Logout success.", false, false, "");
				else
					this.loginConfigureListener.onLoginAsyncComplete(-1, "Guest Logout fail.", false, false, "");

			// The guest branch has no break and falls into case 0, which only ends the switch.
			case 0:
				break;
		}

		// Stored auth is reset for every state, including 0.
		this.authAdapterCore.resetStoredAuthInfo();

	}

	/**
	 * An existing guest session is logged out first, which also sends a guest-logout result and
	 * clears stored auth before the LINE flow starts.
	 */
	public void lineLogin()
	{
		//if already guest login
		if (this.authAdapterCore.getAuthorizationState() == 2)
			this.guestLogout();

		if (Constants.isDebugMode)
			Log.i(TAG, "[lineLogin()] LINE Login is called");

		this.lineConfigure.login((Activity) this.context);

	}

	public void guestLogin()
	{
		if (Constants.isDebugMode)
			Log.i(TAG, "[guestLogin()] Guest Login");
		this.guestConfigure.login();
	}

	/**
	 * Reports success right after calling lineConfigure.logout, without checking any outcome, then
	 * clears stored auth.
	 */
	public void lineLogout()
	{
		if (Constants.isDebugMode)
			Log.i(TAG, "[lineLogout()] Line Logout");
		this.lineConfigure.logout();
		this.loginConfigureListener.onLoginAsyncComplete(0, "Line Logout success.", true, false, "");
		this.authAdapterCore.resetStoredAuthInfo();
	}

	/**
	 * Success or failure follows guestConfigure.logout's return value; stored auth is cleared
	 * either way.
	 */
	public void guestLogout()
	{
		if (Constants.isDebugMode)
			Log.i(TAG, "[guestLogin()] Guest Logout");
		if (this.guestConfigure.logout())
			this.loginConfigureListener.onLoginAsyncComplete(0, "Guest Logout success.", false, false, "");
		else
			this.loginConfigureListener.onLoginAsyncComplete(-1, "Guest Logout fail.", false, false, "");

		this.authAdapterCore.resetStoredAuthInfo();
	}

	@Deprecated
	public boolean isNeedShowWelcomeView()
	{
		boolean ret = false;
		if (Constants.isDebugMode)
			Log.i(TAG, "[isNeedShowWelcomeView()] is called");

		// Only state 0 yields true.
		if (this.authAdapterCore.getAuthorizationState() == 0)
			ret = true;

		if (Constants.isDebugMode)
			Log.i(TAG, "[isNeedShowWelcomeView()] ret:" + ret);

		return ret;
	}

	public int getLoginState()
	{
		if (Constants.isDebugMode)
			Log.i(TAG, "[getLoginState()] is called");

		final int state = this.authAdapterCore.getAuthorizationState();

		if (Constants.isDebugMode)
			Log.i(TAG, "[getLoginState()] state:" + state);

		return state;
	}

	/**
	 * @return encrypted Info.
	 */
	public String getEncryptedInfo()
	{
		// Uses the app ID from Constants, the same value the login success callbacks send.
		return this.authAdapterCore.getEncryptVerifyInfo(Constants.strAppID);
	}

	public AuthAdapterCore getAuthAdapterCore()
	{
		return this.authAdapterCore;
	}

	public void setAuthAdapterCoreListener(final AuthAdapterCoreListener listener)
	{

		this.authAdapterCore.setAuthAdapterCoreListener(listener);
	}

}
