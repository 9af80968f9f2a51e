package ca.evtara.fiberemote.core.killswitch.operation.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertButton;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertButtonType;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertDismissAction;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.java.SCRATCHJavaTestConfiguration;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bootstrap alert as the kill switch screen receives it from the server's JSON: whether the
 * user may continue, which buttons it shows, in the user's language.
 */
public class CompanionWsV2BootstrapAlertsJsonMapperTest
{
    @BeforeClass
    public static void configureScratch()
    {
        SCRATCHJavaTestConfiguration.configure();
    }

    @After
    public void backToEnglish()
    {
        CoreLocalizedStrings.setCurrentLanguageWithLanguageCode("en");
    }

    private static BootstrapAlertInfo map(String json)
    {
        return new CompanionWsV2BootstrapAlertsJsonMapper().mapObject(SCRATCHConfiguration.createNewJsonParser().parse(json));
    }

    @Test
    public void onlyAnAlertThatSaysContinueLetsTheUserIn()
    {
        assertEquals(BootstrapAlertDismissAction.CONTINUE, map("{\"dismiss\":\"continue\",\"buttons\":[]}").getDismissAction());
        assertEquals(BootstrapAlertDismissAction.QUIT, map("{\"dismiss\":\"quit\",\"buttons\":[]}").getDismissAction());
        assertEquals("an unknown action", BootstrapAlertDismissAction.QUIT, map("{\"dismiss\":\"later\",\"buttons\":[]}").getDismissAction());
        assertEquals("no action", BootstrapAlertDismissAction.QUIT, map("{\"buttons\":[]}").getDismissAction());
    }

    @Test
    public void buttonsKeepTheirOrderAndAnUnknownTypeOnlyCloses()
    {
        List<BootstrapAlertButton> buttons = map("{\"dismiss\":\"quit\",\"messageEn\":\"Update\",\"buttons\":["
                + "{\"type\":\"url\",\"url\":\"market://details?id=app\",\"labelEn\":\"Update now\"},"
                + "{\"type\":\"cancel\",\"labelEn\":\"Later\"},"
                + "{\"type\":\"survey\",\"labelEn\":\"Tell us\"}]}").getButtons();

        assertEquals(3, buttons.size());
        assertEquals(BootstrapAlertButtonType.URL, buttons.get(0).getButtonType());
        assertEquals("market://details?id=app", buttons.get(0).getUrl());
        assertEquals("Update now", buttons.get(0).getLabel());
        assertEquals(BootstrapAlertButtonType.CANCEL, buttons.get(1).getButtonType());
        assertEquals(BootstrapAlertButtonType.CANCEL, buttons.get(2).getButtonType());
        assertEquals("Tell us", buttons.get(2).getLabel());
    }

    @Test
    public void anAlertWithoutButtonsIsNoAlert()
    {
        assertNull(map("{\"dismiss\":\"quit\",\"messageEn\":\"Closed\"}"));
        assertEquals(0, map("{\"dismiss\":\"quit\",\"messageEn\":\"Closed\",\"buttons\":[]}").getButtons().size());
    }

    @Test
    public void messageAndLabelsFollowTheUserLanguage()
    {
        String json = "{\"dismiss\":\"continue\",\"messageEn\":\"Maintenance\",\"messageFr\":\"Entretien\","
                + "\"buttons\":[{\"type\":\"cancel\",\"labelEn\":\"Continue\",\"labelFr\":\"Continuer\"}]}";
        assertEquals("Maintenance", map(json).getMessage());

        CoreLocalizedStrings.setCurrentLanguageWithLanguageCode("fr");
        BootstrapAlertInfo french = map(json);
        assertEquals("Entretien", french.getMessage());
        assertEquals("Continuer", french.getButtons().get(0).getLabel());
    }
}
