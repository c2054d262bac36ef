package de.velvinex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text block that wraps its text to a fixed width
 * and draws it into a buffer image.
 */
public final class BufferedTextBlock
  extends LocalizedText
  {
        /**
         * The renderer used to wrap and draw the text.
         */
        private TextRenderer renderer;

        /**
         * Set by setAnchor: the x of every line in the buffer and the anchor passed to the
         * renderer.
         */
        private int textX;
        private int lineAnchor;

        /**
         * The wrapped lines, null until the first layout.
         */
        private Vector lines;
        
        /**
         * The image buffer for the block.
         */
        private Image buffer;
        
        /**
         * The Graphics object of the backbuffer image.
         */
        private Graphics bufferGraphics;
        
        /**
         * Creates a new text block with the specified renderer and text,
         * alignment and fixed width.
         * 
         * @param   text    the string to draw
         * @param   font    the text renderer
         * @param   width   the required fixed width
         * @param   align   the alignment anchors
         */
	public BufferedTextBlock(String text, TextRenderer font, int width, int align)
          {
                super(text);
		// Set before setAnchor and layout, which wrap to this width and size the buffer by it.
		this.width = width;
		this.renderer = font;
		setAnchor(align);
                layout();
	  }

        /**
         * Creates a new text block with the specified renderer and text,
         * left alignment and the specified fixed width.
         * 
         * @param   text    the string to draw
         * @param   font    the text renderer
         * @param   width   the required fixed width
         */
	public BufferedTextBlock(String text, TextRenderer font, int width)
          {
		// Anchor 0 counts as left aligned in setAnchor.
		this(text, font, width, 0);
	  }

        public final void layout()
          {
                // Compared by reference, so equal text in a new String object still triggers a
                // re-wrap.
                String previous = displayText;
                // super.layout() may replace displayText; the reference comparison below detects
                // that.
                super.layout();

                /* Re-wrap only when the text has changed. */
                if (displayText != previous || lines == null)
                {
                        // Wrapping sets the height, so an empty line list gives height 0.
                        lines = renderer.wrap(displayText, width);
                        height = lines.size() * renderer.getLineHeight();
                }

                // The buffer is recreated on every layout even when the text is unchanged.
                buffer = Image.createImage(width, height);
		bufferGraphics = buffer.getGraphics();
                renderText();
	  }

        /**
         * Assembles the backbuffer image of the text block.
         */
        private void renderText()
        {
                // The background is grey, not transparent, since mutable images are opaque.
                bufferGraphics.setGrayScale(0x64);
                bufferGraphics.fillRect(0, 0, width, height);
		drawLines(bufferGraphics, lines);
	  }

        /**
         * Draws lines of text.
         * This method is used to draw the main text.
         */
        private void drawLines(Graphics g, Vector lines)
        {
		for (int i = 0; i < lines.size(); ++i) {
                        // Line i is drawn at y = i * lineHeight, e.g. the third line at 2 *
                        // lineHeight.
                        renderer.drawString(g, (String) lines.elementAt(i),
                                            textX, i * renderer.getLineHeight(),
                                            lineAnchor);
		}
	  }
	
        public final void paint(Graphics g)
          {
		// Alignment is already in the buffer, so it is drawn at the component origin.
		g.drawImage(buffer, 0, 0, 0);
	  }

        /**
         * Turns the horizontal alignment into an x position within the block and an anchor for
         * each line.
         */
        private void setAnchor(int align)
        {
                // Only the horizontal part decides the position; e.g. HCENTER | VCENTER becomes
                // HCENTER.
                int horizontal = align & ~(Graphics.TOP | Graphics.BOTTOM | Graphics.VCENTER | Graphics.BASELINE);
                switch (horizontal)
		{
		case Graphics.HCENTER:
                        // Uses width, so the width must be set before setAnchor runs, as in the
                        // constructor.
                        this.textX = width / 2;
			break;
		
		case Graphics.RIGHT:
                        this.textX = width;
			break;

		case 0:
		case Graphics.LEFT:
                        this.textX = 0;
			break;

		default:
			// Combined horizontal flags such as LEFT | RIGHT end here.
			throw new IllegalArgumentException("Illegal anchor: " + horizontal);
		}
		
		// A zero anchor stays zero, which Graphics already treats as TOP | LEFT.
		if (horizontal != 0)
			horizontal |= Graphics.TOP;
                // With TOP, each line hangs from its y of i * lineHeight.
                this.lineAnchor = horizontal;
	  }
  }
