/*
 * Checks the settings screen opened from main menu entry 7, where selectedOptions holds one choice
 * per row. UP and DOWN move between rows and LEFT and RIGHT change a row's choice, all wrapping.
 * FIRE applies the choices to the game's flags and returns to the main menu, and reopening shows
 * the same choices. STAR also returns to the menu, and an image that fails to load shows the error
 * alert.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void choicesWrapAreAppliedAndShownAgain() throws Exception {
        CaptainFatal3D game = Emulator.fresh();
        Emulator.openMenuEntry(7);
        SettingsCanvas settings = game.settingsCanvas;
        assertArrayEquals(new int[] {0, 0, 0, 0}, (int[]) Emulator.get(settings, "selectedOptions"));
        // UP wraps to Hardness, LEFT wraps to Hard; DOWN wraps to Menu Music, RIGHT twice wraps to
        // Yes and once more to No; Sound Effects Off.
        Emulator.press(Emulator.UP, Emulator.LEFT, Emulator.DOWN, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT,
            Emulator.DOWN, Emulator.LEFT);
        // Hardness (index 3) went from 0 to 2 by wrapping left, Menu Music (index 0) went 0→1→0→1
        // over three RIGHTs, and Sound Effects (index 1) went to 1, while index 2 stayed 0.
        assertArrayEquals(new int[] {1, 1, 0, 2}, (int[]) Emulator.get(settings, "selectedOptions"));
        Emulator.press(Emulator.FIRE);
        assertSame(game.mainMenuCanvas, Emulator.current());
        // Choice 1 in rows 0 and 1 switches music and effects off, and the untouched row 2 keeps
        // titresimdurumu true.
        assertFalse(game.muzikdurumu);
        assertFalse(game.efektdurumu);
        assertTrue(game.titresimdurumu);
        assertEquals(2, game.zorlukdurumu);
        Emulator.openMenuEntry(7);
        assertArrayEquals(new int[] {1, 1, 0, 2}, (int[]) Emulator.get(settings, "selectedOptions"));
        Emulator.press(Emulator.STAR);
        assertSame(game.mainMenuCanvas, Emulator.current());
        // The applied difficulty of 2 carries into a newly started mission.
        assertEquals(2, Emulator.startMission().difficulty);
    }

    @Test
    public void aSettingsImageThatFailsToLoadShowsTheErrorAlert() throws Exception {
        Emulator.showMenu();
        Emulator.press(Emulator.DOWN, Emulator.DOWN, Emulator.RIGHT);
        assertTrue(Emulator.alertWithImageMissing(Emulator.FIRE));
    }
}
