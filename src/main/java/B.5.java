import javax.microedition.lcdui.Image;

final class B extends ICanvas implements Runnable
{
    private static Image imgMenuTLCorner;
    
    private static Image imgSkinEditArrow;
    
    public static Image imgAvatars;
    private static int iAvatarNum;
    private static int AVATAR_BORDER_WIDTH = 10;
    
    public static int[] avatar_unlocked;
    private static int iSkinNum = 10;	
    
    private static BoxFont fontBlack;
    
    public static BoxFont fontWhite;
    
    private static int scrollBarWidth;
    
    
    private static String timeattackModeMenuTitle;
    private static String [] timeattackModeMenuStrings;
    private static String timeattackModeMenuExtraString;
    private static int timeattackModeMenuIndex;
    
    private static String skineditTypeModeMenuTitle;
    private static String [] skineditModeTypeMenuStrings;
    private static String skineditModeTypeMenuExtraString;
    private static int skineditModeTypeMenuIndex;
    
    
    
    private static String accoladesMenuTitle;
    private static String [] accoladesMenuStrings;
    private static String accoladesMenuExtraString;
    public static int [] accoladesMenuTicks;
    private static int accoladesMenuIndex;
    
    private static String characterSelectMenuTitle;
    private static String characterSelectMenuExtraString;
    public static int avatarSelected;
    
    private static String enterNameMenuTitle;
    private static String enterNameMenuExtraString;
    private static int [] enterNameInitials;
    private static int enterNameInitialsSelected;
    private static String [] enterNameAlpha;
    
    private static String skinEditMenuTitle;
    private static boolean [] skinEditMenuUsed;	// used or new
    public static int [] skinEditMenuPlayList;	// array of skin codes
    private static String skinEditMenuExtraString;
    private static int skinEditMenuSelected;	// the currently selected skin
    private static int iSkinItemHeight;
    private static int skinEditMenuCurrentY; 	// the current starting Y position for the skin logo menu
    private static int skinEditMenuTargetY;	// the target starting Y position for the skin logo menu
    private static int iUnlocked;
    
    
    private Image[] skinLogoList; 
    
    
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
        
        int yInt = (HEIGHT-iMenuInteriorH)>>1;
        
        //////////////////////////
        
        
        drawMenuBack(iMenuInteriorH,yInt);
        
        // The shift binds looser than the addition, so this centres the title in the header band.
        fontWhite.drawString(g.getGraphics(),characterSelectMenuTitle,WIDTH>>1,yInt+(imgMenuTLCorner.getHeight()+fontWhite.getHeight()>>1),3);		
        
        yInt = yInt + imgMenuTLCorner.getHeight() + fontWhite.getHeight();
        
        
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
        
        
        fontWhite.drawStringWrapped(g.getGraphics(),characterSelectMenuExtraString,WIDTH>>1,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-(fontWhite.getHeight()*3>>1),WIDTH-(MENU_OFFSET<<1),3);
        
        
        // ##########################		
        g.setClip(0,0,WIDTH,HEIGHT);
    }
    
    private static void drawAvatar(IGraphics g,int i,int x,int y, boolean boarder, boolean highlight){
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
        
            if(boarder == true){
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
        
        yInt = (HEIGHT - iMenuInteriorH)>>1;
        drawMenuBack(iMenuInteriorH,yInt);
        
        fontWhite.drawString(g.getGraphics(),enterNameMenuTitle,WIDTH>>1,yInt+(imgMenuTLCorner.getHeight()+fontWhite.getHeight()>>1),3);
        
        
        
        ///// INTERIORS ///////////
        iInitialPickInteriorH = iMenuInteriorH - (imgMenuTLCorner.getHeight()+fontWhite.getHeight());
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
            g.fillRect(xInt+((fontWhite.getHeight()+NOMINAL_GAP)*i),yInt,
                       fontWhite.getHeight(),
                       fontWhite.getHeight());		
            
            // Each initial is an index into enterNameAlpha.
            fontWhite.drawString(g.getGraphics(),enterNameAlpha[enterNameInitials[i]],xInt+(fontWhite.getHeight()>>1)+((fontWhite.getHeight()+NOMINAL_GAP)*i),yInt,17);
            
            // draw under line 
            fontBlack.drawString(g.getGraphics(),"{",xInt+(fontWhite.getHeight()>>1)+((fontWhite.getHeight()+NOMINAL_GAP)*enterNameInitialsSelected),yInt,33);
            fontBlack.drawString(g.getGraphics(),"|",xInt+(fontWhite.getHeight()>>1)+((fontWhite.getHeight()+NOMINAL_GAP)*enterNameInitialsSelected),yInt+fontWhite.getHeight(),17);
        }
        
        
        fontWhite.drawStringWrapped(g.getGraphics(),enterNameMenuExtraString,WIDTH>>1,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-(fontWhite.getHeight()*3>>1),WIDTH-(MENU_OFFSET<<1),3);
        
        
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
        
        yInt +=imgMenuTLCorner.getHeight()+fontWhite.getHeight()+(MENU_OFFSET>>1);
        
        fontWhite.drawString(g.getGraphics(),skinEditMenuTitle,WIDTH>>1,MENU_OFFSET+(imgMenuTLCorner.getHeight()+fontWhite.getHeight()>>1),3);
        
        // scroll bar
        clip_X 	= 0;
        
        // The clip starts one gap above the list because each row is shifted up by NOMINAL_GAP,
        // and it adds a gap at each end so those rows are not cut.
        clip_Y	= yInt - NOMINAL_GAP;
        
        clip_W =WIDTH;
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
                fontBlack.drawString(g.getGraphics(),""+(i+1),MENU_OFFSET+((WIDTH-(MENU_OFFSET<<1)-skinLogoList[i].getWidth())>>2)-(NOMINAL_GAP<<1),imgY + (iSkinItemHeight>>2) + skinEditMenuCurrentY,24);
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
                
                fontWhite.drawString(g.getGraphics(),""+(i+1),MENU_OFFSET+((WIDTH-(MENU_OFFSET<<1)-skinLogoList[i].getWidth())>>2)-(NOMINAL_GAP<<1),imgY + (iSkinItemHeight>>2) + skinEditMenuCurrentY,24);
                
            }
            
            // white background
            g.setColor(0xffffff);	// white colour
            
            // White box is one pixel larger on every side than the logo, which is drawn one pixel
            // in, leaving a 1 px frame.
            g.fillRect(((WIDTH)>>1)-(skinLogoList[i].getWidth()>>1)-1,
                       imgY + skinEditMenuCurrentY,	// surrounding box
                       skinLogoList[i].getWidth()+2,
                       skinLogoList[i].getHeight()+2);
            g.drawImage(skinLogoList[i],((WIDTH)>>1)-(skinLogoList[i].getWidth()>>1),imgY + skinEditMenuCurrentY+1);
        }
        
        // play list bar
        
        g.setClip(0,0,WIDTH,HEIGHT);
        
        g.setColor(0x727272);	// dark grey
        g.fillRect(0,
                   HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-fontWhite.getHeight(),
                   WIDTH,
                   fontWhite.getHeight()+(NOMINAL_GAP<<1));
        
        xInt = MENU_OFFSET;
        g.drawImage(imgSkinEditArrow,xInt,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-fontWhite.getHeight()+(NOMINAL_GAP));
        
        yInt = HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-fontWhite.getHeight()+(NOMINAL_GAP);
        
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
                
                fontWhite.drawString(g.getGraphics(),""+skinEditMenuPlayList[i],xInt+(imgSkinEditArrow.getHeight()>>1)+(i*(imgSkinEditArrow.getHeight()+NOMINAL_GAP)),yInt+1,17);
            }
        }
        fontWhite.drawStringWrapped(g.getGraphics(),skinEditMenuExtraString,WIDTH>>1,iMenuInteriorH+MENU_OFFSET+(MENU_OFFSET>>1),WIDTH-(MENU_OFFSET<<1),17);
        g.setClip(0,0,WIDTH,HEIGHT);	
    }
    
    
    
    private void drawTimeAttackMode(IGraphics g)
    {
        drawMenuBox(g,timeattackModeMenuTitle,timeattackModeMenuStrings,timeattackModeMenuIndex,2);
        fontWhite.drawStringWrapped(g.getGraphics(),timeattackModeMenuExtraString,WIDTH>>1,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-(fontWhite.getHeight()*3>>1),WIDTH-(MENU_OFFSET<<1),3);
    }
    
    private void drawSkinEditTypeMode(IGraphics g)
    {
        drawMenuBox(g,skineditTypeModeMenuTitle,skineditModeTypeMenuStrings,skineditModeTypeMenuIndex,2);
        fontWhite.drawStringWrapped(g.getGraphics(),skineditModeTypeMenuExtraString,WIDTH>>1,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-(fontWhite.getHeight()*3>>1),WIDTH-(MENU_OFFSET<<1),3);
    }
    
    private void drawAccoladesMode(IGraphics g)
    {
        drawMenuBox(g,accoladesMenuTitle,accoladesMenuStrings,accoladesMenuIndex,16,true,true,true,accoladesMenuTicks);
        // This extra text sits half a line above the softkey bar, not one and a half as in the
        // other menus.
        fontWhite.drawStringWrapped(g.getGraphics(),accoladesMenuExtraString,WIDTH>>1,HEIGHT-SOFTKEY_HEIGHT-SOFTKEY_BAR_HEIGHT-(fontWhite.getHeight()>>1),WIDTH-(MENU_OFFSET<<1),3);
    }
    
}
