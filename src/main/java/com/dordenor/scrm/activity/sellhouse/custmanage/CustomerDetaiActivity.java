/*
 * Shows one customer record, passed in through the intent as the "cust" extra, in five collapsible
 * read-only sections, and sends the user on to edit, selection and consultant screens. The fields
 * bound in findAllViewById are used by initData, setThisPage, setclickAble and the listeners, so
 * they must be bound before any of those run. setThisPage copies the shared cust object into the
 * views; it runs once from initData and again after getCustDetail reloads cust from the server.
 * Every child screen is started with the same request code, and onActivityResult branches on the
 * child's result code to close, reload or update a single field.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.CustomerD;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户详情界面
 */
public class CustomerDetaiActivity extends BaseActivity {
    /**
     * Request code for every child screen started here; onActivityResult ignores any result that
     * does not carry it and then branches on the result code.
     */
    private final static int CUREENT_CODE = 1010;
    private TextView tv_pagetitle;// 标题
    private TextView tv_my_pitch; // 编辑
    private ImageView backIv;// 返回按钮

    /**
     * Five content panels, each opened and closed from the header text view that onClick pairs
     * with it.
     */
    private LinearLayout cust_zs1;
    private LinearLayout cust_zs2;
    private LinearLayout cust_zs3;
    private LinearLayout cust_zs4;
    private LinearLayout cust_zs5;

    private TextView jb_info;
    private TextView contr_info;
    private TextView gj_info;
    private TextView source_info;
    private TextView cust_lyri;
    /**
     * Extra view that is shown and hidden together with the fifth panel, the source log.
     */
    private View sourc_he;

    // 编辑客户模块的控件 Start
    private EditText cust_info1_2;
    private EditText cust_info1_3;
    private TextView cust_info1_4;
    private RadioGroup cust_info1_4_s;
    private RadioButton cust_info1_4_sr;
    private RadioButton cust_info1_4_sl;
    private RadioButton cust_info1_4_s1;
    private RadioButton cust_info1_4_s2;
    private EditText cust_info1_5;
    private EditText cust_info1_6;
    private TextView cust_info1_7;
    private TextView cust_info1_8;
    private TextView cust_info1_9;
    private TextView buyers_consul;

    private EditText cust_info2_2;
    private EditText cust_info2_3;
    private TextView cust_info2_4;
    private RadioGroup cust_info2_4_s;

    private TextView cust_info3_1;
    private TextView cust_info3_2;
    private TextView cust_info3_3;

    private EditText cust_info4_1;
    private EditText cust_info4_2;
    private TextView cust_info4_3;
    private TextView cust_info4_4;

    /**
     * Customer being displayed; it comes from the intent extra and is replaced after a server
     * refresh, and every handler dereferences it, so it must be non-null once initData has run.
     */
    private CustomerD cust;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cust_info);

    }

    @Override
    protected void findAllViewById() {
        tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
        tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
        backIv = (ImageView) findViewById(R.id.ib_back);
        cust_zs1 = (LinearLayout) findViewById(R.id.cust_zs1);
        cust_zs2 = (LinearLayout) findViewById(R.id.cust_zs2);
        cust_zs3 = (LinearLayout) findViewById(R.id.cust_zs3);
        cust_zs4 = (LinearLayout) findViewById(R.id.cust_zs4);
        cust_zs5 = (LinearLayout) findViewById(R.id.cust_zs5);

        jb_info = (TextView) findViewById(R.id.jb_info);
        contr_info = (TextView) findViewById(R.id.contr_info);
        gj_info = (TextView) findViewById(R.id.gj_info);
        source_info = (TextView) findViewById(R.id.source_info);
        cust_lyri = (TextView) findViewById(R.id.cust_lyri);
        sourc_he = findViewById(R.id.sourc_he);

        // 编辑客户模块的控件 Start
        cust_info1_2 = (EditText) findViewById(R.id.cust_info1_2);
        cust_info1_3 = (EditText) findViewById(R.id.cust_info1_3);
        cust_info1_4 = (TextView) findViewById(R.id.cust_info1_4);
        cust_info1_4_s = (RadioGroup) findViewById(R.id.cust_info1_4_s);
        cust_info1_4_sr = (RadioButton) findViewById(R.id.cust_info1_4_sr);
        cust_info1_4_sl = (RadioButton) findViewById(R.id.cust_info1_4_sl);
        // These two buttons are looked up by the co-buyer group's ids, and setThisPage checks them
        // from the co-buyer's sex, not the main customer's.
        cust_info1_4_s1 = (RadioButton) findViewById(R.id.cust_info2_4_s1);
        cust_info1_4_s2 = (RadioButton) findViewById(R.id.cust_info2_4_s2);
        cust_info1_5 = (EditText) findViewById(R.id.cust_info1_5);
        cust_info1_6 = (EditText) findViewById(R.id.cust_info1_6);
        cust_info1_7 = (TextView) findViewById(R.id.cust_info1_7);
        cust_info1_8 = (TextView) findViewById(R.id.cust_info1_8);

        cust_info2_2 = (EditText) findViewById(R.id.cust_info2_2);
        cust_info2_3 = (EditText) findViewById(R.id.cust_info2_3);
        cust_info2_4 = (TextView) findViewById(R.id.cust_info2_4);
        cust_info2_4_s = (RadioGroup) findViewById(R.id.cust_info2_4_s);

        cust_info3_1 = (TextView) findViewById(R.id.cust_info3_1);
        cust_info3_2 = (TextView) findViewById(R.id.cust_info3_2);
        cust_info3_3 = (TextView) findViewById(R.id.cust_info3_3);

        cust_info4_1 = (EditText) findViewById(R.id.cust_info4_1);
        cust_info4_2 = (EditText) findViewById(R.id.cust_info4_2);
        cust_info4_3 = (TextView) findViewById(R.id.cust_info4_3);
        cust_info4_4 = (TextView) findViewById(R.id.cust_info4_4);
        buyers_consul = (TextView) findViewById(R.id.buyers_consul);
        // Bound to the waiter_source view; setThisPage fills it with the customer-source label.
        cust_info1_9 = (TextView) findViewById(R.id.waiter_source);
    }

    @Override
    protected void initData() {

        tv_pagetitle.setText("客户详情");
        tv_my_pitch.setText(R.string.edit);
        // Only the first panel starts open, and its header is marked selected to match, so the
        // toggles in onClick begin in a consistent state.
        cust_zs1.setVisibility(View.VISIBLE);
        cust_zs2.setVisibility(View.GONE);
        cust_zs3.setVisibility(View.GONE);
        cust_zs4.setVisibility(View.GONE);
        cust_zs5.setVisibility(View.GONE);
        jb_info.setSelected(true);
        // Passing false makes the page read-only; changes are made on CustomerEditActivity
        // instead.
        setclickAble(false);

        // cust must be set before setThisPage, which reads every field of it; if the extra is
        // missing, cust stays null.
        cust = (CustomerD) getIntent().getSerializableExtra("cust");
        setThisPage();

    }

    @Override
    protected void setListener() {
        tv_my_pitch.setOnClickListener(this);
        backIv.setOnClickListener(this);
        jb_info.setOnClickListener(this);
        contr_info.setOnClickListener(this);
        gj_info.setOnClickListener(this);
        source_info.setOnClickListener(this);
        cust_lyri.setOnClickListener(this);

        // Opens the selection list on page 8 for this customer; a result code of 2008 brings back
        // a "number" extra that onActivityResult writes into this text.
        cust_info3_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        SelectListActivity.class);
                intent.putExtra("cid", cust.getCid());
                intent.putExtra("curPage", 8);
                startActivityForResult(intent, CUREENT_CODE);

            }
        });

        // 置业顾问
        cust_info3_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // With no other consultant id (null or empty), the user picks one from list page
                // 9; otherwise that consultant's info screen opens for the id.
                String otheruid = cust.getOtheruid();
                if (otheruid == null || "".equals(otheruid)) {
                    intent = new Intent(context, SelectListActivity.class);
                    intent.putExtra("curPage", 9);
                } else {
                    intent = new Intent(context, ConsultantInfoActivity.class);
                    intent.putExtra("otheruid", otheruid);
                }
                intent.putExtra("cid", cust.getCid());
                startActivityForResult(intent, CUREENT_CODE);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onClick(int id) {
        switch (id) {
            case R.id.jb_info:
                // Each header case toggles the same way: a GONE panel becomes visible and its
                // header selected, and any other visibility, INVISIBLE included, counts as open
                // and is hidden.
                if (cust_zs1.getVisibility() == View.GONE) {
                    cust_zs1.setVisibility(View.VISIBLE);
                    jb_info.setSelected(true);

                } else {
                    cust_zs1.setVisibility(View.GONE);
                    jb_info.setSelected(false);
                }
                break;
            case R.id.contr_info:
                if (cust_zs2.getVisibility() == View.GONE) {
                    cust_zs2.setVisibility(View.VISIBLE);
                    contr_info.setSelected(true);

                } else {
                    cust_zs2.setVisibility(View.GONE);
                    contr_info.setSelected(false);
                }
                break;
            case R.id.gj_info:
                if (cust_zs3.getVisibility() == View.GONE) {
                    cust_zs3.setVisibility(View.VISIBLE);
                    gj_info.setSelected(true);

                } else {
                    cust_zs3.setVisibility(View.GONE);
                    gj_info.setSelected(false);
                }
                break;
            case R.id.source_info:
                if (cust_zs4.getVisibility() == View.GONE) {
                    cust_zs4.setVisibility(View.VISIBLE);
                    source_info.setSelected(true);

                } else {
                    cust_zs4.setVisibility(View.GONE);
                    source_info.setSelected(false);
                }
                break;
            case R.id.cust_lyri:// 来源日志
                if (cust_zs5.getVisibility() == View.GONE) {
                    cust_zs5.setVisibility(View.VISIBLE);
                    // The source-log header also shows or hides sourc_he together with its panel.
                    sourc_he.setVisibility(View.VISIBLE);
                    cust_lyri.setSelected(true);
                } else {
                    cust_zs5.setVisibility(View.GONE);
                    sourc_he.setVisibility(View.GONE);
                    cust_lyri.setSelected(false);
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_my_pitch:
                String str = tv_my_pitch.getText().toString();
                // The current cust goes into the bundle under the same "cust" key that initData
                // reads; the edit screen's result comes back through onActivityResult.
                Intent intent = new Intent(context, CustomerEditActivity.class);
                Bundle bd = new Bundle();
                bd.putSerializable("cust", cust);
                intent.putExtras(bd);
                startActivityForResult(intent, CUREENT_CODE);
                break;
        }
    }

    /**
     * Fills all four sections from cust and is run again after a refresh; StringUtil.changeNull is
     * applied to the nullable string fields before they are shown.
     */
    public void setThisPage() {
        /**
         * 设置客户详情
         */
        cust_info1_2.setText(StringUtil.changeNull(cust.getCname()));// 客户姓名
        cust_info1_3.setText(StringUtil.changeNull(cust.getTel()));// 手机号
        int sex = cust.getSex();
        // Sex 1 is shown as male and every other value, 0 included, as female; the radio buttons
        // are checked only for 1 or 2, so with 0 neither is checked.
        cust_info1_4.setText(sex == 1 ? "男" : "女");// 性别
        cust_info1_4_sl.setChecked((sex == 2));
        cust_info1_4_sr.setChecked((sex == 1));
        cust_info1_5.setText(StringUtil.changeNull(cust.getAddress()));// 地址
        cust_info1_6.setText(StringUtil.changeNull(cust.getIc()));
        cust_info1_7.setText(StringUtil.changeNull(cust.getCgreade()));// 客户等级
        String Cstate = cust.getCstate();
        // The state string is parsed and used as an index into CstateAr, so "2" selects
        // CstateAr[2]; null or empty shows 暂无 instead.
        if (Cstate != null && !"".equals(Cstate)) {
            int iCstate = Integer.parseInt(Cstate);
            cust_info1_8.setText((cust.CstateAr)[iCstate]);
        } else {
            cust_info1_8.setText("暂无");
        }
        // Source codes 1, 2 and 3 map to call, visit and viewing labels; any other code is shown
        // as unknown.
        switch (cust.getCsource()) {
            case 1:
                cust_info1_9.setText("来电");
                break;
            case 2:
                cust_info1_9.setText("来访");
                break;
            case 3:
                cust_info1_9.setText("带看");
                break;
            default:
                cust_info1_9.setText("未知");
                break;
        }

        /**
         * 设置共同客户
         */
        cust_info2_2.setText(StringUtil.changeNull(cust.getOcname()));// 共同客户姓名
        cust_info2_3.setText(StringUtil.changeNull(cust.getOtel()));// 电话号码
        int Osex = cust.getOsex();
        cust_info2_4.setText(Osex == 1 ? "男" : "女");// 性别
        cust_info1_4_s1.setChecked((Osex == 2));
        cust_info1_4_s2.setChecked((Osex == 1));

        /**
         * 设置跟进信息
         */
        cust_info3_1.setText(StringUtil.changeNull(cust.getFollowmutual()));// 跟进回访
        cust_info3_2.setText(StringUtil.changeNull(cust.getCounselor()));// 置业顾问
        cust_info3_3.setText(cust.getChannelname());// 渠道信息

        /**
         * 设置意向记录
         */
        cust_info4_1.setText(StringUtil.changeNull(cust.getBudget()));// 意向预算
        // Area is stored as a range string: "|-50" is shown as under 50 and "300-|" as over 300,
        // while any other value such as "90-120" is shown unchanged.
        if (StringUtil.changeNull(cust.getArea()).equals("|-50")) {
            cust_info4_2.setText("50以下");
        } else if (StringUtil.changeNull(cust.getArea()).equals("300-|")) {
            cust_info4_2.setText("300以上");
        } else {
            cust_info4_2.setText(StringUtil.changeNull(cust.getArea()));// 意向面积
        }
        // Floor bounds are joined as they are, so low 5 and top 12 display as "5~12层".
        cust_info4_3.setText(cust.getLowfloor() + "~" + cust.getToplfoor()
                + "层");
        String[] housetypes = getResources().getStringArray(R.array.putting_list);
        String housetypeName;
        // housetype1 is 1-based into the putting_list array, and 0 means nothing was chosen; a
        // value of 3 shows housetypes[2].
        if (cust.getHousetype1() == 0) {
            housetypeName = "未选";
        } else {
            housetypeName = housetypes[cust.getHousetype1() - 1];
        }
        cust_info4_4.setText(housetypeName);

        try {
            // The consultant name comes from the first locally stored User, using the nickname and
            // falling back to the username when the nickname is empty; a DbException is only
            // logged, and the field keeps its earlier text.
            List<User> users = DordenorApplication.getInstance().getDbUtils().findAll(User.class);
            String user_name = users.get(0).getNickname();
            if (user_name == null || "".equals(user_name)) {
                user_name = users.get(0).getUsername();
            }
            buyers_consul.setText(user_name);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag enables or disables the editable text fields, but the two sex rows always show
     * their text and hide their radio groups, whatever the flag.
     */
    public void setclickAble(Boolean bool) {
        cust_info1_2.setEnabled(bool);
        cust_info1_3.setEnabled(bool);
        cust_info1_5.setEnabled(bool);
        cust_info1_6.setEnabled(bool);
        cust_info2_2.setEnabled(bool);
        cust_info2_3.setEnabled(bool);
        cust_info4_1.setEnabled(bool);
        cust_info4_2.setEnabled(bool);
        cust_info1_4.setVisibility(View.VISIBLE);
        cust_info1_4_s.setVisibility(View.GONE);
        cust_info2_4.setVisibility(View.VISIBLE);
        cust_info2_4_s.setVisibility(View.GONE);
    }

    /**
     * 获取客户详情
     */
    private void getCustDetail(String cid) {
        // Posts the customer id, parses the response body into a CustomerD with Gson, then
        // replaces cust and redraws; a null parse result shows a toast and leaves the old data on
        // screen.
        loadingDialog.show();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("cid", cid));
        HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
        httpApi.sendHttpRequest("http://api.crm.example/app/v1/clientele/show",
                nameValuePairs, new HttpCallBack() {

            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                Type type = new TypeToken<CustomerD>() {
                }.getType();
                CustomerD custInfo = new Gson().fromJson(data, type);
                if (custInfo == null) {
                    Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
                } else {
                    cust = custInfo;
                    setThisPage();
                }

            }

            @Override
            public void onFailure() {
                // The loading dialog is dismissed in each callback, so it closes whichever path
                // the HttpCallBack takes.
                loadingDialog.dismiss();
                Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
                super.onFailure();
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10 closes this screen and passes 10 upward, 1220 reloads the customer by its id,
        // and 2008 sets the follow-up text; any other code is ignored.
        if (CUREENT_CODE == requestCode) {
            switch (resultCode) {
                case 10:
                    Intent intent = new Intent();
                    // Passing the same code 10 to the screen that opened this one lets it react as
                    // this screen did, for example to close as well.
                    setResult(10, intent);
                    finish();
                    break;

                case 1220:
                    getCustDetail(cust.getCid());
                    break;
                case 2008:
                    cust_info3_1.setText(data.getStringExtra("number"));
                    break;
            }
        }
    }
}
