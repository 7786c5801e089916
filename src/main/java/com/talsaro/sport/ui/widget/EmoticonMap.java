/*
 * Maps emoticon names, the words written between colons in text, to mipmap resource ids. The table
 * is built lazily: each public method calls init first, so the map and the list exist from the
 * first call onward and are reused after that. Looking up a name that is not in the table gives
 * -1. Callers can tell that apart from a real id because Android resource ids are positive.
 */
package com.talsaro.sport.ui.widget;

import com.talsaro.rejoice.huawei.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EmoticonMap {
    /**
     * Name-to-drawable resource id table; it stays null until the first init call fills it.
     */
    static private HashMap<String, Integer> sTheMap = null;
    /**
     * Created in the same init block as sTheMap, so it is non-null whenever the map is non-null.
     */
    static private ArrayList<String> sEmoticonList = null;

    /**
     * Returns the resource id for name, or -1 when the name has no entry, including a null name,
     * which HashMap accepts and finds nothing for. Example: emoticonKey("smile") gives
     * R.mipmap.emo_smile, while emoticonKey("Smile") gives -1 because keys are case-sensitive.
     */
    public static int emoticonKey(String name){
        init();
        Integer i = sTheMap.get(name);
        // Unboxing happens only after the null check, so a missing key cannot throw here.
        return i == null ?  -1 : i;
    }

    /**
     * Returns the shared list itself, not a copy, so a change made by one caller is seen by every
     * later caller.
     */
    public static ArrayList<String> getEmoticonList(){
        init();
        return sEmoticonList;
    }

    static private void init(){
        // Only this null check guards the setup, so the map and the list are built once, and later
        // calls skip straight past.
        if(sTheMap == null){
            sTheMap = new HashMap<>();
            // Keys are case-sensitive. A name read from text by EmoticonTextView reaches this
            // table only if it fits that view's pattern of lower-case letters, digits and
            // underscores.
            sTheMap.put("sob", R.mipmap.emo_sob);
            sTheMap.put("cry", R.mipmap.emo_cry);
            sTheMap.put("persevere", R.mipmap.emo_persevere);
            sTheMap.put("cold_sweat", R.mipmap.emo_cold_sweat);
            sTheMap.put("fearful", R.mipmap.emo_fearful);
            sTheMap.put("confounded", R.mipmap.emo_confounded);
            sTheMap.put("pensive", R.mipmap.emo_pensive);
            sTheMap.put("weary", R.mipmap.emo_weary);
            sTheMap.put("disappointed_relieved", R.mipmap.emo_disappointed_relieved);
            sTheMap.put("sweat", R.mipmap.emo_sweat);
            sTheMap.put("sweat_smile", R.mipmap.emo_sweat_smile);
            sTheMap.put("unamused", R.mipmap.emo_unamused);
            sTheMap.put("expressionless", R.mipmap.emo_expressionless);
            sTheMap.put("kissing_smiling_eyes", R.mipmap.emo_kissing_smiling_eyes);
            sTheMap.put("stuck_out_tongue_closed_eyes", R.mipmap.emo_stuck_out_tongue_closed_eyes);
            sTheMap.put("stuck_out_tongue_winking_eye", R.mipmap.emo_stuck_out_tongue_winking_eye);
            sTheMap.put("wink", R.mipmap.emo_wink);
            sTheMap.put("grin", R.mipmap.emo_grin);
            sTheMap.put("satisfied", R.mipmap.emo_satisfied);
            sTheMap.put("relieved", R.mipmap.emo_relieved);
            sTheMap.put("flushed", R.mipmap.emo_flushed);
            sTheMap.put("kissing_closed_eyes", R.mipmap.emo_kissing_closed_eyes);
            sTheMap.put("kissing_heart", R.mipmap.emo_kissing_heart);
            sTheMap.put("heart_eyes", R.mipmap.emo_heart_eyes);
            sTheMap.put("smirk", R.mipmap.emo_smirk);
            sTheMap.put("relaxed", R.mipmap.emo_relaxed);
            sTheMap.put("smile", R.mipmap.emo_smile);
            sTheMap.put("laughing", R.mipmap.emo_laughing);
            sTheMap.put("blush", R.mipmap.emo_blush);
            sTheMap.put("disappointed", R.mipmap.emo_disappointed);
            sTheMap.put("v", R.mipmap.emo_v);
            sTheMap.put("ok_hand", R.mipmap.emo_ok_hand);

            sTheMap.put("-1", R.mipmap.emo_1sub);
            sTheMap.put("+1", R.mipmap.emo_1sub);
            sTheMap.put("poop", R.mipmap.emo_poop);
            sTheMap.put("fire", R.mipmap.emo_fire);
            sTheMap.put("musical_note", R.mipmap.emo_musical_note);
            sTheMap.put("sweat_drops", R.mipmap.emo_sweat_drops);
            sTheMap.put("zzz", R.mipmap.emo_zzz);
            sTheMap.put("star2", R.mipmap.emo_star2);
            sTheMap.put("sparkles", R.mipmap.emo_sparkles);
            sTheMap.put("broken_heart", R.mipmap.emo_broken_heart);
            sTheMap.put("heart", R.mipmap.emo_heart);
            sTheMap.put("dizzy_face", R.mipmap.emo_dizzy_face);
            sTheMap.put("sunglasses", R.mipmap.emo_sunglasses);
            sTheMap.put("mask", R.mipmap.emo_mask);
            sTheMap.put("yum", R.mipmap.emo_yum);
            sTheMap.put("sleepy", R.mipmap.emo_sleepy);
            sTheMap.put("rage", R.mipmap.emo_rage);
            sTheMap.put("angry", R.mipmap.emo_angry);
            sTheMap.put("tired_face", R.mipmap.emo_tired_face);
            sTheMap.put("scream", R.mipmap.emo_scream);
            sTheMap.put("astonished", R.mipmap.emo_astonished);
            sTheMap.put("joy", R.mipmap.emo_joy);

            sEmoticonList = new ArrayList<String>();
        }
    }
}
