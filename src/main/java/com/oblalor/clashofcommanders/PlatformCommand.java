/*
 * Lists platform events with fixed integer codes, read through getValue. The codes are explicit
 * rather than taken from the declaration order, so reordering the constants keeps their values,
 * and gaps such as 18–19, 22–25 and 27 belong to no constant.
 */
package com.oblalor.clashofcommanders;

public enum PlatformCommand 
{
	UpdateScreenHeightChanged (1),
	KeyEnterPressed (2),
	EditTextStringCount (3),
	EditTextTouchListener (4),
	EditTextHeightChanged (5),
	PayDetailsListReturned (6),
	PayPurchaseRequestReturned (7),
	UpdateVersionProceedLauching (8),
	OnAdjustAttributionChanged (9),
	OnGCMTokenReceived (10),
	OnRemoteMsgReceived (11),
	OnEditBoxTextSet (12),
	
	OnFacebookLogined (13),
	OnFacebookFriendsRefresh (14),
	OnFacebookInviteRequestsReturn (15),
	OnFacebookInviteRequestSent (16),
	OnFacebookUserPictureReturn (17),
	
	SDKInitializeSuccess (20),
	SDKInitializeFailed (21),
	
	OnBaiduPushTokenReceived (26),
	
	OnFCMTokenReceived (28);
	
	/**
	 * The -1 start value is always replaced by the constructor.
	 */
	int command = -1;
	
	PlatformCommand(int mCommand){
		command = mCommand;
	}
	
	public  int getValue(){
		return command;
	}
}
