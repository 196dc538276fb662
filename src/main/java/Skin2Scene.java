/*
 * Draws an animated night-city background for skin 2. loadStep loads it one piece per call,
 * advancing loadIndex, and returns true only once every step has run. Each frame, render paints
 * sky, stars, a scrolling city, a moon, five level bars and a grid of hollow circles, while update
 * raises the bars by random amounts and moves the city. Bars rise in update and shrink in render,
 * so their height follows the rhythm of updates and paints.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class Skin2Scene extends Skin
{

  public Skin2Scene()
  {
    cityOffset = 0;
    frameTick = 0;
    groundY = Layout.boardBottomY;
    maxBarHeight = Layout.cellSize;
    // barCount is set inside this expression, so the width is a fifth of the board width.
    barWidth = Layout.boardWidth / (barCount = 5);
    // The gap is the width the five bars leave, shared five ways: with width 128 and barWidth 20,
    // (128 - 100) / 5 is 5.
    barStep = (GameCanvas.screenWidth - barWidth * 5) / 5;
    barHeights = (new int[] {
      0, 0, 0, 0, 0
    });
    barColor = 0xa3c3ed;
  }

  final boolean loadStep()
  {
    // loadIndex goes up on every call, so each call runs the next step; the call after the six
    // steps falls to default.
    switch (loadIndex++)
    {
    case 0:
      skinId = 2;
      skinPath = "/skin2/";
      layoutWidth = 3840;
      layoutHeight = 6400;
      break;

    case 1:
      backColor = 0;
      skin = ((GameCanvas) LuminesMidlet.canvas).loadImage("skin2/skin");
      Layout.skinWidth = skin.getWidth();
      break;

    case 2:
      gradient = ((GameCanvas) LuminesMidlet.canvas).loadImage("skin2/grad");
      break;

    case 3:
      circleHollow = ((GameCanvas) LuminesMidlet.canvas).loadImage("skin2/circhollowsmall");
      break;

    case 4:
      cityImage = ((GameCanvas) LuminesMidlet.canvas).loadImage("skin2/city");
      moonImage = ((GameCanvas) LuminesMidlet.canvas).loadImage("skin2/moon");
      break;

    case 5:
      // The Random is made here, seeded from the clock, and update uses it, so update must not run
      // before this step.
      random = new Random(System.currentTimeMillis());
      starX = new int[10];
      starY = new int[10];
      for (int i1 = 0; i1 < 10; i1++)
      {
        // Star x is a multiple of 4 from 0 to 236, and y a multiple of 4 from 26 to 182.
        starX[i1] = random.nextInt(60) << 2;
        starY[i1] = 26 + (random.nextInt(40) << 2);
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
    canvaspainter.drawImage(gradient, 0, 0);
    canvaspainter.setColor(0xffffff);
    for (int i1 = 0; i1 < 10; i1++)
    {
      canvaspainter.fillRect(starX[i1], starY[i1], 4, 4);
    }

    // Two copies of the city image share the bottom edge at cityOffset: the BOTTOM|LEFT copy (36)
    // starts there and the BOTTOM|RIGHT copy (40) ends there, so they butt together as the offset
    // moves.
    canvaspainter.drawImageAnchored(cityImage, cityOffset, Layout.boardRowY + Layout.cellSize, 36);
    canvaspainter.drawImageAnchored(cityImage, cityOffset, Layout.boardRowY + Layout.cellSize, 40);
    canvaspainter.setColor(0x515151);
    canvaspainter.fillRect(0, Layout.boardRowY + Layout.cellSize, GameCanvas.screenWidth, 200);
    canvaspainter.drawImage(moonImage, 0 + Layout.boardMargin, Layout.boardY + Layout.boardMargin);
    canvaspainter.setColor(barColor);
    // Bars fall back by half their height each frame
    for (int i1 = 0; i1 < barCount; i1++)
    {
      // Bar i starts at i times width plus gap and grows up from groundY.
      canvaspainter.fillRect(i1 * (barWidth + barStep), groundY - barHeights[i1], barWidth, barHeights[i1]);
      if (barHeights[i1] > 0)
      {
        barHeights[i1] >>= 1;
      }
    }

    // Hollow circles every 48 pixels across and down, starting at the board's top.
    for (int i1 = 0; i1 < GameCanvas.screenWidth; i1 += 48)
    {
      for (int i2 = 0; i2 < GameCanvas.screenHeight; i2 += 48)
      {
        canvaspainter.drawImage(circleHollow, i1, Layout.boardY + i2);
      }

    }

  }

  final void update()
  {
    // One random rise per bar, from 0 up to half a cell minus one; with a 16-pixel cell that is 0
    // to 7, and the height stays capped at a full cell.
    int ai[] = {
      random.nextInt(Layout.cellSize >> 1), random.nextInt(Layout.cellSize >> 1), random.nextInt(Layout.cellSize >> 1), random.nextInt(Layout.cellSize >> 1), random.nextInt(Layout.cellSize >> 1)
    };
    for (int i1 = 0; i1 < barCount; i1++)
    {
      barHeights[i1] += ai[i1];
      if (barHeights[i1] > maxBarHeight)
      {
        barHeights[i1] = maxBarHeight;
      }
    }

    // The city scrolls one pixel every fourth update
    frameTick++;
    if (frameTick == 4)
    {
      frameTick = 0;
      cityOffset++;
      // Wraps once past screen width: on a 128-pixel screen, 129 moves, or 516 updates, make a
      // full cycle.
      if (cityOffset > GameCanvas.screenWidth)
      {
        cityOffset = 0;
      }
    }
  }

  private Image circleHollow;
  private Image cityImage;
  private int cityOffset;
  private Image moonImage;
  private int frameTick;
  private int starX[];
  private int starY[];
  private Random random;
  private int groundY;
  private int maxBarHeight;
  private int barWidth;
  private int barStep;
  private int barCount;
  private int barHeights[];
  private int barColor;
}
