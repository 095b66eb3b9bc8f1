/*
 * Holds a run of frames copied from a shared image array and draws them in one of three styles
 * picked by the owner's mode, while tracking a horizontal scroll offset that hit tests use.
 * getScroll sets the offset when the scene value reaches 3, drawAnimated lowers it on each draw,
 * and hitTest measures a position against it and, on a hit, pushes it far negative. Sprites that
 * are not animated keep scroll at 0 and draw frames directly by index.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An animated sprite. */
public final class AnimatedSprite
{
	private final GameWorld owner;
	public Image[] frames;
	public int frameSpan;
	public int anchor;
	public int offsetX;
	public boolean flip;
	public boolean animated;
	public int speed;
	public boolean ready;
	public int scroll;
	public int phase;
	
	public AnimatedSprite( GameWorld owner, Image[] images, int off, int count, int pause, int offsetX, int anchor, boolean animated, int speed )
	{
		this.owner = owner;
		frames = null;
		this.speed = 0;
		scroll = 0;
		phase = 0;
		
		frames = new Image[ count ];
		
		this.speed = speed;
		this.offsetX = offsetX;
		this.anchor = anchor;
		
		try
		{
			for ( int i = 0; i < count; ++i )
				frames[ i ] = images[ off + i ];
		}
		catch ( Exception e ) {}
		
		// Twice the width of the last copied frame, so count must be at least 1; a 16 px frame
		// gives a span of 32.
		frameSpan = frames[ count - 1 ].getWidth() << 1;
		flip = false;
		this.animated = animated;
		ready = true;
	}
	
	
	public final int getScroll( int scene )
	{
		if ( !animated )
			return 0;

		// ready makes this fire once per entry into scene 3: it is cleared here and set again only
		// when scene drops below 3. With speed 2, scroll starts at 600.
		if ( scene == 3 && ready )
		{
			scroll = 300 * speed;
			ready = false;
			phase = 0;
		}

		if ( scene < 3 )
			ready = true;
		
		return scroll;
	}
	
	
	public final void drawAnimated( Graphics g, int x, int y, int frame  )
	{
		if ( animated )
		{
			// Each draw lowers scroll by 30 * speed, so from 600 at speed 2 it reaches 0 after ten
			// draws.
			scroll -= 30 * speed;
			int vy = 0;

			if ( owner.mode == 0 )
			{
				// Frames are stored in pairs at 2*frame and 2*frame+1; this mode alternates
				// between the two images on each call.
				flip = !flip;
				g.drawImage( frames[ ( frame << 1 ) + ( flip ? 1 : 0 ) ], x, y - 1, anchor );
			}
			else if ( owner.mode == 3 )
			{
				// the upper half is only drawn on the first two of every four frames
				if ( phase < 2 )
					g.setClip( 0, y - owner.rowHeights[ frame ], 128, y );
				
				g.drawImage( frames[ frame << 1 ], x, y - vy, anchor );

				if ( phase < 2 )
				{
					g.setClip( 0, 0, 128, 128 );
					g.drawImage( frames[ ( frame << 1 ) + 1 ], x, y - vy - owner.rowHeights[ frame ], anchor );
				}
				
				++phase;

				if ( phase == 4 )
					phase = 0;
			}
			else if ( owner.mode == 1 )
			{
				// Over five calls the lift is 5, 10, 15, 5, 0, with the odd image from the third
				// call through the fourth, divided by frame+1; for frame 1 that is 2, 5, 7, 2, 0
				// px.
				++phase;
				final int delta;
				
				if ( flip )
					delta = 5 * ( 5 - phase );
				else
					delta = 5 * phase;

				if ( phase == 3 )
					flip = true;
				else if ( phase == 5 )
				{
					flip = false;
					phase = 0;
				}

				vy = delta / ( frame + 1 );
				
				g.drawImage( frames[ ( frame << 1 ) + ( flip ? 1 : 0 ) ], x, y - vy, anchor );
			}
		}
		else
			g.drawImage( frames[ frame ], x, y, anchor );
	}
	
	
	public final void drawPair( Graphics g, int x1, int x2, int y, int frame )
	{
		g.drawImage( frames[ frame ], x1, y, anchor );
		g.drawImage( frames[ frame ], x2, y, anchor );
	}
	
	
	public final int hitTest( int spawn, int x, int width )
	{
		int hit = 0;
		int newX;

		// The sprite covers newX - frameSpan to newX + frameSpan; overlap with the left half adds
		// 2 and with the right half adds 1, giving 0 to 3. Spawn 100, scroll 0, span 32, x 80,
		// width 5 gives 2.
		if ( x - width <= ( newX = spawn - scroll ) && x + width >= ( newX - frameSpan ) )
			hit = 2;

		if ( x - width <= ( newX + frameSpan ) && x + width >= newX )
			++hit;
		
		if ( animated && hit > 0 )
			scroll = -3000;

		return hit;
	}
}
