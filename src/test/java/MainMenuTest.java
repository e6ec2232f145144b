/*
 * Checks the main menu from a fresh start. The tests read the label drawn under the selector as
 * the arrows move it, open each entry in turn, check Help and About and their return, and leave
 * the app three ways. Each test goes through the Emulator helpers, which wait until the emulator
 * has handled every key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest {

    /**
     * The label that paint draws under the selector.
     */
    private static String label(MainMenuCanvas menu) throws Exception {
        // A forced paint brings the drawn labels and highlightOffset up to date before they are
        // read.
        menu.repaint();
        menu.serviceRepaints();
        String[] labels = (String[]) Emulator.get(menu, "menuLabels");
        // The menu is a grid three wide, so row 1, column 1 is label highlightOffset + 4.
        return labels[menu.highlightOffset + (Integer) Emulator.get(menu, "selectedRow") * 3 + (Integer) Emulator.get(menu, "selectedColumn")];
    }

    @Test
    public void arrowsMoveTheSelectorAndTheLabelFollows() throws Exception {
        MainMenuCanvas menu = Emulator.fresh().mainMenuCanvas;
        // Nothing is paused in a fresh game, so the selector starts on New Game.
        assertEquals("New Game", label(menu));
        Emulator.press(Emulator.RIGHT);
        assertEquals("Help", label(menu));
        Emulator.press(Emulator.RIGHT);
        // A further right press at the row's end leaves the selector where it was.
        assertEquals("Help", label(menu));
        Emulator.press(Emulator.DOWN);
        assertEquals("Scores", label(menu));
        Emulator.press(Emulator.RIGHT, Emulator.DOWN);
        assertEquals("Settings", label(menu));
        Emulator.press(Emulator.LEFT);
        assertEquals("Hall of Fame", label(menu));
        Emulator.press(Emulator.UP);
        assertEquals("About", label(menu));
    }

    @Test
    public void eachEntryOpensTheScreenItsLabelNames() throws Exception {
        CaptainFatal3D game = Emulator.game();
        // Indexed by label number. Entry 5 ends the app and is skipped, and entry 0 is unused
        // here.
        Displayable[] screens = {null, game.storyCanvas, game.helpCanvas, game.aboutCanvas, game.scoresCanvas, null,
            game.hallOfFameCanvas, game.settingsCanvas};
        for (int index = 1; index < 8; index++) {
            if (index != 5) {
                Emulator.openMenuEntry(index);
                assertSame("entry " + index, screens[index], Emulator.current());
            }
        }
    }

    @Test
    public void helpAndAboutShowTheirTextAndAKeyGoesBack() throws Exception {
        CaptainFatal3D game = Emulator.game();
        Emulator.openMenuEntry(2);
        assertEquals("Help", game.helpCanvas.titleText);
        assertEquals("Mission: fire shoots", game.helpCanvas.lines[6]);
        // Any key returns, here an arrow.
        Emulator.press(Emulator.DOWN);
        assertSame(game.mainMenuCanvas, Emulator.current());
        Emulator.openMenuEntry(3);
        assertEquals("A 3D action game", game.aboutCanvas.lines[2]);
        Emulator.press(Emulator.FIRE);
        assertSame(game.mainMenuCanvas, Emulator.current());
    }

    @Test
    public void exitTheRightSoftKeyAndPoundEndTheApp() throws Exception {
        // The empty way picks menu entry 5 instead of pressing a key.
        int[][] ways = {{}, {Emulator.RIGHT_SOFT}, {Emulator.POUND}};
        for (int[] way : ways) {
            CaptainFatal3D game = Emulator.showMenu();
            if (way.length == 0) {
                Emulator.openMenuEntry(5);
            } else {
                Emulator.press(way);
            }
            // The app has ended. The next round's showMenu starts a new one.
            assertFalse(MIDletBridge.getCurrentMIDlet() == game);
        }
    }
}
