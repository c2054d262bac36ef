/*
 * Runs one level of a tile-based puzzle game on a MIDP canvas. startLevel loads a level through
 * levelLoader, and buildLevel turns it into a scrolling TiledLayer plus sprites for the player and
 * each kind of map object. Positions are kept in screen pixels, with offsetX and offsetY giving
 * where the map's top-left corner sits, so a map cell is the screen position minus the offset,
 * divided by tileSize. handleKey starts a move or, in view mode, scrolls the map; each run() tick
 * then moves the player half a tile, applies the tile under it, checks the tile ahead and any
 * boulder, and detects level completion. paint draws the result with a HUD bar and state banners;
 * most state is static and shared, and a level must already be loaded when init runs.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Implements GameState for screen switching, Runnable for the timed game loop, KeyHandler for
 * input and ResizeListener for canvas size changes; the instance fields hold the move cooldown,
 * view mode, HUD layout widths and banners, while positions and level data are static.
 */
public final class GameScreen extends GameState implements Runnable, KeyHandler, ResizeListener {
    /**
     * Never assigned in this class; it has to be set before startLevel, which asks it to parse
     * each level file.
     */
    public  static LevelLoader levelLoader;
    /**
     * The level being played; its object arrays with their counts and its tiles grid, indexed
     * [column][row], drive the movement, collision and drawing code.
     */
    public static LevelMap level;
    /**
     * Map tiles drawn through layerManager; its position is set back to (offsetX, offsetY) after
     * scrolling.
     */
    public static TiledLayer mapLayer;
    /**
     * Recreated by each startLevel and given only mapLayer; all other sprites are painted directly
     * in paint().
     */
    public static LayerManager layerManager;
    /**
     * Drawn centred behind the state banners; its width also sets the banners' text width.
     */
    public static Image borderImage;
    /**
     * Its height divided by 11 gives GameState.tileSize, which is then used for both tile width
     * and tile height.
     */
    public static Image tileImage;
    /**
     * Cut into tileSize-square frames for the player sprite by buildLevel.
     */
    public static Image playerImage;
    public static Image crossImage;
    public static Image boulderImage;
    public static Image arrowImage;
    public static Image warpImage;
    public static Image bonusImage;
    public static Image toggleWallImage;
    public static Image bonusWallImage;
    public static Image rotateArrowImage;
    /**
     * The player sprite; it is moved to (playerX, playerY) after those change.
     */
    public static Sprite player;
    /**
     * Blinking hints shown in view mode, created with 0 for top, 1 for bottom, 2 for left and 3
     * for right.
     */
    public static ScrollArrow topBlink;
    public static ScrollArrow bottomBlink;
    public static ScrollArrow leftBlink;
    public static ScrollArrow rightBlink;
    /**
     * Holds one of the STATE_ codes below, and -1 until the first startLevel.
     */
    public static int gameState = -1;
    public static int errorState = -1;
    /**
     * In STATE_PLAYING, keys move or scroll and run checks for completion; in the other three
     * states, FIRE leaves or restarts.
     */
    public static int STATE_PLAYING = 0;
    public static int STATE_LEVEL_COMPLETED = 1;
    public static int STATE_GAME_COMPLETED = 2;
    public static int STATE_GAME_OVER = 3;
    // Movement direction as a clock position: 3 right, 6 down, 9 left, 12 up; -1 while standing still.
    public static int moveDirection = -1;
    /**
     * Screen x of the map's left edge: 0 or less for a map wider than the screen, down to
     * minOffsetX, or a positive centring margin for a narrower map.
     */
    public static int offsetX;
    /**
     * Screen y of the map's top edge: hudHeight when unscrolled, and smaller as the view scrolls
     * toward the map's bottom.
     */
    public static int offsetY;
    /**
     * Smallest offsetX, the screen width minus the map width. For example, 176 - 320 = -144 puts
     * the map's right edge at the screen's right edge.
     */
    public static int minOffsetX;
    /**
     * Screen height minus map height, the lower limit for vertical scrolling.
     */
    public static int minOffsetY;
    /**
     * Map size in pixels, tileSize times the level's width and height.
     */
    public static int mapPixelWidth;
    public static int mapPixelHeight;
    /**
     * Tile code of the cell ahead, as read by checkCollisions.
     */
    public int currentTile;
    /**
     * While above 0, new moves and tile effects are blocked; it is set to 2 after pushing a
     * resting boulder and lowered once per movement tick.
     */
    private int cooldown;
    /**
     * Sprite frame orders: forward while heading right, reversed while heading left; up and down
     * keep whichever was set last.
     */
    public static final int[] forwardFrames = new int[] {
    	    0, 1, 2
    };
    public static final int[] backwardFrames = new int[] {
    	    2, 1, 0
    };

    /**
     * Screen pixel position of the player's top-left corner, not a map position; subtract offsetX
     * and offsetY to get map pixels.
     */
    public static int playerX;
    public static int playerY;
    
    /**
     * Cell under the player's top-left corner and the pixel remainder within it, refreshed by
     * checkTileUnderPlayer and sizeChanged.
     */
    public int cellX;
    public int cellY;
    public int cellOffsetX;
    public int cellOffsetY;
    /**
     * Pixels per movement tick, half a tile, so crossing one tile takes two ticks; for example,
     * tileSize 16 gives 8.
     */
    public static int moveStep;

    /**
     * While true, direction keys scroll the map instead of starting a move, and the scroll arrows
     * blink.
     */
    public boolean viewMode;
    /**
     * Flipped about every 256 ms by run while lives is 0, making the lives counter blink.
     */
    public static boolean flashOn;
    public boolean viewBlinkOn;
    /**
     * Width of each of the three gaps between the four HUD fields, computed in init.
     */
    private int hudSpacing;
    private int threeDigitWidth;
    private int sixDigitWidth;
    /**
     * hudHeight is the icon font height plus this margin above and below; offsetY starts at
     * hudHeight so the map sits below the HUD bar.
     */
    private static int hudMargin = 1;
    private static int hudHeight = 12;
    private int viewArrowOffset;

    /**
     * Built in init and cleared by dispose; paint skips a banner that is null.
     */
    private TextBlock levelCompleteBanner;

    private TextBlock gameCompleteBanner;

    private TextBlock gameOverBanner;
    /**
     * Time of the last player animation frame; run advances a frame once more than 64 ms have
     * passed.
     */
    public long lastAnimationTime;
    
    public GameScreen() {
        this.currentTile = 0;
        this.cooldown = 0;
        this.viewMode = false;
        this.viewBlinkOn = false;
        this.lastAnimationTime = 0L;
    }

    @Override
    public final void init() {
        // If an image failed to load, borderImage is null and building a banner throws; the catch
        // leaves the remaining banners null, which paint tolerates.
        try {
            loadImages();
            loadSounds();
            // Each banner gets 80% of the border image width, for example 120 pixels for a
            // 150-pixel border, with horizontally centred alignment.
            this.gameCompleteBanner = new TextBlock(Localization.translate("GAME_COMPLETED"), GameState.getFont("game_message"), 8 * borderImage.getWidth() / 10, Graphics.HCENTER);
            this.levelCompleteBanner = new TextBlock(Localization.translate("LEVEL_COMPLETED"), GameState.getFont("game_message"), 8 * borderImage.getWidth() / 10, Graphics.HCENTER);
            this.gameOverBanner = new TextBlock(Localization.translate("GAME_OVER"), GameState.getFont("game_message"), 8 * borderImage.getWidth() / 10, Graphics.HCENTER);
        } catch (final Exception ex) {
        }
        // The rest runs outside the try, and level.crossCount is read below, so a level has to be
        // loaded before init runs.
        GameScreen.hudHeight = GameState.getFont("game_icons").getHeight() + 2*hudMargin;
        this.threeDigitWidth = GameState.getFont("game_icons").stringWidth("000");
        this.sixDigitWidth = GameState.getFont("game_icons").stringWidth("000000");
        // Measured as a zero followed by the total, one character wider than the number; for
        // example, 12 crosses are measured as "012".
        final int crossCountWidth = GameState.getFont("game_icons").stringWidth("0" + level.crossCount);
        final int twoDigitWidth = GameState.getFont("game_icons").stringWidth("00");
        // Screen width left after the four HUD fields and both outer margins, to be shared by
        // three gaps. For example, 176 - 36 - 18 - 12 - 18 - 2 = 90 gives 30 pixels per gap.
        this.hudSpacing = GameState.canvas.getWidth() - this.sixDigitWidth - crossCountWidth - twoDigitWidth - this.threeDigitWidth - 2 * hudMargin;
        this.hudSpacing /= 3;
        // View-mode arrows sit this far from the centre: a fifth of the smaller screen side, so
        // 176x208 gives 35.
        this.viewArrowOffset = Math.min(GameState.canvas.getHeight() / 5, GameState.canvas.getWidth() / 5);
        GameState.playfieldActive = false;
        // Both timers start now, so the first movement tick and the first blink each wait a full
        // interval.
        GameState.startTime = System.currentTimeMillis();
        GameState.lastMoveTime = System.currentTimeMillis();
        this.lastAnimationTime = System.currentTimeMillis();
    }

    /**
     * Each resource is loaded only while its field is null, so a call after dispose reloads
     * everything and a repeat call loads nothing. Any failure ends the whole method silently and
     * leaves the later fields null.
     */
    private static void loadImages() {
        try {
            if (GameScreen.tileImage == null) {
                GameScreen.tileImage = Image.createImage("/tiles.png");
                // tileSize is set here only when the tile sheet is loaded; the coordinate
                // calculations depend on it.
                GameState.tileSize = GameScreen.tileImage.getHeight() / 11;
            }
            if (GameScreen.playerImage == null) {
                GameScreen.playerImage = Image.createImage("/craft.png");
            }
            if (GameScreen.crossImage == null) {
                GameScreen.crossImage = Image.createImage("/cross.png");
            }
            if (GameScreen.boulderImage == null) {
                GameScreen.boulderImage = Image.createImage("/boulder.png");
            }
            if (GameScreen.arrowImage == null) {
                GameScreen.arrowImage = Image.createImage("/arrow.png");
            }
            if (GameScreen.warpImage == null) {
                GameScreen.warpImage = Image.createImage("/warp.png");
            }
            if (GameScreen.bonusImage == null) {
                GameScreen.bonusImage = Image.createImage("/bonus.png");
            }
            if (GameScreen.toggleWallImage == null) {
                GameScreen.toggleWallImage = Image.createImage("/togglewall.png");
            }
            if (GameScreen.bonusWallImage == null) {
                GameScreen.bonusWallImage = Image.createImage("/bonuswall.png");
            }
            if (GameScreen.rotateArrowImage == null) {
                GameScreen.rotateArrowImage = Image.createImage("/rotatearrow.png");
            }
            if (GameScreen.borderImage == null) {
                GameScreen.borderImage = Image.createImage("/border.png");
            }
            if (GameScreen.bottomBlink == null) {
                GameScreen.bottomBlink = new ScrollArrow(1);
            }
            if (GameScreen.topBlink == null) {
                GameScreen.topBlink = new ScrollArrow(0);
            }
            if (GameScreen.leftBlink == null) {
                GameScreen.leftBlink = new ScrollArrow(2);
            }
            if (GameScreen.rightBlink == null) {
                GameScreen.rightBlink = new ScrollArrow(3);
            }

        } catch (Throwable t) {
        }
		
    }
    
    /**
     * Registers the cross, bonus and warp effects that checkCollisions and checkTileUnderPlayer
     * later play by the same paths; it runs on every init.
     */
    private static void loadSounds() {
        AudioManager.addSound(new SoundPlayer("/cross.mid", 1));
        AudioManager.addSound(new SoundPlayer("/bonus.mid", 1));
        AudioManager.addSound(new SoundPlayer("/warp.mid", 1));
    }

    /**
     * Releases the banners, images and scroll arrows, but level, player, mapLayer and layerManager
     * stay set. Because loadImages reloads any null image, buildLevel still works afterwards.
     */
    public final void dispose() {
        this.gameOverBanner = null;
        this.gameCompleteBanner = null;
        this.levelCompleteBanner = null;
        GameScreen.tileImage = null;
        GameScreen.playerImage = null;
        GameScreen.crossImage = null;
        GameScreen.boulderImage = null;
        GameScreen.arrowImage = null;
        GameScreen.warpImage = null;
        GameScreen.bonusImage = null;
        GameScreen.toggleWallImage = null;
        GameScreen.bonusWallImage = null;
        GameScreen.rotateArrowImage = null;
        GameScreen.borderImage = null;
        GameScreen.topBlink = null;
        GameScreen.bottomBlink = null;
        GameScreen.leftBlink = null;
        GameScreen.rightBlink = null;
        AudioManager.clearLoaded();
    }

    @Override
	public final void paint(final Graphics graphics) {
        // Draw order sets the stacking: black background, then the map layer, then the object
        // groups, with boulders and finally the player on top. Any exception ends the frame
        // silently, so a partly built level gives a partly drawn frame.
        try {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameState.canvas.getWidth(), GameState.canvas.getHeight());
            GameScreen.layerManager.paint(graphics, 0, 0);
            for (int i = 0; i < GameScreen.level.arrowCount; ++i) {
                GameScreen.level.arrows[i].paint(graphics);
            }
            for (int i = 0; i < GameScreen.level.crossCount; ++i) {
                GameScreen.level.crosses[i].paint(graphics);
            }
            for (int i = 0; i < GameScreen.level.bonusItemCount; ++i) {
                GameScreen.level.bonusItems[i].paint(graphics);
            }
            for (int i = 0; i < GameScreen.level.rotateArrowCount; ++i) {
                GameScreen.level.rotateArrows[i].paint(graphics);
            }
            for (int i = 0; i < GameScreen.level.warpCount; ++i) {
                GameScreen.level.warps[i].paint(graphics);
            }
            for (int i = 0; i < GameScreen.level.toggleWallCount; ++i) {
                GameScreen.level.toggleWalls[i].paint(graphics);
            }
            for (int i = 0; i < GameScreen.level.bonusWallCount; ++i) {
                GameScreen.level.bonusWalls[i].paint(graphics);
            }
            for (int i = 0; i < GameScreen.level.boulderCount; ++i) {
                GameScreen.level.boulders[i].paint(graphics);
            }
            GameScreen.player.paint(graphics);
            // Fills the HUD bar across the top hudHeight pixels over the map, taking its colour
            // from GameState.frameCounter.
            graphics.setColor(GameState.frameCounter);
            graphics.fillRect(0, 0, GameState.canvas.getWidth(), GameScreen.hudHeight);
            // The font maps the punctuation characters to icons.
            GameState.getFont("game_icons").drawString(graphics, "<" + GameState.score, GameScreen.hudMargin, GameScreen.hudMargin, Graphics.TOP | Graphics.LEFT);
            // Shows the crosses still to collect (total minus collected), one six-digit field plus
            // a gap to the right of the score.
            GameState.getFont("game_icons").drawString(graphics, ";" + (GameScreen.level.crossCount - GameScreen.level.crossesCollected), GameScreen.hudMargin + this.sixDigitWidth + this.hudSpacing, GameScreen.hudMargin, Graphics.TOP | Graphics.LEFT);
            // The level number is right-aligned at the right margin; lives sit one three-digit
            // field plus a gap to its left.
            GameState.getFont("game_icons").drawString(graphics, ">" + GameState.level, GameState.canvas.getWidth() - GameScreen.hudMargin, GameScreen.hudMargin, Graphics.TOP | Graphics.RIGHT);
            // With no lives left the counter blinks
            if (GameState.lives != 0 || GameScreen.flashOn) {
                GameState.getFont("game_icons").drawString(graphics, "?" + GameState.lives, GameState.canvas.getWidth() - GameScreen.hudMargin - this.threeDigitWidth - this.hudSpacing, GameScreen.hudMargin, Graphics.TOP | Graphics.RIGHT);
            }
            if (this.viewMode) {
                // The anchors place each arrow just beyond viewArrowOffset pixels from
                // the screen centre: above, below, left of and right of it.
                GameScreen.topBlink.paintAt(graphics, GameState.canvas.getWidth() / 2, GameState.canvas.getHeight() / 2 - this.viewArrowOffset, Graphics.BOTTOM | Graphics.HCENTER);
                GameScreen.bottomBlink.paintAt(graphics, GameState.canvas.getWidth() / 2, GameState.canvas.getHeight() / 2 + this.viewArrowOffset, Graphics.TOP | Graphics.HCENTER);
                GameScreen.leftBlink.paintAt(graphics, GameState.canvas.getWidth() / 2 - this.viewArrowOffset, GameState.canvas.getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);
                GameScreen.rightBlink.paintAt(graphics, GameState.canvas.getWidth() / 2 + this.viewArrowOffset, GameState.canvas.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
            }
            // Each non-playing state draws the border image centred on screen, with its banner
            // centred on top of it.
            if (GameScreen.gameState == GameScreen.STATE_LEVEL_COMPLETED) {
                if (GameScreen.borderImage != null) {
                    graphics.drawImage(GameScreen.borderImage, GameState.canvas.getWidth() / 2, GameState.canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (this.levelCompleteBanner != null) {
                    this.levelCompleteBanner.paintAt(graphics, GameState.canvas.getWidth() / 2, GameState.canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (GameScreen.gameState == GameScreen.STATE_GAME_OVER) {
                if (GameScreen.borderImage != null) {
                    graphics.drawImage(GameScreen.borderImage, GameState.canvas.getWidth() / 2, GameState.canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (this.gameOverBanner != null) {
                    this.gameOverBanner.paintAt(graphics, GameState.canvas.getWidth() / 2, GameState.canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (GameScreen.gameState == GameScreen.STATE_GAME_COMPLETED) {
                if (GameScreen.borderImage != null) {
                    graphics.drawImage(GameScreen.borderImage, GameState.canvas.getWidth() / 2, GameState.canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (this.gameCompleteBanner != null) {
                    this.gameCompleteBanner.paintAt(graphics, GameState.canvas.getWidth() / 2, GameState.canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
            // Corner icons: the bottom-right glyph is always drawn, and the bottom-left glyph
            // changes with view mode.
            GameState.getFont("game_icons").drawString(graphics, "=", GameState.canvas.getWidth(), GameState.canvas.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            if (this.viewMode) {
                GameState.getFont("game_icons").drawString(graphics, "A", 2, GameState.canvas.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            } else {
                GameState.getFont("game_icons").drawString(graphics, "B", 2, GameState.canvas.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            }
        } catch (final Throwable t) {
        }
    }

    @Override
	public final void handleKey(final int key) {
        // Only STATE_PLAYING accepts the back, view and direction keys; in any other state, only
        // FIRE has an effect.
        if (GameScreen.gameState == GameScreen.STATE_PLAYING) {
            if (key == Keys.BACK) {
                GameState.switchTo("mainmenu");
            } else if (key == Keys.TOGGLE_VIEW) {
                // A TOGGLE_VIEW press does not return, so it also reaches the code below; in view
                // mode that only repositions the sprites, since no direction key matches.
                this.viewMode = !this.viewMode;
            }
            // In view mode the direction keys scroll the map instead of moving the player
            if (this.viewMode && GameScreen.moveDirection == -1) {
                // Scrolling shifts the map and the player by the same amount, so the player stays
                // on its map cell. UP moves the map down until its top reaches hudHeight, and a
                // step that would overshoot is shortened: hudHeight 12, offsetY 8 and step 8 give
                // a 4-pixel move.
                if (key == Keys.UP || key == Keys.UP_ALT) {
                    if (GameScreen.offsetY + GameScreen.moveStep <= GameScreen.hudHeight) {
                        GameScreen.offsetY += GameScreen.moveStep;
                        GameScreen.playerY += GameScreen.moveStep;
                    } else if (GameScreen.offsetY < GameScreen.hudHeight) {
                        GameScreen.playerY += GameScreen.hudHeight - GameScreen.offsetY;
                        GameScreen.offsetY = GameScreen.hudHeight;
                    }
                } else if (key == Keys.DOWN || key == Keys.DOWN_ALT) {
                    // Down and the horizontal keys scroll only by a full step that stays within
                    // its limit; unlike UP, there is no shortened last step.
                    if (GameScreen.offsetY - GameScreen.moveStep >= GameScreen.minOffsetY) {
                        GameScreen.offsetY -= GameScreen.moveStep;
                        GameScreen.playerY -= GameScreen.moveStep;
                    }
                } else if (key == Keys.LEFT || key == Keys.LEFT_ALT) {
                	if(GameScreen.offsetX + GameScreen.moveStep <= 0){
	                		GameScreen.offsetX += GameScreen.moveStep;
	                		GameScreen.playerX += GameScreen.moveStep;
                	}
                } else if (key == Keys.RIGHT || key == Keys.RIGHT_ALT) {
                	if(GameScreen.offsetX - GameScreen.moveStep >= GameScreen.minOffsetX){
                		GameScreen.offsetX -= GameScreen.moveStep;
                		GameScreen.playerX -= GameScreen.moveStep;
                	}
                }
                // Refreshes everything placed from the offsets: the map, the tile objects, the
                // boulders (from their map pixel positions) and the player. positionTiles also
                // advances the animated objects by one frame per key.
                GameScreen.mapLayer.setPosition(GameScreen.offsetX, GameScreen.offsetY);
                positionTiles();
                for (int i = 0; i < GameScreen.level.boulderCount; ++i) {
                    GameScreen.level.boulders[i].setPosition(GameScreen.level.boulders[i].mapX + GameScreen.offsetX, GameScreen.level.boulders[i].mapY + GameScreen.offsetY);
                }
                GameScreen.player.setPosition(GameScreen.playerX, GameScreen.playerY);
            } else if (GameScreen.moveDirection == -1 && this.cooldown == 0) {
                if (key == Keys.UP || key == Keys.UP_ALT) {
                    GameScreen.moveDirection = 12;
                } else if (key == Keys.DOWN || key == Keys.DOWN_ALT) {
                    GameScreen.moveDirection = 6;
                } else if (key == Keys.LEFT || key == Keys.LEFT_ALT) {
                    GameScreen.moveDirection = 9;
                    // Heading left uses the reversed frame order; up and down leave the current
                    // sequence.
                    GameScreen.player.setFrameSequence(GameScreen.backwardFrames);
                } else if (key == Keys.RIGHT || key == Keys.RIGHT_ALT) {
                    GameScreen.moveDirection = 3;
                    GameScreen.player.setFrameSequence(GameScreen.forwardFrames);
                }
            }
        } else if (key == Keys.FIRE || key == Keys.FIRE_ALT) {
            // run has already advanced GameState.level, so startLevel here loads the next level.
            if (GameScreen.gameState == GameScreen.STATE_LEVEL_COMPLETED) {
                AudioManager.stopAll();
                startLevel();
            } else if (GameScreen.gameState == GameScreen.STATE_GAME_COMPLETED || GameScreen.gameState == GameScreen.STATE_GAME_OVER) {
                AudioManager.stopAll();
                String target;
                // The score and level reached decide whether play goes to the "player_menu" screen
                // or back to the main menu.
                if (HighScores.qualifies(new ScoreRecord(GameState.score, GameState.level))) {
                    target = "player_menu";
                }
                else {
                    target = "mainmenu";
                }
                GameState.switchTo(target);
            }
        }
    }
    
	/**
	 * Auto-repeat counts as a press, so holding a direction keeps scrolling in view mode; during
	 * play it does nothing while a move is under way, since a new move needs moveDirection -1.
	 */
	public final void handleRepeat(final int key) {
		handleKey(key);
	}

    /**
     * Map size and offsets are set before buildLevel, because it places the player and the objects
     * with them.
     */
    public static void startLevel() {
        GameScreen.layerManager = new LayerManager();
        // The level number is zero-padded to three digits, so 7 gives level007.pot and 12 gives
        // level012.pot.
        GameScreen.level = GameScreen.levelLoader.loadLevel((GameState.level < 10) ? ("level00" + GameState.level + ".pot") : ("level0" + GameState.level + ".pot"));
        GameScreen.moveStep = GameState.tileSize / 2;
        GameScreen.mapPixelWidth = GameState.tileSize * GameScreen.level.width;
        GameScreen.mapPixelHeight = GameState.tileSize * GameScreen.level.height;
        // Recomputed here as well, because offsetY and the player's start row both depend on it.
        GameScreen.hudHeight = GameState.getFont("game_icons").getHeight() + 2*hudMargin;
        // A map narrower than the screen is centred, so screen 176 and map 160 give offsetX 8; a
        // wider map starts at its left edge.
        GameScreen.offsetX = ((GameScreen.mapPixelWidth < GameState.canvas.getWidth()) ? ((GameState.canvas.getWidth() - GameScreen.mapPixelWidth) / 2) : 0);
        GameScreen.offsetY = GameScreen.hudHeight;
        GameScreen.minOffsetX = GameState.canvas.getWidth() - GameScreen.mapPixelWidth;
        GameScreen.minOffsetY = GameState.canvas.getHeight() - GameScreen.mapPixelHeight;
        buildLevel();
        // A level started with no lives left goes straight to STATE_GAME_OVER and starts the
        // game-over tune.
        if (GameState.lives == 0) {
            GameScreen.gameState = GameScreen.STATE_GAME_OVER;
            AudioManager.play("/gameover.mid", 1, true);
        }
        else {
            GameScreen.gameState = GameScreen.STATE_PLAYING;
        }
    }
    
    private static void buildLevel() {
        // Images are loaded again first, in case dispose released them since the last level.
        loadImages();
        try {
            GameScreen.mapLayer = new TiledLayer(GameScreen.level.width, GameScreen.level.height, GameScreen.tileImage, GameState.tileSize, GameState.tileSize);
        } catch (Exception ex) {
        }
        GameScreen.mapLayer = GameScreen.level.fillLayer(GameScreen.mapLayer);
        GameScreen.mapLayer.setPosition(GameScreen.offsetX, GameScreen.offsetY);
        GameScreen.player = new Sprite(GameScreen.playerImage, GameState.tileSize, GameState.tileSize);
        GameScreen.player.defineCollisionRectangle(0, 0, GameState.tileSize, GameState.tileSize);
        // Converts the start cell to screen pixels below the HUD. The centring margin is added
        // only for a narrow map; for a wide map offsetX is still 0 here, and centerView then
        // scrolls.
        GameScreen.playerX = GameScreen.level.startCol * GameState.tileSize;
        GameScreen.playerY = GameScreen.level.startRow * GameState.tileSize + GameScreen.hudHeight;
        if (GameScreen.mapPixelWidth < GameState.canvas.getWidth()) {
            GameScreen.playerX += GameScreen.offsetX;
        }
        centerView();
        GameScreen.player.setPosition(GameScreen.playerX, GameScreen.playerY);
        GameScreen.player.setFrameSequence(GameScreen.forwardFrames);
        for (int i = 0; i < GameScreen.level.crossCount; ++i) {
            GameScreen.level.crosses[i].createSprite(GameScreen.crossImage, GameScreen.level, GameState.tileSize, GameState.tileSize);
        }
        for (int i = 0; i < GameScreen.level.bonusItemCount; ++i) {
            GameScreen.level.bonusItems[i].setup(GameScreen.bonusImage, GameScreen.level, GameState.tileSize, GameState.tileSize);
        }
        for (int i = 0; i < GameScreen.level.arrowCount; ++i) {
            GameScreen.level.arrows[i].createSprite(GameScreen.arrowImage, GameScreen.level, GameState.tileSize, GameState.tileSize);
        }
        for (int i = 0; i < GameScreen.level.warpCount; ++i) {
            GameScreen.level.warps[i].setup(GameScreen.warpImage, GameScreen.level, GameState.tileSize, GameState.tileSize);
        }
        for (int i = 0; i < GameScreen.level.toggleWallCount; ++i) {
            GameScreen.level.toggleWalls[i].attach(GameScreen.toggleWallImage, GameScreen.level, GameState.tileSize, GameState.tileSize);
        }
        for (int i = 0; i < GameScreen.level.bonusWallCount; ++i) {
            GameScreen.level.bonusWalls[i].init(GameScreen.bonusWallImage, GameScreen.level, GameState.tileSize, GameState.tileSize);
        }
        for (int i = 0; i < GameScreen.level.rotateArrowCount; ++i) {
            GameScreen.level.rotateArrows[i].attach(GameScreen.rotateArrowImage, GameScreen.level, GameState.tileSize, GameState.tileSize);
        }
        // Boulders also receive moveStep and are reset; after positionTiles they are placed at
        // their column and row in screen pixels.
        for (int i = 0; i < GameScreen.level.boulderCount; ++i) {
            GameScreen.level.boulders[i].init(GameScreen.boulderImage, GameScreen.level, GameState.tileSize, GameState.tileSize, GameScreen.moveStep);
            GameScreen.level.boulders[i].reset();
        }
        positionTiles();
        for (int i = 0; i < GameScreen.level.boulderCount; ++i) {
            GameScreen.level.boulders[i].setPosition(GameScreen.level.boulders[i].col * GameState.tileSize + GameScreen.offsetX, GameScreen.level.boulders[i].row * GameState.tileSize + GameScreen.offsetY);
        }
        // Only the map layer joins the layer manager; paint draws the objects and the player
        // separately, after it.
        GameScreen.layerManager.append(GameScreen.mapLayer);
    }
    
    // Scrolls the map so that the player stays near the middle of the screen where possible
    private static void centerView() {
        // Treats playerX and playerY as the player's unscrolled screen position and sets the
        // offsets, shifting the player by the same scroll. Horizontally, a player left of centre,
        // or right of it but still on screen, keeps the default offset. A player beyond the screen
        // edge is scrolled to centerX if enough map remains; otherwise the map's right edge is
        // aligned with the screen's.
        try {
            // Screen position that centres one tile; for example, width 176 and tileSize 16 give
            // 80.
            final int centerX = (GameState.canvas.getWidth() - GameState.tileSize) / 2;
            final int centerY = (GameState.canvas.getHeight() - GameState.tileSize) / 2;
            if (GameScreen.playerX > centerX && GameScreen.playerX < GameState.canvas.getWidth()) {
                GameScreen.offsetX = ((GameScreen.mapPixelWidth < GameState.canvas.getWidth()) ? ((GameState.canvas.getWidth() - GameScreen.mapPixelWidth) / 2) : 0);
            } else if (GameScreen.playerX > centerX && GameScreen.playerX >= GameState.canvas.getWidth()) {
                // With centerX 80, playerX 400 and a 640-wide map, 480 < 640, so offsetX becomes
                // -320 and playerX 80. With a 480-wide map the right edge is shown instead:
                // playerX becomes 400 - 304 = 96 and offsetX -304.
                if (GameScreen.playerX + centerX < GameScreen.mapPixelWidth) {
                    GameScreen.offsetX = -(GameScreen.playerX - centerX);
                    GameScreen.playerX = centerX;
                } else {
                    GameScreen.playerX -= GameScreen.mapPixelWidth - GameState.canvas.getWidth();
                    GameScreen.offsetX = GameState.canvas.getWidth() - GameScreen.mapPixelWidth;
                }
            } else {
                // A negative playerX has the current scroll added back before offsetX returns to
                // its default.
                if (GameScreen.playerX < 0) {
                    GameScreen.playerX += Math.abs(GameScreen.offsetX);
                }
                GameScreen.offsetX = ((GameScreen.mapPixelWidth < GameState.canvas.getWidth()) ? ((GameState.canvas.getWidth() - GameScreen.mapPixelWidth) / 2) : 0);
            }
            // Vertically the same three cases apply, with hudHeight added to each offset because
            // row 0 of the map sits below the HUD bar.
            if (GameScreen.playerY > centerY && GameScreen.playerY < GameState.canvas.getHeight() - GameScreen.hudHeight) {
                GameScreen.offsetY = GameScreen.hudHeight;
            } else if (GameScreen.playerY > centerY && GameScreen.playerY >= GameState.canvas.getHeight() - GameScreen.hudHeight) {
                if (GameScreen.playerY + centerY >= GameScreen.mapPixelHeight) {
                    GameScreen.playerY -= GameScreen.mapPixelHeight - GameState.canvas.getHeight();
                    GameScreen.offsetY = GameState.canvas.getHeight() - GameScreen.mapPixelHeight + GameScreen.hudHeight;
                } else {
                    GameScreen.offsetY = -(GameScreen.playerY - centerY) + GameScreen.hudHeight;
                    GameScreen.playerY = centerY;
                }
            } else {
                if (GameScreen.playerY < GameScreen.hudHeight) {
                    GameScreen.playerY += Math.abs(GameScreen.offsetY);
                }
                GameScreen.offsetY = GameScreen.hudHeight;
            }
        } catch (Throwable t) {
        }
    }
    
    // Moves the player to the nearest tile and stops it
    private static void snapToGrid() {
        // Rounds the map position to the nearest cell, and a remainder of exactly half a tile
        // rounds down. With tileSize 16, map x 40 (remainder 8) stays in cell 2 at 32, while map x
        // 44 moves to cell 3 at 48.
        int col = (GameScreen.playerX - GameScreen.offsetX) / GameState.tileSize;
        int row = (GameScreen.playerY - GameScreen.offsetY) / GameState.tileSize;
        final int remainderX = (GameScreen.playerX - GameScreen.offsetX) % GameState.tileSize;
        final int remainderY = (GameScreen.playerY - GameScreen.offsetY) % GameState.tileSize;
        if (remainderX > GameState.tileSize / 2) {
            ++col;
        }
        if (remainderY > GameState.tileSize / 2) {
            ++row;
        }
        GameScreen.playerX = col * GameState.tileSize + GameScreen.offsetX;
        GameScreen.playerY = row * GameState.tileSize + GameScreen.offsetY;
        // Callers that read moveDirection after this see -1.
        GameScreen.moveDirection = -1;
    }
    
    // Places the player on the tile next to (col, row), on the side it came from
    private static void stopBeforeTile(final int direction, final int col, final int row) {
        // For example, moving right into column 5, row 3, with tileSize 16 and offsets (0, 12),
        // puts the player at (64, 60). A direction other than 3, 6, 9 or 12 leaves the position
        // unchanged, and the caller clears moveDirection.
        switch (direction) {
            case 12: {
                GameScreen.playerX = col * GameState.tileSize + GameScreen.offsetX;
                GameScreen.playerY = (row + 1) * GameState.tileSize + GameScreen.offsetY;
                break;
            }
            case 3: {
                GameScreen.playerX = (col - 1) * GameState.tileSize + GameScreen.offsetX;
                GameScreen.playerY = row * GameState.tileSize + GameScreen.offsetY;
                break;
            }
            case 6: {
                GameScreen.playerX = col * GameState.tileSize + GameScreen.offsetX;
                GameScreen.playerY = (row - 1) * GameState.tileSize + GameScreen.offsetY;
                break;
            }
            case 9: {
                GameScreen.playerX = (col + 1) * GameState.tileSize + GameScreen.offsetX;
                GameScreen.playerY = row * GameState.tileSize + GameScreen.offsetY;
                break;
            }
        }
    }
    
    private static void positionTiles() {
        // Converts each object's cell to screen pixels with the current offsets. It runs every
        // movement tick and every view scroll, so crosses, warps and both wall types advance one
        // frame per call, while bonus items and arrows only move; rotating arrows receive the
        // offsets and place themselves.
        for (int i = 0; i < GameScreen.level.crossCount; ++i) {
            GameScreen.level.crosses[i].sprite.setPosition(GameScreen.level.crosses[i].tileX * GameState.tileSize + GameScreen.offsetX, GameScreen.level.crosses[i].tileY * GameState.tileSize + GameScreen.offsetY);
            GameScreen.level.crosses[i].sprite.nextFrame();
        }
        for (int i = 0; i < GameScreen.level.bonusItemCount; ++i) {
            GameScreen.level.bonusItems[i].sprite.setPosition(GameScreen.level.bonusItems[i].col * GameState.tileSize + GameScreen.offsetX, GameScreen.level.bonusItems[i].row * GameState.tileSize + GameScreen.offsetY);
        }
        for (int i = 0; i < GameScreen.level.warpCount; ++i) {
            GameScreen.level.warps[i].sprite.setPosition(GameScreen.level.warps[i].col * GameState.tileSize + GameScreen.offsetX, GameScreen.level.warps[i].row * GameState.tileSize + GameScreen.offsetY);
            GameScreen.level.warps[i].sprite.nextFrame();
        }
        for (int i = 0; i < GameScreen.level.toggleWallCount; ++i) {
            GameScreen.level.toggleWalls[i].sprite.setPosition(GameScreen.level.toggleWalls[i].column * GameState.tileSize + GameScreen.offsetX, GameScreen.level.toggleWalls[i].row * GameState.tileSize + GameScreen.offsetY);
            GameScreen.level.toggleWalls[i].sprite.nextFrame();
        }
        for (int i = 0; i < GameScreen.level.bonusWallCount; ++i) {
            GameScreen.level.bonusWalls[i].sprite.setPosition(GameScreen.level.bonusWalls[i].col * GameState.tileSize + GameScreen.offsetX, GameScreen.level.bonusWalls[i].row * GameState.tileSize + GameScreen.offsetY);
            GameScreen.level.bonusWalls[i].sprite.nextFrame();
        }
        for (int i = 0; i < GameScreen.level.arrowCount; ++i) {
            GameScreen.level.arrows[i].sprite.setPosition(GameScreen.level.arrows[i].tileX * GameState.tileSize + GameScreen.offsetX, GameScreen.level.arrows[i].tileY * GameState.tileSize + GameScreen.offsetY);
        }
        for (int i = 0; i < GameScreen.level.rotateArrowCount; ++i) {
            GameScreen.level.rotateArrows[i].moveTo(GameScreen.offsetX, GameScreen.offsetY);
        }
    }
    
    // Handles arrows, warps and bonus markers on the tile the player has reached
    private void checkTileUnderPlayer() {
        try {
            // Effects fire only when the player's corner is within moveStep of the cell's corner
            // on both axes; with tileSize 16 and steps of 8, a remainder of 0 passes and 8 does
            // not. The player must also be moving with no cooldown, so a stopped player, or one
            // that has just pushed a boulder, triggers nothing.
            this.cellX = Math.abs((GameScreen.playerX - GameScreen.offsetX) / GameState.tileSize);
            this.cellY = Math.abs((GameScreen.playerY - GameScreen.offsetY) / GameState.tileSize);
            this.cellOffsetX = (GameScreen.playerX - GameScreen.offsetX) % GameState.tileSize;
            this.cellOffsetY = (GameScreen.playerY - GameScreen.offsetY) % GameState.tileSize;
            final int tile = GameScreen.level.tiles[this.cellX][this.cellY];
            if (this.cellOffsetX < GameScreen.moveStep && this.cellOffsetY < GameScreen.moveStep && this.cooldown == 0 && GameScreen.moveDirection != -1) {
                // Arrow tiles snap the player onto the cell and set its direction: 50 right, 60
                // down, 70 left, 80 up.
                if (tile >= 50 && tile <= 80) {
                    GameScreen.playerX = this.cellX * GameState.tileSize + GameScreen.offsetX;
                    GameScreen.playerY = this.cellY * GameState.tileSize + GameScreen.offsetY;
                    GameScreen.player.setPosition(GameScreen.playerX, GameScreen.playerY);
                    switch (tile) {
                        case 80: {GameScreen.moveDirection = 12;break;}
                        case 50: {GameScreen.moveDirection = 3;GameScreen.player.setFrameSequence(GameScreen.forwardFrames);break;}
                        case 60: {GameScreen.moveDirection = 6;break;}
                        case 70: {GameScreen.moveDirection = 9;GameScreen.player.setFrameSequence(GameScreen.backwardFrames);break;}
                    }
                }
                // A second arrow set: 140, 141, 142 and 143 turn right, down, left and up.
                if (tile >= 140 && tile <= 143) {
                    GameScreen.playerX = this.cellX * GameState.tileSize + GameScreen.offsetX;
                    GameScreen.playerY = this.cellY * GameState.tileSize + GameScreen.offsetY;
                    GameScreen.player.setPosition(GameScreen.playerX, GameScreen.playerY);
                    switch (tile) {
                        case 140: {GameScreen.moveDirection = 3;GameScreen.player.setFrameSequence(GameScreen.forwardFrames);break;}
                        case 141: {GameScreen.moveDirection = 6;break;}
                        case 142: {GameScreen.moveDirection = 9;GameScreen.player.setFrameSequence(GameScreen.backwardFrames);break;}
                        case 143: {GameScreen.moveDirection = 12;break;}
                    }
                }
                // getWarpPair gives the partner cell, and nothing happens if there is none or the
                // partner's tile is 30. The player goes to the partner's unscrolled position, plus
                // the centring margin for a narrow map, and centerView scrolls to it.
                // moveDirection is kept, so the move continues from the partner.
                if ((tile == 120 || tile == 130)) {
                    final int[] warpPair = GameScreen.level.getWarpPair(this.cellX, this.cellY);
                    if (warpPair != null && GameScreen.level.tiles[warpPair[0]][warpPair[1]] != 30) {
                        GameScreen.playerX = warpPair[0] * GameState.tileSize;
                        GameScreen.playerY = warpPair[1] * GameState.tileSize + GameScreen.hudHeight;
                        if (GameScreen.offsetX > 0) {
                            GameScreen.playerX += GameScreen.offsetX;
                        }
                        centerView();
                        GameScreen.player.setPosition(GameScreen.playerX, GameScreen.playerY);
                        AudioManager.play("/warp.mid", 1, false);
                    }
                }
                // Bonus markers are cleared from the level, and each adds 100 to the score.
                if (tile == 90 || tile == 100 || tile == 110) {
                    GameScreen.level.clearBonusItem(this.cellX, this.cellY);
                    GameState.score += 100;
                    AudioManager.play("/bonus.mid", 1, false);
                }
            }
        } catch (Throwable t) {
        }
    }
    
    // Stops the player at boulders; a resting boulder is pushed in the player's direction
    private void handleBoulders() {
        try {
            // Each boulder is given the current map offsets before its collision with the player
            // is tested.
            for (int i = 0; i < GameScreen.level.boulderCount; ++i) {
                GameScreen.level.boulders[i].setOffset(GameScreen.offsetX, GameScreen.offsetY);
                // A direction of -1 marks a boulder at rest. Contact with it records the push
                // direction, steps the player back half a tile and sets a one-tick cooldown: 2,
                // since run() takes one off at the end of this same tick.
                if (GameScreen.level.boulders[i].direction == -1) {
                    if (GameScreen.player.collidesWith(GameScreen.level.boulders[i].sprite, false)) {
                        GameScreen.level.boulders[i].direction = GameScreen.moveDirection;
                        if (GameScreen.moveDirection == 3) {
                            GameScreen.playerX -= GameScreen.moveStep;
                        }
                        if (GameScreen.moveDirection == 9) {
                            GameScreen.playerX += GameScreen.moveStep;
                        }
                        if (GameScreen.moveDirection == 12) {
                            GameScreen.playerY += GameScreen.moveStep;
                        }
                        if (GameScreen.moveDirection == 6) {
                            GameScreen.playerY -= GameScreen.moveStep;
                        }
                        // snapToGrid clears moveDirection, so the player stops after starting the
                        // push.
                        snapToGrid();
                        GameScreen.player.setPosition(GameScreen.playerX, GameScreen.playerY);
                        this.cooldown = 2;
                    }
                } else if (GameScreen.player.collidesWith(GameScreen.level.boulders[i].sprite, false)) {
                    if (GameScreen.moveDirection == 3) {
                        GameScreen.playerX -= GameScreen.moveStep;
                    }
                    if (GameScreen.moveDirection == 9) {
                        GameScreen.playerX += GameScreen.moveStep;
                    }
                    if (GameScreen.moveDirection == 12) {
                        GameScreen.playerY += GameScreen.moveStep;
                    }
                    if (GameScreen.moveDirection == 6) {
                        GameScreen.playerY -= GameScreen.moveStep;
                    }
                    snapToGrid();
                    GameScreen.level.boulders[i].setDirection(GameScreen.moveDirection);
                    GameScreen.player.setPosition(GameScreen.playerX, GameScreen.playerY);
                }
            }
        } catch (Throwable t) {}
    }
    
    // Advances the player one step, scrolling the map instead while the player is past the middle
    private static void movePlayer() {
        try {
            // Going up, the player sprite moves unless the map can scroll a whole step without its
            // top passing hudHeight while the player is above the middle line (height plus
            // tileSize, halved: 208 and 16 give 112); only then does the map scroll instead.
            switch (GameScreen.moveDirection) {
                case 12: {
                    if (GameScreen.offsetY + GameScreen.moveStep > GameScreen.hudHeight || GameScreen.playerY >= (GameState.canvas.getHeight() + GameState.tileSize) / 2) {
                        GameScreen.playerY -= GameScreen.moveStep;
                    } else {
                        GameScreen.offsetY += GameScreen.moveStep;
                    }
                    break;
                }
                case 3: {
                    // The other directions follow the same rule: the map scrolls only when the
                    // player is past the middle line and a whole step keeps the offset strictly
                    // inside its limit, above minOffsetX here and below 0 for left.
                    if (GameScreen.offsetX - GameScreen.moveStep <= GameScreen.minOffsetX || GameScreen.playerX <= (GameState.canvas.getWidth() + GameState.tileSize) / 2) {
                        GameScreen.playerX += GameScreen.moveStep;
                    } else {
                        GameScreen.offsetX -= GameScreen.moveStep;
                    }
                    break;
                }
                case 6: {
                    if (GameScreen.offsetY - GameScreen.moveStep <= GameScreen.minOffsetY || GameScreen.playerY <= (GameState.canvas.getHeight() + GameState.tileSize) / 2) {
                        GameScreen.playerY += GameScreen.moveStep;
                    } else {
                        GameScreen.offsetY -= GameScreen.moveStep;
                    }
                    break;
                }
                case 9: {
                    if (GameScreen.offsetX + GameScreen.moveStep >= 0 || GameScreen.playerX >= (GameState.canvas.getWidth() + GameState.tileSize) / 2) {
                        GameScreen.playerX -= GameScreen.moveStep;
                    } else {
                        GameScreen.offsetX += GameScreen.moveStep;
                    }
                    break;
                }
            }
            // Only the player and the map layer are moved here; the later calls in run place the
            // objects and boulders to match.
            GameScreen.player.setPosition(GameScreen.playerX, GameScreen.playerY);
            GameScreen.mapLayer.setPosition(GameScreen.offsetX, GameScreen.offsetY);
        } catch (Throwable t) {}
    }
    
    // Checks the tile ahead of the moving player for walls and breakable blocks
    private void checkCollisions() {
        try {
            // The cell ahead comes from the leading edge. Right and down add one to the player's
            // cell, while up and left take the cell holding the pixel just beyond the top or left
            // edge. With tileSize 16 at map x 32, moving left checks column 1 (pixel 31) and
            // moving right checks column 3.
            if (GameScreen.moveDirection == -1) {
                return;
            }
            int col = 0;
            int row = 0;
            switch (GameScreen.moveDirection) {
                case 3: {
                    col = (GameScreen.playerX - GameScreen.offsetX) / GameState.tileSize + 1;
                    row = (GameScreen.playerY - GameScreen.offsetY) / GameState.tileSize;
                    break;
                }
                case 12: {
                    col = (GameScreen.playerX - GameScreen.offsetX) / GameState.tileSize;
                    row = (GameScreen.playerY - 1 - GameScreen.offsetY) / GameState.tileSize;
                    break;
                }
                case 6: {
                    col = (GameScreen.playerX - GameScreen.offsetX) / GameState.tileSize;
                    row = (GameScreen.playerY - GameScreen.offsetY) / GameState.tileSize + 1;
                    break;
                }
                case 9: {
                    col = (GameScreen.playerX - 1 - GameScreen.offsetX) / GameState.tileSize;
                    row = (GameScreen.playerY - GameScreen.offsetY) / GameState.tileSize;
                    break;
                }
            }
            // A position left of or above the map's origin stops the move before any tile is read.
            if (GameScreen.playerX - GameScreen.offsetX < 0 || GameScreen.playerY - GameScreen.offsetY < 0) {
                GameScreen.moveDirection = -1;
                GameScreen.playerX = col * GameState.tileSize;
                GameScreen.playerY = row * GameState.tileSize;
                return;
            } else if (GameScreen.moveDirection != -1) {
                // A cell outside the tiles grid throws, and the catch ends this method for the
                // tick.
                this.currentTile = GameScreen.level.tiles[col][row];
                if (this.currentTile == 1) {
                    // Solid wall
                    stopBeforeTile(GameScreen.moveDirection, col, row);
                    GameScreen.moveDirection = -1;
                    this.currentTile = 0;
                } else if (this.currentTile >= 20 && this.currentTile <= 24) {
                    // A cross stops the player and is collected
                    stopBeforeTile(GameScreen.moveDirection, col, row);
                    GameScreen.moveDirection = -1;
                    GameScreen.level.clearCross(col, row);
                    AudioManager.play("/cross.mid", 1, false);
                } else if (this.currentTile >= 150 && this.currentTile <= 173) {
                    stopBeforeTile(GameScreen.moveDirection, col, row);
                    GameScreen.moveDirection = -1;
                    final BlockSprite bonusWall = GameScreen.level.getBonusWall(col, row);
                    bonusWall.clear();
                    GameState.score += 150;
                } else if (this.currentTile >= 180 && this.currentTile <= 203) {
                    // Each hit lowers the tile code by 10; hitting the last stage ends the game
                    stopBeforeTile(GameScreen.moveDirection, col, row);
                    final CountdownSprite toggleWall = GameScreen.level.getToggleWall(col, row);
                    if(GameState.running){
                        GameState.display.vibrate(40);
                    }
                    // A wall at 200 drops to 190 and then 180, and the third hit, at 180, ends the
                    // game; a wall at 180 to 183 ends it on the first hit.
                    if (this.currentTile > 183) {
                        GameScreen.level.tiles[col][row] = this.currentTile - 10;
                        toggleWall.advanceStage();
                    } else {
                        GameScreen.gameState = GameScreen.STATE_GAME_OVER;
                        AudioManager.play("/gameover.mid", 1, true);
                    }
                    GameScreen.moveDirection = -1;
                }
            }
            // Applies any position set above to the player sprite.
            GameScreen.player.setPosition(GameScreen.playerX, GameScreen.playerY);
        } catch (Throwable t) {}
    }

    public void run() {
        try {
            // Two timers drive this: the player animates once more than 64 ms have passed, and
            // game logic ticks once more than 32 ms have passed since the previous tick ended.
            if (System.currentTimeMillis() - this.lastAnimationTime > 64L) {
                GameScreen.player.nextFrame();
                this.lastAnimationTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - GameState.lastMoveTime > 32L) {
                // Order matters: the player moves first, then the tile it reached can turn or warp
                // it, then the cell ahead in the possibly new direction is checked, then boulders
                // are handled, and finally objects are placed with the final offsets.
                movePlayer();
                checkTileUnderPlayer();
                checkCollisions();
                handleBoulders();
                positionTiles();
                if (this.cooldown > 0) {
                    --this.cooldown;
                }
                // A level is won once every cross is collected, so a level with no crosses
                // completes on its first tick; lives go back to 3 and the score is kept in
                // savedScore.
                if (GameScreen.level.crossCount == GameScreen.level.crossesCollected && GameScreen.gameState == GameScreen.STATE_PLAYING) {
                    GameScreen.gameState = GameScreen.STATE_LEVEL_COMPLETED;
                    GameState.level++;
                    GameState.lives = 3;
                    GameState.savedScore = GameState.score;
                    // Going past maxLevel undoes the increment and ends the game as completed;
                    // otherwise a new best level is stored under the "FenridexLevel" key.
                    if (GameState.level > GameState.maxLevel) {
                        GameState.level--;
                        GameScreen.gameState = GameScreen.STATE_GAME_COMPLETED;
                    } else if (GameState.level > GameState.bestLevel) {
                        GameState.bestLevel = GameState.level;
                        StringStorage.saveString("FenridexLevel", String.valueOf(GameState.bestLevel));
                    }
                    AudioManager.play("/level.mid", 1, true);
                }
                GameState.lastMoveTime = System.currentTimeMillis();
            }
            // Lives blinking and arrow blinking share GameState.startTime, so when both are due in
            // one call, only the first toggles.
            if (GameState.lives == 0 && System.currentTimeMillis() - GameState.startTime > 256L) {
                GameScreen.flashOn = !GameScreen.flashOn;
                GameState.startTime = System.currentTimeMillis();
            }
            if (this.viewMode && System.currentTimeMillis() - GameState.startTime > 256L) {
                // All four arrows share one on/off state, flipped about every 256 ms.
                GameScreen.topBlink.setHighlighted(this.viewBlinkOn = !this.viewBlinkOn);
                GameScreen.bottomBlink.setHighlighted(this.viewBlinkOn);
                GameScreen.leftBlink.setHighlighted(this.viewBlinkOn);
                GameScreen.rightBlink.setHighlighted(this.viewBlinkOn);
                GameState.startTime = System.currentTimeMillis();
            }
        } catch (Throwable t) {}
    }

	public final void sizeChanged(int w, int h) {
            // The scroll limits take the new size, then the player's cell is found, centerView
            // scrolls, and the player is put back on that cell at the new offsets. The cell is
            // truncated, not rounded, so a player between cells lands on the cell holding its
            // top-left corner.
            GameScreen.minOffsetX = w - GameScreen.mapPixelWidth;
            GameScreen.minOffsetY = h - GameScreen.mapPixelHeight;
            cellX = Math.abs((playerX - offsetX) / GameState.tileSize);
            cellY = Math.abs((playerY - offsetY) / GameState.tileSize);
            centerView();
            GameScreen.playerX = this.cellX * GameState.tileSize + GameScreen.offsetX;
            GameScreen.playerY = this.cellY * GameState.tileSize + GameScreen.offsetY;
            GameScreen.player.setPosition(GameScreen.playerX, GameScreen.playerY);
	}
}
