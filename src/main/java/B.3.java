import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final class B extends ICanvas implements Runnable {
    public static int init = 1;
    private static int scene;
    private static int tick;
    private static IGraphics g;
    private static LuminesBox box;
    private static long stopTime;
    private static boolean flgResume;
    private static Image imgC2M;
    private static Image imgQ;
    private static Image imgDefected;
    private static Image imgLogo;
    private static Image imgLoadingIcon;
    private static Image imgDarkImage;
    private static Image imgMenuGrid;
    private static Image imgMenuIcons;
    private static Image imgMenuHighlight;
    private static Image imgMenuArrows;
    private static Image imgMenuTLCorner;
    private static Image imgMenuBRCorner;
    private static Image imgSkinEditArrow;
    private static Image imgTouchArrowLeft;
    private static Image imgTouchArrowRight;
    private static Image imgTouchArrowUp;
    private static Image imgTouchArrowDown;
    public static Image imgAvatars;
    private static int iAvatarNum;
    public static int[] avatar_unlocked;
    private static int iSkinNum = 10;
    private static BoxFont fontBlack;
    public static BoxFont fontWhite;
    private static int menuPositionX = 45;
    private static int menuPositionY = 22;
    private static int menuTargetPositionX = menuPositionX;
    private static int menuTargetPositionY = menuPositionY;
    private static int iRectAnim = 0;
    private static int iTouchCounter = 0;
    private static int menuIconWidth;
    private static int menuIconHeight;
    private static int menuArrowWidth;
    private static int menuArrowHeight;
    private static int magic_number_1 = 121;
    private static int loadingIconSize;
    private static int mainMenuStep = 69;
    private static boolean mainMenuActive = true;
    private static int mainMenuIconsSelected = 0;
    private static int mainMenuIconsNum = 7;
    private static int[] mainMenuIconsIndex = {9, 12, 18, 11, 13, 15, 8};
    private static int[] mainMenuIconsOffsetsX = {52, 121, 190, 259, 328, 397, 466};
    private static int[] mainMenuIconsOffsetsY = {121, 121, 121, 121, 121, 121, 121};
    private static String[] mainMenuIconsStrings = {A.dictionary(78), A.dictionary(80), A.dictionary(81),
            A.dictionary(82), A.dictionary(83), A.dictionary(84), A.dictionary(85)};
    private static String[] mainMenuIconsStringsBuyGame = {A.dictionary(39)};
    private static String[] mainMenuIconsExtraStrings;
    private static int playMenuStep;
    private static boolean playMenuActive;
    private static int playMenuIconsSelected;
    private static int playMenuIconsNum;
    private static int[] playMenuIconsIndex;
    private static int[] playMenuIconsOffsetsX;
    private static int[] playMenuIconsOffsetsY;
    private static String[] playMenuIconsStrings;
    private static String[] playMenuIconsExtraStrings;
    private static int playMenuArrowsNum;
    private static int[][] playMenuArrowsIndex;
    private static int[] playMenuArrowsOffsetsX;
    private static int[] playMenuArrowsOffsetsY;
    private static int databaseMenuStep;
    private static boolean databaseMenuActive;
    private static int databaseMenuIconsSelected;
    private static int databaseMenuIconsNum;
    private static int[] databaseMenuIconsIndex;
    private static int[] databaseMenuIconsOffsetsX;
    private static int[] databaseMenuIconsOffsetsY;
    private static String[] databaseMenuIconsStrings;
    private static String[] databaseMenuIconsExtraStrings;
    private static int databaseMenuArrowsNum;
    private static int[][] databaseMenuArrowsIndex;
    private static int[] databaseMenuArrowsOffsetsX;
    private static int[] databaseMenuArrowsOffsetsY;
    private static String pauseMenuTitle;
    private static String[] pauseMenuStrings;
    private static int pauseMenuSelected;
    private static String aboutMenuTitle;
    private static String aboutMenuString;
    private static int aboutMenuOffset;
    private static int aboutMenuScrollSpeed;
    private static int aboutMenuScrollSpeedMax;
    private static String helpMenuTitle;
    private static String helpMenuString;
    private static int helpMenuOffset;
    private static int helpMenuScrollSpeed;
    private static int helpMenuScrollSpeedMax;
    private static int scrollBarWidth;
    private static String[] timeattackModeMenuStrings;
    private static int timeattackModeMenuIndex;
    private static String[] skineditModeTypeMenuStrings;
    private static int skineditModeTypeMenuIndex;
    private static int rankingsMenuIndex;
    private static String optionsMenuTitle;
    private static String[] optionsMenuStrings;
    private static int optionsMenuIndex;
    private static String[] setSoundMenuStrings;
    private static String[] setSoundMenuStrings_MusicorSFX;
    private static String[] setSoundMenuStrings_ON_OFF;
    private static int setSoundMenuIndex;
    private static String[] accoladesMenuStrings;
    public static int[] accoladesMenuTicks;
    private static int accoladesMenuIndex;
    public static int avatarSelected;
    private static int[] enterNameInitials;
    private static int enterNameInitialsSelected;

    public final void run() {
        GAMEVERSION = ((MIDlet)A.app).getAppProperty("MIDlet-Version");
        GAMENAME = ((MIDlet)A.app).getAppProperty("MIDlet-Name").toUpperCase();
        // a matching C2M-Demo property switches the demo restrictions off
        if ((jad_democode = ((MIDlet)A.app).getAppProperty("C2M-Demo")) != null
                && jad_democode.trim().hashCode() == 2080763149) {
            demomode = false;
        }

        System.out.println(new StringBuffer().append("demo ").append(demomode).toString());
        if (A.getBuyURL(0) != null && A.app.showBuyButton(true)) {
            if (demomode) {
                helpMenuString = new StringBuffer().append(A.dictionary(135)).append("\n").append("--- ").append(A.dictionary(39)).append(A.dictionary(138)).append(A.dictionary(137)).toString();
            } else {
                helpMenuString = new StringBuffer().append(A.dictionary(135)).append("\n").append("--- ").append(A.dictionary(84)).append(A.dictionary(136)).append(A.dictionary(137)).toString();
            }
        } else {
            helpMenuString = new StringBuffer().append(A.dictionary(135)).append(A.dictionary(137)).toString();
        }

        if (!Boxal.bInfPortrait && !Boxal.bInfLandscape) {
            menuPositionX -= 240 - WIDTH >> 1;
            menuPositionY -= 320 - HEIGHT - (320 - HEIGHT >> 2);
            menuTargetPositionX = menuPositionX;
            menuTargetPositionY = menuPositionY;
        }

        if (Boxal.bRecalculateOffsets) {
            this.recalculateOffsets();
        }

        long lastFrame = 0L;
        int running = 1;
        init = 118;
        introTimerStart = System.currentTimeMillis();
        pauseStartTime = 0L;
        int offsetsAdjusted = 0;

        while (running != 0) {
            System.currentTimeMillis();
            if (offsetsAdjusted == 0 && (Boxal.bInfPortrait || Boxal.bInfLandscape && flipped)) {
                menuPositionX -= 240 - WIDTH >> 1;
                menuPositionY -= 320 - HEIGHT - (320 - HEIGHT >> 2);
                menuTargetPositionX = menuPositionX;
                menuTargetPositionY = menuPositionY;
                offsetsAdjusted = 1;
            }

            // one-shot initialisation of the state requested through init
            if (init >= 0) {
                if (init == 118) {
                    (g = this.getIGraphics()).setOrigin(0, 0);
                    System.out.println("init c2m");
                    if (g == null) {
                        System.out.println("g==null");
                    }

                    imgC2M = this.getImage("c2m");
                } else if (init == 119) {
                    imgQ = this.getImage("qlogo");
                    System.out.println("init q");
                } else if (init == 120) {
                    imgDefected = this.getImage("deflogo");
                    System.out.println("init def");
                } else if (init == 121) {
                    imgLogo = this.getImage("logo");
                    loadingIconSize = (imgLoadingIcon = this.getImage("loading")).getHeight();
                    System.out.println("init loading");
                } else if (init == 1) {
                    System.out.println("Init STATE_MAINMENU");
                    if (bNewPlayer) {
                        this.setSoftLabel(A.dictionary(87), "");
                    } else {
                        this.setSoftLabel(A.dictionary(90), A.dictionary(85));
                    }
                } else if (init == 115) {
                    for (int k = 0; k < skinEditMenuUsed.length; ++k) {
                        skinEditMenuUsed[k] = false;
                        skinEditMenuPlayList[k] = 0;
                    }

                    skinEditMenuPlayListNext = 0;
                    iUnlocked = 0;

                    for (int k = 0; k < skinsUnlocked.length; ++k) {
                        if (skinsUnlocked[k] == 1) {
                            ++iUnlocked;
                        }
                    }
                } else if (init == 7) {
                    this.setSoftLabel("", "");
                    System.gc();
                    if (LuminesBox.mode == 0) {
                        box.setSkin(1);
                    } else if (LuminesBox.mode == 10) {
                        box.setSkin(skinEditMenuPlayList[0]);
                    } else if (LuminesBox.mode == 11) {
                        box.setSkin(skinEditMenuPlayList[0]);
                    } else if (LuminesBox.mode == 3) {
                        box.setSkin(1);
                    } else if (LuminesBox.mode == 100) {
                        box.setSkin(LuminesBox.digDownLevelSkin[LuminesBox.digDownLevelsCurrent]);
                    }

                    System.out.println("Done readSingle");
                    box.init();
                    System.out.println("Done box.init()");
                    tick = 0;
                } else if (init == 8) {
                    System.out.println("Init 8");
                    this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                    imgDarkImage = this.createDarkImage();
                    playIdx[1] = 11;
                } else if (init == 9) {
                    System.out.println("Init 9");
                    this.setSoftLabel(A.dictionary(87), "");
                    imgDarkImage = this.createDarkImage();
                    if (LuminesBox.mode == 0) {
                        if (LuminesBox.score > challengeModeHighscoreScores[0]) {
                            sScorePosition = A.dictionary(62);

                            for (int k = 4; k > 0; --k) {
                                challengeModeHighscoreScores[k] = challengeModeHighscoreScores[k - 1];
                                challengeModeHighscoreNames[k] = challengeModeHighscoreNames[k - 1];
                            }

                            challengeModeHighscoreScores[0] = LuminesBox.score;
                            challengeModeHighscoreNames[0] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > challengeModeHighscoreScores[1]) {
                            sScorePosition = A.dictionary(63);

                            for (int k = 4; k > 1; --k) {
                                challengeModeHighscoreScores[k] = challengeModeHighscoreScores[k - 1];
                                challengeModeHighscoreNames[k] = challengeModeHighscoreNames[k - 1];
                            }

                            challengeModeHighscoreScores[1] = LuminesBox.score;
                            challengeModeHighscoreNames[1] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > challengeModeHighscoreScores[2]) {
                            sScorePosition = A.dictionary(64);

                            for (int k = 4; k > 2; --k) {
                                challengeModeHighscoreScores[k] = challengeModeHighscoreScores[k - 1];
                                challengeModeHighscoreNames[k] = challengeModeHighscoreNames[k - 1];
                            }

                            challengeModeHighscoreScores[2] = LuminesBox.score;
                            challengeModeHighscoreNames[2] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > challengeModeHighscoreScores[3]) {
                            sScorePosition = A.dictionary(65);

                            for (int k = 4; k > 3; --k) {
                                challengeModeHighscoreScores[4] = challengeModeHighscoreScores[3];
                                challengeModeHighscoreNames[4] = challengeModeHighscoreNames[3];
                            }

                            challengeModeHighscoreScores[3] = LuminesBox.score;
                            challengeModeHighscoreNames[3] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > challengeModeHighscoreScores[4]) {
                            sScorePosition = A.dictionary(66);
                            challengeModeHighscoreScores[4] = LuminesBox.score;
                            challengeModeHighscoreNames[4] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else {
                            sScorePosition = null;
                        }

                        if (LuminesBox.score >= 50000) {
                            avatar_unlocked[8] = 1;
                            accoladesMenuTicks[0] = 1;
                        }

                        if (LuminesBox.score >= 300000) {
                            accoladesMenuTicks[1] = 1;
                        }

                        if (LuminesBox.score >= 20000 && !rotate) {
                            accoladesMenuTicks[7] = 1;
                        }

                        rotate = false;
                    } else if (LuminesBox.mode == 10) {
                        if (LuminesBox.score > skineditModeSingleLapHighscoreScores[0]) {
                            sScorePosition = A.dictionary(62);

                            for (int k = 4; k > 0; --k) {
                                skineditModeSingleLapHighscoreScores[k] = skineditModeSingleLapHighscoreScores[k - 1];
                                skineditModeSingleLapHighscoreNames[k] = skineditModeSingleLapHighscoreNames[k - 1];
                            }

                            skineditModeSingleLapHighscoreScores[0] = LuminesBox.score;
                            skineditModeSingleLapHighscoreNames[0] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > skineditModeSingleLapHighscoreScores[1]) {
                            sScorePosition = A.dictionary(63);

                            for (int k = 4; k > 1; --k) {
                                skineditModeSingleLapHighscoreScores[k] = skineditModeSingleLapHighscoreScores[k - 1];
                                skineditModeSingleLapHighscoreNames[k] = skineditModeSingleLapHighscoreNames[k - 1];
                            }

                            skineditModeSingleLapHighscoreScores[1] = LuminesBox.score;
                            skineditModeSingleLapHighscoreNames[1] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > skineditModeSingleLapHighscoreScores[2]) {
                            sScorePosition = A.dictionary(64);

                            for (int k = 4; k > 2; --k) {
                                skineditModeSingleLapHighscoreScores[k] = skineditModeSingleLapHighscoreScores[k - 1];
                                skineditModeSingleLapHighscoreNames[k] = skineditModeSingleLapHighscoreNames[k - 1];
                            }

                            skineditModeSingleLapHighscoreScores[2] = LuminesBox.score;
                            skineditModeSingleLapHighscoreNames[2] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > skineditModeSingleLapHighscoreScores[3]) {
                            sScorePosition = A.dictionary(65);

                            for (int k = 4; k > 3; --k) {
                                skineditModeSingleLapHighscoreScores[4] = skineditModeSingleLapHighscoreScores[3];
                                skineditModeSingleLapHighscoreNames[4] = skineditModeSingleLapHighscoreNames[3];
                            }

                            skineditModeSingleLapHighscoreScores[3] = LuminesBox.score;
                            skineditModeSingleLapHighscoreNames[3] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > skineditModeSingleLapHighscoreScores[4]) {
                            sScorePosition = A.dictionary(66);
                            skineditModeSingleLapHighscoreScores[4] = LuminesBox.score;
                            skineditModeSingleLapHighscoreNames[4] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else {
                            sScorePosition = null;
                        }
                    } else if (LuminesBox.mode == 11) {
                        if (LuminesBox.score > skineditModeEndlessLapHighscoreScores[0]) {
                            sScorePosition = A.dictionary(62);

                            for (int k = 4; k > 0; --k) {
                                skineditModeEndlessLapHighscoreScores[k] = skineditModeEndlessLapHighscoreScores[k - 1];
                                skineditModeEndlessLapHighscoreNames[k] = skineditModeEndlessLapHighscoreNames[k - 1];
                            }

                            skineditModeEndlessLapHighscoreScores[0] = LuminesBox.score;
                            skineditModeEndlessLapHighscoreNames[0] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > skineditModeEndlessLapHighscoreScores[1]) {
                            sScorePosition = A.dictionary(63);

                            for (int k = 4; k > 1; --k) {
                                skineditModeEndlessLapHighscoreScores[k] = skineditModeEndlessLapHighscoreScores[k - 1];
                                skineditModeEndlessLapHighscoreNames[k] = skineditModeEndlessLapHighscoreNames[k - 1];
                            }

                            skineditModeEndlessLapHighscoreScores[1] = LuminesBox.score;
                            skineditModeEndlessLapHighscoreNames[1] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > skineditModeEndlessLapHighscoreScores[2]) {
                            sScorePosition = A.dictionary(64);

                            for (int k = 4; k > 2; --k) {
                                skineditModeEndlessLapHighscoreScores[k] = skineditModeEndlessLapHighscoreScores[k - 1];
                                skineditModeEndlessLapHighscoreNames[k] = skineditModeEndlessLapHighscoreNames[k - 1];
                            }

                            skineditModeEndlessLapHighscoreScores[2] = LuminesBox.score;
                            skineditModeEndlessLapHighscoreNames[2] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > skineditModeEndlessLapHighscoreScores[3]) {
                            sScorePosition = A.dictionary(65);

                            for (int k = 4; k > 3; --k) {
                                skineditModeEndlessLapHighscoreScores[4] = skineditModeEndlessLapHighscoreScores[3];
                                skineditModeEndlessLapHighscoreNames[4] = skineditModeEndlessLapHighscoreNames[3];
                            }

                            skineditModeEndlessLapHighscoreScores[3] = LuminesBox.score;
                            skineditModeEndlessLapHighscoreNames[3] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.score > skineditModeEndlessLapHighscoreScores[4]) {
                            sScorePosition = A.dictionary(66);
                            skineditModeEndlessLapHighscoreScores[4] = LuminesBox.score;
                            skineditModeEndlessLapHighscoreNames[4] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else {
                            sScorePosition = null;
                        }
                    } else if (LuminesBox.mode == 3) {
                        if (LuminesBox.iTimeAttackDuration == 60) {
                            if (LuminesBox.deleted > timeattack60ModeHighscoreScores[0]) {
                                sScorePosition = A.dictionary(62);

                                for (int k = 4; k > 0; --k) {
                                    timeattack60ModeHighscoreScores[k] = timeattack60ModeHighscoreScores[k - 1];
                                    timeattack60ModeHighscoreNames[k] = timeattack60ModeHighscoreNames[k - 1];
                                }

                                timeattack60ModeHighscoreScores[0] = LuminesBox.deleted;
                                timeattack60ModeHighscoreNames[0] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack60ModeHighscoreScores[1]) {
                                sScorePosition = A.dictionary(63);

                                for (int k = 4; k > 1; --k) {
                                    timeattack60ModeHighscoreScores[k] = timeattack60ModeHighscoreScores[k - 1];
                                    timeattack60ModeHighscoreNames[k] = timeattack60ModeHighscoreNames[k - 1];
                                }

                                timeattack60ModeHighscoreScores[1] = LuminesBox.deleted;
                                timeattack60ModeHighscoreNames[1] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack60ModeHighscoreScores[2]) {
                                sScorePosition = A.dictionary(64);

                                for (int k = 4; k > 2; --k) {
                                    timeattack60ModeHighscoreScores[k] = timeattack60ModeHighscoreScores[k - 1];
                                    timeattack60ModeHighscoreNames[k] = timeattack60ModeHighscoreNames[k - 1];
                                }

                                timeattack60ModeHighscoreScores[2] = LuminesBox.deleted;
                                timeattack60ModeHighscoreNames[2] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack60ModeHighscoreScores[3]) {
                                sScorePosition = A.dictionary(65);

                                for (int k = 4; k > 3; --k) {
                                    timeattack60ModeHighscoreScores[4] = timeattack60ModeHighscoreScores[3];
                                    timeattack60ModeHighscoreNames[4] = timeattack60ModeHighscoreNames[3];
                                }

                                timeattack60ModeHighscoreScores[3] = LuminesBox.deleted;
                                timeattack60ModeHighscoreNames[3] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack60ModeHighscoreScores[4]) {
                                sScorePosition = A.dictionary(66);
                                timeattack60ModeHighscoreScores[4] = LuminesBox.deleted;
                                timeattack60ModeHighscoreNames[4] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else {
                                sScorePosition = null;
                            }

                            if (LuminesBox.deleted >= 50) {
                                accoladesMenuTicks[4] = 1;
                            }
                        } else if (LuminesBox.iTimeAttackDuration == 180) {
                            if (LuminesBox.deleted > timeattack180ModeHighscoreScores[0]) {
                                sScorePosition = A.dictionary(62);

                                for (int k = 4; k > 0; --k) {
                                    timeattack180ModeHighscoreScores[k] = timeattack180ModeHighscoreScores[k - 1];
                                    timeattack180ModeHighscoreNames[k] = timeattack180ModeHighscoreNames[k - 1];
                                }

                                timeattack180ModeHighscoreScores[0] = LuminesBox.deleted;
                                timeattack180ModeHighscoreNames[0] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack180ModeHighscoreScores[1]) {
                                sScorePosition = A.dictionary(63);

                                for (int k = 4; k > 1; --k) {
                                    timeattack180ModeHighscoreScores[k] = timeattack180ModeHighscoreScores[k - 1];
                                    timeattack180ModeHighscoreNames[k] = timeattack180ModeHighscoreNames[k - 1];
                                }

                                timeattack180ModeHighscoreScores[1] = LuminesBox.deleted;
                                timeattack180ModeHighscoreNames[1] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack180ModeHighscoreScores[2]) {
                                sScorePosition = A.dictionary(64);

                                for (int k = 4; k > 2; --k) {
                                    timeattack180ModeHighscoreScores[k] = timeattack180ModeHighscoreScores[k - 1];
                                    timeattack180ModeHighscoreNames[k] = timeattack180ModeHighscoreNames[k - 1];
                                }

                                timeattack180ModeHighscoreScores[2] = LuminesBox.deleted;
                                timeattack180ModeHighscoreNames[2] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack180ModeHighscoreScores[3]) {
                                sScorePosition = A.dictionary(65);

                                for (int k = 4; k > 3; --k) {
                                    timeattack180ModeHighscoreScores[4] = timeattack180ModeHighscoreScores[3];
                                    timeattack180ModeHighscoreNames[4] = timeattack180ModeHighscoreNames[3];
                                }

                                timeattack180ModeHighscoreScores[3] = LuminesBox.deleted;
                                timeattack180ModeHighscoreNames[3] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack180ModeHighscoreScores[4]) {
                                sScorePosition = A.dictionary(66);
                                timeattack180ModeHighscoreScores[4] = LuminesBox.deleted;
                                timeattack180ModeHighscoreNames[4] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else {
                                sScorePosition = null;
                            }
                        } else if (LuminesBox.iTimeAttackDuration == 300) {
                            if (LuminesBox.deleted > timeattack300ModeHighscoreScores[0]) {
                                sScorePosition = A.dictionary(62);

                                for (int k = 4; k > 0; --k) {
                                    timeattack300ModeHighscoreScores[k] = timeattack300ModeHighscoreScores[k - 1];
                                    timeattack300ModeHighscoreNames[k] = timeattack300ModeHighscoreNames[k - 1];
                                }

                                timeattack300ModeHighscoreScores[0] = LuminesBox.deleted;
                                timeattack300ModeHighscoreNames[0] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack300ModeHighscoreScores[1]) {
                                sScorePosition = A.dictionary(63);

                                for (int k = 4; k > 1; --k) {
                                    timeattack300ModeHighscoreScores[k] = timeattack300ModeHighscoreScores[k - 1];
                                    timeattack300ModeHighscoreNames[k] = timeattack300ModeHighscoreNames[k - 1];
                                }

                                timeattack300ModeHighscoreScores[1] = LuminesBox.deleted;
                                timeattack300ModeHighscoreNames[1] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack300ModeHighscoreScores[2]) {
                                sScorePosition = A.dictionary(64);

                                for (int k = 4; k > 2; --k) {
                                    timeattack300ModeHighscoreScores[k] = timeattack300ModeHighscoreScores[k - 1];
                                    timeattack300ModeHighscoreNames[k] = timeattack300ModeHighscoreNames[k - 1];
                                }

                                timeattack300ModeHighscoreScores[2] = LuminesBox.deleted;
                                timeattack300ModeHighscoreNames[2] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack300ModeHighscoreScores[3]) {
                                sScorePosition = A.dictionary(65);

                                for (int k = 4; k > 3; --k) {
                                    timeattack300ModeHighscoreScores[4] = timeattack300ModeHighscoreScores[3];
                                    timeattack300ModeHighscoreNames[4] = timeattack300ModeHighscoreNames[3];
                                }

                                timeattack300ModeHighscoreScores[3] = LuminesBox.deleted;
                                timeattack300ModeHighscoreNames[3] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack300ModeHighscoreScores[4]) {
                                sScorePosition = A.dictionary(66);
                                timeattack300ModeHighscoreScores[4] = LuminesBox.deleted;
                                timeattack300ModeHighscoreNames[4] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else {
                                sScorePosition = null;
                            }

                            if (LuminesBox.deleted >= 200) {
                                avatar_unlocked[10] = 1;
                                accoladesMenuTicks[5] = 1;
                            }
                        } else if (LuminesBox.iTimeAttackDuration == 600) {
                            if (LuminesBox.deleted > timeattack600ModeHighscoreScores[0]) {
                                sScorePosition = A.dictionary(62);

                                for (int k = 4; k > 0; --k) {
                                    timeattack600ModeHighscoreScores[k] = timeattack600ModeHighscoreScores[k - 1];
                                    timeattack600ModeHighscoreNames[k] = timeattack600ModeHighscoreNames[k - 1];
                                }

                                timeattack600ModeHighscoreScores[0] = LuminesBox.deleted;
                                timeattack600ModeHighscoreNames[0] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack600ModeHighscoreScores[1]) {
                                sScorePosition = A.dictionary(63);

                                for (int k = 4; k > 1; --k) {
                                    timeattack600ModeHighscoreScores[k] = timeattack600ModeHighscoreScores[k - 1];
                                    timeattack600ModeHighscoreNames[k] = timeattack600ModeHighscoreNames[k - 1];
                                }

                                timeattack600ModeHighscoreScores[1] = LuminesBox.deleted;
                                timeattack600ModeHighscoreNames[1] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack600ModeHighscoreScores[2]) {
                                sScorePosition = A.dictionary(64);

                                for (int k = 4; k > 2; --k) {
                                    timeattack600ModeHighscoreScores[k] = timeattack600ModeHighscoreScores[k - 1];
                                    timeattack600ModeHighscoreNames[k] = timeattack600ModeHighscoreNames[k - 1];
                                }

                                timeattack600ModeHighscoreScores[2] = LuminesBox.deleted;
                                timeattack600ModeHighscoreNames[2] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack600ModeHighscoreScores[3]) {
                                sScorePosition = A.dictionary(65);

                                for (int k = 4; k > 3; --k) {
                                    timeattack600ModeHighscoreScores[4] = timeattack600ModeHighscoreScores[3];
                                    timeattack600ModeHighscoreNames[4] = timeattack600ModeHighscoreNames[3];
                                }

                                timeattack600ModeHighscoreScores[3] = LuminesBox.deleted;
                                timeattack600ModeHighscoreNames[3] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else if (LuminesBox.deleted > timeattack600ModeHighscoreScores[4]) {
                                sScorePosition = A.dictionary(66);
                                timeattack600ModeHighscoreScores[4] = LuminesBox.deleted;
                                timeattack600ModeHighscoreNames[4] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                            } else {
                                sScorePosition = null;
                            }
                        }

                        this.drawGameOver(A.dictionary(27));
                        fontBlack.drawString(g.getGraphics(), new StringBuffer().append("").append(LuminesBox.iTimeAttackDuration).append(" ").append(A.dictionary(150)).toString(), WIDTH >> 1, HEIGHT >> 1, 3);
                        fontBlack.drawString(g.getGraphics(), A.dictionary(25), WIDTH >> 1, HEIGHT >> 1, 3);
                        fontBlack.drawString(g.getGraphics(), A.dictionary(154), WIDTH >> 1, (HEIGHT >> 1) + (fontWhite.getHeight() << 1) + (fontWhite.getHeight() << 1) / 2, 3);
                        LuminesBox.drawBigNum(new StringBuffer().append("").append(LuminesBox.deleted).toString(), WIDTH >> 1, (HEIGHT >> 1) + (fontWhite.getHeight() << 2));
                    } else if (LuminesBox.mode == 100) {
                        if (LuminesBox.digDownLevelsCurrent >= digdownModeHighscoreScores[0]) {
                            sScorePosition = A.dictionary(62);

                            for (int k = 4; k > 0; --k) {
                                digdownModeHighscoreScores[k] = digdownModeHighscoreScores[k - 1];
                                digdownModeHighscoreNames[k] = digdownModeHighscoreNames[k - 1];
                            }

                            digdownModeHighscoreScores[0] = LuminesBox.digDownLevelsCurrent;
                            digdownModeHighscoreNames[0] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.digDownLevelsCurrent >= digdownModeHighscoreScores[1]) {
                            sScorePosition = A.dictionary(63);

                            for (int k = 4; k > 1; --k) {
                                digdownModeHighscoreScores[k] = digdownModeHighscoreScores[k - 1];
                                digdownModeHighscoreNames[k] = digdownModeHighscoreNames[k - 1];
                            }

                            digdownModeHighscoreScores[1] = LuminesBox.digDownLevelsCurrent;
                            digdownModeHighscoreNames[1] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.digDownLevelsCurrent >= digdownModeHighscoreScores[2]) {
                            sScorePosition = A.dictionary(64);

                            for (int k = 4; k > 2; --k) {
                                digdownModeHighscoreScores[k] = digdownModeHighscoreScores[k - 1];
                                digdownModeHighscoreNames[k] = digdownModeHighscoreNames[k - 1];
                            }

                            digdownModeHighscoreScores[2] = LuminesBox.digDownLevelsCurrent;
                            digdownModeHighscoreNames[2] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.digDownLevelsCurrent >= digdownModeHighscoreScores[3]) {
                            sScorePosition = A.dictionary(65);

                            for (int k = 4; k > 3; --k) {
                                digdownModeHighscoreScores[4] = digdownModeHighscoreScores[3];
                                digdownModeHighscoreNames[4] = digdownModeHighscoreNames[3];
                            }

                            digdownModeHighscoreScores[3] = LuminesBox.digDownLevelsCurrent;
                            digdownModeHighscoreNames[3] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else if (LuminesBox.digDownLevelsCurrent >= digdownModeHighscoreScores[4]) {
                            sScorePosition = A.dictionary(66);
                            digdownModeHighscoreScores[4] = LuminesBox.digDownLevelsCurrent;
                            digdownModeHighscoreNames[4] = new StringBuffer().append(enterNameAlpha[enterNameInitials[0]]).append(enterNameAlpha[enterNameInitials[1]]).append(enterNameAlpha[enterNameInitials[2]]).toString();
                        } else {
                            sScorePosition = null;
                        }

                        this.drawGameOver(A.dictionary(28));
                    }
                }

                if (init == 114) {
                    imgC2M = this.getImage("c2m");
                } else if (init == 11) {
                    System.out.println("Init 11");
                    init = 7;
                    box.restart();
                }

                scene = init;
                init = -1;
                keyParam = -999;
                keyDown = 0;
                keyDownTime = 0;
                flgResume = false;
            }

            keyEvent = keyParam;
            keyParam = -999;
            keyState = this.getKeypadState();
            g.setClip(0, 0, WIDTH, HEIGHT);
            if (scene == 7 && flgResume) {
                if (scene == 7) {
                    init = 8;
                }

                LuminesBox.frameStart = System.currentTimeMillis();
                flgResume = false;
            }

            LuminesBox.frameStart = System.currentTimeMillis();
            if (scene == 118) {
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImageAtCenter(imgC2M, WIDTH >> 1, this.getHeight() >> 1);
                if (System.currentTimeMillis() - introTimerStart > 2500L) {
                    init = 119;
                    introTimerStart = System.currentTimeMillis();
                }
            } else if (scene == 119) {
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                if (imgQ != null) {
                    g.drawImageAtCenter(imgQ, WIDTH >> 1, HEIGHT >> 1);
                }

                if (System.currentTimeMillis() - introTimerStart > 2500L) {
                    init = 120;
                    introTimerStart = System.currentTimeMillis();
                }
            } else if (scene == 120) {
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                if (imgDefected != null) {
                    g.drawImageAtCenter(imgDefected, WIDTH >> 1, HEIGHT >> 1);
                }

                if (System.currentTimeMillis() - introTimerStart > 2500L) {
                    init = 121;
                    introTimerStart = System.currentTimeMillis();
                }
            } else if (scene == 121) {
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                if (HEIGHT > 320) {
                    g.drawImageAtCenter(imgLogo, WIDTH >> 1, HEIGHT >> 1);
                } else {
                    g.drawImage(imgLogo, WIDTH >> 1, HEIGHT, 33);
                }

                this.drawLoadingBlock(200, 8, iLoadingTicker);
                // one resource group is loaded per frame
                switch (iLoadingItem) {
                    case 1:
                        imgC2M = null;
                        imgQ = null;
                        imgDefected = null;
                        System.gc();
                        player = new LuminesPlayer();
                        break;
                    case 2:
                        box = new LuminesBox(g, player);
                        LuminesBox.hudInit();
                        break;
                    case 3:
                        this.readRecordStore();
                        if ((lFirstPlayMillis = System.currentTimeMillis()) - lLastPlayMillis > 86400000L) {
                            lTotalTimeMillis = 0L;
                        } else {
                            lTotalTimeMillis += lFirstPlayMillis - lLastPlayMillis;
                            if (lTotalTimeMillis > 345600000L) {
                                accoladesMenuTicks[6] = 1;
                            }
                        }
                        break;
                    case 4:
                        skinEditMenuList = new int[iSkinNum];
                        skinEditMenuUsed = new boolean[iSkinNum];
                        skinEditMenuPlayList = new int[iSkinNum];

                        for (int k = 0; k < iSkinNum; ++k) {
                            skinEditMenuList[k] = k + 1;
                            skinEditMenuUsed[k] = false;
                            skinEditMenuPlayList[k] = 0;
                            skinEditMenuPlayListNext = 0;
                        }
                        break;
                    case 5:
                        imgMenuGrid = this.getImage("menugrid-1");
                        this.getImage("menubar");
                        menuIconWidth = (imgMenuIcons = this.getImage("fendicons")).getWidth() / 19;
                        menuIconHeight = imgMenuIcons.getHeight() / 2;
                        break;
                    case 6:
                        imgMenuHighlight = this.getImage("menuhilite");
                        menuArrowWidth = (imgMenuArrows = this.getImage("arrowtiles")).getWidth() / 12;
                        menuArrowHeight = imgMenuArrows.getHeight();
                        imgMenuTLCorner = this.getImage("menutlcorner");
                        imgMenuBRCorner = this.getImage("menubrcorner");
                        break;
                    case 7:
                        iAvatarNum = (imgAvatars = this.getImage("avatars")).getWidth() / imgAvatars.getHeight();
                        LuminesBox.iAvatarsWidth = imgAvatars.getHeight();
                        break;
                    case 8:
                        imgSkinEditArrow = this.getImage("skineditarrow");
                        System.out.println("Loading fonts");
                        if (fontBlack == null) {
                            fontBlack = new BoxFont("/fontblack");
                            fontWhite = new BoxFont("/fontwhite");
                        }
                        break;
                    case 9:
                        skinLogoList = new Image[10];
                        skinLogoList[0] = this.getImage("banner1");
                        skinLogoList[5] = this.getImage("banner10");
                        break;
                    case 10:
                        skinLogoList[1] = this.getImage("banner7");
                        skinLogoList[6] = this.getImage("banner8");
                        break;
                    case 11:
                        skinLogoList[2] = this.getImage("banner4");
                        skinLogoList[7] = this.getImage("banner9");
                        break;
                    case 12:
                        skinLogoList[3] = this.getImage("banner3");
                        skinLogoList[8] = this.getImage("banner2");
                        break;
                    case 13:
                        skinLogoList[4] = this.getImage("banner6");
                        skinLogoList[9] = this.getImage("banner5");
                        break;
                    case 14:
                        imgTouchArrowLeft = this.getImage("touchleft");
                        break;
                    case 15:
                        imgTouchArrowRight = this.getImage("touchright");
                        break;
                    case 16:
                        imgTouchArrowUp = this.getImage("touchup");
                        break;
                    case 17:
                        imgTouchArrowDown = this.getImage("touchdown");
                        break;
                    case 18:
                        EXTRA_STRINGS_HEIGHT = fontWhite.getHeight() << 2;
                        imgLogo = null;
                        System.gc();
                        init = 125;
                        this.setSoftLabel(A.dictionary(90), "");
                        break;
                    default:
                        break;
                }

                System.out.println(new StringBuffer().append("Loading item ").append(iLoadingItem).toString());
                ++iLoadingTicker;
                ++iLoadingItem;
                if (iLoadingTicker == 8) {
                    iLoadingTicker = 0;
                }
            } else if (scene == 105) {
                drawGridBackground(menuPositionX);
                drawTextBox(g, aboutMenuTitle, new StringBuffer().append(GAMENAME).append("\n").append(A.dictionary(52)).append(" ").append(GAMEVERSION).append("\n\n").append(aboutMenuString).toString(), aboutMenuOffset, 4, 16);
                int boxHeight = HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (MENU_OFFSET << 1);
                int textWidth = WIDTH - (MENU_OFFSET << 1) - imgMenuBRCorner.getWidth() * 9 / 10;
                int viewHeight = HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (MENU_OFFSET << 1) - MENU_OFFSET - imgMenuTLCorner.getHeight() - fontBlack.getHeight();
                if (linesInAbout == -1) {
                    linesInAbout = fontBlack.doLinebreaks(fontBlack.getFromString(aboutMenuString), textWidth);
                }

                int maxOffset = linesInAbout * fontBlack.getHeight() - viewHeight / 4;
                if (bTouchDown) {
                    aboutMenuScrollSpeed = -(iDraggedY - iTouchY);
                    if (aboutMenuScrollSpeed < -aboutMenuScrollSpeedMax) {
                        aboutMenuScrollSpeed = -aboutMenuScrollSpeedMax;
                    }

                    if (aboutMenuScrollSpeed > aboutMenuScrollSpeedMax) {
                        aboutMenuScrollSpeed = aboutMenuScrollSpeedMax;
                    }

                    aboutMenuOffset += aboutMenuScrollSpeed / 10;
                    if (aboutMenuOffset < 0) {
                        aboutMenuOffset = 0;
                    }

                    if (aboutMenuOffset > maxOffset) {
                        aboutMenuOffset = maxOffset;
                    }
                } else if (!this.checkKeyDown(17) && !this.checkKeyDown(2)) {
                    if (!this.checkKeyDown(19) && !this.checkKeyDown(8)) {
                        if (keyEvent == 22) {
                            if (!Boxal.bMusicInGameSfxInMenu) {
                                player.playSound(1);
                            }

                            aboutMenuOffset = 0;
                            init = 1;
                        } else {
                            if (aboutMenuOffset < maxOffset && aboutMenuOffset > -1) {
                                aboutMenuOffset += aboutMenuScrollSpeed / 5;
                            } else {
                                aboutMenuScrollSpeed = 0;
                            }

                            if (aboutMenuScrollSpeed > 0) {
                                aboutMenuScrollSpeed -= 3;
                            } else if (aboutMenuScrollSpeed < 0) {
                                aboutMenuScrollSpeed += 3;
                            }
                        }
                    } else {
                        if (aboutMenuOffset < maxOffset) {
                            ++aboutMenuScrollSpeed;
                        }

                        if (aboutMenuScrollSpeed > aboutMenuScrollSpeedMax) {
                            aboutMenuScrollSpeed = aboutMenuScrollSpeedMax;
                        }

                        if (aboutMenuOffset < maxOffset) {
                            aboutMenuOffset += aboutMenuScrollSpeed / 5;
                        }
                    }
                } else {
                    if (aboutMenuOffset > 0) {
                        --aboutMenuScrollSpeed;
                    }

                    if (aboutMenuScrollSpeed < -aboutMenuScrollSpeedMax) {
                        aboutMenuScrollSpeed = -aboutMenuScrollSpeedMax;
                    }

                    if (aboutMenuOffset > 0) {
                        aboutMenuOffset += aboutMenuScrollSpeed / 10;
                    }
                }

                drawTextBoxScrollBar(g, WIDTH - scrollBarWidth - 1, MENU_OFFSET + (imgMenuTLCorner.getHeight() << 1) + 6, scrollBarWidth, boxHeight - (imgMenuTLCorner.getHeight() << 1) - MENU_OFFSET - 6, maxOffset, aboutMenuOffset);
            } else if (scene == 104) {
                drawGridBackground(menuPositionX);
                drawMenuBox(g, optionsMenuTitle, optionsMenuStrings, optionsMenuIndex, 2);
                if (keyEvent != 17 && keyEvent != 2 && !this.checkTouchArrowUp(0)) {
                    if (keyEvent != 19 && keyEvent != 8 && !this.checkTouchArrowDown(HEIGHT - 100)) {
                        if (keyEvent != 16 && keyEvent != 18 && keyEvent != 4 && keyEvent != 6 && !this.checkTouchArrowLeft() && !this.checkTouchArrowRight()) {
                            if (keyEvent != 21 && keyEvent != 20) {
                                if (keyEvent == 22) {
                                    if (!Boxal.bMusicInGameSfxInMenu) {
                                        player.playSound(1);
                                    }

                                    init = 1;
                                }
                            } else {
                                switch (optionsMenuIndex) {
                                    case 0:
                                        if (bBackgroundsOn) {
                                            bBackgroundsOn = false;
                                            pauseMenuStrings[3] = optionsMenuStrings[0] = new StringBuffer().append("} ").append(A.dictionary(132)).append(" ~").toString();
                                            break;
                                        }
                                        bBackgroundsOn = true;
                                        pauseMenuStrings[3] = optionsMenuStrings[0] = new StringBuffer().append("} ").append(A.dictionary(131)).append(" ~").toString();
                                        break;
                                    case 1:
                                        if (bRotationClockwise) {
                                            bRotationClockwise = false;
                                            optionsMenuStrings[1] = new StringBuffer().append("} ").append(A.dictionary(21)).append(" ~").toString();
                                            break;
                                        }
                                        bRotationClockwise = true;
                                        optionsMenuStrings[1] = new StringBuffer().append("} ").append(A.dictionary(22)).append(" ~").toString();
                                        break;
                                    case 2:
                                        option = true;
                                        init = 125;
                                        break;
                                    case 3:
                                        option = true;
                                        init = 112;
                                        break;
                                    case 4:
                                        init = 124;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            switch (optionsMenuIndex) {
                                case 0:
                                    if (bBackgroundsOn) {
                                        bBackgroundsOn = false;
                                        pauseMenuStrings[3] = optionsMenuStrings[0] = new StringBuffer().append("} ").append(A.dictionary(132)).append(" ~").toString();
                                        break;
                                    }
                                    bBackgroundsOn = true;
                                    pauseMenuStrings[3] = optionsMenuStrings[0] = new StringBuffer().append("} ").append(A.dictionary(131)).append(" ~").toString();
                                    break;
                                case 1:
                                    if (bRotationClockwise) {
                                        bRotationClockwise = false;
                                        optionsMenuStrings[1] = new StringBuffer().append("} ").append(A.dictionary(21)).append(" ~").toString();
                                        break;
                                    }
                                    bRotationClockwise = true;
                                    optionsMenuStrings[1] = new StringBuffer().append("} ").append(A.dictionary(22)).append(" ~").toString();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (optionsMenuIndex < optionsMenuStrings.length - 1) {
                        ++optionsMenuIndex;
                    } else {
                        optionsMenuIndex = 0;
                    }
                } else if (optionsMenuIndex > 0) {
                    --optionsMenuIndex;
                } else {
                    optionsMenuIndex = optionsMenuStrings.length - 1;
                }
            } else if (scene == 106) {
                drawGridBackground(menuPositionX);
                drawTextBox(g, helpMenuTitle, helpMenuString, helpMenuOffset, 4, 16);
                int boxHeight = HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (MENU_OFFSET << 1);
                int textWidth = WIDTH - (MENU_OFFSET << 1) - imgMenuBRCorner.getWidth() * 9 / 10;
                int viewHeight = HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (MENU_OFFSET << 1) - MENU_OFFSET - imgMenuTLCorner.getHeight() - fontBlack.getHeight();
                if (linesInHelp == -1) {
                    linesInHelp = fontBlack.doLinebreaks(fontBlack.getFromString(helpMenuString), textWidth);
                }

                int maxOffset = linesInHelp * fontBlack.getHeight() - viewHeight / 2;
                if (bTouchDown) {
                    helpMenuScrollSpeed = -(iDraggedY - iTouchY);
                    if (helpMenuScrollSpeed < -helpMenuScrollSpeedMax) {
                        helpMenuScrollSpeed = -helpMenuScrollSpeedMax;
                    }

                    if (helpMenuScrollSpeed > helpMenuScrollSpeedMax) {
                        helpMenuScrollSpeed = helpMenuScrollSpeedMax;
                    }

                    helpMenuOffset += helpMenuScrollSpeed / 10;
                    if (helpMenuOffset < 0) {
                        helpMenuOffset = 0;
                    }

                    if (helpMenuOffset > maxOffset) {
                        helpMenuOffset = maxOffset;
                    }
                } else if (!this.checkKeyDown(17) && !this.checkKeyDown(2)) {
                    if (!this.checkKeyDown(19) && !this.checkKeyDown(8)) {
                        if (keyEvent == 22) {
                            if (!Boxal.bMusicInGameSfxInMenu) {
                                player.playSound(1);
                            }

                            helpMenuOffset = 0;
                            if (pause_help) {
                                pause_help = false;
                                init = 8;
                            } else {
                                init = 1;
                            }
                        } else {
                            if (helpMenuOffset < maxOffset && helpMenuOffset > -1) {
                                helpMenuOffset += helpMenuScrollSpeed / 5;
                            } else {
                                helpMenuScrollSpeed = 0;
                            }

                            if (helpMenuScrollSpeed > 0) {
                                helpMenuScrollSpeed -= 3;
                            } else if (helpMenuScrollSpeed < 0) {
                                helpMenuScrollSpeed += 3;
                            }
                        }
                    } else {
                        if (helpMenuOffset < maxOffset) {
                            ++helpMenuScrollSpeed;
                        }

                        if (helpMenuScrollSpeed > helpMenuScrollSpeedMax) {
                            helpMenuScrollSpeed = helpMenuScrollSpeedMax;
                        }

                        if (helpMenuOffset < maxOffset) {
                            helpMenuOffset += helpMenuScrollSpeed / 5;
                        }

                        if (helpMenuOffset > maxOffset) {
                            helpMenuOffset = maxOffset;
                        }
                    }
                } else {
                    if (helpMenuOffset > 0) {
                        --helpMenuScrollSpeed;
                    }

                    if (helpMenuScrollSpeed < -helpMenuScrollSpeedMax) {
                        helpMenuScrollSpeed = -helpMenuScrollSpeedMax;
                    }

                    if (helpMenuOffset > 0) {
                        helpMenuOffset += helpMenuScrollSpeed / 10;
                    }
                }

                drawTextBoxScrollBar(g, WIDTH - scrollBarWidth - 1, MENU_OFFSET + (imgMenuTLCorner.getHeight() << 1) + 6, scrollBarWidth, boxHeight - (imgMenuTLCorner.getHeight() << 1) - MENU_OFFSET - 6, maxOffset, helpMenuOffset);
            } else if (scene == 124) {
                drawGridBackground(menuPositionX);
                drawResetGame(g);
                this.setSoftLabel(A.dictionary(17), A.dictionary(18));
                if (keyEvent == 21) {
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        player.playSound(1);
                    }

                    this.initTables();
                    init = 104;
                    this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                } else if (keyEvent == 22) {
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        player.playSound(1);
                    }

                    init = 104;
                    this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                }
            } else if (scene == 127) {
                drawGridBackground(menuPositionX);
                drawDemoWarn(g);
                this.setSoftLabel("", A.dictionary(89));
                if (keyEvent == 22) {
                    init = 1;
                    tick = -5;
                }
            } else if (scene == 126) {
                drawGridBackground(menuPositionX);
                drawExitToMenu(g);
                this.setSoftLabel(A.dictionary(17), A.dictionary(18));
                if (keyEvent == 21) {
                    init = 1;
                    tick = -5;
                } else if (keyEvent == 22) {
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        player.playSound(1);
                    }

                    init = 8;
                }
            } else if (scene == 107) {
                drawGridBackground(menuPositionX);
                if (demomode) {
                    drawDemoEnd(g);
                } else {
                    drawBuyMore(g);
                }

                if (keyEvent == 21) {
                    if (A.getBuyURL(0) != null && A.app.showBuyButton(true)) {
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            player.playSound(1);
                        }

                        try {
                            ((MIDlet)A.app).platformRequest(A.getBuyURL(0));
                        } catch (Exception e) {
                        }

                        running = 0;
                    }
                } else if (keyEvent == 22) {
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        player.playSound(1);
                    }

                    if (demomode && demoend) {
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            player.playSound(1);
                        }

                        init = 114;
                        lOutroTimer = System.currentTimeMillis();
                    } else {
                        init = 1;
                        this.setSoftLabel(A.dictionary(90), A.dictionary(85));
                    }
                }
            } else if (scene == 108) {
                drawGridBackground(menuPositionX);
                drawExitGame(g);
                if (keyEvent == 21) {
                    if (demomode) {
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            player.playSound(1);
                        }

                        demoend = true;
                        init = 107;
                        if (A.getBuyURL(0) != null && A.app.showBuyButton(true)) {
                            this.setSoftLabel(A.dictionary(74), A.dictionary(85));
                        } else {
                            this.setSoftLabel("", A.dictionary(85));
                        }
                    } else {
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            player.playSound(1);
                        }

                        init = 114;
                        lOutroTimer = System.currentTimeMillis();
                        if (A.app.showBuyButton(false)) {
                            this.setSoftLabel(A.dictionary(23), A.dictionary(85));
                        }
                    }
                } else if (keyEvent == 22) {
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        player.playSound(1);
                    }

                    init = 1;
                    this.setSoftLabel(A.dictionary(90), A.dictionary(85));
                }
            } else if (scene == 114) {
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImageAtCenter(imgC2M, WIDTH >> 1, this.getHeight() >> 1);
                if (System.currentTimeMillis() - lOutroTimer > 3000L) {
                    if (!bWritingRMS) {
                        this.updatePlayTime();
                        lTotalTimeMillis += lPlayMillis;
                        this.writeFullRecordStore();
                        bWritingRMS = true;
                    }

                    running = 0;
                }

                if (A.getBuyURL(0) != null && A.app.showBuyButton(false)) {
                    if (keyEvent == 21) {
                        try {
                            ((MIDlet)A.app).platformRequest(A.getBuyURL(0));
                        } catch (Exception e) {
                        }

                        running = 0;
                    } else if (keyEvent == 22) {
                        if (!bWritingRMS) {
                            this.writeFullRecordStore();
                            bWritingRMS = true;
                        }

                        running = 0;
                    }
                }
            } else if (scene == 109) {
                drawGridBackground(menuPositionX);
                drawPuzzleMode(g);
                if (keyEvent == 22) {
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        player.playSound(1);
                    }

                    init = 1;
                }
            } else if (scene == 110) {
                drawGridBackground(menuPositionX);
                drawTimeAttackMode(g);
                if (keyEvent != 17 && keyEvent != 2 && !this.checkTouchArrowUp(0)) {
                    if (keyEvent != 19 && keyEvent != 8 && !this.checkTouchArrowDown(HEIGHT - 100)) {
                        if (keyEvent != 21 && keyEvent != 20 && keyEvent != 5) {
                            if (keyEvent == 22) {
                                if (!Boxal.bMusicInGameSfxInMenu) {
                                    player.playSound(1);
                                }

                                init = 1;
                            }
                        } else {
                            LuminesBox.mode = 3;
                            switch (timeattackModeMenuIndex) {
                                case 0:
                                    LuminesBox.iTimeAttackDuration = 60;
                                    LuminesBox.hiscore = timeattack60ModeHighscoreScores[0];
                                    break;
                                case 1:
                                    LuminesBox.iTimeAttackDuration = 180;
                                    LuminesBox.hiscore = timeattack180ModeHighscoreScores[0];
                                    break;
                                case 2:
                                    LuminesBox.iTimeAttackDuration = 300;
                                    LuminesBox.hiscore = timeattack300ModeHighscoreScores[0];
                                    break;
                                case 3:
                                    LuminesBox.iTimeAttackDuration = 600;
                                    LuminesBox.hiscore = timeattack600ModeHighscoreScores[0];
                                    break;
                                default:
                                    break;
                            }

                            init = 7;
                            iHighlightCurrent = 0;
                            timeattackModeMenuIndex = 0;
                            this.setSoftLabel("", "");
                        }
                    } else if (timeattackModeMenuIndex < timeattackModeMenuStrings.length - 1) {
                        ++timeattackModeMenuIndex;
                    } else {
                        timeattackModeMenuIndex = 0;
                    }
                } else if (timeattackModeMenuIndex > 0) {
                    --timeattackModeMenuIndex;
                } else {
                    timeattackModeMenuIndex = timeattackModeMenuStrings.length - 1;
                }
            } else if (scene == 111) {
                drawGridBackground(menuPositionX);
                drawAccoladesMode(g);
                if (keyEvent != 17 && keyEvent != 2 && !this.checkTouchArrowUp(0)) {
                    if (keyEvent != 19 && keyEvent != 8 && !this.checkTouchArrowDown(HEIGHT - 100)) {
                        if (keyEvent == 22) {
                            if (!Boxal.bMusicInGameSfxInMenu) {
                                player.playSound(1);
                            }

                            init = 1;
                        }
                    } else if (accoladesMenuIndex < accoladesMenuStrings.length - 1) {
                        ++accoladesMenuIndex;
                    } else {
                        accoladesMenuIndex = 0;
                    }
                } else if (accoladesMenuIndex > 0) {
                    --accoladesMenuIndex;
                } else {
                    accoladesMenuIndex = accoladesMenuStrings.length - 1;
                }
            } else if (scene == 123) {
                drawGridBackground(menuPositionX);
                drawRankingsMode(g);
                if (keyEvent != 18 && keyEvent != 6 && !this.checkTouchArrowRight()) {
                    if (keyEvent != 16 && keyEvent != 4 && !this.checkTouchArrowLeft()) {
                        if (keyEvent == 22) {
                            if (!Boxal.bMusicInGameSfxInMenu) {
                                player.playSound(1);
                            }

                            this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                            init = 1;
                        }
                    } else {
                        player.playSound(2);
                        if (--rankingsMenuIndex == -1) {
                            rankingsMenuIndex = 7;
                        }
                    }
                } else {
                    player.playSound(2);
                    if (++rankingsMenuIndex == 8) {
                        rankingsMenuIndex = 0;
                    }
                }
            } else if (scene == 113) {
                drawGridBackground(menuPositionX);
                drawCharacterSelect(g);
                int characterTouched;
                if (bTouchDown && (characterTouched = this.getCharacterTouched(iTouchX, iTouchY)) != -1) {
                    avatarSelected = characterTouched;
                }

                if (keyEvent != 18 && keyEvent != 6) {
                    if (keyEvent != 16 && keyEvent != 4) {
                        if (keyEvent != 17 && keyEvent != 2) {
                            if (keyEvent != 19 && keyEvent != 8) {
                                if (keyEvent != 21 && keyEvent != 20 && keyEvent != 5) {
                                    if (keyEvent == 22) {
                                        if (!Boxal.bMusicInGameSfxInMenu) {
                                            player.playSound(1);
                                        }

                                        boolean bFirstLoad = B.bFirstLoad;
                                        this.setSoftLabel(A.dictionary(87), A.dictionary(89));
                                        init = 112;
                                    }
                                } else {
                                    if (!Boxal.bMusicInGameSfxInMenu) {
                                        player.playSound(0);
                                    }

                                    if (avatar_unlocked[avatarSelected] == 1) {
                                        this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                                        if (!bFirstLoad && option) {
                                            option = false;
                                            init = 104;
                                        } else {
                                            bFirstLoad = false;
                                            init = 1;
                                        }
                                    }
                                }
                            } else {
                                player.playSound(2);
                                if (avatarSelected <= 7 && avatar_unlocked[avatarSelected + 4] == 1) {
                                    avatarSelected += 4;
                                } else if (avatarSelected <= 7 && avatar_unlocked[avatarSelected + 4] == 0) {
                                    avatarSelected -= 4;
                                } else {
                                    avatarSelected -= 8;
                                }
                            }
                        } else {
                            player.playSound(2);
                            if (avatarSelected <= 3 && avatar_unlocked[avatarSelected + 8] == 1) {
                                avatarSelected += 8;
                            } else if (avatarSelected <= 3 && avatar_unlocked[avatarSelected + 8] == 0) {
                                avatarSelected += 4;
                            } else {
                                avatarSelected -= 4;
                            }
                        }
                    } else {
                        player.playSound(2);
                        if (avatarSelected < 8) {
                            --avatarSelected;
                            if (avatarSelected == -1) {
                                avatarSelected = 3;
                            } else if (avatarSelected == 3) {
                                avatarSelected = 7;
                            }
                        } else {
                            if (avatarSelected - 1 != 7 && avatar_unlocked[avatarSelected - 1] == 1) {
                                --avatarSelected;
                            } else if (avatarSelected - 1 == 7) {
                                --avatarSelected;
                            } else if (avatarSelected - 2 != 7 && avatar_unlocked[avatarSelected - 2] == 1) {
                                avatarSelected -= 2;
                            } else if (avatarSelected - 2 == 7) {
                                avatarSelected -= 2;
                            } else if (avatarSelected - 3 != 7 && avatar_unlocked[avatarSelected - 3] == 1) {
                                avatarSelected -= 3;
                            } else if (avatarSelected - 3 == 7) {
                                avatarSelected -= 3;
                            } else if (avatarSelected - 4 != 7 && avatar_unlocked[avatarSelected - 4] == 1) {
                                avatarSelected -= 4;
                            } else if (avatarSelected - 4 == 7) {
                                avatarSelected -= 4;
                            }

                            if (avatarSelected == 7) {
                                if (avatar_unlocked[11] == 1) {
                                    avatarSelected = 11;
                                } else if (avatar_unlocked[10] == 1) {
                                    avatarSelected = 10;
                                } else if (avatar_unlocked[9] == 1) {
                                    avatarSelected = 9;
                                } else if (avatar_unlocked[8] == 1) {
                                    avatarSelected = 8;
                                }
                            }
                        }
                    }
                } else {
                    player.playSound(2);
                    if (avatarSelected < 8) {
                        ++avatarSelected;
                        if (avatarSelected == 4) {
                            avatarSelected = 0;
                        }

                        if (avatarSelected == 8) {
                            avatarSelected = 4;
                        }
                    } else if (avatarSelected < 12) {
                        if (avatarSelected + 1 != 12 && avatar_unlocked[avatarSelected + 1] == 1) {
                            ++avatarSelected;
                        } else if (avatarSelected + 1 == 12) {
                            ++avatarSelected;
                        } else if (avatarSelected + 2 != 12 && avatar_unlocked[avatarSelected + 2] == 1) {
                            avatarSelected += 2;
                        } else if (avatarSelected + 2 == 12) {
                            avatarSelected += 2;
                        } else if (avatarSelected + 3 != 12 && avatar_unlocked[avatarSelected + 3] == 1) {
                            avatarSelected += 3;
                        } else if (avatarSelected + 3 == 12) {
                            avatarSelected += 3;
                        } else if (avatarSelected + 4 != 12 && avatar_unlocked[avatarSelected + 4] == 1) {
                            avatarSelected += 4;
                        } else if (avatarSelected + 4 == 12) {
                            avatarSelected += 4;
                        }
                    }

                    if (avatarSelected == 12) {
                        if (avatar_unlocked[8] == 1) {
                            avatarSelected = 8;
                        } else if (avatar_unlocked[9] == 1) {
                            avatarSelected = 9;
                        } else if (avatar_unlocked[10] == 1) {
                            avatarSelected = 10;
                        } else if (avatar_unlocked[11] == 1) {
                            avatarSelected = 11;
                        }
                    }
                }
            } else if (scene == 112) {
                drawGridBackground(menuPositionX);
                drawEnterName(g);
                if (keyEvent != 18 && keyEvent != 6 && !this.checkTouchArrowRight()) {
                    if (keyEvent != 16 && keyEvent != 4 && !this.checkTouchArrowLeft()) {
                        if (!this.checkKeyDown(17) && !this.checkKeyDown(2) && !this.checkTouchArrowUp(0)) {
                            if (!this.checkKeyDown(19) && !this.checkKeyDown(8) && !this.checkTouchArrowDown(HEIGHT - 100)) {
                                if (keyEvent != 21 && keyEvent != 20 && keyEvent != 5) {
                                    if (keyEvent == 22) {
                                        if (!Boxal.bMusicInGameSfxInMenu) {
                                            player.playSound(1);
                                        }

                                        if (bFirstLoad && !option) {
                                            this.setSoftLabel(A.dictionary(90), "");
                                            init = 125;
                                        } else {
                                            option = false;
                                            this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                                            init = 104;
                                        }
                                    }
                                } else {
                                    if (!Boxal.bMusicInGameSfxInMenu) {
                                        player.playSound(0);
                                    }

                                    this.setSoftLabel(A.dictionary(87), A.dictionary(89));
                                    init = 113;
                                }
                            } else {
                                ++enterNameInitials[enterNameInitialsSelected];
                                if (enterNameInitials[enterNameInitialsSelected] > enterNameAlpha.length - 1) {
                                    enterNameInitials[enterNameInitialsSelected] = 0;
                                }
                            }
                        } else {
                            --enterNameInitials[enterNameInitialsSelected];
                            if (enterNameInitials[enterNameInitialsSelected] < 0) {
                                enterNameInitials[enterNameInitialsSelected] = enterNameAlpha.length - 1;
                            }
                        }
                    } else if (enterNameInitialsSelected > 0) {
                        player.playSound(2);
                        --enterNameInitialsSelected;
                    }
                } else if (enterNameInitialsSelected < enterNameInitials.length - 1) {
                    player.playSound(2);
                    ++enterNameInitialsSelected;
                }
            } else if (scene == 125) {
                drawGridBackground(menuPositionX);
                int length;
                if (Boxal.bMusicInGameSfxInMenu) {
                    drawMenuBox(g, A.dictionary(53), setSoundMenuStrings_ON_OFF, setSoundMenuIndex, 2);
                    length = setSoundMenuStrings_ON_OFF.length;
                } else if (Boxal.bMusicOrSfxInGame) {
                    drawMenuBox(g, A.dictionary(53), setSoundMenuStrings_MusicorSFX, setSoundMenuIndex, 2);
                    length = setSoundMenuStrings_MusicorSFX.length;
                } else {
                    drawMenuBox(g, A.dictionary(53), setSoundMenuStrings, setSoundMenuIndex, 2);
                    length = setSoundMenuStrings.length;
                }

                if (keyEvent != 17 && keyEvent != 2 && !this.checkTouchArrowUp(0)) {
                    if (keyEvent != 19 && keyEvent != 8 && !this.checkTouchArrowDown(HEIGHT - 100)) {
                        if (keyEvent != 21 && keyEvent != 20) {
                            if (keyEvent == 22) {
                                if (option) {
                                    option = false;
                                    this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                                    init = 104;
                                } else if (pause) {
                                    pause = false;
                                    init = 8;
                                }
                            }
                        } else {
                            if (Boxal.bMusicInGameSfxInMenu) {
                                switch (setSoundMenuIndex) {
                                    case 0:
                                        play_music = true;
                                        play_sound = true;
                                        if (bNewPlayer) {
                                            init = 112;
                                        } else if (option) {
                                            option = false;
                                            init = 104;
                                        } else if (pause) {
                                            pause = false;
                                            init = 8;
                                        } else {
                                            init = 1;
                                        }
                                        break;
                                    case 1:
                                        play_music = false;
                                        play_sound = false;
                                        if (bNewPlayer) {
                                            init = 112;
                                        } else if (option) {
                                            option = false;
                                            init = 104;
                                        } else if (pause) {
                                            pause = false;
                                            init = 8;
                                        } else {
                                            init = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else if (Boxal.bMusicOrSfxInGame) {
                                switch (setSoundMenuIndex) {
                                    case 0:
                                        play_music = true;
                                        play_sound = false;
                                        if (bNewPlayer) {
                                            init = 112;
                                        } else if (option) {
                                            option = false;
                                            init = 104;
                                        } else if (pause) {
                                            pause = false;
                                            init = 8;
                                        } else {
                                            init = 1;
                                        }
                                        break;
                                    case 1:
                                        play_music = false;
                                        play_sound = true;
                                        if (bNewPlayer) {
                                            init = 112;
                                        } else if (option) {
                                            option = false;
                                            init = 104;
                                        } else if (pause) {
                                            pause = false;
                                            init = 8;
                                        } else {
                                            init = 1;
                                        }
                                        break;
                                    case 2:
                                        play_music = false;
                                        play_sound = false;
                                        if (bNewPlayer) {
                                            init = 112;
                                        } else if (option) {
                                            option = false;
                                            init = 104;
                                        } else if (pause) {
                                            pause = false;
                                            init = 8;
                                        } else {
                                            init = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                switch (setSoundMenuIndex) {
                                    case 0:
                                        play_music = true;
                                        play_sound = true;
                                        if (bNewPlayer) {
                                            init = 112;
                                        } else if (option) {
                                            option = false;
                                            init = 104;
                                        } else if (pause) {
                                            pause = false;
                                            init = 8;
                                        } else {
                                            init = 1;
                                        }
                                        break;
                                    case 1:
                                        play_music = true;
                                        play_sound = false;
                                        if (bNewPlayer) {
                                            init = 112;
                                        } else if (option) {
                                            option = false;
                                            init = 104;
                                        } else if (pause) {
                                            pause = false;
                                            init = 8;
                                        } else {
                                            init = 1;
                                        }
                                        break;
                                    case 2:
                                        play_music = false;
                                        play_sound = true;
                                        if (bNewPlayer) {
                                            init = 112;
                                        } else if (option) {
                                            option = false;
                                            init = 104;
                                        } else if (pause) {
                                            pause = false;
                                            init = 8;
                                        } else {
                                            init = 1;
                                        }
                                        break;
                                    case 3:
                                        play_music = false;
                                        play_sound = false;
                                        if (bNewPlayer) {
                                            init = 112;
                                        } else if (option) {
                                            option = false;
                                            init = 104;
                                        } else if (pause) {
                                            pause = false;
                                            init = 8;
                                        } else {
                                            init = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (bNewPlayer) {
                                this.setSoftLabel(A.dictionary(87), A.dictionary(89));
                            }
                        }
                    } else if (setSoundMenuIndex < length - 1) {
                        ++setSoundMenuIndex;
                    } else {
                        setSoundMenuIndex = 0;
                    }
                } else if (setSoundMenuIndex > 0) {
                    --setSoundMenuIndex;
                } else {
                    setSoundMenuIndex = length - 1;
                }
            } else if (scene == 115) {
                drawGridBackground(menuPositionX);
                drawSkinEdit(g);
                if (keyEvent != 18 && keyEvent != 6 && !this.checkTouchArrowRight()) {
                    if (keyEvent != 16 && keyEvent != 4 && !this.checkTouchArrowLeft()) {
                        if (keyEvent != 17 && keyEvent != 2 && !this.checkTouchArrowUp(0)) {
                            if (keyEvent != 19 && keyEvent != 8 && !this.checkTouchArrowDown(HEIGHT - 100)) {
                                if (keyEvent != 21 && keyEvent != 20) {
                                    if (keyEvent == 22) {
                                        if (!Boxal.bMusicInGameSfxInMenu) {
                                            player.playSound(1);
                                        }

                                        this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                                        init = 1;
                                    }
                                } else if (skinEditMenuPlayListNext > 0) {
                                    init = 122;
                                }
                            } else if (skinEditMenuSelected < iUnlocked - 1) {
                                ++skinEditMenuSelected;
                                if (skinEditMenuCount < 3) {
                                    ++skinEditMenuCount;
                                } else {
                                    skinEditMenuTargetY -= iSkinItemHeight;
                                }
                            } else {
                                skinEditMenuSelected = 0;
                                skinEditMenuCount = 0;
                                skinEditMenuTargetY = 0;
                            }
                        } else if (skinEditMenuSelected > 0) {
                            --skinEditMenuSelected;
                            if (skinEditMenuCount > 0) {
                                --skinEditMenuCount;
                            } else {
                                skinEditMenuTargetY += iSkinItemHeight;
                            }
                        } else {
                            skinEditMenuSelected = iUnlocked - 1;
                            skinEditMenuCount = 3;
                            skinEditMenuTargetY = -(iUnlocked - 4) * iSkinItemHeight;
                        }
                    } else if (skinEditMenuPlayListNext > 0 && skinEditMenuUsed[skinEditMenuSelected]) {
                        // remove the selected skin from the play list and close the gap
                        int found = 0;

                        for (int k = 0; k < skinEditMenuPlayListNext; ++k) {
                            if (skinEditMenuSelected + 1 == skinEditMenuPlayList[k]) {
                                found = 1;
                                skinEditMenuUsed[skinEditMenuSelected] = false;
                            }

                            if (found != 0 && k + 1 < skinEditMenuPlayList.length) {
                                skinEditMenuPlayList[k] = skinEditMenuPlayList[k + 1];
                            }
                        }

                        if (--skinEditMenuPlayListNext == 0) {
                            this.setSoftLabel("", A.dictionary(89));
                        }
                    }
                } else if (!skinEditMenuUsed[skinEditMenuSelected]) {
                    if (skinEditMenuPlayListNext == 0) {
                        this.setSoftLabel(A.dictionary(87), A.dictionary(89));
                    }

                    skinEditMenuPlayList[skinEditMenuPlayListNext] = skinEditMenuSelected + 1;
                    skinEditMenuUsed[skinEditMenuSelected] = true;
                    ++skinEditMenuPlayListNext;
                }
            } else if (scene == 122) {
                drawGridBackground(menuPositionX);
                drawSkinEditTypeMode(g);
                if (keyEvent != 17 && keyEvent != 2 && !this.checkTouchArrowUp(0)) {
                    if (keyEvent != 19 && keyEvent != 8 && !this.checkTouchArrowDown(HEIGHT - 100)) {
                        if (keyEvent != 21 && keyEvent != 20 && keyEvent != 5) {
                            if (keyEvent == 22) {
                                if (!Boxal.bMusicInGameSfxInMenu) {
                                    player.playSound(1);
                                }

                                init = 115;
                            }
                        } else {
                            switch (skineditModeTypeMenuIndex) {
                                case 0:
                                    LuminesBox.mode = 10;
                                    init = 7;
                                    if (!Boxal.bMusicInGameSfxInMenu) {
                                        player.playSound(0);
                                    }

                                    skineditModeTypeMenuIndex = 0;
                                    LuminesBox.hiscore = skineditModeSingleLapHighscoreScores[0];
                                    this.setSoftLabel("", "");
                                    break;
                                case 1:
                                    LuminesBox.mode = 11;
                                    init = 7;
                                    if (!Boxal.bMusicInGameSfxInMenu) {
                                        player.playSound(0);
                                    }

                                    LuminesBox.hiscore = skineditModeEndlessLapHighscoreScores[0];
                                    skineditModeTypeMenuIndex = 0;
                                    this.setSoftLabel("", "");
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (skineditModeTypeMenuIndex < skineditModeTypeMenuStrings.length - 1) {
                        ++skineditModeTypeMenuIndex;
                    }
                } else if (skineditModeTypeMenuIndex > 0) {
                    --skineditModeTypeMenuIndex;
                }
            } else if (scene == 116) {
                drawGridBackground(menuPositionX);
                drawSkinEdit(g);
                if (keyEvent == 22) {
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        player.playSound(1);
                    }

                    this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                    init = 1;
                }
            } else if (scene == 117) {
                LuminesBox.mode = 100;
                LuminesBox.iTimeAttackDuration = 180;
                box.levelUpDigDown();
                init = 7;
            } else if (scene == 1) {
                this.updatePlayTime();
                // ease the menu towards its target position
                if (menuTargetPositionX != menuPositionX) {
                    int delta;
                    if ((delta = menuTargetPositionX - menuPositionX) != 1 && delta != -1) {
                        menuPositionX += delta >> 1;
                    } else {
                        menuPositionX += delta;
                    }
                }

                if (Boxal.bFullPanMode && menuTargetPositionY != menuPositionY) {
                    int delta;
                    if ((delta = menuTargetPositionY - menuPositionY) != 1 && delta != -1) {
                        menuPositionY += delta >> 1;
                    } else {
                        menuPositionY += delta;
                    }
                }

                drawGridBackground(menuPositionX);

                for (int k = 0; k < mainMenuIconsNum; ++k) {
                    if (A.getBuyURL(0) != null && A.app.showBuyButton(true)) {
                        this.drawMenuIcon(mainMenuIconsIndex[k], menuPositionX + mainMenuIconsOffsetsX[k], menuPositionY + mainMenuIconsOffsetsY[k], mainMenuActive && mainMenuIconsSelected == k);
                    } else if (k != mainMenuIconsNum - 2) {
                        if (k == mainMenuIconsNum - 1) {
                            this.drawMenuIcon(mainMenuIconsIndex[k], menuPositionX + mainMenuIconsOffsetsX[k - 1], menuPositionY + mainMenuIconsOffsetsY[k], mainMenuActive && mainMenuIconsSelected == k);
                        } else {
                            this.drawMenuIcon(mainMenuIconsIndex[k], menuPositionX + mainMenuIconsOffsetsX[k], menuPositionY + mainMenuIconsOffsetsY[k], mainMenuActive && mainMenuIconsSelected == k);
                        }
                    }
                }

                switch (mainMenuIconsSelected) {
                    case 0:
                        for (int k = 0; k < playMenuIconsNum; ++k) {
                            this.drawMenuIcon(playMenuIconsIndex[k], menuPositionX + playMenuIconsOffsetsX[k], menuPositionY + playMenuIconsOffsetsY[k], playMenuIconsSelected == k);
                        }

                        for (int k = 0; k < playMenuArrowsNum; ++k) {
                            this.drawMenuArrow(playMenuArrowsIndex[playMenuIconsSelected + 1][k], menuPositionX + playMenuArrowsOffsetsX[k], menuPositionY + playMenuArrowsOffsetsY[k]);
                        }
                        break;
                    case 2:
                        for (int k = 0; k < databaseMenuIconsNum; ++k) {
                            this.drawMenuIcon(databaseMenuIconsIndex[k], menuPositionX + databaseMenuIconsOffsetsX[k], menuPositionY + databaseMenuIconsOffsetsY[k], databaseMenuIconsSelected == k);
                        }

                        for (int k = 0; k < databaseMenuArrowsNum; ++k) {
                            this.drawMenuArrow(databaseMenuArrowsIndex[databaseMenuIconsSelected + 1][k], menuPositionX + databaseMenuArrowsOffsetsX[k], menuPositionY + databaseMenuArrowsOffsetsY[k]);
                        }
                        break;
                    default:
                        break;
                }

                g.setColor(10395294);
                int rectX = WIDTH / 10;
                int rectHeight = WIDTH / 10 + 2;
                int rectY = HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - fontWhite.getHeight() * 3 - 2 - rectHeight;
                switch (iRectAnim) {
                    case 0:
                        g.fillRect(rectX + (iRectAnim << 1), rectY + iRectAnim, WIDTH - (rectX + (iRectAnim << 1) << 1), rectHeight - (iRectAnim << 1));
                        break;
                    case 1:
                        g.fillRect(rectX + (iRectAnim << 1), rectY + iRectAnim, WIDTH - (rectX + (iRectAnim << 1) << 1), rectHeight - (iRectAnim << 1));
                        --iRectAnim;
                        break;
                    case 2:
                        g.fillRect(rectX + (iRectAnim << 1), rectY + iRectAnim, WIDTH - (rectX + (iRectAnim << 1) << 1), rectHeight - (iRectAnim << 1));
                        --iRectAnim;
                        break;
                    case 3:
                        g.fillRect(rectX + (iRectAnim << 1), rectY + iRectAnim, WIDTH - (rectX + (iRectAnim << 1) << 1), rectHeight - (iRectAnim << 1));
                        --iRectAnim;
                        break;
                    default:
                        break;
                }

                rectY += 3;
                if (mainMenuActive) {
                    if ((mainMenuIconsSelected != mainMenuIconsNum - 2 || A.getBuyURL(0) != null) && (mainMenuIconsSelected != mainMenuIconsNum - 2 || A.app.showBuyButton(true))) {
                        if (demomode && mainMenuIconsSelected == 5) {
                            fontBlack.drawString(g.getGraphics(), mainMenuIconsStringsBuyGame[0], WIDTH >> 1, rectY, 17);
                        } else {
                            fontBlack.drawString(g.getGraphics(), mainMenuIconsStrings[mainMenuIconsSelected], WIDTH >> 1, rectY, 17);
                        }
                    }

                    g.setClip(0, 0, WIDTH, HEIGHT);
                    if (mainMenuIconsSelected != mainMenuIconsNum - 2 || A.getBuyURL(0) != null) {
                        fontWhite.drawStringWrapped(g.getGraphics(), mainMenuIconsExtraStrings[mainMenuIconsSelected], WIDTH >> 1, HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (fontWhite.getHeight() * 3 >> 1), WIDTH - (MENU_OFFSET << 1), 3);
                    }

                    g.setClip(0, 0, WIDTH, HEIGHT);
                } else if (playMenuActive) {
                    fontBlack.drawString(g.getGraphics(), playMenuIconsStrings[playMenuIconsSelected], WIDTH >> 1, rectY, 17);
                    g.setClip(0, 0, WIDTH, HEIGHT);
                    fontWhite.drawStringWrapped(g.getGraphics(), playMenuIconsExtraStrings[playMenuIconsSelected], WIDTH >> 1, HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (fontWhite.getHeight() * 3 >> 1), WIDTH - (MENU_OFFSET << 1), 3);
                    g.setClip(0, 0, WIDTH, HEIGHT);
                } else if (databaseMenuActive) {
                    fontBlack.drawString(g.getGraphics(), databaseMenuIconsStrings[databaseMenuIconsSelected], WIDTH >> 1, rectY, 17);
                    g.setClip(0, 0, WIDTH, HEIGHT);
                    fontWhite.drawStringWrapped(g.getGraphics(), databaseMenuIconsExtraStrings[databaseMenuIconsSelected], WIDTH >> 1, HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (fontWhite.getHeight() * 3 >> 1), WIDTH - (MENU_OFFSET << 1), 3);
                    g.setClip(0, 0, WIDTH, HEIGHT);
                }

                if (bNewPlayer) {
                    drawGridBackground(menuPositionX);
                    this.drawWelcome();
                }

                if (mainMenuActive) {
                    int stringWidth = fontWhite.stringWidth(A.dictionary(70));
                    if (demomode && System.currentTimeMillis() % 1000L < 500L) {
                        fontWhite.drawString(g.getGraphics(), A.dictionary(70), WIDTH - stringWidth, 0, 0);
                    }

                    if (bNewPlayer) {
                        if (keyEvent == 21 || keyEvent == 20 || keyEvent == 5) {
                            bNewPlayer = false;
                            this.setSoftLabel(A.dictionary(90), A.dictionary(85));
                        }
                    } else if (keyEvent != 16 && keyEvent != 4 && !this.checkTouchLeft(menuPositionY + mainMenuIconsOffsetsY[0])) {
                        if (keyEvent != 18 && keyEvent != 6 && !this.checkTouchRight(menuPositionY + mainMenuIconsOffsetsY[0])) {
                            if (keyEvent != 21 && keyEvent != 20 && keyEvent != 17 && keyEvent != 2 && keyEvent != 5 && !this.checkTouchMiddle(menuPositionY + mainMenuIconsOffsetsY[0])) {
                                if (keyEvent == 22) {
                                    init = 108;
                                    this.setSoftLabel(A.dictionary(17), A.dictionary(18));
                                }
                            } else {
                                switch (mainMenuIconsSelected) {
                                    case 0:
                                        mainMenuActive = false;
                                        playMenuActive = true;
                                        playMenuIconsSelected = 0;
                                        menuTargetPositionX += playMenuStep;
                                        if (Boxal.bFullPanMode) {
                                            menuTargetPositionY += magic_number_1;
                                        }

                                        iRectAnim = 3;
                                        iHighlightCurrent = 0;
                                        player.playSound(2);
                                        this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                                        break;
                                    case 1:
                                        init = 104;
                                        player.playSound(2);
                                        this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                                        break;
                                    case 2:
                                        mainMenuActive = false;
                                        databaseMenuActive = true;
                                        databaseMenuIconsSelected = 0;
                                        menuTargetPositionX += playMenuStep;
                                        if (Boxal.bFullPanMode) {
                                            menuTargetPositionY += magic_number_1;
                                        }

                                        iRectAnim = 3;
                                        iHighlightCurrent = 0;
                                        player.playSound(2);
                                        this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                                        break;
                                    case 3:
                                        init = 106;
                                        player.playSound(2);
                                        this.setSoftLabel("", A.dictionary(89));
                                        break;
                                    case 4:
                                        init = 105;
                                        player.playSound(2);
                                        this.setSoftLabel("", A.dictionary(89));
                                        break;
                                    case 5:
                                        init = 107;
                                        player.playSound(2);
                                        if (demomode && A.getBuyURL(0) != null) {
                                            this.setSoftLabel(A.dictionary(74), A.dictionary(89));
                                            break;
                                        }
                                        this.setSoftLabel(A.dictionary(17), A.dictionary(18));
                                        break;
                                    case 6:
                                        init = 108;
                                        player.playSound(2);
                                        this.setSoftLabel(A.dictionary(17), A.dictionary(18));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            // skip the buy icon when buying is not offered
                            if (++mainMenuIconsSelected == mainMenuIconsNum - 2 && A.getBuyURL(0) == null || mainMenuIconsSelected == mainMenuIconsNum - 2 && !A.app.showBuyButton(true)) {
                                ++mainMenuIconsSelected;
                            }

                            if (mainMenuIconsSelected == mainMenuIconsNum) {
                                mainMenuIconsSelected = mainMenuIconsNum - 1;
                            } else {
                                menuTargetPositionX -= mainMenuStep;
                                iRectAnim = 3;
                                iHighlightCurrent = 0;
                                player.playSound(2);
                            }
                        }
                    } else {
                        if (--mainMenuIconsSelected == mainMenuIconsNum - 2 && A.getBuyURL(0) == null || mainMenuIconsSelected == mainMenuIconsNum - 2 && !A.app.showBuyButton(true)) {
                            --mainMenuIconsSelected;
                        }

                        if (mainMenuIconsSelected < 0) {
                            mainMenuIconsSelected = 0;
                        } else {
                            menuTargetPositionX += mainMenuStep;
                            iRectAnim = 3;
                            iHighlightCurrent = 0;
                            player.playSound(2);
                        }
                    }
                } else if (playMenuActive) {
                    this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                    if (keyEvent != 16 && keyEvent != 4 && !this.checkTouchLeft(menuPositionY + playMenuIconsOffsetsY[0])) {
                        if (keyEvent != 18 && keyEvent != 6 && !this.checkTouchRight(menuPositionY + playMenuIconsOffsetsY[0])) {
                            if (keyEvent != 21 && keyEvent != 20 && keyEvent != 5 && !this.checkTouchMiddle(menuPositionY + playMenuIconsOffsetsY[0])) {
                                if (keyEvent == 22 || keyEvent == 19 || keyEvent == 8 || this.checkTouchDown(menuPositionY + mainMenuIconsOffsetsY[0])) {
                                    playMenuActive = false;
                                    mainMenuActive = true;
                                    menuTargetPositionX += (playMenuIconsSelected - 1) * playMenuStep;
                                    if (Boxal.bFullPanMode) {
                                        menuTargetPositionY -= magic_number_1;
                                    }

                                    iRectAnim = 3;
                                    iHighlightCurrent = 0;
                                    playMenuIconsSelected = -1;
                                    if (!Boxal.bMusicInGameSfxInMenu) {
                                        player.playSound(1);
                                    }

                                    this.setSoftLabel(A.dictionary(90), A.dictionary(85));
                                }
                            } else if (demomode && playMenuIconsSelected != 0) {
                                init = 127;
                            } else {
                                switch (playMenuIconsSelected) {
                                    case 0:
                                        LuminesBox.mode = 0;
                                        init = 7;
                                        if (!Boxal.bMusicInGameSfxInMenu) {
                                            player.playSound(0);
                                        }

                                        iHighlightCurrent = 0;
                                        LuminesBox.hiscore = challengeModeHighscoreScores[0];
                                        this.setSoftLabel("", "");
                                        break;
                                    case 1:
                                        init = 115;
                                        if (!Boxal.bMusicInGameSfxInMenu) {
                                            player.playSound(0);
                                        }

                                        this.setSoftLabel("", A.dictionary(89));
                                        break;
                                    case 2:
                                        init = 110;
                                        if (!Boxal.bMusicInGameSfxInMenu) {
                                            player.playSound(0);
                                        }

                                        this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                                        break;
                                    case 3:
                                        LuminesBox.mode = 100;
                                        LuminesBox.iTimeAttackDuration = 180;
                                        LuminesBox.setDigDownLevel(0);
                                        init = 7;
                                        if (!Boxal.bMusicInGameSfxInMenu) {
                                            player.playSound(0);
                                        }

                                        iHighlightCurrent = 0;
                                        LuminesBox.hiscore = digdownModeHighscoreScores[0];
                                        this.setSoftLabel("", "");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else if (++playMenuIconsSelected == playMenuIconsNum) {
                            playMenuIconsSelected = playMenuIconsNum - 1;
                        } else {
                            menuTargetPositionX -= playMenuStep;
                            iRectAnim = 3;
                            iHighlightCurrent = 0;
                            player.playSound(2);
                        }
                    } else if (--playMenuIconsSelected < 0) {
                        playMenuIconsSelected = 0;
                    } else {
                        menuTargetPositionX += playMenuStep;
                        iRectAnim = 3;
                        iHighlightCurrent = 0;
                        player.playSound(2);
                    }
                } else if (databaseMenuActive) {
                    this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                    if (keyEvent != 16 && keyEvent != 4 && !this.checkTouchLeft(menuPositionY + databaseMenuIconsOffsetsY[0])) {
                        if (keyEvent != 18 && keyEvent != 6 && !this.checkTouchRight(menuPositionY + databaseMenuIconsOffsetsY[0])) {
                            if (keyEvent != 21 && keyEvent != 20 && keyEvent != 5 && !this.checkTouchMiddle(menuPositionY + databaseMenuIconsOffsetsY[0])) {
                                if (keyEvent == 22 || keyEvent == 19 || keyEvent == 8 || this.checkTouchDown(menuPositionY + mainMenuIconsOffsetsY[0])) {
                                    databaseMenuActive = false;
                                    mainMenuActive = true;
                                    if (databaseMenuIconsSelected == 0) {
                                        menuTargetPositionX -= playMenuStep;
                                        if (Boxal.bFullPanMode) {
                                            menuTargetPositionY -= magic_number_1;
                                        }

                                        iRectAnim = 3;
                                        iHighlightCurrent = 0;
                                    } else if (databaseMenuIconsSelected == 1) {
                                        menuTargetPositionX += playMenuStep;
                                        if (Boxal.bFullPanMode) {
                                            menuTargetPositionY -= magic_number_1;
                                        }

                                        iRectAnim = 3;
                                        iHighlightCurrent = 0;
                                    }

                                    if (!Boxal.bMusicInGameSfxInMenu) {
                                        player.playSound(1);
                                    }

                                    databaseMenuIconsSelected = -1;
                                    this.setSoftLabel(A.dictionary(90), A.dictionary(85));
                                }
                            } else {
                                if (databaseMenuIconsSelected == 0) {
                                    init = 123;
                                } else if (databaseMenuIconsSelected == 1) {
                                    init = 111;
                                }

                                if (!Boxal.bMusicInGameSfxInMenu) {
                                    player.playSound(0);
                                }

                                this.setSoftLabel("", A.dictionary(89));
                            }
                        } else if (++databaseMenuIconsSelected == databaseMenuIconsNum) {
                            databaseMenuIconsSelected = databaseMenuIconsNum - 1;
                        } else {
                            menuTargetPositionX -= databaseMenuStep;
                            iRectAnim = 3;
                            iHighlightCurrent = 0;
                            player.playSound(2);
                        }
                    } else if (--databaseMenuIconsSelected < 0) {
                        databaseMenuIconsSelected = 0;
                    } else {
                        menuTargetPositionX += databaseMenuStep;
                        iRectAnim = 3;
                        iHighlightCurrent = 0;
                        player.playSound(2);
                    }
                }
            } else if (scene == 7) {
                LuminesBox.gameTime = System.currentTimeMillis() - LuminesBox.gameStart;
                // restart the music if the player stopped it during play
                if (Boxal.bInfCheckIsMusicPlaying && play_music && LuminesPlayer.getPlayerState() != 400 && LuminesBox.timedisp > 0) {
                    sleep(50L);
                    if (init != 8) {
                        playIdx[1] = 11;
                        LuminesPlayer.stopMusic();
                        stopTime = System.currentTimeMillis();
                        init = 8;
                        init = 11;
                        stopTime = System.currentTimeMillis() - stopTime;
                        player.restartMusic(stopTime);
                        this.setSoftLabel("", "");
                    }
                }

                if (!this.checkKeyDown(16) && !this.checkKeyDown(18) && !this.checkKeyDown(4) && !this.checkKeyDown(6) && keyEvent == -999) {
                    keyDown = 0;
                    keyDownTime = 0;
                }

                int draw = box.draw(scene, tick, keyEvent, keyState, 0);
                if (demoend) {
                    draw = 4;
                    this.initTables();
                }

                if (draw == 0) {
                    if (scene != 8 && box.nextTurn()) {
                        if (LuminesBox.mode != 3 && LuminesBox.mode != 100) {
                            for (int k = 0; k < playIdx.length; ++k) {
                                playIdx[k] = -1;
                            }

                            sleep(50L);
                            continue;
                        }

                        box.draw(scene, tick, keyEvent, keyState, 0);
                        LuminesPlayer.stopMusic();
                        init = 9;
                    }

                    ++iTouchCounter;
                    if (keyEvent != 16 && keyEvent != 4) {
                        if (this.checkFlickLeft()) {
                            if (iTouchCounter % 2 == 0) {
                                LuminesBox.moveDropX(-1);
                            }
                        } else if (keyEvent != 18 && keyEvent != 6) {
                            if (this.checkFlickRight()) {
                                if (iTouchCounter % 2 == 0) {
                                    LuminesBox.moveDropX(1);
                                }
                            } else if ((keyState & 0x10000) == 0 && (keyState & 0x10) == 0) {
                                if ((keyState & 0x40000) == 0 && (keyState & 0x40) == 0) {
                                    if (keyEvent != 17 && keyEvent != 0 && keyEvent != 2 && !this.checkTouchArrowLeft()) {
                                        if (keyEvent != 20 && keyEvent != 11 && keyEvent != 5 && !this.checkTouchArrowRight()) {
                                            if ((keyState & 0x80000) == 0 && (keyState & 0x100) == 0) {
                                                if (this.checkFlickDown()) {
                                                    if (iTouchCounter % 2 == 0) {
                                                        LuminesBox.dropFlag = true;
                                                        box.moveDropY(1);
                                                    }
                                                } else if (keyEvent == 22) {
                                                    playIdx[1] = 11;
                                                    LuminesPlayer.stopMusic();
                                                    stopTime = System.currentTimeMillis();
                                                    init = 8;
                                                }
                                            } else {
                                                if (keyEvent == 19 || keyEvent == 8) {
                                                    LuminesBox.dropFlag = true;
                                                }

                                                box.moveDropY(2);
                                            }
                                        } else {
                                            if (bRotationClockwise) {
                                                box.turnDrop(0);
                                            } else {
                                                box.turnDrop(1);
                                            }

                                            rotate = true;
                                        }
                                    } else {
                                        if (bRotationClockwise) {
                                            box.turnDrop(1);
                                        } else {
                                            box.turnDrop(0);
                                        }

                                        rotate = true;
                                    }
                                } else if (keyDownTime > 6) {
                                    LuminesBox.moveDropX(4);
                                }
                            } else if (keyDownTime > 6) {
                                LuminesBox.moveDropX(-4);
                            }
                        } else {
                            LuminesBox.moveDropX(1);
                        }
                    } else {
                        LuminesBox.moveDropX(-1);
                    }
                } else if (draw == 3) {
                    LuminesBox.start();
                    player.playMusic();
                } else if (draw == 4) {
                    LuminesPlayer.stopMusic();
                    init = 9;
                }

                keyEvent = -999;
            } else if (scene == 8) {
                --tick;
                g.drawImage(imgDarkImage, 0, 0);
                drawMenuBox(g, pauseMenuTitle, pauseMenuStrings, pauseMenuSelected, 2);
                if (keyEvent != 17 && keyEvent != 2 && !this.checkTouchArrowUp(0)) {
                    if (keyEvent != 19 && keyEvent != 8 && !this.checkTouchArrowDown(HEIGHT - 100)) {
                        if (keyEvent != 16 && keyEvent != 18 && keyEvent != 4 && keyEvent != 6 && !this.checkTouchArrowLeft() && !this.checkTouchArrowRight()) {
                            if (keyEvent != 20 && keyEvent != 21 && keyEvent != 5) {
                                if (keyEvent == 22) {
                                    init = 11;
                                    stopTime = System.currentTimeMillis() - stopTime;
                                    player.restartMusic(stopTime);
                                    this.setSoftLabel("", "");
                                }
                            } else {
                                switch (pauseMenuSelected) {
                                    case 0:
                                        init = 11;
                                        stopTime = System.currentTimeMillis() - stopTime;
                                        player.restartMusic(stopTime);
                                        this.setSoftLabel("", "");
                                        break;
                                    case 1:
                                        LuminesBox.digDownStage = 1;
                                        LuminesBox.digDownLevelsCurrent = 0;
                                        init = 7;
                                        break;
                                    case 2:
                                        pause = true;
                                        init = 125;
                                        break;
                                    case 3:
                                        if (bBackgroundsOn) {
                                            bBackgroundsOn = false;
                                            optionsMenuStrings[0] = pauseMenuStrings[3] = new StringBuffer().append("} ").append(A.dictionary(132)).append(" ~").toString();
                                            break;
                                        }
                                        bBackgroundsOn = true;
                                        optionsMenuStrings[0] = pauseMenuStrings[3] = new StringBuffer().append("} ").append(A.dictionary(131)).append(" ~").toString();
                                        break;
                                    case 4:
                                        init = 106;
                                        this.setSoftLabel("", A.dictionary(89));
                                        pause_help = true;
                                        break;
                                    case 5:
                                        init = 126;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            switch (pauseMenuSelected) {
                                case 3:
                                    if (bBackgroundsOn) {
                                        bBackgroundsOn = false;
                                        optionsMenuStrings[0] = pauseMenuStrings[3] = new StringBuffer().append("} ").append(A.dictionary(132)).append(" ~").toString();
                                        break;
                                    }
                                    bBackgroundsOn = true;
                                    optionsMenuStrings[0] = pauseMenuStrings[3] = new StringBuffer().append("} ").append(A.dictionary(131)).append(" ~").toString();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (pauseMenuSelected < pauseMenuStrings.length - 1) {
                        ++pauseMenuSelected;
                    } else {
                        pauseMenuSelected = 0;
                    }
                } else if (pauseMenuSelected > 0) {
                    --pauseMenuSelected;
                } else {
                    pauseMenuSelected = pauseMenuStrings.length - 1;
                }

                keyEvent = -999;
            } else if (scene == 9) {
                g.drawImage(imgDarkImage, 0, 0);
                if (demoend) {
                    this.drawGameOver(A.dictionary(76));
                } else if (LuminesBox.mode == 0) {
                    this.drawGameOver(A.dictionary(24));
                } else if (LuminesBox.mode == 10) {
                    this.drawGameOver(A.dictionary(54));
                } else if (LuminesBox.mode == 11) {
                    this.drawGameOver(A.dictionary(55));
                } else if (LuminesBox.mode == 3) {
                    this.drawGameOver(A.dictionary(27));
                    LuminesBox.score = LuminesBox.deleted;
                } else if (LuminesBox.mode == 100) {
                    this.drawGameOver(A.dictionary(28));
                    LuminesBox.score = LuminesBox.digDownLevelsCurrent;
                }

                imgMenuTLCorner.getHeight();
                if (demoend) {
                    fontBlack.drawStringWrapped(g.getGraphics(), A.dictionary(75), WIDTH >> 1, HEIGHT / 4 + (imgMenuTLCorner.getHeight() + 2 * fontWhite.getHeight() << 1), WIDTH - (MENU_OFFSET << 1), 3);
                } else if (sScorePosition != null) {
                    if (LuminesBox.mode == 100 && LuminesBox.score == 10) {
                        fontBlack.drawString(g.getGraphics(), A.dictionary(67), WIDTH >> 1, (HEIGHT >> 1) - (fontWhite.getHeight() << 1), 3);
                        fontBlack.drawString(g.getGraphics(), A.dictionary(25), WIDTH >> 1, HEIGHT >> 1, 3);
                        fontBlack.drawString(g.getGraphics(), new StringBuffer().append(A.dictionary(56)).append(" ").append(sScorePosition).toString(), WIDTH >> 1, (HEIGHT >> 1) + (fontWhite.getHeight() << 1), 3);
                    } else {
                        fontBlack.drawString(g.getGraphics(), A.dictionary(25), WIDTH >> 1, HEIGHT >> 1, 3);
                        fontBlack.drawString(g.getGraphics(), new StringBuffer().append(A.dictionary(56)).append(" ").append(sScorePosition).toString(), WIDTH >> 1, (HEIGHT >> 1) + (fontWhite.getHeight() << 1), 3);
                    }
                } else {
                    fontBlack.drawString(g.getGraphics(), A.dictionary(57), WIDTH >> 1, HEIGHT >> 1, 3);
                }

                if (!demoend) {
                    fontBlack.drawString(g.getGraphics(), A.dictionary(154), WIDTH >> 1, (HEIGHT >> 1) + fontWhite.getHeight() * 3, 3);
                    LuminesBox.drawBigNum(new StringBuffer().append("").append(LuminesBox.score).toString(), WIDTH >> 1, (HEIGHT >> 1) + (fontWhite.getHeight() << 2));
                }

                if (tick > 3 && (keyEvent == 20 || keyEvent == 11 || keyEvent == 5 || keyEvent == 21)) {
                    playIdx[1] = 11;
                    tick = -10;
                    if (demoend) {
                        init = 107;
                        if (A.getBuyURL(0) != null && A.app.showBuyButton(true)) {
                            this.setSoftLabel(A.dictionary(74), A.dictionary(85));
                        } else {
                            this.setSoftLabel("", A.dictionary(85));
                        }
                    } else {
                        init = 1;
                    }

                    if (!Boxal.bMusicInGameSfxInMenu) {
                        player.playSound(1);
                    }
                }

                keyEvent = -999;
            }

            if (A.app.showBuyButton(false) && !demoend) {
                if (A.app.showBuyButton(false) && scene != 7 && scene != 118 && scene != 119 && scene != 120 && scene != 121) {
                    this.drawSoftkeys(g.getGraphics(), fontWhite);
                }
            } else if (scene != 7 && scene != 118 && scene != 119 && scene != 120 && scene != 121 && scene != 114) {
                this.drawSoftkeys(g.getGraphics(), fontWhite);
            }

            g.unlock();
            if (box == null || box != null && !box.skinLoading) {
                if (++tick > 99999) {
                    tick = 100;
                }

                if (tick % 30 == 0) {
                    System.gc();
                }
            }

            // frame pacing: 30 ms while playing, 100 ms in menus
            long sleepTime;
            if (scene != 7) {
                if ((sleepTime = lastFrame + 100L - System.currentTimeMillis()) > 100L) {
                    sleepTime = 100L;
                }
            } else if ((sleepTime = lastFrame + 30L - System.currentTimeMillis()) > 30L) {
                sleepTime = 30L;
            }

            sleep(sleepTime);
            lastFrame = System.currentTimeMillis();
            if (Boxal.bInfUseWatchdog && !Boxal.bInfWatchdogInPaint) {
                if (pauseStartTime != 0L && System.currentTimeMillis() - pauseStartTime > Boxal.iInfWatchdogTimeout) {
                    this.hideNotify();
                }

                pauseStartTime = System.currentTimeMillis();
            }
        }

        A.app.terminate();
    }
}
