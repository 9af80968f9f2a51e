/*
 * Fetches the content key for the next sequence number ahead of need. onDrmKeyFound starts a
 * background AdVastLoader for seq + 1 unless that key is already held or already scheduled, and
 * replaces any earlier loader. onDrmKeyNotFound stops the background loader, fetches the missing
 * key synchronously with retries, then schedules the next one. currentSeq and previousSeq track
 * what was last scheduled. keyCallback must be set before either call, since it is handed to each
 * loader.
 */
package com.cytetor;

import com.cytetor.android.imc.IMCConf;

public final class DrmKeyManager {
    /**
     * Sequence last scheduled for prefetch, -1 when none. onDrmKeyFound uses it to avoid
     * scheduling the same sequence twice.
     */
    public  int currentSeq;

    private IMCConf imcConf;
    private DrmAgent contentSource;
    private int profileIndex;
    private RollResponse mediaItem;
    private String mediaId;
    private int rolliteFlags;
    /**
     * Sequence of the previous prefetch, compared with the next one to decide whether the loader
     * is delayed.
     */
    private int previousSeq;
    private final String logTag;
    private AdVastLoader rolliteThread;
    
    public PlayerListener keyCallback;


    public DrmKeyManager(IMCConf imcConf, DrmAgent contentSource, int profileIndex,
                         RollResponse mediaItem, String mediaId, int rolliteFlag) {
        this.imcConf = imcConf;
        this.contentSource = contentSource;
        this.profileIndex = profileIndex;
        this.mediaItem = mediaItem;
        this.mediaId = mediaId;
        this.previousSeq = -1;
        this.currentSeq = -1;
        this.rolliteFlags = rolliteFlag;
        this.logTag = "ManagerKey-Thread:"+Thread.currentThread().getId();
    }

    public final void cleanUpRolliteThread() {
        CytetorLog.info(this.logTag, "cleanUpRolliteThread is called");
        // Resetting currentSeq lets the next onDrmKeyFound schedule a prefetch even for the
        // sequence just cancelled.
        this.currentSeq = -1;
        if(this.rolliteThread != null) {
            this.rolliteThread.cancelled = true;
            this.rolliteThread.interrupt();
            try {
                this.rolliteThread.join();
            } catch (InterruptedException e) {
                CytetorLog.info(this.logTag, "rolliteThread join is interrupted");
            }
            // The reference is dropped even if the join was interrupted.
            this.rolliteThread = null;
        }
    }

    public final void onDrmKeyFound(int seq){
        CytetorLog.debug(this.logTag,"onDRMKeyFound is called, seq = "+seq);
        int	nextSeq	= seq+1;

        byte[] k = this.contentSource.getContentKey(new Integer(nextSeq).toString()); 
        if(k != null && k.length != 0) {
            CytetorLog.debug(this.logTag,"onDRMKeyFound is called, next key was retrived already");
            return;
        }

        // check whether rollite for nextSeq is already scheduled
        if(nextSeq == this.currentSeq) {
            CytetorLog.debug(this.logTag,"rollite was already scheduled for nextSeq = " + nextSeq);
            return;
        }
        this.currentSeq = nextSeq;

        // The old loader is only flagged and interrupted here, not joined, so it may still be
        // finishing while the new one starts.
        if(this.rolliteThread != null) {
            this.rolliteThread.cancelled = true;
            this.rolliteThread.interrupt();
        }

        int vastEntryIndex = this.profileIndex;

        // start a new rollite thread
        CytetorLog.info(this.logTag,"startRolliteThread is called for seq: "+nextSeq);
        this.rolliteThread = new AdVastLoader(this.imcConf,this.contentSource,vastEntryIndex,this.mediaItem,this.mediaId,this.rolliteFlags);
                
        // set parameter
        boolean doDelay = false;

        // Consecutive requests are delayed. With previousSeq 4 and nextSeq 5 the gap is 1 and the
        // loader is delayed, while a jump to nextSeq 10 is not. The first prefetch, with
        // previousSeq -1, is not delayed.
        if ((this.previousSeq >= 0) && (Math.abs(nextSeq - this.previousSeq) <= 1)) {
            doDelay = true;
        } else {
            CytetorLog.debug(this.logTag,"keySeqPrevious = "+this.previousSeq+" , nextSeq = "+nextSeq+", no delay");
        }

        if(doDelay) {
            this.rolliteThread.delayed = true;
        }

        this.previousSeq = nextSeq;
        this.rolliteThread.seq = nextSeq;

        // register callback
        this.rolliteThread.setListener(this.keyCallback);
                
        // start a new rollite thread
        this.rolliteThread.start();
    }

    public final int onDrmKeyNotFound(int seq){
        CytetorLog.debug(this.logTag,"onDRMKeyNotFound is called. seq = "+seq);
        int retVal	= 0;

        // clean up other thread
        this.cleanUpRolliteThread();

        CytetorLog.debug(this.logTag,"execute on demand RollLite");
        int vastEntryIndex	= this.profileIndex;
        // Blocks the caller. fetchKey runs on this thread, and each failure waits 2000 ms before
        // the next try, ending only on success or interruption.
        int timeout	= 2000;
        AdVastLoader rolliteThreadTmp = new AdVastLoader(this.imcConf,this.contentSource,vastEntryIndex,this.mediaItem,this.mediaId,this.rolliteFlags);
        rolliteThreadTmp.setListener(this.keyCallback);

        // keep trying to retrieve the key until it succeeds or the wait is interrupted
        int	miniResult	= rolliteThreadTmp.fetchKey(seq);
        while(miniResult != 0) {
            try {
                Thread.sleep(timeout);
            } catch (InterruptedException e) {
                CytetorLog.debug(this.logTag,"on demand rollite is interrupted");
                break;
            }
            miniResult = rolliteThreadTmp.fetchKey(seq);
        }
        // A nonzero result means the wait was interrupted before a key arrived. On success, the
        // key for seq + 1 is scheduled as well.
        retVal	= miniResult;
        if(retVal == 0) {
            this.onDrmKeyFound(seq);
        }

        CytetorLog.debug(this.logTag,"onDRMKeyNotFound exits");
        return retVal;
    }
}
