package com.velnovia.BuddhaFriend.Entity;

/***
 * 月记功课列表统计信息
 * Chanting（早晚课），
 * Merit（功德回向），
 * Meditation（静坐冥想），
 * Japa（念佛念咒），
 * CopyScripture（抄写经文），
 * PrayBuddha（请问法师）
 */
public class HomeWorkStatBean {
	
	/**
	 * One String per category named in the class note; a category that is never set stays null.
	 */
	private String Chanting;
	private String  Merit;
	private String Meditation;
	private String Japa;
	private String CopyScripture;
	private String PrayBuddha;
	public String getChanting() {
		return Chanting;
	}
	public void setChanting(String chanting) {
		Chanting = chanting;
	}
	public String getCopyScripture() {
		return CopyScripture;
	}
	public void setCopyScripture(String copyScripture) {
		CopyScripture = copyScripture;
	}
	public String getJapa() {
		return Japa;
	}
	public void setJapa(String japa) {
		Japa = japa;
	}
	public String getMeditation() {
		return Meditation;
	}
	public void setMeditation(String meditation) {
		Meditation = meditation;
	}
	public String getMerit() {
		return Merit;
	}
	public void setMerit(String merit) {
		Merit = merit;
	}
	public String getPrayBuddha() {
		return PrayBuddha;
	}
	public void setPrayBuddha(String prayBuddha) {
		PrayBuddha = prayBuddha;
	}
	

	
	 @Override
	public String toString() {
		// Fields print in alphabetical order, not declaration order, e.g. "HomeWorkStatBean
		// [Chanting=3, CopyScripture=null, ...]"; null fields print as "null".
		return "HomeWorkStatBean [Chanting=" + Chanting + ", CopyScripture="
				+ CopyScripture + ", Japa=" + Japa + ", Meditation="
				+ Meditation + ", Merit=" + Merit + ", PrayBuddha="
				+ PrayBuddha + "]";
	}
	

}
