package com.lorvatia.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumericFormatTest {

    @Test
    public void formatDigitRoundsHalfUpOnTheDecimalValue() {
        // Rounds half up: 2.345 becomes 2.35.
        assertEquals(2.35, NumericFormat.formatDigit(2.345, 2), 0);
        // 1.005 is 1.00499999... as a double; the decimal value is rounded, not the binary one
        assertEquals(1.01, NumericFormat.formatDigit(1.005, 2), 0);
        // Negatives round away from zero: -2.345 becomes -2.35.
        assertEquals(-2.35, NumericFormat.formatDigit(-2.345, 2), 0);
        // With 0 places, 12.5 becomes 13.
        assertEquals(13.0, NumericFormat.formatDigit(12.5, 0), 0);
    }

    @Test
    public void formatDigitToStrRoundsAndDropsTrailingZeros() {
        // 12.499 rounds to 12.50, then the trailing zero is dropped.
        assertEquals("12.5", NumericFormat.formatDigitToStr(12.499, 2));
        assertEquals("3", NumericFormat.formatDigitToStr(3.0, 2));
        // -0.001 rounds to -0.00 and is shown without a sign.
        assertEquals("0", NumericFormat.formatDigitToStr(-0.001, 2));
    }

    @Test
    public void formatFixedDigitToStrAlwaysShowsTheDecimals() {
        assertEquals("12.50", NumericFormat.formatFixedDigitToStr(12.5, 2));
        // With 0 places there is no decimal point: 6.5 becomes "7".
        assertEquals("7", NumericFormat.formatFixedDigitToStr(6.5, 0));
        assertEquals("0.125", NumericFormat.formatFixedDigitToStr(0.125, 3));
    }

    @Test
    public void subToStrCutsOffInsteadOfRounding() {
        // 12.349 is cut to 12.34, not rounded to 12.35; 5 is padded to "5.00".
        assertEquals("12.34", NumericFormat.subToStr(12.349, 2));
        assertEquals("5.00", NumericFormat.subToStr(5, 2));
        // 100/3 = 33.3333... is cut after 3 places.
        assertEquals(33.333, NumericFormat.subStrToDouble(100.0 / 3, 3), 0);
    }

    @Test
    public void formatDoubleIsTheShortestTextWithoutDoubleNoise() {
        assertEquals("2", NumericFormat.formatDouble(2.0));
        assertEquals("2.5", NumericFormat.formatDouble(2.50));
        // As a double, 0.1 + 0.2 is 0.30000000000000004; the result is still "0.3".
        assertEquals("0.3", NumericFormat.formatDouble(0.1 + 0.2));
        assertEquals("0.125", NumericFormat.formatDouble(0.125));
    }

    @Test
    public void addThousandSeparatorGroupsOnlyTheIntegerPart() {
        // Only integer digits are grouped; ".891" is left alone.
        assertEquals("1,234,567.891", NumericFormat.addThousandSeparator("1234567.891"));
        // The minus sign is not counted as a digit.
        assertEquals("-123,456", NumericFormat.addThousandSeparator("-123456"));
        assertEquals("999", NumericFormat.addThousandSeparator("999"));
        assertEquals("1 000.50", NumericFormat.addThousandSeparator("1000.50", " "));
    }

    @Test
    public void hasDecimalsOnlyForANonZeroFraction() {
        assertTrue(NumericFormat.hasDecimals(NumericFormat.formatDouble(1.5)));
        assertFalse(NumericFormat.hasDecimals(NumericFormat.formatDouble(2.0)));
        // An all-zero fraction counts as no decimals.
        assertFalse(NumericFormat.hasDecimals("3.00"));
    }

    @Test
    public void typedValuesFallBackToZero() {
        // Surrounding spaces are ignored; text that is not a number gives 0.
        assertEquals(12.5, NumericFormat.getValue(" 12.5 "), 0);
        assertEquals(0, NumericFormat.getValue("abc"), 0);
        assertEquals(0, NumericFormat.getValue(""), 0);
        // getValue2 truncates 12.7 to 12, and null gives 0.
        assertEquals(12, NumericFormat.getValue2("12.7"));
        assertEquals(0, NumericFormat.getValue2(null));
    }

    @Test
    public void subZeroAndDotDropsTrailingZerosAndDot() {
        assertEquals("10.5", NumericFormat.subZeroAndDot("10.50"));
        assertEquals("10", NumericFormat.subZeroAndDot("10.0"));
        assertEquals("100", NumericFormat.subZeroAndDot("100"));
    }
}
