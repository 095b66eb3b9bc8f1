/*
 * Draws one cell of a horizontal image sheet from the world, narrow or wide, by clipping to one
 * cell width centred on posX and shifting the sheet left by frameIndex cells. posY is used as the
 * vertical centre.
 */
import javax.microedition.lcdui.Graphics;

/** A scrolling strip. */
public final class ScrollingStrip
{
	private final GameWorld world;
	public int posX;
	public int posY;
	public int frameIndex;
	public int frameCount;
	public boolean useNarrowImage;
	
	public ScrollingStrip( GameWorld world, int frame, boolean useNarrowImage, int frameCount )
	{
		this.world = world;
		this.useNarrowImage = useNarrowImage;
		this.frameCount = frameCount;
		
		setFrame( frame );
	}
	
	
	public final void setFrame( int frame )
	{
		posX = posY = 0;
		frameIndex = frame;
	}

	
	public final void setPosition( int x, int y )
	{
		posX = x;
		posY = y;
	}

	
	public final void nextFrame()
	{
		// Cycles 0 through frameCount inclusive, so frameCount + 1 cells are shown.
		if ( ++frameIndex > frameCount )
			frameIndex = 0;
	}
	

	public final void draw( Graphics g )
	{
		final int lLeft;
		if ( useNarrowImage )
		{
			// With narrowWidth 16, posX 64 and frameIndex 2, the clip spans 56 to 72 and the sheet
			// is drawn at 24, placing its third cell in view.
			g.setClip( posX - ( GameWorld.narrowWidth >> 1 ), 0, GameWorld.narrowWidth, 128 );
			lLeft = posX - ( GameWorld.narrowWidth >> 1 );
			g.drawImage( world.narrowImage, lLeft - ( frameIndex * GameWorld.narrowWidth ), posY, Graphics.VCENTER | Graphics.LEFT );
		}
		else
		{
			g.setClip( posX - ( GameWorld.wideWidth >> 1 ), 0, GameWorld.wideWidth, 128 );
			lLeft = posX - ( GameWorld.wideWidth >> 1 );
			g.drawImage( world.wideImage, lLeft - ( frameIndex * GameWorld.wideWidth ), posY, Graphics.VCENTER | Graphics.LEFT );
		}
	}
}
