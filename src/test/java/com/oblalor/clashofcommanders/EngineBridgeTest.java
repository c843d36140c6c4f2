/*
 * Drives the activity's static engine entry points and its views, then reads what reached the
 * engine from the shadow's record. received(n) idles the main looper and gives the params of
 * command n, while received() with no argument gives every command in order as "command:param".
 * Initialization finishes on another thread, so awaitInitialized polls for its last message.
 * Keyboard changes are faked by shrinking the display and dispatching global-layout callbacks by
 * hand.
 */
package com.oblalor.clashofcommanders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.oblalor.clashofcommanders.messaging.MyFirebaseMessagingService;
import com.oblalor.start.ExitGuard;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.ShadowWar2RevolutionMainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

/** SDK start-up, push tokens, engine text input and keys. */
public class EngineBridgeTest extends AppTest
{
	/** Waits, a few timer ticks at most, for SDKInitializeSuccess. */
	private static List<String> awaitInitialized() throws InterruptedException
	{
		// Polls every 100 ms for at most 40 tries, about four seconds; each received call idles
		// the looper so that engine calls posted from the other thread get delivered.
		for (int i = 0; i < 40 && received(20).isEmpty(); i++)
			Thread.sleep(100);
		return received(20);
	}
	
	@Test
	public void initializeSendsTheGcmTokenThenSuccess() throws InterruptedException
	{
		// With a GCM_APPID the token goes out as command 10, wrapped in JSON under google_rid,
		// before success arrives as command 20 with an empty param; the list assert fixes that
		// order.
		War2RevolutionMainActivity.initialize("{\"GCM_APPID\":\"123\"}");
		awaitInitialized();
		String token = FirebaseInstanceId.getInstance().getToken();
		assertEquals(Arrays.asList("10:{\"google_rid\":\"" + token + "\"}", "20:"), ShadowWar2RevolutionMainActivity.received());
	}
	
	@Test
	public void initializeWithoutGcmAppIdSendsSuccessAlone() throws InterruptedException
	{
		War2RevolutionMainActivity.initialize("{}");
		awaitInitialized();
		assertEquals(Collections.singletonList("20:"), ShadowWar2RevolutionMainActivity.received());
	}
	
	@Test
	public void initializeWithConfigThatIsNotJsonStillSucceeds() throws InterruptedException
	{
		// Config that fails to parse does not stop initialization: exactly one success message
		// still arrives.
		War2RevolutionMainActivity.initialize("not json");
		assertEquals(1, awaitInitialized().size());
	}
	
	@Test
	public void secondInitializeWhileInitializingIsRefused() throws InterruptedException
	{
		War2RevolutionMainActivity.initialize("{}");
		// The second call comes while the first is still running and is refused, so its GCM_APPID
		// never leads to a command 10.
		War2RevolutionMainActivity.initialize("{\"GCM_APPID\":\"123\"}");
		awaitInitialized();
		assertEquals(Collections.singletonList("20:"), ShadowWar2RevolutionMainActivity.received());
	}
	
	@Test
	public void newFcmTokenReachesTheEngine()
	{
		Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-1");
		// The token arrives through the new-token intent, and the service forwards it as command
		// 28, wrapped in JSON under firebase_rid.
		Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
		assertEquals(Collections.singletonList("{\"firebase_rid\":\"fcm-1\"}"), received(28));
	}
	
	@Test
	public void textInputModeSetsTheEngineEditText()
	{
		EditText editText = start.activity.getGLSurfaceView().getCocos2dxEditText();
		// "3;3" selects the password input type and the search action, with a single line; the
		// later "0;0" gives plain text and no action. The change is applied on the main looper,
		// hence the idle.
		War2RevolutionMainActivity.setTextInputMode("3;3");
		AppStart.idle();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, editText.getInputType());
		assertEquals(EditorInfo.IME_ACTION_SEARCH, editText.getImeOptions());
		assertEquals(1, editText.getMaxLines());
		
		War2RevolutionMainActivity.setTextInputMode("0;0");
		AppStart.idle();
		assertEquals(InputType.TYPE_CLASS_TEXT, editText.getInputType());
		assertEquals(EditorInfo.IME_ACTION_NONE, editText.getImeOptions());
	}
	
	@Test
	public void imeActionAndEnterSendKeyEnterPressed()
	{
		EditText editText = start.activity.getGLSurfaceView().getCocos2dxEditText();
		// Search counts as Enter and sends command 2, Next sends nothing, and a hardware Enter key
		// sends a second command 2.
		editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(1, received(2).size());
		editText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertEquals(1, received(2).size());
		editText.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(2, received(2).size());
	}
	
	@Test
	public void editDialogResultSendsOnEditBoxTextSet()
	{
		// The dialog result reaches the engine unchanged as command 12.
		start.activity.setEditTextDialogResult("abc");
		assertEquals(Collections.singletonList("abc"), received(12));
	}
	
	@Test
	public void keyboardHeightChangeSendsTheDifferenceOncePerChange()
	{
		// Robolectric's visible display frame is the display: a keyboard shows as a shorter one.
		ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
		View decor = start.activity.getWindow().getDecorView();
		int height = decor.getHeight();
		display.setHeight(height - 300);
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		// The repeated layout pass sees the same height and sends nothing, so only the shrink to
		// 300 and the return to 0 are reported.
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		display.setHeight(height);
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(Arrays.asList("300", "0"), received(1));
	}
	
	@Test
	public void menuIsConsumedAndBackTwiceWithinTwoSecondsExits()
	{
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The GL view consumes Menu but returns false for Back, leaving Back to the activity.
		assertTrue(start.activity.getGLSurfaceView().onKeyDown(KeyEvent.KEYCODE_MENU, menu));
		assertFalse(start.activity.getGLSurfaceView().onKeyDown(KeyEvent.KEYCODE_BACK, back));
		
		// The first Back is consumed and only shows the toast; after three seconds, past the
		// two-second window, the next Back starts a new window instead of exiting.
		assertTrue(start.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(start.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(start.activity.isFinishing());
		
		// This Back comes within two seconds of the previous one, so it calls System.exit, which
		// ExitGuard catches, and the activity is finishing.
		assertTrue(ExitGuard.exits(() -> start.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
		assertTrue(start.activity.isFinishing());
	}
}
