/*
 * Holds the shared state of a canvas-based game that also runs as a Runnable. Nearly everything is
 * a static field visible to every instance: images, menu and tile layouts, localized labels,
 * timing, fade and flash data, and score tables. The static block fills the coordinate tables with
 * values for a 240x320 reference screen and pulls labels from StringTable while the class loads.
 * initDefaults resets scores and progress, scaleLayout rescales and rebuilds the tile coordinates
 * for the real canvas once, and startThread hands the instance to a new thread.
 */
import javax.microedition.lcdui.Image;

/**
 * Extends BaseCanvas, so BaseCanvas's static initialization finishes before this class's; the
 * static reads of BaseCanvas.contentWidth below depend on that order.
 */
final class DanceGame extends BaseCanvas implements Runnable {
    public static int mode = 1;
    private static int currentState;
    private static int previousState;
    /**
     * Shared by every instance because it is static; nothing in this class assigns it, so it stays
     * null until some other code sets it.
     */
    private static GameGraphics buffer;
    private static FeedbackHandler feedbackHandler;
    private static long lastFrameTime;
    private static boolean paused;
    private static Image glowImage;
    private static Image checkMark;
    private static Image arrowUp;
    private static Image arrowDown;
    public static Image avatars;
    private static Image headerImage;
    private static Image bgImage;
    private static Image logoImage;
    private static Image touchLeft;
    private static Image arrowTiles;
    private static Image touchRight;
    private static Image touchDown;
    private static Image iconStar;
    private static Image iconCoin;
    private static Image iconHome;
    private static Image arrowImage;
    private static Image arrowImage2;
    public static Image iconSheet;
    private static int frameCount;
    /**
     * Static field initializers and the static block run in source order, so a value set here is
     * visible to any initializer written further down.
     */
    private static int spacing = 2;
    public static int[] optionFlags;
    private static int maxRows = 10;
    private static TextRenderer font;
    public static TextRenderer blackFont;
    private static int menuX = 45;
    private static int modeY = 52;
    /**
     * Copies menuX and modeY as they stand at class load, so the targets start equal to the
     * current menu position; later changes to menuX do not carry over.
     */
    private static int targetMenuX = menuX;
    private static int targetMenuY = modeY;
    private static int menuScrollX = 0;
    private static int menuScrollY = 0;
    private static int cursorX;
    private static int cursorY;
    private static int arrowW;
    private static int arrowH;
    /**
     * Rescaled vertically by scaleLayout, so it is only a 240x320 value until that method has run.
     */
    private static int rowHeight = 121;
    private static int selectedRow;
    /**
     * Rescaled horizontally in scaleLayout; with a 176-pixel-wide canvas, scaleX is 73 and 69 * 73
     * / 100 truncates to 50.
     */
    private static int colSpacing = 69;
    private static boolean firstRun = true;
    private static int menuSelected = 0;
    /**
     * Must equal the length of menuIcons, menuTileX, menuTileY, menuTitles and menuDesc, which are
     * parallel arrays of seven entries indexed by the same menu position.
     */
    private static int menuItems = 7;
    private static int[] menuIcons = {9, 12, 18, 11, 13, 15, 8};
    /**
     * Columns step by 69, matching colSpacing, and all seven tiles share row 121, matching
     * rowHeight; scaleLayout rewrites both arrays in place.
     */
    private static int[] menuTileX = {52, 121, 190, 259, 328, 397, 466};
    private static int[] menuTileY = {121, 121, 121, 121, 121, 121, 121};
    /**
     * StringTable.get runs during class initialization, so StringTable must be able to answer as
     * soon as this class is first touched.
     */
    private static String[] menuTitles = {StringTable.get(78), StringTable.get(80), StringTable.get(81), StringTable.get(82), StringTable.get(83), StringTable.get(84), StringTable.get(85)};
    private static String[] demoMenuTitles = {StringTable.get(39)};
    private static String[] menuDesc;
    private static int colStep;
    private static boolean subMenuActive;
    private static int subMenuIndex;
    private static int subMenuCount;
    private static int[] subMenuIcons;
    private static int[] subMenuIconsX;
    private static int[] subMenuIconsY;
    private static String[] subMenuItems;
    private static String[] subMenuDescs;
    public static final String[] helpText;
    private static int subMenuTileCount;
    private static int[][] subMenuSelection;
    private static int[] subMenuTileX;
    private static int[] subMenuTileY;
    private static int rowShifter;
    private static boolean inRow;
    private static int rowIndex;
    private static int subMenuRowCount;
    private static int[] gridTileX;
    private static int[] gridTileY;
    private static String[] gridTitles;
    private static String[] gridDescs;
    private static int[] gridTileGoalX;
    private static int[] gridTileGoalY;
    private static int gridShifter;
    private static boolean inGrid;
    private static int gridIndex;
    private static int gridCount;
    private static int[] goalIcons;
    private static int[] goalTileX;
    private static int[] goalTileY;
    private static String[] goalTitles;
    private static String[] goalDescs;
    private static int goalOptionCount;
    private static int[][] goalSelection;
    private static int[] goalOptionX;
    private static int[] goalOptionY;
    private static String optionsTitle;
    private static String[] optionsMenu;
    private static int optionSelected;
    private static String resultTitle;
    private static String resultDesc;
    private static int resultScrollY;
    private static int resultScrollV;
    private static int resultScrollMax;
    private static String viewerTitle;
    private static int viewerScrollY;
    private static int viewerScrollV;
    private static int viewerScrollMax;
    private static int resultW;
    private static String gridMenuTitle;
    private static String[] options2Menu;
    private static String titleSystem;
    private static int systemSelected;
    private static String timerTitle;
    private static String[] timerOptions;
    private static String timerDesc;
    private static int timerSelected;
    private static String titleCredits;
    private static String[] textCredits;
    private static String textCredits2;
    private static int creditsSelected;
    private static String[] colorPalettes;
    private static int colorsSelected;
    private static String titleTerms;
    private static String[] achievementTitles;
    private static String questionCode;
    private static String[] questionCodes;
    private static int confirmTab;
    private static String[] modesAvailable;
    private static String[] modesAvailable2;
    private static String[] modesAvailable3;
    private static int modeSelected;
    private static String achievementTitle;
    private static String[] itemsUnlocked;
    private static String viewTitle;
    public static int[] achievement;
    private static int unlockSelected;
    private static String serverTitle;
    private static String serverText;
    public static int indexCursor;
    private static String nameEntryTitle;
    private static String nameEntryText;
    private static int[] itemIndexes;
    private static int letterSelected;
    private static String[] itemNames;
    private static String highScoreTitle;
    private static int[] scoreTable;
    private static boolean[] scoreFlags;
    public static int[] scoreSeed;
    public static int scoreCount;
    private static String itemTitle;
    private static int listOffset;
    private static int listScroll;
    private static int listStep;
    private static int listTop;
    private static int listBottom;
    public static int[] levelUnlocked;
    private static int listSelected;
    private static String messageTitle;
    private static String messageText;
    private static String textDescA;
    private static String textDescB;
    private static long messageTime;
    private static String promptTitle;
    private static String promptText;
    private static String textDescSystem;
    private static String textDescSystem2;
    private static String statusText;
    private static String[] rankNames1;
    private static int[] rankScores1;
    private static String[] rankNames2;
    private static int[] rankScores2;
    private static String[] rankNames3;
    private static int[] rankScores3;
    private static String[] rankNames4;
    private static int[] rankScores4;
    private static String[] rankNames5;
    private static int[] rankScores5;
    private static String[] rankNames6;
    private static int[] rankScores6;
    private static String[] rankNames7;
    private static int[] rankScores7;
    private static String exitTitle;
    private static String exitText;
    private static boolean firstFrame;
    private static long startTime;
    private static long pauseTime;
    private static long pausedTotal;
    private static long elapsedTime;
    static boolean sfxOn;
    private static boolean hintsOn;
    static boolean musicOn;
    private static long stateTimer;
    private static int fadeStep;
    private static int fadeLevel;
    private static int fadeTarget;
    private static GuitarGrid guitarGrid;
    private static int[] fades;
    private boolean pendingMenu = false;
    private static boolean isDragging;
    private String[] lines;
    private boolean pendingHome = false;
    public static boolean exitRequested;
    public static boolean restartRequested;
    private boolean pendingSummary = false;
    private boolean pendingReset = false;
    private boolean pendingSave = false;
    private static String popupTitle;
    private static String popupText;
    private static String popupHint;
    static boolean showIntro;
    static boolean loaded;
    private static int introStep;
    private Image[] unscaledBanners;
    private Thread thread;
    private int pressedX = -1;
    private int pressedY = -1;
    private long lastFrameCheck;
    public static boolean touchEnabled;
    private static int transitionX;
    private static int transitionWidth;
    private static int transitionDir;
    private int loadStep = 0;
    private static int flashSize;
    private static int[] flashX1;
    private static int[] flashY1;
    private static int[] flashX2;
    private static int[] flashY2;
    private static int[] flashColors;
    private static int flashFrame;
    private static int flashFrames;
    private static int flashTimer;
    private static boolean flashOn;
    private static int lastKey;
    private int loadSubStep = 0;
    private int loadProgress = 0;

    static {
        // Holds seven zeros in a local array that is discarded when the static block ends.
        int[] menuLockFlags = {0, 0, 0, 0, 0, 0, 0};
        menuDesc = new String[]{StringTable.get(91), StringTable.get(93), StringTable.get(94), StringTable.get(95), StringTable.get(96), StringTable.get(97), StringTable.get(98)};
        colStep = 51;
        subMenuActive = false;
        // Starts at -1, outside every valid array index, so no submenu entry counts as chosen at
        // first.
        subMenuIndex = -1;
        // Must match the lengths of subMenuIcons, subMenuIconsX, subMenuIconsY and subMenuItems,
        // which all hold four entries.
        subMenuCount = 4;
        subMenuIcons = new int[]{1, 2, 3, 4};
        // Icon columns start about 50 apart; scaleLayout later overwrites them with the first four
        // columns of the rebuilt tile grid.
        subMenuIconsX = new int[]{0, 51, 101, 151};
        subMenuIconsY = new int[]{0, 0, 0, 0};
        subMenuItems = new String[]{StringTable.get(99), StringTable.get(101), StringTable.get(102), StringTable.get(107)};
        int[] subMenuUnlockFlags = {0, 1, 0, 0, 0, 1, 1};
        StringTable.get(110);
        subMenuDescs = new String[]{StringTable.get(111), StringTable.get(112), StringTable.get(113), StringTable.get(114), StringTable.get(115), StringTable.get(116), StringTable.get(117)};
        helpText = new String[]{"Aston Martinez \u2013 Seduction (Climax Dub)", "Karizma \u2013 Ride",
                "Fish Go Deep - The Cure & The Cause", "Albin Myers - BOOM!!!",
                "DJ Tekin - Wait Forever (Doruk's D Floor Mix)", "Gene Farris  - Sanctified Love (Original Mix)",
                "ATFC \u2013 Savannah", "Gel Abril - Spells Of Yoruba (Original Mix)",
                "Sandy Rivera - Changes (rnb mix)", "Havana Funk - Bakiri Ban (Club Mix)"};
        // Must equal the length of each row of subMenuSelection and of subMenuTileX and
        // subMenuTileY, all nine long.
        subMenuTileCount = 9;
        // Five rows of nine values each, read by the same index as the nine tile positions that
        // follow.
        subMenuSelection = new int[][]{{0, 0, 0, 0, 2, 100, 101, 3, 4}, {1, 0, 0, 0, 5, 102, 101, 3, 7},
                {0, 1, 0, 0, 2, 103, 101, 3, 7}, {0, 0, 1, 0, 2, 104, 105, 3, 7}, {0, 0, 0, 1, 2, 104, 106, 6, 7}};
        // The nine positions form two rows of four, at y 40 and 65, plus one tile at y 90;
        // scaleLayout replaces both arrays with a grid built from the arrow tile size.
        subMenuTileX = new int[]{3, 53, 103, 153, 3, 53, 103, 153, 53};
        subMenuTileY = new int[]{40, 40, 40, 40, 65, 65, 65, 65, 90};
        rowShifter = 97;
        inRow = false;
        // Starts at -1, outside the valid index range, until a row is chosen.
        rowIndex = -1;
        subMenuRowCount = 2;
        int[] rowModes = {0, 7};
        gridTileX = new int[]{71, 168};
        gridTileY = new int[]{0, 0};
        gridTitles = new String[]{StringTable.get(118), StringTable.get(119)};
        gridDescs = new String[]{StringTable.get(120), StringTable.get(121)};
        // Built as a local and discarded at the end of the block; it holds the same values as
        // goalSelection.
        int[][] gridGoalTable = {{0, 0, 2, 11, 3, 4}, {1, 0, 5, 8, 3, 7}, {0, 1, 2, 9, 6, 7}};
        // These two arrays are scaled by scaleLayout but, unlike the other tile tables there,
        // receive no offset.
        gridTileGoalX = new int[]{72, 172, 72, 122, 172, 122};
        gridTileGoalY = new int[]{40, 40, 65, 65, 65, 90};
        gridShifter = 97;
        inGrid = false;
        gridIndex = -1;
        gridCount = 2;
        // goalIcons, goalTileX, goalTileY, goalTitles and goalDescs are parallel arrays of two
        // entries, matching gridCount.
        goalIcons = new int[]{10, 14};
        goalTileX = new int[]{146, 246};
        goalTileY = new int[]{0, 0};
        goalTitles = new String[]{StringTable.get(122), StringTable.get(123)};
        goalDescs = new String[]{StringTable.get(124), StringTable.get(125)};
        // Must equal the row length of goalSelection and the lengths of goalOptionX and
        // goalOptionY, which are all six.
        goalOptionCount = 6;
        goalSelection = new int[][]{{0, 0, 2, 11, 3, 4}, {1, 0, 5, 8, 3, 7}, {0, 1, 2, 9, 6, 7}};
        goalOptionX = new int[]{148, 248, 148, 198, 248, 198};
        goalOptionY = new int[]{40, 40, 65, 65, 65, 90};
        optionsTitle = StringTable.get(126);
        optionsMenu = new String[]{StringTable.get(87), StringTable.get(127), StringTable.get(130),
                "} " + StringTable.get(131) + " ~", StringTable.get(82), StringTable.get(133)};
        optionSelected = 0;
        resultTitle = StringTable.get(83);
        resultDesc = StringTable.get(134);
        resultScrollY = 0;
        resultScrollV = 0;
        // Sets the furthest the result text can scroll; viewerScrollMax below sets the same limit
        // for the viewer, at 140.
        resultScrollMax = 280;
        viewerTitle = StringTable.get(82);
        viewerScrollY = 0;
        viewerScrollV = 0;
        viewerScrollMax = 140;
        // Reads contentWidth once, during class load, so a later change to BaseCanvas.contentWidth
        // does not reach this value; transitionWidth below is fixed the same way.
        resultW = BaseCanvas.contentWidth - 2;
        gridMenuTitle = StringTable.get(108);
        options2Menu = new String[]{StringTable.get(139), StringTable.get(140), StringTable.get(141), StringTable.get(142), StringTable.get(143), StringTable.get(144), StringTable.get(145), StringTable.get(146), StringTable.get(147),
                StringTable.get(148)};
        titleSystem = StringTable.get(149);
        systemSelected = 0;
        timerTitle = StringTable.get(102);
        // Four durations, each made of a number followed by the same string-table entry;
        // timerSelected indexes this array from 0 to 3.
        timerOptions = new String[]{"60 " + StringTable.get(150),
                "180 " + StringTable.get(150),
                "300 " + StringTable.get(150),
                "600 " + StringTable.get(150)};
        timerDesc = StringTable.get(151);
        timerSelected = 0;
        titleCredits = StringTable.get(103);
        textCredits = new String[]{StringTable.get(104), StringTable.get(105)};
        textCredits2 = StringTable.get(106);
        creditsSelected = 0;
        colorPalettes = new String[]{StringTable.get(99), StringTable.get(41), StringTable.get(42), StringTable.get(43), StringTable.get(44), StringTable.get(45), StringTable.get(46), StringTable.get(47)};
        colorsSelected = 0;
        titleTerms = StringTable.get(40);
        achievementTitles = new String[]{StringTable.get(152), StringTable.get(153), StringTable.get(154)};
        questionCode = StringTable.get(80);
        questionCodes = new String[]{StringTable.get(131), StringTable.get(22), StringTable.get(130), StringTable.get(1), StringTable.get(2)};
        confirmTab = 0;
        modesAvailable = new String[]{StringTable.get(48), StringTable.get(49), StringTable.get(50), StringTable.get(51)};
        modesAvailable2 = new String[]{StringTable.get(68), StringTable.get(69), StringTable.get(51)};
        modesAvailable3 = new String[]{StringTable.get(128), StringTable.get(129)};
        modeSelected = 0;
        achievementTitle = StringTable.get(123);
        itemsUnlocked = new String[]{StringTable.get(3), StringTable.get(4), StringTable.get(5), StringTable.get(6), StringTable.get(7), StringTable.get(8), StringTable.get(9), StringTable.get(10), StringTable.get(11), StringTable.get(12)};
        viewTitle = StringTable.get(13);
        unlockSelected = 0;
        serverTitle = StringTable.get(88);
        serverText = "";
        nameEntryTitle = StringTable.get(86);
        nameEntryText = "";
        letterSelected = 0;
        // 27 choices: index 0 is an underscore and indexes 1 to 26 are A to Z, so letterSelected
        // has to stay within 0 to 26.
        itemNames = new String[]{"_", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
                "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        highScoreTitle = StringTable.get(101);
        scoreCount = 0;
        itemTitle = StringTable.get(14);
        listOffset = 0;
        listScroll = 0;
        listStep = 1;
        listTop = 0;
        listBottom = 0;
        listSelected = 0;
        messageTitle = StringTable.get(36);
        messageText = StringTable.get(37);
        textDescA = StringTable.get(15);
        textDescB = StringTable.get(16);
        String[] confirmOptions = {StringTable.get(17), StringTable.get(18)};
        promptTitle = StringTable.get(19);
        promptText = StringTable.get(20);
        String[] confirmOptions2 = {StringTable.get(17), StringTable.get(18)};
        textDescSystem = StringTable.get(84);
        textDescSystem2 = StringTable.get(34);
        statusText = "";
        exitTitle = StringTable.get(2);
        exitText = StringTable.get(38);
        firstFrame = true;
        startTime = 0L;
        pauseTime = 0L;
        pausedTotal = 0L;
        elapsedTime = 0L;
        sfxOn = true;
        hintsOn = true;
        musicOn = true;
        fadeLevel = 0;
        // Starts at -1 to mark that no fade target is set, while fadeLevel starts at 0; fades
        // holds five slots.
        fadeTarget = -1;
        fades = new int[5];
        exitRequested = false;
        restartRequested = false;
        popupTitle = "";
        popupText = "";
        showIntro = true;
        loaded = false;
        introStep = 0;
        touchEnabled = false;
        transitionX = 0;
        // Starts as wide as the content area, with transitionX at 0 and transitionDir at 1.
        transitionWidth = BaseCanvas.contentWidth;
        transitionDir = 1;
        flashSize = 16;
        // The four flash coordinate arrays are parallel and eight long, matching flashFrames;
        // flashX2 and flashY2 hold the next point of flashX1 and flashY1, and the last entry wraps
        // back to 0.
        flashX1 = new int[]{0, 11, 21, 31, 41, 51, 61, 71};
        flashY1 = new int[]{0, 7, 14, 21, 29, 36, 41, 49};
        flashX2 = new int[]{11, 21, 31, 41, 51, 61, 71, 0};
        flashY2 = new int[]{7, 14, 21, 29, 36, 41, 49, 0};
        // One color per flash frame, eight in all, indexed together with the coordinate arrays.
        flashColors = new int[]{16777215, 15198183, 13619151, 12040119, 10461087, 7039851, 5395026, 2368548};
        flashFrame = 0;
        flashFrames = 8;
        flashTimer = 0;
        flashOn = true;
        lastKey = -1;
    }

    /**
     * Returns the shared static handler as it currently stands; it creates nothing.
     */
    public static FeedbackHandler getFeedbackHandler() {
        return feedbackHandler;
    }

    // Restores the default high-score tables and progress arrays
    private static void initDefaults() {
        // Seven rank tables, each five names long with scores in falling order, so index 0 holds
        // the top entry. The first three tables count in tens of thousands and the last four in
        // much smaller steps.
        rankNames1 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        rankScores1 = new int[]{50000, 40000, 30000, 20000, 10000};
        rankNames2 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        rankScores2 = new int[]{50000, 40000, 30000, 20000, 10000};
        rankNames3 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        rankScores3 = new int[]{50000, 40000, 30000, 20000, 10000};
        rankNames4 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        rankScores4 = new int[]{20, 16, 12, 8, 4};
        rankNames5 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        rankScores5 = new int[]{50, 40, 30, 20, 10};
        rankNames6 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        rankScores6 = new int[]{100, 80, 60, 40, 20};
        rankNames7 = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        rankScores7 = new int[]{150, 110, 80, 50, 20};
        // These two fields are declared below this method, which Java allows, and stay null until
        // this method runs.
        scoreTableNames = new String[]{"JEF", "DOS", "QBY", "DEF", "JOE"};
        scoreTableValues = new int[]{5, 4, 3, 2, 1};
        // Replaces the public arrays with new objects instead of clearing them in place, so code
        // holding an older array reference keeps the old values and has to read the field again.
        optionFlags = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 1};
        achievement = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // The first four levels start unlocked and the other six start locked.
        levelUnlocked = new int[]{1, 1, 1, 1, 0, 0, 0, 0, 0, 0};
        indexCursor = 0;
        itemIndexes = new int[]{0, 0, 0};
    }

    private static String[] scoreTableNames;
    private static int[] scoreTableValues;

    /**
     * Each call starts another thread running this object's run method; the field keeps only the
     * most recent thread.
     */
    public final void startThread() {
        thread = new Thread(this);
        thread.start();
    }

    // Scales every entry by a percentage
    private static void scaleArray(int[] values, int percent) {
        for (int idx = 0; idx < values.length; idx++) {
            // Multiplies before dividing so only the final division truncates; for example, 121 at
            // 73 percent becomes 8833 / 100 = 88.
            values[idx] = values[idx] * percent / 100;
        }
    }

    /**
     * Adds the same signed offset to every entry in place; a negative offset moves every entry
     * toward zero.
     */
    private static void offsetArray(int[] values, int offset) {
        for (int idx = 0; idx < values.length; idx++) {
            values[idx] += offset;
        }
    }

    // Adapts the layout, designed for a 240x320 screen, to the actual canvas size
    private void scaleLayout() {
        // For a 240x320 canvas both scales are 100 and both shifts are 0, so every array keeps its
        // value. For a 176x208 canvas, scaleX = 17600 / 240 = 73 and scaleY = 20800 / 320 = 65.
        int scaleX = BaseCanvas.canvasWidth * 100 / 240;
        int scaleY = BaseCanvas.canvasHeight * 100 / 320;
        // Computed after scaling, from the height difference: for a 208-pixel height, (320 - 208)
        // * 65 / 100 = 72 is added to each tile y.
        int shiftY = (320 - BaseCanvas.canvasHeight) * scaleY / 100;
        int shiftX = (240 - BaseCanvas.canvasWidth) * scaleX / 100;
        // Every change here is made in place to static data, so this method must run only once; a
        // second call would scale the already scaled values again.
        colSpacing = colSpacing * scaleX / 100;
        colStep = colStep * scaleX / 100;
        rowShifter = rowShifter * scaleX / 100;
        gridShifter = gridShifter * scaleX / 100;
        scaleArray(menuTileX, scaleX);
        scaleArray(menuTileY, scaleY);
        offsetArray(menuTileY, shiftY);
        offsetArray(menuTileX, shiftX);
        scaleArray(subMenuIconsX, scaleX);
        scaleArray(subMenuIconsY, scaleY);
        offsetArray(subMenuIconsY, shiftY);
        offsetArray(subMenuIconsX, shiftX);
        scaleArray(subMenuTileX, scaleX);
        scaleArray(subMenuTileY, scaleY);
        offsetArray(subMenuTileY, shiftY);
        offsetArray(subMenuTileX, shiftX);
        scaleArray(gridTileX, scaleX);
        scaleArray(gridTileY, scaleY);
        offsetArray(gridTileY, shiftY);
        offsetArray(gridTileX, shiftX);
        scaleArray(gridTileGoalX, scaleX);
        scaleArray(gridTileGoalY, scaleY);
        scaleArray(goalTileX, scaleX);
        scaleArray(goalTileY, scaleY);
        offsetArray(goalTileY, shiftY);
        offsetArray(goalTileX, shiftX);
        scaleArray(goalOptionX, scaleX);
        scaleArray(goalOptionY, scaleY);
        offsetArray(goalOptionY, shiftY);
        offsetArray(goalOptionX, shiftX);
        scaleArray(flashX1, scaleX);
        scaleArray(flashY1, scaleY);
        scaleArray(flashX2, scaleX);
        scaleArray(flashY2, scaleY);
        rowHeight = rowHeight * scaleY / 100;
        // Loads the arrow sheet only if it is not already loaded, because its tile size drives the
        // grid rebuilt below.
        if (arrowTiles == null) {
            arrowTiles = loadImage("arrowtiles");
        }
        // The arrow sheet holds 12 tiles side by side
        arrowW = arrowTiles.getWidth() / 12;
        arrowH = arrowTiles.getHeight();
        // Reads the second column and the last tile's y after scaling, and uses them as the
        // anchors for the new grid.
        int centerX = subMenuTileX[1];
        int bottomY = subMenuTileY[subMenuTileY.length - 1];
        int oldTopY = subMenuTileY[0];
        // Rebuilds the nine tiles as two rows of four, one tile-width apart and starting one width
        // left of centerX, plus a single tile under centerX; the order matches the old 4-4-1
        // layout, so subMenuSelection indexes still fit.
        subMenuTileX = new int[]{centerX - arrowW, centerX, centerX + arrowW, centerX + arrowW + arrowW, centerX - arrowW, centerX, centerX + arrowW, centerX + arrowW + arrowW, centerX};
        // The bottom tile stays at bottomY and each row above sits one tile height higher, so the
        // tiles touch vertically.
        subMenuTileY = new int[]{bottomY - arrowH - arrowH, bottomY - arrowH - arrowH, bottomY - arrowH - arrowH, bottomY - arrowH - arrowH, bottomY - arrowH, bottomY - arrowH, bottomY - arrowH, bottomY - arrowH, bottomY};
        // Measures how far the new top row sits from the old one; moving the icons by the same
        // amount keeps them level with the top row.
        int shift = oldTopY - subMenuTileY[0];
        // Only the four top-row columns get icons, one for each entry of subMenuIcons.
        for (int idx = 0; idx < 4; idx++) {
            subMenuIconsX[idx] = subMenuTileX[idx];
            subMenuIconsY[idx] -= shift;
        }
        // Centers the goal grid on the third main menu tile, using the x value already scaled
        // above.
        int goalCenterX = menuTileX[2];
        int goalBottomY = goalOptionY[goalOptionY.length - 1];
        int goalOldTopY = goalOptionY[0];
        // Builds six goal tiles: a left and right pair on top, three in a row below, and one under
        // the center, matching the six entries in each goalSelection row.
        goalOptionX = new int[]{goalCenterX - arrowW, goalCenterX + arrowW, goalCenterX - arrowW, goalCenterX, goalCenterX + arrowW, goalCenterX};
        goalOptionY = new int[]{goalBottomY - arrowH - arrowH, goalBottomY - arrowH - arrowH, goalBottomY - arrowH, goalBottomY - arrowH, goalBottomY - arrowH, goalBottomY};
        // Measures from the old goal top row to the new submenu top row, then moves the two goal
        // tiles up by that amount and aligns them with the first two goal option columns.
        int goalShift = goalOldTopY - subMenuTileY[0];
        for (int idx = 0; idx < 2; idx++) {
            goalTileX[idx] = goalOptionX[idx];
            goalTileY[idx] -= goalShift;
        }
    }
}
