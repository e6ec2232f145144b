/*
 * Shows a bonus tally. startBonus copies the last level's stats from the game canvas and works out
 * each bonus. paint then counts the figures up from zero over limit frames, drawing them in a
 * bitmap font over a tiled background. Each paint advances frame and, until frame passes limit,
 * creates a BonusTimerTask for the next step. A first key press jumps the count to its end; a
 * later press moves on to the mission briefing if the level was completed, or to the game-over
 * screen if not.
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

public final class BonusCanvas extends Canvas{ 
	/**
	 * Static, so these copied stats are shared by every instance of the class.
	 */
	private static int score;
	private static int level;
	private static int items;
	private static int health;
	private static int lives;
	private static int ammo;
	private static int maxAmmo;
	private static int padWidth;
	
	private String scoreText;
	private String livesText;
	private String healthText;
	private String ammoText;
	private String itemsText;
	/**
	 * Public and static, so other classes can read it. It holds the total without the 10000 offset
	 * until keyPressed adds the offset back and clamps it.
	 */
	public static int totalScore;
	private String totalText;
	
	private int itemBonus;
	private int healthBonus;
	private int livesBonus;
	private int ratioBonus;
	
	
	/**
	 * Values shown for the current frame, each the fraction frame/limit of its full bonus.
	 */
	private int scaledItemBonus;
	private int scaledHealthBonus;
	private int scaledLivesBonus;
	private int scaledRatioBonus;
	private int scaledTotal;
		
	private Timer timer;
	
	private CaptainFatal3D game =null;
	
	private int width;
	private int height;
	
	private int charWidth;
	private int charHeight;
	private int charsPerRow;
	private String fontChars;
	/**
	 * limit is the number of animation steps; frame counts painted steps from 0 after startBonus.
	 */
	private int limit;
	private int frame;
	private Image backgroundImage;
	private Image barImage;
	private Image weaponImage;
	private Image fontImage;
	
	/**
	 * While set, the next paint reloads all four images before drawing.
	 */
	private boolean loadPending;
	private boolean initialized;
	private boolean exiting;
	private boolean continueAllowed;
	
	public BonusCanvas(CaptainFatal3D refGame) {
		game = refGame;
		initialized = false;
		padWidth = 5;
		fontChars = game.font1harfleri;
		charWidth = game.font1genisligi;
		charHeight = game.font1yuksekligi;
		charsPerRow = game.font1satirindakiharfadedi;
		limit = 100;
	}
		
	public final void startBonus() {
		int totalBonus;
		exiting = false;
		loadPending = true;
		// Read in keyPressed to choose between the briefing and the game-over screen.
		continueAllowed = game.gameCanvas.levelCompleted;
		// The tally works on the score without its 10000 offset, which keyPressed adds back when
		// continuing.
		score = game.gameCanvas.score - 10000;
		level = game.gameCanvas.level;
		items = game.gameCanvas.items;
		health = game.gameCanvas.health;
		lives = game.gameCanvas.lives;
		ammo = game.gameCanvas.ammo;
		maxAmmo = game.gameCanvas.maxAmmo;
		itemBonus = 0;
		healthBonus = 0;
		livesBonus = 0;
		// itemBonus, healthBonus and livesBonus count only when the offset score exceeds 700.
		// ratioBonus always counts.
		if (score > 700) {
			itemBonus = items * 200;
			healthBonus = health * 10;
			livesBonus = lives;
		}
		// Integer division truncates to whole tenths before scaling: ammo 37 and maxAmmo 50 give
		// 370/50 = 7, so 700. maxAmmo must be non-zero, or the division throws
		// ArithmeticException.
		ratioBonus = ((ammo * 10) / maxAmmo) * 100;
		totalBonus = (score + itemBonus) + healthBonus + livesBonus + ratioBonus;
		totalScore = totalBonus;
		frame = 0;
	}

	public final void paint(Graphics graphics) { //paint method is required for canvas
		width = getWidth();
        
		height = getHeight();  
		
		// Linear count-up: with limit 100, frame 50 and itemBonus 400 the line shows 200. The
		// score line is never scaled.
		scaledItemBonus = (frame * itemBonus)/limit;
		scaledHealthBonus = (frame * healthBonus)/limit;
		scaledLivesBonus = (frame*livesBonus)/limit;
		scaledRatioBonus = (frame*ratioBonus)/limit;
		scaledTotal = (frame*totalScore)/limit;
		scoreText = ""+score;
		livesText = ""+scaledLivesBonus;
		healthText = ""+scaledHealthBonus;
		ammoText = ""+scaledRatioBonus;
		itemsText = ""+scaledItemBonus;
		totalText = ""+scaledTotal;
		
		// left-pad each value with spaces to padWidth characters
		for (int i = 0; i < padWidth; i++) {
			// Each pass adds a space while the text is shorter than i+1, so "42" gets three
			// spaces. Values longer than five characters are left as they are.
			if (scoreText.length() < (i + 1)) {
				scoreText = (" ") + scoreText;
			}
			if (livesText.length() < (i + 1)) {
				livesText = (" ") + livesText;
			}
			if (healthText.length() < (i + 1)) {
				healthText = (" ") + healthText;
			}
			if (ammoText.length() < (i + 1)) {
				ammoText = (" ") + ammoText;
			}
			if (itemsText.length() < (i + 1)) {
				itemsText = (" ") + itemsText;
			}
			if (totalText.length() < (i + 1)) {
				totalText = (" ") + totalText;
			}
		}
		
		graphics.setColor(0, 0, 0);
		// If an image fails to load, an alert is shown and paint returns without drawing or
		// advancing frame.
		if (loadPending) //first time ... 
		{ 
			try
			{
				backgroundImage = Image.createImage(game.arkaplanresmi);
				barImage = Image.createImage(game.altcubuk2resmi);
				weaponImage = Image.createImage(game.silahnamlusuresmi);
				fontImage = Image.createImage(game.font1resmi);
			} //end try
			catch (IOException e)
			{
				Alert uyari;
				uyari = new Alert("Error:", "Can't open image file.(1)", null, null);
				uyari.setTimeout(Alert.FOREVER);
				Display.getDisplay(game).setCurrent(uyari);
				return;
			}
			
			// The bar is stretched to the screen width and keeps its own height.
			barImage = MainMenuCanvas.scaleImage(barImage, width, barImage.getHeight());
		}
		// The +1 covers the partial tile at the right and bottom edges: a width of 176 with
		// 50-pixel tiles needs 176/50+1 = 4 columns.
		for (int i = 0; i < (width / backgroundImage.getWidth()) + 1; i++) {
			for (int j = 0; j < (height / backgroundImage.getHeight()) + 1; j++) {
				graphics.drawImage(backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}
		
		graphics.drawImage(barImage, 0, height, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawImage(weaponImage, width, height - barImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		// The black panel sits behind the text and stops 20 pixels higher at the bottom; the grey
		// outline is then drawn over its edge.
		graphics.fillRect(5, 5, width - 10, height - 25);
		graphics.setColor(96, 96, 96);
		graphics.drawRect(5, 5, width - 10, height - 25);
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.setColor(192, 192, 192);
		
		String BASLIK = "BONUS";
		String[] yazi = new String[]{"Score : "+scoreText,
					  "Items : "+itemsText,
					  "Lives : "+livesText,
					  "Health: "+healthText,
			          "Ammo  : "+ammoText,
			          "Total : "+totalText,
			          " "						            		   ,
			          "Press any key"};

		// Centres the title using the fixed glyph width.
		int sx = (width - (BASLIK.length() * charWidth))/2;
		for (int i = 0; i < BASLIK.length(); i++) {
			// The glyph's index in fontChars picks a cell of the font image: with 10 per row,
			// index 23 is column 3, row 2.
			int harf = fontChars.indexOf((BASLIK).substring(i, i+1).toUpperCase());
			int glyphColumn = (harf) % charsPerRow;
			int glyphRow = (harf) / charsPerRow;
			graphics.drawRegion(fontImage, glyphColumn*charWidth, glyphRow*charHeight, charWidth, charHeight, Sprite.TRANS_NONE, (sx + i*charWidth), 10, Graphics.LEFT | Graphics.TOP);
		}
		for (int ii = 0; ii < 8; ii++) {
			int x = 10;
			// Only the last line, the prompt, is centred. The other lines start at x 10 and are
			// spaced 12 pixels apart from y 30.
			if (ii == 7) {
				x = (width - (yazi[ii].length() * charWidth))/2;
			}
			int y = 30 + (ii*12);
			for (int i = 0; i < yazi[ii].length(); i++) {
				int harf = fontChars.indexOf(yazi[ii].substring(i, i+1).toUpperCase());
				int glyphColumn = (harf) % charsPerRow;
				int glyphRow = (harf) / charsPerRow;
				graphics.drawRegion(fontImage, glyphColumn*charWidth, glyphRow*charHeight, charWidth, charHeight, Sprite.TRANS_NONE, (x + i*charWidth), y, Graphics.LEFT | Graphics.TOP);
			} //end for
		} //end for
		// Cleared after the first full draw, so later frames reuse the loaded images.
		if (loadPending)
		{
			initialized = false;
			loadPending = false;
		}
		frame++;
		// The paint that draws frame limit leaves frame at limit+1 and creates no further task.
		if (frame <= limit) {
			new BonusTimerTask(this);
		}	
	}

	protected final void keyPressed(int i) {
		// A press during the count only jumps frame to limit, so the next paint shows the full
		// values.
		if (frame < limit) {
			frame = limit;
			return;
		}
		// The images are released; loadPending, set at the end, makes the next showing reload
		// them.
		backgroundImage = null;
		barImage = null;
		weaponImage = null;
		fontImage = null;
		// exiting stops hideNotify from halting the music when this screen is replaced.
		exiting = true;
		if (continueAllowed) {
			exiting = true;
			// Adds back the offset removed in startBonus, then clamps the result to the range
			// 10000 to 99999.
			totalScore = totalScore + 10000;
			if (totalScore < 10000) {
				totalScore = 10000;
			}
			if (totalScore > 99999) {
				totalScore = 99999;
			}
			// level counts from 1 and missionIndex from 0, so this is the next mission.
			game.missionBriefing.missionIndex = level;
			game.missionBriefing.setFullScreenMode(true);
			Display.getDisplay(game).setCurrent(game.missionBriefing);
			// After setCurrent, so an image that fails to load shows its alert in place of it.
			game.missionBriefing.loadAssets();
		} 
		else 
		{
			game.gameOverCanvas.setFullScreenMode(true);
			Display.getDisplay(game).setCurrent(game.gameOverCanvas);
			// The game-over screen gets the level stats and the final total before start is
			// called.
			game.gameOverCanvas.level = level;
			game.gameOverCanvas.items = items;
			game.gameOverCanvas.health = health;
			game.gameOverCanvas.lives = lives;
			game.gameOverCanvas.score = totalScore;
			game.gameOverCanvas.start();
		}
		loadPending = true;
	}

	protected final void showNotify() {
		// Forces an image reload, since keyPressed may have released the images.
		loadPending = true;
		if (game.muzikdurumu) {
			try {
				// A loop count of -1 loops the music without end. Any failure is ignored and the
				// screen still repaints.
				game.musicPlayer.setLoopCount(-1);
				game.musicPlayer.start();
				game.muzikdurumu = true;
			} catch (Exception e) {
			}
		}
		repaint();
	}

	protected final void hideNotify() {
		// Music stops only when the canvas is hidden without its own exit; exiting is then reset
		// for the next showing.
		if (game.muzikdurumu && !exiting) {
			try {
				game.musicPlayer.stop();
			} catch (Exception e) {
			}
		}
		exiting = false;
	}	
	
	/**
	 * Static accessors for the timer and limit of a given instance; setTimer returns the timer it
	 * stores.
	 */
	static Timer setTimer(BonusCanvas bonusCanvas, Timer timer) {
		return bonusCanvas.timer = timer;
	}
	
	static int getLimit(BonusCanvas bonusCanvas) {
		return bonusCanvas.limit;
	}
	
	static Timer getTimer(BonusCanvas bonusCanvas) {
		return bonusCanvas.timer;
	}
}
