/*
 * Supplies the time-slot cells for an EPG time bar, one Date per half-hour slot. The constructor
 * builds the slots from the rounded start date, one pair for each full hour of available data.
 * Each cell is configured with the slot-rounded "now", its own slot date and the exact current
 * time from the DateProvider. The slot date is stored as a view tag so reconfigureView and
 * isViewNow can read it back. Widths are derived from a per-minute pixel dimension.
 */
package ca.evtara.fiberemote.epg.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.epg.view.internal.EpgTimeBarView;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpgTimeBarAdapter extends BaseListAdapter<Date>
{
    private final int timeBarHeight;
    private final Drawable backgroundRegularColor;
    private final Drawable backgroundCurrentColor;
    private final int textRegularColor;
    private final int textCurrentColor;
    private final DateProvider dateProvider;
    private Date nowDate;
    /**
     * Minutes of guide data; sets both the slot count and getTotalTimeBarWidth.
     */
    private long minutesOfDataAvailable;

    public EpgTimeBarAdapter(Context context, Date nowTime, Date startDate, long minutesOfDataAvailable, DateProvider dateProvider)
    {
        super(context);
        this.dateProvider = dateProvider;
        this.timeBarHeight = context.getResources().getDimensionPixelSize(R.dimen.epg_timebar_height);
        backgroundRegularColor = ContextCompat.getDrawable(context, R.drawable.timeview_dark_blue_layer_list);
        backgroundCurrentColor = ContextCompat.getDrawable(context, R.drawable.timeview_red_layer_list);
        textRegularColor = ContextCompat.getColor(getContext(), R.color.epg_time);
        textCurrentColor = ContextCompat.getColor(getContext(), R.color.red);
        // Rounded to a slot start so isViewNow can compare it with slot dates using equals.
        nowDate = EpgUtil.roundToStartOfTimeSlot(nowTime);
        this.minutesOfDataAvailable = minutesOfDataAvailable;
        List<Date> timeSlots = new ArrayList<Date>();
        // The loop count uses integer division: 150 minutes gives 150 / 60 = 2, so 4 slots
        // covering two hours, and the last 30 minutes get no cell.
        Date currentDate = EpgUtil.roundToStartOfTimeSlot(startDate);
        // Two 30-minute slots per hour of available data
        for(int i=0; i < 2 * (minutesOfDataAvailable / 60); i++)
        {
            timeSlots.add(currentDate);
            // Advances by 1800000 ms, which is 30 minutes.
            currentDate = new Date(currentDate.getTime() + 1800000L);
        }
        addAll(timeSlots);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        EpgTimeBarView view = (EpgTimeBarView) convertView;

        if(view == null)
        {
            view = new EpgTimeBarView(getContext(), backgroundRegularColor, backgroundCurrentColor, textRegularColor, textCurrentColor);
        }

        // configureView stores the date as the view's tag, which the later lookups depend on.
        configureView(view, getItem(position));

        return view;
    }

    public View getTimeIndicatorView()
    {
        ImageView currentTimeIndicator = new ImageView(getContext());
        currentTimeIndicator.setImageResource(R.drawable.live_epg_timeline);
        currentTimeIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        return currentTimeIndicator;
    }

    public int getTimeBarHeight()
    {
        return timeBarHeight;
    }

    public View getTopLeftButtonView(ViewGroup parent)
    {
        return getInflater().inflate(R.layout.epg_top_left_button, parent, false /* attachToRoot */);
    }

    public int getTimeBarWidth()
    {
        // Per-minute width times minutes per slot gives the width of one slot cell.
        return getContext().getResources().getDimensionPixelSize(R.dimen.epg_timebar_width) * EpgUtil.getTimeSlotWidthInMinutes();
    }

    public int getOneMinuteWidth()
    {
        return getContext().getResources().getDimensionPixelSize(R.dimen.epg_timebar_width);
    }

    /**
     * Visible cells show the new value only after reconfigureView or a rebind.
     */
    public void setNow(Date now)
    {
        nowDate = EpgUtil.roundToStartOfTimeSlot(now);
    }

    private void configureView(EpgTimeBarView view, Date date)
    {
        // Passes both the rounded now, to pick out the current slot, and the exact time from the
        // DateProvider.
        view.configure(nowDate, date, dateProvider.now());
        view.setTag(R.id.view_tag_epg_timebar, date);
    }

    public void reconfigureView(View visibleView)
    {
        // Expects a view already configured by this adapter, since the date comes from its tag.
        configureView((EpgTimeBarView)visibleView, (Date) visibleView.getTag(R.id.view_tag_epg_timebar));
    }

    public int getTotalTimeBarWidth()
    {
        return getOneMinuteWidth() * (int)minutesOfDataAvailable;
    }

    public int getTimeIndicatorWidth()
    {
        // Loads the drawable on every call just to read its intrinsic width.
        return ContextCompat.getDrawable(getContext(), R.drawable.live_epg_timeline).getIntrinsicWidth();
    }

    public boolean isViewNow(View view)
    {
        Date date = (Date) view.getTag(R.id.view_tag_epg_timebar);
        // Matches only when the cell's slot date equals the slot-rounded now.
        return date.equals(nowDate);
    }
}
