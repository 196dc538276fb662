/*
 * Menu and dialog drawing for a touch-driven J2ME game screen, plus helpers that read and consume
 * the shared touch state in BaseCanvas. Every screen method works the same way. It computes a
 * panel height and top edge from the screen size, header image and font height. It calls drawFrame
 * to paint the box into the static buffer, then draws a centred title with font and body text with
 * blackFont. The 4×3 avatar grid is drawn by drawSlotGrid and hit-tested by hitTestGridCell, which
 * repeat the same geometry and so must change together. All images, fonts and strings in the
 * static fields must be non-null before any draw method runs.
 */
import javax.microedition.lcdui.Image;

/**
 * Every field is static, so all instances share one set of images, texts, selection indexes and
 * drawing buffer.
 */
final class DanceGame extends BaseCanvas implements Runnable {

	public static int mode = 1;
	/**
	 * Offscreen target that drawFrame, drawTiledBackground, drawStartScreen and drawMessageScreen
	 * always paint into, even when a screen method was handed a different gfx for its text.
	 */
	private static GameGraphics buffer;

	private static boolean active;
	private static Image arrowUp, arrowDown, checkMark;
	public static Image iconSheet;
	private static Image menuGrid;
	private static Image arrowImage, headerImage, arrowImage2, iconCoin;
	public static Image avatars;
	/**
	 * Upper bound on slot indexes that drawSlot renders; an index equal to or above it draws
	 * nothing, and that includes the locked index 12.
	 */
	private static int visibleCount;
	/**
	 * Pixel gap between grid cells and the width of the orange selection border; it enters
	 * cellSize in both drawSlotGrid and hitTestGridCell.
	 */
	private static int spacing = 2;

	/**
	 * Here only entries 8 to 11 are read, and only the value 1 shows the matching third-row slot
	 * as unlocked; the array needs at least 12 entries.
	 */
	public static int[] highScores;

	private static TextRenderer blackFont;
	public static TextRenderer font;
	private static int[] menuIconIds = {
			9,12,18,11,13,15,8};

	private static String[] menuDetails;
	public static String[] helpTexts;

	private static String titleText2;
	private static String[] optionNames;
	private static String footerText;

	private static String gridTitle;
	private static String hintText;
	/**
	 * Selected grid cell as row * 4 + column, the same numbering hitTestGridCell returns; for
	 * example, 5 is row 1, column 1.
	 */
	public static int level;

	private static String sectionTitle;
	private static String toolbarHint;
	private static int[] itemIndexes;
	/**
	 * Position in itemIndexes that drawItemList highlights and marks with the cursor glyphs.
	 */
	private static int nameCursor;
	private static String[] itemNames;

	private static String startLabel;
	private static String helpLabel;

	private static String infoTitle;
	private static String infoBody;

	private static String creditsHeader;
	private static String creditsBody;

	private static String soundTitle;
	private static String soundText;
	private static String aboutTitle;
	private static String aboutText;
        
	private static int barWidth;
	/**
	 * Only drawMessageScreen writes this field, setting it to half its panel height; drawFrame's
	 * parameter of the same name shadows it.
	 */
	private static int contentHeight;
	
    /**
     * True when a held touch lies strictly between var0 and var0 + 100 vertically and more than 40
     * px left of centre. The touch is then cleared and moved to -100,-100, outside every band
     * tested here, so a later helper in the same frame cannot take the same tap.
     */
    private static boolean consumeLeftTap(int var0) {
	  if (BaseCanvas.touchDown && BaseCanvas.touchY > var0 && BaseCanvas.touchY < var0 + 100 && BaseCanvas.touchX < (BaseCanvas.screenWidth >> 1) - 40) {
	    BaseCanvas.touchDown = false;
	    BaseCanvas.touchX = -100;
	    BaseCanvas.touchY = -100;
	    return true;
	  } else {
	    return false;
	  }
	}
	
	/**
	 * Mirror of consumeLeftTap for the zone more than 40 px right of centre; a touch exactly 40 px
	 * from centre matches neither side.
	 */
	private static boolean consumeRightTap(int var0) {
	  if (BaseCanvas.touchDown && BaseCanvas.touchY > var0 && BaseCanvas.touchY < var0 + 100 && BaseCanvas.touchX > (BaseCanvas.screenWidth >> 1) + 40) {
	    BaseCanvas.touchDown = false;
	    BaseCanvas.touchX = -100;
	    BaseCanvas.touchY = -100;
	    return true;
	  } else {
	    return false;
	  }
	}
	
    /**
     * Covers the 80 px column left between the left and right zones, with the same 100 px band and
     * reset.
     */
    private static boolean consumeCenterTap(int var0) {
	  if (BaseCanvas.touchDown && BaseCanvas.touchY > var0 && BaseCanvas.touchY < var0 + 100 && BaseCanvas.touchX > (BaseCanvas.screenWidth >> 1) - 40 && BaseCanvas.touchX < (BaseCanvas.screenWidth >> 1) + 40) {
	    BaseCanvas.touchDown = false;
	    BaseCanvas.touchX = -100;
	    BaseCanvas.touchY = -100;
	    return true;
	  } else {
	    return false;
	  }
	}
	
	/**
	 * Unlike the consume helpers, the swipe tests leave the touch state as it is. They return true
	 * on every call while touchDown holds and the finger has moved more than 15 px from its start
	 * point.
	 */
	private static boolean isSwipeUp() {
	  if (BaseCanvas.touchDown && BaseCanvas.touchStartY - BaseCanvas.touchY > 15) {
	    return true;
	  } else {
		return false;
	  }
	}


	/**
	 * Rightward drift of more than 15 px from touchStartX.
	 */
	private static boolean isSwipeRight() {
	    if (BaseCanvas.touchDown && BaseCanvas.touchX - BaseCanvas.touchStartX > 15) {
	      return true;
	    } else {
	    	return false;
	    }
	  }

	  /**
	   * Leftward drift of more than 15 px from touchStartX.
	   */
	  private static boolean isSwipeLeft() {
	    if (BaseCanvas.touchDown && BaseCanvas.touchStartX - BaseCanvas.touchX > 15) {
	      return true;
	    } else {
	      return false;
	    }
	  }

	/**
	 * Accepts any held touch below var0 down to the top of the bottom bar, whatever its x, and
	 * consumes it the same way.
	 */
	private static boolean consumeListTap(int var0) {
	  if (BaseCanvas.touchDown && BaseCanvas.touchY > var0 && BaseCanvas.touchY < BaseCanvas.screenHeight - BaseCanvas.bottomBarHeight) {
	    BaseCanvas.touchDown = false;
	    BaseCanvas.touchX = -100;
	    BaseCanvas.touchY = -100;
	    return true;
	  } else {
		return false;
	  }
	}
	
	 /**
	  * Horizontal band with a 100 px dead margin on each side; on a screen 200 px wide or narrower
	  * no x can match.
	  */
	 private static boolean consumeMiddleTap(int var0) {
		  if (BaseCanvas.touchDown && BaseCanvas.touchX > 100 && BaseCanvas.touchX < BaseCanvas.screenWidth - 100 && BaseCanvas.touchY > var0 && BaseCanvas.touchY < var0 + 100) {
		    BaseCanvas.touchDown = false;
		    BaseCanvas.touchX = -100;
		    BaseCanvas.touchY = -100;
		    return true;
		  } else {
		    return false;
		  }
		}
	 
		  /**
		   * Same test and reset as consumeMiddleTap.
		   */
		  private static boolean consumeCentralTap(int var0) {
		  if (BaseCanvas.touchDown && BaseCanvas.touchX > 100 && BaseCanvas.touchX < BaseCanvas.screenWidth - 100 && BaseCanvas.touchY > var0 && BaseCanvas.touchY < var0 + 100) {
		    BaseCanvas.touchDown = false;
		    BaseCanvas.touchX = -100;
		    BaseCanvas.touchY = -100;
		    return true;
		  } else {
		    return false;
		  }
		}
	
	/**
	 * 50 px strip on the left edge, anywhere above the bottom bar.
	 */
	private static boolean consumeLeftEdgeTap() {
	  if (BaseCanvas.touchDown && BaseCanvas.touchY < BaseCanvas.screenHeight - BaseCanvas.bottomBarHeight && BaseCanvas.touchX < 50) {
	    BaseCanvas.touchDown = false;
	    BaseCanvas.touchX = -100;
	    BaseCanvas.touchY = -100;
	    return true;
	  } else {
		return false;
	  }
	}

	/**
	 * 50 px strip on the right edge, anywhere above the bottom bar.
	 */
	private static boolean consumeRightEdgeTap() {
	  if (BaseCanvas.touchDown && BaseCanvas.touchY < BaseCanvas.screenHeight - BaseCanvas.bottomBarHeight && BaseCanvas.touchX > BaseCanvas.screenWidth - 50) {
	    BaseCanvas.touchDown = false;
	    BaseCanvas.touchX = -100;
	    BaseCanvas.touchY = -100;
	    return true;
	  } else {
		return false;
	  }
	}
	
	// Draw grid with modular offset
	private static void drawTiledBackground(int tileOffset) {
	  // Tiles repeat every 65 px across, so the offset only matters modulo 65; 70 gives originX 5.
	  // A negative offset gives a negative remainder in Java, which shifts the tiles left instead.
	  int originX = tileOffset % 65;
	  int columns;
	  // Two extra columns cover the partial tiles at both edges; for example, 320 px wide gives
	  // 320 / 65 + 2 = 6. Screens 240 px or narrower always use 6.
	  if (BaseCanvas.screenWidth > 240) {
	    columns = BaseCanvas.screenWidth / 65 + 2;
	  } else {
	    columns = 6;
	  }

	  for (int col = 0; col < columns; col++) {
	    // Rows follow the same rule at a 53 px pitch; 400 px tall gives 9 rows, and 320 px or
	    // shorter always gives 7.
	    if (BaseCanvas.screenHeight > 320) {
	      int rows = BaseCanvas.screenHeight / 53 + 2;
	      for (int row = 0; row < rows; row++) {
	    	  // Each tile starts 52 px left of and 22 px above its grid point, so the first row
	    	  // and column are partly off screen.
	    	  buffer.drawImage(menuGrid, originX - 52 + col * 65, -22 + row * 53);
	      }
	    } else {
	      for (int row = 0; row < 7; row++) {
	    	  buffer.drawImage(menuGrid, originX - 52 + col * 65, -22 + row * 53);
	      }
	    }
	  }
	}

	// Draw header border and background box
	private static void drawFrame(int contentHeight, int topY) {
		  // The total height is always contentHeight: a header image at the left with a dark bar
		  // filling the rest of its row, then a dark strip one font line tall. Below that come a
		  // lighter body and a bottom row ending in arrowImage2 at the right corner.
		  buffer.drawImage(headerImage, BaseCanvas.margin, topY);
		  buffer.setColor(0x727272);
		  buffer.fillRect(BaseCanvas.margin + headerImage.getWidth(), topY,
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - headerImage.getWidth(),
				  headerImage.getHeight());

		  buffer.fillRect(BaseCanvas.margin, topY + headerImage.getHeight(),
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), font.getHeight());

		  buffer.setColor(0x9e9e9e);
		  // Body height is what is left after the header, title strip and arrow row; with header
		  // 20, font 16, arrow 12 and contentHeight 100 it is 52. A contentHeight smaller than
		  // those three together gives a negative height.
		  buffer.fillRect(BaseCanvas.margin, topY + headerImage.getHeight() + font.getHeight(),
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1),
				  contentHeight - headerImage.getHeight() - font.getHeight() - arrowImage2.getHeight());

		  // The bottom row stops short of the right margin by the arrow's width so the arrow image
		  // fills that corner.
		  buffer.fillRect(BaseCanvas.margin, topY + headerImage.getHeight() + font.getHeight()
				  + (contentHeight - headerImage.getHeight() - font.getHeight() - arrowImage2.getHeight()),
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - arrowImage2.getWidth(),
				  arrowImage2.getHeight());
		  buffer.drawImage(arrowImage2,
				  BaseCanvas.screenWidth - BaseCanvas.margin - arrowImage2.getWidth(),
				  topY + headerImage.getHeight() + font.getHeight()
				  + (contentHeight - headerImage.getHeight() - font.getHeight() - arrowImage2.getHeight()));
		}
	
	  /**
	   * Paints a light box and one dark marker whose vertical position tracks value / max; value
	   * is clamped to max first. max must not be zero, or the division throws ArithmeticException.
	   */
	  private static void drawProgressBar(GameGraphics gfx, int x, int y, int width, int height, int max, int value) {
		  gfx.setColor(0xbbbbbb);
		  gfx.fillRect(x, y, width, height);

		  int barHeight = height;
		  int inset = barHeight >> 3;

		  int filledHeight;
		  if (value > max) {
		    value = max;
		  }
		  // Example: height 40 gives inset 5; max 10 and value 4 give 4 * 35 / 10 = 14. The marker
		  // starts at y + 15 and is 3 px tall.
		  filledHeight = value * (barHeight - inset) / max;

		  gfx.setColor(0x000000);
		  gfx.fillRect(x + 1, y + 1 + filledHeight, width - 2, inset - 2);
		}

	  private void drawTitleScreen(GameGraphics gfx) {
		  // With a 320 px screen and 16 px font the panel is 80 + 16 = 96 tall. Subtraction binds
		  // before >> 1, so panelY = (320 − 96) / 2 = 112, which centres it.
		  int panelHeight = (BaseCanvas.screenHeight >> 2) + font.getHeight();
		  int panelY = BaseCanvas.screenHeight - panelHeight >> 1;
		  drawFrame(panelHeight, panelY);
		  font.drawString(gfx.getGraphics(), aboutTitle,
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);
		  blackFont.drawWrapped(gfx.getGraphics(), aboutText,
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() << 1),
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
		}

		// About screen
		private void drawAboutScreen(GameGraphics gfx) {
		  // Half a header-plus-title row, two lines of gap and six text lines; header 20 and font
		  // 16 give 18 + 32 + 96 = 146.
		  int panelHeight = (headerImage.getHeight() + font.getHeight() >> 1)
		    + (font.getHeight() << 1) + font.getHeight() * 6;
		  int panelY;

		  // A panel taller than half the screen is pinned near the top instead of centred.
		  if (panelHeight > BaseCanvas.screenHeight / 2) {
			  panelY = 10;
		  } else {
			  panelY = BaseCanvas.screenHeight - panelHeight >> 1;
		  }

		  // Very short screens override both values: the panel starts at 0 and leaves two
		  // blackFont lines free below it.
		  if (BaseCanvas.screenHeight < 155) {
			  panelHeight = BaseCanvas.screenHeight - (blackFont.getHeight() << 1);
			  panelY = 0;
		  }

		  drawFrame(panelHeight, panelY);

		  font.drawString(gfx.getGraphics(), Resources.getText(39),
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);
		  // Text 72 is shown when entry 0 is missing or the store reports itself disabled; text 71
		  // is shown otherwise. The body starts at (header + 2 × font) × 2 below the top, which is
		  // 104 for header 20 and font 16.
		  if (Resources.getEntry(0) == null || !Resources.store.isEnabled(true)) {
			  blackFont.drawWrapped(gfx.getGraphics(), Resources.getText(72), 
					  BaseCanvas.screenWidth >> 1, panelY
		        + (headerImage.getHeight() + 2 * font.getHeight() << 1),
					  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
		  } else {
			  blackFont.drawWrapped(gfx.getGraphics(), Resources.getText(71),
					  BaseCanvas.screenWidth >> 1, panelY
		        + (headerImage.getHeight() + 2 * font.getHeight() << 1),
					  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
		  }
		}

		// Options screen
		private void drawOptionsScreen(GameGraphics gfx) {
		  // Half a header-plus-title row plus six font lines in total.
		  int panelHeight = (headerImage.getHeight() + font.getHeight() >> 1)
		    + (font.getHeight() << 1) + (font.getHeight() << 2);
		  int panelY;
		  if (panelHeight > BaseCanvas.screenHeight / 2) {
			  panelY = 0;
		  } else {
			  // When it fits, the panel sits one eighth of the way down, not centred.
			  panelY = BaseCanvas.screenHeight >> 3;
		  }

		  if (BaseCanvas.screenHeight < 155) {
			  panelHeight = BaseCanvas.screenHeight - (blackFont.getHeight() << 1);
			  panelY = 0;
		  }

		  drawFrame(panelHeight, panelY);

		  font.drawString(gfx.getGraphics(), soundTitle,
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);
		  blackFont.drawWrapped(gfx.getGraphics(), soundText,
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() << 1),
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
		}

		// Main menu screen
		private void drawMenuScreen(GameGraphics gfx) {
		  // Division binds before the shift: a 320 px screen gives (320 / 7) × 4 = 180, minus a 16
		  // px font line, so 164. It is centred at (320 − 164) / 2 = 78.
		  int panelHeight = (BaseCanvas.screenHeight / 7 << 2) - font.getHeight();
		  int panelY = BaseCanvas.screenHeight - panelHeight >> 1;

		  if (BaseCanvas.screenHeight < 155) {
			  panelHeight = BaseCanvas.screenHeight - (blackFont.getHeight() << 1);
			  panelY = 0;
		  }

		  drawFrame(panelHeight, panelY);

		  font.drawString(gfx.getGraphics(), Resources.getText(73),
		    BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);

		  blackFont.drawWrapped(gfx.getGraphics(), Resources.getText(77),
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() << 1),
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
		}

		// Credits screen
		private void drawCreditsScreen(GameGraphics gfx) {
		  // Half a header-plus-title row plus five font lines, centred vertically.
		  int panelHeight = (headerImage.getHeight() + font.getHeight() >> 1)
				  + (font.getHeight() << 1) + font.getHeight() * 3;
		  int panelY = BaseCanvas.screenHeight - panelHeight >> 1;

		  drawFrame(panelHeight, panelY);

		  font.drawString(gfx.getGraphics(), creditsHeader,
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);
		  blackFont.drawWrapped(gfx.getGraphics(), creditsBody,
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() << 1),
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);

		}

	private void drawStartScreen() {

		// Same layout as drawTitleScreen, with both text calls drawing into buffer directly.
		int panelHeight = (BaseCanvas.screenHeight >> 2) + font.getHeight();
		int panelY = BaseCanvas.screenHeight - panelHeight >> 1;

		drawFrame(panelHeight, panelY);

		font.drawString(buffer.getGraphics(), startLabel,
				BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);

		blackFont.drawWrapped(buffer.getGraphics(), helpLabel,
				BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() << 1),
				BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
	}

	// Help/Info screen
	private void drawInfoScreen(GameGraphics gfx) {
	  // Same geometry as drawCreditsScreen.
	  int panelHeight = (headerImage.getHeight() + font.getHeight() >> 1)
			  + (font.getHeight() << 1) + font.getHeight() * 3;
	  int panelY = BaseCanvas.screenHeight - panelHeight >> 1;

	  drawFrame(panelHeight, panelY);

	  font.drawString(gfx.getGraphics(), infoTitle,
			  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);
	  blackFont.drawWrapped(gfx.getGraphics(), infoBody,
			  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() << 1),
			  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
	}

	// Simple message screen - just text
		private void drawMessageScreen(String message) {
		  // The panel runs from the top of the screen and leaves three font lines below it. The
		  // message goes in the title row only, with no body text.
		  int panelHeight = BaseCanvas.screenHeight - 3 * font.getHeight();
		  contentHeight = panelHeight / 2;
		  int panelY = 0;

		  drawFrame(panelHeight, panelY);

		  // Draw the message
		  font.drawString(buffer.getGraphics(), message,
		    BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);
		}

		// Stats screen
		private void drawStatsScreen(GameGraphics gfx) {
		  int panelX = BaseCanvas.margin;
		  // The top edge equals the margin, and the panel ends above the bottom bar, bottom
		  // padding and barWidth, with one more margin taken off.
		  int panelHeight = BaseCanvas.screenHeight - BaseCanvas.bottomBarHeight
				  - BaseCanvas.bottomPadding
				  - barWidth
		    - panelX;
		  int panelY = panelX;

		  // Draw the main dialog box
		  drawFrame(panelHeight, panelY);

		  // Draw title
		  font.drawString(gfx.getGraphics(), titleText2,
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);

		  // Draw option text
		  for (int i = 0; i < 5; i++) {
			  // Five option rows at a fixed x of 28, starting 130 px below the panel top and 16 px
			  // apart; optionNames must hold at least five entries.
			  blackFont.drawText(gfx.getGraphics(), optionNames[i], 28, panelY + 130 + (i << 4), 6, false);
		  }

		  // Draw footer
		  font.drawWrapped(gfx.getGraphics(), footerText,
				  BaseCanvas.screenWidth >> 1, BaseCanvas.screenHeight - BaseCanvas.bottomBarHeight - BaseCanvas.bottomPadding - (font.getHeight() * 3 >> 1),
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
		  // Resets the clip to the whole screen after the footer is drawn.
		  gfx.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);

		}

	  /**
	   * Repeats drawSlotGrid's layout and returns row * 4 + column for a touch inside a cell, or
	   * -1. Comparisons are strict, so a touch exactly on a cell border misses.
	   */
	  private static int hitTestGridCell(int touchX, int touchY) {
		  int contentWidth = BaseCanvas.screenWidth - (BaseCanvas.margin << 1);
		  int cellSize = avatars.getHeight() + 2 + spacing;
		  int gridWidth = 4 * cellSize;
		  // Example: avatar height 30 gives cellSize 34 and gridWidth 136. A 240 px screen with
		  // margin 8 has contentWidth 224, so startX = 8 + 44 + 1 + 1 = 54, and an x of 100 falls
		  // in the second column (88 to 122).
		  int startX = BaseCanvas.margin + ((contentWidth - gridWidth) >> 1) + 1
		    + (spacing >> 1);

		  // Must match the panel height in drawSlotGrid, or touches and drawn cells drift apart
		  // vertically.
		  int panelHeight = headerImage.getHeight() + font.getHeight()
		    + (contentWidth - gridWidth) + cellSize * 3;
		  int panelY = BaseCanvas.screenHeight - panelHeight >> 1;

		  // First column
		  if (touchX > startX && touchX < startX + cellSize) {
			  // The grid top sits below the title row by startX − margin, the same inset the grid
			  // has from the left panel edge.
			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin)
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize) {
				  return 0;
			  }

			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + (cellSize << 1)) {
				  return 4;
			  }

			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + (cellSize << 1)
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize * 3) {
				  return 8;
			  }
		  } else if (touchX > startX + cellSize && touchX < startX + cellSize * 2) {
			  // Second column
			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin)
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize) {
				  return 1;
			  }

			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + (cellSize << 1)) {
				  return 5;
			  }

			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + (cellSize << 1)
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize * 3) {
				  return 9;
			  }
		  } else if (touchX > startX + (cellSize << 1)
				  && touchX < startX + cellSize * 3) {
			  // Third column
			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin)
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize) {
				  return 2;
			  }

			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + (cellSize << 1)) {
				  return 6;
			  }

			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + (cellSize << 1)
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize * 3) {
				  return 10;
			  }
		  } else if (touchX > startX + cellSize * 3
				  && touchX < startX + (cellSize << 2)) {
			  // Fourth column
			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin)
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize) {
				  return 3;
			  }

			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + (cellSize << 1)) {
				  return 7;
			  }

			  if (touchY > panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + (cellSize << 1)
					  && touchY < panelY + headerImage.getHeight() + font.getHeight()
					  + (startX - BaseCanvas.margin) + cellSize * 3) {
				  return 11;
			  }
		  }

		  // Touches outside the four columns or between rows land here.
		  return -1;
		}

	/**
	 * Draws the 4×3 avatar grid, framing and highlighting the cell whose index equals level.
	 * Third-row cells show their own avatar only when unlocked.
	 */
	private void drawSlotGrid(GameGraphics gfx) {
		  int contentWidth = BaseCanvas.screenWidth - (BaseCanvas.margin << 1);
		  int cellSize = avatars.getHeight() + 2 + spacing;
		  int gridWidth = 4 * cellSize;
		  int startX = BaseCanvas.margin + ((contentWidth - gridWidth) >> 1) + 1
		    + (spacing >> 1);

		  int panelHeight = headerImage.getHeight() + font.getHeight()
		    + (contentWidth - gridWidth) + cellSize * 3;  // Panel height for 3 rows
		  int panelY = BaseCanvas.screenHeight - panelHeight >> 1;

		  drawFrame(panelHeight, panelY);

		  font.drawString(gfx.getGraphics(), gridTitle,
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);

		  int gridY = panelY + headerImage.getHeight() + font.getHeight();

	    // Each pass draws one column, top to bottom; rows are cellSize apart, which matches
	    // hitTestGridCell.
	    for (int i = 0; i < 4; i++)  //i: each column in grid
	    {
	    	//if current cell selected, highlight frame
	    	if(level == i) //first row
	    		drawSlot(gfx, i, startX+cellSize*i, gridY+(startX-BaseCanvas.margin), true, true);
	    	else
	    		drawSlot(gfx, i, startX+cellSize*i, gridY+(startX-BaseCanvas.margin), true, false);

	    	if(level == i+4) //second row
	    		drawSlot(gfx, i+4, startX+cellSize*i, gridY+(startX-BaseCanvas.margin)+avatars.getHeight()+2+1*spacing, true, true);
	    	else
	    		drawSlot(gfx, i+4, startX+cellSize*i, gridY+(startX-BaseCanvas.margin)+avatars.getHeight()+2+1*spacing, true, false);

	    	if(level == i+8) //last row
	    	{
	    		// In this branch level equals i + 8, so the test reads the same entry as the else
	    		// branch. A locked cell draws image 12 with no plain frame, but still highlighted
	    		// when selected.
	    		if(highScores[level] == 1)
	    			drawSlot(gfx, i+8, startX+cellSize*i, gridY+(startX-BaseCanvas.margin)+(avatars.getHeight()+2+spacing << 1), true, true);
	    		else
	    			drawSlot(gfx, 12, startX+cellSize*i, gridY+(startX-BaseCanvas.margin)+(avatars.getHeight()+2+spacing << 1), false, true); //locked slot
	    	}
	    	else
			{
	    		if(highScores[i+8] == 1) //unlocked
	    			drawSlot(gfx, i+8, startX+cellSize*i, gridY+(startX-BaseCanvas.margin)+(avatars.getHeight()+2+spacing << 1), true, false); //no highlight
	    		else {
					drawSlot(gfx, 12, startX+cellSize*i, gridY+(startX-BaseCanvas.margin)+(avatars.getHeight()+2+spacing << 1), false, false); //locked slot, no highlight
				}
			}
	    }

		  // Draw footer
		  font.drawWrapped(gfx.getGraphics(), hintText,
				  BaseCanvas.screenWidth >> 1, BaseCanvas.screenHeight - BaseCanvas.bottomBarHeight - BaseCanvas.bottomPadding - (font.getHeight() * 3 >> 1),
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
		  gfx.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
		}

	/**
	 * Draws one square avatar at x, y, first the orange highlight, then the 1 px grey frame, then
	 * the image. Each layer covers the previous one, so the highlight only shows as a border of
	 * width spacing.
	 */
	private static void drawSlot(GameGraphics gfx, int index,
		                             int x, int y, boolean drawFrame, boolean highlight) {
		  if (index < visibleCount)
		  {
		    if (highlight) {
		    	// Highlight frame around slot
		    	gfx.setColor(0xe2883a);
		    	gfx.fillRect(x - spacing, y - spacing,
		    			avatars.getHeight() + (spacing << 1),
		    			avatars.getHeight() + (spacing << 1));
		    }
		    if (drawFrame) {
		    	// Plain frame around slot
		    	gfx.setColor(0xd5d5d5);
		    	gfx.fillRect(x - 1, y - 1, avatars.getHeight() + 2, avatars.getHeight() + 2);
		    }

		    // avatars is a horizontal strip of square frames, each as wide as the image is tall;
		    // index 3 with height 30 reads the square starting at x = 90.
		    gfx.drawRegion(avatars, x, y, avatars.getHeight()*index, 0, avatars.getHeight(), avatars.getHeight());
		  }
		}

	/**
	 * Draws a row of square boxes, one per entry of itemIndexes, each labelled by the itemNames
	 * entry it points to. The box at nameCursor is orange with cursor glyphs above and below it.
	 */
	private void drawItemList(GameGraphics gfx) {
		  int panelHeight = BaseCanvas.screenHeight >> 2;

		  // The panel is a quarter of the screen, but never less than five font lines.
		  if (panelHeight < font.getHeight() * 5) {
			  panelHeight = font.getHeight() * 5;
		  }

		  int panelY = BaseCanvas.screenHeight - panelHeight >> 1;

		  // Draw the dialog box
		  drawFrame(panelHeight, panelY);

		  // Draw title
		  font.drawString(gfx.getGraphics(), sectionTitle,
				  BaseCanvas.screenWidth >> 1, panelY + (headerImage.getHeight() + font.getHeight() >> 1), 3);

		  int listY = panelY + headerImage.getHeight() + font.getHeight(); //head bar + 1 title

		  int listHeight = panelHeight - (headerImage.getHeight() + font.getHeight());
		  // Starts the row 1.5 font heights plus one gap left of centre, which exactly centres
		  // three boxes; another count sits off centre.
		  int listX = (BaseCanvas.screenWidth >> 1) - font.getHeight() - BaseCanvas.itemGap - (font.getHeight() >> 1);
		  int listStartX = listX;
		  int listCenterY = listY + (listHeight >> 1) - (font.getHeight() >> 1);

		  //draw all letters
		  for (int i = 0; i < itemIndexes.length; i++) {
		    if (i == nameCursor) {
		    	gfx.setColor(0xe2883a);  // Orange for selected
		    } else {
		    	gfx.setColor(0x929292);  // Gray for normal
		    }

		    // Boxes are one font height square, placed at font height + itemGap intervals and
		    // vertically centred in the space under the title.
		    gfx.fillRect(listStartX + (font.getHeight() + BaseCanvas.itemGap) * i, listCenterY, font.getHeight(), font.getHeight());

		    font.drawString(gfx.getGraphics(), itemNames[itemIndexes[i]],
		      listStartX + (font.getHeight() >> 1) + (font.getHeight() + BaseCanvas.itemGap) * i, listCenterY, 17);

		    blackFont.drawString(gfx.getGraphics(), "{",
		      listStartX + (font.getHeight() >> 1) + (font.getHeight() + BaseCanvas.itemGap) * nameCursor, listCenterY, 33);  //repeatedly shown at selected item
		    blackFont.drawString(gfx.getGraphics(), "|",
			      listStartX + (font.getHeight() >> 1) + (font.getHeight() + BaseCanvas.itemGap) * nameCursor, listCenterY + font.getHeight(), 17);  //repeatedly shown at selected item
		  }

		  // Draw footer
		  font.drawWrapped(gfx.getGraphics(), toolbarHint,
				  BaseCanvas.screenWidth >> 1, BaseCanvas.screenHeight - BaseCanvas.bottomBarHeight - BaseCanvas.bottomPadding - (font.getHeight() * 3 >> 1),
				  BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
		  // Resets the clip to the whole screen after the footer is drawn.
		  gfx.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
		}

	}
