package ca.evtara.fiberemote.dynamic.impl;

import com.dralanor.scratch.java.SCRATCHJavaTestConfiguration;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class CheckboxGroupImplTest
{
    @BeforeClass
    public static void configureScratch()
    {
        SCRATCHJavaTestConfiguration.configure();
    }

    @Test
    public void newItemsStartUnselectedAfterSetItems()
    {
        CheckboxGroupImpl<String> group = new CheckboxGroupImpl<String>("genres");
        group.addItem(new OptionGroupImpl.ItemImpl<String>("news", "News"));
        group.addItem(new OptionGroupImpl.ItemImpl<String>("sports", "Sports"));
        group.itemClicked(0);

        group.setItems(Arrays.asList(new OptionGroupImpl.ItemImpl<String>("movies", "Movies")));

        assertFalse(group.isSelected(0));
    }
}
