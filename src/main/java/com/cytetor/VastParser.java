/*
 * Turns a VAST XML string into InLineAd objects. parse() builds a DOM with external entities,
 * external DTDs and XInclude switched off, finds the first VAST element and hands it to parseVast,
 * which walks the Ad, InLine, Creatives, Linear and CompanionAds levels by hand, calling
 * getAttribute, getText, parseCompanionAds and parseExtension for leaf work. Results go into three
 * package-visible collections: ads in document order, adIds with the trimmed URL of the first
 * MediaFile of each MediaFiles element, and adsById mapping that URL back to its ad. The
 * constructor only stores input, and parse() appends without clearing, so a second call adds the
 * same ads again.
 */
package com.cytetor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * parse() is the only public entry point and is synchronized, so concurrent calls on one instance
 * run one after another; every other method is private and reached only through it.
 */
public final class VastParser
{
    /**
     * Raw VAST text from the constructor; parse() encodes it as UTF-8 bytes before handing it to
     * the DOM builder.
     */
    private String xml;
    /**
     * The VAST element's version attribute, trimmed, or null when the attribute is absent; set by
     * parseVast and not read anywhere else in this class.
     */
    private String version;
    /**
     * Every InLineAd built, in the order the Ad elements appear; if parseVast throws partway, ads
     * finished before the failing Ad stay here and later ones are never added.
     */
    ArrayList ads;
    /**
     * Trimmed text of the first MediaFile in each MediaFiles element, in parse order; an ad with
     * several Linear creatives can contribute several entries, and a URL seen twice appears twice
     * here.
     */
    ArrayList adIds;
    /**
     * Maps each such trimmed URL to the InLineAd it came from; the ad object is stored before its
     * id and sequence attributes are read, but since it is the same object those values are
     * present once that Ad is finished.
     */
    HashMap adsById;

    /**
     * Tracking event names kept by the TrackingEvents loop; List.contains uses String.equals, so
     * matching is case-sensitive and an event named Start would be dropped as unsupported.
     */
    private List supportedEvents = Arrays.asList(new String[] { "creativeView", "start",
        "firstQuartile", "midpoint", "thirdQuartile",
        "complete", "mute", "unmute",
        "pause", "rewind", "resume",
        "fullscreen", "exitFullscreen", "expand",
        "collapse", "acceptInvitation", "close",
        "skip", "progress"});

    /**
     * Tag passed to every Logger2 call; the constructor replaces this default with one that
     * carries the constructing thread's id.
     */
    private String logTag = "Vast";

    /**
     * Only stores the XML and creates empty collections; nothing is parsed until parse() runs. A
     * null xml is accepted here and only fails when parse() calls getBytes on it.
     */
    public VastParser(String xml)
    {
        // The thread id is taken once at construction, so log lines from parse() carry the
        // creating thread's id even when another thread calls parse().
        this.logTag = "VAST-Thread:" + Thread.currentThread().getId();

        this.xml = xml;
        this.ads = new ArrayList();
        this.adIds = new ArrayList();
        this.adsById = new HashMap();
    }

    /**
     * Looks up an attribute by name ignoring case and returns its trimmed value, or null when the
     * node has no attributes (as with text nodes) or none matches. It scans every attribute
     * instead of stopping at the first hit, so if two names differ only in case, such as id and
     * ID, the one later in the NamedNodeMap wins, and every non-matching attribute is logged as
     * unsupported.
     */
    private String getAttribute(Node node, String name) {
        String retValue = null;
        NamedNodeMap attrs = node.getAttributes();
        if (attrs != null) {
            for (int i = 0; i < attrs.getLength(); i++) {
                Node attr = attrs.item(i);
                String key = attr.getNodeName();
                if (key.equalsIgnoreCase(name)) {
                    retValue = attr.getNodeValue();
                    if (retValue != null) {
                        retValue = retValue.trim();
                    }
                } else {
                    Logger2.debug(logTag, "unsupported attribute: " + key);
                }
            }
        }

        // The lookup is logged even when the result is null, which makes missing attributes
        // visible in the debug log.
        Logger2.debug(logTag, "attribute: " + name + " = " + retValue);

        return retValue;
    }

    /**
     * Walks the VAST element's children and builds one InLineAd per Ad child. For each Ad it reads
     * only the first InLine child, fills the ad from AdSystem, AdTitle, Impression, Creatives and
     * Extensions, then reads the Ad's own id and sequence attributes. Every other child, including
     * whitespace text nodes whose DOM name is #text, is only logged. It throws ManifestException
     * for an Ad without an InLine or with a sequence below 1, and NumberFormatException from any
     * malformed numeric attribute, which stops the whole parse.
     */
    private void parseVast(Node vastNode) throws Exception
    {
        Logger2.debug(logTag, "parsing tag: VAST");

        String tagName = vastNode.getNodeName();
        // The name is compared ignoring case; a node with any other name is only logged and leaves
        // all three collections untouched.
        if (tagName != null && tagName.equalsIgnoreCase("VAST"))
        {
            //
            // attributes
            //
            this.version = this.getAttribute(vastNode, "version");

            //
            // child nodes
            //
            NodeList childrens = vastNode.getChildNodes();
            // Every child node is visited, not just elements, so text and comment nodes fall
            // through to the unsupported-tag log at the bottom of this loop.
            if (childrens != null)
            {
                // iterating through all childrens
                for (int i = 0; i < childrens.getLength(); i++)
                {
                    Node vastChild = childrens.item(i);

                    tagName = vastChild.getNodeName();
                    // Matched ignoring case, so an element spelled ad or AD is handled like Ad.
                    if (tagName.equalsIgnoreCase("Ad"))
                    {
                        Logger2.debug(logTag, "parsing tag: Ad");

                        // Stays null unless an InLine child is found; that null is what triggers
                        // the exception after the inner loop.
                        InLineAd ad = null;

                        NodeList adChildrens = vastChild.getChildNodes();
                        if (adChildrens != null)
                        {
                            // iterating through the childrens until the first InLine
                            for (int j = 0; j < adChildrens.getLength(); j++)
                            {
                                Node adChild = adChildrens.item(j);

                                tagName = adChild.getNodeName();
                                // Children before the first InLine, a Wrapper for instance, are
                                // logged as unsupported, and the break at the end of this branch
                                // means any later InLine is never read.
                                if (tagName.equalsIgnoreCase("InLine"))
                                {
                                    Logger2.debug(logTag, "parsing tag: InLine");

                                    NodeList inLineChildnodes = adChild.getChildNodes();
                                    if (inLineChildnodes != null)
                                    {
                                        // The ad is created only once an InLine is seen, so every
                                        // branch below writes into this single object.
                                        ad = new InLineAd();

                                        for (int k = 0; k < inLineChildnodes.getLength(); k++)
                                        {
                                            Node inLineChild = inLineChildnodes.item(k);

                                            tagName = inLineChild.getNodeName();
                                            // With several AdSystem elements, the last one's text
                                            // and version overwrite the earlier values.
                                            if (tagName.equalsIgnoreCase("AdSystem")) {
                                                Logger2.debug(logTag, "parsing tag: AdSystem");
                                                // AdSystem is only a carrier here: its two values
                                                // are copied straight into the ad and the object
                                                // itself is then dropped.
                                                AdSystem adSystem = new AdSystem();
                                                adSystem.version = getAttribute(inLineChild, "version");
                                                adSystem.value = getText(inLineChild);

                                                ad.systemName = adSystem.value;
                                                ad.systemVersion = adSystem.version;
                                            }
                                            else if (tagName.equalsIgnoreCase("AdTitle"))
                                            {
                                                Logger2.debug(logTag, "parsing tag: AdTitle");
                                                // A later AdTitle overwrites an earlier one; a title
                                                // with no text stores an empty string, not null,
                                                // because getText starts from an empty string.
                                                ad.adTitle = getText(inLineChild);
                                            }
                                            else if (tagName.equalsIgnoreCase("Impression"))
                                            {
                                                Logger2.debug(logTag, "parsing tag: Impression");

                                                // Impressions keep document order and duplicates;
                                                // the list is created on first use, so an InLine
                                                // without any leaves ad.impressions null.
                                                Impression impression = new Impression();
                                                impression.id = this.getAttribute(inLineChild, "id");
                                                impression.url = getText(inLineChild);

                                                if (ad.impressions == null) {
                                                    ad.impressions = new ArrayList();
                                                }
                                                ad.impressions.add(impression);
                                            }
                                            else if (tagName.equalsIgnoreCase("Creatives"))
                                            {
                                                Logger2.debug(logTag, "parsing tag: Creatives");

                                                // Each child of Creatives is scanned for its own
                                                // Linear or CompanionAds child, across every
                                                // Creatives element in the InLine.
                                                NodeList creativesChilds = inLineChild.getChildNodes();
                                                if (creativesChilds != null)
                                                {
                                                    // iterating through all childs
                                                    for (int l = 0; l < creativesChilds.getLength(); l++)
                                                    {
                                                        Node creativeChild = creativesChilds.item(l);

                                                        // Logged as a Creative and scanned regardless of its
                                                        // actual node name; the name of this child is never
                                                        // checked.
                                                        Logger2.debug(logTag, "parsing tag: Creative");

                                                        // Holds at most one result per child: if one
                                                        // Creative holds both Linear and CompanionAds, the
                                                        // one later in document order replaces the other.
                                                        Creative creative = null;

                                                        NodeList creativeChildrens = creativeChild
                                                            .getChildNodes();
                                                        if (creativeChildrens != null)
                                                        {
                                                            // iterating through all childrens
                                                            for (int m = 0; m < creativeChildrens
                                                                .getLength(); m++)
                                                            {
                                                                Node childNode = creativeChildrens
                                                                    .item(m);

                                                                tagName = childNode.getNodeName();
                                                                if (tagName
                                                                    .equalsIgnoreCase("Linear"))
                                                                {
                                                                    Logger2.debug(logTag,
                                                                        "parsing tag: Linear");

                                                                    Linear linear = null;

                                                                    NodeList linearChildrens = childNode
                                                                        .getChildNodes();
                                                                    if (linearChildrens != null)
                                                                    {
                                                                        // A new Linear is made for each Linear element; its
                                                                        // lists stay null until the first item of that kind
                                                                        // is added.
                                                                        linear = new Linear();

                                                                        // iterating through all childrens
                                                                        for (int n = 0; n < linearChildrens
                                                                            .getLength(); n++)
                                                                        {
                                                                            Node linearChild = linearChildrens
                                                                                .item(n);

                                                                            tagName = linearChild
                                                                                .getNodeName();

                                                                            // Duration is kept as raw trimmed text and is not
                                                                            // converted to a time value here.
                                                                            if (tagName
                                                                                .equalsIgnoreCase("Duration"))
                                                                            {
                                                                                Logger2.debug(logTag,
                                                                                    "parsing tag: Duration");

                                                                                linear.duration = this
                                                                                    .getText(linearChild);
                                                                            }
                                                                            else if (tagName
                                                                                .equalsIgnoreCase("MediaFiles"))
                                                                            {
                                                                                Logger2.debug(logTag,
                                                                                    "parsing tag: MediaFiles");

                                                                                // Children of MediaFiles that are not named
                                                                                // MediaFile are skipped without any log entry.
                                                                                NodeList mediaFilesChilds = linearChild
                                                                                    .getChildNodes();
                                                                                if (mediaFilesChilds != null)
                                                                                {
                                                                                    MediaFile mediaFile = null;

                                                                                    // iterating through all childrens
                                                                                    for (int o = 0; o < mediaFilesChilds
                                                                                        .getLength(); o++)
                                                                                    {
                                                                                        Node mediaFileChild = mediaFilesChilds
                                                                                            .item(o);

                                                                                        String nodeName = mediaFileChild
                                                                                            .getNodeName();
                                                                                        if (nodeName
                                                                                            .equalsIgnoreCase("MediaFile"))
                                                                                        {
                                                                                            Logger2.debug(logTag,
                                                                                                "parsing tag: MediaFile");

                                                                                            String value = null;
                                                                                            // A fresh MediaFile per element; fields with no
                                                                                            // matching attribute keep Java defaults, which are
                                                                                            // null strings, 0 ints and false booleans.
                                                                                            mediaFile = new MediaFile();

                                                                                            // getting attributes
                                                                                            NamedNodeMap attrs = mediaFileChild
                                                                                                .getAttributes();

                                                                                            // Values here are read directly instead of through
                                                                                            // getAttribute, so they are not trimmed: a numeric
                                                                                            // value with spaces such as ' 500' makes
                                                                                            // Integer.parseInt throw NumberFormatException and
                                                                                            // aborts parse().
                                                                                            if (attrs != null)
                                                                                            {
                                                                                                // checking all the attributes
                                                                                                for (int p = 0; p < attrs.getLength(); p++)
                                                                                                {
                                                                                                    Node attr = attrs.item(p);

                                                                                                    String attrName = attr.getNodeName();
                                                                                                    if (attrName.equalsIgnoreCase("id"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        mediaFile.id = value;

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("delivery"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        mediaFile.delivery = value;

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("type"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        mediaFile.type = value;

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("bitrate"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        // Must be a plain decimal integer within int range,
                                                                                                        // or NumberFormatException propagates out of
                                                                                                        // parse(); a missing bitrate stays 0.
                                                                                                        mediaFile.bitrate = Integer.parseInt(value);

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("minBitrate"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        mediaFile.minBitrate = Integer.parseInt(value);

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("maxBitrate"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        mediaFile.maxBitrate = Integer.parseInt(value);

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("width"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        mediaFile.width = Integer.parseInt(value);

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("height"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        mediaFile.height = Integer.parseInt(value);

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("scalable"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        // Boolean.parseBoolean gives true only for the text
                                                                                                        // true in any letter case; yes, 1 or an empty value
                                                                                                        // all give false.
                                                                                                        mediaFile.scalable = Boolean.parseBoolean(value);

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("maintainAspectRatio") || attrName.equalsIgnoreCase("mantainAspectRatio"))
                                                                                                    {
                                                                                                        // Both spellings, maintainAspectRatio and
                                                                                                        // mantainAspectRatio, set the same field.
                                                                                                        value = attr.getNodeValue();
                                                                                                        mediaFile.maintainAspectRatio = Boolean.parseBoolean(value);

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("codec"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        mediaFile.codec = value;

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else if (attrName.equalsIgnoreCase("apiFramework"))
                                                                                                    {
                                                                                                        value = attr.getNodeValue();
                                                                                                        mediaFile.apiFramework = value;

                                                                                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                                                                                    }
                                                                                                    else
                                                                                                    {
                                                                                                        Logger2.debug(logTag, "unsupported attribute: " + attrName);
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                            // The MediaFile text, already trimmed by getText,
                                                                                            // becomes the url and also the key that links this
                                                                                            // ad in adsById.
                                                                                            mediaFile.url = this.getText(mediaFileChild);

                                                                                            if (mediaFile != null)
                                                                                            {
                                                                                                // The media file is added to the Linear even when
                                                                                                // its URL turns out blank just below; a blank URL
                                                                                                // only skips the id registration.
                                                                                                if (linear.mediaFiles == null) {
                                                                                                    linear.mediaFiles = new ArrayList();
                                                                                                }
                                                                                                linear.mediaFiles.add(mediaFile);

                                                                                                //
                                                                                                // associate the ad with its id
                                                                                                //
                                                                                                String uid = mediaFile.url;
                                                                                                // A blank URL cannot serve as a key, so this
                                                                                                // MediaFiles element registers nothing in adsById or
                                                                                                // adIds, and the break ends the loop.
                                                                                                if( uid == null || uid.trim().isEmpty() )
                                                                                                {
                                                                                                    Logger2.warn(logTag, "ad uid is null or empty");
                                                                                                    break;
                                                                                                }
                                                                                                Logger2.debug(logTag, "add ad id " + uid + "e");
                                                                                                // put replaces any earlier ad stored under the same
                                                                                                // URL, while adIds.add keeps duplicates. Example:
                                                                                                // two Ads whose first MediaFile text is the same URL
                                                                                                // leave adIds with two equal entries and adsById
                                                                                                // mapping that URL to the second ad.
                                                                                                this.adsById.put(uid.trim(), ad);
                                                                                                this.adIds.add(uid.trim());

                                                                                                // Ends the MediaFiles loop after the first
                                                                                                // MediaFile, so later MediaFile siblings in the same
                                                                                                // MediaFiles element are never read.
                                                                                                break;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                            else if (tagName
                                                                                .equalsIgnoreCase("TrackingEvents"))
                                                                            {
                                                                                Logger2.debug(logTag,
                                                                                    "parsing tag: TrackingEvents");

                                                                                NodeList trackingEventsChilds = linearChild
                                                                                    .getChildNodes();
                                                                                if (trackingEventsChilds != null)
                                                                                {
                                                                                    // iterating through all childs
                                                                                    for (int o = 0; o < trackingEventsChilds
                                                                                        .getLength(); o++)
                                                                                    {
                                                                                        Node trackingChild = trackingEventsChilds
                                                                                            .item(o);

                                                                                        // Each child is logged as a Tracking tag whatever
                                                                                        // its actual name; the node name is never checked,
                                                                                        // so any element under TrackingEvents becomes a
                                                                                        // tracking entry.
                                                                                        Logger2.debug(logTag,
                                                                                            "parsing tag: Tracking");

                                                                                        TrackingEvent te = null;

                                                                                        String evt = this
                                                                                                .getAttribute(trackingChild,
                                                                                                        "event");
                                                                                        // Only a non-null event missing from supportedEvents
                                                                                        // is dropped. A child without an event attribute,
                                                                                        // and any non-element child (which has no
                                                                                        // attributes), gets evt null and is still stored,
                                                                                        // with url from getText. Example: event midpoint is
                                                                                        // kept, event Midpoint is dropped.
                                                                                        if (evt != null && !this.supportedEvents.contains(evt))
                                                                                        {
                                                                                            Logger2.debug(logTag,"unsupported event: " + evt);
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            te = new TrackingEvent();

                                                                                            te.event = evt;
                                                                                            te.url = getText(trackingChild);
                                                                                        }

                                                                                        // Kept events follow document order and may repeat;
                                                                                        // the list is created on the first kept entry.
                                                                                        if (te != null) {
                                                                                            if (linear.trackingEvents == null) {
                                                                                                linear.trackingEvents = new ArrayList();
                                                                                            }
                                                                                            linear.trackingEvents.add(te);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                            else if (tagName.equalsIgnoreCase("VideoClicks"))
                                                                            {
                                                                                    Logger2.debug(logTag, "parsing tag: VideoClicks");

                                                                                    NodeList videoClicksChilds = linearChild.getChildNodes();
                                                                                    if(videoClicksChilds != null)
                                                                                    {
                                                                                          // iterating through all childrens:
                                                                                        // ClickThrough
                                                                                        // ClickTracking
                                                                                        for (int o = 0; o < videoClicksChilds.getLength(); o++)
                                                                                        {
                                                                                            Node clickNode = videoClicksChilds.item(o);
                                                                                            String leafname = clickNode.getNodeName();
                                                                                            // Every child name, text nodes included, is also
                                                                                            // printed to standard output, separately from the
                                                                                            // Logger2 calls.
                                                                                            System.out.println("leafname="+leafname);
                                                                                            // Each ClickThrough replaces linear.clickThrough, so
                                                                                            // the last one inside VideoClicks wins, while every
                                                                                            // ClickTracking is appended in order; any other
                                                                                            // child is ignored without a log entry.
                                                                                            if( leafname != null && leafname.equalsIgnoreCase("ClickThrough") )
                                                                                            {
                                                                                                Logger2.debug(logTag, "parsing tag: ClickThrough");
                                                                                                ClickThrough ct = new ClickThrough();
                                                                                                ct.id = this.getAttribute(clickNode, "id");
                                                                                                ct.url = getText(clickNode);
                                                                                                if( ct != null )
                                                                                                {
                                                                                                    linear.clickThrough = ct;
                                                                                                }
                                                                                            }
                                                                                            else if( leafname != null && leafname.equalsIgnoreCase("ClickTracking") )
                                                                                            {
                                                                                                Logger2.debug(logTag, "parsing tag: ClickTracking");
                                                                                                ClickTracking ct = new ClickTracking();
                                                                                                ct.id = this.getAttribute(clickNode, "id");
                                                                                                ct.url = getText(clickNode);
                                                                                                if( ct != null )
                                                                                                {
                                                                                                    if (linear.clickTrackings == null) {
                                                                                                        linear.clickTrackings = new ArrayList();
                                                                                                    }
                                                                                                    linear.clickTrackings.add(ct);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                }
                                                                            else
                                                                            {
                                                                                // Linear children other than Duration, MediaFiles,
                                                                                // TrackingEvents and VideoClicks are only logged.
                                                                                Logger2.debug(logTag,
                                                                                    "unsupported tag: " + tagName);
                                                                            }
                                                                        }
                                                                    }

                                                                    // The Linear becomes the creative even when it holds
                                                                    // no media files; linear is null here only if
                                                                    // getChildNodes returned null.
                                                                    creative = linear;
                                                                }
                                                                else if (tagName
                                                                    .equalsIgnoreCase("CompanionAds"))
                                                                {
                                                                    // The CompanionAds result replaces any Linear set
                                                                    // earlier from the same Creative child.
                                                                    creative = this.parseCompanionAds(childNode);
                                                                }
                                                                else
                                                                {
                                                                    Logger2.debug(logTag, "unsupported tag: " + tagName);
                                                                }
                                                            }
                                                        }

                                                        // A child without Linear or CompanionAds, including
                                                        // whitespace text between Creative elements, leaves
                                                        // creative null and adds nothing.
                                                        if (creative != null)
                                                        {
                                                            if (ad.creatives == null) {
                                                                ad.creatives = new ArrayList();
                                                            }
                                                            // Creatives are appended in document order across
                                                            // all Creatives elements of the InLine.
                                                            ad.creatives.add(creative);
                                                        }
                                                    }
                                                }
                                            }
                                            else if (tagName.equalsIgnoreCase("Extensions"))
                                            {
                                                // Every child node, element or not, is passed to
                                                // parseExtension and appended, so whitespace text
                                                // between Extension elements yields an Extension
                                                // with null type and name.
                                                NodeList extChilds = inLineChild.getChildNodes();
                                                //iterating through all childs
                                                for (int o = 0; o < extChilds.getLength(); o++)
                                                {
                                                    Extension ext = this.parseExtension(extChilds.item(o));
                                                    if (ad.extensions == null) {
                                                        ad.extensions = new ArrayList();
                                                    }
                                                    ad.extensions.add(ext);
                                                }
                                            }
                                            else
                                            {
                                                Logger2.debug(logTag, "unsupported tag: " + tagName);
                                            }
                                        }
                                    }

                                    if (ad != null) {
                                        ad.parsed = true;
                                    }

                                    // only the first InLine element is parsed
                                    break;
                                }
                                else
                                {
                                    Logger2.debug(logTag, "unsupported tag: " + tagName);
                                }
                            }

                            // Reached with ad null when no InLine child was found, for example an
                            // Ad holding only a Wrapper; the whole parse then stops with a
                            // ManifestException instead of skipping this Ad.
                            if (ad == null)
                            {
                                throw new ManifestException(Integer.toString(125), "Ad should contain a single <InLine> of <Wrapper> element");
                            }

                            // The Ad's own attributes are read only after its InLine content, so
                            // the ad object already exists to receive them.
                            NamedNodeMap attrs = vastChild.getAttributes();

                            if (attrs != null)
                            {
                                // checking all the attributes
                                for (int j = 0; j < attrs.getLength(); j++)
                                {
                                    Node attr = attrs.item(j);
                                    String attrName = attr.getNodeName();

                                    Logger2.debug(logTag, "parsing attribute: " + attrName);

                                    //
                                    // id
                                    //
                                    if (attrName.equalsIgnoreCase("id"))
                                    {
                                        String value = attr.getNodeValue();
                                        // The id is stored untrimmed, unlike values read through
                                        // getAttribute; a missing id leaves ad.id null.
                                        ad.id = value;

                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                                    }
                                    //
                                    // sequence
                                    //
                                    else if (attrName.equalsIgnoreCase("sequence"))
                                    {
                                        // Integer.parseInt throws NumberFormatException for
                                        // non-numeric text, and a parsed value of 0 or below is
                                        // rejected. Example: sequence 2 stores 2, sequence 0
                                        // throws ManifestException.
                                        int value = Integer.parseInt(attr.getNodeValue());

                                        Logger2.debug(logTag, "attribute: " + attrName + " = " + value);

                                        if (value <= 0)
                                        {
                                            throw new ManifestException(Integer.toString(125), "ad sequence number should be greater than 0");
                                        }
                                        // A missing sequence attribute leaves ad.sequence at its
                                        // default 0, which the check above never sees.
                                        ad.sequence = value;
                                    }
                                    //
                                    // unknown
                                    //
                                    else
                                    {
                                        Logger2.debug(logTag, "unsupported attribute: " + attrName);
                                    }
                                }
                            }
                        }

                        // ad can be null here only when getChildNodes returned null; otherwise the
                        // throw above has already ensured a value.
                        if (ad != null) {
                            // Ads are appended only after their attributes are read, so an
                            // exception in this Ad leaves earlier ads in the list and stops before
                            // later ones.
                            this.ads.add(ad);
                        }
                    }
                    else
                    {
                        Logger2.debug(logTag, "unsupported tag: " + tagName);
                    }
                }
            }
        }
        else
        {
            // Not treated as an error: the method returns with ads, adIds and adsById unchanged.
            Logger2.debug(logTag, "No VAST element");
        }
    }

    /**
     * Builds one CompanionAds creative from a CompanionAds element. Every child node becomes a
     * Companion with its id, width and height attributes and the text of its first HTMLResource
     * child; non-element children such as whitespace give a Companion with null id and zero size,
     * since they have no attributes or children. The companions list stays null when the element
     * has no children, and a width or height that is not a plain integer throws
     * NumberFormatException.
     */
    private CompanionAds parseCompanionAds(Node node) throws Exception
    {

        Logger2.debug(logTag, "parsing tag: CompanionAds");

        CompanionAds ca = new CompanionAds();

        NodeList companionsChilds = node.getChildNodes();
        if (companionsChilds != null)
        {
            // iterating through all childs
            for (int i = 0; i < companionsChilds.getLength(); i++)
            {
                Node companionChild = companionsChilds.item(i);

                // Logged as a Companion regardless of the child's actual name, which is never
                // checked.
                Logger2.debug(logTag, "parsing tag: Companion");

                Companion c = new Companion();

                NamedNodeMap attrs = companionChild.getAttributes();
                if (attrs != null)
                {
                    // checking all the attributes
                    for (int j = 0; j < attrs.getLength(); j++)
                    {
                        Node attr = attrs.item(j);
                        String attrName = attr.getNodeName();
                        if (attrName.equalsIgnoreCase("id"))
                        {
                            String value = attr.getNodeValue();
                            c.id = value;

                            Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                        }
                        else if (attrName.equalsIgnoreCase("height"))
                        {
                            String value = attr.getNodeValue();
                            // Read without trimming, so Integer.parseInt fails on padded numbers;
                            // a missing height or width stays 0.
                            c.height = Integer.parseInt(value);

                            Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                        }
                        else if (attrName.equalsIgnoreCase("width"))
                        {
                            String value = attr.getNodeValue();
                            c.width = Integer.parseInt(value);

                            Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                        }
                        else
                        {
                            Logger2.debug(logTag, "unsupported attribute: " + attrName);
                        }
                    }
                }

                NodeList companionsChildsChild = companionChild.getChildNodes();
                if (companionsChildsChild != null)
                {
                    for (int k = 0; k < companionsChildsChild.getLength(); k++)
                    {
                        Node companionExtChild = companionsChildsChild.item(k);

                        String tagName = companionExtChild.getNodeName();
                        // Only the first HTMLResource child is read and the loop stops there;
                        // other children before it are logged as unsupported and those after it
                        // are never looked at.
                        if (tagName.equalsIgnoreCase("HTMLResource"))
                        {
                            Logger2.debug(logTag, "parsing tag: HTMLResource");

                            c.htmlResource = this.getText(companionExtChild);

                            break;
                        }
                        else
                        {
                            Logger2.debug(logTag, "unsupported tag: " + tagName);
                        }
                    }
                }

                if (c != null)
                {
                    if (ca.companions == null) {
                        ca.companions = new ArrayList();
                    }
                    // Companions are appended in document order, one per child node.
                    ca.companions.add(c);
                }
            }
        }

        // Returned even when no companions were found, so the caller gets a creative for every
        // CompanionAds element.
        return ca;
    }

    /**
     * Reads only the type and name attributes of one node, ignoring case, and ignores its content
     * and children. A node without attributes, such as a text node, yields an Extension with both
     * fields null; attribute values are stored untrimmed.
     */
    private Extension parseExtension(Node node) throws Exception
    {

        Logger2.debug(logTag, "parsing tag: Extension");

        Extension e = new Extension();

        NamedNodeMap attrs = node.getAttributes();
        if (attrs != null)
        {
            // checking all the attributes
            for (int i = 0; i < attrs.getLength(); i++)
            {
                Node attr = attrs.item(i);
                String attrName = attr.getNodeName();
                if (attrName.equalsIgnoreCase("type"))
                {
                    String value = attr.getNodeValue();
                    e.type = value;

                    Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                }
                else if (attrName.equalsIgnoreCase("name"))
                {
                    String value = attr.getNodeValue();
                    e.name = value;

                    Logger2.debug(logTag, "attribute: " + attrName + " = " + value);
                }
                else
                {
                    Logger2.debug(logTag, "unsupported attribute: " + attrName);
                }
            }
        }

        return e;
    }

    /**
     * Returns the trimmed data of the first child holding non-blank character data, or an empty
     * string when there is none. Any CharacterData child counts, which in DOM covers Text,
     * CDATASection and Comment nodes, while element children are passed over. Example: for
     * children '\n  ', a CDATA section ' abc ' and '\n', the first is blank so the loop goes on,
     * the CDATA is non-blank so it breaks, and the result is abc.
     */
    private String getText(Node node)
    {
        // Starting from an empty string means a node with no character-data children returns an
        // empty string rather than null.
        String text = "";

        NodeList nodes = node.getChildNodes();
        if (nodes != null)
        {
            // iterating through all nodes and looking for our node with value
            for (int i = 0; i < nodes.getLength(); i++)
            {
                Node n = nodes.item(i);
                if (n instanceof CharacterData)
                {
                    CharacterData cd = (CharacterData) n;
                    text = cd.getData();
                    if (text != null && !text.trim().isEmpty())
                    {
                        break;
                    }
                }
                if (n.getNodeType() == Node.TEXT_NODE)
                {
                    text = n.getNodeValue();
                    if (text != null && !text.trim().isEmpty())
                    {
                        break;
                    }
                }
            }
        }

        // If every character-data child was blank, text holds the last blank one at this point and
        // trimming turns it into an empty string.
        if (text != null) {
            text = text.trim();
        }
        Logger2.debug(logTag, "value: " + text);

        return text;
    }

    /**
     * Applies one DocumentBuilderFactory feature and treats a feature the parser does not
     * recognise as a no-op, so parse() still runs on parsers that lack it.
     */
    private static void setParserFeature(DocumentBuilderFactory factory, String feature, boolean value)
    {
        try
        {
            factory.setFeature(feature, value);
        }
        catch (ParserConfigurationException ignored)
        {
            // the parser does not support this feature
        }
    }

    /**
     * Parses xml into a DOM and processes the first element named exactly VAST. Errors from the
     * DOM builder, and ManifestException or NumberFormatException from parseVast, propagate to the
     * caller unchanged. synchronized keeps two threads from filling the collections of one
     * instance at the same time.
     */
    public final synchronized void parse() throws Exception
    {
        Logger2.debug(logTag, "start parsing VAST response ...");

        InputStream xmlStream = null;

        try
        {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // external entities and external DTDs are not resolved, entity expansion is limited
            setParserFeature(dbFactory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
            setParserFeature(dbFactory, "http://xml.org/sax/features/external-general-entities", false);
            setParserFeature(dbFactory, "http://xml.org/sax/features/external-parameter-entities", false);
            setParserFeature(dbFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // XInclude processing is also turned off, so no other document is pulled in while
            // parsing.
            dbFactory.setXIncludeAware(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

            // Encoding the string as UTF-8 matches the XML default when the document declares no
            // encoding.
            xmlStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));

            // DocumentBuilder.parse throws SAXException for malformed XML, which reaches the
            // caller unchanged.
            Document doc = dBuilder.parse(xmlStream);

            // getElementsByTagName matches case-sensitively over the whole document in document
            // order, so a root spelled vast is not found, while a VAST element nested under
            // another root is.
            NodeList nl = doc.getElementsByTagName("VAST");

            if (nl.getLength() == 0)
            {
                // A document without a VAST element is not an error; the collections simply stay
                // as they were.
                return;
            }

            // Only the first match is processed; any further VAST elements in the same document
            // are ignored.
            Node vastNode = nl.item(0);

            parseVast(vastNode);
        }
        finally
        {
            xmlStream.close();
        }
    }
}
