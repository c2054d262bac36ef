/*
 * Level chooser screen: lists one entry for each level up to GameState.bestLevel and passes keys
 * to that list. Selecting an entry resets score and lives, sets GameState.level, makes sure a
 * LevelLoader exists, starts the level and switches to the playfield. The right soft key returns
 * to the main menu.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;

public final class LevelSelect extends GameState implements KeyHandler, ItemListener, ResizeListener {
    public ScrollableList menu = null;

    @Override
    public final void init() {
        // The background image is shared through GameState and loaded only while it is null;
        // dispose clears it, so the next init loads it again.
        if (GameState.logoImage == null)
            GameState.logoImage = ResourceLoader.loadImage("/background");
        this.menu = new ScrollableList(GameState.contentHeight);
        this.menu.alignment = Graphics.HCENTER | Graphics.VCENTER;
        GameState.setScrollTarget(this.menu);
        for (int i = 0; i < GameState.bestLevel; i++) {
            MenuItem menuItem = new TextItem("Level " + (i + 1));
            this.menu.addItem(menuItem);
            menuItem.setListener(this, 1);
        }
        // Start with the last level highlighted
        this.menu.setCursor(GameState.bestLevel - 1);
        this.leftLabel = Localization.translate("SELECT");
        this.rightLabel = Localization.translate("BACK");
    }

    @Override
    public final void dispose() {
        this.menu = null;
        GameState.logoImage = null;
    }

    @Override
    public final void paint(Graphics g) {
        GameState.drawLogo(g);
        this.menu.paintAt(g, GameState.canvas.getWidth() / 2, GameState.centerY, Graphics.HCENTER | Graphics.VCENTER);
        GameState.drawArrows(g);
    }

    @Override
    public final void handleKey(int key) {
        if (key == DeviceKeys.softRight) {
            GameState.switchTo("mainmenu");
            return;
        }
        this.menu.handleKey(key);
    }

    @Override
    public final void handleRepeat(int key) {
        this.menu.handleRepeat(key);
    }

    public final void setSelection(int menuItemId) {
        this.menu.setCursor(menuItemId);
    }

    @Override
	public final void onItemSelected(MenuItem menuItem) {
        GameState.score = 0;
        GameState.savedScore = 0;
        GameState.lives = 3;
        // List positions start at 0, so entry 0 plays level 1, and the level is set before
        // GameScreen.startLevel is called.
        GameState.level = this.menu.getCursor() + 1;
        if (GameScreen.levelLoader == null)
            GameScreen.levelLoader = new LevelLoader();
        GameScreen.startLevel();
        AudioManager.stopAll();
        GameState.switchTo("playfield");
    }

    public final void sizeChanged(int width, int height) {
        // The cursor is saved around GameState.setState(this) and put back afterwards, so a resize
        // keeps the same level highlighted.
        int selIdx = this.menu.getCursor();
        GameState.setState(this);
        this.menu.setCursor(selIdx);
    }
}
