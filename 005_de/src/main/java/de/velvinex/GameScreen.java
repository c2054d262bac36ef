/*
 * Runs one play session of the falling-block game as a state machine held in state: enter builds
 * the pause menu and either rescales the objects kept from a previous visit or starts at level 1.
 * openLevel looks up the level resource and loadLevel reads it into the drop, speed, board and
 * background fields, then shows the intro dialog. execute is called repeatedly: while running it
 * spawns blocks through updateDrops, moves them, checks for a solved level, no lives or a failed
 * board, and repaints. Key events are routed by state to the paddle, the pause menu or the dialog
 * prompts. The paddle, board and the static Block and Explosion registries are shared across these
 * methods.
 */
package de.velvinex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * In-game screen with the falling-block simulation. Backgrounds are loaded as
 * JPG with a PNG fallback.
 */
public final class GameScreen extends ScreenManager implements KeyHandler, MenuListener, Task {
    /** Game-mode states. <kbd>-1</kbd> paused with menu, <kbd>0</kbd> initial state, <kbd>1</kbd> level presentation, <kbd>2</kbd> running, <kbd>3</kbd> level solved, <kbd>4</kbd> game over. */
    private int state = 0;

    /** Backdrop for lateral walls. */
    private static final Image wallImage = Utils.loadImage("/wall.png");

    /** Backdrop for the ground bar. */
    private static final Image floorImage = Utils.loadImage("/floor.png");

    /** PRNG. */
    private Random random = new Random();

    /** Text object to draw status items. */
    private TextRenderer statusFont = new TextRenderer(TextRenderer.iconFont, Font.STYLE_PLAIN);

    /** Dialog shown on top of the game screen. */
    private ScrollPanel dialog;

    /** Current score. */
    private int score;

    /** Last score to recover when the level is restarted. */
    private int lastScore;

    /** Level counter. */
    private int level;

    /** Data stream of the next level to load. */
    private InputStream levelStream;

    /** Name of current level. */
    private String levelName;

    /** Accumulator/cache for pause time. */
    private long pauseTime;

    /** Pause menu. */
    private MenuList pauseMenu;

    /** Heading for pause menu. */
    private TextBlock pauseTitle;

    /** Continue item of the pause menu. */
    private TextItem resumeItem;

    /** Restart item of the pause menu. */
    private TextBlock restartItem;

    /** Toggle sound item of pause menu. */
    private TextItem soundItem;

    /** Back to main menu item in pause menu item. */
    private TextItem backItem;

    /** Current background. */
    private int backgroundId;

    /** Current background image, maybe <kbd>null</kbd>. */
    private Image backgroundImage;

    /** All rows from currently loaded background, maybe <kbd>null</kbd>. */
    private int[][] tileRows;

    /** Marker for the line of the disturb area. */
    private char cursorMarker = '@';

    /** Time of the next scheduled delivery. */
    private long nextDropTime;

    /** Milliseconds between times scheduled deliveries returns. */
    private int dropIntervalMs;

    /** Whether to add drops in sequential order. */
    private boolean dropSequential;

    /** Track of number of blocks delivered in sequential mode. */
    private int dropCounter;

    /** All blocks to be delivered on scheduled occasions. <kbd>null</kbd> wildcard. */
    private int[] batDrops;

    /** Number of block types used when no list of blocks is given. */
    private int bricksToUse;

    /** Time of the next optional delivery. */
    private long nextExtraDropTime;

    /** Base after which the next delivery becomes possible. */
    private long extraDropBase;

    /** Milliseconds between times optional deliveries becomes possible. */
    private int extraDropIntervalMs;

    /** Probability of optional delivery in percent. */
    private int extraDropRatePerc;

    /** Caption for most recently applied bonus. */
    private String bonusMessage;

    /** Time after which bonus caption is removed. */
    private long messageUntil;

    /** Number of drops allowed per level. */
    private int maxDrops;

    /** Remaining lives. */
    private int lives;

    /** Number of lines to solve the level. */
    private int solveLines;

    /** Number of lines left to solve the level. */
    private int linesLeft;

    /** Reference to paddle while playing. */
    public Paddle bat;

    /** Reference to board while playing. */
    public Board vault;

    /**
     * Returns null for a missing key or a value under four characters, so a lone field such as
     * ",05" yields null rather than one entry; loadLevel relies on null to mean "no list" for
     * batDrops, the initial vault lines and the end of the tile rows.
     */
    private static final int[] readIntArray(PropertyMap properties, final String name) {
        final String value = properties.getString(name);
        if ((value == null) || (value.length() < 4)) {
            return null;
        }
        // The value is read as fields of three characters, each a separator followed by two
        // digits; the separators are skipped. The count is (length - 1) / 3, so ",05,11," of
        // length 7 gives 2 entries, 5 and 11, while ",05,11" of length 6 gives only the 5.
        final int[] output = new int[((value.length() - 1) / 3)];
        for (int i = 0; i < output.length; i++) {
            output[i] = Integer.parseInt(value.substring(((i * 3) + 1), ((i * 3) + 3)));
        }
        return output;
    }

    /**
     * A missing key gives the default; a present but non-numeric value throws
     * NumberFormatException, which loadLevel does not catch, because it catches only IOException.
     */
    private static final int readInt(final PropertyMap properties, final String name, final int dflt) {
        final String value = properties.getString(name);
        if (value == null) {
            return dflt;
        }
        return Integer.parseInt(value);
    }

    /**
     * Replaces only the first "%%" with the decimal value of arg, so "Clear %% lines" with 5
     * becomes "Clear 5 lines"; text without the placeholder is returned unchanged.
     */
    private static final String fillPlaceholder(String message, final int arg) {
        int index;
        if ((index = message.indexOf("%%")) < 0) {
            return message;
        }
        return message.substring(0, index) + arg + message.substring(index + 2, message.length());
    }

    /**
     * Resume and the sound toggle both return to state 2 and call resumeTimers, so every deadline
     * is moved past the time spent in the menu.
     */
    public final void onItemSelected(final Widget item) {
        if (item == resumeItem) {
            state = 2;
            resumeTimers();
        }
        else if (item == restartItem) {
            // lastScore holds the score reached when the current level started, so restarting
            // discards the points earned in this attempt. levelStream was set to null by the
            // earlier loadLevel, so the reload keeps the settings already read and only resets the
            // board, paddle and counters. The new intro dialog resets the timers once fire is
            // pressed.
            score = lastScore;
            loadLevel();
        }
        else if (item == soundItem) {
            final boolean enabled = !SoundManager.isEnabled();
            SoundManager.setEnabled(enabled);
            soundItem.setText(enabled ? "menu-sound-on" : "menu-sound-off");
            state = 2;
            resumeTimers();
        }
        else if (item == backItem) {
            endGame();
        }
    }

    public final void enter() {
        pauseTitle = new TextBlock("game-menu", canvas.getWidth() - 6, Graphics.HCENTER);
        pauseTitle.color = 0xe6e6e6;

        // The list height leaves room for the title, one small bold line and a 5-pixel margin;
        // paint uses the same sum to place the menu box.
        pauseMenu = new MenuList(canvas.getHeight() - pauseTitle.getHeight() - Handset.fontSmallBold.getHeight() - 5);
        // These shared widget defaults are changed only while the four pause items are built, and
        // are set back after the last item is added.
        TextItem.defaultFocusedTextColor = 0;
        Frame.selectedOutlineColor = 0;

        Frame.selectedFillColor = 0x8998af;
        TextItem.defaultSelectedTextColor = 0xffffff;

        resumeItem = new TextItem("menu-resume");
        resumeItem.setListener(this, 1);
        pauseMenu.addItem(new Frame(new Pad(resumeItem, canvas.getWidth() - 14, 0)));

        // restartItem is a TextBlock rather than a TextItem, so paint copies resumeItem's selected
        // or focused color onto it on every frame.
        restartItem = new TextBlock("game-menu-restart", TextItem.defaultFont, canvas.getWidth() - 14, TextItem.defaultFocusedTextColor, Graphics.LEFT);
        restartItem.setListener(this, 1);
        pauseMenu.addItem(new Frame(new Pad(restartItem, canvas.getWidth() - 14, 0)));

        soundItem = SoundManager.isEnabled() ? new TextItem("menu-sound-on") : new TextItem("menu-sound-off");
        soundItem.setListener(this, 1);
        pauseMenu.addItem(new Frame(new Pad(soundItem, canvas.getWidth() - 14, 0)));

        backItem = new TextItem("game-menu-back");
        backItem.setListener(this, 1);
        pauseMenu.addItem(new Frame(new Pad(backItem, canvas.getWidth() - 14, 0)));

        TextItem.defaultFocusedTextColor = 0x999999;
        TextItem.defaultSelectedTextColor = 0xffffff;

        // When rememberSelection is set, exit kept all objects, so only the geometry is adapted to
        // the new canvas. The old vertical position is read before setPosition changes it.
        // Everything is then scaled by top/oldHeight: with an old value of 200, a new top of 280
        // and bat.y of 100, the paddle moves to 140.
        if (ScreenManager.rememberSelection) {
            final int oldHeight = vault.y;
            final int top = canvas.getHeight() - GameScreen.floorImage.getHeight();
            vault.setPosition(0, top, Graphics.BOTTOM | Graphics.LEFT);
            bat.setPosition(bat.x, (top * bat.y) / oldHeight);
            Block.rescale(top, oldHeight);
            Explosion.scaleAll(top, oldHeight);
            return;
        }
        // A new game starts at level 1 with no score. openLevel must run before loadLevel, because
        // loadLevel reads and then consumes levelStream.
        Block.setGame(this);
        bat = new Paddle(canvas.getHeight() / 2);
        lastScore = 0;
        score = 0;
        level = 1;
        openLevel();
        loadLevel();
    }

    public final void paint(final Graphics graphics) {
        // background
        graphics.setGrayScale(0);
        graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

        // While paused, only the menu is drawn on the black background: a gray shadow offset by 4
        // pixels on the right and bottom, a blue title bar, and a light panel behind the items.
        if (state == -1) {
            final int height = pauseTitle.getHeight() + pauseMenu.getHeight() + Handset.fontSmallBold.getHeight() + 5;
            final int y = canvas.getHeight() - height;
            graphics.setGrayScale(0x8c);
            graphics.fillRect(canvas.getWidth() - 4, y + 4, 4, height - 4);
            graphics.fillRect(4, canvas.getHeight() - 4, canvas.getWidth() - 4, 4);

            graphics.setColor(0x51648c);
            graphics.fillRect(1, y + 1, canvas.getWidth() - 6, pauseTitle.getHeight());
            pauseTitle.draw(graphics, 1, y + 1, 0);

            graphics.setGrayScale(0xc0);
            graphics.fillRect(1, y + pauseTitle.getHeight() + 1, canvas.getWidth() - 6, pauseMenu.getHeight() + Handset.fontSmallBold.getHeight() - 1);

            if (restartItem != null) {
                restartItem.color = restartItem.selected ? resumeItem.selectedTextColor : resumeItem.focusedTextColor;
            }
            pauseMenu.draw(graphics, 3, y + pauseTitle.getHeight() + 3, 0);
            return;
        }
        // State 0 is set at the start of loadLevel and when exit runs, so nothing but black is
        // drawn until a dialog state is entered.
        if (state == 0) {
            return;
        }
        // The board is centered horizontally. After the translate, x 0 is the board's left edge
        // until the matching translate back after the explosions.
        final int boardWidth = vault.getWidth();
        final int top = canvas.getHeight() - GameScreen.floorImage.getHeight();
        final int lead = (canvas.getWidth() - boardWidth) / 2;

        graphics.translate(lead, 0);

        // The clip is narrowed to the board area above the floor so that the background cannot
        // spill over the walls, and the previous clip is restored afterwards.
        if (backgroundImage != null) {
            final int lastX = graphics.getClipX();
            final int lastY = graphics.getClipY();
            final int lastW = graphics.getClipWidth();
            final int lastH = graphics.getClipHeight();
            graphics.clipRect(0, 0, boardWidth, top);

            // With no tile rows, the single image is bottom-centered on the floor line.
            if (tileRows == null) {
                graphics.drawImage(backgroundImage, boardWidth / 2, top, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else {
                // In tile mode the image is a strip of square tiles, each as wide as the image is
                // high; tileCount is the number of tiles.
                final int tileSize = backgroundImage.getHeight();
                final int tileCount = backgroundImage.getWidth() / tileSize;

                // The column and row counts are rounded up to cover the whole area. With a board
                // 120 wide and 16-pixel tiles there are 8 columns spanning 128 pixels, and the
                // grid is shifted by half the overhang, 4.
                final int scrW = (boardWidth + tileSize - 1) / tileSize;
                final int scrH = (top + tileSize - 1) / tileSize;

                final int scrX = ((scrW * tileSize) - boardWidth) / 2;

                graphics.translate(scrX, 0);

                for (int y = 0; y < scrH; y++) {
                    // Rows repeat vertically when fewer rows are defined than fit on the screen.
                    final int[] row = tileRows[y % tileRows.length];
                    // rx is the start column that centers the row on the board. With 10 tiles of
                    // 16 pixels and a board of 120, it is (40/16 + 1)/2 = 1. With a row of 4
                    // tiles, it is (-56/16 + 1)/2 = -1, which is wrapped to 3.
                    int rx = ((((row.length * tileSize) - boardWidth) / tileSize) + 1) / 2;
                    if (rx < 0) {
                        rx %= row.length;
                        rx += row.length;
                    }
                    for (int x = 0; x < scrW; x++) {
                        final int tile = row[(x + rx) % row.length];
                        // Tile numbers start at 1: tile n is taken from x (n-1)*tileSize in the
                        // strip, and 0 or numbers past the strip leave the cell empty.
                        if ((tile > 0) && (tile <= tileCount)) {
                            Anchors.drawAligned(graphics, backgroundImage, (tile - 1) * tileSize, 0, tileSize, tileSize, x * tileSize, y * tileSize, 0);
                        }
                    }
                }
                graphics.translate(-scrX, 0);
            }
            graphics.setClip(lastX, lastY, lastW, lastH);
        }
        // lateral walls
        for (int y = 0; y < top; y += GameScreen.wallImage.getHeight()) {
            graphics.drawImage(GameScreen.wallImage, 0, y, Graphics.TOP | Graphics.RIGHT);
            graphics.drawImage(GameScreen.wallImage, boardWidth, y, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setGrayScale(0x22);
        graphics.fillRect(0, 0, GameScreen.wallImage.getWidth() / 4, top);
        // ground
        for (int x = -GameScreen.wallImage.getWidth(); x < boardWidth + GameScreen.wallImage.getWidth(); x += GameScreen.floorImage.getWidth()) {
            graphics.drawImage(GameScreen.floorImage, x, top, Graphics.TOP | Graphics.LEFT);
        }
        // disturb area
        if (cursorMarker != '?') {
            graphics.setGrayScale(0xff);
            final int line = top - vault.getHeight() - 1;
            switch (cursorMarker) {
                case '@':
                    graphics.fillRect(0, line, boardWidth, 2);
                    break;

                case 'A':
                    graphics.fillRect(-GameScreen.wallImage.getWidth(), line, GameScreen.wallImage.getWidth(), 2);
                    graphics.fillRect(boardWidth, line, GameScreen.wallImage.getWidth(), 2);
                    break;

                case 'B':
                    graphics.fillRect(-GameScreen.wallImage.getWidth(), line, boardWidth + (GameScreen.wallImage.getWidth() * 2), 2);
                    break;

            }
        }
        vault.drawSelf(graphics);
        Block.drawAll(graphics);
        bat.drawSelf(graphics);
        Explosion.paintAll(graphics);
        graphics.translate(-lead, 0);

        // The bonus caption gets a new random color on every frame until messageUntil has passed.
        if (System.currentTimeMillis() < messageUntil) {
            graphics.setFont(Handset.fontTitle);
            graphics.setColor(random.nextInt() & 0xffffff);
            graphics.drawString(bonusMessage, canvas.getWidth() / 2, Handset.fontTitle.getHeight(), Graphics.TOP | Graphics.HCENTER);
        }
        // The separators and digits all fall within the icon font's range '/' to 'C'; screens up
        // to 132 pixels wide drop the spaces to save width.
        String status = ((canvas.getWidth() <= 132) ? ";" + level + ">" + lives + "=" + linesLeft + "<" : ";" + level + " >" + lives + " =" + linesLeft + " <") + score;
        statusFont.drawString(graphics, status, canvas.getWidth() / 2, 2, Graphics.HCENTER);
        // The dialog is drawn on every frame; while the game is running, showDialog has cleared
        // it.
        dialog.draw(graphics, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

        // The soft-key hints appear only while running: the left shows the current marker, which
        // the left soft key cycles, and the right shows 'C', which pauses.
        if (state == 2) {
            statusFont.drawChar(graphics, cursorMarker, 0, canvas.getHeight(), Graphics.BOTTOM);
            statusFont.drawChar(graphics, 'C', canvas.getWidth(), canvas.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * When rememberSelection is set, everything is kept so that enter can rescale it; otherwise
     * the static block and explosion lists are emptied and all references are dropped.
     */
    public final void exit() {
        if (ScreenManager.rememberSelection) {
            return;
        }
        state = 0;
        Block.clearAll();
        Explosion.clearAll();
        bat = null;
        vault = null;
        backgroundImage = null;
        tileRows = null;
        pauseMenu = null;
        pauseTitle = null;
        resumeItem = null;
        restartItem = null;
        soundItem = null;
        backItem = null;
        SoundManager.play(6);
    }

    public final void keyPressed(final int keyCode) {
        // While running, every key is passed to the paddle first, including the soft keys.
        if (state == 2) {
            bat.keyPressed(keyCode);

            if (keyCode == Handset.codeSoftRight) {
                // The timers are frozen before the state changes so that resumeTimers can shift
                // them by the paused span.
                pauseTimers();
                state = -1;
            }
            else if (keyCode == Handset.codeSoftLeft) {
                // Incrementing the character steps '@' to 'A' to 'B'; past 'B' it becomes '?', and
                // '?' + 1 is '@' again, which closes the cycle.
                if ((++cursorMarker) > 'B') {
                    cursorMarker = '?';
                }
            }
        }
        else if (state == -1) {
            pauseMenu.keyPressed(keyCode);
        }
        else if ((keyCode == Handset.keyFire) || (keyCode == Handset.key5) || (keyCode == Handset.codeSoftLeft)) {
            // State 1 is the level intro: the timers are set so the first drop comes one second
            // later, and showDialog with no lines clears the dialog. State 3 loads the level that
            // execute has already opened, and state 4 leaves the game.
            switch (state) {
                case 1:
                    resetTimers();
                    showDialog(2, null);
                    break;

                case 3:
                    loadLevel();
                    break;

                case 4:
                    endGame();
                    break;
            }
        }
    }

    /**
     * Repeats and releases follow the same routing as presses but have no dialog handling.
     */
    public final void keyRepeated(final int keyCode) {
        if (state == 2) {
            bat.keyRepeated(keyCode);
        }
        else if (state == -1) {
            pauseMenu.keyRepeated(keyCode);
        }
    }

    public final void keyReleased(final int keyCode) {
        if (state == 2) {
            bat.keyReleased(keyCode);
        }
        else if (state == -1) {
            pauseMenu.keyReleased(keyCode);
        }
    }

    /**
     * The score and level reached go to name entry only if the high-score store accepts them;
     * otherwise the main menu is shown.
     */
    private final void endGame() {
        final HighscoreEntry entry = new HighscoreEntry(score, level);
        if (!HighscoreStore.qualifies(entry)) {
            ScreenManager.showScreen("menu");
            return;
        }
        NameEntryScreen.setPendingEntry(entry);
        ScreenManager.showScreen("player");
    }

    /** Suspends all timers, saving the current time to recover later. */
    public final void pauseTimers() {
        // The negative current time is stored so that resumeTimers can add the later time to get
        // the elapsed span.
        pauseTime = -System.currentTimeMillis();
    }

    /** Restores all timers, advancing by the time passed since most recent <code>pauseTimers()</code>. */
    public final void resumeTimers() {
        // Paused at 10000 and resumed at 13000 gives -10000 + 13000 = 3000, so each deadline moves
        // 3000 ms later. This needs a preceding pauseTimers call; otherwise the full clock value
        // would be added.
        pauseTime = pauseTime + System.currentTimeMillis();
        messageUntil += pauseTime;
        extraDropBase += pauseTime;
        nextExtraDropTime += pauseTime;
        nextDropTime += pauseTime;
        Explosion.advanceTime(pauseTime);
        bat.addTime(pauseTime);
        Block.delayNextTick(pauseTime);
    }

    private int randomDropX() {
        // The result lies between blockWidth/2 and blockWidth/2 + 5*blockWidth inclusive; with
        // blockWidth 16 that is 8 to 88.
        return (Block.blockWidth / 2) + (Math.abs(random.nextInt()) % ((Block.blockWidth * 5) + 1));
    }

    /** Recalculates the base times for optional deliveries and scheduled delivers to take place a second later. */
    private void resetTimers() {
        // All delivery timers start one second ahead, giving the player a moment after dismissing
        // the intro.
        final long base = System.currentTimeMillis() + 1000L;
        extraDropBase = base;
        nextExtraDropTime = base;
        nextDropTime = base;
    }

    private void updateDrops() {
        long tick;
        if ((tick = System.currentTimeMillis()) >= nextDropTime) {
            // The next time is advanced from the previous deadline, not from now, so a late call
            // still keeps the cadence and catches up one drop per call.
            nextDropTime += dropIntervalMs;
            // queueing at the same time should be avoided
            if ((nextExtraDropTime >= tick) && (nextExtraDropTime < (tick + Block.getScrollStep()))) {
                nextExtraDropTime += Block.getScrollStep();
            }
            if ((nextExtraDropTime >= (nextDropTime - Block.getScrollStep())) && (nextExtraDropTime < nextDropTime)) {
                nextExtraDropTime -= Block.getScrollStep();
            }
            // Sequential mode counts deliveries; random mode draws an index. With bricksToUse 10,
            // index 23 gives type 4; with batDrops {5, 11}, index 3 gives 11.
            int index = dropSequential ? (dropCounter++) : Math.abs(random.nextInt());
            int type;
            if (batDrops == null) {
                // way a) index picks one of the first bricks
                type = (index % bricksToUse) + 1;
            }
            else {
                // way b) index points to a type
                type = batDrops[index % batDrops.length];
            }
            new Block(type, randomDropX(), 0, false);
        }
        if (tick >= nextExtraDropTime) {
            // schedule the next optional delivery, which only happens with the configured chance
            nextExtraDropTime = (extraDropBase += extraDropIntervalMs);
            if ((Math.abs(random.nextInt()) % 100) <= extraDropRatePerc) {
                new Block(11, randomDropX(), 0, false);
            }
        }
    }

    public final void onLifeLost(final boolean keepLife) {
        // Events outside the running state are ignored, so blocks still falling during the end
        // dialogs change nothing. lives never drops below 0, and execute ends the game when it
        // reaches 0.
        if (state != 2) {
            return;
        }
        SoundManager.requestTrack(1);
        // A missed extra block plays the sound but keeps the life count.
        if ((!keepLife) && (lives > 0)) {
            lives--;
        }
    }

    public final void onBrickBroken(final int bricks) {
        if (state != 2) {
            return;
        }
        SoundManager.requestTrack(2);
        // Each call adds 10 points per brick (4 bricks give 40) but counts as just one line toward
        // linesLeft.
        score += bricks * 10;
        if (linesLeft > 0) {
            linesLeft--;
        }
    }

    public final void triggerBonus() {
        if (state != 2) {
            return;
        }
        SoundManager.requestTrack(3);
        // The draw of 0 to 99 picks the first matching branch: 0 to 32 removes a row, 33 to 50
        // adds one, 51 to 66 reverses the controls, and 67 to 99 gives 100 points.
        final int index = Math.abs(random.nextInt()) % 100;
        if (index <= 32) {
            bonusMessage = Localization.translate("bonus-rowdeleted");
            vault.pushDown();
        }
        else if ((index >= 33) && (index <= 50)) {
            bonusMessage = Localization.translate("bonus-rowadded");
            vault.pushUp();
        }
        else if ((index >= 50) && (index <= 66)) {
            bonusMessage = Localization.translate("bonus-reversed");
            bat.reverseControls();
        }
        else if (index >= 67) {
            bonusMessage = Localization.translate("bonus-points");
            score += 100;
        }
        // The caption stays for two seconds; resumeTimers extends this by any pause.
        messageUntil = System.currentTimeMillis() + 2000L;
    }

    public final void execute() {
        // Blocks keep moving in states 3 and 4 behind the dialog, but the outcome checks run only
        // in state 2. Each showDialog leaves state 2, so each outcome fires once.
        if (state >= 2) {
            updateDrops();
            Block.updateAll();
            if (state == 2) {
                // A solved level is checked before lives and board failure, so solving wins when
                // both happen in the same tick. A next level that exists leads to state 3 with its
                // score saved for restarts; with none left, the game ends in state 4.
                if (linesLeft == 0) {
                    SoundManager.play(5);
                    score += 300;
                    level++;
                    if (openLevel()) {

                        showDialog(3, new String[] {
                                Localization.translate("game-solved"), null, Localization.translate("game-solved-lines"), "<" + Localization.translate("prompt-fire") + ">"
                                });
                        lastScore = score;
                    }
                    else {
                        showDialog(4, new String[] {
                                "game-solved-last"
                                });
                    }
                }
                else if (lives == 0) {
                    SoundManager.play(4);
                    showDialog(4, new String[] {
                            Localization.translate("game-over"), Localization.translate("game-over-bricks"), null, "<" + Localization.translate("prompt-fire") + ">"
                            });
                }
                else if (vault.failed) {
                    SoundManager.play(4);
                    showDialog(4, new String[] {
                            Localization.translate("game-over"), Localization.translate("game-over-vault"), null, "<" + Localization.translate("prompt-fire") + ">"
                            });
                }
                else {
                    // The sounds requested during the tick are played only when no outcome sound
                    // was played instead.
                    SoundManager.playRequested();
                }
            }
        }
        // The repaint happens on every call, including while paused or in a dialog.
        canvas.repaint();
    }

    private boolean openLevel() {
        // Levels are numbered resources, such as "/levels/2.properties"; a missing one returns
        // false, which execute treats as the last level being solved.
        levelStream = Thread.currentThread().getClass().getResourceAsStream("/levels/" + level + ".properties");
        return levelStream != null;
    }

    private void loadLevel() {
        // State 0 stops execute from updating and paint from drawing the board while the level is
        // being rebuilt.
        state = 0;

        // With levelStream null, as on a restart, parsing is skipped and the previous settings are
        // reused. The finally block closes the stream even if parsing fails, and an IOException is
        // ignored, which leaves whatever fields were already set.
        if (levelStream != null) {
            try {
                try {
                    final PropertyMap properties = PropertyMap.load(levelStream);
                    levelName = properties.getString("name");
                    dropIntervalMs = readInt(properties, "brickDropSeconds", 2) * 1000;
                    extraDropIntervalMs = readInt(properties, "extraDropSeconds", 10) * 1000;
                    extraDropRatePerc = readInt(properties, "extraDropRatePerc", 25);
                    dropSequential = !properties.getStringOrDefault("dropBricksSequentially", "0").equals("0");
                    batDrops = readIntArray(properties, "batDropsBricks");
                    bricksToUse = readInt(properties, "bricksToUse", 10);
                    // The integer division happens first: brickSpeed 1 on a 160-pixel screen gives
                    // 40*320/160 = 80, and brickSpeed 3 gives 13*320/160 = 26. The paddle interval
                    // follows the same pattern, scaled to a width of 240.
                    Block.setInterval(((40 / readInt(properties, "brickSpeed", 1)) * 320) / canvas.getHeight());
                    bat.interval = ((40 / readInt(properties, "batSpeed", 3)) * 240) / canvas.getWidth();
                    bat.setCapacity(readInt(properties, "maximumBat", 3));
                    maxDrops = readInt(properties, "maximumDrops", 4);
                    solveLines = readInt(properties, "solveDissolvedLines", 5);
                    // maximumVault sets the number of rows; each row comes from vaultInitLine0
                    // onward, and a missing key leaves that row null.
                    int[][] lines = new int[readInt(properties, "maximumVault", 4)][];
                    for (int i = 0; i < lines.length; i++) {
                        lines[i] = readIntArray(properties, "vaultInitLine" + i);
                    }
                    vault = new Board(lines);
                    vault.setPosition(0, canvas.getHeight() - GameScreen.floorImage.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                    vault.paddle = bat;
                    vault.minRun = readInt(properties, "minDissolve", 3);
                    tileRows = null;
                    int id = readInt(properties, "background", 0);
                    // The image is reloaded only when the background id changes or none is loaded
                    // yet, so consecutive levels can share it.
                    if ((backgroundId != id) || (backgroundImage == null)) {
                        backgroundId = id;
                        // load JPG, falling back to PNG on failure
                        try {
                            backgroundImage = Utils.loadImage("/backgrounds/" + backgroundId + ".jpg");
                        }
                        catch (Exception e) {
                            backgroundImage = Utils.loadImage("/backgrounds/" + backgroundId + ".png");
                        }
                    }
                    int[][] rows = new int[14][];
                    int row = 0;
                    // The scan reads tilerow0 onward and stops at the first missing row or after
                    // 14. With tilerow0 to tilerow2 present, row ends at 3 and tileRows gets 3
                    // entries; with none, tileRows stays null and the plain image is used.
                    for (int i = 0; (i < rows.length) && ((rows[i] = readIntArray(properties, "tilerow" + i)) != null);) {
                        row = ++i;
                    }
                    if (row != 0) {
                        tileRows = new int[row][];
                        System.arraycopy(rows, 0, tileRows, 0, row);
                    }
                }
                finally {
                    levelStream.close();
                }
            }
            catch (final IOException exception) {
            }
            // The stream is consumed, so only a new openLevel can supply different settings.
            levelStream = null;
        }
        messageUntil = 0;
        dropCounter = 0;
        Block.clearAll();
        bat.resetState();
        vault.reset();
        Explosion.clearAll();
        // The counters are reset from the level settings on every load, including a restart.
        linesLeft = solveLines;
        lives = maxDrops;
        // A level name replaces the generic goal heading; the null entries become blank lines in
        // the dialog.
        showDialog(1, new String[] { levelName != null ? levelName : Localization.translate("game-goal") + ":", fillPlaceholder(Localization.translate("game-goal-lines"), solveLines),
                        null, Localization.translate("game-goal-vault") + ": " + vault.rowCount(), Localization.translate("game-goal-bat") + ": " + bat.capacity(),
                        Localization.translate("game-goal-drops") + ": " + maxDrops, Localization.translate("game-goal-length") + ": " + vault.minRun, null,
                        "<" + Localization.translate("prompt-fire") + ">"
                        });
    }

    private void showDialog(final int state, final String[] lines) {
        // The state is set even when there are no lines; a null array just leaves the dialog
        // empty, as it is while running.
        this.state = state;
        if (dialog != null) {
            dialog.clear();
        }
        if (lines == null) {
            return;
        }
        // The panel is created once and reused. A width of 120 becomes 120*33/32 + 16 = 139, wider
        // than the screen. Widths from 128 to 132 keep the screen width and a height of screen +
        // 14. A 240x320 screen gets a 220-pixel square.
        if (dialog == null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight() + 14;
            // small screens get a dialog wider than the screen, big ones a square dialog
            if (width < 128) {
                width = (width * 33) / 32 + 16;
            }
            else if (width > 132) {
                width = Math.min(width, height) - 20;
                height = width;
            }
            dialog = new ScrollPanel(width, height);
        }
        // One blank line pads the top and bottom, and a blank or whitespace entry becomes a spacer
        // of one line height.
        dialog.addItem(new Spacer(ScreenManager.dialogFont.getLineHeight()));
        for (int i = 0; i < lines.length; i++) {
            dialog.addItem(((lines[i] == null) || (lines[i].trim().length() == 0)) ? new Spacer(ScreenManager.dialogFont.getLineHeight()) : new BufferedTextBlock(lines[i], ScreenManager.dialogFont, dialog.maxWidth,
                            Graphics.HCENTER));
        }
        dialog.addItem(new Spacer(ScreenManager.dialogFont.getLineHeight()));
    }
}
