/*
 * Turns a JSONArray of target records into list rows. getCount and getItem read the array
 * directly. getView inflates item_mytarget only for a fresh row, caches its views in a
 * MyTargetHolder kept as the row's tag, and fills name, sign-day text, picture and two badges from
 * string fields of the object at that position. The array is held by reference; updateData swaps
 * it and calls notifyDataSetChanged so the attached list redraws.
 */
package com.brirozo.yqczb.utils.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.holders.MyTargetHolder;
import com.brirozo.yqczb.utils.PicassoImageLoader;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTargetAdapter extends BaseAdapter {

    private JSONArray mList = null;

    private Context context = null;

    private PicassoImageLoader imageLoader;

    public static int BT_DEL = 0;

    public static int BT_DEFAULT = 1;

    public MyTargetAdapter(JSONArray list, Context context) {

        this.mList = list;

        this.context = context;

        imageLoader = new PicassoImageLoader();
    }

    public void updateData(JSONArray mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows rather than throwing.
        return this.mList == null ? 0 : this.mList.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the array is null or JSONArray.get rejects the
        // index.
        try {
            return this.mList == null ? null : this.mList.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot rather than a record and shifts when
        // updateData reorders the array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyTargetHolder holder;
        // A null convertView means no recycled row is available; inflating with attachToRoot false
        // leaves adding the row to the AdapterView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mytarget, parent, false);
            holder = new MyTargetHolder();
            holder.mPic = (ImageView) convertView.findViewById(R.id.item_mytarget_iv_pic);
            holder.mHasSign = (ImageView) convertView.findViewById(R.id.item_mytarget_iv_hassign);
            holder.mName = (TextView) convertView.findViewById(R.id.item_mytarget_tv_name);
            holder.mSignDays = (TextView) convertView.findViewById(R.id.item_mytarget_tv_days);
            holder.mHasFinish = (ImageView) convertView.findViewById(R.id.item_mytarget_iv_hasfinish);
            // The holder stored as the tag lets recycled rows skip every findViewById on later
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (MyTargetHolder) convertView.getTag();
        }

        try {
            JSONObject json = mList.getJSONObject(position);
            if (json != null) {
                holder.mName.setText(json.getString("name")==null?"":json.getString("name"));
                // sign_days is wrapped in a fixed prefix and suffix; getString throws on a missing
                // key, so the null checks here never pick the empty branch.
                holder.mSignDays.setText("已坚持"+(json.getString("sign_days")==null?"":json.getString("sign_days"))+"天");
                // An empty pic_path becomes null because Picasso rejects an empty path string with
                // an exception but accepts null as no request.
                Picasso.with(context).load("".equals(json.getString("pic_path")) ? null : json.getString("pic_path")).into(holder.mPic);

                // Only a sign_flag equal to "1" after trimming shows the signed badge; INVISIBLE
                // keeps its space so the row layout does not shift.
                if(json.getString("sign_flag").trim().equals("1")){
                    holder.mHasSign.setVisibility(View.VISIBLE);
                }else{
                    holder.mHasSign.setVisibility(View.INVISIBLE);
                }
                try {
                    // For example, "21" or "30" shows the finish badge and "20" hides it; a
                    // non-numeric or missing value lands in the catch and also hides it.
                    if(Integer.parseInt(json.getString("sign_days")) >= 21) {
                        holder.mHasFinish.setVisibility(View.VISIBLE);
                    } else {
                        holder.mHasFinish.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    holder.mHasFinish.setVisibility(View.INVISIBLE);
                }
            }
        } catch (JSONException e) {
            // A missing key ends binding for this row, so views not yet set keep whatever a
            // recycled row last showed.
            e.printStackTrace();
        }
        return convertView;
    }
}
