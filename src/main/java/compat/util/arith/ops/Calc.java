package compat.util.arith.ops;

/**
 * Small static helpers shared by the pages.
 */
public class Calc {
}
