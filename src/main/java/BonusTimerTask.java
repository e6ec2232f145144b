import java.util.Timer;
import java.util.TimerTask;

/**
 * One frame of the bonus screen's count-up: the count of getLimit frames takes two seconds, and
 * each frame's timer ends before the screen repaints.
 */
final class BonusTimerTask extends TimerTask {

    private final BonusCanvas bonusCanvas;

    BonusTimerTask(BonusCanvas bonusCanvas) {
        this.bonusCanvas = bonusCanvas;
        BonusCanvas.setTimer(bonusCanvas, new Timer()).schedule(this, 2000 / BonusCanvas.getLimit(bonusCanvas));
    }

    public final void run() {
        BonusCanvas.getTimer(bonusCanvas).cancel();
        bonusCanvas.repaint();
    }
}
