package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, the phone's device API.
 */
public interface DirectGraphics
{
	/**
	 * Draws the image at its anchor; the only manipulation passed is 0, none.
	 */
	void drawImage( Image image, int x, int y, int anchor, int manipulation );
}
