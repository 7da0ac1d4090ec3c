/*
 * Holds the name string of the custom JPush message permission.
 */
package com.velnovia.BuddhaFriend;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.velnovia.BuddhaFriend.permission.JPUSH_MESSAGE";
    }
}
