// Stand-in part of Calligraphy (uk.co.chrisjenx.calligraphy): the inflater behind CalligraphyContextWrapper.
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view inflated here goes through one factory of its own. That factory first asks the
 * factories others set (AppCompat's, a fragment manager's), newest first, then creates the view
 * itself, and finally gives a text view its font and hands the view to each plugin.
 */
class CalligraphyLayoutInflater extends LayoutInflater {

    private static final String TAG = "Calligraphy";
    private static final String[] CLASS_PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};
    private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

    /** Factories set by others, newest first; a clone starts with those of its original. */
    private final List<Factory2> delegates = new ArrayList<Factory2>();
    private boolean installed;

    CalligraphyLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
        if (original instanceof CalligraphyLayoutInflater) {
            delegates.addAll(((CalligraphyLayoutInflater) original).delegates);
        }
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new CalligraphyLayoutInflater(this, newContext);
    }

    @Override
    public void setFactory(final Factory factory) {
        setFactory2(new Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return factory.onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return factory.onCreateView(name, context, attrs);
            }
        });
    }

    @Override
    public void setFactory2(Factory2 factory) {
        delegates.add(0, factory);
        install();
    }

    @Override
    public View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
        install();
        return super.inflate(parser, root, attachToRoot);
    }

    private void install() {
        if (!installed) {
            installed = true;
            super.setFactory2(new ViewCreatedFactory());
        }
    }

    private final class ViewCreatedFactory implements Factory2 {
        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            for (Factory2 delegate : delegates) {
                view = delegate.onCreateView(parent, name, context, attrs);
                if (view != null) {
                    break;
                }
            }
            if (view == null) {
                view = create(name, context, attrs);
            }
            if (view != null) {
                onViewCreated(view, context, attrs);
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }

    /**
     * Null when no class of that name exists, so that the activity's own factory still gets its
     * tags (fragment).
     */
    private View create(String name, Context context, AttributeSet attrs) {
        if (name.indexOf('.') != -1) {
            try {
                return createView(context, name, null, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        for (String prefix : CLASS_PREFIXES) {
            try {
                return createView(context, name, prefix, attrs);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        return null;
    }

    private static void onViewCreated(View view, Context context, AttributeSet attrs) {
        CalligraphyConfig config = CalligraphyConfig.get();
        if (view instanceof TextView) {
            String fontPath = fontPathFromAttributes(context, attrs, config.attrId);
            if (fontPath == null) {
                fontPath = config.fontPath;
            }
            Typeface typeface = fontPath != null ? typeface(context, fontPath) : null;
            if (typeface != null) {
                ((TextView) view).setTypeface(typeface);
            }
        }
        for (CalligraphyFactoryPlugin plugin : config.plugins) {
            plugin.onViewCreated(view, context, attrs);
        }
    }

    private static String fontPathFromAttributes(Context context, AttributeSet attrs, int attrId) {
        if (attrId == 0) {
            return null;
        }
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            return values.getString(0);
        } finally {
            values.recycle();
        }
    }

    /** Loaded once per path; a missing asset is remembered as null and logged once. */
    private static Typeface typeface(Context context, String fontPath) {
        synchronized (TYPEFACES) {
            if (!TYPEFACES.containsKey(fontPath)) {
                Typeface typeface = null;
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                } catch (RuntimeException e) {
                    Log.w(TAG, "Font asset not found: " + fontPath, e);
                }
                TYPEFACES.put(fontPath, typeface);
            }
            return TYPEFACES.get(fontPath);
        }
    }
}
