/*
 * Reads one HTTP request from an accepted socket and turns it into a worker: an error worker for
 * an empty request, or a request worker holding the parsed method, URI, optional range and an HLS
 * resource type chosen from the last path part. Subclasses send replies through writeResponse,
 * which writes the status line, headers and body and then closes the socket, so each connection
 * carries one response. On timeout or read failure the reader is closed and createWorker returns
 * null.
 */
package com.cytetor;

import com.cytetor.android.imc.http.HttpMethod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Vector;

public abstract class RequestWorker2 implements Runnable {
	private static String TAG = "AbstractWorker";
	protected MediaPlayerController owner;
	ServerEventLogger server = null;
	/**
	 * Returns null when the socket is null or closed, or when reading fails.
	 */
	public static RequestWorker2 createWorker(Socket socket) {
		RequestWorker2 worker = null;
		if (socket != null && !socket.isClosed()) {
			String rawHttpRequest = "";
			BufferedReader input = null;
			try {
				socket.setSoTimeout(30000);
				socket.setTcpNoDelay(true);
				input = new BufferedReader(
						new InputStreamReader(socket.getInputStream()),
						8192);
				char[] buffer = new char[8192];
				int read;
				// a full buffer means more data may follow
				do {
					read = input.read(buffer, 0, 8192);
					if (read >= 0) {
						rawHttpRequest += String.valueOf(buffer, 0, read);
					}
				} while (read == 8192);
				if (rawHttpRequest == null || "".equals(rawHttpRequest)) {
					CytetorLog.error(TAG, "HTTP Request was null or zero-length");
					worker = new ErrorWorker();
					((ErrorWorker)worker).socket = socket;
					((ErrorWorker)worker).errorCode = HttpStatus.HTTP400;
					return worker;
				}
				CytetorLog.debug(TAG, "Request: " + rawHttpRequest);
				// The first line is split on spaces, so "GET /a/x.m3u8 HTTP/1.1" gives method GET
				// and URI "/a/x.m3u8".
				String[] lines = rawHttpRequest.split("\r\n");
				String[] firstLineComponents = lines[0].split(" ");
				HttpMethod method = HttpMethod.valueOf(firstLineComponents[0]);
				String uri = firstLineComponents[1];
				CytetorLog.debug(TAG, "Request method: " + firstLineComponents[0]);
				CytetorLog.debug(TAG, "Request url: " + firstLineComponents[1]);
				String rangeString = null;
				// Only the first Range header is kept, as the text after "="; "Range: bytes=0-499"
				// gives "0-499".
				for(int i=1; i < lines.length; i++){
					String[] headers = lines[i].split(": ");
					if( headers[0].toLowerCase().equals("range")){
						rangeString = headers[1].split("=")[1];
				    	CytetorLog.info(TAG, "Request range: " + rangeString);
                        break;
					}
				}
				worker = new RequestWorker();
				RequestWorker requestWorker = (RequestWorker) worker;
				CytetorLog.debug(RequestWorker.TAG, "pResource = " + uri);
				requestWorker.request = new HttpRequest2(method, uri, rangeString);
				requestWorker.socket = socket;
				// classify the request by its file name
				String resourceName = uri.substring(uri.lastIndexOf("/") + 1);
				if (resourceName.toLowerCase().contains("x.m3u8")) {
					CytetorLog.debug(RequestWorker.TAG, "request type master");
					requestWorker.resourceType = HlsResourceType.MASTER;
				} else if (resourceName.toLowerCase().contains("audio.m3u8")) {
					CytetorLog.debug(RequestWorker.TAG, "request audio variant");
					requestWorker.resourceType = HlsResourceType.AUDIO;
				} else if (resourceName.toLowerCase().contains("subtitle.m3u8")) {
					CytetorLog.debug(RequestWorker.TAG, "request subtitle variant");
					requestWorker.resourceType = HlsResourceType.VTT;
				} else if (resourceName.toLowerCase().contains("m3u8")) {
					CytetorLog.debug(RequestWorker.TAG, "request type variant");
					requestWorker.resourceType = HlsResourceType.VIDEO;
				} else if (resourceName.toLowerCase().contains("key")) {
					CytetorLog.debug(RequestWorker.TAG, "request type key");
					requestWorker.resourceType = HlsResourceType.KEY;
				} else if (!resourceName.toLowerCase().contains("seg-")
						&& !resourceName.toLowerCase().endsWith(".ts")
						&& !resourceName.toLowerCase().endsWith(".ats")) {
					CytetorLog.debug(RequestWorker.TAG, "request type invalid");
					requestWorker.resourceType = HlsResourceType.INVALID;
				} else {
					CytetorLog.debug(RequestWorker.TAG, "request type segment");
					requestWorker.resourceType = HlsResourceType.SEGMENT;
				}
				return worker;
			} catch (SocketTimeoutException e) {
				CytetorLog.error(TAG, "Socket timed out after " + 30000 + "ms");
				if (input != null) {
					try {
						input.close();
					} catch (IOException e1) {
						CytetorLog.error(TAG, "IOException closing socket.");
					}
				}
			} catch (IOException e) {
				CytetorLog.error(TAG, "IOException: " + e.toString());
				if (input != null) {
					try {
						input.close();
					} catch (IOException e1) {
						CytetorLog.error(TAG, "IOException closing socket.");
					}
				}
			}
		} else {
			CytetorLog.error(TAG, "Socket error when trying to serve thread!");
		}
		return worker;
	}
	public final void setOwner(PlayerListener owner) {
		this.owner = owner;
	}
	/**
	 * Writes a 302 with no body, sending the location and three fixed header values, and closes
	 * the connection.
	 */
	protected final void sendRedirect(String location, Socket socket) {
		Vector<HttpHeader> headers = new Vector<HttpHeader>();
		headers.add(new HttpHeader(5, location));
		headers.add(new HttpHeader(3, "close"));
		headers.add(new HttpHeader(6, "no-cache"));
		headers.add(new HttpHeader(7, "no-cache"));
		writeResponse(null, socket, headers, HttpStatus.HTTP302);
	}
	/**
	 * The body is the status text itself, sent with no headers.
	 */
	protected final void sendStatus(Socket socket,HttpStatus statusCode ){
		String textData = statusCode.statusText;
		Vector<HttpHeader> headers = new Vector<HttpHeader>();
		writeResponse(textData.getBytes(), socket, headers, statusCode);
	}
	/**
	 * The status line holds only the status text after "HTTP/1.1", and a blank line ends the
	 * header block before the body. Output and socket are closed in every case, including when the
	 * socket was already unusable or a write failed.
	 */
	protected final void writeResponse(byte[] responseData, Socket socket,
			Vector<HttpHeader> headers, HttpStatus status) {
		OutputStream output = null;
		try {
			if (!socket.isClosed() && socket.isConnected()) {
				output = socket.getOutputStream();
				String responseHeaderString = "HTTP/1.1 "
						+ status.statusText + "\r\n";
                output.write(responseHeaderString.getBytes("UTF-8"));
				for (HttpHeader h : headers) {
					CytetorLog.debug(TAG, "Response Header "+h);
					output.write(h.toString().getBytes());
				}
                output.write("\r\n".getBytes("UTF-8"));
				if (responseData != null) {
					output.write(responseData);
				}
			} else {
				CytetorLog.error(TAG, "Socket error before response is sent!");
			}
		} catch (SocketException e) {
			CytetorLog.error(TAG, "Got socket exception: " + e.getMessage());
		} catch (IOException e) {
			CytetorLog.error(TAG, "IOException when trying to write response!");
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				CytetorLog.error(TAG, "IOException closing socket.");
			}
		}

	}
}
