/*
 * Checks that a freshly created game shows the main menu canvas first.
 */
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

    @Test
    public void opensOnTheMainMenu() throws Exception {
        CaptainFatal3D game = Emulator.fresh();
        assertSame(game.mainMenuCanvas, Emulator.current());
    }
}
