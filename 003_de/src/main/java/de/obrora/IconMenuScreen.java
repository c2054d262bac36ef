/*
 * Main menu scene showing a logo over a 3 by 3 grid of icons, with a focus frame on the selected
 * cell. enter loads every image and lays out the grid, render draws it, and onKey moves the
 * selection, plays the chosen icon's sound, switches scenes from the soft keys and adjusts volume.
 * enter must run before render, since it fills the images and grid positions.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconMenuScreen extends Scene implements KeyHandler, Repaintable {

    public final void enter() {
        logoImage = Utility.loadImage("/logo.png");
        for (int i = 0; i < menuItems; i++) {
            menuIcons[i] = Utility.loadImage("/icon" + String.valueOf(i + 1) + ".png");
        }
        focusImage = Utility.loadImage("/focus.png");
        // Each cell is an icon plus a one-pixel margin on each side; e.g. 40-pixel icons on a
        // 176-wide canvas give cellSize 42 and gridX (176-126)/2 = 25, centring the three columns.
        cellSize = menuIcons[0].getWidth() + 2;
        gridX = (canvas.getWidth() - cellSize * 3) / 2;
        gridY = logoImage.getHeight();
        leftHint = Strings.translate("command-help");
        rightHint = Strings.translate("command-quit");

        repaint();
    }

    public final void render(Graphics g) {
        drawBackground(g);
        g.drawImage(logoImage, canvas.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < menuItems; i++) {
            int x = gridX + cellSize * (i % 3) + 1;
            int y = gridY + cellSize * (i / 3) + 1;
            g.drawImage(menuIcons[i], x, y, 0);
        }
        int fx = gridX + cellSize * (selected % 3) + 1;
        int fy = gridY + cellSize * (selected / 3) + 1;
        // The focus image goes at the cell corner, one pixel up and left of the icon.
        g.drawImage(focusImage, fx - 1, fy - 1, 0);
    }

    public final void exit() {
    }

    public final void onKey(int keyCode) {
        if (keyCode == Handset.softKeyLeft) {
            goTo("info");
        } else if (keyCode == Handset.softKeyRight) {
            setScene(null);
        } else if (keyCode == '0') {
            SoundPlayer.stop();
        } else if (keyCode >= '1' && keyCode <= '9') {
            selectIcon(keyCode - '1');
        } else if (keyCode == Handset.keyFire) {
            selectIcon(selected);
        } else if (keyCode == Handset.keyUp) {
            // From the top row, up wraps to the previous column's bottom cell: 0 goes to 8, 1 to
            // 6, 2 to 7; otherwise it moves one row up, e.g. 4 to 1.
            switch (selected) {
                case 0:
                    selected = 8;
                    break;
                case 1:
                case 2:
                    selected += 5;
                    break;
                default:
                    selected -= 3;
            }
        } else if (keyCode == Handset.keyDown) {
            switch (selected) {
                case 6:
                case 7:
                    selected -= 5;
                    break;
                case 8:
                    selected = 0;
                    break;
                default:
                    selected += 3;
            }
        } else if (keyCode == Handset.keyLeft) {
            // Adding 8 modulo 9 steps back one cell with wrap, so 0 goes to 8.
            selected = (selected + 8) % menuItems;
        } else if (keyCode == Handset.keyRight) {
            selected = (selected + 1) % menuItems;
        }
        // Separate from the chain above; volume moves in steps of 25 and stays within 25 to 100.
        if (keyCode == '*') {
            SoundPlayer.volume = Math.max(SoundPlayer.volume - 25, 25);
        } else if (keyCode == '#') {
            SoundPlayer.volume = Math.min(SoundPlayer.volume + 25, 100);
        }
    }

    private void selectIcon(int index) {
        selected = index;
        // A sound starts at most once per 300 ms, and the field's initial value also blocks sounds
        // for the first 300 ms after the screen is created. Index 0 plays /sound1.amr.
        if (nextSoundTime < System.currentTimeMillis()) {
            nextSoundTime = System.currentTimeMillis() + 300;
            SoundPlayer.playLooped("/sound" + String.valueOf((char) (index + '1')) + ".amr", 1);
        }
    }

    public final void onKeyRepeat(int keyCode) {
    }

    private static final int menuItems = 9;

    private Image logoImage;

    private Image[] menuIcons = new Image[menuItems];

    private Image focusImage;

    private int gridX;

    private int gridY;

    private int cellSize;

    private int selected = 0;

    private long nextSoundTime = System.currentTimeMillis() + 300;

    public final void repaint() {
        canvas.repaint();
    }
}
