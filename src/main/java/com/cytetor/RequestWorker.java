/*
 * Serves one accepted client connection. It asks the owner for a controller that matches the
 * resource type and request. A segment controller gets the socket and streams the reply itself;
 * any other controller returns a bundle, which this worker answers with a redirect or a buffered
 * body, trimmed to a byte range when the request carries one. Each path that writes a reply
 * reports the URL to the server logger. The socket is closed in a finally block whatever happens,
 * and an HttpStatusException from the controller becomes a bare status reply.
 */
package com.cytetor;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

/**
 * Serves one proxied HLS request over the client socket: it lets a
 * segment controller stream to the socket, sends a redirect, or writes
 * a buffered response.
 */
public final class RequestWorker extends RequestWorker2 {

    /** id of the thread running this worker */
    private long threadId;

    /**
     * a thread tag
     */
    static String TAG;

    /**
     * streams to the client over this socket
     */
    Socket socket;

    /** Type of the requested resource. e.g., Master, Video, Audio */
    HlsResourceType resourceType;

    /**
     * the client request being served
     */
    HttpRequest2 request;

    /**
     * Run the task.
     */
    @Override
    public final void run() {
        // TAG is static, so the worker that started most recently sets the tag that every worker
        // logs under.
        threadId = Thread.currentThread().getId();
        TAG = "WorkerDispatcher-Thread:" + threadId;
        CytetorLog.debug(TAG, "run() is called");
        // Looper.prepare throws if the thread already has a Looper, and pool threads are reused
        // across workers, so it runs only when none exists yet.
        final boolean needsLooper = Looper.myLooper() == null;
        if (needsLooper) Looper.prepare();

        if (socket != null && !socket.isClosed()) {
            MediaPlayerController controller = null;
            try {
                CytetorLog.debug(TAG, "ask for controller " + resourceType);
                // A null controller is only logged, so the finally block closes the socket without
                // writing any reply.
                controller = owner.getPacketController(resourceType, request);
                if (controller == null) {
                    CytetorLog.error(TAG, "controller is null");
                }
                else if (controller instanceof SegmentController
                	&& ((SegmentController)controller).downloadOption != 0)
                {
                    ((SegmentController)controller).clientSocket = socket;
                    // The controller writes to clientSocket itself and its return value is ignored
                    // here. The socket is closed here and again in finally, where a second close
                    // has no effect.
                    controller.handlePackage();
                    String url = request.url;
                    if (server != null) server.onRequestServed(url);
                    try {
                        socket.close();
                    }
                    catch (IOException e) {
                    	CytetorLog.error(TAG, "IOException: " + Utils.stackTraceOf(e));
                    }
                }
                else if (controller instanceof NativeSegmentController)
                {
                	((NativeSegmentController)controller).clientSocket = socket;
                    controller.handlePackage();
                    String url = request.url;
                    if (server != null) server.onRequestServed(url);
                    try {
                        socket.close();
                    }
                    catch (IOException e) {
                    	CytetorLog.error(TAG, "IOException: " + Utils.stackTraceOf(e));
                    }
                }
                else {
                    // Only this path uses the returned bundle. A non-null name is taken as a
                    // redirect target and wins over any data.
                    PayloadBundle response = controller.handlePackage();
                    CytetorLog.debug(TAG, "got response");
                    if (response == null) {
                        CytetorLog.error(TAG, "null response");
                        // Returning here skips onRequestServed, but the finally block still closes
                        // the socket.
                        return;
                    }
                    else if (response.name != null) {
                        CytetorLog.debug(TAG, "redirect to " + response.name);
                        sendRedirect(response.name, socket);
                    }
                    else if (response.data == null) {
                        CytetorLog.error(TAG, "response.getResponse() is null");
                        return;
                    }
                    else {
                        int contentLength = response.data.length;
                        byte[] responsePayload = response.data;
                        HttpStatus status    = HttpStatus.HTTP200;
                        Vector<HttpHeader> headers = new Vector<HttpHeader>();

                        // serve only the requested byte range
                        if (request.body != null) {
                            status = HttpStatus.HTTP206;

                            // The body holds the range as start-end. "500-" splits into one token,
                            // so endIndex keeps the full length and the reply runs from 500 to the
                            // end. A leading "-", as in "-500", makes the first parse fail, so
                            // both indices keep their defaults and the whole payload is sent.
                            String[] tokens = request.body.split("-");
                            int startIndex = 0;
                            int endIndex = responsePayload.length;
                            try {
                                if (tokens.length > 0)
                                    startIndex = Integer.parseInt(tokens[0]);
                                if (tokens.length > 1)
                                    endIndex = Integer.parseInt(tokens[1]) + 1;
                            }
                            catch (NumberFormatException e) {
                                CytetorLog.error(TAG, "NumberFormatException error: " + e.getMessage());
                            }
                            // On a 1000-byte payload, "100-199" yields 100 bytes. End is never
                            // below start, so contentLength is never negative.
                            startIndex = Math.max(0, Math.min(startIndex, responsePayload.length));
                            endIndex = Math.max(startIndex, Math.min(endIndex, responsePayload.length));
                            contentLength = endIndex - startIndex;
                            // The range is shifted to the front of the same array.
                            // responsePayload.length therefore stays the full size, which is used
                            // as the total in the range header, and the later copyOf keeps only
                            // contentLength bytes.
                            System.arraycopy(responsePayload, startIndex, responsePayload, 0, contentLength);

                            headers.add(new HttpHeader(4, "bytes"));
                            // For "100-199" on 1000 bytes this reads "bytes 100-199/1000".
                            headers.add(
                                new HttpHeader(
                                    2,
                                    String.format("bytes %d-%d/%d", startIndex, startIndex + contentLength - 1, responsePayload.length)));
                        }

                        // On a partial reply this length is the range size, not the payload size.
                        headers.add(new HttpHeader(1, String.format("%d", contentLength)));
                        headers.add(new HttpHeader(0, response.value));
                        headers.add(new HttpHeader(6, "no-cache"));
                        headers.add(new HttpHeader(7, "no-cache"));
                        writeResponse(Arrays.copyOf(responsePayload, contentLength), socket, headers, status);
                    }

                    String url = request.url;
                    if (server != null) server.onRequestServed(url);
                }
            }
            catch (HttpStatusException e) {
                // Only HttpStatusException is turned into a reply. Other exceptions propagate out
                // of run after finally closes the socket.
                CytetorLog.error(TAG, "Worker threw exception: " + e.status.toString());
                sendStatus(socket, e.status);
            }
            finally {
                try {
                    socket.close();
                }
                catch (IOException er) {
                	CytetorLog.error(TAG, "IOException: " + Utils.stackTraceOf(er));
                }
            }
        }
        else
            CytetorLog.error(TAG, "Socket error when trying to serve thread");
    }
}
