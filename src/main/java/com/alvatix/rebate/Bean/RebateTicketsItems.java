/*
 * Holds one ticket entry as five string fields (TicketId, RebateCount, RebateCon, EDate, State),
 * stored exactly as given with no parsing or checks.
 */
package com.alvatix.rebate.Bean;

/** 
 * 
 * 折扣券Items
 */
public class RebateTicketsItems {
	private String TicketId;
	private String RebateCount;
	private String RebateCon;
	private String EDate;
	private String State;
	/**
	 * Parameters map to fields in order. All are Strings, so a call with the arguments out of
	 * order compiles without complaint.
	 */
	public RebateTicketsItems(String ticketId, String rebateCount,
			String rebateCon, String eDate, String state) {
		super();
		TicketId = ticketId;
		RebateCount = rebateCount;
		RebateCon = rebateCon;
		EDate = eDate;
		State = state;
	}
	/**
	 * All five fields stay null until set.
	 */
	public RebateTicketsItems() {
	}
	public String getTicketId() {
		return TicketId;
	}
	public void setTicketId(String ticketId) {
		TicketId = ticketId;
	}
	public String getRebateCount() {
		return RebateCount;
	}
	public void setRebateCount(String rebateCount) {
		RebateCount = rebateCount;
	}
	public String getRebateCon() {
		return RebateCon;
	}
	public void setRebateCon(String rebateCon) {
		RebateCon = rebateCon;
	}
	public String getEDate() {
		return EDate;
	}
	public void setEDate(String eDate) {
		EDate = eDate;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	
	
}
