package ca.evtara.fiberemote.core.stb.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StbUtilSpeedTest
{
    @Test
    public void seekSpeedAndBoxSpeedConvertBothWaysWithTheirSign()
    {
        assertEquals(-15, StbUtil.getStbSpeedFromSeekSpeed(-3, "live"));
        assertEquals(-3, StbUtil.getSeekSpeedFromStbSpeed(-15, "live"));
        assertEquals(300, StbUtil.getStbSpeedFromSeekSpeed(5, "dvr"));
        assertEquals(5, StbUtil.getSeekSpeedFromStbSpeed(300, "dvr"));
    }

    @Test
    public void replacingAPairKeepsTheMapOneToOne()
    {
        DualMap<Integer, Integer> map = new DualMap<Integer, Integer>();
        map.put(1, 10);
        map.put(2, 10);

        assertEquals(Integer.valueOf(2), map.getKeyForValue(10));
        assertNull(map.getValueForKey(1));

        map.put(2, 20);
        assertEquals(Integer.valueOf(20), map.getValueForKey(2));
        assertNull(map.getKeyForValue(10));
    }
}
