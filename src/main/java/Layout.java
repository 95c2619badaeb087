/**
 * Font metrics for one glyph strip: a glyph's offset is the sum of the widths before it, so '!'
 * (index 1) starts at 3 and '0' (index 9) at 3+1+1+2+2+2+3+1+3 = 18. Both strings and widths hold
 * 47 entries, which must stay equal. The alternate and small tables are the very same arrays, so
 * changing one changes all.
 */
final class Layout {
    // the glyphs of the font strips in code order; a glyph starts where the widths before it end
    static final short[] fontCodes = codes(" !'(),-./0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    static final byte[] fontWidths = {
        3, 1, 1, 2, 2, 2, 3, 1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 1, 5,
        5, 5, 5, 5, 5, 5, 5, 5, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5
    };
    static final short[] fontOffsets = offsets(fontWidths);
    static final short[] altFontCodes = fontCodes;
    static final short[] smallFontOffsets = fontOffsets;
    static final byte[] smallFontWidths = fontWidths;

    private static short[] codes(String chars) {
        short[] codes = new short[chars.length()];
        for (int i = 0; i < codes.length; ++i) {
            codes[i] = (short) chars.charAt(i);
        }
        return codes;
    }

    private static short[] offsets(byte[] widths) {
        short[] offsets = new short[widths.length];
        for (int i = 1; i < offsets.length; ++i) {
            offsets[i] = (short) (offsets[i - 1] + widths[i - 1]);
        }
        return offsets;
    }
}
