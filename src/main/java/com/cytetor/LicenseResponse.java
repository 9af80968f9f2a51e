package com.cytetor;

import com.cytetor.drm.common.DRMInvalidMediaRightsException;

import java.util.Hashtable;

/**
 * The playback licences a roll call answer carries, keyed by content id:
 * <pre>
 * &lt;licenses&gt;&lt;license&gt;&lt;content_id&gt;m1&lt;/content_id&gt;&lt;video_min_pos&gt;0&lt;/video_min_pos&gt;
 * &lt;video_max_pos&gt;600000&lt;/video_max_pos&gt;&lt;rewind&gt;1&lt;/rewind&gt;&lt;fast_forward&gt;0&lt;/fast_forward&gt;
 * &lt;session_shift&gt;1&lt;/session_shift&gt;&lt;/license&gt;...&lt;/licenses&gt;
 * </pre>
 * A missing position is -1 (no bound), a missing rewind or fast forward flag allows it, and a
 * missing session shift flag forbids it.
 */
public final class LicenseResponse {
    public final Hashtable licenses = new Hashtable();

    public LicenseResponse(String licensesXml) throws DRMInvalidMediaRightsException {
        String remaining = licensesXml == null ? "" : licensesXml;
        while (true) {
            String license = AdsController.extractElement(remaining, "license", true);
            if (license == null) {
                break;
            }
            String contentId = AdsController.extractElement(license, "content_id", false);
            if (contentId == null || contentId.trim().length() == 0) {
                throw new DRMInvalidMediaRightsException("licence without content id");
            }
            DrmLicense entry = new DrmLicense(contentId.trim(),
                    AnalyticsRecorder.getLongOrThrow(license, "video_min_pos", -1L, "invalid video_min_pos"),
                    AnalyticsRecorder.getLongOrThrow(license, "video_max_pos", -1L, "invalid video_max_pos"),
                    AnalyticsRecorder.getIntOrThrow(license, "rewind", 1, "invalid rewind flag"),
                    AnalyticsRecorder.getIntOrThrow(license, "fast_forward", 1, "invalid fast_forward flag"),
                    AnalyticsRecorder.getIntOrThrow(license, "session_shift", 0, "invalid session_shift flag"));
            licenses.put(entry.contentId, entry);
            remaining = remaining.substring(remaining.toLowerCase().indexOf("</license>") + "</license>".length());
        }
    }
}
