/*
 * Bottom tab bar that inflates four tab containers, highlights one of them and reports taps to a
 * single observer. The tab state and the tab views are static, so setCurrentTabIdx and
 * getCurrentTabIdx act on whichever instance last ran onFinishInflate, and setCurrentTabIdx works
 * only after that. A tap parses the tapped view's tag as an int, skips repeat taps, notifies the
 * observer, then calls setCurrentTabIdx to move the highlight. Index 3 (Mine) is highlighted only
 * when UserManager reports a non-empty customer id; otherwise the previous index is restored.
 */
package com.rallevel.cjsbk.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.managers.UserManager;

//切换tabView
public class SwitchPageView extends LinearLayout implements View.OnClickListener {
    private SwitchPageViewObserver switchPageViewObserver;
    /**
     * Shared by all instances; the index the bar treats as current.
     */
    private static int currentIndex;
    /**
     * Fallback index used when a guest is refused the Mine tab; it is set at the end of each call
     * that gets past the idx > 3 check.
     */
    private static int lastIndex;
    private Context _context;
    /**
     * Static, so they hold the views found by the most recent initViews and are read by the static
     * setCurrentTabIdx.
     */
    private static View llHome, llCreditLimit, llWeScore, llMine;

    public SwitchPageView(Context context)
    {
        super(context);
        _context = context;
    }
    public SwitchPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _context = context;
    }

    public SwitchPageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        _context = context;
    }

    public static void setCurrentTabIdx(int idx){
        // Only indices above 3 are rejected; a negative index matches no branch below, so both
        // currentIndex and lastIndex take that value and no highlight changes.
        if(idx > 3)
            return;
        currentIndex = idx;
        if(idx == SwitchPageViewType.SwitchPageViewHome.getSwitchPageViewType()){
            llHome.setSelected(true);
            llCreditLimit.setSelected(false);
            llWeScore.setSelected(false);
            llMine.setSelected(false);
        }else if (idx == SwitchPageViewType.SwitchPageViewCreditLimit.getSwitchPageViewType()){
            llHome.setSelected(false);
            llCreditLimit.setSelected(true);
            llWeScore.setSelected(false);
            llMine.setSelected(false);
        }else if (idx == SwitchPageViewType.SwitchPageViewWeScore.getSwitchPageViewType()){
            llHome.setSelected(false);
            llCreditLimit.setSelected(false);
            llWeScore.setSelected(true);
            llMine.setSelected(false);
        }else if (idx == SwitchPageViewType.SwitchPageViewMine.getSwitchPageViewType()){
            // A guest (empty customer id) cannot land on Mine: from Home (0), a guest tap on 3
            // sets currentIndex back to 0 and Home stays highlighted.
            if(!TextUtils.isEmpty(UserManager.getCustomerId())){
                llHome.setSelected(false);
                llCreditLimit.setSelected(false);
                llWeScore.setSelected(false);
                llMine.setSelected(true);
            }else {
                currentIndex = lastIndex;
            }
        }
        // This copy is what the guest branch above restores on the next refused tap.
        lastIndex = currentIndex;
    }


    public static int getCurrentTabIdx(){
        return currentIndex;
    }

    private void initViews(){
        llHome = findViewById(R.id.llHome);
        llHome.setOnClickListener(this);
        llCreditLimit = findViewById(R.id.llCreditLimit);
        llCreditLimit.setOnClickListener(this);
        llWeScore = findViewById(R.id.llWescore);
        llWeScore.setOnClickListener(this);
        llMine = findViewById(R.id.llMine);
        llMine.setOnClickListener(this);
    }

    public enum SwitchPageViewType{
        SwitchPageViewHome(0),
        SwitchPageViewCreditLimit(1),
        SwitchPageViewWeScore(2),
        SwitchPageViewMine(3);

        private int switchPageViewType;

        public int getSwitchPageViewType() {
            return switchPageViewType;
        }

        SwitchPageViewType(int switchPageViewType) {
            this.switchPageViewType = switchPageViewType;
        }
    }

    public void setSwitchPageViewDelegate(SwitchPageViewObserver pageViewObserver){
        this.switchPageViewObserver = pageViewObserver;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold the tab index as text; a missing or non-numeric tag throws
        // NumberFormatException here.
        int switchPosition = Integer.parseInt(String.valueOf(v.getTag()));
        //如果当前已经登陆，则从当前切换也无误
        if(!TextUtils.isEmpty(UserManager.getCustomerId())){
            if(currentIndex == switchPosition) return;
        }
        //游客状态下，不能是个人中心，特殊处理
        else {
            // A guest tapping Mine while the index is 3 is let through, so the observer is called
            // again on every such tap.
            if(currentIndex == switchPosition && currentIndex != 3)
                return;
        }

        if(null != switchPageViewObserver){
            // Set before notifying, so the observer reads the new index through getCurrentTabIdx;
            // setCurrentTabIdx below may still roll it back for a guest on Mine.
            currentIndex = switchPosition;
            switchPageViewObserver.switchPageViewAtIndex(switchPosition);
        }
        // Runs even without an observer, so the highlight still moves.
        setCurrentTabIdx(switchPosition);
    }

    public interface SwitchPageViewObserver{
        void switchPageViewAtIndex(int idx);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adds the switch_page_view layout to this view once XML inflation is done; initViews must
        // come after it so findViewById can find the tab containers.
        LayoutInflater.from(_context).inflate(R.layout.switch_page_view, this, true);
        initViews();
    }
}
