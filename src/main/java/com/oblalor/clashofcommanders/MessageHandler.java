/*
 * A handler that maps message codes to actions on the main activity singleton: text input mode,
 * clipboard, email, market, notice and game commands. Each case reads its payload from a fixed
 * slot (arg1 and arg2, obj as a String, or the data Bundle), so senders must fill the matching
 * slot. Game commands are not run on the handler's thread. They are wrapped in a Cocos2dxCommand
 * and posted to the GL thread.
 */
package com.oblalor.clashofcommanders;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler
{
	public static final int MSG_COMMAND = -1;
	public static final int MSG_SET_TEXT_INPUT_MODE = 1;
	public static final int MSG_SET_CLIPBOARD = 2;
	public static final int MSG_SEND_EMAIL = 3;
	public static final int MSG_SHOW_MARKET = 4;
	public static final int MSG_SHOW_NOTICE = 5;

	public MessageHandler() {
		super();
	}

	public MessageHandler(Looper looper) {
		super(looper);
	}

	public MessageHandler(Handler.Callback callback) {
		super(callback);
	}

	public MessageHandler(Looper looper, Handler.Callback callback) {
		super(looper, callback);
	}
	
	public void handleMessage(Message msg) 
    {
		switch(msg.what)
		{
		case MSG_SET_TEXT_INPUT_MODE:
		{
			int keyboardType = msg.arg1;
			int keyboardReturnType = msg.arg2;
			War2RevolutionMainActivity.getInstance().onSetTextInputMode(keyboardType, keyboardReturnType);
		}
		break;
		case MSG_SET_CLIPBOARD:
		{
			// obj must be a String or null; any other type throws ClassCastException at this cast.
			String text = (String)msg.obj;
			War2RevolutionMainActivity.getInstance().onSetClipboard(text);
		}
		break;
		case MSG_SEND_EMAIL:
		{
			String text = (String)msg.obj;
			War2RevolutionMainActivity.getInstance().onSendEmail(text);
		}
		break;
		case MSG_SHOW_MARKET:
		{
			Bundle data = msg.getData();
			War2RevolutionMainActivity.getInstance().onShowMarket(data);
		}
		break;
		case MSG_SHOW_NOTICE:
		{
			String text = (String)msg.obj;
			War2RevolutionMainActivity.getInstance().onShowNoticeTipWithDesc(text);
		}
		break;
		case MSG_COMMAND:
		{
			Bundle data = msg.getData();

			// When the keys are absent, getInt gives 0 and getString gives null, so an empty
			// Bundle sends command 0 with a null param.
			int command = data.getInt("command");
			String param = data.getString("param");
			Cocos2dxCommand gameCommand = new Cocos2dxCommand(command, param);
			War2RevolutionMainActivity.getInstance().runOnGLThread(gameCommand);
		}
		break;
		default:
			super.handleMessage(msg);
			break;
		}
    }
}
