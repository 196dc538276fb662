/*
 * Runs a falling-block puzzle on a grid of 10 rows by 16 columns: a 2x2 piece drops from above,
 * same-coloured 2x2 squares become lock groups, and a sweep line that crosses the grid once per
 * music turn deletes finished groups. draw is the per-frame entry point; it paints the screen,
 * advances the sweep, lets blocks fall, finds new squares, links special blocks and drops the
 * piece on a timer, and its return code reports the phase. The caller sends input through
 * moveDropX, moveDropY and turnDrop and calls nextTurn to close each turn with scoring and
 * level-ups. Almost all state is static, and hudInit sets the layout that drawing needs.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class LuminesBox {

    /**
     * Static, yet assigned by the constructor, so building a second instance replaces the graphics
     * target and player used by every static method here.
     */
    private static IGraphics g;
    private static LuminesPlayer player;
    private static int result;
    private static int scene;

    private static Image imgHudtop;
    private static Image imgHudbot;
    public static Image imgGrid;
    private static Image imgPausearrow;
    private static Image imgTimelinebox;
    private static Image imgNextOutline;
    private static Image imgBlockDisappear;
    private static Image imgCountdown;
    private static Image imgBigNumbers;
    private static Image imgComboArrow;
    /**
     * Source x offsets into the big-number strip: entries 0..1 bound the 'x' glyph, and digit d
     * spans entries d+1 to d+2, so '3' is cut from x 40 to 52, a width of 12.
     */
    private static int[] iBigNumbersX = {0, 10, 22, 28, 40, 52, 66, 78, 90, 103, 116, 128};

    public Skin currentSkin;

    public static int iSkinBlockWidth;
    private static int iNextBlockWidth;
    private static int iBlockDisappearWidth;
    private static int iPauseArrowWidth;
    public static int iAvatarsWidth;
    public static int iGridHeight;
    private static int iTimelineBoxWidth;
    private static int iHudtopWidth;
    private static int iHudbotWidth;
    private static int iHudbotHeight;
    private static int iStageBoxX,
            iStageBoxY;
    private static int iTimeBoxX,
            iTimeBoxY;
    private static int iHiScoreBoxX,
            iHiScoreBoxY;
    private static int iScoreBoxX,
            iScoreBoxY;

    static int iBorder = 6;
    static int iLeftOfGrid = 1;
    /**
     * Starting value only; hudInit recomputes it from the screen height and the grid and HUD image
     * sizes.
     */
    static int iTopOfGrid = 88;
    static int iTopOfPlayArea = 28;
    /**
     * Pixel span that the sweep position tlX is scaled to; draw uses iWidthOfGrid + 2 as the full
     * width of one turn.
     */
    static int iWidthOfGrid = 223;

    static int iHeightOfEdgeOfGrid = 24;
    private static int iWidthOfEdgeOfGrid = 8;
    private static int iLittleBorder = 2;
    /**
     * Screen y where the play area ends, set by hudInit as the screen height minus both softkey
     * heights; the black band below it and the bottom HUD boxes are placed from it.
     */
    static int iBottomOfPlayArea;
    private static int iTimerSize = 50;
    /**
     * iTimerY takes iTopOfPlayArea here, but hudInit overwrites both timer coordinates before they
     * are drawn.
     */
    private static int iTimerX,
            iTimerY = iTopOfPlayArea;
    private static Image imgJoinGlow;
    private static long turnStart;
    /**
     * Turn counter compared with the player's time divided by turnTime in nextTurn; it wraps to 0
     * after reaching turnNum and is also reset on every skin change.
     */
    private static int turnIdx;

    private static int ddTick = 0;

    public static int mode;
    public static long gameStart;
    public static long gameTime;
    public static long frameStart;

    /**
     * Squares cleared since the last level-up; nextTurn adds turnDeleted and raises the level once
     * this reaches iCurrentLevelUp.
     */
    private static int posExp;
    /**
     * Pieces dealt since the last special block; initDrop plants a special cell once this reaches
     * iCurrentSpecial.
     */
    private static int posSP;

    private static int level;
    public static int score;
    public static int timedisp;
    public static int hiscore;
    public static int deleted;
    /**
     * Sum of the square counts deleted during the current turn, shown beside the sweep line and
     * scored and cleared by nextTurn.
     */
    private static int turnDeleted;

    /**
     * Bonus message timer: 101..130 shows one message and 1..30 shows another; draw counts it down
     * one per frame.
     */
    private static int bonusText;
    /**
     * Combo multiplier for turns that delete four or more squares, capped at 4 and reset by any
     * turn that deletes one to three.
     */
    private static int bonusArrow;
    /**
     * Sweep line position in pixels from the grid's left edge; dividing by iSkinBlockWidth gives
     * the grid column under the line.
     */
    private static int tlX;
    private static int tlXP;

    /**
     * Preview queue of three 2x2 pieces: columns 0-1 hold the newest piece, 2-3 the middle one and
     * 4-5 the piece dealt next; row 0 is each piece's bottom row.
     */
    private static int[][] nextCol = new int[2][2 * 3];
    /**
     * Grid column of the falling piece's left half; the right half sits at dropX + 1, so valid
     * values run from 0 to 14.
     */
    private static int dropX;
    /**
     * Grid row of the falling piece's bottom half; 10 means it waits above the grid, where the
     * bounds checks skip the grid lookups.
     */
    private static int dropY;
    /**
     * The falling piece: dropCol[0] is its bottom row and dropCol[1] its top row, each holding the
     * left and right colours.
     */
    private static int[][] dropCol = new int[2][2];
    private static int dropNum;
    private static long dropStart;

    /**
     * moveDropY does nothing until this is true; initDrop clears it for each new piece, and it is
     * set from outside this class.
     */
    public static boolean dropFlag;
    /**
     * Grid contents as putCol[row][col], with row 0 at the bottom (drawn at screen row 9 - row)
     * and 0 meaning empty; the other values follow the block codes noted above block_isRed.
     */
    private static int[][] putCol = new int[10 - 0][16 - 0];
    /**
     * Lock group id of each cell: 0 for none, a positive id from lockCount for a live group, 1 for
     * preset dig-down blocks, and -1 once box_LOCK2toDEL has finished a group without deleting the
     * cell.
     */
    private static int[][] lockID = new int[10 - 0][16 - 0];
    /**
     * True for cells linked to a special block by box_refNONEtoSPLOCK1; the sweep turns these
     * cells into delete-marked blocks.
     */
    private static boolean[][] lockSP = new boolean[10 - 0][16 - 0];
    /**
     * Next lock group id handed out by box_NONEtoLOCK1; init starts it at 1 so that 0 keeps
     * meaning no group.
     */
    private static int lockCount;
    /**
     * Animation state per square, stored at its bottom-left cell: 1..16 is the outline forming
     * (held at 16), 21..24 the marked state (held at 24), 31..37 the disappear animation, and 0
     * idle.
     */
    private static int[][] effectTick = new int[10 - 0][16 - 0];
    /**
     * Number of squares in a lock group, kept only at the group's newest anchor cell and drawn
     * above it; box_refNONEtoLOCK1 zeroes it on every relabelled cell.
     */
    private static int[][] effectNum = new int[10 - 0][16 - 0];

    /**
     * Index of the last sixteenth-of-a-turn beat seen by draw; -1 forces the next frame to count
     * as a new beat.
     */
    private static int lastBeat;

    /**
     * Screen x of the combo arrow despite its name; 0 hides it, and nextTurn sets it to 1 to start
     * a pass across the screen.
     */
    private static int bonusArrowY;

    public static int iTimeAttackDuration;

    private static int digDownLevelsNum = 10;
    static int digDownLevelsCurrent = 0;
    /**
     * Dig-down layouts indexed by digDownLevelsCurrent: the number of full rows, the number of
     * single cells placed on the row above them, and the skin for each of the ten levels.
     */
    private static int[] digDownLevelRows = {2, 2, 3, 3, 3, 4, 4, 4, 5, 5};
    private static int[] digDownLevelSingles = {0, 3, 0, 3, 8, 0, 3, 8, 0, 8};
    static int[] digDownLevelSkin = {1, 1, 2, 2, 3, 3, 4, 4, 5, 5};
    static int digDownStage = 0;

    /**
     * One pending sound and its priority, filled by queueSound and played by draw on the next
     * beat; -1 means none is waiting.
     */
    private static int iFXQueueSound = -1;
    private static int iFXQueuePriority = -1;

    private static int iCurrentLevelUp;
    private static int iCurrentFallWait;
    private static int iCurrentFallSpeed;
    private static int iCurrentSpecial;

    private static int iSkinCounter;

    private static Random rnd;

    /**
     * Maps a 1-based skin slot to the skin number that setSkin builds, so slot 2 builds skin 7.
     */
    private static int[] skin_num = {1, 7, 4, 3, 6, 10, 8, 9, 2, 5};

    /**
     * Set by nextTurn on the first turn of a dig-down success so the following turn still counts
     * as a success even though the grid is being cleared.
     */
    private static boolean clear = false;

    /**
     * Reseeds rnd from the clock, which sets the spacing of special blocks; the block colours come
     * from the separate generator behind rand.
     */
    public LuminesBox(IGraphics g, LuminesPlayer player) {
        this.g = g;
        this.player = player;
        LuminesBox.rnd = new Random(System.currentTimeMillis());
    }

    /**
     * Resets a session. The preview queue must be filled before initDrop shifts it, the grid is
     * emptied before dig-down blocks are laid on it, and frameStart is read before start() copies
     * it into the timing fields. result starts at 2, and only tickDrop sets it to 4.
     */
    public final void init() {

        posExp = 0;
        iCurrentFallWait = 2500;
        iCurrentFallSpeed = 750;
        iCurrentLevelUp = 60;
        posSP = 0;
        // A special block appears after 20 to 39 pieces, since nextInt(20) yields 0..19.
        iCurrentSpecial = 20 + rnd.nextInt(20);

        result = 2;
        level = 1;
        iSkinCounter = 0;
        score = 0;
        timedisp = 0;
        deleted = 0;
        turnDeleted = 0;

        bonusArrow = 0;
        bonusText = 0;
        tlX = 0;
        // One block width to the left of the start, so tlXP / iSkinBlockWidth is -1 and differs
        // from column 0 when the first sweep begins.
        tlXP = -iSkinBlockWidth;

        // rand(2) is 0 or 1, so every preview cell starts as plain code 1 or 2.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2 * 3; j++) {
                nextCol[i][j] = (1 + rand(2));
            }
        }

        System.out.println("Done random colours");

        dropNum = 0;
        // dropNum is zeroed first because initDrop increments it, so the first piece is number 1.
        initDrop();

        System.out.println("Done initDrop");

        for (int i = 0; i < 10 - 0; i++) {
            for (int j = 0; j < 16 - 0; j++) {
                // box_deleteBlock takes column then row, hence the swapped arguments against the
                // [i][j] row-major loops.
                box_deleteBlock(j, i);
                effectTick[i][j] = 0;
                effectNum[i][j] = 0;
            }
        }
        lockCount = 1;

        frameStart = System.currentTimeMillis();

        System.out.println("Trying to start()");
        start();
        System.out.println("Done start()");

        turnIdx = 0;

        // Dig-down alone starts with preset rows; ddTick is zeroed so the two-turn success
        // sequence in nextTurn begins afresh.
        if (mode == 100) {
            ddTick = 0;
            setDigDownBlocks(digDownLevelRows[digDownLevelsCurrent], digDownLevelSingles[digDownLevelsCurrent]);
        }

        // Resets the song-name scroll so it starts at the left edge moving left.
        bounceDir = -1;
        bx = 0;
    }

    /**
     * Starts the game and turn clocks at the frame time that init just read and forces the next
     * draw to treat its first beat as new.
     */
    public static void start() {
        gameStart = frameStart;
        turnStart = gameStart;
        lastBeat = -1;
    }

    /**
     * Resumes after a pause by moving the start times so that elapsed time stays gameTime. With
     * gameTime 10500 and turnTime 4000, turnStart becomes frameStart - 2500, keeping the sweep
     * 2500 ms into its turn.
     */
    public final void restart() {
        gameStart = frameStart - gameTime;
        turnStart = frameStart - gameTime % currentSkin.turnTime;
        lastBeat = -1;
    }

    /**
     * Deals the next piece: the oldest preview (columns 4-5) becomes the falling piece, the queue
     * shifts two columns and a new random pair fills columns 0-1. The shift for each cell happens
     * inside the loop, so every read takes the old value before it is overwritten.
     */
    private static void initDrop() {

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                dropCol[i][j] = nextCol[i][4 + j];
                nextCol[i][4 + j] = nextCol[i][2 + j];
                nextCol[i][2 + j] = nextCol[i][j];
                nextCol[i][j] = (1 + rand(2));
            }
        }

        // Once enough pieces have passed, one of the four cells of the newest preview becomes
        // special (3 or 4) and a new 20 to 39 piece gap is chosen; rand(4) picks the row as i / 2
        // and the column as i % 2.
        if (posSP >= iCurrentSpecial) {
            posSP = 0;
            iCurrentSpecial = 20 + rnd.nextInt(20);
            int i = rand(4);
            nextCol[i / 2][i % 2] = (3 + rand(2));
        }
        posSP++;

        // Spawns at columns 7-8 in row 10, just above the grid, and resets the fall timer that
        // draw compares with iCurrentFallWait.
        dropX = 7;
        dropY = 10;
        dropNum++;
        dropStart = System.currentTimeMillis();
        dropFlag = false;
    }

    /**
     * Moves the piece |i| columns, one step at a time, stopping at the grid edge or at an occupied
     * cell in either of the piece's rows. Rows 10 and above are off the grid and always pass,
     * which also keeps the lookups inside the array.
     */
    public static void moveDropX(int i) {
        int t = 0;

        if (i < 0) {
            for (int j = 0; j < -i; j++) {
                // The left neighbour column must exist; on the right the test is dropX + 2 < 16
                // because the piece is two columns wide.
                if (-
                        1 + dropX >= 0) {
                    if ((dropY >= 10) || (putCol[dropY][-
                            1 + dropX] == 0)) {
                        if ((dropY + 1 >= 10) || (putCol[(dropY + 1)][-
                                1 + dropX] == 0)) {
                            dropX += -1;
                        }
                    }
                }
            }
        }
        if (i > 0) {
            for (int j = 0; j < i; j++) {
                if (2 + dropX < 16) {
                    if ((dropY >= 10) || (putCol[dropY][2 + dropX] == 0)) {
                        if ((dropY + 1 >= 10) || (putCol[(dropY + 1)][2 + dropX] == 0)) {
                            dropX += 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Each step inside the grid scores 1 point, and the loop stops at the step where the piece
     * lands so the next piece does not fall in the same call.
     */
    public final void moveDropY(int i) {
        if (!dropFlag) {
            return;
        }
        for (int j = 0; j < i; j++) {
            if (dropY < 10) {
                score += 1;
            }
            if (tickDrop()) {
                break;
            }
        }
    }

    /**
     * Moves the piece down one row and returns true if it landed. Landing writes both rows into
     * putCol, gives the cells lock id 0 and deals the next piece, unless part of the piece is
     * still above the grid, in which case result becomes 4 and no new piece is dealt.
     */
    private boolean tickDrop() {
        dropStart = System.currentTimeMillis();
        dropY -= 1;

        // On entering the top grid row with different contents under its two halves, the piece
        // slides one column toward a side where both cells are empty, letting it settle next to an
        // obstacle instead of resting on one edge.
        if (dropY == 10 - 1) {
            if (putCol[dropY][dropX] != putCol[dropY][(dropX + 1)]) {
                if (dropX > 0) {
                    if ((putCol[dropY][dropX] == 0) && (putCol[dropY][(dropX - 1)] == 0)) {
                        dropX -= 1;
                    }
                }
                if (dropX < 14) {
                    if ((putCol[dropY][(dropX + 1)] == 0) && (putCol[dropY][(dropX + 2)] == 0)) {
                        dropX += 1;
                    }
                }
            }
        }

        // A blocked move is undone with dropY += 1 so the cells are written at the last free row;
        // dropY < 0 means it passed the floor.
        if ((dropY < 0) || (putCol[dropY][dropX] != 0) || (putCol[dropY][(dropX + 1)] != 0)) {
            dropY += 1;
            for (int i = 0; i < 2; i++) {
                if (dropY + 1 < 10) {
                    putCol[(dropY + 1)][(dropX + i)] = dropCol[1][i];
                    box_setLockID(dropX + i, dropY + 1, 0);
                } else {
                    // result 4 makes every later draw return 4 at once without drawing.
                    result = 4;
                }
                if (dropY < 10) {
                    putCol[dropY][(dropX + i)] = dropCol[0][i];
                    box_setLockID(dropX + i, dropY, 0);
                } else {
                    result = 4;
                }
            }
            if (result != 4) {
                initDrop();
            }
            return true;
        }
        return false;
    }

    /**
     * Rotates the piece a quarter turn; with row 0 at the bottom, j == 0 moves bottom-left to
     * top-left, top-left to top-right and so on (clockwise on screen), and any other j goes the
     * other way. With quantization on, the sound waits for the next beat through queueSound.
     */
    public final void turnDrop(int j) {
        if (Boxal.bQuantization) {
            if (!Boxal.bMusicInGameSfxInMenu) {
                queueSound(11, 1);
            }
        } else {
            if (!Boxal.bMusicInGameSfxInMenu) {
                player.playSound(11);
            }
        }
        int i;
        if (j == 0) {
            i = dropCol[0][0];
            dropCol[0][0] = dropCol[0][1];
            dropCol[0][1] = dropCol[1][1];
            dropCol[1][1] = dropCol[1][0];
            dropCol[1][0] = i;
        } else {
            i = dropCol[0][0];
            dropCol[0][0] = dropCol[1][0];
            dropCol[1][0] = dropCol[1][1];
            dropCol[1][1] = dropCol[0][1];
            dropCol[0][1] = i;
        }
    }

    /**
     * Song-name scroll state: bounceDir is the direction of travel, bx the text offset in pixels,
     * bouncing_width the clip width and extra_width how far the name overflows it.
     */
    private int bounceDir = -1;
    private int bx = 0;

    private int bouncing_width = ICanvas.WIDTH / 2;

    private int extra_width;

    /**
     * While true, draw only shows a loading screen and polls currentSkin.init() each frame;
     * skinLoadingColor is the outgoing skin's background colour.
     */
    boolean skinLoading = false;
    private int skinLoadingColor = 0x0;
    private int skinLoadingTick = 0;

    /**
     * Draws one frame and advances play. It returns 100 while a skin loads, 4 once play has ended,
     * 2 during the intro or countdown, 3 on the frame that starts the music, and otherwise result
     * (0 or 4). tick is the caller's frame count within the scene; SCENE is stored for nextTurn.
     */
    public final int draw(int SCENE, int tick, int keyEvent, int keyState, int i3) {

        //Dislpay loading icon and only do it
        if (skinLoading) {
            // The loading block returns before any game state moves, so neither the sweep nor the
            // falling piece advances while a skin loads.
            bounceDir = -1;
            bx = 0;
            skinLoadingTick++;
            skinLoading = !currentSkin.init();
            g.setColor(skinLoadingColor);
            g.fillRect(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);
            MainCanvas.drawLoadingBlock((ICanvas.WIDTH - 40), 28, (skinLoadingTick % 8));
            return 100;
        }

        // Splits each turn into 16 beats numbered across the whole song. With turnTime 4000 and
        // turnNum 8, gameTime 33000 gives 132 % 128 = 4; each new index plays the queued sound and
        // calls the skin's beat hook.
        int NEXT_BEAT = (int) (16L * gameTime / currentSkin.turnTime) % (currentSkin.turnNum << 4);
        if (lastBeat != NEXT_BEAT) {
            lastBeat = NEXT_BEAT;
            if (iFXQueueSound != -1) {
                player.playSound(iFXQueueSound);
                iFXQueueSound = -1;
                iFXQueuePriority = -1;
            }

            if (!skinLoading) {
                currentSkin.beat();
            }

        }

        scene = SCENE;
        // Checked after the beat handling so queued sounds still play on the final frames, but
        // nothing is drawn once play has ended.
        if (result == 4) {
            return result;
        }
        result = 0;
        if (MainCanvas.bBackgroundsOn) {
            currentSkin.draw(g);
        } else {
            MainCanvas.drawGridBackground();
        }
        // The skin background can spill outside the play area, so the bands above and below it are
        // painted black before the HUD goes on top.
        g.setColor(0);
        g.fillRect(0, 0, ICanvas.WIDTH, iTopOfPlayArea);
        g.fillRect(0, iBottomOfPlayArea, ICanvas.WIDTH, ICanvas.HEIGHT - iBottomOfPlayArea);
        g.drawImage(imgHudtop, iStageBoxX, iStageBoxY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgHudtop, iTimeBoxX, iTimeBoxY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgHudbot, iHiScoreBoxX, iHiScoreBoxY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgHudbot, iScoreBoxX, iScoreBoxY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgGrid, iLeftOfGrid, iTopOfGrid);
        g.drawImage(imgPausearrow, ICanvas.WIDTH - iLittleBorder,
                ICanvas.HEIGHT - iLittleBorder, Graphics.BOTTOM | Graphics.RIGHT);
        // In modes 3 and 100 the pause label waits until the 96-frame countdown is over.
        if (mode == 3 || mode == 100) {
            if (tick > 96) {
                MainCanvas.fontWhite.drawString(g.getGraphics(),
                        A.dictionary(126),
                        ICanvas.WIDTH - iLittleBorder - iPauseArrowWidth - iLittleBorder,
                        ICanvas.HEIGHT - iLittleBorder, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else {
            MainCanvas.fontWhite.drawString(g.getGraphics(),
                    A.dictionary(126),
                    ICanvas.WIDTH - iLittleBorder - iPauseArrowWidth - iLittleBorder,
                    ICanvas.HEIGHT - iLittleBorder, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // Draws the selected avatar centred horizontally and straddling the bottom of the play
        // area, cutting cell avatarSelected from a horizontal strip of square cells.
        g.drawImage(MainCanvas.imgAvatars, (ICanvas.WIDTH >> 1) - (iAvatarsWidth >> 1),
                iBottomOfPlayArea - (iAvatarsWidth >> 1), iAvatarsWidth * MainCanvas.avatarSelected, 0, iAvatarsWidth, iAvatarsWidth);

        int i5;

        if (!skinLoading) {

            // Preview slots run left to right from the newest piece (nextCol columns 0-1) to the
            // one dealt next (columns 4-5); row i is drawn one block higher for i == 1, and sprite
            // row k - 1 of the skin strip is used for block code k.
            for (int i = 0; i < 2; i++) {
                for (i5 = 0; i5 < 2; i5++) {
                   g.drawImage(currentSkin.imgSkin,
                            2 + iBorder + i5 * iSkinBlockWidth,
                            2 + iTopOfPlayArea + iLittleBorder + (iSkinBlockWidth) - i * iSkinBlockWidth,
                            0, ((nextCol[i][i5] - 1) * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                   g.drawImage(currentSkin.imgSkin,
                            2 + 2 + iBorder + iNextBlockWidth + i5 * iSkinBlockWidth,
                            2 + iTopOfPlayArea + iLittleBorder + (iSkinBlockWidth) - i * iSkinBlockWidth,
                            0, ((nextCol[i][2 + i5] - 1) * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                   g.drawImage(currentSkin.imgSkin,
                            2 + 2 + iBorder + iNextBlockWidth + 2 + iNextBlockWidth + i5 * iSkinBlockWidth,
                            2 +iTopOfPlayArea + iLittleBorder + (iSkinBlockWidth) - i * iSkinBlockWidth,
                            0, ((nextCol[i][4 + i5] - 1) * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);

                }
            }

        }

        g.drawImage(imgNextOutline, iBorder, iTopOfPlayArea + iLittleBorder);
        g.drawImage(imgNextOutline, iBorder + (iNextBlockWidth + iLittleBorder),
                iTopOfPlayArea + iLittleBorder);
        g.drawImage(imgNextOutline, iBorder + 2 * (iNextBlockWidth + iLittleBorder),
                iTopOfPlayArea + iLittleBorder);

        if (!skinLoading) {

            // A piece at dropY = 10 is drawn one block above the grid, inside the edge band of
            // height iHeightOfEdgeOfGrid; grid row j sits at screen row 9 - j.
            for (int i = 0; i < 2; i++) {
                for (i5 = 0; i5 < 2; i5++) {
                    g.drawImage(currentSkin.imgSkin,
                            iLeftOfGrid + iWidthOfEdgeOfGrid
                            + (dropX + i5) * iSkinBlockWidth, iTopOfGrid
                            + iHeightOfEdgeOfGrid - iSkinBlockWidth
                            + (10 - dropY) * iSkinBlockWidth - i * iSkinBlockWidth,
                            0, ((dropCol[i][i5] - 1) * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                }
            }

        }

        if (!skinLoading) {

            // Special-linked cells use fixed sprite rows (5 for red, 6 for white and 4 when marked
            // for deletion); other cells use row code - 1, and plain delete-marked cells are left
            // to drawEffect.
            for (int j = 0; j < 10; j++) {
                for (i5 = 0; i5 < 16; i5++) {

                    if (putCol[j][i5] != 0) {
                        if (lockSP[j][i5]) {
                            // In dig-down this paints the stage-complete banner while the grid
                            // holds special-linked cells and checkDigDownSuccess holds, which is
                            // the state setAllBlocksClear creates.
                            if (checkDigDownSuccess() && mode == 100) {
                                g.setColor(0x9E9E9E);
                                g.fillRect((ICanvas.WIDTH / 2) - 50,
                                        (ICanvas.HEIGHT / 3) + 20 - (MainCanvas.fontWhite.getHeight() / 2),
                                        100,
                                        MainCanvas.fontWhite.getHeight());
                                MainCanvas.fontWhite.drawString(g.getGraphics(),
                                        A.dictionary(29) + " " + digDownStage + " "
                                        + A.dictionary(58),
                                        ICanvas.WIDTH / 2,
                                        (ICanvas.HEIGHT / 3) + 20,
                                        Graphics.HCENTER | Graphics.VCENTER);
                            }
                            if (!block_isDel(putCol[j][i5])) {
                                if (block_isRed(putCol[j][i5])) {
                                    g.drawImage(currentSkin.imgSkin,
                                            iLeftOfGrid + iWidthOfEdgeOfGrid
                                            + i5 * iSkinBlockWidth,
                                            iTopOfGrid + iHeightOfEdgeOfGrid
                                            + (10 - 1 - j) * iSkinBlockWidth, 0,
                                            5 * iSkinBlockWidth, iSkinBlockWidth, iSkinBlockWidth);
                                } else {
                                    g.drawImage(currentSkin.imgSkin,
                                            iLeftOfGrid + iWidthOfEdgeOfGrid
                                            + i5 * iSkinBlockWidth,
                                            iTopOfGrid + iHeightOfEdgeOfGrid
                                            + (10 - 1 - j) * iSkinBlockWidth, 0,
                                            6 * iSkinBlockWidth, iSkinBlockWidth, iSkinBlockWidth);
                                }
                            } else {
                                g.drawImage(currentSkin.imgSkin, iLeftOfGrid + iWidthOfEdgeOfGrid + i5
                                        * iSkinBlockWidth, iTopOfGrid + iHeightOfEdgeOfGrid + (10 - 1 - j)
                                        * iSkinBlockWidth, 0, iSkinBlockWidth << 2,
                                        iSkinBlockWidth, iSkinBlockWidth);
                            }
                        } else if (!block_isDel(putCol[j][i5])) {
                            // Codes 1 to 4 map to sprite rows 0 to 3.
                            g.drawImage(currentSkin.imgSkin, iLeftOfGrid + iWidthOfEdgeOfGrid + i5
                                    * iSkinBlockWidth, iTopOfGrid + iHeightOfEdgeOfGrid + (10 - 1 - j)
                                    * iSkinBlockWidth, 0, (putCol[j][i5] - 1) * iSkinBlockWidth,
                                    iSkinBlockWidth, iSkinBlockWidth);
                        }
                    }
                }
            }

        }

        g.setColor(16777215);
        // Outlines each special-linked cell so the linked area stands out from plain blocks.
        for (int j = 0; j < 10; j++) {
            for (i5 = 0; i5 < 16; i5++) {
                if ((putCol[j][i5] != 0) && (lockSP[j][i5])) {
                    g.drawRect(iLeftOfGrid + iWidthOfEdgeOfGrid + i5
                            * iSkinBlockWidth, iTopOfGrid + iHeightOfEdgeOfGrid + (10 - 1 - j)
                            * iSkinBlockWidth, iSkinBlockWidth, iSkinBlockWidth);
                }
            }
        }

        g.setColor(16777215);
        g.fillRect(iLeftOfGrid, iTopOfGrid + iGridHeight - 1, ICanvas.WIDTH
                - (iLeftOfGrid << 1), 1);

        //Draw song name
        //Only have it rock back and forwards when presenting it
        if (MainCanvas.bSoundOn) {
            //Intro
            if (tick <= (24 * 8)) {
                // For the first 192 frames a name wider than half the screen bounces between
                // offsets 0 and -extra_width in steps of 3; a name 150 wide in a 120 clip gives
                // extra_width 30, so bx runs 0, -3, ... -33 and turns back.
                extra_width = MainCanvas.fontWhite.stringWidth(MainCanvas.trackNames[currentSkin.iSkinNumber - 1]) - bouncing_width;
                if (extra_width > 0) {
                    if (bounceDir > 0) {
                        bx += 3;
                        if (bx > 0) {
                            bounceDir = -1;
                        }
                    } else {
                        bx -= 3;
                        if (bx < -extra_width) {
                            bounceDir = 1;
                        }
                    }
                }
                g.setClip(0, 0, bouncing_width, ICanvas.HEIGHT);
                MainCanvas.fontWhite.drawString(g.getGraphics(),
                        MainCanvas.trackNames[currentSkin.iSkinNumber - 1],
                        2 + bx,
                        ICanvas.HEIGHT, Graphics.BOTTOM | Graphics.LEFT);
                g.setClip(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);
            } else {
                // After the intro the name keeps moving in its last direction until its offset
                // exceeds the overflow plus its own width, after which it is no longer drawn.
                if (Math.abs(bx) < (extra_width + MainCanvas.fontWhite.stringWidth(MainCanvas.trackNames[currentSkin.iSkinNumber - 1]))) {
                    bx += bounceDir > 0 ? 3 : -3;
                    g.setClip(0, 0, bouncing_width, ICanvas.HEIGHT);
                    MainCanvas.fontWhite.drawString(g.getGraphics(),
                            MainCanvas.trackNames[currentSkin.iSkinNumber - 1],
                            2 + bx,
                            ICanvas.HEIGHT, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);
                }
            }
        }

        // Other modes skip the countdown; modes 3 and 100 enter the play branch only after frame
        // 96 and otherwise fall through to the countdown drawing below.
        if (((mode != 3) && (mode != 100)) || (tick > 96)) {

            drawScore(gameTime);

            // Frames 0 to 3 of the other modes show the sweep line and return 2 without moving
            // anything; frame 3 starts the music and returns 3.
            if ((mode != 3) && (mode != 100) && (tick <= 3)) {

                g.drawImage(imgTimelinebox, tlX - iTimelineBoxWidth + 8,
                        iTopOfGrid - (iSkinBlockWidth << 1));
                MainCanvas.fontWhite.drawString(g.getGraphics(), "" + turnDeleted,
                        tlX - 16 + 8, iTopOfGrid
                        - (iSkinBlockWidth << 1) + 2, Graphics.TOP | Graphics.HCENTER);

                g.setColor(16777215);
                g.fillRect(tlX + 8, iTopOfGrid - (iSkinBlockWidth << 1), 1,
                        iGridHeight + (iSkinBlockWidth << 1));

                g.setColor(16183066);
                g.fillRect(tlX - 1 + 8, iTopOfGrid
                        + iHeightOfEdgeOfGrid - 1, 1,
                        iGridHeight - iHeightOfEdgeOfGrid);
                g.setColor(14076705);
                g.fillRect(tlX - 3 + 8, iTopOfGrid
                        + iHeightOfEdgeOfGrid - 1, 1,
                        iGridHeight - iHeightOfEdgeOfGrid);
                g.setColor(11442729);
                g.fillRect(tlX - 5 + 8, iTopOfGrid
                        + iHeightOfEdgeOfGrid - 1, 1,
                        iGridHeight - iHeightOfEdgeOfGrid);

                if (tick == 3) {
                    player.playMusic();
                    return 3;
                }
                return 2;
            }

            // Every square anchor is visited: rows 0 to 8 and columns 0 to 14, since each effect
            // covers its anchor plus the cells to its right and above.
            for (int j = 0; j < 9; j++) {
                for (i5 = 0; i5 < 15; i5++) {
                    drawEffect(i5, j);
                }
            }

        
            g.setColor(16777215);
            g.fillRect(iLeftOfGrid, iTopOfGrid + iGridHeight - 1, ICanvas.WIDTH
                    - (iLeftOfGrid << 1), 1);

            g.drawImage(imgTimelinebox, tlX - iTimelineBoxWidth + 8,
                    iTopOfGrid - (iSkinBlockWidth << 1));

            MainCanvas.fontWhite.drawString(g.getGraphics(), "" + turnDeleted,
                    tlX - 16 + 8, iTopOfGrid
                    - (iSkinBlockWidth << 1) + 2, Graphics.TOP | Graphics.HCENTER);
            g.setColor(16777215);
            g.fillRect(tlX + 8, iTopOfGrid - (iSkinBlockWidth << 1), 1,
                    iGridHeight + (iSkinBlockWidth << 1));
            g.setColor(16183066);
            g.fillRect(tlX - 1 + 8, iTopOfGrid + iHeightOfEdgeOfGrid - 1, 1,
                    iGridHeight - iHeightOfEdgeOfGrid);
            g.setColor(14076705);
            g.fillRect(tlX - 3 + 8, iTopOfGrid + iHeightOfEdgeOfGrid - 1, 1,
                    iGridHeight - iHeightOfEdgeOfGrid);
            g.setColor(11442729);
            g.fillRect(tlX - 5 + 8, iTopOfGrid + iHeightOfEdgeOfGrid - 1, 1,
                    iGridHeight - iHeightOfEdgeOfGrid);

            // The combo arrow moves 5 pixels right per frame, with the multiplier drawn in big
            // digits near its centre, and hides once fully past the right edge.
            if (bonusArrowY > 0) {
                g.drawImage(imgComboArrow, bonusArrowY - imgComboArrow.getWidth(),
                        (ICanvas.HEIGHT >> 1) - imgComboArrow.getHeight());
                drawBigNum("x" + bonusArrow, (bonusArrowY - (imgComboArrow.getWidth() >> 1)) - 4,
                        (ICanvas.HEIGHT >> 1) - (imgComboArrow.getHeight() >> 1));
                if ((bonusArrowY += 5) > ICanvas.WIDTH + imgComboArrow.getWidth()) {
                    bonusArrowY = 0;
                }
            }


            // Values above 100 show one message until the counter reaches 100, where it drops to 0
            // rather than running on into the second message's range.
            if (bonusText > 100) {
                MainCanvas.fontWhite.drawString(g.getGraphics(), A.dictionary(59),
                        ICanvas.WIDTH / 2,
                        iTopOfGrid + (iGridHeight >> 1), Graphics.TOP | Graphics.HCENTER);
                bonusText--;
                if (bonusText == 100) {
                    bonusText = 0;
                }
            } else if (bonusText > 0) {
                MainCanvas.fontWhite.drawString(g.getGraphics(), A.dictionary(60), ICanvas.WIDTH / 2,
                        iTopOfGrid + (iGridHeight >> 1), Graphics.TOP | Graphics.HCENTER);
                bonusText--;
            }

            // Applies the sweep to the column under tlX as drawn this frame, which still holds
            // last frame's position because tlX is recalculated below. Special-linked cells are
            // marked for deletion, a square at effect tick 12 jumps to 21, and each row's lock
            // group is checked for completion.
            i5 = tlX / iSkinBlockWidth;
            for (int j = 0; j < 10; j++) {
                if (lockSP[j][i5]) {
                    putCol[j][i5] = block_toDel(putCol[j][i5]);
                }
                if (effectTick[j][i5] == 12) {
                    effectTick[j][i5] = 21;
                }
                box_LOCK2toDEL(i5, j);
            }

            // Keeps the previous position so drawEffect can tell when the sweep has just entered a
            // new column.
            tlXP = tlX;
            tlX = (int) ((iWidthOfGrid + 2) * (frameStart - turnStart) / currentSkin.turnTime);

            long time = LuminesPlayer.getCurrentTime();
            // The sweep takes the player's time modulo turnTime, scaled to iWidthOfGrid + 2
            // pixels. With turnTime 4000 and time 9000 the remainder is 1000, giving tlX = 225 *
            // 1000 / 4000 = 56, which is column 4 if a block is 14 pixels wide.
            tlX = (int) ((iWidthOfGrid + 2) * (time - ((time / currentSkin.turnTime) * currentSkin.turnTime)) / currentSkin.turnTime);
            // Capped at one pixel short of 16 blocks so tlX / iSkinBlockWidth never reaches column
            // 16.
            if (tlX > (iSkinBlockWidth << 4) - 1) {
                tlX = (iSkinBlockWidth << 4) - 1;
            }

            // While any column is still falling, no squares are sought and the piece timer is
            // restarted, so the piece hangs in place until the grid settles.
            if (box_shiftBlock()) {
                dropStart = System.currentTimeMillis();
                return result;
            } else {
                box_NONEtoLOCK1();
                box_NONEtoSPLOCK1();
                // A piece waiting above the grid gets iCurrentFallWait before its first step (2500
                // ms at level 1); inside the grid each step takes iCurrentFallSpeed (750 ms at
                // level 1).
                if (((dropY == 10)
                        && (frameStart - dropStart >= iCurrentFallWait))
                        || ((dropY != 10) && (frameStart - dropStart >= iCurrentFallSpeed))) {
                    tickDrop();
                }
                return result;
            }
        }


        // Reached only during the countdown of modes 3 and 100, which shows the sweep line but
        // does not move it or the piece.
        g.drawImage(imgTimelinebox, tlX - iTimelineBoxWidth + 8,
                iTopOfGrid - (iSkinBlockWidth << 1));
        MainCanvas.fontWhite.drawString(g.getGraphics(), "" + turnDeleted,
                tlX - 16 + 8, iTopOfGrid
                - (iSkinBlockWidth << 1) + 2, Graphics.TOP | Graphics.HCENTER);
        g.setColor(16777215);
        g.fillRect(tlX + 8, iTopOfGrid - (iSkinBlockWidth << 1), 1,
                iGridHeight + (iSkinBlockWidth << 1));
        g.setColor(16183066);
        g.fillRect(tlX - 1 + 8, iTopOfGrid + iHeightOfEdgeOfGrid
                - 1, 1, iGridHeight - iHeightOfEdgeOfGrid);
        g.setColor(14076705);
        g.fillRect(tlX - 3 + 8, iTopOfGrid + iHeightOfEdgeOfGrid
                - 1, 1, iGridHeight - iHeightOfEdgeOfGrid);
        g.setColor(11442729);
        g.fillRect(tlX - 5 + 8, iTopOfGrid + iHeightOfEdgeOfGrid
                - 1, 1, iGridHeight - iHeightOfEdgeOfGrid);

        //Count down
        if (tick <= 24) {

            if (tick == 0) {
                if (!Boxal.bMusicInGameSfxInMenu) {
                    player.playSound(3);
                }
            }

            // The countdown image holds four frames side by side, each a quarter of the image
            // wide, cut at x 0, 45, 90 and 135; each lasts 24 ticks and plays its sound on the
            // first listed tick of its range.
            g.drawImage(imgCountdown,
                    (ICanvas.WIDTH >> 1) - ((imgCountdown.getWidth() / 4) >> 1),
                    (ICanvas.HEIGHT >> 1) - imgCountdown.getHeight(), 0, 0,
                    imgCountdown.getWidth() / 4, imgCountdown.getHeight());

        } else if (tick <= 48) {

            if (tick == 27) {
                if (!Boxal.bMusicInGameSfxInMenu) {
                    player.playSound(4);
                }
            }

            g.drawImage(imgCountdown,
                    (ICanvas.WIDTH >> 1) - ((imgCountdown.getWidth() / 4) >> 1),
                    (ICanvas.HEIGHT >> 1) - imgCountdown.getHeight(), 45, 0,
                    imgCountdown.getWidth() / 4, imgCountdown.getHeight());

        } else if (tick <= 72) {

            if (tick == 51) {
                if (!Boxal.bMusicInGameSfxInMenu) {
                    player.playSound(5);
                }
            }

            g.drawImage(imgCountdown,
                    (ICanvas.WIDTH >> 1) - ((imgCountdown.getWidth() / 4) >> 1),
                    (ICanvas.HEIGHT >> 1) - imgCountdown.getHeight(), 90, 0,
                    imgCountdown.getWidth() / 4, imgCountdown.getHeight());

        } else if (tick <= 96) {

            if (tick == 75) {
                if (!Boxal.bMusicInGameSfxInMenu) {
                    player.playSound(6);
                }
            }

            // The last frame slides 8 pixels right per tick from tick 75 onward.
            g.drawImage(imgCountdown,
                    (ICanvas.WIDTH >> 1) - ((imgCountdown.getWidth() / 4) >> 1) + ((tick - 75) << 3),
                    (ICanvas.HEIGHT >> 1) - imgCountdown.getHeight(), 135, 0,
                    imgCountdown.getWidth() / 4, imgCountdown.getHeight());

        }

        // The countdown does not count as played time, so the HUD shows a full timer until play
        // starts.
        gameTime = 0;
        drawScore(gameTime);


        // Resets the game and turn clocks so the sweep and the timer start together with the
        // music.
        if (tick == 96) {
            turnStart = gameStart = frameStart;
            player.playMusic();
            return 3;
        }

        return 2;
    }

    /**
     * In normal modes it shows level, elapsed time, the best of score and hiscore, and score. In
     * modes 3 and 100 the time box shows deleted, a round timer counts down from
     * iTimeAttackDuration, and the score boxes show deleted (mode 3) or the dig-down level (mode
     * 100).
     */
    private static void drawScore(long iGameTime) {
        if ((mode != 3) && (mode != 100)) {
            // Elapsed whole seconds modulo one hour: gameTime 754321 gives 754 seconds, shown as
            // 12:34 by the minute and padded second fields below.
            timedisp = (int) ((iGameTime / 1000L) % 3600L);

            if (MainCanvas.demomode && 120 < timedisp) {
                MainCanvas.demoend = true;
            }

            MainCanvas.fontWhite.drawString(g.getGraphics(), A.dictionary(29), iStageBoxX + iBorder, iStageBoxY + iLittleBorder, Graphics.TOP | Graphics.LEFT);
            MainCanvas.fontWhite.drawString(g.getGraphics(), "" + level, iStageBoxX + iHudtopWidth - iBorder, iStageBoxY + iLittleBorder, Graphics.TOP | Graphics.RIGHT);

            MainCanvas.fontWhite.drawString(g.getGraphics(), A.dictionary(30), iTimeBoxX + iBorder, iTimeBoxY + iLittleBorder, Graphics.TOP | Graphics.LEFT);
            String sec;
            if ((timedisp % 60) < 10) {
                sec = "0" + (timedisp % 60);
            } else {
                sec = "" + (timedisp % 60);
            }
            MainCanvas.fontWhite.drawString(g.getGraphics(), "" + (timedisp / 60 % 60) + ":" + sec, iTimeBoxX + iHudtopWidth - iBorder, iTimeBoxY + iLittleBorder, Graphics.TOP | Graphics.RIGHT);

            MainCanvas.fontWhite.drawString(g.getGraphics(), A.dictionary(32), iHiScoreBoxX + iBorder, iHiScoreBoxY + iLittleBorder, Graphics.TOP | Graphics.LEFT);
            // Shows the larger of hiscore and score, so a run that beats the record shows its own
            // score as the high score.
            if (score < hiscore) {
                MainCanvas.fontWhite.drawString(g.getGraphics(), "" + hiscore, iHiScoreBoxX + iBorder, iHiScoreBoxY + iHudbotHeight - iLittleBorder, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                MainCanvas.fontWhite.drawString(g.getGraphics(), "" + score, iHiScoreBoxX + iBorder, iHiScoreBoxY + iHudbotHeight - iLittleBorder, Graphics.BOTTOM | Graphics.LEFT);
            }


            MainCanvas.fontWhite.drawString(g.getGraphics(), A.dictionary(31), iScoreBoxX + iHudbotWidth - iBorder, iScoreBoxY + iLittleBorder, Graphics.TOP | Graphics.RIGHT);
            MainCanvas.fontWhite.drawString(g.getGraphics(), "" + score, iScoreBoxX + iHudbotWidth - iBorder, iScoreBoxY + iHudbotHeight - iLittleBorder, Graphics.BOTTOM | Graphics.RIGHT);

        } else {

            // After the last level digDownLevelsCurrent is 10, so the stage number stays at 10
            // instead of showing 11.
            if (mode == 100) {
                if (digDownLevelsCurrent < 10) {
                    digDownStage = digDownLevelsCurrent + 1;
                } else {
                    digDownStage = digDownLevelsCurrent;
                }

                MainCanvas.fontWhite.drawString(g.getGraphics(), A.dictionary(29), iStageBoxX + iBorder, iStageBoxY + iLittleBorder, Graphics.TOP | Graphics.LEFT);
                MainCanvas.fontWhite.drawString(g.getGraphics(), "" + digDownStage, iStageBoxX + iHudtopWidth - iBorder, iStageBoxY + iLittleBorder, Graphics.TOP | Graphics.RIGHT);

            }

            // Remaining seconds clamped at zero, so drawBigNum never gets a minus sign.
            timedisp = (int) (iTimeAttackDuration - iGameTime / 1000L);

            if (timedisp < 0) {
                timedisp = 0;
            }

            MainCanvas.fontWhite.drawString(g.getGraphics(), A.dictionary(33), iTimeBoxX + iBorder, iTimeBoxY + iLittleBorder, Graphics.TOP | Graphics.LEFT);
            MainCanvas.fontWhite.drawString(g.getGraphics(), "" + deleted, iTimeBoxX + iHudtopWidth - iBorder, iTimeBoxY + iLittleBorder, Graphics.TOP | Graphics.RIGHT);

            g.setColor(0);
            // A black wedge with arguments 90 and timedisp * 6 is drawn, then a smaller disc
            // covers its centre, leaving a ring that shrinks with the time left; 60 seconds give
            // 360.
            g.fillOval(iTimerX, iTimerY, iTimerSize, iTimerSize, 90, timedisp * 6);
            g.setColor(0x9E9E9E);
            g.fillOval(iTimerX, iTimerY, iTimerSize - 2, iTimerSize - 2);
            drawBigNum("" + timedisp, iTimerX, iTimerY);

            MainCanvas.fontWhite.drawString(g.getGraphics(), A.dictionary(32), iHiScoreBoxX + iBorder, iHiScoreBoxY + iLittleBorder, Graphics.TOP | Graphics.LEFT);
            // Mode 3 compares deleted with hiscore and mode 100 compares the dig-down level,
            // showing whichever is larger in the high-score box.
            if ((deleted < hiscore) && mode == 3) {
                MainCanvas.fontWhite.drawString(g.getGraphics(), "" + hiscore, iHiScoreBoxX + iBorder, iHiScoreBoxY + iHudbotHeight - iLittleBorder, Graphics.BOTTOM | Graphics.LEFT);
            } else if ((digDownLevelsCurrent < hiscore) && mode == 100) {
                MainCanvas.fontWhite.drawString(g.getGraphics(), "" + hiscore, iHiScoreBoxX + iBorder, iHiScoreBoxY + iHudbotHeight - iLittleBorder, Graphics.BOTTOM | Graphics.LEFT);
            } else if (mode == 3) {
                MainCanvas.fontWhite.drawString(g.getGraphics(), "" + deleted, iHiScoreBoxX + iBorder, iHiScoreBoxY + iHudbotHeight - iLittleBorder, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                MainCanvas.fontWhite.drawString(g.getGraphics(), "" + digDownLevelsCurrent, iHiScoreBoxX + iBorder, iHiScoreBoxY + iHudbotHeight - iLittleBorder, Graphics.BOTTOM | Graphics.LEFT);
            }

            MainCanvas.fontWhite.drawString(g.getGraphics(), A.dictionary(31), iScoreBoxX + iHudbotWidth - iBorder, iScoreBoxY + iLittleBorder, Graphics.TOP | Graphics.RIGHT);
            if (mode == 3) {
                MainCanvas.fontWhite.drawString(g.getGraphics(), "" + deleted, iScoreBoxX + iHudbotWidth - iBorder, iScoreBoxY + iHudbotHeight - iLittleBorder, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                MainCanvas.fontWhite.drawString(g.getGraphics(), "" + digDownLevelsCurrent, iScoreBoxX + iHudbotWidth - iBorder, iScoreBoxY + iHudbotHeight - iLittleBorder, Graphics.BOTTOM | Graphics.RIGHT);
            }

        }


    }

    /**
     * Draws a string of digits and 'x' from the big-number strip, centred on x with its middle at
     * y. The string may hold only those characters, since any other goes to Integer.parseInt and
     * throws.
     */
    static void drawBigNum(String n, int x, int y) {
        int i = 0;
        int w = 0;
        int c = 0;

        //Get total width
        for (i = 0; i < n.length(); i++) {
            switch (n.charAt(i)) {
                case 'x':
                    w += iBigNumbersX[1 + 0] - iBigNumbersX[0];
                    break;
                default:
                    c = Integer.parseInt("" + n.charAt(i));
                    w += iBigNumbersX[c + 2] - iBigNumbersX[c + 1];
                    break;
            }
            w += 1;
        }

        // The loop adds 1 pixel of spacing after every glyph, so the last one is taken back. For
        // "x3", 10 + 1 + 12 + 1 - 1 gives 23.
        w -= 1;

        // Shifts left by half the width and up by 8, about half of the 17-pixel glyph height.
        x -= w >> 1;
        y -= 8;

        for (i = 0, c = 0; i < n.length(); i++) {
            int _x = 0;
            switch (n.charAt(i)) {
                case 'x':
                    _x = iBigNumbersX[1 + 0] - iBigNumbersX[0];
                    g.drawImage(imgBigNumbers, x + c, y, iBigNumbersX[0], 0, iBigNumbersX[1] - iBigNumbersX[0], 17);
                    break;
                default:
                    int c1 = Integer.parseInt("" + n.charAt(i));
                    g.drawImage(imgBigNumbers, x + c, y, iBigNumbersX[c1 + 0 + 1], 0, iBigNumbersX[c1 + 1 + 1] - iBigNumbersX[c1 + 0 + 1], 17);
                    _x = iBigNumbersX[c1 + 1 + 1] - iBigNumbersX[c1 + 0 + 1];
                    break;
            }
            c += _x + 1;
        }
    }

    /**
     * Advances and draws the effect anchored at cell (x, y), which covers that cell and the ones
     * to its right and above. The tick held in effectTick selects the phase: forming outline
     * (1..16), marked (21..24) or disappearing (31..37); the tick advances each frame except at
     * the holding values 16, 24 and 37.
     */
    private void drawEffect(int x, int y) {
        int rc = 0;
        int wc = 0;

        int tick = effectTick[y][x];
        // px is the square's left edge and py its top edge; the anchor's upper row y + 1 sits at
        // screen row 8 - y.
        int px = iLeftOfGrid
                + iWidthOfEdgeOfGrid + x * iSkinBlockWidth;
        int py = iTopOfGrid + iHeightOfEdgeOfGrid
                + (10 - 1 - 1 - y) * iSkinBlockWidth;
        int j2 = 1;

        if (tick <= 0) {
            return;
        }

        // The sweep marks the whole square when it reaches column x, or column x + 1 if the sweep
        // has just moved into it, so a square is never skipped when the line jumps a column.
        if ((1 <= tick) && (tick <= 24)) {
            if (x == tlX / iSkinBlockWidth) {
                putCol[y][x] = block_toDel(putCol[y][x]);
                putCol[(y + 1)][x] = block_toDel(putCol[(y + 1)][x]);
            }
            if ((x + 1 == tlX / iSkinBlockWidth)
                    && (tlX / iSkinBlockWidth != tlXP / iSkinBlockWidth)) {
                putCol[y][(x + 1)] = block_toDel(putCol[y][(x + 1)]);
                putCol[(y + 1)][(x + 1)] = block_toDel(putCol[(y + 1)][(x + 1)]);
            }

            // The highlight is drawn over all four cells unless the right cell is marked while the
            // anchor is not, which happens when the sweep has reached only the square's right
            // half.
            if ((block_isDel(putCol[y][x])) || (!block_isDel(putCol[y][(x + 1)]))) {
                g.setColor(16777215);

                if (!skinLoading) {
                    if (block_isRed(putCol[y][x])) {
                        g.drawImage(currentSkin.imgSkin, px, py, 0, (5 * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                        g.drawImage(currentSkin.imgSkin, px + iSkinBlockWidth, py, 0, (5 * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                        g.drawImage(currentSkin.imgSkin, px, py + iSkinBlockWidth, 0, (5 * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                        g.drawImage(currentSkin.imgSkin, px + iSkinBlockWidth, py + iSkinBlockWidth, 0, (5 * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                    } else {
                        g.drawImage(currentSkin.imgSkin, px, py, 0, (6 * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                        g.drawImage(currentSkin.imgSkin, px + iSkinBlockWidth, py, 0, (6 * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                        g.drawImage(currentSkin.imgSkin, px, py + iSkinBlockWidth, 0, (6 * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                        g.drawImage(currentSkin.imgSkin, px + iSkinBlockWidth, py + iSkinBlockWidth, 0, (6 * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                    }
                }

            }

            if (!skinLoading) {

                // Each delete-marked cell gets the deletion sprite, and j2 = 0 records that the
                // square has been marked so the outline animation below is skipped.
                int nextBlock = 4;
                if ((block_isDel(putCol[y][x]))) {
                    g.drawImage(currentSkin.imgSkin, px, py, 0, (nextBlock * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                    j2 = 0;
                }
                if ((block_isDel(putCol[(y + 1)][x]))) {
                    g.drawImage(currentSkin.imgSkin, px, py + iSkinBlockWidth, 0, (nextBlock * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                    j2 = 0;
                }
                if ((block_isDel(putCol[y][(x + 1)]))) {
                    g.drawImage(currentSkin.imgSkin, px + iSkinBlockWidth, py, 0, (nextBlock * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                    j2 = 0;
                }
                if (block_isDel(putCol[(y + 1)][(x + 1)])) {
                    g.drawImage(currentSkin.imgSkin, px + iSkinBlockWidth, py + iSkinBlockWidth, 0, (nextBlock * iSkinBlockWidth), iSkinBlockWidth, iSkinBlockWidth);
                    j2 = 0;
                }

            }


        }

        int k = imgJoinGlow.getWidth() >> 1;

        // The outline animation runs only for unmarked squares. Tick 1 plays the join sound, ticks
        // 2 and 3 draw nothing, and ticks 4 to 12 trace the edges from the bottom-left corner up,
        // across and around with a glow at the moving tip.
        if ((1 <= tick) && (tick <= 16)) {
            if (j2 == 0) {
                return;
            }

            if (tick == 1) {
                if (Boxal.bQuantization) {
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        queueSound(8, 3);
                    }
                } else {
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        player.playSound(8);
                    }
                }
            } else if ((tick != 2) && (tick != 3) && (tick <= 16)) {
                switch (tick) {
                    case 4:
                        g.drawImage(imgJoinGlow, px - k,
                                -k + (py + (iSkinBlockWidth << 1)));
                        break;
                    case 5:
                        g.fillRect(px, py + iSkinBlockWidth, 1, iSkinBlockWidth);
                        g.drawImage(imgJoinGlow, px - k,
                                -k + (py + iSkinBlockWidth));
                        break;
                    case 6:
                        g.fillRect(px, py, 1, iSkinBlockWidth << 1);
                        g.drawImage(imgJoinGlow, px - k, py - k);
                        break;
                    case 7:
                        g.fillRect(px, py, 1, iSkinBlockWidth << 1);
                        g.fillRect(px, py, iSkinBlockWidth, 1);
                        g.drawImage(imgJoinGlow, px - k +
                                iSkinBlockWidth, py - k);
                        break;
                    case 8:
                        g.fillRect(px, py, 1, iSkinBlockWidth << 1);
                        g.fillRect(px, py, iSkinBlockWidth << 1, 1);
                        g.drawImage(imgJoinGlow, px - k
                                + (iSkinBlockWidth << 1), py - k);
                        break;
                    case 9:
                        g.fillRect(px, py, 1, iSkinBlockWidth << 1);
                        g.fillRect(px, py, iSkinBlockWidth << 1, 1);
                        g.fillRect(px + (iSkinBlockWidth << 1), py, 1, iSkinBlockWidth);
                        g.drawImage(imgJoinGlow, px - k
                                + (iSkinBlockWidth << 1), -k + (py + iSkinBlockWidth));
                        break;
                    case 10:
                        g.fillRect(px, py, 1, iSkinBlockWidth << 1);
                        g.fillRect(px, py, iSkinBlockWidth << 1, 1);
                        g.fillRect(px + (iSkinBlockWidth << 1), py, 1, iSkinBlockWidth << 1);
                        g.drawImage(imgJoinGlow, px - k
                                + (iSkinBlockWidth << 1), -k + (py + (iSkinBlockWidth << 1)));
                        break;
                    case 11:
                        g.fillRect(px, py, 1, iSkinBlockWidth << 1);
                        g.fillRect(px, py, iSkinBlockWidth << 1, 1);
                        g.fillRect(px + (iSkinBlockWidth << 1), py, 1, iSkinBlockWidth << 1);
                        g.fillRect(px + iSkinBlockWidth, py + (iSkinBlockWidth << 1),
                                iSkinBlockWidth, 1);
                        g.drawImage(imgJoinGlow, px - k +
                                iSkinBlockWidth, -k + (py + (iSkinBlockWidth << 1)));
                        break;
                    case 12:
                        g.fillRect(px, py, 1, iSkinBlockWidth << 1);
                        g.fillRect(px, py, iSkinBlockWidth << 1, 1);
                        g.fillRect(px + (iSkinBlockWidth << 1), py, 1, iSkinBlockWidth << 1);
                        g.fillRect(px, py + (iSkinBlockWidth << 1),
                                iSkinBlockWidth << 1, 1);
                        g.drawImage(imgJoinGlow, px - k, -k + (py + (iSkinBlockWidth << 1)));
                        break;

                    // Ticks 13 to 15 extend the edge lines past the square in stages, each with
                    // its own colour.
                    case 13:
                        g.setColor(14540253);
                        g.fillRect(px, py - (iSkinBlockWidth >> 1), 1,
                                (iSkinBlockWidth >> 1) + (iSkinBlockWidth << 1));
                        g.fillRect(px, py, (iSkinBlockWidth >> 1) + (iSkinBlockWidth << 1), 1);
                        g.fillRect(px + (iSkinBlockWidth << 1), py, 1,
                                (iSkinBlockWidth >> 1) + (iSkinBlockWidth << 1));
                        g.fillRect(px - (iSkinBlockWidth >> 1),
                                py + (iSkinBlockWidth << 1), (iSkinBlockWidth >> 1)
                                + (iSkinBlockWidth << 1), 1);
                        break;
                    case 14:
                        g.setColor(12303291);
                        g.fillRect(px, py - iSkinBlockWidth, 1, iSkinBlockWidth * 3);
                        g.fillRect(px, py, iSkinBlockWidth * 3, 1);
                        g.fillRect(px + (iSkinBlockWidth << 1), py, 1, iSkinBlockWidth * 3);
                        g.fillRect(px - iSkinBlockWidth, py +
                                (iSkinBlockWidth << 1), iSkinBlockWidth * 3, 1);
                        break;
                    case 15:
                        g.setColor(10066329);
                        g.fillRect(px, py - (iSkinBlockWidth >> 1)
                                + (iSkinBlockWidth << 1), 1, (iSkinBlockWidth >> 1)
                                + iSkinBlockWidth * 3);
                        g.fillRect(px, py, (iSkinBlockWidth >> 1) + iSkinBlockWidth * 3, 1);
                        g.fillRect(px + (iSkinBlockWidth << 1), py, 1,
                                (iSkinBlockWidth >> 1) + iSkinBlockWidth * 3);
                        g.fillRect(px - (iSkinBlockWidth + (iSkinBlockWidth >> 1)),
                                py + (iSkinBlockWidth << 1),
                                (iSkinBlockWidth >> 1) + iSkinBlockWidth * 3, 1);
                }


            }


            // The group's square count is drawn to the right of the square and rises one pixel per
            // tick; two-digit counts are offset further so they clear the square.
            if ((tick != 16) && (effectNum[y][x] > 0)) {
                int offset = effectNum[y][x] < 10 ? iSkinBlockWidth
                        + 12 : iSkinBlockWidth + 24;

                int num = effectNum[y][x];
                int ty = 4 + py - effectTick[y][x];
                int tx = offset + px;
                int k2 = num;
                if (MainCanvas.fontWhite != null) {
                    MainCanvas.fontWhite.drawString(g.getGraphics(), "" + k2, tx, ty, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        } else if (((21 > tick) || (tick > 24)) && (31 <= tick) && (tick <= 37)) {
            // The left half of this test always holds when tick is 31 or more; the disappear
            // animation centres on the square and draws frames for ticks 32 to 37, with tick 34
            // playing its sound.
            int ox = (px + iSkinBlockWidth) - 20;
            int oy = (py + iSkinBlockWidth) - 20;



                switch (tick - 31) {
                    case 1:
                        g.drawImage(imgBlockDisappear, ox - 6, oy - 6, 0, 0, iBlockDisappearWidth, iBlockDisappearWidth);
                        break;
                    case 2:
                        g.drawImage(imgBlockDisappear, ox - 6, oy - 6, iBlockDisappearWidth, 0, iBlockDisappearWidth, iBlockDisappearWidth);
                        break;
                    case 3:
                        g.setColor(16777215);
                        g.drawOval(ox + iSkinBlockWidth, oy +
                                iSkinBlockWidth, iSkinBlockWidth * 3
                                + (iSkinBlockWidth >> 1), iSkinBlockWidth * 3
                                + (iSkinBlockWidth >> 1));
                        g.drawOval(ox + (iSkinBlockWidth << 1), oy +
                                iSkinBlockWidth, iSkinBlockWidth * 3
                                + (iSkinBlockWidth >> 1), iSkinBlockWidth * 3
                                + (iSkinBlockWidth >> 1));
                        g.drawOval(ox + (iSkinBlockWidth << 1), oy +
                                (iSkinBlockWidth << 1), iSkinBlockWidth * 3
                                + (iSkinBlockWidth >> 1), iSkinBlockWidth * 3
                                + (iSkinBlockWidth >> 1));
                        g.drawOval(ox + iSkinBlockWidth, oy +
                                (iSkinBlockWidth << 1), iSkinBlockWidth * 3
                                + (iSkinBlockWidth >> 1), iSkinBlockWidth * 3
                                + (iSkinBlockWidth >> 1));
                        if (Boxal.bQuantization) {
                            if (!Boxal.bMusicInGameSfxInMenu) {
                                queueSound(13, 4);
                            }
                        } else {
                            if (!Boxal.bMusicInGameSfxInMenu) {
                                player.playSound(13);
                            }
                        }
                        break;
                    case 4:
                        g.setColor(14472924);
                        g.drawOval(ox + iSkinBlockWidth, oy +
                                iSkinBlockWidth, (iSkinBlockWidth << 2)
                                + (iSkinBlockWidth >> 1), (iSkinBlockWidth << 2)
                                + (iSkinBlockWidth >> 1));
                        g.drawOval(ox + (iSkinBlockWidth << 1), oy +
                                iSkinBlockWidth, (iSkinBlockWidth << 2)
                                + (iSkinBlockWidth >> 1), (iSkinBlockWidth << 2)
                                + (iSkinBlockWidth >> 1));
                        g.drawOval(ox + (iSkinBlockWidth << 1), oy +
                                (iSkinBlockWidth << 1), (iSkinBlockWidth << 2)
                                + (iSkinBlockWidth >> 1), (iSkinBlockWidth << 2)
                                + (iSkinBlockWidth >> 1));
                        g.drawOval(ox + iSkinBlockWidth, oy +
                                (iSkinBlockWidth << 1), (iSkinBlockWidth << 2)
                                + (iSkinBlockWidth >> 1), (iSkinBlockWidth << 2)
                                + (iSkinBlockWidth >> 1));
                        break;
                    case 5:
                        g.setColor(12366524);
                        g.drawOval(ox + iSkinBlockWidth, oy +
                                iSkinBlockWidth, iSkinBlockWidth * 5
                                + (iSkinBlockWidth >> 1), iSkinBlockWidth * 5
                                + (iSkinBlockWidth >> 1));
                        g.drawOval(ox + (iSkinBlockWidth << 1), oy +
                                iSkinBlockWidth, iSkinBlockWidth * 5
                                + (iSkinBlockWidth >> 1), iSkinBlockWidth * 5
                                + (iSkinBlockWidth >> 1));
                        g.drawOval(ox + (iSkinBlockWidth << 1), oy +
                                (iSkinBlockWidth << 1), iSkinBlockWidth * 5
                                + (iSkinBlockWidth >> 1), iSkinBlockWidth * 5
                                + (iSkinBlockWidth >> 1));
                        g.drawOval(ox + iSkinBlockWidth, oy +
                                (iSkinBlockWidth << 1), iSkinBlockWidth * 5
                                + (iSkinBlockWidth >> 1), iSkinBlockWidth * 5
                                + (iSkinBlockWidth >> 1));
                        break;
                    case 6:
                        g.setColor(9207428);
                        g.drawOval(ox + iSkinBlockWidth, oy +
                                iSkinBlockWidth, iSkinBlockWidth * 6, iSkinBlockWidth * 6);
                        g.drawOval(ox + (iSkinBlockWidth << 1), oy +
                                iSkinBlockWidth, iSkinBlockWidth * 6, iSkinBlockWidth * 6);
                        g.drawOval(ox + (iSkinBlockWidth << 1), oy +
                                (iSkinBlockWidth << 1), iSkinBlockWidth * 6, iSkinBlockWidth * 6);
                        g.drawOval(ox + iSkinBlockWidth, oy +
                                (iSkinBlockWidth << 1), iSkinBlockWidth * 6, iSkinBlockWidth * 6);
                }


            // The disappear animation ends here; in normal modes the grid is then checked for a
            // cleared board or a single remaining colour.
            if (tick == 37) {
                effectTick[y][x] = 0;
                effectNum[y][x] = 0;
                if ((mode != 3) && (mode != 100)) {
                    // The loops reuse x and y; the effect cell was already reset above, and the
                    // tick 37 case skips the final increment, so nothing afterwards reads them as
                    // the cell.
                    for (x = 0; x < 16; x++) {
                        for (y = 0; y < 10 - 1; y++) {
                            if (block_isRed(putCol[y][x])) {
                                rc++;
                            }
                            if (block_isWhite(putCol[y][x])) {
                                wc++;
                            }
                        }
                    }
                    // Counts rows 0 to 8 only. An empty grid gives 10000 points and the longer
                    // message, and a grid of one colour gives 1000 points and the shorter one;
                    // neither is granted again while its own message is still showing.
                    if ((rc == 0) && (wc == 0)) {
                        if ((101 > bonusText) || (bonusText > 199)) {
                            bonusText = 130;
                            score += 10000;
                        }
                    } else if (((rc == 0) || (wc == 0)) && ((1 > bonusText) || (bonusText > 99))) {
                        bonusText = 30;
                        score += 1000;
                    }
                }
            }
        }

        // Ticks 16, 24 and 37 hold until box_LOCK2toDEL moves the square on, resets it, or the
        // tick 37 code has already set it to 0.
        if ((tick != 16) && (tick != 24) && (tick != 37)) {
            effectTick[y][x] += 1;
        }
    }

    /**
     * Out-of-range cells are ignored, which lets callers pass neighbours across the grid edge;
     * every id change also clears the special link.
     */
    private static void box_setLockID(int col, int row, int id) {
        if ((0 <= col) && (col < 16 - 0) && (0 <= row) && (row < 10 - 0)) {
            lockID[row][col] = id;
            lockSP[row][col] = false;
        }
    }

    /**
     * True once two columns anywhere are fully empty with lock id 0. lc starts each column at 0,
     * or at 10 once any earlier column was fully empty, so an empty column 3 gives 10 and a later
     * empty column reaches 20.
     */
    private static boolean checkDigDownSuccess() {
        int lc = 0;
        for (int x = 0; x < 16; x++) {
            if (lc < 10) {
                lc = 0;
            } else {
                lc = 10;
            }
            for (int y = 0; y < 10; y++) {
                if ((putCol[y][x] == 0) && (lockID[y][x] == 0)) {
                    lc++;
                }
            }
            if (lc == 20) {
                return true;
            }
        }

        return false;
    }

    /**
     * Levels of 10 or more are ignored, leaving the current level.
     */
    static void setDigDownLevel(int lvl) {
        if (lvl < digDownLevelsNum) {
            digDownLevelsCurrent = lvl;
        }
    }

    /**
     * Moves to the next of the ten levels and lays its rows; at the last level nothing changes.
     */
    final void levelUpDigDown() {
        if (digDownLevelsCurrent < digDownLevelsNum - 1) {
            digDownLevelsCurrent++;
            setDigDownBlocks(digDownLevelRows[digDownLevelsCurrent], digDownLevelSingles[digDownLevelsCurrent]);
        }
    }

    /**
     * Fills rows 0 to rows - 1 with random plain blocks, then puts singles cells on row rows, all
     * with lock id 1. A cell whose left, lower and lower-left neighbours already match it is
     * flipped to the other colour (3 - r swaps 1 and 2), so no ready-made square appears.
     */
    private static void setDigDownBlocks(int rows, int singles) {
        int r;
        int lastCol;

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < 16; x++) {

                r = 1 + rand(2);

                if (y > 0 && x > 0 && r == putCol[y][x - 1] && r == putCol[y - 1][x] && r == putCol[y - 1][x - 1]) {
                    r = 3 - r;
                }

                putCol[y][x] = r;
                lockID[y][x] = 1;
                lockSP[y][x] = false;
            }
        }

        // The loop covers a single row, row rows, above the full ones.
        for (int y = rows; y < rows + 1; y++) {
            lastCol = -1;
            for (int x = 0; x < singles; x++) {

                int col;
                // A new column is drawn until it differs from the previous one; a column can still
                // repeat non-consecutively, in which case the later cell overwrites the earlier
                // one.
                do {
                    col = rand(16);
                } while (col == lastCol);
                lastCol = col;

                int c2 = 1 + rand(2);
                if (0 > c2) {
                    continue;
                }

                if (y > 0 && col > 0 && c2 == putCol[y][col - 1] && c2 == putCol[y - 1][col] && c2 == putCol[y - 1][col - 1]) {
                    c2 = 3 - c2;
                }
                putCol[y][col] = c2;
                lockID[y][col] = 1;
                lockSP[y][col] = false;
            }
        }

    }

    /**
     * Links every occupied cell so the next sweep marks and deletes the whole grid, used to clear
     * the board after a dig-down success.
     */
    private static void setAllBlocksClear() {
        for (int j = 0; j < 10; j++) {
            for (int k = 0; k < 16; k++) {
                if (putCol[j][k] > 0) {
                    lockSP[j][k] = true;
                }
            }
        }
    }

    /**
     * Returns -1 outside the anchor range (columns 0 to 14, rows 0 to 8), so box_shiftBlock's
     * comparisons with 0 fail at the edges instead of indexing out of range.
     */
    private static int box_getEffectTick(int i, int j) {
        if ((i < 0) || (15 <= i) || (j < 0) || (9 <= j)) {
            return -1;
        }
        return effectTick[j][i];
    }

    /**
     * Closes a turn when the player's time has entered a new turn, returning false otherwise. It
     * restarts the sweep, handles level-ups, finishes groups in the last column, scores
     * turnDeleted and checks dig-down. It returns true only in modes 3 and 100 when scene is 7 and
     * the timer shows zero.
     */
    public final boolean nextTurn() {
        if (LuminesPlayer.getCurrentTime() / currentSkin.turnTime == turnIdx) {
            return false;
        }
        turnStart = frameStart;

        if (turnIdx >= currentSkin.turnNum) {
            turnIdx = 0;
        } else {
            turnIdx += 1;
        }
        tlX = 0;
        tlXP = -iSkinBlockWidth;

        // In modes 0, 10 and 11 every 60 cleared squares raise the level: the spawn wait drops by
        // 100 ms to a floor of 50 and the fall step by 30 ms to a floor of 20, so after three
        // level-ups they are 2200 and 660.
        if ((mode == 0 || mode == 10 || mode == 11) && posExp >= iCurrentLevelUp) {
            //next level
            iCurrentLevelUp = 60;
            iCurrentFallWait -= 100;
            if (iCurrentFallWait < 50) {
                iCurrentFallWait = 50;
            }
            iCurrentFallSpeed -= 30;
            if (iCurrentFallSpeed < (20)) {
                iCurrentFallSpeed = 20;
            }
            level++;

            if (mode == 0) {
                System.out.println("Changing to skin - " + (((level - 1) % 10)));
                // Mode 0 cycles slots 1 to 10 by level, with level 10 using slot 10 and level 11
                // going back to slot 1, and unlocks the slot just left.
                setSkin(level % 10 != 0 ? level % 10 : 10);
                MainCanvas.skinsUnlocked[((level - 1) % 10)] = 1;
                if (MainCanvas.skinsUnlocked[9] == 1) {
                    MainCanvas.avatar_unlocked[11] = 1;
                    MainCanvas.accoladesMenuTicks[8] = 1;
                }
                turnIdx = 0;
                player.playMusic();

            } else if (mode == 10) { //Plays the edited skin list once
                // Mode 10 plays the edited list once and then sets MainCanvas.init to 9 and stops
                // the music; mode 11 below wraps iSkinCounter back to 0 at the list length.
                if (((level - 1)) < MainCanvas.skinEditMenuPlayListNext) {
                    System.out.println("Changing to skin - " + (MainCanvas.skinEditMenuPlayList[(level - 1) % 10]));
                    setSkin(MainCanvas.skinEditMenuPlayList[(level - 1) % 10]);
                    turnIdx = 0;
                    player.playMusic();
                } else {
                    MainCanvas.init = 9;
                    LuminesPlayer.stopMusic();
                }
            } else if (mode == 11) { //Loops through the edited skin list
                iSkinCounter++;
                if (iSkinCounter == MainCanvas.skinEditMenuPlayListNext) {
                    iSkinCounter = 0;
                }
                System.out.println("Changing to skin - " + (MainCanvas.skinEditMenuPlayList[iSkinCounter]));
                setSkin(MainCanvas.skinEditMenuPlayList[iSkinCounter]);
                turnIdx = 0;
                player.playMusic();
            }

            posExp = 0;
        }

        // tlX was just reset to 0, so col is 0; box_LOCK2toDEL treats column 0 as 16 and so
        // finishes the groups that ended in column 15.
        int col = tlX / iSkinBlockWidth;
        for (int row = 0; row < 10; row++) {
            if (lockSP[row][col]) {
                putCol[row][col] = block_toDel(putCol[row][col]);
            }
            if (effectTick[row][col] == 12) {
                effectTick[row][col] = 21;
            }
            box_LOCK2toDEL(col, row);
        }

        if (turnDeleted > 0) {
            deleted += turnDeleted;
            posExp += turnDeleted;
            if ((mode != 3) && (mode != 100)) {
                // Turns with one to three squares score 40 each and break the combo. Larger turns
                // raise the multiplier up to 4: five squares then six give 200 and 480.
                if (turnDeleted < 4) {
                    score += 40 * turnDeleted;
                    bonusArrow = 0;
                } else {
                    if (turnDeleted > 11) {
                        MainCanvas.accoladesMenuTicks[2] = 1;
                    }
                    if (bonusArrow < 4) {
                        bonusArrow += 1;
                    }
                    bonusArrowY = 1;
                    score += 40 * turnDeleted * bonusArrow;
                }
            }
            turnDeleted = 0;
        }

        // ddTick keeps the two steps apart: the first success turn sets clear, and the next turn
        // picks the follow-up scene.
        if (mode == 100) {
            if (checkDigDownSuccess() || clear) {

                if (digDownLevelsCurrent == 9) {
                    MainCanvas.avatar_unlocked[9] = 1;
                    MainCanvas.accoladesMenuTicks[3] = 1;
                    digDownLevelsCurrent = 10;
                }
                
                // Dig-down success spans two turns. First, every block is special-locked so the
                // sweep clears the grid. On the next turn, MainCanvas.init is set to 117 while
                // levels remain, or to 9 after the last level.
                if (ddTick == 0) {
                    clear = true;
                    setAllBlocksClear();
                } else {
                    clear = false;
                    if (digDownLevelsCurrent < 10) {
                        MainCanvas.init = 117;
                    } else {
                        MainCanvas.init = 9;
                    }
                }
                ddTick++;
            }
        }

        // Any mode other than 3 and 100, a scene other than 7, or time left on the timer returns
        // false.
        if (((mode != 3)
                && (mode != 100))
                || (scene != 7)
                || (timedisp != 0)) {
            return false;
        }

        return true;
    }

    // Block values: 1/2 red/white, 3/4 special red/white, 5/6 and 7/8 the same marked for deletion
    private static boolean block_isRed(int block) {
        if ((block != 1) && (block != 3)
                && (block != 5) && (block != 7)) {
            return false;
        }
        return true;
    }

    private static boolean block_isWhite(int block) {
        if ((block != 2) && (block != 4)
                && (block != 6) && (block != 8)) {
            return false;
        }
        return true;
    }

    private static boolean block_isSP(int block) {
        if ((block != 3)
                && (block != 4) && (block != 7)
                && (block != 8)) {
            return false;
        }
        return true;
    }

    private static boolean block_isDel(int block) {
        if ((block != 5) && (block != 6)
                && (block != 7) && (block != 8)) {
            return false;
        }
        return true;
    }

    /**
     * Drops the deletion mark while keeping colour and special status: 5 to 8 become 1 to 4, and 0
     * stays 0.
     */
    private int block_toNormal(int block) {
        if (block == 0) {
            return 0;
        }
        if (block_isSP(block)) {
            if (block_isRed(block)) {
                return 3;
            }
            return 4;
        }
        if (block_isRed(block)) {
            return 1;
        }
        return 2;
    }

    /**
     * Marks a block for deletion: 1 to 4 become 5 to 8, marked blocks keep their value and 0 stays
     * 0.
     */
    private int block_toDel(int block) {
        if (block == 0) {
            return 0;
        }
        if (block_isSP(block)) {
            if (block_isRed(block)) {
                return 7;
            }
            return 8;
        }
        if (block_isRed(block)) {
            return 5;
        }
        return 6;
    }

    /**
     * Compares colour only, ignoring special and deletion status; 0 matches nothing.
     */
    private boolean block_equals(int block1, int block2) {
        if (((block_isRed(block1))
                && (block_isRed(block2)))
                || ((block_isWhite(block1))
                && (block_isWhite(block2)))) {
            return true;
        }
        return false;
    }

    /**
     * Two cells can join a square only if both are the same colour and neither is already marked
     * for deletion.
     */
    private boolean block_lockable(int block1, int block2) {
        if ((block_isDel(block1)) || (block_isDel(block2))) {
            return false;
        }
        return block_equals(block1, block2);
    }

    /**
     * Fully empties a cell, including its lock id and special link.
     */
    private static void box_deleteBlock(int col, int row) {
        putCol[row][col] = 0;
        lockID[row][col] = 0;
        lockSP[row][col] = false;
    }

    /**
     * Lets every column fall by at most one row per call and returns true if any moved, so draw
     * pauses other updates until the grid settles. In a column with a gap under a block,
     * everything from the gap up shifts down one row and the top row is emptied.
     */
    private boolean box_shiftBlock() {
        boolean b = false;
        for (int col = 0; col < 16; col++) {
            for (int row = 0; row < 9; row++) {
                // Only the lowest gap in each column is handled per call; the break below leaves
                // the column after one shift.
                if ((putCol[(row + 1)][col] != 0) && (putCol[row][col] == 0)) {
                    for (;
                            row < 9; row++) {
                        // Moving cells lose their deletion mark, as does the column to the right,
                        // whose squares with this column are being broken up.
                        putCol[(row + 1)][col] = block_toNormal(putCol[(row + 1)][col]);
                        if (col + 1 < 16) {
                            putCol[(row + 1)][(col + 1)] = block_toNormal(putCol[(row + 1)][(col + 1)]);
                        }

                        putCol[row][col] = putCol[(row + 1)][col];
                        // Forming or marked effects on a moved cell are cancelled, while disappear
                        // animations (above 24) continue.
                        if (effectTick[row][col] <= 24) {
                            effectTick[row][col] = 0;
                        }
                        box_setLockID(col, row, 0);
                        // A forming square in the left neighbour column is cancelled when the
                        // anchors around it are idle, since the cells under it have moved.
                        if ((col - 1 >= 0)
                                && (0 < effectTick[row][(col - 1)])
                                && (effectTick[row][(col - 1)] <= 24)
                                && (box_getEffectTick(col - 2, row) == 0)
                                && (box_getEffectTick(col - 2, row - 1) == 0)
                                && (box_getEffectTick(col - 1, row - 1) == 0)) {
                            effectTick[row][(col - 1)] = 0;
                            box_setLockID(col - 1, row, 0);
                        }
                        if ((col - 1 >= 0)
                                && (0 < effectTick[(row + 1)][(col - 1)])
                                && (effectTick[(row + 1)][(col - 1)] <= 24)
                                && (box_getEffectTick(col - 2, row + 1) == 0)
                                && (box_getEffectTick(col - 2, row) == 0)
                                && (box_getEffectTick(col - 1, row) == 0)) {
                            effectTick[(row + 1)][(col - 1)] = 0;
                            box_setLockID(col - 1, row + 1, 0);
                        }
                        if ((col + 1 <= 9)
                                && (0 < effectTick[row][(col + 1)])
                                && (effectTick[row][(col + 1)] <= 24)
                                && (box_getEffectTick(col + 1, row) == 0)
                                && (box_getEffectTick(col + 1, row - 1) == 0)) {
                            box_setLockID(col + 1, row, 0);
                        }
                        if ((col + 1 <= 9)
                                && (0 < effectTick[(row + 1)][(col + 1)])
                                && (effectTick[(row + 1)][(col + 1)] <= 24)
                                && (box_getEffectTick(col + 1, row + 1) == 0)
                                && (box_getEffectTick(col + 1, row) == 0)) {
                            box_setLockID(col + 1, row + 1, 0);
                        }
                    }
                    // The loop ends with row at 9, so this empties the top row of the column.
                    putCol[row][col] = 0;
                    effectTick[row][col] = 0;
                    box_setLockID(col, row, 0);
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * Finds each unmarked 2x2 of one colour whose anchor is idle and gives it a new lock id,
     * relabelling any touching same-coloured live group to that id. Suppose two squares overlap in
     * a 2x3 block: the second relabels the first, the count of its anchors with ticks 1 to 30 is
     * 2, and that count is stored at the new anchor.
     */
    private void box_NONEtoLOCK1() {
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 15; col++) {
                if (effectTick[row][col] <= 0) {
                    if (putCol[row][col] != 0) {
                        if (block_lockable(putCol[row][col], putCol[row][(col + 1)])) {
                            if (block_lockable(putCol[row][col], putCol[(row + 1)][col])) {
                                if (block_lockable(putCol[row][col], putCol[(row + 1)][(col + 1)])) {
                                    if (effectTick[row][col] <= 24) {
                                        box_refNONEtoLOCK1(col, row, putCol[row][col], lockCount, false);
                                    }
                                    if (effectTick[row][(col + 1)] <= 24) {
                                        box_refNONEtoLOCK1(col + 1, row, putCol[row][col], lockCount, false);
                                    }
                                    if (effectTick[(row + 1)][col] <= 24) {
                                        box_refNONEtoLOCK1(col, row + 1, putCol[row][col], lockCount, false);
                                    }
                                    if (effectTick[(row + 1)][(col + 1)] <= 24) {
                                        box_refNONEtoLOCK1(col + 1, row + 1, putCol[row][col], lockCount, false);
                                    }
                                    // Starting the effect here keeps the same anchor from forming
                                    // again until its effect ends.
                                    effectTick[row][col] = 1;

                                    int squares = 0;

                                    for (int m = 0; m < 9; m++) {
                                        for (int n = 0; n < 15; n++) {
                                            if (lockCount == lockID[m][n]) {
                                                if ((0 < effectTick[m][n])
                                                        && (effectTick[m][n] < 31)) {
                                                    squares++;

                                                }

                                            }
                                        }

                                    }


                                    effectNum[row][col] = squares;
                                    lockCount += 1;
                                }
                            }
                        }

                    }
                }

            }



        }


    }

    /**
     * Gives the cell the id and spreads to neighbours. The first call (spread false) takes the
     * cell regardless; later calls continue only through cells in a live group (id above 0) of the
     * same colour, which merges touching groups. A cell already holding id stops the recursion.
     */
    private void box_refNONEtoLOCK1(int col, int row, int colour, int id, boolean spread) {
        if ((col < 0) || (16 <= col)
                || (row < 0) || (10 <= row)) {
            return;
        }
        if (id == lockID[row][col]) {
            return;
        }
        if ((spread) && ((lockID[row][col] <= 0)
                || (!block_equals(putCol[row][col], colour)))) {
            return;
        }
        box_setLockID(col, row, id);
        effectNum[row][col] = 0;
        box_refNONEtoLOCK1(col, row + 1, colour, id, true);
        box_refNONEtoLOCK1(col, row - 1, colour, id, true);
        box_refNONEtoLOCK1(col + 1, row, colour, id, true);
        box_refNONEtoLOCK1(col - 1, row, colour, id, true);
    }

    /**
     * Finishes a lock group once the sweep line has left all its columns. col is the column now
     * under the line, and the group examined is the one in the given row of column col - 1.
     * Column 0 is mapped to 16, so at the start of a turn the groups touching column 15 are
     * finished. If column col still holds a cell of the group, the group is not complete and
     * nothing changes.
     */
    private void box_LOCK2toDEL(int col, int row) {
        // Column 0 becomes 16 so the group examined sits in column 15; ids of 0 or below mean no
        // live group.
        if (col <= 0) {
            col = 16;
        }
        int id = lockID[row][(col - 1)];
        if ((16 < col) || (id <= 0)) {
            return;
        }
        if (col < 16) {
            for (int m = 10 - 1; m >= 0; m--) {
                if (id == lockID[m][col]) {
                    return;
                }
            }
        }
        // Marked anchors of the group start the disappear animation and add their square counts to
        // turnDeleted; unmarked anchors still forming are reset.
        for (int l1 = 10 - 1 - 1; l1 >= 0; l1--) {
            for (int m = 16 - 1 - 1; m >= 0; m--) {
                if ((id == lockID[l1][m]) && (effectTick[l1][m] > 0)) {
                    if (block_isDel(putCol[l1][m])) {
                        effectTick[l1][m] = 31;
                        turnDeleted += effectNum[l1][m];
                    } else if (effectTick[l1][m] < 31) {
                        effectTick[l1][m] = 0;
                    }

                }

            }

        }
        // Marked cells of the group and marked cells with no group are removed; unmarked cells of
        // the group keep their block but get id -1, which keeps them out of later spreading and
        // completion checks.
        for (int i2 = 10 - 1; i2 >= 0; i2--) {
            for (int n = 16 - 1; n >= 0; n--) {
                if (lockID[i2][n] != id) {
                    if ((lockID[i2][n] == 0) && block_isDel(putCol[i2][n])) {
                        box_deleteBlock(n, i2);
                    }

                } else if (block_isDel(putCol[i2][n])) {
                    box_deleteBlock(n, i2);

                } else if (lockSP[i2][n]) {
                    if (!block_isDel(putCol[i2][n])) {
                        lockID[i2][n] = -1;

                        lockSP[i2][n] = false;
                    } else {
                        box_deleteBlock(n, i2);

                    }
                } else {
                    lockSP[i2][n] = false;

                    lockID[i2][n] = -1;
                }

            }

        }

    }

    /**
     * Rebuilt every frame: each special block in a live group spreads its id and special link to
     * all same-coloured cells connected to it.
     */
    private void box_NONEtoSPLOCK1() {

        int[][] visited = new int[10][16];

        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 16; col++) {

                visited[row][col] = 0;

            }

        }

        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 16; col++) {
                // A cell reached from an earlier seed is marked visited and keeps that seed's id,
                // even if a later seed connects to it.
                if ((block_isSP(putCol[row][col])) && (lockID[row][col] > 0)) {
                    box_refNONEtoSPLOCK1(col, row, putCol[row][col], lockID[row][col], visited);
                }
            }

        }

    }

    /**
     * Stops at the grid edge, at visited cells and at cells of another colour or empty cells, so
     * the fill covers only one connected colour area.
     */
    private void box_refNONEtoSPLOCK1(int col, int row, int colour, int id, int[][] visited) {
        if ((col < 0) || (16 <= col) || (row < 0) || (10 <= row)
                || (visited[row][col] != 0) || (!block_equals(putCol[row][col], colour))) {
            return;
        }
        visited[row][col] = 1;
        lockID[row][col] = id;
        lockSP[row][col] = true;
        box_refNONEtoSPLOCK1(col + 1, row, colour, id, visited);
        box_refNONEtoSPLOCK1(col - 1, row, colour, id, visited);
        box_refNONEtoSPLOCK1(col, row + 1, colour, id, visited);
        box_refNONEtoSPLOCK1(col, row - 1, colour, id, visited);
    }

    /**
     * Keeps one pending sound: an empty slot or the same sound takes the new request, and
     * otherwise only higher priority wins. With 11 at priority 1 queued, 8 at priority 3 replaces
     * it, and a later 11 at priority 1 is ignored.
     */
    private static void queueSound(int q, int p) {
        if ((iFXQueueSound == -1) || (iFXQueueSound == q)) {
            iFXQueueSound = q;
            iFXQueuePriority = p;
        } else if (p > iFXQueuePriority) {
            iFXQueueSound = q;
            iFXQueuePriority = p;
        }
    }

    /**
     * Loads the HUD images and derives the layout from their sizes; draw and drawScore read these
     * fields, so this must run first.
     */
    public static void hudInit() {
        imgHudtop = A.canvas.getImage("hudtop");
        iHudtopWidth = imgHudtop.getWidth();

        imgHudbot = A.canvas.getImage("hudbot");
        iHudbotWidth = imgHudbot.getWidth();
        iHudbotHeight = imgHudbot.getHeight();

        imgGrid = A.canvas.getImage("grid");
        iGridHeight = imgGrid.getHeight();

        imgPausearrow = A.canvas.getImage("pausearrow");
        iPauseArrowWidth = imgPausearrow.getWidth();

        imgTimelinebox = A.canvas.getImage("timelinebox");
        iTimelineBoxWidth = imgTimelinebox.getWidth();
        // The width used to place the timeline box is 10 pixels less than the image width.
        iTimelineBoxWidth -= 10;

        imgNextOutline = A.canvas.getImage("nextoutline");
        iNextBlockWidth = imgNextOutline.getWidth();
        imgJoinGlow = A.canvas.getImage("joinglow");

        imgBlockDisappear = A.canvas.getImage("blockdisappear");
        // Disappear frames are square, so their width is taken from the strip's height.
        iBlockDisappearWidth = imgBlockDisappear.getHeight();

        imgCountdown = A.canvas.getImage("countdown");

        imgBigNumbers = A.canvas.getImage("bignumbers");

        imgComboArrow = A.canvas.getImage("comboarrow");

        // The grid sits above the bottom HUD boxes, which straddle iBottomOfPlayArea by half their
        // height, with iBorder as a gap.
        iBottomOfPlayArea = ICanvas.HEIGHT - ICanvas.SOFTKEY_HEIGHT - ICanvas.SOFTKEY_BAR_HEIGHT;
        iTopOfGrid = iBottomOfPlayArea - (iHudbotHeight >> 1) - iBorder - iGridHeight;
        iStageBoxX = iBorder;
        iStageBoxY = iBorder;
        iTimeBoxX = (ICanvas.WIDTH - imgHudtop.getWidth() - iBorder);
        iTimeBoxY = iBorder;
        iHiScoreBoxX = iBorder;
        iHiScoreBoxY = iBottomOfPlayArea - (imgHudbot.getHeight() >> 1);
        iScoreBoxX = (ICanvas.WIDTH - imgHudbot.getWidth() - iBorder);
        iScoreBoxY = iBottomOfPlayArea - (imgHudbot.getHeight() >> 1);

        iTimerX = ICanvas.WIDTH - iBorder - (iTimerSize >> 1);
        iTimerY = iTopOfPlayArea + iBorder + (iTimerSize >> 1);

        System.out.println("" + iBottomOfPlayArea);


    }

    /**
     * Switches to the skin for a 1-based slot, doing nothing if that skin is already current. If
     * the new skin's init does not finish at once, skinLoading stays set and draw keeps polling
     * it.
     */
    public final void setSkin(int skinNum) {

        // Slots outside 1 to 10 index past skin_num and throw; every table value is 1 to 10, so
        // the switch always builds a skin.
        skinNum = skin_num[skinNum - 1];
        if (currentSkin != null) {
            if (currentSkin.iSkinNumber == skinNum) {
                return;
            }
            skinLoadingColor = currentSkin.iBGColor;
            // The old skin is released and collected before the new one is built, so both are not
            // held at once.
            this.currentSkin = null;
            System.gc();
        }

        skinLoading = true;

        switch (skinNum) {
            case 1:
                currentSkin = new Skin1();
                break;
            case 2:
                currentSkin = new Skin2();
                break;
            case 3:
                currentSkin = new Skin3();
                break;
            case 4:
                currentSkin = new Skin4();
                break;
            case 5:
                currentSkin = new Skin5();
                break;
            case 6:
                currentSkin = new Skin6();
                break;
            case 7:
                currentSkin = new Skin7();
                break;
            case 8:
                currentSkin = new Skin8();
                break;
            case 9:
                currentSkin = new Skin9();
                break;
            case 10:
                currentSkin = new Skin10();
                break;
        }
        if (currentSkin.init()) { //could be image loading
            skinLoading = false;
        }
        player.initSkinSound(currentSkin.sDir);
    }

    /**
     * A generator separate from rnd; it supplies every block colour and position through rand.
     */
    private static Random rand = new Random();

    /**
     * >>> 1 clears the sign bit, so the result is 0..n-1. n must be positive.
     */
    private static int rand(int n) {
        return (rand.nextInt() >>> 1) % n;
    }
}
