package com.selvezo.gehua.utils;

import android.text.TextUtils;

import io.selvezo.player.module.Poster;

import java.util.List;

public class GHPosterUtil
{
	
	private static final String TAG = "GHPosterUtil";
	private static final int CHANNEL_LOGO = 2;//直播 频道LOGO
	public static final int LIVE_CHANNEL_POSTER = 105;//频道海报
	private static final int VOD_ASSET_POSTER = 3;//影片海报
	/**
	 * 获取影片海报
	 * 
	 * @param posters
	 */
	public static String getAssetPosterUrl(List<Poster> posters)
	{
		return getSpecialAssetPosterUrl(posters, 0, 0);
	}
	
	/**
	 * 获取影片海报
	 * 
	 * @param posters
	 * @param width
	 */
	public static String getSpecialAssetPosterUrl(List<Poster> posters, int width)
	{
		return getSpecialAssetPosterUrl(posters, width, 0);
	}
	/**
	 * 获取影片海报（不限海报类型）
	 * 
	 * @param posters
	 * @param width
	 * @param height
	 */
	private static String getSpecialAssetPosterUrl(List<Poster> posters, int width, int height)
	{
		return getSpecialPosterUrl(posters, width, height, 0);
	}
	/**
	 * 获取频道台标
	 * 
	 * @param posters
	 */
	public static String getChannelLogoUrl(List<Poster> posters)
	{
		return getSpecialChannelLogoUrl(posters, 0, 0);
	}
	/**
	 * 获取频道台标
	 * 
	 * @param posters
	 * @param width
	 * @param height
	 */
	private static String getSpecialChannelLogoUrl(List<Poster> posters, int width, int height)
	{
		return getSpecialPosterUrl(posters, width, height, CHANNEL_LOGO);
	}
	/**
	 * 获取频道海报
	 * 
	 * @param posters
	 */
	public static String getChannelPosterUrl(List<Poster> posters)
	{
		return getSpecialChannelPosterUrl(posters, 0, 0);
	}
	/**
	 * 获取频道海报
	 * 
	 * @param posters
	 * @param width
	 */
	public static String getSpecialChannelPosterUrl(List<Poster> posters, int width)
	{
		return getSpecialChannelPosterUrl(posters, width, 0);
	}
	/**
	 * 获取频道海报
	 * 
	 * @param posters
	 * @param width
	 * @param height
	 */
	private static String getSpecialChannelPosterUrl(List<Poster> posters, int width, int height)
	{
		return getSpecialPosterUrl(posters, width, height, LIVE_CHANNEL_POSTER);
	}
	
	/**
	 * 获取海报链接
	 * 
	 * @param posters
	 * @param width 0 与 height 0 表示不限尺寸
	 * @param height
	 * @param postertType 0 表示不限类型
	 */
	private static String getSpecialPosterUrl(List<Poster> posters, int width, int height, int postertType)
	{
		// Returns "" rather than null when nothing matches, so callers can use the result without
		// a null check.
		String url = "";
		if (posters == null || posters.size() < 1)
		{
			return url;
		}
		for (Poster poster : posters)
		{
			// Type 0 matches any poster type. With width and height both 0 any size matches;
			// otherwise either dimension matching is enough, so a width of 200 with height 0 picks
			// the first poster 200 wide.
			if (poster != null 
					&& (postertType == 0 || postertType == poster.getPosterType()) 
					&& ((width==0 && height ==0) || poster.getWidth() == width || poster.getHeight() == height))
			{
				url = poster.getLocalPath();
				// A match with an empty local path is skipped and the search goes on, so the first
				// match that has a path wins, in list order.
				if (TextUtils.isEmpty(url))
				{
					url = "";
					continue;
				}
				break;
			}
		}
		return url;
	}

	/**
	 * 是否是海报
	 * 
	 * @param poster
	 */
	public static boolean isPoster(Poster poster)
	{
		// Both channel posters (105) and asset posters (3) count as posters; a null poster never
		// does.
		boolean flag = false;
		if (poster != null)
		{
			int tmp = poster.getPosterType();
			if (LIVE_CHANNEL_POSTER == tmp || VOD_ASSET_POSTER == tmp)
			{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 是否是台标
	 * 
	 * @param poster
	 */
	public static boolean isChannelLogo(Poster poster)
	{
		// Only type 2 counts as a channel logo; a null poster gives false.
		boolean flag = false;
		if (poster != null)
		{
			int tmp = poster.getPosterType();
			if (CHANNEL_LOGO == tmp)
			{
				flag = true;
			}
		}
		return flag;
	}
}
