/*
 * Stand-in for the Play Games achievements client (see Games): an unlocked achievement is kept as
 * "achievement.<id>" = true; its intent names the achievements screen.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public class AchievementsClient
{
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	
	private final SharedPreferences mGames;
	
	AchievementsClient(Context context)
	{
		mGames = context.getSharedPreferences("games", Context.MODE_PRIVATE);
	}
	
	public void unlock(String id)
	{
		mGames.edit().putBoolean("achievement." + id, true).apply();
	}
	
	public Task<Intent> getAchievementsIntent()
	{
		return new Task<Intent>(new Intent(ACTION_SHOW_ACHIEVEMENTS));
	}
}
