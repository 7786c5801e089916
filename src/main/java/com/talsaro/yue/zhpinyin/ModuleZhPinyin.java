/*
 * Converts text to pinyin through pinyin4j one char at a time. The constructor fixes a single
 * output format once, and getPingYin appends each character's first reading, or the character
 * itself when there is none.
 */
package com.talsaro.yue.zhpinyin;

import com.talsaro.yuebase.imodule.IModulePinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * The pinyin module ModuleHub builds by name (pinyin4j): each Chinese character becomes its first
 * reading in lower case without tones ("张三" gives "zhangsan"); other characters stay as they are.
 */
public class ModuleZhPinyin extends IModulePinyin {

    /**
     * Shared by every call and set up only in the constructor, so readings always come out lower
     * case and toneless, with ü written as v.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public ModuleZhPinyin() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    @Override
    public String getPingYin(String text) {
        // Null input gives an empty string instead of throwing, and empty input also ends as empty
        // after the loop.
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        // Works per UTF-16 char, so a character outside the Basic Multilingual Plane arrives as
        // two surrogate chars, each looked up alone.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Throwable e) {
                // not a format problem for this fixed format; the character is kept
            }
            // Readings stay null for characters without a reading and after a caught exception.
            // For a character with several readings only the first is kept, so a word may not read
            // as spoken.
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
