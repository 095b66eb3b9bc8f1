/*
 * Serves as the MIDlet entry point and as a static hub for text, sound and storage. It loads fonts
 * and localized text from the bundled r.b resource, and draws bitmap text by clipping glyphs out
 * of alphabet images. It also plays fixed tone sounds under the menu's sound setting and persists
 * menu and game state to record stores. The constructor calls init before creating GameApp, so the
 * text tables exist when the view is built. The graphic-text and width methods all read the arrays
 * that init fills and share its glyph layout.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MonsterPolice extends MIDlet {

	public Display display;
    public GameApp view = null;
	
	private static final byte bgmData[] = { 2,74,58,64,4,0,-61,30,-126,-51,33,2,-48,32,-62,-52,33,4,-103,97,8,20,97,8,32,-77,72,64,-76,8,48,-77,8,65,38,88,66,5,24,66,8,44,-46,16,45,2,12,44,-62,16,73,-106,16,-127,70,16,-126,9,48,-108,8,64,-108,8,48,-109,8,65,37,24,66,10,40,-62,16,65,102,-112,-127,104,16,97,102,16,-126,76,-80,-124,10,48,-124,16,89,-92,32,90,4,24,89,-124,32,-109,44,33,2,-116,33,4,22,105,8,22,-127,6,22,97,8,36,-53,8,64,-93,8,65,4,-104,74,4,32,74,4,24,73,-124,32,-110,-119,0 };
    private static final byte shotData[] = { 2,74,58,64,4,0,7,32,-125,-124,0 };
    private static final byte jumpData[] = { 2,74,58,64,4,0,17,30,-126,48,33,4,-111,-126,8,-96,0 };
    private static final byte hitData[] = { 2,74,58,64,4,0,33,28,89,-124,32,90,5,24,66,5,32,69,-124,32,70,8,54,-60,-108,-127,-104,22,32,0 };
    private static final byte deathData[] = { 2,74,58,64,4,0,7,28,-126,40,0 };
    private static final byte alarmData[] = { 2,74,58,64,4,0,11,34,-125,76,33,3,16,0 };
	/**
	 * Each tone sequence is built once when the class loads; playSound picks among them by index.
	 */
	public static Sound musicSound = new Sound(MonsterPolice.bgmData, 1);
    public static Sound shotSound = new Sound(MonsterPolice.shotData, 1);
    public static Sound jumpSound = new Sound(MonsterPolice.jumpData, 1);
    public static Sound hitSound = new Sound(MonsterPolice.hitData, 1);
    public static Sound explosionSound = new Sound(MonsterPolice.deathData, 1);
    public static Sound alarmSound = new Sound(MonsterPolice.alarmData, 1);

	/**
	 * Indexed by text entry of the chosen language: entries of type 0 or 1 fill textAsString with
	 * decoded lines, and other entries fill textAsOffset with per-line lists of glyph indexes.
	 */
	public static String[][] textAsString;
	public static int[][][] textAsOffset;
	
	private static char[][] alphabetChars;
    /**
     * Per alphabet, cumulative x positions of glyphs in the alphabet image; glyph n spans from
     * entry n to entry n + 1.
     */
    private static int[][] glyphOffsets;
	
    public static Image[] alphabetAsImage;
    public static int[] fontHeight;
    private static int[] textAlphabet;
    /**
     * Extra pixels between glyphs, per text entry.
     */
    private static int[] charSpacing;

	public MonsterPolice() {
		init(this, "PL", true);
		display = Display.getDisplay(this);
		view = new GameApp(this);
		display.setCurrent(view);
	}

	public void startApp() {}
    
    public void pauseApp() {}

	public void destroyApp(boolean unconditional) {
		// Saving runs first, while view is still set, because saveGame reads view.menu and
		// view.game.
		saveGame();
		view.running = false;
		view.gameThread = null;
		view = null;
		notifyDestroyed();
		// Passing true clears the text tables as well as the images.
		freeMemory(true);
	}
	
	/**
	 * Vibrates only while the vibra selector is 0; a refused vibra is ignored.
	 */
	public static void vibrate() {
        if(MenuScreen.vibraSelector.value == 0)
            try { DeviceControl.startVibra(100, 300L); } catch(IllegalStateException illegalstateexception){}
    }
    
    public static void playSound(int i) {
    	// Music, shot, jump and hit are stopped before any new sound, so an out-of-range index
    	// only silences them; explosion and alarm are not stopped here.
    	musicSound.stop();
        shotSound.stop();
        jumpSound.stop();
        hitSound.stop();
        if(i < 0 || i > 5)
            return;
        // Sound selector value 1 silences every sound.
        if(MenuScreen.soundSelector.value == 1)
            return;
        try {
            if(i == 0) {
            	musicSound.setGain(180);
            	// Music starts with a loop count of 0 and a lower gain, while each effect uses a
            	// loop count of 1.
            	musicSound.play(0);
            } else if(i == 1) {
                hitSound.setGain(255);
                hitSound.play(1);
            } else if(i == 2) {
                jumpSound.setGain(255);
                jumpSound.play(1);
            } else if(i == 3) {
                shotSound.setGain(255);
                shotSound.play(1);
            } else 
            if(i == 5) {
                explosionSound.setGain(255);
                explosionSound.play(1);
            } else 
            if(i == 4) {
                alarmSound.setGain(255);
                alarmSound.play(1);
            }
        } catch(Exception exception) {
            System.out.println("Exception: " + exception.getMessage());
        }
    }

	/**
	 * The menu state goes to its store only when present; the mission only while one is loaded.
	 */
	public void saveGame() {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
		if(view.menu != null) {
			view.menu.saveState(dataoutputstream);
            writeToRMS(bytearrayoutputstream.toByteArray(), "bp_mpM1.01");
		}
		if(view.game.loaded) {
			ByteArrayOutputStream bytearrayoutputstream2 = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream2 = new DataOutputStream(bytearrayoutputstream2);
            view.game.saveState(dataoutputstream2);
            writeToRMS(bytearrayoutputstream2.toByteArray(), "bp_mpR1.01");
		}
	}

	/**
	 * Each store keeps one record: the highest-ID record is deleted before the new one is added.
	 * An error is printed, not thrown, and the store is closed either way.
	 */
	public static void writeToRMS(byte[] byte0, String s) {
        if(byte0 == null || s == null)
            throw new NullPointerException("byte = " + byte0 + "name = " + s);
        RecordStore recordstore = null;
        try {
            recordstore = RecordStore.openRecordStore(s, true);
            if(recordstore.getNumRecords() != 0)
                recordstore.deleteRecord(recordstore.getNextRecordID() - 1);
            recordstore.addRecord(byte0, 0, byte0.length);
        } 
        catch(Exception exception) {
            System.out.println("Exception: " + exception);
        }
        finally {
            try { if(recordstore != null) recordstore.closeRecordStore(); } catch(Exception exception) {}
        }
    }

	public static byte[] readFromRMS(String s) {
		if(s == null)
			throw new NullPointerException("name = " + s);
		byte[] byte0 = null;
		try {
			// Opening with create set to true makes an empty store when none exists, and null is
			// then returned.
			RecordStore recordstore = RecordStore.openRecordStore(s, true);
			if(recordstore.getNumRecords() != 0)
				byte0 = recordstore.getRecord(recordstore.getNextRecordID() - 1);
			recordstore.closeRecordStore();
		} catch(Exception exception) {
			// Any failure also yields null, so callers see the same result for no save as for an
			// unreadable one.
			byte0 = null;
		}
		return byte0;
	}

	
	public static void init(MIDlet midlet, String s, boolean flag) {	
		DataInputStream datainputstream = null;
		
		try {
			int i = 0;
			int j = 0;
			int l = 0;
			// Resource layout: the font count, a length-prefixed image for each font, then each
			// font's height, offsets and characters, then the language blocks.
			datainputstream = new DataInputStream(midlet.getClass().getResourceAsStream("r.b"));
			int k = datainputstream.readInt();
			alphabetAsImage = new Image[k];
			for(int i1 = 0; i1 < k; i1++) {
				int j1 = datainputstream.readInt();
				byte[] abyte0 = new byte[j1];
				for(l = 0; l < abyte0.length; l++) {
					abyte0[l] = datainputstream.readByte();
				}

				// The bytes are always read so the stream stays in step; with flag false the
				// decoded image is simply dropped.
				Image image = Image.createImage(abyte0, 0, abyte0.length);
				if(flag)
					alphabetAsImage[i1] = image;
			}
			
			// A null language stops after the images and leaves the font and text tables
			// untouched.
			if(s == null)
				return;

			fontHeight = new int[k];
			alphabetChars = new char[k][];
			glyphOffsets = new int[k][];
			for(int k1 = 0; k1 < k; k1++) {
				fontHeight[k1] = datainputstream.readInt();
				int l1 = datainputstream.readInt();
				glyphOffsets[k1] = new int[l1];
				for(l = 0; l < l1; l++) {
					glyphOffsets[k1][l] = datainputstream.readInt();
				}

				int l2 = datainputstream.readInt();
				alphabetChars[k1] = new char[l2];
				// each glyph character is stored XOR-ed with its index
				for(l = 0; l < l2; l++) {
					alphabetChars[k1][l] = (char)(datainputstream.readChar() ^ l);
				}
			}

			int l1 = datainputstream.readInt();
			int i2;
			int i3;
			int j4;
			// read language blocks until the requested one has been loaded
			for(j = 0; j < l1; j++) {
				String s1 = datainputstream.readUTF();
				i = datainputstream.readInt();
				// The tables are reallocated for every block read, so they end up holding the
				// matching block, or the last block if no name equals s.
				textAsString = new String[i][];
				textAlphabet = new int[i];
				charSpacing = new int[i];
				textAsOffset = new int[i][][];
				for(l = 0; l < i; l++) {
					int k2;
					// Type 0 or 1 marks a string entry; higher types store the alphabet index as
					// type minus 2, so type 3 uses alphabet 1.
					if((k2 = datainputstream.readInt()) == 0 || k2 == 1) {
						i2 = datainputstream.readInt();
						textAsString[l] = new String[i2];
						for(i3 = 0; i3 < i2; i3++) {
							textAsString[l][i3] = new String(xorString(datainputstream.readUTF()));
						}
						continue;
					}

					textAlphabet[l] = k2 - 2;

					charSpacing[l] = datainputstream.readInt();
					
					i2 = datainputstream.readInt();
					textAsOffset[l] = new int[i2][];
					for(i3 = 0; i3 < i2; i3++) {
						j4 = datainputstream.readInt();
						textAsOffset[l][i3] = new int[j4];
						for(int k3 = 0; k3 < j4; k3++) {
							textAsOffset[l][i3][k3] = datainputstream.readInt();
						}

					}

				}

				if(s1.equals(s))
					break;
			}

			datainputstream.close();
		} catch(Exception e) {
			datainputstream = null;
		}
		System.gc();
	}
	
	/**
	 * With flag false only the images are dropped, and the text tables stay usable.
	 */
	public static void freeMemory(boolean flag) {
		alphabetAsImage = null;
		if(flag) {
			textAsString = null;
			textAsOffset = null;
			alphabetChars = null;
            glyphOffsets = null;
            fontHeight = null;
            textAlphabet = null;
		}
		System.gc();
	}
	
	private static char[] xorString(String s) {
        char[] ac = new char[s.length()];
        // Reverses the per-position XOR: each char is XOR-ed with its index, so index 0 is
        // unchanged and a char at index 3 has its two low bits flipped.
        for(char c = '\0'; c < s.length(); c++) {
            ac[c] = (char)(s.charAt(c) ^ c);
        }
        return ac;
    }
    
    public static void drawSystemText(String s, int i, int j, Font font, int k, Graphics g) {
        g.setFont(font);
        g.setColor(k);
        g.drawString(s, i, j, Graphics.TOP | Graphics.LEFT);
    }

	public static void drawGraphicText(int gt, int m, int x, int y, Graphics g) {
		try {
			// Fetches line m of text entry gt as glyph indexes and draws it with the alphabet that
			// entry names.
			int ai[] = textAsOffset[gt][m];
			int al = textAlphabet[gt];
			
			int imageW = alphabetAsImage[al].getWidth();
					
			for(int i = 0; i < ai.length; i++) {
				int charX = glyphOffsets[al][ai[i]];
				int charW = glyphOffsets[al][ai[i] + 1] - charX;
				// Glyphs wrap into rows of the alphabet image, each fontHeight tall. With imageW
				// 100 and an offset of 230, the glyph sits in row 2 at column 30, so the image is
				// drawn two font heights up.
				int imageY = charX / imageW;
				charX -= imageY * imageW;

				// Both clip and image move left by i, so each step is effectively charW plus
				// spacing minus one, which the width methods match.
				g.setClip(x - i, y, charW, fontHeight[al]);
				g.drawImage(alphabetAsImage[al], x - i - charX, y - imageY * fontHeight[al], Graphics.TOP | Graphics.LEFT);
				x += charW + charSpacing[gt];
			}

		} catch(Exception exception) {
			// Bad indexes or unloaded tables are printed, not thrown, and drawing stops at that
			// glyph.
			exception.printStackTrace();
		}
	}

	/**
	 * Draws a string with alphabet k and spacing l, finding each glyph by a linear search of
	 * alphabetChars[k]; the row and column math matches the indexed version.
	 */
	public static void drawGraphicText(String s, int i, int j, int k, int l, Graphics g) {
		int imageW = (alphabetAsImage[k].getWidth());
		
		for(int i1 = 0; i1 < s.length(); i1++) {
			int j1 = 0; 
			char c = s.charAt(i1);
			for( char ac[] = alphabetChars[k] ; j1 < ac.length && ac[j1] != c; j1++);

			int charX = glyphOffsets[k][j1];
			int charW = glyphOffsets[k][j1 + 1] - charX;

			int imageY = charX / imageW;
			charX -= imageY * imageW;
			
			g.setClip(i - i1, j, charW, fontHeight[k]);
			g.drawImage(alphabetAsImage[k], i - charX - i1, j - imageY * fontHeight[k], Graphics.TOP | Graphics.LEFT);
			i += charW + l;
		}
	}

	/**
	 * Returns the glyph widths plus l minus one between glyphs. For widths 5 and 6 with l of 2, l
	 * becomes 1, the sum is 5+1+6+1 = 13, and 13 minus 1 gives 12.
	 */
	public static int getTextWidth(String s, int k, int l) {
        int i = 0;
        l--;
		for(int i1 = 0; i1 < s.length(); i1++) {
			int j1 = 0;
			
			char c = s.charAt(i1);
			
			for( char ac[] = alphabetChars[k] ; j1 < ac.length && ac[j1] != c; j1++);
			i += (glyphOffsets[k][j1 + 1] - glyphOffsets[k][j1]) + l;
		}

        return i - l;
    }

	/**
	 * Uses the same rule for an indexed line: each glyph adds its width plus spacing minus one,
	 * then one trailing gap is removed.
	 */
	public static int getGraphicTextWidth(int gt, int j) {
		int i = 0;
		int al = textAlphabet[gt];
		int ai[] = textAsOffset[gt][j];
		for(int k = 0; k < ai.length; k++) {
			i += (glyphOffsets[al][ai[k] + 1] - glyphOffsets[al][ai[k]]) + charSpacing[gt] - 1;
		}

		return (i - charSpacing[gt]) + 1;
	}

}
