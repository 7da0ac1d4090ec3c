package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class Hy_Ds_Obj extends BaseBean{

	private List<HyDsBean> ResponseParams;

	public List<HyDsBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<HyDsBean> responseParams) {
		ResponseParams = responseParams;
	}

	/**
	 * Prints only ResponseParams and nothing inherited; an unset list shows as
	 * "ResponseParams=null".
	 */
	@Override
	public String toString() {
		return "Hy_Ds_Obj [ResponseParams=" + ResponseParams + "]";
	}

	

	
	
}
