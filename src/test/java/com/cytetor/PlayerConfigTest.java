package com.cytetor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.SurfaceView;

import com.visualon.OSMPPlayer.VOCommonPlayer;
import com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection.VOOSMPAssetProperty;
import com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Track selection on the VisualOn player: a language is found among the tracks of the source as
 * its open finished.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerConfigTest {

    @Test
    public void anAudioTrackSelectedBeforeTheOpenFinishedIsFoundAfterIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerConfig config = new PlayerConfig("m1", activity, new RollResponse("m1", 0, "", 0, 0, false),
                new SurfaceView(activity));
        final ArrayList languages = new ArrayList();
        final ArrayList selected = new ArrayList();
        config.player = (VOCommonPlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {VOCommonPlayer.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getAudioCount")) {
                            return languages.size();
                        }
                        if (method.getName().equals("getAudioProperty")) {
                            return property((String) languages.get((Integer) args[0]));
                        }
                        if (method.getName().equals("selectAudio")) {
                            selected.add(args[0]);
                        }
                        return method.getReturnType() == VO_OSMP_RETURN_CODE.class ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : null;
                    }
                });
        // the open is still under way: the source has no tracks yet
        config.setAudio("fr");

        languages.add("en");
        languages.add("fr");
        config.onVOEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED, 0, 0, null);
        config.setAudio("fr");

        assertEquals(1, selected.size());
        assertEquals(1, selected.get(0));
    }

    private static VOOSMPAssetProperty property(final String language) {
        return new VOOSMPAssetProperty() {
            @Override
            public int getPropertyCount() {
                return 1;
            }

            @Override
            public String getKey(int index) {
                return "language";
            }

            @Override
            public Object getValue(int index) {
                return language;
            }
        };
    }
}
