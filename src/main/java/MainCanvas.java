/*
 * Runs the app's screens on one thread started by exe(). run() shows timed intro images, loads
 * resources one group per frame, then loops: each frame it draws the current scene, reacts to keys
 * and touches, and sleeps to keep a steady rate. Screens change only by setting init. At the top
 * of the next frame a one-shot block does that scene's set-up, copies init into scene and clears
 * pending input. Nearly all state is static and shared with the draw helpers, which build panels
 * with drawMenuBack and the two BoxFont instances. Scores, options and unlocks are saved and
 * restored as 27 comma-joined strings in the "lumines" record.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Nearly all menu state here is static, so every instance of MainCanvas shares one set of
 * positions, selections, images and highscore tables.
 */
final class MainCanvas extends ICanvas implements Runnable
{
	/**
	 * Scene wanted for the next frame. Any value of 0 or more is handled once at the top of
	 * run()'s loop, copied into scene and then reset to -1, so setting init is the only way a
	 * handler changes screens. run() replaces this starting 1 with 118 before its loop begins, so
	 * the intro images always come first.
	 */
	public static int init = 1;

	/**
	 * Scene drawn and handled in the current frame. It is assigned only from init in the one-shot
	 * block, so a handler that sets init still finishes the current frame with the old scene, and
	 * the new scene starts on the next frame.
	 */
	private static int scene;
/**
 * Frame counter, advanced at the end of each frame unless a skin is loading. When it passes 99999
 * it drops back to 100, and every 30 ticks a garbage collection is requested. Game set-up (init 7)
 * resets it to 0, the pause scene holds it still, and the results scene takes keys only once it is
 * above 3.
 */
private static int tick;
	/**
	 * Shared drawing surface, taken from getIGraphics when the first intro (118) is set up. Every
	 * static helper draws through it, including those whose parameter has the same name, so it
	 * must be set before any scene draws.
	 */
	private static IGraphics g;
	/**
	 * Created in loading step 2 from g and the player, so it stays null through the intro and the
	 * first loading frames; the frame-end tick check allows for that null.
	 */
	private static LuminesBox box;

	//pause
	//variables used to time things during menus
	private static long stopTime;
	/**
	 * Set by resume(). If the app comes back while scene 7 is running, the next frame turns it
	 * into a request for the pause scene. The one-shot block also clears it whenever any scene
	 * starts, so a stale flag cannot pause a later game.
	 */
	private static boolean flgResume;

	/**
	 * Loaded when intro 118 starts, released in loading step 1 to free memory, and loaded again
	 * when the outro (114) is set up, because that scene draws it too.
	 */
	private static Image imgC2M;		//CHALLENGE2MASTERY image
	private static Image imgQ;       	//question mark
	private static Image imgDefected;   //defected records logo
	/**
	 * Drawn behind the loading blocks in scene 121 and released in loading step 18, once loading
	 * has finished and it is no longer shown.
	 */
	private static Image imgLogo;       //main logo
	/**
	 * A strip of three square frames side by side. drawLoadingBlock picks frame 0, 1 or 2 by x
	 * offset, each loadingIconSize pixels wide.
	 */
	private static Image imgLoadingIcon;//loading icon
	/**
	 * Created by createDarkImage each time the pause (8) or results (9) scene is set up, then
	 * drawn full-screen at 0,0 under their panels every frame.
	 */
	private static Image imgDarkImage;  //image to darken background

	//Images for maincanvas menus
	private static Image imgMenuGrid;
	/**
	 * Icon sheet read as 19 columns and 2 rows. The top row is drawn for a highlighted icon and
	 * the second row for a plain one; the icon index arrays give the column.
	 */
	private static Image imgMenuIcons;
	private static Image imgMenuHighlight;
	/**
	 * Arrow strip of 12 equal frames in one row. Arrow codes below 100 pick a frame by column, and
	 * codes 100 to 106 stack two frames.
	 */
	private static Image imgMenuArrows;
	/**
	 * The top-left and bottom-right corner images set the title band height and the bottom row of
	 * every panel that drawMenuBack builds, so most layout offsets add their heights.
	 */
	private static Image imgMenuTLCorner;
	private static Image imgMenuBRCorner;

	/**
	 * Drawn at the left end of the play list bar in drawSkinEdit; its height also sizes each play
	 * list chip and the spacing between chips.
	 */
	private static Image imgSkinEditArrow;

	private static Image imgTouchArrowLeft;
	private static Image imgTouchArrowRight;
	private static Image imgTouchArrowUp;
	private static Image imgTouchArrowDown;

	/**
	 * A strip of square avatar frames, each as wide as the image is tall. Frame 12 is the picture
	 * shown in place of a locked avatar on the character screen.
	 */
	public static Image imgAvatars;
/**
 * Number of frames in imgAvatars, its width divided by its height; drawAvatar draws nothing for an
 * index at or past this count.
 */
private static int iAvatarNum; // which avatar actual

	private static int AVATAR_BORDER_WIDTH = 10;//width of each border on the final splashed avatar on the main background
	/**
	 * One flag per avatar frame, 1 when it can be chosen. In the defaults only indices 8 to 11
	 * start at 0; the results set-up unlocks 8 for a Challenge score of 50,000 and 10 for 200
	 * blocks in the 300-second time attack.
	 */
	public static int[] avatar_unlocked;

	/**
	 * Number of skins. It sizes the skin edit list, used flags and play list, and the play list
	 * bar loops over this many chips; skinLogoList and skinsUnlocked also hold 10 entries.
	 */
	private static int iSkinNum = 10;
/**
 * Both fonts are created together in loading step 8. fontBlack draws body text and fontWhite draws
 * titles and footers; fontWhite's height is the row unit of nearly every layout, so it must exist
 * before any menu is drawn.
 */
private static BoxFont fontBlack;
	public static BoxFont fontWhite;
	/**
	 * Left edge the menu icons are drawn from. Each frame of scene 1 it moves halfway toward
	 * menuTargetPositionX, and every icon and arrow offset is added to it, so the whole menu
	 * slides as one.
	 */
	private static int menuPositionX = 45; //Х-координата текущей позиции
/**
 * Top of the menu icons. It follows menuTargetPositionY only when Boxal.bFullPanMode is set;
 * otherwise it stays where run() placed it.
 */
private static int menuPositionY = 22; //Y-координата текущей позиции
	/**
	 * Static fields initialize in textual order, so this copy of menuPositionX only compiles while
	 * menuPositionX is declared above it. The menu therefore starts at rest, with current and
	 * target both at (45, 22).
	 */
	private static int menuTargetPositionX = menuPositionX; //Целевое Х-изображение меню
/**
 * Moved by fullPanStepY when a sub-row opens or closes. The Y easing in scene 1 runs only in full
 * pan mode, so without it this value changes but the menu does not move vertically.
 */
private static int menuTargetPositionY = menuPositionY; //Целевое Y-изображение меню
	/**
	 * Set to 3 when the selection changes. Scene 1 draws the name bar inset by 2 pixels per step
	 * at each side and 1 per step at top and bottom, then counts down, so the bar grows back to
	 * full size over three frames.
	 */
	private static int iRectAnim = 0;	//аниматор прямоугольника
	/**
	 * Counts play frames. A held flick moves or drops the piece only on even counts, so
	 * touch-driven moves happen every other frame instead of every frame.
	 */
	private static int iTouchCounter = 0; //счетчик касаний для правых и левых стрелок на скин движке
	/**
	 * One icon's size in imgMenuIcons, set in loading step 5 from the sheet's 19 columns and 2
	 * rows.
	 */
	private static int menuIconWidth;						//menu icon width
private static int menuIconHeight;						//menu icon height
	/**
	 * One arrow's size in imgMenuArrows, a twelfth of the strip width by its full height; set in
	 * loading step 6 and also by recalculateOffsets, which needs it earlier.
	 */
	private static int menuArrowWidth;
	private static int menuArrowHeight;

/**
 * 121 is also every entry of mainMenuIconsOffsetsY and the second main menu X offset. The fields
 * are independent, so changing one does not move the others.
 */
private static int fullPanStepY = 121; //menu Y step into a sub-menu in full pan mode
	private static int loadingIconSize; //shared in loadingpage() and drawmenuarrows()

	//info for the mainmenu
	private static int mainMenuStep = 69;                //pixel steps of menu animation
	/**
	 * In scene 1 the first true flag among mainMenuActive, playMenuActive and databaseMenuActive
	 * decides which row takes input and which name and footer are drawn. Opening a sub-row clears
	 * this flag and going back sets it again.
	 */
	private static boolean mainMenuActive = true;
	/**
	 * Index 0 to 6 into the main icon arrays. The left and right handlers clamp at both ends
	 * without wrapping and step over index 5 when no buy link is offered.
	 */
	private static int mainMenuIconsSelected = 0;
	/**
	 * Count of main icons. Index mainMenuIconsNum - 2, which is 5, is the buy icon: scene 1 hides
	 * it and skips over it when buying is not offered.
	 */
	private static int mainMenuIconsNum = 7;

	private static int mainMenuIconsIndex[] = {9, 12, 18, 11, 13, 15, 8}; //index of main menu icons in image

	/**
	 * Each X offset is the previous one plus mainMenuStep: 52, 52+69=121, 121+69=190 and so on up
	 * to 466. Changing the step means recomputing this table. All per-icon main menu arrays hold
	 * mainMenuIconsNum = 7 entries.
	 */
	private static int mainMenuIconsOffsetsX[] = {52, 121, 190, 259, 328, 397, 466};
	/**
	 * Y offsets, all equal, so the main icons form one row. recalculateOffsets scales them by
	 * percentage_y and then adds offset_y.
	 */
	private static int mainMenuIconsOffsetsY[] = {121, 121, 121, 121, 121, 121, 121};

	/**
	 * These arrays call A.dictionary once, when MainCanvas is first initialized. A must already
	 * return the right text by then, and a later change to what A returns does not update them.
	 * Entries 80, 82, 83 and 84 are the same texts used for optionsMenuTitle, helpMenuTitle,
	 * aboutMenuTitle and moregamesConfirmationMenuTitle.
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

	/**
	 * Shown as the main menu name in place of entry 5 while demomode is on. A's word 39 is the
	 * "Buy full version" text.
	 */
	private static String mainMenuIconsStringsBuyGame[] = {
			A.dictionary(39),
	};


/**
 * Footer for each main icon, drawn wrapped above the softkey bar while the main row is active. It
 * is indexed by mainMenuIconsSelected, so it needs mainMenuIconsNum entries.
 */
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
	/**
	 * True while the play row under the main row takes input. Selecting main icon 0 sets it, and
	 * back clears it again.
	 */
	private static boolean playMenuActive = false;
	/**
	 * Starts at -1, outside the range 0..playMenuIconsNum-1. By contrast, mainMenuIconsSelected
	 * starts at 0, and mainMenuActive is the only menu flag that starts true.
	 */
	private static int playMenuIconsSelected = -1;
	/**
	 * Number of play icons; moving right stops at the last one instead of wrapping.
	 */
	private static int playMenuIconsNum = 4;

	/**
	 * Columns in imgMenuIcons for the four play icons, in the same order as playMenuIconsStrings.
	 */
	private static int playMenuIconsIndex[] = {1, 2, 3, 4};
	/**
	 * Starting X offsets of the play icons, 50 apart. When recalculateOffsets runs, it replaces
	 * them with the X of the matching top-row arrow.
	 */
	private static int playMenuIconsOffsetsX[] = {0, 51, 101, 151};
	/**
	 * All zero, so unscaled play icons sit at menuPositionY. recalculateOffsets scales them, adds
	 * offset_y and then lifts them by the same amount as the arrow rows.
	 */
	private static int playMenuIconsOffsetsY[] = {(0), (0), (0), (0)};
	/**
	 * Names of the four play icons, drawn in the name bar while the play row is active and indexed
	 * by playMenuIconsSelected, which must be 0 to 3 then.
	 */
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
	/**
	 * Row Y positions for the nine play arrows. recalculateOffsets reads the first and last
	 * entries after scaling and then builds a new table from them.
	 */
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
	/**
	 * Starts at -1, so the arrow row drawn under the database icons is row 0 of
	 * databaseMenuArrowsIndex until an icon is chosen. Going back sets it to -1 again.
	 */
	private static int databaseMenuIconsSelected = -1;
	/**
	 * Two database icons; moving right stops at index 1.
	 */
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

	/**
	 * Count of arrow slots drawn for the database row. It equals the length of each
	 * databaseMenuArrowsIndex row and of both offset tables, which scene 1 indexes in step.
	 */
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
	/**
	 * Six pause items, in the order the scene 8 switch handles them: resume, restart, sound menu,
	 * background toggle, help and exit to menu. Entry 3 is always rewritten together with
	 * optionsMenuStrings[0], so both screens show the same setting.
	 */
	private static String pauseMenuStrings[] = {
			A.dictionary(87),
			A.dictionary(127),
			A.dictionary(130),
			"} " + A.dictionary(131) + " ~",
			A.dictionary(82),
			A.dictionary(133),

	};
	/**
	 * Pause selection, 0 to 5. Up and down wrap at both ends, and the value is kept from one pause
	 * to the next.
	 */
	private static int pauseMenuSelected = 0;                             //selected item in pause menu

	//info for the aboutmenu
	private static String aboutMenuTitle = A.dictionary(83);
	/**
	 * Body of the about box. Scene 105 puts the game name and version above it when drawing, but
	 * counts lines from this text alone to find the scroll limit.
	 */
	private static String aboutMenuString = A.dictionary(134);
	/**
	 * Pixel scroll of the about text. drawTextBox passes it to BoxFont as the offset. Dragging
	 * keeps it between 0 and maxOffset, and leaving the screen resets it to 0.
	 */
	private static int aboutMenuOffset = 0;
	/**
	 * Scroll speed of the about text. It is added to the offset divided by 10 when dragging or
	 * holding up, and divided by 5 when holding down or coasting. It follows the drag while
	 * touching; otherwise it grows while a key is held and falls by 3 per frame.
	 */
	private static int aboutMenuScrollSpeed = 0;
	/**
	 * This is twice helpMenuScrollSpeedMax, so the about text can scroll up to twice as fast as
	 * the help text.
	 */
	private static int aboutMenuScrollSpeedMax = 280;                //max scroll speed

	//info for the helpmenu
	private static String helpMenuTitle = A.dictionary(82);
	/**
	 * Set once at the start of run(). It holds the help body, with a buy line added only when a
	 * buy link exists and showBuyButton(true) agrees. The help scene counts its lines once, so it
	 * must not change afterwards.
	 */
	private static String helpMenuString;
	/**
	 * Pixel scroll of the help text. It is reset to 0 when help is closed, whether help returns to
	 * the main menu or to pause.
	 */
	private static int helpMenuOffset = 0;
	private static int helpMenuScrollSpeed = 0;
	private static int helpMenuScrollSpeedMax = 140;                //max scroll speed
/**
 * Two pixels narrower than ICanvas.MENU_OFFSET.
 */
private static int scrollBarWidth = ICanvas.MENU_OFFSET - 2;        //width of scroll bar

	//info for the puzzlemode
private static String puzzleModeMenuTitle = A.dictionary(108);
	/**
	 * Ten entries, but drawPuzzleMode draws only the first five.
	 */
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
	/**
	 * Time attack selection, 0 to 3, in the same order as timeattackModeMenuStrings. Up and down
	 * wrap, and starting a game resets it to 0.
	 */
	private static int timeattackModeMenuIndex = 0;


	private static String skineditTypeModeMenuTitle = A.dictionary(103);
	/**
	 * Two choices handled by scene 122: entry 0 starts mode 10 and entry 1 starts mode 11.
	 */
	private static String skineditModeTypeMenuStrings[] = {
			A.dictionary(104),
			A.dictionary(105),
	};
	private static String skineditModeTypeMenuExtraString = A.dictionary(106);
	/**
	 * Selection in the skin edit type menu. It stops at 0 and 1 without wrapping and is reset to 0
	 * when a game starts.
	 */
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
	/**
	 * Which table the rankings box shows, 0 to 7, wrapping both ways. The order follows
	 * rankingsMenuTitle: Challenge, single lap, endless, the four time attack lengths, then dig
	 * down.
	 */
	private static int rankingsMenuIndex = 0;
	/**
	 * A's word 40 asks the player to press left and right, which is how scene 123 changes table.
	 */
	private static String rankingsMenuExtraString = A.dictionary(40);

	/**
	 * Three column headings, drawn one row above rank 1: rank at the left, name from 8 *
	 * MENU_OFFSET, and score right-aligned.
	 */
	private static String rankingsMenuStrings[] = {
			A.dictionary(152),
			A.dictionary(153),
			A.dictionary(154),
	};

	//info for the options menu
	private static String optionsMenuTitle = A.dictionary(80);
	/**
	 * Five options in the order scene 104 handles them. Entries 0 and 1 are toggles whose labels
	 * are rebuilt between the } and ~ marks, which BoxFont draws as left and right arrows.
	 */
	private static String optionsMenuStrings[] = {
			"} " + A.dictionary(131) + " ~",
			"} " + A.dictionary(22) + " ~",
			A.dictionary(130),
			A.dictionary(1),
			A.dictionary(2),
	};
	/**
	 * Options selection, 0 to 4; up and down wrap at both ends.
	 */
	private static int optionsMenuIndex = 0;


	//info for the SoundMenu
	private static String setSoundMenuStrings[] = {
			A.dictionary(48),            //music on/off
			A.dictionary(49),            //sfx on/off
			A.dictionary(50),    //music and sfx +
			A.dictionary(51),    //mute all
	};

	/**
	 * Three-item sound menu used when Boxal.bMusicOrSfxInGame is set: music only, sound effects
	 * only, or neither.
	 */
	private static String setSoundMenuStrings_MusicorSFX[] = {
			A.dictionary(68),            //Music
			A.dictionary(69),            //SFX
			A.dictionary(51),
	};

	/**
	 * Two-item sound menu used when Boxal.bMusicInGameSfxInMenu is set. Entry 0 turns music and
	 * sound on; entry 1 turns both off.
	 */
	private static String setSoundMenuStrings_ON_OFF[] = {
			A.dictionary(128),
			A.dictionary(129),

	};

	/**
	 * Shared by all three sound menus. Each move wraps using the length of the menu that is
	 * currently drawn.
	 */
	private static int setSoundMenuIndex = 0;


private static String accoladesMenuTitle = A.dictionary(123);
	/**
	 * Ten accolade texts, A's words 3 to 12, in the same order as accoladesMenuTicks. Entry i is
	 * marked as earned when tick i is 1.
	 */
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
	/**
	 * Ten flags, 1 when an accolade is earned. They are set by the results set-up (0, 1 and 7 for
	 * Challenge, 4 and 5 for time attack), by the daily return check in loading step 3 (6), and by
	 * updatePlayTime (9).
	 */
	public static int[] accoladesMenuTicks;

	private static String characterSelectMenuTitle = A.dictionary(88);
	private static String characterSelectMenuExtraString = "";
	/**
	 * Selected avatar, 0 to 11. drawCharacterSelect lays the avatars out as three rows of four,
	 * and the value is saved in slot 2 of the record.
	 */
	public static int avatarSelected = 0;

	private static String enterNameMenuTitle = A.dictionary(86);
	private static String enterNameMenuExtraString = "";

	/**
	 * Three indices into enterNameAlpha. A new highscore name is the three letters joined, so the
	 * default 0, 0, 0 gives "___".
	 */
	private static int enterNameInitials[];
	/**
	 * Which initial is being edited, 0 to 2. Left and right stop at the ends without wrapping.
	 */
	private static int enterNameInitialsSelected = 0;
	/**
	 * Index 0 is the blank "_" and indices 1..26 are A..Z, so an initial stored as 0 shows as an
	 * underscore. There are 27 entries in all.
	 */
	private static String enterNameAlpha[] = {"_", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};	//alphabet for the name enter screen


	private static String skinEditMenuTitle = A.dictionary(101);
	private static int skinEditMenuList[];							//list of skins
	/**
	 * True for each skin already in the play list, so a skin cannot be added twice. It is indexed
	 * by the skin number minus one.
	 */
	private static boolean skinEditMenuUsed[];						//bools for used up skins
	/**
	 * Skin numbers, one-based, in the order they were added. 0 marks an empty slot, and play
	 * starts with entry 0.
	 */
	public static int[] skinEditMenuPlayList;					//edited version of the list to just play sequentially
	/**
	 * Count of filled play list slots, and also the index where the next skin is written. Starting
	 * a game from skin edit needs it to be above 0.
	 */
	public static int skinEditMenuPlayListNext = 0;				//used for counting up skins as they have finished being played
	private static String skinEditMenuExtraString = A.dictionary(14);
/**
 * Selected row, 0 to iUnlocked - 1, wrapping both ways.
 */
private static int skinEditMenuSelected = 0;						//selected item
	/**
	 * Position of the selection inside the four visible rows, 0 to 3. At the top or bottom of that
	 * window, further moves scroll the list instead of changing this value.
	 */
	private static int skinEditMenuCount = 0;						//to keep track of the number of skins that are in the list
	/**
	 * Row height in the skin list. drawSkinEdit recomputes it every time it draws, so it is 0
	 * until that method has run once.
	 */
	private static int iSkinItemHeight;								//height of each setting item
	/**
	 * Current scroll of the skin list in pixels. Handlers move skinEditMenuTargetY by whole rows,
	 * and drawSkinEdit eases this value toward it.
	 */
	private static int skinEditMenuCurrentY = 0;			//used for animation
	private static int skinEditMenuTargetY = 0;			//used for animation
	/**
	 * One flag per skin, 1 when unlocked. The first four start unlocked, and the number of ones
	 * sets how many rows skin edit lists.
	 */
	public static int[] skinsUnlocked;				//stores which skins are currently unlocked

	/**
	 * Counted from skinsUnlocked when skin edit (115) is set up. It is used for the row count, the
	 * wrap points and the cursor size.
	 */
	private static int iUnlocked = 0;				//number of unlocked skins, used on game end screen

	//Welcome Menu
	private static String welcomeMenuTitle = A.dictionary(36);
	private static String welcomeMenuText = A.dictionary(37);

	//Info for the confirmation menu
	private static String exitConfirmationMenuTitle = A.dictionary(15);
	private static String exitConfirmationMenuQuestion = A.dictionary(16);

	/**
	 * Time the outro (114) was requested. That scene saves and stops once 3000 ms have passed
	 * since this value.
	 */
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
	/**
	 * Each mode has a names array and a scores array of five entries, kept in step by index with
	 * the best first. Results shift both together, and the record saves them in separate slots.
	 */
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


	/**
	 * True until an avatar is first confirmed. While it is true, going back from the name screen
	 * leads to the sound menu instead of options.
	 */
	private static boolean bFirstLoad = true;
	//stats
	//stats for records file
	private static long lFirstPlayMillis = 0L;
	/**
	 * Time of the last play-time update, saved in slot 0. At start-up it gives the gap since the
	 * last session.
	 */
	private static long lLastPlayMillis = 0L;
	/**
	 * Total time played in ms. updatePlayTime adds to it, it is saved in slot 24, and past five
	 * hours it earns accolade 9.
	 */
	private static long lPlayMillis = 0L;
	/**
	 * Sum of the gaps between sessions, saved in slot 25. Any gap over a day resets it, and a
	 * total over four days earns accolade 6.
	 */
	private static long lTotalTimeMillis = 0L;


	/**
	 * Set after the first save in the outro. That scene runs every frame until the loop stops, so
	 * the flag keeps it from saving more than once.
	 */
	private boolean bWritingRMS = false;

	//options
	static boolean bBackgroundsOn = true;
	/**
	 * Chooses which turnDrop direction each rotate key gives; it is saved in slot 5.
	 */
	private static boolean bRotationClockwise = true;
	/**
	 * Set when any turn is made during play. The Challenge results check it for the no-rotation
	 * accolade and then clear it.
	 */
	private boolean rotate = false;
	static boolean bSoundOn = true;
	/**
	 * Set by the sound menu. play_music also gates the music check in scene 7.
	 */
	public static boolean play_music = false, play_sound = false;
	/**
	 * True when the sound, name or avatar screen was opened from options, so leaving that screen
	 * returns to options (104) and clears the flag.
	 */
	private boolean option = false;
	/**
	 * True when the sound menu was opened from pause, so leaving it returns to the pause scene.
	 */
	private boolean pause = false;
	/**
	 * True when help was opened from pause, so closing help returns to pause instead of the main
	 * menu.
	 */
	private boolean pause_help = false;
	/**
	 * Read from the MIDlet-Version and MIDlet-Name properties at the start of run() and shown at
	 * the top of the about box.
	 */
	private static String GAMEVERSION = "";
	private static String GAMENAME ="";

	//game
	private static long introTimerStart = 0L;		//timer for intro animations

	/**
	 * Space kept above the softkey bar for footer text, four fontWhite rows high. It is 0 until
	 * loading step 18 sets it, so drawPuzzleMode must not run before then.
	 */
	private static int EXTRA_STRINGS_HEIGHT = 0;

	/**
	 * Horizontal shift of a selected label that is too wide, in drawMenuBox. It moves between 0
	 * and minus the excess width.
	 */
	private static int iMenuBounceX = 0;			//for the bouncing effect on the arrows in menus
	/**
	 * Direction of that shift: -1 moves left and 1 moves right.
	 */
	private static int iMenuBounceDir = -1;


	/**
	 * The C2M-Demo application property as read, before trimming.
	 */
	private static String jad_democode;
	/**
	 * Starts true and is cleared only in run() by the C2M-Demo check. In demo mode only the first
	 * play icon starts a game, and the main buy icon shows the buy text.
	 */
	static boolean demomode = true;
	/**
	 * Set when exit is confirmed in demo mode. Play then ends at once, the results show the demo
	 * text, and declining the buy screen leads to the outro.
	 */
	static boolean demoend = false;
	private static int mScreenFliped = 0;
	/**
	 * Created in loading step 1 and handed to the box. Menu sounds and music start through its
	 * playSound, playMusic and restartMusic calls.
	 */
	private static LuminesPlayer player;
	private static int playIdx[] = new int[1+4];
	/**
	 * Set by readRecordStore: true only when no saved record existed. It shows the welcome panel
	 * and sends the sound menu on to the name screen.
	 */
	private static boolean bNewPlayer;
	/**
	 * The 27 strings last read or written. writeFullRecordStore replaces the array each time it
	 * runs.
	 */
	private String[] rmsData;

	/**
	 * Banner images by skin row. Loading steps 9 to 13 fill two slots each, and drawSkinEdit draws
	 * slot i for row i, so all slots up to iUnlocked - 1 must be filled.
	 */
	private Image[] skinLogoList; //list of skin logos
	/**
	 * Only the thread from the latest exe() call is kept.
	 */
	private Thread mThread;
	/**
	 * Line count of the about text, -1 until scene 105 first counts it. The count is kept
	 * afterwards, so the text must not change.
	 */
	private int linesInAbout = -1;
	private int linesInHelp = -1;
	/**
	 * Time of the previous frame for the watchdog. 0 means there was no frame yet, so the first
	 * check is skipped.
	 */
	private long pauseStartTime;

/**
 * Read in run() to apply the landscape menu offset once, on the first frame it is true.
 */
public static boolean flipped = false;
	/**
	 * Excess width of the selected label in a level-select drawMenuBox. A positive value makes the
	 * label bounce.
	 */
	private int extra_width_need = 0;

	/**
	 * Frames in one oval sequence. The tables are indexed by step / 2, so 16 steps show entries 0
	 * to 7 for two frames each.
	 */
	private static int iHighlightStepNum = 16;						//total number of steps in the animation
	/**
	 * Inner oval size for each table entry, scaled by recalculateOffsets. The oval is drawn with
	 * its top-left corner at the centre of the highlight image.
	 */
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
	/**
	 * Step 0 to 15 of the oval sequence. Menu handlers reset it to 0 whenever the selection moves,
	 * so the new icon starts a fresh sequence.
	 */
	private static int iHighlightCurrent = 0;						//current step in the animation
	/**
	 * Frames the ovals stay hidden between two sequences.
	 */
	private static int iHighlightDelay = 8;						//number of frames to wait before animating to the next step
	private static int iHighlightDelayCounter = 0;					//counter to keep track of the current delay
	/**
	 * False during the pause between sequences; drawMenuIcon switches it back and forth.
	 */
	private static boolean bShowHighlightOvals = true;;		//enable or disable the ovals

/**
 * Column of the last highlighted icon, -1 before any has been drawn.
 */
private static int prevIndex = -1;

	/**
	 * Loading animation position, 0 to 7. It advances every loading frame and wraps at 8.
	 */
	private int iLoadingTicker = 0;
	/**
	 * Loading step run by the current frame. Step 0 does nothing, steps 1 to 17 load resources,
	 * and step 18 ends loading.
	 */
	private int iLoadingItem = 0;

	/**
	 * Returns the static box, which is null until something assigns it.
	 */
	public static LuminesBox getBox()
	{
		return box;
	}

    /**
     * Each call starts a new thread running this canvas.
     */
    public final void exe() {
        // A.startApp calls exe only on the first launch and resumes the same canvas afterwards, so
        // one loop thread runs.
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
        // Time attack tables hold counts from LuminesBox.deleted, not points, so their defaults
        // are small and grow with the time limit.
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
        // Dig down entries hold the level reached, LuminesBox.digDownLevelsCurrent, from 5 down to
        // 1 by default.
        digdownModeHighscoreScores = new int[]{
            5, 4, 3, 2, 1};

        // The arrays have 13 and 10 entries, and any code that indexes them depends on these
        // lengths.
        avatar_unlocked = new int[] {1,1,1,1,1,1,1,1,0,0,0,0,1};
        // Index i marks A's accolade word 3 + i as earned, so all ten start unearned.
        accoladesMenuTicks = new int[] {0,0,0,0,0,0,0,0,0,0};
        // The first four of the ten skins start unlocked, giving skin edit four rows.
        skinsUnlocked = new int[] {1,1,1,1,0,0,0,0,0,0};
        avatarSelected = 0;
        // Blank initials, shown as three underscores on the name screen.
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

    /**
     * Adds offset to every entry in place. It is called after recalculateTable, so the shift
     * itself is not scaled.
     */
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
        // For HEIGHT 208, 20800/320 gives 65.
        final int percentage_y = HEIGHT * 100 / 320;
        // For HEIGHT 208, percentage_y is 65, so offset_y = 112*65/100 = 72. A screen larger than
        // the design gives a negative offset.
        final int offset_y = (320 - HEIGHT) * percentage_y / 100;
        // For WIDTH 176, (240-176)*73/100 = 4672/100 = 46.
        final int offset_x = (240 - WIDTH) * percentage_x / 100;

        // Recalculate steps
        mainMenuStep = mainMenuStep * percentage_x / 100;
        // playMenuStep 51 at 73 percent becomes 3723/100 = 37.
        playMenuStep = playMenuStep * percentage_x / 100;
        contentMenuStep = contentMenuStep * percentage_x / 100;
        databaseMenuStep = databaseMenuStep * percentage_x / 100;

        // Recalculate offsets to main menu icons
        recalculateTable(mainMenuIconsOffsetsX, percentage_x);
        // Main icon Y 121 at 65 percent becomes 7865/100 = 78, and the offset_y of 72 added next
        // makes it 150.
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
        addOffsetToTable(contentMenuArrowsOffsetsY, offset_y);
        addOffsetToTable(contentMenuArrowsOffsetsX, offset_x);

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
        // 121 becomes 78 at 65 percent, the same as the scaled main icon Y before its offset.
        fullPanStepY = fullPanStepY * percentage_y / 100;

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
        // The top row sits two arrow heights above baseY and the middle row one. With baseY 90 and
        // arrows 25 high, the rows fall at 40, 65 and 90, the same as the unscaled table.
        playMenuArrowsOffsetsY = new int[] {baseY - menuArrowHeight-menuArrowHeight, baseY - menuArrowHeight-menuArrowHeight, baseY - menuArrowHeight-menuArrowHeight, baseY - menuArrowHeight-menuArrowHeight, baseY - menuArrowHeight, baseY - menuArrowHeight, baseY - menuArrowHeight, baseY - menuArrowHeight, baseY};
        // This is how far the new top row sits from the old first arrow. The first four icons move
        // by the same amount so they stay lined up with their arrows.
        int offsetY = firstY - playMenuArrowsOffsetsY[0];
        // Only the four play icons move. Each takes the X of the top-row arrow under it, and its Y
        // shifts by offsetY.
        for (int i = 0; i < 4; i++) {
            playMenuIconsOffsetsX[i] = playMenuArrowsOffsetsX[i];
            playMenuIconsOffsetsY[i] = playMenuIconsOffsetsY[i] - offsetY;
        }

        // Replace database menu arrow offsets
        int x2 = mainMenuIconsOffsetsX[2];
        // Database arrows are centred on the scaled X of main icon 2, the icon that opens this
        // row.
        baseY = databaseMenuArrowsOffsetsY[databaseMenuArrowsOffsetsY.length - 1];
        firstY = databaseMenuArrowsOffsetsY[0];

        // There are two arrows on the top row, three on the middle row and one at baseY.
        databaseMenuArrowsOffsetsX = new int[]{x2 - menuArrowWidth, x2 + menuArrowWidth, x2 - menuArrowWidth, x2, x2 + menuArrowWidth, x2};
        // With baseY 90 and arrows 25 high, this again gives rows at 40, 65 and 90.
        databaseMenuArrowsOffsetsY = new int[]{baseY - menuArrowHeight - menuArrowHeight, baseY - menuArrowHeight - menuArrowHeight, baseY - menuArrowHeight, baseY - menuArrowHeight, baseY - menuArrowHeight, baseY};
        offsetY = firstY - databaseMenuArrowsOffsetsY[0];
        // The two database icons take the X of the two top-row arrows, one arrow width either side
        // of x2.
        for (int i = 0; i < 2; i++) {
            databaseMenuIconsOffsetsX[i] = databaseMenuArrowsOffsetsX[i];
            databaseMenuIconsOffsetsY[i] = databaseMenuIconsOffsetsY[i] - offsetY;
        }
    }

    public final void run() {
        GAMEVERSION = ((MIDlet)A.app).getAppProperty("MIDlet-Version");
        GAMENAME = ((MIDlet)A.app).getAppProperty("MIDlet-Name").toUpperCase();
        // a matching C2M-Demo property switches the demo restrictions off
        if ((jad_democode = ((MIDlet)A.app).getAppProperty("C2M-Demo")) != null
                && jad_democode.trim().hashCode() == 2080763149) {
            // trim() drops spaces around the property before it is hashed. This is the only place
            // where demomode becomes false.
            demomode = false;
        }

        System.out.println("demo " + demomode);
        // The help text is fixed here. The buy state is not checked again later, so help keeps
        // this version for the whole run.
        if (A.getBuyURL(0) != null && A.app.showBuyButton(true)) {
            if (demomode) {
                // In demo mode the added line uses A's word 39, the buy text; the full game uses
                // word 84 in that place.
                helpMenuString = A.dictionary(135) + "\n" + "--- " + A.dictionary(39) + A.dictionary(138) + A.dictionary(137);
            } else {
                helpMenuString = A.dictionary(135) + "\n" + "--- " + A.dictionary(84) + A.dictionary(136) + A.dictionary(137);
            }
        } else {
            helpMenuString = A.dictionary(135) + A.dictionary(137);
        }

        // With neither orientation flag set, the menu moves up and left before the loop. WIDTH 176
        // gives (240-176)>>1 = 32, so X 45 becomes 13; HEIGHT 208 gives 112 - 28 = 84, so Y 22
        // becomes -62.
        if (!Boxal.bInfPortrait && !Boxal.bInfLandscape) {
            menuPositionX -= 240 - WIDTH >> 1;
            menuPositionY -= 320 - HEIGHT - (320 - HEIGHT >> 2);
            // The targets copy the moved position, so the menu does not slide into place on the
            // first frames.
            menuTargetPositionX = menuPositionX;
            menuTargetPositionY = menuPositionY;
        }

        // Rescales the layout tables once, before any frame is drawn. A second run would scale
        // them again.
        if (Boxal.bRecalculateOffsets) {
            this.recalculateOffsets();
        }

        // Frame pacing measures from the end of the previous sleep.
        long lastFrame = 0L;
        // Nonzero keeps the loop running. Scenes 107 and 114 set it to 0, and terminate() then
        // ends the MIDlet.
        int running = 1;
        // Starts with the first intro image.
        init = 118;
        introTimerStart = System.currentTimeMillis();
        pauseStartTime = 0L;
        // Makes sure the in-loop shift below is applied at most once.
        int offsetsAdjusted = 0;

        while (running != 0) {
            System.currentTimeMillis();
            // For portrait, or for landscape once flipped is true, the same shift as before the
            // loop is applied here instead, on the first frame the condition holds. && binds
            // tighter than ||, so flipped only matters for landscape.
            if (offsetsAdjusted == 0 && (Boxal.bInfPortrait || Boxal.bInfLandscape && flipped)) {
                menuPositionX -= 240 - WIDTH >> 1;
                menuPositionY -= 320 - HEIGHT - (320 - HEIGHT >> 2);
                menuTargetPositionX = menuPositionX;
                menuTargetPositionY = menuPositionY;
                offsetsAdjusted = 1;
            }

            // one-shot initialisation of the state requested through init
            if (init >= 0) {
                // Intros 118 to 121 each load their own image as they start, so each image is read
                // only when it is about to be shown.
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
                    // Each frame of the loading strip is square, so its height gives the frame
                    // width that drawLoadingBlock steps by.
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
                    // Skin edit starts with an empty play list: every used flag is cleared and
                    // every slot set to 0.
                    for (int k = 0; k < skinEditMenuUsed.length; ++k) {
                        skinEditMenuUsed[k] = false;
                        skinEditMenuPlayList[k] = 0;
                    }

                    skinEditMenuPlayListNext = 0;
                    iUnlocked = 0;

                    // With the default {1,1,1,1,0,...} this counts 4, so four rows are listed.
                    for (int k = 0; k < skinsUnlocked.length; ++k) {
                        if (skinsUnlocked[k] == 1) {
                            ++iUnlocked;
                        }
                    }
                } else if (init == 7) {
                    // Game start. The skin is chosen from LuminesBox.mode, which the menu that
                    // asked for this scene has set: 0 from Challenge, 10 and 11 from skin edit, 3
                    // from time attack, 100 from dig down.
                    this.setSoftLabel("", "");
                    System.gc();
                    if (LuminesBox.mode == 0) {
                        box.setSkin(1);
                    } else if (LuminesBox.mode == 10) {
                        // Skin edit modes start with the first skin in the play list.
                        box.setSkin(skinEditMenuPlayList[0]);
                    } else if (LuminesBox.mode == 11) {
                        box.setSkin(skinEditMenuPlayList[0]);
                    } else if (LuminesBox.mode == 3) {
                        box.setSkin(1);
                    } else if (LuminesBox.mode == 100) {
                        // Dig down takes the skin for the current level from
                        // LuminesBox.digDownLevelSkin.
                        box.setSkin(LuminesBox.digDownLevelSkin[LuminesBox.digDownLevelsCurrent]);
                    }

                    System.out.println("Done readSingle");
                    box.init();
                    System.out.println("Done box.init()");
                    // The frame counter restarts with each game.
                    tick = 0;
                } else if (init == 8) {
                    System.out.println("Init 8");
                    this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                    imgDarkImage = this.createDarkImage();
                    playIdx[1] = 11;
                } else if (init == 9) {
                    // Results set-up: the result is inserted into the table for LuminesBox.mode,
                    // sScorePosition receives the rank text, and accolades are checked.
                    System.out.println("Init 9");
                    this.setSoftLabel(A.dictionary(87), "");
                    imgDarkImage = this.createDarkImage();
                    if (LuminesBox.mode == 0) {
                        // Strict > means a tie does not displace an entry. Example: with the
                        // default table 50000 to 10000 and a score of 35000, the tests fail at 0
                        // and 1 and pass at 2; entries 3 and 4 become 30000 and 20000, and 35000
                        // goes to index 2.
                        if (LuminesBox.score > challengeModeHighscoreScores[0]) {
                            // A's words 62 to 66 are the rank texts 1st! to 5th!.
                            sScorePosition = A.dictionary(62);

                            for (int k = 4; k > 0; --k) {
                                challengeModeHighscoreScores[k] = challengeModeHighscoreScores[k - 1];
                                challengeModeHighscoreNames[k] = challengeModeHighscoreNames[k - 1];
                            }

                            challengeModeHighscoreScores[0] = LuminesBox.score;
                            // The stored name is the three initials last entered on the name
                            // screen.
                            challengeModeHighscoreNames[0] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > challengeModeHighscoreScores[1]) {
                            sScorePosition = A.dictionary(63);

                            for (int k = 4; k > 1; --k) {
                                challengeModeHighscoreScores[k] = challengeModeHighscoreScores[k - 1];
                                challengeModeHighscoreNames[k] = challengeModeHighscoreNames[k - 1];
                            }

                            challengeModeHighscoreScores[1] = LuminesBox.score;
                            challengeModeHighscoreNames[1] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > challengeModeHighscoreScores[2]) {
                            sScorePosition = A.dictionary(64);

                            for (int k = 4; k > 2; --k) {
                                challengeModeHighscoreScores[k] = challengeModeHighscoreScores[k - 1];
                                challengeModeHighscoreNames[k] = challengeModeHighscoreNames[k - 1];
                            }

                            challengeModeHighscoreScores[2] = LuminesBox.score;
                            challengeModeHighscoreNames[2] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > challengeModeHighscoreScores[3]) {
                            sScorePosition = A.dictionary(65);

                            for (int k = 4; k > 3; --k) {
                                challengeModeHighscoreScores[4] = challengeModeHighscoreScores[3];
                                challengeModeHighscoreNames[4] = challengeModeHighscoreNames[3];
                            }

                            challengeModeHighscoreScores[3] = LuminesBox.score;
                            challengeModeHighscoreNames[3] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > challengeModeHighscoreScores[4]) {
                            sScorePosition = A.dictionary(66);
                            challengeModeHighscoreScores[4] = LuminesBox.score;
                            challengeModeHighscoreNames[4] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else {
                            // null marks no placing. Scene 9 then shows A's word 57, "Game Over!",
                            // instead of a rank.
                            sScorePosition = null;
                        }

                        // Thresholds follow the accolade texts: tick 0 is A's word 3 (50,000),
                        // tick 1 is word 4 (100,000), and tick 7 is word 10 (20,000 without
                        // rotating). 50,000 also unlocks avatar 8.
                        if (LuminesBox.score >= 50000) {
                            avatar_unlocked[8] = 1;
                            accoladesMenuTicks[0] = 1;
                        }

                        if (LuminesBox.score >= 100000) {
                            accoladesMenuTicks[1] = 1;
                        }

                        if (LuminesBox.score >= 20000 && !rotate) {
                            accoladesMenuTicks[7] = 1;
                        }

                        // Cleared after the check, ready for the next game.
                        rotate = false;
                    } else if (LuminesBox.mode == 10) {
                        // Single lap uses the same insertion, into its own table.
                        if (LuminesBox.score > skineditModeSingleLapHighscoreScores[0]) {
                            sScorePosition = A.dictionary(62);

                            for (int k = 4; k > 0; --k) {
                                skineditModeSingleLapHighscoreScores[k] = skineditModeSingleLapHighscoreScores[k - 1];
                                skineditModeSingleLapHighscoreNames[k] = skineditModeSingleLapHighscoreNames[k - 1];
                            }

                            skineditModeSingleLapHighscoreScores[0] = LuminesBox.score;
                            skineditModeSingleLapHighscoreNames[0] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > skineditModeSingleLapHighscoreScores[1]) {
                            sScorePosition = A.dictionary(63);

                            for (int k = 4; k > 1; --k) {
                                skineditModeSingleLapHighscoreScores[k] = skineditModeSingleLapHighscoreScores[k - 1];
                                skineditModeSingleLapHighscoreNames[k] = skineditModeSingleLapHighscoreNames[k - 1];
                            }

                            skineditModeSingleLapHighscoreScores[1] = LuminesBox.score;
                            skineditModeSingleLapHighscoreNames[1] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > skineditModeSingleLapHighscoreScores[2]) {
                            sScorePosition = A.dictionary(64);

                            for (int k = 4; k > 2; --k) {
                                skineditModeSingleLapHighscoreScores[k] = skineditModeSingleLapHighscoreScores[k - 1];
                                skineditModeSingleLapHighscoreNames[k] = skineditModeSingleLapHighscoreNames[k - 1];
                            }

                            skineditModeSingleLapHighscoreScores[2] = LuminesBox.score;
                            skineditModeSingleLapHighscoreNames[2] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > skineditModeSingleLapHighscoreScores[3]) {
                            sScorePosition = A.dictionary(65);

                            for (int k = 4; k > 3; --k) {
                                skineditModeSingleLapHighscoreScores[4] = skineditModeSingleLapHighscoreScores[3];
                                skineditModeSingleLapHighscoreNames[4] = skineditModeSingleLapHighscoreNames[3];
                            }

                            skineditModeSingleLapHighscoreScores[3] = LuminesBox.score;
                            skineditModeSingleLapHighscoreNames[3] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > skineditModeSingleLapHighscoreScores[4]) {
                            sScorePosition = A.dictionary(66);
                            skineditModeSingleLapHighscoreScores[4] = LuminesBox.score;
                            skineditModeSingleLapHighscoreNames[4] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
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
                            skineditModeEndlessLapHighscoreNames[0] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > skineditModeEndlessLapHighscoreScores[1]) {
                            sScorePosition = A.dictionary(63);

                            for (int k = 4; k > 1; --k) {
                                skineditModeEndlessLapHighscoreScores[k] = skineditModeEndlessLapHighscoreScores[k - 1];
                                skineditModeEndlessLapHighscoreNames[k] = skineditModeEndlessLapHighscoreNames[k - 1];
                            }

                            skineditModeEndlessLapHighscoreScores[1] = LuminesBox.score;
                            skineditModeEndlessLapHighscoreNames[1] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > skineditModeEndlessLapHighscoreScores[2]) {
                            sScorePosition = A.dictionary(64);

                            for (int k = 4; k > 2; --k) {
                                skineditModeEndlessLapHighscoreScores[k] = skineditModeEndlessLapHighscoreScores[k - 1];
                                skineditModeEndlessLapHighscoreNames[k] = skineditModeEndlessLapHighscoreNames[k - 1];
                            }

                            skineditModeEndlessLapHighscoreScores[2] = LuminesBox.score;
                            skineditModeEndlessLapHighscoreNames[2] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > skineditModeEndlessLapHighscoreScores[3]) {
                            sScorePosition = A.dictionary(65);

                            for (int k = 4; k > 3; --k) {
                                skineditModeEndlessLapHighscoreScores[4] = skineditModeEndlessLapHighscoreScores[3];
                                skineditModeEndlessLapHighscoreNames[4] = skineditModeEndlessLapHighscoreNames[3];
                            }

                            skineditModeEndlessLapHighscoreScores[3] = LuminesBox.score;
                            skineditModeEndlessLapHighscoreNames[3] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.score > skineditModeEndlessLapHighscoreScores[4]) {
                            sScorePosition = A.dictionary(66);
                            skineditModeEndlessLapHighscoreScores[4] = LuminesBox.score;
                            skineditModeEndlessLapHighscoreNames[4] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else {
                            sScorePosition = null;
                        }
                    } else if (LuminesBox.mode == 3) {
                        // Time attack compares LuminesBox.deleted and picks the table by duration;
                        // durations 60, 180, 300 and 600 each have a table.
                        if (LuminesBox.iTimeAttackDuration == 60) {
                            if (LuminesBox.deleted > timeattack60ModeHighscoreScores[0]) {
                                sScorePosition = A.dictionary(62);

                                for (int k = 4; k > 0; --k) {
                                    timeattack60ModeHighscoreScores[k] = timeattack60ModeHighscoreScores[k - 1];
                                    timeattack60ModeHighscoreNames[k] = timeattack60ModeHighscoreNames[k - 1];
                                }

                                timeattack60ModeHighscoreScores[0] = LuminesBox.deleted;
                                timeattack60ModeHighscoreNames[0] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack60ModeHighscoreScores[1]) {
                                sScorePosition = A.dictionary(63);

                                for (int k = 4; k > 1; --k) {
                                    timeattack60ModeHighscoreScores[k] = timeattack60ModeHighscoreScores[k - 1];
                                    timeattack60ModeHighscoreNames[k] = timeattack60ModeHighscoreNames[k - 1];
                                }

                                timeattack60ModeHighscoreScores[1] = LuminesBox.deleted;
                                timeattack60ModeHighscoreNames[1] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack60ModeHighscoreScores[2]) {
                                sScorePosition = A.dictionary(64);

                                for (int k = 4; k > 2; --k) {
                                    timeattack60ModeHighscoreScores[k] = timeattack60ModeHighscoreScores[k - 1];
                                    timeattack60ModeHighscoreNames[k] = timeattack60ModeHighscoreNames[k - 1];
                                }

                                timeattack60ModeHighscoreScores[2] = LuminesBox.deleted;
                                timeattack60ModeHighscoreNames[2] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack60ModeHighscoreScores[3]) {
                                sScorePosition = A.dictionary(65);

                                for (int k = 4; k > 3; --k) {
                                    timeattack60ModeHighscoreScores[4] = timeattack60ModeHighscoreScores[3];
                                    timeattack60ModeHighscoreNames[4] = timeattack60ModeHighscoreNames[3];
                                }

                                timeattack60ModeHighscoreScores[3] = LuminesBox.deleted;
                                timeattack60ModeHighscoreNames[3] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack60ModeHighscoreScores[4]) {
                                sScorePosition = A.dictionary(66);
                                timeattack60ModeHighscoreScores[4] = LuminesBox.deleted;
                                timeattack60ModeHighscoreNames[4] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else {
                                sScorePosition = null;
                            }

                            // Tick 4 is A's word 7: 50 or more blocks in 60 seconds.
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
                                timeattack180ModeHighscoreNames[0] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack180ModeHighscoreScores[1]) {
                                sScorePosition = A.dictionary(63);

                                for (int k = 4; k > 1; --k) {
                                    timeattack180ModeHighscoreScores[k] = timeattack180ModeHighscoreScores[k - 1];
                                    timeattack180ModeHighscoreNames[k] = timeattack180ModeHighscoreNames[k - 1];
                                }

                                timeattack180ModeHighscoreScores[1] = LuminesBox.deleted;
                                timeattack180ModeHighscoreNames[1] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack180ModeHighscoreScores[2]) {
                                sScorePosition = A.dictionary(64);

                                for (int k = 4; k > 2; --k) {
                                    timeattack180ModeHighscoreScores[k] = timeattack180ModeHighscoreScores[k - 1];
                                    timeattack180ModeHighscoreNames[k] = timeattack180ModeHighscoreNames[k - 1];
                                }

                                timeattack180ModeHighscoreScores[2] = LuminesBox.deleted;
                                timeattack180ModeHighscoreNames[2] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack180ModeHighscoreScores[3]) {
                                sScorePosition = A.dictionary(65);

                                for (int k = 4; k > 3; --k) {
                                    timeattack180ModeHighscoreScores[4] = timeattack180ModeHighscoreScores[3];
                                    timeattack180ModeHighscoreNames[4] = timeattack180ModeHighscoreNames[3];
                                }

                                timeattack180ModeHighscoreScores[3] = LuminesBox.deleted;
                                timeattack180ModeHighscoreNames[3] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack180ModeHighscoreScores[4]) {
                                sScorePosition = A.dictionary(66);
                                timeattack180ModeHighscoreScores[4] = LuminesBox.deleted;
                                timeattack180ModeHighscoreNames[4] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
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
                                timeattack300ModeHighscoreNames[0] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack300ModeHighscoreScores[1]) {
                                sScorePosition = A.dictionary(63);

                                for (int k = 4; k > 1; --k) {
                                    timeattack300ModeHighscoreScores[k] = timeattack300ModeHighscoreScores[k - 1];
                                    timeattack300ModeHighscoreNames[k] = timeattack300ModeHighscoreNames[k - 1];
                                }

                                timeattack300ModeHighscoreScores[1] = LuminesBox.deleted;
                                timeattack300ModeHighscoreNames[1] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack300ModeHighscoreScores[2]) {
                                sScorePosition = A.dictionary(64);

                                for (int k = 4; k > 2; --k) {
                                    timeattack300ModeHighscoreScores[k] = timeattack300ModeHighscoreScores[k - 1];
                                    timeattack300ModeHighscoreNames[k] = timeattack300ModeHighscoreNames[k - 1];
                                }

                                timeattack300ModeHighscoreScores[2] = LuminesBox.deleted;
                                timeattack300ModeHighscoreNames[2] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack300ModeHighscoreScores[3]) {
                                sScorePosition = A.dictionary(65);

                                for (int k = 4; k > 3; --k) {
                                    timeattack300ModeHighscoreScores[4] = timeattack300ModeHighscoreScores[3];
                                    timeattack300ModeHighscoreNames[4] = timeattack300ModeHighscoreNames[3];
                                }

                                timeattack300ModeHighscoreScores[3] = LuminesBox.deleted;
                                timeattack300ModeHighscoreNames[3] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack300ModeHighscoreScores[4]) {
                                sScorePosition = A.dictionary(66);
                                timeattack300ModeHighscoreScores[4] = LuminesBox.deleted;
                                timeattack300ModeHighscoreNames[4] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else {
                                sScorePosition = null;
                            }

                            // Tick 5 is A's word 8: 200 blocks in 300 seconds. It also unlocks
                            // avatar 10.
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
                                timeattack600ModeHighscoreNames[0] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack600ModeHighscoreScores[1]) {
                                sScorePosition = A.dictionary(63);

                                for (int k = 4; k > 1; --k) {
                                    timeattack600ModeHighscoreScores[k] = timeattack600ModeHighscoreScores[k - 1];
                                    timeattack600ModeHighscoreNames[k] = timeattack600ModeHighscoreNames[k - 1];
                                }

                                timeattack600ModeHighscoreScores[1] = LuminesBox.deleted;
                                timeattack600ModeHighscoreNames[1] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack600ModeHighscoreScores[2]) {
                                sScorePosition = A.dictionary(64);

                                for (int k = 4; k > 2; --k) {
                                    timeattack600ModeHighscoreScores[k] = timeattack600ModeHighscoreScores[k - 1];
                                    timeattack600ModeHighscoreNames[k] = timeattack600ModeHighscoreNames[k - 1];
                                }

                                timeattack600ModeHighscoreScores[2] = LuminesBox.deleted;
                                timeattack600ModeHighscoreNames[2] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack600ModeHighscoreScores[3]) {
                                sScorePosition = A.dictionary(65);

                                for (int k = 4; k > 3; --k) {
                                    timeattack600ModeHighscoreScores[4] = timeattack600ModeHighscoreScores[3];
                                    timeattack600ModeHighscoreNames[4] = timeattack600ModeHighscoreNames[3];
                                }

                                timeattack600ModeHighscoreScores[3] = LuminesBox.deleted;
                                timeattack600ModeHighscoreNames[3] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else if (LuminesBox.deleted > timeattack600ModeHighscoreScores[4]) {
                                sScorePosition = A.dictionary(66);
                                timeattack600ModeHighscoreScores[4] = LuminesBox.deleted;
                                timeattack600ModeHighscoreNames[4] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                            } else {
                                sScorePosition = null;
                            }
                        }

                        this.drawGameOver(A.dictionary(27));
                        fontBlack.drawString(g.getGraphics(), LuminesBox.iTimeAttackDuration + " " + A.dictionary(150), WIDTH >> 1, HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
                        fontBlack.drawString(g.getGraphics(), A.dictionary(25), WIDTH >> 1, HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
                        fontBlack.drawString(g.getGraphics(), A.dictionary(154), WIDTH >> 1, (HEIGHT >> 1) + (fontWhite.getHeight() << 1) + (fontWhite.getHeight() << 1) / 2, Graphics.HCENTER | Graphics.VCENTER);
                        LuminesBox.drawBigNum("" + LuminesBox.deleted, WIDTH >> 1, (HEIGHT >> 1) + (fontWhite.getHeight() << 2));
                    } else if (LuminesBox.mode == 100) {
                        // Dig down compares the level reached with >=, so equalling a stored level
                        // places above it.
                        if (LuminesBox.digDownLevelsCurrent >= digdownModeHighscoreScores[0]) {
                            sScorePosition = A.dictionary(62);

                            for (int k = 4; k > 0; --k) {
                                digdownModeHighscoreScores[k] = digdownModeHighscoreScores[k - 1];
                                digdownModeHighscoreNames[k] = digdownModeHighscoreNames[k - 1];
                            }

                            digdownModeHighscoreScores[0] = LuminesBox.digDownLevelsCurrent;
                            digdownModeHighscoreNames[0] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.digDownLevelsCurrent >= digdownModeHighscoreScores[1]) {
                            sScorePosition = A.dictionary(63);

                            for (int k = 4; k > 1; --k) {
                                digdownModeHighscoreScores[k] = digdownModeHighscoreScores[k - 1];
                                digdownModeHighscoreNames[k] = digdownModeHighscoreNames[k - 1];
                            }

                            digdownModeHighscoreScores[1] = LuminesBox.digDownLevelsCurrent;
                            digdownModeHighscoreNames[1] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.digDownLevelsCurrent >= digdownModeHighscoreScores[2]) {
                            sScorePosition = A.dictionary(64);

                            for (int k = 4; k > 2; --k) {
                                digdownModeHighscoreScores[k] = digdownModeHighscoreScores[k - 1];
                                digdownModeHighscoreNames[k] = digdownModeHighscoreNames[k - 1];
                            }

                            digdownModeHighscoreScores[2] = LuminesBox.digDownLevelsCurrent;
                            digdownModeHighscoreNames[2] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.digDownLevelsCurrent >= digdownModeHighscoreScores[3]) {
                            sScorePosition = A.dictionary(65);

                            for (int k = 4; k > 3; --k) {
                                digdownModeHighscoreScores[4] = digdownModeHighscoreScores[3];
                                digdownModeHighscoreNames[4] = digdownModeHighscoreNames[3];
                            }

                            digdownModeHighscoreScores[3] = LuminesBox.digDownLevelsCurrent;
                            digdownModeHighscoreNames[3] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else if (LuminesBox.digDownLevelsCurrent >= digdownModeHighscoreScores[4]) {
                            sScorePosition = A.dictionary(66);
                            digdownModeHighscoreScores[4] = LuminesBox.digDownLevelsCurrent;
                            digdownModeHighscoreNames[4] = enterNameAlpha[enterNameInitials[0]] + enterNameAlpha[enterNameInitials[1]] + enterNameAlpha[enterNameInitials[2]];
                        } else {
                            sScorePosition = null;
                        }

                        this.drawGameOver(A.dictionary(28));
                    }
                }

                // The outro draws imgC2M, which loading step 1 released, so it is loaded again
                // here.
                if (init == 114) {
                    imgC2M = this.getImage("c2m");
                } else if (init == 11) {
                    System.out.println("Init 11");
                    init = 7;
                    box.restart();
                }

                // The new scene starts with no pending key and no held-key timing, so a key
                // pressed on the old screen does not act on the new one.
                scene = init;
                init = -1;
                keyParam = -999;
                keyDown = 0;
                keyDownTime = 0;
                flgResume = false;
            }

            // Each key event is used once: keyParam is cleared, so the next frame sees -999 unless
            // a new key arrives.
            keyEvent = keyParam;
            keyParam = -999;
            keyState = this.getKeypadState();
            // Each frame starts from a full-screen clip; helpers narrow it and then restore it.
            g.setClip(0, 0, WIDTH, HEIGHT);
            // Coming back to the app during play opens the pause scene on the next frame.
            if (scene == 7 && flgResume) {
                if (scene == 7) {
                    init = 8;
                }

                LuminesBox.frameStart = System.currentTimeMillis();
                flgResume = false;
            }

            // Frame start time for LuminesBox, set on every frame.
            LuminesBox.frameStart = System.currentTimeMillis();
            // Each intro image shows for 2500 ms, then the next is requested: 118, 119, 120, then
            // the loading scene 121.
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
                // 119 and 120 draw their images only if loading returned a non-null image.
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
                // Screens taller than 320 centre the logo; smaller ones pin it to the bottom edge.
                if (HEIGHT > 320) {
                    g.drawImageAtCenter(imgLogo, WIDTH >> 1, HEIGHT >> 1);
                } else {
                    g.drawImage(imgLogo, WIDTH >> 1, HEIGHT, Graphics.BOTTOM | Graphics.HCENTER);
                }

                // The loading blocks are drawn at the fixed position 200, 8.
                this.drawLoadingBlock(200, 8, iLoadingTicker);
                // one resource group is loaded per frame
                switch (iLoadingItem) {
                    // Step 1 drops the intro images before creating the player, so their memory is
                    // freed first.
                    case 1:
                        imgC2M = null;
                        imgQ = null;
                        imgDefected = null;
                        System.gc();
                        player = new LuminesPlayer();
                        break;
                    case 2:
                        // The box needs g and the player from step 1, so this step must come after
                        // it.
                        box = new LuminesBox(g, player);
                        LuminesBox.hudInit();
                        break;
                    case 3:
                        // Step 3 reads the saved record, then updates the return streak. A gap
                        // over 86400000 ms (one day) resets lTotalTimeMillis; a shorter gap is
                        // added, and a total over 345600000 ms (four days) earns tick 6, A's word
                        // 9.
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
                        // Skin lists are made once here. Entry k of skinEditMenuList holds k + 1,
                        // and all used flags and play slots start clear.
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
                        // The icon sheet has 19 columns; its second row holds the plain icons.
                        menuIconWidth = (imgMenuIcons = this.getImage("fendicons")).getWidth() / 19;
                        menuIconHeight = imgMenuIcons.getHeight() / 2;
                        break;
                    case 6:
                        imgMenuHighlight = this.getImage("menuhilite");
                        // Same 12-frame reading that recalculateOffsets uses.
                        menuArrowWidth = (imgMenuArrows = this.getImage("arrowtiles")).getWidth() / 12;
                        menuArrowHeight = imgMenuArrows.getHeight();
                        imgMenuTLCorner = this.getImage("menutlcorner");
                        imgMenuBRCorner = this.getImage("menubrcorner");
                        break;
                    case 7:
                        // Frames are square, so their count is width over height and their size is
                        // the image height.
                        iAvatarNum = (imgAvatars = this.getImage("avatars")).getWidth() / imgAvatars.getHeight();
                        LuminesBox.iAvatarsWidth = imgAvatars.getHeight();
                        break;
                    case 8:
                        imgSkinEditArrow = this.getImage("skineditarrow");
                        System.out.println("Loading fonts");
                        // Fonts are created only if not made already.
                        if (fontBlack == null) {
                            fontBlack = new BoxFont("/fontblack");
                            fontWhite = new BoxFont("/fontwhite");
                        }
                        break;
                    case 9:
                        skinLogoList = new Image[10];
                        // Banner files fill slots in the order the skin rows appear, not by file
                        // number; slots 0 and 5 are filled first.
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
                        // Footer space is four white-font rows. It is set last, once fontWhite
                        // exists from step 8.
                        EXTRA_STRINGS_HEIGHT = fontWhite.getHeight() << 2;
                        imgLogo = null;
                        System.gc();
                        // After loading, the sound menu is requested. Its choice then leads to the
                        // main menu or, for a new player, to the name screen.
                        init = 125;
                        this.setSoftLabel(A.dictionary(90), "");
                        break;
                    default:
                        break;
                }

                // The ticker cycles 0 to 7, stepping around drawLoadingBlock's four quadrants,
                // while the item count grows until step 18 moves on.
                System.out.println("Loading item " + iLoadingItem);
                ++iLoadingTicker;
                ++iLoadingItem;
                if (iLoadingTicker == 8) {
                    iLoadingTicker = 0;
                }
            } else if (scene == 105) {
                drawGridBackground(menuPositionX);
                // The about box shows the game name and version above the about text and scrolls
                // it by aboutMenuOffset.
                drawTextBox(g, aboutMenuTitle, GAMENAME + "\n" + A.dictionary(52) + " " + GAMEVERSION + "\n\n" + aboutMenuString, aboutMenuOffset, 4, 16);
                int boxHeight = HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (MENU_OFFSET << 1);
                // Text width matches drawTextBox's LINE_WIDTH, so the line count agrees with what
                // is drawn.
                int textWidth = WIDTH - (MENU_OFFSET << 1) - imgMenuBRCorner.getWidth() * 9 / 10;
                // Visible text height: the panel minus its margin, title band and one row.
                int viewHeight = HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (MENU_OFFSET << 1) - MENU_OFFSET - imgMenuTLCorner.getHeight() - fontBlack.getHeight();
                if (linesInAbout == -1) {
                    linesInAbout = fontBlack.doLinebreaks(fontBlack.getFromString(aboutMenuString), textWidth);
                }

                // Scroll limit: the height of all lines minus a quarter of the view. Example: 30
                // lines of 12 pixels and a 200-pixel view give 360 - 50 = 310.
                int maxOffset = linesInAbout * fontBlack.getHeight() - viewHeight / 4;
                // While touching, speed follows the drag. Dragging up 50 pixels gives 50, clamped
                // to ±280, and moves the text 5 pixels per frame, kept within 0 to maxOffset.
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
                        // Event 22 leaves to the main menu and resets the scroll.
                        if (keyEvent == 22) {
                            if (!Boxal.bMusicInGameSfxInMenu) {
                                player.playSound(1);
                            }

                            aboutMenuOffset = 0;
                            init = 1;
                        } else {
                            // With no key, the text coasts by speed / 5 while inside the range,
                            // and the speed falls by 3 toward 0 each frame; outside the range the
                            // speed is set to 0.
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
                        // Holding down raises the speed by 1 a frame up to the maximum, so the
                        // text first moves once the speed reaches 5.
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
                    // Holding up mirrors this with a falling speed, moving by speed / 10.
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

                // The scroll bar sits at the right edge, starting below the title band, with
                // maxOffset as its total.
                drawTextBoxScrollBar(g, WIDTH - scrollBarWidth - 1, MENU_OFFSET + (imgMenuTLCorner.getHeight() << 1) + 6, scrollBarWidth, boxHeight - (imgMenuTLCorner.getHeight() << 1) - MENU_OFFSET - 6, maxOffset, aboutMenuOffset);
            } else if (scene == 104) {
                drawGridBackground(menuPositionX);
                drawMenuBox(g, optionsMenuTitle, optionsMenuStrings, optionsMenuIndex, 2);
                // Input is tested in order: up, down, left or right, select (21 or 20), then back
                // (22). Only the first match acts.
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
                                            // Pause item 3 and option 0 share one label and are
                                            // always written together; A's word 132 or 131 fills
                                            // it.
                                            pauseMenuStrings[3] = optionsMenuStrings[0] = "} " + A.dictionary(132) + " ~";
                                            break;
                                        }
                                        bBackgroundsOn = true;
                                        pauseMenuStrings[3] = optionsMenuStrings[0] = "} " + A.dictionary(131) + " ~";
                                        break;
                                    case 1:
                                        // The labels use A's words 21 (anti-clockwise) and 22
                                        // (clockwise).
                                        if (bRotationClockwise) {
                                            bRotationClockwise = false;
                                            optionsMenuStrings[1] = "} " + A.dictionary(21) + " ~";
                                            break;
                                        }
                                        bRotationClockwise = true;
                                        optionsMenuStrings[1] = "} " + A.dictionary(22) + " ~";
                                        break;
                                    case 2:
                                        // Setting option makes the sound menu return here.
                                        option = true;
                                        init = 125;
                                        break;
                                    case 3:
                                        // Option 3 opens the name screen. option also brings the
                                        // avatar screen back here afterwards.
                                        option = true;
                                        init = 112;
                                        break;
                                    case 4:
                                        // Option 4 asks for confirmation before resetting.
                                        init = 124;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            // Left or right toggles only items 0 and 1; select also opens items 2
                            // to 4.
                            switch (optionsMenuIndex) {
                                case 0:
                                    if (bBackgroundsOn) {
                                        bBackgroundsOn = false;
                                        pauseMenuStrings[3] = optionsMenuStrings[0] = "} " + A.dictionary(132) + " ~";
                                        break;
                                    }
                                    bBackgroundsOn = true;
                                    pauseMenuStrings[3] = optionsMenuStrings[0] = "} " + A.dictionary(131) + " ~";
                                    break;
                                case 1:
                                    if (bRotationClockwise) {
                                        bRotationClockwise = false;
                                        optionsMenuStrings[1] = "} " + A.dictionary(21) + " ~";
                                        break;
                                    }
                                    bRotationClockwise = true;
                                    optionsMenuStrings[1] = "} " + A.dictionary(22) + " ~";
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (optionsMenuIndex < optionsMenuStrings.length - 1) {
                        // Down wraps from the last option to the first, and up from the first to
                        // the last.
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

                // Help allows scrolling to all lines minus half the view. Unlike about, the
                // key-driven offset is also clamped at maxOffset.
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
                            // Help opened from pause returns to pause.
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
                // Event 21 confirms. initTables restores every default in memory; the saved record
                // changes only at the next writeFullRecordStore.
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
                // Confirming leaves the game for the main menu; declining returns to pause.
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
                // Demo mode shows the demo end text; the full game shows the buy-more question.
                if (demomode) {
                    drawDemoEnd(g);
                } else {
                    drawBuyMore(g);
                }

                if (keyEvent == 21) {
                    // Buying needs a link and showBuyButton(true). The record is saved first, then
                    // the link is opened and the loop stops.
                    if (A.getBuyURL(0) != null && A.app.showBuyButton(true)) {
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            player.playSound(1);
                        }

                        this.writeFullRecordStore();
                        // Any failure to open the link is ignored, and the app still closes.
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

                    // After a demo exit, declining goes to the outro instead of the menu.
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
                    // In demo mode, confirming exit shows the buy screen first and sets demoend;
                    // otherwise it goes straight to the outro.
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
                        // The outro labels change only when showBuyButton(false) allows buying at
                        // exit.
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
                // After 3000 ms the play time is brought up to date, added to lTotalTimeMillis and
                // saved once, and the loop stops.
                if (System.currentTimeMillis() - lOutroTimer > 3000L) {
                    if (!bWritingRMS) {
                        this.updatePlayTime();
                        lTotalTimeMillis += lPlayMillis;
                        this.writeFullRecordStore();
                        bWritingRMS = true;
                    }

                    running = 0;
                }

                // If buying at exit is offered, event 21 saves and opens the link and event 22
                // saves and quits, without waiting for the timer.
                if (A.getBuyURL(0) != null && A.app.showBuyButton(false)) {
                    if (keyEvent == 21) {
                        if (!bWritingRMS) {
                            this.writeFullRecordStore();
                            bWritingRMS = true;
                        }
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
                        // Events 21, 20 and 5 start a mode 3 game with the chosen duration, using
                        // that table's best as hiscore.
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
                            // The choice resets to 60 seconds for the next visit.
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
                // Up and down only move through the list; nothing here can be selected.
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
                        // Left and right play a sound and step through the eight tables, wrapping
                        // at both ends.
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
                // A touch on an avatar cell selects it, locked or not; only the select key checks
                // the lock.
                if (bTouchDown && (characterTouched = this.getCharacterTouched(iTouchX, iTouchY)) != -1) {
                    avatarSelected = characterTouched;
                }

                // Cells form three rows of four: 0-3, 4-7 and 8-11. Rows 0 and 1 wrap within
                // themselves, and the bottom row skips locked cells.
                if (keyEvent != 18 && keyEvent != 6) {
                    if (keyEvent != 16 && keyEvent != 4) {
                        if (keyEvent != 17 && keyEvent != 2) {
                            if (keyEvent != 19 && keyEvent != 8) {
                                if (keyEvent != 21 && keyEvent != 20 && keyEvent != 5) {
                                    if (keyEvent == 22) {
                                        if (!Boxal.bMusicInGameSfxInMenu) {
                                            player.playSound(1);
                                        }

                                        this.setSoftLabel(A.dictionary(87), A.dictionary(89));
                                        init = 112;
                                    }
                                } else {
                                    if (!Boxal.bMusicInGameSfxInMenu) {
                                        player.playSound(0);
                                    }

                                    // Select is ignored on a locked avatar. A change made from
                                    // options after the first run returns to options; otherwise it
                                    // goes to the main menu and bFirstLoad is cleared.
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
                                // Down moves one row. From the middle row it goes to the bottom
                                // only if that cell is unlocked, else back to the top; from the
                                // bottom row it goes to the top.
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
                            // Up from the top row goes to the bottom cell if it is unlocked, else
                            // to the middle row; from other rows it moves up one.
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
                        // Rows 0 and 1 wrap: left from 0 gives 3, and from 4 the step to 3 is
                        // turned into 7.
                        if (avatarSelected < 8) {
                            --avatarSelected;
                            if (avatarSelected == -1) {
                                avatarSelected = 3;
                            } else if (avatarSelected == 3) {
                                avatarSelected = 7;
                            }
                        } else {
                            // On the bottom row, left skips up to three locked cells. Reaching 7
                            // means it passed the row start, so it wraps to the rightmost unlocked
                            // cell of 11 to 8. Example: at 9 with 8 locked and 11 unlocked, 8 is
                            // skipped, 7 is reached and 11 is chosen.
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
                        // Right in rows 0 and 1 wraps: 3 goes to 0 and 7 goes to 4.
                        ++avatarSelected;
                        if (avatarSelected == 4) {
                            avatarSelected = 0;
                        }

                        if (avatarSelected == 8) {
                            avatarSelected = 4;
                        }
                    } else if (avatarSelected < 12) {
                        // Right on the bottom row skips locked cells; reaching 12 wraps to the
                        // leftmost unlocked cell of 8 to 11.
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
                        // Up and down are read with checkKeyDown, so the letter changes on every
                        // frame the check holds; left and right use the one-shot event.
                        if (!this.checkKeyDown(17) && !this.checkKeyDown(2) && !this.checkTouchArrowUp(0)) {
                            if (!this.checkKeyDown(19) && !this.checkKeyDown(8) && !this.checkTouchArrowDown(HEIGHT - 100)) {
                                if (keyEvent != 21 && keyEvent != 20 && keyEvent != 5) {
                                    if (keyEvent == 22) {
                                        if (!Boxal.bMusicInGameSfxInMenu) {
                                            player.playSound(1);
                                        }

                                        // Back goes to the sound menu on the first run and to
                                        // options otherwise.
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

                                    // Select continues to the avatar screen.
                                    this.setSoftLabel(A.dictionary(87), A.dictionary(89));
                                    init = 113;
                                }
                            } else {
                                // Letters wrap: after Z (26) comes _ (0), and before _ comes Z.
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
                // Which of the three sound menus is shown depends on the Boxal flags, and length
                // is taken from the one drawn.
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
                                // Back works only when the menu was opened from options or pause.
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
                            // Each choice sets the two play flags, then moves on: to the name
                            // screen for a new player, else back to options or pause if it came
                            // from there, else to the main menu.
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
                                // Events 21 or 20 open the type menu only when the play list holds
                                // a skin.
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
                                // Moving down inside the window raises skinEditMenuCount; at the
                                // bottom row the list scrolls up by one row instead. Down from the
                                // last row returns to the top.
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
                            // Up from the first row wraps to the last, shown in the bottom window
                            // row. With 10 unlocked skins the target is -6 rows.
                            skinEditMenuSelected = iUnlocked - 1;
                            skinEditMenuCount = 3;
                            skinEditMenuTargetY = -(iUnlocked - 4) * iSkinItemHeight;
                        }
                    } else if (skinEditMenuPlayListNext > 0 && skinEditMenuUsed[skinEditMenuSelected]) {
                        // remove the selected skin from the play list and close the gap
                        int found = 0;

                        // Removal: after the match, every later entry moves left by one. Example:
                        // [3,1,5,0] with skin 1 removed becomes [3,5,0,0], and the count drops
                        // from 3 to 2.
                        for (int k = 0; k < skinEditMenuPlayListNext; ++k) {
                            if (skinEditMenuSelected + 1 == skinEditMenuPlayList[k]) {
                                found = 1;
                                skinEditMenuUsed[skinEditMenuSelected] = false;
                            }

                            if (found != 0 && k + 1 < skinEditMenuPlayList.length) {
                                skinEditMenuPlayList[k] = skinEditMenuPlayList[k + 1];
                            }
                        }

                        // An empty list clears the label that offered starting.
                        if (--skinEditMenuPlayListNext == 0) {
                            this.setSoftLabel("", A.dictionary(89));
                        }
                    }
                } else if (!skinEditMenuUsed[skinEditMenuSelected]) {
                    // Adding the first skin sets the label that offers starting.
                    if (skinEditMenuPlayListNext == 0) {
                        this.setSoftLabel(A.dictionary(87), A.dictionary(89));
                    }

                    // Skins are stored one-based, so 0 still means an empty slot.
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
                                    // Entry 0 starts mode 10 and entry 1 starts mode 11, each with
                                    // its own table's best as hiscore.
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
                // Next dig down level: the box moves on a level and play is set up again through
                // init 7.
                LuminesBox.mode = 100;
                LuminesBox.iTimeAttackDuration = 180;
                box.levelUpDigDown();
                init = 7;
            } else if (scene == 1) {
                // Play time is brought up to date on every main menu frame.
                this.updatePlayTime();
                // ease the menu towards its target position
                if (menuTargetPositionX != menuPositionX) {
                    int delta;
                    // Moves half the remaining distance each frame, and the last pixel exactly.
                    // From 0 toward 69 the positions are 34, 51, 60, 64, 66, 67, 68 and 69.
                    if ((delta = menuTargetPositionX - menuPositionX) != 1 && delta != -1) {
                        menuPositionX += delta >> 1;
                    } else {
                        menuPositionX += delta;
                    }
                }

                // Vertical easing happens only in full pan mode.
                if (Boxal.bFullPanMode && menuTargetPositionY != menuPositionY) {
                    int delta;
                    if ((delta = menuTargetPositionY - menuPositionY) != 1 && delta != -1) {
                        menuPositionY += delta >> 1;
                    } else {
                        menuPositionY += delta;
                    }
                }

                drawGridBackground(menuPositionX);

                // With buying offered, all seven icons are drawn. Otherwise icon 5 is left out and
                // icon 6 takes icon 5's X, closing the gap.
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

                // Only main icons 0 and 2 have a second row under them, the play icons and the
                // database icons. That row is drawn whichever row is active.
                switch (mainMenuIconsSelected) {
                    case 0:
                        for (int k = 0; k < playMenuIconsNum; ++k) {
                            this.drawMenuIcon(playMenuIconsIndex[k], menuPositionX + playMenuIconsOffsetsX[k], menuPositionY + playMenuIconsOffsetsY[k], playMenuIconsSelected == k);
                        }

                        for (int k = 0; k < playMenuArrowsNum; ++k) {
                            // The arrow row is the play selection plus one, so -1 (nothing
                            // selected) uses row 0.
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
                // Name bar: a tenth of the width in from each side and a tenth plus 2 high, above
                // three white rows and the softkeys. WIDTH 240 gives x 24 and height 26.
                int rectX = WIDTH / 10;
                int rectHeight = WIDTH / 10 + 2;
                int rectY = HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - fontWhite.getHeight() * 3 - 2 - rectHeight;
                // Cases 1 to 3 draw and then step the animation down; case 0 draws the full bar.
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

                // The name is drawn 3 pixels below the top of the bar.
                rectY += 3;
                if (mainMenuActive) {
                    // The name of the buy icon is drawn only when a link exists and
                    // showBuyButton(true) agrees.
                    if ((mainMenuIconsSelected != mainMenuIconsNum - 2 || A.getBuyURL(0) != null) && (mainMenuIconsSelected != mainMenuIconsNum - 2 || A.app.showBuyButton(true))) {
                        if (demomode && mainMenuIconsSelected == 5) {
                            fontBlack.drawString(g.getGraphics(), mainMenuIconsStringsBuyGame[0], WIDTH >> 1, rectY, Graphics.TOP | Graphics.HCENTER);
                        } else {
                            fontBlack.drawString(g.getGraphics(), mainMenuIconsStrings[mainMenuIconsSelected], WIDTH >> 1, rectY, Graphics.TOP | Graphics.HCENTER);
                        }
                    }

                    g.setClip(0, 0, WIDTH, HEIGHT);
                    if (mainMenuIconsSelected != mainMenuIconsNum - 2 || A.getBuyURL(0) != null) {
                        // The footer for the buy icon needs only a buy link.
                        fontWhite.drawStringWrapped(g.getGraphics(), mainMenuIconsExtraStrings[mainMenuIconsSelected], WIDTH >> 1, HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (fontWhite.getHeight() * 3 >> 1), WIDTH - (MENU_OFFSET << 1), Graphics.HCENTER | Graphics.VCENTER);
                    }

                    g.setClip(0, 0, WIDTH, HEIGHT);
                } else if (playMenuActive) {
                    fontBlack.drawString(g.getGraphics(), playMenuIconsStrings[playMenuIconsSelected], WIDTH >> 1, rectY, Graphics.TOP | Graphics.HCENTER);
                    g.setClip(0, 0, WIDTH, HEIGHT);
                    fontWhite.drawStringWrapped(g.getGraphics(), playMenuIconsExtraStrings[playMenuIconsSelected], WIDTH >> 1, HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (fontWhite.getHeight() * 3 >> 1), WIDTH - (MENU_OFFSET << 1), Graphics.HCENTER | Graphics.VCENTER);
                    g.setClip(0, 0, WIDTH, HEIGHT);
                } else if (databaseMenuActive) {
                    fontBlack.drawString(g.getGraphics(), databaseMenuIconsStrings[databaseMenuIconsSelected], WIDTH >> 1, rectY, Graphics.TOP | Graphics.HCENTER);
                    g.setClip(0, 0, WIDTH, HEIGHT);
                    fontWhite.drawStringWrapped(g.getGraphics(), databaseMenuIconsExtraStrings[databaseMenuIconsSelected], WIDTH >> 1, HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (fontWhite.getHeight() * 3 >> 1), WIDTH - (MENU_OFFSET << 1), Graphics.HCENTER | Graphics.VCENTER);
                    g.setClip(0, 0, WIDTH, HEIGHT);
                }

                // A new player sees the welcome panel on a fresh background, covering the menu
                // drawn above.
                if (bNewPlayer) {
                    drawGridBackground(menuPositionX);
                    this.drawWelcome();
                }

                if (mainMenuActive) {
                    int stringWidth = fontWhite.stringWidth(A.dictionary(70));
                    // In demo mode the word Demo blinks at the top right, shown for the first 500
                    // ms of each second.
                    if (demomode && System.currentTimeMillis() % 1000L < 500L) {
                        fontWhite.drawString(g.getGraphics(), A.dictionary(70), WIDTH - stringWidth, 0, 0);
                    }

                    if (bNewPlayer) {
                        // A new player's first select only closes the welcome panel.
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
                                        // Opening the play row slides the menu one play step and,
                                        // in full pan mode, one row down; play icon 0 is selected.
                                        mainMenuActive = false;
                                        playMenuActive = true;
                                        playMenuIconsSelected = 0;
                                        menuTargetPositionX += playMenuStep;
                                        if (Boxal.bFullPanMode) {
                                            menuTargetPositionY += fullPanStepY;
                                        }

                                        iRectAnim = 3;
                                        iHighlightCurrent = 0;
                                        player.playSound(2);
                                        this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                                        break;
                                    case 1:
                                        // Icon 1 opens options, 3 help, 4 about, 5 the buy screen
                                        // and 6 the exit question; icons 0 and 2 open rows in
                                        // place.
                                        init = 104;
                                        player.playSound(2);
                                        this.setSoftLabel(A.dictionary(90), A.dictionary(89));
                                        break;
                                    case 2:
                                        // The database row opens with the same slide as the play
                                        // row.
                                        mainMenuActive = false;
                                        databaseMenuActive = true;
                                        databaseMenuIconsSelected = 0;
                                        menuTargetPositionX += playMenuStep;
                                        if (Boxal.bFullPanMode) {
                                            menuTargetPositionY += fullPanStepY;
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
                                        // In demo mode with a link, the buy screen offers the buy
                                        // label.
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

                            // Right stops at the last icon; each move slides the menu left by one
                            // step.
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

                        // Left stops at 0; each move slides the menu right.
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
                                // Back (22, 19, 8 or a tap below) undoes the slide. Opening added
                                // one step and each move right took one away, so (selected - 1)
                                // steps are added back. At selection 2 the net slide was -51, and
                                // 51 is added.
                                if (keyEvent == 22 || keyEvent == 19 || keyEvent == 8 || this.checkTouchDown(menuPositionY + mainMenuIconsOffsetsY[0])) {
                                    playMenuActive = false;
                                    mainMenuActive = true;
                                    menuTargetPositionX += (playMenuIconsSelected - 1) * playMenuStep;
                                    if (Boxal.bFullPanMode) {
                                        menuTargetPositionY -= fullPanStepY;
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
                                        // Icon 0 starts mode 0 with its table's best; icon 1 opens
                                        // skin edit, 2 the time attack menu and 3 dig down from
                                        // level 0.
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
                                            menuTargetPositionY -= fullPanStepY;
                                        }

                                        iRectAnim = 3;
                                        iHighlightCurrent = 0;
                                    } else if (databaseMenuIconsSelected == 1) {
                                        menuTargetPositionX += playMenuStep;
                                        if (Boxal.bFullPanMode) {
                                            menuTargetPositionY -= fullPanStepY;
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
                                // Select opens rankings for icon 0 and accolades for icon 1.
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
                // Elapsed game time is measured from LuminesBox.gameStart on every frame.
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

                // When no side key is held and no event came in, the hold timing is cleared, so
                // the fast move needs a fresh hold.
                if (!this.checkKeyDown(16) && !this.checkKeyDown(18) && !this.checkKeyDown(4) && !this.checkKeyDown(6) && keyEvent == -999) {
                    keyDown = 0;
                    keyDownTime = 0;
                }

                // The value box.draw returns is checked below: 0 goes on to input, 3 starts the
                // music and 4 ends the game.
                int draw = box.draw(scene, tick, keyEvent, keyState, 0);
                // demoend forces the end result and restores the default tables.
                if (demoend) {
                    draw = 4;
                    this.initTables();
                }

                if (draw == 0) {
                    // When box.nextTurn() is true, modes other than 3 and 100 clear playIdx, sleep
                    // 50 ms and skip the rest of the frame; modes 3 and 100 draw once more, stop
                    // the music and request the results.
                    if (scene != 8 && box.nextTurn()) {
                        if (LuminesBox.mode != 3 && LuminesBox.mode != 100) {
                            for (int k = 0; k < playIdx.length; ++k) {
                                playIdx[k] = -1;
                            }

                            sleep(50L);
                            // continue skips the softkeys, unlock, tick and frame pacing for this
                            // frame.
                            continue;
                        }

                        box.draw(scene, tick, keyEvent, keyState, 0);
                        LuminesPlayer.stopMusic();
                        init = 9;
                    }

                    ++iTouchCounter;
                    // Input order: left key, left flick, right key, right flick, held left, held
                    // right, rotate keys or side taps, held down, down flick, then back. Only the
                    // first match acts.
                    if (keyEvent != 16 && keyEvent != 4) {
                        if (this.checkFlickLeft()) {
                            if (iTouchCounter % 2 == 0) {
                                // Flicks move one column, on every other frame.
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
                                                    // Back during play stops the music, records the time
                                                    // and opens pause.
                                                    playIdx[1] = 11;
                                                    LuminesPlayer.stopMusic();
                                                    stopTime = System.currentTimeMillis();
                                                    init = 8;
                                                }
                                            } else {
                                                if (keyEvent == 19 || keyEvent == 8) {
                                                    LuminesBox.dropFlag = true;
                                                }

                                                // A held down moves the piece down by 2; events 19
                                                // or 8 also set dropFlag.
                                                box.moveDropY(2);
                                            }
                                        } else {
                                            // The rotation option swaps which turnDrop direction
                                            // each key gives.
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
                                    // A held side key moves 4 columns once keyDownTime passes 6.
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

                // The event is used up so no later code in this frame sees it.
                keyEvent = -999;
            } else if (scene == 8) {
                // Down by one here and up by one at the end of the frame, so tick stays still
                // while paused.
                --tick;
                g.drawImage(imgDarkImage, 0, 0);
                drawMenuBox(g, pauseMenuTitle, pauseMenuStrings, pauseMenuSelected, 2);
                if (keyEvent != 17 && keyEvent != 2 && !this.checkTouchArrowUp(0)) {
                    if (keyEvent != 19 && keyEvent != 8 && !this.checkTouchArrowDown(HEIGHT - 100)) {
                        if (keyEvent != 16 && keyEvent != 18 && keyEvent != 4 && keyEvent != 6 && !this.checkTouchArrowLeft() && !this.checkTouchArrowRight()) {
                            if (keyEvent != 20 && keyEvent != 21 && keyEvent != 5) {
                                if (keyEvent == 22) {
                                    // Resume: stopTime becomes the pause length, the music
                                    // restarts past it, and init 11 returns to play.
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
                                        // Restart resets the dig down stage and level and runs the
                                        // full game set-up again.
                                        LuminesBox.digDownStage = 1;
                                        LuminesBox.digDownLevelsCurrent = 0;
                                        init = 7;
                                        break;
                                    case 2:
                                        // pause makes the sound menu return here.
                                        pause = true;
                                        init = 125;
                                        break;
                                    case 3:
                                        if (bBackgroundsOn) {
                                            bBackgroundsOn = false;
                                            optionsMenuStrings[0] = pauseMenuStrings[3] = "} " + A.dictionary(132) + " ~";
                                            break;
                                        }
                                        bBackgroundsOn = true;
                                        optionsMenuStrings[0] = pauseMenuStrings[3] = "} " + A.dictionary(131) + " ~";
                                        break;
                                    case 4:
                                        init = 106;
                                        this.setSoftLabel("", A.dictionary(89));
                                        // pause_help makes help return here.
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
                                        optionsMenuStrings[0] = pauseMenuStrings[3] = "} " + A.dictionary(132) + " ~";
                                        break;
                                    }
                                    bBackgroundsOn = true;
                                    optionsMenuStrings[0] = pauseMenuStrings[3] = "} " + A.dictionary(131) + " ~";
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
                    // The score is replaced by the count so the shared drawing below shows it.
                    LuminesBox.score = LuminesBox.deleted;
                } else if (LuminesBox.mode == 100) {
                    this.drawGameOver(A.dictionary(28));
                    LuminesBox.score = LuminesBox.digDownLevelsCurrent;
                }

                imgMenuTLCorner.getHeight();
                if (demoend) {
                    fontBlack.drawStringWrapped(g.getGraphics(), A.dictionary(75), WIDTH >> 1, HEIGHT / 4 + (imgMenuTLCorner.getHeight() + 2 * fontWhite.getHeight() << 1), WIDTH - (MENU_OFFSET << 1), Graphics.HCENTER | Graphics.VCENTER);
                } else if (sScorePosition != null) {
                    // A dig down score of 10 shows A's word 67, the finished-mode text, above the
                    // rank.
                    if (LuminesBox.mode == 100 && LuminesBox.score == 10) {
                        fontBlack.drawString(g.getGraphics(), A.dictionary(67), WIDTH >> 1, (HEIGHT >> 1) - (fontWhite.getHeight() << 1), Graphics.HCENTER | Graphics.VCENTER);
                        fontBlack.drawString(g.getGraphics(), A.dictionary(25), WIDTH >> 1, HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
                        fontBlack.drawString(g.getGraphics(), A.dictionary(56) + " " + sScorePosition, WIDTH >> 1, (HEIGHT >> 1) + (fontWhite.getHeight() << 1), Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        fontBlack.drawString(g.getGraphics(), A.dictionary(25), WIDTH >> 1, HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
                        fontBlack.drawString(g.getGraphics(), A.dictionary(56) + " " + sScorePosition, WIDTH >> 1, (HEIGHT >> 1) + (fontWhite.getHeight() << 1), Graphics.HCENTER | Graphics.VCENTER);
                    }
                } else {
                    fontBlack.drawString(g.getGraphics(), A.dictionary(57), WIDTH >> 1, HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
                }

                if (!demoend) {
                    fontBlack.drawString(g.getGraphics(), A.dictionary(154), WIDTH >> 1, (HEIGHT >> 1) + fontWhite.getHeight() * 3, Graphics.HCENTER | Graphics.VCENTER);
                    LuminesBox.drawBigNum("" + LuminesBox.score, WIDTH >> 1, (HEIGHT >> 1) + (fontWhite.getHeight() << 2));
                }

                // Keys are accepted only when tick is above 3. Leaving sets tick to -10 and goes
                // to the menu, or to the buy screen after the demo.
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

            // Softkeys are drawn on every scene except the intros and play. When buying is offered
            // at exit, the outro 114 gets them too, so its buy and quit keys show.
            if (A.app.showBuyButton(false) && !demoend) {
                if (A.app.showBuyButton(false) && scene != 7 && scene != 118 && scene != 119 && scene != 120 && scene != 121) {
                    this.drawSoftkeys(g.getGraphics(), fontWhite);
                }
            } else if (scene != 7 && scene != 118 && scene != 119 && scene != 120 && scene != 121 && scene != 114) {
                this.drawSoftkeys(g.getGraphics(), fontWhite);
            }

            // The frame is handed over once all drawing is done.
            g.unlock();
            // tick holds still while a skin loads; every 30 ticks a garbage collection is
            // requested.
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
                // Sleeps for what is left of 100 ms in menus or 30 ms in play, capped at one full
                // frame. Example: last frame at 1000 and now 1040 in a menu gives 60 ms.
                if ((sleepTime = lastFrame + 100L - System.currentTimeMillis()) > 100L) {
                    sleepTime = 100L;
                }
            } else if ((sleepTime = lastFrame + 30L - System.currentTimeMillis()) > 30L) {
                sleepTime = 30L;
            }

            sleep(sleepTime);
            lastFrame = System.currentTimeMillis();
            // Watchdog: a gap between frames longer than the timeout is treated as a hide, which
            // pauses play.
            if (Boxal.bInfUseWatchdog && !Boxal.bInfWatchdogInPaint) {
                if (pauseStartTime != 0L && System.currentTimeMillis() - pauseStartTime > Boxal.iInfWatchdogTimeout) {
                    this.hideNotify();
                }

                pauseStartTime = System.currentTimeMillis();
            }
        }

        // Ends the MIDlet once the loop stops.
        A.app.terminate();
    }
  /**
   * Grid centred on the screen, for callers without a menu position. It does nothing before the
   * grid image is loaded.
   */
  static void drawGridBackground(){
    if(imgMenuGrid == null)return;
    drawGridBackground(ICanvas.WIDTH/2);
  }
  private static void drawGridBackground(int x){
    // Tiles are 65 by 53 pixels. Starting 52 left and 22 above the offset keeps the screen edges
    // covered. Example: WIDTH 360 gives xPos 50 and 360/65+2 = 7 columns, spanning -2 to 403.
    int xPos = x%65;
    int iGridWidth;
    // Screens up to 240 wide use a fixed 6 columns, and up to 320 high a fixed 7 rows (-22 to
    // 349).
    if(ICanvas.WIDTH>240)
      iGridWidth = ICanvas.WIDTH/65+2;
    else
      iGridWidth = 6;
    for(int i=0;i<iGridWidth;i++){
      if(ICanvas.HEIGHT>320){
        // Taller screens add rows: HEIGHT 400 gives 400/53 + 2 = 9 rows.
        int iGridHeight = ICanvas.HEIGHT/53+2;
        for(int j=0;j<iGridHeight;j++)
          g.drawImage(imgMenuGrid, xPos-52+i*65, -22+j*53);
      }
      else{
        for(int j=0;j<7;j++)
          g.drawImage(imgMenuGrid, xPos-52+i*65, -22+j*53);
      }
    }
  }
  /**
   * Draws a panel menuHeight high from menuY, spanning the width less MENU_OFFSET on each side:
   * top-left corner, title band, body, bottom row and bottom-right corner, layered so the corners
   * sit at the ends of the bands.
   */
  private static void drawMenuBack(int menuHeight, int menuY){
    g.drawImage(imgMenuTLCorner, ICanvas.MENU_OFFSET, menuY);
    g.setColor(7500402);
    g.fillRect(ICanvas.MENU_OFFSET+imgMenuTLCorner.getWidth(), menuY, ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1)-imgMenuTLCorner.getWidth(), imgMenuTLCorner.getHeight());
    g.fillRect(ICanvas.MENU_OFFSET, menuY+imgMenuTLCorner.getHeight(), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), fontWhite.getHeight());
    g.setColor(10395294);
    // The body height is menuHeight minus the corner, title and bottom-corner heights, so
    // menuHeight must be at least their sum or this rectangle and the bottom row land wrong.
    g.fillRect(ICanvas.MENU_OFFSET, menuY+imgMenuTLCorner.getHeight()+fontWhite.getHeight(), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), menuHeight-imgMenuTLCorner.getHeight()-fontWhite.getHeight()-imgMenuBRCorner.getHeight());
    // The bottom row stops short of the bottom-right corner image, which is drawn next at
    // menuY+menuHeight minus its height.
    g.fillRect(ICanvas.MENU_OFFSET, menuY+imgMenuTLCorner.getHeight()+fontWhite.getHeight()+(menuHeight-imgMenuTLCorner.getHeight()-fontWhite.getHeight()-imgMenuBRCorner.getHeight()), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1)-imgMenuBRCorner.getWidth(), imgMenuBRCorner.getHeight());
    g.drawImage(imgMenuBRCorner, ICanvas.WIDTH-ICanvas.MENU_OFFSET-imgMenuBRCorner.getWidth(), menuY+imgMenuTLCorner.getHeight()+fontWhite.getHeight()+(menuHeight-imgMenuTLCorner.getHeight()-fontWhite.getHeight()-imgMenuBRCorner.getHeight()));
  }
  private static void drawTextBoxScrollBar(IGraphics graphics, int x, int y, int width, int height, int total, int position){
    graphics.setColor(12303291);
    graphics.fillRect(x, y, width, height);
    // The thumb is an eighth of the track.
    int barHeight = height>>3;
    int visiblePos = position>total ? total : position;
    // Total must be nonzero or this divides by zero. Only overflow is clamped, so a negative
    // position puts the thumb above the track. Example: height 80 gives thumb 10; total 20 and
    // position 10 give barY = 10*70/20 = 35.
    int barY = visiblePos*(height-barHeight)/total;
    graphics.setColor(0);
    graphics.fillRect(x+1, y+1+barY, width-2, barHeight-2);
  }
  private void drawResetGame(IGraphics g){
    // Confirmation dialogs are a quarter of the screen plus one title row, centred vertically.
    // Example: HEIGHT 320 with a 16-pixel font gives height 96 at y 112.
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    // The title is centred in the strip made of the corner height and the title row. The question
    // starts twice that height below menuY.
    fontWhite.drawString(g.getGraphics(), resetGameConfirmationMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), Graphics.HCENTER | Graphics.VCENTER);
    fontBlack.drawStringWrapped(g.getGraphics(), resetGameConfirmationMenuQuestion, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), Graphics.HCENTER | Graphics.VCENTER);
  }
  /**
   * Half-screen panel used for the demo end text.
   */
  private void drawDemoEnd(IGraphics g){
    final int menuHeight = (ICanvas.HEIGHT>>1);
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), A.dictionary(39), ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), Graphics.HCENTER | Graphics.VCENTER);
    // The buy text appears only when a buy link exists and showBuyButton(true) agrees. Otherwise
    // the alternative text is shown.
    if(A.getBuyURL(0) != null && A.app.showBuyButton(true)){
      // Here the text starts lower, counting two title rows, because this panel is half the screen
      // high.
      fontBlack.drawStringWrapped(g.getGraphics(), A.dictionary(71), ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+2*fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), Graphics.HCENTER | Graphics.VCENTER);
      return;
    }
    fontBlack.drawStringWrapped(g.getGraphics(), A.dictionary(72), ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+2*fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), Graphics.HCENTER | Graphics.VCENTER);
  }
  /**
   * Quarter-screen panel like drawResetGame, with the buy-more title and question.
   */
  private void drawBuyMore(IGraphics g){
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), moregamesConfirmationMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), Graphics.HCENTER | Graphics.VCENTER);
    fontBlack.drawStringWrapped(g.getGraphics(), moregamesConfirmationMenuQuestion, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), Graphics.HCENTER | Graphics.VCENTER);
  }
  /**
   * Quarter-screen panel with A's word 73 as its title and word 77, the demo-unavailable text, as
   * its body.
   */
  private void drawDemoWarn(IGraphics g){
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), A.dictionary(73), ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), Graphics.HCENTER | Graphics.VCENTER);
    fontBlack.drawStringWrapped(g.getGraphics(), A.dictionary(77), ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), Graphics.HCENTER | Graphics.VCENTER);
  }
  /**
   * The same panel, used for leaving to the menu from pause.
   */
  private void drawExitToMenu(IGraphics g){
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), exitToMenuConfirmationMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), Graphics.HCENTER | Graphics.VCENTER);
    fontBlack.drawStringWrapped(g.getGraphics(), exitToMenuConfirmationMenuQuestion, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), Graphics.HCENTER | Graphics.VCENTER);
  }
  /**
   * The same panel, used for quitting the app.
   */
  private void drawExitGame(IGraphics g){
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), exitConfirmationMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), Graphics.HCENTER | Graphics.VCENTER);
    fontBlack.drawStringWrapped(g.getGraphics(), exitConfirmationMenuQuestion, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), Graphics.HCENTER | Graphics.VCENTER);
  }
  private void drawGameOver(String text){
    // Half the screen high; the results scene draws its lines over it.
    final int menuHeight = (ICanvas.HEIGHT>>1);
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    // This uses the static g, not a passed graphics object, and draws only the title.
    fontWhite.drawString(g.getGraphics(), text, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), Graphics.HCENTER | Graphics.VCENTER);
  }
  /**
   * Welcome panel for a new player, in the same layout as the confirmations.
   */
  private void drawWelcome(){
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), welcomeMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), Graphics.HCENTER | Graphics.VCENTER);
    fontBlack.drawStringWrapped(g.getGraphics(), welcomeMenuText, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), Graphics.HCENTER | Graphics.VCENTER);
  }
  private void drawPuzzleMode(IGraphics g){
    // The menu stretches from MENU_OFFSET down to the space kept for the extra text and the
    // softkey area.
    final int menuHeight = ICanvas.HEIGHT-ICanvas.SOFTKEY_HEIGHT-ICanvas.SOFTKEY_BAR_HEIGHT-EXTRA_STRINGS_HEIGHT-ICanvas.MENU_OFFSET;
    final int menuY = ICanvas.MENU_OFFSET;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), puzzleModeMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), Graphics.HCENTER | Graphics.VCENTER);
    // puzzleModeMenuStrings must hold at least 5 entries. They sit at fixed pixel positions, 16
    // apart, starting 130 below the menu top.
    for(int i=0;i<5;i++)
      fontBlack.drawString(g.getGraphics(), puzzleModeMenuStrings[i], 28, (menuY+130)+(i<<4), Graphics.VCENTER | Graphics.LEFT, false);
    // The extra text is drawn below the menu, one and a half font heights above the softkey bar.
    fontWhite.drawStringWrapped(g.getGraphics(), puzzleModeMenuExtraString, ICanvas.WIDTH>>1, ICanvas.HEIGHT-ICanvas.SOFTKEY_HEIGHT-ICanvas.SOFTKEY_BAR_HEIGHT-((fontWhite.getHeight()*3)>>1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), Graphics.HCENTER | Graphics.VCENTER);
    // Leaves the clip covering the whole screen for whatever draws next.
    g.setClip(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);
  }
  private static int getCharacterTouched(int iCheckX, int iCheckY){
    //maps a touch point to the index of the avatar cell in the 4x3 grid, or -1
    int staticCharWidth = (ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1));
    // Each avatar cell is square, sized from the image height plus 2 plus the border, so a width
    // of 4 cells spans the grid. Example: height 40 gives cell 52 and grid width 208.
    int avatarsWidth = 4*(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH);
    // Must match drawCharacterSelect: this is its xInt, the left of the first cell after the
    // border shift.
    int staticCharX = ICanvas.MENU_OFFSET+((staticCharWidth-avatarsWidth)>>1)+1+(AVATAR_BORDER_WIDTH>>1);
    // Same total height as drawCharacterSelect's panel.
    int charMenuHeight = imgMenuTLCorner.getHeight()+fontWhite.getHeight()+(staticCharWidth-avatarsWidth)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*3);
    // Top of the cell area, below the title band of the centred panel.
    int staticCharY = ((ICanvas.HEIGHT-charMenuHeight)>>1)+imgMenuTLCorner.getHeight()+fontWhite.getHeight();
    if(iCheckX > staticCharX && iCheckX < staticCharX+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)){
      // The grid's top inset equals its left inset inside the menu (staticCharX minus
      // MENU_OFFSET). Every bound is strict, so a touch exactly on a cell edge falls through and
      // returns -1. The result is row*4 plus column.
      if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH))
        return 0;
      else if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<1))
        return 4;
      else if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<1) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*3))
        return 8;
    }
    else if(iCheckX > staticCharX+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH) && iCheckX < staticCharX+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<1)){
      if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH))
        return 1;
      else if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<1))
        return 5;
      else if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<1) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*3))
        return 9;
    }
    else if(iCheckX > staticCharX+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<1) && iCheckX < staticCharX+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH))*3){
      if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH))
        return 2;
      else if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<1))
        return 6;
      else if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<1) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*3))
        return 10;
    }
    else if(iCheckX > staticCharX+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH))*3 && iCheckX < staticCharX+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<2)){
      if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH))
        return 3;
      else if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<1))
        return 7;
      else if(iCheckY > staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)<<1) && iCheckY < staticCharY+(staticCharX-ICanvas.MENU_OFFSET)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*3))
        return 11;
    }
    // The touch lies outside all twelve cells.
    return -1;
  }
  private static boolean checkTouchDown(int iCheckY){
    // Accepts a tap anywhere below iCheckY and above the softkey row.
    if(bTouchDown && iTouchY>iCheckY && iTouchY<ICanvas.HEIGHT-ICanvas.SOFTKEY_HEIGHT){
      // Consumes the tap: clears the flag and parks the coordinates off-screen so one press fires
      // only once.
      bTouchDown = false; iTouchX = -100; iTouchY = -100; return true;}
    return false;
  }
  private static boolean checkTouchLeft(int iCheckY){
    // Left, right and middle share a 100-pixel band below iCheckY, split 40 pixels either side of
    // centre. Touches exactly at centre plus or minus 40 match none.
    if(bTouchDown && iTouchY>iCheckY && iTouchY<iCheckY+100 && iTouchX<(ICanvas.WIDTH>>1)-40){
      bTouchDown = false; iTouchX = -100; iTouchY = -100; return true;}
    return false;
  }
  private static boolean checkTouchRight(int iCheckY){
    if(bTouchDown && iTouchY>iCheckY && iTouchY<iCheckY+100 && iTouchX>(ICanvas.WIDTH>>1)+40){
      bTouchDown = false; iTouchX = -100; iTouchY = -100; return true;}
    return false;
  }
  private static boolean checkTouchMiddle(int iCheckY){
    if(bTouchDown && iTouchY>iCheckY && iTouchY<iCheckY+100 && iTouchX>(ICanvas.WIDTH>>1)-40 && iTouchX<(ICanvas.WIDTH>>1)+40){
      bTouchDown = false; iTouchX = -100; iTouchY = -100; return true;}
    return false;
  }
  private static boolean checkTouchArrowUp(int iCheckY){
    // Up and down test the same area. The caller tells them apart only by the iCheckY it passes.
    if(bTouchDown && iTouchX>100 && iTouchX<ICanvas.WIDTH-100 && iTouchY>iCheckY && iTouchY<iCheckY+100){
      bTouchDown = false; iTouchX = -100; iTouchY = -100; return true;}
    return false;
  }
  private static boolean checkTouchArrowDown(int iCheckY){
    if(bTouchDown && iTouchX>100 && iTouchX<ICanvas.WIDTH-100 && iTouchY>iCheckY && iTouchY<iCheckY+100){
      bTouchDown = false; iTouchX = -100; iTouchY = -100; return true;}
    return false;
  }
  private static boolean checkTouchArrowLeft(){
    // The side arrows are 50-pixel strips at the screen edges, at any height above the softkeys.
    if(bTouchDown && iTouchY<ICanvas.HEIGHT-ICanvas.SOFTKEY_HEIGHT && iTouchX<50){
      bTouchDown = false; iTouchX = -100; iTouchY = -100; return true;}
    return false;
  }
  private static boolean checkTouchArrowRight(){
    if(bTouchDown && iTouchY<ICanvas.HEIGHT-ICanvas.SOFTKEY_HEIGHT && iTouchX>ICanvas.WIDTH-50){
      bTouchDown = false; iTouchX = -100; iTouchY = -100; return true;}
    return false;
  }
  private static boolean checkFlickLeft(){
    // Flicks compare the drag point with the touch start using a 15-pixel threshold. Unlike the
    // tap checks, they leave the touch unconsumed, so they stay true while the drag lasts.
    if(bTouchDown && iTouchX-iDraggedX>15)
      return true;
    return false;
  }
  private static boolean checkFlickRight(){
    if(bTouchDown && iDraggedX-iTouchX>15)
      return true;
    return false;
  }
  private static boolean checkFlickDown(){
    if(bTouchDown && iDraggedY-iTouchY>15)
      return true;
    return false;
  } 
    
    
    /**
     * Draws the avatar grid in a centred panel. getCharacterTouched repeats this geometry, so both
     * must change together.
     */
    private void drawCharacterSelect(IGraphics g){
        // avatars per row
        int noOfAvatarVertical = 4;
        
        
        ///// INTERIORS ///////////	
        int iMenuInteriorW =  WIDTH-2*MENU_OFFSET;
        int xInt;
        
        // Cell pitch is image height + 2 outline pixels + the highlight border. Example: a 20 px
        // avatar gives 32 px cells, 128 px for the four columns.
        int iAvatarsInteriorW = (imgAvatars.getHeight()+2
                                 +AVATAR_BORDER_WIDTH)*noOfAvatarVertical;	// 1 border (2 edges) + Border Height + Image Height
        // Centres the four columns within the inner width.
        int xOffAvatars 		= (iMenuInteriorW-iAvatarsInteriorW)>>1;
        xInt = xOffAvatars+MENU_OFFSET;
        // Shift into the cell by half the border plus the outline, so the highlight drawn at
        // x-border/2 stays inside the cell.
        xInt+=1+(AVATAR_BORDER_WIDTH>>1); // this is for drawing
        
        int iMenuInteriorH = imgMenuTLCorner.getHeight()
            +fontWhite.getHeight()
            +(iMenuInteriorW-iAvatarsInteriorW)	// both sides of avatars
            +(imgAvatars.getHeight()+2
              +AVATAR_BORDER_WIDTH)*3;		// 3 Rows with borders
        
        // Centres the panel vertically.
        int yInt = (HEIGHT-iMenuInteriorH)>>1;
        
        //////////////////////////
        
        
        drawMenuBack(iMenuInteriorH,yInt);
        
        // The shift binds looser than the addition, so this centres the title in the header band.
        fontWhite.drawString(g.getGraphics(),characterSelectMenuTitle,WIDTH>>1,yInt+(imgMenuTLCorner.getHeight()+fontWhite.getHeight()>>1),Graphics.HCENTER | Graphics.VCENTER);		
        
        // From here on, yInt is the top of the grid area, below the title band.
        yInt = yInt + imgMenuTLCorner.getHeight() + fontWhite.getHeight();
        
        
        // Each pass draws one cell of each row, with the highlight following avatarSelected.
        for(int i=0;i<noOfAvatarVertical;i++){
            if(avatarSelected == i){
                // The horizontal margin (xInt-MENU_OFFSET) is also used as the top gap above the
                // first row.
                drawAvatar(g,i,xInt+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*i,yInt+(xInt-MENU_OFFSET),true,true);
            }
            else
            {
                drawAvatar(g,i,xInt+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*i,yInt+(xInt-MENU_OFFSET),true,false);
            }
            if(avatarSelected == i+4){
                drawAvatar(g,i+4,xInt+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*i,yInt+(xInt-MENU_OFFSET)+imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH,true,true);
            }
            else
            {
                drawAvatar(g,i+4,xInt+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*i,yInt+(xInt-MENU_OFFSET)+imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH,true,false);
            }					
            // Third row (indices 8..11) is the only one checked for unlocking; avatar_unlocked
            // needs at least 12 entries.
            if(avatarSelected == i+8){
                if(avatar_unlocked[avatarSelected] == 1){    			
                    // The shift binds looser than the addition, so this is two whole cell pitches
                    // down.
                    drawAvatar(g,i+8,xInt+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*i,yInt+(xInt-MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH<<1),true,true);
                }
                else
                {
                    // Locked avatars show frame 12 with no outline; it is drawn only if iAvatarNum
                    // is above 12.
                    drawAvatar(g,12,xInt+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*i,yInt+(xInt-MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH<<1),false,true);
                }
            }
            else
            {
                if(avatar_unlocked[i+8] == 1){    			
                    drawAvatar(g,i+8,xInt+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*i,yInt+(xInt-MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH<<1),true,false);			
                }
                else
                {
                    drawAvatar(g,12,xInt+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*i,yInt+(xInt-MENU_OFFSET)+(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH<<1),false,false);
                }
            }
            
        }
        
        
        fontWhite.drawStringWrapped(g.getGraphics(),characterSelectMenuExtraString,WIDTH>>1,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-(fontWhite.getHeight()*3>>1),WIDTH-(MENU_OFFSET<<1),Graphics.HCENTER | Graphics.VCENTER);
        
        
        // ##########################		
        g.setClip(0,0,WIDTH,HEIGHT);
    }
    
    /**
     * Draws frame i at x, y, with an optional highlight square and outline.
     */
    private static void drawAvatar(IGraphics g,int i,int x,int y, boolean border, boolean highlight){
        // Indices at or past iAvatarNum draw nothing.
        if(i < iAvatarNum)
        {
            
            // Order matters: highlight first, then the outline over it, then the image on top.
            if(highlight == true){
                g.setColor(0xe2883a);	// highlight colour
                g.fillRect(x-(AVATAR_BORDER_WIDTH>>1),
                           y-(AVATAR_BORDER_WIDTH>>1),
                           imgAvatars.getHeight()+AVATAR_BORDER_WIDTH,
                           imgAvatars.getHeight()+AVATAR_BORDER_WIDTH);
            }
        
            if(border == true){
                g.setColor(0xd5d5d5);	// border colour
                g.fillRect(x-1,y-1,
                    imgAvatars.getHeight()+2,
                    imgAvatars.getHeight()+2);	// 1 last to outline the box
            }
            
            
            // The sheet is a horizontal strip of square frames, each as wide as the image is tall,
            // so frame i starts at height*i.
            g.drawImage(imgAvatars,x,y,
                        imgAvatars.getHeight()*i,0,
                        imgAvatars.getHeight(),imgAvatars.getHeight());	
        }
    }		
    
    private void drawEnterName(IGraphics g){
        // The whole box height
        int iMenuInteriorH = HEIGHT>>2;
        // for initial pick
        int iInitialPickInteriorH;
        int iInitialPickInteriorW;
        int xOffInit;
        int yOffInit;
        int xInt;
        int yInt;
        
        // Panel a quarter of the screen high, centred vertically.
        yInt = (HEIGHT - iMenuInteriorH)>>1;
        drawMenuBack(iMenuInteriorH,yInt);
        
        fontWhite.drawString(g.getGraphics(),enterNameMenuTitle,WIDTH>>1,yInt+(imgMenuTLCorner.getHeight()+fontWhite.getHeight()>>1),Graphics.HCENTER | Graphics.VCENTER);
        
        
        
        ///// INTERIORS ///////////
        iInitialPickInteriorH = iMenuInteriorH - (imgMenuTLCorner.getHeight()+fontWhite.getHeight());
        // Top of the area under the title.
        yOffInit = yInt+imgMenuTLCorner.getHeight()+fontWhite.getHeight();		
        
        // Start x centres three initial boxes of pitch h+gap. Example: WIDTH 176, h 12, gap 2
        // gives 68; boxes span 68..108, centred on 88.
        iInitialPickInteriorW = (WIDTH>>1)-fontWhite.getHeight()-NOMINAL_GAP-(fontWhite.getHeight()>>1);
        xOffInit = iInitialPickInteriorW;		
        xInt = xOffInit;
        // Vertically centre the boxes in the area under the title.
        yInt = yOffInit + (iInitialPickInteriorH>>1) - (fontWhite.getHeight()>>1);
        ////////////////////////		
        
        
        for(int i=0;i<enterNameInitials.length;i++){
            
            if(i==enterNameInitialsSelected){
                g.setColor(0xe2883a);	// highlight colour
            }
            else
            {
                g.setColor(0x929292);	// grey colour;		
            }
            // Box i starts (font height + gap) * i to the right of xInt.
            g.fillRect(xInt+((fontWhite.getHeight()+NOMINAL_GAP)*i),yInt,
                       fontWhite.getHeight(),
                       fontWhite.getHeight());		
            
            // Each initial is an index into enterNameAlpha.
            fontWhite.drawString(g.getGraphics(),enterNameAlpha[enterNameInitials[i]],xInt+(fontWhite.getHeight()>>1)+((fontWhite.getHeight()+NOMINAL_GAP)*i),yInt,Graphics.TOP | Graphics.HCENTER);
            
            // draw under line 
            fontBlack.drawString(g.getGraphics(),"{",xInt+(fontWhite.getHeight()>>1)+((fontWhite.getHeight()+NOMINAL_GAP)*enterNameInitialsSelected),yInt,Graphics.BOTTOM | Graphics.HCENTER);
            // BoxFont draws { and | as up and down arrows, so these mark the selected box from
            // above and below.
            fontBlack.drawString(g.getGraphics(),"|",xInt+(fontWhite.getHeight()>>1)+((fontWhite.getHeight()+NOMINAL_GAP)*enterNameInitialsSelected),yInt+fontWhite.getHeight(),Graphics.TOP | Graphics.HCENTER);
        }
        
        
        fontWhite.drawStringWrapped(g.getGraphics(),enterNameMenuExtraString,WIDTH>>1,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-(fontWhite.getHeight()*3>>1),WIDTH-(MENU_OFFSET<<1),Graphics.HCENTER | Graphics.VCENTER);
        
        
        // ##########################		
        g.setClip(0,0,WIDTH,HEIGHT);
    }			
    
    
    private void drawSkinEdit(IGraphics g)
    {
        // Row height comes from the first logo alone, so every logo in skinLogoList is taken to
        // share that height and the list must not be empty.
        iSkinItemHeight = skinLogoList[0].getHeight()+(Skin.iSkinLogoBorder<<1)+(NOMINAL_GAP<<1);
        
        // draw full box
        int iMenuInteriorH = imgMenuTLCorner.getHeight()+fontWhite.getHeight() + MENU_OFFSET + (iSkinItemHeight<<2);
        
        int yInt = MENU_OFFSET;
        
        int xInt;
        int clip_X, clip_Y, clip_W, clip_H;
        
        drawMenuBack(iMenuInteriorH,yInt);		
        
        // yInt moves to the top of the list area, half a margin under the title band.
        yInt +=imgMenuTLCorner.getHeight()+fontWhite.getHeight()+(MENU_OFFSET>>1);
        
        fontWhite.drawString(g.getGraphics(),skinEditMenuTitle,WIDTH>>1,MENU_OFFSET+(imgMenuTLCorner.getHeight()+fontWhite.getHeight()>>1),Graphics.HCENTER | Graphics.VCENTER);
        
        // scroll bar
        clip_X 	= 0;
        
        // The clip starts one gap above the list because each row is shifted up by NOMINAL_GAP,
        // and it adds a gap at each end so those rows are not cut.
        clip_Y	= yInt - NOMINAL_GAP;
        
        clip_W =WIDTH;
        // The clip holds four rows plus one gap above and one below.
        clip_H = (iSkinItemHeight<<2) + (NOMINAL_GAP<<1);
        g.setClip(clip_X,clip_Y,clip_W,clip_H);
        
        ////// SCROLLBAR ///////
        int iScrollBarX = (WIDTH-(MENU_OFFSET<<1)-scrollBarWidth);
        int iScrollBarY = yInt;				
        int iScrollBarW = scrollBarWidth;
        // Equals iSkinItemHeight*4, so the bar spans the four visible rows.
        int iScrollBarH = iMenuInteriorH - (imgMenuTLCorner.getHeight()+fontWhite.getHeight()+MENU_OFFSET);
        g.setColor(0xbbbbbb);	// grey color;
        g.fillRect(iScrollBarX,iScrollBarY,iScrollBarW,iScrollBarH);
        
        int xInt_OFFSET = 1; // draw cursor
        // One cursor slot per unlocked skin. Example: a 100 px bar with 8 unlocked skins gives 12
        // px slots, and the cursor sits at selected*12. iUnlocked must be at least 1 here.
        int iCursorH = (iScrollBarH > iUnlocked)?iScrollBarH/iUnlocked:1;
        
        g.setColor(0);
        g.fillRect(iScrollBarX+xInt_OFFSET,iScrollBarY+xInt_OFFSET+(skinEditMenuSelected*iCursorH),iScrollBarW-(xInt_OFFSET<<1),iCursorH-(xInt_OFFSET<<1));	
            
        ////////////////////////
        
        //ITEM ITERATION
        
        int imgY;
        
        // EASE MOTION
        if(skinEditMenuCurrentY>skinEditMenuTargetY){
            
            if(skinEditMenuCurrentY-skinEditMenuTargetY>1)
            {
                // Halve the distance to the target each frame, since the shift binds looser than
                // the subtraction. With a gap of 1 the half would be 0, so the else branch steps
                // by 1 to be sure the target is reached. Example: a gap of 40 goes 20, 10, 5, 3,
                // 2, 1, 0.
                skinEditMenuCurrentY	-= skinEditMenuCurrentY-skinEditMenuTargetY>>1;		
            }
            else{
                skinEditMenuCurrentY -= 1;
            }
            
        }
        else if(skinEditMenuCurrentY<skinEditMenuTargetY){
            
            if(skinEditMenuTargetY -skinEditMenuCurrentY >1)
            {
                // Mirror of the downward ease: halve the gap, and step by 1 once it is 1.
                skinEditMenuCurrentY	+= skinEditMenuTargetY - skinEditMenuCurrentY >>1;		
            }
            else{
                skinEditMenuCurrentY += 1;
            }
            
        }
        
        // One row per unlocked skin; rows outside the clip are cut off.
        for(int i = 0;i<iUnlocked;i++){
        
            // items start at the top of the scroll bar
            yInt = iScrollBarY + i*iSkinItemHeight;
            // imgY keeps the unshifted row top. Tag and logo are placed from it, while only the
            // highlight uses the shifted yInt.
            imgY = yInt;
            yInt -=NOMINAL_GAP;	// shift whole thing up a bit
            yInt += skinEditMenuCurrentY;
            xInt =MENU_OFFSET;
            
            if(skinEditMenuSelected == i)
            {
                g.setColor(0xe2883a);	// highlight colour
                g.fillRect(xInt,
                           yInt,
                           (WIDTH-(MENU_OFFSET<<1))-((WIDTH-(MENU_OFFSET<<1)-skinLogoList[i].getWidth())>>2)-scrollBarWidth,
                           iSkinItemHeight);
                
            }
            
            // number tag, grey for new skins, black for used ones
            if(!skinEditMenuUsed[i])
            {
                g.setColor(0xbbbbbb);	// grey colour;
                // Two overlapping rectangles, the second one pixel lower, one wider and two
                // shorter, give the tag a stepped right edge instead of a plain box. Tag width is
                // a quarter of the space left beside the logo.
                g.fillRect(xInt,
                           imgY + (iSkinItemHeight>>2) + skinEditMenuCurrentY,
                           ((WIDTH-(MENU_OFFSET<<1)-skinLogoList[i].getWidth())>>2),
                           fontWhite.getHeight()-1);
                g.fillRect(xInt,
                           1+imgY + (iSkinItemHeight>>2) + skinEditMenuCurrentY,
                           ((WIDTH-(MENU_OFFSET<<1)-skinLogoList[i].getWidth())>>2)+1,
                           fontWhite.getHeight()-3);				
                
                // Numbers are shown one-based.
                fontBlack.drawString(g.getGraphics(),""+(i+1),MENU_OFFSET+((WIDTH-(MENU_OFFSET<<1)-skinLogoList[i].getWidth())>>2)-(NOMINAL_GAP<<1),imgY + (iSkinItemHeight>>2) + skinEditMenuCurrentY,Graphics.TOP | Graphics.RIGHT);
            }
            else
            {
                g.setColor(0);	// black color
                // used
                g.fillRect(xInt,
                           imgY + (iSkinItemHeight>>2) + skinEditMenuCurrentY,
                           ((WIDTH-(MENU_OFFSET<<1)-skinLogoList[i].getWidth())>>2),
                           fontWhite.getHeight()-1);
                g.fillRect(xInt,
                           1+imgY + (iSkinItemHeight>>2) + skinEditMenuCurrentY,
                           ((WIDTH-(MENU_OFFSET<<1)-skinLogoList[i].getWidth())>>2)+1,
                           fontWhite.getHeight()-3);				
                
                fontWhite.drawString(g.getGraphics(),""+(i+1),MENU_OFFSET+((WIDTH-(MENU_OFFSET<<1)-skinLogoList[i].getWidth())>>2)-(NOMINAL_GAP<<1),imgY + (iSkinItemHeight>>2) + skinEditMenuCurrentY,Graphics.TOP | Graphics.RIGHT);
                
            }
            
            // white background
            g.setColor(0xffffff);	// white colour
            
            // White box is one pixel larger on every side than the logo, which is drawn one pixel
            // in, leaving a 1 px frame.
            g.fillRect(((WIDTH)>>1)-(skinLogoList[i].getWidth()>>1)-1,
                       imgY + skinEditMenuCurrentY,	// surrounding box
                       skinLogoList[i].getWidth()+2,
                       skinLogoList[i].getHeight()+2);
            // The logo is centred across the screen, inside its white frame.
            g.drawImage(skinLogoList[i],((WIDTH)>>1)-(skinLogoList[i].getWidth()>>1),imgY + skinEditMenuCurrentY+1);
        }
        
        // play list bar
        
        g.setClip(0,0,WIDTH,HEIGHT);
        
        // Play list bar across the full width, just above the softkeys.
        g.setColor(0x727272);	// dark grey
        g.fillRect(0,
                   HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-fontWhite.getHeight(),
                   WIDTH,
                   fontWhite.getHeight()+(NOMINAL_GAP<<1));
        
        xInt = MENU_OFFSET;
        g.drawImage(imgSkinEditArrow,xInt,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-fontWhite.getHeight()+(NOMINAL_GAP));
        
        yInt = HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-fontWhite.getHeight()+(NOMINAL_GAP);
        
        // Chips start after the arrow and two gaps.
        xInt += imgSkinEditArrow.getWidth()+(NOMINAL_GAP<<1);
        
        for(int i=0;i<iSkinNum;i++){	
            // A zero code marks an empty play list slot. skinEditMenuPlayList needs at least
            // iSkinNum entries.
            if(skinEditMenuPlayList[i] != 0){
                g.setColor(0);	// black
                // Same stepped-edge chip as the number tags; slots are spaced by arrow height plus
                // a gap.
                g.fillRect(xInt+(i*(imgSkinEditArrow.getHeight()+NOMINAL_GAP)),
                           yInt+1,						
                           imgSkinEditArrow.getHeight(),
                           imgSkinEditArrow.getHeight()-2);
                
                g.fillRect(xInt+1+(i*(imgSkinEditArrow.getHeight()+NOMINAL_GAP)),
                           yInt,
                           imgSkinEditArrow.getHeight()-2,
                           imgSkinEditArrow.getHeight());
                
                fontWhite.drawString(g.getGraphics(),""+skinEditMenuPlayList[i],xInt+(imgSkinEditArrow.getHeight()>>1)+(i*(imgSkinEditArrow.getHeight()+NOMINAL_GAP)),yInt+1,Graphics.TOP | Graphics.HCENTER);
            }
        }
        // The skin edit footer starts below the panel, half a margin under it.
        fontWhite.drawStringWrapped(g.getGraphics(),skinEditMenuExtraString,WIDTH>>1,iMenuInteriorH+MENU_OFFSET+(MENU_OFFSET>>1),WIDTH-(MENU_OFFSET<<1),Graphics.TOP | Graphics.HCENTER);
        g.setClip(0,0,WIDTH,HEIGHT);	
    }
    
    
    
    /**
     * Time attack uses the centred menu box plus its footer.
     */
    private void drawTimeAttackMode(IGraphics g)
    {
        drawMenuBox(g,timeattackModeMenuTitle,timeattackModeMenuStrings,timeattackModeMenuIndex,2);
        fontWhite.drawStringWrapped(g.getGraphics(),timeattackModeMenuExtraString,WIDTH>>1,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-(fontWhite.getHeight()*3>>1),WIDTH-(MENU_OFFSET<<1),Graphics.HCENTER | Graphics.VCENTER);
    }
    
    /**
     * The skin edit type menu uses the same centred box and footer.
     */
    private void drawSkinEditTypeMode(IGraphics g)
    {
        drawMenuBox(g,skineditTypeModeMenuTitle,skineditModeTypeMenuStrings,skineditModeTypeMenuIndex,2);
        fontWhite.drawStringWrapped(g.getGraphics(),skineditModeTypeMenuExtraString,WIDTH>>1,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-(fontWhite.getHeight()*3>>1),WIDTH-(MENU_OFFSET<<1),Graphics.HCENTER | Graphics.VCENTER);
    }
    
    private void drawAccoladesMode(IGraphics g)
    {
        // Accolades use the top-aligned box with numbers, bouncing long labels and a marker for
        // each tick of 1.
        drawMenuBox(g,accoladesMenuTitle,accoladesMenuStrings,accoladesMenuIndex,16,true,true,true,accoladesMenuTicks);
        // This extra text sits half a line above the softkey bar, not one and a half as in the
        // other menus.
        fontWhite.drawStringWrapped(g.getGraphics(),accoladesMenuExtraString,WIDTH>>1,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-(fontWhite.getHeight()>>1),WIDTH-(MENU_OFFSET<<1),Graphics.HCENTER | Graphics.VCENTER);
    }
  
  private void drawRankingsMode(IGraphics g)
  {
    // The box is half the screen high and starts an eighth of the way down. On a 320 pixel screen
    // that is 160 pixels starting at y = 40.
    int box_height = HEIGHT >> 1;
    int box_offset_y = HEIGHT >> 3;
    drawMenuBack(box_height, box_offset_y);
    // The title from rankingsMenuTitle follows the table index.
    fontWhite.drawString(g.getGraphics(), rankingsMenuTitle[rankingsMenuIndex], WIDTH >> 1, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
    // The header sits one font height below the title base, exactly one row above rank 1, whose
    // rows start two font heights down.
    fontBlack.drawString(g.getGraphics(), rankingsMenuStrings[0], MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + -fontWhite.getHeight(), Graphics.TOP | Graphics.LEFT);
    // The names column starts at 8 * MENU_OFFSET.
    fontBlack.drawString(g.getGraphics(), rankingsMenuStrings[1], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + -fontWhite.getHeight(), Graphics.TOP | Graphics.LEFT);
    fontBlack.drawString(g.getGraphics(), rankingsMenuStrings[2], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + -fontWhite.getHeight(), Graphics.TOP | Graphics.RIGHT);
    
    int i = 0;
    // Indexes 0 to 7 each pick one table, and each table is read at entries 0 to 4. Any other
    // index draws no rows.
    switch (rankingsMenuIndex)
    {
    case 0: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), challengeModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), "" + challengeModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.RIGHT);
      }
      break;
    case 1: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), skineditModeSingleLapHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), "" + skineditModeSingleLapHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.RIGHT);
      }
      break;
    case 2: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), skineditModeEndlessLapHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), "" + skineditModeEndlessLapHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.RIGHT);
      }
      break;
    case 3: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), timeattack60ModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), "" + timeattack60ModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.RIGHT);
      }
      break;
    case 4: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), timeattack180ModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), "" + timeattack180ModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.RIGHT);
      }
      break;
    case 5: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), timeattack300ModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), "" + timeattack300ModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.RIGHT);
      }
      break;
    case 6: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), timeattack600ModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), "" + timeattack600ModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.RIGHT);
      }
      break;
    case 7: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), digdownModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        
        fontBlack.drawString(g.getGraphics(), "" + digdownModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, Graphics.TOP | Graphics.RIGHT);
      }
    }
    // The footer is centred 1.5 font heights above the softkey area (18 pixels for a 12 pixel
    // font) and wraps to the menu's inner width.
    fontWhite.drawStringWrapped(g.getGraphics(), rankingsMenuExtraString, WIDTH >> 1, HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (fontWhite.getHeight() * 3 >> 1), WIDTH - (MENU_OFFSET << 1), Graphics.HCENTER | Graphics.VCENTER);
  }
  
  /**
   * number_of_rows is passed to BoxFont as the pixel offset, so callers give their scroll offset
   * here.
   */
  private void drawTextBox(IGraphics g, String title, String message, int number_of_rows, int words_per_row, int effect)
  {
    int box_height = HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (MENU_OFFSET << 1);
    int box_offset_y = MENU_OFFSET;
    drawMenuBack(box_height, box_offset_y);
    fontWhite.drawString(g.getGraphics(), title, WIDTH >> 1, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
    

    // This takes nine tenths of the corner width with integer division, so 20 gives 18.
    int LINE_WIDTH = WIDTH - (MENU_OFFSET << 1) - imgMenuBRCorner.getWidth() * 9 / 10;
    // Clip height for the scrolled text.
    int MAX_HEIGHT = box_height - box_offset_y - imgMenuTLCorner.getHeight() - 
    
      MENU_OFFSET - fontWhite.getHeight();
    // The message starts half a row below the title band.
    fontBlack.drawStringWrapped(g.getGraphics(), message, WIDTH / 2, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)), LINE_WIDTH, MAX_HEIGHT, number_of_rows, Graphics.TOP | Graphics.HCENTER, false);
    
    // This leaves the clip at full screen for whatever draws next.
    g.setClip(0, 0, WIDTH, HEIGHT);
  }
  
  private void drawMenuBox(IGraphics g, String title, String[] strings, int index, int anim_mode)
  {
    // This form always passes 2 as anim_mode, so the box is centred vertically and draws plain
    // labels with no numbers, scrolling or unlock markers.
    drawMenuBox(g, title, strings, index, 2, false, false, false, null);
  }
  
  private void drawMenuBox(IGraphics g, String title, String[] strings, int index, int anim_mode, boolean draw_numbers, boolean does_level_select_menu, boolean does_multi_player_menu, int[] menu_is_unlockable)
  {
    // Each row is one white-font height.
    int item_height = fontWhite.getHeight();
    // The height is the title band plus one row per item plus one spare row. With a 10 pixel
    // corner, a 12 pixel font and 5 items it is 10 + 12 + 60 + 12 = 94.
    int box_height = imgMenuTLCorner.getHeight() + fontWhite.getHeight() + strings.length * item_height + item_height;
    
    int box_offset_y = 0;
    if (anim_mode == 16) {
      box_offset_y = MENU_OFFSET;
    } else {
      // Shift binds looser than minus, so this is (HEIGHT - box_height) / 2. For example, (320 -
      // 94) >> 1 = 113.
      box_offset_y = HEIGHT - box_height >> 1;
    }
    drawMenuBack(box_height, box_offset_y);
    fontWhite.drawString(g.getGraphics(), title, WIDTH >> 1, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
    
    for (int i = 0; i < strings.length; i++)
    {
      // Each row starts with the full clip, as the row before may have left the narrow clip of the
      // unlock branch; the number badge and the unlock marker lie outside that clip.
      g.setClip(0, 0, WIDTH, HEIGHT);
      // The selected row gets a bar across the inner width.
      if (index == i)
      {
        g.setColor(14846010);
        // The bar is one pixel shorter than a row, leaving a gap below it.
        g.fillRect(MENU_OFFSET + NOMINAL_GAP, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, WIDTH - (MENU_OFFSET << 1) - (NOMINAL_GAP << 1), item_height - 1);
        if (does_level_select_menu)
        {
          // This equals WIDTH - 6 * MENU_OFFSET + NOMINAL_GAP, the same width as the narrowed clip
          // used for unlock rows. extra_width_need is set only for the selected level-select row,
          // and the label draw below reads it only under that same condition, so it is never stale
          // there.
          int possible_width = WIDTH - 3 * MENU_OFFSET + NOMINAL_GAP - 3 * MENU_OFFSET;
          extra_width_need = (fontBlack.stringWidth(strings[i]) - possible_width);
          // Scroll a selected item that is too wide back and forth
          if (extra_width_need > 0)
          {
            // Each frame moves the offset two pixels, because it changes once through the compound
            // assignment and again through the prefix operator. The rightward pass turns once the
            // offset passes 0, and the leftward pass turns once it drops below -extra_width_need.
            // With a 30 pixel excess it runs 0, -2 ... -32 and back again.
            if (iMenuBounceDir > 0)
            {
              iMenuBounceX += 1;
              if (++iMenuBounceX > 0) {
                iMenuBounceDir = -1;
              }
            } else {
              iMenuBounceX -= 1;
              if (--iMenuBounceX < -extra_width_need) {
                iMenuBounceDir = 1;
              }
            }
          }
        }
      }
      // Labels starting with "}" move left by the width of "} ", so the text after the marker
      // lines up with plain labels at 3 * MENU_OFFSET. These rows get no number badge, unlock
      // marker or clip.
      if (strings[i].startsWith("}"))
      {
        fontBlack.drawString(g.getGraphics(), strings[i], 3 * MENU_OFFSET - fontBlack.stringWidth("} "), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, Graphics.TOP | Graphics.LEFT);
        // Unselected items get their first and last characters covered
        if (index != i)
        {
          g.setColor(10395294);
          g.fillRect(3 * MENU_OFFSET - fontBlack.stringWidth("} "), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, fontBlack.stringWidth("}"), fontBlack.getHeight());
          

          g.fillRect(3 * MENU_OFFSET - fontBlack.stringWidth("} ") + fontBlack.stringWidth(strings[i]) - fontBlack.stringWidth("}"), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, fontBlack.stringWidth("}"), fontBlack.getHeight());
        }
      }
      else
      {
        if (draw_numbers)
        {
          g.setColor(12303291);
          g.fillRect(MENU_OFFSET, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height + 1, (MENU_OFFSET << 1) - (NOMINAL_GAP << 1) - 1, item_height - 3);
          

          g.fillRect(MENU_OFFSET, box_offset_y + 1 + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height + 1, (MENU_OFFSET << 1) - (NOMINAL_GAP << 1), item_height - 5);
          
          // The number is right-aligned inside the badge.
          fontBlack.drawString(g.getGraphics(), "" + (i + 1), 3 * MENU_OFFSET - 3 * NOMINAL_GAP, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, Graphics.TOP | Graphics.RIGHT);
        }
        if (does_multi_player_menu && menu_is_unlockable != null)
        {
          // Only an entry of exactly 1 draws the marker. The array is indexed by row, so every row
          // not starting with "}" needs an entry.
          if (menu_is_unlockable[i] == 1) {
            fontBlack.drawString(g.getGraphics(), "[", WIDTH - 3 * MENU_OFFSET + (NOMINAL_GAP << 2) + 1, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, Graphics.TOP | Graphics.LEFT);
          }
          // Limits drawing to x from 3 * MENU_OFFSET to WIDTH - 3 * MENU_OFFSET + NOMINAL_GAP, so
          // labels stop short of the marker column. The marker is drawn before this and lies
          // outside the clip.
          g.setClip(3 * MENU_OFFSET, 0, WIDTH - (3 * MENU_OFFSET << 1) + NOMINAL_GAP, HEIGHT);
        }
        if ((index == i) && (does_level_select_menu) && (extra_width_need > 0)) {
          fontBlack.drawString(g.getGraphics(), strings[i], 3 * MENU_OFFSET + iMenuBounceX, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, Graphics.TOP | Graphics.LEFT);
        } else {
          fontBlack.drawString(g.getGraphics(), strings[i], 3 * MENU_OFFSET, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, Graphics.TOP | Graphics.LEFT);
        }
      }
    }
    // Removes any narrowed clip left by the unlock branch so later drawing is not cut.
    g.setClip(0, 0, WIDTH, HEIGHT);
  }

	/**
	 * Highlighted icons come from the top row of the sheet and plain icons from the second row, at
	 * y = menuIconHeight.
	 */
	private static void drawMenuIcon(int iIconNum, int iX, int iY, boolean bCheckHighlight) {
		if (bCheckHighlight) {
			// Moving to a different icon restarts the oval animation from its current step.
			if (iIconNum != prevIndex) {
				prevIndex = iIconNum;
				bShowHighlightOvals = true;
				iHighlightDelayCounter = 0;
			}
			if (bShowHighlightOvals) {
				// The oval arrays are indexed by iHighlightCurrent / 2, so each entry stays on
				// screen for two frames and needs at least (iHighlightStepNum + 1) / 2 entries.
				g.setColor(iHighlightOvalColors[iHighlightCurrent/2]);
				g.drawOval(iX+ (MainCanvas.imgMenuHighlight.getWidth() >> 1), iY + (MainCanvas.imgMenuHighlight.getHeight() >> 1), iHighlightInnerOvalW[iHighlightCurrent / 2], iHighlightInnerOvalH[iHighlightCurrent / 2]);
			}
			// The inner oval is drawn before the highlight image and the outer oval after it, so
			// the image covers the inner oval.
			g.drawImage(MainCanvas.imgMenuHighlight, iX, iY);
			if (MainCanvas.bShowHighlightOvals) {
				// oval 2
				g.setColor(iHighlightOvalColors[MainCanvas.iHighlightCurrent/2]);
				g.drawOval(iX + (MainCanvas.imgMenuHighlight.getWidth() >> 1), iY + (MainCanvas.imgMenuHighlight.getHeight() >> 1), MainCanvas.iHighlightOuterOvalW[MainCanvas.iHighlightCurrent/2], MainCanvas.iHighlightOuterOvalH[MainCanvas.iHighlightCurrent/2]);
			}
			// Highlighted icons take the top row of the sheet.
			g.drawImage(MainCanvas.imgMenuIcons, iX, iY, iIconNum * MainCanvas.menuIconWidth, 0, MainCanvas.menuIconWidth, MainCanvas.menuIconHeight);		
			// Each highlighted call moves the animation on by one frame. The counters are static,
			// so drawing more than one highlighted icon per frame speeds up the animation.
			if (bShowHighlightOvals) {
				++iHighlightCurrent;
				if (iHighlightCurrent == iHighlightStepNum) {
					bShowHighlightOvals = false;
					iHighlightCurrent = 0;
				}
			} else {
				// Once the step sequence ends, the ovals stay hidden for iHighlightDelay frames
				// and then start again.
				++iHighlightDelayCounter;
				if (iHighlightDelayCounter == iHighlightDelay) {
					bShowHighlightOvals = true;
					iHighlightDelayCounter = 0;		
				}
			}
		} else {
			// Plain icons take the second row.
			g.drawImage(MainCanvas.imgMenuIcons, iX, iY, iIconNum * MainCanvas.menuIconWidth, MainCanvas.menuIconHeight, MainCanvas.menuIconWidth, MainCanvas.menuIconHeight);		
		}

	}
	/**
	 * Codes come from the arrow index tables: below 100 draws one frame, and 100 to 106 draw two.
	 */
	private static void drawMenuArrow(int iArrowNum, int nX, int nY) {
		// codes from 100 up draw two arrow frames on top of each other
		switch (iArrowNum) {
			// The second frame is drawn over the first one.
			case 100:
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 11 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 4 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 101:	
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 3 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 11 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 102:
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 4 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 8 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 103:	
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 11 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 7 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 104:
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 4 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 9 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 105:
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 11 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 6 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 106:
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 4 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, 10 * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			default:
				// Any other code is used directly as the column of the frame in the arrow strip.
				g.drawImage(MainCanvas.imgMenuArrows, nX, nY, iArrowNum * MainCanvas.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
		}		
	}

	/**
	 * Adds the time since the last call to lPlayMillis and then moves the start mark forward, so
	 * the same span is never counted twice.
	 */
	private static void updatePlayTime() {
		// add the time since the last update and restart the timer
		lLastPlayMillis=System.currentTimeMillis();
		lPlayMillis += (lLastPlayMillis-lFirstPlayMillis);
		lFirstPlayMillis=lLastPlayMillis;

		// more than five hours played
		if (lPlayMillis > (5 * 60 * 60 * 1000)) {
			// Five hours is 18,000,000 ms; tick 9 is A's word 12.
			accoladesMenuTicks[9] = 1;
		}
	}

	private void readRecordStore() {
		// A null result is taken as no saved game.
		rmsData = ICanvas.readFullRMS("lumines");
		bNewPlayer = false;
		if (rmsData==null) {
			initTables();
			writeFullRecordStore();
			// No record means a new player.
			bNewPlayer = true;
		}
		// When no store exists, writeFullRecordStore has just replaced rmsData with the defaults
		// from initTables, so the parsing below reads those defaults back. Keep initTables ahead
		// of the write, or the write saves unset fields.
		lLastPlayMillis=Long.parseLong(rmsData[0]);
		// Slot indexes here must match the ones writeFullRecordStore uses; moving or adding a slot
		// means changing both methods together.
		enterNameInitials=stringToIntArray(rmsData[1], 3);
		avatarSelected=Integer.parseInt(rmsData[2]);
		// Flags are stored as "1" or "0", so any other text reads back as false.
		bSoundOn=rmsData[3].startsWith("1");
		bBackgroundsOn=rmsData[4].startsWith("1");
		bRotationClockwise=rmsData[5].startsWith("1");
		// The option labels were made for the defaults; they show the settings read back.
		if (!bBackgroundsOn) optionsMenuStrings[0] = pauseMenuStrings[3] = "} " + A.dictionary(132) + " ~";
		if (!bRotationClockwise) optionsMenuStrings[1] = "} " + A.dictionary(21) + " ~";
		// Sizes here match initTables: 10 skins, 10 accolades, 5 per table and 13 avatars.
		skinsUnlocked=stringToIntArray(rmsData[6], 10);
		accoladesMenuTicks=stringToIntArray(rmsData[7], 10);
		challengeModeHighscoreNames=stringToStringArray(rmsData[8], 5);
		challengeModeHighscoreScores=stringToIntArray(rmsData[9], 5);
		skineditModeSingleLapHighscoreNames=stringToStringArray(rmsData[10], 5);
		skineditModeSingleLapHighscoreScores=stringToIntArray(rmsData[11], 5);
		skineditModeEndlessLapHighscoreNames=stringToStringArray(rmsData[12], 5);
		skineditModeEndlessLapHighscoreScores=stringToIntArray(rmsData[13], 5);
		timeattack60ModeHighscoreNames=stringToStringArray(rmsData[14], 5);
		timeattack60ModeHighscoreScores=stringToIntArray(rmsData[15], 5);
		timeattack180ModeHighscoreNames=stringToStringArray(rmsData[16], 5);
		timeattack180ModeHighscoreScores=stringToIntArray(rmsData[17], 5);
		timeattack300ModeHighscoreNames=stringToStringArray(rmsData[18], 5);
		timeattack300ModeHighscoreScores=stringToIntArray(rmsData[19], 5);
		timeattack600ModeHighscoreNames=stringToStringArray(rmsData[20], 5);
		timeattack600ModeHighscoreScores=stringToIntArray(rmsData[21], 5);
		digdownModeHighscoreNames=stringToStringArray(rmsData[22], 5);
		digdownModeHighscoreScores=stringToIntArray(rmsData[23], 5);
		lPlayMillis=Long.parseLong(rmsData[24]);
		lTotalTimeMillis=Long.parseLong(rmsData[25]);	
		avatar_unlocked=stringToIntArray(rmsData[26], 13);
	}
	/**
	 * Needs at least iNum comma-separated integers in sSrc, or indexOf gives -1 and substring
	 * throws; extra items are ignored. For example, "3,1,4" with iNum 3 becomes s = "3,1,4," and
	 * yields {3, 1, 4}.
	 */
	private static int[] stringToIntArray(String sSrc, int iNum) {
		int[] rtnIntArray=new int[iNum];
		// The appended comma ends the last item, so every pass can cut at the next comma.
		String s=sSrc+",";
		System.out.println("splitting "+s);
		for (int i=0; i<iNum; i++) {
			// Each pass parses up to the next comma and then drops it.
			rtnIntArray[i]=Integer.parseInt(s.substring(0, s.indexOf(",")));
			System.out.println("found "+rtnIntArray[i]);
			s=s.substring(s.indexOf(",")+1);
			System.out.println("new s= "+s);
		}

		return rtnIntArray;
	}
	/**
	 * Fills five entries. Commas are the separator, so a stored name that holds a comma is split
	 * into two entries and shifts every later one.
	 */
	private static String[] stringToStringArray(String sSrc, int iNum) {
		String[] rtnStringArray=new String[5];
		String s=sSrc+",";
		System.out.println("splitting "+s);
		for (int i=0; i< 5; i++) {
			rtnStringArray[i]=s.substring(0, s.indexOf(","));
			System.out.println("found "+rtnStringArray[i]);
			s=s.substring(s.indexOf(",")+1);
			System.out.println("new s= "+s);
		}
		return rtnStringArray;
	}

	/**
	 * Builds all 27 slots and writes them as one "lumines" record, in the slot order
	 * readRecordStore expects.
	 */
	private void writeFullRecordStore() {
		// A fresh array is made each time.
		rmsData = new String[27];
		rmsData[0]=""+lLastPlayMillis;
		rmsData[1]=intArrayToString(enterNameInitials);
		rmsData[2]=""+avatarSelected;
		rmsData[3]=bSoundOn?"1":"0";
		rmsData[4]=bBackgroundsOn?"1":"0";
		rmsData[5]=bRotationClockwise?"1":"0";
		rmsData[6]=intArrayToString(skinsUnlocked);
		rmsData[7]=intArrayToString(accoladesMenuTicks);
		rmsData[8]=stringArrayToString(challengeModeHighscoreNames);
		rmsData[9]=intArrayToString(challengeModeHighscoreScores);
		rmsData[10]=stringArrayToString(skineditModeSingleLapHighscoreNames);
		rmsData[11]=intArrayToString(skineditModeSingleLapHighscoreScores);
		rmsData[12]=stringArrayToString(skineditModeEndlessLapHighscoreNames);
		rmsData[13]=intArrayToString(skineditModeEndlessLapHighscoreScores);
		rmsData[14]=stringArrayToString(timeattack60ModeHighscoreNames);
		rmsData[15]=intArrayToString(timeattack60ModeHighscoreScores);
		rmsData[16]=stringArrayToString(timeattack180ModeHighscoreNames);
		rmsData[17]=intArrayToString(timeattack180ModeHighscoreScores);
		rmsData[18]=stringArrayToString(timeattack300ModeHighscoreNames);
		rmsData[19]=intArrayToString(timeattack300ModeHighscoreScores);
		rmsData[20]=stringArrayToString(timeattack600ModeHighscoreNames);
		rmsData[21]=intArrayToString(timeattack600ModeHighscoreScores);
		rmsData[22]=stringArrayToString(digdownModeHighscoreNames);
		rmsData[23]=intArrayToString(digdownModeHighscoreScores);
		rmsData[24]=""+lPlayMillis;
		rmsData[25]=""+lTotalTimeMillis;
		rmsData[26]=intArrayToString(avatar_unlocked);
		// Writes all slots under "lumines", the name readRecordStore reads.
		writeFullRMS("lumines", rmsData);
	}
	/**
	 * Joins values with commas and drops the final comma, so {1,0,2} becomes "1,0,2". A null or
	 * empty array gives "".
	 */
	private static String intArrayToString(int[] iValues) {
		String rtnString="";
		if (iValues!=null && iValues.length > 0) {
			for (int i=0; i<iValues.length; i++) {
				rtnString+=""+iValues[i]+",";
			}
			// Drops the trailing comma.
			rtnString=rtnString.substring(0,rtnString.length()-1);
		}
		System.out.println(rtnString);
		return rtnString;
	}
	/**
	 * A null element is written as the text "null" by string concatenation and reads back as that
	 * text.
	 */
	private static String stringArrayToString(String[] sValues) {
		String rtnString="";
		if (sValues!=null && sValues.length > 0) {
			for (int i=0; i<sValues.length; i++) {
				rtnString+=""+sValues[i]+",";
			}
			rtnString=rtnString.substring(0,rtnString.length()-1);
		}
		System.out.println(rtnString);
		return rtnString;
	}

	public final void resume() {
		super.resume();
		// run() checks this in scene 7 to open pause.
		flgResume = true;
	}

	/**
	 * Draws a 2x2 grid of tiles with a 2-pixel gap between them. An even iPosition 0 to 6 shows
	 * the middle frame in one quadrant and the odd value after it shows the right-hand frame
	 * there. All other quadrants, and every quadrant for values outside 0 to 7, show the first
	 * frame.
	 */
	static void drawLoadingBlock(int iX, int iY, int iPosition) {		
		// top left quadrant
		if (iPosition == 0) {
			// Quadrants go top-left, top-right, bottom-right, bottom-left, so a ticker running 0
			// to 7 moves the active frame clockwise, two steps per quadrant.
			g.drawImage(imgLoadingIcon, iX, iY, loadingIconSize, 0, loadingIconSize, loadingIconSize);
		} else if (iPosition == 1) {
			g.drawImage(imgLoadingIcon, iX, iY, 2*loadingIconSize, 0, loadingIconSize, loadingIconSize);
		} else {
			g.drawImage(imgLoadingIcon, iX, iY, 0, 0, loadingIconSize, loadingIconSize);
		}
		// top right quadrant
		if (iPosition == 2) {
			g.drawImage(imgLoadingIcon, iX+loadingIconSize+2, iY, loadingIconSize, 0, loadingIconSize, loadingIconSize);	
		} else if (iPosition == 3) {
			g.drawImage(imgLoadingIcon, iX+loadingIconSize+2, iY, 2*loadingIconSize, 0, loadingIconSize, loadingIconSize);	
		} else {
			g.drawImage(imgLoadingIcon, iX+loadingIconSize+2, iY, 0, 0, loadingIconSize, loadingIconSize);	
		}
		// bottom right quadrant
		if (iPosition == 4) {
			g.drawImage(imgLoadingIcon, iX+loadingIconSize+2, iY+loadingIconSize+2, loadingIconSize, 0, loadingIconSize, loadingIconSize);		
		} else if (iPosition == 5) {
			g.drawImage(imgLoadingIcon, iX+loadingIconSize+2, iY+loadingIconSize+2, 2*loadingIconSize, 0, loadingIconSize, loadingIconSize);	
		} else {
			g.drawImage(imgLoadingIcon, iX+loadingIconSize+2, iY+loadingIconSize+2, 0, 0, loadingIconSize, loadingIconSize);			
		}
		// bottom left quadrant
		if (iPosition == 6) {
			g.drawImage(imgLoadingIcon, iX, iY+loadingIconSize+2, loadingIconSize, 0, loadingIconSize, loadingIconSize);		
		} else if (iPosition == 7) {
			g.drawImage(imgLoadingIcon, iX, iY+loadingIconSize+2, 2*loadingIconSize, 0, loadingIconSize, loadingIconSize);	
		} else {
			g.drawImage(imgLoadingIcon, iX, iY+loadingIconSize+2, 0, 0, loadingIconSize, loadingIconSize);		
		}
	}

	// Pause Timers and Music!
	public final void hideNotify() {
		// Called when the canvas is hidden and by the watchdog in run().
		do_pauseApp();
	}
	/**
	 * A.pauseApp calls this when Boxal.pauseEnabled is set.
	 */
	public static void do_pauseApp() {
		// Only scene 7 changes state here; in other scenes this method does nothing.
		if (scene==7) {
			// Stops the music, records the time and requests the pause scene; resuming later uses
			// stopTime to measure the pause.
			playIdx[1] = 11;
			LuminesPlayer.stopMusic();
			stopTime = System.currentTimeMillis();
			init=8;
		}
	}
}
