import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes src/main/resources: r.b, the font and the text groups of tools/texts.txt in the layout
 * MonsterPolice.init reads, and the flat placeholder images. Run from the project root with
 * java tools/MakeResources.java
 */
public final class MakeResources
{
	public final static String CHARS = " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,:!?-/'()";
	public final static String OUT = "src/main/resources/";

	public static void main( String[] args ) throws IOException
	{
		// one row of glyphs, white on transparent, each as wide as its advance
		final Font font = new Font( "Monospaced", Font.BOLD, 8 );
		final FontMetrics metrics = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB ).getGraphics().getFontMetrics( font );
		final int[] offsets = new int[ CHARS.length() + 1 ];

		for ( int i = 0; i < CHARS.length(); ++i )
			offsets[ i + 1 ] = offsets[ i ] + metrics.charWidth( CHARS.charAt( i ) );

		final BufferedImage sheet = new BufferedImage( offsets[ CHARS.length() ], 8, BufferedImage.TYPE_INT_ARGB );
		final Graphics2D g = sheet.createGraphics();
		g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
		g.setFont( font );
		g.setColor( Color.WHITE );

		for ( int i = 0; i < CHARS.length(); ++i )
			g.drawString( CHARS.substring( i, i + 1 ), offsets[ i ], 7 );

		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write( sheet, "png", png );

		final DataOutputStream out = new DataOutputStream( new FileOutputStream( OUT + "r.b" ) );
		out.writeInt( 1 );
		out.writeInt( png.size() );
		png.writeTo( out );

		// the alphabet: line height, running glyph offsets, then each character XOR-ed with its index
		out.writeInt( 8 );
		out.writeInt( offsets.length );

		for ( int i = 0; i < offsets.length; ++i )
			out.writeInt( offsets[ i ] );

		out.writeInt( CHARS.length() );

		for ( int i = 0; i < CHARS.length(); ++i )
			out.writeChar( CHARS.charAt( i ) ^ i );

		// one language block; line n of texts.txt is group n, | splits its lines
		final List<String> groups = Files.readAllLines( Paths.get( "tools/texts.txt" ) );
		out.writeInt( 1 );
		out.writeUTF( "EN" );
		out.writeInt( groups.size() );

		for ( String group : groups )
		{
			final String[] lines = group.split( "\\|", -1 );
			// type 2: glyph lines in alphabet 0, char spacing 1
			out.writeInt( 2 );
			out.writeInt( 1 );
			out.writeInt( lines.length );

			for ( String line : lines )
			{
				out.writeInt( line.length() );

				for ( int i = 0; i < line.length(); ++i )
				{
					final int glyph = CHARS.indexOf( line.charAt( i ) );

					if ( glyph < 0 )
						throw new IllegalArgumentException( "no glyph for '" + line.charAt( i ) + "' in " + group );

					out.writeInt( glyph );
				}
			}
		}

		out.close();

		// menu: background, splash logos, highlight square, scroll bar end square
		image( "m0", 128, 128, 0x102040 );
		image( "m1", 40, 24, 0xc03030 );
		image( "m2", 128, 12, 0x2060a0 );
		image( "m3", 40, 12, 0x3060c0 );
		image( "m4", 7, 12, 0x0090c0 );
		// mission: street, officer strip, arrest flash strip, three monster kinds (lower, upper)
		image( "g0", 128, 128, 0x505050 );
		image( "g1", 32, 24, 0x2040ff );
		image( "g2", 96, 24, 0xfff0a0 );
		image( "g3", 16, 12, 0x20a020 );
		image( "g4", 16, 10, 0x60e060 );
		image( "g5", 16, 12, 0x9030b0 );
		image( "g6", 16, 10, 0xd070f0 );
		image( "g7", 16, 12, 0xd07010 );
		image( "g8", 16, 10, 0xffb050 );
	}


	public static void image( String name, int w, int h, int rgb ) throws IOException
	{
		final BufferedImage image = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB );
		final Graphics2D g = image.createGraphics();
		g.setColor( new Color( rgb ) );
		g.fillRect( 0, 0, w, h );
		ImageIO.write( image, "png", new File( OUT + name + ".png" ) );
	}
}
