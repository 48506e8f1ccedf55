package valneRen.data;

/**
 * TextRes is LocalizedText under the name its callers use: every member it has is LocalizedText's.
 */
public class TextRes extends LocalizedText {
}
