package shared.outline.arith.ops;

/**
 * Small static helpers shared by the pages.
 */
public class IntOps {
}
