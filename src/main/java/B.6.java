import javax.microedition.lcdui.Image;

/**
 * Menu images, fonts and the five-entry score tables for each mode are static and shared; the
 * methods here draw boxed menus, text boxes and ranking tables.
 */
final class B
extends ICanvas
implements Runnable
{
  private static Image imgMenuTLCorner;
  private static Image imgMenuBRCorner;
  private static BoxFont fontBlack;
  public static BoxFont fontWhite;
  private static String[] rankingsMenuTitle;
  private static int rankingsMenuIndex;
  private static String rankingsMenuExtraString;
  private static String[] rankingsMenuStrings;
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
  /**
   * The offset and direction are static and are not reset when the selection changes, so a newly
   * selected overlong label starts from wherever the last one stopped.
   */
  private static int iMenuBounceX;
  private static int iMenuBounceDir;
  /**
   * This holds how many pixels the selected level-select label exceeds the available width; zero
   * or less means it fits.
   */
  private int extra_width_need = 0;
  
  private void drawRankingsMode(IGraphics g)
  {
    // The box is half the screen high and starts an eighth of the way down. On a 320 pixel screen
    // that is 160 pixels starting at y = 40.
    int box_height = HEIGHT >> 1;
    int box_offset_y = HEIGHT >> 3;
    drawMenuBack(box_height, box_offset_y);
    fontWhite.drawString(g.getGraphics(), rankingsMenuTitle[rankingsMenuIndex], WIDTH >> 1, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1), 3);
    // The header sits one font height below the title base, exactly one row above rank 1, whose
    // rows start two font heights down.
    fontBlack.drawString(g.getGraphics(), rankingsMenuStrings[0], MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + -fontWhite.getHeight(), 20);
    fontBlack.drawString(g.getGraphics(), rankingsMenuStrings[1], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + -fontWhite.getHeight(), 20);
    fontBlack.drawString(g.getGraphics(), rankingsMenuStrings[2], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + -fontWhite.getHeight(), 24);
    
    int i = 0;
    // Indexes 0 to 7 each pick one table, and each table is read at entries 0 to 4. Any other
    // index draws no rows.
    switch (rankingsMenuIndex)
    {
    case 0: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), challengeModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), "" + challengeModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 24);
      }
      break;
    case 1: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), skineditModeSingleLapHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), "" + skineditModeSingleLapHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 24);
      }
      break;
    case 2: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), skineditModeEndlessLapHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), "" + skineditModeEndlessLapHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 24);
      }
      break;
    case 3: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), timeattack60ModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), "" + timeattack60ModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 24);
      }
      break;
    case 4: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), timeattack180ModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), "" + timeattack180ModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 24);
      }
      break;
    case 5: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), timeattack300ModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), "" + timeattack300ModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 24);
      }
      break;
    case 6: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), timeattack600ModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), "" + timeattack600ModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 24);
      }
      break;
    case 7: 
      for (i = 0; i < 5; i++)
      {
        fontBlack.drawString(g.getGraphics(), "" + (i + 1), MENU_OFFSET + (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), digdownModeHighscoreNames[i], MENU_OFFSET << 3, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 20);
        
        fontBlack.drawString(g.getGraphics(), "" + digdownModeHighscoreScores[i], WIDTH - MENU_OFFSET - (NOMINAL_GAP << 2), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1) + (fontWhite.getHeight() << 1) + fontWhite.getHeight() * i, 24);
      }
    }
    // The footer is centred 1.5 font heights above the softkey area (18 pixels for a 12 pixel
    // font) and wraps to the menu's inner width.
    fontWhite.drawStringWrapped(g.getGraphics(), rankingsMenuExtraString, WIDTH >> 1, HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (fontWhite.getHeight() * 3 >> 1), WIDTH - (MENU_OFFSET << 1), 3);
  }
  
  private void drawTextBox(IGraphics g, String title, String message, int number_of_rows, int words_per_row, int effect)
  {
    int box_height = HEIGHT - SOFTKEY_HEIGHT - SOFTKEY_BAR_HEIGHT - (MENU_OFFSET << 1);
    int box_offset_y = MENU_OFFSET;
    drawMenuBack(box_height, box_offset_y);
    fontWhite.drawString(g.getGraphics(), title, WIDTH >> 1, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1), 3);
    

    // This takes nine tenths of the corner width with integer division, so 20 gives 18.
    int LINE_WIDTH = WIDTH - (MENU_OFFSET << 1) - imgMenuBRCorner.getWidth() * 9 / 10;
    int MAX_HEIGHT = box_height - box_offset_y - imgMenuTLCorner.getHeight() - 
    
      MENU_OFFSET - fontWhite.getHeight();
    // The message starts half a row below the title band.
    fontBlack.drawStringWrapped(g.getGraphics(), message, WIDTH / 2, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)), LINE_WIDTH, MAX_HEIGHT, number_of_rows, 17, false);
    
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
    fontWhite.drawString(g.getGraphics(), title, WIDTH >> 1, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() >> 1), 3);
    
    for (int i = 0; i < strings.length; i++)
    {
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
        fontBlack.drawString(g.getGraphics(), strings[i], 3 * MENU_OFFSET - fontBlack.stringWidth("} "), box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, 20);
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
          // An earlier row may have left the narrow clip from the unlock branch, which starts at 3
          // * MENU_OFFSET and would hide this badge at MENU_OFFSET.
          g.setClip(0, 0, WIDTH, HEIGHT);
          g.setColor(12303291);
          g.fillRect(MENU_OFFSET, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height + 1, (MENU_OFFSET << 1) - (NOMINAL_GAP << 1) - 1, item_height - 3);
          

          g.fillRect(MENU_OFFSET, box_offset_y + 1 + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height + 1, (MENU_OFFSET << 1) - (NOMINAL_GAP << 1), item_height - 5);
          
          // The number is right-aligned inside the badge.
          fontBlack.drawString(g.getGraphics(), "" + (i + 1), 3 * MENU_OFFSET - 3 * NOMINAL_GAP, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, 24);
        }
        if (does_multi_player_menu && menu_is_unlockable != null)
        {
          g.setClip(0, 0, WIDTH, HEIGHT);
          // Only an entry of exactly 1 draws the marker. The array is indexed by row, so every row
          // not starting with "}" needs an entry.
          if (menu_is_unlockable[i] == 1) {
            fontBlack.drawString(g.getGraphics(), "[", WIDTH - 3 * MENU_OFFSET + (NOMINAL_GAP << 2) + 1, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, 20);
          }
          // Limits drawing to x from 3 * MENU_OFFSET to WIDTH - 3 * MENU_OFFSET + NOMINAL_GAP, so
          // labels stop short of the marker column. The marker is drawn before this and lies
          // outside the clip.
          g.setClip(3 * MENU_OFFSET, 0, WIDTH - (3 * MENU_OFFSET << 1) + NOMINAL_GAP, HEIGHT);
        }
        if ((index == i) && (does_level_select_menu) && (extra_width_need > 0)) {
          fontBlack.drawString(g.getGraphics(), strings[i], 3 * MENU_OFFSET + iMenuBounceX, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, 20);
        } else {
          fontBlack.drawString(g.getGraphics(), strings[i], 3 * MENU_OFFSET, box_offset_y + (imgMenuTLCorner.getHeight() + fontWhite.getHeight() + (fontWhite.getHeight() >> 1)) + i * item_height, 20);
        }
      }
    }
    // Removes any narrowed clip left by the unlock branch so later drawing is not cut.
    g.setClip(0, 0, WIDTH, HEIGHT);
  }
}
