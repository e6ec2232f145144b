/*
 * Builds the app once: the first startApp loads and realizes the menu MIDI player, makes each
 * screen with a reference back to this MIDlet, and shows the main menu full screen. The screens
 * read the public fields here as shared state. TextCanvas takes its image paths and glyph geometry
 * from them. GameCanvas reads the soft-key codes, the sound and vibration switches and the pause
 * flag. A change to one of these fields reaches every screen that reads it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It holds the bitmap fonts, the resource paths, the soft-key codes and the settings
 * that every screen reads, makes each screen once and opens on the main menu.
 */
public final class CaptainFatal3D extends MIDlet {
    // The characters of each glyph sheet in order, ten 8x8 cells a row.
    public String font1harfleri = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 .,:!<>-*#";
    /**
     * The second font uses the same character order as the first.
     */
    public String font2harfleri = font1harfleri;
    /**
     * With 8x8 cells and ten to a row, the glyph at index 23 sits in column 3, row 2, at pixel
     * 24,16 of its sheet.
     */
    public int font1genisligi = 8, font2genisligi = 8;
    public int font1yuksekligi = 8, font2yuksekligi = 8;
    public int font1satirindakiharfadedi = 10, font2satirindakiharfadedi = 10;
    public String font1resmi = "/resimler/font1.png", font2resmi = "/resimler/font2.png";
    public String arkaplanresmi = "/resimler/arkaplan.png";
    public String altcubuk2resmi = "/resimler/altcubuk2.png";
    public String silahnamlusuresmi = "/resimler/silahnamlusu.png";
    /**
     * GameCanvas compares raw key codes with these. The left one pauses a mission and the right
     * one ends it.
     */
    public int solSoftTusu = -6, sagSoftTusu = -7;
    /**
     * efektdurumu gates the tone on each shot and titresimdurumu gates the vibration on each hit.
     */
    public boolean muzikdurumu = true, efektdurumu = true, titresimdurumu = true;
    public int zorlukdurumu = 0;
    // "1" while a game is paused, else "0".
    public String durdurmakaydi = "0";
    public boolean oyunoynaniyor, yenioyunbasladi;
    public Player musicPlayer;
    public MainMenuCanvas mainMenuCanvas;
    public StoryCanvas storyCanvas;
    public MissionBriefing missionBriefing;
    public GameCanvas gameCanvas;
    public SettingsCanvas settingsCanvas;
    public BonusCanvas bonusCanvas;
    public TextCanvas helpCanvas, aboutCanvas;
    /**
     * Both fields end up holding one ScoresCanvas, which start() titles Game Over and resetMenu()
     * titles Scores.
     */
    public ScoresCanvas scoresCanvas, gameOverCanvas;
    public HallOfFameCanvas hallOfFameCanvas;

    protected void startApp() {
        // A resume keeps what was showing.
        if (mainMenuCanvas != null) {
            // The main menu exists only after a first start, so a later startApp changes nothing.
            return;
        }
        try {
            // Any failure is swallowed so the screens are still built. If createPlayer throws,
            // musicPlayer stays null.
            musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/muzik/menu.mid"), "audio/midi");
            musicPlayer.realize();
        } catch (Exception e) {
        }
        mainMenuCanvas = new MainMenuCanvas(this);
        storyCanvas = new StoryCanvas(this);
        missionBriefing = new MissionBriefing(this);
        gameCanvas = new GameCanvas(this);
        settingsCanvas = new SettingsCanvas(this);
        bonusCanvas = new BonusCanvas(this);
        helpCanvas = new TextCanvas(this, "Help", new String[] {
            "Menu: arrows, fire", "# or right soft: end",
            "Story: fire on,", "# skips",
            "Briefing: # pages,", "fire starts",
            "Mission: fire shoots", "up item, down hit,", "* pauses, # ends",
            "Settings: arrows,", "fire applies"});
        aboutCanvas = new TextCanvas(this, "About", new String[] {
            "Captain Fatal 3D", " ", "A 3D action game", "for phones."});
        scoresCanvas = new ScoresCanvas(this);
        gameOverCanvas = scoresCanvas;
        hallOfFameCanvas = new HallOfFameCanvas(this);
        // Full-screen mode is set before the menu is shown.
        mainMenuCanvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(mainMenuCanvas);
    }

    public void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
