package de.dravorio;

import javax.microedition.lcdui.Graphics;

/**
 * Shows a fatal error message.
 */
public final class ErrorScreen extends Screen implements KeyListener {
    /** Does nothing. */
    public final void enter() {
    }

    /** Shows that something is wrong with the game. */
    public final void paint(Graphics g) {
        //clear screen
        g.setColor(0xFFFFFF);
        // Fills the whole canvas white so nothing from the previous screen remains behind the
        // message.
        g.fillRect(0,0, canvas.getWidth(),canvas.getHeight());
        //draw loading image
        if(loadingImage!=null)
            g.drawImage(loadingImage, canvas.getWidth()/2,
                    canvas.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
        
        //draw error info text
        int imageHalfHeight = (loadingImage!=null) ? loadingImage.getHeight()/2 : 0;
        // Both text lines start just below the centred image, or at mid-screen when there is no
        // image; the second sits one font height plus 2 pixels lower than the first.
        g.setColor(0);
        g.drawString("FATAL ERROR!", canvas.getWidth()/2, 
                canvas.getHeight()/2+imageHalfHeight+2,
                                            Graphics.HCENTER|Graphics.TOP);
        g.drawString("press '*' to quit", canvas.getWidth()/2,
                    canvas.getHeight()/2+imageHalfHeight+
                                        g.getFont().getHeight()+4,
                                            Graphics.HCENTER|Graphics.TOP);
    }

    /** Does nothing. */
    public final void exit() {
    }

    /** Quits when the star key is pressed. */
    public final void keyPressed(int keyCode) {
        // Setting no current screen is the quit path; every other key is ignored.
        if (keyCode == Handset.keyStar) {
            Screen.setCurrent(null);
        }
    }

    public final void keyRepeated(int keyCode) {
    }
}
