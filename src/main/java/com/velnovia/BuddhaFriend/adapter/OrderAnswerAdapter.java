/*
 * Shows the answers to an order, one row per AnswerList entry. Each row has a heading with the
 * answerer's Buddhist name in colour and the answer content addressed to nick. Rows are recycled
 * through a Holder kept in the view tag, and each bind rebuilds both styled strings.
 */
package com.velnovia.BuddhaFriend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.AnswerList;
import com.velnovia.BuddhaFriend.R;

import java.util.List;

/**
 * 订单的回答列表
 */
public class OrderAnswerAdapter extends BaseAdapter{
	List<AnswerList> lists ;
	private Context context;
	private String nick ;
	/**
	 * nick is the same for every row; it is the name each answer is addressed to.
	 */
	public OrderAnswerAdapter(List<AnswerList> lists, Context context,String nick) {
		this.nick = nick ;
		this.lists = lists ;
		this.context = context ;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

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
		Holder holder ;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.order_answer_list_item,null);
			holder = new Holder();
			holder.answer_centr = (TextView) convertView.findViewById(R.id.answer_centre);
			holder.answer_name = (TextView) convertView.findViewById(R.id.answer_name);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The heading is the name followed by "的解答:". The span runs from 0 to the name's length,
		// so only the name is coloured #C29C55; a three-character name colours characters 0 to 2.
		String name = new StringBuilder().append(lists.get(position).getBuddhistName()).append("的解答:").toString();
		SpannableString style = new SpannableString(name);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#C29C55")), 0, lists.get(position).getBuddhistName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.answer_name.setText(style);
		// The content starts with "@", nick and a space. The span end nick.length()+1 covers "@"
		// and nick but not the space; for nick "Li", "@Li" (indexes 0 to 2) is coloured #42B4A4.
		String center = "@"+nick +" "+ lists.get(position).getContent();
		SpannableString style2 = new SpannableString(center);
		style2.setSpan(new ForegroundColorSpan(Color.parseColor("#42B4A4")), 0, nick.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.answer_centr.setText(style2);
		return convertView;
	}
	class Holder{
		TextView answer_name,answer_centr ;
	}

}
