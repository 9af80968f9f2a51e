/*
 * Collects ads for a main media roll and splices them into it at their marker offsets. fetchAd
 * walks the markers and starts VAST request tasks and roll call tasks. Their results arrive
 * through onAmpTransactionNotification, which parses and checks each ad and stores it, and for a
 * VAST answer requests the ad ids it lists. Two pending counters track outstanding answers, and
 * checkIfAdsComplete adds the ads once and refreshes the listener. cleanUp stops every task and
 * turns later calls into no-ops. The static helpers for tag extraction, byte search, AES, HMAC and
 * padding do not touch instance state.
 */
package com.cytetor;

import com.cytetor.android.imc.IMCConf;
import com.cytetor.drm.common.Constants;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AdsController implements MediaPlayerController {

    // Set once fetchAd has gone through all markers
    private boolean fetched;
    // Markers whose ads are being fetched
    private ArrayList pendingAds;
    /**
     * Every roll call task started by addAd, kept so cleanUp can stop and join it.
     */
    private ArrayList rollCallTasks;
    /**
     * Every VAST request task started by fetchAd, kept for cleanUp.
     */
    private ArrayList vastTasks;
    /**
     * Set first in cleanUp. Once it is true, fetchAd, addAd, checkIfAdsComplete and the
     * transaction callback all return early.
     */
    private boolean cleaningUp;
    // Set once the loaded ads have been added to the main media
    private boolean adsAdded;
    // Parsed ad roll responses by ad id
    private Hashtable loadedAds;
    // Ad ids of each VAST response by marker target
    private Hashtable vastResponses;
    // Number of ads that may still be requested
    private int adAllowance;

    // Ids of the ads a roll call was started for
    private ArrayList requestedAds;
    /**
     * VAST requests not yet answered. fetchAd raises it, and each ADS_VAST callback lowers it
     * once, whatever the outcome.
     */
    private Integer pendingVastCount;
    /**
     * Roll calls not yet answered. addAd raises it, and each ROLL_CALL callback lowers it once, on
     * success or failure.
     */
    private Integer pendingRollCount;

    private IMCConf imcConf;
    private int sequence;
    private DrmAgent contentSource;
    private int mediaType;
    private RollResponse mainMedia;

    private String contentId;

    private String logTag;
    /**
     * Handed to every VAST task, so it must be assigned before fetchAd runs.
     */
    AdConfig adConfig;
    /**
     * Receives refresh, error pairs and parsed VAST state. fetchAd and the callbacks call it
     * directly, so it must be set before fetchAd.
     */
    MediaPlayerController listener;
    private Location2 playerInfo;

    public AdsController(RollResponse roll, DrmAgent source,
                         IMCConf conf, String cid, int seq, int mediaType, Location2 playerInfo){

        // The tag carries the id of the thread that built the controller, not of whichever thread
        // logs later.
        this.logTag = "AdsController-Thread:" + Thread.currentThread().getId();
        this.mainMedia = roll;
        this.contentSource = source;
        this.imcConf = conf;
        this.mediaType = mediaType;
        this.contentId = cid;
        this.sequence = seq;
        this.playerInfo = playerInfo;

        this.pendingAds = new ArrayList();
        this.rollCallTasks = new ArrayList();
        this.vastTasks = new ArrayList();

        this.loadedAds = new Hashtable();
        this.vastResponses = new Hashtable();
        this.requestedAds = new ArrayList();
        // Without DRM state the allowance is -1. fetchAd acts only on a positive allowance, so it
        // then starts no requests and instead calls listener.refresh for each VAST or
        // AD_CYTETOR_CHOP marker.
        if(source.state == null){
            this.adAllowance = -1;
        }else{
            // Otherwise the allowance is the frameRate value of the MediaRights entry stored under
            // currentContentId.
            this.adAllowance = ((MediaRights) source.state.entries.get(source.currentContentId)).frameRate;
        }
        CytetorLog.debug(this.logTag, "ads allowance "+this.adAllowance);
        this.pendingVastCount = 0;
        this.pendingRollCount = 0;
    }

    /**
     * Maps five small integers to one flat index. color steps by 72, bg by 18, style by 2 and
     * inTime by 1 (counted from 1), plus 8 for size 2 or 16 for size 3. For color 1, bg 2, size 2,
     * style 1 and inTime 1 the result is 8 + 72 + 36 + 2 + 0 = 118.
     */
    public static int computeIndex(int color, int bg, int size, int style, int inTime) {
        int sizeOffset = 0;
        // Style is forced to 0 when color is 9, or when size is 3 with a positive style. With size
        // 3, the inputs above give 16 + 72 + 36 + 0 + 0 = 124.
        if ((style > 0 && size == 3) || color == 9) {
            style = 0;
        }
        switch (size - 1) {
            case 1:
                sizeOffset = 8;
                break;
            case 2:
                sizeOffset = 16;
                break;
            default:
                break;
        }
        return sizeOffset + (color * 72 + bg * 18) + style * 2 + (inTime - 1);
    }
    /**
     * Returns the first position at or after startIndex where the whole pattern occurs in arr. It
     * returns -1 if either array is empty, the pattern is longer than arr, or startIndex leaves no
     * room for it. For arr {1,2,3,2,3}, pattern {2,3} and startIndex 2, the scan fails at 2 and
     * matches at 3. startIndex must not be negative, since it is used directly as an array index.
     */
    public static int indexOfBytes(byte[] arr, byte[] pattern, int startIndex) {
        int retIndex = -1;

        if ((arr.length > 0) && (pattern.length > 0) && (startIndex <= (arr.length - pattern.length)) && (arr.length >= pattern.length)) {
            // The bound arr.length - pattern.length keeps arr[i+j] inside the array for every j of
            // the pattern.
            for (int i = startIndex; i <= (arr.length - pattern.length); i++) {
                if (arr[i] == pattern[0]) {

                    //found a match from start. check the rest
                    if (arr.length>1) {
                        boolean foundIt = true;
                        for (int j = 1; j <= (pattern.length - 1); j++) {
                            if (arr[i+j] != pattern[j]) {
                                foundIt = false;
                                break;
                            }
                        }
                        if (foundIt) {
                            retIndex = i;
                            break;
                        }
                    } else {
                        retIndex = i;
                        break;
                    }

                }
            }
        }

        return retIndex;
    }
    /**
     * Finds the first element with the given name, searching without regard to case. It returns
     * the inner text, or with includeTags the whole span from the opening '<' to the closing '>'.
     * It returns null if either tag is missing or an argument is null. For data "<a><b
     * x='1'>hi</b></a>" and element "b" it returns "hi", or "<b x='1'>hi</b>" with tags.
     */
    public static String extractElement(String data, String element, boolean includeTags) {

        // 0 is first start index
        // 1 is first end index
        // 2 is second start index
        // 3 is second end index
        int[] foundIdx = {-1, -1, -1, -1};

        if ((data != null) && (element != null)) {
            String dataToUse = data.toLowerCase();
            String elementName = element.toLowerCase();

            String fullStart = makeTag(elementName, false);
            String fullEnd = makeTag("/" + elementName, false);

            int startIdx = dataToUse.indexOf(fullStart);
            // endIdx is kept relative to startIdx and points at the '>' that closes the start tag;
            // for a plain "<b>" that is offset 2.
            int endIdx = (startIdx >= 0) ? (fullStart.length() - 1) : -1;
            // check if there is a tag without assignment
            if (startIdx < 0) {
                // didn't find start tag using simple search so looking for a start tag with assignment or broken tag
                startIdx = dataToUse.indexOf(makeTag(elementName, true));
                if (startIdx >= 0) {
                    // found a start tag so find its end
                    String tmpFind = dataToUse.substring(startIdx + 1);
                    int tmpIdx = tmpFind.indexOf(">");
                    if (tmpIdx >= 0) {
                        int nextIdx = tmpFind.indexOf("<");
                        // Rejects a start tag whose '>' comes after a later '<', as in "<b<c>".
                        // endIdx then stays -1 and nothing is returned.
                        if ((nextIdx <= 0) || (nextIdx > tmpIdx)) {
                            // definitely found the end of the start
                            endIdx = tmpIdx + 1;
                        }
                    }
                }
            }
            // check if the tags were found
            if ((startIdx >= 0) && (endIdx >= 0)) {
                foundIdx[0] = startIdx;
                foundIdx[1] = startIdx + endIdx;
                // The closing tag is searched for only after the start tag, so a closing tag
                // earlier in the text is ignored.
                int contStartIdx = dataToUse.indexOf(fullEnd, startIdx + endIdx);
                if (contStartIdx >= 0) {
                    foundIdx[2] = contStartIdx;
                    foundIdx[3] = contStartIdx + fullEnd.length() - 1;
                }
            }
        }

        // return the correct string
        String retVal = null;
        // Positions come from the lowercased copy but are cut from the original data, so the
        // returned text keeps its case.
        if ((foundIdx[0] >= 0) && (foundIdx[2] >= 0)) {
            String tmp;
            if (includeTags) {
                tmp = data.substring(0, foundIdx[3] + 1);
                tmp = tmp.substring(foundIdx[0]);
            } else {
                tmp = data.substring(0, foundIdx[2]);
                tmp = tmp.substring(foundIdx[1] + 1);
            }
            retVal = tmp;
        }
        return retVal;
    }
    /**
     * With startTag true it returns the open prefix "<name", used to match tags with attributes;
     * with false it returns the complete "<name>". A null name is treated as empty.
     */
    private static String makeTag(String name, boolean startTag) {
        String ret = (name == null) ? "" : name;
        return (startTag) ? ("<" + ret) : ("<" + ret + ">");
    }
    /**
     * Encrypts or decrypts with AES in CBC mode with PKCS5 padding. Encryption takes the bytes of
     * data in the platform default charset and returns the ciphertext passed through
     * Base64Util.encode. Any cryptType other than Constants.ENCRYPT is treated as decryption,
     * which first decodes data with Base64Util. Any of the caught crypto exceptions, such as a
     * wrong key length or bad padding, yields an empty string rather than an error.
     */
    public static String aesCrypt(String data, byte[] rawKey, byte[] rawIv, String cryptType) {
        if ((!cryptType.equals(Constants.ENCRYPT)) || (!cryptType.equals(Constants.DECRYPT))) {
            Exception e = new Exception("Unknown Crypto Operation [" + cryptType + "]");
        }

        String retVal = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(rawKey, "AES");
            IvParameterSpec iv = new IvParameterSpec(rawIv);
            if (cryptType.equals(Constants.ENCRYPT)) {
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                byte[] encrypted = cipher.doFinal(data.getBytes());
                retVal = new String(Base64Util.encode(encrypted));
            } else {
                byte[] rawData = Base64Util.decode(data.getBytes());
                cipher.init(Cipher.DECRYPT_MODE, key, iv);
                retVal = new String(cipher.doFinal(rawData));
            }
        } catch (NoSuchAlgorithmException e) {
        } catch (NoSuchPaddingException e) {
        } catch (InvalidKeyException e) {
        } catch (InvalidAlgorithmParameterException e) {
        } catch (BadPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        }
        return retVal;
    }

    /**
     * Computes an HMAC over data with SHA-256 and a 64-byte block: the hash of (key XOR 0x5c)
     * followed by the hash of (key XOR 0x36) followed by data. Returns null if key or data is null
     * or SHA-256 is unavailable.
     */
    public static byte[] hmacSha256(byte[] key, byte[] data) {
        byte[] retVal = null;

        if ((key != null) && (data != null)) {
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {

            }
            if (digest != null) {
                byte[] newKey = null;
                final int hashBlockSize = 64;
                byte[] oPad = new byte[hashBlockSize];
                byte[] iPad = new byte[hashBlockSize];

                if (key.length > hashBlockSize) {
                    // a long key is hashed and then zero padded to the block size
                    byte[] hashedKey = digest.digest(key);
                    newKey = new byte[hashBlockSize];
                    System.arraycopy(hashedKey, 0, newKey, 0, hashedKey.length);
                } else {
                    newKey = new byte[hashBlockSize];
                    // A key of up to 64 bytes is copied as is, and the rest of the block stays
                    // zero.
                    System.arraycopy(key, 0, newKey, 0, key.length);
                }
                for (int i = 0; i < hashBlockSize; i++) {
                    oPad[i] = (byte) (newKey[i] ^ 0x5c);
                    iPad[i] = (byte) (newKey[i] ^ 0x36);
                }
                // digest(data) finishes and resets the digest, so the outer pass that follows
                // starts from an empty state.
                digest.update(iPad);
                byte[] iHash = digest.digest(data);

                digest.update(oPad);
                retVal = digest.digest(iHash);
            }
        }

        return retVal;
    }
    /**
     * Returns the bytes from the first startBytes at or after startIndex up to, but not including,
     * whichever comes first: the next startBytes or the next endBytes. Returns null if startBytes
     * is not found. For arr "AxxBAyy", start "A", end "B" and startIndex 0, the next start is at 4
     * and the end at 3, so it returns "Axx".
     */
    public static byte[] extractBetween(byte[] arr, byte[] startBytes, byte[] endBytes, int startIndex) {
        byte[] retVal = null;

        int firstIdx = indexOfBytes(arr, startBytes, startIndex);
        int secondStartIdx = -1;
        int secondEndIdx = -1;
        int length = -1;
        if (firstIdx >= 0) {
            secondStartIdx = indexOfBytes(arr, startBytes, firstIdx + startBytes.length);
            secondEndIdx = indexOfBytes(arr, endBytes, firstIdx + startBytes.length);

            // When only one of the two markers follows, the missing one is set to arr.length so
            // that Math.min picks the one found.
            if ((secondStartIdx == -1) && (secondEndIdx >= 0)) {
                secondStartIdx = arr.length;
            } else if ((secondEndIdx == -1) && (secondStartIdx >= 0)) {
                secondEndIdx = arr.length;
            }

            length = Math.min(secondStartIdx, secondEndIdx);

            if (length >= 0) {
                retVal = new byte[length - firstIdx];

                System.arraycopy(arr, firstIdx, retVal, 0, length - firstIdx);
            } else {
                retVal = new byte[arr.length - firstIdx];
                System.arraycopy(arr, firstIdx, retVal, 0, arr.length - firstIdx);
            }
        }

        return retVal;
    }
    /**
     * Splices the loaded ads into the main media once. This happens when fetchAd has finished and
     * no VAST or roll call answer is outstanding, or, for media type 3, as soon as the allowance
     * is used up even if requests are still pending. Markers are walked in the order fetchAd
     * queued them. Ads whose roll call failed or was rejected are absent from loadedAds and are
     * skipped.
     */
    private synchronized void checkIfAdsComplete() {
        if(this.cleaningUp){
            CytetorLog.debug(this.logTag,"ignore checkIfAdsComplete - cleaning state");
            return;
        }

        if(!this.adsAdded && ((this.fetched && (this.pendingVastCount <= 0)
                && (this.pendingRollCount <= 0)) || (this.mediaType == 3 && this.adAllowance <= 0))){
            // Set before the work, so later callbacks that call this again do not add the ads a
            // second time.
            this.adsAdded = true;
            for(Iterator iter = this.pendingAds.iterator(); iter.hasNext();){
                AdSlot e = (AdSlot) iter.next();
                String type = e.type;
                if(type.equalsIgnoreCase("AD_VAST_CHOP")){
                    // VAST responses are keyed by the marker's data, the same string the VAST task
                    // was started with.
                    ArrayList vastResponse = (ArrayList) this.vastResponses.get(e.data);
                    if(vastResponse != null){
                        for(Iterator vIter = vastResponse.iterator(); vIter.hasNext();){
                            String adId = (String) vIter.next();
                            RollResponse ad = (RollResponse) this.loadedAds.get(adId);
                            if(ad != null){
                                CytetorLog.debug(this.logTag,"adding ads "+adId);
                                this.mainMedia.addChildRoll(ad);
                                // Each ad from one VAST response is added with the same marker
                                // offset, so a response listing two loaded ads adds two child
                                // rolls at one offset.
                                this.mainMedia.addAdOffset(e.startOffset);
                            }
                        }
                    }
                }else if(type.equalsIgnoreCase("AD_CYTETOR_CHOP")){
                    RollResponse ad = (RollResponse) this.loadedAds.get(e.data);
                    if(ad != null){
                        CytetorLog.debug(this.logTag,"adding ads "+e.data);
                        this.mainMedia.addChildRoll(ad);
                        this.mainMedia.addAdOffset(e.startOffset);
                    }
                }
            }
            // Every parsed ad, including ones placed at no marker, is exposed through params
            // before the listener is told to refresh.
            this.mainMedia.params = this.loadedAds;
            this.listener.refresh();
        }
    }
    /**
     * Returns "<tag>data</tag>", with null data giving an empty body; wrapElement("id", "7") gives
     * "<id>7</id>".
     */
    public static String wrapElement(String tag, String data) {
        String useData = (data == null ? "" : data);
        return makeTag(tag, false) + useData + makeTag("/" + tag, false);
    }
    // Strips block padding; returns null if the padding bytes are inconsistent
    public static byte[] removePadding(byte[] inputData) {
        byte[] retVal = null;
        // Only a non-empty input whose length is a multiple of 16 is considered; anything else
        // gives null.
        if ((inputData != null) && (inputData.length > 0) && ((inputData.length % 16) == 0)) {
            int dataLen = inputData.length - 1;
            // The last byte gives the pad length. For 16 bytes ending in four 0x04 bytes, startIdx
            // is 12, bytes 14 down to 12 are checked to equal 4, and the first 12 bytes are
            // returned.
            int endPad = inputData[dataLen];
            int startIdx = inputData.length - endPad;

            while (dataLen >= 0) {
                --dataLen;
                if ((dataLen < 0) || (dataLen < startIdx)) {
                    retVal = new byte[dataLen + 1];
                    System.arraycopy(inputData, 0, retVal, 0, retVal.length);
                    break;
                }
                if (inputData[dataLen] != endPad) {
                    break;
                }
            }
        }

        return retVal;
    }
    /**
     * Starts one roll call for an ad id and counts it against the allowance. Each call uses one
     * unit, even for an id already requested, and once the allowance reaches 0 further ids are
     * dropped. With allowance 2 and a VAST response of three ids, the third is skipped. A negative
     * allowance only moves further from 0 here, so it does not limit requests.
     */
    private synchronized void addAd(String id){
        if(this.cleaningUp){
            CytetorLog.debug(this.logTag,"ignore addAds - in cleaning state");
            return;
        }

        if(this.adAllowance == 0){
            CytetorLog.debug(this.logTag,"reached ads allowance. stop adding ads to list");
            return;
        }
        if(!this.requestedAds.contains(id)){
            this.requestedAds.add(id);
            CytetorLog.debug(this.logTag," roll call for ad "+id);
            // The ROLL_CALL callback reads meta as this same ad id.
            RollCallTask rollLite = new RollCallTask(this.imcConf,this.contentSource,null,this.sequence,id,this.mediaType,this.contentId);
            this.rollCallTasks.add(rollLite);
            rollLite.setListener(this);
            rollLite.start();
            // The count rises while this method still holds the object lock. A quick callback
            // lowers it inside synchronized(this), so it cannot run its decrement first.
            synchronized(this.pendingRollCount){
                this.pendingRollCount++;
            }
        }else{
            CytetorLog.debug(this.logTag,"already fetching "+id);
        }
        this.adAllowance--;
    }

    // Starts VAST requests and roll calls for the ad markers of the main media.
    public final synchronized void fetchAd(){
        if(this.cleaningUp){
            CytetorLog.debug(this.logTag,"ignore fetchAd - in cleaning state");
            return;
        }

        // Clearing the queue and the added flag lets a later fetchAd place ads again. loadedAds
        // and requestedAds are kept, so ids already requested are not called again.
        this.pendingAds.clear();
        this.adsAdded = false;

        for(Iterator iter = this.mainMedia.getMarkers().iterator(); iter.hasNext();){
            AdSlot e = (AdSlot) iter.next();
            String type = e.type;
            // These two marker types are neither requested nor queued, so checkIfAdsComplete never
            // fills them.
            if(type.equalsIgnoreCase("AD_YUME_CHOP") || type.equalsIgnoreCase("AD_SCTE130_CHOP")){
                continue;
            }
            if(type.equalsIgnoreCase("AD_VAST_CHOP")){
                if(this.adAllowance > 0){
                    VastRequestTask vastTask = new VastRequestTask(e.data,RequestType.ADS_VAST,this.imcConf,this.contentSource,this.sequence,this.mainMedia.getName(), this.playerInfo);
                    // Duration and offset are sent only for media that is not live; live requests
                    // leave them unset.
                    if(!this.mainMedia.isLive()) {
                        vastTask.duration = Integer.toString(e.duration);
                        vastTask.offset = Integer.toString(e.startOffset);
                    }
                    vastTask.adConfig = this.adConfig;
                    this.vastTasks.add(vastTask);
                    vastTask.setListener(this);
                    vastTask.start();
                    // Only markers that got a request are queued, so checkIfAdsComplete visits
                    // just those.
                    this.pendingAds.add(e);
                    synchronized(this.pendingVastCount){
                        this.pendingVastCount++;
                    }
                }else{
                    // With no allowance left, the marker is skipped and the listener is refreshed,
                    // once per such marker.
                    this.listener.refresh();
                }
            }else if(type.equalsIgnoreCase("AD_CYTETOR_CHOP")){
                if(this.adAllowance > 0){
                    addAd(e.data);
                    this.pendingAds.add(e);
                }else{
                    this.listener.refresh();
                }
            }
        }
        // Set last while the lock is held. Callbacks that finish earlier wait on the lock in their
        // synchronized steps, so the completion check sees every marker counted.
        this.fetched = true;
    }

    /**
     * Sets cleaningUp first so callbacks and later calls become no-ops. It then stops and joins
     * every VAST and roll call task through Utils.stopAndJoin and drops the marker queue.
     * cleaningUp is never reset, so fetchAd returns at once afterwards.
     */
    public final synchronized void cleanUp(){
        this.cleaningUp = true;
        for(Iterator vt = this.vastTasks.iterator(); vt.hasNext();){
            Utils.stopAndJoin((VastRequestTask) vt.next());
        }
        for(Iterator rc = this.rollCallTasks.iterator(); rc.hasNext();){
            Utils.stopAndJoin((RollCallTask) rc.next());
        }
        if(this.pendingAds != null){
            this.pendingAds.clear();
            this.pendingAds = null;
        }
    }

    @Override
    public final String getMainMediaUid(){
        return this.mainMedia != null ? this.mainMedia.getName() : "";
    }

    /**
     * Receives each finished VAST request or roll call. Every answer, successful or not, lowers
     * its pending count and re-runs the completion check, so one failed ad does not hold back the
     * others.
     */
    @Override
    public final void onAmpTransactionNotification(RequestType requestType, int statusCode, String message, String result, Object meta) {
        if(this.cleaningUp){
            CytetorLog.debug(this.logTag,"ignore onAmpTransactionNotification - in cleaning state");
            return;
        }

        switch(requestType){
            case ROLL_CALL:
                String adId = (String) meta;
                if(statusCode == 0){
                    // Bandwidth limits come from IMCConf when positive. Otherwise they come from
                    // the height (max) and width (min) fields of the current MediaRights entry, or
                    // are -1 without DRM state.
                    int max = (this.imcConf.getMaxBandwidth() <= 0) ? (this.contentSource.state == null ? -1 : ((MediaRights) this.contentSource.state.entries.get(this.contentSource.currentContentId)).height) : this.imcConf.getMaxBandwidth();
                    int min = (this.imcConf.getMinBandwidth() <= 0) ?  (this.contentSource.state == null ? -1 : ((MediaRights) this.contentSource.state.entries.get(this.contentSource.currentContentId)).width) : this.imcConf.getMinBandwidth();
                    RollResponse ad = new RollResponse(adId, this.mediaType, result, min, max, true);
                    if (this.mediaType == 1){
                        // For media type 1, the target time depends on the configured max file
                        // size. It is -1 when that size is 0, the MediaRights fileSize (or -1
                        // without state) when it is negative, and the configured value when it is
                        // positive.
                        long tt = (this.imcConf.getMaxFilesize() == 0) ? -1 : (this.imcConf.getMaxFilesize() < 0) ? (this.contentSource.state == null ? -1 : ((MediaRights) this.contentSource.state.entries.get(this.contentSource.currentContentId)).fileSize) : this.imcConf.getMaxFilesize();
                        ad.setTargetTime(tt);
                    }
                    // The ad counts as enabled only when the content source holds a key for it
                    // under its stream type.
                    ad.enabled = this.contentSource.getKeyForMedia(adId, Utils.streamTypeOf(ad.selectionMode)) != null;
                    CytetorLog.debug(this.logTag,adId+" isEncrypted: "+ad.enabled);
                    try{
                        ad.parse();

                        // To avoid playing mismatching bitrate ads
                        if (this.mainMedia.hasAudioTracks() != ad.hasAudioTracks()) {
                            CytetorLog.error(this.logTag, "mismatch of ad and main media audio. " + adId);
                            this.listener.setStringPair(adId, "mismatch of ad and main media audio ");
                        } else if (this.mainMedia.hasSubtitles() != ad.hasSubtitles()) {
                            CytetorLog.error(this.logTag, "mismatch of ad and main media subtitle. " + adId);
                            this.listener.setStringPair(adId, "mismatch of ad and main media subtitle");
                        } else if((((AdSegment) ad.getRates().get(0)).bitrate == 0) == (((AdSegment) this.mainMedia.getRates().get(0)).bitrate == 0)) {
                            // Only an ad passing all three checks gets the CDN base URL and enters
                            // loadedAds. Rejected ones are reported through setStringPair and left
                            // out.
                            String prefix = this.imcConf.getCdnUrl();
                            ad.cdns.baseUrl = prefix;
                            this.loadedAds.put(adId,ad);

                        } else {
                            CytetorLog.error(this.logTag, "mismatch of ad and main media bit rates " + adId);
                            this.listener.setStringPair(adId, "mismatch of ad and main media bit rates");
                        }
                    } catch (ManifestException e) {
                        CytetorLog.error(this.logTag, "parsing ad roll response failed " + Utils.stackTraceOf(e));
                        this.listener.setStringPair(adId, "parsing ad roll response failed ");
                    }catch (Exception e){
                        CytetorLog.error(this.logTag, "parsing ad roll response failed " + Utils.stackTraceOf(e));
                        this.listener.setStringPair(adId, "parsing ad roll response failed ");
                    }
                }else{
                    CytetorLog.error(this.logTag,adId+" ad roll call returned error "+statusCode);
                    this.listener.setStringPair(adId, statusCode+" ads roll call failed "+message);
                }
                // The count is lowered after the ad is stored, so the completion check below
                // already sees it.
                synchronized(this){
                    this.pendingRollCount--;
                }
                this.checkIfAdsComplete();
                break;
            case ADS_VAST:
                if(statusCode == 0){
                    VastParser xml  = new VastParser(result);
                    boolean parsed = true;

                    try {
                        xml.parse();
                    } catch (Exception e) {
                        CytetorLog.error(this.logTag, "failed to parse vast response " + Utils.stackTraceOf(e));
                        this.listener.setStringPair((String) meta, " parsing vast response failed ");
                        parsed = false;
                    }

                    if (parsed) {
                        ArrayList adIds = xml.adIds;
                        // meta becomes the key that checkIfAdsComplete later looks up with the
                        // marker's data.
                        this.vastResponses.put((String) meta,adIds);
                        for(Iterator ad = adIds.iterator(); ad.hasNext();){
                            String aid = (String) ad.next();
                            // Each ad id is mapped to its VAST parser in the main media's lookup
                            // table, then requested through addAd, which may drop it when the
                            // allowance is spent.
                            this.mainMedia.lookup.put(aid,xml);
                            this.addAd(aid);
                        }
                        this.listener.setStateHandler(result,xml);
                    }
                }else{
                    CytetorLog.error(this.logTag,meta+" ad vast call returned error "+statusCode);
                    this.listener.setStringPair((String) meta, statusCode+" vast request failed "+message);
                }
                // addAd has already raised the roll call count for this response's ads. Lowering
                // the VAST count here therefore cannot make the completion check fire before those
                // ads arrive.
                synchronized(this){
                    this.pendingVastCount--;
                }
                this.checkIfAdsComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public final int getPlayerType() {
        // Returns 0 when no listener is set.
        return this.listener == null ? 0 : this.listener.getPlayerType();
    }

    @Override
    public final String getSTSToken() {
        // Returns an empty string when no listener is set.
        return this.listener == null ? "" : this.listener.getSTSToken();
    }
}
