package com.cytetor;

import android.view.SurfaceView;

import com.cytetor.android.imc.IMCConf;
import com.pelvelia.nexplayerengine.NexClosedCaption;
import com.pelvelia.nexplayerengine.NexID3TagInformation;
import com.pelvelia.nexplayerengine.NexPlayer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Every method here is implicitly public and abstract, so adding one breaks every implementing
 * class unless the new method is given a default body.
 */
public interface MediaPlayerController {
    void releaseAll();

    void flushBuffers();

    MediaManifest getCurrentTrack();

    void finishPlayback();

    void DRMAgentHeartbeat();

    void DRMAgentLogError(String error);

    void DRMAgentOnOutOfHomeBlockedChanged(boolean isOutOfHomeBlocked);

    void clearState();

    int getDurationMs();

    int getCurrentPosition();

    boolean isPlaying();

    String getSourcePath();

    String getSourceUrl();

    ProgramInfo getTimedText();

    ProgramInfo getNextTimedText();

    long getDuration();

    long getBufferedPosition();

    long getStartTime();

    long getEndTime();

    MediaManifest getActiveTrack();

    String getStreamInfo();

    /**
     * ArrayList is used as a raw type here and in the other list getters and setters, so elements
     * are handled as Object and the compiler cannot check their type; callers need explicit casts,
     * which fail only at run time.
     */
    ArrayList getAudioTracks();

    ArrayList getSubtitleTracks();

    boolean hasVideo();

    ArrayList getChapters();

    boolean hasAudio();

    int getAudioChannels();

    int getRotation();

    MediaItem getCurrentItem();

    float getRatio(int accountId, int type);

    int readBytes(byte[] byteArray, int offset, int length);

    MediaManifest openTrack(File file);

    MediaItem buildUrl(int accountId, String token, int contentId, int assetId, int duration, int bitrate, HlsResourceType resourceType);

    MediaItem createItemWithFlags(int accountId, String token, int duration, int bitrate, int payRuleId, int mediaItemType, HlsResourceType resourceType, int type);

    String encryptPayload(int accountId, String token, byte[] payload, byte[] key, String returnType);

    String buildUrl2(int accountId, String token, String contentId, int assetId, int duration, int bitrate, HlsResourceType resourceType);

    /**
     * HttpStatusException is part of this signature and of getDrmInfo, so callers must handle it
     * or pass it on.
     */
    LicenseResponse requestLicense(HlsResourceType resourceType, HttpRequest2 httpRequest) throws HttpStatusException;

    void refresh();

    void setVolume(float volume);

    void setMode(int mode);

    void setGain(int left, float right);

    /**
     * The boxed Boolean lets null be passed as a third value beside true and false.
     */
    void setFlag(int index, Boolean flags);

    void setOption(int option, String value);

    void setOptionWithConfig(int option, String value, PlayerConfig config);

    void setPosition(long position);

    void setListener(PlayerListener listener);

    void setCallback(PlayerManagerBase playerManagerBase);

    void selectTrack(MediaManifest entry);

    void selectTrackAt(MediaManifest entry, int flags);

    void setConfig(IMCConf drmAgentSupportedDRM);

    void setItem(MediaItem entry);

    void reportEvent(PlayerEvent event, int event2, String eventData);

    void setHandler(DrmAgent drmAgentPlayReadryInitParams);

    void attachPlayer(NexPlayer player);

    void onPlayerState(NexPlayer e, int a);

    void onPlayerProgress(NexPlayer e, int accountId, int i2);

    void onPlayerSeek(NexPlayer nexPlayer, int a, int b, int flags);

    void onPlayerRect(NexPlayer nexPlayer, int i, int i1, int accountId, int rotation);

    void onPlayerData(NexPlayer nexPlayer, int i, int ii, int a, Object eventData);

    void onPlayerTiming(NexPlayer nexPlayer, int a, int maxBitrate, long eventData, long b);

    void onPlayerPayload(NexPlayer nexPlayer, int i, int i1, Object a);

    void onCaption(NexPlayer nexPlayer, int i, NexClosedCaption nexClosedCaption);

    void onPlayerMessage(NexPlayer nexPlayer, PlayerMessage playerMessage);

    void onID3Tag(NexPlayer nexPlayer, NexID3TagInformation nexID3TagInformation);

    void setTag(Object tag);

    void setStringInt(String a, int value);

    void setStateHandler(String a, VastParser vastParser);

    void setStringPair(String a, String b);

    void setTrackList(ArrayList tracks);

    void setTrackListAt(ArrayList tracks, int tier);

    void setEnabled(boolean enabled);

    void setKey(byte[] key);

    void setKeyAt(byte[] key, int index);

    boolean isSupported(String token);

    boolean isSupportedAt(String token, long index);

    /**
     * UnsupportedEncodingException is a checked subclass of IOException, so callers of these byte
     * getters, getBytesAt and readAll must catch it or declare it; catching IOException also
     * covers it.
     */
    byte[] getBytesRange(int start, int end, HlsResourceType resourceType) throws UnsupportedEncodingException;

    byte[] getBytesRangeWithFlags(int start, int end, HlsResourceType type, int flags) throws UnsupportedEncodingException;

    byte[] getBytes2(int index, HlsResourceType type) throws UnsupportedEncodingException;

    byte[] getBytesWithFlags(int index, HlsResourceType type, int flags) throws UnsupportedEncodingException;

    void clearBuffers();

    long getBufferSize();

    /**
     * The result is a boxed Boolean, so unboxing it into a boolean throws NullPointerException
     * when it is null.
     */
    Boolean getCachedFlag();

    PayloadBundle getDrmInfo() throws HttpStatusException;

    String getDeviceId();

    String getAgentName();

    boolean isSeekable();

    boolean isLive();

    boolean isBuffering();

    boolean isPrepared();

    long getLastUpdate();

    Tier getStats();

    CacheMode getState();

    boolean isEncrypted();

    String getContentId();

    String getProfile();

    boolean isMuted();

    boolean isRepeating();

    byte[][] getKeySets();

    boolean isFinished();

    MediaItem createItemAt(int contentId, String discountId, int duration, int bitrate, int payRuleId, int i5, HlsResourceType resourceType, int type);

    String getName();

    String getPairValue(String a, String b);

    void setRange(int a, int b);

    void setStringAt(int index, String entries);

    void setDuration(long duration);

    void removeListener(PlayerListener playerManagerBase);

    void removeCallback(PlayerManagerBase playerManagerBase);

    void removeTrack(MediaManifest entry);

    void detachPlayer(NexPlayer player);

    void onPlayerError(NexPlayer nexPlayer, int i);

    void onPlayerWarning(NexPlayer nexPlayer, int i, int type);

    void setName(String name);

    void setActive(boolean wasPrepared);

    void setData(byte[] data);

    byte[] getBytesAt(int u8) throws UnsupportedEncodingException;

    byte[] decryptBytes(byte[] payload, int offset, int length);

    byte[] readAll() throws UnsupportedEncodingException;

    int writeBytes(byte[] byteArray, int offset, int length);

    void setIndex(int a);

    void setStringAtIndex(int a, String a2);

    void setSize(int width, int height);

    void setTimeout(long timeout);

    void releasePlayer(NexPlayer player);

    void onPlayerReady(NexPlayer nexPlayer, int i);

    void onPlayerStatus(NexPlayer nexPlayer, int videoId, int entryId);

    void addCallback(PlayerManagerBase playerManagerBase);

    void setPath(String a);

    /**
     * IOException is checked, so callers must catch or declare it; the same holds for readText.
     */
    void uploadFile(String path, String directory) throws IOException;

    void addTrack(MediaManifest entry);

    void setVisible(boolean visible);

    void setBuffer(byte[] buffer);

    int getCount();

    void setLevel(int a);

    void setBounds(int a, int b);

    void setLimit(long limit);

    void unbindPlayer(NexPlayer player);

    void onPlayerClosed(NexPlayer nexPlayer, int i);

    void onPlayerResized(NexPlayer nexPlayer, int accountId, int i2);

    void removeAllCallbacks(PlayerManagerBase playerManagerBase);

    void setLanguageCode(String languageCode);

    void setLooping(boolean a);

    void setHeader(byte[] header);

    byte[] encodeBytes(byte[] src, int dst, int count);

    void setQuality(int a);

    void setOffset(long a);

    boolean isOpen();

    void startPlayer(NexPlayer player);

    void onPlayerChanged(NexPlayer nexPlayer, int z, int lmtMode);

    void removeHandler(PlayerManagerBase playerManagerBase);

    void setUrl(String a);

    ArrayList getList();

    void stopPlayer(NexPlayer player);

    void onPlayerUpdated(NexPlayer nexPlayer, int i, int progress);

    void clearCallbacks(PlayerManagerBase playerManagerBase);

    void setToken(String token);

    boolean isIndexValid(int index);

    /**
     * Hashtable throws NullPointerException on a null key or value, and this raw type returns
     * entries as Object.
     */
    Hashtable getHeaders();

    void setSpeed(int a);

    void pausePlayer(NexPlayer player);

    void onPlayerMoved(NexPlayer nexPlayer, int i, int i1);

    void addHandler(PlayerManagerBase playerManagerBase);

    void setServer(String host);

    void resumePlayer(NexPlayer player);

    void addListener(PlayerManagerBase playerManagerBase);

    void setAgent(String a);

    boolean isFlagSet(int flags);

    String getHost();

    void initialize();

    void seekPlayer(NexPlayer player);

    void addErrorCallback(PlayerManagerBase playerManagerBase);

    void setReferer(String a);

    void setBitrateIndex(int value);

    String getPort();

    void openPlayer(NexPlayer player);

    boolean isAllowed(String statType);

    long getTimestamp(int id);

    void close();

    void attachSurface(NexPlayer player);

    void setCookie(String a);

    long getOffsetAt(int index);

    String[] getKeys();

    void setCharset(String charset);

    String getStringAt(int index);

    int getSize();

    void setMimeType(String mimeType);

    String getStringAtIndex(int index);

    long getLongValue(String a);

    ProgramInfo getTimedTextAt(int index);

    void flush();

    String readText(String token) throws IOException;

    MediaManifest getTrackAt(int index);

    EditOperation getPlaybackInfo();

    byte[] getDataFor(String playbackSessionId);

    void setFrameRate(int a);

    void release();

    long getLongFor(String a);

    void setStride(int a);

    void stopAll();

    int getIntFor(String a);

    void setPriority(int a);

    void rewind();

    String getStringFor(String a);

    void setAlpha(int a);

    void cancel();

    int getMode();

    void setTimeoutAt(int index);

    void unlock();

    void verify();

    boolean isReady();

    int getFrameCount();

    SurfaceView getSurfaceView();

    boolean isHdcp();

    void onAmpTransactionNotification(RequestType requestType, int status, String a, String b, Object myBundle);

    void pause();

    void reset();

    void resetSubtitleParameter();

    void resume();

    void seek(int msec);

    void setAudio(String audio);

    void setCC(boolean on);

    void setSubtitle(String subtitle);

    void setSubtitleFontBackgroundColor(int argb8888);

    void setSubtitleFontBackgroundOpacity(int alpha);

    void setSubtitleFontBold(boolean bold);

    void setSubtitleFontColor(int argb8888);

    void setSubtitleFontEdgeColor(int argb8888);

    void setSubtitleFontEdgeOpacity(int alpha);

    void setSubtitleFontEdgeType(int edgeType);

    void setSubtitleFontItalic(boolean italic);

    void setSubtitleFontName(String name);

    void setSubtitleFontOpacity(int alpha);

    void setSubtitleFontSizeScale(int sizeScale);

    void setSubtitleFontUnderline(boolean underline);

    void setSubtitleWindowBackgroundColor(int argb8888);

    void setSubtitleWindowBackgroundOpacity(int alpha);

    void start();

    void stop();

    int getBitrate();

    boolean getCC();

    String getCurrentAudio();

    String getCurrentSubtitle();

    String getMainMediaUid();

    int getPlayerType();

    String getSTSToken();

    String[] getSubtitles();

    int getVideoHeight();

    int getVideoPosition();

    int getVideoWidth();
}
