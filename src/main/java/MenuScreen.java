/*
 * Runs the title flow and menu system: a splash, then a title picture, each ended by any key or a
 * tick countdown, then a tree of ItemList and ScrollList screens kept in static fields and linked
 * through parent. handleKey routes each key by the active flags (startingGame, helpActive,
 * hintActive, scoresActive) and by the selected item, switching currentMenu or starting a level
 * through startLevel; paint checks the same flags to choose what to draw. enter loads images and
 * syncs item states from game progress, and leave releases them. saveState and loadState write and
 * read settings, progress and best times in one fixed binary layout.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** "Main menu" / "Title" screen. */
public final class MenuScreen extends Scene
{
	// globals
	public static int unlockedLevels = 1;
	/**
	 * Soft-key labels sit this many pixels above the bottom edge.
	 */
	public final static int bottomMargin = 3;
	/**
	 * Horizontal position passed to currentMenu.paint.
	 */
	public final static int centerX = Scene.HCENTER;
	/**
	 * Top row of the scores table; set in loadImages, so it is valid only after that has run.
	 */
	public static int listTop;
	public static String playerName = "??";
	public static int titleY = 0;
	/**
	 * Bounces between 0 and 11, moving one step per tick as pulseStep flips sign.
	 */
	public static int pulse = 0;
	public static int pulseStep = 1;
	
	public GameApp app;
	public static int fontHeight;
	public boolean showSplash;
	public boolean showTitle;
	/**
	 * Tick countdowns: tick tests the value before decrementing it, so 30 lasts 32 ticks and 10
	 * lasts 12.
	 */
	public int splashFrames;
	public int titleFrames;
	
	public Image[] menuImages;
	public Image background;

	public Image[] splashImages;

	/**
	 * Left and right halves of the logo square, cut in loadImages.
	 */
	public static Image menuBufferLeft = null;
	public static Image menuBufferRight = null;
	public static Image scrollBarTop = null;
	public static Image scrollBarBottom = null;

	public static MenuItem playItem;
	public static MenuItem optionsItem;
	public static MenuItem gridItem;
	public static MenuItem creditsItem;
	public static MenuItem exitItem;
	public static MenuItem backItem;
	public static MenuItem continueItem;
	public static MenuItem newGameItem;
	public static MenuItem challengeItem;
	public static MenuItem scoresItem;
	public static MenuItem restartItem;
	public static SelectableItem soundSelector;
	public static SelectableItem vibraSelector;
	public static SelectableItem skillSelector;
	public static MenuItem statsItem;
	public static MenuItem shopItem;
	public static MenuItem stage1Item;
	public static MenuItem stage2Item;
	public static MenuItem stage3Item;
	public static MenuItem stage4Item;
	public static MenuItem stage5Item;

	public static ItemList mainMenu;
	public static ItemList playMenu;
	public static ItemList optionsMenu;
	public static ItemList scoresMenu;
	public static ItemList statsMenu;
	public static ItemList tipsMenu;
	public static ItemList stageMenu;
	/**
	 * The screen that handleKey and paint act on; every other list is reached from it through
	 * parent links or item actions.
	 */
	public static ItemList currentMenu;
	
	public static ScrollList aboutScreen;
	public static ScrollList statsScreen;
	public static ScrollList shopScreen;
	public static ScrollList helpScreen;
	public static ScrollList hintScreen;

	public boolean helpActive;
	public boolean hintActive;
	public boolean scoresActive;

	/**
	 * 0 or 1; picks the row of GameWorld.levelTimes and levelTotals that the scores table shows.
	 */
	public int scoreTab;

	/**
	 * While set, keys are ignored and paint shows only the loading caption; enter clears it.
	 */
	public boolean startingGame;

	/**
	 * Pixel width of playerName and half the width of caption 5 plus the name, both set in enter
	 * for the centred footer.
	 */
	public int nameWidth;
	public int nameHalfWidth;

	public static int logoOffsetX;
	public static int logoOffsetY;

	public MenuScreen( GameApp app )
	{		
		menuImages = null;
		background = null;

		splashImages = null;
		
		helpActive = false;
		hintActive = false;
		scoresActive = false;
		scoreTab = 0;
		
		startingGame = false;
		
		showSplash = true;
		showTitle = true;

		splashFrames = 30;
		titleFrames = 10;
		
		fontHeight = MonsterPolice.fontHeight[ 0 ];
		
		// Any exception here is swallowed, so items and lists built after the failing step stay
		// null.
		try
		{
			this.app = app;

			playItem = new MenuItem( 0 );
			optionsItem = new MenuItem( 1 );
			gridItem = new MenuItem( 2 );
			creditsItem = new MenuItem( 3 );
			exitItem = new MenuItem( 4 );
			continueItem = new MenuItem( 5 );
			// Stays disabled until enter() enables it from app.game.loaded, so it cannot resume a
			// game that was never started.
			continueItem.enabled = false;
			newGameItem = new MenuItem( 7 );
			challengeItem = new MenuItem( 8 );
			scoresItem = new MenuItem( 9 );
			// One back entry is shared by several lists; handleKey resolves it through the parent
			// of whichever list is current.
			backItem = new MenuItem( 28 );
			restartItem = new MenuItem( 10 );
			soundSelector = new SelectableItem( 13, 26, 2 );
			vibraSelector = new SelectableItem( 14, 26, 2 );
			skillSelector = new SelectableItem( 30, 36, 2 );
			statsItem = new MenuItem( 15 );
			shopItem = new MenuItem( 32 );
			stage1Item = new MenuItem( 16 );
			stage2Item = new MenuItem( 18 );
			stage3Item = new MenuItem( 20 );
			stage4Item = new MenuItem( 22 );
			stage5Item = new MenuItem( 24 );
			
			mainMenu = new ItemList( 128, 128 );
			mainMenu.addItem( playItem );
			mainMenu.addItem( optionsItem );
			mainMenu.addItem( gridItem );
			mainMenu.addItem( creditsItem );
			mainMenu.addItem( exitItem );

			currentMenu = mainMenu;
			
			playMenu = new ItemList( 128, 128 );
			playMenu.addItem( continueItem );
			playMenu.addItem( newGameItem );
			playMenu.addItem( challengeItem );
			playMenu.addItem( scoresItem );
			playMenu.addItem( backItem );
			playMenu.parent = mainMenu;

			scoresMenu = new ItemList( 128, 128 );
			scoresMenu.addItem( restartItem );
			scoresMenu.addItem( backItem );
			scoresMenu.parent = playMenu;
			
			// options menu
			optionsMenu = new ItemList( 128, 128 );
			optionsMenu.addItem( soundSelector );
			optionsMenu.addItem( vibraSelector );
			optionsMenu.addItem( skillSelector );
			optionsMenu.addItem( backItem );
			// Twice SelectableItem.baseWidth, leaving room for both parts of each selector.
			optionsMenu.maxWidth = ( SelectableItem.baseWidth << 1 );
			optionsMenu.parent = mainMenu;
														
			// stats menu
			statsMenu = new ItemList( 128, 128 );
			statsMenu.addItem( shopItem );
			statsMenu.addItem( statsItem );
			statsMenu.addItem( backItem );
			statsMenu.parent = mainMenu;

			stageMenu = new ItemList( 128, 128 );
			stageMenu.addItem( stage1Item );
			stageMenu.addItem( stage2Item );
			stageMenu.addItem( stage3Item );
			stageMenu.addItem( stage4Item );
			stageMenu.addItem( stage5Item );
			stageMenu.addItem( backItem );
			stageMenu.parent = playMenu;

			// tips menu
			tipsMenu = new ItemList( 128, 128 );
			// Reuses stage1Item, so its enabled state follows unlockedLevels here as well.
			tipsMenu.addItem( stage1Item );
			tipsMenu.addItem( backItem );
			tipsMenu.parent = playMenu;
						
			aboutScreen = new ScrollList( 128, 128, 29 );			
			aboutScreen.parent = mainMenu;

			statsScreen = new ScrollList( 128, 128, 31 );
			statsScreen.parent = statsMenu;

			shopScreen = new ScrollList( 128, 128, 33 );
			shopScreen.parent = statsMenu;
			
			helpScreen = new ScrollList( 128, 128, 34 );
			helpScreen.parent = playMenu;

			hintScreen = new ScrollList( 128, 128, 35 );
			hintScreen.parent = playMenu;
		}
		catch( Exception e ) {}
		
		showSplash = true;
	}


	/**
	 * Marks the game loaded before starting it so the resume entry is enabled on return;
	 * startingGame then blocks input and shows the loading caption until enter() clears it.
	 */
	public final void startLevel( int mission, int difficulty )
	{
		app.game.loaded = true;
		// Skill comes from the options selector; stage entries pass difficulty 0 and the random
		// challenge passes 1.
		app.game.start( mission, skillSelector.value, difficulty );
		
		currentMenu = playMenu;
		// Index 1 is newGameItem, the entry selected when this menu is shown again.
		currentMenu.selectedIndex = 1;
		app.setScene( app.game );

		startingGame = true;
	}


	public final void handleKey( int key )
	{
		// The first key only ends the splash and the next only ends the title; neither reaches the
		// menus.
		if ( showSplash )
		{
			showSplash = false;
			
			return;
		}
		
		if ( showTitle )
		{
			showTitle = false;
			
			return;
		}

		if ( startingGame )
			return;
		
		// Back steps up to the parent and clears every mode flag. On the main menu it selects the
		// last entry, exitItem, and the key then goes on to currentMenu.handleKey, so leaving
		// still needs that entry to be activated.
		if ( key == 305 )
		{
			// back
			if ( currentMenu != mainMenu )
			{
				currentMenu = currentMenu.parent;
				currentMenu.refresh();
				
				helpActive = false;
				hintActive = false;
				scoresActive = false;
			
				return;
			}
			else
			{
				// exit
				int lastIndex = currentMenu.items.size() - 1;
				currentMenu.selectedIndex = lastIndex;
			}
		}
		
		// On the help screen only the activate keys act, opening stageMenu on its first stage;
		// every other key is dropped here and never reaches the scroll list.
		if ( helpActive )
		{
			if ( key == 299 || key == 304 )
			{
				currentMenu = stageMenu;
				currentMenu.selectedIndex = 0;
				currentMenu.refresh();
				
				helpActive = false;
			}
			
			return;
		}
		
		if ( hintActive )
		{
			// Activating on the hint screen rewinds it, returns to playMenu and starts a random
			// mission from 0 to 4, for example a draw of -7 gives 7 % 5 = 2; startLevel then moves
			// the selection to 1. Other keys fall through to the scroll list.
			if ( key == 299 || key == 304 )
			{
				Random rand;
				
				( ( ScrollList ) currentMenu ).scrollPos = 0;
				currentMenu = playMenu;
				currentMenu.refresh();
				currentMenu.selectedIndex = 0;
				
				( rand = new Random() ).setSeed( System.currentTimeMillis() );				
				startLevel( Math.abs( rand.nextInt() ) % 5, 1 );
				
				hintActive = false;
				
				return;
			}
		}
		else if ( scoresActive )
		{
			// Any of these six keys toggles scoreTab between 0 and 1; back was already handled
			// above, and other keys go on to scoresMenu.
			if (  key == 299 || key == 304 ||
				  key == 302 || key == 303 ||
				  key == 300 || key == 301 )
			{
				if ( ++scoreTab == 2 )
					scoreTab = 0;
				
				return;
			}
		}
		
		// Captured before the key is applied so the checks at the end can detect a change.
		final int vibra = vibraSelector.value;
		final int sound = soundSelector.value;
	
		// Scroll screens take every remaining key and return early, skipping the sound and vibra
		// checks.
		if ( currentMenu instanceof ScrollList )
		{
			currentMenu.handleKey( key );
			
			return;
		}
		
		if ( key == 299 || key == 304 )
		{
			MenuItem item  = currentMenu.currentItem();
			
			// Disabled entries, such as locked stages or continue with no saved game, ignore
			// activation.
			if ( !item.enabled )
				return;

			if ( item == playItem )
			{
				currentMenu = playMenu;
				// Opens the play menu with newGameItem selected.
				currentMenu.selectedIndex = 1;
				currentMenu.refresh();
			}
			else if ( item == continueItem )
			{
				// Resumes by switching scene only; unlike startLevel it does not call start, so
				// the game state is kept.
				if ( app.game.loaded )
				{
					currentMenu = playMenu;
					currentMenu.selectedIndex = 1;
					app.setScene( app.game );
					startingGame = true;
				}
			}
			else if ( item == scoresItem )
			{
				// With this flag set, paint draws the times table instead of the list.
				scoresActive = true;
				currentMenu = scoresMenu;
				currentMenu.selectedIndex = 0;
			}
			else if ( item == optionsItem )
			{
				currentMenu = optionsMenu;
				currentMenu.selectedIndex = 0;
				currentMenu.refresh();
			}
			else if ( item == gridItem )
			{
				currentMenu = statsMenu;
				currentMenu.selectedIndex = 0;
				currentMenu.refresh();
			}
			else if ( item == shopItem )
			{
				currentMenu = shopScreen;
				currentMenu.selectedIndex = 0;
				currentMenu.refresh();
			}
			else if ( item == statsItem )
			{
				currentMenu = statsScreen;
				currentMenu.selectedIndex = 0;
				currentMenu.refresh();
			}
			else if ( item == creditsItem )
			{
				currentMenu = aboutScreen;
				currentMenu.selectedIndex = 0;
				currentMenu.refresh();
			}
			else if ( item == backItem )
			{
				currentMenu = currentMenu.parent;
				currentMenu.refresh();

			}
			else if ( item == exitItem )
			{
				app.exit();
			}
			else if ( item == newGameItem )
			{
				// A new game passes through the help screen; the stage list follows once it is
				// dismissed.
				helpActive = true;
				currentMenu = helpScreen;
				currentMenu.selectedIndex = 0;
				currentMenu.refresh();
			}
			else if ( item == challengeItem )
			{
				hintActive = true;
				currentMenu = hintScreen;
				currentMenu.selectedIndex = 0;
				currentMenu.refresh();
			}
			else if ( item == stage1Item )
			{
				// Stage entries map to missions 0 to 4 in order.
				startLevel( 0, 0 );
			}
			else if ( item == stage2Item )
			{
				startLevel( 1, 0 );
			}
			else if ( item == stage3Item )
			{
				startLevel( 2, 0 );
			}
			else if ( item == stage4Item )
			{
				startLevel( 3, 0 );
			}
			else if ( item == stage5Item )
			{
				startLevel( 4, 0 );
			}
			else if ( item instanceof SelectableItem )
				( ( SelectableItem )item ).cycle();
		}
		else
			currentMenu.handleKey( key );
			
		// Lowering the vibra value by exactly one vibrates; any sound change plays sound 0.
		if ( vibraSelector.value - vibra == -1 )
			MonsterPolice.vibrate();

		if ( sound != soundSelector.value )
			MonsterPolice.playSound( 0 );
	}
	
	
	public final void handleCommand( int command )
	{

	}
	
	
	public final static void computeScrollY()
	{
		// Centres the current list's totalHeight in the space under a 40 px header. With
		// fontHeight 10, (128 - 65) >> 1 = 31, so a 60 px list gets titleY 40 + 31 - 30 = 41.
		titleY = 40 + ( ( 128 - ( 45 + ( fontHeight << 1 ) ) ) >> 1 ) - ( currentMenu.totalHeight >> 1 );
	}	
	
	
	public final void paint( Graphics g )
	{
		// Resets to the full 128 by 128 screen so no clip left by earlier drawing cuts this frame.
		g.setClip( 0, 0, 128, 128 );

		if ( showSplash )
		{
			g.setColor( 0x000000 );
			g.fillRect( 0, 0, 128, 128 );

			// Centres the two logos as one row with a 6 px gap; widths of 40 and 30 give a half
			// width of 38, and the second logo sits 6 px lower than the first.
			final int halfLogosWidth = ( splashImages[ 0 ].getWidth() + splashImages[ 1 ].getWidth() + 6 ) >> 1;
			g.drawImage( splashImages[ 0 ], Scene.HCENTER - halfLogosWidth, 58, 0 );
			g.drawImage( splashImages[ 1 ], Scene.HCENTER - halfLogosWidth + splashImages[ 0 ].getWidth() + 6, 64, 0 );
			
			return;
		}
		
		if ( showTitle )
		{
			g.drawImage( background, 0, 0, 0 );
			
			return;
		}

		if ( startingGame )
		{
			g.drawImage( background, 0, 0, 0 );
			final int halfWidth = MonsterPolice.getGraphicTextWidth( 42, 0 ) >> 1;
			// Caption 42, centred 2 px above the soft-key row.
			MonsterPolice.drawGraphicText( 42, 0, Scene.HCENTER - halfWidth, 128 - fontHeight - bottomMargin - 2, g );
			
			return;
		}
		
		if ( scoresActive )
		{
			int offY = 0;
			g.drawImage( background, 0, 0, 0 );

			// Graphic texts 36 and 37 title the two score tabs.
			final int titleHalfWidth = MonsterPolice.getGraphicTextWidth( 36 + scoreTab, 0 ) >> 1;
			MonsterPolice.drawGraphicText( 36 + scoreTab, 0, Scene.HCENTER - titleHalfWidth, listTop, g );

			for ( int stage = 0; stage < 5; ++stage )
			{
				// Times of 1000 or more show as "---"; 57 shows as "57 SEC.", right-aligned to x
				// 118.
				final String score = GameWorld.levelTimes[ scoreTab ][ stage ] < 1000 ? ( "" + ( GameWorld.levelTimes[ scoreTab ][ stage ] ) + " SEC." ) : "---";
				final int x = 118 - MonsterPolice.getTextWidth( score, 0, 0 );
				// Row y is listTop + (row + 1) * (fontHeight + 2), leaving row 0 for the title;
				// labels 16, 18, ..., 24 are the stage item texts.
				MonsterPolice.drawGraphicText( 16 + ( stage << 1 ), 0, 10, listTop + ( ( offY + 1 ) * ( fontHeight + 2 ) ), g );
				MonsterPolice.drawGraphicText( score, x, listTop + ( ( offY + 1 ) * ( fontHeight + 2 ) ), 0, 0, g );
				
				++offY;
			}
	
			// The total takes a sixth row under the five stages.
			MonsterPolice.drawGraphicText( 8, 0, 10, listTop + ( ( offY + 1 ) * ( fontHeight + 2 ) ), g );
			final String score = "" + ( GameWorld.levelTotals[ scoreTab ] );
			final int x = 118 - MonsterPolice.getTextWidth( score, 0, 0 );
			MonsterPolice.drawGraphicText( score, x, listTop + ( ( offY + 1 ) * ( fontHeight + 2 ) ), 0, 0, g );

			// draw soft key labels
			MonsterPolice.drawGraphicText( 41, 0, 5, 128 - fontHeight - bottomMargin, g );
			MonsterPolice.drawGraphicText( 28, 0, 123 - MonsterPolice.getGraphicTextWidth( 28, 0 ), 128 - fontHeight - bottomMargin, g );

			return;
		}
		
		g.drawImage( background, 0, 0, 0 );

		// Options show labels 41 and 28; other lists show 40 on the left unless they scroll and 28
		// on the right except on the main menu. Help and hint screens use 38 and 39 with caption 5
		// and the player name centred between them.
		if ( !helpActive && !hintActive )
		{
			if ( currentMenu == optionsMenu )
			{
				MonsterPolice.drawGraphicText( 41, 0, 5, 128 - fontHeight - bottomMargin, g );
				MonsterPolice.drawGraphicText( 28, 0, 123 - MonsterPolice.getGraphicTextWidth( 28, 0 ), 128 - fontHeight - bottomMargin, g );
			}
			else
			{
				if ( !( currentMenu instanceof ScrollList ) )
					MonsterPolice.drawGraphicText( 40, 0, 5, 128 - fontHeight - bottomMargin, g );
				
				if ( currentMenu != mainMenu )
				{
					MonsterPolice.drawGraphicText( 28, 0, 123 - MonsterPolice.getGraphicTextWidth( 28, 0 ), 128 - fontHeight - bottomMargin, g );
				}
			}
		}
		else
		{
			MonsterPolice.drawGraphicText( 38, 0, 5, 128 - fontHeight - bottomMargin, g );
			MonsterPolice.drawGraphicText( 5, 0, Scene.HCENTER - nameHalfWidth, 128 - fontHeight - bottomMargin - 2, g );
			MonsterPolice.drawGraphicText( playerName, Scene.HCENTER + nameHalfWidth - nameWidth, 128 - fontHeight - bottomMargin - 2, 0, 1, g );
			MonsterPolice.drawGraphicText( 39, 0, 123 - MonsterPolice.getGraphicTextWidth( 39, 0 ), 128 - fontHeight - bottomMargin, g );
		}
	
		g.setClip( 0, 0, 128, 128 );
		
		currentMenu.paint( g, centerX, titleY );
	}


	/**
	 * Expects at least five images under "m": 0 background, 1 and 3 splash logos, 2 logo square, 4
	 * scroll bar end. The splash logos are kept only while the splash is still to be shown.
	 */
	public final void loadImages()
	{
		menuImages = new Image[ 5 ];
		
		// Fills menuImages through the app's loader from the "m" set.
		app.loadImages( "m", menuImages );
		background = menuImages[ 0 ];
		
		if ( showSplash )
		{
			splashImages = new Image[ 2 ];
			splashImages[ 0 ] = menuImages[ 1 ];
			splashImages[ 1 ] = menuImages[ 3 ];
		}
		else
		{
			// Once the splash is over, the logos are not kept.
			menuImages[ 1 ] = null;
			menuImages[ 3 ] = null;
		}
		
		final int logoSquareWidth = menuImages[ 2 ].getWidth();
		final int logoSquareHeight = menuImages[ 2 ].getHeight();
		
		// Each buffer is half the square wide; the right one draws the square centred on x 0, so
		// only its right half lands inside. A 20 px square gives two 10 px halves.
		menuBufferLeft = DirectUtils.createImage( logoSquareWidth >> 1, logoSquareHeight, 0 );
		menuBufferRight = DirectUtils.createImage( logoSquareWidth >> 1, logoSquareHeight, 0 );
		// Offset that centres a text line inside the square, e.g. (16 - 10) >> 1 = 3.
		logoOffsetY = ( logoSquareHeight - fontHeight ) >> 1;
		
		DirectUtils.getDirectGraphics( menuBufferLeft.getGraphics() ).drawImage( menuImages[ 2 ], 0, 0, 0, 0 );
		DirectUtils.getDirectGraphics( menuBufferRight.getGraphics() ).drawImage( menuImages[ 2 ], 0, 0, Graphics.TOP | Graphics.HCENTER, 0 );

		final int barEndWidth = menuImages[ 4 ].getWidth();
		final int barEndHeight = menuImages[ 4 ].getHeight();

		// Same split for the scroll bar end but by height; the bottom one draws it centred on y
		// 0, so it keeps the lower half.
		scrollBarTop = DirectUtils.createImage( barEndWidth, barEndHeight >> 1, 0 );
		scrollBarBottom = DirectUtils.createImage( barEndWidth, barEndHeight >> 1, 0 );

		DirectUtils.getDirectGraphics( scrollBarTop.getGraphics() ).drawImage( menuImages[ 4 ], 0, 0, 0, 0 );
		DirectUtils.getDirectGraphics( scrollBarBottom.getGraphics() ).drawImage( menuImages[ 4 ], 0, 0, Graphics.VCENTER | Graphics.LEFT, 0 );
	    
		// Takes the higher of a centred position and one that leaves room for eight rows plus
		// margins; with fontHeight 10 that is min(26, 12) = 12.
		listTop = Math.min( 40 + ( ( 128 - ( 45 + fontHeight + 5 ) ) >> 1 ) - ( ( fontHeight + 2 ) << 2 ), 128 - ( 5 + fontHeight + 5 + ( 8 * ( fontHeight + 2 ) ) ) );
	}
	
	
	public final void enter()
	{
		loadImages();
		
		helpActive = false;
		hintActive = false;
		startingGame = false;

		// Continue is usable only when a loaded game exists.
		continueItem.enabled = app.game.loaded;
		
		// Preselects the resume entry when a game can be resumed, otherwise newGameItem.
		if ( continueItem.enabled )
			playMenu.selectedIndex = 0;
		else
			playMenu.selectedIndex = 1;
		
		nameWidth = MonsterPolice.getTextWidth( playerName, 0, 1 );
		nameHalfWidth = ( MonsterPolice.getGraphicTextWidth( 5, 0 ) + nameWidth + 1 ) >> 1;
		
		// unlockedLevels counts open stages; 3 enables the first three.
		stage1Item.enabled = unlockedLevels > 0;
		stage2Item.enabled = unlockedLevels > 1;
		stage3Item.enabled = unlockedLevels > 2;
		stage4Item.enabled = unlockedLevels > 3;
		stage5Item.enabled = unlockedLevels > 4;

		// Uses whatever currentMenu holds on entry to place the list.
		computeScrollY();

		MonsterPolice.playSound( 0 );
	}
	

	/**
	 * Layout must match loadState exactly: vibra, sound, skill, loaded flag, unlockedLevels, ten
	 * stage times interleaved by tab, then two totals. Errors are only printed, so the stream may
	 * be left partly written.
	 */
	public final void saveState( DataOutputStream out )
	{
		try
		{
			out.writeInt( vibraSelector.value );
			out.writeInt( soundSelector.value );
			out.writeInt( skillSelector.value );
			out.writeBoolean( app.game.loaded );
			out.writeInt( unlockedLevels );
			
			// Stage times are written as pairs, tab 0 then tab 1 for each stage.
			for ( int i = 0; i <= 4; ++i )
			{
				out.writeInt( GameWorld.levelTimes[ 0 ][ i ] );
				out.writeInt( GameWorld.levelTimes[ 1 ][ i ] );
			}
			
			out.writeInt( GameWorld.levelTotals[ 0 ] );
			out.writeInt( GameWorld.levelTotals[ 1 ] );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	
	public final boolean loadState()
	{
		byte[] data;

		// Returns false when no saved record exists.
		if ( ( data = MonsterPolice.readFromRMS( "bp_mpM1.01" ) ) != null )
		{
			final ByteArrayInputStream bais = new ByteArrayInputStream( data );
			final DataInputStream dis = new DataInputStream( bais );

		    try
		    {
		    	vibraSelector.value = dis.readInt();
		    	soundSelector.value = dis.readInt();
		    	skillSelector.value = dis.readInt();
		    	app.game.loaded = dis.readBoolean();
		    	unlockedLevels = dis.readInt();
		    	
				for ( int i = 0; i <= 4; ++i )
				{
					GameWorld.levelTimes[ 0 ][ i ] = dis.readInt();
					GameWorld.levelTimes[ 1 ][ i ] = dis.readInt();
				}
				
				GameWorld.levelTotals[ 0 ] = dis.readInt();
				GameWorld.levelTotals[ 1 ] = dis.readInt();
				
				return true;
		    }
		    catch ( Exception ex )
		    {
		    	// Values read before a failure stay applied, while the caller sees false.
		    	return false;
		    }
		}
		
		return false;
	}
		
	
	public final void releaseImages()
	{
		background = null;
		menuBufferLeft = null;
		menuBufferRight = null;

		// Drops slots 0 to 2 with the background and logo halves; scrollBarTop and scrollBarBottom
		// stay set.
		for ( int i = 0; i < 3; ++i )
			menuImages[ i ] = null;
		
		menuImages = null;
	}
	
	
	public final void leave()
	{
		releaseImages();
		
		MonsterPolice.playSound( 100 );
	}
	

	public final void tick()
	{
		if ( showSplash )
		{
			// Ends the splash once the countdown passes zero, in case no key was pressed.
			if ( splashFrames-- < 0 )
				showSplash = false;
		}
		else if ( showTitle )
		{
			if ( titleFrames-- < 0 )
			{
				showTitle = false;
				// Splash logos are released when the title ends by countdown.
				splashImages[ 0 ] = null;
				splashImages[ 1 ] = null;
				splashImages = null;
			}
		}

		pulse += pulseStep;
		
		if ( pulse > 10 )
			pulseStep = -1;
		else if ( pulse < 1 )
			pulseStep = 1;
		
		// Backlight is set to level 100 again on every tick.
		DeviceControl.setLights( 0, 100 );
	}
}
