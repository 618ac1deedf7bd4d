package com.tordenix.android.dmb.core.lib.util;

import com.tordenix.android.dmb.core.lib.Build;

/**
 * Same mapping as DMBUtil.getDeviceManufacturer, minus the LETITGO case. Build here comes from
 * com.tordenix.android.dmb.core.lib, not android.os.
 */
public class ManufacturerFactory {
    /** samsung dmb */
    public static final int DMB_TYPE_SAMSUNG = 1;

    /** lg dmb */
    public static final int DMB_TYPE_LG = 2;

    /** pantech dmb */
    public static final int DMB_TYPE_PANTECH = 3;

    /** not support dmb */
    public static final int DMB_TYPE_NOT_SUPPORT = 4;

    /** 제조사 명 - samsung */
    private static final String MANUFACTURER_SAMSUNG = "SAMSUNG";
    /** 제조사 명 - pantech */
    private static final String MANUFACTURER_PANTECH = "PANTECH";
    /** 제조사 명 - lg */
    private static final String MANUFACTURER_LG = "LG";

    /**
     * 제조사명을 dmb type 값으로 변환하여 리턴
     * 
     * @return
     */
    public static int getDeviceManufacturer()
    {

        String manufacturerName = Build.MANUFACTURER.toUpperCase();

        // Samsung needs an exact match, while Pantech and LG match by prefix.
        if (manufacturerName.equals(MANUFACTURER_SAMSUNG))
            return DMB_TYPE_SAMSUNG;
        else if (manufacturerName.startsWith(MANUFACTURER_PANTECH))
            return DMB_TYPE_PANTECH;
        else if (manufacturerName.startsWith(MANUFACTURER_LG))
            return DMB_TYPE_LG;

        // Unsupported is 4 here but 1048575 in DMBUtil, so results from the two classes cannot be
        // compared.
        return DMB_TYPE_NOT_SUPPORT;
    }

    /**
     * 현재기기가 삼성 기기인지 확인
     * 
     * @return
     */
    public static boolean isSamsungDevice()
    {
        return getDeviceManufacturer() == DMB_TYPE_SAMSUNG ? true : false;
    }

    /**
     * 현재기기가 팬택 기기인지 확인
     * 
     * @return
     */
    public static boolean isPantechDevice()
    {
        return getDeviceManufacturer() == DMB_TYPE_PANTECH ? true : false;
    }

    /**
     * 현재기기가 LG 기기인지 확인
     * 
     * @return
     */
    public static boolean isLGDevice()
    {
        return getDeviceManufacturer() == DMB_TYPE_LG ? true : false;
    }
}
