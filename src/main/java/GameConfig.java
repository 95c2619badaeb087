/*
 * Holds the match settings and draws the menus, windows and text boxes the screens share.
 * setDifficulty fills four tuning values from one row of a table, and the static block runs it
 * with level 0 so they are set before any setup. A screen first calls setWindow to centre a box,
 * then setMenu or setText to fill it, and the draw and hit methods read those saved fields, so the
 * window has to be set before they are used. setText wraps a string into lines that drawTextAt,
 * drawScrollBar and the scroll methods then share through one scroll offset.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// the match settings, the menu and window kit, and the sizes of the menu tiles and of the ball
final class GameConfig {
    // per difficulty: readyTime, waitChance, alertChance, autoAlertChance
    private static final int[][] levels = {{500, 60, 90, 40}, {300, 40, 80, 65}, {150, 20, 70, 90}};
    /**
     * Innings per match; HockeyGameScreen.afterPlay ends the match after twice this many half
     * innings, 18 for the default 9.
     */
    static int matchLength = 9;
    static int difficulty;
    /**
     * These four are copied from the levels row of the current difficulty by setDifficulty.
     */
    static int readyTime;
    static int waitChance;
    static int alertChance;
    static int autoAlertChance;
    /**
     * Palette numbers of the two teams' dress; Assets.load reads /<number>.pal for each, left for
     * team 0 and right for team 1.
     */
    static int leftPalette = 0;
    static int rightPalette = 1;

    // the menu and window kit
    static final int unit = 40;
    static final int margin = 6;
    /**
     * Refreshed from the TITLE text on every initMenu call, even after the tiles are already
     * loaded.
     */
    static String caption;
    /**
     * Fill colour behind the selected menu row, changed together with the row count by
     * setMenuStyle.
     */
    static int menuStyle = 0x3060A0;
    static Image logoImage;
    // the setup screen's tiles: dress rows, dress icons, innings and difficulty selectors, labels, arrows
    static Sprite rowSprite;
    static Sprite rowNormalSprite;
    static Sprite rowSelectedSprite;
    static Sprite iconSprite;
    static Sprite selectorSprite;
    static Sprite selectorNormalSprite;
    static Sprite selectorSelectedSprite;
    static Sprite labelSprite;
    static Sprite boxSprite;
    static Sprite arrowSprite;
    static final int rowTileWidth = 8;
    static final int rowTileHeight = 32;
    static final int iconWidth = 24;
    static final int iconHeight = 24;
    static final int selectorTileWidth = 8;
    static final int selectorTileHeight = 24;
    static final int selectorHeight = 24;
    static final int labelTileWidth = 4;
    static final int labelHeight = 16;
    static final int boxTileWidth = 4;
    static final int arrowOffsetX = 4;
    static final int arrowHeight = 8;
    static final int arrowGap = 8;
    // {width, height} of a glyph by font id; 4 is the digit strip
    static final int[][] fontSizes = {{5, 8}, {5, 8}, {5, 8}, {5, 8}, {8, 12}};
    // the ball: three frames from near to far, its shadow and landing rings
    static Sprite ballSprite;
    static Image shadowImage;
    static final int frameWidth = 8;
    static final int frameHeight = 8;
    static final int shadowOffsetX = 4;
    static final int shadowOffsetY = 2;
    static final int ringSizeSmall = 12;
    static final int ringOffsetSmall = 6;
    static final int ringSizeLarge = 20;
    static final int ringOffsetLarge = 10;
    // the bat's reach, and how far from the landing ring a swing still meets the ball well
    static final int hitWidth = 64;
    static final int hitHeight = 56;
    static final int lightNear = 6;
    static final int lightFar = 14;
    static final int heavyNear = 3;
    static final int heavyFar = 8;
    // a hit ball leaves between these angles (degrees, y growing downwards)
    static final int leftReturnAngle = 225;
    static final int rightReturnAngle = 315;
    // {angle step, arc height} of a ball in the field view
    static final int[][] trajectoryTable = {{6, 24}};
    static final int screenHeight = 70;
    static final int flightTime = 180;
    static final int nearDistance = 4;
    /**
     * Height of the top and bottom bars drawn by drawFrame; hitConfirm and hitBack only count taps
     * inside the bottom one.
     */
    private static final int barHeight = 16;
    private static Sprite itemSprite;
    private static Image digitImage;
    /**
     * The window box in screen pixels, set by setWindow and read by the hit tests and by every box
     * drawing.
     */
    private static int boxX;
    private static int boxY;
    private static int boxWidth;
    private static int boxHeight;
    private static String title;
    private static String menuTitle;
    private static String[] items = new String[0];
    /**
     * Frame of itemSprite drawn beside each menu item, indexed like items; initMenu replaces it
     * with five entries.
     */
    private static int[] itemFrames = new int[6];
    private static int selected;
    /**
     * Rows the menu box holds below its title row; rowHeight divides the box height by this plus
     * one.
     */
    private static int menuRows = 5;
    /**
     * Wrapped lines from setText, with the width, height and font they were wrapped for;
     * drawTextAt and getTextHeight read them.
     */
    private static String[] lines = new String[0];
    private static int textWidth;
    private static int textHeight;
    private static int textFont;
    private static boolean textCentered;
    /**
     * Pixels of wrapped text scrolled out above the text area, kept by scrollTo between 0 and the
     * text height minus the area height.
     */
    private static int scroll;
    /**
     * Last pointer y of a drag, so each dragScroll moves by the change since the previous event.
     */
    private static int pressY;

    static {
        setDifficulty(0);
    }

    /**
     * level indexes levels, so only 0, 1 and 2 are valid.
     */
    static void setDifficulty(int level) {
        difficulty = level;
        readyTime = levels[level][0];
        waitChance = levels[level][1];
        alertChance = levels[level][2];
        autoAlertChance = levels[level][3];
    }

    static void setPalettes(int left, int right) {
        leftPalette = left;
        rightPalette = right;
    }

    static void initMenu() {
        // The tiles load only once, tested by one of them; later calls only redo the caption and
        // the item frames.
        if (rowNormalSprite == null) {
            rowNormalSprite = load("/row.png", rowTileWidth, rowTileHeight);
            rowSelectedSprite = load("/row_sel.png", rowTileWidth, rowTileHeight);
            iconSprite = load("/icons.png", iconWidth, iconHeight);
            selectorNormalSprite = load("/sel.png", selectorTileWidth, selectorTileHeight);
            selectorSelectedSprite = load("/sel_sel.png", selectorTileWidth, selectorTileHeight);
            labelSprite = load("/label.png", labelTileWidth, labelHeight);
            boxSprite = load("/box.png", boxTileWidth, selectorTileHeight);
            arrowSprite = load("/arrows.png", 8, arrowHeight);
            itemSprite = load("/items.png", 16, 16);
            digitImage = PaletteLoader.loadImage("/digits.png");
        }
        caption = Engine.texts.get("TITLE");
        // The fourth item's icon is frame 3 or 4 by SettingsStore.enabled, so initMenu has to run
        // again after that setting changes for the icon to follow it.
        itemFrames = new int[] {0, 1, 2, SettingsStore.enabled ? 3 : 4, 5};
    }

    private static Sprite load(String path, int width, int height) {
        return new Sprite(PaletteLoader.loadImage(path), width, height);
    }

    static void setMenu(String menuTitle, String[] items, boolean reset) {
        GameConfig.menuTitle = menuTitle;
        GameConfig.items = items;
        // The selection is kept across menus unless reset is asked or it would fall past the new
        // list: with item 4 selected and three new items it returns to 0.
        if (reset || selected >= items.length) {
            selected = 0;
        }
    }

    static void setMenuStyle(int rows, int color) {
        menuRows = rows;
        menuStyle = color;
    }

    static void setItemFrame(int item, int frame) {
        itemFrames[item] = frame;
    }

    // the third argument is null wherever the game opens a window, and nothing is drawn for it
    static void setWindow(int width, int height, String footer, String title) {
        boxWidth = width;
        boxHeight = height;
        // Shift binds looser than minus, so this is (screen width - box width) / 2: a 180 wide box
        // on a 240 wide screen starts at x 30.
        boxX = Display.width - width >> 1;
        boxY = Display.height - height >> 1;
        GameConfig.title = title;
    }

    static int getBoxX() {
        return boxX;
    }

    static int getBoxY() {
        return boxY;
    }

    static int getBoxWidth() {
        return boxWidth;
    }

    static int getBoxHeight() {
        return boxHeight;
    }

    // breaks the text into lines of at most width pixels, at spaces and at line breaks
    static void setText(String text, int width, int height, int font, boolean centered) {
        // Each pass takes one word, up to the next space or line break, and adds it to the line
        // being built, first closing that line when the widened line would be too wide.
        Vector found = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0;
        // Using <= runs one more pass at the very end, so empty text, or text ending in a space or
        // break, still closes a last, empty line.
        while (start <= text.length()) {
            int end = start;
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
                ++end;
            }
            String word = text.substring(start, end);
            // A line is only closed when it already holds a word, so a word wider than width alone
            // still gets a line of its own rather than being split.
            if (line.length() > 0 && FontBank.measureText((new StringBuffer()).append(line.toString()).append(" ").append(word).toString(), font) > width) {
                found.addElement(line.toString().trim());
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
            // A line break or the text's end closes the line; in the final score text the single
            // space between two breaks yields an empty word, so a blank line separates them.
            if (end == text.length() || text.charAt(end) == '\n') {
                found.addElement(line.toString().trim());
                line.setLength(0);
            }
            // Skips the space or break that ended the word; two spaces in a row give an empty word
            // that still costs one space of width.
            start = end + 1;
        }
        lines = new String[found.size()];
        found.copyInto(lines);
        textWidth = width;
        textHeight = height;
        textFont = font;
        textCentered = centered;
        // New text always starts scrolled to the top.
        scroll = 0;
    }

    static int getTextHeight() {
        return lines.length * lineHeight();
    }

    private static int lineHeight() {
        return FontBank.getFontHeight(textFont) + 2;
    }

    static void scrollUp() {
        scrollTo(scroll - lineHeight());
    }

    static void scrollDown() {
        scrollTo(scroll + lineHeight());
    }

    static void pressScroll(int y) {
        pressY = y;
    }

    static void dragScroll(int y) {
        scrollTo(scroll + pressY - y);
        pressY = y;
    }

    private static void scrollTo(int offset) {
        // The upper bound is negative when the text fits its area, and max then keeps the offset
        // at 0.
        scroll = Math.max(0, Math.min(offset, getTextHeight() - textHeight));
    }

    static void menuUp() {
        // Adding length - 1 instead of subtracting 1 keeps the sum non-negative, so 0 wraps to the
        // last item; both moves need at least one item, as an empty list makes the modulo divide
        // by zero.
        selected = (selected + items.length - 1) % items.length;
    }

    static void menuDown() {
        selected = (selected + 1) % items.length;
    }

    static void menuLeft() {
        menuUp();
    }

    static void menuRight() {
        menuDown();
    }

    static int getSelectedIndex() {
        return selected;
    }

    private static int rowHeight() {
        // The first of menuRows + 1 equal rows holds the title: a 120 high box with 5 menu rows
        // gives rows 20 high.
        return boxHeight / (menuRows + 1);
    }

    static boolean hitBox(int x, int y) {
        return x >= boxX && x < boxX + boxWidth && y >= boxY && y < boxY + boxHeight;
    }

    static boolean hitMenu(int x, int y) {
        int item = menuItemAt(x, y);
        return hitBox(x, y) && item >= 0 && item < items.length;
    }

    static int menuItemAt(int x, int y) {
        // Row index below the title: the title row gives -1, which is why hitMenu also checks the
        // box and the item range.
        return (y - boxY) / rowHeight() - 1;
    }

    static boolean hitConfirm(int x, int y) {
        // The left third of the bottom bar confirms and the right third goes back; the middle
        // third hits neither.
        return y >= Display.height - barHeight && x < Display.width / 3;
    }

    static boolean hitBack(int x, int y) {
        return y >= Display.height - barHeight && x > 2 * Display.width / 3;
    }

    static void drawBackground(Graphics g) {
        g.setColor(0x1E6B2E);
        g.fillRect(0, 0, Display.width, Display.height);
    }

    static void drawFrame(Graphics g) {
        g.setColor(0x102030);
        g.fillRect(0, 0, Display.width, barHeight);
        g.fillRect(0, Display.height - barHeight, Display.width, barHeight);
    }

    static void drawBox(Graphics g) {
        g.setColor(0x203050);
        g.fillRect(boxX, boxY, boxWidth, boxHeight);
        g.setColor(0xFFFFFF);
        g.drawRect(boxX, boxY, boxWidth - 1, boxHeight - 1);
    }

    static void drawPanel(Graphics g) {
        g.setColor(0x304870);
        g.fillRect(boxX, boxY, boxWidth, boxHeight);
    }

    // the window's title, centred above its box
    static void drawHeader(Graphics g, int font) {
        if (title != null) {
            FontBank.drawText(g, Display.width - FontBank.measureText(title, font) >> 1, boxY - FontBank.getFontHeight(font) - 2, title, font);
        }
    }

    static void drawMenu(Graphics g) {
        int row = rowHeight();
        // Vertical offset that centres font 0 within a row, used for the title and for every item.
        int textY = row - FontBank.getFontHeight(0) >> 1;
        FontBank.drawText(g, Display.width - FontBank.measureText(menuTitle, 0) >> 1, boxY + textY, menuTitle, 0);
        for (int i = 0; i < items.length; ++i) {
            int y = boxY + (i + 1) * row;
            if (i == selected) {
                g.setColor(menuStyle);
                // The highlight stays 2 pixels inside the box so the outline drawn by drawBox
                // still shows.
                g.fillRect(boxX + 2, y, boxWidth - 4, row);
            }
            itemSprite.setFrame(itemFrames[i]);
            itemSprite.setPosition(boxX + margin, y + (row - 16 >> 1));
            itemSprite.paint(g);
            // Font 1 marks the selected item's text, font 0 the rest.
            FontBank.drawText(g, boxX + 2 * margin + 16, y + textY, items[i], i == selected ? 1 : 0);
        }
    }

    // marks a menu row: the selected one when row is negative
    static void drawChoice(Graphics g, int row, int offsetY) {
        g.setColor(0xFFD700);
        // The marker is 3 pixels wide and 2 pixels inside its row; offsetY moves it down by any
        // shift the caller applies.
        g.fillRect(boxX + 2, boxY + ((row < 0 ? selected : row) + 1) * rowHeight() + offsetY + 2, 3, rowHeight() - 4);
    }

    // soft key labels: 1 the left (confirm), 2 the middle (select), 8 the right (back)
    static void drawSoftKeys(Graphics g, int keys) {
        // Centres font 2 text in the bottom bar; bit 4 is not read, so 9 shows OK and BACK.
        int y = Display.height - barHeight + (barHeight - FontBank.getFontHeight(2) >> 1);
        if ((keys & 1) != 0) {
            FontBank.drawText(g, 2, y, Engine.texts.get("OK"), 2);
        }
        if ((keys & 2) != 0) {
            String select = Engine.texts.get("SELECT");
            FontBank.drawText(g, Display.width - FontBank.measureText(select, 2) >> 1, y, select, 2);
        }
        if ((keys & 8) != 0) {
            String back = Engine.texts.get("BACK");
            FontBank.drawText(g, Display.width - 2 - FontBank.measureText(back, 2), y, back, 2);
        }
    }

    // the text from setText: centred in its area, or the lines from the scroll offset that fit in it
    static void drawTextAt(Graphics g, int x, int y) {
        int line = lineHeight();
        if (textCentered) {
            // Centred text is shifted by half the spare height and ignores scroll; text taller
            // than its area starts above y.
            y += textHeight - getTextHeight() >> 1;
            for (int i = 0; i < lines.length; ++i) {
                FontBank.drawText(g, x + (textWidth - FontBank.measureText(lines[i], textFont) >> 1), y + i * line, lines[i], textFont);
            }
            return;
        }
        for (int i = 0; i < lines.length; ++i) {
            int lineY = i * line - scroll;
            if (lineY >= 0 && lineY + line <= textHeight) {
                FontBank.drawText(g, x, y + lineY, lines[i], textFont);
            }
        }
    }

    static void drawScrollBar(Graphics g) {
        int total = getTextHeight();
        if (total <= textHeight) {
            return;
        }
        int x = boxX + boxWidth - 4;
        int track = boxHeight - 2 * margin;
        g.setColor(0x808080);
        g.fillRect(x, boxY + margin, 2, track);
        g.setColor(0xFFFFFF);
        // Thumb position and length are the scrolled and visible shares of the text over the
        // track: text 200 high, an area of 50 and a track of 100 give a thumb 25 long, at 75 when
        // scroll is 150.
        g.fillRect(x, boxY + margin + scroll * track / total, 2, textHeight * track / total);
    }

    static void drawDigits(Graphics g, String digits, int x, int y, int font) {
        int w = fontSizes[font][0];
        int h = fontSizes[font][1];
        for (int i = 0; i < digits.length(); ++i) {
            g.setClip(x + i * w, y, w, h);
            // The digit strip is clipped to one glyph cell and shifted left by the digit times the
            // glyph width, so '3' with width 8 is drawn 24 pixels left; digits must hold only '0'
            // to '9'.
            g.drawImage(digitImage, x + i * w - (digits.charAt(i) - '0') * w, y, Graphics.TOP | Graphics.LEFT);
        }
        // Restores the full-screen clip so later drawing is not cut to the last digit cell.
        g.setClip(0, 0, Display.width, Display.height);
    }
}
