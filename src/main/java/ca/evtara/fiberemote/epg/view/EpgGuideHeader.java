/*
 * Compact guide header that shows the day and date, a date area that dims while touched and
 * reports clicks, and a filters button whose visibility and icon follow the configuration. The
 * view fields are bound by injection, and the click handlers forward to the listener held by the
 * base layout, which must implement Listener.
 */
package ca.evtara.fiberemote.epg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.internal.listener.BaseHeaderListener;
import ca.evtara.fiberemote.internal.view.BaseHeaderLayout;
import ca.evtara.fiberemote.view.TintedStateButton;

import java.util.Date;
import java.util.List;

public class EpgGuideHeader extends BaseHeaderLayout
{
    @InjectView(R.id.epg_header_day)
    TextView day;

    @InjectView(R.id.epg_header_date)
    TextView date;

    @InjectView(R.id.epg_header_date_layout)
    LinearLayout dateLayout;

    @InjectView(R.id.epg_header_button_filters)
    TintedStateButton filtersButton;

    /**
     * Listener type this header casts its base listener to. It adds date clicks to the base
     * callbacks.
     */
    public interface Listener extends BaseHeaderListener
    {
        void onDateClick();
    }

    public EpgGuideHeader(Context context)
    {
        super(context);
    }

    public EpgGuideHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EpgGuideHeader(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init()
    {
        super.init();

        // Returning false leaves the event unconsumed, so the click listener on the same view
        // still fires. Alpha drops to 0.5 on press and returns to 1 on release, cancel or an
        // outside touch.
        dateLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        v.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.epg_compact_header;
    }

    /**
     * The filters button is visible only when the list contains FILTERS; a null list would throw
     * at contains.
     */
    @Override
    public void configure(List<SectionHeaderActionButton> newSectionHeaderActionButtons)
    {
        super.configure(newSectionHeaderActionButtons);
        this.filtersButton.setVisibility(newSectionHeaderActionButtons.contains(SectionHeaderActionButton.FILTERS) ? View.VISIBLE : View.GONE);
    }

    /**
     * Both texts are formatted from the same Date.
     */
    public void setDate(Date theDate)
    {
        date.setText(EpgUtil.getFormattedDate(theDate));
        day.setText(EpgUtil.getFormattedDay(theDate));
    }

    @OnClick(R.id.epg_header_button_filters)
    void onFilterClick()
    {
        // Clicks do nothing while no listener is set; a listener that is not a Listener fails the
        // cast.
        if (listener != null)
        {
            ((Listener) listener).onFilterClick();
        }
    }

    @OnClick(R.id.epg_header_date_layout)
    void onDateClick()
    {
        if (listener != null)
        {
            ((Listener) listener).onDateClick();
        }
    }

    /**
     * The tuned icon marks that filters are active.
     */
    public void setHasFilters(boolean hasFilters)
    {
        if (hasFilters)
        {
            filtersButton.setImageResource(R.drawable.epg_controls_label_settings_small_tuned_icon);
        }
        else
        {
            filtersButton.setImageResource(R.drawable.epg_controls_label_settings_small_icon);
        }
    }
}
