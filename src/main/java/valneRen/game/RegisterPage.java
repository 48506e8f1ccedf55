package valneRen.game;

import app.text.LayoutHelper;
import common.text.util.helper.StringHelper;
import common.util.outline.shared.Outline;
import compat.util.arith.ops.Calc;
import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.BaiduAPI;
import scriptAPI.extAPI.ChinashouyouAPI;
import scriptAPI.extAPI.DangleYAPI;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.FacebookAPI;
import scriptAPI.extAPI.FlashNormalAPI;
import scriptAPI.extAPI.GfanAPI;
import scriptAPI.extAPI.LenovoAPI;
import scriptAPI.extAPI.M360API;
import scriptAPI.extAPI.Nine1API;
import scriptAPI.extAPI.PPZhuShouIOSAPI;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.RexuediwangAPI;
import scriptAPI.extAPI.SogouAPI;
import scriptAPI.extAPI.TencentAPI;
import scriptAPI.extAPI.TencentYsdkAPI;
import scriptAPI.extAPI.UCZBIOSAPI;
import scriptAPI.extAPI.XGNEWAPI;
import scriptAPI.extAPI.XUCZBACCAPI;
import scriptAPI.extAPI.XiaomiAPI;
import scriptAPI.extAPI.YouxitangNewAPI;
import scriptAPI.extAPI.ZhangQuIOSAPI;
import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.ServerConfig;
import valneRen.conn.ConnectionPoller;
import valneRen.conn.NetRespPoller;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.AuthData;
import valneRen.data.ElapsedTimer;
import valneRen.data.IdTable;
import valneRen.data.ItemTable;
import valneRen.data.LocalizedText;
import valneRen.data.LocalizedText;
import valneRen.data.TextRes;
import valneRen.data.TextTable;
import valneRen.data.LocalizedText;
import valneRen.data.Texts;
import valneRen.game.charge.AccountLogin;
import valneRen.game.charge.PageState;
import valneRen.game.charge.LogoutHelper;
import valneRen.game.charge.PayFlags;
import valneRen.game.data.SocialData;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.CommandBar;
import valneRen.gameHD.GameHdListHelper;
import valneRen.gameHD.GameHdView;
import valneRen.gameHD.TipPanel;
import valneRen.game.TipDialog;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

public class RegisterPage {
    public static int activeIndex = -1;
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
    public static int pageIndex = 1;
    public static boolean pageLoaded;
    public static byte pageMode;
    public static String[][] pageTitles;
    public static String[] pageTexts;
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
    public static String[][] serverIds;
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
    public static boolean detailVisible = false;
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

    public static int panelWidth=360;					//窗口尺寸
    public static int zoneIndex;
    public static boolean zoneLocked;
    public static String[] zoneNames;
    public static String zoneText;

    public static int panelHeight=240;					//窗口尺寸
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

    // beginpage注册账号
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
    public static short[] beginButtonRect = null; // 版本自适应确定按钮区域
    public static String currentAccount = "";

    /**
     * 提示框是否打开
     */
    public static boolean dirty2 = false;
    public static String activityListName = "activitylist";
    public static String activityButtonKey = "activitypagebtn";
    public static int listRows = 5;
    public static byte currentTab = 1;
    public static int currentPage3 = 1;
    public static String detailKey = "acnoiceDetail";

	/** 列表模式 */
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
    public static String  realName               = "";           // 真实姓名
    public static String   idCardNumber           = "";           // 身份证号码
    public static boolean agreeChecked = false;
    public static boolean autoLogin = true;
    public static boolean confirmLockFlag = false;

    // FCM防沉迷信息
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
	/** 展示的角色列数 */
	public static int colCount = 2;
	/** 当前展示页数 */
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

    //修改密码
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

    //修改真实姓名
    public static String passwordListName = "comlistpasswordrealname";
    /**
     * passwordInputValues is paired by index with these two input names.
     */
    public static String[] passwordInputNames = {"passwordrealnameinput", "passwordrealnameidnum"};
    public static String[] passwordInputValues = {"", ""};

//挑战角色列表
	public static String challengeListKey = "challengelistchoose";
    public static String tabChooseServiceKey = "tabChooseService";
    public static String challengeItemListKey = "challengeitemlist";
	/** 挑战角色显示列表的的分组名 */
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

    public static int buttonResId; // 自适应机型的Button资源

    static {
        // Only ScreenMetrics.originX is used below to place the sprites. The bounds locals are
        // read but do not feed into any field.
        int[] bounds = ScreenMetrics.bounds;
        int boundsEnd = bounds[2];
        int boundsStart = bounds[0];
        // The server states' names, by state (the server lists' status bytes index them).
        GameSession.statusLabels = new String[] {LocalizedText.getText(2090, "di_\u5173\u95ed", null),
        LocalizedText.getText(1448, "di_\u7ef4\u62a4", null),
        LocalizedText.getText(1449, "di_\u7206\u6ee1", null),
        LocalizedText.getText(1450, "di_\u7e41\u5fd9", null),
        LocalizedText.getText(1215, "di_\u826f\u597d", null)};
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
            // out of the if-chain to openRealName() at the bottom.
            if (AccountData.verifiedRealName) {
                return 1;
            }
        } else {
            // Step 2 is handled inside this branch. Step 1 skips past it to the dialog handling
            // below, and any other step returns -1.
            if (step != 1) {
                if (step == 2) {
                    // handleRealNameStep() is read once per call. Values other than 0 and 1 leave
                    // the machine in step 2 and return -1.
                    int result = handleRealNameStep();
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
        // handleRealNameStep() instead of reopening the page.
        openRealName();
        realNameCheckStep = 2;
        return -1;
    }
   public static byte challengeStageFlag;
   public static int headerHeight;
   public static int introOffsetY;
   public static int introWidth;
   public static int accountState;
   public static int blinkTick;
   public static byte createRoleMode;
   public static int countryPageCount;
   public static String commonListTitle;
   public static int pageStackDepth = 1;
   public static int selectedIndex2 = -1;
   public static int[] dialogBounds;
   public static int[] contentBounds;
   public static int[] firstButtonBounds;
   public static int[] checkboxRect;
   public static short[] backgroundRect2;
   public static int frameCounter;
   public static String introText = "";
   public static long lastTick;
   public static int inputWidth;
   public static int inputHeight;
   public static boolean autoLogin2 = false;


 
   /**
    * Draws the registration panel each frame. Panel size and position are recomputed on every call
    * because the real-name variant (autoLogin2) uses a taller background. Every later coordinate
    * depends on panelX, panelY and panelWidth, so this must run first.
    */
   public static void drawRegisterPage() {
      panelWidth = BaseRes.getResWidth(8505, 0);
      panelHeight = BaseRes.getResHeight(8505, 0);
      if(autoLogin2) {
         panelHeight = BaseRes.getResHeight(10636, 0);
      }

      panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
      panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
      if(autoLogin2) {
         BaseRes.drawPng(10636, panelX, panelY, 0);
      } else {
         BaseRes.drawPng(8505, panelX, panelY, 0);
      }

      int buttonResId = 10266;
      if(getPointedButton() >= 0) {
         buttonResId = 10352;
      }

      // The close button is always placed using the width of image 10352, even when 10266 is
      // drawn, so both images must share a width or the button will sit off the right edge.
      BaseRes.drawPng(buttonResId, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
      String[] itemNames = new String[]{"regeditAccountInput", "regeditpasswordInput", "regeditpasswordagain", "regeditchoosebox", "regeditmoremsg", "regeditrealname", "regeditidnum", "regediting", "regeditreturn", "regeditGuest", "regeditIntrodution"};
      MenuStore.drawMenu(regEditKey, true, false);
      BaseRes.drawPng(8550, MenuStore.getItemX(regEditKey, itemNames[0]), MenuStore.getItemY(regEditKey, itemNames[0]), 0);
      BaseRes.drawPng(8550, MenuStore.getItemX(regEditKey, itemNames[1]), MenuStore.getItemY(regEditKey, itemNames[1]), 0);
      BaseRes.drawPng(8550, MenuStore.getItemX(regEditKey, itemNames[2]), MenuStore.getItemY(regEditKey, itemNames[2]), 0);
      int iconWidth0 = BaseRes.getResWidth(8655, 0);
      int iconWidth = BaseRes.getResWidth(10632, 0);
      if(autoLogin2) {
         // In real-name mode the name and ID rows are shifted 10 pixels right of their menu
         // positions. The cursor code applies the same +10 for items above 5, so the two must stay
         // in step.
         BaseRes.drawPng(8550, MenuStore.getItemX(regEditKey, itemNames[5]) + 10, MenuStore.getItemY(regEditKey, itemNames[5]), 0);
         BaseRes.drawPng(8550, MenuStore.getItemX(regEditKey, itemNames[6]) + 10, MenuStore.getItemY(regEditKey, itemNames[6]), 0);
         String tip = LocalizedText.getText(3076, "di_国家实名认证提示_注册", null);
         TipDialog.drawShadowText(tip, LayoutHelper.textWidthQuotientOffset(tip, panelWidth, 2, panelX), MenuStore.getItemY(regEditKey, itemNames[5]) - 35, 8708054, 19736, 0);
      }

      BaseRes.drawPng(8655, LayoutHelper.quotientDiffOffset(panelWidth - iconWidth0, inputWidth, 2, panelX, 10), MenuStore.getItemY(regEditKey, itemNames[0]) + 3, 0);
      // The App Store build places the password icon with a different helper and a -40 offset
      // instead of +10.
      if(!isAppStorePlatform()) {
         BaseRes.drawPng(8652, LayoutHelper.quotientDiffOffset(panelWidth - iconWidth0, inputWidth, 2, panelX, 10), MenuStore.getItemY(regEditKey, itemNames[1]) + 3, 0);
      } else {
         BaseRes.drawPng(8652, LayoutHelper.quotientSumPlus(panelWidth - iconWidth0, inputWidth, 2, panelX, -40), MenuStore.getItemY(regEditKey, itemNames[1]) + 3, 0);
      }

      BaseRes.drawPng(8657, LayoutHelper.quotientDiffOffset(panelWidth - iconWidth0, inputWidth, 2, panelX, 10), MenuStore.getItemY(regEditKey, itemNames[2]) + 3, 0);
      if(autoLogin2) {
         BaseRes.drawPng(10632, LayoutHelper.quotientDiffOffset(panelWidth - iconWidth, inputWidth, 2, panelX, 10), MenuStore.getItemY(regEditKey, itemNames[5]) + 3, 0);
         BaseRes.drawPng(10633, LayoutHelper.quotientDiffOffset(panelWidth - iconWidth, inputWidth, 2, panelX, 10), MenuStore.getItemY(regEditKey, itemNames[6]) + 3, 0);
      }

      // The tip wraps only when the combined error and warning text is wider than panelWidth - 48.
      // The drawing width used is panelWidth - 40 minus the close button width, so the two limits
      // are not identical.
      ButtonList.drawTipText("regeditStrTip", LayoutHelper.appendLocalized(new StringBuilder(), errorMessage, 2614, "di_避免玩家不必要的损失", null), panelX + 20, panelY + headerHeight + 5, panelWidth - 40 - BaseRes.getResWidth(10352, 0), BasePaint.getStringWidth(errorMessage + LocalizedText.getText(2614, "di_避免玩家不必要的损失", null)) > panelWidth - 40 - 8, 14596231);
      BasePaint.setColor(PanelLayout.textColors[0]);
      String key = infoPanelBeginKey;
      long tick;
      // lastTick is 0 before the first scroll step, so the reference time starts at the current
      // time and the first call never advances.
      if(lastTick == 0L) {
         tick = PageMain.getCurTime();
      } else {
         tick = lastTick;
      }

      // The intro scrolls at most one pixel step per 2 time units of PageMain.getCurTime().
      boolean advanced = PageMain.getCurTime() - tick >= 2L;

      // Scroll the intro panel one step once enough time has passed, wrapping at its end
      byte scrollDirection;
      int idx;
      short[][] states;
      int totalHeight;
      // In state, index 5 is the scroll offset, and index 7 minus index 3 is the scrollable
      // height. When the offset reaches that height it wraps back to 0, so the text loops. A
      // non-positive height means nothing to scroll (direction 2), and a missing panel gives -1.
      // In both cases lastTick is left unchanged.
      label199: {
         scrollDirection = 0;
         idx = ButtonList.findIndex(key);
         if(idx < 0) {
            scrollDirection = -1;
         } else {
            states = ButtonList.states;
            totalHeight = states[idx][7] - states[idx][3];
            if(!advanced) {
               break label199;
            }

            if(totalHeight <= 0) {
               scrollDirection = 2;
               break label199;
            }

            short[] state = states[idx];
            if(state[5] - state[3] == totalHeight) {
               state[5] = 0;
            } else {
               ++state[5];
               if(state[5] - state[3] > totalHeight) {
                  state[5] = 0;
               }
            }

            scrollDirection = 3;
         }
      }

      // Only a real step resets the timer. Otherwise the same old tick is compared again on the
      // next frame.
      if(scrollDirection == 3) {
         lastTick = PageMain.getCurTime();
      }

      // This assumes the infopanelbegin state exists. It is read even when findIndex returned a
      // negative value above.
      int offset = ButtonList.getState(infoPanelBeginKey)[5];
      // The text is drawn shifted up by the scroll offset but clipped to a window four font lines
      // tall, starting at the intro item's unscrolled Y.
      BasePaint.drawStringRect(introText, LayoutHelper.quotientSumSimple(panelWidth, introWidth, 2, panelX), MenuStore.getItemY(regEditKey, itemNames[10]) + introOffsetY + headerHeight - offset, LayoutHelper.quotientSumSimple(panelWidth, introWidth, 2, panelX), MenuStore.getItemY(regEditKey, itemNames[10]) + introOffsetY + headerHeight, introWidth, GameUi.fontHeight * 4);
      String acc = defaultPassword;
      // Passwords are masked with a fixed six asterisks, so the shown length does not reveal the
      // real length.
      if(defaultPassword.length() > 0) {
         acc = "******";
      }

      String reg = passwordAgain;
      if(passwordAgain.length() > 0) {
         reg = "******";
      }

      // On platform 3 the mask has one asterisk per character. For example, a 9-character password
      // shows 9 stars.
      if(BaseExt.getCurPatForm() == 3) {
         acc = "";

         int i;
         for(i = 0; i < defaultPassword.length(); ++i) {
            acc = LayoutHelper.concatText(acc, "*");
         }

         reg = "";

         for(i = 0; i < passwordAgain.length(); ++i) {
            reg = LayoutHelper.concatText(reg, "*");
         }
      }

      // Blinking text cursor behind the focused input field
      ++blinkTick;
      // The cursor is visible for 20 of every 40 frames. blinkTick is reset past 300 to keep it
      // small; 300 is not a multiple of 40, so one blink phase is slightly shortened at the wrap.
      if((MenuStore.getSelectedIndex(regEditKey) == 0 || MenuStore.getSelectedIndex(regEditKey) == 1 || MenuStore.getSelectedIndex(regEditKey) == 2 || MenuStore.getSelectedIndex(regEditKey) == 6 || MenuStore.getSelectedIndex(regEditKey) == 7 || MenuStore.getSelectedIndex(regEditKey) == 3) && blinkTick % 40 < 20) {
         if(blinkTick > 300) {
            blinkTick = 0;
         }

         // Menu indices above 5 map to itemNames[index - 1], because item names skip one slot. So
         // index 6 is the real name (itemNames[5]) and index 7 is the ID number (itemNames[6]).
         // Item 3 (the checkbox) gets a cursor at zero text width.
         for(int item = 0; item < 10; ++item) {
            if(item == MenuStore.getSelectedIndex(regEditKey)) {
               int textWidth = 0;
               if(item == 1) {
                  textWidth = BasePaint.getStringWidth(acc);
               } else if(item == 2) {
                  textWidth = BasePaint.getStringWidth(reg);
               } else if(item == 0) {
                  textWidth = BasePaint.getStringWidth(account);
               } else if(autoLogin2 && item == 6) {
                  textWidth = BasePaint.getStringWidth(realName);
               } else if(autoLogin2 && item == 7) {
                  textWidth = BasePaint.getStringWidth(idCardNumber);
               }

               int shift = 0;
               if(item > 5) {
                  shift = 10;
               }

               int cursorX = MenuStore.getItemX(regEditKey, itemNames[item > 5?item - 1:item]) + shift + 5;
               // The cursor is clamped to the field's inner width: the 8550 box width minus 15.
               // This is the same limit drawClippedText uses, so the cursor stays inside the box
               // when text is clipped.
               if(textWidth > BaseRes.getResWidth(8550, 0) - 15) {
                  textWidth = BaseRes.getResWidth(8550, 0) - 15;
               }

               cursorX += textWidth;
               int cursorItemY = MenuStore.getItemY(regEditKey, itemNames[item > 5?item - 1:item]);
               BasePaint.drawString("|", cursorX, cursorItemY + (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 5, 0);
            }
         }
      }

      TipDialog.drawClippedText(account, MenuStore.getItemX(regEditKey, itemNames[0]) + 5, LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, MenuStore.getItemY(regEditKey, itemNames[0])), BaseRes.getResWidth(8550, 0) - 15, GameUi.textColors[0]);
      int textX = MenuStore.getItemX(regEditKey, itemNames[1]) + 5;
      int itemY = MenuStore.getItemY(regEditKey, itemNames[1]);
      int textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, itemY);
      BasePaint.setColor(PanelLayout.textColors[0]);
      BasePaint.drawString(acc, textX, textY, 0);
      textX = MenuStore.getItemX(regEditKey, itemNames[2]) + 5;
      itemY = MenuStore.getItemY(regEditKey, itemNames[2]);
      textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, itemY);
      BasePaint.setColor(GameUi.textColors[0]);
      BasePaint.drawString(reg, textX, textY, 0);
      if(autoLogin2) {
         textX = MenuStore.getItemX(regEditKey, itemNames[5]) + 15;
         itemY = MenuStore.getItemY(regEditKey, itemNames[5]);
         textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, itemY);
         String hint;
         // An empty field shows a grey, centred placeholder instead of the value.
         if(realName.equals("")) {
            BasePaint.setColor(3158064);
            hint = LocalizedText.getText(3077, "di_请填写真实姓名", null);
            int hintWidth = BasePaint.getStringWidth(hint);
            BasePaint.drawString(hint, (inputWidth - hintWidth) / 2 + textX, textY, 0);
         } else {
            TipDialog.drawClippedText(realName, textX, textY, BaseRes.getResWidth(8550, 0) - 15, GameUi.textColors[0]);
         }

         textX = MenuStore.getItemX(regEditKey, itemNames[6]) + 15;
         itemY = MenuStore.getItemY(regEditKey, itemNames[6]);
         textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, itemY);
         if(idCardNumber.equals("")) {
            BasePaint.setColor(3158064);
            hint = LocalizedText.getText(3078, "di_请填写真实有效的身份证号", null);
            int hintWidth = BasePaint.getStringWidth(hint);
            BasePaint.drawString(hint, (inputWidth - hintWidth) / 2 + textX, textY, 0);
         } else {
            TipDialog.drawClippedText(idCardNumber, textX, textY, BaseRes.getResWidth(8550, 0) - 15, GameUi.textColors[0]);
         }
      }

      BaseRes.drawPng(8551, MenuStore.getItemX(regEditKey, itemNames[3]), MenuStore.getItemY(regEditKey, itemNames[3]), 0);
      String agreeText = LocalizedText.getText(1376, "di_同意", null);
      String termsText = LocalizedText.getText(1374, "di_用户协议", null);
      int agreeWidth = BasePaint.getStringWidth(agreeText);
      int termsWidth = BasePaint.getStringWidth(termsText);
      int boxWidth = BaseRes.getResWidth(4466, 0);
      int boxHeight = BaseRes.getResHeight(4466, 0);
      // The agreement line is laid out left to right: "agree", underlined terms, "and", underlined
      // privacy policy. Each x is advanced by the measured width of the previous string, so
      // changing any text keeps the pieces adjacent.
      int lineX = MenuStore.getItemX(regEditKey, itemNames[3]) + boxWidth + 10;
      int lineY = MenuStore.getItemY(regEditKey, itemNames[3]);
      lineY += (boxHeight - BasePaint.getFontHeight()) / 2 + 2;
      BasePaint.setColor(16744272);
      BasePaint.drawString(agreeText, lineX, lineY, 0);
      int linkColor = GameUi.textColors[0];
      lineX += agreeWidth;
      BasePaint.setColor(linkColor);
      BasePaint.drawString(termsText, lineX, lineY, 0);
      BasePaint.setColor(linkColor);
      BasePaint.drawLine(lineX, lineY + GameUi.fontHeight, lineX + termsWidth, lineY + GameUi.fontHeight);
      String andText = LocalizedText.getText(3055, "di_及", null);
      String privacyText = LocalizedText.getText(3051, "di_隐私政策", null);
      int andWidth = BasePaint.getStringWidth(andText);
      int privacyWidth = BasePaint.getStringWidth(privacyText);
      BasePaint.setColor(16744272);
      lineX += termsWidth;
      BasePaint.drawString(andText, lineX, lineY, 0);
      linkColor = GameUi.textColors[0];
      lineX += andWidth;
      BasePaint.setColor(linkColor);
      BasePaint.drawString(privacyText, lineX, lineY, 0);
      BasePaint.setColor(linkColor);
      BasePaint.drawLine(lineX, lineY + GameUi.fontHeight, lineX + privacyWidth, lineY + GameUi.fontHeight);
      int cadpaX = MenuStore.getItemX(regEditKey, "regiditCadpa");
      int cadpaY = MenuStore.getItemY(regEditKey, "regiditCadpa");
      BaseRes.drawPng(12547, cadpaX, cadpaY, 0);
      // The tick mark is drawn over the empty checkbox only when agreement is checked.
      if(agreeChecked) {
         BaseRes.drawPng(8552, MenuStore.getItemX(regEditKey, itemNames[3]), MenuStore.getItemY(regEditKey, itemNames[3]), 0);
      }

   }

  

   /**
    * Handles input for the settings dialog. In MODE_LIST, createRoleMode 0 means focus is in the
    * scrolling option list and 1 means focus is on the button menu. In MODE_ACTION, a confirmation
    * illustration is shown. The method returns -1 while the dialog stays open, or a non-negative
    * value from nextDialog.
    */
   public static int handleSettingsInput() {
      int state;
      if(challengeStageFlag == MODE_LIST) {
         state = TipDialog.pollInput();
         byte nextDialog = 0;
         boolean confirmed = false;
         if(state == 0) {
            if(createRoleMode == 1 && MenuStore.getSelectedIndex("gameset") == 0 && BaseInput.isSingleKeyPressed(1)) {
               createRoleMode = 0;
               BaseInput.clearState();
            }

            if(BaseInput.isSingleKeyPressed(262144)) {
               createRoleMode = 1;
               TipDialog.resetTimer();
               BaseInput.clearState();
               return -1;
            }

            // Actions ending in "2" confirm, and actions ending in "1" move focus to the buttons.
            String action = MenuStore.update("gameset", createRoleMode == 1?3:2);
            if(action.endsWith("2")) {
               BaseInput.clearState();
               confirmed = true;
            } else if(action.endsWith("1")) {
               createRoleMode = 1;
               BaseInput.clearState();
               return -1;
            }

            if(ScrollList.getItemCount("gameset") <= 0 && createRoleMode == 0) {
               createRoleMode = 1;
            } else {
               int result = ScrollList.handleInput("gameset", createRoleMode != 0?2:3);
               // Scrolling past the last list item moves focus to the buttons. A result of -100 or
               // below returns focus to the list, and 10000 or above is a selection made in the
               // list.
               if(result == ScrollList.getItemCount("gameset") && createRoleMode == 0) {
                  createRoleMode = 1;
                  BaseInput.clearState();
               } else if(result <= -100) {
                  createRoleMode = 0;
               } else if(result >= 10000) {
                  createRoleMode = 0;
                  confirmed = true;
               }
            }
         }

         if(state == 2 || confirmed) {
            if(createRoleMode == 0) {
               int option = ScrollList.getSelected("gameset");
               if(option >= 0) {
                  // Each selection cycles the option through its values in serviceCodeTable,
                  // wrapping from the last value back to 0.
                  if(flagCounters[option] < serviceCodeTable[option].length - 1) {
                     ++flagCounters[option];
                  } else {
                     flagCounters[option] = 0;
                  }

                  if(ScrollList.getItemCount("gameset") != 0 && option >= 10000) {
                     BaseUtil.println(LayoutHelper.newBuilderWith("click ").append(option - 10000).toString());
                  }
               }

               nextDialog = -1;
            } else if(createRoleMode == 1) {
               byte choice = MenuStore.getSelectedIndex("gameset");
               if(choice >= 0) {
                  if(choice == 0) {
                     // Sound is stopped or paused only when the setting at index 2 actually
                     // changed. All 17 counters are then written back and saved before the menu
                     // closes.
                     if(GameSettings.infoBytes[2] != flagCounters[2]) {
                        if(flagCounters[2] == 1) {
                           SoundManager2.stopAll();
                        } else {
                           SoundManager2.pauseMusic();
                        }
                     }

                     for(int i = 0; i < 17; ++i) {
                        GameSettings.setInfoByte(i, flagCounters[i]);
                     }

                     GameSettings.saveGameInfo();
                     MenuStore.removeMenu("gameset", true);
                  } else if(choice == 1) {
                     // Button 1 opens a confirmation dialog. Accepting it deletes all records and
                     // exits the application, and declining rebuilds the settings menu.
                     nextDialog = 1;
                  } else if(choice == 2) {
                     MenuStore.removeMenu("gameset", true);
                  } else {
                     nextDialog = -1;
                  }
               } else {
                  nextDialog = -1;
               }
            } else {
               nextDialog = -1;
            }
         } else {
            nextDialog = -1;
         }

         if(nextDialog != 1) {
            return nextDialog;
         }

         GameUi.showIllu(LocalizedText.getText(1545, "di_说明资源更新", null), 1);
         MenuStore.setSelectedIndex("illu", 1);
         challengeStageFlag = MODE_ACTION;
      } else if(challengeStageFlag == MODE_ACTION) {
         state = GameUi.updateIlluAlt();
         if(state == 0) {
            challengeStageFlag = MODE_LIST;
            layoutSettingsMenu();
         } else if(state == 1) {
            GameSettings.deleteAllRecords();
            challengeStageFlag = MODE_LIST;
            BaseUtil.exit();
         }
      }

      return -1;
   }

 

   /**
    * accountState 2 draws the custom country dialog. States 0, 1, 3, 4 and 5 use the common tip
    * box. Any other value draws nothing.
    */
   public static void drawPopup() {
      if(accountState == 0 || accountState == 1 || accountState == 3 || accountState == 4 || accountState == 5) {
         TipDialog.drawTipBox();
      } else if(accountState == 2) {
         if(countryPageCount == 0) {
            BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            BaseRes.drawPng(8505, dialogBounds[0], dialogBounds[1], 0);
            TipDialog.drawFrame(5, contentBounds[0], contentBounds[1], contentBounds[2], contentBounds[3]);
            String title = commonListTitle;
            int left = contentBounds[0] + 10;
            int top = contentBounds[1] + 10;
            BasePaint.setColor(16777215);
            BasePaint.drawStringRect(title, left, top, left, top, contentBounds[2] - 20, contentBounds[3] - 20);
            int imgId = 10266;
            // The first button is highlighted when selectedIndex is 0, and the option box is drawn
            // as selected when it is 1.
            if(selectedIndex == 0) {
               imgId = 10352;
            }

            BaseRes.drawPng(imgId, firstButtonBounds[0], firstButtonBounds[1], 0);
            TipDialog.drawOption(checkboxRect[0], checkboxRect[1], checkboxRect[4], checkboxRect[2], 12269, selectedIndex == 1);
         } else if(countryPageCount == 1) {
            runStage();
         }
      }

   }
    public static int pageInputHeight;
    public static short[] leftBtnRect;
    public static String infoText;
    public static short[] rightBtnRect;
    /**
     * Screen states of the login menu: 1 login menu, 2 and 3 text panels, 4 guest prompt, 5 exit
     * confirm, 6 help menu, 7 suffix list, 8 open-link confirm, 9 intro, 10 password form, 11
     * password confirm, 13 recovery, 14 to 19 register and notice dialogs. `update` keeps them in
     * dialogAction, which paintScene reads.
     */
    public static byte state;
    public static short[] closeBtnRect;
    public static byte pageStep;
    public static boolean enteredFromLogin;
    public static int timer;
    public static int countDown;
    public static int roleCount;
    public static int rolesPerPage;
    public static int rolePageCount;
    public static long lastTime;
    public static byte loginStep;
    public static boolean showTip;
    public static String[] noticeKeys;
    public static String[] noticeTitles;
    public static short[] titleRect;
    public static byte retryCount;
    public static String[] noticeContents;
    public static int loadTimer;
    public static long[] roleIds;
    public static int[] roleLevels;
    public static String[] roleNames;
    public static byte[] roleTypes;
    public static short[] listRect;
    public static String[] roleInfos;
    public static int focusMode;
    public static long userId;
    public static boolean listDirty;
    public static int roleMode;
	public static short[] roleListRect = null;
    public static short[] roleListArea;
    public static int pageBarWidth;
    public static short[] loginResIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static short[] extraResIds = null;
    public static String statusText = "";
    public static int noticePage = 1;
    public static String noticeDetailKey = "acnoiceDetail";
    public static byte listMode = 1;
    public static String loginEvent = "";
    public static String serverId = "";
    public static String loginScrollKey = "";
    public static String roleListKey = "comlistchooseRole";
    public static String rolePageBtnKey = "rolepagebtn";
    public static int roleColumns = 3;
    public static int roleRows = 2;
    public static int rolePage = 1;
    public static int defaultMode = 2;
    public static String[] passwordInputKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew",
            "passwordupdateinputrepain"};
    public static String[] passwordInputs = {"", "", "", ""};
    public static boolean exitAfterRealName = false;
    public static String[] realNameInputKeys = {"passwordrealnameinput", "passwordrealnameidnum"};
    public static String[] realNameInputs = {"", ""};
    public static String tipText = "lkjklsdjklfjklsjdflkjkls";
    public static String loginKey = "";
	public static int h_buttonInput;
	public static byte stageFlag;
	public static int layoutHeight;
	// the button widths the code holds in GameUi (margin * 2 + 40 for kind 28, + 60 for kind 29)
	public static int actionButtonWidth = GameUi.tipBoxOffsetA;
	public static int guestButtonWidth = GameUi.tipBoxOffsetB;
	public static int ID2TipId;
	public static byte loginBtnClickFlag;
	public static byte handleCharacterList_flag;
	public static int temp_user;
	public static byte sceneState;
	public static int connectState = -1;
	public static long lastSwitchTime = -1L;
	public static short[] layoutOffsets;
	public static boolean pendingLogin;
	public static int musicState;
	public static int rowOffset;
	public static int rowCount;
	public static byte ID17TipId;
	public static int h_textInput;
	public static int w_textInput;
	public static String channelSession = "";
	public static String selectedChallengeText = "";
	public static String extraInfo = "";
	public static boolean rememberPassword = true;
	public static String noticeDetailName = "acnoiceDetail";
	public static byte firstMode = 1;
	public static byte secondMode = 2;
	public static int[] preloadStates = new int[17];
	public static final int[] PRELOAD_RES_IDS = { 10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418,
			10413, 10412, 10420, 10410, 10414, 10417, 10416, 12159 };
	public static boolean realNameVerified = false;
	public static String[] necessaryToRemoveFlagList = { "", "" };
	public static int transferTimer = 0;
	public static String selectedChallengeName = "";
	public static boolean fastLoginFlag;
	public static boolean keepResources;

	/**
	 * Returns -1 when the fourth "suffixlist" item's text does not end in "2", 0 when the last
	 * item (other) is chosen, and 1 after copying the chosen challenge. Needs at least four items
	 * in that list.
	 */
	public static int selectSuffix() {
		String suffixLabel = MenuStore.getItemText("suffixlist", 3);
		if (!suffixLabel.endsWith("2")) {
			return -1;
		}
		byte suffixIndex = MenuStore.getSelectedIndex("suffixlist");
		if (suffixIndex == MenuStore.countItems("suffixlist") - 1) {
			// 选择其它
			return 0;
		}
		// Precondition: both caches are non-null and longer than the selected index, or this
		// throws.
		selectedChallengeText = challengeTextCache[suffixIndex];
		selectedChallengeName = challengeNameCache[suffixIndex];
		return 1;
	}

	/**
	 * Resets the login scene. Order matters: resources are released first, then music is set, then
	 * the saved account is loaded into AccountData and copied into the page fields before the
	 * input stage starts.
	 */
	public static void enterLoginScreen() {
		if (!ChannelConfig.getMotherId().equals("zhihuiyun")) {
			GameUi.clearCache();
		}
		// keepResources skips releasing images, sprites, the three maps and other resources, so a
		// caller can come back to login without reloading them.
		if (!keepResources) {
			BaseRes.clearAllImg();
			BaseRes.clearSprites(true);
			BaseRes.clearMap(FiefMapPage2.mapName, false);
			BaseRes.clearMap("newfiefmap", false);
			BaseRes.clearMap(CartonScript.mapName, false);
			BaseRes.clearRes();
		}
		// On platform 3 music is always stopped. Elsewhere login.mp3 is started unless it is
		// already playing. musicState always ends at 2.
		if (BaseExt.getCurPatForm() == 3) {
			if (SoundManager2.isSoundOn()) {
				BaseRes.stopAllSound();
			}
			if (StartScreen.cartonPlaying) {
				StartScreen.cartonPlaying = false;
			}
			musicState = 2;
		} else if (isWindowsPhone() && musicState < 2) {
			musicState = 2;
			SoundManager2.setVolume(0, 100);
			SoundManager2.playMusic(0, 1, "login.mp3", -1);
		} else {
			musicState = 2;
			if (SoundManager2.state != 8) {
				SoundManager2.setVolume(0, 100);
				SoundManager2.playMusic(0, 1, "login.mp3", -1);
			}
		}
		initLoginData();
		// 读取本地保存的账号
		if (BaseIO.isRmsExist("king_account136")) {
			BaseIO.openRms("king_account136");
			if (BaseIO.isRecordExist("king_account136", 1)) {
				byte[] record = BaseIO.getRecord("king_account136", 1);
				if (record != null) {
					BaseIO.openDis(record, "king_account136");
					AccountData.userName = BaseIO.readUTF("king_account136");
					AccountData.password = BaseIO.readUTF("king_account136");
					AccountData.challengeName = BaseIO.readUTF("king_account136");
					AccountData.rememberPassword = BaseIO.readBoolean("king_account136");
					BaseIO.closeDis("king_account136");
				}
			}
			BaseIO.closeRms("king_account136");
		}
		accountName = AccountData.userName;
		password = AccountData.password;
		selectedChallengeName = AccountData.challengeName;
		rememberPassword = AccountData.rememberPassword;
		enabled = rememberPassword;
		enterAccountInput();
		sceneState = 1;
		// The RXDW and GMFive channels on platform 3 take the session and account from the channel
		// API and start the channel login at once, so the saved account shown above is replaced.
		if ((ChannelConfig.getChannelId().equals("RXDW") || ChannelConfig.getChannelId().equals("GMFive"))
				&& BaseExt.getCurPatForm() == 3) {
			channelSession = RexuediwangAPI.getSession();
			accountName = RexuediwangAPI.getAccount();
			password = "123321";
			startChannelLogin();
		}
		int curPatForm = BaseExt.getCurPatForm();
		if (curPatForm != 3 && BaseIO.getHttpConnStyle() == 0) {
			selectedIndex2 = 0;
		}
		// Sets lastSwitchTime to 0, so the bulletin list is requested only on the first entry
		// while selectedIndex2 is still -1 (else updateFrame sets the connection up first and requests it).
		if (selectedIndex2 == -1 && lastSwitchTime == -1L) {
			lastSwitchTime = 0L;
			requestBulletinList();
		}
		// Clears login state left over from an earlier attempt so the new screen starts idle.
		pendingLogin = false;
		fastLoginFlag = false;
		PageState.busy = false;
	}

	/**
	 * An open closable dialog is dismissed first. The password fields are polled only when none is
	 * open and the login button flag is 1. Returns -1 otherwise.
	 */
	public static int pollShiftState() {
		if (TipDialog.closable) {
			if (TipDialog.checkResult() >= 0) {
				TipDialog.closable = false;
			}
		} else if (loginBtnClickFlag == 1) {
			return updatePasswordChange();
		}
		return -1;
	}

	/**
	 * Builds the login menu. Panel size comes from resource 8649, and every item position depends
	 * on it, so this runs after prepareResources.
	 */
	public static void initPage() {
		prepareResources();
		panelWidth = BaseRes.getResWidth(8649, 0);
		panelHeight = BaseRes.getResHeight(8649, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
		int checkboxHeight = BaseRes.getResHeight(8551, 0);
		int checkboxWidth = BaseRes.getResWidth(8551, 0);
		BaseRes.getResHeight(4464, 0);
		int inputIconWidth = BaseRes.getResWidth(4420, 0);
		String findPasswordText = LocalizedText.getText(1554, "di_找回密码", null);
		String userAgreement = LocalizedText.getText(1374, "di_用户协议", null);
		String andText = LayoutHelper.appendText(3055, "di_及", null, LayoutHelper.newBuilderWith(" "), " ");
		String privacyPolicy = LocalizedText.getText(3051, "di_隐私政策", null);
		int userAgreementWidth = BasePaint.getStringWidth(userAgreement);
		int andTextWidth = BasePaint.getStringWidth(andText);
		int agreementTotalWidth = userAgreementWidth + andTextWidth + BasePaint.getStringWidth(privacyPolicy);
		int agreementTextHeight = BasePaint.getFontHeight();
		w_textInput = BaseRes.getResWidth(8550, 0);
		h_textInput = BaseRes.getResHeight(8550, 0);
		h_buttonInput = 12;
		String[] ButtonListID = { "beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin",
				"beginRegedit", "beginGuest", "beginSetting", "beginFindPassword", "beginQuitGame", "beginAgreement",
				"beginPrivacy", "beginCADPA" };
		String[] ButtonListText = { "", "", "记住密码", "登陆", "注册", "游客登录", "游戏设置", "找回密码", "退出游戏", "用户协议", "隐私政策", "适龄提示" };
		short[] ButtonListIDDrawId = { -1, -1, -1, 8493, 8500, 8499, 6077, 6079, 6078, -1, -1, -1 };
		short[] ButtonListIDDrawDownId = { -1, -1, -1, 8493, 8500, 8499, 6077, 6079, 6078, -1, -1, -1 };
		MenuStore.removeMenu(beginListName, true);
		MenuStore.addFreeMenu(beginListName);
		// listY walks down the panel. Each branch below moves it by the height of the row it
		// placed.
		int listY = panelY + 50;
		for (int i = 0; i < ButtonListID.length; i++) {
			if (i == 0 || i == 1) {
				ButtonList.addButton(ButtonListID[i], w_textInput, h_textInput);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						(panelWidth - w_textInput - inputIconWidth - 5) / 2 + panelX + inputIconWidth, listY);
				listY += h_buttonInput + h_textInput;
			} else if (i == 2) {
				ButtonList.addButton(ButtonListID[i], BasePaint.getStringWidth(findPasswordText) + checkboxWidth,
						checkboxHeight);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						LayoutHelper.centerPlus(panelWidth, guestButtonWidth, 2, panelX, 40), listY + 15);
				listY += h_buttonInput + checkboxHeight;
			} else if (i == 3) {
				ButtonList.addImageButton(ButtonListID[i], 28, ButtonListIDDrawId[i], ButtonListIDDrawDownId[i],
						ButtonListText[i], actionButtonWidth);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						panelX + panelWidth - 157 - actionButtonWidth, listY);
			} else if (i == 4) {
				ButtonList.addImageButton(ButtonListID[i], 28, ButtonListIDDrawId[i], ButtonListIDDrawDownId[i],
						ButtonListText[i], actionButtonWidth);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i], panelX + 130, listY);
			} else if (i == 5) {
				ButtonList.addImageButton(ButtonListID[i], 29, ButtonListIDDrawId[i], ButtonListIDDrawDownId[i],
						ButtonListText[i], guestButtonWidth);
				// The guest button is registered but placed off screen at -500,-500. listY is then
				// reset to stack the three right-side buttons up from the screen bottom.
				MenuStore.addPositionedItem(beginListName, ButtonListID[i], -500, -500);
				listY = BaseUtil.getScreenH() - 10 - (BaseRes.getResHeight(6077, 0) + 6) * 3;
			} else if (i == 6 || i == 7 || i == 8) {
				// With the age rating shown, the quit button is not added. Its slot becomes the
				// "13yearsold" icon next to the remember-password box, which is moved left by half
				// the icon row to keep the pair centred. continue skips the listY step.
				if (i == 8 && isWindowsPhone()) {
					// 适龄图标放在记住密码旁
					int checkX = MenuStore.getItemX(beginListName, ButtonListID[2]);
					int checkY = MenuStore.getItemY(beginListName, ButtonListID[2]);
					int checkRowWidth = BaseRes.getResWidth(8530, 0) + checkboxWidth;
					BasePaint.newImage("13old.png");
					int imageWidth = BasePaint.getImageWidth("13old.png");
					int newCheckX = checkX - (imageWidth + 10 + checkboxWidth) / 2;
					MenuStore.setItemPosition(beginListName, ButtonListID[2], newCheckX, checkY);
					ButtonList.addButton("13yearsold", imageWidth + 40, checkboxHeight);
					MenuStore.addPositionedItem(beginListName, "13yearsold", newCheckX + checkRowWidth + 10, checkY);
					continue;
				}
				ButtonList.addButton(ButtonListID[i], BaseRes.getResWidth(ButtonListIDDrawId[i], 0),
						BaseRes.getResHeight(ButtonListIDDrawId[i], 0));
				// Right-aligned 20 px from the screen edge. Each of these buttons is placed 16 px
				// plus its image height below the one before.
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						LayoutHelper.alignRight(ButtonListIDDrawId[i], 0, BaseUtil.getScreenW(), -20),
						listY - (GameUi.screenH - layoutOffsets[1]) - 30);
				listY = LayoutHelper.addResHeight(ButtonListIDDrawId[i], 0, 16, listY);
			} else if (i == 9) {
				ButtonList.addButton(ButtonListID[i], userAgreementWidth, agreementTextHeight);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						LayoutHelper.centerMinus(panelWidth, agreementTotalWidth, 2, panelX, 10),
						LayoutHelper.bottomOffset(panelY, panelHeight, agreementTextHeight, 10));
			} else if (i == 10) {
				ButtonList.addButton(ButtonListID[i], userAgreementWidth, agreementTextHeight);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i],
						(panelWidth - agreementTotalWidth) / 2 + panelX - 10 + userAgreementWidth + andTextWidth,
						LayoutHelper.bottomOffset(panelY, panelHeight, agreementTextHeight, 10));
			} else if (i == 11) {
				int c_w = BaseRes.getResWidth(12547, 0);
				int c_h = BaseRes.getResHeight(12547, 0);
				ButtonList.addButton(ButtonListID[i], c_w, c_h);
				MenuStore.addPositionedItem(beginListName, ButtonListID[i], 10, 10);
			}
		}
		temp_user = 0;
		// Initial focus: the account field if no name is stored, the password field if the name
		// has no password, otherwise the login button (index 3).
		int sIndex = (accountName.equals("")) ? 0 : ((password.equals("")) ? 1 : 3);
		MenuStore.setSelectedIndex(beginListName, sIndex);
		BaseInput.clearText("beginAccountInput");
		BaseInput.clearText("beginpasswordInput");
		// The second activation request goes out once: activationReady is cleared after sending,
		// and bit 2 of loadFlags is cleared first.
		if (((BaseExt.getCurPatForm() != 3) || ChannelConfig.getMotherId().equals("gamebox"))
				&& AccountController.canActivate) {
			if (AccountController.activationReady) {
				AccountController.loadFlags &= ~2;
				NetRespPoller.enqueueRequest(114,
						"data/game/activate-twice.action?channel=" + ChannelConfig.getChannelNum() + "&time="
								+ TipDialog.formatTime(BaseUtil.getCurTime())
						);
				AccountController.activationReady = false;
			}
		}
	}

	/**
	 * Always returns -1. ID17TipId selects the dialog being waited on: 1 the transfer notice, 2
	 * confirm cancel, 3 account status retry, 4 request transfer info.
	 */
	public static int handleShiftPrompt() {
		if (TipDialog.closable) {
			if (TipDialog.checkResult() >= 0) {
				TipDialog.closable = false;
				startLoading();
				sceneState = 4;
			}
		} else if (ID17TipId == 1) {
			int r = TipDialog.checkResult();
			if (r == 0) {
				// Focus starts on the second button so an accidental confirm does not cancel the
				// transfer.
				TipDialog.showButtons(LocalizedText.getText(1747, "di_提示确定要取消转服", null), 0);
				MenuStore.setSelectedIndex(TipDialog.cmdKey, 1);
				ID17TipId = 2;
			} else if (r == 1) {
				sceneState = 5;
				initServiceLayout();
			}
		} else if (ID17TipId == 2) {
			int r = TipDialog.checkResult();
			if (r == 0) {
				BaseIO.openDos("cancelShiftServer");
				BaseIO.writeLong("cancelShiftServer", ShiftServerState.shiftId);
				byte[] ar = BaseIO.dos2DataArray("cancelShiftServer");
				BaseIO.closeDos("cancelShiftServer");
				PacketBuffer.addPacket((short) 6440, ar);
				TipDialog.showMessage(LocalizedText.getText(1613, "di_联网取消转服", null));
			} else if (r == 1) {
				// Declining the cancel shows the transfer notice again and returns to state 1.
				handleChangeService(ShiftServerState.transferMessage, transferTimer, 0);
				ID17TipId = 1;
			}
		} else if (ID17TipId == 3) {
			int r = TipDialog.checkResult();
			if (r == 0) {
				handleCharacterList_flag = 0;
				TipDialog.showMessage(LocalizedText.getText(1468, "di_联网角色信息", null));
				sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelConfig.getChannelNum());
			} else if (r == 1) {
				// shiftFlag 0 goes back to server select and shiftFlag 1 goes back to account
				// input. Other values leave the scene unchanged.
				if (ShiftServerState.shiftFlag == 0) {
					sceneState = 4;
					startLoading();
				} else if (ShiftServerState.shiftFlag == 1) {
					sceneState = 1;
					enterAccountInput();
				}
			}
		} else if (ID17TipId == 4) {
			int r = TipDialog.checkResult();
			if (r == 0) {
				ShiftServerState.exitRequested = true;
				PacketBuffer.addPacket((short) 6438, new byte[0]);
				TipDialog.showMessage(LocalizedText.getText(1750, "di_提示请求转服信", null));
			}
		}
		return -1;
	}

	/**
	 * ID2TipId steps: 0 input, 1 error shown, 2 confirm, 3 waiting for the server, 4 success
	 * shown. Returns 0 when input is abandoned (result 3), 1 once success is acknowledged, and -1
	 * while still in progress.
	 */
	public static int handleRealNameStep() {
		String result = null;
		if (ID2TipId == 0) {
			int res = handlePasswordInput();
			if (res == 3) {
				return 0;
			} else if (res == 4) {
				// Checks stop at the first failure, in this order: empty name, empty ID, name not
				// Chinese, name length outside 2..15, invalid ID card.
				if (necessaryToRemoveFlagList[0].equals("")) {
					result = "真实姓名不能为空";
				} else if (necessaryToRemoveFlagList[1].equals("")) {
					result = "身份证号不能为空";
				} else if (isChineseText(necessaryToRemoveFlagList[0]) == false) {
					result = LocalizedText.getText(2592, "di_真实姓名为中文", null);
				} else if (necessaryToRemoveFlagList[0].length() < 2
						|| necessaryToRemoveFlagList[0].length() > 15) {
					result = "姓名输入错误";
				} else if (isValidIdCard(necessaryToRemoveFlagList[1]) == false) {
					result = LocalizedText.getText(2567, "di_身份证错误", null);
				}
				if (result != null) {
					TipDialog.showWarning(result);
					TipDialog.closable = false;
					ID2TipId = 1;
				} else {
					TipDialog.showButtons(LocalizedText.getText(2570, "re_确认注册信息", new String[][] {
							{ "姓名", necessaryToRemoveFlagList[0] }, { "身份证", necessaryToRemoveFlagList[1] }, }), 0);
					TipDialog.closable = false;
					ID2TipId = 2;
				}
			}
		} else if (ID2TipId == 1) {
			if (TipDialog.checkResult() >= 0) {
				ID2TipId = 0;
			}
		} else if (ID2TipId == 2) {
			int r = TipDialog.checkResult();
			if (r == 0) {
				// 验证真实姓名
				AccountController.submitRealName(NetRespPoller.sessionToken, password,
						necessaryToRemoveFlagList[0], necessaryToRemoveFlagList[1], 1, true, true);
				AccountController.realNamePending = true;
				TipDialog.showMessage(LocalizedText.getText(2571, "di_联网实名认证", null));
				TipDialog.closable = false;
				ID2TipId = 3;
				return -1;
			} else if (r != 1) {
				return -1;
			}
			// The second button of the confirm dialog returns to editing without submitting.
			ID2TipId = 0;
		} else if (ID2TipId == 3) {
			// Stays in this state until realNameVerified is set. If the dialog closes first, the
			// flow goes back to input.
			TipDialog.closable = false;
			if (TipDialog.checkResult() < 0) {
				if (realNameVerified) {
					realNameVerified = false;
					TipDialog.showWarning(LocalizedText.getText(2572, "di_通过实名认证", null));
					TipDialog.closable = false;
					ID2TipId = 4;
				}
				return -1;
			}
			ID2TipId = 0;
		} else if (ID2TipId == 4) {
			if (TipDialog.checkResult() >= 0) {
				return 1;
			}
		}
		return -1;
	}
    public static boolean isLegacyMode;
    public static byte    dialogAction;

    public static byte countryChooseStage;

    public static byte errorCode;


    public static int updateRegister() {
        int key;
        if (countryChooseStage==8) {
            if (DrawUtil.pollResult() >= 0) {
                return 9;
            }
            if (!AccountController.realnameChannel.equals("")) {
                if (AccountController.realnameChannel.equals("1")) {
                    autoLogin2 = true;
                }
                else {
                    autoLogin2 = false;
                }
                resetSelection();
                agreeChecked = false;
                countryChooseStage=1;
            }
        }
        else if (DrawUtil.closable) {
            key = DrawUtil.pollResult();
            if (confirmLockFlag) {
                if (key == 0) {
                    DrawUtil.showMessage(LocalizedText.getText(0x5b2, "", null));
                    sendRegister(account, defaultPassword, passwordAgain, realName, idCardNumber, 0);
                    AppState.startLogin(AppState.getPendingAccount(), AppState.getPendingPassword(), true);
                }
                else if (key == 1) {
                    DrawUtil.closable=false;
                }
                else {
                    return -1;
                }
                confirmLockFlag = false;
            }
            else {
                if (key >= 0) {
                    TipDialog.closable=false;
                }
            }
        }
        else {
            if (countryChooseStage==1) {
                String text = BaseInput.getText("regeditAccountInput");
                if (!text.equals("")) {
                    account = text;
                }
                String pswd = BaseInput.getText("regeditpasswordInput");
                if (!pswd.equals("")) {
                    defaultPassword = pswd;
                }
                String pswdagain = BaseInput.getText("regeditpasswordagain");
                if (!pswdagain.equals("")) {
                    passwordAgain = pswdagain;
                }
                String rname = BaseInput.getText("regeditrealname");
                if (!rname.equals("")) {
                    realName = rname;
                }
                String idenId = BaseInput.getText("regeditidnum");
                if (!idenId.equals("")) {
                    idCardNumber = idenId;
                }
                if (BaseExt.getCurPatForm() == 3) {
                    account = BaseInput.getText("regeditAccountInput", account);
                    defaultPassword = BaseInput.getText("regeditpasswordInput", defaultPassword);
                    passwordAgain = BaseInput.getText("regeditpasswordagain", passwordAgain);

                    if (focusIndex == 0) {
                        if (MenuStore.getSelectedIndex(regEditKey) == 0) {
                            BaseInput.showText(1, "regeditAccountInput", LocalizedText.getText(0x556, "", null), account, 0, 3, 16, 3, false);
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 1) { // 密码
                            BaseInput.showText(1, "regeditpasswordInput", LocalizedText.getText(0x557, "", null), defaultPassword, 0, 6, 12, 3, false);
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 2) {
                            BaseInput.showText(1, "regeditpasswordagain", LocalizedText.getText(0x891, "", null), passwordAgain, 0, 6, 12, 3, false);
                        }
                    }
                }

                key = DrawUtil.pollInput();

                if (key == 0) {
                    String menuResult = MenuStore.update(regEditKey, focusIndex == 0 ? 3 : 2);
                    if (menuResult.endsWith("2")) {
                        key = 2;
                    }
                    else if (menuResult.endsWith("1")) {
                        focusIndex = 0;
                    }
                }
                if (key == 2) {
                    if (focusIndex == 0) {
                        if (MenuStore.getSelectedIndex(regEditKey) == 0) {
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditAccountInput",
                                    LocalizedText.getText(0x556, "", null), account, 0, 6, 19, 3, false);
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 1) { // 密码
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditpasswordInput",
                                    LocalizedText.getText(0x557, "", null), defaultPassword, 0, 6, 19, 3, false);

                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 2) {
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditpasswordagain",
                                    LocalizedText.getText(0x891, "", null), passwordAgain, 0, 6, 19, 3, false);
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 3) {
                            agreeChecked = !agreeChecked;
                            return -1;
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 6) { // 真实姓名
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditrealname",
                                    LocalizedText.getText(0xa02, "", null), realName, 0, 6, 8, 0, false);
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 7) { // 身份证
                            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditidnum",
                                    LocalizedText.getText(0xa03, "", null), idCardNumber, 0, 6, 25, 3, false);

                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 10) {
                            return 12;
                        }
                        else if (MenuStore.getSelectedIndex(regEditKey) == 11) {
                            return 13;
                        }
                        else {
                            return MenuStore.getSelectedIndex(regEditKey);
                        }
                    }
                }
            }
            else if (countryChooseStage==2) {
                int state = PanelLayout.getState();
                if (state == 1) {
                    DrawUtil.showMessage(LocalizedText.getText(0x5e1, "", null));
                    DrawUtil.timeoutMs = (GameConfig.args.length + 1) * 30 * 1000;
                    requestServiceList();
                    initPage();
                    sceneState = 1;
                }
                else if (state == 0){
                    countryChooseStage=1;
                }
            }
            else if (countryChooseStage==4) {
                if (GameUi.getState() == 0) {
                    countryChooseStage=1;
                    resetSelection();
                }
            }
            else if (countryChooseStage==5) {
                key = AgreementPage.update();
                if (key == 0 || key == 1) {
                    countryChooseStage=1;
                }
            }
            else if (countryChooseStage==6) {
                key = selectSuffix();
                if (key==1) {
                    if (_acount==null) {
                        return 6;
                    }
                    if (!_acount.equals("")) {
                        DrawUtil.showWarning(LocalizedText.getText(0x658, "", null));
                        return 6;
                    }
                    resetSelection();
                    countryChooseStage=1;
                }
                else if (key==0) {
                    return 6;
                }
            }
            else if (countryChooseStage==7) {
                key = handleFcmInput();
                if (key==3) {
                    countryChooseStage=1;
                    resetSelection();
                }
                else if (key==2) {
                    DrawUtil.showMessage(LocalizedText.getText(0x5b2, "", null));
                    sendRegister(account, defaultPassword, passwordAgain, "", "", 0);
                    AppState.startLogin(AppState.getPendingAccount(), AppState.getPendingPassword(), true);
                }
            }
            else if (countryChooseStage==9) {
                key = AgreementPage.update();
                if (key == 0 || key == 1) {
                    countryChooseStage=1;
                }
            }
            else if (countryChooseStage==10) {
                if (NoticePanel.handleNoticeInput() == 0) {
                    countryChooseStage=1;
                }
            }
        }
        return -1;
    }

    public static String  _account                = "";

    public static String  _password               = "";
    public static String  _authToken              = "";

    public static String  _acountinput = "";
    public static String  _acount = "";
    public static int     arenaHeight;
    public static short[] battleIconIds;
    public static short[] arenaSlotIds;
    public static short[] arenaColumnIcons;

    public static int   chooseMode;

    public static long[] challengeIds2;

    public static byte guildTabFlag;

    public static void layoutPage() {
        currentPage = challengeLevelIndex;
        updatePanelSize();
        int iconPairWidth = BaseRes.getResWidth(10288, 0) * 2;
        buttonAreaWidth2 = BaseRes.getResWidth(10289, 0) * 2 + iconPairWidth;
        buttonHeight2 = BaseRes.getResHeight(10288, 0);
        arenaColumnIcons = new short[]{
                (short) LayoutHelper.resWidthQuotientDiff(10468, 0, BaseUtil.getScreenW(), 2),
                (short) LayoutHelper.resHeightQuotient(10468, 0, BaseUtil.getScreenH(), 2),
                (short) BaseRes.getResWidth(10468, 0), (short) BaseRes.getResHeight(10468, 0)};
        int fontHeight = BaseRes.getResHeight(10251, 0);
        int fontWidth = BaseRes.getResWidth(10251, 0);
        String[] keys = {"", "", "", ""};
        leftArrowRect = new short[]{0,
                (short) LayoutHelper.sumDiffOffset(panelY, panelHeight, fontHeight, -5),
                (short) (BaseUtil.getScreenW() / 2 - 15 - (buttonAreaWidth2 / 2)),
                (short) (BaseUtil.getScreenH() - (panelY + panelHeight - fontHeight - 5))};
        int halfScreenW = BaseUtil.getScreenW() / 2;
        rightArrowRect = new short[]{(short) LayoutHelper.quotientSumOffset(buttonAreaWidth2, 2, halfScreenW, 15), leftArrowRect[1], (short) (BaseUtil.getScreenW() / 2 - 15 - (buttonAreaWidth2 / 2)), leftArrowRect[3]};
        int startX = LayoutHelper.sumDiffOffset(panelY, panelHeight, fontHeight, -5);
        int startY = (BaseUtil.getScreenW() - buttonAreaWidth2) / 2 - fontWidth;
        MenuStore.removeMenu(roleBtnName, true);
        MenuStore.addFreeMenu(roleBtnName);
        ButtonList.addButton(keys[0], leftArrowRect[2], leftArrowRect[3]);
        MenuStore.addPositionedItem(roleBtnName, keys[0], leftArrowRect[0], leftArrowRect[1]);
        int dY = LayoutHelper.quotientSumPlus(fontHeight, buttonHeight2, 2, 1, startX);
        ButtonList.addButton(keys[1], buttonAreaWidth2, buttonHeight2);
        MenuStore.addPositionedItem(roleBtnName, keys[1], startY + fontWidth, dY);
        ButtonList.addButton(keys[2], rightArrowRect[2], rightArrowRect[3]);
        MenuStore.addPositionedItem(roleBtnName, keys[2], rightArrowRect[0], rightArrowRect[1]);
        int closeX = panelX + panelWidth - BaseRes.getResWidth(10352, 0);
        buttonRect = new short[]{(short) closeX, (short) panelY, (short) BaseRes.getResWidth(10352, 0), (short) BaseRes.getResHeight(10352, 0)};
        ButtonList.addButton(keys[3], buttonRect[2], buttonRect[3]);
        MenuStore.addPositionedItem(roleBtnName, keys[3], buttonRect[0], buttonRect[1]);
        // the challenge list takes a copy of the column icon rectangle
        short[] columnCopy = new short[4];
        columnCopy[0] = arenaColumnIcons[0];
        columnCopy[1] = arenaColumnIcons[1];
        columnCopy[2] = arenaColumnIcons[2];
        columnCopy[3] = arenaColumnIcons[3];
        battleIconIds = columnCopy;
        layoutListPage(challengeListKey, challengeIds2.length, battleIconIds);
        chooseMode = 0;
        guildTabFlag = 5;
        mask = false;
    }

    public static short[] leftArrowRect;
    public static short[] rightArrowRect;
    public static short[] buttonRect;

    public static short[] backgroundRect;
    public static short[] countryFlagIds;
    public static int buttonSize;
    public static int footerHeight;
    public static int baseY;
    public static int buttonHeight;
    public static int activityRowCount;
    public static int contentOffsetX;

    public static int buttonAreaWidth2;
    public static int buttonHeight2;
    public static int battleFrameCount;
    public static short[][] buttonRects;

    public static String showText;
    public static boolean _isWait;
    public static byte ctr;
    public static long startTime;
    public static boolean isStart;
    public static boolean mask;

    public static String keyName;
    public static String sQUALIFICATION;
    public static String conntentText;
	private static final int STATE_CHECKLOGIN_SECOND = -100;
	private static final String SCRIPT_ASSERT_FILE = "checkUpdateResource";
	private static final long UPDATE_TIMEOUT_MS = 60000L;

	public static int extraState;
	public static int noticeHeight;
	public static int extraCounter;
	public static int extraValue;
	public static byte extraMode;
	public static byte extraType;
	public static String dialogAccountName;
	public static byte commonListMode;
	public static boolean dialogFlag;
	public static byte loginPhase;
	public static int extraIndex;
	public static byte currentState;
	public static String[] bulletinLines;
	public static int[] itemRowList;
	public static int row2Offset;
	public static short[] menuSlotIcons;
	public static short[] downButtonRect;
	public static int columnGap;
	public static int uiCount;
	public static String[] cachedUrls;
	public static byte[][] cachedData;
	public static int defaultIndex;
	public static long lastCheckTime;
	public static boolean flagReset;
	public static long nextRefreshTime;
	public static String promptName = "";
	public static String promptCode = "";
	public static boolean showPrompt = false;
	public static String createRoleMenuKey = "comlistcreaterole";
	public static short[] iconResIds = {128, 129, 130, 131, 132, 717, 718, 719};
	public static short[] tileResIds = {5724, 5725, 5726, 5727, 5832, 5833, 5834, 5835};

	public static int updateResources() {
		switch (uiCount) {
		case 0:
			if (cachedUrls != null)
				return -1;
			cachedUrls = GameSettings.appendScriptVersion();
			if (cachedUrls != null) {
				// keep only the part after the last '/'
				for (int index = 0; index < cachedUrls.length; index++) {
					int slash = 0;
					int start = 0;
					while (slash >= 0) {
						slash = cachedUrls[index].indexOf("/", start);
						if (slash >= 0)
							start = slash + 1;
					}
					cachedUrls[index] = cachedUrls[index].substring(start, cachedUrls[index].length());
				}
				cachedData = new byte[cachedUrls.length][];
				if (cachedUrls.length > 0) {
					String str = LocalizedText.getText(1482, "", null);
					String[] labels = new String[] { TipDialog.tipOk, "", TipDialog.tipWarn };
					String[] extras = new String[] { "", "", "" };
					short[] icons = new short[] { 2570, 325, 2547 };
					TipDialog.openDialog(str, labels, icons, extras, 0);
					TipDialog.closable = false;
					TipDialog.dirty = true;
					flagReset = true;
					uiCount = 1;
				} else
					uiCount = 2;
				return -1;
			}
			if (PageMain.getCurTime() - lastCheckTime >= UPDATE_TIMEOUT_MS) {
				TipDialog.showButtons(LocalizedText.getText(1483, "", null), 0);
				MenuStore.setSelectedIndex(TipDialog.cmdKey, 1);
				TipDialog.closable = false;
				flagReset = true;
				uiCount = 3;
			}
			break;
		case 1:
			int result = TipDialog.checkResult();
			switch (result) {
			case 0:
				uiCount = 2;
				TipDialog.showMessage("");
				TipDialog.closable = false;
				flagReset = true;
				lastCheckTime = PageMain.getCurTime();
				break;
			case 1:
				BaseIO.openDos(SCRIPT_ASSERT_FILE);
				BaseIO.writeLong(SCRIPT_ASSERT_FILE, BaseUtil.getCurTime());
				byte[] arg = BaseIO.dos2DataArray(SCRIPT_ASSERT_FILE);
				BaseIO.closeDos(SCRIPT_ASSERT_FILE);
				BaseIO.openRms(SCRIPT_ASSERT_FILE);
				BaseIO.setRecord(SCRIPT_ASSERT_FILE, 1, arg);
				BaseIO.closeRms(SCRIPT_ASSERT_FILE);
				commonListMode = 1;
				onLoginRetry();
				cachedUrls = null;
				cachedData = null;
				break;
			case 2:
				startLoading();
				break;
			}
			break;
		case 2:
			if (cachedUrls != null) {
				int done = 0;
				boolean allLoaded = true;
				for (int index = 0; index < cachedUrls.length; index++) {
					if (cachedData[index] == null) {
						cachedData[index] = BaseRes.getData(GameConfig.sessionId, null, cachedUrls[index], false);
						if (cachedData[index] != null)
							lastCheckTime = PageMain.getCurTime();
					}
					if (cachedData[index] == null) {
						allLoaded = false;
					} else
						done++;
				}
				TipDialog.text = LayoutHelper.appendIntToString(new StringBuilder()
						.append(LocalizedText.getText(1457, "", null))
						.append("[").append(done).append("/"), cachedData.length, "");
				TipDialog.timeoutMs = 30000;
				if (allLoaded) {
					if (cachedUrls.length > 0) {
						if (GameConfig.getResVersion() > GameSettings.scriptVersionStamp) {
							GameSettings.cacheDefaultScripts();
						}
						// date stamp saved as the script version
						long millis = PageMain.getCurTime();
						int stamp = BaseUtil.getField(millis, 1) * 10000;
						stamp += BaseUtil.getField(millis, 2) * 100;
						stamp += BaseUtil.getField(millis, 5);
						GameSettings.saveScriptVersion(stamp);
					}
					for (int index = 0; index < cachedUrls.length; index++)
						GameSettings.saveScriptRecord(cachedUrls[index], cachedData[index]);
					commonListMode = 1;
					onLoginRetry();
					cachedUrls = null;
					cachedData = null;
				} else if (PageMain.getCurTime() - lastCheckTime >= UPDATE_TIMEOUT_MS) {
					TipDialog.showButtons(LocalizedText.getText(1483, "", null), 0);
					MenuStore.setSelectedIndex(TipDialog.cmdKey, 1);
					TipDialog.closable = false;
					uiCount = 3;
				}
			}
			break;
		case 3:
			int choice = TipDialog.checkResult();
			switch (choice) {
			case 1:
				startLoading();
				break;
			case 0:
				commonListMode = 1;
				onLoginRetry();
				cachedUrls = null;
				cachedData = null;
				break;
			}
			break;
		default:
			return -1;
		}
		return -1;
	}

	/**
	 * 用于渠道登录的第3方接口直接回调在登录状态查询上
	 * @return int -100 直接登录 -1无操作
	 */
	public static int checkLoginState() {
		if (!ChannelConfig.getMotherId().equals("")) {
			if (ChannelConfig.getMotherId().equals("")) {
				if ((ChannelConfig.getChannelId().equals(""))
						|| (ChannelConfig.getChannelId().equals(""))) {
					if ((errorCode == -1) && (UCZBIOSAPI.getLoginState() == 1)) {
						errorCode = 0;
						return STATE_CHECKLOGIN_SECOND;
					}
				}
			} else if (ChannelConfig.getChannelId().equals("")) {
				if ((errorCode == -1) && (UCZBIOSAPI.getLoginState() == 1)) {
					errorCode = 0;
					return STATE_CHECKLOGIN_SECOND;
				}
			} else if (ChannelConfig.getChannelId().equals("")) {
				if ((errorCode == -1)
						&& (PPZhuShouIOSAPI.getLoginState() == 1)) {
					errorCode = 0;
					return STATE_CHECKLOGIN_SECOND;
				}
			} else if (ChannelConfig.getMotherId().startsWith("tiantian")) {
				// no login state check for this channel
			} else if (ChannelConfig.getChannelId().startsWith("facebookFlash")) {
				if ((ChannelConfig.getMotherId().equals(""))
						&& (errorCode == -1)
						&& (FacebookAPI.getLoginStatus() == 0)) {
					errorCode = 0;
					return STATE_CHECKLOGIN_SECOND;
				}
			}
		}
		return -1;
	}

	public static int stepPhase() {
		if (TipDialog.closable) {
			if (TipDialog.checkResult() >= 0) {
				TipDialog.closable = false;
				onPageRequest("bakload", 0, 0);
			}
		} else {
			if (commonListMode == 1) {
				int i = handlePageInput();
				if ((i == 2) || (i == 1)) {
					switch (loginPhase) {
					case 0:
						return 3;
					case 1:
						return 3;
					case 2:
						return 2;
					case 3:
					case 4:
						return 3;
					}
				} else {
					return i;
				}
			} else if (commonListMode == 2) {
				if (TipDialog.checkResult() == 0) {
					startLoading();
				}
			} else if (commonListMode == 3) {
				updateResources();
			} else {
				int i = handlePageInput();
				if ((i == 2) || (i == 1)) {
					switch (loginPhase) {
					case 0:
						return 3;
					case 1:
						return 3;
					case 2:
						return 2;
					case 3:
					case 4:
						return 3;
					}
				} else {
					return i == 0 ? 9 : i;
				}
			}
		}
		return -1;
	}

	public static int runDialogFlow() {
		switch (accountState) {
		case 0:
			if (TipDialog.checkResult() >= 0) {
				return 0;
			}
			String str = AccountController.achievementText;
			if (!str.equals("")) {
				if (str.equals("-1")) {
					TipDialog.showWarning(accountName);
					TipDialog.closable = false;
					accountState = 1;
				} else {
					String name = accountName;
					boolean flag = autoLogin;
					dialogAccountName = name;
					dialogFlag = flag;
					countryChooseStage = 0;
					selectedIndex = -1;
					int screenW = BaseUtil.getScreenW();
					int screenH = BaseUtil.getScreenH();
					int dialogW = BaseRes.getResWidth(8505, 0);
					int dialogH = BaseRes.getResHeight(8505, 0);
					int contentW = dialogW - 50;
					int dialogX = (screenW - dialogW) / 2;
					int dialogY = (screenH - dialogH) / 2;
					int contentX = LayoutHelper.quotientSumSimple(dialogW, contentW, 2, dialogX);
					int contentY = dialogY + 45;
					dialogBounds = new int[] { dialogX, dialogY, dialogW, dialogH };
					contentBounds = new int[] { contentX, contentY, contentW, 110 };
					int firstW = BaseRes.getResWidth(10266, 0);
					int firstH = BaseRes.getResHeight(10266, 0);
					firstButtonBounds = new int[] { LayoutHelper.offsetRight(dialogX, dialogW, firstW, 1),
							dialogY + 1, firstW, firstH, 10266 };
					int buttonW = TipDialog.getItemWidth(28);
					int buttonH = TipDialog.getItemHeight(28);
					checkboxRect = new int[] { LayoutHelper.quotientSumSimple(contentW, buttonW, 2, contentX),
							contentY + 110 + 22, buttonW, buttonH, 28 };
					accountState = 2;
				}
			}
			break;
		case 1:
			if (TipDialog.checkResult() >= 0)
				return 0;
			break;
		case 2: {
			switch (countryChooseStage) {
			case 0: {
				int input = TipDialog.pollInput();
				switch (input) {
				case 0:
					if (BaseInput.isPointerAction(1, firstButtonBounds[0],
							firstButtonBounds[1], firstButtonBounds[2],
							firstButtonBounds[3])) {
						TipDialog.beginTouch(firstButtonBounds[0], firstButtonBounds[1],
								firstButtonBounds[2], firstButtonBounds[3]);
						selectedIndex = 0;
					} else if (BaseInput.isPointerAction(1, checkboxRect[0], checkboxRect[1],
							checkboxRect[2], checkboxRect[3])) {
						TipDialog.beginTouch(checkboxRect[0], checkboxRect[1],
								checkboxRect[2], checkboxRect[3]);
						selectedIndex = 1;
					} else {
						selectedIndex = -1;
					}
					break;
				case 2:
					switch (selectedIndex) {
					case 0:
						BaseInput.clearState();
						return 0;
					case 1:
						setLoggingIn(dialogFlag);
						countryChooseStage = 1;
						selectedIndex = -1;
						BaseInput.clearState();
						break;
					default:
						selectedIndex = -1;
						BaseInput.clearState();
					}
					break;
				default:
					break;
				}
				break;
			}

			case 1:
				int step = handleRealNameStep();
				switch (step) {
				case 0:
					return 0;
				case 1:
					return 0;
				}
				break;
			}
			break;
		}
		case 3:
			switch (TipDialog.checkResult()) {
			case 1:
				return 2;
			case 0:
				String text = LocalizedText.getText(3149, "", null);
				accountState = 5;
				TipDialog.showButtons(text, 0);
				break;
			}
			break;
		case 4:
			if (TipDialog.checkResult() >= 0)
				return 2;
			if (CancelAccountPage.pendingInit) {
				return 1;
			}
			return 2;
		case 5:
			int answer = TipDialog.checkResult();
			switch (answer) {
			case -1:
				break;
			case 0:
				NetRespPoller.enqueueRequest(
						40,
						LayoutHelper.newBuilderTextPair("/system/user/cancellogoff.action?", "session=")
								.append(NetRespPoller.lastSelectedUrl)
								.toString());
				CancelAccountPage.pendingInit = false;
				TipDialog.showMessage(LocalizedText.getText(2808, "", null));
				accountState = 4;
				break;
			case 1:
				return 2;
			default:
				break;
			}
			break;
		}
		return -1;
	}

	public static void initLayout2() {
		if (showPrompt) {
			String[][] strs = new String[2][];
			strs[0] = new String[] { "", promptName };
			strs[1] = new String[] { "",
					LayoutHelper.appendSubstring(promptCode, 0, 2, new StringBuilder(), "") };
			LocalizedText.getText(1579, "", strs);
		}
		updatePanelSize();
		updatePanelSize();
		columnGap = 8;
		blinkTick = 0;
		BaseRes.getResHeight(4464, 0);
		int rowHeight = BaseRes.getResHeight(8508, 0);
		row2Offset = (panelHeight - rowHeight - GameUi.fontHeight * 5 - footerHeight - headerHeight) / 4;
		itemRowList = new int[] {
				LayoutHelper.quotientWidthOffset(10497, 0,
						panelWidth, 2, panelX),
				(panelY + panelHeight - row2Offset * 3
						- footerHeight - headerHeight - rowHeight),
				(panelWidth - (panelWidth - BaseRes.getResWidth(10497, 0))
						* 2 / 2),
				rowHeight };
		inputHeight = BaseRes
				.getResHeight(8528, 0);
		BaseRes.getResHeight(iconResIds[0], 0);
		BaseRes.getResWidth(iconResIds[0], 0);
		int tileH = BaseRes.getResHeight(tileResIds[0], 0);
		int tileW = BaseRes.getResWidth(tileResIds[0], 0);
		int slotH = BaseRes.getResHeight(4468, 0);
		int slotW = BaseRes.getResWidth(4468, 0);
		int slotOffset = (tileH - slotH) / 2;
		menuSlotIcons = (new short[] {
				(short) (itemRowList[0] + 5),
				(short) (LayoutHelper.quotientSumSimple(itemRowList[3] - tileH,
						GameUi.fontHeight, 2, itemRowList[1]) + slotOffset),
				(short) slotW, (short) slotH });
		downButtonRect = (new short[] {
				(short) (slotW * 2 + (itemRowList[0] + 11 + tileW)),
				(short) ((itemRowList[3] - tileH - GameUi.fontHeight)
						/ 2 + itemRowList[1] + slotOffset),
				(short) slotW, (short) slotH });
		String[] texts = { "", "", "", "", "", "", "", "" };
		String[] labels = { "", "", "", "", "", "", "", "" };
		short[] ms = { 0, 0, 0, 15189, 15190, 15191, 15192, 15193 };
		short[] me = ms;
		MenuStore.removeMenu(createRoleMenuKey, true);
		MenuStore.addFreeMenu(createRoleMenuKey);
		int rowGap = LayoutHelper.quotientSpacing(headerHeight, 3, itemRowList[3], 4);
		int itemY = itemRowList[1] + rowGap;
		int buttonLeft = downButtonRect[0] + downButtonRect[2] + columnGap;
		int itemX = BaseRes.getResWidth(8531, 0) + buttonLeft;
		int wideW = BaseRes.getResWidth(10500, 0);
		int wideH = BaseRes.getResHeight(10500, 0);
		int smallW = BaseRes.getResWidth(8551, 0);
		int smallH = BaseRes.getResHeight(8551, 0);
		BaseRes.getResHeight(iconResIds[0], 0);
		BaseRes.getResWidth(8533, 0);
		int tileHeight = BaseRes.getResHeight(tileResIds[0], 0);
		int freeX = menuSlotIcons[0] + menuSlotIcons[2] + 3;
		int freeY = (itemRowList[3] - tileHeight - GameUi.fontHeight) / 2
				+ itemRowList[1] + tileHeight + 10;
		for (int index = 0; index < 8; index++) {
			if (index < 2) {
				ButtonList.setButtonSize(texts[index], smallW, smallH);
				LayoutHelper.addFreeItemAt(smallW, 5, index,
						BasePaint.getStringWidth(LocalizedText.getText(221, "", null))
								* (index + 1) + freeX,
						createRoleMenuKey, texts[index], freeY);
			} else if (index == 2) {
				ButtonList.setButtonSize(texts[index], wideW, wideH);
				MenuStore.addPositionedItem(createRoleMenuKey, texts[index], itemX, itemY);
				itemX += wideW + 5;
			} else if (index >= 3 && index < 5) {
				ButtonList.setButtonIcon(texts[index], 8,
						ms[index], me[index],
						labels[index],
						TipDialog.getItemWidth(8));
				MenuStore.addPositionedItem(createRoleMenuKey, texts[index],
						itemX + 10, itemY);
				itemY += TipDialog.getItemHeight(8) + rowGap;
			} else if (index == 5) {
				itemY = (itemRowList[1]
						+ itemRowList[3] + row2Offset);
				ButtonList.setButtonIcon(texts[index], 28,
						ms[index], me[index],
						labels[index], buttonHeight);
				MenuStore.addPositionedItem(createRoleMenuKey, texts[index],
						LayoutHelper.quotientSumSimple(panelWidth, buttonSize, 2, panelX) - buttonHeight,
						row2Offset + itemY + headerHeight);
			} else if (index == 6) {
				ButtonList.setButtonIcon(texts[index], 28,
						ms[index], me[index],
						labels[index], buttonHeight);
				MenuStore.addPositionedItem(createRoleMenuKey, texts[index],
						LayoutHelper.quotientSumPlus(panelWidth, buttonSize, 2, panelX, buttonSize),
						row2Offset + itemY + headerHeight);
			} else {
				ButtonList.setButtonIcon(texts[index], 29,
						ms[index], me[index],
						labels[index], buttonSize);
				MenuStore.addPositionedItem(createRoleMenuKey, texts[index],
						LayoutHelper.quotientSumSimple(panelWidth, buttonSize, 2, panelX),
						itemY + 5);
			}
		}
		ScrollList.removeList(createRoleItemListKey);
		ScrollList.addList(createRoleItemListKey, listRect = (new short[] {
				(short) (panelX + 25),
				(short) (panelY + row2Offset),
				(short) (panelWidth - 40),
				(short) (GameUi.fontHeight * 4 + 3) }));
		int lineHeight = GameUi.fontHeight - 2;
		ScrollList.addItem(createRoleItemListKey, lineHeight);
		if (showPrompt) {
			ScrollList.addItem(createRoleItemListKey, lineHeight);
		}
		ScrollList.addItem(createRoleItemListKey,
				noticeHeight = TipDialog.measureText(LocalizedText.getText(1581, "", null), itemRowList[2]));
		MenuStore.setSelectedIndex(createRoleMenuKey, defaultIndex);
		bulletinLines = null;
		requestBulletinPage(1);
		currentState = 1;
		nextRefreshTime = PageMain.getCurTime() + 5000L;
		if (BaseExt.getCurPatForm() == 3
				&& !ChannelConfig.getMotherId().equals("gamebox")) {
			AccountController.startLoading();
		}
	}
    public static int pageScrollCol;
    public static byte dialogType;
    public static boolean busy2;
    public static String pageMessage,activityTitle;
    public static String gameHost;
    public static String serverName;
    public static int requiredVersion,challengeCursor;
    public static boolean autoRefreshEnabled=true;
    public static String bindTag;
    public static int passwordFieldFocus;
    public static long pageTimeout;
    public static int activityColumnCount, frameH;

    public static int arenaRowCount;
    public static int buttonGap2,enterButtonWidth = GameUi.tipBoxOffsetE;
    public static int cursorIndex;

    public static int loginFormPosition;
    public static byte settingsMode, settingsState;
    
    public static String loginMenuName = "comlistLogin";
    public static String countryNameList[];
    public static String[][] challengeIds;
    public static int countryIndex;
    public static int pickY;
    
    public static void layoutLoginButtons3()
    {
    	updatePanelSize();
    	tipText=LayoutHelper.appendFormattedBuilder(2138,"di_\u60A8\u597D",null,new StringBuilder(),",.");
        arenaRowCount = GameUi.fontHeight * 5 + 3;
        int limit = panelHeight - (buttonGap2 * 3 + 130 + headerHeight + footerHeight);
        if(arenaRowCount > limit)
        {
            arenaRowCount = limit - 10;
        }
        arenaRowCount = panelHeight - BaseRes.getResHeight(10497, 0) - buttonGap2 * 5 - headerHeight - footerHeight;
        TipDialog.measureText(tipText, panelWidth - contentOffsetX * 2 + 10);
        buttonGap2 = (LayoutHelper.resHeightQuotient(10497, 0, BaseRes.getResHeight(10406, 0), 2) - footerHeight - headerHeight) / 3;
		
		
		String ids[]={"PassWrodBangding", "passwordChange", "passwordReturn", "passwordEnterGame"};
        String labels[]={"\u624B\u673A\u7ED1\u5B9A", "\u5BC6\u7801\u4FEE\u6539", "\u8FD4\u56DE", "\u8FDB\u5165\u6E38\u620F"};
		
		// ids, labels and resIds are read by the same index, so any list put in their place must
		// keep all three the same length and order.
		short resIds[]= {(short)8650, (short)8653, (short)8495,(short)8494};
		if(ChannelConfig.getAppName().equals("YueNan"))
        {
			ids = (new String[] {
        			"passwordChange", "passwordReturn", "passwordEnterGame"
            });
            labels = (new String[] {
        			 "\u5BC6\u7801\u4FEE\u6539", "\u8FD4\u56DE", "\u8FDB\u5165\u6E38\u620F"
            });
            resIds = (new short[] {
            		(short)8653, (short)8495, (short)8494
            });
        }
		
		// This block runs after the YueNan check, so for these channel prefixes its lists take the
		// place of whatever was chosen before. AccountData.soundOn alone decides between the
		// three-button and five-button sets.
		if(ChannelConfig.getChannelCode().startsWith("gamebox")||ChannelConfig.getChannelCode().startsWith("g139")||ChannelConfig.getChannelCode().startsWith("king9")||ChannelConfig.getChannelCode().startsWith("king7")){
			if(AccountData.soundOn){
					ids = (new String[]{
	        			"passwordRealName", "passwordReturn", "passwordEnterGame"
	        	});
					
		            labels = (new String[] {
		        			 "\u5b9e\u540d\u8ba4\u8bc1", "\u8fd4\u56de", "\u8fdb\u5165\u6e38\u620f"
		            });
				resIds = (new short[] {
	            		(short)10627, (short)8495, (short)8494
	            });
			}else{
				ids = (new String[]{
	        			"PassWrodBangding", "passwordChange", "passwordRealName", "passwordReturn", "passwordEnterGame"
	        	});
				
	            labels = (new String[]{
	        			"\u624b\u673a\u7ed1\u5b9a", "\u5bc6\u7801\u4fee\u6539", "\u5b9e\u540d\u8ba4\u8bc1", "\u8fd4\u56de", "\u8fdb\u5165\u6e38\u620f"
	            });
				resIds = (new short[]{
	            		(short)8650, (short)8653, (short)10627, (short)8495, (short)8494
	            });
			}
		}
		
		// This check runs after the channel block above, so on these apps, channels and platform
		// codes it replaces even the real-name lists with the three-button set.
		if(ChannelConfig.getAppName().equals("YueNan") 
				||(ChannelConfig.getAppName().startsWith("g139")&&ChannelConfig.getChannelCode().startsWith("googleplay"))
				||(ChannelConfig.getAppName().startsWith("gamebox")&&ChannelConfig.getChannelCode().startsWith("googleplay"))
				||ChannelConfig.getPlatformCode().startsWith("0200010000")
				||ChannelConfig.getPlatformCode().equals("0000500500")
				||ChannelConfig.getPlatformCode().equals("0000500600")
				||ChannelConfig.getPlatformCode().equals("0170190001")
				||ChannelConfig.getAppName().startsWith("zhihuiyun")
				||isWindowsPhone()){
			ids = (new String[] {
        			"passwordChange", "passwordReturn", "passwordEnterGame"
            });
            labels = (new String[] {
        			 "\u5BC6\u7801\u4FEE\u6539", "\u8FD4\u56DE", "\u8FDB\u5165\u6E38\u620F"
            });
            resIds = (new short[] {
            		(short)8653, (short)8495, (short)8494
            });
		}
		
		// The menu is removed before it is added again, so calling this layout more than once
		// never leaves the old items in place.
		MenuStore.removeMenu(loginMenuName, true);
        MenuStore.addFreeMenu(loginMenuName);
		int menuWidth=panelWidth-10;
        int menuInx=contentOffsetX;
		// The gap is spread over ids.length-2 slots, so there must be at least three ids; the
		// lists built above hold three to five. With menuWidth 350, menuInx 20, four ids and
		// buttonSize 60, the gap is (350-40-3*60)/2 = 65.
		int setMargin=(menuWidth-menuInx*2-(ids.length-1)*buttonSize)/(ids.length-2);
		int l = panelX + menuInx+5;
		int menuBottom=panelY +panelHeight;
        int curHeight = menuBottom - headerHeight - buttonGap2;
		// Every button except the last goes on one row, moving right by buttonSize plus the gap.
		// The last one uses type 29 and enterButtonWidth, and sits one buttonGap2 higher than that
		// row.
		for (int i = 0; i < ids.length; i++) {
			if(i < ids.length - 1)
            {
				ButtonList.addButton(ids[i], 28, resIds[i], resIds[i], labels[i], buttonSize);
				MenuStore.addPositionedItem(loginMenuName, ids[i], l ,curHeight);
                l = l + buttonSize+setMargin;
            } else
            if(i == ids.length - 1)
            {
            	// last button ("enter game") is centred in the panel
            	l = LayoutHelper.quotientSumSimple(panelWidth, enterButtonWidth, 2, panelX);
            	ButtonList.addButton(ids[i], 29, resIds[i], resIds[i], labels[i], enterButtonWidth);
                MenuStore.addPositionedItem(loginMenuName, ids[i], l,menuBottom - footerHeight - headerHeight - buttonGap2 * 2);
            }
		}
    }
    
    /**
     * The agreement status decides which state comes next (7 or 1). resetState runs after that and
     * before the saved fields are copied back, so it cannot overwrite them.
     */
    public static void restoreState()
    {
        sceneState = 3;
        if (AgreementPage.getStatus(0) != 0)
        {
            AgreementPage.startAgreement(0, 0, true, true);
            currentState = 7;
        } else
        {
            initLayout2();
            currentState = 1;
        }
        resetState();
        chineseLabelB=extraText;
        pageScrollCol=passwordFieldFocus;
        countryIndex=pickY;
        chineseLabelA=pageMessage;
        defaultRoleId=pageTimeout;
        randomizeRoleName();
    	onPageRequest("bakload", 0, 0);
    }
    
    public static void handleAction(int index){
        String tip="";
        switch(index){
        	case 3://登陆
        		if (!autoRefreshEnabled) {
        			TipDialog.showMessage(LocalizedText.getText(1505, "di_\u63D0\u793A\u901A\u884C\u8BC1\u767B", null));
                    // The wait grows with the number of launch arguments: with two arguments it is
                    // (2+1)*30000 = 90000 ms.
                    TipDialog.timeoutMs = (GameConfig.args.length + 1) * 30000;
                    requestServiceList();
                    return;
        		}
                // The empty-field checks run in this order, so a blank account together with a
                // blank password shows only the combined tip.
                if(accountInput.equals("") && password.equals(""))
                {
                	tip=LocalizedText.getText(1470, "di_\u63D0\u793A\u8D26\u5BC6\u4E0D\u7A7A", null);
                }else
                if(accountInput.equals(""))
                {
                	tip=LocalizedText.getText(1476, "di_\u63D0\u793A\u8D26\u53F7\u4E0D\u7A7A", null);
                } else if (password.equals(""))
                {
                	tip=LocalizedText.getText(2131, "di_\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A", null);
                }else if(BaseUtil.isDigitalOrEn(accountInput)&&BaseUtil.isDigitalOrEn(password))
                {
                    ChatPanel.reset();
                    TipDialog.showMessage(LocalizedText.getText(1505, "di_\u63D0\u793A\u901A\u884C\u8BC1\u767B", null));
                    TipDialog.timeoutMs = (GameConfig.args.length + 1) * 30000;

    				// On this channel, account and password are lower-cased before the 6-20 length
    				// check and the login. A failed check breaks out to the warning at the end,
    				// even though the login message has already been shown.
    				if(ChannelConfig.getChannelCode().startsWith("zhangqu")){
    					accountInput = accountInput.toLowerCase();
    					password = password.toLowerCase();
    					if (accountInput.length() < 6 || accountInput.length() > 20) {
                            tip="\u8d26\u53f7\u603b\u5b57\u7b26\u6570\u57286-20\u4e4b\u95f4";
                        }else if (password.length() < 6 || password.length() > 20) {
                            tip="\u5bc6\u7801\u603b\u5b57\u7b26\u6570\u57286-20\u4e4b\u95f4";
                        }else{
                        	AccountLogin.loginWithAccount(accountInput, password);
                        	return;
                        }
    					break;
    				}
    				// Every other channel that passes the character check asks for the service
    				// list here instead of logging in directly.
    				requestServiceList();
    				return;
                } else
                {  
                	tip="账号或者密码不符合规范！";
                }
                break;
        	case 4://注册
        		if(ChannelConfig.getAppName().startsWith("jifengy")){
        			GfanAPI.zhuce();
        			return;
        		}
        		// Registration first asks for the real-name switch. The dialog cannot be closed
        		// and the register page (scene 2) waits for the reply in its stage 8.
        		AccountController.requestRealnameSwitch(ChannelConfig.getPlatformCode(), GameConfig.getClientInfo());
				TipDialog.showMessage(LocalizedText.getText(2808, "di_\u8054\u7F51\u6570\u636E\u8F7D\u5165\u4E2D", null));
                TipDialog.closable = false;
                countryChooseStage = 8;
                sceneState = 2;
                return;
        	case 5://游客
        		// These apps, and then any platform matched by isLimitedPlatform, get a warning in
        		// place of guest entry.
        		if (ChannelConfig.getAppName().equals("dangleY")
        				||ChannelConfig.getAppName().equals("jifengy")
        				||ChannelConfig.getAppName().equals("baiduy")
        				||ChannelConfig.getAppName().equals("zhihuiyun")) {
        			tip=LocalizedText.getText(68, "di_\u63D0\u793A\u672A\u5F00\u653E", null);
        			break;
        		}


				if(isLimitedPlatform()) {
                    tip="T\u1ea1m th\u1eddi ch\u01b0a m\u1edf";
					break;
				}

				// This channel creates a random account right away and never opens the agreement.
				if(ChannelConfig.getChannelCode().startsWith("zhangqu")){
					AccountLogin.registerRandomAccount();
					return;
				}
        		AgreementPage.startAgreement(0, 1, true, true);
        		dialogAction = 14;
        		
        		return;
        	case 7://游戏设置
        		pageStep=10;
        		challengeStageFlag = MODE_LIST;
        		layoutSettingsMenu();
        		return;
        	case 8://退出游戏
        		// On these two platform codes, exit does nothing at all.
        		if (ChannelConfig.getPlatformCode().equals("0000500500")
        				||ChannelConfig.getPlatformCode().equals("0170190001")) {
            		return;
            	}
        		// Channels with their own SDK exit return before the in-game confirm dialog. Only
        		// the remaining channels set busy2 and dialogAction 5.
        		if(ChannelConfig.getAppName().startsWith("XUCZB"))
                {
                    XUCZBACCAPI.exit();
                    return;
                }
                if(ChannelConfig.getAppName().startsWith("dangleY"))
                {
                    DangleYAPI.downJoyExit();
                    return;
                }
                if(ChannelConfig.getAppName().startsWith("lenovo"))
                {
                    LenovoAPI.exit();
                    return;
                }
                if(ChannelConfig.getAppName().startsWith("youxitang"))
                {
                    YouxitangNewAPI.exit();
                    return;
                }
                if(ChannelConfig.getAppName().startsWith("xiaomi"))
                {
                    XiaomiAPI.exit();
                    return;
                }
                if(ChannelConfig.getAppName().startsWith("Nine1") || ChannelConfig.getAppName().startsWith("duoku"))
                {
                    BaiduAPI.gameExit();
                    return;
                }
        		busy2=true;
        		dialogAction = 5;
        		TipDialog.showButtons(LocalizedText.getText(1953, "di_\u63D0\u793A\u9000\u51FA\u6E38\u620F", null),0);
        		TipDialog.closable = false;
        		return;
        	case 11://用户协议
        		busy2 = true;
        		dialogAction = 17;
        		AgreementPage.startAgreement(0, 1, false, true);
        		return;
        	case 12://隐私协议
        		busy2 = true;
        		dialogAction = 18;
        		AgreementPage.startAgreement(1, 1, false, true);
        		return;
        	case 13://适龄提示
        		busy2 = true;
        		dialogAction = 19;
        		NoticePanel.showNotice(LocalizedText.getText(3081, "di_\u9002\u9F84\u63D0\u793A\u5185\u5BB9", null));
        		return;
        	case -100:
                if(ChannelConfig.getAppName().equals("nine1IOS")){
                    return;
                }
                if(ChannelConfig.getAppName().equals("XUCZB"))
                {
                    if(!ChannelConfig.getChannelCode().equals("UCZBIOS"))
                    {
                        ChannelConfig.getChannelCode().equals("UCDWSGIOS");
                    }
                    return;
                }
                if(ChannelConfig.getChannelCode().equals("appstoreUCZBIOS") || ChannelConfig.getChannelCode().equals("TongbutuiIOS") || 
                	ChannelConfig.getChannelCode().equals("PPzhushouIOS"))
                {
                    return;
                }
                if(ChannelConfig.getChannelCode().startsWith("facebookFlash") && ChannelConfig.getAppName().equals("g139"))
                {
                    SocialData.syncFacebookLogin();
                }
                return;
        	default:
        		return;
        }
        // Only cases that break get here; every other case returns without a warning.
        TipDialog.showWarning(tip);
        
    }
    
    /**
     * Every path returns -1. The result only says that the page has taken over, either with a
     * dialog, a load or a transfer request.
     */
    public static int checkUpdateAndLogin(){
		// With countryIndex 2, challengeIds[0] must be present and not empty, or nothing else is
		// done.
		if(countryIndex == 2 && (challengeIds == null || challengeIds[0] == null || challengeIds[0].length == 0))
			return -1;
        // The fields are read into locals first, and every step after that uses those locals.
        String bindTagTemp = bindTag;
        int requiredVer = requiredVersion;
        int ver = challengeCursor;
        String serverNameTemp = serverName;
        String gameHostTemp = gameHost;
        String coutryNameTemp[] = countryNameList;
        int idx = loginFormPosition;
        String tipTemp = activityTitle;
        
        XGNEWAPI.init();
        XGNEWAPI.bindAccount(NetRespPoller.sessionToken);
        XGNEWAPI.bindTag(bindTag);
        GameConfig.sessionId = gameHostTemp;
        GameConfig.token = tipTemp;
        // A required version newer than the client always opens the update dialog (dialogType 5),
        // before idx is looked at.
        if(requiredVer > GameConfig.getVersionNum()){//有新版本
            dialogType = 5;
            String str8[] = {
                "update", TipDialog.tipReturn
            };
            short trunkIds[] = {
                3295, 2547
            };
            String labels[] = {
            		"\u7248\u672c\u66f4\u65b0", "\u8fd4\u56de"
            };
            TipDialog.openDialog(LocalizedText.getText(1515, "re_\u63D0\u793A\u66F4\u6700\u65B0\u7248", new String[][] {
                    new String[] {
                        "\u5f53\u524d\u7248\u672c", GameConfig.getFullVersion()
                    }, new String[] {
                        "\u6700\u65b0\u7248\u672c", LayoutHelper.concatIntString(ver, "")
                    }
            }), str8, trunkIds, labels, 0);
        } else if (idx != 0) {
        	GameConfig.sessionId = gameHostTemp;
        	GameConfig.setServerUrl(serverNameTemp);
        	
            GameConfig.mode = ver;
            // The nickname is only built when the list has a third entry, so shorter lists leave
            // playerNickname as it was.
            if(coutryNameTemp.length >= 3)
            	GameSettings.playerNickname = LayoutHelper.appendTextPair(new StringBuilder(),coutryNameTemp[2], "HDScript/");
            String tip1;
            if(idx == 0) {
            	tip1 = AccountController.optionTexts[32];
            } else if(idx == 1) {
                tip1 = AccountController.optionTexts[33];
            } else if(idx == 2) {
                tip1 = AccountController.optionTexts[34];
            } else
            {
                // offer the optional update at most once a week
                if (ver > GameConfig.getVersionNum() && PageMain.getCurTime()-GameSettings.gameIdStamp >= 7*24*3600*1000) {
                    GameSettings.saveGameIdStamp(PageMain.getCurTime());
                    dialogType = 5;
                    String str8[] = {
                        "update", TipDialog.tipReturn
                    };
                    short trunkIds[] = {
                        3295, 2547
                    };
                    String labels[] = {
                    		"\u7248\u672c\u66f4\u65b0", "\u8fd4\u56de"
                    };
                    TipDialog.openDialog(LocalizedText.getText(1515, "re_\u63D0\u793A\u66F4\u6700\u65B0\u7248", new String[][] {
                            new String[] {
                                "\u5f53\u524d\u7248\u672c", GameConfig.getFullVersion()
                            }, new String[] {
                                "\u6700\u65b0\u7248\u672c", LayoutHelper.concatIntString(ver, "")
                            }
                    }), str8, trunkIds, labels, 0);
                    return -1;
                }
                // The cached URLs and data are cleared only after beginLoad has been started.
                sceneState = 1;
                beginLoad();
                cachedUrls = null;
                cachedData = null;
                return -1;
            }
            TipDialog.showWarning(tip1);
            return -1;
        } else {
            GameConfig.channelId = serverNameTemp;
            TipDialog.showMessage(LocalizedText.getText(1465, "di_\u8054\u7f51\u8f6c\u670d\u89d2\u8272", null));
            requestCharacterInfo(bindTagTemp);
        }
        return -1;
    }
    
    /**
     * content must not be null. The exact text "-1" means failure; any other text is shown as an
     * illustration in a dialog that cannot be closed.
     */
    public static void handleServerResponse(String content)
    {
    	if (content.equals("-1")) {
    		TipDialog.showWarning(LocalizedText.getText(1526, "di_\u63D0\u793A\u83B7\u53D6\u5931\u8D25", null));
    	} else {
	        TipDialog.closable = false;
	        dialogType =4;
	        reloadScreenSize();
	        GameUi.showIllu(content, 0);
	    }
    }
    
    public static void layoutSettingsMenu()
    {
    	// the page is laid out as its list (handleSettingsInput and drawChallengePage read this)
    	challengeStageFlag = MODE_LIST;
    	updatePanelSize();
        activityColumnCount = BaseRes.getResWidth(10407, 0);
        frameH = BaseRes.getResHeight(10407, 0);
        int curH = TipDialog.getItemHeight(8);
        String strs[] = {
            "gameset_sure", "gameset_huifu", "gameset_return"
        };
        // The list is removed here and again just before addList, so a relayout never stacks a
        // second "gameset" list.
        ScrollList.removeList("gameset");
        int boxY =panelY+10;
        int boxWH=panelHeight-20;
        MenuStore.removeMenu("gameset", true);
        ButtonList.addButton(strs[0], 28, 10543, 10543, "", activityRowCount);	//添加"确实"按钮
        ButtonList.addButton(strs[1], 28, 10544, 10544, "恢复", activityRowCount);					//添加"恢复"按钮
        ButtonList.setButtonSize(strs[2], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));//设置返回按钮
        
        short aws[] = {
            (short)((BaseUtil.getScreenW() - activityColumnCount) / 2), (short)((BaseUtil.getScreenH() - frameH) / 2), (short)BaseRes.getResWidth(10407, 0), (short)BaseRes.getResHeight(10407, 0)
        };
        ScrollList.removeList("gameset");
        ScrollList.addList("gameset", aws);//添加列表
        int listIndex = ScrollList.findIndex("gameset");
        ScrollList.modes[listIndex] = 1;
        // There are 17 rows, matching the length of flagCounters and the indexes read from
        // GameSettings.infoBytes. All three counts must change together.
        for(int i = 0; i < 17; i++)
            ScrollList.addItem("gameset", BaseRes.getResHeight(10444, 0)+10);

        for(int j = 0; j < 17; j++)
        {
            flagCounters[j] = GameSettings.infoBytes[j];
            ButtonList.setButtonSize(LayoutHelper.concatStringInt("gameset_", j), activityColumnCount / 2, frameH / 7);
        }

        // Buttons are placed only when addFreeMenu returns 0. Otherwise they keep their earlier
        // positions.
        if(MenuStore.addFreeMenu("gameset") == 0)
        {
        	// curH now holds the row for the confirm and restore buttons: one item height above
        	// the bottom of the box, with boxY = panelY+10 and the box height panelHeight-20.
        	curH = boxY +boxWH- curH;
            MenuStore.addPositionedItem("gameset", strs[0], activityRowCount/2+panelX, curH);
            MenuStore.addPositionedItem("gameset", strs[1],panelX+ panelWidth-activityRowCount*3/2, curH);
            MenuStore.addPositionedItem("gameset",strs[2],panelX+ panelWidth-BaseRes.getResWidth(10352, 0), panelY);
        }
        settingsState = 0;
    }
	public static int selectedServerIndex;
	public static byte passwordPageMode;
	public static byte countryConfirmFlag;
	public static byte uiSwitchState;
	public static boolean isEditing;
	public static short[] serverListRect;
	public static long selectedRoleId;
	public static long roleLevel;
	public static int nameTier;
	public static String accountName2 = "";
	public static boolean needRefresh = true;

	public static boolean enableRolePanel = false;
	public static String selectedServerName;

	/**
	 * Dispatches a login-page command code. Codes 3 and 5 do nothing, and any code not listed is
	 * ignored.
	 */
	public static void handleCommand(int arg1){
		if (arg1 == 0){
			sceneState = 1;
			accountName2 = ""; //重新初始化
			roleLevel = -1L;
			initPage();
			// Channel checks run in order and only the first match acts. Most test the mother id
			// by prefix, but "msdk" tests the channel id.
			if (ChannelConfig.getMotherId().startsWith("pps")){
				PpsAPI.changeAccount();
			}else if (ChannelConfig.getMotherId().startsWith("Nine1") || ChannelConfig.getMotherId().startsWith("duoku")){
				BaiduAPI.logout();
			}else if (ChannelConfig.getMotherId().startsWith("djgame")){
				DjGameAPI.changeAccount();
			}else if (ChannelConfig.getMotherId().startsWith("sogou")){
				SogouAPI.changeAccount();
			}else if (ChannelConfig.getMotherId().startsWith("jifengy")){
				LogoutHelper.logout();
			}else if (ChannelConfig.getChannelId().startsWith("msdk")){
				TencentYsdkAPI.logout();
			}else if (ChannelConfig.getMotherId().startsWith("dangleY")){
				DangleYAPI.downJoyLogout();
			}else if (ChannelConfig.getMotherId().equals("zhihuiyun")){

			}

		}else if (arg1 == 1){

			if ((ChannelConfig.getMotherId().startsWith("Nine1") || ChannelConfig.getMotherId().startsWith("duoku")) ){
				Nine1API.pageIndex();
			}else if (ChannelConfig.getMotherId().equals("nine1IOS")){
				Nine1API.OnPlatForm();
			}else{ // 其他
				layoutLoginButtons3();
			}

		}else if (arg1 == 2){
			sceneState	= 5;
			countryConfirmFlag = 0;

			enterPage();
		}else if (arg1 == 3){
		}else if (arg1 == 4){
			// A server in maintenance (1) or full (2) only shows a toast after its name. Any other
			// value goes on to the update check and login.
			if (loginFormPosition == 1){ //服务器维护
				TipDialog.showTip(selectedServerName + LocalizedText.getText(1631, "di_\u63d0\u793a\u533a\u670d\u7ef4\u62a4", null));
			}else if (loginFormPosition == 2){ //服务器人满
				TipDialog.showTip(selectedServerName + LocalizedText.getText(1632, "di_\u63d0\u793a\u533a\u670d\u4eba\u6ee1", null));
			}else{
				checkUpdateAndLogin();
			}
		}else if (arg1 == 5){
		}else if (arg1 == 6){
			sceneState = 7;
			countryConfirmFlag = 1;

			layoutPasswordUpdate();
		}else if (arg1 == 10){
			sceneState = 7;

			layoutPasswordRealname();
		}else if (arg1 == 7){
			startLoading();
		}else if (arg1 == 8){

			if (loginFormPosition == 1){ //服务器维护
				TipDialog.showTip(selectedServerName + LocalizedText.getText(1631, "di_\u63d0\u793a\u533a\u670d\u7ef4\u62a4", null));

			}else if (loginFormPosition == 2){ //服务器人满
				TipDialog.showTip(selectedServerName + LocalizedText.getText(1632, "di_\u63d0\u793a\u533a\u670d\u4eba\u6ee1", null));

			}else if (!currentPageName.equals(pendingNoteP)){
				GameSession.requestSelCharacter(selectedRoleId);
			}else{
				checkUpdateAndLogin();
			}


		}
	}

	/**
	 * Builds a random role name from two or three parts taken from the ItemTable name pools, then
	 * clears the name input box.
	 */
	public static void randomizeRoleName(){
		int count;
		int index;

		// Each pool is allocated only while null, then refilled on every call. Its size comes from
		// countByte for the matching flag, so the loop below writes at most that many entries.
		if (ItemTable.hints == null) ItemTable.hints = new String[ItemTable.countByte((byte)1)];

		count = 0;
		index = 0;
		while (index < ItemTable.extraFlags.length){
			if (ItemTable.extraFlags[index] == 1){
				ItemTable.hints[count] = ItemTable.extraNames[index];

				count = count + 1;
			}

			index = index + 1;
		}
		String[] firstParts = ItemTable.hints;

		if (ItemTable.sounds == null) ItemTable.sounds = new String[ItemTable.countByte((byte)2)];

		count = 0;
		index = 0;
		while (index < ItemTable.extraFlags.length){
			if (ItemTable.extraFlags[index] == 2){
				ItemTable.sounds[count] = ItemTable.extraNames[index];

				count = count + 1;
			}

			index = index + 1;
		}
		String[] highTierParts = ItemTable.sounds;

		if (ItemTable.effects == null) ItemTable.effects = new String[ItemTable.countByte((byte)3)];

		count = 0;
		index = 0;
		while (index < ItemTable.extraFlags.length){
			if (ItemTable.extraFlags[index] == 3){
				ItemTable.effects[count] = ItemTable.extraNames[index];

				count = count + 1;
			}
			index = index + 1;
		}
		String[] lowTierParts = ItemTable.effects;

		if (ItemTable.labels == null) ItemTable.labels = new String[ItemTable.countByte((byte)4)];

		count = 0;
		index = 0;
		while (index < ItemTable.extraFlags.length){
			if (ItemTable.extraFlags[index] == 4){
				ItemTable.labels[count] = ItemTable.extraNames[index];

				count = count + 1;
			}

			index = index + 1;

		}
		String[] commonParts = ItemTable.labels;

		String[] parts = new String[3];

		// Each index is drawn with the same count that sized the pool, which keeps it inside the
		// pool.
		parts[0] = firstParts[BaseMath.getRandam(ItemTable.countByte((byte)1))];

		// Tier 4 and above draws from the high-tier pool, lower tiers from the low-tier pool. Each
		// slot has an even chance of using the common pool instead.
		if (nameTier >= 4){

			if (BaseMath.getRandam(2) == 0){

				parts[1] = highTierParts[BaseMath.getRandam(ItemTable.countByte((byte)2))];
			}else{

				parts[1] = commonParts[BaseMath.getRandam(ItemTable.countByte((byte)4))];
			}

		}else if (nameTier < 4){

			if (BaseMath.getRandam(2) == 0){

				parts[1] = lowTierParts[BaseMath.getRandam(ItemTable.countByte((byte)3))];
			}else{

				parts[1] = commonParts[BaseMath.getRandam(ItemTable.countByte((byte)4))];
			}
		}

		// Random values 0 to 3 add a third part and any other value leaves it empty. If
		// getRandam(5) returns 0 to 4, that is a third part four times in five.
		if (BaseMath.getRandam(5) <= 3){

			if (nameTier >= 4){

				if (BaseMath.getRandam(2) == 0){

					parts[2] = highTierParts[BaseMath.getRandam(ItemTable.countByte((byte)2))];
				}else{

					parts[2] = commonParts[BaseMath.getRandam(ItemTable.countByte((byte)4))];
				}

			}else if (nameTier < 4){

				if (BaseMath.getRandam(2) == 0){

					parts[2] = lowTierParts[BaseMath.getRandam(ItemTable.countByte((byte)3))];
				}else{

					parts[2] = commonParts[BaseMath.getRandam(ItemTable.countByte((byte)4))];
				}
			}

		}else{
			parts[2] = "";

		}

		// The third part may be "", so a name can have only two parts.
		roleName = parts[0] + parts[1] + parts[2];
		BaseInput.clearText("RoleNameInput");

	}

	/**
	 * Returns 1 when no input has been recorded or it is empty, 2 when the level check failed, and
	 * 0 otherwise.
	 */
	public static int checkLoginState2(){

		if (AuthData.lastInput == null || AuthData.lastInput.equals("")){
			return  1;
		}else{
			if (!AuthData.levelValid){
				return  2;
			}
		}
		return 0;
	}

	/**
	 * Releases every sprite and resource the login page loaded and resets the shared UI lists.
	 * resourcesKept is cleared first.
	 */
	public static void clearResources(){
		int index;

		resourcesKept = false;

		BaseRes.clearRes(2975);
		BaseRes.clearRes(5524);
		BaseRes.clearRes(5523);

		index = 0;
		while (index < fireSpriteNames.length){
			BaseRes.clearSprite(fireSpriteNames[index], true);
			index = index + 1;
		}

		index = 0;
		while (index < lowerSprites.length){
			BaseRes.clearSprite(lowerSprites[index], true);

			index = index + 1;
		}

		index = 0;
		while (index < bottomSpriteNames.length){
			BaseRes.clearSprite(bottomSpriteNames[index], true);

			index = index + 1;
		}

		BaseRes.clearSprite(horseSpriteAltName, true);
		BaseRes.clearSprite(bgSpriteName, true);

		ButtonList.reset();
		MenuStore.reset();
		ScrollList.clearAll();
		ButtonList.clearItems();
		ButtonList.clearTextures();
		TabPanel.reset();

		// 6077 and 6079 appear twice, so they are cleared twice.
		short[] resIds = {8504, 8658, 8649, 8550, 4398, 4412, 4410, 6077, 6079, 8493, 8500, 8499, 6077, 6079, 6078, 8548,
				8549, 8546, 8547, 8228, 8531, 8659, 8529, 8535, 8513, 8514, 8656, 8651, 8528, 4468, 8533, 8534, 8551,
				8552, 8502, 8501, 8498, 8496, 8494, 1863, 1864};

		index = 0;
		// The bound 41 equals the number of ids in resIds. Adding or removing an id means changing
		// this count.
		while (index < 41){
			BaseRes.clearRes(resIds[index]);
			index = index + 1;
		}
	}
    public static int battleRound = -1;
	public static int formPhase;
	public static boolean countryPending;
	public static int[] noticeBgRect;
	public static short bannerX;
	public static int[] confirmButtonRect;
	public static int[] friendIdList;
	public static short bottomBarX;
	public static short[] bandEdges;
	public static boolean noticeVisible;

	public static boolean arenaOpenFlag;
	public static boolean alertShown;
	public static String noticeTitle;
	public static String noticeBody;
	public static boolean active;

	public static byte pendingFlag;

	public static short[] helpBounds;
	public static short[] activationBox;
	public static String[] helpKeys;
    public static short[][] activationButtons; // 激活码按钮信息
	public static short[] boundsCache;
    public static byte activationSelected; // 激活码选中的
    public static String accountText = "";

	public static short[] helpButtonIds;
	public static int activityCount;
	public static int helpStartX;
	public static int helpStartY;
	public static int helpOffsetY;

	// 按 sceneState 及 dialogAction / countryChooseStage / currentState 等子状态分发到各页面的绘制方法
	public static void paintScene() {
		// === 清屏背景 ===
		BasePaint.setColor(PanelLayout.colors[0]);
		BasePaint.fillRect(0, 0, GameUi.screenW, GameUi.screenH);

		// === 背景精灵 ===
		drawSpriteRow(bannerX, bandEdges[0], cloudSpriteIconsB);

		BaseRes.drawSprite(bottomSprites[0], 0);
		BaseRes.drawSprite(bottomSprites[1], 0);
		BaseRes.drawSprite(fireSpriteNames[4], 0);
		BaseRes.drawSprite(fireSpriteNames[5], 0);
		for (int i = 0; i < bottomSpriteNames.length; i++) {
			BaseRes.drawSprite(bottomSpriteNames[i], 0);
		}
		BaseRes.drawSprite(bgSpriteName, 0);
		BaseRes.drawSprite(horseSpriteAltName, 0);
		for (int i = 0; i < lowerSprites.length; i++) {
			BaseRes.drawSprite(lowerSprites[i], 0);
		}
		// The bottom sprite row sits directly above bandEdges[1], lifted by the height of resource
		// 5524 so its lower edge touches the band.
		drawSpriteRow(bottomBarX, bandEdges[1] - BaseRes.getResHeight(5524, 0), bottomOffsets);
		// 顶部平铺带（上方装饰条，从左到右重复绘制）
		if (bandEdges[0] > 0) {
			// Tiles resource 2975 left to right until the screen width is covered. The loop only
			// ends if the resource width is positive.
			int startXT = 0;
			while (startXT < GameUi.screenW) {
				// The top band is drawn upward from bandEdges[0], offset by the tile height, so
				// the tiles end exactly at the edge.
				BaseRes.drawPng(2975, startXT, bandEdges[0] - BaseRes.getResHeight(2975, 0), 1);
				startXT += BaseRes.getResWidth(2975, 0);
			}
		}

		// 底部平铺带（下方装饰条，从左到右重复绘制）
		if (bandEdges[1] < GameUi.screenH) {
			int startXB = 0;
			while (startXB < GameUi.screenW) {
				// The bottom band starts at bandEdges[1] and grows downward, so no height offset
				// is needed here.
				BaseRes.drawPng(2975, startXB, bandEdges[1], 0);
				startXB += BaseRes.getResWidth(2975, 0);
			}
		}
		BaseRes.drawSprite(fireSpriteNames[0], 0);
		BaseRes.drawSprite(fireSpriteNames[1], 0);
		BaseRes.drawSprite(fireSpriteNames[2], 0);
		BaseRes.drawSprite(fireSpriteNames[3], 0);

		// The version text is hidden only for the "FCM" sub-channel.
		if (!ChannelConfig.getSubChannel().equals("FCM")) {
			drawVersion();
		}
		// === 健康游戏忠告（仅 sceneState 为 1 时） ===
		if (!isLimitedPlatform() && !ChannelConfig.getChannel().startsWith("FanTi") && !ChannelConfig.getSubChannel().startsWith("foreign") && !ChannelConfig.getSubChannel().startsWith("windowsPhone") && sceneState == 1
				) {

			BasePaint.setFont(0, PanelLayout.fontId);
			BasePaint.setColor(16761125);
			int fontHeight = BasePaint.getFontHeight();
			int screenHeight = BaseUtil.getScreenH();
			// Three text lines, each one font height plus a 2px gap. With a 20px font that is
			// 66px, so on a 480px screen startPanelY is 480 - 66 - 20 = 394.
			int panelHeight = (fontHeight + 2) * 3;
			int startPanelY = screenHeight - panelHeight - 20;
			// msdk 渠道额外上移 100px
				if (ChannelConfig.getSubChannel().startsWith("msdk")) {
					// For msdk the same 66px block is lifted 100px: 480 - 100 - 66 - 5 = 309.
					startPanelY = (BaseUtil.getScreenH() - 100) - panelHeight - 5;
				}
			String text2 = "抵制不良游戏 拒绝盗版游戏 注意自我保护 谨防受骗上当";
			int textWidth = BasePaint.getStringWidth(text2);
			int offsetX = LayoutHelper.screenWidthOffset(textWidth, 2);
			String title = "健康游戏忠告";
			BasePaint.drawString(title, (BaseUtil.getScreenW() - BasePaint.getStringWidth(title)) / 2, startPanelY, 0);
			int disY = BasePaint.getFontHeight();
			int slotHeight = 2 + disY;
			BasePaint.drawString(text2, offsetX, slotHeight + startPanelY, 0);
			String text3 = "适度游戏益脑 沉迷游戏伤身 合理安排时间 享受健康生活";
			BasePaint.drawString(text3, offsetX, slotHeight + startPanelY + BasePaint.getFontHeight() + 2, 0);
			BasePaint.resetDefaultFont();
		}
		// === 按场景状态分发绘制 ===
		if (sceneState == 1) {

		// Any startMode other than 0 or -100 draws the login flow. Otherwise the else branch
		// reports an error and nothing of the login flow is drawn.
		if (StartupScreen.startMode != 0 && StartupScreen.startMode != -100 ) {
			// busy2 时先绘制底层界面再加遮罩
			if (busy2 && dialogAction != 1) {
				// 指定渠道（nine1IOS/m360/xiaomi 等）不绘制登录画面
				if (ChannelConfig.getChannel().equals("nine1IOS")
						|| ChannelConfig.getChannel().equals("appstore")
						|| ChannelConfig.getChannel().equals("m360")
						|| ChannelConfig.getChannel().equals("rx360")
						|| ChannelConfig.getChannel().equals("sogou")
						|| ChannelConfig.getChannel().equals("lenovo")
						|| ChannelConfig.getChannel().equals("xiaomi")
						|| ChannelConfig.getChannel().equals("djgame")
						|| ChannelConfig.getChannel().startsWith("pps")
						|| ChannelConfig.getChannel().startsWith("rxbaoruan")
					|| ChannelConfig.getChannel().startsWith("chinashouyou")
					|| ChannelConfig.getChannel().startsWith("youxitang")) {

				} else {
					// Under busy2 the login screen is painted beneath the dim mask, so the pending
					// state still shows context. dialogAction 1 is excluded because its own branch
					// draws the same screen.
					drawLoginScreen();
				}
				// 半透明黑色遮罩覆盖全屏
				BasePaint.fillAlphaRect(0, 60, 0, 0,
						BaseUtil.getScreenW(), BaseUtil.getScreenH());
			}
			// Exactly one sub-page is drawn per frame, chosen by dialogAction. Values with no
			// branch draw nothing here.
			if (dialogAction == 9) {
				drawBackground();
			}else if (dialogAction == 1) {
				// The listed channels and sub-channels get only the buttons; all others get the
				// full login screen.
				if (!ChannelConfig.getChannel().startsWith("tencent")
						&& !ChannelConfig.getChannel().startsWith("XUCZB")
						&& !ChannelConfig.getChannel().startsWith("Nine1")
						&& !ChannelConfig.getChannel().equals("duoku")
						&& !ChannelConfig.getChannel().startsWith("nine1IOS")
						&&!ChannelConfig.getSubChannel().startsWith("appstoreUCZBIOS")
						&&!ChannelConfig.getSubChannel().startsWith("TongbutuiIOS")
						&&!ChannelConfig.getSubChannel().startsWith("PPzhushouIOS")
						&&!ChannelConfig.getSubChannel().startsWith("appstoreAppFame")
						&& !ChannelConfig.getChannel().equals("m360")
					&& !ChannelConfig.getChannel().equals("rx360")
                    && !ChannelConfig.getChannel().equals("sogou")
						&& !ChannelConfig.getChannel().equals("djgame")
						&& !ChannelConfig.getChannel().equals("lenovo")
						&&!ChannelConfig.getSubChannel().startsWith("facebookios")
						&& !ChannelConfig.getChannel().startsWith("pps")
					&& !ChannelConfig.getChannel().startsWith("rxbaoruan")
						&&!(ChannelConfig.getSubChannel().startsWith("facebookFlash") && ChannelConfig.getChannel().equals("g139"))
					&& !ChannelConfig.getChannel().startsWith("chinashouyou")
					&& !ChannelConfig.getChannel().startsWith("zhihuiyun")
						&& !ChannelConfig.getChannel().startsWith("xiaomi")
						&& !ChannelConfig.getChannel().startsWith("youxitang")
						&& !ChannelConfig.getChannel().startsWith("dangleY")) {

					drawLoginScreen();
				}else {
					drawLoginButtons();
				}

			} else if (dialogAction == 2 || dialogAction == 3) {
				GameUi.drawIlluPanel();
			}else if(dialogAction == 4){
				drawActivityPanel(14);
			}else if(dialogAction == 5){
				TipDialog.drawTipBox();
			}else if (dialogAction == 6) {// help
				// The help panel takes its size from its background resource. The shared panel
				// fields are overwritten, so later readers see the help panel size.
				panelWidth = BaseRes.getResWidth(8505, 0);
				panelHeight = BaseRes.getResHeight(8505, 0);

			panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
				panelY = (BaseUtil.getScreenH() - panelHeight) / 2;

				short[] r = helpBounds;

				int panelBgResId = 8505;
				BaseRes.drawPng(panelBgResId, r[0], r[1], 0);
				// The close button switches to its pressed image while a button is pointed. Its X
				// always uses the width of 10352, so both images must share that width.
				int closeButtonId = getPointedButton() >= 0 ? 10352 : 10266;
				int closeButtonX = panelX + panelWidth - BaseRes.getResWidth(10352, 0);
				BaseRes.drawPng(closeButtonId, closeButtonX, panelY, 0); // 关闭按钮
				int tabWidth = BaseRes.getResWidth(10174, 0);
				int tabHeight = BaseRes.getResHeight(10174, 0);
				int totalTabWidth = helpBounds[2];
				int tabCount = helpKeys.length;
				// Even spacing between tabs. With total width 400, 3 tabs and tab width 100, the
				// gap is (400 - 300) / 4 = 25.
				int tabSpacing = (totalTabWidth - tabCount * tabWidth) / (tabCount + 1);

				// activityCount holds the tab gap, not a count. The tab and frame X formulas below
				// read it.
				activityCount = tabSpacing;
				helpStartX = helpBounds[0] + tabSpacing;

				// Vertically centres the tab row inside helpBounds.
				int yPadding = (helpBounds[3] - tabHeight) / 2;
				helpOffsetY = yPadding;
				helpStartY = helpBounds[1] + yPadding;

				// 绘制帮助选项
				int iconHeight = BaseRes.getResHeight(helpButtonIds[0], 0);
				int yOffsetLocal = LayoutHelper.resWidthQuotientDiff(10173, 0, BaseRes.getResWidth(10174, 0), 2);

				// 计算文本绘制的Y坐标偏移量
				int textYOffset = LayoutHelper.resHeightQuotient(boundsCache[0], 0, BaseRes.getResHeight(10174, 0) - iconHeight - yOffsetLocal, 2);

				// 当前指引高亮的帮助项
				int selectedId = valneRen.gameHD.itemlist.OverlayManager.selectedIndex;
				String selectedKey = valneRen.gameHD.itemlist.OverlayManager.selectedGroup;
				// The guide highlight applies only while the active guide group is "NewHelpCmd";
				// otherwise no tab gets a frame.
				if (selectedKey == null || !selectedKey.equals("NewHelpCmd")) {
					selectedId = -1;
				}

				for (int i = 0; i < helpKeys.length; i++) {
					int tabOffset = i * tabWidth;
						BaseRes.drawPng(10174,
								activityCount * i + (helpStartX + tabOffset),
								helpStartY, 0);

					short btn = helpButtonIds[i];
					int btnX = LayoutHelper.productSum(activityCount, i, helpStartX + tabOffset, yOffsetLocal);
					LayoutHelper.drawPngAt(helpStartY, yOffsetLocal, 0, btn, btnX, 0);
					// Tab i starts at helpStartX + i * (gap + tabWidth). With the numbers above,
					// tab 1 sits at helpStartX + 125.
					int tabX = activityCount * i + (helpStartX + tabOffset);
					BaseRes.drawPng(boundsCache[i],
							LayoutHelper.quotientWidthOffset(boundsCache[i], 0, tabWidth, 2, tabX),
							helpStartY + yOffsetLocal + iconHeight + textYOffset - 10, 0);

					// 选项加框
					if (selectedId == i) {
						// The frame uses the same X as the tab, grown by 3px on each side, so it
						// must follow any change to the tab formula.
						TipDialog.drawFrame(3, helpStartX + ((activityCount + tabWidth)*selectedId) - 3, helpStartY - 3, tabWidth + 6,
								tabHeight + 6);
					}
				}
			} else if (dialogAction == 7) {
				drawLogin();
			} else if (dialogAction == 8) {
				TipDialog.drawTipBox();
			} else if (dialogAction == 11) {
				drawPasswordUpdate();
				TipDialog.drawTipBox();
			} else if (dialogAction == 10) {
				drawPasswordUpdate();
			} else if (dialogAction == 13) {
				// 半透明遮罩覆盖全屏
				BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
				// 绘制面板主背景框
				int[] panelRect = PhoneBindPage.changeWindowRect;
				int bgX = panelRect[0];
				int bgY = panelRect[1];
				int bgWidth = panelRect[2];
				int bgHeight = panelRect[3];
				BaseRes.drawPng(8505, bgX, bgY, 0);

				// 绘制内部框
				int[] inputRect = PhoneBindPage.changeFrameRect;
				TipDialog.drawFrame(5, inputRect[0], inputRect[1], inputRect[2], inputRect[3]);
				// 绘制标题文本
				int titleHeight = BasePaint.getFontHeight();
				String titleText =  valneRen.data.LocalizedText.getText(2851,"di_点击获取验证码提示",null);
				int titleX = bgX;
				int titleWidth = bgWidth;
				int textX = LayoutHelper.colorQuotientTextWidth(14596231, titleText, titleWidth, 2, titleX);
				// Centres the title in the space between the panel top and the inner frame top.
				int textY = (PhoneBindPage.changeFrameRect[1]-bgY-titleHeight)/2+bgY;
				BasePaint.drawString(titleText, textX, textY, 0);

				// 绘制账号输入框
				int[] buttonRect = PhoneBindPage.changeAccountRect;
				int cateWidth = buttonRect[2];
				int cateHeight = buttonRect[3];
				BaseRes.drawPng(8550, buttonRect[0], buttonRect[1], 0);
				String acountText = PhoneBindPage.changeAccount;
				 // textY is reused as the text colour. Empty fields show a placeholder in a
				 // different colour.
				 textY = GameUi.colors[0];
				if(PhoneBindPage.changeAccount.equals("")) {
					acountText = valneRen.data.LocalizedText.getText(1537,"di_标题输入账号",null);
					textY = 3158064;
				}
				BasePaint.setColor(textY);
				BasePaint.drawString(acountText, buttonRect[0] + 10, (cateHeight - titleHeight) / 2 + buttonRect[1], 0);

				int iconX = buttonRect[0] - BaseRes.getResWidth(8655, 0) - 5;
				// 在输入框左侧绘制图标
				LayoutHelper.drawPngQuotientOffset(cateHeight, BaseRes.getResHeight(8655, 0), 2, buttonRect[1], 8655, iconX, 0);

				// 绘制手机号输入框
				int[] phoneRect = PhoneBindPage.changePhoneRect;
				int bindBgHeight = phoneRect[3];
				BaseRes.drawPng(8550, phoneRect[0], phoneRect[1], 0);
				acountText = PhoneBindPage.changePhone;
				textY = GameUi.colors[0];
				if(PhoneBindPage.changePhone.equals("")) {
					acountText = valneRen.data.LocalizedText.getText(2844,"di_输入手机号码",null);
					textY = 3158064;
				}
				BasePaint.setColor(textY);
				int textOffsetX = phoneRect[0] + 10;
				LayoutHelper.drawTextAtOffset(bindBgHeight, titleHeight, 2, phoneRect[1], acountText, textOffsetX, 0);

				// 绘制区号框
				int[] codeRect = PhoneBindPage.changePhoneBoxRect;
				TipDialog.drawFrame(31, codeRect[0], codeRect[1], codeRect[2], codeRect[3]);
				if (PhoneBindPage.changePointerTarget == 6) {
					TipDialog.drawFrame(5, codeRect[0], codeRect[1], codeRect[2], codeRect[3]);
				}

				acountText = PhoneBindPage.changeAreaCode;
				// textY is reused again, this time as the digit height of style 5.
				textY = TipDialog.getCharHeight(5);
				int  size = TipDialog.getCharWidth(5);
				// Centres the area code, reserving one extra character cell. With box width 100,
				// code "86" and digit width 10: (100 - 30) / 2 = 35.
				textX = (codeRect[2]-(acountText.length()+1)*size)/2+codeRect[0];
				int iconY = LayoutHelper.quotientSumSimple(codeRect[3], textY, 2, codeRect[1]);
				iconX = TipDialog.setColorSum(17, 5, textX, iconY) + textX;
				// The code is drawn as a number, so it must be numeric text. BaseUtil.intValue
				// converts it.
				TipDialog.drawNumberValue(5, BaseUtil.intValue(acountText), acountText.length(), iconX, iconY, true);

				// 绘制验证码输入框
				int[] passwordRect = PhoneBindPage.changeCodeRect;
				int phoneHeight = passwordRect[3];
				BaseRes.drawPng(8550, passwordRect[0], passwordRect[1], 0);
				acountText = PhoneBindPage.changeCode;
				textY = GameUi.colors[0];
				if(PhoneBindPage.changeCode.equals("")) {
					acountText = valneRen.data.LocalizedText.getText(2845,"di_输入短信验证码",null);
					textY = 3158064;
				}

				BasePaint.setColor(textY);
				textX = passwordRect[0]+10;
				BasePaint.drawString(acountText, textX, (phoneHeight - titleHeight) / 2 + passwordRect[1], 0);

				// 绘制倒计时文本或重发按钮
				long curTime = BaseUtil.getCurTime();
				long deltaTime = PhoneBindPage.changeResendDeadline - curTime;
				// Once the resend deadline has passed, the active send button is shown. Before
				// that, a label shows the countdown instead.
				if (deltaTime < 0) {
					int[] reconnButton = PhoneBindPage.changeSendRect;
					boolean areaHover = PhoneBindPage.changePointerTarget == 3;
					TipDialog.drawOption(reconnButton[0], (reconnButton[1]), reconnButton[4], reconnButton[2],
							12075, areaHover);

				} else {
					int[] reconnButton = PhoneBindPage.changeSendRect;
					int reconnTextX = reconnButton[0];
					int reconnTextY = reconnButton[1];
					int reconnTextWidth = reconnButton[2];
					int reconnTextHeight = reconnButton[3];

					TipDialog.drawLabel(reconnTextX, reconnTextY, reconnButton[4], reconnTextWidth, "" , true);
					// Whole seconds left, truncated. 4500ms shows 4.
					acountText = (deltaTime / 1000) + valneRen.data.LocalizedText.getText(2846,"di_重发",null);
					BasePaint.setColor(14596231);
					LayoutHelper.drawTextAtOffset(reconnTextHeight, titleHeight, 2, (reconnTextY), acountText, LayoutHelper.textWidthQuotientOffset(acountText, reconnTextWidth, 2, reconnTextX), 0);

				}

				int[] verifyRect = PhoneBindPage.changeVerifyRect;
				boolean verifyHover = PhoneBindPage.changePointerTarget == 4;
				TipDialog.drawOption(verifyRect[0], (verifyRect[1]), verifyRect[4], verifyRect[2],
						12076, verifyHover);
				// 绘制提交按钮
				int[] submitRect = PhoneBindPage.changeSubmitRect;
				boolean submitHover = PhoneBindPage.changePointerTarget == 5;
				TipDialog.drawOption(submitRect[0], (submitRect[1]), submitRect[4], submitRect[2],
						10461, submitHover);

				// 绘制各种子弹窗
				if (PhoneBindPage.changeStep == 1) {
					PhoneBindPage.drawSendingTip();
				} else if (PhoneBindPage.changeStep == 2) {
					PhoneBindPage.drawOperationTip();
				} else if (PhoneBindPage.changeStep == 3) {
					PhoneBindPage.drawAreaList();
				}
			} else if (dialogAction == 14) {
				AgreementPage.draw();
			} else if (dialogAction == 19) {
				NoticePanel.drawNotice();
			} else if (dialogAction == 15) {
				drawPopup();
			}
			else if (dialogAction == 16) {
				runStage();
			}
			else if (dialogAction == 17 || dialogAction == 18) {
				AgreementPage.draw();
			}

		// 统一绘制提示框
    if (TipDialog.closable) {
        // 绘制半透明黑色遮罩背景（覆盖全屏，alpha=30）
        BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        // 非 active 状态下消息为"联网超时"时，按支付标记切换为对应提示
		if (!active && TipDialog.text.equals(valneRen.data.LocalizedText.getText(1129,"di_联网超时",null))) {
			TipDialog.text = PayFlags.payFlag ? valneRen.data.LocalizedText.getText(1129,"di_联网超时",null) :  valneRen.data.LocalizedText.getText(1619,"di_提示服异重试",null);
		}
        TipDialog.drawTipBox();
    }

		}else {
			ErrorReporter.report(2, 100, TipDialog.tips, false);
		}
		} else if (sceneState == 2) {
			// Stage 8 shows only the tip box, with no country page behind it.
			if (countryChooseStage == 8) {
				TipDialog.drawTipBox();
			} else {
			// Same pattern as the login flow. Stage 1 is excluded because it draws the page
			// itself.
			if (busy2 && countryChooseStage != 1) {
				drawRegisterPage();
				BasePaint.fillAlphaRect(0, 60, 0, 0,
						BaseUtil.getScreenW(), BaseUtil.getScreenH());
			}
			// 按 countryChooseStage 分发绘制
			if (countryChooseStage == 1) {
				drawRegisterPage();
			} else if (countryChooseStage == 2 || countryChooseStage == 4) {
				GameUi.drawIlluPanel();
			}  else if (countryChooseStage == 5 || countryChooseStage == 9) {
				AgreementPage.draw();
            } else if (countryChooseStage == 6) {
                drawLogin();
            } else if (countryChooseStage == 7) {
                updateFcmInput();
            } else if (countryChooseStage == 10) {
                NoticePanel.drawNotice();
            }

		// Every scene repeats this step so a closable tip sits on a light mask above its page.
		if (TipDialog.closable) {
			// 绘制半透明黑色遮罩背景（覆盖全屏，alpha=30）
			BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			TipDialog.drawTipBox();
		}
			}
		} else if (sceneState == 3) {
			// 按 currentState 分发绘制
			if (currentState == 7) {
				AgreementPage.draw();
			} else {
				if (busy2 && currentState != 1) {
					drawRoleCreate();
					BasePaint.fillAlphaRect(0, 60, 0, 0,
							BaseUtil.getScreenW(), BaseUtil.getScreenH());
				}
				if (currentState == 1) {
					drawRoleCreate();
				} else if (currentState == 6) {
					drawRoleCreate();
					// The load state is read as comma-separated text, with the second field as the
					// percentage. Null means no load is pending, shown as 100.
					String progress = BaseExt.getResLoadState("sc/fiefScene.sc");
					int currentProcess = 100;
					if (progress != null) {
						String[] parts = ExtAPI.split(progress, ",");
						currentProcess = BaseUtil.intValue(parts[1]);
					}

					// 提示文字带当前加载百分比
					TipDialog.text = valneRen.data.LocalizedText.getText(253,"di_联网载入中",null) + "     " + currentProcess + "%";
					TipDialog.drawTipBox();
				} else if (currentState == 5) {

					TipDialog.drawTipBox();
				}
				if (TipDialog.closable) {
					// 绘制半透明黑色遮罩背景（覆盖全屏，alpha=30）
					BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
					TipDialog.drawTipBox();
				}
			}
		} else if (sceneState == 4) {
			drawFrame();
		}
		else if(sceneState == 5){
			if (commonListMode == 1) {
				drawServerList();
			}else if(commonListMode == 2){
				drawServerList();
			}else if(commonListMode == 3){
				// The flag is consumed on the first frame in mode 3.
				if(flagReset) {
					flagReset = false;
				}

			TipDialog.drawTipBox();
			}else {
				drawServerList();
			}

		if (TipDialog.closable) {
			// 绘制半透明黑色遮罩背景（覆盖全屏，alpha=30）
			BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			TipDialog.drawTipBox();
		}
		}else if(sceneState == 6){
				drawPage();
		}else if(sceneState == 7){
			if (countryConfirmFlag == 1) {
				drawPasswordUpdate();
			}
		}else if(sceneState == 8){

		int boxX = activationBox[0];
		// The frame starts one style-9 item height below the box top. The height shrinks by the
		// same amount so the bottom edge stays put.
		int boxY = activationBox[1] + TipDialog.getItemHeight(9);
		int boxWidth = activationBox[2];
		int boxHeight = activationBox[3] - TipDialog.getItemHeight(9);
		TipDialog.drawFrame(14, boxX, boxY, boxWidth, boxHeight);

		String text = valneRen.data.LocalizedText.getText(1444,"di_您的激活码",null);
		int labelX = activationBox[0] + 5, labelY = boxY + 5;
		int rightX = activationBox[0] + 5;
		int rightY = labelY;
		TipDialog.drawOutlinedText(text, labelX, labelY, rightX, rightY, activationBox[2], activationBox[3],
				GameUi.colors[0], 0);

		// Button 0 is the account field; 1 and 2 are the option buttons. activationSelected
		// indexes this array.
		TipDialog.drawOption(activationButtons[1][0], activationButtons[1][1], 28, activationButtons[1][2], 3818, activationSelected == 1);
		TipDialog.drawOption(activationButtons[2][0], activationButtons[2][1], 28, activationButtons[2][2], 2547, activationSelected == 2);
		TipDialog.drawLabel(activationButtons[0][0], activationButtons[0][1], 31, activationButtons[0][2], "", activationSelected == 0);
		int groupIndex = 0;

		TipDialog.drawFrame(5, activationButtons[groupIndex][0], activationButtons[groupIndex][1],
				activationButtons[groupIndex][2], activationButtons[groupIndex][3]);
		String account = accountText;
		// The account text is marked as overflowing once its width reaches the field width minus
		// the 10px padding.
		GameUi2.drawButtonState("activityAcc", account, activationButtons[groupIndex][0] + 5, LayoutHelper.quotientSumSimple(activationButtons[groupIndex][3], GameUi.fontHeight, 2, activationButtons[groupIndex][1]), activationButtons[groupIndex][2], BasePaint.getStringWidth(accountText)>=activationButtons[groupIndex][2]-10, GameUi.colors[0]);
		groupIndex = activationSelected;
		// The selection frame is 2px larger than the button on every side.
		TipDialog.drawFrame(3, activationButtons[groupIndex][0]-2, activationButtons[groupIndex][1]-2, activationButtons[groupIndex][2]+2*2,
				activationButtons[groupIndex][3]+2*2);

		} else if (sceneState == 9) {
			drawServiceList();
		} else if (sceneState == 10) {
			drawChallengePage();
		} else if (sceneState == 14) {
			TimePanel.drawPanel();
		}else if(sceneState == 11) {

		if (countryPending) {
			BasePaint.fillAlphaRect(0, 60, 0, 0,
					BaseUtil.getScreenW(), BaseUtil.getScreenH());
		}
         // Pending values 1 to 4 all draw the same tip box.
         if(pendingFlag == 1){
        	 TipDialog.drawTipBox();
         }else if(pendingFlag == 2 || pendingFlag == 3 || pendingFlag == 4) TipDialog.drawTipBox();
         if (TipDialog.closable) {
				// 绘制半透明黑色遮罩背景（覆盖全屏，alpha=30）
				BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());

			TipDialog.drawTipBox();
		}
		}
		// 底部等待提示条
		if (selectedIndex2 >= 0 || lastSwitchTime == 0) {
			int fontHeight = BasePaint.getFontHeight();
			int panelWidth = BaseUtil.getScreenW();
			// slot 高度 = 字体高度 + 8
			int slotHeight = fontHeight + 8;

			// 底部起始Y坐标：屏幕底部向上延伸 slotHeight
			int y = (BaseUtil.getScreenH() - slotHeight);
			BasePaint.fillAlphaRect(0, 70, 0, y, panelWidth, slotHeight);

			String waittingText = valneRen.data.LocalizedText.getText(2993,"di_数据加载耐心等待描述",null);
			LayoutHelper.drawTextAtOffset(slotHeight, fontHeight, 2, y, waittingText, LayoutHelper.colorQuotientTextWidth(13421772, waittingText, panelWidth, 2, 0), 0);
		}

		// The notice and the overlays after it are drawn after every scene, so they sit on top of
		// whatever page is active.
		if (arenaOpenFlag) {
			int sw = BaseUtil.getScreenW();
			int sh = BaseUtil.getScreenH();
			BasePaint.fillAlphaRect(0, 50, 0, 0, sw, sh);
			int[] rect = noticeBgRect;
			BaseRes.drawPng(10406, rect[0], rect[1], 0);
			int btnRes = panelSelection == 0 ? 10352 : 10266;
			int[] sBtn = confirmButtonRect;
			BaseRes.drawPng(btnRes, sBtn[0] - 2, sBtn[1] + 2, 0);
			BasePaint.setColor(13434624);
			String title = noticeTitle;
			int[] rect2 = friendIdList;
			int sw3 = rect2[2];
			int sx = LayoutHelper.textWidthQuotientOffset(title, sw3, 2, rect2[0]);
			int[] rect3 = friendIdList;
			int sy = rect3[1];
			BasePaint.drawString(title, sx, (rect3[3] - BasePaint.getFontHeight()) / 2 + sy, 0);
			short r[] = GameUi2.getButtonRect("importantNotice");
			short dWidth = r[2], dHeight = r[3];
			short dx = r[0], dy = r[1], offy = r[5];
			TipDialog.drawFrame(5, dx - 10, dy - 10, dWidth + 20, dHeight + 20);
			BasePaint.setColor(0xCCCCCC);
			String statble = noticeBody;
			int textTop = dy - offy;
			// drawStringRect returns the bottom Y of the text, so subtracting textTop gives the
			// height the text actually uses.
			int dHeight2 = BasePaint.drawStringRect(statble, dx, textTop, dx, dy, dWidth, dHeight) - textTop;
			// 当文字实际占用高度小于记录高度时更新高度
			if (dHeight2 < r[7]) {
				GameUi2.setButtonHeight("importantNotice", dWidth, dHeight2);
			}
		}
		if (alertShown) {
			AgreementPage.draw();
		}
		if (battleReadyFlag) {
        AgreementPage.draw();
    }
		// The form-phase tip is drawn last of all and covers everything else.
		if (formPhase == 1) {
        TipDialog.drawTipBox();
    }
	}
	public static int pageLabelHeight;
	public static short[] prevPageRect;
	public static short[] nextPageRect;
	public static int scrollOffset;
	/** 总页数 */
	public static int pageTotal;
	public static byte subState;
	public static long lastActionTime = -1L;
	public static short[] areaRect;
	public static long itemLastUpdate;
	public static int listIndex;
	public static long menuTimeStamp;
	public static int listCount;
	public static String[] recordNames;
	public static int[] recordLevels;
	public static byte[] recordFlags;
	public static String activityPageKey = "activitypagebtn";
	public static int activityPage = 1;
	public static String transferNote = "";
	public static String loginResponse;

	public static void drawLoginScreen() {
		// The panel is re-centred from the size of image 8649 on every draw, so its position
		// tracks the current screen size.
		panelWidth = BaseRes.getResWidth(8649, 0);
		panelHeight = BaseRes.getResHeight(8649, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;

		// these channels draw the alternative login screen instead of the account form
		if (ChannelConfig.getChannelName().startsWith("tencent") || ChannelConfig.getChannelName().startsWith("XUCZB")
				|| ChannelConfig.getChannelName().startsWith("Nine1") || ChannelConfig.getChannelName().startsWith("duoku")
				|| ChannelConfig.getSubChannel().startsWith("TongbutuiIOS")
				|| ChannelConfig.getSubChannel().startsWith("PPzhushouIOS")
				|| ChannelConfig.getChannelName().startsWith("appstoreTX")
				|| ChannelConfig.getChannelName().startsWith("tiantian") || ChannelConfig.getChannelName().startsWith("txdt")
				|| ChannelConfig.getSubChannel().startsWith("msdk") || ChannelConfig.getChannelName().startsWith("Qzone")
				|| ChannelConfig.getChannelName().startsWith("zhihuiyun")
				|| ChannelConfig.getChannelName().startsWith("dangleY")) {
			drawLoginButtons();
			return;
		}

		if (ChannelConfig.getChannelName().startsWith("g139"))
			drawVersion();

		// This result is unused; only the width of 8551 in i1 is needed, to place the
		// remember-password and age icons beside their box.
		BaseRes.getResHeight(8551, 0);
		int i1 = BaseRes.getResWidth(8551, 0);
		String[] keys = {"beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin",
				"beginRegedit", "beginGuest", "beginSetting", "beginFindPassword", "beginQuitGame",
				"beginAgreement", "beginPrivacy"};
		BaseRes.drawPng(8649, panelX - (BaseRes.getResWidth(8649, 0) - panelWidth) / 2 + 5, panelY, 0);
		BaseRes.drawPng(8550, MenuStore.getItemX(beginListName, keys[0]),
				MenuStore.getItemY(beginListName, keys[0]) - 5, 0);
		BaseRes.drawPng(8550, MenuStore.getItemX(beginListName, keys[1]),
				MenuStore.getItemY(beginListName, keys[1]) - 5, 0);
		MenuStore.drawMenu(beginListName, true, false);

		// Channel "jifengy" uses a different account-field label image.
		int k2 = 8655;
		if (ChannelConfig.getChannelName().equals("jifengy")) {
			k2 = 7727;
		}
		BaseRes.getResWidth(k2, 0);
		BaseRes.drawPng(k2, LayoutHelper.resWidthDiffPlus(k2, 0, MenuStore.getItemX(beginListName, keys[0]), -10),
				MenuStore.getItemY(beginListName, "beginAccountInput"), 0);
		BaseRes.drawPng(8652, LayoutHelper.resWidthDiffPlus(8652, 0, MenuStore.getItemX(beginListName, keys[1]), -10),
				MenuStore.getItemY(beginListName, "beginpasswordInput"), 0);
		BasePaint.setColor(GameUi.textColors[0]);
		blinkTick++;

		// Any non-empty password is masked as six stars, hiding its length. Platform form 3
		// instead draws one star per character.
		String s = "";
		if (password.length() > 0)
			s = "******";
		else
			s = password;
		if (BaseExt.getCurPatForm() == 3) {
			s = "";
			for (int l2 = 0; l2 < password.length(); l2++)
				s = LayoutHelper.concatText(s, "*");
		}

		// blinking text cursor in the selected input field
		if ((MenuStore.getSelectedIndex(beginListName) == 0 || MenuStore.getSelectedIndex(beginListName) == 1)
				&& blinkTick % 40 < 20) {
			if (blinkTick > 300)
				blinkTick = 0;

			// On the password field the cursor follows the masked text. On the account field it
			// follows the typed text but is capped at the input box width minus 20, matching the
			// clip width used when drawing the account text.
			int k4 = MenuStore.getItemX(beginListName, "beginAccountInput") + 10
					+ (MenuStore.getSelectedIndex(beginListName) != 0 ? BasePaint.getStringWidth(s)
							: BasePaint.getStringWidth(accountInput) > BaseRes.getResWidth(8550, 0) - 20
									? BaseRes.getResWidth(8550, 0) - 20
									: BasePaint.getStringWidth(accountInput));

			BasePaint.drawString("|", k4, MenuStore.getItemY(beginListName,
					MenuStore.getSelectedIndex(beginListName) == 0 ? "beginAccountInput" : "beginpasswordInput")
					+ (inputHeight - PanelLayout.fontHeight) / 2 - 6, 0);
		}

		BaseRes.drawPng(8551, MenuStore.getItemX(beginListName, "beginRemenberPassword"),
				MenuStore.getItemY(beginListName, "beginRemenberPassword") - 15, 0);

		String s123 = accountInput;
		int j3 = MenuStore.getItemX(beginListName, "beginAccountInput") + 10;
		int y12 = MenuStore.getItemY(beginListName, "beginAccountInput");
		TipDialog.drawClippedText(s123, j3,
				LayoutHelper.quotientDiffOffset(inputHeight, PanelLayout.fontHeight, 2, y12, -4),
				BaseRes.getResWidth(8550, 0) - 20, PanelLayout.textColors[0]);
		j3 = MenuStore.getItemX(beginListName, "beginpasswordInput") + 10;
		y12 = MenuStore.getItemY(beginListName, "beginpasswordInput");
		int y1 = LayoutHelper.quotientOffset(inputHeight, PanelLayout.fontHeight, 2, y12, 3);
		BasePaint.setColor(GameUi.textColors[0]);
		BasePaint.drawString(s, j3, y1, 0);
		BaseRes.drawPng(8530, MenuStore.getItemX(beginListName, "beginRemenberPassword") + i1 + 7,
				MenuStore.getItemY(beginListName, "beginRemenberPassword") - 10, 0);
		// Only Windows Phone shows the 13-years-old checkbox, with a tick drawn while ageConfirmed
		// is set.
		if (isWindowsPhone()) {
			BasePaint.drawImage("13old.png", MenuStore.getItemX(beginListName, "13yearsold") + i1 + 3,
					MenuStore.getItemY(beginListName, "13yearsold") - 15, 0, 0);
			BaseRes.drawPng(8551, MenuStore.getItemX(beginListName, "13yearsold"),
					MenuStore.getItemY(beginListName, "13yearsold") - 15, 0);
			if (ageConfirmed)
				BaseRes.drawPng(8552, MenuStore.getItemX(beginListName, "13yearsold"),
						MenuStore.getItemY(beginListName, "13yearsold") - 15, 0);
		}

		// user agreement and privacy policy links
		String s1 = LocalizedText.get(1374, "di_\u7528\u6237\u534f\u8bae", null);
		String s2 = LayoutHelper.appendFormattedBuilder(3055, "di_\u53ca", null, LayoutHelper.newBuilder(" "), " ");
		String s3 = LocalizedText.get(3051, "di_\u9690\u79c1\u653f\u7b56", null);
		int k4 = BasePaint.getStringWidth(s1);
		int l4 = BasePaint.getStringWidth(s3);
		int i5 = MenuStore.getItemX(beginListName, "beginAgreement");
		int j5 = MenuStore.getItemY(beginListName, "beginAgreement");
		int l51 = MenuStore.getItemX(beginListName, "beginPrivacy");
		int i6 = MenuStore.getItemY(beginListName, "beginPrivacy");
		int j6 = BasePaint.getFontHeight();
		BasePaint.setColor(0xcccccc);
		BasePaint.drawString(s1, i5, j5, 0);
		// Both links are underlined at the agreement's baseline y, so the privacy link is expected
		// to sit on the same row.
		int l7 = j6 + j5;
		int i8 = k4 + i5;
		BasePaint.drawLine(i5, l7, i8, l7);
		BasePaint.setColor(0x808080);
		BasePaint.drawString(s2, i8, j5, 0);
		BasePaint.setColor(0xcccccc);
		BasePaint.drawString(s3, l51, i6, 0);
		BasePaint.drawLine(l51, l7, l4 + l51, l7);
		BaseRes.drawPng(12547, MenuStore.getItemX(beginListName, "beginCADPA"),
				MenuStore.getItemY(beginListName, "beginCADPA"), 0);

		if (enabled) {
			BaseRes.drawPng(8552, MenuStore.getItemX(beginListName, "beginRemenberPassword"),
					MenuStore.getItemY(beginListName, "beginRemenberPassword") - 20, 0);
		}

		// Keys 6 to 8 (setting, find password, quit) get icons from zi. These two channel ids stop
		// before quit, and Windows Phone also skips quit.
		int i2 = 9;
		short[] zi = {-1, -1, -1, 4398, 4412, 4410, 6077, 6079, 6078};
		if (ChannelConfig.getChannelId().equals("0000500500") || ChannelConfig.getChannelId().equals("0170190001"))
			i2 = 8;
		for (int i9 = 6; i9 < i2; i9++) {
			if (i9 != 8 || !isWindowsPhone())
				BaseRes.drawPng(zi[i9], MenuStore.getItemX(beginListName, keys[i9]),
						MenuStore.getItemY(beginListName, keys[i9]), 0);
		}
	}

	public static void onLoginSuccess() {
		autoLoginEnabled = true;

		// loginResponse is split on backquotes. Field 0 becomes the session used by later requests
		// and field 1 the account name, so a response with fewer than two fields throws here.
		String str[] = ExtAPI.split(loginResponse, "`");
		NetRespPoller.lastSelectedUrl = str[0];
		loginAccount = str[1];
		loginPassword = defaultPassword;

		TipDialog.closable = false;
		accountInput = loginAccount;
		password = loginPassword;
		// The password is stored only when remembering is enabled; otherwise an empty string is
		// saved in its place.
		AccountData.saveAccount(accountInput, enabled ? password : "", accountInput2, enabled);
		TipDialog.showMessage(LocalizedText.get(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
		// The tip timeout grows with the launch arguments. With 2 args it is 30000 * 3 = 90000 ms,
		// and with none it is 30000 ms.
		if (GameConfig.args.length > 0)
			TipDialog.timeoutMs = 30000 * (GameConfig.args.length + 1);
		else
			TipDialog.timeoutMs = 30000 * 1;
		requestServiceList();
	}

	public static void requestBulletinRead(String key_id) {
		// The session from the last login is sent with the read request, so this needs a prior
		// successful login.
		NetRespPoller.enqueueRequest(58,
				LayoutHelper.newBuilder("common/bulletin/read.action?session=").append(NetRespPoller.lastSelectedUrl)
						.append("&bulletinId=").append(key_id).append("&target=1,6,91").toString());
	}

	public static void drawPage() {
		// While busy, the service list is drawn dimmed underneath, except in states 2 and 4, which
		// draw their own full screens.
		if (busy2) {
			byte flag = guildTabFlag;
			if (flag != 2 && flag != 4) {
				drawServiceList();
				BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			}
		}
		byte flag = guildTabFlag;
		if (flag == 2) {
			drawServiceList();
		} else if (flag == 3 || flag == 8) {
			TipDialog.drawTipBox();
		} else if (flag == 4) {
			panelWidth = BaseRes.getResWidth(10406, 0);
			panelHeight = BaseRes.getResHeight(10406, 0);
			panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
			panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
			BaseRes.drawPng(10406, panelX, panelY, 0);
			BaseRes.drawPng(10468, LayoutHelper.resWidthQuotientDiff(10468, 0, BaseUtil.getScreenW(), 2),
					(BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
			BaseRes.drawPng(10548, LayoutHelper.resWidthQuotientDiff(10467, 0, BaseUtil.getScreenW(), 2),
					LayoutHelper.resHeightQuotient(10467, 0,
							LayoutHelper.resHeightQuotient(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2)
							+ panelY, 0);
			// The close button uses the pressed image while any button is pointed at.
			BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266,
					panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
			short pos[] = ButtonList.getArea("transferredinstr");
			short startx = pos[0];
			short y = pos[1];
			short i = pos[2];
			short offh = pos[3];
			short rowH = pos[5];
			TipDialog.drawFrame(5, startx, y, i + 20, offh);
			int offy = y + 5;
			int textH = offh - 10;
			// When no scroll bar is drawn, the text area takes the 20 pixels it would have used.
			int textW = i + (ButtonList.drawScrollBar("transferredinstr", startx + i, offy, textH) ? 0 : 20);
			if (!transferNote.equals("")) {
				BasePaint.setColor(14403488);
				String note = transferNote;
				int textX = startx + 5;
				BasePaint.drawStringRect(note, textX, offy - rowH, textX, offy, textW - 10, textH);
			}
		} else if (flag == 5) {
			BaseRes.drawPng(10406, panelX, panelY, 0);
			BaseRes.drawPng(10468, LayoutHelper.resWidthQuotientDiff(10468, 0, BaseUtil.getScreenW(), 2),
					(BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
			BaseRes.drawPng(10545, LayoutHelper.resWidthQuotientDiff(10471, 0, BaseUtil.getScreenW(), 2),
					LayoutHelper.resHeightQuotient(10471, 0,
							LayoutHelper.resHeightQuotient(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2)
							+ panelY, 0);

			MenuStore.drawMenu(challengeListKey, chooseMode == 1, false);
			int y = BaseRes.getResHeight(10251, 0);
			int j = BaseRes.getResWidth(10251, 0);
			int buttonY = LayoutHelper.sumDiffOffset(panelY, panelHeight, y, -10);
			// The page buttons sit on either side of a centred bar buttonAreaWidth2 wide. The left
			// one is drawn mirrored (mode 2) and the right one normally.
			int buttonX = (BaseUtil.getScreenW() - buttonAreaWidth2) / 2 - j;
			// page buttons, highlighted while touched
			short[] BuButMess;
			int icon;
			// getPointX() == -1 means no touch, so the pressed image appears only while a finger
			// is inside the rect.
			if (BaseInput.getPointX() != -1
					&& TipPanel.isTouchIn((BuButMess = prevPageRect)[0], BuButMess[1], BuButMess[2], BuButMess[3])) {
				icon = 10251;
			} else {
				icon = 10250;
			}
			BaseRes.drawPng(icon, buttonX, buttonY, 2);
			if (BaseInput.getPointX() != -1
					&& TipPanel.isTouchIn((BuButMess = nextPageRect)[0], BuButMess[1], BuButMess[2], BuButMess[3])) {
				icon = 10251;
			} else {
				icon = 10250;
			}
			BaseRes.drawPng(icon, buttonAreaWidth2 + buttonX + j, buttonY, 0);

			int barX = buttonX + j;
			BaseRes.drawPng(10288, barX, buttonY, 0);
			// The bar is built from two mirrored end caps and two middle pieces, each placed from
			// the width of the piece before it.
			BaseRes.drawPng(10288, buttonAreaWidth2 + barX - BaseRes.getResWidth(10288, 0), buttonY, 2);
			BaseRes.drawPng(10289, BaseRes.getResWidth(10288, 0) + barX, buttonY, 0);
			int midX = BaseRes.getResWidth(10288, 0) + barX;
			BaseRes.drawPng(10289, BaseRes.getResWidth(10289, 0) + midX, buttonY, 0);

			String str66 = currentPage + "/" + pageTotal;
			BasePaint.setFont(-1, PanelLayout.fontType);
			int textX = LayoutHelper.textWidthQuotientOffset(str66, buttonAreaWidth2, 2, barX);
			int labelH = pageLabelHeight;
			int textY = LayoutHelper.quotientSumSimple(y, labelH, 2, buttonY);
			BasePaint.drawString(str66, textX, (labelH - PanelLayout.fontHeight) / 2 + textY, 0);

			BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266,
					panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);

			OverlayManager.drawGroup(challengeListKey);
			int count = roleCount;
			// The array is sized by pagedIndex(currentPage, 1, 6, roleCount), and each role i
			// lands at slot pagedIndex(currentPage, 1, 6, i), so entries are grouped six to a
			// page.
			String[] selectRold = new String[LayoutHelper.pagedIndex(currentPage, 1, 6, count)];
			for (int i = 0; i < roleCount; i++) {
				selectRold[LayoutHelper.pagedIndex(currentPage, 1, 6, i)] = challengeListKey + "role" + i
						+ (currentPage - 1) * 6;
				int x = OverlayManager.getGroupItemX(challengeListKey,
						selectRold[LayoutHelper.pagedIndex(currentPage, 1, 6, i)]);
				int y1 = OverlayManager.getGroupItemY(challengeListKey,
						selectRold[LayoutHelper.pagedIndex(currentPage, 1, 6, i)]);
				int w = ButtonList.getWidth(selectRold[LayoutHelper.pagedIndex(currentPage, 1, 6, i)]);
				int h = ButtonList.getHeight(selectRold[LayoutHelper.pagedIndex(currentPage, 1, 6, i)]);

				boolean flag2 = valneRen.game.dispatch.MenuStore.getSelected(challengeListKey) == i && chooseMode == 0;
				if (flag2) {
					TipDialog.drawFrame(16, x, y1, w, h);
				}
				TipPanel.drawBorder(6, x, y1, w, h);

				BasePaint.setColor(14403488);
				int[] levels = recordLevels;
				int page = currentPage;
				// The image id comes from recordLevels at offsetPagedIndex(page, -1, 6, i), while
				// the width used to centre it comes from pagedIndex(page, 1, 6, i), so the two
				// index helpers are used side by side for the same row.
				BaseRes.drawPng(levels[LayoutHelper.offsetPagedIndex(page, -1, 6, i)],
						LayoutHelper.resWidthQuotientOffset(levels[LayoutHelper.pagedIndex(page, 1, 6, i)], 0, 2, x),
						(h - BaseRes.getResWidth(recordLevels[LayoutHelper.pagedIndex(currentPage, 1, 6, i)], 0))
								/ 2 + y1, 0);
				String[] names = recordNames;
				page = currentPage;
				String name = names[LayoutHelper.offsetPagedIndex(page, -1, 6, i)];
				int nameX = BaseRes.getResWidth(recordLevels[LayoutHelper.pagedIndex(page, 1, 6, i)], 0) * 3 / 2
						+ x + 20;
				int midY = h / 2 + y1;
				BasePaint.drawString(name, nameX, midY - BasePaint.getFontHeight(), 0);
				BasePaint.drawString(
						LayoutHelper.appendLevelText(new StringBuilder(),
								recordFlags[LayoutHelper.pagedIndex(currentPage, 1, 6, i)], 1586, "di_\u7ea7", null),
						BaseRes.getResWidth(recordLevels[LayoutHelper.pagedIndex(currentPage, 1, 6, i)], 0) * 3 / 2
								+ x + 20,
						midY, 0);
			}
		} else if (flag == 6)
			TipDialog.drawTipBox();

		// The dimmed overlay and tip box draw last so they cover whichever state was drawn above.
		if (TipDialog.closable) {
			BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			TipDialog.drawTipBox();
		}
	}

	public static void sendRoleData() {
		boolean b2 = false;

		// Tiers below 4 send flag byte 1. The packet order is name, flag, tier, country, and it is
		// sent as packet 4103.
		if (nameTier < 4)
			b2 = true;
		String str = roleName;
		int b = nameTier;
		long l = pendingCountry;
		BaseIO.openDos("data");

		BaseIO.writeUTF("data", str);
		BaseIO.writeByte("data", b2 ? (byte) 1 : 0);
		BaseIO.writeByte("data", (byte) b);
		BaseIO.writeLong("data", l);
		byte datas[] = BaseIO.dos2DataArray("data");
		BaseIO.closeDos("data");
		PacketBuffer.addPacket((short) 4103, datas);
	}

	public static void onRegisterResult(String s) {
		if (s.equals("-1"))
			errorMessage = LocalizedText.get(1490, "di_\u63d0\u793a\u6ce8\u8d25\u540d\u5728", null);
		else if (s.equals("-8"))
			errorMessage = LocalizedText.get(1521, "di_\u63d0\u793a\u6ce8\u518c\u5173\u95ed", null);
		else if (s.equals("-9"))
			errorMessage = LocalizedText.get(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", null);
		else if (s.startsWith("-")) {
			String str2[] = ExtAPI.split(s, "`");
			String mes = LocalizedText.get(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", null);
			TipDialog.showError(str2.length > 1 ? str2[1] : mes);
			return;
		} else {
			autoLoginEnabled = true;
			BaseUtil.println("\u6ce8\u518c\u6210\u529f" + s);
			// A non-negative result is split on backquotes: field 0 is the session, field 1 the
			// account, field 2 the password. Missing fields fall back to account and
			// defaultPassword, so a bare session string still logs in.
			String str2[] = ExtAPI.split(s, "`");
			NetRespPoller.lastSelectedUrl = str2[0];
			loginAccount = str2.length >= 2 ? str2[1] : account;
			loginPassword = str2.length >= 3 ? str2[2] : defaultPassword;

			TipDialog.closable = false;
			accountInput = loginAccount;
			password = loginPassword;
			AccountData.saveAccount(accountInput, enabled ? password : "", accountInput2, enabled);
			TipDialog.showMessage(LocalizedText.get(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
			if (GameConfig.args.length > 0)
				TipDialog.timeoutMs = 30000 * (GameConfig.args.length + 1);
			else
				TipDialog.timeoutMs = 30000 * 1;
			accountName2 = "";
			requestServiceList();
			return;
		}
		// Only codes -1, -8 and -9 reach here, each with errorMessage set above.
		TipDialog.showError(errorMessage);
	}

	public static void requestBulletinList() {
		String gameKey = GameConfig.getGameKey();
		String channel = ChannelConfig.getChannelId();
		String clientType = GameConfig.getClientInfo();
		String clientVersion = "" + GameConfig.getVersionNum();

		NetRespPoller.enqueueRequest(60,
				LayoutHelper.concatBuilder("common/bulletin/list.action?gameKey=", gameKey, "&channel=", channel,
						"&clientType=").append(clientType).append("&clientVersion=").append(clientVersion)
						.append("&currentPage=1&target=1,2,5,6,91").toString());

		// Records the time of this request and resets menuTimeStamp to 0.
		itemLastUpdate = BaseUtil.getCurTime();

		menuTimeStamp = 0L;
	}

    public static boolean awaitingResponse;
    public static boolean autoPaging;
    public static short[] nextButtonRect;
    public static short[] prevButtonRect;
    public static int buttonAreaWidth;
    public static int buttonAreaHeight;
    public static boolean busy;
    public static byte pageNumber;

    public static String[][] challengeNames;
    public static String[][] challengeDescs;
    public static byte[][] challengeLevels;
    public static int[][] gridCells;
    public static int[][] challengeRewards;
    public static int[][] challengeCosts;
    public static String[][] challengeTips;
    public static byte[][] itemFlags;
    public static String[][] challengeCodes;
    public static String[][][] challengeArgs;
    public static int[][] itemLimits;
    public static int[][] challengeItems;

    public static String[] activityNameList;
    public static byte challengeGridIndex;
    public static int sortMode;
    public static String[][] createRoleNameTable;
    public static short[] activityListInnerRect;

    public static String pendingMessage;
    public static String pendingPageKey;

    public static void drawServiceList() {
        BaseRes.drawPng(10406, panelX, panelY, 0);

        TabPanel.draw(tabChooseServiceKey);

        BaseRes.drawPng(10465, activityListInnerRect[0] + 4, activityListInnerRect[1], 0);
        BaseRes.drawPng(10546, panelX + (panelWidth - BaseRes.getResWidth(10464, 0)) / 2, panelY + 10, 0);
        int btnHeight = BaseRes.getResHeight(10251, 0);
        int cellWidth = BaseRes.getResWidth(10251, 0);
        int btnW2 = panelY + (panelHeight - btnHeight - 10);
        // Left edge of the left page button: the button area is centred on screen and the button
        // sits one cell width to its left.
        int cellY = (BaseUtil.getScreenW() - buttonAreaWidth) / 2 - cellWidth;
        short[] rect;
        // 左翻页按钮
        BaseRes.drawPng(BaseInput.getPointX() != -1 && TipPanel.isTouchIn(
                (rect = prevButtonRect)[0], rect[1],
                rect[2], rect[3]) ? 10251 : 10250, cellY, btnW2, 2);
        // 右翻页按钮
        BaseRes.drawPng(BaseInput.getPointX() != -1 && TipPanel.isTouchIn(
                (rect = nextButtonRect)[0], rect[1],
                rect[2], rect[3]) ? 10251 : 10250,
                cellY + cellWidth + buttonAreaWidth, btnW2, 0);
        BaseRes.drawPng(10288, cellY + cellWidth, btnW2, 0);
        int startX = cellY + cellWidth;
        BaseRes.drawPng(10288, startX + buttonAreaWidth - BaseRes.getResWidth(10288, 0), btnW2, 2);
        BaseRes.drawPng(10289, startX + BaseRes.getResWidth(10288, 0), btnW2, 0);
        BaseRes.drawPng(10289, startX + BaseRes.getResWidth(10288, 0) + BaseRes.getResWidth(10289, 0), btnW2, 0);
        // Moves the baseline from the button row to the top of the centred button area used for
        // the counter text.
        btnW2 += (btnHeight - buttonAreaHeight) / 2 - 1;
        // The page counter reads as "current/total", e.g. "2/5", centred in the button area
        // between the two page buttons.
        String text = currentPage + "/" + pageTotal;
        BasePaint.setFont(-1, PanelLayout.fontSize);
        cellY += cellWidth;
        BasePaint.drawString(text, cellY
                + (buttonAreaWidth - BasePaint.getStringWidth(text)) / 2,
                btnW2 + (buttonAreaHeight - PanelLayout.fontHeight) / 2, 0);
        BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
        int itemWidth = BaseRes.getResWidth(countryCodeArray[0], 0);
        MenuStore.drawMenu(challengeListCmdKey, true, true);
        // The array is sized so that an index of (currentPage - 1) * 6 + i fits for every i below
        // roleCount; slots for earlier pages stay null.
        String[] itemKeys = new String[(currentPage - 1) * 6 + roleCount];
        // 每页显示 6 项
        for (int i = 0; i < roleCount; i++) {
            // The page can run past the end of the current group's item list; stop at the first
            // index beyond it rather than read out of bounds.
            if ((currentPage - 1) * 6 + i >= challengeItems[challengeFlagByte].length) {
                break;
            }
            // An entry of -1 marks an empty slot: no frame, key or text is drawn for it.
            if (challengeItems[challengeFlagByte][(currentPage - 1) * 6 + i] == -1) {
                continue;
            }
            // The key joins "role", the loop index and the page offset as strings, so i = 1 on
            // page 3 gives "...role112", not a summed number.
            itemKeys[(currentPage - 1) * 6 + i] = challengeItemListKey + "role"
                    + i + (currentPage - 1) * 6;

            int groupItemX = OverlayManager.getGroupItemX(challengeItemListKey, itemKeys[(currentPage - 1) * 6 + i]);
            int groupItemY = OverlayManager.getGroupItemY(challengeItemListKey, itemKeys[(currentPage - 1) * 6 + i]);
            int buttonWidth = ButtonList.getButtonWidth(itemKeys[(currentPage - 1) * 6 + i]);
            int buttonHeight = ButtonList.getButtonHeight(itemKeys[(currentPage - 1) * 6 + i]);
            TipPanel.drawFrame(6, groupItemX, groupItemY, buttonWidth, buttonHeight);
            BasePaint.setColor(14403488);
            if (challengeSelectedIndex < 0) {
                // This returns from the whole method, not just the loop, so with no selected
                // challenge only the first visible frame on the page is drawn and nothing after
                // it.
                return;
            }
            String[] parts = ExtAPI.split(challengeIds[challengeSelectedIndex][challengeItems[challengeFlagByte][(currentPage - 1) * 6 + i]], "(");
            BasePaint.setColor(14403488);
            if (challengeSelectedIndex == -1) {
                continue;
            }
            BaseRes.drawPng(countryCodeArray[challengeLevels[challengeSelectedIndex][challengeItems[challengeFlagByte][(currentPage - 1) * 6
                                    + i]]], groupItemX + itemWidth + 3,
                    groupItemY + (buttonHeight - itemWidth) / 2, 0);
            if (parts.length == 1) {
                // Line count is the wrapped text height divided by the font height; the width
                // leaves room for three icon widths plus 8 pixels of margin.
                int lineCount = DrawUtil.measureText(parts[0],
                        buttonWidth - itemWidth * 3 - 2 - 6) / BasePaint.getFontHeight();
                if (lineCount == 1) {
                    BasePaint.drawString(parts[0], groupItemX + (buttonWidth - BasePaint.getStringWidth(parts[0])) / 2,
                            groupItemY + (buttonHeight - BasePaint.getFontHeight()) / 2, 0);
                    continue;
                }
                // A count of zero (text that measures under one line) draws nothing for this item.
                if (lineCount < 2) {
                    continue;
                }
                ButtonList.drawListItem(challengeIds[challengeSelectedIndex][challengeItems[challengeFlagByte][(currentPage
                                - 1) * 6 + i]],
                        parts[0], groupItemX + 5 + itemWidth * 3,
                        groupItemY + ((buttonHeight - BasePaint.getFontHeight()) / 2
                                - BasePaint.getFontHeight() / 2),
                        buttonWidth - 20 - itemWidth * 3, true,
                        14403488);
                continue;
            }
            // Text before the first "(" goes on the upper line and the "(" part on the lower;
            // split drops the "(", so it is put back when drawing.
            if (parts.length >= 2) {
                if (DrawUtil.measureText(parts[0],
                        buttonWidth - itemWidth * 3 - 2 - 6)
                        / BasePaint.getFontHeight() == 1) {
                    BasePaint.drawString(parts[0],
                            groupItemX + (buttonWidth - BasePaint.getStringWidth(parts[0])) / 2,
                            groupItemY + (buttonHeight - BasePaint.getFontHeight() * 2) / 2,
                            0);
                } else {
                    ButtonList.drawListItem(challengeIds[challengeSelectedIndex][challengeItems[challengeFlagByte][(currentPage - 1) * 6 + i]],
                            parts[0],
                            groupItemX + 5 + itemWidth * 3,
                            groupItemY
                                    + (buttonHeight - BasePaint.getFontHeight() * 2) / 2
                                    - BasePaint.getFontHeight(),
                            buttonWidth - 20 - itemWidth * 3, true,
                            14403488);
                }
                // Above size 14 the lower line is drawn two points smaller, and the font is then
                // restored so later items and the page counter are unaffected.
                if (PanelLayout.fontSize <= 14) {
                    BasePaint.drawString("(" + parts[1],
                            groupItemX + (buttonWidth - BasePaint.getStringWidth(parts[1])) / 2,
                            groupItemY + buttonHeight - BasePaint.getFontHeight() - 8, 0);
                } else {
                    BasePaint.setFont(-1, PanelLayout.fontSize - 2);
                    BasePaint.drawString("(" + parts[1],
                            groupItemX + (buttonWidth - BasePaint.getStringWidth(parts[1])) / 2,
                            groupItemY + buttonHeight - BasePaint.getFontHeight() - 8, 0);
                    BasePaint.setFont(-1, PanelLayout.fontSize);
                }
            }
        }

    }

    public static void requestServiceList() {
        sceneState = 1;
        busy = false;
        active = true;
        // Account type 1 asks for up to 80 entries in one request and a shorter type list; other
        // accounts page 6 at a time with types 6 and 71 added.
        autoPaging = ChannelConfig.getAccountType() == 1;
        String gameKey = "cType=" + GameConfig.getClientInfo()
                        + "&cVersion=" + GameConfig.getVersionNum();
        String listTypes;
        int pageSize;
        if (autoPaging) {
            pageSize = 80;
            listTypes = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91";
        } else {
            pageSize = 6;
            listTypes = "1,2,3,5,6,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91,71";
        }

        NetRespPoller.enqueueRequest(50,
                buildAreaListUrl(accountName2, accountInput, authToken, password,
                        ChannelConfig
                                .getChannelKey(),
                        GameConfig
                                .getGameKey(),
                        gameKey, GameConfig.getGameKey(), pageSize, 1, -1, listTypes));
        // Records page 1, page size and the requested size, joined with backticks, for the pending
        // request.
        pendingPageKey = "1`1`" + pageSize;
        if (autoPaging) {
            pageNumber = 0;
        }
        pendingMessage = "";
        awaitingResponse = true;
        // A fresh 3 by 4 grid is made on every request, so cells from an earlier list are
        // discarded.
        gridCells = (int[][]) Array.newInstance(Integer.TYPE, 3, 4);
        // Cleared here; parseServiceList indexes this table by group, so it has to be allocated
        // again before a response is parsed.
        createRoleNameTable = null;
        isLegacyMode = false;
        fastLoginEnabled = false;
    }

    public static void parseServiceList(String data) {
        // The codes -1, -2 and -3 are error replies passed on as they are; any other text is a
        // list and is passed on as 0 before parsing.
        if (data.equals("-1")) {
            fillPadBytes(-1);
        } else if (data.equals("-2")) {
            fillPadBytes(-2);
        } else if (data.equals("-3")) {
            fillPadBytes(-3);
        } else {
            fillPadBytes(0);
            String[] lines = ExtAPI.split(data, "\n");
            // A null split result gives zero-length arrays, so the parsing loop does not run.
            String[] type = new String[lines != null ? lines.length : 0];
            String[] version = new String[lines != null ? lines.length : 0];
            String[] assetId = new String[lines != null ? lines.length : 0];
            String[] entryFile = new String[lines != null ? lines.length : 0];
            String[] fileName = new String[lines != null ? lines.length : 0];
            String[] dir = new String[lines != null ? lines.length : 0];
            int[] width = new int[lines != null ? lines.length : 0];
            int[] height = new int[lines != null ? lines.length : 0];
            int[] fileSize = new int[lines != null ? lines.length : 0];
            byte[] gameKey = new byte[lines != null ? lines.length : 0];
            String[] clientInfo = new String[lines != null ? lines.length : 0];
            byte[] cVersion = new byte[lines != null ? lines.length : 0];
            int[] platform = new int[activityNameList.length];

            for (int gameId = 0; gameId < type.length; gameId++) {
                // Each line holds at least twelve backtick-separated fields; a shorter line throws
                // on the missing index.
                String[] platform1 = ExtAPI.split(lines[gameId], "`");
                type[gameId] = platform1[0];
                version[gameId] = platform1[1];
                assetId[gameId] = platform1[2];
                entryFile[gameId] = platform1[3];
                fileName[gameId] = platform1[4];
                width[gameId] = BaseUtil.intValue(platform1[5]);
                height[gameId] = BaseUtil.intValue(platform1[6]);
                gameKey[gameId] = (byte) BaseUtil.intValue(platform1[7]);
                clientInfo[gameId] = platform1[8];
                cVersion[gameId] = (byte) BaseUtil.intValue(platform1[9]);
                fileSize[gameId] = BaseUtil.intValue(platform1[10]);

                // 未匹配到的类型归入分组 2
                int version_num = 0;
                // Finds the group whose name equals the line's type; a type matching no group is
                // counted in group 2, which therefore needs at least three groups.
                while (true) {
                    if (version_num >= activityNameList.length) {
                        version_num = 2;
                        break;
                    }

                    if (activityNameList[version_num].equals(type[gameId])) {
                        break;
                    }
                    version_num++;
                }

                // Per-group counts size the arrays below, so counting must finish before any entry
                // is stored.
                platform[version_num]++;
                dir[gameId] = platform1[11];
            }

            String basePath = "/game/" + ChannelConfig.getChannelKey();

            for (int group = 0; group < activityNameList.length; group++) {
                int slot = 0;
                for (int version_num = 0; version_num < type.length; version_num++) {
                    // Unmatched types are counted in group 2 but never stored, so that group's
                    // arrays can be longer than the entries filled in, leaving trailing nulls and
                    // zeros.
                    if (type[version_num].equals(activityNameList[group])) {
                        // Arrays are built only when a group has none yet; an existing non-empty
                        // array is reused and overwritten from slot 0, so a group larger than
                        // before overflows it.
                        if (createRoleNameTable[group] == null ||
                                createRoleNameTable[group].length <= 0) {
                            createRoleNameTable[group] = new String[platform[group]];
                            challengeNames[group] = new String[platform[group]];
                            challengeIds[group] = new String[platform[group]];
                            challengeDescs[group] = new String[platform[group]];
                            challengeLevels[group] = new byte[platform[group]];
                            challengeRewards[group] = new int[platform[group]];
                            challengeCosts[group] = new int[platform[group]];
                            challengeTips[group] = new String[platform[group]];
                            itemFlags[group] = new byte[platform[group]];
                            challengeCodes[group] = new String[platform[group]];
                            challengeArgs[group] = new String[platform[group]][];
                            itemLimits[group] = new int[platform[group]];
                        }

                        createRoleNameTable[group][slot] = version[version_num];
                        challengeIds[group][slot] = assetId[version_num];
                        challengeDescs[group][slot] = entryFile[version_num];
                        challengeLevels[group][slot] = cVersion[version_num];
                        challengeRewards[group][slot] = height[version_num];
                        challengeCosts[group][slot] = fileSize[version_num];
                        challengeTips[group][slot] = clientInfo[version_num];
                        itemFlags[group][slot] = gameKey[version_num];
                        // The file name field is split on "Y": the first part is the code, the
                        // rest are arguments.
                        String[] argParts = ExtAPI.split(fileName[version_num], "Y");
                        challengeCodes[group][slot] = argParts[0];
                        if (argParts.length > 1) {
                            challengeArgs[group][slot] = new String[argParts.length - 1];

                            for (int argIndex = 0; argIndex < argParts.length - 1; argIndex++) {
                                challengeArgs[group][slot][argIndex] = argParts[argIndex + 1];
                            }

                            // With five or more arguments, the first two are replaced by the
                            // fourth and fifth with the HD asset path appended after them.
                            if (argParts.length >= 6) {
                                String hdPath = ChannelConfig.getConfigValue("version.assets") + "/HD/";
                                challengeArgs[group][slot][0] = challengeArgs[group][slot][3] + hdPath;
                                challengeArgs[group][slot][1] = challengeArgs[group][slot][4] + hdPath;
                            }
                        } else {
                            // Without arguments, the resource and other paths under the channel's
                            // game folder are used.
                            challengeArgs[group][slot] = new String[]{basePath + "/res/", basePath + "/other/"};
                        }

                        itemLimits[group][slot] = width[version_num];
                        challengeNames[group][slot] = dir[version_num];
                        ++slot;
                    }
                }
            }

            ScrollList.removeItems(listKey);
            // The scroll list is rebuilt with one row per entry of the group chosen by sortMode,
            // and the first row is selected.
            int itemCount = createRoleNameTable[sortMode].length;

            for (int n = 0; n < itemCount; n++) {
                ScrollList.addItem(listKey, 20);
            }

            ScrollList.setSelected(listKey, 0);
        }
    }
    public static String detailTitle;
    public static String detailContent;
    public static int listCellWidth;
    public static byte loginMode;
    public static short[] groundPos;
    public static short bgScrollX;
    public static long lastTickTime;
    public static boolean battleReadyFlag;
    public static short[] accountRect;
    public static int curScreen;
    public static String menuTitle;
    public static String noticeTextB;
    public static short[] backgroundRectB;
    public static int buttonWidth;
    public static boolean activityPageOpen = false;
    public static byte displayMode = 2;

    public static int updateFrame() {
        if (PageMain.getCurTime() - lastTickTime >= 30) {
            lastTickTime = PageMain.getCurTime();

            bannerX += 1;
            bottomBarX += 2;
            bgScrollX -= 5;

            if (bannerX >= defaultIconCode)
                bannerX = 0;
            if (bottomBarX >= defaultIconCode)
                bottomBarX = 0;
            if (bgScrollX <= (-660 - GameUi.screenW)) {
                bgScrollX = 0;
            }
            for (int i = 0; i < bottomSpriteNames.length; i++) {
                if (BaseRes.getSpriteY(bottomSpriteNames[i]) != groundPos[1] - 10) {
                    String name = bottomSpriteNames[i];
                    int x = 0;
                    int y = 0;
                    if (BaseRes.getSpriteSeries(bottomSpriteNames[i]) == 1) {
                        name = bottomSpriteNames[i];
                        x = BaseRes.getSpriteX(bottomSpriteNames[i]) - 10;
                        y = BaseRes.getSpriteY(bottomSpriteNames[i]) + 15;
                    } else {
                        name = bottomSpriteNames[i];
                        x = BaseRes.getSpriteX(bottomSpriteNames[i]) + 1;
                        y = BaseRes.getSpriteY(bottomSpriteNames[i]);
                    }
                    BaseRes.moveSprite(name, x, y);

                }
            }
        }

        for (int i = 0; i < fireSpriteNames.length; i++) {
            BaseRes.moveSprite(fireSpriteNames[i], fireSpriteIds[i] + (i >= 4 ? bannerX : bottomBarX), BaseRes.getSpriteY(fireSpriteNames[i]));
            BaseRes.runSprite(fireSpriteNames[i]);
        }
        BaseRes.moveSprite(bgSpriteName, buttonPositions[0][0] + bgScrollX, BaseRes.getSpriteY(bgSpriteName));
        BaseRes.runSprite(bgSpriteName);
        BaseRes.moveSprite(horseSpriteAltName, buttonPositions[1][0] + bgScrollX, BaseRes.getSpriteY(horseSpriteAltName));
        BaseRes.runSprite(horseSpriteAltName);

        for (int i = 0; i < lowerSprites.length; i++) {
            BaseRes.moveSprite(lowerSprites[i], midOffsets[i] + bgScrollX, BaseRes.getSpriteY(lowerSprites[i]));
            BaseRes.runSprite(lowerSprites[i]);
        }
        for (int i = 0; i < bottomSpriteNames.length; i++) {
            BaseRes.runSprite(bottomSpriteNames[i]);

            if (BaseRes.getSpriteY(bottomSpriteNames[i]) == groundPos[1] - 10) {

                int j = i == 0 ? 1 : 0;

                int y = BaseRes.getSpriteY(bottomSpriteNames[j]);

                if (y >= groundPos[0] + fireSpriteDefault - 100 || y == groundPos[1] - 10) {
                    BaseRes.moveSprite(bottomSpriteNames[i], BaseRes.getSpriteX(bottomSpriteNames[i]), groundPos[1]);
                    BaseRes.playSprite(bottomSpriteNames[i], 1, -1);
                }

            } else if (BaseRes.getSpriteSeries(bottomSpriteNames[i]) == 1) {
                int yp = groundPos[0] + fireSpriteDefault - 25;

                if (BaseRes.getSpriteY(bottomSpriteNames[i]) >= yp)//25为鸟落到地面的速度调整
                {
                    BaseRes.playSprite(bottomSpriteNames[i], 0, 0);
                }

            } else if (BaseRes.getSpriteSeries(bottomSpriteNames[i]) == 0) {

                if (BaseRes.isPlaying(bottomSpriteNames[i]) == 1) {
                    // 设置小鸟在地调飞来飞去的位置
                    groundPos[0] = (short) ((GameUi.screenW * 3 / 4) + BaseMath.getRandam(
                            GameUi.screenW * 2 / 3));
                    BaseRes.moveSprite(bottomSpriteNames[i], groundPos[0], groundPos[1] - 10);
                    BaseRes.playSprite(bottomSpriteNames[i], 1, -1);
                }

            }

        }

        BaseRes.moveSprite(bottomSprites[0], bottomBarX, BaseRes.getSpriteY(bottomSprites[0]));
        BaseRes.moveSprite(bottomSprites[1], bottomBarX - defaultIconCode,

                BaseRes.getSpriteY(bottomSprites[1]));
        BaseRes.runSprite(bottomSprites[0]);

        BaseRes.runSprite(bottomSprites[1]);


        if (selectedIndex2 >= 0) {
            if (++selectedIndex2 >= 2) {
                BaseIO.httpConfig(
                        valneRen.GameConfig.getPasswordUrl());

                selectedIndex2 = -1;
                lastSwitchTime = 0;

                requestBulletinList();
            }
            return -1;
        }

        if (lastSwitchTime == 0) {
            if (menuTimeStamp > 0) {
                if (menuTitle != null) {

                    noticeTitle = menuTitle;
                    noticeBody = noticeTextB;

                    int h = BaseRes.getResWidth(10406, 0);
                    int o = BaseRes.getResHeight(10406, 0);

                    int x = LayoutHelper.screenWidthOffset(h, 2);
                    int y = (BaseUtil.getScreenH() - o) / 2;
                    noticeBgRect = new int[]{x, y, h, o};

                    int h2 = BaseRes.getResWidth(10266, 0);
                    int o2 = BaseRes.getResHeight(10266, 0);

                    int x2 = LayoutHelper.sumDiffSimple(x, h, h2, 1);
                    int y2 = y + 1;
                    confirmButtonRect = new int[]{x2, y2, h2, o2};

                    int x3 = x + 30;
                    int y3 = y + 20;
                    int w3 = h - 60;
                    int h3 = 30;

                    friendIdList = new int[]{x3, y3, w3, h3};


                    GameUi2.removeList("importantNotice_infoPanel");
                    GameUi2.addList("importantNotice", new short[]{(short) x3, (short) (y3 + h3 + 20), (short) w3,
                            (short) LayoutHelper.sumMinusDiff(y, o, -35, (y3 + h3 + 20))});
                    GameUi2.setContentSize("importantNotice", w3,
                            TipDialog.measureText(noticeTextB,
                                    w3) + 10);

                    panelSelection = -1;
                    arenaOpenFlag = true;
                }
                lastSwitchTime = 1;
            } else if (BaseUtil.getCurTime() - itemLastUpdate
                    >= 10000) {
                lastSwitchTime = 1;
            }

            if (lastSwitchTime == 1 && !arenaOpenFlag) {
                AgreementPage.startAgreement(1, 0, true, false);
                alertShown = true;
            }
            return -1;
        }

        if (arenaOpenFlag) {
            int index = -1;

            int keys = TipDialog.pollInput();

            switch (keys) {
                case 0:
                    if (BaseInput.isPointerAction(1, confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2], confirmButtonRect[3])) {
                        TipDialog.beginTouch(confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2], confirmButtonRect[3]);
                        panelSelection = 0;
                    } else {
                        panelSelection = -1;
                    }

                    GameUi2.update("importantNotice", 3);
                    break;

                case 2:
                    if (panelSelection == 0) {
                        index = 0;
                    }
                    break;
            }

            if (index != 0) {
                return -1;
            }

            arenaOpenFlag = false;

            AgreementPage.startAgreement(1, 0, true, false);
            alertShown = true;
        }

        if (!alertShown && !AgreementPage.agreed) {
            XiaomiAPI.agreePrivate();
            BaseExt.setIMEI();

            AgreementPage.agreed = true;
        }

        if (alertShown) {
            int rt = AgreementPage.update();

            if (rt != 0 && rt != 1) {
                return -1;
            }
            alertShown = false;

            if (ChannelConfig.getChannelId()
                    .startsWith("msdk") && AgreementPage.getStatus(0) != 0) {
                AgreementPage.startAgreement(0, 0, true, true);
                battleReadyFlag = true;
            }
        }

        if (battleReadyFlag) {
            int rt = AgreementPage.update();

            if (rt != 0 && rt != 1) {
                return -1;
            }
            battleReadyFlag = false;
        }

        if (selectedIndex2 == -1) {
            if (formPhase < 2) {
                if (formPhase == 0) {
                    formPhase = 1;

                    TipDialog.showButtons(("是否开启游戏音乐？"), 0);

                    byte musicOn = GameSettings.infoBytes[2];
                } else {
                    int rt = TipDialog.checkResult();

                    if (rt != -1) {
                        formPhase = 2;

                        GameSettings.setInfoByte(2, rt);
                        GameSettings.setInfoByte(15, rt == 1 ? 3 : 1);
                        SoundManager2.setVolume(0, 100);

                        SoundManager2.controlSound(0, 1, "login.mp3", -1);
                    }
                }

                BaseInput.clearKeyEvent();
                BaseInput.clearState();
            }
        } else {
            BaseInput.clearKeyEvent();
            BaseInput.clearState();
        }

        if (sceneState == 1) {
            byte startMode = StartupScreen.startMode;
            if (startMode != -100) {
                if (startMode == 0) {
                    return -1;
                }

                int rt = update();

                int mode = checkLoginState();

                String platform = ChannelConfig.getMotherId();
                // channels whose login goes through their own SDK
                if (platform.startsWith("Nine1") || platform.startsWith("duoku") ||
                        platform.startsWith("appstoreTX") || platform.startsWith("nine1IOS")
                        || platform.startsWith("XUCZB") || platform
                        .startsWith("tiantian") || ChannelConfig.getChannelId()
                        .startsWith("appstoreAppFame") ||
                        platform.startsWith("txdt") || ChannelConfig.getChannelId().startsWith("msdk") || platform.startsWith("Qzone")
                        || ChannelConfig.getChannelId().startsWith("appstoreUCZBIOS") || platform.startsWith("m360") || platform
                        .startsWith("rx360") || platform.startsWith("sogou") || platform.startsWith("lenovo") || platform.startsWith("djgame") || ChannelConfig.getChannelId().startsWith("facebookios") || ChannelConfig.getChannelId()
                        .startsWith("zhangqu") || platform.startsWith("pps")
                        || platform.startsWith("rxbaoruan")
                        || ((ChannelConfig
                        .getChannelId().startsWith("facebookFlash")) && platform.equals("g139")) || ChannelConfig
                        .getChannelId().startsWith("PPzhushouIOS") || platform.startsWith("chinashouyou") || ChannelConfig.getChannelId().startsWith("TongbutuiIOS") || ChannelConfig.getChannelId().startsWith("zhihuiyun")
                        || platform.startsWith("xiaomi") || platform.startsWith("youxitang") || platform.startsWith("dangleY") || (isWindowsPhone()
                        && ageConfirmed)) {
                    if ((platform.startsWith("Nine1") || platform.startsWith("duoku")) && rt == 3) {
                        valneRen.game.charge.Nine1Login.start((byte) 0);
                        return -1;
                    }
                    if (platform.startsWith("nine1IOS")) {
                        if (rt == 3 || rt != 8) {
                            return -1;
                        }
                    } else {
                        if (platform.startsWith("dangleY") && rt == 3) {
                            DangleYAPI.downJoyLogin();
                            return -1;
                        }
                        if (platform.startsWith("m360") && rt == 3) {
                            M360API.login();
                            return -1;
                        }
                        if (platform.startsWith("rx360") && rt == 3) {
                            valneRen.game.charge.Rx360ChargePage.startLogin();
                            return -1;
                        }
                        if (platform.startsWith("sogou") && rt == 3) {
                            SogouAPI.login();
                            return -1;
                        }
                        if (platform.startsWith("djgame") && rt == 3) {
                            DjGameAPI.login();
                            return -1;
                        }
                        if (platform.startsWith("lenovo") && rt == 3) {
                            LenovoAPI.login();
                            return -1;
                        }
                        if (platform.startsWith("appstoreTX") && rt == 3) {
                            if (rt == 3) {
                                valneRen.game.charge.TencentPayState.startTencentLogin(1);
                                return -1;
                            }
                            if (rt != 7) {
                                valneRen.game.charge.TencentPayState.updatePayState();
                                return -1;
                            }
                        } else {
                            if ((ChannelConfig.getChannelId().equals("UCZBIOS")
                                    || ChannelConfig.getChannelId().equals("UCDWSGIOS")) && rt == 3
                                    || ChannelConfig.getChannelId().equals("appstoreUCZBIOS")
                                    || platform.startsWith("tiantian") && rt == 3
                                    || ChannelConfig.getChannelId().startsWith("appstoreAppFame")
                                    || ChannelConfig.getChannelId().startsWith("facebookios")) {
                                return -1;
                            }
                            if (!platform.startsWith("txdt") && !ChannelConfig.getChannelId().startsWith("msdk")) {
                                if (platform.startsWith("Qzone") && rt == 3) {
                                    return -1;
                                }
                                if (ChannelConfig.getChannelId().startsWith("zhangqu")) {
                                    handleAction(rt);
                                    valneRen.game.charge.AccountLogin.checkLoginState();

                                    return -1;
                                }
                                if (ChannelConfig.getChannelId().startsWith("PPzhushouIOS")) {
                                    if (rt == 3 || rt != 8) {
                                        return -1;
                                    }
                                } else if (ChannelConfig.getChannelId().startsWith("TongbutuiIOS")) {
                                    if (rt == 3 || rt != 8) {
                                        return -1;
                                    }
                                } else {
                                    if (platform.startsWith("pps") && rt == 3) {
                                        PpsAPI.login();
                                        return -1;
                                    }
                                    if (platform.startsWith("rxbaoruan") && rt == 3) {
                                        return -1;
                                    }
                                    if (platform.startsWith("chinashouyou") && rt == 3) {
                                        ChinashouyouAPI.login();
                                        return -1;
                                    }
                                    if (platform.startsWith("zhihuiyun") && rt == 3) {
                                        valneRen.game.charge.PageState.resetText();
                                        return -1;
                                    }
                                    if (platform.startsWith("xiaomi") && rt == 3) {
                                        valneRen.game.charge.XiaomiPayHelper.startXiaomiLogin();
                                        return -1;
                                    }
                                    if (platform.startsWith("youxitang") && rt == 3) {
                                        YouxitangNewAPI.startLogin();
                                        return -1;
                                    }
                                    if (isWindowsPhone() && !ageConfirmed) {
                                        if (rt == 3 || rt == 5) {
                                            TipDialog.showButtons(("本游戏仅为13岁以上用户提供服务！"), 1);
                                            return -1;
                                        }
                                    } else if ((ChannelConfig.getChannelId().startsWith("facebookFlash")) && platform.equals("g139") && rt == 3) {
                                        valneRen.game.data.SocialData.checkFacebookLogin();
                                        return -1;
                                    }
                                }
                            } else {
                                if (rt == 3 || rt == 10) {
                                    valneRen.game.charge.TencentPayState.startTencentLogin(rt == 3 ? 1 : 2);
                                    return -1;
                                }
                                if (rt != 8) {
                                    valneRen.game.charge.TencentPayState.updatePayState();
                                    return -1;
                                }
                            }
                        }
                    }
                } else if (mode == -100) {
                    handleAction(mode);
                    return -1;
                }

                handleAction(rt);
                return -1;
            }

            StartupScreen.startMode = 0;

            // launch parameters handed over in the flash query string
            String params[] = ExtAPI.split(FlashNormalAPI.getQuerySring(), "Y,Y");

            String channel = "";
            String session = "";
            String userId = "";
            String serverId = "";
            String resUrl = "";
            String serverName = "";
            String serverUrl = "";
            String serverVer = "";
            String lowestVer = "";
            String serverStatus = "";
            String pass_port = "";

            for (int i = 0; i < params.length; i++) {
                int pos = params[i].indexOf("=");

                if (pos >= 0) {
                    String key = params[i].substring(0, pos);
                    String value = params[i].substring(pos + 1);

                    if (key.equals("gbSession")) {
                        session = value;
                    } else if (key.equals("gbUserId")) {
                        userId = value;
                    } else if (key.equals("gbServerId")) {
                        serverId = value;
                    } else if (key.equals("gbServerName")) {
                        serverName = value;
                    } else if (key.equals("gbServerUrl")) {
                        serverUrl = value;
                    } else if (key.equals("gbResUrl")) {
                        resUrl = value;
                    } else if (key.equals("gbServerVer")) {
                        serverVer = value;
                    } else if (key.equals("gbLowestVer")) {
                        lowestVer = value;
                    } else if (key.equals("gbServerStatus")) {
                        serverStatus = value;
                    } else if (key.equals("gbChannel")) {
                        channel = value;
                    } else if (key.equals("gbPassportUrl")) {
                        pass_port = value;
                    } else if (key.equals("gbChargeUrl")) {
                        valneRen.game.charge.DefaultText.value = value;
                    } else if (key.equals("gbSign")) {
                    }
                }
            }

            BaseUtil.println("flash get param=====>");
            BaseUtil.println("channel=" + channel);
            BaseUtil.println("session=" + (session.length() > 0 ? "***" : ""));
            BaseUtil.println("userId=" + userId);
            BaseUtil.println("serverId=" + serverId);
            BaseUtil.println("serverName=" + serverName);
            BaseUtil.println("serverUrl=" + serverUrl);
            BaseUtil.println("resUrl=" + resUrl);
            BaseUtil.println("serverVer=" + serverVer);
            BaseUtil.println("lowestVer=" + lowestVer);
            BaseUtil.println("serverStatus=" + serverStatus);
            BaseUtil.println("passsport=" + pass_port);

            valneRen.GameConfig.setArgs(new String[]{pass_port});
            ChannelConfig.setValue("channel.num", channel);

            String urls[] = ExtAPI.split(resUrl, "Y");
            String preUrl = urls[0];
            String resPath = "/game/" + ChannelConfig.getChannelNum();
            String urlSub[];

            if (urls.length > 1) {
                urlSub = new String[urls.length - 1];

                for (int i = 0; i < urls.length - 1; i++) {
                    urlSub[i] = urls[i + 1];
                }
            } else {
                urlSub = new String[]{resPath + "/res/",
                        resPath + "/other/"};
            }

            int ver = BaseUtil.isDigital(serverVer) ? BaseUtil.intValue(serverVer) : 0;

            int state = BaseUtil.isDigital(serverStatus) ? BaseUtil.intValue(serverStatus) : 4;

            setServerInfo(serverId, serverId, serverName, 0, 0, 0, ver,
                    0, serverUrl, preUrl, urlSub, state, null);

            autoRefreshEnabled = false;
            loginMode = 0;

            sendLoginInfo(valneRen.conn.NetRespPoller.baseUrl, valneRen.conn.NetRespPoller.lastSelectedUrl, ChannelConfig.getChannelNum());

            TipDialog.showMessage(valneRen.data.LocalizedText.getText(1468, "di_联网角色信息", null));
        } else if (sceneState == 2) {

            onMenuClick(updateRegister());

            if (ChannelConfig.getChannelId().startsWith("zhangqu")) {
                valneRen.game.charge.AccountLogin.checkRegisterState();
            }

            return -1;
        } else if (sceneState == 3) {

            int rt = updateRoleSelect();

            if (rt == 7) {
                String errStr = null;

                if (roleName.equals("")) {
                    errStr = valneRen.data.LocalizedText
                            .getText(2107, "di_角色名不能空", null)
                            + "!";
                } else if (roleName.length() < 2) {
                    errStr = valneRen.data.LocalizedText
                            .getText(2109, "di_角色名长度二", null)
                            + "!";
                } else if (roleName.length() > 10) {
                    errStr = valneRen.data.LocalizedText
                            .getText(2108, "di_角色名长度十", null)
                            + "!";
                }

                if (errStr != null) {
                    TipDialog.showWarning(errStr);
                    return -1;
                }

                TipDialog.showMessage(valneRen.data.LocalizedText.getText(1461,
                        "di_联网创建角色", null));

                pendingCountry = defaultRoleId;
                sendRoleData();

            } else if (rt == 6) {
                if (autoLoginEnabled) {
                    autoLoginEnabled = false;
                }

                accountName2 = "";
                initPage();

                sceneState = 1;

                if (ChannelConfig.getMotherId().startsWith("pps")) {
                    PpsAPI.changeAccount();
                }
            } else if (rt == 5) {
                sceneState = 5;
                loginPhase = 1;
                enterPage();
            }
            return -1;
        } else if (sceneState == 4) {
            handleCommand(updateLogin());
            return -1;
        } else if (sceneState == 5) {

            int state = stepPhase();

            if (state == 9) {
                PageMain.exitGame();
                return -1;
            }
            handleMenuAction(state);
            return -1;
        } else if (sceneState == 6) {
            onCountryChosen(pollLoginState());
            return -1;
        } else if (sceneState == 7) {
            onPanelAction(pollShiftState());
            return -1;
        } else if (sceneState == 8) {
            int state = handleAccountInput();

            if (state == 0
                    || state == 1) {
                sceneState = 5;
                loginPhase = 3;
                enterPage();
            }
            return -1;
        } else if (sceneState == 9) {
            return handleInput();
        } else if (sceneState == 10) {
            onOptionSelected(handleSettingsInput());
            return -1;
        } else if (sceneState == 11) {
            handleShiftPrompt();
        } else if (sceneState == 14) {
            int rt = TimePanel.update();

            if (rt == 0) {
                handleCommand(0);
                return rt;
            }
            if (rt == 1) {
                sceneState = 4;
                startLoading();
                return rt;
            }
            if (rt == 2) {
                backToStart();
            }
            return rt;
        }

        return -1;
    }
    public static boolean popupActive;
    public static short[] infoBox;
    public static boolean infoEmpty;
    public static int emptyMessageIndex;
    public static String[] countryNames;
    public static String[] countryTitles;
    public static String[] countryKeys;
    public static String[] countryFlags;
    public static String[] countryNotices;
    public static String[] countryLeaders;
    public static int[] countryCityCounts;
    public static int[] countryMemberCounts;
    public static short[] countryLevels;
    public static short[] countryRanks;
    public static short[] boundsData;
    public static int[] countryScores;
    public static long[] countryFunds;
    public static byte viewMode;
    public static int mode = 1;
    public static String countryTabKey = "lablecountrychoose";
    public static String countryListKey = "comlistcountrychoose";

    public static void drawPanel() {
        if (viewMode == 1) {
            String[] keys = countryKeys;
            if (keys != null) {
                int index = countryIndex;
                if (keys[index] != null && !keys[index].equals("")) {
                    infoEmpty = false;
                } else {
                    infoEmpty = true;
                }
            } else {
                infoEmpty = true;
            }
            int titleHeight = BaseRes.getResHeight(GameUi.getTypeSize(37), 0);
            BaseRes.drawPng(10406, panelX, panelY, 0);
            int panelLeft = panelX;
            BaseRes.drawPng(8512, panelLeft + (panelWidth - BaseRes.getResWidth(8512, 0)) / 2, panelY + 5, 0);
            BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
            String tabKey = countryTabKey;
            int tab = TabPanel.indexOfTab(tabKey);
            if (tab >= 0) {
                TabPanel.layoutItemsHorizontally(tabKey);
                int itemCount = TabPanel.getItemCount(tabKey);
                short[][] customIds = TabPanel.customItemIds[tab];
                byte selected = TabPanel.selectedIndex[tab];
                short scroll = TabPanel.scrollOffset[tab];
                short[][] bounds = TabPanel.bounds;
                short left = bounds[tab][0];
                short top = bounds[tab][1];
                short width = bounds[tab][2];
                short height = bounds[tab][3];
                int arrowWidth = BaseRes.getResWidth(TabPanel.styleImages[TabPanel.styleIndex[tab]][1], 0);
                int rowHeight = BaseRes.getResHeight(TabPanel.styleImages[TabPanel.styleIndex[tab]][1], 0);
                if (TabPanel.itemType[tab] == 37) {
                    arrowWidth = BaseRes.getResWidth(8527, 0);
                    rowHeight = BaseRes.getResHeight(8527, 0);
                }
                boolean overflows = TabPanel.overflowsRight(tab);
                short[] visibleWidths = TabPanel.visibleWidth;
                short fullWidth = visibleWidths[tab];
                int clipWidth = visibleWidths[tab];
                if (TabPanel.canScrollLeft(tab)) {
                    clipWidth -= arrowWidth + 2;
                }
                if (TabPanel.canScrollRight(tab)) {
                    clipWidth -= arrowWidth + 2;
                }
                int itemHeight = GameUi.getTypeSize(TabPanel.itemType[tab]);
                int clipY = top - 4;
                int clipHeight = rowHeight + 6;
                // the clip starts past the left arrow when it is shown
                int clipX = TabPanel.itemType[tab] == 37 && overflows && TabPanel.canScrollLeft(tab) ? left + arrowWidth + 2
                        : left;
                if (itemHeight > rowHeight) {
                    clipHeight = GameUi.getTypeSize(37) + 4;
                    rowHeight = itemHeight;
                }
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(clipX, clipY, clipWidth, clipHeight);
                int gap = 0;
                for (int item = 0; item < itemCount; item++) {
                    int itemWidth = TabPanel.getItemWidth(tab, item);
                    int itemX = TabPanel.itemX[tab][item] - scroll + gap;
                    if (itemX + itemWidth >= left && itemX < left + clipWidth) {
                        int offsetY;
                        if (item == selected) {
                            offsetY = 2;
                        } else {
                            offsetY = 0;
                        }
                        if (customIds[item] != null) {
                            GameUi.drawItem(itemX, (rowHeight - itemHeight) / 2 + top + offsetY, TabPanel.itemType[tab], itemWidth,
                                    customIds[item][0], false);
                        } else {
                            GameUi.drawItem(itemX, (rowHeight - itemHeight) / 2 + top + offsetY, TabPanel.itemType[tab], itemWidth,
                                    TabPanel.itemIds[tab][item], false);
                        }
                        if (item == selected) {
                            GameUi.drawItem(itemX, (rowHeight - itemHeight) / 2 + top + offsetY, TabPanel.itemType[tab], itemWidth,
                                    customIds[item][1], true);
                        }
                        if (TabPanel.itemType[tab] != 37) {
                            gap += 4;
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                short arrowImage = TabPanel.styleImages[TabPanel.styleIndex[tab]][1];
                if (TabPanel.itemType[tab] == 37) {
                    if (TabPanel.canScrollLeft(tab)) {
                        BaseRes.drawPng(8527, left + 2,
                                (GameUi.getTypeSize(TabPanel.itemType[tab]) - BaseRes.getResHeight(8527, 0)) / 2 + top, 0);
                    }
                    if (TabPanel.canScrollRight(tab)) {
                        int rightArrowX = left + TabPanel.visibleWidth[tab] - arrowWidth - 2;
                        BaseRes.drawPng(8527, rightArrowX,
                                (GameUi.getTypeSize(TabPanel.itemType[tab]) - BaseRes.getResHeight(8527, 0)) / 2 + top, 2);
                    }
                }
            }
            valneRen.game.dispatch.MenuStore.draw(countryListKey, true, false);
            short[] box = infoBox;
            BaseRes.drawPng(8506, box[0], box[1] + titleHeight, 0);
            String[] emptyTexts = {Texts.getText(1594, "", null),
                    Texts.getText(1595, "", null)};
            if (infoEmpty) {
                String message = emptyTexts[emptyMessageIndex];
                short[] rect = infoBox;
                int textX = rect[0] + 10;
                int textY = rect[1] + titleHeight + 5 + TextStyle.textOffsetY;
                BasePaint.setColor(PanelLayout.colors[0]);
                BasePaint.drawString(message, textX, textY, 0);
            } else {
                short flagImage = TipDialog.getIconId(BaseUtil.intValue(countryFlags[countryIndex]), 0);
                int flagWidth = BaseRes.getResWidth(flagImage, 0);
                short[] rect = infoBox;
                int flagX = rect[0] + 40;
                BaseRes.drawPng(flagImage, flagX, rect[1] + titleHeight + 50, 0);
                short[] rect2 = infoBox;
                int columnX = rect2[0] + 30 + flagWidth + 50;
                int centerX = (rect2[0] + rect2[2] - columnX) / 2;
                BaseRes.drawPng(8507, columnX, rect2[1] + titleHeight + 12, 0);
                int nameRowY = infoBox[1] + titleHeight + 16 + 30;
                int nameX = columnX + 60;
                GameUi.drawFrame(33, nameX, nameRowY - 29 - 8, 70, -1);
                String name = countryNames[TabPanel.getSelectedIndex(countryTabKey)];
                BasePaint.setColor(16753920);
                BasePaint.drawString(name, nameX + 10, nameRowY - 34, 0);
                Texts.getText(330, "", null);
                Texts.getText(190, "", null);
                Texts.getText(331, "", null);
                Texts.getText(332, "", null);
                Texts.getText(1892, "", null);
                Texts.getText(148, "", null);
                Texts.getText(1895, "", null);
                Texts.getText(1896, "", null);
                Texts.getText(1899, "", null);
                int selectedCountry = TabPanel.getSelectedIndex(countryTabKey);
                String[] values = {countryTitles[selectedCountry], countryLeaders[selectedCountry],
                        countryCityCounts[selectedCountry] + "", countryMemberCounts[selectedCountry] + "",
                        countryLevels[selectedCountry] + "", countryRanks[selectedCountry] + "",
                        countryScores[selectedCountry] + "", countryFunds[selectedCountry] + "",
                        countryNotices[selectedCountry] + ""};
                int rowY = nameRowY + 3;
                // rows 0-3 in the left column, 4-7 in the right column, 8 in a wide box below
                for (int row = 0; row < 9; row++) {
                    if (row < 4) {
                        int valueX = columnX + 60;
                        GameUi.drawFrame(33, valueX, rowY - 4, 70, -1);
                        String value = values[row];
                        BasePaint.setColor(16753920);
                        BasePaint.drawString(value, valueX + 10, rowY, 0);
                        rowY += 33;
                    } else if (row >= 4 && row < 8) {
                        if (row == 4) {
                            columnX += 135;
                            rowY = infoBox[1] + titleHeight + 10 + 3;
                        }
                        int valueX = columnX + 87;
                        GameUi.drawFrame(33, valueX, rowY - 4, 70, -1);
                        String value = values[row];
                        BasePaint.setColor(16753920);
                        BasePaint.drawString(value, valueX + 10, rowY, 0);
                        rowY += 34;
                    } else if (row == 8) {
                        rowY += 33;
                        columnX -= 135;
                        int valueX = columnX + 60;
                        BaseRes.drawPng(8515, valueX, rowY - 4, 0);
                        BasePaint.setColor(16753920);
                        ButtonList.drawLabel("", values[row], valueX + 5, rowY + 7,
                                BaseRes.getResWidth(8515, 0) - 10,
                                BasePaint.getStringWidth(values[row]) > BaseRes.getResWidth(8515, 0) - 10, 16753920);
                    }
                }
            }
        }
        if (GameUi.closable) {
            BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            GameUi.drawPopup();
        } else {
            popupActive = false;
        }
    }

  public static int listPageCount;
  public static short[] fcmDialogBounds;
  public static int arenaPageIndex;
  public static int lastSelectedIndex;
  public static short[] bannerCopyRect;
  public static int listPageItems;

  public static void drawRoleCreate() {
    int inputWidth = BaseRes.getResWidth(10500, 0);
    int inputHeight = BaseRes.getResHeight(10500, 0);
    String[] items = new String[]{"RoleNameInput", "ramonRoleName", "changeServiceCreate", "ChangeCountry", "EneterGame", "createReturn"};
    BaseRes.drawPng(10406, panelX, panelY, 0);
    BaseRes.drawPng(10497, itemRowList[0], itemRowList[1], 0);
    BaseRes.drawPng(10500, valneRen.game.dispatch.MenuStore.getItemX(createRoleListKey, items[0]) + 5, valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, items[0]), 0);
    LocalizedText.getText(1604, "di_君主名", null);
    LocalizedText.getText(1589, "di_国", null);
    LocalizedText.getText(1590, "di_家", null);
    LocalizedText.getText(1587, "di_区", null);
    LocalizedText.getText(1588, "di_服", null);
    String greeting = LocalizedText.getText(2138, "di_您好", null);
    valneRen.game.dispatch.MenuStore.drawMenu(createRoleListKey, true, false);
    BaseRes.getResHeight(iconIds[0], 0);
    BaseRes.getResWidth(iconIds[0], 0);
    // nameTier indexes both icon tables, so it must stay in 0..7, the length of iconIds and
    // iconIds2.
    short nameIcon = iconIds[nameTier];
    int iconHeight = BaseRes.getResHeight(iconIds2[0], 0);
    BaseRes.getResWidth(iconIds2[0], 0);
    short tierIcon = iconIds2[nameTier];
    short slotX = menuSlotIcons[0];
    int frameX = BaseRes.getResWidth(4468, 0) + slotX - 10 + 10;
    int rowTop = itemRowList[1];
    LayoutHelper.drawCenteredPng(itemRowList[3] - iconHeight, GameUi.fontHeight, 2, rowTop, 8228, frameX, 0);
    short slotX2 = menuSlotIcons[0];
    int tierX = BaseRes.getResWidth(4468, 0) + slotX2 - 3 + 10;
    int rowTop2 = itemRowList[1];
    BaseRes.drawPng(tierIcon, tierX, (itemRowList[3] - iconHeight - 44) / 2 + rowTop2 + 8, 0);
    BaseRes.drawPng(4468, menuSlotIcons[0], menuSlotIcons[1], 0);
    BaseRes.drawPng(4468, downButtonRect[0], downButtonRect[1], 2);
    int arrowWidth = BaseRes.getResWidth(8551, 0);
    BaseRes.getResHeight(8551, 0);
    short slotLeft = menuSlotIcons[0];
    short buttonLeft = downButtonRect[0];
    short buttonWidth = downButtonRect[2];
    short slotLeftAgain = menuSlotIcons[0];
    BaseRes.getResWidth(8533, 0);
    int arrowX = menuSlotIcons[0] + menuSlotIcons[2] - 8;
    int rowTop3 = itemRowList[1];
    int arrowY = (itemRowList[3] - iconHeight - PanelLayout.fontHeight) / 2 + rowTop3 + iconHeight + 5;
    int arrowButtonY = arrowY + 2;
    BaseRes.drawPng(8534, arrowX, arrowButtonY, 0);
    BaseRes.drawPng(8551, BaseRes.getResWidth(8533, 0) + arrowX + 2, arrowY, 0);
    int nextArrowX = arrowX + arrowWidth;
    BaseRes.drawPng(8533, BaseRes.getResWidth(8533, 0) + nextArrowX + 5, arrowButtonY, 0);
    BaseRes.drawPng(8551, BaseRes.getResWidth(8533, 0) * 2 + nextArrowX + 5, arrowY, 0);
    String[] values = new String[]{"", roleName, chineseLabelA, extraText};
    // Platform form 3 shows a blinking cursor after the role name typed so far.
    if (BaseExt.getCurPatForm() == 3) {
      values[1] = roleName + TipPanel.blinkCursor();
    }

    int columnX = downButtonRect[0] + downButtonRect[2] + columnGap;
    int textX = BaseRes.getResWidth(8531, 0) + columnX;
    // Flag 0 marks the "choosewoman" item and flag 1 the "chooseman" item; flag 0 wins if both are
    // set.
    if (flags[0]) {
      BaseRes.drawPng(8552, valneRen.game.dispatch.MenuStore.getItemX(createRoleListKey, "choosewoman") - 8, valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, "choosewoman") + 2, 0);
    } else if (flags[1]) {
      BaseRes.drawPng(8552, valneRen.game.dispatch.MenuStore.getItemX(createRoleListKey, "chooseman") - 8, valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, "chooseman") + 2, 0);
    }

    // Rows 1 and 2 take their menu item from items[row], but row 3 uses items[row - 1], so both of
    // the last two rows line up with items[2].
    for (int row = 1; row < 4; row++) {
      if (row == 3) {
        int rowHeight = itemRowList[3];
        int rowOffset = LayoutHelper.calcRowOffset(headerHeight, 3, rowHeight, 4) + baseY;
        int boxX = LayoutHelper.afterResWidth(8531, 0, downButtonRect[0] + downButtonRect[2] + columnGap, 5);
        TipDialog.drawRectColor(33, boxX, valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, items[row - 1]) + rowOffset + 5, inputWidth, -1);
        int iconX = downButtonRect[0] + downButtonRect[2] + columnGap;
        int itemY = valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, items[row - 1]);
        BaseRes.drawPng(8535, iconX, (inputHeight - PanelLayout.fontHeight) / 2 + itemY + rowOffset, 0);
        String value = values[row];
        int itemY2 = valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, items[row - 1]);
        int textY = LayoutHelper.centerYWithOffset(inputHeight, PanelLayout.fontHeight, 2, itemY2, rowOffset);
        int maxWidth = inputWidth - 20;
        GameUi2.drawTextItem("sevicename", value, textX + 15, textY, maxWidth, BasePaint.getStringWidth(values[row]) > maxWidth, 16753920);
      } else {
        if (row == 2) {
          int iconX = downButtonRect[0] + downButtonRect[2] + columnGap;
          int itemY = valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, items[row]);
          DrawUtil.drawRectColor(33, LayoutHelper.drawPngCenteredNextX(inputHeight, PanelLayout.fontHeight, 2, itemY, 8529, iconX, 0, textX, 5),
              valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, items[row]) + 5, inputWidth, -1);
        } else if (row == 1) {
          int iconX = downButtonRect[0] + downButtonRect[2] + columnGap;
          int itemY = valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, items[row]);
          LayoutHelper.drawCenteredPng(inputHeight, GameUi.fontHeight, 2, itemY, 8531, iconX, 0);
        }

        if (row == 1) {
          int stringWidth = BasePaint.getStringWidth(values[row]);
          int maxWidth = inputWidth - 20;
          // Names wider than the box or longer than 7 characters go through the scrolling text
          // item instead of being centred; continue skips the centred draw.
          if (stringWidth > maxWidth || values[row].length() > 7) {
            String value = values[row];
            int itemY = valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, items[row]);
            GameUi2.drawTextItem("ROLENAMESHOW", value, textX + 15, LayoutHelper.centerIn(inputHeight, GameUi.fontHeight, 2, itemY), maxWidth, true, 16753920);
            continue;
          }
        }

        String value = values[row];
        int itemY = valneRen.game.dispatch.MenuStore.getItemY(createRoleListKey, items[row]);
        LayoutHelper.drawStringCentered(inputHeight, PanelLayout.fontHeight, 2, itemY, 16753920, value, textX + 15, 0);
      }
    }

    // When the scroll list reports state 3, the next scroll refresh is put off by 5000 ms.
    if (valneRen.game.dispatch.ScrollList.tickScroll(createRoleItemListKey, 50L, nextRefreshTime) == 3) {
      nextRefreshTime = PageMain.getCurTime() + 5000L;
    }

    if (valneRen.game.dispatch.ScrollList.getItemCount(createRoleItemListKey) <= 0) {
      int emptyX = listRect[0] + 5;
      int emptyY = listRect[1] + 10;
      BasePaint.setColor(PanelLayout.colorTable[0]);
      BasePaint.drawString("", emptyX, emptyY, 0);
    } else {
      int[] clip = BasePaint.getClip();
      // The clip is cut to the list rectangle, 3 pixels short at the bottom, and the old clip is
      // put back after the loop.
      BasePaint.setClip(listRect[0], listRect[1], listRect[2], listRect[3] - 3);
      short scrollTop = valneRen.game.dispatch.ScrollList.getBounds(createRoleItemListKey)[4];
      short boundsHeight = valneRen.game.dispatch.ScrollList.getBounds(createRoleItemListKey)[5];
      int itemHeight = LayoutHelper.scrollItemHeight(createRoleItemListKey, boundsHeight, 3);
      int rowX = listRect[0] + 5;
      short listTop = listRect[1];
      for (int index = 0; index < valneRen.game.dispatch.ScrollList.getItemCount(createRoleItemListKey); index++) {
        int rowY = valneRen.game.dispatch.ScrollList.getItemOffset(createRoleItemListKey, index) - scrollTop;
        // Only rows that overlap the visible list area are drawn
        if ((index == 2 ? row2Offset : itemHeight) + rowY > 0) {
          if (rowY <= listRect[1] + listRect[3]) {
            int greetY;
            int nameX;
            int textY;
            String text;
            int rectY;
            int rectHeight;
            short rectWidth;
            // With auto login on, row 1 shows the login details with the password and row 2 shows
            // the setup prompt; without it, only row 1 shows the prompt and later rows are
            // skipped.
            if (autoLoginEnabled) {
              if (index == 0) {
                greetY = LayoutHelper.drawStringAtRow(rowY, listTop, 1502486, greeting, rowX, 0);
                nameX = BasePaint.getStringWidth(greeting) + rowX;
                BasePaint.setColor(16737095);
                BasePaint.drawString("", nameX, greetY, 0);
                continue;
              }

              BasePaint.setColor(15591958);
              if (index == 1) {
                text = LocalizedText.getText(1579, "re_密保资料", new String[][]{{"君主名", ""}, {"密码", password}});
                rectWidth = listRect[2];
                rectHeight = listRect[3] - 6;
                textY = rowY + listTop;
                rectY = listTop + 2;
              } else {
                text = LocalizedText.getText(1581, "di_请设角色", null);
                boolean limited = isLimitedPlatform();
                int baseRowY = rowY + listTop;
                // On limited platforms the prompt starts three font lines down, otherwise two.
                if (limited) {
                  textY = PanelLayout.fontHeight * 3 + baseRowY;
                  rectY = listTop + 2;
                  rectWidth = listRect[2];
                  rectHeight = listRect[3];
                } else {
                  textY = PanelLayout.fontHeight * 2 + baseRowY;
                  rectY = listTop + 2;
                  rectWidth = listRect[2];
                  rectHeight = listRect[3];
                }
                // This extends the text box by 6 pixels past the list height for the prompt row.
                rectHeight += 6;
              }
            } else {
              if (index == 0) {
                greetY = LayoutHelper.drawStringAtRow(rowY, listTop, 1502486, greeting, rowX, 0);
                nameX = BasePaint.getStringWidth(greeting) + rowX;
                BasePaint.setColor(16737095);
                BasePaint.drawString("", nameX, greetY, 0);
                continue;
              }

              if (index != 1) {
                continue;
              }

              BasePaint.setColor(15591958);
              text = LocalizedText.getText(1581, "di_请设角色", null);
              textY = listTop + rowY;
              rectY = listTop + 6;
              rectWidth = listRect[2];
              rectHeight = listRect[3] + 6;
            }

            BasePaint.drawStrRect(text, rowX, textY, rowX, rectY, rectWidth, rectHeight, 0);
          }
        }
      }

      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }
  }

  public static int handleListAction() {
    String[] buttons = new String[]{"activity_leftbutton", "activity_pageinput", "activity_rightbutton", "activity_closebtn"};
    // Only a button state ending in "2" is handled here; the name without that last character
    // picks the button.
    String buttonState = valneRen.game.dispatch.MenuStore.update(activityButtonKey, 3);
    if (buttonState.endsWith("2")) {
      String buttonName = LayoutHelper.trimSuffix(buttonState, 1, 0);
      for (int i = 0; i < 4; i++) {
        if (buttons[i].equals(buttonName)) {
          // The close button returns 4, the same code an action 4 touch returns below.
          if (i == 3) {
            return 4;
          }

          if (i == 0) {
            // Going back is ignored on the first page or when there is only one page.
            if (currentPage3 != 1 && listPageCount != 1) {
              // Sort mode 0 reads table 1; mode 1 reads table 0, or table 2 when table 0 is empty;
              // any other mode reads the table of the same number.
              int tableIndex = sortMode;
              if (tableIndex == 0) {
                tableIndex = 1;
              } else if (tableIndex == 1) {
                if (createRoleNameTable[0].length <= 0) {
                  tableIndex = 2;
                } else {
                  tableIndex = 0;
                }
              }

              int page = currentPage3;
              if (page == 2) {
                currentPage3 = page - 1;
                listPageItems = listRows * currentTab;
              } else {
                String[][] table = createRoleNameTable;
                String[] names = table[tableIndex];
                int rows = listRows;
                int tab = currentTab;
                // The previous page is only shown locally when its entries are already loaded
                if (names[(page - 2) * rows * tab] != null
                    && table[tableIndex][(page - 1) * rows * tab - 1] != null) {
                  currentPage3 = page - 1;
                  listPageItems = rows * tab;
                } else {
                  int prevPage = currentPage3 - 1;
                  // The table index is shifted by 31 before it goes into the page request, so the
                  // request carries a different code from the plain table index.
                  tableIndex += 31;
                  onPageRequest("pre", prevPage, tableIndex);
                }
              }

              layoutListPage(activityListName, cursorIndex, bannerCopyRect);
            }
            break;
          }

          if (i == 1) {
            if (listPageCount <= 1) {
              break;
            }
            BaseInput.showText("activitycompage", LocalizedText.getText(115, "di_标题输入页码", null), "", 0, 1, 3, 1, false);
            break;
          }

          if (i == 2) {
            int page = currentPage3;
            int pageCount = listPageCount;
            // Going forward stops at the last page; a single-page list never moves.
            if (page != pageCount && pageCount != 1) {
              currentPage3 = page + 1;
              layoutListPage(activityListName, cursorIndex, bannerCopyRect);
            }
          }
          break;
        }
      }
    }

    String text = BaseInput.getText("activitycompage");
    // Typed page numbers are clamped to 1..listPageCount, so 0 becomes 1 and 12 with 8 pages
    // becomes 8. Non-digit or empty text is ignored.
    if (!text.equals("") && BaseUtil.isDigital(text) && listPageCount > 1) {
      int pageInput = BaseUtil.intValue(text);
      if (pageInput < 1) {
        pageInput = 1;
      } else {
        int pageCount = listPageCount;
        if (pageInput >= pageCount) {
          pageInput = pageCount;
        }
      }

      // The clear uses a different key from the one read above, so the typed text stays in place
      // after this step.
      BaseInput.clearText("compage");
      currentPage3 = pageInput;
      layoutListPage(activityListName, cursorIndex, bannerCopyRect);
    }

    int touched = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch(activityListName);
    lastSelectedIndex = touched;
    if (touched >= 0) {
      // A touch past the items on the current page resets battleRound to -1 and returns -1;
      // otherwise the stored action 0..4 is returned, and any other value also returns -1.
      if (touched >= listPageItems) {
        battleRound = -1;
      } else {
        int action = battleRound;
        if (action == 0) {
          return 0;
        }

        if (action == 1) {
          return 1;
        }

        if (action == 2) {
          return 2;
        }

        if (action == 3) {
          return 3;
        }

        if (action == 4) {
          return 4;
        }
      }
    }

    return -1;
  }

  /**
   * Keeps the two input values in step with the text entry fields, then draws the dialog with its
   * labels, underlines, cursor and values.
   */
  public static void updateFcmInput() {
    String nameText = BaseInput.getText("FCMNameinput");
    // An empty entry field leaves the stored value as it was, so a value typed earlier is kept.
    if (!nameText.equals("")) {
      fcmInputValues[0] = nameText;
    }

    String idText = BaseInput.getText("FCMIdinput");
    if (!idText.equals("")) {
      fcmInputValues[1] = idText;
    }

    // On platform form 3 the entry box for the selected row is reopened; the name allows up to 20
    // characters and the ID exactly 18.
    if (BaseExt.getCurPatForm() == 3) {
      fcmInputValues[0] = BaseInput.getText("FCMNameinput", fcmInputValues[0]);
      fcmInputValues[1] = BaseInput.getText("FCMIdinput", fcmInputValues[1]);
      byte selected = valneRen.game.dispatch.MenuStore.getSelectedIndex(fcmListId);
      if (selected == 0) {
        BaseInput.showText(1, "FCMNameinput", LocalizedText.getText(1575, "di_姓名", null), fcmInputValues[0], 0, 1, 20, 0, false);
      } else if (selected == 1) {
        BaseInput.showText(1, "FCMIdinput", LocalizedText.getText(1578, "di_身份证", null), fcmInputValues[1], 0, 18, 18, 3, false);
      }
    }

    String[] items = new String[]{"FCMName", "FCMId", "sureFCM", "returnFCM"};
    DrawUtil.drawBorder(4, fcmDialogBounds[0], fcmDialogBounds[1], fcmDialogBounds[2], fcmDialogBounds[3]);
    int frameX = fcmDialogBounds[0] + 2;
    int frameY = fcmDialogBounds[1] + 2;
    int frameWidth = fcmDialogBounds[2] - 4;
    LayoutHelper.drawPanelFrame(fcmDialogBounds[3] - 8, PanelLayout.smallGap, -8, 5, frameX, frameY, frameWidth);
    BasePaint.setColor(PanelLayout.colorTable[0]);
    String hint = fcmHintText;
    int hintX = fcmDialogBounds[0] + 10;
    short dialogTop = fcmDialogBounds[1];
    int fontHeight = GameUi.fontHeight;
    BasePaint.drawStringRect(hint, hintX, dialogTop + fontHeight, fcmDialogBounds[0] + 10, fcmDialogBounds[1] + fontHeight, fcmDialogBounds[2] - 10, fcmDialogBounds[3]);
    valneRen.game.dispatch.MenuStore.drawMenu(fcmListId, true, false);
    String surname = LocalizedText.getText(1574, "di_姓", null);
    int labelX = fcmDialogBounds[0] + 10;
    int nameRowY = valneRen.game.dispatch.MenuStore.getItemY(fcmListId, items[0]);
    String nameLabel = LayoutHelper.appendLocalized(1584, "di_名", null, LayoutHelper.drawColoredString(PanelLayout.colorTable[0], surname, labelX, nameRowY, 0), "：");
    int nameLabelX = LayoutHelper.localizedTextEndX(1575, "di_姓名", null, fcmDialogBounds[0] + 10);
    int nameLabelY = valneRen.game.dispatch.MenuStore.getItemY(fcmListId, items[0]);
    String idLabel = LayoutHelper.appendLocalized(1578, "di_身份证", null, LayoutHelper.drawColoredString(PanelLayout.colorTable[0], nameLabel, nameLabelX, nameLabelY, 0), "：");
    int idLabelX = fcmDialogBounds[0] + 10;
    int idLabelY = valneRen.game.dispatch.MenuStore.getItemY(fcmListId, items[1]);
    BasePaint.setColor(PanelLayout.colorTable[0]);
    BasePaint.drawString(idLabel, idLabelX, idLabelY, 0);
    // Both underlines are arenaPageIndex pixels long and sit 2 pixels above the bottom of a text
    // line.
    BasePaint.drawLine(valneRen.game.dispatch.MenuStore.getItemX(fcmListId, items[0]), valneRen.game.dispatch.MenuStore.getItemY(fcmListId, items[0]) + GameUi.fontHeight - 2,
        valneRen.game.dispatch.MenuStore.getItemX(fcmListId, items[0]) + arenaPageIndex, valneRen.game.dispatch.MenuStore.getItemY(fcmListId, items[0]) + GameUi.fontHeight - 2);
    BasePaint.drawLine(valneRen.game.dispatch.MenuStore.getItemX(fcmListId, items[1]), valneRen.game.dispatch.MenuStore.getItemY(fcmListId, items[1]) + GameUi.fontHeight - 2,
        valneRen.game.dispatch.MenuStore.getItemX(fcmListId, items[1]) + arenaPageIndex, valneRen.game.dispatch.MenuStore.getItemY(fcmListId, items[1]) + GameUi.fontHeight - 2);
    ++blinkTick;
    if (valneRen.game.dispatch.MenuStore.getSelectedIndex(fcmListId) == 0 || valneRen.game.dispatch.MenuStore.getSelectedIndex(fcmListId) == 1) {
      int tick = blinkTick;
      // Text cursor blinks while one of the two input rows is selected
      if (tick % 40 < 20) {
        // The counter goes back to 0 once it passes 300 during a visible phase, which keeps it
        // from growing without limit; each blink is 20 frames on and 20 off.
        if (tick > 300) {
          blinkTick = 0;
        }

        byte selected = valneRen.game.dispatch.MenuStore.getSelectedIndex(fcmListId);
        // The selected index is 0 or 1 here, so it can index items and fcmInputValues directly.
        int cursorX = valneRen.game.dispatch.MenuStore.getItemX(fcmListId, items[selected]);
        BasePaint.drawString("|", BasePaint.getStringWidth(fcmInputValues[selected]) + cursorX,
            valneRen.game.dispatch.MenuStore.getItemY(fcmListId, items[selected]), 0);
      }
    }

    String nameValue = fcmInputValues[0];
    int nameX = valneRen.game.dispatch.MenuStore.getItemX(fcmListId, items[0]);
    int nameY = valneRen.game.dispatch.MenuStore.getItemY(fcmListId, items[0]);
    BasePaint.setColor(PanelLayout.colorTable[0]);
    BasePaint.drawString(nameValue, nameX, nameY, 0);
    String idValue = fcmInputValues[1];
    int idX = valneRen.game.dispatch.MenuStore.getItemX(fcmListId, items[1]);
    int idY = valneRen.game.dispatch.MenuStore.getItemY(fcmListId, items[1]);
    BasePaint.setColor(PanelLayout.colorTable[0]);
    BasePaint.drawString(idValue, idX, idY, 0);
  }

  /**
   * Draws the full version string 50 pixels in from the right edge and 5 pixels from the top.
   */
  public static void drawVersion() {
    String version = ChannelConfig.getString("version.fullnum");
    BasePaint.setFont(0, GameUi.fontId);
    BasePaint.setColor(12829635);
    BasePaint.drawString(version, PanelLayout.screenWidth - BasePaint.getStringWidth(version) - 50, 5, 0);
  }
    public static byte savedTab;
    public static String[] serverEntries;
    public static byte inputFocus;
    public static byte screenMode;
    public static boolean helpOpen;
    public static short[] layoutRect;
    public static int helpFocus;
    public static String[] commandNames;
    public static int tickCount;
    public static short[][] touchAreas;
    public static short[] suffixListRect;
    public static String noticeText = "";
    public static short[] menuRect = null;
    public static boolean reconnecting = false;
    /**
     * Password change form, read by index: 0 is the account, 1 the old password, 2 the new one and
     * 3 the repeat. All four are sent as they are.
     */
    public static String[] passwordForm = {"", "", "", ""};
    public static String[] accountSuffixes = null;
    public static String accountType = "";

    // Handles input for the current login screen state; returns the chosen action or -1.
    public static int update() {
        if (!TipDialog.closable) {
            byte currentState = dialogAction;
            // The intro has to finish (pollIntro returns 0) before the login menu is built, so
            // that the menu is never polled half-initialised.
            if (currentState == 9) {
                if (pollIntro() != 0) {
                    return -1;
                }
                initPage();
                dialogAction = 1;
                return -1;
            }
            if (currentState == 1) {
                int action;
                // These channels use the touch layout of the login menu
                if (ChannelConfig.getPlatform().startsWith("tencent") || ChannelConfig.getPlatform().startsWith("XUCZB") || ChannelConfig.getPlatform().startsWith("Nine1")
                        || ChannelConfig.getPlatform().startsWith("duoku") || ChannelConfig.getPlatform().startsWith("appstoreTX")
                        || ChannelConfig.getPlatform().startsWith("nine1IOS") || ChannelConfig.getSubChannel().startsWith("appstoreUCZBIOS")
                        || ChannelConfig.getSubChannel().startsWith("TongbutuiIOS") || ChannelConfig.getSubChannel().startsWith("PPzhushouIOS")
                        || ChannelConfig.getPlatform().startsWith("tiantian") || ChannelConfig.getSubChannel().startsWith("appstoreAppFame")
                        || ChannelConfig.getPlatform().startsWith("txdt") || ChannelConfig.getSubChannel().startsWith("msdk") || ChannelConfig.getPlatform().startsWith("Qzone")
                        || ChannelConfig.getPlatform().startsWith("m360") || ChannelConfig.getPlatform().startsWith("rx360") || ChannelConfig.getPlatform().startsWith("sogou")
                        || ChannelConfig.getPlatform().startsWith("djgame") || ChannelConfig.getPlatform().startsWith("lenovo")
                        || ChannelConfig.getSubChannel().startsWith("facebookios") || ChannelConfig.getPlatform().startsWith("pps")
                        || ChannelConfig.getPlatform().startsWith("rxbaoruan") || ChannelConfig.getSubChannel().startsWith("facebookFlash") && ChannelConfig.getPlatform().equals("g139")
                        || ChannelConfig.getPlatform().startsWith("chinashouyou") || ChannelConfig.getPlatform().startsWith("zhihuiyun")
                        || ChannelConfig.getPlatform().startsWith("xiaomi") || ChannelConfig.getPlatform().startsWith("youxitang") || ChannelConfig.getPlatform().startsWith("dangleY")) {
                    // While the intro is still running, a touch on area 0 gives action 3. Area 1
                    // opens help (6), area 2 opens the tab screen (7) and area 3 gives action 8.
                    // When the intro has finished, action 3 is returned without any touch.
                    if (pollIntro() != 0) {
                        // clearState after each hit consumes the touch, so the same press is not
                        // handled again on the next frame or by another area.
                        if (!BaseInput.isPointerAction(1, touchAreas[0][0], touchAreas[0][1], touchAreas[0][2], touchAreas[0][3])) {
                            if (BaseInput.isPointerAction(1, touchAreas[1][0], touchAreas[1][1], touchAreas[1][2], touchAreas[1][3])) {
                                // On these sub-channels area 1 is ignored, so help cannot be
                                // opened from the touch layout.
                                if (ChannelConfig.getSubChannel().startsWith("foreign")) {
                                    action = -1;
                                } else {
                                    BaseInput.clearState();
                                    action = 6;
                                }
                            } else {
                                if (BaseInput.isPointerAction(1, touchAreas[2][0], touchAreas[2][1], touchAreas[2][2], touchAreas[2][3])) {
                                    BaseInput.clearState();
                                    action = 7;
                                } else {
                                    if (BaseInput.isPointerAction(1, touchAreas[3][0], touchAreas[3][1], touchAreas[3][2], touchAreas[3][3])) {
                                        BaseInput.clearState();
                                        // On the listed channels area 3 does nothing even though
                                        // the touch is consumed.
                                        if (!ChannelConfig.getPlatform().startsWith("appstoreTX") && !ChannelConfig.getSubChannel().equals("appstoreUCZBIOS")
                                                && !ChannelConfig.getSubChannel().startsWith("appstoreAppFame")
                                                && !ChannelConfig.getSubChannel().startsWith("facebookios")) {
                                            BaseUtil.println("dianjidianjidianji");
                                            action = 8;
                                        } else {
                                            action = -1;
                                        }
                                    } else {
                                        action = -1;
                                    }
                                }
                            }
                        } else {
                            BaseInput.clearState();
                            action = 3;
                        }
                    } else {
                        action = 3;
                    }
                } else {
                    action = handleBeginPage();
                    // In the key-driven menu, action 9 only toggles auto-login and never reaches
                    // the suffix-list branch below.
                    if (action == 9) {
                        autoLogin ^= true;
                        action = -1;
                    }
                }
                // Key 262144 is consumed in every input mode, but it forces action 8 only when
                // inputMode is 1. It overrides whatever the touch or menu poll chose.
                if (BaseInput.isSingleKeyPressed(262144)) {
                    if (DeviceInfo.inputMode == 1) {
                        action = 8;
                    }
                    BaseInput.clearState();
                }
                // Action 2 toggles remember-password in place and stays on the login menu.
                if (action == 2) {
                    rememberPassword ^= true;
                    enabled = rememberPassword;
                    return -1;
                }
                if (action != 6) {
                    if (action == 7) {
                        sceneState = 10;
                        // The current tab is saved before the tab screen opens, so that it can be
                        // restored on return.
                        savedTab = currentTab;
                        layoutSettingsMenu();
                        return -1;
                    }
                    if (action == 9) {
                        // Opens the list of account suffixes
                        helpOpen = false;
                        dialogAction = 7;
                        int buttonHeight = TipDialog.getButtonHeight(28);
                        // The list height holds one 45-pixel row per suffix plus the return button
                        // and 15 pixels of padding. For example, 3 suffixes with a button height
                        // of 40 give 3*45 + 55 = 190, centred in a 150-wide box.
                        int listHeight = accountSuffixes.length * 45 + (buttonHeight + 15);
                        suffixListRect = new short[]{(short) ((GameUi.screenWidth - 150) / 2), (short) ((GameUi.screenHeight - listHeight) / 2), (short) 150,
                                (short) listHeight};
                        valneRen.gameHD.itemlist.OverlayManager.open("suffixlist", true);
                        // Buttons are added every time the list opens. Positions are placed only
                        // while the layout is still empty, so rows keep the positions from the
                        // first opening.
                        valneRen.game.GameUi2.add("suffixlist_return", 28, 2547, 2547, "", 50);
                        for (int index = 0; index < accountSuffixes.length; index++) {
                            valneRen.game.GameUi2.add(StringHelper.newBuilder("suffixlist_").append(accountSuffixes[index]).toString(), 28, -1, -1,
                                    "", 140);
                        }
                        if (valneRen.gameHD.itemlist.OverlayManager.size("suffixlist") == 0) {
                            for (int index = 0; index < accountSuffixes.length; index++) {
                                String buttonName = StringHelper.newBuilder("suffixlist_").append(accountSuffixes[index]).toString();
                                valneRen.gameHD.itemlist.OverlayManager.place("suffixlist", buttonName, suffixListRect[0], 45 * index + (suffixListRect[1] + 5));
                            }
                            // The return button is right-aligned 5 pixels inside the box (x = left
                            // + 150 - 55). It sits 5 pixels above the bottom edge.
                            valneRen.gameHD.itemlist.OverlayManager.place("suffixlist", "suffixlist_return",
                                    StringHelper.sum(suffixListRect[0], suffixListRect[2], -5, -50), suffixListRect[1] + suffixListRect[3] - buttonHeight - 5);
                        }
                        return -1;
                    }
                    return action;
                }
                // Action 6 (help) switches to dialogAction 6 and opens the help command list.
                helpOpen = true;
                dialogAction = 6;
                initHelpPage();
                return -1;
            }
            if (currentState == 2) {
                if (GameUi.updateIllu() != 0) {
                    return -1;
                }
                dialogAction = 1;
                initPage();
                return -1;
            }
            if (currentState == 3) {
                if (GameUi.updateIllu() != 0) {
                    return -1;
                }
                dialogAction = 6;
                initHelpPage();
                return -1;
            }
            if (currentState == 4) {
                int guestChoice = pollGuestPrompt();
                // Only choice 4 returns to the login menu; every other value, including 0 to 3,
                // keeps the guest prompt open.
                if (guestChoice == 0 || guestChoice == 1 || guestChoice == 2 || guestChoice == 3 || guestChoice != 4) {
                    return -1;
                }
                dialogAction = 1;
                initPage();
                return -1;
            }
            if (currentState == 5) {
                int choice = TipDialog.checkResult();
                // Choice 0 confirms exit; choice 1 cancels back to the login menu. Any other value
                // means the dialog is still open.
                if (choice == 0) {
                    BaseUtil.exit();
                    return -1;
                }
                if (choice != 1) {
                    return -1;
                }
                dialogAction = 1;
                initPage();
                return -1;
            }
            int textId;
            String textKey;
            String message;
            if (currentState != 6) {
                if (currentState == 8) {
                    int choice = TipDialog.checkResult();
                    // Choice 0 opens the homepage and then returns to help. Choice 1 returns to
                    // help without opening it.
                    if (choice == 0) {
                        BaseUtil.browseURL(AppState.getHomepageUrl());
                    } else if (choice != 1) {
                        return -1;
                    }
                    dialogAction = 6;
                    return -1;
                }
                if (currentState == 7) {
                    if (pollSuffixList() < 0) {
                        return -1;
                    }
                } else {
                    if (currentState == 10) {
                        int choice = updatePasswordChange();
                        // Choice 3 cancels back to help and choice 4 submits. Any other value, -1
                        // included, is passed through to the caller.
                        if (choice != 3) {
                            if (choice != 4) {
                                return choice;
                            }
                            // Validates the password change form before asking for confirmation
                            if (passwordFieldValues[1].equals("")) {
                                textId = 1628;
                                textKey = "di_\u63d0\u793a\u6709\u6548\u5bc6\u7801";
                            } else if (passwordFieldValues[2].equals("") || passwordFieldValues[3].equals("")) {
                                textId = 1539;
                                textKey = "di_\u6807\u9898\u65b0\u5bc6\u7801";
                            } else {
                                if (!passwordFieldValues[2].equals(passwordFieldValues[3])) {
                                    textId = 1622;
                                    textKey = "di_\u63d0\u793a\u91cd\u5bc6\u4e0d\u540c";
                                } else if (passwordFieldValues[2].length() < 6) {
                                    textId = 1481;
                                    textKey = "di_\u63d0\u793a\u65b0\u5bc66\u4f4d";
                                } else if (passwordFieldValues[3].length() < 6) {
                                    textId = 1623;
                                    textKey = "di_\u63d0\u793a\u91cd\u5bc66\u4f4d";
                                } else {
                                    if (BaseUtil.isDigitalOrEn(passwordFieldValues[2]) && BaseUtil.isDigitalOrEn(passwordFieldValues[3])
                                            && BaseUtil.isDigitalOrEn(passwordFieldValues[2])) {
                                        // The form is sent only after the user confirms in dialogAction
                                        // 11, never directly from here.
                                        dialogAction = 11;
                                        TipDialog.showButtons(LocalizedText.get(1630, "di_\u63d0\u793a\u786e\u5b9a\u66f4\u5bc6", null),
                                                0);
                                        return -1;
                                    }
                                    textId = 1621;
                                    textKey = "di_\u63d0\u793a\u5bc6\u780112\u4f4d";
                                }
                            }
                            message = LocalizedText.get(textId, textKey, null);
                            TipDialog.showWarning(message);
                            return -1;
                        }
                        dialogAction = 6;
                        initHelpPage();
                        return -1;
                    }
                    if (currentState == 11) {
                        int choice = TipDialog.checkResult();
                        // On confirm the request is sent and a waiting dialog is shown. The dialogAction
                        // goes back to 10, so the form is polled again when the reply arrives.
                        // Choice 1 reopens the form unchanged.
                        if (choice == 0) {
                            dialogAction = 10;
                            sendChangePassword(passwordFieldValues[0], passwordFieldValues[1], passwordFieldValues[2], passwordFieldValues[3]);
                            TipDialog.showMessage(LocalizedText.get(1610, "di_\u8054\u7f51\u6b63\u4fee\u5bc6\u7801", null));
                            return -1;
                        }
                        if (choice != 1) {
                            return -1;
                        }
                        dialogAction = 10;
                        layoutPasswordUpdate();
                        return -1;
                    }
                    if (currentState == 13) {
                        int result = PhoneBindPage.updateChangePassword();
                        if (result != 0 && result != 1) {
                            return -1;
                        }
                        // Recovery results 0 and 1 both return to help; this is the only dialogAction
                        // that returns 0 to the caller.
                        dialogAction = 6;
                        return 0;
                    }
                    if (currentState == 14) {
                        int result = AgreementPage.update();
                        if (result != 0) {
                            // Result 1 registers a guest account. The wait allows 30000 ms per
                            // server address plus one extra: 2 addresses give a timeout of 90000
                            // ms.
                            if (result == 1) {
                                sendRegister("vistor4", "123456", "123456", "", "", 1);
                                TipDialog.showMessage(LocalizedText.get(1368, "di_\u6e38\u5ba2\u751f\u6210", null));
                                TipDialog.timeoutMs = (AppState.getServerAddresses().length + 1) * 30000;
                            }
                            return -1;
                        }
                    } else if (currentState == 15) {
                        int choice = AgreementPage.update();
                        if (choice != 0 && choice != 1) {
                            if (choice != 2) {
                                return -1;
                            }
                            pendingAccount = "";
                        } else if (!LoginSettings.guestLoginFlag.equals("1") || AccountData.hasSavedAccount) {
                            startLogin(0);
                        } else {
                            pendingAccount = "";
                        }
                    } else if (currentState != 16) {
                        if (currentState == 17) {
                            int result = AgreementPage.update();
                            if (result != 0 && result != 1) {
                                return -1;
                            }
                        } else if (currentState == 18) {
                            int result = AgreementPage.update();
                            if (result != 0 && result != 1) {
                                return -1;
                            }
                        } else {
                            if (currentState != 19) {
                                return -1;
                            }
                            int result = NoticePanel.handleNoticeInput();
                            if (result != 0 && result != 1) {
                                return -1;
                            }
                        }
                    } else {
                        // Choice 1 always starts the login. Choice 0 starts it only when neither
                        // the quick nor the guest flag is "1", and otherwise clears the pending
                        // account.
                        int choice = pollRegisterNotice();
                        if (choice != 0) {
                            if (choice != 1) {
                                return -1;
                            }
                            startLogin(0);
                        } else {
                            String guestFlag = LoginSettings.guestLoginFlag;
                            if (!LoginSettings.quickLoginFlag.equals("1") && !guestFlag.equals("1")) {
                                startLogin(0);
                            } else {
                                pendingAccount = "";
                            }
                        }
                    }
                }
                // Every register, notice or agreement dialog that finishes lands back on the login
                // menu dialogAction.
                dialogAction = 1;
                return -1;
            }
            // Help menu: the selected command is matched by reference against the known help commands
            int commandIndex = CommandBar.current.indexOf("NewHelpCmd");
            String[] helpCommands = {"helpconnectguesthelp", "helpfindpassword", "help_net", "help_netCenter", "help_netBBS",
                    "updatePasswordhelp"};
            int helpAction;
            commandFound: {
                commandMissing: {
                    // When there is no selected command or no match, the help dialog itself is
                    // polled and helpAction ends as 0 (back) or -1 (stay).
                    if (commandIndex >= 0) {
                        helpAction = 0;
                        String selectedCommand;
                        String helpCommand;
                        do {
                            if (helpAction >= 6) {
                                break commandMissing;
                            }
                            selectedCommand = commandNames[commandIndex];
                            helpCommand = helpCommands[helpAction];
                            helpAction++;
                        } while (selectedCommand != helpCommand);
                        break commandFound;
                    }
                }
                int helpResult = TipDialog.pollInput();
                int backPressed;
                if (helpResult == 0) {
                    // Key 262144 moves focus from the command list to the dialog buttons. Key 1
                    // then moves it back, and key 65536 counts as back.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        MenuStore.setSelectedIndex("comlisthelp", 0);
                        helpFocus = 1;
                        BaseInput.clearState();
                    }
                    int focus = helpFocus;
                    if (focus != 0 && focus == 1) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                            helpFocus = 0;
                            BaseInput.clearState();
                            backPressed = 0;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            BaseInput.clearState();
                            backPressed = 1;
                        } else {
                            backPressed = 0;
                        }
                    } else {
                        backPressed = 0;
                    }
                    // The layout is polled with mode 3 while the buttons have focus and with mode
                    // 2 otherwise. A selection ending in "2" acts as back, and one ending in "1"
                    // focuses the buttons and stays.
                    String selected = MenuStore.update("comlisthelp", helpFocus == 1 ? 3 : 2);
                    if (selected.endsWith("2")) {
                        helpResult = 2;
                    } else if (selected.endsWith("1")) {
                        helpFocus = 1;
                        helpAction = -1;
                        break commandFound;
                    }
                } else {
                    backPressed = 0;
                }
                // Back is honoured only while the buttons have focus; otherwise help stays open.
                if ((helpResult == 2 || backPressed != 0) && helpFocus == 1) {
                    helpAction = 0;
                } else {
                    helpAction = -1;
                }
            }
            if (helpAction == 0) {
                dialogAction = 1;
                initPage();
                return -1;
            }
            if (helpAction == 1) {
                // Shows the customer service contact for the current channel
                dialogAction = 3;
                // The contact text depends on platform, sub-channel and channel id, and the first
                // matching branch wins. Later steps may still prepend a label or replace the text
                // entirely.
                String brandText = LocalizedText.get(1407, "di_gamebox", null);
                String hotlineLabel = LocalizedText.get(1551, "di_\u5ba2\u670d\u7535\u8bdd", null);
                StringBuilder builder;
                String contactText;
                if (!ChannelConfig.getPlatform().startsWith("tencent")) {
                    if (!ChannelConfig.getPlatform().startsWith("txdt")) {
                        if ((!ChannelConfig.getPlatform().startsWith("appstore") || !ChannelConfig.getSubChannel().startsWith("gamebox"))
                                && (!ChannelConfig.getPlatform().startsWith("appstore") || !ChannelConfig.getSubChannel().startsWith("appstore91"))) {
                            if (ChannelConfig.getPlatform().startsWith("appstore") && ChannelConfig.getSubChannel().startsWith("appstoreUCZBIOS")) {
                                contactText = "\u5ba2\u670d\u7535\u8bdd\uff1a4000000001";
                            } else if (!ChannelConfig.getPlatform().startsWith("appstore") || !ChannelConfig.getSubChannel().startsWith("g139")) {
                                if (ChannelConfig.getSubChannel().startsWith("appstoreZL")) {
                                    contactText = "\uff08+86\uff090000-0000001\nskype\uff1asupport_desk\nEMAIL\uff1aservice@support.example";
                                } else if (ChannelConfig.getSubChannel().startsWith("foreign") || ChannelConfig.getPlatform().startsWith("FanTi")) {
                                    contactText = "\uff08+86\uff090000-0000001\nEMAIL\uff1ahelp@support.example";
                                } else if (!ChannelConfig.getPlatform().startsWith("appstore")) {
                                    if (ChannelConfig.getChannelId().equals("0000500500") || ChannelConfig.getChannelId().equals("0000500600")) {
                                        contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                                    } else if (!ChannelConfig.getChannelId().equals("0170190001")) {
                                        if (ChannelConfig.getPlatform().startsWith("gamebox") && ChannelConfig.getSubChannel().startsWith("googleplay")) {
                                            contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                                        } else if (!ChannelConfig.getPlatform().startsWith("g139") || !ChannelConfig.getSubChannel().startsWith("googleplay")) {
                                            boolean isNine = ChannelConfig.getPlatform().startsWith("Nine");
                                            String hotline = "400-000-0002\n";
                                            if (isNine) {
                                                builder = new StringBuilder();
                                                StringHelper.appendAll(builder, hotline, brandText, "");
                                                contactText = builder.toString();
                                            } else if (ChannelConfig.getPlatform().startsWith("appstore91")) {
                                                builder = new StringBuilder();
                                                hotline = "4000000002\n";
                                                StringHelper.appendAll(builder, hotline, brandText, "");
                                                contactText = builder.toString();
                                            } else if (ChannelConfig.getPlatform().startsWith("rxbaoruan")
                                                    || ChannelConfig.getPlatform().startsWith("chinashouyou") || ChannelConfig.getPlatform().startsWith("boya")
                                                    || ChannelConfig.getPlatform().startsWith("djgame") || ChannelConfig.getPlatform().startsWith("sogou")) {
                                                contactText = "400-000-0003 \n\u5ba2\u670d\u90ae\u7bb1\uff1aserver@publisher.example \n\u79d1\u6280\u4e0e\u6570\u5b57[2013]63\u53f7 \n\u6587\u7f51\u6e38\u5907\u5b57[2012]W-SLG051\u53f7";
                                            } else if (ChannelConfig.getPlatform().startsWith("g139") || ChannelConfig.getSubChannel().equals("rx360")) {
                                                contactText = "400-000-0003 \n\u5ba2\u670d\u90ae\u7bb1\uff1ahelp@support.example";
                                            } else if (!ChannelConfig.getPlatform().startsWith("XUCZB")
                                                    && !ChannelConfig.getSubChannel().startsWith("appstoreUCZBIOS")) {
                                                if (ChannelConfig.getPlatform().startsWith("appstoreTX")) {
                                                    builder = new StringBuilder();
                                                    hotline = "4000000004\n";
                                                    StringHelper.appendAll(builder, hotline, brandText, "");
                                                    contactText = builder.toString();
                                                } else {
                                                    if (ChannelConfig.getPlatform().startsWith("pps")) {
                                                        // This channel shows the forum panel and returns at
                                                        // once, skipping the label and override steps below.
                                                        GameUi.showIllu("\u8bbf\u95ee\u8bba\u575b\uff1abbs.portal.example", 0);
                                                        return -1;
                                                    }
                                                    if (ChannelConfig.getSubChannel().startsWith("FCM")) {
                                                        contactText = "4000000003\n";
                                                    } else if (ChannelConfig.getSubChannel().startsWith("zhihuiyun")) {
                                                        builder = new StringBuilder();
                                                        StringHelper.appendAll(builder, hotline, brandText, "");
                                                        contactText = builder.toString();
                                                    } else if (ChannelConfig.getSubChannel().startsWith("baiduy")) {
                                                        builder = new StringBuilder();
                                                        StringHelper.appendAll(builder, hotline, brandText, "");
                                                        contactText = builder.toString();
                                                    } else if (ChannelConfig.getSubChannel().equals("gbsglm")) {
                                                        contactText = "400-000-0004\nNova\u51fa\u54c1\n\u661f\u6cb3\u7f51\u7edc\u53d1\u884c";
                                                    } else if (ChannelConfig.getChannelId().equals("0001220002")) {
                                                        contactText = "Nova\u51fa\u54c1\n\u661f\u6cb3\u7f51\u7edc\u53d1\u884c";
                                                    } else {
                                                        builder = new StringBuilder();
                                                        StringHelper.appendAll(builder, hotline, brandText, "");
                                                        contactText = builder.toString();
                                                    }
                                                }
                                            } else {
                                                if (ChannelConfig.getSubChannel().startsWith("UCZBIOS")) {
                                                    builder = new StringBuilder();
                                                    hotline = "400-000-0001\n";
                                                } else if (!ChannelConfig.getSubChannel().equals("ucsgzb")) {
                                                    builder = new StringBuilder();
                                                } else {
                                                    builder = new StringBuilder();
                                                    hotline = "400-000-0001\n";
                                                }
                                                StringHelper.appendAll(builder, hotline, brandText, "");
                                                contactText = builder.toString();
                                            }
                                        } else {
                                            contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000003\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000003";
                                        }
                                    } else {
                                        contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000003\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000003";
                                    }
                                } else {
                                    contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000003\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000003";
                                }
                            } else {
                                contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000003\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000003";
                            }
                        } else {
                            contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                        }
                    } else {
                        contactText = "400-000-0004\nNova\u51fa\u54c1\n\u661f\u6cb3\u7f51\u7edc\u53d1\u884c";
                    }
                } else {
                    builder = StringHelper.builderOf("4000000004\n", brandText);
                    contactText = builder.toString();
                }
                // The hotline label is prepended except on the listed platforms and channel ids,
                // whose texts already carry their own labels.
                if (!ChannelConfig.getPlatform().startsWith("appstore") && (!ChannelConfig.getPlatform().startsWith("g139") || !ChannelConfig.getSubChannel().startsWith("googleplay"))
                        && (!ChannelConfig.getPlatform().startsWith("gamebox") || !ChannelConfig.getSubChannel().startsWith("googleplay"))
                        && !ChannelConfig.getChannelId().equals("0000500500") && !ChannelConfig.getChannelId().equals("0170190001") && !ChannelConfig.getChannelId().equals("0001220002")) {
                    contactText = StringHelper.concat(hotlineLabel, contactText);
                }
                // Applied after labelling, so this text replaces everything chosen above.
                if (useLandlineHotline()) {
                    if (ChannelConfig.getPlatform().startsWith("g139")) {
                        contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000003\n\u5ba2\u670d\u7535\u8bdd2:0000-0000003";
                    } else if (ChannelConfig.getPlatform().startsWith("FanTi")) {
                        contactText = StringHelper.concat(hotlineLabel,
                                "\uff08+86\uff090000-0000001\nskype\uff1asupport_desk\nEMAIL\uff1aservice@support.example");
                    } else {
                        contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000002\n\u5ba2\u670d\u7535\u8bdd2:0000-0000002";
                    }
                }
                // The overseas hotline and then the channel-specific text override all earlier
                // choices, so the order of these three steps decides what is shown.
                String shownText = useOverseasHotline() ? "Hotline : 19000000" : contactText;
                GameUi.showIllu(ChannelConfig.getChannelId().equals("0090060002")
                        ? "1\u3001\u5ba2\u670d\u7535\u8bdd\uff1a400-000-0002\n2\u3001\u661f\u6cb3\u7f51\u7edc\u53d1\u884c"
                        : shownText, 0);
                return -1;
            }
            if (helpAction == 2) {
                // On this platform recovery is not offered; a tip is shown, and its text depends
                // on the account type.
                if (!ChannelConfig.getPlatform().equals("dangleY")) {
                    // On these channels recovery runs in-game (dialogAction 13); all other channels
                    // request a reset through HTTP and wait.
                    if (!ChannelConfig.getSubChannel().startsWith("g139") && !ChannelConfig.getSubChannel().startsWith("gamebox") && !ChannelConfig.getSubChannel().startsWith("appstore")
                            && !ChannelConfig.getPlatform().startsWith("gamebox") && !ChannelConfig.getPlatform().startsWith("FanTi")
                            && (!ChannelConfig.getPlatform().startsWith("appstore") || !ChannelConfig.getSubChannel().startsWith("foreign"))) {
                        TipDialog.showMessage(LocalizedText.get(1554, "di_\u627e\u56de\u5bc6\u7801", null));
                        NetRespPoller.send(56, "system/user/reset-password.action?channelId=" + ChannelConfig.getChannelId());
                        return -1;
                    }
                    dialogAction = 13;
                    PhoneBindPage.resetChangePassword();
                    return -1;
                }
                if (!accountType.equals("\u5e1d\u738b\u53f7")) {
                    message = "\u627e\u56de\u5bc6\u7801\u529f\u80fd\u6682\u4e0d\u652f\u6301\u5f53\u4e50-\u4e50\u4e50\u53f7\u548c\u7528\u6237\u540d";
                } else {
                    textId = 68;
                    textKey = "di_\u63d0\u793a\u672a\u5f00\u653e";
                    message = LocalizedText.get(textId, textKey, null);
                }
                TipDialog.showWarning(message);
                return -1;
            }
            int dialogTextId;
            String dialogTextKey;
            if (helpAction == 3) {
                dialogAction = 8;
                dialogTextId = 2162;
                dialogTextKey = "di_\u662f\u8bbf\u95ee\u5b98\u7f51";
                TipDialog.showButtons(LocalizedText.get(dialogTextId, dialogTextKey, null), 0);
            } else {
                if (helpAction != 4) {
                    // Action 5 is consumed without any effect. An unmatched value is returned to
                    // the caller as it is.
                    if (helpAction == 5) {
                        return -1;
                    }
                    if (helpAction != 6) {
                        return helpAction;
                    }
                    dialogAction = 10;
                    layoutPasswordUpdate();
                    return -1;
                }
                dialogAction = 8;
                dialogTextId = 1620;
                dialogTextKey = "di_\u63d0\u793a\u8bbf\u95ee\u4e2d\u5fc3";
                TipDialog.showButtons(LocalizedText.get(dialogTextId, dialogTextKey, null), 0);
            }
        } else {
            // While a dialog is open, only its answer matters; a negative result means it is still
            // waiting.
            if (TipDialog.checkResult() < 0) {
                return -1;
            }
            // Retries the connection after a server error message
            if (dialogAction == 1 && TipDialog.text.equals(LocalizedText.get(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null))
                    && serverEntries != null) {
                ConnectionPoller.reconnect();
                loginStep = 3;
                sceneState = 5;
                active = false;
            }
        }
        // The dialog is marked inactive only after its answer has been handled, so the next frame
        // polls the screen states again.
        TipDialog.closable = false;
        return -1;
    }
	public static int selectedCol;
	public static String rankHint;
	public static long pageLastTime;
	public static String queryServerKey;
	public static boolean isLoading;
	public static byte agreeFlag;
    /**
     * Runs the logged-in account page that initLoginPage builds: the notice list and its buttons,
     * the role list, password change and real-name sub-pages.
     */
    public static int updateLogin() {
        byte curState = dialogType;
        int result = 0;
        if (curState == 16) {
            int promptResult = AgreementPage.update();
            if (promptResult == 0) {
                return 0;
            }
            if (promptResult == 1) {
                leavePrompt();
            }
        } else if (TipDialog.closable) {
            if (TipDialog.checkResult() >= 0) {
                byte pageState = dialogType;
                if (pageState == 6) {
                    dialogType = 1;
                } else if (exitAfterRealName && pageState == 11) {
                    PageMain.exitGame();
                    exitAfterRealName = false;
                } else {
                    TipDialog.closable = false;
                    String account = pendingAccount;
                    if (account != null && !account.equals("")) {
                        onPageRequest("bakload", 0, 0);
                    }
                }
                PayFlags.payFlag = false;
            }
        } else {
            byte pageState = dialogType;
            String message;
            if (pageState != 1) {
                int confirmId;
                String confirmArg;
                String[][] confirmParams;
                if (pageState == 2) {
                    int button = updatePasswordChange();
                    if (button == 3) {
                        dialogType = 1;
                        closePasswordInputs();
                        for (int i = 0; i < 4; i++) {
                            BaseInput.clearText(passwordFieldKeys[i]);
                        }
                        passwordFieldValues = new String[]{"", "", "", ""};
                        return -1;
                    }
                    if (button != 4) {
                        return button;
                    }
                    if (passwordFieldValues[0].equals("")) {
                        message = "\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a";
                    } else {
                        int textId;
                        String textArg;
                        if (passwordFieldValues[1].equals("")) {
                            textId = 1628;
                            textArg = "";
                            message = LocalizedText.getText(textId, textArg, null);
                        } else if (passwordFieldValues[2].equals("")) {
                            textId = 1539;
                            textArg = "";
                            message = LocalizedText.getText(textId, textArg, null);
                        } else if (passwordFieldValues[3].equals("")) {
                            textId = 1479;
                            textArg = "";
                            message = LocalizedText.getText(textId, textArg, null);
                        } else if (!passwordFieldValues[0].equals(accountName)) {
                            message = "\u53ea\u80fd\u5bf9\u60a8\u5f53\u524d\u767b\u9646\u7684\u8d26\u53f7\u8fdb\u884c\u4fee\u6539";
                        } else {
                            String[] inputs = passwordFieldValues;
                            if (!inputs[2].equals(inputs[3])) {
                                textId = 1622;
                                textArg = "";
                            } else if (passwordFieldValues[2].length() < 6) {
                                textId = 1481;
                                textArg = "";
                            } else if (passwordFieldValues[3].length() < 6) {
                                textId = 1623;
                                textArg = "";
                            } else if (!passwordFieldValues[1].equals(password)) {
                                textId = 1629;
                                textArg = "";
                            } else {
                                if (BaseUtil.isDigitalOrEn(passwordFieldValues[2]) && BaseUtil.isDigitalOrEn(passwordFieldValues[2])
                                        && BaseUtil.isDigitalOrEn(passwordFieldValues[2])) {
                                    dialogType = 7;
                                    closePasswordInputs();
                                    confirmId = 1630;
                                    confirmArg = "";
                                    confirmParams = null;
                                    TipDialog.showButtons(LocalizedText.getText(confirmId, confirmArg, confirmParams), 0);
                                    return -1;
                                }
                                textId = 1621;
                                textArg = "";
                            }
                            message = LocalizedText.getText(textId, textArg, null);
                        }
                    }
                    TipDialog.showWarning(message);
                    return -1;
                }
                if (pageState == 11) {
                    int button = handlePasswordInput();
                    if (button == 3) {
                        dialogType = 1;
                        resetRealnameLayout();
                        for (int i = 0; i < 2; i++) {
                            BaseInput.clearText(passwordInputNames[i]);
                        }
                        passwordInputValues = new String[]{"", "", ""};
                        return 0;
                    }
                    if (button != 4) {
                        return button;
                    }
                    if (passwordInputValues[0].equals("")) {
                        message = "\u771f\u5b9e\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a";
                    } else if (passwordInputValues[1].equals("")) {
                        message = "\u8eab\u4efd\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a";
                    } else {
                        int textId;
                        String textArg;
                        if (!isChineseText(passwordInputValues[0])) {
                            textId = 2592;
                            textArg = "";
                            message = LocalizedText.getText(textId, textArg, null);
                        } else if (passwordInputValues[0].length() < 2 || passwordInputValues[0].length() > 15) {
                            message = "";
                        } else {
                            if (isValidIdCard(passwordInputValues[1])) {
                                dialogType = 12;
                                confirmId = 2570;
                                confirmParams = new String[2][];
                                String[] nameParam = new String[2];
                                nameParam[0] = "";
                                String[] inputs = passwordInputValues;
                                nameParam[1] = inputs[0];
                                confirmParams[0] = nameParam;
                                confirmParams[1] = new String[]{"", inputs[1]};
                                confirmArg = "";
                                TipDialog.showButtons(LocalizedText.getText(confirmId, confirmArg, confirmParams), 0);
                                return -1;
                            }
                            textId = 2567;
                            textArg = "";
                            message = LocalizedText.getText(textId, textArg, null);
                        }
                    }
                    TipDialog.showWarning(message);
                    return -1;
                }
                if (pageState == 3) {
                    String[] buttonNames = {"role_leftbutton", "role_pageinput", "role_rightbutton", "role_closebtn"};
                    String event = ButtonList.getEvent(rolePageBtnKey, 3);
                    rolePageInput: {
                        if (event.endsWith("2")) {
                            String buttonName = Calc.cutEnd(event, 1, 0);
                            for (int btn = 0; btn < 4; btn++) {
                                if (buttonNames[btn].equals(buttonName)) {
                                    if (btn == 3) {
                                        roleMode = 2;
                                        break rolePageInput;
                                    }
                                    if (btn == 0) {
                                        int page = rolePage;
                                        if (page != 1 && rolePageCount != 1) {
                                            rolePage = page - 1;
                                            rolesPerPage = roleColumns * roleRows;
                                            buildRoleList(roleListKey, roleIds.length, roleListArea);
                                        }
                                        break;
                                    }
                                    if (btn == 1) {
                                        if (rolePageCount <= 1) {
                                            break;
                                        }
                                        BaseInput.showText("rolepage",
                                                LocalizedText.getText(115, "",
                                                null), "", 0, 1, 3, 1, false);
                                        break;
                                    }
                                    if (btn == 2) {
                                        int page = rolePage;
                                        int pageCount = rolePageCount;
                                        if (page != pageCount && pageCount != 1) {
                                            rolePage = page + 1;
                                            buildRoleList(roleListKey, roleIds.length, roleListArea);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        String text = BaseInput.getText("rolepage");
                        if (!text.equals("") && BaseUtil.isDigital(text) && rolePageCount > 1) {
                            int intValue = BaseUtil.intValue(text);
                            if (intValue < 1) {
                                intValue = 1;
                            } else {
                                int pageCount = rolePageCount;
                                if (intValue >= pageCount) {
                                    intValue = pageCount;
                                }
                            }
                            BaseInput.clearText("rolepage");
                            rolePage = intValue;
                            buildRoleList(roleListKey, roleIds.length, roleListArea);
                        }
                        int selected = OverlayManager.handleGroupTouch(roleListKey);
                        if (selected >= 0) {
                            if (selected < rolesPerPage) {
                                int mode = roleMode;
                                long uid;
                                long roleId;
                                short roleLevel;
                                String server;
                                String roleName;
                                byte roleType;
                                String roleInfo;
                                if (mode == 1) {
                                    if (ButtonList.getClickType(roleListKey) != 0) {
                                        if (ButtonList.getClickType(roleListKey) != 1) {
                                            result = -1;
                                        }
                                    } else {
                                        uid = userId;
                                        long[] ids = roleIds;
                                        int page = rolePage;
                                        int roleIndex = Calc.offsetIndex(page, -1, 6, selected);
                                        roleId = ids[roleIndex];
                                        roleLevel = (short) roleLevels[roleIndex];
                                        server = serverId;
                                        roleName = roleNames[roleIndex];
                                        roleType = roleTypes[roleIndex];
                                        roleInfo = roleInfos[Calc.pageIndex(page, 1, 6, selected)];
                                        enterRole(uid, roleId, roleLevel, server, roleName, roleType, roleInfo, loginKey);
                                    }
                                } else if (mode != 0) {
                                    result = -1;
                                } else {
                                    uid = userId;
                                    long[] ids = roleIds;
                                    int page = rolePage;
                                    int roleIndex = Calc.offsetIndex(page, -1, 6, selected);
                                    roleId = ids[roleIndex];
                                    roleLevel = (short) roleLevels[roleIndex];
                                    server = serverId;
                                    roleName = roleNames[roleIndex];
                                    roleType = roleTypes[roleIndex];
                                    roleInfo = roleInfos[Calc.pageIndex(page, 1, 6, selected)];
                                    enterRole(uid, roleId, roleLevel, server, roleName, roleType, roleInfo, loginKey);
                                }
                            } else {
                                roleMode = -1;
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    }
                    if (result != 0) {
                        return result;
                    }
                    dialogType = 1;
                    startLoading();
                    return -1;
                }
                if (pageState == 4) {
                    int pageResult = GameUi.updateIllu();
                    if (pageResult == 0) {
                        dialogType = 1;
                        closePasswordInputs();
                        return -1;
                    }
                    return pageResult;
                }
                if (pageState == 13) {
                    int bindResult = PhoneBindPage.updateBind();
                    if (bindResult != 0 && bindResult != 1) {
                        return -1;
                    }
                    dialogType = 1;
                    return -1;
                }
                if (pageState == 14) {
                    int boundResult = PhoneBindPage.updateUnbind();
                    if (boundResult != 0 && boundResult != 1) {
                        return -1;
                    }
                    dialogType = 1;
                    return -1;
                }
                if (pageState == 5) {
                    int button = TipDialog.checkResult();
                    if (button == 0) {
                        valneRen.game.charge.LogoutHelper.logout();
                    } else if (button != 1) {
                        return -1;
                    }
                    dialogType = 1;
                    return -1;
                }
                if (pageState == 6) {
                    updateWaiting();
                    return -1;
                }
                int waitId;
                String waitArg;
                if (pageState == 7) {
                    int button = TipDialog.checkResult();
                    if (button == 0) {
                        dialogType = 2;
                        resetInput();
                        String account = accountName;
                        String[] inputs = passwordFieldValues;
                        sendChangePassword(account, inputs[1], inputs[2], inputs[3]);
                        waitId = 1610;
                        waitArg = "";
                        TipDialog.showMessage(LocalizedText.getText(waitId, waitArg, null));
                        return -1;
                    }
                    if (button != 1) {
                        return -1;
                    }
                    dialogType = 2;
                    resetInput();
                    layoutPasswordUpdate();
                    return -1;
                }
                if (pageState == 12) {
                    int button = TipDialog.checkResult();
                    if (button == 0) {
                        dialogType = 11;
                        resetInput();
                        String connAccount = NetRespPoller.sessionToken;
                        String pass = password;
                        String[] inputs = passwordInputValues;
                        AccountController.submitRealName(connAccount, pass, inputs[0], inputs[1], 1, false, false);
                        waitId = 2571;
                        waitArg = "";
                        TipDialog.showMessage(LocalizedText.getText(waitId, waitArg, null));
                        return -1;
                    }
                    if (button != 1) {
                        return -1;
                    }
                    dialogType = 11;
                    resetInput();
                    resetRealnameLayout();
                    return -1;
                }
                if (pageState == 8) {
                    if (TipDialog.checkResult() != 0) {
                        return -1;
                    }
                    dialogType = 1;
                    startLoading();
                    return -1;
                }
                if (pageState == 9) {
                    int noticeResult = runNoticePage();
                    if (noticeResult == 0) {
                        // the chosen notice opens at once if its content is loaded, else it is requested first
                        String[] keys = roleNames;
                        int index = noticeIndex;
                        int found = InfoPanel.indexOf(keys, keys[Calc.pageIndex(noticePage, 1, 5, index)]);
                        if (inputValues[found] == null) {
                            TipDialog.showMessage(LocalizedText.getText(53, "", null));
                            String[] requestKeys = roleNames;
                            int requestIndex = noticeIndex;
                            requestBulletinRead(requestKeys[Calc.pageIndex(noticePage, 1, 5, requestIndex)]);
                            return -1;
                        }
                        dialogType = 10;
                        StringBuilder builder = new StringBuilder();
                        Calc.appendNumber(found, 1, builder, "");
                        showDetailDialog(builder.append(roleLabels[found]).toString(), inputValues[found]);
                        return -1;
                    }
                    if (noticeResult == 1 || noticeResult == 2 || noticeResult == 3 || noticeResult != 4) {
                        return -1;
                    }
                    dialogType = 1;
                    startLoading();
                    return -1;
                }
                if (pageState != 10) {
                    return -1;
                }
                if (!ButtonList.getEvent(noticeDetailKey, 3).endsWith("2")) {
                    MenuStore.handleEvent("acnoicedetaillist", 3);
                    result = -1;
                }
                if (result != 0) {
                    return result;
                }
                dialogType = 9;
            } else {
                String[] titles = roleLabels;
                if (titles != null && titles.length > 0 && listDirty) {
                    ScrollList.clear(listName);
                    int rowHeight = BasePaint.getFontHeight() - 2;
                    ScrollList.setRect(listName, panelRect);
                    ScrollList.addRow(listName, rowHeight);
                    if (showTip && BasePaint.getStringWidth(tipText) > panelRect[2] - 5) {
                        ScrollList.addRow(listName, rowHeight * 2);
                    }
                    ScrollList.addRow(listName, rowHeight);
                    ScrollList.addRow(listName, rowHeight);
                    for (int row = 0; row < roleLabels.length; row = Calc.addRowNext(rowHeight, 5, listName, row, 1)) {}
                    listDirty = false;
                }
                int boxState = TipDialog.pollInput();
                int action;
                // maps the pressed login button or list row to an action
                loginList: {
                    if (boxState == 0) {
                        if ((loginEvent = ButtonList.getEvent(loginListKey, 3)).endsWith("2")) {
                            boxState = 2;
                        } else if (loginEvent.endsWith("1")) {
                            focusMode = 0;
                            action = -1;
                            break loginList;
                        }
                        String scrollKey = listName;
                        int input = ScrollList.handleInput(scrollKey, focusMode == 1 ? 3 : 2);
                        if (ScrollList.getFocus(scrollKey) != 0) {
                            if (input >= 10000) {
                                focusMode = 0;
                            } else if (input == ScrollList.getFocus(scrollKey)) {
                                ScrollList.getFocus(scrollKey);
                                focusMode = 1;
                                BaseInput.clearState();
                            } else if (input != -1) {
                                if (input <= -100) {
                                    focusMode = 1;
                                }
                            } else {
                                BaseInput.clearState();
                            }
                        }
                    }
                    if (boxState == 2) {
                        int mode = focusMode;
                        if (mode == 0) {
                            String buttonName = loginEvent = Calc.cutEnd(loginEvent, 1, 0);
                            String[] buttonNames = {"", "", "",
                                    "", "", "", "",
                                    "", "", ""};
                            if (buttonName.equals(buttonNames[0])) {
                                action = 0;
                            } else if (loginEvent.equals(buttonNames[1])) {
                                action = 1;
                            } else if (loginEvent.equals(buttonNames[2])) {
                                action = 2;
                            } else if (loginEvent.equals(buttonNames[3])) {
                                action = 3;
                            } else if (loginEvent.equals(buttonNames[4])) {
                                action = 4;
                            } else if (loginEvent.equals(buttonNames[5])) {
                                action = 5;
                            } else if (loginEvent.equals(buttonNames[6])) {
                                action = 6;
                            } else if (loginEvent.equals(buttonNames[7])) {
                                action = 7;
                            } else if (loginEvent.equals(buttonNames[8])) {
                                action = 8;
                            } else if (loginEvent.equals(buttonNames[9])) {
                                action = 10;
                            } else {
                                action = -1;
                            }
                        } else if (mode == 1 && ScrollList.getSelectedIndex(listName) >= (showTip ? 3 : 2)) {
                            action = 9;
                        } else {
                            action = -1;
                        }
                    } else {
                        action = -1;
                    }
                }
                if (action == 6) {
                    enteredFromLogin = true;
                    dialogType = 2;
                    resetInput();
                    layoutPasswordUpdate();
                    return -1;
                }
                if (action == 10) {
                    if (AccountData.levelValid) {
                        message = "\u60a8\u7684\u5b9e\u540d\u4fe1\u606f\u5df2\u7ecf\u6ce8\u518c\uff01";
                        TipDialog.showWarning(message);
                        return -1;
                    }
                    enteredFromLogin = true;
                    dialogType = 11;
                    resetInput();
                    resetRealnameLayout();
                    return -1;
                }
                if (action == 3) {
                    dialogType = 3;
                    initRolePage();
                    int arrowsWidth = BaseRes.getResWidth(10288, 0) * 2;
                    pageBarWidth = BaseRes.getResWidth(10289, 0) * 2 + arrowsWidth;
                    pageInputHeight = BaseRes.getResHeight(10288, 0);
                    roleListRect = new short[]{(short) Calc.centerResX(10468, 0, BaseUtil.getScreenW(), 2),
                            (short) Calc.centerResY(10468, 0, BaseUtil.getScreenH(), 2),
                            (short) BaseRes.getResWidth(10468, 0), (short) BaseRes.getResHeight(10468, 0)};
                    int buttonHeight = BaseRes.getResHeight(10251, 0);
                    int buttonWidth = BaseRes.getResWidth(10251, 0);
                    String[] buttonNames = {"", "", "", ""};
                    leftBtnRect = new short[]{0, (short) Calc.bottomEdge(panelY, panelHeight, buttonHeight, -5),
                            (short) (BaseUtil.getScreenW() / 2 - 15 - pageBarWidth / 2),
                            (short) (BaseUtil.getScreenH() - (panelY + panelHeight - buttonHeight - 5))};
                    short[] rightRect = new short[4];
                    int centerX = BaseUtil.getScreenW() / 2;
                    rightRect[0] = (short) Calc.rightOfCenter(pageBarWidth, 2, centerX, 15);
                    rightRect[1] = leftBtnRect[1];
                    rightRect[2] = (short) (BaseUtil.getScreenW() / 2 - 15 - pageBarWidth / 2);
                    rightRect[3] = leftBtnRect[3];
                    rightBtnRect = rightRect;
                    int buttonY = Calc.bottomEdge(panelY, panelHeight, buttonHeight, -5);
                    int inputX = (BaseUtil.getScreenW() - pageBarWidth) / 2 - buttonWidth;
                    ButtonList.reset(rolePageBtnKey, true);
                    ButtonList.clear(rolePageBtnKey);
                    String leftName = buttonNames[0];
                    short[] left = leftBtnRect;
                    MenuStore.setSize(leftName, left[2], left[3]);
                    String leftKey = rolePageBtnKey;
                    String leftPosName = buttonNames[0];
                    short[] leftPos = leftBtnRect;
                    ButtonList.setPosition(leftKey, leftPosName, leftPos[0], leftPos[1]);
                    int inputHeight = pageInputHeight;
                    int inputY = Calc.centerIn(buttonHeight, inputHeight, 2, 1, buttonY);
                    MenuStore.setSize(buttonNames[1], pageBarWidth, inputHeight);
                    ButtonList.setPosition(rolePageBtnKey, buttonNames[1], inputX + buttonWidth, inputY);
                    String rightName = buttonNames[2];
                    short[] right = rightBtnRect;
                    MenuStore.setSize(rightName, right[2], right[3]);
                    String rightKey = rolePageBtnKey;
                    String rightPosName = buttonNames[2];
                    short[] rightPos = rightBtnRect;
                    ButtonList.setPosition(rightKey, rightPosName, rightPos[0], rightPos[1]);
                    int closeX = panelX + panelWidth - BaseRes.getResWidth(10352, 0);
                    int closeY = panelY;
                    short[] closeRect = {(short) closeX, (short) closeY,
                            (short) BaseRes.getResWidth(10352, 0), (short) BaseRes.getResHeight(10352, 0)};
                    closeBtnRect = closeRect;
                    MenuStore.setSize(buttonNames[3], closeRect[2], closeRect[3]);
                    String closeKey = rolePageBtnKey;
                    String closeName = buttonNames[3];
                    short[] closePos = closeBtnRect;
                    ButtonList.setPosition(closeKey, closeName, closePos[0], closePos[1]);
                    short[] areaCopy = new short[4];
                    short[] listBounds = roleListRect;
                    areaCopy[0] = listBounds[0];
                    areaCopy[1] = listBounds[1];
                    areaCopy[2] = listBounds[2];
                    areaCopy[3] = listBounds[3];
                    short[] listArea = roleListArea = areaCopy;
                    buildRoleList(roleListKey, roleIds.length, listArea);
                    roleMode = 0;
                    return -1;
                }
                if (action == 5) {
                    if (!ChannelConfig.getSubChannel().startsWith("") && !ChannelConfig.getChannel().startsWith("gamebox")
                            && !ChannelConfig.getSubChannel().startsWith("gamebox")
                            && !ChannelConfig.getSubChannel().startsWith("appstore") && !ChannelConfig.getChannel().startsWith("")
                            && !ChannelConfig.getChannel().startsWith("appstore")) {
                        TipDialog.showMessage(LocalizedText.getText(1453, "", null));
                        NetRespPoller.request(55, "system/user/bind.action?channelId=" + ChannelConfig.getChannelId());
                        return -1;
                    }
                    String phone = AccountData.lastInput;
                    int nextState;
                    if (phone != null && !phone.equals("")) {
                        PhoneBindPage.resetUnbind();
                        nextState = 14;
                    } else {
                        PhoneBindPage.resetBind(true);
                        nextState = 13;
                    }
                    dialogType = (byte) nextState;
                    return -1;
                }
                if (action != 9) {
                    return action;
                }
                dialogType = 9;
            }
            openNoticeList();
        }
        return -1;
    }

	public static void drawChallengePage() {
		if (challengeStageFlag == MODE_LIST) {
			int aW = BaseRes.getResWidth(10443, 0);
			int h2 = BaseRes.getResHeight(10443, 0);
			int w2 = BaseRes.getResWidth(10444, 0);
			int h4 = BaseRes.getResHeight(10444, 0);

			BaseRes.drawPng(10406, (BaseUtil.getScreenW() - panelWidth) / 2, (BaseUtil.getScreenH() - panelHeight) / 2, 0);
			BaseRes.drawPng(10407, (BaseUtil.getScreenW() - activityColumnCount) / 2,(BaseUtil.getScreenH() - frameH) / 2, 0);
			BaseRes.drawPng(10443, (BaseUtil.getScreenW() - aW) / 2, (BaseUtil.getScreenH() - h2 - (panelHeight + frameH) / 2) / 2, 0);

			BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);

//绘制列表
			MenuStore.drawMenu("gameset", true, false);
			short[] size = ScrollList.getBounds("gameset");
			ScrollList.drawScrollBar("gameset", (size[0] + size[2]) - 20, size[1] + 3, size[3] - 5);

			int[] curClip = BasePaint.getClip();
			BasePaint.setClip(size[0], size[1], size[2], size[3]);

			int c2 = ScrollList.getItemCount("gameset");
			for (int i = 0; i < c2; i++) {

				BaseRes.drawPng(buttonIds[i], size[0] + (i % 2 == 1 ? size[2] / 2 : 0) + 5, size[1] + (ScrollList.getItemOffset("gameset", i) - size[4]) + h4 / 2 - 5, 0);//icon
				BaseRes.drawPng(10444, (size[0] + (i % 2 == 1 ? size[2] / 2 : 0)) + (size[2] / 2) - w2 - 20, (size[1] + (ScrollList.getItemOffset("gameset", i) - size[4])) + (h4 / 2) - 10, 0);//bg
				BaseRes.drawPng(serviceCodeTable[i][flagCounters[i]], LayoutHelper.sumAll(size[2], 2, size[0] + (i % 2 == 1 ? size[2] / 2 : 0), -20) - w2 / 2 - BaseRes.getResWidth(serviceCodeTable[i][flagCounters[i]], 0) / 2, (size[1] + (ScrollList.getItemOffset("gameset", i) - size[4])) + (h4 / 2) - 5, 0);//图标
			}

			BasePaint.setClip(curClip[0], curClip[1], curClip[2], curClip[3]);


		} else if (challengeStageFlag == MODE_ACTION) {
			GameUi.drawIlluPanel();
		}

	}

	/**
	 * 处理输入
	 */
	public static int handleInput() {
		if (TipDialog.closable) {
			if (TipDialog.checkResult() < 0) {
				return -1;
			}
			TipDialog.closable = false;
			guildTabFlag = 2;
		} else if (guildTabFlag == 2) {
			String[] btnIds = { "services_leftbutton", "services_pageinput", "services_rightbutton", "challengDrenation", "challengeReturn" };

			int commandId = -2;

			String list = MenuStore.update(challengeListCmdKey, 3);

			if (list.endsWith("2")) {

				String id = LayoutHelper.substringFromEnd(list, 1, 0);
				for (int k = 0; k < btnIds.length; ++k) {
					if (btnIds[k].equals(id)) {
						commandId = k;
						break;
					}
				}

				if (commandId == btnIds.length - 2) {


					//挑战

					commandId = 0;

				} else if (commandId == btnIds.length - 1) {
					commandId = 1;
				} else if (commandId == 0) {
					if (currentPage != 1 && pageTotal != 1) {
						if (sortMode != 0 && sortMode == 1) {
							int groupLen = createRoleNameTable[0].length;
						}
						currentPage--;
						roleCount = maxRetryCount * colCount;

						layoutListPage(challengeItemListKey, challengeItems[0].length, activityListInnerRect);
					}
					commandId = -1;

				} else if (commandId == 1) {
					if (pageTotal <= 1) {
						commandId = -1;
					} else {
						BaseInput.showText("rolepage", LocalizedText.getText(115, "", null), "", 0, 1, 3, 1, false);
						commandId = -1;
					}
				} else if (commandId == 2) {
					if (currentPage != pageTotal && pageTotal != 1) {
						currentPage++;
						layoutListPage(challengeItemListKey, challengeItems[0].length, activityListInnerRect);
					}
					commandId = -1;
				} else {
					commandId = -1;
				}

			} else {
				commandId = -1;
			}

			// 挑战和返回按钮已给出结果时，不再处理页码输入和列表点击
			if (commandId == -1) {
				String str = BaseInput.getText("rolepage");
				if (!str.equals("") && BaseUtil.isDigital(str) && pageTotal > 1) {
					int iNum = BaseUtil.intValue(str);
					iNum = iNum < 1 ? 1 : iNum >= pageTotal ? pageTotal : iNum;
					BaseInput.clearText("compage");
					currentPage = iNum;
					layoutListPage(challengeItemListKey, challengeItems[0].length, activityListInnerRect);
				}

				int index = OverlayManager.handleGroupTouch(challengeItemListKey);
				if (index >= 0) {
					if (index < roleCount) {
						if (challengeItems[challengeFlagByte][LayoutHelper.productSumPlus(currentPage, -1, 6, index)] != -1) {
							selectedCol = LayoutHelper.diffProductSum(currentPage,1, 6, index);
							commandId = 2;
						}
					} else {
						challengeSelectedIndex = -1;
						commandId = -1;
					}
				} else {
					commandId = -1;
				}
			}

			if (commandId == 0) {
				isLoading = true;
				GameUi.showIllu(LocalizedText.getText(1597, "", null), 0);
				TipDialog.showMessage(LocalizedText.getText(1597, "", null));
				reloadScreenSize();
				AccountController.requestInstruction();
				guildTabFlag = 4;
				return -1;

			} else if (commandId == 1) {
				layoutPage();
				return -1;
			} else if (commandId == 2) {
				rankHint = challengeNames[2][challengeItems[challengeFlagByte][selectedCol]];
				isLoading = true;
				TipDialog.showButtons(LocalizedText.getText(2157, "", new String[][] { { "", challengeIds[challengeSelectedIndex][challengeItems[challengeFlagByte][selectedCol]]}} ), 0);
				guildTabFlag = 3;
			}
			return -1;

		} else if (guildTabFlag == 3) {
			int res = TipDialog.checkResult();
			if (res != 1) {
				if (res == 0) {
					TipDialog.showButtons(LocalizedText.getText(2157, "",  new String[][] { { "", challengeIds[challengeSelectedIndex][challengeItems[challengeFlagByte][selectedCol]] }}), 0);
					guildTabFlag = 8;
				}
				return -1;
			}
			guildTabFlag = 2;
		} else if (guildTabFlag == 8) {
			int res = TipDialog.checkResult();
			if (res != 1) {
				if (res == 0) {
					if(queryServerKey == null || queryServerKey.equals("")){
						TipDialog.showWarning(LocalizedText.getText(1516, "", null));
					}else if(rankHint == null || rankHint.equals("")){
						TipDialog.showWarning(LocalizedText.getText(1517, "", null));
					}else{
					if (pageLastTime >= 0) {
						ScrollList.getSelected(challengeItemListKey);
						TipDialog.showMessage(LocalizedText.getText(1466, "", null));
						AccountController.createRole(queryServerKey, pageLastTime, rankHint);
						return -1;
					} else {
						TipDialog.showWarning(LocalizedText.getText(1518, "", null));
					}
					}
				}
				return -1;
			}
			guildTabFlag = 2;
		}  else if (guildTabFlag == 4) {
			if (TipDialog.closable) {
				if (TipDialog.checkResult() >= 0) {
					TipDialog.closable = false;
				}
				return -1;
			}

			int commandId;
			if (MenuStore.update(challengeDetailKey, 3).endsWith("2")) {
				commandId = 0;
			} else {
				ButtonList.update("transferredinstr", 3);
				commandId = -1;
			}
			if (commandId != 0) {
				return -1;
			}
			short[] wh = GameUi.getScreenSize();
			 panelWidth = wh[0] * 3 / 4;
			 panelWidth = (panelWidth > BaseRes.getResWidth(8504, 0) ? panelWidth : BaseRes.getResWidth(8504, 0)) ;
			 panelHeight =  wh[1] * 2 / 3;
			 panelHeight = panelHeight > BaseRes.getResHeight(8504, 0) ? panelHeight : BaseRes.getResHeight(8504, 0);
			 panelHeight += 48;
			 panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
			 panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
			 panelWidth += 8;
			 panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
			guildTabFlag = 2;


		} else if (guildTabFlag == 5) {
			String[] btnIds = { "role_leftbutton", "role_pageinput", "role_rightbutton", "role_closebtn" };

			int commandId = -2;

			String list = MenuStore.update(roleBtnName, 3);

			if (list.endsWith("2")) {

				String id = LayoutHelper.substringFromEnd(list, 1, 0);
				for (int k = 0; k < btnIds.length; ++k) {
					if (btnIds[k].equals(id)) {
						commandId = k;
						break;
					}
				}

				if (commandId == btnIds.length - 1) {
					chooseMode = 2;
					commandId = 0;

				} else if (commandId == 0) {
					if (currentPage != 1 && pageTotal != 1) {
						if (sortMode != 0 && sortMode == 1) {
							int groupLen = createRoleNameTable[0].length;
						}
						currentPage--;
						roleCount = maxRetryCount * colCount;


						layoutListPage(challengeListKey, challengeIds2.length, battleIconIds);
					}
					commandId = -1;

				} else if (commandId == 1) {
					if (pageTotal <= 1) {
						commandId = -1;
					} else {
						BaseInput.showText("rolepage", LocalizedText.getText(115, "", null), "",
								0, 1, 3, 1, false);
						commandId = -1;
					}
				} else if (commandId == 2) {
					if (currentPage != pageTotal && pageTotal != 1) {
						currentPage++;
						layoutListPage(challengeListKey, challengeIds2.length, battleIconIds);
					}
					commandId = -1;
				} else {
					commandId = -1;
				}

			} else {
				commandId = -1;
			}


			// 关闭按钮已给出结果时，不再处理页码输入和列表点击
			if (commandId == -1) {
				String str = BaseInput.getText("rolepage");
				if (!str.equals("") && BaseUtil.isDigital(str) && pageTotal > 1) {
					int iNum = BaseUtil.intValue(str);
					iNum = iNum < 1 ? 1 : iNum >= pageTotal ? pageTotal : iNum;
					BaseInput.clearText("compage");
					currentPage = iNum;
					layoutListPage(challengeListKey, challengeIds2.length, battleIconIds);
				}

				int index = OverlayManager.handleGroupTouch(challengeListKey);
				if (index >= 0) {
					if (index < roleCount) {
						pageLastTime = challengeIds2[LayoutHelper.diffProductSum(currentPage,1, 6, index)];
						commandId = 2;
					} else {
						chooseMode = -1;
						commandId = -1;
					}
				} else {
					commandId = -1;
				}
			}

			if(commandId == 0){
				sceneState = 5;
				if(BaseExt.getCurPatForm() == 3){
					loginPhase = 4;
				}

				enterPage();
				return -1;
				
			} if(commandId != 2){
				return -1;
			}
			guildTabFlag = 2;

		} else if (guildTabFlag == 6) {
			int res = TipDialog.checkResult();
			if (res == 0) {
				challengeLevelIndex = 1;
				int i = 0;
				int len = challengeNames[2].length;
				for (; i < len; i++) {
					if(rankHint.equals(challengeNames[2][i])){
						break;
					}
				}
				if (i >= len) {
					i = -1;
				}
				if (i >= 0) {
					String user = createRoleNameTable[2][i];
					int price = challengeRewards[2][i];
					int itemId = challengeCosts[2][i];
					String linkStr = challengeCodes[2][i];
					String pbId = challengeDescs[2][i];
					String[] linkArrStr = challengeArgs[2][i];
					byte linkByte = challengeLevels[2][i];

					setServerInfo(challengeNames[2][i], user, challengeIds[2][i], i, 2, 0, price,
							itemId, linkStr, pbId, linkArrStr, linkByte,challengeTips[2][i]);

					agreeFlag = 0;
					sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl,
							ChannelConfig.getChannelNum());

					TipDialog.showMessage(LocalizedText.getText(1468, "", null));
				} else {
					TipDialog.showWarning(LocalizedText.getText(1519, "", null));
					return 0;
				}
			} else if (res == 1) {
						challengeLevelIndex = 1;
						sceneState = 5;
						if(BaseExt.getCurPatForm() == 3){
							loginPhase = 4;
						}
						enterPage();

			}
			return -1;
		} else {
			return -1;
		}
		layoutActivityList();
		return -1;
	}
    public static int listCursor;
    public static boolean expanded;
    public static int arenaCount;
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
    public static String pageNumberText;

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
            image = iconIds2[i];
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
        
        short[] iconIds = new short[]{15194, 15195, 15196, 15197};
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
            DrawUtil.drawRectColor(33, textX, y-4, 240, -1);
            textX += 10;
            if(BasePaint.getStringWidth(lableNames[k]) > 220){
                ButtonList.drawMarquee(LayoutHelper.concatStringInt("rolestatevalue", k),
                    lableNames[k], 
                    textX, 
                    LayoutHelper.quotientSumSimple(BaseRes.getResHeight(iconIds[k], 0),GameUi.fontHeight,2,y),
                    220, 
                    true, 
                    16753920
                );
            }else{
                LayoutHelper.drawTextCentered(BaseRes.getResHeight(iconIds[k], 0), GameUi.fontHeight, 2, y, 16753920, lableNames[k], textX, 0);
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
            BasePaint.setColor(PanelLayout.colors[0]);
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
                // the rows' colours, from the page's own draws: text (white), the notice row (the notice lines' colour),
                // the name after the greeting (the row labels' orange), the notice titles (the notice lines' colour, as
                // the other branch draws them); all light on the page's dark panel
                int[] itemColors = {16777215, 13294598, 16753920, 13294598};
                        
                if(k == 0){
                    x2 = LayoutHelper.drawLabel(itemColors[0], str, x, y+y2, 0, str, x);
                    BasePaint.setColor(itemColors[2]);
                    BasePaint.drawString("", x2, y+y2, 0);
                }else{				
                    if( expanded ){

                        if(k == 1){
                            BasePaint.setColor(itemColors[0]);
                            BasePaint.drawStringRect(passwordText, x, y+y2, x, y, panelRect[2]-5, panelRect[3]);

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
                                int lineY = GameUi.fontHeight+y+y2;
                                x2 = BasePaint.getStringWidth(roleLabels[k-4])+x;
                                BasePaint.drawLine(lineX, lineY, BasePaint.getStringWidth(k-2+"")+x2, y+y2+GameUi.fontHeight);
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
                // handleMenuAction reads the pick as groupIndex in the group of tab listType
                groupIndex = selectedIndex3;
                listType = sortMode;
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

                // the page buttons are told apart by their place in the menu (initServiceLayout adds them in this order)
                if(MenuStore.getItem(servicePageButton, k2).equals(str)){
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
  
    public static int selectedRole;
    public static String roleListName = "comlistchooseRole";
    public static String[] choiceNames;
    public static int createRoleCount2;
    public static long passwordTimeStamp;
    public static int activityScrollTop;
    public static byte countryMode;
    public static long[] countryCodes;
    public static boolean activityOpenFlag;
    public static short[] menuGridIcons;
    public static String[] optionNameList;
    public static byte[] pageFlagBytes;
    public static short[] armyCosts;
  
    /**
     * Draws one frame for the current dialogType. Type 16 replaces everything else; for other
     * types the background page and a dim layer are drawn first, then the dialog for the type,
     * then any closable tip box on top.
     */
    public static void drawFrame() {
        if (dialogType == 16) {
            AgreementPage.draw();
        } else {
            updatePanelSize();
            // When a country request is pending the background is always redrawn and dimmed;
            // otherwise types 1, 2, 3, 4 and 11 skip the dimmed background because they draw their
            // own full panel.
            if (!countryPending) {
                if (dialogType != 1 && dialogType != 4 && dialogType != 2 && dialogType != 11 && dialogType != 3) {
                    // Already false in this branch, so this assignment changes nothing; the flag
                    // is only consumed in the else branch.
                    countryPending = false;
                    drawPage2();
                    BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }
            } else {
                // Clears the pending flag so the forced background redraw happens for this one
                // frame only.
                countryPending = false;
                drawPage2();
                BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
            if (dialogType == 1) {
                drawPage2();
            } else if (dialogType == 2) {
                drawPasswordUpdate();
            } else if (dialogType == 11) {
                drawRealnameUpdate();
            } else if (dialogType == 3) {
                BaseRes.drawPng(10406, panelX, panelY, 0);
                BaseRes.drawPng(10468, LayoutHelper.resWidthQuotientDiff(10468, 0, BaseUtil.getScreenW(), 2), (BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
                BaseRes.drawPng(10471, LayoutHelper.resWidthQuotientDiff(10471, 0, BaseUtil.getScreenW(), 2), LayoutHelper.resHeightQuotient(10471, 0, LayoutHelper.resHeightQuotient(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2) + panelY, 0);
                valneRen.game.dispatch.MenuStore.drawMenu(roleListName, selectedRole == 1, false);
                int arrowHeight = BaseRes.getResHeight(10251, 0);
                int arrowWidth = BaseRes.getResWidth(10251, 0);
                // Arrows sit at the bottom of the panel, 10 pixels above the lower edge once their
                // height is taken off.
                int arrowY = LayoutHelper.sumDiffOffset(panelY, panelHeight, arrowHeight, -10);
                // The page-number strip of width buttonAreaWidth2 is centred on screen; the left
                // arrow sits directly left of it, the right arrow directly right of it.
                int leftX = (BaseUtil.getScreenW() - buttonAreaWidth2) / 2 - arrowWidth;
                // The pressed image 10251 is shown only while a touch point exists (x not -1) and
                // falls inside the arrow's rectangle.
                BaseRes.drawPng(BaseInput.getPointX() != -1 && TipPanel.isTouchIn(leftArrowRect[0], leftArrowRect[1], leftArrowRect[2], leftArrowRect[3]) ? 10251 : 10250, leftX, arrowY, 2);
                BaseRes.drawPng(BaseInput.getPointX() != -1 && TipPanel.isTouchIn(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]) ? 10251 : 10250, leftX + buttonAreaWidth2 + arrowWidth, arrowY, 0);
                int middleX = leftX + arrowWidth;
                BaseRes.drawPng(10288, middleX, arrowY, 0);
                BaseRes.drawPng(10288, middleX + buttonAreaWidth2 - BaseRes.getResWidth(10288, 0), arrowY, 2);
                BaseRes.drawPng(10289, middleX + BaseRes.getResWidth(10288, 0), arrowY, 0);
                BaseRes.drawPng(10289, middleX + BaseRes.getResWidth(10288, 0) + BaseRes.getResWidth(10289, 0), arrowY, 0);
                // Page indicator such as "2/5"; pageTotal of 0 shows "1/0".
                String page = currentPage + "/" + pageTotal;
                BasePaint.setFont((-1), GameUi.fontId);
                BasePaint.drawString(page, LayoutHelper.textWidthQuotientOffset(page, buttonAreaWidth2, 2, middleX), LayoutHelper.quotientSumSimple(arrowHeight, battleFrameCount, 2, arrowY) + (battleFrameCount - GameUi.fontHeight) / 2, 0);
                BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
                valneRen.gameHD.itemlist.OverlayManager.drawGroup(roleListName);
                String menuName;
                // Sized from the current page and roleCount so that the indices written in the
                // loop below fit; six roles are shown per page, so page 2 starts at index 6.
                String[] menuItemNames = new String[LayoutHelper.diffProductSum(currentPage, 1, 6, roleCount)];
         
                // roleCount is the number of roles on this page; menuGridIcons, optionNameList and
                // pageFlagBytes must hold at least the page offset plus roleCount entries or the
                // indexing below throws.
                for (int index = 0; index < roleCount; index++) {

                    // Menu keys are formed as list name, "role", row index and page offset
                    // concatenated as text, e.g. row 2 on page 2 gives "comlistchooseRolerole26".
                    menuItemNames[LayoutHelper.diffProductSum(currentPage, 1, 6, index)] = roleListName + "role" + index + ((currentPage - 1) * 6);
                    menuName = menuItemNames[LayoutHelper.diffProductSum(currentPage, 1, 6, index)];
                    // 获取菜单项的坐标和尺寸
                    int itemX = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(roleListName, menuName);
                    int itemY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(roleListName, menuName);
                    int itemWidth = GameUi2.getItemWidth(menuName);
                    int itemHeight = GameUi2.getItemHeight(menuName);
                    // The highlight frame is drawn only when this row is the scroll list's
                    // selection and focus is on the list (selectedRole 0) rather than the button
                    // bar.
                    if (valneRen.game.dispatch.ScrollList.getSelectedIndex(roleListName) == index && selectedRole == 0) {
                        TipDialog.drawFrame((byte) 16, itemX, itemY, itemWidth, itemHeight);
                    }
                    TipPanel.drawFrame((byte) 6, itemX, itemY, itemWidth, itemHeight);
                    BasePaint.setColor(14403488);
                    // Icon is centred horizontally in the item; its vertical offset uses the icon
                    // width, which centres it only for square icons.
                    BaseRes.drawPng(menuGridIcons[LayoutHelper.productSumPlus(currentPage, -1, 6, index)], LayoutHelper.resWidthQuotientOffset(menuGridIcons[LayoutHelper.diffProductSum(currentPage, 1, 6, index)], 0, 2, itemX), (itemHeight - BaseRes.getResWidth(menuGridIcons[LayoutHelper.diffProductSum(currentPage, 1, 6, index)], 0)) / 2 + itemY, 0);
                    int nameIndex = LayoutHelper.productSumPlus(currentPage, -1, 6, index);
                    menuName = optionNameList[nameIndex];
                    String scrollText = optionNameList[nameIndex];
                    // Text starts one and a half icon widths plus 15 pixels from the item's left
                    // edge, clearing the icon.
                    int textX = BaseRes.getResWidth(menuGridIcons[LayoutHelper.diffProductSum(currentPage, 1, 6, index)], 0) * 3 / 2 + itemX + 15;
                    int textY = itemHeight / 2 + itemY;
                    // Name line sits one font height above the vertical middle; the level line
                    // below is drawn at the middle.
                    int nameY = textY - BasePaint.getFontHeight();
                    int halfWidth = itemWidth / 2;
                    int nameColor = 16753920;

                    int nameWidth = halfWidth - 10;
                    // Scrolling is enabled only when the name is wider than half the item minus
                    // 20, while the drawing width is half minus 10.
                    GameUi2.drawScrollText(menuName, scrollText, textX, nameY, nameWidth, BasePaint.getStringWidth(optionNameList[LayoutHelper.diffProductSum(currentPage, 1, 6, index)]) > halfWidth - 20, nameColor);
                    // Level text built from the byte value and the localized level suffix.
                    BasePaint.drawString(LayoutHelper.appendIntFormatted(new StringBuilder(), pageFlagBytes[LayoutHelper.diffProductSum(currentPage, 1, 6, index)], 1586, "di_级", null), BaseRes.getResWidth(menuGridIcons[LayoutHelper.diffProductSum(currentPage, 1, 6, index)], 0) * 3 / 2 + itemX + 15, textY, 0);
                  
                 
                }



            } else if (dialogType == 4)
            {
                GameUi.drawIlluPanel();
            } else if (dialogType == 13)
            {
                PhoneBindPage.drawBind();
            } else if (dialogType == 14)
            {
                PhoneBindPage.drawUnbindPage();
            } else if (dialogType == 5)
            {
                
                TipDialog.drawTipBox();
            } else if (dialogType == 6)
            {
                if (flagReset)
                {

                    flagReset = false;


                }
                TipDialog.drawTipBox();
            } else if (dialogType == 7)
            {
     
                TipDialog.drawTipBox();
            } else if (dialogType == 12)
            {
            
                TipDialog.drawTipBox();
            } else if (dialogType == 8)
            {
            
                TipDialog.drawTipBox();
                
            } else if (dialogType == 9)
            {
               drawActivityPanel(14);
                
            } else if (dialogType == 10) {
                BaseRes.drawPng(10406, panelX, panelY, 0);
                BaseRes.drawPng(10468, LayoutHelper.resWidthQuotientDiff(10468, 0, BaseUtil.getScreenW(), 2), (BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
                BaseRes.drawPng(10470, LayoutHelper.resWidthQuotientDiff(10467, 0, BaseUtil.getScreenW(), 2), LayoutHelper.resHeightQuotient(10467, 0, LayoutHelper.resHeightQuotient(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2) + panelY, 0);
                BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
                // Title box inset 15 pixels on each side of the background image and one fifth of
                // its height minus 20 tall.
                TipDialog.drawFrame((byte) 5, LayoutHelper.quotientWidthOffset(10468, 0, BaseUtil.getScreenW(), 2, 15), LayoutHelper.quotientHeightOffset(10468, 0, BaseUtil.getScreenH(), 2, 15), BaseRes.getResWidth(10468, 0) - 30, BaseRes.getResHeight(10468, 0) / 5 - 20);
                GameUi2.drawScrollText("AcnoiceDetailTitle", detailTitle, LayoutHelper.quotientWidthOffset(10468, 0, BaseUtil.getScreenW(), 2, 30), LayoutHelper.quotientHeightOffset(10468, 0, BaseUtil.getScreenH(), 2, 25), LayoutHelper.resWidthSum(10468, 0, -30, -20), BaseRes.getResWidth(10468, 0) - 30 - 20 < BasePaint.getStringWidth(detailTitle), 14403488);
                short[] listRect = GameUi2.getItemRect("acnoicedetaillist");
                short listX = listRect[0];
                short listY = listRect[1];
                short listWidth = listRect[2];
                short listHeight = listRect[3];

                // Element 5 of the list rectangle is the current scroll offset; subtracting it
                // from the text top scrolls the content while the clip stays at textTop.
                short lineOffset = listRect[5];
                TipDialog.drawFrame((byte) 5, listX, listY, listWidth + 20, listHeight);
                int textTop = listY + 5;
                int textHeight = listHeight - 10;
                // When no scroll bar is needed, the 20 pixels reserved for it are returned to the
                // text width.
                int textWidth = listWidth + (!GameUi2.drawScrollBar("acnoicedetaillist", listX + listWidth, textTop, textHeight) ? 20 : 0);
                // detailContent must not be null here, or equals throws.
                if (!detailContent.equals("")) {
                    BasePaint.setColor(14403488);
                    BasePaint.drawStringRect(detailContent, listX + 5, textTop - lineOffset, listX + 5, textTop, textWidth - 10, textHeight);
                }
            }

            // A closable tip is drawn last, above a lighter dim layer, so it covers whatever
            // dialog was drawn this frame.
            if (TipDialog.closable) {
                BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                // The timeout text is replaced by a server-error retry message unless payFlag is
                // set.
                if (TipDialog.text.equals(LocalizedText.getText(1129, "di_联网超时", null))) {
                    TipDialog.text = PayFlags.payFlag ? LocalizedText.getText(1129, "di_联网超时", null) : LocalizedText.getText(1619, "di_提示服异重试", null);
                }

                TipDialog.drawTipBox();
            }
        }

    }

    /**
     * Returns the country list index chosen this frame, or -1 while nothing is chosen or a tip
     * dialog is open. An open tip absorbs input until it reports a result, then closes.
     */
    public static int pollLoginState() {
        byte result = -1;
        if (TipDialog.closable) {
            if (TipDialog.checkResult() >= 0) {
                TipDialog.closable = false;
            }
        } else {
            if (countryMode == 1) {
                // Data for the current tab has arrived, so the timeout clock stops.
                if (choiceNames != null && choiceNames[activityScrollTop] != null) {
                    passwordTimeStamp = 0L;
                }

                // 请求国家数据超过10秒未返回则标记超时
                createRoleCount2 = passwordTimeStamp != 0L && PageMain.getCurTime() - passwordTimeStamp > 10000L ? 1 : 0;
                int input = TipDialog.pollInput();
                if (input == 0) {
                    int previousTop = activityScrollTop;
                    valneRen.game.dispatch.TabPanel.handleInput(chooseCountryTabLabelKey, 3);
                    activityScrollTop = valneRen.game.dispatch.TabPanel.getSelectedIndex(chooseCountryTabLabelKey);
                    String command = valneRen.game.dispatch.MenuStore.update(chooseCountryListKey, 3);
                    // A command ending in "2" means confirm; any other ending leaves input
                    // unchanged.
                    if (command.endsWith("2")) {
                        input = 2;
                    } else {
                        command.endsWith("1");
                    }
                    int selectedTop = activityScrollTop;
                    if (selectedTop != previousTop) {
                        // A tab change requests country data only when that tab has none cached,
                        // and records the request time for the 10 second timeout above.
                        if (choiceNames == null || choiceNames[selectedTop] == null) {
                            passwordTimeStamp = PageMain.getCurTime();
                            sendCountryInfoRequest(countryCodes[valneRen.game.dispatch.TabPanel.getSelectedIndex(chooseCountryTabLabelKey)], null, 1);
                        }
                    }

                }

                if (input == 2) {
                    result = valneRen.game.dispatch.MenuStore.getSelectedIndex(chooseCountryListKey);
                } else if (createRoleCount2 == 0 && activityOpenFlag) {
                    TipDialog.glassVisible = true;
                }
            }

        }
        return result;
    }


    public static void drawLogin() {  //玩家登录界面的实现
   
       
                BaseRes.getResHeight(4466, 0);
                int checkWidth = BaseRes.getResWidth(4466, 0);
             
                TipDialog.drawFrame((byte) 13, panelX, panelY, panelWidth, panelHeight);
                valneRen.game.dispatch.MenuStore.drawMenu(beginListName, true, false);
                int iconWidth = BaseRes.getResWidth(4420, 0);
                BaseRes.drawPng(4420, (panelWidth - inputWidth - iconWidth - 5) / 2 + panelX, valneRen.game.dispatch.MenuStore.getItemY(beginListName, "beginAccountInput") + 3, 0);
                BaseRes.drawPng(4416, (panelWidth - inputWidth - iconWidth - 5) / 2 + panelX, valneRen.game.dispatch.MenuStore.getItemY(beginListName, "beginpasswordInput") + 3, 0);
                int suffixX = valneRen.game.dispatch.MenuStore.getItemX(beginListName, "beginAccountSuffix") - BaseRes.getResWidth(6303, 0);
                int suffixY = valneRen.game.dispatch.MenuStore.getItemY(beginListName, "beginAccountSuffix");
                LayoutHelper.drawPngCentered(6303, 0, inputHeight, 2, suffixY, 6303, suffixX, 0);
                BasePaint.setColor(GameUi.colorTable[0]);
                // blinkTick drives the caret: visible for 20 of every 40 frames, and reset once it
                // passes 300 to keep the counter small.
                ++blinkTick;
                String text;
                if (valneRen.game.dispatch.MenuStore.getSelectedIndex(beginListName) == 0 || valneRen.game.dispatch.MenuStore.getSelectedIndex(beginListName) == 1) {
                    if (blinkTick % 40 < 20) {
                        String inputText;
                        if (blinkTick > 300) {
                            blinkTick = 0;
                        }

                        int cursorX = valneRen.game.dispatch.MenuStore.getItemX(beginListName, "beginAccountInput") + 5;
                        String listName = beginListName;
                        // The caret follows the focused field; the password field is measured with
                        // its masked text so the caret sits after the asterisks.
                        if (valneRen.game.dispatch.MenuStore.getSelectedIndex(listName) == 0) {
                            inputText = accountInput;
                        } else if (password.length() == 0) {
                            inputText = "";
                        } else {
                            text = "******";
                            inputText = text;
                        }

                        LayoutHelper.drawTextFontOffset(BaseRes.getResHeight(4434, 0), 2, valneRen.game.dispatch.MenuStore.getItemY(listName, valneRen.game.dispatch.MenuStore.getSelectedIndex(listName) == 0 ? "beginAccountInput" : "beginpasswordInput"), "|", cursorX + BasePaint.getStringWidth(inputText), 0);
                    }
                }

                text = accountInput;

                int textX = valneRen.game.dispatch.MenuStore.getItemX(beginListName, "beginAccountInput") + 5;
                int textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, valneRen.game.dispatch.MenuStore.getItemY(beginListName, "beginAccountInput"));
                BasePaint.setColor(GameUi.colorTable[0]);
                BasePaint.drawString(text, textX, textY, 0);
                text = password;
                // Any non-empty password is shown as six asterisks, so its length is never
                // revealed.
                if (password.length() > 0) {
                    text = "******";
                } else {
                    text = password;
                }

                textX = valneRen.game.dispatch.MenuStore.getItemX(beginListName, "beginpasswordInput") + 5;
                textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, valneRen.game.dispatch.MenuStore.getItemY(beginListName, "beginpasswordInput"));
                BasePaint.setColor(GameUi.colorTable[0]);
                BasePaint.drawString(text, textX, textY, 0);
                text = accountInput2;
                textX = valneRen.game.dispatch.MenuStore.getItemX(beginListName, "beginAccountSuffix") + 5;
                textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, valneRen.game.dispatch.MenuStore.getItemY(beginListName, "beginAccountSuffix"));
                BasePaint.setColor(GameUi.colorTable[0]);
                BasePaint.drawString(text, textX, textY, 0);
                BaseRes.drawPng(4466, valneRen.game.dispatch.MenuStore.getItemX(beginListName, "beginRemenberPassword"), valneRen.game.dispatch.MenuStore.getItemY(beginListName, "beginRemenberPassword"), 0);
                text = LocalizedText.getText(1555, "di_记住密码", null);
                int rememberX = valneRen.game.dispatch.MenuStore.getItemX(beginListName, "beginRemenberPassword") + checkWidth + 3;
                int rememberY = valneRen.game.dispatch.MenuStore.getItemY(beginListName, "beginRemenberPassword") - 2;
                // The remember-password label turns red while it is the focused item, index 2.
                BasePaint.setColor(valneRen.game.dispatch.MenuStore.getSelectedIndex(beginListName) == 2 ? 16711680 : GameUi.colorTable[0]);
                BasePaint.drawString(text, rememberX, rememberY, 0);
                // The check mark is drawn over the box only while enabled is true.
                if (enabled) {
                    BaseRes.drawPng(4465, valneRen.game.dispatch.MenuStore.getItemX(beginListName, "beginRemenberPassword"), valneRen.game.dispatch.MenuStore.getItemY(beginListName, "beginRemenberPassword"), 0);
                }

                // Icons and keys are parallel by index; only entries 6 to 8 are drawn by the loop,
                // the others are drawn elsewhere or have no icon (-1).
                short[] buttonIcons = new short[]{(short) -1, (short) -1, (short) -1, (short) 4398, (short) 4412, (short) 4410, (short) 6077, (short) 6079, (short) 6078};
                String[] buttonKeys = new String[]{"beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin", "beginRegedit", "beginGuest", "beginSetting", "beginFindPassword", "beginQuitGame"};

                for (int buttonIndex = 6; buttonIndex < 9; ++buttonIndex) {
                    BaseRes.drawPng(buttonIcons[buttonIndex], valneRen.game.dispatch.MenuStore.getItemX(beginListName, buttonKeys[buttonIndex]), valneRen.game.dispatch.MenuStore.getItemY(beginListName, buttonKeys[buttonIndex]), 0);
                }

                byte selectedSuffix = valneRen.game.dispatch.MenuStore.getSelectedIndex("suffixlist");
                // armyCosts holds x, y, width and height of the suffix list box; the frame is 60
                // pixels shorter than the stored height.
                TipDialog.drawFrame((byte) 14, armyCosts[0], armyCosts[1], armyCosts[2], armyCosts[3] - 60);
                int rowX = armyCosts[0] + 5;
                int rowY = armyCosts[1] + 5;

                // challengeNameCache must be non-null and challengeTextCache at least as long;
                // each row takes 40 pixels, a 35 pixel frame plus a 5 pixel gap.
                for (int row = 0; row < challengeNameCache.length; ++row) {
                    TipDialog.drawFrame((byte) 15, rowX, rowY, armyCosts[2] - 10, 35);
                    if (selectedSuffix == row) {
                        TipDialog.drawFrame((byte) 16, rowX, rowY, armyCosts[2] - 10, 35);
                    }

                    int rowWidth = armyCosts[2] - 10;
                    // The row is centred using the width of challengeTextCache while the text
                    // drawn comes from challengeNameCache.
                    TipDialog.drawShadowText(challengeNameCache[row], LayoutHelper.textWidthQuotientOffset(challengeTextCache[row], rowWidth, 2, rowX), LayoutHelper.quotientSumSimple(40, GameUi.fontHeight, 2, rowY), GameUi.colorTable[0], 0, 0);
                    rowY += 40;
                }



    }

    public static byte countryRequestState;
    public static String currentServerAddress;
    public static int currentServerStatus;
    public static int pendingIndex;
    public static int pendingCount;
    public static String[][] newRoleName;
    public static String[][] serverLabels;
    public static String[][] serverAddresses;
    public static byte serverEntryMode;
    public static byte[][] serverStatus;
    public static int[][] serverNumbers;
    public static int[][] serverExtraNumbers;
    public static String[][] serverNotes;
    public static String[][] serverTexts;
    public static int Parameter;
    public static String[][][] serverTextLists;
    public static byte direction;
    public static int listType;
    public static boolean contentShown;
    public static byte contentViewState;
    public static int savedIndex;
    public static long version;
    public static int roleNameIndex;
    public static int selectedDifficulty;
    public static String currentServerId;
    public static String activityActionLeft = "activitypagebtn";
    public static boolean[] dnBufArray = { true, false };
    public static String difficultyListKey = "comlistcreaterole";
    public static short[] vSplit = { 128, 129, 130, 131, 132, 717, 718, 719 };
    public static String serverAreaLabel = LocalizedText.getText(1580, "di_请选择", null);

    public static int updateRoleSelect() {
        int result;
        // State 7 hands input to AgreementPage; result 0 leaves with 6, result 1 rebuilds the
        // layout and returns to state 1, anything else keeps waiting. Checked before TipDialog so
        // an open dialog cannot block the agreement.
        if (currentState == 7) {
            result = AgreementPage.update();
            if (result == 0) {
                return 6;
            }
            if (result == 1) {
                initLayout2();
                currentState = 1;
            }
            return -1;
        }

        // While a closable tip is up, all other input is swallowed; the tip closes on any
        // non-negative result and nothing else runs this frame.
        if (TipDialog.closable) {
            result = TipDialog.checkResult();
            if (result >= 0) {
                TipDialog.closable = false;
            }
            return -1;
        }

        if (currentState == 1) {
            byte focus = -1;
            String nameInput = BaseInput.getText("RoleNameInput");
            // An empty read keeps the previous roleName rather than clearing it, so a name typed
            // earlier survives frames where the input box reports nothing.
            if (!nameInput.equals("")) {
                roleName = nameInput;
            }

            // On pattern form 3 the input box is re-shown each frame while the name row (index 2)
            // is selected, keeping it visible; other forms show it only when the row is activated
            // through result 2.
            if (BaseExt.getCurPatForm() == 3) {
                roleName = BaseInput.getText("RoleNameInput", roleName);
                if (valneRen.game.dispatch.MenuStore.getSelectedIndex(difficultyListKey) == 2) {
                    BaseInput.showText(1, "RoleNameInput", LocalizedText.getText(1603, "di_角色名", null), roleName, 0, 2, 10, 0, false);
                }
            }

            result = TipDialog.pollInput();
            if (result == 0) {
                short[] toolRect = menuSlotIcons;
                // The hit area is the stored rect grown by 20 in width and height and shifted 5
                // left and 10 up, so a 40x30 rect at (100,200) accepts touches in 60x50 starting
                // at (95,190).
                if (BaseInput.isPointerAction(1, toolRect[0] - 5, toolRect[1] - 10, toolRect[2] + 20, toolRect[3] + 20)) {
                    // dnBufArray acts as a two-way flag chosen by focus 0 or 1; with the first
                    // set, roleNameIndex moves within 4..vSplit.length-1 (4..7), with the second
                    // within 0..3, so the two halves of vSplit never mix.
                    if (dnBufArray[0]) {
                        if (roleNameIndex > 4) {
                            roleNameIndex--;
                        }
                    } else if (dnBufArray[1]) {
                        if (roleNameIndex > 0) {
                            roleNameIndex--;
                        }
                    }
                    BaseInput.clearState();
                } else if (BaseInput.isPointerAction(1, downButtonRect[0] - 15, downButtonRect[1] - 10,
                        downButtonRect[2] + 20, downButtonRect[3] + 20)) {
                    if (dnBufArray[0]) {
                        if (roleNameIndex < vSplit.length - 1) {
                            roleNameIndex++;
                        }
                    } else if (dnBufArray[1]) {
                        if (roleNameIndex < 3) {
                            roleNameIndex++;
                        }
                    }
                    BaseInput.clearState();
                } else {
                    // Key codes 8 and 4 repeat the right and left pointer actions, so the bounds
                    // here must stay in step with the pointer branches above.
                    if (BaseInput.isSingleKeyPressed(8)) {
                        if (dnBufArray[0]) {
                            if (roleNameIndex < vSplit.length - 1) {
                                roleNameIndex++;
                            }
                        } else if (dnBufArray[1]) {
                            if (roleNameIndex < 3) {
                                roleNameIndex++;
                            }
                        }
                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(4)) {
                        if (dnBufArray[0]) {
                            if (roleNameIndex > 4) {
                                roleNameIndex--;
                            }
                        } else if (dnBufArray[1]) {
                            if (roleNameIndex > 0) {
                                roleNameIndex--;
                            }
                        }
                        BaseInput.clearState();
                    }

                    String label = valneRen.game.dispatch.MenuStore.update(difficultyListKey, 3);
                    selectedDifficulty = valneRen.game.dispatch.MenuStore.getSelectedIndex(difficultyListKey);
                    // Only a menu label ending in "2" counts as activation and leads to the focus
                    // handling below.
                    if (label.endsWith("2")) {
                        result = 2;
                    } else if (label.endsWith("1")) {
                        // a label ending in "1" needs no action
                    }
                }
            }
            if (result == 2) {
                // Row 2 is the name field and opens text input instead of becoming focus; every
                // other selected row becomes focus.
                if (valneRen.game.dispatch.MenuStore.getSelectedIndex(difficultyListKey) != 2) {
                    focus = valneRen.game.dispatch.MenuStore.getSelectedIndex(difficultyListKey);
                } else {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "RoleNameInput",
                            LocalizedText.getText(1603, "di_角色名", null), roleName, 0, 2, 10, 0, false);
                }
            }

            if (focus == 0) {
                dnBufArray[0] = true;
                dnBufArray[1] = false;
                // getRandam(4) plus 4 gives a start index in the upper half of vSplit; focus 1
                // below uses the lower half, matching the bounds kept by the arrow handlers.
                roleNameIndex = BaseMath.getRandam(4) + 4;
            } else if (focus == 1) {
                dnBufArray[0] = false;
                dnBufArray[1] = true;
                roleNameIndex = BaseMath.getRandam(4);
            } else if (focus == 3) {
                randomizeRoleName();
                return -1;
            } else if (focus == 4) {
                String ys = LocalizedText.getText(1580, "di_请选择", null);
                // Comparing against a freshly read "please choose" text detects that no server
                // area has been picked yet; country data is requested only after a pick.
                if (serverAreaLabel.equals(ys)) {
                    TipDialog.showWarning(LocalizedText.getText(1627, "di_提示先选区服", null));
                } else {
                    TipDialog.showMessage(LocalizedText.getText(1594, "di_国家数据", null));
                    countryRequestState = 0;
                    sendNormalCountryRequest(1, 3);
                }
                return -1;
            } else {
                // Focus values other than 0, 1, 3 and 4 are returned to the caller, including -1
                // when nothing was activated. Focus 0 and 1 fall through to return -1 at the end.
                return focus;
            }
        } else if (currentState == 5) {
            result = TipDialog.checkResult();
            if (result == 0) {
                serverEntryMode = 0;
                sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelConfig.getClientTag());
                TipDialog.showMessage(LocalizedText.getText(1611, "di_联网加国失败", null));
            }
        } else if (currentState == 6 && BaseExt.getResLoadState("sc/fiefScene.sc") == null) {
            currentState = 1;
            TipDialog.showMessage(LocalizedText.getText(1461, "di_联网创建角色", null));
            sendRoleData();
        }
        return -1;
    }

    public static void handleMenuAction(int action) {
        if (action == 0) { // back
            if (menuMode == 0) {
                // Back from menu mode 0 starts loading when a version is already known; otherwise
                // it returns to the first page and asks the channel SDK matching the channel
                // prefix to change account.
                if (version > 0L) {
                    direction = 4;
                    startLoading();
                } else {
                    direction = 1;
                    initPage();
                    if (ChannelConfig.getChannel().startsWith("pps")) {
                        PpsAPI.changeAccount();
                    } else if (ChannelConfig.getChannel().startsWith("djgame")) {
                        DjGameAPI.changeAccount();
                    } else if (ChannelConfig.getChannel().startsWith("sogou")) {
                        SogouAPI.changeAccount();
                    }
                }
            } else if (menuMode == 1) {
                direction = 3;
                initLayout2();
            } else if (menuMode == 3) {
                direction = 1;
                initPage();
            } else if (menuMode == 4) {
                direction = 9;
                layoutPage();
            }
            return;
        }
        if (action == 1) { // login/confirm
            if (menuMode == 0) {
                String target = null;
                // sType maps listType to a row of the server tables: listType 0 reads row 1;
                // listType 1 reads row 0 when newRoleName[0] has entries and row 2 when it is
                // empty; any other listType is used as the row directly, so it must stay within
                // the table's row count.
                int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);

                if (Parameter == 2) {
                    target = serverLabels[0][0];
                } else if (Parameter == 0) {
                    target = serverLabels[sType][groupIndex];
                } else {
                    return;
                }
                setPickTarget(target, groupIndex, sType, Parameter);
            } else if (menuMode == 1) {
                // Parameter 2 always uses the single entry at [0][0], and only after checking it
                // exists; Parameters 0 and 1 index by sType and groupIndex with no such check, so
                // groupIndex must be valid for that row.
                if (Parameter == 2 && serverIds != null && serverIds[0] != null && serverIds[0].length >= 1) {
                    int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
                    setServerInfo(serverIds[0][0], newRoleName[0][0], serverLabels[0][0], 0, sType, Parameter, serverNumbers[0][0], serverExtraNumbers[0][0], serverAddresses[0][0], serverTexts[0][0], serverTextLists[0][0], serverStatus[0][0], serverNotes[0][0]);
                    setPickTarget(serverLabels[0][0], groupIndex, sType, Parameter);
                } else if (Parameter == 0 || Parameter == 1) {
                    int index = groupIndex;
                    int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
                    setServerInfo(serverIds[sType][index], newRoleName[sType][index], serverLabels[sType][index], index, sType, Parameter, serverNumbers[sType][index], serverExtraNumbers[sType][index], serverAddresses[sType][index], serverTexts[sType][index], serverTextLists[sType][index], serverStatus[sType][index], serverNotes[sType][index]);
                    setPickTarget(serverLabels[sType][index], index, sType, Parameter);
                }

                // Server status 0 starts a character transfer request, 1 shows maintenance, 2
                // shows server full, and any other value logs in normally.
                if (currentServerStatus == 0) {
                    ServerConfig.transferServer = currentServerAddress;
                    TipDialog.showMessage(LocalizedText.getText(1465, "di_联网转服角色", null));
                    requestCharacterInfo(currentServerId);
                } else {
                    int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
                    if (serverStatus[sType][groupIndex] == 2) {
                        String des = LocalizedText.getText(1639, "di_提示人满为患", null);
                        TipDialog.showWarning(des);
                    } else if (serverStatus[sType][groupIndex] == 1) {
                        String des = LocalizedText.getText(1633, "di_提示区服维护1", null);
                        TipDialog.showWarning(des);
                    } else {
                        ServerConfig.selectServer(currentServerAddress);
                        serverEntryMode = 0;
                        sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelConfig.getClientTag());
                        TipDialog.showMessage(LocalizedText.getText(1468, "di_联网角色信息", null));
                    }
                }
                // resetState runs after every mode-1 confirm, whichever branch ran.
                resetState();
            }
        } else if (action == 2) {
            direction = 1;
            initPage();
        } else if (action == 3) { // confirm server
            byte pose = -1;
            String serverArea = "";
            String serverAreaRawName = "";
            int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
            if (Parameter == 2) {
                if (serverIds != null && serverIds[0] != null && serverIds[0].length >= 1) {
                    pose = serverStatus[0][0];
                    serverArea = serverAddresses[0][0];
                    serverAreaRawName = serverIds[0][0];
                }
            } else if (Parameter == 0 || Parameter == 1) {
                pose = serverStatus[sType][groupIndex];
                serverArea = serverAddresses[sType][groupIndex];
                serverAreaRawName = serverIds[sType][groupIndex];
            }

            // pose stays -1 when Parameter 2 has no entry or Parameter is not 0, 1 or 2, so those
            // cases fall to the normal login with empty server strings.
            if (pose == 0) {
                ServerConfig.transferServer = serverArea;
                TipDialog.showMessage(LocalizedText.getText(1465, "di_联网转服角色", null));
                requestCharacterInfo(serverAreaRawName);
            } else if (pose == 1) {
                String des = LocalizedText.getText(1633, "di_提示区服维护1", null);
                TipDialog.showWarning(des);
            } else if (pose == 2) {
                String des = LocalizedText.getText(1639, "di_提示人满为患", null);
                TipDialog.showWarning(des);
            } else {
                ServerConfig.selectServer(serverArea);
                // serverEntryMode is 1 only for this confirm path; other logins set 0.
                serverEntryMode = 1;
                sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelConfig.getClientTag());
                TipDialog.showMessage(LocalizedText.getText(1468, "di_联网角色信息", null));
            }
        } else if (action == 4) {
            // Action 4 logs in to the chosen server whatever its status, skipping the maintenance
            // and full checks used by action 3.
            if (Parameter == 2) {
                if (serverIds != null && serverIds[0] != null && serverIds[0].length >= 1) {
                    int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
                    setServerInfo(serverIds[0][0], newRoleName[0][0], serverLabels[0][0], 0, sType, Parameter, serverNumbers[0][0], serverExtraNumbers[0][0], serverAddresses[0][0], serverTexts[0][0], serverTextLists[0][0], serverStatus[0][0], serverNotes[0][0]);
                } else {
                    return;
                }
            } else if (Parameter == 0 || Parameter == 1) {
                int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
                int index = groupIndex;
                setServerInfo(serverIds[sType][index], newRoleName[sType][index], serverLabels[sType][index], index, sType, Parameter, serverNumbers[sType][index], serverExtraNumbers[sType][index], serverAddresses[sType][index], serverTexts[sType][index], serverTextLists[sType][index], serverStatus[sType][index], serverNotes[sType][index]);
            } else {
                return;
            }
            ServerConfig.selectServer(currentServerAddress);
            serverEntryMode = 0;
            sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelConfig.getClientTag());
            TipDialog.showMessage(LocalizedText.getText(1468, "di_联网角色信息", null));
        }
    }

    public static void requestBulletinPage(int page) {
        // The session value comes from lastSelectedUrl and the target list is fixed; the request
        // goes out under type 57.
        String path = "common/bulletin/list.action?session=" + NetRespPoller.lastSelectedUrl + "&currentPage=" + page + "&target=1,2,3,4,5,7,8,9,10,11,91";
        NetRespPoller.enqueueRequest(57, path);
    }

    public static void onContentLoaded(String content) {
        TipDialog.closable = false;
        // A body of exactly "-1" marks a failed fetch; any other text, empty included, is shown as
        // content.
        if (content.equals("-1")) {
            TipDialog.showWarning(LocalizedText.getText(1406, "di_内容取失败", null));
        } else {
            contentViewState = 3;
            GameUi.showIllu(content, 0);
            contentShown = true;
        }
    }
    public static int loadedPageCount;
    public static String[] pageIds;
    public static String challengeHint = "";
    public static String lastText = "";
    public static int scrollLimit;
    public static String[] inputValues;
    public static String[] recordValues;
    public static String[] recordTags;
    public static int recordCount;
    public static boolean sessionReady = false;

    public static void onMenuClick(int itemIndex) {
        if (itemIndex == 4) {
            busy2 = (true);
            countryChooseStage = 5;
            AgreementPage.startAgreement(0, 1, false, true);
            return;
        }
        
        if (itemIndex == 5) {
            autoLogin2 = (!autoLogin2);
            layoutRegisterDialog();
            return;
        }
        
        if (itemIndex == 8) {
            String realnameChannel = AccountController.realnameChannel;
            if (account.equals("") || defaultPassword.equals("") || passwordAgain.equals("")) {
                errorMessage = LocalizedText.getText(1470, "di_提示账密不空", null);
                TipDialog.showWarning(errorMessage);
                return;
            }
            if (!BaseUtil.isDigitalOrEn(defaultPassword) || !BaseUtil.isDigitalOrEn(passwordAgain)) {
                errorMessage = LocalizedText.getText(1471, "di_提示账密不符", null);
                TipDialog.showWarning(errorMessage);
                return;
            }
            if (!defaultPassword.equals(passwordAgain)) {
                errorMessage = LocalizedText.getText(2125, "di_两次输入的密码", null);
                TipDialog.showWarning(LocalizedText.getText(2125, "di_两次输入的密码", null) + "!");
                return;
            }
            if (defaultPassword.length() < 6 || passwordAgain.length() < 6) {
                errorMessage = LocalizedText.getText(1472, "di_提示密码6位", null);
                TipDialog.showWarning(errorMessage);
                return;
            }
            if (!agreeChecked) {
                errorMessage = LocalizedText.getText(3054, "di_请仔细阅读并勾选同意", null) + LocalizedText.getText(1374, "di_用户协议", null);
                errorMessage = errorMessage + LocalizedText.getText(3055, "di_及", null);
                errorMessage = errorMessage + LocalizedText.getText(3051, "di_隐私政策", null);
                TipDialog.showWarning(errorMessage);
                return;
            }
            if (realnameChannel.equals("1") && !autoLogin2) {
                errorMessage = "请点击'更多信息'按钮，填写实名认证信息！";
                TipDialog.showWarning(errorMessage);
                return;
            }
            if ((realnameChannel.equals("1") && realName.equals("")) || (!realnameChannel.equals("-1") && !idCardNumber.equals("") && realName.equals(""))) {
                TipDialog.showWarning(LocalizedText.getText(2590, "di_姓名不空", null));
                return;
            }
            if ((realnameChannel.equals("1") && idCardNumber.equals("")) || (!realnameChannel.equals("-1") && !realName.equals("") && idCardNumber.equals(""))) {
                TipDialog.showWarning(LocalizedText.getText(2591, "di_身份证不空", null));
                return;
            }
            if (!realnameChannel.equals("-1") && !realName.equals("") && !isChineseText(realName) && !isAppStorePlatform()) {
                TipDialog.showWarning(LocalizedText.getText(2592, "di_真实姓名为中文", null));
                return;
            }
            if (!realnameChannel.equals("-1") && !realName.equals("") && (realName.length() < 2 || realName.length() > 15) && !isAppStorePlatform()) {
                TipDialog.showWarning("姓名输入错误");
                return;
            }
            if (!realnameChannel.equals("-1") && !idCardNumber.equals("") && !isValidIdCard(idCardNumber) && !isAppStorePlatform()) {
                TipDialog.showWarning(LocalizedText.getText(2567, "di_身份证错误", null));
                return;
            }
            if (ChannelConfig.getChannelId().startsWith("zhangqu")) {
                if (account.length() < 6 || account.length() > 20) {
                    errorMessage = "账号总字符数在6-20之间";
                    TipDialog.showWarning(errorMessage);
                    return;
                }
                if (defaultPassword.length() < 6 || defaultPassword.length() > 20) {
                    errorMessage = "密码总字符数在6-20之间";
                    TipDialog.showWarning(errorMessage);
                    return;
                }
                account = account.toLowerCase();
                String toLowerPassword = defaultPassword.toLowerCase();
                defaultPassword = toLowerPassword;
                String toLowerAccount = account;
                valneRen.game.charge.AccountLogin.tempAccount = toLowerAccount;
                valneRen.game.charge.AccountLogin.tempPassword = toLowerPassword;
                BaseUtil.println("**************regeditAccount=" + toLowerAccount + ",regeditAccount=" + toLowerAccount);
                ZhangQuIOSAPI.regesit(toLowerAccount, toLowerPassword);
                TipDialog.showWarning(LocalizedText.getText(1458, "di_联网账号注册", null));
                return;
            }
            if (ChannelConfig.getChannelId().startsWith("baiduy")) {
                if (account.length() < 4 || account.length() > 10) {
                    errorMessage = "账号总字符数在4-10之间";
                    TipDialog.showWarning(errorMessage);
                    return;
                }
                if (defaultPassword.length() < 6 || defaultPassword.length() > 16) {
                    errorMessage = "密码总字符数在6-16之间";
                    TipDialog.showWarning(errorMessage);
                    return;
                }
                TipDialog.showMessage(LocalizedText.getText(1458, "di_联网账号注册", null));
                sendRegister(account, defaultPassword, passwordAgain, "", "", 0);
                GameSettings.saveAgreementRecord(GameSettings.getAgreementText(), GameSettings.getAgreementVersion(), (true));
                return;
            }
            if (!realnameChannel.equals("-1") && !realName.equals("")) {
                // real-name data is confirmed by the player before registering
                confirmLockFlag = (true);
                TipDialog.showButtons(LocalizedText.getText(2570, "re_确认注册信息", new String[][]{{"姓名", realName}, {"身份证", idCardNumber}}), 0);
                TipDialog.closable = (true);
                return;
            }
            TipDialog.showMessage(LocalizedText.getText(1458, "di_联网账号注册", null));
            sendRegister(account, defaultPassword, passwordAgain, "", "", 0);
            GameSettings.saveAgreementRecord(GameSettings.getAgreementText(), GameSettings.getAgreementVersion(), (true));
            return;
        }
        
        if (itemIndex == 9) {
            initPage();
            sceneState = 1;
            return;
        }
        
        if (itemIndex == 10) {
            sendRegister("vistor4", "123456", "123456", "", "", 1);
            TipDialog.showMessage(LocalizedText.getText(1368, "di_游客生成", null));
            TipDialog.timeoutMs = (ChannelConfig.getPassports().length + 1) * 30000;
            return;
        }
        
        if (itemIndex == 11) {
            countryChooseStage = 4;
            busy2 = true;
            GameUi.showNotice("随便随便啊随便随便啊随\n便随随便随便啊随便随随便随便啊随便随随便随便啊随便随随便随便啊随\n便随随便随便啊随便随随便随便啊随便随\n", 0);
            return;
        }
        
        if (itemIndex == 12) {
            busy2 = (true);
            countryChooseStage = 9;
            AgreementPage.startAgreement(1, 1, false, true);
            return;
        }
        
        if (itemIndex == 13) {
            busy2 = (true);
            countryChooseStage = 10;
            NoticePanel.showNotice(LocalizedText.getText(3081, "di_适龄提示内容", null));
        }
    }
    
    public static void onFieldValidated(String msg) {
        String[] parts = ExtAPI.split(msg, "`");
        if (parts[0].startsWith("-")) {
            int val = BaseUtil.intValue(parts[0]);
            if (val < 0) {
                TipDialog.showWarning(parts[1]);
                return;
            }
        }
        String[] parts2 = ExtAPI.split(msg, "`");
        int index = AccountController.indexOfString(roleNames, parts2[0]);
        inputValues[index] = parts2[1];
        dialogType = 10;
        if (PageMain.getStatus() == 71) {
            showDetailDialog(index + 1 + "、" + roleLabels[index], inputValues[index]);
        } else if (PageMain.getStatus() == 24) {
            MailPage2.dialogOpen = true;
            GameUi.showDialog(inputValues[MailPage2.pendingSelection], (short) 8289, null, 0);
        } else if (PageMain.getStatus() != 6 && PageMain.getStatus() != 9) {
            if (PageMain.getStatus() == 84 && valneRen.gameHD.GameHdListHelper.stepState == 13) {
                GameUi.showDialog(inputValues[index], (short) 8289, null, 0);
            } else if (valneRen.gameHD.GameHdListHelper.stepState == 13) {
                GameUi.showDialog(inputValues[index], (short) 8289, null, 0);
            } else {
                showDetailDialog(index + 1 + "、" + roleLabels[index], inputValues[index]);
            }
        } else {
            GameUi.showDialog(inputValues[index], (short) 8289, null, 0);
        }
        TipDialog.closable = (false);
    }
    
    public static void onChangePasswordResult(String msg) {
        if (!msg.equals("1")) {
            TipDialog.showWarning(LocalizedText.getText(1525, "di_提示修密失败", null));
            return;
        }
        dialogType = 8;
        for (int i = 0; i < 4; i++) {
            BaseInput.clearText(passwordFieldKeys[i]);
        }
        password = passwordFieldValues[2];
        passwordFieldValues = new String[] {"", "", "", ""};
        TipDialog.showWarning(LocalizedText.getText(1524, "di_提示修密成功", null));
        TipDialog.closable = (false);
    }
    
    public static void onRecordListReceived(String msg) {
        String[] parts = ExtAPI.split(msg, "`");
        int pos;
        if (parts != null && parts.length > 0) {
            int total;
            if (parts[0].equals("1")) {
                total = BaseUtil.intValue(parts[1]);
                challengeIds2 = new long[total];
                recordNames = new String[total];
                recordLevels = new int[total];
                recordFlags = new byte[total];
                recordValues = new String[total];
                recordTags = new String[total];
                pos = 2;
                for (int i = 0; i < total; i++) {
                    challengeIds2[i] = BaseUtil.longValue(parts[pos++]);
                    recordNames[i] = parts[pos++];
                    recordFlags[i] = (byte) BaseUtil.intValue(parts[pos++]);
                    recordLevels[i] = BaseUtil.intValue(parts[pos++]);
                    recordValues[i] = null;
                    recordTags[i] = null;
                }
                challengeItems = new int[1][];
                total = BaseUtil.intValue(parts[pos++]);
                recordCount = total;
                loadedPageCount = 0;
                pageIds = new String[total];
                String[] vals = new String[total];
                int count = 0;
                for (int i = 0; i < total; i++) {
                    String val = parts[pos++];
                    pageIds[i] = val;
                    vals[i] = val;
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (val.equals(challengeNames[2][j])) {
                            count++;
                            break;
                        }
                    }
                }
                challengeItems[0] = new int[total];
                for (int i = 0; i < total; i++) {
                    challengeItems[0][i] = (-1);
                }
                for (int i = 0; i < count; i++) {
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (vals[i].equals(challengeNames[2][j])) {
                            challengeItems[0][i] = j;
                            break;
                        }
                    }
                }
                // the reply's last field is read but not used
                String trailing = parts[pos];
                layoutPage();
                sceneState = 9;
                TipDialog.closable = (false);
                return;
            }
            if (parts[0].equals("2")) {
                total = BaseUtil.intValue(parts[1]);
                challengeIds2 = new long[total];
                recordNames = new String[total];
                recordLevels = new int[total];
                recordFlags = new byte[total];
                recordValues = new String[total];
                recordTags = new String[total];
                pos = 2;
                for (int i = 0; i < total; i++) {
                    challengeIds2[i] = BaseUtil.longValue(parts[pos++]);
                    recordNames[i] = parts[pos++];
                    recordFlags[i] = (byte) BaseUtil.intValue(parts[pos++]);
                    recordLevels[i] = BaseUtil.intValue(parts[pos++]);
                    recordValues[i] = null;
                    recordTags[i] = null;
                }
                challengeItems = new int[2][];
                total = BaseUtil.intValue(parts[pos++]);
                String[] vals = new String[total];
                int count = 0;
                for (int i = 0; i < total; i++) {
                    String val = parts[pos++];
                    vals[i] = val;
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (val.equals(challengeNames[2][j])) {
                            count++;
                            break;
                        }
                    }
                }
                challengeItems[1] = new int[count];
                int filled = 0;
                for (int i = 0; i < total && filled < count; i++) {
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (vals[i].equals(challengeNames[2][j])) {
                            challengeItems[1][filled++] = j;
                            break;
                        }
                    }
                }
                int secondTotal = BaseUtil.intValue(parts[pos++]);
                String[] arr = new String[secondTotal];
                count = 0;
                for (int i = 0; i < secondTotal; i++) {
                    String entry = parts[pos++];
                    arr[i] = entry;
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (entry.equals(challengeNames[2][j])) {
                            count++;
                            break;
                        }
                    }
                }
                challengeItems[0] = new int[count];
                filled = 0;
                for (int i = 0; i < secondTotal && filled < count; i++) {
                    for (int j = 0; j < challengeNames[2].length; j++) {
                        if (arr[i].equals(challengeNames[2][j])) {
                            challengeItems[0][filled++] = j;
                            break;
                        }
                    }
                }
                // the reply's last field is read but not used
                String trailing = parts[pos];
                layoutPage();
                sceneState = 9;
                TipDialog.closable = (false);
                return;
            }
            String message;
            if (parts.length == 1) {
                message = LocalizedText.getText(1530, "di_提示转服失败", null);
            } else if (isLimitedPlatform()) {
                message = LocalizedText.getText(2771, "di_提示转出服无角色", null);
            } else {
                message = parts[1];
            }
            TipDialog.showWarning(message);
            if (sceneState == 5) {
                return;
            }
            enterPage();
        } else {
            TipDialog.showWarning(LocalizedText.getText(1530, "di_提示转服失败", null));
            if (sceneState == 5) {
                return;
            }
            enterPage();
        }
        loginPhase = 3;
        sceneState = 5;
    }
    
    public static void onPageRequest(String text, int pageIndex, int count) {
        // a request is already under way: remember this one for later
        if (awaitingResponse && !text.startsWith("bakload") && lastText.equals("")) {
            lastText = text + "_" + pageIndex + "_" + count;
            challengeVisible = false;
            return;
        }
        
        if (dirty && recordCount > 0 && loadedPageCount != recordCount) {
            challengeItems[0] = new int[recordCount];
            for (int i = 0; i < recordCount; i++) {
                challengeItems[0][i] = (-1);
            }
            for (int i = 0; i < recordCount; i++) {
                for (int j = 0; j < challengeNames[2].length; j++) {
                    if (pageIds[i].equals(challengeNames[2][j])) {
                        challengeItems[0][i] = j;
                        break;
                    }
                }
            }
        }
        
        if (!lastText.equals("")) {
            String[] parts = ExtAPI.split(lastText, "_");
            challengeHint = parts[0];
            if (parts[0].startsWith("digpage")) {
                challengeHint = parts[0] + "_" + BaseUtil.intValue(parts[1]);
            }
            challengeVisible = (true);
            sendServerRequest((BaseUtil.intValue(parts[1]) - 1) / 6 + 1, BaseUtil.intValue(parts[2]));
        } else {
            challengeVisible = (false);
            if (text.startsWith("bakload")) {
                if (autoPaging) {
                    pageNumber++;
                    for (int i = 0; i < gridCells.length; i++) {
                        if (pageNumber * 80 < gridCells[i][3]) {
                            String clientType = GameConfig.getClientInfo();
                            String params = "cType=" + clientType + "&cVersion=" + GameConfig.getVersionNum();
                            valneRen.conn.NetRespPoller.enqueueRequest(50, buildAreaListUrl(accountName2, accountInput, authToken, password, ChannelConfig.getChannelNum(), GameConfig.getGameKey(), params, GameConfig.getGameKey(), 80, pageNumber, (-1), "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
                            pendingPageKey = (i + 1) + "`" + pageNumber + "`80";
                            isLegacyMode = true;
                            awaitingResponse = (true);
                            return;
                        }
                    }
                } else {
                    // request the first block that has not been loaded yet
                    for (int i = 0; i < gridCells.length; i++) {
                        for (int j = 0; j < gridCells[i][3]; j++) {
                            if (createRoleNameTable[i][j] == null) {
                                challengeHint = "bakload";
                                sendServerRequest(j / 36 + 1, i + 31);
                                return;
                            }
                        }
                    }
                    if (!dirty) {
                        isLegacyMode = (true);
                    }
                }
                retryCount++;
                if (retryCount >= 2) {
                    valneRen.conn.NetRespPoller.closeAllConnections();
                }
                return;
            }
            
            if (text.startsWith("pre")) {
                challengeHint = "pre";
                int totalPages = (pageIndex - 1) / 6 + 1;
                int offset = count;
                sendServerRequest(totalPages, offset);
            } else if (text.startsWith("post")) {
                challengeHint = "post";
                int totalPages = (pageIndex - 1) / 6 + 1;
                int offset = count;
                sendServerRequest(totalPages, offset);
            } else if (text.startsWith("digpage")) {
                challengeHint = "digpage_" + pageIndex;
                int totalPages = (pageIndex - 1) / 6 + 1;
                int offset = count;
                sendServerRequest(totalPages, offset);
            } else {
                return;
            }
        }
        TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
    }
    public static String serverPrefix;

    // 当前绘制的层
    public static int loadStep;
    public static boolean isLoggingIn;
    public static String[] activityHintList;
    public static byte[] padBytes;
    public static int retryCount2;
    public static short[] leftArrowPos;

    static {
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
    }

    public static void drawActivityPanel(int mode) {
        BaseRes.drawPng(10406, panelX, panelY, 0);
        BaseRes.drawPng(10468, LayoutHelper.centerByWidth(10468, 0, BaseUtil.getScreenW(), 2),
                (BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
        BaseRes.drawPng(10467, LayoutHelper.centerByWidth(10471, 0, BaseUtil.getScreenW(), 2),
                LayoutHelper.centerByHeight(10471, 0, LayoutHelper.centerByHeight(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2) + panelY, 0);
        valneRen.game.dispatch.MenuStore.drawMenu(activityListName, battleRound == 1, false);
        int rightRes = 10251;
        int arrowHeight = BaseRes.getResHeight(10251, 0);
        int arrowWidth = BaseRes.getResWidth(10251, 0);
        int arrowY = LayoutHelper.bottomOffset(panelY, panelHeight, arrowHeight, -10);
        int leftX = (BaseUtil.getScreenW() - retryCount2) / 2 - arrowWidth;
        int leftRes;
        if (BaseInput.getPointX() != -1 && TipPanel.isTouchIn(leftArrowPos[0], leftArrowPos[1], leftArrowPos[2], leftArrowPos[3])) {
            leftRes = 10251;
        } else {
            leftRes = 10250;
        }
        BaseRes.drawPng(leftRes, leftX, arrowY, 2);
        if (BaseInput.getPointX() == -1 || !TipPanel.isTouchIn(accountRect[0], accountRect[1], accountRect[2], accountRect[3])) {
            rightRes = 10250;
        }
        BaseRes.drawPng(rightRes, leftX + retryCount2 + arrowWidth, arrowY, 0);
        GameUi.drawCountBar(GameUi.screenW / 2, arrowY, currentPage3, listPageCount);
        BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
        valneRen.gameHD.itemlist.OverlayManager.drawGroup(activityListName);
        // keys are indexed by their absolute position across pages
        String[] keys = new String[LayoutHelper.pageIndex(currentPage3, 1, 5, listPageItems)];
        for (int i = 0; i < listPageItems; i++) {
            keys[LayoutHelper.pageIndex(currentPage3, 1, 5, i)] = activityListName + ((currentPage3 - 1) * 5 + i);
            int itemX = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(activityListName, keys[LayoutHelper.pageIndex(currentPage3, 1, 5, i)]);
            int itemY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(activityListName, keys[LayoutHelper.pageIndex(currentPage3, 1, 5, i)]);
            int itemSize = GameUi2.itemHeight(keys[LayoutHelper.pageIndex(currentPage3, 1, 5, i)]);
            TipPanel.drawEntry(4, itemX, itemY, itemSize, GameUi2.itemIcon(keys[LayoutHelper.pageIndex(currentPage3, 1, 5, i)]));
            BasePaint.setColor(14403488);
            String number = (currentPage3 - 1) * 5 + i + 1 + "\u3001";
            int textY = LayoutHelper.drawText(itemY, 14, 14403488, number, itemX + 10, 0);
            String label = roleLabels[LayoutHelper.pageIndex(currentPage3, 1, 5, i)];
            GameUi2.drawItemText(LayoutHelper.concat("annoiceTitle", number), label, itemX + 30, textY, itemSize - 35,
                    itemSize - 55 < BasePaint.getStringWidth(label), 14403488);
        }
    }

    public static void setLoggingIn(boolean flag) {
        isLoggingIn = flag;
        if (checkLoginState2() != 0) {
            AccountController.requestRealnameSwitch(ChannelConfig.getChannelNum(), GameConfig.getClientInfo());
            TipDialog.showMessage(LocalizedText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            TipDialog.closable = false;
            loadStep = 0;
        }
    }

    public static void handleServerReply(String text) {
        TipDialog.closable = false;
        String[] parts = ExtAPI.split(text, "`");
        boolean startsWith = parts[0].startsWith("-");
        String serverToken = null;
        if (startsWith && BaseUtil.intValue(parts[0]) < 0) {
            TipDialog.showWarning(parts.length < 2 || isLimitedPlatform()
                    ? LocalizedText.getText(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null)
                    : parts[1]);
        } else {
            String[] lines = ExtAPI.split(text, "\n", false);
            if (pendingPageKey == null) {
                return;
            }
            if (lines.length < 2 || !lines[1].startsWith(pendingPageKey) && !lines[1].startsWith("1`1`6")
                    && !lines[1].startsWith("1`1`120") && !lines[1].startsWith("1`1`230")) {
                return;
            }
            awaitingResponse = false;
            String[] userParts = ExtAPI.split(lines[0], "`", false);
            accountName2 = userParts[0];
            NetRespPoller.lastSelectedUrl = userParts[0];
            if (userParts.length > 5) {
                String levelCode = userParts[5];
                if (!levelCode.equals("")) {
                    AccountData.setLevelCode(levelCode);
                }
                if (userParts.length > 7 && userParts[7] != null && BaseUtil.isDigital(userParts[7])) {
                    BaseUtil.longValue(userParts[7]);
                    BaseUtil.getCurTime();
                }
            }
            NetRespPoller.baseUrl = userParts[1];
            String lastInput = userParts[2];
            if (lastInput.equals("00000000000")) {
                lastInput = "";
            }
            AccountData.lastInput = lastInput;
            if (lastInput.equals("") && GameSettings.infoBytes[13] == 0 && !isLegacyMode) {
                TipDialog.closable = true;
                expanded = true;
            } else {
                expanded = false;
            }
            if (!isLegacyMode && userParts.length > 4) {
                serverToken = userParts[3];
                if (!serverToken.equals("")) {
                    fastLoginEnabled = true;
                    AccountData.soundOn = true;
                } else {
                    fastLoginEnabled = false;
                    AccountData.soundOn = false;
                }
            }
            if (userParts.length > 6 && !userParts[6].equals("")) {
                NetRespPoller.payToken = userParts[6];
            }
            String[] groupParts = new String[0];
            if (!lines[1].equals("")) {
                groupParts = ExtAPI.split(lines[1], "`", false);
                if (groupParts[0].length() == 1) {
                    groupParts = new String[0];
                }
            }
            String[] defaultTabs = {"\u6700\u8fd1", "\u63a8\u8350", "\u5168\u90e8"};
            int groupCount = groupParts.length + 3;
            activityNameList = new String[groupCount];
            activityHintList = new String[groupCount];
            padBytes = new byte[groupCount];
            for (int i = 0; i < groupCount; i++) {
                if (i < 3) {
                    activityNameList[i] = LayoutHelper.numberText(i, 1, new StringBuilder(), "");
                    activityHintList[i] = defaultTabs[i];
                    padBytes[i] = 0;
                } else {
                    String[] pair = ExtAPI.split(groupParts[i - 3], ":");
                    activityNameList[i] = pair[0];
                    activityHintList[i] = pair.length > 1 ? pair[1] : "";
                    padBytes[i] = -100;
                }
            }
            int[] count = new int[groupCount];
            int[] oldCount = new int[groupCount];
            String[] entries;
            if (autoPaging) {
                int total = 0;
                for (int n = 1; n < lines.length - 1; n++) {
                    if (lines[n].indexOf("\u4f53\u9a8c") >= 0 || ExtAPI.split(lines[n], "`").length == 5) {
                        total++;
                    }
                }
                entries = new String[total];
                int pos = 0;
                for (int n = 1; n < lines.length - 1; n++) {
                    if (lines[n].indexOf("\u4f53\u9a8c") >= 0) {
                        entries[pos] = lines[n];
                        if (entries[pos].startsWith("1")) {
                            count[0]++;
                        } else if (entries[pos].startsWith("2")) {
                            count[1]++;
                        } else if (entries[pos].startsWith("3")) {
                            count[2]++;
                        }
                    } else {
                        if (ExtAPI.split(lines[n], "`").length != 5) {
                            continue;
                        }
                        entries[pos] = lines[n];
                    }
                    pos++;
                }
            } else if (groupParts.length == 0 && !lines[1].equals("")) {
                int total = lines.length - 2;
                entries = new String[total];
                for (int m = 0; m < total; m++) {
                    entries[m] = lines[m + 1];
                }
            } else {
                int total = lines.length - 3;
                entries = new String[total];
                for (int m = 0; m < total; m++) {
                    entries[m] = lines[m + 2];
                }
            }
            int length = entries.length;
            String[] groupKeys = new String[length];
            String[] roleNames = new String[length];
            String[] names = new String[length];
            String[] ids = new String[length];
            String[] descs = new String[length];
            String[] args = new String[length];
            int[] limits = new int[length];
            int[] rewards = new int[length];
            int[] costs = new int[length];
            byte[] flags = new byte[length];
            String[] tips = new String[length];
            byte[] levels = new byte[length];
            int[] groupCounts = new int[groupCount];
            if (entries[0].startsWith("1")) {
                createRoleNameTable = null;
                gridCells = new int[groupCount][4];
            } else if (entries[0].startsWith("2") || entries[0].startsWith("3")) {
                isLegacyMode = true;
            }
            for (int i = 0; i < length; i++) {
                String[] fields = ExtAPI.split(entries[i], "`");
                if (fields.length != 5) {
                    if (fields.length < 12) {
                        continue;
                    }
                    groupKeys[i] = fields[0];
                    roleNames[i] = fields[1];
                    int group = 0;
                    while (true) {
                        if (group >= activityNameList.length) {
                            group = 2;
                            break;
                        }
                        if (activityNameList[group].equals(groupKeys[i])) {
                            break;
                        }
                        group++;
                    }
                    groupCounts[group]++;
                    ids[i] = fields[2];
                    descs[i] = fields[3];
                    args[i] = fields[4];
                    limits[i] = BaseUtil.intValue(fields[5]);
                    rewards[i] = BaseUtil.intValue(fields[6]);
                    flags[i] = (byte) BaseUtil.intValue(fields[7]);
                    tips[i] = fields[8];
                    levels[i] = (byte) BaseUtil.intValue(fields[9]);
                    costs[i] = BaseUtil.intValue(fields[10]);
                    names[i] = fields[11];
                } else {
                    int clientIndex = BaseUtil.intValue(fields[0]) - 1;
                    if (gridCells == null || clientIndex < 0 || clientIndex >= gridCells.length) {
                        continue;
                    }
                    for (int m = 0; m < 4; m++) {
                        gridCells[clientIndex][m] = BaseUtil.intValue(fields[m + 1]);
                    }
                }
            }
            if (createRoleNameTable == null) {
                createRoleNameTable = new String[groupCount][];
                challengeNames = new String[groupCount][];
                challengeIds = new String[groupCount][];
                challengeDescs = new String[groupCount][];
                challengeLevels = new byte[groupCount][];
                challengeRewards = new int[groupCount][];
                challengeCosts = new int[groupCount][];
                challengeTips = new String[groupCount][];
                itemFlags = new byte[groupCount][];
                challengeCodes = new String[groupCount][];
                challengeArgs = new String[groupCount][][];
                itemLimits = new int[groupCount][];
            }
            String basePath = LayoutHelper.builder("/game/").append(ChannelConfig.getChannelNum()).toString();
            for (int i = 0; i < groupCount; i++) {
                if (autoPaging) {
                    if (createRoleNameTable[i] == null) {
                        createRoleNameTable[i] = new String[count[i]];
                        challengeNames[i] = new String[count[i]];
                        challengeIds[i] = new String[count[i]];
                        challengeDescs[i] = new String[count[i]];
                        challengeLevels[i] = new byte[count[i]];
                        challengeRewards[i] = new int[count[i]];
                        challengeCosts[i] = new int[count[i]];
                        challengeTips[i] = new String[count[i]];
                        itemFlags[i] = new byte[count[i]];
                        challengeCodes[i] = new String[count[i]];
                        challengeArgs[i] = new String[count[i]][];
                        itemLimits[i] = new int[count[i]];
                    } else if (count[i] > 0) {
                        int newLength = (oldCount[i] = createRoleNameTable[i].length) + count[i];
                        String[] oldRoleNames = createRoleNameTable[i];
                        String[] oldNames = challengeNames[i];
                        String[] oldIds = challengeIds[i];
                        String[] oldDescs = challengeDescs[i];
                        byte[] oldLevels = challengeLevels[i];
                        int[] oldRewards = challengeRewards[i];
                        int[] oldCosts = challengeCosts[i];
                        String[] oldTips = challengeTips[i];
                        byte[] oldFlags = itemFlags[i];
                        String[] oldCodes = challengeCodes[i];
                        String[][] oldArgs = challengeArgs[i];
                        int[] oldLimits = itemLimits[i];
                        createRoleNameTable[i] = new String[newLength];
                        challengeNames[i] = new String[newLength];
                        challengeIds[i] = new String[newLength];
                        challengeDescs[i] = new String[newLength];
                        challengeLevels[i] = new byte[newLength];
                        challengeRewards[i] = new int[newLength];
                        challengeCosts[i] = new int[newLength];
                        challengeTips[i] = new String[newLength];
                        itemFlags[i] = new byte[newLength];
                        challengeCodes[i] = new String[newLength];
                        challengeArgs[i] = new String[newLength][];
                        itemLimits[i] = new int[newLength];
                        int oldLength = oldRoleNames.length;
                        for (int m = 0; m < oldLength; m++) {
                            createRoleNameTable[i][m] = oldRoleNames[m];
                            challengeNames[i][m] = oldNames[m];
                            challengeIds[i][m] = oldIds[m];
                            challengeDescs[i][m] = oldDescs[m];
                            challengeLevels[i][m] = oldLevels[m];
                            challengeRewards[i][m] = oldRewards[m];
                            challengeCosts[i][m] = oldCosts[m];
                            challengeTips[i][m] = oldTips[m];
                            itemFlags[i][m] = oldFlags[m];
                            challengeCodes[i][m] = oldCodes[m];
                            challengeArgs[i][m] = oldArgs[m];
                            itemLimits[i][m] = oldLimits[m];
                        }
                    }
                } else if (createRoleNameTable[i] == null) {
                    int size = Math.max(0, gridCells[i][3]);
                    createRoleNameTable[i] = new String[size];
                    challengeNames[i] = new String[size];
                    challengeIds[i] = new String[size];
                    challengeDescs[i] = new String[size];
                    challengeLevels[i] = new byte[size];
                    challengeRewards[i] = new int[size];
                    challengeCosts[i] = new int[size];
                    challengeTips[i] = new String[size];
                    itemFlags[i] = new byte[size];
                    challengeCodes[i] = new String[size];
                    challengeArgs[i] = new String[size][];
                    itemLimits[i] = new int[size];
                }
                int slot;
                if (autoPaging) {
                    if (count[i] <= 0) {
                        continue;
                    }
                    slot = oldCount[i];
                } else {
                    slot = gridCells[i][1] * (gridCells[i][0] - 1);
                }
                for (int k = 0; k < length; k++) {
                    if (groupKeys[k] != null && groupKeys[k].equals(activityNameList[i])) {
                        if (slot < 0 || slot >= createRoleNameTable[i].length) {
                            break;
                        }
                        createRoleNameTable[i][slot] = roleNames[k];
                        challengeIds[i][slot] = ids[k];
                        challengeDescs[i][slot] = descs[k];
                        challengeLevels[i][slot] = levels[k];
                        challengeRewards[i][slot] = rewards[k];
                        challengeCosts[i][slot] = costs[k];
                        challengeTips[i][slot] = tips[k];
                        itemFlags[i][slot] = flags[k];
                        String[] argParts = ExtAPI.split(args[k], "Y");
                        challengeCodes[i][slot] = argParts[0];
                        if (argParts.length > 1) {
                            challengeArgs[i][slot] = new String[argParts.length - 1];
                            for (int n = 0; n < argParts.length - 1; n++) {
                                challengeArgs[i][slot][n] = argParts[n + 1];
                            }
                            if (argParts.length >= 6) {
                                String assetsPath = ChannelConfig.getValue("version.assets") + "/HD/";
                                challengeArgs[i][slot][0] = LayoutHelper.appendBoth(new StringBuilder(), challengeArgs[i][slot][3], assetsPath);
                                challengeArgs[i][slot][1] = LayoutHelper.appendBoth(new StringBuilder(), challengeArgs[i][slot][4], assetsPath);
                            }
                        } else {
                            challengeArgs[i][slot] = new String[]{LayoutHelper.concat(basePath, "/res/"), LayoutHelper.concat(basePath, "/other/")};
                        }
                        itemLimits[i][slot] = limits[k];
                        challengeNames[i][slot] = names[k];
                        slot++;
                    }
                }
            }
            // the server shift page matches and shows the servers of this list (ShiftServerState.copyServerLists)
            ExpeditionChecks.serverTable = challengeNames;
            ExpeditionChecks.serverNames = challengeIds;
            ExpeditionChecks.serverStatus = challengeLevels;
            // the server page's own names for these tables (initServiceLayout, drawServerList, handleMenuAction)
            serviceTabNames = activityHintList;
            serviceLists = groupedServers = newRoleName = createRoleNameTable;
            serverNames = serverLabels = challengeIds;
            serverStates = serverStatus = challengeLevels;
            serverIds = challengeNames;
            serverAddresses = challengeDescs;
            serverNumbers = challengeRewards;
            serverExtraNumbers = challengeCosts;
            serverNotes = challengeTips;
            serverTexts = challengeCodes;
            serverTextLists = challengeArgs;
            // the server shift page reads the login's lists from GameSession (copyServerLists fills them only in mode 1)
            GameSession.serverTable = challengeNames;
            GameSession.serverNames = challengeIds;
            GameSession.serverStatus = challengeLevels;
            AchievementPage.getGatheredValue();
            if (isLegacyMode) {
                if (!lastText.equals("") && challengeVisible) {
                    TipDialog.closable = false;
                    String[] command = ExtAPI.split(lastText, "_");
                    if (command[0].startsWith("pre")) {
                        currentPage2--;
                        entriesPerPage = columnCount * gridCols;
                    } else if (command[0].startsWith("post")) {
                        if (++currentPage2 == totalPages) {
                            entriesPerPage = gridRemainder;
                        }
                    } else if (command[0].startsWith("digpage")) {
                        currentPage2 = BaseUtil.intValue(command[1]);
                        if (currentPage2 != totalPages) {
                            entriesPerPage = columnCount * gridCols;
                        } else {
                            entriesPerPage = gridRemainder;
                        }
                    }
                    lastText = "";
                    challengeHint = "";
                    challengeVisible = false;
                } else if (!challengeHint.startsWith("bakload")) {
                    if (challengeHint.startsWith("pre")) {
                        currentPage2--;
                        entriesPerPage = columnCount * gridCols;
                        TipDialog.closable = false;
                    } else if (challengeHint.startsWith("post")) {
                        if (++currentPage2 == totalPages) {
                            entriesPerPage = gridRemainder;
                        }
                        TipDialog.closable = false;
                    } else {
                        if (challengeHint.startsWith("digpage")) {
                            currentPage2 = BaseUtil.intValue(ExtAPI.split(challengeHint, "_")[1]);
                            if (currentPage2 == totalPages) {
                                entriesPerPage = gridRemainder;
                            } else {
                                entriesPerPage = columnCount * gridCols;
                            }
                        }
                        TipDialog.closable = false;
                    }
                }

                if (createRoleNameTable == null) {
                    return;
                }
                if (createRoleNameTable[0] == null) {
                    return;
                }
                if (createRoleNameTable[0].length <= 0) {
                    return;
                }
                if (createRoleNameTable[0][0] == null) {
                    return;
                }
            } else if (!dirty) {
                String lastLine = lines[lines.length - 1];
                if (lastLine != null && !lastLine.equals("") && BaseUtil.isDigital(lastLine)) {
                    BaseUtil.intValue(lastLine);
                }

                if (!fastLoginEnabled) {
                    if (checkLoginState2() == 0) {
                        handleLoginReply(0);
                    } else {
                        setLoggingIn(false);
                        dialogAction = 16;
                    }
                } else {
                    TipDialog.closable = false;
                    submitAccount(serverToken, false);
                    dialogAction = 15;
                }

                AccountController.validateSession(accountName2);
                return;
            } else {
                if (createRoleNameTable == null) {
                    return;
                }
                if (createRoleNameTable[0] == null) {
                    return;
                }
                if (createRoleNameTable[0].length <= 0) {
                    return;
                }
                if (createRoleNameTable[0][0] == null) {
                    return;
                }
            }

            onPageRequest("bakload", 0, 0);
        }
    }
    public static int pageIndexCurrent;
    public static long pageTimestamp;
    public static int serverLevel;
	public static long stepCounter = 1L;
    public static boolean noticeFlag;
    public static long[][] accountIds;
    public static String[][] accountNames;
    public static String[][] accountTokens;
    public static String[][] accountTags;
    public static byte[][] accountLevels;
    public static int[][] accountSlots;
    public static int serverListTab;
    public static boolean refreshNeeded;
    public static long[] menuTimeList;
    public static String[] pageIcons;
    public static String serverAlias;
    public static boolean showPanel = true;
    public static int gameInfoResult = -1;

    public static void handleGameInfo(String dis) {
        long loadTime = -1;
        TipDialog.closable = false;
        byte result = BaseIO.readByte(dis);
        String text = BaseIO.readUTF(dis);
        PacketBuffer.timeStamp = BaseIO.readLong(dis);
        if (result == 0) {
            pageTimestamp = BaseIO.readLong(dis);
            if (GameConfig.getVersionNum() < 1420613) {
                pageIndexCurrent = BaseIO.readByte(dis);
            } else {
                pageIndexCurrent = BaseIO.readInt(dis);
            }
            int pages = BaseIO.readInt(dis);
            if (pages < 0) {
                pages = 0;
            }
            menuTimeList = new long[pages];
            menuGridIcons = new short[pages];
            optionNameList = new String[pages];
            pageFlagBytes = new byte[pages];
            pageIcons = new String[pages];
            pageTexts = new String[pages];
            for (int i = 0; i < pages; i++) {
                menuTimeList[i] = BaseIO.readLong(dis);
                menuGridIcons[i] = BaseIO.readShort(dis);
                optionNameList[i] = BaseIO.readUTF(dis);
                pageFlagBytes[i] = BaseIO.readByte(dis);
                pageIcons[i] = BaseIO.readUTF(dis);
                pageTexts[i] = BaseIO.readUTF(dis);
            }
            if (gameInfoResult != -1) {
                gameInfoResult = 1;
                return;
            }
        } else if (result == 100) {
            if (gameInfoResult != -1) {
                gameInfoResult = 2;
                return;
            }
            loadTime = BaseIO.readLong(dis);
            text = BaseIO.readUTF(dis);
        }

        ElapsedTimer.loadTimer(dis);
        if (RegisterPage.agreeFlag == 1) {
            if (serverListTab == 2) {
                if (challengeNames != null && challengeNames[0] != null && challengeNames[0].length >= 1) {
                    int status = sortMode;
                    if (sortMode == 0) {
                        status = 1;
                    } else if (sortMode == 1) {
                        if (createRoleNameTable[0].length > 0) {
                            status = 0;
                        } else {
                            status = 2;
                        }
                    }
                    setServerInfo(challengeNames[0][0], createRoleNameTable[0][0], challengeIds[0][0], 0, status, serverListTab, challengeRewards[0][0],
                            challengeCosts[0][0], challengeDescs[0][0], challengeCodes[0][0], challengeArgs[0][0], challengeLevels[0][0], challengeTips[0][0]);
                    setPickTarget(challengeIds[0][0], selectedIndex3, status, serverListTab);
                }
            } else {
                if (serverListTab == 0 || serverListTab == 1) {
                    int index = selectedIndex3;
                    int status = sortMode;
                    if (sortMode == 0) {
                        status = 1;
                    } else if (sortMode == 1) {
                        if (createRoleNameTable[0].length > 0) {
                            status = 0;
                        } else {
                            status = 2;
                        }
                    }
                    setServerInfo(challengeNames[status][index], createRoleNameTable[status][index], challengeIds[status][index], index, status,
                            serverListTab, challengeRewards[status][index], challengeCosts[status][index], challengeDescs[status][index], challengeCodes[status][index],
                            challengeArgs[status][index], challengeLevels[status][index], challengeTips[status][index]);
                    setPickTarget(challengeIds[status][index], index, status, serverListTab);
                }
            }
        }
        if (result == 0 && pageIndexCurrent >= 0 && pageIndexCurrent < optionNameList.length) {
            currentPageName = optionNameList[pageIndexCurrent];
            initCountryData(pageTimestamp, menuTimeList[pageIndexCurrent], menuGridIcons[pageIndexCurrent], pendingNoteO, optionNameList[pageIndexCurrent],
                    pageFlagBytes[pageIndexCurrent], pageIcons[pageIndexCurrent], extraText);
            TimePanel.setupPanel(0);
            sceneState = 4;
            initPage();
        } else if (result == 100) {
            if (loginFormPosition >= 0 && loginFormPosition < 3) {
                if (loginFormPosition == 0) {
                    String warn = LocalizedText.getText(1637, "re_提示已统一", new String[][]{{"服务名", extraText}});
                    TipDialog.showWarning(warn);
                } else if (loginFormPosition == 1) {
                    String warn = LocalizedText.getText(1635, "re_提示正维护", new String[][]{{"服务名", extraText}});
                    TipDialog.showWarning(warn);
                } else if (loginFormPosition == 2) {
                    String warn = LocalizedText.getText(1636, "re_提示已人满", new String[][]{{"服务名", extraText}});
                    TipDialog.showWarning(warn);
                }
                enterPage();
            } else {
                pageTimeout = loadTime;
                pageMessage = text;
                TimePanel.setupPanel(1);
                restoreState();
                return;
            }
            loginPhase = 3;
            sceneState = 5;
        } else if (result == 7) {
            enterPage();
            loginPhase = 3;
            sceneState = 5;
        } else if (result == 6) {
            sceneState = 8;
            layoutLoginPanel();
            return;
        } else if (result == 12) {
            accountName2 = "";
            TimePanel.setupPanel(0);
            sceneState = 4;
            initPage();
        } else if (result == 10 || result == 11) {
            accountName2 = "";
            initServiceLayout();
            sceneState = 1;
            TipDialog.showWarning(text);
        } else if (result == 13) {
            accountName2 = "";
            initServiceLayout();
            sceneState = 1;
            TipDialog.showWarning(text);
        } else {
            enterPage();
            loginPhase = 3;
            sceneState = 5;
            if (result == -104) {
                text = LocalizedText.getText(1638, "di_提示版本不配", null);
            }
            TipDialog.showWarning(text);
        }
    }

    public static void submitAccount(String notice, boolean flag) {
        noticeText = notice;
        String graceText = LocalizedText.getText(3148, "di_注销犹豫期", null);
        if (noticeText.indexOf(graceText) >= 0) {
            noticeMode = 3;
            TipDialog.showNotice(noticeText, 3);
        } else {
            noticeFlag = flag;
            AccountController.requestLogin(ChannelConfig.getChannelNum(), GameConfig.getClientInfo());
            String msg = LocalizedText.getText(2808, "di_联网数据载入中", null);
            TipDialog.showMessage(msg);
            TipDialog.closable = false;
            noticeMode = 0;
        }
    }

    public static byte countryStage;

    public static void onCountryChosen(int buttonIdx) {
        if (RegisterPage.countryStage == 0) // 国家选择阶段
        {
            if (buttonIdx == 1) // 跳过
            {
                RegisterPage.initLayout2();
                RegisterPage.sceneState = 3;
            } else if (buttonIdx == 0) // 加入
            {
                String conturyName = RegisterPage.countryNames[TabPanel.getSelectedIndex(chooseCountryTabLabelKey)];
                long conturyNo = RegisterPage.countryCodes[TabPanel.getSelectedIndex(chooseCountryTabLabelKey)];
                RegisterPage.chineseLabelA = conturyName;
                RegisterPage.defaultRoleId = conturyNo;
                RegisterPage.initLayout2();
                RegisterPage.sceneState = 3;
            }
        } else if (RegisterPage.countryStage == 1) // 国家确认阶段
        {
            if (buttonIdx == 1) // 关闭
            {
                RegisterPage.startLoading();
                RegisterPage.sceneState = 4;
            } else if (buttonIdx == 0) // 确定
            {
                RegisterPage.countryPending = true;
                String tip = LocalizedText.getText(1612, "di_联网选择加国", null);
                TipDialog.showMessage(tip);
                RegisterPage.pendingCountry = RegisterPage.countryCodes[TabPanel.getSelectedIndex(chooseCountryTabLabelKey)];
                LayoutHelper.openWriteLongAndSend("data", "data", RegisterPage.pendingCountry, "data", "data", (short) 4107);
            }
        }
    }

    public static void requestCharacterInfo(String serverKey) {
        queryServerKey = serverKey;
        NetRespPoller.enqueueRequest(101,
                LayoutHelper.newBuilderWith("/getCharacterInfo?session=").append(NetRespPoller.lastSelectedUrl).append("&channel=")
                        .append(ChannelConfig.getChannelNum()).append("&serverKey=").append(serverKey).append("&version=")
                        .append(GameConfig.getVersionNum()).toString());
    }

    public static void onEnterResult(byte[] rbuf) {
        BaseIO.openDis(rbuf, "accountLogin");
        byte loginState = BaseIO.readByte("accountLogin");
        long lastTime = BaseIO.readLong("accountLogin");
        TipDialog.closable = false;
        if (loginState == RegisterPage.msgTypeA) {
            PageMain.initExit(-2);
            PacketBuffer.timeStamp = lastTime;
        } else if (loginState == RegisterPage.idleStateCode) {
            PacketBuffer.addPacket((short) 4100, RegisterPage.buildLoginBytes());
            String psw = "";
            if (autoLogin) {
                psw = RegisterPage.password;
            }
            AccountData.saveAccount(RegisterPage.accountName, psw, RegisterPage.accountInput2, autoLogin && enabled);
        } else if (loginState == RegisterPage.loadingStateCode) {
            String psw = "";
            if (autoLogin) {
                psw = RegisterPage.password;
            }
            AccountData.saveAccount(RegisterPage.accountName, psw, RegisterPage.accountInput2, autoLogin && enabled);
            PacketBuffer.timeStamp = lastTime;
            RegisterPage.accountIds = new long[2][];
            RegisterPage.accountTokens = new String[2][];
            RegisterPage.accountNames = new String[2][];
            RegisterPage.accountTags = new String[2][];
            RegisterPage.accountLevels = new byte[2][];
            RegisterPage.accountSlots = new int[2][];
            for (int row = 0; row < 2; row++) {
                byte count = BaseIO.readByte("accountLogin");
                RegisterPage.accountIds[row] = new long[count];
                RegisterPage.accountTokens[row] = new String[count];
                RegisterPage.accountNames[row] = new String[count];
                RegisterPage.accountTags[row] = new String[count];
                RegisterPage.accountLevels[row] = new byte[count];
                RegisterPage.accountSlots[row] = new int[count];
                for (int i = 0; i < count; i++) {
                    RegisterPage.accountIds[row][i] = BaseIO.readLong("accountLogin");
                    RegisterPage.accountNames[row][i] = BaseIO.readUTF("accountLogin");
                    RegisterPage.accountTokens[row][i] = BaseIO.readUTF("accountLogin");
                    RegisterPage.accountTags[row][i] = BaseIO.readUTF("accountLogin");
                    RegisterPage.accountLevels[row][i] = BaseIO.readByte("accountLogin");
                    RegisterPage.accountSlots[row][i] = BaseIO.readShort("accountLogin");
                }
            }
        } else if (loginState == RegisterPage.msgCountryData) // 国家数据
        {
            RegisterPage.countryStage = 1;
            String msg = LocalizedText.getText(1594, "di_国家数据", null);
            TipDialog.showMessage(msg);
            RegisterPage.sendNormalCountryRequest(1, 3);
        } else if (loginState == RegisterPage.busyStateCode) {
            String warn = AccountController.optionTexts[8];
            TipDialog.showWarning(warn);
        } else if (loginState == RegisterPage.failedStateCode) {
            String warn = AccountController.optionTexts[9];
            TipDialog.showWarning(warn);
        } else if (loginState == RegisterPage.closedStateCode) {
            String warn = BaseIO.readUTF("accountLogin");
            TipDialog.showWarning(warn);
        } else if (loginState == RegisterPage.msgSkip) {
            // 跳过
        } else if (loginState == RegisterPage.finishedStateCode) // 封号
        {
            String msg2 = LocalizedText.getText(2876, "di_登录封号提示", null);
            TipDialog.showWrapped(msg2, 1);
        } else if (loginState == RegisterPage.minStateCode) {
            String warn = "IP达到最大登录数，登录失败！";
            TipDialog.showWrapped(warn, 1);
        } else {
            String warn = AccountController.optionTexts[10];
            TipDialog.showWarning(warn);
        }
        ElapsedTimer.loadTimer("accountLogin");
        BaseIO.closeDis("accountLogin");
    }

    public static void readRegisterResult(String dis) {
        TipDialog.closable = false;
        byte loginState = BaseIO.readByte(dis);
        String str = BaseIO.readUTF(dis);
        if (loginState == 0) {
            PacketBuffer.addPacket((short) 4100, RegisterPage.buildLoginBytes());
            String msg = LocalizedText.getText(1614, "di_联网登录中", null);
            TipDialog.showMessage(msg);
        } else {
            TipDialog.showWarning(str);
        }
    }

    public static void readQueueInfo(String dis) {
        TipDialog.closable = false;
        byte loginState = BaseIO.readByte(dis);
        String desc = BaseIO.readUTF(dis);
        if (loginState == 0) // 登录成功
        {
            ServerConfig.state = -100;
            XGNEWAPI.init();
            XGNEWAPI.bindAccount(NetRespPoller.sessionToken);
            XGNEWAPI.bindTag(bindTag);

            PacketBuffer.addPacket((short) 4100, RegisterPage.buildLoginBytes());
            String msg = LocalizedText.getText(1606, "di_联网登录游戏", null);
            TipDialog.showMessage(msg);
            if (autoLoginEnabled) {
                autoLoginEnabled = false;
            }
            AccountController.selectRole(roleName);

            loggedIn = true;
        } else if (loginState > 0) // 登录失败
        {
            TipDialog.showWarning(desc);
        } else if (loginState < 0) {
            TipDialog.showWarning(desc);
            TipDialog.closable = false;
            busy2 = true;
            currentState = 5;
            AccountController.selectRole(roleName);
        }
    }

    public static void sendRegister(String loginName, String psw, String psw2, String realname, String idCard, int quick) {
        if (realname == null) {
            realname = "";
        }
        if (idCard == null) {
            idCard = "";
        }
        String cType = LayoutHelper.newBuilderWith("cType=").append(GameConfig.getClientInfo()).toString();
        String target = "1,3,81,91";
        if (quick == 1) {
            target = "1,3,4,81,91";
        }
        String channel = ChannelConfig.getChannelNum();
        String sourceInfo = GameConfig.getGameKey();
        String accountAttache = LayoutHelper.concatThreeText(LayoutHelper.concatThreeText(LayoutHelper.concatThreeText("system/user/register.action?", "username=", loginName), "&password=", psw), "&repeatPassword=", psw2);
        accountAttache = LayoutHelper.concatThreeText(accountAttache, "&channelId=", channel);
        if (!realname.equals("") && !idCard.equals("")) {
            accountAttache = LayoutHelper.newBuilderTextPair(accountAttache, "&realName=").append(BaseUtil.urlEncode(realname)).toString();
            accountAttache = LayoutHelper.concatThreeText(accountAttache, "&IdCard=", idCard);
        }
        String imei = BaseExt.getIMEI();
        accountAttache = LayoutHelper.newBuilderTextPair(accountAttache, "&imei=").append(imei).toString();
        accountAttache = LayoutHelper.concatThreeText(accountAttache, "&source=", sourceInfo);
        accountAttache = LayoutHelper.concatTextInt(accountAttache, "&quick=", quick);
        if (cType != null) {
            String str4 = cType;
            if (!str4.startsWith("&")) {
                str4 = LayoutHelper.concatText("&", str4);
            }
            accountAttache = LayoutHelper.concatText(accountAttache, str4);
        }
        accountAttache = LayoutHelper.concatThreeText(accountAttache, "&target=", target);
        accountAttache = LayoutHelper.newBuilderTextPair(accountAttache, "&cVersion=").append(GameConfig.getVersionNum()).toString();
        NetRespPoller.enqueueRequest(51, accountAttache);
    }

    public static void handleChangeService(String info, int losendSelect, int isTims) {
        RegisterPage.selectedIndex2 = losendSelect;
        RegisterPage.countryPending = true;
        if (isTims >= 0) {
            if (losendSelect == 0) {
                TipDialog.openDialog(info,
                        new String[]{"cancel_changeservice", TipDialog.tipReturn},
                        new short[]{3611, 2547},
                        new String[]{"取消转服", ""},
                        0);
            } else {
                TipDialog.showWarning(info);
                if (losendSelect == 1) {
                    RegisterPage.sceneState = 5;
                    RegisterPage.enterPage();
                } else {
                    RegisterPage.sceneState = 4;
                    RegisterPage.startLoading();
                }
            }
        }
        RegisterPage.pendingFlag = 1;
    }

    /**
     * Reply to the role creation request (packet 4103). On success the chosen country is sent
     * with packet 4107.
     */
    public static void readPasswordResult(String stream) {
        byte loginState = BaseIO.readByte(stream);
        String str = BaseIO.readUTF(stream);
        if (loginState == 0) {
            String msg = LocalizedText.getText(2075, "di_登录国家", null);
            TipDialog.showMessage(msg);
            LayoutHelper.openWriteLongAndSend("data", "data", RegisterPage.pendingCountry, "data", "data", (short) 4107);
        } else if (loginState == 1) {
            String warning = LocalizedText.getText(1496, "di_提示创败名不", null);
            TipDialog.showWarning(warning);
        } else if (loginState == 2) {
            String msg = LocalizedText.getText(1497, "di_提示创败已在", null);
            TipDialog.showWarning(msg);
        } else if (loginState == 3) {
            String msg = "角色数已达上限";
            TipDialog.showWarning(msg);
        } else if (loginState == 4) {
            String msg = LocalizedText.getText(1499, "di_提示创败未知", null);
            TipDialog.showWarning(msg);
        } else {
            TipDialog.showWarning(str);
        }
    }
    public static void setServerInfo(
            String tag, String name, String ip, int index, int serverIndex, int loginfFormPos, int levelLimit, int closeDay, String closeMsg,
            String state, String[] signServerName, int isTims, String marchStatus) {
        RegisterPage.bindTag = tag;
        RegisterPage.areaKey = tag;
        RegisterPage.serverAlias = name;
        RegisterPage.extraText = ip;
        RegisterPage.pageScrollCol = index;
        RegisterPage.serverLevel = serverIndex;
        RegisterPage.countryIndex = loginfFormPos;
        RegisterPage.requiredVersion = levelLimit;
        RegisterPage.challengeCursor = closeDay;
        RegisterPage.serverName = closeMsg;
        RegisterPage.gameHost = state;
        RegisterPage.countryNameList = signServerName;
        RegisterPage.loginFormPosition = isTims;
        RegisterPage.activityTitle = marchStatus;
        GameConfig.setServerUrl(closeMsg);
        GameConfig.sessionId = state;
        GameConfig.mode = closeDay;
        if (signServerName.length >= 3) {
            GameSettings.playerNickname = LayoutHelper.appendTextPair(new StringBuilder(), signServerName[2], "HDScript/");
        }
        BaseRes.addHttpResChannel(GameConfig.sessionId, signServerName[0], 5120);
        BaseRes.setResBufSize(GameSettings.resBufSizes[GameSettings.infoBytes[12]]);
    }
    public static boolean countryRequestPending;
    public static String selectionRecord;
    public static int[] countryColorIds;
    public static String pendingSelection;
    public static byte modeFlag;
    public static short[] panelBounds;
    public static boolean selectionSubmitted;
    public static int rowSpacing;
    public static int activityPageIndex;
    public static int layoutMargin;
    public static String[] countryNames2;
    public static String[] rewardNameList;
    public static byte[] friendFlagBytes;
    public static short[] mailIconIds;
    public static int currentSelection = -1;
    public static byte[] itemFlagBytes;
    public static int pageValue;
    public static long timeValue;
    public static String infoPanelKey = "infopanelbegin";
    public static String Input1 = "";
    public static String Input2 = "";
    public static String accountPass = "";
    public static boolean rememberFlag = true;
    public static boolean extraFlag = false;
    public static String ChineseLabelA = LocalizedText.getText(1958, "di_国汉", null);
    public static short[][] countryIconPairs = {{8557, 8559}, {8519, 8521}, {8517, 8518}, {8520, 8522}, {8567, 8569},
            {8558, 8560}, {8571, 8572}, {8561, 8562}, {8523, 8524}, {8563, 8565}, {8564, 8566}, {8554, 8556},
            {8568, 8570}, {8553, 8555}};

    /**
     * Copies slot 1 of CountryPage's tables into this page's country arrays, then builds the
     * choose-country tab and menu. If any entry matches a known name it preselects the
     * ChineseLabelA entry and asks for that country's details; otherwise it warns and falls back
     * to loading or the second layout, depending on countryStage.
     */
    public static void readRoleState(String pageKey) {
        BaseIO.readByte(pageKey);

        CountryPage.readCountryTable(1, pageKey);
        short[] sentinel = CountryPage.allyRects[1];
        long[][] area2 = CountryPage.allyAmounts;
        // Every copied array is sized from its own source table, but the loop runs to the length
        // of allyAmounts[1]. The other tables in slot 1 must be at least that long or the copy
        // throws.
        countryNames2  = new String[area2[1].length];
        countryCodes   = new long[CountryPage.allyAmounts[1].length];
        rewardNameList = new String[CountryPage.allyLeaders[1].length];
        countryTitles  = new String[CountryPage.allyDescs[1].length];
        friendFlagBytes = new byte[CountryPage.cachedLevelsB[1].length];
        mailIconIds    = new short[CountryPage.allyCounts[1].length];
        for (int i = 0; i < CountryPage.allyAmounts[1].length; i++) {
            countryNames2[i]   = CountryPage.allyNames2[1][i];
            countryCodes[i] = CountryPage.allyAmounts[1][i];
            rewardNameList[i]  = CountryPage.allyLeaders[1][i];
            countryTitles[i]   = CountryPage.allyDescs[1][i];
            friendFlagBytes[i] = CountryPage.cachedLevelsB[1][i];
            mailIconIds[i]     = CountryPage.allyCounts[1][i];
        }
        TipDialog.closable = false;
        sceneState = 6;
        updatePanelSize();

        // rewardNameList is the list shown as country names, so each match is made against a
        // leader-name table entry rather than countryNames2.
        countryNames = null;
        choiceNames = null;
        countryNames = rewardNameList;
        if (countryNames.length >= 1) {
            // Falls back to index 0 when no entry equals ChineseLabelA. The first match wins when
            // there are duplicates.
            int chineseIndex = 0;
            for (int i = 0; i < countryNames.length; i++) {
                if (countryNames[i].equals(ChineseLabelA)) {
                    chineseIndex = i;
                    break;
                }
            }
            // Capped at the shorter of the two lists. The guard on i means only the first
            // chineseSurnameList.length names are ever compared, so count can never pass the array
            // length. For example, 20 names against a 14-entry list gives at most 14 slots.
            int[] indices = new int[
                    countryNames.length > chineseSurnameList.length
                            ? chineseSurnameList.length : countryNames.length];
            int count = 0;
            for (int i = 0; i < countryNames.length; i++) {
                for (int j = 0; j < chineseSurnameList.length; j++) {
                    if (i >= chineseSurnameList.length) break;
                    if (countryNames[i].equals(chineseSurnameList[j])) {
                        // Stores the index in chineseSurnameList, not in countryNames. That index
                        // then selects a row of countryIconPairs, so chineseSurnameList must not
                        // hold more entries than countryIconPairs has rows (14).
                        indices[count++] = j;
                        break;
                    }
                }
            }
            if (count != 0) {
                // When only some names match, the trailing slots of indices stay 0. Those slots
                // still add tab items using icon pair 0.
                countryColorIds = indices;
                countryMode = 1;
                updatePanelSize();
                int highH = BaseRes.getResHeight(4419, 0);
                BaseRes.getResWidth(4419, 0);
                int buttonSize = BaseRes.getResHeight(8506, 0);
                int minBtn = GameUi.fontHeight * 7;
                // The list area must fit at least seven text lines plus one item row, so a short
                // background image is stretched to that height.
                if (buttonSize < TipDialog.getItemHeight(4) + minBtn) {
                    buttonSize = GameUi.fontHeight * 7 + TipDialog.getItemHeight(4);
                }
                // Splits the space left below the header, the top image and the list into four
                // gaps. Half of one gap is later used as the top margin.
                rowSpacing = (panelHeight - buttonSize - headerHeight - highH) / 4;
                panelBounds = new short[4];
                panelBounds[0] = (short) (contentOffsetX * 6 + panelX);
                panelBounds[1] = (short) (rowSpacing / 2 + panelY + highH + 10);
                // Computes the tab width for this first set of bounds. panelBounds is replaced
                // further down once the tab holds its reference.
                panelBounds[2] = (short) LayoutHelper.differenceProductSum(contentOffsetX, 12, panelWidth, -5);
                panelBounds[3] = (short) buttonSize;
                // Dropping any earlier tab first keeps the item list from growing each time the
                // country data is reloaded.
                TabPanel.removeTab(chooseCountryTabLabelKey);
                String tabKey = chooseCountryTabLabelKey;
                short[] bounds = panelBounds;
                if (TabPanel.tabKeys == null) {
                    TabPanel.init();
                }
                // Register the tab in the first free slot.
                if (TabPanel.indexOfTab(tabKey) < 0) {
                    int slot = 0;
                    while (slot < TabPanel.tabKeys.length && TabPanel.tabKeys[slot] != null) {
                        slot++;
                    }
                    // No free slot means the tab is not registered. indexOfTab then stays
                    // negative, and the addItem calls below have no tab to go into.
                    if (slot >= TabPanel.tabKeys.length) {
                        BaseUtil.println("添加标签面板缓冲区溢出！");
                    } else {
                        TabPanel.tabKeys[slot] = tabKey;
                        TabPanel.tabBounds[slot] = bounds;
                        TabPanel.itemBounds[slot] = new short[20][];
                        TabPanel.itemTexts[slot] = new String[20];
                        TabPanel.itemFlags[slot] = new byte[20];
                        TabPanel.itemValues[slot] = new short[20];
                        TabPanel.itemKinds[slot] = 30;
                        TabPanel.defaultStyles[slot] = 14;
                        TabPanel.tabWidths[slot] = bounds[2];
                        TabPanel.scrollFlags[slot] = false;
                        TabPanel.pressFlags[slot] = false;
                    }
                }
                int tabIndex = TabPanel.indexOfTab(chooseCountryTabLabelKey);
                if (tabIndex >= 0) {
                    // Overrides the kind and style set at registration, so even a tab that already
                    // existed ends up with kind 37.
                    TabPanel.itemKinds[tabIndex]     = 37;
                    TabPanel.defaultStyles[tabIndex] = 14;
                }
                for (int i = 0; i < countryColorIds.length; i++) {
                    TabPanel.addItem(chooseCountryTabLabelKey,
                            countryIconPairs[countryColorIds[i]], null);
                }

                MenuStore.removeMenu(chooseCountryListKey,
                        true);
                MenuStore.addFreeMenu(chooseCountryListKey);
                // The button is 28 wide, uses resource 8497 for both of its images and is placed
                // buttonHeight from the bottom. It is centred horizontally using buttonHeight as
                // its width.
                ButtonList.addButton("countrychoose", 28, 8497,
                         8497, "选择", buttonHeight);
                MenuStore.addPositionedItem(chooseCountryListKey, "countrychoose", (BaseUtil.getScreenW() - buttonHeight) /
                                2, panelY + panelHeight - 8 - headerHeight);
                ButtonList.setButtonSize("countryreturn",
                        BaseRes.getResWidth(10352, 0),
                        BaseRes.getResHeight(10352, 0));
                MenuStore.addPositionedItem(chooseCountryListKey, "countryreturn",
                        panelX + panelWidth
                                - BaseRes.getResWidth(10352, 0),
                        panelY);
                activityOpenFlag = true;
                // A new array replaces panelBounds, so the tab keeps the earlier, wider-offset
                // bounds. This one holds the content area used elsewhere on the page.
                panelBounds = new short[4];
                panelBounds[0] = (short) (panelX + contentOffsetX);
                panelBounds[1] = (short) (rowSpacing / 2 + panelY + highH + 10);
                panelBounds[2] = (short) (panelWidth - contentOffsetX * 2);
                panelBounds[3] = (short) buttonSize;
            } else {
                TipDialog.showWarning(LocalizedText.getText(1406, "di_内容取失败", null));
                if (countryStage == 1) {
                    startLoading();
                    sceneState = 4;
                } else {
                    initLayout2();
                    sceneState = 3;
                }
            }
            // Runs on both branches, including the failure branch that has already switched scene.
            // countryCodes must be non-empty here, which the length check above ensures.
            TabPanel.selectItem(chooseCountryTabLabelKey, chineseIndex);
            sendCountryInfoRequest(
                    countryCodes[TabPanel.getSelectedIndex(chooseCountryTabLabelKey)], null, 1);
            return;
        }
        TipDialog.showWarning(LocalizedText.getText(1634, "di_提示国列为空", null));
        if (countryStage == 1) {
            startLoading();
            sceneState = 4;
        } else {
            initLayout2();
            sceneState = 3;
        }
    }

    /**
     * Only country types 31, 32 and 33 are sent; any other type returns without changing state.
     * Each call adds "_type`id" to selectionRecord, so the record grows with every submission.
     */
    public static void submitCountrySelection(int selectionId, int countryType) {
        String typeList;
        if (countryType == 31) {
            StringBuilder builder = new StringBuilder();
            LayoutHelper.appendParts(builder, selectionRecord, "_", countryType, "`");
            selectionRecord = builder.append(selectionId).toString();
            // The three type lists differ only in the entry between 30 and 41, which is the
            // submitted type itself.
            typeList = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,41,61,91";
        } else if (countryType == 32) {
            StringBuilder builder = new StringBuilder();
            LayoutHelper.appendParts(builder, selectionRecord, "_", countryType, "`");
            selectionRecord = builder.append(selectionId).toString();
            typeList = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,32,41,61,91";
        } else {
            if (countryType != 33) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            LayoutHelper.appendParts(builder, selectionRecord, "_", countryType, "`");
            selectionRecord = builder.append(selectionId).toString();
            typeList = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,33,41,61,91";
        }
        // For example, type 32 with id 7 gives "2`7`36".
        pendingSelection = countryType - 30 + "`" + selectionId + "`36";
        String versionInfo = LayoutHelper.newBuilder("cType=").append(GameConfig.getClientType())
                .append("&cVersion=").append(GameConfig.getClientVersion()).toString();
        // The pending flag is set only when the send succeeds and no role load is already under
        // way (dirty is set in handleLoginReply). selectionSubmitted is set either way.
        if (NetRespPoller.sendRequest(50, buildAreaListUrl(accountName, "", accountPass, "",
                ChannelConfig.getChannelNum(), GameConfig.getClientId(), versionInfo, GameConfig.getClientId(), 36,
                selectionId, countryType, typeList))
                && !dirty) {
            countryRequestPending = true;
        }
        selectionSubmitted = true;
    }

    /**
     * A returnOver of 0 means success. The reply then picks a server to enter: first the recorded
     * server in slot 0 if its level is at least 2, otherwise the first entry in slot 1 and then
     * slot 2 with level 3 or 4. With no candidate it goes back to the page in phase 0.
     */
    public static void handleLoginReply(int returnOver) {
        if (returnOver == 0) {
            active = false;
            if (busy) {
                sceneState = 5;
                loginPhase = 2;
                enterPage();
            } else {

                boolean flag = false;
                // All challenge* tables must have the same shape as createRoleNameTable for each
                // slot used here; only createRoleNameTable is checked for null.
                if (createRoleNameTable != null) {
                    if (createRoleNameTable[0] == null
                            || createRoleNameTable[0].length <= 0
                            || createRoleNameTable[0][0] == null) {
                        if (createRoleNameTable[1] != null) {
                            for (int i = 0; i < createRoleNameTable[1].length; i++) {
                                if (createRoleNameTable[1][i] == null
                                        || (challengeLevels[1][i] != 3
                                        && challengeLevels[1][i] != 4)) {
                                    continue;
                                }
                                setServerInfo(challengeNames[1][i],
                                        createRoleNameTable[1][i],
                                        challengeIds[1][i],
                                        i, 1, 0,
                                        challengeRewards[1][i],
                                        challengeCosts[1][i],
                                        challengeDescs[1][i],
                                        challengeCodes[1][i],
                                        challengeArgs[1][i],
                                        challengeLevels[1][i],
                                        challengeTips[1][i]);
                                flag = true;
                                break;
                            }
                        }
                        if (!flag && createRoleNameTable[2] != null) {
                            for (int i = 0; i < createRoleNameTable[2].length; i++) {
                                if (createRoleNameTable[2][i] == null
                                        || (challengeLevels[2][i] != 3
                                        && challengeLevels[2][i] != 4)) {
                                    continue;
                                }
                                setServerInfo(challengeNames[2][i],
                                        createRoleNameTable[2][i],
                                        challengeIds[2][i],
                                        i, 2, 0,
                                        challengeRewards[2][i],
                                        challengeCosts[2][i],
                                        challengeDescs[2][i],
                                        challengeCodes[2][i],
                                        challengeArgs[2][i],
                                        challengeLevels[2][i],
                                        challengeTips[2][i]);
                                flag = true;
                                break;
                            }
                        }
                    } else if (challengeLevels[0][0] >= 2) {
                        setServerInfo(challengeNames[0][0],
                                createRoleNameTable[0][0],
                                challengeIds[0][0],
                                0, 0, 2,
                                challengeRewards[0][0],
                                challengeCosts[0][0],
                                challengeDescs[0][0],
                                challengeCodes[0][0],
                                challengeArgs[0][0],
                                challengeLevels[0][0],
                                challengeTips[0][0]);
                        // Only the slot 0 path copies extraText into the note, so a server picked
                        // from slot 1 or 2 keeps whatever note was set before.
                        pendingNoteO = extraText;
                        flag = true;
                    }
                }
                if (!flag) {
                    sceneState = 5;
                    loginPhase = 0;
                    enterPage();
                } else {
                    if (pendingNoteO.equals("")) {
                        pendingNoteO = LocalizedText.getText(2043, "di_标题无", null);
                    }
                    GameConfig.setServerUrl(serverName);
                    // loginFormPosition is expected to be set by setServerInfo above. It selects
                    // between connecting (0), a maintenance warning (1), a full-server warning (2)
                    // and a fresh poll request (any other value).
                    switch (loginFormPosition) {
                        case 0:
                            GameConfig.channelId = serverName;
                            TipDialog.showMessage(LocalizedText.getText(1465, "di_联网转服角色", null));
                            requestCharacterInfo(bindTag);
                            dirty = true;
                            onPageRequest("bakload", 0, 0);
                            break;
                        case 1:
                            TipDialog.showWarning(LocalizedText.getText(1635, "re_提示正维护", new String[][]{{"服务名", extraText}}));
                            enterPage();
                            loginPhase   = 3;
                            sceneState   = 5;
                            break;
                        case 2:
                            TipDialog.showWarning(LocalizedText.getText(1636, "re_提示已人满", new String[][]{{"服务名", extraText}}));
                            enterPage();
                            loginPhase   = 3;
                            sceneState   = 5;
                            break;
                        default:
                            agreeFlag = 0;
                            sendLoginInfo(NetRespPoller.baseUrl,
                                    NetRespPoller.lastSelectedUrl, ChannelConfig.getChannelNum());
                            TipDialog.showMessage(LocalizedText.getText(1468, "di_联网角色信息", null));
                            break;
                    }
                    // The second field is cleared unless remember is on, and the account is saved
                    // on every branch that found a server, including the warnings.
                    AccountData.saveAccount(Input1,
                            rememberFlag ? Input2 : "", accountText, rememberFlag);
                }
            }
        } else {
            TipDialog.showWarning(LocalizedText.getText(1506, "di_提示账密错误", null));
        }
    }

    /**
     * An error reply starts with a negative number followed by a message. Otherwise each line
     * except the last is one backtick-separated record of six fields, and the last line holds four
     * stats that are parsed but not stored.
     */
    public static void parseServerList(String response) {
        String[] recorder = ExtAPI.split(response, "`");
        if (recorder[0].startsWith("-") && BaseUtil.intValue(recorder[0]) < 0) {
            TipDialog.showWarning(recorder[1]);
            if (PageMain.getStatus() == 24) {
                return;
            }
            initPage();
        } else {
            String[] lines = ExtAPI.split(response, "\n");
            // The final line is the stats line, so it is not counted as a record. An empty
            // response still gives one line, which makes length 0.
            int length = lines.length - 1;
            cursorIndex = length;
            roleNames = new String[length];
            roleLevels = new int[length];
            extraNames = new String[length];
            altItemTexts = new String[length];
            roleLabels = new String[length];
            inputValues = new String[length];
            itemFlagBytes = new byte[length];
            for (int i = 0; i < length; i++) {
                String[] parts = ExtAPI.split(lines[i], "`");
                // split returns at least one element for any line, so this branch always runs. The
                // record must then have six fields, or the reads below throw.
                if (parts.length > 0) {
                    roleNames[i] = parts[0];
                    if (BaseUtil.isDigital(parts[1])) {
                        roleLevels[i] = BaseUtil.intValue(parts[1]);
                    }
                    extraNames[i] = parts[2];
                    altItemTexts[i] = parts[3];
                    roleLabels[i] = parts[4];
                    if (BaseUtil.isDigital(parts[5])) {
                        // The value is narrowed to a byte, so anything above 127 wraps around.
                        itemFlagBytes[i] = (byte) BaseUtil.intValue(parts[5]);
                    }
                } else {
                    roleNames[i] = "";
                    roleLevels[i] = 0;
                    extraNames[i] = "";
                    altItemTexts[i] = "";
                    roleLabels[i] = "";
                    itemFlagBytes[i] = 0;
                }
            }
            // the after-login page's rows are built again with these titles (updateLogin)
            listDirty = true;
            String[] stats = ExtAPI.split(lines[length], "`");
            if (BaseUtil.isDigital(stats[0])) {
                BaseUtil.intValue(stats[0]);
            }
            if (BaseUtil.isDigital(stats[1])) {
                BaseUtil.intValue(stats[1]);
            }
            if (BaseUtil.isDigital(stats[2])) {
                BaseUtil.intValue(stats[2]);
            }
            if (BaseUtil.isDigital(stats[3])) {
                BaseUtil.intValue(stats[3]);
            }
            if (PageMain.getStatus() == 24) {
                MailPage2.actionCode      = -1;
                MailPage2.battleFlagB           = 0;
                MailPage2.selectedIndex        = -1;
                MailPage2.awaitingLoad          = false;
                int scrollW = TipDialog.getItemHeight(12);
                int lineH   = BasePaint.getFontHeight();
                // Shrinks the mail list area: 20 px in from the left, and down past a scroll bar,
                // a 5 px gap and three text lines.
                short[] listBounds = {
                        (short) (MailPage2.listBounds[0] + 20),
                        (short) (MailPage2.listBounds[1] + scrollW + 5 + lineH * 3),
                        (short) (MailPage2.listBounds[2] - 60),
                        (short) (MailPage2.listBounds[3] - scrollW - 5 - lineH * 3 - 10)
                };
                valneRen.gameHD.itemlist.ItemList.removeList("Game_annoice");
                valneRen.gameHD.itemlist.ItemList.registerList("Game_annoice", listBounds);
                for (int i = 0; i < roleNames.length; i++) {
                    // Each row is two text lines plus 11 px of padding.
                    valneRen.gameHD.itemlist.ItemList.addItem("Game_annoice", lineH * 2 + 6 + 5);
                }
                valneRen.gameHD.itemlist.ItemList.setSelectedIndex("Game_annoice", 0);
                TipDialog.closable = false;
            } else if (PageMain.getStatus() == 84) {
                GameHdListHelper.refresh();
                GameHdView.redrawFlag = true;
                TipDialog.closable = false;
            } else if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3
                    || GameHdListHelper.stepState == 12) {
                // the HD notice list (GameHdListHelper.initNotices, drawNotices) reads the list under Session's names
                Session.noticeIds = roleNames;
                Session.noticeTitles = roleLabels;
                Session.noticeTexts = inputValues;
                GameHdListHelper.initNotices();
                TipDialog.closable = false;
            }
        }
    }

    public static void drawActivity() {
        if (activityPageIndex == 0) {
            RegisterPage.drawRealnameUpdate();
        } else if (activityPageIndex == 1 || activityPageIndex == 2
                || activityPageIndex == 3 || activityPageIndex == 4) {
            TipDialog.drawTipBox();
        }
    }

    /**
     * The payload is a single long of -1, written through a named stream that is closed before the
     * bytes are returned.
     */
    public static byte[] buildLoginBytes() {
        BaseIO.openDos("gameLogin");
        BaseIO.writeLong("gameLogin", -1L);
        byte[] data = BaseIO.dos2DataArray("gameLogin");
        BaseIO.closeDos("gameLogin");
        return data;
    }

    /**
     * Returns -1 while editing, 4 when the list selection is 4 and 3 when it is 5. Indices 0 to 3
     * are the four text fields, and the two key codes jump the selection straight to 4 or 5.
     */
    public static int updatePasswordChange() {
        for (int i = 0; i < passwordFieldKeys.length; i++) {
            String isFocused = BaseInput.getText(passwordFieldKeys[i]);
            // An empty read does not overwrite the stored value, so a field keeps its last
            // non-empty text.
            if (!isFocused.equals("")) {
                passwordFieldValues[i] = isFocused;
            }
            if (BaseExt.getCurPatForm() == 3) {
                passwordFieldValues[i] = BaseInput.getText(passwordFieldKeys[i],
                        passwordFieldValues[i]);
                if (MenuStore.getSelectedIndex(passwordChangeListKey) == i) {
                    String[] labels = {LocalizedText.getText(1366, "di_账号", null),
                            LocalizedText.getText(1367, "di_密码", null),
                            LocalizedText.getText(2183, "di_新密码", null),
                            LocalizedText.getText(2190, "di_再输密码", null)
                    };
                    int limit2 = 12;
                    BaseInput.showText(
                            1, passwordFieldKeys[i],
                            labels[i], passwordFieldValues[i],
                            0, 6, limit2, 3, false);
                }
            }
        }
        int res = TipDialog.pollInput();
        boolean flag = false;
        if (res == 0) {
            if (BaseInput.isSingleKeyPressed(131072)) {
                MenuStore.setSelectedIndex(passwordChangeListKey, 4);
                BaseInput.clearState();
                flag = true;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                MenuStore.setSelectedIndex(passwordChangeListKey, 5);
                BaseInput.clearState();
                flag = true;
            }
            String selIndex = MenuStore.update(passwordChangeListKey, 3);
            // A menu result ending in "2" counts as a confirm, just like an input result of 2.
            if (selIndex.endsWith("2")) {
                res = 2;
            } else {
                selIndex.endsWith("1");
            }
        }
        if (res != 2 && !flag) {
            return -1;
        }
        if (MenuStore.getSelectedIndex(passwordChangeListKey) < 0
                || MenuStore.getSelectedIndex(passwordChangeListKey) >= 4) {
            if (MenuStore.getSelectedIndex(passwordChangeListKey) == 4) {
                return 4;
            }
            if (MenuStore.getSelectedIndex(passwordChangeListKey) == 5) {
                return 3;
            }
        } else {
            String[] labels = {LocalizedText.getText(1366, "di_账号", null),
                    LocalizedText.getText(1367, "di_密码", null),
                    LocalizedText.getText(2183, "di_新密码", null),
                    LocalizedText.getText(2190, "di_再输密码", null)
            };
            int limit2 = 12;
            if (MenuStore.getSelectedIndex(passwordChangeListKey) == 0) {
                // The account field allows 16 characters; the password fields allow 12.
                limit2 = 16;
            }
            BaseInput.showText((BaseExt.getCurPatForm() == 3) ? 1 : 0,
                    passwordFieldKeys[MenuStore.getSelectedIndex(passwordChangeListKey)],
                    labels[MenuStore.getSelectedIndex(passwordChangeListKey)],
                    passwordFieldValues[MenuStore.getSelectedIndex(passwordChangeListKey)],
                    0, 6, limit2, 3, false);
        }
        return -1;
    }
	public static long lastCurTime;
	public static int bornId;
	public static short[] activityListRect;
    public static byte introStep; // 背景过渡帧数
    public static long introLastTime; // 背景过渡的上一个时间戳
	public static short[] logoPos;
	public static int lastSelection = -1;
	public static int[] arenaIdList;
	public static int activityButtonsWidth;
	public static short[] closeButtonRect;
	public static int buttonHeightValue;

	public static void layoutLoginPanel() {
		activationBox = new short[4];
		activationBox[2] = 220;
		activationBox[0] = (short) ((BaseUtil.getScreenW() - activationBox[2]) / 2);
		int height = TipDialog.measureText(LocalizedText.getText(1444,
				"", null), activationBox[2]);
		activationBox[3] = (short) (30
				+ TipDialog.getItemHeight(8)
				+ TipDialog.getItemHeight(9) + height + 20);
		activationBox[1] = (short) ((BaseUtil.getScreenH() - activationBox[3]) / 2);
		activationButtons = new short[3][];
		activationButtons[1] = new short[] {
				(short) (activationBox[0] + 5),
				(short) (activationBox[1] + activationBox[3]
						- GameUi.smallGap - 2),
				(short) GameUi.buttonWidth, (short) GameUi.smallGap };
		activationButtons[2] = new short[] {
				(short) (activationBox[0] + activationBox[2]
						- GameUi.buttonWidth - 5),
				(short) (activationBox[1] + activationBox[3]
						- GameUi.smallGap - 2),
				(short) GameUi.buttonWidth, (short) GameUi.smallGap };
		activationButtons[0] = new short[] {
				(short) (activationBox[0] + 5),
				(short) (activationBox[1]
						+ TipDialog.getItemHeight(9) + height + 10),
						(short) (activationBox[2] - 10),
				30 };
		accountText = "";
		activationSelected = 0;
	}

	public static int handlePasswordInput() {
		String text;
        for (int index = 0; index < 2; index++) {
        	text = BaseInput.getText(passwordInputNames[index]);
        	if (!text.equals("")) {
        		passwordInputValues[index] = text;
			}
        	if (BaseExt.getCurPatForm() == (byte) 3) {
        		passwordInputValues[index] = BaseInput.getText(passwordInputNames[index], passwordInputValues[index]);
        		if (MenuStore.getSelectedIndex(passwordListName) == index) {
        			String[] hintList = new String[] {
                			LocalizedText.getText(2562, "",null),
                			LocalizedText.getText(2563, "",null) };
    				BaseInput.showText((byte)1, passwordInputNames[index], hintList[index], passwordInputValues[index], (byte)0, (byte)6, (short)12, (byte)3, false);
				}
			}
		}
        int state = TipDialog.pollInput();
        boolean updated = false;
        if (state == 0) {
            if (BaseInput.isSingleKeyPressed(131072)) {
                MenuStore.setSelectedIndex(passwordListName, 3);
                BaseInput.clearState();
                updated = true;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                MenuStore.setSelectedIndex(passwordListName, 4);
                BaseInput.clearState();
                updated = true;
            }
            String command = MenuStore.update(passwordListName, 3);
            if (command.endsWith("2")) {
                state = 2;
            } else if (!command.endsWith("1")) {
            }
        }
        if (state == 2 || updated) {
            int selectedIndex = MenuStore.getSelectedIndex(passwordListName);
            if (selectedIndex >= 0 && selectedIndex < 2) {
            	String[] hintList = new String[] {
            			LocalizedText.getText(2562, "",null),
            			LocalizedText.getText(2563, "",null) };
				BaseInput.showText(
						BaseExt.getCurPatForm() == (byte) 3 ? (byte) 1
								: (byte) 0, passwordInputNames[selectedIndex],
						hintList[selectedIndex],
						passwordInputValues[selectedIndex], (byte) 0, (byte) 6,
						(short) (selectedIndex == 0 ? 80 : 25),
						(byte) (selectedIndex == 0 ? 0 : 3),
						false);
            } else {
                if (selectedIndex == 2) {
                    passwordSaved = true;
                    return 4;
                }
                if (selectedIndex == 3) {
                	return 3;
                }
            }
        }
        return -1;
    }

	public static void initLayout() {
		panelWidth = BaseRes.getResWidth(10406, (byte) 0);
		panelHeight = BaseRes.getResHeight(10406, (byte) 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
		updatePanelSize();
		int spacing = (BaseRes.getResWidth(10288, (byte) 0) << 1);
		activityButtonsWidth = (BaseRes.getResWidth(10289, (byte) 0) << 1) + spacing;
		buttonHeight2 = BaseRes.getResHeight(10288, (byte) 0);
		backgroundRect2 = new short[] {
				(short) LayoutHelper.alignResX(10468, (byte) 0,
						BaseUtil.getScreenW(), 2),
				(short) LayoutHelper.alignResY(10468, (byte) 0,
						BaseUtil.getScreenH(), 2),
				(short) BaseRes.getResWidth(10468, (byte) 0),
				(short) BaseRes.getResHeight(10468, (byte) 0) };
		int buttonHeight = BaseRes.getResHeight(10251, (byte) 0);
		int buttonWidthValue = BaseRes.getResWidth(10251,
				(byte) 0);

		String[] labels = new String[] { "activity_leftbutton", "activity_pageinput", "activity_rightbutton", "activity_closebtn" };
		leftArrowPos = new short[] {
				(short) 0,
				(short) LayoutHelper.offsetEdge(panelY, panelHeight, buttonHeight,
						-5),
				(short) (BaseUtil.getScreenW() / 2 - 15 - activityButtonsWidth / 2),
				(short) (BaseUtil.getScreenH() - (panelY + panelHeight - buttonHeight - 5)) };
		accountRect = new short[] {
				(short) LayoutHelper.offsetCenter(activityButtonsWidth,
						2, BaseUtil.getScreenW() / 2, 15),
				leftArrowPos[1],
				(short) (BaseUtil.getScreenW() / 2 - 15 - activityButtonsWidth / 2),
				leftArrowPos[3] };
		int buttonTop = LayoutHelper.offsetEdge(panelY,
				panelHeight, buttonHeight, -5);
		int center = (BaseUtil.getScreenW() - activityButtonsWidth) / 2;
		int actionStartX = center - buttonWidthValue;
		MenuStore.removeMenu(activityButtonKey, true);
		MenuStore.addFreeMenu(activityButtonKey);
		ButtonList.addButton(labels[0], leftArrowPos[2],
				leftArrowPos[3]);
		MenuStore.addPositionedItem(activityButtonKey,
				labels[0], leftArrowPos[0],
				leftArrowPos[1]);
		buttonTop = LayoutHelper.centerInSpan(buttonHeight,
				buttonHeight2, 2, 1,
				buttonTop);
		GameUi2
				.addButton(labels[1], activityButtonsWidth, buttonHeight2);
		MenuStore
				.addPositionedItem(activityButtonKey, labels[1],
						actionStartX + buttonWidthValue,
						buttonTop);
		GameUi2
				.addButton(labels[2], accountRect[2],
						accountRect[3]);
		MenuStore.addPositionedItem(activityButtonKey,
				labels[2], accountRect[0],
				accountRect[1]);
		int closeX = panelX + panelWidth - BaseRes.getResWidth(10352, (byte) 0);
		int closeY = panelY;
		closeButtonRect = new short[] { (short) closeX, (short) closeY, (short) BaseRes.getResWidth(10352, (byte) 0),
				(short) BaseRes.getResHeight(10352, (byte) 0) };
		GameUi2
				.addButton(labels[3], closeButtonRect[2],
						closeButtonRect[3]);
		MenuStore.addPositionedItem(activityButtonKey,
				labels[3], closeButtonRect[0],
				closeButtonRect[1]);

		bannerCopyRect = new short[] {
				backgroundRect2[0],
				backgroundRect2[1],
				backgroundRect2[2],
				backgroundRect2[3] };
		layoutListPage(activityListName, cursorIndex,
				bannerCopyRect);
		retryCount2 = 0;
	}

	public static void initLogoSprite() {
		String region;
		if (ChannelConfig.getChannelId().equals("")) {
			region = "";
			currentAccount = region;
		} else if (ChannelConfig.getChannelId().equals(
				"appstoreAppFame")) {
			region = "";
			currentAccount = region;
		} else if (ChannelConfig.getChannelId().equals("")) {
			region = "";
			currentAccount = region;
		} else if (!ChannelConfig.getChannelId().equals("")
				&& (!ChannelConfig.getMotherId().equals("")
						|| ChannelConfig.getChannelId().equals(""))
				&& !ChannelConfig.getChannelId().equals("")
				&& !ChannelConfig.getChannelId().equals("")) {
			region = "";
			currentAccount = region;
		}

		BaseRes.newSprite("beginInto_logo", 6795, 0, 0);
		BaseRes.getSpriteW("beginInto_logo");
		int height = BaseRes.getSpriteH("beginInto_logo");
		int scale = BaseRes.getResWidth(6783, (byte) 0);
		int heightOffset = BaseRes.getResHeight(6783, (byte) 0);
		int centerX = GameUi.screenW / 2;
		int centerY = GameUi.screenH / 2;
		int logoX = (GameUi.screenW - scale) / 2;
		int logoY = (GameUi.screenH + height) / 2;
		// the logo frame and its vertical offset depend on the channel
		byte frame = 0;
		if (ChannelConfig.getMotherId().equals("")
				&& ChannelConfig.getChannelId().equals("")) {
			logoY -= 2 * heightOffset;
			frame = 1;
		} else if (ChannelConfig.getMotherId().equals(
				"tencentOpenPf")) {
			logoY -= 2 * heightOffset;
			frame = 0;
		} else if (ChannelConfig.getMotherId().equals("")
				&& ChannelConfig.getChannelId().equals("")
				|| ChannelConfig.getChannelId().equals("")) {
			logoY -= 2 * heightOffset;
			frame = 1;
		} else if (ChannelConfig.getMotherId().equals("appstoreTX")
				|| ChannelConfig.getChannelId().equals("")
				|| ChannelConfig.getMotherId().equals(
						"appstoreAppFame")
				|| ChannelConfig.getChannelId().equals("")) {
			logoY -= 2 * heightOffset;
			frame = 0;
		} else {
			frame = 2;
		}

		BaseRes.playSprite("beginInto_logo", frame, -1);
		BaseRes.moveSprite("beginInto_logo", centerX,
				centerY);
		cornerIds = new short[] { 7143, 7144, 7145, 7146, 7147, 7148,
				7149, 7150 };
		beginButtonRect = new short[] { 0, 0, (short) GameUi.screenW,
				(short) GameUi.screenH };
		logoPos = new short[] { (short) logoX, (short) logoY };
		introStep = -1;
		introLastTime = PageMain.getCurTime() - 2000L;
		if (!ChannelConfig.getChannelId().equals("")
				&& (!ChannelConfig.getMotherId().equals("")
						|| ChannelConfig.getChannelId().equals(""))) {
			BasePaint.newImage(currentAccount);
		}
		arenaIdList = new int[] { 10, 10,
				BaseRes.getResWidth(12547, (byte) 0),
				BaseRes.getResHeight(12547, (byte) 0) };
		// the button drawn by drawBackground is the one this hot area answers for
		backButtonPos = arenaIdList;
		dirty2 = false;
	}

	public static void layoutActivityList() {
		challengeLevelIndex = currentPage;
		currentPage = 1;
		panelWidth = panelWidth > BaseRes.getResWidth(10406,
				(byte) 0) ? panelWidth : BaseRes.getResWidth(10406,
				(byte) 0);
		panelHeight = panelHeight > BaseRes.getResHeight(
				10406, (byte) 0) ? panelHeight : BaseRes.getResHeight(
				10406, (byte) 0);
		panelHeight -= 20;
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
		int headerHeight = BaseRes.getResHeight(1876, (byte) 0);
		buttonAreaWidth = (BaseRes
				.getResWidth(10288, (byte) 0) << 1)
				+ (BaseRes.getResWidth(10289, (byte) 0) << 1);
		buttonAreaHeight = BaseRes.getResHeight(10288,
				(byte) 0);
		int footerHeight = BaseRes.getResHeight(8511,
				(byte) 0);
		int buttonHeight = BaseRes.getResHeight(10251,
				(byte) 0);
		int buttonWidthValue = BaseRes.getResWidth(10251,
				(byte) 0);
		TabPanel.removeTab(challengeItemListKey);
		activityListRect = new short[] {
				(short) (panelX + 3 * contentOffsetX),
				(short) (panelY + footerHeight + 20),
				(short) (panelWidth - 4 * contentOffsetX),
				(short) (panelHeight - footerHeight - buttonAreaHeight - 20) };
		if (activityListRect[1]
				+ activityListRect[3] < panelY + panelHeight
				- buttonHeight - 5 - 5) {
			activityListRect[1] = (short) (panelY + panelHeight
					- buttonHeight - 5 - 5 - activityListRect[3]);
		}

		activityListInnerRect = new short[] {
				(short) LayoutHelper.insetStart(contentOffsetX, 2,
						activityListRect[0], -5),
				(short) (activityListRect[1] + headerHeight + 15),
				(short) LayoutHelper.insetSize(contentOffsetX, 2,
						activityListRect[2], 10),
				(short) (activityListRect[3] - headerHeight - 16) };
		TabPanel.removeTab(tabChooseServiceKey);
		TabPanel.addTab(tabChooseServiceKey, new short[] {
				(short) (activityListRect[0] - 2),
				(short) (activityListRect[1] + 3),
				(short) (activityListRect[2] + 3),
				activityListRect[3] });
		TabPanel.addItemWithMode(tabChooseServiceKey,
				challengeGrid[2], "", false, (byte) 43);
		layoutListPage(challengeItemListKey,
				challengeItems[0].length, activityListInnerRect);
		String[] labels = new String[] { "", "", "", "", "" };
		backgroundRect = new short[] {
				(short) 0,
				(short) (LayoutHelper.offsetEdge(panelY, panelHeight,
						buttonHeight, -5)),
				(short) (BaseUtil.getScreenW() / 2 - 15 - buttonAreaWidth / 2),
				(short) (BaseUtil.getScreenH() - (panelY + panelHeight - buttonHeight - 5)) };
		prevButtonRect = new short[] {
				(short) LayoutHelper.offsetCenter(buttonAreaWidth, 2,
						BaseUtil.getScreenW() / 2, 15),
				backgroundRect[1],
				(short) (BaseUtil.getScreenW() / 2 - 15 - buttonAreaWidth / 2),
				backgroundRect[3] };
		int buttonTop = LayoutHelper.offsetEdge(panelY,
				panelHeight, buttonHeight, -5);
		int center = (BaseUtil.getScreenW() - buttonAreaWidth) / 2;
		int actionStartX = center - buttonWidthValue;
		MenuStore.removeMenu(challengeListCmdKey, true);
		MenuStore.addFreeMenu(challengeListCmdKey);
		ButtonList.addButton(labels[0],
				backgroundRect[2],
				backgroundRect[3]);
		MenuStore.addPositionedItem(challengeListCmdKey,
				labels[0],
				backgroundRect[0],
				backgroundRect[1]);
		buttonTop = LayoutHelper.centerInSpan(buttonHeight,
				buttonAreaHeight, 2, 25,
				buttonTop);
		ButtonList.addButton(labels[1], buttonAreaWidth,
				buttonAreaHeight);
		MenuStore
				.addPositionedItem(challengeListCmdKey,
						labels[1], actionStartX
								+ buttonWidthValue, buttonTop);
		ButtonList.addButton(labels[2],
				prevButtonRect[2],
				prevButtonRect[3]);
		MenuStore.addPositionedItem(challengeListCmdKey,
				labels[2], prevButtonRect[0],
				prevButtonRect[1]);
		int backX = panelX + panelWidth
				- activityRowCount * 3 / 2;
		int backY = panelY + BaseRes.getResHeight(10352, (byte) 0);
		ButtonList.addIconButton(labels[3], 28, 4413,
				4413, "", activityRowCount);
		MenuStore.addPositionedItem(challengeListCmdKey,
				labels[3], backX, backY);
		int closeX = panelX + panelWidth - BaseRes.getResWidth(10352, (byte) 0);
		nextButtonRect = new short[] { (short) closeX, (short) panelY, (short) BaseRes.getResWidth(10352, (byte) 0),
				(short) BaseRes.getResHeight(10352, (byte) 0) };
		ButtonList.addButton(labels[4],
				nextButtonRect[2],
				nextButtonRect[3]);
		MenuStore.addPositionedItem(challengeListCmdKey,
				labels[4], nextButtonRect[0],
				nextButtonRect[1]);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		challengeSelectedIndex = 2;
	}

	public static void updatePanelSize() {
		panelWidth = BaseRes.getResWidth(10406, (byte) 0);
		panelHeight = BaseRes.getResHeight(10406, (byte) 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
	}

	public static void loadSession() {
		challengeCursorIndex = 0;
		lastCurTime = BaseUtil.getCurTime();
		if ((ChannelConfig.getChannelId()
				.equals("") || ChannelConfig
				.getChannelId().equals("GMFive"))
				&& BaseExt.getCurPatForm() == (byte) 3) {
			accountName2 = RexuediwangAPI.getSession();
			accountInput = RexuediwangAPI.getAccount();
			password = "";
			requestServiceList();
		} else {
			challengeCursorIndex = 1;
		}
	}
    public static String[] serviceTabNames;
    public static String[][] serviceLists;
    public static String pendingToken = "";

    /**
     * Builds the real-name dialog: a hint line, name and ID input fields, and submit and return
     * buttons along the bottom edge.
     */
    public static void showRealNameDialog() {
        fcmHintText = LocalizedText.getText(1573, "di_\u771f\u5b9e\u59d3\u540d", null) + "\uff1a";
        int dialogHeight = PanelLayout.rowHeight * 6 + PanelLayout.buttonHeight + 16;
        // The dialog is half the screen wide but grows to fit the hint text plus 20 pixels of
        // padding.
        int dialogWidth = PanelLayout.screenWidth / 2;
        int hintWidth = BasePaint.getStringWidth(fcmHintText) + 20;
        if (dialogWidth < hintWidth) {
            dialogWidth = hintWidth;
        }

        fcmDialogBounds = new short[]{(short) ((PanelLayout.screenWidth - dialogWidth) / 2), (short) ((PanelLayout.screenHeight - dialogHeight) / 2), (short) dialogWidth, (short) dialogHeight};
        // The input fields are half the dialog width.
        arenaPageIndex = fcmDialogBounds[2] / 2;
        String titleText = LocalizedText.getText(2043, "di_\u6807\u9898\u65e0", null);

        int titleWidth = BasePaint.getStringWidth(titleText);
        int hintHeight = DrawUtil.getWrappedHeight(fcmHintText, fcmDialogBounds[2] - 10);

        // The menu is removed before it is added again, so calling this twice does not leave
        // duplicate items.
        valneRen.game.dispatch.MenuStore.removeMenu(fcmListId, true);
        valneRen.game.dispatch.MenuStore.addFreeMenu(fcmListId);
        String[] itemKeys = new String[]{"FCMName", "FCMId", "sureFCM", "returnFCM"};
        // The -1 entries belong to the two input fields, which take no button image.
        short[] menu_id = new short[]{-1, -1, 2570, 2547};
        String[] menu_name = new String[]{"姓名", "身份证号码", "提交", "返回"};
        GameUi2.setSize(itemKeys[0], arenaPageIndex, GameUi.rowHeight);
        GameUi2.setSize(itemKeys[1], arenaPageIndex, GameUi.rowHeight);
        GameUi2.createTextButton(itemKeys[2], 8, menu_id[2], menu_id[2], menu_name[2], GameUi.buttonStyle);
        GameUi2.createTextButton(itemKeys[3], 8, menu_id[3], menu_id[3], menu_name[3], GameUi.buttonStyle);
        int hintBottom = fcmDialogBounds[1] + hintHeight;
        // The name field sits one and a half rows below the bottom of the wrapped hint text.
        int nameY = PanelLayout.rowHeight / 2 + (hintBottom + PanelLayout.rowHeight);
        // The name field starts after the name label, plus an extra offset equal to the width of
        // the title text.
        valneRen.game.dispatch.MenuStore.addPositionedItem(fcmListId, itemKeys[0], BasePaint.getStringWidth(LocalizedText.getText(1575, "di_\u59d3\u540d", null) + "\uff1a") + (fcmDialogBounds[0] + 5) + titleWidth, nameY);
        int idY = PanelLayout.rowHeight + 10 + nameY;
        valneRen.game.dispatch.MenuStore.addPositionedItem(fcmListId, itemKeys[1], BasePaint.getStringWidth(LocalizedText.getText(1578, "di_\u8eab\u4efd\u8bc1", null) + "\uff1a") + (fcmDialogBounds[0] + 5), idY);
        // Both buttons sit 8 pixels above the dialog bottom, one 8 pixels from the left edge and
        // one 8 pixels from the right edge.
        int buttonY = fcmDialogBounds[1] + fcmDialogBounds[3] - PanelLayout.buttonHeight - 8;
        int buttonWidth = TipDialog.getButtonWidth(8);
        valneRen.game.dispatch.MenuStore.addPositionedItem(fcmListId, itemKeys[2], fcmDialogBounds[0] + 8, buttonY);
        valneRen.game.dispatch.MenuStore.addPositionedItem(fcmListId, itemKeys[3], fcmDialogBounds[0] + fcmDialogBounds[2] - 8 - buttonWidth, buttonY);
    }

    public static int panelMargin;
    public static int pageInputWidth;
    public static short[] arenaRowIcons;

    public static void initServiceLayout() {
        short[] newSize = PanelLayout.getScreenSize();
        // Width is three quarters of the screen but never below the frame resource width, e.g. an
        // 800-wide screen gives 600 unless the resource is wider.
        if ((panelWidth = (newSize[0] * 3) / 4) <= BaseRes.getResWidth(10406, 0)) {
            panelWidth = BaseRes.getResWidth(10406, 0);
        }
        // Height is two thirds of the screen, floored at the frame resource height, then reduced
        // by 20.
        if ((panelHeight = (newSize[1] * 2) / 3) <= BaseRes.getResHeight(10406, 0)) {
            panelHeight = BaseRes.getResHeight(10406, 0);
        }
        panelHeight -= 20;
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
        int tabBarHeight = BaseRes.getResHeight(1876, 0);
        pageInputWidth = BaseRes.getResWidth(10288, 0) * 2 + (BaseRes.getResWidth(10289, 0) * 2);
        pageInputHeight = BaseRes.getResHeight(10288, 0);
        int titleHeight = BaseRes.getResHeight(8511, 0);
        int pageButtonHeight = BaseRes.getResHeight(10251, 0);
        int pageButtonWidth = BaseRes.getResWidth(10251, 0);
        String[] tabTitles = {"\u63a8\u8350", "\u6700\u8fd1", "\u5168\u90e8"};
        // The first tab is skipped when its list is empty
        int tabCount = serviceTabNames.length - (serviceLists[0].length <= 0 ? 1 : 0);
        String[] shownTabs = new String[tabCount];
        int shownCount = 0;
        // Starts at index 1 when the first list is empty, matching tabCount, so shownTabs is never
        // overrun.
        for (int i = (serviceLists[0].length <= 0 ? 1 : 0); i < serviceTabNames.length; i++) {
            for (int j = 0; j < 3; j++) {
                // A name matches at most one of the three titles; the shownCount guard keeps a
                // duplicated tab name from writing past tabCount.
                if (serviceTabNames[i].equals(tabTitles[j]) && (shownCount < tabCount)) {
                    shownTabs[shownCount++] = serviceTabNames[i];
                }
            }
        }

        // Sized by matches, not tabCount; if a tab name is not one of the three titles, shownTabs
        // keeps a null slot and the loop below can index past tabIcons.
        short[] tabIcons = new short[shownCount];
        for (int i = 0; i < tabCount; i++) {
            for (int j = 0; j < 3; j++) {
                if (tabTitles[j].equals(shownTabs[i])) {
                    // The icon row is the position in shownTabs, not the title index j, so with
                    // all three tabs shown the rows are 0, 1, 2.
                    tabIcons[i] = (short) i;
                    break;
                }
            }
        }

        // With two tabs the second one uses row 2 of challengeGrid, so the pair shows rows 0 and
        // 2.
        if (shownCount == 2) {
            tabIcons[1] = 2;
        }
        valneRen.game.dispatch.TabPanel.removeTab(chooseServiceLabel);
        short[] listRect = {(short) (panelMargin * 3 + panelX), (short) (panelY + titleHeight + 20), (short) (panelWidth - panelMargin * 4), (short) (panelHeight - titleHeight - pageInputHeight - 20)};
        activityListRect = listRect;
        // If the list would end above the page-button row (which sits 10 above the panel bottom),
        // it is moved down so its bottom meets that row; its height is unchanged.
        if (activityListRect[1] + activityListRect[3] < panelY + panelHeight - pageButtonHeight - 5 - 5) {
            activityListRect[1] = (short) (panelY + panelHeight - pageButtonHeight - 5 - 5 - activityListRect[3]);
        }

        short[] innerRect = new short[]{(short) (LayoutHelper.offsetStart(panelMargin, 2, activityListRect[0], -5)), (short) (activityListRect[1] + tabBarHeight + 15),
                (short) (LayoutHelper.shrinkSize(panelMargin, 2, activityListRect[2], 10)), (short) (activityListRect[3] - tabBarHeight - 16)};
        activityListInnerRect = innerRect;
        // the server grid (layoutGridPage) is laid out in the list's inner area
        gridArea = innerRect;
        valneRen.game.dispatch.TabPanel.addTab(chooseServiceLabel, new short[]{(short) (activityListRect[0] - 2), (short) (activityListRect[1] + 3),
                (short) (activityListRect[2] + 3), activityListRect[3]});
        for (int i = 0; i < shownCount; i++) {
            valneRen.game.dispatch.TabPanel.addItemWithMode(chooseServiceLabel, challengeGrid[tabIcons[i]], "", false, (byte) 43);
        }

        // An empty first list selects tab 0 and lays out serviceLists[1]; otherwise tab 1 is
        // selected while the grid is filled from serviceLists[0].
        if (serviceLists[0].length <= 0) {
            valneRen.game.dispatch.TabPanel.selectItem(chooseServiceLabel, 0);
            layoutGridPage(listKey, serviceLists[1].length);
        } else {
            valneRen.game.dispatch.TabPanel.selectItem(chooseServiceLabel, 1);
            layoutGridPage(listKey, serviceLists[0].length);
        }
        String[] buttonKeys = {"services_leftbutton", "services_pageinput", "services_rightbutton", "services_closebtn"};
        // The previous-page hit area runs from the left screen edge to 15 pixels left of the
        // centred page input, and down to the screen bottom.
        prevButtonRect = new short[]{(short) 0, (short) (LayoutHelper.bottomEdge(panelY, panelHeight, pageButtonHeight, -5)), (short) (BaseUtil.getScreenW() / 2 - 15 - pageInputWidth / 2),
                (short) (BaseUtil.getScreenH() - (panelY + panelHeight - pageButtonHeight - 5))};
        // The next-page hit area is the mirror of the previous one, sharing its top and height.
        nextButtonRect = new short[]{(short) (LayoutHelper.rightStart(pageInputWidth, 2, BaseUtil.getScreenW() / 2, 15)), prevButtonRect[1],
                (short) (BaseUtil.getScreenW() / 2 - 15 - pageInputWidth / 2), prevButtonRect[3]};
        int pageRowTop = LayoutHelper.bottomEdge(panelY, panelHeight, pageButtonHeight, -5);
        int pageInputLeft = (BaseUtil.getScreenW() - pageInputWidth) / 2 - pageButtonWidth;
        valneRen.game.dispatch.MenuStore.removeMenu(servicePageButton, true);
        valneRen.game.dispatch.MenuStore.addFreeMenu(servicePageButton);
        GameUi2.setSize(buttonKeys[0], prevButtonRect[2], prevButtonRect[3]);
        valneRen.game.dispatch.MenuStore.addPositionedItem(servicePageButton, buttonKeys[0], prevButtonRect[0], prevButtonRect[1]);
        int pageInputY = LayoutHelper.centerOffset(pageButtonHeight, pageInputHeight, 2, 25, pageRowTop);
        GameUi2.setSize(buttonKeys[1], pageInputWidth, pageInputHeight);
        valneRen.game.dispatch.MenuStore.addPositionedItem(servicePageButton, buttonKeys[1], pageInputLeft + pageButtonWidth, pageInputY);
        GameUi2.setSize(buttonKeys[2], nextButtonRect[2], nextButtonRect[3]);
        valneRen.game.dispatch.MenuStore.addPositionedItem(servicePageButton, buttonKeys[2], nextButtonRect[0], nextButtonRect[1]);
        int closeX = panelX + panelWidth - BaseRes.getResWidth(10352, 0);
        // The close hit area reaches 40 pixels left of the close icon, right to the screen edge
        // and from the screen top down to 20 below the icon's panel-relative bottom.
        arenaRowIcons = new short[]{(short) (closeX - 40), 0, (short) (BaseUtil.getScreenW() - closeX + 40), (short) (BaseRes.getResHeight(10352, 0) + (panelY + 20))};
        GameUi2.setSize(buttonKeys[3], arenaRowIcons[2], arenaRowIcons[3]);
        valneRen.game.dispatch.MenuStore.addPositionedItem(servicePageButton, buttonKeys[3], arenaRowIcons[0], arenaRowIcons[1]);
        // Recomputed from the final panelWidth.
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
    }

    /**
     * The help panel takes the size of its background resource and is centred on screen.
     */
    public static void initHelpPage() {
        panelWidth = BaseRes.getResWidth(8505, 0);
        panelHeight = BaseRes.getResHeight(8505, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
        helpBounds = new short[]{(short) panelX, (short) panelY, (short) panelWidth, (short) panelHeight};
        String[] itemKeys = {"HelpReturn"};
        valneRen.game.dispatch.MenuStore.removeMenu("comlisthelp", false);
        valneRen.game.dispatch.MenuStore.addFreeMenu("comlisthelp");
        GameUi2.setSize(itemKeys[0], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
        valneRen.game.dispatch.MenuStore.addPositionedItem("comlisthelp", itemKeys[0], panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY);
        // This chain picks the help entries from the channel name or ID; only the first matching
        // branch applies.
        if (ChannelConfig.getChannelName().startsWith("FanTi")) {
            helpKeys = new String[]{"helpconnectguesthelp",
                    "helpfindpassword",
            };
            helpButtonIds = new short[]{8635,
                    8647
            };
            boundsCache = new short[]{3264, 5977};
        } else if (ChannelConfig.getChannelId().equals("0170050001") || ChannelConfig.getChannelId().equals("0170060002") || ChannelConfig.getChannelId().equals("0000500600")) {
            helpKeys = new String[]{"helpconnectguesthelp", "help_net"};
            helpButtonIds = new short[]{8635, 8600};
            boundsCache = new short[]{3264, 6300};
        } else if (ChannelConfig.getChannelId().equals("0000500500")) {
            helpKeys = new String[]{"helpconnectguesthelp", "updatePasswordhelp", "help_net"};
            helpButtonIds = new short[]{8635, 8647, 8600};
            boundsCache = new short[]{3264, 10608, 6300};
        } else if (ChannelConfig.getChannelId().equals("0170190001")) {
            helpKeys = new String[]{"helpconnectguesthelp", "updatePasswordhelp"};
            helpButtonIds = new short[]{8635, 8647};
            boundsCache = new short[]{3264, 10608};
        } else if (ChannelConfig.getChannelId().equals("0000480501")) {
            helpKeys = new String[]{"helpconnectguesthelp", "helpfindpassword"};
            helpButtonIds = new short[]{8635, 8647};
            boundsCache = new short[]{3264, 5977};
        } else if (isLimitedPlatform()) {
            helpKeys = new String[]{"helpconnectguesthelp", "help_net"};
            helpButtonIds = new short[]{8635, 8600};
            boundsCache = new short[]{3264, 6300};
        } else {
            helpKeys = new String[]{"helpconnectguesthelp", "helpfindpassword", "help_net"};
            helpButtonIds = new short[]{8635, 8647, 8600};
            boundsCache = new short[]{3264, 5977, 6300};
        }
        // A second chain runs after the first and, when it matches, replaces the result. helpKeys,
        // helpButtonIds and boundsCache may then differ in length, so only helpKeys.length is used
        // for the layout.
        if (ChannelConfig.getChannelName().startsWith("Nine1") || ChannelConfig.getChannelName().startsWith("duoku") || ChannelConfig.getChannelName().startsWith("jifengy") || ChannelConfig.getPlatformTag().startsWith("FCM") || ChannelConfig.getChannelName().startsWith("rxbaoruan") || ChannelConfig.getChannelName().startsWith("chinashouyou") || ChannelConfig.getChannelName().startsWith("rx360")
                || ChannelConfig.getChannelName().startsWith("lenovo") || ChannelConfig.getChannelName().startsWith("sogou") || ChannelConfig.getPlatformTag().startsWith("nine1IOS") || ChannelConfig.getChannelName().startsWith("pps") || ChannelConfig.getChannelName().startsWith("baiduy") || (isWindowsPhone() && ChannelConfig.getChannelId().equals("0000500400")) || ChannelConfig.getChannelName().startsWith("zhihuiyun") || ChannelConfig.getChannelName().startsWith("xiaomi") || ChannelConfig.getChannelName().startsWith("youxitang") || ChannelConfig.getChannelName().startsWith("m360") || "0200060000".equals(ChannelConfig.getChannelId())) {

            helpKeys = new String[]{"helpconnectguesthelp"};
            helpButtonIds = new short[]{8635};
            boundsCache = new short[]{3264};
        } else if (ChannelConfig.getChannelName().startsWith("tencent") || ChannelConfig.getChannelName().startsWith("txdt")) {

            helpKeys = new String[]{"helpconnectguesthelp"};
            helpButtonIds = new short[]{8635, 8600};
            boundsCache = new short[]{3264, 7752};
        } else if (ChannelConfig.getChannelName().startsWith("appstoreTX") || ChannelConfig.getChannelName().startsWith("tiantian") || ChannelConfig.getChannelName().startsWith("Qzone") || ChannelConfig.getChannelName().equals("YueNan") ||
                ChannelConfig.getChannelName().equals("ydjd") || ChannelConfig.getChannelName().startsWith("djgame") || ChannelConfig.getPlatformTag().startsWith("UCZBIOS") || ChannelConfig.getPlatformTag().startsWith("UCDWSGIOS")
                || ChannelConfig.getPlatformTag().startsWith("appstoreUCZBIOS") || isWindowsPhone()) {
            helpKeys = new String[]{"helpconnectguesthelp", "help_net"};
            helpButtonIds = new short[]{8635, 8600};
            boundsCache = new short[]{3264, 6300};
        } else if (ChannelConfig.getChannelName().startsWith("zhihuiyun") || ChannelConfig.getChannelName().startsWith("aigame") || ChannelConfig.getPlatformTag().startsWith("TXPS")) {
            helpKeys = new String[]{"helpconnectguesthelp", "helpfindpassword"};
            helpButtonIds = new short[]{8647, 8600};
            boundsCache = new short[]{3264, 5977};
        } else if (ChannelConfig.getChannelId().startsWith("000164")) {
            helpKeys = new String[]{"helpconnectguesthelp", "helpfindpassword"};
            helpButtonIds = new short[]{8647, 8600};
            boundsCache = new short[]{3264, 5977};
        }

        int helpW = BaseRes.getResWidth(10174, 0);
        int helpH = BaseRes.getResHeight(10174, 0);
        OverlayManager.removeGroup("NewHelpCmd", true);
        // Items are placed only when adding the group returns 0.
        if (OverlayManager.addGroup("NewHelpCmd") == 0) {
            // The buttons are spread evenly with equal gaps at both ends and between them, e.g. a
            // 400-wide panel with two 100-wide icons gives gaps of 200/3 = 66. If the icons are
            // wider than the panel, the gap is negative.
            int gap = (helpBounds[2] - helpKeys.length * helpW) / (helpKeys.length + 1);
            // The buttons are centred vertically inside helpBounds.
            int y1 = (helpBounds[3] - helpH) / 2;
            for (int i = 0; i < helpKeys.length; i++) {
                GameUi2.setIconSize(helpKeys[i], helpW, helpH);
                OverlayManager.addGroupItem("NewHelpCmd", helpKeys[i], LayoutHelper.spacedPosition(gap, helpW, i, helpBounds[0] + gap), helpBounds[1]
                        + y1);
            }
        }
    }
	public static int bottomMargin;
	public static int inputFocusIndex;
	public static int dialag_top;
    public static short[] panelOrigin; //密码坐标
	public static long requestTime;
	public static int requestState;
	public static int realnameTopGap;
    public static short[] realnameOrigin; // 真实姓名坐标
	public static byte loginState;
	public static long waitUntil;
	public static short[] itemRect;
	public static int retryCount3;
	public static boolean initialized;
	public static String realnameListKey = "comlistpasswordrealname";
	public static String[] realnameFieldKeys = { "passwordrealnameinput", "passwordrealnameidnum" };

	// 로그인 화면의 하단 버튼과 정보 리스트를 배치한다
	public static void layoutLoginButtons2() {
		updatePanelSize();
		checksumSeedText = LayoutHelper.joinText(2138, "di_\u60a8\u597d", null, new StringBuilder(), ",.");
		buttonGap2 = (LayoutHelper.resHeightOffset(10497, 0, BaseRes.getResHeight(10406, 0), 2) - footerHeight
				- headerHeight) / 3;
		arenaCount = BaseRes.getResHeight(8658, 0);
		int rowCount = arenaRowCount = GameUi.fontHeight * 5 + 3;
		if (rowCount > panelHeight - (buttonGap2 * 3 + 130 + headerHeight + footerHeight)) {
			arenaRowCount = panelHeight - (buttonGap2 * 3 + 130 + headerHeight + footerHeight) - 10;
		}
		arenaRowCount = panelHeight - BaseRes.getResHeight(10497, 0) - buttonGap2 * 5 - headerHeight - footerHeight;
		TipDialog.measureText(checksumSeedText, panelWidth - contentOffsetX * 2 + 10);
		updatePanelSize();
		String[] buttonKeys = { "LoginChangeAccount", "passwordmanager", "loginChangeRole", "loginchooseservice",
				"loginEnterGame" };
		String[] buttonLabels = { "\u5207\u6362\u8d26\u53f7", "\u5bc6\u7801\u7ba1\u7406", "\u89d2\u8272\u5207\u6362",
				"\u9009\u62e9\u533a\u670d", "\u8fdb\u5165\u6e38\u620f" };
		short[] buttonResIds = { 8496, 8656, 8651, 8498, 8494 };
		if (StartupScreen.startMode == 0) {
			buttonKeys = new String[] { "LoginChangeAccount", "passwordmanager", "loginChangeRole", "loginEnterGame" };
			buttonLabels = new String[] { "\u5207\u6362\u8d26\u53f7", "\u5bc6\u7801\u7ba1\u7406", "\u89d2\u8272\u5207\u6362",
					"\u8fdb\u5165\u6e38\u620f" };
			buttonResIds = new short[] { 8496, 8656, 8651, 8494 };
		}
		if (!ChannelConfig.getChannelId().startsWith("tencentOpenPf") && !ChannelConfig.getChannelId().startsWith("RXDW")
				&& !ChannelConfig.getChannelId().equals("GMFive")
				&& !ChannelConfig.getMotherId().startsWith("zhihuiyun")) {
			if (!ChannelConfig.getMotherId().startsWith("dangleY")
					&& !ChannelConfig.getMotherId().startsWith("tencent")
					&& (!ChannelConfig.getMotherId().startsWith("XUCZB") || accountInput2.equals("\u5e1d\u738b\u53f7"))
					&& !ChannelConfig.getMotherId().startsWith("jifengy")
					&& !ChannelConfig.getMotherId().startsWith("appstoreTX")
					&& !ChannelConfig.getChannelId().startsWith("UCZBIOS")
					&& !ChannelConfig.getChannelId().startsWith("UCDWSGIOS")
					&& !ChannelConfig.getChannelId().startsWith("appstoreUCZBIOS")
					&& !ChannelConfig.getChannelId().startsWith("appstoreAppFame")
					&& !ChannelConfig.getMotherId().startsWith("m360")
					&& !ChannelConfig.getMotherId().startsWith("rx360")
					&& !ChannelConfig.getMotherId().startsWith("sogou")
					&& !ChannelConfig.getMotherId().startsWith("djgame")
					&& !ChannelConfig.getChannelId().startsWith("ydjd")
					&& !ChannelConfig.getChannelId().startsWith("bdch")
					&& !ChannelConfig.getMotherId().startsWith("lenovo")
					&& !ChannelConfig.getMotherId().startsWith("txdt")
					&& !ChannelConfig.getChannelId().startsWith("msdk")
					&& !ChannelConfig.getMotherId().startsWith("pps")
					&& !ChannelConfig.getMotherId().startsWith("rxbaoruan")
					&& !ChannelConfig.getMotherId().startsWith("zhangqu")
					&& !ChannelConfig.getMotherId().startsWith("chinashouyou")
					&& !ChannelConfig.getMotherId().startsWith("baiduy")) {
				if (ChannelConfig.getMotherId().startsWith("tiantian")
						|| ChannelConfig.getMotherId().startsWith("Qzone")
						|| ChannelConfig.getMotherId().startsWith("xiaomi")
						|| ChannelConfig.getMotherId().startsWith("m360")
						|| ChannelConfig.getMotherId().startsWith("rx360")
						|| ChannelConfig.getMotherId().startsWith("youxitang")) {
					buttonKeys = new String[] { "loginChangeRole", "loginchooseservice", "loginEnterGame" };
					buttonLabels = new String[] { "\u89d2\u8272\u5207\u6362", "\u9009\u62e9\u533a\u670d", "\u8fdb\u5165\u6e38\u620f" };
					buttonResIds = new short[] { 8651, 8498, 8494 };
				} else if (ChannelConfig.getMotherId().startsWith("Nine1")
						|| ChannelConfig.getMotherId().startsWith("duoku")) {
					buttonKeys = new String[] { "LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame" };
					buttonLabels = new String[] { "\u5207\u6362\u8d26\u53f7", "\u89d2\u8272\u5207\u6362", "\u9009\u62e9\u533a\u670d", "\u8fdb\u5165\u6e38\u620f" };
					buttonResIds = new short[] { 8496, 8651, 8498, 8494 };
				}
			} else {
				buttonKeys = new String[] { "LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame" };
				buttonLabels = new String[] { "\u5207\u6362\u8d26\u53f7", "\u89d2\u8272\u5207\u6362",  "\u9009\u62e9\u533a\u670d",
						"\u8fdb\u5165\u6e38\u620f" };
				buttonResIds = new short[] { 8496, 8651, 8498, 8494 };
			}
		} else {
			buttonKeys = new String[] { "loginChangeRole", "loginchooseservice", "loginEnterGame" };
			buttonLabels = new String[] { "\u89d2\u8272\u5207\u6362",  "\u9009\u62e9\u533a\u670d",  "\u8fdb\u5165\u6e38\u620f" };
			buttonResIds = new short[] { 8651, 8498, 8494 };
		}
		MenuStore.removeMenu(loginListKey, true);
		MenuStore.addFreeMenu(loginListKey);
		int cellWidth = (contentOffsetX * 3 + panelWidth - 5 - (buttonKeys.length - 1) * 4 * buttonHeight / 5)
				/ buttonKeys.length;
		int itemX = cellWidth / 2 + panelX;
		int bottomY = panelY + panelHeight;
		for (int i = 0; i < buttonKeys.length; i++) {
			if (i < buttonKeys.length - 1) {
				ButtonList.addButton(buttonKeys[i], 28, buttonResIds[i], buttonResIds[i], buttonLabels[i],
						buttonHeight * 4 / 5);
				MenuStore.addPositionedItem(loginListKey, buttonKeys[i], itemX, bottomY - buttonGap2 - headerHeight);
				itemX = buttonHeight * 4 / 5 + cellWidth + itemX;
			} else if (i == buttonKeys.length - 1) {
				// 마지막 버튼(게임 입장)은 가운데 윗줄에 둔다
				itemX = LayoutHelper.centerIn(panelWidth, buttonSize, 2, panelX);
				ButtonList.addButton(buttonKeys[i], 29, buttonResIds[i], buttonResIds[i], buttonLabels[i],
						buttonSize);
				MenuStore.addPositionedItem(loginListKey, buttonKeys[i], itemX,
						bottomY - buttonGap2 * 2 - footerHeight - headerHeight);
			}
		}
		MenuStore.setSelectedIndex(loginListKey, MenuStore.indexOfFreeItem(loginListKey) - 1);
		ScrollList.removeList(listName);
		short[] rect = new short[4];
		rect[0] = (short) (contentOffsetX * 2 + panelX);
		rect[1] = (short) (panelY + buttonGap2);
		rect[2] = (short) LayoutHelper.innerWidth(contentOffsetX, 2, panelWidth, contentOffsetX);
		rect[3] = (short) arenaRowCount;
		panelRect = rect;
		int itemHeight = GameUi.fontHeight - 2;
		ScrollList.addList(listName, panelRect);
		ScrollList.addItem(listName, itemHeight);
		if (expanded && BasePaint.getStringWidth(passwordText) > panelRect[2] - 5) {
			ScrollList.addItem(listName, itemHeight * 2);
		}
		ScrollList.addItem(listName, itemHeight);
		ScrollList.addItem(listName, itemHeight);
		roleLabels = null;
		requestBulletinPage(1);
		initialized = true;
		retryCount3 = 0;
	}

	// 배경 스프라이트를 한 번만 생성한다
	public static void buildSceneSprites() {
		if (resourcesKept) {
			return;
		}
		short[] offsets = new short[8];
		int screenW = GameUi.screenW;
		offsets[0] = (short) (screenW + 350);
		offsets[1] = (short) (screenW + 410);
		offsets[2] = (short) (screenW + 320);
		offsets[3] = (short) (screenW + 350);
		offsets[4] = (short) (screenW + 385);
		offsets[5] = (short) (screenW + 320);
		offsets[6] = (short) (screenW + 450);
		offsets[7] = (short) (screenW + 360);
		midOffsets = offsets;
		buttonPositions = new short[][] { { (short) (screenW + 150), 500 }, { (short) (screenW + 110), 540 } };
		defaultIconCode = 1024;
		short[] spriteX = fireSpriteIds;
		spriteX[2] = 185 - 1024;
		spriteX[3] = 414 - 1024;
		spriteX[5] = 543 - 1024;
		int screenH = GameUi.screenH;
		int halfY = (BaseRes.getResHeight(5523, 0) + screenH) / 2;
		int screenH2 = GameUi.screenH;
		int groundY = halfY <= screenH2 ? (BaseRes.getResHeight(5523, 0) + screenH2) / 2 : screenH2;
		groundPos = new short[] { (short) LayoutHelper.resHeightOffset(5523, 0, GameUi.screenH, 2), (short) groundY };
		// the tiled bands fill the screen above the scene picture and below its ground line
		bandEdges = new short[] { groundPos[0], groundPos[1] };
		// the login menu's right-hand buttons are lifted by the screen below the ground line
		layoutOffsets = groundPos;
		int frontY = LayoutHelper.resHeightOffset(5523, 0, GameUi.screenH, 2) + fireSpriteDefault;
		for (int i = 0; i < fireSpriteNames.length; i++) {
			BaseRes.newSprite(fireSpriteNames[i], 5667, fireSpriteIds[i], i >= 4 ? frontY : groundPos[1]);
			BaseRes.playSprite(fireSpriteNames[i], BaseMath.getRandam(2), -1);
		}
		BaseRes.newSprite(bgSpriteName, 5666, buttonPositions[0][0], groundPos[0] + buttonPositions[0][1]);
		BaseRes.playSprite(bgSpriteName, 1, -1);
		BaseRes.newSprite(horseSpriteAltName, 5666, buttonPositions[1][0], groundPos[0] + buttonPositions[1][1]);
		BaseRes.playSprite(horseSpriteAltName, 0, -1);
		for (int i = 0; i < lowerSprites.length; i++) {
			int baseY = groundPos[0] + buttonPositions[0][1] - 20;
			BaseRes.newSprite(lowerSprites[i], 5665, midOffsets[i],
					(buttonPositions[1][1] - buttonPositions[0][1] + 10) * i / lowerSprites.length + baseY);
			BaseRes.playSprite(lowerSprites[i], BaseMath.getRandam(3), -1);
			BaseRes.showFrame(lowerSprites[i], BaseRes.getSpriteSeries(lowerSprites[i]), BaseMath.getRandam(5), true);
		}
		short[] backPos = new short[2];
		int screenW2 = GameUi.screenW;
		int thirdW = screenW2 / 3;
		backPos[0] = (short) (BaseMath.getRandam(screenW2 * 2 / 3) + thirdW);
		backPos[1] = (short) (groundPos[0] - 550);
		backgroundRect2 = backPos;
		for (int i = 0; i < bottomSpriteNames.length; i++) {
			if (i == 0) {
				BaseRes.newSprite(bottomSpriteNames[i], 5669, GameUi.screenW, backgroundRect2[1]);
			} else {
				BaseRes.newSprite(bottomSpriteNames[i], 5669, backgroundRect2[0], backgroundRect2[1] - 10);
			}
			BaseRes.playSprite(bottomSpriteNames[i], 1, -1);
		}
		BaseRes.newSprite(bottomSprites[0], 5660, 0, groundPos[0]);
		BaseRes.newSprite(bottomSprites[1], 5660, -defaultIconCode, groundPos[0]);
		BaseRes.playSprite(bottomSprites[0], 0, -1);
		BaseRes.playSprite(bottomSprites[1], 0, -1);
		lastTickTime = PageMain.getCurTime();
		bannerX = 0;
		bottomBarX = 0;
		bgScrollX = 0;
		resourcesKept = true;
	}

	public static void startLoading() {
		updatePanelSize();
		dialogType = 1;
		layoutLoginButtons2();
		loadDeadline = PageMain.getCurTime() + 5000L;
		if (!TipDialog.isShowing) {
			onPageRequest("bakload", 0, 0);
		}
	}

	public static void checkAndStart() {
		if (AgreementPage.getStatus(0) != 0) {
			AgreementPage.startAgreement(0, 0, true, true);
			dialogType = 16;
		} else {
			startLoading();
			dialogType = 1;
		}
	}

	public static void layoutPasswordUpdate() {
		panelWidth = BaseRes.getResWidth(10455, 0);
		panelHeight = BaseRes.getResHeight(10455, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
		int fieldWidth = inputWidth = BaseRes.getResWidth(10463, 0);
		passwordFieldValues = new String[] { "", "", "", "" };
		short[] origin = new short[4];
		origin[0] = (short) ((panelWidth - (BaseRes.getResWidth(10457, 0) + fieldWidth)) / 2 + panelX);
		origin[1] = (short) panelY;
		origin[2] = (short) (panelWidth - (panelWidth - (BaseRes.getResWidth(10457, 0) + inputWidth)) * 2 / 2);
		origin[3] = (short) panelHeight;
		dialag_top = ((panelOrigin = origin)[3] - bottomMargin - GameUi.fontHeight - inputHeight * 3 - 15) / 7;
		for (int i = 0; i < passwordFieldValues.length; i++) {
			BaseInput.clearText(passwordFieldKeys[i]);
		}
		String[] buttonKeys = { "passwordUpdateInput1", "passwordUpdateInput2", "passwordUpdateInput3",
				"passwordUpdateInput4", "passwordUpdateSure", "passwordUpdateRetrun" };
		String[] buttonLabels = { "\u8d26\u53f7", "\u5bc6\u7801", "\u65b0\u5bc6\u7801", "\u91cd\u590d", "\u786e\u5b9a ",
				"\u8fd4\u56de" };
		short[] buttonResIds = { -1, -1, -1, -1, 10461, 10462 };
		MenuStore.removeMenu(passwordChangeListKey, true);
		MenuStore.addFreeMenu(passwordChangeListKey);
		int labelWidth = BaseRes.getResWidth(10457, 0);
		BaseRes.getResHeight(10457, 0);
		int fieldX = LayoutHelper.sumOfFour(panelOrigin[0], 10, labelWidth, 5);
		int fieldY = dialag_top * 2 + (panelOrigin[1] + dialag_top) + GameUi.fontHeight;
		for (int i = 0; i < 6; i++) {
			if (i < 4) {
				ButtonList.addSizedButton(buttonKeys[i], inputWidth, inputHeight);
				MenuStore.addPositionedItem(passwordChangeListKey, buttonKeys[i], fieldX, fieldY);
				fieldY = inputHeight + 5 + fieldY;
			} else {
				int itemX;
				int itemY;
				if (i == 5) {
					ButtonList.addSizedButton(buttonKeys[i], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
					itemX = panelX + panelWidth - BaseRes.getResWidth(10352, 0);
					itemY = panelY;
				} else {
					ButtonList.addButton(buttonKeys[i], 28, buttonResIds[i], buttonResIds[i], buttonLabels[i],
							buttonHeight);
					if (i == 4) {
						itemX = LayoutHelper.centerIn(panelWidth, buttonHeight, 2, panelX);
					} else {
						itemX = panelOrigin[0] + panelOrigin[2] - buttonHeight - 10;
					}
					itemY = panelOrigin[1] + panelOrigin[3] - dialag_top - bottomMargin;
				}
				MenuStore.addPositionedItem(passwordChangeListKey, buttonKeys[i], itemX, itemY);
			}
		}
		inputFocusIndex = 0;
	}

	public static void layoutPasswordRealname() {
		panelWidth = BaseRes.getResWidth(10455, 0);
		panelHeight = BaseRes.getResHeight(10455, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
		int fieldWidth = inputWidth = BaseRes.getResWidth(10654, 0);
		short[] origin = new short[4];
		origin[0] = (short) ((panelWidth - (BaseRes.getResWidth(10632, 0) + fieldWidth)) / 2 + panelX);
		origin[1] = (short) panelY;
		origin[2] = (short) (panelWidth - (panelWidth - (BaseRes.getResWidth(10632, 0) + inputWidth)) * 2 / 2);
		origin[3] = (short) panelHeight;
		realnameOrigin = origin;
		realnameTopGap = (panelHeight - bottomMargin - GameUi.fontHeight * 2 - inputHeight * 2 - 75) / 2;
		for (int i = 0; i < 2; i++) {
			BaseInput.clearText(realnameFieldKeys[i]);
		}
		String[] buttonKeys = { "passwordRealnameInput1", "passwordRealnameInput2", "passwordRealnameSure",
				"passwordRealnameRetrun" };
		String[] buttonLabels = { "\u771f\u5b9e\u59d3\u540d", "\u8eab\u4efd\u8bc1\u53f7", "\u786e\u5b9a", "\u8fd4\u56de" };
		short[] buttonResIds = { -1, -1, 10461, 10462 };
		MenuStore.removeMenu(realnameListKey, true);
		MenuStore.addFreeMenu(realnameListKey);
		int labelWidth = BaseRes.getResWidth(10632, 0);
		int fieldX = LayoutHelper.sumOfFour(realnameOrigin[0], 10, labelWidth, 5);
		int topY = realnameOrigin[1] + realnameTopGap;
		int fieldY = LayoutHelper.productSumPair(GameUi.fontHeight, 2, topY, 25);
		for (int i = 0; i < 4; i++) {
			if (i < 2) {
				ButtonList.addSizedButton(buttonKeys[i], inputWidth, inputHeight);
				MenuStore.addPositionedItem(realnameListKey, buttonKeys[i], fieldX, fieldY);
				fieldY = inputHeight + 25 + fieldY;
			} else if (i == 3) {
				ButtonList.addSizedButton(buttonKeys[i], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
				MenuStore.addPositionedItem(realnameListKey, buttonKeys[i],
						panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY);
			} else {
				ButtonList.addButton(buttonKeys[i], 28, buttonResIds[i], buttonResIds[i], buttonLabels[i],
						buttonHeight);
				int itemX;
				if (i == 2) {
					itemX = LayoutHelper.centerIn(panelWidth, buttonHeight, 2, panelX);
				} else {
					itemX = realnameOrigin[0] + realnameOrigin[2] - buttonHeight - 10;
				}
				MenuStore.addPositionedItem(realnameListKey, buttonKeys[i], itemX,
						realnameOrigin[1] + realnameOrigin[3] - realnameTopGap - bottomMargin);
			}
		}
		inputFocusIndex = 0;
	}

	public static void resetRealnameLayout() {
		resetDialogs();
		layoutPasswordRealname();
		activityPageIndex = 0;
	}

	// 서버 목록 요청 URL(쿼리 문자열)을 만든다
	public static String buildAreaListUrl(String session, String userName, String userSuffix, String password,
			String channelId, String source, String extraParams, String gameKey, int pageSize, int currentPage,
			int pageTarget, String target) {
		String encodedName = BaseUtil.urlEncode(userName);
		String url = "common/area/list.action?";
		if (session != null && !session.equals("")) {
			url = LayoutHelper.concat("common/area/list.action?", "session=", session, "&");
		}
		if (!encodedName.equals("")) {
			url = LayoutHelper.concat(url, "username=", encodedName);
		}
		if (userSuffix != null && !userSuffix.equals("")) {
			url = LayoutHelper.concat(url, "@", userSuffix);
		}
		if (!encodedName.equals("")) {
			url = LayoutHelper.concat(url, "&password=", password);
		}
		String withChannel = LayoutHelper.concat(url, "&channelId=", channelId);
		url = LayoutHelper.builderOf(withChannel, "&imei=").append(BaseExt.getIMEI()).append("&macId=")
				.append(BaseExt.getMacId()).toString();
		String area = LayoutHelper.concat(url, "&source=", source);
		if (extraParams != null) {
			area = LayoutHelper.concat(area,
					!extraParams.startsWith("&") ? LayoutHelper.concat("&", extraParams) : extraParams);
		}
		area = LayoutHelper.concat(area, "&gameKey=", gameKey);
		area = LayoutHelper.concat(area, "&pageSize=", pageSize);
		area = LayoutHelper.concat(area, "&currentPage=", currentPage);
		if (pageTarget != -1) {
			area = LayoutHelper.concat(area, "&pageTarget=", pageTarget);
		}
		return LayoutHelper.concat(area, "&target=", target);
	}
   public static int rowGap;
   public static int topMargin;
   public static int agreeButtonWidth = GameUi.tipBoxOffsetC;
   public static int registerButtonWidth = GameUi.tipBoxOffsetD;
   public static int registerFocus;
   public static String accountHint = "";
   public static long infoId = 0L;
   public static String infoName = "";
   public static String infoTitle = "";
   public static long infoTime;
   public static long infoValue;
   public static byte infoType = 0;
   public static String infoNote = "";
   public static int pickIndex;
   public static int pickId;
   public static short[] rectTable;
   public static int listColumns = 1;
   public static int listPage = 1;
   public static int listTotalCount;
   public static int listCellHeight;
   public static short[] listCellBounds;
   public static int listRemainder;
   public static int listFocus;
   public static short[] gridArea;
   public static int gridTotalCount;
   public static int gridCellHeight;
   public static int gridCellWidth;
   public static short[] gridBounds;
   public static int gridPage;
   public static int gridFocus;
   public static int gridRows = 3;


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
               ButtonList.addImageButton(names[i], 28, autoLogin2?pressedRes[i]:normalRes[i], autoLogin2?pressedRes[i]:normalRes[i], labels[i], agreeButtonWidth);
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
      int contentHeight = Outline.textHeight(TipDialog.measureText(detailContent, listRect[2]-10), 10);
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

   public static boolean isValidIdCard(String idCard) {
      int result = PageMain.checkIdCard(idCard);
      // PageMain.checkIdCard results 0 to 4 are error codes. Any other code marks the ID as
      // valid.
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
      // the server page counts its pages in currentPage2 (drawServerList, handlePageInput)
      currentPage2 = gridPage;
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



   public static void drawSpriteRow(int x, int y, short[] resIds) {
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
	public static int[] serverSlotIds;
	public static int pendingState;
	public static String[] serverKeys;
	public static int cellHeight;
	public static int cellWidth;
	public static short[] gridRect;
	public static byte loginAttempts;
	public static int lastPageCount;
	public static byte[] flagBytes;
	public static int modeIndex;
	public static int pageItemCount;
	public static String[][] groupedServers;
	public static String[][] serverNames;
	public static byte[][] serverStates;
	public static byte waveIndex;
	public static String[] recordKeys;
	public static String[] recordTitles;
	public static int[] backButtonPos;
	public static String[] recordDescriptions;
	public static boolean enabledFlag;
	public static String[] recordExtras;
	public static int[] serverRecordValues;
	public static int[] recordLimits;
	public static int hoverIndex;
	public static short[] serverRecordLevels;
	public static String[] channelTags;
	public static short[] recordIcons;
	public static int[] recordCounts;
	public static byte keyState;
	public static long loginServerId;
	public static long[] recordTimes;
	public static boolean checkCredentials = true;
	public static int randomFactor;
	public static String savedAccount;
	public static String activityListKey = "activitylist";
	public static boolean[] toggleStates = {true, false};
	public static String inputText = "";

	public static void readAccountState(String stream, int notify) {
		if (recordNames == null) {
			int[] slots = serverSlotIds;
			recordNames = new String[slots.length];
			recordKeys = new String[slots.length];
			recordTitles = new String[slots.length];
			recordDescriptions = new String[slots.length];
			recordExtras = new String[slots.length];
			serverRecordValues = new int[slots.length];
			recordLimits = new int[slots.length];
			serverRecordLevels = new short[slots.length];
			recordIcons = new short[slots.length];
			recordCounts = new int[slots.length];
			recordTimes = new long[slots.length];
		}
		String name = BaseIO.readUTF(stream);
		String key = BaseIO.readUTF(stream);
		// the record goes to the slot whose key matches, or to slot 0
		int slot = 0;
		int i = 0;
		while (true) {
			String[] keys = serverKeys;
			if (i >= keys.length) {
				break;
			}
			if (keys[i].equals(key)) {
				slot = i;
				break;
			}
			i++;
		}
		recordNames[slot] = name;
		recordKeys[slot] = key;
		recordTitles[slot] = BaseIO.readUTF(stream);
		recordDescriptions[slot] = BaseIO.readUTF(stream);
		recordExtras[slot] = BaseIO.readUTF(stream);
		serverRecordValues[slot] = BaseIO.readInt(stream);
		recordLimits[slot] = BaseIO.readInt(stream);
		serverRecordLevels[slot] = BaseIO.readShort(stream);
		recordIcons[slot] = BaseIO.readShort(stream);
		recordCounts[slot] = BaseIO.readInt(stream);
		recordTimes[slot] = BaseIO.readLong(stream);
		// remaining fields are read and skipped
		BaseIO.readLong(stream);
		BaseIO.readInt(stream);
		BaseIO.readLong(stream);
		if (notify != 0) {
			DrawUtil.showTip(LocalizedText.getText(590, "", null));
		}
	}

	public static void buildRoleList(String groupKey, int count, short[] area) {
		short areaX = area[0];
		short areaY = area[1];
		short areaWidth = area[2];
		short areaHeight = area[3];
		roleCount = count;
		int cols = gridCols;
		int cellW = cellWidth = (areaWidth - (cols + 3) * 10) / cols;
		int rows = columnCount;
		int cellH = cellHeight = (areaHeight - (rows + 2) * 8) / rows;
		int gridWidth = LayoutHelper.productSumPlus(cols, 1, 10, cellW * cols);
		int gridHeight = LayoutHelper.productSumPlus(rows, 1, 8, cellH * rows);
		gridRect = new short[]{(short) LayoutHelper.diffQuotientPlus(areaWidth, gridWidth, 2, areaX),
				(short) LayoutHelper.diffQuotientPlus(areaHeight, gridHeight, 2, areaY), (short) gridWidth,
				(short) gridHeight};
		OverlayManager.createGroup(groupKey, true);
		OverlayManager.clearGroup(groupKey);
		short[] rect = gridRect;
		int x = rect[0];
		int y = rect[1];
		int total = roleCount;
		int rowCount = columnCount;
		int colCount = gridCols;
		lastPageCount = total % (rowCount * colCount);
		pageItemCount = total >= rowCount * colCount ? rowCount * colCount : total;
		int roles = roleCount;
		int perPageRows = columnCount;
		int perPageCols = gridCols;
		int pages = rolePageCount = roles / (perPageRows * perPageCols)
				+ (roles % (perPageRows * perPageCols) == 0 ? 0 : 1);
		if (lastPageCount == 0) {
			lastPageCount = pages == 1 ? pageItemCount : gridCols * columnCount;
		}
		if (currentPage == rolePageCount) {
			pageItemCount = lastPageCount;
		}
		int i = 0;
		while (true) {
			int itemCount = pageItemCount;
			if (i >= itemCount) {
				break;
			}
			int page = currentPage;
			String[] keys = new String[LayoutHelper.sumProductPlus(page, -1, 6, itemCount)];
			keys[LayoutHelper.pageIndex(page, 1, 6, i)] = groupKey + "role" + i + (currentPage - 1) * 6;
			GameUi2.setSize(keys[LayoutHelper.pageIndex(currentPage, 1, 6, i)], cellWidth, cellHeight);
			int rowsNow = columnCount;
			int colsNow = gridCols;
			if (i < rowsNow * colsNow) {
				if (i != 0 && i % colsNow == 0) {
					// start a new row
					short rowX = gridRect[0];
					y = cellHeight + 8 + y;
					OverlayManager.addItem(groupKey, keys[LayoutHelper.pageIndex(currentPage, 1, 6, i)], rowX, y);
					x = cellWidth + 10 + rowX;
				} else {
					OverlayManager.addItem(groupKey, keys[LayoutHelper.pageIndex(currentPage, 1, 6, i)], x, y);
					x = cellWidth + 10 + x;
				}
			}
			i++;
		}
		inputIndex = 0;
		BaseInput.clearText();
	}

	public static boolean isSubChannelListed() {
		return ChannelConfig.getSubChannel().startsWith("") || ChannelConfig.getSubChannel().startsWith("")
				|| ChannelConfig.getSubChannel().startsWith("") || ChannelConfig.getSubChannel().startsWith("")
				|| ChannelConfig.getSubChannel().startsWith("") || ChannelConfig.getSubChannel().startsWith("")
				|| ChannelConfig.getSubChannel().startsWith("") || ChannelConfig.getSubChannel().startsWith("")
				|| ChannelConfig.getChannel().startsWith("") || ChannelConfig.getPlatform().startsWith("");
	}

	public static boolean isChineseText(String text) {
		int next;
		for (int i = 0; i < text.length(); i = next) {
			next = i + 1;
			String ch = text.substring(i, next);
			if (BaseUtil.isDigitalOrEn(ch)) {
				return false;
			}
			if ("".indexOf(ch) >= 0) {
				return false;
			}
		}
		return true;
	}

	public static void reloadScreenSize() {
		panelWidth = BaseRes.getResWidth(8505, 0);
		panelHeight = BaseRes.getResHeight(8505, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
	}

	public static void enterPage() {
		int screenHeight = PanelLayout.screenHeight;
		updatePanelSize();
		introStep = 1;
		initServiceLayout();
		if (!DrawUtil.backgroundLoaded) {
			onPageRequest("bakload", 0, 0);
		}
		currentPage = 1;
	}

	public static void resetInput() {
		inputText = "";
		chineseLabelA = LocalizedText.getText(1958, "", null);
		do {
			randomFactor = BaseMath.getRandam(7);
		} while (randomFactor < 4);
		stepCounter = 1L;
		boolean[] states = toggleStates;
		states[0] = true;
		states[1] = false;
	}

	public static void handleFirstOption(int option) {
		if (option == 0) {
			loginMode = 1;
			openLoginForm();
		}
	}

	public static int loginSavedAccount() {
		String account = savedAccount;
		if (account != null && !account.equals("")) {
			LoginHandler.loginWithAccount(savedAccount, false);
			DrawUtil.showLoading(LocalizedText.getText(1445, "", null) + savedAccount + "\n"
					+ LocalizedText.getText(1446, "", null));
			return 1;
		}
		DrawUtil.showTip(LocalizedText.getText(1520, "", null));
		return -1;
	}

	public static boolean containsMarkedTag() {
		String[] tags = channelTags;
		if (tags != null) {
			int length = tags.length;
			for (int i = 0; i < length; i++) {
				if (channelTags[i].indexOf("") >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	public static void handleFourthOption(int option) {
		if (option == 4) {
			loginMode = 4;
			openRegisterForm();
		}
	}

	public static void readAnnouncement(String stream) {
		if (BaseIO.readByte(stream) == 0) {
			PageMain.setStatus(71);
			enterGame();
		}
	}

	public static boolean isLimitedPlatform() {
		return ChannelConfig.getSubChannel().startsWith("") || ChannelConfig.getSubChannel().startsWith("")
				|| ChannelConfig.getSubChannel().startsWith("") || ChannelConfig.getSubChannel().startsWith("")
				|| ChannelConfig.getSubChannel().startsWith("") || ChannelConfig.getChannel().startsWith("")
				|| ChannelConfig.getPlatform().startsWith("");
	}

	public static boolean isWindowsPhone() {
		return ChannelConfig.getChannel().startsWith("gamebox") && ChannelConfig.getPlatform().startsWith("windowsPhone")
				|| ChannelConfig.getChannel().startsWith("") && ChannelConfig.getPlatform().startsWith("windowsPhone")
				|| ChannelConfig.getChannel().startsWith("gamebox")
						&& ChannelConfig.getPlatform().startsWith("windowsPhoneStore")
				|| ChannelConfig.getChannel().startsWith("") && ChannelConfig.getPlatform().startsWith("windowsPhoneStore")
				|| ChannelConfig.getChannel().startsWith("") && ChannelConfig.getPlatform().startsWith("windowsPhoneStore")
				|| ChannelConfig.getChannel().startsWith("") && ChannelConfig.getPlatform().startsWith("windowsPhone")
				|| ChannelConfig.getChannel().startsWith("") && ChannelConfig.getPlatform().startsWith("windowsPhoneStore")
				|| ChannelConfig.getChannel().startsWith("") && ChannelConfig.getPlatform().startsWith("windowsPhone");
	}

	public static void submitLogin() {
		loginAttempts++;
		if (checkCredentials && (accountInput.equals("") || password.equals(""))) {
			DrawUtil.showTip(LoginHandler.loginTips[3]);
		} else {
			DrawUtil.showLoading(LoginHandler.loginTips[1]);
			LoginHandler.login(loginServerId);
			if (loginAttempts >= 2) {
				ConnectionPoller.reconnect();
			}
		}
	}

	public static void onEnter() {}

	public static void drawBackground() {
		if (ChannelConfig.getPlatform().equals("")
				|| ChannelConfig.getChannel().equals("") && !ChannelConfig.getPlatform().equals("")
				|| ChannelConfig.getPlatform().equals("") || ChannelConfig.getPlatform().equals("")) {
			BaseRes.drawSprite("beginInto_logo", 0);
		} else if (!ChannelConfig.getPlatform().equals("")) {
			BasePaint.drawImage(currentAccount, (BaseUtil.getScreenW() - BasePaint.getImageWidth(currentAccount)) / 2,
					(BaseUtil.getScreenH() - BasePaint.getImageHeight(currentAccount)) / 2, 0, 0);
		}
		short[] pos = logoPos;
		int logoX = pos[0];
		short logoY = pos[1];
		if (ChannelConfig.getChannel().startsWith("tencent") || ChannelConfig.getChannel().startsWith("")
				|| ChannelConfig.getChannel().startsWith("Nine1") || ChannelConfig.getChannel().startsWith("")
				|| ChannelConfig.getChannel().startsWith("") || ChannelConfig.getChannel().equals("appstoreTX")) {
			logoX += BaseRes.getResWidth(cornerIds[0], 0);
		}
		if (lastSwitchTime != 0L && selectedIndex2 < 0) {
			// letters next to the wave index are lifted by a quarter, the wave index itself by half
			for (int i = 0; i < cornerIds.length; i++) {
				int wave = waveIndex;
				int lift = wave != -1 && (i == wave - 1 || i == wave + 1) ? BaseRes.getResHeight(cornerIds[i], 0) / 4
						: i == waveIndex ? BaseRes.getResHeight(cornerIds[i], 0) / 2 : 0;
				BaseRes.drawPng(cornerIds[i], logoX, logoY - lift, 0);
				logoX += BaseRes.getResWidth(cornerIds[i], 0);
			}
		}
		if (lastSwitchTime != 0L && selectedIndex2 < 0) {
			int[] backPos = backButtonPos;
			BaseRes.drawPng(12547, backPos[0], backPos[1], 0);
		}
		if (dirty2) {
			BasePaint.fillAlphaRect(0, 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			NoticePanel.drawNotice();
		}
	}

	public static void fillPadBytes(int value) {
		int i = 3;
		while (true) {
			byte[] flags = flagBytes;
			if (i >= flags.length) {
				return;
			}
			flags[i] = (byte) value;
			i++;
		}
	}

	public static void onExit() {}

	public static void drawLoginButtons() {
		drawBackground();
		short[][] rects = buttonRects;
		BaseRes.drawPng(6077, rects[1][0], rects[1][1], 0);
		short[][] rects2 = buttonRects;
		BaseRes.drawPng(6079, rects2[2][0], rects2[2][1], 0);
		if (!ChannelConfig.getChannel().startsWith("appstoreTX") && !ChannelConfig.getPlatform().equals("")
				&& !ChannelConfig.getPlatform().startsWith("appstoreAppFame")
				&& !ChannelConfig.getPlatform().startsWith("facebookios")) {
			short[][] rects3 = buttonRects;
			BaseRes.drawPng(6078, rects3[3][0], rects3[3][1], 0);
		}
	}

	public static void drawServerList() {
		BaseRes.drawPng(10406, panelX, panelY, 0);
		TabPanel.draw(chooseServiceLabel);
		short[] titleRect = activityListInnerRect;
		BaseRes.drawPng(10465, titleRect[0] + 4, titleRect[1], 0);
		int left = panelX;
		BaseRes.drawPng(10464, LayoutHelper.quotientWidthOffset(10464, 0, panelWidth, 2, left), panelY + 10, 0);
		int nextRes = 10251;
		int arrowHeight = BaseRes.getResHeight(10251, 0);
		int arrowWidth = BaseRes.getResWidth(10251, 0);
		int arrowY = LayoutHelper.sumDiffOffset(panelY, panelHeight, arrowHeight, 10);
		int arrowX = (BaseUtil.getScreenW() - buttonAreaWidth) / 2 - arrowWidth;
		int prevRes;
		if (BaseInput.getPointX() != -1 && TipDialog.isPointerIn(prevButtonRect[0], prevButtonRect[1],
				prevButtonRect[2], prevButtonRect[3])) {
			prevRes = 10251;
		} else {
			prevRes = 10250;
		}
		BaseRes.drawPng(prevRes, arrowX, arrowY, 2);
		if (BaseInput.getPointX() == -1 || !TipDialog.isPointerIn(nextButtonRect[0], nextButtonRect[1],
				nextButtonRect[2], nextButtonRect[3])) {
			nextRes = 10250;
		}
		BaseRes.drawPng(nextRes, buttonAreaWidth + arrowX + arrowWidth, arrowY, 0);
		int labelX = arrowX + arrowWidth;
		BaseRes.drawPng(10288, labelX, arrowY, 0);
		BaseRes.drawPng(10288, buttonAreaWidth + labelX - BaseRes.getResWidth(10288, 0), arrowY, 2);
		BaseRes.drawPng(10289, BaseRes.getResWidth(10288, 0) + labelX, arrowY, 0);
		int fillX = BaseRes.getResWidth(10288, 0) + labelX;
		BaseRes.drawPng(10289, BaseRes.getResWidth(10289, 0) + fillX, arrowY, 0);
		int labelY = LayoutHelper.quotientSumPlus(arrowHeight, buttonAreaHeight, 2, 1, arrowY);
		String pageText = currentPage2 + "/" + totalPages;
		BasePaint.setFont(-1, PanelLayout.fontSize);
		BasePaint.drawString(pageText, LayoutHelper.centeredTextX(pageText, buttonAreaWidth, 2, labelX),
				(buttonAreaHeight - PanelLayout.fontHeight) / 2 + labelY, 0);
		BaseRes.drawPng(getPointedButton() >= 0 ? 10352 : 10266,
				panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
		int codeWidth = BaseRes.getResWidth(countryCodeArray[0], 0);
		int iconWidth = BaseRes.getResWidth(countryIconArray[0], 0);
		int iconHeight = BaseRes.getResHeight(countryIconArray[0], 0);
		int rightEdge = panelX + panelWidth;
		int legendWidth = (iconWidth + 3 + codeWidth) * 3;
		int legendY = activityListInnerRect[1] - iconHeight * 2 - 10;
		BasePaint.setColor(14403488);
		int i = countryIconArray.length - 1;
		int legendX = rightEdge - legendWidth - 30;
		// legend is laid out from the last entry backwards, wrapping to a second row after index 3
		for (; i >= 0; i--) {
			short icon = countryIconArray[i];
			LayoutHelper.drawPngCentered(countryCodeArray[i], 0, iconHeight, 2, legendY, icon,
					legendX + codeWidth + 2, 0);
			BaseRes.drawPng(countryCodeArray[i], legendX, legendY, 0);
			legendX = codeWidth + 5 + iconWidth + legendX;
			if (i == 3) {
				legendX = LayoutHelper.sumDiffOffset(panelX, panelWidth, legendWidth, -30);
				legendY = iconHeight + 5 + legendY;
			}
		}
		OverlayManager.drawGroup(listKey);
		// the cells of the page shown (layoutGridPage, six a page), from the group of the chosen tab
		String[] names = new String[entriesPerPage];
		int startIndex = (currentPage2 - 1) * columnCount * gridCols;
		int listMode = sortMode;
		if (listMode == 0) {
			listMode = 1;
		} else if (listMode == 1) {
			if (groupedServers[0].length <= 0) {
				listMode = 2;
			} else {
				listMode = 0;
			}
		}
		int statusWidth = BaseRes.getResWidth(countryCodeArray[0], 0);
		for (int j = 0; j < entriesPerPage; j++) {
			names[j] = listKey + "name" + j;
			if (commonListMode >= 0) {
				int itemX = OverlayManager.getGroupItemX(listKey, names[j]);
				int itemY = OverlayManager.getGroupItemY(listKey, names[j]);
				int itemWidth = ButtonList.getWidth(names[j]);
				int itemHeight = ButtonList.getHeight(names[j]);
				TipDialog.drawFrame(6, itemX, itemY, itemWidth, itemHeight);
				int index = startIndex + j;
				String[][] allNames = serverNames;
				if (index < allNames[listMode].length && allNames[listMode][index] != null) {
					LayoutHelper.drawPngQuotientOffset(itemHeight, statusWidth, 2, itemY,
							countryCodeArray[serverStates[listMode][index]], itemX + 3 + statusWidth, 0);
					String[] statusText = ExtAPI.split(serverNames[listMode][index], "(");
					BasePaint.setColor(14403488);
					if (statusText.length == 1) {
						String text = statusText[0];
						int iconSpace = statusWidth * 3;
						int lineCount = DrawUtil.getWrappedHeight(text, itemWidth - iconSpace - 2 - 6)
								/ BasePaint.getFontHeight();
						if (lineCount == 1) {
							LayoutHelper.drawTextQuotientOffset(itemHeight, 2, itemY, statusText[0],
									LayoutHelper.centeredTextX(statusText[0], itemWidth, 2, itemX), 0);
						} else if (lineCount >= 2) {
							String scrollKey = LayoutHelper.concat("serverlist_name", j);
							String name = statusText[0];
							itemX += 5;
							int textY = LayoutHelper.fontOffset(itemHeight, 2, itemY);
							itemWidth -= 20;
							ButtonList.drawScrollText(scrollKey, name, itemX + iconSpace, textY, itemWidth - iconSpace,
									true, 14403488);
						}
					} else if (statusText.length >= 2) {
						String text = statusText[0];
						int iconSpace = statusWidth * 3;
						if (DrawUtil.getWrappedHeight(text, itemWidth - iconSpace - 2 - 6)
								/ BasePaint.getFontHeight() == 1) {
							String name = statusText[0];
							int textX = LayoutHelper.centeredTextX(statusText[0], itemWidth, 2, itemX);
							LayoutHelper.drawStringAt(LayoutHelper.diffQuotientPlus(itemHeight, 2, 2, itemY), name,
									textX, 0);
						} else {
							ButtonList.drawScrollText(LayoutHelper.concat("serverlist_name", j), statusText[0],
									itemX + 5 + iconSpace,
									LayoutHelper.diffQuotientPlus(itemHeight, 2, 2, itemY) - BasePaint.getFontHeight(),
									itemWidth - 20 - iconSpace, true, 14403488);
						}
						int fontSize = PanelLayout.fontSize;
						if (fontSize <= 14) {
							BasePaint.drawString(LayoutHelper.newBuilder("").append(statusText[1]).toString(),
									LayoutHelper.centeredTextX(statusText[1], itemWidth, 2, itemX),
									itemY + itemHeight - BasePaint.getFontHeight() - 4, 0);
						} else {
							// the suffix is drawn two sizes smaller on large fonts
							BasePaint.setFont(-1, fontSize - 2);
							BasePaint.drawString("(" + statusText[1],
									LayoutHelper.centeredTextX(statusText[1], itemWidth, 2, itemX),
									itemY + itemHeight - BasePaint.getFontHeight() - 4, 0);
							BasePaint.setFont(-1, fontSize);
						}
					}
				}
			}
		}
	}
    public static int commonListRowIndex; //列表行标
    public static int activeTab; // 激活页签
    public static int realnameOffsetY; //贴图绘制偏移
    public static int layoutOffsetX;
    public static int layoutOffsetY;

    public static int handleAccountInput() {
        // 输入帐号
        String result = BaseInput.getText("activityAcc");
        if (result != null && !result.equals("") && !result.equals(accountText)) {
            accountText = result;
        }

        // 输入键盘
        if (BaseInput.isPointerAction(1, activationButtons[0][0], activationButtons[0][1],
                activationButtons[0][2], activationButtons[0][3])) {
            BaseInput.showText("activityAcc", LocalizedText.getText(1541, "", null), accountText, 0,
                    0, 32, 0, false);
        } else if (BaseInput.isPointerAction(1, activationButtons[1][0], activationButtons[1][1],
                activationButtons[1][2], activationButtons[1][3])) { // 确认

            activationSelected = 1;
            BaseInput.clearState();
            return startConnect();

        } else if (BaseInput.isPointerAction(1, activationButtons[2][0], activationButtons[2][1],
                activationButtons[2][2], activationButtons[2][3])) { // 返回
            activationSelected = 2;
            BaseInput.clearState();
            return 0;
        } else if (BaseInput.isSingleKeyPressed(65536)) {
            // 执行当前选中项
            BaseInput.clearState();

            if (activationSelected == 0) {
                BaseInput.showText("activityAcc", LocalizedText.getText(1541, "", null),
                        accountText, 0, 0, 32, 0, false);
            } else if (activationSelected == 1) {
                return startConnect();
            } else if (activationSelected == 2) {
                return 0;
            }
        } else if (BaseInput.isSingleKeyPressed(1)) {
            // 选中项上移，循环
            if (activationSelected == 0) {
                activationSelected = 2;
            } else {
                activationSelected = (byte) (activationSelected - 1);
            }
        } else if (BaseInput.isSingleKeyPressed(2)) {
            // 选中项下移，循环
            if (activationSelected == 2) {
                activationSelected = 0;
            } else {
                activationSelected = (byte) (activationSelected + 1);
            }
        } else if (BaseInput.isSingleKeyPressed(131072)) {
            BaseInput.clearState();
            return startConnect();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 0;
        }
        BaseInput.clearState();
 
        return -1;
    }

    /**
     * 游戏标题信息区域处理
     * 
     * @return
     */
    public static int handleBeginPage() {
        String result;
        // 输入帐号
        result = BaseInput.getText("beginAccountInput");
        if (!result.equals("")) {
            accountInput = result;
        }
        // 输入密码
        result = BaseInput.getText("beginpasswordInput");
        if (!result.equals("")) {
            password = result;
        }

        int state = TipDialog.pollInput();
        if (state == 0) {
            String res;
            if (activeTab == 0 && valneRen.game.dispatch.MenuStore.getSelectedIndex(beginListName) == valneRen.game.dispatch.MenuStore.getItemCount(beginListName) - 1) {
                if (BaseInput.isSingleKeyPressed(2)) {
                    BaseInput.clearState();
                }
            }
            res = valneRen.game.dispatch.MenuStore.update(beginListName, activeTab == 0 ? 3 : 2);
            if (res.endsWith("2")) {
                state = 2;
            } else if (res.endsWith("1")) {
                activeTab = 0;
            }

        }

        if (state == 2 && (activeTab == 0)) {
            if (valneRen.game.dispatch.MenuStore.getSelectedIndex(beginListName) == 0) {
                String tips = LocalizedText.getText(1366, "", null);
                if (ChannelConfig.getMotherId().equals("jifengy")) {// 该母包登陆不显示提示
                    tips = "";
                }
                if(ChannelConfig.getChannelId().startsWith("zhangqu")){
                BaseInput.showText(BaseExt.getCurPatForm() == 3?1:0,"beginAccountInput", tips, accountInput, 0, 6, 19, 0, false);
                }else{
                BaseExt.getCurPatForm();
                BaseInput.showText(0,"beginAccountInput", tips, accountInput, 0, 3, 16, 3, false);
                }

            } else if (valneRen.game.dispatch.MenuStore.getSelectedIndex(beginListName) == 1) {
				if (ChannelConfig.getChannelId().startsWith("zhangqu")) {
					BaseInput.showText(BaseExt.getCurPatForm() == 3?1:0, "beginpasswordInput", LocalizedText.getText(1367, "", null), password, 0, 6, 19,
							0, true);
				} else {
					BaseInput.showText(BaseExt.getCurPatForm() == 3?1:0, "beginpasswordInput", LocalizedText.getText(1367, "", null), password, 0, 6, 12,
							3, true);
				}
            } else {
                byte selectedIndex = valneRen.game.dispatch.MenuStore.getSelectedIndex(beginListName);
                if (selectedIndex == 8 && isWindowsPhone()) {
					return 9;
				} else if(selectedIndex==9){
					return 11;
				} else if(selectedIndex==10){
					return 12;
				} else if(selectedIndex==11){
					return 13;
				} else {
					return selectedIndex;
				}
            }
        }// 键盘输入结果end
        return -1;
    }

    public static void runLoadStep() {
        if (loadStep == 0) {
            TipDialog.drawTipBox();
        } else if (loadStep == 1) {
            StartupScreen.draw();
        } else if (loadStep == 2) {
            StartupScreen.drawLoadingBar();
        }
    }

    // 注册账号部分
    public static int updateBegin() {
        if (dirty2) {
            int result = NoticePanel.handleNoticeInput();
            if (result == 0) {
                dirty2 = false;
            }
            return -1;
        }

        if (BaseInput.isPointAction(1, arenaIdList[0], arenaIdList[1], arenaIdList[2],
                arenaIdList[3])) {
            dirty2 = true;
            String text = LocalizedText.getText(3081, "", null);
            NoticePanel.showNotice(text);
            BaseInput.clearState();
            return -1;
        }
        if (BaseInput.isPointAction(1, beginButtonRect[0], beginButtonRect[1], beginButtonRect[2],
                beginButtonRect[3])) {
            BaseInput.clearState();
            return 0;
        }

        BaseRes.runSprite("beginInto_logo"); // 因为无法自行播放，故写此。

        final long dp = PageMain.getCurTime() - introLastTime;
        // 停顿3000ms后重新开始，每45ms切换一帧
        if (introStep == -1 && dp >= 3000L) {
            introStep = 0;
        } else {
            if (introStep < 0 || dp < 45L) {
                return -1;
            }
            introStep++;
            if (introStep == cornerIds.length) {
                introStep = -1;
            }
        }
        introLastTime = PageMain.getCurTime();
        return -1;
    }

	/**
	 * 获取关闭按钮的指针状态
	 * 
	 * @return 0、1、2为对应的指针状态, -1表示没有
	 */
	public static int getPointedButton() {
		int curPatForm = BaseExt.getCurPatForm();
		int gapX = 40;
		int bottomPad;
		int gapY;
		int extraWidth;
		if (curPatForm != 3 && BaseExt.getCurPatForm() != 3) {
			bottomPad = 8;
			gapY = 40;
			extraWidth = 40;
		} else {
			bottomPad = 0;
			gapY = 0;
			gapX = 0;
			extraWidth = 0;
		}
		if (TipPanel.isInPanel(
				LayoutHelper.resWidthDiff(buttonResId, 0, panelX + panelWidth, gapX),
				panelY - gapY,
				LayoutHelper.resWidthSum(buttonResId, 0, gapX, extraWidth),
				BaseRes.getResHeight(buttonResId, 0) + gapY + bottomPad)) {
			return 0;
		}
		if (TipPanel.isPointerIn(
				LayoutHelper.resWidthDiff(buttonResId, 0, panelX + panelWidth, gapX),
				panelY - gapY,
				LayoutHelper.resWidthSum(buttonResId, 0, gapX, extraWidth),
				BaseRes.getResHeight(buttonResId, 0) + gapY + bottomPad)) {
			return 1;
		}
		if (TipPanel.isPointerHeld(
				LayoutHelper.resWidthDiff(buttonResId, 0, panelX + panelWidth, gapX),
				panelY - gapY,
				LayoutHelper.resWidthSum(buttonResId, 0, gapX, extraWidth),
				BaseRes.getResHeight(buttonResId, 0) + gapY + bottomPad)) {
			return 2;
		}
		return -1;
	}

    /**
     * 绘制密码修改
     */
    public static void drawPasswordUpdate() {
        // 过渡背景
        panelWidth = BaseRes.getResWidth(10455, 0);
        panelHeight = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY=(BaseUtil.getScreenH() - panelHeight) / 2;
        BaseRes.drawPng(10455, panelX, panelY, 0);
        // 左侧list列表
        valneRen.game.dispatch.MenuStore.drawMenu(passwordChangeListKey, true, false);


        BaseRes.drawPng(10456, panelOrigin[0] + 10, panelOrigin[1] + commonListRowIndex, 0);
        // 右侧功能
        String[] inputItemKeys = { "passwordUpdateInput1", "passwordUpdateInput2", "passwordUpdateInput3", "passwordUpdateInput4", "passwordUpdateSure",
                "passwordUpdateRetrun",
                };
        
        //输入框背景+四个输入框标题
        short[] icons = { 10463, 10457, 10458, 10459, 10460};
        BaseRes.drawPng(icons[0], valneRen.game.dispatch.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[0]) - 10, valneRen.game.dispatch.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[0]), 0);
        BaseRes.drawPng(icons[0], valneRen.game.dispatch.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[1]) - 10, valneRen.game.dispatch.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[1]), 0);
        BaseRes.drawPng(icons[0], valneRen.game.dispatch.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[2]) - 10, valneRen.game.dispatch.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[2]), 0);
        BaseRes.drawPng(icons[0], valneRen.game.dispatch.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[3]) - 10, valneRen.game.dispatch.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[3]), 0);
        
        final int closeButtonResId = getPointedButton() >= 0 ? 10352 : 10266;
        // 绘制关闭按钮
        BaseRes.drawPng(closeButtonResId, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
        
        //绘制输入框
        for(int i=0; i<4; i++ ){
        	BaseRes.drawPng(icons[i+1], panelOrigin[0], valneRen.game.dispatch.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[i]) + (inputHeight - BaseRes.getResHeight(icons[i+1], 0))
                    / 2, 0);
        }
        
        //绘制闪烁
        // 正在输入中, 添加闪烁效果
        blinkTick++;
		if (valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordChangeListKey) >= 0 && valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordChangeListKey) < 4) {
			if (blinkTick % 40 < 20) {
				if (blinkTick > 300) {
					blinkTick = 0;
				}

				byte selectedIndex = valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordChangeListKey);
				String testTxt = "";
				if (!passwordFieldValues[selectedIndex].equals("")) {
					testTxt = "";
				} else {
					testTxt = passwordFieldValues[selectedIndex];
				}
				
				if (BaseExt.getCurPatForm() == 3) {
					testTxt = "";
					for (int i = 0; i < passwordFieldValues[selectedIndex].length(); i++) {
						testTxt = LayoutHelper.concatText(testTxt, "");
					}
				}

				// 下面这段长字符串处理是为了防止文字输入超过输入框的范围
				// 条件表达式限制文字宽度
				BasePaint.drawString(
						"|",
						(selectedIndex == 0 ? (valneRen.game.dispatch.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordChangeListKey)]) - 5
								+ (BasePaint.getStringWidth(passwordFieldValues[0]) > BaseRes.getResWidth(icons[0], 0) - 15 ? BaseRes
										.getResWidth(icons[0], 0) - 15 : BasePaint.getStringWidth(passwordFieldValues[0])))
								: (valneRen.game.dispatch.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordChangeListKey)]) - 5
										+ (BasePaint.getStringWidth(testTxt) > BaseRes
												.getResWidth(icons[0], 0) - 15 ? BaseRes
												.getResWidth(icons[0], 0) - 15 : BasePaint.getStringWidth(testTxt)))),
						valneRen.game.dispatch.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordChangeListKey)])
								+ (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 3, 0);
			}

		}
    
		//绘制输入框文字
		for(int i=0; i<4; i++ ){
			String txt = i == 0 ? passwordFieldValues[i] : (!passwordFieldValues[i].equals("") ? "******" : passwordFieldValues[i]);
		      if (BaseExt.getCurPatForm() == 3) {
		            txt = "";
		            for (int j = 0; j < passwordFieldValues[i].length(); j++) {
		                    txt = LayoutHelper.concatText(txt, "");
		            }
		        }
			
			TipDialog.drawClippedString(
					txt,
					valneRen.game.dispatch.MenuStore.getItemX(passwordChangeListKey, inputItemKeys[i]) - 5,
					LayoutHelper.fontHeightRemainderOffset(BaseRes.getResHeight(4434, 0), 2,
							valneRen.game.dispatch.MenuStore.getItemY(passwordChangeListKey, inputItemKeys[i]), 5), BaseRes.getResWidth(icons[0], 0) - 15,
					GameUi.textColor[0]);
		}
		
    }
    
    /**
     * 绘制真实姓名修改
     */
    public static void drawRealnameUpdate() {
        panelWidth = BaseRes.getResWidth(10455, 0);
        panelHeight = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY=(BaseUtil.getScreenH() - panelHeight) / 2;
        BaseRes.drawPng(10455, panelX, panelY, 0);
        //通用列表
        valneRen.game.dispatch.MenuStore.drawMenu(passwordListName, true, false); 
        
        // 题目
        String title = LocalizedText.getText(3075, "", null);
        int tipWidth=panelWidth- (realnameOrigin[0]-panelX)*2;
        TipDialog.drawOutlinedText(title,realnameOrigin[0], panelY+realnameOffsetY,realnameOrigin[0], panelY+realnameOffsetY,tipWidth,LayoutHelper.fontHeightScaledPlus(2, 2), 8708054,19736);
        
        // 右侧功能
        String[] inputItemKeys = {
        		"passwordRealnameInput1", "passwordRealnameInput2", "passwordRealnameSure","passwordRealnameRetrun", 
        		};
        //两个输入框标题
        short[] labelIcons = { 10632, 10633};
        //输入框
        BaseRes.drawPng(10654, valneRen.game.dispatch.MenuStore.getItemX(passwordListName, inputItemKeys[0]) - 10, valneRen.game.dispatch.MenuStore.getItemY(passwordListName, inputItemKeys[0]), 0);
        BaseRes.drawPng(10654, valneRen.game.dispatch.MenuStore.getItemX(passwordListName, inputItemKeys[1]) - 10, valneRen.game.dispatch.MenuStore.getItemY(passwordListName, inputItemKeys[1]), 0);
         final int closeButtonResId = getPointedButton() >= 0 ? 10352 : 10266;
        // 绘制关闭按钮
        BaseRes.drawPng(closeButtonResId, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
        
        
        //绘制输入框
        for(int i=0; i<2; i++ ){
        	BaseRes.drawPng(labelIcons[i], realnameOrigin[0], valneRen.game.dispatch.MenuStore.getItemY(passwordListName, inputItemKeys[i]) + (inputHeight - BaseRes.getResHeight(labelIcons[i], 0))
                    / 2, 0);
        }
        
        //绘制闪烁
       blinkTick++;
       if (valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordListName) == 0 && blinkTick % 40 < 20) {
			if (blinkTick > 300) {
				blinkTick = 0;
			}
			BasePaint.drawString("|", (valneRen.game.dispatch.MenuStore.getItemX(passwordListName, inputItemKeys[valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordListName)]) - 5
					+ (BasePaint.getStringWidth(passwordInputValues[0]) > BaseRes.getResWidth(10654, 0) - 15 ? BaseRes
							.getResWidth(10654, 0) - 15 : BasePaint.getStringWidth(passwordInputValues[0]))),
					valneRen.game.dispatch.MenuStore.getItemY(passwordListName, inputItemKeys[valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordListName)])
							+ (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 3, 0);
				
			 
		} else if (valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordListName) == 1) {
			if (blinkTick % 40 < 20) {
				if (blinkTick > 300) {
					blinkTick = 0;
				}
				BasePaint.drawString("|", (valneRen.game.dispatch.MenuStore.getItemX(passwordListName, inputItemKeys[valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordListName)]) - 5
						+ (BasePaint.getStringWidth(passwordInputValues[1]) > BaseRes.getResWidth(10654, 0) - 15 ? BaseRes
								.getResWidth(10654, 0) - 15 : BasePaint.getStringWidth(passwordInputValues[1]))),
						valneRen.game.dispatch.MenuStore.getItemY(passwordListName, inputItemKeys[valneRen.game.dispatch.MenuStore.getSelectedIndex(passwordListName)])
								+ (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 3, 0);
			
			
		}
    
		}
		//绘制输入框文字
		int width = BaseRes.getResWidth(10654, 0);
		for(int i=0; i<2; i++ ){
			int x = valneRen.game.dispatch.MenuStore.getItemX(passwordListName, inputItemKeys[i]) - 5;
			int tmpY = valneRen.game.dispatch.MenuStore.getItemY(passwordListName, inputItemKeys[i]);
			int y = LayoutHelper.fontHeightRemainderOffset(BaseRes.getResHeight(4434, 0), 2, tmpY, 5);
			String txt = passwordInputValues[i];
			if (txt.equals("")) {
				BasePaint.setColor(0x303030);
				int temp = (i == 0 ? 3077 : 3078);
				String imgText = LocalizedText.getText(temp, "", null);
				LayoutHelper.drawTextScaled(imgText, width, 2, x, imgText, y, 0);
			} else {
				TipDialog.drawClippedString(
						txt,
						 x, y, width - 15,
						GameUi.textColor[0]);
			}
		}
    
	}

    public static int handleFcmInput() {
        int state = TipDialog.pollInput();
        if (state == 0) {
            String res = valneRen.game.dispatch.MenuStore.update(fcmListId, 3);
            if (!res.endsWith("1") && res.endsWith("2")) {
                state = 2;
            }
        }

        if (state == 2) {
            if (valneRen.game.dispatch.MenuStore.getSelectedIndex(fcmListId) == 0) {
                BaseInput.showText(BaseExt.getCurPatForm() == 3?1:0, "FCMNameinput", LocalizedText.getText(1575, "", null),
                        fcmInputValues[0], 0, 1, 20, 0, false);
            } else if (valneRen.game.dispatch.MenuStore.getSelectedIndex(fcmListId) == 1) {
                BaseInput.showText(BaseExt.getCurPatForm() == 3?1:0, "FCMIdinput", LocalizedText.getText(1578, "", null),
                        fcmInputValues[1], 0, 18, 18, 3, false);
            } else {
                return valneRen.game.dispatch.MenuStore.getSelectedIndex(fcmListId);
            }
        }
        return -1;
    }

    // tag of the chosen server, sent with charge orders as the area key
    public static String areaKey = "";

    public static void backToStart() {
        PageMain.setStatus(2);
        StartScreen.initMenu();
    }

    // The version is current: the login base info goes out, and its reply starts the game login.
    public static void beginLoad() {
        sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelConfig.getChannelNum());
        TipDialog.showMessage(LocalizedText.getText(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", null));
    }

    // Drops the password form's menu; its input texts are cleared by the caller.
    public static void closePasswordInputs() {
        MenuStore.removeMenu(passwordChangeListKey, true);
    }

    /**
     * The account input starts with the intro over the login scene, whose sprites updateFrame
     * moves from the first frame on; the login menu is built when the intro ends.
     */
    public static void enterAccountInput() {
        prepareResources();
        dialogAction = 9;
        waveIndex = 0;
    }

    // The login is done: the login pages let go of their resources and the first city opens.
    public static void enterGame() {
        clearResources();
        FiefMapPage.enterCity(-1L);
    }

    /**
     * Logs in with a role picked from the role list. The role and its server are kept for the
     * pages that follow, and the selection goes to the server.
     */
    public static void enterRole(long uid, long roleId, short level, String server, String name, byte type, String info,
            String key) {
        userId = uid;
        selectedRoleId = roleId;
        serverId = server;
        roleName = name;
        loginKey = key;
        TipDialog.showMessage(LocalizedText.getText(1606, "di_\u8054\u7f51\u767b\u5f55\u6e38\u620f", null));
        GameSession.requestSelCharacter(roleId);
    }

    // Clears what an earlier login left, before the saved account is read.
    public static void initLoginData() {
        accountName2 = "";
        pendingAccount = "";
        loginAttempts = 0;
        TipDialog.closable = false;
    }

    // The role list starts on its first page; the page count is rounded up.
    public static void initRolePage() {
        rolesPerPage = roleColumns * roleRows;
        roleCount = roleIds == null ? 0 : roleIds.length;
        rolePage = 1;
        rolePageCount = (roleCount + rolesPerPage - 1) / rolesPerPage;
        if (rolePageCount < 1) {
            rolePageCount = 1;
        }
    }

    public static boolean isAppStorePlatform() {
        return ChannelConfig.getMotherId().startsWith("appstore");
    }

    // The agreement was accepted: the login page is shown again.
    public static void leavePrompt() {
        startLoading();
    }

    public static void onLoginRetry() {
        TipDialog.showMessage(LocalizedText.getText(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
        requestServiceList();
    }

    // Result 0 of the settings page closes it and goes back to the login menu.
    public static void onOptionSelected(int result) {
        if (result == 0) {
            sceneState = 1;
            initPage();
        }
    }

    /**
     * Result of the password form: 3 goes back to the login page, 4 checks the four fields and
     * sends the change.
     */
    public static void onPanelAction(int action) {
        if (action == 3) {
            countryConfirmFlag = 0;
            sceneState = 4;
            startLoading();
        } else if (action == 4) {
            String[] fields = passwordFieldValues;
            String message = null;
            if (fields[0].equals("")) {
                message = LocalizedText.getText(1476, "di_\u63d0\u793a\u8d26\u53f7\u4e0d\u7a7a", null);
            } else if (fields[1].equals("")) {
                message = LocalizedText.getText(1628, "di_\u63d0\u793a\u6709\u6548\u5bc6\u7801", null);
            } else if (fields[2].equals("") || fields[3].equals("")) {
                message = LocalizedText.getText(1539, "di_\u6807\u9898\u65b0\u5bc6\u7801", null);
            } else if (!fields[2].equals(fields[3])) {
                message = LocalizedText.getText(1622, "di_\u63d0\u793a\u91cd\u5bc6\u4e0d\u540c", null);
            } else if (fields[2].length() < 6) {
                message = LocalizedText.getText(1481, "di_\u63d0\u793a\u65b0\u5bc66\u4f4d", null);
            } else if (!BaseUtil.isDigitalOrEn(fields[2])) {
                message = LocalizedText.getText(1621, "di_\u63d0\u793a\u5bc6\u780112\u4f4d", null);
            }
            if (message != null) {
                TipDialog.showWarning(message);
                return;
            }
            sendChangePassword(fields[0], fields[1], fields[2], fields[3]);
            TipDialog.showMessage(LocalizedText.getText(1610, "di_\u8054\u7f51\u6b63\u4fee\u5bc6\u7801", null));
        }
    }

    public static void onServerListResult(byte[] data) {
        BaseIO.openDis(data, "serverListResult");
        handleGameInfo("serverListResult");
        BaseIO.closeDis("serverListResult");
    }

    public static void openLoginForm() {
        sceneState = 1;
        dialogAction = 1;
        initPage();
    }

    // Opens the notice list on its first page; the list is asked for when it is not there yet.
    public static void openNoticeList() {
        noticePage = 1;
        listDirty = true;
        initLayout();
        if (roleLabels == null) {
            requestBulletinList();
        }
    }

    public static void openRealName() {
        ID2TipId = 0;
        resetRealnameLayout();
    }

    public static void openRegisterForm() {
        sceneState = 2;
        countryChooseStage = 1;
        agreeChecked = false;
        resetSelection();
        layoutRegisterDialog();
    }

    // Only closing the prompt (4) takes the login menu back.
    public static int pollGuestPrompt() {
        return TipDialog.checkResult() >= 0 ? 4 : -1;
    }

    /**
     * Steps the wave over the title letters, one letter a frame. Returns 0 once it has passed the
     * last letter, and -1 before that.
     */
    public static int pollIntro() {
        if (waveIndex >= 0 && waveIndex <= cornerIds.length) {
            waveIndex++;
            return -1;
        }
        waveIndex = -1;
        return 0;
    }

    // The real-name check shown before the login (setLoggingIn asked for its state): 0 or 1 once it
    // is done, -1 while it runs; the next check starts from its first step.
    public static int pollRegisterNotice() {
        int result = updateRealNameCheck();
        if (result >= 0) {
            realNameCheckStep = 0;
        }
        return result;
    }

    /**
     * The account suffix list: a suffix button sets the suffix and returns 1, the return button
     * returns 0, and -1 means nothing was released.
     */
    public static int pollSuffixList() {
        String event = MenuStore.update("suffixlist", 3);
        if (!event.endsWith("2")) {
            return -1;
        }
        String name = event.substring(0, event.length() - 1);
        if (name.equals("suffixlist_return")) {
            return 0;
        }
        accountInput2 = name.substring("suffixlist_".length());
        return 1;
    }

    public static void prepareResources() {
        initLogoSprite();
        buildSceneSprites();
    }

    public static void resetDialogs() {
        TipDialog.closable = false;
        ID2TipId = 0;
    }

    // The register form is laid out afresh (the real-name rows follow autoLogin2) with its first row chosen.
    public static void resetSelection() {
        layoutRegisterDialog();
        MenuStore.setSelectedIndex(regEditKey, 0);
    }

    // The role name input starts empty again.
    public static void resetState() {
        roleName = "";
        inputText = "";
        BaseInput.clearText();
    }

    // Paints the notice shown before the login.
    public static void runStage() {
        TipDialog.drawTipBox();
    }

    /**
     * The notice list (its input, handleListAction): the close gives 4, a touched row gives 0 with
     * noticeIndex set to it, and -1 means nothing was chosen.
     */
    public static int runNoticePage() {
        if (handleListAction() == 4) {
            return 4;
        }
        if (lastSelectedIndex >= 0) {
            noticeIndex = lastSelectedIndex;
            return 0;
        }
        return -1;
    }

    /**
     * Asks for one page of a server list group. The reply is matched by the pending key, as for
     * the first request in requestServiceList.
     */
    public static void sendServerRequest(int page, int target) {
        String versionInfo = "cType=" + GameConfig.getClientInfo() + "&cVersion=" + GameConfig.getVersionNum();
        NetRespPoller.enqueueRequest(50, buildAreaListUrl(accountName2, accountInput, authToken, password,
                ChannelConfig.getChannelKey(), GameConfig.getGameKey(), versionInfo, GameConfig.getGameKey(), 36, page, target,
                "1,2,3,5,6,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91,71"));
        pendingPageKey = target + "`" + page + "`36";
        awaitingResponse = true;
    }

    // The channel gave the session and account: the server list is asked for at once.
    public static void startChannelLogin() {
        accountName2 = channelSession;
        accountInput = accountName;
        requestServiceList();
    }

    /**
     * The activation code goes out with the login base info in place of the channel tag. Returns
     * 1 once it is sent, -1 when no code was typed.
     */
    public static int startConnect() {
        if (accountText == null || accountText.equals("")) {
            TipDialog.showWarning(LocalizedText.getText(1541, "", null));
            return -1;
        }
        sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, accountText);
        TipDialog.showMessage(LocalizedText.getText(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", null));
        return 1;
    }

    /**
     * Goes on with the login whose server list has come, once the notice or check shown before it
     * is done (handleServerReply otherwise calls handleLoginReply(0) itself); the pending account
     * is the one the login is for.
     */
    public static void startLogin(int type) {
        pendingAccount = accountInput;
        handleLoginReply(type);
    }

    // Waits on the tip of a running request; once it closes the login page takes over again.
    public static void updateWaiting() {
        if (TipDialog.checkResult() >= 0) {
            TipDialog.closable = false;
            dialogType = 1;
        }
    }

    // The g139 and FanTi platforms show their landline hotlines instead of the channel text.
    public static boolean useLandlineHotline() {
        return ChannelConfig.getPlatform().startsWith("g139") || ChannelConfig.getPlatform().startsWith("FanTi");
    }

    // The foreign App Store build shows the overseas hotline, as its real-name button is off too.
    public static boolean useOverseasHotline() {
        return ChannelConfig.getMotherId().equals("appstore") && ChannelConfig.getChannelId().equals("foreign");
    }

    // The real-name channel value: 1 asks for a strict check.
    public static int verifyMode() {
        String channel = AccountController.realnameChannel;
        return channel != null && BaseUtil.isDigital(channel) ? BaseUtil.intValue(channel) : 0;
    }
}
