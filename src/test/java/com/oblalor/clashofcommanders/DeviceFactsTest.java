/*
 * Checks the static answers that the main activity gives the engine: the data path, the ids,
 * random UUIDs, the MD5 helper, the language keyword and folder creation through
 * InvokeCommandDirectly.
 */
package com.oblalor.clashofcommanders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblalor.clashofcommanders.utils.MD5;

import java.io.File;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The device facts that the engine asks for. */
public class DeviceFactsTest extends AppTest
{
	@Test
	public void deviceFactsAnswerTheEngine()
	{
		// The data path sits under the app's files directory and ends in a slash, so the engine
		// can append file names to it directly.
		assertEquals(start.activity.getFilesDir().getAbsolutePath() + "/war2Revolution/data/", War2RevolutionMainActivity.getDataPath());
		assertEquals("1001", War2RevolutionMainActivity.getFromId());
		assertEquals("UNABLE_TO_GET_DEVICEID", War2RevolutionMainActivity.getDeviceId_2());
		// Parsing the string with UUID.fromString and printing it back proves it is a canonical
		// UUID; the next call must give a different one, so the value is not cached.
		String uuid = War2RevolutionMainActivity.getRandomUUID();
		assertEquals(uuid, UUID.fromString(uuid).toString());
		assertNotEquals(uuid, War2RevolutionMainActivity.getRandomUUID());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
	}
	
	@Test
	@Config(qualifiers = "fr-rFR")
	public void languageKeywordIsTheLocaleUnlessEnglishIsForced()
	{
		// Under the fr-rFR qualifier the keyword is language and region in lower case joined by a
		// hyphen; after setForceEnglishMode the locale no longer counts.
		assertEquals("fr-fr", War2RevolutionMainActivity.getLanguageKeyword());
		War2RevolutionMainActivity.setForceEnglishMode();
		assertEquals("en-us", War2RevolutionMainActivity.getLanguageKeyword());
	}
	
	@Test
	public void autoCreateFolderMakesTheParentFolders()
	{
		File files = start.activity.getFilesDir();
		// Command 1 creates the parent folders of the path it gets and returns null; the file
		// itself is not created, as the next two asserts show.
		assertNull(War2RevolutionMainActivity.InvokeCommandDirectly(1, null, null, files + "/a/b/save.dat"));
		assertTrue(new File(files, "a/b").isDirectory());
		assertFalse(new File(files, "a/b/save.dat").exists());
		War2RevolutionMainActivity.autoCreateFolder(files + "/c/d/x");
		assertTrue(new File(files, "c/d").isDirectory());
		
		// Command 2 with a path also returns null, but it creates no folder, so only command 1
		// creates folders here.
		assertNull(War2RevolutionMainActivity.InvokeCommandDirectly(2, null, null, files + "/e/f/x"));
		assertFalse(new File(files, "e").exists());
	}
}
