package de.dravorio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Component showing a Sprite, sized to it.
 */
public final class SpriteWidget extends Component {

    public Sprite sprite;
    
    public SpriteWidget(Image image) {
        sprite = new Sprite(image);
        // Takes its size from the sprite immediately so layout sees real dimensions.
        update2();
    }

    public final void paint(Graphics graphics) {
        if (sprite != null) {
            sprite.paint(graphics);
        }
    }

    public final void update2() {
        if (sprite != null) {
            width = sprite.getWidth();
            height = sprite.getHeight();
        }
    }
}
