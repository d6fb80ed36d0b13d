/*
 * Maps two service kinds to fixed ints, 0 and 1, and looks a kind up again from its int.
 */
package com.selvezo.gehua.view.module.vod;

public enum ServiceType {

    MSIS(0),
    USERCENTER(1);

	private int value;
	
	private ServiceType(int value) {
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	
	/**
	 * Scans the values in declaration order; for example 1 gives USERCENTER, while 0, 5 or -1 all
	 * give MSIS.
	 */
	public static ServiceType getServiceType(int value){
		for(ServiceType type : ServiceType.values()){
			if(type.getValue() == value)
				return type;
		}
		
		return ServiceType.MSIS;
	}
}
