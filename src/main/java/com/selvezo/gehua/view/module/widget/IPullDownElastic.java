package com.selvezo.gehua.view.module.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * <p>
 * 下拉弹性效果自定义控件基类接口
 * </p>
 *
 */
public interface IPullDownElastic {
    
    /** 表示下拉弹性控件状态为释放刷新，此时箭头指向上 */
    public final static int RELEASE_To_REFRESH = 0;
    /** 表示下拉弹性控件状态为下拉刷新，此时箭头指向下 */
    public final static int PULL_To_REFRESH = 1;
    /** 表示下拉弹性控件状态为正在刷新，此时显示进度条 */
    public final static int REFRESHING = 2;
    /** 表示下拉弹性控件状态为刷新完成，还原控件的状态 */
    public final static int DONE = 3;

    /**
     * 显示下拉提示文字信息
     * @param tips 要显示的提示信息
     */
    public void setTips(String tips);

    /**
     * 设置更新的文本信息
     * @param lastUpdateText 要设置更新的文本信息
     */
    public void setLastUpdateText(String lastUpdateText);

    /**
     * 显示箭头
     * @param visible 设置箭头显示或隐藏<br/>
     * View.VISIBLE    : 显示<br/>
     * View.GONE       : 隐藏/不占位置<br/>
     * View.INVISIBLE  : 隐藏/占位置
     */
    public void showArrow(int visible);

    /**
     * 显示进度条
     * @param visible 设置进度条的可见性<br/>
     * View.VISIBLE    : 显示<br/>
     * View.GONE       : 隐藏/不占位置<br/>
     * View.INVISIBLE  : 隐藏/占位置
     */
    public void showProgressBar(int visible);
    
    /**
     * 显示最近更新的文本信息
     * @param visible 设置最近更新的文本信息可见性<br/>
     * View.VISIBLE    : 显示<br/>
     * View.GONE       : 隐藏/不占位置<br/>
     * View.INVISIBLE  : 隐藏/占位置
     */
    public void showLastUpdate(int visible);

    /**
     * 改变下拉弹性视图的状态
     * @param state 改变显示的状态<br/>
     * 0 -- 释放刷新<br/>
     * 1 -- 下拉刷新<br/>
     * 2 -- 刷新中<br/>
     * 3 -- 刷新完成<br/>
     * @param isRotated 是否旋转箭头
     */
    public void changeElasticState(int state, boolean isRotated);

    /**
     * 开始播放动画
     * @param animation 定义要播放的动画
     */
    public void startAnimation(Animation animation);
    
    /**
     * 清除动画，恢复视图
     */
    public void clearAnimation();
    
    /**
     * 获取下拉弹性布局，注：在ExpandableListView或ListView上使用，
     * 需要将此布局放到响应布局中
     * @return 返回下拉弹性布局
     */
    public View getElasticLayout();
    
    /**
     * 获取下拉弹性布局的高度
     * @return 返回下拉弹性布局的高度
     */
    public int getElasticHeight();
}
