package com.dordenor.scrm.activity.marketing.entity;

/**
 * 有奖分享活动详情，由 /activity/detail 返回：与列表中的活动同一组字段，活动详情页按 PrizeSharevO 读取。
 */
public class PrizeShareDVo extends PrizeSharevO {
	private static final long serialVersionUID = 1L;
}
