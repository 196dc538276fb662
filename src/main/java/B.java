import javax.microedition.lcdui.Image;

/**
 * Nearly all menu state here is static, so every instance of B shares one set of positions,
 * selections, images and highscore tables.
 */
final class B extends ICanvas implements Runnable
{
	public static int init = 1;

	private static int scene;
private static int tick;
	private static IGraphics g;
	private static LuminesBox box;

	//pause
	//variables used to time things during menus
	private static long stopTime;
	private static boolean flgResume;

	private static Image imgC2M;		//CHALLENGE2MASTERY image
	private static Image imgQ;       	//question mark
	private static Image imgDefected;   //defected records logo
	private static Image imgLogo;       //main logo
	private static Image imgLoadingIcon;//loading icon
	private static Image imgDarkImage;  //image to darken background

	//Images for maincanvas menus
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
private static int iAvatarNum; // which avatar actual

	private static int AVATAR_BORDER_WIDTH = 10;//width of each border on the final splashed avatar on the main background
	public static int[] avatar_unlocked;

	private static int iSkinNum = 10;
private static BoxFont fontBlack;
	public static BoxFont fontWhite;
	private static int menuPositionX = 45; //Х-координата текущей позиции
private static int menuPositionY = 22; //Y-координата текущей позиции
	/**
	 * Static fields initialize in textual order, so this copy of menuPositionX only compiles while
	 * menuPositionX is declared above it. The menu therefore starts at rest, with current and
	 * target both at (45, 22).
	 */
	private static int menuTargetPositionX = menuPositionX; //Целевое Х-изображение меню
private static int menuTargetPositionY = menuPositionY; //Целевое Y-изображение меню
	private static int iRectAnim = 0;	//аниматор прямоугольника
	private static int iTouchCounter = 0; //счетчик касаний для правых и левых стрелок на скин движке
	private static int menuIconWidth;						//menu icon width
private static int menuIconHeight;						//menu icon height
	private static int menuArrowWidth;
	private static int menuArrowHeight;

/**
 * 121 is also every entry of mainMenuIconsOffsetsY and the second main menu X offset. The fields
 * are independent, so changing one does not move the others.
 */
private static int magic_number_1 = 121; //magic number used in writeTextWithHighlight()
	private static int loadingIconSize; //shared in loadingpage() and drawmenuarrows()

	//info for the mainmenu
	private static int mainMenuStep = 69;                //pixel steps of menu animation
	private static boolean mainMenuActive = true;
	private static int mainMenuIconsSelected = 0;
	private static int mainMenuIconsNum = 7;

	private static int mainMenuIconsIndex[] = {9, 12, 18, 11, 13, 15, 8}; //index of main menu icons in image

	/**
	 * Each X offset is the previous one plus mainMenuStep: 52, 52+69=121, 121+69=190 and so on up
	 * to 466. Changing the step means recomputing this table. All per-icon main menu arrays hold
	 * mainMenuIconsNum = 7 entries.
	 */
	private static int mainMenuIconsOffsetsX[] = {52, 121, 190, 259, 328, 397, 466};
	private static int mainMenuIconsOffsetsY[] = {121, 121, 121, 121, 121, 121, 121};

	/**
	 * These arrays call A.dictionary once, when B is first initialized. A must already return the
	 * right text by then, and a later change to what A returns does not update them. Entries 80,
	 * 82, 83 and 84 are the same texts used for optionsMenuTitle, helpMenuTitle, aboutMenuTitle
	 * and moregamesConfirmationMenuTitle.
	 */
	private static String mainMenuIconsStrings[] = {
			A.dictionary(78),
			A.dictionary(80),
			A.dictionary(81),
			A.dictionary(82),
			A.dictionary(83),
			A.dictionary(84),
			A.dictionary(85),
	};

	private static String mainMenuIconsStringsBuyGame[] = {
			A.dictionary(39),
	};


private static String mainMenuIconsExtraStrings[] = {
			A.dictionary(91),
			A.dictionary(93),
			A.dictionary(94),
			A.dictionary(95),
			A.dictionary(96),
			A.dictionary(97),
			A.dictionary(98),
	};

	//info for the playmenu
	private static int playMenuStep = 51; //steps of anim. = icon width
	private static boolean playMenuActive = false;
	/**
	 * Starts at -1, outside the range 0..playMenuIconsNum-1. By contrast, mainMenuIconsSelected
	 * starts at 0, and mainMenuActive is the only menu flag that starts true.
	 */
	private static int playMenuIconsSelected = -1;
	private static int playMenuIconsNum = 4;

	private static int playMenuIconsIndex[] = {1, 2, 3, 4};
	private static int playMenuIconsOffsetsX[] = {0, 51, 101, 151};
	private static int playMenuIconsOffsetsY[] = {(0), (0), (0), (0)};
	private static String playMenuIconsStrings[] = {
			A.dictionary(99),
			A.dictionary(101),
			A.dictionary(102),
			A.dictionary(107),
	};

	//extra strings for the play menu
	private static String playMenuIconsExtraStrings[] = {
			A.dictionary(111),
			A.dictionary(112),
			A.dictionary(113),
			A.dictionary(114),
			A.dictionary(115),
			A.dictionary(116),
			A.dictionary(117),
	};

	//the names of the tracks
public static final String[] trackNames = {
			"Aston Martinez – Seduction (Climax Dub)",
			"Karizma – Ride",
			"Fish Go Deep - The Cure & The Cause",
			"Albin Myers - BOOM!!!",
			"DJ Tekin - Wait Forever (Doruk's D Floor Mix)",
			"Gene Farris  - Sanctified Love (Original Mix)",
			"ATFC – Savannah",
			"Gel Abril - Spells Of Yoruba (Original Mix)",
			"Sandy Rivera - Changes (rnb mix)",
			"Havana Funk - Bakiri Ban (Club Mix)",
	};

	//arrows info for the play menu
	private static int playMenuArrowsNum = 9;
	/**
	 * Five rows of nine values. Every row must stay as long as playMenuArrowsNum and the two
	 * offset arrays below.
	 */
	private static int playMenuArrowsIndex[][] = {

			{0, 0, (0), 0, 2, 100, 101, 3, 4},
			{1, 0, (0), 0, 5, 102, 101, 3, 7},
			{0, 1, 0, 0, 2, 103, 101, 3, 7},
			{0, 0, 1, 0, 2, 104, 105, 3, 7},
			{0, 0, 0, 1, 2, 104, 106, 6, 7},

	};
	/**
	 * X offsets 3, 53, 103 and 153 repeat on two rows at Y 40 and 65, with a single arrow at (53,
	 * 90). That makes nine pairs in all, matching playMenuArrowsNum.
	 */
	private static int playMenuArrowsOffsetsX[] = {3, 53, 103, 153, 3, 53, 103, 153, 53};
	private static int playMenuArrowsOffsetsY[] = {40, 40, 40, 40, 65, 65, 65, 65, 90};

	//info for the contentmenu
	private static int contentMenuStep = 97; //steps of anim. = icon width
	private static boolean contentMenuActive = false;
	private static int contentMenuIconsSelected = -1;
	private static int contentMenuIconsNum = 2;

	/**
	 * The two icons sit contentMenuStep apart: 71+97=168.
	 */
	private static int contentMenuIconsOffsetsX[] = {71, 168};
	private static int contentMenuIconsOffsetsY[] = {(0), (0)};
	private static String contentMenuIconsStrings[] = {
			A.dictionary(118),
			A.dictionary(119),
	};
	//extra strings for the content menu
	private static String contentMenuIconsExtraStrings[] = {
			A.dictionary(120),
			A.dictionary(121),
	};

	private static int contentMenuArrowsOffsetsX[] = {72, 172, 72, 122, 172, 122};
	private static int contentMenuArrowsOffsetsY[] = {40, 40, 65, 65, 65, 90};

	//info for the databasemenu
	private static int databaseMenuStep = 97; //steps of anim. = icon width
	private static boolean databaseMenuActive = false;
	private static int databaseMenuIconsSelected = -1;
	private static int databaseMenuIconsNum = 2;

	private static int databaseMenuIconsIndex[] = {10, 14};    //index of database menu icons in image
	private static int databaseMenuIconsOffsetsX[] = {146, 246};
	private static int databaseMenuIconsOffsetsY[] = {(0), (0)};
	private static String databaseMenuIconsStrings[] = {
			A.dictionary(122),
			A.dictionary(123),
	};
	//extra strings for the database menu
	private static String databaseMenuIconsExtraStrings[] = {
			A.dictionary(124),
			A.dictionary(125),
	};

	private static int databaseMenuArrowsNum = 6;
	/**
	 * Three rows of six values, one per entry of databaseMenuArrowsOffsetsX and
	 * databaseMenuArrowsOffsetsY. The row length must stay equal to databaseMenuArrowsNum.
	 */
	private static int databaseMenuArrowsIndex[][] = {
			{0, 0, 2, 11, 3, 4},
			{1, 0, 5, 8, 3, 7},
			{0, 1, 2, 9, 6, 7},
	};
	/**
	 * The first two X values sit 2 pixels right of the matching icon offsets: 146+2=148 and
	 * 246+2=248.
	 */
	private static int databaseMenuArrowsOffsetsX[] = {148, 248, 148, 198, 248, 198};
	private static int databaseMenuArrowsOffsetsY[] = {40, 40, 65, 65, 65, 90};

	//info for the pausemenu
	private static String pauseMenuTitle = A.dictionary(126);
	private static String pauseMenuStrings[] = {
			A.dictionary(87),
			A.dictionary(127),
			A.dictionary(130),
			"} " + A.dictionary(131) + " ~",
			A.dictionary(82),
			A.dictionary(133),

	};
	private static int pauseMenuSelected = 0;                             //selected item in pause menu

	//info for the aboutmenu
	private static String aboutMenuTitle = A.dictionary(83);
	private static String aboutMenuString = A.dictionary(134);
	private static int aboutMenuOffset = 0;
	private static int aboutMenuScrollSpeed = 0;
	/**
	 * This is twice helpMenuScrollSpeedMax, so the about text can scroll up to twice as fast as
	 * the help text.
	 */
	private static int aboutMenuScrollSpeedMax = 280;                //max scroll speed

	//info for the helpmenu
	private static String helpMenuTitle = A.dictionary(82);
	private static String helpMenuString;
	private static int helpMenuOffset = 0;
	private static int helpMenuScrollSpeed = 0;
	private static int helpMenuScrollSpeedMax = 140;                //max scroll speed
/**
 * Two pixels narrower than ICanvas.MENU_OFFSET.
 */
private static int scrollBarWidth = ICanvas.MENU_OFFSET - 2;        //width of scroll bar

	//info for the puzzlemode
private static String puzzleModeMenuTitle = A.dictionary(108);
	private static String puzzleModeMenuStrings[] = {
			A.dictionary(139),
			A.dictionary(140),
			A.dictionary(141),
			A.dictionary(142),

			A.dictionary(143),
			A.dictionary(144),
			A.dictionary(145),
			A.dictionary(146),
			A.dictionary(147),
			A.dictionary(148),
	};
	private static String puzzleModeMenuExtraString = A.dictionary(149);
	private static int puzzleModeMenuIndex = 0;

	//extra strings for the timeattack mode menu
	private static String timeattackModeMenuTitle = A.dictionary(102);
	/**
	 * Entries come in the order 60, 180, 300, 600, the same order as the timeattack60/180/300/600
	 * highscore fields below.
	 */
	private static String timeattackModeMenuStrings[] = {
			"60 " + A.dictionary(150),
			"180 " + A.dictionary(150),
			"300 " + A.dictionary(150),
			"600 " + A.dictionary(150),
	};
	private static String timeattackModeMenuExtraString = A.dictionary(151);
	private static int timeattackModeMenuIndex = 0;


	private static String skineditTypeModeMenuTitle = A.dictionary(103);
	private static String skineditModeTypeMenuStrings[] = {
			A.dictionary(104),
			A.dictionary(105),
	};
	private static String skineditModeTypeMenuExtraString = A.dictionary(106);
	private static int skineditModeTypeMenuIndex = 0;

	//info for the rankingsmenu
	//extra strings for the rankings menu
	private static String rankingsMenuTitle[] = {
			A.dictionary(99),
			A.dictionary(41),
			A.dictionary(42),
			A.dictionary(43),
			A.dictionary(44),
			A.dictionary(45),
			A.dictionary(46),
			A.dictionary(47),
	};
	private static int rankingsMenuIndex = 0;
	private static String rankingsMenuExtraString = A.dictionary(40);

	private static String rankingsMenuStrings[] = {
			A.dictionary(152),
			A.dictionary(153),
			A.dictionary(154),
	};

	//info for the options menu
	private static String optionsMenuTitle = A.dictionary(80);
	private static String optionsMenuStrings[] = {
			"} " + A.dictionary(131) + " ~",
			"} " + A.dictionary(22) + " ~",
			A.dictionary(130),
			A.dictionary(1),
			A.dictionary(2),
	};
	private static int optionsMenuIndex = 0;


	//info for the SoundMenu
	private static String setSoundMenuStrings[] = {
			A.dictionary(48),            //music on/off
			A.dictionary(49),            //sfx on/off
			A.dictionary(50),    //music and sfx +
			A.dictionary(51),    //mute all
	};

	private static String setSoundMenuStrings_MusicorSFX[] = {
			A.dictionary(68),            //Music
			A.dictionary(69),            //SFX
			A.dictionary(51),
	};

	private static String setSoundMenuStrings_ON_OFF[] = {
			A.dictionary(128),
			A.dictionary(129),

	};

	private static int setSoundMenuIndex = 0;


private static String accoladesMenuTitle = A.dictionary(123);
	private static String accoladesMenuStrings[] = {
			A.dictionary(3),
			A.dictionary(4),
			A.dictionary(5),
			A.dictionary(6),
			A.dictionary(7),
			A.dictionary(8),
			A.dictionary(9),
			A.dictionary(10),
			A.dictionary(11),
			A.dictionary(12),
	};

	private static String accoladesMenuExtraString = A.dictionary(13);
	private static int accoladesMenuIndex = 0;
	public static int[] accoladesMenuTicks;

	private static String characterSelectMenuTitle = A.dictionary(88);
	private static String characterSelectMenuExtraString = "";
	public static int avatarSelected = 0;

	private static String enterNameMenuTitle = A.dictionary(86);
	private static String enterNameMenuExtraString = "";

	private static int enterNameInitials[];
	private static int enterNameInitialsSelected = 0;
	/**
	 * Index 0 is the blank "_" and indices 1..26 are A..Z, so an initial stored as 0 shows as an
	 * underscore. There are 27 entries in all.
	 */
	private static String enterNameAlpha[] = {"_", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};	//alphabet for the name enter screen


	private static String skinEditMenuTitle = A.dictionary(101);
	private static int skinEditMenuList[];							//list of skins
	private static boolean skinEditMenuUsed[];						//bools for used up skins
	public static int[] skinEditMenuPlayList;					//edited version of the list to just play sequentially
	public static int skinEditMenuPlayListNext = 0;				//used for counting up skins as they have finished being played
	private static String skinEditMenuExtraString = A.dictionary(14);
private static int skinEditMenuSelected = 0;						//selected item
	private static int skinEditMenuCount = 0;						//to keep track of the number of skins that are in the list
	private static int iSkinItemHeight;								//height of each setting item
	private static int skinEditMenuCurrentY = 0;			//used for animation
	private static int skinEditMenuTargetY = 0;			//used for animation
	public static int[] skinsUnlocked;				//stores which skins are currently unlocked

	private static int iUnlocked = 0;				//number of unlocked skins, used on game end screen

	//Welcome Menu
	private static String welcomeMenuTitle = A.dictionary(36);
	private static String welcomeMenuText = A.dictionary(37);

	//Info for the confirmation menu
	private static String exitConfirmationMenuTitle = A.dictionary(15);
	private static String exitConfirmationMenuQuestion = A.dictionary(16);

	private static long lOutroTimer = 0;
	//info for the confirmation menu
	private static String exitToMenuConfirmationMenuTitle = A.dictionary(19);
	private static String exitToMenuConfirmationMenuQuestion = A.dictionary(20);
	//info for the confirmation menu
	private static String moregamesConfirmationMenuTitle = A.dictionary(84);
	private static String moregamesConfirmationMenuQuestion = A.dictionary(34);

	//store of char that holds the score position
	private static String sScorePosition = "";

	//
	// highscores
	//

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


	//reset game menu
	private static String resetGameConfirmationMenuTitle = A.dictionary(2);
	private static String resetGameConfirmationMenuQuestion = A.dictionary(38);


	private static boolean bFirstLoad = true;
	//stats
	//stats for records file
	private static long lFirstPlayMillis = 0L;
	private static long lLastPlayMillis = 0L;
	private static long lPlayMillis = 0L;
	private static long lTotalTimeMillis = 0L;


	private boolean bWritingRMS = false;

	//options
	static boolean bBackgroundsOn = true;
	private static boolean bRotationClockwise = true;
	private boolean rotate = false;
	static boolean bSoundOn = true;
	public static boolean play_music = false, play_sound = false;
	private boolean option = false;
	private boolean pause = false;
	private boolean pause_help = false;
	private static String GAMEVERSION = "";
	private static String GAMENAME ="";

	//game
	private static long introTimerStart = 0L;		//timer for intro animations

	private static int EXTRA_STRINGS_HEIGHT = 0;

	private static int iMenuBounceX = 0;			//for the bouncing effect on the arrows in menus
	private static int iMenuBounceDir = -1;


	private static String jad_democode;
	static boolean demomode = true;
	static boolean demoend = false;
	private static int mScreenFliped = 0;
	private static LuminesPlayer player;
	private static int playIdx[] = new int[1+4];
	private static boolean bNewPlayer;
	private String[] rmsData;

	private Image[] skinLogoList; //list of skin logos
	private Thread mThread;
	private int linesInAbout = -1;
	private int linesInHelp = -1;
	private long pauseStartTime;

public static boolean flipped = false;
	private int extra_width_need = 0;

	private static int iHighlightStepNum = 16;						//total number of steps in the animation
	private static int iHighlightInnerOvalW[] = {0, 11, 21, 31, 41, 51, 61, 71};
	private static int iHighlightInnerOvalH[] = {0, 7, 14, 21, 29, 36, 41, 49};
	/**
	 * The outer oval at step i has the size of the inner oval at step i+1 (11x7 at step 0, 21x14
	 * at step 1). The last entry is 0 because no step follows it. These tables and the colours
	 * hold 8 entries each, so any index into them must stay within 0..7.
	 */
	private static int iHighlightOuterOvalW[] = {11, 21, 31, 41, 51, 61, 71, 0};
	private static int iHighlightOuterOvalH[] = {7, 14, 21, 29, 36, 41, 49, 0};
	/**
	 * Grey levels fall from 255 by 24 per step (255, 231, 207, 183, 159), then by larger steps
	 * down to 0x24.
	 */
	private static int iHighlightOvalColors[] = {0xFFFFFF, 0xE7E7E7, 0xCFCFCF, 0xB7B7B7, 0x9F9F9F, 0x6B6B6B, 0x525252, 0x242424};	//gradient for the colours
	private static int iHighlightCurrent = 0;						//current step in the animation
	private static int iHighlightDelay = 8;						//number of frames to wait before animating to the next step
	private static int iHighlightDelayCounter = 0;					//counter to keep track of the current delay
	private static boolean bShowHighlightOvals = true;;		//enable or disable the ovals

private static int prevIndex = -1;

	private int iLoadingTicker = 0;
	private int iLoadingItem = 0;

	/**
	 * Returns the static box, which is null until something assigns it.
	 */
	public static LuminesBox getBox()
	{
		return box;
	}

}
