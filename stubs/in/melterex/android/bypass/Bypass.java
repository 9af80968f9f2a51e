// Stand-in for Bypass (in.melterex.android.bypass): turns markdown (headers, paragraphs, lists, emphasis, code, links) into styled text.
package in.melterex.android.bypass;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import in.melterex.android.bypass.style.StyledURLSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Bypass {

    private static final Pattern HEADER = Pattern.compile("^(#{1,6})\\s+(.*?)(\\s+#+)?\\s*$");
    private static final Pattern SETEXT_UNDERLINE = Pattern.compile("^(=+|-+)\\s*$");
    private static final Pattern BULLET_ITEM = Pattern.compile("^(\\s*)[-*+]\\s+(.*)$");
    private static final Pattern NUMBERED_ITEM = Pattern.compile("^(\\s*)(\\d+)[.)]\\s+(.*)$");
    private static final Pattern LINK_TARGET = Pattern.compile("^\\(\\s*(\\S+?)(\\s+\"[^\"]*\")?\\s*\\)");
    private static final Pattern AUTOLINK = Pattern.compile("^<((?:https?|ftp|mailto):[^>\\s]+)>");
    private static final String ESCAPABLE = "\\`*_{}[]()#+-.!<>";

    private static final float INDENT_DP = 12f;
    private static final float BULLET_GAP_DP = 8f;

    public static class Options {
        private float[] headerSizes = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};
        private int[] additionalHeaderSpaces = {0, 0, 0, 0, 0, 0};
        private boolean linkUnderlined = true;
        private Integer headerColor;

        /** Text size of each header level (1 to 6), relative to the body text. */
        public void setHeaderSizes(float[] headerSizes) {
            this.headerSizes = headerSizes;
        }

        /** Empty lines added after a header of each level (1 to 6). */
        public void setAdditionalHeaderSpaces(int[] additionalHeaderSpaces) {
            this.additionalHeaderSpaces = additionalHeaderSpaces;
        }

        public void setLinkUnderlined(boolean linkUnderlined) {
            this.linkUnderlined = linkUnderlined;
        }

        public void setHeaderColor(int headerColor) {
            this.headerColor = headerColor;
        }
    }

    private final Options options;
    private final int indent;
    private final int bulletGap;

    public Bypass(Context context, Options options) {
        this.options = options;
        float density = context.getResources().getDisplayMetrics().density;
        this.indent = Math.round(INDENT_DP * density);
        this.bulletGap = Math.round(BULLET_GAP_DP * density);
    }

    public CharSequence markdownToSpannable(String markdown) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        Block previous = null;
        for (Block block : parseBlocks(markdown == null ? "" : markdown)) {
            if (previous != null) {
                // items of one list follow each other line by line; other blocks have an empty line between them
                out.append(sameList(previous, block) ? "\n" : "\n\n");
            }
            appendBlock(out, block);
            previous = block;
        }
        return out;
    }

    /** Nested items belong to the list around them; a bullet list and a numbered one are two lists. */
    private static boolean sameList(Block previous, Block next) {
        return previous.isListItem() && next.isListItem()
                && (previous.kind == next.kind || previous.level > 0 || next.level > 0);
    }

    private static final class Block {
        static final int PARAGRAPH = 0;
        static final int HEADER = 1;
        static final int BULLET = 2;
        static final int NUMBERED = 3;

        final int kind;
        /** Header level 1 to 6, or list nesting level from 0. */
        final int level;
        final String number;
        final StringBuilder text = new StringBuilder();

        Block(int kind, int level, String number, String text) {
            this.kind = kind;
            this.level = level;
            this.number = number;
            this.text.append(text);
        }

        boolean isListItem() {
            return kind == BULLET || kind == NUMBERED;
        }

        /** Joins a following line: a line that ended with two spaces keeps its break. */
        void addLine(String line) {
            boolean hardBreak = text.length() > 1 && text.charAt(text.length() - 1) == ' ' && text.charAt(text.length() - 2) == ' ';
            trimEnd();
            text.append(hardBreak ? "\n" : " ").append(line.trim());
        }

        void trimEnd() {
            while (text.length() > 0 && Character.isWhitespace(text.charAt(text.length() - 1))) {
                text.setLength(text.length() - 1);
            }
        }
    }

    private static List<Block> parseBlocks(String markdown) {
        List<Block> blocks = new ArrayList<Block>();
        Block current = null;
        for (String line : markdown.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1)) {
            line = line.replace("\t", "    ");
            if (line.trim().isEmpty()) {
                current = null;
                continue;
            }
            Matcher matcher;
            if ((matcher = HEADER.matcher(line.trim())).matches()) {
                blocks.add(new Block(Block.HEADER, matcher.group(1).length(), null, matcher.group(2)));
                current = null;
            } else if (current != null && current.kind == Block.PARAGRAPH && SETEXT_UNDERLINE.matcher(line.trim()).matches()) {
                // the paragraph line above is a header: === for level 1, --- for level 2
                blocks.set(blocks.size() - 1, new Block(Block.HEADER, line.trim().charAt(0) == '=' ? 1 : 2, null, current.text.toString().trim()));
                current = null;
            } else if ((matcher = BULLET_ITEM.matcher(line)).matches()) {
                current = new Block(Block.BULLET, matcher.group(1).length() / 2, null, matcher.group(2));
                blocks.add(current);
            } else if ((matcher = NUMBERED_ITEM.matcher(line)).matches()) {
                current = new Block(Block.NUMBERED, matcher.group(1).length() / 2, matcher.group(2), matcher.group(3));
                blocks.add(current);
            } else if (current != null) {
                current.addLine(line);
            } else {
                current = new Block(Block.PARAGRAPH, 0, null, line.trim());
                blocks.add(current);
            }
        }
        for (Block block : blocks) {
            block.trimEnd();
        }
        return blocks;
    }

    private void appendBlock(SpannableStringBuilder out, Block block) {
        int start = out.length();
        switch (block.kind) {
            case Block.HEADER: {
                appendInline(out, block.text.toString());
                int index = block.level - 1;
                int end = out.length();
                if (index < options.headerSizes.length) {
                    out.setSpan(new RelativeSizeSpan(options.headerSizes[index]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                out.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (options.headerColor != null) {
                    out.setSpan(new ForegroundColorSpan(options.headerColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                int spaces = index < options.additionalHeaderSpaces.length ? options.additionalHeaderSpaces[index] : 0;
                for (int i = 0; i < spaces; i++) {
                    out.append('\n');
                }
                break;
            }
            case Block.BULLET:
                appendInline(out, block.text.toString());
                out.setSpan(new LeadingMarginSpan.Standard(indent * block.level), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                out.setSpan(new BulletSpan(bulletGap), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case Block.NUMBERED:
                out.append(block.number).append(". ");
                appendInline(out, block.text.toString());
                out.setSpan(new LeadingMarginSpan.Standard(indent * block.level), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                appendInline(out, block.text.toString());
                break;
        }
    }

    /**
     * Emphasis (*, _, one to three), `code`, [text](url) and <url> links, and backslash escapes.
     * A marker without its closing counterpart stays as text.
     */
    private void appendInline(SpannableStringBuilder out, String text) {
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && ESCAPABLE.indexOf(text.charAt(i + 1)) >= 0) {
                out.append(text.charAt(i + 1));
                i += 2;
                continue;
            }
            if (c == '`') {
                int close = text.indexOf('`', i + 1);
                if (close > i + 1) {
                    int start = out.length();
                    out.append(text, i + 1, close);
                    out.setSpan(new TypefaceSpan("monospace"), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i = close + 1;
                    continue;
                }
            }
            if (c == '[') {
                int close = matchingBracket(text, i);
                if (close > 0) {
                    Matcher target = LINK_TARGET.matcher(text.substring(close + 1));
                    if (target.find()) {
                        int start = out.length();
                        appendInline(out, text.substring(i + 1, close));
                        out.setSpan(new StyledURLSpan(target.group(1), options.linkUnderlined), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        i = close + 1 + target.end();
                        continue;
                    }
                }
            }
            if (c == '<') {
                Matcher autolink = AUTOLINK.matcher(text.substring(i));
                if (autolink.find()) {
                    int start = out.length();
                    String url = autolink.group(1);
                    out.append(url.startsWith("mailto:") ? url.substring("mailto:".length()) : url);
                    out.setSpan(new StyledURLSpan(url, options.linkUnderlined), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i += autolink.end();
                    continue;
                }
            }
            if (c == '*' || c == '_') {
                int run = runLength(text, i, c);
                int close = closingRun(text, i + run, c, run);
                boolean intraword = c == '_' && i > 0 && Character.isLetterOrDigit(text.charAt(i - 1));
                if (run <= 3 && close > 0 && !intraword) {
                    int start = out.length();
                    appendInline(out, text.substring(i + run, close));
                    int style = run == 1 ? Typeface.ITALIC : run == 2 ? Typeface.BOLD : Typeface.BOLD_ITALIC;
                    out.setSpan(new StyleSpan(style), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i = close + run;
                    continue;
                }
                out.append(text, i, i + run);
                i += run;
                continue;
            }
            out.append(c);
            i++;
        }
    }

    private static int runLength(String text, int from, char c) {
        int end = from;
        while (end < text.length() && text.charAt(end) == c) {
            end++;
        }
        return end - from;
    }

    /**
     * Index of the closing run of exactly length markers c, after a non-blank character; -1 if none.
     * The opening run must be followed by a non-blank character.
     */
    private static int closingRun(String text, int from, char c, int length) {
        if (from >= text.length() || Character.isWhitespace(text.charAt(from))) {
            return -1;
        }
        int i = from + 1;
        while (i < text.length()) {
            char current = text.charAt(i);
            if (current == '\\') {
                i += 2;
                continue;
            }
            if (current == c) {
                int run = runLength(text, i, c);
                boolean afterText = !Character.isWhitespace(text.charAt(i - 1));
                boolean wordFollows = c == '_' && i + run < text.length() && Character.isLetterOrDigit(text.charAt(i + run));
                if (run == length && afterText && !wordFollows) {
                    return i;
                }
                i += run;
                continue;
            }
            i++;
        }
        return -1;
    }

    private static int matchingBracket(String text, int open) {
        int depth = 0;
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '[') {
                depth++;
            } else if (c == ']' && --depth == 0) {
                return i;
            }
        }
        return -1;
    }
}
