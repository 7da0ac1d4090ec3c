/*
 * 账户明细列表的适配器：每行显示一条UserDetailsBean的说明、金额、日期和时间。复用的行通过Holder保存四个TextView，避免每次绑定都调用findViewById。
 */
package com.velnovia.BuddhaFriend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.UserDetailsBean;
import com.velnovia.BuddhaFriend.R;

import java.util.List;

/**
 * 账户明细列表
 */
public class UserDetailsAdapter extends BaseAdapter{
	List<UserDetailsBean> list;
	private Context context;
	public UserDetailsAdapter(List<UserDetailsBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// list不能为null，否则这里会抛出异常。
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// 第一次创建行时查找控件并存入tag；复用行直接从tag取出，所以每个convertView只查找一次。
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.user_details_item, null);
			holder = new Holder();
			holder.details = (TextView) convertView.findViewById(R.id.details);
			holder.jin_e = (TextView) convertView.findViewById(R.id.jin_e);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// 每次绑定都重新设置全部四个字段，这样复用行不会留下上一条记录的内容。
		UserDetailsBean bean = list.get(position);
		holder.details.setText(bean.getDetailDes());
		holder.jin_e.setText(bean.getAmount());
		holder.date.setText(bean.getDate());
		holder.time.setText(bean.getTime());
		return convertView;
	}
	/**
	 * 只在getView中使用，与user_details_item布局中的四个id一一对应。
	 */
	class Holder{
		TextView details,jin_e,date,time;
	}

}
