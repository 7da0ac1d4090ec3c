/*
 * Runs a sequential copy exercise: each row shows a text and an EditText in which the user retypes
 * it, and wrongly typed characters turn red as they are typed. copyList holds one EditInfo per row
 * (styled text, correct flag, raw text), and getView restores each row from it after recycling. A
 * row can be edited only once the row before it is correct. The touch listener enforces that
 * order, the focus listener attaches the text watcher only while a field is focused, and the
 * watcher grades the input. The static mlen keeps the last length handled, so the watcher ignores
 * the callback caused by its own setText.
 */
package com.velnovia.BuddhaFriend.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ChaoJingBan;
import com.velnovia.BuddhaFriend.Entity.EditInfo;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class OnLienCQAdapter extends BaseAdapter{
	private List<ChaoJingBan> list;
	Context context;
	String[] text;
	/**
	 * Because it is static, this is shared by every instance. It holds the input length the
	 * watcher last handled, and an equal length means the callback came from the watcher's own
	 * setText, which is then skipped.
	 */
	static int mlen = 0;
	
	/**
	 * isSet starts false and isInput starts true. While isSet is true, touches make fields
	 * non-focusable and each bind hides the keyboard.
	 */
	boolean isSet,isInput = true;
	/**
	 * Holds the row last touched; getView asks that row for focus again, so on first display row 0
	 * gets focus.
	 */
	int  index = 0;
	
	private List<EditInfo> copyList = new ArrayList<EditInfo>();
	private int ScriptureType,t_index = -1;
	
	public OnLienCQAdapter(List<ChaoJingBan> list, Context context,int ScriptureType,int selectedIndex) {
		this.ScriptureType = ScriptureType;
		this.context = context;
		this.list = list;
		text = new String[list.size()];
		if(selectedIndex != 0){
			t_index = selectedIndex ;
		}
		// When selectedIndex >= 0, rows 0..selectedIndex inclusive start as already correct. With
		// selectedIndex 2 that is rows 0, 1 and 2; every other row starts empty.
		for (int i = 0;i < list.size();i ++) {
			if(selectedIndex >= 0){
				if(i <= selectedIndex){
					SpannableString sp ;
					// For type 5 the center must contain at least one "\n", and only the text
					// after the first one is matched; for example "title\nbody" gives "body".
					if(ScriptureType == 5){
						String[] t = list.get(i).getCenter().split("\n");
						sp = new SpannableString(t[1]);
					}else{
						sp = new SpannableString(list.get(i).getCenter());
					}
					// Rows stored as correct are locked on bind and counted by getBfb.
					copyList.add(new EditInfo(sp, true, list.get(i).getCenter()));
				}else{
					copyList.add(new EditInfo(null, false, ""));
				}
			}else{
				copyList.add(new EditInfo(null, false, ""));
			}
		}
	}
	
	public boolean isSet() {
		return isSet;
	}

	public void setSet(boolean isSet) {
		this.isSet = isSet;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		// The watcher compares flag with the field's current tag. A watcher still attached to a
		// recycled field therefore sees a different tag and does nothing.
		final int flag = position ;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.onlien_cj_item, null);
			holder = new Holder();
			holder.inputText = (EditText) convertView.findViewById(R.id.online_input);
			holder.textcenter = (TextView) convertView.findViewById(R.id.online_text);
			holder.inputText.setTag(position);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
			holder.inputText.setTag(position);
		}
		
		holder.inputText.setTag(position);
		// The text shown always includes the whole center, even for type 5, where only the second
		// line is matched.
		holder.textcenter.setText(list.get(position).getCenter());
		
		MyOnTouchListener touchListener = new MyOnTouchListener(holder) {
			@Override
			void myOnTouch(Holder viewHolder,View v, MotionEvent event) {
				// The handler acts only on ACTION_UP, so it runs once per tap.
				if(event.getAction() == MotionEvent.ACTION_UP){
					int t = (Integer) viewHolder.inputText.getTag();
					if(t == position){
						if(!isSet){
							index = position ;
							// Row 0 has no row before it, so it is always editable until it is
							// correct.
							if(flag == 0){
								isInput = true  ;
								boolean b = copyList.get(flag).getIsTrue();
								if(!b){
									viewHolder.inputText.setFocusable(true);
									viewHolder.inputText.setFocusableInTouchMode(true);
									viewHolder.inputText.requestFocus();
								}
							}else{
								// isInput also gates the watcher: when it is false, any text typed
								// into the row is cleared at once.
								isInput = copyList.get(flag - 1).getIsTrue() ;
								if(isInput && !copyList.get(flag).getIsTrue()){
									viewHolder.inputText.setFocusable(true);
									viewHolder.inputText.setFocusableInTouchMode(true);
									viewHolder.inputText.requestFocus();
									if(((Activity) context).getWindow().peekDecorView() != null){
										showKeyboard(viewHolder.inputText);
									}
								}else if(isInput && copyList.get(flag).getIsTrue()){
								}else{
									// When the row before is not yet correct, the user sees a
									// toast and the field is made non-focusable.
									AppUtil.showMToast(context, "请按顺序输入正确后，才能输入下一项");
									viewHolder.inputText.setFocusable(false);
									viewHolder.inputText.setFocusableInTouchMode(false);
								}
							}
						}else{
							viewHolder.inputText.setFocusable(false);
	                        viewHolder.inputText.setFocusableInTouchMode(false);
						}
						// Resetting to -1 makes sure the next watcher callback is graded even if
						// its length equals the last one seen.
						mlen = -1 ;

					}
				}
			}
		};
		holder.inputText.setOnTouchListener(touchListener);
		
		
		myWatcher mWatcher = new myWatcher(holder) {
			
			@Override
			public void afterTextChanged(CharSequence s, Holder viewHolder) {
				int position = (Integer) viewHolder.inputText.getTag();
				if(position == flag){
					String current ;
					if(ScriptureType == 5){
						String[] t = list.get(position).getCenter().split("\n");
						current = t[1];
					}else{
						current = list.get(position).getCenter() ;
					}
					int len = current.length();
					String ss = s.toString();
					int s_len = ss.length();
					if(mlen != s.length()){
						mlen = s_len ;
						if(!isInput){
							viewHolder.inputText.setText("");
							return ;
						}
						// When the input is shorter than the target, only the typed prefix is
						// compared. For example, with target "abc" and input "ax", current becomes
						// "ab", 'x' at index 1 turns red and the row stays incorrect. The setText
						// call then re-enters with length 2, which equals mlen, so it returns at
						// once.
						if(len >= s_len){
							if(len != s_len){
								current = current.substring(0, s_len);
								SpannableString sp = new SpannableString(ss);
								for(int i = 0;i < ss.length() ;i++ ){
									String curr = current.substring(i,(i+1)) ;
									String sss = ss.substring(i,(i+1)) ;
									if(!curr.equals(sss)){
										sp.setSpan(new ForegroundColorSpan(Color.RED), i,i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
								}
								copyList.remove(position);
								copyList.add(flag, new EditInfo(sp, false,ss));
								viewHolder.inputText.setText(sp);
								viewHolder.inputText.setSelection(s_len);
								return ;
							}
							/**
							 * 字符一致时
							 */
							if(!current.equals(ss)){ // 一致时不相等  输入不正确
								SpannableString sp = new SpannableString(ss);
								// The lengths are equal here, so every index up to len exists in
								// both strings.
								for(int i = 0;i < len ;i++ ){
									String curr = current.substring(i,(i+1)) ;
									String sss = ss.substring(i,(i+1)) ;
									if(!curr.equals(sss)){
										sp.setSpan(new ForegroundColorSpan(Color.RED), i,i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
								}
								copyList.remove(position);
								copyList.add(position, new EditInfo(sp, false,ss));
								viewHolder.inputText.setText(sp);
								viewHolder.inputText.setSelection(len);
								return ;
							}else{
								// On an exact match the row is stored as correct, and hideKeyboard
								// also locks the field if the keyboard was showing.
								t_index = position  ;
								/**
								 * 输入正确
								 */
								
								SpannableString sp = new SpannableString(ss);
								copyList.remove(position);
								copyList.add(position, new EditInfo(sp, true,ss));
								hideKeyboard(viewHolder.inputText);
							}
						}else{
							// Input longer than the target is cut to the target's length. For
							// example, with target "abc" and input "abcd", mlen becomes 4.
							// setText("abc") then re-enters with length 3, which differs from
							// mlen, so it is graded as the equal-length case and marked correct.
							ss = ss.substring(0, len);
							viewHolder.inputText.setText(ss);
							viewHolder.inputText.setSelection(ss.length());
						}
					}
				}
			}
		};
		
		MyOnFocusChangeListener myOnFoucs = new MyOnFocusChangeListener(holder) {
			@Override
			void myOnFocusChange(Holder viewHolder,View v, boolean hasFocus) {
				int mposition = (Integer) viewHolder.inputText.getTag();
				if(mposition == flag){
					if(hasFocus){
						// The watcher is attached only while the field has focus, so stored text
						// that getView restores with setText is not graded again.
						viewHolder.inputText.addTextChangedListener(mWatcher);
					}else{
						viewHolder.inputText.removeTextChangedListener(mWatcher);
					}
				}
			}
		};
		holder.inputText.setOnFocusChangeListener(myOnFoucs);
		// This must run before the setText below, so that the watcher is detached when the stored
		// text is restored.
		holder.inputText.clearFocus();
		
		// Each row's stored styled text is restored here; a row never edited shows empty.
		SpannableString t = copyList.get(position).getSpann();
		if(!TextUtils.isEmpty(t)){
			holder.inputText.setText(t);
		}else{
			holder.inputText.setText("");
		}
		holder.inputText.setSelection(holder.inputText.getText().length());
		if(isSet){
			hitKey(holder.inputText);
		}
		
		// A correct row cannot take focus again, whatever happened to the keyboard.
		if(copyList.get(position).getIsTrue()){
			holder.inputText.setFocusable(false);
			holder.inputText.setFocusableInTouchMode(false);
		}
		
		// After a rebind, the last-touched row asks for focus again, so input stays on it.
		if(!(index == -1)){
			if(index == flag ){
				holder.inputText.requestFocus();
			}
		}
		
		return convertView;
	}

	public void hitKey(EditText editText){
		hideKeyboard(editText);
	}
	
	/**
	 * Counts the leading run of correct rows and stops at the first incorrect one; for example
	 * [true, true, false, true] gives 2. Rows unlock only in order, so this count is the user's
	 * progress.
	 */
	public int getBfb(){
		int j = 0 ;
		for(int i = 0;i < copyList.size();i++ ){
			if(copyList.get(i).getIsTrue()){
				j ++ ;
			}else{
				break ;
			}
		}
		return j ;
	}
	
	/**
	 * Drops both lists. getCount and getView read them, so call this only once the adapter is no
	 * longer attached to a list.
	 */
	public void clean(){
		list = null ;
		copyList = null ;
	}
	
	/**
	 * 收起键盘
	 */
	public void hideKeyboard(EditText editText){
		// The first hide returns true only if the keyboard was showing. Only then is the second
		// hide sent and the field made non-focusable; otherwise the next bind locks a correct row.
		InputMethodManager imm =  (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)){
			imm.hideSoftInputFromWindow (editText.getApplicationWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			editText.setFocusable(false);
	        editText.setFocusableInTouchMode(false);
		}
	}
	
	
	/**
	 * 显示键盘
	 */
	public void showKeyboard(EditText editText){
		InputMethodManager imm =  (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Called from the touch handler only when the window's decor view exists.
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * Returns whether the input method manager for the field's context reports itself active.
	 */
	public static boolean KeyBoard(EditText edittext){
		boolean flag = false ;
		InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			flag = true ;
		}
		return flag ;
	}
	
	/**
	 * Gives the hook the row's Holder. The hook is called from onTextChanged, so grading runs on
	 * each change, and the Editable overload of afterTextChanged does nothing.
	 */
	abstract class myWatcher implements TextWatcher{
	    Holder viewHolder ;
	    public myWatcher(Holder viewHolder) {
	    	this.viewHolder = viewHolder ;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			afterTextChanged(s,viewHolder);
		}
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
		public abstract void afterTextChanged(CharSequence s,Holder viewHolder);
	}
	
	abstract class MyOnTouchListener implements View.OnTouchListener{

		Holder viewHolder ;
		public MyOnTouchListener(Holder viewHolder) {
			this.viewHolder = viewHolder ;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			myOnTouch(viewHolder, v, event);
			// Returning false lets the EditText handle the touch itself, so focus and cursor
			// placement still follow myOnTouch.
			return false;
		}
		
		abstract void myOnTouch(Holder viewHolder,View v,MotionEvent event);
	}
	
	abstract class MyOnFocusChangeListener implements View.OnFocusChangeListener{
		Holder viewHolder ;
		public MyOnFocusChangeListener(Holder viewHolder) {
			this.viewHolder = viewHolder ;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			myOnFocusChange(viewHolder, v, hasFocus);
		}
		abstract void myOnFocusChange(Holder viewHolder,View v,boolean hasFocus);
	}
	/**
	 * inputText's tag holds the position the row was last bound to.
	 */
	class Holder {  
		EditText inputText ;
		TextView textcenter ;
	}

}
