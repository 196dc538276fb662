import javax.microedition.lcdui.Image;

final class B extends ICanvas implements Runnable {

    private static Image imgMenuArrows;
    public static int[] avatar_unlocked;
    public static int[] accoladesMenuTicks;
    public static int avatarSelected;
    public static int[] skinsUnlocked;
    private static int menuArrowWidth;
    private static int menuArrowHeight;
    private static int magic_number_1 = 121;

    private static int mainMenuStep = 69;
    /**
     * These values are computed once at class load from the unscaled step of 69: 52, 121, 190 and
     * so on up to 466. Rescaling mainMenuStep later does not change them.
     */
    private static int[] mainMenuIconsOffsetsX = {52, 52 + (mainMenuStep * 1), 52 + (mainMenuStep * 2), 52 + (mainMenuStep * 3), 52 + (mainMenuStep * 4), 52 + (mainMenuStep * 5), 52 + (mainMenuStep * 6)};
    /**
     * These are copied from magic_number_1 at class load. The rescale of magic_number_1 further
     * down does not reach this table.
     */
    private static int[] mainMenuIconsOffsetsY = {magic_number_1, magic_number_1, magic_number_1, magic_number_1, magic_number_1, magic_number_1, magic_number_1};

    private static int playMenuStep;
    private static int[] playMenuIconsOffsetsX;
    private static int[] playMenuIconsOffsetsY;
    private static int[] playMenuArrowsOffsetsX;
    private static int[] playMenuArrowsOffsetsY;

    private static int contentMenuStep;
    private static int[] contentMenuIconsOffsetsX;
    private static int[] contentMenuIconsOffsetsY;
    private static int[] contentMenuArrowsOffsetsX;
    private static int[] contentMenuArrowsOffsetsY;

    private static int databaseMenuStep;
    private static int[] databaseMenuIconsOffsetsX;
    private static int[] databaseMenuIconsOffsetsY;
    private static int[] databaseMenuArrowsOffsetsX;
    private static int[] databaseMenuArrowsOffsetsY;

    private static int[] enterNameInitials;
    private static String[] challengeModeHighscoreNames;
    private static int[] challengeModeHighscoreScores;
    private static String[] skineditModeSingleLapHighscoreNames;
    private static int[] skineditModeSingleLapHighscoreScores;
    private static String[] skineditModeEndlessLapHighscoreNames;
    private static int[] skineditModeEndlessLapHighscoreScores;
    private static String[] timeattack60ModeHighscoreNames;
    private static int[] timeattack60ModeHighscoreScores;
    private static String[] timeattack180ModeHighscoreNames;
    private static int[] timeattack180ModeHighscoreScores;
    private static String[] timeattack300ModeHighscoreNames;
    private static int[] timeattack300ModeHighscoreScores;
    private static String[] timeattack600ModeHighscoreNames;
    private static int[] timeattack600ModeHighscoreScores;
    private static String[] digdownModeHighscoreNames;
    private static int[] digdownModeHighscoreScores;

    private Thread mThread;

    /**
     * Each call starts a new thread running this canvas.
     */
    public final void exe() {
        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * Sets the default tables. Each highscore list holds five entries in descending order, so
     * index 0 is the top score.
     */
    private static void initTables() {
        challengeModeHighscoreNames = new String[]{
            "JEF", "DOS", "QBY", "DEF", "JOE"};
        challengeModeHighscoreScores = new int[]{
            50000, 40000, 30000, 20000, 10000};
        skineditModeSingleLapHighscoreNames = new String[]{
            "JEF", "DOS", "QBY", "DEF", "JOE"};
        skineditModeSingleLapHighscoreScores = new int[]{
            50000, 40000, 30000, 20000, 10000};
        skineditModeEndlessLapHighscoreNames = new String[]{
            "JEF", "DOS", "QBY", "DEF", "JOE"};
        skineditModeEndlessLapHighscoreScores = new int[]{
            50000, 40000, 30000, 20000, 10000};
        timeattack60ModeHighscoreNames = new String[]{
            "JEF", "DOS", "QBY", "DEF", "JOE"};
        timeattack60ModeHighscoreScores = new int[]{
            20, 16, 12, 8, 4};
        timeattack180ModeHighscoreNames = new String[]{
            "JEF", "DOS", "QBY", "DEF", "JOE"};
        timeattack180ModeHighscoreScores = new int[]{
            50, 40, 30, 20, 10};
        timeattack300ModeHighscoreNames = new String[]{
            "JEF", "DOS", "QBY", "DEF", "JOE"};
        timeattack300ModeHighscoreScores = new int[]{
            100, 80, 60, 40, 20};
        timeattack600ModeHighscoreNames = new String[]{
            "JEF", "DOS", "QBY", "DEF", "JOE"};
        timeattack600ModeHighscoreScores = new int[]{
            150, 110, 80, 50, 20};
        digdownModeHighscoreNames = new String[]{
            "JEF", "DOS", "QBY", "DEF", "JOE"};
        digdownModeHighscoreScores = new int[]{
            5, 4, 3, 2, 1};

        // The arrays have 13 and 10 entries, and any code that indexes them depends on these
        // lengths.
        avatar_unlocked = new int[] {1,1,1,1,1,1,1,1,0,0,0,0,1};
        accoladesMenuTicks = new int[] {0,0,0,0,0,0,0,0,0,0};
        skinsUnlocked = new int[] {1,1,1,1,0,0,0,0,0,0};
        avatarSelected = 0;
        enterNameInitials = new int[]{0,0,0};
    }

    /**
     * Multiplying before dividing keeps precision, and the result truncates toward zero. With 73
     * percent, 69 becomes 5037/100 = 50.
     */
    private static void recalculateTable(int[] intarr, int percent) {
        for (int i = 0; i < intarr.length; i++) {
            intarr[i] = intarr[i] * percent / 100;
        }
    }

    private static void addOffsetToTable(int[] intarr, int offset) {
        for (int i = 0; i < intarr.length; i++) {
            intarr[i] += offset;
        }
    }

    /**
     * Scales the menu layout from a 240x320 design to WIDTH x HEIGHT. It rescales the static
     * tables in place, so a second call would compound the scaling. Every offset table and
     * highlight table must be non-null before the call.
     */
    private void recalculateOffsets() {
        // Integer percentages truncate. For WIDTH 176, 17600/240 gives 73, not 73.33.
        final int percentage_x = WIDTH * 100 / 240;
        final int percentage_y = HEIGHT * 100 / 320;
        // For HEIGHT 208, percentage_y is 65, so offset_y = 112*65/100 = 72. A screen larger than
        // the design gives a negative offset.
        final int offset_y = (320 - HEIGHT) * percentage_y / 100;
        final int offset_x = (240 - WIDTH) * percentage_x / 100;

        // Recalculate steps
        mainMenuStep = mainMenuStep * percentage_x / 100;
        playMenuStep = playMenuStep * percentage_x / 100;
        contentMenuStep = contentMenuStep * percentage_x / 100;
        databaseMenuStep = databaseMenuStep * percentage_x / 100;

        // Recalculate offsets to main menu icons
        recalculateTable(mainMenuIconsOffsetsX, percentage_x);
        recalculateTable(mainMenuIconsOffsetsY, percentage_y);
        addOffsetToTable(mainMenuIconsOffsetsY, offset_y);
        addOffsetToTable(mainMenuIconsOffsetsX, offset_x);

        // Recalculate offsets to play menu icons
        recalculateTable(playMenuIconsOffsetsX, percentage_x);
        recalculateTable(playMenuIconsOffsetsY, percentage_y);
        addOffsetToTable(playMenuIconsOffsetsY, offset_y);
        addOffsetToTable(playMenuIconsOffsetsX, offset_x);

        // Recalculate offsets to play menu arrows
        recalculateTable(playMenuArrowsOffsetsX, percentage_x);
        recalculateTable(playMenuArrowsOffsetsY, percentage_y);
        addOffsetToTable(playMenuArrowsOffsetsY, offset_y);
        addOffsetToTable(playMenuArrowsOffsetsX, offset_x);

        // Recalculate offsets to content menu icons
        recalculateTable(contentMenuIconsOffsetsX, percentage_x);
        recalculateTable(contentMenuIconsOffsetsY, percentage_y);
        addOffsetToTable(contentMenuIconsOffsetsY, offset_y);
        addOffsetToTable(contentMenuIconsOffsetsX, offset_x);

        // Recalculate offsets to content menu arrows
        recalculateTable(contentMenuArrowsOffsetsX, percentage_x);
        recalculateTable(contentMenuArrowsOffsetsY, percentage_y);

        // Recalculate offsets to database menu icons
        recalculateTable(databaseMenuIconsOffsetsX, percentage_x);
        recalculateTable(databaseMenuIconsOffsetsY, percentage_y);
        addOffsetToTable(databaseMenuIconsOffsetsY, offset_y);
        addOffsetToTable(databaseMenuIconsOffsetsX, offset_x);

        // Recalculate offsets to database menu arrows
        recalculateTable(databaseMenuArrowsOffsetsX, percentage_x);
        recalculateTable(databaseMenuArrowsOffsetsY, percentage_y);
        addOffsetToTable(databaseMenuArrowsOffsetsY, offset_y);
        addOffsetToTable(databaseMenuArrowsOffsetsX, offset_x);

        // Recalculate other things
        recalculateTable(iHighlightInnerOvalW, percentage_x);
        recalculateTable(iHighlightInnerOvalH, percentage_y);
        recalculateTable(iHighlightOuterOvalW, percentage_x);
        recalculateTable(iHighlightOuterOvalH, percentage_y);
        magic_number_1 = magic_number_1 * percentage_y / 100;

        // The image is loaded only on the first call and reused after that.
        if (imgMenuArrows == null) {
            imgMenuArrows = getImage("arrowtiles");
        }
        // The arrow image is a horizontal strip of 12 equal frames, so one arrow is a twelfth of
        // its width.
        menuArrowWidth = imgMenuArrows.getWidth()/12;
        menuArrowHeight = imgMenuArrows.getHeight();

        // Generate play menu arrow offsets
        int x = playMenuArrowsOffsetsX[1];
        // The first and last Y values must be read from the scaled table before it is replaced
        // below.
        int baseY = playMenuArrowsOffsetsY[playMenuArrowsOffsetsY.length - 1];
        int firstY = playMenuArrowsOffsetsY[0];

        // Two rows of four arrows start one arrow width left of x. A single arrow at x sits on the
        // last row at baseY.
        playMenuArrowsOffsetsX = new int[] {x - menuArrowWidth, x, x + menuArrowWidth, x+menuArrowWidth+menuArrowWidth, x - menuArrowWidth, x, x + menuArrowWidth, x+menuArrowWidth+menuArrowWidth, x};
        playMenuArrowsOffsetsY = new int[] {baseY - menuArrowHeight-menuArrowHeight, baseY - menuArrowHeight-menuArrowHeight, baseY - menuArrowHeight-menuArrowHeight, baseY - menuArrowHeight-menuArrowHeight, baseY - menuArrowHeight, baseY - menuArrowHeight, baseY - menuArrowHeight, baseY - menuArrowHeight, baseY};
        // This is how far the new top row sits from the old first arrow. The first four icons move
        // by the same amount so they stay lined up with their arrows.
        int offsetY = firstY - playMenuArrowsOffsetsY[0];
        for (int i = 0; i < 4; i++) {
            playMenuIconsOffsetsX[i] = playMenuArrowsOffsetsX[i];
            playMenuIconsOffsetsY[i] = playMenuIconsOffsetsY[i] - offsetY;
        }

        // Replace database menu arrow offsets
        int x2 = mainMenuIconsOffsetsX[2];
        baseY = databaseMenuArrowsOffsetsY[databaseMenuArrowsOffsetsY.length - 1];
        firstY = databaseMenuArrowsOffsetsY[0];

        // There are two arrows on the top row, three on the middle row and one at baseY.
        databaseMenuArrowsOffsetsX = new int[]{x2 - menuArrowWidth, x2 + menuArrowWidth, x2 - menuArrowWidth, x2, x2 + menuArrowWidth, x2};
        databaseMenuArrowsOffsetsY = new int[]{baseY - menuArrowHeight - menuArrowHeight, baseY - menuArrowHeight - menuArrowHeight, baseY - menuArrowHeight, baseY - menuArrowHeight, baseY - menuArrowHeight, baseY};
        offsetY = firstY - playMenuArrowsOffsetsY[0];
        for (int i = 0; i < 2; i++) {
            databaseMenuIconsOffsetsX[i] = databaseMenuArrowsOffsetsX[i];
            databaseMenuIconsOffsetsY[i] = databaseMenuIconsOffsetsY[i] - offsetY;
        }
    }

    private static int[] iHighlightInnerOvalW;
    private static int[] iHighlightInnerOvalH;
    private static int[] iHighlightOuterOvalW;
    private static int[] iHighlightOuterOvalH;
}
