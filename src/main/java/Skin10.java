/*
 * Draws the animated background for skin 10: three word images drift across the screen while a
 * large arrow, cut from an eight-frame strip, swings between pointing up and pointing down. init
 * loads one resource or state block per call until it returns true. beat periodically flips the
 * target direction between 0 and 3. draw renders the current direction, moves the words and steps
 * iArrowDirection toward the target one frame at a time. iArrowTailStep links the states: the
 * turning frames 2 and 5 set it to 1, which makes the following down or up frame animate a sliding
 * tail until the step passes 140.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Skin10 extends Skin
{
  private Image imgArrowHeads;
  private Image[] imgWords;
  private int[] iWordsX, iWordsY, iArrowOffsetX = { 
    36, 41, 45, 45, 59, 81
  }
  , iArrowOffsetY = { 
    41, 55, 77, 99, 96, 119
  };//offsets of the arrow points

  /**
   * iArrowDirection is the frame shown (0 to 5), iTargetArrowDirection is the frame being turned
   * to, and iSpeedCounter counts draw calls up to iSpeed.
   */
  private int iArrowsW, iArrowsH, iArrowsX, iArrowsY, iArrowDirection = 0, iTargetArrowDirection = 0, iSpeed = 3       //the speed to move the words/arrows at
  , iSpeedCounter, iDirectionChangeDelay, iArrowTailStep;
  private Random rnd;

  private int iBeatCounter = 0;

  final boolean init() {
    switch(loadingStep++) {
    case 0:
      iSkinNumber = 10; //match with the number of the skin
      sDir = "/skin" +iSkinNumber+ "/";//replace the number (10) with the number of the current skin
      turnTime = 3692;

      turnNum = 6400;
      break;
    case 1:
      iBGColor = (70<<16)+(58<<8)+16; //set the background colour (r<<16)+(g<<8)+b).
      imgSkin = A.canvas.getImage("skin10/skin");
      LuminesBox.iSkinBlockWidth = imgSkin.getWidth();
      break;
    case 2:
      imgArrowHeads = A.canvas.getImage("skin10/arrows");
      // The arrow image is a strip of eight equal frames; frame n is selected with a source x of
      // iArrowsW * n.
      iArrowsW = imgArrowHeads.getWidth() / 8; //for arrows skin (but relevant for all)
      iArrowsH = imgArrowHeads.getHeight();
      iArrowsX = ICanvas.WIDTH>>1;
      iArrowsY = ICanvas.HEIGHT>>1;
      break;
    case 3:
      imgWords = new Image[3];
      imgWords[0] = A.canvas.getImage("skin10/bak_far");
      break;
    case 4:
      imgWords[1] = A.canvas.getImage("skin10/bak_mid");
      break;
    case 5:
      imgWords[2] = A.canvas.getImage("skin10/bak_near");

      iWordsX = new int[3]; //an array to hold the current x position of each word
      iWordsY = new int[3]; //an array to hold the current y position of each word
      rnd = new Random(System.currentTimeMillis());
      for(int x = 0; x < 3; x++) {
        iWordsX[x] = rnd.nextInt(ICanvas.WIDTH);
        iWordsY[x] = rnd.nextInt(ICanvas.HEIGHT);
      }
      // The first direction change comes after 10 to 69 beats; beat later resets the delay to 20.
      iDirectionChangeDelay = 10 + rnd.nextInt(60);
      break;
    default:
      return true;
    }

    return false;
  }

  final void draw(IGraphics g) {
    g.setColor(iBGColor);
    g.fillRect(0,0,ICanvas.WIDTH,ICanvas.HEIGHT); //fill the view with the flat colour
    g.setColor(14868913);//0xe2e1b1
    switch(iArrowDirection) {
    case 0: //up
      
      for(int x = 0; x < 3; x++) { //draw the words
        g.drawImage(imgWords[x], iWordsX[x], iWordsY[x], Graphics.HCENTER|Graphics.VCENTER);
        // Word x moves x+1 pixels per frame (1, 2 and 3); once fully past the left edge it
        // re-enters at the right with a new y from 20 to HEIGHT-1.
        iWordsX[x] -= x+1;
        if(iWordsX[x] < - (imgWords[x].getWidth()>>1)) {
          iWordsX[x] = ICanvas.WIDTH+ (imgWords[x].getWidth()>>1);
          iWordsY[x] = 20 + rnd.nextInt(ICanvas.HEIGHT - 20);
          
        }
      }
      g.drawImage(imgArrowHeads, iArrowsX - iArrowOffsetX[0], iArrowsY -iArrowOffsetY[0], 0, 0, iArrowsW, iArrowsH);
      // With no tail step the tail is a plain bar from the left edge to the arrow; otherwise an
      // extra head and bar slide left 10 pixels per frame until the step passes 140 and resets to
      // 0.
      if(iArrowTailStep == 0) g.fillRect(0, iArrowsY -(iArrowOffsetY[0] - 32), iArrowsX - iArrowOffsetX[0], 20);
      else {
        g.drawImage(imgArrowHeads, iArrowsX - iArrowOffsetX[0]-(72)-iArrowTailStep, iArrowsY -iArrowOffsetY[0]-(72), iArrowsW * 7, 0, iArrowsW, iArrowsH);
        g.fillRect(iArrowsX - iArrowOffsetX[0]-iArrowTailStep, iArrowsY -(iArrowOffsetY[0]-32), iArrowTailStep, 20);
        g.fillRect(iArrowsX - iArrowOffsetX[0]-iArrowTailStep-36, 0, 20, 120);
        iArrowTailStep += 10;
        if(iArrowTailStep > 140) iArrowTailStep = 0;
      }
      break;
    case 1:
      for(int x = 0; x < 3; x++) { //draw the words
        g.drawImage(imgWords[x], iWordsX[x], iWordsY[x], Graphics.HCENTER|Graphics.VCENTER);
        // During the turning frames the words move diagonally up and left and are not wrapped.
        iWordsY[x] -= x+1;
        iWordsX[x] -= x+1;
      }
      g.drawImage(imgArrowHeads, iArrowsX - iArrowOffsetX[1], iArrowsY -iArrowOffsetY[1], iArrowsW, 0, iArrowsW, iArrowsH);
      g.fillRect(0, iArrowsY -(iArrowOffsetY[1] - 32), iArrowsX - iArrowOffsetX[1], 20);
      break;
    case 2:
      for(int x = 0; x < 3; x++) { //draw the words
        g.drawImage(imgWords[x], iWordsX[x], iWordsY[x], Graphics.HCENTER|Graphics.VCENTER);
        iWordsY[x] -= x+1;
        iWordsX[x] -= x+1;
      }
      g.drawImage(imgArrowHeads, iArrowsX - iArrowOffsetX[2], iArrowsY -iArrowOffsetY[2], iArrowsW * 2, 0, iArrowsW, iArrowsH);
      g.fillRect(0, iArrowsY -(iArrowOffsetY[2] - 32), iArrowsX - iArrowOffsetX[2], 20);
      iArrowTailStep = 1;
      break;
    case 3:
      for(int x = 0; x < 3; x++) { //draw the words
        g.drawImage(imgWords[x], iWordsX[x], iWordsY[x], Graphics.HCENTER|Graphics.VCENTER);
        iWordsY[x] -= x+1;
        if(iWordsY[x] < - (imgWords[x].getHeight()>>1)) {
          iWordsY[x] = ICanvas.HEIGHT+ (imgWords[x].getHeight()>>1);
          iWordsX[x] = rnd.nextInt(ICanvas.WIDTH);
          
        }
      }
      g.drawImage(imgArrowHeads, iArrowsX - iArrowOffsetX[3], iArrowsY -iArrowOffsetY[3], iArrowsW * 4, 0, iArrowsW, iArrowsH);
      // Uses the same tail scheme as direction 0 but vertical: the bar runs from the top edge down
      // to the arrow and the animated pieces slide upward.
      if(iArrowTailStep == 0) g.fillRect(iArrowsX - (iArrowOffsetX[3] - 35), 0, 20, iArrowsY);
      else {
        g.drawImage(imgArrowHeads, iArrowsX - iArrowOffsetX[3], iArrowsY -iArrowOffsetY[3] - iArrowTailStep, iArrowsW * 3, 0, iArrowsW, iArrowsH);
        g.fillRect(iArrowsX - (iArrowOffsetX[3] - 35), iArrowsY - iArrowTailStep-30, 20, iArrowTailStep);
        g.fillRect(0, iArrowsY -67-iArrowTailStep, 82, 20);
        iArrowTailStep += 10;
        if(iArrowTailStep > 140) iArrowTailStep = 0;
      }
      break;
    case 4:
      for(int x = 0; x < 3; x++) { //draw the words
        g.drawImage(imgWords[x], iWordsX[x], iWordsY[x], Graphics.HCENTER|Graphics.VCENTER);
        iWordsY[x] -= x+1;
        iWordsX[x] -= x+1;
      }
      g.drawImage(imgArrowHeads, iArrowsX - iArrowOffsetX[4], iArrowsY -iArrowOffsetY[4], iArrowsW * 5, 0, iArrowsW, iArrowsH);
      g.fillRect(iArrowsX - (iArrowOffsetX[4] - 35), 0, 20, iArrowsY);
      break;
    case 5:
      for(int x = 0; x < 3; x++) { //draw the words
        g.drawImage(imgWords[x], iWordsX[x], iWordsY[x], Graphics.HCENTER|Graphics.VCENTER);
        iWordsY[x] -= x+1;
        iWordsX[x] -= x+1;
      }
      g.drawImage(imgArrowHeads, iArrowsX - iArrowOffsetX[5], iArrowsY -iArrowOffsetY[5], iArrowsW * 6, 0, iArrowsW, iArrowsH);
      g.fillRect(iArrowsX - (iArrowOffsetX[5] - 35), 0, 20, iArrowsY);
      iArrowTailStep = 1;
      break;
    }

    // The direction moves one frame every iSpeed frames and only ever forwards. Turning down goes
    // 1, 2, 3 (from 4 or 5 it wraps through 0 first); turning up goes 4, 5, then 6 wraps to 0.
    iSpeedCounter++;
    if(iSpeedCounter == iSpeed) {
      iSpeedCounter = 0;
      if(iTargetArrowDirection == 0) {
        if(iArrowDirection != iTargetArrowDirection) {
          iArrowDirection++;
          if(iArrowDirection == 6) {
            iArrowDirection = 0;
            return;//wait
          }
        }
      }
      else {
        // Turning from 0 to target 3 takes three steps of iSpeed=3 draws each, so the arrow points
        // down after 9 frames.
        if(iArrowDirection != iTargetArrowDirection) iArrowDirection++;
        if(iArrowDirection == 6) iArrowDirection = 0;
      }
    }
  }

  final void beat() {
    iBeatCounter++;
    // After the first random delay the target toggles every 20 beats between 0 (up) and 3 (down).
    if(iBeatCounter >= iDirectionChangeDelay) {
      iBeatCounter = 0;
      iDirectionChangeDelay = 20;
      if(iTargetArrowDirection == 0) iTargetArrowDirection = 3; //down
      else iTargetArrowDirection = 0; //up
      
    }
  }
}
