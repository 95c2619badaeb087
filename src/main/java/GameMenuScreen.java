import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class GameMenuScreen
    implements Scene
{

    GameMenuScreen(Canvas gamecanvas, boolean flag)
    {
        hasSides = false;
        sidesPending = false;
        textBuffer = new StringBuffer();
        hintText = null;
        infoText = null;
        itemOffsets = new int[3];
        musicIndex = 0;
        musicNames = (new String[] {
            "9", "6", "3"
        });
        diffOffsets = new int[3];
        selectedDiff = 0;
        diffNames = new String[3];
        navFocus = 1;
        prevFocus = 0;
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

    public final void update(int i)
    {
        switch (state)
        {
        case 0:
            GameConfig2.initMenu();
            showMainMenu();
            break;
        }
        canvas.repaint();
    }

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

        case 14:
            if (Input.back)
                showMainMenu();
            if (Input.confirm)
            {
                GameConfig.setDifficulty(selectedDiff);
                GameConfig.setPalettes(leftPalette, rightPalette);
                GameConfig.matchLength = Integer.parseInt(musicNames[musicIndex]);
                randomChoice = PaletteLoader.randomInt(100) >= 50 ? 1 : 0;
                textBuffer.setLength(0);
                if (randomChoice == 0)
                    textBuffer.append(Engine.texts.get("MSS_5"));
                else
                    textBuffer.append(Engine.texts.get("MSS_6"));
                textBuffer.append("\n \n");
                textBuffer.append(Engine.texts.get("CONT_K").toUpperCase());
                GameConfig2.setText(textBuffer.toString(), (3 * Display.width) / 4 - 2 * GameConfig2.margin, Display.height, 0, true);
                GameConfig2.setWindow((3 * Display.width) / 4, GameConfig2.getTextHeight() + 2 * GameConfig2.margin, null, null);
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
                GameConfig2.menuUp();
            if (Input.down)
                GameConfig2.menuDown();
            if (Input.fire)
            {
                hasSides = false;
                showMainMenu();
            }
            break;

        case 3:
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
                GameConfig2.scrollUp();
            if (Input.down)
                GameConfig2.scrollDown();
            if (Input.back)
            {
                showMainMenu();
                return;
            }
            break;

        case 1:
            if (Input.up)
                GameConfig2.menuUp();
            if (Input.down)
                GameConfig2.menuDown();
            if (Input.left)
                GameConfig2.menuLeft();
            if (Input.right)
                GameConfig2.menuRight();
            if (Input.fire)
                onMenuChoice(GameConfig2.getSelectedIndex());
            if (Input.back)
            {
                GameConfig2.setText(Engine.texts.get("REALLY_QUIT").toUpperCase(), (3 * Display.width) / 4 - (GameConfig2.margin << 1), 3 * FontBank.getFontHeight(1), 0, true);
                GameConfig2.setWindow((3 * Display.width) / 4, 3 * FontBank.getFontHeight(1), null, GameConfig2.caption);
                state = 3;
                return;
            }
            break;
        }
    }

    public final void keyReleased()
    {
    }

    private void showMainMenu()
    {
        GameConfig2.setMenu(GameConfig2.caption, new String[] {
            Engine.texts.get("PLAY"), Engine.texts.get("ABOUT"), Engine.texts.get("INSTRUCTIONS"), (new StringBuffer()).append(Engine.texts.get("MUSIC")).append(" ").append(SettingsStore.enabled ? Engine.texts.get("ON").toUpperCase() : Engine.texts.get("OFF").toUpperCase()).toString(), Engine.texts.get("QUIT")
        }, false);
        if (hasSides)
        {
            GameConfig2.setMenu(Engine.texts.get("SIDE"), new String[] {
                Engine.texts.get("S1"), Engine.texts.get("S2")
            }, true);
            state = 7;
        } else
        {
            state = 1;
        }
        GameConfig2.setWindow(GameConfig2.unit << 2, (GameConfig2.unit << 1) + (3 * GameConfig2.unit) / 4, null, GameConfig2.caption);
        GameConfig2.setMenuStyle(5, GameConfig2.menuStyle);
    }

    private void drawPaletteRow(Graphics g, int i, int j, int k, boolean flag)
    {
        GameConfig2.rowSprite = flag ? GameConfig2.rowSelectedSprite : GameConfig2.rowNormalSprite;
        drawCursorX = i;
        GameConfig2.rowSprite.setFrame(0);
        ((Layer) (GameConfig2.rowSprite)).setPosition(drawCursorX, j);
        GameConfig2.rowSprite.paint(g);
        drawCursorX += GameConfig2.rowTileWidth;
        for (int l = 2; l < columnCount; l++)
        {
            GameConfig2.rowSprite.setFrame(1);
            ((Layer) (GameConfig2.rowSprite)).setPosition(drawCursorX, j);
            GameConfig2.rowSprite.paint(g);
            drawCursorX += GameConfig2.rowTileWidth;
        }

        GameConfig2.rowSprite.setFrame(2);
        ((Layer) (GameConfig2.rowSprite)).setPosition(drawCursorX, j);
        GameConfig2.rowSprite.paint(g);
        GameConfig2.iconSprite.setFrame(k);
        ((Layer) (GameConfig2.iconSprite)).setPosition(i + padX, j + padY);
        GameConfig2.iconSprite.paint(g);
    }

    private void drawSideSelector(Graphics g, int i, int j, boolean flag, boolean flag1)
    {
        GameConfig2.selectorSprite = flag ? GameConfig2.selectorSelectedSprite : GameConfig2.selectorNormalSprite;
        drawCursorX = i;
        GameConfig2.selectorSprite.setFrame(0);
        ((Layer) (GameConfig2.selectorSprite)).setPosition(drawCursorX, j);
        GameConfig2.selectorSprite.paint(g);
        drawCursorX += GameConfig2.selectorTileWidth;
        for (int i1 = 2; i1 < tileCount; i1++)
        {
            GameConfig2.selectorSprite.setFrame(1);
            ((Layer) (GameConfig2.selectorSprite)).setPosition(drawCursorX, j);
            GameConfig2.selectorSprite.paint(g);
            drawCursorX += GameConfig2.selectorTileWidth;
        }

        GameConfig2.selectorSprite.setFrame(2);
        ((Layer) (GameConfig2.selectorSprite)).setPosition(drawCursorX, j);
        GameConfig2.selectorSprite.paint(g);
        if (flag1)
        {
            g.setColor(0x202020);
            g.fillRect(i + labelStartX, (j + diffTextY) - labelPad, maxLabelWidth, labelGap);
            if (flag)
                FontBank.bigFont2.drawString(g, i + diffOffsets[selectedDiff], j + diffTextY, diffNames[selectedDiff]);
            else
                FontBank.bigFont1.drawString(g, i + diffOffsets[selectedDiff], j + diffTextY, diffNames[selectedDiff]);
        } else
        {
            GameConfig2.drawDigits(g, musicNames[musicIndex], i + itemOffsets[musicIndex], j + musicTextY, 4);
        }
    }

    private void drawDressArrows(Graphics g, int i, int j, int k)
    {
        if (k == 0)
        {
            GameConfig2.arrowSprite.setFrame(0);
            ((Layer) (GameConfig2.arrowSprite)).setPosition(i - GameConfig2.arrowOffsetX, j + topPadY);
            GameConfig2.arrowSprite.paint(g);
            GameConfig2.arrowSprite.setFrame(1);
            ((Layer) (GameConfig2.arrowSprite)).setPosition((i + boardWidth) - GameConfig2.arrowOffsetX, j + topPadY);
            GameConfig2.arrowSprite.paint(g);
        } else
        {
            GameConfig2.arrowSprite.setFrame(0);
            ((Layer) (GameConfig2.arrowSprite)).setPosition(i - GameConfig2.arrowOffsetX, j + bottomPadY);
            GameConfig2.arrowSprite.paint(g);
            GameConfig2.arrowSprite.setFrame(1);
            ((Layer) (GameConfig2.arrowSprite)).setPosition((i + boardWidth) - GameConfig2.arrowOffsetX, j + bottomPadY);
            GameConfig2.arrowSprite.paint(g);
        }
        if (Display.width == 128 || Display.width == 220)
        {
            // small screens: the second pair of arrows goes below the row
            if (k == 0)
            {
                GameConfig2.arrowSprite.setFrame(2);
                ((Layer) (GameConfig2.arrowSprite)).setPosition(i - GameConfig2.arrowOffsetX, j + topPadY + GameConfig2.arrowGap);
                GameConfig2.arrowSprite.paint(g);
                GameConfig2.arrowSprite.setFrame(3);
                ((Layer) (GameConfig2.arrowSprite)).setPosition((i + boardWidth) - GameConfig2.arrowOffsetX, j + topPadY + GameConfig2.arrowGap);
                GameConfig2.arrowSprite.paint(g);
            } else
            {
                GameConfig2.arrowSprite.setFrame(2);
                ((Layer) (GameConfig2.arrowSprite)).setPosition(i - GameConfig2.arrowOffsetX, j + bottomPadY + GameConfig2.arrowGap);
                GameConfig2.arrowSprite.paint(g);
                GameConfig2.arrowSprite.setFrame(3);
                ((Layer) (GameConfig2.arrowSprite)).setPosition((i + boardWidth) - GameConfig2.arrowOffsetX, j + bottomPadY + GameConfig2.arrowGap);
                GameConfig2.arrowSprite.paint(g);
            }
        } else
        {
            GameConfig2.arrowSprite.setFrame(2);
            ((Layer) (GameConfig2.arrowSprite)).setPosition(i - GameConfig2.arrowOffsetX, j - GameConfig2.arrowHeight);
            GameConfig2.arrowSprite.paint(g);
            GameConfig2.arrowSprite.setFrame(3);
            ((Layer) (GameConfig2.arrowSprite)).setPosition((i + boardWidth) - GameConfig2.arrowOffsetX, j - GameConfig2.arrowHeight);
            GameConfig2.arrowSprite.paint(g);
        }
    }

    private void moveCursorBack()
    {
        if (navFocus == 3)
        {
            if (--selectedDiff < 0)
                selectedDiff = 2;
        } else
        if (navFocus == 2)
        {
            if (--musicIndex < 0)
                musicIndex = 2;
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

    private void moveCursorForward()
    {
        if (navFocus == 3)
        {
            if (++selectedDiff > 2)
                selectedDiff = 0;
        } else
        if (navFocus == 2)
        {
            if (++musicIndex > 2)
                musicIndex = 0;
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
        if (Display.width == 128)
        {
            columnCount = GameConfig2.iconWidth / GameConfig2.rowTileWidth;
            columnCount += 6;
        } else
        if (Display.width == 220)
        {
            columnCount = GameConfig2.iconWidth / GameConfig2.rowTileWidth;
            columnCount += 10;
        } else
        {
            columnCount = GameConfig2.iconWidth / GameConfig2.rowTileWidth;
            columnCount += 4;
        }
        boardWidth = columnCount * GameConfig2.rowTileWidth;
        topPadY = GameConfig2.rowTileHeight - GameConfig2.arrowHeight >> 1;
        padX = columnCount * GameConfig2.rowTileWidth - GameConfig2.iconWidth >> 1;
        padY = GameConfig2.rowTileHeight - GameConfig2.iconHeight >> 1;
        navFocus = 0;
        prevFocus = 0;
        leftX = Display.width - (boardWidth << 1) - padX >> 1;
        rightX = leftX + boardWidth + padX;
        if (Display.width == 128)
            GameConfig2.setWindow(Display.width, GameConfig2.rowTileHeight + (padX << 2) + (GameConfig2.selectorTileHeight >> 1) + GameConfig2.selectorHeight + GameConfig2.labelHeight / 2, null, null);
        else
        if (Display.width == 220)
            GameConfig2.setWindow(Display.width - (GameConfig2.rowTileWidth << 1), GameConfig2.rowTileHeight + (padX << 2) + (GameConfig2.selectorTileHeight >> 1) + GameConfig2.selectorHeight + GameConfig2.labelHeight / 2, null, null);
        else
            GameConfig2.setWindow((boardWidth << 1) + 3 * padX, GameConfig2.rowTileHeight + (padX << 2) + (GameConfig2.selectorTileHeight >> 1) + GameConfig2.selectorHeight + GameConfig2.labelHeight / 2, null, null);
        rowY = GameConfig2.getBoxY() + padX + GameConfig2.labelHeight / 2;
        lowerRowY = rowY + padX + GameConfig2.rowTileHeight;
        tileCount = boardWidth / GameConfig2.selectorTileWidth;
        lowerTextY = lowerRowY + 2 * GameConfig2.selectorTileHeight / 3;
        bottomPadY = GameConfig2.selectorHeight - GameConfig2.arrowGap >> 1;
        diffTextY = GameConfig2.selectorTileHeight / 3 + (GameConfig2.selectorHeight - GameConfig2.selectorTileHeight / 3 - FontBank.getFontHeight(0) >> 1);
        musicTextY = GameConfig2.selectorTileHeight / 3 + (GameConfig2.selectorHeight - GameConfig2.selectorTileHeight / 3 - GameConfig2.fontSizes[4][1] >> 1);
        maxLabelWidth = 0;
        for (int i = 0; i < 3; i++)
        {
            int width = FontBank.measureText(diffNames[i], 0);
            maxLabelWidth = maxLabelWidth <= width ? width : maxLabelWidth;
            diffOffsets[i] = tileCount * GameConfig2.selectorTileWidth - width >> 1;
        }

        for (int i = 0; i < 3; i++)
            itemOffsets[i] = tileCount * GameConfig2.selectorTileWidth - GameConfig2.fontSizes[4][0] * musicNames[i].length() >> 1;

        if (Display.width == 128)
            labelWidth = (Display.width >> 1) - 6;
        else
            labelWidth = 11 * GameConfig2.labelTileWidth;
        rowTileCount = labelWidth / GameConfig2.boxTileWidth;
        rowTileCount += rowTileCount * GameConfig2.boxTileWidth < labelWidth ? 1 : 0;
        rowTileCount -= 2;
        leftLabelX = leftX + (boardWidth - labelWidth >> 1);
        rightLabelX = rightX + (boardWidth - labelWidth >> 1);
        labelTileCount = labelWidth / GameConfig2.labelTileWidth;
        labelTileCount += labelTileCount * GameConfig2.labelTileWidth < labelWidth ? 1 : 0;
        labelTileCount -= 2;
        playLabelX = labelWidth - FontBank.measureText(itemPlay, 0) >> 1;
        optionsLabelX = labelWidth - FontBank.measureText(itemOptions, 0) >> 1;
        innerLabelX = labelWidth - FontBank.measureText(itemInner, 0) >> 1;
        diffLabelX = labelWidth - FontBank.measureText(itemDiff, 0) >> 1;
        labelShiftX = boardWidth - labelWidth >> 1;
        diffLabelY = GameConfig2.selectorTileHeight - FontBank.getFontHeight(0) >> 1;
        labelBaseY = GameConfig2.labelHeight - FontBank.getFontHeight(0) >> 1;
        musicIndex = 0;
        maxLabelWidth += FontBank.getFontHeight(0);
        labelGap = 3 * FontBank.getFontHeight(0) / 2;
        labelStartX = tileCount * GameConfig2.selectorTileWidth - maxLabelWidth >> 1;
        labelPad = FontBank.getFontHeight(0) >> 2;
        state = 14;
    }

    private void drawLabelBox(Graphics g, int x, int y, String text, int textOffset, boolean selected)
    {
        drawCursorX = x;
        for (int tile = 0; tile < labelTileCount; tile++)
        {
            if (tile == 0)
                GameConfig2.labelSprite.setFrame(0);
            else
                GameConfig2.labelSprite.setFrame(1);
            ((Layer) (GameConfig2.labelSprite)).setPosition(drawCursorX, y);
            GameConfig2.labelSprite.paint(g);
            drawCursorX += GameConfig2.labelTileWidth;
        }

        GameConfig2.labelSprite.setFrame(1);
        ((Layer) (GameConfig2.labelSprite)).setPosition((x + labelWidth) - (GameConfig2.labelTileWidth << 1), y);
        GameConfig2.labelSprite.paint(g);
        GameConfig2.labelSprite.setFrame(2);
        ((Layer) (GameConfig2.labelSprite)).setPosition((x + labelWidth) - GameConfig2.labelTileWidth, y);
        GameConfig2.labelSprite.paint(g);
        if (selected)
            FontBank.bigFont2.drawString(g, x + textOffset, y + labelBaseY, text);
        else
            FontBank.bigFont1.drawString(g, x + textOffset, y + labelBaseY, text);
    }

    private void drawSmallBox(Graphics g, int x, int y, String text, int textOffset, boolean selected)
    {
        drawCursorX = x;
        for (int tile = 0; tile < rowTileCount; tile++)
        {
            if (tile == 0)
                GameConfig2.boxSprite.setFrame(0);
            else
                GameConfig2.boxSprite.setFrame(1);
            ((Layer) (GameConfig2.boxSprite)).setPosition(drawCursorX, y);
            GameConfig2.boxSprite.paint(g);
            drawCursorX += GameConfig2.boxTileWidth;
        }

        GameConfig2.boxSprite.setFrame(1);
        ((Layer) (GameConfig2.boxSprite)).setPosition((x + labelWidth) - (GameConfig2.boxTileWidth << 1), y);
        GameConfig2.boxSprite.paint(g);
        GameConfig2.boxSprite.setFrame(2);
        ((Layer) (GameConfig2.boxSprite)).setPosition((x + labelWidth) - GameConfig2.boxTileWidth, y);
        GameConfig2.boxSprite.paint(g);
        if (selected)
            FontBank.bigFont2.drawString(g, x + textOffset, y + diffLabelY, text);
        else
            FontBank.bigFont1.drawString(g, x + textOffset, y + diffLabelY, text);
    }

    private void loadDressPalette()
    {
        PaletteLoader.loadPalette((new StringBuffer()).append("/").append(paletteIndex).append(".pal").toString(), "/dress.p", 69);
    }

    public final void paint(Graphics g)
    {
        switch (state)
        {
        case 1:
            GameConfig2.drawBackground(g);
            GameConfig2.drawFrame(g);
            GameConfig2.drawBox(g);
            GameConfig2.drawMenu(g);
            GameConfig2.drawSoftKeys(g, 11);
            return;

        case 2:
            GameConfig2.drawBackground(g);
            GameConfig2.drawFrame(g);
            GameConfig2.drawBox(g);
            GameConfig2.drawTextAt(g, menuX, menuY);
            GameConfig2.drawScrollBar(g);
            GameConfig2.drawSoftKeys(g, 9);
            return;

        case 3:
            GameConfig2.drawBackground(g);
            GameConfig2.drawFrame(g);
            GameConfig2.drawBox(g);
            GameConfig2.drawTextAt(g, GameConfig2.getBoxX() + GameConfig2.margin, GameConfig2.getBoxY());
            GameConfig2.drawHeader(g, 0);
            GameConfig2.drawSoftKeys(g, 1);
            return;

        case 14:
            GameConfig2.drawBackground(g);
            GameConfig2.drawFrame(g);
            GameConfig2.drawBox(g);
            GameConfig2.drawSoftKeys(g, 9);
            GameConfig2.drawHeader(g, 0);
            drawPaletteRow(g, leftX, rowY, leftPalette, navFocus == 0);
            drawPaletteRow(g, rightX, rowY, rightPalette, navFocus == 1);
            drawSideSelector(g, leftX, lowerTextY, navFocus == 2, false);
            drawSideSelector(g, rightX, lowerTextY, navFocus == 3, true);
            drawSmallBox(g, leftLabelX, lowerRowY, itemInner, innerLabelX, navFocus == 2);
            drawSmallBox(g, rightLabelX, lowerRowY, itemDiff, diffLabelX, navFocus == 3);
            if (navFocus == 0)
                drawDressArrows(g, leftX, rowY, 0);
            if (navFocus == 1)
                drawDressArrows(g, rightX, rowY, 0);
            if (navFocus == 2)
                drawDressArrows(g, leftX, lowerTextY, 1);
            if (navFocus == 3)
                drawDressArrows(g, rightX, lowerTextY, 1);
            drawLabelBox(g, leftX + labelShiftX, rowY - GameConfig2.labelHeight / 2, itemPlay, playLabelX, navFocus == 0);
            drawLabelBox(g, rightX + labelShiftX, rowY - GameConfig2.labelHeight / 2, itemOptions, optionsLabelX, navFocus == 1);
            return;

        case 16:
            GameConfig2.drawBackground(g);
            GameConfig2.drawFrame(g);
            GameConfig2.drawBox(g);
            GameConfig2.drawSoftKeys(g, 9);
            GameConfig2.drawTextAt(g, GameConfig2.getBoxX() + GameConfig2.margin, 0);
            return;

        case 17:
            GameConfig2.drawBackground(g);
            GameConfig2.drawFrame(g);
            GameConfig2.drawBox(g);
            GameConfig2.drawSoftKeys(g, 9);
            g.drawImage(GameConfig2.logoImage, Display.width - GameConfig2.logoImage.getWidth() >> 1, logoY, 0);
            FontBank.drawText(g, versionX, versionY, versionText, 0);
            return;

        case 9:
            GameConfig2.drawBackground(g);
            GameConfig2.drawFrame(g);
            GameConfig2.drawPanel(g);
            FontBank.drawText(g, 0, 0, null, 2);
            FontBank.drawText(g, Display.width - FontBank.measureText(null, 2) >> 1, 0 + (3 * FontBank.getFontHeight(2)) / 2, null, 2);
            ((Sprite)null).setFrame(1);
            ((Layer)null).setPosition(0, 0);
            ((Sprite)null).paint(g);
            return;

        case 0:
        default:
            return;

        case 7:
            GameConfig2.drawBackground(g);
            GameConfig2.drawFrame(g);
            GameConfig2.drawMenu(g);
            GameConfig2.drawChoice(g, -1, 0);
            break;
        }
    }

    public final void onHide()
    {
    }

    public final void pointerPressed(int i, int j)
    {
        if (GameConfig2.hitConfirm(i, j))
        {
            Input.confirm = true;
            Input.back = false;
            handleInput();
            return;
        }
        if (GameConfig2.hitBack(i, j))
        {
            Input.confirm = false;
            Input.back = true;
            handleInput();
            return;
        }
        switch (state)
        {
        case 1:
            if (GameConfig2.hitMenu(i, j))
                onMenuChoice(GameConfig2.menuItemAt(i, j));
            return;

        case 9:
            if (GameConfig2.hitBox(i, j))
                startGame(0);
            return;

        case 2:
            if (GameConfig2.hitBox(i, j))
                GameConfig2.pressScroll(j);
            return;

        case 7:
            if (GameConfig2.hitMenu(i, j))
            {
                hasSides = false;
                showMainMenu();
            }
            return;

        case 3:
            return;

        case 13:
            sideMode = i >= Display.width >> 1 ? 1 : 0;
            if (j < buttonPos[0][1] + ((Layer) null).getHeight() && j > buttonPos[0][1] - (((Layer) null).getHeight() << 1))
                cyclePalette(true);
            if (j > buttonPos[1][1] && j < buttonPos[1][1] + ((Layer) null).getHeight() * 3)
                cyclePalette(false);
            return;

        case 5:
            if (!GameConfig2.hitBox(i, j))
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
            int k = GameConfig2.getBoxWidth() / 2;
            prevFocus = navFocus;
            if (i > GameConfig2.getBoxX() && i < GameConfig2.getBoxX() + GameConfig2.getBoxWidth() && j > GameConfig2.getBoxY() && j < GameConfig2.getBoxY() + GameConfig2.getBoxHeight())
            {
                navFocus = (i - GameConfig2.getBoxX()) / k;
                int l = (navFocus == 0 ? 0 : k) + (boardWidth >> 1);
                navFocus += j > lowerRowY ? 2 : 0;
                if (prevFocus == navFocus)
                    if (i - GameConfig2.getBoxX() < l)
                        moveCursorForward();
                    else
                        moveCursorBack();
            }
            return;

        case 16:
            startGame(randomChoice);
            break;
        }
    }

    public final void pointerDragged(int i)
    {
        switch (state)
        {
        case 2:
            GameConfig2.dragScroll(i);
            break;
        }
    }

    public final void pointerReleased()
    {
    }

    private void onMenuChoice(int i)
    {
        if (i == 0)
        {
            initLayout();
            return;
        }
        if (i == 1)
        {
            GameConfig2.logoImage = PaletteLoader.loadImage("/inl.png");
            GameConfig2.setWindow(GameConfig2.unit << 2, PaletteLoader.loadImage("/inl.png").getHeight() + 4 * FontBank.getFontHeight(0), null, GameConfig2.caption);
            versionText = (new StringBuffer()).append("VERSION: ").append(((MIDlet)Engine.midlet).getAppProperty("MIDlet-Version")).toString();
            versionX = Display.width - FontBank.measureText(versionText, 0) >> 1;
            logoY = GameConfig2.getBoxY() + FontBank.getFontHeight(0);
            versionY = logoY + GameConfig2.logoImage.getHeight() + FontBank.getFontHeight(0);
            state = 17;
            return;
        }
        if (i == 2)
        {
            textBuffer.setLength(0);
            textBuffer.append(Engine.texts.get("INSTRUCTIONS_KEY"));
            GameConfig2.setWindow(GameConfig2.unit << 2, Display.height >> 1, null, GameConfig2.caption);
            GameConfig2.setText(textBuffer.toString(), GameConfig2.getBoxWidth() - (GameConfig2.margin << 1), GameConfig2.getBoxHeight() - (GameConfig2.margin << 1), 2, false);
            menuX = GameConfig2.getBoxX() + GameConfig2.margin;
            menuY = GameConfig2.getBoxY() + GameConfig2.margin;
            state = 2;
            return;
        }
        if (i == 3)
        {
            SettingsStore.enabled = !SettingsStore.enabled;
            Engine.sound.setEnabled(SettingsStore.enabled);
            Engine.sound.play(0, -1);
            GameConfig2.setItemFrame(i, SettingsStore.enabled ? 3 : 4);
        }
        if (i == 4)
        {
            Input.fire = false;
            Input.back = true;
            handleInput();
        }
    }

    private void startGame(int i)
    {
        Screens.current = Screens.gameScreen = new HockeyGameScreen(canvas, i);
        Screens.pending = null;
    }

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
    private int state;
    private boolean hasSides;
    private boolean sidesPending;
    private StringBuffer textBuffer;
    private String hintText;
    private String infoText;
    private int menuX;
    private int menuY;
    private int paletteIndex;
    private int randomChoice;
    private int itemOffsets[];
    private int musicIndex;
    private String musicNames[];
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
    private int musicTextY;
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
