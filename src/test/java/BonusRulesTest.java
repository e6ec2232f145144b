/*
 * Sets GameCanvas's end-of-mission numbers directly, runs BonusCanvas.startBonus and reads the
 * static totalScore to check each bonus rule. The last test also fires through the bonus screen to
 * check that the carried total is clamped.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BonusRulesTest {

    /**
     * Ends a mission on the game canvas with these numbers; score is without the 10000 offset.
     */
    private static BonusCanvas endMission(int score, int items, int health, int lives, int ammo, int maxAmmo)
            throws Exception {
        CaptainFatal3D game = Emulator.game();
        GameCanvas mission = game.gameCanvas;
        // The 10000 offset is added here because BonusCanvas takes it off.
        mission.score = 10000 + score;
        mission.items = items;
        mission.health = health;
        mission.lives = lives;
        mission.ammo = ammo;
        mission.maxAmmo = maxAmmo;
        mission.level = 1;
        // A completed mission with another to follow, so leaving the bonus screen opens the next
        // briefing.
        mission.levelCompleted = true;
        game.bonusCanvas.startBonus();
        return game.bonusCanvas;
    }

    @Test
    public void itemHealthAndLivesBonusesOnlyAbove700Points() throws Exception {
        endMission(700, 2, 50, 3, 0, 20);
        assertEquals(700, BonusCanvas.totalScore);
        endMission(701, 2, 50, 3, 0, 20);
        // Above 700, two items add 2 * 200, health 50 adds 50 * 10, and three lives add 3.
        assertEquals(701 + 400 + 500 + 3, BonusCanvas.totalScore);
    }

    @Test
    public void ammoRatioBonusMovesInStepsOf100() throws Exception {
        endMission(0, 0, 0, 0, 7, 20);
        // The ratio is taken in integer steps: 7 * 10 / 20 = 3, and 3 * 100 = 300.
        assertEquals(300, BonusCanvas.totalScore);
        endMission(0, 0, 0, 0, 20, 20);
        assertEquals(1000, BonusCanvas.totalScore);
    }

    @Test
    public void carriedTotalStaysWithin10000And99999() throws Exception {
        CaptainFatal3D game = Emulator.game();
        // Totals below and above the range are carried as 10000 and 99999.
        int[] scores = {-20000, 95000};
        int[] carried = {10000, 99999};
        for (int i = 0; i < 2; i++) {
            BonusCanvas bonus = endMission(scores[i], 0, 0, 0, 0, 20);
            Emulator.display().getDisplay().setCurrent(bonus);
            Emulator.press(Emulator.FIRE, Emulator.FIRE);
            assertEquals(carried[i], BonusCanvas.totalScore);
            assertEquals(game.missionBriefing, Emulator.current());
        }
    }
}
