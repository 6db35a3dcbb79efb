/*
 * Splits strings with a guard for empty input, and replaces ASCII apostrophes with the typographic
 * right single quote.
 */
package com.tormevex.etool.util;

import android.text.TextUtils;

public class TextUtil {
    public static String[] splitString(String input, String regex){
        // Null or empty input gives an empty array instead of the one empty element that split
        // returns for "".
        if(TextUtils.isEmpty(input)) return new String[]{};
        return input.split(regex);
    }

    //将'替换为’
    public static String replaceApostrophes(String originalStr){
        char[] strChar = originalStr.toCharArray();
        boolean isReplace = false;
        for(int i = 0; i < strChar.length ; i ++ ){
            if(strChar[i] == '\''){
                strChar[i] = '\u2019';
                isReplace = true;
            }
        }
        // The original instance is returned when nothing changed; a null argument throws.
        if(isReplace){
            return new String(strChar);
        }

        return originalStr;
    }
}
