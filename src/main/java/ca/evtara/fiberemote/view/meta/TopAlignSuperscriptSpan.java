package ca.evtara.fiberemote.view.meta;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

/**
 * Superscript whose top lines up with the top of the surrounding text: the text is raised by the
 * given fraction of its ascent instead of the platform's fixed raise.
 */
public class TopAlignSuperscriptSpan extends SuperscriptSpan
{
    private final float shiftPercentage;

    public TopAlignSuperscriptSpan(float shiftPercentage)
    {
        this.shiftPercentage = shiftPercentage;
    }

    @Override
    public void updateDrawState(TextPaint textPaint)
    {
        textPaint.baselineShift += (int) (textPaint.ascent() * shiftPercentage);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint)
    {
        textPaint.baselineShift += (int) (textPaint.ascent() * shiftPercentage);
    }
}
