/*
 * Drives startup. Each execute call advances stage by one while loadingBar exists, loading shared
 * images and fonts or registering one screen per stage. At stage 9 it waits out the one-second
 * logo deadline set in enter, drops the progress bar, shows the splash picture and footer, plays a
 * sound and starts a five-second deadline. After that, execute calls keyPressed once the deadline
 * passes. keyPressed leaves for the menu only when loading is finished. enter uses
 * rememberSelection to tell the first entry from later ones.
 */
package de.velvinex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The splash screen manager.
 * This is the first screen loaded
 * at startup and it remains active
 * until the resource loading is complete.
 */
public final class SplashScreen
  extends ScreenManager
  implements KeyHandler,
             Task
  {

        private Image picture;
        private Image footer;
        private ProgressBar loadingBar;
        /**
         * Counts the loading steps. The progress bar is created with 9, the number of stages.
         */
        private int stage = 0;
        /**
         * Normally an absolute time. During stage 9 it briefly holds the remaining milliseconds
         * instead.
         */
        private long deadline;
        
        public final void execute() throws Exception
          {
		// A non-null loadingBar means loading is not finished. Stage 9 sets it to null.
		if (loadingBar != null) { // still loading
                  // The stage is incremented before the bar is updated, so the bar shows the step
                  // now being done.
                  ++stage;
                  loadingBar.setValue(stage);
                  switch (stage) {
                    case 1:
                      titleImage = Utils.loadImage("/logo.png");
                      try {
                        cornerImage = Utils.loadImage("/ellipse.png");
                      } catch (Exception ex) {
					/* The corner image is optional. */
                      }
                      computeLayout();
                      dialogFont = new ShadowFont(Font.STYLE_PLAIN, 2);
                      break;
                    case 2:
                      registerScreen("menu", new MainMenuScreen());
                      break;
                    case 3:
                      registerScreen("game", new GameScreen());
                      break;
                    case 4:
                      registerScreen("highscore", new HighscoreScreen());
                      break;
                    case 5:
                      registerScreen("player", new NameEntryScreen());
                      break;
                    case 6:
                      registerScreen("options", new OptionsScreen());
                      break;
                    case 7:
                      registerScreen("manual", new ManualScreen());
                      break;
                    case 8:
                      registerScreen("info", new AboutScreen());
                      break;
                    case 9:
                      // Keep the first image up until its deadline has passed.
                      deadline -= System.currentTimeMillis();
                      if (deadline > 0)
                        {
                          Thread.sleep(deadline);
                        }
                      // Unload the progress bar before using the image.
                      loadingBar = null;
                      try {
                        picture = Utils.loadImage("/splash.jpg");
                      } catch (Exception ex) {
                        // The PNG is used only when loading the JPEG throws.
                        picture = Utils.loadImage("/splash.png");
                      }
                      footer = Utils.loadImage("/footer.png");
                      SoundManager.play(0);
                      // Show the splash for five seconds.
                      deadline = System.currentTimeMillis() + 5000;
                  }
		} else if (System.currentTimeMillis() > deadline) {
                  // Reuses the key path to leave. The code 0 does not matter, because keyPressed
                  // ignores the key code.
                  keyPressed(0);
                }
                // Repaints on every call, so the bar and the pictures appear as each stage
                // completes.
                canvas.repaint();
	  }
	
	/**
         * Starts loading on the first entry;
         * on later entries, only the splash
         * image is reloaded.
         */
	public final void enter() {
		// On a later entry, the splash is reloaded only when loading has finished. The wide
		// variant is used when the canvas is wider than tall.
		if (rememberSelection) {
                  if (loadingBar == null) {
                    if (canvas.getWidth() > canvas.getHeight()) {
                      try {
                        picture = Utils.loadImage("/splashwide.jpg");
                      } catch (Exception ex) {
                        picture = Utils.loadImage("/splashwide.png");
                      }
                    } else {
                      try {
                        picture = Utils.loadImage("/splash.jpg");
                      } catch (Exception ex) {
                        picture = Utils.loadImage("/splash.png");
                      }
                    }
                  }
		} else { // First execution?
                  // The bar is 80 percent of the canvas width and 16 pixels high. For example, a
                  // 240-pixel canvas gives a 192-pixel bar.
                  loadingBar = new ProgressBar(9, canvas.getWidth()
                                                    * 8 / 10, 16);
                  picture = Utils.loadImage("/powered.png");
                  canvas.repaint();
                  // Keeps the first image on screen for at least one second. Stage 9 waits for
                  // this deadline.
                  deadline = System.currentTimeMillis() + 1000;
		}
	  }
	
        public final void paint(Graphics g)
          {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
                
		if (picture != null) {
                  g.drawImage(picture, canvas.getWidth() / 2,
                              canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
                
                if (footer != null) {
                  g.drawImage(footer, canvas.getWidth() / 2, canvas.getHeight() - 2,
                              Graphics.BOTTOM | Graphics.HCENTER);
                }
                
		if (loadingBar != null) {
                  loadingBar.draw(g, canvas.getWidth() / 2, canvas.getHeight() - 8,
                                  Graphics.BOTTOM | Graphics.HCENTER);
		}
	  }
	
        public final void exit()
          {
		// do nothing at exit time.
          }

        /**
         * Handles exiting the screen.
         * After the splash screen is exited, the
         * wallpaper is freed and the main menu
         * screen is loaded.
         */
        public final void keyPressed(int keyCode)
          {
		// Keys are ignored while loading. Afterward, both images are released before switching to
		// the menu.
		if (loadingBar == null) {
                  footer = null;
                  picture = null;
                  SoundManager.play(6);
                  showScreen("menu");
		}
	  }

        public final void keyRepeated(int keyCode)
          {
          }
	
        public final void keyReleased(int keyCode)
          {
          }

  }
