/*
 * Stand-in for Google Play Games (a game service is not rebuilt here): its clients keep unlocked
 * achievements and each leaderboard's best score in the app's "games" preferences.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Games
{
	public static final Scope SCOPE_GAMES = new Scope("games");
	
	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account)
	{
		return new AchievementsClient(activity);
	}
	
	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account)
	{
		return new LeaderboardsClient(activity);
	}
}
