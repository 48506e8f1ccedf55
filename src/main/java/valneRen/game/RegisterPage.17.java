package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.OverlayManager;

public class RegisterPage {
    public static int contentOffsetX;
    public static String[][] createRoleNameTable;
    public static String[][] challengeIds;
    public static int listCursor;
    public static boolean expanded;
    public static int buttonGap2;
    public static int arenaCount;
    public static int arenaRowCount;
    public static int sortMode;
    public static String[] extraNames;
    public static String[] roleLabels;
    public static String[] altItemTexts;
    public static short[] iconTable;
    public static long countryCode;
    public static int currentPage2;
    public static int gridRemainder;
    public static int entriesPerPage;
    public static long loadDeadline;
    public static int totalPages;
    public static short[] panelRect;
    public static int selectedIndex3;
    public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
    public static short[] buttonIds2 = {5724, 5725, 5726, 5727, 5832, 5833, 5834, 5835};
    public static short[] iconIds2 = {};
    public static String loginListKey = "comlistLogin";
    public static long lastRefreshStamp = 0L;
    public static String pendingNoteP = "";
    public static byte flag = 0;
    public static String pageInputText = "";
    public static String listName = "loginitemlist";
    public static String chooseServiceLabel = "lableTabChooseService";
    public static String chooseServiceComponentId = "comlistchooseservice";
    public static String listKey = "servicelist";
    public static String servicePageButton = "servicepagebtn";
    public static int columnCount = 3;
    public static int gridCols = 2;
    public static String pageNumber;
    public static String extraText;

    public static void drawPage2(){ 
        String str;
        int w;
        int h;
        int x;
        int y;
        int y2;
        int x2;
        BaseRes.drawPng(10406, panelX, panelY, 0);
        BaseRes.drawPng(10497, panelX+contentOffsetX, panelY+arenaRowCount + buttonGap2, 0);
        
        str = LocalizedText.getText(2138, "", null);
        int i = -1;
        for(int k=0; k < buttonIds2.length; k++){
            if( (int)countryCode == buttonIds2[k] ){
                i = k;
                break;
            }
        }
        int image = (int) countryCode;
        if(i != -1){
            image = (int) iconIds2[i];
        }
        w = BaseRes.getResWidth(image, 0);
        h = BaseRes.getResHeight(image, 0);
        
        x = panelX + contentOffsetX + 27;
        y = panelY + arenaRowCount + buttonGap2 + 22;
        y2 = LayoutHelper.drawSpacedPng(arenaCount, h, 4, y, 8228, x, 0);
        
        if(i != -1){
            y2 -= 5;
        }else{
            y2 += 10;
        }
        
        BaseRes.drawPng(image, x + 10, y2, 0);
        
        LocalizedText.getText(1582, "", null);
        LocalizedText.getText(1583, "", null);
        LocalizedText.getText(1584, "", null);
        LocalizedText.getText(1585, "", null);
        LocalizedText.getText(1586, "", null);
        LocalizedText.getText(1589, "", null);
        LocalizedText.getText(1590, "", null);
        LocalizedText.getText(1587, "", null);
        LocalizedText.getText(1588, "", null);
        
        short[] iconIds = new short[]{};
        String[] lableNames = new String[]{
            pendingNoteP,
            LayoutHelper.appendIntFormatted(new StringBuilder(), flag, 1586, "", null),
            pageInputText.equals("")?LocalizedText.getText(2043, "", null):pageInputText,
            extraText
        };
        y = panelY + arenaRowCount + buttonGap2 +20;
        BasePaint.getStringWidth(LocalizedText.getText(2043, "", null));
        for(int k=0;k<4;k++){
        }
        for(int k=0; k<4; k++){
            x = LayoutHelper.sum(panelX, contentOffsetX, 20, w, 50);
            if(k>1){
                x += 3;
            }
            BaseRes.drawPng( iconIds[k], x, y, 0);
            int textX = LayoutHelper.resWidthSum(iconIds[k], 0, 5, x);
            DrawUtil.drawBar(33, textX, y-4, 240, -1);
            textX += 10;
            if(BasePaint.getStringWidth(lableNames[k]) > 220){
                ButtonList.drawMarquee(LayoutHelper.concatStringInt("rolestatevalue", k),
                    lableNames[k], 
                    textX, 
                    LayoutHelper.quotientSumSimple(BaseRes.getResHeight(iconIds[k], 0),GlobalContext.fontHeight,2,y),
                    220, 
                    true, 
                    16753920
                );
            }else{
                LayoutHelper.drawTextCentered(BaseRes.getResHeight(iconIds[k], 0), GlobalContext.fontHeight, 2, y, 16753920, lableNames[k], textX, 0);
            }

            y += (h = BaseRes.getResHeight(iconIds[k], 0)) + (arenaCount - 4 * h) / 4;
        }
        MenuStore.drawMenu( loginListKey,  true, false);

        if(ScrollList.tickScroll( listName,  50L, loadDeadline) == 3){
            loadDeadline = PageMain.getCurTime()+5000L;
        }
        
        if(ScrollList.getItemCount(listName) <=0){
            x = panelRect[0] + 5;
            y = panelRect[1] + 10;
            BasePaint.setColor(GlobalContext.colors[0]);
            BasePaint.drawString("", x, y, 0);
        }else{
            int[] rect = BasePaint.getClip();
            BasePaint.setClip(
                panelRect[0],
                panelRect[1],
                panelRect[2]-20,
                panelRect[3]-2
            );
            short scrollY = ScrollList.getBounds( listName)[4];
            short scrollMax = ScrollList.getBounds( listName)[5];
            int offsetY = LayoutHelper.rowHeight( listName, scrollMax, 3);
            x = panelRect[0];
            y = panelRect[1];
            for(int k=0; k < ScrollList.getItemCount(listName); k++){
                y2 = ScrollList.getItemOffset(listName, k) - scrollY;
                if( y2 +offsetY <= 0 || y2 > (panelRect[1] + panelRect[3]))
                    continue;
                
                if(ScrollList.getItemCount(listName) == 2){
                    y += offsetY *3;
                }
                int[] itemColors = {};
                        
                if(k == 0){
                    x2 = LayoutHelper.drawLabel(itemColors[0], str, x, y+y2, 0, str, x);
                    BasePaint.setColor(itemColors[2]);
                    BasePaint.drawString("", x2, y+y2, 0);
                }else{				
                    if( expanded ){

                        if(k == 1){
                            BasePaint.setColor(itemColors[0]);
                            BasePaint.drawStringRect(pageNumber, x, y+y2, x, y, panelRect[2]-5, panelRect[3]);

                        }else if(k == 2){
                            str = LocalizedText.getText(1591, "", null);
                            BasePaint.setColor(itemColors[0]);
                            BasePaint.drawString(str, x, y+y2, 0);
                            
                            String time = DrawUtil.formatTime(lastRefreshStamp);
                            x2 = BasePaint.getStringWidth(str) + x;
                            BasePaint.setColor(itemColors[0]);
                            BasePaint.drawString(time, x2, y+y2, 0);
                            
                        }else if(k == 3){
                            str = LocalizedText.getText(1592, "", null);
                            BasePaint.setColor(itemColors[1]);
                            BasePaint.drawString(str, x, y+y2, 0);
                        }
                        
                        if( roleLabels != null && roleLabels.length > 0 && k > 3){

                            if(extraNames != null){
                                str = extraNames[k-4];
                            }
                            if(altItemTexts != null){
                                str = altItemTexts[k-4];
                            }
                            if(roleLabels == null){
                                str = LocalizedText.getText(53, "", null);
                            }else{
                                StringBuilder builder = new StringBuilder();
                                LayoutHelper.appendSumText(k, -3, builder, "");
                                str = builder.append(roleLabels[k - 4]).toString();
                            }
                            BasePaint.setColor(itemColors[3]);
                            BasePaint.drawString(str, x, y+y2, 0);

                            if(roleLabels != null){
                                int lineX = BasePaint.getStringWidth(k-2+"")+x;
                                int lineY = GlobalContext.fontHeight+y+y2;
                                x2 = BasePaint.getStringWidth(roleLabels[k-4])+x;
                                BasePaint.drawLine(lineX, lineY, BasePaint.getStringWidth(k-2+"")+x2, y+y2+GlobalContext.fontHeight);
                            }
                        }						
                    }else{
                        if(k == 1){
                            str = LocalizedText.getText(1591, "", null);
                            BasePaint.setColor(itemColors[0]);
                            BasePaint.drawString(str, x, y+y2, 0);
                            
                            String time = DrawUtil.formatTime(lastRefreshStamp);
                            x2 = BasePaint.getStringWidth(str) + x;
                            BasePaint.setColor(itemColors[0]);
                            BasePaint.drawString(time, x2, y+y2, 0);
                            
                        }else if(k == 2){
                            str = LocalizedText.getText(1592, "", null);
                            BasePaint.setColor(itemColors[1]);
                            BasePaint.drawString(str, x, y+y2, 0);
                        }
                        
                        if( roleLabels != null && roleLabels.length > 0 && k > 2){

                            if(roleLabels == null){
                                str = LocalizedText.getText(53, "", null);
                            }else{
                                StringBuilder builder = new StringBuilder();
                                LayoutHelper.appendSumText(k, -2, builder, "");
                                str = builder.append(roleLabels[k - 3]).toString();
                            }

                            DrawUtil.drawColoredString(str, x, (y+y2), 13294598, 0, 0);
                            if(roleLabels != null){
                                int lineX = BasePaint.getStringWidth(k-2+"")+x;
                                int lineY = offsetY+y+y2;
                                x2 = BasePaint.getStringWidth(roleLabels[k-3])+x;
                                BasePaint.drawLine(lineX, lineY, BasePaint.getStringWidth(k-2+"")+x2, lineY);
                            }
                        }
                    }
                }
            }							
            
            BasePaint.setClip(
                rect[0],
                rect[1],
                rect[2],
                rect[3]						
            );
        }
    }
    
    public static int handlePageInput(){
        int k,h;
        String str;
        int touched = OverlayManager.handleGroupTouch( listKey);
        if(touched >=0){
            if(touched < entriesPerPage){
                selectedIndex3 = (currentPage2-1)* columnCount * gridCols + touched;
                listCursor = 0;
                if(0 == 1){
                    return MenuStore.getSelectedIndex(chooseServiceComponentId)==0 ? 1:0;
                }else if(0 == 2 || 0 == 0){
                    return 2;
                }
                return -1;
            }else{
                selectedIndex3 = -1;
            }
        }
        k = sortMode = TabPanel.getSelectedIndex( chooseServiceLabel);
        TabPanel.handleInput( chooseServiceLabel, 3);
        h = sortMode = TabPanel.getSelectedIndex( chooseServiceLabel);
        if(k != h){
            int itemCount;
            if(h == 0){
                itemCount = challengeIds[1].length;
            }else if(h == 1){
                if(createRoleNameTable[0].length <= 0){
                    itemCount = challengeIds[2].length;
                }else{
                    itemCount = challengeIds[0].length;
                }
            }else{
                itemCount = challengeIds[h].length;
            }

            layoutGridPage( listKey, itemCount);
        }else{
            String text = BaseInput.getText("compage");
            if(!text.equals("") && BaseUtil.isDigital(text)){
                if(totalPages > 1){
                    k = BaseUtil.intValue(text);
                    if(k < 1){
                        k = 1;
                    }else if(k >= totalPages){
                        k = totalPages;
                    }
                    BaseInput.clearText("compage");
                    h = sortMode;
                    if(h == 0){
                        h = 1;
                    }else if(h == 1 ){
                        if(createRoleNameTable[0].length > 0){
                            h = 0;
                        }else{
                            h = 2;
                        }
                    }
                    
                    int x2 = k == totalPages?gridRemainder:columnCount*gridCols;
                    for(int k2=0;k2<x2;k2++){

                        if(createRoleNameTable[h][(k-1)*columnCount*gridCols+k2] == null){
                            h+=31;
                            onPageRequest( "digpage_", k, h);
                            return -1;
                        }
                    }
                    currentPage2 = k;	
                    entriesPerPage = k==totalPages?gridRemainder:columnCount*gridCols;
                }
                return -1;
            }
        }		
        String[] strarray = new String[]{
            "",
            "",
            "",
            ""};
        str = MenuStore.update(servicePageButton, 3);
        if(str.endsWith("2")){
            str = LayoutHelper.substringFromEnd(str, 1, 0);
            
            for(int k2=0; k2<strarray.length; k2++){

                if(strarray[k2].equals(str)){
                    if(k2 == 3){
                        listCursor = 2;
                        return 0;
                    }else{
                        if(k2 == 0){
                            if(currentPage2 == 1 || totalPages == 1){
                                return -1;
                            }
                            h = sortMode;
                            if(h == 0){
                                h = 1;
                            }else if(h == 1 ){
                                if(createRoleNameTable[0].length > 0){
                                    h = 0;
                                }else{
                                    h = 2;
                                }
                            }
                            if(currentPage2 == 2){
                                --currentPage2;
                                entriesPerPage = columnCount*gridCols;
                                return -1;
                            }
                            if(createRoleNameTable[h][(currentPage2-2)*columnCount*gridCols] != null
                            && createRoleNameTable[h][(currentPage2-1)*columnCount*gridCols-1] != null  ){
                                --currentPage2;
                                entriesPerPage = columnCount*gridCols;
                                return -1;
                            }
                            onPageRequest("", currentPage2-1, h+31);
                            return -1;
                        }else if(k2 == 1){
                            if(totalPages <= 1){
                                return -1;
                            }
                            
                            BaseInput.showText("compage", LocalizedText.getText(115, "", null), "", 0, 1, 3, 1, false);
                            return -1;
                            
                        }else if(k2 == 2){
                            if(currentPage2 == totalPages || totalPages == 1){
                                return -1;
                            }
                            h = sortMode;
                            if(h == 0){
                                h = 1;
                            }else if(h == 1 ){
                                if(createRoleNameTable[0].length > 0){
                                    h = 0;
                                }else{
                                    h = 2;
                                }
                            }
                            if(createRoleNameTable[h][currentPage2*columnCount*gridCols] != null
                            && createRoleNameTable[h][(currentPage2+1==totalPages?currentPage2*columnCount*gridCols+gridRemainder:(currentPage2+1)*columnCount*gridCols)-1] != null ){
                                if(++currentPage2 == totalPages){
                                    entriesPerPage = gridRemainder;
                                    return -1;
                                }
                                return -1;
                            }
                            onPageRequest("post", currentPage2+1, h+31);
                            return -1;
                        }
                        return -1;						
                    }
                    
                }
            }
            return -1;
        }
        
        return -1;
    }
}
