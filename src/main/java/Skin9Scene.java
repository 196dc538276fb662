/*
 * Draws the background for skin 9: a clock-seeded Random, a gradient, nine falling strip images
 * and a grid of hollow squares. loadStep loads one piece per call and returns true after all six
 * steps. The strip arrays must exist (step 3) before step 5 fills them, and step 5 also uses the
 * Random from step 0. render both draws and moves the strips, so their speed follows the paint
 * rate.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class Skin9Scene extends Skin
{

  public Skin9Scene()
  {
  }

  final boolean loadStep()
  {
    switch (loadIndex++)
    {
    case 0:
      skinId = 9;
      random = new Random(System.currentTimeMillis());
      skinPath = "/skin9/";
      layoutWidth = 4800;
      layoutHeight = 6400;
      break;

    case 1:
      backColor = 0xffaa11;
      skin = ((GameCanvas) LuminesMidlet.canvas).loadImage("skin9/skin");
      Layout.skinWidth = skin.getWidth();
      break;

    case 2:
      gradient2 = ((GameCanvas) LuminesMidlet.canvas).loadImage("skin9/grad");
      break;

    case 3:
      strips = new Image[9];
      stripX = new int[9];
      stripY = new int[9];
      stripWidth = new int[9];
      stripHeight = new int[9];
      stripSpeed = new int[9];
      break;

    case 4:
      hollowSquare = ((GameCanvas) LuminesMidlet.canvas).loadImage("skin9/squarehollow");
      break;

    case 5:
      for (int i1 = 0; i1 < 9; i1++)
      {
        strips[i1] = ((GameCanvas) LuminesMidlet.canvas).loadImage((new StringBuffer()).append("skin9/strip").append(i1 + 1).toString());
        stripWidth[i1] = strips[i1].getWidth();
        stripHeight[i1] = strips[i1].getHeight();
        // Start x runs from minus the strip's width up to screenWidth minus width minus one; start
        // y puts the strip just above the top edge.
        stripX[i1] = random.nextInt(GameCanvas.screenWidth) - stripWidth[i1];
        stripY[i1] = 0 - stripHeight[i1];
        stripSpeed[i1] = 1;
      }

      break;

    default:
      return true;
    }
    return false;
  }

  final void render(CanvasPainter canvaspainter)
  {
    canvaspainter.setColor(backColor);
    canvaspainter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    canvaspainter.drawImage(gradient2, 0, 0);
    canvaspainter.setYellow(255, 235, 14);
    for (int i1 = 0; i1 < 9; i1++)
    {
      canvaspainter.drawImage(strips[i1], stripX[i1], stripY[i1]);
      // Strip i moves (i + 1) times its speed per frame, so with speed 1 the first strip falls 1
      // pixel and the ninth falls 9.
      stripY[i1] = stripY[i1] + stripSpeed[i1] * (i1 + 1);
      // Strip left the bottom of the screen: restart it above the top at a random x
      if (stripY[i1] > GameCanvas.screenHeight + stripHeight[i1])
      {
        stripX[i1] = random.nextInt(GameCanvas.screenWidth) - stripWidth[i1];
        stripY[i1] = 0 - stripHeight[i1];
      }
    }

    // Hollow squares every 48 pixels across and down, starting at the board's top.
    for (int i1 = 0; i1 < GameCanvas.screenWidth; i1 += 48)
    {
      for (int i2 = 0; i2 < GameCanvas.screenHeight; i2 += 48)
      {
        canvaspainter.drawImage(hollowSquare, i1, Layout.boardY + i2);
      }

    }

  }

  private Image gradient2;
  private Image strips[];
  private Image hollowSquare;
  private Random random;
  private int stripX[];
  private int stripY[];
  private int stripWidth[];
  private int stripHeight[];
  private int stripSpeed[];
}
