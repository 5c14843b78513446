/*
 * Publishes a check-in record for a plan. The release button checks that there is text or at least
 * one picture. A background task then uploads every picked image in turn, collects the returned
 * ids into a comma list, and posts the record with them. A progress dialog covers the whole run.
 * On success it posts events so targets and web pages refresh, then closes. The first failed
 * upload stops the run and its message is shown. Clicks other than cancel and release go to
 * RecordActivity's handler.
 */
package com.brirozo.yqczb.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.CustomDialog;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * 打卡记录：参数 plan_id。先逐张上传图片，再保存记录。
 */
@RouterActivity("addrecord")
public class RecordEditActivity extends RecordActivity {

    /**
     * Route parameter sent as the record's plan_id, exactly as received.
     */
    @RouterField("plan_id")
    String plan_id;

    /**
     * Created on the first publish and reused, so later publishes show the same dialog.
     */
    CustomDialog dialog;

    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.record_tv_cancel:
                finish();
                break;
            case R.id.record_tv_release:
                publish();
                break;
            default:
                super.onViewClicked(view);
                break;
        }
    }

    private void publish() {
        String content = recordEtContent.getText().toString();
        // Whitespace-only text counts as empty here, but the text itself is sent untrimmed.
        if (content.trim().isEmpty() && (images == null || images.isEmpty())) {
            Toast.makeText(this, "请输入内容或添加图片", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // A missing user or bad JSON is caught. The uploads and the record then go without id or
        // token.
        try {
            User user = DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class, "User");
            JSONObject userInfo = new JSONObject(user.userInfo);
            params.put("user_id", userInfo.getString("id"));
            params.put("token", userInfo.getString("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("plan_id", plan_id);
        params.put("content", content);
        // The task gets its own list, so later changes to images don't alter a running upload. A
        // null images becomes an empty list, and only the record is posted.
        new PublishTask(images == null ? new ArrayList<ImageItem>() : new ArrayList<>(images)).execute(params);
    }

    private class PublishTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        private final List<ImageItem> pictures;

        PublishTask(List<ImageItem> pictures) {
            this.pictures = pictures;
        }

        @Override
        protected void onPreExecute() {
            if (dialog == null) {
                dialog = new CustomDialog(RecordEditActivity.this, R.style.CustomDialog);
            }
            dialog.show();
        }

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            HashMap<String, String> record = params[0];
            List<String> picIds = new ArrayList<>();
            // Uploads run one at a time in list order, so pic_ids keeps the pictures' order.
            for (ImageItem item : pictures) {
                HashMap<String, String> uploadParams = new HashMap<>();
                uploadParams.put("user_id", record.get("user_id"));
                uploadParams.put("token", record.get("token"));
                HashMap<String, File> files = new HashMap<>();
                files.put("file", new File(item.path));
                Object[] result = HttpUtil.postHttpJPG(RecordEditActivity.this, UrlConfig.uploadActivityPicUrl, uploadParams, files);
                // The first failed upload returns its own result. Its message is then shown and
                // the record is never posted.
                if (!(boolean) result[0]) {
                    return result;
                }
                try {
                    picIds.add(((JSONObject) result[2]).getString("id"));
                } catch (Exception e) {
                    // A success reply without an id is treated as a failed upload.
                    return new Object[]{false, "图片上传失败", null};
                }
            }
            // Ids are joined with commas, e.g. 12, 15 and 20 give "12,15,20". No pictures gives an
            // empty string.
            record.put("pic_ids", TextUtils.join(",", picIds));
            return HttpUtil.postHttp(RecordEditActivity.this, UrlConfig.publishActivityUrl, record, "TYPE_FORCE_NETWORK", 0);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // The dialog closes before the outcome is handled, on success and on failure.
            dialog.cancel();
            if ((boolean) result[0]) {
                Toast.makeText(RecordEditActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                // Both events go out before finish, so screens that listen reload and show the new
                // record.
                EventBus.getDefault().post(EventConfig.EVENT_REFRESH_MY_TARGET);
                EventBus.getDefault().post(EventConfig.EVENT_RELOAD_WEB);
                finish();
            } else {
                Toast.makeText(RecordEditActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
