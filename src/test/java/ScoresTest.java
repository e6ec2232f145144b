import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoresTest {

    /**
     * Plays mission 1 with that many shots and loses it, then goes past the bonus screen.
     */
    private static void loseAGame(int shots) throws Exception {
        Emulator.startMission();
        for (int i = 0; i < shots; i++) {
            Emulator.press(Emulator.FIRE);
        }
        for (int i = 0; i < 30; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE, Emulator.FIRE);
    }

    @Test
    public void gameOverResultShowsInScoresAndTheBestFiveSorted() throws Exception {
        CaptainFatal3D game = Emulator.fresh();
        Emulator.openMenuEntry(4);
        assertEquals("Score : 0", game.scoresCanvas.lines[4]);
        // No shot: only the ammo ratio bonus, 1000. Eight shots: 800 + 1000 health + 900 ratio.
        loseAGame(0);
        loseAGame(8);
        assertEquals("Score : 2700", game.gameOverCanvas.lines[4]);
        Emulator.openMenuEntry(4);
        assertEquals("Scores", game.scoresCanvas.titleText);
        assertEquals("Score : 2700", game.scoresCanvas.lines[4]);
        Emulator.openMenuEntry(6);
        String[] best = {"1. 02700", "2. 01000", "3. 00000", "4. 00000", "5. 00000"};
        assertArrayEquals(best, game.hallOfFameCanvas.lines);
    }
}
