/*
 * Numbers the home page card kinds. valueToEnum searches the ten constants in order and returns
 * null for an unmatched code such as 6 or 20, so callers must handle null.
 */
package com.talsaro.sport.main.entries;

public enum CardType {
    kTypeCalendar(0),
    kTypeAchievement(1),
    kTypeSportArticle(2),
    kTypeHonor(3),
    kTypeWeekHealth(4),
    kTypeXiaMi(5),
    kTypeLockScreen(21),
    kTypeFeedback(22),
    kTypeLogo(23),
    kTypeAdBar(24);
    public int value;

    CardType(int type) {
        value = type;
    }

    public static CardType valueToEnum(int value) {

        for (CardType cardType : CardType.values()) {
            if (cardType.value == value) {
                return cardType;
            }
        }

        return null;
    }

}
