package me.garsavio.Common.Utility;

/**
 * First letter of the Hanyu pinyin of a name, for the A-Z index of the knowledge lists.
 */
public final class PinyinHelper {

    private PinyinHelper() {
    }

    /**
     * The upper-case first letter of the first character's pinyin; a Latin first letter stands for
     * itself, and anything else (digits, symbols, an empty name) gives "#".
     */
    public static String firstPinyinLetter(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        // pinyin4j gives null for a character that is not Chinese, and one reading per
        // pronunciation for a polyphone. Only the first reading is used, so a polyphone is indexed
        // under that reading.
        String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyins == null || pinyins.length == 0 || pinyins[0].length() == 0) {
            return "#";
        }
        return String.valueOf(Character.toUpperCase(pinyins[0].charAt(0)));
    }
}
