/*
 * Extends the generic master builder to serve local HLS media playlists and to track which live
 * program is playing. getBytesAt renders the master and then resets three caches of remote media
 * playlists, with one slot per master stream, subtitle track and audio track. getBytesRange fills
 * a slot on first request, or on every request in selection mode 3. It also records programOffset
 * from the first segment's wall-clock time and rewrites segment URIs to 127.0.0.1. buildUrl maps a
 * requested segment back to its remote URL through the same caches. The program methods read the
 * cached video playlist at initialRate and compare positions shifted by programOffset with program
 * start times.
 */
package com.cytetor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

/*
 * Hls Implementation to create local Master and local Variant Playlist
 */
public final class ManifestManagerGenericHls extends ManifestManagerGeneric
{

    /************************************************************************
     * Instance Members
     ***********************************************************************/
    /** The tag to use for all logging */
    private String logTag;
    /**
     * Cached remote subtitle playlists, indexed by position in getSubtitleTracks. getBytesAt
     * replaces the array only when the master has subtitle tracks.
     */
    private MediaManifest[] subtitleManifests;
    /**
     * Cached remote audio playlists, indexed by position in getAudioTracks. getBytesAt replaces
     * the array only when the master has audio tracks.
     */
    private MediaManifest[] audioManifests;
    /**
     * Cached remote video playlists, indexed by position in getStreams, the same index passed to
     * getVariantPlaylistUrl. Every slot is reset to null on each getBytesAt call.
     */
    private MediaManifest[] videoManifests;
    /*
     *  Set while playback is in the previous program
     */
    private boolean inPreviousProgram;

    /************************************************************************
     * Constructor
     ***********************************************************************/

    public ManifestManagerGenericHls()
    {
    }

    public ManifestManagerGenericHls(RollResponse response, String owner, int port, int adjRates)
    {
        super(response, owner, port, adjRates);

        // Allocate a logging tag, for this task that includes the thread ID
        logTag = "ManifestManagerGenericHLS " + Thread.currentThread().getId();
        // -1 marks the program offset as unknown. getBytesRange sets it from the first playlist
        // served, and getTimedTextAt returns null until then.
        programOffset = -1;
    }

    /**
     * Always returns null.
     */
    @Override
    public final MediaItem createItem(int num, String segUri, int mediaDuration, int offset, int keyDuration, int iv, HlsResourceType type)
    {
        return null;
    }

    @Override
    public final String buildUrl(int segNum, String segUri, String physicalSegNumber,
            int actualRateIndex, int offset, int logicalSegNumber, HlsResourceType type)
    {
        CytetorLog.debug(logTag, "getRemoteSegmentUri called with logical "+ logicalSegNumber + " physical "+ physicalSegNumber +" rateIndex "+ actualRateIndex + " type "+type);

        //query the cache for that particular variant manifest
        MediaManifest varMnfst = null;

        // The playlist is taken only from the caches and nothing is fetched here, so it must first
        // have been served through getBytesRange. An index past the end returns "" at once; a
        // missing cache array or an unknown type falls through to the null check below.
        switch ( type )
        {
            case VIDEO:
            {
                if( videoManifests == null )
                    break;
                if( actualRateIndex >= videoManifests.length )
                {
                    CytetorLog.error(logTag, actualRateIndex + " rate index out of bound "+videoManifests.length);
                    return "";
                }

                varMnfst = videoManifests[actualRateIndex];
                break;
            }

            case AUDIO:
            {
                if( audioManifests == null )
                    break;
                if( actualRateIndex >= audioManifests.length )
                {
                    CytetorLog.error(logTag, actualRateIndex + " rate index out of bound "+audioManifests.length);
                    return "";
                }

                varMnfst = audioManifests[actualRateIndex];
                break;
            }

            case VTT:
            {
                if( subtitleManifests == null )
                    break;
                if( actualRateIndex >= subtitleManifests.length )
                {
                    CytetorLog.error(logTag, actualRateIndex + " rate index out of bound "+subtitleManifests.length);
                    return "";
                }

                varMnfst = subtitleManifests[actualRateIndex];
                break;
            }

            default:
            {
                CytetorLog.error(logTag, "unknown type requested " + type);
                break;
            }
        }

        //now extract out the remote segment url
        ArrayList segLists = null;
        String remoteSegUrl = "";

        if( varMnfst == null )
        {
            CytetorLog.error(logTag, "variant manifest is not available");
            return remoteSegUrl;
        }

        segLists = varMnfst.segments;

        CytetorLog.debug(logTag, "number of segs "+segLists.size());
        //Here the logical number is referring to the array index to ArrayList and that is why its starting with zero
        if ( (logicalSegNumber < segLists.size()) && (logicalSegNumber >= 0) )
        {
            // Outside mode 0 the segment is found by comparing each cached segment's name with
            // physicalSegNumber. The first match wins, and no match returns "". The logical range
            // check above still applies, so a logical number past the playlist's length fails even
            // when the name exists.
            if ( media.selectionMode != 0 )
            {
                CytetorLog.debug(logTag, "physicalSegNumber is "+ physicalSegNumber);

                Iterator itr = segLists.iterator();

                while (itr.hasNext())
                {
                    Segment seg = (Segment)itr.next();

                    if ( seg.name.equals(physicalSegNumber) )
                    {
                        remoteSegUrl = seg.url;
                        CytetorLog.debug(logTag, "live remote segment url is "+ remoteSegUrl );
                        return remoteSegUrl;
                    }
                }
                CytetorLog.error(logTag, "cannot find remote url");
            }
            else
            {
                // Mode 0 looks the segment up by position; for example, logical number 2 returns
                // the url of the third cached segment.
                Segment remoteSeg = (Segment)segLists.get( logicalSegNumber );
                remoteSegUrl = remoteSeg.url;
                CytetorLog.debug(logTag, "remote segment url is "+ remoteSegUrl );

            }
        }
        else
        {
            CytetorLog.error(logTag, "logical seg number is out of range");
        }

        return remoteSegUrl;
    }

    /**
     *  This methods construct entire variant stream
     */
    @Override
    public final byte[] getBytesRange(int rateIndex, int port, HlsResourceType type) throws UnsupportedEncodingException
    {
        CytetorLog.debug(logTag, "getVariantManifest is called " + rateIndex + " " + port + " " + type);


        // try to load the required variant manifest based on the stream index value
        MediaManifest varMnfst;

        // Without a master nothing can be served, so getBytesAt must have run first.
        if ( null == masterManifest )
        {
            CytetorLog.error(logTag, "cannot get variant manifest - master is null");
            return null;
        }
        else if ( type == HlsResourceType.VIDEO )
        {
            // Only video requests move initialRate, which getTimedTextAt and getVariantUri read.
            // It is set before the index is validated, so even an out-of-range request changes it.
            initialRate = rateIndex;    // set current video rate index
        }

        switch( type )
        {
            case VIDEO:
            {
                //in order to avoid failing to get segment due to varniant manifest
                if( videoManifests==null || rateIndex >= videoManifests.length )
                {
                    CytetorLog.error(logTag, rateIndex + " index out of bound or varManifest is null");
                    return null;
                }

                // get the current video rate variant
                varMnfst = videoManifests[rateIndex];

                // load the variant if not loaded yet; in mode 3 it is reloaded on every request
                if ( (media.selectionMode == 3)
                        || (varMnfst == null) )
                {
                    // lazy load of a variant
                    int nRateCount = masterManifest.getStreams().size();

                    if ( nRateCount > 0 && rateIndex < nRateCount )
                    {
                        // The playlist is fetched from the stream's remote url in the master held
                        // in memory.
                        String varMnfstUri = ((StreamInfo)masterManifest.getStreams().get(rateIndex)).url;

                        // A failed fetch returns null before the slot is written, so a previously
                        // cached playlist survives a failed mode-3 refresh.
                        varMnfst = fetchManifest( varMnfstUri , false);
                        if( null == varMnfst )
                        {
                            return null;
                        }

                        // stick it into the array
                        videoManifests[rateIndex] = varMnfst;
                    }
                    else
                    {
                        return null;
                    }

                }
                break;
            }
            case AUDIO:
            {
                //in order to avoid failing to get segment due to varniant manifest
                if( audioManifests==null || rateIndex >= audioManifests.length )
                {
                    CytetorLog.error(logTag, rateIndex + " index out of bound or audioManifest is null");
                    return null;
                }

                varMnfst = audioManifests[rateIndex];

                // load the variant if not loaded yet; in mode 3 it is reloaded on every request
                if ( ( 3 == media.selectionMode )
                        || ( null == varMnfst ) )
                {
                    // For audio, rateIndex selects a track rather than a bitrate, and the playlist
                    // comes from the track's sourceUri.
                    int nRateCount = masterManifest.getAudioTracks().size();
                    String varMnfstUri;

                    if ( nRateCount > 0 && rateIndex < nRateCount )
                    {
                        varMnfstUri = ((MediaTrack)masterManifest.getAudioTracks().get(rateIndex)).sourceUri;

                        varMnfst = fetchManifest( varMnfstUri , false);
                        if( varMnfst == null )
                        {
                            return null;
                        }

                        // stick it into the array
                        audioManifests[rateIndex] = varMnfst;
                    }
                    else
                    {
                        return null;
                    }
                }
                break;
            }
            case VTT:
            {
                //in order to avoid failing to get segment due to varniant manifest
                if( subtitleManifests==null || rateIndex >= subtitleManifests.length )
                {
                    CytetorLog.error(logTag, rateIndex + " index out of bound or vttManifest is null");
                    return null;
                }

                varMnfst = subtitleManifests[rateIndex];

                // load the variant if not loaded yet; in mode 3 it is reloaded on every request
                if( (3 == media.selectionMode)
                        || (null == varMnfst ) )
                {
                    int nRateCount = masterManifest.getSubtitleTracks().size();
                    String varMnfstUri;
                    if( nRateCount > 0 && rateIndex < nRateCount )
                    {
                        // Subtitle playlists likewise come from the track's sourceUri, indexed by
                        // track position.
                        varMnfstUri = ((MediaTrack) masterManifest.getSubtitleTracks().get(rateIndex) ).sourceUri;

                        varMnfst = fetchManifest( varMnfstUri , false);
                        if ( varMnfst == null )
                        {
                            return null;
                        }

                        // stick it into the array
                        subtitleManifests[rateIndex] = varMnfst;
                    }
                    else
                    {
                        return null;
                    }
                }
                break;
            }
            default:
            {
                // Any other type has no cache, and the request ends with null below.
                varMnfst = null;
                break;
            }
        }

        // make sure the variant manifest is not null
        // and synthesize the local variant manifest
        String synthVarMnfst = null;

        if( null != varMnfst )
        {
            // take the program offset from the first segment once
            if( programOffset < 0 )
            {
                // programOffset is set once, by whichever media type is served first, from the
                // wall-clock field of segment 0. If getSegment(0) gives null, the offset stays -1
                // and is tried again on the next request; nothing in this class sets it back to
                // -1.
                Segment firstSeg = varMnfst.getSegment( 0 );
                if( firstSeg != null )
                {
                    programOffset = Utils.parseTimeMillis( firstSeg.wc );
                }
            }

            // A playlist without segments makes convertToLocalStream return null, which is passed
            // on as null bytes.
            synthVarMnfst = convertToLocalStream( type, rateIndex, varMnfst, port );
            if( synthVarMnfst == null )
            {
                return null;
            }
            return synthVarMnfst.getBytes( "UTF-8" );
        }
        else
        {
            // no variant manifest is available for this type
            return null;
        }
    }

    /**
     * This methods build Variant Playlist.
     */
    private String convertToLocalStream(HlsResourceType p_mediaKind,int rateIndex, MediaManifest srcMnfst, int port)
    {
        // The output is rebuilt from the cached source each time. It keeps the target duration,
        // media sequence, key tags and segment durations, but replaces every segment URI with a
        // local one.
        StringBuilder synthManifestBuilder = new StringBuilder();

        // these tag are common to all media streams (demux, audio and subtitle)
        synthManifestBuilder.append("#EXTM3U\n");
        synthManifestBuilder.append("#EXT-X-VERSION:3\n");

        // Common tables
        synthManifestBuilder.append ( "#EXT-X-TARGETDURATION:" );

        // On a host with fractional durations, altTargetDuration is rounded up to an int, so 6.8
        // becomes 7.
        boolean fInt = (media.isLive() && srcMnfst.hasFractionalDuration);

        if( fInt )
        {
            synthManifestBuilder.append( (int)Math.ceil(srcMnfst.altTargetDuration) );
        }
        else
        {
            // Outside the live fractional case the source's integer target duration is copied as
            // is.
            synthManifestBuilder.append( srcMnfst.targetDuration );
        }

        synthManifestBuilder.append( "\n" );

        // The local playlist keeps the remote media sequence number unchanged.
        synthManifestBuilder.append("#EXT-X-MEDIA-SEQUENCE:").append(srcMnfst.mediaSequence).append("\n");

        // start reading out segments into the segment array within this variant
        ArrayList segLists = srcMnfst.segments;

        // make sure the segTemp allocation happed
        if( segLists.isEmpty() )
        {
            // An empty playlist logs an error and the method returns null, discarding the header
            // already built.
            CytetorLog.error(logTag, "manifest has no segments");
        }
        else
        {
            int index = 0;

            Iterator itr = segLists.iterator();

            // iterate the source list
            while( itr.hasNext() )
            {
                Segment seg = (Segment)itr.next();

                // A key tag is written before every segment that has a key, not only when the key
                // changes.
                if( seg.key != null )
                {
                    String keyUri = seg.key.uri;
                    if( keyUri.contains("http://127.0.0.1") )
                    {
                        if( basePort != 8080 )
                        {
                            keyUri = keyUri.replace("8080", ""+basePort);
                        }

                        // Insert the encoded list name as a path element
                        // in front of the last element of the key uri.
                        int index1 = keyUri.lastIndexOf("/");
                        String localKeyUri = keyUri.substring(0,index1) + "/" + Utils.urlEncode(media.getName())
                                + "/" + keyUri.substring(index1+1, keyUri.length());

                        synthManifestBuilder.append("#EXT-X-KEY:METHOD="+seg.key.method+",URI=\"" + localKeyUri +"\"");

                        if( seg.key.iv != null )
                        {
                            // The IV is appended unquoted, as stored.
                            synthManifestBuilder.append(",IV=" + seg.key.iv );
                        }
                    }
                    else
                    {
                        synthManifestBuilder.append("#EXT-X-KEY:METHOD="+seg.key.method+",URI=\"" + seg.key.uri +"\"");
                        if( seg.key.iv != null )
                        {
                            synthManifestBuilder.append(",IV=" + seg.key.iv );
                        }
                    }
                    synthManifestBuilder.append("\n");
                }

                // write out the EXTINF entry
                synthManifestBuilder.append("#EXTINF:").append(seg.duration).append(",\n");

                synthManifestBuilder.append("http://127.0.0.1:");
                synthManifestBuilder.append(port + "/-1/");
                synthManifestBuilder.append( Utils.urlEncode( media.getName() ) );

                // The file extension depends only on the media type.
                String encryptionExt = Utils.extensionFor( p_mediaKind );

                // In mode 0 files are numbered from 0 within each playlist, so the third segment
                // becomes seg-00002 plus the extension. In other modes the file repeats the
                // segment name.
                if (media.selectionMode == 0)
                {
                    synthManifestBuilder.append("/" + seg.name + "/" + rateIndex + "/-1/" + String.format("seg-%05d"+encryptionExt,  index ) );
                    // the sequential segment name is only used in mode 0
                    index++;
                }
                else
                {
                    synthManifestBuilder.append("/" + seg.name + "/" + rateIndex + "/-1/" + seg.name + encryptionExt);
                }

                synthManifestBuilder.append("\n");
            }
            //append segment based and vod related things
            if( srcMnfst.isEndList() == true )
            {
                // EXT-X-ENDLIST is copied only when the remote playlist has it, so a live playlist
                // stays open.
                synthManifestBuilder.append("#EXT-X-ENDLIST\n");
            }

            String uri = synthManifestBuilder.toString();

            CytetorLog.debug(logTag, "getVariantManifest "+synthManifestBuilder.toString());

            return uri;
        }
        return null;
    }

    @Override
    public final byte[] getBytesAt(int port) throws UnsupportedEncodingException
    {

        CytetorLog.debug(logTag, "getMasterManifest is called");

        // The superclass fetches the master if needed and renders it, and the caches below are
        // then reallocated.
        byte[] freshyMnfst = super.getBytesAt( port );

        if ( null != masterManifest )
        {
            // Grab a reference to the master manifest
            MediaManifest mstrMnfst = masterManifest;

            // try to pre-allocate an array of variant manifests
            if( null != mstrMnfst )
            {
                int streamCount = mstrMnfst.getStreams().size();

                // Every call replaces the video cache with all-null slots, so each master request
                // drops previously fetched playlists and they are fetched again on next use.
                videoManifests = new MediaManifest[streamCount];

                // initialize the array to null values
                for( int idx = 0; idx < streamCount; idx++ )
                {
                    videoManifests[idx] = null;
                }

                CytetorLog.debug(logTag, "init video manifest array to size "+ streamCount);

                streamCount = mstrMnfst.getSubtitleTracks().size();

                // The subtitle and audio arrays are replaced only when the master has such tracks;
                // with none, the earlier array, or null, is kept.
                if( streamCount > 0 )
                {
                    subtitleManifests = new MediaManifest[streamCount];

                    // initialize the array to null values
                    for( int idx = 0; idx < streamCount; idx++ )
                    {
                        subtitleManifests[idx] = null;
                    }

                    CytetorLog.debug(logTag, "subtitle manifest array size "+ streamCount);
                }

                streamCount = mstrMnfst.getAudioTracks().size();

                if( streamCount > 0 )
                {
                    audioManifests = new MediaManifest[streamCount];

                    // initialize the array to null values
                    for( int idx = 0; idx < streamCount; idx++ )
                    {
                        audioManifests[idx] = null;
                    }

                    CytetorLog.debug(logTag, "audio manifest array size "+ streamCount);
                }

            }
            else
            {
                CytetorLog.error(logTag, "initialization of varianManifest failed");
            }
        }

        // A render that produced no bytes is reported as null.
        if( null == freshyMnfst || freshyMnfst.length <= 0 )
        {
            CytetorLog.error(logTag, "local master manifest is null");
            freshyMnfst = null;
        }

        return freshyMnfst;
    }

    @Override
    public final synchronized boolean isOpen()
    {
        // True only in selection mode 3, the mode in which getBytesRange refetches playlists on
        // every request.
        return ( media.selectionMode == 3 );
    }

    @Override
    public final String[] getSubtitles()
    {
        String[] subtitleList;

        if( null == masterManifest )
        {
            CytetorLog.error(logTag, "fail to get subtitles - master is null");
            subtitleList = null;
        }
        else
        {
            // Returns null when there is no master or no subtitle tracks.
            ArrayList subtitleTrackList = masterManifest.getSubtitleTracks();

            // check no of subtitle tracks
            int streamCount = subtitleTrackList.size();

            if( 0 == streamCount )
            {
                CytetorLog.error(logTag, "fail to get subtitles - no subtitle streams");
                subtitleList = null;
            }
            else
            {
                String lang;

                subtitleList = new String[streamCount];

                for( int idx = 0; idx < streamCount; idx++ )
                {
                    lang = ((MediaTrack) subtitleTrackList.get( idx )).language;
                    // Each entry is language-name in track order. A null language gives an empty
                    // prefix, so a track named English without a language reads -English, and a
                    // null name appears as the text null through string concatenation.
                    subtitleList[idx] = (lang == null ? "" : lang)+"-"+ ((MediaTrack) subtitleTrackList.get( idx )).name;
                }
            }
        }
        return subtitleList;
    }

    /**
     * Tells whether the program playing at the given position has a previous program.
     */
    @Override
    public final boolean isFlagSet( int sampleNum )
    {
        // Only mode 3 reports a previous program. getTimedTextAt may also notify the listener of a
        // program change as a side effect.
        if ( media.selectionMode == 3 )
        {
            ProgramInfo pi = getTimedTextAt( sampleNum );

            if ( null != pi )
            {
                if ( null != pi.prev )
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns the time stamp for the given position, relative to the program start outside mode 0.
     */
    @Override
    public final long getTimestamp( int tagNum )
    {
        long timeStamp = 0;

        // Outside mode 0 the position moves from the first-segment time base to the program's
        // start. With programOffset 1000000, a program start parsed as 990000 and position 5000,
        // the result is 5000 + 1000000 - 990000 = 15000.
        if( media.selectionMode == 0 )
        {
            timeStamp = super.getTimestamp( tagNum );
        }
        else
        {
            // get the current program information
            ProgramInfo pi = getTimedTextAt( tagNum );

            // When no program is known, which includes programOffset still being -1, the position
            // itself is returned.
            if ( null == pi )
            {
                // if no program found return the start number as timeStamp
                timeStamp = tagNum;
            }
            else
            {
                // relative time
                timeStamp = tagNum + programOffset - Utils.parseTimeMillis( pi.start );
            }
        }
        return timeStamp;
    }

    @Override
    public final long getOffsetAt( int tagNum )
    {
        // Outside mode 0 the offset is the program-relative time from getTimestamp, so both
        // methods return the same value.
        if( media.selectionMode == 0 )
        {
            return super.getOffsetAt( tagNum );
        }
        else
        {
            return getTimestamp( tagNum );  // returns relative offset using program start
        }
    }

    /**
     * Returns the url of the previous program.
     */
    @Override
    public final String getStringAt(int keyNum)
    {
        ProgramInfo pi;
        String dateTime = null;

        // Only mode 3 builds a URL: the manifest URL with start and end replaced by those of the
        // previous program. The result is null otherwise, or when either program is missing.
        if( media.selectionMode == 3 )
        {
            pi = getTimedTextAt( keyNum );
            if ( pi != null )
            {
                if ( pi.prev == null )
                {
                    CytetorLog.error(logTag, "previous program is null");
                }
                else
                {
                    dateTime = Utils.replaceStartEnd(media.buildManifestUrl(), pi.prev.start, pi.prev.end);
                }
            }
            else
            {
                CytetorLog.error(logTag, "current program is null");
            }
        }

        return dateTime;
    }

    @Override
    public final String[] getKeys()
    {
        String[] audios;

        if( null == masterManifest )
        {
            CytetorLog.error(logTag, "fail to get audios - master is null");
            audios = null;
        }
        else
        {
            // Returns null when there is no master or no audio tracks.
            ArrayList audioTrackList = masterManifest.getAudioTracks();

            // check no of audio tracks
            int streamCount = audioTrackList.size();

            if( 0 == streamCount )
            {
                CytetorLog.error(logTag, "fail to get audio - no audio streams");
                audios = null;
            }
            else
            {
                String lang;

                audios = new String[streamCount];

                for( int idx = 0; idx < streamCount; idx++ )
                {
                    lang = ((MediaTrack)audioTrackList.get( idx ) ).language;
                    // Same format as getSubtitles: language en and name Main give en-Main.
                    audios[idx] = ( lang == null ? "" : lang ) + "-" + ((MediaTrack)audioTrackList.get( idx )).name;
                }
            }
        }

        return audios;
    }

    /**
     * Returns the url of the current program.
     */
    @Override
    public final String getStringAtIndex(int keyNum)
    {
        ProgramInfo pi;
        String dateTime = null;

        // Like getStringAt, but with the current program's start and end.
        if( media.selectionMode == 3 )
        {
            pi = getTimedTextAt( keyNum );
            if ( pi != null )
            {
                dateTime = Utils.replaceStartEnd(media.buildManifestUrl(), pi.start, pi.end);
            }
        }

        return dateTime;
    }

    /**
     * Returns the program playing at the given position.
     */
    @Override
    public final ProgramInfo getTimedTextAt( int keyNum )
    {
        ProgramInfo currentProgram = null;

        // Returns null in mode 0 and whenever initialRate does not point into the video cache.
        if ( ( media.selectionMode == 0 )
                || ( videoManifests == null )
                || ( videoManifests.length <= 0 )
                || ( initialRate < 0 )
                || ( initialRate >= videoManifests.length ) )
        {
            return null;
        }

        MediaManifest varMnfst = videoManifests[initialRate];

        // Needs both a cached video playlist at initialRate and a known programOffset; otherwise
        // the result is null.
        if ( ( null != varMnfst ) && ( programOffset >= 0 ) )
        {
            // get the current program information
            if( null != varMnfst.programInfo )
            {
                String current = null;

                current = varMnfst.programInfo.start;

                // Example: with programOffset 1000000 and the current start parsed as 1020000,
                // position 10000 gives 1010000, which is before the start, so the previous program
                // is returned and it may be null. Position 25000 gives 1045000, so the current
                // program is returned.
                if( null != current && !current.isEmpty() )
                {
                    // add the program offset
                    long programStartTimeInRelativeMillis = keyNum + programOffset;

                    // program . previous can be null
                    if ( programStartTimeInRelativeMillis < Utils.parseTimeMillis( current ))
                    {
                        // report the previous program
                        currentProgram = varMnfst.programInfo.prev;
                        CytetorLog.debug(logTag, "in previous program - prg tags are over written");
                        inPreviousProgram = true;
                    }
                    else
                    {
                        // The first call that lands back in the current program after one in the
                        // previous program notifies the listener with the current pid and clears
                        // the flag, so the notification fires once per crossing.
                        if ( inPreviousProgram )
                        {
                            currentProgram = varMnfst.programInfo;
                            if( currentProgram != null)
                                listener.onProgramHasChanged(currentProgram.pid);

                            inPreviousProgram = false;
                        }
                        else
                        {
                            currentProgram = varMnfst.programInfo;
                        }
                        CytetorLog.debug(logTag, "in current program");
                    }
                }
                else
                {
                    // Without a start time the position cannot be compared, so the current program
                    // is returned.
                    CytetorLog.error(logTag, "Program startTime is null, assume current program");
                    currentProgram = varMnfst.programInfo;
                }
            }
            else
            {
                CytetorLog.error(logTag, "Program is null in getCurrentPlayingProgram");
            }
        }

        return currentProgram;
    }

    @Override
    public final String getVariantUri(int p_VideoBufferNum)
    {
        int rate = 0;
        String remoteVariantUri = null;

        // Both branches leave rate equal to initialRate, so the argument never changes the result.
        if ( p_VideoBufferNum != initialRate )
            rate = initialRate;
        else
            rate = p_VideoBufferNum;

        if( masterManifest != null )
        {
            int nRateCount = masterManifest.getStreams().size();

            // Returns the remote url of that master stream, or null when the master is missing or
            // the index is past its end.
            if ( nRateCount > 0 && rate < nRateCount )
            {
                remoteVariantUri = ((StreamInfo) masterManifest.getStreams().get(rate)).url;
            }
        }
        CytetorLog.debug(logTag, "for RateIndex:"+ rate +"getRemoteVariantUri:" + remoteVariantUri);
        return remoteVariantUri;
    }

}
