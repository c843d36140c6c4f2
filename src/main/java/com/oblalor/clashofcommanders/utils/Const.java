/*
 * Integer codes for text input types and for keyboard return-key types, the return types numbered
 * 0 to 4 starting from the default key.
 */
package com.oblalor.clashofcommanders.utils;

public class Const
{
	/**
	 * Input types start at 1, while return types start at 0.
	 */
	public static final int kTextInputTypeAny = 1; 
	public static final int kTextInputTypeNumeric = 2; 
	public static final int kTextInputTypePassword = 3;
	
	public static final int kKeyboardReturnTypeDefault = 0;    // Default
	public static final int kKeyboardReturnTypeDone = 1;       // Done
	public static final int kKeyboardReturnTypeSend = 2;       // Send
	public static final int kKeyboardReturnTypeSearch = 3;     // Search
	public static final int kKeyboardReturnTypeGo = 4;           // Go
}
