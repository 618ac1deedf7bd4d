/*
 * Static helpers that derive values from a member number string or a phone number, plus a
 * type-checked cast for loosely typed values.
 */
package com.tordenix.android.dmb.network.model;

import com.tordenix.android.dmb.network.model.enums.MemberType;

import java.io.InvalidClassException;

public class ModelUtil {
    private static final String  TAG = ModelUtil.class.getSimpleName();

    public static MemberType toMemberTypeUsingMemberSeq(String member_seq) {
        String tmpSeq = (null != member_seq) ? member_seq.trim() : null;
        if (null == tmpSeq || tmpSeq.isEmpty()) {
            return null;
        }

        // Only the first character of the trimmed number is handed to MemberType.toMemberType.
        tmpSeq = tmpSeq.substring(0, 1);

        return MemberType.toMemberType(tmpSeq);
    }

    public static Long toLongMemberSeqFromMemberSeq(String member_seq) {
        String tmpSeq = (null != member_seq) ? member_seq.trim() : null;
        if (null == tmpSeq || tmpSeq.isEmpty()) {
            return null;
        }
        if (tmpSeq.length() <= 2) {
            return null;
        }

        // The first two characters are skipped and the rest is parsed, so "AB1234" gives 1234; two
        // characters or fewer, or a non-numeric rest, give null.
        tmpSeq = tmpSeq.substring(2);

        try {
            return Long.parseLong(tmpSeq);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String tempNicknameFromCTN(String ctn) {
        String tmpCtn = (null != ctn && !ctn.trim().isEmpty()) ? ctn.trim() : null;
        // Keeps the last four characters after a '#': "01012345678" gives "#5678", while "123" is
        // kept whole as "#123".
        tmpCtn = String.format("#%s", tmpCtn.substring(tmpCtn.length() > 4 ? tmpCtn.length()-4 : 0));
        return tmpCtn;
    }

    @SuppressWarnings("unchecked")
    public static <T> T toValue(Object value, Class<T> genericClass) throws InvalidClassException {
        if (null == value) {
            return null;
        }
        if (null == genericClass) {
            return null;
        }
        Class valueClass = value.getClass();
        // The classes must match exactly, so a subclass instance is rejected; a blank String value
        // then comes back as null.
        if (valueClass != genericClass) {
            throw new InvalidClassException(String.format("Value's class is not equal Generic Class. [valueClass=%s, class=%s]", valueClass, genericClass));
        }
        if (value instanceof String) {
            String valueString = (String) value;
            return (valueString.trim().isEmpty()) ? null : (T) valueString;
        }
        return (T) value;
    }
}
