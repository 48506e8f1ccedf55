package valneRen.game;

/** Same thing as MessageBox: the amount input the general panel opens with show(min, max, prompt, caption). */
public class NumberInput extends MessageBox {
}
