package valneRen.data;

/** The item texts the item-use prompt reads (getEffect), as TextTable keeps them. */
public class EffectData extends TextTable {}
