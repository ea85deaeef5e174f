/*
 * Binds each LocationBean to a list row, putting its name and detailed address into two text
 * views. The two-argument constructor uses the default row layout. The three-argument one takes a
 * caller-supplied layout, which is expected to hold the same two view ids.
 */
package com.rallevel.cjsbk.moduls.socialmap;

import android.content.Context;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.bean.LocationBean;

import java.util.List;

import net.alrozo.welibrary.base.adapter.CommonAdapter;
import net.alrozo.welibrary.base.adapter.CommonViewHolder;

public class AddressLocationAdapter extends CommonAdapter<LocationBean> {
    @Override
    protected void convert(CommonViewHolder holder, LocationBean locationBean) {
        holder .setText(R.id.tv_item_address_name,locationBean.getName())
                .setText(R.id.tv_item_address_address, locationBean.getDetailedAddress());
    }

    public AddressLocationAdapter(Context context, List<LocationBean> list) {
        super(context, list, R.layout.item_address_info);
    }

    public AddressLocationAdapter(Context context, List<LocationBean> list,int layoutId) {
        super(context, list, layoutId);
    }
}
