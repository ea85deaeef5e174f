/*
 * Shows a grid of six topic tiles, each with an icon and a label, and opens a web page for the
 * tapped tile. Three parallel arrays drive it. The adapter reads icons and labels by position, and
 * the click handler reads the page path suffix at the same position, so the arrays must keep the
 * same length and order.
 */
package com.rallevel.cjsbk.moduls.raiders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.base.WeBaseFragment;
import com.rallevel.cjsbk.managers.IntentManager;

public class RaidersFragment extends WeBaseFragment implements AdapterView.OnItemClickListener {
    private GridView gv_raiders;
    private RaidersAdapter raidersAdapter;
    /**
     * The grid size comes from this array's length. If icStr or icUrl were shorter, the adapter or
     * the click handler would throw ArrayIndexOutOfBoundsException.
     */
    private final int[] icRId = {R.drawable.raiders_0, R.drawable.raiders_1, R.drawable.raiders_2,R.drawable.raiders_3,R.drawable.raiders_4,R.drawable.raiders_5};
    private final String[] icStr = {"养老保险", "医疗保险", "生育保险", "失业保险", "工伤保险", "住房公积金"};
    private final String[]  icUrl={"pension","medical","maternity","unemployment","injury",
            "fund"};


    @Override
    protected void initViews() {
        gv_raiders = findView(R.id.gv_raiders);

        gv_raiders.setOnItemClickListener(this);
        raidersAdapter = new RaidersAdapter();
        gv_raiders.setAdapter(raidersAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_raiders;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Appends the tile's suffix to the strategy page path. Example: position 2 selects
        // "maternity".
        IntentManager.toShowWebViewActivity(currentActivity,"https://app.example/#!/strategy/"+icUrl[position]);
    }

    /**
     * Caches a cell's two child views, so findViewById runs only when a cell is first inflated.
     */
    class ViewHolder {
        RelativeLayout itemIcon;
        TextView itemName;
    }

    class RaidersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return icRId.length;
        }

        /**
         * getItem returns null and getItemId returns 0. Nothing here reads them, since the click
         * handler works from position alone.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses convertView when the grid supplies one and takes its holder from the tag.
            // Otherwise it inflates a new cell and stores the holder as the cell's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(currentActivity, R.layout.item_raiders, null);

                holder.itemIcon = convertView.findViewById(R.id.rl_raiders);
                holder.itemName = convertView.findViewById(R.id.tv_raiders);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon is set as the cell's background, not as an image source.
            holder.itemIcon.setBackgroundResource(icRId[position]);
            holder.itemName.setText(icStr[position]);
            return convertView;
        }
    }
}
