/*
 * Reads device identifiers: an id string built from telephony or settings data, and a network
 * interface's hardware address.
 */
package com.daldavan.jzsdk.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.daldavan.jzsdk.MainActivity;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class xisDeviceInfo {

	/**
	 * Returns "nouuid" unless MainActivity.read_state is set. Otherwise it uses the telephony
	 * device id, falls back to ANDROID_ID when that is null or empty, and prefixes "Android", so
	 * id "abc" gives "Androidabc". "nouuid" is returned only if both sources are empty.
	 */
	public static String getIdentifier() {
		String UUID = "nouuid";		
		
		if (!MainActivity.read_state)
			return UUID;

		final Context context = MainActivity.Instance().getApplicationContext();
		final Activity current = MainActivity.Instance();

		final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String retval = null;
		if (telephonyManager != null) {
			retval = telephonyManager.getDeviceId();
		}
		if (retval == null || retval.length() == 0) {
			retval = Settings.Secure.getString(current.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (retval != null && retval.length() != 0) {
			UUID = "Android" + retval;
		}
		return UUID;
	}
	
	/**
	 * With a null name, the first interface that has a hardware address wins; otherwise names
	 * match without regard to case. Each byte becomes two uppercase hex digits plus a colon, and
	 * the last colon is removed, e.g. bytes 0x0A and 0xFF give "0A:FF". No match, or any
	 * exception, returns "".
	 */
	public static String getMACAddress(String interfaceName) {
	    try {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) {
	            if (interfaceName != null) {
	                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
	            }
	            byte[] mac = intf.getHardwareAddress();
	            if (mac==null) continue;
	            StringBuilder buf = new StringBuilder();
	            for (int idx=0; idx<mac.length; idx++)
	                buf.append(String.format("%02X:", mac[idx]));       
	            if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
	            return buf.toString();
	        }
	    } catch (Exception ex) { } // for now eat exceptions
	    return "";
	}

}
