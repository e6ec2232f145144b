/*
 * Draws a text screen and sends any key back to the main menu. The four images load together on
 * the first paint, and the bottom bar is scaled once to the canvas width. Each paint then tiles
 * the background and draws the bar and the weapon. It fills a black, grey-edged panel and writes
 * the title and each entry of lines with the first bitmap font. Subclasses fill in titleText and
 * lines in their own resetMenu and then repaint.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Text screen drawn as SettingsCanvas draws: tiled background, bottom bar, weapon, a black inset
 * panel with a bitmap-font title and centred lines. Any key goes back to the main menu.
 */
public class TextCanvas extends Canvas {

    public int menuStart;
    protected CaptainFatal3D game;
    protected String titleText;
    /**
     * paint draws every entry, so this array must hold the text to show before the screen is
     * painted.
     */
    protected String[] lines;
    private Image backgroundImage;
    private Image bottomBarImage;
    private Image weaponImage;
    private Image fontImage;

    public TextCanvas(CaptainFatal3D game, String titleText, String[] lines) {
        this.game = game;
        this.titleText = titleText;
        this.lines = lines;
    }

    /**
     * Here this only repaints. Subclasses override it to reload their text first.
     */
    public void resetMenu() {
        repaint();
    }

    public final void paint(Graphics g) {
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        // A null background means nothing has loaded yet. If a load fails, an alert with no
        // timeout replaces this screen and nothing is drawn.
        if (backgroundImage == null) {
            try {
                backgroundImage = Image.createImage(game.arkaplanresmi);
                bottomBarImage = Image.createImage(game.altcubuk2resmi);
                weaponImage = Image.createImage(game.silahnamlusuresmi);
                fontImage = Image.createImage(game.font1resmi);
            } catch (IOException _ex) {
                Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(game).setCurrent(alert);
                return;
            }
            bottomBarImage = MainMenuCanvas.scaleImage(bottomBarImage, canvasWidth, bottomBarImage.getHeight());
        }
        // One extra tile per axis covers the remainder. With a 176-pixel width and a 32-pixel
        // tile, 5 + 1 = 6 columns span 192 pixels.
        for (int i = 0; i < ((canvasWidth / backgroundImage.getWidth()) + 1); i++) {
            for (int j = 0; j < ((canvasHeight / backgroundImage.getHeight()) + 1); j++) {
                g.drawImage(backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            }
        }
        // The bar is anchored at its bottom edge on the canvas bottom, so it shows whatever its
        // height.
        g.drawImage(bottomBarImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
        // The weapon is right-aligned and stands on top of the bar.
        g.drawImage(weaponImage, canvasWidth, canvasHeight - bottomBarImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        g.setColor(0, 0, 0);
        // The panel is inset 5 pixels on the left, right and top and ends 20 pixels above the
        // bottom. On a 220-pixel screen it spans y 5 to 200, leaving the bar row in view.
        g.fillRect(5, 5, canvasWidth - 10, canvasHeight - 25);
        g.setColor(96, 96, 96);
        g.drawRect(5, 5, canvasWidth - 10, canvasHeight - 25);
        drawText(g, titleText, 10);
        for (int i = 0; i < lines.length; i++) {
            drawText(g, lines[i], 30 + i * 14);
        }
    }

    private void drawText(Graphics g, String text, int y) {
        // The text is centred by its glyph count. "Help" on a 176-pixel width starts at (176 - 4 *
        // 8) / 2 = 72.
        int x = (getWidth() - (text.length() * game.font1genisligi)) / 2;
        for (int letterPosition = 0; letterPosition < text.length(); letterPosition++) {
            // Each character is upper-cased before the lookup, so lower-case text uses the capital
            // glyphs.
            int charIndex = game.font1harfleri.indexOf(text.substring(letterPosition, letterPosition + 1).toUpperCase());
            // A sheet index becomes a cell. 'Z' at index 25 gives column 5 and row 2, cut from
            // pixel 40,16.
            int glyphColumn = charIndex % game.font1satirindakiharfadedi;
            int glyphRow = charIndex / game.font1satirindakiharfadedi;
            g.drawRegion(fontImage,
                    glyphColumn * game.font1genisligi, glyphRow * game.font1yuksekligi,
                    game.font1genisligi, game.font1yuksekligi,
                    Sprite.TRANS_NONE, x + letterPosition * game.font1genisligi, y,
                    Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Every key, the soft keys included, resets the main menu and shows it again.
     */
    protected final void keyPressed(int keyCode) {
        game.mainMenuCanvas.resetMenu();
        Display.getDisplay(game).setCurrent(game.mainMenuCanvas);
    }
}
