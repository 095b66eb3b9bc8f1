import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A mission: monsters run in from the left; the officer arrests them with shots or jumps over them. */
public final class GameWorld extends Scene
{
	/**
	 * Horizontal monster and shot positions are tenths of a pixel; a monster stands at SPAWN -
	 * scroll and the officer at OFFICER_X.
	 */
	public final static int SPAWN = 600;
	public final static int OFFICER_X = 1040;
	public final static int GROUND = 100;
	public final static int[] MODES = { 0, 1, 3, 1, 3 };

	// best times in seconds per score table and mission; challenge wins per table
	public static int[][] levelTimes = { { 1000, 1000, 1000, 1000, 1000 }, { 1000, 1000, 1000, 1000, 1000 } };
	public static int[] levelTotals = new int[ 2 ];
	public static int narrowWidth;
	public static int wideWidth;

	public boolean loaded;
	public Image narrowImage;
	public Image wideImage;
	public int mode;
	public int[] rowHeights;

	public int mission;
	public int table;
	public int difficulty;
	public int arrests;
	public int lives;
	public int time;

	public AnimatedSprite street;
	public AnimatedSprite[] monsters;
	public ScrollingStrip officer;
	public ScrollingStrip flash;
	public int frame;
	public int streetX;
	public int jump;
	public int shotX;
	public int flashFrames;
	public int caption;
	public int captionFrames;

	public GameWorld( GameApp view )
	{
		this.view = view;
		loaded = false;
	}


	/**
	 * table is the SKILL value and the score table; difficulty is 1 for a challenge.
	 */
	public final void start( int mission, int table, int difficulty )
	{
		this.mission = mission;
		this.table = table;
		this.difficulty = difficulty;
		arrests = 0;
		lives = 3;
		time = 0;
	}


	public final void enter()
	{
		final Image[] images = new Image[ 9 ];
		view.loadImages( "g", images );

		narrowImage = images[ 1 ];
		wideImage = images[ 2 ];
		narrowWidth = narrowImage.getWidth() >> 1;
		wideWidth = wideImage.getWidth() >> 2;

		street = new AnimatedSprite( this, images, 0, 1, 0, 0, Graphics.TOP | Graphics.LEFT, false, 0 );
		officer = new ScrollingStrip( this, 0, true, 1 );
		flash = new ScrollingStrip( this, 0, false, 3 );
		monsters = new AnimatedSprite[ 3 ];
		rowHeights = new int[ 3 ];

		for ( int k = 0; k < 3; ++k )
		{
			monsters[ k ] = new AnimatedSprite( this, images, 3, 6, 0, 0, Graphics.BOTTOM | Graphics.HCENTER, true, 2 + table + difficulty );
			// away, as after a hit
			monsters[ k ].scroll = -3000;
			rowHeights[ k ] = images[ 3 + ( k << 1 ) ].getHeight();
		}

		mode = MODES[ mission ];
		frame = 0;
		streetX = 0;
		jump = 0;
		shotX = -1;
		flashFrames = 0;
		caption = 0;

		MonsterPolice.playSound( 4 );
	}


	public final void leave()
	{
		narrowImage = null;
		wideImage = null;
		street = null;
		monsters = null;
		officer = null;
		flash = null;

		MonsterPolice.playSound( 100 );
	}


	/**
	 * One frame: moves street, officer, shot and flash, then lets each monster run, be arrested
	 * or catch the officer on the ground. A result caption stays 30 frames, then the menu returns.
	 */
	public final void tick()
	{
		if ( caption != 0 )
		{
			if ( --captionFrames == 0 )
				view.setScene( view.menu );

			return;
		}

		time += Scene.frameDelay;
		streetX = ( streetX + 2 ) % 128;

		if ( ( ++frame & 1 ) == 0 )
			officer.nextFrame();

		if ( jump > 0 )
			--jump;

		officer.setPosition( OFFICER_X / 10, GROUND - jump * ( 8 - jump ) );

		if ( shotX >= 0 )
			shotX -= 80;

		if ( flashFrames > 0 )
		{
			--flashFrames;
			flash.nextFrame();
		}

		for ( int k = 0; k < 3; ++k )
		{
			// stage 3 starts a run, the stages below rearm it
			monsters[ k ].getScroll( ( ( frame >> 4 ) + k ) & 3 );

			if ( shotX >= 0 && monsters[ k ].hitTest( SPAWN, shotX, 80 ) > 0 )
			{
				++arrests;
				flash.setFrame( 0 );
				flash.setPosition( shotX / 10, GROUND );
				flashFrames = 4;
				shotX = -1;
				MonsterPolice.playSound( 1 );
			}
			else if ( jump == 0 && monsters[ k ].hitTest( SPAWN, OFFICER_X, 60 ) > 0 )
			{
				--lives;
				MonsterPolice.playSound( 5 );
				MonsterPolice.vibrate();
			}
		}

		if ( arrests >= 5 + ( mission << 1 ) )
		{
			loaded = false;

			if ( difficulty == 0 )
			{
				levelTimes[ table ][ mission ] = Math.min( levelTimes[ table ][ mission ], time / 1000 );
				MenuScreen.unlockedLevels = Math.max( MenuScreen.unlockedLevels, Math.min( 5, mission + 2 ) );
			}
			else
				++levelTotals[ table ];

			caption = 11;
			captionFrames = 30;
		}
		else if ( lives <= 0 )
		{
			loaded = false;
			caption = 12;
			captionFrames = 30;
		}
	}


	public final void paint( Graphics g )
	{
		g.setClip( 0, 0, 128, 128 );
		street.drawPair( g, streetX - 128, streetX, 0, 0 );

		for ( int k = 0; k < 3; ++k )
			monsters[ k ].drawAnimated( g, ( SPAWN - monsters[ k ].scroll ) / 10, 112, k );

		g.setClip( 0, 0, 128, 128 );
		officer.draw( g );
		g.setClip( 0, 0, 128, 128 );

		if ( shotX >= 0 )
		{
			g.setColor( 0xffff00 );
			g.fillRect( shotX / 10 - 2, GROUND - 1, 4, 2 );
		}

		if ( flashFrames > 0 )
		{
			flash.draw( g );
			g.setClip( 0, 0, 128, 128 );
		}

		final String target = "" + arrests + "/" + ( 5 + ( mission << 1 ) );
		final String livesLeft = "" + lives;
		final String seconds = "" + ( time / 1000 );
		MonsterPolice.drawGraphicText( target, 2, 2, 0, 0, g );
		MonsterPolice.drawGraphicText( livesLeft, Scene.HCENTER - ( MonsterPolice.getTextWidth( livesLeft, 0, 0 ) >> 1 ), 2, 0, 0, g );
		MonsterPolice.drawGraphicText( seconds, 126 - MonsterPolice.getTextWidth( seconds, 0, 0 ), 2, 0, 0, g );

		if ( caption != 0 )
			MonsterPolice.drawGraphicText( caption, 0, Scene.HCENTER - ( MonsterPolice.getGraphicTextWidth( caption, 0 ) >> 1 ), 60, g );
	}


	/**
	 * Fire shoots when no shot is out, up jumps from the ground, the right soft key returns to the
	 * menu with the mission still loaded; all are ignored while a caption shows.
	 */
	public final void handleKey( int key )
	{
		if ( caption != 0 )
			return;

		if ( key == 299 && shotX < 0 )
		{
			shotX = OFFICER_X;
			MonsterPolice.playSound( 3 );
		}
		else if ( key == 300 && jump == 0 )
		{
			jump = 8;
			MonsterPolice.playSound( 2 );
		}
		else if ( key == 305 )
			view.setScene( view.menu );
	}


	public final void handleCommand( int command )
	{

	}


	/**
	 * Layout must match loadState: mission, table, difficulty, arrests, lives and time.
	 */
	public final void saveState( DataOutputStream out )
	{
		try
		{
			out.writeInt( mission );
			out.writeInt( table );
			out.writeInt( difficulty );
			out.writeInt( arrests );
			out.writeInt( lives );
			out.writeInt( time );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}


	/**
	 * Returns false when the record is missing or shorter than the layout.
	 */
	public final boolean loadState()
	{
		byte[] data;

		if ( ( data = MonsterPolice.readFromRMS( "bp_mpR1.01" ) ) != null )
		{
			final DataInputStream dis = new DataInputStream( new ByteArrayInputStream( data ) );

			try
			{
				mission = dis.readInt();
				table = dis.readInt();
				difficulty = dis.readInt();
				arrests = dis.readInt();
				lives = dis.readInt();
				time = dis.readInt();

				return true;
			}
			catch ( Exception ex )
			{
				return false;
			}
		}

		return false;
	}
}
