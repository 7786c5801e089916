/*
 * Reads each step and calorie setting from the step parameter group on every call, so a changed
 * online value takes effect on the next call with no caching. Both calorie figures come from one
 * formula, scaled by a per-activity factor and by the user's weight from Configs.
 */
package com.talsaro.sport.common;

import com.talsaro.yuebase.controller.config.OnlineParameter.OnlineParameter;

/**
 * Step counting and calorie settings, read from the "step_config" online parameter group; each
 * value falls back to the default below when the group does not carry it.
 */
public class StepMeterConfig {

    private static final int kDefaultStepSectionCnt = 100;
    private static final int kDefaultMinMeasure = 100;
    private static final int kDefaultMinSecondsGap = 300;
    private static final double kDefaultPerStepMeter = 0.7;
    // kcal per kilogram of body weight per kilometre
    private static final double kDefaultRunKcalFactor = 1.036;
    private static final double kDefaultWalkKcalFactor = 0.8;

    private static StepMeterConfig sInstance;

    /**
     * Created lazily; it holds no state, since every getter reads the parameters afresh.
     */
    public static synchronized StepMeterConfig getInstance() {
        if (sInstance == null) {
            sInstance = new StepMeterConfig();
        }
        return sInstance;
    }

    private StepMeterConfig() {
    }

    /**
     * Steps gathered before a walking section is written.
     */
    public int getStepSectionCnt() {
        return OnlineParameter.stepOnlineParameter().getInt("step_section_cnt", kDefaultStepSectionCnt);
    }

    /**
     * Steps a section needs to be shown.
     */
    public int getMinMeasure() {
        return OnlineParameter.stepOnlineParameter().getInt("min_measure", kDefaultMinMeasure);
    }

    /**
     * Seconds a section needs to be shown.
     */
    public int getMinSecondsGap() {
        return OnlineParameter.stepOnlineParameter().getInt("min_seconds_gap", kDefaultMinSecondsGap);
    }

    /**
     * Metres per step.
     */
    public float getPerStepMeter() {
        // Stored as a double and narrowed to float, so 0.7 comes back as the nearest float value.
        return (float) OnlineParameter.stepOnlineParameter().getDouble("per_step_meter", kDefaultPerStepMeter);
    }

    /**
     * kcal burnt walking the given metres.
     */
    public int getWalkCalories(float meters) {
        double factor = OnlineParameter.stepOnlineParameter().getDouble("walk_kcal_factor", kDefaultWalkKcalFactor);
        return calories(meters, factor);
    }

    /**
     * kcal burnt running the given metres.
     */
    public int getRunCalories(float meters) {
        double factor = OnlineParameter.stepOnlineParameter().getDouble("run_kcal_factor", kDefaultRunKcalFactor);
        return calories(meters, factor);
    }

    /**
     * A zero or negative distance gives 0 before the weight is read.
     */
    private static int calories(float meters, double factor) {
        if (meters <= 0) {
            return 0;
        }
        // weight × km × factor, truncated toward zero: a weight of 60 over 5000 m gives 60 × 5 ×
        // 1.036 = 310.8, so 310 kcal running, and 60 × 5 × 0.8 = 240 kcal walking.
        return (int) (Configs.getInstance().getWeight() * meters / 1000.0 * factor);
    }
}
