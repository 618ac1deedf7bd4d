/*
 * Checked exception carrying an integer player error code, which GetExceptionType returns; it sets
 * no message text.
 */
package com.zalvolio.player;

public class PlayerException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int PLAYER_ERR_NOT_SUPPORTED_STREAM = 0x0;
	public static final int PLAYER_ERR_NOT_SUPPORTED_DEVICE = 0x1;
	public static final int KM_PLAYER_EXCEPTION_LACK_CPU_POWER 		= 0x2;	// CPU 성능 부족
	public static final int KM_PLAYER_EXCEPTION_FAIL_RECEV_LP 		= 0x3;	// LP(System Message) 수신부족으로 화면 지연 등

	private int miExceptionCode;

	/**
	 * The code is stored exactly as given; nothing limits it to the constants above.
	 */
	public PlayerException(int iExceptionCode) {
		miExceptionCode = iExceptionCode;
	}

	public int GetExceptionType() {
		return miExceptionCode;
	}
};
