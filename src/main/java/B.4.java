import javax.microedition.lcdui.Image;

final class B extends ICanvas implements Runnable{
  private static IGraphics g;
  private static Image imgMenuGrid;
  private static Image imgMenuTLCorner;
  private static Image imgMenuBRCorner;
  public static Image imgAvatars;
  private static int AVATAR_BORDER_WIDTH  = 10;
  private static BoxFont fontBlack;
  public static BoxFont fontWhite;
  private static String puzzleModeMenuTitle;
  private static String[] puzzleModeMenuStrings;
  private static String puzzleModeMenuExtraString;
  private static String welcomeMenuTitle;
  private static String welcomeMenuText;
  private static String exitConfirmationMenuTitle;
  private static String exitConfirmationMenuQuestion;
  private static String exitToMenuConfirmationMenuTitle;
  private static String exitToMenuConfirmationMenuQuestion;
  private static String moregamesConfirmationMenuTitle;
  private static String moregamesConfirmationMenuQuestion;
  private static String resetGameConfirmationMenuTitle;
  private static String resetGameConfirmationMenuQuestion;
  private static int EXTRA_STRINGS_HEIGHT;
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
    fontWhite.drawString(g.getGraphics(), resetGameConfirmationMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), 3);
    fontBlack.drawStringWrapped(g.getGraphics(), resetGameConfirmationMenuQuestion, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), 3);
  }
  private void drawDemoEnd(IGraphics g){
    final int menuHeight = (ICanvas.HEIGHT>>1);
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), A.dictionary(39), ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), 3);
    // The buy text appears only when a buy link exists and showBuyButton(true) agrees. Otherwise
    // the alternative text is shown.
    if(A.getBuyURL(0) != null && A.a.showBuyButton(true)){
      // Here the text starts lower, counting two title rows, because this panel is half the screen
      // high.
      fontBlack.drawStringWrapped(g.getGraphics(), A.dictionary(71), ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+2*fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), 3);
      return;
    }
    fontBlack.drawStringWrapped(g.getGraphics(), A.dictionary(72), ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+2*fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), 3);
  }
  private void drawBuyMore(IGraphics g){
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), moregamesConfirmationMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), 3);
    fontBlack.drawStringWrapped(g.getGraphics(), moregamesConfirmationMenuQuestion, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), 3);
  }
  private void drawDemoWarn(IGraphics g){
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), A.dictionary(73), ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), 3);
    fontBlack.drawStringWrapped(g.getGraphics(), A.dictionary(77), ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), 3);
  }
  private void drawExitToMenu(IGraphics g){
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), exitToMenuConfirmationMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), 3);
    fontBlack.drawStringWrapped(g.getGraphics(), exitToMenuConfirmationMenuQuestion, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), 3);
  }
  private void drawExitGame(IGraphics g){
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), exitConfirmationMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), 3);
    fontBlack.drawStringWrapped(g.getGraphics(), exitConfirmationMenuQuestion, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), 3);
  }
  private void drawGameOver(String text){
    final int menuHeight = (ICanvas.HEIGHT>>1);
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    // This uses the static g, not a passed graphics object, and draws only the title.
    fontWhite.drawString(g.getGraphics(), text, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), 3);
  }
  private void drawWelcome(){
    final int menuHeight = (ICanvas.HEIGHT>>2)+fontWhite.getHeight();
    final int menuY = (ICanvas.HEIGHT-menuHeight)>>1;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), welcomeMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), 3);
    fontBlack.drawStringWrapped(g.getGraphics(), welcomeMenuText, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())<<1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), 3);
  }
  private void drawPuzzleMode(IGraphics g){
    // The menu stretches from MENU_OFFSET down to the space kept for the extra text and the
    // softkey area.
    final int menuHeight = ICanvas.HEIGHT-ICanvas.SOFTKEY_HEIGHT-ICanvas.SOFTKEY_BAR_HEIGHT-EXTRA_STRINGS_HEIGHT-ICanvas.MENU_OFFSET;
    final int menuY = ICanvas.MENU_OFFSET;
    drawMenuBack(menuHeight, menuY);
    fontWhite.drawString(g.getGraphics(), puzzleModeMenuTitle, ICanvas.WIDTH>>1, menuY+((imgMenuTLCorner.getHeight()+fontWhite.getHeight())>>1), 3);
    // puzzleModeMenuStrings must hold at least 5 entries. They sit at fixed pixel positions, 16
    // apart, starting 130 below the menu top.
    for(int i=0;i<5;i++)
      fontBlack.drawString(g.getGraphics(), puzzleModeMenuStrings[i], 28, (menuY+130)+(i<<4), 6, false);
    // The extra text is drawn below the menu, one and a half font heights above the softkey bar.
    fontWhite.drawStringWrapped(g.getGraphics(), puzzleModeMenuExtraString, ICanvas.WIDTH>>1, ICanvas.HEIGHT-ICanvas.SOFTKEY_HEIGHT-ICanvas.SOFTKEY_BAR_HEIGHT-((fontWhite.getHeight()*3)>>1), ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1), 3);
    // Leaves the clip covering the whole screen for whatever draws next.
    g.setClip(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);
  }
  private static int getCharacterTouched(int iCheckX, int iCheckY){
    //maps a touch point to the index of the avatar cell in the 4x3 grid, or -1
    int staticCharWidth = (ICanvas.WIDTH-(ICanvas.MENU_OFFSET<<1));
    // Each avatar cell is square, sized from the image height plus 2 plus the border, so a width
    // of 4 cells spans the grid. Example: height 40 gives cell 52 and grid width 208.
    int avatarsWidth = 4*(imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH);
    int staticCharX = ICanvas.MENU_OFFSET+((staticCharWidth-avatarsWidth)>>1)+1+(AVATAR_BORDER_WIDTH>>1);
    int charMenuHeight = imgMenuTLCorner.getHeight()+fontWhite.getHeight()+(staticCharWidth-avatarsWidth)+((imgAvatars.getHeight()+2+AVATAR_BORDER_WIDTH)*3);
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
}
