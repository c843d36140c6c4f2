/*
 * Stand-in for the cocos2d-x engine's GL view: it makes the engine's edit text, and runs queued
 * events at once, as no GL thread runs here.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.widget.EditText;

public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
	private EditText mEditText;
	
	public Cocos2dxGLSurfaceView(Context context)
	{
		super(context);
		initView();
	}
	
	protected void initView()
	{
		setFocusableInTouchMode(true);
		mEditText = new EditText(getContext());
	}
	
	public EditText getCocos2dxEditText()
	{
		return mEditText;
	}
	
	@Override
	public void queueEvent(Runnable runnable)
	{
		runnable.run();
	}
}
