package ca.evtara.fiberemote.core.stb.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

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
    public void vodAssetsUseTheVodSpeeds()
    {
        assertEquals(-60, StbUtil.getStbSpeedFromSeekSpeed(-3, "vod"));
        assertEquals(4, StbUtil.getSeekSpeedFromStbSpeed(300, "app"));
    }
}
