/*
 * Lets the player browse the motifs one at a time and pick a board size for the motif shown. enter
 * loads the solved table, draws the motif image and builds a list with one row per board size,
 * each row marked with a solved or unsolved icon. Left and right keys build the neighbouring
 * motif's page and start a horizontal slide from the old page to the new one; update advances the
 * slide and paint draws it. Activating a row writes the motif, size index and difficulty into
 * PuzzleScreen's static fields, saves settings and opens the playfield.
 */
package de.dravorio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GameSetupScreen - Shows a motif together with the list of board sizes, each
 * marked as solved or unsolved. Left/right keys slide to the previous or next
 * motif.
 */
public final class GameSetupScreen extends Screen implements KeyListener, ActivationListener, SizeChangeListener, Updatable {
    private Image currentBackground;
    /**
     * Outgoing page during a slide. paint only draws it while slideState is not 0.
     */
    private Image previousBackground;
    private MenuList menu;
    private MenuList previousMenu;

    /**
     * Box with a one-pixel outline, as large as the current menu plus fieldSpacing on each side.
     * Only one is kept, so during a slide both pages are drawn with the frame built for the new
     * menu.
     */
    private Image frameImage;

	/**
	 * Loaded once per entry and shared by every row of every menu built until exit drops them.
	 */
	private Image solvedIcon;
	private Image unsolvedIcon;

    private ArrowSprite leftArrow;
    private ArrowSprite rightArrow;

    /**
     * Index of the motif shown, always kept within 0 to GalleryStore.getMotifCount() - 1 by the
     * wraparound in keyPressed.
     */
    private int index;

	/**
	 * Pixel offset that pushes both arrows outward from the headline. update swings it between 0
	 * and a limit based on the canvas width.
	 */
	public int arrowBounce;

    /**
     * 0 while still, 1 while sliding to the next motif with pages moving left, 2 while sliding to
     * the previous one with pages moving right.
     */
    private int slideState;
    /**
     * Progress of a slide in thousandths of the canvas width, from 0 to 1000.
     */
    private int slideProgress;
    public int centerY;

    private long lastTime;
    /**
     * Time of the last one-pixel arrow step. arrowForward tells whether the next step widens or
     * narrows the gap.
     */
    private long lastArrowTime;
    private boolean arrowForward;

    /**
     * Set by sizeChanged so that re-entering after a size change keeps the motif the user was on
     * instead of jumping back to PuzzleScreen.themeIndex.
     */
    private static boolean keepIndex;

    /**
     * Order matters here: the solved table and the icons must be loaded before loadMotifImage and
     * buildMenu read them.
     */
    public final void enter() {
        try {
            GalleryStore.load();

            Screen.createBackground();
			if( solvedIcon == null )
				solvedIcon = Image.createImage("/icon_level_solved.png");
			if( unsolvedIcon == null )
				unsolvedIcon = Image.createImage("/icon_level_unsolved.png");

            leftArrow = new ArrowSprite(4);
            rightArrow = new ArrowSprite(8);

            // Centres the content between the header and the soft-key bar, less one fieldSpacing.
            // Example: header 30, canvas 320, bar 40 and spacing 10 give 30 + (320 - 30 - 40 - 10)
            // / 2 = 150.
            centerY = PuzzleScreen.getHeaderHeight() + (Screen.canvas.getHeight() - PuzzleScreen.getHeaderHeight() - Screen.getRenderer("softkey_main").getHeight() - Screen.fieldSpacing) / 2;

            if (keepIndex) {
                keepIndex = false;
            } else {
                index = PuzzleScreen.themeIndex;
            }

            currentBackground = loadMotifImage(index);

			menu = buildMenu(index);

            // The frame is sized from the finished menu, so it has to come after buildMenu.
            frameImage = createFrame(menu);
            Screen.setScrollTarget(menu);
            rightLabel = Localizer.localize("MENU");
            leftLabel = Localizer.localize("SELECT");

            arrowForward = false;
            lastArrowTime = lastTime = System.currentTimeMillis();
            arrowBounce = 0;
            slideState = 0;
            slideProgress = 0;
        } catch (Throwable th) {
            // swallow exceptions during initialization to avoid breaking UI flow
        }
    }

    /**
     * Drops every image and list, including the shared Screen.background. The icons are null again
     * afterwards, so enter reloads them.
     */
    public final void exit() {
        previousBackground = null;
        currentBackground = null;
        leftArrow = null;
        rightArrow = null;
        menu = null;
        previousMenu = null;

		solvedIcon = null;
		unsolvedIcon = null;
        frameImage = null;
        Screen.background = null;
    }

    /**
     * Loads the image named "/motif" followed by the index, for example "/motif3", and centres it
     * on a blank image the size of the board. Unless every board size of the motif is solved, a
     * bevel is drawn over it.
     */
    private static Image loadMotifImage(int motifIdx) {
        Image motifImage = null;
        StringBuffer sb = new StringBuffer();
        sb.append("/motif");
        sb.append(motifIdx);
        motifImage = ImageUtils.loadImageAnyFormat(sb.toString());

        Image composed = Image.createImage(PuzzleScreen.getBoardWidth(), PuzzleScreen.getBoardHeight());
        Graphics g = composed.getGraphics();

        if (GalleryStore.isMotifSolved(motifIdx)) {
            g.drawImage(motifImage, composed.getWidth() / 2, composed.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.drawImage(motifImage, composed.getWidth() / 2, composed.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            ImageUtils.drawBevel(composed);
        }

        return composed;
    }

	/**
	 * Rows follow the order of Screen.boardSizes, so a row's index is the size index that
	 * onItemActivated passes on.
	 */
	private MenuList buildMenu(int motifIdx) {
		MenuList menu = new MenuList(Screen.contentHeight);
		menu.alignment = Graphics.HCENTER | Graphics.VCENTER;

		// highlightBorderColor is static and SettingsScreen sets it too, so each screen sets it
		// again when it builds its list.
		Frame.highlightBorderColor = 0xE8508B;

		// Finds the widest size label in the focused style so every row can be padded to one width
		// and the icons line up in a column.
		int maxWidth = 0;
		for (int i = 0; i < Screen.boardSizes.length; i++) {
			int width = Screen.getRenderer("menu_main_focused").getStringWidth(Screen.boardSizes[i]);

			if (maxWidth < width)
				maxWidth = width;
		}

		for (int i = 0; i < Screen.boardSizes.length; i++) {
			Widget sizeText = new MenuItem(Screen.boardSizes[i]);
			sizeText.tag = Screen.boardSizes[i];
			sizeText.setListener(this, 1);

			Component icon;
			if (GalleryStore.solved[i][motifIdx])
				icon = new SpriteWidget(solvedIcon);
			else
				icon = new SpriteWidget(unsolvedIcon);

			PairLayout pairLayout = new PairLayout(icon, sizeText, Screen.fieldSpacing);
			pairLayout.alignment = Graphics.VCENTER;

			// Pads each row to icon width + spacing + widest label, for example 16 + 4 + 60 = 80
			// pixels, whatever the length of its own label.
			Pad pad = new Pad(pairLayout, icon.getLayoutWidth() + Screen.fieldSpacing + maxWidth, 0);
			menu.addItem(new Frame(pad));
		}

		return menu;
	}

    /**
     * Fills every pixel first, then overwrites the top row, the bottom row, the left column and
     * the right column with opaque black. Example: a 100 by 60 menu with spacing 4 gives a 108 by
     * 68 image.
     */
    private static Image createFrame(MenuList menu) {
        int frameWidth = menu.getLayoutWidth() + (2 * Screen.fieldSpacing);
        int frameHeight = menu.height + (2 * Screen.fieldSpacing);

        int[] rgb = new int[frameWidth * frameHeight];

        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = 0xCCA25BA1;
        }

		for (int i = 0; i < frameWidth; i++) {
			rgb[i] = 0xFF000000;
		}

		for (int i = rgb.length - 1; i > rgb.length - 1 - frameWidth; i--) {
			rgb[i] = 0xFF000000;
		}

		// Stepping by frameWidth from 0 visits the first pixel of each row. Starting at frameWidth
		// - 1 instead gives the right column.
		for (int i = 0; i < rgb.length; i += frameWidth) {
			rgb[i] = 0xFF000000;
		}

		for (int i = frameWidth - 1; i < rgb.length; i += frameWidth) {
            rgb[i] = 0xFF000000;
        }

        return Image.createRGBImage(rgb, frameWidth, frameHeight, true);
    }

	public final void paint(Graphics g) {
        Screen.paintBackground(g);

        Screen.getRenderer("gallery_headline").drawString(g, PuzzleScreen.getDifficultyName(GalleryStore.motifDifficulty[index]),
            Screen.canvas.getWidth() >> 1, Screen.padding, Graphics.HCENTER | Graphics.TOP);

        // The arrows sit half the text width plus padding away from the centre, so they frame the
        // headline whatever its length.
        int dx = Screen.getRenderer("gallery_headline").getStringWidth(PuzzleScreen.getDifficultyName(GalleryStore.motifDifficulty[index])) / 2 + Screen.padding;
        int leftX = Screen.canvas.getWidth() / 2 - dx;
        int rightX = Screen.canvas.getWidth() / 2 + dx;
        int vCenter = Screen.padding + Math.max(Screen.getRenderer("gallery_headline").getHeight(), leftArrow.height) / 2;

        leftArrow.drawAt(g, leftX - arrowBounce, vCenter, Graphics.VCENTER | Graphics.RIGHT);
        rightArrow.drawAt(g, rightX + arrowBounce, vCenter, Graphics.VCENTER | Graphics.LEFT);

        switch (slideState) {
            case 0:
                paintLevel(g, currentBackground, menu);
                break;
            case 1: {
                // At progress p the old page is drawn at -width*p/1000 and the new one at width -
                // width*p/1000. Example: width 240 and p 250 give -60 and 180, always one width
                // apart.
                int offPrev = -(Screen.canvas.getWidth() * slideProgress) / 1000;
                int offCur = Screen.canvas.getWidth() - (Screen.canvas.getWidth() * slideProgress / 1000);

                // Each translate is undone at once so the next page is drawn from the untranslated
                // origin.
                g.translate(offPrev, 0);
                paintLevel(g, previousBackground, previousMenu);
                g.translate(-offPrev, 0);

                g.translate(offCur, 0);
                paintLevel(g, currentBackground, menu);
                g.translate(-offCur, 0);
                break;
            }
            case 2: {
                // Mirrors state 1: the old page leaves to the right while the new one comes in
                // from the left.
                int offPrev = Screen.canvas.getWidth() * slideProgress / 1000;
                int offCur = -Screen.canvas.getWidth() + (Screen.canvas.getWidth() * slideProgress / 1000);

                g.translate(offPrev, 0);
                paintLevel(g, previousBackground, previousMenu);
                g.translate(-offPrev, 0);

                g.translate(offCur, 0);
                paintLevel(g, currentBackground, menu);
                g.translate(-offCur, 0);
                break;
            }
        }
    }

    /**
     * The top and bottom bars are placed just outside the menu's current height, one padding away.
     * Any null part is skipped.
     */
    private void paintLevel(Graphics g, Image bgImage, MenuList menuList) {
        if (bgImage != null) {
            g.drawImage(bgImage, Screen.canvas.getWidth() / 2, centerY, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (frameImage != null) {
            g.drawImage(frameImage, Screen.canvas.getWidth() / 2, centerY, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (menuList != null) {
            menuList.drawAt(g, Screen.canvas.getWidth() / 2, centerY, Graphics.HCENTER | Graphics.VCENTER);
            Screen.topBar.drawAt(g, Screen.canvas.getWidth() / 2, centerY - menuList.height / 2 - Screen.padding, Graphics.HCENTER | Graphics.BOTTOM);
            Screen.bottomBar.drawAt(g, Screen.canvas.getWidth() / 2, centerY + menuList.height / 2 + Screen.padding, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public final void update() {
        // arrow bounce animation
        if (System.currentTimeMillis() - lastArrowTime > 24) {
            // At most one pixel per update, and only after more than 24 ms. The arrows widen up to
            // the smaller of width/16 and half the space left beside the headline, then narrow
            // until the offset drops below 0.
            if (arrowForward) {
                arrowBounce++;
                if (arrowBounce > Math.min(Screen.canvas.getWidth() / 16, (Screen.canvas.getWidth() - Screen.getRenderer("gallery_headline").getStringWidth(PuzzleScreen.getDifficultyName(GalleryStore.motifDifficulty[index])) - 4 * Screen.padding) / 2)) {
                    arrowForward = false;
                }
            } else {
                arrowBounce--;
                if (arrowBounce < 0) {
                    arrowForward = true;
                }
            }
            lastArrowTime = System.currentTimeMillis();
        }

        // slide animation
        int delta = (int) (System.currentTimeMillis() - lastTime);
        if (slideState != 0) {
            // Integer division means the easing starts at progress 910. Up to then progress grows
            // by the elapsed milliseconds. After that the step shrinks with the distance left but
            // is at least 1. Example: progress 950 and 20 ms give 0.2 * (100 - 95) * 6 = 6.
            if ((double) (slideProgress / 10) > 90D) {
                int step = Math.max(1, (int) ((((double) delta / 100.0D) * (100D - (double) (slideProgress / 10))) * 6D));
                slideProgress += step;
            } else {
                slideProgress += delta;
            }
            // Progress of exactly 1000 stays in the slide until the next update adds at least 1.
            if (slideProgress > 1000) {
                slideProgress = 1000;
                slideState = 0;
            }
        }
        lastTime = System.currentTimeMillis();
    }

    /**
     * Left and right keys only start a slide when none is running. Every key except the right soft
     * key then goes on to the menu as well.
     */
    public final void keyPressed(int keyCode) {
        if ((keyCode == Handset.keyRight || keyCode == Handset.keyNum6) && slideState == 0) {
            // The outgoing page is kept so paint can draw it sliding out. The index wraps, so 0
            // follows the last motif.
            previousBackground = currentBackground;
            previousMenu = menu;
            index++;
            if (index >= GalleryStore.getMotifCount()) {
                index = 0;
            }
            currentBackground = loadMotifImage(index);
			menu = buildMenu(index);
            frameImage = createFrame(menu);
            Screen.setScrollTarget(menu);
            System.gc();
            slideProgress = 0;
            slideState = 1;
        }

        if ((keyCode == Handset.keyLeft || keyCode == Handset.keyNum4) && slideState == 0) {
            previousBackground = currentBackground;
            previousMenu = menu;
            index--;
            if (index < 0) {
                index = GalleryStore.getMotifCount() - 1;
            }
            currentBackground = loadMotifImage(index);
			menu = buildMenu(index);
            frameImage = createFrame(menu);
            Screen.setScrollTarget(menu);
            System.gc();
            slideProgress = 0;
            slideState = 2;
        }

        if (keyCode == Handset.keyRightSoft) {
            Screen.goTo("mainmenu");
            return;
        }
        menu.handleKey(keyCode);
    }

    /**
     * Repeats go to the list only, so holding left or right does not change the motif.
     */
    public final void keyRepeated(int keyCode) {
        menu.handleKeyRepeat(keyCode);
    }

    public final void sizeChanged(int width, int height) {
        // The screen is entered again for the new size, and keepIndex makes enter() keep
        // this motif.
        keepIndex = true;
        Screen.setCurrent(this);
    }

    public final void onItemActivated(Widget widget) {
        PuzzleScreen.state = 0;
        PuzzleScreen.themeIndex = index;
        // The selected row is the board-size index, because buildMenu adds rows in
        // Screen.boardSizes order. The same index picks the highscore table.
        PuzzleScreen.layoutIndex = menu.getSelected();
        PuzzleScreen.difficulty = GalleryStore.motifDifficulty[index];
        SettingsStore.save();
        HighscoreTables.select(menu.getSelected());
        Screen.goTo("playfield");
    }
}
