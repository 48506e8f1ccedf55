/*
 * Keeps the player's country, exchange and group state in static fields that several readers fill.
 * applyUpdate applies a tagged delta, readExchange and readGroupInfo read full snapshots in a
 * fixed order, readDailyStats reads the experience counters and readFlags reads a boolean list.
 * Every reader consumes its stream strictly in sequence, so the order of reads must match the
 * sender's layout exactly. Group changes end in a call to Corps.link, and exchange tip changes go
 * through PageMain.initCountryExchangeTip. findTextById answers from the id-to-text table that
 * applyUpdate can append, and getRoleOf classifies a name against titleText and the invite and
 * apply lists.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

import valneRen.PageMain;
import valneRen.game.RegisterPage;

public class CountryExchangeData {
   public static int groupLevel;
   /**
    * Absolute time, on PageMain.getCurTime's clock, at which the current state expires.
    * applyUpdate sets it as the current time plus the received offset, and getRemainingSeconds
    * counts down to it.
    */
   public static long expireTime;
   public static int groupCurCount;
   public static long exchangePrice;
   public static String groupLeaderName = "";
   public static String countryTitle;
   public static int rewardId;
   public static byte subType;
   public static int exchangeType;
   public static int boostLevel;
   public static long weekExp;
   /**
    * -1 means the player has no group. setGroupId(-1) and clearGroup restore this value, and
    * applyUpdate treats a change to -1 as leaving the group.
    */
   public static long groupId = -1L;
   public static short exchangeMin;
   public static short exchangeMax;
   public static short exchangeRate;
   public static long dailyLimit;
   public static String countryIcon;
   public static long exchangeCost;
   public static short exchangeStep;
   public static long monthExp;
   public static String nameText;
   public static long stockValue;
   public static long weekLimit;
   /**
    * Parallel with tableTexts, so tableIds[r][c] is the id of tableTexts[r][c]. Both stay null
    * until applyUpdate receives a table, and rows may differ in length.
    */
   public static short[][] tableIds;
   public static int groupStatus;
   public static int rewardNum;
   public static long dailyExp;
   public static short subState;
   public static long bonusLimit;
   public static String capitalName;
   public static int exchangeCount;
   public static long groupExp;
   public static int groupRank;
   /**
    * Three localized role titles, looked up once when the class loads by text ids 1893 to 1895.
    */
   public static String[] groupRoleNames = new String[]{
      LocalizedText.getText(1893, "di_标题团主", null),
      LocalizedText.getText(1894, "di_标题副团长", null),
      LocalizedText.getText(1895, "di_标题成员", null)
   };
   public static int exchangeLimit;
   public static long capitalId;
   public static String groupSlogan = "";
   /**
    * Key of the current exchange tip, where -1 means none. applyUpdate re-initialises the tip only
    * when a received key differs from this one.
    */
   public static long exchangeTipKey = -1L;
   public static long exchangeStart;
   public static long countryId;
   /** Flag row (RegisterPage.countryIconPairs) of the player's country; -1 until its name is known. */
   public static int flag = -1;
   public static int subCount;
   public static long exchangeEnd;
   public static long bannerCode;
   public static int rewardTime;
   public static String groupName = "";
   public static long monthLimit;
   public static String bannerText;
   public static long seasonLimit;
   public static String titleText = "";
   public static long seasonExp;
   public static long bonusExp;
   public static String countryName;
   /** countryName under the name the clan page compares members' countries with. */
   public static String ownCountry;
   public static String groupNotice = "";
   public static int groupMaxCnt;
   public static long extraExp;
   public static long extraLimit;
   /**
    * Boolean list filled by readFlags. isFlagSet reads it, so readFlags must have run first.
    */
   public static boolean[] flags;
   public static short boostStep;
   public static String[] applyNames;
   public static String[][] tableTexts;
   public static String[] inviteNames;

   /** The flag row of a country: its name's place in the country name list, as the country choice maps it; -1 when not listed. */
   public static int flagOf(String name) {
      String[] names = RegisterPage.chineseSurnameList;
      // The null check sits in the loop condition, so a null name returns -1 without reading the
      // list. Duplicate names resolve to the first position.
      for (int i = 0; name != null && i < names.length; i++) {
         if (name.equals(names[i])) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Mode 1 clears the tip key and resets the tip. Any other mode reads an int offset for
    * expireTime, then a count of tagged entries. Corps.link runs after either branch. A trailing
    * boolean then says whether an id-to-text table follows; if it does, that table replaces the
    * old one entirely.
    */
   public static void applyUpdate(String stream) {
      byte mode = BaseIO.readByte(stream);
      if (mode == 1) {
         exchangeTipKey = -1L;
         PageMain.initCountryExchangeTip(0);
      } else {
         // Stored as an absolute time so the countdown needs no further packets. For example,
         // current time 10000 plus offset 3000 gives 13000.
         expireTime = PageMain.getCurTime() + BaseIO.readInt(stream);
         byte fieldCount = BaseIO.readByte(stream);

         // each entry starts with a tag telling which field follows
         for (int idx = 0; idx < fieldCount; idx++) {
            // Only tags -1 to 47 are understood. Any other tag reads no value, so the stream must
            // carry only these tags.
            byte tag = BaseIO.readByte(stream);
            if (tag == -1) {
               // The old key is saved before overwriting, so the tip is re-initialised only when
               // the key actually changes, not on every repeat of the same key.
               long oldKey = exchangeTipKey;
               exchangeTipKey = BaseIO.readLong(stream);
               if (oldKey != exchangeTipKey) {
                  PageMain.initCountryExchangeTip(1);
               }
            } else if (tag == 0) {
               exchangeType = BaseIO.readInt(stream);
            } else if (tag == 1) {
               exchangeCount = BaseIO.readInt(stream);
            } else if (tag == 2) {
               exchangePrice = BaseIO.readLong(stream);
            } else if (tag == 3) {
               exchangeCost = BaseIO.readLong(stream);
            } else if (tag == 4) {
               exchangeLimit = BaseIO.readInt(stream);
            } else if (tag == 5) {
               exchangeStart = BaseIO.readLong(stream);
            } else if (tag == 6) {
               exchangeEnd = BaseIO.readLong(stream);
            } else if (tag == 7) {
               exchangeStep = BaseIO.readShort(stream);
            } else if (tag == 8) {
               exchangeMin = BaseIO.readShort(stream);
            } else if (tag == 9) {
               exchangeMax = BaseIO.readShort(stream);
            } else if (tag == 10) {
               exchangeRate = BaseIO.readShort(stream);
            } else if (tag == 11) {
               countryName = BaseIO.readUTF(stream);
               // Here and in readExchange, ownCountry and flag are updated together with
               // countryName, so the clan page and the flag row follow each change of name.
               ownCountry = countryName;
               flag = flagOf(countryName);
            } else if (tag == 12) {
               countryTitle = BaseIO.readUTF(stream);
            } else if (tag == 13) {
               countryId = BaseIO.readLong(stream);
               countryIcon = BaseIO.readUTF(stream);
            } else if (tag == 14) {
               capitalId = BaseIO.readLong(stream);
               capitalName = BaseIO.readUTF(stream);
            } else if (tag == 15) {
               dailyExp = BaseIO.readLong(stream);
            } else if (tag == 16) {
               dailyLimit = BaseIO.readLong(stream);
            } else if (tag == 17) {
               weekExp = BaseIO.readLong(stream);
            } else if (tag == 18) {
               weekLimit = BaseIO.readLong(stream);
            } else if (tag == 19) {
               monthExp = BaseIO.readLong(stream);
            } else if (tag == 20) {
               monthLimit = BaseIO.readLong(stream);
            } else if (tag == 21) {
               seasonExp = BaseIO.readLong(stream);
            } else if (tag == 22) {
               seasonLimit = BaseIO.readLong(stream);
            } else if (tag == 23) {
               bonusExp = BaseIO.readLong(stream);
            } else if (tag == 24) {
               bonusLimit = BaseIO.readLong(stream);
            } else if (tag == 25) {
               extraExp = BaseIO.readLong(stream);
            } else if (tag == 26) {
               extraLimit = BaseIO.readLong(stream);
            } else if (tag == 27) {
               boostLevel = BaseIO.readShort(stream);
            } else if (tag == 28) {
               boostStep = BaseIO.readShort(stream);
            } else if (tag == 29) {
               subState = BaseIO.readShort(stream);
            } else if (tag == 30) {
               // setGroupId(-1) runs only on the transition from a group to none, and it blanks
               // the group fields. A repeated -1 or a new id leaves those fields as they are.
               // Later entries in the same packet can still fill them.
               long oldGroupId = groupId;
               groupId = BaseIO.readLong(stream);
               if (oldGroupId != -1L && groupId == -1L) {
                  setGroupId(-1L);
               }
            } else if (tag == 31) {
               groupName = BaseIO.readUTF(stream);
            } else if (tag == 32) {
               groupRank = BaseIO.readShort(stream);
            } else if (tag == 33) {
               groupLevel = BaseIO.readShort(stream);
            } else if (tag == 34) {
               groupExp = BaseIO.readLong(stream);
            } else if (tag == 35) {
               groupMaxCnt = BaseIO.readShort(stream);
            } else if (tag == 36) {
               groupCurCount = BaseIO.readShort(stream);
            } else if (tag == 37) {
               groupStatus = BaseIO.readByte(stream);
            } else if (tag == 38) {
               groupNotice = BaseIO.readUTF(stream);
            } else if (tag == 39) {
               groupLeaderName = BaseIO.readUTF(stream);
            } else if (tag == 40) {
               groupSlogan = BaseIO.readUTF(stream);
            } else if (tag == 41) {
               // The byte count sizes a fresh array, so the previous list is dropped. A count of 0
               // leaves an empty, non-null list.
               byte inviteCount = BaseIO.readByte(stream);
               inviteNames = new String[inviteCount];

               for (int n = 0; n < inviteCount; n++) {
                  inviteNames[n] = BaseIO.readUTF(stream);
               }
            } else if (tag == 42) {
               byte applyCount = BaseIO.readByte(stream);
               applyNames = new String[applyCount];

               for (int n = 0; n < applyCount; n++) {
                  applyNames[n] = BaseIO.readUTF(stream);
               }
            } else if (tag == 43) {
               subCount = BaseIO.readByte(stream);
            } else if (tag == 44) {
               bannerText = BaseIO.readUTF(stream);
               // bannerCode is a long field, but only an int is read into it here.
               bannerCode = BaseIO.readInt(stream);
            } else if (tag == 45) {
               subType = BaseIO.readByte(stream);
            } else if (tag == 46) {
               // Same reward triple, in the same order, as readGroupInfo reads between the group
               // name and the rank.
               rewardId = BaseIO.readShort(stream);
               rewardNum = BaseIO.readInt(stream);
               rewardTime = BaseIO.readInt(stream);
            } else if (tag == 47) {
               stockValue = BaseIO.readLong(stream);
            }
         }
      }
      // Runs after both the reset mode and the tagged entries, and before the optional table, so
      // it sees the updated fields.
      Corps.link();

      // When this is false, the previous tableIds and tableTexts remain in use.
      if (BaseIO.readBoolean(stream)) {
         byte tableCount = BaseIO.readByte(stream);
         tableIds = new short[tableCount][];
         tableTexts = new String[tableCount][];

         // Each row carries its own length, then that many id/text pairs. For example, a row of
         // size 2 reads short, UTF, short, UTF.
         for (int row = 0; row < tableCount; row++) {
            byte rowSize = BaseIO.readByte(stream);
            tableIds[row] = new short[rowSize];
            tableTexts[row] = new String[rowSize];

            for (int col = 0; col < rowSize; col++) {
               tableIds[row][col] = BaseIO.readShort(stream);
               tableTexts[row][col] = BaseIO.readUTF(stream);
            }
         }
      }
   }

   /**
    * Scans row by row and returns the text of the first cell whose id matches. Returns "" when no
    * table has arrived or the id is absent, so a missing id never yields null.
    */
   public static String findTextById(int id) {
      if (tableIds != null) {
         for (int row = 0; row < tableIds.length; row++) {
            for (int col = 0; col < tableIds[row].length; col++) {
               if (tableIds[row][col] == id) {
                  return tableTexts[row][col];
               }
            }
         }
      }

      return "";
   }

   /**
    * Widens the short id and delegates, so lookup and findTextById always agree.
    */
   public static String lookup(short id) {
      return findTextById(id);
   }

   /**
    * Drops the group completely: the invite and apply lists, every group field and all twelve
    * experience and limit counters. Unlike setGroupId(-1), the string fields become null rather
    * than "", so readers must handle null afterwards.
    */
   public static void clearGroup() {
      inviteNames = null;
      applyNames = null;
      groupId = -1L;
      groupName = null;
      groupRank = 0;
      groupLevel = 0;
      groupExp = 0L;
      groupMaxCnt = 0;
      groupCurCount = 0;
      groupStatus = 0;
      groupNotice = null;
      groupLeaderName = null;
      groupSlogan = null;
      dailyExp = 0L;
      dailyLimit = 0L;
      weekExp = 0L;
      weekLimit = 0L;
      monthExp = 0L;
      monthLimit = 0L;
      seasonExp = 0L;
      seasonLimit = 0L;
      bonusExp = 0L;
      bonusLimit = 0L;
      extraExp = 0L;
      extraLimit = 0L;
      Corps.link();
   }

   /**
    * Any id is stored. Only -1 also blanks the group fields to "" and zeros, and it leaves the
    * counters and name lists untouched. Corps.link runs in both cases.
    */
   public static void setGroupId(long id) {
      groupId = id;
      if (id == -1L) {
         groupName = "";
         groupRank = 0;
         groupLevel = 0;
         groupExp = 0L;
         groupMaxCnt = 0;
         groupCurCount = 0;
         groupStatus = 0;
         groupNotice = "";
         groupLeaderName = "";
         groupSlogan = "";
      }
      Corps.link();
   }

   /**
    * Reads a full group snapshot in this fixed order, with the reward triple between the name and
    * the rank. The exp and limit counters and the name lists are not part of it.
    */
   public static void readGroupInfo(String stream) {
      groupId = BaseIO.readLong(stream);
      groupName = BaseIO.readUTF(stream);
      rewardId = BaseIO.readShort(stream);
      rewardNum = BaseIO.readInt(stream);
      rewardTime = BaseIO.readInt(stream);
      groupRank = BaseIO.readShort(stream);
      groupLevel = BaseIO.readShort(stream);
      groupExp = BaseIO.readLong(stream);
      groupMaxCnt = BaseIO.readShort(stream);
      groupCurCount = BaseIO.readShort(stream);
      groupStatus = BaseIO.readShort(stream);
      groupNotice = BaseIO.readUTF(stream);
      groupLeaderName = BaseIO.readUTF(stream);
      groupSlogan = BaseIO.readUTF(stream);
      Corps.link();
   }

   /**
    * Clamps a past expiry to 0 and then truncates toward zero. For example, 2999 remaining gives
    * 2, and an expiry 500 in the past gives 0.
    */
   public static long getRemainingSeconds() {
      long remaining = expireTime - PageMain.getCurTime();
      if (remaining < 0L) {
         remaining = 0L;
      }

      return remaining / 1000L;
   }

   public static boolean isFlagSet(int index) {
      // An index outside the list gives false rather than throwing.
      return index >= 0 && index < flags.length ? flags[index] : false;
   }

   public static String getCountryName() {
      // A null or empty name is replaced by a fixed placeholder and written back to countryName,
      // so later direct reads of the field see it too. ownCountry and flag are not changed.
      if (countryName == null || countryName.equals("")) {
         countryName = "空";
      }

      return countryName;
   }

   /**
    * Replaces flags with a new list whose length is the leading count byte, then reads one boolean
    * per entry.
    */
   public static void readFlags(String stream) {
      byte count = BaseIO.readByte(stream);
      flags = new boolean[count];

      for (int idx = 0; idx < count; idx++) {
         flags[idx] = BaseIO.readBoolean(stream);
      }
   }

   /**
    * Reads twelve longs as value/limit pairs for the daily, weekly, monthly, season, bonus and
    * extra counters, in the same order as tags 15 to 26 of applyUpdate.
    */
   public static void readDailyStats(String stream) {
      dailyExp = BaseIO.readLong(stream);
      dailyLimit = BaseIO.readLong(stream);
      weekExp = BaseIO.readLong(stream);
      weekLimit = BaseIO.readLong(stream);
      monthExp = BaseIO.readLong(stream);
      monthLimit = BaseIO.readLong(stream);
      seasonExp = BaseIO.readLong(stream);
      seasonLimit = BaseIO.readLong(stream);
      bonusExp = BaseIO.readLong(stream);
      bonusLimit = BaseIO.readLong(stream);
      extraExp = BaseIO.readLong(stream);
      extraLimit = BaseIO.readLong(stream);
   }

   /**
    * Checks in priority order: 1 for titleText, 2 for a name on the invite list, 3 for a name on
    * the apply list, and 0 otherwise. A name on both lists gets 2. name must be non-null, since
    * equals is called on it.
    */
   public static int getRoleOf(String name) {
      if (titleText != null && name.equals(titleText)) {
         return 1;
      } else {
         if (inviteNames != null) {
            for (int idx = 0; idx < inviteNames.length; idx++) {
               if (inviteNames[idx].equals(name)) {
                  return 2;
               }
            }
         }

         if (applyNames != null) {
            for (int idx = 0; idx < applyNames.length; idx++) {
               if (applyNames[idx].equals(name)) {
                  return 3;
               }
            }
         }

         return 0;
      }
   }

   /**
    * Overwrites every field that tags -1 to 14 and 47 cover, plus nameText and titleText. Unlike
    * tag -1, it sets exchangeTipKey without re-initialising the tip, and it does not call
    * Corps.link.
    */
   public static void readExchange(String stream) {
      exchangeTipKey = BaseIO.readLong(stream);
      nameText = BaseIO.readUTF(stream);
      exchangeType = BaseIO.readInt(stream);
      titleText = BaseIO.readUTF(stream);
      exchangeCount = BaseIO.readInt(stream);
      exchangePrice = BaseIO.readLong(stream);
      exchangeCost = BaseIO.readLong(stream);
      exchangeLimit = BaseIO.readInt(stream);
      exchangeStart = BaseIO.readLong(stream);
      exchangeEnd = BaseIO.readLong(stream);
      exchangeStep = BaseIO.readShort(stream);
      exchangeMin = BaseIO.readShort(stream);
      exchangeMax = BaseIO.readShort(stream);
      exchangeRate = BaseIO.readShort(stream);
      countryName = BaseIO.readUTF(stream);
      ownCountry = countryName;
      flag = flagOf(countryName);
      countryTitle = BaseIO.readUTF(stream);
      countryId = BaseIO.readLong(stream);
      countryIcon = BaseIO.readUTF(stream);
      capitalId = BaseIO.readLong(stream);
      capitalName = BaseIO.readUTF(stream);
      stockValue = BaseIO.readLong(stream);
   }

   /** Title of the office with this id, from the office table. */
   public static String getOfficeName(int id) {
      // Shares its table with findTextById, so an unknown id gives "".
      return findTextById(id);
   }

   /** The exchange rate the role panel shows. */
   public static int getValue() {
      return exchangeRate;
   }
}
