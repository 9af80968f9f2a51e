package com.cytetor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

public class ManifestManagerGeneric extends ManifestManager
{
    /************************************************************************
     * Instance Members
     ***********************************************************************/

    /** The tag to use for all logging */
    private String logTag;

    /** The builder used for constructing a manifest */
    private StringBuilder manifestBuilder;

    /** The list of valid streams */
    private ArrayList validStreams;

    /** The master manifest */
    protected MediaManifest masterManifest;

    /** manage program offset */
    protected long programOffset;


    /************************************************************************
     * Constructor
     ***********************************************************************/

    public ManifestManagerGeneric()
    {
    }

    /**
     * The logging tag embeds the id of the thread that constructs the object, not of later
     * callers.
     */
    public ManifestManagerGeneric(RollResponse response, String owner, int port, int adjRates )
    {
        super(response, owner, port, adjRates);

        // Allocate a logging tag, for this task that includes the thread ID
        logTag = "ManifestManagerGeneric" + Thread.currentThread().getId();
    }

    /**
     * Returns null in this class; ManifestManagerGenericHls overrides it to serve media playlists.
     */
    @Override
    public byte[] getBytesRange(int physNum, int logNum, HlsResourceType type) throws UnsupportedEncodingException
    {
        return null;
    }

    /**
     * Final, so no subclass can replace it, and callers always get null.
     */
    @Override
    public final byte[] getBytesRangeWithFlags(int physNum, int logNum, HlsResourceType type, int flag) throws UnsupportedEncodingException
    {
        return null;
    }

    /**
     * This method construct Stream Info tag
     */
    private String buildStreamInfoTag(StreamInfo p_streamInfo,int rateIndex, int port)
    {
        // Attributes are appended in a fixed order, each only when its field is set (a positive
        // number or a non-null string), and every attribute except RESOLUTION carries its own
        // trailing comma. Example: programId 1, bandwidth 800000, width 640, height 360 give
        // #EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=800000,RESOLUTION=640x360.
        StringBuilder streamInfoTag= new StringBuilder();
        streamInfoTag.append("#EXT-X-STREAM-INF:");

        if ( p_streamInfo.programId > 0 )
        {
            streamInfoTag.append("PROGRAM-ID=").append(p_streamInfo.programId+",");
        }
        if ( p_streamInfo.audio != null )
        {
            streamInfoTag.append("AUDIO=\"").append(p_streamInfo.audio+"\",");
        }
        if ( p_streamInfo.video != null )
        {
            streamInfoTag.append("VIDEO=\"").append(p_streamInfo.video+"\",");
        }
        if ( p_streamInfo.subtitles != null )
        {
            streamInfoTag.append("SUBTITLES=\"").append(p_streamInfo.subtitles+"\",");
        }
        if ( p_streamInfo.codecs != null )
        {
            streamInfoTag.append("CODECS=\"").append(p_streamInfo.codecs+"\",");
        }
        if ( p_streamInfo.bandwidth > 0 )
        {
            streamInfoTag.append("BANDWIDTH=").append(p_streamInfo.bandwidth+",");
        }
        if ( p_streamInfo.width > 0 && p_streamInfo.height > 0 )
        {
            streamInfoTag.append("RESOLUTION=").append(p_streamInfo.width + "x" + p_streamInfo.height);
        }
        // The remote url is not written here; it only decides whether a URI line follows. The
        // local URL comes from getVariantPlaylistUrl with the stream's index in the master list.
        // It is also stored in playlistUrl, so building the manifest changes the StreamInfo object
        // itself.
        if ( p_streamInfo.url != null )
        {
            streamInfoTag.append("\n");
            // map remote stream uri to local stream url
            p_streamInfo.playlistUrl = getVariantPlaylistUrl(rateIndex, port);
            streamInfoTag.append(p_streamInfo.playlistUrl + "\n");
        }

        return streamInfoTag.toString();
    }


    /**
     *  determines startrate
     */
    private int selectStartRateIndex()
    {
        // create sorted array to apply heuristic
        ArrayList sortedStreams;
        // Sorting a copy leaves validStreams in reverse master order, which buildVariantStreams
        // relies on when it mirrors the returned index. The result is a position in this sorted
        // list, and the heuristic below treats position 0 as the lowest bandwidth.
        sortedStreams = new ArrayList( validStreams );
        Collections.sort( sortedStreams );

        int n = 0;

        int len = sortedStreams.size();

        // With a single stream n stays 0 and that stream is chosen.
        if( len > 1 )
        {
            // A lowest rate under 100000 bps is avoided. With two streams the other one is
            // returned at once; with more, the search starts at position 1.
            if( ((StreamInfo)sortedStreams.get(0)).bandwidth < 100000  )
            {
                // we don't want to start at lowest rate unless it's the only choice
                if ( len == 2)
                {
                    return 1;
                }
                else
                {
                    n = 1;
                }
            }

            // keyUrl, when set, is read as a requested rate in kbps and multiplied by 1000 so it
            // can be compared with bandwidth in bps. Text that is not a decimal integer makes
            // Integer.valueOf throw NumberFormatException. A request at or below the start rate
            // keeps n.
            if ( keyUrl != null )
            {
                int reqRate = Integer.valueOf(keyUrl);
                reqRate *= 1000;

                if ( reqRate > ((StreamInfo)sortedStreams.get(n)).bandwidth )
                {
                    // key-rate > start-rate
                    for ( ++n; n < len; ++n )
                    {
                        // select the current rate if the key-rate is less than the current rate, but greater
                        // than the previous rate
                        if ( reqRate < ((StreamInfo)sortedStreams.get(n)).bandwidth )
                        {
                            // Example: sorted bandwidths 64000, 800000, 1500000, 3000000 with
                            // keyUrl "2000" give n = 1 and reqRate 2000000. Position 2 is not
                            // above the request and position 3 is, so 2 (1500000) is returned, the
                            // last rate not exceeding the request.
                            return (n - 1);
                        }
                    }

                    // The key-rate > than any of the subscriber's streams - select highest
                    return (len - 1);
                }
            }
            else
            {
                // Without keyUrl, listener modes 1 and 9 start at the last sorted position. Any
                // other mode keeps n, which is 0 or 1 after the low-rate skip.
                int mode = listener.getMode();
                if ( mode == 1 || mode == 9 )
                {
                    n = len-1;
                }
            }
        }

        return n;
    }

    /**
     * This method build Media Tag
     */
    private String buildMediaTags( ArrayList mediaTracks, int port )
    {
        // Writes one #EXT-X-MEDIA line per track in list order. iTrack, the track's position in
        // the given list, goes into the local URI, so audio and subtitle tracks are numbered
        // separately, each from 0, matching their positions in getAudioTracks and
        // getSubtitleTracks.
        StringBuilder mediaTagBuilder = new StringBuilder();

        final String COMMA = ",";
        final String QUOTE = "\"";

        // scan mediaTracks for this type
        for( int iTrack=0; iTrack < mediaTracks.size(); iTrack++ )
        {
            mediaTagBuilder.append("#EXT-X-MEDIA:");

            MediaTrack m = (MediaTrack)mediaTracks.get( iTrack );

            if ( m.type != null )
            {
                // An empty type string is left out just as a null one is.
                if ( 1 <= m.type.length() )
                {
                    mediaTagBuilder.append( "TYPE=" + m.type + COMMA );
                }
            }

            if ( m.groupId != null )
            {
                mediaTagBuilder.append( "GROUP-ID=" + QUOTE + m.groupId + QUOTE + COMMA );
            }

            if ( m.name != null )
            {
                mediaTagBuilder.append( "NAME=" + QUOTE + m.name + QUOTE + COMMA );
            }

            // DEFAULT, AUTOSELECT and FORCED values are written without quotes, unlike GROUP-ID,
            // NAME and LANGUAGE.
            if ( m.isDefault != null )
            {
                mediaTagBuilder.append( "DEFAULT=" + m.isDefault + COMMA );
            }

            if ( m.autoselect != null )
            {
                mediaTagBuilder.append( "AUTOSELECT=" + m.autoselect + COMMA );
            }

            if ( m.language != null )
            {
                mediaTagBuilder.append( "LANGUAGE=" + QUOTE + m.language + QUOTE + COMMA );
            }

            if ( m.forced != null )
            {
                mediaTagBuilder.append( "FORCED=" + m.forced + COMMA );
            }

            // Only a track with a sourceUri gets a URI attribute, and that attribute always ends
            // the line; without one, the trailing comma is removed instead.
            if ( m.sourceUri != null )
            {
                String sourceUri = null;

                // An audio path is the port, the track position, then sessionId formatted with
                // %032d (zero-padded to 32 digits, so 42 becomes thirty zeros followed by 42).
                // After that come the encoded language and name joined by a dash, and the suffix
                // -audio.m3u8.
                if ( m.type.equals( "AUDIO" ) )
                {
                    String lang = m.language;
                    String name = m.name;

                    String encodeLang = Utils.urlEncode( lang );
                    String encodeName = Utils.urlEncode( name );

                    sourceUri = "http://127.0.0.1:"+port+"/"+iTrack+"/" + String.format( "%032d", sessionId ) + encodeLang + "-" +encodeName + "-audio.m3u8";
                }
                else if ( m.type.equals("SUBTITLES") )
                {
                    String lang = m.language;
                    String name = m.name;

                    // Subtitle paths differ from audio ones: language and name are each added only
                    // when non-empty, with no dash between them, and the suffix is -subtitle.m3u8.
                    StringBuilder sb = new StringBuilder();
                    sb.append("http://127.0.0.1:"+port+"/"+iTrack+"/" + String.format( "%032d", sessionId ));
                    if (lang != null && 0 < lang.length())
                        sb.append(Utils.urlEncode( lang ));

                    if (name != null && 0 < name.length())
                        sb.append(Utils.urlEncode( name ));

                    sb.append("-subtitle.m3u8");

                    sourceUri = sb.toString();
                }

                // For any other type sourceUri stays null, so m.uri keeps its earlier value and
                // that value is written. A rewritten URI is stored back into the MediaTrack.
                if ( sourceUri != null )
                {
                    if (sourceUri.length() > 0)
                        m.uri = sourceUri;
                }

                mediaTagBuilder.append( "URI=" + QUOTE + m.uri + QUOTE + "\n" );

            }
            else
            {
                // Drops the comma left by the last attribute. The builder cannot be empty here
                // because #EXT-X-MEDIA: was just appended.
                if ( mediaTagBuilder.charAt( mediaTagBuilder.length() - 1 ) == ',' )
                    mediaTagBuilder.setLength( mediaTagBuilder.length() - 1 );
                mediaTagBuilder.append( "\n" );
            }

        }

        return mediaTagBuilder.toString();
    }

    /**
     * A null manifest yields an empty string rather than null.
     */
    private String buildSupplementalTags( MediaManifest mstrMnfst, int port )
    {
        CytetorLog.debug(logTag, "convertToLocalSuppStream is called");

        StringBuilder tags = new StringBuilder();

        if (mstrMnfst!=null) // m3u8 response
        {
            tags.append( buildMediaSection( mstrMnfst, port ) );
        }

        return tags.toString();
    }

    /**
     * Audio track lines are written before subtitle lines, and an empty list is skipped without
     * calling buildMediaTags.
     */
    private String buildMediaSection( MediaManifest mstrMnfst, int port )
    {
        StringBuilder mediaSectionBuilder = new StringBuilder();

        ArrayList mediaTracks = mstrMnfst.getAudioTracks();
        ArrayList subtitleTracks = mstrMnfst.getSubtitleTracks();

        if ( 0 < mediaTracks.size() )
        {
            String tags = buildMediaTags( mediaTracks, port );
            if ( tags != null )
            {
                if ( 0 < tags.length() )
                    mediaSectionBuilder.append( tags );
            }
        }


        if ( 0 < subtitleTracks.size() )
        {
            String tags = buildMediaTags( subtitleTracks, port );
            if ( tags != null )
            {
                if ( 0 < tags.length() )
                    mediaSectionBuilder.append( tags );
            }
        }

        return mediaSectionBuilder.toString();
    }

    /**
     *  build Variant section
     */
    private String buildVariantSection( MediaManifest mstrMnfst,int port )
    {
        CytetorLog.debug(logTag, "convertToLocalStream is called");
        StringBuilder tags = new StringBuilder();
        // A null manifest yields an empty string.
        if( mstrMnfst != null )
        {
            tags.append( buildVariantStreams( mstrMnfst, port ));
        }
        return tags.toString();
    }


    /**
     * build Variant streams section
     */
    private String buildVariantStreams( MediaManifest mstrMnfst, int port )
    {
        StringBuilder variant = new StringBuilder();

        ArrayList allStreams = mstrMnfst.getStreams();

        // minBitrate and maxBitrate are in kbps, and -1 disables a bound; bandwidth is in bps, so
        // a stream passes when minRate*1000 <= bandwidth <= maxRate*1000. Example: min 500 and max
        // 2000 keep 800000 and drop 3000000.
        final int minRate = media.minBitrate;
        final int maxRate = media.maxBitrate;

        //
        // build an arrayList of the interesting rates
        //
        validStreams = new ArrayList();

        // validStreams is rebuilt on each call and must be filled before selectStartRateIndex
        // reads it. An empty master stream list writes nothing and returns an empty string.
        if ( 0 != allStreams.size() )
        {
            // Walking from the last stream to the first stores the accepted streams in reverse
            // master order.
            for ( int i = allStreams.size() - 1; i >= 0; --i )
            {
                StreamInfo s =(StreamInfo) allStreams.get(i);

                // check bitrate
                int bps = s.bandwidth;

                CytetorLog.debug(logTag, "isValidBitRate is called");
                boolean acceptable = !( ( maxRate != -1 && bps > maxRate * 1000 ) || ( minRate != -1 && bps < minRate * 1000 ) );
                if( acceptable )
                {
                    validStreams.add( s );
                }
            }

            // if no stream is valid, then return null
            if( 0 == validStreams.size() )
            {
                // Returns null, not an empty string, when every stream is outside the bitrate
                // limits.
                return null;
            }
            else
            {
                // m counts the non-start entries written so far. Exactly one index matches
                // startRate, so positions 1 through size-1 are filled and the bound check never
                // drops an entry.
                int m = 0;

                String [] variantArray;
                variantArray  = new String[validStreams.size()];



                // pick start stream
                int startRate = selectStartRateIndex();

                // The valid streams are stored in reverse order, so the start index
                // has to be mirrored to get the matching position in validStreams.
                startRate = validStreams.size() - startRate - 1;

                // Example: four valid streams and a sorted index of 2 give startRate 4 - 2 - 1 =
                // 1.
                CytetorLog.debug(logTag, "startRate::"+startRate);

                // put the start stream at the top of the stream list
                for ( int i = validStreams.size() - 1; i >= 0; --i )
                {
                    // Descending i puts the non-start entries back into master order. rateIndex is
                    // the stream's position in the full master list, not in validStreams, so
                    // filtered-out streams leave gaps in the index numbering, such as 0, 2, 3 when
                    // stream 1 is dropped.
                    if ( i == startRate )
                    {
                        StreamInfo startStreamInfo = (StreamInfo)validStreams.get(i);
                        int rateIndex = allStreams.indexOf(startStreamInfo);
                        String startStream = buildStreamInfoTag(startStreamInfo,rateIndex, port);
                        CytetorLog.debug(logTag, "startStream::"+startStream);
                        variantArray[0] = startStream;
                    }
                    else
                    {
                        StreamInfo streamInfo = (StreamInfo)validStreams.get(i);
                        int rateIndex = allStreams.indexOf(streamInfo);
                        String remoteVariantStream =  buildStreamInfoTag(streamInfo,rateIndex, port);

                        m += 1; //get the next position in the variantArray;
                        if (m < variantArray.length)
                            variantArray[m] = remoteVariantStream;
                    }
                }

                for (String eachStreamInfoTag: variantArray)
                {
                    variant.append(eachStreamInfoTag);
                }
            }
        }

        return variant.toString();
    }

    /**
     * This method construct entire HLS manifest
     */
    public final String convertToLocalMasterManifest(MediaManifest mstrMnfst, int port )
    {
        CytetorLog.debug(logTag, "convertToLocal is called");
        // manifestBuilder is replaced on each call, so it only ever holds the latest master text.
        manifestBuilder = new StringBuilder();
        manifestBuilder.append("#EXTM3U\n");
        manifestBuilder.append("#EXT-X-VERSION:3\n");

        boolean renditionTag = false;

        //
        //  there are three possibilities to consider when reporting rendition tags @ variant level:
        //   1. no renditions & no rendition groups
        //   2. rendition groups without "renditions"
        //   3. rendition groups with renditions

        ArrayList audioTracks = mstrMnfst.getAudioTracks();
        ArrayList subtitleTracks = mstrMnfst.getSubtitleTracks();

        // The rendition block is written only when the master lists at least one audio or subtitle
        // track.
        if( 0 < audioTracks.size() || 0 < subtitleTracks.size() )
        {
            renditionTag = true;
        }

        if( renditionTag )
        {
            String suppStreams = buildSupplementalTags( mstrMnfst, port );
            if( suppStreams != null )
            {
                if( suppStreams.length() > 0 )
                    manifestBuilder.append( suppStreams );
            }
        }


        String varSection = buildVariantSection( mstrMnfst, port );
        if( varSection != null )
        {
            if( varSection.length() > 0 )
                manifestBuilder.append( varSection );
        }

        // The master always ends with EXT-X-ENDLIST, with no newline after it.
        manifestBuilder.append("#EXT-X-ENDLIST");

        CytetorLog.debug(logTag, "convertToLocal returns localMstrMnfst: " + manifestBuilder.toString());
        return manifestBuilder.toString();
    }


    @Override
    public byte[] getBytesAt(int port) throws UnsupportedEncodingException
    {
        // The local byte array shadows the masterManifest field, which is reached through this.
        CytetorLog.debug(logTag, "getMasterManifest is called");

        // lazy-load: if the master manifest has not been fetched, fetch it.
        byte[] masterManifest = null;

        // The remote master is fetched only while the field is null. After a failed fetch it stays
        // null and the next call tries again; a successful one is reused and only rendered again
        // for the given port.
        if(  this.masterManifest == null )
        {
            boolean useLocationHeader = false;
            this.masterManifest = fetchManifest( media.buildManifestUrl(), useLocationHeader );
        }

        // convert the master in memory
        String localMstrMnfst;

        if ( null != this.masterManifest )
        {
            localMstrMnfst = convertToLocalMasterManifest( this.masterManifest, port);
            // Rendering runs on every call, which also rebuilds validStreams and rewrites the
            // playlistUrl and uri fields of the master's entries.
            masterManifest = localMstrMnfst.getBytes ( "UTF-8" );
        }
        else
        {
            CytetorLog.error( logTag, "Manifest is null"  );
        }

        // Null when the master could not be fetched.
        return masterManifest;
    }

}
