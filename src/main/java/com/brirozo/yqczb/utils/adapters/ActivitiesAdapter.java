/*
 * Feeds a list widget with activity rows built from a JSONArray of objects. getView inflates
 * item_activity only when no recycled row is offered and keeps the row's views in a ViewHolder
 * stored as the view's tag. It then fills the image, title, join count, type tag and join button
 * from the JSON fields at that position. updateData replaces the whole array and asks the widget
 * to redraw, and a null array is treated as empty.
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

public class ActivitiesAdapter extends BaseAdapter {

    /**
     * Backing data, which may be null. When it is, getCount reports 0 and getItem returns null.
     */
    private JSONArray mList;
    private Context context;

    public ActivitiesAdapter(JSONArray mList, Context context) {
        this.mList = mList;
        this.context = context;
    }


    public void updateData(JSONArray data){
        this.mList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.length();
    }

    @Override
    public Object getItem(int i) {
        // Any failure, such as an index past the end or an element that is not an object, yields
        // null instead of throwing.
        try {
            return mList == null ? null : mList.getJSONObject(i);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so after updateData the same id can refer to a different
        // item.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder hold ;
        // A null view means there is no row to recycle. A new one is inflated against the parent
        // for its layout params but is not attached. Otherwise the cached holder is reused, which
        // is why every field below has to be set again for each position.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_activity,viewGroup,false);
            hold = new ViewHolder(view);
            view.setTag(hold);
        }else {
            hold = (ViewHolder) view.getTag();
        }

        try {
            // getString and getInt throw JSONException when a key is missing or cannot be
            // converted. The catch below then stops filling the row, and views not reached yet
            // keep what the previously shown item put there.
            JSONObject object = mList.getJSONObject(i);
            if(object != null){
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
                // This runs after both type checks, so an empty type_name hides the tag even for
                // code 1 or 2.
                if ("".equals(object.getString("type_name"))) {
                    hold.actTvLittleOrange.setVisibility(View.GONE);
                }
                // An empty pic_path is passed to Picasso as null, so nothing is loaded and the
                // default activity icon stays as the placeholder. A failed download shows the same
                // icon.
                Picasso.with(context).load("".equals(object.getString("pic_path")) ? null : object.getString("pic_path"))
                        .placeholder(R.drawable.icon_activities_default)
                        .error(R.drawable.icon_activities_default)
                        .into(hold.actListIvImage);
                hold.actListTvTitle.setText(object.getString("title") == null ?"未知":object.getString("title"));

                hold.actListTvJoinCount.setText(object.getString("record_count") == null ?"--":object.getString("record_count"));

                // state_code 0 to 3 each pick a text, colour and background. 2 and 3 also disable
                // the button, 0 and 1 enable it. Any other code leaves the button as the recycled
                // row had it.
                if (object.getInt("state_code")==0) {
                    hold.actListBtnJoin.setText(object.getString("state"));
                    // Colors are parsed from #RRGGBB strings at full opacity. For example, #427EF1
                    // used for code 1 gives red 0x42, green 0x7E and blue 0xF1.
                    hold.actListBtnJoin.setTextColor(Color.parseColor("#ffffff"));
                    hold.actListBtnJoin.setBackgroundResource(R.drawable.shape_button_activities_no_start);
                    hold.actListBtnJoin.setEnabled(true);
                }
                if (object.getInt("state_code")==1) {
                    hold.actListBtnJoin.setText(object.getString("state"));
                    hold.actListBtnJoin.setTextColor(Color.parseColor("#427EF1"));
                    hold.actListBtnJoin.setBackgroundResource(R.drawable.shape_button_activities_doing);
                    hold.actListBtnJoin.setEnabled(true);
                }
                if (object.getInt("state_code")==2) {
                    hold.actListBtnJoin.setText(object.getString("state"));
                    hold.actListBtnJoin.setTextColor(Color.parseColor("#545454"));
                    hold.actListBtnJoin.setBackgroundResource(R.drawable.shape_button_activities_over);
                    hold.actListBtnJoin.setClickable(false);
                    hold.actListBtnJoin.setEnabled(false);
                }

                if (object.getInt("state_code")==3) {
                    hold.actListBtnJoin.setText(object.getString("state"));
                    hold.actListBtnJoin.setTextColor(Color.parseColor("#545454"));
                    hold.actListBtnJoin.setBackgroundResource(R.drawable.shape_button_activities_over);
                    hold.actListBtnJoin.setClickable(false);
                    hold.actListBtnJoin.setEnabled(false);
                }
            }
        } catch (JSONException e) {
        }
        // The row is returned even if filling stopped early on a JSON error.
        return view;
    }

    /**
     * Caches the five row views so getView does not search the hierarchy for every position.
     * ButterKnife.bind fills the fields through ActivitiesAdapter$ViewHolder_ViewBinding.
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
