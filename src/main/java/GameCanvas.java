import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * Stand-in for the game canvas: the 3D level view is a renderer and the level play is not rebuilt
 * here. Mode 1 is the menu mode: shown in it, the canvas hands the display to the main menu. Mode 2
 * plays a mission as its numbers, which keys change; a mission that ends shows the bonus screen.
 */
public final class GameCanvas extends Canvas {

    public boolean inGame, restart, newGame, levelCompleted;
    public int mode = 1, lastMode = 1;
    public int level, lives, health, ammo, maxAmmo, difficulty, score, items;
    private CaptainFatal3D game;

    public GameCanvas(CaptainFatal3D game) {
        this.game = game;
    }

    /**
     * Starts a mission. The score carries the 10000 offset that BonusCanvas takes off.
     */
    public final void init() {
        mode = 2;
        items = 0;
        levelCompleted = false;
        maxAmmo = game.missionBriefing.initialAmmo;
        score = game.missionBriefing.missionIndex == 0 ? 10000 : BonusCanvas.totalScore;
    }

    public final void reset() {
        restart = false;
        repaint();
    }

    /**
     * The menu's Continue: play resumes where it stopped.
     */
    public final void resetMenu() {
        mode = 2;
        repaint();
    }

    protected final void showNotify() {
        if (mode == 1) {
            game.mainMenuCanvas.resetMenu();
            Display.getDisplay(game).setCurrent(game.mainMenuCanvas);
        }
    }

    public final void paint(Graphics g) {
        String[] lines = {"Level: " + level, "Lives: " + lives, "Health: " + health,
            "Ammo: " + ammo, "Items: " + items, "Score: " + (score - 10000),
            "Difficulty: " + difficulty, "Fire shoot, Up item, Down hit,", "* pause, # end mission"};
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 5, 5 + i * 18, Graphics.LEFT | Graphics.TOP);
        }
    }

    protected final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (keyCode == game.solSoftTusu || keyCode == KEY_STAR) {
            game.durdurmakaydi = "1";
            mode = 1;
            showNotify();
            return;
        }
        if (keyCode == game.sagSoftTusu || keyCode == KEY_POUND) {
            endMission(level < 9);
            return;
        }
        if (action == FIRE && ammo > 0) {
            // Each shot is a hit worth 100 points.
            ammo--;
            score += 100;
            if (game.efektdurumu) {
                try {
                    Manager.playTone(72, 100, 80);
                } catch (Exception e) {
                }
            }
        } else if (action == UP) {
            items++;
        } else if (action == DOWN) {
            health -= 10;
            if (game.titresimdurumu) {
                Display.getDisplay(game).vibrate(200);
            }
            if (health <= 0) {
                lives--;
                health = game.missionBriefing.initialHealth;
                if (lives == 0) {
                    endMission(false);
                    return;
                }
            }
        }
        repaint();
    }

    /**
     * levelCompleted is true only for a completed mission that another one follows, so the bonus
     * screen goes on to the next briefing or to Game Over.
     */
    private void endMission(boolean next) {
        levelCompleted = next;
        game.bonusCanvas.startBonus();
        game.bonusCanvas.setFullScreenMode(true);
        Display.getDisplay(game).setCurrent(game.bonusCanvas);
    }
}
