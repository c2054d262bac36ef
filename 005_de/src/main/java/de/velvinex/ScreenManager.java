package de.velvinex;

import de.fendevia.state.StateMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base class for screens and static registry holding the single current screen. Any exception in a
 * screen sends the display to errorScreen. Painting, key dispatch, the loop's tick and screen
 * changes hold the class lock, so the loop thread never changes a screen while it is painted.
 */
public abstract class ScreenManager
{
	/** The MIDlet all screens are associated with. */
	public static StateMIDlet midlet;
	
	/** The display all screens are associated with. */
	public static Display display;
	
	/** The canvas all components draw onto. */
	public static Canvas canvas;
	
	/** Whether the canvas is shown, so that the screens are painted and ticked. */
	public static boolean active = true;
	
	private static Hashtable screens = new Hashtable();
	private static ScreenManager currentScreen = null;
	private static ScreenManager errorScreen = new ErrorScreen();
	private static String leftLabel;
	private static String rightLabel;
	
	/** The backdrop painted behind the menus. */
	public static StarField backdrop;
	
	public static StarOverlay overlay;
	
	/** The title image. */
	public static Image titleImage;
	
	/** Optional image drawn in the bottom right corner. */
	public static Image cornerImage;
	
	public static ShadowFont dialogFont;
	
	/** The upper scroll arrow. */
	public static ScrollArrow upArrow;
	
	/** The lower scroll arrow. */
	public static ScrollArrow downArrow;
	
	
	/** Whether menus remember their last selection. */
	public static boolean rememberSelection;
	
	/** Menu positions, computed by computeLayout(). */
	public static int menuCenterY;
	public static int menuCenterYWide;
	public static int menuHeight;
	public static int menuHeightWide;
	
	
	/**
	 * Called when a screen is entered.
	 *
	 * @throws java.lang.Exception when anything goes wrong
	 */
	public abstract void enter() throws Exception;
	
	/**
	 * Called when a screen is exited.
	 *
	 * @throws java.lang.Exception when anything goes wrong
	 */
	public abstract void exit() throws Exception;
	
	/**
	 * Called when a screen is repainted.
	 *
	 * @param graphics the canvas to draw upon
	 * @throws java.lang.Exception when anything goes wrong
	 */
	public abstract void paint(Graphics graphics) throws Exception;
	
	public static synchronized void refreshCurrent()
	{
		try
		{
			// Only screens that implement Task get a per-tick callback.
			if(currentScreen instanceof Task)
			{
				((Task)currentScreen).execute();
			}
		}
		catch(Exception e)
		{
			if(errorScreen != null)
			{
				// currentScreen is cleared first so that setScreen does not call exit() on the
				// screen that just failed.
				currentScreen = null;
				setScreen(errorScreen);
			}
		}
	}
	
	public static void computeLayout()
	{
		int topHeight = 5;
		int bottomHeight = 5;
		int wideHeight = 0;
		
		if(Handset.fontSmallBold != null)
		{
			bottomHeight = Handset.fontSmallBold.getHeight() + 5;
		}
		
		if(titleImage != null)
		{
			topHeight = titleImage.getHeight() + 10;
		}
		
		wideHeight = bottomHeight;
		
		// The corner image only reserves bottom space on canvases taller than 142 pixels. Below
		// that, the wide layout equals the normal one.
		if(canvas.getHeight() > 142 && cornerImage != null)
		{
			wideHeight = Math.max(bottomHeight, cornerImage.getHeight() + 5);
		}
		
		// Worked example: a 208-pixel canvas with a 40-pixel title and a 12-pixel brand font gives
		// topHeight 50 and bottomHeight 17. The center is (208 - 17 + 50) / 2 = 120 and the height
		// is 208 - 17 - 50 = 141.
		menuCenterY = ((canvas.getHeight() - bottomHeight) + topHeight) / 2;
		menuCenterYWide = ((canvas.getHeight() - wideHeight) + topHeight) / 2;
		menuHeight = (canvas.getHeight() - bottomHeight) - topHeight;
		menuHeightWide = (canvas.getHeight() - wideHeight) - topHeight;
	}
	
	public static synchronized void paintCurrent(Graphics graphics)
	{
		// paint current screen if possible
		if(currentScreen != null)
		{
			try
			{
				currentScreen.paint(graphics);
				
				// draw the left soft key label
				if(leftLabel != null)
				{
					// Masking to 23 bits keeps the timestamp non-negative after the cast to int,
					// so pingPong never sees a negative input.
					int amount = (int)(System.currentTimeMillis() & 0x7fffffL);
					
					graphics.setFont(Handset.fontSmallBold);
					graphics.setColor(0x000000);
					graphics.drawString(leftLabel, 3, canvas.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
					
					graphics.setColor(Utils.blend(0xCCCCCC, 0x404040, pingPong(amount, 500, 256)));
					graphics.drawString(leftLabel, 2, canvas.getHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
				}
				
				// draw the right soft key label
				if(rightLabel != null)
				{
					int amount = (int)(System.currentTimeMillis() & 0x7fffffL);
					
					graphics.setFont(Handset.fontSmallBold);
					graphics.setColor(0x000000);
					graphics.drawString(rightLabel, canvas.getWidth() - 2, canvas.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
					
					// Shifting the phase by 500 ms makes the two labels pulse in opposite phase.
					graphics.setColor(Utils.blend(0xCCCCCC, 0x404040, pingPong(amount + 500, 500, 256)));
					graphics.drawString(rightLabel, canvas.getWidth() - 3, canvas.getHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);
				}
				
				if(upArrow != null)
				{
					upArrow.paintAtPosition(graphics);
				}
				
				if(downArrow != null)
				{
					downArrow.paintAtPosition(graphics);
				}
			}
			catch(Exception e)
			{
				// switch to the error screen
				if(errorScreen != null)
				{
					currentScreen = null;
					setScreen(errorScreen);
				}
			}
		}
		else
		{
			// draw black screen
			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		}
	}
	
	
	/**
	 * Yo-yo function, returning a ping-ponging integer value in the range 0 - amplitude.
	 *
	 * @param t the input value
	 * @param peak the input value at which the output first reaches the amplitude
	 * @param amplitude the amplitude of the output value
	 * @return the ping-ponging value
	 */
	public static int pingPong(int t, int peak, int amplitude)
	{
		// shift by half a period
		t = t + peak;
		
		// fold
		t %= 2 * peak;
		
		// center on origin
		t = t - peak;
		
		// scale to the proper amplitude
		t *= amplitude;
		t /= peak;
		
		// we always want positive values
		t = Math.abs(t);
		
		return t;
	}
	
	/**
	 * Resumes the timers of a current game and the music, then sets active. pauseGame does the
	 * opposite.
	 */
	public static void resumeGame()
	{
		if(active)
		{
			return;
		}
		
		// The cast throws if "game" is registered as a screen that is not a GameScreen. If nothing
		// is registered as "game", the null result only matches when there is no current screen,
		// and then resumeTimers is called on null.
		GameScreen game = (GameScreen)findScreen("game");
		
		if(game == getCurrentScreen())
		{
			game.resumeTimers();
		}
		
		// resume music
		SoundManager.resume();
		
		// OK, set flag
		active = true;
	}
	
	public static void pauseGame()
	{
		if(!active)
		{
			return;
		}
		
		// reset flag
		active = false;
		
		// pause music
		SoundManager.pause();
		
		GameScreen game = (GameScreen)findScreen("game");
		
		if(game == getCurrentScreen())
		{
			game.pauseTimers();
		}
	}
	
	
	public static void registerScreen(Object id, ScreenManager screen)
	{
		screens.put(id, screen);
	}
	
	public static ScreenManager findScreen(Object id)
	{
		return (ScreenManager)screens.get(id);
	}
	
	public static final ScreenManager getCurrentScreen()
	{
		return currentScreen;
	}
	
	/**
	 * Exits the old screen before entering the new one and clears the scroll arrows and labels in
	 * between. A null screen shuts the MIDlet down.
	 */
	public static final synchronized void setScreen(ScreenManager screen)
	{
		try
		{
			ScreenManager oldScreen = currentScreen;
			// currentScreen stays null while exit() and enter() run, so paints and key events in
			// the meantime draw black or do nothing.
			currentScreen = null;
			
			if(oldScreen != null)
			{
				oldScreen.exit();
			}
			
			if(screen != null)
			{
				setScrollArrows(null);
				setLeftLabel(null);
				setRightLabel(null);
				
				screen.enter();
				currentScreen = screen;
			}
			else
			{
				midlet.shutdown();
			}
		}
		catch(Throwable e)
		{
			// switch to the error screen
			if(errorScreen != null)
			{
				currentScreen = null;
				// This can recurse without end if errorScreen itself fails in enter().
				setScreen(errorScreen);
			}
		}
	}
	
	public static final void setScrollArrows(Scrollable scrollable)
	{
		try
		{
			if(scrollable == null)
			{
				// A null scrollable is routed into the catch block on purpose, so that both arrows
				// are removed.
				throw new NullPointerException();
			}
			
			upArrow = new ScrollArrow(scrollable, 0);
			downArrow = new ScrollArrow(scrollable, 1);
			
			downArrow.setPosition(canvas.getWidth() / 2, canvas.getHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
			// The top arrow is stacked 2 pixels above the bottom one, using the bottom arrow's
			// already adjusted y.
			upArrow.setPosition(canvas.getWidth() / 2, downArrow.y - downArrow.getHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
		}
		catch(Exception e)
		{
			upArrow = null;
			downArrow = null;
			
			return;
		}
	}
	
	public static final void setLeftLabel(String str)
	{
		// Labels are stored already translated, so they pick up the language active at the moment
		// they are set.
		leftLabel = str == null ? null : Localization.translate(str);
	}
	
	public static final void setRightLabel(String str)
	{
		rightLabel = str == null ? null : Localization.translate(str);
	}
	
	public static final void showScreen(String id)
	{
		ScreenManager screen = findScreen(id);
		
		// An unknown id shows errorScreen instead of triggering the shutdown that setScreen(null)
		// would cause.
		setScreen(screen == null ? errorScreen : screen);
	}
	
	public static synchronized void dispatchKeyPressed(int keyCode)
	{
		try
		{
			if(currentScreen instanceof KeyHandler)
			{
				((KeyHandler)currentScreen).keyPressed(keyCode);
			}
		}
		catch(Throwable t)
		{
			setScreen(errorScreen);
		}
	}
	
	public static synchronized void dispatchKeyRepeated(int keyCode)
	{
		try
		{
			if(currentScreen instanceof KeyHandler)
			{
				((KeyHandler)currentScreen).keyRepeated(keyCode);
			}
		}
		catch(Throwable t)
		{
			setScreen(errorScreen);
		}
	}
	
	public static synchronized void dispatchKeyReleased(int keyCode)
	{
		try
		{
			if(currentScreen instanceof KeyHandler)
			{
				((KeyHandler)currentScreen).keyReleased(keyCode);
			}
		}
		catch(Throwable t)
		{
			setScreen(errorScreen);
		}
	}
}
