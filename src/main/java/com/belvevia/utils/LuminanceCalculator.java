/*
 * Walks an NV21 buffer once and turns each pixel's Y and V samples into a red value using
 * fixed-point arithmetic. It then averages those values over the whole frame. The class is
 * stateless, so the method can be called from any thread.
 */
package com.belvevia.utils;

/**
 * Measures how bright a camera preview frame is for the pulse monitor. The frame is in the default
 * preview format, NV21 (YUV 4:2:0 semi-planar); each pixel is converted to RGB and the red values
 * are averaged, because a fingertip held over the lit flash lets through mostly red light, whose
 * level rises and falls with each heart beat.
 */
public final class LuminanceCalculator {

    private LuminanceCalculator() {
    }

    /**
     * The average red level (0 to 255) of the frame, or 0 when there is no frame. Only the product
     * of height and width is used, so the two may be given in either order.
     */
    public static int averageLuma(byte[] yuv420sp, int height, int width) {
        if (yuv420sp == null) {
            return 0;
        }
        // The buffer must hold a full Y plane of width*height bytes plus an interleaved chroma
        // plane of half that size. For 640x480 that is 307200 + 153600 = 460800 bytes. A shorter
        // buffer gives 0 instead of reading past the end.
        final int frameSize = width * height;
        if (frameSize <= 0 || yuv420sp.length < frameSize + frameSize / 2) {
            return 0;
        }

        // The sum is a long because at full red an int would overflow once a frame passes about
        // 8.4 million pixels (2^31 / 255).
        long redSum = 0;
        // yp is not reset per row because the Y rows lie back to back in the buffer.
        for (int j = 0, yp = 0; j < height; j++) {
            // Each pair of rows shares one row of interleaved V and U samples after the Y plane.
            int uvp = frameSize + (j >> 1) * width;
            int v = 0;
            for (int i = 0; i < width; i++, yp++) {
                // The Y sample is offset by 16 and clamped at 0, so very dark bytes count as black
                // instead of going negative.
                int y = (0xff & yuv420sp[yp]) - 16;
                if (y < 0) {
                    y = 0;
                }
                // One V sample serves two neighbouring pixels, so it is read on even columns and
                // reused on odd ones.
                if ((i & 1) == 0) {
                    // V comes first in NV21; the U sample after it does not affect red.
                    v = (0xff & yuv420sp[uvp]) - 128;
                    uvp += 2;
                }
                // Fixed point with 10 fraction bits: 1192/1024 ≈ 1.164 and 1634/1024 ≈ 1.596.
                // Example: a Y byte of 116 and a V byte of 128 give y = 100 and v = 0, so r =
                // 119200, and 119200 >> 10 = 116.
                int y1192 = 1192 * y;
                int r = y1192 + 1634 * v;
                // Clamping to 262143 (2^18 - 1) keeps r >> 10 within 0 to 255.
                if (r < 0) {
                    r = 0;
                } else if (r > 262143) {
                    r = 262143;
                }
                redSum += r >> 10;
            }
        }
        // Integer division truncates the mean toward zero.
        return (int) (redSum / frameSize);
    }
}
