/*
 * Draws a usage ring as two stroked arcs with a fixed gap centred on 90 degrees, the bottom of the
 * circle. One arc takes the fill color for the used share; the other takes the remaining or
 * overage color for the rest. Colors, stroke width, gap width, usage fraction and overage flag
 * come from styled attributes, and the colors and width are baked into three Paints once at
 * construction. onSizeChanged recomputes the square bounds the arcs are drawn in. The two setters
 * store a new fraction or overage flag and invalidate so onDraw repaints. Nothing is drawn while
 * the fraction is negative, which is its default.
 */
package ca.evtara.fiberemote.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ca.evtara.fiberemote.R;

public class TbrPackageUsageWheel extends View
{
    private int layout_height = 0;
    private int layout_width = 0;
    private int barSize = 80;
    private int barFillColor = 0xFF0D50A3;
    private int barRemainingColor = 0xFF343841;
    private int barOverageColor = 0xFF97070E;
    private Paint fillPaint = new Paint();
    private Paint remainingPaint = new Paint();
    private Paint overagePaint = new Paint();
    private RectF circleBounds = new RectF();
    private int maximumArcAngle = 360;
    private int transparentArcAngleWidth = 50;
    private int middleArcAngleStart = 90;
    private float progressUsagePercentage = -1;
    private boolean isInOverage = false;

    public TbrPackageUsageWheel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TbrPackageUsageWheel);
        init(a);
    }

    public TbrPackageUsageWheel(Context context)
    {
        this(context, null);
    }

    public TbrPackageUsageWheel(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void init(TypedArray attributes)
    {
        barSize = (int) attributes.getDimension(R.styleable.TbrPackageUsageWheel_barSize, barSize);
        transparentArcAngleWidth = attributes.getInteger(R.styleable.TbrPackageUsageWheel_transparentArcAngleWidth, transparentArcAngleWidth);
        // An even gap splits into two equal integer halves in onDraw; for example 51 becomes 50,
        // so each side of 90 degrees gets 25.
        if (transparentArcAngleWidth % 2 != 0)
        {
            transparentArcAngleWidth--;
        }
        barFillColor = attributes.getColor(R.styleable.TbrPackageUsageWheel_barFillColor, barFillColor);
        barRemainingColor = attributes.getColor(R.styleable.TbrPackageUsageWheel_barRemainingColor, barRemainingColor);
        barOverageColor = attributes.getColor(R.styleable.TbrPackageUsageWheel_barOverageFillColor, barOverageColor);
        progressUsagePercentage = attributes.getFloat(R.styleable.TbrPackageUsageWheel_progressUsagePercentage, progressUsagePercentage);
        isInOverage = attributes.getBoolean(R.styleable.TbrPackageUsageWheel_isInOverage, isInOverage);
        attributes.recycle();
        setupPaints();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (isConfigured())
        {
            final int fillingAngleSize = getFillingAngleSize();
            final int maximumFillingArcAngle = maximumArcAngle - transparentArcAngleWidth;
            // Worked example with the defaults and a fraction of 0.4: the drawable arc is 310
            // degrees and getFillingAngleSize gives 186. This arc starts at 115 and sweeps 124
            // degrees clockwise in the fill color, while the next one starts at 65 and sweeps 186
            // degrees counter-clockwise, so both end at 239 degrees.
            canvas.drawArc(circleBounds, middleArcAngleStart + transparentArcAngleWidth / 2, maximumFillingArcAngle - fillingAngleSize, false, fillPaint);
            canvas.drawArc(circleBounds, middleArcAngleStart - transparentArcAngleWidth / 2, -fillingAngleSize, false, getFillingPaint());
        }
    }

    private boolean isConfigured()
    {
        return progressUsagePercentage >= 0;
    }

    private int getFillingAngleSize()
    {
        int percent = (int) (100 * progressUsagePercentage);
        final int maximumFillAngleSize = maximumArcAngle - transparentArcAngleWidth;
        // Any positive fraction shows at least 5 percent; for example 0.01 gives 1, which is
        // raised to 5, a 15 degree arc, while exactly 0 stays 0.
        if (progressUsagePercentage > 0)
        {
            percent = Math.max(percent, 5);
        }
        // Returns the angle not covered by usage, truncated by integer division: 40 percent gives
        // 310 - 12400 / 100 = 186.
        return maximumFillAngleSize - percent * maximumFillAngleSize / 100;
    }

    private Paint getFillingPaint()
    {
        return isInOverage ? overagePaint : remainingPaint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        layout_width = w;
        layout_height = h;
        setupBounds();
        invalidate();
    }

    private void setupPaints()
    {
        setupPaint(barFillColor, fillPaint);
        setupPaint(barRemainingColor, remainingPaint);
        setupPaint(barOverageColor, overagePaint);
    }

    private void setupPaint(int color, Paint paint)
    {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barSize);
    }

    private void setupBounds()
    {
        int minValue = Math.min(layout_width, layout_height);
        int xOffset = (layout_width - minValue) / 2;
        int yOffset = (layout_height - minValue) / 2;
        int width = getWidth();
        int height = getHeight();
        // The stroke is centred on the path, so insetting by half the bar keeps it inside the
        // view; for example 400 by 300 with an 80 px bar gives RectF(90, 40, 310, 260).
        int halfBarSize = barSize / 2;
        circleBounds = new RectF(xOffset + halfBarSize, yOffset + halfBarSize, width - xOffset - halfBarSize, height - yOffset - halfBarSize);
    }

    public void setProgressUsagePercentage(float progressUsagePercentage)
    {
        this.progressUsagePercentage = progressUsagePercentage;
        invalidate();
    }

    public void setIsInOverage(boolean isInOverage)
    {
        this.isInOverage = isInOverage;
        invalidate();
    }
}
