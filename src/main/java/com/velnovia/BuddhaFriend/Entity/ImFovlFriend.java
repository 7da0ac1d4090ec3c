/*
 * Adds nothing to GetIMFriendBean and only gives that type a second name.
 */
package com.velnovia.BuddhaFriend.Entity;

import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendBean;

public class ImFovlFriend extends GetIMFriendBean{
}
