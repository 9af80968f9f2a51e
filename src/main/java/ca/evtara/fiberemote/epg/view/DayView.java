/*
 * One calendar cell showing a day of month, with a selection image, a current-day indicator and a
 * text colour for whether the day can be picked. DayPickerView sets its date and flags, and reads
 * back the date and selectable state when a touch moves the selection.
 */
package ca.evtara.fiberemote.epg.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;

import java.util.Calendar;
import java.util.Date;

public class DayView extends FrameLayout
{
    @InjectView(R.id.selection)
    ImageView selection;

    @InjectView(R.id.initial_value_indicator)
    ImageView initialValueIndicator;

    @InjectView(R.id.day)
    TextView day;

    Typeface lightTypeface;
    Typeface boldTypeface;

    private boolean selectable;

    private Date date;

    public DayView(Context context)
    {
        super(context);
        init();
    }

    public DayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public DayView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.day_picker_view_day, this, true);
        // Injection must follow inflation, since the bound views exist only once the layout is
        // inside this frame.
        ButterKnife.inject(this);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setClickable(true);

        // Both typefaces are loaded from assets for every cell and swapped in by setSelected.
        lightTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
        boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    public void setDate(Date date)
    {
        this.date = date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Shows only the day of month, so the 7th reads as 7 whatever the month.
        day.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }

    public void setCurrentDate(boolean isCurrentDate)
    {
        // false leaves the indicator's visibility unchanged, so this call can only reveal it.
        if (isCurrentDate)
        {
            initialValueIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        day.setEnabled(enabled);
    }

    public Date getDate()
    {
        return date;
    }

    public void setSelectable(boolean isSelectable)
    {
        // Kept for DayPickerView.highlightView, which ignores touches on cells where this is
        // false.
        this.selectable = isSelectable;

        day.setTextColor(ContextCompat.getColor(getContext(), isSelectable ? R.color.white : R.color.grey_920));
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        if (selected)
        {
            selection.setVisibility(View.VISIBLE);
            day.setTypeface(boldTypeface);
        }
        else
        {
            // INVISIBLE rather than GONE, so the selection image keeps its space in the layout.
            selection.setVisibility(View.INVISIBLE);
            day.setTypeface(lightTypeface);
        }
    }

    public boolean isSelectable()
    {
        return selectable;
    }
}
