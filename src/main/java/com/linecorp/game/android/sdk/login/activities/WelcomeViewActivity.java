/*
 * Entry screen that offers LINE login or guest play, sends either choice through the terms
 * activity, and finishes with the chosen path once the terms are accepted. Each button calls
 * showTerms with its flag. onActivityResult reads the Agreement and isLine extras and, on
 * agreement, returns RESULT_OK with only isLine to whoever started this activity. A refusal keeps
 * the screen open and shows a toast.
 */
package com.linecorp.game.android.sdk.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.linecorp.game.android.sdk.constants.Constants;

public class WelcomeViewActivity extends Activity
{

	public static final String TAG = WelcomeViewActivity.class.getName();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		if (Constants.isDebugMode)
			Log.d(TAG, "[onCreate] start");

		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View mainView = null;

		Configuration config = getResources().getConfiguration();

		// The layout is chosen by the current orientation, from separate landscape and portrait
		// resources looked up by name. Views are then found by tag.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			mainView = layoutInflater.inflate(getResources().getIdentifier("line_game_welcome_view_land", "layout", getPackageName()), null);
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			mainView = layoutInflater.inflate(getResources().getIdentifier("line_game_welcome_view_port", "layout", getPackageName()), null);
		}

		setContentView(mainView);

		View lineConnectButtonView = mainView.findViewWithTag("line.game.welcome.line.connect.button");
		lineConnectButtonView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				if (Constants.isDebugMode)
					Log.d(TAG, "[lineConnectButtonView.setOnClickListener] onClick");

				showTerms(true);
			}
		});

		View guestPlayButtonView = mainView.findViewWithTag("line.game.welcome.guest.connect.button");
		guestPlayButtonView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				if (Constants.isDebugMode)
					Log.d(TAG, "[guestPlayButtonView.setOnClickListener] onClick");

				showTerms(false);
			}
		});

		if (Constants.isDebugMode)
			Log.d(TAG, "[onCreate] end");

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (Constants.isDebugMode)
			Log.d(TAG, "[onDestroy] start");

		finish();

		if (Constants.isDebugMode)
			Log.d(TAG, "[onDestroy] end");
	}

	//Show Term Activity!
	public void showTerms(final boolean isLine)
	{ // if isLine is true -> Line Login / if false -> Guest Login

		if (Constants.isDebugMode)
			Log.d(TAG, "[showTerms] start!");

		Intent intentT = new Intent(this, LineGameTermsActivity.class);
		intentT.putExtra("isLine", isLine);
		// onActivityResult recognizes the terms result by this request code; any other code falls
		// to the default branch and is ignored.
		startActivityForResult(intentT, Constants.TERMS_RETURN_RET);

		if (Constants.isDebugMode)
			Log.d(TAG, "[showTerms] end!");
	}

	//Get result from TermActivity!
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		if (Constants.isDebugMode)
			Log.d(TAG, "[onActivityResult][Term] start!");

		if (Constants.isDebugMode)
			Log.d(TAG, "[onActivityResult][Term]  requestCode:" + requestCode + ", resultCode:" + resultCode + ", intent:" + intent);

		switch (requestCode)
		{
			case Constants.TERMS_RETURN_RET:
				// Only RESULT_OK is acted on, so backing out of the terms screen leaves this
				// screen up and sets no result.
				if (resultCode == RESULT_OK)
				{

					if (intent != null)
					{
						Bundle extras = intent.getExtras();
						// getBoolean returns false when a key is absent, so a missing extra counts
						// as refusal or as a guest choice.
						final boolean isAgreement = extras.getBoolean("Agreement");
						final boolean isLine = extras.getBoolean("isLine");

						if (isAgreement)
						{
							Bundle bundle = new Bundle();
							bundle.putBoolean("isLine", isLine);

							Intent mIntent = new Intent();
							mIntent.putExtras(bundle);
							// The outgoing result carries only isLine, from which the caller picks
							// LINE or guest login.
							setResult(RESULT_OK, mIntent);
							finish();
						} else
						{

							if (Constants.isDebugMode)
								Log.d(TAG, "CANCEL GAME TERMS!!!! : isLine? " + isLine);

							// The refusal toast shows in every build, not only in debug mode.
							Toast.makeText(this, "CANCEL GAME TERMS!!!! : isLine? " + isLine, Toast.LENGTH_SHORT).show();
						}

					} else
					{

						if (Constants.isDebugMode)
							Log.d(TAG, "[onActivityResult] end without any information");
					}

				}
				break;

			default:
				break;
		}

		if (Constants.isDebugMode)
			Log.d(TAG, "[onActivityResult][Term] end!");
	}

}
