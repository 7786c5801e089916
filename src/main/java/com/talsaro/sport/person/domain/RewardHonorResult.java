/*
 * Adds no fields or methods, so it parses and reads exactly like RewardResult.
 */
package com.talsaro.sport.person.domain;

/**
 * Reply of get_user_honor_num: the reward, honor and certificate counts (reward_cnt, honor_cnt,
 * cert_cnt) that RewardResult already carries, so the profile shows it with showReward.
 */
public class RewardHonorResult extends RewardResult {
	private static final long serialVersionUID = 1L;
}
