import java.util.Timer;
import java.util.TimerTask;

/**
 * The story's scroll timer: each paint schedules one tick unless one is pending. Every fourth tick
 * moves the story up one line, and the ticks stop once its last line is in view.
 */
final class HudRenderer extends TimerTask {

    private final StoryCanvas story;

    HudRenderer(StoryCanvas story) {
        this.story = story;
        if (!StoryCanvas.isTimerRunning(story)) {
            StoryCanvas.setTimerRunning(story, true);
            StoryCanvas.setTimer(story, new Timer()).schedule(this, 50);
        }
    }

    public final void run() {
        StoryCanvas.getTimer(story).cancel();
        StoryCanvas.setTimerRunning(story, false);
        if (StoryCanvas.getScrollIndex(story) + StoryCanvas.getVisibleLines(story) < StoryCanvas.getLineCount(story)) {
            if (StoryCanvas.setTickCounter(story, StoryCanvas.getTickCounter(story) + 1) % 4 == 0) {
                StoryCanvas.setScrollIndex(story, StoryCanvas.getScrollIndex(story) + 1);
            }
            story.repaint();
        }
    }
}
