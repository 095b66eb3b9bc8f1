import javax.microedition.lcdui.Graphics;

/** A menu row with a label at the left end and one of count value texts at the right end. */
public final class SelectableItem extends MenuItem
{
	/**
	 * The widest label or value text of all selectable items, plus a gap.
	 */
	public static int baseWidth = 0;
	public int value;
	public int firstValueId;
	public int count;
	public int width;

	public SelectableItem( int labelId, int firstValueId, int count )
	{
		super( labelId );
		this.firstValueId = firstValueId;
		this.count = count;
		value = 0;

		baseWidth = Math.max( baseWidth, super.getWidth() + 4 );
		for ( int i = 0; i < count; ++i )
			baseWidth = Math.max( baseWidth, MonsterPolice.getGraphicTextWidth( firstValueId + i, 0 ) + 4 );
	}


	public final int getWidth()
	{
		return baseWidth << 1;
	}


	public final void setWidth( int width )
	{
		this.width = width;
	}


	public final void previous()
	{
		if ( value > 0 )
			--value;
	}


	public final void next()
	{
		if ( value < count - 1 )
			++value;
	}


	public final void cycle()
	{
		if ( ++value == count )
			value = 0;
	}


	public final void paint( Graphics g, boolean selected )
	{
		final int valueId = firstValueId + value;
		MonsterPolice.drawGraphicText( id, 0, -( width >> 1 ), 0, g );
		MonsterPolice.drawGraphicText( valueId, 0, ( width >> 1 ) - MonsterPolice.getGraphicTextWidth( valueId, 0 ), 0, g );
	}
}
