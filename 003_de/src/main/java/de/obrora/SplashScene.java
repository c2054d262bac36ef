/*
 * Runs loading in steps, one per repaint call from Scene.repaintCurrent, while a progress bar
 * shows the step count. Steps 1 and 2 register the main and info scenes. Step 3 waits out the rest
 * of the one second started in enter and then swaps in the final images. After that, any key goes
 * to the main scene.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScene extends Scene implements KeyHandler, Repaintable {

	private Image poweredImage;
	private Image footerImage;
	private ProgressBar indicator;
	private int step = 0;
	private long deadline;
	
	public final void repaint() {
		// one loading step per repaint
		if (step < 3) {
			step++;
			indicator.setProgress(step);
			switch(step + 9) {
				case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:
					SoundPlayer.play("/sound" + step + ".amr");
				break;
				case 10:
					Scene.register("main", new IconMenuScreen());
				break;
				case 11:
					Scene.register("info", new ManualScene());
				break;
				case 12:
					// deadline now holds the remaining time: if the scene was entered at 5000 and
					// reaches this point at 5400, it becomes 600 and the thread sleeps for 600 ms.
					deadline -= System.currentTimeMillis();
					if(deadline > 0L) {
						try {
							Thread.sleep(deadline);
						} catch(InterruptedException ie) {}
					}
					// This replaces the image loaded in the constructor.
					poweredImage = Utility.loadImage("/splash.png");
					footerImage = Utility.loadImage("/footer.png");
				break;
			}
		}
		canvas.repaint();
	}
	
	public SplashScene() {
		indicator = new ProgressBar(3, (canvas.getWidth() * 8) / 10, 16);
		poweredImage = Utility.loadImage("/powered.png");
	}

	public final void enter() { // loading lasts at least 1s
		deadline = System.currentTimeMillis() + 1000L;
		canvas.repaint();
	}

	public final void render(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0,0,canvas.getWidth(),canvas.getHeight());
		// The bar disappears once loading is complete.
		if (step < 3) indicator.render(g, (canvas.getWidth() / 2), canvas.getHeight() - 8, Graphics.HCENTER | Graphics.BOTTOM);
		if (poweredImage != null) {
			g.drawImage(poweredImage, (canvas.getWidth() / 2), (canvas.getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
		}
		if (footerImage != null) {
			g.drawImage(footerImage, (canvas.getWidth() / 2), canvas.getHeight() - 1, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	public final void exit() {
		// free memory 
		poweredImage = null;
		footerImage = null;
	}

	public final void onKey(int key) { // keys are accepted once loading is complete
		if (step == 3) Scene.goTo("main");
	}

	public final void onKeyRepeat(int key) {

	}

}
