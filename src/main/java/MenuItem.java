import javax.microedition.lcdui.Graphics;

/** One menu row showing line 0 of text group id. */
public class MenuItem
{
	public int id;
	public int height;
	public boolean enabled;

	public MenuItem( int id )
	{
		this.id = id;
		height = MenuScreen.fontHeight + 2;
		enabled = true;
	}


	public int getWidth()
	{
		return MonsterPolice.getGraphicTextWidth( id, 0 );
	}


	/**
	 * Centred on x = 0, where ItemList has translated and drawn the highlight.
	 */
	public void paint( Graphics g, boolean selected )
	{
		MonsterPolice.drawGraphicText( id, 0, -( getWidth() >> 1 ), 0, g );
	}
}
