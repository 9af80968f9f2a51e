package com.dralanor.scratch.core.http;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A URI split into its parts with the pattern of RFC 3986, appendix B, so any string can be read,
 * even one that java.net.URI would reject. Host and path are percent-decoded; toString gives back
 * the original string.
 */
public class SCRATCHUri {

    private static final Pattern URI_PATTERN = Pattern.compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?");

    private final String uriString;
    private final String scheme;
    private final String host;
    private final String path;

    private SCRATCHUri(String uriString, String scheme, String host, String path) {
        this.uriString = uriString;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
    }

    /**
     * For "fonse://card/show/12?a=b" the scheme is "fonse", the host "card" and the path
     * "/show/12". A part that is absent or empty is null.
     */
    public static SCRATCHUri createFromString(String uriString) {
        Matcher matcher = URI_PATTERN.matcher(uriString);
        // The pattern matches every string, each group being optional.
        matcher.find();

        SCRATCHURIDecoder decoder = new SCRATCHURIDecoder();
        return new SCRATCHUri(uriString,
                emptyToNull(matcher.group(2)),
                emptyToNull(decoder.decode(hostOfAuthority(matcher.group(4)))),
                emptyToNull(decoder.decode(matcher.group(5))));
    }

    /**
     * Drops the user info before '@' and the port after the last ':' of the authority.
     */
    private static String hostOfAuthority(String authority) {
        String host = authority;
        if (host != null) {
            int userInfoEnd = host.lastIndexOf('@');
            if (userInfoEnd >= 0) {
                host = host.substring(userInfoEnd + 1);
            }
            int portStart = host.lastIndexOf(':');
            if (portStart >= 0 && host.indexOf(']', portStart) < 0) {
                host = host.substring(0, portStart);
            }
        }
        return host;
    }

    private static String emptyToNull(String value) {
        return value == null || value.length() == 0 ? null : value;
    }

    public String scheme() {
        return scheme;
    }

    public String host() {
        return host;
    }

    public String path() {
        return path;
    }

    @Override
    public String toString() {
        return uriString;
    }
}
