import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The MIDlet's canvas: runs the current scene once a frame and hands it the keys. */
public final class GameApp extends Canvas implements Runnable
{
	public MonsterPolice midlet;
	public MenuScreen menu;
	public GameWorld game;
	public Scene scene;
	public Scene nextScene;
	public boolean running;
	public Thread gameThread;

	public GameApp( MonsterPolice midlet )
	{
		this.midlet = midlet;

		menu = new MenuScreen( this );
		game = new GameWorld( this );
		menu.loadState();
		game.loadState();
		setScene( menu );

		running = true;
		gameThread = new Thread( this );
		gameThread.start();
	}


	/**
	 * Only records the scene; run() leaves the old one and enters this one before the next step.
	 */
	public final void setScene( Scene scene )
	{
		nextScene = scene;
	}


	public final void run()
	{
		while ( running )
		{
			step();
			repaint();
			serviceRepaints();

			try
			{
				Thread.sleep( Scene.frameDelay );
			}
			catch ( InterruptedException e ) {}
		}
	}


	/**
	 * Switches scene when one was asked for (the old one leaves, the new one enters), then runs one
	 * frame.
	 */
	public final synchronized void step()
	{
		if ( nextScene != null )
		{
			if ( scene != null )
				scene.leave();

			scene = nextScene;
			nextScene = null;
			scene.enter();
		}

		scene.tick();
	}


	public final synchronized void paint( Graphics g )
	{
		if ( scene != null )
			scene.paint( g );
	}


	/**
	 * Soft keys become 304 and 305, game actions 299 to 303; other keys are ignored.
	 */
	protected final synchronized void keyPressed( int keyCode )
	{
		int key = 0;

		if ( keyCode == -6 )
			key = 304;
		else if ( keyCode == -7 )
			key = 305;
		else
		{
			switch ( getGameAction( keyCode ) )
			{
				case FIRE: key = 299; break;
				case UP: key = 300; break;
				case DOWN: key = 301; break;
				case LEFT: key = 302; break;
				case RIGHT: key = 303; break;
			}
		}

		if ( key != 0 && scene != null )
			scene.handleKey( key );
	}


	/**
	 * images[i] from the resource "/" + name + i + ".png".
	 */
	public final void loadImages( String name, Image[] images )
	{
		for ( int i = 0; i < images.length; ++i )
		{
			try
			{
				images[ i ] = Image.createImage( getClass().getResourceAsStream( "/" + name + i + ".png" ) );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Saves, stops the thread and closes the MIDlet.
	 */
	public final void exit()
	{
		midlet.destroyApp( true );
	}
}
