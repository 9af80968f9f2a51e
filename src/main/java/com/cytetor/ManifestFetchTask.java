package com.cytetor;

/**
 * The play-ready step of a session, on its own thread: DRM rights for the media are acquired, the
 * master playlist is built once through the manifest manager to make sure the stream is there,
 * the default subtitle is selected when subtitles are to be (re)loaded, and then the app hears
 * onPlayReady. A failure is reported as an error; an interrupt (cleanup) ends the task quietly.
 */
final class ManifestFetchTask implements Runnable {
    private PlayerListener owner;
    private boolean reloadSubs;

    ManifestFetchTask(PlayerListener owner, boolean reloadSubs) {
        this.owner = owner;
        this.reloadSubs = reloadSubs;
    }

    @Override
    public final void run() {
        if (owner.isCleaningOrDone() || owner.media == null || owner.manifest == null) {
            return;
        }
        if (!owner.playDrma(owner.media.getName())) {
            // playDrma has reported the error
            return;
        }
        byte[] master = null;
        try {
            master = owner.manifest.getBytesAt(owner.proxyPort);
        } catch (java.io.UnsupportedEncodingException e) {
            Logger2.error(PlayerManagerBase.logTag, "master playlist encoding failed " + e.getMessage());
        }
        if (Thread.currentThread().isInterrupted() || owner.isCleaningOrDone()) {
            return;
        }
        if (master == null || master.length == 0) {
            owner.reportError(100, "failed to get master manifest");
            return;
        }
        if (reloadSubs) {
            owner.onFetchingVariantManifest();
        }
        Logger2.debug(PlayerManagerBase.logTag, "manifest ready, inform app");
        owner.listener.onPlayReady();
    }
}
