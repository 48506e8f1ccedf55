/*
 * Handles two jobs. First, it hands a completed FacebookAPI login to either the account login or
 * the registration flow. Second, it parses officer and roster records from a BaseIO stream into
 * static parallel arrays. loadRecords reads every slot into temporary arrays, then copies only the
 * non-empty slots into the officer and owner arrays. Those arrays share one index, so
 * officerIds[i], officerNames[i], ownerNames[i] and the rest all describe the same record.
 */
package valneRen.game.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.extAPI.FacebookAPI;

import valneRen.game.GameSettings;
import valneRen.game.AccountController;
import valneRen.game.RegisterPage;

public class SocialData {
    public static String[] ownerServers;
    public static short[] officerLoyalty;
    public static short[] officerLevels;
    public static long[] ownerIds;
    public static long[] officerIds;
    public static String[] officerNames;
    public static long cooldownTime;
    public static int inciteMax;
    public static String[] ownerNames;
    public static short[] inciteCounts;
    public static int officerInciteMax;
    public static short[] rosterRecords;
    public static int officerIcons[];
    public static short[][] officerJobs;
    public static short[][] officerSkills;
    public static byte[] rosterLimits;
    public static short[] officerSpecialties;
    public static long[] rosterIds;
    public static String[] rosterNames;
    public static String[] rosterServers;
    public static int recordTotal;
    public static int inciteCount;
    public static int pageIndex = 0;
    public static int pageSize = 0;
    public static String accountId;
    public static String accountName;
    public static int level = 0;

    /**
     * Runs only when FacebookAPI reports login status 0. It passes the user id as the account and
     * the access token as the extra credential, then clears the FacebookAPI state after either
     * path.
     */
    public static void syncFacebookLogin() {
        String accessToken, userID;
        if (FacebookAPI.getLoginStatus() == 0) {
            accessToken = FacebookAPI.getAccessToken();
            userID = FacebookAPI.getUserID();
            // When GameSettings.rmsByteValue is 0, the values go to AccountController and login
            // starts; otherwise they fill RegisterPage and registration action 3 runs.
            if (GameSettings.rmsByteValue == 0) {
                AccountController.activityLocked = false;
                AccountController.savedAccount = userID;
                AccountController.fallbackAccount = "123456";
                AccountController.helpText = accessToken;
                AccountController.startLogin();
            } else {
                RegisterPage.accountInput = userID;
                RegisterPage.password = "123456";
                RegisterPage.accountName2 = accessToken;
                RegisterPage.handleAction(3);
            }
            FacebookAPI.clear();
        }
    }

    /**
     * With status 0 it hands off at once through syncFacebookLogin. Otherwise it calls
     * FacebookAPI.checkLogin and hands nothing off during this call.
     */
    public static void checkFacebookLogin() {
        if (FacebookAPI.getLoginStatus() == 0) {
            syncFacebookLogin();
        } else {
            FacebookAPI.checkLogin();
        }
    }

    /**
     * The stream holds a short count followed by that many slots, each opening with a long id.
     */
    public static void loadRecords(String key) {
        int total = BaseIO.readShort(key);
        long[] ids = new long[total];
        short[] levels = new short[total];
        String[] names = new String[total];
        int[] scores = new int[total];
        short[][] items = new short[total][];
        short[] states = new short[total];
        short[][] gifts = new short[total][];
        short[] flags = new short[total];
        long[] times = new long[total];
        String[] nicks = new String[total];
        String[] avatars = new String[total];
        short[] ranks = new short[total];
        int validCount = 0;
        for (int i5 = 0; i5 < total; i5++) {
            ids[i5] = BaseIO.readLong(key);
            // an id of -1 marks an empty slot without further data
            if (ids[i5] != -1) {
                validCount++;
                // Field order per full slot: owner id, owner name, owner server, officer name,
                // level byte, icon short, job list, skill list (each byte-counted shorts),
                // specialty short, loyalty byte and incite count byte. The temporary names differ
                // from their targets, so the mapping follows the copy loop below.
                times[i5] = BaseIO.readLong(key);
                nicks[i5] = BaseIO.readUTF(key);
                avatars[i5] = BaseIO.readUTF(key);
                names[i5] = BaseIO.readUTF(key);
                levels[i5] = BaseIO.readByte(key);
                scores[i5] = BaseIO.readShort(key);
                int itemCount = BaseIO.readByte(key);
                short[] itemList = new short[itemCount];
                for (int i7 = 0; i7 < itemCount; i7++) {
                    itemList[i7] = BaseIO.readShort(key);
                }
                items[i5] = itemList;
                int giftCount = BaseIO.readByte(key);
                short[] giftList = new short[giftCount];
                for (int i9 = 0; i9 < giftCount; i9++) {
                    giftList[i9] = BaseIO.readShort(key);
                }
                gifts[i5] = giftList;
                states[i5] = BaseIO.readShort(key);
                flags[i5] = BaseIO.readByte(key);
                ranks[i5] = BaseIO.readByte(key);
            }
        }
        // Arrays are sized to the full slots only. For example, ids [5, -1, 9] give validCount 2
        // and officerIds [5, 9], with target advancing only on full slots.
        officerIds = new long[validCount];
        officerLevels = new short[validCount];
        officerNames = new String[validCount];
        officerIcons = new int[validCount];
        officerJobs = new short[validCount][];
        officerSpecialties = new short[validCount];
        officerSkills = new short[validCount][];
        officerLoyalty = new short[validCount];
        ownerIds = new long[validCount];
        ownerNames = new String[validCount];
        ownerServers = new String[validCount];
        inciteCounts = new short[validCount];
        int target = 0;
        for (int i11 = 0; i11 < total; i11++) {
            if (ids[i11] != -1) {
                officerIds[target] = ids[i11];
                officerLevels[target] = levels[i11];
                officerNames[target] = names[i11];
                officerIcons[target] = scores[i11];
                officerJobs[target] = items[i11];
                officerSpecialties[target] = states[i11];
                officerSkills[target] = gifts[i11];
                officerLoyalty[target] = flags[i11];
                ownerIds[target] = times[i11];
                ownerNames[target] = nicks[i11];
                ownerServers[target] = avatars[i11];
                inciteCounts[target] = ranks[i11];
                target++;
            }
        }
    }

    /**
     * Reads a short count, then per entry a long id, two UTF strings, a byte limit and a short
     * record value. There is no empty-slot marker, so every entry is read in full.
     */
    public static void loadRankRecords(String key) {
        int total = BaseIO.readShort(key);
        rosterIds = new long[total];
        rosterNames = new String[total];
        rosterServers = new String[total];
        rosterLimits = new byte[total];
        rosterRecords = new short[total];
        for (int i3 = 0; i3 < total; i3++) {
            rosterIds[i3] = BaseIO.readLong(key);
            rosterNames[i3] = BaseIO.readUTF(key);
            rosterServers[i3] = BaseIO.readUTF(key);
            rosterLimits[i3] = BaseIO.readByte(key);
            rosterRecords[i3] = BaseIO.readShort(key);
        }
    }
}
