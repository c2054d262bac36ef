/*
 * Callback through which a menu item hands over the widget that was chosen.
 */
package de.velvinex;

public interface MenuListener
{
	public void onItemSelected(Widget item);
}
