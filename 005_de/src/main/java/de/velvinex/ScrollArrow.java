package de.velvinex;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A scroll arrow that is shown only while content in its direction is hidden from the view.
 */
public final class ScrollArrow extends Component {
	private Scrollable target;

	/** 0 up, 1 down. */
	private int direction;

	private Image arrowImage;

	public ScrollArrow(Scrollable target, int direction) throws IOException {
		this.target = target;
		this.direction = direction;
		arrowImage = Utils.cacheImage(direction == 0 ? "/arrows/up.png" : "/arrows/down.png");
		width = arrowImage.getWidth();
		height = arrowImage.getHeight();
	}

	public final void paintAtPosition(Graphics g) {
		drawSelf(g);
	}

	public final void paint(Graphics g) {
		if (direction == 0 ? target.getOffsetY() <= 0
				: target.getTotalHeight() <= target.getViewHeight() + target.getOffsetY()) {
			return;
		}
		g.drawImage(arrowImage, 0, 0, 0);
	}

	public final void layout() {
	}
}
