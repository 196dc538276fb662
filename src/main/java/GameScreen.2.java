/*
 * Runs the whole application as one frame loop built around a state machine: `state` holds a
 * requested screen and `lastState` the screen now shown. Each pass first runs the one-time setup
 * of a newly requested state and consumes it. It then reads keys, draws the current screen into
 * the shared `buffer` and handles its input, which may request the next state. Last it draws the
 * overlay, flushes, and sleeps to keep a fixed frame length. Startup passes three timed splashes
 * and a step-by-step loading screen before the sound options and main menu. Play runs in state 7
 * through `Menu`, with pause (8) and game-over (9) screens around it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Nearly all screen state is static and shared by every pass of run. The few instance fields hold
 * one-shot routing flags and per-run caches. Key codes are compared as plain numbers throughout:
 * 22 always backs out of a screen, and 21, 20 and 5 usually confirm.
 */
final class GameScreen extends BaseScreen implements Runnable {
   /**
    * Pending state request. Any value of 0 or more makes the next pass run that state's setup
    * once, copy it into lastState and reset this field to -1. Screens request a change simply by
    * assigning it. The first call of run overwrites the initial 1 with 118.
    */
   public static int state = 1;
   /**
    * The screen currently drawn and driven each frame. It only changes when a pending state is
    * consumed at the end of the setup block.
    */
   private static int lastState;
   /**
    * Per-screen frame counter, advanced after each flush while the game is absent or not paused.
    * It wraps from 100000 back to 100. Screens set it to -5 or -10 on exit, and the game-over
    * screen ignores confirm keys until it passes 3.
    */
   private static int stateTicks;
   /**
    * Off-screen drawing target created during the first splash setup. Every screen draws into it,
    * and it is flushed once per frame.
    */
   private static GameGraphics buffer;
   /**
    * Game object. It is created in loading step 2 and released when the exit splash (114) is set
    * up.
    */
   private static Menu gameLogic;
   /**
    * First holds the time a pause began, then is turned into the pause length that is passed to
    * input.addPauseTime when play resumes.
    */
   private static long hideTime;
   /**
    * Cleared whenever a state is consumed. If it is found set while in state 7, the next pass
    * requests the pause screen.
    */
   private static boolean flagLoaded;
   private static Image c2mLogo;
   private static Image background;
   private static Image backgroundImage;
   private static Image arrowImage;
   public static Image loadingImage;
   private static Image backgroundImage2;
   private static Image iconImage;
   private static Image animSheet;
   private static Image frameImage;
   private static Image arrowTiles;
   private static Image headerImage;
   private static Image footerImage;
   private static Image arrowIcon;
   private static Image bannerImage;
   private static Image panelImage;
   private static Image buttonsImage;
   private static Image fontImage;
   public static Image avatars;
   /**
    * Number of square frames in the avatars strip, computed as image width divided by image
    * height.
    */
   private static int avatarCount;
   /**
    * Unlock flags indexed by skin number. A value of 1 means unlocked; the skin grid consults
    * entries 8 to 11 for its third row.
    */
   public static int[] flags;
   /**
    * Length of the slot, highlight and chosen-item arrays allocated in loading step 4.
    */
   private static int itemWidth = 10;
   private static Board board;
   public static Board titleFont;
   /**
    * Current origin of the main menu strip. These defaults describe a 240x320 layout and are
    * shifted once for other screen sizes.
    */
   private static int menuX = 45;
   private static int menuY = 22;
   /**
    * Target origin. Each main-menu frame moves menuX and menuY half the remaining distance toward
    * it, so moves and submenu opens slide smoothly.
    */
   private static int menuTargetX = menuX;
   private static int menuTargetY = menuY;
   /**
    * Countdown for the highlight bar animation. It is set to 3 on every move, shrinks the bar
    * inset by one step per frame, and stops at 0.
    */
   private static int selectedRow = 0;
   /**
    * Frames counted during play. Touch-held moves act only on even values, so they run at half the
    * frame rate.
    */
   private static int idleTimer = 0;
   private static int animFrameWidth;
   private static int animFrameHeight;
   private static int arrowTileWidth;
   private static int arrowTileHeight;
   /**
    * Vertical slide applied to the menu target when a submenu opens or closes, used only when
    * Settings.animateScroll is on. It matches the y of every main-menu icon.
    */
   private static int centerY = 121;
   private static int iconSize;
   /**
    * Horizontal step of the main menu per item. It equals the 69-pixel spacing in menuOffsetX, so
    * each move keeps the selected icon at the same screen spot.
    */
   private static int barY = 69;
   /**
    * True while the main menu row has focus. It is false while the play submenu or the extras
    * submenu is open.
    */
   private static boolean menuActive = true;
   /**
    * Index of the selected main-menu item, from 0 to maxItems-1. Item 5 is skipped when no URL is
    * available or check(true) fails.
    */
   private static int frame = 0;
   private static int maxItems = 7;
   /**
    * Icon ids and positions of the seven main-menu items, relative to menuX and menuY. All three
    * arrays are indexed by frame.
    */
   private static int[] menuIconIds = {9, 12, 18, 11, 13, 15, 8};
   private static int[] menuOffsetX = {52, 121, 190, 259, 328, 397, 466};
   private static int[] menuOffsetY = {121, 121, 121, 121, 121, 121, 121};
   /**
    * Title drawn above the hint text for each main-menu item. demoTitle replaces item 5 in demo
    * mode.
    */
   private static String[] menuLabels = {
      Strings.get(78), Strings.get(80), Strings.get(81), Strings.get(82), Strings.get(83), Strings.get(84), Strings.get(85)
   };
   private static String[] demoTitle = {Strings.get(39)};
   /**
    * Wrapped description drawn near the bottom for each main-menu item, indexed by frame.
    */
   private static String[] hintLabels;
   /**
    * Horizontal shift of the menu target when the play submenu opens or its selection moves.
    */
   private static int rowSpacing;
   private static boolean playMenuOpen;
   /**
    * Selected entry of the play submenu, from 0 to maxFrames-1. It is set to -1 when the submenu
    * closes.
    */
   private static int selectedIndex;
   private static int maxFrames;
   /**
    * Icon ids and x and y offsets of the play submenu entries, all indexed by the same loop index.
    */
   private static int[] stepValues;
   private static int[] columnX;
   private static int[] columnOffsetY;
   private static String[] modeNames;
   private static String[] difficultyNames;
   public static String[] helpTexts;
   private static int tileCount;
   /**
    * Counter values drawn beside the play submenu; the row is selectedIndex+1 and the column is
    * the tile index.
    */
   private static int[][] cellData;
   private static int[] cardX;
   private static int[] cardY;
   private static int[] cellX;
   private static int[] cellY;
   private static int[] cellWidths;
   /**
    * Horizontal shift of the menu target when the extras submenu selection moves.
    */
   private static int bottomLimit;
   private static boolean extrasMenuOpen;
   /**
    * Selected entry of the extras submenu. Entry 0 opens the category page and entry 1 opens the
    * list page; it is -1 when the submenu is closed.
    */
   private static int pressedIndex;
   private static int rowCount;
   /**
    * Icon ids, x offsets and y offsets of the extras submenu entries. layoutTable row
    * pressedIndex+1 supplies their counters.
    */
   private static int[] knobX;
   private static int[] knobRangeX;
   private static int[] knobOffsetY;
   private static String[] optionLabels;
   private static String[] optionValues;
   private static int optionCount;
   private static int[][] layoutTable;
   private static int[] barX;
   private static int[] barYs;
   private static String caption;
   private static String[] messageOptions;
   /**
    * Selected entry of the pause menu, wrapping over messageOptions.
    */
   private static int messageSelected;
   private static String titleText;
   private static String bodyText;
   /**
    * Scroll offset and scroll speed of text screen 105. The speed is kept within plus or minus
    * bodyScrollLimit.
    */
   private static int bodyScroll;
   private static int bodyScrollVelocity;
   private static int bodyScrollLimit;
   private static String footerText;
   private static String infoText;
   /**
    * infoScroll and flashCount are the offset and speed of info screen 106, limited by
    * infoScrollLimit in the same way as screen 105.
    */
   private static int infoScroll;
   private static int flashCount;
   private static int infoScrollLimit;
   /**
    * Width of the scroll bar drawn at the right edge of the text screens.
    */
   private static int columnWidth;
   private static String[] mainMenuLabels;
   /**
    * Choice on the time-limit screen 110. Entries 0 to 3 map to limits of 60, 180, 300 and 600 and
    * to score tables 3 to 6.
    */
   private static int mainMenuSelected;
   private static String[] rankMenuLabels;
   /**
    * Choice on mode screen 122. Entry 0 starts mode 10 and entry 1 starts mode 11; it resets to 0
    * after a start.
    */
   private static int hoverCount;
   /**
    * High-score table shown on page 123, cycling through 0 to 7 with wrap in both directions.
    */
   private static int categoryIndex;
   private static String promptText;
   private static String[] optionLabels2;
   /**
    * Selected row of settings screen 104, from 0 to 4 with wrap.
    */
   private static int levelIndex;
   private static String[] difficultyLabels;
   private static String[] difficultyLabelsAlt;
   private static String[] difficultyLabelsExtra;
   /**
    * Selected row of sound screen 125. Its range depends on which label set applies: extra (2
    * rows), alt (3) or default (4).
    */
   private static int difficultySelected;
   private static String[] digitLabels;
   /**
    * Achievement markers. An entry is set to 1 when its threshold is first met at game over or
    * while loading; nothing shown clears them.
    */
   public static int[] achievementFlags;
   private static int listSelection;
   /**
    * Skin index from 0 to 11, laid out as three rows of four. Rows 0 and 1 are always selectable,
    * and row 2 cells need flags set to 1.
    */
   public static int selectedSkin;
   /**
    * Three indices into alphabet that form the initials stored with each new high score.
    * choiceSelected picks which of the three is being edited.
    */
   private static int[] choiceIndices;
   private static int choiceSelected;
   private static String[] alphabet;
   private static int[] slotIds;
   private static boolean[] itemHighlighted;
   /**
    * Ordered list of chosen item numbers, stored 1-based, with only the first extraCount entries
    * meaningful. pointValues[0] becomes the start level in modes 10 and 11.
    */
   public static int[] pointValues;
   public static int extraCount;
   /**
    * Cursor row of the selection list on screen 115.
    */
   private static int focusedRow;
   /**
    * Cursor position inside a four-row visible window (0 to 3). gravity is the height of one row,
    * and scrollTarget is the list offset in multiples of it.
    */
   private static int quakeAmount;
   private static int gravity;
   private static int scrollTarget;
   /**
    * Entries equal to 1 are counted into itemCount, the length of the selection list on screen
    * 115.
    */
   public static int[] enabledFlags;
   private static int itemCount;
   private static String statusText;
   private static String noteText;
   /**
    * Time the exit splash began. It is closed after 3000 ms.
    */
   private static long endTime;
   private static String resultText;
   /**
    * Eight five-entry tables, each sorted from highest to lowest, with parallel initials. Table 0
    * is mode 0, 1 is mode 10, 2 is mode 11, 3 to 6 are mode 3 at limits 60, 180, 300 and 600, and
    * 7 is mode 100 by level.
    */
   private static String[] category0Labels;
   private static int[] category0Scores;
   private static String[] category1Labels;
   private static int[] category1Scores;
   private static String[] category2Labels;
   private static int[] category2Scores;
   private static String[] category3Labels;
   private static int[] category3Scores;
   private static String[] category4Labels;
   private static int[] category4Scores;
   private static String[] category5Labels;
   private static int[] category5Scores;
   private static String[] category6Labels;
   private static int[] category6Scores;
   private static String[] category7Labels;
   private static int[] category7Scores;
   private static boolean initialized;
   /**
    * lastTick is now and currentTick is the saved tick. bestTime accumulates play time across
    * sessions and feeds achievement 6 while loading.
    */
   private static long lastTick;
   private static long currentTick;
   private static long elapsedTime;
   private static long bestTime;
   /**
    * Toggle shown in both the settings list and the pause menu. Labels 131 and 132 are kept in
    * sync in both places on every toggle.
    */
   static boolean keysEnabled;
   /**
    * When true, the two rotate inputs swap their directions.
    */
   private static boolean animating;
   /**
    * Start time of the current splash, reset on each splash change.
    */
   private static long elapsedTime2;
   private static int bonusLevel;
   private static GameSettings input;
   /**
    * Shared frame slots. Entry 1 is set to 11 on pause and at game over, and in some modes every
    * entry is set to -1 when the game ends.
    */
   private static int[] animFrames;
   /**
    * Guarantees that the exit path writes save data only once, even though the exit splash keeps
    * running frames until alive is cleared.
    */
   private boolean pendingReset = false;
   /**
    * While true, the main menu draws the start screen over itself and only a confirm key dismisses
    * it. It also sends sound choices on to name entry.
    */
   private static boolean hasSave;
   /**
    * Set by any rotate input during play. Achievement 7 is granted only for a mode-0 game of at
    * least 20000 with no rotate input, and this flag is then cleared.
    */
   private boolean showHelp = false;
   public static boolean musicOn;
   public static boolean sfxOn;
   /**
    * Marks screens opened from settings (104) so that their confirm or back path returns to
    * settings.
    */
   private boolean dragging = false;
   /**
    * Marks the sound screen as opened from the pause menu, so leaving it returns to pause (8).
    */
   private boolean pendingStart = false;
   /**
    * Marks the info screen as opened from the pause menu, so its back key returns to pause instead
    * of the main menu.
    */
   private boolean pendingBack = false;
   private static String appVersion;
   private static String appName;
   private static String demoFlag;
   /**
    * Starts false. It is cleared only by the descriptor hash check on the first run; it restricts
    * the play submenu and changes the about and quit screens.
    */
   static boolean demoMode;
   /**
    * Set by the quit screen in demo mode. Once set, it forces the game loop to end and routes game
    * over to the about screen.
    */
   static boolean fullVersion;
   /**
    * Ten banner images loaded two per loading step, then released on the exit splash.
    */
   private Image[] frameImages;
   /**
    * Cached line counts of the texts on screens 105 and 106. They hold -1 until first measured, so
    * wrapping runs only once.
    */
   private int focusIndex = -1;
   private int prevFocusIndex = -1;
   /**
    * Time of the previous frame, used by the idle check. A value of 0 means no frame has been
    * timed yet.
    */
   private long lastFrameTime;
   public static boolean fullScreen;
   private boolean firstRun = true;
   /**
    * Shared loop counter for icon drawing. In the game state it also holds the result code of
    * gameLogic.update.
    */
   private int loopIndex;
   /**
    * Holds the timestamp taken just after each sleep. Before the next sleep it becomes the
    * remaining part of the frame length.
    */
   private long frameBudget = 0L;
   private boolean alive = true;
   private boolean menuCentred = false;
   private static int menuStartX;
   /**
    * Reset to 0 on every menu move and every game start; nothing else shown reads it.
    */
   private static int animIndex;
   /**
    * Frame of the loading animation, cycling 0 to 7.
    */
   private int keyRepeat = 0;
   /**
    * Loading step counter. Step 0 only draws, steps 1 to 18 each load one group, and step 18
    * leaves the loading screen.
    */
   private int loadingIndex = 0;

   /**
    * Frame loop entry. On the first call it reads descriptor attributes and builds layout, then
    * loops while alive (or for a single frame in serial mode). When alive is cleared it exits the
    * MIDlet.
    */
   public final void run() {
      if (firstRun) {
         // Version and upper-cased name from the application descriptor. The about screen (105)
         // shows them in its header.
         appVersion = Strings.midlet.getAttribute("MIDlet-Version");
         appName = Strings.midlet.getAttribute("MIDlet-Name").toUpperCase();
         // The demo attribute clears demoMode only when it is present and its trimmed hash equals
         // the fixed constant. Otherwise demoMode keeps its value.
         if ((demoFlag = Strings.midlet.getAttribute("C2M-Demo")) != null && demoFlag.trim().hashCode() == 2080763149) {
            demoMode = false;
         }

         System.out.println(new StringBuffer().append("demo ").append(demoMode).toString());
         // Builds the text for info screen 106. Without a URL in slot 0, or when check(true)
         // fails, it joins only the two base strings. Otherwise a separator line naming a menu
         // item is inserted, in a demo or full wording.
         if (Strings.url(0) == null || !Strings.midlet.check(true)) {
            infoText = new StringBuffer().append(Strings.get(135)).append(Strings.get(137)).toString();
         } else if (demoMode) {
            infoText = new StringBuffer().append(Strings.get(135)).append("\n").append("--- ").append(Strings.get(39))
               .append(Strings.get(138)).append(Strings.get(137)).toString();
         } else {
            infoText = new StringBuffer().append(Strings.get(135)).append("\n").append("--- ").append(Strings.get(84))
               .append(Strings.get(136)).append(Strings.get(137)).toString();
         }

         // Small screens shift the 240x320 layout: x by half the width difference, y by three
         // quarters of the height difference. For 176x208, x moves by (240-176)>>1 = 32 to 13, and
         // y by 112-(112>>2) = 84 to -62.
         if (!Settings.largeScreen && !Settings.wideScreen) {
            menuX -= 240 - BaseScreen.screenWidth >> 1;
            menuY -= 320 - BaseScreen.screenHeight - (320 - BaseScreen.screenHeight >> 2);
            menuTargetX = menuX;
            menuTargetY = menuY;
         }

         // Optional recalculation of positions on start, controlled by a settings switch.
         if (Settings.repositionOnStart) {
            relayout();
         }

         // Starts the splash sequence. elapsedTime2 times each splash, and lastFrameTime 0
         // disables the first idle check.
         state = 118;
         elapsedTime2 = System.currentTimeMillis();
         lastFrameTime = 0L;
         firstRun = false;
      }

      // in serial mode only one frame is run per call and the screen reschedules itself afterwards
      boolean keepLooping = true;

      while (alive && keepLooping) {
         if (Settings.serialMode) {
            keepLooping = false;
         }

         System.currentTimeMillis();
         // Large screens, and wide screens once full screen, get the same recentring as small
         // screens. It is checked every frame so that it applies once fullScreen becomes true, and
         // menuCentred limits it to once.
         if (!menuCentred && (Settings.largeScreen || Settings.wideScreen && fullScreen)) {
            menuX -= 240 - BaseScreen.screenWidth >> 1;
            menuY -= 320 - BaseScreen.screenHeight - (320 - BaseScreen.screenHeight >> 2);
            menuTargetX = menuX;
            menuTargetY = menuY;
            menuCentred = true;
         }

         // Setup for a freshly requested state. It runs exactly once per request, before that
         // state's first frame, and ends by making it current.
         if (state >= 0) {
            if (state == 118) {
               // The buffer must exist before any later state draws; every other screen uses it
               // without a check.
               buffer = createGraphics();
               buffer.setOffset(0, 0);
               System.out.println("init c2m");
               if (buffer == null) {
                  System.out.println("g==null");
               }

               // Each splash image is loaded in its setup and drawn by the matching frame branch
               // below for 2.5 s.
               c2mLogo = loadImage("c2m");
            } else if (state == 119) {
               background = loadImage("qlogo");
               System.out.println("init q");
            } else if (state == 120) {
               backgroundImage = loadImage("deflogo");
               System.out.println("init def");
            } else if (state == 121) {
               arrowImage = loadImage("logo");
               loadingImage = loadImage("loading");
               // Height of the loading image. The loading frame places its animation from the
               // image width.
               iconSize = loadingImage.getHeight();
               System.out.println("init loading");
            } else if (state == 1) {
               System.out.println("Init STATE_MAINMENU");
               // With a pending start screen, only the confirm soft key is labelled.
               if (hasSave) {
                  setSoftKeys(Strings.get(87), "");
               } else {
                  setSoftKeys(Strings.get(90), Strings.get(85));
               }
            } else if (state == 115) {
               // Clears the custom selection on every entry to screen 115 and counts entries
               // enabled with 1. The count gives the list length, used for cursor wrap and for the
               // scroll target of the last row.
               for (int n = 0; n < itemHighlighted.length; n++) {
                  itemHighlighted[n] = false;
                  pointValues[n] = 0;
               }

               extraCount = 0;
               itemCount = 0;

               for (int n = 0; n < enabledFlags.length; n++) {
                  if (enabledFlags[n] == 1) {
                     itemCount++;
                  }
               }

               menuStartX = BaseScreen.padding;
            } else if (state == 7) {
               // Game setup. Modes 0 and 3 start at level 1, modes 10 and 11 at the first chosen
               // item, and mode 100 at Menu.flags[Menu.level]; then the game is reset. Resuming
               // through state 11 skips this block.
               setSoftKeys("", "");
               Strings.refresh();
               if (Menu.mode == 0) {
                  gameLogic.setLevel(1);
               } else if (Menu.mode == 10) {
                  gameLogic.setLevel(pointValues[0]);
               } else if (Menu.mode == 11) {
                  gameLogic.setLevel(pointValues[0]);
               } else if (Menu.mode == 3) {
                  gameLogic.setLevel(1);
               } else if (Menu.mode == 100) {
                  gameLogic.setLevel(Menu.flags[Menu.level]);
               }

               System.out.println("Done readSingle");
               gameLogic.reset();
               System.out.println("Done box.init()");
               stateTicks = 0;
            } else if (state == 8) {
               // Captures the current frame as the still background of the pause menu.
               System.out.println("Init 8");
               setSoftKeys(Strings.get(90), Strings.get(89));
               backgroundImage2 = captureScreen();
               animFrames[1] = 11;
            } else if (state == 9) {
               // Game-over setup. It captures the frame, records the result in the table of the
               // played mode and sets resultText to the place string, or to null when no place is
               // earned.
               System.out.println("Init 9");
               setSoftKeys(Strings.get(87), "");
               backgroundImage2 = captureScreen();
               if (Menu.mode == 0) {
                  // Five-place insertion that skips the first slot the result beats strictly and
                  // shifts lower entries down, dropping the last. With {900,700,500,300,100}, a
                  // result of 600 yields {900,700,600,500,300} and the third-place string. A tie
                  // never displaces an entry.
                  if (Menu.result > category0Scores[0]) {
                     resultText = Strings.get(62);

                     for (int n = 4; n > 0; --n) {
                        category0Scores[n] = category0Scores[n - 1];
                        category0Labels[n] = category0Labels[n - 1];
                     }

                     category0Scores[0] = Menu.result;
                     category0Labels[0] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category0Scores[1]) {
                     resultText = Strings.get(63);

                     for (int n = 4; n > 1; --n) {
                        category0Scores[n] = category0Scores[n - 1];
                        category0Labels[n] = category0Labels[n - 1];
                     }

                     category0Scores[1] = Menu.result;
                     category0Labels[1] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category0Scores[2]) {
                     resultText = Strings.get(64);

                     for (int n = 4; n > 2; --n) {
                        category0Scores[n] = category0Scores[n - 1];
                        category0Labels[n] = category0Labels[n - 1];
                     }

                     category0Scores[2] = Menu.result;
                     category0Labels[2] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category0Scores[3]) {
                     resultText = Strings.get(65);

                     for (int n = 4; n > 3; --n) {
                        category0Scores[n] = category0Scores[n - 1];
                        category0Labels[n] = category0Labels[n - 1];
                     }

                     category0Scores[3] = Menu.result;
                     category0Labels[3] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category0Scores[4]) {
                     resultText = Strings.get(66);
                     category0Scores[4] = Menu.result;
                     category0Labels[4] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else {
                     resultText = null;
                  }

                  // Mode-0 rewards: 50000 unlocks skin 8 and achievement 0, and 300000 grants
                  // achievement 1.
                  if (Menu.result >= 50000) {
                     flags[8] = 1;
                     achievementFlags[0] = 1;
                  }

                  if (Menu.result >= 300000) {
                     achievementFlags[1] = 1;
                  }

                  // Achievement 7 needs at least 20000 without any rotate input during the game.
                  // showHelp is then cleared for the next game.
                  if (Menu.result >= 20000 && !showHelp) {
                     achievementFlags[7] = 1;
                  }

                  showHelp = false;
               } else if (Menu.mode == 10) {
                  // Same five-place insertion for mode 10, into table 1 by Menu.result.
                  if (Menu.result > category1Scores[0]) {
                     resultText = Strings.get(62);

                     for (int n = 4; n > 0; --n) {
                        category1Scores[n] = category1Scores[n - 1];
                        category1Labels[n] = category1Labels[n - 1];
                     }

                     category1Scores[0] = Menu.result;
                     category1Labels[0] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category1Scores[1]) {
                     resultText = Strings.get(63);

                     for (int n = 4; n > 1; --n) {
                        category1Scores[n] = category1Scores[n - 1];
                        category1Labels[n] = category1Labels[n - 1];
                     }

                     category1Scores[1] = Menu.result;
                     category1Labels[1] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category1Scores[2]) {
                     resultText = Strings.get(64);

                     for (int n = 4; n > 2; --n) {
                        category1Scores[n] = category1Scores[n - 1];
                        category1Labels[n] = category1Labels[n - 1];
                     }

                     category1Scores[2] = Menu.result;
                     category1Labels[2] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category1Scores[3]) {
                     resultText = Strings.get(65);

                     for (int n = 4; n > 3; --n) {
                        category1Scores[n] = category1Scores[n - 1];
                        category1Labels[n] = category1Labels[n - 1];
                     }

                     category1Scores[3] = Menu.result;
                     category1Labels[3] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category1Scores[4]) {
                     resultText = Strings.get(66);
                     category1Scores[4] = Menu.result;
                     category1Labels[4] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else {
                     resultText = null;
                  }
               } else if (Menu.mode == 11) {
                  // Same five-place insertion for mode 11, into table 2.
                  if (Menu.result > category2Scores[0]) {
                     resultText = Strings.get(62);

                     for (int n = 4; n > 0; --n) {
                        category2Scores[n] = category2Scores[n - 1];
                        category2Labels[n] = category2Labels[n - 1];
                     }

                     category2Scores[0] = Menu.result;
                     category2Labels[0] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category2Scores[1]) {
                     resultText = Strings.get(63);

                     for (int n = 4; n > 1; --n) {
                        category2Scores[n] = category2Scores[n - 1];
                        category2Labels[n] = category2Labels[n - 1];
                     }

                     category2Scores[1] = Menu.result;
                     category2Labels[1] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category2Scores[2]) {
                     resultText = Strings.get(64);

                     for (int n = 4; n > 2; --n) {
                        category2Scores[n] = category2Scores[n - 1];
                        category2Labels[n] = category2Labels[n - 1];
                     }

                     category2Scores[2] = Menu.result;
                     category2Labels[2] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category2Scores[3]) {
                     resultText = Strings.get(65);

                     for (int n = 4; n > 3; --n) {
                        category2Scores[n] = category2Scores[n - 1];
                        category2Labels[n] = category2Labels[n - 1];
                     }

                     category2Scores[3] = Menu.result;
                     category2Labels[3] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.result > category2Scores[4]) {
                     resultText = Strings.get(66);
                     category2Scores[4] = Menu.result;
                     category2Labels[4] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else {
                     resultText = null;
                  }
               } else if (Menu.mode == 3) {
                  // Mode 3 is ranked by Menu.score. The time limit picks the table: 60 uses table
                  // 3, 180 uses 4, 300 uses 5 and 600 uses 6. Other limits record nothing and
                  // leave resultText unchanged.
                  if (Menu.timeLimit == 60) {
                     if (Menu.score > category3Scores[0]) {
                        resultText = Strings.get(62);

                        for (int n = 4; n > 0; --n) {
                           category3Scores[n] = category3Scores[n - 1];
                           category3Labels[n] = category3Labels[n - 1];
                        }

                        category3Scores[0] = Menu.score;
                        category3Labels[0] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category3Scores[1]) {
                        resultText = Strings.get(63);

                        for (int n = 4; n > 1; --n) {
                           category3Scores[n] = category3Scores[n - 1];
                           category3Labels[n] = category3Labels[n - 1];
                        }

                        category3Scores[1] = Menu.score;
                        category3Labels[1] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category3Scores[2]) {
                        resultText = Strings.get(64);

                        for (int n = 4; n > 2; --n) {
                           category3Scores[n] = category3Scores[n - 1];
                           category3Labels[n] = category3Labels[n - 1];
                        }

                        category3Scores[2] = Menu.score;
                        category3Labels[2] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category3Scores[3]) {
                        resultText = Strings.get(65);

                        for (int n = 4; n > 3; --n) {
                           category3Scores[n] = category3Scores[n - 1];
                           category3Labels[n] = category3Labels[n - 1];
                        }

                        category3Scores[3] = Menu.score;
                        category3Labels[3] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category3Scores[4]) {
                        resultText = Strings.get(66);
                        category3Scores[4] = Menu.score;
                        category3Labels[4] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else {
                        resultText = null;
                     }

                     // A score of 50 or more in the 60-unit game grants achievement 4.
                     if (Menu.score >= 50) {
                        achievementFlags[4] = 1;
                     }
                  } else if (Menu.timeLimit == 180) {
                     if (Menu.score > category4Scores[0]) {
                        resultText = Strings.get(62);

                        for (int n = 4; n > 0; --n) {
                           category4Scores[n] = category4Scores[n - 1];
                           category4Labels[n] = category4Labels[n - 1];
                        }

                        category4Scores[0] = Menu.score;
                        category4Labels[0] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category4Scores[1]) {
                        resultText = Strings.get(63);

                        for (int n = 4; n > 1; --n) {
                           category4Scores[n] = category4Scores[n - 1];
                           category4Labels[n] = category4Labels[n - 1];
                        }

                        category4Scores[1] = Menu.score;
                        category4Labels[1] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category4Scores[2]) {
                        resultText = Strings.get(64);

                        for (int n = 4; n > 2; --n) {
                           category4Scores[n] = category4Scores[n - 1];
                           category4Labels[n] = category4Labels[n - 1];
                        }

                        category4Scores[2] = Menu.score;
                        category4Labels[2] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category4Scores[3]) {
                        resultText = Strings.get(65);

                        for (int n = 4; n > 3; --n) {
                           category4Scores[n] = category4Scores[n - 1];
                           category4Labels[n] = category4Labels[n - 1];
                        }

                        category4Scores[3] = Menu.score;
                        category4Labels[3] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category4Scores[4]) {
                        resultText = Strings.get(66);
                        category4Scores[4] = Menu.score;
                        category4Labels[4] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else {
                        resultText = null;
                     }
                  } else if (Menu.timeLimit == 300) {
                     if (Menu.score > category5Scores[0]) {
                        resultText = Strings.get(62);

                        for (int n = 4; n > 0; --n) {
                           category5Scores[n] = category5Scores[n - 1];
                           category5Labels[n] = category5Labels[n - 1];
                        }

                        category5Scores[0] = Menu.score;
                        category5Labels[0] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category5Scores[1]) {
                        resultText = Strings.get(63);

                        for (int n = 4; n > 1; --n) {
                           category5Scores[n] = category5Scores[n - 1];
                           category5Labels[n] = category5Labels[n - 1];
                        }

                        category5Scores[1] = Menu.score;
                        category5Labels[1] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category5Scores[2]) {
                        resultText = Strings.get(64);

                        for (int n = 4; n > 2; --n) {
                           category5Scores[n] = category5Scores[n - 1];
                           category5Labels[n] = category5Labels[n - 1];
                        }

                        category5Scores[2] = Menu.score;
                        category5Labels[2] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category5Scores[3]) {
                        resultText = Strings.get(65);

                        for (int n = 4; n > 3; --n) {
                           category5Scores[n] = category5Scores[n - 1];
                           category5Labels[n] = category5Labels[n - 1];
                        }

                        category5Scores[3] = Menu.score;
                        category5Labels[3] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category5Scores[4]) {
                        resultText = Strings.get(66);
                        category5Scores[4] = Menu.score;
                        category5Labels[4] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else {
                        resultText = null;
                     }

                     // A score of 200 or more in the 300-unit game unlocks skin 10 and achievement
                     // 5.
                     if (Menu.score >= 200) {
                        flags[10] = 1;
                        achievementFlags[5] = 1;
                     }
                  } else if (Menu.timeLimit == 600) {
                     if (Menu.score > category6Scores[0]) {
                        resultText = Strings.get(62);

                        for (int n = 4; n > 0; --n) {
                           category6Scores[n] = category6Scores[n - 1];
                           category6Labels[n] = category6Labels[n - 1];
                        }

                        category6Scores[0] = Menu.score;
                        category6Labels[0] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category6Scores[1]) {
                        resultText = Strings.get(63);

                        for (int n = 4; n > 1; --n) {
                           category6Scores[n] = category6Scores[n - 1];
                           category6Labels[n] = category6Labels[n - 1];
                        }

                        category6Scores[1] = Menu.score;
                        category6Labels[1] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category6Scores[2]) {
                        resultText = Strings.get(64);

                        for (int n = 4; n > 2; --n) {
                           category6Scores[n] = category6Scores[n - 1];
                           category6Labels[n] = category6Labels[n - 1];
                        }

                        category6Scores[2] = Menu.score;
                        category6Labels[2] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category6Scores[3]) {
                        resultText = Strings.get(65);

                        for (int n = 4; n > 3; --n) {
                           category6Scores[n] = category6Scores[n - 1];
                           category6Labels[n] = category6Labels[n - 1];
                        }

                        category6Scores[3] = Menu.score;
                        category6Labels[3] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else if (Menu.score > category6Scores[4]) {
                        resultText = Strings.get(66);
                        category6Scores[4] = Menu.score;
                        category6Labels[4] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                           .append(alphabet[choiceIndices[2]]).toString();
                     } else {
                        resultText = null;
                     }
                  }

                  // Draws the mode-3 title, time limit, labels and score straight into the buffer
                  // during setup, centred on the screen.
                  drawMessageScreen(Strings.get(27));
                  board.drawText(
                     buffer.getGraphics(),
                     new StringBuffer().append("").append(Menu.timeLimit).append(" ").append(Strings.get(150)).toString(),
                     BaseScreen.screenWidth >> 1,
                     BaseScreen.screenHeight >> 1,
                     3
                  );
                  board.drawText(buffer.getGraphics(), Strings.get(25), BaseScreen.screenWidth >> 1, BaseScreen.screenHeight >> 1, 3);
                  board.drawText(
                     buffer.getGraphics(),
                     Strings.get(154),
                     BaseScreen.screenWidth >> 1,
                     (BaseScreen.screenHeight >> 1) + (titleFont.lineHeight() << 1) + (titleFont.lineHeight() << 1) / 2,
                     3
                  );
                  Menu.drawText(
                     new StringBuffer().append("").append(Menu.score).toString(),
                     BaseScreen.screenWidth >> 1,
                     (BaseScreen.screenHeight >> 1) + (titleFont.lineHeight() << 2)
                  );
               } else if (Menu.mode == 100) {
                  // Mode 100 is ranked by level reached and uses >=. A new result that ties an
                  // entry is placed above it, unlike the other tables.
                  if (Menu.level >= category7Scores[0]) {
                     resultText = Strings.get(62);

                     for (int n = 4; n > 0; --n) {
                        category7Scores[n] = category7Scores[n - 1];
                        category7Labels[n] = category7Labels[n - 1];
                     }

                     category7Scores[0] = Menu.level;
                     category7Labels[0] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.level >= category7Scores[1]) {
                     resultText = Strings.get(63);

                     for (int n = 4; n > 1; --n) {
                        category7Scores[n] = category7Scores[n - 1];
                        category7Labels[n] = category7Labels[n - 1];
                     }

                     category7Scores[1] = Menu.level;
                     category7Labels[1] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.level >= category7Scores[2]) {
                     resultText = Strings.get(64);

                     for (int n = 4; n > 2; --n) {
                        category7Scores[n] = category7Scores[n - 1];
                        category7Labels[n] = category7Labels[n - 1];
                     }

                     category7Scores[2] = Menu.level;
                     category7Labels[2] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.level >= category7Scores[3]) {
                     resultText = Strings.get(65);

                     for (int n = 4; n > 3; --n) {
                        category7Scores[n] = category7Scores[n - 1];
                        category7Labels[n] = category7Labels[n - 1];
                     }

                     category7Scores[3] = Menu.level;
                     category7Labels[3] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else if (Menu.level >= category7Scores[4]) {
                     resultText = Strings.get(66);
                     category7Scores[4] = Menu.level;
                     category7Labels[4] = new StringBuffer().append(alphabet[choiceIndices[0]]).append(alphabet[choiceIndices[1]])
                        .append(alphabet[choiceIndices[2]]).toString();
                  } else {
                     resultText = null;
                  }

                  drawMessageScreen(Strings.get(28));
               }
            }

            // Exit setup. It releases the game, the avatars, the pause background and the banners,
            // refreshes strings and reloads the logo drawn by the exit splash.
            if (state == 114) {
               gameLogic = null;
               avatars = null;
               backgroundImage2 = null;
               frameImages = null;
               Strings.refresh();
               c2mLogo = loadImage("c2m");
            } else if (state == 11) {
               System.out.println("Init 11");
               state = 7;
               gameLogic.finish();
            }

            // Consumes the request. A stale key code or drag from the previous screen is cleared
            // so the new screen starts with no input pending.
            lastState = state;
            state = -1;
            keyCode = -999;
            dragX = 0;
            dragY = 0;
            flagLoaded = false;
         }

         // lastKeyCode is this frame's key. keyCode is cleared so each press is seen once, and
         // readKeys returns bit flags for keys still held.
         lastKeyCode = keyCode;
         keyCode = -999;
         keyFlags = readKeys();
         buffer.clip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
         // During play, a set flagLoaded requests the pause screen for the next pass and stamps
         // Menu.lastTick.
         if (lastState == 7 && flagLoaded) {
            if (lastState == 7) {
               state = 8;
            }

            Menu.lastTick = System.currentTimeMillis();
            flagLoaded = false;
         }

         // Menu.lastTick is restamped every frame, whatever the screen.
         Menu.lastTick = System.currentTimeMillis();
         // First splash: black fill and centred logo. After 2500 ms it requests 119 and restarts
         // the splash timer.
         if (lastState == 118) {
            buffer.setColor(0);
            buffer.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            buffer.drawImage(c2mLogo, BaseScreen.screenWidth >> 1, getHeight() >> 1);
            if (System.currentTimeMillis() - elapsedTime2 > 2500L) {
               state = 119;
               elapsedTime2 = System.currentTimeMillis();
            }
         } else if (lastState == 119) {
            buffer.setColor(0);
            buffer.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            if (background != null) {
               buffer.drawImage(background, BaseScreen.screenWidth >> 1, BaseScreen.screenHeight >> 1);
            }

            if (System.currentTimeMillis() - elapsedTime2 > 2500L) {
               state = 120;
               elapsedTime2 = System.currentTimeMillis();
            }
         } else if (lastState == 120) {
            buffer.setColor(0);
            buffer.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            if (backgroundImage != null) {
               buffer.drawImage(backgroundImage, BaseScreen.screenWidth >> 1, BaseScreen.screenHeight >> 1);
            }

            if (System.currentTimeMillis() - elapsedTime2 > 2500L) {
               state = 121;
               elapsedTime2 = System.currentTimeMillis();
            }
         } else if (lastState == 121) {
            buffer.setColor(0);
            buffer.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            // On screens taller than 320 the logo is centred. On other screens it is drawn from
            // the bottom-centre point with anchor value 33.
            if (BaseScreen.screenHeight > 320) {
               buffer.drawImage(arrowImage, BaseScreen.screenWidth >> 1, BaseScreen.screenHeight >> 1);
            } else {
               buffer.drawImageAnchored(arrowImage, BaseScreen.screenWidth >> 1, BaseScreen.screenHeight, 33);
            }

            // Loading animation in the top-right corner, at the frame given by keyRepeat.
            drawFrameCorners(BaseScreen.screenWidth - loadingImage.getWidth(), 8, keyRepeat);
            // one resource group is loaded per frame
            switch (loadingIndex) {
               case 1:
                  // Drops the splash images once they are no longer shown, then creates the
                  // settings and input object that the game needs in the next step.
                  c2mLogo = null;
                  background = null;
                  backgroundImage = null;
                  Strings.refresh();
                  input = new GameSettings();
                  break;
               case 2:
                  // The game object needs the buffer and input from the earlier steps, so this
                  // step must follow steps 0 and 1.
                  gameLogic = new Menu(buffer, input);
                  Menu.initStatic();
                  break;
               case 3:
                  // Loads saved data, then updates play time. If more than 86400000 ms (24 h)
                  // passed since the saved tick, bestTime is reset. Otherwise the gap is added,
                  // and a total above 345600000 ms (four days) grants achievement 6.
                  loadSaveData();
                  if ((lastTick = System.currentTimeMillis()) - currentTick > 86400000L) {
                     bestTime = 0L;
                     break;
                  }

                  if ((bestTime += lastTick - currentTick) > 345600000L) {
                     achievementFlags[6] = 1;
                  }
                  break;
               case 4:
                  // Allocates the slot arrays. slotIds holds 1 to 10, and the highlight and
                  // chosen-item arrays start cleared.
                  slotIds = new int[itemWidth];
                  itemHighlighted = new boolean[itemWidth];
                  pointValues = new int[itemWidth];

                  for (int n = 0; n < itemWidth; n++) {
                     slotIds[n] = n + 1;
                     itemHighlighted[n] = false;
                     pointValues[n] = 0;
                     extraCount = 0;
                  }
                  break;
               case 5:
                  iconImage = loadImage("menugrid-1");
                  loadImage("menubar");
                  animSheet = loadImage("fendicons");
                  // The icon sheet is a grid of 19 columns and 2 rows, so each frame is width/19
                  // by height/2.
                  animFrameWidth = animSheet.getWidth() / 19;
                  animFrameHeight = animSheet.getHeight() / 2;
                  break;
               case 6:
                  frameImage = loadImage("menuhilite");
                  arrowTiles = loadImage("arrowtiles");
                  // The arrow sheet is one row of 12 tiles.
                  arrowTileWidth = arrowTiles.getWidth() / 12;
                  arrowTileHeight = arrowTiles.getHeight();
                  headerImage = loadImage("menutlcorner");
                  footerImage = loadImage("menubrcorner");
                  break;
               case 7:
                  avatars = loadImage("avatars");
                  // Avatar frames are square, so width divided by height gives their count.
                  // Menu.fontHeight takes the frame height.
                  avatarCount = avatars.getWidth() / avatars.getHeight();
                  Menu.fontHeight = avatars.getHeight();
                  break;
               case 8:
                  arrowIcon = loadImage("skineditarrow");
                  System.out.println("Loading fonts");
                  // Fonts are created only once, even if loading were to run again.
                  if (board == null) {
                     board = new Board("/fontblack");
                     titleFont = new Board("/fontwhite");
                  }
                  break;
               case 9:
                  // The ten banners are split over steps 9 to 13, two per frame, so no single
                  // frame stalls long.
                  frameImages = new Image[10];
                  frameImages[0] = getBannerImage(0);
                  frameImages[5] = getBannerImage(5);
                  break;
               case 10:
                  frameImages[1] = getBannerImage(1);
                  frameImages[6] = getBannerImage(6);
                  break;
               case 11:
                  frameImages[2] = getBannerImage(2);
                  frameImages[7] = getBannerImage(7);
                  break;
               case 12:
                  frameImages[3] = getBannerImage(3);
                  frameImages[8] = getBannerImage(8);
                  break;
               case 13:
                  frameImages[4] = getBannerImage(4);
                  frameImages[9] = getBannerImage(9);
                  break;
               case 14:
                  bannerImage = loadImage("touchleft");
                  break;
               case 15:
                  panelImage = loadImage("touchright");
                  break;
               case 16:
                  buttonsImage = loadImage("touchup");
                  break;
               case 17:
                  fontImage = loadImage("touchdown");
                  break;
               case 18:
                  // Last step. It drops the logo, refreshes strings and moves to sound screen 125
                  // with one soft key.
                  bonusLevel = titleFont.lineHeight() << 2;
                  arrowImage = null;
                  Strings.refresh();
                  state = 125;
                  setSoftKeys(Strings.get(90), "");
                  break;
               default:
                  break;
            }

            // Both counters advance after every step. keyRepeat wraps from 8 to 0, so the
            // animation cycles 0 to 7.
            System.out.println(new StringBuffer().append("Loading item ").append(loadingIndex).toString());
            keyRepeat++;
            loadingIndex++;
            if (keyRepeat == 8) {
               keyRepeat = 0;
            }
         } else if (lastState == 105) {
            // Scrolling text screen with a header of the descriptor name and version. Touch drags,
            // held keys with momentum and the back key all drive it.
            drawTileGrid(menuX);
            drawMessageBox(
               buffer, titleText, new StringBuffer().append(appName).append("\n").append(Strings.get(52)).append(" ").append(appVersion)
                  .append("\n\n").append(bodyText).toString(), bodyScroll, 4, 16
            );
            // Visible list height and text width after padding, soft-key bar, footer and the
            // corner image width.
            int listHeight = BaseScreen.screenHeight - BaseScreen.softkeyBarHeight - BaseScreen.footerHeight - (BaseScreen.padding << 1);
            int listWidth = BaseScreen.screenWidth - (BaseScreen.padding << 1) - footerImage.getWidth() * 9 / 10;
            int listY = BaseScreen.screenHeight - BaseScreen.softkeyBarHeight - BaseScreen.footerHeight - (BaseScreen.padding << 1) - BaseScreen.padding
               - headerImage.getHeight()
               - board.lineHeight();
            // Wrapped line count of the body text, measured once and cached in focusIndex.
            if (focusIndex == -1) {
               focusIndex = board.lineCount(board.measureWidth(bodyText), listWidth);
            }

            // Scroll limit: total text height minus a quarter of listY. For 40 lines of 12 px and
            // a listY of 200 it gives 480-50 = 430.
            int maxScroll = focusIndex * board.lineHeight() - listY / 4;
            // Touch drag sets the speed from the finger movement, limited to the speed limit, and
            // moves by a tenth of it. The result is clamped to 0 to maxScroll.
            if (BaseScreen.touchDragging) {
               bodyScrollVelocity = -(BaseScreen.lastTouchY - BaseScreen.touchY);
               if (bodyScrollVelocity < -bodyScrollLimit) {
                  bodyScrollVelocity = -bodyScrollLimit;
               }

               if (bodyScrollVelocity > bodyScrollLimit) {
                  bodyScrollVelocity = bodyScrollLimit;
               }

               bodyScroll = bodyScroll + bodyScrollVelocity / 10;
               if (bodyScroll < 0) {
                  bodyScroll = 0;
               }

               if (bodyScroll > maxScroll) {
                  bodyScroll = maxScroll;
               }
            } else if (!isKeyDown(17) && !isKeyDown(2)) {
               if (!isKeyDown(19) && !isKeyDown(8)) {
                  if (lastKeyCode == 22) {
                     if (!Settings.touchMode) {
                        input.vibrate(1);
                     }

                     bodyScroll = 0;
                     state = 1;
                  } else {
                     if (bodyScroll >= maxScroll || bodyScroll <= -1) {
                        bodyScrollVelocity = 0;
                     } else {
                        bodyScroll += bodyScrollVelocity / 5;
                     }

                     if (bodyScrollVelocity > 0) {
                        bodyScrollVelocity -= 3;
                     } else if (bodyScrollVelocity < 0) {
                        bodyScrollVelocity += 3;
                     }
                  }
               } else {
                  // Holding a down key adds 1 to the speed per frame, up to the limit. Movement is
                  // speed/5, so scrolling starts only once the speed reaches 5.
                  if (bodyScroll < maxScroll) {
                     bodyScrollVelocity++;
                  }

                  if (bodyScrollVelocity > bodyScrollLimit) {
                     bodyScrollVelocity = bodyScrollLimit;
                  }

                  if (bodyScroll < maxScroll) {
                     bodyScroll += bodyScrollVelocity / 5;
                  }
               }
            } else {
               // Holding an up key lowers the speed by 1 per frame and moves by speed/10 while the
               // offset is above 0.
               if (bodyScroll > 0) {
                  bodyScrollVelocity--;
               }

               if (bodyScrollVelocity < -bodyScrollLimit) {
                  bodyScrollVelocity = -bodyScrollLimit;
               }

               if (bodyScroll > 0) {
                  bodyScroll += bodyScrollVelocity / 10;
               }
            }

            // Scroll bar showing bodyScroll out of maxScroll, placed below the two header rows.
            drawProgressBar(
               buffer,
               BaseScreen.screenWidth - columnWidth - 1,
               BaseScreen.padding + (headerImage.getHeight() << 1) + 6,
               columnWidth,
               listHeight - (headerImage.getHeight() << 1) - BaseScreen.padding - 6,
               maxScroll,
               bodyScroll
            );
         } else if (lastState == 104) {
            // Settings list of five rows, with wrap on previous and next.
            drawTileGrid(menuX);
            drawArrowList(buffer, promptText, optionLabels2, levelIndex, 2, false, true, true, achievementFlags);
            if (lastKeyCode == 17 || lastKeyCode == 2 || tapLeftButton(0)) {
               if (levelIndex > 0) {
                  levelIndex--;
               } else {
                  levelIndex = optionLabels2.length - 1;
               }
            } else if (lastKeyCode == 19 || lastKeyCode == 8 || tapSpanButton(BaseScreen.screenHeight - 100)) {
               if (levelIndex < optionLabels2.length - 1) {
                  levelIndex++;
               } else {
                  levelIndex = 0;
               }
            } else if (lastKeyCode == 16
               || lastKeyCode == 18
               || lastKeyCode == 4
               || lastKeyCode == 6
               || tapBottomLeft()
               || tapBottomRight()) {
               switch (levelIndex) {
                  case 0:
                     if (keysEnabled) {
                        keysEnabled = false;
                        optionLabels2[0] = Strings.get(132);
                        messageOptions[3] = new StringBuffer().append("} ").append(optionLabels2[0]).append(" ~").toString();
                     } else {
                        keysEnabled = true;
                        optionLabels2[0] = Strings.get(131);
                        messageOptions[3] = new StringBuffer().append("} ").append(optionLabels2[0]).append(" ~").toString();
                     }
                     break;
                  case 1:
                     if (animating) {
                        animating = false;
                        optionLabels2[1] = Strings.get(21);
                     } else {
                        animating = true;
                        optionLabels2[1] = Strings.get(22);
                     }
                     break;
                  default:
                     break;
               }
            } else if (lastKeyCode == 21 || lastKeyCode == 20) {
               switch (levelIndex) {
                  case 0:
                     if (keysEnabled) {
                        keysEnabled = false;
                        optionLabels2[0] = Strings.get(132);
                        messageOptions[3] = new StringBuffer().append("} ").append(optionLabels2[0]).append(" ~").toString();
                     } else {
                        keysEnabled = true;
                        optionLabels2[0] = Strings.get(131);
                        messageOptions[3] = new StringBuffer().append("} ").append(optionLabels2[0]).append(" ~").toString();
                     }
                     break;
                  case 1:
                     if (animating) {
                        animating = false;
                        optionLabels2[1] = Strings.get(21);
                     } else {
                        animating = true;
                        optionLabels2[1] = Strings.get(22);
                     }
                     break;
                  case 2:
                     dragging = true;
                     state = 125;
                     break;
                  case 3:
                     dragging = true;
                     state = 112;
                     break;
                  case 4:
                     state = 124;
                     break;
                  default:
                     break;
               }
            } else if (lastKeyCode == 22) {
               if (!Settings.touchMode) {
                  input.vibrate(1);
               }

               state = 1;
            }
         } else if (lastState == 106) {
            // Info screen. It scrolls like screen 105, but the limit subtracts half of listY and
            // scrolling down is also clamped to the limit.
            drawTileGrid(menuX);
            drawMessageBox(buffer, footerText, infoText, infoScroll, 4, 16);
            int listHeight = BaseScreen.screenHeight - BaseScreen.softkeyBarHeight - BaseScreen.footerHeight - (BaseScreen.padding << 1);
            int listWidth = BaseScreen.screenWidth - (BaseScreen.padding << 1) - footerImage.getWidth() * 9 / 10;
            int listY = BaseScreen.screenHeight - BaseScreen.softkeyBarHeight - BaseScreen.footerHeight - (BaseScreen.padding << 1) - BaseScreen.padding
               - headerImage.getHeight()
               - board.lineHeight();
            // Wrapped line count of infoText, cached after the first measurement.
            if (prevFocusIndex == -1) {
               prevFocusIndex = board.lineCount(board.measureWidth(infoText), listWidth);
            }

            int maxScroll = prevFocusIndex * board.lineHeight() - listY / 2;
            if (BaseScreen.touchDragging) {
               flashCount = -(BaseScreen.lastTouchY - BaseScreen.touchY);
               if (flashCount < -infoScrollLimit) {
                  flashCount = -infoScrollLimit;
               }

               if (flashCount > infoScrollLimit) {
                  flashCount = infoScrollLimit;
               }

               infoScroll = infoScroll + flashCount / 10;
               if (infoScroll < 0) {
                  infoScroll = 0;
               }

               if (infoScroll > maxScroll) {
                  infoScroll = maxScroll;
               }
            } else if (!isKeyDown(17) && !isKeyDown(2)) {
               if (!isKeyDown(19) && !isKeyDown(8)) {
                  if (lastKeyCode == 22) {
                     if (!Settings.touchMode) {
                        input.vibrate(1);
                     }

                     infoScroll = 0;
                     // Back returns to the pause menu when the screen was opened from it, and to
                     // the main menu otherwise.
                     if (pendingBack) {
                        pendingBack = false;
                        state = 8;
                     } else {
                        state = 1;
                     }
                  } else {
                     if (infoScroll >= maxScroll || infoScroll <= -1) {
                        flashCount = 0;
                     } else {
                        infoScroll += flashCount / 5;
                     }

                     if (flashCount > 0) {
                        flashCount -= 3;
                     } else if (flashCount < 0) {
                        flashCount += 3;
                     }
                  }
               } else {
                  if (infoScroll < maxScroll) {
                     flashCount++;
                  }

                  if (flashCount > infoScrollLimit) {
                     flashCount = infoScrollLimit;
                  }

                  if (infoScroll < maxScroll) {
                     infoScroll += flashCount / 5;
                  }

                  if (infoScroll > maxScroll) {
                     infoScroll = maxScroll;
                  }
               }
            } else {
               if (infoScroll > 0) {
                  flashCount--;
               }

               if (flashCount < -infoScrollLimit) {
                  flashCount = -infoScrollLimit;
               }

               if (infoScroll > 0) {
                  infoScroll += flashCount / 10;
               }
            }

            drawProgressBar(
               buffer,
               BaseScreen.screenWidth - columnWidth - 1,
               BaseScreen.padding + (headerImage.getHeight() << 1) + 6,
               columnWidth,
               listHeight - (headerImage.getHeight() << 1) - BaseScreen.padding - 6,
               maxScroll,
               infoScroll
            );
         } else if (lastState == 124) {
            // Screen 124. Confirm rebuilds the tables with initTables before returning to
            // settings, and back returns without them; both restore the settings soft keys.
            drawTileGrid(menuX);
            drawIntroScreen(buffer);
            setSoftKeys(Strings.get(17), Strings.get(18));
            if (lastKeyCode == 21) {
               if (!Settings.touchMode) {
                  input.vibrate(1);
               }

               initTables();
               state = 104;
               setSoftKeys(Strings.get(90), Strings.get(89));
            } else if (lastKeyCode == 22) {
               if (!Settings.touchMode) {
                  input.vibrate(1);
               }

               state = 104;
               setSoftKeys(Strings.get(90), Strings.get(89));
            }
         } else if (lastState == 127) {
            // Notice shown in demo mode for a locked play entry. Back returns to the main menu
            // with the counter set to -5.
            drawTileGrid(menuX);
            drawExitScreen(buffer);
            setSoftKeys("", Strings.get(89));
            if (lastKeyCode == 22) {
               state = 1;
               stateTicks = -5;
            }
         } else if (lastState == 126) {
            // Confirmation opened from the pause menu. Confirm abandons the game for the main
            // menu, and back returns to pause.
            drawTileGrid(menuX);
            drawResumeScreen(buffer);
            setSoftKeys(Strings.get(17), Strings.get(18));
            if (lastKeyCode == 21) {
               state = 1;
               stateTicks = -5;
            } else if (lastKeyCode == 22) {
               if (!Settings.touchMode) {
                  input.vibrate(1);
               }

               state = 8;
            }
         } else if (lastState == 107) {
            // About screen, drawn in its demo or full variant.
            drawTileGrid(menuX);
            if (demoMode) {
               drawDemoAboutScreen(buffer);
            } else {
               drawAboutScreen(buffer);
            }

            // Confirm works only when a URL is present and check(true) passes. It saves the game
            // data, asks the platform to open the URL, ignores any failure, and clears alive so the
            // loop ends and the MIDlet exits.
            if (lastKeyCode == 21) {
               if (Strings.url(0) != null && Strings.midlet.check(true)) {
                  if (!Settings.touchMode) {
                     input.vibrate(1);
                  }

                  saveGameData();
                  try {
                     ((MIDlet)Strings.midlet).platformRequest(Strings.url(0));
                  } catch (Exception e) {
                  }

                  alive = false;
               }
            } else if (lastKeyCode == 22) {
               if (!Settings.touchMode) {
                  input.vibrate(1);
               }

               // Back goes to the exit splash after a demo quit that set fullVersion. Otherwise it
               // returns to the main menu.
               if (demoMode && fullVersion) {
                  if (!Settings.touchMode) {
                     input.vibrate(1);
                  }

                  state = 114;
                  endTime = System.currentTimeMillis();
               } else {
                  state = 1;
                  setSoftKeys(Strings.get(90), Strings.get(85));
               }
            }
         } else if (lastState == 108) {
            // Quit confirmation. In demo mode, confirm sets fullVersion and shows the about
            // screen; its left soft key depends on URL availability. Otherwise confirm goes to the
            // exit splash.
            drawTileGrid(menuX);
            drawQuitScreen(buffer);
            if (lastKeyCode == 21) {
               if (demoMode) {
                  if (!Settings.touchMode) {
                     input.vibrate(1);
                  }

                  fullVersion = true;
                  state = 107;
                  if (Strings.url(0) != null && Strings.midlet.check(true)) {
                     setSoftKeys(Strings.get(74), Strings.get(85));
                  } else {
                     setSoftKeys("", Strings.get(85));
                  }
               } else {
                  if (!Settings.touchMode) {
                     input.vibrate(1);
                  }

                  state = 114;
                  endTime = System.currentTimeMillis();
                  if (Strings.midlet.check(false)) {
                     setSoftKeys(Strings.get(23), Strings.get(85));
                  }
               }
            } else if (lastKeyCode == 22) {
               if (!Settings.touchMode) {
                  input.vibrate(1);
               }

               state = 1;
               setSoftKeys(Strings.get(90), Strings.get(85));
            }
         } else if (lastState == 114) {
            // Exit splash. After 3000 ms it stops the timer, adds this session's elapsed time to
            // bestTime, saves once and ends the loop.
            buffer.setColor(0);
            buffer.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            buffer.drawImage(c2mLogo, BaseScreen.screenWidth >> 1, getHeight() >> 1);
            if (System.currentTimeMillis() - endTime > 3000L) {
               if (!pendingReset) {
                  updateTimer();
                  bestTime += elapsedTime;
                  saveGameData();
                  pendingReset = true;
               }

               alive = false;
            }

            // While a URL exists and check(false) passes, keys can end the splash early. Key 21
            // saves once and opens the URL, and key 22 saves once; neither adds the session time.
            if (Strings.url(0) != null && Strings.midlet.check(false)) {
               if (lastKeyCode == 21) {
                  if (!pendingReset) {
                     saveGameData();
                     pendingReset = true;
                  }
                  try {
                     ((MIDlet)Strings.midlet).platformRequest(Strings.url(0));
                  } catch (Exception e) {
                  }

                  alive = false;
               } else if (lastKeyCode == 22) {
                  if (!pendingReset) {
                     saveGameData();
                     pendingReset = true;
                  }

                  alive = false;
               }
            }
         } else if (lastState == 109) {
            drawTileGrid(menuX);
            drawHelpScreen(buffer);
            if (lastKeyCode == 22) {
               if (!Settings.touchMode) {
                  input.vibrate(1);
               }

               state = 1;
            }
         } else if (lastState == 110) {
            // Time-limit screen with wrap on previous and next. The negated test sends every input
            // that is not 'next' to the confirm or back handling, and the final else is the 'next'
            // case.
            drawTileGrid(menuX);
            paintPageOne(buffer);
            if (lastKeyCode == 17 || lastKeyCode == 2 || tapLeftButton(0)) {
               if (mainMenuSelected > 0) {
                  mainMenuSelected--;
               } else {
                  mainMenuSelected = mainMenuLabels.length - 1;
               }
            } else if (lastKeyCode != 19 && lastKeyCode != 8 && !tapLeftButton(BaseScreen.screenHeight - 100)) {
               // Starts mode 3 with the chosen limit. The matching table's best score becomes
               // Menu.highScore, so the game can show the record to beat.
               if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == 5) {
                  Menu.mode = 3;
                  switch (mainMenuSelected) {
                     case 0:
                        Menu.timeLimit = 60;
                        Menu.highScore = category3Scores[0];
                        break;
                     case 1:
                        Menu.timeLimit = 180;
                        Menu.highScore = category4Scores[0];
                        break;
                     case 2:
                        Menu.timeLimit = 300;
                        Menu.highScore = category5Scores[0];
                        break;
                     case 3:
                        Menu.timeLimit = 600;
                        Menu.highScore = category6Scores[0];
                        break;
                     default:
                        break;
                  }

                  state = 7;
                  animIndex = 0;
                  mainMenuSelected = 0;
                  setSoftKeys("", "");
               } else if (lastKeyCode == 22) {
                  if (!Settings.touchMode) {
                     input.vibrate(1);
                  }

                  state = 1;
               }
            } else if (mainMenuSelected < mainMenuLabels.length - 1) {
               mainMenuSelected++;
            } else {
               mainMenuSelected = 0;
            }
         } else if (lastState == 111) {
            // List page with wrap over digitLabels. Back returns to the main menu.
            drawTileGrid(menuX);
            paintListPage(buffer);
            if (lastKeyCode == 17 || lastKeyCode == 2 || tapLeftButton(0)) {
               if (listSelection > 0) {
                  listSelection--;
               } else {
                  listSelection = digitLabels.length - 1;
               }
            } else if (lastKeyCode != 19 && lastKeyCode != 8 && !tapSpanButton(BaseScreen.screenHeight - 100)) {
               if (lastKeyCode == 22) {
                  if (!Settings.touchMode) {
                     input.vibrate(1);
                  }

                  state = 1;
               }
            } else if (listSelection < digitLabels.length - 1) {
               listSelection++;
            } else {
               listSelection = 0;
            }
         } else if (lastState == 123) {
            // High-score pages: right and left cycle categoryIndex through 0 to 7 with wrap, and
            // back returns to the main menu.
            drawTileGrid(menuX);
            paintCategoryPage(buffer);
            if (lastKeyCode == 18 || lastKeyCode == 6 || tapBottomRight()) {
               input.vibrate(2);
               if (++categoryIndex == 8) {
                  categoryIndex = 0;
               }
            } else if (lastKeyCode != 16 && lastKeyCode != 4 && !tapBottomLeft()) {
               if (lastKeyCode == 22) {
                  if (!Settings.touchMode) {
                     input.vibrate(1);
                  }

                  setSoftKeys(Strings.get(90), Strings.get(89));
                  state = 1;
               }
            } else {
               input.vibrate(2);
               if (--categoryIndex == -1) {
                  categoryIndex = 7;
               }
            }
         } else if (lastState == 113) {
            // Skin grid of three rows of four. A touch drag over a cell selects it directly,
            // whatever its lock state; key moves only ever land on rows 0 and 1 or on unlocked
            // row-2 cells.
            drawTileGrid(menuX);
            drawSlotGrid(buffer);
            int touchedCell;
            if (BaseScreen.touchDragging && (touchedCell = gridCellAt(BaseScreen.touchX, BaseScreen.touchY)) != -1) {
               selectedSkin = touchedCell;
            }

            // Right input. Rows 0 and 1 wrap within the row (3 to 0, 7 to 4). In row 2 it moves to
            // the nearest unlocked cell on the right, and reaching 12 wraps to the first unlocked
            // of 8 to 11. From 8 with flags[9]=0 and flags[10]=1 it moves to 10.
            if (lastKeyCode == 18 || lastKeyCode == 6) {
               input.vibrate(2);
               if (selectedSkin < 8) {
                  if (++selectedSkin == 4) {
                     selectedSkin = 0;
                  }

                  if (selectedSkin == 8) {
                     selectedSkin = 4;
                  }
               } else if (selectedSkin < 12) {
                  if (selectedSkin + 1 != 12 && flags[selectedSkin + 1] == 1) {
                     selectedSkin++;
                  } else if (selectedSkin + 1 == 12) {
                     selectedSkin++;
                  } else if (selectedSkin + 2 != 12 && flags[selectedSkin + 2] == 1) {
                     selectedSkin += 2;
                  } else if (selectedSkin + 2 == 12) {
                     selectedSkin += 2;
                  } else if (selectedSkin + 3 != 12 && flags[selectedSkin + 3] == 1) {
                     selectedSkin += 3;
                  } else if (selectedSkin + 3 == 12) {
                     selectedSkin += 3;
                  } else if (selectedSkin + 4 != 12 && flags[selectedSkin + 4] == 1) {
                     selectedSkin += 4;
                  } else if (selectedSkin + 4 == 12) {
                     selectedSkin += 4;
                  }
               }

               if (selectedSkin == 12) {
                  if (flags[8] == 1) {
                     selectedSkin = 8;
                  } else if (flags[9] == 1) {
                     selectedSkin = 9;
                  } else if (flags[10] == 1) {
                     selectedSkin = 10;
                  } else if (flags[11] == 1) {
                     selectedSkin = 11;
                  }
               }
            } else if (lastKeyCode == 16 || lastKeyCode == 4) {
               // Left input. Rows 0 and 1 wrap within the row (0 to 3, 4 to 7). Row 2 moves to the
               // nearest unlocked cell on the left, and reaching 7 wraps to the last unlocked of
               // 11 down to 8.
               input.vibrate(2);
               if (selectedSkin < 8) {
                  if (--selectedSkin == -1) {
                     selectedSkin = 3;
                  } else if (selectedSkin == 3) {
                     selectedSkin = 7;
                  }
               } else {
                  if (selectedSkin - 1 != 7 && flags[selectedSkin - 1] == 1) {
                     selectedSkin--;
                  } else if (selectedSkin - 1 == 7) {
                     selectedSkin--;
                  } else if (selectedSkin - 2 != 7 && flags[selectedSkin - 2] == 1) {
                     selectedSkin -= 2;
                  } else if (selectedSkin - 2 == 7) {
                     selectedSkin -= 2;
                  } else if (selectedSkin - 3 != 7 && flags[selectedSkin - 3] == 1) {
                     selectedSkin -= 3;
                  } else if (selectedSkin - 3 == 7) {
                     selectedSkin -= 3;
                  } else if (selectedSkin - 4 != 7 && flags[selectedSkin - 4] == 1) {
                     selectedSkin -= 4;
                  } else if (selectedSkin - 4 == 7) {
                     selectedSkin -= 4;
                  }

                  if (selectedSkin == 7) {
                     if (flags[11] == 1) {
                        selectedSkin = 11;
                     } else if (flags[10] == 1) {
                        selectedSkin = 10;
                     } else if (flags[9] == 1) {
                        selectedSkin = 9;
                     } else if (flags[8] == 1) {
                        selectedSkin = 8;
                     }
                  }
               }
            } else if (lastKeyCode == 17 || lastKeyCode == 2) {
               // Moving up from row 0 goes to the row-2 cell below it when unlocked, otherwise to
               // row 1. From the other rows it moves up one row of four. From skin 1 with
               // flags[9]=0 it goes to 5.
               input.vibrate(2);
               if (selectedSkin <= 3 && flags[selectedSkin + 8] == 1) {
                  selectedSkin += 8;
               } else if (selectedSkin <= 3 && flags[selectedSkin + 8] == 0) {
                  selectedSkin += 4;
               } else {
                  selectedSkin -= 4;
               }
            } else if (lastKeyCode == 19 || lastKeyCode == 8) {
               // Moving down goes four ahead when that flag is 1, otherwise four back. From row 2
               // it goes to row 0.
               input.vibrate(2);
               if (selectedSkin <= 7 && flags[selectedSkin + 4] == 1) {
                  selectedSkin += 4;
               } else if (selectedSkin <= 7 && flags[selectedSkin + 4] == 0) {
                  selectedSkin -= 4;
               } else {
                  selectedSkin -= 8;
               }
            } else if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == 5) {
               if (!Settings.touchMode) {
                  input.vibrate(0);
               }

               if (flags[selectedSkin] == 1) {
                  setSoftKeys(Strings.get(90), Strings.get(89));
                  if (!initialized && dragging) {
                     dragging = false;
                     state = 104;
                  } else {
                     initialized = false;
                     state = 1;
                  }
               }
            } else if (lastKeyCode == 22) {
               if (!Settings.touchMode) {
                  input.vibrate(1);
               }

               boolean wasInitialized = initialized;
               setSoftKeys(Strings.get(87), Strings.get(89));
               state = 112;
            }
         } else if (lastState == 112) {
            // Name entry with three letter slots. Right and left move between slots without wrap.
            // Up and down test held keys, so the letter keeps cycling every frame while held and
            // wraps around alphabet.
            drawTileGrid(menuX);
            drawItemList(buffer);
            if (lastKeyCode == 18 || lastKeyCode == 6 || tapBottomRight()) {
               if (choiceSelected < choiceIndices.length - 1) {
                  input.vibrate(2);
                  choiceSelected++;
               }
            } else if (lastKeyCode != 16 && lastKeyCode != 4 && !tapBottomLeft()) {
               if (isKeyDown(17) || isKeyDown(2) || tapLeftButton(0)) {
                  choiceIndices[choiceSelected]--;
                  if (choiceIndices[choiceSelected] < 0) {
                     choiceIndices[choiceSelected] = alphabet.length - 1;
                  }
               } else if (isKeyDown(19) || isKeyDown(8) || tapSpanButton(BaseScreen.screenHeight - 100)) {
                  choiceIndices[choiceSelected]++;
                  if (choiceIndices[choiceSelected] > alphabet.length - 1) {
                     choiceIndices[choiceSelected] = 0;
                  }
               } else if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == 5) {
                  if (!Settings.touchMode) {
                     input.vibrate(0);
                  }

                  setSoftKeys(Strings.get(87), Strings.get(89));
                  state = 113;
               } else if (lastKeyCode == 22) {
                  if (!Settings.touchMode) {
                     input.vibrate(1);
                  }

                  // Back returns to settings unless the flow runs with initialized set and
                  // dragging clear; then it goes to sound options.
                  if (!initialized || dragging) {
                     dragging = false;
                     setSoftKeys(Strings.get(90), Strings.get(89));
                     state = 104;
                  } else {
                     setSoftKeys(Strings.get(90), "");
                     state = 125;
                  }
               }
            } else if (choiceSelected > 0) {
               input.vibrate(2);
               choiceSelected--;
            }
         } else if (lastState == 125) {
            // Sound options. The label set and the number of rows depend on touch or alt mode.
            // Each choice fixes musicOn and sfxOn and then follows the same return route.
            drawTileGrid(menuX);
            int length;
            if (Settings.touchMode) {
               drawOptionPanel(buffer, Strings.get(53), difficultyLabelsExtra, difficultySelected, 2);
               length = difficultyLabelsExtra.length;
            } else if (Settings.altMode) {
               drawOptionPanel(buffer, Strings.get(53), difficultyLabelsAlt, difficultySelected, 2);
               length = difficultyLabelsAlt.length;
            } else {
               drawOptionPanel(buffer, Strings.get(53), difficultyLabels, difficultySelected, 2);
               length = difficultyLabels.length;
            }

            // Previous and next wrap over the row count of the label set in use.
            if (lastKeyCode == 17 || lastKeyCode == 2 || tapLeftButton(0)) {
               if (difficultySelected > 0) {
                  difficultySelected--;
               } else {
                  difficultySelected = length - 1;
               }
            } else if (lastKeyCode != 19 && lastKeyCode != 8 && !tapSpanButton(BaseScreen.screenHeight - 100)) {
               if (lastKeyCode == 21 || lastKeyCode == 20) {
                  // Return route for every choice: name entry while hasSave is set, then settings,
                  // then pause (both flags are cleared when used), otherwise the main menu.
                  if (Settings.touchMode) {
                     switch (difficultySelected) {
                        case 0:
                           musicOn = true;
                           sfxOn = true;
                           if (hasSave) {
                              state = 112;
                           } else if (dragging) {
                              dragging = false;
                              state = 104;
                           } else if (pendingStart) {
                              pendingStart = false;
                              state = 8;
                           } else {
                              state = 1;
                           }
                           break;
                        case 1:
                           musicOn = false;
                           sfxOn = false;
                           if (hasSave) {
                              state = 112;
                           } else if (dragging) {
                              dragging = false;
                              state = 104;
                           } else if (pendingStart) {
                              pendingStart = false;
                              state = 8;
                           } else {
                              state = 1;
                           }
                           break;
                        default:
                           break;
                     }
                  } else if (Settings.altMode) {
                     switch (difficultySelected) {
                        case 0:
                           musicOn = true;
                           sfxOn = false;
                           if (hasSave) {
                              state = 112;
                           } else if (dragging) {
                              dragging = false;
                              state = 104;
                           } else if (pendingStart) {
                              pendingStart = false;
                              state = 8;
                           } else {
                              state = 1;
                           }
                           break;
                        case 1:
                           musicOn = false;
                           sfxOn = true;
                           if (hasSave) {
                              state = 112;
                           } else if (dragging) {
                              dragging = false;
                              state = 104;
                           } else if (pendingStart) {
                              pendingStart = false;
                              state = 8;
                           } else {
                              state = 1;
                           }
                           break;
                        case 2:
                           musicOn = false;
                           sfxOn = false;
                           if (hasSave) {
                              state = 112;
                           } else if (dragging) {
                              dragging = false;
                              state = 104;
                           } else if (pendingStart) {
                              pendingStart = false;
                              state = 8;
                           } else {
                              state = 1;
                           }
                           break;
                        default:
                           break;
                     }
                  } else {
                     switch (difficultySelected) {
                        case 0:
                           musicOn = true;
                           sfxOn = true;
                           if (hasSave) {
                              state = 112;
                           } else if (dragging) {
                              dragging = false;
                              state = 104;
                           } else if (pendingStart) {
                              pendingStart = false;
                              state = 8;
                           } else {
                              state = 1;
                           }
                           break;
                        case 1:
                           musicOn = true;
                           sfxOn = false;
                           if (hasSave) {
                              state = 112;
                           } else if (dragging) {
                              dragging = false;
                              state = 104;
                           } else if (pendingStart) {
                              pendingStart = false;
                              state = 8;
                           } else {
                              state = 1;
                           }
                           break;
                        case 2:
                           musicOn = false;
                           sfxOn = true;
                           if (hasSave) {
                              state = 112;
                           } else if (dragging) {
                              dragging = false;
                              state = 104;
                           } else if (pendingStart) {
                              pendingStart = false;
                              state = 8;
                           } else {
                              state = 1;
                           }
                           break;
                        case 3:
                           musicOn = false;
                           sfxOn = false;
                           if (hasSave) {
                              state = 112;
                           } else if (dragging) {
                              dragging = false;
                              state = 104;
                           } else if (pendingStart) {
                              pendingStart = false;
                              state = 8;
                           } else {
                              state = 1;
                           }
                           break;
                        default:
                           break;
                     }
                  }

                  // Name entry is next when a save is pending, so its soft keys are set here.
                  if (hasSave) {
                     setSoftKeys(Strings.get(87), Strings.get(89));
                  }
               } else if (lastKeyCode == 22) {
                  if (dragging) {
                     dragging = false;
                     setSoftKeys(Strings.get(90), Strings.get(89));
                     state = 104;
                  } else if (pendingStart) {
                     pendingStart = false;
                     state = 8;
                  }
               }
            } else if (difficultySelected < length - 1) {
               difficultySelected++;
            } else {
               difficultySelected = 0;
            }
         } else if (lastState == 115) {
            // Custom selection list. Right adds the focused row to the chosen list and left
            // removes it. Up and down move the cursor within a four-row window, and confirm needs
            // at least one chosen row.
            drawTileGrid(menuX);
            paintSummary(buffer);
            if (lastKeyCode == 18 || lastKeyCode == 6 || tapBottomRight()) {
               // Adds the row once. Its 1-based number goes to the end of the ordered list, and
               // the soft keys gain a confirm label with the first pick.
               if (!itemHighlighted[focusedRow]) {
                  if (extraCount == 0) {
                     setSoftKeys(Strings.get(87), Strings.get(89));
                  }

                  pointValues[extraCount] = focusedRow + 1;
                  itemHighlighted[focusedRow] = true;
                  extraCount++;
               }
            } else if (lastKeyCode == 16 || lastKeyCode == 4 || tapBottomLeft()) {
               // Removal finds the row's number and shifts the later entries forward by one. For
               // {3,5,7} with row 4 (value 5) removed, the list becomes {3,7,0} and extraCount
               // drops to 2.
               if (extraCount > 0 && itemHighlighted[focusedRow]) {
                  boolean found = false;

                  for (int n = 0; n < extraCount; n++) {
                     if (focusedRow + 1 == pointValues[n]) {
                        found = true;
                        itemHighlighted[focusedRow] = false;
                     }

                     if (found && n + 1 < pointValues.length) {
                        pointValues[n] = pointValues[n + 1];
                     }
                  }

                  if (--extraCount == 0) {
                     setSoftKeys("", Strings.get(89));
                  }
               }
            } else if (lastKeyCode == 17 || lastKeyCode == 2 || tapLeftButton(0)) {
               // Up moves the highlight inside the window until its top, then scrolls the list by
               // one row. Wrapping to the last row shows the final four rows. With 10 rows of 20
               // px the offset becomes -120.
               if (focusedRow > 0) {
                  focusedRow--;
                  if (quakeAmount > 0) {
                     quakeAmount--;
                  } else {
                     scrollTarget += gravity;
                  }
               } else {
                  focusedRow = itemCount - 1;
                  quakeAmount = 3;
                  scrollTarget = -(itemCount - 4) * gravity;
               }
            } else if (lastKeyCode == 19 || lastKeyCode == 8 || tapSpanButton(BaseScreen.screenHeight - 100)) {
               // Down mirrors up. Wrapping from the last row back to row 0 resets both the window
               // position and the scroll.
               if (focusedRow < itemCount - 1) {
                  focusedRow++;
                  if (quakeAmount < 3) {
                     quakeAmount++;
                  } else {
                     scrollTarget -= gravity;
                  }
               } else {
                  focusedRow = 0;
                  quakeAmount = 0;
                  scrollTarget = 0;
               }
            } else if (lastKeyCode == 21 || lastKeyCode == 20) {
               if (extraCount > 0) {
                  state = 122;
               }
            } else if (lastKeyCode == 22) {
               if (!Settings.touchMode) {
                  input.vibrate(1);
               }

               setSoftKeys(Strings.get(90), Strings.get(89));
               state = 1;
            }
         } else if (lastState == 122) {
            // Mode choice, with no wrap. Entry 0 starts mode 10 and entry 1 starts mode 11, each
            // with its table's best score as target. Back returns to the selection list.
            drawTileGrid(menuX);
            paintPageTwo(buffer);
            if (lastKeyCode != 17 && lastKeyCode != 2 && !tapLeftButton(0)) {
               if (lastKeyCode != 19 && lastKeyCode != 8 && !tapSpanButton(BaseScreen.screenHeight - 100)) {
                  if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == 5) {
                     switch (hoverCount) {
                        case 0:
                           Menu.mode = 10;
                           state = 7;
                           if (!Settings.touchMode) {
                              input.vibrate(0);
                           }

                           hoverCount = 0;
                           Menu.highScore = category1Scores[0];
                           setSoftKeys("", "");
                           break;
                        case 1:
                           Menu.mode = 11;
                           state = 7;
                           if (!Settings.touchMode) {
                              input.vibrate(0);
                           }

                           Menu.highScore = category2Scores[0];
                           hoverCount = 0;
                           setSoftKeys("", "");
                           break;
                        default:
                           break;
                     }
                  } else if (lastKeyCode == 22) {
                     if (!Settings.touchMode) {
                        input.vibrate(1);
                     }

                     state = 115;
                  }
               } else if (hoverCount < rankMenuLabels.length - 1) {
                  hoverCount++;
               }
            } else if (hoverCount > 0) {
               hoverCount--;
            }
         } else if (lastState == 116) {
            // Read-only summary view; back returns to the main menu.
            drawTileGrid(menuX);
            paintSummary(buffer);
            if (lastKeyCode == 22) {
               if (!Settings.touchMode) {
                  input.vibrate(1);
               }

               setSoftKeys(Strings.get(90), Strings.get(89));
               state = 1;
            }
         } else if (lastState == 117) {
            // Starts mode 100 at limit 180 straight away, after gameLogic.prepare.
            Menu.mode = 100;
            Menu.timeLimit = 180;
            gameLogic.prepare();
            state = 7;
         } else if (lastState == 1) {
            // Main menu. The elapsed timer is updated on every frame shown.
            updateTimer();
            // slide the menu towards its target position
            if (menuTargetX != menuX) {
               int step;
               // Moves half the remaining gap, but takes a remaining 1 or -1 whole so the slide
               // ends exactly. From 45 to 114 the x runs 79, 96, 105, 109, 111, 112, 113, 114.
               if ((step = menuTargetX - menuX) != 1 && step != -1) {
                  menuX += step >> 1;
               } else {
                  menuX += step;
               }
            }

            if (Settings.animateScroll && menuTargetY != menuY) {
               int step;
               if ((step = menuTargetY - menuY) != 1 && step != -1) {
                  menuY += step >> 1;
               } else {
                  menuY += step;
               }
            }

            drawTileGrid(menuX);
            loopIndex = 0;

            // Draws the seven main icons. When item 5 is unavailable, it is not drawn and the last
            // item is drawn at item 5's x position, closing the gap.
            while (loopIndex < maxItems) {
               if (Strings.url(0) != null && Strings.midlet.check(true)) {
                  drawSpinner(
                     menuIconIds[loopIndex],
                     menuX + menuOffsetX[loopIndex],
                     menuY + menuOffsetY[loopIndex],
                     menuActive && frame == loopIndex
                  );
               } else if (loopIndex != maxItems - 2) {
                  if (loopIndex == maxItems - 1) {
                     drawSpinner(
                        menuIconIds[loopIndex],
                        menuX + menuOffsetX[loopIndex - 1],
                        menuY + menuOffsetY[loopIndex],
                        menuActive && frame == loopIndex
                     );
                  } else {
                     drawSpinner(
                        menuIconIds[loopIndex],
                        menuX + menuOffsetX[loopIndex],
                        menuY + menuOffsetY[loopIndex],
                        menuActive && frame == loopIndex
                     );
                  }
               }

               loopIndex++;
            }

            // Extra icons and counters for the play submenu (frame 0) or the extras submenu (frame
            // 2) when their main item is selected.
            switch (frame) {
               case 0:
                  loopIndex = 0;

                  while (loopIndex < maxFrames) {
                     drawSpinner(
                        stepValues[loopIndex],
                        menuX + columnX[loopIndex],
                        menuY + columnOffsetY[loopIndex],
                        selectedIndex == loopIndex
                     );
                     loopIndex++;
                  }

                  loopIndex = 0;

                  while (loopIndex < tileCount) {
                     drawCounter(
                        cellData[selectedIndex + 1][loopIndex],
                        menuX + cardX[loopIndex],
                        menuY + cardY[loopIndex]
                     );
                     loopIndex++;
                  }
                  break;
               case 2:
                  loopIndex = 0;

                  while (loopIndex < rowCount) {
                     drawSpinner(
                        knobX[loopIndex],
                        menuX + knobRangeX[loopIndex],
                        menuY + knobOffsetY[loopIndex],
                        pressedIndex == loopIndex
                     );
                     loopIndex++;
                  }

                  loopIndex = 0;

                  while (loopIndex < optionCount) {
                     drawCounter(
                        layoutTable[pressedIndex + 1][loopIndex],
                        menuX + barX[loopIndex],
                        menuY + barYs[loopIndex]
                     );
                     loopIndex++;
                  }
                  break;
               default:
                  break;
            }

            buffer.setColor(10395294);
            // Highlight bar centred across the width, one tenth of the width plus 2 pixels tall,
            // placed above three text lines and the footer.
            int barLeft = BaseScreen.screenWidth / 10;
            int barHeight = BaseScreen.screenWidth / 10 + 2;
            int barTop = BaseScreen.screenHeight - BaseScreen.softkeyBarHeight - BaseScreen.footerHeight - titleFont.lineHeight() * 3 - 2 - barHeight;
            // Rows 1 to 3 draw the bar inset by 2*selectedRow px at each side and selectedRow px
            // at top and bottom, then count down. At 3 the inset is 6 and 3 px; the bar reaches
            // full size in three frames.
            switch (selectedRow) {
               case 0:
                  buffer.fillRect(
                     barLeft + (selectedRow << 1),
                     barTop + selectedRow,
                     BaseScreen.screenWidth - (barLeft + (selectedRow << 1) << 1),
                     barHeight - (selectedRow << 1)
                  );
                  break;
               case 1:
                  buffer.fillRect(
                     barLeft + (selectedRow << 1),
                     barTop + selectedRow,
                     BaseScreen.screenWidth - (barLeft + (selectedRow << 1) << 1),
                     barHeight - (selectedRow << 1)
                  );
                  selectedRow--;
                  break;
               case 2:
                  buffer.fillRect(
                     barLeft + (selectedRow << 1),
                     barTop + selectedRow,
                     BaseScreen.screenWidth - (barLeft + (selectedRow << 1) << 1),
                     barHeight - (selectedRow << 1)
                  );
                  selectedRow--;
                  break;
               case 3:
                  buffer.fillRect(
                     barLeft + (selectedRow << 1),
                     barTop + selectedRow,
                     BaseScreen.screenWidth - (barLeft + (selectedRow << 1) << 1),
                     barHeight - (selectedRow << 1)
                  );
                  selectedRow--;
                  break;
               default:
                  break;
            }

            barTop += 3;
            // Title of the selected item and its wrapped hint, hidden for item 5 when it is
            // unavailable. The clip is reset around the wrapped text.
            if (menuActive) {
               if ((frame != maxItems - 2 || Strings.url(0) != null) && (frame != maxItems - 2 || Strings.midlet.check(true))) {
                  if (demoMode && frame == 5) {
                     board.drawText(buffer.getGraphics(), demoTitle[0], BaseScreen.screenWidth >> 1, barTop, 17);
                  } else {
                     board.drawText(buffer.getGraphics(), menuLabels[frame], BaseScreen.screenWidth >> 1, barTop, 17);
                  }
               }

               buffer.clip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
               if (frame != maxItems - 2 || Strings.url(0) != null) {
                  titleFont.drawWrapped(
                     buffer.getGraphics(),
                     hintLabels[frame],
                     BaseScreen.screenWidth >> 1,
                     BaseScreen.screenHeight - BaseScreen.softkeyBarHeight - BaseScreen.footerHeight - (titleFont.lineHeight() * 3 >> 1),
                     BaseScreen.screenWidth - (BaseScreen.padding << 1),
                     3
                  );
               }

               buffer.clip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            } else if (playMenuOpen) {
               board.drawText(buffer.getGraphics(), modeNames[selectedIndex], BaseScreen.screenWidth >> 1, barTop, 17);
               buffer.clip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
               titleFont.drawWrapped(
                  buffer.getGraphics(),
                  difficultyNames[selectedIndex],
                  BaseScreen.screenWidth >> 1,
                  BaseScreen.screenHeight - BaseScreen.softkeyBarHeight - BaseScreen.footerHeight - (titleFont.lineHeight() * 3 >> 1),
                  BaseScreen.screenWidth - (BaseScreen.padding << 1),
                  3
               );
               buffer.clip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            } else if (extrasMenuOpen) {
               board.drawText(buffer.getGraphics(), optionLabels[pressedIndex], BaseScreen.screenWidth >> 1, barTop, 17);
               buffer.clip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
               titleFont.drawWrapped(
                  buffer.getGraphics(),
                  optionValues[pressedIndex],
                  BaseScreen.screenWidth >> 1,
                  BaseScreen.screenHeight - BaseScreen.softkeyBarHeight - BaseScreen.footerHeight - (titleFont.lineHeight() * 3 >> 1),
                  BaseScreen.screenWidth - (BaseScreen.padding << 1),
                  3
               );
               buffer.clip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            }

            // A pending start screen is drawn over everything drawn so far.
            if (hasSave) {
               drawTileGrid(menuX);
               drawStartScreen();
            }

            if (menuActive) {
               int labelWidth = titleFont.measureText(Strings.get(70));
               // In demo mode a label blinks in the top-right corner for the first half of every
               // second.
               if (demoMode && System.currentTimeMillis() % 1000L < 500L) {
                  titleFont.drawText(buffer.getGraphics(), Strings.get(70), BaseScreen.screenWidth - labelWidth, 0, 0);
               }

               // While the start screen shows, only a confirm key is handled. It clears hasSave
               // and restores the main soft keys.
               if (hasSave) {
                  if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == 5) {
                     hasSave = false;
                     setSoftKeys(Strings.get(90), Strings.get(85));
                  }
               } else if (lastKeyCode == 16 || lastKeyCode == 4 || tapBottomButton(menuY + menuOffsetY[0])) {
                  // Moving left skips item 5 when no URL is present or check(true) fails. At item
                  // 0 it stays put; otherwise the target slides by one item width and the bar
                  // animation restarts.
                  if (--frame == maxItems - 2 && Strings.url(0) == null || frame == maxItems - 2 && !Strings.midlet.check(true)) {
                     frame--;
                  }

                  if (frame < 0) {
                     frame = 0;
                  } else {
                     menuTargetX += barY;
                     selectedRow = 3;
                     animIndex = 0;
                     input.vibrate(2);
                  }
               } else if (lastKeyCode == 18 || lastKeyCode == 6 || tapRightButton(menuY + menuOffsetY[0])) {
                  // Moving right skips item 5 the same way, and at the last item it stays put.
                  if (++frame == maxItems - 2 && Strings.url(0) == null || frame == maxItems - 2 && !Strings.midlet.check(true)) {
                     frame++;
                  }

                  if (frame == maxItems) {
                     frame = maxItems - 1;
                  } else {
                     menuTargetX -= barY;
                     selectedRow = 3;
                     animIndex = 0;
                     input.vibrate(2);
                  }
               } else if (lastKeyCode == 21
                  || lastKeyCode == 20
                  || lastKeyCode == 17
                  || lastKeyCode == 2
                  || lastKeyCode == 5
                  || tapCenterButton(menuY + menuOffsetY[0])) {
                  // Items 0 and 2 open submenus in place by shifting the target. The other items
                  // request screens: 1 settings, 3 info, 4 about text, 5 about or demo, 6 quit.
                  switch (frame) {
                     case 0:
                        menuActive = false;
                        playMenuOpen = true;
                        selectedIndex = 0;
                        menuTargetX += rowSpacing;
                        if (Settings.animateScroll) {
                           menuTargetY += centerY;
                        }

                        selectedRow = 3;
                        animIndex = 0;
                        input.vibrate(2);
                        setSoftKeys(Strings.get(90), Strings.get(89));
                        break;
                     case 1:
                        state = 104;
                        input.vibrate(2);
                        setSoftKeys(Strings.get(90), Strings.get(89));
                        break;
                     case 2:
                        menuActive = false;
                        extrasMenuOpen = true;
                        pressedIndex = 0;
                        menuTargetX += rowSpacing;
                        if (Settings.animateScroll) {
                           menuTargetY += centerY;
                        }

                        selectedRow = 3;
                        animIndex = 0;
                        input.vibrate(2);
                        setSoftKeys(Strings.get(90), Strings.get(89));
                        break;
                     case 3:
                        state = 106;
                        input.vibrate(2);
                        setSoftKeys("", Strings.get(89));
                        break;
                     case 4:
                        state = 105;
                        input.vibrate(2);
                        setSoftKeys("", Strings.get(89));
                        break;
                     case 5:
                        state = 107;
                        input.vibrate(2);
                        if (demoMode && Strings.url(0) != null) {
                           setSoftKeys(Strings.get(74), Strings.get(89));
                           break;
                        }

                        setSoftKeys(Strings.get(17), Strings.get(18));
                        break;
                     case 6:
                        state = 108;
                        input.vibrate(2);
                        setSoftKeys(Strings.get(17), Strings.get(18));
                        break;
                     default:
                        break;
                  }
               } else if (lastKeyCode == 22) {
                  state = 108;
                  setSoftKeys(Strings.get(17), Strings.get(18));
               }
            } else if (playMenuOpen) {
               setSoftKeys(Strings.get(90), Strings.get(89));
               // Play submenu moves clamp at both ends without wrap, and the target slides by
               // rowSpacing.
               if (lastKeyCode == 16 || lastKeyCode == 4 || tapBottomButton(menuY + columnOffsetY[0])) {
                  if (--selectedIndex < 0) {
                     selectedIndex = 0;
                  } else {
                     menuTargetX += rowSpacing;
                     selectedRow = 3;
                     animIndex = 0;
                     input.vibrate(2);
                  }
               } else if (lastKeyCode == 18 || lastKeyCode == 6 || tapRightButton(menuY + columnOffsetY[0])) {
                  if (++selectedIndex == maxFrames) {
                     selectedIndex = maxFrames - 1;
                  } else {
                     menuTargetX -= rowSpacing;
                     selectedRow = 3;
                     animIndex = 0;
                     input.vibrate(2);
                  }
               } else if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == 5 || tapCenterButton(menuY + columnOffsetY[0])) {
                  // In demo mode only the first entry starts a game; any other entry shows the
                  // locked notice 127.
                  if (demoMode && selectedIndex != 0) {
                     state = 127;
                  } else {
                     switch (selectedIndex) {
                        case 0:
                           // Entry 0 starts mode 0, entry 1 opens the custom selection, entry 2
                           // opens the time-limit screen, and entry 3 starts mode 100 at limit
                           // 180.
                           Menu.mode = 0;
                           state = 7;
                           if (!Settings.touchMode) {
                              input.vibrate(0);
                           }

                           animIndex = 0;
                           Menu.highScore = category0Scores[0];
                           setSoftKeys("", "");
                           break;
                        case 1:
                           state = 115;
                           if (!Settings.touchMode) {
                              input.vibrate(0);
                           }

                           setSoftKeys("", Strings.get(89));
                           break;
                        case 2:
                           state = 110;
                           if (!Settings.touchMode) {
                              input.vibrate(0);
                           }

                           setSoftKeys(Strings.get(90), Strings.get(89));
                           break;
                        case 3:
                           Menu.mode = 100;
                           Menu.timeLimit = 180;
                           Menu.initMode(0);
                           state = 7;
                           if (!Settings.touchMode) {
                              input.vibrate(0);
                           }

                           animIndex = 0;
                           Menu.highScore = category7Scores[0];
                           setSoftKeys("", "");
                           break;
                        default:
                           break;
                     }
                  }
               } else if (lastKeyCode == 22 || lastKeyCode == 19 || lastKeyCode == 8 || tapBackButton(menuY + menuOffsetY[0])) {
                  playMenuOpen = false;
                  menuActive = true;
                  menuTargetX += (selectedIndex - 1) * rowSpacing;
                  if (Settings.animateScroll) {
                     menuTargetY -= centerY;
                  }

                  selectedRow = 3;
                  animIndex = 0;
                  selectedIndex = -1;
                  if (!Settings.touchMode) {
                     input.vibrate(1);
                  }

                  setSoftKeys(Strings.get(90), Strings.get(85));
               }
            } else if (extrasMenuOpen) {
               setSoftKeys(Strings.get(90), Strings.get(89));
               // Extras moves clamp at both ends and slide by bottomLimit.
               if (lastKeyCode == 16 || lastKeyCode == 4 || tapBottomButton(menuY + knobOffsetY[0])) {
                  if (--pressedIndex < 0) {
                     pressedIndex = 0;
                  } else {
                     menuTargetX += bottomLimit;
                     selectedRow = 3;
                     animIndex = 0;
                     input.vibrate(2);
                  }
               } else if (lastKeyCode == 18 || lastKeyCode == 6 || tapRightButton(menuY + knobOffsetY[0])) {
                  if (++pressedIndex == rowCount) {
                     pressedIndex = rowCount - 1;
                  } else {
                     menuTargetX -= bottomLimit;
                     selectedRow = 3;
                     animIndex = 0;
                     input.vibrate(2);
                  }
               } else if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == 5 || tapCenterButton(menuY + knobOffsetY[0])) {
                  // Entry 0 opens the high-score pages and entry 1 opens the list page.
                  if (pressedIndex == 0) {
                     state = 123;
                  } else if (pressedIndex == 1) {
                     state = 111;
                  }

                  if (!Settings.touchMode) {
                     input.vibrate(0);
                  }

                  setSoftKeys("", Strings.get(89));
               } else if (lastKeyCode == 22 || lastKeyCode == 19 || lastKeyCode == 8 || tapBackButton(menuY + menuOffsetY[0])) {
                  extrasMenuOpen = false;
                  menuActive = true;
                  // Closing from entry 0 exactly undoes the opening shift, and closing from entry
                  // 1 adds rowSpacing instead.
                  if (pressedIndex == 0) {
                     menuTargetX -= rowSpacing;
                     if (Settings.animateScroll) {
                        menuTargetY -= centerY;
                     }

                     selectedRow = 3;
                     animIndex = 0;
                  } else if (pressedIndex == 1) {
                     menuTargetX += rowSpacing;
                     if (Settings.animateScroll) {
                        menuTargetY -= centerY;
                     }

                     selectedRow = 3;
                     animIndex = 0;
                  }

                  if (!Settings.touchMode) {
                     input.vibrate(1);
                  }

                  pressedIndex = -1;
                  setSoftKeys(Strings.get(90), Strings.get(85));
               }
            }
         } else if (lastState == 7) {
            // Game frame. It updates the elapsed play time from the game's start time.
            Menu.elapsed = System.currentTimeMillis() - Menu.startTime;
            // With pauseOnInterrupt on, music enabled, a player state other than 400 and at least
            // one move made, it stops the music, logs a zero-length pause and ends in state 11.
            if (Settings.pauseOnInterrupt && musicOn && GameSettings.playerState() != 400 && Menu.moveCount > 0) {
               BaseScreen.sleep(50L);
               if (state != 8) {
                  animFrames[1] = 11;
                  GameSettings.stopMusic();
                  hideTime = System.currentTimeMillis();
                  state = 8;
                  state = 11;
                  hideTime = System.currentTimeMillis() - hideTime;
                  input.addPauseTime(hideTime);
                  setSoftKeys("", "");
               }
            }

            // Drag offsets are cleared when no horizontal key is held and no key came this frame.
            if (!isKeyDown(16) && !isKeyDown(18) && !isKeyDown(4) && !isKeyDown(6) && lastKeyCode == -999) {
               dragX = 0;
               dragY = 0;
            }

            // Advances the game by one step. A result of 0 means play continues, 3 restarts, and 4
            // ends the game. fullVersion forces 4 after rebuilding the tables.
            loopIndex = gameLogic.update(lastState, stateTicks, lastKeyCode, keyFlags, 0);
            if (fullVersion) {
               loopIndex = 4;
               initTables();
            }

            if (loopIndex == 0) {
               // When the game reports over, modes other than 3 and 100 clear the frame slots and
               // skip drawing and sleeping for this pass. Modes 3 and 100 take one last step, stop
               // the music and request game over.
               if (lastState != 8 && gameLogic.isOver()) {
                  if (Menu.mode != 3 && Menu.mode != 100) {
                     loopIndex = 0;

                     while (loopIndex < animFrames.length) {
                        animFrames[loopIndex] = -1;
                        loopIndex++;
                     }

                     BaseScreen.sleep(50L);
                     continue;
                  }

                  gameLogic.update(lastState, stateTicks, lastKeyCode, keyFlags, 0);
                  GameSettings.stopMusic();
                  state = 9;
               }

               idleTimer++;
               // Left and right shift by one. Touch-held sides shift only on even idleTimer
               // frames, at half speed.
               if (lastKeyCode == 16 || lastKeyCode == 4) {
                  Menu.shift(-1);
               } else if (touchHeldLeft()) {
                  if (idleTimer % 2 == 0) {
                     Menu.shift(-1);
                  }
               } else if (lastKeyCode == 18 || lastKeyCode == 6) {
                  Menu.shift(1);
               } else if (touchHeldRight()) {
                  if (idleTimer % 2 == 0) {
                     Menu.shift(1);
                  }
               } else if ((keyFlags & 0x10000) != 0 || (keyFlags & 0x10) != 0) {
                  if (dragY > 6) {
                     Menu.shift(-4);
                  }
               } else if ((keyFlags & 0x40000) != 0 || (keyFlags & 0x40) != 0) {
                  if (dragY > 6) {
                     Menu.shift(4);
                  }
               } else if (lastKeyCode == 17 || lastKeyCode == 0 || lastKeyCode == 2 || tapBottomLeft()) {
                  if (animating) {
                     gameLogic.rotate(1);
                  } else {
                     gameLogic.rotate(0);
                  }

                  showHelp = true;
               } else if (lastKeyCode == 20 || lastKeyCode == 11 || lastKeyCode == 5 || tapBottomRight()) {
                  if (animating) {
                     gameLogic.rotate(0);
                  } else {
                     gameLogic.rotate(1);
                  }

                  showHelp = true;
               } else if ((keyFlags & 0x80000) != 0 || (keyFlags & 0x100) != 0) {
                  if (lastKeyCode == 19 || lastKeyCode == 8) {
                     Menu.softDrop = true;
                  }

                  gameLogic.drop(2);
               } else if (touchHeldDown()) {
                  if (idleTimer % 2 == 0) {
                     Menu.softDrop = true;
                     gameLogic.drop(1);
                  }
               } else if (lastKeyCode == 22) {
                  animFrames[1] = 11;
                  GameSettings.stopMusic();
                  hideTime = System.currentTimeMillis();
                  state = 8;
               }
            } else if (loopIndex == 3) {
               Menu.pause();
               input.restart();
            } else if (loopIndex == 4) {
               GameSettings.stopMusic();
               state = 9;
            }

            lastKeyCode = -999;
         } else if (lastState == 8) {
            // Pause menu over the captured frame, or over black when plainBackground is set. It
            // lowers stateTicks each frame.
            stateTicks--;
            if (Settings.plainBackground) {
               buffer.setColor(0);
               buffer.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            } else {
               buffer.drawImageAt(backgroundImage2, 0, 0);
            }

            drawOptionPanel(buffer, caption, messageOptions, messageSelected, 2);
            if (lastKeyCode == 17 || lastKeyCode == 2 || tapLeftButton(0)) {
               if (messageSelected > 0) {
                  messageSelected--;
               } else {
                  messageSelected = messageOptions.length - 1;
               }
            } else if (lastKeyCode == 19 || lastKeyCode == 8 || tapSpanButton(BaseScreen.screenHeight - 100)) {
               if (messageSelected < messageOptions.length - 1) {
                  messageSelected++;
               } else {
                  messageSelected = 0;
               }
            } else if (lastKeyCode == 16
               || lastKeyCode == 18
               || lastKeyCode == 4
               || lastKeyCode == 6
               || tapBottomLeft()
               || tapBottomRight()) {
               // Left or right toggles only entry 3 and keeps the settings label in sync.
               switch (messageSelected) {
                  case 3:
                     if (keysEnabled) {
                        keysEnabled = false;
                        messageOptions[3] = new StringBuffer().append("} ").append(Strings.get(132)).append(" ~").toString();
                        optionLabels2[0] = Strings.get(132);
                        break;
                     }

                     keysEnabled = true;
                     messageOptions[3] = new StringBuffer().append("} ").append(Strings.get(131)).append(" ~").toString();
                     optionLabels2[0] = Strings.get(131);
                     break;
                  default:
                     break;
               }
            } else if (lastKeyCode == 20 || lastKeyCode == 21 || lastKeyCode == 5) {
               // Confirm: 0 resumes through 11 and adds the pause length. 1 restarts from level 0
               // by requesting 7 again, so its setup reruns. 2 opens sound options and 4 the info
               // screen, both returning here. 5 asks whether to abandon the game.
               switch (messageSelected) {
                  case 0:
                     state = 11;
                     hideTime = System.currentTimeMillis() - hideTime;
                     input.addPauseTime(hideTime);
                     setSoftKeys("", "");
                     break;
                  case 1:
                     Menu.restarted = 1;
                     Menu.level = 0;
                     state = 7;
                     break;
                  case 2:
                     pendingStart = true;
                     state = 125;
                     break;
                  case 3:
                     if (keysEnabled) {
                        keysEnabled = false;
                        messageOptions[3] = new StringBuffer().append("} ").append(Strings.get(132)).append(" ~").toString();
                        optionLabels2[0] = Strings.get(132);
                        break;
                     }

                     keysEnabled = true;
                     messageOptions[3] = new StringBuffer().append("} ").append(Strings.get(131)).append(" ~").toString();
                     optionLabels2[0] = Strings.get(131);
                     break;
                  case 4:
                     state = 106;
                     setSoftKeys("", Strings.get(89));
                     pendingBack = true;
                     break;
                  case 5:
                     state = 126;
                     break;
                  default:
                     break;
               }
            } else if (lastKeyCode == 22) {
               state = 11;
               hideTime = System.currentTimeMillis() - hideTime;
               input.addPauseTime(hideTime);
               setSoftKeys("", "");
            }

            lastKeyCode = -999;
         } else if (lastState == 9) {
            if (Settings.plainBackground) {
               buffer.setColor(0);
               buffer.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            } else {
               buffer.drawImageAt(backgroundImage2, 0, 0);
            }

            if (fullVersion) {
               drawMessageScreen(Strings.get(76));
            } else if (Menu.mode == 0) {
               drawMessageScreen(Strings.get(24));
            } else if (Menu.mode == 10) {
               drawMessageScreen(Strings.get(54));
            } else if (Menu.mode == 11) {
               drawMessageScreen(Strings.get(55));
            } else if (Menu.mode == 3) {
               drawMessageScreen(Strings.get(27));
               // Modes 3 and 100 show score and level, so those values are copied into Menu.result
               // for the lines below.
               Menu.result = Menu.score;
            } else if (Menu.mode == 100) {
               drawMessageScreen(Strings.get(28));
               Menu.result = Menu.level;
            }

            // Vertical layout: the text block starts a quarter of the screen height down, below
            // two header heights and one and a half lines.
            int headerHeight = 2 * headerImage.getHeight() + titleFont.lineHeight() + titleFont.lineHeight() / 2;
            int top = BaseScreen.screenHeight - (BaseScreen.screenHeight >> 1) >> 1;
            if (fullVersion) {
               board.drawWrapped(
                  buffer.getGraphics(),
                  Strings.get(75),
                  BaseScreen.screenWidth >> 1,
                  BaseScreen.screenHeight / 4 + (headerImage.getHeight() + 2 * titleFont.lineHeight() << 1),
                  BaseScreen.screenWidth - (BaseScreen.padding << 1),
                  3
               );
            } else if (resultText != null) {
               // A mode-100 result of 10 gets an extra line above the usual new-record and place
               // lines.
               if (Menu.mode == 100 && Menu.result == 10) {
                  board.drawText(buffer.getGraphics(), Strings.get(67), BaseScreen.screenWidth >> 1, top + headerHeight, 3);
                  board.drawText(
                     buffer.getGraphics(), Strings.get(25), BaseScreen.screenWidth >> 1, top + headerHeight + titleFont.lineHeight() + titleFont.lineHeight() / 2, 3
                  );
                  board.drawText(
                     buffer.getGraphics(),
                     new StringBuffer().append(Strings.get(56)).append(" ").append(resultText).toString(),
                     BaseScreen.screenWidth >> 1,
                     top + headerHeight + 2 * titleFont.lineHeight() + titleFont.lineHeight() / 2,
                     3
                  );
               } else {
                  board.drawText(
                     buffer.getGraphics(), Strings.get(25), BaseScreen.screenWidth >> 1, top + headerHeight + titleFont.lineHeight() + titleFont.lineHeight() / 2, 3
                  );
                  board.drawText(
                     buffer.getGraphics(),
                     new StringBuffer().append(Strings.get(56)).append(" ").append(resultText).toString(),
                     BaseScreen.screenWidth >> 1,
                     top + headerHeight + 2 * titleFont.lineHeight() + titleFont.lineHeight() / 2,
                     3
                  );
               }
            } else {
               board.drawText(
                  buffer.getGraphics(), Strings.get(57), BaseScreen.screenWidth >> 1, top + headerHeight + 2 * titleFont.lineHeight() + titleFont.lineHeight() / 2, 3
               );
            }

            // The result value is drawn only when the game did not end through fullVersion.
            if (!fullVersion) {
               board.drawText(
                  buffer.getGraphics(), Strings.get(154), BaseScreen.screenWidth >> 1, top + headerHeight + 3 * titleFont.lineHeight() + titleFont.lineHeight() / 2, 3
               );
               Menu.drawText(
                  new StringBuffer().append("").append(Menu.result).toString(),
                  BaseScreen.screenWidth >> 1,
                  top + headerHeight + 4 * titleFont.lineHeight() + titleFont.lineHeight() / 2
               );
            }

            // Confirm keys are ignored for the first frames after the screen appears. Then the
            // counter drops to -10, and fullVersion leads to the about screen, otherwise to the
            // main menu.
            if (stateTicks > 3 && (lastKeyCode == 20 || lastKeyCode == 11 || lastKeyCode == 5 || lastKeyCode == 21)) {
               animFrames[1] = 11;
               stateTicks = -10;
               if (fullVersion) {
                  state = 107;
                  if (Strings.url(0) != null && Strings.midlet.check(true)) {
                     setSoftKeys(Strings.get(74), Strings.get(85));
                  } else {
                     setSoftKeys("", Strings.get(85));
                  }
               } else {
                  state = 1;
               }

               if (!Settings.touchMode) {
                  input.vibrate(1);
               }
            }

            lastKeyCode = -999;
         }

         // The overlay is drawn on every screen except splash, loading and play. When check(false)
         // fails or fullVersion is set, the exit splash is also excluded.
         if (Strings.midlet.check(false) && !fullVersion) {
            if (Strings.midlet.check(false)
               && lastState != 7
               && lastState != 118
               && lastState != 119
               && lastState != 120
               && lastState != 121) {
               drawOverlay(buffer.getGraphics(), titleFont);
            }
         } else if (lastState != 7
            && lastState != 118
            && lastState != 119
            && lastState != 120
            && lastState != 121
            && lastState != 114) {
            drawOverlay(buffer.getGraphics(), titleFont);
         }

         buffer.flush();
         // stateTicks advances unless a game exists and is paused. Every 30 ticks the strings are
         // refreshed.
         if (gameLogic == null || gameLogic != null && !gameLogic.paused) {
            if (++stateTicks > 99999) {
               stateTicks = 100;
            }

            if (stateTicks % 30 == 0) {
               Strings.refresh();
            }
         }

         // menus run at 100 ms per frame, the game itself at 30 ms
         if (lastState != 7) {
            // Remaining frame time: the previous post-sleep stamp plus the frame length, minus
            // now. If the last sleep ended at 1000 and it is now 1040, a menu frame sleeps 60 ms.
            // The result never exceeds the frame length.
            frameBudget = frameBudget + 100L - System.currentTimeMillis();
            if (frameBudget > 100L) {
               frameBudget = 100L;
            }
         } else {
            frameBudget = frameBudget + 30L - System.currentTimeMillis();
            if (frameBudget > 30L) {
               frameBudget = 30L;
            }
         }

         BaseScreen.sleep(frameBudget);
         // The stamp taken just after waking becomes the base for the next frame's budget.
         frameBudget = System.currentTimeMillis();
         // If more than idleDelay passed between two frames while in the foreground, hideNotify is
         // called as if the app had been hidden.
         if (Settings.idleCheck && !Settings.inBackground) {
            if (lastFrameTime != 0L && System.currentTimeMillis() - lastFrameTime > Settings.idleDelay) {
               hideNotify();
            }

            lastFrameTime = System.currentTimeMillis();
         }
      }

      // A cleared alive flag ends the application instead of rescheduling.
      if (!alive) {
         Strings.midlet.exit();
         return;
      }

      // Serial mode runs one frame per call, so the display is asked to call run again.
      if (Settings.serialMode) {
         Display.getDisplay(Strings.midlet).callSerially(this);
      }
   }
}
