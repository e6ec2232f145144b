import java.util.Timer;
import java.util.TimerTask;

/**
 * One frame of the briefing's loading bar: keys are ignored while the frame is pending, then the
 * timer ends and the briefing repaints, which makes the next frame until the bar is full.
 */
final class LoadingTask extends TimerTask {

    private final MissionBriefing briefing;

    LoadingTask(MissionBriefing briefing) {
        this.briefing = briefing;
        MissionBriefing.setInputLocked(briefing, true);
        MissionBriefing.setTimer(briefing, new Timer()).schedule(this, 20);
    }

    public final void run() {
        MissionBriefing.getTimer(briefing).cancel();
        MissionBriefing.setInputLocked(briefing, false);
        briefing.repaint();
    }
}
