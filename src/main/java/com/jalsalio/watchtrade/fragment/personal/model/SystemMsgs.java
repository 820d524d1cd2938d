/*
 * Holds the SystemMsg list that systemMsg fills in response order.
 */
package com.jalsalio.watchtrade.fragment.personal.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMsgs
{
	public List<SystemMsg> systemMsgList = new ArrayList<SystemMsg>();
}
