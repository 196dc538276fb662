import javax.microedition.lcdui.Image;

final class B
extends ICanvas
implements Runnable {
	public static int init = 1;
	private static int scene;
	private static IGraphics g;
	private static boolean flgResume;
	private static Image imgLoadingIcon;
	private static Image imgMenuIcons;
	private static Image imgMenuHighlight;
	private static Image imgMenuArrows;
	private static int menuIconWidth;
	private static int menuIconHeight;
	private static int menuArrowWidth;
	private static int menuArrowHeight;
	private static int loadingIconSize;
	public static int[] accoladesMenuTicks;
	public static int avatarSelected;
	private static int[] enterNameInitials;
	public static int[] skinsUnlocked; 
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
	private static long lFirstPlayMillis;
	private static long lLastPlayMillis;
	private static long lPlayMillis;
	private static long lTotalTimeMillis;
	static boolean bBackgroundsOn;
	private static boolean bRotationClockwise;
	static boolean bSoundOn;
	private static int[] playIdx;
	private static boolean bNewPlayer;
	public static int[] avatar_unlocked;

	/**
	 * Highlighted icons come from the top row of the sheet and plain icons from the second row, at
	 * y = menuIconHeight.
	 */
	private static void drawMenuIcon(int iIconNum, int iX, int iY, boolean bCheckHighlight) {
		if (bCheckHighlight) {
			// Moving to a different icon restarts the oval animation from its current step.
			if (iIconNum != prevIndex) {
				bShowHighlightOvals = true;
				iHighlightDelayCounter = 0;
			}
			if (bShowHighlightOvals) {
				// The oval arrays are indexed by iHighlightCurrent / 2, so each entry stays on
				// screen for two frames and needs at least (iHighlightStepNum + 1) / 2 entries.
				g.setColor(iHighlightOvalColors[iHighlightCurrent/2]);
				g.drawOval(iX+ (B.imgMenuHighlight.getWidth() >> 1), iY + (B.imgMenuHighlight.getHeight() >> 1), iHighlightInnerOvalW[iHighlightCurrent / 2], iHighlightInnerOvalH[iHighlightCurrent / 2]);
			}
			// The inner oval is drawn before the highlight image and the outer oval after it, so
			// the image covers the inner oval.
			g.drawImage(B.imgMenuHighlight, iX, iY);
			if (B.bShowHighlightOvals) {
				// oval 2
				g.setColor(iHighlightOvalColors[B.iHighlightCurrent/2]);
				g.drawOval(iX + (B.imgMenuHighlight.getWidth() >> 1), iY + (B.imgMenuHighlight.getHeight() >> 1), B.iHighlightOuterOvalW[B.iHighlightCurrent/2], B.iHighlightOuterOvalH[B.iHighlightCurrent/2]);
			}
			g.drawImage(B.imgMenuIcons, iX, iY, iIconNum * B.menuIconWidth, 0, B.menuIconWidth, B.menuIconHeight);		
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
			g.drawImage(B.imgMenuIcons, iX, iY, iIconNum * B.menuIconWidth, B.menuIconHeight, B.menuIconWidth, B.menuIconHeight);		
		}

	}
	private static void drawMenuArrow(int iArrowNum, int nX, int nY) {
		// codes from 100 up draw two arrow frames on top of each other
		switch (iArrowNum) {
			// The second frame is drawn over the first one.
			case 100:
				g.drawImage(B.imgMenuArrows, nX, nY, 11 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(B.imgMenuArrows, nX, nY, 4 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 101:	
				g.drawImage(B.imgMenuArrows, nX, nY, 3 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(B.imgMenuArrows, nX, nY, 11 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 102:
				g.drawImage(B.imgMenuArrows, nX, nY, 4 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(B.imgMenuArrows, nX, nY, 8 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 103:	
				g.drawImage(B.imgMenuArrows, nX, nY, 11 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(B.imgMenuArrows, nX, nY, 7 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 104:
				g.drawImage(B.imgMenuArrows, nX, nY, 4 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(B.imgMenuArrows, nX, nY, 9 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 105:
				g.drawImage(B.imgMenuArrows, nX, nY, 11 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(B.imgMenuArrows, nX, nY, 6 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			case 106:
				g.drawImage(B.imgMenuArrows, nX, nY, 4 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				g.drawImage(B.imgMenuArrows, nX, nY, 10 * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
				break;
			default:
				// Any other code is used directly as the column of the frame in the arrow strip.
				g.drawImage(B.imgMenuArrows, nX, nY, iArrowNum * B.menuArrowWidth, 0, menuArrowWidth, menuArrowHeight);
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
			accoladesMenuTicks[9] = 1;
		}
	}

	private String[] rmsData;

	private void readRecordStore() {
		rmsData = ICanvas.readFullRMS("lumines");
		bNewPlayer = false;
		if (rmsData==null) {
			initTables();
			writeFullRecordStore();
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
		flgResume = true;
	}

	/**
	 * Draws a 2x2 grid of tiles with a 2-pixel gap between them. An even iPosition 0 to 6 shows
	 * the middle frame in one quadrant and the odd value after it shows the right-hand frame
	 * there. All other quadrants, and every quadrant for values outside 0 to 7, show the first
	 * frame.
	 */
	static void drawLoadingBlock$7f1f1bd5(int iX, int iY, int iPosition) {		
		// top left quadrant
		if (iPosition == 0) {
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
			g.drawImage(imgLoadingIcon, iX, iY+18, 0, 0, loadingIconSize, loadingIconSize);		
		}
	}

	// Pause Timers and Music!
	public final void hideNotify() {
		do_pauseApp();
	}
	private static long stopTime;
	public static void do_pauseApp() {
		// Only scene 7 changes state here; in other scenes this method does nothing.
		if (scene==7) {
			playIdx[1] = 11;
			LuminesPlayer.stopMusic();
			stopTime = System.currentTimeMillis();
			init=8;
		}
	}

	private static int[] iHighlightInnerOvalW, iHighlightInnerOvalH, iHighlightOuterOvalW , iHighlightOuterOvalH, iHighlightOvalColors;
	private static int iHighlightStepNum;
	private static int iHighlightCurrent, iHighlightDelay, iHighlightDelayCounter;
	private static boolean bShowHighlightOvals;
	private static int prevIndex;
}
