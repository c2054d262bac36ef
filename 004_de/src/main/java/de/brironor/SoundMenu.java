/*
 * Lets the user set the sound volume or, while sound is disabled, asks whether to turn sound on.
 * With sound enabled, onEnter loads one icon per volume grade and builds a menu of five framed
 * items, each an icon beside its percentage label. Otherwise it prepares a yes/no message, and
 * paint, onKey and the pointer handlers check the same state to pick the matching mode. The static
 * selectedIndex keeps the last choice between visits. Each decision leads to the settings screen
 * once AppContext.started is set, and to a new SplashScreen before that.
 */
package de.brironor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu that allows the user to control the volume of playing sounds.<br>
 * @see Menu
 */
public final class SoundMenu extends AppContext implements KeyHandler, ItemListener, ClickHandler, PointerHandler {
    
    /**
     * Icons are indexed like volumeLabels; firstIcon is element 0, and its width sizes every
     * frame.
     */
    public Vector iconImages = null;
    public Image firstIcon = null;
    
    /** The list where the user can select the desired volume. */
    public Menu menu = null;
    
    /** The last selected item is remembered. */
    public static int selectedIndex = 0;
    
    /** Predefined labels for the volume grades. */
    public static final String[ ] volumeLabels = { "0%", "25%", "50%", "75%", "100%" };
    
    /**
     * The prompt is used only in the yes/no mode and stays null when the volume menu is built.
     */
    private TextBlock message;
    
    public final void onEnter( ) {
	// Any failure while loading images or building the menu is swallowed, leaving whatever was
	// built up to that point.
	try {
	    
	    if ( AppContext.background == null ) {
		AppContext.background = ImageLoader.load( "/background" );
	    }
	    
	    if ( SoundManager.isEnabled( ) ) {
		
		loadIcons( "/" );
		
		// create menu
		menu = new Menu( AppContext.menuHeight );
		menu.alignment = 3;
		AppContext.attach( menu );
		
		firstIcon = ( Image ) iconImages.elementAt( 0 );
		
		// get width of widest item
		int valueWidth = MenuItem.defaultStyle.stringWidth( "100%" );
		
		// set border color of focused frames
		Frame.focusedBorderColor = AppContext.highlightColor;
		
		// create list items
		for ( int i = 0; i < volumeLabels.length; i++ ) {
		    Widget gaugeItem = new MenuItem( volumeLabels[ i ] );
		    gaugeItem.value = volumeLabels[ i ];
		    gaugeItem.setListener( this, 1 );
		    ItemGroup groupItem = new ItemGroup( new ImageComponent( ( Image ) iconImages.elementAt( i ) ), gaugeItem, 4
			    );
		    
		    // create frame item
		    SizedBox frameItem = new SizedBox( groupItem, 4 + firstIcon.getWidth( ) + valueWidth, 0 );
		    // Each Frame copies the static focusedBorderColor when it is constructed, so assigning
		    // the highlight color before this loop gives all five frames that focused border. The
		    // SizedBox width is the same for every item: 4 plus the first icon's width plus the
		    // width of "100%", the widest label.
		    menu.add( new Frame( frameItem ) );
		}
		
		// select last selected item
		if ( AppContext.started ) {
		    // Before the game has started the menu opens on index 2, the "50%" item; afterwards it
		    // reopens on the last choice.
		    menu.setSelectedIndex( selectedIndex );
		} else {
		    menu.setSelectedIndex( 2 ); // 50% is default
		}
		
		if ( AppContext.started ) {
		    leftSoftkeyText = Localizer.localize( "SELECT" );
		    rightSoftkeyText = Localizer.localize( "BACK" );
		} else {
		    leftSoftkeyText = Localizer.localize( "SELECT" );
		    // Before start no BACK text is set, and onKey ignores ACTION_BACK in that case, so the
		    // menu can only be left by choosing a volume.
		    rightSoftkeyText = null;
		}
	    } else {
		leftSoftkeyText = Localizer.localize( "YES" );
		rightSoftkeyText = Localizer.localize( "NO" );
		message = new TextBlock( Localizer.localize( "LIKE_SOUND" ),
			AppContext.getTextStyle( "menu_message" ),
			8 * AppContext.canvas.getWidth( ) / 10, Graphics.HCENTER );
	    }
	    
	    AppContext.enterTime = System.currentTimeMillis( );
	} catch ( Throwable ignored ) {
	}
    }
    
    public final void release( ) {
	menu = null;;
	iconImages = null;
	firstIcon = null;
	AppContext.background = null;
    }
    
    public final void paint( Graphics g ) {
	AppContext.paintBackground( g );
	if ( SoundManager.isEnabled( ) ) {
	    menu.paintAt( g, AppContext.canvas.getWidth( ) / 2, AppContext.menuY, Graphics.VCENTER | Graphics.HCENTER );
	    AppContext.paintSoftkeys( g );
	} else {
	    message.paintAt( g, AppContext.canvas.getWidth( ) / 2, AppContext.menuY, Graphics.VCENTER | Graphics.HCENTER );
	}
    }
    
    public final void onKey( int keyCode ) {
	if ( SoundManager.isEnabled( ) ) {
	    if ( Keys.ACTION_BACK == keyCode ) {
		if ( AppContext.started ) {
		    AppContext.showScreen( "settings" );
		}
		
		return;
	    }
	    
	    menu.onKey( keyCode );
	} else {
	    // In the yes/no mode, OK enables sound and, if the game has started, plays the looping
	    // theme unless it is already playing. BACK disables and stops sound, and other keys are
	    // ignored.
	    if ( Keys.ACTION_OK == keyCode ) {
		SoundManager.setEnabled( true );
		
		if ( AppContext.started ) {
		    if ( !SoundManager.isPlaying( "/theme.mid" ) ) {
			SoundManager.play( "/theme.mid", -1, true );
		    }
		    
		    AppContext.showScreen( "settings" );
		    return;
		}
		
		AppContext.setScreen( new SplashScreen( ) );
	    } else if ( Keys.ACTION_BACK == keyCode ) {
		SoundManager.setEnabled( false );
		SoundManager.stop( );
		
		if ( AppContext.started ) {
		    AppContext.showScreen( "settings" );
		    return;
		}
		
		AppContext.setScreen( new SplashScreen( ) );
	    }
	}
    }
    
    public final void onKeyRelease( int keyCode ) {
	// menu is only created when sound is enabled; the yes/no state has none.
	if ( menu != null ) {
	    menu.onKeyRelease( keyCode );
	}
    }
    
    public final void onPointer( int pointerX, int pointerY ) {
	if ( AppContext.leftSoftkey.visible && AppContext.leftSoftkey.contains( pointerX, pointerY ) ) {
	    onKey( Keys.SOFTKEY_LEFT );
	} else if ( AppContext.rightSoftkey.visible && AppContext.rightSoftkey.contains( pointerX, pointerY ) ) {
	    onKey( Keys.SOFTKEY_RIGHT );
	} else if ( menu != null ) {
	    menu.onPointer( pointerX, pointerY );
	}
    }
    
    public final void onPointerDrag( int pointerX, int pointerY ) {
	if ( menu != null ) {
	    menu.onPointerDrag( pointerX, pointerY );
	}
    }
    
    public final void onPointerRelease( int pointerX, int pointerY ) {
	if ( menu != null ) {
	    menu.onPointerRelease( pointerX, pointerY );
	}
    }
    
    /**
     * Implementation of ItemListener.<br>
     * Called when a volume item has been chosen.
     * @param item
     *            is the chosen item
     */
    public final void onItemChosen( Widget item ) {
	selectedIndex = menu.getSelectedIndex( );
	
	// Index 0, "0%", turns sound off entirely. Other indices strip the trailing '%' from the label
	// and pass the number on, so "75%" becomes setVolume(75).
	if ( selectedIndex == 0 ) {
	    SoundManager.setEnabled( false );
	    SoundManager.setVolume( 0 );
	    SoundManager.stop( );
	} else {
	    SoundManager.setEnabled( true );
	    
	    // get rid of '%' sign
	    StringBuffer b = new StringBuffer( volumeLabels[ selectedIndex ] );
	    b.deleteCharAt( b.length( ) - 1 );
	    SoundManager.setVolume( Integer.parseInt( b.toString( ) ) );
	    
	    if ( AppContext.started ) {
		SoundManager.play( "/theme.mid", -1, true );
	    }
	}
	
	if ( AppContext.started ) {
	    AppContext.showScreen( "settings" );
	    return;
	}
	
	AppContext.setScreen( new SplashScreen( ) );
    }
    
    public final void onPointerClick( int pointerX, int pointerY ) {
	if ( menu == null ) {
	    return;
	}
	
	// The index is read before setScreen because the screen may be rebuilt there, and it is set
	// again afterwards so the same volume stays highlighted.
	int index = menu.getSelectedIndex( );
	
	// reload the screen and keep the selection
	AppContext.setScreen( this );
	
	menu.setSelectedIndex( index );
    }
    
    private void loadIcons( String path ) {
	try {
	    int i = 0;
	    iconImages = new Vector( );
	    
	    // load one icon per volume grade
	    for ( i = 0; i < volumeLabels.length; i++ ) {
		// Builds paths such as "/" + "25%" + ".png" = "/25%.png". If one fails to load, the catch
		// leaves iconImages holding only the icons loaded before it.
		StringBuffer b = new StringBuffer( path );
		
		b.append( (String) volumeLabels[i] );
		b.append( ".png" );
		Image img = Image.createImage( b.toString( ) );
		
		iconImages.addElement( img );
	    }
	} catch ( Throwable ignored ) {
	}
    }
}
