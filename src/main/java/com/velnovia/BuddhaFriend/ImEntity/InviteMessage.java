package com.velnovia.BuddhaFriend.ImEntity;

/**
 * A friend or group invitation kept in ImDB. The status column stores the enum ordinal, so new
 * constants go at the end of InviteMesageStatus.
 */
public class InviteMessage {

	private int id;
	private String from;
	private long time;
	private String reason;
	private InviteMesageStatus status;
	private String groupId;
	private String groupName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public enum InviteMesageStatus {
		/** 被邀请 / 被申请加群 */
		BEINVITEED, BEAPPLYED,
		/** 对方同意 / 对方拒绝 */
		BEAGREED, BEREFUSED,
		/** 我同意 / 我拒绝 */
		AGREED, REFUSED
	}
}
