/*
 * Shows the user's queue numbers as a paged list that can be filtered by building, payment state
 * and sort order, with tabs for current and expired numbers. At startup processLogic requests the
 * building list, caches it in the local database, builds the building filter options and then
 * requests the first page. Every filter or tab change resets pageIndex and dataList and requests
 * page one again. Scrolling near the end requests the next page, but only while isLoadingData is
 * false. listRequestSeq makes sure only the newest list request changes that state. Tapping a row
 * fetches its detail and opens a detail screen whose result can trigger a reload.
 */
package com.dordenor.scrm.activity.sellhouse.mynumeral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.MyNumeralAdapter;
import com.dordenor.scrm.activity.sellhouse.adapter.TextViewAdapter;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.BuildHouseVo;
import com.dordenor.scrm.entity.NumeralDetalVo;
import com.dordenor.scrm.entity.NumeralVo;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.animation.HideAndShowAnimation;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.indicator.UnderlineIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的排号
 */
public class MyNumeralActivity extends BaseActivity {
    /**
     * Underline under the three filter headers; index -1 means no header is underlined.
     */
    private UnderlineIndicator filterUi;
    private TextView numeral_1;
    private TextView numeral_2;
    private TextView numeral_3;
    private LinearLayout filterconditionLlyt;
    private ListView lv_filterhouse;
    private RadioButton rb_valid;
    private RadioButton rb_miss;
    private RadioGroup top_theme_change;
    private ImageView backIv;
    private ListView lv_first; 
    private ListView lv_second; 
    private ImageButton ib_more;
    private View footerView;
    private RelativeLayout layoutS;
    /**
     * Reads from dataList only after setList is called, so replacing the dataList field alone does
     * not change what the list shows.
     */
    private MyNumeralAdapter adapter;
    private List<NumeralVo> dataList;
    private TextViewAdapter firstAdapter;
    private HideAndShowAnimation hideAndShowAnimation;
    // 楼盘
    private String[] loupan = new String[] {};
    /**
     * Building ids, kept parallel to loupan so the same index gives a building's label and its
     * hid; index 0 is "-1" for all buildings.
     */
    private String[] loupanV = new String[] {};
    /**
     * Values are 0 for none, or 1 to 3 for the open filter; set only through setSeletor.
     */
    private int current; // 筛选的条件
    // 支付状态
    private String[] zfstate;
    /**
     * Maps payment-state option rows 1 and 2 to request values 1 and 0; row 0 means no filter.
     */
    private int[] stateValue = new int[]{1,0};
    // 排序
    private String[] oderby;
    /**
     * Starts true so that scroll events cannot request a page before the first full page has
     * arrived.
     */
    private boolean isLoadingData = true;
    private static final int PAGE_SIZE = 10;
    /**
     * The next page to request, starting at 1; it is increased only after a full page arrives.
     */
    private int pageIndex = 1;
    // 最近一次排号列表请求的序号
    private int listRequestSeq = 0;
    /**
     * -1 sends no payment-state filter, matching option row 0.
     */
    private int paystate=-1;
    /**
     * Starts at 1, which matches sort option row 0 because the selected row plus one is sent.
     */
    private int orderby=1;
    /**
     * "-1" requests all buildings, the same value stored at loupanV[0].
     */
    private String hid="-1"; 
    // 创建排号activity
    private int MyNumeralCode = 1140;
    /**
     * True while footerView is attached to layoutS; it stops the footer from being added twice or
     * removed when absent.
     */
    private boolean hasloding = false;
    // 排号类型（0：当前有效；1：已过期）
    private int numtype =0;
    
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_numerals);
    }

    @Override
    protected void findAllViewById() {
        top_theme_change = (RadioGroup) findViewById(R.id.top_theme_change);
        rb_valid = (RadioButton) findViewById(R.id.top_theme_l);
        rb_valid.setText("当前排号");
        rb_miss = (RadioButton) findViewById(R.id.top_theme_r);
        rb_miss.setText("过期排号");
        ib_more = (ImageButton) findViewById(R.id.ib_more);
        numeral_1 = (TextView) findViewById(R.id.numeral_1);
        numeral_2 = (TextView) findViewById(R.id.numeral_2);
        numeral_3 = (TextView) findViewById(R.id.numeral_3);
        filterconditionLlyt = (LinearLayout) findViewById(R.id.llyt_filtercondition);
        lv_filterhouse = (ListView) findViewById(R.id.lv_filterhouse);
        lv_first = (ListView) findViewById(R.id.lv_first);
        lv_second = (ListView) findViewById(R.id.lv_second);
        filterUi = (UnderlineIndicator) findViewById(R.id.ui_filtertype);
        backIv = (ImageView) findViewById(R.id.ib_back);
        // Inflated with no parent so it can be attached to and detached from layoutS over and over
        // by addFooter and removeFooter.
        footerView = getLayoutInflater().inflate(R.layout.list_floor_loading, null);
        layoutS = (RelativeLayout) findViewById(R.id.layoutS);
    }

    @Override
    protected void initData() {
        // One underline slot for each of the three filter headers; -1 starts with none underlined,
        // which matches setSeletor(0).
        filterUi.setPageCount(3);
        filterUi.setCurrentItem(-1);
        hideAndShowAnimation = new HideAndShowAnimation(context, filterconditionLlyt, 0, 0);
        // The filter panel starts hidden, so the first header tap takes the show branch in
        // onClick.
        hideAndShowAnimation.isVisible = false;
        zfstate = getResources().getStringArray(R.array.numeral_status);
        oderby = getResources().getStringArray(R.array.numeral_orderby);
    }

    @Override
    protected void setListener() {
        numeral_1.setOnClickListener(this);
        numeral_2.setOnClickListener(this);
        numeral_3.setOnClickListener(this);
        
        ib_more.setOnClickListener(this);
        backIv.setOnClickListener(this);
        
        top_theme_change.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only numtype changes; the building, state and order filters stay and are sent
                // with the new request.
                switch(checkedId){
                    case R.id.top_theme_l:
                        numtype = 0;
                        break;
                    case R.id.top_theme_r:
                        numtype = 1;
                        break;
                }
                // Unlike the filter handlers, this one gives the adapter the empty list right
                // away, so old rows vanish before the response.
                dataList = new ArrayList<NumeralVo>();
                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getMyNumeralList();
            }
        });
        // 筛选区域点触事件
        filterconditionLlyt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach the panel container close an open panel and clear the header
                // selection; returning false leaves the event unconsumed.
                if (hideAndShowAnimation.isVisible) {
                    hideAndShowAnimation.hideView();
                    setSeletor(0);
                }
                return false;
            }
        });
        // listview滚动事件
        lv_filterhouse.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 判断是否滚动到底部
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (!isLoadingData) {
                        getMyNumeralList();
                    }
                }
            }
        });
        
        lv_filterhouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // dataList can be empty while rows are still shown, because filter changes replace
                // dataList before the new page is handed to the adapter.
                if(dataList.size()==0){
                    Toast.makeText(MyNumeralActivity.this, "没有排号标识", Toast.LENGTH_SHORT).show();
                }else{
                    String nid = dataList.get(pos).getNid();
                    getMyNumeralDatail(nid);
                }
                
            }
        });
        // 下拉列表点击事件
        lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Stores the tapped row on the adapter before redrawing it.
                firstAdapter.pos = pos;
                firstAdapter.notifyDataSetChanged();
                // current tells which header opened the panel, so the same row index is read as a
                // building, a state or an order.
                switch (current) {
                    case 1: // 楼盘
                        hideAndShowAnimation.hideView();
                        setSeletor(0);
                        // Row 0 shows the plain header text instead of "所有楼盘". With buildings A
                        // (hid 7) and B (hid 9), loupan is [所有楼盘, A, B] and loupanV is [-1, 7, 9],
                        // so tapping row 2 shows "B" and sends hid 9.
                        String houseName = pos==0?"楼盘":loupan[pos];
                        numeral_1.setText(houseName);
                        hid = pos==0?"-1":loupanV[pos];
                        dataList = new ArrayList<NumeralVo>();
                        pageIndex = 1;
                        getMyNumeralList();
                        break;
                    case 2: // 状态
                        hideAndShowAnimation.hideView();
                        setSeletor(0);
                        numeral_2.setText(zfstate[pos]);
                        // Row 0 gives -1, row 1 gives stateValue[0] = 1 and row 2 gives
                        // stateValue[1] = 0.
                        paystate = pos==0?-1:stateValue[pos-1];
                        dataList = new ArrayList<NumeralVo>();
                        pageIndex = 1;
                        getMyNumeralList();
                        break;
                    case 3: // 排序
                        hideAndShowAnimation.hideView();
                        setSeletor(0);
                        numeral_3.setText(oderby[pos]);
                        // Row 0 sends 1, row 1 sends 2 and so on.
                        orderby = pos+1;
                        dataList = new ArrayList<NumeralVo>();
                        pageIndex = 1;
                        getMyNumeralList();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        dataList = new ArrayList<NumeralVo>();
        adapter = new MyNumeralAdapter(context, dataList);
        lv_filterhouse.setAdapter(adapter);
        // The first page of queue numbers is requested only after the building list succeeds.
        getHpusesList(); 
    }

    @Override
    protected void onClick(int id) {
        switch (id) {
            case R.id.numeral_1:
                // Tapping the header of the filter that is already open closes the panel; any
                // other case rebuilds the options for that filter and opens it.
                if (hideAndShowAnimation.isVisible && current == 1) {
                    hideAndShowAnimation.hideView();
                    setSeletor(0);
                } else {
                    filterconditionLlyt.setVisibility(View.VISIBLE);
                    firstAdapter = new TextViewAdapter(context, loupan);
                    lv_first.setAdapter(firstAdapter);
                    hideAndShowAnimation.showView();
                    setSeletor(1);
                }
                break;
            case R.id.numeral_2:
                // The second list is hidden only for the state and order filters.
                lv_second.setVisibility(View.GONE);
                if (hideAndShowAnimation.isVisible && current == 2) {
                    hideAndShowAnimation.hideView();
                    setSeletor(0);
                } else {
                    filterconditionLlyt.setVisibility(View.VISIBLE);
                    firstAdapter = new TextViewAdapter(context, zfstate);
                    lv_first.setAdapter(firstAdapter);
                    hideAndShowAnimation.showView();
                    setSeletor(2);
                }
                break;
            case R.id.numeral_3:
                lv_second.setVisibility(View.GONE);
                if (hideAndShowAnimation.isVisible && current == 3) {
                    hideAndShowAnimation.hideView();
                    setSeletor(0);
                } else {
                    filterconditionLlyt.setVisibility(View.VISIBLE);
                    firstAdapter = new TextViewAdapter(context, oderby);
                    lv_first.setAdapter(firstAdapter);
                    hideAndShowAnimation.showView();
                    setSeletor(3);
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_more:
                // Reads the buildings cached by getHpusesList; with none cached, the create screen
                // is not opened.
                List<BuildHouseVo> houseList = new ArrayList<BuildHouseVo>();
                try {
                    houseList = DordenorApplication.getInstance().getDbUtils().findAll(BuildHouseVo.class);
                    if (StringUtil.isEmptyList(houseList)) {
                        Toast.makeText(context, "排号活动不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, HouseSourceNumeralActivity.class);
                        startActivityForResult(intent, MyNumeralCode);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 返回value ，是否可以返回上一个状态
     */
    public boolean isHide() {
        // Returns true only when the panel was already hidden; otherwise it hides the panel and
        // returns false, so the first back action closes the panel.
        boolean value = false;
        if (hideAndShowAnimation.isVisible) {
            hideAndShowAnimation.hideView();
            setSeletor(0);
        } else
            value = true;
        return value;
    }

    /**
     * 设置选中
     */
    private void setSeletor(int pos) {
        numeral_1.setSelected(false);
        numeral_2.setSelected(false);
        numeral_3.setSelected(false);
        switch (pos) {
            case 1:
                numeral_1.setSelected(true);
                break;
            case 2:
                numeral_2.setSelected(true);
                break;
            case 3:
                numeral_3.setSelected(true);
                break;
        }
        // Shifts the 1-based filter number to the 0-based underline index, so 0 clears the
        // underline with -1.
        filterUi.setCurrentItem(pos - 1);
        current = pos;
    }

    /**
     * 显示FooterView
     */
    private void addFooter() {
        if (hasloding == false) {
            // Footer height is fixed at 160 pixels.
            layoutS.addView(footerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
            hasloding = true;
        }
    }

    /**
     * 隐藏FooterView
     */
    private void removeFooter() {
        if (hasloding == true) {
            layoutS.removeView(footerView);
            hasloding = false;
        }
    }

    /**
     * 请求排号数据接口
     */
    private void getMyNumeralList() {
        // Setting this first blocks more scroll-triggered loads until this request decides whether
        // another page exists.
        isLoadingData = true;
        addFooter();
        final int requestSeq = ++listRequestSeq;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("type", numtype+""));
        nameValuePairs.add(new BasicNameValuePair("paystate", paystate+""));
        nameValuePairs.add(new BasicNameValuePair("orderby", orderby+""));
        nameValuePairs.add(new BasicNameValuePair("hid", hid));
        nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE+""));
        nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex+""));
        HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
        httpApi.sendHttpRequest("http://api.app.example/app/v1/user/linenumber/list", nameValuePairs, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                if (requestSeq != listRequestSeq) {
                    return;
                }
                Type type = new TypeToken<List<NumeralVo>>() {
                }.getType();
                List<NumeralVo> infoList = new Gson().fromJson(data, type);
                // Page 1 is always handed to the adapter so that a cleared list shows its new
                // result; later pages are added only when not empty.
                if (!StringUtil.isEmptyList(infoList) || pageIndex == 1) {
                    dataList.addAll(infoList);
                    adapter.setList(dataList);
                    adapter.notifyDataSetChanged();
                    // A page shorter than PAGE_SIZE leaves isLoadingData true, so scrolling loads
                    // nothing more. With 10 items, pageIndex goes from 1 to 2 and loading is
                    // allowed again.
                    if (infoList.size() == PAGE_SIZE) {
                        isLoadingData = false;
                        pageIndex++;
                    }
                }
            }

            @Override
            public void onFailure() {
                // Only the newest request may allow loading again, because an older failure must
                // not unlock scrolling while a newer request is running.
                if (requestSeq == listRequestSeq) {
                    isLoadingData = false;
                }
                super.onFailure();
            }

            @Override
            public void onFinish() {
                // Removes the footer whichever request finishes, since all requests share one
                // footer.
                removeFooter();
                super.onFinish();
            }

            @Override
            public void onCancelled() {
                isLoadingData = false;
                removeFooter();
                super.onCancelled();
            }
        });
    }
    
    /**
     * 请求我的排号详情    
     * @param nid 排号标识
     */
    private void getMyNumeralDatail(String nid) {
        loadingDialog.show();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("nid", nid));
        HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
        httpApi.sendHttpRequest("http://api.app.example/app/v1/user/linenumber/detail", nameValuePairs, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                // The response is parsed as one detail object; null leads to the failure toast.
                Type type = new TypeToken<NumeralDetalVo>(){}.getType();
                NumeralDetalVo numDetail = new Gson().fromJson(data, type);
                if(numDetail==null){
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(context,MyNumeralDetaiActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("numDetail", numDetail);
                    // numtype is boxed to an Integer so it can go into the bundle with the detail.
                    bd.putSerializable("numtype", numtype);
                    intent.putExtras(bd);
                    // Uses MyNumeralCode, so a result of 10 from the detail screen reloads the
                    // list.
                    startActivityForResult(intent, MyNumeralCode);
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                super.onFailure();
            }
            
            @Override
            public void onFinish() {
                // The dialog is dismissed in each callback shown here, so it closes on every
                // outcome they cover.
                loadingDialog.dismiss();
                super.onFinish();
            };

        });
    }
    

    /**
     * 请求楼盘数据接口
     */
    @SuppressLint("NewApi")
    private void getHpusesList() {
        loadingDialog.show();
        try {
            // Clears the cached buildings first so the table holds only this response; a database
            // error is printed and the request still goes ahead.
            DordenorApplication.getInstance().getDbUtils().deleteAll(BuildHouseVo.class);
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("pagesize", 100+""));
        // Sends the current pageIndex, which is 1 at startup, with up to 100 buildings per page.
        nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex+""));
        HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
        httpApi.sendHttpRequest("http://api.app.example/app/v1/user/linenumber/houselist", nameValuePairs, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    Type houseDetailsType = new TypeToken<List<BuildHouseVo>>() {
                    }.getType();
                    List<BuildHouseVo> houses= new Gson().fromJson(data, houseDetailsType);
                    if (!StringUtil.isEmptyList(houses)) {
                        // The "all buildings" entry goes in first, so building rows start at index
                        // 1 in both arrays.
                        loupan = Arrays.copyOf(loupan, loupan.length + 1);
                        loupanV = Arrays.copyOf(loupanV, loupanV.length + 1);
                        loupan[loupan.length - 1] = "所有楼盘";
                        loupanV[loupanV.length - 1] = "-1";
                        for (BuildHouseVo house : houses) {
                            // Both arrays grow by one in step, which keeps labels and ids at the
                            // same index.
                            loupan = Arrays.copyOf(loupan, loupan.length + 1);
                            loupanV = Arrays.copyOf(loupanV, loupanV.length + 1);
                            loupan[loupan.length - 1] = house.getHname();
                            loupanV[loupanV.length - 1] = house.getHid();
                            // A database error here leaves the loop early and skips the list
                            // request below.
                            DordenorApplication.getInstance().getDbUtils().save(house);
                        }
                        getMyNumeralList();
                    }else{
                        // With no buildings, the queue list is never requested and isLoadingData
                        // stays true.
                        Toast.makeText(context, "排号活动不存在", Toast.LENGTH_LONG).show();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFalse() {
                loadingDialog.dismiss();
                super.onFalse();
            }
            
            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            };
            
        });

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 创建排号, or a number edited, cancelled or converted in its detail
        if(MyNumeralCode==requestCode){
            // Only result code 10 reloads; the new list reaches the adapter when the first page
            // arrives.
            switch (resultCode) {
            case 10:
                pageIndex = 1;
                dataList = new ArrayList<NumeralVo>();
                getMyNumeralList(); 
                break;
            default:
                break;
            }
        }
    }
}
