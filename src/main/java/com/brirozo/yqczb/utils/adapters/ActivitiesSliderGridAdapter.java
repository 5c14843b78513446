/*
 * Shows a grid of text cells from a JSONArray and highlights one of them. The highlighted index
 * lives in selectedposition and starts at 0. getView reads it to choose between the selected and
 * plain background and between white and dark gray text. setSelected only stores the index, so the
 * caller must trigger a redraw, for instance via notifyDataSetChanged, before the change shows.
 */
package com.brirozo.yqczb.utils.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirozo.yqczb.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivitiesSliderGridAdapter extends BaseAdapter
{

    /**
     * No range check is made, so a value outside 0 to count minus 1 highlights no cell.
     */
    int selectedposition;

    JSONArray jsonArray;
    private Context context;

    public ActivitiesSliderGridAdapter(Context context, JSONArray jsonArray)
    {
        this.jsonArray = jsonArray;
        this.context = context;
        this.selectedposition = 0;
    }

    public void setSelected(int position)
    {
        selectedposition = position;
    }

    public int getSelected()
    {
        return selectedposition;
    }


    @Override
    public int getCount()
    {
        // There is no null guard, so the array must be non-null whenever the widget asks for the
        // count.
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
            // With a null root, the layout size attributes on the cell's root element are ignored,
            // and the grid applies its own params.
            convertView = View.inflate(context,R.layout.item_activities_slider, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try
        {
            // A missing text key is printed and skipped, so a recycled cell keeps its old text,
            // but the highlight below is still applied.
            viewHolder.mTvContext.setText(jsonArray.getJSONObject(position).getString("text"));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // After setSelected(2), for example, position 2 gets the selected shape and white text.
        // Every other position is reset to the plain look, so recycled cells lose an earlier
        // highlight.
        if (selectedposition == position)
        {
            viewHolder.mLlBack.setBackgroundResource(R.drawable.shape_activities_silder_item_selected);
            viewHolder.mTvContext.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        else
        {
            viewHolder.mLlBack.setBackgroundResource(R.drawable.shape_activities_slider_item);
            viewHolder.mTvContext.setTextColor(context.getResources().getColor(R.color.colorTextDarkGray));
        }

        return convertView;
    }

    class ViewHolder
    {
        @BindView(R.id.item_activities_slider_item_tv_context)
        TextView mTvContext;

        @BindView(R.id.item_activities_slider_item_ll_back)
        LinearLayout mLlBack;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

}
