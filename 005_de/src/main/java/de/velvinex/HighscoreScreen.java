/*
 * Shows the stored highscores as a four-column table and offers a confirmation menu for deleting
 * all of them. enter copies every entry from HighscoreStore into string cells, measures them to
 * place the columns, and builds the prompt and the yes/no menu. exit drops these again. paint
 * draws either the table or the prompt and menu, depending on deleting. For two seconds after
 * enter, each row is revealed upward from its bottom edge. execute repaints so that this reveal
 * moves forward. While deleting is set, keys go to the menu, and selecting "yes" clears the store.
 */
package de.velvinex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HighscoreScreen
  extends ScreenManager
  implements KeyHandler,
             MenuListener,
             Task
  {
        public static final Font font = Handset.fontText;
        private static final int spaceWidth = font.charWidth(' ');
        private static final int fontHeight = font.getHeight();
        /**
         * The total table width as a function of the shortest
         * screen dimension, padded by the space character
         * width.
         */
        public static final int tableWidth 
          = Math.min(canvas.getWidth(), canvas.getHeight())
            - spaceWidth * 5 - font.charWidth('0') * 10;
        /**
         * One row is reserved for the header line. For example, menuHeight 100 and fontHeight 12
         * give 100 / 12 - 1 = 7 rows.
         */
        public static final int rowsPerPage
          = menuHeight / fontHeight - 1;
        
        /**
         * The horizontal anchors of the
         * table columns.
         */
        private static final int[] columnAnchors =
          new int[] {
            Graphics.RIGHT,
            Graphics.RIGHT,
            Graphics.LEFT,
            Graphics.RIGHT
          };
        
        private int count;
        private boolean empty;
        private String[] headers;
        /**
         * The text of the highscore table cells,
         * precomputed in <CODE>enter</CODE>; the
         * player name is included unabridged.
         */
        private String[][] cells;
        /**
         * The x positions at which the
         * columns are anchored.
         */
        private int[] columnX;
        /**
         * The absolute time at which the row reveal ends. enter sets it to two seconds after
         * entry.
         */
        private long revealTime;
        /**
         * When set, paint shows the prompt and menu instead of the table, and keyPressed sends
         * keys to deleteMenu.
         */
        private boolean deleting;
        private TextBlock prompt;
        private MenuList deleteMenu;
        private TextItem yesItem;
        private TextItem noItem;

        public HighscoreScreen()
          {
	  }

        /**
         * Reacts to deletion. 
         */
        public final void onItemSelected(Widget sender) {
		// "yes" wipes the entries in memory and the record store, then leaves for the menu. No
		// confirmation state remains.
		if (sender == yesItem) {
                  deleting = false;
			HighscoreStore.clear();
			showScreen("menu");
		} else if (sender == noItem) {
                  deleting = false;
			// On "no", the soft key labels return to the table's own commands.
			setScrollArrows(null);
			setLeftLabel("command-delete");
		}
	}
	
	public final void enter()
          {
		count = HighscoreStore.count();
		empty = (count == 0);
                cells = new String[count][4];
		columnX = new int[4];
                headers = new String[4];
                headers[0] = "#";
                headers[1] = Localization.translate("highscore-points");
                headers[2] = Localization.translate("highscore-player");
                headers[3] = Localization.translate("highscore-level");
                // Each column starts with its header width, so a short column is never narrower
                // than its header.
                for (int j = 0; j < 4; ++j) {
                  columnX[j] = font.stringWidth(headers[j]);
                }
		for (int i = 0; i < count; ++i) {
                  HighscoreEntry entry = HighscoreStore.getEntry(i);
                  cells[i][0] = Integer.toString(i + 1);
                  cells[i][1] = Integer.toString(entry.points);
                  cells[i][2] = entry.player;
                  cells[i][3] = Integer.toString(entry.level);
                  for (int j = 0; j < 4; ++j) {
                    columnX[j] = Math.max(columnX[j],
                                          font.stringWidth(cells[i][j]));
                  }
		}
                // Turns widths into anchor x positions. Columns 0 and 1 are right-anchored after
                // cumulative widths plus spaces. Column 2 is left-anchored one space after column
                // 1. Column 3 is right-anchored one space from the canvas edge. For example,
                // widths 10 and 30 with a space of 4 give 14, 48, 52 and canvas width minus 4.
                columnX[0] += spaceWidth;
                columnX[1] += spaceWidth + columnX[0];
                columnX[2] = columnX[1] + spaceWidth;
                columnX[3] = canvas.getWidth() - spaceWidth;
                
                prompt = new TextBlock("prompt-delete",
                                       TextItem.defaultFont,
                                       canvas.getWidth(),
                                       0x769DF2, Graphics.HCENTER);
		deleteMenu = new MenuList(menuHeight);
		deleteMenu.alignment = Graphics.TOP | Graphics.HCENTER;
		yesItem = new TextItem("menu-delete-yes");
		yesItem.setListener(this, 1);
		deleteMenu.addItem(new Pad(yesItem, 0,
                                           yesItem.getHeight() + 4,
                                           Graphics.VCENTER));
		noItem = new TextItem("menu-delete-no");
		noItem.setListener(this, 1);
		deleteMenu.addItem(new Pad(noItem, 0,
                                           noItem.getHeight() + 4,
                                           Graphics.VCENTER));

                // The overlay is kept across visits. It is created only when missing, and
                // otherwise resized to the canvas only when rememberSelection is set.
                if (overlay == null)
                  overlay = new StarOverlay(canvas.getWidth(),
                                          canvas.getHeight());
                else if (rememberSelection)
                  overlay.setSize(canvas.getWidth(), canvas.getHeight());
                
		// The delete command is offered only when there is something to delete. keyPressed checks
		// empty as well.
		if (!empty)
                  setLeftLabel("command-delete");
		setRightLabel("command-menu");
		
                revealTime = System.currentTimeMillis() + 2000;
	  }
	
        public final void paint(Graphics g)
          {
		int originY;
		
                g.setGrayScale(0);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		g.drawImage(titleImage,
                            canvas.getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
		
		if (deleting) {
			prompt.draw(g, canvas.getWidth() / 2, titleImage.getHeight() + 10,
                                    Graphics.TOP | Graphics.HCENTER);
			deleteMenu.draw(g, canvas.getWidth() / 2, titleImage.getHeight()
                                                                  + prompt.getHeight() * 2 + 10,
                                        Graphics.TOP | Graphics.HCENTER);
		} else {
                  originY = titleImage.getHeight() + 10;
                  g.setFont(font);
                  g.setColor(0x769DF2);
                  for (int k = 0; k < 4; ++k) {
                    g.drawString(headers[k], columnX[k],
                                 originY, columnAnchors[k] | Graphics.TOP);
                  }
                  originY += fontHeight;
                  
                  // The remaining reveal time is scaled to one row height. With fontHeight 12, it
                  // is 12 at entry, 6 with 1000 ms left, and 0 once revealTime has passed.
                  int rowOffset = (int) Math.max(0,
                                                 revealTime - System.currentTimeMillis())
                                        * fontHeight / 2000;
                  g.setColor(0xCCCCCC);
                  for (int i = 0; i < count; ++i) {
                    // The clip starts rowOffset below the row top, so each row's text grows upward
                    // from its bottom edge as rowOffset shrinks to 0.
                    g.setClip(0, originY + rowOffset,
                              canvas.getWidth(), fontHeight - rowOffset);
                    for (int k = 0; k < 4; ++k) {
                      g.drawString(cells[i][k], columnX[k],
                                   originY, columnAnchors[k] | Graphics.TOP);
                    }
                    originY += fontHeight;
                  }
                  // The full clip is restored before the overlay is painted, so the overlay is not
                  // cut to the last row.
                  g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		}
		overlay.paint(g);
	  }
	
        public final void exit()
          {
		// The overlay survives exit only when rememberSelection is set. All other per-visit
		// objects are rebuilt by enter.
		if (!rememberSelection) {
                  overlay = null;
		}
                headers = null;
		cells = null;
		columnX = null;
		prompt = null;
		deleteMenu = null;
		yesItem = null;
		noItem = null;
	  }
	
        public final void keyPressed(int keyCode)
          {
		// While deleting, the right soft key clears the flag and falls through to showScreen, so
		// it leaves the screen. Every other key goes to the menu.
		if (deleting) {
                  if (keyCode == Handset.codeSoftRight) {
                    deleting = false;
                  } else {
                    deleteMenu.keyPressed(keyCode);
                    return;
                  }
		} else if (keyCode == Handset.codeSoftLeft) {
                  if (!empty) {
                    deleting = true;
                    // "yes" is item 0 and "no" is item 1, as added in enter.
                    deleteMenu.setSelected(1); // default to "no".
                    setScrollArrows(deleteMenu);
                    setLeftLabel("command-ok");
                  }
                  return;
		} else if (keyCode != Handset.keyFire
                             && keyCode != Handset.codeSoftRight) {
                  // Only keyFire and the right soft key leave the table.
                  return;
                }
		showScreen("menu");
	  }

        public final void keyRepeated(int keyCode)
          {
		if (deleting) {
                  deleteMenu.keyRepeated(keyCode);
		}
	  }
	
        public final void keyReleased(int keyCode)
          {
		if (deleting) {
                  deleteMenu.keyReleased(keyCode);
		}
	  }
	
	/**
         * Repaints the canvas so that the rows
         * keep revealing.
         */
	public final void execute() {
                // Each call redraws the table, so rowOffset is recomputed from the clock and the
                // reveal advances.
                canvas.repaint();
	}
  }
