/*
 * Replaces delimited token names in text with values from a TokenProvider, running one pass per
 * delimiter pair in list order. Each pass scans left to right, copying literal text and
 * substituting each token. A substituted value that contains the opening delimiter is itself
 * resolved through all pairs, and a set of the tokens on the current expansion chain cuts cycles.
 * Missing values and cyclic references become empty strings.
 */
package ca.evtara.fiberemote.core.preferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TokenResolver {
    public interface TokenProvider {
        String getTokenValue(String key);
    }

    public static class Delimiter {
        private final String opening;
        private final String closing;

        public static List<Delimiter> createListFromSeparatorPair(String opening, String closing) {
            Delimiter delimiter = new Delimiter(opening, closing);


            List<Delimiter> delimiterList = new ArrayList<Delimiter>();
            delimiterList.add(delimiter);
            return delimiterList;
        }

        public Delimiter(String opening, String closing) {
            this.opening = opening;
            this.closing = closing;
        }

        public String getOpening() {
            return opening;
        }

        public String getClosing() {
            return closing;
        }
    }

    private final List<Delimiter> delimiterList;
    private final TokenProvider tokenProvider;

    public TokenResolver(List<Delimiter> delimiterList, TokenProvider tokenProvider) {
        this.delimiterList = delimiterList;
        this.tokenProvider = tokenProvider;
    }

    /**
     * Starts with a null chain set, which is only allocated once a nested expansion is first
     * needed.
     */
    public String replaceTokens(String text) {
        return replaceTokens(text, null);
    }

    private String replaceTokens(String text, Set<String> alreadyReplacedTokens) {
        String resolvedString = text;
        for(Delimiter delimiter: delimiterList) {
            resolvedString = replaceForAToken(resolvedString, alreadyReplacedTokens, delimiter.getOpening(), delimiter.getClosing());
        }
        return resolvedString;
    }

    private String replaceForAToken(String text, Set<String> alreadyReplacedTokens, String openingSeparator, String closingSeparator) {
        StringBuilder sb = new StringBuilder();

        int idx;
        // idx always marks the first character not yet copied, and the loop ends when no opening
        // delimiter follows it. With "#" on both sides, "a#x#b" copies "a", substitutes "x" and
        // sets idx to 4; the tail "b" is then appended after the loop.
        for (idx = 0; true; ) {
            String replacedToken;
            int openingSeparatorIndex = text.indexOf(openingSeparator, idx);
            if (openingSeparatorIndex < 0) {
                break;
            }

            sb.append(text.substring(idx, openingSeparatorIndex));

            // The search for the closing delimiter begins past the opening one, so when both
            // delimiters are the same string, one "#" is not matched as both ends.
            int closingSeparatorIndex = text.indexOf(closingSeparator, openingSeparatorIndex + openingSeparator.length());
            String token;
            if (closingSeparatorIndex < 0) {
                // Unmatched opening separator. The rest of the string is taken as the token.
                token = text.substring(openingSeparatorIndex + openingSeparator.length());
                idx = text.length();
            } else {
                // There's a possible token name.
                token = text.substring(openingSeparatorIndex + openingSeparator.length(), closingSeparatorIndex);
                idx = closingSeparatorIndex + closingSeparator.length();

            }

            replacedToken = getTokenValue(token, alreadyReplacedTokens, openingSeparator);

            sb.append(replacedToken);
        }
        sb.append(text.substring(idx));

        return sb.toString();
    }

    private String getTokenValue(String token, Set<String> alreadyReplacedTokens, String openingSeparator) {
        String tokenValue;
        // A token already on the chain resolves to the empty string. If A's value is "#B#" and B's
        // value is "#A#", the inner A becomes "", so B and then A both resolve to "".
        if (infiniteLoopTokenReplacementDetected(token, alreadyReplacedTokens)) {
            tokenValue = "";
        } else {
            tokenValue = tokenProvider.getTokenValue(token);

            if (tokenValue == null) {
                tokenValue = "";
            } else if (containsToken(tokenValue, openingSeparator)) {
                if (alreadyReplacedTokens == null) {
                    alreadyReplacedTokens = new HashSet<String>();
                }
                alreadyReplacedTokens.add(token);
                tokenValue = replaceTokens(tokenValue, alreadyReplacedTokens);
                // Removing the token after the nested call keeps the set a path rather than a
                // history. A value such as "#Y##Y#" therefore expands Y twice instead of blanking
                // the second occurrence.
                alreadyReplacedTokens.remove(token);
            }
        }
        return tokenValue;
    }

    private boolean infiniteLoopTokenReplacementDetected(String token, Set<String> alreadyReplacedTokens) {
        return alreadyReplacedTokens != null && alreadyReplacedTokens.contains(token);
    }

    private boolean containsToken(String tokenValue, String openingSeparator) {
        return tokenValue.contains(openingSeparator);
    }

    /**
     * Wraps the key in "#" on both sides, e.g. createToken("tvAccount") gives "#tvAccount#".
     */
    public static String createToken(String key) {
        return "#" + key + "#";
    }
}
