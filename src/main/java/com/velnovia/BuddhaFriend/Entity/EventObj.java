/*
 * Response wrapper whose ResponseParams is a single EventDetailsObj rather than a list.
 */
package com.velnovia.BuddhaFriend.Entity;

public class EventObj extends BaseBean{
	private EventDetailsObj ResponseParams;

	public EventDetailsObj getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(EventDetailsObj responseParams) {
		ResponseParams = responseParams;
	}
	
	
	
}
