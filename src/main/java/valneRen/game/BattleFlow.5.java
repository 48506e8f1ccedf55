package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.data.SkillTable;
import valneRen.gameHD.NewHandGuide;
import valneRen.gameHD.TipPanel;

public class BattleFlow {
    public static short[][] chestRects;
    public static int chestCursor;
    public static int rowIndex;
    public static byte chestPhase;
    public static long phaseStartTime;
    public static boolean detailShown;
    public static byte flowStep;
    public static int frame;
    public static int colIndex;
    public static int actionCount;
    public static byte difficulty;
    public static short[] dropEquip;
    public static byte dropState;
    public static int screenHeight = BaseUtil.getScreenH();
    public static boolean firstClearFlag;
    public static String firstClearText;
    public static int buttonGap;
    public static boolean paused;
    public static short[] panelBounds;
    public static boolean reconnecting;
    public static int bottomMargin;
    public static byte reconnectPhase;
    public static byte battleState;
    public static int hintCount;
    public static String headerText;
    public static boolean copyerCmdPending;
    public static short[][] chestRows;
    public static byte[] chestIndices;
    public static short[] dialogRect;
    public static String description;
    public static int buttonGap2;
    public static String inputKey;
    public static boolean[] chestFlags;
    public static String footerText;
    public static int boxHeight;
    public static int fontHeight = BasePaint.getFontHeight();
    public static int menuState;
    public static String itemKey;
    public static int menuCount;
    public static short copyerId;
    public static long detailTeamId;
    public static byte loadFlag;
    public static byte actionType;
    public static String chestKey;
    public static int focusArea;
    public static byte syncStep;

    public static void layoutResultPanel() {
        int shortText = 0;
        // Any pending copyer command is dropped whenever the panel is rebuilt.
        copyerCmdPending = false;
        String extraText = "";
        int areaX = panelBounds[0] + 5;
        int areaY = panelBounds[1] + TipDialog.getPadding(1);
        int areaWidth = panelBounds[2] - buttonGap2 - 10;
        int areaHeight = panelBounds[3] - TipDialog.getPadding(1);
        // The old footer menu is removed first so the buttons below are laid out afresh.
        GameUi2.MenuStore.removeMenu(footerText, true);
        int buttonW = TipPanel.getItemWidth(17);
        int buttonH = TipPanel.getItemHeight(17);
        if(actionType == 0) {
            String[] keys = new String[]{"attaclk", "gonglei", "selectComReturn"};
            GameUi2.ButtonList.addButton(keys[0], 40, 2546, 2546, "", buttonW);
            GameUi2.ButtonList.addButton(keys[1], 8, 1023, 1023, "", buttonW);
            GameUi2.ButtonList.addButton(keys[2], 40, 2547, 2547, "", buttonW);
            // Item positions are set only when `addFreeMenu` returns 0.
            if(GameUi2.MenuStore.addFreeMenu(footerText) == 0) {
                LayoutHelper.showTextAtOffset(dialogRect[1], dialogRect[3], -15, buttonH, footerText, keys[0], dialogRect[0] + 25);
                GameUi2.MenuStore.addPositionedItem(footerText, keys[1], LayoutHelper.remainderOffsetQuotient(8, areaWidth, 2, areaX), areaY + areaHeight - 5 - buttonH);
                LayoutHelper.showTextAtOffset(dialogRect[1], dialogRect[3], -15, buttonH, footerText, keys[2], LayoutHelper.sumMinusDiff(dialogRect[0], dialogRect[2], -25, buttonW));
            }

            int textIndex = SkillTable.indexOf(chestRows[rowIndex][colIndex]);
            String[] texts = SkillTable.texts;
            // A missing skill entry (index below 0) or an absent text table leaves the description
            // empty.
            description = textIndex >= 0 && texts != null ? texts[textIndex] : "";
            actionCount = 1;
        }
        else if(actionType == 1) {
            String[] keys = new String[]{"createGounpAttack", "singled", "gonglei", "selectComReturn"};
            GameUi2.ButtonList.addButton(keys[0], 40, 2743, 2743, "组队", buttonW);
            GameUi2.ButtonList.addButton(keys[1], 40, 5978, 5978, "单挑", buttonW);
            GameUi2.ButtonList.addButton(keys[2], 40, 3707, 3707, "攻略", buttonW);
            GameUi2.ButtonList.addButton(keys[3], 40, 2547, 2547, "", buttonW);
            if(GameUi2.MenuStore.addFreeMenu(footerText) == 0) {
                LayoutHelper.showTextAtOffset(dialogRect[1], dialogRect[3], -15, buttonH, footerText, keys[0], dialogRect[0] + 25);
                // The middle buttons are spaced by a gap of `(panelWidth - frame*4 - 10)/3`. For
                // example, a width of 400 and frame 80 give a gap of 23.
                GameUi2.MenuStore.addPositionedItem(footerText, keys[1], TipDialog.panelX + 5 + buttonW + (TipDialog.panelWidth - frame * 4 - 10) / 3, TipDialog.panelY + TipDialog.panelHeight - 5 - bottomMargin);
                GameUi2.MenuStore.addPositionedItem(footerText, keys[2], TipDialog.panelX + 5 + (frame + (TipDialog.panelWidth - frame * 4 - 10) / 3) * 2, TipDialog.panelY + TipDialog.panelHeight - 5 - bottomMargin);
                LayoutHelper.showTextAtOffset(dialogRect[1], dialogRect[3], -15, buttonH, footerText, keys[3], LayoutHelper.sumMinusDiff(dialogRect[0], dialogRect[2], -25, buttonW));
            }

            int textIndex = SkillTable.indexOf(chestRows[rowIndex][colIndex]);
            String[] texts = SkillTable.texts;
            description = textIndex >= 0 && texts != null ? texts[textIndex] : "";
            // Only `actionType` 1 loads the drop equipment for the selected cell.
            dropEquip = loadDropEquip(chestRows[rowIndex][colIndex]);
            actionCount = 1;
        }
        else if(actionType == 2) {
            String[] keys = new String[]{"againChange", "fianlbattlereturn"};
            GameUi2.ButtonList.addButton(keys[0], 40, 3523, 3523, "", buttonW);
            StringBuilder builder;
            if(GameUi2.MenuStore.addFreeMenu(footerText) == 0) {
                GameUi2.MenuStore.addPositionedItem(footerText, keys[0], GameUi.dialogRect[0] + GameUi.dialogRect[2] - buttonW, GameUi.closeY);
            }

            // Difficulty 3 shows a header line followed by the skill extra text. Other
            // difficulties list the battle result labels and, when this is the first clear, the
            // first-clear text.
            if(actionType == 2 && difficulty == 3) {
                builder = new StringBuilder();
                LayoutHelper.appendFormattedSandwich(builder, headerText, 1137, "di_\u63d0\u793a\u8bf7\u518d\u63a5\u518d\u5389", null, "\n");
                // With no chest rows, `copyerId` is used as the lookup key.
                int textIndex = SkillTable.indexOf(chestRows == null ? copyerId : chestRows[rowIndex][colIndex]);
                if(textIndex >= 0) {
                    extraText = SkillTable.extras[textIndex];
                }
                extraText = builder.append(extraText).toString();
                description = extraText;
            }
            else {
                description = headerText;
                builder = LayoutHelper.newBuilderWith(headerText);
                builder.append(LocalizedText.getText(1138, "di_\u5df1\u65b9\u635f\u8017", null));
                builder.append(LocalizedText.getText(1139, "di_\u654c\u65b9\u635f\u8017", null));
                builder.append(LocalizedText.getText(1140, "di_\u8017\u65f6", null));
                builder.append(LocalizedText.getText(1141, "di_\u901a\u5173\u8bc4\u4ef7", null));
                builder.append("\n");
                if(firstClearFlag && difficulty != 3) {
                    StringBuilder firstClear = new StringBuilder();
                    LayoutHelper.appendFormattedText(1142, "di_\u9996\u6b21\u901a\u5173", null, firstClear, "\uFF1A\n");
                    extraText = firstClear.append(firstClearText).toString();
                }

                extraText = builder.append(extraText).toString();
            }

            actionCount = 1;
        }

        if(actionType == 2) {
            GameUi2.ButtonList.clearButtons(itemKey);
            // The text area is derived from the shared dialog rectangle and cast to short, so
            // values outside the short range would wrap.
            short[] area = new short[4];
            area[0] = ((short)(GameUi.dialogRect[0] + 5));
            area[1] = ((short)(GameUi.dialogRect[4] + 10 + 30));
            area[2] = ((short)(GameUi.dialogRect[2] - 30));
            area[3] = ((short)(GameUi.dialogRect[5] + -15 - 30));
            GameUi2.ButtonList.setRect(itemKey, area);
            int textHeight = LayoutHelper.productSumPair(fontHeight, 4, TipDialog.measureText(extraText, area[2]), 20);
            boxHeight = textHeight;
            GameUi2.ButtonList.setButtonPos(itemKey, area[2], textHeight);
        }
        else {
            GameUi2.ButtonList.clearButtons(itemKey);
            short[] area = new short[4];
            area[0] = ((short)areaX);
            area[1] = ((short)(areaY + buttonGap + 5));
            area[2] = ((short)(areaWidth - 30));
            area[3] = ((short)(areaHeight - buttonGap - 10));
            GameUi2.ButtonList.setRect(itemKey, area);
            if(actionType == 2 && (difficulty == 4 || difficulty == 5)) {
                shortText = 1;
            }

            // The box height is the measured text height plus five font lines and 10 pixels. For
            // example, 60 measured with font 20 gives 170.
            int textHeight = TipDialog.measureText(shortText == 0 ? description : extraText, area[2]) + (shortText != 0 ? fontHeight * 3 : fontHeight * 5) + 10;
            boxHeight = textHeight;
            GameUi2.ButtonList.setButtonPos(itemKey, area[2], textHeight);
        }

        // The expedition view is opened after the layout so it sees the final box height.
        ExpeditionPanel.openExpedView(14, -1);
    }

    public static void sendReconnect() {
        // The reconnecting flag and sync step are reset before the packet is queued, so replies
        // are read from step 0. The packet carries an empty payload.
        reconnecting = true;
        syncStep = 0;
        PacketBuffer.addPacket((short) 6456, new byte[0]);
    }

    public static int tickBattle() {
        int result = -1;
        if(TipDialog.closable) {
            if(TipDialog.checkResult() >= 0) {
                // While a closable dialog is up, the battle flow is paused until that dialog
                // reports a result.
                TipDialog.closable = false;
            }
        }
        else {
            switch(flowStep) {
                case 0: {
                    int menuResult = updateSelectMenu();
                    if(menuResult == 0) {
                        return menuResult;
                    }

                    break;
                }

                case 1: {
                    return updateGroupMenu();
                }

                case 4: {
                    if(battleState == 1) {
                        result = handleActionMenu();
                        if(result == 0) {
                            return 0;
                        }

                        return result;
                    }

                    if(battleState == 2) {
                        if(chestPhase == 0) {
                            int input = TipDialog.pollInput();
                            int confirmed;
                            if(input == 0) {
                                if(BaseInput.isPointerAction(1, chestRects[0][0], chestRects[0][1], chestRects[0][2], chestRects[0][3])) {
                                    TipDialog.beginTouch(chestRects[0][0], chestRects[0][1], chestRects[0][2], chestRects[0][3]);
                                    chestCursor = 0;
                                }
                                else if(BaseInput.isPointerAction(1, chestRects[1][0], chestRects[1][1], chestRects[1][2], chestRects[1][3])) {
                                    TipDialog.beginTouch(chestRects[1][0], chestRects[1][1], chestRects[1][2], chestRects[1][3]);
                                    chestCursor = 1;
                                }
                                else if(BaseInput.isPointerAction(1, chestRects[2][0], chestRects[2][1], chestRects[2][2], chestRects[2][3])) {
                                    TipDialog.beginTouch(chestRects[2][0], chestRects[2][1], chestRects[2][2], chestRects[2][3]);
                                    chestCursor = 2;
                                }

                                // Keys 4 and 1 move the cursor back and wrap from 0 to 2. Keys 8
                                // and 2 move it forward and wrap from 2 to 0. This assumes exactly
                                // three chests.
                                if((BaseInput.isSingleKeyPressed(4)) || (BaseInput.isSingleKeyPressed(1))) {
                                    if(chestCursor == 0) {
                                        chestCursor = 2;
                                    }
                                    else {
                                        --chestCursor;
                                    }

                                    // Input state is cleared after each handled key so one press
                                    // moves the cursor only once.
                                    BaseInput.clearState();
                                    confirmed = 0;
                                }
                                else if((BaseInput.isSingleKeyPressed(8)) || (BaseInput.isSingleKeyPressed(2))) {
                                    if(chestCursor == 2) {
                                        chestCursor = 0;
                                    }
                                    else {
                                        ++chestCursor;
                                    }

                                    BaseInput.clearState();
                                    confirmed = 0;
                                }
                                else if(BaseInput.isSingleKeyPressed(65536)) {
                                    BaseInput.clearState();
                                    confirmed = 1;
                                }
                                else {
                                    confirmed = 0;
                                }
                            }
                            else {
                                confirmed = 0;
                            }

                            // A confirm, either input code 2 from the dialog or key 65536, sends
                            // the request for the chest under the cursor. It also stamps the start
                            // time used by the 30-second timeout.
                            if(input == 2 || confirmed != 0) {
                                // Phase 1 blocks further picks until the server answers or the
                                // timeout fires.
                                chestPhase = 1;
                                phaseStartTime = PageMain.getCurTime();
                                requestFbResult(chestCursor);
                            }
                        }
                        else if(chestPhase == 1) {
                            // no chest result within 30 seconds
                            if(PageMain.getCurTime() - phaseStartTime >= 30000L) {
                                // On timeout the flow returns to picking, and the chest sprites
                                // are rebuilt so the player can choose again.
                                chestPhase = 0;
                                TipDialog.showWarning(LocalizedText.getText(1159, "di_\u63d0\u793a\u5B9D\u7BB1\u5931\u8D25", null));
                                TipDialog.glassVisible = false;
                                initChestSprites();
                            }

                            TipDialog.glassVisible = true;
                        }
                        else if(chestPhase == 2) {
                            // Three chosen chests get two chain sprites, one starting at chest 0
                            // and one at chest 1, both on the same `chainY` row.
                            if(chestIndices.length > 2) {
                                int chainY = chestRects[0][1] + BaseRes.getResHeight(10218, 0) / 2 + 13;
                                BaseRes.newSprite("liansuo0", 3702, chestRects[0][0] + 35, chainY);
                                BaseRes.playSprite("liansuo0", 2, 2);
                                BaseRes.newSprite("liansuo1", 3702, chestRects[1][0] + 35, chainY);
                                BaseRes.playSprite("liansuo1", 2, 2);
                                chestPhase = 3;
                            }
                            else if(chestIndices.length == 2) {
                                int chainY = chestRects[0][1] + BaseRes.getResHeight(10218, 0) / 2 + 13;
                                // two neighbouring chests are linked by a chain starting at the left one
                                if((chestIndices[0] == 0) && (chestIndices[1] == 1) || (chestIndices[0] == 1) && (chestIndices[1] == 0)) {
                                    BaseRes.newSprite("liansuo0", 3702, chestRects[0][0] + 35, chainY);
                                    BaseRes.playSprite("liansuo0", 2, 2);
                                }
                                else if((chestIndices[0] == 1) && (chestIndices[1] == 2) || (chestIndices[0] == 2) && (chestIndices[1] == 1)) {
                                    BaseRes.newSprite("liansuo0", 3702, chestRects[1][0] + 35, chainY);
                                    BaseRes.playSprite("liansuo0", 2, 2);
                                }

                                chestPhase = 3;
                            }
                            else {
                                chestPhase = 4;
                                int i = 0;
                                while(i < chestIndices.length) {
                                    BaseRes.playSprite("baoxiang" + chestIndices[i], 0, 0);
                                    ++i;
                                }
                            }
                        }
                        else if(chestPhase == 3) {
                            // The chests only start opening after the first chain animation
                            // reports done. The second chain is cleared with it because both play
                            // the same animation.
                            if(BaseRes.isPlaying("liansuo0") != 0) {
                                BaseRes.clearSprite("liansuo0", false);
                                if(chestIndices.length > 2) {
                                    BaseRes.clearSprite("liansuo1", false);
                                }

                                int i = 0;
                                while(i < chestIndices.length) {
                                    BaseRes.playSprite("baoxiang" + chestIndices[i], 0, 0);
                                    ++i;
                                }

                                chestPhase = 4;
                            }

                            // Both chain sprites are advanced every tick while in phase 3. This
                            // includes `liansuo1` when it was never created.
                            BaseRes.runSprite("liansuo0");
                            BaseRes.runSprite("liansuo1");
                        }
                        else if(chestPhase == 4 && ((BaseRes.isPlaying("baoxiang" + chestIndices[0]) != 0) || (BaseRes.getSpriteFrame("baoxiang" + chestIndices[0]) == BaseRes.getSpriteFrameNum("baoxiang" + chestIndices[0]) - 1))) {
                            chestPhase = 0;
                            int i = 0;
                            while(i < chestIndices.length) {
                                BaseRes.playSprite("baoxiang" + chestIndices[i], 0, 0);
                                // Every chosen chest is pinned to its last frame so it stays drawn
                                // open after the animation ends.
                                BaseRes.showFrame("baoxiang" + chestIndices[i], 0, BaseRes.getSpriteFrameNum("baoxiang" + chestIndices[i]) - 1, false);
                                ++i;
                            }

                            PageMain.setStatus(69);
                            // Difficulty 3 leaves the chest screen and starts load phase 0.
                            // Difficulties 4 and 5 record the opened chests and move to the open
                            // panel. Other difficulties stay in state 2 with phase 0.
                            if(difficulty == 3) {
                                flowStep = 4;
                                beginLoadPhase(((byte)0));
                            }
                            else if(difficulty == 4 || difficulty == 5) {
                                i = 0;
                                while(i < chestIndices.length) {
                                    // Each value in `chestIndices` is used as an index into
                                    // `chestFlags`, so it must lie within that array.
                                    chestFlags[chestIndices[i]] = true;
                                    ++i;
                                }

                                battleState = 3;
                                buildOpenPanel();
                            }
                        }

                        // All chest sprites are advanced on every tick in state 2, whatever the
                        // chest phase, so idle chests keep animating.
                        int i = 0;
                        while(i < chestRects.length) {
                            BaseRes.runSprite("baoxiang" + i);
                            ++i;
                        }

                        return result;
                    }

                    if(battleState != 3) {
                        if(battleState != 4) {
                            if(battleState != 5) {
                                return result;
                            }

                            // Drop state 0 waits for the animation script to raise its reload
                            // flag. If the guide is loaded, one frame is rendered into the back
                            // buffer before the script stops. The open request is then sent and
                            // the flow waits in state 2.
                            if(dropState == 0) {
                                CartonScript.update();
                                if(CartonScript.consumeReloadFlag()) {
                                    if(NewHandGuide.loadedFlag) {
                                        GameUi.beginBackBuffer(true);
                                        GameUi.resumeBackBuffer();
                                        CartonScript.render();
                                        GameUi.endBackBuffer();
                                        CartonScript.stopAll();
                                    }

                                    dropState = 2;
                                    TipDialog.showMessage(LocalizedText.getText(1144, "di_\u8054\u7F51\u526F\u672C\u6570\u636E", null));
                                    sendOpenRequest();
                                }
                            }
                            else {
                                if(dropState == 1) {
                                    // Choice 0 resends the open request. Choice 1 resets the item
                                    // lookup and switches the page to status 6. Any other value
                                    // keeps waiting.
                                    int choice = TipDialog.checkResult();
                                    if(choice != 0) {
                                        if(choice == 1) {
                                            ItemLookup.reset();
                                            PageMain.setStatus(6);
                                        }
                                    }
                                    else {
                                        dropState = 2;
                                        TipDialog.showMessage(LocalizedText.getText(1144, "di_\u8054\u7F51\u526F\u672C\u6570\u636E", null));
                                        sendOpenRequest();
                                    }
                                }
                                else if(dropState == 2) {
                                    // When the waiting message closes, a continue prompt is shown
                                    // and state 1 then reads the player's answer.
                                    if(TipDialog.checkResult() >= 0) {
                                        TipDialog.showButtons(LocalizedText.getText(1158, "di_\u63d0\u793a\u4e16\u754c\u7ee7\u7eed", null), 0);
                                        dropState = 1;
                                    }
                                }
                                else {
                                    CartonScript.update();
                                    if(CartonScript.consumeReloadFlag()) {
                                        if(NewHandGuide.loadedFlag) {
                                            GameUi.beginBackBuffer(true);
                                            GameUi.resumeBackBuffer();
                                            CartonScript.render();
                                            GameUi.endBackBuffer();
                                            CartonScript.stopAll();
                                        }

                                        TipDialog.showMessage(LocalizedText.getText(1144, "di_\u8054\u7F51\u526F\u672C\u6570\u636E", null));
                                        sendOpenRequest();
                                    }
                                }

                                // Dirty and closable are cleared on every tick of these waiting
                                // states.
                                TipDialog.dirty = false;
                            }

                            TipDialog.closable = false;
                        }
                        else {
                            // In state 4, a menu result of 0 goes back to the open panel in state
                            // 3. Any other result is passed out as the return value.
                            int menuResult = handleActionMenu();
                            if(menuResult == 0) {
                                battleState = 3;
                                buildOpenPanel();
                            }
                            else {
                                result = menuResult;
                            }
                        }
                    }
                    else {
                        if(GameUi.checkReady() != 0) {
                            int input = TipDialog.pollInput();
                            menuInput:
                            {
                                if(input == 0) {
                                    if((focusArea == 1) && (BaseInput.isSingleKeyPressed(2))) {
                                        BaseInput.clearState();
                                    }
                                    else if((focusArea == 1) && (BaseInput.isSingleKeyPressed(1))) {
                                        focusArea = 0;
                                        BaseInput.clearState();
                                    }

                                    // A menu key ending in "2" acts as a confirm. One ending in
                                    // "1" moves focus to the menu and skips list handling for this
                                    // tick.
                                    String pressed = GameUi2.MenuStore.update(inputKey, focusArea == 1 ? 3 : 2);
                                    if(pressed.endsWith("2")) {
                                        input = 2;
                                    }
                                    else if(pressed.endsWith("1")) {
                                        focusArea = 1;
                                        break menuInput;
                                    }

                                    if(GameUi2.ScrollList.getItemCount(chestKey) > 0 || focusArea != 0) {
                                        int selected = GameUi2.ScrollList.handleInput(chestKey, focusArea == 0 ? 3 : 2);
                                        // A selection equal to the item count means the cursor ran
                                        // past the end of the list, so focus moves to the menu.
                                        if(selected == GameUi2.ScrollList.getItemCount(chestKey) && focusArea == 0) {
                                            focusArea = 1;
                                        }
                                        else if(selected <= -100) {
                                            focusArea = 0;
                                        }
                                        else if(selected >= 10000) {
                                            focusArea = 0;
                                            BaseInput.clearState();
                                        }
                                    }
                                    else {
                                        focusArea = 1;
                                    }
                                }

                                // Confirming while the menu has focus switches to the result panel
                                // (`actionType` 2, state 4). It then removes all three chest
                                // sprites.
                                if(input == 2 && focusArea == 1) {
                                    actionType = 2;
                                    battleState = 4;
                                    layoutResultPanel();
                                    int i = 0;
                                    while(i < 3) {
                                        BaseRes.clearSprite("baoxiang" + i, false);
                                        ++i;
                                    }
                                }
                            }
                        }
                    }

                    return result;
                }

                case 5: {
                    // Reconnect phases follow the same pattern as the drop states: 0 waits for the
                    // animation, 2 waits for the remote action result, and 1 reads the retry
                    // prompt.
                    if(reconnectPhase == 0) {
                        CartonScript.update();
                        if(CartonScript.consumeReloadFlag()) {
                            reconnectPhase = 2;
                            ArmyPage.openRemoteAction(detailTeamId, 2);
                            detailShown = true;
                        }
                    }
                    else {
                        if(reconnectPhase == 1) {
                            int choice = TipDialog.checkResult();
                            if(choice != 0) {
                                if(choice == 1) {
                                    ItemLookup.reset();
                                    PageMain.setStatus(6);
                                }
                            }
                            else {
                                reconnectPhase = 2;
                                ArmyPage.openRemoteAction(detailTeamId, 2);
                                detailShown = true;
                            }
                        }
                        else if(reconnectPhase == 2) {
                            if(TipDialog.checkResult() >= 0) {
                                // A timeout is recognised by comparing the dialog text with the
                                // same localized timeout string. Any other result shows an update
                                // message and sends a fresh reconnect.
                                if(TipDialog.text.equals(LocalizedText.getText(1129, "di_\u8054\u7F51\u8D85\u65F6", null))) {
                                    TipDialog.showButtons(LocalizedText.getText(1130, "di_\u63D0\u793A\u7EE7\u7EED\u6218\u6597", null), 0);
                                    reconnectPhase = 1;
                                }
                                else {
                                    TipDialog.showMessage(LocalizedText.getText(1131, "di_\u63D0\u793A\u526F\u672C\u66F4\u65B0", null));
                                    sendReconnect();
                                }
                            }
                        }
                        else {
                            CartonScript.update();
                            if(CartonScript.consumeReloadFlag()) {
                                reconnectPhase = 2;
                                ArmyPage.openRemoteAction(detailTeamId, 2);
                                detailShown = true;
                            }
                        }

                        TipDialog.dirty = false;
                    }

                    TipDialog.closable = false;
                    break;
                }
            }
        }

        // Paths that do not return early yield -1, including case 0 when the menu result is not 0.
        return -1;
    }
}
