/*
 * Shows a logo above a 3x3 grid of icons, with a focus frame over the selected icon. onShow loads
 * the images and computes the grid layout that draw uses, so it must run before draw. handleKey
 * moves the selection with the arrow keys and picks icons with the number keys or fire. It also
 * stops sound and changes the shared volume. Picking an icon plays its matching AMR file through
 * SoundPlayer, at most once every 300 ms.
 */
package de.fendevia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends ScreenManager implements Drawable, KeyHandler {

    private Image logoImage;
    private Image[] iconImages = new Image[9];
    private Image focusImage;
    private int originX;
    private int originY;
    private int cellSize;
    private int selected = 0;
    /**
     * Starts 300 ms after construction, so selections made in that first moment play no sound.
     */
    private long lastSoundTime = System.currentTimeMillis() + 300L;

    public final void onShow() {
        this.logoImage = ImageLoader.loadImage("/logo.png");
        for (int i = 0; i < 9; i++) {
            this.iconImages[i] = ImageLoader.loadImage("/icon" + String.valueOf(i + 1) + ".png");
        }
        this.focusImage = ImageLoader.loadImage("/focus.png");
        // One step serves for both columns and rows, taken from the first icon's width plus a
        // 1-pixel gap. With 40-pixel icons on a 176-pixel canvas, cellSize is 41 and originX is
        // (176 - 123) / 2 = 26.
        this.cellSize = this.iconImages[0].getWidth() + 1;
        this.originX = (ScreenManager.canvas.getWidth() - 3 * this.cellSize) / 2;
        // The grid begins 2 pixels below the logo, which is drawn at the top edge.
        this.originY = this.logoImage.getHeight() + 2;

        ScreenManager.helpCommand = Strings.get("command-help");
        ScreenManager.quitCommand = Strings.get("command-quit");

        refresh();
    }

    public final void draw(Graphics g) {
        ScreenManager.drawBackground(g);
        g.drawImage(this.logoImage, ScreenManager.canvas.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < 9; i++) {
            // Icons are laid out row-major, so index 4 is the centre cell and index 5 is the
            // middle row, right column.
            int row = i / 3;
            int x = this.originX + (i % 3) * this.cellSize;
            int y = this.originY + row * this.cellSize;
            g.drawImage(this.iconImages[i], x, y, Graphics.TOP | Graphics.LEFT);
        }
        int focusX = this.originX + (this.selected % 3) * this.cellSize;
        int focusY = this.originY + (this.selected / 3) * this.cellSize;
        // The focus image is offset one pixel up and left of the selected cell's corner.
        g.drawImage(this.focusImage, focusX - 1, focusY - 1, Graphics.TOP | Graphics.LEFT);
    }

    public final void releaseImages() {
    }

    public final void handleKey(int key) {
        if (key == UiConstants.keyLeftSoft) {
            ScreenManager.showScreen("info");
            return;
        }
        if (key == UiConstants.keyRightSoft) {
            ScreenManager.setScreen((ScreenManager) null);
            return;
        }
        // The '0' key stops the sound; '1' to '9' select icons 0 to 8.
        if (key == Canvas.KEY_NUM0) {
            SoundPlayer.stop();
            return;
        }
        if ((key >= Canvas.KEY_NUM1) && (key <= Canvas.KEY_NUM9)) {
            // MIDP key codes for '1' to '9' are consecutive, so subtracting KEY_NUM1 gives indices
            // 0 to 8.
            selectIcon(key - Canvas.KEY_NUM1);
            return;
        }
        if (key == UiConstants.keyFire) {
            selectIcon(this.selected);
            return;
        }
        if (key == UiConstants.keyUp) {
            // Moving up from the top row jumps to the bottom of the previous column: 1 goes to 6,
            // 2 goes to 7, and 0 wraps to 8. Other cells move up one row, so 4 goes to 1. The Down
            // switch below is the exact inverse.
            switch (this.selected) {
                case 0:
                    this.selected = 8;
                    break;
                case 1:
                case 2:
                    this.selected += 5;
                    break;
                default:
                    this.selected -= 3;
            }
        } else if (key == UiConstants.keyDown) {
            switch (this.selected) {
                case 6:
                case 7:
                    this.selected -= 5;
                    break;
                case 8:
                    this.selected = 0;
                    break;
                default:
                    this.selected += 3;
            }
        } else if (key == UiConstants.keyLeft) {
            // Adding 8 modulo 9 steps back by one without going negative, so 0 becomes 8.
            this.selected = ((this.selected + 8) % 9);
        } else if (key == UiConstants.keyRight) {
            this.selected = ((this.selected + 1) % 9);
        }
        // Star and hash change the volume in steps of 25, kept between 25 and 100.
        if (key == Canvas.KEY_STAR) {
            // The new level takes effect when SoundPlayer.update next starts a player. From the
            // initial volume of 0, either key gives 25.
            SoundPlayer.volume = Math.max(SoundPlayer.volume - 25, 25);
        } else if (key == Canvas.KEY_POUND) {
            SoundPlayer.volume = Math.min(SoundPlayer.volume + 25, 100);
        }
    }

    private void selectIcon(int index) {
        this.selected = index;
        // The selection always changes, but a sound starts only if the previous one started more
        // than 300 ms ago.
        if (this.lastSoundTime < System.currentTimeMillis()) {
            this.lastSoundTime = System.currentTimeMillis() + 300L;
            // (char) (49 + index) is a digit from '1' to '9', so index 0 plays "/sound1.amr" once.
            SoundPlayer.playLoop("/sound" + (char) (49 + index) + ".amr", 1);
        }
    }

    public final void onTick(int dt) {
    }

    public final void refresh() {
        ScreenManager.canvas.repaint();
    }
}
