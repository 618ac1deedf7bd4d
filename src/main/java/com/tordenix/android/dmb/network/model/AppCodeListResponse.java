/*
 * Holds grouped app code lists: a count and Group entries, each with a code, name and value plus
 * its own list of Code items. Every string setter trims its input and keeps null as null. Both
 * list getters return a fresh empty list when nothing is stored. Items must therefore be added
 * through addGroup and addCode, which create the backing list on first use.
 */
package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.List;

public class AppCodeListResponse extends AbstractResponse {

	private static final long serialVersionUID = 8757025802844611569L;

	/**
	 * Kept as the received string; nothing checks it against the number of groups.
	 */
	private String count = null;
	public String getCount() {
		return count;
	}
	public void setCount(String value) {
		this.count = (value != null) ? value.trim()  : null;
	}

	
	private java.util.List<Group> group = null;

	public java.util.List<Group> getGroup() {
		// The empty list returned here is not stored, so adding to it changes nothing in this
		// object.
		if(group == null) {
			return new ArrayList<Group>();
		}
		return group;
	}

	public void setGroup(java.util.List<Group> group ) {
		this.group = group;
	}

	public void addGroup(Group itemGroup) {
		// Null items are ignored rather than added.
		if( itemGroup == null) return;
		if(group == null) {
			group = new ArrayList<Group>();
		}
		group.add(itemGroup);
	}

	public static class Group
	{
		private String group_code = null;
		private String group_name = null;
		private String value = null;
		private java.util.List<Code> code = null;

		public String getGroup_code()
		{
			return group_code;
		}
		public void setGroup_code(String value )
		{
			this.group_code = (value != null) ? value.trim()  : null;
		}

		public String getGroup_name()
		{
			return group_name;
		}
		public void setGroup_name(String value )
		{
			this.group_name = (value != null) ? value.trim()  : null;
		}

		public String getValue()
		{
			return value;
		}
		public void setValue(String value )
		{
			this.value = (value != null) ? value.trim()  : null;
		}

		public java.util.List<Code> getCode() {
			// Same rule as getGroup: the empty fallback list is not kept, so use addCode to add
			// items.
			if(code == null) {
				return new ArrayList<Code>();
			}
			return code;
		}
		
		public void setCode(java.util.List<Code> code ) {
			this.code = code;
		}

		public void addCode(Code itemCode) {
			if( itemCode == null) return;
			if(code == null) {
				code = new ArrayList<Code>();
			}
			code.add(itemCode);
		}

	}

	
	public static class Code
	{
		private String index = null;
		public String getIndex()
		{
			return index;
		}
		public void setIndex(String value )
		{
			this.index = (value != null) ? value.trim()  : null;
		}

		private String code = null;
		public String getCode()
		{
			return code;
		}
		public void setCode(String value )
		{
			this.code = (value != null) ? value.trim()  : null;
		}

		private String name = null;
		public String getName()
		{
			return name;
		}
		public void setName(String value )
		{
			this.name = (value != null) ? value.trim()  : null;
		}

		private String value = null;
		public String getValue()
		{
			return value;
		}
		public void setValue(String value )
		{
			this.value = (value != null) ? value.trim()  : null;
		}
	}
}
