/*
 * Fills the home screen's buttons from the menu selection and opens a screen for each tap.
 * findAllViewById collects one fixed button, which always shows the menu with id 17, and six slot
 * buttons. processLogic hides every slot and fills them in order with each checked child from
 * childrenList. Each filled button carries its LeftMenuChild as its tag, which onClick reads back
 * to check login and certification and to pick the screen through getIntentByChildId.
 * isVacancyForButton and toRefresh let outside code test for a free slot and redraw after the
 * selection changes.
 */
package com.dordenor.scrm.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.dordenor.imclient.activity.im.STChatListActivity;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseFragment;
import com.dordenor.scrm.activity.marketing.ClientRecommendActivity;
import com.dordenor.scrm.activity.marketing.DialRecommendActivity;
import com.dordenor.scrm.activity.marketing.QianClientActivity;
import com.dordenor.scrm.activity.marketing.RadarClientActivity;
import com.dordenor.scrm.activity.marketing.SocialShareActivity;
import com.dordenor.scrm.activity.marketing.leadcustomer.LeadCustomerActivity;
import com.dordenor.scrm.activity.marketing.myshare.PrizeShareActivity;
import com.dordenor.scrm.activity.myapply.MyApplyActivity;
import com.dordenor.scrm.activity.sellhouse.PinCrownActivity;
import com.dordenor.scrm.activity.sellhouse.SaleTaskActivity;
import com.dordenor.scrm.activity.sellhouse.building.HouseSourceActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.AssociatedCustActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.mynumeral.MyNumeralActivity;
import com.dordenor.scrm.activity.sellhouse.mysigned.MySignedActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.MySubscribeActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.LeftMenuChild;
import com.dordenor.scrm.view.ScaleButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment lint check is silenced because of the constructor that takes the menu list.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment {
    /** Switch keys in setHomeBtn. */
    private static final int BUTTON_TYPE_FIXED = 1;
    /**
     * UNFIXED selects the six slot buttons in buttonList, while FIXED selects fixedButtonList.
     */
    private static final int BUTTON_TYPE_UNFIXED = 2;
    /**
     * Equals the six slot buttons collected in findAllViewById, so a checked count below it means
     * a slot is free.
     */
    private static final int MAX_SCALE_BUTTON_NUMBER = 6;
    /**
     * Matches the single entry put into fixedChildrenList and fixedButtonList.
     */
    private static final int FIXED_BUTTON_NUMBER = 1;
    
    /**
     * Menu groups, each a list of children; a child's checked flag decides whether it takes a
     * slot.
     */
    private List<List<LeftMenuChild>> childrenList = new ArrayList<List<LeftMenuChild>>();
    private List<LeftMenuChild> fixedChildrenList = new ArrayList<LeftMenuChild>();
    /**
     * Slot buttons in slot order; slot i shows the i-th checked child.
     */
    private List<ScaleButtonView> buttonList = new ArrayList<ScaleButtonView>();
    private List<ScaleButtonView> fixedButtonList = new ArrayList<ScaleButtonView>();
    
    /**
     * Leaves childrenList empty, so processLogic fills no slot and only the fixed button shows.
     */
    public HomeFragment() {
        super();
    }
    
    public HomeFragment(List<List<LeftMenuChild>> childrenList) {
        // The caller's list is kept itself rather than copied, so later changes to its children's
        // checked flags appear after toRefresh.
        this.childrenList = childrenList;
    }
    
    @Override
    protected void loadViewLayout() {
        contentView = (View) inflater.inflate(R.layout.fragment_home, null);
    }
    
    @Override
    protected void findAllViewById() {
        // The lists are cleared first because onCreateView runs this again each time the view is
        // rebuilt; without it, buttons from the old view would stay at the front and slot
        // positions would point at them.
        fixedChildrenList.clear();
        fixedButtonList.clear();
        buttonList.clear();
        
        // The fixed menu is built here rather than taken from childrenList; id 17 gives it the
        // lead-customer icon and screen.
        LeftMenuChild marketingLeadMenu = new LeftMenuChild();
        marketingLeadMenu.setId(17);
        marketingLeadMenu.setIschecked(true);
        marketingLeadMenu.setName(getResources().getString(R.string.marketing_lead));
        fixedChildrenList.add(marketingLeadMenu);
       
        fixedButtonList.add((ScaleButtonView) contentView.findViewById(R.id.sbv_btn1));
        //初始化固定按钮
        for (int i = 0; i < fixedChildrenList.size(); i++) {
            setHomeBtn(BUTTON_TYPE_FIXED, i, fixedChildrenList.get(i));
        }
        buttonList.add((ScaleButtonView) contentView.findViewById(R.id.sbv_btn2));
        buttonList.add((ScaleButtonView) contentView.findViewById(R.id.sbv_btn3));
        buttonList.add((ScaleButtonView) contentView.findViewById(R.id.sbv_btn4));
        buttonList.add((ScaleButtonView) contentView.findViewById(R.id.sbv_btn5));
        buttonList.add((ScaleButtonView) contentView.findViewById(R.id.sbv_btn6));
        // Order here is slot order: slot 0 is sbv_btn2 and slot 5 is sbv_btn8.
        buttonList.add((ScaleButtonView) contentView.findViewById(R.id.sbv_btn8));
    }
    
    @Override
    protected void initData() {
    }
    
    @Override
    protected void setListener() {
        // Both lists use this fragment as listener; BaseFragment.onClick(View) forwards the id to
        // onClick(int).
        for (ScaleButtonView scaleButtonView : fixedButtonList) {
            scaleButtonView.setOnClickListener(this);
        }
        
        for (ScaleButtonView scaleButtonView : buttonList) {
            scaleButtonView.setOnClickListener(this);
        }
    }
    
    @Override
    protected void processLogic() {
        // Slots are hidden and untagged first, so a child that is no longer checked leaves no
        // stale button behind.
        clearHomeBtn();
        
        // Example: with groups [A unchecked, B checked] and [C checked], B takes slot 0 (sbv_btn2)
        // and C slot 1 (sbv_btn3), while slots 2 to 5 stay hidden. A seventh checked child reaches
        // index 6 and is only logged as out of bounds.
        int index = 0;
        for (List<LeftMenuChild> list : childrenList) {
            for (LeftMenuChild child : list) {
                if (child.isIschecked()) {
                    setHomeBtn(BUTTON_TYPE_UNFIXED, index++, child);
                }
            }
        }
        
    }
    
    /**
     * Uses the same checked test as processLogic, so the count equals the number of slots
     * processLogic tries to fill.
     */
    private int getUnfixedButtonNum() {
        int num = 0;
        
        for (List<LeftMenuChild> list : childrenList) {
            for (LeftMenuChild child : list) {
                if (child.isIschecked()) {
                    ++num;
                }
            }
        }
        
        return num;
    }
    
    /**
     * 判断SCRM首页的按钮是否还有空位
     *
     * @return true: 有空位 false: 无空位
     */
    public boolean isVacancyForButton() {
        // With six slots, five checked children give true and six give false.
        return getUnfixedButtonNum() < getMaxButtonNumber();
    }
    
    @Override
    protected void onClick(int id) {
        // 判断是否登录
        if (DordenorApplication.isbLogin()) {
            // The tapped id is looked up in both lists; the tag is the child stored by setHomeBtn,
            // and a cleared slot has a null tag.
            LeftMenuChild leftMenuChild = null;
            for (ScaleButtonView scaleButtonView : fixedButtonList) {
                if (scaleButtonView.getId() == id) {
                    leftMenuChild = (LeftMenuChild) scaleButtonView.getTag();
                    break;
                }
            }
            
            for (ScaleButtonView scaleButtonView : buttonList) {
                if (scaleButtonView.getId() == id) {
                    leftMenuChild = (LeftMenuChild) scaleButtonView.getTag();
                    break;
                }
            }
            
            // A null child, from an unmatched id or a cleared slot, ends the tap without action.
            if (leftMenuChild != null) {
                // 分组1、2的菜单需通过个人认证，否则进入认证页面
                if (leftMenuChild.getPgroup() == 1
                        || leftMenuChild.getPgroup() == 2) {
                    // Only a personalcertify value of exactly 3 passes; the user is read from the
                    // application on each tap.
                    if (DordenorApplication.getInstance().getUser_2()
                            .getPersonalcertify() != 3) {
                        DordenorApplication.checkAndShowCertificatePage();
                        return;
                    }
                }
            } else {
                return;
            }
            
            // Ids without a case here give null, and nothing is started.
            Intent intent = getIntentByChildId(leftMenuChild.getId());
            if (intent != null) {
                startActivity(intent);
            }
        } else {
            // Without login no child is looked up, so even the fixed button only shows this toast.
            Toast.makeText(getActivity(), "您当前未登录，请重新登录", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    public int getMaxButtonNumber() {
        return MAX_SCALE_BUTTON_NUMBER;
    }
    
    public void toRefresh() {
        // Re-runs the hide-and-fill pass over the current childrenList; before the view exists
        // buttonList is empty, so each checked child is only logged as out of bounds.
        processLogic();
    }
    
    private void clearHomeBtn() {
        // Only slot buttons are reset; the fixed button keeps its text, icon and tag.
        for (ScaleButtonView scaleButtonView : buttonList) {
            scaleButtonView.setVisibility(View.GONE);
            scaleButtonView.setText("");
            scaleButtonView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            scaleButtonView.setTag(null);
        }
    }
    
    private void setHomeBtn(int type, int pos, LeftMenuChild child) {
        List<ScaleButtonView> tmpButtonList;
        
        switch (type) {
            case BUTTON_TYPE_FIXED:
                tmpButtonList = fixedButtonList;
                break;
            case BUTTON_TYPE_UNFIXED:
                tmpButtonList = buttonList;
                break;
            default:
                LogUtils.w("Unsupported button type:" + type);
                return;
        }
        
        // Valid positions run from 0 to size minus 1: for the six slots, pos 6 fails and the log
        // shows the range 0 ~ 5.
        if (pos >= 0 && pos <= tmpButtonList.size() - 1) {
            ScaleButtonView scaleButtonView = tmpButtonList.get(pos);
            scaleButtonView.setText(child.getName());
            // The icon goes in the bottom position, the fourth argument, below the text.
            scaleButtonView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    getDrawableByChildId(child.getId()));
            // onClick reads this tag to find the menu behind a tap.
            scaleButtonView.setTag(child);
            scaleButtonView.setVisibility(View.VISIBLE);
        } else {
            LogUtils.e("The position(" + pos + ") of child in button list(type:" + type + ") is out of the bound: 0 ~ " + (tmpButtonList.size() - 1));
        }
    }
    
    /**
     * 根据二级菜单ID指定对应的scrm首页按钮的背景图
     *
     * @param childId 二级菜单ID
     * @return scrm首页按钮的背景图
     */
    private Drawable getDrawableByChildId(int childId) {
        // Ids 1 to 17 each have an icon; any other id returns null, leaving the button without
        // one.
        Drawable drawable = null;
        switch (childId) {
            case 1:
                drawable = getResources().getDrawable(R.drawable.manager_people);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.buy);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.raw_number);
                break;
            case 4:
                drawable = getResources().getDrawable(R.drawable.sign);
                break;
            case 5:
                drawable = getResources().getDrawable(R.drawable.sale_table);
                break;
            case 6:
                drawable = getResources().getDrawable(R.drawable.sale_task);
                break;
            case 7:
                drawable = getResources().getDrawable(R.drawable.building);
                break;
            case 8:
                drawable = getResources().getDrawable(R.drawable.apply);
                break;
            case 9:
                drawable = getResources().getDrawable(R.drawable.about_people);
                break;
            case 10:
                drawable = getResources().getDrawable(R.drawable.good);
                break;
            case 11:
                drawable = getResources().getDrawable(R.drawable.radar);
                break;
            case 12:
                drawable = getResources().getDrawable(R.drawable.qian_people);
                break;
            case 13:
                drawable = getResources().getDrawable(R.drawable.goods);
                break;
            case 14:
                drawable = getResources().getDrawable(R.drawable.share_white);
                break;
            case 15:
                drawable = getResources().getDrawable(R.drawable.telphone);
                break;
            case 16:
                drawable = getResources().getDrawable(R.drawable.message);
                break;
            case 17:
                drawable = getResources().getDrawable(R.drawable.lead_cus);
                break;
        }
        return drawable;
    }
    
    /**
     * Maps a menu child id to its screen.
     */
    private Intent getIntentByChildId(int childId) {
        Intent intent = null;
        // Ids match those in getDrawableByChildId, so a button's icon and target screen come from
        // the same id.
        switch (childId) {
            case 1:// 客户管理
                intent = new Intent(context, CustManageActivity.class);
                break;
            case 2:// 我的认购
                intent = new Intent(context, MySubscribeActivity.class);
                break;
            case 3:// 我的报号
                intent = new Intent(context, MyNumeralActivity.class);
                break;
            case 4:// 我的签约
                intent = new Intent(context, MySignedActivity.class);
                break;
            case 5:// 销售表
                intent = new Intent(context, PinCrownActivity.class);
                break;
            case 6:// 销售任务
                intent = new Intent(context, SaleTaskActivity.class);
                break;
            case 7:// 楼盘介绍
                intent = new Intent(context, HouseSourceActivity.class);
                break;
            case 8:// 我的申请
                intent = new Intent(context, MyApplyActivity.class);
                break;
            case 9:// 关联客户
                intent = new Intent(context, AssociatedCustActivity.class);
                break;
            case 10:// 客户推荐
                intent = new Intent(context, ClientRecommendActivity.class);
                break;
            case 11:// 营销雷达
                intent = new Intent(context, RadarClientActivity.class);
                break;
            case 12:// 签客
                intent = new Intent(context, QianClientActivity.class);
                break;
            case 13:// 我的奖品
                intent = new Intent(context, PrizeShareActivity.class);
                break;
            case 14:// 社交分享
                intent = new Intent(context, SocialShareActivity.class);
                break;
            case 15:// 电话推荐
                intent = new Intent(context, DialRecommendActivity.class);
                break;
            case 16:// 我的消息
                intent = new Intent(context, STChatListActivity.class);
                break;
            case 17:// 获客
                intent = new Intent(context, LeadCustomerActivity.class);
                break;
        }
        
        return intent;
    }
}
