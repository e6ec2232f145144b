/*
 * Drives the game through the Emulator helper to check the story screen opened from main menu
 * entry 1. The story scrolls by itself to its last line and stops there. LEFT_SOFT then opens the
 * first mission's briefing, and RIGHT_SOFT returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void storyScrollsToItsLastLineThenOpensMissionOnesBriefing() throws Exception {
        CaptainFatal3D game = Emulator.game();
        Emulator.openMenuEntry(1);
        assertSame(game.storyCanvas, Emulator.current());
        Emulator.waitFor(game.storyCanvas, "scrollIndex", 76, 30000);
        // Index 76 plus the visible line count makes 86, so the story has scrolled to its final
        // line.
        assertEquals(86, (Integer) Emulator.get(game.storyCanvas, "scrollIndex") + (Integer) Emulator.get(game.storyCanvas, "visibleLines"));
        Thread.sleep(300);
        // The index is still 76 after the pause, so scrolling stops at the end.
        assertEquals(76, Emulator.get(game.storyCanvas, "scrollIndex"));
        Emulator.press(Emulator.LEFT_SOFT);
        assertSame(game.missionBriefing, Emulator.current());
        assertEquals(0, game.missionBriefing.missionIndex);
        assertEquals("SECURITY", Emulator.get(game.missionBriefing, "missionName"));
    }

    @Test
    public void storysRightSoftKeyLandsOnTheMainMenu() throws Exception {
        CaptainFatal3D game = Emulator.game();
        Emulator.openMenuEntry(1);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(game.mainMenuCanvas, Emulator.current());
        assertEquals(1, game.gameCanvas.mode);
    }

    @Test
    public void aStoryImageThatFailsToLoadShowsTheErrorAlert() throws Exception {
        Emulator.fresh();
        assertTrue(Emulator.alertWithImageMissing(Emulator.FIRE));
    }
}
