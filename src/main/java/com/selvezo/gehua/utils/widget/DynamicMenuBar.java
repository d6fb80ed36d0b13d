/*
 * Implements a floating menu bar: a row of icon cells separated by thin divider views, which the
 * user drags by touch and which snaps to one of its RelativeLayout parent's four corners when
 * released. Children are kept in the order left arrow, background, first divider, then one menu
 * icon plus its divider for each menu, then the right arrow. Each menu icon holds its divider as
 * its tag, and addMenu, removeMenu, swapMenu and the divider rebuild rely on that pairing.
 * onInterceptTouchEvent moves the bar during a drag, picks a corner on release and applies it
 * through reLayout; it also decides whether the gesture still counts as a click, which onClick
 * checks before toggling the bar or notifying the listener. Tapping an arrow hides or shows the
 * menus that are not marked for short mode, and onMeasure and onLayout size the bar from the
 * visible menus, hiding the arrow on the side nearer the screen edge.
 */
package com.selvezo.gehua.utils.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 可拖动、松手后停靠到父布局四角的菜单栏.
 *
 * 需放在 RelativeLayout 中使用，菜单通过 addMenu 添加，removeMenu 删除。
 */
public class DynamicMenuBar extends ViewGroup implements View.OnClickListener {

    /**
     * Receives the id passed to addMenu when that menu icon is tapped; arrow taps are not
     * reported.
     */
    public interface OnMenuBarClickListener {
        void onMenuBarClick(int menuId);
    }

    /**
     * Key type of mBtnMap; it has no equals or hashCode, so keys match only by identity, and
     * lookups by id must scan the keys.
     */
    private class MenuAttribute {
        public int menuid = 0;

        /**
         * True keeps the menu visible in short (collapsed) mode; false lets arrow taps hide and
         * show it.
         */
        public boolean isShowInShortMode = false;
    }

    /**
     * Maximum raw-pixel distance from the touch-down point, on either axis, for the gesture to
     * still count as a click.
     */
    private static final int CLICK_DEVIATION = 35;

    /**
     * Reserved view ids for the two arrows; addMenu rejects both so that onClick can tell arrows
     * from menus.
     */
    private static final int LEFT_ARROW_ID = 0xfff0;

    private static final int RIGHT_ARROW_ID = 0xfff1;

    private static final String TAG = "ViewGroup MenuBar";

    
    private Context mContext;

  //监听接口对象
    private OnMenuBarClickListener mMenuBarClickListener;
    
    /**
     * Size of every icon cell; 0 in either value makes onMeasure take both from the right arrow's
     * measured size.
     */
    private int mCellWidth, mCellHeight;

    // MenuBar of touch down point
    private int downX = 0, downY = 0;

    /**
     * Whether the bar was docked at the top (or, below, the left) of its parent when the touch
     * went down, judged by a top or left coordinate of exactly 0.
     */
    private boolean isLastTop = false;

    private boolean isLastLeft = false;

    // is this event can call OnClick(View)
    private boolean isRespondClick = false;

    // move offset every touch event
    private int dx, dy;

    /**
     * Raw coordinates of the previous touch event, so each move applies only the delta since the
     * last event.
     */
    private int startX, startY;

    private int currX, currY;

    // MenuBar up-down event cost time
    private long dTime = 0;

    // {{ for skin menubar
    private ImageView mLeftArrow, mRightArrow;

    /**
     * Background view stretched behind the visible menus and their dividers; it does not advance
     * the layout cursor.
     */
    private View mBg;

    /**
     * Maps each menu's attributes to its icon view; its size is the total number of menus, and
     * isOpenMode compares visible menus against it.
     */
    @SuppressLint("UseSparseArrays")
    private Map<MenuAttribute, ImageView> mBtnMap = new HashMap<MenuAttribute, ImageView>();

    // {{ for skin menubar
    // mArrowBg[..][0] : value = long
    // mArrowBg[..][1] : value = short
    private Drawable mArrowBg[][] = {
            {new ColorDrawable(0x88000000), new ColorDrawable(0x44000000)},
            {new ColorDrawable(0x88000000), new ColorDrawable(0x44000000)}};

    private Drawable mMenuBg = new ColorDrawable(0x44000000);

    private Drawable mLineBg = new ColorDrawable(0x44ffffff);

    // }}

    // screen params
    private int screenWidth = 1280, screenHeight = 720;

    // divider width

    private int mLineWidth = 1;



    /**
     * Arrows must be created before initMenu adds them as children.
     */
    public DynamicMenuBar(Context context) {
        super(context);
        mContext = context;
        createArrow();
        initMenu();
    }

    /**
     * Only the Context field is cleared; children already added stay in place.
     */
    public void release() {
        if (mContext != null) {
            mContext = null;
        }
    }

    private void createArrow() {

        mLeftArrow = new ImageView(mContext);
        mLeftArrow.setImageDrawable(mArrowBg[0][0]);
        mLeftArrow.setId(LEFT_ARROW_ID);
        mLeftArrow.setOnClickListener(this);

        mRightArrow = new ImageView(mContext);
        mRightArrow.setImageDrawable(mArrowBg[1][0]);
        mRightArrow.setId(RIGHT_ARROW_ID);
        mRightArrow.setOnClickListener(this);

        mBg = new View(mContext);
        mBg.setBackgroundDrawable(mMenuBg);

    }

    // mLeftArrow , mBg , createLine() , mRightArrow
    private void initMenu() {

        addView(mLeftArrow);
        addView(mBg);

        addView(createLine());

        addView(mRightArrow);

    }

    /**
     * Each divider gets its width from mLineWidth at creation time and fills the bar's height.
     */
    private View createLine() {
        View v = new View(mContext);
        v.setBackgroundDrawable(mLineBg);

        ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(mLineWidth,
                ViewGroup.LayoutParams.FILL_PARENT);
        v.setLayoutParams(l);

        return v;
    }

    /**
     * Screen bounds used to clamp dragging and to decide which half of the screen the bar is in;
     * they default to 1280 by 720.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setCellSize(int width, int height) {
        mCellWidth = width;
        mCellHeight = height;
    }

    // {{ for skin menubar

    public void setLeftArrowImageResource(int resid, boolean isShort) {
        // Slot [0][0] is the long-mode image and [0][1] the short-mode image; the arrow is then
        // set to the long-mode image.
        Drawable drawable = getResources().getDrawable(resid);
        if (isShort) {
            mArrowBg[0][1] = drawable;
        } else {
            mArrowBg[0][0] = drawable;
        }

        mLeftArrow.setImageDrawable(mArrowBg[0][0]);
    }

    /**
     * Slot [1][0] is the long-mode image and [1][1] the short-mode image; the arrow is then set to
     * the long-mode image.
     */
    public void setRightArrowImageResource(int resid, boolean isShort) {
        Drawable drawable = getResources().getDrawable(resid);
        if (isShort) {
            mArrowBg[1][1] = drawable;
        } else {
            mArrowBg[1][0] = drawable;
        }

        mRightArrow.setImageDrawable(mArrowBg[1][0]);
    }

    public void setMenuBackgroundResource(int resid) {
        mBg.setBackgroundResource(resid);
    }

    public void setMenuBackgroundDrawable(Drawable background) {
        mBg.setBackgroundDrawable(background);
    }

    /**
     * Existing dividers keep their old drawable, so the bar is rebuilt to give each one the new
     * drawable.
     */
    public void setDivider(Drawable divider) {
        mLineBg = divider;

        // The arrows, the background and the first divider are re-added here. Menus added
        // earlier are re-added in their order, each with a new divider.
        List<View> menus = getMenuViews();
        removeAllViews();
        initMenu();
        restoreMenus(menus);
    }

    /**
     * Existing dividers keep the layout params from when they were made, so the bar is rebuilt to
     * recreate every divider at the new width.
     */
    public void setDividerWidth(int width) {
        mLineWidth = width;

        List<View> menus = getMenuViews();
        removeAllViews();
        initMenu();
        restoreMenus(menus);
    }

    /**
     * Picks out menu icons only: they are the only children given a tag, while arrows, background
     * and dividers keep a null tag.
     */
    private List<View> getMenuViews() {
        List<View> menus = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null) {
                menus.add(child);
            }
        }
        return menus;
    }

    /**
     * Each new divider copies its menu's visibility, so menus collapsed in short mode keep their
     * dividers hidden after a rebuild.
     */
    private void restoreMenus(List<View> menus) {
        for (View v : menus) {
            View line = createLine();
            line.setVisibility(v.getVisibility());
            v.setTag(line);
            // Index count minus 1 lands just before the right arrow, so menus come back in their
            // previous order, each followed by its divider.
            addView(v, getChildCount() - 1);
            addView(line, getChildCount() - 1);
        }
    }

    // }}

    // OnMenuBarClickListener
    public void setOnMenuBarClickListener(OnMenuBarClickListener menuBarClickListener) {
        mMenuBarClickListener = menuBarClickListener;
    }

    // {{ add,delete,swap menu

    public void swapMenu(int firstid, int secondid) {

        // If several children share an id, the last match wins because the loop keeps overwriting
        // k and j.
        int k = -1, j = -1;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (firstid == child.getId()) {
                k = i;
            }
            if (secondid == child.getId()) {
                j = i;
            }
        }

        // Nothing happens when either id is missing or both ids name the same child.
        if (k != -1 && j != -1 && k != j) {

            View first = getChildAt(k);
            View second = getChildAt(j);

            View firstLineV = (View) first.getTag();
            View secondLineV = (View) second.getTag();

            removeView(first);
            removeView(second);
            removeView(firstLineV);
            removeView(secondLineV);

            // Refilling the lower index first keeps the higher index valid, because each menu and
            // its divider occupy two slots. Example: L, bg, line0, A, lA, C, lC, B, lB, R with k=3
            // and j=7 becomes L, bg, line0, B, lB, C, lC, A, lA, R.
            if (k < j) {

                addView(second, k);
                addView(secondLineV, k + 1);

                addView(first, j);
                addView(firstLineV, j + 1);

            } else {

                addView(first, j);
                addView(firstLineV, j + 1);

                addView(second, k);
                addView(secondLineV, k + 1);
            }

        }

    }
    // {{ add,delete,swap menu
        public void addMenu(int menuid, int resid) {
        // Menus added through this overload are hidden by arrow taps.
        addMenu(menuid, resid, false);
    }

    public void addMenu(int menuid, Drawable background) {
        addMenu(menuid, background, false);
    }

    // not repeat menu id
    public void addMenu(int menuid, int resid, boolean isShowAlways) {
        // Only the two arrow ids are rejected; other duplicate ids are not checked.
        if (menuid == LEFT_ARROW_ID || menuid == RIGHT_ARROW_ID) {
            throw new RuntimeException(" repeated menu id!");
        }

        MenuAttribute menuAttr = new MenuAttribute();
        ImageView v = new ImageView(mContext);
        v.setId(menuid);

        v.setBackgroundResource(resid);
        v.setOnClickListener(this);

        View line = createLine();

        v.setTag(line);

        // Example: with only the four initial children, the icon goes to index 3 and the divider
        // to index 4, leaving the right arrow at 5.
        int childCount = getChildCount();

        // insert menu and its divider before the right arrow
        addView(v, childCount - 1);
        addView(line, childCount);

        menuAttr.menuid = menuid;
        menuAttr.isShowInShortMode = isShowAlways;
        mBtnMap.put(menuAttr, v);
    }

    // not repeat menu id
    public void addMenu(int menuid, Drawable background, boolean isShowAlways) {
        // Same steps as the resource overload, with a drawable as the icon background.
        if (menuid == LEFT_ARROW_ID || menuid == RIGHT_ARROW_ID) {
            throw new RuntimeException(" repeated menu id!");
        }

        MenuAttribute menuAttr = new MenuAttribute();
        ImageView v = new ImageView(mContext);
        v.setId(menuid);

        v.setBackgroundDrawable(background);
        v.setOnClickListener(this);

        View line = createLine();

        v.setTag(line);

        int childCount = getChildCount();

        // insert menu and its divider before the right arrow
        addView(v, childCount - 1);
        addView(line, childCount);

        menuAttr.menuid = menuid;
        menuAttr.isShowInShortMode = isShowAlways;
        mBtnMap.put(menuAttr, v);
    }

    /**
     * Only the first child whose id matches is removed, together with its divider and its map
     * entry.
     */
    public void removeMenu(int menuid) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (menuid == child.getId()) {

                // The map is keyed by attribute objects, so the entry is found by scanning for the
                // id and removed through the iterator.
                Iterator<MenuAttribute> it = mBtnMap.keySet().iterator();
                while (it.hasNext()) {
                    if (it.next().menuid == menuid) {
                        it.remove();
                        break;
                    }
                }

                removeView(child);

                // remove divider line view
                if (child.getTag() != null) {
                    removeView((View) child.getTag());
                }

                break;
            }
        }
    }

    // }}

    private void reLayout(boolean left, boolean top) {
        // The parent must be a RelativeLayout: the bar is docked by aligning to two parent edges.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (left) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        }

        if (top) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        }
        // New layout params make the parent lay the bar out again at the chosen corner, replacing
        // the position set by dragging.
        setLayoutParams(lp);
    }

    /**
     * The height is always the cell height. Example: 3 visible menus with 60-pixel cells and
     * 1-pixel dividers give a width of (3 + 1) * 61 = 244.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxHeight = 0;

        if (mCellHeight == 0 || mCellWidth == 0) {

            measureChild(mRightArrow, widthMeasureSpec, heightMeasureSpec);

            mCellWidth = mRightArrow.getMeasuredWidth();
            mCellHeight = mRightArrow.getMeasuredHeight();
        }

        if (maxHeight == 0) {
            maxHeight = mCellHeight;
        }

        // +1 for the visible arrow
        int maxWidth = (getShowMenuCount() + 1) * (mCellWidth + mLineWidth);

        setMeasuredDimension(maxWidth, maxHeight);
    }

    /**
     * Children are placed left to right from a running cursor; the arrow on the bar's nearer side
     * is collapsed to zero size. Example: on the right half, the left arrow takes 0 to 60, and the
     * first divider then starts at 60.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();

        int leftWidth = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // gone status , ignore
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            boolean isLeft;
            // center of the bar is in the left half of the screen
            if (((r - l) >> 1) + l < (screenWidth >> 1)) {
                isLeft = true;
            } else {
                isLeft = false;
            }

            // The background covers the first divider plus each visible menu and its divider, e.g.
            // 3 * 61 + 1 = 184 pixels, and it begins where the cursor stands without moving it.
            if (child == mBg) {

                int bgWidth = (getShowMenuCount() * (mCellWidth + mLineWidth)) + mLineWidth;

                child.layout(leftWidth, 0, leftWidth + bgWidth, mCellHeight);

            } else if (isLeft && child == mLeftArrow || !isLeft && child == mRightArrow) {

                child.layout(0, 0, 0, 0);

            } else if (child instanceof ImageView) {

                // Menu icons and the visible arrow are the ImageViews; every other child reaching
                // this point is a divider.
                child.layout(leftWidth, 0, leftWidth + mCellWidth, mCellHeight);

                leftWidth += mCellWidth;
            } else {
                child.layout(leftWidth, 0, leftWidth + mLineWidth, mCellHeight);

                leftWidth += mLineWidth;
            }

        }

    }

    /**
     * Coordinates are taken raw, from the screen, so moving the bar under the finger does not
     * change them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        int width = getWidth();
        int height = getHeight();
        int top = getTop();
        int left = getLeft();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            startX = (int) ev.getRawX();
            startY = (int) ev.getRawY();

            isRespondClick = true;
            downX = startX;
            downY = startY;

            // A left or top of exactly 0 marks the bar as docked at that edge when the gesture
            // starts.
            isLastLeft = left == 0;
            isLastTop = top == 0;

            // dTime holds the start time here and is turned into the gesture's duration on
            // ACTION_UP.
            dTime = SystemClock.uptimeMillis();
            break;

        case MotionEvent.ACTION_UP:

            boolean isTop, isLeft;

            dTime = SystemClock.uptimeMillis() - dTime;
            int upX = (int) ev.getRawX();
            int upY = (int) ev.getRawY();

            // center of the bar is in the upper half of the screen
            if (((height) >> 1) + top < (screenHeight >> 1)) {
                // The corner is chosen by which half of the screen the bar's center lies in, on
                // each axis.
                isTop = true;
            } else {
                isTop = false;
            }

            if (((width) >> 1) + left < (screenWidth >> 1)) {
                isLeft = true;
            } else {
                isLeft = false;
            }

            // A gesture under 100 ms that never left its starting corner but moved more than 100
            // pixels on an axis is treated as a fling, and flips the corner on that axis.
            if (isLastLeft == isLeft && isLastTop == isTop && dTime < 100) {
                if (Math.abs(upY - downY) > 100) {
                    isTop = !isTop;
                }
                if (Math.abs(upX - downX) > 100) {
                    isLeft = !isLeft;
                }
            }

            reLayout(isLeft, isTop);
            break;

        case MotionEvent.ACTION_MOVE:

            // get deviation
            currX = (int) ev.getRawX();
            currY = (int) ev.getRawY();

            // if deviation large -> cannot call OnClick
            if (isRespondClick && (Math.abs(currX - downX) > CLICK_DEVIATION || Math.abs(currY
                    - downY) > CLICK_DEVIATION)) {
                // Once exceeded, clicks stay disabled until the next ACTION_DOWN resets the flag.
                isRespondClick = false;
            }

            // The delta is taken from the previous event, then the reference point is updated to
            // the current position.
            dx = currX - startX;
            dy = currY - startY;

            startX = currX;
            startY = currY;

            if (dx != 0 || dy != 0) {
                left += dx;
                top += dy;

                // The bar is kept within the screen size given to setScreenSize, which assumes the
                // parent spans that area.
                if (left < 0) {
                    left = 0;
                } else if (left + width > screenWidth) {
                    left = screenWidth - width;
                }
                if (top < 0) {
                    top = 0;
                } else if (top + height > screenHeight) {
                    top = screenHeight - height;
                }

                layout(left, top, left + width, top + height);
            }

            break;
        }

        // The super call's result is returned, so dragging does not take the gesture away from the
        // child views and they still receive their clicks.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Toggles each menu not marked for short mode, with its divider; changing visibility makes
     * measurement and layout resize the bar.
     */
    private void toggleMenubar(boolean isLeft) {

        // toggle bg
        // {{ LongMode <--> ShortMode

        for (MenuAttribute menuAttr : mBtnMap.keySet()) {
            ImageView imgV = mBtnMap.get(menuAttr);

            if (!menuAttr.isShowInShortMode) {
                View lineV = (View) imgV.getTag();

                if (imgV.getVisibility() == View.VISIBLE) {
                    imgV.setVisibility(View.GONE);
                    // if imgv is already invisible , lineV is not needed
                    lineV.setVisibility(View.GONE);
                } else {
                    imgV.setVisibility(View.VISIBLE);
                    lineV.setVisibility(View.VISIBLE);
                }

            }

        }

        // Both arrows show the long-mode images when every menu is visible and the short-mode
        // images otherwise.
        if (isOpenMode()) {
            mLeftArrow.setImageDrawable(mArrowBg[0][0]);
            mRightArrow.setImageDrawable(mArrowBg[1][0]);
        } else {
            mLeftArrow.setImageDrawable(mArrowBg[0][1]);
            mRightArrow.setImageDrawable(mArrowBg[1][1]);
        }
        // }}
    }

    // return Long Mode opened?
    private boolean isOpenMode() {
        // True when no menu is hidden, including when there are no menus at all.
        return (getShowMenuCount()==mBtnMap.size());
    }

    private int getShowMenuCount() {

        int count = 0;

        for (MenuAttribute menuAttr : mBtnMap.keySet()) {
            ImageView imgV = mBtnMap.get(menuAttr);

            if (imgV.getVisibility() == View.VISIBLE) {
                count++;
            }
        }

        return count;
    }

    /**
     * Tells menu ids apart from arrow ids and any other view that reaches onClick.
     */
    private boolean isMenu(int id) {
        for (MenuAttribute menuAttr : mBtnMap.keySet()) {
            if (menuAttr.menuid == id) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when the gesture moved further than CLICK_DEVIATION, so a drag that
        // ends on an icon does not activate it.
        if (!isRespondClick) {
            return;
        }

        int id = view.getId();
        switch (id) {
        case LEFT_ARROW_ID:
            toggleMenubar(true);
            break;
        case RIGHT_ARROW_ID:
            toggleMenubar(false);
            break;

        default:
            break;
        }

        // Arrow ids never pass this check because addMenu refuses them.
        if (isMenu(id) && mMenuBarClickListener != null) {
            mMenuBarClickListener.onMenuBarClick(id);
        }
    }

    /**
     * Collapses the bar only when every menu is visible; in short mode the call does nothing.
     */
    public void clickArrowBtn() {
        //判断是不是展开状态
        if (mBtnMap.size() == getShowMenuCount()) {
            //收起
            toggleMenubar(true);
        }
    }

}
