/*
 * Three topic layouts numbered 1 to 3. For any other number, valueToEnum calls YDAssert with false
 * and then returns kBigImage.
 */
package com.talsaro.sport.main.entries;

import com.talsaro.sport.controller.tools.YDAssert;

public enum TopicType {

    kBigImage(1),
    kSmallImage(2),
    kAd(3);
    private int value;

    TopicType(int i) {
        value = i;
    }

    public static TopicType valueToEnum(int i) {
        for (TopicType t : TopicType.values()) {
            if (t.value == i) {
                return t;
            }
        }

        YDAssert.assertTrue(false);
        return kBigImage;
    }
}
