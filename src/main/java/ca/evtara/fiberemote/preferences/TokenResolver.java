/*
 * Replaces #NAME# tokens in text with values from a TokenProvider. Segments between '#' marks
 * alternate between literal text and token names. A value that itself contains '#' is resolved
 * recursively, and a set of the tokens under expansion stops cycles.
 */
package ca.evtara.fiberemote.preferences;

import java.util.HashSet;
import java.util.Set;

public class TokenResolver {

    public interface TokenProvider
    {
        /**
         * Return the value set for this token. null or "" is returned if not set
         * @param token the token value. e.g. SERVER_ADDRESS
         * @return the value associated to this token or "" if not set
         */
        String getTokenValue(String token);
    }
    private final TokenProvider tokenProvider;
    public TokenResolver(TokenProvider tokenProvider)
    {
        this.tokenProvider = tokenProvider;
    }

    public String replaceTokens(String s)
    {
        return replaceTokens(s, null);
    }

    public String replaceTokens(String s, Set<String> alreadyReplacedTokens)
    {
        // Odd-index segments are token names, so "a#HOST#/b" splits into "a", "HOST" and "/b".
        // split drops trailing empty strings, and an unmatched mark makes the rest a token: "a#b"
        // treats b as a name.
        String[] splittedStrings = s.split("#");
        StringBuilder sb = new StringBuilder();
        boolean tokenFound = false;
        for (String splittedString : splittedStrings)
        {
            if (tokenFound)
            {
                // the string is a key in the map
                String replacedToken = getTokenValue(splittedString, alreadyReplacedTokens);
                sb.append(replacedToken);
            }
            else {
                sb.append(splittedString);
            }
            // Flips after each segment, so the next one switches between literal and token.
            if (!tokenFound)
            {
                tokenFound = true;
            }
            else {
                tokenFound = false;
            }
        }
        return sb.toString();
    }

    private String getTokenValue(String token, Set<String> alreadyReplacedTokens)
    {
        // A token already under expansion yields "", so a chain such as A to #B# to #A# ends
        // instead of recursing forever.
        if (infiniteLoopTokenReplacementDetected(token, alreadyReplacedTokens))
        {
            return "";
        }

        String tokenValue = tokenProvider.getTokenValue(token);

        if (tokenValue == null)
        {
            tokenValue = "";
        }
        else if (containsToken(tokenValue))
        {
            if (alreadyReplacedTokens == null)
            {
                alreadyReplacedTokens = new HashSet<String>();
            }
            // The token is added only while its own value is expanded and is removed afterwards,
            // so the same token used twice side by side still resolves both times.
            alreadyReplacedTokens.add(token);
            tokenValue = replaceTokens(tokenValue, alreadyReplacedTokens);
            alreadyReplacedTokens.remove(token);
        }
        return tokenValue;
    }

    private boolean infiniteLoopTokenReplacementDetected(String token, Set<String> alreadyReplacedTokens)
    {
        return alreadyReplacedTokens != null && alreadyReplacedTokens.contains(token);
    }

    private boolean containsToken(String tokenValue)
    {
        return tokenValue.contains("#");
    }

    public static String createToken(String key)
    {
        return "#" + key + "#";
    }

}
