/*
 * Checks the Play Games calls that the engine makes, with the state read back from shared
 * preferences. "google_sign_in" holds the account, so writing one there is all that signing in
 * takes, and "games" records each unlocked achievement under an "achievement." key and each
 * leaderboard score under a "leaderboard." key. Signed out, the calls start the sign-in activity
 * or show a toast; signed in, they write scores or open the screens.
 */
package com.oblalor.clashofcommanders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Achievements, leaderboards and sign-in through the Play Games stand-ins. */
public class GameServicesTest extends AppTest
{
	/**
	 * The score JSON as the engine sends it: power, collected and destroyed values go to three
	 * leaderboards, and rank_value decides which rank achievements unlock.
	 */
	private static final String SCORES = "{\"power_value\":1200,\"collected_value\":3400,\"destroyed_value\":560,\"rank_value\":3}";
	
	private SharedPreferences games;
	
	@Before
	public void openGames()
	{
		games = start.app.getSharedPreferences("games", Context.MODE_PRIVATE);
	}
	
	private void signIn()
	{
		start.app.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE).edit().putString("account", "player").commit();
	}
	
	/**
	 * Counts only the achievement keys, so leaderboard entries in the same preferences do not add
	 * to the total.
	 */
	private int unlockedAchievements()
	{
		int unlocked = 0;
		for (String key : games.getAll().keySet())
			if (key.startsWith("achievement."))
				unlocked++;
		return unlocked;
	}
	
	@Test
	public void scoresAskToSignInWhenSignedOutAndAFailedSignInShowsTheError()
	{
		// Signed out, the score update starts sign-in with request code 9001 and records nothing
		// at all.
		War2RevolutionMainActivity.updateGoogleGameCenterScore(SCORES);
		IntentForResult signIn = shadowOf(start.activity).getNextStartedActivityForResult();
		assertEquals(9001, signIn.requestCode);
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
		assertTrue(games.getAll().isEmpty());
		
		// A cancelled sign-in result shows a dialog whose message is the signin_other_error
		// string.
		shadowOf(start.activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(start.activity.getString(R.string.signin_other_error), shadowOf(dialog).getMessage().toString());
	}
	
	@Test
	public void scoresUnlockRanksAndGoToLeaderboardsWhenSignedIn()
	{
		signIn();
		War2RevolutionMainActivity.updateGoogleGameCenterScore(SCORES);
		// Rank 3 unlocks exactly three achievements, the three named below.
		assertEquals(3, unlockedAchievements());
		assertTrue(games.getBoolean("achievement.achievement_private", false));
		assertTrue(games.getBoolean("achievement.achievement_private_first_class", false));
		assertTrue(games.getBoolean("achievement.achievement_corporal", false));
		assertEquals(1200, games.getLong("leaderboard.leaderboard_power", 0));
		assertEquals(3400, games.getLong("leaderboard.leaderboard_resource_collected", 0));
		assertEquals(560, games.getLong("leaderboard.leaderboard_power_destroyed", 0));
		
		// Raising rank_value to 20 brings the count to 16, general among them; the three unlocked
		// before stay unlocked.
		War2RevolutionMainActivity.updateGoogleGameCenterScore(SCORES.replace("\"rank_value\":3", "\"rank_value\":20"));
		assertEquals(16, unlockedAchievements());
		assertTrue(games.getBoolean("achievement.achievement_general", false));
	}
	
	@Test
	public void screensAreNotAvailableWhenSignedOut()
	{
		// Signed out, each screen call only toasts its not-available string and starts no
		// activity.
		War2RevolutionMainActivity.onShowAchievements();
		assertEquals(start.activity.getString(R.string.achievements_not_available), ShadowToast.getTextOfLatestToast());
		War2RevolutionMainActivity.onShowLeaderboards();
		assertEquals(start.activity.getString(R.string.leaderboards_not_available), ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void screensOpenWhenSignedIn()
	{
		signIn();
		War2RevolutionMainActivity.onShowAchievements();
		IntentForResult achievements = shadowOf(start.activity).getNextStartedActivityForResult();
		// Both screens use request code 5001 and are told apart only by the intent action.
		assertEquals(5001, achievements.requestCode);
		assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, achievements.intent.getAction());
		War2RevolutionMainActivity.onShowLeaderboards();
		IntentForResult leaderboards = shadowOf(start.activity).getNextStartedActivityForResult();
		assertEquals(5001, leaderboards.requestCode);
		assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, leaderboards.intent.getAction());
	}
}
