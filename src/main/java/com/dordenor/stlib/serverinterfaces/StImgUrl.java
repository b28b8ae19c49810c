/*
 * Turns an image URL into a size-specific variant by putting a size suffix before its extension.
 * The public getActImgUrl turns a grid span of 1 to 12 into a preferred width out of 800, the
 * private overload picks the nearest entry in the ratio's size table, and convertUrl builds the
 * URL from that index.
 */
package com.dordenor.stlib.serverinterfaces;

public class StImgUrl {
    static final int RATIO_1_1 = 1; // (W,H)
    static final int RATIO_16_9 = 2;
    static final int RATIO_4_3 = 3;
    static final int RATIO_3_4 = 4;

    static final int RATIO_DEFAULT = RATIO_4_3;
    static final int SCREEN_SIZE_DEFAULT = 800;
    public static final int GRID_MAX_SIZE = 12;

    /**
     * Indexed by size style, so entry i matches entry i of each ACTUAL_SIZES table.
     */
    static final String[] SIZE_STYLE_SUFFIX = new String[] {
            "_tiny",
            "_small",
            "_medium",
            "_large"
    };
    static final int[] ACTUAL_SIZES_1_1 = new int[]{160, 320, 480, SCREEN_SIZE_DEFAULT};
    static final int[] ACTUAL_SIZES_16_9 = new int[]{160, 320, 480, SCREEN_SIZE_DEFAULT};
    static final int[] ACTUAL_SIZES_4_3 = new int[]{160, 320, 480, SCREEN_SIZE_DEFAULT};
    static final int[] ACTUAL_SIZES_3_4 = new int[]{120, 240, 360, 600};


    private static String convertUrl(String orgUrl, int sizeStyle) {
        // Splits at the last dot, so orgUrl must contain one or substring throws
        // StringIndexOutOfBoundsException; style 3 turns a/b.jpg into a/b_large.jpg.
        String actUrl = orgUrl.substring(0, orgUrl.lastIndexOf("."));
        String suffix = orgUrl.substring(orgUrl.lastIndexOf("."));

        String sizeSuffix = SIZE_STYLE_SUFFIX[sizeStyle];
        return actUrl + sizeSuffix + suffix;
    }

    // Picks the size style whose actual size is closest to the preferred size for the grid span
    private static String getActImgUrl(String orgUrl, int size, int ratio) {
        int preAbs = SCREEN_SIZE_DEFAULT;
        int preSizeStyle = 0;
        // A span of 0 or above 12 falls back to the full 12 columns.
        if ( size == 0 || size > GRID_MAX_SIZE ) {
            size = GRID_MAX_SIZE;
        }
        int sizeStyle = 0;
        int preferSize = SCREEN_SIZE_DEFAULT * size / GRID_MAX_SIZE;
        int[] actSizes = getActSizes(ratio);
        for( int actSize : actSizes ) {
            // Stops at the first size that is no closer, which relies on ascending tables; span 3
            // gives 200, 160 is 40 away and 320 is 120, so style 0 (_tiny) wins.
            if ( Math.abs(actSize - preferSize) < preAbs ) {
                preAbs = Math.abs(actSize - preferSize);
                preSizeStyle = sizeStyle;
                ++sizeStyle;
            } else {
                break;
            }
        }
        return convertUrl(orgUrl, preSizeStyle);
    }

    public static String getActImgUrl(String orgUrl, int size) {
        return getActImgUrl(orgUrl, size, RATIO_DEFAULT);
    }

    private static int[] getActSizes(int ratio) {
        int[] actSizes = null;
        switch ( ratio ) {
            case RATIO_1_1:
                actSizes = ACTUAL_SIZES_1_1;
                break;
            case RATIO_16_9:
                actSizes = ACTUAL_SIZES_16_9;
                break;
            case RATIO_4_3:
                actSizes = ACTUAL_SIZES_4_3;
                break;
            case RATIO_3_4:
                actSizes = ACTUAL_SIZES_3_4;
                break;
            // Any other ratio leaves actSizes null.
            default:
                break;
        }
        return actSizes;
    }
}
