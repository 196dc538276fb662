/*
 * Runs the game as a MIDlet. The constructor reads setup through Boxal and loads the language
 * data. The first startApp builds and shows MainCanvas, and later starts only resume it.
 * dictionary serves indices 0 to 77 from a built-in table and higher ones from the loaded bytes.
 * Application properties go through a cache, and the buy-button checks reach it through the static
 * app field.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class A extends MIDlet {
	
	/**
	 * Set on the first startApp and cleared by terminate; getBuyURL and showBuyButton go through
	 * it, so they need startApp to have run.
	 */
	static A app;
	static MainCanvas canvas;
	
	private static boolean firstLaunch = true;
	
	static {
		new Hashtable();
	}
	
	/**
	 * Runs before startApp, so word data exists before the canvas does; the resource opened is
	 * "/language.en-GB".
	 */
	public A() {
		if (Boxal.readBoxalInf())  { System.out.println("Przeczytal boxal.inf"); }
		else  { System.out.println("No boxal inf found, will result in a standard setup"); }
		loadBabble("language", -1);
	}
	
	public static void collectGarbage() {
		if (!Boxal.disableGc) { System.gc(); }
	}
	
	/**
	 * startApp can be called again after pauseApp; only the first call creates the canvas, and app
	 * is assigned before Display.getDisplay uses it.
	 */
	public void startApp() {
		if (firstLaunch)
		{
			app = this;
			canvas = new MainCanvas();
			Display.getDisplay(app).setCurrent(canvas);
			canvas.exe();
			
			firstLaunch = false;
		} else {
			canvas.resume();
		}
	}

	public void pauseApp () {
		if (Boxal.pauseEnabled) { MainCanvas.do_pauseApp(); }
	}

	public void destroyApp (boolean unconditional) {}
	
	/**
	 * Clears both static references before notifyDestroyed, so later calls through app or canvas
	 * find no instance.
	 */
	public final void terminate() {
		canvas = null;
		app = null;
		destroyApp(false);
		notifyDestroyed();
	}

	public static String dictionary(int i) { return readWord(i); }
	public static final String babble_languages[] = new String[] {"en-GB"};
	
	/**
	 * Position equals word index, so index 17 gives "Yes"; the trailing numbers count entries so
	 * far.
	 */
	private static String[][] wordTable = new String[][] {
			{"Language"}, {"Edit Profile"}, {"Reset Game"}, {"Score 50,000 in Challenge Mode"}, // 4
			{"Score 100,000 in Challenge Mode"}, {"Create 12 or more blocks in a single Time Line sweep"}, {"Clear all stages in Dig Down Mode"}, {"Create 50 or more blocks in Time Attack 60sec"}, // 8
			{"Create 200 or more blocks in Time Attack 300sec"}, {"Return to Lumines XL 5 days in a row"}, {"Score 20,000 in Challenge Mode without rotating any blocks"}, {"Unlock all default skins"}, // 12
			{"Play Lumines XL for a total of 5 hours"}, {"Complete the specific tasks."}, {"Press left or right to toggle skins in your playlist below."}, {"Exit Game"}, // 16
			{"Are you sure you want to exit the game?"}, {"Yes"}, {"No"}, {"Exit to Main Menu"}, // 20
			{"Are you sure you want to exit to the main menu, any score will be lost?"}, {"Rotation Anti-Clockwise"}, {"Rotation Clockwise"}, {"Buy More"}, // 24
			{"Challenge Mode Results"}, {"New Record!"}, {"Rank: 1st"}, {"Time Attack Mode Results"}, // 28
			{"Dig Down Mode Results"}, {"Stage"}, {"Time"}, {"Score"}, // 32
			{"Hi-Score"}, {"Erased"}, {"Are you sure?\nThis will exit the application and launch a web browser."}, {"OK"}, // 36
			{"Welcome"}, {"Thank you! Welcome to Lumines Mobile: In The House"}, {"This will erase all data.\nAre you sure?"}, {"Buy full version"}, // 40
			{"Press left and right to see different modes"}, {"Skin Edit Single"}, {"Skin Edit Endless"}, {"Time Attack 60"}, // 44
			{"Time Attack 180"}, {"Time Attack 300"}, {"Time Attack 600"}, {"Dig Down"}, // 48
			{"SFX and Music"}, {"Music only"}, {"SFX only"}, {"No sound"}, // 52
			{"version"}, {"Set Sound"}, {"Single Lap Mode Results"}, {"Endless Mode Results"}, // 56
			{"Rank:"}, {"Game Over!"}, {"Clear!"}, {"ALL CLEAR BONUS 10000pts"}, // 60
			{"SINGLE COLOR BONUS 1000pts"}, {"Changing to skin"}, {"1st!"}, {"2nd!"}, // 64
			{"3rd!"}, {"4th!"}, {"5th!"}, {"You have finished that mode.\nCONGRATULATIONS!"}, // 68
			{"Music"}, {"SFX"}, {"Demo"}, {"Thank you for playing this DEMO.\n\nClick BUY for purchase information, this will exit the DEMO."}, // 72
			{"Thank you for playing this DEMO.\n\nBuy the full version now from your operators games channel.\n\n"}, {"Demo version"}, {"Buy"}, {"The demo version is limited to 2 minutes per Challenge Mode game."}, // 76
			{"Demo mode time over"}, {"This game mode is not available in demo."}, // 78
	};
	
	/** Language data read from the resource file. */
	private static byte[] babbleData;
	/** Current babble load state. */
	private static byte loadState = 0;
	
	/**
	 * Reads babbleData from its start after each reset, because a ByteArrayInputStream with no
	 * mark resets to position zero.
	 */
	private static DataInputStream wordStream;
	
	private static void loadBabble(final String szBin, final int idxDialect) {
		System.out.println("bab_init(String szBin, String szLocale, int idxDialect)");
		
		// Load the default language.
		System.out.println(" bab_init B");
		InputStream is = null;
		try {
			System.out.println(" bab_init C");

			loadState = 0;
			System.out.println(" bab_init D");
			String filename = "/" + szBin + "." + A.babble_languages[0];
			System.out.println(filename);
			is = filename.getClass().getResourceAsStream(filename);
			System.out.println(" is = getResourceAsStream(" + szBin + "." + A.babble_languages[0] + ");");
			System.out.println(" bab_init E");
			
			System.out.println(" bab_init J");
			if (is == null) { System.out.println(" is IS NULL"); }
			else { System.out.println(" is NOT NULL"); }
			// If the resource is missing, is is null, so readInt below throws; the catch then logs
			// it, and babbleData and wordStream stay null.
			DataInputStream dis = new DataInputStream(is);
			System.out.println(" bab_init K");
			System.out.println(" dis NOT NULL");
			
			// The first four bytes hold the big-endian count of data bytes that follow.
			int size = dis.readInt();
			System.out.println(" bab_init L");
			babbleData = new byte[size];
			System.out.println(" bab_init M");

			// Ensures the useful data is loaded.
			int of = 0;
			// read may return fewer bytes than asked, so the offset adds up the results until size
			// bytes are in; for size 1000, reads of 600 and 400 end the loop.
			do {
				System.out.println(" bab_init N");
			} while ((of += dis.read(babbleData, of, size - of)) < size);
			System.out.println(" bab_init O");
			
			// Built only from data that was read; after a failed load wordStream stays null, and
			// later lookups fail inside readWord and return null.
			wordStream = new DataInputStream(new ByteArrayInputStream(babbleData));
		}
		catch (final Throwable thr) {
			System.out.println("ERROR: Couldn't load babble file." + thr);
		}
		finally {
			// Also runs after a failed open, where is is null and the resulting exception is
			// swallowed.
			try { is.close(); } catch (final Throwable thr) {}
		}
		
		collectGarbage();
		System.out.println("bab_init DONE");
	}

	/**
	 * Any exception, such as a negative index or no loaded data, is logged and gives null.
	 */
	private static String readWord(int wordIndex) {
		try {

			if(wordIndex <= 77){
				return wordTable[wordIndex][0];
			} else {
				
				wordIndex -= 78;
				
				// Words past the built-in table are found through the offset table of the language data.
				wordStream.reset();
				// For word 80 the shifted index 2 skips 8 bytes, readInt takes bytes 8 to 11, and
				// its offset is skipped from byte 12; two more bytes are skipped before readUTF
				// reads its length prefix and text.
				wordStream.skip(wordIndex << 2);
				wordStream.skip(wordStream.readInt());
				wordStream.skip(2);
				return wordStream.readUTF();
			}
			
		}
		catch (final Throwable thr) {
			// For indices above 77 the logged number is the shifted one, 78 below the index asked
			// for.
			System.out.println("Couldn't find word " + wordIndex + " " + thr);
		}
		return null;
	}
	
	/**
	 * Misses are cached too, stored as the marker string because a Hashtable cannot hold null
	 * values; a hit on the marker returns null, and exceptions from getAppProperty count as
	 * misses.
	 */
	final String readProperty(String property) {
		if (propertyCache == null) {
			propertyCache = new Hashtable();
		}

		if (propertyCache.containsKey(property)) {
			String p = (String)propertyCache.get(property);
			if (p.indexOf("NULL_OBJECT_!")==0) {
				return null;
			}
			return p;
		}
		String s = null;

		try {
			s = getAppProperty(property);
		}
		catch (Exception e) {}

		propertyCache.put(property, s == null ? "NULL_OBJECT_!" : s);

		return s;

	}
	
	private Hashtable propertyCache;

	
	/**
	 * With C2M-BuySetup "menu,exit" and a buy URL present, both values of b give true; with "exit"
	 * only b false does, and an empty setup or no URL gives false.
	 */
	final public boolean showBuyButton(boolean b) {
		String buySetup = app.readProperty("C2M-BuySetup");
		if (buySetup==null||buySetup.length()==0) {
			return false;
		}
		else {
			String url = getBuyURL(0);
			if (url==null) {
				return false;
			}
		}

		if (b) {
			if (buySetup.indexOf("menu")>-1)
				return true;
		}
		else {
			if (buySetup.indexOf("exit")>-1)
				return true;
		}

		return false;
	}
	
	/**
	 * lang indexes babble_languages, which has one entry, so any value other than 0 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getBuyURL(int lang) {

		// For index 0 the key is "C2M-URL-en-GB"; an empty value is treated like a missing one.
		String url = null;
		String idx = babble_languages[lang];
		String key = "C2M-URL-" + idx;
		url = app.readProperty(key);
		if (url == null || url.length() == 0) {
			return null;
		}

		return url;
	}


}
