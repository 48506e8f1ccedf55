/*
 * Reads one battle update from the binary stream named by path and folds it into static tables
 * that other code reads. loadBattle either stops at an end-of-battle marker or, in order: sets up
 * the map on first entry, merges each side's unit list, stores incoming command groups in the
 * first free of 30 group slots (with attack, skill and retreat entries in 100-entry buffers), and
 * then sets page status 14 and side offsets. Unit names seen anywhere go into a 200-entry ring
 * cache that unitNameById and cmdUnitName search. Reads must follow the stream layout exactly, so
 * skipCommandGroup mirrors the group reader field by field.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.PageStore;

public class Battle { // 战斗界面
  public static final int screenHeight;
  static {
    BaseUtil.getScreenW();
    // Only the screen height is kept from these startup queries; the other results are discarded.
    screenHeight=BaseUtil.getScreenH();
    BasePaint.getFontHeight();
    BaseRes.getResWidth(664, 0);
    BaseRes.getResHeight(664, 0);
    BaseRes.getResWidth(885, 0);
    BaseRes.getResHeight(886, 0);
  }
  public static int mapWidth,mapHeight;
  public static int sideOffsetX[],sideOffsetY[];
  public static long battleStartTime;
  /**
   * Ring cache of up to 200 unit ids, where -1 marks a never-used slot; unitNames, unitTypes,
   * unitTimes and unitFlags share its index.
   */
  public static long unitIds[];
  public static String unitNames[];
  public static byte unitTypes[];
  public static long unitTimes[];
  public static short unitFlags[];
  public static short sideUnitCounts[];
  /**
   * Per side (0 and 1), compact unit arrays in which the same index refers to the same unit across
   * sideUnitX through sideUnitAlive.
   */
  public static long sideUnitIds[][];
  public static int sideUnitX[][],sideUnitY[][];
  public static long sideUnitTimes[][];
  public static short sideUnitPos[][];
  public static short sideUnitHp[][];
  public static short sideUnitMp[][];
  public static boolean sideUnitAlive[][];
  /**
   * Indexed as [group 0..29][side][player row][entry]; a group slot counts as used once
   * cmdTypes[group] is non-null.
   */
  public static long battleCmdIds[][][][];
  public static short battleCmdX[][][][];
  public static long battleCmdTargets[][][][];
  public static short battleCmdPower[][][][];
  public static short battleCmdFlags[][][][];
  public static byte battleCmdState[][][][];
  public static byte cmdTypes[][];
  /**
   * cmdCounts[group][i] holds the buffer slot that the i-th command of the group was stored in,
   * not a count.
   */
  public static byte cmdCounts[][];
  public static byte attackSlots[]; // -1 表示空位
  public static byte attackTargets[];
  public static short attackPower[];
  public static short skillCodes[];
  public static byte skillSlots[]; // -1 表示空位
  public static byte skillExtras[];
  public static short skillPower[];
  public static byte retreatSlots[]; // -1 表示空位
  public static byte retreatTargets[];
  public static void loadBattle(String path) {
    // A first byte of 1 ends the battle: only the optional page data after it is read, and the
    // unit and command tables are left as they are.
    if (BaseIO.readByte(path)==1) { // 战斗结束
      DrawUtil.showMessage(LocalizedText.getText(61, "di_提示战斗结束", null));
      BattleHud.battleOver=true;
      BaseInput.clearState();
      if (BaseIO.readBoolean(path)==true)
        PageStore.loadPageData(path);
      return;
    }
    DrawUtil.drawEnabled=false;
    // Status 14 is set at the end of this method, so the map is built only on a load made while
    // the status is still something else.
    if (PageMain.getStatus()!=14) {
      BaseRes.clearAllImg();
      BaseRes.newMap("battleMap", 656, 0, 0);
      mapWidth=BaseRes.getMapW("battleMap");
      mapHeight=BaseRes.getMapH("battleMap");
    }
    // Read and discarded so that the stream position stays aligned with the layout.
    BaseIO.readLong(path);
    long juqingPlayTime=BaseIO.readLong(path);
    boolean haveNames=BaseIO.readBoolean(path);
    // The start time is set once, backdated by the elapsed time in the stream; for example, now
    // 50000 with 12000 elapsed gives 38000. Later loads keep it while it is nonzero.
    if (battleStartTime==0)
      battleStartTime=PageMain.getCurTime()-juqingPlayTime;
    BaseIO.readInt(path);
    BaseIO.readInt(path);
    if (sideUnitCounts==null) {
      sideUnitCounts=new short[2];
      sideUnitIds=new long[2][];
      sideUnitX=new int[2][];
      sideUnitY=new int[2][];
      sideUnitTimes=new long[2][];
      sideUnitPos=new short[2][];
      sideUnitHp=new short[2][];
      sideUnitMp=new short[2][];
      sideUnitAlive=new boolean[2][];
      unitIds=new long[200];
      unitNames=new String[200];
      unitTypes=new byte[200];
      unitTimes=new long[200];
      unitFlags=new short[200];
      for (int i=0;i<unitIds.length;i++)
        unitIds[i]=-1;
    }
    int unitsTail;
    // unitsTail starts at the first never-used slot; once all 200 are used it wraps to 0 and
    // overwrites from the front, so the cache works as a ring.
    for (unitsTail=0;unitsTail<unitIds.length&&unitIds[unitsTail]!=-1;unitsTail++);
    if (unitsTail>=unitIds.length) // 已满时从头写入
      unitsTail=0;
    for (int side=0;side<2;side++) {
      int sidePointer=0;
      // The count read here is stored as it is and used only for the offsets at the end; it need
      // not match the number of units kept.
      sideUnitCounts[side]=BaseIO.readShort(path);
      long newSideUnitIds[]=new long[200];
      int newSideUnitX[]=new int[200];
      int newSideUnitY[]=new int[200];
      long newSideUnitTime[]=new long[200];
      short newSideUnitPos[]=new short[200];
      short newSideUnitHp[]=new short[200];
      short newSideUnitMp[]=new short[200];
      boolean newSideUnitAlive[]=new boolean[200];
      int newUnitCount=0;
      // Kept units go back to the index they had, which fits because the previous arrays were
      // compacted to 0..n-1; sidePointer then ends just past them, where new units are appended.
      if (sideUnitIds[side]!=null)
        for (int i=0;i<sideUnitIds[side].length;i++)
          if (sideUnitIds[side][i]!=-1) { // 保留已有单位
            sidePointer++;
            newUnitCount++;
            newSideUnitIds[i]=sideUnitIds[side][i];
            newSideUnitX[i]=sideUnitX[side][i];
            newSideUnitY[i]=sideUnitY[side][i];
            newSideUnitTime[i]=sideUnitTimes[side][i];
            newSideUnitPos[i]=sideUnitPos[side][i];
            newSideUnitHp[i]=sideUnitHp[side][i];
            newSideUnitMp[i]=sideUnitMp[side][i];
            newSideUnitAlive[i]=sideUnitAlive[side][i];
          }
      int sideNewUnits=BaseIO.readByte(path);
      for (int newUnit=0;newUnit<sideNewUnits;newUnit++) {
        int unitX=BaseIO.readInt(path);
        int unitY=BaseIO.readInt(path);
        byte size=BaseIO.readByte(path);
        // Example: mapHeight 600 and a group of 5 give baseY 420 and row positions 420, 460, 500,
        // 540, 580; smaller groups add a random multiple of 40.
        int baseY=mapHeight-200+20;
        if (size<5)
          baseY+=BaseMath.abs(BaseMath.getRandam(5-size))*(10+30);
        for (byte i=0;i<size;i++) {
          long unitId=BaseIO.readLong(path);
          String unitName=BaseIO.readUTF(path);
          byte unitType=BaseIO.readByte(path);
          if (unitsTail>=unitIds.length) // 已满时从头写入
            unitsTail=0;
          // A slot's flag is reset only when a different id takes the slot, so an id rewritten in
          // place keeps its recorded value.
          if (unitIds[unitsTail]!=unitId)
            unitFlags[unitsTail]=0;
          unitIds[unitsTail]=unitId;
          unitNames[unitsTail]=unitName;
          unitTypes[unitsTail]=unitType;
          unitTimes[unitsTail++]=PageMain.getCurTime();
          boolean isNewUnit=true;
          // A unit already on this side keeps its row position and stats; only its coordinates and
          // time are updated.
          for (int sidei=0;sidei<200;sidei++) {
            if (newSideUnitIds[sidei]==unitId) { // 已有单位只更新坐标
              isNewUnit=false;
              newSideUnitX[sidei]=unitX;
              newSideUnitY[sidei]=unitY;
              newSideUnitTime[sidei]=PageMain.getCurTime();
              break;
            }
          }
          // New units are appended at sidePointer up to 200 per side; past that they are left out
          // of the side list but are still cached by name.
          if (isNewUnit&&sidePointer<newSideUnitIds.length) {
            newSideUnitIds[sidePointer]=unitId;
            newSideUnitX[sidePointer]=unitX;
            newSideUnitY[sidePointer]=unitY;
            newSideUnitTime[sidePointer]=PageMain.getCurTime();
            newSideUnitPos[sidePointer]=(short)(i*40+baseY);
            sidePointer++;
            newUnitCount++;
          }
        }
      }
      sideUnitIds[side]=new long[newUnitCount];
      sideUnitX[side]=new int[newUnitCount];
      sideUnitY[side]=new int[newUnitCount];
      sideUnitTimes[side]=new long[newUnitCount];
      sideUnitPos[side]=new short[newUnitCount];
      sideUnitHp[side]=new short[newUnitCount];
      sideUnitMp[side]=new short[newUnitCount];
      sideUnitAlive[side]=new boolean[newUnitCount];
      // Compaction treats id 0 as an empty scratch slot, so a unit whose id is 0 is not kept.
      for (int sidei=0,arri=0;sidei<200;sidei++) {
        if (newSideUnitIds[sidei]!=0) {
          sideUnitIds[side][arri]=newSideUnitIds[sidei];
          sideUnitX[side][arri]=newSideUnitX[sidei];
          sideUnitY[side][arri]=newSideUnitY[sidei];
          sideUnitTimes[side][arri]=newSideUnitTime[sidei];
          sideUnitPos[side][arri]=newSideUnitPos[sidei];
          sideUnitHp[side][arri]=newSideUnitHp[sidei];
          sideUnitMp[side][arri]=newSideUnitMp[sidei];
          sideUnitAlive[side][arri]=newSideUnitAlive[sidei];
          arri++;
        }
      }
    }
    if (cmdTypes==null) {
      battleCmdIds=new long[30][2][][];
      battleCmdX=new short[30][2][][];
      battleCmdTargets=new long[30][2][][];
      battleCmdPower=new short[30][2][][];
      battleCmdFlags=new short[30][2][][];
      battleCmdState=new byte[30][2][][];
      cmdTypes=new byte[30][];
      cmdCounts=new byte[30][];
      attackSlots=new byte[100];
      attackTargets=new byte[100];
      attackPower=new short[100];
      skillCodes=new short[100];
      skillSlots=new byte[100];
      skillExtras=new byte[100];
      skillPower=new short[100];
      retreatSlots=new byte[100];
      retreatTargets=new byte[100];
      for (int i=0;i<100;i++) {
        attackSlots[i]=-1;
        skillSlots[i]=-1;
        retreatSlots[i]=-1;
      }
    }
    // firstAction is the first empty group among the 30. If none is free, no command group is stored
    // in this call, and its bytes are read and dropped.
    byte counts=BaseIO.readByte(path);
    int firstAction=0;
    while (firstAction<cmdTypes.length&&cmdTypes[firstAction]!=null)
      firstAction++;
    if (firstAction>=cmdTypes.length) // 没有空位
      firstAction=-1;
    // The labelled block lets a normal end of input leave through break commands and skip the
    // overflow message; the other two exits reach it.
    commands:
    {
      if (firstAction>=0)
        for (int action=0;;action++) {
          if (action>=counts)
            break commands;
          // When the group slots run out partway through, the remaining groups are consumed with
          // skipCommandGroup so that the trailer after them still lines up; the overflow message
          // is printed afterwards.
          if (firstAction>=cmdTypes.length) {
            for (;action<counts;action++)
              skipCommandGroup(path, haveNames);
            break;
          }
          battleCmdIds[firstAction]=new long[2][][];
          battleCmdX[firstAction]=new short[2][][];
          for (int side=0;side<2;side++) {
            byte goodPlayerCount=BaseIO.readByte(path);
            battleCmdIds[firstAction][side]=new long[goodPlayerCount][];
            battleCmdX[firstAction][side]=new short[goodPlayerCount][];
            for (int pi=0;pi<goodPlayerCount;pi++) {
              byte allyPlayers=BaseIO.readByte(path);
              battleCmdIds[firstAction][side][pi]=new long[allyPlayers];
              battleCmdX[firstAction][side][pi]=new short[allyPlayers];
              for (int player=0;player<allyPlayers;player++) {
                battleCmdIds[firstAction][side][pi][player]=BaseIO.readLong(path);
                // An id of -1 is a placeholder entry with no further fields in the stream; its x
                // stays 0.
                if (battleCmdIds[firstAction][side][pi][player]==-1)
                  continue;
                battleCmdX[firstAction][side][pi][player]=BaseIO.readShort(path);
                // When names are present, each id also refreshes the ring cache, advancing
                // unitsTail and wrapping it at 200.
                if (haveNames) {
                  if (unitsTail>=unitIds.length)
                    unitsTail=0;
                  if (unitIds[unitsTail]!=battleCmdIds[firstAction][side][pi][player])
                    unitFlags[unitsTail]=0;
                  unitIds[unitsTail]=battleCmdIds[firstAction][side][pi][player];
                  unitNames[unitsTail]=BaseIO.readUTF(path);
                  unitTypes[unitsTail]=BaseIO.readByte(path);
                  unitTimes[unitsTail++]=PageMain.getCurTime();
                }
              }
            }
          }
          battleCmdTargets[firstAction]=new long[2][][];
          battleCmdPower[firstAction]=new short[2][][];
          battleCmdFlags[firstAction]=new short[2][][];
          battleCmdState[firstAction]=new byte[2][][];
          for (byte side=0;side<2;side++) {
            byte targetPlayerCount=BaseIO.readByte(path);
            battleCmdTargets[firstAction][side]=new long[targetPlayerCount][];
            battleCmdPower[firstAction][side]=new short[targetPlayerCount][];
            battleCmdFlags[firstAction][side]=new short[targetPlayerCount][];
            battleCmdState[firstAction][side]=new byte[targetPlayerCount][];
            for (int pi=0;pi<targetPlayerCount;pi++) {
              byte targetCount=BaseIO.readByte(path);
              battleCmdTargets[firstAction][side][pi]=new long[targetCount];
              battleCmdPower[firstAction][side][pi]=new short[targetCount];
              battleCmdFlags[firstAction][side][pi]=new short[targetCount];
              battleCmdState[firstAction][side][pi]=new byte[targetCount];
              for (int player=0;player<targetCount;player++) {
                battleCmdTargets[firstAction][side][pi][player]=BaseIO.readLong(path);
                if (battleCmdTargets[firstAction][side][pi][player]==-1)
                  continue;
                battleCmdPower[firstAction][side][pi][player]=BaseIO.readShort(path);
                battleCmdFlags[firstAction][side][pi][player]=BaseIO.readShort(path);
                if (haveNames) {
                  if (unitsTail>=unitIds.length)
                    unitsTail=0;
                  if (unitIds[unitsTail]!=battleCmdTargets[firstAction][side][pi][player])
                    unitFlags[unitsTail]=0;
                  unitIds[unitsTail]=battleCmdTargets[firstAction][side][pi][player];
                  unitNames[unitsTail]=BaseIO.readUTF(path);
                  unitTypes[unitsTail]=BaseIO.readByte(path);
                  unitTimes[unitsTail++]=PageMain.getCurTime();
                }
                int ii;
                long targetId=battleCmdTargets[firstAction][side][pi][player];
                // Finds the first cache slot holding this target id, or -1 if there is none.
                for (ii=0;ii<unitIds.length&&unitIds[ii]!=targetId;ii++);
                if (ii>=unitIds.length)
                  ii=-1;
                // The target's power is recorded only the first time it is seen; because 0 means
                // unset, a recorded power of 0 is replaced on the next occurrence.
                if (ii>=0&&unitFlags[ii]==0) // 首次记录该单位的数值
                  unitFlags[ii]=battleCmdPower[firstAction][side][pi][player];
                // Placeholder targets skip this step and stay at state 0.
                battleCmdState[firstAction][side][pi][player]=2;
              }
            }
          }

          byte cmds=BaseIO.readByte(path);
          cmdTypes[firstAction]=new byte[cmds];
          cmdCounts[firstAction]=new byte[cmds];
          for (int ci=0;ci<cmds;ci++) {
            cmdTypes[firstAction][ci]=BaseIO.readByte(path);
            int slot; // 指令在对应缓冲中的位置
            switch (cmdTypes[firstAction][ci]) {
            case 0: { // 普通攻击
              // A free slot is the first entry still at -1.
              for (slot=0;slot<attackSlots.length&&attackSlots[slot]!=-1;slot++);
              // When the buffer is full, the command's fields are read and dropped.
              if (slot>=attackSlots.length) {
                // The dropped command records slot 0, the same value a real command stored in slot
                // 0 would record.
                slot=0;
                BaseIO.readByte(path);
                BaseIO.readByte(path);
                BaseIO.readShort(path);
                BaseUtil.println("普通攻击指令缓冲溢出");
                break;
              }
              attackSlots[slot]=BaseIO.readByte(path);
              attackTargets[slot]=BaseIO.readByte(path);
              attackPower[slot]=BaseIO.readShort(path);
              int caster=attackSlots[slot];
              // caster is a flat index into this group's target lists, resolved by cmdUnitName.
              BaseUtil.print(cmdUnitName(battleCmdTargets[firstAction], caster)+" 攻击 ");
              int target=attackTargets[slot];
              if (target<0)
                BaseUtil.println("城墙");
              break;
            }
            case 1: { // 技能攻击
              for (slot=0;slot<skillSlots.length&&skillSlots[slot]!=-1;slot++);
              if (slot>=skillSlots.length) {
                slot=0;
                BaseIO.readByte(path);
                BaseIO.readByte(path);
                BaseIO.readByte(path);
                BaseIO.readShort(path);
                BaseUtil.println("技能攻击指令缓冲溢出");
                break;
              }
              skillCodes[slot]=BaseIO.readByte(path);
              skillSlots[slot]=BaseIO.readByte(path);
              skillExtras[slot]=BaseIO.readByte(path);
              skillPower[slot]=BaseIO.readShort(path);
              break;
            }
            case 2: { // 撤退
              for (slot=0;slot<retreatSlots.length&&retreatSlots[slot]!=-1;slot++);
              if (slot>=retreatSlots.length) {
                slot=0;
                BaseIO.readByte(path);
                BaseIO.readByte(path);
                BaseUtil.println("撤退指令缓冲溢出");
                break;
              }
              retreatSlots[slot]=BaseIO.readByte(path);
              retreatTargets[slot]=BaseIO.readByte(path);
              int unit=retreatTargets[slot];
              BaseUtil.print(cmdUnitName(battleCmdTargets[firstAction], unit)+" 撤退！");
              break;
            }
            // Type 10 carries one byte that is read and not kept; other unknown types read nothing
            // and record slot 0.
            case 10:
              BaseIO.readByte(path);
              slot=0;
              break;
            default:
              slot=0;
            }
            // Slot indices are below 100, so the byte cast keeps them intact.
            cmdCounts[firstAction][ci]=(byte)slot;
          }
          firstAction++;
        }
      // With no free group slot from the start, every group in this update is consumed without
      // being stored.
      if (firstAction<0)
        for (int action=0;action<counts;action++)
          skipCommandGroup(path, haveNames);
      BaseUtil.println("指令组缓冲区溢出！");
    }
    // Trailer: a presence flag, then a second flag telling whether page data follows.
    if (BaseIO.readBoolean(path)) {
      if (BaseIO.readBoolean(path)==true)
        PageStore.loadPageData(path);
    }
    if (PageMain.getStatus()!=14) {
      PageMain.setStatus(14);
      sideOffsetX=new int[2];
      sideOffsetY=new int[2];
      // Example: mapWidth 1200 gives midSpace 72; 5 units give an x offset of 40 and a y offset of
      // 32, while 12 units give 96, clamped to 72, with a y offset of 0.
      int midSpace=mapWidth/2-528;
      for (int side=0;side<2;side++) {
        sideOffsetX[side]=(short)(sideUnitCounts[side]*8);
        if (sideOffsetX[side]>midSpace)
          sideOffsetX[side]=midSpace;
        sideOffsetY[side]=midSpace-sideOffsetX[side];
      }
    }
  }
  /**
   * Consumes one command group in the same layout the loader reads. Part 0 carries an id and one
   * short per entry, part 1 adds a second short, both with an optional name and type, and the
   * commands follow by type. Any change to the loader's format must be mirrored here.
   */
  private static void skipCommandGroup(String path, boolean haveNames) {
    for (int part=0;part<2;part++)
      for (int side=0;side<2;side++) {
        byte playerCount=BaseIO.readByte(path);
        for (int pi=0;pi<playerCount;pi++) {
          byte count=BaseIO.readByte(path);
          for (int player=0;player<count;player++) {
            if (BaseIO.readLong(path)==-1)
              continue;
            BaseIO.readShort(path);
            if (part==1)
              BaseIO.readShort(path);
            if (haveNames) {
              BaseIO.readUTF(path);
              BaseIO.readByte(path);
            }
          }
        }
      }
    byte cmds=BaseIO.readByte(path);
    for (int ci=0;ci<cmds;ci++) {
      byte type=BaseIO.readByte(path);
      if (type==0) {
        BaseIO.readByte(path);
        BaseIO.readByte(path);
        BaseIO.readShort(path);
      } else if (type==1) {
        BaseIO.readByte(path);
        BaseIO.readByte(path);
        BaseIO.readByte(path);
        BaseIO.readShort(path);
      } else if (type==2) {
        BaseIO.readByte(path);
        BaseIO.readByte(path);
      } else if (type==10)
        BaseIO.readByte(path);
    }
  }
  /**
   * Maps a flat index to a target name, using side 0's row count times its first row length as the
   * side boundary. Example: side 0 with 2 rows of 3 gives a boundary of 6; index 7 becomes side 1,
   * index 1, which with rows of 4 is row 0, item 1. A negative index, empty sides or an
   * out-of-range position return "".
   */
  private static String cmdUnitName(long targets[][][], int index) {
    if (index<0||targets[0].length==0)
      return "";
    int playerCloser=targets[0].length*targets[0][0].length;
    int side=index<playerCloser?0:1;
    if (index>=playerCloser)
      index-=playerCloser;
    if (targets[side].length==0||targets[side][0].length==0)
      return "";
    int tpi=index/targets[side][0].length;
    int playerItem=index%targets[side][0].length;
    if (tpi>=targets[side].length||playerItem>=targets[side][tpi].length)
      return "";
    return unitNameById(targets[side][tpi][playerItem]);
  }
  /**
   * Linear scan that returns the first cached name for the id, or "" when the id is not cached.
   */
  public static String unitNameById(long id) {
    String name="";
    for (int i=0;i<unitIds.length;i++)
      if (unitIds[i]==id)
        return unitNames[i];
    return name;
  }
}
