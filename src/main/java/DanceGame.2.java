/*
 * Runs the whole game on one thread. run() reads the application properties and adjusts the menu
 * layout, then runs one frame per loop pass until running becomes false, and finally tells the
 * MIDlet to quit. Each pass first checks mode: a value of zero or more runs that state's one-time
 * entry work, is copied into lastState, and mode returns to -1, so entry work runs once per
 * change. The branch for lastState then draws into the shared buffer, reads the latched key and
 * may write mode to request the next state. An overlay may follow, then the buffer is flushed,
 * stateTicks advances and the thread sleeps to pace frames.
 */
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final class DanceGame extends BaseCanvas implements Runnable
{

    /**
     * Requested next state. Any value of zero or more makes the next frame run that state's entry
     * work; the value then moves to lastState and this field drops back to -1. Writing it twice in
     * one frame keeps only the last value. run() overwrites this initial 1 with 118 before the
     * first frame.
     */
    public static int      mode                = 1;
    /**
     * State whose branch draws and handles input every frame. It only changes in the entry step,
     * one frame after mode is written, so a branch that requests a change still finishes the
     * current frame.
     */
    private static int     lastState;
    /**
     * Frame counter. It is reset to 0 when play starts and advanced after each flush unless the
     * session is busy. It wraps from 99999 back to 100, and some transitions set it negative; the
     * result screen waits until it is above 3 before accepting confirm keys.
     */
    private static int     stateTicks;
    /**
     * Off-screen surface that every state draws into. Only the 118 entry creates it, so the loop
     * has to begin in state 118; flush() pushes it to the display once per frame.
     */
    private static GameGraphics     buffer;
    /**
     * Current session, built in loading step 2 from the buffer and the feedback handler and
     * dropped by the 114 entry. While it reports busy, stateTicks does not advance.
     */
    private static GameSession      game;

    /**
     * Holds the time a pause began. Just before resuming it is overwritten with the pause length
     * (now minus start), and that length is what FeedbackHandler.resume receives.
     */
    private static long    pauseStartTime;
    /**
     * When this is set while lastState is 7, the next frame requests pause state 8 and clears it;
     * every state entry also clears it.
     */
    private static boolean actionPending;
    /**
     * Image drawn centred on black in state 118 and in the exit state 114. Loading step 1 releases
     * it, so the 114 entry has to load it again before the exit screen can show it.
     */
    private static Image   c2mLogo;
    /**
     * Holds the image loaded from qlogo and shown in state 119; loading step 1 releases it.
     */
    private static Image   arrowUp;
    /**
     * Holds the image loaded from deflogo and shown in state 120; loading step 1 releases it.
     */
    private static Image   arrowDown;
    /**
     * Holds the image loaded from logo and drawn behind the loading indicator in state 121;
     * released in loading step 18 when loading ends.
     */
    private static Image   checkMark;
    /**
     * Loaded from the loading resource in the 121 entry. Its width places the progress indicator
     * against the right edge, and its height is kept in loadingHeight.
     */
    public static Image   iconSheet;

    /**
     * Screen snapshot taken when entering pause or the result screen. Those states blit it every
     * frame as their background unless Settings.plainBackground asks for plain black.
     */
    private static Image   bgImage;
    private static Image   menuGrid;
    /**
     * Sheet loaded in loading step 5 and treated as 19 columns by 2 rows to derive blockWidth and
     * blockHeight.
     */
    private static Image   arrowImage;
    private static Image   glowImage;
    /**
     * Strip of 12 frames in one row: arrowW is a twelfth of its width and arrowH its full height.
     */
    private static Image   arrowTiles;
    /**
     * Its height sets the top offset of the scroll bars and is taken out of the visible text
     * height in the about and summary screens.
     */
    private static Image   headerImage;
    /**
     * Nine tenths of its width is subtracted from the text width used to wrap the about and
     * summary texts.
     */
    private static Image   arrowImage2;
    private static Image   iconStar;
    private static Image   touchLeft;
    private static Image   touchRight;
    private static Image   iconCoin;
    private static Image   touchDown;
    /**
     * Strip of square frames from loading step 7. Its height becomes GameSession.avatarSize, and
     * width divided by height gives avatarCols.
     */
    public static Image   avatars;
    /**
     * Number of square avatar frames; for example, a 320 by 32 strip gives 10.
     */
    private static int     avatarCols;

    /**
     * Entries are read as 0 or 1 unlock flags for slots 0 to 11 in the slot grid state 113.
     * Results write 1 into entry 8 for a classic score of at least 50000 and into entry 10 for a
     * 300-second run with at least 200 steps.
     */
    public static int[] highScores;
    /**
     * Length of selectionOrder, itemLocked and rowValues when loading step 4 allocates them.
     */
    private static int     maxRows             = 10;
    private static TextRenderer     blackFont;
    /**
     * Created once in loading step 8 together with blackFont. Its line height drives most vertical
     * spacing on the menu and result screens and the width of barWidth.
     */
    public static TextRenderer     font;

    /**
     * Current horizontal origin of the menu. Every icon and badge is drawn at menuX plus its own
     * offset, and drawTiledBackground receives it too.
     */
    private static int     menuX               = 45;
    private static int     menuY               = 52;
    /**
     * Where the menu is sliding to. Navigation only moves the target by a step; each main-menu
     * frame closes half of the remaining distance, so the pair are equal whenever the menu is at
     * rest.
     */
    private static int     menuTargetX         = menuX;
    private static int     menuTargetY         = menuY;
    /**
     * Set to 3 on every menu move. The main-menu frame draws the label box shrunk by this many
     * steps and counts it down to 0, one step per frame.
     */
    private static int     menuSlideTicks      = 0;

    /**
     * Counts play frames that reached input handling. Swipes act only when it is even, which
     * halves their repeat rate.
     */
    private static int     frameCount          = 0;

    private Image[]        bannerImages;
    private static int     blockWidth;
    private static int     blockHeight;
    private static int     arrowW;
    private static int     arrowH;
    /**
     * Amount menuTargetY moves down when the submenu or grid opens and back up when it closes;
     * used only when Settings.slideVertical is set.
     */
    private static int     rowHeight           = 121;
    private static int     loadingHeight;

    /**
     * Slide distance for one main-menu step. It equals the gap between neighbouring menuOffsetX
     * entries (121 − 52 = 69), so the focused icon returns to the same screen x after each move.
     */
    private static int     colSpacing          = 69;

    /**
     * True while the main row has focus. Opening the submenu or the grid clears it and sets
     * subMenuOpen or gridOpen, so exactly one of the three drives input.
     */
    private static boolean menuActive          = true;
    private static int     menuIndex           = 0;
    private static int     menuItemCount       = 7;
    /**
     * Parallel arrays indexed by menuIndex. When no link can be opened, the item at menuItemCount
     * − 2 is skipped and the last item is drawn at that item's x.
     */
    private static int[]   menuIconIds         = { 9, 12, 18, 11, 13, 15, 8 };
    private static int[]   menuOffsetX         = { 52, 121, 190, 259, 328, 397, 466 };
    private static int[]   menuOffsetY         = { 121, 121, 121, 121, 121, 121, 121 };
    /**
     * Label drawn under the focused main item. In demo mode index 5 shows demoLabel instead.
     */
    private static String[] menuLabels         = { StringTable.get(78), StringTable.get(80), StringTable.get(81),
            StringTable.get(82), StringTable.get(83), StringTable.get(84), StringTable.get(85) };
    private static String[] demoLabel          = new String[] { StringTable.get(39) };
    /**
     * Wrapped text drawn under the label, indexed like menuLabels.
     */
    private static String[] menuDetails;
    /**
     * Slide step for opening the submenu and moving inside it; opening adds it once to
     * menuTargetX.
     */
    private static int     colStep;
    private static boolean subMenuOpen;
    /**
     * Focused submenu entry. It is set to -1 on closing, so the badges under the collapsed item
     * are taken from row 0 of levelPatterns.
     */
    private static int     subIndex;
    private static int     subCount;
    private static int[]   subIconIds;
    private static int[]   subOffsetX;
    private static int[]   subOffsetY;
    private static String[] subLabels;
    private static String[] subDetails;

    public static String[] helpTexts;

    private static int     subTileCount;
    /**
     * Rows of badge ids drawn at subTileX and subTileY. The row used is subIndex + 1, so row 0
     * serves the closed submenu.
     */
    private static int[][] levelPatterns;
    private static int[]   subTileX;
    private static int[]   subTileY;
    private static boolean skipIntro;

    private static int[]   cellBonus;
    private static int[]   cellCost;

    /**
     * Slide distance for one step inside the grid row.
     */
    private static int     gridStepX;
    private static boolean gridOpen;
    private static int     gridIndex;
    private static int     gridCount;
    private static int[]   gridIconIds;
    private static int[]   gridOffsetX;
    private static int[]   gridOffsetY;
    private static String[] gridLabels;
    private static String[] gridDetails;

    private static int     gridTileCount;
    /**
     * Badge ids for the grid row, chosen by gridIndex + 1 the same way levelPatterns is chosen for
     * the submenu.
     */
    private static int[][] gridTileMap;
    private static int[]   gridTileX;
    private static int[]   gridTileY;

    /**
     * Title of the pause dialog drawn in state 8.
     */
    private static String  notice;
    /**
     * Rows of the pause dialog. Entry 3 is rewritten with the current sfx label whenever sfx is
     * toggled in pause or in the options screen, so the two screens show the same setting.
     */
    private static String[] optionLines;
    private static int     optionIndex;

    private static String  titleText;
    /**
     * Body of the about screen 105, drawn below the app name and version. bodyScroll holds its
     * offset, bodyVelocity its momentum, and bodyMaxVelocity caps the momentum.
     */
    private static String  bodyText;
    private static int     bodyScroll;
    private static int     bodyVelocity;
    private static int     bodyMaxVelocity;
    private static String  scoreText;
    /**
     * Text scrolled in summary screen 106. run() picks one of three versions depending on whether
     * a link can be opened and whether demo mode is on.
     */
    private static String  summaryText;
    private static int     summaryScroll;
    private static int     summaryVelocity;
    private static int     summaryMaxVelocity;

    /**
     * Width of the scroll bar drawn at the right edge of the about and summary screens.
     */
    private static int     itemWidth;
    /**
     * Choices in state 110. Index 0 to 3 selects a run of 60, 180, 300 or 600, with the matching
     * best stored count as the target.
     */
    private static String[] headerLines;
    private static int     headerIndex;
    /**
     * Choices in state 122: index 0 starts gameType 10 and index 1 starts gameType 11. Moving does
     * not wrap at either end.
     */
    private static String[] colorItems;
    private static int     colorIndex;
    /**
     * Cycles through 0 to 7 in state 123, wrapping in both directions.
     */
    private static int     paletteIndex;

    private static String  questionText;
    /**
     * Rows of options screen 104. Entries 0 and 1 are rewritten with the current sfx and hints
     * labels when those settings are toggled.
     */
    private static String[] choiceLabels;
    private static int     choiceIndex;

    /**
     * Rows of sound menu 125 for full audio. slotNamesAlt is shown when Settings.limitedAudio is
     * set and slotNamesAltTwo when Settings.singleAudio is set; slotIndex indexes whichever list
     * is shown.
     */
    private static String[] slotNames;
    private static String[] slotNamesAlt;
    private static String[] slotNamesAltTwo;
    private static int     slotIndex;

    /**
     * Entries browsed in state 111; up and down wrap.
     */
    private static String[] albumNames;
    /**
     * 0/1 flags set to 1 as results and play-time milestones are reached. This class writes
     * indices 0, 1, 4, 5, 6 and 7.
     */
    public static int[]   achievementFlags;
    private static int     albumIndex;

    /**
     * Focused slot in grid 0 to 11. Slots 0–3 and 4–7 are always reachable by keys; slots 8–11
     * only when their highScores flag is 1.
     */
    public static int     level;
    /**
     * Per-position indexes into itemNames, edited in state 112. The first three names joined
     * together form the name stored with every new record.
     */
    private static int[]   itemIndexes;
    /**
     * Position of itemIndexes that the name editor changes; clamped to the array ends without
     * wrapping.
     */
    private static int     nameCursor;

    private static String[] itemNames;
    /**
     * Filled with 1 to maxRows in loading step 4.
     */
    private static int[]   selectionOrder;
    /**
     * Marks rows already picked in state 115, so each row can be added only once.
     */
    private static boolean[] itemLocked;
    /**
     * Picked rows as 1-based numbers in the order they were picked, packed at the front.
     * rowValues[0] is the level loaded when gameType 10 or 11 starts.
     */
    public static int[]   rowValues;
    /**
     * Number of packed entries in rowValues.
     */
    public static int     selectedCount;

    /**
     * Highlighted row in state 115, kept between 0 and unlockedCount − 1 with wrapping.
     */
    private static int     cursorRow;
    /**
     * Position of the cursor inside a two-row window, 0 or 1. The list scrolls only when the
     * cursor tries to leave the window.
     */
    private static int     scrollSub;
    private static int     rowHeight2;
    /**
     * Vertical list offset; in normal use it is zero or a negative multiple of rowHeight2.
     */
    private static int     scrollOffset2;

    /**
     * Entries equal to 1 are counted on entering state 115 to give unlockedCount, the number of
     * rows the cursor can reach.
     */
    public static int[] levelUnlocked;
    private static int     unlockedCount;

    /**
     * Time the exit state 114 was requested; the exit screen ends the loop 3000 ms later.
     */
    private static long    pauseStart;
    /**
     * Rank text chosen when a result enters a record table, or null when it ranks nowhere; the
     * result screen picks its layout from it.
     */
    private static String  resultNote;
    /**
     * Top five records for gameType 0, highest first, with each name at the same index as its
     * score.
     */
    private static String[] classicNames;
    private static int[]   classicScores;
    /**
     * Top five records for gameType 10 (scoreSet1 with nameSet1); gameType 11 uses modeScores with
     * nameSet2.
     */
    private static String[] nameSet1;
    private static int[]   scoreSet1;
    private static String[] nameSet2;
    private static int[]   modeScores;
    /**
     * Step-count records for gameType 3. The endless pair holds 60-runs, bestScores with
     * modeLabels holds 180, clearCounts with bestNames holds 300, and lineCounts with clearNames
     * holds 600; names and counts pair by index even where the field names differ.
     */
    private static String[] endlessNames;
    private static int[]   endlessScores;
    private static String[] modeLabels;
    private static int[]   bestScores;
    private static String[] bestNames;
    private static int[]   clearCounts;
    private static String[] clearNames;
    private static int[]   lineCounts;
    /**
     * Records for gameType 100, ranked by the challengeLevel reached.
     */
    private static String[] bonusNames;
    private static int[]   bonusScores;

    /**
     * Read when leaving the slot grid and the name editor to choose between the options screen,
     * the main menu and the sound menu.
     */
    private static boolean pendingExit;
    /**
     * Time taken in loading step 3. currentTick is compared with it to measure the gap since the
     * stored time.
     */
    private static long    lastCheck;
    private static long    currentTick;
    private static long    playTime;
    /**
     * Accumulated time in ms. It is reset when more than a day has passed since currentTick,
     * otherwise it grows by the gap, and the exit path adds playTime to it.
     */
    private static long    elapsedTotal;
    static boolean sfxOn;
    /**
     * Swaps which argument the two toss keys pass to GameSession.toss during play.
     */
    private static boolean hintsOn;

    /**
     * Start time of the current splash; each splash lasts 2500 ms measured from it.
     */
    private static long    stateStart;
    /**
     * Four font line heights, set in the last loading step.
     */
    private static int     barWidth;
    private static FeedbackHandler feedbackHandler;
    /**
     * Entry 1 is set to 11 whenever play is paused or the result screen is left. All entries are
     * set to -1 while a finished game of type 0, 10 or 11 is being polled.
     */
    private static int[]   progressFlags;
    /**
     * Ensures saveRecords runs at most once while the exit screen keeps redrawing.
     */
    private boolean        exitDone            = false;
    /**
     * When true, the main menu draws the start screen over itself and only a confirm key clears
     * the flag. While it is set, the sound menu goes to the name editor.
     */
    private static boolean loggedIn;
    /**
     * Set by any toss during play and cleared after a classic result is recorded. Achievement 7
     * therefore needs a classic score of 20000 or more with no toss since the last classic result.
     */
    private boolean        skipNextTick        = false;
    /**
     * Written by the sound menu together with musicEnabled. Play checks for interrupted sound only
     * while this is true.
     */
    public static boolean    sfxEnabled;
    public static boolean   musicEnabled;
    /**
     * Return-routing flags. pendingMenu sends the sound menu, slot grid and name editor back to
     * options screen 104; pendingHome sends the sound menu back to pause 8; pendingSummary sends
     * the summary back to pause 8. Each is cleared when used.
     */
    private boolean        pendingMenu         = false;
    private boolean        pendingHome         = false;
    private boolean        pendingSummary      = false;
    private static String  appVersion;
    private static String  appName;
    private static String  demoCode;
    static boolean     demoMode;
    static boolean     purchased;
    /**
     * Cached count of wrapped lines of bodyText. -1 means not yet measured, so wrapping is
     * measured only on the first about frame.
     */
    private int            listTopA            = -1;
    /**
     * Same cache for summaryText, used by the summary screen.
     */
    private int            listTopB            = -1;
    /**
     * Time at the end of the previous frame. 0 means unset, so the first frame can never count as
     * a suspension.
     */
    private long           lastFrameCheck;
    /**
     * Together with Settings.centerMenuDeferred, lets the loop apply the deferred menu shift.
     */
    public static boolean  paused;
    /**
     * Base y for result texts: the rank line is drawn here and the score three line heights below.
     */
    private static int     contentHeight;
    private static int     rowStart;
    /**
     * Reset to 0 on every menu move and whenever play starts.
     */
    private static int     animFrame;
    /**
     * Frame of the loading indicator, cycling from 0 to 7.
     */
    private int            loadStep            = 0;
    /**
     * Selects which resource the loading state loads this frame. It grows by one every loading
     * frame, and numbers without a case do nothing.
     */
    private int            loadSubStep         = 0;

    /**
     * Owns the game thread. It returns only after some branch sets running to false, and the
     * MIDlet is then told to quit.
     */
    public final void run()
    {
        // Version and upper-cased name are shown at the top of the about text.
        DanceGame.appVersion = StringTable.midlet.appProperty("MIDlet-Version");
        DanceGame.appName = StringTable.midlet.appProperty("MIDlet-Name").toUpperCase();
        DanceGame.demoCode = StringTable.midlet.appProperty("C2M-Demo");
        // demoMode is cleared only when the property is present and the hash of its trimmed text
        // equals the fixed constant. Any other value leaves demoMode as it was.
        if (DanceGame.demoCode != null && demoCode.trim().hashCode() == 2080763149)
        {
            DanceGame.demoMode = false;
        }
        System.out.println("demo " + demoMode);
        // Three summary texts. Without a link or a connection, the plain text is used; in demo
        // mode a section built from strings 39 and 138 is added; otherwise a section from strings
        // 84 and 136.
        if (StringTable.url(0) == null || !StringTable.midlet.canConnect(true))
        {
            summaryText = StringTable.get(135) + StringTable.get(137);
        } else if (DanceGame.demoMode)
        {
            summaryText = StringTable.get(135) + "\n" + "--- "
                    + StringTable.get(39) + StringTable.get(138)
                    + StringTable.get(137);
        } else
        {
            summaryText = StringTable.get(135) + "\n" + "--- "
                    + StringTable.get(84) + StringTable.get(136)
                    + StringTable.get(137);
        }

        // Shifts the menu for screens other than 240 by 320 when centring is wanted neither now
        // nor later. For 176 by 208, x moves by (240 − 176) >> 1 = 32, giving 13, and y moves by
        // 112 − (112 >> 2) = 84, giving -32. The targets are copied so no slide starts.
        if (!Settings.centerMenu && !Settings.centerMenuDeferred)
        {
            menuX = menuX - (240 - BaseCanvas.screenWidth >> 1);
            menuY -= 320 - BaseCanvas.screenHeight - (320 - BaseCanvas.screenHeight >> 2);
            menuTargetX = menuX;
            menuTargetY = menuY;
        }
        // Optional layout pass for scaled screens. It runs before the first frame, so every state
        // sees the final positions.
        if (Settings.rescale)
        {
            rescaleLayout();
        }

        // now holds the time after the previous frame's sleep and drives pacing. Starting at 0
        // makes the first computed wait huge, and the cap cuts it to one period.
        long now = 0L;
        boolean running = true;
        // Ensures the in-loop shift below is applied at most once; it is never reset.
        int adjusted = 0;

        // The loop begins in the first splash state, whose entry creates the buffer every other
        // state draws into.
        mode = 118;
        stateStart = System.currentTimeMillis();
        lastFrameCheck = 0L;
        while (running)
        {
            System.currentTimeMillis();

            // Same shift as before the loop, applied on the first frame where centerMenu is set,
            // or where centerMenuDeferred is set and paused is true.
            if (adjusted == 0 && (Settings.centerMenu || Settings.centerMenuDeferred && paused))
            {
                menuX = menuX - (240 - BaseCanvas.screenWidth >> 1);
                menuY -= 320 - BaseCanvas.screenHeight - (320 - BaseCanvas.screenHeight >> 2);
                menuTargetX = menuX;
                menuTargetY = menuY;
                adjusted = 1;
            }

            // one-time setup when entering a new state
            if (DanceGame.mode >= 0)
            {
                // Entry 118: build the buffer with origin 0,0 and load the first splash image.
                if (DanceGame.mode == 118)
                {
                    DanceGame.buffer = createBuffer();
                    DanceGame.buffer.setOrigin(0, 0);
                    System.out.println("init c2m");
                    if (DanceGame.buffer == null)
                    {
                        System.out.println("g==null");
                    }
                    c2mLogo = loadImage("c2m");
                } else if (DanceGame.mode == 119)
                {
                    // Entries 119 and 120 each load the next splash image, so only one splash
                    // image is added per frame.
                    DanceGame.arrowUp = loadImage("qlogo");
                    System.out.println("init q");
                } else if (DanceGame.mode == 120)
                {
                    DanceGame.arrowDown = loadImage("deflogo");
                    System.out.println("init def");
                } else if (DanceGame.mode == 121)
                {
                    // Entry 121: load the image shown behind loading and the indicator sheet;
                    // loadingHeight keeps the sheet's height.
                    DanceGame.checkMark = loadImage("logo");

                    DanceGame.iconSheet = loadImage("loading");
                    DanceGame.loadingHeight = DanceGame.iconSheet.getHeight();
                    System.out.println("init loading");
                } else if (DanceGame.mode == 1)
                {
                    System.out.println("Init STATE_MAINMENU");
                    // Main-menu soft keys depend on whether the start screen is showing.
                    if (!loggedIn)
                    {
                        setSoftKeys(StringTable.get(90), StringTable.get(85));
                    } else
                    {
                        setSoftKeys(StringTable.get(87), "");
                    }
                } else if (DanceGame.mode == 115)
                {
                    // Entry 115 clears every pick, so each visit to the row picker starts empty,
                    // then counts unlocked rows to bound the cursor. Both arrays must already
                    // exist from loading step 4.
                    for (int i = 0; i < DanceGame.itemLocked.length; i++)
                    {
                        DanceGame.itemLocked[i] = false;
                        DanceGame.rowValues[i] = 0;
                    }
                    DanceGame.selectedCount = 0;
                    unlockedCount = 0;
                    for (int ia = 0; ia < DanceGame.levelUnlocked.length; ia++)
                    {
                        if (DanceGame.levelUnlocked[ia] == 1)
                        {
                            unlockedCount++;
                        }
                    }
                    // List drawing starts one margin down from the top.
                    DanceGame.rowStart = BaseCanvas.margin;
                } else if (DanceGame.mode == 7)
                {
                    // Entry 7 starts play: blank soft keys and garbage collection, then a level
                    // chosen by gameType. Types 0 and 3 load level 1, 10 and 11 load the first
                    // picked row, and 100 loads the current challenge entry; any other type loads
                    // nothing before start(). Restarts also come through here, so a restart
                    // reloads the level.
                    setSoftKeys("", "");
                    StringTable.collectGarbage();
                    if (GameSession.gameType == 0)
                    {
                        DanceGame.game.loadLevel(1);
                    } else if (GameSession.gameType == 10)
                    {
                        DanceGame.game.loadLevel(DanceGame.rowValues[0]);
                    } else if (GameSession.gameType == 11)
                    {
                        DanceGame.game.loadLevel(DanceGame.rowValues[0]);
                    } else if (GameSession.gameType == 3)
                    {
                        DanceGame.game.loadLevel(1);
                    } else if (GameSession.gameType == 100)
                    {
                        DanceGame.game.loadLevel(GameSession.challengeLevels[GameSession.challengeLevel]);
                    }
                    System.out.println("Done readSingle");
                    DanceGame.game.start();
                    System.out.println("Done box.init()");

                    // Restart the frame counter so play begins at tick 0.
                    DanceGame.stateTicks = 0;
                } else if (DanceGame.mode == 8)
                {
                    System.out.println("Init 8");
                    // Entry 8 (pause): capture the current game screen as a frozen background and
                    // set progressFlags[1].
                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                    bgImage = captureScreen();
                    DanceGame.progressFlags[1] = 11;
                } else if (DanceGame.mode == 9)
                {
                    System.out.println("Init 9");
                    // Entry 9 (result): stop feedback and capture the background, then insert the
                    // result into the record table for the current gameType and duration.
                    DanceGame.feedbackHandler.stopAll();
                    setSoftKeys(StringTable.get(87), "");
                    bgImage = captureScreen();
                    if (GameSession.gameType == 0)
                    { //classic
                        // Inserts into a descending top five. The first entry the score strictly
                        // beats is its rank; entries below move down one and the old last entry is
                        // dropped. Example: {900,700,500,300,100} with 600 beats index 2, so 300
                        // moves to index 4, 500 to index 3 and 600 lands at index 2. A score equal
                        // to an entry ranks below it; a score not above entry 4 gets a null note.
                        if (GameSession.score > classicScores[0])
                        { //TOP SCORES: this score is 1st
                            // Rank notes are strings 62 to 66 for places one to five.
                            resultNote = StringTable.get(62);
                            // Shifts from the bottom up, so each entry is copied before it is
                            // overwritten.
                            for (int i = 4; i > 0; i--)
                            {
                                classicScores[i] = classicScores[i - 1];
                                classicNames[i] = classicNames[i - 1];
                            }
                            classicScores[0] = GameSession.score;
                            // The record name joins the first three names chosen in the name
                            // editor, so itemIndexes needs at least three entries.
                            classicNames[0] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > classicScores[1])
                        { //TOP SCORES: this score is 2nd
                            resultNote = StringTable.get(63);
                            for (int i = 4; i > 1; i--)
                            {
                                classicScores[i] = classicScores[i - 1];
                                classicNames[i] = classicNames[i - 1];
                            }
                            classicScores[1] = GameSession.score;
                            classicNames[1] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > classicScores[2])
                        { //TOP SCORES: this score is 3rd
                            resultNote = StringTable.get(64);
                            for (int i = 4; i > 2; i--)
                            {
                                classicScores[i] = classicScores[i - 1];
                                classicNames[i] = classicNames[i - 1];
                            }
                            classicScores[2] = GameSession.score;
                            classicNames[2] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > classicScores[3])
                        { //TOP SCORES: this score is 4th
                            resultNote = StringTable.get(65);
                            // With i running from 4 down to just above 3, the body runs exactly
                            // once and moves entry 3 into entry 4.
                            for (int i = 4; i > 3; i--)
                            {
                                classicScores[4] = classicScores[3];
                                classicNames[4] = classicNames[3];
                            }
                            classicScores[3] = GameSession.score;
                            classicNames[3] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > classicScores[4])
                        { //TOP SCORES: this score is 5th
                            // Fifth place only overwrites the last entry; nothing below it has to
                            // move.
                            resultNote = StringTable.get(66);
                            classicScores[4] = GameSession.score;
                            classicNames[4] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else
                        {
                            resultNote = null;
                        }
                        // Classic milestones: 50000 or more opens grid slot 8 and sets achievement
                        // 0; 100000 or more also sets achievement 1.
                        if (GameSession.score >= 50000)
                        {
                            highScores[8] = 1;
                            achievementFlags[0] = 1;
                        }
                        if (GameSession.score >= 100000)
                        {
                            achievementFlags[1] = 1;
                        }
                        // Any toss during play sets skipNextTick, so this needs 20000 or more with
                        // no toss since the last classic result.
                        if (GameSession.score >= 20000 && !skipNextTick)
                        {
                            achievementFlags[7] = 1;
                        }
                        // Cleared here so the next classic run is judged only on its own tosses.
                        skipNextTick = false;
                    } else if (GameSession.gameType == 10)
                    {
                        // gameType 10 uses the same insertion into scoreSet1 and nameSet1, with no
                        // achievements.
                        if (GameSession.score > scoreSet1[0])
                        { //TOP SCORES: this score is 1st
                            resultNote = StringTable.get(62);
                            for (int i = 4; i > 0; i--)
                            {
                                scoreSet1[i] = scoreSet1[i - 1];
                                nameSet1[i] = nameSet1[i - 1];
                            }
                            scoreSet1[0] = GameSession.score;
                            nameSet1[0] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > scoreSet1[1])
                        { //TOP SCORES: this score is 2nd
                            resultNote = StringTable.get(63);
                            for (int i = 4; i > 1; i--)
                            {
                                scoreSet1[i] = scoreSet1[i - 1];
                                nameSet1[i] = nameSet1[i - 1];
                            }
                            scoreSet1[1] = GameSession.score;
                            nameSet1[1] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > scoreSet1[2])
                        { //TOP SCORES: this score is 3rd
                            resultNote = StringTable.get(64);
                            for (int i = 4; i > 2; i--)
                            {
                                scoreSet1[i] = scoreSet1[i - 1];
                                nameSet1[i] = nameSet1[i - 1];
                            }
                            scoreSet1[2] = GameSession.score;
                            nameSet1[2] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > scoreSet1[3])
                        { //TOP SCORES: this score is 4th
                            resultNote = StringTable.get(65);
                            for (int i = 4; i > 3; i--)
                            {
                                scoreSet1[4] = scoreSet1[3];
                                nameSet1[4] = nameSet1[3];
                            }
                            scoreSet1[3] = GameSession.score;
                            nameSet1[3] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > scoreSet1[4])
                        { //TOP SCORES: this score is 5th
                            resultNote = StringTable.get(66);
                            scoreSet1[4] = GameSession.score;
                            nameSet1[4] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else
                        {
                            resultNote = null;
                        }

                    } else if (GameSession.gameType == 11)
                    {
                        // gameType 11 records go to modeScores and nameSet2 in the same way.
                        if (GameSession.score > modeScores[0])
                        { //TOP SCORES: this score is 1st
                            resultNote = StringTable.get(62);
                            for (int i = 4; i > 0; i--)
                            {
                                modeScores[i] = modeScores[i - 1];
                                nameSet2[i] = nameSet2[i - 1];
                            }
                            modeScores[0] = GameSession.score;
                            nameSet2[0] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > modeScores[1])
                        { //TOP SCORES: this score is 2nd
                            resultNote = StringTable.get(63);
                            for (int i = 4; i > 1; i--)
                            {
                                modeScores[i] = modeScores[i - 1];
                                nameSet2[i] = nameSet2[i - 1];
                            }
                            modeScores[1] = GameSession.score;
                            nameSet2[1] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > modeScores[2])
                        { //TOP SCORES: this score is 3rd
                            resultNote = StringTable.get(64);
                            for (int i = 4; i > 2; i--)
                            {
                                modeScores[i] = modeScores[i - 1];
                                nameSet2[i] = nameSet2[i - 1];
                            }
                            modeScores[2] = GameSession.score;
                            nameSet2[2] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > modeScores[3])
                        { //TOP SCORES: this score is 4th
                            resultNote = StringTable.get(65);
                            for (int i = 4; i > 3; i--)
                            {
                                modeScores[4] = modeScores[3];
                                nameSet2[4] = nameSet2[3];
                            }
                            modeScores[3] = GameSession.score;
                            nameSet2[3] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.score > modeScores[4])
                        { //TOP SCORES: this score is 5th
                            resultNote = StringTable.get(66);
                            modeScores[4] = GameSession.score;
                            nameSet2[4] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else
                        {
                            resultNote = null;
                        }


                    } else if (GameSession.gameType == 3)
                    {
                        // gameType 3 ranks by steps, not score, in one of four tables chosen by
                        // duration. A duration other than 60, 180, 300 or 600 updates no table and
                        // assigns no note.
                        if (GameSession.duration == 60)
                        {
                            if (GameSession.steps > endlessScores[0])
                            { //TOP SCORES: this score is 1st
                                resultNote = StringTable.get(62);
                                for (int i = 4; i > 0; i--)
                                {
                                    endlessScores[i] = endlessScores[i - 1];
                                    endlessNames[i] = endlessNames[i - 1];
                                }
                                endlessScores[0] = GameSession.steps;
                                endlessNames[0] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > endlessScores[1])
                            { //TOP SCORES: this score is 2nd
                                resultNote = StringTable.get(63);
                                for (int i = 4; i > 1; i--)
                                {
                                    endlessScores[i] = endlessScores[i - 1];
                                    endlessNames[i] = endlessNames[i - 1];
                                }
                                endlessScores[1] = GameSession.steps;
                                endlessNames[1] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > endlessScores[2])
                            { //TOP SCORES: this score is 3rd
                                resultNote = StringTable.get(64);
                                for (int i = 4; i > 2; i--)
                                {
                                    endlessScores[i] = endlessScores[i - 1];
                                    endlessNames[i] = endlessNames[i - 1];
                                }
                                endlessScores[2] = GameSession.steps;
                                endlessNames[2] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > endlessScores[3])
                            { //TOP SCORES: this score is 4th
                                resultNote = StringTable.get(65);
                                for (int i = 4; i > 3; i--)
                                {
                                    endlessScores[4] = endlessScores[3];
                                    endlessNames[4] = endlessNames[3];
                                }
                                endlessScores[3] = GameSession.steps;
                                endlessNames[3] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > endlessScores[4])
                            { //TOP SCORES: this score is 5th
                                resultNote = StringTable.get(66);
                                endlessScores[4] = GameSession.steps;
                                endlessNames[4] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else
                            {
                                resultNote = null;
                            }

                            // A 60-run of 50 steps or more sets achievement 4.
                            if (GameSession.steps >= 50)
                            {
                                achievementFlags[4] = 1;
                            }
                        } else if (GameSession.duration == 180)
                        {
                            // 180-runs rank in bestScores, with their names kept in modeLabels.
                            if (GameSession.steps > bestScores[0])
                            { //TOP SCORES: this count is 1st
                                resultNote = StringTable.get(62);
                                for (int i = 4; i > 0; i--)
                                {
                                    bestScores[i] = bestScores[i - 1];
                                    modeLabels[i] = modeLabels[i - 1];
                                }
                                bestScores[0] = GameSession.steps;
                                modeLabels[0] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > bestScores[1])
                            { //TOP SCORES: this count is 2nd
                                resultNote = StringTable.get(63);
                                for (int i = 4; i > 1; i--)
                                {
                                    bestScores[i] = bestScores[i - 1];
                                    modeLabels[i] = modeLabels[i - 1];
                                }
                                bestScores[1] = GameSession.steps;
                                modeLabels[1] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > bestScores[2])
                            { //TOP SCORES: this count is 3rd
                                resultNote = StringTable.get(64);
                                for (int i = 4; i > 2; i--)
                                {
                                    bestScores[i] = bestScores[i - 1];
                                    modeLabels[i] = modeLabels[i - 1];
                                }
                                bestScores[2] = GameSession.steps;
                                modeLabels[2] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > bestScores[3])
                            { //TOP SCORES: this count is 4th
                                resultNote = StringTable.get(65);
                                for (int i = 4; i > 3; i--)
                                {
                                    bestScores[4] = bestScores[3];
                                    modeLabels[4] = modeLabels[3];
                                }
                                bestScores[3] = GameSession.steps;
                                modeLabels[3] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > bestScores[4])
                            { //TOP SCORES: this count is 5th
                                resultNote = StringTable.get(66);
                                bestScores[4] = GameSession.steps;
                                modeLabels[4] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else
                            {
                                resultNote = null;
                            }


                        } else if (GameSession.duration == 300)
                        {
                            // 300-runs rank in clearCounts, with their names kept in bestNames.
                            if (GameSession.steps > clearCounts[0])
                            { //TOP SCORES: this count is 1st
                                resultNote = StringTable.get(62);
                                for (int i = 4; i > 0; i--)
                                {
                                    clearCounts[i] = clearCounts[i - 1];
                                    bestNames[i] = bestNames[i - 1];
                                }
                                clearCounts[0] = GameSession.steps;
                                bestNames[0] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > clearCounts[1])
                            { //TOP SCORES: this count is 2nd
                                resultNote = StringTable.get(63);
                                for (int i = 4; i > 1; i--)
                                {
                                    clearCounts[i] = clearCounts[i - 1];
                                    bestNames[i] = bestNames[i - 1];
                                }
                                clearCounts[1] = GameSession.steps;
                                bestNames[1] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > clearCounts[2])
                            { //TOP SCORES: this count is 3rd
                                resultNote = StringTable.get(64);
                                for (int i = 4; i > 2; i--)
                                {
                                    clearCounts[i] = clearCounts[i - 1];
                                    bestNames[i] = bestNames[i - 1];
                                }
                                clearCounts[2] = GameSession.steps;
                                bestNames[2] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > clearCounts[3])
                            { //TOP SCORES: this count is 4th
                                resultNote = StringTable.get(65);
                                for (int i = 4; i > 3; i--)
                                {
                                    clearCounts[4] = clearCounts[3];
                                    bestNames[4] = bestNames[3];
                                }
                                clearCounts[3] = GameSession.steps;
                                bestNames[3] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > clearCounts[4])
                            { //TOP SCORES: this count is 5th
                                resultNote = StringTable.get(66);
                                clearCounts[4] = GameSession.steps;
                                bestNames[4] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else
                            {
                                resultNote = null;
                            }

                            // 300-runs of 200 steps or more open grid slot 10 and set achievement
                            // 5.
                            if (GameSession.steps >= 200)
                            {
                                highScores[10] = 1;
                                achievementFlags[5] = 1;
                            }
                        } else if (GameSession.duration == 600)
                        {
                            // 600-runs rank in lineCounts, with their names kept in clearNames.
                            if (GameSession.steps > lineCounts[0])
                            { //TOP SCORES: this count is 1st
                                resultNote = StringTable.get(62);
                                for (int i = 4; i > 0; i--)
                                {
                                    lineCounts[i] = lineCounts[i - 1];
                                    clearNames[i] = clearNames[i - 1];
                                }
                                lineCounts[0] = GameSession.steps;
                                clearNames[0] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > lineCounts[1])
                            { //TOP SCORES: this count is 2nd
                                resultNote = StringTable.get(63);
                                for (int i = 4; i > 1; i--)
                                {
                                    lineCounts[i] = lineCounts[i - 1];
                                    clearNames[i] = clearNames[i - 1];
                                }
                                lineCounts[1] = GameSession.steps;
                                clearNames[1] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > lineCounts[2])
                            { //TOP SCORES: this count is 3rd
                                resultNote = StringTable.get(64);
                                for (int i = 4; i > 2; i--)
                                {
                                    lineCounts[i] = lineCounts[i - 1];
                                    clearNames[i] = clearNames[i - 1];
                                }
                                lineCounts[2] = GameSession.steps;
                                clearNames[2] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > lineCounts[3])
                            { //TOP SCORES: this count is 4th
                                resultNote = StringTable.get(65);
                                for (int i = 4; i > 3; i--)
                                {
                                    lineCounts[4] = lineCounts[3];
                                    clearNames[4] = clearNames[3];
                                }
                                lineCounts[3] = GameSession.steps;
                                clearNames[3] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else if (GameSession.steps > lineCounts[4])
                            { //TOP SCORES: this count is 5th
                                resultNote = StringTable.get(66);
                                lineCounts[4] = GameSession.steps;
                                clearNames[4] = itemNames[itemIndexes[0]]
                                        + itemNames[itemIndexes[1]]
                                        + itemNames[itemIndexes[2]];
                            } else
                            {
                                resultNote = null;
                            }

                        }
                        // Draws the gameType 3 result layout. The run length and string 150 go at
                        // screen centre, string 25 two line heights above contentHeight, string
                        // 154 two line heights below it, and the step count three line heights
                        // below.
                        drawMessageScreen(StringTable.get(27));
                        blackFont.draw(buffer.getGraphics(),
                                "" + GameSession.duration + " "
                                        + StringTable.get(150),
                                BaseCanvas.screenWidth >> 1, BaseCanvas.screenHeight >> 1, 3);
                        blackFont.draw(buffer.getGraphics(), StringTable.get(25),
                                BaseCanvas.screenWidth >> 1, contentHeight
                                        - (font.lineHeight() << 1), 3);
                        blackFont.draw(buffer.getGraphics(),
                                StringTable.get(154), BaseCanvas.screenWidth >> 1,
                                contentHeight + (font.lineHeight() << 1), 3);
                        GameSession.drawScore("" + GameSession.steps, BaseCanvas.screenWidth >> 1,
                                contentHeight + font.lineHeight() * 3);

                    } else if (GameSession.gameType == 100)
                    {
                        // Challenge records compare with >=, so reaching the same level as a
                        // stored entry takes that entry's place and pushes it down. Example:
                        // {5,3,2,0,0} with level 3 ranks second and becomes {5,3,3,2,0}.
                        if (GameSession.challengeLevel >= bonusScores[0])
                        {
                            resultNote = StringTable.get(62);
                            for (int i = 4; i > 0; i--)
                            {
                                bonusScores[i] = bonusScores[i - 1];
                                bonusNames[i] = bonusNames[i - 1];
                            }
                            bonusScores[0] = GameSession.challengeLevel;
                            bonusNames[0] = itemNames[itemIndexes[0]]
                                    + itemNames[itemIndexes[1]]
                                    + itemNames[itemIndexes[2]];
                        } else if (GameSession.challengeLevel >= bonusScores[1])
                        {
                            resultNote = StringTable.get(63);

                            for (int i = 4; i > 1; i--)
                            {
                                bonusScores[i] = bonusScores[i - 1];
                                bonusNames[i] = bonusNames[i - 1];
                            }
                            bonusScores[1] = GameSession.challengeLevel;

                            bonusNames[1] = itemNames[itemIndexes[0]] + itemNames[itemIndexes[1]] + itemNames[itemIndexes[2]];
                        } else if (GameSession.challengeLevel >= bonusScores[2])
                        {
                            resultNote = StringTable.get(64);
                            for (int i = 4; i > 2; i--)
                            {
                                bonusScores[i] = bonusScores[i - 1];
                                bonusNames[i] = bonusNames[i - 1];
                            }
                            bonusScores[2] = GameSession.challengeLevel;

                            bonusNames[2] = itemNames[itemIndexes[0]] + itemNames[itemIndexes[1]] + itemNames[itemIndexes[2]];
                        } else if (GameSession.challengeLevel >= bonusScores[3])
                        { //TOP SCORES: this score is 4th
                            resultNote = StringTable.get(65);
                            for (int i = 4; i > 3; i--)
                            {
                                bonusScores[4] = bonusScores[3];
                                bonusNames[4] = bonusNames[3];
                            }
                            bonusScores[3] = GameSession.challengeLevel;

                            bonusNames[3] = itemNames[itemIndexes[0]] + itemNames[itemIndexes[1]] + itemNames[itemIndexes[2]];
                        } else if (GameSession.challengeLevel >= bonusScores[4])
                        { //TOP SCORES: this score is 5th
                            resultNote = StringTable.get(66);
                            bonusScores[4] = GameSession.challengeLevel;

                            bonusNames[4] = itemNames[itemIndexes[0]] + itemNames[itemIndexes[1]] + itemNames[itemIndexes[2]];
                        } else
                        {
                            resultNote = null;
                        }
                        // Draws the challenge title; the result branch draws it again on each
                        // frame.
                        drawMessageScreen(StringTable.get(28));
                    }
                }
                // Exit entry: drop the session and the large images, collect garbage, then reload
                // the splash image. This check stands apart from the chain above, so it runs for
                // 114 as well.
                if (DanceGame.mode == 114)
                {
                    DanceGame.game = null;
                    avatars = null;
                    bgImage = null;
                    bannerImages = null;
                    StringTable.collectGarbage();
                    c2mLogo = loadImage("c2m");
                } else if (DanceGame.mode == 11)
                {
                    System.out.println("Init 11");
                    DanceGame.mode = 7;
                    DanceGame.game.resume();
                }
                // Commits the state change. mode returns to -1 so entry work runs once, and
                // pending input and repeat counters are cleared so a key pressed in the old state
                // cannot act in the new one.
                lastState = DanceGame.mode;
                DanceGame.mode = -1;
                super.pendingKey = -999;
                super.keyRepeat = 0;
                super.keyHoldTicks = 0;
                DanceGame.actionPending = false;
            }

            // Latches this frame's key and resets pendingKey to -999, the no-key value every
            // branch compares against; a key that arrives later waits for the next frame.
            super.key = super.pendingKey;
            super.pendingKey = -999;
            // Bitmask of keys currently held; play reads it for the fast-shift and drop moves.
            super.keyStates = readKeyStates();

            // Restores the full clip each frame because drawing routines can narrow it.
            DanceGame.buffer.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);

            // A pending action during play becomes a pause request on this frame.
            if (lastState == 7 && DanceGame.actionPending)
            {
                if (lastState == 7)
                {
                    DanceGame.mode = 8;
                } else
                {
                    DanceGame.feedbackHandler.stopAll();
                }
                GameSession.lastTime = System.currentTimeMillis();
                DanceGame.actionPending = false;
            }

            // GameSession.lastTime is refreshed every frame in every state.
            GameSession.lastTime = System.currentTimeMillis();

            // First splash: black fill with the image centred, using the canvas height rather than
            // screenHeight for y. After 2500 ms the next splash is requested and its timer
            // restarted.
            if (lastState == 118)
            { // splash screens
                DanceGame.buffer.setColor(0);
                DanceGame.buffer.fillRect(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                DanceGame.buffer.drawCentered(c2mLogo, BaseCanvas.screenWidth >> 1, ((Displayable) this).getHeight() >> 1);
                if (System.currentTimeMillis() - stateStart > 2500L)
                {
                    DanceGame.mode = 119;
                    stateStart = System.currentTimeMillis();
                }
            } else if (lastState == 119)
            {
                DanceGame.buffer.setColor(0);
                DanceGame.buffer.fillRect(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                // Skipped when the image is null, which leaves a black screen for the full 2500
                // ms.
                if (DanceGame.arrowUp != null)
                {
                    DanceGame.buffer.drawCentered(DanceGame.arrowUp, BaseCanvas.screenWidth >> 1,
                            BaseCanvas.screenHeight >> 1);
                }
                if (System.currentTimeMillis() - stateStart > 2500L)
                {
                    DanceGame.mode = 120;
                    stateStart = System.currentTimeMillis();
                }
            } else if (lastState == 120)
            {
                DanceGame.buffer.setColor(0);
                DanceGame.buffer.fillRect(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                if (DanceGame.arrowDown != null)
                {
                    DanceGame.buffer.drawCentered(DanceGame.arrowDown, BaseCanvas.screenWidth >> 1,
                            BaseCanvas.screenHeight >> 1);
                }
                if (System.currentTimeMillis() - stateStart > 2500L)
                {
                    DanceGame.mode = 121;
                    stateStart = System.currentTimeMillis();
                }
            } else if (lastState == 121)
            { // loading: one resource step per frame
                DanceGame.buffer.setColor(0);
                DanceGame.buffer.fillRect(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                // Logo placement: centred on screens taller than 320 or taller than the image;
                // otherwise it is drawn with y at the screen bottom and anchor 33.
                if (BaseCanvas.screenHeight > 320)
                {
                    DanceGame.buffer.drawCentered(DanceGame.checkMark,
                            BaseCanvas.screenWidth >> 1, BaseCanvas.screenHeight >> 1);
                } else if (BaseCanvas.screenHeight > DanceGame.checkMark.getHeight())
                {
                    DanceGame.buffer.drawCentered(DanceGame.checkMark,
                            BaseCanvas.screenWidth >> 1, BaseCanvas.screenHeight >> 1);
                } else
                {
                    DanceGame.buffer.drawImage(DanceGame.checkMark,
                            BaseCanvas.screenWidth >> 1, BaseCanvas.screenHeight, 33);
                }

                // The indicator sits at the right edge, 8 pixels down, showing frame loadStep.
                drawNextPiece(BaseCanvas.screenWidth - DanceGame.iconSheet.getWidth(), 8,
                        loadStep);

                // Loads one resource per frame so the indicator keeps animating. Sub-steps 0 and
                // 10 to 13 have no case and pass as empty frames. Order matters: the handler
                // exists before the session, and the fonts before the step that reads their line
                // height.
                switch (loadSubStep)
                {
                    case 1:
                        // Releases the three splash images and collects garbage before the
                        // feedback handler is allocated.
                        c2mLogo = null;
                        DanceGame.arrowUp = null;
                        DanceGame.arrowDown = null;
                        StringTable.collectGarbage();
                        DanceGame.feedbackHandler = new FeedbackHandler();
                        break;
                    case 2:
                        // The session shares the buffer and the feedback handler, so it needs the
                        // 118 entry and step 1 done first.
                        DanceGame.game = new GameSession(DanceGame.buffer,
                                DanceGame.feedbackHandler);
                        GameSession.loadResources();
                        break;
                    case 3:
                        // Loads saved records, then accounts time. A gap of more than 86400000 ms
                        // (24 hours) since currentTick resets elapsedTotal; otherwise the gap is
                        // added, and a total above 345600000 ms (96 hours) sets achievement 6.
                        // Example: a 2-hour gap adds 7200000.
                        loadRecords();
                        if ((DanceGame.lastCheck = System.currentTimeMillis()) - DanceGame.currentTick > 86400000L)
                        {
                            DanceGame.elapsedTotal = 0L;
                        } else
                        {
                            DanceGame.elapsedTotal += DanceGame.lastCheck - DanceGame.currentTick;
                            if (DanceGame.elapsedTotal > 345600000L)
                            {
                                achievementFlags[6] = 1;
                            }
                        }
                        break;
                    case 4:
                        DanceGame.feedbackHandler.stopAll();
                        // Allocates the selection arrays with maxRows entries; selectionOrder is
                        // filled with 1 to maxRows.
                        DanceGame.selectionOrder = new int[maxRows];
                        DanceGame.itemLocked = new boolean[maxRows];
                        DanceGame.rowValues = new int[maxRows];
                        for (int i = 0; i < maxRows; i++)
                        {
                            DanceGame.selectionOrder[i] = i + 1;
                            DanceGame.itemLocked[i] = false;
                            DanceGame.rowValues[i] = 0;
                            DanceGame.selectedCount = 0;
                        }
                        break;
                    case 5:
                        // The menubar image is loaded without keeping a reference to it.
                        menuGrid = loadImage("menugrid-1");
                        loadImage("menubar");
                        arrowImage = loadImage("fendicons");
                        // Cell size from a sheet of 19 columns and 2 rows; a 380 by 40 sheet gives
                        // 20 by 20.
                        blockWidth = arrowImage.getWidth() / 19;
                        blockHeight = arrowImage.getHeight() / 2;
                        break;
                    case 6:
                        glowImage = loadImage("menuhilite");
                        DanceGame.arrowTiles = loadImage("arrowtiles");
                        // Frame size from one row of 12 frames; a 240 by 20 strip gives 20 by 20.
                        arrowW = DanceGame.arrowTiles.getWidth() / 12;
                        arrowH = DanceGame.arrowTiles.getHeight();

                        headerImage = loadImage("menutlcorner");
                        arrowImage2 = loadImage("menubrcorner");
                        break;
                    case 7:
                        DanceGame.avatars = loadImage("avatars");
                        // Frames are square, so width divided by height counts them.
                        avatarCols = DanceGame.avatars.getWidth()
                                / DanceGame.avatars.getHeight();
                        GameSession.avatarSize = DanceGame.avatars.getHeight();
                        break;
                    case 8:
                        iconStar = loadImage("skineditarrow");

                        System.out.println("Loading fonts");

                        // The null check means a second loading pass keeps the existing fonts.
                        if (blackFont == null)
                        {
                            blackFont = new TextRenderer("/fontblack");
                            font = new TextRenderer("/fontwhite");
                        }

                        break;
                    case 9:
                        // Only allocates ten empty slots; no images are loaded here.
                        bannerImages = new Image[10];

                        break;
                    case 14:
                        // Steps 14 to 17 load the four touch images, one per frame.
                        touchLeft = loadImage("touchleft");
                        break;
                    case 15:
                        touchRight = loadImage("touchright");
                        break;
                    case 16:
                        iconCoin = loadImage("touchup");
                        break;
                    case 17:
                        touchDown = loadImage("touchdown");
                        break;
                    case 18:
                        // Final step. barWidth becomes four line heights (12-pixel lines give 48),
                        // the logo is released, and sound menu 125 becomes the first interactive
                        // screen.
                        DanceGame.barWidth = font.lineHeight() << 2;
                        DanceGame.checkMark = null;
                        StringTable.collectGarbage();
                        DanceGame.mode = 125;
                        setSoftKeys(StringTable.get(90), "");
                        break;
                }
                System.out.println("Loading item " + loadSubStep);
                // loadStep wraps at 8 to animate the indicator. loadSubStep keeps counting and
                // also grows on the frame that requests state 125.
                loadStep++;
                loadSubStep++;
                if (loadStep == 8)
                {
                    loadStep = 0;
                }
            } else if (lastState == 105)
            {
                // About screen: app name, version and bodyText in a scrolling dialog.
                drawTiledBackground(menuX);
                drawTwoLineDialog(DanceGame.buffer, titleText, appName
                        + "\n" + StringTable.get(52) + " " + appVersion
                        + "\n\n" + bodyText, DanceGame.bodyScroll, 4, 16);
                // dw is the dialog height between the top margin and the soft keys; cd is the text
                // width after margins and the corner image; dh is the visible text height after
                // the header and one line.
                int dw = BaseCanvas.screenHeight - BaseCanvas.softKeyHeight
                        - BaseCanvas.bottomInset - (BaseCanvas.margin << 1);
                int cd = BaseCanvas.screenWidth - (BaseCanvas.margin << 1)
                        - ((arrowImage2.getWidth()) * 9) / 10;
                int dh = BaseCanvas.screenHeight - BaseCanvas.softKeyHeight
                        - BaseCanvas.bottomInset - (BaseCanvas.margin << 1) - BaseCanvas.margin
                        - headerImage.getHeight() - blackFont.lineHeight();
                // Wrapping is measured once and cached in listTopA.
                if (listTopA == -1)
                {
                    listTopA = blackFont.lineCount(blackFont.layout(bodyText), cd);
                }
                // Scroll limit is the text height minus a quarter of the view. Example: 30 lines
                // of 12 pixels with dh 200 gives 360 − 50 = 310.
                int maxlist = (listTopA * blackFont.lineHeight()) - dh / 4;
                // Dragging scrolls directly. Velocity is the pointer's movement since the last
                // sample, clamped to ±bodyMaxVelocity; a tenth of it is added to the scroll, which
                // is then clamped to 0..maxlist. A 40-pixel drag moves the text 4 pixels.
                if (BaseCanvas.pointerDragged)
                {
                    DanceGame.bodyVelocity = -(BaseCanvas.lastPointerY - BaseCanvas.pointerY);
                    if (DanceGame.bodyVelocity < -DanceGame.bodyMaxVelocity)
                    {
                        DanceGame.bodyVelocity = -DanceGame.bodyMaxVelocity;
                    }
                    if (DanceGame.bodyVelocity > DanceGame.bodyMaxVelocity)
                    {
                        DanceGame.bodyVelocity = DanceGame.bodyMaxVelocity;
                    }
                    DanceGame.bodyScroll += DanceGame.bodyVelocity / 10;
                    if (DanceGame.bodyScroll < 0)
                    {
                        DanceGame.bodyScroll = 0;
                    }
                    if (DanceGame.bodyScroll > maxlist)
                    {
                        DanceGame.bodyScroll = maxlist;
                    }
                } else
                {
                    // Holding key 17 or 2 pulls the text back toward the top; otherwise holding
                    // key 19 or 8 pushes it forward.
                    if (!isKeyDown(17) && !isKeyDown(2))
                    {
                        // Held forward: velocity grows by one per frame up to the cap, and the
                        // scroll moves by a fifth of it, so after ten frames the text moves 2
                        // pixels per frame.
                        if (isKeyDown(19) || isKeyDown(8))
                        {
                            if (DanceGame.bodyScroll < maxlist)
                            {
                                DanceGame.bodyVelocity += 1;
                            }
                            if (DanceGame.bodyVelocity > DanceGame.bodyMaxVelocity)
                            {
                                DanceGame.bodyVelocity = DanceGame.bodyMaxVelocity;
                            }

                            if (DanceGame.bodyScroll < maxlist)
                            {
                                DanceGame.bodyScroll += DanceGame.bodyVelocity / 5; //increment scroll position
                            }

                        } else
                        {
                            // Key 22 goes to the main menu and resets the scroll, so the next
                            // visit starts at the top.
                            if (super.key == 22)
                            {
                                if (!Settings.singleAudio)
                                {
                                    DanceGame.feedbackHandler.play(1);
                                }
                                DanceGame.bodyScroll = 0;
                                DanceGame.mode = 1;

                            } else
                            {
                                // No key: coast by a fifth of the velocity while inside the range,
                                // drop the velocity to zero once outside it, and move the velocity
                                // 3 toward zero each frame.
                                if (DanceGame.bodyScroll < maxlist && DanceGame.bodyScroll > -1)
                                {
                                    DanceGame.bodyScroll += DanceGame.bodyVelocity / 5;
                                } else
                                {
                                    DanceGame.bodyVelocity = 0; //reset scroll velocity
                                }
                                if (DanceGame.bodyVelocity > 0)
                                {
                                    DanceGame.bodyVelocity -= 3;
                                } else if (DanceGame.bodyVelocity < 0)
                                {
                                    DanceGame.bodyVelocity += 3;
                                }

                            }
                        }
                    } else
                    {
                        // Held back: velocity falls by one per frame while not at the top, clamped
                        // at −bodyMaxVelocity, and a tenth of it is applied.
                        if (DanceGame.bodyScroll > 0)
                        {
                            DanceGame.bodyVelocity -= 1;
                        }
                        if (DanceGame.bodyVelocity < -DanceGame.bodyMaxVelocity)
                        {
                            DanceGame.bodyVelocity = -DanceGame.bodyMaxVelocity;
                        }
                        if (DanceGame.bodyScroll > 0)
                        {
                            DanceGame.bodyScroll += DanceGame.bodyVelocity / 10; //increment scroll position
                        }
                    }
                }
                // Scroll bar at the right edge, starting below twice the header height, showing
                // bodyScroll against maxlist.
                drawProgressBar(DanceGame.buffer, BaseCanvas.screenWidth - DanceGame.itemWidth - 1,
                        BaseCanvas.margin + (headerImage.getHeight() << 1) + 6,
                        DanceGame.itemWidth,
                        dw - (headerImage.getHeight() << 1) - BaseCanvas.margin
                                - 6,
                        maxlist, DanceGame.bodyScroll);

            } else if (lastState == 104)
            {
                drawTiledBackground(menuX);

                // Options screen: the question with one row per setting, highlighted at
                // choiceIndex.
                drawSelectableMenu(DanceGame.buffer, questionText,
                        choiceLabels, DanceGame.choiceIndex, 2,
                        false, true, true, achievementFlags);

                // Up (17, 2 or a top tap) and down (19, 8 or a lower tap) move with wrap. Left and
                // right keys toggle only rows 0 and 1, confirm 21 or 20 activates any row, and 22
                // returns to the main menu.
                if (!(super.key == 17 || super.key == 2 || consumeMiddleTap(0)))
                {
                    if (!(super.key == 19 || super.key == 8 || consumeCentralTap(BaseCanvas.screenHeight - 100)))
                    {
                        if (!(super.key == 16 || super.key == 18 || super.key == 4
                                || super.key == 6 || consumeLeftEdgeTap() || consumeRightEdgeTap()))
                        {
                            if (super.key == 21 || super.key == 20)
                            {
                                // Rows 2 and 3 set pendingMenu so the sound menu or the name
                                // editor comes back here; row 4 opens state 124.
                                switch (DanceGame.choiceIndex)
                                {
                                    case 0: //sfx

                                        if (sfxOn)
                                        {
                                            sfxOn = false;
                                            choiceLabels[0] = StringTable.get(132);
                                            // Keeps the pause dialog's sfx row showing the same
                                            // label as this screen.
                                            optionLines[3] = "} " + choiceLabels[0] + " ~";
                                        } else
                                        {
                                            sfxOn = true;
                                            choiceLabels[0] = StringTable.get(131);
                                            optionLines[3] = "} " + choiceLabels[0] + " ~";
                                        }
                                        break;
                                    case 1: //hints

                                        // hintsOn only swaps the toss keys during play; the label
                                        // follows the new value.
                                        if (hintsOn)
                                        {
                                            hintsOn = false;
                                            choiceLabels[1] = StringTable.get(21);
                                        } else
                                        {
                                            hintsOn = true;
                                            choiceLabels[1] = StringTable.get(22);
                                        }
                                        break;
                                    case 2:
                                        pendingMenu = true;
                                        DanceGame.mode = 125;
                                        break;
                                    case 3:
                                        pendingMenu = true;
                                        DanceGame.mode = 112;
                                        break;
                                    case 4:
                                        DanceGame.mode = 124;
                                        break;
                                }
                            } else if (super.key == 22)
                            {
                                if (!Settings.singleAudio)
                                {
                                    DanceGame.feedbackHandler.play(1);
                                }
                                DanceGame.mode = 1;
                            }
                        } else
                        {
                            switch (DanceGame.choiceIndex)
                            {
                                case 0: //sfx

                                    if (sfxOn)
                                    {
                                        sfxOn = false;
                                        choiceLabels[0] = StringTable.get(132);
                                        optionLines[3] = "} " + choiceLabels[0] + " ~";
                                    } else
                                    {
                                        sfxOn = true;
                                        choiceLabels[0] = StringTable.get(131);
                                        optionLines[3] = "} " + choiceLabels[0] + " ~";
                                    }
                                    break;
                                case 1: //hints

                                    if (hintsOn)
                                    {
                                        hintsOn = false;
                                        choiceLabels[1] = StringTable.get(21);
                                    } else
                                    {
                                        hintsOn = true;
                                        choiceLabels[1] = StringTable.get(22);
                                    }
                                    break;
                            }
                        }
                    } else
                    {
                        if (DanceGame.choiceIndex < choiceLabels.length - 1)
                        {
                            DanceGame.choiceIndex++;
                        } else
                        {
                            DanceGame.choiceIndex = 0;
                        }
                    }
                } else
                {
                    if (DanceGame.choiceIndex > 0)
                    {
                        DanceGame.choiceIndex--;
                    } else
                    {
                        DanceGame.choiceIndex = choiceLabels.length - 1;
                    }
                }
            } else if (lastState == 106)
            {
                drawTiledBackground(menuX);
                // Summary screen: same scrolling rules as the about screen, applied to summaryText
                // with its own cached line count.
                drawTwoLineDialog(DanceGame.buffer, scoreText, summaryText,
                        DanceGame.summaryScroll, 4, 16);

                int dw = BaseCanvas.screenHeight - BaseCanvas.softKeyHeight
                        - BaseCanvas.bottomInset - (BaseCanvas.margin << 1);
                int cd = BaseCanvas.screenWidth - (BaseCanvas.margin << 1)
                        - ((arrowImage2.getWidth()) * 9) / 10;
                int dh = BaseCanvas.screenHeight - BaseCanvas.softKeyHeight
                        - BaseCanvas.bottomInset - (BaseCanvas.margin << 1) - BaseCanvas.margin
                        - headerImage.getHeight() - blackFont.lineHeight();
                if (listTopB == -1)
                {
                    listTopB = blackFont.lineCount(blackFont.layout(summaryText), cd);
                }
                // Half the view is subtracted here, against a quarter on the about screen.
                // Example: 30 lines of 12 with dh 200 gives 360 − 100 = 260.
                int maxlist = (listTopB * blackFont.lineHeight()) - dh / 2;
                if (BaseCanvas.pointerDragged)
                {
                    DanceGame.summaryVelocity = -(BaseCanvas.lastPointerY - BaseCanvas.pointerY);
                    if (DanceGame.summaryVelocity < -DanceGame.summaryMaxVelocity)
                    {
                        DanceGame.summaryVelocity = -DanceGame.summaryMaxVelocity;
                    }
                    if (DanceGame.summaryVelocity > DanceGame.summaryMaxVelocity)
                    {
                        DanceGame.summaryVelocity = DanceGame.summaryMaxVelocity;
                    }
                    DanceGame.summaryScroll += DanceGame.summaryVelocity / 10;
                    if (DanceGame.summaryScroll < 0)
                    {
                        DanceGame.summaryScroll = 0;
                    }
                    if (DanceGame.summaryScroll > maxlist)
                    {
                        DanceGame.summaryScroll = maxlist;
                    }
                } else
                {
                    if (!isKeyDown(17) && !isKeyDown(2))
                    {
                        if (isKeyDown(19) || isKeyDown(8))
                        {
                            if (DanceGame.summaryScroll < maxlist)
                            {
                                DanceGame.summaryVelocity += 1;
                            }
                            if (DanceGame.summaryVelocity > DanceGame.summaryMaxVelocity)
                            {
                                DanceGame.summaryVelocity = DanceGame.summaryMaxVelocity;
                            }

                            if (DanceGame.summaryScroll < maxlist)
                            {
                                DanceGame.summaryScroll += DanceGame.summaryVelocity / 5; //increment scroll position
                            }
                            // Unlike the about screen, held-forward scrolling here is clamped to
                            // maxlist.
                            if (DanceGame.summaryScroll > maxlist)
                            {
                                DanceGame.summaryScroll = maxlist;
                            }
                        } else
                        {

                            if (super.key == 22)
                            {
                                if (!Settings.singleAudio)
                                {
                                    DanceGame.feedbackHandler.play(1);
                                }
                                DanceGame.summaryScroll = 0;
                                // When pause opened the summary, key 22 returns to pause and
                                // clears the flag; otherwise it goes to the main menu.
                                if (pendingSummary)
                                {
                                    pendingSummary = false;
                                    DanceGame.mode = 8;

                                } else
                                {
                                    DanceGame.mode = 1;
                                }
                            } else
                            {
                                if (DanceGame.summaryScroll < maxlist && DanceGame.summaryScroll > -1)
                                {
                                    DanceGame.summaryScroll += DanceGame.summaryVelocity / 5;
                                } else
                                {
                                    DanceGame.summaryVelocity = 0; //reset scroll velocity
                                }
                                if (DanceGame.summaryVelocity > 0)
                                {
                                    DanceGame.summaryVelocity -= 3;
                                } else if (DanceGame.summaryVelocity < 0)
                                {
                                    DanceGame.summaryVelocity += 3;
                                }
                            }

                        }
                    } else
                    {
                        if (DanceGame.summaryScroll > 0)
                        {
                            DanceGame.summaryVelocity -= 1;
                        }
                        if (DanceGame.summaryVelocity < -DanceGame.summaryMaxVelocity)
                        {
                            DanceGame.summaryVelocity = -DanceGame.summaryMaxVelocity;
                        }
                        if (DanceGame.summaryScroll > 0)
                        {
                            DanceGame.summaryScroll += DanceGame.summaryVelocity / 10; //increment scroll position
                        }
                    }
                }
                drawProgressBar(DanceGame.buffer,
                        BaseCanvas.screenWidth - DanceGame.itemWidth - 1,
                        BaseCanvas.margin + (headerImage.getHeight() << 1) + 6,
                        DanceGame.itemWidth,
                        dw - (headerImage.getHeight() << 1) - BaseCanvas.margin
                                - 6,
                        maxlist, DanceGame.summaryScroll);
            } else if (lastState == 124)
            {
                drawTiledBackground(menuX);
                // Soft keys are set every frame. Key 21 calls initHighScores before returning to
                // options; key 22 returns without calling it.
                drawTitleScreen(DanceGame.buffer);
                setSoftKeys(StringTable.get(17), StringTable.get(18));
                if (super.key == 21)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    initHighScores();
                    DanceGame.mode = 104;
                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    DanceGame.mode = 104;
                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                }

            } else if (lastState == 127)
            {
                drawTiledBackground(menuX);
                drawMenuScreen(DanceGame.buffer);
                setSoftKeys("", StringTable.get(89));
                // Shown when demo mode blocks a submenu entry other than the first; key 22 returns
                // to the main menu with stateTicks at -5.
                if (super.key == 22)
                {
                    DanceGame.mode = 1;
                    DanceGame.stateTicks = -5;
                }
            } else if (lastState == 126)
            {
                drawTiledBackground(menuX);
                // Reached from pause row 5: key 21 goes to the main menu, key 22 goes back to
                // pause.
                drawCreditsScreen(DanceGame.buffer);
                setSoftKeys(StringTable.get(17), StringTable.get(18));
                if (super.key == 21)
                {
                    DanceGame.mode = 1;
                    DanceGame.stateTicks = -5;
                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    DanceGame.mode = 8;
                }

            } else if (lastState == 107)
            {
                drawTiledBackground(menuX);

                // Demo mode shows drawAboutScreen; otherwise drawOptionsScreen.
                if (DanceGame.demoMode)
                {
                    drawAboutScreen(DanceGame.buffer);
                } else
                {
                    drawOptionsScreen(DanceGame.buffer);
                }

                if (super.key == 21)
                {
                    // Key 21 acts only when a link exists and a connection is allowed. It saves the
                    // records, asks the platform to open the link and ends the loop; any exception
                    // from the request is ignored.
                    if (StringTable.url(0) != null && StringTable.midlet.canConnect(true))
                    {

                        if (!Settings.singleAudio)
                        {
                            DanceGame.feedbackHandler.play(1);
                        }
                        saveRecords();
                        try
                        {
                            ((MIDlet) StringTable.midlet)
                                    .platformRequest(StringTable.url(0));
                        } catch (Exception e)
                        {
                        }
                        running = false;

                    }
                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    // After a purchase in demo mode, key 22 goes to the exit screen and starts its
                    // 3000 ms timer; otherwise it goes to the main menu.
                    if (DanceGame.demoMode && DanceGame.purchased)
                    {
                        if (!Settings.singleAudio)
                        {
                            DanceGame.feedbackHandler.play(1);
                        }
                        DanceGame.mode = 114;
                        DanceGame.pauseStart = System.currentTimeMillis();
                    } else
                    {
                        DanceGame.mode = 1;
                        setSoftKeys(StringTable.get(90), StringTable.get(85));
                    }
                }

            } else if (lastState == 108)
            {
                drawTiledBackground(menuX);
                drawInfoScreen(DanceGame.buffer);
                if (super.key == 21)
                {
                    // In demo mode key 21 sets purchased and shows state 107 with soft keys chosen
                    // by connectivity. Otherwise it starts the exit screen, whose timer begins
                    // now.
                    if (DanceGame.demoMode)
                    {
                        if (!Settings.singleAudio)
                        {
                            DanceGame.feedbackHandler.play(1);
                        }
                        // Once set, every later play frame ends in a result, and the result and
                        // exit paths branch on it.
                        DanceGame.purchased = true;

                        DanceGame.mode = 107;
                        if (StringTable.url(0) != null && StringTable.midlet.canConnect(true))
                        {
                            setSoftKeys(StringTable.get(74), StringTable.get(85));
                        } else
                        {
                            setSoftKeys("", StringTable.get(85));
                        }

                    } else
                    {
                        if (!Settings.singleAudio)
                        {
                            DanceGame.feedbackHandler.play(1);
                        }
                        DanceGame.mode = 114;
                        DanceGame.pauseStart = System.currentTimeMillis();
                        if (StringTable.midlet.canConnect(false))
                        {
                            setSoftKeys(StringTable.get(23), StringTable.get(85));
                        }
                    }

                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    DanceGame.mode = 1;
                    setSoftKeys(StringTable.get(90), StringTable.get(85));
                }


            } else if (lastState == 114)
            { // exit splash
                // Exit screen: the splash image centred on black.
                DanceGame.buffer.setColor(0);
                DanceGame.buffer.fillRect(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);

                DanceGame.buffer.drawCentered(c2mLogo,
                        BaseCanvas.screenWidth >> 1, ((Displayable) this).getHeight() >> 1);
                // After 3000 ms, play time is added to elapsedTotal, records are saved once, and
                // the loop ends.
                if (System.currentTimeMillis() - DanceGame.pauseStart > 3000L)
                {

                    if (!exitDone)
                    {
                        updatePlayTime();

                        elapsedTotal += playTime;
                        saveRecords();
                        exitDone = true;
                    }
                    running = false;
                }
                // When a connection is allowed, key 21 saves, opens the link and ends, and key 22
                // saves and ends.
                if (StringTable.url(0) != null && StringTable.midlet.canConnect(false))
                {
                    if (super.key == 21)
                    {
                        if (!exitDone)
                        {
                            saveRecords();
                            exitDone = true;
                        }
                        try
                        {
                            ((MIDlet) StringTable.midlet)
                                    .platformRequest(StringTable.url(0));
                        } catch (Exception e)
                        {
                        }
                        running = false;
                    } else if (super.key == 22)
                    {
                        if (!exitDone)
                        {

                            saveRecords();
                            exitDone = true;
                        }
                        running = false;
                    }
                }


            } else if (lastState == 109)
            {
                drawTiledBackground(menuX);
                // Stats screen; only key 22 acts, returning to the main menu.
                drawStatsScreen(DanceGame.buffer);
                if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    DanceGame.mode = 1;
                }
            } else if (lastState == 110)
            {
                drawTiledBackground(menuX);
                // Duration picker; up and down wrap over headerLines.
                drawHeaderList(DanceGame.buffer);
                if (super.key == 17 || super.key == 2 || consumeMiddleTap(0))
                {
                    if (DanceGame.headerIndex > 0)
                    {
                        DanceGame.headerIndex--;
                    } else
                    {
                        DanceGame.headerIndex = headerLines.length - 1;
                    }
                } else if (super.key == 19 || super.key == 8 || consumeMiddleTap(BaseCanvas.screenHeight - 100))
                {
                    if (DanceGame.headerIndex < headerLines.length - 1)
                    {
                        DanceGame.headerIndex++;
                    } else
                    {
                        DanceGame.headerIndex = 0;
                    }

                } else if (super.key == 21 || super.key == 20 || super.key == 5)
                {
                    // Sets up a gameType 3 run. headerIndex 0–3 selects 60, 180, 300 or 600 and
                    // the best stored count for that length as the target, and the index resets to
                    // 0 for the next visit.
                    GameSession.gameType = 3;
                    switch (DanceGame.headerIndex)
                    {
                        case 0:
                            GameSession.duration = 60;
                            GameSession.bestScore = endlessScores[0];
                            break;
                        case 1:
                            GameSession.duration = 180;
                            GameSession.bestScore = bestScores[0];
                            break;
                        case 2:
                            GameSession.duration = 300;
                            GameSession.bestScore = clearCounts[0];
                            break;
                        case 3:
                            GameSession.duration = 600;
                            GameSession.bestScore = lineCounts[0];
                            break;
                    }
                    DanceGame.mode = 7;
                    DanceGame.animFrame = 0;
                    DanceGame.headerIndex = 0;
                    setSoftKeys("", "");
                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    DanceGame.mode = 1;
                }
            } else if (lastState == 111)
            {
                drawTiledBackground(menuX);
                // Album list; up and down wrap over albumNames.
                drawTitleList(DanceGame.buffer);
                if (super.key == 17 || super.key == 2 || consumeMiddleTap(0))
                {
                    if (DanceGame.albumIndex > 0)
                    {
                        DanceGame.albumIndex--;
                    } else
                    {
                        DanceGame.albumIndex = albumNames.length - 1;
                    }
                } else if (super.key == 19 || super.key == 8 || consumeCentralTap(BaseCanvas.screenHeight - 100))
                {
                    if (DanceGame.albumIndex < albumNames.length - 1)
                    {
                        DanceGame.albumIndex++;
                    } else
                    {
                        DanceGame.albumIndex = 0;
                    }

                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    DanceGame.mode = 1;
                }
            } else if (lastState == 123)
            {
                drawTiledBackground(menuX);
                // Left and right cycle paletteIndex over 0..7 with a sound; key 22 returns to the
                // main menu.
                drawStatsTable(DanceGame.buffer);
                if (super.key == 18 || super.key == 6 || consumeRightEdgeTap())
                { //next
                    DanceGame.feedbackHandler.play(2);
                    DanceGame.paletteIndex++;
                    if (DanceGame.paletteIndex == 8)
                    {
                        DanceGame.paletteIndex = 0;
                    }

                } else if (super.key == 16 || super.key == 4 || consumeLeftEdgeTap())
                { //prev
                    DanceGame.feedbackHandler.play(2);
                    DanceGame.paletteIndex--;
                    if (DanceGame.paletteIndex == -1)
                    {
                        DanceGame.paletteIndex = 7;
                    }

                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                    DanceGame.mode = 1;
                }
            } else if (lastState == 113)
            { //select slot
                // Slot grid: 0–3 and 4–7 form two rows reachable by keys, and 8–11 form a third
                // row opened slot by slot through highScores flags.
                drawTiledBackground(menuX);
                drawSlotGrid(DanceGame.buffer);
                int ti; //tile index
                // Dragging over a cell focuses it through hitTestGridCell, where -1 means no cell;
                // this path does not check the unlock flag.
                if (BaseCanvas.pointerDragged)
                {
                    if ((ti = hitTestGridCell(BaseCanvas.pointerX, BaseCanvas.pointerY)) != -1)
                    {
                        level = ti;
                    }
                }
                // Next: in the first two rows focus wraps within the row (3 to 0, 7 to 4). In the
                // third row it jumps to the nearest open slot up to four ahead, and landing on 12
                // wraps to the lowest open slot of 8..11. Example: at 8 with 9 closed and 10 open,
                // focus moves to 10.
                if (super.key == 18 || super.key == 6)
                { //next
                    DanceGame.feedbackHandler.play(2);
                    if (DanceGame.level < 8)
                    {
                        DanceGame.level++;
                        if (DanceGame.level == 4)
                        {
                            DanceGame.level = 0;
                        } else if (DanceGame.level == 8)
                        {
                            DanceGame.level = 4;
                        }
                    } else if (DanceGame.level < 12)
                    {
                        if (DanceGame.level + 1 != 12
                                && highScores[DanceGame.level + 1] == 1)
                        {
                            DanceGame.level += 1;
                        } else if (DanceGame.level + 1 == 12)
                        {
                            DanceGame.level += 1;
                        } else if (DanceGame.level + 2 != 12
                                && highScores[DanceGame.level + 2] == 1)
                        {
                            DanceGame.level += 2;
                        } else if (DanceGame.level + 2 == 12)
                        {
                            DanceGame.level += 2;
                        } else if (DanceGame.level + 3 != 12
                                && highScores[DanceGame.level + 3] == 1)
                        {
                            DanceGame.level += 3;
                        } else if (DanceGame.level + 3 == 12)
                        {
                            DanceGame.level += 3;
                        } else if (DanceGame.level + 4 != 12
                                && highScores[DanceGame.level + 4] == 1)
                        {
                            DanceGame.level += 4;
                        } else if (DanceGame.level + 4 == 12)
                        {
                            DanceGame.level += 4;
                        }

                    }
                    // Wrapped past the end of the third row: pick its lowest open slot.
                    if (DanceGame.level == 12)
                    {
                        if (highScores[8] == 1)
                        {
                            DanceGame.level = 8;
                        } else if (highScores[9] == 1)
                        {
                            DanceGame.level = 9;
                        } else if (highScores[10] == 1)
                        {
                            DanceGame.level = 10;
                        } else if (highScores[11] == 1)
                        {
                            DanceGame.level = 11;
                        }
                    }
                } else if (super.key == 16 || super.key == 4)
                { //prev
                    // Previous: the first two rows wrap within themselves (0 to 3, 4 to 7). In the
                    // third row focus steps back to the nearest open slot, and reaching 7 wraps to
                    // the highest open slot of 8..11. Example: at 10 with 9 open, focus moves to
                    // 9.
                    DanceGame.feedbackHandler.play(2);
                    if (DanceGame.level < 8)
                    {
                        DanceGame.level--;
                        if (DanceGame.level == -1)
                        {
                            DanceGame.level = 3;
                        } else if (DanceGame.level == 3)
                        {
                            DanceGame.level = 7;
                        }
                    } else
                    {
                        if (DanceGame.level - 1 != 7 && highScores[DanceGame.level - 1] == 1)
                        {
                            DanceGame.level -= 1;
                        } else if (DanceGame.level - 1 == 7)
                        {
                            DanceGame.level -= 1;
                        } else if (DanceGame.level - 2 != 7 && highScores[DanceGame.level - 2] == 1)
                        {
                            DanceGame.level -= 2;
                        } else if (DanceGame.level - 2 == 7)
                        {
                            DanceGame.level -= 2;
                        } else if (DanceGame.level - 3 != 7 && highScores[DanceGame.level - 3] == 1)
                        {
                            DanceGame.level -= 3;
                        } else if (DanceGame.level - 3 == 7)
                        {
                            DanceGame.level -= 3;
                        } else if (DanceGame.level - 4 != 7 && highScores[DanceGame.level - 4] == 1)
                        {
                            DanceGame.level -= 4;
                        } else if (DanceGame.level - 4 == 7)
                        {
                            DanceGame.level -= 4;
                        }
                        if (DanceGame.level == 7)
                        {
                            if (highScores[11] == 1)
                            {
                                DanceGame.level = 11;
                            } else if (highScores[10] == 1)
                            {
                                DanceGame.level = 10;
                            } else if (highScores[9] == 1)
                            {
                                DanceGame.level = 9;
                            } else if (highScores[8] == 1)
                            {
                                DanceGame.level = 8;
                            }
                        }
                    }
                } else if (super.key == 17 || super.key == 2)
                {
                    // Up: from the top row go to slot level + 8 when it is open, otherwise to
                    // level + 4; from any other slot go up by 4.
                    DanceGame.feedbackHandler.play(2);
                    if (DanceGame.level <= 3 && highScores[DanceGame.level + 8] == 1)
                    {
                        DanceGame.level += 8;
                    } else if (DanceGame.level <= 3 && highScores[DanceGame.level + 8] == 0)
                    {
                        DanceGame.level += 4;
                    } else
                    {
                        DanceGame.level -= 4;
                    }
                } else if (super.key == 19 || super.key == 8)
                {
                    // Down: from the first two rows go to level + 4 when its flag is 1, otherwise
                    // to level − 4; from the third row go up by 8.
                    DanceGame.feedbackHandler.play(2);
                    if (DanceGame.level <= 7 && highScores[DanceGame.level + 4] == 1)
                    {
                        DanceGame.level += 4;
                    } else if (DanceGame.level <= 7 && highScores[DanceGame.level + 4] == 0)
                    {
                        DanceGame.level -= 4;
                    } else
                    {
                        DanceGame.level -= 8;
                    }
                } else if (super.key == 21 || super.key == 20 || super.key == 5)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(0);
                    }
                    // Confirm acts only on an open slot. It returns to the options screen when
                    // pendingMenu is set and pendingExit is not; otherwise it clears pendingExit
                    // and goes to the main menu.
                    if (highScores[DanceGame.level] == 1)
                    {
                        setSoftKeys(StringTable.get(90), StringTable.get(89));
                        if (pendingExit == false && pendingMenu)
                        {
                            pendingMenu = false;
                            DanceGame.mode = 104;
                        } else
                        {
                            pendingExit = false;
                            DanceGame.mode = 1;
                        }
                    }


                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    boolean x = pendingExit;
                    // Key 22 goes back to the name editor.
                    setSoftKeys(StringTable.get(87), StringTable.get(89));
                    DanceGame.mode = 112;
                }

            } else if (lastState == 112)
            {

                drawTiledBackground(menuX);
                // Name editor: one position per itemIndexes entry, each choosing an entry of
                // itemNames.
                drawItemList(DanceGame.buffer);
                if (super.key == 18 || super.key == 6 || consumeRightEdgeTap())
                { //next
                    // Cursor moves stop at both ends without wrapping.
                    if (DanceGame.nameCursor < DanceGame.itemIndexes.length - 1)
                    {
                        DanceGame.feedbackHandler.play(2);
                        DanceGame.nameCursor++;
                    }
                } else if (super.key == 16 || super.key == 4 || consumeLeftEdgeTap())
                { //prev
                    if (DanceGame.nameCursor > 0)
                    {
                        DanceGame.feedbackHandler.play(2);
                        DanceGame.nameCursor--;
                    }
                } else if (isKeyDown(17) || isKeyDown(2) || consumeMiddleTap(0))
                {
                    // Up and down use held state rather than the latched key, so the chosen name
                    // changes every frame while the key is held, wrapping over itemNames.
                    DanceGame.itemIndexes[DanceGame.nameCursor]--;
                    if (DanceGame.itemIndexes[DanceGame.nameCursor] < 0)
                    {
                        DanceGame.itemIndexes[DanceGame.nameCursor] = DanceGame.itemNames.length - 1;
                    }
                } else if (isKeyDown(19) || isKeyDown(8) || consumeCentralTap(BaseCanvas.screenHeight - 100))
                {
                    DanceGame.itemIndexes[DanceGame.nameCursor]++;
                    if (DanceGame.itemIndexes[DanceGame.nameCursor] > DanceGame.itemNames.length - 1)
                    {
                        DanceGame.itemIndexes[DanceGame.nameCursor] = 0;
                    }
                } else if (super.key == 21 || super.key == 20 || super.key == 5)
                { //pick
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(0);
                    }
                    // Confirm moves on to the slot grid.
                    setSoftKeys(StringTable.get(87), StringTable.get(89));
                    DanceGame.mode = 113;
                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    // Back goes to the sound menu when pendingExit is set without pendingMenu;
                    // otherwise it clears pendingMenu and goes to the options screen.
                    if (DanceGame.pendingExit && !pendingMenu)
                    {
                        setSoftKeys(StringTable.get(90), "");
                        DanceGame.mode = 125;
                    } else
                    {
                        pendingMenu = false;
                        setSoftKeys(StringTable.get(90), StringTable.get(89));
                        DanceGame.mode = 104;
                    }
                }
            } else if (lastState == 125)
            { // sound options
                drawTiledBackground(menuX);
                int opts = 0;
                // The rows shown depend on the audio setting, and opts records their count so
                // navigation wraps over the list actually shown.
                if (Settings.singleAudio)
                {
                    drawMenuDialog(DanceGame.buffer, StringTable.get(53),
                            slotNamesAltTwo, DanceGame.slotIndex, 2);
                    opts = slotNamesAltTwo.length;
                } else if (Settings.limitedAudio)
                {
                    drawMenuDialog(DanceGame.buffer, StringTable.get(53),
                            slotNamesAlt, DanceGame.slotIndex, 2);
                    opts = slotNamesAlt.length;
                } else
                {
                    drawMenuDialog(DanceGame.buffer, StringTable.get(53),
                            slotNames, DanceGame.slotIndex, 2);
                    opts = slotNames.length;
                }
                // Up and down wrap over the opts rows.
                if (super.key == 17 || super.key == 2 || consumeMiddleTap(0))
                {
                    if (DanceGame.slotIndex > 0)
                    {
                        DanceGame.slotIndex--;
                    } else
                    {
                        DanceGame.slotIndex = opts - 1;
                    }

                } else if (super.key == 19 || super.key == 8 || consumeCentralTap(BaseCanvas.screenHeight - 100))
                {
                    if (DanceGame.slotIndex < opts - 1)
                    {
                        DanceGame.slotIndex++;
                    } else
                    {
                        DanceGame.slotIndex = 0;
                    }
                } else if (super.key == 21 || super.key == 20)
                {
                    // Confirm sets both audio flags from the row, then leaves. The target is the
                    // name editor when loggedIn, else options if pendingMenu, else pause if
                    // pendingHome, else the main menu. Full audio rows: 0 both on, 1 sfx only, 2
                    // music only, 3 both off. Limited: 0 sfx only, 1 music only, 2 off. Single: 0
                    // both on, 1 both off.
                    if (Settings.singleAudio)
                    {

                        switch (DanceGame.slotIndex)
                        {
                            case 0:
                                sfxEnabled = true;
                                musicEnabled = true;
                                if (loggedIn)
                                {
                                    DanceGame.mode = 112;
                                } else if (pendingMenu)
                                {
                                    pendingMenu = false;
                                    DanceGame.mode = 104;
                                } else if (pendingHome)
                                {
                                    pendingHome = false;
                                    DanceGame.mode = 8;
                                } else
                                {
                                    DanceGame.mode = 1;
                                }
                                break;
                            case 1:
                                sfxEnabled = false;
                                musicEnabled = false;
                                if (loggedIn)
                                {
                                    DanceGame.mode = 112;
                                } else if (pendingMenu)
                                {
                                    pendingMenu = false;
                                    DanceGame.mode = 104;
                                } else if (pendingHome)
                                {
                                    pendingHome = false;
                                    DanceGame.mode = 8;
                                } else
                                {
                                    DanceGame.mode = 1;
                                }

                                break;
                        }
                    } else if (Settings.limitedAudio)
                    {
                        switch (DanceGame.slotIndex)
                        {
                            case 0:
                                sfxEnabled = true;
                                musicEnabled = false;
                                if (loggedIn)
                                {
                                    DanceGame.mode = 112;
                                } else if (pendingMenu)
                                {
                                    pendingMenu = false;
                                    DanceGame.mode = 104;
                                } else if (pendingHome)
                                {
                                    pendingHome = false;
                                    DanceGame.mode = 8;
                                } else
                                {
                                    DanceGame.mode = 1;
                                }

                                break;
                            case 1:
                                sfxEnabled = false;
                                musicEnabled = true;

                                if (loggedIn)
                                {
                                    DanceGame.mode = 112;
                                } else if (pendingMenu)
                                {
                                    pendingMenu = false;
                                    DanceGame.mode = 104;
                                } else if (pendingHome)
                                {
                                    pendingHome = false;
                                    DanceGame.mode = 8;
                                } else
                                {
                                    DanceGame.mode = 1;
                                }

                                break;
                            case 2:
                                sfxEnabled = false;
                                musicEnabled = false;
                                if (loggedIn)
                                {
                                    DanceGame.mode = 112;
                                } else if (pendingMenu)
                                {
                                    pendingMenu = false;
                                    DanceGame.mode = 104;
                                } else if (pendingHome)
                                {
                                    pendingHome = false;
                                    DanceGame.mode = 8;
                                } else
                                {
                                    DanceGame.mode = 1;
                                }

                                break;
                        }
                    } else
                    {
                        switch (DanceGame.slotIndex)
                        {
                            case 0:
                                sfxEnabled = true;
                                musicEnabled = true;
                                if (!loggedIn)
                                {

                                    if (pendingMenu)
                                    {
                                        pendingMenu = false;
                                        DanceGame.mode = 104;
                                    } else if (pendingHome)
                                    {
                                        pendingHome = false;
                                        DanceGame.mode = 8;
                                    } else
                                    {
                                        DanceGame.mode = 1;
                                    }
                                } else
                                {
                                    DanceGame.mode = 112;
                                }
                                break;
                            case 1:
                                sfxEnabled = true;
                                musicEnabled = false;
                                if (!loggedIn)
                                {
                                    if (pendingMenu)
                                    {
                                        pendingMenu = false;
                                        DanceGame.mode = 104;
                                    } else if (pendingHome)
                                    {
                                        pendingHome = false;
                                        DanceGame.mode = 8;
                                    } else
                                    {
                                        DanceGame.mode = 1;
                                    }
                                } else
                                {
                                    DanceGame.mode = 112;
                                }

                                break;
                            case 2:
                                sfxEnabled = false;
                                musicEnabled = true;
                                if (!loggedIn)
                                {
                                    if (pendingMenu)
                                    {
                                        pendingMenu = false;
                                        DanceGame.mode = 104;
                                    } else if (pendingHome)
                                    {
                                        pendingHome = false;
                                        DanceGame.mode = 8;
                                    } else
                                    {
                                        DanceGame.mode = 1;
                                    }
                                } else
                                {
                                    DanceGame.mode = 112;
                                }

                                break;
                            case 3:
                                sfxEnabled = false;
                                musicEnabled = false;
                                if (!loggedIn)
                                {
                                    if (pendingMenu)
                                    {
                                        pendingMenu = false;
                                        DanceGame.mode = 104;
                                    } else if (pendingHome)
                                    {
                                        pendingHome = false;
                                        DanceGame.mode = 8;
                                    } else
                                    {
                                        DanceGame.mode = 1;
                                    }
                                } else
                                {
                                    DanceGame.mode = 112;
                                }

                                break;
                        }
                    }
                    // When heading to the name editor, set its soft keys.
                    if (loggedIn)
                    {
                        setSoftKeys(StringTable.get(87), StringTable.get(89));
                    }
                } else if (super.key == 22)
                {
                    // Back acts only when a return target is pending, so the first sound menu
                    // after loading can only be left by choosing a row.
                    if (pendingMenu)
                    {
                        pendingMenu = false;
                        setSoftKeys(StringTable.get(90), StringTable.get(89));
                        DanceGame.mode = 104;
                    } else if (pendingHome)
                    {
                        pendingHome = false;
                        DanceGame.mode = 8;
                    }
                }
            } else if (lastState == 115)
            { // pick rows to play

                drawTiledBackground(menuX);
                drawScrollList(DanceGame.buffer);
                // Right picks the highlighted row once: its 1-based number is appended to
                // rowValues and the row is locked. The first pick shows the confirm soft key.
                if (super.key == 18 || super.key == 6 || consumeRightEdgeTap())
                { // select current row
                    if (DanceGame.itemLocked[DanceGame.cursorRow] == false)
                    {
                        if (DanceGame.selectedCount == 0)
                        {
                            setSoftKeys(StringTable.get(87), StringTable.get(89));
                        }
                        DanceGame.rowValues[DanceGame.selectedCount] = DanceGame.cursorRow + 1;
                        DanceGame.itemLocked[DanceGame.cursorRow] = true;
                        DanceGame.selectedCount++;
                    }
                } else if (super.key == 16 || super.key == 4 || consumeLeftEdgeTap())
                { // deselect current row
                    // Left removes the highlighted row if it was picked, shifting later entries
                    // left to close the gap. Example: {3,1,5} with count 3; removing row 1 gives
                    // {3,5,0} with count 2.
                    if (DanceGame.selectedCount > 0 && DanceGame.itemLocked[DanceGame.cursorRow])
                    {
                        boolean b = false;
                        for (int i = 0; i < DanceGame.selectedCount; i++)
                        {
                            if (DanceGame.cursorRow + 1 == DanceGame.rowValues[i])
                            {
                                b = true;
                                DanceGame.itemLocked[DanceGame.cursorRow] = false;
                            }
                            if (b && i + 1 < DanceGame.rowValues.length)
                            { //shift right to left to fill gap
                                DanceGame.rowValues[i] = DanceGame.rowValues[i + 1];
                            }
                        }
                        DanceGame.selectedCount--;
                        if (DanceGame.selectedCount == 0)
                        {
                            // With no picks left, the confirm soft key is hidden.
                            setSoftKeys("", StringTable.get(89));
                        }
                    }
                } else if (super.key == 17 || super.key == 2 || consumeMiddleTap(0))
                {
                    // Up moves the cursor. Inside the two-row window only scrollSub changes; at
                    // the window's top edge the list shifts down by rowHeight2. From row 0 it
                    // wraps to the last row with the window at the bottom; for example, 5 rows of
                    // height 40 give an offset of −(5 − 2) × 40 = −120.
                    if (DanceGame.cursorRow > 0)
                    {
                        DanceGame.cursorRow--;
                        if (DanceGame.scrollSub > 0)
                        {
                            DanceGame.scrollSub--;
                        } else
                        {
                            DanceGame.scrollOffset2 += DanceGame.rowHeight2;
                        }
                    } else
                    {
                        DanceGame.cursorRow = DanceGame.unlockedCount - 1;
                        DanceGame.scrollSub = 1;
                        DanceGame.scrollOffset2 = -((DanceGame.unlockedCount - 2) * DanceGame.rowHeight2);
                    }
                } else if (super.key == 19 || super.key == 8 || consumeCentralTap(BaseCanvas.screenHeight - 100))
                {
                    // Down mirrors up; wrapping past the last row resets cursor, window and offset
                    // to 0.
                    if (DanceGame.cursorRow < DanceGame.unlockedCount - 1)
                    {
                        DanceGame.cursorRow++;
                        if (DanceGame.scrollSub < 1)
                        {
                            DanceGame.scrollSub++;
                        } else
                        {
                            DanceGame.scrollOffset2 -= DanceGame.rowHeight2;
                        }
                    } else
                    {
                        DanceGame.cursorRow = 0;
                        DanceGame.scrollSub = 0;
                        DanceGame.scrollOffset2 = 0;
                    }
                } else if (super.key == 21 || super.key == 20)
                {
                    // Confirm needs at least one pick before moving to the mode choice.
                    if (DanceGame.selectedCount > 0)
                    {
                        mode = 122;
                    }
                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                    DanceGame.mode = 1;
                }
            } else if (lastState == 122)
            {

                drawTiledBackground(menuX);
                // Mode choice after picking rows; up and down are clamped to colorItems.
                drawBanners(DanceGame.buffer);
                if (super.key == 17 || super.key == 2 || consumeMiddleTap(0))
                {
                    if (DanceGame.colorIndex > 0)
                    {
                        DanceGame.colorIndex--;
                    }
                } else if (super.key == 19 || super.key == 8 || consumeCentralTap(BaseCanvas.screenHeight - 100))
                {
                    if (DanceGame.colorIndex < colorItems.length - 1)
                    {
                        DanceGame.colorIndex++;
                    }
                } else if (super.key == 21 || super.key == 20 || super.key == 5)
                { //pick
                    switch (DanceGame.colorIndex)
                    {
                        case 0:
                            GameSession.gameType = 10;
                            DanceGame.mode = 7;
                            if (!Settings.singleAudio)
                            {
                                DanceGame.feedbackHandler.play(0);
                            }
                            DanceGame.colorIndex = 0;
                            // The top stored score of the chosen mode becomes the session's
                            // target.
                            GameSession.bestScore = scoreSet1[0];
                            setSoftKeys("", "");
                            break;
                        case 1:
                            GameSession.gameType = 11;
                            DanceGame.mode = 7;
                            if (!Settings.singleAudio)
                            {
                                DanceGame.feedbackHandler.play(0);
                            }
                            GameSession.bestScore = modeScores[0];
                            DanceGame.colorIndex = 0;
                            setSoftKeys("", "");
                            break;
                    }
                } else if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    // Back returns to the row picker, whose entry clears all picks.
                    DanceGame.mode = 115;
                }
            } else if (lastState == 116)
            {
                drawTiledBackground(menuX);
                // Read-only list view; only key 22 acts.
                drawScrollList(DanceGame.buffer);

                if (super.key == 22)
                {
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                    DanceGame.mode = 1;
                }
            } else if (lastState == 117)
            {
                // Starts a 180 challenge run at once. reset() is called on the session, but
                // resetChallenge is not, unlike the submenu path.
                GameSession.gameType = 100;
                GameSession.duration = 180;
                DanceGame.game.reset();
                DanceGame.mode = 7;
            } else if (lastState == 1)
            {//main menu
                // Main menu: play time is updated every frame while it shows.
                updatePlayTime();
                int step;
                // Slide easing: each frame closes half the gap, using one pixel when the gap is 1.
                // From 45 to −24 the x goes 10, −7, −16, −20, −22, −23, −24; the shift rounds
                // toward negative infinity, so leftward steps round up in size.
                if (menuTargetX != menuX)
                {
                    if ((step = menuTargetX - menuX) == 1 || step == -1)
                    {
                        menuX += step;
                    } else
                    {
                        menuX += step >> 1;
                    }
                }
                // Vertical easing works the same way but only when Settings.slideVertical is set.
                if (Settings.slideVertical)
                {
                    if (menuTargetY != menuY)
                    {
                        if ((step = menuTargetY - menuY) == 1 || step == -1)
                        {
                            menuY += step;
                        } else
                        {
                            menuY += step >> 1;
                        }
                    }
                }

                drawTiledBackground(menuX);

                // Draws the main icons. The focused icon is highlighted only while the main row
                // has focus.
                for (int i = 0; i < menuItemCount; i++)
                {
                    if (StringTable.url(0) == null
                            || !StringTable.midlet.canConnect(true))
                    {
                        // Without a link, item menuItemCount − 2 is skipped and the last item
                        // takes its x, so the row has no gap.
                        if (i == menuItemCount - 2)
                        {// no upgrade link: skip this item
                            continue;
                        } else
                        {
                            if (i == menuItemCount - 1)
                            {// and draw the last item in its place
                                drawSpinner(menuIconIds[i],
                                        menuX + menuOffsetX[i - 1],
                                        menuY + menuOffsetY[i],
                                        menuActive && menuIndex == i);

                                continue;

                            }
                        }
                    }
                    drawSpinner(menuIconIds[i], menuX + menuOffsetX[i],
                            menuY + menuOffsetY[i], menuActive
                                    && menuIndex == i);
                }

                // Submenu icons and badges appear whenever menuIndex is 0, and grid ones when it
                // is 2, even before that row is opened.
                switch (menuIndex)
                {
                    case 0:
                        for (int i = 0; i < subCount; i++)
                        {
                            drawSpinner(subIconIds[i], menuX + subOffsetX[i], menuY + subOffsetY[i], subIndex == i);
                        }
                        for (int i = 0; i < subTileCount; i++)
                        {
                            drawBadge(levelPatterns[subIndex + 1][i], menuX + subTileX[i], menuY + subTileY[i]);
                        }
                        break;
                    case 2:
                        for (int i = 0; i < gridCount; i++)
                        {
                            drawSpinner(gridIconIds[i], menuX + gridOffsetX[i], menuY + gridOffsetY[i], gridIndex == i);

                        }
                        for (int i = 0; i < gridTileCount; i++)
                        {
                            drawBadge(gridTileMap[gridIndex + 1][i], menuX + gridTileX[i], menuY + gridTileY[i]);
                        }
                        break;
                }
                // Fills the label box behind the focused item's name.
                DanceGame.buffer.setColor(10395294);
                // Box geometry: inset a tenth of the width on each side, height a tenth of the
                // width plus 2, placed above three text lines and the soft keys. On a 240-wide
                // screen the inset is 24 and the height 26.
                int odb = BaseCanvas.screenWidth / 10;
                int dbh = (BaseCanvas.screenWidth / 10) + 2;
                int dby = BaseCanvas.screenHeight - BaseCanvas.softKeyHeight - BaseCanvas.bottomInset - font.lineHeight() * 3 - 2 - dbh;
                // label box, shrinking while the menu slides
                switch (menuSlideTicks)
                {
                    // While menuSlideTicks counts down from 3, the box is drawn smaller by 2
                    // pixels per side and 1 pixel top and bottom for each tick. At 3 on a 240-wide
                    // screen it is 180 wide at x 30 and 20 high. Values above 3 draw no box.
                    case 0:
                        DanceGame.buffer.fillRect(odb + (menuSlideTicks << 1),
                                dby + menuSlideTicks,
                                BaseCanvas.screenWidth - ((odb + (menuSlideTicks << 1)) << 1),
                                dbh - (menuSlideTicks << 1));
                        break;
                    case 1:
                        DanceGame.buffer.fillRect(odb + (menuSlideTicks << 1),
                                dby + menuSlideTicks,
                                BaseCanvas.screenWidth - ((odb + (menuSlideTicks << 1)) << 1),
                                dbh - (menuSlideTicks << 1));
                        menuSlideTicks--;
                        break;
                    case 2:
                        DanceGame.buffer.fillRect(odb + (menuSlideTicks << 1),
                                dby + menuSlideTicks,
                                BaseCanvas.screenWidth - ((odb + (menuSlideTicks << 1)) << 1),
                                dbh - (menuSlideTicks << 1));
                        menuSlideTicks--;
                        break;
                    case 3:
                        DanceGame.buffer.fillRect(odb + (menuSlideTicks << 1),
                                dby + menuSlideTicks,
                                BaseCanvas.screenWidth - ((odb + (menuSlideTicks << 1)) << 1),
                                dbh - (menuSlideTicks << 1));
                        menuSlideTicks--;
                        break;
                }

                // Labels start 3 pixels inside the box.
                dby += 3;
                if (menuActive)
                {
                    // The upgrade item's label is drawn only when a link exists and a connection
                    // is allowed; its details only need the link.
                    if ((menuIndex != menuItemCount - 2 || StringTable.url(0) != null)
                            && (menuIndex != menuItemCount - 2 || StringTable.midlet.canConnect(true)))
                    {
                        if (DanceGame.demoMode && menuIndex == 5)
                        {
                            blackFont.draw(DanceGame.buffer.getGraphics(), DanceGame.demoLabel[0],
                                    BaseCanvas.screenWidth >> 1, dby, 17);
                        } else
                        {
                            blackFont.draw(DanceGame.buffer.getGraphics(), menuLabels[menuIndex],
                                    BaseCanvas.screenWidth >> 1, dby, 17);
                        }
                    }
                    // The clip is reset around the wrapped text because drawWrapped may narrow it.
                    DanceGame.buffer.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                    if (menuIndex != menuItemCount - 2 || StringTable.url(0) != null)
                    {
                        font.drawWrapped(
                                DanceGame.buffer.getGraphics(),
                                menuDetails[menuIndex],
                                BaseCanvas.screenWidth >> 1,
                                BaseCanvas.screenHeight
                                        - BaseCanvas.softKeyHeight
                                        - BaseCanvas.bottomInset
                                        - (font.lineHeight() * 3 >> 1),
                                BaseCanvas.screenWidth - (BaseCanvas.margin << 1),
                                3);
                    }
                    DanceGame.buffer.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                } else if (subMenuOpen)
                {
                    blackFont.draw(DanceGame.buffer.getGraphics(), subLabels[subIndex],
                            BaseCanvas.screenWidth >> 1, dby, 17);
                    DanceGame.buffer.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                    font.drawWrapped(
                            DanceGame.buffer.getGraphics(),
                            subDetails[subIndex],
                            BaseCanvas.screenWidth >> 1,
                            BaseCanvas.screenHeight
                                    - BaseCanvas.softKeyHeight
                                    - BaseCanvas.bottomInset
                                    - (font.lineHeight() * 3 >> 1),
                            BaseCanvas.screenWidth - (BaseCanvas.margin << 1),
                            3);
                    DanceGame.buffer.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                } else if (gridOpen)
                {
                    blackFont.draw(DanceGame.buffer.getGraphics(), gridLabels[gridIndex],
                            BaseCanvas.screenWidth >> 1, dby, 17);
                    DanceGame.buffer.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                    font.drawWrapped(
                            DanceGame.buffer.getGraphics(),
                            gridDetails[gridIndex],
                            BaseCanvas.screenWidth >> 1,
                            BaseCanvas.screenHeight
                                    - BaseCanvas.softKeyHeight
                                    - BaseCanvas.bottomInset
                                    - (font.lineHeight() * 3 >> 1),
                            BaseCanvas.screenWidth - (BaseCanvas.margin << 1),
                            3);
                    DanceGame.buffer.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);

                }
                // While loggedIn, the background and start screen are drawn over the whole menu.
                if (loggedIn)
                {
                    drawTiledBackground(menuX);
                    drawStartScreen();
                }
                if (menuActive)
                {
                    // The demo notice blinks: it is drawn while the clock's millisecond part is
                    // below 500, half of each second.
                    int nw = font.stringWidth(StringTable.get(70));
                    if (DanceGame.demoMode && System.currentTimeMillis() % 1000L < 500L)
                    {
                        font.draw(DanceGame.buffer.getGraphics(),
                                StringTable.get(70), BaseCanvas.screenWidth - nw, 0, 0);
                    }
                    if (loggedIn)
                    {
                        // Confirm dismisses the start screen and restores the main-menu soft keys.
                        if (super.key == 21 || super.key == 20 || super.key == 5)
                        {
                            loggedIn = false;
                            setSoftKeys(StringTable.get(90), StringTable.get(85));
                        }
                    } else
                    {
                        // Left: step back, skipping the upgrade item when it is hidden. At 0 the
                        // index clamps without sliding; otherwise the target moves one colSpacing.
                        // Skipping from 6 to 4 still needs only one step because item 6 is drawn
                        // at item 5's x.
                        if (super.key == 16 || super.key == 4 || consumeLeftTap(menuY + menuOffsetY[0]))
                        {

                            DanceGame.menuIndex--;
                            if (DanceGame.menuIndex == menuItemCount - 2 && StringTable.url(0) == null
                                    || DanceGame.menuIndex == menuItemCount - 2
                                    && !StringTable.midlet.canConnect(true))
                            {// no upgrade link: skip that item
                                DanceGame.menuIndex--;
                            }
                            if (DanceGame.menuIndex < 0)
                            {
                                DanceGame.menuIndex = 0;
                            } else
                            {
                                menuTargetX += colSpacing;
                                menuSlideTicks = 3;
                                DanceGame.animFrame = 0;
                                DanceGame.feedbackHandler.play(2);
                            }
                        } else if (super.key == 18 || super.key == 6 || consumeRightTap(menuY + menuOffsetY[0]))
                        {
                            // Right mirrors left: it skips the hidden item and clamps at the last
                            // item without sliding.
                            DanceGame.menuIndex += 1;
                            if (DanceGame.menuIndex == menuItemCount - 2 && StringTable.url(0) == null
                                    || DanceGame.menuIndex == menuItemCount - 2
                                    && !StringTable.midlet.canConnect(true))
                            {// no upgrade link: skip that item
                                DanceGame.menuIndex += 1;
                            }
                            if (DanceGame.menuIndex == menuItemCount)
                            {
                                DanceGame.menuIndex = menuItemCount - 1;
                            } else
                            {
                                menuTargetX -= colSpacing;
                                menuSlideTicks = 3;
                                DanceGame.animFrame = 0;
                                DanceGame.feedbackHandler.play(2);
                            }
                        } else if (super.key == 21 || super.key == 20 || super.key == 17
                                || super.key == 2 || super.key == 5 || consumeCenterTap(menuY + menuOffsetY[0]))
                        {
                            // Confirm: items 0 and 2 open their second row in place; the others
                            // request their own state.
                            switch (DanceGame.menuIndex)
                            {
                                case 0:
                                    menuActive = false;
                                    subMenuOpen = true;
                                    subIndex = 0;
                                    // The submenu opens one colStep to the right, and one
                                    // rowHeight down when vertical sliding is on.
                                    menuTargetX += colStep;
                                    if (Settings.slideVertical)
                                    {
                                        menuTargetY += rowHeight;
                                    }
                                    menuSlideTicks = 3;
                                    animFrame = 0;
                                    DanceGame.feedbackHandler.play(2);
                                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                                    break;
                                case 1:
                                    DanceGame.mode = 104;
                                    DanceGame.feedbackHandler.play(2);
                                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                                    break;
                                case 2:
                                    menuActive = false;
                                    gridOpen = true;
                                    gridIndex = 0;
                                    menuTargetX += colStep;
                                    if (Settings.slideVertical)
                                    {
                                        menuTargetY += rowHeight;
                                    }
                                    menuSlideTicks = 3;
                                    animFrame = 0;
                                    DanceGame.feedbackHandler.play(2);
                                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                                    break;
                                case 3:
                                    DanceGame.mode = 106;
                                    DanceGame.feedbackHandler.play(2);
                                    setSoftKeys("", StringTable.get(89));
                                    break;
                                case 4:
                                    DanceGame.mode = 105;
                                    DanceGame.feedbackHandler.play(2);
                                    setSoftKeys("", StringTable.get(89));
                                    break;
                                case 5:
                                    DanceGame.mode = 107;
                                    DanceGame.feedbackHandler.play(2);
                                    if (DanceGame.demoMode && StringTable.url(0) != null)
                                    {
                                        setSoftKeys(StringTable.get(74), StringTable.get(89));
                                    } else
                                    {
                                        setSoftKeys(StringTable.get(17),
                                                StringTable.get(18));
                                    }
                                    break;
                                case 6:
                                    DanceGame.mode = 108;
                                    DanceGame.feedbackHandler.play(2);

                                    setSoftKeys(StringTable.get(17), StringTable.get(18));

                                    break;
                            }
                        } else if (super.key == 22)
                        {
                            // Key 22 on the main row opens state 108.
                            DanceGame.mode = 108;
                            setSoftKeys(StringTable.get(17), StringTable.get(18));
                        }
                    }
                } else if (subMenuOpen)
                {
                    // Submenu soft keys are reasserted every frame.
                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                    if (super.key == 16 || super.key == 4 || consumeLeftTap(menuY + subOffsetY[0]))
                    {
                        DanceGame.subIndex--;
                        if (DanceGame.subIndex < 0)
                        {
                            DanceGame.subIndex = 0;
                        } else
                        {
                            menuTargetX += colStep;
                            menuSlideTicks = 3;
                            DanceGame.animFrame = 0;
                            DanceGame.feedbackHandler.play(2);
                        }
                    } else if (super.key == 18 || super.key == 6 || consumeRightTap(menuY + subOffsetY[0]))
                    {
                        DanceGame.subIndex += 1;
                        if (DanceGame.subIndex == DanceGame.subCount)
                        {
                            DanceGame.subIndex = DanceGame.subCount - 1;
                        } else
                        {
                            menuTargetX -= colStep;
                            menuSlideTicks = 3;
                            DanceGame.animFrame = 0;
                            DanceGame.feedbackHandler.play(2);
                        }
                    } else if (super.key == 21 || super.key == 20 || super.key == 5 || consumeCenterTap(menuY + subOffsetY[0]))
                    { //pick
                        // In demo mode only the first submenu entry can be played; the others lead
                        // to state 127.
                        if (demoMode && subIndex != 0)
                        {
                            mode = 127;
                        } else
                        {
                            switch (DanceGame.subIndex)
                            {
                                case 0:
                                    // Entry 0 starts a classic run with the best classic score as
                                    // the target.
                                    GameSession.gameType = 0;
                                    DanceGame.mode = 7;
                                    if (!Settings.singleAudio)
                                    {
                                        DanceGame.feedbackHandler.play(0);
                                    }
                                    DanceGame.animFrame = 0;
                                    GameSession.bestScore = classicScores[0];
                                    setSoftKeys("", "");
                                    break;
                                case 1:
                                    DanceGame.mode = 115;
                                    if (!Settings.singleAudio)
                                    {
                                        DanceGame.feedbackHandler.play(0);
                                    }
                                    setSoftKeys("", StringTable.get(89));
                                    break;
                                case 2:
                                    DanceGame.mode = 110;
                                    if (!Settings.singleAudio)
                                    {
                                        DanceGame.feedbackHandler.play(0);
                                    }
                                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                                    break;
                                case 3:
                                    // Entry 3 starts a challenge run from challenge 0 with
                                    // duration 180 and the top challenge record as the target.
                                    GameSession.gameType = 100;
                                    GameSession.duration = 180;
                                    GameSession.resetChallenge(0);
                                    DanceGame.mode = 7;
                                    if (!Settings.singleAudio)
                                    {
                                        DanceGame.feedbackHandler.play(0);
                                    }
                                    DanceGame.animFrame = 0;
                                    GameSession.bestScore = bonusScores[0];
                                    setSoftKeys("", "");
                                    break;
                            }
                        }
                    } else if (super.key == 22 || super.key == 19 || super.key == 8 || consumeListTap(menuY + menuOffsetY[0]))
                    { //back to the main row
                        DanceGame.subMenuOpen = false;
                        DanceGame.menuActive = true;
                        // Undoes the submenu slide. Opening added colStep and each step right
                        // removed one, leaving colStep × (1 − subIndex); adding colStep ×
                        // (subIndex − 1) cancels it. Example: subIndex 2 leaves −colStep, so one
                        // colStep is added back.
                        menuTargetX += colStep * (DanceGame.subIndex - 1);
                        if (Settings.slideVertical)
                        {
                            menuTargetY -= rowHeight;
                        }
                        menuSlideTicks = 3;
                        DanceGame.animFrame = 0;
                        DanceGame.subIndex = -1;
                        if (!Settings.singleAudio)
                        {
                            DanceGame.feedbackHandler.play(1);
                        }
                        setSoftKeys(StringTable.get(90), StringTable.get(85));
                    }
                } else if (gridOpen)
                {
                    // Grid soft keys are reasserted every frame; left and right move by gridStepX
                    // with clamping.
                    setSoftKeys(StringTable.get(90), StringTable.get(89));
                    if (super.key == 16 || super.key == 4 || consumeLeftTap(menuY + gridOffsetY[0]))
                    {
                        DanceGame.gridIndex--;
                        if (DanceGame.gridIndex < 0)
                        {
                            DanceGame.gridIndex = 0;
                        } else
                        {
                            menuTargetX += DanceGame.gridStepX;
                            menuSlideTicks = 3;
                            DanceGame.animFrame = 0;
                            DanceGame.feedbackHandler.play(2);
                        }
                    } else if (super.key == 18 || super.key == 6 || consumeRightTap(menuY + gridOffsetY[0]))
                    {
                        DanceGame.gridIndex += 1;
                        if (DanceGame.gridIndex == DanceGame.gridCount)
                        {
                            DanceGame.gridIndex = DanceGame.gridCount - 1;
                        } else
                        {
                            menuTargetX -= DanceGame.gridStepX;
                            menuSlideTicks = 3;
                            DanceGame.animFrame = 0;
                            DanceGame.feedbackHandler.play(2);
                        }
                    } else if (super.key == 21 || super.key == 20 || super.key == 5 || consumeCenterTap(menuY + gridOffsetY[0]))
                    { //pick
                        // Grid entry 0 opens 123 and entry 1 opens 111; any other index plays the
                        // sound and sets soft keys without a state change.
                        if (DanceGame.gridIndex == 0)
                        {
                            DanceGame.mode = 123;
                        } else if (DanceGame.gridIndex == 1)
                        {
                            DanceGame.mode = 111;
                        }
                        if (!Settings.singleAudio)
                        {
                            DanceGame.feedbackHandler.play(0);
                        }
                        setSoftKeys("", StringTable.get(89));
                    } else if (super.key == 22 || super.key == 19 || super.key == 8 || consumeListTap(menuY + menuOffsetY[0]))
                    { //back to the main row
                        DanceGame.gridOpen = false;
                        DanceGame.menuActive = true;
                        // Back restores the menu position only when the grid is on entry 0 or 1.
                        if (gridIndex == 0)
                        {
                            menuTargetX -= DanceGame.colStep;
                            if (Settings.slideVertical)
                            {
                                menuTargetY -= rowHeight;
                            }
                            menuSlideTicks = 3;
                            DanceGame.animFrame = 0;
                        } else if (gridIndex == 1)
                        {
                            menuTargetX += DanceGame.colStep;
                            if (Settings.slideVertical)
                            {
                                menuTargetY -= rowHeight;
                            }
                            menuSlideTicks = 3;
                            DanceGame.animFrame = 0;
                        }
                        if (!Settings.singleAudio)
                        {
                            DanceGame.feedbackHandler.play(1);
                        }
                        DanceGame.gridIndex = -1;
                        setSoftKeys(StringTable.get(90), StringTable.get(85));
                    }
                }
            } else if (lastState == 7)
            { // playing
                // Play: elapsed time is measured from the session's start time each frame.
                GameSession.elapsed = System.currentTimeMillis() - GameSession.startTime;
                // When interruption checks are on, sfx is enabled, the player state is not 400 and
                // notes are pending, play pauses and resumes. The final request is state 11, whose
                // entry resumes the session; the pause length passed to resume is the few ms
                // between the two clock reads.
                if (Settings.checkInterruption && sfxEnabled && FeedbackHandler.playerState() != 400
                        && GameSession.pendingNotes > 0)
                { // sound was interrupted: pause and resume
                    BaseCanvas.sleep(50L);
                    if (DanceGame.mode != 8)
                    {
                        DanceGame.progressFlags[1] = 11;
                        DanceGame.feedbackHandler.pause();
                        DanceGame.pauseStartTime = System.currentTimeMillis();
                        DanceGame.mode = 8;
                        DanceGame.mode = 11;
                        DanceGame.pauseStartTime = System.currentTimeMillis() - DanceGame.pauseStartTime;
                        DanceGame.feedbackHandler.resume(DanceGame.pauseStartTime);
                        setSoftKeys("", "");
                    }
                }
                // With no move key held and no key latched, repeat counters restart, so holds are
                // timed from a fresh press.
                if (!(isKeyDown(16) || isKeyDown(18) || isKeyDown(4) || isKeyDown(6)) && super.key == -999)
                { //no key press
                    super.keyRepeat = 0;
                    super.keyHoldTicks = 0;
                }

                // The session advances one frame and returns a code: 0 handles input below, 3
                // advances and celebrates, and 4 ends play with a result.
                int responseFlag = DanceGame.game.update(lastState, stateTicks, super.key, super.keyStates, 0);
                // After a purchase every play frame ends with code 4, and the score tables are
                // reinitialised.
                if (DanceGame.purchased)
                {
                    responseFlag = 4;
                    initHighScores();
                }
                if (responseFlag == 0)
                {
                    // Game over for types other than 3 and 100 sets all progressFlags to -1,
                    // sleeps 50 ms and skips flush, tick and pacing, so update keeps being polled.
                    // Types 3 and 100 run one more update, pause feedback and request the result.
                    if (lastState != 8 && DanceGame.game.isOver())
                    {
                        if (GameSession.gameType != 3 && GameSession.gameType != 100)
                        {
                            for (int i = 0; i < DanceGame.progressFlags.length; i++)
                            {
                                DanceGame.progressFlags[i] = -1;
                            }
                            BaseCanvas.sleep(50L);
                            continue;
                        }
                        game.update(lastState, stateTicks, super.key, super.keyStates, 0);
                        DanceGame.feedbackHandler.pause();
                        DanceGame.mode = 9;
                    }

                    frameCount++;
                    // Only the first matching input acts in a frame; keys come before swipes, and
                    // taps are tested last.
                    if (super.key == 16 || super.key == 4)
                    { //move left
                        GameSession.shift(-1);
                    } else if (isSwipeRight())
                    {
                        // Swipes shift only on even frames, half the rate of a held key.
                        if (frameCount % 2 == 0)
                        {
                            GameSession.shift(-1);
                        }
                    } else if (super.key == 18 || super.key == 6)
                    { //move right
                        GameSession.shift(1);
                    } else if (isSwipeLeft())
                    {
                        if (frameCount % 2 == 0)
                        {
                            GameSession.shift(1);
                        }
                    } else if ((super.keyStates & 0x10000) != 0
                            || (super.keyStates & 0x10) != 0)
                    {
                        // After more than 6 frames of holding, the held-state bits shift by 4 per
                        // frame for a fast slide.
                        if (super.keyHoldTicks > 6)
                        {
                            GameSession.shift(-4);
                        }
                    } else if ((super.keyStates & 0x40000) != 0
                            || (super.keyStates & 0x40) != 0)
                    {
                        if (super.keyHoldTicks > 6)
                        {
                            GameSession.shift(4);
                        }
                    } else if (super.key == 17 || super.key == 0 || super.key == 2 || consumeLeftEdgeTap())
                    {
                        // hintsOn swaps the toss argument for this key and the one below, and
                        // either toss sets skipNextTick.
                        if (hintsOn)
                        {
                            game.toss(1);
                        } else
                        {
                            game.toss(0);
                        }
                        skipNextTick = true;

                    } else if (super.key == 20 || super.key == 11 || super.key == 5 || consumeRightEdgeTap())
                    {
                        if (hintsOn)
                        {
                            game.toss(0);
                        } else
                        {
                            game.toss(1);
                        }
                        skipNextTick = true;
                    } else if ((super.keyStates & 0x80000) != 0
                            || (super.keyStates & 0x100) != 0)
                    { //drop
                        // While the drop bits are held, drop(2) runs each frame; pressing 19 or 8
                        // on this frame also sets dropAll.
                        if (super.key == 19 || super.key == 8)
                        {
                            GameSession.dropAll = true;
                        }
                        game.drop(2);
                    } else if (isSwipeUp())
                    { //drop
                        // An upward swipe drops everything on even frames.
                        if (frameCount % 2 == 0)
                        {
                            GameSession.dropAll = true;
                            game.drop(1);
                        }
                    } else if (super.key == 22)
                    {
                        // Key 22 pauses: it marks progressFlags, pauses feedback and records the
                        // start time that resume later turns into a length.
                        DanceGame.progressFlags[1] = 11;
                        DanceGame.feedbackHandler.pause();
                        DanceGame.pauseStartTime = System.currentTimeMillis();
                        DanceGame.mode = 8;
                    }
                } else if (responseFlag == 3)
                {
                    // Code 3 moves the session on and plays the celebration.
                    GameSession.advance();
                    DanceGame.feedbackHandler.celebrate();
                } else if (responseFlag == 4)
                {
                    // Code 4 stops feedback and requests the result screen.
                    DanceGame.feedbackHandler.pause();
                    DanceGame.mode = 9;
                }
                // The key is consumed so nothing later in the frame reacts to it.
                super.key = -999;
            } else if (lastState == 8)
            { // pause menu
                // Offsets the increment after flush, so stateTicks does not move while paused
                // unless the session is busy.
                stateTicks--;

                if (Settings.plainBackground)
                {
                    DanceGame.buffer.setColor(0);
                    DanceGame.buffer.fillRect(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                } else
                {
                    DanceGame.buffer.blit(bgImage, 0, 0);
                }
                // Pause dialog rows: 0 resume, 1 restart, 2 sound menu, 3 sfx toggle, 4 summary, 5
                // state 126.
                drawMenuDialog(DanceGame.buffer, notice, optionLines,
                        optionIndex, 2);
                if (super.key == 17 || super.key == 2 || consumeMiddleTap(0))
                {
                    if (optionIndex > 0)
                    {
                        optionIndex--;
                    } else
                    {
                        optionIndex = optionLines.length - 1;
                    }

                } else if (super.key == 19 || super.key == 8 || consumeCentralTap(BaseCanvas.screenHeight - 100))
                {
                    if (optionIndex < optionLines.length - 1)
                    {
                        optionIndex++;
                    } else
                    {
                        optionIndex = 0;
                    }
                } else if (super.key == 16 || super.key == 18 || super.key == 4 || super.key == 6
                        || consumeLeftEdgeTap() || consumeRightEdgeTap())
                {
                    // Left and right only toggle sfx on row 3, keeping the options screen's label
                    // in step.
                    switch (optionIndex)
                    {
                        case 3: //sfx

                            if (sfxOn)
                            {
                                sfxOn = false;
                                optionLines[3] = "} " + StringTable.get(132) + " ~";
                                choiceLabels[0] = StringTable.get(132);
                            } else
                            {
                                sfxOn = true;
                                optionLines[3] = "} " + StringTable.get(131) + " ~";
                                choiceLabels[0] = StringTable.get(131);
                            }
                            break;
                    }
                } else if (super.key == 20 || super.key == 21 || super.key == 5)
                {
                    switch (optionIndex)
                    {
                        // Resume turns the stored start time into the pause length for resume();
                        // state 11 then resumes the session without reloading.
                        case 0: //resume
                            DanceGame.mode = 11;
                            DanceGame.pauseStartTime = System.currentTimeMillis() - DanceGame.pauseStartTime;
                            DanceGame.feedbackHandler.resume(DanceGame.pauseStartTime);
                            setSoftKeys("", "");
                            break;
                        case 1: //restart
                            // Restart resets speed and challenge progress and re-enters 7, which
                            // reloads the level.
                            GameSession.speed = 1;
                            GameSession.challengeLevel = 0;
                            DanceGame.mode = 7;
                            break;
                        case 2:
                            // The sound menu returns here because pendingHome is set.
                            pendingHome = true;
                            DanceGame.mode = 125;
                            break;
                        case 3: //sfx

                            if (sfxOn)
                            {
                                sfxOn = false;
                                optionLines[3] = "} " + StringTable.get(132) + " ~";
                                choiceLabels[0] = StringTable.get(132);
                            } else
                            {
                                sfxOn = true;
                                optionLines[3] = "} " + StringTable.get(131) + " ~";
                                choiceLabels[0] = StringTable.get(131);
                            }
                            break;
                        case 4:
                            DanceGame.mode = 106;
                            setSoftKeys("", StringTable.get(89));
                            // The summary returns here because pendingSummary is set.
                            pendingSummary = true;
                            break;
                        case 5:
                            DanceGame.mode = 126;
                            break;
                    }
                } else if (super.key == 22)
                {
                    // Key 22 resumes exactly like row 0.
                    DanceGame.mode = 11;
                    DanceGame.pauseStartTime = System.currentTimeMillis() - DanceGame.pauseStartTime;
                    DanceGame.feedbackHandler.resume(DanceGame.pauseStartTime);
                    setSoftKeys("", "");
                }
                super.key = -999;
            } else if (lastState == 9)
            { //result screen
                // Result screen over the captured background or plain black.
                if (Settings.plainBackground)
                {
                    DanceGame.buffer.setColor(0);
                    DanceGame.buffer.fillRect(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                } else
                {
                    DanceGame.buffer.blit(bgImage, 0, 0);
                }
                if (purchased)
                {
                    drawMessageScreen(StringTable.get(76));
                } else if (GameSession.gameType == 0)
                {
                    drawMessageScreen(StringTable.get(24));
                } else if (GameSession.gameType == 10)
                {
                    drawMessageScreen(StringTable.get(54));
                } else if (GameSession.gameType == 11)
                {
                    drawMessageScreen(StringTable.get(55));
                } else if (GameSession.gameType == 3)
                {
                    drawMessageScreen(StringTable.get(27));
                    // For gameType 3 and 100, score is replaced by steps or challengeLevel so
                    // drawScore shows the ranked value; ranking already ran in the entry.
                    GameSession.score = GameSession.steps;
                } else if (GameSession.gameType == 100)
                {
                    drawMessageScreen(StringTable.get(28));
                    GameSession.score = GameSession.challengeLevel;
                }
                headerImage.getHeight();
                if (purchased)
                {
                    blackFont.drawWrapped(DanceGame.buffer.getGraphics(), StringTable.get(75),
                            BaseCanvas.screenWidth >> 1, headerImage.getHeight() + 2 * font.lineHeight() << 1,
                            BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
                } else
                {
                    if (DanceGame.resultNote != null)
                    {
                        // A challenge result of 10 with a rank uses a centred three-line layout;
                        // other ranked results use two lines at contentHeight.
                        if (GameSession.gameType == 100 && GameSession.score == 10)
                        {
                            blackFont.draw(DanceGame.buffer.getGraphics(), StringTable.get(67),
                                    BaseCanvas.screenWidth >> 1, (BaseCanvas.screenHeight >> 1) - (font.lineHeight() << 1), 3);

                            blackFont.draw(DanceGame.buffer.getGraphics(), StringTable.get(25),
                                    BaseCanvas.screenWidth >> 1, (BaseCanvas.screenHeight >> 1) - (font.lineHeight() << 1) / 3, 3);

                            blackFont.draw(DanceGame.buffer.getGraphics(), StringTable.get(56) + " " + DanceGame.resultNote,
                                    BaseCanvas.screenWidth >> 1, (BaseCanvas.screenHeight >> 1) + font.lineHeight(), 3);
                        } else
                        {
                            blackFont.draw(DanceGame.buffer.getGraphics(), StringTable.get(25),
                                    BaseCanvas.screenWidth >> 1, contentHeight, 3);

                            blackFont.draw(DanceGame.buffer.getGraphics(), StringTable.get(56) + " " + DanceGame.resultNote,
                                    BaseCanvas.screenWidth >> 1, contentHeight + font.lineHeight(), 3);
                        }

                    } else
                    {
                        blackFont.draw(DanceGame.buffer.getGraphics(), StringTable.get(57),
                                BaseCanvas.screenWidth >> 1, contentHeight + font.lineHeight(), 3);
                    }
                }
                if (!purchased)
                {
                    blackFont.draw(DanceGame.buffer.getGraphics(), StringTable.get(154),
                            BaseCanvas.screenWidth >> 1, contentHeight + (font.lineHeight() << 1), 3);
                    GameSession.drawScore("" + GameSession.score, BaseCanvas.screenWidth >> 1,
                            contentHeight + font.lineHeight() * 3);
                }

                // Confirm keys act only once stateTicks is above 3; leaving sets it to -10. After
                // a purchase the next screen is 107, otherwise the main menu.
                if (stateTicks > 3 && (super.key == 20 || super.key == 11 || super.key == 5 || super.key == 21))
                {
                    DanceGame.progressFlags[1] = 11;
                    stateTicks = -10;
                    if (DanceGame.purchased)
                    {
                        DanceGame.mode = 107;
                        if (StringTable.url(0) != null && StringTable.midlet.canConnect(true))
                        {
                            setSoftKeys(StringTable.get(74), StringTable.get(85));
                        } else
                        {
                            setSoftKeys("", StringTable.get(85));
                        }
                    } else
                    {
                        DanceGame.mode = 1;
                    }
                    if (!Settings.singleAudio)
                    {
                        DanceGame.feedbackHandler.play(1);
                    }
                }
                super.key = -999;
            }

            // The overlay is drawn on every screen except play, the splashes and loading. When no
            // connection is allowed or after a purchase, the exit screen is excluded too.
            if (StringTable.midlet.canConnect(false) && !purchased)
            {
                if (StringTable.midlet.canConnect(false) &&
                        lastState != 7 && lastState != 118 && lastState != 119
                        && lastState != 120 && lastState != 121)
                {
                    drawOverlay(DanceGame.buffer.getGraphics(), font);
                }
            } else if (lastState != 7 && lastState != 118 && lastState != 119
                    && lastState != 120 && lastState != 121 && lastState != 114)
            {
                drawOverlay(DanceGame.buffer.getGraphics(), font);

            }

            DanceGame.buffer.flush();
            // Ticks advance only when no session exists or it is not busy. Wrapping to 100 rather
            // than 0 keeps checks such as stateTicks > 3 true, and garbage is collected every 30
            // ticks.
            if (DanceGame.game == null || (DanceGame.game != null && !DanceGame.game.busy))
            {
                if (++DanceGame.stateTicks > 99999)
                {
                    DanceGame.stateTicks = 100;
                }
                if (DanceGame.stateTicks % 30 == 0)
                {
                    StringTable.collectGarbage();
                }
            }

            // Frame pacing: the wait is the period (30 ms in play, 100 ms elsewhere) minus the
            // time spent since the previous frame's end, capped at one period. Example: in play,
            // 12 ms of work leaves an 18 ms sleep.
            long lag = 0L;
            if (lastState == 7)
            {
                if ((lag = now + 30L - System.currentTimeMillis()) > 30L)
                {
                    lag = 30L;
                }

            } else
            {
                if ((lag = now + 100L - System.currentTimeMillis()) > 100L)
                {
                    lag = 100L;
                }
            }
            BaseCanvas.sleep(lag);
            now = System.currentTimeMillis();
            // When suspend watching is on, a gap between frame ends longer than
            // Settings.suspendTimeout is treated as a suspension and hideNotify is called.
            if (Settings.watchSuspend && !Settings.suspendIgnored)
            {
                if (lastFrameCheck != 0L
                        && System.currentTimeMillis() - lastFrameCheck > Settings.suspendTimeout)
                {
                    hideNotify();
                }
                lastFrameCheck = System.currentTimeMillis();
            }
        }
        // The loop has ended, so the MIDlet is told to quit.
        StringTable.midlet.quit();
    }

}
