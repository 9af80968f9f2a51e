/*
 * Creates one shared SDK instance and wires its components together. get builds the instance from
 * an Android context and device id. updateConfiguration then reads an SDKConfiguration from a
 * string map and creates each component only the first time: the connectivity monitor, the pairing
 * web-service client, the STB manager with its command executor and paired-STB store, an optional
 * authorization client, the location monitor and the authentication manager. Later calls only
 * refresh the pairing and authorization base URLs. getStbManager, getAuthenticationManager,
 * getConnectivityMonitor, pause and resume throw InitializationException until updateConfiguration
 * has finished. Nested adapters give the authentication manager Android-backed file access, SIM
 * data and logging.
 */
package com.evtara.cts.iptv.companion.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evtara.cts.iptv.companion.sdk.auth.AuthenticationManager;
import com.evtara.cts.iptv.companion.sdk.auth.PairingAuthStbListener;
import com.evtara.cts.iptv.companion.sdk.auth.client.AuthnzClient;
import com.evtara.cts.iptv.companion.sdk.auth.impl.AuthenticationManagerImpl;
import com.evtara.cts.iptv.companion.sdk.location.LocationMonitor;
import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor;
import com.evtara.cts.iptv.companion.sdk.stb.STBManager;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandExecutor;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBCommandErrorLogger;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBCommandSender;
import com.evtara.cts.iptv.companion.sdk.stb.discovery.SSDPDiscovery;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedStbStore;
import com.evtara.cts.iptv.companion.sdk.stb.impl.STBManagerImpl;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingWSClient;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingWSClientImpl;
import com.evtara.cts.iptv.companion.sdk.util.BackgroundCallbacks;
import com.evtara.cts.iptv.companion.sdk.util.SDKConfiguration;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressLint("DefaultLocale")
public class CompanionSDK {

	/**
	 * Created lazily by get and kept for the life of the process.
	 */
	private static CompanionSDK instance;

	private SDKConfiguration configuration;
	/**
	 * Set only as the last step of updateConfiguration. If that method throws partway, this stays
	 * false, but fields it already assigned stay set and are reused on a retry.
	 */
	private boolean initialized = false;
	private AuthnzClient authnzClient;
	private PairingWSClient pairingWsClient;
	private Context androidContext;
	private STBManagerImpl stbManager;
	private LocationMonitor locationMonitor;
	private BackgroundCallbacks backgroundCallbacks;
	private ConnectivityMonitor connectivityMonitor;
	private AuthenticationManager authenticationManager;
	private PairingAuthStbListener pairingAuthStbListener;
	private String apiKey;
	private String udid;
	/**
	 * Defaults to false. updateConfiguration reads it to decide whether to build authnzClient, and
	 * pause and resume read it to decide whether to forward to the authentication manager.
	 */
	private boolean authenticationEnabled;
	
	/**
	 * Stays null unless the app defines a cts_lab_username string resource. It is handed to the
	 * STB command sender when that sender is created.
	 */
	private STBCommandErrorLogger.CtslabAuthenticationData ctslabAuthenticationData;
	
	/**
	 * Only stores the context and id and loads lab credentials. No component exists until
	 * updateConfiguration runs.
	 */
	protected CompanionSDK(Context androidContext, String udid) {
		this.androidContext = androidContext;
		this.backgroundCallbacks = new BackgroundCallbacks();
		this.udid = udid;
		
		// Runs at construction, so the credentials are fixed before the first STB command sender
		// is built.
		this.fetchCtslabAuthenticationData(androidContext);		
	}
	
	private void fetchCtslabAuthenticationData(Context androidContext) {
		// getIdentifier returns 0 when no resource of that name exists in the app package. That
		// leaves ctslabAuthenticationData null.
		int usernameIdentifier = androidContext.getResources().getIdentifier("cts_lab_username", "string", androidContext.getPackageName());
		
		if (usernameIdentifier != 0) {
			this.ctslabAuthenticationData = new STBCommandErrorLogger.CtslabAuthenticationData();

			this.ctslabAuthenticationData.username = androidContext.getString(usernameIdentifier);
			
			// Only the username lookup decides whether credentials are loaded. The password is
			// read from the same package without its own check.
			int passwordIdentifier = androidContext.getResources().getIdentifier("cts_lab_password", "string", androidContext.getPackageName());
			
			this.ctslabAuthenticationData.password = androidContext.getString(passwordIdentifier);
		}
	}
		
	/**
	 * Each call replaces configuration and apiKey. Components built on an earlier call keep the
	 * keys and timeouts they were created with.
	 */
	public void updateConfiguration(Map<String, String> configMap, String apiKey) {		
		configuration = new SDKConfiguration(configMap);
		
		this.apiKey = apiKey;
		
		// One instance is shared by the paired-STB store, the STB manager and the authentication
		// manager.
		if (connectivityMonitor == null) {
			connectivityMonitor = new ConnectivityMonitor(androidContext);
		}
		
		if (pairingWsClient == null) {
			pairingWsClient = new PairingWSClientImpl(
					configuration.getString(SDKConfiguration.Keys.WS_PAIRING),
					apiKey,
					createHttpClient(configuration.getInt(SDKConfiguration.Keys.SDK_DEFAULT_CONNECT_TIMEOUT), configuration.getInt(SDKConfiguration.Keys.SDK_PAIRING_TIMEOUT)),
					udid);	
		}
		else {
			// On repeat calls only the URL changes. The existing client keeps its first apiKey and
			// timeouts.
			pairingWsClient.setPairingWsUrl(configuration.getString(SDKConfiguration.Keys.WS_PAIRING));
		}
		
		// Stays null unless the STB manager is built in this call. So the authentication manager
		// is attached to the sender only on the first call.
		STBCommandSender stbCommandSender = null;
		
		if (stbManager == null) {		
			// The same failure threshold goes to both the paired-STB store and the STB manager.
			int thresholdFailed = configuration.getInt(SDKConfiguration.Keys.SDK_STB_FAILED_THRESHOLD);
			
			SSDPDiscovery stbDiscovery = new SSDPDiscovery(androidContext);
			
			// STB commands get their own HTTP client, with connect and read timeouts taken from
			// the millisecond keys.
			stbCommandSender = new STBCommandSender(createHttpClient(configuration.getInt(SDKConfiguration.Keys.SDK_STB_CONNECT_TIMEOUT_MILLIS), configuration.getInt(SDKConfiguration.Keys.SDK_STB_READ_TIMEOUT_MILLIS)), 
					this.ctslabAuthenticationData);
			
			CommandExecutor commandExecutor = new CommandExecutor(backgroundCallbacks, stbCommandSender);

			// The store is built before the manager so that the manager can take it.
			PairedStbStore storedStbs = new PairedStbStore(androidContext, commandExecutor, backgroundCallbacks, connectivityMonitor, pairingWsClient, thresholdFailed);
			
			stbManager = new STBManagerImpl(androidContext, commandExecutor, pairingWsClient, stbDiscovery, backgroundCallbacks, connectivityMonitor, storedStbs, thresholdFailed);		

			// The back-reference is set only after the manager exists, which closes the
			// store–manager loop.
			storedStbs.initialize(stbManager);
		}
				
		// If authentication is enabled only after the first call, the client is built on a later
		// call. The authentication manager, however, is created once with whatever authnzClient
		// holds at that moment, null included.
		if (authenticationEnabled) {			
			if (authnzClient == null) {
				authnzClient = new AuthnzClient(
						configuration.getString(SDKConfiguration.Keys.WS_AUTHNZ), 
						createHttpClient(configuration.getInt(SDKConfiguration.Keys.SDK_DEFAULT_CONNECT_TIMEOUT), configuration.getInt(SDKConfiguration.Keys.SDK_AUTHNZ_TIMEOUT)),
						apiKey,
						udid);
			}	
			else {
				authnzClient.setBaseUrl(configuration.getString(SDKConfiguration.Keys.WS_AUTHNZ));
			}
		}
		
		// Split on commas without trimming. "A, B" yields "A" and " B", "A,B," yields just "A" and
		// "B", and an empty string yields one empty entry.
		List<String> mobileEntitlementOperators = Arrays.asList(configuration.getString(SDKConfiguration.Keys.SDK_MOBILE_AUTH_OPERATORS).split(","));
		
		if (locationMonitor == null) {
			locationMonitor = new LocationMonitor(androidContext, configuration.getLong(SDKConfiguration.Keys.SDK_GEOCODING_UPDATEINTERVAL), configuration.getLong(SDKConfiguration.Keys.SDK_GEOCODING_UPDATEDISTANCE));
			// Registered as soon as it is created. pause unregisters it and resume registers it
			// again.
			locationMonitor.register();
		}
		
		if (pairingAuthStbListener == null) {			
			// Converts hours to milliseconds. For example, 24 becomes 24·60·60·1000 = 86,400,000.
			pairingAuthStbListener = new PairingAuthStbListener(stbManager, configuration.getLong(SDKConfiguration.Keys.SDK_PAIRING_AUTH_VALIDITY_HOURS) * 60 * 60 * 1000);
		}
		
		if (authenticationManager == null) {
			// The int value is widened to long for the constructor.
			long authRetryInterval = configuration.getInt(SDKConfiguration.Keys.SDK_AUTH_RETENTION);
			long authThrottleCounterReset = configuration.getLong(SDKConfiguration.Keys.SDK_AUTH_THROTTLE_WINDOW);
			int authThrottleCounterLimit = configuration.getInt(SDKConfiguration.Keys.SDK_AUTH_THROTTLE_LIMIT);
			long authFailedSessionCheckInterval = configuration.getLong(SDKConfiguration.Keys.SDK_AUTH_FAILED_SESSION_LIMIT);
			// For example, apiKey "abc" and version "2.1" give "abc-2.1".
			String appId = apiKey + "-" + configuration.getString(SDKConfiguration.Keys.SDK_APP_VERSION);
			boolean blockRootPlayback = configuration.getBoolean(SDKConfiguration.Keys.SDK_BLOCK_ROOT_PLAYBACK);
			String clientVersion = null;
			
			try {
				// Flag 0 asks for no extra package data, since only versionName is needed.
				PackageInfo pInfo = androidContext.getPackageManager().getPackageInfo(androidContext.getPackageName(), 0);
				clientVersion = pInfo.versionName;
		    } catch (PackageManager.NameNotFoundException e) {
		    	// clientVersion stays null
		    }
			
		    // Shares backgroundCallbacks and both monitors with the STB side, so events from one
		    // monitor reach every component.
		    authenticationManager = new AuthenticationManagerImpl(
					authnzClient, backgroundCallbacks, 
					connectivityMonitor, locationMonitor, 
					authRetryInterval, mobileEntitlementOperators, 
					authThrottleCounterReset, authThrottleCounterLimit, 
					authFailedSessionCheckInterval, udid, 
					appId, pairingAuthStbListener, 
					blockRootPlayback, configuration.getString(SDKConfiguration.Keys.FONSE_PLATFORM),
					new CompanionLogger(), 
					new CompanionStreamProvider(androidContext),
					new CompanionSimOperatorProvider(androidContext), clientVersion, configuration.getBoolean(SDKConfiguration.Keys.SDK_AUTH_USE_WIFI_AUTH),
					configuration.getString(SDKConfiguration.Keys.ORGANIZATION));
							
		}
		
		// This is needed because the sender is constructed before the authentication manager
		// exists.
		if (stbCommandSender != null) {
			stbCommandSender.setAuthenticationManager(authenticationManager);
		}
		
		initialized = true;
	}
		
	/**
	 * Synchronized so that concurrent first calls create only one instance. On later calls the
	 * context and udid arguments are ignored.
	 */
	public static synchronized CompanionSDK get(Context androidContext, String udid) {
		if (instance == null) {
			instance = createCompanionSDK(androidContext, udid);
		}
		
		return instance;
	}
	
	@SuppressLint("DefaultLocale")
	private static CompanionSDK createCompanionSDK(Context androidContext, String udid) {
		return new CompanionSDK(androidContext, udid);
	}

	/**
	 * Each call makes a separate pool. ThreadSafeClientConnManager lets one client serve requests
	 * from several threads. http and https use ports 80 and 443, with the default SSL socket
	 * factory.
	 */
	private static HttpClient createHttpClient(int connectTimeout, int readTimeout) {
		HttpParams params = new BasicHttpParams();

		// The connection timeout limits how long establishing a connection may take. The socket
		// timeout limits the wait for data. In Apache HttpClient, 0 means no limit for either.
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, readTimeout);
		
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	
		SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
		registry.register(new Scheme("https", sslFactory, 443));
		
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, registry);			
		return new DefaultHttpClient(cm, params);
	}
	
	/**
	 * Must be called before the first updateConfiguration for the authentication manager to get a
	 * non-null authnzClient.
	 */
	public void setAuthenticationEnabled(boolean enabled) {
		this.authenticationEnabled = enabled;
	}
	
	public STBManager getStbManager() {
		if (!initialized) {
			throw new InitializationException("CompanionSDK not initialized.");
		}
		
		// Hands out the propertyObservedManager view rather than the implementation itself.
		return stbManager.propertyObservedManager();
	}
	
	/**
	 * Not guarded, so this returns null before updateConfiguration.
	 */
	public PairingAuthStbListener getPairingAuthListener() {				
		return pairingAuthStbListener;
	}
	
	public AuthenticationManager getAuthenticationManager() {
		if (!initialized) {
			throw new InitializationException("CompanionSDK not initialized.");
		}
		
		return authenticationManager;
	}
		
	/**
	 * Logs before the check, so a premature call is still logged before it throws.
	 */
	public void pause() {
		Log.i("CompanionSDK", "Pausing");
		
		if (!initialized) {
			throw new InitializationException("CompanionSDK not initialized.");
		}
		
		if (authenticationEnabled) {
			authenticationManager.pause();
		}
		
		stbManager.stopDiscovery();		
		
		connectivityMonitor.unregister();
		
		locationMonitor.unregister();
	}
	
	/**
	 * Reverses pause. Connectivity is registered before the STB manager and authentication resume,
	 * and location last.
	 */
	public void resume() {
		Log.i("CompanionSDK", "Resuming");
		
		if (!initialized) {
			throw new InitializationException("CompanionSDK not initialized.");
		}
		
		connectivityMonitor.register();
		
		stbManager.resume();
				 
		if (authenticationEnabled) {
			authenticationManager.resume();
		}
		
		locationMonitor.register();
	}
	
	public ConnectivityMonitor getConnectivityMonitor() {
		if (!initialized) {
			throw new InitializationException("CompanionSDK not initialized.");
		}
		
		return connectivityMonitor;
	}
	
	/**
	 * Not guarded, so this returns null before updateConfiguration.
	 */
	public LocationMonitor getLocationMonitor() {
		return locationMonitor;
	}
			
	/**
	 * Maps keyed storage onto files in the app's private files directory.
	 */
	private static class CompanionStreamProvider implements AuthenticationManagerImpl.StreamProvider {
		private Context androidContext;
		
		public CompanionStreamProvider(Context androidContext) {
			this.androidContext = androidContext;
		}

		@Override
		public FileInputStream openFileInput(String key) throws FileNotFoundException {
			return androidContext.openFileInput(key);
		}

		@Override
		public FileOutputStream openFileOutput(String key, int mode) throws FileNotFoundException {
			return androidContext.openFileOutput(key, mode);
		}

		@Override
		public int getPrivateMode() {
			// MODE_PRIVATE makes created files readable only by this app.
			return Context.MODE_PRIVATE;
		}						
	}
	
	/**
	 * The TelephonyManager is looked up once, and both getters query it on each call.
	 */
	private static class CompanionSimOperatorProvider implements AuthenticationManagerImpl.SimOperatorProvider {
			
		private final TelephonyManager telephonyMgr;
		
		public CompanionSimOperatorProvider(Context androidContext) {
			telephonyMgr = (TelephonyManager) androidContext.getSystemService(Context.TELEPHONY_SERVICE);			
		}
		
		@Override
		public String getSimOperator() {
			return telephonyMgr.getSimOperator();
		}

		@Override
		public String getSubscriberId() {
			return telephonyMgr.getSubscriberId();
		}				
	}
	
	
	/**
	 * Forwards each level to android.util.Log at the matching priority.
	 */
	private static class CompanionLogger implements AuthenticationManagerImpl.DebugLogger {

		@Override
		public void info(String tag, String msg) {
			Log.i(tag, msg);
		}

		@Override
		public void debug(String tag, String msg) {
			Log.d(tag, msg);
		}
		
		@Override
		public void debug(String tag, String msg, Exception e) {
			Log.d(tag, msg, e);
		}

		@Override
		public void warn(String tag, String msg) {
			Log.w(tag, msg);
		} 

		@Override
		public void error(String tag, String msg) {
			Log.e(tag, msg);
		}
		
		@Override
		public void warn(String tag, String msg, Exception e) {
			Log.w(tag, msg, e);
		}
		
		@Override
		public void error(String tag, String msg, Exception e) {
			Log.e(tag, msg, e);
		} 
		
	}



}
