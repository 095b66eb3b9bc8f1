/*
 * Holds a vertical menu of MenuItem rows with one selected index. addItem grows the shared width
 * and total height. handleKey moves the selection with wraparound, or passes value changes to a
 * SelectableItem row. paint draws the rows top to bottom and frames the selected one with the
 * MenuScreen buffer images.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ItemList {
	
	public Vector items = new Vector();
	
	public int selectedIndex = 0;
	public int maxWidth = 0;
	public int totalHeight = 0;
	public ItemList parent;
	public boolean hidden = false;
	public boolean forceShow;

	/**
	 * The arguments are not stored.
	 */
	public ItemList(int i, int j) {}
	
	/**
	 * Every SelectableItem, including ones added earlier, is resized to the running maximum, so
	 * all rows share one width.
	 */
	public final void addItem(MenuItem m) {

		maxWidth = Math.max(m.getWidth(), maxWidth);
		totalHeight += m.height;
		items.addElement(m);
		for(int i = 0; i < items.size(); i++)
			if(items.elementAt(i) instanceof SelectableItem)
				((SelectableItem)items.elementAt(i)).setWidth(maxWidth);

	}
	
	public void paint(Graphics g, int i, int j) {
		int k = maxWidth + 20;
		if(!forceShow && hidden) {
			return;
		}

		// Translations accumulate: each row moves the origin down by its height, and the origin is
		// not restored afterwards.
		g.translate(i, j);
		for(int l = 0; l < items.size(); l++) {
			MenuItem m = (MenuItem)items.elementAt(l);
			if(selectedIndex == l && !hidden) {
				// Shifts left by half of k so the two buffer images frame a highlight k pixels
				// wide around the row; the translate after them undoes the shift.
				g.translate(-(k >> 1), -MenuScreen.logoOffsetY);
				g.setClip(-MenuScreen.logoOffsetX, 0, 128 + MenuScreen.logoOffsetX, 128);
				g.drawImage(MenuScreen.menuBufferLeft, 0, 0, 0);
				g.drawImage(MenuScreen.menuBufferRight, k, 0, Graphics.RIGHT | Graphics.TOP);
				g.translate(k >> 1, MenuScreen.logoOffsetY);
			}
			m.paint(g, selectedIndex == l);
			g.translate(0, m.height);
		}
	}

	public void handleKey(int i) {
		// Code 301 steps forward and code 300 steps back, both wrapping; in a list of three, index
		// 2 stepped forward becomes 0.
		if(i == 301) {
			selectedIndex++;
			if(selectedIndex > items.size() - 1)
				selectedIndex = 0;
		} else if(i == 300) {
			selectedIndex--;
			if(selectedIndex < 0)
				selectedIndex = items.size() - 1;
		} else if(i == 302) {
			if(currentItem() instanceof SelectableItem) {
				((SelectableItem)currentItem()).previous();
			}
		}
		else if(i == 303 || i == 299 || i == 304) {
			if(currentItem() instanceof SelectableItem) {
				((SelectableItem)currentItem()).next();
			}
		}
	}

	public final MenuItem currentItem() {
		// Throws when the list is empty, since there is then no element at index 0.
		return (MenuItem)items.elementAt(selectedIndex);
	}
	
	public final void refresh() {

		MenuScreen.computeScrollY();
	}
}
