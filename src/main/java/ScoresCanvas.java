/**
 * Game Over and Scores, one screen. BonusCanvas sets the finished game's result and calls start(),
 * which shows it titled Game Over and enters the score in the Hall of Fame; the menu's resetMenu()
 * shows the same result titled Scores.
 */
public final class ScoresCanvas extends TextCanvas {

    public int level, items, health, lives, score;

    public ScoresCanvas(CaptainFatal3D game) {
        super(game, "Scores", null);
    }

    public final void start() {
        game.hallOfFameCanvas.enter(score);
        titleText = "Game Over";
        showResult();
    }

    public final void resetMenu() {
        titleText = "Scores";
        showResult();
    }

    private void showResult() {
        lines = new String[] {"Level : " + level, "Items : " + items, "Health: " + health,
            "Lives : " + lives, "Score : " + score};
        repaint();
    }
}
