/*
 * Checks rules that need no match, with the MIDlet started once for the whole class: font widths
 * and heights, text wrapping and scroll limits in GameConfig, the stored music setting, and the
 * angle, trig and distance helpers in PaletteLoader.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    @BeforeClass
    public static void phone() throws Exception {
        Phone.menu();
    }

    @Test
    public void fontMeasuresGlyphsWithSpacingSkippingEscapesAndUnknownCharacters() {
        // Widths add one pixel between glyphs, 5 + 1 + 5 for AB in font 0; a backslash escape and
        // an unknown lowercase b add nothing.
        assertEquals(5 + 1 + 5, FontBank.measureText("AB", 0));
        assertEquals(3 + 1 + 1, FontBank.measureText(" I", 2));
        assertEquals(FontBank.measureText("AB", 0), FontBank.measureText("A\\xB", 0));
        assertEquals(FontBank.measureText("AB", 0), FontBank.measureText("AbB", 0));
        assertEquals(8, FontBank.getFontHeight(0));
    }

    @Test
    public void textWrapsAtSpacesAndLineBreaksAndScrollsNoFurtherThanItsLines() throws Exception {
        // The line with CCCC wraps at a space and the newline forces DD onto its own line; three
        // lines measure 30, 10 each, and scroll stops at 10 going down and at 0 going up.
        GameConfig.setText("AAAA BBBB CCCC\nDD", 60, 20, 0, false);
        assertArrayEquals(new String[] {"AAAA BBBB", "CCCC", "DD"}, (String[]) Phone.get(GameConfig.class, "lines"));
        assertEquals(30, GameConfig.getTextHeight());
        GameConfig.scrollDown();
        GameConfig.scrollDown();
        assertEquals(10, Phone.get(GameConfig.class, "scroll"));
        GameConfig.scrollUp();
        GameConfig.scrollUp();
        assertEquals(0, Phone.get(GameConfig.class, "scroll"));
    }

    @Test
    public void storedMusicSettingIsReadBackAndDefaultsToOnWhenThereIsNone() throws Exception {
        // With no store, load defaults to on and leaves record 1; zeroing its first byte makes
        // load read off, and deleting the store at the end puts the default back for later tests.
        RecordStore.deleteRecordStore("settings");
        SettingsStore.load();
        assertTrue(SettingsStore.enabled);
        RecordStore store = RecordStore.openRecordStore("settings", false);
        byte[] record = store.getRecord(1);
        record[0] = 0;
        store.setRecord(1, record, 0, record.length);
        store.closeRecordStore();
        SettingsStore.load();
        assertFalse(SettingsStore.enabled);
        RecordStore.deleteRecordStore("settings");
        SettingsStore.load();
    }

    @Test
    public void anglesGrowClockwiseWithYDownAndSinesTakeAnyAngle() {
        // Angle 0 points along +y and 90 along +x; sin and cos are scaled by 256 and take negative
        // angles and angles past 360, so sin 30 is 128, and 1,1 to 4,5 is a 3-4-5 triangle, so 5.
        assertEquals(0, PaletteLoader.angleBetween(0, 5));
        assertEquals(90, PaletteLoader.angleBetween(5, 0));
        assertEquals(180, PaletteLoader.angleBetween(0, -5));
        assertEquals(270, PaletteLoader.angleBetween(-5, 0));
        assertEquals(315, PaletteLoader.angleBetween(-5, 5));
        assertEquals(128, PaletteLoader.sin(30));
        assertEquals(-256, PaletteLoader.sin(-90));
        assertEquals(-256, PaletteLoader.cos(540));
        assertEquals(5, PaletteLoader.distanceBetween(1, 1, 4, 5));
    }
}
