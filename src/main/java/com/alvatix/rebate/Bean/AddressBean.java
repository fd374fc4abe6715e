package com.alvatix.rebate.Bean;

/**
 * One entry of GetReceiverAddressList. IsDefault is "1" for the default address.
 */
public class AddressBean {
	private String Id;
	private String ReceiverName;
	private String Phone;
	private String AddressDetail;
	private String IsDefault;// "1" 默认地址

	public String getId() {
		return Id;
	}

	public String getReceiverName() {
		return ReceiverName;
	}

	public String getPhone() {
		return Phone;
	}

	public String getAddressDetail() {
		return AddressDetail;
	}

	public String getIsDefault() {
		return IsDefault;
	}
}
