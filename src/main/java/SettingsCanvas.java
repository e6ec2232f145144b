/*
 * Settings screen where the player picks values for four items, drawn glyph by glyph from a bitmap
 * font sheet. loadSettings copies the game's current flags into selectedOptions before the screen
 * is shown. The arrow keys move between items and cycle their options. The left soft key, star or
 * fire writes the choices back to the game, resets gameCanvas and shows it in the mode saved at
 * construction. Images load on the first paint after showNotify and are released in hideNotify.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SettingsCanvas extends Canvas {

    private int selectedItem;
    private int itemCount = 4;
    /**
     * Per-item index into optionLabels[i], kept in 0..optionCounts[i]-1 by the wrap-around in
     * keyPressed.
     */
    private int[] selectedOptions;
    private int canvasWidth;
    private int itemSpacing;
    private int canvasHeight;
    private String[] itemLabels;
    private String[][] optionLabels;
    /**
     * Number of valid options per item; rows of optionLabels are optionsPerItem wide, so items
     * with two options leave the third slot null.
     */
    private int[] optionCounts;
    private int titleX;
    private int rowY;
    private int fontCharWidth;
    /**
     * Glyph order of the font sheet: the glyph at position p sits at column p % fontCharsPerRow
     * and row p / fontCharsPerRow.
     */
    private String fontChars;
    private int fontCharHeight;
    private int fontCharsPerRow;
    private int labelX;
    private int optionsPerItem;
    /**
     * When true, paint reloads all four images before drawing; set by loadSettings, showNotify and
     * hideNotify.
     */
    private boolean imagesPending;
    private boolean loaded;
    private CaptainFatal3D game;
    private Image backgroundImage;
    private Image bottomBarImage;
    private Image weaponImage;
    private Image fontImage;
    private String titleText;
    private int menuStartY;
    private int titleY;
    /**
     * Set when committing, so the hideNotify caused by the display switch keeps the music playing.
     */
    private boolean leaving;
    /**
     * gameCanvas mode captured once in the constructor and restored on every commit.
     */
    public int savedState;

    public SettingsCanvas(CaptainFatal3D game) {
        optionsPerItem = 3;
        itemLabels = new String[itemCount];
        itemLabels[0] = "Menu Music";
        itemLabels[1] = "Sound Effects";
        itemLabels[2] = "Vibration";
        itemLabels[3] = "Hardness";
        optionLabels = new String[itemCount][optionsPerItem];
        optionLabels[0][0] = "Yes";
        optionLabels[0][1] = "No";
        optionLabels[1][0] = "On";
        optionLabels[1][1] = "Off";
        optionLabels[2][0] = "On";
        optionLabels[2][1] = "Off";
        optionLabels[3][0] = "Easy";
        optionLabels[3][1] = "Medium";
        optionLabels[3][2] = "Hard";
        optionCounts = new int[itemCount];
        optionCounts[0] = 2;
        optionCounts[1] = 2;
        optionCounts[2] = 2;
        optionCounts[3] = 3;
        itemSpacing = 2;
        selectedItem = 0;
        selectedOptions = new int[itemCount];
        imagesPending = true;
        this.game = game;
        savedState = this.game.gameCanvas.mode;
        titleText = "Settings";
        fontChars = game.font1harfleri;
        fontCharWidth = game.font1genisligi;
        fontCharHeight = game.font1yuksekligi;
        fontCharsPerRow = game.font1satirindakiharfadedi;
    }

    /**
     * Maps the game's flags to option indices, 0 for on/yes and 1 for off/no; difficulty is copied
     * unchanged, so it must be 0, 1 or 2 to index optionLabels[3].
     */
    public final void loadSettings() {
        leaving = false;
        imagesPending = true;
        selectedOptions[0] = 0;
        if (!game.muzikdurumu) {
            selectedOptions[0] = 1;
        }
        selectedOptions[1] = 0;
        if (!game.efektdurumu) {
            selectedOptions[1] = 1;
        }
        selectedOptions[2] = 0;
        if (!game.titresimdurumu) {
            selectedOptions[2] = 1;
        }
        selectedOptions[3] = game.zorlukdurumu;
    }

    @Override
    public final void paint(Graphics g) {
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        // Black panel inset 5 px at the left, right and top, leaving 20 px at the bottom for the
        // bar.
        int boxWidth = canvasWidth - 10;
        int boxHeight = canvasHeight - 25;
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        if (imagesPending) {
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
            // Stretched to the canvas width, keeping its own height.
            bottomBarImage = MainMenuCanvas.scaleImage(bottomBarImage, canvasWidth, bottomBarImage.getHeight());

            loaded = false;
            imagesPending = false;
        }
        // Centres four items of three rows each (label, option, gap) in the panel: with height
        // 200, glyph height 10 and spacing 2, boxHeight is 175 and the block is 12*3*4 = 144, so
        // menuStartY = 5 + 31/2 = 20.
        menuStartY = 5 + (boxHeight - ((itemSpacing + fontCharHeight) * itemCount) * 3) / 2;
        g.setColor(192, 192, 192);
        // One extra tile in each direction covers the remainder when the canvas size is not a
        // multiple of the tile size.
        for (int i = 0; i < ((canvasWidth / backgroundImage.getWidth()) + 1); i++) {
            for (int j = 0; j < ((canvasHeight / backgroundImage.getHeight()) + 1); j++) {
                g.drawImage(backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            }
        }
        g.drawImage(bottomBarImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(weaponImage, canvasWidth, canvasHeight - bottomBarImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        g.setColor(0, 0, 0);
        g.fillRect(5, 5, boxWidth, boxHeight);
        g.setColor(96, 96, 96);
        g.drawRect(5, 5, boxWidth, boxHeight);
        titleY = 10;
        // The title is drawn only if a full row fits above the menu; in the example above 20 - 10
        // = 10 is less than 12, so it is skipped.
        if (menuStartY - titleY >= itemSpacing + fontCharHeight) {
            titleX = (canvasWidth - (titleText.length() * fontCharWidth)) / 2;
            for (int letterPosition = 0; letterPosition < titleText.length(); letterPosition++) {
                // Letters are uppercased before the lookup, so only uppercase entries in fontChars
                // are matched.
                int charIndex = fontChars.indexOf(titleText.substring(letterPosition, letterPosition + 1).toUpperCase());
                int glyphColumn = charIndex % fontCharsPerRow;
                int glyphRow = charIndex / fontCharsPerRow;

                // Copies one fontCharWidth by fontCharHeight cell of the sheet per letter.
                g.drawRegion(fontImage,
                        glyphColumn * fontCharWidth, glyphRow * fontCharHeight,
                        fontCharWidth, fontCharHeight,
                        Sprite.TRANS_NONE, titleX + letterPosition * fontCharWidth, titleY,
                        Graphics.LEFT | Graphics.TOP);
            }
        }
        for (int i = 0; i < itemCount; i++) {
            labelX = (canvasWidth - (itemLabels[i].length() * fontCharWidth)) / 2;

            // Each item starts three rows below the previous one; item 2 in the example sits at 20
            // + 2*3*12 = 92.
            rowY = menuStartY + (i * 3 * (fontCharHeight + itemSpacing));

            for (int letterPosition = 0; letterPosition < itemLabels[i].length(); letterPosition++) {
                int charIndex = fontChars.indexOf(itemLabels[i].substring(letterPosition, letterPosition + 1).toUpperCase());
                int glyphColumn = charIndex % fontCharsPerRow;
                int glyphRow = charIndex / fontCharsPerRow;

                g.drawRegion(fontImage,
                        glyphColumn * fontCharWidth, glyphRow * fontCharHeight,
                        fontCharWidth, fontCharHeight,
                        Sprite.TRANS_NONE, labelX + letterPosition * fontCharWidth, rowY,
                        Graphics.LEFT | Graphics.TOP);
            }
            String optionText = optionLabels[i][selectedOptions[i]];
            // The arrows mark the current item and lengthen the text, which is why the x position
            // is recomputed below.
            if (i == selectedItem) {
                optionText = "< " + optionText + " >";
            }
            labelX = (canvasWidth - (optionText.length() * fontCharWidth)) / 2;
            // The option text goes one row below its label.
            rowY = menuStartY + (fontCharHeight + itemSpacing) + (i * 3 * (fontCharHeight + itemSpacing));
            for (int letterPosition = 0; letterPosition < optionText.length(); letterPosition++) {
                int charIndex = fontChars.indexOf(optionText.substring(letterPosition, letterPosition + 1).toUpperCase());
                int glyphColumn = charIndex % fontCharsPerRow;
                int glyphRow = charIndex / fontCharsPerRow;

                g.drawRegion(fontImage,
                        glyphColumn * fontCharWidth, glyphRow * fontCharHeight,
                        fontCharWidth, fontCharHeight,
                        Sprite.TRANS_NONE, labelX + letterPosition * fontCharWidth, rowY,
                        Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    @Override
    protected final void keyPressed(int keyCode) {
        // The left soft key or star commits the settings; the FIRE case below repeats the same
        // steps.
        if (keyCode == game.solSoftTusu || keyCode == KEY_STAR) {
            leaving = true;
            game.gameCanvas.restart = true;
            if (selectedOptions[0] == 0) {
                try {
                    // A loop count of -1 makes the player loop indefinitely; if start throws,
                    // muzikdurumu is left as it was.
                    game.musicPlayer.setLoopCount(-1);
                    game.musicPlayer.start();
                    game.muzikdurumu = true;
                } catch (Exception _ex) {
                }
            }
            if (selectedOptions[0] == 1) {
                try {
                    game.musicPlayer.stop();
                    game.muzikdurumu = false;
                } catch (Exception _ex) {
                }
            }
            if (selectedOptions[1] == 1) {
                game.efektdurumu = false;
            } else {
                game.efektdurumu = true;
            }
            if (selectedOptions[2] == 1) {
                game.titresimdurumu = false;
            } else {
                game.titresimdurumu = true;
            }
            game.zorlukdurumu = selectedOptions[3];
            // The display switch comes after reset, and mode and lastMode are then overwritten
            // with savedState.
            game.gameCanvas.reset();
            game.gameCanvas.setFullScreenMode(true); // Arabirimi tam ekran moduna al
            Display.getDisplay(game).setCurrent(game.gameCanvas); // GameCanvas icerik ekranini goster
            game.gameCanvas.mode = savedState;
            game.gameCanvas.lastMode = savedState;
        } else {
            // Other keys map to game actions; an action with no case below is ignored and nothing
            // is repainted.
            int gameAction = getGameAction(keyCode);
            switch (gameAction) {
                case UP:
                    // The selection wraps, so UP from the first item goes to item 3.
                    selectedItem--;
                    if (selectedItem < 0) {
                        selectedItem = itemCount - 1;
                    }
                    repaint();
                    return;
                case LEFT:
                    // Options wrap: LEFT from the first Hardness option goes to option 2, and
                    // RIGHT from the last option returns to 0.
                    selectedOptions[selectedItem]--;
                    if (selectedOptions[selectedItem] < 0) {
                        selectedOptions[selectedItem] = optionCounts[selectedItem] - 1;
                    }
                    repaint();
                    return;
                case RIGHT:
                    selectedOptions[selectedItem]++;
                    if (selectedOptions[selectedItem] > optionCounts[selectedItem] - 1) {
                        selectedOptions[selectedItem] = 0;
                    }
                    repaint();
                    return;
                case DOWN:
                    selectedItem++;
                    if (selectedItem > (itemCount - 1)) {
                        selectedItem = 0;
                    }
                    repaint();
                    return;
                case FIRE:
                    leaving = true;
                    game.gameCanvas.restart = true;
                    if (selectedOptions[0] == 0) {
                        try {
                            game.musicPlayer.setLoopCount(-1);
                            game.musicPlayer.start();
                            game.muzikdurumu = true;
                        } catch (Exception _ex) {
                        }
                    }
                    if (selectedOptions[0] == 1) {
                        try {
                            game.musicPlayer.stop();
                            game.muzikdurumu = false;
                        } catch (Exception _ex) {
                        }
                    }
                    if (selectedOptions[1] == 1) {
                        game.efektdurumu = false;
                    } else {
                        game.efektdurumu = true;
                    }
                    if (selectedOptions[2] == 1) {
                        game.titresimdurumu = false;
                    } else {
                        game.titresimdurumu = true;
                    }
                    game.zorlukdurumu = selectedOptions[3];
                    game.gameCanvas.reset();
                    game.gameCanvas.setFullScreenMode(true);
                    Display.getDisplay(game).setCurrent(game.gameCanvas);
                    game.gameCanvas.mode = savedState;
                    game.gameCanvas.lastMode = savedState;
            }
        }
    }

    @Override
    protected final void showNotify() {
        // Forces the images to reload on the next paint and restarts the music if the flag says it
        // should play.
        imagesPending = true;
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

    @Override
    protected final void hideNotify() {
        // Music is stopped only when the screen is hidden without a commit; the images are always
        // released and reloaded when the screen comes back.
        if (game.muzikdurumu) {
            if (!leaving) {
                try {
                    game.musicPlayer.stop();
                } catch (Exception _ex) {
                }
            }
        }
        backgroundImage = null;
        bottomBarImage = null;
        weaponImage = null;
        fontImage = null;
        imagesPending = true;
        leaving = false;
    }
}
