/*
 * Checks that a TooltipStepTimer shows the step-through-exit tip, id 5, only when its anchor view
 * is visible. The anchor is the map's switch button. After the map-tap and search tips are used
 * up, the timer is started once with the anchor gone, when no tip appears, and once with it
 * visible. The second run checks the tip's text, its analytics event and its portrait placement
 * beside the anchor.
 */
package app.tooltip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.HomeScreen;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class TooltipStepTimerTest {

    @Test
    public void stepThroughExitTipShowsBesideItsAnchorOnlyWhileTheAnchorIsVisible() {
        HomeScreen home = new HomeScreen();
        // the map-tap tip, tapped away, hands on to the search tip; that one hands on to nothing
        TooltipManagerTest.tip(home, 1).performClick();
        // The search tip that follows is left showing, and it hands on to nothing, so only the
        // timer can bring up tip 5.
        HomeScreen.idle();
        View anchor = home.map.mapSwitchButton;
        anchor.setVisibility(View.GONE);
        new TooltipStepTimer(TooltipManager.getInstance(), 1000, 1000, anchor, anchor).start();
        // The looper is idled twice so that the timer's posted steps run through.
        HomeScreen.idle();
        HomeScreen.idle();
        // With the anchor gone, tip 5 is never added to the root at all.
        assertNull(TooltipManagerTest.tip(home, 5));

        anchor.setVisibility(View.VISIBLE);
        HomeScreen.idle();
        new TooltipStepTimer(TooltipManager.getInstance(), 1000, 1000, anchor, anchor).start();
        HomeScreen.idle();
        HomeScreen.idle();
        TextView tip = TooltipManagerTest.tip(home, 5);
        assertEquals(home.activity.getString(R.string.tooltip_step_thru_exit), tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Tooltips_StepThruExit_Shown", home.lastEvent());
        // portrait: right of the anchor, narrowed to the room left before the screen's edge
        int[] at = TooltipManagerTest.place(anchor);
        assertEquals(at[0] + anchor.getWidth(), TooltipManagerTest.place(tip)[0]);
        // The tip starts at the anchor's right edge and is as wide as the root's remaining width:
        // root 411, anchor at 20 and 48 wide gives x 68 and width 343.
        assertEquals(home.activity.findViewById(R.id.home_root).getWidth() - at[0] - anchor.getWidth(), tip.getWidth());
    }
}
