/*
 * Shows the game terms page in a WebView placed inside a layout looked up by name, and returns the
 * player's choice to the caller. The caller's isLine extra, which defaults to true, is sent back
 * unchanged beside an Agreement flag, so the caller knows which login path the answer belongs to.
 */
package com.linecorp.game.android.sdk.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.linecorp.game.android.sdk.constants.Constants;

public class LineGameTermsActivity extends Activity
{

	public static final String TAG          = LineGameTermsActivity.class.getName();

	private TextView           mTopBarView;
	private WebView            mWebView;
	private boolean            isLineClick = true;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		Log.d(TAG, "[onCreate] start");
		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = LayoutInflater.from(this);

		// The layout is resolved by name through getIdentifier against the running package, and
		// its views are then located by tag rather than by ID.
		View mainView = layoutInflater.inflate(getResources().getIdentifier("line_game_terms", "layout", getPackageName()), null);

		setContentView(mainView);

		// whether LINE login (true) or guest login (false) was chosen
		isLineClick = getIntent().getBooleanExtra("isLine", true);

		if (Constants.isDebugMode)
			Log.d(TAG, "Check isLineClick:" + isLineClick);

		mWebView = new WebView(this);

		if (Constants.isDebugMode)
			Log.d(TAG, "lineGameTermsUrl : " + Constants.lineGameTermsUrl);

		// The URL comes from Constants. Once the page title arrives, it replaces the top bar text.
		mWebView.loadUrl(Constants.lineGameTermsUrl);
		mWebView.setWebChromeClient(new CustomWebChromeClient());

		ViewGroup contentView = (ViewGroup) mainView.findViewWithTag("auth.line.game.terms.content");
		contentView.addView(mWebView);

		mTopBarView = (TextView) mainView.findViewWithTag("auth.line.game.terms.topbar");

		// set agree button action
		Button agreeButtonView = (Button) mainView.findViewWithTag("auth.line.game.terms.button.allow");
		// Both buttons return RESULT_OK, and only the Agreement extra tells agreement from
		// refusal. Leaving with the back key instead gives the platform's RESULT_CANCELED with no
		// extras.
		agreeButtonView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				if (Constants.isDebugMode)
					Log.d(TAG, "Term Agree");

				Bundle bundle = new Bundle();
				bundle.putBoolean("Agreement", true);
				// isLine is passed back as received, so the caller can start the matching login.
				bundle.putBoolean("isLine", isLineClick);

				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});

		// set disagree button action
		Button disagreeButtonView = (Button) mainView.findViewWithTag("auth.line.game.terms.button.cancel");
		disagreeButtonView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				if (Constants.isDebugMode)
					Log.d(TAG, "Term Disagree");

				Bundle bundle = new Bundle();
				bundle.putBoolean("Agreement", false);
				bundle.putBoolean("isLine", isLineClick);
				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});
		if (Constants.isDebugMode)
			Log.d(TAG, "[onCreate] end");
	}

	/**
	 * Copies each title the loaded page reports into the top bar view.
	 */
	private class CustomWebChromeClient extends WebChromeClient
	{
		@Override
		public void onReceivedTitle(final WebView view, final String title)
		{
			// set the title of web view to text view
			mTopBarView.setText(title);
		}
	}
}
