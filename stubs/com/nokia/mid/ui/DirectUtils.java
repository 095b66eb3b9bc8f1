package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectUtils, the phone's device API, on plain MIDP images.
 */
public class DirectUtils
{
	/**
	 * A mutable w x h image filled with argb's colour; MIDP's mutable images have no alpha.
	 */
	public static Image createImage( int w, int h, int argb )
	{
		final Image image = Image.createImage( w, h );
		final Graphics g = image.getGraphics();
		g.setColor( argb & 0xffffff );
		g.fillRect( 0, 0, w, h );

		return image;
	}


	public static DirectGraphics getDirectGraphics( final Graphics g )
	{
		return new DirectGraphics()
		{
			public void drawImage( Image image, int x, int y, int anchor, int manipulation )
			{
				g.drawImage( image, x, y, anchor );
			}
		};
	}
}
