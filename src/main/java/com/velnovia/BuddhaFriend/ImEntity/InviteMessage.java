package com.velnovia.BuddhaFriend.ImEntity;

import com.velnovia.BuddhaFriend.Entity.SystemNotifiBean;

/**
 * A friend or group invitation kept in ImDB; SystemNotifiBean holds the same fields. The status
 * column stores the enum ordinal, so new constants go at the end of InviteMesageStatus.
 */
public class InviteMessage extends SystemNotifiBean {

	public enum InviteMesageStatus {
		/** 被邀请 / 被申请加群 */
		BEINVITEED, BEAPPLYED,
		/** 对方同意 / 对方拒绝 */
		BEAGREED, BEREFUSED,
		/** 我同意 / 我拒绝 */
		AGREED, REFUSED
	}
}
