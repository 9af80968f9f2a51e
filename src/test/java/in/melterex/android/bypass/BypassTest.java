package in.melterex.android.bypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import org.robolectric.RuntimeEnvironment;

import in.melterex.android.bypass.style.StyledURLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BypassTest {

    /** The options the mobile TV terms screen uses. */
    private static Bypass.Options termsOptions() {
        Bypass.Options options = new Bypass.Options();
        options.setHeaderSizes(new float[] {1.67f, 1.67f, 1.2f, 1.2f, 1.1f, 1f});
        options.setAdditionalHeaderSpaces(new int[] {0, 1, 1, 0, 0, 0});
        options.setLinkUnderlined(false);
        options.setHeaderColor(Color.BLUE);
        return options;
    }

    private static Spanned render(String markdown) {
        return (Spanned) new Bypass(RuntimeEnvironment.getApplication(), termsOptions()).markdownToSpannable(markdown);
    }

    private static <T> T spanOver(Spanned text, String part, Class<T> type) {
        int start = text.toString().indexOf(part);
        T[] spans = text.getSpans(start, start + part.length(), type);
        for (T span : spans) {
            if (text.getSpanStart(span) <= start && text.getSpanEnd(span) >= start + part.length()) {
                return span;
            }
        }
        return null;
    }

    @Test
    public void headersTakeTheSizeOfTheirLevelTheColourAndTheirExtraLines() {
        Spanned text = render("# Terms\n\n## Data\nplain text");

        assertEquals("Terms\n\nData\n\n\nplain text", text.toString());
        assertEquals(1.67f, spanOver(text, "Terms", RelativeSizeSpan.class).getSizeChange(), 0f);
        assertEquals(Color.BLUE, spanOver(text, "Data", ForegroundColorSpan.class).getForegroundColor());
        assertEquals(Typeface.BOLD, spanOver(text, "Data", StyleSpan.class).getStyle());
        assertEquals(null, spanOver(text, "plain text", RelativeSizeSpan.class));
        assertEquals(null, spanOver(text, "plain text", ForegroundColorSpan.class));
    }

    @Test
    public void emphasisBecomesStylesAndUnclosedMarkersStayText() {
        Spanned text = render("a *soft* and **strong** and ***both*** but 2 * 3 and snake_case_name");

        assertEquals("a soft and strong and both but 2 * 3 and snake_case_name", text.toString());
        assertEquals(Typeface.ITALIC, spanOver(text, "soft", StyleSpan.class).getStyle());
        assertEquals(Typeface.BOLD, spanOver(text, "strong", StyleSpan.class).getStyle());
        assertEquals(Typeface.BOLD_ITALIC, spanOver(text, "both", StyleSpan.class).getStyle());
        assertEquals(0, text.getSpans(0, text.length(), StyleSpan.class).length - 3);
    }

    @Test
    public void linksUseStyledUrlSpanWithTheUnderlineOption() {
        Spanned text = render("See [our *terms*](https://example.com/terms) or <https://example.com/help>.");

        assertEquals("See our terms or https://example.com/help.", text.toString());
        StyledURLSpan link = spanOver(text, "our terms", StyledURLSpan.class);
        assertEquals("https://example.com/terms", link.getURL());
        assertEquals(Typeface.ITALIC, spanOver(text, "terms", StyleSpan.class).getStyle());
        assertEquals("https://example.com/help", spanOver(text, "https://example.com/help", StyledURLSpan.class).getURL());

        TextPaint paint = new TextPaint();
        link.updateDrawState(paint);
        assertFalse(paint.isUnderlineText());
    }

    @Test
    public void paragraphsJoinTheirLinesAndListItemsGetBulletsOrNumbers() {
        Spanned text = render("First line\nsame paragraph.\n\n- one\n- two\n  continued\n\n1. first\n2. second\n\nEnd");

        assertEquals("First line same paragraph.\n\none\ntwo continued\n\n1. first\n2. second\n\nEnd", text.toString());
        assertTrue(spanOver(text, "one", BulletSpan.class) != null);
        assertTrue(spanOver(text, "two continued", BulletSpan.class) != null);
        assertEquals(null, spanOver(text, "1. first", BulletSpan.class));
        assertEquals(null, spanOver(text, "End", BulletSpan.class));
    }
}
