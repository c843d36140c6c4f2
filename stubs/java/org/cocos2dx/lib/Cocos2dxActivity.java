/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): it lays out the
 * GL view and its edit text, and runs the engine's GL-thread work through that view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity
{
	private Cocos2dxGLSurfaceView mGLSurfaceView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		FrameLayout frameLayout = new FrameLayout(this);
		mGLSurfaceView = onCreateView();
		frameLayout.addView(mGLSurfaceView.getCocos2dxEditText());
		frameLayout.addView(mGLSurfaceView);
		setContentView(frameLayout);
	}
	
	public Cocos2dxGLSurfaceView onCreateView()
	{
		return new Cocos2dxGLSurfaceView(this);
	}
	
	public void runOnGLThread(Runnable runnable)
	{
		mGLSurfaceView.queueEvent(runnable);
	}
	
	/** The engine's edit dialog calls this with the text that was entered. */
	public void setEditTextDialogResult(String text)
	{
	}
}
