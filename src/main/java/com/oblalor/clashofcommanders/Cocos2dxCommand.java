/*
 * Wraps a numeric command and its string parameter so they can be queued and later passed to the
 * main activity's SendCommand when run.
 */
package com.oblalor.clashofcommanders;

public class Cocos2dxCommand implements Runnable
{
	private int command;
	private String param;
	
	public Cocos2dxCommand(int command, String param) {
		super();
		this.command = command;
		this.param = param;
	}
	
	@Override
	public void run() {
		War2RevolutionMainActivity.getInstance().SendCommand(command, param);
	}
}
