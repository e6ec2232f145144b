/*
 * Plays a won mission through the bonus count-up into the next mission and checks the score
 * carried over. It then reaches Game Over twice, once by losing every life and once by ending
 * mission nine.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MissionEndTest {

    @Test
    public void bonusCountsUpThenTheNextMissionStartsWithTheCarriedScore() throws Exception {
        CaptainFatal3D game = Emulator.fresh();
        GameCanvas mission = Emulator.startMission();
        // Eight shots score 800 and use eight rounds.
        for (int i = 0; i < 8; i++) {
            Emulator.press(Emulator.FIRE);
        }
        Emulator.press(Emulator.UP, Emulator.UP, Emulator.POUND);
        BonusCanvas bonus = game.bonusCanvas;
        assertSame(bonus, Emulator.current());
        // 800 points, 2 items, 100 health, 3 lives, 442 of 450 ammo.
        int total = 800 + 2 * 200 + 100 * 10 + 3 + (4420 / 450) * 100;
        assertEquals(total, BonusCanvas.totalScore);
        Emulator.press(Emulator.FIRE);
        // The count-up is finished once its frame counter reaches 101.
        Emulator.waitFor(bonus, "frame", 101, 1000);
        assertEquals(total, Emulator.get(bonus, "scaledTotal"));
        // Each value is right-aligned to five characters. Two items give "  400", and the ammo
        // ratio 4420 / 450 = 9 gives "  900".
        assertEquals("  400", Emulator.get(bonus, "itemsText"));
        assertEquals("    3", Emulator.get(bonus, "livesText"));
        assertEquals("  900", Emulator.get(bonus, "ammoText"));
        // A second fire leaves the bonus screen for the briefing of mission index 1.
        Emulator.press(Emulator.FIRE);
        assertSame(game.missionBriefing, Emulator.current());
        assertEquals(1, game.missionBriefing.missionIndex);
        Emulator.waitFor(game.missionBriefing, "loading", Boolean.FALSE, 5000);
        Emulator.press(Emulator.FIRE);
        assertEquals(2, game.gameCanvas.level);
        // The next mission starts from the carried total plus the 10000 offset.
        assertEquals(10000 + total, game.gameCanvas.score);
    }

    @Test
    public void aLostMissionOrTheNinthLeadsToGameOver() throws Exception {
        CaptainFatal3D game = Emulator.fresh();
        for (int way = 0; way < 2; way++) {
            GameCanvas mission = Emulator.startMission();
            if (way == 0) {
                // Ten hits empty the 100 health, so 30 hits take all three lives and the mission
                // ends as lost.
                for (int i = 0; i < 30; i++) {
                    Emulator.press(Emulator.DOWN);
                }
            } else {
                // At level 9, ending the mission has no next one, so Game Over follows.
                mission.level = 9;
                Emulator.press(Emulator.POUND);
            }
            assertSame(game.bonusCanvas, Emulator.current());
            // The first fire runs the count-up and the second leaves the bonus screen.
            Emulator.press(Emulator.FIRE, Emulator.FIRE);
            assertSame(game.gameOverCanvas, Emulator.current());
            assertEquals("Game Over", game.gameOverCanvas.titleText);
            assertEquals(BonusCanvas.totalScore, game.gameOverCanvas.score);
        }
    }
}
