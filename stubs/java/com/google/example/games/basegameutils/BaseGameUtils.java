/*
 * Stand-in for the Play Games sample helper: a failed sign-in result is shown as a dialog with the
 * error text.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseGameUtils
{
	public static void showActivityResultError(Activity activity, int requestCode, int actualResponseCode, int errorDescription)
	{
		new AlertDialog.Builder(activity).setMessage(errorDescription).setNeutralButton(android.R.string.ok, null).create().show();
	}
}
