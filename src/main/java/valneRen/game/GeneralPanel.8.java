package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import valneRen.data.AccountData;
import valneRen.data.GameData;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;

public class GeneralPanel {


    public static byte mode;
    public static int cursorIndex;
    public static int selectedIndex2;
    public static int blocked;
    public static int loyaltyGain;
    public static byte pageState;
    public static int facing;
    public static byte dataType;
    public static String[] names;
    public static long[] generalIds;
    public static String pageName;
    public static String command;
    public static int[] counters;

    public static void dispatchStep() {
        switch (facing) {
            case 12:
                pageState = 9;
                valneRen.game.BuildPanel.openRequest(0, null, (short) 2762);
                break;
            case 2:
                pageState = 12;
                valneRen.game.BuildPanel.startSession(3,4637);
                break;
            case 3:
            case 5:
            case 7:
                // Facing values 3, 5 and 7 map to counter slots 0, 1 and 2 through (facing-3)/2,
                // and 4, 6 and 8 map to the same slots. cursorIndex is the pool of points left, so
                // nothing happens once it reaches zero.
                if ((facing-3)/2>=0&&(facing-3)/2<3&&cursorIndex>0) {
                    counters[(facing-3)/2] = counters[(facing-3)/2] +(byte)1;
                    // Each press spends one point and sends all three running counters together,
                    // not just the one that changed.
                    cursorIndex=cursorIndex-1;

                    //将领Button 执行 增加属性
                    GeneralPanel.selectTarget(generalIds[(selectedIndex2)], (counters[(0)]), (counters[(1)]), (counters[(2)]));
                    TipDialog.showMessage(LocalizedText.getText(1203, "di_联网将领加点", null));

                }


                break;
            case 4:
            case 6:
            case 8:
                if ((facing-3)/2>=0&&(facing-3)/2<3&&cursorIndex>0) {
                    pageState = 14;
                    String[] di_此={LocalizedText.getText(1252, "di_此", null),"", LocalizedText.getText(1221, "di_武力", null), LocalizedText.getText(1222, "di_智力", null), LocalizedText.getText(1223, "di_统帅", null),"",""};


                    // facing/2 turns 4, 6 and 8 into 2, 3 and 4, which pick the three attribute
                    // names in di_此. Any result outside 1..4 falls back to entry 0.
                    TipDialog.showButtons(LocalizedText.getText(1253, "re_提示全加属性", new String[][]{{"属性类别", di_此[((facing)/2)>0 && (facing)/2<=4 ? (facing)/2 : 0]}}), 0);

                    // Preselects item 1 in the confirm dialog's menu.
                    MenuStore.commandMenu.setSelectedIndex(TipDialog.cmdKey, 1);
                }
                break;

        }
    }
    public static void handleCommand() {

        int index = (GeneralData.indexOfId(dataType, generalIds[selectedIndex2]));

        String message;

        // The branches below compare against these entries by position, so the array order must
        // not change.
        String[] machine = {"addExp", "addLoyal", "addEnergy", "callback", "opencommand", "commanddelay"};

        if (command.equals(machine[0])) {
            if (blocked == 0) {
                pageState=12;
                valneRen.game.BuildPanel.startSession(4,4630);
                return;

            } else {
                message=LocalizedText.getText(1264, "di_提示目前该将" , null);
            }
        } else if (command.equals(machine[1])) {


            // The gain is the cap minus the current loyalty, for example 100 - 80 = 20. A zero or
            // negative gain means loyalty is already full.
            loyaltyGain=GeneralData.getStarLevelV(dataType, index) - GeneralData.getGradeU(dataType, index);

            if (loyaltyGain>0) {
                pageState = 6;

                StringBuilder sb= LayoutHelper.newBuilderTextPair(LocalizedText.getText(1265, "re_忠诚铜钱" , new String[][]{{"数量", LayoutHelper.concatIntString(GeneralData.getStatWScaled(dataType, index, 1), "")}}),"\n");

                sb.append(LocalizedText.getText(1237, "di_忠诚度", null));
                sb.append(GeneralData.getGradeU(dataType, index));
                sb.append("/");
                sb.append(GeneralData.getStarLevelV(dataType, index));
                sb.append("\n");

                sb.append(LocalizedText.getText(836, "di_现有铜钱" , null));
                sb.append(GameData.accumulatedHoursA);
                LayoutHelper.appendTextFormattedVoid(sb, "\n", 837, "di_现有黄金", null);

                MessageBox.showCostDialog(1L, loyaltyGain, sb.append(AccountData.lastSyncTime).toString(), LocalizedText.getText(1266, "di_提升数", null));
                return;
            } else {
                message=LocalizedText.getText(1267, "di_提示忠诚已满" , null);
            }



        } else if (command.equals(machine[2])) {
            //游戏中点击体力补充

            if (blocked != 0) {
                message=LocalizedText.getText(1264, "di_提示目前该将" , null);
            } else if (GeneralData.getFatigueP(dataType, index) < GeneralData.getMaxFatigueQ(dataType, index)) {
                pageState=12;
                valneRen.game.BuildPanel.startSession(5,4632);
                return;

            } else {
                message=LocalizedText.getText(1268, "di_提示体力已满" , null);
            }


        } else if (command.equals(machine[3])) {
            //点击召回将领按钮时

            TipDialog.showButtons(LocalizedText.getText(638, "re_提示确定召回" , new String[][]{{"将领名",names[selectedIndex2]}}), 0);
            // State 20 waits for the player to confirm the recall.
            pageState=20;


            return;
        } else if (command.equals(machine[4]) || command.equals(machine[5])) {


            if (blocked==0) {

                pageState = 12;
                // A negative slot means the general has no slot of its own, so the session opens
                // on the first entry of slotE instead.
                short generalSlot = GeneralData.slotG[(selectedIndex2)];
                if (generalSlot>=0){

                    valneRen.game.BuildPanel.setupBuildPanel(new short[]{generalSlot},4650);
                }else {
                    valneRen.game.BuildPanel.startSession(GeneralData.slotE[(0)],4650);
                }


                return;
            } else {
                message=LocalizedText.getText(1264, "di_提示目前该将" , null);
            }


        } else {
            // An unknown command returns without showing any warning.
            return;
        }


        TipDialog.showWarning(message);

    }

    // Reads the reply to a loyalty raise: updates the currencies and the loyalty values of one or all generals
    public static void loadState(String str){

        // The read order must match the reply layout exactly, since each read advances through the
        // same string.
        byte type = BaseIO.readByte(str);
        byte checked = BaseIO.readByte(str);
        long currency = BaseIO.readLong(str);
        // This long is read and dropped so that the later fields stay aligned with the reply
        // layout.
        BaseIO.readLong(str);
        GameData.accumulatedHoursA = BaseIO.readLong(str);
        AccountData.lastSyncTime = BaseIO.readLong(str);
        AccountData.sessionTime = BaseIO.readLong(str);

        if(type==2){
            TipDialog.showWarning(LocalizedText.getText(1342, "di_提示忠增失败", null));

        }else{
            if(checked==2){
                byte len = BaseIO.readByte(str);
                for(int i=0;i<len;i++){
                    long id = BaseIO.readLong(str);
                    int idx = GeneralData.indexOfId(0, id);
                    if(idx>=0){
                        short gradeV = BaseIO.readShort(str);
                        // Values arrive as shorts but are stored as bytes, so 300 would be kept as
                        // 44.
                        GeneralData.gradeU[0][(idx)] = (byte)gradeV;
                        short starV = BaseIO.readShort(str);
                        GeneralData.starLevelV[0][(idx)]=(byte)starV;
                    }
                }
                TipDialog.showWrapped(LocalizedText.getText(2617, "di_将领忠诚已全加满", null),1);

            }else{
                // In the single-general reply, the first long is looked up as the general's id
                // rather than used as an amount.
                int idx = GeneralData.indexOfId(0, currency);
                if(idx>=0){
                    short gradeV = BaseIO.readShort(str);
                    GeneralData.gradeU[0][(idx)]=(byte)gradeV;
                    short starV = BaseIO.readShort(str);
                    GeneralData.starLevelV[0][(idx)]=(byte)starV;
                }
            }
            // The dialog stays open until the reload below has run.
            TipDialog.closable=false;
        }


        // Rebuilds the list for the current mode before returning to state 2.
        loadGeneralData(mode);
        pageState=2;
    }
}
