/*
 * Checks that leaving through EXIT saves the options, unlocked stages, best times, challenge wins
 * and the loaded mission, and that a new MonsterPolice in the same JVM reads them back, since the
 * headless emulator keeps its RMS in memory.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ExitTest extends MidletTest
{
	@Test
	public void exitSavesOptionsScoresStagesAndMissionForTheNextStart() throws Exception
	{
		toMainMenu();
		// VIBRA off, SKILL hard
		press( Canvas.DOWN, Canvas.FIRE, Canvas.DOWN, Canvas.FIRE, Canvas.DOWN, Canvas.FIRE );
		MenuScreen.unlockedLevels = 3;
		GameWorld.levelTimes[ 1 ][ 2 ] = 42;
		GameWorld.levelTotals[ 0 ] = 5;
		final GameWorld game = startStage( 0 );
		assertEquals( 1, game.table );
		assertTrue( arrestOne() );

		// back to the main menu, where the right soft key selects EXIT
		press( -7 );
		// One frame lets step() carry out the switch to the menu that the right soft key only
		// recorded.
		frames( 1 );
		press( -7, -7, Canvas.FIRE );
		assertNull( midlet.view );

		// a new start with the defaults back in memory
		MenuScreen.unlockedLevels = 1;
		GameWorld.levelTimes[ 1 ][ 2 ] = 1000;
		GameWorld.levelTotals[ 0 ] = 0;
		// The statics were reset first, so the values asserted below can only come from the saved
		// record.
		midlet = new MonsterPolice();
		view = midlet.view;
		menu = view.menu;
		assertEquals( 1, MenuScreen.vibraSelector.value );
		assertEquals( 1, MenuScreen.skillSelector.value );
		assertEquals( 3, MenuScreen.unlockedLevels );
		assertEquals( 42, GameWorld.levelTimes[ 1 ][ 2 ] );
		assertEquals( 5, GameWorld.levelTotals[ 0 ] );

		view.running = false;
		view.gameThread.join();
		frames( 1 );
		// On the play menu, UP then FIRE reaches CONTINUE, which resumes the mission with its
		// table and its arrest.
		press( Canvas.FIRE, Canvas.FIRE, Canvas.FIRE, Canvas.UP, Canvas.FIRE );
		frames( 1 );
		assertSame( view.game, view.scene );
		assertEquals( 1, view.game.table );
		assertEquals( 1, view.game.arrests );
	}
}
