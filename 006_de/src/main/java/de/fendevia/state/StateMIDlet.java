package de.fendevia.state;

import de.fenridex.SoundManager;
import de.fenridex.GameContext;
import de.fenridex.GameCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Wraps the lifecycle of the MIDlet.
 */
public class StateMIDlet extends MIDlet
   implements Runnable
{

   /**
    * Written by startLoop and pauseApp and read by the loop thread, so clearing it ends the loop
    * on its next pass.
    */
   public volatile boolean running = false;

   private boolean firstRun = true;
   public volatile Thread thread = null;

   public StateMIDlet()
   {
      // Constructor initializes static reference so we can easily access
      // the important information of current instance
      GameContext.display = Display.getDisplay(this);
      GameContext.midlet = this;
      GameContext.canvas = new GameCanvas();
   }

   public void startApp()
      throws MIDletStateChangeException
   {
      // Notify the device that we use the Canvas for the display of
      // states
      GameContext.display.setCurrent(GameContext.canvas);

      // Start the loop that handles the updating stuff
      startLoop();
   }

   public void destroyApp(boolean unconditional)
      throws MIDletStateChangeException
   {
      SoundManager.stopAll();

      notifyDestroyed();
   }

   public void pauseApp()
   {
      SoundManager.pauseAll();

      running = false;
      // Flush pending repaints while the loop ends
      GameContext.canvas.serviceRepaints();
      thread = null;

      GameCanvas.active = false;

      notifyPaused();
   }

   /**
    * startApp can be called again without a pause, so the running check keeps a second update
    * thread from starting; after a pause the old loop ends when it finds a fresh thread in its place.
    */
   public final void startLoop()
   {
      //Only start a new thread, if not already running
      if (running == false)
      {
         running = true;
         thread = new Thread(this);
         thread.start();
      }
      SoundManager.resumeAll();

      GameCanvas.active = true;
   }

   public void run()
   {
      // Initialization runs only once per MIDlet instance, even when a later startApp starts a
      // fresh thread after a pause.
      if (firstRun)
      {
         firstRun = false;
         try
         {
            GameContext.init();
         }
         catch (RuntimeException re)
         {
            // Exceptions during initialization are ignored
         }
      }
      // Cycle until we are shut down, or until a resume has put a fresh thread in our place
      while (running && thread == Thread.currentThread())
      {
         GameContext.update();
         // Gives up the processor between updates so the event and paint threads can run.
         Thread.yield();
      }
   }
}
