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
 * Every method has a default body, so each implementing class overrides only the methods it
 * serves.
 */
public interface MediaPlayerController {
    default void releaseAll() { }

    default void flushBuffers() { }

    default MediaManifest getCurrentTrack() { return null; }

    default void finishPlayback() { }

    default void DRMAgentHeartbeat() { }

    default void DRMAgentLogError(String error) { }

    default void DRMAgentOnOutOfHomeBlockedChanged(boolean isOutOfHomeBlocked) { }

    default void clearState() { }

    default int getDurationMs() { return 0; }

    default int getCurrentPosition() { return 0; }

    default boolean isPlaying() { return false; }

    default String getSourcePath() { return null; }

    default String getSourceUrl() { return null; }

    default ProgramInfo getTimedText() { return null; }

    default ProgramInfo getNextTimedText() { return null; }

    default long getDuration() { return 0; }

    default long getBufferedPosition() { return 0; }

    default long getStartTime() { return 0; }

    default long getEndTime() { return 0; }

    default MediaManifest getActiveTrack() { return null; }

    default String getStreamInfo() { return null; }

    /**
     * ArrayList is used as a raw type here and in the other list getters and setters, so elements
     * are handled as Object and the compiler cannot check their type; callers need explicit casts,
     * which fail only at run time.
     */
    default ArrayList getAudioTracks() { return null; }

    default ArrayList getSubtitleTracks() { return null; }

    default boolean hasVideo() { return false; }

    default ArrayList getChapters() { return null; }

    default boolean hasAudio() { return false; }

    default int getAudioChannels() { return 0; }

    default int getRotation() { return 0; }

    default MediaItem getCurrentItem() { return null; }

    default float getRatio(int accountId, int type) { return 0; }

    default int readBytes(byte[] byteArray, int offset, int length) { return 0; }

    default MediaManifest openTrack(File file) { return null; }

    default MediaItem buildUrl(int accountId, String token, int contentId, int assetId, int duration, int bitrate, HlsResourceType resourceType) { return null; }

    default MediaItem createItemWithFlags(int accountId, String token, int duration, int bitrate, int payRuleId, int mediaItemType, HlsResourceType resourceType, int type) { return null; }

    default String encryptPayload(int accountId, String token, byte[] payload, byte[] key, String returnType) { return null; }

    default String buildUrl2(int accountId, String token, String contentId, int assetId, int duration, int bitrate, HlsResourceType resourceType) { return null; }

    /**
     * HttpStatusException is part of this signature and of handlePackage, so callers must handle it
     * or pass it on.
     */
    default BaseSegmentController getPacketController(HlsResourceType resourceType, HttpRequest2 httpRequest) throws HttpStatusException { return null; }

    default void refresh() { }

    default void setVolume(float volume) { }

    default void setMode(int mode) { }

    default void setGain(int left, float right) { }

    /**
     * The boxed Boolean lets null be passed as a third value beside true and false.
     */
    default void setFlag(int index, Boolean flags) { }

    default void setOption(int option, String value) { }

    default void setOptionWithConfig(int option, String value, PlayerConfig config) { }

    default void setPosition(long position) { }

    default void setListener(PlayerListener listener) { }

    default void setCallback(PlayerManagerBase playerManagerBase) { }

    default void selectTrack(MediaManifest entry) { }

    default void selectTrackAt(MediaManifest entry, int flags) { }

    default void setConfig(IMCConf drmAgentSupportedDRM) { }

    default void setItem(MediaItem entry) { }

    default void setHandler(DrmAgent drmAgentPlayReadryInitParams) { }

    default void attachPlayer(NexPlayer player) { }

    default void onPlayerState(NexPlayer player, int state) { }

    default void onPlayerProgress(NexPlayer player, int before, int after) { }

    default void onPlayerSeek(NexPlayer player, int command, int result, int value) { }

    default void onPlayerRect(NexPlayer player, int cmd, int result, int value, int extValue) { }

    default void onPlayerData(NexPlayer player, int type, int param1, int param2, Object data) { }

    default void onPlayerTiming(NexPlayer player, int type, int param, long received, long total) { }

    default void onPlayerPayload(NexPlayer player, int width, int height, Object surface) { }

    default void onCaption(NexPlayer player, int trackIndex, NexClosedCaption caption) { }

    default void onPlayerMessage(NexPlayer player, PlayerErrorCode errorCode) { }

    default void onID3Tag(NexPlayer player, NexID3TagInformation information) { }

    default void setTag(Object tag) { }

    default void setStringInt(String a, int value) { }

    default void setStateHandler(String a, VastParser vastParser) { }

    default void setStringPair(String a, String b) { }

    default void setTrackList(ArrayList tracks) { }

    default void setTrackListAt(ArrayList tracks, int tier) { }

    default void setEnabled(boolean enabled) { }

    default void setKey(byte[] key) { }

    default void setKeyAt(byte[] key, int index) { }

    default boolean isSupported(String token) { return false; }

    default boolean isSupportedAt(String token, long index) { return false; }

    /**
     * UnsupportedEncodingException is a checked subclass of IOException, so callers of these byte
     * getters, getBytesAt and readAll must catch it or declare it; catching IOException also
     * covers it.
     */
    default byte[] getBytesRange(int start, int end, HlsResourceType resourceType) throws UnsupportedEncodingException { return null; }

    default byte[] getBytesRangeWithFlags(int start, int end, HlsResourceType type, int flags) throws UnsupportedEncodingException { return null; }

    default byte[] getBytes2(int index, HlsResourceType type) throws UnsupportedEncodingException { return null; }

    default byte[] getBytesWithFlags(int index, HlsResourceType type, int flags) throws UnsupportedEncodingException { return null; }

    default void clearBuffers() { }

    default long getBufferSize() { return 0; }

    /**
     * The result is a boxed Boolean, so unboxing it into a boolean throws NullPointerException
     * when it is null.
     */
    default Boolean getCachedFlag() { return Boolean.FALSE; }

    default PayloadBundle handlePackage() throws HttpStatusException { return null; }

    default String getDeviceId() { return null; }

    default String getAgentName() { return null; }

    default boolean isSeekable() { return false; }

    default boolean isLive() { return false; }

    default boolean isBuffering() { return false; }

    default boolean isPrepared() { return false; }

    default long getLastUpdate() { return 0; }

    default Tier getStats() { return null; }

    default CacheMode getState() { return null; }

    default boolean isEncrypted() { return false; }

    default String getContentId() { return null; }

    default String getProfile() { return null; }

    default boolean isMuted() { return false; }

    default boolean isRepeating() { return false; }

    default byte[][] getKeySets() { return null; }

    default boolean isFinished() { return false; }

    /** folder of the DRM files of the platform, ending with a separator */
    default String getStorageDir() { return null; }

    /** whether the device is a test device (an emulator or a build without a real identity) */
    default boolean isTestDevice() { return false; }

    /** whether the device has no network connection */
    default boolean isOffline() { return false; }

    /** whether the platform can keep DRM key files */
    default boolean hasKeyStore() { return false; }

    default MediaItem createItemAt(int contentId, String discountId, int duration, int bitrate, int payRuleId, int i5, HlsResourceType resourceType, int type) { return null; }

    default String getName() { return null; }

    default String getPairValue(String a, String b) { return null; }

    default void setRange(int a, int b) { }

    default void setStringAt(int index, String entries) { }

    default void setDuration(long duration) { }

    default void removeCallback(PlayerManagerBase playerManagerBase) { }

    default void removeTrack(MediaManifest entry) { }

    default void detachPlayer(NexPlayer player) { }

    default void onPlayerError(NexPlayer player, int percent) { }

    default void onPlayerWarning(NexPlayer player, int oldState, int state) { }

    default void setName(String name) { }

    default void setActive(boolean wasPrepared) { }

    default void setData(byte[] data) { }

    default byte[] getBytesAt(int port) throws UnsupportedEncodingException { return null; }

    default byte[] decryptBytes(byte[] payload, int offset, int length) { return null; }

    default byte[] readAll() throws UnsupportedEncodingException { return null; }

    default int writeBytes(byte[] byteArray, int offset, int length) { return 0; }

    default void setIndex(int index) { }

    default void setStringAtIndex(int a, String a2) { }

    default void setSize(int width, int height) { }

    default void setTimeout(long timeout) { }

    default void releasePlayer(NexPlayer player) { }

    default void onPlayerReady(NexPlayer player, int numTracks) { }

    default void onPlayerStatus(NexPlayer player, int samplingRate, int channelNum) { }

    default void addCallback(PlayerManagerBase playerManagerBase) { }

    default void setPath(String profileName) { }

    /**
     * IOException is checked, so callers must catch or declare it; the same holds for readText.
     */
    default void uploadFile(String path, String directory) throws IOException { }

    default void addTrack(MediaManifest entry) { }

    default void setVisible(boolean visible) { }

    default void setBuffer(byte[] buffer) { }

    default int getCount() { return 0; }

    default void setLevel(int level) { }

    default void setBounds(int width, int height) { }

    default void setLimit(long limit) { }

    default void unbindPlayer(NexPlayer player) { }

    default void onPlayerClosed(NexPlayer player, int result) { }

    default void onPlayerResized(NexPlayer player, int type, int param) { }

    default void removeAllCallbacks(PlayerManagerBase playerManagerBase) { }

    default void setLanguageCode(String languageCode) { }

    default void setLooping(boolean a) { }

    default void setHeader(byte[] header) { }

    default byte[] encodeBytes(byte[] src, int dst, int count) { return null; }

    default void setQuality(int a) { }

    default void setOffset(long a) { }

    default boolean isOpen() { return false; }

    default void startPlayer(NexPlayer player) { }

    default void onPlayerChanged(NexPlayer player, int errorType, int param) { }

    default void removeHandler(PlayerManagerBase playerManagerBase) { }

    default void setUrl(String a) { }

    default ArrayList getList() { return null; }

    default void stopPlayer(NexPlayer player) { }

    default void onPlayerUpdated(NexPlayer player, int param1, int param2) { }

    default void clearCallbacks(PlayerManagerBase playerManagerBase) { }

    default void setToken(String token) { }

    default boolean isIndexValid(int index) { return false; }

    /**
     * Hashtable throws NullPointerException on a null key or value, and this raw type returns
     * entries as Object.
     */
    default Hashtable getHeaders() { return null; }

    default void setSpeed(int a) { }

    default void pausePlayer(NexPlayer player) { }

    default void onPlayerMoved(NexPlayer player, int param1, int param2) { }

    default void addHandler(PlayerManagerBase playerManagerBase) { }

    default void setServer(String host) { }

    default void resumePlayer(NexPlayer player) { }

    default void addListener(PlayerManagerBase playerManagerBase) { }

    default void setAgent(String a) { }

    default boolean isFlagSet(int flags) { return false; }

    default String getHost() { return null; }

    default void initialize() { }

    default void seekPlayer(NexPlayer player) { }

    default void addErrorCallback(PlayerManagerBase playerManagerBase) { }

    default void setReferer(String a) { }

    default void setBitrateIndex(int value) { }

    default String getPort() { return null; }

    default void openPlayer(NexPlayer player) { }

    default boolean isAllowed(String statType) { return false; }

    default long getTimestamp(int id) { return 0; }

    default void close() { }

    default void attachSurface(NexPlayer player) { }

    default void onRequestServed(String a) { }

    default long getOffsetAt(int index) { return 0; }

    default String[] getKeys() { return null; }

    default void onRequestFailed(String path) { }

    default String getStringAt(int index) { return null; }

    default int getSize() { return 0; }

    default void setMimeType(String mimeType) { }

    default String getStringAtIndex(int index) { return null; }

    default long getLongValue(String a) { return 0; }

    default ProgramInfo getTimedTextAt(int index) { return null; }

    default void flush() { }

    default String readText(String token) throws IOException { return null; }

    default MediaManifest getTrackAt(int index) { return null; }

    default AdInsertionMode getAdInsertionMode() { return null; }

    default byte[] getDataFor(String playbackSessionId) { return null; }

    default void onServerReady(int a) { }

    default void release() { }

    default long getLongFor(String a) { return 0; }

    default void setStride(int a) { }

    default void stopAll() { }

    default int getIntFor(String a) { return 0; }

    default void setDownloadStatus(int a) { }

    default void rewind() { }

    default String getStringFor(String a) { return null; }

    default void setAlpha(int a) { }

    default void cancel() { }

    default int getMode() { return 0; }

    default void setTimeoutAt(int index) { }

    default void unlock() { }

    default void verify() { }

    default boolean isReady() { return false; }

    default int getFrameCount() { return 0; }

    default SurfaceView getSurfaceView() { return null; }

    default boolean isHdcp() { return false; }

    default void onAmpTransactionNotification(RequestType requestType, int status, String a, String b, Object myBundle) { }

    default void pause() { }

    default void reset() { }

    default void resetSubtitleParameter() { }

    default void resume() { }

    default void seek(int msec) { }

    default void setAudio(String audio) { }

    default void setCC(boolean on) { }

    default void setSubtitle(String subtitle) { }

    default void setSubtitleFontBackgroundColor(int argb8888) { }

    default void setSubtitleFontBackgroundOpacity(int alpha) { }

    default void setSubtitleFontBold(boolean bold) { }

    default void setSubtitleFontColor(int argb8888) { }

    default void setSubtitleFontEdgeColor(int argb8888) { }

    default void setSubtitleFontEdgeOpacity(int alpha) { }

    default void setSubtitleFontEdgeType(int edgeType) { }

    default void setSubtitleFontItalic(boolean italic) { }

    default void setSubtitleFontName(String name) { }

    default void setSubtitleFontOpacity(int alpha) { }

    default void setSubtitleFontSizeScale(int sizeScale) { }

    default void setSubtitleFontUnderline(boolean underline) { }

    default void setSubtitleWindowBackgroundColor(int argb8888) { }

    default void setSubtitleWindowBackgroundOpacity(int alpha) { }

    default void start() { }

    default void stop() { }

    default int getBitrate() { return 0; }

    default boolean getCC() { return false; }

    default String getCurrentAudio() { return null; }

    default String getCurrentSubtitle() { return null; }

    default String getMainMediaUid() { return null; }

    default int getPlayerType() { return 0; }

    default String getSTSToken() { return null; }

    default String[] getSubtitles() { return null; }

    default int getVideoHeight() { return 0; }

    default int getVideoPosition() { return 0; }

    default int getVideoWidth() { return 0; }

    default MediaManifest getManifest() { return null; }

    default void setManifest(MediaManifest manifest) { }

    default String getMuid() { return null; }

    default MediaItem createItem(int programIdx, String key, int segment, int rate, int subDir, int idx, HlsResourceType dataType) {
        return createItemWithFlags(programIdx, key, segment, rate, subDir, idx, dataType, -1);
    }

    default String buildUrl(int programId, String key, String variant, int rate, int subDir, int segment, HlsResourceType dataType) { return null; }

    default String getDescription(int index) { return null; }

    default ProgramInfo getProgramInfo(int index) { return null; }

    default boolean isAutoAdvance() { return false; }

    default void setSpeed(float speed) { }

    default int getBitrateIndex() { return 0; }

    default int getPts() { return -1; }

    default void accumulatePts(int value) { }

    default void onPtsChanged(int value) { }

    default long getPtsOffset() { return 0; }

    default void setPtsOffset(long offset) { }

    default void onID3Content(int descriptor, String id3Content, PlayerConfig config) { }

    default void onBandwidthUpdate(String mediaUid, int bandwidth) { }

    default void pauseDrma() { }

    default boolean playDrma(String mediaUid) { return false; }

    default Boolean isInBadState() { return Boolean.FALSE; }

    default String getUriWithNewCdn(String mediaUid, String uri) { return uri; }

    default void onServerError(int code, String message) { }

    default void onKeyRotationCheck(String keyIndex) { }

    default void onStop() { }

    default void onFetchingVariantManifest() { }

    default void onProgramHasChanged(String id3Info) { }

    default void setSubtitleOffset(int offset) { }

    default void onRatingExceeded() { }

    default void onBlackout() { }

    default void onCdnSwitchCheck(String mediaUid) { }

    default void onCdnSwitch(String mediaUid) { }

    default void onBitrateCheck(String mediaUid) { }

    default void onConnectivityChanged(int status, String info) { }

    default void setSubtitlesEnabled(boolean enabled) { }
}
