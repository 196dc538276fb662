/*
 * Holds the shared state of the game's main screen: image references, menu and arrow-pad layout
 * tables, label arrays filled from Strings, timers, input fields and fade tables, nearly all
 * static so every instance sees the same values. The static initializer lays out the tables in
 * coordinates for a 240x320 reference screen, and initDefaults separately fills the high-score
 * tables and the flag arrays. relayout then scales those coordinate tables in place to the real
 * screen size and rebuilds both arrow pads from the tile size of the arrowtiles image. startLoop
 * starts the Runnable, either through the display's serial queue or on its own thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

// Main game screen: image assets, layout tables, label arrays, timers and flags.
// The relayout method rescales the layout tables to the actual screen size.
final class GameScreen extends BaseScreen implements Runnable {
    /**
     * Public and static, so any class can read or change the current state; it starts at 1 before
     * any screen logic runs.
     */
    public static int state = 1;
    private static int previousState;
    private static int nextState;
    private static GameGraphics graphics;
    private static Menu menu;
    private static long lastTime;
    private static boolean paused;
    private static Image splashImage;
    private static Image titleImage;
    private static Image backgroundImage;
    private static Image frameImage;
    public static Image fontImage;
    private static Image iconsImage;
    private static Image buttonsImage;
    private static Image cursorImage;
    private static Image panelImage;
    private static Image arrowTiles;
    private static Image digitsImage;
    private static Image starsImage;
    private static Image barImage;
    private static Image lockImage;
    private static Image soundOnImage;
    private static Image soundOffImage;
    private static Image softKeysImage;
    public static Image logoImage;
    private static int levelIndex;
    /**
     * Ten levels, matching the ten levelLabels and the ten entries of enabledFlags that
     * initDefaults builds.
     */
    private static int levelCount = 10;
    public static int[] flags;
    private static int trackCount = 10;
    private static Board boardBuffer;
    public static Board board;
    private static int menuOriginX = 45;
    private static int menuOriginY = 22;
    /**
     * Static field initializers run in textual order, so menuOriginX already holds 45 here; moving
     * this line above the origin fields would copy 0 instead.
     */
    private static int menuCursorX = menuOriginX;
    private static int menuCursorY = menuOriginY;
    private static int scrollX = 0;
    private static int scrollY = 0;
    private static int pointerX;
    private static int pointerY;
    private static int arrowTileWidth;
    private static int arrowTileHeight;
    private static int mainMenuY = 121;
    private static int mainMenuSelection;
    /**
     * Equals the gap between neighbouring mainMenuXs (52, 121, 190, ... each 69 apart); relayout
     * scales the spacing and the xs by the same xScale, so they stay consistent.
     */
    private static int mainMenuSpacing = 69;
    private static boolean mainMenuVisible = true;
    private static int mainMenuIndex = 0;
    private static int mainMenuCount = 7;
    /**
     * Seven entries, parallel to mainMenuXs, mainMenuYs, mainMenuLabels and mainMenuHints by index
     * and matching mainMenuCount.
     */
    private static int[] mainMenuIcons = {9, 12, 18, 11, 13, 15, 8};
    private static int[] mainMenuXs = {52, 121, 190, 259, 328, 397, 466};
    /**
     * Every item sits on one row at the same y as mainMenuY, 121 on the reference screen.
     */
    private static int[] mainMenuYs = {121, 121, 121, 121, 121, 121, 121};
    /**
     * Looked up once, during class initialization, so later changes in Strings do not reach these
     * arrays.
     */
    private static String[] mainMenuLabels = {Strings.get(78), Strings.get(80), Strings.get(81), Strings.get(82), Strings.get(83), Strings.get(84), Strings.get(85)};
    private static String[] mainMenuFooter = {Strings.get(39)};
    private static String[] mainMenuHints;
    private static int optionsSpacing;
    private static boolean optionsVisible;
    private static int optionsSelection;
    private static int optionsCount;
    private static int[] optionsIds;
    private static int[] optionsXs;
    private static int[] optionsYs;
    private static String[] optionsLabels;
    private static String[] optionsHints;
    public static final String[] TRACK_TITLES;
    private static int padCount;
    private static int[][] padNavigation;
    private static int[] padXs;
    private static int[] padYs;
    private static int confirmSpacing;
    private static boolean confirmVisible;
    private static int confirmSelection;
    private static int confirmCount;
    private static int[] confirmXs;
    private static int[] confirmYs;
    private static String[] confirmLabels;
    private static String[] confirmHints;
    private static int[] confirmPadXs;
    private static int[] confirmPadYs;
    private static int promptSpacing;
    private static boolean promptVisible;
    private static int promptSelection;
    private static int promptCount;
    private static int[] promptIcons;
    private static int[] promptXs;
    private static int[] promptYs;
    private static String[] promptLabels;
    private static String[] promptHints;
    private static int promptPadCount;
    private static int[][] promptPadNavigation;
    private static int[] promptPadXs;
    private static int[] promptPadYs;
    private static String settingsTitle;
    private static String[] settingsLabels;
    private static int settingsIndex;
    private static String soundTitle;
    private static String soundLabel;
    private static int soundIndex;
    private static int soundScroll;
    private static int soundWidth;
    private static String speedTitle;
    private static String speedLabel;
    private static int speedIndex;
    private static int speedScroll;
    private static int speedWidth;
    private static int speedHeight;
    private static String levelTitle;
    private static String[] levelLabels;
    private static String levelHint;
    private static int levelSelection;
    private static String timeLimitTitle;
    private static String[] timeLimitLabels;
    private static String timeLimitHint;
    private static int timeLimitIndex;
    private static String modeTitle;
    private static String[] modeLabels;
    private static String modeHint;
    private static int modeIndex;
    private static String[] helpPages;
    private static int helpPage;
    private static String aboutTitle;
    private static String[] aboutLines;
    private static String creditsTitle;
    private static String[] creditsLines;
    private static int aboutScroll;
    private static String[] gameOverLines;
    private static String[] pauseLines;
    private static String[] quitLines;
    private static int messageIndex;
    private static String achievementsTitle;
    private static String[] achievementNames;
    private static String achievementHint;
    public static int[] achievementFlags;
    private static int achievementIndex;
    private static String namePrompt;
    private static String enteredName;
    public static int coinCount;
    private static String scorePrompt;
    private static String scoreText;
    private static int[] choiceIndices;
    private static int letterIndex;
    private static String[] nameLetters;
    private static String nameEntryTitle;
    private static int[] nameLetterIndices;
    private static boolean[] newRecordFlags;
    public static int[] scoreValues;
    public static int scoreCategory;
    private static String highScoresTitle;
    private static int highScoresPage;
    private static int highScoresRow;
    private static int highScoresStep;
    private static int rankIndex;
    private static int tableIndex;
    public static int[] enabledFlags;
    private static int loadStep;
    private static String loadingText;
    private static String pressKeyText;
    private static String okText;
    private static String backText;
    private static long stateStartTime;
    private static String yesText;
    private static String noText;
    private static String infoTitle;
    private static String infoText;
    private static String statusText;
    private static String[] recordNames1;
    private static int[] recordValues1;
    private static String[] recordNames2;
    private static int[] recordValues2;
    private static String[] recordNames3;
    private static int[] recordValues3;
    private static String[] recordNames4;
    private static int[] recordValues4;
    private static String[] recordNames5;
    private static int[] recordValues5;
    private static String[] recordNames6;
    private static int[] recordValues6;
    private static String[] recordNames7;
    private static int[] recordValues7;
    private static String[] recordNames8;
    private static int[] recordValues8;
    private static String continueText;
    private static String exitText;
    private static boolean firstFrame;
    private static long frameStart;
    private static long frameEnd;
    private static long elapsedTime;
    private static long pauseTime;
    static boolean soundEnabled;
    private static boolean vibrationEnabled;
    static boolean musicEnabled;
    private static long lastKeyTime;
    private static int pressedKey;
    private static int keyRepeat;
    private static int lastKey;
    private static AudioPlayer audioPlayer;
    private static int[] keyBuffer;
    private boolean repaintPending = false;
    private static boolean running;
    private String[] messageLines;
    private boolean messageShown = false;
    public static boolean gameOver;
    public static boolean gamePaused;
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    private boolean firePressed = false;
    private static String alertTitle;
    private static String alertText;
    private static String alertButton;
    static boolean redrawAll;
    static boolean redrawPartial;
    private static int frameCount;
    private Image[] frameImages;
    private Thread thread;
    private int touchX = -1;
    private int touchY = -1;
    private long touchTime;
    public static boolean touchEnabled;
    private boolean active = true;
    private int tick;
    private long lastTick = 0L;
    private boolean needsLayout = true;
    private boolean loaded = false;
    private static int textLineHeight;
    private static int textScale;
    private int scrollOffset = 0;
    private static int fadeSteps;
    private static int[] spinAngleA;
    private static int[] spinAngleB;
    private static int[] spinAngleC;
    private static int[] spinAngleD;
    private static int[] fadeColors;
    private static int fadeIndex;
    private static int fadeLength;
    private static int fadeStep;
    private static boolean fadeIn;
    private static int fadeTarget;
    private int dragX = 0;
    private int dragY = 0;

    static {
        int[] mainMenuDefaults = {0, 0, 0, 0, 0, 0, 0};
        // Seven hints, one for each main-menu item by index.
        mainMenuHints = new String[]{Strings.get(91), Strings.get(93), Strings.get(94), Strings.get(95), Strings.get(96), Strings.get(97), Strings.get(98)};
        optionsSpacing = 51;
        optionsVisible = false;
        optionsSelection = -1;
        optionsCount = 4;
        // Four option ids, parallel to optionsXs, optionsYs and optionsLabels, matching
        // optionsCount.
        optionsIds = new int[]{1, 2, 3, 4};
        // Columns roughly optionsSpacing apart from x 0; relayout later copies the first four
        // arrow-pad xs over these values.
        optionsXs = new int[]{0, 51, 101, 151};
        optionsYs = new int[]{0, 0, 0, 0};
        optionsLabels = new String[]{Strings.get(99), Strings.get(101), Strings.get(102), Strings.get(107)};
        int[] optionsDefaults = {0, 1, 0, 0, 0, 1, 1};
        Strings.get(110);
        optionsHints = new String[]{Strings.get(111), Strings.get(112), Strings.get(113), Strings.get(114), Strings.get(115), Strings.get(116), Strings.get(117)};
        // Ten titles, matching trackCount.
        TRACK_TITLES = new String[]{"Aston Martinez \u2013 Seduction (Climax Dub)", "Karizma \u2013 Ride",
                "Fish Go Deep - The Cure & The Cause", "Albin Myers - BOOM!!!",
                "DJ Tekin - Wait Forever (Doruk's D Floor Mix)", "Gene Farris  - Sanctified Love (Original Mix)",
                "ATFC \u2013 Savannah", "Gel Abril - Spells Of Yoruba (Original Mix)",
                "Sandy Rivera - Changes (rnb mix)", "Havana Funk - Bakiri Ban (Club Mix)"};
        padCount = 9;
        // Five rows of nine values each; the nine columns line up with the nine pad cells given by
        // padXs and padYs.
        padNavigation = new int[][]{{0, 0, 0, 0, 2, 100, 101, 3, 4}, {1, 0, 0, 0, 5, 102, 101, 3, 7},
                {0, 1, 0, 0, 2, 103, 101, 3, 7}, {0, 0, 1, 0, 2, 104, 105, 3, 7}, {0, 0, 0, 1, 2, 104, 106, 6, 7}};
        // Reference layout in three rows: four cells at y 40, four at y 65 and one at y 90 under
        // the second column (x 53); relayout replaces both arrays with tile-based positions.
        padXs = new int[]{3, 53, 103, 153, 3, 53, 103, 153, 53};
        padYs = new int[]{40, 40, 40, 40, 65, 65, 65, 65, 90};
        confirmSpacing = 97;
        confirmVisible = false;
        confirmSelection = -1;
        confirmCount = 2;
        int[] confirmDefaults = {0, 7};
        // The two confirm items are 97 apart, the same as confirmSpacing.
        confirmXs = new int[]{71, 168};
        confirmYs = new int[]{0, 0};
        confirmLabels = new String[]{Strings.get(118), Strings.get(119)};
        confirmHints = new String[]{Strings.get(120), Strings.get(121)};
        int[][] confirmNavigation = {{0, 0, 2, 11, 3, 4}, {1, 0, 5, 8, 3, 7}, {0, 1, 2, 9, 6, 7}};
        // Six cells: two on the top row, three in the middle and one at the bottom; relayout only
        // scales these, adding no offset.
        confirmPadXs = new int[]{72, 172, 72, 122, 172, 122};
        confirmPadYs = new int[]{40, 40, 65, 65, 65, 90};
        promptSpacing = 97;
        promptVisible = false;
        promptSelection = -1;
        promptCount = 2;
        promptIcons = new int[]{10, 14};
        // Two prompt items, 100 apart, with icons from promptIcons at the same index.
        promptXs = new int[]{146, 246};
        promptYs = new int[]{0, 0};
        promptLabels = new String[]{Strings.get(122), Strings.get(123)};
        promptHints = new String[]{Strings.get(124), Strings.get(125)};
        promptPadCount = 6;
        // Same values as the confirm navigation table, one row of six columns per pad cell.
        promptPadNavigation = new int[][]{{0, 0, 2, 11, 3, 4}, {1, 0, 5, 8, 3, 7}, {0, 1, 2, 9, 6, 7}};
        // Same six-cell shape as the confirm pad, shifted right by 76; relayout rebuilds it around
        // the third main-menu x.
        promptPadXs = new int[]{148, 248, 148, 198, 248, 198};
        promptPadYs = new int[]{40, 40, 65, 65, 65, 90};
        settingsTitle = Strings.get(126);
        settingsLabels = new String[]{Strings.get(87), Strings.get(127), Strings.get(130),
                "} " + Strings.get(131) + " ~", Strings.get(82), Strings.get(133)};
        settingsIndex = 0;
        soundTitle = Strings.get(83);
        soundLabel = Strings.get(134);
        soundIndex = 0;
        soundScroll = 0;
        soundWidth = 280;
        speedTitle = Strings.get(82);
        speedIndex = 0;
        speedScroll = 0;
        speedWidth = 140;
        // BaseScreen, as the superclass, is initialized before this block runs, but the height is
        // copied once here and will not follow later changes to fontHeight.
        speedHeight = BaseScreen.fontHeight - 2;
        levelTitle = Strings.get(108);
        levelLabels = new String[]{Strings.get(139), Strings.get(140), Strings.get(141), Strings.get(142), Strings.get(143), Strings.get(144), Strings.get(145), Strings.get(146), Strings.get(147),
                Strings.get(148)};
        levelHint = Strings.get(149);
        levelSelection = 0;
        timeLimitTitle = Strings.get(102);
        // Each label is a number followed by the same Strings.get(150) text.
        timeLimitLabels = new String[]{"60 " + Strings.get(150),
                "180 " + Strings.get(150),
                "300 " + Strings.get(150),
                "600 " + Strings.get(150)};
        timeLimitHint = Strings.get(151);
        timeLimitIndex = 0;
        modeTitle = Strings.get(103);
        modeLabels = new String[]{Strings.get(104), Strings.get(105)};
        modeHint = Strings.get(106);
        modeIndex = 0;
        helpPages = new String[]{Strings.get(99), Strings.get(41), Strings.get(42), Strings.get(43), Strings.get(44), Strings.get(45), Strings.get(46), Strings.get(47)};
        helpPage = 0;
        aboutTitle = Strings.get(40);
        aboutLines = new String[]{Strings.get(152), Strings.get(153), Strings.get(154)};
        creditsTitle = Strings.get(80);
        creditsLines = new String[]{Strings.get(131), Strings.get(22), Strings.get(130), Strings.get(1), Strings.get(2)};
        aboutScroll = 0;
        gameOverLines = new String[]{Strings.get(48), Strings.get(49), Strings.get(50), Strings.get(51)};
        pauseLines = new String[]{Strings.get(68), Strings.get(69), Strings.get(51)};
        quitLines = new String[]{Strings.get(128), Strings.get(129)};
        messageIndex = 0;
        achievementsTitle = Strings.get(123);
        achievementNames = new String[]{Strings.get(3), Strings.get(4), Strings.get(5), Strings.get(6), Strings.get(7), Strings.get(8), Strings.get(9), Strings.get(10), Strings.get(11), Strings.get(12)};
        achievementHint = Strings.get(13);
        achievementIndex = 0;
        namePrompt = Strings.get(88);
        enteredName = "";
        scorePrompt = Strings.get(86);
        scoreText = "";
        letterIndex = 0;
        // Twenty-seven entries: index 0 is an underscore, and indexes 1 to 26 give A to Z in
        // order.
        nameLetters = new String[]{"_", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
                "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        nameEntryTitle = Strings.get(101);
        scoreCategory = 0;
        highScoresTitle = Strings.get(14);
        highScoresPage = 0;
        highScoresRow = 0;
        highScoresStep = 1;
        rankIndex = 0;
        tableIndex = 0;
        loadStep = 0;
        loadingText = Strings.get(36);
        pressKeyText = Strings.get(37);
        okText = Strings.get(15);
        backText = Strings.get(16);
        String[] onOffLabels = {Strings.get(17), Strings.get(18)};
        yesText = Strings.get(19);
        noText = Strings.get(20);
        String[] onOffLabelsAlt = {Strings.get(17), Strings.get(18)};
        infoTitle = Strings.get(84);
        infoText = Strings.get(34);
        statusText = "";
        continueText = Strings.get(2);
        exitText = Strings.get(38);
        firstFrame = true;
        frameStart = 0L;
        frameEnd = 0L;
        elapsedTime = 0L;
        pauseTime = 0L;
        soundEnabled = true;
        vibrationEnabled = true;
        musicEnabled = true;
        keyRepeat = 0;
        lastKey = -1;
        // Holds five int values.
        keyBuffer = new int[5];
        gameOver = false;
        gamePaused = false;
        alertTitle = "";
        alertText = "";
        redrawAll = true;
        redrawPartial = false;
        frameCount = 0;
        touchEnabled = false;
        // Like speedHeight, a copy of fontHeight taken at class initialization.
        textLineHeight = BaseScreen.fontHeight;
        textScale = 1;
        fadeSteps = 16;
        // spinAngleC is spinAngleA shifted one place left with its leading 0 moved to the end, and
        // spinAngleD is spinAngleB shifted the same way; relayout scales A and C by xScale and B
        // and D by yScale.
        spinAngleA = new int[]{0, 11, 21, 31, 41, 51, 61, 71};
        spinAngleB = new int[]{0, 7, 14, 21, 29, 36, 41, 49};
        spinAngleC = new int[]{11, 21, 31, 41, 51, 61, 71, 0};
        spinAngleD = new int[]{7, 14, 21, 29, 36, 41, 49, 0};
        // Eight entries, matching fadeLength.
        fadeColors = new int[]{16777215, 15198183, 13619151, 12040119, 10461087, 7039851, 5395026, 2368548};
        fadeIndex = 0;
        fadeLength = 8;
        fadeStep = 0;
        fadeIn = true;
        fadeTarget = -1;
    }

    /**
     * Returns the shared static menu, which stays null unless code elsewhere assigns it.
     */
    public static Menu getMenu() {
        return menu;
    }

    // Fills the default record tables and flag arrays.
    private static void initDefaults() {
        // Eight name/value tables of five rows each, with values in descending order; the first
        // three share one scale (50000 down to 10000) and the others use smaller ones.
        recordNames1 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        recordValues1 = new int[]{50000, 40000, 30000, 20000, 10000};
        recordNames2 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        recordValues2 = new int[]{50000, 40000, 30000, 20000, 10000};
        recordNames3 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        recordValues3 = new int[]{50000, 40000, 30000, 20000, 10000};
        recordNames4 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        recordValues4 = new int[]{20, 16, 12, 8, 4};
        recordNames5 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        recordValues5 = new int[]{50, 40, 30, 20, 10};
        recordNames6 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        recordValues6 = new int[]{100, 80, 60, 40, 20};
        recordNames7 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        recordValues7 = new int[]{150, 110, 80, 50, 20};
        recordNames8 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        recordValues8 = new int[]{5, 4, 3, 2, 1};
        // Thirteen flags: the first eight are set, the next four cleared and the last set.
        flags = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 1};
        achievementFlags = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // One entry per level: the first four levels start enabled and the remaining six disabled.
        enabledFlags = new int[]{1, 1, 1, 1, 0, 0, 0, 0, 0, 0};
        coinCount = 0;
        choiceIndices = new int[]{0, 0, 0};
    }

    // Runs the loop on the display thread when single-threaded, else on a new thread.
    public final void startLoop() {
        if (Settings.singleThread) {
            Display.getDisplay(Strings.midlet).callSerially(this);
            return;
        }
        // Otherwise run() gets a dedicated thread, kept in the thread field.
        thread = new Thread(this);
        thread.start();
    }

    // Scales each value by the given percentage.
    private static void scale(final int[] values, final int percent) {
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i] * percent / 100;
        }
    }

    // Adds the given delta to each value.
    private static void offset(final int[] values, final int delta) {
        for (int i = 0; i < values.length; i++) {
            values[i] += delta;
        }
    }

    // Rescales the layout tables from the 240x320 reference screen to the actual one.
    private void relayout() {
        final int xScale = BaseScreen.screenWidth * 100 / 240;
        final int yScale = BaseScreen.screenHeight * 100 / 320;
        // Offsets come from the difference between the reference and the real size, scaled again;
        // for a 360x640 screen they are (320 - 640) * 200 / 100 = -640 and (240 - 360) * 150 / 100
        // = -180.
        final int yOffset = (320 - BaseScreen.screenHeight) * yScale / 100;
        final int xOffset = (240 - BaseScreen.screenWidth) * xScale / 100;
        mainMenuSpacing = mainMenuSpacing * xScale / 100;
        optionsSpacing = optionsSpacing * xScale / 100;
        confirmSpacing = confirmSpacing * xScale / 100;
        promptSpacing = promptSpacing * xScale / 100;
        // Scaling comes before offsetting, so the offset is added at screen size: mainMenuXs[0] =
        // 52 becomes 52 * 73 / 100 = 37, then 37 + 46 = 83.
        scale(mainMenuXs, xScale);
        scale(mainMenuYs, yScale);
        offset(mainMenuYs, yOffset);
        offset(mainMenuXs, xOffset);
        scale(optionsXs, xScale);
        scale(optionsYs, yScale);
        offset(optionsYs, yOffset);
        offset(optionsXs, xOffset);
        scale(padXs, xScale);
        scale(padYs, yScale);
        offset(padYs, yOffset);
        offset(padXs, xOffset);
        scale(confirmXs, xScale);
        scale(confirmYs, yScale);
        offset(confirmYs, yOffset);
        offset(confirmXs, xOffset);
        scale(confirmPadXs, xScale);
        scale(confirmPadYs, yScale);
        scale(promptXs, xScale);
        scale(promptYs, yScale);
        offset(promptYs, yOffset);
        offset(promptXs, xOffset);
        scale(promptPadXs, xScale);
        scale(promptPadYs, yScale);
        offset(promptPadYs, yOffset);
        offset(promptPadXs, xOffset);
        scale(spinAngleA, xScale);
        scale(spinAngleB, yScale);
        scale(spinAngleC, xScale);
        scale(spinAngleD, yScale);
        // mainMenuY is scaled by yScale but receives no offset, unlike mainMenuYs.
        mainMenuY = mainMenuY * yScale / 100;
        // The tile strip is loaded only when no image is held yet, so a strip already loaded is
        // reused.
        if (arrowTiles == null) {
            arrowTiles = loadImage("arrowtiles");
        }
        // The strip is treated as twelve tiles of equal width side by side: a 240-pixel strip
        // gives 20-pixel tiles, and the full strip height is the tile height.
        arrowTileWidth = arrowTiles.getWidth() / 12;
        arrowTileHeight = arrowTiles.getHeight();
        // Rebuild the arrow pad as rows of tiles around its second column
        final int padCenterX = padXs[1];
        final int padBottomY = padYs[padYs.length - 1];
        final int padTopY = padYs[0];
        // Columns are one tile apart, from one tile left of the centre to two tiles right of it;
        // with centre 100 and 20-pixel tiles the xs are 80, 100, 120, 140 twice, then 100 for the
        // single bottom cell.
        padXs = new int[]{padCenterX - arrowTileWidth, padCenterX, padCenterX + arrowTileWidth, padCenterX + arrowTileWidth + arrowTileWidth, padCenterX - arrowTileWidth, padCenterX, padCenterX + arrowTileWidth, padCenterX + arrowTileWidth + arrowTileWidth, padCenterX};
        // The first four cells sit two tiles above the bottom y, the next four one tile above it,
        // and the last cell at the bottom y, which was taken from the scaled last pad entry before
        // the array was replaced.
        padYs = new int[]{padBottomY - arrowTileHeight - arrowTileHeight, padBottomY - arrowTileHeight - arrowTileHeight, padBottomY - arrowTileHeight - arrowTileHeight, padBottomY - arrowTileHeight - arrowTileHeight, padBottomY - arrowTileHeight, padBottomY - arrowTileHeight, padBottomY - arrowTileHeight, padBottomY - arrowTileHeight, padBottomY};
        // padShift is how far the new top row sits below the scaled old one; the options row moves
        // up by that amount so that it keeps the same gap above the rebuilt pad.
        final int padShift = padTopY - padYs[0];
        // Only the first four options exist, and they take the xs of the pad's top-row cells.
        for (int i = 0; i < 4; i++) {
            optionsXs[i] = padXs[i];
            optionsYs[i] -= padShift;
        }
        // The prompt pad is centred on the third main-menu item's x rather than on the old
        // promptPadXs.
        final int promptCenterX = mainMenuXs[2];
        final int promptBottomY = promptPadYs[promptPadYs.length - 1];
        final int promptTopY = promptPadYs[0];
        // Six cells: two top cells one tile left and right of the centre, a middle row of left,
        // centre and right, and one bottom cell at the centre.
        promptPadXs = new int[]{promptCenterX - arrowTileWidth, promptCenterX + arrowTileWidth, promptCenterX - arrowTileWidth, promptCenterX, promptCenterX + arrowTileWidth, promptCenterX};
        promptPadYs = new int[]{promptBottomY - arrowTileHeight - arrowTileHeight, promptBottomY - arrowTileHeight - arrowTileHeight, promptBottomY - arrowTileHeight, promptBottomY - arrowTileHeight, promptBottomY - arrowTileHeight, promptBottomY};
        // promptShift is the old top of the prompt pad minus the top of the rebuilt arrow pad in
        // padYs.
        final int promptShift = promptTopY - padYs[0];
        // The two prompt items take the xs of the two top prompt-pad cells, and their ys move up
        // by promptShift.
        for (int i = 0; i < 2; i++) {
            promptXs[i] = promptPadXs[i];
            promptYs[i] -= promptShift;
        }
    }
}
