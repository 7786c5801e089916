/*
 * Numeric codes for sport modes, 0 to 5, held as long constants.
 */
package com.talsaro.sport.run.outer.db;

public class CSportType {
	// 运动模式
	public static final long g_sport_type_run_outdoor = 0;		// 户外跑
	public static final long g_sport_type_run_indoor = 1;		// 室内跑
	public static final long g_sport_type_step = 2;				// 计步
	public static final long g_sport_type_bicycle = 3;			// 骑车
	public static final long g_sport_type_fitness = 4;			// 健身
	public static final long g_sport_type_fitness_video = 5;	// 视频健身
}
