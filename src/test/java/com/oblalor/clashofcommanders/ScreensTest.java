/*
 * Checks the activity's UI helpers that the engine calls: clipboard, e-mail chooser, update
 * prompt, notice dialog, and the web view and edit box overlays. The helpers post their work to
 * the main looper, so shownDialog idles before it reads the latest dialog. Buttons that quit call
 * System.exit, which ExitGuard catches and reports through clickExits. Each overlay is a
 * LinearLayout added as the content view's second child, holding one view placed by its left and
 * top margins and size.
 */
package com.oblalor.clashofcommanders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.oblalor.start.ExitGuard;

import java.util.Collections;

import org.cocos2dx.lib.ShadowWar2RevolutionMainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Clipboard, e-mail, update prompt, notice, web view and edit box. */
public class ScreensTest extends AppTest
{
	private Intent nextStartedActivity()
	{
		// Takes the next intent the activity started, so a second call gives the one after it.
		return shadowOf(start.activity).getNextStartedActivity();
	}
	
	private static AlertDialog shownDialog()
	{
		// getLatestDialog gives null when no dialog has been shown, which the bad-JSON test relies
		// on.
		AppStart.idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}
	
	/** Clicks a dialog button, and tells whether that called System.exit. */
	private static boolean clickExits(AlertDialog dialog, int button)
	{
		// The click and the idle both run inside the guard, since the exit can happen in work
		// posted by the click.
		return ExitGuard.exits(() -> {
			dialog.getButton(button).performClick();
			AppStart.idle();
		});
	}
	
	@Test
	public void setClipboardCopiesAndToasts()
	{
		// The text is copied as the clip's first item and a "Message Copied" toast follows.
		War2RevolutionMainActivity.setClipboard("hello");
		AppStart.idle();
		ClipboardManager clipboard = (ClipboardManager) start.app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Message Copied", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void sendEmailOpensAChooserForMailto()
	{
		// The param splits at ';' into the mail address and the chooser's title.
		War2RevolutionMainActivity.sendEmail("a@example.com;Write to us");
		AppStart.idle();
		Intent chooser = nextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Write to us", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:a@example.com"), mail.getData());
	}
	
	private static void showMarket(boolean forceUpdating, String clientURL)
	{
		// Builds the update prompt's JSON; only forceUpdating and clientURL vary between tests,
		// the texts stay the same.
		War2RevolutionMainActivity.showMarket("{\"forceUpdating\":" + forceUpdating + ",\"title\":\"New version\",\"message\":\"Update now\","
				+ "\"btn1\":\"Update\",\"btn2\":\"Later\",\"clientURL\":\"" + clientURL + "\"}");
	}
	
	@Test
	public void updatePromptWithHttpUrlOpensItAndExits()
	{
		showMarket(true, "http://example.com/game.apk");
		AlertDialog dialog = shownDialog();
		assertEquals("New version", shadowOf(dialog).getTitle().toString());
		assertEquals("Update now", shadowOf(dialog).getMessage().toString());
		assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The dialog cannot be cancelled, so only its buttons close it.
		assertFalse(shadowOf(dialog).isCancelable());
		
		// With an http URL the first button opens that URL in a view intent, exits and finishes
		// the activity.
		assertTrue(clickExits(dialog, DialogInterface.BUTTON_POSITIVE));
		Intent view = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.com/game.apk"), view.getData());
		assertTrue(start.activity.isFinishing());
	}
	
	@Test
	public void updatePromptWithStoreUrlOpensTheStore()
	{
		showMarket(true, "store://");
		assertTrue(clickExits(shownDialog(), DialogInterface.BUTTON_POSITIVE));
		Intent store = nextStartedActivity();
		assertEquals("com.android.vending", store.getComponent().getPackageName());
		assertEquals(Uri.parse("market://details?id=com.oblalor.clashofcommanders"), store.getData());
	}
	
	@Test
	public void updatePromptSecondButtonProceedsUnlessForced()
	{
		showMarket(false, "http://example.com/game.apk");
		AlertDialog dialog = shownDialog();
		// Not forced, the second button closes the dialog without exiting and sends command 8 with
		// an empty param; forced, the same button exits.
		assertFalse(clickExits(dialog, DialogInterface.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		assertEquals(Collections.singletonList(""), ShadowWar2RevolutionMainActivity.received(8));
		
		showMarket(true, "http://example.com/game.apk");
		assertTrue(clickExits(shownDialog(), DialogInterface.BUTTON_NEGATIVE));
		assertTrue(start.activity.isFinishing());
	}
	
	@Test
	public void updatePromptWithBadJsonShowsNothing()
	{
		// JSON that fails to parse shows no dialog.
		War2RevolutionMainActivity.showMarket("{not json");
		assertNull(shownDialog());
	}
	
	@Test
	public void noticeShowsTheTipAndQuitExits()
	{
		// The notice uses the param as its message under a fixed "Notice" title, and its single
		// "Quit" button exits.
		War2RevolutionMainActivity.showNoticeTipWithDesc("Server down");
		AlertDialog dialog = shownDialog();
		assertEquals("Notice", shadowOf(dialog).getTitle().toString());
		assertEquals("Server down", shadowOf(dialog).getMessage().toString());
		assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertTrue(clickExits(dialog, DialogInterface.BUTTON_POSITIVE));
		assertTrue(start.activity.isFinishing());
	}
	
	private static void assertPlace(View view, int x, int y, int width, int height)
	{
		// The place is read from the LinearLayout params: x and y are the left and top margins,
		// width and height the size.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		assertEquals(x, params.leftMargin);
		assertEquals(y, params.topMargin);
		assertEquals(width, params.width);
		assertEquals(height, params.height);
	}
	
	@Test
	public void webViewShowsTheNewsPageAtThePlaceAndIsRemoved()
	{
		// The web view is placed at 10, 20 with size 300 by 400, has JavaScript enabled and loads
		// the news page.
		War2RevolutionMainActivity.displayWebView(10, 20, 300, 400);
		ViewGroup content = start.activity.findViewById(android.R.id.content);
		LinearLayout overlay = (LinearLayout) content.getChildAt(1);
		WebView webView = (WebView) overlay.getChildAt(0);
		assertPlace(webView, 10, 20, 300, 400);
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals("http://news.game.example/android_en/index.php", shadowOf(webView).getLastLoadedUrl());
		
		War2RevolutionMainActivity.removeWebView();
		assertEquals(0, overlay.getChildCount());
		// A second remove with no web view shown must not throw.
		War2RevolutionMainActivity.removeWebView();
	}
	
	@Test
	public void editTextShowsLimitedTextAndReportsTyping()
	{
		// With no edit box shown, the text reads as an empty string.
		assertEquals("", War2RevolutionMainActivity.getEditTextString());
		// The arguments are x, y, width, height, a maximum length of 5 and the first text; the box
		// starts with four lines and showing it sends command 5.
		War2RevolutionMainActivity.displayEditText(10, 20, 300, 100, 5, "hi");
		ViewGroup content = start.activity.findViewById(android.R.id.content);
		LinearLayout overlay = (LinearLayout) content.getChildAt(1);
		EditText editText = (EditText) overlay.getChildAt(0);
		assertPlace(editText, 10, 20, 300, 100);
		assertEquals("hi", War2RevolutionMainActivity.getEditTextString());
		assertEquals(5, ((InputFilter.LengthFilter) editText.getFilters()[0]).getMax());
		assertEquals(4, editText.getMaxLines());
		assertFalse(received(5).isEmpty());
		
		ShadowWar2RevolutionMainActivity.clear();
		// The length filter keeps only three of the six appended characters, giving "hiabc"; the
		// change sends one command 5 and one command 3 with "5".
		editText.append("abcdef");
		assertEquals("hiabc", editText.getText().toString());
		assertEquals(1, received(5).size());
		assertEquals(Collections.singletonList("5"), ShadowWar2RevolutionMainActivity.received(3));
		
		War2RevolutionMainActivity.setEditTextString("new");
		// The first argument becomes the top margin and the second the height, as the asserts
		// below check.
		War2RevolutionMainActivity.setEditTextHeight(30, 200);
		War2RevolutionMainActivity.setEditTextMaxLines(2);
		assertEquals("new", War2RevolutionMainActivity.getEditTextString());
		assertEquals(30, ((LinearLayout.LayoutParams) editText.getLayoutParams()).topMargin);
		assertEquals(200, editText.getLayoutParams().height);
		assertEquals(2, editText.getMaxLines());
		
		// Removing detaches the view from the overlay, and the text reads empty again.
		War2RevolutionMainActivity.removeEditText();
		assertSame(null, editText.getParent());
		assertEquals("", War2RevolutionMainActivity.getEditTextString());
	}
}
