/*
 * Shows one multi-line text entry from MonsterPolice as a list scrolled seven lines at a time,
 * with a scroll bar when there are more than seven lines. The constructor measures every line and
 * places the bar. paint draws seven lines starting at scrollPos, each centred on the given x.
 * handleKey scrolls the list, or returns to the parent list and resets scrollPos.
 */
import javax.microedition.lcdui.Graphics;

public final class ScrollList extends ItemList {

    public int scrollPos;
    public int[] itemCenters;
    public int itemCount;
    public int textIndex;
    public int maxScroll;
    public int visibleCount;
    public int gap;
    public int barX;
    public static int trackHeight;

	public ScrollList(int i, int j, int k) {
		super(i, j);
		textIndex = k;
		scrollPos = 0;
		itemCount = MonsterPolice.textAsOffset[textIndex].length;
		// Negative when there are seven or fewer lines, which keeps the bar hidden in paint.
		maxScroll = itemCount - 7;
		itemCenters = new int[itemCount];
		barX = 0;
		for(int l = 0; l < itemCount; l++) {
			if(l < 7)
				totalHeight += MonsterPolice.fontHeight[0] + 2;

			itemCenters[l] = MonsterPolice.getGraphicTextWidth(textIndex, l) >> 1;
			if(itemCenters[l] > barX)
				barX = itemCenters[l];
		}

		// Places the bar 10 pixels right of the widest half-line so it clears every centred line.
		barX += 10;
		gap = 2;
		visibleCount = 7 <= itemCount ? 7 : itemCount;
		// With a font height of 10 and a gap of 2 this gives 6*12+10-12 = 70: the span of seven
		// rows less the 12 pixels taken by the end caps.
		trackHeight = (6 * (MenuScreen.fontHeight + gap) + MenuScreen.fontHeight) - 12;
	}

	public final void paint(Graphics g, int i, int j) {
        g.translate(0, j);
        g.translate(i, 0);
        visibleCount = 7 <= itemCount ? 7 : itemCount;
        for(int k = 0; k < visibleCount; k++) {
            MonsterPolice.drawGraphicText(textIndex, k + scrollPos, -itemCenters[k + scrollPos], 0 +
            		k * (MenuScreen.fontHeight + 2), g);
        }

        if(maxScroll > 0) {
            g.setClip(0, 0, 128, 128);
            g.setColor(0x5564);
            g.fillRect(barX, 6, 5, trackHeight);
            g.drawImage(MenuScreen.scrollBarTop, barX - 1, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(MenuScreen.scrollBarBottom, barX - 1, (12 + trackHeight), Graphics.BOTTOM | Graphics.LEFT);
            // Scales scrollPos onto the track less the 10-pixel thumb; a track of 70 at position 3
            // of 6 gives 60*3/6 = 30.
            int l = ((trackHeight - 10) * scrollPos) / maxScroll;
            g.setColor(0xcfff);
            g.fillRect(barX + 1, 6 + l, 3, 10);
        }
    }

	public final void handleKey(int i) {
        if(i == 299 || i == 304 || i == 305) {
        	MenuScreen.currentMenu = parent;
        	MenuScreen.currentMenu.refresh();
            scrollPos = 0;
        } else 
        if(i == 300) {
        	scrollUp();
        } else 
        if(i == 301)
        	scrollDown();
    }

	public final void scrollDown() {

		int maxItem = MonsterPolice.textAsOffset[textIndex].length - 7;
		scrollPos++;
		// Clamps at the line count minus 7; with five lines the limit is -2, so the step is undone
		// and scrollPos stays 0.
		if(scrollPos > maxItem)
			scrollPos--;
	}

	public final void scrollUp() {

		scrollPos--;
		if(scrollPos < 0)
			scrollPos = 0;
	}

}
