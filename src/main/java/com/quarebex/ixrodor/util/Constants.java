package com.quarebex.ixrodor.util;

/**
 *	常量
 */
public class Constants {
	
	//获取新闻列表
	public static int ListNewsPage = 0;
	
	//订货目录
	public static int ListCataloguePage = 0;
	
	//新品推介列表页
	public static int ListNewProductActive = 0;
	
	//新品浏览列表页
	public static int ListPreviewBrandList = 0;
	
	//大赢家信息列表页
	public static int ListDoubleWinPage = 0;
	
	//新品季刊列表页
	public static int ListNewQuarterlyPage = 0;
	
}
