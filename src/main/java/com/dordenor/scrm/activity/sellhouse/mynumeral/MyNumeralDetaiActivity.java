/*
 * Shows one queue-number record, read-only, from the serializable "numDetail" extra, and offers
 * two follow-up screens: editing and conversion to a subscription. initData reads the extras, then
 * initPage fills the views and setViewVisible hides both actions when numtype is non-zero. Both
 * follow-up screens are started with the same request code. onActivityResult updates labels, or
 * closes this screen with result 10 when a child reports 10.
 */
package com.dordenor.scrm.activity.sellhouse.mynumeral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.AddSubscribeActivity;
import com.dordenor.scrm.entity.NumeralDetalVo;
import com.dordenor.scrm.entity.SignRoom;

/**
 * 我的排号详情_Activity
 *
 */
public class MyNumeralDetaiActivity extends BaseActivity{
	private ImageView backIv;
	private Button numeral3_11;
	private LinearLayout numeral3_12;
	private TextView numeral3_1;//客户名称
	private TextView numeral3_2;//意向户型
	private TextView numeral3_3;//意向房源
	private EditText numeral3_4;//预算
	private TextView numeral3_5;//楼层限制
	private TextView numeral3_9;//排号编号
	private TextView numeral3_10;//支付状态
	private TextView tv_my_pitch;
	private TextView tv_pagetitle;
	private LinearLayout numeral3_6h;
	private TextView numeral3_9_12;//标题
	private NumeralDetalVo numDetail;
	private String[] arr = new String[30];//楼层
    /**
     * Indexed by intentiontype minus one, so codes 1 to 4 map to the first four entries and every
     * other code shows the last one.
     */
    private String[] in_puttin=new String[]{"一居室","二居室","三居室","四居室","其它"};
	//标识
	private static final int MyNumeralDetai_CODE=1050;
	/**
	 * 0 (the default when the extra is absent) keeps the edit and convert actions; any other value
	 * hides them.
	 */
	private int numtype=0;
    /**
     * Room label built in initPage and passed on as "rname" when converting.
     */
    private String iroom;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_numeral_detail);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle=(TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch=(TextView) findViewById(R.id.tv_my_pitch);
		backIv=(ImageView) findViewById(R.id.ib_back);		
		numeral3_1=(TextView) findViewById(R.id.numeral3_1);
		numeral3_2=(TextView) findViewById(R.id.numeral3_2);
		numeral3_3=(TextView) findViewById(R.id.numeral3_3);
		numeral3_4=(EditText) findViewById(R.id.numeral3_4);
		numeral3_5=(TextView) findViewById(R.id.numeral3_5);
		numeral3_9=(TextView) findViewById(R.id.numeral3_9);
		numeral3_10=(TextView) findViewById(R.id.numeral3_10);
		numeral3_11 = (Button) findViewById(R.id.numeral3_11);
		numeral3_6h = (LinearLayout) findViewById(R.id.numeral3_6h);
		numeral3_12 = (LinearLayout) findViewById(R.id.numeral3_12);
		numeral3_9_12= (TextView) findViewById(R.id.numeral3_9_12);
	}
	
	@Override
	protected void initData() {
		tv_pagetitle.setText("详情");
		tv_my_pitch.setText(R.string.edit);
		// Passing false only disables the budget field; the visibility and button-label changes
		// inside run regardless.
		setclickAble(false);
		
        //查询详情数据
        numDetail=(NumeralDetalVo) getIntent().getSerializableExtra("numDetail");
        numtype=getIntent().getIntExtra("numtype", 0);
        
		//初始化界面
        initPage();
	}
	
	//初始化界面
	public void initPage(){
		numeral3_1.setText(numDetail.getName());
		
		//意向户型
		if((numDetail.getIntentiontype()-1)<=3 && (numDetail.getIntentiontype()-1)>=0){
		   numeral3_2.setText(in_puttin[(numDetail.getIntentiontype()-1)]);
		}else{
			numeral3_2.setText(in_puttin[4]);
		}
		
		//意向房源
		SignRoom sr=numDetail.getIntentionroom();
		iroom="暂无";
		if(sr!=null){
	        iroom=(sr.getFbname()+"栋"+sr.getFuname()+"单元"+sr.getFlname()+"楼"+sr.getRoomnumber()+"号");
		}	
		numeral3_3.setText(iroom);
		
		//预算
		numeral3_4.setText(numDetail.getBudget());
		
		//楼层
		numeral3_5.setText((numDetail.getLowfloor()==null?0:numDetail.getLowfloor())+"~"+(numDetail.getTopfloor()==null?50:numDetail.getTopfloor())+"层");
		numeral3_9.setText(numDetail.getNumber());
		// Only the exact string "0" counts as unpaid; paystate must be non-null here and in
		// onClick.
		numeral3_10.setText(numDetail.getPaystate().equals("0") ? "未支付" :"已支付");
		
		numeral3_9_12.setText(numDetail.getTitle());
		
		// The button stays clickable when unpaid; the click handler simply does nothing for that
		// state.
		if(numDetail.getPaystate().equals("0")){
			numeral3_11.setBackgroundResource(R.drawable.btn_gray_shape1);
	    }
		setViewVisible();
	}
	
	/**
	 * 根据numtype显示view
	 */
	private void setViewVisible(){
		if (numtype != 0) {
			numeral3_11.setVisibility(View.GONE);
			tv_my_pitch.setVisibility(View.GONE);
			return;
		}
	}

	@Override
	protected void setListener() {
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		numeral3_11.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_my_pitch:// 编辑
			Intent intent = new Intent(MyNumeralDetaiActivity.this, MyNumeralEditActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("numDetail", numDetail);
			intent.putExtras(bd);
			startActivityForResult(intent, MyNumeralDetai_CODE);
			break;
		case R.id.numeral3_11:
			// 转为认购
			if (!numDetail.getPaystate().equals("0")) {
				Intent intent1 = new Intent(MyNumeralDetaiActivity.this, AddSubscribeActivity.class);
				intent1.putExtra("rname", iroom);
				// With an intended room, its id and both amounts are forwarded; without one, an
				// empty rid and zero amounts are sent.
				if (numDetail.getIntentionroom() != null) {
					intent1.putExtra("smoney", numDetail.getIntentionroom().getSmoney());
					intent1.putExtra("littlemoney", numDetail.getIntentionroom().getLittleamount());
					intent1.putExtra("rid", numDetail.getIntentionroom().getRoomid());
				}else{
					intent1.putExtra("rid", "");
					intent1.putExtra("smoney", 0);
					intent1.putExtra("littlemoney", 0);
				}
				intent1.putExtra("hid", numDetail.getHid());
				intent1.putExtra("cid", numDetail.getCid());
				intent1.putExtra("cname", numDetail.getName());
				intent1.putExtra("htype", numDetail.getHtype());
				// Same request code, so a result 10 from the subscription screen also closes this
				// screen.
				startActivityForResult(intent1, MyNumeralDetai_CODE);
			}
			break;
		case R.id.ib_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	public void setclickAble(Boolean bool) {
		numeral3_4.setEnabled(bool);
		numeral3_6h.setVisibility(View.VISIBLE);
		numeral3_11.setText("转为认购");
		numeral3_12.setVisibility(View.VISIBLE);
	}

    /*
     * 页面跳转返回数据时回调(改名称和类型)
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1000, 1002 and 1007 change only the on-screen text, not numDetail; code 10
		// forwards 10 to this screen's caller and finishes.
		if (MyNumeralDetai_CODE == requestCode) {
			switch (resultCode) {
			case 10:
				Intent intent = new Intent();
				setResult(10, intent);
				this.finish();
				break;
			case 1000:
				String name=data.getExtras().getString("name");
				numeral3_1.setText(name);
				break;
			case 1002:
				name=data.getExtras().getString("name");
				numeral3_2.setText(name);
				break;
			case 1007:
				/**
				 * 返回意向房源数据
				 */
				name=data.getExtras().getString("name");
				numeral3_3.setText(name);
				break;
			default:
				break;
			}
		}
	};
}
