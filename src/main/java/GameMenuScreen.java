/*
 * Runs the front-end menu as a state machine keyed on the int state. update builds the main menu
 * out of state 0. handleInput reads the shared Input flags, and pointerPressed reads touch
 * coordinates; together they move between the main menu (1), side choice (7), instructions (2),
 * quit confirmation (3), about (17), match setup (14) and a coin-toss notice (16), while paint
 * draws whichever state is current. Match setup keeps two distinct palettes, an innings count and
 * a difficulty, whose screen geometry initLayout measures once and the tile-drawing helpers then
 * reuse. Confirming setup writes the choices into GameConfig, and startGame swaps in a
 * HockeyGameScreen as the current scene.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

public final class GameMenuScreen
    implements Scene
{

    /**
     * Clears the shared Input key state so that a key still held from the previous scene is not
     * acted on here. Restarts sound 0 under the stored music setting and parks in state 0, so the
     * first update builds the menu. flag decides whether the side menu comes before the main menu.
     */
    GameMenuScreen(Canvas gamecanvas, boolean flag)
    {
        hasSides = false;
        sidesPending = false;
        textBuffer = new StringBuffer();
        hintText = null;
        infoText = null;
        inningsOffsets = new int[3];
        inningsIndex = 0;
        // Match lengths offered on the setup screen. The selected entry goes through
        // Integer.parseInt into GameConfig.matchLength, so every entry must stay a plain decimal
        // string; inningsOffsets holds the centring offset for each entry.
        inningsNames = (new String[] {
            "9", "6", "3"
        });
        diffOffsets = new int[3];
        selectedDiff = 0;
        diffNames = new String[3];
        // initLayout resets this to 0, so this start value only matters before the setup screen is
        // first built.
        navFocus = 1;
        prevFocus = 0;
        // Rows are read as y positions by the state 13 touch handler.
        buttonPos = new int[4][2];
        sideMode = 0;
        canvas = gamecanvas;
        Input.lastKey = 9999;
        Input.keyState = 0;
        Input.keyRepeat = false;
        Engine.sound.stop();
        Engine.sound.setEnabled(SettingsStore.enabled);
        Engine.sound.play(0, -1);
        hasSides = flag;
        sidesPending = flag;
        state = 0;
    }

    /**
     * Does work only in state 0: it prepares the GameConfig menu, then calls showMainMenu, which
     * moves state to 1 or 7, so this setup runs once. Every call requests a repaint.
     */
    public final void update(int i)
    {
        switch (state)
        {
        case 0:
            GameConfig.initMenu();
            showMainMenu();
            break;
        }
        canvas.repaint();
    }

    /**
     * Dispatches on state and reads the Input flags that are set elsewhere. Several branches test
     * more than one flag in the same call. For example, in state 14 back and confirm together both
     * act, and confirm runs last, leaving state 16.
     */
    public final void handleInput()
    {
        switch (state)
        {
        case 0:
            return;

        case 9:
            startGame(0);
            return;

        default:
            return;

        // Match setup. Up and down change the value in the focused cell, and left and right move
        // the focus through cells 0..3 with wrap-around.
        case 14:
            if (Input.back)
                showMainMenu();
            if (Input.confirm)
            {
                GameConfig.setDifficulty(selectedDiff);
                GameConfig.setPalettes(leftPalette, rightPalette);
                GameConfig.matchLength = Integer.parseInt(inningsNames[inningsIndex]);
                // Coin toss: a randomInt(100) result of 50 or more gives 1, anything lower gives
                // 0. The value picks the MSS_5 or MSS_6 text and is later handed to startGame.
                randomChoice = PaletteLoader.randomInt(100) >= 50 ? 1 : 0;
                textBuffer.setLength(0);
                if (randomChoice == 0)
                    textBuffer.append(Engine.texts.get("MSS_5"));
                else
                    textBuffer.append(Engine.texts.get("MSS_6"));
                textBuffer.append("\n \n");
                textBuffer.append(Engine.texts.get("CONT_K").toUpperCase());
                // The text is wrapped to three quarters of the screen width minus both margins.
                // For example, width 240 and margin 4 give 180 - 8 = 172 pixels.
                GameConfig.setText(textBuffer.toString(), (3 * Display.width) / 4 - 2 * GameConfig.margin, Display.height, 0, true);
                GameConfig.setWindow((3 * Display.width) / 4, GameConfig.getTextHeight() + 2 * GameConfig.margin, null, null);
                state = 16;
            }
            if (Input.up)
                moveCursorBack();
            if (Input.down)
                moveCursorForward();
            if (Input.left)
            {
                if (--navFocus < 0)
                    navFocus = 3;
            }
            if (Input.right)
            {
                if (++navFocus > 3)
                    navFocus = 0;
                return;
            }
            break;

        // Back rebuilds the layout through initLayout. That resets the palettes to 0 and 1, the
        // innings to the first entry and the focus to cell 0, but keeps selectedDiff.
        case 16:
            if (Input.fire)
                startGame(randomChoice);
            if (Input.back)
            {
                initLayout();
                return;
            }
            break;

        case 17:
            if (Input.back)
            {
                showMainMenu();
                return;
            }
            break;

        case 7:
            if (Input.up)
                GameConfig.menuUp();
            if (Input.down)
                GameConfig.menuDown();
            // Clearing hasSides first is what lets showMainMenu fall through to the main menu and
            // state 1 instead of re-showing the side menu.
            if (Input.fire)
            {
                hasSides = false;
                showMainMenu();
            }
            break;

        case 3:
            // The store is saved before Engine.exit, so the music setting toggled in this scene is
            // written out on quit.
            if (Input.confirm)
            {
                GlobalsStore.save();
                Engine.exit();
            }
            if (Input.back)
                showMainMenu();
            break;

        case 2:
            if (Input.up)
                GameConfig.scrollUp();
            if (Input.down)
                GameConfig.scrollDown();
            if (Input.back)
            {
                showMainMenu();
                return;
            }
            break;

        case 1:
            if (Input.up)
                GameConfig.menuUp();
            if (Input.down)
                GameConfig.menuDown();
            if (Input.left)
                GameConfig.menuLeft();
            if (Input.right)
                GameConfig.menuRight();
            if (Input.fire)
                onMenuChoice(GameConfig.getSelectedIndex());
            // Opens the quit confirmation in a window three body-font lines tall; state 3 then
            // takes confirm or back.
            if (Input.back)
            {
                GameConfig.setText(Engine.texts.get("REALLY_QUIT").toUpperCase(), (3 * Display.width) / 4 - (GameConfig.margin << 1), 3 * FontBank.getFontHeight(1), 0, true);
                GameConfig.setWindow((3 * Display.width) / 4, 3 * FontBank.getFontHeight(1), null, GameConfig.caption);
                state = 3;
                return;
            }
            break;
        }
    }

    public final void keyReleased()
    {
    }

    /**
     * Builds the five-item main menu. The music item's label is assembled from the current
     * SettingsStore flag. The window is 4 units wide and 2.75 units tall; for example, unit 40
     * gives 160 by 80 + 30 = 110.
     */
    private void showMainMenu()
    {
        GameConfig.setMenu(GameConfig.caption, new String[] {
            Engine.texts.get("PLAY"), Engine.texts.get("ABOUT"), Engine.texts.get("INSTRUCTIONS"), (new StringBuffer()).append(Engine.texts.get("MUSIC")).append(" ").append(SettingsStore.enabled ? Engine.texts.get("ON").toUpperCase() : Engine.texts.get("OFF").toUpperCase()).toString(), Engine.texts.get("QUIT")
        }, false);
        // When sides are still to be chosen, a second setMenu call with the two side items follows
        // and state 7 handles it; otherwise state 1 runs the main menu.
        if (hasSides)
        {
            GameConfig.setMenu(Engine.texts.get("SIDE"), new String[] {
                Engine.texts.get("S1"), Engine.texts.get("S2")
            }, true);
            state = 7;
        } else
        {
            state = 1;
        }
        GameConfig.setWindow(GameConfig.unit << 2, (GameConfig.unit << 1) + (3 * GameConfig.unit) / 4, null, GameConfig.caption);
        GameConfig.setMenuStyle(5, GameConfig.menuStyle);
    }

    /**
     * Paints a strip of row tiles from (i, j): frame 0 as the left cap, frame 1 repeated
     * columnCount - 2 times, and frame 2 as the right cap, so the strip is columnCount tiles, that
     * is boardWidth, wide. With columnCount 7 there are 5 middle tiles. Icon frame k, the palette
     * index, is then drawn inset by padX and padY.
     */
    private void drawPaletteRow(Graphics g, int i, int j, int k, boolean flag)
    {
        // Repoints the shared GameConfig.rowSprite field, so its value after this call is
        // whichever set was drawn last.
        GameConfig.rowSprite = flag ? GameConfig.rowSelectedSprite : GameConfig.rowNormalSprite;
        // drawCursorX is scratch space shared by all the tile helpers and only holds meaning
        // during one call.
        drawCursorX = i;
        GameConfig.rowSprite.setFrame(0);
        GameConfig.rowSprite.setPosition(drawCursorX, j);
        GameConfig.rowSprite.paint(g);
        drawCursorX += GameConfig.rowTileWidth;
        for (int l = 2; l < columnCount; l++)
        {
            GameConfig.rowSprite.setFrame(1);
            GameConfig.rowSprite.setPosition(drawCursorX, j);
            GameConfig.rowSprite.paint(g);
            drawCursorX += GameConfig.rowTileWidth;
        }

        GameConfig.rowSprite.setFrame(2);
        GameConfig.rowSprite.setPosition(drawCursorX, j);
        GameConfig.rowSprite.paint(g);
        GameConfig.iconSprite.setFrame(k);
        GameConfig.iconSprite.setPosition(i + padX, j + padY);
        GameConfig.iconSprite.paint(g);
    }

    /**
     * Same cap, middle and cap layout as the palette row, but with tileCount selector tiles. flag1
     * true shows the difficulty name; false shows the innings count through drawDigits style 4.
     * Both are centred with offsets precomputed in initLayout.
     */
    private void drawSideSelector(Graphics g, int i, int j, boolean flag, boolean flag1)
    {
        GameConfig.selectorSprite = flag ? GameConfig.selectorSelectedSprite : GameConfig.selectorNormalSprite;
        drawCursorX = i;
        GameConfig.selectorSprite.setFrame(0);
        GameConfig.selectorSprite.setPosition(drawCursorX, j);
        GameConfig.selectorSprite.paint(g);
        drawCursorX += GameConfig.selectorTileWidth;
        for (int i1 = 2; i1 < tileCount; i1++)
        {
            GameConfig.selectorSprite.setFrame(1);
            GameConfig.selectorSprite.setPosition(drawCursorX, j);
            GameConfig.selectorSprite.paint(g);
            drawCursorX += GameConfig.selectorTileWidth;
        }

        GameConfig.selectorSprite.setFrame(2);
        GameConfig.selectorSprite.setPosition(drawCursorX, j);
        GameConfig.selectorSprite.paint(g);
        if (flag1)
        {
            // The dark rectangle, maxLabelWidth wide and labelGap tall, sits labelPad above the
            // text so that the bitmap-font name is drawn on a solid backing.
            g.setColor(0x202020);
            g.fillRect(i + labelStartX, (j + diffTextY) - labelPad, maxLabelWidth, labelGap);
            if (flag)
                FontBank.bigFont2.drawString(g, i + diffOffsets[selectedDiff], j + diffTextY, diffNames[selectedDiff]);
            else
                FontBank.bigFont1.drawString(g, i + diffOffsets[selectedDiff], j + diffTextY, diffNames[selectedDiff]);
        } else
        {
            GameConfig.drawDigits(g, inningsNames[inningsIndex], i + inningsOffsets[inningsIndex], j + inningsTextY, 4);
        }
    }

    /**
     * Draws the left and right arrow pairs around the focused cell. Frames 0 and 1 sit at the
     * board's left and right edges shifted by arrowOffsetX, using topPadY for a palette row (k 0)
     * or bottomPadY for a selector (k 1). Frames 2 and 3 form the second pair.
     */
    private void drawDressArrows(Graphics g, int i, int j, int k)
    {
        if (k == 0)
        {
            GameConfig.arrowSprite.setFrame(0);
            GameConfig.arrowSprite.setPosition(i - GameConfig.arrowOffsetX, j + topPadY);
            GameConfig.arrowSprite.paint(g);
            GameConfig.arrowSprite.setFrame(1);
            GameConfig.arrowSprite.setPosition((i + boardWidth) - GameConfig.arrowOffsetX, j + topPadY);
            GameConfig.arrowSprite.paint(g);
        } else
        {
            GameConfig.arrowSprite.setFrame(0);
            GameConfig.arrowSprite.setPosition(i - GameConfig.arrowOffsetX, j + bottomPadY);
            GameConfig.arrowSprite.paint(g);
            GameConfig.arrowSprite.setFrame(1);
            GameConfig.arrowSprite.setPosition((i + boardWidth) - GameConfig.arrowOffsetX, j + bottomPadY);
            GameConfig.arrowSprite.paint(g);
        }
        if (Display.width == 128 || Display.width == 220)
        {
            // small screens: the second pair of arrows goes below the row
            if (k == 0)
            {
                GameConfig.arrowSprite.setFrame(2);
                GameConfig.arrowSprite.setPosition(i - GameConfig.arrowOffsetX, j + topPadY + GameConfig.arrowGap);
                GameConfig.arrowSprite.paint(g);
                GameConfig.arrowSprite.setFrame(3);
                GameConfig.arrowSprite.setPosition((i + boardWidth) - GameConfig.arrowOffsetX, j + topPadY + GameConfig.arrowGap);
                GameConfig.arrowSprite.paint(g);
            } else
            {
                GameConfig.arrowSprite.setFrame(2);
                GameConfig.arrowSprite.setPosition(i - GameConfig.arrowOffsetX, j + bottomPadY + GameConfig.arrowGap);
                GameConfig.arrowSprite.paint(g);
                GameConfig.arrowSprite.setFrame(3);
                GameConfig.arrowSprite.setPosition((i + boardWidth) - GameConfig.arrowOffsetX, j + bottomPadY + GameConfig.arrowGap);
                GameConfig.arrowSprite.paint(g);
            }
        } else
        {
            // On other widths the second pair sits arrowHeight above the row's top instead.
            GameConfig.arrowSprite.setFrame(2);
            GameConfig.arrowSprite.setPosition(i - GameConfig.arrowOffsetX, j - GameConfig.arrowHeight);
            GameConfig.arrowSprite.paint(g);
            GameConfig.arrowSprite.setFrame(3);
            GameConfig.arrowSprite.setPosition((i + boardWidth) - GameConfig.arrowOffsetX, j - GameConfig.arrowHeight);
            GameConfig.arrowSprite.paint(g);
        }
    }

    /**
     * Steps the focused value backwards with wrap-around: difficulty and innings over 0..2,
     * palettes over 0..7. The two palettes are kept different. If the left one lands on the right,
     * the right is pushed forward (left 1, right 0: left becomes 0, right becomes 1). If the right
     * lands on the left, it steps once more (left 3, right 4: right becomes 2).
     */
    private void moveCursorBack()
    {
        if (navFocus == 3)
        {
            if (--selectedDiff < 0)
                selectedDiff = 2;
        } else
        if (navFocus == 2)
        {
            if (--inningsIndex < 0)
                inningsIndex = 2;
        } else
        if (navFocus == 0)
        {
            if (--leftPalette < 0)
                leftPalette = 7;
            if (leftPalette == rightPalette && ++rightPalette > 7)
                rightPalette = 0;
        } else
        if (navFocus == 1)
        {
            if (--rightPalette < 0)
                rightPalette = 7;
            if (leftPalette == rightPalette && --rightPalette < 0)
                rightPalette = 7;
        }
    }

    /**
     * Mirror of moveCursorBack. The left palette landing on the right pushes the right back (left
     * 0, right 1: left becomes 1, right becomes 0), and the right palette skips over the left.
     */
    private void moveCursorForward()
    {
        if (navFocus == 3)
        {
            if (++selectedDiff > 2)
                selectedDiff = 0;
        } else
        if (navFocus == 2)
        {
            if (++inningsIndex > 2)
                inningsIndex = 0;
        } else
        if (navFocus == 0)
        {
            if (++leftPalette > 7)
                leftPalette = 0;
            if (leftPalette == rightPalette && --rightPalette < 0)
                rightPalette = 7;
        } else
        if (navFocus == 1)
        {
            if (++rightPalette > 7)
                rightPalette = 0;
            if (leftPalette == rightPalette && ++rightPalette > 7)
                rightPalette = 0;
        }
    }

    /**
     * Loads the setup labels, resets the selections and computes every coordinate the state 14
     * drawing uses, then enters state 14. Note that in Java, a - b >> 1 means (a - b) >> 1, so
     * these lines halve a difference to centre something.
     */
    private void initLayout()
    {
        diffNames[0] = Engine.texts.get("DIFF_1");
        diffNames[1] = Engine.texts.get("DIFF_2");
        diffNames[2] = Engine.texts.get("DIFF_3");
        itemPlay = Engine.texts.get("ITM_PL");
        itemOptions = Engine.texts.get("ITM_OP");
        itemInner = Engine.texts.get("ITM_INN");
        itemDiff = Engine.texts.get("ITM_DIF");
        leftPalette = 0;
        rightPalette = 1;
        // The tile count per palette board is the icon's width in tiles plus a width-dependent
        // margin of 6, 10 or 4 tiles. For example, iconWidth 24 and rowTileWidth 8 on another
        // width give 3 + 4 = 7 columns and boardWidth 56.
        if (Display.width == 128)
        {
            columnCount = GameConfig.iconWidth / GameConfig.rowTileWidth;
            columnCount += 6;
        } else
        if (Display.width == 220)
        {
            columnCount = GameConfig.iconWidth / GameConfig.rowTileWidth;
            columnCount += 10;
        } else
        {
            columnCount = GameConfig.iconWidth / GameConfig.rowTileWidth;
            columnCount += 4;
        }
        boardWidth = columnCount * GameConfig.rowTileWidth;
        topPadY = GameConfig.rowTileHeight - GameConfig.arrowHeight >> 1;
        padX = columnCount * GameConfig.rowTileWidth - GameConfig.iconWidth >> 1;
        padY = GameConfig.rowTileHeight - GameConfig.iconHeight >> 1;
        navFocus = 0;
        prevFocus = 0;
        // Centres two boards with a padX gap. For example, width 240, boardWidth 56 and padX 16
        // give leftX (240 - 112 - 16) / 2 = 56 and rightX 128, leaving 56 pixels on each side.
        leftX = Display.width - (boardWidth << 1) - padX >> 1;
        rightX = leftX + boardWidth + padX;
        if (Display.width == 128)
            GameConfig.setWindow(Display.width, GameConfig.rowTileHeight + (padX << 2) + (GameConfig.selectorTileHeight >> 1) + GameConfig.selectorHeight + GameConfig.labelHeight / 2, null, null);
        else
        if (Display.width == 220)
            GameConfig.setWindow(Display.width - (GameConfig.rowTileWidth << 1), GameConfig.rowTileHeight + (padX << 2) + (GameConfig.selectorTileHeight >> 1) + GameConfig.selectorHeight + GameConfig.labelHeight / 2, null, null);
        else
            GameConfig.setWindow((boardWidth << 1) + 3 * padX, GameConfig.rowTileHeight + (padX << 2) + (GameConfig.selectorTileHeight >> 1) + GameConfig.selectorHeight + GameConfig.labelHeight / 2, null, null);
        // The label boxes are drawn labelHeight / 2 above rowY, so adding that half here keeps
        // them inside the window box and lets them straddle the top of the palette rows.
        rowY = GameConfig.getBoxY() + padX + GameConfig.labelHeight / 2;
        lowerRowY = rowY + padX + GameConfig.rowTileHeight;
        // Selector strips reuse the board width, rounded down to whole selector tiles.
        tileCount = boardWidth / GameConfig.selectorTileWidth;
        lowerTextY = lowerRowY + 2 * GameConfig.selectorTileHeight / 3;
        bottomPadY = GameConfig.selectorHeight - GameConfig.arrowGap >> 1;
        // Vertically centres the font in the part of the selector below its top third;
        // inningsTextY does the same using the digit height.
        diffTextY = GameConfig.selectorTileHeight / 3 + (GameConfig.selectorHeight - GameConfig.selectorTileHeight / 3 - FontBank.getFontHeight(0) >> 1);
        inningsTextY = GameConfig.selectorTileHeight / 3 + (GameConfig.selectorHeight - GameConfig.selectorTileHeight / 3 - GameConfig.fontSizes[4][1] >> 1);
        maxLabelWidth = 0;
        // Finds the widest difficulty name for the backing rectangle and centres each name within
        // the tileCount selector tiles.
        for (int i = 0; i < 3; i++)
        {
            int width = FontBank.measureText(diffNames[i], 0);
            maxLabelWidth = maxLabelWidth <= width ? width : maxLabelWidth;
            diffOffsets[i] = tileCount * GameConfig.selectorTileWidth - width >> 1;
        }

        // Digit strings are measured as the glyph width times the character count, so "9" is one
        // glyph wide.
        for (int i = 0; i < 3; i++)
            inningsOffsets[i] = tileCount * GameConfig.selectorTileWidth - GameConfig.fontSizes[4][0] * inningsNames[i].length() >> 1;

        if (Display.width == 128)
            labelWidth = (Display.width >> 1) - 6;
        else
            labelWidth = 11 * GameConfig.labelTileWidth;
        // Tile count is the rounded-up number of box tiles in labelWidth, minus the two end tiles
        // that drawSmallBox pins to the right edge. For example, width 58 and tile 8 give 7, then
        // 8, then 6. The pinned tiles then overlap the run so that the box ends exactly at 58.
        rowTileCount = labelWidth / GameConfig.boxTileWidth;
        rowTileCount += rowTileCount * GameConfig.boxTileWidth < labelWidth ? 1 : 0;
        rowTileCount -= 2;
        leftLabelX = leftX + (boardWidth - labelWidth >> 1);
        rightLabelX = rightX + (boardWidth - labelWidth >> 1);
        labelTileCount = labelWidth / GameConfig.labelTileWidth;
        labelTileCount += labelTileCount * GameConfig.labelTileWidth < labelWidth ? 1 : 0;
        labelTileCount -= 2;
        playLabelX = labelWidth - FontBank.measureText(itemPlay, 0) >> 1;
        optionsLabelX = labelWidth - FontBank.measureText(itemOptions, 0) >> 1;
        innerLabelX = labelWidth - FontBank.measureText(itemInner, 0) >> 1;
        diffLabelX = labelWidth - FontBank.measureText(itemDiff, 0) >> 1;
        labelShiftX = boardWidth - labelWidth >> 1;
        diffLabelY = GameConfig.selectorTileHeight - FontBank.getFontHeight(0) >> 1;
        labelBaseY = GameConfig.labelHeight - FontBank.getFontHeight(0) >> 1;
        inningsIndex = 0;
        // Widens the backing rectangle by one font height, which leaves half a line of padding on
        // each side once it is centred by labelStartX.
        maxLabelWidth += FontBank.getFontHeight(0);
        labelGap = 3 * FontBank.getFontHeight(0) / 2;
        labelStartX = tileCount * GameConfig.selectorTileWidth - maxLabelWidth >> 1;
        labelPad = FontBank.getFontHeight(0) >> 2;
        state = 14;
    }

    /**
     * Lays labelTileCount tiles from x, frame 0 first and frame 1 after. It then pins frame 1 and
     * frame 2 to the last two tile slots before x + labelWidth, so any rounding overlap falls
     * inside the box. The text goes at textOffset, using the highlighted font when selected.
     */
    private void drawLabelBox(Graphics g, int x, int y, String text, int textOffset, boolean selected)
    {
        drawCursorX = x;
        for (int tile = 0; tile < labelTileCount; tile++)
        {
            if (tile == 0)
                GameConfig.labelSprite.setFrame(0);
            else
                GameConfig.labelSprite.setFrame(1);
            GameConfig.labelSprite.setPosition(drawCursorX, y);
            GameConfig.labelSprite.paint(g);
            drawCursorX += GameConfig.labelTileWidth;
        }

        GameConfig.labelSprite.setFrame(1);
        GameConfig.labelSprite.setPosition((x + labelWidth) - (GameConfig.labelTileWidth << 1), y);
        GameConfig.labelSprite.paint(g);
        GameConfig.labelSprite.setFrame(2);
        GameConfig.labelSprite.setPosition((x + labelWidth) - GameConfig.labelTileWidth, y);
        GameConfig.labelSprite.paint(g);
        if (selected)
            FontBank.bigFont2.drawString(g, x + textOffset, y + labelBaseY, text);
        else
            FontBank.bigFont1.drawString(g, x + textOffset, y + labelBaseY, text);
    }

    /**
     * Same construction as drawLabelBox but with the box sprite, rowTileCount tiles and the
     * diffLabelY text baseline.
     */
    private void drawSmallBox(Graphics g, int x, int y, String text, int textOffset, boolean selected)
    {
        drawCursorX = x;
        for (int tile = 0; tile < rowTileCount; tile++)
        {
            if (tile == 0)
                GameConfig.boxSprite.setFrame(0);
            else
                GameConfig.boxSprite.setFrame(1);
            GameConfig.boxSprite.setPosition(drawCursorX, y);
            GameConfig.boxSprite.paint(g);
            drawCursorX += GameConfig.boxTileWidth;
        }

        GameConfig.boxSprite.setFrame(1);
        GameConfig.boxSprite.setPosition((x + labelWidth) - (GameConfig.boxTileWidth << 1), y);
        GameConfig.boxSprite.paint(g);
        GameConfig.boxSprite.setFrame(2);
        GameConfig.boxSprite.setPosition((x + labelWidth) - GameConfig.boxTileWidth, y);
        GameConfig.boxSprite.paint(g);
        if (selected)
            FontBank.bigFont2.drawString(g, x + textOffset, y + diffLabelY, text);
        else
            FontBank.bigFont1.drawString(g, x + textOffset, y + diffLabelY, text);
    }

    /**
     * Builds the resource name "/" + paletteIndex + ".pal" and hands it with the dress resource to
     * PaletteLoader.
     */
    private void loadDressPalette()
    {
        PaletteLoader.loadPalette((new StringBuffer()).append("/").append(paletteIndex).append(".pal").toString(), "/dress.p", 69);
    }

    /**
     * Each state draws background, frame and box first and its own content after, since later
     * calls paint over earlier ones. States 0 and any unlisted value draw nothing.
     */
    public final void paint(Graphics g)
    {
        switch (state)
        {
        case 1:
            GameConfig.drawBackground(g);
            GameConfig.drawFrame(g);
            GameConfig.drawBox(g);
            GameConfig.drawMenu(g);
            GameConfig.drawSoftKeys(g, 11);
            return;

        case 2:
            GameConfig.drawBackground(g);
            GameConfig.drawFrame(g);
            GameConfig.drawBox(g);
            GameConfig.drawTextAt(g, menuX, menuY);
            GameConfig.drawScrollBar(g);
            GameConfig.drawSoftKeys(g, 9);
            return;

        case 3:
            GameConfig.drawBackground(g);
            GameConfig.drawFrame(g);
            GameConfig.drawBox(g);
            GameConfig.drawTextAt(g, GameConfig.getBoxX() + GameConfig.margin, GameConfig.getBoxY());
            GameConfig.drawHeader(g, 0);
            GameConfig.drawSoftKeys(g, 1);
            return;

        case 14:
            GameConfig.drawBackground(g);
            GameConfig.drawFrame(g);
            GameConfig.drawBox(g);
            GameConfig.drawSoftKeys(g, 9);
            GameConfig.drawHeader(g, 0);
            drawPaletteRow(g, leftX, rowY, leftPalette, navFocus == 0);
            drawPaletteRow(g, rightX, rowY, rightPalette, navFocus == 1);
            drawSideSelector(g, leftX, lowerTextY, navFocus == 2, false);
            drawSideSelector(g, rightX, lowerTextY, navFocus == 3, true);
            drawSmallBox(g, leftLabelX, lowerRowY, itemInner, innerLabelX, navFocus == 2);
            drawSmallBox(g, rightLabelX, lowerRowY, itemDiff, diffLabelX, navFocus == 3);
            // Only the focused cell gets arrows; k 1 selects the selector's vertical offset.
            if (navFocus == 0)
                drawDressArrows(g, leftX, rowY, 0);
            if (navFocus == 1)
                drawDressArrows(g, rightX, rowY, 0);
            if (navFocus == 2)
                drawDressArrows(g, leftX, lowerTextY, 1);
            if (navFocus == 3)
                drawDressArrows(g, rightX, lowerTextY, 1);
            // The label boxes are drawn last, so they cover the top edge of the palette rows they
            // straddle.
            drawLabelBox(g, leftX + labelShiftX, rowY - GameConfig.labelHeight / 2, itemPlay, playLabelX, navFocus == 0);
            drawLabelBox(g, rightX + labelShiftX, rowY - GameConfig.labelHeight / 2, itemOptions, optionsLabelX, navFocus == 1);
            return;

        case 16:
            GameConfig.drawBackground(g);
            GameConfig.drawFrame(g);
            GameConfig.drawBox(g);
            GameConfig.drawSoftKeys(g, 9);
            GameConfig.drawTextAt(g, GameConfig.getBoxX() + GameConfig.margin, 0);
            return;

        case 17:
            GameConfig.drawBackground(g);
            GameConfig.drawFrame(g);
            GameConfig.drawBox(g);
            GameConfig.drawSoftKeys(g, 9);
            g.drawImage(GameConfig.logoImage, Display.width - GameConfig.logoImage.getWidth() >> 1, logoY, 0);
            FontBank.drawText(g, versionX, versionY, versionText, 0);
            return;

        case 9:
            GameConfig.drawBackground(g);
            GameConfig.drawFrame(g);
            GameConfig.drawPanel(g);
            FontBank.drawText(g, 0, 0, null, 2);
            FontBank.drawText(g, Display.width - FontBank.measureText(null, 2) >> 1, 0 + (3 * FontBank.getFontHeight(2)) / 2, null, 2);
            ((Sprite)null).setFrame(1);
            ((Layer)null).setPosition(0, 0);
            ((Sprite)null).paint(g);
            return;

        case 0:
        default:
            return;

        // The side menu draws no box and finishes with drawChoice on top of the menu.
        case 7:
            GameConfig.drawBackground(g);
            GameConfig.drawFrame(g);
            GameConfig.drawMenu(g);
            GameConfig.drawChoice(g, -1, 0);
            break;
        }
    }

    public final void onHide()
    {
    }

    /**
     * Taps on the soft-key areas are turned into confirm or back flags and routed through
     * handleInput, so touch reuses the key logic. The flags set here are not cleared in this
     * method. Other taps are handled by state.
     */
    public final void pointerPressed(int i, int j)
    {
        if (GameConfig.hitConfirm(i, j))
        {
            Input.confirm = true;
            Input.back = false;
            handleInput();
            return;
        }
        if (GameConfig.hitBack(i, j))
        {
            Input.confirm = false;
            Input.back = true;
            handleInput();
            return;
        }
        switch (state)
        {
        case 1:
            if (GameConfig.hitMenu(i, j))
                onMenuChoice(GameConfig.menuItemAt(i, j));
            return;

        case 9:
            if (GameConfig.hitBox(i, j))
                startGame(0);
            return;

        case 2:
            if (GameConfig.hitBox(i, j))
                GameConfig.pressScroll(j);
            return;

        case 7:
            if (GameConfig.hitMenu(i, j))
            {
                hasSides = false;
                showMainMenu();
            }
            return;

        case 3:
            return;

        case 13:
            // Picks which side to cycle by the screen half that was tapped.
            sideMode = i >= Display.width >> 1 ? 1 : 0;
            if (j < buttonPos[0][1] + ((Layer) null).getHeight() && j > buttonPos[0][1] - (((Layer) null).getHeight() << 1))
                cyclePalette(true);
            if (j > buttonPos[1][1] && j < buttonPos[1][1] + ((Layer) null).getHeight() * 3)
                cyclePalette(false);
            return;

        // A tap in the left half steps the palette back and one in the right half steps it
        // forward. A tap exactly on the centre line satisfies both tests, so the index ends where
        // it started but the palette is loaded twice.
        case 5:
            if (!GameConfig.hitBox(i, j))
                return;
            if (i <= Display.width >> 1)
            {
                if (--paletteIndex < 0)
                    paletteIndex = 7;
                loadDressPalette();
            }
            if (i >= Display.width >> 1)
            {
                if (++paletteIndex > 7)
                    paletteIndex = 0;
                loadDressPalette();
            }
            return;

        case 14:
            // The box is split into two columns of width k. The column index gives cell 0 or 1,
            // and a tap below lowerRowY adds 2 for the selector cells.
            int k = GameConfig.getBoxWidth() / 2;
            prevFocus = navFocus;
            if (i > GameConfig.getBoxX() && i < GameConfig.getBoxX() + GameConfig.getBoxWidth() && j > GameConfig.getBoxY() && j < GameConfig.getBoxY() + GameConfig.getBoxHeight())
            {
                navFocus = (i - GameConfig.getBoxX()) / k;
                // Tapping the cell that already has focus changes its value: the part of the
                // column before the board's midpoint steps forward, and the rest steps back. For
                // example, box x 10, k 100, boardWidth 56: a tap at x 60 gives offset 50, which is
                // not below l = 28, so moveCursorBack runs.
                int l = (navFocus == 0 ? 0 : k) + (boardWidth >> 1);
                navFocus += j > lowerRowY ? 2 : 0;
                if (prevFocus == navFocus)
                    if (i - GameConfig.getBoxX() < l)
                        moveCursorForward();
                    else
                        moveCursorBack();
            }
            return;

        // Any tap on the coin-toss notice starts the match with the toss result.
        case 16:
            startGame(randomChoice);
            break;
        }
    }

    /**
     * Drags only matter on the instructions screen, where they scroll the text.
     */
    public final void pointerDragged(int i)
    {
        switch (state)
        {
        case 2:
            GameConfig.dragScroll(i);
            break;
        }
    }

    public final void pointerReleased()
    {
    }

    /**
     * Acts on a main-menu index: 0 opens match setup, 1 about, 2 instructions, 3 toggles music and
     * 4 quits.
     */
    private void onMenuChoice(int i)
    {
        if (i == 0)
        {
            initLayout();
            return;
        }
        if (i == 1)
        {
            GameConfig.logoImage = PaletteLoader.loadImage("/inl.png");
            GameConfig.setWindow(GameConfig.unit << 2, PaletteLoader.loadImage("/inl.png").getHeight() + 4 * FontBank.getFontHeight(0), null, GameConfig.caption);
            // The version line comes from the MIDlet-Version application property and is centred
            // horizontally below the logo.
            versionText = (new StringBuffer()).append("VERSION: ").append(Engine.midlet.getAppProperty("MIDlet-Version")).toString();
            versionX = Display.width - FontBank.measureText(versionText, 0) >> 1;
            logoY = GameConfig.getBoxY() + FontBank.getFontHeight(0);
            versionY = logoY + GameConfig.logoImage.getHeight() + FontBank.getFontHeight(0);
            state = 17;
            return;
        }
        if (i == 2)
        {
            textBuffer.setLength(0);
            textBuffer.append(Engine.texts.get("INSTRUCTIONS_KEY"));
            GameConfig.setWindow(GameConfig.unit << 2, Display.height >> 1, null, GameConfig.caption);
            // The instructions text is wrapped to the box size minus a margin on each side, and
            // drawn from menuX and menuY.
            GameConfig.setText(textBuffer.toString(), GameConfig.getBoxWidth() - (GameConfig.margin << 1), GameConfig.getBoxHeight() - (GameConfig.margin << 1), 2, false);
            menuX = GameConfig.getBoxX() + GameConfig.margin;
            menuY = GameConfig.getBoxY() + GameConfig.margin;
            state = 2;
            return;
        }
        if (i == 3)
        {
            // Flips and applies the music setting, restarts sound 0 and changes the item's frame
            // in place; state stays 1.
            SettingsStore.enabled = !SettingsStore.enabled;
            Engine.sound.setEnabled(SettingsStore.enabled);
            Engine.sound.play(0, -1);
            GameConfig.setItemFrame(i, SettingsStore.enabled ? 3 : 4);
        }
        if (i == 4)
        {
            // Quitting reuses the back-key path; in state 1 that opens the quit confirmation
            // rather than exiting at once.
            Input.fire = false;
            Input.back = true;
            handleInput();
        }
    }

    /**
     * Makes a new HockeyGameScreen both the current scene and the game screen and clears the
     * pending scene. i is passed through from the coin toss, or 0.
     */
    private void startGame(int i)
    {
        Screens.current = Screens.gameScreen = new HockeyGameScreen(canvas, i);
        Screens.pending = null;
    }

    /**
     * Steps one of the two side palettes and reloads it. flag true steps back, false steps
     * forward, with wrap over 0..7. In side mode 0, if A lands on B, B is moved the opposite way
     * and reloaded. In side mode 1, B skips over A, so the two stay different.
     */
    private void cyclePalette(boolean flag)
    {
        if (sideMode == 0)
        {
            if (flag)
            {
                if (--sidePaletteA < 0)
                    sidePaletteA = 7;
            } else
            if (++sidePaletteA > 7)
                sidePaletteA = 0;
            PaletteLoader.loadPalette((new StringBuffer()).append("/").append(sidePaletteA).append(".pal").toString(), "/dress.p", 69);
            if (sidePaletteA == sidePaletteB)
            {
                if (flag)
                {
                    if (++sidePaletteB > 7)
                        sidePaletteB = 0;
                } else
                if (--sidePaletteB < 0)
                    sidePaletteB = 7;
                PaletteLoader.loadPalette((new StringBuffer()).append("/").append(sidePaletteB).append(".pal").toString(), "/dress.p", 69);
                return;
            }
        } else
        if (sideMode == 1)
        {
            if (flag)
            {
                if (--sidePaletteB < 0)
                    sidePaletteB = 7;
                if (sidePaletteB == sidePaletteA && --sidePaletteB < 0)
                    sidePaletteB = 7;
            } else
            {
                if (++sidePaletteB > 7)
                    sidePaletteB = 0;
                if (sidePaletteB == sidePaletteA && ++sidePaletteB > 7)
                    sidePaletteB = 0;
            }
            PaletteLoader.loadPalette((new StringBuffer()).append("/").append(sidePaletteB).append(".pal").toString(), "/dress.p", 69);
        }
    }

    private Canvas canvas;
    /**
     * Current screen state: 0 initial, 1 main menu, 2 instructions, 3 quit confirmation, 7 side
     * menu, 14 match setup, 16 coin-toss notice, 17 about; 5, 9 and 13 also have handlers.
     */
    private int state;
    private boolean hasSides;
    private boolean sidesPending;
    private StringBuffer textBuffer;
    private String hintText;
    private String infoText;
    private int menuX;
    private int menuY;
    private int paletteIndex;
    /**
     * Coin-toss result, set when setup is confirmed and read when the match is started from state
     * 16.
     */
    private int randomChoice;
    private int inningsOffsets[];
    private int inningsIndex;
    private String inningsNames[];
    private int leftPalette;
    private int rightPalette;
    private int columnCount;
    private int drawCursorX;
    private int padX;
    private int padY;
    private int boardWidth;
    private int topPadY;
    private int bottomPadY;
    private int leftX;
    private int rightX;
    private int rowY;
    private int leftLabelX;
    private int rightLabelX;
    private int lowerRowY;
    private int rowTileCount;
    private int tileCount;
    private int lowerTextY;
    private int diffTextY;
    private int inningsTextY;
    private int labelBaseY;
    private String itemPlay;
    private String itemOptions;
    private String itemInner;
    private String itemDiff;
    private int playLabelX;
    private int optionsLabelX;
    private int innerLabelX;
    private int diffLabelX;
    private int labelTileCount;
    private int labelShiftX;
    private int diffLabelY;
    private int labelWidth;
    private int diffOffsets[];
    private int selectedDiff;
    private String diffNames[];
    private int maxLabelWidth;
    private int labelGap;
    private int labelPad;
    private int labelStartX;
    /**
     * Focused setup cell: 0 left palette row, 1 right palette row, 2 innings selector, 3
     * difficulty selector.
     */
    private int navFocus;
    private int prevFocus;
    private int versionX;
    private int versionY;
    private String versionText;
    private int logoY;
    private int buttonPos[][];
    private int sideMode;
    private int sidePaletteA;
    private int sidePaletteB;
}
