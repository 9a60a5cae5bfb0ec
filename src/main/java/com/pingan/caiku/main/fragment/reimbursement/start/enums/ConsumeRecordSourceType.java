package com.pingan.caiku.main.fragment.reimbursement.start.enums;

/**
 * Indicate the underlying source of a departure item.
 * For a departure item create from mixed source, use {@link ConsumeRecordSourceType#Mixed}
 */

public enum ConsumeRecordSourceType {

    /**
     * The deserializer falls back to Other's code 4, so changing it changes that fallback.
     */
    Plane(1), Hotel(2), Car(3), Other(4), Mixed(100);

    private int mVale;

    private ConsumeRecordSourceType(int val) {
        this.mVale = val;
    }

    public int value() {
        return mVale;
    }

    /**
     * Unknown codes, including 0 and negatives, map to Other, so valueOf(7).value() returns 4.
     */
    public static ConsumeRecordSourceType valueOf(int val) {
        switch (val) {
            case 1:
                return Plane;
            case 2:
                return Hotel;
            case 3:
                return Car;
            case 4:
                return Other;
            case 100:
                return Mixed;
            default:
                return Other;
        }
    }
}
