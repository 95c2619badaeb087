/*
 * Draws and measures text from a single strip image of glyphs. The constructor sorts the character
 * codes in place and reorders offsets and widths to match, which the binary search in
 * findCharIndex needs. Each text method then looks up every character, adds the glyph width plus
 * spacing, and skips unknown characters. A backslash acts as an escape that consumes itself and
 * the next character.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
   private short[] charCodes;
   private short[] charOffsets;//xpos
   private byte[] charWidths;
   private Image image;
   public int lineHeight;
   private int spacing;
   private int maxDigitWidth;
   private int maxLetterWidth;
   /**
    * Set by the constructor to the same arrays and spacing as the primary fields; measureChars
    * reads these.
    */
   private byte[] widthsCopy;
   private short[] codesCopy;
   private int spacingCopy;

   // Sorts codes in place and returns the original index of each sorted entry
   private static short[] sortedOrder(short[] codes, boolean flag) {
      short[] order = new short[codes.length];

      int i;
      int minIndex;
      for(i = order.length; i-- != 0; order[i] = (short)i) {
         ;
      }

      // Selection sort: each pass swaps the smallest remaining code into position i and swaps the
      // order entries the same way, so codes {67,65,66} become {65,66,67} with order {1,2,0}.
      for(i = 0; i < codes.length - 1; ++i) {
         minIndex = i;

         int j;
         for(j = i + 1; j < codes.length; ++j) {
            if(codes[j] < codes[minIndex]) {
               minIndex = j;
            }
         }

         short swap = codes[minIndex];
         codes[minIndex] = codes[i];
         codes[i] = swap;
         j = order[minIndex];
         order[minIndex] = order[i];
         order[i] = (short)j;
      }

      return order;
   }

   public BitmapFont(Image image, short[] codes, short[] offsets, byte[] widths, int mode, boolean flag) {
      this.image = image;
      this.lineHeight = image.getHeight();
      this.spacing = 1;
      this.charCodes = codes;
      this.charOffsets = offsets;
      this.charWidths = widths;
      this.maxLetterWidth = 0;
      this.maxDigitWidth = 0;
      // Sorts the caller's array, which charCodes shares. Offsets and widths are copied first
      // because the loop below overwrites the caller's arrays while it still reads their original
      // positions.
      short[] order = sortedOrder(codes, true);
      int copyLen = order.length;
      short[] sortedOffsets = new short[copyLen];
      byte[] sortedWidths = new byte[copyLen];
      System.arraycopy(offsets, 0, sortedOffsets, 0, copyLen);
      System.arraycopy(widths, 0, sortedWidths, 0, copyLen);

      // Position k takes the entry from original index order[k]; with order {1,2,0}, position 0
      // gets what stood at index 1.
      for(copyLen = order.length; copyLen-- != 0; this.charWidths[copyLen] = sortedWidths[order[copyLen]]) {
         this.charOffsets[copyLen] = sortedOffsets[order[copyLen]];
      }

      for(copyLen = this.charCodes.length; copyLen-- != 0; ) {
         byte width = this.charWidths[copyLen];
         short code;
         // Codes 48 to 57 are the ASCII digits '0' to '9'.
         if((code = this.charCodes[copyLen]) >= 48 && code <= 57) {
            if(width > this.maxDigitWidth) {
               this.maxDigitWidth = width;
            }
         } else if(width > this.maxLetterWidth) {
            this.maxLetterWidth = width;
         }
      }

      this.spacingCopy = this.spacing;
      this.widthsCopy = widths;
      this.codesCopy = codes;
   }

   private static int findCharIndex(short[] charCodes, short charCode) {
      int low = 0;
      int high = charCodes.length - 1;

      while(low <= high) {
         // On a miss it returns ~low, the complement of the insertion point, which is always
         // negative; searching 67 in {65,66,68} ends with low 2 and returns -3.
         int mid = low + high >>> 1;
         short midCode;
         if((midCode = charCodes[mid]) < charCode) {
            low = mid + 1;
         } else {
            if(midCode <= charCode) {
               return mid;
            }

            high = mid - 1;
         }
      }

      return ~low;
   }

   public final int measureWidth(String text) {
      int length = text.length();
      int index = 0;
      int totalWidth = 0;

      while(length-- > 0) {
         short charCode;
         // Code 92 is a backslash; the next character is skipped along with it.
         if((charCode = (short)text.charAt(index++)) != 92) {
            int charIndex;
            if((charIndex = findCharIndex(this.charCodes, charCode)) >= 0) {
               totalWidth += this.charWidths[charIndex] + this.spacing;
            }
         } else {
            ++index;
            --length;
         }
      }

      // Drops the spacing after the last glyph; empty text gives minus the spacing.
      return totalWidth - this.spacing;
   }

   public final int drawString(Graphics g, int x, int y, String text) {
      int length = text.length();
      int index = 0;
      int clipY = g.getClipY();
      int clipHeight = g.getClipHeight();
      int clipX = g.getClipX();
      int clipWidth = g.getClipWidth();

      int penX = x;

      while(length-- > 0) {
         short charCode;
         if((charCode = (short)text.charAt(index++)) != 92) {
            int charIndex;
            if((charIndex = findCharIndex(this.charCodes, charCode)) >= 0) {
               int charWidth = this.charWidths[charIndex];
               if(charCode != 32) {
                  // Clips to the glyph's cell and shifts the strip left by its offset so only that
                  // glyph shows; a space only advances the pen.
                  g.setClip(penX, y, charWidth, this.lineHeight);
                  g.drawImage(this.image, penX - this.charOffsets[charIndex], y, Graphics.TOP | Graphics.LEFT);
               }

               penX += charWidth + this.spacing;
            }
         } else {
            ++index;
            --length;
         }
      }

      // Restores the caller's clip; unlike measureWidth, the returned pen x keeps the trailing
      // spacing.
      g.setClip(clipX, clipY, clipWidth, clipHeight);
      return penX;
   }

   public final int measureChars(char[] chars, int offset, int length) {
      int totalWidth = 0;

      while(length-- > 0) {
         short charCode;
         if((charCode = (short)chars[offset++]) != 92) {
            int charIndex;
            if((charIndex = findCharIndex(this.codesCopy, charCode)) >= 0) {
               totalWidth += this.widthsCopy[charIndex] + this.spacingCopy;
            }
         } else {
            ++offset;
            --length;
         }
      }

      return totalWidth - this.spacingCopy;
   }
}
