package de.dravorio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighscoreScreen extends Screen implements KeyListener, SizeChangeListener {

	/**
	 * layout settings
	 */
	public static TextStyle digitFont;
	
	public static int gap;
	public static int rowHeight;
	public static int scoreDigits = 2;
	public static int nameWidthChars = 5;
	public static int maxNameChars = 0;
	public static int visibleRows;
	
	public static int columnCount = 3;
	private static final int[] columnAlign = new int[] {
		Graphics.RIGHT, Graphics.LEFT, Graphics.RIGHT
	}; 
	
	/**
	 * gradient image
	 */
	private Image gradientImage;
	
	/**
	 * arrow sprites
	 */
	private static ArrowSprite upArrow, downArrow, leftArrow, rightArrow;

	/**
	 * current vertical scroll position
	 */
	private int scrollOffset;
	
	/**
	 * the highscore table as strings
	 */
	private String[] headers;
	
	private String[][] rows;
	
	private int[] columnX;

	/**
	 * animation reference
	 */
	private long animStart;

	/**
	 * are we confirming deletion?
	 */
	private boolean confirmingDelete;
	private TextBlock deletePrompt;
	
	private int selectedTable;
	
	
	private static int listNameRowHeight = 0;
	private static int maxListNameWidth;
	private static int topY;
	private static boolean needsReload;

	public static void loadAssets() {

		needsReload = true;
		digitFont = getRenderer("highscore_entry");
		
		// The gap and row height depend on the canvas and font, so this must run after the fonts
		// are registered.
		gap = canvas.getWidth() / 64;
		
		rowHeight = digitFont.getHeight();
		
		scoreDigits = String.valueOf(HighscoreTables.getMaxEntries()).length();
		// Name length that fits after the gaps, the rank and score digits, and nameWidthChars
		// digits, measured in widest 'W' glyphs, plus one.
		maxNameChars = (Math.min(canvas.getWidth(), canvas.getHeight()) - gap * (columnCount + 1) - digitFont.getCharWidth('0') * (nameWidthChars + scoreDigits)) / digitFont.getCharWidth('W') + 1;

		try {
			upArrow = new ArrowSprite(2);
			downArrow = new ArrowSprite(1);
			
			// The side arrows exist only when there is more than one table to switch between.
			if (HighscoreTables.getTables().size() > 1){
				leftArrow = new ArrowSprite(4);
				rightArrow = new ArrowSprite(8);			
			}
		}
		catch (Throwable exception) {
		}
	}
	
	public final void enter() {
		
		try {
			loadBackground();
			loadMenubar();

			if (upArrow == null)
				upArrow = new ArrowSprite(2);
			if (downArrow == null)
				downArrow = new ArrowSprite(1);
			
			if (HighscoreTables.getTables().size() > 1){
				if (leftArrow == null)
					leftArrow = new ArrowSprite(4);
				if (rightArrow == null)
					rightArrow = new ArrowSprite(8);			
			}
			
			// layoutTable reads topY, so topY must be set first.
			topY = menubarImage != null? topMargin: padding;
		
			/*
			 * compute table layout
			 */
			layoutTable();
			
			/*
			 * render gradient background
			 */
			if (HighscoreTables.getTables().size() > 1){

				int colors[] = new int[2];
				colors[0] = 0xA25BA1;
				colors[1] = 0;
				
				int percents[] = new int[2];
				percents[0] = 0;
				// Stops are given on a 0 to 1024 scale.
				percents[1] = 1024;
				
				gradientImage = ImageUtils.createGradient(Math.max(canvas.getWidth(), canvas.getHeight()), listNameRowHeight, colors, percents);
			}
			
			// Goes back to the table marked current only after leaving through the menu or loading
			// assets. Re-entries within this screen keep the selected table.
			if (needsReload == true){
				needsReload = false;
				selectedTable = HighscoreTables.getCurrentIndex();
			}
		
			// Prompt mode returns early, so rows and columns keep their earlier values.
			if (confirmingDelete == true) {
			
				deletePrompt = new TextBlock("PROMPT_DELETE", getRenderer("highscore_message"), canvas.getWidth(), Graphics.HCENTER);
				
				rightLabel = Localizer.localize("YES");
				leftLabel = Localizer.localize("NO");
				return;
			}
			
			/*
			 * initialize data
			 */
			rows = new String[HighscoreTables.getTable(selectedTable).size()][columnCount];
			columnX = new int[columnCount];
			
			/*
			 * update headers
			 */
			headers = new String[columnCount];
			headers[0] = "#";
			headers[1] = Localizer.localize("HIGHSCORE_PLAYER");
			int maxNameWidth = canvas.getWidth() - getRenderer("highscore_headline").getStringWidth(headers[0]) - getRenderer("highscore_headline").getStringWidth(Localizer.localize("HIGHSCORE_POINTS")) - gap * (columnCount + 1);
			
			if (getRenderer("highscore_headline").getStringWidth(headers[1]) > maxNameWidth) {
				
				StringBuffer buffer = new StringBuffer();	
				
				// Cuts the header to the number of 'W' widths that fit, minus one for the dot.
				buffer.append(headers[1].substring(0, maxNameWidth / getRenderer("highscore_headline").getCharWidth('W') - 1));
				buffer.append('.');
				
				headers[1] = buffer.toString();
			}
			headers[2] = Localizer.localize("HIGHSCORE_POINTS");

			/*
			 * determine column widths
			 */
			for (int col = 0; col < columnCount; col++)
				columnX[col] = digitFont.getStringWidth(headers[col]);
			
			for (int row = 0; row < HighscoreTables.getTable(selectedTable).size(); row++) {

				HighscoreEntry entry = HighscoreTables.getTable(selectedTable).get(row);
				
				rows[row][0] = String.valueOf(1 + row);
				rows[row][1] = entry.name;
				rows[row][2] = String.valueOf(entry.score);
				
				for (int col = 0; col < columnCount; col++)
					columnX[col] = Math.max(columnX[col], digitFont.getStringWidth(rows[row][col]));
			}
			
			/*
			 * calculate column positions
			 */
			columnX[0] += gap;
			// Names are left-aligned one gap right of the right-aligned rank column. Scores are
			// right-aligned to the edge.
			columnX[1] = columnX[0] + gap;
			columnX[2] = canvas.getWidth() - gap;
			
			/*
			 * initial scroll position
			 */
			scrollOffset = 0;
			
			leftLabel = HighscoreTables.getTable(selectedTable).isEmpty() == false? Localizer.localize("DELETE"): null;
			rightLabel = Localizer.localize("MENU");
			
			/*
			 * reference time for the row reveal animation
			 */
			this.animStart = System.currentTimeMillis() + 2000;
		}
		catch (Throwable throwable) {
		}
	}
	
	public final void paint(Graphics graphics) {
		
		try {
			int top = topY;
			
			paintBackground(graphics);
			paintMenubar(graphics);
			
			/*
			 * draw delete confirmation prompt
			 */
			if (this.confirmingDelete) {
			
				this.deletePrompt.drawAt(graphics, canvas.getWidth() / 2, top + (canvas.getHeight() - top) / 2, Graphics.VCENTER | Graphics.HCENTER);
				return;
			}
			/*		
			 * draw gradient image and list name
			 */
			if (HighscoreTables.getTables().size() > 1 && gradientImage != null) {
			
				graphics.drawImage(gradientImage, canvas.getWidth() / 2, top, Graphics.HCENTER | Graphics.TOP);
				
				getRenderer("highscore_list_name").drawString(graphics, Localizer.localize(HighscoreTables.getTable(selectedTable).name), canvas.getWidth() / 2, top + (listNameRowHeight - getRenderer("highscore_list_name").getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
				
				/*
				 * draw list selectors
				 */
				if (this.leftArrow != null)
					this.leftArrow.drawAt(graphics, canvas.getWidth() / 2 - maxListNameWidth / 2 - 2 * padding, top + listNameRowHeight / 2, Graphics.RIGHT | Graphics.VCENTER);

				if (this.rightArrow != null)
					this.rightArrow.drawAt(graphics, canvas.getWidth() / 2 + maxListNameWidth / 2 + 2 * padding, top + listNameRowHeight / 2, Graphics.LEFT | Graphics.VCENTER);
				
				top += listNameRowHeight + padding;
			}
	
			/*
			 * draw headline
			 */
			for (int col = 0; col < columnCount; col++) 
				getRenderer("highscore_headline").drawString(graphics, headers[col], columnX[col], top, columnAlign[col] | Graphics.TOP);
	
			top += rowHeight + padding;
			// Reveal offset shrinks from one row height to 0 over 2000 ms.
			int scroll = (int)Math.max(0, this.animStart - System.currentTimeMillis()) * rowHeight / 2000;
			
			/*
			 * draw upper scroll symbol
			 */
			graphics.setClip(0, top + scroll, canvas.getWidth(), upArrow.height - scroll);
			if (scrollOffset > 0)
				upArrow.drawAt(graphics, canvas.getWidth() / 2, top, Graphics.HCENTER | Graphics.TOP);
			
			top += upArrow.height + padding;
			
			/*
			 * draw highscore table
			 */	
			for (int row = scrollOffset; row < scrollOffset + Math.min(visibleRows, HighscoreTables.getTable(selectedTable).size()); row++) {

				graphics.setClip(0, top + scroll, canvas.getWidth(), rowHeight - scroll);
				for (int column = 0; column < columnCount; column++)
					digitFont.drawString(graphics, rows[row][column], columnX[column], top, columnAlign[column] | Graphics.TOP);
				
				top += rowHeight;
			}
			
			top += padding;
			
			/*
			 * draw lower scroll symbol
			 */
			graphics.setClip(0, top + scroll, canvas.getWidth(), downArrow.height - scroll);
			if (visibleRows < HighscoreTables.getTable(selectedTable).size() && scrollOffset < HighscoreTables.getTable(selectedTable).size() - visibleRows)
				downArrow.drawAt(graphics, canvas.getWidth() / 2, top, Graphics.HCENTER | Graphics.TOP);
			
			graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		}
		catch (Throwable throwable) {
		}
	}
	
	public final void exit() {
		
		/*
		 * cleanup data
		 */
		this.headers = null;
		this.rows = null;
		this.columnX = null;
		
		this.deletePrompt = null;		

		this.downArrow = null;
		this.upArrow = null;
		
		this.leftArrow = null;
		this.rightArrow = null;
		
		this.gradientImage = null;
	}
	
	public final void keyPressed(int keyCode) {
		
		if (	this.confirmingDelete == true && keyCode == Handset.keyRightSoft) {
			this.confirmingDelete = false;
			// Clears the table currently shown, then returns to the main menu.
			HighscoreTables.clearTable(this.selectedTable);
			
			Screen.goTo("mainmenu");
			return;
		}

		if (	this.confirmingDelete == true && keyCode == Handset.keyLeftSoft) {
			
			this.confirmingDelete = false;
			
			// Re-entering this screen rebuilds it in, or out of, prompt mode.
			Screen.setCurrent(this);
			return;
		}

		/*
		 * other keys are ignored while the prompt is shown
		 */
		if (this.confirmingDelete == true)
			return;

		if (	this.confirmingDelete == false && keyCode == Handset.keyLeftSoft) {
			
			if (HighscoreTables.getTable(this.selectedTable).isEmpty() == true)
				return;
			
			this.confirmingDelete = true;
			
			Screen.setCurrent(this);
			return;
		}
		
		else if (keyCode == Handset.keyFire || keyCode == Handset.keyRightSoft) {
			
			needsReload = true;
			Screen.goTo("mainmenu");
		}
		
		else if (keyCode == Handset.keyDown || keyCode == Handset.keyNum8) {
		
			if (scrollOffset < HighscoreTables.getTable(selectedTable).size() - visibleRows && visibleRows < HighscoreTables.getTable(selectedTable).size())
				scrollOffset++;
		}
		
		else if (keyCode == Handset.keyUp || keyCode == Handset.keyNum2) {
			
			if (scrollOffset > 0 && visibleRows < HighscoreTables.getTable(selectedTable).size())
				scrollOffset--;		
		}
		
		else if (keyCode == Handset.keyLeft || keyCode == Handset.keyNum4) {
			
			this.selectedTable--;
			if (this.selectedTable < 0)
				this.selectedTable = HighscoreTables.getTables().size() - 1;
			
			Screen.setCurrent(this);
		}
		else if (keyCode == Handset.keyRight || keyCode == Handset.keyNum6) {
			
			this.selectedTable++;
			// Wraps forward. The left key wraps backward to the last table.
			this.selectedTable %= HighscoreTables.getTables().size();
			
			Screen.setCurrent(this);
		}
	}

	public final void keyRepeated(int keyCode) {
		
	}
	
	/**
	 * @see de.dravorio.SizeChangeListener#sizeChanged(int, int)
	 */
	public final void sizeChanged(int width, int height) {

		gap = width / 64;
		
		// Keeps only each column's width from the last row, not the widest row.
		for (int row = 0; row < HighscoreTables.getTable(selectedTable).size(); row++) {
			for (int column = 0; column < columnCount; column++)
				columnX[column] = Math.max(digitFont.getStringWidth(headers[column]), digitFont.getStringWidth(rows[row][column]));
		}
		
		columnX[0] += gap;
		columnX[1] = columnX[0] + gap;
		columnX[2] = canvas.getWidth() - gap;
		
		layoutTable();
	}
	
	/**
	 * computes the height of the list name row and sets the amount of visible rows
	 */
	private static final void layoutTable() {
		
		/*
		 * estimate available height
		 */
		int maxHeight = canvas.getHeight() - getRenderer("softkey_main").getHeight() - topY - upArrow.height - downArrow.height - 4 * padding;
		
		if (HighscoreTables.getTables().size() > 1){
			// Uses leftArrow, which is only built when more than one table exists. That is the
			// same condition as here.
			listNameRowHeight = 2 * padding + Math.max(leftArrow.height, getRenderer("highscore_list_name").getHeight());
			maxHeight -= listNameRowHeight;
		
			
			/*
			 * estimate maximum name width
			 */
			maxListNameWidth = 0;
			for (int loop = 0; loop < HighscoreTables.getTables().size(); loop++) {
				
				if (maxListNameWidth < getRenderer("highscore_list_name").getStringWidth(Localizer.localize(HighscoreTables.getTable(loop).name)))
					maxListNameWidth = getRenderer("highscore_list_name").getStringWidth(Localizer.localize(HighscoreTables.getTable(loop).name));
			}
		}
		
		// One row is held back for the headline.
		visibleRows = maxHeight / rowHeight - 1;
	}
}
