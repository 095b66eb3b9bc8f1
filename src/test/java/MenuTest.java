/*
 * Walks the menus with key presses and checks how the selection moves and wraps, that each main
 * entry opens its submenu and the right soft key comes back, the play menu's paths and the score
 * tabs, how options step, the scroll lists and their bar, and the widths the font tables give.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest extends MidletTest
{
	@Test
	public void mainMenuMovesWrapsOpensEachEntryAndBacks()
	{
		toMainMenu();
		// UP from PLAY, index 0, wraps to EXIT, the last of five entries at index 4.
		press( Canvas.UP );
		assertEquals( 4, MenuScreen.mainMenu.selectedIndex );
		press( Canvas.DOWN, Canvas.DOWN );
		// One frame paints the menu into screen so that pixel() can read it back.
		frames( 1 );
		// the highlight sits behind the selected row, OPTIONS
		final int left = MenuScreen.centerX - ( ( MenuScreen.mainMenu.maxWidth + 20 ) >> 1 ) + 1;
		// The colours are those of the flat images MakeResources writes: 0x2060a0 is m2, drawn
		// under the selected row, and 0x102040 is the m0 background one row above.
		assertEquals( 0x2060a0, pixel( left, MenuScreen.titleY + 10 ) );
		assertEquals( 0x102040, pixel( left, MenuScreen.titleY ) );

		// UP goes back to PLAY, so the loop opens the entries in order and moves DOWN after each
		// return.
		press( Canvas.UP );
		final ItemList[] opened = { MenuScreen.playMenu, MenuScreen.optionsMenu, MenuScreen.statsMenu, MenuScreen.aboutScreen };

		for ( int i = 0; i < opened.length; ++i )
		{
			press( Canvas.FIRE );
			assertSame( opened[ i ], MenuScreen.currentMenu );
			press( -7 );
			assertSame( MenuScreen.mainMenu, MenuScreen.currentMenu );
			press( Canvas.DOWN );
		}
	}


	@Test
	public void playMenuBriefingLeadsToStagesLockedStagesAndScoresTables()
	{
		toMainMenu();
		press( Canvas.FIRE );
		assertSame( MenuScreen.playMenu, MenuScreen.currentMenu );
		// CONTINUE does nothing without a game
		press( Canvas.UP, Canvas.FIRE );
		assertSame( MenuScreen.playMenu, MenuScreen.currentMenu );

		press( Canvas.DOWN, Canvas.FIRE );
		assertSame( MenuScreen.helpScreen, MenuScreen.currentMenu );
		press( Canvas.FIRE );
		assertSame( MenuScreen.stageMenu, MenuScreen.currentMenu );
		// The second stage is still locked, so FIRE does not flag a start.
		press( Canvas.DOWN, Canvas.FIRE );
		assertFalse( menu.startingGame );

		press( -7, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE );
		assertTrue( menu.scoresActive );
		frames( 1 );
		// RIGHT moves to table 1 and FIRE wraps back to 0, matching the two tables of levelTimes.
		press( Canvas.RIGHT );
		assertEquals( 1, menu.scoreTab );
		press( Canvas.FIRE );
		assertEquals( 0, menu.scoreTab );
		press( -7 );
		assertFalse( menu.scoresActive );
		assertSame( MenuScreen.playMenu, MenuScreen.currentMenu );
	}


	@Test
	public void optionsChangeWithLeftRightAndConfirmAndSoundOffSilences()
	{
		toMainMenu();
		press( Canvas.DOWN, Canvas.FIRE );
		assertSame( MenuScreen.optionsMenu, MenuScreen.currentMenu );

		// The value stays at 1 after two RIGHTs because next() stops at count - 1, and LEFT
		// likewise stops at 0.
		press( Canvas.RIGHT, Canvas.RIGHT );
		assertEquals( 1, MenuScreen.soundSelector.value );
		MonsterPolice.playSound( 3 );
		assertFalse( MonsterPolice.shotSound.playing );
		press( Canvas.LEFT, Canvas.LEFT );
		assertEquals( 0, MenuScreen.soundSelector.value );
		MonsterPolice.playSound( 3 );
		assertTrue( MonsterPolice.shotSound.playing );

		press( Canvas.DOWN, Canvas.FIRE );
		// FIRE cycles the value and wraps from the last one back to 0.
		assertEquals( 1, MenuScreen.vibraSelector.value );
		press( Canvas.FIRE );
		assertEquals( 0, MenuScreen.vibraSelector.value );

		press( Canvas.DOWN, Canvas.FIRE );
		assertEquals( 1, MenuScreen.skillSelector.value );
		press( Canvas.FIRE );
		assertEquals( 0, MenuScreen.skillSelector.value );
	}


	@Test
	public void scrollListsScrollAndShowTheBarOnlyOverSevenLines()
	{
		toMainMenu();
		press( Canvas.UP, Canvas.UP, Canvas.FIRE );
		final ScrollList about = MenuScreen.aboutScreen;
		assertSame( about, MenuScreen.currentMenu );
		frames( 1 );
		final int barX = MenuScreen.centerX + about.barX + 2;
		// 0x00cfff is the bar pixel on the about screen, whose text runs longer than seven lines.
		assertEquals( 0x00cfff, pixel( barX, MenuScreen.titleY + 8 ) );

		press( Canvas.DOWN, Canvas.DOWN );
		// Two DOWNs reach maxScroll and two UPs come back to 0.
		assertEquals( about.maxScroll, about.scrollPos );
		press( Canvas.UP, Canvas.UP );
		assertEquals( 0, about.scrollPos );

		toMainMenu();
		press( Canvas.FIRE, Canvas.DOWN, Canvas.FIRE );
		assertSame( MenuScreen.hintScreen, MenuScreen.currentMenu );
		frames( 1 );
		// The hint screen shows only the m0 background where a bar would be.
		assertEquals( 0x102040, pixel( MenuScreen.centerX + MenuScreen.hintScreen.barX + 2, MenuScreen.titleY + 8 ) );
	}


	@Test
	public void fontAndTextTablesMatchTheFontImage()
	{
		MonsterPolice.init( midlet, "PL", true );
		// 8 is the line height MakeResources writes ahead of the glyph offsets.
		assertEquals( 8, MonsterPolice.fontHeight[ 0 ] );
		// PLAY: four glyphs of 5 pixels that touch
		assertEquals( 20, MonsterPolice.getGraphicTextWidth( 0, 0 ) );
		// 24 glyphs overlapping by one pixel; a character missing from the font throws
		assertEquals( 24 * 4 + 1, MonsterPolice.getTextWidth( "0123456789 SEC.---??/ABC", 0, 0 ) );
	}
}
