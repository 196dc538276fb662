/*
 * Draws several menu screens onto a shared graphics wrapper: a two-row window of skin banners with
 * a scroll bar, a row of value badges and a marquee line; two menu dialogs with a wrapped footer;
 * a long list whose selected line slides sideways when it is too wide; and a five-rank score table
 * that picks one of eight name and score array pairs. All the data lives in static fields that
 * other code fills, and each draw method only reads it. The exceptions are the animation fields
 * (scroll offsets and direction flags), which each call moves one step. The methods are therefore
 * meant to be called once per frame. Framed areas come from the drawFrame and drawMenuDialog
 * helpers.
 */
import javax.microedition.lcdui.Image;

final class DanceGame extends BaseCanvas implements Runnable {
    public static int dtime = 1;
    private static GameGraphics buffer;
    private static boolean actionPending;
    private static Image arrowUp;
    private static Image arrowDown;
    private static Image checkMark;
    private static Image arrowImage;
    private static Image headerImage;
    private static Image arrowImage2;
    private static Image iconStar;
    private static Image iconCoin;
    public static Image avatars;
    /**
     * Number of badge slots read from rowValues in the footer of drawBanners, so rowValues needs
     * at least this many entries.
     */
    private static int maxRows = 10;
    private static TextRenderer blackFont;
    public static TextRenderer font;
    /**
     * Width of the scroll bar in drawBanners; the row highlight also shrinks by this amount.
     */
    private static int itemWidth;
    private static String headerTitle;
    private static String[] headerLines;
    private static String footerText2;
    private static int headerIndex;
    private static String titleText3;
    private static String[] colorItems;
    private static String subtitleText;
    private static int colorIndex;
    private static String[] tabNames;
    private static int paletteIndex;
    private static String bottomText;
    private static String[] statLabels;
    private static String listTitle;
    private static String[] albumNames;
    private static String listFooter;
    /**
     * Optional per-row marks for drawScrollList: a value of 1 draws a "[" glyph beside the item,
     * and null turns marks off; when set it must be at least as long as albumNames.
     */
    public static int[] achievementFlags;
    private static int albumIndex;
    private static String bannerText;
    /**
     * Indexed by banner row: false draws the row-number badge in one colour with blackFont, true
     * draws it in black with font.
     */
    private static boolean[] itemLocked;
    /**
     * Badge values shown after the star icon; a zero leaves its slot empty, but later slots keep
     * their positions.
     */
    public static int[] rowValues;
    private static String scrollText;
    /**
     * Selected banner row, used both for the highlight and as the index of the scroll bar thumb.
     */
    private static int cursorRow;
    /**
     * Height of one banner row; drawBanners treats the value 1 as unset and replaces it once from
     * the first loaded banner.
     */
    private static int rowHeight2;
    /**
     * Drawn vertical offset of the banner list; each frame it eases toward scrollOffset2, which is
     * the target offset.
     */
    private static int scrollOffset;
    private static int scrollOffset2;
    /**
     * Number of banner rows drawn and the row count of the scroll bar; only rows 0 to 9 have
     * banner paths.
     */
    private static int unlockedCount;
    private static String[] classicNames;
    private static int[] classicScores;
    private static String[] nameSet1;
    private static int[] scoreSet1;
    private static String[] nameSet2;
    private static int[] modeScores;
    private static String[] endlessNames;
    private static int[] endlessScores;
    private static String[] modeLabels;
    private static int[] bestScores;
    private static String[] bestNames;
    private static int[] clearCounts;
    private static String[] clearNames;
    private static int[] lineCounts;
    private static String[] bonusNames;
    private static int[] bonusScores;
    /**
     * Horizontal offset of the selected line in drawScrollList; it ping-pongs between 0 and minus
     * the overflow, steered by scrollDir.
     */
    private static int scrollOffset3;
    private static int scrollDir;
    /**
     * Per-row banner cache; after drawBanners runs, at most the two rows in view are non-null.
     */
    private Image[] bannerImages;
    /**
     * X position of the marquee text in drawBanners; it keeps its value between frames, and
     * textScrollDir gives its direction.
     */
    private static int rowStart;
    private static int textScrollDir;
    /**
     * Overflow of the selected line, computed while its highlight is drawn and read later in the
     * same loop pass to decide whether scrollOffset3 applies.
     */
    private int textOverflow = 0;


    private void drawBanners(GameGraphics g) {
        // Taken from the target offset rather than the eased one, so the destination's banners are
        // loaded before the slide ends; for example scrollOffset2 = -3 * rowHeight2 gives firstRow
        // 3 and keeps rows 3 and 4.
        int firstRow = -scrollOffset2 / rowHeight2;

        // only the two visible banners are kept loaded
        for(int row = 0; row < this.bannerImages.length; ++row) {
            if(row < firstRow || row >= firstRow + 2) {
                this.bannerImages[row] = null;
            }
        }

        for(int row = firstRow; row < firstRow + 2; ++row) {
            // Rows past the cache and rows already loaded are skipped, so each banner is loaded
            // once while it stays in view.
            if(row < this.bannerImages.length && this.bannerImages[row] == null) {
                MemoryUtil.reclaim();
                Image image;
                // Fixed mapping from list row to skin folder; the list order does not follow the
                // skin numbers, and rows above 9 stay null and are never drawn.
                switch(row) {
                    case 0:
                        image = this.loadImage("skin1/banner");
                        break;
                    case 1:
                        image = this.loadImage("skin7/banner");
                        break;
                    case 2:
                        image = this.loadImage("skin4/banner");
                        break;
                    case 3:
                        image = this.loadImage("skin3/banner");
                        break;
                    case 4:
                        image = this.loadImage("skin6/banner");
                        break;
                    case 5:
                        image = this.loadImage("skin10/banner");
                        break;
                    case 6:
                        image = this.loadImage("skin8/banner");
                        break;
                    case 7:
                        image = this.loadImage("skin9/banner");
                        break;
                    case 8:
                        image = this.loadImage("skin2/banner");
                        break;
                    case 9:
                        image = this.loadImage("skin5/banner");
                        break;
                    default:
                        image = null;
                        break;
                }
                this.bannerImages[row] = image;
            }
        }

        // row height is computed once from the first loaded banner
        if(rowHeight2 == 1) {
            // Needs bannerImages[firstRow] to be loaded; for example a 40 px banner with spacing 2
            // and padding 1 gives 40 + 4 + 2 = 46.
            rowHeight2 = this.bannerImages[firstRow].getHeight() + (Layout.spacing << 1) + (BaseCanvas.padding << 1);
        }

        // The frame holds the header image, one title line, a margin and exactly two banner rows.
        int frameHeight = headerImage.getHeight() + font.getHeight() + BaseCanvas.margin + (rowHeight2 << 1);
        int frameTop = BaseCanvas.margin;
        drawFrame(frameHeight, frameTop);
        int listTop = frameTop + headerImage.getHeight() + font.getHeight() + (BaseCanvas.margin >> 1);
        font.drawString(g.getGraphics(), bannerText, BaseCanvas.screenWidth >> 1, frameTop + (headerImage.getHeight() + font.getHeight() >> 1), 3);
        // Clips to the two-row window plus padding, so rows sliding in or out are cut at its
        // edges.
        g.setClip(0, listTop - BaseCanvas.padding, BaseCanvas.screenWidth, (rowHeight2 << 1) + (BaseCanvas.padding << 1));

        // scroll bar
        int barX = BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - itemWidth;
        // The bar runs the full frame height below the header and title band.
        int barHeight = frameHeight - (headerImage.getHeight() + font.getHeight() + BaseCanvas.margin);
        int barRows = unlockedCount;
        int barPosition = cursorRow;
        g.setColor(12303291);
        g.fillRect(barX, listTop, itemWidth, barHeight);
        int thumbHeight = 1;
        g.setColor(0);
        // The thumb gets an equal share of the bar per row, or stays 1 px when there are more rows
        // than pixels; for example bar 92 and 10 rows give a 9 px thumb, so row 3 starts at
        // listTop + 28.
        if(barHeight > barRows) {
            thumbHeight = barHeight / barRows;
        }

        g.fillRect(barX + 1, listTop + 1 + barPosition * thumbHeight, itemWidth - 2, thumbHeight - 2);

        // ease the list offset towards its target
        if(scrollOffset > scrollOffset2) {
            // Halves the gap each frame, then closes the last pixel; for example 0 toward -46 goes
            // -23, -34, -40, -43, -44, -45, -46.
            if(scrollOffset - scrollOffset2 > 1) {
                scrollOffset -= scrollOffset - scrollOffset2 >> 1;
            } else {
                --scrollOffset;
            }
        } else if(scrollOffset < scrollOffset2) {
            if(scrollOffset2 - scrollOffset > 1) {
                scrollOffset += scrollOffset2 - scrollOffset >> 1;
            } else {
                ++scrollOffset;
            }
        }

        // Row y comes from the eased offset, so during a slide a row may be drawn partly outside
        // the window and cut by the clip.
        for(int row = 0; row < unlockedCount; ++row) {
            if(this.bannerImages[row] != null) {
                // Because shift binds looser than minus, the width term is (screenWidth - 2 *
                // margin - bannerWidth) >> 2, the quarter of free space left of the banner; for
                // example 240, 8 and 176 give 12.
                if(cursorRow == row) {
                    g.setColor(14846010);
                    g.fillRect(BaseCanvas.margin, listTop + rowHeight2 * row - BaseCanvas.padding + scrollOffset, BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - (BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - this.bannerImages[row].getWidth() >> 2) - itemWidth, rowHeight2);
                }

                // The number badge is two overlapping rectangles, the second one pixel lower, one
                // pixel wider and two pixels shorter, with the row number placed at the badge's
                // right side.
                if(!itemLocked[row]) {
                    g.setColor(12303291);
                    g.fillRect(BaseCanvas.margin, listTop + rowHeight2 * row + (rowHeight2 >> 2) + scrollOffset, BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - this.bannerImages[row].getWidth() >> 2, font.getHeight() - 1);
                    g.fillRect(BaseCanvas.margin, listTop + 1 + rowHeight2 * row + (rowHeight2 >> 2) + scrollOffset, (BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - this.bannerImages[row].getWidth() >> 2) + 1, font.getHeight() - 3);
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(row + 1).toString(), BaseCanvas.margin + (BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - this.bannerImages[row].getWidth() >> 2) - (BaseCanvas.padding << 1), listTop + rowHeight2 * row + (rowHeight2 >> 2) + scrollOffset, 24);
                } else {
                    g.setColor(0);
                    g.fillRect(BaseCanvas.margin, listTop + rowHeight2 * row + (rowHeight2 >> 2) + scrollOffset, BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - this.bannerImages[row].getWidth() >> 2, font.getHeight() - 1);
                    g.fillRect(BaseCanvas.margin, listTop + 1 + rowHeight2 * row + (rowHeight2 >> 2) + scrollOffset, (BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - this.bannerImages[row].getWidth() >> 2) + 1, font.getHeight() - 3);
                    font.drawString(g.getGraphics(), (new StringBuffer()).append("").append(row + 1).toString(), BaseCanvas.margin + (BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - this.bannerImages[row].getWidth() >> 2) - (BaseCanvas.padding << 1), listTop + rowHeight2 * row + (rowHeight2 >> 2) + scrollOffset, 24);
                }

                // A white box one pixel larger on each side frames the centred banner, which is
                // drawn one pixel below the box top.
                g.setColor(16777215);
                g.fillRect((BaseCanvas.screenWidth >> 1) - (this.bannerImages[row].getWidth() >> 1) - 1, listTop + rowHeight2 * row + scrollOffset, this.bannerImages[row].getWidth() + 2, this.bannerImages[row].getHeight() + 2);
                g.drawImage(this.bannerImages[row], (BaseCanvas.screenWidth >> 1) - (this.bannerImages[row].getWidth() >> 1), listTop + 1 + rowHeight2 * row + scrollOffset);
            }
        }

        // Clip is reset so the footer band and marquee below the frame are not cut by the banner
        // window.
        g.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);

        g.setColor(7500402);
        g.fillRect(0, BaseCanvas.screenHeight - BaseCanvas.footerHeight - BaseCanvas.bottomMargin - font.getHeight(), BaseCanvas.screenWidth, font.getHeight() + (BaseCanvas.padding << 1));
        g.drawImage(iconStar, BaseCanvas.margin, BaseCanvas.screenHeight - BaseCanvas.footerHeight - BaseCanvas.bottomMargin - font.getHeight() + BaseCanvas.padding);

        // Slots sit left to right after the star icon, one icon height plus padding apart; for
        // example icon 12, padding 2 and margin 8 put slot 0 at x 24 and slot 2 at x 52.
        for(int slot = 0; slot < maxRows; ++slot) {
            if(rowValues[slot] != 0) {
                g.setColor(0);
                g.fillRect(BaseCanvas.margin + iconStar.getWidth() + (BaseCanvas.padding << 1) + (iconStar.getHeight() + BaseCanvas.padding) * slot, BaseCanvas.screenHeight - BaseCanvas.footerHeight - BaseCanvas.bottomMargin - font.getHeight() + BaseCanvas.padding + 1, iconStar.getHeight(), iconStar.getHeight() - 2);
                g.fillRect(BaseCanvas.margin + iconStar.getWidth() + (BaseCanvas.padding << 1) + 1 + (iconStar.getHeight() + BaseCanvas.padding) * slot, BaseCanvas.screenHeight - BaseCanvas.footerHeight - BaseCanvas.bottomMargin - font.getHeight() + BaseCanvas.padding, iconStar.getHeight() - 2, iconStar.getHeight());
                font.drawString(g.getGraphics(), (new StringBuffer()).append("").append(rowValues[slot]).toString(), BaseCanvas.margin + iconStar.getWidth() + (BaseCanvas.padding << 1) + (iconStar.getHeight() >> 1) + (iconStar.getHeight() + BaseCanvas.padding) * slot, BaseCanvas.screenHeight - BaseCanvas.footerHeight - BaseCanvas.bottomMargin - font.getHeight() + BaseCanvas.padding + 1, 17);
            }
        }

        // text wider than the screen scrolls back and forth
        int textWidth = BaseCanvas.screenWidth - (BaseCanvas.margin << 1);
        int overflow = font.stringWidth(scrollText) - textWidth;
        // Text that fits never moves and is drawn at whatever rowStart already holds; wider text
        // moves 2 px per frame and turns once past margin on the right or past margin minus
        // overflow on the left, so overflow 30 and margin 8 turn after 8 and after -22.
        if(overflow > 0) {
            if(textScrollDir > 0) {
                rowStart += 2;
                if(rowStart > BaseCanvas.margin) {
                    textScrollDir = -1;
                }
            } else {
                rowStart -= 2;
                if(rowStart < -overflow + BaseCanvas.margin) {
                    textScrollDir = 1;
                }
            }
        }

        // Drawn half a margin below the frame's bottom edge.
        font.drawString(g.getGraphics(), scrollText, rowStart, frameHeight + frameTop + (BaseCanvas.margin >> 1), 20);
        g.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
    }

    private void drawHeaderList(GameGraphics g) {
        // The dialog shows headerLines with headerIndex selected; footerText2 is wrapped to the
        // screen width minus margins and centred one and a half lines above the footer area.
        this.drawMenuDialog(g, DanceGame.headerTitle, DanceGame.headerLines, headerIndex, 2);
        font.drawWrappedString(g.getGraphics(), footerText2, (BaseCanvas.screenWidth >> 1), BaseCanvas.screenHeight - BaseCanvas.footerHeight - BaseCanvas.bottomMargin - (font.getHeight() * 3 >> 1), BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);

    }

    private void drawTitleList(GameGraphics g) {
        // Same layout as drawHeaderList, driven by colorItems, colorIndex and subtitleText
        // instead.
        drawMenuDialog(g, DanceGame.titleText3, DanceGame.colorItems, colorIndex, 2);
        font.drawWrappedString(g.getGraphics(), DanceGame.subtitleText, BaseCanvas.screenWidth >> 1, BaseCanvas.screenHeight - BaseCanvas.footerHeight - BaseCanvas.bottomMargin - (font.getHeight() * 3 >> 1), BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);
    }

    private void drawScrollList(GameGraphics g) {
        // Render list dialog
        String title = listTitle;
        String[] items = albumNames;
        int selected = albumIndex;
        int[] flags = achievementFlags;
        int lineHeight = font.getHeight();
        int headerHeight = headerImage.getHeight();
        // One line per item plus one extra line below the header for the title band.
        int frameHeight = headerHeight + items.length * lineHeight + lineHeight;
        int itemCount = items.length;
        // shrink the frame to a whole number of lines that fits on screen
        if(frameHeight > BaseCanvas.screenHeight - lineHeight * 3) {
            frameHeight = (BaseCanvas.screenHeight - lineHeight * 3 - headerHeight - lineHeight) / lineHeight * lineHeight + (headerHeight + lineHeight);
        }

        drawFrame(frameHeight, 0);
        int titleY = headerImage.getHeight() + font.getHeight() >> 1;
        font.drawString(g.getGraphics(), title, BaseCanvas.screenWidth >> 1, titleY, 3);
        // With no shrink this equals the item count; after a shrink it is the whole number of
        // lines computed above.
        int visibleRows = (frameHeight - headerHeight - lineHeight) / lineHeight;
        int firstRow = selected;
        // The window starts at the selection but is pulled back so the last page is full; for
        // example 20 items, 14 visible and selection 10 start at row 6.
        if(selected + visibleRows > itemCount) {
            firstRow = itemCount - visibleRows;
        }

        int lastRow = firstRow + visibleRows;
        if(firstRow < 0) {
            firstRow = 0;
        }

        // Shifts every row up so that firstRow lands at listTop; rows are positioned by their
        // absolute index plus this offset.
        int offsetY = 0 - firstRow * lineHeight;
        if(lastRow > items.length) {
            lastRow = items.length;
        }

        if(firstRow < 0) {
            firstRow = 0;
        }

        int listTop = headerHeight + lineHeight;
        for(int row = firstRow; row < lastRow; ++row) {
            if(selected == row) {
                // Narrows the clip to the text column so the sliding line is cut at the column
                // edges.
                g.setClip(BaseCanvas.margin * 3, 0, BaseCanvas.screenWidth - (BaseCanvas.margin * 3 << 1) + BaseCanvas.padding, BaseCanvas.screenHeight);
                g.setColor(14846010);
                g.fillRect(BaseCanvas.margin + BaseCanvas.padding, offsetY + listTop + row * lineHeight, BaseCanvas.screenWidth - (BaseCanvas.margin << 1) - (BaseCanvas.padding << 1), lineHeight - 1);
                // The column runs from margin * 3 to margin * 3 short of the right edge, plus
                // padding.
                int textWidth = BaseCanvas.screenWidth - BaseCanvas.margin * 3 + BaseCanvas.padding - BaseCanvas.margin * 3;
                int overflow = blackFont.stringWidth(items[row]) - textWidth;
                this.textOverflow = overflow;
                // the selected line scrolls back and forth when it is too long
                if(overflow > 0) {
                    if(scrollDir > 0) {
                        // Moves 2 px per frame between 0 and -overflow; the offset is shared by
                        // all rows and is not reset when the selection changes.
                        if((scrollOffset3 += 2) > 0) {
                            scrollDir = -1;
                        }
                    } else if((scrollOffset3 -= 2) < -overflow) {
                        scrollDir = 1;
                    }
                }
            }

            // Lines starting with "}" are drawn shifted left by the width of "} " and get no
            // number badge or flag; when not selected, rectangles cover the leading "}" and an
            // equal width at the line's end.
            if(items[row].startsWith("}")) {
                blackFont.drawString(g.getGraphics(), items[row], BaseCanvas.margin * 3 - blackFont.stringWidth("} "), offsetY + listTop + row * lineHeight, 20);
                if(selected != row) {
                    g.setColor(10395294);
                    g.fillRect(BaseCanvas.margin * 3 - blackFont.stringWidth("} "), offsetY + listTop + row * lineHeight, blackFont.stringWidth("}"), blackFont.getHeight());
                    g.fillRect(BaseCanvas.margin * 3 - blackFont.stringWidth("} ") + blackFont.stringWidth(items[row]) - blackFont.stringWidth("}"), offsetY + listTop + row * lineHeight, blackFont.stringWidth("}"), blackFont.getHeight());
                }
            } else {
                // Clip is opened so the number badge in the left margin is not cut off.
                g.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                g.setColor(12303291);
                g.fillRect(BaseCanvas.margin, offsetY + listTop + row * lineHeight + 1, (BaseCanvas.margin << 1) - (BaseCanvas.padding << 1) - 1, lineHeight - 3);
                g.fillRect(BaseCanvas.margin, offsetY + 1 + listTop + row * lineHeight + 1, (BaseCanvas.margin << 1) - (BaseCanvas.padding << 1), lineHeight - 5);
                blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(row + 1).toString(), BaseCanvas.margin * 3 - BaseCanvas.padding * 3, offsetY + listTop + row * lineHeight, 24);
                // Marks are drawn with the full clip so the glyph beyond the text column stays
                // visible, and then the column clip is restored for the item text, with or
                // without marks.
                if(flags != null) {
                    g.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                    if(flags[row] == 1) {
                        blackFont.drawString(g.getGraphics(), "[", BaseCanvas.screenWidth - BaseCanvas.margin * 3 + (BaseCanvas.padding << 2) + 1, offsetY + listTop + row * lineHeight, 20);
                    }
                }
                g.setClip(BaseCanvas.margin * 3, 0, BaseCanvas.screenWidth - (BaseCanvas.margin * 3 << 1) + BaseCanvas.padding, BaseCanvas.screenHeight);

                // Only the selected line with positive overflow is offset; all other lines start
                // at the column edge.
                if(selected == row && this.textOverflow > 0) {
                    blackFont.drawString(g.getGraphics(), items[row], BaseCanvas.margin * 3 + scrollOffset3, offsetY + listTop + row * lineHeight, 20);
                } else {
                    blackFont.drawString(g.getGraphics(), items[row], BaseCanvas.margin * 3, offsetY + listTop + row * lineHeight, 20);
                }
            }
        }

        g.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
        // The footer is wrapped to the screen width minus margins and centred half a line above
        // the footer area.
        font.drawWrappedString(g.getGraphics(), listFooter, (BaseCanvas.screenWidth >> 1), BaseCanvas.screenHeight - BaseCanvas.footerHeight - BaseCanvas.bottomMargin - (DanceGame.font.getHeight() >> 1), BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);

    }

    private void drawStatsTable(GameGraphics g) {
        int frameTop;
        // Half of header plus line for the title band, two lines for the labels row, and five
        // lines for the ranks.
        int frameHeight = (headerImage.getHeight() + font.getHeight() >> 1) + (font.getHeight() << 1) + font.getHeight() * 5;
        // A frame taller than half the screen starts at the top, otherwise one eighth down; for
        // example on a 320 px screen any frame over 160 starts at 0.
        if(frameHeight > BaseCanvas.screenHeight / 2) {
            frameTop = 0;
        } else {
            frameTop = BaseCanvas.screenHeight >> 3;
        }

        drawFrame(frameHeight, frameTop);
        font.drawString(g.getGraphics(), DanceGame.tabNames[DanceGame.paletteIndex], (BaseCanvas.screenWidth >> 1), frameTop + (DanceGame.headerImage.getHeight() + font.getHeight() >> 1), 3);
        blackFont.drawString(g.getGraphics(), DanceGame.statLabels[0], BaseCanvas.margin + (BaseCanvas.padding << 2), frameTop + (headerImage.getHeight() + font.getHeight()), 20);
        // First rank row; the column labels are drawn one line above it.
        int rowTop = frameTop + (headerImage.getHeight() + font.getHeight() >> 1) + (font.getHeight() << 1);
        blackFont.drawString(g.getGraphics(), DanceGame.statLabels[1], (BaseCanvas.screenWidth >> 1), rowTop - font.getHeight(), 17);
        blackFont.drawString(g.getGraphics(), DanceGame.statLabels[2], BaseCanvas.screenWidth - BaseCanvas.margin - (BaseCanvas.padding << 2), rowTop - font.getHeight(), 24);
        // paletteIndex picks both the tab title and the name and score pair, and each pair needs
        // at least five entries; any other index draws only the title and labels.
        switch(DanceGame.paletteIndex) {
            case 0: {
                for(int rank = 0; rank < 5; ++rank) {
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(rank + 1).toString(), BaseCanvas.margin + (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), DanceGame.classicNames[rank], BaseCanvas.margin << 3, rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(DanceGame.classicScores[rank]).toString(), BaseCanvas.screenWidth - BaseCanvas.margin - (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 24);
                }

                break;
            }
            case 1: {
                for(int rank = 0; rank < 5; ++rank) {
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(rank + 1).toString(), BaseCanvas.margin + (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), DanceGame.nameSet1[rank], BaseCanvas.margin << 3, rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(DanceGame.scoreSet1[rank]).toString(), BaseCanvas.screenWidth - BaseCanvas.margin - (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 24);
                }

                break;
            }
            case 2: {
                for(int rank = 0; rank < 5; ++rank) {
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(rank + 1).toString(), BaseCanvas.margin + (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), DanceGame.nameSet2[rank], BaseCanvas.margin << 3, rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(DanceGame.modeScores[rank]).toString(), BaseCanvas.screenWidth - BaseCanvas.margin - (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 24);
                }

                break;
            }
            case 3: {
                for(int rank = 0; rank < 5; ++rank) {
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(rank + 1).toString(), BaseCanvas.margin + (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), DanceGame.endlessNames[rank], BaseCanvas.margin << 3, rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(DanceGame.endlessScores[rank]).toString(), BaseCanvas.screenWidth - BaseCanvas.margin - (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 24);
                }

                break;
            }
            case 4: {
                for(int rank = 0; rank < 5; ++rank) {
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(rank + 1).toString(), BaseCanvas.margin + (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), DanceGame.modeLabels[rank], BaseCanvas.margin << 3, rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(DanceGame.bestScores[rank]).toString(), BaseCanvas.screenWidth - BaseCanvas.margin - (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 24);
                }

                break;
            }
            case 5: {
                for(int rank = 0; rank < 5; ++rank) {
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(rank + 1).toString(), BaseCanvas.margin + (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), DanceGame.bestNames[rank], BaseCanvas.margin << 3, rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(DanceGame.clearCounts[rank]).toString(), BaseCanvas.screenWidth - BaseCanvas.margin - (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 24);
                }

                break;
            }
            case 6: {
                for(int rank = 0; rank < 5; ++rank) {
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(rank + 1).toString(), BaseCanvas.margin + (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), DanceGame.clearNames[rank], BaseCanvas.margin << 3, rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(DanceGame.lineCounts[rank]).toString(), BaseCanvas.screenWidth - BaseCanvas.margin - (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 24);
                }

                break;
            }
            case 7: {
                for(int rank = 0; rank < 5; ++rank) {
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(rank + 1).toString(), BaseCanvas.margin + (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), DanceGame.bonusNames[rank], BaseCanvas.margin << 3, rowTop + font.getHeight() * rank, 20);
                    blackFont.drawString(g.getGraphics(), (new StringBuffer()).append("").append(DanceGame.bonusScores[rank]).toString(), BaseCanvas.screenWidth - BaseCanvas.margin - (BaseCanvas.padding << 2), rowTop + font.getHeight() * rank, 24);
                }

                break;
            }
            default:
                break;
        }

        // Wrapped to the screen width minus margins and centred one and a half lines above the
        // footer area, like the other menu footers.
        font.drawWrappedString(g.getGraphics(), DanceGame.bottomText, (BaseCanvas.screenWidth >> 1), BaseCanvas.screenHeight - BaseCanvas.footerHeight - BaseCanvas.bottomMargin - (DanceGame.font.getHeight() * 3 >> 1), BaseCanvas.screenWidth - (BaseCanvas.margin << 1), 3);

    }

}
