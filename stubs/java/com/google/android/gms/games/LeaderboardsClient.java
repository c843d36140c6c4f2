/*
 * Stand-in for the Play Games leaderboards client (see Games): each leaderboard's best score is
 * kept as "leaderboard.<id>"; its intent names the leaderboards screen.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient
{
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	
	private final SharedPreferences mGames;
	
	LeaderboardsClient(Context context)
	{
		mGames = context.getSharedPreferences("games", Context.MODE_PRIVATE);
	}
	
	public void submitScore(String id, long score)
	{
		String key = "leaderboard." + id;
		if (!mGames.contains(key) || mGames.getLong(key, 0) < score)
			mGames.edit().putLong(key, score).apply();
	}
	
	public Task<Intent> getAllLeaderboardsIntent()
	{
		return new Task<Intent>(new Intent(ACTION_SHOW_LEADERBOARDS));
	}
}
