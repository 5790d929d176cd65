/*
 * Checks InitParser.getHookId against a block hook collection stored through TemplateSession in
 * the Robolectric application context. A block matches when its name contains the key, ignoring
 * case, and the hook id of the last matching block is returned, or null when no block matches.
 */
package com.teltavex.fighttv.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.teltavex.fighttv.session.TemplateSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitParserTest {

    @Test
    public void hookIdIsTheLastBlockWhoseNameContainsTheKeyIgnoringCase() {
        Context context = RuntimeEnvironment.getApplication();
        // The collection has to be stored before getHookId reads it through the same context.
        TemplateSession.setBlockHookCollection(context, "{\"block_hook_collection\":["
                + "{\"block_name\":\"HOME_PROMO_CSI\",\"block_cnt_hook_id\":\"11\"},"
                + "{\"block_name\":\"Home_Promo_CSI_Tablet\",\"block_cnt_hook_id\":\"12\"},"
                + "{\"block_name\":\"EPG_CSI\",\"block_cnt_hook_id\":\"13\"}]}");

        // "home_promo_csi" matches the first two names, and the later one gives "12". "epg"
        // matches only EPG_CSI, and LIVE_EVENTS matches nothing.
        assertEquals("12", InitParser.getHookId(context, "home_promo_csi"));
        assertEquals("13", InitParser.getHookId(context, "epg"));
        assertNull(InitParser.getHookId(context, "LIVE_EVENTS"));
    }
}
