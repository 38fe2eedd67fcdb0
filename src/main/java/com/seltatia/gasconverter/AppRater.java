/*
 * Decides when to ask the user to rate the app, and shows that prompt. Each call to app_launched
 * adds one to a launch counter kept in the "apprater" preferences. From the tenth launch on, it
 * opens a dialog with three buttons. The buttons save their choice through the static editor that
 * app_launched last created, and Rate and No skip saving when no editor exists. Rate and No stop
 * the prompting for good, and Later lowers the counter.
 */
package com.seltatia.gasconverter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

public class AppRater {


	/**
	 * Launch count at which prompting starts. Once it is reached, every launch prompts again until
	 * the user picks Rate or No.
	 */
	private final static int LAUNCHES_UNTIL_PROMPT = 10;
	/**
	 * Amount taken off the saved count on Later. For example, 10 becomes 7, so the next prompt
	 * comes on the third launch after that.
	 */
	private final static int LAUNCHES_WAIT_AFTER_LATER = 3;

	/**
	 * Held statically so the button listeners can reach the current dialog and the editor created
	 * in app_launched.
	 */
	private static Dialog dialog;
	private static SharedPreferences.Editor editor;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
		// Once Rate or No has set this flag, launches are no longer counted.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no time has been saved yet, so the time of the first launch is recorded once
		// and kept afterwards.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Prompt once the app has been launched often enough
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(context);
		}

		// dialog.show does not wait for a click, so this commit saves the new count before any
		// button can read it back.
		editor.commit();
	}

	public static void showRateDialog(Context context) {

		dialog = new Dialog(context, R.style.LindeAppRaterDialog);
		dialog.setTitle(R.string.rate_title);

		LayoutInflater inflater = LayoutInflater.from(context);

		View rateView = inflater.inflate(R.layout.dialog_app_rater, null);

		rateView.findViewById(R.id.appRaterRateBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Uri uri = Uri.parse("market://details?id="
								+ view.getContext().getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						// NO_HISTORY keeps the store page out of the back stack once the user
						// leaves it.
						goToMarket
								.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
										| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						try {
							view.getContext().startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							// No store app installed, fall back to the web page
							view.getContext()
									.startActivity(
											new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("http://play.google.com/store/apps/details?id="
															+ view.getContext()
																	.getPackageName())));
						}
						// Once rated, the prompt is not shown again
						if (editor != null) {
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
						dialog.dismiss();
					}
				});

		rateView.findViewById(R.id.appRaterLaterBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						SharedPreferences wPrefs = view.getContext()
								.getSharedPreferences("apprater", 0);
						// Reads the count saved in preferences, which app_launched has already
						// committed with this launch included.
						final long initializationLaunches = wPrefs.getLong(
								"launch_count", 0);
						// Push the prompt back by a few launches
						editor.putLong("launch_count",
								initializationLaunches
										- LAUNCHES_WAIT_AFTER_LATER);
						editor.commit();
						dialog.dismiss();
					}
				});

		rateView.findViewById(R.id.appRaterNoBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (editor != null) {
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
						dialog.dismiss();
					}
				});

		dialog.setContentView(rateView);
		dialog.show();
	}
}
