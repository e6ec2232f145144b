/*
 * Draws and drives a three-row icon menu on a Canvas and hands control to other screens of the
 * game when an item is chosen. paint loads the images lazily, tiles the background, draws the
 * bottom bar and the icons, and draws the selected item's label with a bitmap font. keyPressed
 * moves the selection or maps FIRE to a screen switch, using the same index formula as paint.
 * showNotify, hideNotify and resetMenu share the imagesPending, paintCount and launching flags.
 * Those flags decide when images are reloaded and whether music keeps playing across screen
 * changes.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

public final class MainMenuCanvas extends Canvas {   
    /**
     * Screen size, refreshed on every paint so the layout follows size changes.
     */
    private int width, height; 
    /**
     * Selection cell on the 3x3 grid; rows run 0..2 and columns 0..2, clamped narrower where a row
     * has only two icons.
     */
    private int selectedColumn, selectedRow, previousRow;
    /**
     * imagesPending makes the next paint reload every image; launching tells hideNotify that
     * another menu screen is opening, so music is left playing.
     */
    private boolean imagesPending, firstShow, launching;
    /**
     * menuStart is 1 when the first icon (Continue) is hidden and 0 when it is shown; paint
     * recomputes highlightOffset and highlightShift from it to shift the selector and the label
     * index on row 0.
     */
    public int highlightOffset, menuStart, highlightShift;
    public boolean active;      
    /**
     * Horizontal shift of the two-icon third row, 27 px, which centres two icons under a 154 px
     * wide three-icon row: (154 - 48 - 53) / 2 is about 26.5.
     */
    private int thirdRowShift;
    /**
     * Glyph cell size and grid layout of the bitmap font sheet, copied from the game at
     * construction.
     */
    private int fontCharWidth;
    private int fontCharHeight;
    private int fontCharsPerRow;
    
    private String fontCharset;
    private String[] menuLabels;    
    private Image[] menuImages;
    private Image backgroundImage, bottomBarImage, weaponImage, fontImage, selectorImage;
    private CaptainFatal3D game = null;
    /**
     * Paints since the last reset; active is cleared while it is below 2.
     */
    private int paintCount;    

    public MainMenuCanvas(CaptainFatal3D g) {
        width = getWidth();
        height = getHeight();
        selectedColumn = 0;
        selectedRow = 0;
        previousRow = 0;
        firstShow = true;
        active = false;
        game = g;
        highlightOffset = 1;
        menuStart = highlightOffset;
        menuImages = new Image[3];        
        highlightShift = 27;
        thirdRowShift = highlightShift;
        // The charset string lists the glyphs in sheet order; a character's index in it selects
        // its cell.
        fontCharset = game.font1harfleri;
        fontCharWidth = game.font1genisligi;
        fontCharHeight = game.font1yuksekligi;
        fontCharsPerRow = game.font1satirindakiharfadedi;
        // Label order matches the icon order, row by row with 3 per row, so the index row*3+col
        // plus highlightOffset picks the label.
        menuLabels = new String[8];   
        menuLabels[0] = "Continue"; menuLabels[1] = "New Game";
        menuLabels[2] = "Help"; menuLabels[3] = "About";
        menuLabels[4] = "Scores"; menuLabels[5] = "Exit";
        
        menuLabels[6] = "Hall of Fame";
        menuLabels[7] = "Settings";
    }    

    /**
     * Forces images to reload and the paint counter to restart on the next paint, then requests
     * it.
     */
    public final void resetMenu() {
        launching = false;
        imagesPending = true;
        paintCount = 0;
	repaint();
    }

    public final void paint(Graphics g) {
          // A saved-pause marker of "1" shows Continue by starting the first row at icon 0.
          if (game.durdurmakaydi.equals("1")) {
              menuStart = 0;
              highlightOffset = 0;
              highlightShift = 0;
          }
          int offsetY;
          int labelX;       
          width = getWidth();
          height = getHeight();
          // 154 = two 53 px column steps plus one 48 px icon, so the icon grid is centred
          // horizontally.
          int menuX = (width - 154) / 2;
          g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
          g.setColor(0,0,0);
        
        if (imagesPending) {
           try {
               menuImages[0] = Image.createImage("/resimler/menutuslari00.png");
               menuImages[1] = Image.createImage("/resimler/menutuslari01.png");
               menuImages[2] = Image.createImage("/resimler/menutuslari02.png");
               selectorImage = Image.createImage("/resimler/menu_tus_arkaplan_6.png");
               backgroundImage = Image.createImage(game.arkaplanresmi);
               bottomBarImage = Image.createImage(game.altcubuk2resmi);
               weaponImage = Image.createImage(game.silahnamlusuresmi);
               fontImage = Image.createImage(game.font1resmi);               
           } catch (IOException e) {
               Alert errorAlert = new Alert("Error:", "Can't open image file.(1)", null, null);
               errorAlert.setTimeout(Alert.FOREVER);
               Display.getDisplay(game).setCurrent(errorAlert);
               return;
           }          
           // The bar is stretched once to the screen width at load time, keeping its own height.
           bottomBarImage = scaleImage(bottomBarImage, width, bottomBarImage.getHeight());
           imagesPending = false;
        }
        // Top of the label box: 12 px above the top of the bottom bar.
        offsetY = height - bottomBarImage.getHeight() - 15 + 3;                
        g.fillRect(0, 0, width, height);
        // One extra tile per axis covers the remainder; e.g. width 176 with 50 px tiles draws 4
        // columns, which covers 200 px.
        for (int column = 0; column < width / backgroundImage.getWidth() + 1; column++) {
             for (int row = 0; row < height / backgroundImage.getHeight() + 1; row++) {
                  g.drawImage(backgroundImage, column*(backgroundImage.getWidth()), row*(backgroundImage.getHeight()), Graphics.LEFT | Graphics.TOP);
             }
        }
	// The bar's bottom edge rests on the screen's bottom edge.
	g.drawImage(bottomBarImage, 0, height, Graphics.BOTTOM | Graphics.LEFT);
        // The weapon image's bottom-right corner sits at the right screen edge, on the top edge of
        // the bar.
        g.drawImage(weaponImage, width, height - bottomBarImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);        
        paintCount++;
        // label box above the bottom bar
        g.fillRect(labelX = (width - 100) / 2 - 1, offsetY - 1, 102, 17);
        g.setColor(192,192,192); 
        g.drawRect(labelX, offsetY - 1, 102, 17);
        if (!firstShow)
            highlightOffset = 0;
        if (paintCount < 2) active = false;
        if (paintCount > 1) {
            imagesPending = false;
            firstShow = false;
        }
        // Both values are rebuilt here from menuStart and the selected row alone, whatever the
        // earlier steps set.
        highlightOffset = 0;
        highlightShift = 0;
        // With Continue hidden, row 0 shows two icons shifted right by 26 px, so the selector
        // moves 26 px and the label index moves up by one.
        if (menuStart == 1 && selectedRow == 0) {
            highlightShift = 26;
            highlightOffset = menuStart;
        }
	int rowShift = 0;
	// The third row is drawn shifted right by thirdRowShift, so the selector must shift with it.
	if (selectedRow == 2)
            rowShift = thirdRowShift;
        // Icon rows sit at y 5, 57 and 109 (52 apart); the selector is drawn one pixel up and left
        // of the icon cell.
        g.drawImage(selectorImage,menuX + selectedColumn*53 + highlightOffset*highlightShift + rowShift - 1, 5 + selectedRow*52 - 1, Graphics.LEFT | Graphics.TOP);
        // Each 48x48 icon is a vertical strip cell at y icon*48; with menuStart 1, icons 1 and 2
        // land at menuX+26 and menuX+79.
        for (int icon = menuStart; icon < 3; icon++) {
             g.drawRegion(menuImages[0], 0, icon * 48, 48, 48, Sprite.TRANS_NONE, menuX + (icon - menuStart) * 53 + menuStart*53/2, 5, Graphics.LEFT | Graphics.TOP);
        }
        for (int icon = 0; icon < 3; icon++) {
	     g.drawRegion(menuImages[1], 0, icon * 48, 48, 48, Sprite.TRANS_NONE, menuX + icon * 53, 57, Graphics.LEFT | Graphics.TOP);
        }
        for (int icon = 0; icon < 2; icon++) {
             g.drawRegion(menuImages[2], 0, icon * 48, 48, 48, Sprite.TRANS_NONE, menuX + icon * 53 + thirdRowShift, 109, Graphics.LEFT | Graphics.TOP);
        }
        // Example: Continue hidden, row 0, column 1 gives 1 + 0 + 1 = 2, "Help"; row 1, column 2
        // gives 0 + 3 + 2 = 5, "Exit".
        String etiket = menuLabels[highlightOffset + selectedRow * 3 + selectedColumn];
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Centres the label using the fixed glyph width, not the Graphics font set just above.
        labelX = (width - (etiket.length()*fontCharWidth)) / 2;
        offsetY += 4;
        // draw the label with the bitmap font
        int harf;
        for (int harfsayaci = 0; harfsayaci < etiket.length(); harfsayaci++) {
            // Labels are matched in upper case, so the charset is looked up one upper-cased
            // character at a time.
            harf = fontCharset.indexOf(etiket.substring(harfsayaci, harfsayaci + 1).toUpperCase());
            // The glyph index is split into a cell column and row of the font sheet.
            int harfx = harf % fontCharsPerRow;
            int harfy = harf / fontCharsPerRow;
            g.drawRegion(fontImage, harfx*(fontCharWidth), harfy*(fontCharHeight), fontCharWidth, fontCharHeight, Sprite.TRANS_NONE, labelX + harfsayaci*fontCharWidth, offsetY, Graphics.LEFT | Graphics.TOP);
        }          
    }

    protected final void keyPressed(int keyCode) {
        // Raw key codes are checked before the game action, because soft keys have no standard
        // game action.
        int action = getGameAction(keyCode);
	// The star key works as an alternative to the left soft key for selecting.
	if (keyCode == game.solSoftTusu || keyCode == KEY_STAR) {
            action = Canvas.FIRE;
        }
	// The pound key, together with the right soft key, stops the music and closes the
	// application without going through the menu.
	if (keyCode == game.sagSoftTusu || keyCode == KEY_POUND) {
            // Music is stopped only when the game's music flag is set; any error is swallowed so
            // that exiting still goes ahead.
            if (game.muzikdurumu) {
                try {
                     game.musicPlayer.stop();
                     game.musicPlayer.close();
                     game.musicPlayer = null;
                     game.muzikdurumu = false;
                } catch (Exception e) {}
            }
            try {
                 // The method returns whether or not shutdown throws, so no menu movement follows
                 // an exit key.
                 game.destroyApp(false);
                 game.notifyDestroyed();
                 return;
            } catch (Exception e) {
                 return;
            }
        }
        switch (action) {
            case Canvas.UP:
                previousRow = selectedRow;
		selectedRow--;
		if (selectedRow < 0)
                    selectedRow = 0;
                // Row 0 has only two icons while Continue is hidden, so the column is held to 1.
                if (selectedRow == 0 && menuStart == 1)
                if (selectedColumn > 1) selectedColumn = 1;
		repaint();
            break;
            case Canvas.DOWN:
		previousRow = selectedRow;
		selectedRow++;
		if (selectedRow > 2)
                    selectedRow = 2;
                if (selectedRow == 0 && menuStart == 1 && selectedColumn > 1) selectedColumn = 1;
                else if (selectedRow == 2 && selectedColumn > 1 && thirdRowShift > 0) selectedColumn = 1;
		repaint();
            break;
            case Canvas.LEFT:
		previousRow = selectedRow;
		selectedColumn--;
		if (selectedColumn < 0)
                    selectedColumn = 0;
                repaint();
            break;
            case Canvas.RIGHT:
		previousRow = selectedRow;
		selectedColumn++;
		if (selectedColumn > 2)
                    selectedColumn = 2;
                if (selectedRow == 0 && menuStart == 1 && selectedColumn > 1)
                    selectedColumn = 1;
                if (selectedRow == 2 && thirdRowShift > 0 && selectedColumn > 1)
                    selectedColumn = 1;
                repaint();
            break;
            case Canvas.FIRE:
                // Uses the same index as the label in paint, and highlightOffset as paint last
                // left it, so FIRE acts on the item that was drawn as selected.
                if (Math.abs(highlightOffset + (selectedRow * 3 + selectedColumn)) == 0) {
                    // Each branch sets launching so that hideNotify keeps the music playing while
                    // the next screen opens.
                    launching = true;
                    game.gameCanvas.inGame = true;
                    game.gameCanvas.setFullScreenMode(true);
                    Display.getDisplay(game).setCurrent(game.gameCanvas);                   
                    game.gameCanvas.resetMenu();
                    previousRow = selectedRow;
                    firstShow = true;
                }
                if (Math.abs(highlightOffset + (selectedRow * 3 + selectedColumn)) == 1) {
                    launching = true;
                    game.storyCanvas.setFullScreenMode(true);
                    Display.getDisplay(game).setCurrent(game.storyCanvas);                   
                    game.storyCanvas.loadContent();
                    previousRow = selectedRow;
                    // Starting a new game clears the saved-pause marker.
                    game.durdurmakaydi = "0";
                    firstShow = true;
                }                
        	if (Math.abs(highlightOffset + (selectedRow * 3 + selectedColumn)) == 2) {
                    launching = true;
                    game.helpCanvas.resetMenu();
                    game.helpCanvas.setFullScreenMode(true);
                    Display.getDisplay(game).setCurrent(game.helpCanvas);
                    // The target screen receives the current menuStart.
                    game.helpCanvas.menuStart = menuStart;
                    previousRow = selectedRow;
                    firstShow = true;                    
                }
        	if (Math.abs(highlightOffset + (selectedRow * 3 + selectedColumn)) == 3) {
        	    launching = true;
                    game.aboutCanvas.resetMenu();
                    game.aboutCanvas.setFullScreenMode(true);
                    Display.getDisplay(game).setCurrent(game.aboutCanvas);  
                    game.aboutCanvas.menuStart = menuStart;                  
                    previousRow = selectedRow;
                    firstShow = true;                    
                }
        	if (Math.abs(highlightOffset + (selectedRow * 3 + selectedColumn)) == 4) {
        	    launching = true;
        	    game.scoresCanvas.resetMenu();
        	    game.scoresCanvas.setFullScreenMode(true);
        	    Display.getDisplay(game).setCurrent(game.scoresCanvas);
        	    game.scoresCanvas.menuStart = menuStart;
        	    previousRow = selectedRow;
        	    firstShow = true;
        	}
                // Exit stops and releases the player, pauses, then destroys the application,
                // ignoring errors at each step.
                if (Math.abs(highlightOffset + (selectedRow * 3 + selectedColumn)) == 5) {
                    launching = true;
                    try {
                         game.musicPlayer.stop();
                         game.musicPlayer.close();
                         game.musicPlayer = null;
                    } catch (Exception e) {}
                    game.pauseApp();
                    try {
                         game.destroyApp(false);
                         game.notifyDestroyed();
                    } catch (Exception e) {}
                    firstShow = true;	    
                }
        	if (Math.abs(highlightOffset + (selectedRow * 3 + selectedColumn)) == 6) {
        	    launching = true;
        	    game.hallOfFameCanvas.resetMenu();
        	    game.hallOfFameCanvas.setFullScreenMode(true);
        	    Display.getDisplay(game).setCurrent(game.hallOfFameCanvas);
        	    game.hallOfFameCanvas.menuStart = menuStart;
        	    // Marks that the hall of fame screen was opened from this menu.
        	    game.hallOfFameCanvas.fromMenu = true;
        	    previousRow = selectedRow;
        	    firstShow = true;
        	}
        	if (Math.abs(highlightOffset + (selectedRow * 3 + selectedColumn)) == 7) {
        	    launching = true;
        	    game.settingsCanvas.loadSettings();
        	    game.settingsCanvas.setFullScreenMode(true);
        	    Display.getDisplay(game).setCurrent(game.settingsCanvas);
        	    previousRow = selectedRow;
        	    firstShow = true;
        	}
            break;
            default:
            break;
        }
    }

    // nearest-neighbour scaling
    public static Image scaleImage(Image srcImg, int newWidth, int newHeight) {
    // Each destination pixel copies the source pixel at (x*srcWidth/newWidth,
    // y*srcHeight/newHeight); e.g. stretching 120 px to 240 px maps x = 5 to source column 2.
    Image scaledImg = null;
    int srcWidth = srcImg.getWidth();
    int srcHeight = srcImg.getHeight();
    int[] srcImgArray = new int[srcWidth * srcHeight];
    srcImg.getRGB(srcImgArray, 0, srcWidth, 0, 0, srcWidth, srcHeight);

    int[] dstImgArray = new int[newWidth * newHeight];
    int src, des;

    for (int y = 0; y < newHeight; y++) {
         des = y * newWidth;
         src = (y * srcHeight / newHeight) * srcWidth;
         for (int x = 0; x < newWidth; x++) {
            dstImgArray[des + x] = srcImgArray[src + x * srcWidth / newWidth];
         }
    }    
    // The pixels keep their alpha, because processAlpha is true.
    scaledImg = Image.createRGBImage(dstImgArray, newWidth, newHeight, true);
    return scaledImg;
    }

    protected final void showNotify() {
        if (active) {
            if (game.muzikdurumu) {
                // Music resumes, looping forever, only if the player is in the PREFETCHED state.
                if (game.musicPlayer.getState() == Player.PREFETCHED) {
                    try {
                         game.musicPlayer.setLoopCount(-1);
                         game.musicPlayer.start();
                    } catch (Exception e) {}
                }
            }        
        }   
        // When not active, the menu resets its paint state and reloads its images on the next
        // paint, and starts the music looping with loop count -1.
        if (!active) {
            previousRow = selectedRow;
            imagesPending = true;
            firstShow = true;
            paintCount = 0;
            if (game.muzikdurumu) {
                try {
                     game.musicPlayer.setLoopCount(-1);
                     game.musicPlayer.start();
                     game.muzikdurumu = true;
                } catch (Exception e) {}
            }     
            repaint();
        }
    }    
    
    protected final void hideNotify() {
        // Music stops when the menu is hidden, unless a menu choice is opening another screen.
        if (game.muzikdurumu && !launching) {
            try {
                 game.musicPlayer.stop();
            } catch (Exception e) {}
        }
        // Image references are dropped while the menu is hidden; they are reloaded when
        // imagesPending is set again.
        backgroundImage = null;
        bottomBarImage = null;
        weaponImage = null;
        menuImages[0] = null;
        menuImages[1] = null;
        menuImages[2] = null;         
        selectorImage = null;
        weaponImage = null;
        fontImage = null;
        // Cleared so that a later hide which is not caused by a menu choice stops the music.
        launching = false;
    }    
}
