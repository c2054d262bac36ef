/*
 * Runs a sliding-tile puzzle screen as a state machine kept in the static state field. Its states
 * are a level menu showing the whole motif, a fade, a timed scramble, play with a movable focus
 * cursor, a motif preview, a solved animation and a score dialog. enter builds images and labels
 * for the state just set, update advances timers and animations from the clock, and paint draws by
 * state. keyPressed changes state and then calls setCurrent(this) or goTo. The board is the motif
 * cut into columns×rows tile images; tiles maps each grid cell to a tile image index, with -1
 * marking the single gap.
 */
package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PuzzleScreen extends Screen implements Updatable, KeyListener, SizeChangeListener
{
	//1 playing, 2/4/8 level completed dialog, 16 game menu, 32 level menu, 64 fade out, 128 scrambling, 256 solved, 512 motif view
	public static int state=0;
	/**
	 * State to restore when the game menu (16) returns; enter swaps it back in and then stores 16
	 * here.
	 */
	public static int previousState=0;
	public static int difficulty=0;
	public static int layoutIndex=0;
	public static int themeIndex=0;
	public static int columns=3;
	public static int rows=3;
	/**
	 * Grid cells in row-major order: cell i holds the index of the tile image drawn there, or -1
	 * for the gap; the puzzle counts as solved when every other cell holds its own index.
	 */
	public static int[] tiles;
	/**
	 * Row-major cell index of the focus rectangle; moveCursor wraps it around rows and around the
	 * board.
	 */
	public static int cursor=0;
	/**
	 * Blend weight 0..255 between the highlight and fill colours of the focus rectangle, advanced
	 * in update.
	 */
	private int pulsePhase=0;		//animation phase
	/**
	 * Set to difficulty*256 on entering the scramble; update divides 3000 by it to get the
	 * milliseconds per scramble step.
	 */
	private int animDelay=0;
	private int revealCount=0;		//animation counter for tiles to reveal one after another
	public static int gapIndex=0;		//current index of the gap
	public static int elapsedSeconds =0;		//elapsed time in seconds
	public static int score=30000;					//last achieved high score
	public static int moveCount=0;				//number of all made moves
	private static int borderWidth=0; //width of the picture frame edge
	private int slideX;
	private int slideY;
	private long frameTime=0;
	private long phaseStart=0;
	private long animStart=0;
	private long pauseStart=0;				//time in ms when the end key was pressed
	private long timerStart=0;
	private long frameDelta=0;
	private static Image backgroundImage;
	private static Image borderImage;
	private static Image fadeImage;
	private static Image clockIcon;
	private static Image arrowIcon;
	private static Image gapPatch;
	private static Image boardImage;
	private static Image motifImage;
	private static Image[] tileImages;
	public Frame menu=null;		//menu for dialog screens like level completion
	public ScrollPane dialog=null;	//holds dialog items
	public ScrollBar scrollBar=null;	//scrollbar for long dialog content
	/**
	 * Colour stops for the dialog background at the positions in gradientOffsets; enter overwrites
	 * both ends with the theme's primary colour, leaving white in the middle.
	 */
	public int[] gradientColors={0xA891BF, 0xFFFFFF, 0xA891BF};
	public int[] gradientOffsets={0, 512, 1024};
	/**
	 * Set in the solved state when this solve completes a motif in the gallery store; the score
	 * dialog then adds an unlock line.
	 */
	private static boolean galleryUnlocked=false;
	public static String elapsedText = "0:00:00";
	
	//set up the screen for the current state
	public final void enter()
	{
		try
		{
			// Music from the previous state is stopped before a state may start its own.
			SoundManager.stopAll();
			
			// Images are created lazily and only when null, so re-entering in a new state reuses
			// the board, border and icons.
			loadImages();
			//returning from the game menu
			if(state == 16)
			{
				// Restores the interrupted state, e.g. play (1) resumes with 16 recorded as
				// previous.
				state=previousState;
				previousState=16;
			}
			// A state of 0, set after the score dialog, means a fresh entry that starts at the
			// level menu (32).
			if(state == 0)
				state=32;
			
			switch(state)
			{
				case 1: //playing
					createTileImages();
					leftLabel=Localizer.localize("MOTIF");
					rightLabel=Localizer.localize("MENU");
					// Restarting the second timer and the pulse clock here makes the first second
					// and pulse step count from entering play.
					timerStart=System.currentTimeMillis();
					frameTime=System.currentTimeMillis();
					break;
				case 2:
				case 4:
				case 8: //level completed
					TextStyle font=Screen.getRenderer("game_message");
					// The dialog is as wide as the title or two thirds of the screen, whichever is
					// wider, but no wider than the screen less the margins; e.g. on a 240-pixel
					// screen with a shorter title it gets 160.
					int dialogWidth=Math.min(canvas.getWidth()-2*fieldSpacing-bottomMargin,
									  Math.max(font.getStringWidth(Localizer.localize("LEVEL_COMPLETED")), 2*canvas.getWidth()/3));
					dialog=new ScrollPane(dialogWidth, Screen.contentHeight);
					dialog.alignFlags=Graphics.TOP | Graphics.HCENTER;
					dialog.scrollStep=font.getHeight();
					setScrollTarget(dialog);
					
					//build dialog content
					dialog.addChild(new SpacerItem(font.getHeight()/2));
					dialog.addChild(new TextBlock(Localizer.localize("LEVEL_COMPLETED"), font, dialogWidth, Graphics.HCENTER));
					dialog.addChild(new SpacerItem(font.getHeight()/2));
					
					//score and highscore rank, or not in highscore
					StringBuffer buffer=new StringBuffer();
					// State 8 means the score did not qualify for the high score table; otherwise
					// the pending entry set in finishGame supplies the rank.
					if(state == 8)
					{
						buffer.append(Localizer.localize("NOT_IN_HIGHSCORE"));
					}
					else
					{
						buffer.append(Localizer.localize("WITH"));
						buffer.append(" ");
						buffer.append(String.valueOf(score));
						buffer.append(" ");
						buffer.append(Localizer.localize("POINTS_YOU_ARE"));
						buffer.append(" ");
						buffer.append(HighscoreTables.getPendingEntry().rank);
						buffer.append(Localizer.localize("OF_HIGHSCORE"));
					}
					dialog.addChild(new TextBlock(buffer.toString(), font, dialogWidth, Graphics.HCENTER));
					dialog.addChild(new SpacerItem(font.getHeight()/2));
					
					//one motif in the gallery unlocked
					if(PuzzleScreen.galleryUnlocked)
					{
						dialog.addChild(new TextBlock(Localizer.localize("GALLERY_MOTIF_UNLOCKED"), font, dialogWidth, Graphics.HCENTER));
						dialog.addChild(new SpacerItem(font.getHeight()/2));
					}
					
					//add scrollbar if items do not fit in dialog
					if(dialog.contentHeight >= dialog.height)
					{
						scrollBar=new ScrollBar(dialog, Screen.bottomMargin, dialog.height, 0);
						menu=new Frame(new PairLayout(dialog, scrollBar));
					}
					else
					{
						dialog.height=Math.min(dialog.getViewHeight(), dialog.contentHeight);
						menu=new Frame(dialog);
					}
					menu.normalBorderColor=0;
					gradientColors[0]=gradientColors[2] = Screen.palettePrimary[PuzzleScreen.themeIndex];
					menu.normalImage=ImageUtils.createGradient(menu.getLayoutWidth()+fieldSpacing, menu.height, gradientColors, gradientOffsets);
					leftLabel=Localizer.localize("OK");
					rightLabel=null;
					break;

				case 32: //level menu
					// Entering the level menu resets time, moves and cursor and rebuilds the
					// solved tile array.
					resetGame();
					initBoard();
					createTileImages();
					leftLabel=Localizer.localize("OK");
					rightLabel=Localizer.localize("MENU");
					break;
					
				case 64: //fade out the motif
					fadeImage=boardImage;
					createTileImages();
					leftLabel=null;
					rightLabel=null;
					phaseStart=System.currentTimeMillis();
					break;
				
				case 128: //scrambling
					// Higher difficulty gives more scramble steps within the fixed three-second
					// scramble window; see update.
					animDelay=difficulty*256;
					createTileImages();
					// animStart paces single steps while phaseStart bounds the whole phase.
					animStart=phaseStart=System.currentTimeMillis();
					break;
					
				case 256: //solved
					createTileImages();
					leftLabel=Localizer.localize("OK");
					rightLabel=null;
					PuzzleScreen.galleryUnlocked=false;
					// Only the first solve of this layout and motif is stored and can unlock a
					// gallery motif; repeated solves leave galleryUnlocked false.
					if(!GalleryStore.solved[PuzzleScreen.layoutIndex][PuzzleScreen.themeIndex])
					{
						GalleryStore.solved[PuzzleScreen.layoutIndex][PuzzleScreen.themeIndex]=true;
						GalleryStore.save();
						
						if(GalleryStore.isMotifSolved(PuzzleScreen.themeIndex))
						{
							PuzzleScreen.galleryUnlocked=true;
						}
					}
					if(tiles != null)
						revealCount=tiles.length-1;
					animStart=phaseStart=System.currentTimeMillis();
					SoundManager.play("/game_finished.mid", 1, true);
					break;
				
				case 512: //motif view
					createTileImages();
					leftLabel=Localizer.localize("PUZZLE");
					rightLabel=Localizer.localize("MENU");
					// A half-transparent patch in the secondary colour marks the bottom-right
					// cell, where the gap sits in the solved picture.
					gapPatch=Image.createImage(tileWidth, tileHeight);
					gapPatch.getGraphics().setColor(Screen.paletteSecondary[PuzzleScreen.themeIndex]);
					gapPatch.getGraphics().fillRect(0, 0, tileWidth, tileHeight);
					gapPatch=ImageUtils.withAlpha(gapPatch, 128);
					timerStart=System.currentTimeMillis();
					break;
			}
			
			// The board is centred horizontally, and vertically in the space between the header
			// and the softkey row.
			boardX=(canvas.getWidth()-getBoardWidth())/2;
			boardY=getHeaderHeight()+(canvas.getHeight()-getHeaderHeight()-Screen.getRenderer("softkey_main").getHeight()-Screen.fieldSpacing-getBoardHeight())/2;
		}
		catch(Exception e)
		{
		}
		
		// Runs after the catch, so the spinner is hidden even when setup throws.
		Screen.spinnerVisible=false;
	}
	
	/**
	 * Creates each shared image only if it is still null: a flat theme-coloured background, the
	 * two HUD icons, the board image with the motif centred on it, and the picture frame. Failures
	 * are swallowed and leave the image null; paint checks for null before drawing.
	 */
	private static void loadImages()
	{
		try
		{
			if(backgroundImage == null)
			{
				backgroundImage=Image.createImage(canvas.getWidth(), canvas.getHeight());
				Graphics g=backgroundImage.getGraphics();
				g.setColor(palettePrimary[themeIndex]);
				g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			}
			
			if(arrowIcon == null)
			{
				arrowIcon=ImageUtils.loadImage("/arrows.png");
			}

			if(clockIcon == null)
			{
				clockIcon=ImageUtils.loadImage("/clock.png");
			}
			
			if(boardImage == null)
			{
				loadMotif();
				// The motif is drawn centred, so when it is larger than the board its edges are
				// cut off equally on each side.
				boardImage=Image.createImage(getBoardWidth(), getBoardHeight());
				boardImage.getGraphics().drawImage(motifImage, (boardImage.getWidth()/2), (boardImage.getHeight()/2), Graphics.VCENTER | Graphics.HCENTER);
			}
			
			System.gc();
			
			if(borderImage == null)
			{
				// Frame width is a fortieth of the screen width clamped to 4..8 pixels, e.g. 6 on
				// a 240-pixel screen and 4 on 128.
				borderWidth=Math.max(4, Math.min(8, canvas.getWidth()/40));
				borderImage=Image.createImage(getBoardWidth()+2*borderWidth-1, getBoardHeight()+2*borderWidth-1);
				Graphics g=borderImage.getGraphics();
				
				for(int i=0; i < PuzzleScreen.borderWidth; i++)
				{
					// Ring i, counted from the outside in, gets a colour mixed with weight
					// i*256/borderWidth, e.g. 0, 42, 85 and so on for width 6; top and left use a
					// mix with black, and bottom and right a mix with white, shading the frame
					// like a bevel.
					g.setColor(GraphicsUtil.blendColor(palettePrimary[themeIndex], GraphicsUtil.blendColor(0, paletteSecondary[themeIndex], 32), i*256/PuzzleScreen.borderWidth));
					g.drawLine(i, i, borderImage.getWidth()-i, i);
					g.drawLine(i, i, i, borderImage.getHeight()-i);
					g.setColor(GraphicsUtil.blendColor(palettePrimary[themeIndex], GraphicsUtil.blendColor(0xFFFFFF, paletteSecondary[themeIndex], 64), i*256/PuzzleScreen.borderWidth));
					g.drawLine(borderImage.getWidth()-i, i, borderImage.getWidth()-i, borderImage.getHeight()-i);
					g.drawLine(i, borderImage.getHeight()-i, borderImage.getWidth()-i, borderImage.getHeight()-i);
				}
				
				g.setColor(paletteSecondary[themeIndex]);
				// The inner area is filled with the secondary colour, so the gap cell shows that
				// colour.
				g.fillRect(PuzzleScreen.borderWidth, PuzzleScreen.borderWidth, getBoardWidth(), getBoardHeight());
			}
		}
		catch(Throwable e)
		{
		}
	}
	
	/**
	 * Loads the motif for the current theme from a resource path built as "/motif" plus the theme
	 * index, e.g. "/motif2" for theme 2.
	 */
	private static void loadMotif()
	{
		StringBuffer buffer=new StringBuffer();
		buffer.append("/motif");
		buffer.append(themeIndex);
		
		motifImage=ImageUtils.loadImageAnyFormat(buffer.toString());
	}

	private static void resetGame()
	{
		elapsedSeconds =0;
		elapsedText="0:00:00";
		moveCount = 0;
		cursor=0;
	}
	
	//dereference all resources
	public final void exit()
	{
		// Resources are dropped only when leaving for the game menu (16) or after the score dialog
		// (0); other state changes keep them so the next enter reuses them.
		if(state == 16 || state == 0)
		{
			menu=null;
			dialog=null;					
			scrollBar=null;
			motifImage=null;
			boardImage=null;
			tileImages=null;
			arrowIcon=null;
			clockIcon=null;
			backgroundImage=null;
			fadeImage=null;
			borderImage=null;
			gapPatch=null;
		}
		SoundManager.clearCache();
	}
	
	//paint the board screen
	public final void paint(Graphics graphics)
	{
		try
		{
			if(backgroundImage != null)
				graphics.drawImage(backgroundImage, 0, 0, 0);
			
			// The frame image is offset by its width so that its inner area lines up with boardX,
			// boardY.
			if(borderImage != null)
				graphics.drawImage(borderImage, boardX-borderWidth, boardY-borderWidth, 0);
			
			switch(state)
			{
				case 1: //playing
					paintHud(graphics);
					paintTiles(graphics);
					
					//draw focus  rectangle
					graphics.setColor(GraphicsUtil.blendColor(paletteHighlight[themeIndex], paletteFill[themeIndex], pulsePhase));
					// Cell coordinates come from the row-major index: column cursor%columns, row
					// cursor/columns.
					int x=PuzzleScreen.boardX+tileWidth*(cursor % columns)+slideX;
					int y=PuzzleScreen.boardY+tileHeight*(cursor/columns)+slideY;
					// Bar thickness is a fiftieth of the shorter screen side, e.g. 4 on 240x320;
					// the four bars surround the tile from outside.
					int thickness=Math.min(canvas.getWidth(), canvas.getHeight())/50;
					graphics.fillRect(x-thickness, y-thickness, tileWidth+2*thickness, thickness); //top line
					graphics.fillRect(x-thickness, y+tileHeight, tileWidth+2*thickness, thickness); //bottom line
					graphics.fillRect(x-thickness, y-thickness, thickness, tileHeight+2*thickness); //left line
					graphics.fillRect(x+tileWidth, y-thickness, thickness, tileHeight+2*thickness); //right line
					
					if(arrowIcon != null)
						graphics.drawImage(arrowIcon, canvas.getWidth()/2, canvas.getHeight()-1, Graphics.BOTTOM | Graphics.HCENTER);
					break;
					
				case 2:
				case 4:
				case 8: //level completed
					paintHud(graphics);
					paintBoardImage(graphics);
					
					//center dialog vertically on the board
					int centerY=boardY+tileHeight*(rows/2);
					// For an odd row count half a tile is added, so with 3 rows the centre lands
					// 1.5 tiles down, the middle of the board.
					if(rows%2 == 1)
						centerY+=tileHeight/2;
					
					if(menu != null)
					{
						menu.drawAt(graphics, canvas.getWidth()/2, centerY, Graphics.VCENTER | Graphics.HCENTER);
						// The bars are placed just below and just above the menu, each a padding
						// away from it.
						bottomBar.drawAt(graphics, canvas.getWidth()/2, centerY+menu.height/2+padding, Graphics.TOP | Graphics.HCENTER);
						topBar.drawAt(graphics, canvas.getWidth()/2, centerY-menu.height/2-padding, Graphics.BOTTOM | Graphics.HCENTER);
					}
					break;
				
				case 32: //level menu
					paintBoardImage(graphics);
					break;

				case 128: //scrambling
					paintTiles(graphics);
					break;
				
				case 64: //fade out the motif
					paintTiles(graphics);
					// Clipped to the board, so the fading motif covers the freshly drawn tiles
					// only within the grid.
					graphics.setClip(boardX, boardY, tileWidth*columns, tileHeight*rows);
					if(fadeImage != null)
						graphics.drawImage(fadeImage, boardX, boardY, 0);
					graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
					break;
					
				case 512: //motif view
					paintHud(graphics);
					paintBoardImage(graphics);
					
					if(gapPatch != null)
						graphics.drawImage(gapPatch, boardX+getBoardWidth(), boardY+getBoardHeight(), Graphics.BOTTOM | Graphics.RIGHT);
					break;
					
				case 256: //solved
					paintHud(graphics);
					paintBoardImage(graphics);
					
					// Shaded tiles 0..revealCount-1 cover the plain motif; as update lowers the
					// count, the covering disappears from the last tile back to the first.
					for(int i=0; i < revealCount; i++)
						graphics.drawImage(tileImages[i], boardX+tileWidth*(i % columns), boardY+tileHeight*(i/columns), 0);
					break;
			}
		}
		catch(Throwable e)
		{
		}
	}
	
	/**
	 * Draws the clock and elapsed time at the top left, and the arrow icon with the move count at
	 * the top right, with the arrow placed left of the count's width. Vertical offsets centre the
	 * smaller of icon and text against the other.
	 */
	private static void paintHud(Graphics g)
	{
		try
		{
			TextStyle font=Screen.getRenderer("game_icons");
			if(clockIcon != null)
			{
				g.drawImage(clockIcon, fieldSpacing, fieldSpacing+Math.max(0, (font.getHeight()-clockIcon.getHeight())/2), 0);
				font.drawString(g, elapsedText, clockIcon.getWidth()+2*fieldSpacing,
						fieldSpacing+Math.max(0, (clockIcon.getHeight()-font.getHeight())/2+font.getHeight()/8),
						Graphics.TOP | Graphics.LEFT);
			}
			
			if(arrowIcon != null)
			{
				g.drawImage(arrowIcon, canvas.getWidth()-font.getStringWidth(String.valueOf(moveCount))-2*fieldSpacing,
								fieldSpacing+Math.max(0, (font.getHeight()-arrowIcon.getHeight())/2), Graphics.TOP | Graphics.RIGHT);
				font.drawString(g, String.valueOf(moveCount), canvas.getWidth()-fieldSpacing,
								fieldSpacing+Math.max(0, (arrowIcon.getHeight()-font.getHeight())/2+font.getHeight()/8), Graphics.TOP | Graphics.RIGHT);
			}
		}
		catch(Throwable e)
		{
		}
	}
	
	/**
	 * Header height is the tallest of the icon font and the two icons, plus spacing above and
	 * below; the icons are loaded here if still null, so it works regardless of call order.
	 */
	public static int getHeaderHeight()
	{
		//images not loaded yet but needed?
		if(arrowIcon == null)
		{
			arrowIcon=ImageUtils.loadImage("/arrows.png");
		}

		if(clockIcon == null)
		{
			clockIcon=ImageUtils.loadImage("/clock.png");
		}

		return Math.max(Screen.getRenderer("game_icons").getHeight(), Math.max(arrowIcon.getHeight(), clockIcon.getHeight()))+2*fieldSpacing;
	}
	
	/**
	 * Height reserved below the board: the taller of the softkey font and the arrow icon, plus
	 * padding.
	 */
	private static int getBottomBarHeight()
	{
		if(arrowIcon == null)
		{
			arrowIcon=ImageUtils.loadImage("/arrows.png");
		}

		int softkeyHeight=Math.max(Screen.getRenderer("softkey_main").getHeight(), arrowIcon.getHeight());
		return softkeyHeight+padding;
	}
	
	private static int getBoardAreaHeight()
	{
		return canvas.getHeight()-(getHeaderHeight()+getBottomBarHeight());
	}

	/**
	 * Leaves a sixteenth of the width as margin, e.g. 225 of 240 pixels.
	 */
	private static int getBoardAreaWidth()
	{
		return canvas.getWidth()-canvas.getWidth()/16;
	}

	/**
	 * Board width is the motif width limited to the available area and rounded down to a multiple
	 * of 12, e.g. 225 becomes 216; loads the motif if needed.
	 */
	public static int getBoardWidth()
	{
		if(motifImage == null)
			loadMotif();
		
		return roundToMultiple(Math.min(motifImage.getWidth(), getBoardAreaWidth()));
	}
	
	public static int getBoardHeight()
	{
		if(motifImage == null)
			loadMotif();
		
		return roundToMultiple(Math.min(motifImage.getHeight(), getBoardAreaHeight()));
	}
	
	/**
	 * Steps down to the nearest value divisible by both 3 and 4, which is a multiple of 12, so 3
	 * or 4 columns or rows divide it exactly; 230 gives 228.
	 */
	private static int roundToMultiple(int size)
	{
		int resultSize=size;

		//round down to a multiple of 3 and 4 so the image splits evenly into tiles
		while(resultSize % 3 != 0 || resultSize % 4 != 0)
			resultSize--;
		
		return resultSize;
	}
	
	/**
	 * Maps difficulty 1..3 to its localized name; any other value gives an empty string.
	 */
	public static String getDifficultyName(int difficulty)
	{
		String label="";
		switch(difficulty)
		{
			case 1:
				label=Localizer.localize("DIFFICULTY_EASY");
				break;
			case 2:
				label=Localizer.localize("DIFFICULTY_AVERAGE");
				break;
			case 3:
				label=Localizer.localize("DIFFICULTY_DIFFICULT");
				break;
		}
		
		return label;
	}
	
	/**
	 * Draws each tile image at the cell it occupies and skips the gap. When a slide offset is set,
	 * tiles in the cursor's line between cursor and gap are drawn shifted by it; with both offsets
	 * zero, all tiles sit on the grid.
	 */
	private void paintTiles(Graphics g)
	{
		try
		{
			for(int i=0; i < tiles.length; i++)
			{
				if(tiles[i] == -1)
					continue;
				
				//fill holes while sliding
				if(slideX > 0) //to right
				{
					if( i >= cursor && i < gapIndex)
						g.drawImage(tileImages[tiles[i]], boardX+tileWidth*(i % columns)+slideX, boardY+tileHeight*(i/columns), 0);
					else
						g.drawImage(tileImages[tiles[i]], boardX+tileWidth*(i % columns), boardY+tileHeight*(i/columns), 0);
				}
				else if(slideX < 0) //to left
				{
					if( i <= cursor && i > gapIndex)
						g.drawImage(tileImages[tiles[i]], boardX+tileWidth*(i % columns)+slideX, boardY+tileHeight*(i/columns), 0);
					else
						g.drawImage(tileImages[tiles[i]], boardX+tileWidth*(i % columns), boardY+tileHeight*(i/columns), 0);
				}
				else if(slideY > 0) //to bottom
				{
					if( i >= cursor && i < gapIndex && i % columns == cursor % columns)
						g.drawImage(tileImages[tiles[i]], boardX+tileWidth*(i % columns), boardY+tileHeight*(i/columns)+slideY, 0);
					else
						g.drawImage(tileImages[tiles[i]], boardX+tileWidth*(i % columns), boardY+tileHeight*(i/columns), 0);
				}
				else if(slideY < 0) //to top
				{
					if( i <= cursor && i > gapIndex && i % columns == cursor % columns)
						g.drawImage(tileImages[tiles[i]], boardX+tileWidth*(i % columns), boardY+tileHeight*(i/columns)+slideY, 0);
					else
						g.drawImage(tileImages[tiles[i]], boardX+tileWidth*(i % columns), boardY+tileHeight*(i/columns), 0);
				}
				else
				{
					//draw tile itself
					g.drawImage(tileImages[tiles[i]], boardX+tileWidth*(i % columns), boardY+tileHeight*(i/columns), 0);
				}
			}
		}
		catch(Throwable e)
		{
		}
	}
	
	/**
	 * Draws the whole board image clipped to its own bounds, then restores the full-screen clip.
	 */
	private static void paintBoardImage(Graphics g)
	{
		if(boardImage != null)
		{
			g.setClip(boardX, boardY, boardImage.getWidth(), boardImage.getHeight());
			g.drawImage(boardImage, boardX, boardY, 0);
			g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		}
	}
	
	/**
	 * Handles keys by state. In play, 2/4/6/8 or the arrows move the cursor, 5 or fire slides, the
	 * left softkey shows the motif (512), and the right softkey opens the main menu after saving
	 * the state in previousState.
	 */
	public final void keyPressed(int code)
	{
			switch(state)
			{
				case 1: //playing
					if(code == Handset.keyRightSoft)
					{
						previousState=state;
						state=16;
						goTo("mainmenu");
					}
					else if(code == Handset.keyLeftSoft)
					{
						state=512;
						setCurrent(this);
					}
					else if(code == Handset.keyNum2 || code == Handset.keyUp)
					{
						moveCursor(0);
					}
					else if(code == Handset.keyNum4 || code == Handset.keyLeft)
					{
						moveCursor(3);
					}
					else if(code == Handset.keyNum5 || code == Handset.keyFire)
					{
						// Firing on the gap does nothing. With cursor and gap in one column, the
						// gap walks row by row to the cursor, downward (2) if it is above and
						// upward (0) if below; in one row it walks sideways with 1 or 3. A cursor
						// in neither line causes no move.
						if(cursor == gapIndex)
							break;
						if(isInColumn())
							slideTiles((gapIndex < cursor)?2:0, rowDistance());
						if(isInRow())
						{
							if(gapIndex < cursor)
								slideTiles(1, tileDistance());
							else
								slideTiles(3, tileDistance());
						}
					}
					else if(code == Handset.keyNum6 || code == Handset.keyRight)
					{
						moveCursor(1);
					}
					else if(code == Handset.keyNum8 || code == Handset.keyDown)
					{
						moveCursor(2);
					}
					else if(code == Handset.keyNum0)
					{
						// Pressing 0 stamps the time that keyRepeated measures the long press
						// against.
						pauseStart=System.currentTimeMillis();
					}
					break;
			
				case 32: //level menu
					if(code == Handset.keyRightSoft)
					{
						previousState=state;
						state=16;
						goTo("mainmenu");
					}
					else if(code == Handset.keyNum5 || code == Handset.keyFire || code == Handset.keyLeftSoft)
					{
						state=128;
						setCurrent(this);
					}
					break;
					
				case 256: //solved
					if(code == Handset.keyNum5 || code == Handset.keyFire || code == Handset.keyLeftSoft)
					{
						finishGame();
					}
					break;
					
				case 512: //motif view
					if(code == Handset.keyRightSoft)
					{
						previousState=state;
						state=16;
						goTo("mainmenu");
					}
					else if(code == Handset.keyNum5 || code == Handset.keyFire || code == Handset.keyLeftSoft)
					{
						state=1;
						setCurrent(this);
					}
					break;
					
				case 2:
				case 4:
					if(code == Handset.keyNum5 || code == Handset.keyFire || code == Handset.keyLeftSoft)
					{
						//next entry starts with the level menu
						state=0;
						goTo("player_menu");
					}
					else
					{
						// Other keys go to the dialog frame, e.g. for scrolling.
						menu.keyPressed(code);
					}
					break;
				
				case 8:
					if(code == Handset.keyNum5 || code == Handset.keyFire || code == Handset.keyLeftSoft)
					{
						//next entry starts with the level menu
						state=0;
						goTo("mainmenu");
					}
					else
					{
						menu.keyPressed(code);
					}
					break;
			}
	}
	
	//key repeat: in game a long press of 0 ends the game, elsewhere handled like a key press
	public final void keyRepeated(int code)
	{
		// The game ends only once 0 has been held more than 10 seconds since its press; it then
		// jumps to the solved state (256), from which OK leads to scoring.
		if(state == 1)
		{
			//if user wants to end the game
			if(code == Handset.keyNum0 && System.currentTimeMillis()-pauseStart > 10000)
			{
				state=256;
				setCurrent(this);
			}
		}
		else
		{
			keyPressed(code);
		}
	}
	
	//init or reset tile array
	public static void initBoard()
	{
		try
		{
			int tileCount=0;
			// The layout string gives the column count in its first character and the row count in
			// its third, each a single digit; the character between them is skipped.
			StringBuffer dimension=new StringBuffer(boardSizes[layoutIndex]);
			columns=Integer.parseInt(String.valueOf(dimension.charAt(0)));
			rows=Integer.parseInt(String.valueOf(dimension.charAt(2)));
			tileCount=columns*rows;
			
			tiles=new int[tileCount];
			//init with solved tile state
			for(int i=0; i < tiles.length; i++)
			{
				tiles[i]=i;
			}
			
			//last field is the gap
			gapIndex=tiles.length-1;
			tiles[gapIndex]=-1;
		}
		catch(Throwable e)
		{
		}
	}
	
	/**
	 * Cuts the board image into columns×rows tiles in row-major order, so tile image i belongs in
	 * cell i, and gives each a shadow sized tileWidth/20 clamped to 1..8, e.g. 3 for a 72-pixel
	 * tile. It runs only while tileImages is null, so tiles keep their first size and count until
	 * exit clears them.
	 */
	private static void createTileImages()
	{
		try
		{
			if(tileImages == null)
			{
				tileImages=new Image[columns*rows];
				
				if(boardImage != null)
				{
					tileWidth=boardImage.getWidth()/columns;
					tileHeight=boardImage.getHeight()/rows;

					for(int i=0; i < tileImages.length; i++)
					{
						Image temp=Image.createImage(tileWidth, tileHeight);
						Graphics g=temp.getGraphics();
						g.drawRegion(boardImage, tileWidth*(i % columns), (i/columns)*tileHeight,
									 PuzzleScreen.tileWidth, PuzzleScreen.tileHeight,
									 Sprite.TRANS_NONE, 0, 0, 0);
							
						//draw shadow on top of tile
						tileImages[i]=ImageUtils.createShadow(temp, Math.max(1, Math.min(tileWidth/20, 8)));
					}
				}
			}
		}
		catch(Throwable e)
		{
		}
	}
	
	/**
	 * Makes moveCount random gap moves. Each move picks a direction that neither repeats nor
	 * reverses the last one and stays on the board, then slides the gap a random 1 to n cells,
	 * where n is the room left in that direction.
	 */
	private void scramble(int moveCount)
	{		
		// -3 matches no direction, and opposite(-3) is (-1)%4 = -1 in Java, so no direction is
		// excluded on the first move.
		int direction=-3;
		//TODO:how to avoid allocation?
		Vector list=null;
		int fx=0;
		int fy=0;
		int nextNum=0;

		for(int i=0; i < moveCount; i++)
		{
			list=new Vector(4);
			String top=String.valueOf(0);
			String right=String.valueOf(1);
			String bottom=String.valueOf(2);
			String left=String.valueOf(3);
		

			//never undo or repeat the last direction
			if(opposite(direction) != 0 && 0 != direction)
				list.addElement(top);

			if(opposite(direction) != 1 && 1 != direction)
				list.addElement(right);

			if(opposite(direction) != 2 && 2 != direction)
				list.addElement(bottom);

			if(opposite(direction) != 3 && 3 != direction)
				list.addElement(left);
				

			//delete illegal directions
			if(gapIndex % columns == 0)
				list.removeElement(left);

			if(gapIndex % columns == columns-1)
				list.removeElement(right);

			if(gapIndex/columns == 0)
				list.removeElement(top);

			if(gapIndex/columns == rows-1)
				list.removeElement(bottom);

			//get random direction
			String move=(String)list.elementAt(Math.abs(Screen.random.nextInt() % list.size()));
			direction = Integer.parseInt(move);
			
			// fx and fy hold how many cells the gap can travel; for direction 2 that is the rows
			// below it, e.g. 2 from the top row of a 3-row board.
			if(direction == 2)
				fy=(rows-1)-gapIndex/columns;
			else if(direction == 3)
				fx=gapIndex % columns;
			else if(direction == 1)
				fx=(columns-1)-gapIndex % columns;
			else if(direction == 0)
				fy=gapIndex/columns;

			

			int amount=1;
			nextNum=0;
			if(direction == 1 || direction == 3)
				nextNum=fx;
			else if(direction == 2 || direction == 0)
				nextNum=fy;
				
			// With room n above 1 the distance is 1..n, e.g. n = 3 gives 1, 2 or 3; with room 1 it
			// is 1.
			if(nextNum > 1)
				amount=1+(Math.abs(Screen.random.nextInt()) % nextNum);
			slideTiles(direction, amount);
		}
	}
	
	/**
	 * Moves the gap amount cells in direction 0 up, 1 right, 2 down or 3 left, each step pulling
	 * the neighbouring tile into the old gap; callers keep the walk inside the board. During play
	 * it also clicks, moves the cursor one cell against the gap's motion, counts one move whatever
	 * the amount, and enters the solved state when isSolved holds. Scrambling skips all of this.
	 */
	private void slideTiles(int direction, int amount)
	{
		if(state == 1)
			SoundManager.play("/click.mid", 1, false);
		
		while(amount > 0)
		{
			if(direction == 2)
			{
				tiles[gapIndex]=tiles[gapIndex+columns];
				gapIndex+=columns;
			}
			else if(direction == 1)
			{
				tiles[gapIndex]=tiles[gapIndex+1];
				gapIndex+=1;
			}
			else if(direction == 3)
			{
				tiles[gapIndex]=tiles[gapIndex-1];
				gapIndex-=1;
			}
			else if(direction == 0)
			{
				tiles[gapIndex]=tiles[gapIndex-columns];
				gapIndex-=columns;
			}
			tiles[gapIndex]=-1;
			amount--;
		}
		
		if(state == 1)
		{
			// The cursor follows the tile that left its cell: e.g. a gap moving down to the cursor
			// pushes that tile one row up, and the cursor goes up with it.
			moveCursor(opposite(direction));
			moveCount++;

			//check if level is fully completed
			if(isSolved())
			{
				state=256;
				Screen.setCurrent(this);
			}
		}
	}
	
	/**
	 * Left and right wrap within the row; up and down wrap across the board, e.g. on 3x3 cell 7
	 * moved down becomes 10-9 = 1.
	 */
	private static void moveCursor(int direction)
	{
		if(direction == 1)
		{
			cursor=(cursor % columns == columns-1)?cursor-(columns-1):cursor+1;
		}
		else if(direction == 2)
		{
			cursor+=columns;
			if(cursor >= tiles.length)
				cursor=cursor-tiles.length;
		}
		else if(direction == 3)
		{
			cursor=(cursor % columns != 0)?cursor-1:cursor+(columns-1);
		}
		else if(direction == 0)
		{
			cursor-=columns;
			if(cursor < 0)
				cursor=cursor+tiles.length;
		}
	}
	
	private static boolean isInColumn()
	{
		if(gapIndex % columns == cursor % columns)
			return true;
		else
			return false;
	}

	private static boolean isInRow()
	{
		if(gapIndex/columns == cursor/columns)
			return true;
		else
			return false;
	}

	/**
	 * Rows between cursor and gap, meaningful only when they share a column: 7 and 1 on 3 columns
	 * give 2.
	 */
	private static int rowDistance()
	{
		return Math.abs(cursor-gapIndex)/columns;
	}

	/**
	 * Cells between cursor and gap, meaningful only within one row.
	 */
	private static int tileDistance()
	{
		return Math.abs(cursor-gapIndex);
	}
	
	/**
	 * Turns 0 into 2, 1 into 3 and back.
	 */
	private static int opposite(int direction)
	{
		return (direction+2) % 4;
	}
	
	/**
	 * The gap is ignored, so any board with every other tile in its own cell counts as solved.
	 */
	private static boolean isSolved()
	{
		boolean hasWon=true;
		
		for(int i=0; i < tiles.length; i++)
		{
			//check if each element is in solved position
			if(tiles[i] != -1 && tiles[i] != i)
			{
				hasWon=false;
				break;
			}
		}
		
		return hasWon;
	}
	
	/**
	 * Computes the score; if it qualifies for the current high score table it is stored as pending
	 * entry and the ranked dialog (2) follows, otherwise the not-ranked dialog (8).
	 */
	private void finishGame()
	{
		computeScore();
		int nextState=0;
		HighscoreEntry result=new HighscoreEntry(score, 0);
		if(HighscoreTables.getCurrent().qualifies(result))
		{
			HighscoreTables.setPendingEntry(result);
			nextState=2;
		}
		else
		{
			nextState=8;
		}
		
		state=nextState;
		Screen.setCurrent(this);
	}
	
	private static void computeScore()
	{
		try
		{
			// Base score is cells times 3000 times difficulty, e.g. 9*3000*2 = 54000 for 3x3 at
			// difficulty 2.
			score=(columns*rows)*3000*difficulty;
			
			/*score loss formula*/
			StringBuffer buffer=new StringBuffer();
			// The time text with its colons dropped is read as one number, e.g. "0:01:05" reads as
			// 105 and costs 2625 points; each move costs 100 more.
			for(int i=0; i < PuzzleScreen.elapsedText.length(); i++)
				if(PuzzleScreen.elapsedText.charAt(i) != ':')
					buffer.append(PuzzleScreen.elapsedText.charAt(i));
			score=score-Integer.parseInt(buffer.toString())*25;
			score-=moveCount*100;
			// A negative result is replaced by a random value from 200 to 299.
			if(score < 0)
				score=200+Math.abs(Screen.random.nextInt()%100);
		}
		catch(NumberFormatException e)
		{
		}
	}
	
	public final void update()
	{
		try
		{
			switch(state)
			{
				case 1:
				case 512:
					//add elapsed time second wise
					if(System.currentTimeMillis()-timerStart > 1000)
					{
						elapsedSeconds++;
						StringBuffer buffer=new StringBuffer();
						// Formatted as h:mm:ss, e.g. 3725 seconds gives "1:02:05".
						buffer.append(elapsedSeconds/3600);
						if((elapsedSeconds/60) % 60 < 10)
							buffer.append(":0");
						else
							buffer.append(":");
						buffer.append((elapsedSeconds/60) % 60);
						if((elapsedSeconds % 60) < 10)
							buffer.append(":0");
						else
							buffer.append(":");
						buffer.append(elapsedSeconds % 60);
						elapsedText=buffer.toString();
						timerStart=System.currentTimeMillis();
					}
					
					frameDelta=System.currentTimeMillis()-frameTime;
					// The pulse advances a quarter of the elapsed milliseconds and wraps at 256: a
					// 40 ms gap adds 10.
					if(frameDelta > 32)
					{
						pulsePhase+=(int)(frameDelta/4);
						pulsePhase%=256;
						
						frameTime=System.currentTimeMillis();
					}
					break;
				
				case 64: //fade out the motif
					if(System.currentTimeMillis()-phaseStart < 2000)
					{
						// Opacity falls by 2.56 per 20 ms step: 256 at the start, 128 at 1000 ms,
						// 2 at 1999 ms. From 2000 to 2200 ms nothing covers the tiles, then
						// scrambling begins.
						double alpha=256-(System.currentTimeMillis()-phaseStart)/20*2.56;
						fadeImage=ImageUtils.withAlpha(boardImage, (int) alpha);
					}
					else if(System.currentTimeMillis()-phaseStart < 2200)
						fadeImage=null;
					else
					{
						state=128;
						setCurrent(this);
					}
					break;
					
				case 128: //scrambling
					if(System.currentTimeMillis()-phaseStart < 3000)
					{
						int delay=(int)(System.currentTimeMillis()-animStart);
						// Milliseconds per scramble step, e.g. 3000/512 = 5 at difficulty 2. Steps
						// due since the last batch run together and the remainder carries over, so
						// 23 ms give 4 steps and animStart is set 3 ms back.
						int threshold=3000/animDelay;

						if(delay > threshold)
						{
							scramble(Math.max(1, delay/threshold));
							animStart=System.currentTimeMillis()-delay % threshold;
						}
					}
					else if(System.currentTimeMillis()-phaseStart > 3200)
					{
						// Between 3000 and 3200 ms the scrambled board stays still before play
						// begins.
						state=1;
						setCurrent(this);
					}
					break;
					
				case 256: //solved
					// One shaded tile is removed every 2000/tiles.length ms, 222 ms on 3x3; after
					// 2000 ms the rest vanish at once.
					if(System.currentTimeMillis()-animStart > 2000/tiles.length)
					{
						revealCount--;
						animStart=System.currentTimeMillis();
	
						if(System.currentTimeMillis()-phaseStart > 2000)
							revealCount=0;
					}
					break;
					
				default:
					// Other states, such as the score dialogs, only advance the dialog.
					if(dialog != null)
						dialog.update();
			}
		}
		catch(Throwable e)
		{
		}
	}

	public final void sizeChanged(int width, int height)
	{
		//recenter the board and reload images
		boardX=(canvas.getWidth()-boardImage.getWidth())/2;
		// boardY is the icon font height plus half the space left after that header, the softkey
		// row and the board.
		boardY=Screen.getRenderer("game_icons").getHeight()+(canvas.getHeight()-Screen.getRenderer("game_icons").getHeight()-Screen.getRenderer("softkey_main").getHeight()-boardImage.getHeight())/2;
		// loadImages only creates images that are still null.
		loadImages();
	}
}
