/*
 * Holds the logged-in player's state as static fields and fills them from server data blocks read
 * off a named BaseIO input stream. readFullData reads the base block through readBaseData, then
 * hands the same stream to the other data stores in a fixed order. readTimeData and readUpdateData
 * later refresh the accrual counters and the changed fields. Account types per role id are kept in
 * parallel arrays, written to a local record store by saveRoleValue and restored by
 * loadRoleValues. accrueTime advances the online and offline totals from the hourly rates between
 * server updates, and resetAll clears this class's counters and the cached tables of many other
 * pages and stores.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

import valneRen.PageMain;
import valneRen.game.ArmyPage;
import valneRen.game.ChatPanel;
import valneRen.game.FiefMapPage;
import valneRen.game.CountryPage;
import valneRen.game.ExpeditionPanel;
import valneRen.game.TopList;
import valneRen.game.ClanPanel;
import valneRen.game.GeneralPanel;
import valneRen.game.CityCoordPage;
import valneRen.game.GuideData;
import valneRen.game.RegisterPage;
import valneRen.game.TradePage;
import valneRen.game.MailPage2;
import valneRen.game.AchievePanel;
import valneRen.game.BuildPanel;
import valneRen.game.BagPanel;
import valneRen.game.TaskAchievePanel;
import valneRen.game.officer.OfficerPage;
import valneRen.game.officer.TaskDispatchPage;
import valneRen.game.data.TaskData;

public class PlayerData {
	public static long lastAccrueTime; // 上次累加在线时间的时刻
	public static long lastAccrueTimeB; // 上次累加离线时间的时刻
	/**
	 * Parallel with roleLevels: entry i of each array describes one role. saveRoleValue appends or
	 * updates a pair, and loadRoleValues rebuilds both arrays from the local record.
	 */
	public static long[] roleIds;          // 各角色ID数组
    public static int[] roleLevels;       // 对应角色的帐号类型数组
    public static long currentRoleId;      // 当前选中角色ID

	// 预先提取各身份名称的多语言文本
	static {
		// Each call is made only to load the table on first use and cache these identity names;
		// the return values are dropped. These originals start with "di_", not "re", so no
		// parameters are substituted.
		LocalizedText.getText(434, "di_\u6e38\u6c11", null);
		LocalizedText.getText(435, "di_\u56fd\u6c11", null);
		LocalizedText.getText(2206, "di_\u5b98\u5458", null);
		LocalizedText.getText(2207, "di_\u5927\u81e3", null);
		LocalizedText.getText(381, "di_\u4e1e\u76f8", null);
		LocalizedText.getText(2208, "di_\u56fd\u4e3b", null);
	}

	/** 每小时在线累加速率 */
	public static int rateA;
	/** 每小时离线累加速率 */
	public static int rateB;

	/** 重置所有數據 */
	public static void resetAll(){
		// The time stamps go back to 0, which accrueTime treats as unset and replaces with the
		// current time. type, roleIds, roleLevels and currentRoleId are not touched here. The
		// saved role list and the last account type therefore outlive a reset, and readBaseData
		// still compares against the old type.
		lastAccrueTimeB = lastAccrueTime = 
		lastTime = 0l;
		// -1 is also the field's initial value.
		pendingId = -1l;

		CountryExchangeData.clearGroup();
		TaskTable.items = null;
		TaskTable.itemCounts = null;
		valneRen.conn.ServerDataCache.slotKeys = null;
		valneRen.conn.ServerDataCache.slotIds = null;
		valneRen.conn.ServerDataCache.slotFlags = null;
		valneRen.conn.ServerDataCache.slotValues = null;
		
		PageStore.allEntries = null;
		PageStore.armyIds = null;
		PageStore.armyUnits = null;
		PageStore.armyStrategies = null;
		PageStore.entryPairs = null;
		PageStore.armySubTypes = null;
		PageStore.armyKeys = null;
		PageStore.armyTypes = null;
		PageStore.armyFlags = null;
		PageStore.armyTargetNames = null;
		PageStore.entryEndTimes = null;
		PageStore.armyArriveTimes = null;
		PageStore.entryMarks = null;
		PageStore.prevEntryIds = null;
		PageStore.prevEntryIndexes = null;
		PageStore.warnIds = null;
		PageStore.warnAttackerNames = null;
		PageStore.warnTypes = null;
		PageStore.warnTargetNames = null;
		PageStore.taskEndTimes = null;
		PageStore.warnBattleIds = null;
		PageStore.matchedIds = null;
		PageStore.matchedIndexes = null;
		PageStore.garrisonIds = null;
		PageStore.garrisonUnits = null;
		PageStore.flagValues = null;
		PageStore.itemIds = null;
		PageStore.garrisonPlaceNames = null;
		PageStore.itemPairs = null;
		PageStore.garrisonStartTimes = null;
		PageStore.garrisonInBattle = null;
		PageStore.linkAliases();

		PageData.pageCount = 0;
		PageData.pageIdsList = null;
		PageData.tiers = null;
		PageData.unlocked = null;
		PageData.titles = null;
		PageData.values = null;
		PageData.counts = null;
		PageData.kinds = null;
		PageData.grades = null;
		PageData.powers = null;
		PageData.flagsY = null;
		PageData.scores = null;
		PageData.unitsA = null;
		PageData.unitsB = null;
		PageData.expireTimes = null;
		PageData.widths = null;
		PageData.limits = null;
		PageData.stars = null; 
		PageData.groups = null;
		PageData.ownerNames = null;
		PageData.types = null; 
		PageData.notes = null; 
		PageData.positions = null;
		PageData.sizes = null;
		PageData.capacities = null;
		PageData.bounds = null;
		PageData.flagsY = null;
		PageData.scores = null;
		PageData.unitsA = null;
		PageData.unitsB = null;
		PageData.expireTimes = null;
		PageData.states = null;
		PageData.levels = null;
		PageData.visitTimes = null; 
		
		
		CountryExchangeData.clearGroup();
		TaskTable.items = null;
		TaskTable.itemCounts = null; 

		SkillData.slotIds = null;
		SkillData.itemIds = null;
		SkillData.slotStats = null;
		SkillData.slotExtras = null;
		SkillData.slotFlags = null;
		SkillData.slotCounts = null;
		SkillData.slotValues = null;
		SkillData.slotKeys = null;
		SkillData.slotNotes = null; 

		GameDataStore.cityIds = null;
		GameDataStore.slotTiers = null;
		GameDataStore.slotLevels = null;
		GameDataStore.slotNames = null;
		RankTable.link();
		GameDataStore.names = null;
		GameDataStore.slotOwners = null;
		GameDataStore.slotCosts = null;
		GameDataStore.slotTimes = null;
		GameDataStore.slotXs = null;
		GameDataStore.slotYs = null;
		GameDataStore.slotGroups = null;
		GameDataStore.slotBonuses = null;
		GameDataStore.slotExtras = null;
		GameDataStore.slotMarks = null;
		GameDataStore.queueCounts = null;
		GameDataStore.queueStamps = null;
		GameDataStore.queueLevels = null;
		GameDataStore.queueEnds = null;
		GameDataStore.queueSteps = null;
		GameDataStore.queueDeadlines = null;
		GameDataStore.primaryList = null;
		GameDataStore.groupKinds = null;
		GameDataStore.groupAmounts = null;
		GameDataStore.secondaryList = null;
		GameDataStore.typeValues = null;
		GameDataStore.ids = null;
		GameDataStore.states = null;
		GameDataStore.repeatCounts = null;
		GameDataStore.remainTimes = null;
		GameDataStore.pendingReductions = null;
		GameDataStore.timeStamps = null;
		GameDataStore.kinds = null;
		GameDataStore.flags = null;

		
		valneRen.conn.ServerDataCache.pageKeys = null;
		valneRen.conn.ServerDataCache.itemIds = null;
		valneRen.conn.ServerDataCache.itemKinds = null;
		valneRen.conn.ServerDataCache.itemCounts = null;
		valneRen.conn.ServerDataCache.itemCosts = null;
		valneRen.conn.ServerDataCache.itemRewards = null;
		valneRen.conn.ServerDataCache.itemDurations = null;
		valneRen.conn.ServerDataCache.itemFlags = null;
		

		GeneralData.ids = null;
		GeneralData.names = null;
		GeneralData.qualityD = null;
		GeneralData.jobs = null;
		GeneralData.portraits = null;
		GeneralData.glowLevels = null;
		GeneralData.growth = null;
		GeneralData.levels = null;
		GeneralData.exp = null;
		GeneralData.expMax = null;
		GeneralData.force = null;
		GeneralData.intellect = null;
		GeneralData.command = null;
		GeneralData.attack = null;
		GeneralData.defense = null;
		GeneralData.fatigue = null;
		GeneralData.maxFatigue = null;
		GeneralData.persuadeCounts = null;
		GeneralData.rescueCounts = null;
		GeneralData.troopLimits = null;
		GeneralData.loyalty = null;
		GeneralData.loyaltyMax = null;
		GeneralData.loyaltyPrices = null;
		GeneralData.salary = null;
		GeneralData.breakout = null;
		GeneralData.flagZ = null;
		GeneralData.freePoints = null;
		GeneralData.bonusB = null;
		GeneralData.fiefIds = null;
		GeneralData.troopIds = null;
		GeneralData.statH = null;
		GeneralData.statI = null;
		GeneralData.statJ = null;
		GeneralData.statK = null;
		GeneralData.readyTimes = null;
		GeneralData.lastRecoveryTimes = null;
		GeneralData.states = null;
		GeneralData.timeN = null;
		GeneralData.timeO = null;
		GeneralData.cooldownEnd = null;
		GeneralData.slotG = null;
		GeneralData.expireB0 = null;
		GeneralData.flagQ = null;
		GeneralData.statR = null;
		GeneralData.statS = null;
		GeneralData.extraU = null;
		GeneralData.extraNameV = null;
		GeneralData.extraNameW = null;
		GeneralData.extraX = null;
		GeneralData.extraNameY = null;
		GeneralData.extraNameZ = null;
		GeneralData.extraTimeA0 = null;
		GeneralData.subIds = null;
		GeneralData.subLevelsI0 = null;
		GeneralData.teamIdsJ0 = null;
		GeneralData.teamIds = null;
		ItemTable.metaKeys = null;
		ItemTable.metaStyles = null;
		ItemTable.ranges = null;
		ItemTable.metaA = null;
		ItemTable.costs = null;
		ItemTable.metaB = null;
		ItemTable.mainDataKeys = null;
		ItemTable.mainDataValues = null;
		ItemTable.mainDataFlags = null;
		ItemTable.mainDataTypes = null;
		ItemTable.mainDataFlagBytes = null;
		ItemTable.nameFlags = null;
		ItemTable.nameTypes = null; 

		RecordTable.clearKeys(); 
	
		TaskData.clear();
		
		// After the data stores, each page drops its own cached state, either through its reset
		// method or by nulling its arrays.
		ArmyPage.resetPanels();
		ChatPanel.reset();
		FiefMapPage.clearSoldierSprites();
		CountryPage.clearAllData();
		ExpeditionPanel.drawArmyDetail();
		BuildPanel.releaseUi();
		ClanPanel.clearTables(); 
		TradePage.resetState();
		MailPage2.battleValues = null;
		MailPage2.attachFlags = null;
		MailPage2.mailTimeTable = null;
		MailPage2.mailContentTable = null;
		MailPage2.itemTitles = null;
		MailPage2.bodies = null;
		MailPage2.enemyValues = null;
		MailPage2.itemTypes = null;
		MailPage2.pageAttachFlags = null;
		MailPage2.enemyLines = null;
		MailPage2.allyLines = null;
		MailPage2.enemyGeneDescs = null;
		MailPage2.allyTexts = null;
		MailPage2.enemyCounts = null;
		MailPage2.enemyRegions = null;
		MailPage2.allyCounts = null;
		MailPage2.enemyTiles = null;
		MailPage2.allyTiles = null;
		MailPage2.heroNames = null;
		MailPage2.pageLinks = null;
		MailPage2.itemNames = null;
		MailPage2.mailIds = null;
		MailPage2.listTitles = null;
		MailPage2.mailTypes = null;
		MailPage2.mailReadFlags = null;
		MailPage2.mailDates = null; 

		BagPanel.releaseResources();
		TaskAchievePanel.reset();
		GeneralPanel.clearCaches();
		GeneralPanel.clearSlot(0);
		GeneralPanel.clearSlot(1);
		GeneralPanel.dataUrls = null;
		GeneralPanel.cellSpecs = null;
		GeneralPanel.famousCounts = null;
		GeneralPanel.famousTypes = null;
		GeneralPanel.famousEndTimes = null; 

		TopList.clearRankData();
		CityCoordPage.buttonLabels = null;
		CityCoordPage.cityKeys = null;
		CityCoordPage.altButtonRects = null;
		CityCoordPage.cityBlobs = null;
		CityCoordPage.cityNameList = null;
		CityCoordPage.cityIconIndex = null;
		CityCoordPage.cityBonus = null;
		CityCoordPage.buffer = null;
		CityCoordPage.cityGroups = null;
		CityCoordPage.cityTitles = null;
		CityCoordPage.cacheBytes = null;
		CityCoordPage.cityRegions = null;
		CityCoordPage.cityLabels = null;
		CityCoordPage.cityGrid = null;
		CityCoordPage.cityExtents = null;
		CityCoordPage.cityPositions = null;
		CityCoordPage.bounds = null;
		CityCoordPage.cityLevelIds = null;
		CityCoordPage.cacheTimes = null;
		CityCoordPage.cityExtras = null;
		GuideData.stepFlags = null;
		GuideData.dirty = false;
		AchievePanel.idsByGroup = null;
		AchievePanel.nameGroups = null;
		AchievePanel.states = null;
		AchievePanel.curValues = null;
		AchievePanel.maxValues = null;
		AchievePanel.titles = null;
		AchievePanel.subtitles = null;
		AchievePanel.rewardTexts = null;
		AchievePanel.rewardNames = null;
		AchievePanel.rollIds = null;
		AchievePanel.rollNames = null;
		AchievePanel.rollStates = null;
		AchievePanel.rollCurValues = null;
		AchievePanel.rollMaxValues = null;
		AchievePanel.rollTitles = null;
		AchievePanel.rollSubtitles = null;
		AchievePanel.rollRewardTexts = null;
		AchievePanel.rollRewardNames = null;
		AchievePanel.rollTotalGold = 0;
		AchievePanel.rollLeftTime = 0L;
		AchievePanel.rollNameText = null;
		AchievePanel.rollIdsNew = null;
		AchievePanel.names = null;
		AchievePanel.rollLevels = null;
		AchievePanel.subNames = null;
		AchievePanel.rewardNames2 = null;
		AchievePanel.rewardSubNames = null;
		AchievePanel.rollTotal = 0;
		AchievePanel.rollRecvId = 0L;
		AchievePanel.rollRecvName = null;
		AchievePanel.rollGetIds = null;
		AchievePanel.rollNameList = null;
		AchievePanel.rollGrades = null;
		AchievePanel.rollSubList = null; 
		
		OfficerPage.textI0 = null;
		OfficerPage.textJ0 = null;
		OfficerPage.textM0 = null;
		OfficerPage.textO0 = null;
		OfficerPage.textL0 = null;
		OfficerPage.textK0 = null;
		OfficerPage.textN0 = null;
		OfficerPage.textP0 = null;
		OfficerPage.textQ0 = null;
		
		TaskData.clear(); 
		
		TaskDispatchPage.taskIdList = null;
		TaskDispatchPage.taskCodes = null;
		TaskDispatchPage.taskQuality = null;
		TaskDispatchPage.taskNames = null;
		TaskDispatchPage.taskStatus = null;
		TaskDispatchPage.taskRanks = null;
		TaskDispatchPage.taskDesc = null;
		TaskDispatchPage.taskReqIds = null;
		TaskDispatchPage.taskReqCounts = null;
		TaskDispatchPage.taskCounts = null;
		TaskDispatchPage.taskRewards = null;
		TaskDispatchPage.taskEndTimes = null;
		TaskDispatchPage.taskCosts = null;
		TaskDispatchPage.taskLevels = null;
		TaskDispatchPage.taskMinA = null;
		TaskDispatchPage.taskMinB = null;
		TaskDispatchPage.taskNeeds = null;
		
	}
		
	/** 
	 * <pre>
	 * 进入游戏时读取服务器下发的基础数据 
	 * </pre>
	 *  @param dis_buf
	 */ 
	public static void readBaseData(String dis_buf) { 
		
		// Fields are read strictly in the server's order, so every unused value must still be read
		// to keep the stream aligned. The type held before this block is kept for the check at the
		// end, where 0 means no account type had been set yet.
		byte tempType=type;
		// long	当前角色ID
		id = currentRoleId = BaseIO.readLong(dis_buf);
		// UTF	玩家角色名
		name = lordName = playerName = BaseIO.readUTF(dis_buf);
		// byte	帐号类型
		type = BaseIO.readByte(dis_buf);

		// long	在线累积时间
		accumulatedHoursA = BaseIO.readLong(dis_buf);
		// long	离线累积时间
		accumulatedHoursB = BaseIO.readLong(dis_buf);
		
		// long	未读邮件ID
		pendingId = BaseIO.readLong(dis_buf);
		
		// byte	未使用
		BaseIO.readByte(dis_buf);
		
		// short	角色等级
		level = BaseIO.readShort(dis_buf);

		// byte	角色身份
		mode = BaseIO.readByte(dis_buf);
		
		// long	钱币
		money = BaseIO.readLong(dis_buf);
		
		// long 订阅帐号过期时间
		subTime = BaseIO.readLong(dis_buf);
		
		// long	服务器时间
		serverTime = BaseIO.readLong(dis_buf);

		// long	未使用
		BaseIO.readLong(dis_buf);
		
		// byte	排名
		rank = BaseIO.readByte(dis_buf);
		
		// int	每小时在线累加速率
		rateA = BaseIO.readInt(dis_buf);
		
		// int	每小时离线累加速率
		rateB = BaseIO.readInt(dis_buf);
		
		// long	声望
		points = BaseIO.readLong(dis_buf);
		
		// long	粮草
		food = energy = BaseIO.readLong(dis_buf);
		
		// long	非充值获取的代金卷
		bindCoins = BaseIO.readLong(dis_buf);
		
		// long	非充值获取的点券
		reserve = BaseIO.readLong(dis_buf);
		
		// byte	身份等级、职位
		officeId = grade = BaseIO.readByte(dis_buf);
		
		// byte	子身份等级
		subGrade = BaseIO.readByte(dis_buf);
		
		// byte	势力等级
		tier = BaseIO.readByte(dis_buf);
		
		// byte	势力总标志
		flag = BaseIO.readByte(dis_buf);
		
		// byte	未使用
		BaseIO.readByte(dis_buf);
		
		// short	势力标志ID
		sceneId = BaseIO.readShort(dis_buf);
		
		// int	经验
		exp = BaseIO.readInt(dis_buf);
		
		// 四个未使用的 int
		BaseIO.readInt(dis_buf);
		BaseIO.readInt(dis_buf);
		BaseIO.readInt(dis_buf);
		BaseIO.readInt(dis_buf);
		
		// long	上次储存时间
		lastTime = BaseIO.readLong(dis_buf);
		
		// long	未使用
		BaseIO.readLong(dis_buf);
		
		// int	未使用
		BaseIO.readInt(dis_buf);
		
		// Both accrual clocks restart now, because the totals just read are current as of this
		// moment.
		lastAccrueTimeB = lastAccrueTime = PageMain.getCurTime();
		
		// Whichever branch is taken, the role id and the newly read type are then written to the
		// local role list by saveRoleValue.
		if (tempType != 0 && type != tempType) { 
			// 已经登录过角色且帐号类型有变化
		} else if (tempType == 0) {
			// 未登录过角色：查找本地缓存中的角色记录
			long tempRoleID = currentRoleId;
			int legalAccType = 0;
			int roleLen = roleIds == null ? 0 : roleIds.length;
			for (int i = 0; i < roleLen; i++) {
				if (tempRoleID == roleIds[i]) { 
					legalAccType = roleLevels[i];
					break;
				}
			}
			legalAccType = type;
		}
		// 存储账户信息
		saveRoleValue(currentRoleId, type);
	} 
	
	
	/** <pre>
	 * 在 readBaseData(...)的基础上进行
	 * 1.{@link ActionTable#readEntries(String)}
	 * 
	 * </pre>
	 *  @param dis_buf
	 */
	/**
	 * The player's extra block: head image, verify level, server, guide step, vip level, country,
	 * the experience range of the current level and the stocks not carried by the base block.
	 */
	public static void readExtraData(String dis_buf) {
		// The layout is a short, five bytes, six longs and two ints, read in this order.
		headId = BaseIO.readShort(dis_buf);
		verifyLevel = BaseIO.readByte(dis_buf);
		serverId = BaseIO.readByte(dis_buf);
		guideStep = BaseIO.readByte(dis_buf);
		vipLevel = BaseIO.readByte(dis_buf);
		countryId = BaseIO.readByte(dis_buf);
		// Each experience bound is stored under two names, and both are set to the same value.
		levelStartExp = levelExpStart = BaseIO.readLong(dis_buf);
		levelEndExp = levelExpEnd = BaseIO.readLong(dis_buf);
		gold = BaseIO.readLong(dis_buf);
		silver = BaseIO.readLong(dis_buf);
		goods = BaseIO.readLong(dis_buf);
		coins = BaseIO.readLong(dis_buf);
		population = BaseIO.readInt(dis_buf);
		populationLimit = BaseIO.readInt(dis_buf);
	}

	public static int getVerifyLevel() {
		return verifyLevel;
	}

	public static int getOfficeLevel() {
		return grade;
	}

	public static void setRank(byte value) {
		rank = value;
	}

	public static void setStatus(byte value) {
		mode = value;
	}

	public static void readFullData(String dis_buf) {
		// The full block begins with the base block, so readBaseData must run first. Each later
		// reader continues from where the previous one stopped in the same stream.
		readBaseData(dis_buf);
		ActionTable.readEntries(dis_buf);

		GameDataStore.loadSlots(dis_buf);
		// A signed byte count comes before the list of shorts kept in GeneralData.slotE.
		byte len = BaseIO.readByte(dis_buf);
		GeneralData.slotE = new short[len];
		for (int i = 0; i < len; i++) {
			GeneralData.slotE[i] = BaseIO.readShort(dis_buf);
		}

		// Slots 0 and 1 are loaded before the counted list of general records that follows.
		GeneralData.loadGeneral(0, dis_buf);
		GeneralData.loadGeneral(1, dis_buf);

		len = BaseIO.readByte(dis_buf);
		for (int i = 0; i < len; i++) {
			GeneralData.loadGeneralRecords(dis_buf);
		}

		valneRen.conn.ServerDataCache.loadSlots(dis_buf);
		
		PageData.loadPages(dis_buf); 
		
		// The two closing booleans set the RecordTable flags.
		RecordTable.modeNotTwo =BaseIO.readBoolean(dis_buf);
		RecordTable.hasSubtable =BaseIO.readBoolean(dis_buf);
		
		// RegisterPage.loggedIn is cleared once the whole block has been read.
		boolean loggedIn = RegisterPage.loggedIn; 
		RegisterPage.loggedIn = false;
	}

	/**
	 * Unlike readUpdateData, this reads both sync values as longs, so the two blocks have
	 * different layouts.
	 */
	public static void readTimeData(String dis_buf) {

		// long	在线累积时间
		accumulatedHoursA = BaseIO.readLong(dis_buf);
		// long	离线累积时间
		accumulatedHoursB = BaseIO.readLong(dis_buf);
		// int	每小时在线累加速率
		rateA = BaseIO.readInt(dis_buf);
		// int	每小时离线累加速率
		rateB = BaseIO.readInt(dis_buf);
		// long	非充值获取的代金卷
		bindCoins = BaseIO.readLong(dis_buf);
		// long	非充值获取的点券
		reserve = BaseIO.readLong(dis_buf);
		
		AccountData.lastSyncTime = BaseIO.readLong(dis_buf);
		AccountData.sessionTime = BaseIO.readLong(dis_buf);
	}
	
	/**
	 * Reads the accrual values, the two sync values as ints and the role status, then a counted
	 * list of changed fields.
	 */
	public static void readUpdateData(String dis_buf) {

		// long	在线累积时间
		accumulatedHoursA = BaseIO.readLong(dis_buf);
		// long	离线累积时间
		accumulatedHoursB = BaseIO.readLong(dis_buf);
		// int	每小时在线累加速率
		rateA = BaseIO.readInt(dis_buf);
		// int	每小时离线累加速率
		rateB = BaseIO.readInt(dis_buf);
		
		// int	后台同步时间
		AccountData.lastSyncTime = BaseIO.readInt(dis_buf);
		// int	刷新时间
		AccountData.sessionTime = BaseIO.readInt(dis_buf);
		// byte	角色身份

		mode = BaseIO.readByte(dis_buf);
		 
		
		lastAccrueTimeB = lastAccrueTime = PageMain.getCurTime();
		
		// byte	更新字段的个数
		byte field;
		// Each entry is a field id byte followed by a value whose type depends on the id. An id
		// with no branch below reads no value.
		byte len = BaseIO.readByte(dis_buf); 
		for (int i = 0; i < len; i++) { 
			field = BaseIO.readByte(dis_buf);
			if (field == 0) {
				// 帐号类型更改
				byte tempType=type;
				type = BaseIO.readByte(dis_buf);
				// The role list is saved only when an earlier type existed and the new one differs
				// from it.
				if ((tempType!=0) && (type != tempType)) {
					saveRoleValue(currentRoleId,type);
				}
				
			} else if (field == 1) {
				// 钱币更改
				money=BaseIO.readLong(dis_buf);
				
			} else if (field == 2) {
				// 服务器时间更改，有变化时把原值记为订阅帐号过期时间
				long temp=serverTime;
				serverTime = BaseIO.readLong(dis_buf);
				if (temp != serverTime) {
					subTime = temp;
				}
				
			} else if (field == 3) {
				// 未使用
				BaseIO.readLong(dis_buf);
			} else if (field == 4) {
				// 声望更改
				points = BaseIO.readLong(dis_buf);
			} else if (field == 5) {
				// 粮草更改
				food = energy = BaseIO.readLong(dis_buf);
			} else if (field ==6) {
				// 非充值获取的代金卷更改
				bindCoins = BaseIO.readLong(dis_buf);
			} else if (field ==7) {
				// 非充值获取的点券
				reserve = BaseIO.readLong(dis_buf);
			} else if (field ==8) {
				// 更改主要官职
				officeId = grade = BaseIO.readByte(dis_buf);
			} else if (field ==9) {
				// 更改次要官职
				subGrade = BaseIO.readByte(dis_buf);
			} else if (field ==10) {
				// 未使用
				BaseIO.readByte(dis_buf);
			} else if (field ==11) {
				// 更改势力标志
				sceneId = BaseIO.readShort(dis_buf); 
				// After the flag id, the same stream also carries the country exchange flags,
				// which CountryExchangeData reads.
				CountryExchangeData.readFlags(dis_buf); 
				
			} else if (field ==12) {
				// 订阅帐号过期时间更改
				subTime = BaseIO.readLong(dis_buf); 
			} else if (field ==13) {
				// 更改势力等级
				tier = BaseIO.readByte(dis_buf);
			} else if (field ==14) {
				// 更改势力总标志
				flag = BaseIO.readByte(dis_buf);
			} else if (field ==15) {
				// 更改经验
				exp = BaseIO.readInt(dis_buf); 
			}else if (field ==91) {
				// 附加文本
				extraText = BaseIO.readUTF(dis_buf);
			}
		} 
	}
	
	/** 附加文本 */
	public static String extraText=""; 

	
	/** 保存角色值*/
	public static void saveRoleValue(long roleId, int accountType) {
		// 存储得到的roleId和accountType
		long[] tempRoleIds = null;
		// New arrays are built only when the role is missing; an existing role has its type
		// updated in place.
		int[] tempRoleLevels = null;

		// 已注册(写入)角色id个数
		int setedRoleNum = roleIds == null ? 0 : roleIds.length;
		// 查找已存储的roleId位置
		int searchedRoleId = -1;
		// Linear search for the role id, where the first match wins.
		for (int i = 0; i < setedRoleNum; i++)
			if (roleIds[i] == roleId) {
				searchedRoleId = i;
				break;
			}

		if (searchedRoleId < 0 || searchedRoleId >= setedRoleNum) {
			// 没有储存信息，则创建新的存储信息
			tempRoleIds = new long[setedRoleNum + 1];
			tempRoleLevels = new int[setedRoleNum + 1];
			for (int i = 0; i < tempRoleIds.length; i++) {
				if (i == setedRoleNum) {
					tempRoleIds[i] = roleId;
					tempRoleLevels[i] = accountType;
				} else {
					tempRoleIds[i] = roleIds[i];
					tempRoleLevels[i] = roleLevels[i];
				}
			}
			roleIds = tempRoleIds;
			roleLevels = tempRoleLevels;
		} else {
			// 角色id存在，则更新账户类型
			roleLevels[searchedRoleId] = accountType;
		}

		// The whole list is then rewritten, not just the changed pair. The layout is an int count
		// followed by a long id and an int type per role, stored as record 1 of
		// "RMS_ROLES_INFO_RY". loadRoleValues reads this same layout.
		setedRoleNum = roleIds == null ? 0 : roleIds.length;
		// 储存已注册角色id列表
		BaseIO.openDos("RMS_ROLES_INFO_RY");
		BaseIO.writeInt("RMS_ROLES_INFO_RY", setedRoleNum); 
		for (int i = 0; i < setedRoleNum; i++) {
			BaseIO.writeLong("RMS_ROLES_INFO_RY", roleIds[i]);
			BaseIO.writeInt("RMS_ROLES_INFO_RY", roleLevels[i]);
		}
		byte[] tem = BaseIO.dos2DataArray("RMS_ROLES_INFO_RY");
		BaseIO.closeDos("RMS_ROLES_INFO_RY");
		BaseIO.openRms("RMS_ROLES_INFO_RY");
		BaseIO.setRecord("RMS_ROLES_INFO_RY", 1, tem);
		BaseIO.closeRms("RMS_ROLES_INFO_RY");
	}

	/********    setters    *********/
	
	public static void setType(int type) { 
		// Saving is skipped when the old type is 0, so the first type set after start is kept only
		// in memory.
		int oldType = PlayerData.type;
		PlayerData.type = (byte)type;

		if(oldType != 0 && oldType != PlayerData.type){
			saveRoleValue(currentRoleId, type); 
		}
	} 
	
	/********    getters    *********/
	
	/** 每小时在线累加速率 */
	public static int getRateA() {
		return rateA;
	}
	
	/** 
	 * 获取ID sceneId  
	 */ 
	public static int getSceneId() {
		return sceneId;
	}
	
	/** 
	 * 获取 sceneId 所在的分组位置 
	 */ 
	public static int getSceneIndex() {
		// Returns the index of the first row of CountryExchangeData.tableIds that contains
		// sceneId. For example, sceneId 5 in {{1,2},{5}} gives 1. A missing table or no match also
		// gives 0, the same result as a match in the first row.
		if(CountryExchangeData.tableIds == null) return 0;
		for(int i=0; i<CountryExchangeData.tableIds.length; i++) {
			for(int j=0; j<CountryExchangeData.tableIds[i].length; j++)
				if(sceneId == CountryExchangeData.tableIds[i][j])return i;
		}
		return 0;
	}

	/** 附加文本 */
	public static String getExtraText() {
		return extraText;
	}
	
	/** 订阅帐号过期时间 */
	public static long getSubTime() {
		return subTime;
	}

	/**
	 * grade 身份等级、职位
	 */
	public static int getGrade() {
		return grade;
	}
	/** 声望 */
	public static long getPoints() {

		return points;
	}

	public static int getRateB() {

		return rateB;
	}

	public static short getLevel() {
		return level;
	}

	/** 钱币 */
	public static long getMoney() {
		return money;
	}

	
	/** 经验 */
	public static int getExp() { 
		return exp;
	}

	/** 帐号类型 */
	public static int getType() { 
		return type;
	}

	/** 
	 * 势力总标志 {@link PlayerData#flag flag}
	 */
	public static int getFlag() {
		return flag;
	}

	/** {@link PlayerData#tier 势力等级} */
	public static int getTier() {
		return tier;
	}

	/** {@link PlayerData#playerName 玩家角色名} */
	public static String getPlayerName() {
		return playerName;
	}

	/** {@link PlayerData#serverTime 游戏服务器时间}	long */
	public static long getServerTime() {
		return serverTime;
	}

	/** 
	 * {@link PlayerData#energy 粮草}
	 */
	public static long getEnergy() { 
		return energy;
	}

	/** {@link PlayerData#subGrade 玩家次要官职}	 */
	public static int getSubGrade() {
		return subGrade;
	}

	/** 获取本地存储的所有角色信息  */
	public static void loadRoleValues() {
		// 读取已存在账户列表
		boolean isRmsExist = BaseIO.isRmsExist("RMS_ROLES_INFO_RY");
		// Nothing changes when the store or record 1 is absent, and roleIds keeps its current
		// value, which is null at start.
		if(isRmsExist){
			BaseIO.openRms("RMS_ROLES_INFO_RY");
			boolean isExist = BaseIO.isRecordExist("RMS_ROLES_INFO_RY", 1);
			if (isExist) {
				// 默认id为1
				byte[] tem = BaseIO.getRecord("RMS_ROLES_INFO_RY", 1);
				if (tem != null) {
					BaseIO.openDis(tem, "RMS_ROLES_INFO_RY");
					// 读取角色id列表
					int temRoleIdsLen = BaseIO.readInt("RMS_ROLES_INFO_RY");
					roleIds = new long[temRoleIdsLen];
					roleLevels = new int[temRoleIdsLen];
					for (int i = 0; i < temRoleIdsLen; i++) {
						roleIds[i] = BaseIO.readLong("RMS_ROLES_INFO_RY");
						roleLevels[i] = BaseIO.readInt("RMS_ROLES_INFO_RY");
					}
					BaseIO.closeDis("RMS_ROLES_INFO_RY");
				}
			}
			BaseIO.closeRms("RMS_ROLES_INFO_RY");
		}
	}
	
	

	/** 累计在线时间和离线时间 */
	public static void accrueTime(){ 
		// 按小时速率累加
		long currenTime = PageMain.getCurTime();
		// A zero stamp means unset, so the first call only starts the clock and adds nothing.
		if(lastAccrueTime == 0)
			lastAccrueTime = currenTime;
		if(lastAccrueTimeB == 0)
			lastAccrueTimeB = currenTime; 
		
		// Units equal rate times elapsed milliseconds divided by 3,600,000, computed in long so
		// the product cannot overflow an int. Example: rateA 2 over 30 minutes (1,800,000 ms)
		// gives 2 × 1,800,000 / 3,600,000 = 1. Below one unit the stamp is left alone, so elapsed
		// time keeps building. Once a unit is added the stamp jumps to now, and any leftover
		// fraction is not carried to the next call.
		int h = (int) (((long)rateA * (currenTime - lastAccrueTime)) / 3600000l);
		if (h>=1){
			accumulatedHoursA += h;
			lastAccrueTime = currenTime;
		}
		// The offline total follows the same rule, using rateB and its own stamp.
		h = (int) (((long)rateB * (currenTime - lastAccrueTimeB)) / 3600000l);
		if (h>=1){
			accumulatedHoursB += h;
			lastAccrueTimeB=currenTime;
		} 
	}
	
	/** 账户当前登录的账户类型  */
	public static byte type;
	/** 势力总标志 */
	public static byte flag;
	/** 势力等级 */
	public static int tier;
	public static long points;         // 声望
	// 当前用户的等级
	public static short level;
	/**
	 * Set by readBaseData and by field 1 of readUpdateData.
	 */
	public static long money;          // 钱币
	/**
	 * readBaseData and field 5 of readUpdateData assign energy and food in the same statement.
	 */
	public static long energy;        	// 粮草
	// 角色身份
	public static byte mode;
	
	// 身份等级、子身份等级
	public static int grade, subGrade;

	// 上次储存时间
	public static long lastTime;
	
	/**
	 * Besides field 12, readUpdateData also sets this to the previous serverTime when field 2
	 * brings a different server time.
	 */
	public static long subTime;     // 订阅帐号过期时间
	// 帐号累积时间
	public static long accumulatedHoursA;    // 在线累积时间
	public static long accumulatedHoursB;    // 离线累积时间
	// 未读邮件ID
	public static long pendingId=-1;  
	// 服务器时间
	public static long serverTime;
	
	public static String playerName;
	public static int exp;
	// 排名
	public static int rank;
	// 非充值获取的代金卷
	public static long bindCoins;
	// 非充值获取的点券
	public static long reserve;
	// 势力标志ID
	public static short sceneId;

	// 当前角色ID and 玩家角色名 under the names other pages read
	public static long id;
	/**
	 * Aliases of playerName; readBaseData sets all three to the same name.
	 */
	public static String name, lordName;
	// 身份等级、职位
	public static int officeId;
	// 粮草 as last synced; the base block, its updates and the task rewards set it
	public static long food;
	/**
	 * These, like the byte fields, headId and the population counts below, are filled only by
	 * readExtraData.
	 */
	public static long gold, silver, goods, coins;
	public static long balance, bonus;
	public static short headId;
	public static byte verifyLevel, serverId, guideStep, vipLevel, countryId;
	/**
	 * Start and end experience of the current level, each held under two names that readExtraData
	 * sets together.
	 */
	public static long levelExpStart, levelExpEnd, levelStartExp, levelEndExp;
	public static int population, populationLimit;
	public static long loginTime, limitStart, limitEnd;

}
