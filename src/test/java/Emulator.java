import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

/**
 * Starts CaptainFatal3D in MicroEmulator's Headless runner, as a phone would, and drives it with
 * key codes; each step waits until the emulator's event queue has carried it out.
 */
final class Emulator {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42, POUND = 35;

    /**
     * The running game, started again when an earlier test ended it.
     */
    static CaptainFatal3D game() throws Exception {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof CaptainFatal3D)) {
            Headless.main(new String[] {"--appclassloader", "system", "CaptainFatal3D"});
            settle();
        }
        return (CaptainFatal3D) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Ends the running game, if any, and starts a new one on the main menu.
     */
    static CaptainFatal3D fresh() throws Exception {
        if (MIDletBridge.getCurrentMIDlet() instanceof CaptainFatal3D) {
            ((CaptainFatal3D) MIDletBridge.getCurrentMIDlet()).notifyDestroyed();
        }
        return game();
    }

    /**
     * From the main menu: New Game, the story's left soft key, the briefing's loading bar, fire.
     */
    static GameCanvas startMission() throws Exception {
        CaptainFatal3D game = game();
        openMenuEntry(1);
        press(LEFT_SOFT);
        waitFor(game.missionBriefing, "loading", Boolean.FALSE, 5000);
        press(FIRE);
        return game.gameCanvas;
    }

    /**
     * Goes back to the main menu, moves the selector to the entry with that label index and fires.
     */
    static void openMenuEntry(int index) throws Exception {
        CaptainFatal3D game = showMenu();
        int start = game.durdurmakaydi.equals("1") ? 0 : 1;
        int row = index < 3 ? 0 : (index - 3) / 3 + 1;
        int column = index < 3 ? index - start : (index - 3) % 3;
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        for (int i = 0; i < column; i++) {
            press(RIGHT);
        }
        press(FIRE);
    }

    /**
     * Shows the main menu, when another screen is showing, with the selector at the top left.
     */
    static CaptainFatal3D showMenu() throws Exception {
        CaptainFatal3D game = game();
        if (current() != game.mainMenuCanvas) {
            game.mainMenuCanvas.resetMenu();
            display().getDisplay().setCurrent(game.mainMenuCanvas);
            settle();
        }
        press(UP, UP, LEFT, LEFT, LEFT);
        return game;
    }

    /**
     * The showing MIDlet's display; while an app ends and the emulator's launcher takes its place,
     * there is a moment with none, which this waits out.
     */
    static DisplayAccess display() throws Exception {
        for (int i = 0; ; i++) {
            MIDletContext context = MIDletBridge.getMIDletContext(MIDletBridge.getCurrentMIDlet());
            DisplayAccess display = context == null ? null : context.getMIDletAccess().getDisplayAccess();
            if (display != null || i == 100) {
                return display;
            }
            Thread.sleep(20);
        }
    }

    static Displayable current() throws Exception {
        return display().getCurrent();
    }

    static void press(int... keys) throws Exception {
        for (int key : keys) {
            display().keyPressed(key);
            settle();
        }
    }

    /**
     * Presses the keys while the background image's path names no file, and tells whether the
     * error alert then shows, waiting up to a second for the screen to paint.
     */
    static boolean alertWithImageMissing(int... keys) throws Exception {
        CaptainFatal3D game = game();
        String path = game.arkaplanresmi;
        game.arkaplanresmi = "/resimler/none.png";
        try {
            press(keys);
            for (int i = 0; i < 50 && !(current() instanceof Alert); i++) {
                Thread.sleep(20);
            }
            return current() instanceof Alert;
        } finally {
            game.arkaplanresmi = path;
        }
    }

    /**
     * Waits until the events queued so far, and those they queue, have run.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            final Object done = new Object();
            synchronized (done) {
                display().getDisplay().callSerially(new Runnable() {
                    public void run() {
                        synchronized (done) {
                            done.notify();
                        }
                    }
                });
                done.wait(2000);
            }
        }
    }

    /**
     * Waits up to timeoutMillis for a screen's timer-driven field to reach a value.
     */
    static void waitFor(Object screen, String name, Object value, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!value.equals(get(screen, name)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        settle();
    }

    static Object get(Object screen, String name) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }
}
