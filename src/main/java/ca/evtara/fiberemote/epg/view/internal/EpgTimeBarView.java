/*
 * A fixed-size header cell that shows one time slot's time and meridiem, drawn with the current
 * background and text color when its slot is the present one. configure must be called for each
 * slot the cell shows. For the present slot it sizes a dark section by layout weight to the share
 * of the slot already elapsed, and keeps that share for getCurrentTimeIndicatorOffset. For any
 * other slot the dark section is hidden.
 */
package ca.evtara.fiberemote.epg.view.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.epg.EpgUtil;

import java.util.Date;

@SuppressWarnings("ViewConstructor")
public class EpgTimeBarView extends RelativeLayout
{
    @InjectView(R.id.timeBar_timeTextView)
    TextView time;
    @InjectView(R.id.timeBar_meridiemTextView)
    TextView meridiem;
    @InjectView(R.id.timeBar_currentTimeDarkSection)
    View currentTimeDarkSection;

    private final Drawable backgroundRegularColor;
    private final Drawable backgroundCurrentColor;
    private final int textRegularColor;
    private final int textCurrentColor;
    /**
     * Last value set by updateProgress; configuring a slot that is not current leaves it
     * unchanged, and it is 0 until the first current slot.
     */
    private float progress;

    public EpgTimeBarView(Context context, Drawable backgroundRegularColor, Drawable backgroundCurrentColor,
                          int textRegularColor, int textCurrentColor)
    {
        super(context);
        this.backgroundRegularColor = backgroundRegularColor;
        this.backgroundCurrentColor = backgroundCurrentColor;
        this.textRegularColor = textRegularColor;
        this.textCurrentColor = textCurrentColor;

        init();
    }

    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.epg_timebar, this, true);
        ButterKnife.inject(this);
        // Width is the time block dimension multiplied by the minutes per slot, and height is the
        // block height dimension; the block width is truncated to an int before the multiply.
        setLayoutParams(new ViewGroup.LayoutParams((int) getContext().getResources().getDimension(R.dimen.dimen_epg_time_block_width) * EpgUtil.getTimeSlotWidthInMinutes(),
                (int) getContext().getResources().getDimension(R.dimen.dimen_epg_time_blocks_height)));
        setBackgroundDrawable(backgroundRegularColor);
        setClipToPadding(false);
        setClipChildren(false);
    }

    public void configure(Date nowDate, Date date, Date preciseNow)
    {
        ButterKnife.inject(this);
        // Uses Date.equals, so the slot counts as current only when both dates hold the same
        // millisecond instant.
        boolean isNowCell = nowDate.equals(date);
        setBackgroundDrawable(isNowCell ? backgroundCurrentColor : backgroundRegularColor);

        int textColor = isNowCell ? textCurrentColor : textRegularColor;
        time.setTextColor(textColor);
        meridiem.setTextColor(textColor);

        time.setText(EpgUtil.getFormattedTime(date));
        meridiem.setText(EpgUtil.getFormattedMeridiem(date));

        if (isNowCell)
        {
            updateProgress(preciseNow);
        }
        else
        {
            currentTimeDarkSection.setVisibility(GONE);
        }
    }

    /**
     * The dark section's layout params are cast to LinearLayout.LayoutParams, so its parent in the
     * inflated layout must be a LinearLayout; the progress value becomes its weight.
     */
    private void updateProgress(Date nowDate)
    {
        currentTimeDarkSection.setVisibility(VISIBLE);
        progress = EpgUtil.calculateTimeBlockProgress(nowDate);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) currentTimeDarkSection.getLayoutParams();
        layoutParams.weight = progress;
        currentTimeDarkSection.setLayoutParams(layoutParams);
    }

    /**
     * Converts progress into pixels of the measured width, e.g. 0.25 of a 400 px cell gives 100;
     * before measurement the width is 0, so the result is 0.
     */
    public int getCurrentTimeIndicatorOffset()
    {
        return (int) (progress * getMeasuredWidth());
    }
}
