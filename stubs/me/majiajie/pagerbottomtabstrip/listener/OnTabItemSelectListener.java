// Stand-in for the majiajie PagerBottomTabStrip library: told when a tab of the bottom bar is tapped.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectListener {

    void onSelected(int index, Object tag);

    void onRepeatClick(int index, Object tag);
}
