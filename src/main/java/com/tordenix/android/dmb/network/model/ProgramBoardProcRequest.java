/*
 * Carries the parameters for creating, updating or deleting a program board post: member number,
 * operation type, channel and program ids, post id, text and image name. Setters trim their input,
 * and getRequestParameterMap sends only non-empty fields. checkValidate and
 * invalidRequestParameterNames both check that member_seq, type and channel_id are present.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * 프로그램 게시판 등록/수정/삭제
 * [Request]
 * member_seq :	회원번호
 * type :	구분(C:등록,U:수정,D:삭제)
 * channel_id :	CHANNEL ID
 * program_seq :	PROGRAM SEQ
 * board_seq : 게시글 SEQ(등록시 NULL, 수정/삭제시 게시글 SEQ)
 * content :	글내용(등록/수정시 반드시 파라메터 필요, 삭제시 파라메터 X)
 * image : 이미지명(등록/수정시 반드시 파라메터 필요, 삭제시 파라메터 X)
 *
 * [Response]
 * "ii_response_code":"0",
 * "iv_response_msg":""
 */
public class ProgramBoardProcRequest extends AbstractRequest {
    private static final long serialVersionUID = -5240647282664018558L;

    // 회원번호
    private String member_seq = null;
    // 구분(C:등록,U:수정,D:삭제)
    private String type = null;
    // CHANNEL ID
    private String channel_id = null;
    // PROGRAM SEQ
    private String program_seq = null;
    // 게시글 SEQ(등록시 NULL, 수정/삭제시 게시글 SEQ)
    private String board_seq = null;
    // 글내용(등록/수정시 반드시 파라메터 필요, 삭제시 파라메터 X)
    private String content = null;
    // 이미지명(등록/수정시 반드시 파라메터 필요, 삭제시 파라메터 X)
    private String image = null;


    public String getMember_seq() {
        return member_seq;
    }

    public void setMember_seq(String member_seq) {
        this.member_seq = null != member_seq ? member_seq.trim() : null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // type is trimmed but not checked against the C, U and D codes; any non-empty value
        // passes.
        this.type = null != type ? type.trim() : null;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = null != channel_id ? channel_id.trim() : null;
    }

    public String getProgram_seq() {
        return program_seq;
    }

    public void setProgram_seq(String program_seq) {
        this.program_seq = null != program_seq ? program_seq.trim() : null;
    }

    public String getBoard_seq() {
        return board_seq;
    }

    public void setBoard_seq(String board_seq) {
        this.board_seq = null != board_seq ? board_seq.trim() : null;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = null != content ? content.trim() : null;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = null != image ? image.trim() : null;
    }

    @Override
    public HashMap<String, Object> getRequestParameterMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        if (null != member_seq && !member_seq.isEmpty()) {
            map.put("member_seq", member_seq);
        }
        if (null != type && !type.isEmpty()) {
            map.put("type", type);
        }
        if (null != channel_id && !channel_id.isEmpty()) {
            map.put("channel_id", channel_id);
        }
        if (null != program_seq && !program_seq.isEmpty()) {
            map.put("program_seq", program_seq);
        }
        // board_seq, content and image are sent only when non-empty, so leaving them null on a
        // create or delete simply omits the key.
        if (null != board_seq && !board_seq.isEmpty()) {
            map.put("board_seq", board_seq);
        }
        if (null != content && !content.isEmpty()) {
            map.put("content", content);
        }
        if (null != image && !image.isEmpty()) {
            map.put("image", image);
        }

        return map;
    }

    @Override
    public boolean checkValidate() {
        if (null == member_seq || member_seq.isEmpty()) {
            return false;
        }

        if (null == type || type.isEmpty()) {
            return false;
        }

        // Only the three common fields are required; program_seq, board_seq, content and image are
        // never checked whatever the operation type, so matching them to C, U or D is left to the
        // caller.
        if (null == channel_id || channel_id.isEmpty()) {
            return false;
        }

        return true;
    }

    @Override
    public String invalidRequestParameterNames() {
        // Reuses checkValidate so the per-field checks below run only when something is missing; a
        // valid request gives null.
        if (checkValidate()) {
            return null;
        }

        StringBuilder failList = new StringBuilder();

        if (null == member_seq || member_seq.isEmpty()) {
            failList.append("member_seq");
            failList.append(",");
        }
        if (null == type || type.isEmpty()) {
            failList.append("type");
            failList.append(",");
        }
        if (null == channel_id || channel_id.isEmpty()) {
            failList.append("channel_id");
            failList.append(",");
        }

        // Drops the trailing comma after the last name: missing type and channel_id give
        // "type,channel_id".
        if (0 < failList.length()) {
            failList.delete(failList.length()-1, failList.length());
        }

        // Once checkValidate has returned false at least one name was appended, so this branch is
        // the one taken; the final null covers an empty builder.
        if (0 < failList.length()) {
            return failList.toString();
        }

        return null;
    }
}
