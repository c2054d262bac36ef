/*
 * Wraps a MIDP Sprite as a Component. layout copies the sprite's frame size into width and height,
 * and paint draws the sprite at its own position.
 */
package de.dravorio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteWidget extends Component {

    public Sprite sprite;
    
    public SpriteWidget(Image image) {
        sprite = new Sprite(image);
        layout();
    }

    public final void paint(Graphics graphics) {
        if (sprite != null) {
            sprite.paint(graphics);
        }
    }

    public final void layout() {
        if (sprite != null) {
            width = sprite.getWidth();
            height = sprite.getHeight();
        }
    }
}
