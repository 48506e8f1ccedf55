package valneRen.game;

import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;

public class RegisterPage {
    public static int activeIndex;
    public static short[] anchorIds;
    public static int alertState;
    public static byte alertMode;
    public static long alertTime;
    public static int animFrame;
    public static int animStep;
    public static String bannerText;
    public static int bannerIndex;
    public static short[] bannerIds;
    public static boolean bannerVisible;
    public static String[] bannerLines;
    public static int barValue;
    public static String captionText;
    public static short[] captionIds;
    public static String cityName;
    public static int cityIndex;
    public static byte dialogMode;
    public static short[] dialogIds;
    public static int[] dialogValues;
    public static String dialogText;
    public static int dialogState;
    public static int editIndex;
    public static byte editMode;
    public static boolean editActive;
    public static int entryCount;
    public static String[] entryNames;
    public static String entryText;
    public static int entryState;
    public static int focusIndex;
    public static int focusState;
    public static int frameCount;
    public static short[] frameIds;
    public static String frameTitle;
    public static String footerText;
    public static int gateIndex;
    public static int gateState;
    public static int gridIndex;
    public static String gridTitle;
    public static int headerIndex;
    public static int realNameCheckStep;
    public static short[] headerIds;
    public static boolean headerVisible;
    public static String[] hintLines;
    public static int itemIndex;
    public static boolean strictVerify;
    public static int itemCount;
    public static byte itemMode;
    public static int itemState;
    public static int jumpIndex;
    public static int jumpState;
    public static int keyCode;
    public static String[] keyNames;
    public static String keyText;
    public static int levelIndex;
    public static int levelCount;
    public static int levelState;
    public static boolean levelLocked;
    public static String[] levelNames;
    public static int lineIndex;
    public static int lineCount;
    public static String lineText;
    public static int linkIndex;
    public static long linkTime;
    public static byte[] linkFlags;
    public static int menuIndex;
    public static byte menuMode;
    public static boolean menuOpen;
    public static int menuCount;
    public static int menuState;
    public static String[][] menuLabels;
    public static byte noticeMode;
    public static int noticeIndex;
    public static int noticeCount;
    public static byte noticeType;
    public static String[][] noticeTexts;
    public static String optionText;
    public static byte optionMode;
    public static int optionIndex;
    public static String[][] optionLabels;
    public static long[][] optionTimes;
    public static int pageIndex;
    public static boolean pageLoaded;
    public static byte pageMode;
    public static String[][] pageTitles;
    public static String[][] pageTexts;
    public static int queueIndex;
    public static byte queueMode;
    public static short[] queueIds;
    public static byte[][] queueFlags;
    public static String[][] queueTexts;
    public static int[] rankValues;
    public static int[][] rankTable;
    public static int[][] regionTable;
    public static String[][] regionNames;
    public static long sessionTime;
    public static int[] scoreValues;
    public static int[][] scoreTable;
    public static byte[][] slotFlags;
    public static int tabIndex;
    public static int[] tabValues;
    public static String[][] tabLabels;
    public static int[][] tileTable;
    public static int[] unitValues;
    public static short[] unitIds;
    public static byte[][] unitFlags;
    public static String[] unitNames;
    public static String viewTitle;
    public static short[] viewIds;
    public static int viewIndex;
    public static String[][] viewTexts;
    public static long[] viewTimes;
    public static String windowTitle;
    public static int windowIndex;
    public static String[][][] windowTextPages;
    public static String[] windowLines;
    public static int scrollX;
    public static int[] scrollValues;
    public static short[] scrollIds;
    public static int[][] scrollTable;
    public static String[] statusLines;
    public static short[] statusIds;
    public static byte statusMode;
    public static int[] stepValues;
    public static boolean stepDone;
    public static byte[] stepFlags;
    public static short stepId;
    public static long serverTime;
    public static int[] serverValues;
    public static int serverIndex;
    public static short[] serverIds;
    public static short serverIconId;
    public static byte arrowMode;
    public static short[] arrowIds;
    public static int arrowIndex;
    public static byte alignMode;
    public static boolean alignActive;
    public static String[] answerTexts;
    public static short answerId;
    /**
     * selectedIndex, cooldownTime, panelSelection and challengeSelectedIndex all start at -1
     * rather than 0.
     */
    public static int selectedIndex = -1;
    public static short[] badgeIds;
    public static int badgeIndex;
    public static short[] borderIds;
    public static int borderIndex;
    public static byte borderMode;
    public static String[] buttonLabels;
    public static long buttonTime;
    public static long cooldownTime = -1L;
    public static int cellIndex;
    public static short[] cellIds;
    public static String[] cellTexts;
    public static short[] channelIds;
    public static boolean detailVisible;
    public static int[] detailValues;
    public static int detailIndex;
    public static int detailCount;
    public static short[] detailIds;
    public static short[] decorIds;
    public static String[] detailLines;
    public static boolean effectActive;
    public static int effectIndex;
    public static short[] effectIds;
    public static String[] effectNames;
    public static boolean fadeActive;
    public static int fadeStep;
    public static byte fadeMode;
    public static String[] fieldNames;
    public static int[] fieldValues;
    public static int groupIndex;
    public static int groupCount;
    public static int groupState;
    public static int[] groupValues;
    public static int[] groupIds;
    public static boolean hintVisible;
    public static int hintIndex;
    public static byte hintMode;
    public static int hintCount;
    public static String[] hintTexts;
    public static short[] hintIds;
    public static boolean inputActive;
    public static String[] inputTexts;
    public static int inputIndex;
    public static int inputCount;
    public static String[] inputNames;
    public static short[] inputIds;
    public static boolean joinPending;
    public static short[] joinIds;
    public static short[] layerIds;
    public static byte[] layerFlags;
    public static int[] layerValues;
    public static byte layoutMode;
    public static short[] layoutIds;
    public static int[] layoutValues;
    public static long loadTime;
    public static String[] loadNames;
    public static long[] loadTimes;
    public static byte loaderMode;
    public static int loaderIndex;
    public static long loaderTime;
    public static long lockTime;
    public static boolean firstShow = true;
    public static int markIndex;
    public static int markCount;
    public static long markTime;
    public static long[] markTimes;
    public static short[] nodeIds;
    public static int nodeIndex;
    public static short[] nodeIconIds;
    public static int nodeCount;
    public static String nodeText;
    public static short[] numberIds;
    public static int orderIndex;
    public static short[] orderIds;
    public static short[] outlineIds;
    public static String outlineText;
    public static int outlineIndex;
    public static short[] overlayIds;
    public static String overlayText;
    public static String[] overlayNames;
    public static String[] promptTexts;
    public static short[] promptIds;
    public static long promptTime;
    public static int promptIndex;
    public static short[][] panelIdTable;
    public static long panelTime;
    public static byte[] panelFlags;
    public static short[] questIds;
    public static short[] questIconIds;
    public static int questIndex;
    public static short[] rewardIds;
    public static int rewardIndex;
    public static byte rewardMode;
    public static String rewardText;
    public static String[] rewardNames;
    public static short[] ruleIds;
    public static int ruleIndex;
    public static int ruleCount;
    public static String ruleText;
    public static String replyText;
    public static String[] replyLines;
    public static int sectionIndex;
    public static int sectionCount;
    public static int sectionState;
    public static byte sectionMode;
    public static int[][] sectionTable;
    public static long sectionTime;
    public static int taskIndex;
    public static int taskCount;
    public static boolean taskDone;
    public static long[] taskTimes;
    public static int timerValue;
    public static short[] timerIds;
    public static int timerIndex;
    public static short[][] titleIdTable;
    public static String[] titleNames;
    public static int titleIndex;
    public static int toggleIndex;
    public static int toggleState;
    public static String[] toggleLabels;
    public static int[] toggleValues;
    public static long toggleTime;
    public static int widgetIndex;
    public static short[] widgetIds;
    public static byte[][] widgetFlags;
    public static byte[] widgetStates;
    public static String widgetText;
    public static int posX;
    public static int posIndex;
    public static short[] posIds;
    public static long refreshTime;
    public static short[] refreshIds;
    public static String[] refreshNames;
    public static String refreshText;
    public static int panelWidth = 360;
    public static int zoneIndex;
    public static boolean zoneLocked;
    public static String[] zoneNames;
    public static String zoneText;
    public static int panelHeight = 240;
    public static int zoneCount;
    public static long zoneTime;
    public static int zoneState;
    public static byte zoneMode;
    public static int zoneValue;
    /**
     * The panel is centred once, at class initialisation, from the screen size at that moment. For
     * example, a 480-wide screen gives panelX = (480 - 360) / 2 = 60. Later changes to panelWidth
     * or the screen size do not move it.
     */
    public static int panelX = (BaseUtil.getScreenW() - RegisterPage.panelWidth) / 2;
    /**
     * The same applies vertically: a 320-high screen gives panelY = (320 - 240) / 2 = 40.
     */
    public static int panelY = (BaseUtil.getScreenH() - RegisterPage.panelHeight) / 2;
    public static String beginListName = "comlistbeginnewlogin";
    public static String infoPanelBeginKey = "infopanelbegin";
    public static String accountName = "";
    public static String accountInput = "";
    public static String password = "";
    public static String authToken = "";
    public static String pendingAccount = "";
    public static boolean enabled = true;
    public static boolean ageConfirmed = true;
    public static short[] cornerIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static short[] beginButtonRect = null;
    public static String currentAccount = "";
    public static boolean dirty2 = false;
    public static String activityListName = "activitylist";
    public static String activityButtonKey = "activitypagebtn";
    public static int listRows = 5;
    public static int currentTab = 1;
    public static int currentPage3 = 1;
    public static String detailKey = "acnoiceDetail";
    public static byte MODE_LIST = 1;
    public static byte MODE_ACTION = 2;
    /**
     * flagCounters has 17 slots, the same count as buttonIds and as the rows of serviceCodeTable,
     * so a single index can address all three.
     */
    public static int[] flagCounters = new int[17];
    public static final int[] buttonIds = {10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418, 10413, 10412, 10420,
            10410, 10414, 10417, 10416, 12159};
    /**
     * Each row lists a variable number of codes, from two to five, so readers must use the row's
     * own length and not assume a fixed size.
     */
    public static final int[][] serviceCodeTable = {{10421, 10422, 10423}, {10427, 10428}, {10427, 10428}, {10427, 10428},
            {10424, 10425, 10426}, {10427, 10428}, {10437, 10438, 10428}, {10424, 10425, 10426}, {10424, 10425, 10426},
            {10437, 10438, 10428}, {10432, 10433, 10434, 10435, 10436}, {10439, 10440}, {10429, 10425, 10431},
            {10441, 10442}, {10429, 10425, 10431, 10428}, {10424, 10425, 10426, 10428}, {10427, 10428}};
    public static String errorMessage = "";
    public static String regEditKey = "comlistregedit";
    public static String account = "";
    public static String defaultPassword = "";
    public static String passwordAgain = "";
    public static String realName = "";
    public static String idCardNumber = "";
    public static boolean agreeChecked = false;
    public static boolean autoLogin = false;
    public static boolean confirmLockFlag = false;
    public static String fcmListId = "commonlistFCMMain";
    public static String fcmHintText = "";
    public static String[] fcmInputValues = {"", ""};
    public static boolean[] flags = {true, false};
    public static boolean autoLoginEnabled = false;
    public static boolean fastLoginEnabled = false;
    public static String createRoleListKey = "comlistcreaterole";
    public static String roleName = "";
    public static short[] iconIds = {128, 129, 130, 131, 132, 717, 718, 719};
    public static short[] buttonIds2 = {5724, 5725, 5726, 5727, 5832, 5833, 5834, 5835};
    public static short[] iconIds2 = {7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847};
    public static String chineseLabelA = LocalizedText.getText(1958, "di_\u56fd\u6c49", null);
    public static long defaultRoleId = 1L;
    public static String createRoleItemListKey = "createrolelist";
    public static String chineseLabelB = LocalizedText.getText(1580, "di_\u8bf7\u9009\u62e9", null);
    public static int panelSelection = -1;
    public static String loginListKey = "comlistLogin";
    public static String checksumSeedText = "lkjklsdjklfjklsjdflkjkls";
    public static String inputValue = "";
    public static long lastRefreshStamp = 0L;
    public static String pendingNoteO = "";
    public static String pendingNoteP = "";
    public static byte flag = 0;
    public static String pageInputText = "";
    public static String listName = "loginitemlist";
    public static String roleListNameDefault = "comlistchooseRole";
    public static String roleBtnName = "rolepagebtn";
    public static int maxRetryCount = 3;
    public static int colCount = 2;
    public static int currentPage = 1;
    public static String chooseServiceLabel = "lableTabChooseService";
    public static String chooseServiceComponentId = "comlistchooseservice";
    public static String listKey = "servicelist";
    public static String servicePageButton = "servicepagebtn";
    /**
     * Each pair holds two icon ids. Some rows repeat the same id and others use two different
     * ones.
     */
    public static short[][] challengeGrid = {{8540, 8540}, {1019, 1019}, {8536, 8536}, {8538, 8539}, {329, 331}};
    public static int columnCount = 3;
    public static int gridCols = 2;
    /**
     * countryCodeArray and countryIconArray each have five entries and are paired by index.
     */
    public static final int[] countryCodeArray = {1044, 1047, 1045, 1043, 1046};
    public static final short[] countryIconArray = {1072, 1074, 1076, 1075, 1073};
    public static String pendingNoteR = "";
    /**
     * countryCodeRanges has 14 pairs, one per entry of chineseSurnameList, so the two arrays line
     * up by index.
     */
    public static short[][] countryCodeRanges = {{8557, 8559}, {8519, 8521}, {8517, 8518}, {8520, 8522}, {8567, 8569}, {8558, 8560},
            {8571, 8572}, {8561, 8562}, {8523, 8524}, {8563, 8565}, {8564, 8566}, {8554, 8556}, {8568, 8570},
            {8553, 8555}};
    public static String[] chineseSurnameList = {LocalizedText.getText(1958, "di_\u56fd\u6c49", null),
            LocalizedText.getText(1964, "di_\u56fd\u9b4f", null), LocalizedText.getText(1963, "di_\u56fd\u8700", null),
            LocalizedText.getText(1959, "di_\u56fd\u5434", null), LocalizedText.getText(1962, "di_\u56fd\u7f8c", null),
            LocalizedText.getText(1956, "di_\u56fd\u80e1", null), LocalizedText.getText(1966, "di_\u56fd\u71d5", null),
            LocalizedText.getText(1960, "di_\u56fd\u664b", null), LocalizedText.getText(1967, "di_\u56fd\u8d75", null),
            LocalizedText.getText(1949, "di_\u56fd\u9c81", null), LocalizedText.getText(1961, "di_\u56fd\u86ee", null),
            LocalizedText.getText(2074, "di_\u56fd\u695a", null), LocalizedText.getText(1965, "di_\u56fd\u79e6", null),
            LocalizedText.getText(1957, "di_\u56fd\u9648", null)};
    public static String chooseCountryTabLabelKey = "lablecountrychoose";
    public static String chooseCountryListKey = "comlistcountrychoose";
    public static String passwordChangeListKey = "comlistpasswordchange";
    /**
     * passwordFieldValues holds one value per key here, in the same order, so both arrays must
     * stay four long.
     */
    public static String[] passwordFieldKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew",
            "passwordupdateinputrepain"};
    public static String[] passwordFieldValues = {"", "", "", ""};
    public static boolean passwordSaved = false;
    public static boolean exitPending = false;
    public static String passwordListName = "comlistpasswordrealname";
    /**
     * passwordInputValues is paired by index with these two input names.
     */
    public static String[] passwordInputNames = {"passwordrealnameinput", "passwordrealnameidnum"};
    public static String[] passwordInputValues = {"", ""};
    public static String challengeListKey = "challengelistchoose";
    public static String tabChooseServiceKey = "tabChooseService";
    public static String challengeItemListKey = "challengeitemlist";
    public static String challengeListCmdKey = "comlistchallenge";
    public static int challengeSelectedIndex = -1;
    public static byte challengeFlagByte = 0;
    public static int challengeLevelIndex = 1;
    public static String pendingNoteS = "";
    public static String challengeDetailKey = "chllengeacnoiceDetail";
    public static int challengeRetryCount = 0;
    public static String[] challengeNameCache = null;
    public static String[] challengeTextCache = null;
    public static String accountInput2 = "";
    public static int challengeCursorIndex = -1;
    public static boolean challengeVisible = false;
    public static String passwordText;
    public static String loginAccount;
    public static String loginPassword;
    public static String pendingNoteX;
    public static boolean dirty;
    public static byte minStateCode;
    public static byte msgTypeA;
    public static byte idleStateCode;
    public static byte loadingStateCode;
    public static byte msgCountryData;
    public static byte busyStateCode;
    public static byte failedStateCode;
    public static byte closedStateCode;
    public static byte msgSkip;
    public static byte finishedStateCode;
    public static long pendingCountry;
    public static boolean loggedIn;
    public static String currentPageName;
    public static String extraText;
    public static short defaultIconCode;
    public static final String[] bottomSprites;
    public static final short[] bottomOffsets;
    public static final short[] cloudSpriteIconsB;
    public static final String[] lowerSprites;
    public static short[] midOffsets;
    public static String bgSpriteName;
    public static String horseSpriteAltName;
    public static short[][] buttonPositions;
    public static final String[] fireSpriteNames;
    public static final short[] fireSpriteIds;
    public static short fireSpriteDefault;
    public static String[] bottomSpriteNames;
    public static boolean resourcesKept;
    public static int buttonResId;

    static {
        // Only ScreenMetrics.originX is used below to place the sprites. The bounds locals are
        // read but do not feed into any field.
        int[] bounds = ScreenMetrics.bounds;
        int boundsEnd = bounds[2];
        int boundsStart = bounds[0];
        // These lookups discard their results, so their only effect is whatever
        // LocalizedText.getText does when called.
        LocalizedText.getText(2090, "di_\u5173\u95ed", null);
        LocalizedText.getText(1448, "di_\u7ef4\u62a4", null);
        LocalizedText.getText(1449, "di_\u7206\u6ee1", null);
        LocalizedText.getText(1450, "di_\u7e41\u5fd9", null);
        LocalizedText.getText(1215, "di_\u826f\u597d", null);
        passwordText = "";
        loginAccount = "";
        loginPassword = "";
        pendingNoteX = "";
        dirty = false;
        // The state codes are byte constants, and the values 5 and 7 are not assigned to any of
        // them.
        minStateCode = -100;
        msgTypeA = -1;
        idleStateCode = 0;
        loadingStateCode = 1;
        msgCountryData = 2;
        busyStateCode = 3;
        failedStateCode = 4;
        closedStateCode = 6;
        msgSkip = 8;
        finishedStateCode = 9;
        pendingCountry = 1L;
        loggedIn = false;
        currentPageName = "";
        extraText = LocalizedText.getText(2043, "di_\u6807\u9898\u65e0", null);
        defaultIconCode = 0;
        bottomSprites = new String[]{"bak_yun0", "bak_yun1"};
        bottomOffsets = new short[]{5524, 7579, 7578};
        cloudSpriteIconsB = new short[]{5523, 7581, 7580};
        lowerSprites = new String[]{"Bak_soldier1", "Bak_soldier2", "Bak_soldier3", "Bak_soldier4", "Bak_soldier5",
                "Bak_soldier6", "Bak_soldier7", "Bak_soldier8"};
        short[] offsets = new short[8];
        int originX = ScreenMetrics.originX;
        // The eight offsets match the eight lowerSprites by index. Each is shifted by originX and
        // cast to short, so originX plus the largest offset (450) must stay within the short range
        // of 32767.
        offsets[0] = (short) (originX + 350);
        offsets[1] = (short) (originX + 410);
        offsets[2] = (short) (originX + 320);
        offsets[3] = (short) (originX + 350);
        offsets[4] = (short) (originX + 385);
        offsets[5] = (short) (originX + 320);
        offsets[6] = (short) (originX + 450);
        offsets[7] = (short) (originX + 360);
        midOffsets = offsets;
        bgSpriteName = "Bak_horse1";
        horseSpriteAltName = "Bak_horse2";
        // Only the x coordinate of each button position follows originX. The y values of 500 and
        // 540 are fixed.
        buttonPositions = new short[][]{{(short) (originX + 150), 500}, {(short) (originX + 110), 540}};
        fireSpriteNames = new String[]{"Bak_fire1", "Bak_fire2", "Bak_fire3", "Bak_fire4", "Bak_fire5", "Bak_fire6"};
        // fireSpriteIds pairs by index with the six fireSpriteNames, and some ids repeat.
        fireSpriteIds = new short[]{185, 414, 185, 414, 547, 547};
        fireSpriteDefault = 365;
        bottomSpriteNames = new String[]{"Bak_fireball1", "Bak_fireball2"};
        resourcesKept = false;
        buttonResId = 10266;
    }

    // Steps through the real-name check; returns -1 while still pending, otherwise 0 or 1.
    public static int updateRealNameCheck() {
        // realNameCheckStep drives a small state machine: 0 evaluates the current statuses, 1
        // waits on the confirm dialog, 2 waits on the real-name page. Any other step value falls
        // through to return -1 each call.
        int step = realNameCheckStep;
        int dialogShown = 0;
        if (step == 0) {
            // While a network request is outstanding, step 0 returns 0 immediately rather than -1,
            // so the caller sees a finished result without any status being inspected.
            if (NetStatus.pendingRequest() >= 0) {
                return 0;
            }
            String accountState = AccountController.accountStatus;
            String realNameState = AccountController.realNameStatus;
            // The confirm dialog is shown only when realNameStatus holds a value other than "" or
            // "-1" and verifyMode() reports 1. Showing it moves the machine to step 1 so later
            // calls read the dialog result instead of showing it again.
            if (!realNameState.equals("") && !realNameState.equals("-1") && verifyMode() == 1) {
                ConfirmDialog.show(strictVerify);
                realNameCheckStep = 1;
                dialogShown = 1;
            }
            // Returning -1 here covers two cases: the dialog was just opened, or accountStatus is
            // still empty. In both, the caller is expected to call again on a later frame.
            if (dialogShown != 0 || accountState.equals("")) {
                return -1;
            }
            // An accountStatus of "-1" ends the check with 1 without ever opening the real-name
            // page.
            if (accountState.equals("-1")) {
                return 1;
            }
            // If neither early exit applies and the account is not already verified, control drops
            // out of the if-chain to openRealNamePage() at the bottom.
            if (AccountData.verifiedRealName) {
                return 1;
            }
        } else {
            // Step 2 is handled inside this branch. Step 1 skips past it to the dialog handling
            // below, and any other step returns -1.
            if (step != 1) {
                if (step == 2) {
                    // realNamePageResult() is read once per call. Values other than 0 and 1 leave
                    // the machine in step 2 and return -1.
                    int result = realNamePageResult();
                    if (result == 0) {
                        String accountState = AccountController.accountStatus;
                        // After page result 0, only accountStatus decides the outcome: "-1" and
                        // "0" give 1, while "1" and any other value give 0.
                        if (accountState.equals("-1")) {
                            return 1;
                        }
                        if (accountState.equals("1")) {
                            return 0;
                        }
                        if (accountState.equals("0")) {
                            return 1;
                        }
                        return 0;
                    }
                    if (result == 1) {
                        // After page result 1, a realNameStatus of "1" gives 1 only when
                        // realNameInfo is non-null and non-empty. Any other realNameStatus gives 1
                        // directly.
                        if (AccountController.realNameStatus.equals("1")) {
                            String info = AccountData.realNameInfo;
                            if (info != null && !info.equals("")) {
                                return 1;
                            }
                            return 0;
                        }
                        return 1;
                    }
                }
                return -1;
            }
            // From here down is step 1, which reads the confirm dialog opened in step 0.
            int result = ConfirmDialog.getResult();
            // Dialog result 0 returns 0 for a realNameStatus of "1", for an accountStatus of "-1",
            // and for any accountStatus other than "0" or "1". Those checks run in that order, so
            // a realNameStatus of "1" wins over every accountStatus value.
            if (result == 0) {
                String realNameState = AccountController.realNameStatus;
                if (realNameState.equals("1")) {
                    return 0;
                }
                String accountState = AccountController.accountStatus;
                if (accountState.equals("-1")) {
                    return 0;
                }
                if (!accountState.equals("0") && !accountState.equals("1")) {
                    return 0;
                }
                // A verified account with realNameStatus "0" gives 1, and any other verified case
                // gives 0. An unverified account falls through to open the real-name page.
                if (AccountData.verifiedRealName) {
                    if (realNameState.equals("0")) {
                        return 1;
                    }
                    return 0;
                }
            } else {
                // Any dialog result other than 0 or 1 is treated as still open, and the call
                // returns -1 without changing the step.
                if (result != 1) {
                    return -1;
                }
                String accountState = AccountController.accountStatus;
                if (accountState.equals("-1")) {
                    return 1;
                }
                // With dialog result 1, an accountStatus that is not yet "0" or "1" keeps waiting
                // (-1). This differs from result 0, which returns 0 in the same case.
                if (!accountState.equals("0") && !accountState.equals("1")) {
                    return -1;
                }
                // A verified account ends with 1. An unverified one falls through to the real-name
                // page.
                if (AccountData.verifiedRealName) {
                    return 1;
                }
            }
        }
        // This is reached from step 0 or step 1 whenever the account is unverified and no earlier
        // return fired. Setting step 2 after opening the page makes later calls poll
        // realNamePageResult() instead of reopening the page.
        openRealNamePage();
        realNameCheckStep = 2;
        return -1;
    }
}
