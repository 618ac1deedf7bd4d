package com.tordenix.android.dmb.network.model;

/**
 * 프로그램 게시판 등록/수정/삭제
 * [Reqeust]
 * member_seq :	회원번호
 * type :	구분(C:등록,U:수정,D:삭제)
 * channel_id :	CHANNEL ID
 * program_seq :	PROGRAM SEQ
 * board_seq : 게시글 SEQ(등록시 NULL, 수정/삭제시 게시글 SEQ)
 * content :	글내용(등록/수정시 반드시 파라메터 필요, 삭제시 파라메터 X)
 * image : 이미지명(등록/수정시 반드시 파라메터 필요, 삭제시 파라메터 X)
 * [Response]
 * "ii_response_code":"0",
 * "iv_response_msg":""
 */
public class ProgramBoardProcResponse extends AbstractResponse {
    /**
     * Declares no fields of its own. The response above carries only a result code and message.
     */
    private static final long serialVersionUID = 9099875321892087118L;
}
