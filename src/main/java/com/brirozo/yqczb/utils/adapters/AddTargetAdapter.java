/*
 * Turns a JSONArray of target objects into list rows showing a picture, a name and a count of
 * people. A row is inflated from item_target only when none is recycled, and its views are kept in
 * a ViewHolder tag. getView refills the views for each position. updateData replaces the array and
 * requests a redraw, and a null array reads as empty.
 */
package com.brirozo.yqczb.utils.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirozo.yqczb.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTargetAdapter extends BaseAdapter {

    private Context context;
    private JSONArray mList;

    public AddTargetAdapter(JSONArray mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    public void updateData(JSONArray data){
        this.mList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array gives 0 rows, so the widget never calls getView with it.
        return mList == null ? 0 : mList.length();
    }

    @Override
    public Object getItem(int i) {
        try {
            return mList == null ? null : mList.getJSONObject(i);
        } catch (Exception e) {
            // Out-of-range or non-object elements give null rather than an exception.
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder hold;
        if (view == null) {
            // The row is inflated against the parent without attaching it, so item_target's root
            // layout params are kept.
            view = LayoutInflater.from(context).inflate(R.layout.item_target, viewGroup, false);
            hold = new ViewHolder(view);
            view.setTag(hold);
        } else {
            hold = (ViewHolder) view.getTag();
        }

        // A missing pic_path clears the image, and a missing name or record_count shows "未知".
        try {
            JSONObject object = mList.getJSONObject(i);
            if (object != null) {
                Picasso.with(context).load("".equals(object.optString("pic_path")) ? null : object.optString("pic_path"))
                        .into(hold.targetImage);
                // optString with a null fallback returns null only when the key is absent. A
                // present name is then read with getString.
                hold.targetName.setText(object.optString("name", null) == null ? "未知" : object.getString("name"));
                // The count gets a text suffix, so a record_count of 12 becomes "12人在坚持", while
                // the fallback "未知" has no suffix.
                hold.targetJoinCount.setText(object.optString("record_count", null) == null ? "未知":object.getString("record_count") + "人在坚持");
            }
        } catch (JSONException e) {
        }
        return view;
    }

    /**
     * Caches the three row views for reuse across positions. ButterKnife.bind fills them through
     * AddTargetAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.target_image)
        ImageView targetImage;
        @BindView(R.id.target_name)
        TextView targetName;
        @BindView(R.id.target_join_count)
        TextView targetJoinCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
