/*
 * Lists the user's activities from a JSONArray using the item_activity row. It applies the same
 * image, title, count and type-tag rules as ActivitiesAdapter but has a two-state join button.
 * getView inflates a row only when none is recycled, caches the views in a ViewHolder tag and
 * refills every field for each position. updateData swaps the array and asks for a redraw, and a
 * null array counts as empty.
 */
package com.brirozo.yqczb.utils.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirozo.yqczb.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivityAdapter extends BaseAdapter{

    private Context context;
    private JSONArray mList;

    public MyActivityAdapter(JSONArray mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    public void updateData(JSONArray data){
        this.mList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array gives 0 rows.
        return mList == null ? 0 : mList.length();
    }

    @Override
    public Object getItem(int i) {
        try {
            // Any failure, such as a bad index or a non-object element, gives null rather than an
            // exception.
            return mList == null ? null : mList.getJSONObject(i);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow items across updateData.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder hold;
        if (view == null) {
            // The row is inflated against the parent for its layout params but is not attached. On
            // reuse the holder comes from the tag, so every field must be reset here.
            view = LayoutInflater.from(context).inflate(R.layout.item_activity, viewGroup, false);
            hold = new ViewHolder(view);
            view.setTag(hold);
        } else {
            hold = (ViewHolder) view.getTag();
        }

        try {
            // A missing or unconvertible key throws JSONException and ends the filling. Views not
            // reached yet keep the previous item's values.
            JSONObject object = mList.getJSONObject(i);
            if (object != null) {
                // Only codes "1" and "2" show the tag.
                hold.actTvLittleOrange.setVisibility(View.GONE);
                if ("1".equals(object.getString("type_code"))) {
                    hold.actTvLittleOrange.setVisibility(View.VISIBLE);
                    hold.actTvLittleOrange.setText(object.getString("type_name"));
                    hold.actTvLittleOrange.setBackgroundResource(R.drawable.shape_littleorange);
                }
                if ("2".equals(object.getString("type_code"))) {
                    hold.actTvLittleOrange.setVisibility(View.VISIBLE);
                    hold.actTvLittleOrange.setText(object.getString("type_name"));
                    hold.actTvLittleOrange.setBackgroundResource(R.drawable.shape_home_newativity_tag);
                }
                // Checked last, so an empty type_name hides the tag that code 1 or 2 just showed.
                if ("".equals(object.getString("type_name"))) {
                    hold.actTvLittleOrange.setVisibility(View.GONE);
                }
                // An empty pic_path is passed as null, so Picasso loads nothing and the default
                // icon placeholder is shown. A failed load shows the same icon.
                Picasso.with(context).load("".equals(object.getString("pic_path")) ? null : object.getString("pic_path"))
                        .placeholder(R.drawable.icon_activities_default)
                        .error(R.drawable.icon_activities_default)
                        .into(hold.actListIvImage);
                hold.actListTvTitle.setText(object.getString("title") == null ?"未知":object.getString("title"));

                hold.actListTvJoinCount.setText(object.getString("record_count") == null ?"--":object.getString("record_count"));

                // Only state_code 0 and 1 change the button: 0 gives blue text on the doing shape,
                // and 1 gives gray text on the over shape. Neither one touches enabled or
                // clickable. Any other code leaves the recycled row's text and look in place.
                if (object.getInt("state_code")==0) {
                    hold.actListBtnJoin.setText(object.getString("state"));
                    hold.actListBtnJoin.setTextColor(Color.parseColor("#427EF1"));
                    hold.actListBtnJoin.setBackgroundResource(R.drawable.shape_button_activities_doing);
                }
                if (object.getInt("state_code")==1) {
                    hold.actListBtnJoin.setText(object.getString("state"));
                    // #545454 parses to an opaque gray with all three channels at 0x54.
                    hold.actListBtnJoin.setTextColor(Color.parseColor("#545454"));
                    hold.actListBtnJoin.setBackgroundResource(R.drawable.shape_button_activities_over);
                }
            }
        } catch (JSONException e) {
        }
        // The row is returned even when a JSON error stopped filling part way.
        return view;
    }

    /**
     * Caches the five row views for reuse. ButterKnife.bind fills them through
     * MyActivityAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.act_list_iv_image)
        ImageView actListIvImage;
        @BindView(R.id.act_list_tv_title)
        TextView actListTvTitle;
        @BindView(R.id.act_list_tv_join_count)
        TextView actListTvJoinCount;
        @BindView(R.id.act_list_btn_join)
        Button actListBtnJoin;
        @BindView(R.id.act_list_tv_littleorange)
        TextView actTvLittleOrange;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
