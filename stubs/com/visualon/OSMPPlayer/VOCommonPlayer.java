// Stand-in for the VisualOn OSMP player SDK's player interface (commercial native SDK, not served).
package com.visualon.OSMPPlayer;

import android.view.SurfaceView;

/**
 * The calls the SDK makes on a VisualOn player: life cycle, source, position, tracks and the
 * subtitle style.
 */
public interface VOCommonPlayer {
    VOOSMPType.VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam param);

    VOOSMPType.VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener);

    VOOSMPType.VO_OSMP_RETURN_CODE setView(SurfaceView view);

    VOOSMPType.VO_OSMP_RETURN_CODE setViewSize(int width, int height);

    VOOSMPType.VO_OSMP_RETURN_CODE setZoomMode(VOOSMPType.VO_OSMP_ZOOM_MODE mode, android.graphics.Rect rect);

    VOOSMPType.VO_OSMP_RETURN_CODE setSurfaceChangeFinished();

    VOOSMPType.VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path);

    VOOSMPType.VO_OSMP_RETURN_CODE setDRMAdapter(String library, boolean isLibraryName);

    VOOSMPType.VO_OSMP_RETURN_CODE setLicenseContent(byte[] content);

    VOOSMPType.VO_OSMP_RETURN_CODE enableLiveStreamingDVRPosition(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE enableVOAdaptivePlayback(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE setMaxBufferTime(int ms);

    VOOSMPType.VO_OSMP_RETURN_CODE open(String url, VOOSMPType.VO_OSMP_SRC_FLAG flag, VOOSMPType.VO_OSMP_SRC_FORMAT format,
            VOOSMPOpenParam param);

    VOOSMPType.VO_OSMP_RETURN_CODE start();

    VOOSMPType.VO_OSMP_RETURN_CODE pause();

    VOOSMPType.VO_OSMP_RETURN_CODE stop();

    VOOSMPType.VO_OSMP_RETURN_CODE close();

    VOOSMPType.VO_OSMP_RETURN_CODE destroy();

    VOOSMPType.VO_OSMP_STATUS getPlayerStatus();

    long getDuration();

    long getPosition();

    long setPosition(long ms);

    int getAudioCount();

    VOCommonPlayerAssetSelection.VOOSMPAssetProperty getAudioProperty(int index);

    int getSubtitleCount();

    VOCommonPlayerAssetSelection.VOOSMPAssetProperty getSubtitleProperty(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE selectAudio(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE selectSubtitle(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE commitSelection();

    VOCommonPlayerAssetSelection.VOOSMPAssetIndex getPlayingAsset();

    VOOSMPType.VO_OSMP_RETURN_CODE enableSubtitle(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontColor(int rgb);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontOpacity(int percent);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontBackgroundColor(int rgb);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontBackgroundOpacity(int percent);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontEdgeColor(int rgb);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontEdgeOpacity(int percent);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontEdgeType(int type);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontBold(boolean bold);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontItalic(boolean italic);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontUnderline(boolean underline);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontName(String name);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleFontSizeScale(int percent);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundColor(int rgb);

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundOpacity(int percent);
}
