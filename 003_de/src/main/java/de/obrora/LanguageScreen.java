/*
 * Scene listing the languages named in /locales.properties, each shown as a framed row with a flag
 * icon and the language name. enter builds the MenuList and preselects the entry whose locale is a
 * prefix of the device's microedition.locale. Keys go to the list, and selecting a row calls
 * onAction with that row's strings path in tag. onAction loads the strings and returns to the
 * parent scene. exit drops the list, so enter must run again before this scene renders or takes
 * keys.
 */
package de.obrora;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LanguageScreen extends Scene
  implements KeyHandler, ActionListener, Repaintable {

  private MenuList menu;
  private Scene parent;

  public final void onAction( FocusableItem item, int event ) {
    switch ( event ) {
      case ActionListener.ACTION_SELECTED:
        try {
          // tag was set to "/<locale>/strings.properties" in enter, so toString yields that
          // resource path.
          Strings.load( item.tag.toString() );
          Scene.setScene( parent );
        } catch ( IOException e ) {
          // On a load failure the scene stays open with the previous strings.
          return;
        }
        break;
    }
  }


  public LanguageScreen( Scene parent ) {
    this.parent = parent;
  }


  // ----------------------------------------------------------------------
  // SCENE INTERFACE
  // ----------------------------------------------------------------------

  public final void enter() {
    // The list is rebuilt on every enter because exit discards it.
    menu = new MenuList( Scene.canvas.getHeight() );
    menu.alignment = Graphics.VCENTER | Graphics.HCENTER;

    try {
      Properties locales = Properties.loadResource( "/locales.properties" );

      // preselect current language
      int id = 0;
      String currentLocale = System.getProperty( "microedition.locale" );
      // A device that reports no locale is treated as English for preselection.
      if ( currentLocale == null ) {
        currentLocale = "en";
      }
      currentLocale = currentLocale.toLowerCase();

      // read all available languages
      Vector items = new Vector(), paths = new Vector(), icons = new Vector();
      int maxTextWidth = 0;
      // Entries are numbered language.0/locale.0, language.1/locale.1 and so on; reading stops at
      // the first index missing either key, so a gap ends the list.
      for ( int i = 0; ; ++i ) {
        String language = locales.getString( "language." + i );
        String locale = locales.getString( "locale." + i );
        if ( language == null || locale == null ) {
          break;
        }

        // add to list
        paths.addElement( "/" + locale + "/strings.properties" );
        // loadImage throws an unchecked RuntimeException for a missing flag, which the IOException
        // catch below does not stop.
        icons.addElement( new ImageItem( Utility.loadImage(  "/" + locale + ".png" ) ) );
        Component item = new Label( language );
        items.addElement( item );
        // The widest name sets one shared text column width for all rows.
        maxTextWidth = Math.max( maxTextWidth, item.width );

        // check if this entry is the currently used one
        if ( currentLocale.startsWith( locale.toLowerCase() ) ) {
          // Prefix match: a device locale "de-de" selects locale "de"; if several match, the last
          // one wins.
          id = i;
        }
      }

      // create widgets for new menu
      for ( int i = 0; i < paths.size(); ++i ) {
        // fetch content
        Component text = (Component) items.elementAt( i );
        Component icon = (Component) icons.elementAt( i );
        String path = (String) paths.elementAt( i );

        // align to common height
        int height = Math.max( text.height, icon.height );
        // Icon pads add 4 px and text pads use the widest name plus 2, so every row has the same
        // column widths and the rows line up.
        Pad iconPad = new Pad( icon, icon.width + 4, height, Graphics.VCENTER | Graphics.HCENTER );
        Pad textPad = new Pad( text, maxTextWidth + 2, height, Graphics.VCENTER | Graphics.LEFT );

        // button
        HorizontalGroup layout = new HorizontalGroup( iconPad, textPad );
        FocusableItem button = new Frame( layout );
        // The path travels with the button and comes back in onAction as item.tag.
        button.tag = path;
        button.setListener( this, ActionListener.ACTION_SELECTED );
        menu.addItem( button );
      }
      // Runs after all rows are added, because select clamps against the current item count.
      menu.select( id );
    } catch ( IOException e ) {
    }
    // Reached after an IOException too, leaving the menu with whatever rows were already added.
    Scene.leftHint = Strings.translate( "ok" );
    repaint();
  }


  public final void render( Graphics gc ) {
    Scene.drawBackground( gc );
    menu.render( gc, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER );
  }


  public final void exit() {
    menu = null;
  }


  public final void onKey( int key ) {
    menu.onKey( key );
  }


  public final void onKeyRepeat( int key ) {
    menu.onKeyRepeat( key );
  }


  public final void repaint() {
    Scene.canvas.repaint();
  }

}
