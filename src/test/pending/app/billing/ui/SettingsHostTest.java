package app.billing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.leanback.widget.GuidedAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The guided-step helpers mark the stored value as the checked choice of one radio group. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHostTest {
    @Test
    public void choiceHelpersCheckOnlyTheStoredValue() {
        String stored = "fixed";
        String[] values = {"random", "fixed", "reverse"};
        List<GuidedAction> actions = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            SettingsHost.addChoiceAction(actions, i + 1, values[i], null, values[i].equals(stored));
        }
        assertEquals(3, actions.size());
        for (GuidedAction action : actions) {
            assertEquals(GuidedAction.DEFAULT_CHECK_SET_ID, action.getCheckSetId());
            assertEquals(action.getId() == 2L, action.isChecked());
            assertFalse(action.hasNext());
        }
    }

    @Test
    public void toggleAndNextHelpersKeepTheirShapes() {
        List<GuidedAction> actions = new ArrayList<>();
        SettingsHost.addToggleAction(actions, 1L, "On", true, true);
        SettingsHost.addToggleAction(actions, 2L, "Off", false, false);
        SettingsHost.addAction(actions, 3L, "Albums", "Choose albums", true);

        assertTrue(actions.get(0).isChecked());
        assertTrue(actions.get(0).hasNext());
        assertFalse(actions.get(1).isChecked());
        assertEquals(GuidedAction.DEFAULT_CHECK_SET_ID, actions.get(1).getCheckSetId());
        assertEquals(GuidedAction.NO_CHECK_SET, actions.get(2).getCheckSetId());
        assertEquals("Choose albums", actions.get(2).getDescription().toString());
        assertTrue(actions.get(2).hasNext());
    }
}
