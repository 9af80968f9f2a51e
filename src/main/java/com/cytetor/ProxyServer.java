package com.cytetor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Core proxy server class.
 */
public final class ProxyServer implements Runnable {

	/** 
	 * log/debug tag 
	 */
	static String TAG;
	
	/**
	 * id of the thread running the server loop
	 */
	private long threadId;

	/**
	 * Notified of the bound port and of server errors.
	 */
	public PlayerListener listener = null;
	
	/**
	 * Listener to proxy server events
	 */
	private ServerEventLogger serverListener = null;

	/** cleared by stop() to end the accept loop */
	private Boolean running = true;

	/** listener port of the proxy server. */
	private int port = 8080;

	/** the listening socket */
	private ServerSocket socket;

	/** the queue of workers */
	private ArrayBlockingQueue workQueue;

	/** runs the request workers */
	private ThreadPoolExecutor executor;

	/** 
	 * Create an instance of proxy server.
	 */
	public ProxyServer(int port) { this.port = port; }

	/**
	 * Shuts down the proxy server.
	 */
	public final void stop() {
		// Cleared before the socket is closed, so the accept loop does not start another round
		// once accept() fails.
		running = false;

		try {
			if (socket != null)
				socket.close();
		}
		catch (IOException e) {
			CytetorLog.error(TAG, "IOException closing socket.");
		}

		if (executor != null) {
			executor.shutdownNow();
			CytetorLog.error(TAG, "executorService.shutdownNow.");

			// Waits at most 10 rounds of 1000 ms, about 10 seconds, for interrupted workers to
			// finish.
			int time_to_wait = 1000;
			int remaining = 10;

			while (remaining-- > 0) {
				try {
					if (executor.awaitTermination(time_to_wait, TimeUnit.MILLISECONDS)) {
						CytetorLog.info(TAG, "worker threads cleaned up");
						break;
					}
					else
						CytetorLog.info(TAG, "waiting to cleanup...");
				} 
				catch (InterruptedException e) {
					CytetorLog.debug(TAG, "InterruptedException..." + e.getMessage());
					// An interrupt ends the wait early, but the executor is still cleared below.
					break;
				}
			}

			// run() checks for null before each execute and leaves its loop.
			executor = null;
			return;
		}
	}

	/**
	 * Binds the listening socket and hands accepted connections to workers.
	 */
	@Override
	public final void run() {
		threadId = Thread.currentThread().getId();
		TAG = "Server-Thread:" + threadId;
		CytetorLog.info(TAG, "Attempt to start server on 127.0.0.1:" + port);

		int initialThreads = 3;
		int maxThreads = 10;
		// Passed as the keep-alive for idle threads above the 3 core threads.
		long timeout = 30000L;

		CytetorLog.debug(TAG, "Server initialised - building thread pool...");
		CytetorLog.debug(TAG, "Initial threads: " + initialThreads);
		CytetorLog.debug(TAG, "Maximum threads: " + maxThreads);
		CytetorLog.debug(TAG, "Queue timeout: " + timeout + "ms");

		// 3 core threads take work first, then up to 20 tasks queue, and only a full queue adds
		// threads up to 10. Past that, execute() throws RejectedExecutionException.
		workQueue = new ArrayBlockingQueue(20);

		executor = new ThreadPoolExecutor(
			initialThreads, 
			maxThreads, 
			timeout, 
			TimeUnit.MILLISECONDS, 
			workQueue);

		if (executor != null) {
			serverListener = new ServerEventLogger(this);

			// find an unused port to listen
			while (port <= 65535) {
				try {
					// Binds to loopback only, with a backlog of 80.
					socket = new ServerSocket(port, 80, InetAddress.getByName("127.0.0.1"));
					if (socket != null && listener != null) {
						listener.onServerReady(port);
					}
					CytetorLog.info(TAG, "Listening on " + port);
					break;
				}
				catch (IOException e) {
					// port unavailable, try the next one
				}
				port++;
			}

			// port past 65535 means every port from the starting one failed to bind.
			if (socket == null || port > 65535) {
				CytetorLog.error(TAG, "proxy server cannot bind to ports");
				if (listener != null)
					listener.onError(100, "proxy server cannot bind to ports");
			}

			Socket client = null;

			try {
				while (running) {
					CytetorLog.debug(TAG, "accepting socket now...");
					if (socket == null) {
						CytetorLog.debug(TAG, "socket is null, exit.");
						break;
					}

					// Blocks until a client connects. After stop() closes the socket this throws
					// and the loop ends through the IOException handler.
					client = socket.accept();
					CytetorLog.debug(TAG, "accept socket");

					RequestWorker2 worker = RequestWorker2.createWorker(client);
					if (worker == null) {
						CytetorLog.debug(TAG, "failed to create worker, exit");
						// A connection with no worker is closed at once, and the server keeps
						// accepting.
						client.close();
						client = null;
						continue;
					}
					else {
						worker.server = serverListener;
						worker.setOwner(listener);
					}

					if (executor == null) {
						CytetorLog.debug(TAG, "executorService is null, exit");
						break;
					}

					try {
						executor.execute(worker);
					}
					catch (RejectedExecutionException rej) {
						// A connection the pool cannot take is closed, and the server keeps accepting.
						CytetorLog.error(TAG, "RejectedExecutionException");
						client.close();
						client = null;
					}
				}
				CytetorLog.info(TAG, "Server exited.");
			}
			catch (RejectedExecutionException rej) {
				CytetorLog.error(TAG, "RejectedExecutionException");
			}
			catch (IOException e) {
				CytetorLog.error(TAG, "IOException on socket " + e.toString());
			}
			finally {
				if (client != null) {
					try {
						client.close();
					}
					catch (IOException e) {
						CytetorLog.error(TAG, "IOException closing socket.");
					}
				}
				try {
					if (socket != null)
						socket.close();
				}
				catch (IOException e) {
					CytetorLog.error(TAG, "IOException closing socket.");
				}
			}
		}
		else {
			CytetorLog.error(TAG, "failed to create ThreadPoolExecutor object.");
			if (listener != null) {
				listener.onError(100, "failed to create ThreadPoolExecutor object.");
			}
		}
	}
}
