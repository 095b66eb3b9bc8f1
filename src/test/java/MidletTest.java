import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode, once per test class (surefire gives
 * each class its own JVM), then stops its thread and steps the frames itself.
 */
public abstract class MidletTest
{
	public static MonsterPolice midlet;
	public static GameApp view;
	public static MenuScreen menu;
	public static Image screen;

	@BeforeClass
	public static void startMidlet() throws Exception
	{
		Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "MonsterPolice" } );
		midlet = ( MonsterPolice ) MIDletBridge.getCurrentMIDlet();
		view = midlet.view;
		menu = view.menu;
		screen = Image.createImage( 128, 128 );
		view.running = false;
		view.gameThread.join();
		frames( 1 );

		while ( menu.showSplash || menu.showTitle )
			press( Canvas.FIRE );
	}


	/**
	 * Negative codes are sent as they are (-6, -7 the soft keys), the rest as game actions.
	 */
	public static void press( int... keys )
	{
		for ( int i = 0; i < keys.length; ++i )
			view.keyPressed( keys[ i ] < 0 ? keys[ i ] : view.getKeyCode( keys[ i ] ) );
	}


	/**
	 * What the canvas thread does each frame: the step, then a paint.
	 */
	public static void frames( int count )
	{
		for ( int i = 0; i < count; ++i )
		{
			view.step();
			view.paint( screen.getGraphics() );
		}
	}


	/**
	 * Leaves a mission, its caption and any submenu; the right soft key on the main menu selects
	 * EXIT, so down wraps to PLAY.
	 */
	public static void toMainMenu()
	{
		press( -7 );
		frames( 32 );
		press( -7, -7, -7, Canvas.DOWN );
	}


	public static int pixel( int x, int y )
	{
		final int[] rgb = new int[ 1 ];
		screen.getRGB( rgb, 0, 1, x, y, 1, 1 );

		return rgb[ 0 ] & 0xffffff;
	}


	/**
	 * PLAY, NEW GAME, the briefing, then the stage picked from the list; one frame switches to it.
	 */
	public static GameWorld startStage( int stage )
	{
		toMainMenu();
		press( Canvas.FIRE, Canvas.FIRE, Canvas.FIRE );

		for ( int i = 0; i < stage; ++i )
			press( Canvas.DOWN );

		press( Canvas.FIRE );
		frames( 1 );

		return view.game;
	}


	/**
	 * Fires whenever no shot is out until the count of arrests grows; false when it never does.
	 */
	public static boolean arrestOne()
	{
		final int arrests = view.game.arrests;

		for ( int i = 0; i < 100 && view.game.arrests == arrests; ++i )
		{
			press( Canvas.FIRE );
			frames( 1 );
		}

		return view.game.arrests > arrests;
	}
}
