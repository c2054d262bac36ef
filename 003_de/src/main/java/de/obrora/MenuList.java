/*
 * Vertical list of focusable items that keeps one item selected and shows a window of whole items
 * inside a fixed-height viewport. It turns keys into selection moves or activation. Changes to
 * items or selection run updateSelection for focus, then updateVisibleRange for
 * firstVisible..lastVisible, and in most paths recalcSize for width and contentHeight. paint draws
 * only the window. Through Scrollable it feeds a ScrollBar that counts in item indices, not
 * pixels.
 */
package de.obrora;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MenuList extends Component implements Scrollable, KeyHandler {

  /**
   * firstVisible and lastVisible are inclusive item indices; contentHeight is the summed item
   * height in pixels; viewportHeight is fixed by the constructor.
   */
  private int selectedIndex, contentHeight, firstVisible, lastVisible, viewportHeight;
  /**
   * Graphics anchor bits; paint reads one vertical and one horizontal choice from it.
   */
  public int alignment;
  private Vector items;


  /**
   * Clamps out-of-range indices, so select(5) on 4 items selects index 3 and select(-2) selects
   * index 0.
   */
  public final void select( int index ) {
    if ( items.size() > 0 ) {
      // check indices
      if ( index < 0 ) {
        index = 0;
      }
      if ( index >= items.size() ) {
        index = items.size() - 1;
      }

      // set selected index
      selectedIndex = index;

      // choose next FocusableItem if the current one is disabled
      Object item = items.elementAt( selectedIndex );
      // A disabled target such as a Spacer passes the selection forward to the next enabled item,
      // wrapping past the end.
      if ( !( item instanceof FocusableItem ) || !( (FocusableItem) item ).enabled ) {
        moveSelection( 1 );
      }

      updateSelection();
      updateVisibleRange();
    }
  }


  /**
   * -1 means the list is empty, since selectedIndex itself stays 0 then.
   */
  public final int getSelectedIndex() {
    if ( items.size() == 0 ) {
      return -1;
    } else {
      return selectedIndex;
    }
  }


  /**
   * width is the widest item and height the viewport, in which paint aligns the items;
   * contentHeight counts every item.
   */
  private void recalcSize() {
    int i = 0;

    contentHeight = 0;
    // width restarts at 0 so that removing or shrinking items can narrow the list.
    for ( width = 0; i < items.size(); ++i ) {
      Component item = (Component) items.elementAt( i );
      if ( this.width < item.width ) {
        this.width = item.width;
      }
      contentHeight += item.height;
    }

    height = viewportHeight;
  }


  private void updateVisibleRange() {
    if ( items.size() == 0 ) {
      firstVisible = lastVisible = 0;
      return;
    }
    // When everything fits, the whole list shows and no scrolling happens.
    if ( contentHeight <= viewportHeight ) {
      firstVisible = 0;
      lastVisible = items.size() - 1;
      return;
    }

    int i = 0, height = 0;
    // A selection strictly between firstVisible and lastVisible leaves the window as it is.
    if ( selectedIndex <= firstVisible ) {
      // The window starts one item above the selection so the previous entry stays in view, then
      // fills downward while items still fit.
      firstVisible = selectedIndex - 1;
      firstVisible = Math.max( 0, firstVisible );
      for ( i = firstVisible; i < items.size() && ( height + ( (FocusableItem) items.elementAt( i ) ).height <= viewportHeight ); height += ( (FocusableItem) items.elementAt( i ) ).height, ++i ) {
      }
      lastVisible = i - 1;
    } else if ( selectedIndex >= lastVisible ) {
      // Example with 20 px items and a 50 px viewport, selecting 5 when lastVisible is 4:
      // lastVisible becomes 6, items 6 and 5 fit (40 px), item 4 would make 60, so firstVisible is
      // 5.
      lastVisible = selectedIndex + 1;
      lastVisible = Math.min( items.size() - 1, lastVisible );
      for ( i = lastVisible; i >= 0 && ( height + ( (FocusableItem) items.elementAt( i ) ).height <= viewportHeight ); height += ( (FocusableItem) items.elementAt( i ) ).height, --i ) {
      }
      firstVisible = i + 1;
    }
  }


  /**
   * After clamping, every item is unfocused and then the selected one is focused again, so a
   * listener on an item that stays selected still sees FOCUS_LOST before FOCUS_GAINED.
   */
  private void updateSelection() {
    if ( items.size() > 0 ) {
      selectedIndex = Math.min( items.size() - 1, selectedIndex );
    }

    for ( int i = 0; i < items.size(); ++i ) {
      ( (FocusableItem) items.elementAt( i ) ).setFocused( false );
    }
    if ( items.size() > 0 ) {
      ( (FocusableItem) items.elementAt( selectedIndex ) ).setFocused( true );
    }
  }


  /**
   * Items start at top 0 unless content is shorter than the viewport; a taller list always draws
   * from firstVisible downward.
   */
  public final void paint( Graphics gc ) {
    int left = 0;
    int top = 0;

    // vertical alignment
    switch ( alignment & ( Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM ) ) {
      case Graphics.VCENTER:
        // Example: height 100 and contentHeight 60 give top 20 under VCENTER, and 40 under BOTTOM.
        if ( contentHeight < this.height ) {
          top += ( this.height - contentHeight ) / 2;
        }
        break;

      case Graphics.BOTTOM:
        if ( contentHeight < this.height ) {
          top += this.height - contentHeight;
        }
        break;
    }

    // paint each visible item
    for ( int i = firstVisible; i <= lastVisible && i < items.size(); ++i ) {
      // The anchor x is chosen inside the widest item's width, so narrower items centre or
      // right-align against it.
      switch ( alignment & ( Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER ) ) {
        case Graphics.HCENTER:
          ( (FocusableItem) items.elementAt( i ) ).render( gc, this.width / 2, top, Graphics.TOP | Graphics.HCENTER );
          break;

        case Graphics.RIGHT:
          ( (FocusableItem) items.elementAt( i ) ).render( gc, this.width, top, Graphics.TOP | Graphics.RIGHT );
          break;

        case Graphics.LEFT:
        default:
          ( (FocusableItem) items.elementAt( i ) ).render( gc, left, top, Graphics.TOP | Graphics.LEFT );
          break;
      }
      // Items stack with no gap, each advancing by its own height.
      top += ( (FocusableItem) items.elementAt( i ) ).height;
    }
  }


  /**
   * Items are updated first so the later steps see their new sizes.
   */
  public final void update() {
    // update all items (they may change their size if selected)
    for ( int i = 0; i < items.size(); ++i ) {
      ( (Component) items.elementAt( i ) ).update();
    }

    // check bounds
    updateSelection();
    updateVisibleRange();
    // recalcSize also recomputes contentHeight from the updated item heights.
    recalcSize();
  }


  /**
   * direction is +1 or -1.
   */
  private void moveSelection( int direction ) {
    if ( items.size() > 0 ) {
      // adjust selection up or down and start searching for
      // an available FocusableItem from there
      int start = selectedIndex;
      // Example: 4 items at index 0 moving -1 wrap to 3; moving +1 from 3 gives 4 % 4 = 0.
      do {
        selectedIndex += direction;
        if ( selectedIndex < 0 ) {
          selectedIndex = items.size() - 1;
        }
        // The loop ends on the first enabled item, or back at the start index after a full circle
        // when none is enabled.
        selectedIndex %= items.size();
      } while ( !( (FocusableItem) items.elementAt( selectedIndex ) ).enabled && start != selectedIndex );

      // move visible list if necessary
      updateSelection();
      updateVisibleRange();
      recalcSize();
    }
  }


  /**
   * height is the viewport in pixels; update on the still-empty list sets width 0 and height to
   * that viewport.
   */
  public MenuList( int height ) {
    viewportHeight = height;
    items = new Vector();
    contentHeight = 0;
    selectedIndex = 0;
    update();
  }


  /**
   * Scrollable values for ScrollBar: minimum and maximum height give the visible span and last
   * index, and getScrollY gives the first visible index.
   */
  public final int getMinWidth() {
    return 1;
  }


  public final int getMaxWidth() {
    return 1;
  }


  public final int getMinHeight() {
    // Window 5..6 reports 1; like getMaxHeight (size - 1) this counts an index span, not an item
    // count.
    return lastVisible - firstVisible;
  }


  public final int getMaxHeight() {
    return items.size() - 1;
  }


  public final int getScrollX() {
    return 0;
  }


  public final int getScrollY() {
    return firstVisible;
  }


  public final void onKey( int key ) {
      if ( items.size() == 0 ) {
        return;
      }

      // Both navigation keys and the numeric keypad 2/8/5 are accepted.
      if ( key == Handset.keyDown || key == Handset.key8 ) {
        // cursor down
        moveSelection( +1 );
      } else if ( key == Handset.keyUp || key == Handset.key2 ) {
        // cursor up
        moveSelection( -1 );
      } else if ( key == Handset.keyFire || key == Handset.softKeyLeft || key == Handset.key5 ) {
        // activate currently selected FocusableItem
        ( (FocusableItem) items.elementAt( selectedIndex ) ).activate();
      } else {
        // let the item handle the key (eg. slider)
        Object item = items.elementAt( selectedIndex );
        if ( item instanceof KeyHandler ) {
          ( (KeyHandler) item ).onKey( key );
        }
      }
  }


  /**
   * Held keys repeat the plain key action, so holding fire activates the item again on each
   * repeat.
   */
  public final void onKeyRepeat( int key ) {
    onKey( key );
  }


  /**
   * A null item is ignored.
   */
  public final void addItem( FocusableItem item ) {
    if ( item == null ) {
      return;
    }

    // add the FocusableItem to the items list
    items.addElement( item );
    // Kept in step here, and recalcSize below recomputes it from all items anyway.
    contentHeight += item.height;

    // The item at selectedIndex becomes focused, so the first item added to an empty list gains
    // focus at once.
    updateSelection();
    updateVisibleRange();
    recalcSize();
  }

}
