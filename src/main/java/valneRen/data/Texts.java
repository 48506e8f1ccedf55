package valneRen.data;

/**
 * Texts is LocalizedText under the name its callers use: every member it has is LocalizedText's.
 */
public class Texts extends LocalizedText {
}
