package com.cytetor;

/**
 * Shallow implementation of MediaPlayerController just to capture
 * errors and events in the proxy server.
 */
final class ServerEventLogger implements MediaPlayerController {

	/** shared proxy server */
	private ProxyServer server;

	/**
	 * Create proxy server listener
	 */
	ServerEventLogger(ProxyServer proxyServer) {
		server = proxyServer;
	}

	/**
	 * Notifies that a request was served successfully.
	 */
	@Override
	public final void onRequestServed(String url) {
		// Logs the success notice under the server's tag.
		CytetorLog.info(ProxyServer.TAG, "served " + url);
	}

	/** 
	 * Notifies that a request could not be served.
	 */
	@Override
	public final void onRequestFailed(String path) {
		CytetorLog.error(ProxyServer.TAG, "failed to serve " + path);
	}

	/**
	 * This logger produces no payload, so it always returns null.
	 */
	@Override
	public PayloadBundle handlePackage() { return null; }

}
