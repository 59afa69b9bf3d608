/*
 * Robolectric tests of the utility classes: the device identifier gated on READ_PHONE_STATE, the
 * SHA-1 and SHA-256 wrappers, and xisClass's reflective static calls.
 */
package com.daldavan.jzsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;

import com.daldavan.jzsdk.util.SHA1Hash;
import com.daldavan.jzsdk.util.SHA256Hash;
import com.daldavan.jzsdk.util.xisClass;
import com.daldavan.jzsdk.util.xisDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void identifierNeedsReadPhoneState() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Without the permission the identifier is the fixed nouuid, even though ANDROID_ID is
		// set.
		assertEquals("nouuid", xisDeviceInfo.getIdentifier());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// MainActivity reads the permission only in onCreate, so a new activity must be built
		// after granting it.
		Robolectric.buildActivity(MainActivity.class).setup();
		// With the permission, the identifier is "Android" followed by ANDROID_ID.
		assertEquals("Androida1b2c3", xisDeviceInfo.getIdentifier());
		assertEquals("", xisDeviceInfo.getMACAddress("nosuch9"));
	}

	@Test
	public void hashesGiveHexDigestsAndStartOver() {
		SHA1Hash sha1 = new SHA1Hash();
		sha1.Update("ab");
		// Initialize discards the earlier "ab", so the digest is of "abc" fed in two parts, string
		// then bytes.
		sha1.Initialize();
		sha1.Update("a");
		sha1.Update("bc".getBytes());
		sha1.Finalize();
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", sha1.gethex());

		SHA256Hash sha256 = new SHA256Hash();
		sha256.Update("zz");
		sha256.Initialize();
		sha256.Update("abc");
		sha256.Finalize();
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", sha256.gethex());
	}

	@Test
	public void xisClassRunsAStaticMethodFoundByName() throws Exception {
		xisClass system = new xisClass("java.lang.System");
		// Calling before GetStaticMehod has found the method returns false; the lookup needs the
		// exact parameter types.
		assertFalse(system.CallStaticMethod("setProperty", "xis.class", "called"));
		assertFalse(system.GetStaticMehod("noSuchMethod", String.class));
		assertTrue(system.GetStaticMehod("setProperty", String.class, String.class));
		assertTrue(system.CallStaticMethod("setProperty", "xis.class", "called"));
		assertEquals("called", System.getProperty("xis.class"));
	}
}
