import java.util.Random;

import javax.microedition.lcdui.Image;

final class Layout {
    private static CanvasPainter screen;
    private static SoundPlayer listener;
    private static int gameState;
    private static int inputCode;
    private static Image hudTopImage;
    private static Image hudBottomImage;
    public static Image gridImage;
    private static Image pauseArrowImage;
    private static Image timelineBoxImage;
    private static Image nextOutlineImage;
    private static Image blockDisappearImage;
    private static Image countdownImage;
    private static Image comboArrowImage;
    private static int[] rowOffsets = new int[] {0, 8, 17, 23, 31, 40, 49, 58, 66, 74,
                                                 83, 91};
    public Skin currentLevel;
    public static int blockSize;
    private static int nextOutlineWidth;
    private static int blockDisappearSize;
    private static int pauseArrowWidth;
    public static int countdownSize;
    public static int gridHeight;
    private static int timelineWidth;
    private static int hudTopWidth;
    private static int hudBottomWidth;
    private static int hudBottomHeight;
    private static int scoreLabelX;
    private static int scoreLabelY;
    private static int timeLabelX;
    private static int timeLabelY;
    private static int levelLabelX;
    private static int levelLabelY;
    private static int linesLabelX;
    private static int linesLabelY;
    private static int margin = 2;
    static int boardX = margin;
    static int boardY = 11;
    static int spareOffset = 0;
    private static int boardLeftInset = 8;
    static int gridTop = 34;
    static int gridPadding = 6;
    static int sweepSpeed = 111;
    static int hudY;
    private static int pauseButtonSize = 50;
    private static int pauseCenterX;
    private static int pauseCenterY = boardY;
    private static Image joinGlowImage;
    private static long lastDropTime;
    private static int tickCounter;
    private static int challengeStep;
    public static int gameMode;
    public static long dropStartTime;
    public static long elapsedTime;
    public static long currentTime;
    private static int spawnCounter;
    private static int linesSinceSkinChange;
    private static int speedLevel;
    public static int score;
    public static int elapsedSeconds;
    public static int bestScore;
    public static int linesCleared;
    private static int pendingClears;
    private static int messageTimer;
    private static int comboCount;
    private static int sweepX;
    private static int previousSweepX;
    private static int pieceX;
    private static int pieceY;
    /**
     * nextColours holds three queued pieces of two columns each. Columns 4-5 drop next and columns
     * 0-1 were added last.
     */
    private static int[][] nextColours;
    private static int[][] currentColours;
    private static int dropCount;
    private static long lastFrameTime;
    public static boolean isFalling;
    /**
     * board[row][col]. Row 0 is the bottom and row 9 the top, across 16 columns.
     */
    private static int[][] board;
    private static int[][] groupIds;
    /**
     * landed cells are turned to clearing colours whenever the sweep crosses them, whether or not
     * they form a square. They are also drawn highlighted with a white outline.
     */
    private static boolean[][] landed;
    private static int groupId;
    /**
     * cellStates holds the state of the square anchored at each cell. It is 0 for none, 1-24 for a
     * live or swept square and 31-37 for an explosion.
     */
    private static int[][] cellStates;
    private static int[][] cellPoints;
    private static int lastTickIndex;
    private static int popupX;
    public static int timeLimit;
    private static int maxSkin;
    static int skinIndex;
    private static int[] dropCounts;
    private static int[] dropOffsets;
    static int[] skinUnlocks;
    static int displayedLevel;
    private static int pendingEffect;
    private static int pendingPriority;
    private static int skinLineTarget;
    private static int dropDelayLong;
    private static int dropDelayShort;
    private static int dropInterval;
    private static int skinRotation;
    private static boolean challengeActive;
    private int bounceDirection;
    private int bounceOffset;
    private int bounceLimit;
    private int bounceDistance;
    boolean loading;
    private int previousLevelIndex;
    private int frameCounter;
    private static Random random;
    private static int[] skinOrder;
    private static Random randomGen;

    /**
     * random times special blocks and is seeded from the clock. randomGen picks colours and
     * blocker positions.
     */
    public Layout(final CanvasPainter canvas, final SoundPlayer player) {
        this.bounceDirection = -1;
        this.bounceOffset = 0;
        this.bounceLimit = GameCanvas.screenWidth / 2;
        this.loading = false;
        this.previousLevelIndex = 0;
        this.frameCounter = 0;
        Layout.screen = canvas;
        Layout.listener = player;
        Layout.random = new Random(System.currentTimeMillis());
    }

    /**
     * Refills nextColours before initDrop, because initDrop takes the current piece from columns
     * 4-5. blockSize must already be set, since previousSweepX uses it. The board is cleared
     * before mode 100 seeds blockers for the current stage.
     */
    public final void reset() {
        Layout.linesSinceSkinChange = 0;
        Layout.dropDelayLong = 2500;
        Layout.dropDelayShort = 750;
        Layout.skinLineTarget = 60;
        Layout.spawnCounter = 0;
        Layout.dropInterval = 20 + Layout.random.nextInt(20);
        Layout.gameState = 2;
        Layout.speedLevel = 1;
        Layout.skinRotation = 0;
        Layout.score = 0;
        Layout.elapsedSeconds = 0;
        Layout.linesCleared = 0;
        Layout.pendingClears = 0;
        Layout.comboCount = 0;
        Layout.messageTimer = 0;
        Layout.sweepX = 0;
        Layout.previousSweepX = -Layout.blockSize;
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 6; ++j) {
                Layout.nextColours[i][j] = 1 + randomBelow(2);
            }
        }
        System.out.println("Done random colours");
        Layout.dropCount = 0;
        initDrop();
        System.out.println("Done initDrop");
        for (int k = 0; k < 10; ++k) {
            for (int l = 0; l < 16; ++l) {
                safeSetCell(l, k);
                Layout.cellStates[k][l] = 0;
                Layout.cellPoints[k][l] = 0;
            }
        }
        // Group ids restart at 1, so any old ids in groupIds are meaningless after the clear
        // above.
        Layout.groupId = 1;
        Layout.currentTime = System.currentTimeMillis();
        System.out.println("Trying to start()");
        resetDropTimer();
        System.out.println("Done start()");
        Layout.tickCounter = 0;
        if (Layout.gameMode == 100) {
            Layout.challengeStep = 0;
            markBlockers(Layout.dropCounts[Layout.skinIndex],
                Layout.dropOffsets[Layout.skinIndex]);
        }
        this.bounceDirection = -1;
        this.bounceOffset = 0;
    }

    /**
     * Starts the clocks at currentTime. lastTickIndex -1 cannot match any tick, so the first frame
     * always runs the scene update.
     */
    public static void resetDropTimer() {
        Layout.lastDropTime = Layout.currentTime;
        Layout.dropStartTime = Layout.currentTime;
        Layout.lastTickIndex = -1;
    }

    /**
     * Used when play resumes. dropStartTime is set so elapsedTime carries on, and lastDropTime
     * keeps the same position within the bar. For example, with elapsed 5300 and layoutWidth 2000,
     * lastDropTime = now - 1300. Setting lastTickIndex to -1 forces a sub-tick on the next frame.
     */
    public final void updateDropTimer() {
        Layout.dropStartTime = Layout.currentTime - Layout.elapsedTime;
        Layout.lastDropTime = Layout.currentTime - Layout.elapsedTime %
            this.currentLevel.layoutWidth;
        Layout.lastTickIndex = -1;
    }

    /**
     * Moves the queue along by one piece. Columns 4-5 become the falling piece, columns 2-3 move
     * to 4-5, 0-1 move to 2-3, and 0-1 get new colours. Each j reads its slot before overwriting
     * it, so this order must be kept.
     */
    private static void initDrop() {
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 2; ++j) {
                Layout.currentColours[i][j] = Layout.nextColours[i][j + 4];
                Layout.nextColours[i][j + 4] = Layout.nextColours[i][j + 2];
                Layout.nextColours[i][j + 2] = Layout.nextColours[i][j];
                Layout.nextColours[i][j] = 1 + randomBelow(2);
            }
        }
        // Every 20-39 pieces, one random cell of the newest queued piece becomes special (3 or 4).
        // newDrop / 2 picks the row and newDrop % 2 the column.
        if (Layout.spawnCounter >= Layout.dropInterval) {
            Layout.spawnCounter = 0;
            Layout.dropInterval = 20 + Layout.random.nextInt(20);
            final int newDrop = randomBelow(4);
            Layout.nextColours[newDrop / 2][newDrop % 2] = 3 + randomBelow(2);
        }
        ++Layout.spawnCounter;
        // Row 10 is above the board. movePiece and stepFall treat rows 10 and up as free.
        Layout.pieceX = 7;
        Layout.pieceY = 10;
        ++Layout.dropCount;
        Layout.lastFrameTime = System.currentTimeMillis();
        Layout.isFalling = false;
    }

    /**
     * The size of direction is the maximum number of columns to move. The piece stops at the first
     * step blocked by the edge or by a filled cell beside either of its rows. Rows 10 and up count
     * as free.
     */
    public static void movePiece(final int direction) {
        int i = 0;
        if (direction < 0) {
            while (i < -direction && Layout.pieceX - 1 >= 0 && (Layout.pieceY >=
                10 || Layout.board[Layout.pieceY][Layout.pieceX - 1] == 0) && (Layout.pieceY
                    + 1 >= 10 || Layout.board[Layout.pieceY + 1][Layout.pieceX - 1] == 0)) {
                --Layout.pieceX;
                ++i;
            }
        }
        i = 0;
        if (direction > 0) {
            while (i < direction && 16 > Layout.pieceX + 2 && (Layout.pieceY >= 10 ||
                Layout.board[Layout.pieceY][Layout.pieceX + 2] == 0) && (Layout.pieceY + 1 >=
                    10 || Layout.board[Layout.pieceY + 1][Layout.pieceX + 2] == 0)) {
                ++Layout.pieceX;
                ++i;
            }
        }
    }

    /**
     * Adds one point per step taken inside the board. The step out of spawn row 10 scores nothing.
     * Stops as soon as the piece locks.
     */
    public final void advanceFall(final int maxSteps) {
        if (!Layout.isFalling) {
            return;
        }
        for (int i = 0; i < maxSteps; ++i) {
            if (Layout.pieceY < 10) {
                ++Layout.score;
            }
            if (this.stepFall()) {
                return;
            }
        }
    }

    /**
     * Moves the piece down one row and returns true once it has locked. The piece occupies
     * pieceX..pieceX+1. Row pieceY holds currentColours[0] and row pieceY+1 holds
     * currentColours[1].
     */
    private boolean stepFall() {
        Layout.lastFrameTime = System.currentTimeMillis();
        --Layout.pieceY;
        // When the piece enters the top row over a pair where exactly one cell is taken, it slides
        // one column toward a fully free pair. Left needs pieceX > 1 and right needs pieceX < 14.
        // The right test uses pieceX after any left move.
        if (Layout.pieceY == 9 && Layout.board[Layout.pieceY][Layout.pieceX] !=
            Layout.board[Layout.pieceY][Layout.pieceX + 1]) {
            if (Layout.pieceX > 1 && Layout.board[Layout.pieceY][Layout.pieceX] == 0 &&
                Layout.board[Layout.pieceY][Layout.pieceX - 1] == 0) {
                --Layout.pieceX;
            }
            if (Layout.pieceX < 14 && Layout.board[Layout.pieceY][Layout.pieceX + 1] == 0 &&
                Layout.board[Layout.pieceY][Layout.pieceX + 2] == 0) {
                ++Layout.pieceX;
            }
        }
        // Both cells under the piece must be free to keep falling. Each column locks at the same
        // height even if only one column hit something, and applyGravity closes the gap left under
        // the other column.
        if (Layout.pieceY >= 0 && Layout.board[Layout.pieceY][Layout.pieceX] == 0 &&
            Layout.board[Layout.pieceY][Layout.pieceX + 1] == 0) {
            return false;
        }
        // Steps back to the last free row before writing the piece into the board.
        ++Layout.pieceY;
        for (int i = 0; i < 2; ++i) {
            if (Layout.pieceY + 1 < 10) {
                Layout.board[Layout.pieceY + 1][Layout.pieceX +
                    i] = Layout.currentColours[1][i];
                setCell(Layout.pieceX + i, Layout.pieceY + 1, 0);
            }
            else {
                // The upper row could not fit inside rows 0-9 either.
                Layout.gameState = 4;
            }
            if (Layout.pieceY < 10) {
                Layout.board[Layout.pieceY][Layout.pieceX + i] =
                    Layout.currentColours[0][i];
                setCell(Layout.pieceX + i, Layout.pieceY, 0);
            }
            else {
                // The lower row could not fit inside rows 0-9. State 4 makes render return at once
                // and stops the next piece from spawning.
                Layout.gameState = 4;
            }
        }
        if (Layout.gameState != 4) {
            initDrop();
        }
        return true;
    }

    /**
     * Direction 0 turns the four colours clockwise as drawn, with row 0 the lower row. Any other
     * value turns them the other way.
     */
    public final void rotatePiece(final int direction) {
        // With queued effects the sound waits for the next sub-tick at priority 1. Otherwise it
        // plays now.
        if (StorageConfig.effectsEnabled) {
            if (!StorageConfig.muted) {
                queueEffect(11, 1);
            }
        }
        else if (!StorageConfig.muted) {
            Layout.listener.playCursor(11);
        }
        if (direction == 0) {
            final int temp = Layout.currentColours[0][0];
            Layout.currentColours[0][0] = Layout.currentColours[0][1];
            Layout.currentColours[0][1] = Layout.currentColours[1][1];
            Layout.currentColours[1][1] = Layout.currentColours[1][0];
            Layout.currentColours[1][0] = temp;
        }
        else {
            final int temp = Layout.currentColours[0][0];
            Layout.currentColours[0][0] = Layout.currentColours[1][0];
            Layout.currentColours[1][0] = Layout.currentColours[1][1];
            Layout.currentColours[1][1] = Layout.currentColours[0][1];
            Layout.currentColours[0][1] = temp;
        }
    }

    private static void yieldThread() {
        if (!StorageConfig.yieldEnabled) {
            return;
        }
        try {
            Thread.yield();
        }
        catch (final Exception ex) {}
    }

    public final int render(final int input, final int frame, final int frame2, final int drawCursor, final int level) {
        yieldThread();
        // While a new scene is still loading, each frame runs one loadStep and shows a spinner
        // over the previous scene's background colour. Return 100 tells the caller nothing else
        // was drawn.
        if (this.loading) {
            this.bounceDirection = -1;
            this.bounceOffset = 0;
            this.frameCounter++;
            this.loading = !this.currentLevel.loadStep();
            Layout.screen.setColor(this.previousLevelIndex);
            Layout.screen.fillRect(0, 0, GameCanvas.screenWidth,
                GameCanvas.screenHeight);
            GameScreen.drawLoading(GameCanvas.screenWidth -
                GameScreen.spinnerImage.getWidth(), 28, this.frameCounter % 8);
            return 100;
        }
        // Sixteen sub-ticks per bar, wrapping after layoutHeight bars. For example, with
        // layoutWidth 2000 and elapsedTime 2500, the index is 16 * 2500 / 2000 = 20. Queued sounds
        // and the scene animation only advance when this changes, which keeps them on the beat.
        final int tickIndex = (int)(16L * Layout.elapsedTime /
            this.currentLevel.layoutWidth) % (this.currentLevel.layoutHeight << 4);
        if (Layout.lastTickIndex != tickIndex) {
            Layout.lastTickIndex = tickIndex;
            // Plays the single queued effect on the sub-tick and clears the slot for the next one.
            if (Layout.pendingEffect != -1) {
                Layout.listener.playCursor(Layout.pendingEffect);
                Layout.pendingEffect = -1;
                Layout.pendingPriority = -1;
            }
            if (!this.loading) {
                this.currentLevel.update();
            }
        }
        Layout.inputCode = input;
        // After the state-4 lock, render returns before drawing or changing anything.
        if (Layout.gameState == 4) {
            return Layout.gameState;
        }
        Layout.gameState = 0;
        if (GameScreen.useSkinBackground) {
            this.currentLevel.render(Layout.screen);
        }
        else {
            Layout.screen.setColor(0);
            Layout.screen.fillRect(0, 0, GameCanvas.screenWidth,
                GameCanvas.screenHeight);
        }
        yieldThread();
        Layout.screen.setColor(0);
        Layout.screen.fillRect(0, 0, GameCanvas.screenWidth, Layout.boardY);
        Layout.screen.fillRect(0, Layout.hudY, GameCanvas.screenWidth,
            GameCanvas.screenHeight - Layout.hudY);
        Layout.screen.drawImageAnchored(Layout.hudTopImage, Layout.scoreLabelX,
            Layout.scoreLabelY, 20);
        Layout.screen.drawImageAnchored(Layout.hudTopImage, Layout.timeLabelX,
            Layout.timeLabelY, 20);
        Layout.screen.drawImageAnchored(Layout.hudBottomImage, Layout.levelLabelX,
            Layout.levelLabelY, 20);
        Layout.screen.drawImageAnchored(Layout.hudBottomImage, Layout.linesLabelX,
            Layout.linesLabelY, 20);
        yieldThread();
        Layout.screen.drawImage(Layout.gridImage, 0, Layout.gridTop);
        Layout.screen.drawImageAnchored(Layout.pauseArrowImage, GameCanvas.screenWidth
            - Layout.margin, GameCanvas.screenHeight - Layout.margin, 40);
        // In the timed modes (3 and 100), the pause label and HUD appear only after the 96-frame
        // countdown.
        if (Layout.gameMode == 3 || Layout.gameMode == 100) {
            if (frame > 96) {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                    LuminesMidlet.getString(126),
                    GameCanvas.screenWidth - Layout.margin - Layout.pauseArrowWidth
                        - Layout.margin, GameCanvas.screenHeight - Layout.margin,
                    40);
            }
        }
        else {
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                LuminesMidlet.getString(126), GameCanvas.screenWidth - Layout.margin -
                    Layout.pauseArrowWidth - Layout.margin, GameCanvas.screenHeight -
                        Layout.margin, 40);
        }
        yieldThread();
        Layout.screen.drawImageClipped(GameScreen.countdownSheet,
            (GameCanvas.screenWidth >> 1) - (Layout.countdownSize >> 1),
            Layout.hudY - (Layout.countdownSize >> 1),
            Layout.countdownSize * GameScreen.countdownFrame, 0,
            Layout.countdownSize, Layout.countdownSize);
        if (!this.loading) {
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 2; ++j) {
                    Layout.screen.drawImageClipped(this.currentLevel.skin,
                        Layout.boardX + 2 + j * Layout.blockSize + 0 *
                            Layout.blockSize, Layout.boardY + Layout.margin + 2 +
                                Layout.blockSize - i * Layout.blockSize, 0,
                        (Layout.nextColours[i][j] - 1) * Layout.blockSize,
                        Layout.blockSize, Layout.blockSize);
                    Layout.screen.drawImageClipped(this.currentLevel.skin,
                        Layout.boardX + 4 + j * Layout.blockSize + 2 *
                            Layout.blockSize, Layout.boardY + Layout.margin + 2 +
                                Layout.blockSize - i * Layout.blockSize, 0,
                        (Layout.nextColours[i][j + 2] - 1) * Layout.blockSize,
                        Layout.blockSize, Layout.blockSize);
                    Layout.screen.drawImageClipped(this.currentLevel.skin,
                        Layout.boardX + 6 + j * Layout.blockSize + 4 *
                            Layout.blockSize, Layout.boardY + Layout.margin + 2 +
                                Layout.blockSize - i * Layout.blockSize, 0,
                        (Layout.nextColours[i][j + 4] - 1) * Layout.blockSize,
                        Layout.blockSize, Layout.blockSize);
                }
            }
        }
        Layout.screen.drawImage(Layout.nextOutlineImage, Layout.boardX, Layout.boardY +
            Layout.margin);
        Layout.screen.drawImage(Layout.nextOutlineImage, Layout.boardX +
            (Layout.nextOutlineWidth + Layout.margin), Layout.boardY + Layout.margin);
        Layout.screen.drawImage(Layout.nextOutlineImage, Layout.boardX + 2 *
            (Layout.nextOutlineWidth + Layout.margin), Layout.boardY + Layout.margin);
        yieldThread();
        if (!this.loading) {
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 2; ++j) {
                    Layout.screen.drawImageClipped(this.currentLevel.skin, 0 +
                        Layout.boardLeftInset + (Layout.pieceX + j) *
                            Layout.blockSize, Layout.gridTop + Layout.gridPadding -
                                Layout.blockSize + (10 - Layout.pieceY) *
                                    Layout.blockSize - i * Layout.blockSize, 0,
                        (Layout.currentColours[i][j] - 1) * Layout.blockSize,
                        Layout.blockSize, Layout.blockSize);
                }
            }
        }
        yieldThread();
        if (!this.loading) {
            for (int k = 0; k < 10; ++k) {
                for (int l = 0; l < 16; ++l) {
                    if (Layout.board[k][l] != 0) {
                        if (Layout.landed[k][l]) {
                            if (hasBonusMatch() && Layout.gameMode == 100) {
                                final int w =
                                    GameScreen.textRenderer.stringWidth(new
                                        StringBuffer().append(LuminesMidlet.getString(29)).append(" ").append(Layout.displayedLevel).append(" ").append(LuminesMidlet.getString(58)).toString());
                                Layout.screen.setColor(10395294);
                                Layout.screen.fillRect(GameCanvas.screenWidth / 2 - w /
                                    2 - 10, GameCanvas.screenHeight / 3 + 20 -
                                        GameScreen.textRenderer.fontHeight() / 2,
                                    w + 20,
                                    GameScreen.textRenderer.fontHeight());
                                GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                                    new StringBuffer().append(LuminesMidlet.getString(29)).append(" ").append(Layout.displayedLevel).append(" ").append(LuminesMidlet.getString(58)).toString(),
                                    GameCanvas.screenWidth / 2, GameCanvas.screenHeight /
                                        3 + 20, 3);
                            }
                            if (!isBlockedColour(Layout.board[k][l])) {
                                if (isOddColour(Layout.board[k][l])) {
                                    Layout.screen.drawImageClipped(this.currentLevel.skin,
                                        0 + Layout.boardLeftInset + l *
                                            Layout.blockSize, Layout.gridTop +
                                                Layout.gridPadding + (9 - k) *
                                                    Layout.blockSize, 0,
                                        5 * Layout.blockSize, Layout.blockSize,
                                        Layout.blockSize);
                                }
                                else {
                                    Layout.screen.drawImageClipped(this.currentLevel.skin,
                                        0 + Layout.boardLeftInset + l *
                                            Layout.blockSize, Layout.gridTop +
                                                Layout.gridPadding + (9 - k) *
                                                    Layout.blockSize, 0,
                                        6 * Layout.blockSize, Layout.blockSize,
                                        Layout.blockSize);
                                }
                            }
                            else {
                                Layout.screen.drawImageClipped(this.currentLevel.skin,
                                    0 + Layout.boardLeftInset + l * Layout.blockSize,
                                    Layout.gridTop + Layout.gridPadding + (9 - k) *
                                        Layout.blockSize, 0,
                                    Layout.blockSize << 2, Layout.blockSize,
                                    Layout.blockSize);
                            }
                        }
                        else if (!isBlockedColour(Layout.board[k][l])) {
                            Layout.screen.drawImageClipped(this.currentLevel.skin, 0 +
                                Layout.boardLeftInset + l * Layout.blockSize,
                                Layout.gridTop + Layout.gridPadding + (9 - k) *
                                    Layout.blockSize, 0,
                                (Layout.board[k][l] - 1) * Layout.blockSize,
                                Layout.blockSize, Layout.blockSize);
                        }
                    }
                }
            }
        }
        Layout.screen.setColor(16777215);
        for (int k = 0; k < 10; ++k) {
            for (int l = 0; l < 16; ++l) {
                if (Layout.board[k][l] != 0 && Layout.landed[k][l]) {
                    Layout.screen.drawRect(0 + Layout.boardLeftInset + l *
                        Layout.blockSize, Layout.gridTop + Layout.gridPadding + (9
                            - k) * Layout.blockSize, Layout.blockSize,
                        Layout.blockSize);
                }
            }
        }
        Layout.screen.setColor(16777215);
        Layout.screen.fillRect(0, Layout.gridTop + Layout.gridHeight - 1,
            GameCanvas.screenWidth, 1);
        yieldThread();
        if (GameScreen.bounceEnabled) {
            // A label wider than half the screen scrolls back and forth 3 px per frame inside a
            // clip of the left half. For example, a 100 px label with bounceLimit 60 travels
            // between 0 and -40. After frame 192 it keeps moving in its last direction until it
            // has scrolled fully out, then is no longer drawn.
            if (frame <= 192) {
                this.bounceDistance =
                    GameScreen.textRenderer.stringWidth(GameScreen.bounceLabels[this.currentLevel.skinId
                        - 1]) - this.bounceLimit;
                if (this.bounceDistance > 0) {
                    if (this.bounceDirection > 0) {
                        this.bounceOffset += 3;
                        if (this.bounceOffset > 0) {
                            this.bounceDirection = -1;
                        }
                    }
                    else {
                        this.bounceOffset -= 3;
                        if (this.bounceOffset < -this.bounceDistance) {
                            this.bounceDirection = 1;
                        }
                    }
                }
                Layout.screen.setClip(0, 0, this.bounceLimit,
                    GameCanvas.screenHeight);
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                    GameScreen.bounceLabels[this.currentLevel.skinId - 1],
                    2 + this.bounceOffset, GameCanvas.screenHeight, 36);
                Layout.screen.setClip(0, 0, GameCanvas.screenWidth,
                    GameCanvas.screenHeight);
            }
            else if (Math.abs(this.bounceOffset) < this.bounceDistance +
                GameScreen.textRenderer.stringWidth(GameScreen.bounceLabels[this.currentLevel.skinId
                    - 1])) {
                this.bounceOffset += (this.bounceDirection > 0 ? 3 : -3);
                Layout.screen.setClip(0, 0, this.bounceLimit,
                    GameCanvas.screenHeight);
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                    GameScreen.bounceLabels[this.currentLevel.skinId - 1],
                    2 + this.bounceOffset, GameCanvas.screenHeight, 36);
                Layout.screen.setClip(0, 0, GameCanvas.screenWidth,
                    GameCanvas.screenHeight);
            }
        }
        yieldThread();
        if ((Layout.gameMode != 3 && Layout.gameMode != 100) || frame > 96) {
            this.drawHud(Layout.elapsedTime);
            // Untimed modes spend frames 0-3 showing the empty timeline. Frame 3 starts the track
            // and returns 3. Other frames return 2.
            if (Layout.gameMode != 3 && Layout.gameMode != 100 && frame <= 3) {
                Layout.screen.drawImage(Layout.timelineBoxImage, Layout.sweepX -
                    Layout.timelineWidth + 8, Layout.gridTop - (Layout.blockSize << 1));
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                    StringBuffer().append("").append(Layout.pendingClears).toString(),
                    Layout.sweepX - 16 + 8, Layout.gridTop - (Layout.blockSize << 1) + 2,
                    17);
                Layout.screen.setColor(16777215);
                Layout.screen.fillRect(Layout.sweepX + 8, Layout.gridTop -
                    (Layout.blockSize << 1), 1, Layout.gridHeight + (Layout.blockSize <<
                        1));
                Layout.screen.setColor(16183066);
                Layout.screen.fillRect(Layout.sweepX - 1 + 8, Layout.gridTop +
                    Layout.gridPadding - 1, 1, Layout.gridHeight - Layout.gridPadding);
                Layout.screen.setColor(14076705);
                Layout.screen.fillRect(Layout.sweepX - 3 + 8, Layout.gridTop +
                    Layout.gridPadding - 1, 1, Layout.gridHeight - Layout.gridPadding);
                Layout.screen.setColor(11442729);
                Layout.screen.fillRect(Layout.sweepX - 5 + 8, Layout.gridTop +
                    Layout.gridPadding - 1, 1, Layout.gridHeight - Layout.gridPadding);
                yieldThread();
                if (frame == 3) {
                    Layout.listener.playTrack();
                    return 3;
                }
                return 2;
            }
            // Anchors only go up to row 8 and column 14 because each square reads the row above
            // and the column to the right.
            for (int k = 0; k < 9; ++k) {
                for (int l = 0; l < 15; ++l) {
                    drawCell(l, k);
                }
            }
            yieldThread();
            Layout.screen.setColor(16777215);
            Layout.screen.fillRect(0, Layout.gridTop + Layout.gridHeight - 1,
                GameCanvas.screenWidth, 1);
            Layout.screen.drawImage(Layout.timelineBoxImage, Layout.sweepX -
                Layout.timelineWidth + 8, Layout.gridTop - (Layout.blockSize << 1));
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                StringBuffer().append("").append(Layout.pendingClears).toString(),
                Layout.sweepX - 16 + 8, Layout.gridTop - (Layout.blockSize << 1) + 2,
                17);
            Layout.screen.setColor(16777215);
            Layout.screen.fillRect(Layout.sweepX + 8, Layout.gridTop -
                (Layout.blockSize << 1), 1, Layout.gridHeight + (Layout.blockSize <<
                    1));
            Layout.screen.setColor(16183066);
            Layout.screen.fillRect(Layout.sweepX - 1 + 8, Layout.gridTop +
                Layout.gridPadding - 1, 1, Layout.gridHeight - Layout.gridPadding);
            Layout.screen.setColor(14076705);
            Layout.screen.fillRect(Layout.sweepX - 3 + 8, Layout.gridTop +
                Layout.gridPadding - 1, 1, Layout.gridHeight - Layout.gridPadding);
            Layout.screen.setColor(11442729);
            Layout.screen.fillRect(Layout.sweepX - 5 + 8, Layout.gridTop +
                Layout.gridPadding - 1, 1, Layout.gridHeight - Layout.gridPadding);
            // popupX 1 is set on a combo. The arrow then crosses the screen at 5 px per frame and
            // stops once it is a full image width past the right edge.
            if (Layout.popupX > 0) {
                Layout.screen.drawImage(Layout.comboArrowImage, Layout.popupX -
                    Layout.comboArrowImage.getWidth(), GameCanvas.screenHeight / 2 -
                        Layout.comboArrowImage.getHeight());
                drawText("x" + Layout.comboCount, Layout.popupX -
                    Layout.comboArrowImage.getWidth() / 2 - 4, GameCanvas.screenHeight
                        / 2 - Layout.comboArrowImage.getHeight() / 2);
                Layout.popupX += 5;
                if (Layout.popupX > GameCanvas.screenWidth +
                    Layout.comboArrowImage.getWidth()) {
                    Layout.popupX = 0;
                }
            }
            // Above 100 the timer shows the all-clear text until it counts down to 100, which ends
            // it at 0. Values 1-100 show the single-colour text.
            if (Layout.messageTimer > 100) {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                    LuminesMidlet.getString(59), GameCanvas.screenWidth / 2, Layout.gridTop
                        + (Layout.gridHeight >> 1), GameCanvas.screenWidth -
                            (GameCanvas.pageCount << 1), 3);
                if (--Layout.messageTimer == 100) {
                    Layout.messageTimer = 0;
                }
            }
            else if (Layout.messageTimer > 0) {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                    LuminesMidlet.getString(60), GameCanvas.screenWidth / 2, Layout.gridTop
                        + (Layout.gridHeight >> 1), GameCanvas.screenWidth -
                            (GameCanvas.pageCount << 1), 3);
                --Layout.messageTimer;
            }
            yieldThread();
            // Cells marked landed turn to clearing colours as the sweep crosses them. A square
            // caught at state 12 moves to the swept branch at 21.
            final int sweepCol = Layout.sweepX / Layout.blockSize;
            for (int l = 0; l < 10; ++l) {
                if (Layout.landed[l][sweepCol]) {
                    Layout.board[l][sweepCol] = toClearingColour(Layout.board[l][sweepCol]);
                }
                if (Layout.cellStates[l][sweepCol] == 12) {
                    Layout.cellStates[l][sweepCol] = 21;
                }
                removeGroup(sweepCol, l);
            }
            Layout.previousSweepX = Layout.sweepX;
            Layout.sweepX = (int)((Layout.sweepSpeed + 2) * (Layout.currentTime -
                Layout.lastDropTime) / this.currentLevel.layoutWidth);
            final long sweepTime = SoundPlayer.getTrackPosition();
            // The value from the track position replaces the clock-based one above, so the sweep
            // follows audio playback. The sweep travels sweepSpeed + 2 pixels per bar. For
            // example, with layoutWidth 2000 and position 5000, 5000 mod 2000 = 1000 and 113 *
            // 1000 / 2000 = 56.
            Layout.sweepX = (int)((Layout.sweepSpeed + 2) * (sweepTime - sweepTime /
                this.currentLevel.layoutWidth * this.currentLevel.layoutWidth) /
                    this.currentLevel.layoutWidth);
            // The clamp keeps sweepX / blockSize at 15 or below, within the 16 columns.
            if (Layout.sweepX > (Layout.blockSize << 4) - 1) {
                Layout.sweepX = (Layout.blockSize << 4) - 1;
            }
            // While columns are still falling, grouping and auto-drop wait, so squares are only
            // found on a settled board.
            if (applyGravity()) {
                Layout.lastFrameTime = System.currentTimeMillis();
                return Layout.gameState;
            }
            markGroups();
            fillConnected();
            // A new piece waits dropDelayLong ms above the board before its first step and
            // dropDelayShort ms between later steps. stepFall and initDrop both restart
            // lastFrameTime.
            if ((Layout.pieceY == 10 && Layout.currentTime - Layout.lastFrameTime >=
                Layout.dropDelayLong) || (Layout.pieceY != 10 && Layout.currentTime -
                    Layout.lastFrameTime >= Layout.dropDelayShort)) {
                this.stepFall();
            }
            return Layout.gameState;
        }
        // Countdown before a timed game starts
        Layout.screen.drawImage(Layout.timelineBoxImage, Layout.sweepX -
            Layout.timelineWidth + 8, Layout.gridTop - (Layout.blockSize << 1));
        GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
            StringBuffer().append("").append(Layout.pendingClears).toString(),
            Layout.sweepX - 16 + 8, Layout.gridTop - (Layout.blockSize << 1) + 2,
            17);
        Layout.screen.setColor(16777215);
        Layout.screen.fillRect(Layout.sweepX + 8, Layout.gridTop -
            (Layout.blockSize << 1), 1, Layout.gridHeight + (Layout.blockSize <<
                1));
        Layout.screen.setColor(16183066);
        Layout.screen.fillRect(Layout.sweepX - 1 + 8, Layout.gridTop +
            Layout.gridPadding - 1, 1, Layout.gridHeight - Layout.gridPadding);
        Layout.screen.setColor(14076705);
        Layout.screen.fillRect(Layout.sweepX - 3 + 8, Layout.gridTop +
            Layout.gridPadding - 1, 1, Layout.gridHeight - Layout.gridPadding);
        Layout.screen.setColor(11442729);
        Layout.screen.fillRect(Layout.sweepX - 5 + 8, Layout.gridTop +
            Layout.gridPadding - 1, 1, Layout.gridHeight - Layout.gridPadding);
        // The countdown has four 24-frame steps, each with its own image frame and sound. The last
        // step slides right 8 px per frame after frame 75. For example, frame 80 is shifted 40 px.
        if (frame <= 24) {
            if (frame == 0 && !StorageConfig.muted) {
                Layout.listener.playCursor(3);
            }
            Layout.screen.drawImageClipped(Layout.countdownImage,
                (GameCanvas.screenWidth >> 1) - (Layout.countdownImage.getWidth() / 4 >> 1),
                (GameCanvas.screenHeight >> 1) - Layout.countdownImage.getHeight(), 0, 0,
                Layout.countdownImage.getWidth() / 4, Layout.countdownImage.getHeight());
        }
        else if (frame <= 48) {
            if (frame == 27 && !StorageConfig.muted) {
                Layout.listener.playCursor(4);
            }
            Layout.screen.drawImageClipped(Layout.countdownImage,
                (GameCanvas.screenWidth >> 1) - (Layout.countdownImage.getWidth() / 4 >> 1),
                (GameCanvas.screenHeight >> 1) - Layout.countdownImage.getHeight(), 23, 0,
                Layout.countdownImage.getWidth() / 4, Layout.countdownImage.getHeight());
        }
        else if (frame <= 72) {
            if (frame == 51 && !StorageConfig.muted) {
                Layout.listener.playCursor(5);
            }
            Layout.screen.drawImageClipped(Layout.countdownImage,
                (GameCanvas.screenWidth >> 1) - (Layout.countdownImage.getWidth() / 4 >> 1),
                (GameCanvas.screenHeight >> 1) - Layout.countdownImage.getHeight(), 46, 0,
                Layout.countdownImage.getWidth() / 4, Layout.countdownImage.getHeight());
        }
        else if (frame <= 96) {
            if (frame == 75 && !StorageConfig.muted) {
                Layout.listener.playCursor(6);
            }
            Layout.screen.drawImageClipped(Layout.countdownImage,
                (GameCanvas.screenWidth >> 1) - (Layout.countdownImage.getWidth() / 4 >> 1)
                    + (frame - 75 << 3),
                (GameCanvas.screenHeight >> 1) - Layout.countdownImage.getHeight(), 69, 0,
                Layout.countdownImage.getWidth() / 4, Layout.countdownImage.getHeight());
        }
        yieldThread();
        // The countdown keeps elapsedTime at 0, so the HUD shows the full time limit.
        Layout.elapsedTime = 0L;
        this.drawHud(Layout.elapsedTime);
        // Frame 96 starts the clock and the track together. Later frames follow the main branch
        // above.
        if (frame == 96) {
            Layout.lastDropTime = Layout.currentTime;
            Layout.dropStartTime = Layout.currentTime;
            Layout.listener.playTrack();
            return 3;
        }
        return 2;
    }

    /**
     * Label Y positions are raised 2 px for this draw and restored at the end. Any early return
     * would leave them shifted.
     */
    private void drawHud(final long time) {
        Layout.linesLabelY -= 2;
        Layout.scoreLabelY -= 2;
        Layout.timeLabelY -= 2;
        Layout.levelLabelY -= 2;
        if (Layout.gameMode == 3 || Layout.gameMode == 100) {
            if (Layout.gameMode == 100) {
                // Stages are shown from 1. skinIndex 10 is only set after finishing index 9, and
                // shows as 10, the same as index 9.
                Layout.displayedLevel = ((Layout.skinIndex < 10) ?
                    (Layout.skinIndex + 1) : Layout.skinIndex);
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                    LuminesMidlet.getString(29), Layout.scoreLabelX + Layout.boardX,
                    Layout.scoreLabelY + Layout.margin, 20);
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                    StringBuffer().append("").append(Layout.displayedLevel).toString(),
                    Layout.scoreLabelX + Layout.hudTopWidth - Layout.boardX,
                    Layout.scoreLabelY + Layout.margin, 24);
            }
            // Timed modes show remaining seconds, clamped at 0. For example, timeLimit 120 with
            // 130 s elapsed shows 0.
            Layout.elapsedSeconds = (int)(Layout.timeLimit - time / 1000L);
            if (Layout.elapsedSeconds < 0) {
                Layout.elapsedSeconds = 0;
            }
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                LuminesMidlet.getString(33), Layout.timeLabelX + Layout.boardX,
                Layout.timeLabelY + Layout.margin, 20);
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                StringBuffer().append("").append(Layout.linesCleared).toString(),
                Layout.timeLabelX + Layout.hudTopWidth - Layout.boardX,
                Layout.timeLabelY + Layout.margin, 24);
            yieldThread();
            Layout.screen.setColor(10395294);
            Layout.screen.fillRect(Layout.pauseCenterX - (Layout.pauseButtonSize >>
                1), Layout.pauseCenterY - (Layout.pauseButtonSize >> 1),
                Layout.pauseButtonSize >> 1,
                (Layout.pauseButtonSize >> 2) - 4);
            Layout.screen.setColor(0);
            Layout.screen.drawRect(Layout.pauseCenterX - (Layout.pauseButtonSize >>
                1), Layout.pauseCenterY - (Layout.pauseButtonSize >> 1),
                Layout.pauseButtonSize >> 1,
                (Layout.pauseButtonSize >> 2) - 4);
            drawText(new StringBuffer().append("").append(Layout.elapsedSeconds).toString(),
                Layout.pauseCenterX - (Layout.pauseButtonSize >> 2), Layout.pauseCenterY
                    - (Layout.pauseButtonSize >> 1) + 6);
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                LuminesMidlet.getString(32), Layout.levelLabelX + Layout.boardX,
                Layout.levelLabelY + Layout.margin, 20);
            if (Layout.linesCleared < Layout.bestScore && Layout.gameMode == 3) {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                    StringBuffer().append("").append(Layout.bestScore).toString(),
                    Layout.levelLabelX + Layout.boardX, Layout.levelLabelY +
                        Layout.margin + GameScreen.textRenderer.fontHeight() + 1, 20);
            }
            else if (Layout.skinIndex < Layout.bestScore && Layout.gameMode == 100) {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                    StringBuffer().append("").append(Layout.bestScore).toString(),
                    Layout.levelLabelX + Layout.boardX, Layout.levelLabelY +
                        Layout.margin + GameScreen.textRenderer.fontHeight() + 1, 20);
            }
            else if (Layout.gameMode == 3) {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                    StringBuffer().append("").append(Layout.linesCleared).toString(),
                    Layout.levelLabelX + Layout.boardX, Layout.levelLabelY +
                        Layout.margin + GameScreen.textRenderer.fontHeight() + 1, 20);
            }
            else {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                    StringBuffer().append("").append(Layout.skinIndex).toString(),
                    Layout.levelLabelX + Layout.boardX, Layout.levelLabelY +
                        Layout.margin + GameScreen.textRenderer.fontHeight() + 1, 20);
            }
            yieldThread();
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                LuminesMidlet.getString(31), Layout.linesLabelX + Layout.hudBottomWidth
                    - Layout.boardX, Layout.linesLabelY + Layout.margin, 24);
            if (Layout.gameMode == 3) {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                    StringBuffer().append("").append(Layout.linesCleared).toString(),
                    Layout.linesLabelX + Layout.hudBottomWidth - Layout.boardX,
                    Layout.linesLabelY + Layout.margin +
                        GameScreen.textRenderer.fontHeight() + 1, 24);
            }
            else {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                    StringBuffer().append("").append(Layout.skinIndex).toString(),
                    Layout.linesLabelX + Layout.hudBottomWidth - Layout.boardX,
                    Layout.linesLabelY + Layout.margin +
                        GameScreen.textRenderer.fontHeight() + 1, 24);
            }
        }
        else {
            // Untimed modes show m:ss, wrapping every hour. For example, 125 s shows "2:05".
            Layout.elapsedSeconds = (int)(time / 1000L % 3600L);
            if (GameScreen.timeWarning && 120 < Layout.elapsedSeconds) {
                GameScreen.timeWarningShown = true;
            }
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                LuminesMidlet.getString(29), Layout.scoreLabelX + Layout.boardX,
                Layout.scoreLabelY + Layout.margin, 20);
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                StringBuffer().append("").append(Layout.speedLevel).toString(),
                Layout.scoreLabelX + Layout.hudTopWidth - Layout.boardX,
                Layout.scoreLabelY + Layout.margin, 24);
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                LuminesMidlet.getString(30), Layout.timeLabelX + Layout.boardX,
                Layout.timeLabelY + Layout.margin, 20);
            final String seconds = (Layout.elapsedSeconds % 60 < 10) ? new
                StringBuffer().append("0").append(Layout.elapsedSeconds % 60).toString() : new
                    StringBuffer().append("").append(Layout.elapsedSeconds % 60).toString();
            yieldThread();
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                StringBuffer().append("").append(Layout.elapsedSeconds / 60 % 60).append(":").append(seconds).toString(),
                Layout.timeLabelX + Layout.hudTopWidth - Layout.boardX,
                Layout.timeLabelY + Layout.margin, 24);
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                LuminesMidlet.getString(32), Layout.levelLabelX + Layout.boardX,
                Layout.levelLabelY + Layout.margin, 20);
            if (Layout.score < Layout.bestScore) {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                    StringBuffer().append("").append(Layout.bestScore).toString(),
                    Layout.levelLabelX + Layout.boardX, Layout.levelLabelY +
                        Layout.margin + GameScreen.textRenderer.fontHeight() + 1, 20);
            }
            else {
                GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                    StringBuffer().append("").append(Layout.score).toString(),
                    Layout.levelLabelX + Layout.boardX, Layout.levelLabelY +
                        Layout.margin + GameScreen.textRenderer.fontHeight() + 1, 20);
            }
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(),
                LuminesMidlet.getString(31), Layout.linesLabelX + Layout.hudBottomWidth
                    - Layout.boardX, Layout.linesLabelY + Layout.margin, 24);
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                StringBuffer().append("").append(Layout.score).toString(),
                Layout.linesLabelX + Layout.hudBottomWidth - Layout.boardX,
                Layout.linesLabelY + Layout.margin +
                    GameScreen.textRenderer.fontHeight() + 1, 24);
        }
        Layout.linesLabelY += 2;
        Layout.scoreLabelY += 2;
        Layout.timeLabelY += 2;
        Layout.levelLabelY += 2;
    }

    /**
     * Each character except 'x' goes through Integer.parseInt, so any other non-digit throws
     * NumberFormatException. Callers pass only "x" + number or plain digits.
     */
    static void drawText(final String text, final int x, final int y) {
        for (int i = 0; i < text.length(); ++i) {
            switch (text.charAt(i)) {
                case 'x': {
                    break;
                }
                default: {
                    Integer.parseInt(new StringBuffer().append("").append(text.charAt(i)).toString());
                    break;
                }
            }
        }
        for (int i = 0; i < text.length(); ++i) {
            switch (text.charAt(i)) {
                case 'x': {
                    break;
                }
                default: {
                    Integer.parseInt(new StringBuffer().append("").append(text.charAt(i)).toString());
                    break;
                }
            }
            GameScreen.textRenderer.draw(Layout.screen.getGraphics(), text, x, y, 3);
        }
    }

    /**
     * Draws and advances the square anchored at (col, row), which covers row..row+1 and
     * col..col+1. cellStates moves up by one per drawn frame. It holds at 16 (formed square), 24
     * (square caught by the sweep) and 37 (end of explosion). States 1-24 are the live square and
     * 31-37 the explosion. Sweep handling sets 12 to 21.
     */
    private void drawCell(final int col, final int row) {
        int oddCount = 0;
        int evenCount = 0;
        final int state = Layout.cellStates[row][col];
        final int drawX = 0 + Layout.boardLeftInset + col * Layout.blockSize;
        // Uses 8 - row, not 9 - row, because the square's top cell is row + 1. Row 0 is the bottom
        // of the board.
        final int drawY = Layout.gridTop + Layout.gridPadding + (8 - row) *
            Layout.blockSize;
        int drawBlocks = 1;
        if (state <= 0) {
            return;
        }
        if (1 <= state && state <= 24) {
            // The sweep turns the square's left column to clearing colours while it is over it.
            // The right column is only turned in the frame the sweep first enters it, which is
            // detected by comparing with previousSweepX.
            if (col == Layout.sweepX / Layout.blockSize) {
                Layout.board[row][col] = toClearingColour(Layout.board[row][col]);
                Layout.board[row + 1][col] = toClearingColour(Layout.board[row + 1][col]);
            }
            if (col + 1 == Layout.sweepX / Layout.blockSize && Layout.sweepX /
                Layout.blockSize != Layout.previousSweepX / Layout.blockSize) {
                Layout.board[row][col + 1] = toClearingColour(Layout.board[row][col + 1]);
                Layout.board[row + 1][col + 1] = toClearingColour(Layout.board[row + 1][col + 1]);
            }
            // Draws the highlighted square tiles (strip 5 for the odd family, 6 for even) unless
            // only the right column has been swept. Clearing tiles are then drawn over any cell
            // already marked.
            if (isBlockedColour(Layout.board[row][col]) || !isBlockedColour(Layout.board[row][col + 1])) {
                Layout.screen.setColor(16777215);
                if (!this.loading) {
                    if (isOddColour(Layout.board[row][col])) {
                        Layout.screen.drawImageClipped(this.currentLevel.skin, drawX,
                            drawY, 0, Layout.blockSize * 5, Layout.blockSize,
                            Layout.blockSize);
                        Layout.screen.drawImageClipped(this.currentLevel.skin, drawX +
                            Layout.blockSize, drawY, 0, Layout.blockSize * 5,
                            Layout.blockSize, Layout.blockSize);
                        Layout.screen.drawImageClipped(this.currentLevel.skin, drawX,
                            drawY + Layout.blockSize, 0, Layout.blockSize * 5,
                            Layout.blockSize, Layout.blockSize);
                        Layout.screen.drawImageClipped(this.currentLevel.skin, drawX +
                            Layout.blockSize, drawY + Layout.blockSize, 0,
                            Layout.blockSize * 5, Layout.blockSize, Layout.blockSize);
                    }
                    else {
                        Layout.screen.drawImageClipped(this.currentLevel.skin, drawX,
                            drawY, 0, Layout.blockSize * 6, Layout.blockSize,
                            Layout.blockSize);
                        Layout.screen.drawImageClipped(this.currentLevel.skin, drawX +
                            Layout.blockSize, drawY, 0, Layout.blockSize * 6,
                            Layout.blockSize, Layout.blockSize);
                        Layout.screen.drawImageClipped(this.currentLevel.skin, drawX,
                            drawY + Layout.blockSize, 0, Layout.blockSize * 6,
                            Layout.blockSize, Layout.blockSize);
                        Layout.screen.drawImageClipped(this.currentLevel.skin, drawX +
                            Layout.blockSize, drawY + Layout.blockSize, 0,
                            Layout.blockSize * 6, Layout.blockSize, Layout.blockSize);
                    }
                }
            }
            if (!this.loading) {
                if (isBlockedColour(Layout.board[row][col])) {
                    Layout.screen.drawImageClipped(this.currentLevel.skin, drawX,
                        drawY, 0, Layout.blockSize << 2, Layout.blockSize,
                        Layout.blockSize);
                    // Once any cell of the square is clearing, the outline animation and point
                    // label below are skipped for this frame.
                    drawBlocks = 0;
                }
                if (isBlockedColour(Layout.board[row + 1][col])) {
                    Layout.screen.drawImageClipped(this.currentLevel.skin, drawX,
                        drawY + Layout.blockSize, 0, Layout.blockSize << 2,
                        Layout.blockSize, Layout.blockSize);
                    drawBlocks = 0;
                }
                if (isBlockedColour(Layout.board[row][col + 1])) {
                    Layout.screen.drawImageClipped(this.currentLevel.skin, drawX +
                        Layout.blockSize, drawY, 0, Layout.blockSize << 2,
                        Layout.blockSize, Layout.blockSize);
                    drawBlocks = 0;
                }
                if (isBlockedColour(Layout.board[row + 1][col + 1])) {
                    Layout.screen.drawImageClipped(this.currentLevel.skin, drawX +
                        Layout.blockSize, drawY + Layout.blockSize, 0,
                        Layout.blockSize << 2, Layout.blockSize, Layout.blockSize);
                    drawBlocks = 0;
                }
            }
        }
        // The glow image is drawn centred on a corner, so half its width is taken off both
        // coordinates.
        final int glowOffset = Layout.joinGlowImage.getWidth() >> 1;
        if (1 <= state && state <= 16) {
            if (drawBlocks == 0) {
                return;
            }
            // State 1 is the frame the square forms. Its sound goes through queueEffect with
            // priority 3 when effects are queued.
            if (state == 1) {
                if (StorageConfig.effectsEnabled) {
                    if (!StorageConfig.muted) {
                        queueEffect(8, 3);
                    }
                }
                else if (!StorageConfig.muted) {
                    Layout.listener.playCursor(8);
                }
            }
            else if (state != 2 && state != 3 && state <= 16) {
                // States 4-12 draw the outline around the square one corner at a time with the
                // glow on its tip. States 13-15 draw wider, fainter echo frames. States 2, 3 and
                // 16 draw no outline.
                switch (state) {
                    case 4: {
                        Layout.screen.drawImage(Layout.joinGlowImage, drawX -
                            glowOffset, drawY - glowOffset + (Layout.blockSize << 1));
                        break;
                    }
                    case 5: {
                        Layout.screen.fillRect(drawX, drawY + Layout.blockSize, 1,
                            Layout.blockSize);
                        Layout.screen.drawImage(Layout.joinGlowImage, drawX -
                            glowOffset, drawY - glowOffset + Layout.blockSize);
                        break;
                    }
                    case 6: {
                        Layout.screen.fillRect(drawX, drawY, 1, Layout.blockSize << 1);
                        Layout.screen.drawImage(Layout.joinGlowImage, drawX -
                            glowOffset, drawY - glowOffset);
                        break;
                    }
                    case 7: {
                        Layout.screen.fillRect(drawX, drawY, 1, Layout.blockSize << 1);
                        Layout.screen.fillRect(drawX, drawY, Layout.blockSize, 1);
                        Layout.screen.drawImage(Layout.joinGlowImage, drawX -
                            glowOffset + Layout.blockSize, drawY - glowOffset);
                        break;
                    }
                    case 8: {
                        Layout.screen.fillRect(drawX, drawY, 1, Layout.blockSize << 1);
                        Layout.screen.fillRect(drawX, drawY, Layout.blockSize << 1, 1);
                        Layout.screen.drawImage(Layout.joinGlowImage, drawX -
                            glowOffset + (Layout.blockSize << 1), drawY - glowOffset);
                        break;
                    }
                    case 9: {
                        Layout.screen.fillRect(drawX, drawY, 1, Layout.blockSize << 1);
                        Layout.screen.fillRect(drawX, drawY, Layout.blockSize << 1, 1);
                        Layout.screen.fillRect(drawX + (Layout.blockSize << 1),
                            drawY, 1, Layout.blockSize);
                        Layout.screen.drawImage(Layout.joinGlowImage, drawX -
                            glowOffset + (Layout.blockSize << 1), drawY - glowOffset +
                                Layout.blockSize);
                        break;
                    }
                    case 10: {
                        Layout.screen.fillRect(drawX, drawY, 1, Layout.blockSize << 1);
                        Layout.screen.fillRect(drawX, drawY, Layout.blockSize << 1, 1);
                        Layout.screen.fillRect(drawX + (Layout.blockSize << 1),
                            drawY, 1, Layout.blockSize << 1);
                        Layout.screen.drawImage(Layout.joinGlowImage, drawX -
                            glowOffset + (Layout.blockSize << 1), drawY - glowOffset +
                                (Layout.blockSize << 1));
                        break;
                    }
                    case 11: {
                        Layout.screen.fillRect(drawX, drawY, 1, Layout.blockSize << 1);
                        Layout.screen.fillRect(drawX, drawY, Layout.blockSize << 1, 1);
                        Layout.screen.fillRect(drawX + (Layout.blockSize << 1),
                            drawY, 1, Layout.blockSize << 1);
                        Layout.screen.fillRect(drawX + Layout.blockSize, drawY +
                            (Layout.blockSize << 1), Layout.blockSize, 1);
                        Layout.screen.drawImage(Layout.joinGlowImage, drawX -
                            glowOffset + Layout.blockSize, drawY -
                                glowOffset + (Layout.blockSize << 1));
                        break;
                    }
                    case 12: {
                        Layout.screen.fillRect(drawX, drawY, 1, Layout.blockSize << 1);
                        Layout.screen.fillRect(drawX, drawY, Layout.blockSize << 1, 1);
                        Layout.screen.fillRect(drawX + (Layout.blockSize << 1),
                            drawY, 1, Layout.blockSize << 1);
                        Layout.screen.fillRect(drawX, drawY + (Layout.blockSize << 1),
                            Layout.blockSize << 1, 1);
                        Layout.screen.drawImage(Layout.joinGlowImage, drawX -
                            glowOffset, drawY - glowOffset + (Layout.blockSize << 1));
                        break;
                    }
                    case 13: {
                        Layout.screen.setColor(14540253);
                        Layout.screen.fillRect(drawX, drawY - (Layout.blockSize >> 1),
                            1, (Layout.blockSize >> 1) + (Layout.blockSize << 1));
                        Layout.screen.fillRect(drawX, drawY, (Layout.blockSize >> 1) +
                            (Layout.blockSize << 1), 1);
                        Layout.screen.fillRect(drawX + (Layout.blockSize << 1), drawY,
                            1, (Layout.blockSize >> 1) + (Layout.blockSize << 1));
                        Layout.screen.fillRect(drawX - (Layout.blockSize >> 1), drawY +
                            (Layout.blockSize << 1), (Layout.blockSize >> 1) +
                                (Layout.blockSize << 1), 1);
                        break;
                    }
                    case 14: {
                        Layout.screen.setColor(12303291);
                        Layout.screen.fillRect(drawX, drawY - Layout.blockSize, 1,
                            Layout.blockSize * 3);
                        Layout.screen.fillRect(drawX, drawY, Layout.blockSize * 3, 1);
                        Layout.screen.fillRect(drawX + (Layout.blockSize << 1), drawY,
                            1, Layout.blockSize * 3);
                        Layout.screen.fillRect(drawX - Layout.blockSize, drawY +
                            (Layout.blockSize << 1), Layout.blockSize * 3, 1);
                        break;
                    }
                    case 15: {
                        Layout.screen.setColor(10066329);
                        Layout.screen.fillRect(drawX, drawY - (Layout.blockSize >> 1) +
                            (Layout.blockSize << 1), 1, (Layout.blockSize >> 1) +
                                Layout.blockSize * 3);
                        Layout.screen.fillRect(drawX, drawY, (Layout.blockSize >> 1) +
                            Layout.blockSize * 3, 1);
                        Layout.screen.fillRect(drawX + (Layout.blockSize << 1), drawY,
                            1, (Layout.blockSize >> 1) + Layout.blockSize * 3);
                        Layout.screen.fillRect(drawX - (Layout.blockSize +
                            (Layout.blockSize >> 1)), drawY + (Layout.blockSize <<
                                1), (Layout.blockSize >> 1) + Layout.blockSize * 3, 1);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            // The count label rises one pixel per state. For example, at state 10 with blockSize
            // 8, y = drawY - 6. The label moves further right once the count has two digits.
            if (state != 16 && Layout.cellPoints[row][col] > 0) {
                int n;
                if (Layout.cellPoints[row][col] < 10) {
                    n = Layout.blockSize + 12;
                }
                else {
                    n = Layout.blockSize + 24;
                }
                final int label = n;
                final int cellPoint = Layout.cellPoints[row][col];
                final int y = drawY + 4 - Layout.cellStates[row][col];
                final int x = drawX + label;
                if (GameScreen.textRenderer != null) {
                    GameScreen.textRenderer.draw(Layout.screen.getGraphics(), new
                        StringBuffer().append("").append(cellPoint).toString(), x, y, 33);
                }
            }
        }
        else if ((21 > state || state > 24) && 31 <= state && state <= 37) {
            final int glowX = drawX + Layout.blockSize - 20;
            final int glowY = drawY + Layout.blockSize - 20;
            // explosionType 0 draws nothing. Types 1-2 are frames of the disappear sheet. Types
            // 3-6 draw four rings growing from 3.5 to 6 blocks in radius, so blockSize 8 gives 28
            // up to 48 pixels. Type 3 also plays the clear sound with the top queue priority 4.
            final int explosionType = state - 31;
            switch (explosionType) {
                case 1: {
                    Layout.screen.drawImageClipped(Layout.blockDisappearImage, glowX -
                        6, glowY - 6, 0, 0, Layout.blockDisappearSize,
                        Layout.blockDisappearSize);
                    break;
                }
                case 2: {
                    Layout.screen.drawImageClipped(Layout.blockDisappearImage, glowX -
                        6, glowY - 6, Layout.blockDisappearSize, 0,
                        Layout.blockDisappearSize, Layout.blockDisappearSize);
                    break;
                }
                case 3: {
                    Layout.screen.setColor(16777215);
                    Layout.screen.drawCircle(glowX + Layout.blockSize, glowY +
                        Layout.blockSize, Layout.blockSize * 3 + (Layout.blockSize >>
                            1), Layout.blockSize * 3 + (Layout.blockSize >> 1));
                    Layout.screen.drawCircle(glowX + (Layout.blockSize << 1), glowY +
                        Layout.blockSize, Layout.blockSize * 3 + (Layout.blockSize >>
                            1), Layout.blockSize * 3 + (Layout.blockSize >> 1));
                    Layout.screen.drawCircle(glowX + (Layout.blockSize << 1), glowY +
                        (Layout.blockSize << 1), Layout.blockSize * 3 +
                            (Layout.blockSize >> 1), Layout.blockSize * 3 +
                                (Layout.blockSize >> 1));
                    Layout.screen.drawCircle(glowX + Layout.blockSize, glowY +
                        (Layout.blockSize << 1), Layout.blockSize * 3 +
                            (Layout.blockSize >> 1), Layout.blockSize * 3 +
                                (Layout.blockSize >> 1));
                    if (StorageConfig.effectsEnabled) {
                        if (!StorageConfig.muted) {
                            queueEffect(13, 4);
                        }
                        break;
                    }
                    if (!StorageConfig.muted) {
                        Layout.listener.playCursor(13);
                    }
                    break;
                }
                case 4: {
                    Layout.screen.setColor(14472924);
                    Layout.screen.drawCircle(glowX + Layout.blockSize, glowY +
                        Layout.blockSize, (Layout.blockSize << 2) +
                            (Layout.blockSize >> 1), (Layout.blockSize << 2) +
                                (Layout.blockSize >> 1));
                    Layout.screen.drawCircle(glowX + (Layout.blockSize << 1), glowY +
                        Layout.blockSize, (Layout.blockSize << 2) + (Layout.blockSize
                            >> 1), (Layout.blockSize << 2) + (Layout.blockSize >> 1));
                    Layout.screen.drawCircle(glowX + (Layout.blockSize << 1), glowY +
                        (Layout.blockSize << 1), (Layout.blockSize << 2) +
                            (Layout.blockSize >> 1), (Layout.blockSize << 2) +
                                (Layout.blockSize >> 1));
                    Layout.screen.drawCircle(glowX + Layout.blockSize, glowY +
                        (Layout.blockSize << 1), (Layout.blockSize << 2) +
                            (Layout.blockSize >> 1), (Layout.blockSize << 2) +
                                (Layout.blockSize >> 1));
                    break;
                }
                case 5: {
                    Layout.screen.setColor(12366524);
                    Layout.screen.drawCircle(glowX + Layout.blockSize, glowY +
                        Layout.blockSize, Layout.blockSize * 5 + (Layout.blockSize >>
                            1), Layout.blockSize * 5 + (Layout.blockSize >> 1));
                    Layout.screen.drawCircle(glowX + (Layout.blockSize << 1), glowY +
                        Layout.blockSize, Layout.blockSize * 5 + (Layout.blockSize >>
                            1), Layout.blockSize * 5 + (Layout.blockSize >> 1));
                    Layout.screen.drawCircle(glowX + (Layout.blockSize << 1), glowY +
                        (Layout.blockSize << 1), Layout.blockSize * 5 +
                            (Layout.blockSize >> 1), Layout.blockSize * 5 +
                                (Layout.blockSize >> 1));
                    Layout.screen.drawCircle(glowX + Layout.blockSize, glowY +
                        (Layout.blockSize << 1), Layout.blockSize * 5 +
                            (Layout.blockSize >> 1), Layout.blockSize * 5 +
                                (Layout.blockSize >> 1));
                    break;
                }
                case 6: {
                    Layout.screen.setColor(9207428);
                    Layout.screen.drawCircle(glowX + Layout.blockSize, glowY +
                        Layout.blockSize, Layout.blockSize * 6, Layout.blockSize * 6);
                    Layout.screen.drawCircle(glowX + (Layout.blockSize << 1), glowY +
                        Layout.blockSize, Layout.blockSize * 6, Layout.blockSize * 6);
                    Layout.screen.drawCircle(glowX + (Layout.blockSize << 1), glowY +
                        (Layout.blockSize << 1), Layout.blockSize * 6, Layout.blockSize *
                            6);
                    Layout.screen.drawCircle(glowX + Layout.blockSize, glowY +
                        (Layout.blockSize << 1), Layout.blockSize * 6, Layout.blockSize *
                            6);
                    break;
                }
                default: {
                    break;
                }
            }
            // The last explosion frame frees the anchor. In untimed modes it then checks rows 0-8
            // for the board-clear bonuses. Row 9 is not counted.
            if (state == 37) {
                Layout.cellStates[row][col] = 0;
                Layout.cellPoints[row][col] = 0;
                if (Layout.gameMode != 3 && Layout.gameMode != 100) {
                    for (int x2 = 0; x2 < 16; ++x2) {
                        for (int y2 = 0; y2 < 9; ++y2) {
                            if (isOddColour(Layout.board[y2][x2])) {
                                ++oddCount;
                            }
                            if (isEvenColour(Layout.board[y2][x2])) {
                                ++evenCount;
                            }
                        }
                    }
                    // Bonus for clearing the board of one or both colours
                    if (oddCount == 0 && evenCount == 0) {
                        // Many anchors can reach 37 in the same frame. The timer guards award each
                        // bonus once per message: 130 counts down to 100 for the all-clear, and 30
                        // counts down to 0 for the single-colour clear.
                        if (101 > Layout.messageTimer || Layout.messageTimer > 199) {
                            Layout.messageTimer = 130;
                            Layout.score += 10000;
                        }
                    }
                    else if ((oddCount == 0 || evenCount == 0) && (1 > Layout.messageTimer
                        || Layout.messageTimer > 99)) {
                        Layout.messageTimer = 30;
                        Layout.score += 1000;
                    }
                }
            }
        }
        // Holding at 16, 24 and 37 keeps the state fixed until the sweep, gravity or removeGroup
        // changes it.
        if (state != 16 && state != 24 && state != 37) {
            ++Layout.cellStates[row][col];
        }
    }

    /**
     * Ignores coordinates outside the 16x10 board. Any cell it touches loses the landed mark.
     */
    private static void setCell(final int x, final int y, final int groupId) {
        if (0 <= x && x < 16 && 0 <= y && y < 10) {
            Layout.groupIds[y][x] = groupId;
            Layout.landed[y][x] = false;
        }
    }

    /**
     * Returns true once two columns anywhere on the board are completely empty, meaning every cell
     * holds colour 0 and group 0. n restarts at 0 for each column until some column reaches 10.
     * After that it restarts at 10, so it can only reach 20 when a later column is also fully
     * empty. The columns need not be adjacent, and the scan runs left to right.
     */
    private static boolean hasBonusMatch() {
        int n = 0;
        for (int x = 0; x < 16; ++x) {
            if (n < 10) {
                n = 0;
            }
            else {
                n = 10;
            }
            for (int y2 = 0; y2 < 10; ++y2) {
                if (Layout.board[y2][x] == 0 && Layout.groupIds[y2][x] == 0) {
                    ++n;
                }
            }
            // 20 means a second fully empty column has been found. One fully empty column only
            // brings n to 10.
            if (n == 20) {
                return true;
            }
        }
        return false;
    }

    static void resetSkin(final int newSkinIndex) {
        if (0 < Layout.maxSkin) {
            Layout.skinIndex = 0;
        }
    }

    /**
     * Stops at index maxSkin - 1 and seeds the new stage's blockers on the current board.
     */
    final void nextSkin() {
        if (Layout.skinIndex < Layout.maxSkin - 1) {
            ++Layout.skinIndex;
            markBlockers(Layout.dropCounts[Layout.skinIndex],
                Layout.dropOffsets[Layout.skinIndex]);
        }
    }

    /**
     * Seeds stage blockers. It fills the bottom n rows, then places n2 blocks in row n. A cell
     * whose left, lower and lower-left neighbours already hold its colour is flipped to the other
     * colour, so no complete square is seeded. For example, index 4 gives 3 full rows and 8 blocks
     * in row 3.
     */
    private static void markBlockers(final int n, final int n2) {
        for (int i = 0; i < n; ++i) {
            for (int j = 0; j < 16; ++j) {
                final int val = 1 + randomBelow(2);
                if (i > 0 && j > 0 && val == Layout.board[i][j - 1] && val == Layout.board[i - 1][j] && val == Layout.board[i - 1][j - 1]) {
                    Layout.board[i][j] = 3 - val;
                }
                else {
                    Layout.board[i][j] = val;
                }
                Layout.groupIds[i][j] = 1;
                Layout.landed[i][j] = false;
            }
        }
        for (int i = n; i < n + 1; ++i) {
            int value = -1;
            for (int j = 0; j < n2; ++j) {
                int value2;
                // Only rejects the column chosen just before, so a column can still be picked
                // twice in row n.
                for (value2 = randomBelow(16); value2 == value; value2 = randomBelow(16)) {}
                value = value2;
                final int val = 1 + randomBelow(2);
                if (val > 0) {
                    if (i > 0 && value2 > 0 && val == Layout.board[i][value2 - 1] && val == Layout.board[i - 1][value2] && val == Layout.board[i - 1][value2 - 1]) {
                        Layout.board[i][value2] = 3 - val;
                    }
                    else {
                        Layout.board[i][value2] = val;
                    }
                    Layout.groupIds[i][value2] = 1;
                    Layout.landed[i][value2] = false;
                }
            }
        }
    }

    /**
     * Marks every filled cell so the sweep clears the whole board.
     */
    private static void markAllLanded() {
        for (int y = 0; y < 10; ++y) {
            for (int x = 0; x < 16; ++x) {
                if (Layout.board[y][x] > 0) {
                    Layout.landed[y][x] = true;
                }
            }
        }
    }

    /**
     * Square anchors only exist for columns 0-14 and rows 0-8. Outside that, -1 is returned, which
     * never equals 0 in the neighbour tests.
     */
    private static int cellStateAt(final int x, final int y) {
        if (x < 0 || 15 <= x || y < 0 || 9 <= y) {
            return -1;
        }
        return Layout.cellStates[y][x];
    }

    /**
     * Runs the work done once per bar. It returns false at once unless the track position has
     * reached a new bar number. tickCounter wraps to 0 after layoutHeight bars. The sweep is
     * restarted at column 0, and previousSweepX is put one block before it so column 0 counts as
     * newly entered.
     */
    public final boolean updateTick() {
        if (SoundPlayer.getTrackPosition() / this.currentLevel.layoutWidth == Layout.tickCounter) {
            return false;
        }
        Layout.lastDropTime = Layout.currentTime;
        if (Layout.tickCounter >= this.currentLevel.layoutHeight) {
            Layout.tickCounter = 0;
        }
        else {
            ++Layout.tickCounter;
        }
        Layout.sweepX = 0;
        Layout.previousSweepX = -Layout.blockSize;
        // Level-up in untimed modes after skinLineTarget cleared lines. Both drop delays shrink
        // with floors of 50 and 20 ms. For example, three level-ups take 2500/750 to 2200/660.
        if ((Layout.gameMode == 0 || Layout.gameMode == 10 || Layout.gameMode == 11) && Layout.linesSinceSkinChange >= Layout.skinLineTarget) {
            Layout.skinLineTarget = 60;
            if ((Layout.dropDelayLong -= 100) < 50) {
                Layout.dropDelayLong = 50;
            }
            if ((Layout.dropDelayShort -= 30) < 20) {
                Layout.dropDelayShort = 20;
            }
            ++Layout.speedLevel;
            if (Layout.gameMode == 0) {
                System.out.println(new StringBuffer().append("Changing to skin - ").append((Layout.speedLevel - 1) % 10).toString());
                // Mode 0 cycles skins 1-10 by speedLevel. For example, speedLevel 11 gives 11 % 10
                // = 1, and speedLevel 20 gives 0, which maps to 10.
                final int level = Layout.speedLevel % 10;
                int index;
                if (level != 0) {
                    index = level;
                }
                else {
                    index = 10;
                }
                selectLevel(index);
                GameScreen.unlockedSkins[(Layout.speedLevel - 1) % 10] = 1;
                if (GameScreen.unlockedSkins[9] == 1) {
                    GameScreen.skinUnlocks[11] = 1;
                    GameScreen.achievements[8] = 1;
                }
                Layout.tickCounter = 0;
                Layout.listener.playTrack();
            }
            else if (Layout.gameMode == 10) {
                // Mode 10 plays skinSequence in order and moves to state 9 after the last skin.
                // Mode 11 loops over it forever.
                if (Layout.speedLevel - 1 < GameScreen.skinCount - 1) {
                    System.out.println(new StringBuffer().append("Changing to skin - ").append(GameScreen.skinSequence[(Layout.speedLevel - 1) % 10]).toString());
                    selectLevel(GameScreen.skinSequence[(Layout.speedLevel - 1) % 10]);
                    Layout.tickCounter = 0;
                    Layout.listener.playTrack();
                }
                else {
                    GameScreen.nextState = 9;
                    Layout.listener.stop();
                }
            }
            else if (Layout.gameMode == 11) {
                if (++Layout.skinRotation == GameScreen.skinCount) {
                    Layout.skinRotation = 0;
                }
                System.out.println(new StringBuffer().append("Changing to skin - ").append(GameScreen.skinSequence[Layout.skinRotation]).toString());
                selectLevel(GameScreen.skinSequence[Layout.skinRotation]);
                Layout.tickCounter = 0;
                Layout.listener.playTrack();
            }
            Layout.linesSinceSkinChange = 0;
        }
        // Handles the sweep column for the new bar the same way render does each frame, so column
        // 0 is not missed when the bar wraps.
        final int sweepCol = Layout.sweepX / Layout.blockSize;
        int j = 0;
        while (j < 10) {
            if (Layout.landed[j][sweepCol]) {
                Layout.board[j][sweepCol] = toClearingColour(Layout.board[j][sweepCol]);
            }
            if (Layout.cellStates[j][sweepCol] == 12) {
                Layout.cellStates[j][sweepCol] = 21;
            }
            removeGroup(sweepCol, j);
            ++j;
        }
        if (Layout.pendingClears > 0) {
            Layout.linesCleared += Layout.pendingClears;
            Layout.linesSinceSkinChange += Layout.pendingClears;
            if (Layout.gameMode != 3 && Layout.gameMode != 100) {
                // Fewer than 4 clears score 40 each and reset the combo. Larger clears raise the
                // combo up to 4 and multiply it in. For example, 6 clears at combo 2 give 40 * 6 *
                // 2 = 480.
                if (Layout.pendingClears < 4) {
                    Layout.score += 40 * Layout.pendingClears;
                    Layout.comboCount = 0;
                }
                else {
                    if (Layout.pendingClears > 11) {
                        GameScreen.achievements[2] = 1;
                    }
                    if (Layout.comboCount < 4) {
                        ++Layout.comboCount;
                    }
                    Layout.popupX = 1;
                    Layout.score += 40 * Layout.pendingClears * Layout.comboCount;
                }
            }
            Layout.pendingClears = 0;
        }
        // Mode 100 stage end takes two bars. On the first, every block is set landed so the sweep
        // clears the board. On the next, the stage ends and nextState becomes 117, or 9 after the
        // last stage. Leaving index 9 moves skinIndex to 10, which is also how the last stage is
        // detected.
        if (Layout.gameMode == 100 && (hasBonusMatch() || Layout.challengeActive)) {
            if (Layout.skinIndex == 9) {
                GameScreen.skinUnlocks[9] = 1;
                Layout.skinIndex = 10;
            }
            if (Layout.challengeStep == 0) {
                Layout.challengeActive = true;
                markAllLanded();
            }
            else {
                Layout.challengeActive = false;
                if (Layout.skinIndex < 10) {
                    GameScreen.nextState = 117;
                }
                else {
                    GameScreen.nextState = 9;
                }
            }
            ++Layout.challengeStep;
        }
        // Timed modes end when the remaining time has reached 0 and the caller passed input code
        // 7.
        return (Layout.gameMode == 3 || Layout.gameMode == 100) && inputCode == 7 && Layout.elapsedSeconds == 0;
    }

    /**
     * Board values: 0 is empty. 1 and 2 are the two normal colour families, and 3 and 4 are the
     * special ones. 5-8 are the same four marked as clearing by the sweep. Odd values are one
     * family and even values the other. The skin sheet has one tile per value 1-4 at (value - 1) *
     * blockSize, the clearing tile at row 4 and highlighted tiles at rows 5 and 6.
     */
    private static boolean isOddColour(final int colour) {
        return colour == 1 || colour == 3 || colour == 5 || colour == 7;
    }

    private static boolean isEvenColour(final int colour) {
        return colour == 2 || colour == 4 || colour == 6 || colour == 8;
    }

    private static boolean isSpecialColour(final int colour) {
        return colour == 3 || colour == 4 || colour == 7 || colour == 8;
    }

    private static boolean isBlockedColour(final int colour) {
        return colour == 5 || colour == 6 || colour == 7 || colour == 8;
    }

    /**
     * Removes a clearing mark while keeping family and special kind, for example 7 -> 3 and 6 ->
     * 2. Values 1-4 are unchanged.
     */
    private int toSettledColour(final int colour) {
        if (colour == 0) {
            return 0;
        }
        if (isSpecialColour(colour)) {
            return isOddColour(colour) ? 3 : 4;
        }
        return isOddColour(colour) ? 1 : 2;
    }

    /**
     * Adds a clearing mark while keeping family and special kind, for example 3 -> 7 and 2 -> 6.
     * Calling it on 5-8 leaves the value unchanged.
     */
    private int toClearingColour(final int colour) {
        if (colour == 0) {
            return 0;
        }
        if (isSpecialColour(colour)) {
            return isOddColour(colour) ? 7 : 8;
        }
        return isOddColour(colour) ? 5 : 6;
    }

    private boolean sameColourFamily(final int first, final int second) {
        return (isOddColour(first) && isOddColour(second)) || (isEvenColour(first) && isEvenColour(second));
    }

    /**
     * Cells already marked as clearing never form new squares.
     */
    private boolean canConnect(final int first, final int second) {
        return !isBlockedColour(first) && !isBlockedColour(second) && sameColourFamily(first, second);
    }

    private static void safeSetCell(final int x, final int y) {
        Layout.board[y][x] = 0;
        Layout.groupIds[y][x] = 0;
        Layout.landed[y][x] = false;
    }

    /**
     * Closes at most one gap per column per call. It finds the lowest empty cell that has a filled
     * cell directly above it, then moves everything above down one row. Returns true if any column
     * moved, and render then skips grouping and auto-drop for that frame. A stack with several
     * gaps needs several frames.
     */
    private boolean applyGravity() {
        boolean moved = false;
        for (int col = 0; col < 16; ++col) {
            int row = 0;
            while (row < 9) {
                if (Layout.board[row + 1][col] == 0 || Layout.board[row][col] != 0) {
                    ++row;
                    continue;
                }
                // Shift the column above the gap down by one cell
                for (; row < 9; ++row) {
                    // Moved cells, and the cell to their right, go back to their settled colour,
                    // so a clearing mark does not survive a fall.
                    Layout.board[row + 1][col] = toSettledColour(Layout.board[row + 1][col]);
                    if (col + 1 < 16) {
                        Layout.board[row + 1][col + 1] = toSettledColour(Layout.board[row + 1][col + 1]);
                    }
                    Layout.board[row][col] = Layout.board[row + 1][col];
                    // Squares broken by the fall lose their animation (1-24). Exploding anchors
                    // (31-37) keep their state.
                    if (Layout.cellStates[row][col] <= 24) {
                        Layout.cellStates[row][col] = 0;
                    }
                    setCell(col, row, 0);
                    // A square anchored one column left also spans this column, so it is
                    // cancelled. This only happens when no overlapping neighbour square (checked
                    // through cellStateAt) still holds it.
                    if (col - 1 >= 0 && 0 < Layout.cellStates[row][col - 1] && Layout.cellStates[row][col - 1] <= 24
                        && cellStateAt(col - 2, row) == 0 && cellStateAt(col - 2, row - 1) == 0
                        && cellStateAt(col - 1, row - 1) == 0) {
                        Layout.cellStates[row][col - 1] = 0;
                        setCell(col - 1, row, 0);
                    }
                    if (col - 1 >= 0 && 0 < Layout.cellStates[row + 1][col - 1] && Layout.cellStates[row + 1][col - 1] <= 24
                        && cellStateAt(col - 2, row + 1) == 0 && cellStateAt(col - 2, row) == 0
                        && cellStateAt(col - 1, row) == 0) {
                        Layout.cellStates[row + 1][col - 1] = 0;
                        setCell(col - 1, row + 1, 0);
                    }
                    if (col + 1 <= 9 && 0 < Layout.cellStates[row][col + 1] && Layout.cellStates[row][col + 1] <= 24
                        && cellStateAt(col + 1, row) == 0 && cellStateAt(col + 1, row - 1) == 0) {
                        setCell(col + 1, row, 0);
                    }
                    if (col + 1 <= 9 && 0 < Layout.cellStates[row + 1][col + 1] && Layout.cellStates[row + 1][col + 1] <= 24
                        && cellStateAt(col + 1, row + 1) == 0 && cellStateAt(col + 1, row) == 0) {
                        setCell(col + 1, row + 1, 0);
                    }
                }
                // After the loop, row is 9. The top cell is now empty because its contents moved
                // down.
                Layout.board[row][col] = 0;
                Layout.cellStates[row][col] = 0;
                setCell(col, row, 0);
                moved = true;
                break;
            }
        }
        return moved;
    }

    /**
     * Finds 2x2 squares of one colour family with no clearing cells whose lower-left anchor has no
     * state yet. Each square gets a new group id that absorbs any touching groups of the same
     * family. Rows stop at 8 and columns at 14 because the square reads row+1 and col+1.
     */
    private void markGroups() {
        for (int row = 0; row < 9; ++row) {
            for (int col = 0; col < 15; ++col) {
                if (Layout.cellStates[row][col] <= 0 && Layout.board[row][col] != 0
                    && canConnect(Layout.board[row][col], Layout.board[row][col + 1])
                    && canConnect(Layout.board[row][col], Layout.board[row + 1][col])
                    && canConnect(Layout.board[row][col], Layout.board[row + 1][col + 1])) {
                    if (Layout.cellStates[row][col] <= 24) {
                        floodGroup(col, row, Layout.board[row][col], Layout.groupId, false);
                    }
                    if (Layout.cellStates[row][col + 1] <= 24) {
                        floodGroup(col + 1, row, Layout.board[row][col], Layout.groupId, false);
                    }
                    if (Layout.cellStates[row + 1][col] <= 24) {
                        floodGroup(col, row + 1, Layout.board[row][col], Layout.groupId, false);
                    }
                    if (Layout.cellStates[row + 1][col + 1] <= 24) {
                        floodGroup(col + 1, row + 1, Layout.board[row][col], Layout.groupId, false);
                    }
                    // The anchor is set to 1 before the count below, so the new square counts
                    // itself.
                    Layout.cellStates[row][col] = 1;
                    final int currentGroup = Layout.groupId;
                    int count = 0;
                    for (int y = 0; y < 9; ++y) {
                        for (int x = 0; x < 15; ++x) {
                            if (currentGroup == Layout.groupIds[y][x] && 0 < Layout.cellStates[y][x] && Layout.cellStates[y][x] < 31) {
                                ++count;
                            }
                        }
                    }
                    // floodGroup zeroed cellPoints for every cell in the group, so only the newest
                    // anchor carries the total. For example, a second overlapping square gets 2
                    // and the first anchor's 1 is wiped.
                    Layout.cellPoints[row][col] = count;
                    // Ids only grow until reset() sets them back to 1. Each square claims a
                    // distinct id, even when it merges into an existing group.
                    ++Layout.groupId;
                }
            }
        }
    }

    /**
     * Assigns group to the cell and spreads into neighbours. The first call (linked false) always
     * takes the cell. Recursive calls only take cells already in some positive group of the same
     * colour family, which merges adjacent groups. A cell already holding group ends the spread,
     * so the recursion terminates. Depth can reach the 160 board cells.
     */
    private void floodGroup(final int x, final int y, final int colour, final int group, final boolean linked) {
        if (x >= 0 && 16 > x && y >= 0 && 10 > y && group != Layout.groupIds[y][x]) {
            // Cells with id 0 or -1 are never pulled in by a neighbour. They only join as one of
            // the four corners of a new square.
            if (linked && (Layout.groupIds[y][x] <= 0 || !sameColourFamily(Layout.board[y][x], colour))) {
                return;
            }
            setCell(x, y, group);
            Layout.cellPoints[y][x] = 0;
            floodGroup(x, y + 1, colour, group, true);
            floodGroup(x, y - 1, colour, group, true);
            floodGroup(x + 1, y, colour, group, true);
            floodGroup(x - 1, y, colour, group, true);
        }
    }

    /**
     * Runs for each row of the sweep column. It acts on the group of the cell just left of the
     * sweep, and only once the sweep has passed that group's rightmost column. If the group still
     * reaches into the sweep column, the group is not finished and nothing changes.
     */
    private void removeGroup(int col, final int row) {
        // At the start of a bar the sweep is in column 0. Mapping to 16 makes the check look at
        // column 15, so groups the previous bar ended on are settled on the wrap.
        if (col <= 0) {
            col = 16;
        }
        final int targetGroup = Layout.groupIds[row][col - 1];
        if (16 < col || targetGroup <= 0) {
            return;
        }
        // At col == 16 there is no column to the right to test, so a group touching column 15
        // always counts as passed.
        if (col < 16) {
            for (int i = 9; i >= 0; --i) {
                if (targetGroup == Layout.groupIds[i][col]) {
                    return;
                }
            }
        }
        // Only anchors (states above 0) are visited. A clearing anchor starts its explosion at 31
        // and adds its square count to pendingClears. Any other anchor of the group loses its
        // animation.
        for (int i = 8; i >= 0; --i) {
            for (int j = 14; j >= 0; --j) {
                if (targetGroup == Layout.groupIds[i][j] && Layout.cellStates[i][j] > 0) {
                    if (isBlockedColour(Layout.board[i][j])) {
                        Layout.cellStates[i][j] = 31;
                        Layout.pendingClears += Layout.cellPoints[i][j];
                    }
                    else if (Layout.cellStates[i][j] < 31) {
                        Layout.cellStates[i][j] = 0;
                    }
                }
            }
        }
        // Cells of the group in a clearing colour are emptied. Cells of the group still in a
        // normal colour leave it with id -1. floodGroup only links cells with a positive id, so
        // these cells can start a fresh group later. Stray clearing cells with group 0 are emptied
        // as well.
        for (int i = 9; i >= 0; --i) {
            for (int j = 15; j >= 0; --j) {
                if (Layout.groupIds[i][j] != targetGroup) {
                    if (Layout.groupIds[i][j] != 0 || !isBlockedColour(Layout.board[i][j])) {
                        continue;
                    }
                    safeSetCell(j, i);
                }
                else if (isBlockedColour(Layout.board[i][j])) {
                    safeSetCell(j, i);
                }
                else if (Layout.landed[i][j]) {
                    if (!isBlockedColour(Layout.board[i][j])) {
                        Layout.groupIds[i][j] = -1;
                        Layout.landed[i][j] = false;
                    }
                    else {
                        safeSetCell(j, i);
                    }
                }
                else {
                    Layout.landed[i][j] = false;
                    Layout.groupIds[i][j] = -1;
                }
            }
        }
    }

    /**
     * Each special block (3 or 4) in a group spreads its group to every connected cell of its
     * family. It also sets them landed, so the sweep turns them to clearing colours directly. One
     * exclude grid is shared by all seeds, so the first special reached in row-major order claims
     * a connected area.
     */
    private void fillConnected() {
        final int[][] exclude = new int[10][16];
        for (int row = 0; row < 10; ++row) {
            for (int col = 0; col < 16; ++col) {
                exclude[row][col] = 0;
            }
        }
        for (int row = 0; row < 10; ++row) {
            for (int col = 0; col < 16; ++col) {
                if (isSpecialColour(Layout.board[row][col]) && Layout.groupIds[row][col] > 0) {
                    fillConnectedCells(col, row, Layout.board[row][col], Layout.groupIds[row][col], exclude);
                }
            }
        }
    }

    private void fillConnectedCells(final int x, final int y, final int colour, final int targetGroup, final int[][] exclude) {
        // sameColourFamily also matches clearing values 5-8, so the spread crosses cells already
        // marked.
        if (x >= 0 && 16 > x && y >= 0 && 10 > y && exclude[y][x] == 0
            && sameColourFamily(Layout.board[y][x], colour)) {
            exclude[y][x] = 1;
            Layout.groupIds[y][x] = targetGroup;
            Layout.landed[y][x] = true;
            fillConnectedCells(x + 1, y, colour, targetGroup, exclude);
            fillConnectedCells(x - 1, y, colour, targetGroup, exclude);
            fillConnectedCells(x, y + 1, colour, targetGroup, exclude);
            fillConnectedCells(x, y - 1, colour, targetGroup, exclude);
        }
    }

    /**
     * Holds one effect for the next sub-tick. An empty slot or the same effect is always taken. A
     * different effect only replaces the queued one with a strictly higher priority, so ties keep
     * the first.
     */
    private static void queueEffect(final int effect, final int priority) {
        if (Layout.pendingEffect == -1 || Layout.pendingEffect == effect) {
            Layout.pendingEffect = effect;
            Layout.pendingPriority = priority;
            return;
        }
        if (priority > Layout.pendingPriority) {
            Layout.pendingEffect = effect;
            Layout.pendingPriority = priority;
        }
    }

    /**
     * Must run before render, because the grid, HUD and pause positions are taken from these image
     * sizes and the screen size.
     */
    public static void loadAssets() {
        Layout.hudTopImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("hudtop");
        Layout.hudTopWidth = Layout.hudTopImage.getWidth();
        Layout.hudBottomImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("hudbot");
        Layout.hudBottomWidth = Layout.hudBottomImage.getWidth();
        Layout.hudBottomHeight = Layout.hudBottomImage.getHeight();
        Layout.gridImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("grid");
        Layout.gridHeight = Layout.gridImage.getHeight();
        Layout.pauseArrowImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("pausearrow");
        Layout.pauseArrowWidth = Layout.pauseArrowImage.getWidth();
        Layout.timelineBoxImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("timelinebox");
        Layout.timelineWidth = Layout.timelineBoxImage.getWidth() - 10;
        Layout.nextOutlineImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("nextoutline");
        Layout.nextOutlineWidth = Layout.nextOutlineImage.getWidth();
        Layout.joinGlowImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("joinglow");
        Layout.blockDisappearImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("blockdisappear");
        Layout.blockDisappearSize = Layout.blockDisappearImage.getHeight();
        Layout.countdownImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("countdown");
        ((GameCanvas)LuminesMidlet.gameScreen).loadImage("bignumbers");
        Layout.comboArrowImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("comboarrow");
        Layout.hudY = GameCanvas.screenHeight - GameCanvas.softKeyHeight * 3 / 2;
        // The grid sits above the lower HUD, leaving half the HUD image height plus the margin.
        Layout.gridTop = Layout.hudY - (Layout.hudBottomHeight >> 1) - Layout.boardX - Layout.gridHeight;
        Layout.scoreLabelX = Layout.boardX;
        Layout.scoreLabelY = Layout.boardX;
        Layout.timeLabelX = GameCanvas.screenWidth - Layout.hudTopImage.getWidth() - Layout.boardX;
        Layout.timeLabelY = Layout.boardX;
        Layout.levelLabelX = Layout.boardX;
        Layout.levelLabelY = Layout.hudY - (Layout.hudBottomImage.getHeight() >> 1);
        Layout.linesLabelX = GameCanvas.screenWidth - Layout.hudBottomImage.getWidth() - Layout.boardX;
        Layout.linesLabelY = Layout.hudY - (Layout.hudBottomImage.getHeight() >> 1);
        Layout.pauseCenterX = GameCanvas.screenWidth - Layout.boardX - (Layout.pauseButtonSize >> 1);
        Layout.pauseCenterY = Layout.boardY + Layout.boardX + (Layout.pauseButtonSize >> 1);
        System.out.println(new StringBuffer().append("").append(Layout.hudY).toString());
    }

    /**
     * skinId runs 1-10 and skinOrder maps it to the scene to build. Asking for the scene already
     * shown does nothing. The old scene is released and garbage collected before the new one is
     * built, so both are not held at once.
     */
    public final void selectLevel(final int skinId) {
        final int selectIndex = Layout.skinOrder[skinId - 1];
        if (this.currentLevel != null) {
            if (this.currentLevel.skinId == selectIndex) {
                return;
            }
            this.previousLevelIndex = this.currentLevel.backColor;
            this.currentLevel = null;
            LuminesMidlet.collectGarbage();
        }
        this.loading = true;
        switch (selectIndex) {
            case 1: {
                this.currentLevel = new SkinOneScene();
                break;
            }
            case 2: {
                this.currentLevel = new Skin2Scene();
                break;
            }
            case 3: {
                this.currentLevel = new BubbleScene();
                break;
            }
            case 4: {
                this.currentLevel = new SpeakerScene();
                break;
            }
            case 5: {
                this.currentLevel = new DiscoBallSkin();
                break;
            }
            case 6: {
                this.currentLevel = new HeartSkin();
                break;
            }
            case 7: {
                this.currentLevel = new VinylSkin();
                break;
            }
            case 8: {
                this.currentLevel = new ParticleSkin();
                break;
            }
            case 9: {
                this.currentLevel = new Skin9Scene();
                break;
            }
            case 10: {
                this.currentLevel = new ArrowScene();
                break;
            }
            default: {
                break;
            }
        }
        // Scenes that finish on the first loadStep skip the loading frames. Otherwise render keeps
        // calling loadStep until it returns true.
        if (this.currentLevel.loadStep()) {
            this.loading = false;
        }
        Layout.listener.setLevel(this.currentLevel.skinPath);
    }

    /**
     * The unsigned shift makes the value non-negative, so the result stays in 0..max-1. A negative
     * nextInt() with % would give negative indices. max must be positive.
     */
    private static int randomBelow(final int max) {
        return (Layout.randomGen.nextInt() >>> 1) % max;
    }

    static {
        // Board arrays are 10 rows by 16 columns. dropCounts and dropOffsets give the blocker rows
        // and extra blocks for each of the 10 stages.
        Layout.nextColours = new int[2][6];
        Layout.currentColours = new int[2][2];
        Layout.board = new int[10][16];
        Layout.groupIds = new int[10][16];
        Layout.landed = new boolean[10][16];
        Layout.cellStates = new int[10][16];
        Layout.cellPoints = new int[10][16];
        Layout.maxSkin = 10;
        Layout.skinIndex = 0;
        Layout.dropCounts = new int[] {2, 2, 3, 3, 3, 4, 4, 4, 5, 5};
        Layout.dropOffsets = new int[] {0, 3, 0, 3, 8, 0, 3, 8, 0, 8};
        Layout.skinUnlocks = new int[] {1, 1, 2, 2, 3, 3, 4, 4, 5, 5};
        Layout.displayedLevel = 0;
        Layout.pendingEffect = -1;
        Layout.pendingPriority = -1;
        Layout.skinOrder = new int[] {1, 7, 4, 3, 6, 10, 8, 9, 2, 5};
        Layout.challengeActive = false;
        Layout.randomGen = new Random();
    }

}
