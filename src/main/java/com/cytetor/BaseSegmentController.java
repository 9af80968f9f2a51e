/*
 * Serves one HLS segment request. The constructor splits the request URL on '/' and sets the media
 * type from the last part's extension. handlePackage then joins the subclass hooks
 * getResponseContent, getContentType and getRedirectUri into a PayloadBundle. playWithDrm and
 * drmDecrypt give subclasses a shared DRM step: move the listener's playback session to the item's
 * session, then decrypt a buffer and trim it to the returned length. setListener has to run before
 * playWithDrm, which reads the listener without a null check.
 */
package com.cytetor;

import java.util.Arrays;

public abstract class BaseSegmentController
  implements MediaPlayerController
{
  protected MediaPlayerController manifest;
  protected PlayerListener listener;
  protected String[] pathSegments;
  protected String resourceName;
  protected HlsResourceType mediaType;
  /**
   * The tag is fixed at construction, so it names the thread that built the controller, not any
   * thread that calls it later.
   */
  protected String threadTag = "ControllerWrapper-Thread:" + Thread.currentThread().getId();
  
  public BaseSegmentController(HttpRequest2 request, MediaPlayerController manifest)
    throws HttpStatusException
  {
    this.manifest = manifest;
    this.pathSegments = request.url.split("/");
    // split drops trailing empty strings, so a URL made only of slashes yields an empty array and
    // HTTP 500.
    if (this.pathSegments.length == 0)
    {
      Logger.debug(this.threadTag, "invalid pRequest.getResource():" + request.url);
      throw new HttpStatusException(HttpStatus.HTTP500);
    }
    this.resourceName = this.pathSegments[(this.pathSegments.length - 1)];
    // ".ats" is tested before ".ts" because "a.ats" also ends with ".ts"; any other extension
    // leaves mediaType null.
    if (this.resourceName.endsWith(".ats")) {
      this.mediaType = HlsResourceType.AUDIO;
    } else if (this.resourceName.endsWith(".ts")) {
      this.mediaType = HlsResourceType.VIDEO;
    } else if (this.resourceName.endsWith(".vtt")) {
      this.mediaType = HlsResourceType.VTT;
    }
  }
  
  /**
   * The default gives no redirect, so handlePackage can build a payload only from content.
   */
  protected String getRedirectUri(HlsResourceType mediaType)
  {
    return null;
  }
  
  protected final void playWithDrm(DrmAgent drmSession, MediaItem info)
  {
    MediaItem currShortSessItem = this.listener.getCurrentItem();
    // With no current item, the listener pauses and starts this item's session; a failed start
    // returns before setItem, so no item is recorded.
    if (currShortSessItem == null)
    {
      this.listener.pauseDrma();
      boolean ret = this.listener.playDrma(info.sessionId);
      if (!ret)
      {
        Logger.error(this.threadTag, "drmaPlay returns false");
        return;
      }
    }
    else if (!info.sessionId.equals(currShortSessItem.sessionId))
    {
      // Moving from main content into an ad only pauses the old session; any other session change
      // closes the DRM session before the new one is played.
      if ((info.isAd) && (!currShortSessItem.isAd)) {
        this.listener.pauseDrma();
      } else {
        drmSession.closeSession();
      }
      this.listener.playDrma(info.sessionId);
    }
    this.listener.setItem(info);
  }
  
  protected final byte[] drmDecrypt(DrmAgent drmSession, byte[] pPayloadBuffer, int pSeqNumber, String pQMap)
  {
    Logger.debug(this.threadTag, "drmDecrypt is called");
    // A positive result that differs from the buffer size gives a trimmed copy: 4096 in, 4080
    // returned gives a 4080-byte array. Zero or a negative result returns the buffer as passed.
    int retLen = drmSession.decryptData(pPayloadBuffer, 0, pPayloadBuffer.length, 0, pSeqNumber, pQMap);
    if ((retLen > 0) && (retLen != pPayloadBuffer.length)) {
      pPayloadBuffer = Arrays.copyOfRange(pPayloadBuffer, 0, retLen);
    }
    return pPayloadBuffer;
  }
  
  @Override
  public final PayloadBundle handlePackage()
    throws HttpStatusException
  {
    byte[] data = getResponseContent();
    String contentType = getContentType();
    String redirectUrl = getRedirectUri(this.mediaType);
    PayloadBundle payload = null;
    // A bundle is built when either content or a redirect exists; with neither, the caller gets
    // null.
    if ((data != null) || (redirectUrl != null)) {
      payload = new PayloadBundle(data, redirectUrl, contentType);
    } else {
      Logger.debug(this.threadTag, "handlePackage content is null");
    }
    return payload;
  }
  
  protected byte[] getResponseContent()
    throws HttpStatusException
  {
    return null;
  }
  
  protected String getContentType()
  {
    return null;
  }
  
  @Override
  public final void setListener(PlayerListener listener)
  {
    this.listener = listener;
  }
}
