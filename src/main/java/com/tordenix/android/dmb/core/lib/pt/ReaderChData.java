package com.tordenix.android.dmb.core.lib.pt;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

/**
 * DMB서비스 및 채널 정보를 획득하는 클래스
 *
 */
public class ReaderChData {
	/**
	 * Filled by a single read in readData; any part of the file past 300000 bytes is never parsed.
	 */
	private byte buf[] = new byte[300000];
	
	private static final String TAG = "ReaderChData";
	
	/**
	 * Channels past this count are skipped, because readChannelInfo catches the index error
	 * without advancing.
	 */
	private static final int MAX_CH_CNT = 30;
	
	private int totalChannelNumber;
	private int chArrayIndex;
	private int svcArrayIndex;
	private int bufferIndex;
	private int chCount;
	
	private int[] SIDArray;
	private String[] chNameArray;
	private String[] svcNameArray;
	private String[] svcNameOfChArray;
	private int[] chTypeArray;
	
	/**
	 * fic_info.db로부터 DMB 채널 및 서비스 정보를 획득하는 메소드
	 */
	public void readData() {
		// Only 10 services fit; for an 11th, readServiceInfo returns 0 channels.
		svcNameArray = new String[10];
		svcArrayIndex = 0;
		
		chNameArray = new String[MAX_CH_CNT];
		chArrayIndex = 0;
		
		SIDArray = new int[MAX_CH_CNT];
		svcNameOfChArray = new String[MAX_CH_CNT];
		chTypeArray = new int[MAX_CH_CNT];
		
		totalChannelNumber = 0;
		bufferIndex = 0;
		chCount = 0;
		
		BufferedInputStream inStream = null;
		
		// A missing or unreadable file is ignored, and parsing then runs on whatever buf already
		// holds.
		try {
			inStream = new BufferedInputStream(new FileInputStream("/data/misc/dmb/fic_info.db"));
			if(inStream.read(buf) == -1);
			
			inStream.close();
		} catch (Exception e) {
		}
		
		
		// The first 4 bytes are little-endian, so bytes 05 00 00 00 give 5 channels.
		totalChannelNumber = getIntFromBuffer(0, 4);
		
		
		bufferIndex = 4;         
		
		while( totalChannelNumber > chCount) {

			int numberOfDmbChannelsPerService = readServiceInfo(bufferIndex );
			if(numberOfDmbChannelsPerService <= 0)
				break;
			
			for(int i = 0; i < numberOfDmbChannelsPerService; i++)
				readChannelInfo(bufferIndex);
			
			chCount += numberOfDmbChannelsPerService;
			
			// This cancels the 28-byte service step, so a service with 2 channels moves the index
			// from p to p+5672.
			bufferIndex -= 28;
		}
	}
	
	/**
	 * 채널 이름(String)을 반환하는 메소드
	 * @param idx 채널 제일 앞에 붙인 번호
	 * @return 채널 이름(String)
	 */
	public String getChannelName(int idx) {
		// Returns null when idx is at or past the count or outside the stored entries.
		String temp = null;
		if( idx < totalChannelNumber) {
			try {
				temp = chNameArray[idx];
			} catch (Exception e) {
			}
		}
		
		return temp;
	}
	
	/**
	 * 채널의 서비스 ID(Integer)를 반환하는 메소드
	 * @param idx 채널 제일 앞에 붙인 번호
	 * @return 채널의 서비스 ID(Integer)
	 */
	public int getServiceId(int idx) {
		int result = 0;
		if( idx < totalChannelNumber) {
			try {
				result = SIDArray[idx];
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * 버퍼의 little-endian 바이트를 int 타입으로 변환하는 메소드 - byte[] -> int
	 * @param pos 버퍼 내 시작 위치
	 * @param byteCount int 타입으로 변환할 byte[] 길이
	 * @return 변환된 int 값
	 */
	private int getIntFromBuffer(int pos, int byteCount) {
		// Bytes are reversed and printed as hex, with negatives shown unsigned, then parsed. For
		// 01 02 00 00 the string is "00000201", which gives 513.
		int j;
		long result = 0; 
		String sid = "";
		
		for(j = byteCount-1; j >= 0; j--) {
			sid += String.format("%02x", this.buf[pos + j]);
		}
		result = Long.parseLong(sid, 16);
		
		return (int)result;
	}
	
	
	/**
	 * 서비스 정보를 읽어 서비스 배열에 추가하는 메소드
	 * @param pos service data 시작 offset
	 * @return 서비스에 속한 채널 개수, 읽기 실패 시 0
	 */
	private int readServiceInfo(int pos){
		int ret = 0;
		
		try {
			// The channel count is a signed byte at offset 24, and the service name is 16 bytes at
			// offset 2.
			ret =  this.buf[pos+24];
			
			// Decoded with the platform default charset; trim strips padding spaces and NULs.
			this.svcNameArray[this.svcArrayIndex] = new String(this.buf, pos + 2, 16);
			svcNameArray[this.svcArrayIndex] = svcNameArray[this.svcArrayIndex].trim();
			this.svcArrayIndex++;
			
			bufferIndex += 28;
		} catch (ArrayIndexOutOfBoundsException e) {
			ret = 0;
		} catch(StringIndexOutOfBoundsException e) {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * 채널 정보를 읽어 채널 배열에 추가하는 메소드
	 * @param pos channel data 시작 offset
	 */
	private void readChannelInfo(int pos){
		try {
			// Each channel record is 2836 bytes, with a 4-byte SID at 0, a 16-byte name at 4 and a
			// type byte at 32.
			this.SIDArray[this.chArrayIndex] = getIntFromBuffer(pos, 4);

			this.chNameArray[this.chArrayIndex] = new String(this.buf, pos + 4, 16);
			this.chNameArray[this.chArrayIndex] = chNameArray[this.chArrayIndex].trim();
			// The owning service must already have been added by readServiceInfo.
			this.svcNameOfChArray[this.chArrayIndex] = this.svcNameArray[this.svcArrayIndex-1];
			this.chTypeArray[this.chArrayIndex] = new Integer(this.buf[pos + 32]);
			this.chArrayIndex++;
			
			this.bufferIndex += 2836;
		} catch (ArrayIndexOutOfBoundsException e) {
		} catch(StringIndexOutOfBoundsException e) {
		}
	}
	
	/**
	 * DMB 채널 개수를 반환하는 메소드
	 * @return DMB 채널 개수
	 */
	public int getTotalChNum() {
		return totalChannelNumber;
	}
	
	
	/**
	 * 채널의 타입을 반환하는 메소드
	 * @param idx 채널 제일 앞의 번호
	 * @return 채널 타입
	 */
	public int getChannelType(int idx) {
		int result = 0;
		
		if( idx < totalChannelNumber) {
			try {
				result = chTypeArray[idx];
			} catch (Exception e) {
			}
		}
		
		return result;
	}
	
	/**
	 * 채널에 대한 서비스 이름(String)을 반환하는 메소드
	 * @param idx 채널 제일 앞의 번호
	 * @return 서비스 이름(String)
	 */
	public String getServiceNameOfChannel(int idx) {
		String temp = null;
		if( idx < totalChannelNumber) {
			try {
				temp = svcNameOfChArray[idx];
			} catch (Exception e) {
			}
		}
		return temp;
	}
}
