/*
 * Keeps the game's persistent settings in static fields and moves them between memory and the
 * BaseIO record stores. Each save writes fields into a named output stream and stores the bytes at
 * a fixed record number, and each load reads them back in the same order. The script store
 * king_script1.34 holds a version long in record 1 and script file i in record i + 2, and
 * loadScriptRecords reads the bundled /script/ files instead whenever GameConfig.getResVersion()
 * exceeds the stored stamp. The game store king_game1.330314 holds the player records 1 to 10,
 * king_Info1.35 holds the settings byte array, and each agreement text has its own store with a
 * version number. Several getters load lazily while their field still holds its -1 or null
 * starting value.
 */
package valneRen.game;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.XGAPI;
import valneRen.GameConfig;
import valneRen.conn.NetRespPoller;
import valneRen.conn.ServerDataCache;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.ItemTable;
import valneRen.data.LocalizedText;
import valneRen.data.PageData2;
import valneRen.data.ShortIndex;
import valneRen.data.SkillData;
import valneRen.data.SkillTable;
import valneRen.data.TextTable;
import valneRen.data.TowerData;

public class GameSettings {
   /**
    * Record 1 of the game store. saveGameIdStamp writes it, loadGameFlags reads it back, and it
    * stays 0 until one of them runs.
    */
   public static long gameIdStamp = 0L;
   /**
    * soundFlagA and soundFlagB are kept in record 9 as two booleans, A first. saveFlags and
    * initSound use the same order, so swapping them on one side swaps the two flags. Both default
    * to false when nothing is stored.
    */
   public static boolean soundFlagA;
   public static boolean soundFlagB;
   /**
    * loadNickname replaces this default with a localized default, and loadGameFlags then replaces
    * it with the name stored in record 2. After initUser it therefore holds the stored name
    * whenever record 2 exists.
    */
   public static String playerName = "无名";
   /**
    * Read from record 2 right after the name, as a short.
    */
   public static short playerIcon = 128;
   /**
    * Record 6 of the game store. loadFirstRunFlag sets it back to true when the store exists but
    * record 6 does not, and leaves it untouched when the whole store is missing.
    */
   public static boolean firstRunFlag = true;
   /**
    * Written to record 7 by saveGameState, right after the three position fields.
    */
   public static boolean gameStateFlagT = false;
   public static boolean gameStateFlagU = false;
   public static boolean gameStateFlagV = false;
   public static boolean gameStateFlagW = false;
   /**
    * flagC and flagD are kept in record 10 in this order, written by saveCtrlFlags and read by
    * initView. Both stay true when that record is missing.
    */
   public static boolean flagC = true;
   public static boolean flagD = true;
   /**
    * Saved to record 2 of king_Info1.35 as a length byte followed by the bytes. Index 0 goes to
    * BaseIO.setHttpConnStyle and index 10 to ChatPanel.setReceiveStyle. Index 12 selects an entry
    * of resBufSizes (0 to 2) and index 14 an entry of resChannelSizes (0 to 3); a value outside
    * those ranges makes the lookup throw ArrayIndexOutOfBoundsException. All 17 bytes start at 0,
    * which picks the first entry of each table.
    */
   public static byte[] infoBytes = new byte[17];
   /**
    * Mirrors record 1 of dynamics_scripts1.34. The dynamic script entries sit in records 2 to
    * dynamicsCount + 1.
    */
   public static int dynamicsCount = 0;
   /**
    * Holds the id of the entry found by the last findDynamicScriptId call, or -1 when that call
    * found nothing.
    */
   public static long dynamicsRecordId = -1L;
   public static String dynamicsScriptName;
   public static String dynamicScriptName;
   public static long dynamicScriptTime;
   /** Resource path of the HD scripts given at login. */
   public static String playerNickname;
   public static boolean achieveNoticePending;
   public static boolean limitActive;
   public static boolean limitNotice;
   /** The saved entry rows of record 4 (key and three flags) and their count, read by refresh. */
   public static int[][] rows;
   public static int rowCount;
   public static String cachedText;
   /**
    * -1 means not loaded yet. loadNotchCtrl sets both values to 0 before reading, so after one
    * load the getters stop reloading. The exception is a stored value of -1, which makes its
    * getter load again on every call.
    */
   public static int notchValueN = -1;
   public static int notchValueO = -1;
   /**
    * Store name for the user agreement. Its record 1 holds a UTF text, an int version and an
    * accepted boolean, in that order. The privacy, delete and delete-content stores use the same
    * layout; the youyuqi store drops the boolean.
    */
   public static String agreementRmsKey = "kingAgreement";
   /**
    * A negative value makes getAgreementVersion call loadAgreements before answering.
    */
   public static int agreementVersion = -1;
   public static boolean agreementAccepted = false;
   /**
    * Holds the text of the agreementRmsKey store: it is filled by loadAgreements and
    * saveAgreementRecord and passed on by getPrivacyAgreement.
    */
   public static String privacyAgreementText;
   public static String privacyRmsKey = "kingPrivacyAgreement";
   public static int privacyVersion = -1;
   public static boolean privacyAccepted = false;
   /**
    * Holds the text of the privacyRmsKey store, filled by loadPrivacyAgreement and
    * savePrivacyAgreement.
    */
   public static String privacyAgreementContentXm;
   public static String deleteRmsKey = "kingDeleteAgreement";
   public static int deleteVersion = -1;
   public static boolean deleteAccepted = false;
   public static String deleteAgreementText;
   public static String deleteContentRmsKey = "kingDeleteContion";
   public static int deleteContentVersion = -1;
   public static boolean deleteContentAccepted = false;
   public static String deleteContentText;
   /**
    * Record 1 of the script store, compared with GameConfig.getResVersion(). While it is still 0
    * (before loadScriptVersion, or with no stored record), any positive resource version makes
    * loadScriptRecords read the bundled files.
    */
   public static long scriptVersionStamp;
   /**
    * Handed out only once by takePendingStrings, which clears it.
    */
   public static String[] pendingStrings;
   public static String youyuqiRmsKey = "kingDeleteYouyuqi";
   public static int youyuqiVersion = -1;
   public static String youyuqiText;
   /**
    * Rows of four ints: column 0 is a key and columns 1 to 3 are 0 or 1. They are persisted in
    * record 4 of the game store, with the row count written first.
    */
   public static int[][] notchRecords;
   public static int notchRecordCount;
   /**
    * Parallel to roleFlags and both roleCount long. Persisted in record 5 as pairs of a short id
    * and a boolean flag.
    */
   public static short[] roleIds;
   public static boolean[] roleFlags;
   public static int roleCount;
   /**
    * Fields 1, 2 and 5 of the packed long given to saveGameState, in that order.
    */
   public static long gamePosX;
   public static long gamePosY;
   public static long gamePosZ;
   public static long gameStateCache = 0L;
   /**
    * Selected by infoBytes[12]; index 0 gives the largest size, 20971520.
    */
   public static final int[] resBufSizes = new int[]{20971520, 3145728, 1572864};
   /**
    * Selected by infoBytes[14]; index 3 passes 0 to BaseRes.setRmsResChannelMaxSize.
    */
   public static final int[] resChannelSizes = new int[]{153600, 51200, 10240, 0};
   /**
    * Fields 1, 2 and 5 of the value given to saveGamePosition, written to record 8.
    */
   public static long fieldX;
   public static long fieldY;
   public static long fieldZ;
   public static byte rmsByteCache;
   /**
    * The order of this list fixes the record numbers: file i lives in record i + 2, so
    * scriptSkill.sc at index 9 is record 11. Inserting or moving a name shifts every later record,
    * and loadScriptRecords and loadScriptCache pick their parsers by record number.
    */
   public static final String[] scriptFileNames = new String[]{
      "scriptItem.sc",
      "scriptItemEffect.sc",
      "scriptEquip.sc",
      "scriptEquipType.sc",
      "scriptEquipEffect.sc",
      "scriptBuilding.sc",
      "scriptTech.sc",
      "scriptTechEffect.sc",
      "scriptSoldier.sc",
      "scriptSkill.sc",
      "scriptSkillEffect.sc",
      "scriptRoleProf.sc",
      "scriptMine.sc",
      "scriptGuide.sc",
      "scriptMMhelp.sc",
      "scriptFreshman.sc",
      "FAQ.txt",
      "scriptFB.sc",
      "scriptFBEvent.sc",
      "scriptBanyou.sc",
      "scriptRoleName.sc",
      "sentence.txt",
      "scriptAreaCode.sc",
      "scriptEquipIconEffect.sc"
   };
   public static String[] scriptNamesCache;
   public static byte[][] rmsRecordBytes;
   public static byte rmsByteValue;
   public static long cachedScriptVersion;

   public static void cacheDefaultScripts() {
      for (int var1 = 0; var1 < scriptFileNames.length; var1++) {
         // Each bundled file is read whole into a byte array under a stream keyed by its own file
         // name, then the stream is closed before the store write.
         BaseIO.openDis(LayoutHelper.newBuilderWith("/script/").append(scriptFileNames[var1]).toString(), scriptFileNames[var1]);
         byte[] var2 = BaseIO.dis2ByteArray(scriptFileNames[var1]);
         BaseIO.closeDis(scriptFileNames[var1]);
         if (var1 >= 0) {
            BaseIO.openRms("king_script1.34");
            // The store is opened and closed around each single write. The version record 1 is not
            // touched here; saveScriptVersion writes it.
            BaseIO.setRecord("king_script1.34", var1 + 2, var2);
            BaseIO.closeRms("king_script1.34");
         }
      }
   }

   public static void saveScriptRecord(String var0, byte[] var1) {
      // Stays -1 when var0 matches no entry, and then nothing is written. The match is exact and
      // case-sensitive, so "scriptMine.sc" (index 12) goes to record 14.
      int var2 = -1;

      for (int var3 = 0; var3 < scriptFileNames.length; var3++) {
         if (scriptFileNames[var3].equals(var0)) {
            var2 = var3;
            break;
         }
      }

      if (var2 >= 0) {
         BaseIO.openRms("king_script1.34");
         BaseIO.setRecord("king_script1.34", var2 + 2, var1);
         BaseIO.closeRms("king_script1.34");
      }
   }

   public static void saveScriptVersion(long var0) {
      // The stamp is set in memory before the write. Record 1 holds only this long, which
      // loadScriptVersion reads back and loadScriptRecords compares with
      // GameConfig.getResVersion().
      scriptVersionStamp = var0;
      BaseIO.openDos("king_script1.34");
      BaseIO.writeLong("king_script1.34", var0);
      byte[] var2 = BaseIO.dos2DataArray("king_script1.34");
      BaseIO.closeDos("king_script1.34");
      BaseIO.openRms("king_script1.34");
      BaseIO.setRecord("king_script1.34", 1, var2);
      BaseIO.closeRms("king_script1.34");
   }

   public static void loadScriptRecords() {
      // True when the packaged resources are newer than the stored scripts, for example resource
      // version 5 against stamp 4. Every file is then read from /script/ instead of the store, and
      // the store is not rewritten here. When this is false and no store exists, nothing is
      // loaded.
      boolean var0 = GameConfig.getResVersion() > scriptVersionStamp;
      if (var0 || BaseIO.isRmsExist("king_script1.34")) {
         BaseIO.openRms("king_script1.34");

         // record (i + 2) holds the script file scriptFileNames[i]
         for (int var1 = 0; var1 < scriptFileNames.length; var1++) {
            // The record number chooses the parser below. The stream key is king_script1.34 in
            // every branch, so both the inline parsers and the table loaders read from the stream
            // just opened.
            int var2 = var1 + 2;
            if (var0) {
               BaseIO.openDis(LayoutHelper.newBuilderWith("/script/").append(scriptFileNames[var1]).toString(), "king_script1.34");
            } else if (BaseIO.isRecordExist("king_script1.34", var2)) {
               byte[] var3 = BaseIO.getRecord("king_script1.34", var2);
               // A record that exists but returns null bytes opens no new stream for this file.
               if (var3 != null) {
                  BaseIO.openDis(var3, "king_script1.34");
               }
            }

            // Record 2 (scriptItem.sc) fills TextTable. Each entry keeps only its id, title,
            // level, name, optional description, count, icon, flags, size and link lists. Every
            // other field is read and dropped just to move the stream forward, so each skip must
            // match the file layout exactly, or every later entry is misread.
            if (var2 == 2) {
               short var34 = BaseIO.readShort("king_script1.34");
               TextTable.recordIds = new short[var34];
               TextTable.levels = new byte[var34];
               TextTable.counts = new byte[var34];
               TextTable.titles = new String[var34];
               TextTable.names = new String[var34];
               TextTable.descriptions = new String[var34];
               TextTable.icons = new short[var34];
               TextTable.flags = new byte[var34];
               TextTable.linkIds = new short[var34][];
               TextTable.positions = new int[var34][][];
               TextTable.sizes = new short[var34];

               for (int var4 = 0; var4 < var34; var4++) {
                  TextTable.recordIds[var4] = BaseIO.readShort("king_script1.34");
                  TextTable.titles[var4] = BaseIO.readUTF("king_script1.34");
                  // Stored as a short and narrowed to a byte, so values above 127 wrap; 200
                  // becomes -56.
                  TextTable.levels[var4] = (byte)BaseIO.readShort("king_script1.34");
                  String var5 = BaseIO.readUTF("king_script1.34");
                  // A name such as "A#probability#B" splits into name "A" and description "B".
                  // Without the marker the description stays null.
                  if (var5.indexOf("#probability#") >= 0) {
                     String[] var6 = ExtAPI.split(var5, "#probability#");
                     TextTable.names[var4] = var6[0];
                     TextTable.descriptions[var4] = var6[1];
                  } else {
                     TextTable.names[var4] = var5;
                  }

                  // A short and an int that are not kept; they lie between the name and the count
                  // byte.
                  BaseIO.readShort("king_script1.34");
                  BaseIO.readInt("king_script1.34");
                  TextTable.counts[var4] = BaseIO.readByte("king_script1.34");
                  TextTable.icons[var4] = BaseIO.readShort("king_script1.34");
                  TextTable.flags[var4] = BaseIO.readByte("king_script1.34");
                  TextTable.sizes[var4] = BaseIO.readShort("king_script1.34");
                  BaseIO.readByte("king_script1.34");
                  BaseIO.readInt("king_script1.34");
                  BaseIO.readByte("king_script1.34");
                  // The link count. Each link is an id short, a byte n, and n ints that are kept
                  // in positions.
                  byte var36 = BaseIO.readByte("king_script1.34");
                  TextTable.linkIds[var4] = new short[var36];
                  TextTable.positions[var4] = new int[var36][];

                  for (int var7 = 0; var7 < var36; var7++) {
                     TextTable.linkIds[var4][var7] = BaseIO.readShort("king_script1.34");
                     byte var8 = BaseIO.readByte("king_script1.34");
                     TextTable.positions[var4][var7] = new int[var8];

                     for (int var9 = 0; var9 < var8; var9++) {
                        TextTable.positions[var4][var7][var9] = BaseIO.readInt("king_script1.34");
                     }
                  }

                  // Attribute list: each entry is a type byte followed by a payload that depends
                  // on the type. Types 4, 5, 10, 11, 12 and 13 carry one byte, types 6 to 9 an
                  // int, type 16 a UTF string, and any other type carries nothing. None of it is
                  // kept.
                  byte var37 = BaseIO.readByte("king_script1.34");

                  for (int var44 = 0; var44 < var37; var44++) {
                     byte var50 = BaseIO.readByte("king_script1.34");
                     if (var50 == 4 || var50 == 10 || var50 == 5 || var50 == 11) {
                        BaseIO.readByte("king_script1.34");
                     } else if (var50 == 6 || var50 == 7 || var50 == 8 || var50 == 9) {
                        BaseIO.readInt("king_script1.34");
                     } else if (var50 == 12 || var50 == 13) {
                        BaseIO.readByte("king_script1.34");
                     } else if (var50 == 16) {
                        BaseIO.readUTF("king_script1.34");
                     }
                  }

                  byte var45 = BaseIO.readByte("king_script1.34");

                  // Link blocks differ in layout by type byte. Types 0 to 3, 14 and 15 are skipped
                  // entry by entry; any other type has no payload.
                  for (int var10 = 0; var10 < var45; var10++) {
                     byte var51 = BaseIO.readByte("king_script1.34");
                     if (var51 == 0) {
                        byte var11 = BaseIO.readByte("king_script1.34");

                        for (int var12 = 0; var12 < var11; var12++) {
                           BaseIO.readShort("king_script1.34");
                           BaseIO.readShort("king_script1.34");
                        }
                     } else if (var51 == 1) {
                        byte var53 = BaseIO.readByte("king_script1.34");

                        for (int var59 = 0; var59 < var53; var59++) {
                           BaseIO.readShort("king_script1.34");
                           BaseIO.readShort("king_script1.34");
                           BaseIO.readShort("king_script1.34");
                           byte var60 = BaseIO.readByte("king_script1.34");

                           for (int var68 = 0; var68 < var60; var68++) {
                              BaseIO.readShort("king_script1.34");
                           }
                        }
                     } else if (var51 == 2) {
                        byte var54 = BaseIO.readByte("king_script1.34");

                        for (int var61 = 0; var61 < var54; var61++) {
                           BaseIO.readShort("king_script1.34");
                           BaseIO.readByte("king_script1.34");
                           BaseIO.readShort("king_script1.34");
                        }
                     } else if (var51 == 3) {
                        byte var55 = BaseIO.readByte("king_script1.34");

                        for (int var62 = 0; var62 < var55; var62++) {
                           BaseIO.readShort("king_script1.34");
                           BaseIO.readShort("king_script1.34");
                           BaseIO.readShort("king_script1.34");
                           byte var69 = BaseIO.readByte("king_script1.34");

                           for (int var76 = 0; var76 < var69; var76++) {
                              BaseIO.readShort("king_script1.34");
                           }
                        }
                     } else if (var51 == 14) {
                        byte var56 = BaseIO.readByte("king_script1.34");

                        for (int var63 = 0; var63 < var56; var63++) {
                           BaseIO.readUTF("king_script1.34");
                           BaseIO.readByte("king_script1.34");
                           byte var70 = BaseIO.readByte("king_script1.34");

                           for (int var77 = 0; var77 < var70; var77++) {
                              BaseIO.readShort("king_script1.34");
                           }

                           byte var80 = BaseIO.readByte("king_script1.34");

                           for (int var84 = 0; var84 < var80; var84++) {
                              BaseIO.readShort("king_script1.34");
                           }

                           byte var88 = BaseIO.readByte("king_script1.34");

                           for (int var92 = 0; var92 < var88; var92++) {
                              BaseIO.readShort("king_script1.34");
                           }
                        }
                     } else if (var51 == 15) {
                        byte var57 = BaseIO.readByte("king_script1.34");

                        for (int var64 = 0; var64 < var57; var64++) {
                           BaseIO.readUTF("king_script1.34");
                           BaseIO.readByte("king_script1.34");
                           byte var71 = BaseIO.readByte("king_script1.34");

                           for (int var78 = 0; var78 < var71; var78++) {
                              BaseIO.readShort("king_script1.34");
                           }

                           byte var81 = BaseIO.readByte("king_script1.34");

                           for (int var85 = 0; var85 < var81; var85++) {
                              BaseIO.readShort("king_script1.34");
                           }

                           byte var89 = BaseIO.readByte("king_script1.34");

                           for (int var93 = 0; var93 < var89; var93++) {
                              BaseIO.readShort("king_script1.34");
                           }
                        }
                     }
                  }

                  // Two more lists that are only skipped. In this one only type 2 carries a
                  // payload (a short). In the next, type 0 carries n groups of short, byte and
                  // int, and type 1 carries n groups of short and byte.
                  byte var46 = BaseIO.readByte("king_script1.34");

                  for (int var52 = 0; var52 < var46; var52++) {
                     byte var58 = BaseIO.readByte("king_script1.34");
                     if (var58 == 2) {
                        BaseIO.readShort("king_script1.34");
                     }
                  }

                  byte var47 = BaseIO.readByte("king_script1.34");

                  for (int var65 = 0; var65 < var47; var65++) {
                     byte var72 = BaseIO.readByte("king_script1.34");
                     if (var72 == 0) {
                        byte var74 = BaseIO.readByte("king_script1.34");

                        for (int var79 = 0; var79 < var74; var79++) {
                           BaseIO.readShort("king_script1.34");
                           BaseIO.readByte("king_script1.34");
                           BaseIO.readInt("king_script1.34");
                        }
                     } else if (var72 == 1) {
                        byte var94 = BaseIO.readByte("king_script1.34");

                        for (int var95 = 0; var95 < var94; var95++) {
                           BaseIO.readShort("king_script1.34");
                           BaseIO.readByte("king_script1.34");
                        }
                     }
                  }
               }
            } else if (var2 == 3) {
               // Record 3 (scriptItemEffect.sc): each target id is followed by a count byte and
               // that many pairs of a key byte and a text. Keys 0, 1 and 2 each read a UTF string;
               // any other key leaves that slot null and reads nothing. On an exception the stack
               // trace is printed, the arrays keep what was already filled, and the closeDis after
               // the branches still runs.
               try {
                  short var35 = BaseIO.readShort("king_script1.34");
                  TextTable.targetIds = new short[var35];
                  TextTable.texts = new String[var35][];
                  TextTable.textKeys = new byte[var35][];

                  for (int var38 = 0; var38 < var35; var38++) {
                     TextTable.targetIds[var38] = BaseIO.readShort("king_script1.34");
                     byte var43 = BaseIO.readByte("king_script1.34");
                     TextTable.texts[var38] = new String[var43];
                     TextTable.textKeys[var38] = new byte[var43];

                     for (int var48 = 0; var48 < var43; var48++) {
                        TextTable.textKeys[var38][var48] = BaseIO.readByte("king_script1.34");
                        if (TextTable.textKeys[var38][var48] == 0) {
                           TextTable.texts[var38][var48] = BaseIO.readUTF("king_script1.34");
                        } else if (TextTable.textKeys[var38][var48] == 1) {
                           TextTable.texts[var38][var48] = BaseIO.readUTF("king_script1.34");
                        } else if (TextTable.textKeys[var38][var48] == 2) {
                           TextTable.texts[var38][var48] = BaseIO.readUTF("king_script1.34");
                        }
                     }
                  }
               } catch (Exception var32) {
                  var32.printStackTrace();
               }
            } else if (var2 == 4) {
               // Records 4 to 6 (scriptEquip, scriptEquipType and scriptEquipEffect) go to
               // SkillData's three loaders, which read from the stream already open.
               SkillData.loadBase("king_script1.34");
            } else if (var2 == 5) {
               SkillData.loadEntries("king_script1.34");
            } else if (var2 == 6) {
               SkillData.loadLabels("king_script1.34");
            } else if (var2 == 7) {
               try {
                  // Record 7 (scriptBuilding.sc) fills ShortIndex. Each entry has a header (key,
                  // name, key byte, description, pair list, value and extra shorts) followed by
                  // four block lists, whose per-level arrays are sized by a count byte.
                  short var33 = BaseIO.readShort("king_script1.34");
                  ShortIndex.keyShorts = new short[var33];
                  ShortIndex.keyBytes = new byte[var33];
                  ShortIndex.nameList = new String[var33];
                  ShortIndex.descList = new String[var33];
                  ShortIndex.valueShorts = new short[var33];
                  ShortIndex.pairShorts = new short[var33][];
                  ShortIndex.extraShorts = new short[var33];
                  ShortIndex.levelBytes = new byte[var33][];
                  ShortIndex.rowBytes = new byte[var33][];
                  ShortIndex.colBytes = new byte[var33][];
                  ShortIndex.tierBytes = new byte[var33][];
                  ShortIndex.stateBytes = new byte[var33][];
                  ShortIndex.flagBytes = new byte[var33][];
                  ShortIndex.costInts = new int[var33][];
                  ShortIndex.timeInts = new int[var33][];
                  ShortIndex.rateInts = new int[var33][];
                  ShortIndex.rangeInts = new int[var33][];
                  ShortIndex.bonusInts = new int[var33][];
                  ShortIndex.limitInts = new int[var33][];
                  ShortIndex.scoreInts = new int[var33][];
                  ShortIndex.offsetInts = new int[var33][];
                  ShortIndex.sizeInts = new int[var33][];
                  ShortIndex.weightInts = new int[var33][];
                  ShortIndex.levelInts = new int[var33][];
                  ShortIndex.durationInts = new int[var33][];
                  ShortIndex.extraBytes = new byte[var33][];

                  for (int var39 = 0; var39 < var33; var39++) {
                     ShortIndex.keyShorts[var39] = BaseIO.readShort("king_script1.34");
                     // A byte that is not kept separates the key short from the name; the same
                     // happens with a short before the description.
                     BaseIO.readByte("king_script1.34");
                     ShortIndex.nameList[var39] = BaseIO.readUTF("king_script1.34");
                     ShortIndex.keyBytes[var39] = BaseIO.readByte("king_script1.34");
                     BaseIO.readShort("king_script1.34");
                     ShortIndex.descList[var39] = BaseIO.readUTF("king_script1.34");
                     byte var49 = BaseIO.readByte("king_script1.34");
                     ShortIndex.pairShorts[var39] = new short[var49];

                     for (int var66 = 0; var66 < var49; var66++) {
                        ShortIndex.pairShorts[var39][var66] = BaseIO.readShort("king_script1.34");
                     }

                     ShortIndex.valueShorts[var39] = BaseIO.readShort("king_script1.34");
                     ShortIndex.extraShorts[var39] = BaseIO.readShort("king_script1.34");
                     byte var67 = BaseIO.readByte("king_script1.34");

                     for (int var73 = 0; var73 < var67; var73++) {
                        byte var82 = BaseIO.readByte("king_script1.34");
                        if (var82 == 0) {
                           byte var86 = BaseIO.readByte("king_script1.34");
                           ShortIndex.levelBytes[var39] = new byte[var86];
                           ShortIndex.rowBytes[var39] = new byte[var86];
                           ShortIndex.colBytes[var39] = new byte[var86];
                           ShortIndex.tierBytes[var39] = new byte[var86];
                           ShortIndex.stateBytes[var39] = new byte[var86];
                           ShortIndex.flagBytes[var39] = new byte[var86];
                           ShortIndex.costInts[var39] = new int[var86];

                           for (int var96 = 0; var96 < var86; var96++) {
                              // Each level row names its own slot as the stored level byte minus
                              // 1. Levels 1 to n fill slots 0 to n - 1 in whatever order they
                              // arrive; with n = 3, a row for level 2 lands in slot 1. A level of
                              // 0 or above n throws, and the catch below then leaves the table
                              // partly filled.
                              int var100 = BaseIO.readByte("king_script1.34") - 1;
                              ShortIndex.levelBytes[var39][var100] = (byte)BaseIO.readShort("king_script1.34");
                              ShortIndex.rowBytes[var39][var100] = BaseIO.readByte("king_script1.34");
                              ShortIndex.colBytes[var39][var100] = BaseIO.readByte("king_script1.34");
                              ShortIndex.tierBytes[var39][var100] = (byte)BaseIO.readShort("king_script1.34");
                              ShortIndex.stateBytes[var39][var100] = BaseIO.readByte("king_script1.34");
                              ShortIndex.flagBytes[var39][var100] = (byte)BaseIO.readShort("king_script1.34");
                              ShortIndex.costInts[var39][var100] = BaseIO.readInt("king_script1.34");
                              BaseIO.readByte("king_script1.34");
                           }
                        }
                     }

                     byte var83 = BaseIO.readByte("king_script1.34");

                     for (int var87 = 0; var87 < var83; var87++) {
                        byte var91 = BaseIO.readByte("king_script1.34");
                        // Block type 0 fills the time, rate, range and bonus columns, and type 1
                        // fills the limit, score, offset and size columns. A type that never
                        // appears leaves its arrays null for that entry, and a repeated type
                        // replaces the earlier arrays.
                        if (var91 == 0) {
                           byte var98 = BaseIO.readByte("king_script1.34");
                           ShortIndex.timeInts[var39] = new int[var98];
                           ShortIndex.rateInts[var39] = new int[var98];
                           ShortIndex.rangeInts[var39] = new int[var98];
                           ShortIndex.bonusInts[var39] = new int[var98];

                           for (int var101 = 0; var101 < var98; var101++) {
                              int var104 = BaseIO.readByte("king_script1.34") - 1;
                              ShortIndex.timeInts[var39][var104] = BaseIO.readInt("king_script1.34");
                              ShortIndex.rateInts[var39][var104] = BaseIO.readInt("king_script1.34");
                              ShortIndex.rangeInts[var39][var104] = BaseIO.readInt("king_script1.34");
                              ShortIndex.bonusInts[var39][var104] = BaseIO.readInt("king_script1.34");
                           }
                        } else if (var91 == 1) {
                           byte var99 = BaseIO.readByte("king_script1.34");
                           ShortIndex.limitInts[var39] = new int[var99];
                           ShortIndex.scoreInts[var39] = new int[var99];
                           ShortIndex.offsetInts[var39] = new int[var99];
                           ShortIndex.sizeInts[var39] = new int[var99];

                           for (int var102 = 0; var102 < var99; var102++) {
                              int var105 = BaseIO.readByte("king_script1.34") - 1;
                              ShortIndex.limitInts[var39][var105] = BaseIO.readInt("king_script1.34");
                              ShortIndex.scoreInts[var39][var105] = BaseIO.readInt("king_script1.34");
                              ShortIndex.offsetInts[var39][var105] = BaseIO.readInt("king_script1.34");
                              ShortIndex.sizeInts[var39][var105] = BaseIO.readInt("king_script1.34");
                           }
                        }
                     }

                     byte var90 = BaseIO.readByte("king_script1.34");

                     for (int var97 = 0; var97 < var90; var97++) {
                        byte var103 = BaseIO.readByte("king_script1.34");
                        if (var103 == 0) {
                           // Weight, level and duration rows use the same level-minus-1 slot rule
                           // as the blocks above.
                           byte var106 = BaseIO.readByte("king_script1.34");
                           ShortIndex.weightInts[var39] = new int[var106];
                           ShortIndex.levelInts[var39] = new int[var106];
                           ShortIndex.durationInts[var39] = new int[var106];

                           for (int var108 = 0; var108 < var106; var108++) {
                              int var110 = BaseIO.readByte("king_script1.34") - 1;
                              ShortIndex.weightInts[var39][var110] = BaseIO.readInt("king_script1.34");
                              ShortIndex.levelInts[var39][var110] = BaseIO.readInt("king_script1.34");
                              ShortIndex.durationInts[var39][var110] = BaseIO.readInt("king_script1.34");
                           }
                        }
                     }

                     byte var107 = BaseIO.readByte("king_script1.34");

                     for (int var109 = 0; var109 < var107; var109++) {
                        byte var111 = BaseIO.readByte("king_script1.34");
                        if (var111 == 0) {
                           // Extra bytes use the same slot rule: a byte stored for level k goes to
                           // slot k - 1.
                           byte var112 = BaseIO.readByte("king_script1.34");
                           ShortIndex.extraBytes[var39] = new byte[var112];

                           for (int var113 = 0; var113 < var112; var113++) {
                              int var114 = BaseIO.readByte("king_script1.34") - 1;
                              ShortIndex.extraBytes[var39][var114] = BaseIO.readByte("king_script1.34");
                           }
                        }
                     }
                  }
               } catch (Exception var31) {
                  var31.printStackTrace();
               }
            } else if (var2 == 8) {
               // From here on each record goes to a table loader: 8 and 9 are the tech files, 10
               // soldier, 11 and 12 the skill files, 13 role professions, 14 mine, 15 guide, 16
               // MMhelp, 17 freshman, 18 FAQ, 19 and 20 the FB files, 21 Banyou and 22 role names.
               GameDataStore.loadTechData("king_script1.34");
            } else if (var2 == 9) {
               GameDataStore.loadTechNames("king_script1.34");
            } else if (var2 == 10) {
               TowerData.loadEntries("king_script1.34");
            } else if (var2 == 11) {
               PageData2.loadPages("king_script1.34");
            } else if (var2 == 12) {
               PageData2.loadEntries("king_script1.34");
            } else if (var2 == 13) {
               GeneralData.readNameTable("king_script1.34");
            } else if (var2 == 14) {
               ItemTable.loadNames("king_script1.34");
            } else if (var2 == 15) {
               GuideData.load("king_script1.34");
            } else if (var2 == 16) {
               MainMenuPage.loadItems("king_script1.34");
            } else if (var2 == 17) {
               GameMenuPage.loadItems("king_script1.34");
            } else if (var2 == 18) {
               MainMenuPage.loadHelpText("king_script1.34");
            } else if (var2 == 19) {
               SkillTable.loadTable("king_script1.34");
            } else if (var2 == 20) {
               SkillTable.loadStrings("king_script1.34");
            } else if (var2 == 21) {
               ServerDataCache.loadTypes("king_script1.34");
            } else if (var2 == 22) {
               ItemTable.loadValues("king_script1.34");
            } else if (var2 == 24) {
               // Record 24 (scriptAreaCode.sc) fills three parallel PhoneBindPage arrays with an
               // id short and two strings per entry. Record 23 (sentence.txt) matches no branch,
               // so its stream is opened and closed without being read.
               short var40 = BaseIO.readShort("king_script1.34");
               PhoneBindPage.unbindShortIds = new short[var40];
               PhoneBindPage.regionNames = new String[var40];
               PhoneBindPage.regionCodes = new String[var40];

               for (int var41 = 0; var41 < var40; var41++) {
                  PhoneBindPage.unbindShortIds[var41] = BaseIO.readShort("king_script1.34");
                  PhoneBindPage.regionNames[var41] = BaseIO.readUTF("king_script1.34");
                  PhoneBindPage.regionCodes[var41] = BaseIO.readUTF("king_script1.34");
               }
            } else if (var2 == 25) {
               // Record 25 (scriptEquipIconEffect.sc) is the last file in the list.
               SkillData.loadIndex("king_script1.34");
            }

            // The stream is closed once per file, so the next iteration can open a fresh one under
            // the same key.
            BaseIO.closeDis("king_script1.34");
         }

         BaseIO.closeRms("king_script1.34");
      }
   }

   public static void loadPassportUrl() {
      if (BaseIO.isRmsExist("tempPassportUrl")) {
         BaseIO.openRms("tempPassportUrl");
         if (BaseIO.isRecordExist("tempPassportUrl", 1)) {
            byte[] var0 = BaseIO.getRecord("tempPassportUrl", 1);
            if (var0 != null) {
               BaseIO.openDis(var0, "tempPassportUrl");
               // Record 1 holds the channel number the choice was made under, followed by an index
               // into GameConfig.args.
               String var1 = BaseIO.readUTF("tempPassportUrl");
               byte var2 = BaseIO.readByte("tempPassportUrl");
               // The saved choice applies only for the same channel and an index within range.
               // With three passports, index 2 selects GameConfig.args[2], while index 3 or a
               // negative index is ignored.
               if (var1.equals(ChannelConfig.getChannelNum())
                  && var2 >= 0
                  && var2 < GameConfig.args.length) {
                  GameConfig.baseUrl = GameConfig.args[var2];
                  NetRespPoller.pendingIndex = var2;
               }

               BaseIO.closeDis("tempPassportUrl");
            }
         }

         BaseIO.closeRms("tempPassportUrl");
      }
   }

   public static void saveGameInfo() {
      if (infoBytes != null) {
         BaseIO.openDos("king_Info1.35");
         // The length byte comes first, as loadGameInfo reads it; the cast keeps only the low 8
         // bits of the length.
         BaseIO.writeByte("king_Info1.35", (byte)infoBytes.length);

         for (int var0 = 0; var0 < infoBytes.length; var0++) {
            BaseIO.writeByte("king_Info1.35", infoBytes[var0]);
         }

         byte[] var1 = BaseIO.dos2DataArray("king_Info1.35");
         BaseIO.closeDos("king_Info1.35");
         BaseIO.openRms("king_Info1.35");
         // Record 2 is replaced whole; record 3 keeps the marker that loadGameInfo checks.
         BaseIO.setRecord("king_Info1.35", 2, var1);
         BaseIO.closeRms("king_Info1.35");
      }

      if (infoBytes != null) {
         // After saving, the settings are applied at once: connection style, resource buffer and
         // channel sizes, chat receive style, and XGAPI.saveGameSet.
         BaseIO.setHttpConnStyle(infoBytes[0]);
         BaseRes.setResBufSize(resBufSizes[infoBytes[12]]);
         BaseRes.setRmsResChannelMaxSize(resChannelSizes[infoBytes[14]]);
         ChatPanel.setReceiveStyle(infoBytes[10]);
         XGAPI.saveGameSet(infoBytes);
      }
   }

   public static void incrementDynamicsCount() {
      // The count is raised in memory before the write. Record 1 then holds just this int, which
      // findDynamicScriptId reads as the number of entry records.
      dynamicsCount++;
      BaseIO.openDos("dynamics_sc");
      BaseIO.writeInt("dynamics_sc", dynamicsCount);
      byte[] var0 = BaseIO.dos2DataArray("dynamics_sc");
      BaseIO.closeDos("dynamics_sc");
      BaseIO.openRms("dynamics_scripts1.34");
      BaseIO.setRecord("dynamics_scripts1.34", 1, var0);
      BaseIO.closeRms("dynamics_scripts1.34");
   }

   public static int getInfoByte(int var0) {
      // The stored byte is sign-extended, so a byte that setInfoByte set from 200 comes back as
      // -56.
      return infoBytes[var0];
   }

   public static int findDynamicScriptId(String var0) {
      if (BaseIO.isRmsExist("dynamics_scripts1.34")) {
         BaseIO.openRms("dynamics_scripts1.34");
         // Record 1 gives the entry count, so with a count of 3 the loop scans records 2 to 4.
         byte[] var1 = BaseIO.getRecord("dynamics_scripts1.34", 1);
         BaseIO.openDis(var1, "dynamics_scHead");
         dynamicsCount = BaseIO.readInt("dynamics_scHead");
         BaseIO.closeDis("dynamics_scHead");

         for (int var2 = 0; var2 < dynamicsCount; var2++) {
            int var3 = var2 + 2;
            // Each entry starts with a UTF name and a long id. Both are copied into the static
            // fields as they are read, so a scan overwrites them even when nothing matches.
            byte[] var4 = BaseIO.getRecord("dynamics_scripts1.34", var3);
            if (var4 != null) {
               BaseIO.openDis(var4, "dynamics_sc");
               dynamicsScriptName = BaseIO.readUTF("dynamics_sc");
               dynamicsRecordId = BaseIO.readLong("dynamics_sc");
               if (dynamicsScriptName != null && dynamicsScriptName.equals(var0)) {
                  BaseIO.closeDis("dynamics_sc");
                  BaseIO.closeRms("dynamics_scripts1.34");
                  // Returns the record number, not the entry index: a match in the second entry
                  // returns 3. The stream and the store are closed first.
                  return var3;
               }

               BaseIO.closeDis("dynamics_sc");
            }
         }

         BaseIO.closeRms("dynamics_scripts1.34");
      }

      // On a miss or a missing store, the name is set to the query and the id to -1.
      dynamicsScriptName = var0;
      dynamicsRecordId = -1L;
      return -1;
   }

   public static String getPrivacyAgreement(String[][] var0) {
      int var1;
      String var2;
      // Channels whose mother id starts with the checked prefix use text id 2803 and its key; all
      // others use 1543. The saved agreement text from loadAgreements goes in as the third
      // argument.
      if (ChannelConfig.getMotherId().startsWith("g139")) {
         var1 = 2803;
         var2 = "di_说明用户协议139g";
      } else {
         var1 = 1543;
         var2 = "re_说明用户协议";
      }

      return LocalizedText.setText(var1, var2, privacyAgreementText, var0);
   }

   public static void deleteAllRecords() {
      // Each store is opened before deleteRms and closed after it. Only these five stores are
      // removed: the agreement stores, king_notchCtrl and tempPassportUrl stay, and the static
      // fields keep their values until they are reloaded.
      BaseIO.openRms("dynamics_scripts1.34");
      BaseIO.deleteRms("dynamics_scripts1.34");
      BaseIO.closeRms("dynamics_scripts1.34");
      BaseIO.openRms("king_game1.330314");
      BaseIO.deleteRms("king_game1.330314");
      BaseIO.closeRms("king_game1.330314");
      BaseIO.openRms("king_script1.34");
      BaseIO.deleteRms("king_script1.34");
      BaseIO.closeRms("king_script1.34");
      BaseIO.openRms("king_Info1.35");
      BaseIO.deleteRms("king_Info1.35");
      BaseIO.closeRms("king_Info1.35");
      BaseIO.openRms("king_guide_1321313");
      BaseIO.deleteRms("king_guide_1321313");
      BaseIO.closeRms("king_guide_1321313");
   }

   public static void setInfoByte(int var0, int var1) {
      // The int is narrowed to a byte, so 200 is stored as -56. Nothing is persisted until
      // saveGameInfo runs.
      infoBytes[var0] = (byte)var1;
   }

   public static void saveNotchRecords(int var0, int[][] var1, int var2, int var3) {
      BaseIO.openDos("king_game1.330314");
      // var1 holds var3 rows of four ints, and var2 picks the flag column. The loop below scans
      // column 0 for var0 and leaves var4 true at the first hit, or false after the last row.
      boolean var4 = false;
      int var5 = 0;

      while (true) {
         if (var5 < var3) {
            if (var0 != var1[var5][0]) {
               var5++;
               continue;
            }

            var4 = true;
         }

         // On a hit, every one of the var3 rows gets 1 in column var2, not only the matching row.
         // notchRecords then shares var1, and the count is written before the rows.
         if (var4) {
            for (var5 = 0; var5 < var3; var5++) {
               notchRecords = var1;
               var1[var5][var2] = 1;
               if (var5 == 0) {
                  BaseIO.writeInt("king_game1.330314", var3);
               }

               for (int var6 = 0; var6 < 4; var6++) {
                  BaseIO.writeInt("king_game1.330314", notchRecords[var5][var6]);
               }
            }
         } else {
            // On a miss, an array of var3 + 1 rows is built and the old rows are copied into it.
            // After the last copied row, a new row is appended with var0 in column 0, 1 in column
            // var2 and 0 elsewhere.
            boolean var8 = false;

            for (int var9 = 0; var9 < var3; var9++) {
               int var7 = var3 + 1;
               if (var9 == 0) {
                  notchRecords = new int[var7][4];
                  BaseIO.writeInt("king_game1.330314", var7);
               }

               for (int var10 = 0; var10 < 4; var10++) {
                  notchRecords[var9][var10] = var1[var9][var10];
                  BaseIO.writeInt("king_game1.330314", notchRecords[var9][var10]);
               }

               if (var9 == var3 - 1 && !var8) {
                  // For example, key 7 with rows {{3,0,1,0}} and var2 = 2 gives
                  // {{3,0,1,0},{7,0,1,0}}, written as count 2 followed by eight ints.
                  notchRecords[var7 - 1][0] = var0;
                  BaseIO.writeInt("king_game1.330314", notchRecords[var7 - 1][0]);

                  for (int var11 = 1; var11 < 4; var11++) {
                     if (var11 == var2) {
                        notchRecords[var7 - 1][var11] = 1;
                     } else {
                        notchRecords[var7 - 1][var11] = 0;
                     }

                     BaseIO.writeInt("king_game1.330314", notchRecords[var7 - 1][var11]);
                  }

                  var8 = true;
               }
            }
         }

         // Record 4 is replaced whole. notchRecordCount is not changed here; select rereads it
         // through refresh.
         byte[] var12 = BaseIO.dos2DataArray("king_game1.330314");
         BaseIO.closeDos("king_game1.330314");
         BaseIO.openRms("king_game1.330314");
         BaseIO.setRecord("king_game1.330314", 4, var12);
         BaseIO.closeRms("king_game1.330314");
         return;
      }
   }

   public static void saveGamePosition(long var0) {
      BaseIO.openDos("king_game1.330314");
      // The fields are taken from the packed value by BaseUtil.getField and written as three longs
      // to record 8.
      fieldX = BaseUtil.getField(var0, 1);
      fieldY = BaseUtil.getField(var0, 2);
      fieldZ = BaseUtil.getField(var0, 5);
      BaseIO.writeLong("king_game1.330314", fieldX);
      BaseIO.writeLong("king_game1.330314", fieldY);
      BaseIO.writeLong("king_game1.330314", fieldZ);
      byte[] var2 = BaseIO.dos2DataArray("king_game1.330314");
      BaseIO.closeDos("king_game1.330314");
      BaseIO.openRms("king_game1.330314");
      BaseIO.setRecord("king_game1.330314", 8, var2);
      BaseIO.closeRms("king_game1.330314");
   }

   public static void saveGameState(long var0, long var2, boolean var4, boolean var5) {
      BaseIO.openDos("king_game1.330314");
      // Record 7 layout: var0, then fields 1, 2 and 5 of var2, then gameStateFlagT and
      // GameUi.uiFlag. Both flags are set in memory as well.
      gamePosX = BaseUtil.getField(var2, 1);
      gamePosY = BaseUtil.getField(var2, 2);
      gamePosZ = BaseUtil.getField(var2, 5);
      gameStateFlagT = var4;
      GameUi.uiFlag = var5;
      BaseIO.writeLong("king_game1.330314", var0);
      BaseIO.writeLong("king_game1.330314", gamePosX);
      BaseIO.writeLong("king_game1.330314", gamePosY);
      BaseIO.writeLong("king_game1.330314", gamePosZ);
      BaseIO.writeBoolean("king_game1.330314", gameStateFlagT);
      BaseIO.writeBoolean("king_game1.330314", GameUi.uiFlag);
      byte[] var6 = BaseIO.dos2DataArray("king_game1.330314");
      BaseIO.closeDos("king_game1.330314");
      BaseIO.openRms("king_game1.330314");
      BaseIO.setRecord("king_game1.330314", 7, var6);
      BaseIO.closeRms("king_game1.330314");
   }

   public static void saveYouyuqiAgreement(String var0, int var1) {
      // Record 1 of this store holds only the text and the version; there is no accepted flag,
      // unlike the other agreement stores.
      youyuqiText = var0;
      youyuqiVersion = var1;
      BaseIO.openDos(youyuqiRmsKey);
      BaseIO.writeUTF(youyuqiRmsKey, var0);
      BaseIO.writeInt(youyuqiRmsKey, var1);
      byte[] var2 = BaseIO.dos2DataArray(youyuqiRmsKey);
      BaseIO.closeDos(youyuqiRmsKey);
      BaseIO.openRms(youyuqiRmsKey);
      BaseIO.setRecord(youyuqiRmsKey, 1, var2);
      BaseIO.closeRms(youyuqiRmsKey);
   }

   public static void saveAgreementRecord(String var0, int var1, boolean var2) {
      // Text, version and accepted flag are set in memory and written in that order to record 1,
      // the order loadAgreements reads back.
      privacyAgreementText = var0;
      agreementVersion = var1;
      agreementAccepted = var2;
      BaseIO.openDos(agreementRmsKey);
      BaseIO.writeUTF(agreementRmsKey, var0);
      BaseIO.writeInt(agreementRmsKey, var1);
      BaseIO.writeBoolean(agreementRmsKey, var2);
      byte[] var3 = BaseIO.dos2DataArray(agreementRmsKey);
      BaseIO.closeDos(agreementRmsKey);
      BaseIO.openRms(agreementRmsKey);
      BaseIO.setRecord(agreementRmsKey, 1, var3);
      BaseIO.closeRms(agreementRmsKey);
   }

   public static void saveFlags(boolean var0, boolean var1) {
      BaseIO.openDos("king_game1.330314");
      soundFlagA = var0;
      soundFlagB = var1;
      // Written in the order initSound reads them back, A first.
      BaseIO.writeBoolean("king_game1.330314", soundFlagA);
      BaseIO.writeBoolean("king_game1.330314", soundFlagB);
      byte[] var2 = BaseIO.dos2DataArray("king_game1.330314");
      BaseIO.closeDos("king_game1.330314");
      BaseIO.openRms("king_game1.330314");
      BaseIO.setRecord("king_game1.330314", 9, var2);
      BaseIO.closeRms("king_game1.330314");
   }

   public static void saveRoleList(boolean[] var0, int var1, short[] var2) {
      BaseIO.openDos("king_game1.330314");
      // Layout: the count, then one id short and one flag boolean per role, as loadRoleList reads
      // it. var0 and var2 need at least var1 entries. Only roleCount changes in memory.
      BaseIO.writeInt("king_game1.330314", var1);
      roleCount = var1;

      for (int var3 = 0; var3 < var1; var3++) {
         BaseIO.writeShort("king_game1.330314", var2[var3]);
         BaseIO.writeBoolean("king_game1.330314", var0[var3]);
      }

      byte[] var4 = BaseIO.dos2DataArray("king_game1.330314");
      BaseIO.closeDos("king_game1.330314");
      BaseIO.openRms("king_game1.330314");
      BaseIO.setRecord("king_game1.330314", 5, var4);
      BaseIO.closeRms("king_game1.330314");
   }

   public static String getDeleteAgreement(String[][] var0) {
      // Uses text id 3060 and its key together with the text loaded by loadDeleteVersion.
      return LocalizedText.setText(3060, "di_游戏账号注销协议内容", deleteAgreementText, var0);
   }

   public static void loadScriptVersion() {
      if (BaseIO.isRmsExist("king_script1.34")) {
         BaseIO.openRms("king_script1.34");
         // When the store or record 1 is missing, scriptVersionStamp keeps its previous value,
         // which is 0 at start.
         if (BaseIO.isRecordExist("king_script1.34", 1)) {
            byte[] var0 = BaseIO.getRecord("king_script1.34", 1);
            if (var0 != null) {
               BaseIO.openDis(var0, "king_script1.34");
               scriptVersionStamp = BaseIO.readLong("king_script1.34");
               BaseIO.closeDis("king_script1.34");
            }
         }

         BaseIO.closeRms("king_script1.34");
      }
   }

   public static void saveGameIdStamp(long var0) {
      gameIdStamp = var0;
      BaseIO.openDos("king_game1.330314");
      // Record 1 holds only this long, as loadGameFlags reads it.
      BaseIO.writeLong("king_game1.330314", gameIdStamp);
      byte[] var2 = BaseIO.dos2DataArray("king_game1.330314");
      BaseIO.closeDos("king_game1.330314");
      BaseIO.openRms("king_game1.330314");
      BaseIO.setRecord("king_game1.330314", 1, var2);
      BaseIO.closeRms("king_game1.330314");
   }

   public static void saveDeleteContent(String var0, int var1, boolean var2) {
      deleteContentText = var0;
      deleteContentVersion = var1;
      deleteContentAccepted = var2;
      BaseIO.openDos(deleteContentRmsKey);
      // Same three-field layout as the agreement store, read back by loadDeleteAgreement.
      BaseIO.writeUTF(deleteContentRmsKey, var0);
      BaseIO.writeInt(deleteContentRmsKey, var1);
      BaseIO.writeBoolean(deleteContentRmsKey, var2);
      byte[] var3 = BaseIO.dos2DataArray(deleteContentRmsKey);
      BaseIO.closeDos(deleteContentRmsKey);
      BaseIO.openRms(deleteContentRmsKey);
      BaseIO.setRecord(deleteContentRmsKey, 1, var3);
      BaseIO.closeRms(deleteContentRmsKey);
   }

   public static void saveCtrlFlags(boolean var0, boolean var1) {
      BaseIO.openDos("king_game1.330314");
      flagC = var0;
      flagD = var1;
      BaseIO.writeBoolean("king_game1.330314", flagC);
      BaseIO.writeBoolean("king_game1.330314", flagD);
      byte[] var2 = BaseIO.dos2DataArray("king_game1.330314");
      BaseIO.closeDos("king_game1.330314");
      BaseIO.openRms("king_game1.330314");
      BaseIO.setRecord("king_game1.330314", 10, var2);
      BaseIO.closeRms("king_game1.330314");
   }

   public static String getPrivacyAgreementXiaomi(String[][] var0) {
      int var1;
      String var2;
      // Only a mother id exactly equal to the checked string uses text 3103 and its key; all
      // others use 3052. The third argument is the text loaded by loadPrivacyAgreement.
      if (ChannelConfig.getMotherId().equals("xiaomi")) {
         var1 = 3103;
         var2 = "di_小米隐私政策内容";
      } else {
         var1 = 3052;
         var2 = "di_隐私政策内容";
      }

      return LocalizedText.setText(var1, var2, privacyAgreementContentXm, var0);
   }

   public static void saveDeleteAgreement(String var0, int var1, boolean var2) {
      deleteAgreementText = var0;
      deleteVersion = var1;
      deleteAccepted = var2;
      BaseIO.openDos(deleteRmsKey);
      BaseIO.writeUTF(deleteRmsKey, var0);
      BaseIO.writeInt(deleteRmsKey, var1);
      BaseIO.writeBoolean(deleteRmsKey, var2);
      byte[] var3 = BaseIO.dos2DataArray(deleteRmsKey);
      BaseIO.closeDos(deleteRmsKey);
      BaseIO.openRms(deleteRmsKey);
      BaseIO.setRecord(deleteRmsKey, 1, var3);
      BaseIO.closeRms(deleteRmsKey);
   }

   public static boolean isFlagV() {
      return gameStateFlagV;
   }

   public static String getAgreementText() {
      // Null means nothing is loaded yet. It can still be null after loadAgreements when neither
      // the store nor a versioned localized text supplies a text, and then each call loads again.
      if (privacyAgreementText == null) {
         loadAgreements();
      }

      return privacyAgreementText;
   }

   public static void savePrivacyAgreement(String var0, int var1, boolean var2) {
      privacyAgreementContentXm = var0;
      privacyVersion = var1;
      privacyAccepted = var2;
      BaseIO.openDos(privacyRmsKey);
      BaseIO.writeUTF(privacyRmsKey, var0);
      BaseIO.writeInt(privacyRmsKey, var1);
      BaseIO.writeBoolean(privacyRmsKey, var2);
      byte[] var3 = BaseIO.dos2DataArray(privacyRmsKey);
      BaseIO.closeDos(privacyRmsKey);
      BaseIO.openRms(privacyRmsKey);
      BaseIO.setRecord(privacyRmsKey, 1, var3);
      BaseIO.closeRms(privacyRmsKey);
   }

   public static int getAgreementVersion() {
      // Stays -1 when no store record and no versioned localized text exist, so each call then
      // loads again.
      if (agreementVersion < 0) {
         loadAgreements();
      }

      return agreementVersion;
   }

   public static boolean loadNickname() {
      // initUser calls loadGameFlags next, which replaces this default when record 2 exists. The
      // method returns false in every case.
      playerName = LocalizedText.getText(1189, "di_无名", null);
      ChannelConfig.getOs().equals("j2me");
      return false;
   }

   public static byte getRmsByteValue() {
      return rmsByteValue;
   }

   public static int getDeleteVersion() {
      if (deleteVersion < 0) {
         // Loads lazily while deleteVersion is still negative, with the same rule as
         // getAgreementVersion.
         loadDeleteVersion();
      }

      return deleteVersion;
   }

   public static String[] takePendingStrings() {
      // The array is handed over only once: the field is cleared, so the next call returns null
      // until the field is set again.
      String[] var0 = pendingStrings;
      pendingStrings = null;
      return var0;
   }

   public static int getNotchValueN() {
      if (notchValueN == -1) {
         loadNotchCtrl();
      }

      return notchValueN;
   }

   public static int getNotchValueO() {
      if (notchValueO == -1) {
         loadNotchCtrl();
      }

      return notchValueO;
   }

   public static int getPrivacyVersion() {
      if (privacyVersion < 0) {
         loadPrivacyAgreement();
      }

      return privacyVersion;
   }

   public static void loadAgreements() {
      // There are two sources. Record 1 of the store gives the last saved text, version and
      // accepted flag, and the localized text below may then carry a newer version.
      if (BaseIO.isRmsExist(agreementRmsKey)) {
         BaseIO.openRms(agreementRmsKey);
         if (BaseIO.isRecordExist(agreementRmsKey, 1)) {
            byte[] var0 = BaseIO.getRecord(agreementRmsKey, 1);
            if (var0 != null) {
               BaseIO.openDis(var0, agreementRmsKey);
               privacyAgreementText = BaseIO.readUTF(agreementRmsKey);
               agreementVersion = BaseIO.readInt(agreementRmsKey);
               agreementAccepted = BaseIO.readBoolean(agreementRmsKey);
               BaseIO.closeDis(agreementRmsKey);
            }
         }

         BaseIO.closeRms(agreementRmsKey);
      }

      int var3 = ChannelConfig.getMotherId().startsWith("g139") ? 2803 : 1543;
      // LocalizedText.translated is indexed one below the text id, so id 2803 reads slot 2802.
      // When that slot is null, getText with the same id supplies the text.
      String var1 = LocalizedText.translated[var3 - 1];
      if (var1 == null) {
         var1 = var3 == 2803 ? LocalizedText.getText(2803, "di_说明用户协议139g", null) : LocalizedText.getText(1543, "re_说明用户协议", null);
      }

      if (var1 != null) {
         // The localized text has the form "version=N&&text". Only when N is a plain number above
         // the stored version does the piece after "&&" become the new agreement; "version=4&&T"
         // over a stored 3 sets text T and version 4. Any other form keeps the stored values.
         String[] var2 = ExtAPI.split(var1, "&&");
         if (var2.length > 1) {
            var1 = var2[0];
            String[] var4 = ExtAPI.split(var1, "=");
            if (var4.length > 1 && var4[0].equals("version")) {
               var1 = var4[1];
               if (BaseUtil.isDigital(var1)) {
                  int var5 = BaseUtil.intValue(var1);
                  if (var5 > agreementVersion) {
                     privacyAgreementText = var2[1];
                     agreementVersion = var5;
                     agreementAccepted = false;
                     // The record is saved as accepted unless the mother id starts with the
                     // checked prefix. saveAgreementRecord copies that value into
                     // agreementAccepted, replacing the false set just above.
                     boolean var6 = !ChannelConfig.getMotherId().startsWith("txdt");
                     saveAgreementRecord(privacyAgreementText, agreementVersion, var6);
                  }
               }
            }
         }
      }
   }

   public static void loadRoleList() {
      if (BaseIO.isRmsExist("king_game1.330314")) {
         BaseIO.openRms("king_game1.330314");
         if (BaseIO.isRecordExist("king_game1.330314", 5)) {
            byte[] var0 = BaseIO.getRecord("king_game1.330314", 5);
            if (var0 != null) {
               BaseIO.openDis(var0, "king_game1.330314");
               // The count comes first, then one id short and one flag boolean per role.
               roleCount = BaseIO.readInt("king_game1.330314");
               roleIds = new short[roleCount];
               roleFlags = new boolean[roleCount];

               for (int var1 = 0; var1 < roleCount; var1++) {
                  roleIds[var1] = BaseIO.readShort("king_game1.330314");
                  roleFlags[var1] = BaseIO.readBoolean("king_game1.330314");
               }

               BaseIO.closeDis("king_game1.330314");
            }
         } else {
            // When the store exists but record 5 does not, there is one role with id 0 and flag
            // false. When the store itself is missing, the fields keep their values.
            roleIds = new short[1];
            roleFlags = new boolean[1];
            roleCount = 1;
            roleIds[0] = 0;
            roleFlags[0] = false;
         }
      }
   }

   public static void loadDeleteAgreement() {
      if (BaseIO.isRmsExist(deleteContentRmsKey)) {
         BaseIO.openRms(deleteContentRmsKey);
         if (BaseIO.isRecordExist(deleteContentRmsKey, 1)) {
            byte[] var0 = BaseIO.getRecord(deleteContentRmsKey, 1);
            if (var0 != null) {
               BaseIO.openDis(var0, deleteContentRmsKey);
               deleteContentText = BaseIO.readUTF(deleteContentRmsKey);
               deleteContentVersion = BaseIO.readInt(deleteContentRmsKey);
               deleteContentAccepted = BaseIO.readBoolean(deleteContentRmsKey);
               BaseIO.closeDis(deleteContentRmsKey);
            }
         }

         BaseIO.closeRms(deleteContentRmsKey);
      }

      int var3 = 3135;
      // Same scheme as loadAgreements for the delete-content store: slot 3135 of translated, or
      // text 3136 when that slot is null.
      String var1 = LocalizedText.translated[var3];
      if (var1 == null) {
         var1 = LocalizedText.getText(3136, "di_账号注销", null);
      }

      String[] var2 = ExtAPI.split(var1, "&&");
      if (var2.length > 1) {
         var1 = var2[0];
         String[] var4 = ExtAPI.split(var1, "=");
         if (var4.length > 1 && var4[0].equals("version")) {
            var1 = var4[1];
            if (BaseUtil.isDigital(var1)) {
               int var5 = BaseUtil.intValue(var1);
               // A newer version resets the accepted flag to false and writes the text, version
               // and flag back to the store.
               if (var5 > deleteContentVersion) {
                  deleteContentText = var2[1];
                  deleteContentVersion = var5;
                  deleteContentAccepted = false;
                  saveDeleteContent(deleteContentText, deleteContentVersion, deleteContentAccepted);
               }
            }
         }
      }
   }

   public static void loadDeleteVersion() {
      if (BaseIO.isRmsExist(deleteRmsKey)) {
         BaseIO.openRms(deleteRmsKey);
         if (BaseIO.isRecordExist(deleteRmsKey, 1)) {
            byte[] var0 = BaseIO.getRecord(deleteRmsKey, 1);
            if (var0 != null) {
               BaseIO.openDis(var0, deleteRmsKey);
               deleteAgreementText = BaseIO.readUTF(deleteRmsKey);
               deleteVersion = BaseIO.readInt(deleteRmsKey);
               deleteAccepted = BaseIO.readBoolean(deleteRmsKey);
               BaseIO.closeDis(deleteRmsKey);
            }
         }

         BaseIO.closeRms(deleteRmsKey);
      }

      int var3 = 3059;
      // Slot 3059 of translated, or text 3060 when it is null. A newer "version=N&&text" resets
      // deleteAccepted to false and saves.
      String var1 = LocalizedText.translated[var3];
      if (var1 == null) {
         var1 = LocalizedText.getText(3060, "di_游戏账号注销协议内容", null);
      }

      String[] var2 = ExtAPI.split(var1, "&&");
      if (var2.length > 1) {
         var1 = var2[0];
         String[] var4 = ExtAPI.split(var1, "=");
         if (var4.length > 1 && var4[0].equals("version")) {
            var1 = var4[1];
            if (BaseUtil.isDigital(var1)) {
               int var5 = BaseUtil.intValue(var1);
               if (var5 > deleteVersion) {
                  deleteAgreementText = var2[1];
                  deleteVersion = var5;
                  deleteAccepted = false;
                  saveDeleteAgreement(deleteAgreementText, deleteVersion, deleteAccepted);
               }
            }
         }
      }
   }

   public static void loadYouyuqiAgreement() {
      if (BaseIO.isRmsExist(youyuqiRmsKey)) {
         BaseIO.openRms(youyuqiRmsKey);
         if (BaseIO.isRecordExist(youyuqiRmsKey, 1)) {
            byte[] var0 = BaseIO.getRecord(youyuqiRmsKey, 1);
            if (var0 != null) {
               BaseIO.openDis(var0, youyuqiRmsKey);
               youyuqiText = BaseIO.readUTF(youyuqiRmsKey);
               youyuqiVersion = BaseIO.readInt(youyuqiRmsKey);
               BaseIO.closeDis(youyuqiRmsKey);
            }
         }

         BaseIO.closeRms(youyuqiRmsKey);
      }

      int var3 = 3136;
      // Slot 3136 of translated, or text 3137. This store keeps no accepted flag, so a newer
      // version only replaces the text and the version.
      String var1 = LocalizedText.translated[var3];
      if (var1 == null) {
         var1 = LocalizedText.getText(3137, "di_账号注销犹豫期", null);
      }

      String[] var2 = ExtAPI.split(var1, "&&");
      if (var2.length > 1) {
         var1 = var2[0];
         String[] var4 = ExtAPI.split(var1, "=");
         if (var4.length > 1 && var4[0].equals("version")) {
            var1 = var4[1];
            if (BaseUtil.isDigital(var1)) {
               int var5 = BaseUtil.intValue(var1);
               if (var5 > youyuqiVersion) {
                  youyuqiText = var2[1];
                  youyuqiVersion = var5;
                  saveYouyuqiAgreement(youyuqiText, youyuqiVersion);
               }
            }
         }
      }
   }

   public static void loadNotchRecords() {
      if (BaseIO.isRmsExist("king_game1.330314")) {
         BaseIO.openRms("king_game1.330314");
         if (BaseIO.isRecordExist("king_game1.330314", 4)) {
            byte[] var0 = BaseIO.getRecord("king_game1.330314", 4);
            if (var0 != null) {
               BaseIO.openDis(var0, "king_game1.330314");
               // Record 4 gives the count, then that many rows of four ints.
               notchRecordCount = BaseIO.readInt("king_game1.330314");
               notchRecords = new int[notchRecordCount][4];

               for (int var1 = 0; var1 < notchRecordCount; var1++) {
                  for (int var2 = 0; var2 < 4; var2++) {
                     notchRecords[var1][var2] = BaseIO.readInt("king_game1.330314");
                  }
               }

               BaseIO.closeDis("king_game1.330314");
            }
         } else {
            // When the store exists but record 4 does not, the table becomes one all-zero row;
            // when the store is missing, the fields are untouched.
            notchRecords = new int[1][4];
            notchRecordCount = 1;
            int var3 = 0;

            for (int var4 = 0; var4 < 1; var4++) {
               for (int var5 = 0; var5 < 4; var5++) {
                  notchRecords[var4][var5] = var3;
               }
            }
         }
      }
   }

   public static void loadGameFlags() {
      if (BaseIO.isRmsExist("king_game1.330314")) {
         BaseIO.openRms("king_game1.330314");
         if (BaseIO.isRecordExist("king_game1.330314", 1)) {
            byte[] var0 = BaseIO.getRecord("king_game1.330314", 1);
            if (var0 != null) {
               BaseIO.openDis(var0, "king_game1.330314");
               // Each record is read only if it exists, so a missing record leaves its fields at
               // their current values.
               gameIdStamp = BaseIO.readLong("king_game1.330314");
               BaseIO.closeDis("king_game1.330314");
            }
         }

         if (BaseIO.isRecordExist("king_game1.330314", 2)) {
            byte[] var1 = BaseIO.getRecord("king_game1.330314", 2);
            if (var1 != null) {
               BaseIO.openDis(var1, "king_game1.330314");
               // A leading boolean comes before the name and the icon and must be read to reach
               // them.
               BaseIO.readBoolean("king_game1.330314");
               playerName = BaseIO.readUTF("king_game1.330314");
               playerIcon = BaseIO.readShort("king_game1.330314");
               BaseIO.closeDis("king_game1.330314");
            }
         }

         if (BaseIO.isRecordExist("king_game1.330314", 3)) {
            byte[] var2 = BaseIO.getRecord("king_game1.330314", 3);
            if (var2 != null) {
               BaseIO.openDis(var2, "king_game1.330314");
               BaseIO.readBoolean("king_game1.330314");
               BaseIO.closeDis("king_game1.330314");
            }
         }

         if (BaseIO.isRecordExist("king_game1.330314", 6)) {
            byte[] var3 = BaseIO.getRecord("king_game1.330314", 6);
            if (var3 != null) {
               BaseIO.openDis(var3, "king_game1.330314");
               BaseIO.readBoolean("king_game1.330314");
               BaseIO.closeDis("king_game1.330314");
            }
         }

         BaseIO.closeRms("king_game1.330314");
      }
   }

   public static void loadNotchCtrl() {
      // Both values are zeroed first, so a missing store or record still leaves 0 rather than -1,
      // and the getters stop reloading.
      notchValueN = 0;
      notchValueO = 0;
      if (BaseIO.isRmsExist("king_notchCtrl")) {
         BaseIO.openRms("king_notchCtrl");
         if (BaseIO.isRecordExist("king_notchCtrl", 1)) {
            byte[] var0 = BaseIO.getRecord("king_notchCtrl", 1);
            if (var0 != null) {
               BaseIO.openDis(var0, "king_notchCtrl");
               // Record 1 holds two ints, N then O.
               notchValueN = BaseIO.readInt("king_notchCtrl");
               notchValueO = BaseIO.readInt("king_notchCtrl");
               BaseIO.closeDis("king_notchCtrl");
            }
         }
      }
   }

   public static void loadPrivacyAgreement() {
      if (BaseIO.isRmsExist(privacyRmsKey)) {
         BaseIO.openRms(privacyRmsKey);
         if (BaseIO.isRecordExist(privacyRmsKey, 1)) {
            byte[] var0 = BaseIO.getRecord(privacyRmsKey, 1);
            if (var0 != null) {
               BaseIO.openDis(var0, privacyRmsKey);
               privacyAgreementContentXm = BaseIO.readUTF(privacyRmsKey);
               privacyVersion = BaseIO.readInt(privacyRmsKey);
               privacyAccepted = BaseIO.readBoolean(privacyRmsKey);
               BaseIO.closeDis(privacyRmsKey);
            }
         }

         BaseIO.closeRms(privacyRmsKey);
      }

      // Same version scheme as loadAgreements. The text id is 3103 or 3052, chosen by an exact
      // match of the mother id, and translated is read one slot below that id.
      int var3 = ChannelConfig.getMotherId().equals("xiaomi") ? 3103 : 3052;
      String var1 = LocalizedText.translated[var3 - 1];
      if (var1 == null) {
         var1 = ChannelConfig.getMotherId().equals("xiaomi")
            ? LocalizedText.getText(3103, "di_小米隐私政策内容", null)
            : LocalizedText.getText(3052, "di_隐私政策内容", null);
      }

      String[] var2 = ExtAPI.split(var1, "&&");
      if (var2.length > 1) {
         var1 = var2[0];
         String[] var4 = ExtAPI.split(var1, "=");
         if (var4.length > 1 && var4[0].equals("version")) {
            var1 = var4[1];
            if (BaseUtil.isDigital(var1)) {
               int var5 = BaseUtil.intValue(var1);
               // A newer version resets privacyAccepted to false and saves the text, version and
               // flag.
               if (var5 > privacyVersion) {
                  privacyAgreementContentXm = var2[1];
                  privacyVersion = var5;
                  privacyAccepted = false;
                  savePrivacyAgreement(privacyAgreementContentXm, privacyVersion, privacyAccepted);
               }
            }
         }
      }
   }

   public static void loadScriptCache() {
      boolean var0 = GameConfig.getResVersion() > scriptVersionStamp;
      if (var0 || BaseIO.isRmsExist("king_script1.34")) {
         BaseIO.openRms("king_script1.34");
         if (var0) {
            // Uses the same bundled-or-stored choice as loadScriptRecords, but only for
            // scriptRoleName.sc (index 20), whose stored copy is record 22.
            BaseIO.openDis(LayoutHelper.newBuilderWith("/script/").append(scriptFileNames[20]).toString(), "king_script1.34");
         } else if (BaseIO.isRecordExist("king_script1.34", 22)) {
            byte[] var1 = BaseIO.getRecord("king_script1.34", 22);
            if (var1 != null) {
               BaseIO.openDis(var1, "king_script1.34");
            }
         }

         // The same loader that loadScriptRecords runs for record 22.
         ItemTable.loadValues("king_script1.34");
         BaseIO.closeDis("king_script1.34");
         BaseIO.closeRms("king_script1.34");
      }
   }

   public static void loadFirstRunFlag() {
      if (BaseIO.isRmsExist("king_game1.330314")) {
         BaseIO.openRms("king_game1.330314");
         if (BaseIO.isRecordExist("king_game1.330314", 6)) {
            byte[] var0 = BaseIO.getRecord("king_game1.330314", 6);
            if (var0 != null) {
               BaseIO.openDis(var0, "king_game1.330314");
               firstRunFlag = BaseIO.readBoolean("king_game1.330314");
               BaseIO.closeDis("king_game1.330314");
            }
         } else {
            // A store without record 6 counts as a first run.
            firstRunFlag = true;
         }
      }
   }

   public static void loadGameInfo() {
      if (BaseIO.isRmsExist("king_Info1.35")) {
         BaseIO.openRms("king_Info1.35");
         boolean var0 = false;
         // Record 3 is a marker boolean. While it is missing or false, the whole store is treated
         // as stale.
         if (BaseIO.isRecordExist("king_Info1.35", 3)) {
            BaseIO.openDis(BaseIO.getRecord("king_Info1.35", 3), "king_Info1.35");
            var0 = BaseIO.readBoolean("king_Info1.35");
            BaseIO.closeDis("king_Info1.35");
         }

         if (var0) {
            if (BaseIO.isRecordExist("king_Info1.35", 2)) {
               byte[] var1 = BaseIO.getRecord("king_Info1.35", 2);
               if (var1 != null) {
                  BaseIO.openDis(var1, "king_Info1.35");
                  byte var3 = BaseIO.readByte("king_Info1.35");
                  // The array is never shorter than 17: a stored length of 12 gives 17 slots with
                  // slots 12 to 16 left at 0, while a longer stored array keeps its own length.
                  infoBytes = new byte[17 > var3 ? 17 : var3];

                  for (int var4 = 0; var4 < var3; var4++) {
                     infoBytes[var4] = BaseIO.readByte("king_Info1.35");
                  }

                  BaseIO.closeDis("king_Info1.35");
               }
            }

            BaseIO.closeRms("king_Info1.35");
         } else {
            // Without the marker, the store is deleted and a true marker is written to record 3.
            // The in-memory settings are then applied, and saveGameInfo rewrites record 2, so the
            // next start takes the first branch.
            BaseIO.deleteRms("king_Info1.35");
            BaseIO.closeRms("king_Info1.35");
            BaseIO.openDos("king_Info1.35");
            BaseIO.writeBoolean("king_Info1.35", true);
            byte[] var2 = BaseIO.dos2DataArray("king_Info1.35");
            BaseIO.closeDos("king_Info1.35");
            BaseIO.openRms("king_Info1.35");
            BaseIO.setRecord("king_Info1.35", 3, var2);
            BaseIO.closeRms("king_Info1.35");
            if (infoBytes != null) {
               BaseIO.setHttpConnStyle(infoBytes[0]);
               BaseRes.setResBufSize(resBufSizes[infoBytes[12]]);
               BaseRes.setRmsResChannelMaxSize(resChannelSizes[infoBytes[14]]);
               XGAPI.saveGameSet(infoBytes);
            }

            saveGameInfo();
            return;
         }
      }

      // Reached when the marker was set or the store is missing. The settings are applied here
      // without ChatPanel.setReceiveStyle, which only saveGameInfo calls.
      if (infoBytes != null) {
         BaseIO.setHttpConnStyle(infoBytes[0]);
         BaseRes.setResBufSize(resBufSizes[infoBytes[12]]);
         BaseRes.setRmsResChannelMaxSize(resChannelSizes[infoBytes[14]]);
         XGAPI.saveGameSet(infoBytes);
      }
   }

   /**
    * Loading step 0 of the start-up screen: the script store (version stamp, then the scripts).
    */
   public static void initStore() {
      // loadScriptVersion must come first, because loadScriptRecords chooses between bundled and
      // stored scripts by comparing GameConfig.getResVersion() with the stamp it sets.
      loadScriptVersion();
      loadScriptRecords();
   }

   /**
    * Loading step 1: the passport list of the channel, the stored info settings and the saved
    * passport choice.
    */
   public static void initBase() {
      // The passport list is set only while it is still null. It must exist before
      // loadPassportUrl, which checks the saved index against GameConfig.args.length.
      if (GameConfig.args == null) {
         GameConfig.setArgs(ChannelConfig.getPassports());
      }

      loadGameInfo();
      AppState.syncSettings();
      loadPassportUrl();
   }

   /**
    * Loading step 2: the sound flags of record 9, as written by saveFlags.
    */
   public static void initSound() {
      if (BaseIO.isRmsExist("king_game1.330314")) {
         BaseIO.openRms("king_game1.330314");
         // When the store or record 9 is missing, both flags keep their current values, false at
         // start.
         if (BaseIO.isRecordExist("king_game1.330314", 9)) {
            byte[] var0 = BaseIO.getRecord("king_game1.330314", 9);
            if (var0 != null) {
               BaseIO.openDis(var0, "king_game1.330314");
               soundFlagA = BaseIO.readBoolean("king_game1.330314");
               soundFlagB = BaseIO.readBoolean("king_game1.330314");
               BaseIO.closeDis("king_game1.330314");
            }
         }

         BaseIO.closeRms("king_game1.330314");
      }
   }

   /**
    * Loading step 3: the control flags of record 10, as written by saveCtrlFlags, and the notch
    * settings.
    */
   public static void initView() {
      if (BaseIO.isRmsExist("king_game1.330314")) {
         BaseIO.openRms("king_game1.330314");
         if (BaseIO.isRecordExist("king_game1.330314", 10)) {
            byte[] var0 = BaseIO.getRecord("king_game1.330314", 10);
            if (var0 != null) {
               BaseIO.openDis(var0, "king_game1.330314");
               flagC = BaseIO.readBoolean("king_game1.330314");
               flagD = BaseIO.readBoolean("king_game1.330314");
               BaseIO.closeDis("king_game1.330314");
            }
         }

         BaseIO.closeRms("king_game1.330314");
      }

      // Runs on every call, so N and O are reread from king_notchCtrl each time, or set to 0 when
      // nothing is stored.
      loadNotchCtrl();
   }

   /**
    * Loading step 4: the player's saved game data, first-run flag and role list.
    */
   public static void initUser() {
      // The order matters for playerName: loadNickname sets the default first, then loadGameFlags
      // replaces it when record 2 exists.
      loadNickname();
      loadGameFlags();
      loadFirstRunFlag();
      loadRoleList();
   }

   /**
    * Reads the channel's login style into rmsByteValue (and AppState.mode, GameConfig.resMode): 1
    * selects the register page login with the HD client and resources, 0 the account page.
    */
   public static void loadSettings() {
      rmsByteValue = ChannelConfig.getSpecialAttr();
      // The same value goes to three places, so all three always start out equal.
      AppState.mode = rmsByteValue;
      GameConfig.resMode = rmsByteValue;
   }

   public static int findScriptRecord(String var0) {
      return findDynamicScriptId(var0);
   }

   public static String getDefaultContent(String[][] var0) {
      return getPrivacyAgreement(var0);
   }

   public static String getProtocolContent(String[][] var0) {
      return getDeleteAgreement(var0);
   }

   public static int getProtocolVersion() {
      return getDeleteVersion();
   }

   public static void loadDeleteContent() {
      loadDeleteAgreement();
   }

   public static void loadYouyuqiContent() {
      loadYouyuqiAgreement();
   }

   public static void saveAgreement(String var0, int var1, boolean var2) {
      saveAgreementRecord(var0, var1, var2);
   }

   public static void savePrivacy(String var0, int var1, boolean var2) {
      savePrivacyAgreement(var0, var1, var2);
   }

   public static void refresh() {
      loadNotchRecords();
      // rows shares the array just loaded, so it shows what record 4 holds, or the single zero row
      // when record 4 is missing.
      rows = notchRecords;
      rowCount = notchRecordCount;
   }

   public static void select(int var0, int[][] var1, int var2, int var3) {
      // saveNotchRecords does not update notchRecordCount. The refresh rereads record 4, so rows
      // and rowCount pick up an appended row.
      saveNotchRecords(var0, var1, var2, var3);
      refresh();
   }

   /** The script file list of the last update request, or null while it has not arrived. */
   public static String[] appendScriptVersion() {
      return takePendingStrings();
   }

   /**
    * Draws what lies over every scene: the new-hand guide entry while it is shown.
    */
   public static void drawOverlay() {
      // Any non-zero state draws it, and 0 draws nothing.
      if (Bounds.getState() != 0) {
         GuideData.draw();
      }
   }

   /** The resource buffers go back to the sizes of the stored settings. */
   public static void reset() {
      // Only the two resource sizes are reapplied; the connection style, the chat style and XGAPI
      // are left as they are. Nothing happens while infoBytes is null.
      if (infoBytes != null) {
         BaseRes.setResBufSize(resBufSizes[infoBytes[12]]);
         BaseRes.setRmsResChannelMaxSize(resChannelSizes[infoBytes[14]]);
      }
   }
}
