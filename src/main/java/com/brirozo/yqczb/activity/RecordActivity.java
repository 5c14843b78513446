/*
 * A screen for writing a text entry and attaching pictures from the image picker. onCreate
 * inflates the layout, runs the router and ButterKnife injection, and then shrinks the content
 * field's hint. Tapping the add-image row opens the picker's grid screen and passes it the current
 * images list. onActivityResult stores the returned list, hides the add row when the list holds
 * nine items, and shows the list in the grid through a new MyAdapter, which loads each picture at
 * a third of the grid's width.
 */
package com.brirozo.yqczb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.myViews.MyGridView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.util.ArrayList;

@RouterActivity("record")
public class RecordActivity extends AppCompatActivity {

    @BindView(R.id.record_tv_cancel)
    TextView recordTvCancel;
    @BindView(R.id.record_tv_release)
    TextView recordTvRelease;
    @BindView(R.id.record_et_content)
    EditText recordEtContent;
    @BindView(R.id.record_gv_image)
    MyGridView recordGvImage;
    @BindView(R.id.record_ll_add_image)
    LinearLayout recordLlAddImage;
    private final int IMAGE_PICKER = 101;
    ArrayList<ImageItem> images = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        Router.inject(this);
        // The binding must come before setHint, because recordEtContent stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        setHint(recordEtContent, 30);
    }

    /**
     * Only the hint's size changes. A span is laid over a copy of the current hint, and the copy
     * is set back as an immutable SpannedString, so typed text keeps the field's own size.
     */
    private void setHint(EditText editText, int textSize) {
        CharSequence hint = editText.getHint();
        SpannableString spannableString = new SpannableString(hint);
        // Passing true makes textSize density-independent, so 30 becomes 30dp. The span covers the
        // hint from 0 to its full length.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(spannableString));
    }

    /**
     * One handler serves all three views that RecordActivity_ViewBinding wires up, and the view id
     * picks the branch.
     */
    @OnClick({R.id.record_tv_cancel, R.id.record_tv_release, R.id.record_ll_add_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.record_tv_cancel:
                break;
            case R.id.record_tv_release:
                break;
            case R.id.record_ll_add_image:
                Intent intent = new Intent(this, ImageGridActivity.class);
                // images is null until the first result arrives, so the first launch sends a null
                // IMAGES extra.
                intent.putExtra("IMAGES", images);
                // The result comes back to onActivityResult tagged with IMAGE_PICKER (101).
                startActivityForResult(intent, IMAGE_PICKER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold, and data is checked before its extra is read. Any other
        // result leaves images and the grid unchanged.
        if (resultCode == 1004 && data != null && requestCode == IMAGE_PICKER) {
            // The returned list replaces the earlier selection entirely, and it becomes the list
            // that the next picker launch receives.
            images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Only a count of exactly nine hides the add row. Nothing here makes it visible again.
            if (images.size() == 9) {
                recordLlAddImage.setVisibility(View.GONE);
            }
            // A fresh adapter is built for every result, so the grid rebinds from scratch.
            MyAdapter myAdapter = new MyAdapter(images);
            recordGvImage.setAdapter(myAdapter);
        }
    }

    /**
     * This is an inner class so that getView can reach recordGvImage and use the activity as its
     * context. It keeps the list reference it is given.
     */
    class MyAdapter extends BaseAdapter {

        ArrayList<ImageItem> images;

        MyAdapter(ArrayList<ImageItem> images) {
            this.images = images;
        }

        /**
         * Swaps the list and notifies the grid, which then asks getCount and getView again.
         */
        public void setData(ArrayList<ImageItem> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is loaded at a third of the grid's current width; for example, a 900px
            // grid requests 300x300 images. Before the grid is laid out, its width is 0.
            int itemSize = recordGvImage.getWidth() / 3;
            ViewHolder holder;
            // A recycled cell reuses the ViewHolder kept in its tag, so the ImageView lookup runs
            // only when a cell is first inflated.
            if (convertView == null) {
                // Because the parent is null, the item layout's root layout params are not
                // applied.
                convertView = LayoutInflater.from(RecordActivity.this).inflate(R.layout.item_record_grid_image, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The picker's configured image loader draws the file at path into the cell, square at
            // itemSize.
            ImagePicker.getInstance().getImageLoader().displayImage(RecordActivity.this, getItem(position).path, holder.itemGvImage, itemSize, itemSize);
            return convertView;
        }

        /**
         * Caches the cell's ImageView. ButterKnife.bind fills itemGvImage through
         * RecordActivity$MyAdapter$ViewHolder_ViewBinding.
         */
        class ViewHolder {
            @BindView(R.id.item_gv_image)
            ImageView itemGvImage;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

}
