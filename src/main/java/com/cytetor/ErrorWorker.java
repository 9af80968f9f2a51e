/*
 * Answers a failed request. With an open socket it calls the server's failure callback and sends
 * errorCode as the HTTP status; otherwise it only logs.
 */
package com.cytetor;

import android.os.Looper;

import java.net.Socket;

public final class ErrorWorker
  extends RequestWorker2
{
  private static String threadTag;
  HttpStatus errorCode;
  private long threadId;
  Socket socket;
  
  @Override
  public final void run()
  {
    this.threadId = Thread.currentThread().getId();
    threadTag = "ErrorWorker-Thread:" + this.threadId;
    // Looper.prepare throws if the thread already has a Looper, hence the check.
    if (Looper.myLooper() == null) {
      Looper.prepare();
    }
    if ((this.socket == null) || (this.socket.isClosed()))
    {
      Logger.error(threadTag, "Socket error when trying to serve thread!");
    }
    else
    {
      if (this.server != null) {
        this.server.onRequestFailed(null);
      }
      sendStatus(this.socket, this.errorCode);
    }
  }
}
