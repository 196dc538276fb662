/*
 * Draws the game's menu, dialog, help and avatar-grid screens and maps touch positions onto their
 * buttons and grid cells. The tap helpers read the shared touch fields in BaseScreen and, on a
 * hit, clear them so one tap is handled once. Each dialog works out a height and top, calls
 * drawFrame to paint the header, title line, body and footer, then draws a title with titleFont
 * and body text with board. drawSlotGrid and gridCellAt repeat the same grid arithmetic, so a
 * layout change must be made in both. headerImage, footerImage, avatars, titleFont and board must
 * be set before any draw method runs.
 */
import javax.microedition.lcdui.Image;

final class GameScreen extends BaseScreen implements Runnable {
   public static int state = 1;
   /**
    * Off-screen target used directly by drawFrame, drawTileGrid, drawStartScreen and
    * drawMessageScreen; the other draw methods paint into the graphics they are passed.
    */
   private static GameGraphics buffer;
   private static boolean ready;
   private static Image background;
   private static Image backgroundImage;
   private static Image splashImage;
   private static Image logoImage;
   public static Image loadingImage;
   private static Image iconImage;
   private static Image panelImage;
   private static Image headerImage;
   private static Image footerImage;
   private static Image overlayImage;
   /**
    * Horizontal strip of square sprites, each as wide as the strip is tall, so sprite n starts at
    * x = getHeight() * n.
    */
   public static Image avatars;
   /**
    * drawSlot paints nothing for an index at or above this count.
    */
   private static int avatarCount;
   /**
    * Space around each grid cell; one cell pitch is avatar height + 2 border pixels + cellPadding.
    */
   private static int cellPadding = 10;
   /**
    * Read at indices 8 to 11 by drawSlotGrid, where 1 means that third-row cell shows its own
    * sprite, so it needs at least 12 entries.
    */
   public static int[] flags;
   private static Board board;
   public static Board titleFont;
   private static int[] menuIconIds = new int[]{9, 12, 18, 11, 13, 15, 8};
   public static String[] helpTexts;
   private static int[][] cellData;
   private static String hintText;
   private static String[] helpLines;
   private static String hintText2;
   private static String moveText;
   private static String emptyText;
   /**
    * Index (0 to 11) of the grid cell drawSlotGrid highlights.
    */
   public static int coinCount;
   private static String listTitle;
   private static String blankText;
   /**
    * Each entry indexes alphabet for one letter box in drawItemList; choiceSelected marks the
    * highlighted box.
    */
   private static int[] choiceIndices;
   private static int choiceSelected;
   private static String[] alphabet;
   private static String pageTitle;
   private static String pageHeader;
   private static String menuHeader;
   private static String menuFooter;
   private static String exitText2;
   private static String exitHint;
   private static String aboutText;
   private static String aboutHint;
   private static String helpTitle;
   private static String helpText;
   /**
    * Subtracted from the help frame's height, raising its bottom edge.
    */
   private static int bonusLevel;

   /**
    * Hit test for a 100-pixel band below boxY, left of an 80-pixel centre gap; with screenWidth
    * 240 the left zone is x < 80, centre 80 to 160, right x > 160, and because the bounds are
    * strict x = 80 hits neither side.
    */
   private static boolean tapLeftButton(int boxY) {
      if(BaseScreen.touchActive && BaseScreen.touchY > boxY && BaseScreen.touchY < boxY + 100 && BaseScreen.touchX < (BaseScreen.screenWidth >> 1) - 40) {
         // A hit clears touchActive and parks the point at -100, off every zone, so later tests in
         // the same pass return false.
         BaseScreen.touchActive = false;
         BaseScreen.touchX = -100;
         BaseScreen.touchY = -100;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Mirror of tapLeftButton for the zone right of the centre gap.
    */
   private static boolean tapRightButton(int boxY) {
      if(BaseScreen.touchActive && BaseScreen.touchY > boxY && BaseScreen.touchY < boxY + 100 && BaseScreen.touchX > (BaseScreen.screenWidth >> 1) + 40) {
         BaseScreen.touchActive = false;
         BaseScreen.touchX = -100;
         BaseScreen.touchY = -100;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Matches only the 80-pixel gap between the left and right zones, with the same 100-pixel band.
    */
   private static boolean tapCenterButton(int boxY) {
      if(BaseScreen.touchActive && BaseScreen.touchY > boxY && BaseScreen.touchY < boxY + 100 && BaseScreen.touchX > (BaseScreen.screenWidth >> 1) - 40 && BaseScreen.touchX < (BaseScreen.screenWidth >> 1) + 40) {
         BaseScreen.touchActive = false;
         BaseScreen.touchX = -100;
         BaseScreen.touchY = -100;
         return true;
      } else {
         return false;
      }
   }

   /**
    * True when the finger has moved more than 15 pixels up from where the touch began, e.g. start
    * y 200, now 180; swipes leave the touch state as it is, so a tap test run afterwards can still
    * match.
    */
   private static boolean swipedUp() {
      return BaseScreen.touchActive && BaseScreen.touchStartY - BaseScreen.touchY > 15;
   }

   private static boolean swipedRight() {
      return BaseScreen.touchActive && BaseScreen.touchX - BaseScreen.touchStartX > 15;
   }

   private static boolean swipedLeft() {
      return BaseScreen.touchActive && BaseScreen.touchStartX - BaseScreen.touchX > 15;
   }

   /**
    * The band has no fixed height: it runs from boxY down to the top of the soft-key area, across
    * the full width.
    */
   private static boolean tapBottomButton(int boxY) {
      if(BaseScreen.touchActive && BaseScreen.touchY > boxY && BaseScreen.touchY < BaseScreen.screenHeight - BaseScreen.softKeyHeight) {
         BaseScreen.touchActive = false;
         BaseScreen.touchX = -100;
         BaseScreen.touchY = -100;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Full-height 100-pixel band with a 100-pixel dead zone at each side; on a 240-pixel screen
    * only 100 < x < 140 matches.
    */
   private static boolean tapWideButton(int boxY) {
      if(BaseScreen.touchActive && BaseScreen.touchX > 100 && BaseScreen.touchX < BaseScreen.screenWidth - 100 && BaseScreen.touchY > boxY && BaseScreen.touchY < boxY + 100) {
         BaseScreen.touchActive = false;
         BaseScreen.touchX = -100;
         BaseScreen.touchY = -100;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Same test and side effects as tapWideButton.
    */
   private static boolean tapSpanButton(int boxY) {
      if(BaseScreen.touchActive && BaseScreen.touchX > 100 && BaseScreen.touchX < BaseScreen.screenWidth - 100 && BaseScreen.touchY > boxY && BaseScreen.touchY < boxY + 100) {
         BaseScreen.touchActive = false;
         BaseScreen.touchX = -100;
         BaseScreen.touchY = -100;
         return true;
      } else {
         return false;
      }
   }

   /**
    * No lower y bound: any touch within 50 pixels of the left edge above the soft keys matches.
    */
   private static boolean tapBottomLeft() {
      if(BaseScreen.touchActive && BaseScreen.touchY < BaseScreen.screenHeight - BaseScreen.softKeyHeight && BaseScreen.touchX < 50) {
         BaseScreen.touchActive = false;
         BaseScreen.touchX = -100;
         BaseScreen.touchY = -100;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Matches within 50 pixels of the right edge, above the soft keys.
    */
   private static boolean tapBottomRight() {
      if(BaseScreen.touchActive && BaseScreen.touchY < BaseScreen.screenHeight - BaseScreen.softKeyHeight && BaseScreen.touchX > BaseScreen.screenWidth - 50) {
         BaseScreen.touchActive = false;
         BaseScreen.touchX = -100;
         BaseScreen.touchY = -100;
         return true;
      } else {
         return false;
      }
   }

   static void drawWallpaper() {
      // Nothing is drawn until the tile image is loaded.
      if(iconImage == null) {
         return;
      }

      drawTileGrid(BaseScreen.screenWidth / 2);
   }

   /**
    * Tiles repeat every 65 pixels across and 53 down, starting at startX - 52 and -22 so edge
    * tiles are cut off; offset mod 65 sets the pattern's phase, e.g. offset 120 gives startX 55
    * and columns at 3, 68, 133 and so on.
    */
   private static void drawTileGrid(int offset) {
      int startX = offset % 65;
      int columns;
      // Wider screens get width/65 + 2 columns, e.g. 360 gives 7; at 240 or less a fixed 6 columns
      // reach past the right edge.
      if(BaseScreen.screenWidth > 240) {
         columns = BaseScreen.screenWidth / 65 + 2;
      } else {
         columns = 6;
      }

      for(int column = 0; column < columns; ++column) {
         if(BaseScreen.screenHeight > 320) {
            int rows = BaseScreen.screenHeight / 53 + 2;

            for(int row = 0; row < rows; ++row) {
               buffer.drawImage(iconImage, startX - 52 + column * 65, -22 + row * 53);
            }
         } else {
            // Seven rows end at 7 * 53 - 22 = 349 pixels, enough to cover a screen up to 320 tall.
            for(int row = 0; row < 7; ++row) {
               buffer.drawImage(iconImage, startX - 52 + column * 65, -22 + row * 53);
            }
         }
      }

   }

   private static void drawFrame(int height, int top) {
      buffer.drawImage(headerImage, BaseScreen.margin, top);
      buffer.setColor(7500402);
      buffer.fillRect(BaseScreen.margin + headerImage.getWidth(), top, BaseScreen.screenWidth - (BaseScreen.margin << 1) - headerImage.getWidth(), headerImage.getHeight());
      buffer.fillRect(BaseScreen.margin, top + headerImage.getHeight(), BaseScreen.screenWidth - (BaseScreen.margin << 1), titleFont.lineHeight());
      buffer.setColor(10395294);
      buffer.fillRect(BaseScreen.margin, top + headerImage.getHeight() + titleFont.lineHeight(), BaseScreen.screenWidth - (BaseScreen.margin << 1), height - headerImage.getHeight() - titleFont.lineHeight() - footerImage.getHeight());
      buffer.fillRect(BaseScreen.margin, top + headerImage.getHeight() + titleFont.lineHeight() + (height - headerImage.getHeight() - titleFont.lineHeight() - footerImage.getHeight()), BaseScreen.screenWidth - (BaseScreen.margin << 1) - footerImage.getWidth(), footerImage.getHeight());
      buffer.drawImage(footerImage, BaseScreen.screenWidth - BaseScreen.margin - footerImage.getWidth(), top + headerImage.getHeight() + titleFont.lineHeight() + (height - headerImage.getHeight() - titleFont.lineHeight() - footerImage.getHeight()));
   }

   /**
    * Draws a vertical bar whose thumb is one eighth of the height and moves along the rest; height
    * 80 gives thumb 10 and track 70, so value 2 of max 4 puts the thumb 35 pixels down. Values
    * above max are clamped, and max must be non-zero or the division throws ArithmeticException.
    */
   private static void drawProgressBar(GameGraphics graphics, int x, int y, int width, int height, int max, int value) {
      graphics.setColor(12303291);
      graphics.fillRect(x, y, width, height);
      int thumbHeight = height >> 3;
      int track = height - thumbHeight;
      int clamped;
      if(value > max) {
         clamped = max;
      } else {
         clamped = value;
      }

      int thumbOffset = track * clamped / max;
      graphics.setColor(0);
      // The thumb is inset one pixel on each side of the grey bar.
      graphics.fillRect(x + 1, y + 1 + thumbOffset, width - 2, thumbHeight - 2);
   }

   private void drawIntroScreen(GameGraphics graphics) {
      // A quarter of the screen plus one line, centred; in these expressions + binds before >> and
      // <<, so top is (screenHeight - height) / 2.
      int height = (BaseScreen.screenHeight >> 2) + titleFont.lineHeight();
      int top = BaseScreen.screenHeight - height >> 1;
      drawFrame(height, top);
      // Title sits halfway down the header-plus-title area; the body starts at twice that area's
      // height below top.
      titleFont.drawString(graphics.getGraphics(), helpTitle, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
      board.drawWrapped(graphics.getGraphics(), helpText, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() << 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
   }

   private void drawMainMenu(GameGraphics graphics) {
      int height = (headerImage.getHeight() + titleFont.lineHeight() >> 1) + (titleFont.lineHeight() << 1) + titleFont.lineHeight() * 6;
      int top;
      // A frame taller than half the screen is pinned 10 pixels from the top instead of centred.
      if(height > BaseScreen.screenHeight / 2) {
         top = 10;
      } else {
         top = BaseScreen.screenHeight - height >> 1;
      }

      drawFrame(height, top);
      titleFont.drawString(graphics.getGraphics(), Texts.text(39), BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
      // Body text 71 is chosen only when Texts.entry(0) is non-null and Texts.instance.check(true)
      // passes; otherwise 72 is shown.
      if(Texts.entry(0) != null && Texts.instance.check(true)) {
         // The body starts at 2 * (header + 2 lines), one line lower than in the other dialogs.
         board.drawWrapped(graphics.getGraphics(), Texts.text(71), BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + 2 * titleFont.lineHeight() << 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
      } else {
         board.drawWrapped(graphics.getGraphics(), Texts.text(72), BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + 2 * titleFont.lineHeight() << 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
      }
   }

   private void drawAboutScreen(GameGraphics graphics) {
      // Same sizing as the main menu but with four body lines; a tall frame goes to y 0, otherwise
      // it sits an eighth of the way down rather than centred.
      int height = (headerImage.getHeight() + titleFont.lineHeight() >> 1) + (titleFont.lineHeight() << 1) + (titleFont.lineHeight() << 2);
      int top;
      if(height > BaseScreen.screenHeight / 2) {
         top = 0;
      } else {
         top = BaseScreen.screenHeight >> 3;
      }

      drawFrame(height, top);
      titleFont.drawString(graphics.getGraphics(), aboutText, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
      board.drawWrapped(graphics.getGraphics(), aboutHint, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() << 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
   }

   private void drawOptionsScreen(GameGraphics graphics) {
      // Same geometry as drawIntroScreen, with the text of entries 73 and 77.
      int height = (BaseScreen.screenHeight >> 2) + titleFont.lineHeight();
      int top = BaseScreen.screenHeight - height >> 1;
      drawFrame(height, top);
      titleFont.drawString(graphics.getGraphics(), Texts.text(73), BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
      board.drawWrapped(graphics.getGraphics(), Texts.text(77), BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() << 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
   }

   private void drawExitScreen(GameGraphics graphics) {
      // Three body lines, centred vertically.
      int height = (headerImage.getHeight() + titleFont.lineHeight() >> 1) + (titleFont.lineHeight() << 1) + titleFont.lineHeight() * 3;
      int top = BaseScreen.screenHeight - height >> 1;
      drawFrame(height, top);
      titleFont.drawString(graphics.getGraphics(), exitText2, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
      board.drawWrapped(graphics.getGraphics(), exitHint, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() << 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
   }

   private void drawStartScreen() {
      // Same geometry as drawIntroScreen but always draws into buffer.
      int height = (BaseScreen.screenHeight >> 2) + titleFont.lineHeight();
      int top = BaseScreen.screenHeight - height >> 1;
      drawFrame(height, top);
      titleFont.drawString(buffer.getGraphics(), pageTitle, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
      board.drawWrapped(buffer.getGraphics(), pageHeader, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() << 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
   }

   private void drawResumeScreen(GameGraphics graphics) {
      // Same geometry as drawExitScreen.
      int height = (headerImage.getHeight() + titleFont.lineHeight() >> 1) + (titleFont.lineHeight() << 1) + titleFont.lineHeight() * 3;
      int top = BaseScreen.screenHeight - height >> 1;
      drawFrame(height, top);
      titleFont.drawString(graphics.getGraphics(), menuHeader, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
      board.drawWrapped(graphics.getGraphics(), menuFooter, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() << 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
   }

   private void drawMessageScreen(String message) {
      int height;
      // Short screens (under 270) get nine lines of height; taller ones get half the screen.
      if(BaseScreen.screenHeight < 270) {
         height = 9 * titleFont.lineHeight();
      } else {
         height = BaseScreen.screenHeight >> 1;
      }

      int top = BaseScreen.screenHeight - height >> 1;
      drawFrame(height, top);
      // The whole message is wrapped in titleFont starting one pixel below the header's midpoint,
      // so it needs no separate title.
      titleFont.drawWrapped(buffer.getGraphics(), message, BaseScreen.screenWidth >> 1, top + 1 + (headerImage.getHeight() + titleFont.lineHeight() >> 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
   }

   private void drawHelpScreen(GameGraphics graphics) {
      // The frame runs from the margin down to above the soft keys, footer margin and bonusLevel.
      int height = BaseScreen.screenHeight - BaseScreen.softKeyHeight - BaseScreen.footerMargin - bonusLevel - BaseScreen.margin;
      int top = BaseScreen.margin;
      drawFrame(height, top);
      titleFont.drawString(graphics.getGraphics(), hintText, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);

      // Five lines at x 28, starting 130 below the frame top and 16 pixels apart (line << 4);
      // helpLines must hold at least five entries.
      for(int line = 0; line < 5; ++line) {
         board.drawText(graphics.getGraphics(), helpLines[line], 28, top + 130 + (line << 4), 6, false);
      }

      // Placed one and a half lines above the footer margin over the soft keys.
      titleFont.drawWrapped(graphics.getGraphics(), hintText2, BaseScreen.screenWidth >> 1, BaseScreen.screenHeight - BaseScreen.softKeyHeight - BaseScreen.footerMargin - (titleFont.lineHeight() * 3 >> 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
      // Leaves the clip covering the whole screen for whatever draws next.
      graphics.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
   }

   // Returns the index of the 4x3 grid cell at the given point, or -1 if none.
   private static int gridCellAt(int x, int y) {
      // Cell pitch p is avatar height + 2 + cellPadding; the four-column grid is centred in the
      // inner width and the leftover width is also used as vertical space around it. With width
      // 240, margin 10, avatar 40, padding 10: p = 52, left = 10 + 6 + 1 + 5 = 22, so column 0 is
      // 22 < x < 74.
      int innerWidth = BaseScreen.screenWidth - (BaseScreen.margin << 1);
      int gridWidth = 4 * (avatars.getHeight() + 2 + cellPadding);
      int left = BaseScreen.margin + (innerWidth - gridWidth >> 1) + 1 + (cellPadding >> 1);
      int frameHeight = headerImage.getHeight() + titleFont.lineHeight() + (innerWidth - gridWidth) + (avatars.getHeight() + 2 + cellPadding) * 3;
      // First cell row begins below the frame's header and title line, then a further left -
      // margin pixels down, matching drawSlotGrid.
      int top = (BaseScreen.screenHeight - frameHeight >> 1) + headerImage.getHeight() + titleFont.lineHeight();
      // The result is row * 4 + column; bounds are strict, so a point exactly on a cell edge (x =
      // 74 above) returns -1.
      if(x > left && x < left + (avatars.getHeight() + 2 + cellPadding)) {
         if(y > top + (left - BaseScreen.margin) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding)) {
            return 0;
         }

         if(y > top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1)) {
            return 4;
         }

         if(y > top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding) * 3) {
            return 8;
         }
      } else if(x > left + (avatars.getHeight() + 2 + cellPadding) && x < left + (avatars.getHeight() + 2 + cellPadding << 1)) {
         if(y > top + (left - BaseScreen.margin) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding)) {
            return 1;
         }

         if(y > top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1)) {
            return 5;
         }

         if(y > top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding) * 3) {
            return 9;
         }
      } else if(x > left + (avatars.getHeight() + 2 + cellPadding << 1) && x < left + (avatars.getHeight() + 2 + cellPadding) * 3) {
         if(y > top + (left - BaseScreen.margin) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding)) {
            return 2;
         }

         if(y > top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1)) {
            return 6;
         }

         if(y > top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding) * 3) {
            return 10;
         }
      } else if(x > left + (avatars.getHeight() + 2 + cellPadding) * 3 && x < left + (avatars.getHeight() + 2 + cellPadding << 2)) {
         if(y > top + (left - BaseScreen.margin) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding)) {
            return 3;
         }

         if(y > top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1)) {
            return 7;
         }

         if(y > top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1) && y < top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding) * 3) {
            return 11;
         }
      }

      return -1;
   }

   /**
    * Must keep the same left, frameHeight and top arithmetic as gridCellAt, or taps will select
    * cells other than those drawn.
    */
   private void drawSlotGrid(GameGraphics graphics) {
      int innerWidth = BaseScreen.screenWidth - (BaseScreen.margin << 1);
      int gridWidth = 4 * (avatars.getHeight() + 2 + cellPadding);
      int left = BaseScreen.margin + (innerWidth - gridWidth >> 1) + 1 + (cellPadding >> 1);
      int frameHeight = headerImage.getHeight() + titleFont.lineHeight() + (innerWidth - gridWidth) + (avatars.getHeight() + 2 + cellPadding) * 3;
      int frameTop = BaseScreen.screenHeight - frameHeight >> 1;
      drawFrame(frameHeight, frameTop);
      titleFont.drawString(graphics.getGraphics(), moveText, BaseScreen.screenWidth >> 1, frameTop + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
      int top = frameTop + headerImage.getHeight() + titleFont.lineHeight();

      // Each pass draws one column of all three rows: cells column, column + 4 and column + 8.
      for(int column = 0; column < 4; ++column) {
         if(coinCount == column) {
            drawSlot(graphics, column, left + (avatars.getHeight() + 2 + cellPadding) * column, top + (left - BaseScreen.margin), true, true);
         } else {
            drawSlot(graphics, column, left + (avatars.getHeight() + 2 + cellPadding) * column, top + (left - BaseScreen.margin), true, false);
         }

         if(coinCount == column + 4) {
            drawSlot(graphics, column + 4, left + (avatars.getHeight() + 2 + cellPadding) * column, top + (left - BaseScreen.margin) + avatars.getHeight() + 2 + cellPadding, true, true);
         } else {
            drawSlot(graphics, column + 4, left + (avatars.getHeight() + 2 + cellPadding) * column, top + (left - BaseScreen.margin) + avatars.getHeight() + 2 + cellPadding, true, false);
         }

         // Third row: locked cells are drawn with sprite 12.
         if(coinCount == column + 8) {
            // When the highlighted cell is in the third row, flags[coinCount] is the same entry as
            // flags[column + 8].
            if(flags[coinCount] == 1) {
               drawSlot(graphics, column + 8, left + (avatars.getHeight() + 2 + cellPadding) * column, top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1), true, true);
            } else {
               // Sprite 12 is drawn unbordered and only appears if avatarCount is at least 13.
               drawSlot(graphics, 12, left + (avatars.getHeight() + 2 + cellPadding) * column, top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1), false, true);
            }
         } else if(flags[column + 8] == 1) {
            drawSlot(graphics, column + 8, left + (avatars.getHeight() + 2 + cellPadding) * column, top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1), true, false);
         } else {
            drawSlot(graphics, 12, left + (avatars.getHeight() + 2 + cellPadding) * column, top + (left - BaseScreen.margin) + (avatars.getHeight() + 2 + cellPadding << 1), false, false);
         }
      }

      // Footer text sits one and a half lines above the soft-key area, as on the help screen.
      titleFont.drawWrapped(graphics.getGraphics(), emptyText, BaseScreen.screenWidth >> 1, BaseScreen.screenHeight - BaseScreen.softKeyHeight - BaseScreen.footerMargin - (titleFont.lineHeight() * 3 >> 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
      graphics.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
   }

   /**
    * Paints in order highlight, border, sprite, each over the last; index selects the sprite from
    * the avatars strip.
    */
   private static void drawSlot(GameGraphics graphics, int index, int x, int y, boolean bordered, boolean selected) {
      if(index < avatarCount) {
         if(selected) {
            graphics.setColor(14846010);
            // The highlight square is cellPadding larger than the sprite, centred on it by
            // shifting half the padding up and left.
            graphics.fillRect(x - (cellPadding >> 1), y - (cellPadding >> 1), avatars.getHeight() + cellPadding, avatars.getHeight() + cellPadding);
         }

         if(bordered) {
            graphics.setColor(14013909);
            // One-pixel border drawn as a filled square just behind the sprite.
            graphics.fillRect(x - 1, y - 1, avatars.getHeight() + 2, avatars.getHeight() + 2);
         }

         graphics.drawRegion(avatars, x, y, avatars.getHeight() * index, 0, avatars.getHeight(), avatars.getHeight());
      }
   }

   private void drawItemList(GameGraphics graphics) {
      int quarterHeight = BaseScreen.screenHeight >> 2;
      // At least five lines tall even on short screens.
      int height = Math.max(quarterHeight, titleFont.lineHeight() * 5);
      int top = BaseScreen.screenHeight - height >> 1;
      drawFrame(height, top);
      titleFont.drawString(graphics.getGraphics(), listTitle, BaseScreen.screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
      int contentTop = top + headerImage.getHeight() + titleFont.lineHeight();
      int contentHeight = height - (headerImage.getHeight() + titleFont.lineHeight());
      // boxX puts the second box's centre on the screen's centre, so a row of three boxes is
      // centred: box 1 starts at boxX + line + spacing = centre - line/2.
      int boxX = (BaseScreen.screenWidth >> 1) - titleFont.lineHeight() - BaseScreen.spacing - (titleFont.lineHeight() >> 1);
      // Boxes are vertically centred in the area under the title line.
      int boxY = contentTop + (contentHeight >> 1) - (titleFont.lineHeight() >> 1);

      for(int choice = 0; choice < choiceIndices.length; ++choice) {
         if(choice == choiceSelected) {
            graphics.setColor(14846010);
         } else {
            graphics.setColor(9605778);
         }

         // Box choice starts (line + spacing) * choice to the right of boxX.
         graphics.fillRect(boxX + (titleFont.lineHeight() + BaseScreen.spacing) * choice, boxY, titleFont.lineHeight(), titleFont.lineHeight());
         // Each choiceIndices value must be a valid index into alphabet.
         titleFont.drawString(graphics.getGraphics(), alphabet[choiceIndices[choice]], boxX + (titleFont.lineHeight() >> 1) + (titleFont.lineHeight() + BaseScreen.spacing) * choice, boxY, 17);
         // The marker above and the marker below follow choiceSelected, not the loop index, so
         // they always land on the highlighted box.
         board.drawString(graphics.getGraphics(), "{", boxX + (titleFont.lineHeight() >> 1) + (titleFont.lineHeight() + BaseScreen.spacing) * choiceSelected, boxY, 33);
         board.drawString(graphics.getGraphics(), "|", boxX + (titleFont.lineHeight() >> 1) + (titleFont.lineHeight() + BaseScreen.spacing) * choiceSelected, boxY + titleFont.lineHeight(), 17);
      }

      titleFont.drawWrapped(graphics.getGraphics(), blankText, BaseScreen.screenWidth >> 1, BaseScreen.screenHeight - BaseScreen.softKeyHeight - BaseScreen.footerMargin - (titleFont.lineHeight() * 3 >> 1), BaseScreen.screenWidth - (BaseScreen.margin << 1), 3);
      graphics.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
   }

   /**
    * Maps 0 to 9 onto banner resources in a fixed, non-sequential order; any other index gives
    * null, and every call loads the image again.
    */
   private Image getBannerImage(int index) {
      switch(index) {
      case 0:
         return this.loadImage("banner1");
      case 1:
         return this.loadImage("banner7");
      case 2:
         return this.loadImage("banner4");
      case 3:
         return this.loadImage("banner3");
      case 4:
         return this.loadImage("banner6");
      case 5:
         return this.loadImage("banner10");
      case 6:
         return this.loadImage("banner8");
      case 7:
         return this.loadImage("banner9");
      case 8:
         return this.loadImage("banner2");
      case 9:
         return this.loadImage("banner5");
      default:
         return null;
      }
   }
}
