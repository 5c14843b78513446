/*
 * Shows a form where the stored user edits nickname, school, grade, class and community, then
 * sends the changes to the server. On creation it loads the saved User record, parses its userInfo
 * JSON into the views and the four id fields, then starts a background request for the school
 * dictionary. When that request succeeds, its result is turned into four option pickers, and each
 * selection overwrites both a label and its matching id field. Submitting sends the credentials,
 * nickname, ids and label texts in a second background request; on success it posts an event on
 * the default EventBus and closes the screen. The id fields are shared by initInfo, the picker
 * listeners and changeInfo, so what is sent is whatever was set last.
 */
package com.brirozo.yqczb.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * 类描述： 修改个人信息
 */
@RouterActivity("modify_info")
public class ModifyPerInfoActivity extends AppCompatActivity {

    /**
     * Bound as an EditText, unlike the other views here, because the nickname is the one value the
     * user types directly; the rest change only through pickers or stay as shown.
     */
    @BindView(R.id.info_tv_nickname)
    EditText infoEtNickname;
    @BindView(R.id.info_tv_number)
    TextView infoTvNumber;
    @BindView(R.id.info_tv_sex)
    TextView infoTvSex;
    @BindView(R.id.info_tv_school)
    TextView infoTvSchool;
    @BindView(R.id.info_tv_class)
    TextView infoTvClass;
    @BindView(R.id.info_tv_grade)
    TextView infoTvGrade;
    @BindView(R.id.info_tv_community)
    TextView infoTvCommunity;
    /**
     * These ids are sent with the matching labels on submit. initInfo sets them from stored user
     * info, and a picker selection replaces them.
     */
    private String schoolid, gradeid, classid, communityid;

    /**
     * The raw dictionary arrays are kept so that a picker's selected index can be mapped back to
     * that entry's "id" and "text".
     */
    private JSONArray schoolList;
    private JSONArray gradeList;
    private JSONArray classList;
    private OptionsPickerView schoolPickerView;
    private OptionsPickerView gradePickerView;
    private OptionsPickerView classPickerView;

    /**
     * Picker display strings. Each list is built in the same order as its JSONArray, so index i
     * here is entry i there.
     */
    private ArrayList<String> schoolItems;
    private ArrayList<String> gradeItems;
    private ArrayList<String> classItems;
    private JSONArray communityList;
    private ArrayList<String> communityItems;
    private OptionsPickerView communityPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind finds the views, and binding must come
        // before initInfo, which writes into the bound fields.
        setContentView(R.layout.activity_modify_personal_info);
        Router.inject(this);
        ButterKnife.bind(this);

        initInfo();
    }

    private void initInfo() {
        // Loads the User saved under the key "User". Its userInfo string holds the profile as
        // JSON.
        User user = DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class, "User");
        try {
            JSONObject userinfo = new JSONObject(user.userInfo);
            // isNull is true both for a missing key and for a JSON null, so either case shows a
            // blank instead of the text "null".
            if (userinfo.isNull("nickname")) {
                infoEtNickname.setText("");
            } else {
                infoEtNickname.setText(userinfo.getString("nickname"));
            }
            if (userinfo.isNull("account")) {
                infoTvNumber.setText("");
            } else {
                infoTvNumber.setText(userinfo.getString("account"));
            }
            if (userinfo.isNull("org_name")) {
                infoTvSchool.setText("");
            } else {
                infoTvSchool.setText(userinfo.getString("org_name"));
            }
            if (userinfo.isNull("grade_name")) {
                infoTvGrade.setText("");
            } else {
                infoTvGrade.setText(userinfo.getString("grade_name"));
            }
            if (userinfo.isNull("class_name")) {
                infoTvClass.setText("");
            } else {
                infoTvClass.setText(userinfo.getString("class_name"));
            }
            if (userinfo.isNull("sq_org_name")) {
                infoTvCommunity.setText("");
            } else {
                infoTvCommunity.setText(userinfo.getString("sq_org_name"));
            }
            if (userinfo.isNull("gender")) {
                infoTvSex.setText("");
            } else {
                infoTvSex.setText(userinfo.getString("gender"));
            }

            // getString on a JSON null yields the text "null", which replace turns into "", e.g.
            // org_id null gives "null" and then "". A missing key throws instead; the exception is
            // caught, so this id and the ids after it are not assigned.
            schoolid = userinfo.getString("org_id").replace("null", "");
            gradeid = userinfo.getString("grade_code").replace("null", "");
            classid = userinfo.getString("class_code").replace("null", "");
            communityid = userinfo.getString("sq_org_id").replace("null", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block whether or not parsing succeeded. Until this request returns,
        // the picker fields stay null.
        getSchoolDic();
    }

    @OnClick({R.id.info_iv_back, R.id.info_ll_change_number, R.id.info_ll_change_sex, R.id.info_ll_change_school, R.id.info_ll_change_class, R.id.change_info_submit, R.id.info_ll_change_grade, R.id.info_ll_change_community})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.info_iv_back://返回
                finish();
                break;
            case R.id.info_ll_change_number://账号
                break;
            case R.id.info_ll_change_sex://性别
                break;
            case R.id.info_ll_change_school://学校选择
                // Pickers exist only after the dictionary has loaded successfully, so tapping this
                // row before that does nothing.
                if (schoolPickerView != null) {
                    schoolPickerView.show();
                }
                break;
            case R.id.info_ll_change_grade://年级选择
                if (gradePickerView != null) {
                    gradePickerView.show();
                }
                break;
            case R.id.info_ll_change_community://社区
                if (communityPickerView != null) {
                    communityPickerView.show();
                }
                break;
            case R.id.info_ll_change_class://班级
                if (classPickerView != null) {
                    classPickerView.show();
                }
                break;
            case R.id.change_info_submit://提交
                changeInfo();
                break;
        }
    }

    /**
     * Collects the form from the current view texts and id fields, so the last picker choice for
     * each field is what gets sent. Only the nickname is trimmed; labels are sent exactly as
     * displayed.
     */
    private void changeInfo() {
        HashMap<String, String> param = new HashMap<>();
        try {
            User user = DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class, "User");
            JSONObject userinfo = new JSONObject(user.userInfo);
            String userId = userinfo.getString("id");
            String token = userinfo.getString("token");
            param.put("user_id", userId);
            param.put("token", token);
            param.put("nickname", infoEtNickname.getText().toString().trim());
            param.put("org_id", schoolid);
            param.put("org_name", infoTvSchool.getText().toString());
            param.put("grade_code", gradeid);
            param.put("grade_name", infoTvGrade.getText().toString());
            param.put("class_code", classid);
            param.put("class_name", infoTvClass.getText().toString());
            param.put("sq_org_id", communityid);
            param.put("sq_org_name", infoTvCommunity.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request runs on an AsyncTask worker thread, and its result is handled in
        // onPostExecute on the main thread.
        new ChangeInfoTask().execute(param);

    }

    /**
     * 获取学校字典
     */
    private void getSchoolDic() {
        // Only the user id and token are sent; one response carries the school, grade, class and
        // community lists together.
        HashMap<String, String> param = new HashMap<>();
        User user = DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class, "User");
        try {
            JSONObject userinfo = new JSONObject(user.userInfo);
            param.put("user_id", userinfo.getString("id"));
            param.put("token", userinfo.getString("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new GetSchoolDicTask().execute(param);
    }

    /**
     * 修改个人信息
     */
    private class ChangeInfoTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        /**
         * Posts the form in "TYPE_FORCE_NETWORK" mode. An exception is replaced by
         * HttpUtil.networkFailure(), so onPostExecute gets a result array instead of the
         * exception.
         */
        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(ModifyPerInfoActivity.this, UrlConfig.modifyStudentUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                e.printStackTrace();
                return HttpUtil.networkFailure();
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            Toast.makeText(ModifyPerInfoActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            if ((Boolean) result[0]) {
                EventBus.getDefault().post(EventConfig.EVENT_MINE);
                finish();
            }
        }

    }

    /**
     * Fetches the dictionary off the main thread, then on the main thread builds the item lists
     * and one picker per list.
     */
    private class GetSchoolDicTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(ModifyPerInfoActivity.this, UrlConfig.schoolDictUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                e.printStackTrace();
                return HttpUtil.networkFailure();
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // On success result[2] is read as a JSONObject holding four arrays whose entries carry
            // "text" and "id".
            if ((Boolean) result[0]) {
                try {
                    JSONObject schoolData = (JSONObject) result[2];

                    // getJSONArray throws when a key is missing, which jumps to the parse-failure
                    // toast before any picker is built.
                    schoolList = schoolData.getJSONArray("school_list");
                    gradeList = schoolData.getJSONArray("grade_list");
                    classList = schoolData.getJSONArray("class_list");
                    communityList = schoolData.getJSONArray("community_list");

                    schoolItems = new ArrayList<>();
                    gradeItems = new ArrayList<>();
                    classItems = new ArrayList<>();
                    communityItems = new ArrayList<>();

                    // Item i is the "text" of entry i. For example, school_list
                    // [{id:"7",text:"A"},{id:"9",text:"B"}] gives items ["A","B"], and choosing
                    // index 1 later sets the label "B" and schoolid "9".
                    if (schoolList != null && schoolList.length() > 0) {
                        for (int i = 0; i < schoolList.length(); i++) {
                            schoolItems.add(schoolList.getJSONObject(i).getString("text"));
                        }
                    }

                    if (gradeList != null && gradeList.length() > 0) {
                        for (int i = 0; i < gradeList.length(); i++) {
                            gradeItems.add(gradeList.getJSONObject(i).getString("text"));
                        }
                    }

                    if (classList != null && classList.length() > 0) {
                        for (int i = 0; i < classList.length(); i++) {
                            classItems.add(classList.getJSONObject(i).getString("text"));
                        }
                    }

                    if (communityList != null && communityList.length() > 0) {
                        for (int i = 0; i < communityList.length(); i++) {
                            communityItems.add(communityList.getJSONObject(i).getString("text"));
                        }
                    }

                    // Only the first-level index options1 is used, since each picker has one
                    // column. Name and id are both read from the same entry. Errors are swallowed,
                    // which leaves the previous label and id unchanged.
                    schoolPickerView = new OptionsPickerView.Builder(ModifyPerInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            try {
                                String schoolName = schoolList.getJSONObject(options1).getString("text");
                                schoolid = schoolList.getJSONObject(options1).getString("id");
                                infoTvSchool.setText(schoolName);
                            } catch (Exception e) {

                            }

                        }
                    })
                            .setSubmitText("确定")
                            .setCancelText("取消")
                            .setTitleText("学校选择")
                            .build();

                    // Passing a single list makes a one-column picker.
                    schoolPickerView.setPicker(schoolItems);


                    // Same pattern as the school picker, mapping the index into gradeList to
                    // update gradeid and the grade label.
                    gradePickerView = new OptionsPickerView.Builder(ModifyPerInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            try {
                                String gradeName = gradeList.getJSONObject(options1).getString("text");
                                gradeid = gradeList.getJSONObject(options1).getString("id");
                                infoTvGrade.setText(gradeName);
                            } catch (Exception e) {

                            }

                        }
                    })
                            .setSubmitText("确定")
                            .setCancelText("取消")
                            .setTitleText("年级选择")
                            .build();

                    gradePickerView.setPicker(gradeItems);


                    // Same pattern, mapping the index into classList to update classid and the
                    // class label.
                    classPickerView = new OptionsPickerView.Builder(ModifyPerInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            try {
                                String className = classList.getJSONObject(options1).getString("text");
                                classid = classList.getJSONObject(options1).getString("id");
                                infoTvClass.setText(className);
                            } catch (Exception e) {

                            }

                        }
                    })
                            .setSubmitText("确定")
                            .setCancelText("取消")
                            .setTitleText("班级选择")
                            .build();

                    classPickerView.setPicker(classItems);

                    // Same pattern, mapping the index into communityList to update communityid and
                    // the community label.
                    communityPickerView = new OptionsPickerView.Builder(ModifyPerInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            try {
                                String communityName = communityList.getJSONObject(options1).getString("text");
                                communityid = communityList.getJSONObject(options1).getString("id");
                                infoTvCommunity.setText(communityName);
                            } catch (Exception e) {

                            }

                        }
                    })
                            .setSubmitText("确定")
                            .setCancelText("取消")
                            .setTitleText("社区选择")
                            .build();

                    communityPickerView.setPicker(communityItems);

                } catch (Exception e) {
                    // An exception after some pickers are built keeps those pickers; the ones not
                    // yet built stay null and their rows do nothing.
                    Toast.makeText(ModifyPerInfoActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On failure the server or network message from result[1] is shown and no pickers
                // are built.
                Toast.makeText(ModifyPerInfoActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
