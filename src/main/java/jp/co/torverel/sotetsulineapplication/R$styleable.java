package jp.co.torverel.sotetsulineapplication;

/**
 * Each array lists attribute IDs in ascending order. An ID's position is the index used to read a
 * TypedArray obtained with that array, so reordering entries shifts those indices.
 */
public final class R$styleable {
    public static final int[] firstAttrPair = new int[] { 2130968987, 2130969032 };
    public static final int[] secondAttrPair = new int[] { 2130969029, 2130969030 };
    public static final int[] tripleAttrSet = new int[] { 2130969029, 2130969030, 2130969032 };
    public static final int[] thirdAttrPair = new int[] { 2130969029, 2130969030 };
    public static final int[] fourthAttrPair = new int[] { 2130969029, 2130969030 };
    public static final int[] secondTripleAttrSet = new int[] { 2130969029, 2130969030, 2130969037 };
    public static final int[] fifthAttrPair = new int[] { 2130969029, 2130969030 };
    public static final int[] largeAttrSet = new int[] { 2130968939, 2130968940, 2130969003, 2130969004, 2130969005, 2130969031, 2130969033, 2130969034, 2130969035, 2130969036, 2130969038, 2130969178, 2130969179 };
    public static final int[] smallAttrSet = new int[] { 2130968760, 2130969043, 2130969152 };
}
