package uk.co.chrisjenx.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalligraphyContextWrapperTest {

    private final List<View> seen = new ArrayList<View>();

    private final CalligraphyFactoryPlugin recordingPlugin = new CalligraphyFactoryPlugin() {
        @Override
        public void onViewCreated(View view, Context context, AttributeSet attrs) {
            seen.add(view);
        }
    };

    @After
    public void resetConfig() {
        CalligraphyConfig.initDefault(null);
    }

    private static LayoutInflater wrappedInflater() {
        return LayoutInflater.from(CalligraphyContextWrapper.wrap(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void everyInflatedViewPassesThroughThePlugins() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().addFactoryPlugin(recordingPlugin).build());

        TwoLineListItem item = (TwoLineListItem) wrappedInflater().inflate(android.R.layout.simple_list_item_2, null);

        assertEquals(3, seen.size());
        assertSame(item, seen.get(0));
        assertTrue(seen.contains(item.getText1()));
        assertTrue(seen.contains(item.getText2()));
    }

    /** As AppCompat does on an activity's inflater: its views win and still reach the plugins. */
    @Test
    public void viewsMadeByAFactorySetOnTheInflaterReachThePluginsToo() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().addFactoryPlugin(recordingPlugin).build());
        LayoutInflater inflater = wrappedInflater().cloneInContext(RuntimeEnvironment.getApplication());
        final List<TextView> made = new ArrayList<TextView>();
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if ("TextView".equals(name)) {
                    TextView view = new TextView(context, attrs);
                    made.add(view);
                    return view;
                }
                return null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });

        TwoLineListItem item = (TwoLineListItem) inflater.inflate(android.R.layout.simple_list_item_2, null);

        assertEquals(2, made.size());
        assertSame(made.get(0), item.getText1());
        assertEquals(3, seen.size());
        assertTrue(seen.containsAll(made));
    }
}
