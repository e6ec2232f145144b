/*
 * Starts a mission and checks how fire, up and down change its numbers. It then checks that
 * pausing with the left soft key and continuing from menu entry 0 keeps those numbers.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MissionTest {

    private static int[] numbers(GameCanvas mission) {
        return new int[] {mission.level, mission.lives, mission.health, mission.ammo, mission.items, mission.score, mission.difficulty};
    }

    @Test
    public void keysChangeTheNumbersAndPauseAndContinueKeepThem() throws Exception {
        CaptainFatal3D game = Emulator.fresh();
        GameCanvas mission = Emulator.startMission();
        assertSame(mission, Emulator.current());
        // The start values are level 1, 3 lives, 100 health, 450 ammo and no items. The score is
        // the 10000 offset and the difficulty is 0.
        assertArrayEquals(new int[] {1, 3, 100, 450, 0, 10000, 0}, numbers(mission));
        Emulator.press(Emulator.FIRE, Emulator.FIRE, Emulator.UP, Emulator.DOWN);
        // Two shots take 2 ammo and add 200, up adds an item, and down takes 10 health.
        assertArrayEquals(new int[] {1, 3, 90, 448, 1, 10200, 0}, numbers(mission));
        for (int i = 0; i < 9; i++) {
            Emulator.press(Emulator.DOWN);
        }
        // Nine more hits take health from 90 to 0. That costs a life and refills health to 100.
        assertArrayEquals(new int[] {1, 2, 100, 448, 1, 10200, 0}, numbers(mission));
        Emulator.press(Emulator.LEFT_SOFT);
        assertSame(game.mainMenuCanvas, Emulator.current());
        assertEquals("1", game.durdurmakaydi);
        // Entry 0 is Continue, which the menu offers while a game is paused.
        Emulator.openMenuEntry(0);
        assertSame(mission, Emulator.current());
        assertEquals(2, mission.mode);
        assertArrayEquals(new int[] {1, 2, 100, 448, 1, 10200, 0}, numbers(mission));
    }
}
