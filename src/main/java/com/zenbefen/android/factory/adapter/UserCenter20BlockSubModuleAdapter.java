/*
 * Feeds an adapter view of user-center module entries, each showing an icon and an optional name,
 * and opens the module's built-in link when tapped. Items are added through appendData and removed
 * only by clearData, and each call refreshes the view. The icon size depends on the item count: a
 * single item is drawn as a full-width banner, and otherwise every icon is a 40dp square.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle20.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserCenterGo2Util;
import com.zenbefen.android.factory.util.UserCenterReportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserCenter20BlockSubModuleAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Raw list of ModuleBean objects; getView casts each element, so an element of any other type
     * fails when it is bound.
     */
    private List items=new ArrayList();
    /**
     * Shared by all rows and recomputed on every getView call.
     */
    private int imgWidth;
    private int imgHeight;
    private String sign;

    public UserCenter20BlockSubModuleAdapter(Context context,String sign) {
        this.mContext = context;
        this.sign = sign;
    }
    
    public void appendData(Collection list) {
        // A null collection is ignored and no refresh is triggered.
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.usercenter20_block_sub_module_layout, parent, false);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }

        final ModuleBean moduleBean = (ModuleBean) items.get(position);
        ImageLoaderUtil.loadingImg(mContext, moduleBean.getIcon(), holder.usercenter20_block_module_iv); //加载图标
      //设置名称
        if (Util.isEmpty(moduleBean.getName())) {
            Util.setVisibility(holder.usercenter20_block_module_tv, View.GONE);
        } else {
            Util.setVisibility(holder.usercenter20_block_module_tv, View.VISIBLE);
            Util.setText(holder.usercenter20_block_module_tv, moduleBean.getName());
        }

        // With one item the icon spans the screen width at a fifth of that in height; for example,
        // 1080 px wide gives 216 px.
        if(getCount() == 1){
            imgWidth = Variable.WIDTH;
            imgHeight = (int)(imgWidth * 0.2);
        }else{
            imgWidth = SizeUtils.dp2px(40);
            imgHeight = SizeUtils.dp2px(40);
        }

        // The sizes are written into the existing layout params on every bind, so reused rows pick
        // up a change in item count.
        holder.usercenter20_block_module_iv.getLayoutParams().width = imgWidth ;
        holder.usercenter20_block_module_iv.getLayoutParams().height = imgHeight ;

        holder.item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                // The module id is joined into a target sign and passed along with the outlink,
                // and this adapter's sign goes in the bundle; the menu click is reported after
                // that.
                UserCenterGo2Util.goBuiltInLink(mContext, Go2Util.join(moduleBean.getModule_id(),"",null),moduleBean.getOutlink(),bundle);
             //模块点击上报
                UserCenterReportUtil.reportUCenterMenu(mContext,sign,moduleBean.getName());
            }
        });
        return view;
    }

    /**
     * Holds the row's three views so reused rows skip findViewById.
     */
    public class MyViewHolder {
        private LinearLayout item_layout;
        private ImageView usercenter20_block_module_iv; //图标
        private TextView usercenter20_block_module_tv;//标题

        public MyViewHolder(View view) {
            item_layout = view.findViewById(R.id.item_layout);
            usercenter20_block_module_iv = view.findViewById(R.id.usercenter20_block_module_iv);
            usercenter20_block_module_tv = view.findViewById(R.id.usercenter20_block_module_tv);
        }
    }
}
