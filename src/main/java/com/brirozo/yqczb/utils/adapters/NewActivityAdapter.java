/*
 * Turns a JSONArray of activity feed items into list rows. getView inflates item_home_newactivity
 * only when no row is recycled and builds a ViewHolder whose constructor lets ButterKnife fill its
 * fields through NewActivityAdapter$ViewHolder_ViewBinding. The holder is kept as the row's tag
 * and fills a type tag, title, content, an optional picture, an avatar, an organisation name and
 * two counts from string fields. updateData replaces the array by reference and notifies the list
 * to redraw.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewActivityAdapter extends BaseAdapter {
    private JSONArray mList = null;

    private Context context = null;

    public NewActivityAdapter(JSONArray list, Context context) {
        this.mList = list;
        this.context = context;
    }

    public void updateData(JSONArray mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mList == null ? 0 : this.mList.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            // Returns the JSONObject at the position, or null for a null array or a rejected
            // index.
            return this.mList == null ? null : this.mList.getJSONObject(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewActivityAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_newactivity, parent, false);
            holder = new NewActivityAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewActivityAdapter.ViewHolder) convertView.getTag();
        }

        try {
            JSONObject json = mList.getJSONObject(position);
            if (json != null) {
                // type_code "1" and "2" each show the tag with its own background; others hide it.
                holder.mTvLittleOrange.setVisibility(View.GONE);
                if ("1".equals(json.getString("type_code"))) {
                    holder.mTvLittleOrange.setVisibility(View.VISIBLE);
                    holder.mTvLittleOrange.setText(json.getString("type_name"));
                    holder.mTvLittleOrange.setBackgroundResource(R.drawable.shape_littleorange);
                }
                if ("2".equals(json.getString("type_code"))) {
                    holder.mTvLittleOrange.setVisibility(View.VISIBLE);
                    holder.mTvLittleOrange.setText(json.getString("type_name"));
                    holder.mTvLittleOrange.setBackgroundResource(R.drawable.shape_home_newativity_tag);
                }
                // Checked after both type codes, so an empty type_name hides the tag even for code
                // "1" or "2"; a type_code of "2" with type_name "" ends GONE.
                if ("".equals(json.getString("type_name"))){
                    holder.mTvLittleOrange.setVisibility(View.GONE);
                }
                holder.mTvTitle.setText(json.getString("title"));
                holder.mTvContext.setText(json.getString("content"));
                // An empty path collapses the picture with GONE, freeing its space, and skips
                // Picasso, which throws on an empty path string.
                if ("".equals(json.getString("pic_path"))) {
                    holder.mIvPic.setVisibility(View.GONE);
                } else {
                    holder.mIvPic.setVisibility(View.VISIBLE);
                    // The default activity icon shows while loading and also replaces an image
                    // that fails to load.
                    Picasso.with(context).load(json.getString("pic_path")).placeholder(R.drawable.icon_activities_default)
                            .error(R.drawable.icon_activities_default).into(holder.mIvPic);
                }
                // An empty head_path becomes null, which Picasso treats as no request and shows
                // the default head placeholder instead of throwing.
                Picasso.with(context).load("".equals(json.getString("head_path")) ? null : json.getString("head_path")).placeholder(R.drawable.pic_default_head)
                        .error(R.drawable.pic_default_head).into(holder.mRivHeadPic);
                holder.mTvNickName.setText(json.getString("org_name"));
                // Counts are shown as the raw strings from the record, without any number
                // formatting.
                holder.mTvPeopleNum.setText(json.getString("record_count"));
                holder.mTvMessageLike.setText(json.getString("comment_count"));

            }
        } catch (JSONException e) {
        }
        // Any JSONException from a missing key is swallowed; the row returns with fields set so
        // far, and the rest keep a recycled row's contents.
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.item_home_newativity_tv_littleorange)
        public TextView mTvLittleOrange;
        @BindView(R.id.item_home_newativity_tv_title)
        public TextView mTvTitle;
        @BindView(R.id.item_home_newativity_tv_context)
        public TextView mTvContext;
        @BindView(R.id.item_home_newativity_iv_pic)
        public ImageView mIvPic;
        @BindView(R.id.item_home_newativity_riv_headpic)
        public RoundedImageView mRivHeadPic;
        @BindView(R.id.item_home_newativity_tv_nickname)
        public TextView mTvNickName;
        @BindView(R.id.item_home_newativity_iv_people)
        public ImageView mIvPeople;
        @BindView(R.id.item_home_newativity_tv_peoplenum)
        public TextView mTvPeopleNum;
        @BindView(R.id.item_home_newativity_iv_message)
        public ImageView mIvMessage;
        @BindView(R.id.item_home_newativity_tv_messagenum)
        public TextView mTvMessageLike;


        ViewHolder(View view) {
            // mIvPeople and mIvMessage are bound here but getView never changes them, so they keep
            // their layout state.
            ButterKnife.bind(this, view);
        }
    }
}
