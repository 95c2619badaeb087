/*
 * Tests the main menu and the screens it leads to by pressing keys and tapping on the running
 * MIDlet, then reads the current screen's private state and GameConfig fields through Phone. Setup
 * returns to the main menu before each test, so each one starts from the menu in state 1 and
 * leaves the choice wherever its presses put it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import com.nokia.mid.ui.DeviceControl;

public class MenuTest {
    @Before
    public void menu() throws Exception {
        Phone.menu();
    }

    /**
     * Presses DOWN until the wanted item is selected, then SELECT; because the choice wraps round,
     * any of the five items can be reached this way.
     */
    private static void choose(int item) {
        while (GameConfig.getSelectedIndex() != item) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.SELECT);
    }

    @Test
    public void arrowsMoveTheChoiceRoundTheFiveItems() {
        // UP wraps from wherever the choice stands; two DOWN presses move two on modulo 5, so from
        // 4 they land on 1, and UP from item 0 goes to 4.
        Phone.press(Phone.UP);
        int last = GameConfig.getSelectedIndex();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals((last + 2) % 5, GameConfig.getSelectedIndex());
        while (GameConfig.getSelectedIndex() != 0) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.UP);
        assertEquals(4, GameConfig.getSelectedIndex());
    }

    @Test
    public void startShowsTheMenuWithTheStoredMusicSettingAndTheBacklightOn() throws Exception {
        assertTrue(SettingsStore.enabled);
        // Opening without creating throws when the store does not exist, so this shows the
        // settings store was made at start; after a short wait the first backlight level that
        // DeviceControl records must be 100.
        RecordStore.openRecordStore("settings", false).closeRecordStore();
        Thread.sleep(100);
        assertEquals(100, DeviceControl.lights[0]);
    }

    @Test
    public void sideMenuTakesAKeyOrATapOnASideAndGoesOnToTheMainMenu() throws Exception {
        // Twice a GameMenuScreen built with true is queued and waited for until it is current in
        // state 7; the first round answers with DOWN and SELECT, the second with a tap a third of
        // the way down the box, and both must reach the menu at 1.
        for (int i = 0; i < 2; ++i) {
            Screens.pending = new GameMenuScreen(Phone.canvas, true);
            while (Screens.pending != null || Phone.state() != 7) {
                Thread.sleep(10);
            }
            if (i == 0) {
                Phone.press(Phone.DOWN);
                Phone.press(Phone.SELECT);
            } else {
                Phone.tap(88, GameConfig.getBoxY() + GameConfig.getBoxHeight() / 3);
            }
            assertEquals(1, Phone.state());
        }
    }

    @Test
    public void aboutShowsTheSuiteVersionAndBackReturns() throws Exception {
        // Item 1 leads to state 17, whose versionText must carry the game.version system property.
        choose(1);
        assertEquals(17, Phone.state());
        assertEquals("VERSION: " + System.getProperty("game.version"), Phone.get(Screens.current, "versionText"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, Phone.state());
    }

    @Test
    public void instructionsOpenOnATapAndScrollWithKeysAndDragging() throws Exception {
        // The tap opens state 2; two DOWN presses and one UP leave a net step of 9, and dragging
        // from y 150 up to 120 adds 30, giving 39.
        Phone.tap(88, 118);
        assertEquals(2, Phone.state());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.UP);
        assertEquals(9, Phone.get(GameConfig.class, "scroll"));
        Phone.canvas.pointerPressed(88, 150);
        Phone.canvas.pointerDragged(88, 120);
        assertEquals(39, Phone.get(GameConfig.class, "scroll"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, Phone.state());
    }

    @Test
    public void musicItemSwitchesTheMusicAndItsIcon() throws Exception {
        // Choosing item 3 switches music off and sets its icon frame to 4; SELECT on the same item
        // switches it back on with frame 3.
        choose(3);
        assertFalse(SettingsStore.enabled);
        assertEquals(4, ((int[]) Phone.get(GameConfig.class, "itemFrames"))[3]);
        Phone.press(Phone.SELECT);
        assertTrue(SettingsStore.enabled);
        assertEquals(3, ((int[]) Phone.get(GameConfig.class, "itemFrames"))[3]);
    }

    @Test
    public void quitAsksFirstThenSavesTheHintsThatTheNextStartReadsBack() throws Exception {
        // Item 4 opens state 3; right soft backs out to the menu, where right soft opens state 3
        // again, and left soft ends the MIDlet and saves the flags.
        choose(4);
        assertEquals(3, Phone.state());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, Phone.state());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, Phone.state());
        Tutorial.tutorialShown = new byte[] {1, 0, 1, 0, 0, 1};
        Phone.press(Phone.LEFT_SOFT);
        assertNull(Engine.midlet);
        Tutorial.tutorialShown = new byte[6];
        // the next start, on the same phone
        new Engine().startApp();
        assertEquals(1, Tutorial.tutorialShown[2]);
        assertEquals(0, Tutorial.tutorialShown[3]);
        assertEquals(1, Tutorial.tutorialShown[5]);
    }

    @Test
    public void setupKeepsTheDressesApartAndStartsTheMatchWithItsChoices() throws Exception {
        choose(0);
        assertEquals(14, Phone.state());
        Phone.press(Phone.UP);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.UP);
        // The arrow presses set the choices checked below; left soft moves on to state 16 with
        // them applied, and two right soft presses go back through 14 to the menu.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(16, Phone.state());
        assertEquals(1, GameConfig.leftPalette);
        assertEquals(2, GameConfig.rightPalette);
        assertEquals(6, GameConfig.matchLength);
        assertEquals(2, GameConfig.difficulty);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(14, Phone.state());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, Phone.state());
        Phone.press(Phone.SELECT);
        Phone.press(Phone.LEFT_SOFT);
        // SELECT then left soft reaches a screen holding randomChoice; the next SELECT starts the
        // match with team randomChoice batting first.
        int first = ((Integer) Phone.get(Screens.current, "randomChoice")).intValue();
        Phone.press(Phone.SELECT);
        assertSame(Screens.gameScreen, Screens.current);
        assertSame(Screens.gameScreen.teams[first], Screens.gameScreen.batting);
    }
}
