/*
 * Holds small text helpers: one rewrites line-break and bold tags in text taken from a Spanned,
 * the other capitalises the first letter of each word.
 */
package tv.bvn.app.utils;

import android.text.Spanned;

import java.util.List;

public class StringUtils {

    /**
     * Only the entries "<br />", "<strong>" and "</strong>" in the list have any effect; other
     * entries are ignored.
     */
    public static String htmlTagsReplace(Spanned spanned, List<String> list){
        String JSONFormatContent = spanned.toString();
        for(String s: list) {
            //For The paragraph
            if(s.equals("<br />")){
                JSONFormatContent = JSONFormatContent.replaceAll(s, "\n");
            }

            if(s.equals("<strong>")||s.equals("</strong>")){
                JSONFormatContent = JSONFormatContent.replaceAll(s, "");
            }
        }

        return JSONFormatContent;
    }

    public static String wordFirstCap(String phrase) {

        /*
        * Sets the first letter of each word in upper case
        * */
        phrase = phrase.trim();
        // Splitting on single spaces yields empty pieces for runs of spaces; these are skipped, so
        // "hello   world" becomes "Hello World". The phrase must not be null.
        String[] splitStr = phrase.split(" ");
        StringBuffer returnStr = new StringBuffer();
        for( int i = 0; i < splitStr.length; i++ ){
            if(splitStr[i].trim().length()>0) {
                returnStr.append(Character.toUpperCase(splitStr[i].trim().charAt(0)))
                        .append(splitStr[i].trim().substring(1));
                if (i < splitStr.length - 1)
                    returnStr.append(' ');
            }
        }
        return returnStr.toString();
    }
}
