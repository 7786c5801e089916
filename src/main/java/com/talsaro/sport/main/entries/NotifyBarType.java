/*
 * Three plain constants that carry no values, with ordinals 0 to 2 in declaration order.
 */
package com.talsaro.sport.main.entries;

public enum NotifyBarType{
    LocationType,
    BeRecycledType, // 被强占了
    BackgroundCannotGetRewardType
}
