package valneRen.game;
import common.util.outline.shared.Outline;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.data.IdTable;
import valneRen.data.TextRes;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.itemlist.OverlayManager;

public class RegisterPage {
   public static int panelWidth = 360;
   public static int panelHeight = 240;
   public static int panelX = (BaseUtil.getScreenW()-panelWidth)/2;
   public static int panelY = (BaseUtil.getScreenH()-panelHeight)/2;
   public static int inputHeight;
   public static int inputWidth;
   public static int rowGap;
   public static int topMargin;
   public static int bottomMargin;
   public static int agreeButtonWidth;
   public static int registerButtonWidth;
   public static int registerFocus;
   public static String regEditKey = "comlistregedit";
   public static String detailKey = "acnoiceDetail";
   public static String detailTitle;
   public static String detailContent;
   public static String accountHint = "";
   public static boolean autoLogin2 = false;
   public static long infoId = 0L;
   public static String infoName = "";
   public static String infoTitle = "";
   public static long infoTime;
   public static long infoValue;
   public static byte infoType = 0;
   public static String infoNote = "";
   public static String optionText;
   public static int pickIndex;
   public static int pickId;
   public static byte loginPhase;
   public static int blinkTick;
   public static short[] rectTable;
   public static int listRows = 5;
   public static int listColumns = 1;
   public static int listPage = 1;
   public static int listTotalCount;
   public static int listCellHeight;
   public static int listCellWidth;
   public static short[] listCellBounds;
   public static int listRemainder;
   public static int listPageItems;
   public static int listPageCount;
   public static int listFocus;
   public static short[] gridArea;
   public static int gridTotalCount;
   public static int gridCellHeight;
   public static int gridCellWidth;
   public static short[] gridBounds;
   public static int gridPage;
   public static int gridRemainder;
   public static int entriesPerPage;
   public static int totalPages;
   public static int gridFocus;
   public static int gridRows = 3;
   public static int gridCols = 2;


   public static void setMode(byte mode) {
      loginPhase = mode;
   }

   public static void layoutRegisterDialog() {
      panelWidth = BaseRes.getResWidth(8505, 0);
      panelHeight = BaseRes.getResHeight(8505, 0);
      if(autoLogin2) {
         panelHeight = BaseRes.getResHeight(10636, 0);
      }

      panelX = (BaseUtil.getScreenW()-panelWidth)/2;
      panelY = (BaseUtil.getScreenH()-panelHeight)/2;
      blinkTick = 0;
      int fontHeight = GameUi.fontHeight;
      int titleHeight = BaseRes.getResHeight(4463, 0);
      int checkBoxHeight = BaseRes.getResHeight(4466, 0);
      int checkBoxWidth = BaseRes.getResWidth(4466, 0);
      int labelWidth = BaseRes.getResWidth(8655, 0);
      //填写框的大小
      inputHeight = BaseRes.getResHeight(8550, 0);
      inputWidth = BaseRes.getResWidth(8550, 0);
      // Splits the height left after the title, the three input rows, the checkbox row and the
      // margins into three gaps. Integer division drops the remainder; for example
      // 240-40-3*50-30-0-0 = 20 gives a gap of 6.
      rowGap = (panelHeight-titleHeight-inputHeight*3-checkBoxHeight-topMargin-bottomMargin)/3;
      if(autoLogin2) {
         // With autoLogin2 the real-name and ID rows are also laid out, so the spare height is
         // shared among six rows and six gaps.
         rowGap = (panelHeight-titleHeight-inputHeight*6-checkBoxHeight-topMargin-bottomMargin)/6;
      }

      String[] names = new String[]{"regeditAccountInput", "regeditpasswordInput", "regeditpasswordagain", "regeditchoosebox", "regeditmoremsg", "yonghuxieyi", "regeditrealname", "regeditidnum", "regediting", "regeditreturn", "yinsizhengce", "regiditCadpa"};
      String[] labels = new String[]{"", "", "", "", "更多信息", TextRes.get(1626, "di_\u63d0\u793a\u540c\u610f\u5185\u5bb9", null), "真实姓名", "身份证号", "注册", "返回", TextRes.get(3051, "di_\u9690\u79c1\u653f\u7b56", null), ""};
      short[] normalRes = new short[]{-1, -1, -1, -1, -1, (short)10626, -1, -1, (short)4400, (short)4415, -1, -1};
      short[] pressedRes = new short[]{-1, -1, -1, -1, -1, (short)10625, -1, -1, (short)4400, (short)4415, -1, -1};
      MenuStore.reset(regEditKey, true);
      MenuStore.create(regEditKey);
      int rowY = Outline.rowStart(rowGap, 3, panelY, titleHeight);
      int agreementWidth = BasePaint.getStringWidth(TextRes.get(1374, "di_\u7528\u6237\u534f\u8bae", null));
      int agreeWidth = BasePaint.getStringWidth(TextRes.get(1376, "di_\u540c\u610f", null));
      String andText = TextRes.get(3055, "di_\u53ca", null);
      String privacyText = TextRes.get(3051, "di_\u9690\u79c1\u653f\u7b56", null);
      int andWidth = BasePaint.getStringWidth(andText);
      int privacyWidth = BasePaint.getStringWidth(privacyText);
      boolean showAgreement;
      // The agreement button appears only when realnameChannel is neither "1" nor "-1". Without
      // it, the checkbox and its label shift from an offset of 10 to 50.
      if(!AccountController.realnameChannel.equals("1") && !AccountController.realnameChannel.equals("-1")) {
         showAgreement = true;
      } else {
         showAgreement = false;
      }

      // The loop index decides the layout, so names, labels, normalRes and pressedRes must keep
      // this twelve-entry order. Entry 10 also reads the position already stored for entry 4.
      for(int i = 0; i < 12; ++i) {
         if(i < 3) {
            ButtonList.addButton(names[i], inputWidth, inputHeight);
            MenuStore.addItem(regEditKey, names[i], panelX+(panelWidth-labelWidth-inputWidth)/2+labelWidth, rowY);
            // Only the three input rows, the agreement row and the real-name rows (when shown)
            // move rowY. The checkbox, its label and the agreement button share one row.
            rowY += rowGap+inputHeight;
         } else if(i == 3) {

            ButtonList.addButton(names[i], checkBoxWidth, checkBoxHeight);
            MenuStore.addItem(regEditKey, names[i], panelX+(showAgreement?10:50), rowY);
         } else if(i == 4) {
            ButtonList.addButton(names[i], agreementWidth, GameUi.fontHeight+2);
            MenuStore.addItem(regEditKey, names[i], panelX+(showAgreement?10:50)+checkBoxWidth+agreeWidth, rowY);
         } else if(i == 5) {
            if(showAgreement) {
               // The same resource is used for the normal and pressed states, taken from
               // pressedRes with autoLogin2 and from normalRes without it.
               ButtonList.addImageButton(names[i], 28, (int)(autoLogin2?pressedRes[i]:normalRes[i]), (int)(autoLogin2?pressedRes[i]:normalRes[i]), labels[i], agreeButtonWidth);
            }
            // The agreement item is placed even when its button is not created, so the menu keeps
            // all twelve keys.
            MenuStore.addItem(regEditKey, names[i], panelX+panelWidth-agreeButtonWidth-10, rowY);
            rowY += rowGap+checkBoxHeight+15;
         } else if(i > 5 && i < 8) {
            ButtonList.addButton(names[i], inputWidth, inputHeight);
            if(autoLogin2) {
               MenuStore.addItem(regEditKey, names[i], Outline.centerAfter(panelWidth-labelWidth, inputWidth, 2, panelX, labelWidth), rowY+35);
               rowY += rowGap+inputHeight;
            } else {
               // 非实名模式下移出屏幕
               MenuStore.addItem(regEditKey, names[i], BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
         } else if(i == 8) {
            ButtonList.addImageButton(names[i], 29, normalRes[i], pressedRes[i], labels[i], registerButtonWidth);
            // Registration sits 40 pixels lower when the real-name rows are shown.
            MenuStore.addItem(regEditKey, names[i], Outline.centerOffset(panelWidth, registerButtonWidth, 2, panelX), autoLogin2?rowY+40:rowY);
         } else if(i == 9) {
            ButtonList.addButton(names[i], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
            MenuStore.addItem(regEditKey, names[i], panelX+panelWidth-BaseRes.getResWidth(10352, 0), panelY);
         } else if(i == 10) {
            ButtonList.addButton(names[i], privacyWidth, GameUi.fontHeight+2);
            // The privacy link is placed after the agreement label and the "and" text, on the same
            // row as item 4.
            int linkX = MenuStore.itemX(regEditKey, names[4])+agreementWidth+andWidth;
            int linkY = MenuStore.itemY(regEditKey, names[4]);
            MenuStore.addItem(regEditKey, names[i], linkX, linkY);
         } else if(i == 11) {
            int cadpaWidth = BaseRes.getResWidth(12547, 0);
            int cadpaHeight = BaseRes.getResHeight(12547, 0);
            ButtonList.addButton(names[i], cadpaWidth, cadpaHeight);
            MenuStore.addItem(regEditKey, names[i], 10, 10);
         }
      }

      registerFocus = 0;
      //渠道说明
      if(ChannelConfig.getChannelId().startsWith("zhangqu")) {
         accountHint = "\u8d26\u53f7\u603b\u5b57\u7b26\u6570\u57286-20\u4e4b\u95f4,\u53ea\u80fd\u7531\u6570\u5b57\u548c\u5b57\u6bcd\u7ec4\u6210\u3002\u5bc6\u7801\u603b\u5b57\u7b26\u6570\u57286-20\u4e4b\u95f4,\u53ea\u80fd\u7531\u6570\u5b57\u548c\u5b57\u6bcd\u7ec4\u6210";
      } else if(ChannelConfig.getMotherId().equals("baiduy")) {
         accountHint = "\u6ce8\uff1a\u8d26\u53f7\u7684\u957f\u5ea6\u8bf7\u57284\uff0d10\u4f4d\u4e4b\u95f4\uff0c\u5bc6\u7801\u957f\u5ea6\u8bf7\u57286\uff0d16\u4f4d\u4e4b\u95f4";
      } else {
         accountHint = TextRes.get(1572, "di_\u8d26\u53f7\u957f\u5ea6", null);
      }

   }

   public static void showDetailDialog(String title, String content) {
      // Sizes the panel before the close button's position is worked out from panelX and
      // panelWidth.
      updatePanelSize();
      detailTitle = title;
      detailContent = content;
      MenuStore.reset(detailKey, true);
      MenuStore.create(detailKey);
      int closeX = panelX+panelWidth-BaseRes.getResWidth(10352, 0);
      int closeY = panelY;
      ButtonList.addButton("acnoice_closebtn", BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
      MenuStore.addItem(detailKey, "acnoice_closebtn", closeX, closeY);
      ButtonList.createList("acnoicedetaillist");
      short[] listRect = new short[4];
      listRect[0] = (short)Outline.centerResX(10468, 0, BaseUtil.getScreenW(), 2, 15);
      int listTop = Outline.centerResY(10468, 0, BaseUtil.getScreenH(), 2);
      // The list starts one fifth of the way down the resource and fills the remaining four
      // fifths, less 15 pixels.
      listRect[1] = (short)(BaseRes.getResHeight(10468, 0)/5+listTop);
      listRect[2] = (short)Outline.resWidthPlus(10468, 0, -30, -20);
      listRect[3] = (short)(BaseRes.getResHeight(10468, 0)*4/5-15);
      ButtonList.setListRect("acnoicedetaillist", listRect);
      // Text wraps 10 pixels narrower than the list, and the wrapped height sets the scrollable
      // content size.
      int contentHeight = Outline.textHeight(TextLayout.wrap(detailContent, listRect[2]-10), 10);
      ButtonList.setContentSize("acnoicedetaillist", listRect[2], contentHeight);
   }

   /**
    * The third argument is ignored.
    */
   public static void setPickTarget(String text, int index, int unused, int id) {
      optionText = text;
      pickIndex = index;
      pickId = id;
   }

   public static void layoutListPage(String key, int count, short[] area) {
      short left = area[0];
      short top = area[1];
      short width = area[2];
      short height = area[3];
      listTotalCount = count;
      // Leaves 10 pixels per column plus three more gaps of width. For example, width 300 with one
      // column gives (300-40)/1 = 260.
      listCellWidth = (width-(listColumns+3)*10)/listColumns;
      // Leaves 8 pixels per row plus two more gaps. For example, height 240 with 5 rows gives
      // (240-56)/5 = 36.
      listCellHeight = (height-(listRows+2)*8)/listRows;
      int spanWidth = Outline.span(listColumns, 1, 10, listCellWidth*listColumns);
      int spanHeight = Outline.span(listRows, 1, 8, listCellHeight*listRows);
      listCellBounds = new short[]{(short)Outline.centerOffset(width, spanWidth, 2, left), (short)Outline.centerOffset(height, spanHeight, 2, top), (short)spanWidth, (short)spanHeight};
      OverlayManager.removeGroup(key, true);
      OverlayManager.addGroup(key);
      int cellX = listCellBounds[0];
      int cellY = listCellBounds[1];
      // Division by listRows*listColumns means both must be non-zero.
      listRemainder = listTotalCount%(listRows*listColumns);
      listPageItems = listTotalCount >= listRows*listColumns?listRows*listColumns:listTotalCount;
      // Pages needed, rounded up. For example, 12 items at 5 per page gives 2+1 = 3.
      listPageCount = listTotalCount/(listRows*listColumns)+(listTotalCount%(listRows*listColumns) == 0?0:1);
      // A zero remainder means the last page is full, or the list is empty. A single page then
      // holds listPageItems, which is 0 when there are no items.
      if(listRemainder == 0) {
         listRemainder = listPageCount == 1?listPageItems:listColumns*listRows;
      }

      // Only the final page is cut down to the leftover count. listPage is not reset here, so the
      // caller must keep it between 1 and listPageCount.
      if(listPage == listPageCount) {
         listPageItems = listRemainder;
      }

      for(int i = 0; i < listPageItems; ++i) {
         String[] cellNames = new String[Outline.spanCount(listPage, -1, 5, listPageItems)];
         // Cell keys number items across pages using a fixed stride of 5, not
         // listRows*listColumns.
         cellNames[Outline.span(listPage, 1, 5, i)] = key+((listPage-1)*5+i);
         ButtonList.addCell(cellNames[Outline.span(listPage, 1, 5, i)], listCellWidth, listCellHeight);
         if(i < listRows*listColumns) {
            // A new row starts every listColumns cells. It resets x to the left edge and moves
            // down one cell plus an 8-pixel gap.
            if(i != 0 && i%listColumns == 0) {
               short rowX = listCellBounds[0];
               cellY += listCellHeight+8;
               OverlayManager.addGroupItem(key, cellNames[Outline.span(listPage, 1, 5, i)], rowX, cellY);
               cellX = rowX+listCellWidth+10;
            } else {
               OverlayManager.addGroupItem(key, cellNames[Outline.span(listPage, 1, 5, i)], cellX, cellY);
               cellX += listCellWidth+10;
            }
         }
      }

      listFocus = 0;
      // Clears any pending text input, so typing from before the rebuild does not reach the new
      // cells.
      BaseInput.clearText();
   }

   public static void sendLoginInfo(String first, String second, String third) {
      BaseIO.openDos("loginBaseinfo");
      BaseIO.writeUTF("loginBaseinfo", first);
      BaseIO.writeUTF("loginBaseinfo", second);
      BaseIO.writeUTF("loginBaseinfo", third);
      byte[] data = BaseIO.dos2DataArray("loginBaseinfo");
      BaseIO.closeDos("loginBaseinfo");

      // The three strings are written as UTF values in the given order, which is the field order
      // of packet 4099.
      PacketBuffer.addPacket((short)4099, data);
   }

   public static void sendChangePassword(String userName, String oldPassword, String newPassword, String repeatPassword) {
      // Every value is percent-encoded. The channel suffix is added after the username with an "@"
      // and is not encoded.
      String url = "system/user/password.action?username="+encodeParam(userName)+"@"+ChannelConfig.getChannelSuffix()+"&oldPassword="+encodeParam(oldPassword)+"&newPassword="+encodeParam(newPassword)+"&repeatPassword="+encodeParam(repeatPassword);
      NetRespPoller.enqueueRequest(52, url);
   }

   private static String encodeParam(String value) {
      byte[] bytes;
      try {
         // String.valueOf turns null into the text "null", which is then encoded.
         bytes = String.valueOf(value).getBytes("UTF-8");
      } catch (java.io.UnsupportedEncodingException e) {
         // Falls back to the platform default charset if UTF-8 is not supported.
         bytes = String.valueOf(value).getBytes();
      }
      String hex = "0123456789ABCDEF";
      StringBuffer out = new StringBuffer();
      for(int i = 0; i < bytes.length; ++i) {
         int c = bytes[i] & 0xFF;
         // Only the unreserved characters of RFC 3986 are kept as they are. Every other byte of
         // the UTF-8 form becomes %XX in uppercase hex, so "a b" becomes "a%20b".
         if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '~') {
            out.append((char)c);
         } else {
            out.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 0x0F));
         }
      }
      return out.toString();
   }

   public static boolean isIdCardInvalid(String idCard) {
      int result = PageMain.checkIdCard(idCard);
      // PageMain.checkIdCard results 0 to 4 count as valid. Any other code marks the ID as
      // invalid.
      return result != 0 && result != 1 && result != 2 && result != 3 && result != 4;
   }

   public static void sendNormalCountryRequest(int countryId, int sendType) {
      BaseIO.openDos("reqNormalCountry");
      // The country id is cast to short, so values outside the short range wrap.
      BaseIO.writeShort("reqNormalCountry", (short) countryId);
      Outline.sendDos("reqNormalCountry", (byte) sendType, "reqNormalCountry", "reqNormalCountry", (short) 5158);
   }

   public static void sendCountryInfoRequest(long countryCode, String countryName, int sendType) {
      BaseIO.openDos("reqCountryInfo");
      // The leading flag tells the receiver which form follows: 0 for a numeric code, 1 for a
      // name. A null name sends the code.
      if(countryName == null) {
         BaseIO.writeByte("reqCountryInfo", (byte) 0);
         BaseIO.writeLong("reqCountryInfo", countryCode);
      } else {
         BaseIO.writeByte("reqCountryInfo", (byte) 1);
         BaseIO.writeUTF("reqCountryInfo", countryName);
      }
      Outline.sendDos("reqCountryInfo", (byte) sendType, "reqCountryInfo", "reqCountryInfo", (short) 4106);
   }
   public static void layoutGridPage(String key, int count) {
      short left = gridArea[0];
      short top = gridArea[1];
      short width = gridArea[2];
      short height = gridArea[3];
      gridTotalCount = count;
      // The same spacing as the list layout: 10-pixel column gaps and 8-pixel row gaps. For
      // example, width 300 with 2 columns gives (300-50)/2 = 125.
      gridCellWidth = (width-(gridCols+3)*10)/gridCols;
      gridCellHeight = (height-(gridRows+2)*8)/gridRows;
      int spanWidth = Outline.span(gridCols, 1, 10, gridCellWidth*gridCols);
      int spanHeight = Outline.span(gridRows, 1, 8, gridCellHeight*gridRows);
      gridBounds = new short[]{(short)Outline.centerOffset(width, spanWidth, 2, left), (short)Outline.centerOffset(height, spanHeight, 2, top), (short)spanWidth, (short)spanHeight};
      OverlayManager.removeGroup(key, true);
      OverlayManager.addGroup(key);
      int cellX = gridBounds[0];
      int cellY = gridBounds[1];
      // The grid always starts from page 1. Cell keys use key+"name"+index, so they do not clash
      // with the list-page keys.
      gridPage = 1;
      gridRemainder = gridTotalCount%(gridRows*gridCols);
      entriesPerPage = gridTotalCount >= gridRows*gridCols?gridRows*gridCols:gridTotalCount;
      totalPages = gridTotalCount/(gridRows*gridCols)+(gridTotalCount%(gridRows*gridCols) == 0?0:1);
      if(gridRemainder == 0) {
         gridRemainder = totalPages == 1?entriesPerPage:gridCols*gridRows;
      }

      for(int i = 0; i < entriesPerPage; ++i) {
         String[] cellNames = new String[entriesPerPage];
         cellNames[i] = key+"name"+i;
         ButtonList.addCell(cellNames[i], gridCellWidth, gridCellHeight);
         if(i < gridRows*gridCols) {
            if(i != 0 && i%gridCols == 0) {
               short rowX = gridBounds[0];
               cellY += gridCellHeight+8;
               OverlayManager.addGroupItem(key, cellNames[i], rowX, cellY);
               cellX = rowX+gridCellWidth+10;
            } else {
               OverlayManager.addGroupItem(key, cellNames[i], cellX, cellY);
               cellX += gridCellWidth+10;
            }
         }
      }

      gridFocus = 0;
      BaseInput.clearText();
   }



   public static void drawPngRow(int x, int y, short[] resIds) {
      int drawX = x; //先从x向左倒序画一遍，再从x向右顺序画一遍，最后继续向右补满屏幕

      int i;
      int resWidth;
      int index;
      // The first resIds.length passes draw the images right to left, ending at x. The next
      // resIds.length passes restart at x and draw left to right, so the strip appears twice,
      // meeting at x.
      for(i = 0; i < resIds.length * 2; ++i) {
         if (i < resIds.length) {

            index = resIds.length - 1 - i;


            resWidth = BaseRes.getResWidth(resIds[index], 0);

            // When drawing leftwards, drawX is the right edge of the image. An image is skipped
            // once that edge goes below zero, though drawX still moves left by the image width.
            if (drawX >= 0 && drawX - resWidth < GameUi.screenW) {    //可见时才绘制
               BaseRes.drawPng(resIds[index], drawX-resWidth, y, 0);
            }
            drawX -= resWidth;
         } else {
            if (i == resIds.length){
               drawX = x;
            }
            index = i - resIds.length;
            resWidth = BaseRes.getResWidth(resIds[index], 0);

            if(drawX < GameUi.screenW && drawX + resWidth >= 0) {
               BaseRes.drawPng(resIds[index], drawX, y, 0);
            }
            drawX += resWidth;
         }
      }

      // Repeats the strip from its first image until drawX reaches GameUi.screenW. It stops after
      // one more full pass, so a strip narrower than the remaining gap leaves part of the row
      // unfilled.
      for(i = 0; i < resIds.length && drawX < GameUi.screenW; ++i) {
         resWidth = BaseRes.getResWidth(resIds[i], 0);
         if(drawX < GameUi.screenW && drawX + resWidth >= 0) {
            BaseRes.drawPng(resIds[i], drawX, y, 0);
         }

         drawX += resWidth;
      }

   }

   public static void initCountryData(long id, long time, int valueKey, String name, String title, byte type, String note, String option) {
      infoId = id;
      infoName = name;
      infoTime = time;
      // The value is looked up through IdTable from the short-cast key, so a key outside the short
      // range wraps before the lookup.
      infoValue = IdTable.toLong((short)valueKey);
      infoTitle = title;
      infoType = type;
      infoNote = note;
      optionText = option;
      if(title.equals("")) {
         infoTitle = TextRes.get(2043, "di_\u6807\u9898\u65e0", null);
      } else if(infoNote.equals("")) {
         infoNote = TextRes.get(2043, "di_\u6807\u9898\u65e0", null);
      } else if(optionText.equals("")) {
         optionText = TextRes.get(1580, "di_\u8bf7\u9009\u62e9", null);
      }

   }
}
