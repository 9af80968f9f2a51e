/*
 * Tracks which network the device uses for data, Wi-Fi first and mobile second, and tells
 * listeners when the local IPv4 address or network type changes or when connectivity is lost.
 * onReceive is the single entry point: the constructor calls it once with a null intent to record
 * the starting state, and after register() the system calls it on each connectivity broadcast. It
 * writes currentIpAddress, currentNetworkType and networkIdentity, which the public getters read
 * back. getNetmask derives the subnet mask from DHCP data or, failing that, from the interface
 * holding currentIpAddress. No listener exists during that first call, so the starting state is
 * never announced and must be read through the getters.
 */
package com.evtara.cts.iptv.companion.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.net.util.SubnetUtils;
import org.apache.http.conn.util.InetAddressUtils;

public class ConnectivityMonitor extends BroadcastReceiver {

	/**
	 * Guards register and unregister so each does nothing when the receiver is already in the
	 * requested state.
	 */
	private boolean registered = false;
	private Context androidContext;
	/**
	 * Null means no connection has been seen yet or the last one was lost; onReceive uses it to
	 * decide whether a disconnect is new.
	 */
	private String currentIpAddress;
	/**
	 * Holds the SSID on Wi-Fi or the NetworkInfo extra info on mobile; getLocalIpAddress also
	 * writes it as a side effect.
	 */
	private String networkIdentity;
	private NetworkType currentNetworkType;
	/**
	 * Notified in insertion order with no duplicate check, so a listener added twice is called
	 * twice.
	 */
	private List<ConnectivityStateListener> stateListeners;

	public ConnectivityMonitor(Context androidContext) {
		this.androidContext = androidContext;

		stateListeners = new ArrayList<ConnectivityStateListener>(2);

		/* get initial network connection details */
		onReceive(androidContext, null);
	}

	public void register() {
		if (!registered) {
			// Listens only for CONNECTIVITY_ACTION; until this is called, the state stays as the
			// constructor captured it.
			androidContext.registerReceiver(this,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			registered = true;
		}
	}

	public void unregister() {
		// The flag keeps a second call from reaching unregisterReceiver, which throws
		// IllegalArgumentException for a receiver it doesn't hold; that exception is logged, not
		// rethrown.
		try {
			if (registered) {
				androidContext.unregisterReceiver(this);
				registered = false;
			}
		} catch (IllegalArgumentException ex) {
			Log.e("BellCompanionSDK", "ConnectivityMonitor wasn't registered.");
		}
	}

	/**
	 * The intent is never read, which is why the constructor can pass null; state is re-read from
	 * ConnectivityManager on every call, and any exception is logged with the previous state kept.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			boolean isWifiConnected = false;
			boolean isMobileConnected = false;
			NetworkInfo activeNetworkInfo = null;

			NetworkInfo wifiNetworkInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
				isWifiConnected = true;
			}

			NetworkInfo mobileNetworkInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
				isMobileConnected = true;
			}

			// Wi-Fi wins when both report connected, so a device on both reports WIFI and the
			// Wi-Fi address.
			if (isWifiConnected)
				activeNetworkInfo = wifiNetworkInfo;
			else if (isMobileConnected)
				activeNetworkInfo = mobileNetworkInfo;

			// no connectivity, clear current data
			if ((activeNetworkInfo == null || !activeNetworkInfo.isConnected())
					&& currentIpAddress != null) {
				// Reached only when there was a prior address, so repeated broadcasts while
				// offline notify listeners once.
				currentIpAddress = null;
				currentNetworkType = null;
				networkIdentity = null;
				notifyDisconnected();
			} else if (activeNetworkInfo != null
					&& activeNetworkInfo.isConnected()) {
				String newIpAddress = getLocalIpAddress(activeNetworkInfo);
				NetworkType newNetworkType = getNetworkType(activeNetworkInfo);

				// Listeners hear only real changes: the same address and type as before means no
				// callback, and a null new address with an unchanged type also skips the update,
				// while moving from Wi-Fi to mobile with a new address notifies.
				if ((newIpAddress != null && !newIpAddress
						.equals(currentIpAddress))
						|| (newNetworkType != null && newNetworkType != currentNetworkType)) {
					currentIpAddress = newIpAddress;
					currentNetworkType = getNetworkType(activeNetworkInfo);

					// Reassigns the identity that getLocalIpAddress already set, from the same
					// source.
					networkIdentity = getNetworkId(activeNetworkInfo);

					notifyConnected(currentNetworkType, currentIpAddress,
							networkIdentity);
				}
			}

		} catch (Exception ex) {
			Log.e("BellCompanionSDK", "Error handling network change.", ex);
		}
	}

	/**
	 * Returns null for any type other than Wi-Fi or mobile.
	 */
	private String getNetworkId(NetworkInfo activeNetworkInfo) {
		String id = null;
		if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			WifiManager wifiManager = (WifiManager) androidContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			id = wifiInfo.getSSID();
		} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			id = activeNetworkInfo.getExtraInfo();
		}
		return id;
	}

	/* returns the local network IP address */
	public String getCurrentIpAddress() {
		return currentIpAddress;
	}

	public String getNetmask() {
		WifiManager wifiManager = (WifiManager) androidContext
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		int netMask = dhcpInfo.netmask;
		return (netMask != 0) ? String.format("%d.%d.%d.%d", (netMask & 0xff),
				(netMask >> 8 & 0xff), (netMask >> 16 & 0xff),
				(netMask >> 24 & 0xff)) : extractMaskFromNetworkInterface();
	}

	private String extractMaskFromNetworkInterface() {
		try {
			NetworkInterface networkInterface = NetworkInterface
					.getByInetAddress(InetAddress
							.getByName(String.valueOf(currentIpAddress)));
			if (networkInterface != null) {
				List<InterfaceAddress> ifAddresses = networkInterface
						.getInterfaceAddresses();
				if (!ifAddresses.isEmpty()) {
					for (InterfaceAddress ifAddress : ifAddresses) {
						InetAddress address = ifAddress.getAddress();
						if (currentIpAddress.equals(address.getHostAddress())) {
							String cidrNotation = ifAddress.getAddress().getHostAddress()
									+ "/" + ifAddress.getNetworkPrefixLength();
							
							SubnetUtils subnetUtils = new SubnetUtils(cidrNotation);
							return subnetUtils.getInfo().getNetmask();
						}
					}
				}
			}
		} catch (SocketException | UnknownHostException e) {
			Log.e("BellCompanionSDK", "Error extracting mask.", e);
		}
		return "0.0.0.0";
	}

	public NetworkType getCurrentNetworkType() {
		return currentNetworkType;
	}

	/**
	 * Besides returning the address, this sets networkIdentity. On Wi-Fi the int address from
	 * WifiInfo is formatted with Formatter.formatIpAddress; otherwise it returns the first
	 * non-loopback IPv4 address in the order the platform enumerates interfaces. Returns null when
	 * nothing matches or enumeration throws.
	 */
	private String getLocalIpAddress(NetworkInfo activeNetworkInfo) {
		String ip = null;

		if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			WifiManager wifiManager = (WifiManager) androidContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			networkIdentity = wifiInfo.getSSID();

			int ipAddress = wifiInfo.getIpAddress();
			ip = Formatter.formatIpAddress(ipAddress);
		} else {
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkIdentity = activeNetworkInfo.getExtraInfo();
			}

			// first non-loopback IPv4 address of any interface
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
							// Returning here leaves both loops at the first match.
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			} catch (Exception ex) {
				Log.e("IP Address", ex.toString());
			}
		}
		return ip;
	}

	/**
	 * Only mobile and Wi-Fi are mapped; any other type throws, which onReceive catches and logs,
	 * leaving the state unchanged.
	 */
	private NetworkType getNetworkType(NetworkInfo activeNetworkInfo)
			throws UnsupportedNetworkType {
		NetworkType networkType = null;

		switch (activeNetworkInfo.getType()) {
		case ConnectivityManager.TYPE_MOBILE:
			networkType = NetworkType.MOBILE;
			break;
		case ConnectivityManager.TYPE_WIFI:
			networkType = NetworkType.WIFI;
			break;
		default:
			throw new UnsupportedNetworkType("Network "
					+ activeNetworkInfo.getTypeName() + " unsupported");
		}

		return networkType;
	}

	/**
	 * Listeners run on the thread that runs onReceive; one that throws stops the rest, and the
	 * exception ends in onReceive's catch after the state was already updated.
	 */
	private void notifyConnected(NetworkType newNetworkType, String newIpAddress,
			String networkIdentity) {
		for (ConnectivityStateListener listener : stateListeners) {
			listener.onNetworkConnected(newNetworkType, newIpAddress, networkIdentity);
		}
	}

	private void notifyDisconnected() {
		for (ConnectivityStateListener listener : stateListeners) {
			listener.onNetworkDisconnected();
		}
	}

	public void addConnectivityStateListener(ConnectivityStateListener listener) {
		this.stateListeners.add(listener);
	}

	public String getNetworkIdentity() {
		return networkIdentity;
	}

	public enum NetworkType {
		MOBILE, WIFI
	};

	/**
	 * Callbacks carry the same values the getters return at notification time.
	 */
	public interface ConnectivityStateListener {
		public void onNetworkConnected(NetworkType newNetworkType, String newIpAddress,
				String networkIdentity);

		public void onNetworkDisconnected();
	}

}
