/*
 * Builds one equal-width tab per drawable and ties it to the pager both ways: a tap sets the
 * pager's page, and the pager's page change marks that tab selected. init must run before any tab
 * exists, and it replaces the tabs and the pager's page listener on each call.
 */
package com.zalrovan.acourse.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏: 每个 Drawable 一个标签 (Drawable 为按 selected 状态切换的图片),
 * 点击标签切换 ViewPager 的页面, 页面切换时选中对应的标签.
 */
public class TitleBarView extends LinearLayout {

    private List<ImageView> tabList = new ArrayList<ImageView>();
    private ViewPager viewPager;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param activity 所在的页面
     * @param drawables 每个标签的图片
     * @param pager 与标题栏联动的 ViewPager
     * @param current 初始选中的页
     */
    public void init(Activity activity, List<Drawable> drawables, ViewPager pager, int current) {
        this.viewPager = pager;
        // Clearing first lets a second init rebuild the tabs instead of adding to them.
        removeAllViews();
        tabList.clear();
        for (int i = 0; i < drawables.size(); i++) {
            ImageView tab = new ImageView(activity);
            tab.setImageDrawable(drawables.get(i));
            tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A final copy of the index is what the click listener captures.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabList.add(tab);
        }
        // This replaces any page listener set on the pager before.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(current);
        // Selected directly as well, since setCurrentItem on the page already shown fires no
        // onPageSelected.
        selectTab(current);
    }

    // 只让 position 对应的标签处于选中状态
    private void selectTab(int position) {
        for (int i = 0; i < tabList.size(); i++) {
            // Exactly the tab at position is selected; a position outside the list leaves none
            // selected.
            tabList.get(i).setSelected(i == position);
        }
    }
}
