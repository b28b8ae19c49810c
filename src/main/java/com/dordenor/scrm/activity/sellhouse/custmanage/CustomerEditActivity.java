/*
 * Edits an existing customer: the CustomerD passed in the "cust" extra fills the form and is
 * copied into a Customer (cust_in), and every later change is written into that copy. Gender
 * radios and the picker screens update cust_in as soon as they change. The typed text fields are
 * read back into it only when the done button passes validation. All pickers share request code
 * CUREENT_CODE, and onActivityResult tells them apart by the child's result code. On save, each
 * public get-method of cust_in except getClass becomes a form parameter through reflection and is
 * posted, and a successful reply closes the screen with result code 10.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.annotation.SuppressLint;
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

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.Customer;
import com.dordenor.scrm.entity.CustomerD;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomerEditActivity extends BaseActivity {
    /**
     * One request code for every screen started here; onActivityResult handles only this code and
     * then branches on the child's result code.
     */
    private static final int CUREENT_CODE = 1010;
    private TextView tv_pagetitle;
    private TextView tv_my_pitch;
    private ImageView backIv;


    private LinearLayout cust_zs1;//客户信息
    private LinearLayout cust_zs5;//基本信息
    private LinearLayout cust_zs2;//其他联系人信息
    private TextView jb_info;
    private TextView contr_info;
    private TextView cust_lyri;


    private EditText cust_info1_2;// in 客户姓名
    private EditText cust_info1_3;// in 联系方式
    private TextView cust_info1_4;
    private RadioGroup cust_info1_4_s;
    RadioButton cust_info1_4_sl;
    RadioButton cust_info1_4_sr;
    private EditText cust_info1_5;
    private EditText cust_info1_6;
    private TextView cust_info1_7;//客户等级
    private TextView cust_info1_8;//客户状态
    private TextView cust_info1_9;//客户来源
    private EditText cust_info2_2;
    private EditText cust_info2_3;
    private TextView cust_info2_4;
    private RadioGroup cust_info2_4_s;
    RadioButton cust_info1_4_s1;
    RadioButton cust_info1_4_s2;

    private TextView cust_info3_3; //渠道名字
    private EditText cust_info4_1;
    private EditText cust_info4_2;
    private TextView cust_info4_3;
    private TextView cust_info4_4;
    private TextView add_baimiao;


    /**
     * Working copy built by inintCust from cust; form edits and picker results land here, and
     * AddCommentItem posts this object.
     */
    private Customer cust_in;
    /**
     * Customer as received in the "cust" extra; it is only read, to fill the form and to seed
     * cust_in.
     */
    private CustomerD cust;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cust_infoedit);
    }

    @Override
    protected void findAllViewById() {
        tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
        tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
        backIv = (ImageView) findViewById(R.id.ib_back);

        cust_zs1 = (LinearLayout) findViewById(R.id.cust_zs1);
        cust_zs5 = (LinearLayout) findViewById(R.id.cust_zs5);
        cust_zs2 = (LinearLayout) findViewById(R.id.cust_zs2);

        jb_info = (TextView) findViewById(R.id.jb_info);
        contr_info = (TextView) findViewById(R.id.contr_info);
        cust_lyri = (TextView) findViewById(R.id.cust_lyri);

        cust_info1_2 = (EditText) findViewById(R.id.cust_info1_2);
        cust_info1_3 = (EditText) findViewById(R.id.cust_info1_3);
        cust_info1_4 = (TextView) findViewById(R.id.cust_info1_4);
        cust_info1_4_s = (RadioGroup) findViewById(R.id.cust_info1_4_s);
        cust_info1_4_sr = (RadioButton) findViewById(R.id.cust_info1_4_sr);
        cust_info1_4_sl = (RadioButton) findViewById(R.id.cust_info1_4_sl);
        cust_info1_4_s1 = (RadioButton) findViewById(R.id.cust_info2_4_s1);
        cust_info1_4_s2 = (RadioButton) findViewById(R.id.cust_info2_4_s2);

        cust_info1_5 = (EditText) findViewById(R.id.cust_info1_5);
        cust_info1_6 = (EditText) findViewById(R.id.cust_info1_6);
        cust_info1_7 = (TextView) findViewById(R.id.cust_info1_7);
        cust_info1_8 = (TextView) findViewById(R.id.cust_info1_8);
        cust_info1_9 = (TextView) findViewById(R.id.waiter_source);//得到客户来源
        cust_info2_2 = (EditText) findViewById(R.id.cust_info2_2);
        cust_info2_3 = (EditText) findViewById(R.id.cust_info2_3);
        cust_info2_4 = (TextView) findViewById(R.id.cust_info2_4);
        cust_info2_4_s = (RadioGroup) findViewById(R.id.cust_info2_4_s);
        cust_info3_3 = (TextView) findViewById(R.id.cust_info3_3);
        cust_info4_1 = (EditText) findViewById(R.id.cust_info4_1);
        cust_info4_2 = (EditText) findViewById(R.id.cust_info4_2);
        cust_info4_3 = (TextView) findViewById(R.id.cust_info4_3);
        cust_info4_4 = (TextView) findViewById(R.id.cust_info4_4);
        add_baimiao = (TextView) findViewById(R.id.add_baimiao);


        // The area field opens a picker instead of taking typed input; the chosen value comes back
        // through onActivityResult under CUREENT_CODE.
        cust_info4_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectListActivity.class);
                intent.putExtra("curPage", 21);
                startActivityForResult(intent, CUREENT_CODE);
            }
        });


    }

    @Override
    protected void initData() {
        tv_pagetitle.setText("客户详情");
        tv_my_pitch.setText(R.string.complete);
        //将页面调到客户信息
        cust_zs1.setVisibility(View.VISIBLE);
        cust_zs5.setVisibility(View.GONE);
        // Called with true, this makes cust_zs5 visible again right after the line above hid it,
        // so both sections end up shown.
        setclickAble(true);

        //得到页面过来的客户
        cust = (CustomerD) getIntent().getSerializableExtra("cust");
        //显示页面
        setThisPage();
    }

    @Override
    protected void setListener() {
        // These views use the activity as their listener, so their clicks arrive in onClick(int)
        // by view id; cust_info1_9 reports waiter_source, the id it was looked up by.
        tv_my_pitch.setOnClickListener(this);
        backIv.setOnClickListener(this);
        jb_info.setOnClickListener(this);
        contr_info.setOnClickListener(this);
        cust_lyri.setOnClickListener(this);
        add_baimiao.setOnClickListener(this);
        cust_info1_9.setOnClickListener(this);
        cust_info1_8.setOnClickListener(this);
        //客户性别
        cust_info1_4_s.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the two customer gender buttons to 1 and 2 in cust_in; setThisPage creates
                // cust_in before its own setChecked calls, so the object exists whenever this
                // fires.
                switch (checkedId) {
                    case R.id.cust_info1_4_sl:
                        cust_in.setSex(1);
                        break;
                    case R.id.cust_info1_4_sr:
                        cust_in.setSex(2);
                        break;
                    default:
                        break;
                }

            }
        });
        //联系人性别

        cust_info2_4_s.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same 1 and 2 mapping for the other contact's gender, stored with setOsex.
                switch (checkedId) {
                    case R.id.cust_info2_4_s1:
                        cust_in.setOsex(1);
                        break;
                    case R.id.cust_info2_4_s2:
                        cust_in.setOsex(2);
                        break;
                    default:
                        break;
                }

            }
        });
        //客户等级
        cust_info1_7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each picker gets a curPage extra that selects what SelectListActivity lists; the
                // reply is handled by result code in onActivityResult.
                Intent intent = new Intent(context, SelectListActivity.class);
                intent.putExtra("curPage", 3);
                startActivityForResult(intent, CUREENT_CODE);
            }
        });

        //渠道管理
        cust_info3_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SelectListActivity.class);
                intent.putExtra("curPage", 5);
                startActivityForResult(intent, CUREENT_CODE);
            }
        });

        //意向楼层
        cust_info4_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Floor range uses its own picker; the 1008 branch of onActivityResult is the one
                // that reads the min and max extras.
                Intent intent = new Intent(context, SelectFloorActivity.class);
                intent.putExtra("curPage", 8);
                startActivityForResult(intent, CUREENT_CODE);
            }
        });

        //户型
        cust_info4_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SelectListActivity.class);
                intent.putExtra("curPage", 2);
                startActivityForResult(intent, CUREENT_CODE);
            }
        });

    }

    @Override
    protected void processLogic() {

    }

    @Override
    @SuppressLint("NewApi")
    protected void onClick(int id) {
        switch (id) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_my_pitch://上面顶部的按钮点击完成
                String cn = cust_info1_2.getText().toString().trim();//客户姓名
                String ctel = cust_info1_3.getText().toString().trim();//客户联系电话
                // Checks run in order: empty name, then empty phone, then length; a toast stops
                // the save at the first failing check.
                if (cn.isEmpty()) {
                    Toast.makeText(context, "客户姓名不能为空", Toast.LENGTH_LONG).show();
                } else if (ctel.isEmpty()) {
                    Toast.makeText(context, "联系方式不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // Only the length is checked, so a 10-character entry is cleared with a toast,
                    // while any 11 characters pass.
                    if (ctel.length() !=11) {
                        Toast.makeText(CustomerEditActivity.this, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
                        cust_info1_3.setText("");
                    } else {
                        //客户信息的赋值
                        cust_in.setCname(cn);
                        // The typed name goes into both cname and name; the text fields below are
                        // copied from the views only now, while gender, level, status, source,
                        // channel, area, floors and house type were already set by listeners or
                        // picker results.
                        cust_in.setName(cn);
                        cust_in.setTel(ctel);
                        //地址
                        cust_in.setAddress(cust_info1_5.getText().toString().trim());
                        //身份证
                        cust_in.setIc(cust_info1_6.getText().toString().trim());
                        //联系人
                        cust_in.setOcname(cust_info2_2.getText().toString().trim());
                        //联系人电话
                        cust_in.setOtel(cust_info2_3.getText().toString().trim());

                        //预算金额
                        cust_in.setBudget(cust_info4_1.getText().toString().trim());
                        try {
                            // Reflection failures are only logged, and since they happen before
                            // the loading dialog is shown, the screen stays open with no message.
                            AddCommentItem(cust_in);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.contr_info://就是那个联系人信息  点击
                // The label text itself holds the toggle state: the add-contact label shows
                // cust_zs2 and switches to the collapse label, and any other text hides it.
                if ("添加其他联系人".equals(contr_info.getText().toString())) {
                    contr_info.setText("收起联系人");
                    cust_zs2.setVisibility(View.VISIBLE);
                } else {
                    contr_info.setText("添加其他联系人");
                    cust_zs2.setVisibility(View.GONE);
                }
                break;
            case R.id.add_baimiao://添加百埗
                Intent intent = new Intent(context, AddLyricsActivity.class);
                Bundle bd = new Bundle();
                // Hands the current cust_in to AddLyricsActivity; a 1230 reply replaces cust_in
                // with the object sent back.
                bd.putSerializable("Customer", cust_in);
                intent.putExtras(bd);
                startActivityForResult(intent, CUREENT_CODE);

                break;
            case R.id.cust_info1_8: //客户状态
                Intent intent4 = new Intent(context, SelectListActivity.class);
                intent4.putExtra("curPage", 4);
                startActivityForResult(intent4, CUREENT_CODE);
                break;
            // Source picker, with curPage 22; the numeric source code comes back in the 10022
            // branch.
            case R.id.waiter_source: //客户来源
                //用于选择数据
                Intent intent2 = new Intent(context, SelectListActivity.class);
                intent2.putExtra("curPage", 22);
                startActivityForResult(intent2, CUREENT_CODE);
                break;
            default:
                break;
        }
    }


    /**
     * The placeholder 暂无 is set as a hint, so the field shows it but holds no text to read back;
     * any other string becomes real text. data must be non-null, because equals is called on it.
     */
    private void setText(TextView view, String data) {
        if (data.equals("暂无")) {
            view.setHint(data);
        } else {
            view.setText(data);
        }
    }

    /**
     * Seeds cust_in first, so the steps below and any listener fired by setChecked have an object
     * to write into.
     */
    public void setThisPage() {
        //客户信息
        inintCust();
        setText(cust_info1_2, StringUtil.changeNull(cust.getCname()));

        setText(cust_info1_3, StringUtil.changeNull(cust.getTel()));
        // Any sex other than 1 leaves isN false, so both 2 and 0 show 男-less text 女 and check
        // cust_info1_4_sr.
        int sex = cust.getSex();
        boolean isN = false;
        if (sex == 1) {
            isN = true;
        } else if (sex == 2) {
            isN = false;
        }

        cust_info1_4.setText(isN ? "男" : "女");
        cust_info1_4_sl.setChecked(isN);
        cust_info1_4_sr.setChecked(!isN);

        setText(cust_info1_5, StringUtil.changeNull(cust.getAddress()));
        setText(cust_info1_6, StringUtil.changeNull(cust.getIc()));
        setText(cust_info1_7, StringUtil.changeNull(cust.getCgreade()));

        //客户状态
        String Cstate = cust.getCstate();
        // Cstate must be a numeric string that indexes CstateAr; for example, "2" shows
        // CstateAr[2]. A null or empty state shows 暂无 as a hint.
        if (Cstate != null && !"".equals(Cstate)) {
            int iCstate = Integer.parseInt(Cstate);
            cust_info1_8.setText(cust.CstateAr[iCstate]);
        }else {
            cust_info1_8.setHint("暂无");
        }
        //客户来源
        switch (cust.getCsource()){
            // Source codes 1, 2 and 3 get fixed labels; any other value leaves the view as it was.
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
               break;
        }


        setText(cust_info2_2, StringUtil.changeNull(cust.getOcname()));

        setText(cust_info2_3, StringUtil.changeNull(cust.getOtel()));


        //-------------------------联系人信息------------

        int Osex = cust.getOsex();
        // As with the customer, any Osex other than 1 shows 女 and checks cust_info1_4_s2.
        boolean isNan = false;
        if (Osex == 1) {
            isNan = true;
        } else if (Osex == 2) {
            isNan = false;
        }
        cust_info2_4.setText(isNan ? "男" : "女");
        cust_info1_4_s1.setChecked(isNan);
        cust_info1_4_s2.setChecked(!isNan);

        //渠道
        cust_info3_3.setText(cust.getChannelname());

        //-------------------------资金信息------------
        setText(cust_info4_1, StringUtil.changeNull(cust.getBudget()));

        // Area is stored with open-ended markers: |-50 shows as 50以下 and 300-| as 300以上, the
        // reverse of the 10021 branch. Other values show as stored, and 暂无 leaves only a hint.
        if (StringUtil.changeNull(cust.getArea()).equals("暂无")) {
            cust_info4_2.setHint("请选择意向面积");
        } else if (StringUtil.changeNull(cust.getArea()).equals("|-50")) {
            cust_info4_2.setText("50以下");
        } else if (StringUtil.changeNull(cust.getArea()).equals("300-|")) {
            cust_info4_2.setText("300以上");
        } else {
            cust_info4_2.setText(StringUtil.changeNull(cust.getArea()));

        }
        // The range text is built straight from the two integers; for example, 3 and 12 give
        // 3~12层.
        cust_info4_3.setText(cust.getLowfloor() + "~" + cust.getToplfoor() + "层");
        String[] str = getResources().getStringArray(R.array.putting_list);
        // housetype1 is a 1-based index into putting_list, with 0 meaning nothing chosen; for
        // example, 1 shows the array's first entry.
        String s = cust.getHousetype1() == 0 ? "未选" : str[cust.getHousetype1() - 1];
        cust_info4_4.setText(s);

    }

    /**
     * Copies the fields that this screen and the update request use from cust into a fresh
     * Customer; the grade goes into counselor and the state string into userstate.
     */
    public void inintCust() {
        cust_in = new Customer();
        //客户名称
        cust_in.setName(cust.getName());
        //客户姓名
        cust_in.setCname(cust.getCname());
        //联系方式
        cust_in.setTel(cust.getTel());
        //性别
        cust_in.setSex(cust.getSex());
        //地址
        cust_in.setAddress(cust.getAddress());
        //身份证
        cust_in.setIc(cust.getIc());
        //客户等级
        cust_in.setCounselor(cust.getCgreade());
        //客户状态
        cust_in.setUserstate(cust.getCstate());
        //联系人名称
        cust_in.setOname(cust.getOname());
        cust_in.setOname(cust.getOname());
        //联系人
        cust_in.setOcname(cust.getOcname());
        //联系人电话
        cust_in.setOtel(cust.getOtel());
        //联系人性别
        cust_in.setOsex(cust.getOsex());
        //联系人电话
        cust_in.setOtel(cust.getOtel());
        //渠道
        cust_in.setChannel(cust.getChannel());
        //预算
        cust_in.setBudget(cust.getBudget());
        //面积
        cust_in.setArea(cust.getArea());
        //楼层
        cust_in.setLowfloor(cust.getLowfloor());
        cust_in.setTopfloor(cust.getToplfoor());
        //意向户型  户型类1
        cust_in.setHousetype1(cust.getHousetype1());
        //意向户型  户型类2
        cust_in.setHousetype2(cust.getHousetype2());
        //意向户型  户型类3
        cust_in.setHousetype3(cust.getHousetype3());

        cust_in.setCid(cust.getCid());
        //房间id
        Map<String, Object> room = cust.getRoom();
        // A non-empty room map must hold a roomid key, whose value is stored as a string; a null
        // or empty map leaves roomid unset.
        if (room != null && !room.isEmpty()) {
            cust_in.setRoomid(room.get("roomid").toString());
        }

        //职业、收入、工作区域、居住区域、婚姻、家庭、兴趣
        cust_in.setProfession(cust.getProfession());
        cust_in.setIncome(cust.getIncome());
        cust_in.setWorkarea(cust.getWorkarea());
        cust_in.setRoomarea(cust.getRoomarea());
        cust_in.setMarital(cust.getMarital());
        cust_in.setFamily(cust.getFamily());
        cust_in.setInterest(cust.getInterest());
        //客户来源
        cust_in.setCsource(cust.getCsource());

    }

    //设置可以编辑的条目
    public void setclickAble(Boolean bool) {
        //姓名
        cust_info1_2.setEnabled(bool);
        // The enabled state is set only on the typed fields; the pickers and radio groups stay
        // clickable either way.
        cust_info1_3.setEnabled(bool);
        cust_info1_5.setEnabled(bool);
        cust_info1_6.setEnabled(bool);

        cust_info2_2.setEnabled(bool);
        cust_info2_3.setEnabled(bool);

        cust_info4_1.setEnabled(bool);
        cust_info4_2.setEnabled(bool);

        // Nothing is hidden or restored when bool is false; only the enabled state above changes.
        if (bool) {
            //隐藏
            cust_info1_4.setVisibility(View.GONE);
            cust_info1_4_s.setVisibility(View.VISIBLE);

            cust_info2_4.setVisibility(View.GONE);
            cust_info2_4_s.setVisibility(View.VISIBLE);
            cust_zs1.setVisibility(View.VISIBLE);

            //去掉箭头
            jb_info.setCompoundDrawables(null, null, null, null);

            cust_zs5.setVisibility(View.VISIBLE);
            cust_lyri.setCompoundDrawables(null, null, null, null);


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //data为子activity返回后activity带回的数据
        if (CUREENT_CODE == requestCode) {
            String name;
            // A child that returns an unlisted result code, such as a cancel, falls to default
            // without touching data; each branch below expects its own extras to be present.
            switch (resultCode) {
                case 1003:
                    name = data.getExtras().getString("name");
                    cust_info1_7.setText(name);
                    // For a four-character label, only its first character is stored as counselor;
                    // other lengths change the text but keep the stored grade.
                    if(name.length()==4){
                        cust_in.setCounselor(name.substring(0, 1));
                    }
                    break;
                case 1004:
                    // Status keeps display text and stored value apart: name is shown and name2 is
                    // saved.
                    Bundle bundle = data.getExtras();
                    name = bundle.getString("name");
                    String state = bundle.getString("name2");
                    cust_in.setUserstate(state);
                    cust_info1_8.setText(name);
                    break;


                case 1005:
                    Bundle bundle11 = data.getExtras();
                    name = bundle11.getString("name");
                    //设置渠道id
                    String nameuid = bundle11.getString("name2");
                    // The channel id from name2 is stored, while the channel name only goes to the
                    // view.
                    cust_in.setChannel(nameuid);
                    cust_info3_3.setText(name);
                    break;

                case 1002:
                    Bundle bundle2 = data.getExtras();
                    name = bundle2.getString("name");
                    cust_info4_4.setText(name);
                    // name2 must be an integer string; it becomes housetype1, the 1-based index
                    // that setThisPage uses into putting_list.
                    cust_in.setHousetype1(Integer.parseInt(bundle2.getString("name2").toString()));
                    break;
                case (10021)://房间面积
                    name = data.getExtras().getString("name");
                    cust_info4_2.setText(name);
                    // Reverses the display mapping in setThisPage; for example, 50以下 is stored as
                    // |-50 and 300以上 as 300-|.
                    if (name.equals("50以下")) {
                        cust_in.setArea("|-50");
                    } else if (name.equals("300以上")) {
                        cust_in.setArea("300-|");
                    } else {
                        cust_in.setArea(name);
                    }

                    break;

                case (10022)://客户来源
                    //得到跟新的信息
                    int temp=Integer.parseInt(data.getExtras().getString("name"));
                    cust_in.setCsource(temp);
                    switch (temp){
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
                            break;
                    }
                    break;

                case 1008:
                    Bundle bundle3 = data.getExtras();
                    String max = bundle3.getString("max");
                    String min = bundle3.getString("min");
                    // Builds the same min~max层 text as setThisPage.
                    name = min + "~" + max + "层";
                    cust_info4_3.setText(name);

                    // Both values are trimmed before parseInt, which throws on a non-numeric
                    // string.
                    cust_in.setLowfloor(Integer.parseInt(min.trim()));
                    cust_in.setTopfloor(Integer.parseInt(max.trim()));

                    break;

                case 1230:
                    // Replaces cust_in entirely with the object returned from AddLyricsActivity,
                    // so later edits and the save apply to that object.
                    cust_in = (Customer) data.getExtras().getSerializable("Customer");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns a getter result into a parameter value: an Integer in decimal, a String as it is, and
     * null or any other type (Boolean, Long, Map) as an empty string.
     */
    public String getThisStr(Object c) {
        String s = "";
        if (c != null) {
            if (c instanceof Integer) {
                s = "" + c;
            } else if (c instanceof String) {
                s = c.toString();
            } else {
                s = "";
            }
        }
        return s;
    }

    // 通过反射把客户的所有 getter 值作为请求参数提交
    private void AddCommentItem(Customer cu) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // getMethods lists public methods, inherited ones included, in no particular order, so the
        // parameter order is not defined; getClass is dropped below by its derived name.
        Method[] sourceMethods = cu.getClass().getMethods();
        for (int i = 0; i < sourceMethods.length; i++) {


            if (sourceMethods[i].getName().startsWith("get")) {
                // Parameter names are the getter names minus get, lower-cased; for example,
                // getHousetype1 gives housetype1 and getCname gives cname.
                String lsName = sourceMethods[i].getName().substring(3).toLowerCase();
                // Each get-method is invoked with no arguments on the customer being saved.
                Object loValue = sourceMethods[i].invoke(cu, null);
                String lsRetType = sourceMethods[i].getReturnType()
                        .getName();
                if (!lsName.equals("class")) {
                    nameValuePairs.add(new BasicNameValuePair("" + lsName, getThisStr(loValue)));
                }

            }
        }
        // The dialog is shown only after the parameter list is complete.
        loadingDialog.show();
        HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
        httpApi.sendHttpRequest("https://api.crm.example/app/v1/clientele/update",
                nameValuePairs, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        Toast.makeText(context, "编辑成功", Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                        Intent intent = new Intent();
                        //设置返回值
                        setResult(10, intent);
                        finish();

                    }

                    @Override
                    public void onFailure() {
                        // The dialog is dismissed here and again in onFinish.
                        Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                        super.onFailure();
                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                        super.onFinish();
                    }


                });
    }
}
