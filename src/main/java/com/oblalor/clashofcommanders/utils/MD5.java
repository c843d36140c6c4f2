/*
 * Returns the lowercase hex MD5 digest of a string's bytes in the platform default charset, or an
 * empty string if hashing fails for any reason.
 */
package com.oblalor.clashofcommanders.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
	public static String getMD5(String str)
	{
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// A null str fails here and is caught below, which gives "".
			digest.update(str.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer MD5Hash = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Padding and then keeping the last two characters gives exactly two hex digits
				// per byte: 0x0a goes "a" to "00a" to "0a", and 0xff goes "ff" to "0ff" to "ff".
				String h = Integer.toHexString(0xFF & messageDigest[i]).toLowerCase();
				if (h.length() == 1)
					h = "00" + h;
				else if (h.length() == 2)
					h = "0" + h;
				
				h = h.substring(h.length() - 2);
				MD5Hash.append(h);
			}

			return MD5Hash.toString();
		} catch (NoSuchAlgorithmException e) {
			// falls through to the empty result
		} catch (Throwable e) {
			// falls through to the empty result
		}
		return "";
	}
}
