/*
 * Maps each BarChart.SportType ordinal to a case number: 1 to 4 for Walk, Run, Bike and Fitness.
 * Each slot is filled in its own try block, so a constant missing at runtime only leaves its own
 * slot at 0.
 */
package com.talsaro.sport.widget;

class SportTypeSwitchMap {

    static final int[] $SwitchMap$com$talsaro$sport$widget$BarChart$SportType = new int[BarChart.SportType.values().length];

    static {
        try {
            $SwitchMap$com$talsaro$sport$widget$BarChart$SportType[BarChart.SportType.Walk.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$talsaro$sport$widget$BarChart$SportType[BarChart.SportType.Run.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$talsaro$sport$widget$BarChart$SportType[BarChart.SportType.Bike.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$talsaro$sport$widget$BarChart$SportType[BarChart.SportType.Fitness.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
