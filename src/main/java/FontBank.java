/*
 * Loads the big and small bitmap fonts from resource images, choosing glyph-code and metric tables
 * by Display.screenSize. Drawing, measuring and line-height lookups are then routed by a numeric
 * font id from 0 to 4. loadFonts has to run before any of the other methods, because they
 * dereference the static font fields directly. loadFonts assigns only the fonts for ids 0, 1 and
 * 2.
 */
import javax.microedition.lcdui.Graphics;

final class FontBank {
   static BitmapFont bigFont1 = null;
   static BitmapFont bigFont2 = null;
   private static BitmapFont smallFont = null;
   private static BitmapFont fallbackBigFont = null;
   private static BitmapFont fallbackSmallFont = null;

   static final void loadFonts() {
      // Screen sizes 128 and 220 build identical fonts. Any other size switches the big fonts to
      // altFontCodes and gives the small font its own offset and width tables.
      if(Display.screenSize == 128) {
         bigFont1 = new BitmapFont(PaletteLoader.loadImage("/fnt-big1.png"), Layout.fontCodes, Layout.fontOffsets, Layout.fontWidths, 1, false);
         bigFont2 = new BitmapFont(PaletteLoader.loadImage("/fnt-big2.png"), Layout.fontCodes, Layout.fontOffsets, Layout.fontWidths, 1, false);
         smallFont = new BitmapFont(PaletteLoader.loadImage("/fnt-small.png"), Layout.fontCodes, Layout.fontOffsets, Layout.fontWidths, 1, false);
      } else if(Display.screenSize == 220) {
         bigFont1 = new BitmapFont(PaletteLoader.loadImage("/fnt-big1.png"), Layout.fontCodes, Layout.fontOffsets, Layout.fontWidths, 1, false);
         bigFont2 = new BitmapFont(PaletteLoader.loadImage("/fnt-big2.png"), Layout.fontCodes, Layout.fontOffsets, Layout.fontWidths, 1, false);
         smallFont = new BitmapFont(PaletteLoader.loadImage("/fnt-small.png"), Layout.fontCodes, Layout.fontOffsets, Layout.fontWidths, 1, false);
      } else {
         bigFont1 = new BitmapFont(PaletteLoader.loadImage("/fnt-big1.png"), Layout.altFontCodes, Layout.fontOffsets, Layout.fontWidths, 1, false);
         bigFont2 = new BitmapFont(PaletteLoader.loadImage("/fnt-big2.png"), Layout.altFontCodes, Layout.fontOffsets, Layout.fontWidths, 1, false);
         smallFont = new BitmapFont(PaletteLoader.loadImage("/fnt-small.png"), Layout.fontCodes, Layout.smallFontOffsets, Layout.smallFontWidths, 1, false);
      }
   }

   static final void drawText(Graphics g, int x, int y, String s, int fontId) {
      // An id outside 0–4 matches no branch, so nothing is drawn.
      if(fontId == 0) {
         bigFont1.drawString(g, x, y, s);
      } else if(fontId == 1) {
         bigFont2.drawString(g, x, y, s);
      } else if(fontId == 2) {
         smallFont.drawString(g, x, y, s);
      } else if(fontId == 3) {
         fallbackBigFont.drawString(g, x, y, s);
      } else if(fontId == 4) {
         fallbackSmallFont.drawString(g, x, y, s);
      }

   }

   static final BitmapFont getFont(int fontId) {
      // Returns null for any id outside 0–4.
      return fontId == 0?bigFont1:(fontId == 1?bigFont2:(fontId == 2?smallFont:(fontId == 3?fallbackBigFont:(fontId == 4?fallbackSmallFont:null))));
   }

   static final int measureText(String s, int fontId) {
      // An id outside 0–4 gives a width of 0 rather than an exception.
      return fontId == 0?bigFont1.measureWidth(s):(fontId == 1?bigFont2.measureWidth(s):(fontId == 2?smallFont.measureWidth(s):(fontId == 3?fallbackBigFont.measureWidth(s):(fontId == 4?fallbackSmallFont.measureWidth(s):0))));
   }

   static final int getFontHeight(int fontId) {
      // Reads each font's lineHeight field. An unknown id gives 0.
      return fontId == 0?bigFont1.lineHeight:(fontId == 1?bigFont2.lineHeight:(fontId == 2?smallFont.lineHeight:(fontId == 3?fallbackBigFont.lineHeight:(fontId == 4?fallbackSmallFont.lineHeight:0))));
   }
}
