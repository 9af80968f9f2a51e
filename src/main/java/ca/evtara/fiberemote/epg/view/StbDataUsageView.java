/*
 * Panel showing storage use: a progress bar with a percent label, plus remaining hours in two text
 * fields. Each constructor ends in init, which inflates the layout into this view and binds the
 * four fields, so the three setters work as soon as construction returns.
 */
package ca.evtara.fiberemote.epg.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;

public class StbDataUsageView extends LinearLayout
{
    @InjectView(R.id.data_usage_progress)
    ProgressBar dataUsageProgress;

    @InjectView(R.id.percent_text)
    TextView percentText;

    @InjectView(R.id.sd_text)
    TextView sdText;

    @InjectView(R.id.hd_text)
    TextView hdText;

    public StbDataUsageView(Context context)
    {
        super(context);
        init();
    }

    public StbDataUsageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public StbDataUsageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with attachToRoot true must come before ButterKnife.inject, because injection
     * finds the fields among the children just added; the view then stacks its children
     * vertically, asks for full width and content height, and paints the settings background
     * colour.
     */
    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.stb_data_usage_view, this, true);
        ButterKnife.inject(this);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lparams);
        this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.settings_background));
    }

    /**
     * One integer feeds both the label and the bar; with the bar at ProgressBar's default maximum
     * of 100, a value of 40 fills 40 percent of it.
     */
    public void setPercentSpaceUsed(int percentSpaceUsed)
    {
        percentText.setText(CoreLocalizedStrings.APP_USED_SPACE_PERCENTAGE.getFormatted(percentSpaceUsed));
        dataUsageProgress.setProgress(percentSpaceUsed);
    }

    /**
     * The sd and hd setters share one hours template, so only the target label differs between
     * them.
     */
    public void setSdRemainingHours(int remainingHours)
    {
        sdText.setText(CoreLocalizedStrings.APP_AVAILABLE_RECORDING_HOURS.getFormatted(remainingHours));
    }

    public void setHdRemainingHours(int remainingHours)
    {
        hdText.setText(CoreLocalizedStrings.APP_AVAILABLE_RECORDING_HOURS.getFormatted(remainingHours));
    }
}
