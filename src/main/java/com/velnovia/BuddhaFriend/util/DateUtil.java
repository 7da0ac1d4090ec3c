/*
 * 根据initDateTime弹出日期加时间的选择框，确定后把结果写入两个TextView中的一个。字符串的解析和格式化用的是同一个SimpleDateFormat，所以写回的文本可以再作为下一次的初始值。
 */
package com.velnovia.BuddhaFriend.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velnovia.BuddhaFriend.R;

/**
 * Date and time picker dialog (layout date_dialog) that writes "yyyy年MM月dd日 HH:mm".
 */
public class DateUtil {
	private Activity activity;
	private String initDateTime;

	public DateUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/** Opens at initDateTime; OK writes the result into start (which 1) or end (which 2). */
	public void dateTimePicKDialog(final TextView start, final TextView end, final int which) {
		// 中文的年月日必须和模式完全一致才能解析成功，例如"2020年01月05日 08:30"。
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		final Calendar c = Calendar.getInstance();
		try {
			// 解析失败时c仍是当前时间，对话框会从现在的时间开始显示。
			c.setTime(sdf.parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.date_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		// Calendar和DatePicker的月份都从0开始，所以直接传递，不需要加减1。
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		// 使用24小时制，和格式中的HH一致。
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		new AlertDialog.Builder(activity).setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// 只设置年月日时分，秒数保留原值，但格式中没有秒，所以不影响显示。which为1时写入start，其他任何值都写入end。
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						(which == 1 ? start : end).setText(sdf.format(c.getTime()));
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}
