package de.obrora;

import de.fendevia.state.StateMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen of the application. The static part keeps the registered scenes,
 * the current scene and the soft key hints.
 */
public abstract class Scene {
	public static StateMIDlet midlet;
	public static Display display;
	public static Canvas canvas;
	
	private static Hashtable scenes = new Hashtable();
	private static Scene current = null;
	
	public static Scene fallback = new FatalErrorScreen();
	
	public static String leftHint;
	public static String rightHint;
	public static int hintY;
	
	public static Image background = Utility.loadImage("/bg.png");
	
	public abstract void enter() throws Exception;
	
	public abstract void exit() throws Exception;
	
	public abstract void render(Graphics g) throws Exception;
	
	/**
	 * Any exception from the scene replaces it with the fallback scene; current is cleared first
	 * so the failing scene's exit() is not called.
	 */
	public static void repaintCurrent() {
		try {
			// read once: a key on the event thread may clear current between two reads
			Scene scene = current;
			if (scene instanceof Repaintable) ((Repaintable)scene).repaint();
		} catch (Exception e) {
			if (fallback != null) {
				current = null;
				setScene(fallback);
			}
		}
	}

	public static void paintScene(Graphics g) {
		if (current != null) {
			try {
				current.render(g);
				// Milliseconds are masked to 23 bits so the cast to int stays positive; hints
				// therefore pulse with a one second period.
				int time = (int) (System.currentTimeMillis() & 0x7fffffL);
				g.setFont(Handset.smallBoldFont);
				if (leftHint != null) {
					g.setColor(0);
					g.drawString(leftHint, 3, hintY, Graphics.TOP | Graphics.LEFT);
					// Each hint is drawn twice, a black copy one pixel offset as shadow under the
					// blended colour.
					g.setColor(Utility.blendColor(0xcccccc, 0x404040, triangleWave(time,500,256)));
					g.drawString(leftHint, 2, hintY - 1, Graphics.TOP | Graphics.LEFT);
				}
				if (rightHint != null) {
					g.setColor(0);
					g.drawString(rightHint, canvas.getWidth() - 2, hintY, Graphics.TOP | Graphics.RIGHT);
					// Adding 500 puts the right hint half a period out of phase with the left one.
					g.setColor(Utility.blendColor(0xcccccc, 0x404040, triangleWave(time + 500,500,256)));
					g.drawString(rightHint, canvas.getWidth() - 3 , hintY - 1, Graphics.TOP | Graphics.RIGHT);
				}
			} catch (Exception e) {
				if (fallback != null) {
					current = null;
					setScene(fallback);
				}
			}
		} else {
			g.setColor(0);
			g.fillRect(0,0,canvas.getWidth(),canvas.getHeight());
		}
	}

	/**
	 * Calculates a triangle wave with period 2*l.<br>
	 * The result lies between 0 and a.
	 * @param x
	 * @param l
	 * @param a
	 * @return int value within 0..a
	 */
	public static int triangleWave(int x, int l, int a) {
		// For x >= 0 the result rises from 0 to a and back, e.g. l=500, a=256: x=0 gives 256,
		// x=500 gives 0.
		int s = (x + l) % (2*l) - l;
		return Math.abs((s * a) / l);
	}

	public static void drawBackground(Graphics g) {
		g.drawImage(background,canvas.getWidth()/2,canvas.getHeight()/2,Graphics.VCENTER | Graphics.HCENTER);
	}

	public static void register(Object sceneKey, Scene scene) {
		scenes.put(sceneKey, scene);
	}
	
	public static Scene lookup(Object sceneKey) {
		return (Scene) scenes.get(sceneKey);
	}
	
	/**
	 * An unknown key switches to the fallback scene; with no fallback set this stops the MIDlet.
	 */
	public static final void goTo(String key) {
		Scene target = lookup(key);
		target = (target == null) ? fallback : target;
		setScene(target);
	}

	/**
	 * Transitions between two scenes, the presently active and the passed as an argument.<br>
	 * A null scene stops the MIDlet. On any exception the fallback scene is set.
	 * @param scene
	 */
	public static final void setScene(Scene scene) {
		// current is cleared before exit() and enter() run, so events arriving during the switch
		// reach no scene.
		try {
			Scene previous = current;
			// discard any hints
			leftHint = rightHint = null;
			// deactivate the old scene
			current = null;
			if (previous != null) previous.exit();
			if (scene == null) {
				midlet.stop();
				return;
			}
			// activate the new scene
			scene.enter();
			// make the scene active for later use
			current = scene;
		} catch (Throwable e) {
			if (fallback != null) {
				current = null;
				// If the fallback scene itself throws on enter(), this recursion does not end.
				setScene(fallback);
			}
		}
	}
	
	/**
	 * Delegates key events to the current scene if it is a KeyHandler.
	 * If an exception occurs within the KeyHandler, the fallback scene is set.
	 * @param key
	 */
	public static void keyPressed(int key) {
		try {
			if (current instanceof KeyHandler) ((KeyHandler)current).onKey(key);
		}
		catch(Throwable e) {
			setScene(fallback);
		}
	}

	public static void keyRepeated(int key) {
		try {
			if (current instanceof KeyHandler) ((KeyHandler)current).onKeyRepeat(key);
		}
		catch(Throwable e) {
			setScene(fallback);
		}
	}

	public static void keyReleased(int key) {
		try {
			if (current instanceof KeyHandler) {
				
			}
		}
		catch(Throwable e) {
			setScene(fallback);
		}
	}

}
