/*
 * Shows a mission briefing before a level: first a loading bar animated by repeated paint calls,
 * then a map with one marker per mission, the mission name and a page of briefing text, all drawn
 * glyph by glyph from a bitmap font. Callers set missionIndex, and optionally difficulty,
 * maxLives, initialHealth and initialAmmo, before loadAssets, which reads missionIndex, loads the
 * images and turns on the loading state. Once the bar fills, keyPressed either pages through the
 * text or calls startGame, which builds a GameCanvas, makes it current and copies the mission
 * settings into it. showNotify and hideNotify start and stop the shared music player, and the
 * transitioning flag keeps the music running across the switch to the game.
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

public final class MissionBriefing extends Canvas {
    /**
     * Static, so shared by every instance and rebuilt by each constructor call; nine rows, one per
     * mission, each holding two values set to 1.
     */
    private static int[][] gridSizes;
    /**
     * Per mission, the x and y pixel offsets from the map's top-left corner to the centre of that
     * mission's marker; row order matches missionNames.
     */
    private static int[][] markerPositions;
    private CaptainFatal3D game = null;
    private Timer timer;
    /**
     * Zero-based mission number in 0..8; it picks the name, the briefing lines and the marker
     * highlighting, and plus one it becomes the game level.
     */
    public int missionIndex;
    private int screenWidth;
    private int screenHeight;
    private int marginLeft;
    private int marginTop;
    private int bottomY;
    private int textStartX;
    private int titleY;
    private int lineStartX;
    private int lineStartY;
    private int marginGap;
    private int textAreaHeight;
    private int textPadding;
    private int lineSpacing;
    /**
     * Index of the first briefing line on the current page; loadAssets resets it to 0 and
     * keyPressed advances it by linesPerPage.
     */
    private int scrollIndex;
    /**
     * Recomputed on every briefing paint from the canvas height, then capped at lineCount.
     */
    private int linesPerPage;
    private int lineCount;
    private int imageY;
    private int imageX;
    /**
     * Column of the marker strip to draw: 0 for earlier missions, 1 for the current one, 2 for
     * later ones.
     */
    private int markerFrame;
    /**
     * Counts loading frames painted and doubles as the bar's length in pixels; the bar is full at
     * 100.
     */
    private int loadProgress;
    /**
     * While true, showNotify neither restarts the music nor repaints.
     */
    public boolean musicPaused;
    /**
     * Set by startGame just before the display switches, so that hideNotify leaves the music
     * playing for the game; hideNotify and loadAssets clear it.
     */
    private boolean transitioning;
    /**
     * Selects which screen paint draws: the loading bar while true, the briefing after.
     */
    private boolean loading;
    /**
     * While set, key presses are ignored.
     */
    private boolean inputLocked;
    private Image backgroundImage;
    private Image mapImage;
    /**
     * A separate copy of the font image, used only on the loading screen and dropped when the bar
     * finishes.
     */
    private Image loadingFontImage;
    private Image textFontImage;
    private Image markerImage;
    private Image menuSelectImage;
    private String missionName;
    private String fontChars;
    private String[] actionLabels;
    private String[] skipLabels;
    private int fontCharWidth;
    private int fontCharHeight;
    /**
     * Scratch values for the glyph lookup in paint, overwritten for each character drawn.
     */
    private int charIndex;
    private int charColumn;
    private int charRow;
    private int charsPerRow;
    private String[] missionNames;
    private String[][] missionBriefings;
    private int[] missionLineCounts;
    private Image toolbarImage;
    private Image weaponImage;
    /**
     * Copied into the new GameCanvas by startGame, so changes made before a key starts the mission
     * take effect.
     */
    public int difficulty;
    public int maxLives;
    public int initialHealth;
    public int initialAmmo;

    /**
     * Layout constants put the title at y 10 and the first briefing line at y 90 (5 + 85). The
     * font string and glyph metrics are copied from the game here, so those game fields must be
     * set before this canvas is built.
     */
    public MissionBriefing(CaptainFatal3D oyun) {
        this.game = oyun;
        this.musicPaused = false;
        this.marginLeft = 5;
        this.marginTop = 5;
        this.titleY = this.marginTop + 5;
        this.marginGap = 5;
        this.textAreaHeight = 85;
        this.textPadding = 5;
        this.lineStartX = this.marginLeft + this.marginGap;
        this.lineStartY = this.marginTop + this.textAreaHeight;
        this.lineSpacing = 15;
        this.fontChars = game.font1harfleri;
        this.fontCharWidth = game.font1genisligi;
        this.fontCharHeight = game.font1yuksekligi;
        this.charsPerRow = game.font1satirindakiharfadedi;
        this.missionIndex = 0;
        this.difficulty = 0;
        this.maxLives = 3;
        this.initialHealth = 100;
        this.initialAmmo = 450;
        
        // The two static tables are reassigned on every construction, so a later instance replaces
        // the values seen by earlier ones.
        gridSizes = new int[9][2];
        gridSizes[0][0] = 1;
        gridSizes[0][1] = 1;
        gridSizes[1][0] = 1;
        gridSizes[1][1] = 1;
        gridSizes[2][0] = 1;
        gridSizes[2][1] = 1;
        gridSizes[3][0] = 1;
        gridSizes[3][1] = 1;
        gridSizes[4][0] = 1;
        gridSizes[4][1] = 1;
        gridSizes[5][0] = 1;
        gridSizes[5][1] = 1;
        gridSizes[6][0] = 1;
        gridSizes[6][1] = 1;
        gridSizes[7][0] = 1;
        gridSizes[7][1] = 1;
        gridSizes[8][0] = 1;
        gridSizes[8][1] = 1;
        
        // Offsets are added to the map's drawn position in paint, so they stay valid wherever the
        // map is centred.
        markerPositions = new int[9][2];
        markerPositions[0][0] = 25;
        markerPositions[0][1] = 40;
        markerPositions[1][0] = 75;
        markerPositions[1][1] = 45;
        markerPositions[2][0] = 10;
        markerPositions[2][1] = 25;
        markerPositions[3][0] = 45;
        markerPositions[3][1] = 28;
        markerPositions[4][0] = 30;
        markerPositions[4][1] = 15;
        markerPositions[5][0] = 45;
        markerPositions[5][1] = 15;
        markerPositions[6][0] = 56;
        markerPositions[6][1] = 17;
        markerPositions[7][0] = 70;
        markerPositions[7][1] = 18;
        markerPositions[8][0] = 85;
        markerPositions[8][1] = 10;
        
        this.missionNames = new String[9];
        this.missionNames[0] = "SECURITY";
        this.missionNames[1] = "THE DORM";
        this.missionNames[2] = "DEPOT 1";
        this.missionNames[3] = "DEPOT 2";
        this.missionNames[4] = "SHIPMENT";
        this.missionNames[5] = "TEST CENTRE";
        this.missionNames[6] = "ADMINISTRATION";
        this.missionNames[7] = "DEFENCE";
        this.missionNames[8] = "LEADERSHIP";
        // Sized for the longest briefing, mission 7 with 22 lines; shorter missions leave their
        // trailing slots null. Lines are at most 15 characters so that each can be centred on its
        // own row of the bitmap font.
        this.missionBriefings = new String[9][22];
        this.missionBriefings[0][0] = "The first";
        this.missionBriefings[0][1] = "building is";
        this.missionBriefings[0][2] = "the security";
        this.missionBriefings[0][3] = "centre of the";
        this.missionBriefings[0][4] = "base. The";
        this.missionBriefings[0][5] = "chief of the";
        this.missionBriefings[0][6] = "guards is";
        this.missionBriefings[0][7] = "here. You";
        this.missionBriefings[0][8] = "have to start";
        this.missionBriefings[0][9] = "the operation";
        this.missionBriefings[0][10] = "now. Then,";
        this.missionBriefings[0][11] = "you can move";
        this.missionBriefings[0][12] = "more easily.";
        this.missionBriefings[0][13] = "There are";
        this.missionBriefings[0][14] = "many security";
        this.missionBriefings[0][15] = "guards inside";
        this.missionBriefings[0][16] = "Be careful!";
        this.missionBriefings[1][0] = "The security";
        this.missionBriefings[1][1] = "guards rest";
        this.missionBriefings[1][2] = "here while";
        this.missionBriefings[1][3] = "they wait";
        this.missionBriefings[1][4] = "until their";
        this.missionBriefings[1][5] = "next watch.";
        this.missionBriefings[1][6] = "They start to";
        this.missionBriefings[1][7] = "act";
        this.missionBriefings[1][8] = "immediately";
        this.missionBriefings[1][9] = "on emergency";
        this.missionBriefings[1][10] = "level. Go and";
        this.missionBriefings[1][11] = "clean up the";
        this.missionBriefings[1][12] = "dorm, then";
        this.missionBriefings[1][13] = "you will be";
        this.missionBriefings[1][14] = "able to block";
        this.missionBriefings[1][15] = "further";
        this.missionBriefings[1][16] = "interference";
        this.missionBriefings[1][17] = "attempts.";
        this.missionBriefings[2][0] = "The ammunition";
        this.missionBriefings[2][1] = "is stocked";
        this.missionBriefings[2][2] = "here. The";
        this.missionBriefings[2][3] = "depot is";
        this.missionBriefings[2][4] = "protected by";
        this.missionBriefings[2][5] = "many guards.";
        this.missionBriefings[2][6] = "Be very quiet.";
        this.missionBriefings[2][7] = "You do not";
        this.missionBriefings[2][8] = "want to";
        this.missionBriefings[2][9] = "attract any";
        this.missionBriefings[2][10] = "ones attention";
        this.missionBriefings[2][11] = "Enter the";
        this.missionBriefings[2][12] = "depot and kill";
        this.missionBriefings[2][13] = "all of the";
        this.missionBriefings[2][14] = "guards.";
        this.missionBriefings[3][0] = "This depot is";
        this.missionBriefings[3][1] = "where the";
        this.missionBriefings[3][2] = "guns are";
        this.missionBriefings[3][3] = "stocked. Many";
        this.missionBriefings[3][4] = "guards are on";
        this.missionBriefings[3][5] = "duty here.";
        this.missionBriefings[3][6] = "You have to";
        this.missionBriefings[3][7] = "silence these";
        this.missionBriefings[3][8] = "guards before";
        this.missionBriefings[3][9] = "forwarding to";
        this.missionBriefings[3][10] = "administration";
        this.missionBriefings[3][11] = "buildings.";
        this.missionBriefings[3][12] = "Enter the";
        this.missionBriefings[3][13] = "depot and";
        this.missionBriefings[3][14] = "kill all of";
        this.missionBriefings[3][15] = "the guards!";
        this.missionBriefings[4][0] = "The guns and";
        this.missionBriefings[4][1] = "the ammunition";
        this.missionBriefings[4][2] = "packs of the";
        this.missionBriefings[4][3] = "orders are";
        this.missionBriefings[4][4] = "being prepared";
        this.missionBriefings[4][5] = "here. All";
        this.missionBriefings[4][6] = "shipments of";
        this.missionBriefings[4][7] = "organisation";
        this.missionBriefings[4][8] = "are directed";
        this.missionBriefings[4][9] = "by this unit.";
        this.missionBriefings[4][10] = "You have to";
        this.missionBriefings[4][11] = "kill the";
        this.missionBriefings[4][12] = "guards of";
        this.missionBriefings[4][13] = "this section";
        this.missionBriefings[4][14] = "before";
        this.missionBriefings[4][15] = "entering the";
        this.missionBriefings[4][16] = "main building.";
        this.missionBriefings[4][17] = "Be careful";
        this.missionBriefings[4][18] = "and catch the";
        this.missionBriefings[4][19] = "shipment unit.";
        this.missionBriefings[5][0] = "This is a test";
        this.missionBriefings[5][1] = "and practise";
        this.missionBriefings[5][2] = "site for new";
        this.missionBriefings[5][3] = "guns. The";
        this.missionBriefings[5][4] = "technical";
        this.missionBriefings[5][5] = "staff of the";
        this.missionBriefings[5][6] = "organisation";
        this.missionBriefings[5][7] = "works here,";
        this.missionBriefings[5][8] = "there are also";
        this.missionBriefings[5][9] = "the starting";
        this.missionBriefings[5][10] = "level of the";
        this.missionBriefings[5][11] = "administrative";
        this.missionBriefings[5][12] = "sections.";
        this.missionBriefings[5][13] = "There are";
        this.missionBriefings[5][14] = "many guards";
        this.missionBriefings[5][15] = "here. But you";
        this.missionBriefings[5][16] = "have to pass";
        this.missionBriefings[5][17] = "this area in";
        this.missionBriefings[5][18] = "order to enter";
        this.missionBriefings[5][19] = "administration.";
        this.missionBriefings[6][0] = "You arrived";
        this.missionBriefings[6][1] = "at the";
        this.missionBriefings[6][2] = "administrative";
        this.missionBriefings[6][3] = "centre of the";
        this.missionBriefings[6][4] = "base. All";
        this.missionBriefings[6][5] = "executives of";
        this.missionBriefings[6][6] = "organisation";
        this.missionBriefings[6][7] = "are working";
        this.missionBriefings[6][8] = "here. There";
        this.missionBriefings[6][9] = "is a great";
        this.missionBriefings[6][10] = "number of";
        this.missionBriefings[6][11] = "security";
        this.missionBriefings[6][12] = "guards. You";
        this.missionBriefings[6][13] = "have to kill";
        this.missionBriefings[6][14] = "all guards and";
        this.missionBriefings[6][15] = "all executives";
        this.missionBriefings[6][16] = "Go there and";
        this.missionBriefings[6][17] = "do your job!";
        this.missionBriefings[7][0] = "Electromagnetic";
        this.missionBriefings[7][1] = "defence system";
        this.missionBriefings[7][2] = "of the base";
        this.missionBriefings[7][3] = "is in this";
        this.missionBriefings[7][4] = "building. It";
        this.missionBriefings[7][5] = "is securely";
        this.missionBriefings[7][6] = "guarded by";
        this.missionBriefings[7][7] = "many armed";
        this.missionBriefings[7][8] = "guards. This";
        this.missionBriefings[7][9] = "is also a";
        this.missionBriefings[7][10] = "very dangerous";
        this.missionBriefings[7][11] = "section, the";
        this.missionBriefings[7][12] = "electrical";
        this.missionBriefings[7][13] = "system becomes";
        this.missionBriefings[7][14] = "active after";
        this.missionBriefings[7][15] = "a very simple";
        this.missionBriefings[7][16] = "trigger and";
        this.missionBriefings[7][17] = "your operation";
        this.missionBriefings[7][18] = "will have";
        this.missionBriefings[7][19] = "failed. You";
        this.missionBriefings[7][20] = "have to be";
        this.missionBriefings[7][21] = "careful!";
        this.missionBriefings[8][0] = "Finally you";
        this.missionBriefings[8][1] = "arrive at the";
        this.missionBriefings[8][2] = "office of the";
        this.missionBriefings[8][3] = "organisation";
        this.missionBriefings[8][4] = "leader. The";
        this.missionBriefings[8][5] = "most powerful";
        this.missionBriefings[8][6] = "defence of the";
        this.missionBriefings[8][7] = "base is in";
        this.missionBriefings[8][8] = "this office";
        this.missionBriefings[8][9] = "building. You";
        this.missionBriefings[8][10] = "have to kill";
        this.missionBriefings[8][11] = "the security";
        this.missionBriefings[8][12] = "guards first,";
        this.missionBriefings[8][13] = "then you will";
        this.missionBriefings[8][14] = "encounter the";
        this.missionBriefings[8][15] = "leader. Go in";
        this.missionBriefings[8][16] = "and complete";
        this.missionBriefings[8][17] = "the operation!";
        this.missionBriefings[8][18] = "Good luck";
        this.missionBriefings[8][19] = "Captain!";
        // Each count equals the number of filled lines for that mission (e.g. mission 0 fills
        // indices 0 to 16, giving 17); paint reads lines only below this count, so the null slots
        // are never touched.
        this.missionLineCounts = new int[9];
        this.missionLineCounts[0] = 17;
        this.missionLineCounts[1] = 18;
        this.missionLineCounts[2] = 15;
        this.missionLineCounts[3] = 16;
        this.missionLineCounts[4] = 20;
        this.missionLineCounts[5] = 20;
        this.missionLineCounts[6] = 18;
        this.missionLineCounts[7] = 22;
        this.missionLineCounts[8] = 20;
        this.actionLabels = new String[2];
        this.skipLabels = new String[2];
        this.actionLabels[0] = "Next";
        this.actionLabels[1] = "Start";
        this.skipLabels[0] = "Skip";
        this.skipLabels[1] = "";
    }

    /**
     * Must run after missionIndex is set, because it copies that mission's name and line count
     * here. On success it resets the paging and loading state and requests a repaint, which starts
     * the loading animation.
     */
    public final void loadAssets() {
        this.transitioning = false;
        this.missionName = this.missionNames[this.missionIndex];
        this.lineCount = this.missionLineCounts[this.missionIndex];


        try {
            this.backgroundImage = Image.createImage(this.game.arkaplanresmi);
            this.toolbarImage = Image.createImage(this.game.altcubuk2resmi);
            this.weaponImage = Image.createImage(this.game.silahnamlusuresmi);
            this.loadingFontImage = Image.createImage(this.game.font1resmi);
            // Loading the font image twice gives two separate objects, so the loading copy can be
            // released when the bar finishes while the text copy stays.
            this.textFontImage = Image.createImage(this.game.font1resmi);
            this.mapImage = Image.createImage("/resimler/harita.png");
            this.markerImage = Image.createImage("/resimler/isaretler.png");
            this.menuSelectImage = Image.createImage("/resimler/menusecim.png");
        } catch (IOException e) {
            // On a missing image the alert replaces this canvas and the method returns early,
            // leaving scrollIndex, loadProgress and loading as they were.
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            // The alert stays until the user dismisses it.
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(this.game).setCurrent(alert);
            return;
        }
        // Passes the canvas width and the toolbar's own height to MainMenuCanvas.scaleImage, so
        // the toolbar spans the full width at paint time.
        this.toolbarImage = MainMenuCanvas.scaleImage(this.toolbarImage, this.getWidth(), this.toolbarImage.getHeight());
        this.musicPaused = false;
        this.scrollIndex = 0;
        this.loadProgress = 0;
        this.loading = true;
        this.inputLocked = false;
        this.repaint();
    }

    /**
     * Uses the loading flag to choose between drawing one frame of the loading bar and drawing the
     * full briefing page.
     */
    public final void paint(Graphics g) {
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        if (this.loading) {
            // Centres a 100-pixel bar; with a width of 176, barX is 38 and the full bar ends at x
            // 138.
            int barX = (this.getWidth() - 100) / 2;
            String s = "Loading";
            String fontLetters = this.game.font1harfleri;
            int charWidth = this.game.font1genisligi;
            int charHeight = this.game.font1yuksekligi;
            int lettersPerRow = this.game.font1satirindakiharfadedi;
            // Centres the word by its glyph count; with a width of 176 and 8-pixel glyphs, the 7
            // letters take 56 pixels and start at x 60.
            int textX = (this.getWidth() - s.length() * charWidth) / 2;
            // Advancing before drawing means the first frame already shows one pixel of bar.
            ++this.loadProgress;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            for (int index = 0; index < s.length(); ++index) {
                int letterIndex;
                // The glyph's position in the font string maps to a cell in the font image: with
                // 10 glyphs per row, index 13 gives column 3 and row 1. Every character drawn must
                // appear in the font string in upper case, since indexOf gives -1 otherwise.
                int column = (letterIndex = fontLetters.indexOf(s.substring(index, index + 1).toUpperCase())) % lettersPerRow;
                int row = letterIndex / lettersPerRow;
                // The text row is fixed at y 115, above the bar at y 135.
                g.drawRegion(this.loadingFontImage, column * charWidth, row * charHeight, charWidth, charHeight, Sprite.TRANS_NONE, textX + index * charWidth, 115, Graphics.LEFT | Graphics.TOP);
            }
            g.setColor(247, 167, 103);
            // The bar is three pixels tall, a lighter top line over two darker ones, each as long
            // as loadProgress.
            g.drawLine(barX, 135, barX + this.loadProgress, 135);
            g.setColor(231, 115, 71);
            g.drawLine(barX, 136, barX + this.loadProgress, 136);
            g.drawLine(barX, 137, barX + this.loadProgress, 137);
            // After the 100th frame the loading screen ends, its font copy is released and an
            // immediate repaint draws the briefing.
            if (this.loadProgress >= 100) {
                this.loading = false;
                this.loadingFontImage = null;
                this.repaint();
                this.serviceRepaints();
                return;
            }
            // Each loading frame below 100 constructs a LoadingTask with this canvas; the bar only
            // grows when paint runs again.
            new LoadingTask(this);
        } else {
            // The map is centred horizontally and placed 15 pixels below the title, at y 25.
            this.imageX = (this.getWidth() - this.mapImage.getWidth()) / 2;
            this.imageY = this.titleY + 15;
            this.bottomY = this.getHeight() - 25;
            // Lines that fit between y 90 and 25 pixels above the bottom at 15 pixels each: with a
            // height of 208, bottomY is 183 and (183 - 85 - 5) / 15 gives 6.
            this.linesPerPage = (this.bottomY - this.textAreaHeight - this.textPadding) / this.lineSpacing;
            // A briefing shorter than a page shows all its lines, which also lets keyPressed go
            // straight to startGame.
            if (this.lineCount < this.linesPerPage) {
                this.linesPerPage = this.lineCount;
            }
            // One extra tile in each direction covers any remainder: a 176-pixel width with
            // 32-pixel tiles draws 6 columns, reaching 192.
            for (int i = 0; i < this.screenWidth / this.backgroundImage.getWidth() + 1; ++i) {
                for (int j = 0; j < this.screenHeight / this.backgroundImage.getHeight() + 1; ++j) {
                    g.drawImage(this.backgroundImage, i * this.backgroundImage.getWidth(), j * this.backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                }
            }

            // The toolbar rests on the bottom edge, and the weapon just above it, flush right.
            g.drawImage(this.toolbarImage, 0, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(this.weaponImage, this.screenWidth, this.screenHeight - this.toolbarImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            g.setColor(0, 0, 0);
            // The black panel leaves a 5-pixel border at the sides and top and ends 20 pixels
            // above the bottom, over the toolbar area.
            g.fillRect(5, 5, this.screenWidth - 10, this.screenHeight - 25);
            g.drawImage(this.mapImage, this.imageX, this.imageY, Graphics.LEFT | Graphics.TOP);
            // The marker image is split into three equal-width frames side by side; the frame is
            // chosen by comparing each mission's index with missionIndex.
            for (int i = 0; i < this.missionNames.length; ++i) {
                if (i < this.missionIndex) {
                    this.markerFrame = 0;
                } else if (i == this.missionIndex) {
                    this.markerFrame = 1;
                } else {
                    this.markerFrame = 2;
                }
                // Each marker is centred on its markerPositions point, measured from the map's
                // top-left corner.
                g.drawRegion(this.markerImage, this.markerFrame * (this.markerImage.getWidth() / 3), 0, this.markerImage.getWidth() / 3, this.markerImage.getHeight(), Sprite.TRANS_NONE, this.imageX + markerPositions[i][0], this.imageY + markerPositions[i][1], Graphics.HCENTER | Graphics.VCENTER);
            }
            
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(192, 192, 192);
            // Centres the mission name by glyph count, the same way as the loading text.
            textStartX = (this.screenWidth - this.missionName.length() * this.fontCharWidth) / 2;
            for (int i1 = 0; i1 < this.missionName.length(); ++i1) {
                this.charIndex = this.fontChars.indexOf(this.missionName.substring(i1, i1 + 1).toUpperCase());
                this.charColumn = this.charIndex % this.charsPerRow;
                this.charRow = this.charIndex / this.charsPerRow;
                g.drawRegion(this.textFontImage, this.charColumn * this.fontCharWidth, this.charRow * this.fontCharHeight, this.fontCharWidth, this.fontCharHeight, Sprite.TRANS_NONE, textStartX + i1 * this.fontCharWidth, this.titleY, Graphics.LEFT | Graphics.TOP);
            }
            
            for (int i = 0; i < this.linesPerPage; ++i) {
                if (this.scrollIndex + i < this.missionLineCounts[this.missionIndex]) {
                    // Each line is centred on its own, so lineStartX is recomputed per line from
                    // its character count.
                    this.lineStartX = (this.screenWidth - this.missionBriefings[this.missionIndex ][ this.scrollIndex + i].length() * this.fontCharWidth) / 2;
                    for (int i1 = 0; i1 < this.missionBriefings[this.missionIndex ][ this.scrollIndex + i].length(); ++i1) {
                        this.charIndex = this.fontChars.indexOf(this.missionBriefings[this.missionIndex ][ this.scrollIndex + i].substring(i1, i1 + 1).toUpperCase());
                        this.charColumn = this.charIndex % this.charsPerRow;
                        this.charRow = this.charIndex / this.charsPerRow;
                        g.drawRegion(this.textFontImage, this.charColumn * this.fontCharWidth, this.charRow * this.fontCharHeight, this.fontCharWidth, this.fontCharHeight, Sprite.TRANS_NONE, this.lineStartX + i1 * this.fontCharWidth, this.lineStartY + this.lineSpacing * i, Graphics.LEFT | Graphics.TOP);
                    }
                }
            }
            g.setColor(255, 255, 255);
            // Two 16x10 cells from the menu-select image, from y 0 and y 20, are drawn in the
            // bottom-left and bottom-right corners.
            g.drawRegion(this.menuSelectImage, 0, 0, 16, 10, Sprite.TRANS_NONE, 1, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
            g.drawRegion(this.menuSelectImage, 0, 20, 16, 10, Sprite.TRANS_NONE, this.screenWidth, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Does nothing while inputLocked is set. The left soft key, star or fire starts the mission at
     * once; the right soft key or pound shows the next page, or starts the mission from the last
     * page.
     */
    protected final void keyPressed(int keyCode) {
        if (!inputLocked) {
            int actionCode = this.getGameAction(keyCode);
            // left soft key, '*' or fire starts the mission
            if (keyCode == this.game.solSoftTusu || keyCode == KEY_STAR || actionCode == FIRE) {
                startGame();
                return;
            }
            // right soft key or '#' pages through the briefing
            if (keyCode == this.game.sagSoftTusu || keyCode == KEY_POUND) {
                // Pages while lines remain beyond the current page: with 17 lines and 6 per page,
                // scrollIndex goes 0, 6, 12, and at 12 (not below 11) the next press starts the
                // game.
                if (this.scrollIndex < this.lineCount - this.linesPerPage) {
                    this.scrollIndex += this.linesPerPage;
                    this.repaint();
                    this.serviceRepaints();
                    return;
                }
                startGame();
            }
        }
    }

    /**
     * When the canvas is shown and music is not paused, restarts the shared player if the game's
     * music flag is on; failures from the player are ignored, so the briefing still shows without
     * music.
     */
    protected final void showNotify() {
        if (!this.musicPaused) {
            if (this.game.muzikdurumu/* soundOn */) {
                try {
                    // A loop count of -1 makes the media player repeat the track without end.
                    this.game.musicPlayer.setLoopCount(-1);
                    this.game.musicPlayer.start();
                    this.game.muzikdurumu = true;
                } catch (Exception ex) {
                }
            }
            this.repaint();
        }
    }

    /**
     * Stops the music when the canvas is hidden, unless the hide comes from startGame switching to
     * the game.
     */
    protected final void hideNotify() {
        if (this.game.muzikdurumu && !this.transitioning) {
            try {
                this.game.musicPlayer.stop();
            } catch (Exception ex) {
            }
        }
        // Cleared on every hide, so only the one hide that follows startGame skips stopping the
        // music.
        this.transitioning = false;
    }

    /**
     * Releases the briefing images so they can be garbage-collected, then replaces the game's
     * canvas with a new GameCanvas and makes it current.
     */
    private void startGame() {
        this.backgroundImage = null;
        this.toolbarImage = null;
        this.weaponImage = null;
        this.mapImage = null;
        this.textFontImage = null;
        this.markerImage = null;
        this.menuSelectImage = null;
        // Must be set before setCurrent, because hiding this canvas calls hideNotify, which reads
        // it.
        this.transitioning = true;
        this.game.gameCanvas = null;
        this.game.gameCanvas = new GameCanvas(this.game);
        this.game.gameCanvas.newGame = true;
        this.game.gameCanvas.setFullScreenMode(true);
        Display.getDisplay(this.game).setCurrent(this.game.gameCanvas);
        // The level, lives, health, ammo and difficulty are assigned after init(), so they replace
        // any values init() gives these fields.
        this.game.gameCanvas.init();
        // Levels count from 1, so mission index 0 starts level 1.
        this.game.gameCanvas.level = this.missionIndex + 1;
        this.game.gameCanvas.lives = this.maxLives;
        this.game.gameCanvas.health = this.initialHealth;
        this.game.gameCanvas.ammo = this.initialAmmo;
        this.game.gameCanvas.difficulty = this.difficulty;
    }

    /**
     * Static accessors let code outside an instance read or set the private timer and input lock;
     * each setter returns the value it stored.
     */
    static Timer setTimer(MissionBriefing briefing, Timer timer) {
        briefing.timer = timer;
        return timer;
    }

    static Timer getTimer(MissionBriefing briefing) {
        return briefing.timer;
    }
    
     /**
      * While locked, keyPressed ignores every key.
      */
     static boolean setInputLocked(MissionBriefing briefing, boolean locked) {
        briefing.inputLocked = locked;
        return locked;
    }
}
