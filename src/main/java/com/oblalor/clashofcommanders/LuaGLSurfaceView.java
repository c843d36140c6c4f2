/*
 * A GL surface view that filters key presses and passes touches to its parent unchanged. The menu
 * key is consumed and logged on the GL thread, the back key is reported as unhandled, and every
 * other key goes to the parent view.
 */
package com.oblalor.clashofcommanders;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.oblalor.clashofcommanders.utils.GameHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView
{
	public LuaGLSurfaceView(Context context) {
		super(context);
	}
	
	@Override
	protected void initView() {
		super.initView();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// The log call is queued to the GL thread. Because isPublished returns true, logE
			// prints nothing, so the menu key is in effect swallowed.
			queueEvent(new Runnable()
			{
				@Override
				public void run() {
					GameHelper.logE("keyMenu:" + keyCode);
				}
			});
			return true;
		case KeyEvent.KEYCODE_BACK:
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		return super.onTouchEvent(motionEvent);
	}
}
