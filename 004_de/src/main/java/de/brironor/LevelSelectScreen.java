/*
 * Lists one menu entry per unlocked level and starts a game on the chosen one. onEnter builds the
 * menu and the softkey labels. release drops both the menu and the shared background, so the next
 * onEnter loads the background again. Key and pointer input goes to levelMenu, except that
 * ACTION_BACK returns to the main menu and taps on a visible softkey are turned into softkey key
 * codes. Choosing an item resets score, bonus and lives, sets the level and switches to the
 * playfield.
 */
package de.brironor;

import javax.microedition.lcdui.Graphics;

/**
 * The menu in which the levels can be selected
 * 
 */
public final class LevelSelectScreen extends AppContext implements KeyHandler, ItemListener, ClickHandler, PointerHandler {
  
  /**
   * The menu in which the levels can be selected.
   * @see Menu
   * 
   */
  public Menu levelMenu = null;
  
  public final void onEnter( ) {
    if ( AppContext.background == null ) {
      AppContext.background = ImageLoader.load( "/background" );
    }
    
    levelMenu = new Menu( AppContext.menuHeight );
    levelMenu.alignment = 3;
    AppContext.attach( levelMenu );
    
    // create levels
    for ( int i = 0; i < AppContext.unlockedLevels; i++ ) {
      // Levels are numbered from 1 while menu indices start at 0. With 5 unlocked levels the items
      // read Level 1 to Level 5, and index 4, the highest, is preselected below.
      Widget item = new MenuItem( "Level " + ( i + 1 ) );
      levelMenu.add( item );
      item.setListener( this, 1 );
    }
    
    // select last level
    levelMenu.setSelectedIndex( AppContext.unlockedLevels - 1 );
    
    leftSoftkeyText = Localizer.localize( "SELECT" );
    rightSoftkeyText = Localizer.localize( "BACK" );
  }
  
  public final void release( ) {
    levelMenu = null;
    AppContext.background = null;
  }
  
  public final void paint( Graphics g ) {
    AppContext.paintBackground( g );
    levelMenu.paintAt( g, AppContext.canvas.getWidth( ) / 2, AppContext.menuY, Graphics.VCENTER
            | Graphics.HCENTER
            );
    AppContext.paintSoftkeys( g );
  }
  
  public final void onKey( int keyCode ) {
    if ( keyCode == Keys.ACTION_BACK ) {
      AppContext.showScreen( "mainmenu" );
      return;
    }
    
    levelMenu.onKey( keyCode );
  }
  
  public final void onKeyRelease( int keyCode ) {
    levelMenu.onKeyRelease( keyCode );
  }
  
  /**
   * Implementation of ItemListener.<br>
   * Gets called when a level has been chosen. A new game will be started
   * on the Playfield with the chosen level.
   * 
   * @see Playfield
   * 
   */
  public final void onItemChosen( Widget listItem ) {
    AppContext.score = 0;
    AppContext.bonus = 0;
    AppContext.lives = 3;
    // Index 0 maps to level 1, so choosing the third item starts level 3.
    AppContext.level = levelMenu.getSelectedIndex( ) + 1;
    
    // The game data object is created only once and is reused by later games.
    if ( Playfield.gameData == null ) {
      Playfield.gameData = new GameData( );
    }
    
    Playfield.init( );
    
    SoundManager.stop( );
    
    AppContext.showScreen( "playfield" );
  }
  
  public final void onPointer( int pointerX, int pointerY ) {
    if ( AppContext.leftSoftkey.visible && AppContext.leftSoftkey.contains( pointerX, pointerY ) ) {
      onKey( Keys.SOFTKEY_LEFT );
    } else if ( AppContext.rightSoftkey.visible && AppContext.rightSoftkey.contains( pointerX, pointerY ) ) {
      onKey( Keys.SOFTKEY_RIGHT );
    } else {
      levelMenu.onPointer( pointerX, pointerY );
    }
  }
  
  public final void onPointerDrag( int pointerX, int pointerY ) {
    levelMenu.onPointerDrag( pointerX, pointerY );
  }
  
  public final void onPointerRelease( int pointerX, int pointerY ) {
    levelMenu.onPointerRelease( pointerX, pointerY );
  }
  
  public final void onPointerClick( int pointerX, int pointerY ) {
    // The index is read before setScreen because the screen may be rebuilt there; setting it again
    // afterwards keeps the same level highlighted.
    int index = levelMenu.getSelectedIndex( );
    
    // reload the screen and keep the selection
    AppContext.setScreen( this );
    
    levelMenu.setSelectedIndex( index );
  }
}
