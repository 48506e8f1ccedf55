/*
 * Shows a notice box with a title, an OK button and a text panel that ButtonList manages under the
 * key "importantNotice". showNotice must run first: it centres the box vertically, stores the
 * rects and sizes the panel to the measured text. drawNotice then paints the box each frame, and
 * handleNoticeInput reports a press of OK.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.data.LocalizedText;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;

public class NoticePanel {
  public static String title;
  public static String noticeText;
  public static int titleBoxRect[] /*x,y,titleWidth,titleHeight*/,textRect[],okButtonRect[];
  /**
   * -1 when idle and 0 while OK is held; it picks the button image and gates the return value of
   * handleNoticeInput.
   */
  public static int pressState=-1;

  public static void drawNotice() {
    BaseRes.drawPng(10406, titleBoxRect[0], titleBoxRect[1], 0);
    BaseRes.drawPng(pressState==0?10352:10266, okButtonRect[0]-2, okButtonRect[1]+2, 0);
    BasePaint.setColor(0xCCFF00);
    BasePaint.drawString(title,LayoutHelper.textWidthQuotientOffset(title, textRect[2],2,textRect[0])
      ,textRect[1]+(textRect[3]-BasePaint.getFontHeight())/2 , 0);

    short[] rect=ButtonList.getRect("importantNotice");
    final short realX=rect[0],realY=rect[1],realW=rect[2],realH=rect[3],textY=rect[5];
    DrawUtil.drawFrame(5, realX-10, realY-10, realW+20, realH+20);
    BasePaint.setColor(0xCCCCCC);
    // Text starts rect[5] above the panel top, so that value shifts the text upward.
    int noticeY=realY-textY;
    // The returned y minus the start y gives the drawn height; when that height is below rect[7],
    // the panel is shrunk to it.
    if ((noticeY=BasePaint.drawStringRect(noticeText, realX, noticeY, realX, realY, realW, realH)-noticeY)
        <rect[7])
      ButtonList.setPanelSize("importantNotice",realW,noticeY);
  }
  public static void showNotice(String notice_text) {
    title=LocalizedText.getText(0x0C08, "di_适龄提示", null);
    noticeText=notice_text;
    int titleW=BaseRes.getResWidth(10406, 0);
    int titleH=BaseRes.getResHeight(10406, 0);
    int titleX=LayoutHelper.screenWidthOffset(titleW, 2);
    int titleY=(BaseUtil.getScreenH()-titleH)/2;
    titleBoxRect=new int[]{titleX,titleY,titleW,titleH};

    int okButtonW=BaseRes.getResWidth(10266, 0);
    int okButtonH=BaseRes.getResHeight(10266, 0);
    okButtonRect=new int[]{LayoutHelper.sumDiffSimple(titleX, titleW, okButtonW, 1),titleY+1,okButtonW,okButtonH};
    final int textTop=20+titleY;
    // The title strip is inset 30 on each side, 30 tall and 20 below the box top; for example,
    // titleX 100 and width 400 give x 130 and width 340.
    textRect=new int[]{titleX+30,textTop,titleW-60,30};
    ButtonList.clearPanel("importantNotice_infoPanel");
    // The text panel starts 20 below the title strip.
    ButtonList.setRect("importantNotice"
      ,new short[]{(short)textRect[0],(short)(textTop+textRect[3]+20)
        ,(short)textRect[2],(short)LayoutHelper.sumMinusDiff(titleY, titleH, -35,textTop+textRect[3]+20)});
    ButtonList.setPanelSize("importantNotice", textRect[2]
      , DrawUtil.measureText(notice_text, textRect[2])+10);
    pressState=-1;
  }
  public static int handleNoticeInput() {
    int state=DrawUtil.getState();
    if (state==0) {
      if (BaseInput.isPointerAction(1, okButtonRect[0], okButtonRect[1], okButtonRect[2], okButtonRect[3])) {
        DrawUtil.setTouchRect(okButtonRect[0],okButtonRect[1],okButtonRect[2],okButtonRect[3]);
        pressState=0;
      } else pressState=-1;
      ButtonList.setMode("importantNotice", 3);
    } else if (state==2&&pressState==0)
      return 0;
    return -1;
  }
}
