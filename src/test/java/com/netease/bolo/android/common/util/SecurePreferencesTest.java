/*
 * Writes a string through SecurePreferences, checks that its stored form differs from the plain
 * value, and checks that getString gives the value back.
 */
package com.netease.bolo.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {

	@Test
	public void storesStringsEncryptedAndReadsThemBack() {
		SecurePreferences.init(RuntimeEnvironment.getApplication());
		SecurePreferences prefs = SecurePreferences.getInstance();
		prefs.putString("token", "abc123");

		// getRawString reads the value as stored, without the conversion getString applies.
		String stored = prefs.getRawString("token", null);
		assertNotNull(stored);
		assertNotEquals("abc123", stored);
		assertEquals("abc123", prefs.getString("token", null));
		// an absent key gives the default as it is
		assertEquals("none", prefs.getString("absent", "none"));
	}
}
