/*
 * Adds no fields or methods to BaseObj and exists only as a distinct type.
 */
package com.velnovia.BuddhaFriend.Entity;

public class UserCenterPage extends BaseObj {
}
