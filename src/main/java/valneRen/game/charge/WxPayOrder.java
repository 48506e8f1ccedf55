/*
 * Submits a WeChat charge order over the "yeeyk_wx" HTTP channel and handles the reply.
 * submitOrder builds the request URL and opens it. handleOrderResponse, polled afterwards, splits
 * the backtick-separated reply and opens the returned page when the first field is "0", otherwise
 * it warns.
 */
package valneRen.game.charge;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.game.ChargeScreen;
import valneRen.game.TipDialog;

public class WxPayOrder {
  public static int amount;
  public static String orderId;
  public static int screenW = BaseUtil.getScreenW();
  public static int screenH = BaseUtil.getScreenH();
  public static int margin;

  static {
    int layoutW = TipDialog.layoutW;
    margin = (screenW * 5) / 240;
    int R = (screenH * 5) / 320;
    TipDialog.getItemHeight(8);
    BasePaint.getFontHeight();
  }

  public WxPayOrder() {
  }

  public static void handleOrderResponse() {
    if (BaseIO.checkRespData("yeeyk_wx")) {
      String msg = BaseUtil.toString(BaseIO.pollRespData("yeeyk_wx"));
      // The channel is closed right after reading, so the reply is handled once.
      BaseIO.closeHttp("yeeyk_wx");
      BaseUtil.println(msg);
      String[] para = ExtAPI.split(msg, "`");

      TipDialog.closable = false;

      // the fourth field carries the payment page address
      if (para[0].equals("0") && para.length > 3) {
        BaseUtil.browseURL(para[3]);

      } else {
        TipDialog.showWarning("微信订单提交失败！");
      }

    }
  }

  public static void submitOrder() {
    // Entered amount times 10, so "30" is sent as 300.
    amount = BaseUtil.intValue(ChargeScreen.amountText) * 10;
    orderId = ChargeScreen.orderId;

    StringBuilder buf = new StringBuilder();
    LayoutHelper.appendTextTripleVoid(buf, ChargeScreen.gatewayUrl, "/asset/charge/g139wechatyyk.action?", "amount=");
    buf.append(amount).append("&order=").append(orderId);
    BaseIO.openHttp("yeeyk_wx", buf.toString(), null, null);

    TipDialog.showMessage("提交微信订单");
  }
}
