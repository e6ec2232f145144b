/*
 * Takes a fresh game to the mission briefing and checks its loading bar, its drawing, its paging
 * and how the mission starts. It also checks that a background image that cannot load brings up
 * the error alert.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BriefingTest {

    @Test
    public void loadingBarThenPagesAndTheLastPageStartsTheMission() throws Exception {
        CaptainFatal3D game = Emulator.fresh();
        Emulator.openMenuEntry(1);
        // From the story screen, the star key brings up the briefing.
        Emulator.press(Emulator.STAR);
        MissionBriefing briefing = game.missionBriefing;
        assertSame(briefing, Emulator.current());
        assertTrue((Boolean) Emulator.get(briefing, "loading"));
        // The loading flag clears once the bar's timer frames have run, up to five seconds later,
        // with progress at 100.
        Emulator.waitFor(briefing, "loading", Boolean.FALSE, 5000);
        assertEquals(100, Emulator.get(briefing, "loadProgress"));
        // The black panel leaves the tiled background and the bottom bar in view.
        Image screen = Image.createImage(176, 220);
        briefing.paint(screen.getGraphics());
        assertEquals(pixel(Image.createImage(game.arkaplanresmi), 0, 0), pixel(screen, 0, 0));
        // The bottom screen row matches a pixel of the bar image, because the bar is drawn on the
        // bottom edge.
        assertEquals(pixel(Image.createImage(game.altcubuk2resmi), 0, 19), pixel(screen, 0, 219));
        int linesPerPage = (Integer) Emulator.get(briefing, "linesPerPage");
        // On a 220-pixel screen this is (220 - 25 - 85 - 5) / 15 = 7 lines per page.
        assertEquals((220 - 25 - 85 - 5) / 15, linesPerPage);
        // With 17 lines and 7 per page, pound is pressed twice, for scroll indexes 7 and 14.
        for (int page = 1; page * linesPerPage < 17; page++) {
            Emulator.press(Emulator.POUND);
            assertEquals(page * linesPerPage, Emulator.get(briefing, "scrollIndex"));
        }
        assertSame(briefing, Emulator.current());
        // On the last page the right soft key starts mission 1 in play mode.
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(game.gameCanvas, Emulator.current());
        assertEquals(2, game.gameCanvas.mode);
        assertEquals(1, game.gameCanvas.level);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    @Test
    public void aBriefingImageThatFailsToLoadShowsTheErrorAlert() throws Exception {
        Emulator.fresh();
        Emulator.openMenuEntry(1);
        assertTrue(Emulator.alertWithImageMissing(Emulator.LEFT_SOFT));
    }
}
