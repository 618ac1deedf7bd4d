/*
 * Holds one channel's name plus its program list, searchable by index or by time.
 */
package com.tordenix.android.dmb.core.model;

import java.util.ArrayList;

public class Programs {

	private ArrayList<Program> p = new ArrayList<Program>(); 
	/**
	 * 채널명
	 */
	private String ch; 
	
	public ArrayList<Program> getP(){
		return this.p;
	}
	
	public int size(){
		return this.p.size();
	}
	
	/**
	 * @return the position
	 */
	public int findIndexByDatetime(String currentTime) {
		// Counts from -1 so the first program is index 0; returns the first program whose getE()
		// is not before currentTime, else -1.
		int postion = -1;
		for(Program program : this.p){
			postion++;
			
			if(program.getE().compareTo(currentTime) >= 0 ){
				return postion;
			}
		}
		
		return -1;
	}

	public Program findByIndex(int index){
		Program program = null;
		// Only the upper bound is checked; a negative index throws from ArrayList.get.
		if(index > this.size()-1){
			return null;
		}
		program = this.p.get(index);
		return program;
	}
	
	public void setP(ArrayList<Program> p){
		this.p = p;
	}

	/**
	 * @return the channel
	 */
	public String getCh() {
		return ch;
	}

	/**
	 * @param ch the channel to set
	 */
	public void setCh(String ch) {
		this.ch = ch;
	}

	public Program first() {
		return this.p.get(0);
	}
}
