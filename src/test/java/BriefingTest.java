import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BriefingTest {

    @Test
    public void loadingBarThenPagesAndTheLastPageStartsTheMission() throws Exception {
        CaptainFatal3D game = Emulator.fresh();
        Emulator.openMenuEntry(1);
        Emulator.press(Emulator.STAR);
        MissionBriefing briefing = game.missionBriefing;
        assertSame(briefing, Emulator.current());
        assertTrue((Boolean) Emulator.get(briefing, "loading"));
        Emulator.waitFor(briefing, "loading", Boolean.FALSE, 5000);
        assertEquals(100, Emulator.get(briefing, "loadProgress"));
        int linesPerPage = (Integer) Emulator.get(briefing, "linesPerPage");
        assertEquals((220 - 25 - 85 - 5) / 15, linesPerPage);
        for (int page = 1; page * linesPerPage < 17; page++) {
            Emulator.press(Emulator.POUND);
            assertEquals(page * linesPerPage, Emulator.get(briefing, "scrollIndex"));
        }
        assertSame(briefing, Emulator.current());
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(game.gameCanvas, Emulator.current());
        assertEquals(2, game.gameCanvas.mode);
        assertEquals(1, game.gameCanvas.level);
    }
}
