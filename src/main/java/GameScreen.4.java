/*
 * Paints several menu screens: a scrolling list of framed images with number boxes, a scroll bar,
 * a strip of point badges and a marquee text line; two option panels with a footer hint; a text
 * list whose selected entry scrolls sideways when too wide; and a five-row score table per
 * category. All shared state lives in static fields, and the paint methods read it and advance
 * part of it. Each paint call moves the eased list scroll and the two bouncing text offsets by one
 * fixed step, so animation speed follows the repaint rate. Layout comes from screen size, margin,
 * spacing, font line height and header image height. Screens under 270 pixels tall get a compact
 * layout.
 */
import javax.microedition.lcdui.Image;

final class GameScreen extends BaseScreen
  implements Runnable
{
  /**
   * Shows exactly four rows of height gravity inside a clip window. Each call also advances
   * scrollOffset and menuStartX by one step, so it must run once per frame for the animation to
   * move.
   */
  private void drawFrameList(GameGraphics paramGameGraphics)
  {
    // Row pitch is the first image's height plus padding and spacing on both sides. frameImages[0]
    // must be non-null, because every row is assumed to be that tall.
    gravity = (2 * Metrics.padding + 2 * spacing + this.frameImages[0].getHeight());
    // Panel height fits four rows below the header image and title line; the clip and scroll bar
    // below use the same four rows.
    int i = 4 * gravity + headerImage.getHeight() + titleFont.lineHeight() + margin;
    int j = margin;
    drawFrame(i, j);
    // k is the top of the first row: below the header image and title line plus half a margin.
    int k = j + headerImage.getHeight() + titleFont.lineHeight() + (margin >> 1);
    titleFont.drawText(paramGameGraphics.getGraphics(), headerTitle, screenWidth >> 1, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2, 3);
    // The clip covers the four-row window, widened by spacing above and below so the focus bar,
    // which starts spacing above its row, is not cut. Rows shifted outside it by scrollOffset are
    // hidden.
    paramGameGraphics.setClip(0, k - spacing, screenWidth, spacing + 4 * gravity + spacing);
    // scroll bar track and thumb at the right edge
    int barHeight = i - (headerImage.getHeight() + titleFont.lineHeight() + margin);
    // barHeight works out to 4 * gravity, the height of the visible window, so the track lines up
    // with the rows.
    paramGameGraphics.setColor(12303291);
    paramGameGraphics.fillRect(screenWidth - 2 * margin - columnWidth, k, columnWidth, barHeight);
    paramGameGraphics.setColor(0);
    // Thumb height is the track split evenly across items, never below 1. Example: barHeight 200
    // and 10 items give m = 20; with focusedRow 3 the thumb starts at k + 61 and is 18 tall.
    int m = 1;
    if (barHeight > itemCount)
      m = barHeight / itemCount;
    paramGameGraphics.fillRect(1 + (screenWidth - 2 * margin - columnWidth), k + 1 + m * focusedRow, columnWidth - 2, m - 2);
    // ease the scroll offset towards its target: half the distance, at least one pixel
    if (scrollOffset > scrollTarget)
    {
      // Example: from 0 towards -100 the offset goes -50, -75, -87, -93, -96, -98, -99, -100. The
      // last pixel goes through the else branch, because halving a gap of 1 gives 0 and would
      // never finish.
      if (scrollOffset - scrollTarget > 1)
        scrollOffset -= (scrollOffset - scrollTarget) >> 1;
      else
        scrollOffset--;
    }
    else if (scrollOffset < scrollTarget)
    {
      // Mirror of the branch above for moving down; once offset equals target neither branch
      // changes it.
      if (scrollTarget - scrollOffset > 1)
        scrollOffset += (scrollTarget - scrollOffset) >> 1;
      else
        scrollOffset++;
    }
    // A slot with a null image is skipped but keeps its place, since each row's y is always
    // gravity * n.
    for (int n = 0; n < itemCount; n++)
    {
      if (this.frameImages[n] != null)
      {
        if (focusedRow == n)
        {
          paramGameGraphics.setColor(14846010);
          // The width leaves out the scroll bar column and a quarter of the spare space beside the
          // image. The shift binds after the subtractions, so this is (screenWidth - 2*margin -
          // imageWidth) >> 2.
          paramGameGraphics.fillRect(margin, k - spacing + gravity * n + scrollOffset, screenWidth - 2 * margin - (screenWidth - 2 * margin - this.frameImages[n].getWidth() >> 2) - columnWidth, gravity);
        }
        // Unhighlighted rows get a track-coloured box with the number in board; highlighted rows
        // get a box in colour 0 with titleFont.
        if (!itemHighlighted[n])
        {
          paramGameGraphics.setColor(12303291);
          // Two overlapping rectangles form the box: one a pixel narrower at full height, one a
          // pixel wider, two pixels shorter and one lower, which cuts the corners. Box width is a
          // quarter of the spare width beside the image.
          paramGameGraphics.fillRect(margin, k + gravity * n + (gravity >> 2) + scrollOffset, screenWidth - 2 * margin - this.frameImages[n].getWidth() >> 2, titleFont.lineHeight() - 1);
          paramGameGraphics.fillRect(margin, k + 1 + gravity * n + (gravity >> 2) + scrollOffset, 1 + (screenWidth - 2 * margin - this.frameImages[n].getWidth() >> 2), titleFont.lineHeight() - 3);
          // Row number n + 1 is placed 2 * spacing inside the box's right edge, a quarter row
          // down.
          board.drawText(paramGameGraphics.getGraphics(), "" + (n + 1), margin + (screenWidth - 2 * margin - this.frameImages[n].getWidth() >> 2) - 2 * spacing, k + gravity * n + (gravity >> 2) + scrollOffset, 24);
        }
        else
        {
          paramGameGraphics.setColor(0);
          paramGameGraphics.fillRect(margin, k + gravity * n + (gravity >> 2) + scrollOffset, screenWidth - 2 * margin - this.frameImages[n].getWidth() >> 2, titleFont.lineHeight() - 1);
          paramGameGraphics.fillRect(margin, k + 1 + gravity * n + (gravity >> 2) + scrollOffset, 1 + (screenWidth - 2 * margin - this.frameImages[n].getWidth() >> 2), titleFont.lineHeight() - 3);
          titleFont.drawText(paramGameGraphics.getGraphics(), "" + (n + 1), margin + (screenWidth - 2 * margin - this.frameImages[n].getWidth() >> 2) - 2 * spacing, k + gravity * n + (gravity >> 2) + scrollOffset, 24);
        }
        // A rectangle 2 pixels larger than the image forms a 1-pixel border; the image is then
        // centred horizontally and drawn 1 pixel inside it.
        paramGameGraphics.setColor(16777215);
        paramGameGraphics.fillRect(-1 + (screenWidth >> 1) - (this.frameImages[n].getWidth() >> 1), k + gravity * n + scrollOffset, 2 + this.frameImages[n].getWidth(), 2 + this.frameImages[n].getHeight());
        paramGameGraphics.drawImage(this.frameImages[n], (screenWidth >> 1) - (this.frameImages[n].getWidth() >> 1), k + 1 + gravity * n + scrollOffset);
      }
    }
    // Clip reset so the bottom strip and marquee can draw outside the list window.
    paramGameGraphics.setClip(0, 0, screenWidth, screenHeight);
    paramGameGraphics.setColor(7500402);
    // The strip sits just above the soft-key area and bottom margin, tall enough for one text line
    // plus spacing above and below.
    paramGameGraphics.fillRect(0, screenHeight - softKeyHeight - bottomMargin - titleFont.lineHeight(), screenWidth, 2 * spacing + titleFont.lineHeight());
    paramGameGraphics.drawImage(arrowIcon, margin, screenHeight - softKeyHeight - bottomMargin - titleFont.lineHeight() + spacing);
    // Slots follow the arrow icon, each icon height plus spacing apart. A zero value leaves its
    // slot empty instead of closing the gap, so a badge's position always matches its index;
    // itemWidth must not exceed pointValues.length.
    for (int i1 = 0; i1 < itemWidth; i1++)
      if (pointValues[i1] != 0)
      {
        paramGameGraphics.setColor(0);
        // Two offset rectangles again make a badge with cut corners, as tall and wide as the icon.
        paramGameGraphics.fillRect(margin + arrowIcon.getWidth() + 2 * spacing + (spacing + arrowIcon.getHeight()) * i1, screenHeight - softKeyHeight - bottomMargin - titleFont.lineHeight() + spacing + 1, arrowIcon.getHeight(), arrowIcon.getHeight() - 2);
        paramGameGraphics.fillRect(margin + arrowIcon.getWidth() + 2 * spacing + 1 + (spacing + arrowIcon.getHeight()) * i1, screenHeight - softKeyHeight - bottomMargin - titleFont.lineHeight() + spacing, arrowIcon.getHeight() - 2, arrowIcon.getHeight());
        // Value centred horizontally on its badge.
        titleFont.drawText(paramGameGraphics.getGraphics(), "" + pointValues[i1], margin + arrowIcon.getWidth() + 2 * spacing + arrowIcon.getHeight() / 2 + (spacing + arrowIcon.getHeight()) * i1, screenHeight - softKeyHeight - bottomMargin - titleFont.lineHeight() + spacing + 1, 17);
      }
    // scroll a text wider than the screen back and forth
    int i2 = screenWidth - 2 * margin;
    // i3 is how far the text overflows the space between the margins; at zero or less menuStartX
    // is left unchanged.
    int i3 = titleFont.stringWidth(fileNameText) - i2;
    if (i3 > 0)
    {
      // Bounces 2 pixels per call. Example: with overflow 100 the start moves right until past
      // margin, then left until below margin - 100, so every part of the text passes through view.
      if (speedFactor > 0)
      {
        menuStartX += 2;
        if (menuStartX > margin)
          speedFactor = -1;
      }
      else
      {
        menuStartX -= 2;
        if (menuStartX < margin + -i3)
          speedFactor = 1;
      }
    }
    // Under 270 pixels the text goes on the bottom screen edge; taller screens place it half a
    // margin below the panel, at i + j.
    if (screenHeight < 270)
      titleFont.drawText(paramGameGraphics.getGraphics(), fileNameText, menuStartX, screenHeight - titleFont.lineHeight(), 36);
    else
      titleFont.drawText(paramGameGraphics.getGraphics(), fileNameText, menuStartX, i + j + (margin >> 1), 20);
    // Clip left full-screen for whatever is painted next.
    paramGameGraphics.setClip(0, 0, screenWidth, screenHeight);
  }

  /**
   * Option panel from errorText and mainMenuLabels with mainMenuSelected marked. hintText3 is
   * centred one and a half lines above the soft-key area, bounded to the width between the
   * margins.
   */
  private void paintPageOne(GameGraphics paramGameGraphics)
  {
    drawOptionPanel(paramGameGraphics, errorText, mainMenuLabels, mainMenuSelected, 2);
    titleFont.drawText(paramGameGraphics.getGraphics(), hintText3, screenWidth >> 1, screenHeight - softKeyHeight - bottomMargin - 3 * titleFont.lineHeight() / 2, screenWidth - (margin << 1), 3);
  }

  /**
   * Same layout as paintPageOne, fed by exitText, rankMenuLabels, hoverCount and resumeText.
   */
  private void paintPageTwo(GameGraphics paramGameGraphics)
  {
    drawOptionPanel(paramGameGraphics, exitText, rankMenuLabels, hoverCount, 2);
    titleFont.drawText(paramGameGraphics.getGraphics(), resumeText, screenWidth >> 1, screenHeight - softKeyHeight - bottomMargin - 3 * titleFont.lineHeight() / 2, screenWidth - (margin << 1), 3);
  }

  /**
   * Draws digitLabels under the title creditsText, with its own compact layout on screens under
   * 270 pixels tall and through drawArrowList otherwise. infoText2 always goes half a line above
   * the soft-key area.
   */
  private void paintListPage(GameGraphics paramGameGraphics)
  {
    if (screenHeight < 270)
    {
      int lineHeight = titleFont.lineHeight();
      int headerHeight = headerImage.getHeight();
      // The panel holds the header image, one title line and one line per entry.
      int panelHeight = headerHeight + digitLabels.length * lineHeight + lineHeight;
      int length = digitLabels.length;
      // shrink the panel to whole rows that fit on a small screen
      if (panelHeight > screenHeight - lineHeight * 3)
        panelHeight = (screenHeight - lineHeight * 3 - headerHeight - lineHeight) / lineHeight * lineHeight + (headerHeight + lineHeight);
      drawFrame(panelHeight, 0);
      titleFont.drawText(paramGameGraphics.getGraphics(), creditsText, screenWidth >> 1, (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 0, 3);
      int visibleRows = (panelHeight - headerHeight - lineHeight) / lineHeight;
      // The selected entry is the first visible row, except near the end, where the window stops
      // at the last entry. Example: 12 entries, 5 rows and selection 9 show rows 7 to 11.
      int first = listSelection;
      if (listSelection + visibleRows > length)
        first = length - visibleRows;
      int last = first + visibleRows;
      // With fewer entries than rows, first would be negative. It is clamped to 0 before offsetY
      // is computed, and last is clamped to the array length.
      if (first < 0)
        first = 0;
      // offsetY shifts rows so that row first lands at top, just under the header and title line.
      int offsetY = 0 - first * lineHeight;
      if (last > digitLabels.length)
        last = digitLabels.length;
      int top = headerHeight + lineHeight;
      for (int row = first; row < last; row++)
      {
        int y = offsetY + top + row * lineHeight;
        if (listSelection == row)
        {
          // Clip narrows to the text column, 3 * margin in from each side. It stays set into later
          // rows until a plain row or the end of the loop resets it.
          paramGameGraphics.setClip(3 * margin, 0, screenWidth - 2 * (3 * margin) + spacing, screenHeight);
          paramGameGraphics.setColor(14846010);
          paramGameGraphics.fillRect(margin + spacing, y, screenWidth - 2 * margin - 2 * spacing, lineHeight - 1);
          int textWidth = screenWidth - 3 * margin + spacing - 3 * margin;
          // Overflow of the selected entry beyond the text column. It is kept in combo so the
          // drawing step below knows whether to apply the sideways offset.
          int overflow = board.stringWidth(digitLabels[row]) - textWidth;
          this.combo = overflow;
          // scroll the selected entry back and forth when it is too wide
          if (overflow > 0)
          {
            // lineCount bounces between 0 and -overflow by 2 per call, with activeIndex as its
            // direction. Neither is reset here, so a new selection starts from the old offset.
            if (activeIndex > 0)
            {
              lineCount += 2;
              if (lineCount > 0)
                activeIndex = -1;
            }
            else
            {
              lineCount -= 2;
              if (lineCount < -overflow)
                activeIndex = 1;
            }
          }
        }
        // Entries starting with "}" get no number box. They are drawn shifted left by the width of
        // "} ", so the text after the prefix lines up with ordinary entries at 3 * margin.
        if (digitLabels[row].startsWith("}"))
        {
          board.drawText(paramGameGraphics.getGraphics(), digitLabels[row], 3 * margin - board.stringWidth("} "), y, 20);
          // When unselected, fills cover the first and last "}"-wide slices of the drawn text.
          if (listSelection != row)
          {
            paramGameGraphics.setColor(10395294);
            paramGameGraphics.fillRect(3 * margin - board.stringWidth("} "), y, board.stringWidth("}"), board.lineHeight());
            paramGameGraphics.fillRect(3 * margin - board.stringWidth("} ") + board.stringWidth(digitLabels[row]) - board.stringWidth("}"), y, board.stringWidth("}"), board.lineHeight());
          }
        }
        else
        {
          // Full clip, so the number box left of the text column is not cut.
          paramGameGraphics.setClip(0, 0, screenWidth, screenHeight);
          paramGameGraphics.setColor(12303291);
          // Number box with cut corners, built from two offset rectangles like those in the image
          // list.
          paramGameGraphics.fillRect(margin, y + 1, (margin << 1) - 2 * spacing - 1, lineHeight - 3);
          paramGameGraphics.fillRect(margin, offsetY + 1 + top + row * lineHeight + 1, (margin << 1) - 2 * spacing, lineHeight - 5);
          // Number sits 3 * spacing left of the text column.
          board.drawText(paramGameGraphics.getGraphics(), "" + (row + 1), 3 * margin - 3 * spacing, y, 24);
          // Null achievementFlags means no markers. When set, it needs an entry for every label,
          // and a value of 1 draws "[" past the right edge of the text column. The text column
          // clip is set again either way.
          if (achievementFlags != null)
          {
            paramGameGraphics.setClip(0, 0, screenWidth, screenHeight);
            if (achievementFlags[row] == 1)
              board.drawText(paramGameGraphics.getGraphics(), "[", 1 + (screenWidth - 3 * margin + (spacing << 2)), y, 20);
          }
          paramGameGraphics.setClip(3 * margin, 0, screenWidth - 2 * (3 * margin) + spacing, screenHeight);
          // Only the selected entry with positive overflow is drawn at the sideways offset; the
          // others start at the text column and are cut by the clip.
          if ((listSelection == row) && (this.combo > 0))
            board.drawText(paramGameGraphics.getGraphics(), digitLabels[row], 3 * margin + lineCount, y, 20);
          else
            board.drawText(paramGameGraphics.getGraphics(), digitLabels[row], 3 * margin, y, 20);
        }
      }
      paramGameGraphics.setClip(0, 0, screenWidth, screenHeight);
    }
    else
    {
      // Large screens hand the title, labels, selection and flags to drawArrowList.
      drawArrowList(paramGameGraphics, creditsText, digitLabels, listSelection, 16, true, true, true, achievementFlags);
    }
    titleFont.drawText(paramGameGraphics.getGraphics(), infoText2, screenWidth >> 1, screenHeight - softKeyHeight - bottomMargin - titleFont.lineHeight() / 2, screenWidth - (margin << 1), 3);
  }

  private void paintCategoryPage(GameGraphics paramGameGraphics)
  {
    // Panel height: half of header plus title line, two lines of gap, then five rows.
    int i = (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + 5 * titleFont.lineHeight();
    int j;
    if (i > screenHeight / 2)
      j = 0;
    else
      j = screenHeight >> 3;
    drawFrame(i, j);
    titleFont.drawText(paramGameGraphics.getGraphics(), categoryNames[categoryIndex], screenWidth >> 1, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2, 3);
    // Column headers sit one line above the first row, which starts two lines below the title's
    // centre. Columns are rank at margin + 4*spacing, label at 8*margin, and score ending at
    // screenWidth - margin - 4*spacing.
    board.drawText(paramGameGraphics.getGraphics(), columnHeaders[0], margin + (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + -titleFont.lineHeight(), 20);
    board.drawText(paramGameGraphics.getGraphics(), columnHeaders[1], margin << 3, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + -titleFont.lineHeight(), 20);
    board.drawText(paramGameGraphics.getGraphics(), columnHeaders[2], screenWidth - margin - (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + -titleFont.lineHeight(), 24);
    // Each case draws exactly five rows, so its label and score arrays need at least five entries.
    // An index outside 0 to 7 draws only the headers.
    switch (categoryIndex)
    {
    case 0:
      // Row k shows rank k + 1, its label and its score, one line below the previous row.
      for (int k = 0; k < 5; k++)
      {
        board.drawText(paramGameGraphics.getGraphics(), "" + (k + 1), margin + (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), category0Labels[k], margin << 3, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), "" + category0Scores[k], screenWidth - margin - (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 24);
      }
      break;
    case 1:
      for (int k = 0; k < 5; k++)
      {
        board.drawText(paramGameGraphics.getGraphics(), "" + (k + 1), margin + (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), category1Labels[k], margin << 3, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), "" + category1Scores[k], screenWidth - margin - (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 24);
      }
      break;
    case 2:
      for (int k = 0; k < 5; k++)
      {
        board.drawText(paramGameGraphics.getGraphics(), "" + (k + 1), margin + (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), category2Labels[k], margin << 3, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), "" + category2Scores[k], screenWidth - margin - (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 24);
      }
      break;
    case 3:
      for (int k = 0; k < 5; k++)
      {
        board.drawText(paramGameGraphics.getGraphics(), "" + (k + 1), margin + (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), category3Labels[k], margin << 3, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), "" + category3Scores[k], screenWidth - margin - (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 24);
      }
      break;
    case 4:
      for (int k = 0; k < 5; k++)
      {
        board.drawText(paramGameGraphics.getGraphics(), "" + (k + 1), margin + (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), category4Labels[k], margin << 3, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), "" + category4Scores[k], screenWidth - margin - (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 24);
      }
      break;
    case 5:
      for (int k = 0; k < 5; k++)
      {
        board.drawText(paramGameGraphics.getGraphics(), "" + (k + 1), margin + (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), category5Labels[k], margin << 3, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), "" + category5Scores[k], screenWidth - margin - (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 24);
      }
      break;
    case 6:
      for (int k = 0; k < 5; k++)
      {
        board.drawText(paramGameGraphics.getGraphics(), "" + (k + 1), margin + (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), category6Labels[k], margin << 3, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), "" + category6Scores[k], screenWidth - margin - (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 24);
      }
      break;
    case 7:
      for (int k = 0; k < 5; k++)
      {
        board.drawText(paramGameGraphics.getGraphics(), "" + (k + 1), margin + (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), category7Labels[k], margin << 3, j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 20);
        board.drawText(paramGameGraphics.getGraphics(), "" + category7Scores[k], screenWidth - margin - (spacing << 2), j + (headerImage.getHeight() + titleFont.lineHeight()) / 2 + 2 * titleFont.lineHeight() + titleFont.lineHeight() * k, 24);
      }
      break;
    default:
      break;
    }
    // Footer hint centred one and a half lines above the soft-key area.
    titleFont.drawText(paramGameGraphics.getGraphics(), footerText2, screenWidth >> 1, screenHeight - softKeyHeight - bottomMargin - 3 * titleFont.lineHeight() / 2, screenWidth - (margin << 1), 3);
  }

  public static int state = 1;
  /**
   * Images for the list rows, indexed by row. Index 0 sets the row pitch, and null slots are
   * skipped.
   */
  private Image[] frameImages;
  private static boolean flagLoaded;
  private static Image background;
  private static Image backgroundImage;
  private static Image arrowImage;
  private static Image animSheet;
  private static Image headerImage;
  private static Image footerImage;
  private static Image arrowIcon;
  private static Image buttonsImage;
  public static Image avatars;
  /**
   * Number of badge slots read from pointValues in the bottom strip.
   */
  private static int itemWidth = 10;
  private static Board board;
  public static Board titleFont;
  /**
   * Width of the scroll bar column at the right of the image list.
   */
  private static int columnWidth;
  private static String errorText;
  private static String[] mainMenuLabels;
  private static String hintText3;
  private static int mainMenuSelected;
  private static String exitText;
  private static String[] rankMenuLabels;
  private static String resumeText;
  private static int hoverCount;
  private static String[] categoryNames;
  private static int categoryIndex;
  private static String footerText2;
  private static String[] columnHeaders;
  private static String creditsText;
  /**
   * Entries of the text list; a leading "}" selects the shifted, unnumbered style.
   */
  private static String[] digitLabels;
  private static String infoText2;
  public static int[] achievementFlags;
  /**
   * Selected entry in the text list, which is also its first visible row where possible.
   */
  private static int listSelection;
  private static String headerTitle;
  /**
   * Per-row choice of number box style in the image list.
   */
  private static boolean[] itemHighlighted;
  /**
   * Badge values; zero leaves a slot empty.
   */
  public static int[] pointValues;
  private static String fileNameText;
  /**
   * Row drawn with the focus bar; it also sets the thumb position.
   */
  private static int focusedRow;
  /**
   * Row pitch, recomputed at the start of every drawFrameList.
   */
  private static int gravity;
  /**
   * Current vertical shift of the image rows, eased towards scrollTarget one step per paint.
   */
  private static int scrollOffset;
  private static int scrollTarget;
  /**
   * Number of rows iterated in the image list, and the divisor for thumb height; frameImages must
   * hold at least this many.
   */
  private static int itemCount;
  private static String[] category0Labels;
  private static int[] category0Scores;
  private static String[] category1Labels;
  private static int[] category1Scores;
  private static String[] category2Labels;
  private static int[] category2Scores;
  private static String[] category3Labels;
  private static int[] category3Scores;
  private static String[] category4Labels;
  private static int[] category4Scores;
  private static String[] category5Labels;
  private static int[] category5Scores;
  private static String[] category6Labels;
  private static int[] category6Scores;
  private static String[] category7Labels;
  private static int[] category7Scores;
  /**
   * Left x of the marquee text, moving between margin and margin minus the overflow.
   */
  private static int menuStartX;
  /**
   * Marquee direction: positive moves right, otherwise left.
   */
  private static int speedFactor;
  /**
   * Overflow of the selected list entry from the last paint; a positive value means it is drawn at
   * lineCount.
   */
  private int combo = 0;
  /**
   * Direction of the list entry's sideways scroll, same convention as speedFactor.
   */
  private static int activeIndex;
  /**
   * Current sideways shift of the selected list entry, between 0 and minus its overflow.
   */
  private static int lineCount;
}
