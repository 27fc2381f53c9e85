/*
 * Groups attribute resource ids into fixed public int arrays, one per attribute set, with no logic
 * of its own.
 */
package com.common.module;

/**
 * Attribute id arrays, each named after the id of its first attribute.
 */
public final class R$styleable {
    /**
     * The values in each array are in ascending order, and each position is fixed. Inserting or
     * reordering an entry shifts the index of every later one.
     */
    public static final int[] attrsFrom7f04003a = new int[]{2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130969927};
    public static final int[] attrsFrom7f0400e7 = new int[]{2130968807, 2130969146, 2130969551, 2130969620, 2130969946};
    public static final int[] attrsFrom7f04016c = new int[]{2130968940};
    public static final int[] attrsFrom7f04020e = new int[]{2130969102, 2130969926};
    /**
     * Sixteen consecutive ids, the longest array here.
     */
    public static final int[] attrsFrom7f040380 = new int[]{2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487};
    public static final int[] attrsFrom7f040396 = new int[]{2130969494};
    public static final int[] attrsFrom7f04041c = new int[]{2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634};
    /**
     * Declared after attrsFrom7f04041c although its name sorts before it. Fields are read by name,
     * so declaration order has no effect.
     */
    public static final int[] attrsFrom7f040402 = new int[]{2130969602, 2130969777, 2130969778, 2130969833, 2130969952, 2130969953, 2130969954, 2130969991, 2130969992, 2130969993, 2130969994, 2130969995, 2130969996};
    public static final int[] attrsFrom7f040130 = new int[]{2130968880, 2130968953, 2130969104, 2130969128, 2130969138, 2130969402, 2130969469, 2130969880, 2130969898, 2130969985, 2130969986, 2130969998};
}
