// Stand-in for the majiajie PagerBottomTabStrip library: controls the built bottom tab bar.
package me.majiajie.pagerbottomtabstrip;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

public interface Controller {

    void setSelect(int index);

    void addTabItemClickListener(OnTabItemSelectListener listener);
}
