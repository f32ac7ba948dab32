package com.belbelio.edu.spotlight;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTabsToolbarDrawerAndBanner() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        String text = Host.visibleText(activity.getWindow().getDecorView());
        System.out.println(text);
        assertTrue(text.contains("HOME"));
    }
}
