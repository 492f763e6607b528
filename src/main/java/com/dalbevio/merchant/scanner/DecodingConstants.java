/*
 * Message codes shared by the scanner screen, its handler and the decode thread, each of which
 * switches on message.what.
 */
package com.dalbevio.merchant.scanner;

public class DecodingConstants {
	
	//启动解码
	public static final int DECODE = 1000;

	//聚焦成功
	public static final int AUTO_FOCUS = 1001;

	//停止
	public static final int QUIT = 1002;

	//成功
	public static final int DECODE_SUCCESS = 20000;

	//失败
	public static final int DECODE_FAILED = 2001;
}
