/*
 * Drives missions with key presses and single frames, then checks GameWorld's rules: entering a
 * mission, the monster runs, arrests and catches, jumps, the win and loss captions and what they
 * record, and leaving and resuming with the right soft key.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameWorldTest extends MidletTest
{
	@Test
	public void pickedStageOpensAfterLoadingCaptionWithSirenAndMonstersFromTheLeft()
	{
		// Stopped first, so the later assertion can only pass if entering the mission starts the
		// alarm again.
		MonsterPolice.alarmSound.stop();
		toMainMenu();
		press( Canvas.FIRE, Canvas.FIRE, Canvas.FIRE, Canvas.FIRE );
		// The menu only flags the start, and the switch waits for the next step, so the menu is
		// still the scene.
		assertTrue( menu.startingGame );
		assertSame( menu, view.scene );

		frames( 1 );
		final GameWorld game = view.game;
		assertSame( game, view.scene );
		assertTrue( game.loaded );
		assertEquals( 0, game.mission );
		assertTrue( MonsterPolice.alarmSound.playing );

		// monster 2 starts its run on frame 16, from x 0 at 6 pixels a frame
		frames( 15 );
		assertEquals( 6, ( GameWorld.SPAWN - game.monsters[ 2 ].scroll ) / 10 );
		frames( 1 );
		assertEquals( 12, ( GameWorld.SPAWN - game.monsters[ 2 ].scroll ) / 10 );
	}


	@Test
	public void fireArrestsAndAMonsterReachingTheOfficerCostsALife()
	{
		final GameWorld game = startStage( 0 );
		assertTrue( arrestOne() );
		assertEquals( 3, game.lives );
		assertTrue( MonsterPolice.hitSound.playing );

		// Nothing is fired for 40 frames, which gives a monster time to reach the officer at
		// OFFICER_X / 10 = 104.
		frames( 40 );
		assertEquals( 1, game.arrests );
		assertTrue( game.lives < 3 );
	}


	@Test
	public void aJumpAvoidsTheCatch()
	{
		final GameWorld game = startStage( 0 );
		frames( 28 );
		// monster 2, running since frame 16, would catch the officer on frame 32
		assertEquals( 84, ( GameWorld.SPAWN - game.monsters[ 2 ].scroll ) / 10 );
		// jump becomes 8 and drops by one each tick, and catches are checked only at jump 0; after
		// 8 frames the monster is at 84 + 8 × 6 = 132, past the officer at 104.
		press( Canvas.UP );
		frames( 8 );
		assertEquals( 3, game.lives );
		assertTrue( ( GameWorld.SPAWN - game.monsters[ 2 ].scroll ) / 10 > 120 );
	}


	@Test
	public void winRecordsBestTimeOpensNextStageAndReturnsToPlayMenu()
	{
		final GameWorld game = startStage( 0 );
		// Mission 0 needs 5 + (0 << 1) = 5 arrests, so with four already counted the next arrest
		// wins.
		game.arrests = 4;
		assertTrue( arrestOne() );
		assertEquals( 11, game.caption );
		assertFalse( game.loaded );
		assertEquals( game.time / 1000, GameWorld.levelTimes[ 0 ][ 0 ] );
		assertEquals( 2, MenuScreen.unlockedLevels );

		// 31 frames outlast the 30 caption frames: the 30th tick calls setScene, and the 31st step
		// makes the switch.
		frames( 31 );
		assertSame( menu, view.scene );
		assertSame( MenuScreen.playMenu, MenuScreen.currentMenu );
		assertTrue( MenuScreen.stage2Item.enabled );
		assertFalse( MenuScreen.continueItem.enabled );
	}


	@Test
	public void challengeWinCountsOnlyOnScores()
	{
		toMainMenu();
		press( Canvas.FIRE, Canvas.DOWN, Canvas.FIRE, Canvas.FIRE );
		frames( 1 );
		final GameWorld game = view.game;
		assertEquals( 1, game.difficulty );
		final int[] times = ( int[] ) GameWorld.levelTimes[ 0 ].clone();
		final int wins = GameWorld.levelTotals[ 0 ];

		// One short of the target 5 + 2 × mission for whichever mission the challenge picked.
		game.arrests = 4 + ( game.mission << 1 );
		assertTrue( arrestOne() );
		assertEquals( 11, game.caption );
		assertEquals( wins + 1, GameWorld.levelTotals[ 0 ] );
		// A challenge win only adds to levelTotals and leaves the best times as they were.
		assertArrayEquals( times, GameWorld.levelTimes[ 0 ] );
	}


	@Test
	public void lostMissionShowsGameOverAndRecordsNothing()
	{
		final GameWorld game = startStage( 0 );
		final int[] times = ( int[] ) GameWorld.levelTimes[ 0 ].clone();
		final int unlocked = MenuScreen.unlockedLevels;
		final int wins = GameWorld.levelTotals[ 0 ];
		// With one life, the first catch ends the mission with caption 12.
		game.lives = 1;
		frames( 40 );
		assertEquals( 12, game.caption );
		assertFalse( game.loaded );
		assertArrayEquals( times, GameWorld.levelTimes[ 0 ] );
		assertEquals( unlocked, MenuScreen.unlockedLevels );
		assertEquals( wins, GameWorld.levelTotals[ 0 ] );
	}


	@Test
	public void rightSoftKeyLeavesMissionLoadedAndContinueResumesIt()
	{
		final GameWorld game = startStage( 0 );
		assertTrue( arrestOne() );
		press( -7 );
		frames( 1 );
		assertSame( menu, view.scene );
		// Leaving with the soft key does not clear loaded, unlike a win or a loss.
		assertTrue( game.loaded );
		assertTrue( MenuScreen.continueItem.enabled );

		press( Canvas.FIRE );
		frames( 1 );
		assertSame( game, view.scene );
		assertEquals( 1, game.arrests );
	}
}
