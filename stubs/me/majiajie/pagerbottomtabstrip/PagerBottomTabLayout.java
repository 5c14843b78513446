// Stand-in for the majiajie PagerBottomTabStrip library: a bottom bar of equal-width tabs
// (tinted icon above a word); the selected tab shows its own colour, the others the default colour.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

public class PagerBottomTabLayout extends LinearLayout {

    public PagerBottomTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PagerBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Builder builder() {
        return new Builder();
    }

    public class Builder {
        private final List<Integer> icons = new ArrayList<>();
        private final List<String> texts = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();
        private int defaultColor = 0xFF888888;

        public Builder addTabItem(int drawableRes, String text, int selectedColor) {
            icons.add(drawableRes);
            texts.add(text);
            colors.add(selectedColor);
            return this;
        }

        public Builder setDefaultColor(int color) {
            defaultColor = color;
            return this;
        }

        public Controller build() {
            removeAllViews();
            TabController controller = new TabController(colors, defaultColor);
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < icons.size(); i++) {
                LinearLayout tab = new LinearLayout(getContext());
                tab.setOrientation(VERTICAL);
                tab.setGravity(Gravity.CENTER);
                tab.setClickable(true);
                tab.setTag(i);
                int padding = (int) (4 * density);
                tab.setPadding(0, padding, 0, padding);

                ImageView icon = new ImageView(getContext());
                icon.setImageResource(icons.get(i));
                int size = (int) (24 * density);
                tab.addView(icon, new LayoutParams(size, size));

                TextView word = new TextView(getContext());
                word.setText(texts.get(i));
                word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                word.setGravity(Gravity.CENTER);
                tab.addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                final int index = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.tap(index);
                    }
                });
                addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            controller.setSelect(0);
            return controller;
        }
    }

    private class TabController implements Controller {
        private final List<Integer> colors;
        private final int defaultColor;
        private final List<OnTabItemSelectListener> listeners = new ArrayList<>();
        private int selected = -1;

        TabController(List<Integer> colors, int defaultColor) {
            this.colors = colors;
            this.defaultColor = defaultColor;
        }

        void tap(int index) {
            boolean repeat = index == selected;
            if (!repeat) {
                setSelect(index);
            }
            // Both arguments are the tab's index, since this stub keeps no tag for a tab; the
            // library passes the tag set for the tapped tab as the second argument.
            for (OnTabItemSelectListener listener : new ArrayList<>(listeners)) {
                if (repeat) {
                    listener.onRepeatClick(index, index);
                } else {
                    listener.onSelected(index, index);
                }
            }
        }

        @Override
        public void setSelect(int index) {
            if (index < 0 || index >= getChildCount()) {
                return;
            }
            selected = index;
            for (int i = 0; i < getChildCount(); i++) {
                LinearLayout tab = (LinearLayout) getChildAt(i);
                int color = i == index ? colors.get(i) : defaultColor;
                ((ImageView) tab.getChildAt(0)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
                ((TextView) tab.getChildAt(1)).setTextColor(color);
                tab.setSelected(i == index);
            }
        }

        @Override
        public void addTabItemClickListener(OnTabItemSelectListener listener) {
            listeners.add(listener);
        }
    }
}
