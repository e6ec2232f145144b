/*
 * Intro story screen that shows a title and a window onto 86 story lines, drawn glyph by glyph
 * from a bitmap font sheet. loadContent loads images and text and resets scrolling. paint draws
 * visibleLines lines starting at scrollIndex, so scrolling means changing scrollIndex, which other
 * classes do through the static accessors at the end, along with the timer, its running flag and a
 * tick counter. The left soft key, star or fire hands over to the mission briefing, and the right
 * soft key or pound goes straight to gameCanvas. Both paths drop the images, and leaving keeps
 * hideNotify from halting the music during the switch.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StoryCanvas extends Canvas {

    private Image backgroundImage;
    private Image bottomBarImage;
    private Image weaponImage;
    private Image menuSelectImage;
    private Image fontImage;
    private String[] storyLines;
    private CaptainFatal3D game = null;
    private Timer timer;
    /**
     * Index of the first story line shown; paint reads up to storyLines[scrollIndex + visibleLines
     * - 1], so it must stay at or below lineCount - visibleLines.
     */
    private int scrollIndex;
    private boolean timerRunning;
    /**
     * Computed by paint from the canvas height, so it is 0 until the first paint.
     */
    private int visibleLines;
    private int lineSpacing;
    private int lineStartY;
    private int lineCount;
    private String titleText;
    private int marginY;
    private int lineGap;
    private int lineAreaHeight;
    private int lineX;
    /**
     * Set while switching away so hideNotify keeps the music playing; hideNotify clears it again.
     */
    private boolean leaving;
    private int lineOffsetX;
    private String fontChars;
    private int fontCharWidth;
    private int titleX;
    private int charIndex;
    private int glyphColumn;
    private int glyphRow;
    private int fontCharsPerRow;
    private int fontCharHeight;
    private int titleY;
    private int marginX;
    private int canvasWidth;
    private int canvasHeight;
    private int textAreaBottom;
    private int tickCounter;
    /**
     * While true, showNotify neither restarts the music nor repaints.
     */
    public boolean finished;

    /**
     * Layout is fixed in pixels: the title sits at y 10, the first story line at y 35, and lines
     * are 15 apart. lineCount must match the number of strings filled in by loadContent.
     */
    public StoryCanvas(CaptainFatal3D game) {
        this.game = game;
        finished = false;
        lineCount = 86;
        storyLines = new String[lineCount];
        marginX = 5;
        marginY = 5;
        titleY = marginY + 5;
        lineOffsetX = 10;
        lineAreaHeight = 30;
        lineGap = 5;
        lineX = marginX + lineOffsetX;
        lineStartY = marginY + lineAreaHeight;
        lineSpacing = 15;
        fontChars = game.font2harfleri;
        fontCharWidth = game.font2genisligi;
        fontCharHeight = game.font2yuksekligi;
        fontCharsPerRow = game.font2satirindakiharfadedi;
    }

    /**
     * Reloads images and text and resets scroll and flags. keyPressed and openBriefing drop the
     * images, so this must run before the canvas is painted again.
     */
    public final void loadContent() {
        leaving = false;
        try {
            backgroundImage = Image.createImage(game.arkaplanresmi);
            bottomBarImage = Image.createImage(game.altcubuk2resmi);
            weaponImage = Image.createImage(game.silahnamlusuresmi);
            fontImage = Image.createImage(game.font2resmi);
            menuSelectImage = Image.createImage("/resimler/menusecim.png");
        } catch (IOException _ex) {
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(game).setCurrent(alert);
            return;
        }
        // Stretched to the canvas width, keeping its own height.
        bottomBarImage = MainMenuCanvas.scaleImage(bottomBarImage, getWidth(), bottomBarImage.getHeight());

        titleText = "CAPTAIN FATAL";

        storyLines[0] = "Intelligence";
        storyLines[1] = "units have";
        storyLines[2] = "detected the";
        storyLines[3] = "centre of an";
        storyLines[4] = "international";
        storyLines[5] = "weapons";
        storyLines[6] = "smuggling";
        storyLines[7] = "organisation,";
        storyLines[8] = "and reported";
        storyLines[9] = "it to the";
        storyLines[10] = "Special";
        storyLines[11] = "Operations";
        storyLines[12] = "Unit. The";
        storyLines[13] = "management";
        storyLines[14] = "charged";
        storyLines[15] = "Captain Fatal,";
        storyLines[16] = "the chief of";
        storyLines[17] = "the team, with";
        storyLines[18] = "undertaking";
        storyLines[19] = "an operation";
        storyLines[20] = "to take over";
        storyLines[21] = "the base.";
        // Single-space entries act as blank lines between paragraphs.
        storyLines[22] = " ";
        storyLines[23] = "The organisation";
        storyLines[24] = "base was built";
        storyLines[25] = "in an enclave";
        storyLines[26] = "area, out of";
        storyLines[27] = "the city.";
        storyLines[28] = "After working";
        storyLines[29] = "on the centre";
        storyLines[30] = "plan, Captain";
        storyLines[31] = "understood";
        storyLines[32] = "that the base";
        storyLines[33] = "was protected";
        storyLines[34] = "by an";
        storyLines[35] = "electronical";
        storyLines[36] = "signal system,";
        storyLines[37] = "which causes";
        storyLines[38] = "people to";
        storyLines[39] = "faint on";
        storyLines[40] = "entry. The";
        storyLines[41] = "signal was";
        storyLines[42] = "not affecting";
        storyLines[43] = "the guards of";
        storyLines[44] = "the base due";
        storyLines[45] = "to the";
        storyLines[46] = "electronic";
        storyLines[47] = "chips placed";
        storyLines[48] = "under their";
        storyLines[49] = "skin. They";
        storyLines[50] = "could capture";
        storyLines[51] = "the fainted";
        storyLines[52] = "easily. The";
        storyLines[53] = "signals could";
        storyLines[54] = "affect a wide";
        storyLines[55] = "area and be";
        storyLines[56] = "used against";
        storyLines[57] = "attack from";
        storyLines[58] = "the land or";
        storyLines[59] = "air.";
        storyLines[60] = " ";
        storyLines[61] = "Captain Fatal";
        storyLines[62] = "analysed the";
        storyLines[63] = "plans and he";
        storyLines[64] = "thought that";
        storyLines[65] = "an operation";
        storyLines[66] = "with a big";
        storyLines[67] = "team would";
        storyLines[68] = "probably be";
        storyLines[69] = "ineffective.";
        storyLines[70] = "He did not";
        storyLines[71] = "want an";
        storyLines[72] = "adventure. He";
        storyLines[73] = "decided to";
        storyLines[74] = "enter the base";
        storyLines[75] = "alone.";
        storyLines[76] = " ";
        storyLines[77] = "Fatal went to";
        storyLines[78] = "the key area,";
        storyLines[79] = "he passed the";
        storyLines[80] = "forest and he";
        storyLines[81] = "arrived at the";
        storyLines[82] = "base. The";
        storyLines[83] = "operation had";
        storyLines[84] = "begun!";
        storyLines[85] = " ";

        // Scroll position, tick counter and timer flag restart from the top; the repaint relies on
        // the images loaded above.
        finished = false;
        scrollIndex = 0;
        tickCounter = 1;
        timerRunning = false;
        repaint();
    }

    @Override
    public final void paint(Graphics g) {

        canvasWidth = getWidth();
        canvasHeight = getHeight();
        // The text area ends 25 px above the bottom; for example, height 208 gives 183, and (183 -
        // 30 - 5) / 15 = 9 visible lines.
        textAreaBottom = getHeight() - 25;
        visibleLines = (textAreaBottom - lineAreaHeight - lineGap) / lineSpacing;
        // Capped so a tall screen never reads past the last story line.
        if (lineCount < visibleLines) {
            visibleLines = lineCount;
        }
        // Tiles the background with one extra row and column to cover partial tiles at the edges.
        for (int i = 0; i < ((canvasWidth / backgroundImage.getWidth()) + 1); i++) {
            for (int j = 0; j < ((canvasHeight / backgroundImage.getHeight()) + 1); j++) {
                g.drawImage(backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            }
        }
        g.drawImage(bottomBarImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(weaponImage, canvasWidth, canvasHeight - bottomBarImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(192, 192, 192);

        // Centred horizontally; every glyph is fontCharWidth wide, so the string width is its
        // length times fontCharWidth.
        titleX = (canvasWidth - (titleText.length() * fontCharWidth)) / 2;
        for (int letterPosition = 0; letterPosition < titleText.length(); letterPosition++) {

            // Letters are uppercased before the lookup, so only uppercase entries in fontChars are
            // matched.
            charIndex = fontChars.indexOf(titleText.substring(letterPosition, letterPosition + 1).toUpperCase());
            glyphColumn = charIndex % fontCharsPerRow;
            glyphRow = charIndex / fontCharsPerRow;

            g.drawRegion(fontImage,
                    glyphColumn * fontCharWidth, glyphRow * fontCharHeight,
                    fontCharWidth, fontCharHeight,
                    Sprite.TRANS_NONE, titleX + letterPosition * fontCharWidth, titleY,
                    Graphics.LEFT | Graphics.TOP);
        }
        for (int i = 0; i < visibleLines; i++) {
            // Each line is centred on its own, so the lineX set in the constructor is overwritten
            // here.
            lineX = (canvasWidth - (storyLines[scrollIndex + i].length() * fontCharWidth)) / 2;
            for (int letterPosition = 0; letterPosition < storyLines[scrollIndex + i].length(); letterPosition++) {

                charIndex = fontChars.indexOf(storyLines[scrollIndex + i].substring(letterPosition, letterPosition + 1).toUpperCase());
                glyphColumn = charIndex % fontCharsPerRow;
                glyphRow = charIndex / fontCharsPerRow;

                g.drawRegion(fontImage,
                        glyphColumn * fontCharWidth, glyphRow * fontCharHeight,
                        fontCharWidth, fontCharHeight,
                        Sprite.TRANS_NONE, lineX + letterPosition * fontCharWidth, lineStartY + (lineSpacing * i),
                        Graphics.LEFT | Graphics.TOP);

            }
        }
        g.setColor(255, 255, 255);
        // Two 16 by 10 cells of menuSelectImage: the top cell goes in the bottom-left corner and
        // the one below it in the bottom-right, both 2 px above the edge.
        g.drawRegion(menuSelectImage, 0, 0, 16, 10, Sprite.TRANS_NONE, 1, canvasHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
        g.drawRegion(menuSelectImage, 0, 10, 16, 10, Sprite.TRANS_NONE, canvasWidth, canvasHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);

        // A new HudRenderer is created on every paint and given this canvas; the reference is not
        // kept.
        new HudRenderer(this);
    }

    @Override
    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // The left soft key, star or fire open the briefing.
        if (keyCode == game.solSoftTusu || keyCode == KEY_STAR || gameAction == FIRE) {
            openBriefing();
        } else if (keyCode == game.sagSoftTusu || keyCode == KEY_POUND) {
            leaving = true;
            // Unlike openBriefing, this cancels without checking timerRunning, so a timer must
            // already have been stored through setTimer.
            timer.cancel();

            game.gameCanvas.restart = true;
            game.gameCanvas.mode = 1;
            game.gameCanvas.lastMode = 1;

            // Level and mode are set before reset() and before the display switch.
            game.gameCanvas.level = 21;
            game.gameCanvas.reset();
            game.gameCanvas.setFullScreenMode(true); // Arabirimi tam ekran moduna al
            Display.getDisplay(game).setCurrent(game.gameCanvas); // GameCanvas icerik ekranini goster

            game.oyunoynaniyor = false;
            game.yenioyunbasladi = false;

            backgroundImage = null;
            bottomBarImage = null;
            weaponImage = null;
            menuSelectImage = null;
            fontImage = null;

        }
    }

    @Override
    protected final void showNotify() {
        // Once finished, showing the canvas again neither restarts the music nor repaints.
        if (!finished) {
            if (game.muzikdurumu) {
                try {
                    game.musicPlayer.setLoopCount(-1);
                    game.musicPlayer.start();
                    game.muzikdurumu = true;
                } catch (Exception _ex) {
                }
            }
            repaint();
        }
    }

    @Override
    protected final void hideNotify() {
        // Music stops only when the screen is hidden without a deliberate switch.
        if (game.muzikdurumu) {
            if (!leaving) {
                try {
                    game.musicPlayer.stop();
                } catch (Exception _ex) {
                }
            }
        }
        leaving = false;
    }

    private void openBriefing() {
        // Cancels only when the flag says a timer is running, so the screen can be left before any
        // timer was set.
        if (timerRunning) {
            timer.cancel();
        }
        backgroundImage = null;
        bottomBarImage = null;
        weaponImage = null;
        menuSelectImage = null;
        fontImage = null;

        leaving = true;
        // Raised before the display switch so it is already in place when the briefing becomes
        // current.
        game.missionBriefing.musicPaused = true;

        game.missionBriefing.setFullScreenMode(true); // Arabirimi tam ekran moduna al
        Display.getDisplay(game).setCurrent(game.missionBriefing);

        // Reinitialise mission briefing state
        game.missionBriefing.missionIndex = 0;
        game.missionBriefing.maxLives = 3;
        game.missionBriefing.initialHealth = 100;
        game.missionBriefing.initialAmmo = 450;
        game.missionBriefing.difficulty = game.zorlukdurumu;
        // Called last, after all the starting values are set; the difficulty comes from
        // zorlukdurumu, which SettingsCanvas writes.
        game.missionBriefing.loadAssets();
    }

    /**
     * Package-level accessors for the timer, scroll and counter state; each setter returns the
     * value it assigns, as an assignment expression does.
     */
    static Timer setTimer(StoryCanvas story, Timer timer) {
        return story.timer = timer;
    }

    static Timer getTimer(StoryCanvas story) {
        return story.timer;
    }

    static boolean setTimerRunning(StoryCanvas story, boolean running) {
        return story.timerRunning = running;
    }

    static boolean isTimerRunning(StoryCanvas story) {
        return story.timerRunning;
    }

    static int setTickCounter(StoryCanvas story, int tickCounter) {
        return story.tickCounter = tickCounter;
    }

    static int getTickCounter(StoryCanvas story) {
        return story.tickCounter;
    }

    static int setScrollIndex(StoryCanvas story, int scrollIndex) {
        return story.scrollIndex = scrollIndex;
    }

    static int getScrollIndex(StoryCanvas story) {
        return story.scrollIndex;
    }

    /**
     * Reflects the last paint, and is 0 before the first one.
     */
    static int getVisibleLines(StoryCanvas story) {
        return story.visibleLines;
    }

    /**
     * Always 86, as fixed in the constructor.
     */
    static int getLineCount(StoryCanvas story) {
        return story.lineCount;
    }
}
