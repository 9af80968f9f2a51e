/*
 * Serves as a base thread for IMC requests: it holds the configuration, DRM agent, player and
 * current HTTP connection, and builds the table of custom headers sent with a request. Each call
 * to generateHttpHeaders builds that table from device build data, the configured profile type,
 * platform checks and the player. The device profile string is built once and kept in a static
 * field, and the last IMC header is also stored statically. Call setPlayer before generating
 * headers, or the player and STS token headers are left out.
 */
package com.cytetor.android.imc;

import android.os.Build;

import com.cytetor.CytetorLog;
import com.cytetor.DrmAgent;
import com.cytetor.HttpRequest;
import com.cytetor.MediaPlayerController;
import com.cytetor.PlatformLoader;
import com.cytetor.Tier;
import com.cytetor.Utils;

import java.util.Hashtable;

public abstract class AMP extends Thread {
    public static String appName = null;
    public static String drmHeader = null;
    public static String logTag;
    private static String imcHeader;
    private static String deviceProfileHeader;
    public IMCConf config;
    public HttpRequest connection;
    public DrmAgent deviceInfo;
    public Hashtable httpHeaders;
    public MediaPlayerController player;
    public long timestamp;
    private int variant;

    public AMP(final IMCConf mcConf, final DrmAgent drmAgent, final int variant) {
        this.variant = 1;
        this.config = mcConf;
        this.deviceInfo = drmAgent;
        this.variant = variant;
    }

    public final void release() {
        // Clearing the field after closing makes repeated release calls do nothing.
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }
    }

    public void setPlayer(final MediaPlayerController player) {
        this.player = player;
    }

    public String getUserToken() {
        return this.config.getUserToken();
    }

    public String getCdnUrl() {
        return this.config.getCdnUrl();
    }

    public void generateHttpHeaders() {
        this.generateHttpHeaders(null, null);
    }

    public void generateHttpHeaders(final String s) {
        this.generateHttpHeaders(s, null);
    }

    public void generateHttpHeaders(final String s, final String s2) {
        // A fresh table on each call means headers from an earlier call, such as a DRM value, do
        // not carry over.
        this.httpHeaders = new Hashtable();
        // Built once per process and shared by all instances, in the form
        // "AMC<version>(model;release;manufacturer;Android)".
        if (AMP.deviceProfileHeader == null) {
            AMP.deviceProfileHeader = "AMC" + Utils.getImcVersion() + "(" + Build.MODEL + ";" + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + ";" + "Android" + ")";
        }
        this.httpHeaders.put("CytetorDeviceProf", AMP.deviceProfileHeader);
        CytetorLog.info(AMP.logTag, "device profile header: " + AMP.deviceProfileHeader);
        final StringBuilder append = new StringBuilder("IMC").append(Utils.getImcVersion()).append("_");
        String s3;
        // The order of checks decides the kind: a special STB model gives DL even when the profile
        // type is 3. Profile type 3 or any listed box gives TV, type 1 gives AD, type 0 depends on
        // the platform tier, and any other type gives AN.
        if (Utils.isSpecialStbModel()) {
            s3 = "DL";
        }
        else if (this.config.getProfileType() == 3 || Utils.isLgMiniBox() || Utils.isAftb() || Utils.isLeopardSoc()) {
            s3 = "TV";
        }
        else if (this.config.getProfileType() == 1) {
            s3 = "AD";
        }
        else if (this.config.getProfileType() == 0) {
            if (PlatformLoader.getStatusRecord() == Tier.standard) {
                s3 = "AD";
            }
            else {
                s3 = "AN";
            }
        }
        else {
            s3 = "AN";
        }
        // The result reads IMC<version>_<kind>_D<drm version>_S<flag>, so a TV device ends in
        // "_S0".
        final StringBuilder append2 = append.append(s3).append("_D").append(DrmAgent.getVersion()).append("_S");
        String s4;
        // The flag is 0 for the special STB model and for the same cases that give TV, and 1
        // otherwise.
        if (this.config.getProfileType() == 3 || Utils.isSpecialStbModel() || Utils.isLgMiniBox() || Utils.isAftb() || Utils.isLeopardSoc()) {
            s4 = "0";
        }
        else {
            s4 = "1";
        }
        this.httpHeaders.put("CytetorIMC", AMP.imcHeader = append2.append(s4).toString());
        CytetorLog.debug(AMP.logTag, "kestrel header: " + AMP.imcHeader);
        // Only the text after the first ": " is sent, so "X: abc" gives "abc". Without a usable
        // argument, the static drmHeader is used, and if that is null too, no DRM header is added.
        if (s != null && s.length() != 0 && s.indexOf(": ") != -1) {
            final String substring = s.substring(s.indexOf(": ") + 2);
            this.httpHeaders.put("CytetorDRM", substring);
        }
        else if (AMP.drmHeader != null) {
            this.httpHeaders.put("CytetorDRM", AMP.drmHeader);
        }
        // An empty app argument counts as absent and falls back to the static appName.
        if (s2 != null && s2.length() != 0) {
            this.httpHeaders.put("CytetorApp", s2);
            CytetorLog.debug(AMP.logTag, "app header: " + s2);
        }
        else if (AMP.appName != null) {
            this.httpHeaders.put("CytetorApp", AMP.appName);
            CytetorLog.debug(AMP.logTag, "app header: " + AMP.appName);
        }
        if (this.player != null) {
            String s5 = "UNKNOWN";
            // Player types other than 0 and 3 are reported as UNKNOWN.
            switch (this.player.getPlayerType()) {
                case 0: {
                    s5 = "native-HLS";
                    break;
                }
                case 3: {
                    s5 = "VO-HLS";
                    break;
                }
            }
            this.httpHeaders.put("CytetorPlayer", s5);
            CytetorLog.debug(AMP.logTag, "kestrel player: " + s5);
            final String sTSToken = this.player.getSTSToken();
            // A null, empty or whitespace-only token adds no header.
            if (sTSToken != null && sTSToken.trim().length() > 0) {
                this.httpHeaders.put("CytetorSTSToken", sTSToken);
                CytetorLog.debug(AMP.logTag, "STS token header added");
            }
        }
    }
}
