/*
 * Shows pictures from a JSONArray in a grid, one image per cell. Each newly inflated cell gets a
 * fixed height derived from the screen width before its ViewHolder is cached in the tag. Recycled
 * cells keep that height and only have their image reloaded from the item's pic_path.
 */
package com.brirozo.yqczb.utils.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.DensityUtil;
import com.brirozo.yqczb.utils.ScreenUtil;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class EditTargetGridAdapter extends BaseAdapter
{
    JSONArray jsonArray;
    private Context context;

    public EditTargetGridAdapter(Context context, JSONArray jsonArray)
    {
        this.jsonArray = jsonArray;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // There is no null check, so the array must be set before the grid asks for a count.
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position)
    {
        try
        {
            return jsonArray.getJSONObject(position);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (convertView == null)
        {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_edittarget_grid, parent, false);

            // Inflating against the parent without attaching gives the root layout params, which
            // makes this non-null. The size is then overridden below.
            ViewGroup.LayoutParams para = convertView.getLayoutParams();

            // five square-ish cells per screen row
            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // For example, on a 1080 px wide screen where dip2px(context, 4) returns 12, the
            // height is (1080 - 12) / 5 = 213 px. Integer division drops the remainder.
            para.height = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 4)) / 5;

            convertView.setLayoutParams(para);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            // Recycled cells skip the sizing step because their height was set when they were
            // created.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try
        {
            // A missing or empty pic_path clears the cell's image.
            String picPath = jsonArray.getJSONObject(position).optString("pic_path");
            Picasso.with(context).load("".equals(picPath) ? null : picPath).into(viewHolder.mIvPic);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    class ViewHolder
    {
        @BindView(R.id.item_edittarget_grid_iv_pic)
        ImageView mIvPic;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
