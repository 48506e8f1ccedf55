/*
 * Keeps tables the server sends in static parallel arrays, and routes server replies to the code
 * that reads them. loadTypes fills a type table, loadSlots fills a 30-entry table matched by key
 * or by id, and loadItems fills an 80-slot cache of item entries per page key. The getters and put
 * methods search these arrays linearly and answer -1, 0 or an empty string when nothing matches.
 * dispatchResponse takes a reply's negative type code and its bytes. Codes -1 to -7 are handled
 * without reading any bytes; every other code opens the bytes as a BaseIO stream under the
 * caller's name, hands it to one reader chosen by the code, sometimes also by the open page's
 * status or mode, and closes it. buildRequest packs three strings into an outgoing byte array.
 */
package valneRen.conn;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.FlashNormalAPI;

import valneRen.PageMain;
import valneRen.data.AccountData;
import valneRen.data.CountryExchangeData;
import valneRen.data.ElapsedTimer;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.RoleData;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.data.PageStore;
import valneRen.data.PlayerData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.game.AchievePanel;
import valneRen.game.AccountController;
import valneRen.game.ArmyPage;
import valneRen.game.Battle;
import valneRen.game.BattleFlow;
import valneRen.game.BattleMenu;
import valneRen.game.BattleScene;
import valneRen.game.BagPanel;
import valneRen.game.BanyouPage;
import valneRen.game.BuildPanel;
import valneRen.game.ChannelConfig;
import valneRen.game.ChatPanel;
import valneRen.game.CityCoordPage;
import valneRen.game.CityMenuPage;
import valneRen.game.ClanPanel;
import valneRen.game.CorpsShopPage;
import valneRen.game.CountryPage;
import valneRen.game.DonatePage;
import valneRen.game.EquipLianhunPanel;
import valneRen.game.EscortPage;
import valneRen.game.ExpeditionPanel;
import valneRen.game.GameSettings;
import valneRen.game.GameUi;
import valneRen.game.GeneralExtend;
import valneRen.game.FiefMapPage;
import valneRen.game.GeneralPanel;
import valneRen.game.LoginFlow;
import valneRen.game.MailPage2;
import valneRen.game.MailSettings;
import valneRen.game.MallPage;
import valneRen.game.TopList;
import valneRen.game.PhoneBindPage;
import valneRen.game.RankPage;
import valneRen.game.RegisterPage;
import valneRen.game.ShiftServerState;
import valneRen.game.TaskAchievePanel;
import valneRen.game.TipDialog;
import valneRen.game.TradePage;
import valneRen.game.TreasureHunt;
import valneRen.game.charge.FriendInviteManager;
import valneRen.game.charge.InviteReward;
import valneRen.game.charge.InviteRewardIOS;
import valneRen.game.charge.LoginResponse;
import valneRen.game.charge.ShareDialog;
import valneRen.game.ministry.GongbuHandler;
import valneRen.game.ministry.HubuHandler;
import valneRen.game.ministry.PacketHandler;
import valneRen.game.ministry.XingbuHandler;
import valneRen.gameHD.ArenaPage;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.RankBoardPage;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.VipPanel;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.net.RecordLoader;
import valneRen.gameHD.net.TaskProgress;

public class ServerDataCache
{
	/**
	 * Four parallel arrays of 30 slots filled by loadSlots: slot i holds a key, an id, a flag byte
	 * and an int value. A key of -1 marks a slot free for putSlotValue and putSlotFlag to claim.
	 */
	public static long[] slotKeys;
	public static long[] slotIds;
	public static byte[] slotFlags;
	public static int[] slotValues;
	/** slotKeys and slotIds under the names the general detail reply fills; loadSlots points them at the same arrays. */
	public static long[] keys;
	public static long[] values;
	/**
	 * Parallel arrays with one entry per type read by loadTypes; indexOfType maps a type id to the
	 * index they share.
	 */
	public static short[] typeIds;
	public static short[] typeCodes;
	public static String[] typeNames;
	public static String[] typeDescs;
	public static String[] typeTags;
	/** typeDescs, typeCodes and typeTags under the names the item page reads (description, icon id, guide carton); loadTypes points them at the same arrays. */
	public static String[] typeDescriptions;
	public static short[] iconIds;
	public static String[] cartonNames;
	/**
	 * Level byte per type; getTypeLevel answers -1 for an id it cannot find.
	 */
	public static byte[] typeLevels;
	/**
	 * Page key held by each of the 80 page slots, -1 when the slot is free; indexOfPage and
	 * loadItems search it.
	 */
	public static long[] pageKeys;
	/**
	 * The item arrays below are indexed first by page slot and then by entry. Each inner array is
	 * sized to the entry count of the last loadItems reply for that slot, and is null for a slot
	 * never filled.
	 */
	public static long[][] itemIds;
	public static byte[][] itemKinds;
	public static short[][] itemCounts;
	public static int[][] itemCosts;
	public static int[][] itemRewards;
	public static int[][] itemDurations;
	public static byte[][] itemFlags;
	public static int[][] itemPeriods;
	/**
	 * Client time from PageMain.getCurTime when the slot's entries were loaded; every entry of one
	 * reply gets the same value.
	 */
	public static long[][] itemStartTimes;
	/**
	 * Time left up to the next whole period of an entry, derived in loadItems from its duration
	 * and period.
	 */
	public static long[][] itemRemains;
	/**
	 * A sub-page the city map is asked to open once a reply has been read: stage is the map's
	 * refreshFlag (1 asks) and nextStage its viewMode; passStage hands them over.
	 */
	public static int stage;
	public static int nextStage;

    /**
     * Writes first, second and the channel number, in that order, as UTF strings into the output
     * buffer named "data" and returns its bytes. The buffer is opened and closed within this call.
     */
    public static byte[] buildRequest(String first,String second)
	{
		BaseIO.openDos("data");
		BaseIO.writeUTF("data",first);
		BaseIO.writeUTF("data",second);
		BaseIO.writeUTF("data",ChannelConfig.getChannelNum());
		byte [] result=BaseIO.dos2DataArray("data");
		BaseIO.closeDos("data");
		return result;
	}
    
    /**
     * Replaces the whole type table, sized by the leading short; a count of 0 leaves empty arrays,
     * so every lookup then misses.
     */
    public static void loadTypes(String stream)
	{
		short count = BaseIO.readShort(stream);
		typeIds = new short[count];
		typeCodes = new short[count];
		typeNames = new String[count];
		typeDescs = new String[count];
		typeTags = new String[count];
		typeLevels = new byte[count];
		// The alias names are bound to the fresh arrays on each call, so they never keep an
		// earlier table, and they see the entries because binding happens before filling.
		typeDescriptions = typeDescs;
		iconIds = typeCodes;
		cartonNames = typeTags;

		for(int i = 0; i < count; ++i)
		{
			// Fields are read in this order: id, code, name, description, level byte, tag. The
			// order must match the server's layout, or every later field shifts.
			typeIds[i] = BaseIO.readShort(stream);
			typeCodes[i] = BaseIO.readShort(stream);
			typeNames[i] = BaseIO.readUTF(stream);
			typeDescs[i] = BaseIO.readUTF(stream);
			typeLevels[i] = BaseIO.readByte(stream);
			typeTags[i] = BaseIO.readUTF(stream);
			// The rest of the entry (four bytes, a short, a byte and an int) is read only to move
			// the stream on to the next entry, and is not kept.
			BaseIO.readByte(stream);
			BaseIO.readByte(stream);
			BaseIO.readByte(stream);
			BaseIO.readByte(stream);
			BaseIO.readShort(stream);
			BaseIO.readByte(stream);
			BaseIO.readInt(stream);
		}

	}

	/**
	 * Reads one page update: an action byte, a page key and, for action 1, the page's entries. In
	 * normal mode action 0 drops the page with that key.
	 */
	public static void loadItems(String stream)
	{
		int slot;
		// The 80 page slots are allocated on the first call only, with every key set to -1 so that
		// all slots start free.
		if(pageKeys == null)
		{
			pageKeys = new long[80];
			itemIds = new long[80][];
			itemKinds = new byte[80][];
			itemCounts = new short[80][];
			itemCosts = new int[80][];
			itemRewards = new int[80][];
			itemDurations = new int[80][];
			itemFlags = new byte[80][];
			itemPeriods = new int[80][];
			itemStartTimes = new long[80][];
			itemRemains = new long[80][];

			for(slot = 0; slot < pageKeys.length; ++slot)
			{
				pageKeys[slot] = -1L;
			}
		}

		int i;
		byte action;
		long pageKey;
		int j;
		if(GameDataStore.changed)
		{
			// the entries are read and discarded
			action = BaseIO.readByte(stream);
			pageKey = BaseIO.readLong(stream);
			// Only action 1 carries entries to skip. Action 0 ends after the key, and any other
			// action returns after it.
			if(action != 0)
			{
				if(action == 1)
				{
					slot = -1;

					for(i = 0; i < pageKeys.length; ++i)
					{
						if(pageKeys[i] == pageKey)
						{
							slot = i;
							break;
						}

						if(slot < 0 && pageKeys[i] < 0L)
						{
							slot = i;
						}
					}

					// When every slot holds another key, slot stays -1 and the entries are left
					// unread.
					if(slot >= 0)
					{
						j = BaseIO.readByte(stream);

						for(int k = 0; k < j; ++k)
						{
							BaseIO.readLong(stream);
							BaseIO.readByte(stream);
							BaseIO.readShort(stream);
							BaseIO.readInt(stream);
							BaseIO.readInt(stream);
							BaseIO.readInt(stream);
							BaseIO.readByte(stream);
							BaseIO.readInt(stream);
						}
					}
				}

				return;
			}
		}
		else
		{
			action = BaseIO.readByte(stream);
			pageKey = BaseIO.readLong(stream);
			// Action 0 clears the slot holding this key; a key no slot holds is ignored.
			if(action == 0)
			{
				for(slot = 0; slot < pageKeys.length; ++slot)
				{
					if(pageKeys[slot] == pageKey)
					{
						clearPage(slot);
						return;
					}
				}

				return;
			}

			if(action == 1)
			{
				// Picks the slot already holding pageKey, else the first free slot. slot is set
				// from a free entry only while it is still -1, and a later match overrides it and
				// stops the loop. Example: with pageKeys [-1, 7, -1, …], key 7 gives slot 0 at i
				// 0, then slot 1 at i 1; key 9 ends with slot 0.
				slot = -1;

				for(i = 0; i < pageKeys.length; ++i)
				{
					if(pageKeys[i] == pageKey)
					{
						slot = i;
						break;
					}

					if(slot < 0 && pageKeys[i] < 0L)
					{
						slot = i;
					}
				}

				// With all 80 slots taken by other keys, the update is dropped and its entries
				// stay unread.
				if(slot >= 0)
				{
					// Read once, so every entry of this reply shares one start time.
					long now = PageMain.getCurTime();
					pageKeys[slot] = pageKey;
					// The entry count is a signed byte, so a page holds at most 127 entries. Each
					// array is reallocated at that size, which discards the slot's earlier
					// entries.
					i = BaseIO.readByte(stream);
					itemIds[slot] = new long[i];
					itemKinds[slot] = new byte[i];
					itemCounts[slot] = new short[i];
					itemCosts[slot] = new int[i];
					itemRewards[slot] = new int[i];
					itemDurations[slot] = new int[i];
					itemFlags[slot] = new byte[i];
					itemPeriods[slot] = new int[i];
					itemStartTimes[slot] = new long[i];
					itemRemains[slot] = new long[i];

					for(j = 0; j < i; ++j)
					{
						// Layout per entry: long id, byte kind, short count, three ints (cost,
						// reward, duration), byte flag and int period.
						itemIds[slot][j] = BaseIO.readLong(stream);
						itemKinds[slot][j] = BaseIO.readByte(stream);
						itemCounts[slot][j] = BaseIO.readShort(stream);
						itemCosts[slot][j] = BaseIO.readInt(stream);
						itemRewards[slot][j] = BaseIO.readInt(stream);
						itemDurations[slot][j] = BaseIO.readInt(stream);
						itemFlags[slot][j] = BaseIO.readByte(stream);
						itemPeriods[slot][j] = BaseIO.readInt(stream);
						itemStartTimes[slot][j] = now;
						// The remaining time is the gap from the duration up to the next whole
						// period. Example: duration 250 and period 100 give remainder 50, so 50 is
						// stored; duration 300 gives remainder 0, so 0 is stored.
						long remainder = itemDurations[slot][j] % itemPeriods[slot][j];
						itemRemains[slot][j] = remainder == 0L?0L:(long)itemPeriods[slot][j] - remainder;
					}
				}
			}
		}

	}

	/**
	 * Replaces the slot table with fresh 30-entry arrays and fills the first count slots from the
	 * stream.
	 */
	public static void loadSlots(String stream)
	{
		slotKeys = new long[30];
		slotIds = new long[30];
		slotFlags = new byte[30];
		slotValues = new int[30];

		int i;
		// Slots past count keep key -1 and so count as free. Their id, flag and value stay at the
		// array default 0.
		for(i = 0; i < slotKeys.length; ++i)
		{
			slotKeys[i] = -1L;
		}

		// Each entry is a long key, a long id, a flag byte and an int value.
		byte count = BaseIO.readByte(stream);

		for(i = 0; i < count; ++i)
		{
			slotKeys[i] = BaseIO.readLong(stream);
			slotIds[i] = BaseIO.readLong(stream);
			slotFlags[i] = BaseIO.readByte(stream);
			slotValues[i] = BaseIO.readInt(stream);
		}
		keys = slotKeys;
		values = slotIds;

	}

	/**
	 * Name of the type with this id, or an empty string when the table is not loaded or has no
	 * such id.
	 */
	public static String getTypeName(short typeId)
	{
		int index = indexOfType(typeId);
		return index >= 0?typeNames[index]:"";
	}

	/**
	 * Returns the first entry with this id, or -1 when typeIds is still null or no entry matches.
	 */
	public static int indexOfType(short typeId)
	{
		if(typeIds != null)
		{
			for(int i = 0; i < typeIds.length; ++i)
			{
				if(typeIds[i] == typeId)
				{
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Level byte of the type, or -1 for an id not in the table or a table not yet loaded.
	 */
	public static byte getTypeLevel(short typeId)
	{
		int index = indexOfType(typeId);
		return index >= 0?typeLevels[index]:-1;
	}

	/**
	 * Slot index of a cached page, or -1 when loadItems has never run or no slot holds the key.
	 * Free slots hold -1, so looking up key -1 returns the first free slot.
	 */
	public static int indexOfPage(long pageKey)
	{
		if(pageKeys != null)
		{
			for(int i = 0; i < pageKeys.length; ++i)
			{
				if(pageKeys[i] == pageKey)
				{
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Frees a page slot by setting its key to -1, so indexOfPage misses it and loadItems may reuse
	 * it. The slot must lie within 0 to 79.
	 */
	public static void clearPage(int slot)
	{
		pageKeys[slot] = -1L;
		itemIds[slot] = null;
		itemKinds[slot] = null;
		itemCounts[slot] = null;
		itemCosts[slot] = null;
		itemRewards[slot] = null;
		itemDurations[slot] = null;
		itemFlags[slot] = null;
	}

	/**
	 * Value of the slot whose key matches, widened to long, or -1 when no slot has the key.
	 */
	public static long getSlotValue(long key)
	{
		int index = indexOfSlot(key);
		return index >= 0?(long)slotValues[index]:-1L;
	}

	/**
	 * Value of the first slot whose id matches, or 0 when none does, so an id not found cannot be
	 * told apart from a stored 0.
	 */
	public static int getSlotValueAt(long id)
	{
		for(int i = 0; i < slotIds.length; ++i)
		{
			if(slotIds[i] == id)
			{
				return slotValues[i];
			}
		}

		return 0;
	}

	/** The troops the general with this id leads (0 when none), as the fief lists show them. */
	public static int countOf(long generalId)
	{
		// The null check lets the fief lists ask before loadSlots has run; getSlotValueAt reads
		// slotIds without such a check.
		return slotIds == null ? 0 : getSlotValueAt(generalId);
	}

	/** Passes a sub-page request a reply handler left in stage and nextStage on to the city map. */
	public static void passStage()
	{
		// stage is reset after the hand-over, so one request reaches the map once and later calls
		// do nothing until a handler sets stage again. The general list reply (-32216) calls this
		// after its readers.
		if(stage != 0)
		{
			FiefMapPage.viewMode = (byte)nextStage;
			FiefMapPage.cameraX = true;
			FiefMapPage.refreshFlag = (byte)stage;
			stage = 0;
		}
	}

	/**
	 * Flag of the slot whose key matches, or -1 when none does.
	 */
	public static int getSlotFlag(long key)
	{
		int index = indexOfSlot(key);
		return index >= 0?slotFlags[index]:-1;
	}

	/**
	 * Flag of the first slot whose id matches, or -1 when none does.
	 */
	public static int getSlotFlagAt(long id)
	{
		for(int i = 0; i < slotIds.length; ++i)
		{
			if(slotIds[i] == id)
			{
				return slotFlags[i];
			}
		}

		return -1;
	}

	/**
	 * Key of the first slot with this id, or -1. Together with indexOfSlot this maps ids to keys
	 * and keys to slots.
	 */
	public static long getSlotKey(long id)
	{
		for(int i = 0; i < slotIds.length; ++i)
		{
			if(slotIds[i] == id)
			{
				return slotKeys[i];
			}
		}

		return -1L;
	}

	/**
	 * Searches by key, which needs loadSlots to have run, since slotKeys is read without a null
	 * check. Looking up -1 returns the first free slot.
	 */
	public static int indexOfSlot(long key)
	{
		for(int i = 0; i < slotKeys.length; ++i)
		{
			if(slotKeys[i] == key)
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Frees the first slot with this id by setting all four fields to -1, which lets putSlotValue
	 * and putSlotFlag claim it again. Does nothing before loadSlots or for an id no slot holds.
	 */
	public static void removeSlot(long id)
	{
		if(slotIds != null)
		{
			for(int i = 0; i < slotIds.length; ++i)
			{
				if(slotIds[i] == id)
				{
					slotKeys[i] = -1L;
					slotIds[i] = -1L;
					slotFlags[i] = -1;
					slotValues[i] = -1;
					break;
				}
			}

		}
	}

	/**
	 * Updates the slot holding key, else claims the first free slot. Claiming sets only key and
	 * value, so the slot's id and flag keep what was there: 0 from loadSlots, -1 after removeSlot.
	 * With no free slot the value is dropped silently.
	 */
	public static void putSlotValue(long key,int value)
	{
		int index = indexOfSlot(key);
		if(index < 0)
		{
			for(index = 0; index < slotKeys.length; ++index)
			{
				if(slotKeys[index] < 0L)
				{
					slotKeys[index] = key;
					slotValues[index] = value;
					return;
				}
			}

		}
		else
		{
			slotValues[index] = value;
		}
	}

	/**
	 * Same result as indexOfSlot.
	 */
	public static int indexOf(long key)
	{
		return indexOfSlot(key);
	}

	/**
	 * Stores value as the slot's flag; putSlotFlag keeps only its low 8 bits, so 300 becomes 44.
	 */
	public static void putPrimary(long key,short value)
	{
		putSlotFlag(key, value);
	}

	/**
	 * Stores value as the slot's int value; widening from short loses nothing.
	 */
	public static void putSecondary(long key,short value)
	{
		putSlotValue(key, value);
	}

	/**
	 * Same search-or-claim as putSlotValue, applied to the flag; claiming sets only key and flag.
	 * The byte cast keeps the low 8 bits, so a flag above 127 reads back negative, e.g. 200 as
	 * -56.
	 */
	public static void putSlotFlag(long key,int flag)
	{
		int index = indexOfSlot(key);
		if(index < 0)
		{
			for(index = 0; index < slotKeys.length; ++index)
			{
				if(slotKeys[index] < 0L)
				{
					slotKeys[index] = key;
					slotFlags[index] = (byte)flag;
					return;
				}
			}

		}
		else
		{
			slotFlags[index] = (byte)flag;
		}
	}

	// pType -1 to -7 are error codes; other types are read from the opened stream
	public static boolean dispatchResponse(short pType, byte[] pData, String stream)
	{
		// Returns true for the error codes, which end without opening a stream, and false once a
		// reply has been read and the stream closed. str holds the message for -2 and -5, shown
		// after the chain.
		String str;
		if(pType == -1)
		{
			// -1 and -3 take the same steps and differ only in the code passed to initExit. With
			// the setting at 1 and status 71, the register page opens in mode 3. With any other
			// setting the exit path runs and no warning is shown. Otherwise the status is set to
			// 71 and play ends before the warning.
			if(GameSettings.getRmsByteValue()==1&&PageMain.getStatus() == 71)
			{
				RegisterPage.sceneState = 5;
				RegisterPage.setMode((byte)3);
				RegisterPage.enterPage();
			}
			else if(GameSettings.getRmsByteValue()!=1)
			{
				PageMain.initExit(-1);
				return true;
			}
			else
			{
				PageMain.setStatus(71);
				RegisterPage.enterLoginScreen();
				PageMain.exitGame();
			}
			TipDialog.showWarning(LocalizedText.getText(2022, "di_\u63d0\u793a\u8d26\u53f7\u5f02\u5e38", null));
			return true;
		}

		if(pType == -3)
		{
			if(GameSettings.getRmsByteValue() == 1 && PageMain.getStatus() == 71)
			{
				RegisterPage.sceneState = 5;
				RegisterPage.setMode((byte) 3);
				RegisterPage.enterPage();
			}
			else if(GameSettings.getRmsByteValue() != 1)
			{
				PageMain.initExit(-3);
				return true;
			}
			else
			{
				PageMain.setStatus(71);
				RegisterPage.enterLoginScreen();
				PageMain.exitGame();
			}
			TipDialog.showWarning(LocalizedText.getText(2022, "di_\u63d0\u793a\u8d26\u53f7\u5f02\u5e38", null));
			return true;
		}

		if(pType == -4)
		{
			if(GameSettings.getRmsByteValue() == 1 && PageMain.getStatus() == 71)
			{
				// Unlike -1 and -3, a register page already in scene state 1 ends the handling
				// with no change and no warning.
				if(RegisterPage.sceneState == 1)
				{
					return true;
				}
				RegisterPage.sceneState = 5;
				RegisterPage.setMode((byte) 3);
				RegisterPage.enterPage();
			}
			else
			{
				if(GameSettings.getRmsByteValue() != 1)
				{
					PageMain.initExit(-4);
					return true;
				}
				// On platform 3, outside the channel named in this check, the page is closed
				// through a JavaScript call carrying its own message, and the in-game warning is
				// skipped.
				if(BaseExt.getCurPatForm() == 3 && !ChannelConfig.getChannelName().equals("gamebox"))
				{
					FlashNormalAPI.callJSMethod("closeCurPage", "\u8d26\u53f7\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55!");
					return true;
				}
				PageMain.setStatus(71);
				RegisterPage.enterLoginScreen();
				PageMain.exitGame();
			}
			TipDialog.showWarning(LocalizedText.getText(2022, "di_\u63d0\u793a\u8d26\u53f7\u5f02\u5e38", null));
			return true;
		}

		if(pType == -2)
		{
			// -2 and -5 only choose a message and an action here; the warning itself is shown
			// after the chain at the end.
			if(GameSettings.getRmsByteValue() != 1)
			{
				AccountController.resetSelection();
			}

			str = "\u670d\u52a1\u5668\u5df2\u4eba\u6ee1\u4e3a\u60a3\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\u6216\u5c1d\u8bd5\u5176\u4ed6\u670d\u52a1\u5668\uff01";
		}
		else if(pType == -5)
		{
			// Ends the session before the message is shown.
			PageMain.exitGame();
			str = "\u540c\u4e00\u4e2aIP\u767b\u5f55\u5e10\u53f7\u8fc7\u591a\u6216\u8005\u5e10\u53f7\u5207\u6362IP\u592a\u9891\u7e41\u3002\u8bf7\u6362\u4e2a\u6bd4\u8f83\u7a33\u5b9a\u7684\u7f51\u7edc";
		}
		else
		{
			// -6 and -7 show the same warning and return at once.
			if(pType == -6)
			{
				TipDialog.showWarning("\u64cd\u4f5c\u5931\u8d25");
				return true;
			}
			if(pType == -7)
			{
				TipDialog.showWarning("\u64cd\u4f5c\u5931\u8d25");
				return true;
			}

			// Opens pData as the input stream named by the caller; the branches below read from it
			// by that name. Handlers given pData instead still leave this stream to be closed
			// after the chain.
			BaseIO.openDis(pData, stream);
			// Reply codes fall in three ranges. -32768 to -24577 and -8192 to -4097 share the long
			// chain below, -24576 to -20481 has its own chain, and any other code is only logged.
			// Example: -7553 lies in the second range of the first group and reaches
			// EquipLianhunPanel.onInit.
			if(pType >= -32768 && pType <= -24577 || pType >= -8192 && pType <= -4097)
			{
				if(pType == -32768)
				{
					// The setting decides which login page reads the enter reply, as it does for
					// the server list (-32762).
					if(GameSettings.getRmsByteValue() == 1)
					{
						RegisterPage.onEnterResult(pData);
					}
					else
					{
						AccountController.onEnterResult(pData);
					}
				}
				else if(pType == -32763)
				{
					AccountController.onLoginResult(stream);
				}
				else if(pType == -32765)
				{
					RegisterPage.readRegisterResult(stream);
				}
				else if(pType == -32767)
				{
					// The leading byte is skipped; the long after it goes to
					// PacketBuffer.setTimeStamp.
					BaseIO.readByte(stream);
					PacketBuffer.setTimeStamp(BaseIO.readLong(stream));
					// The play-time limit counts from this reply.
					PlayerData.loginTime = BaseUtil.getCurTime();
					ElapsedTimer.loadTimer(stream);
				}
				else if(pType == -32766)
				{
					AccountController.onRoleListResult(pData);
				}
				else if(pType == -32764)
				{
					AccountController.onCreateRoleResult(pData);
				}
				else if(pType == -32762)
				{
					if(GameSettings.getRmsByteValue() == 1)
					{
						RegisterPage.onServerListResult(pData);
					}
					else
					{
						AccountController.onServerListResult(pData);
					}
				}
				else if(pType == -32760)
				{
					LoginFlow.readLoginData(pData);
				}
				else if(pType == -32758)
				{
					// Action 0 reads a page unless state is 1. Any other action hands the state
					// byte on, to the register page or to the country page, depending on setting
					// and status.
					byte action = BaseIO.readByte(stream);
					byte state = BaseIO.readByte(stream);
					if(action == 0)
					{
						if(state != 1)
						{
							PageData.readPage(stream);
						}
					}
					else if(GameSettings.getRmsByteValue() == 1 && PageMain.getStatus() == 71)
					{
						RegisterPage.readAccountState(stream, state);
					}
					else
					{
						CountryPage.readForceInfo(stream, state);
					}
				}
				else if(pType == -32757)
				{
					// Outside statuses 4 and 71 this is a system notice for the country page. In
					// those two statuses it is the announcement for whichever login page the
					// setting selects.
					if(PageMain.getStatus() != 4 && PageMain.getStatus() != 71)
					{
						CountryPage.readSystemNotice(stream);
					}
					else if(GameSettings.getRmsByteValue() == 1)
					{
						RegisterPage.readAnnouncement(stream);
					}
					else
					{
						AccountController.readAnnouncement(stream);
					}
				}
				else if(pType == -32755)
				{
					LoginFlow.readServerData(pData);
				}
				else if(pType == -32752)
				{
					LoginFlow.readNoticeList(stream);
				}
				else if(pType == -32750)
				{
					LoginFlow.readNotice(stream);
				}
				else if(pType == -32748)
				{
					AccountController.handleServerStatus(stream);
				}
				else if(pType == -32746)
				{
					AccountController.handleLoginResponse2(stream);
				}
				else if(pType == -32736)
				{
					PlayerData.readExtraData(stream);
				}
				else if(pType == -32508)
				{
					// Texts are loaded first, so that onTextsLoaded, called only while the account
					// controller waits for them, finds them in place.
					TextTable.load(stream);
					if(AccountController.isWaitingForTexts())
					{
						AccountController.onTextsLoaded();
					}
				}
				else if(pType == -32512)
				{
					BuildPanel.readBuildingList(stream);
				}
				else if(pType == -32510)
				{
					BuildPanel.readResourceInfo(stream);
				}
				else if(pType == -32509)
				{
					MailPage2.readUnreadCount(stream);
				}
				else if(pType == -32496)
				{
					// The periodic sync packet; RecordLoader.applySnapshot reads it.
					RecordLoader.applySnapshot(stream);
				}
				else if(pType == -32494)
				{
					GameUi.readHeartbeat(stream);
				}
				else if(pType == -32493)
				{
					GameUi.onServerPing();
				}
				else if(pType == -32442)
				{
					CountryExchangeData.readExchange(stream);
				}
				else if(pType == -32368)
				{
					LoginFlow.readTipList(stream);
				}
				else if(pType == -32366)
				{
					LoginFlow.readTip(stream);
				}
				else if(pType == -32448)
				{
					MailPage2.readMailList(stream);
				}
				else if(pType == -32446)
				{
					MailPage2.loadMailData(stream);
				}
				else if(pType == -32444)
				{
					MailPage2.readSendResult(stream);
				}
				else if(pType == -32437)
				{
					CountryPage.readDeclareWarResult(stream);
				}
				else if(pType == -32435)
				{
					CountryPage.readWarList(stream);
				}
				else if(pType == -32440)
				{
					MailPage2.readDeleteResult(stream);
				}
				else if(pType == -32400)
				{
					TopList.readRoleRank(stream);
				}
				else if(pType == -32398)
				{
					TopList.readFamousData(stream);
				}
				else if(pType == -32396)
				{
					TopList.readCountryRank(stream);
				}
				else if(pType == -32394)
				{
					TopList.readArmyRank(stream);
				}
				else if(pType == -32393)
				{
					TopList.readInternalRank(stream);
				}
				else if(pType == -32241)
				{
					BuildPanel.applyRenameResult(stream);
				}
				else if(pType == -32254)
				{
					BuildPanel.readUpgradeResult(stream);
				}
				else if(pType == -32252)
				{
					BuildPanel.readItemMessage(stream);
				}
				else if(pType == -32250)
				{
					BuildPanel.onBuildQueueResult(stream);
				}
				else if(pType == -32240)
				{
					BuildPanel.loadItemList(stream);
				}
				else if(pType == -32256)
				{
					BuildPanel.readBuildingInfo(stream);
				}
				else if(pType == -32255)
				{
					BuildPanel.readEntries(stream);
				}
				else if(pType == -32248)
				{
					BuildPanel.onUseResult(stream);
				}
				else if(pType == -32245)
				{
					BuildPanel.loadSaveData(stream);
				}
				else if(pType == -32243)
				{
					BuildPanel.readCancelResult(stream);
				}
				else if(pType == -32195)
				{
					BuildPanel.readRecruitResult(stream);
				}
				else if(pType == -32184)
				{
					BuildPanel.readRecruitList(stream);
				}
				else if(pType == -32193)
				{
					BuildPanel.readTrainResult(stream);
				}
				else if(pType == -32192)
				{
					BuildPanel.readTrainList(stream);
				}
				else if(pType == -32190)
				{
					BuildPanel.readSoldierInfo(stream);
				}
				else if(pType == -32188)
				{
					BuildPanel.readSoldierList(stream);
				}
				else if(pType == -32187)
				{
					// the research info GameDataStore.updateAll asks for (4677) once a tech entry finished
					GameDataStore.loadTechBase(stream);
				}
				else if(pType == -32213)
				{
					BuildPanel.readTechList(stream);
				}
				else if(pType == -32212)
				{
					BuildPanel.readTechResult(stream);
				}
				else if(pType == -32238)
				{
					BuildPanel.readProduceInfo(stream);
				}
				else if(pType == -32237)
				{
					BuildPanel.readProduceResult(stream);
				}
				else if(pType == -32211)
				{
					BuildPanel.readMarketInfo(stream);
				}
				else if(pType == -32209)
				{
					BuildPanel.readMarketResult(stream);
				}
				else if(pType == -32208)
				{
					BuildPanel.readResultMessage(stream);
				}
				else if(pType == -32207)
				{
					BuildPanel.readCollectResult(stream);
				}
				else if(pType == -32206)
				{
					BuildPanel.readStoreInfo(stream);
				}
				else if(pType == -32186)
				{
					BuildPanel.readDefenseResult(stream);
				}
				else if(pType == -32182)
				{
					GameDataStore.readSlotInfo(stream);
				}
				else if(pType == -32181)
				{
					GameDataStore.loadSlotBase(stream);
				}
				else if(pType == -32229)
				{
					GeneralPanel.onLoadItems(stream);
				}
				else if(pType == -32216)
				{
					// passStage runs after both readers, so the city map's sub-page request is
					// handed over after the general list has been read.
					GeneralPanel.readGeneralList(stream);
					RoleData.readRecruitList();
					passStage();
				}
				else if(pType == -32236)
				{
					GeneralPanel.readGeneralDetail(stream);
				}
				else if(pType == -32235)
				{
					// Only a leading 0 carries data, and only groups 0 and 1 are loaded; other
					// values leave the rest of the stream unread.
					if(BaseIO.readByte(stream) == 0)
					{
						byte group = BaseIO.readByte(stream);
						if(group == 0 || group == 1)
						{
							GeneralData.loadGeneral(group, stream);
						}
					}
				}
				else if(pType == -32416)
				{
					MailPage2.readAttachResult(stream);
				}
				else if(pType == -32222)
				{
					GeneralPanel.handleDepotReply(stream);
				}
				else if(pType == -32220)
				{
					GeneralPanel.onDismissSoldierReply(stream);
				}
				else if(pType == -32180)
				{
					GeneralPanel.onDismissReply(stream);
				}
				else if(pType == -32227)
				{
					GeneralPanel.onWashResult(stream);
				}
				else if(pType == -32225)
				{
					GeneralPanel.loadState(stream);
				}
				else if(pType == -32224)
				{
					GeneralPanel.onAddPointResult(stream);
				}
				else if(pType == -32234)
				{
					GeneralPanel.onUseItemReply(stream);
				}
				else if(pType == -32232)
				{
					GeneralPanel.onAddReply(stream);
				}
				else if(pType == -32218)
				{
					GeneralPanel.loadResumeData(stream);
				}
				else if(pType == -32221)
				{
					GeneralPanel.readTimes(stream);
				}
				else if(pType == -32219)
				{
					GeneralPanel.readMessage(stream);
				}
				else if(pType == -32174)
				{
					GeneralPanel.onConfirmReply(stream);
				}
				else if(pType == -32176)
				{
					GeneralPanel.readEquipData(stream);
				}
				else if(pType == -32172)
				{
					GeneralPanel.handleTrainReply(stream);
				}
				else if(pType == -7553)
				{
					EquipLianhunPanel.onInit(stream);
				}
				else if(pType == -7552)
				{
					EquipLianhunPanel.onUpgrade(stream);
				}
				else if(pType == -7551)
				{
					EquipLianhunPanel.onResult(stream);
				}
				else if(pType == -32160)
				{
					GeneralPanel.readAndReset(stream);
				}
				else if(pType == -32158)
				{
					GeneralPanel.readAndReload(stream);
				}
				else if(pType == -32142)
				{
					GeneralPanel.loadState2(stream);
				}
				else if(pType == -32140)
				{
					GeneralPanel.showReplyDialog(stream);
				}
				else if(pType == -32136)
				{
					GeneralPanel.readFormationInfo(stream);
				}
				else if(pType == -32139)
				{
					VipPanel.readVipInfo(stream);
				}
				else if(pType == -32128)
				{
					GeneralData.readGeneralRank(stream);
				}
				else if(pType == -32138)
				{
					GeneralPanel.readPlayerInfo(stream);
				}
				else if(pType == -32144)
				{
					GeneralPanel.readSkillTable(stream);
				}
				else if(pType == -32214)
				{
					GeneralPanel.onEquipReply(stream);
				}
				else if(pType == -32204)
				{
					BuildPanel.readCaptiveResult(stream);
				}
				else if(pType == -32197)
				{
					BuildPanel.onDismissResult(stream);
				}
				else if(pType == -32202)
				{
					BuildPanel.readConfirmMessage(stream);
				}
				else if(pType == -32200)
				{
					BuildPanel.readRescueResult(stream);
				}
				else if(pType == -32205)
				{
					BuildPanel.readTimeResult(stream);
				}
				else if(pType == -32215)
				{
					ExpeditionPanel.readSavedSlots(stream);
				}
				else if(pType == -31989)
				{
					CityMenuPage.loadCityPool(stream);
				}
				else if(pType == -31987)
				{
					CityMenuPage.readCityOwner(stream);
				}
				else if(pType == -31973)
				{
					CityMenuPage.loadCityList(stream);
				}
				else if(pType == -32480)
				{
					// A leading 0 selects the player's base data; any other value selects the clan
					// panel's player state.
					if(BaseIO.readByte(stream) == 0)
					{
						PlayerData.readBaseData(stream);
					}
					else
					{
						ClanPanel.applyPlayerState(stream);
					}
				}
				else if(pType == -31985)
				{
					ClanPanel.readClanInfo(stream);
				}
				else if(pType != -32000)
				{
					if(pType == -31996)
					{
						CityMenuPage.readGarrisonList(stream);
					}
					else if(pType == -31994)
					{
						CityMenuPage.readGarrisonResult(stream);
					}
					else if(pType == -31995)
					{
						CityMenuPage.readCityStatus(stream);
					}
					else if(pType == -31992)
					{
						CityMenuPage.readCityEvent(stream);
					}
					else if(pType == -31984)
					{
						// The target byte chooses the reader: 0 the clan panel, 1 the expedition
						// panel. Other values read nothing further.
						byte target = BaseIO.readByte(stream);
						if(target == 0)
						{
							ClanPanel.readClanTarget(stream);
						}
						else if(target == 1)
						{
							ExpeditionPanel.readTargetInfo(stream);
						}
					}
					else if(pType == -31998)
					{
						CityMenuPage.readMoveResult(stream);
					}
					else if(pType == -32476)
					{
						ClanPanel.readMemberList(stream);
					}
					else if(pType == -32474)
					{
						ClanPanel.readApplyList(stream);
					}
					else if(pType == -32478)
					{
						ClanPanel.readJoinResult(stream);
					}
					else if(pType == -31744)
					{
						ClanPanel.readClanRank(stream);
					}
					else if(pType == -31978)
					{
						CityMenuPage.readCityState(stream);
					}
					else if(pType == -31976)
					{
						CityMenuPage.loadState(stream);
					}
					else if(pType == -31982)
					{
						CityMenuPage.readBuildList(stream);
					}
					else if(pType == -31980)
					{
						CityMenuPage.readBuildResult(stream);
					}
					else if(pType == -31968)
					{
						CityMenuPage.readResourceList(stream);
					}
					else if(pType == -31966)
					{
						CityMenuPage.readTradeInfo(stream);
					}
					else if(pType == -31964)
					{
						CityMenuPage.readTradeResult(stream);
					}
					else if(pType == -31962)
					{
						CityMenuPage.readRecruitInfo(stream);
					}
					else if(pType == -31957)
					{
						CityMenuPage.readDefenseInfo(stream);
					}
					else if(pType == -31955)
					{
						CityMenuPage.readDefenseResult(stream);
					}
					else if(pType == -31952)
					{
						CityMenuPage.readTaxInfo(stream);
					}
					else if(pType == -31950)
					{
						CityMenuPage.readTaxResult(stream);
					}
					else if(pType == -31948)
					{
						CityMenuPage.handleLevyResult(stream);
					}
					else if(pType == -31936)
					{
						CityMenuPage.readSaveData(stream);
					}
					else if(pType == -31930)
					{
						CityMenuPage.readPatrolResult(stream);
					}
					else if(pType == -31934)
					{
						CityMenuPage.readPatrolInfo(stream);
					}
					else if(pType == -31932)
					{
						CityMenuPage.loadCityData(stream);
					}
					else if(pType == -31424)
					{
						ExpeditionPanel.loadExpeditions(stream);
					}
					else if(pType == -28669)
					{
						ExpeditionPanel.showThiefLabel(stream);
					}
					else if(pType == -32472)
					{
						valneRen.game.ResourceAllotPanel.readReply(stream);
					}
					else if(pType == -32392)
					{
						valneRen.game.CountryPanel.readCorpsInfo(stream);
					}
					else if(pType == -26336)
					{
						valneRen.game.PageStore.readPage(stream);
					}
					else if(pType == -26312)
					{
						valneRen.game.BattleFlow.loadSaveData(stream);
					}
					else if(pType == -31422)
					{
						ExpeditionPanel.loadScript(stream);
					}
					else if(pType == -31456)
					{
						ExpeditionPanel.readGameState(stream);
					}
					else if(pType == -31454)
					{
						ExpeditionPanel.handleServerReply(stream);
					}
					else if(pType == -31450)
					{
						ExpeditionPanel.loadSaveFile(stream);
					}
					else if(pType == -31448)
					{
						ExpeditionPanel.onRecordLoaded(stream);
					}
					else if(pType == -31452)
					{
						ExpeditionPanel.showSpeedResult(stream);
					}
					else if(pType == -31408)
					{
						ExpeditionPanel.loadHeaderIndex(stream);
					}
					else if(pType == -31406)
					{
						ExpeditionPanel.loadHeaderTable(stream);
					}
					else if(pType == -32000)
					{
						ExpeditionPanel.readSceneHeader(stream);
					}
					else if(pType == -31392)
					{
						ExpeditionPanel.loadHeaderRecords(stream);
					}
					else if(pType != -31984)
					{
						if(pType == -31470)
						{
							ExpeditionPanel.clearRequest(stream);
						}
						else if(pType == -31390)
						{
							ExpeditionPanel.loadTrailerRecords(stream);
						}
						else if(pType == -31472)
						{
							ExpeditionPanel.loadDefault(stream);
						}
						else if(pType == -31443)
						{
							ExpeditionPanel.showTargetNotice(stream);
						}
						else if(pType == -31445)
						{
							ExpeditionPanel.loadAttackState(stream);
						}
						else if(pType == -31488)
						{
							ExpeditionPanel.loadPageData(stream);
						}
						else if(pType == -31486)
						{
							ExpeditionPanel.loadRecordTable(stream);
						}
						else if(pType == -31376)
						{
							ExpeditionPanel.loadObjectTables(stream);
						}
						else if(pType == -31374)
						{
							ExpeditionPanel.loadEntryTable(stream);
						}
						else if(pType == -31372)
						{
							ExpeditionPanel.updateExpedState(stream);
						}
						else if(pType == -31370)
						{
							ExpeditionPanel.loadGameFile(stream);
						}
						else if(pType == -31972)
						{
							ExpeditionPanel.readSceneData(stream);
						}
						else if(pType == -31946)
						{
							CityMenuPage.onCompmenuReply(stream);
						}
						else if(pType == -31947)
						{
							CityMenuPage.onCompmenuSkip(stream);
						}
						else if(pType == -31232)
						{
							ArmyPage.clearRequest(stream);
						}
						else if(pType == -32492)
						{
							BagPanel.readItemList(stream);
						}
						else if(pType == -32490)
						{
							BagPanel.readUseResult(stream);
						}
						else if(pType == -32488)
						{
							BagPanel.readSellResult(stream);
						}
						else if(pType == -32486)
						{
							BagPanel.readDropResult(stream);
						}
						else if(pType != -32483)
						{
							if(pType == -30710)
							{
								BagPanel.readExpandResult(stream);
							}
							else if(pType == -32481)
							{
								BagPanel.readSortResult(stream);
							}
							else if(pType == -32464)
							{
								ChatPanel.readMessage(stream);
							}
							else if(pType == -32462)
							{
								ChatPanel.readPrivateMessage(stream);
							}
							else if(pType == -32460)
							{
								ChatPanel.readSystemMessage(stream);
							}
							else if(pType == -32458)
							{
								ChatPanel.readSendResult(stream);
							}
							else if(pType == -30976)
							{
								Battle.loadBattle(stream);
							}
							else if(pType == -30974)
							{
								BattleScene.readSceneInfo(stream);
							}
							else if(pType == -30970)
							{
								BattleScene.readSceneResult(stream);
							}
							else if(pType == -30972)
							{
								BattleScene.readSceneUpdate(stream);
							}
							else if(pType == -31696)
							{
								CountryPage.readCountryInfo(stream);
							}
							else if(pType == -31694)
							{
								CountryPage.readMemberList(stream);
							}
							else if(pType == -31700)
							{
								CountryPage.readOfficerList(stream);
							}
							else if(pType == -31708)
							{
								CountryPage.readApplyList(stream);
							}
							else if(pType == -31730)
							{
								CountryPage.readAppointResult(stream);
							}
							else if(pType == -31740)
							{
								CountryPage.readCountryList(stream);
							}
							else if(pType == -31732)
							{
								CountryPage.readJoinResult(stream);
							}
							else if(pType == -31734)
							{
								CountryPage.readQuitResult(stream);
							}
							else if(pType == -31736)
							{
								CountryPage.readDonateResult(stream);
							}
							else if(pType == -31738)
							{
								// The reader is chosen by the current BattleMenu mode, not by
								// packet content. With other modes it is the member list the
								// donation page asked for (5126), if it asked.
								byte mode = BattleMenu.mode;
								if(mode == 1)
								{
									CountryPage.readBattleFieldInfo(stream);
								}
								else if(mode == 2)
								{
									BattleMenu.readMenuState(stream);
								}
								else if(DonatePage.pendingRequest == 2)
								{
									DonatePage.loadPageData(stream);
								}
							}
							else if(pType == -31728)
							{
								CountryPage.readTaxInfo(stream);
							}
							else if(pType == -31722)
							{
								CountryPage.readKickResult(stream);
							}
							else if(pType == -31718)
							{
								CountryPage.readNoticeResult(stream);
							}
							else if(pType == -31726)
							{
								CountryPage.readTreasuryInfo(stream);
							}
							else if(pType == -31724)
							{
								CountryPage.readPolicyInfo(stream);
							}
							else if(pType == -31716)
							{
								CountryPage.readRankInfo(stream);
							}
							else if(pType == -31720)
							{
								CountryPage.readLeaderInfo(stream);
							}
							else if(pType == -28670)
							{
								CountryPage.loadAllyList(stream);
							}
							else if(pType == -28671)
							{
								CountryPage.showCreateCountryResult(stream);
							}
							else if(pType == -31712)
							{
								// The leading byte picks the apply result (0) or the invite result
								// (any other value).
								if(BaseIO.readByte(stream) == 0)
								{
									CountryPage.readApplyResult(stream);
								}
								else
								{
									CountryPage.readInviteResult(stream);
								}
							}
							else if(pType == -31710)
							{
								CountryPage.readAllyResult(stream);
							}
							else if(pType == -31706)
							{
								// While the setting is 1 and the status is 71, the role state goes
								// to the register page; otherwise it goes to the country page.
								if(GameSettings.getRmsByteValue() == 1 && PageMain.getStatus() == 71)
								{
									RegisterPage.readRoleState(stream);
								}
								else
								{
									CountryPage.readRoleCountryState(stream);
								}
							}
							else if(pType == -31702)
							{
								CountryPage.readCapitalInfo(stream);
							}
							else if(pType == -31704)
							{
								CountryPage.readMoveCapitalResult(stream);
							}
							else if(pType == -31686)
							{
								CountryPage.readCityList(stream);
							}
							else if(pType == -31690)
							{
								CountryPage.readCityDetail(stream);
							}
							else if(pType == -31688)
							{
								CountryPage.readGarrisonInfo(stream);
							}
							else if(pType == -31692)
							{
								CountryPage.readDefenseInfo(stream);
							}
							else if(pType == -31684)
							{
								CountryPage.readSupplyInfo(stream);
							}
							else if(pType == -31682)
							{
								CountryPage.readBuildResult(stream);
							}
							else if(pType == -31681)
							{
								CountryPage.readUpgradeResult(stream);
							}
							else if(pType == -31662)
							{
								CountryPage.readHistoryList(stream);
							}
							else if(pType == -31660)
							{
								CountryPage.readMessageList(stream);
							}
							else if(pType == -31659)
							{
								CountryPage.readMessageResult(stream);
							}
							else if(pType == -31658)
							{
								CountryPage.readVoteInfo(stream);
							}
							else if(pType == -31698)
							{
								CountryPage.readVoteResult(stream);
							}
							else if(pType == -31680)
							{
								CountryPage.readElectionInfo(stream);
							}
							else if(pType == -31678)
							{
								CountryPage.readElectionResult(stream);
							}
							else if(pType == -31674)
							{
								CountryPage.readLawList(stream);
							}
							else if(pType == -31672)
							{
								CountryPage.readLawResult(stream);
							}
							else if(pType == -31669)
							{
								CountryPage.readSalaryInfo(stream);
							}
							else if(pType == -31667)
							{
								CountryPage.readSalaryResult(stream);
							}
							else if(pType == -31665)
							{
								CountryPage.readGiftList(stream);
							}
							else if(pType == -31664)
							{
								CountryPage.readGiftResult(stream);
							}
							else if(pType == -31697)
							{
								CountryPage.readOfficeInfo(stream);
							}
							else if(pType == -31699)
							{
								CountryPage.readTitleInfo(stream);
							}
							else if(pType == -32432)
							{
								TradePage.readTradeList(stream);
							}
							else if(pType == -32430)
							{
								TradePage.loadState(stream);
							}
							else if(pType == -30720)
							{
								ClanPanel.readClanList(stream);
							}
							else if(pType == -30718)
							{
								ClanPanel.readDonateResult(stream);
							}
							else if(pType == -30716)
							{
								ClanPanel.readTechInfo(stream);
							}
							else if(pType == -30714)
							{
								ClanPanel.readTechResult(stream);
							}
							else if(pType == -30712)
							{
								ClanPanel.readNoticeResult(stream);
							}
							else if(pType == -30707)
							{
								ClanPanel.readClanEvent(stream);
							}
							else if(pType == -32511)
							{
								// The pair of the mall's goods request (4353) while the mall is open.
								if(PageMain.getStatus() == 28 || MallPage.active == 1)
									MallPage.loadData(stream);
								else
									MailSettings.readSettings(stream);
							}
							else if(pType == -30464)
							{
								GeneralExtend.readExtendList(stream);
							}
							else if(pType == -30460)
							{
								GeneralExtend.readExtendResult(stream);
							}
							else if(pType == -30456)
							{
								GeneralExtend.readSkillList(stream);
							}
							else if(pType == -30458)
							{
								GeneralExtend.readSkillResult(stream);
							}
							else if(pType == -30462)
							{
								GeneralExtend.readTalentInfo(stream);
							}
							else if(pType == -30454)
							{
								GeneralExtend.readTalentResult(stream);
							}
							else if(pType == -30452)
							{
								GeneralExtend.readStarInfo(stream);
							}
							else if(pType != -30442)
							{
								if(pType == -30440)
								{
									GeneralExtend.readStarResult(stream);
								}
								else if(pType == -30450)
								{
									GeneralExtend.readAwakenInfo(stream);
								}
								else if(pType == -30448)
								{
									GeneralExtend.readAwakenResult(stream);
								}
								else if(pType == -30444)
								{
									GeneralExtend.readBondInfo(stream);
								}
								else if(pType == -30446)
								{
									GeneralExtend.readBondResult(stream);
								}
								else if(pType == -32384)
								{
									EscortPage.readEscortList(stream);
								}
								else if(pType == -32382)
								{
									EscortPage.readEscortResult(stream);
								}
								else if(pType == -32380)
								{
									// The achievement page (66, or inside the clan page 20) asks with the request this answers
									if(PageMain.getStatus() == 66 || PageMain.getStatus() == 20)
									{
										AchievePanel.onAchieveContent(stream);
									}
									else
									{
										EscortPage.readRobList(stream);
									}
								}
								else if(pType == -32378)
								{
									// The achievement page (66, or inside the clan page 20) asks with the request this answers
									if(PageMain.getStatus() == 66 || PageMain.getStatus() == 20)
									{
										AchievePanel.onTitleList(stream);
									}
									else
									{
										EscortPage.readRobResult(stream);
									}
								}
								else if(pType == -32376)
								{
									EscortPage.readRecordList(stream);
								}
								else if(pType == -32374)
								{
									EscortPage.readRefreshResult(stream);
								}
								else if(pType == -32373)
								{
									// The achievement page (66, or inside the clan page 20) asks with the request this answers
									if(PageMain.getStatus() == 66 || PageMain.getStatus() == 20)
									{
										AchievePanel.onHiddenChanged(stream);
									}
									else
									{
										EscortPage.readEscortState(stream);
									}
								}
								else if(pType == -32744)
								{
									PhoneBindPage.readBindResult(stream);
								}
								else if(pType == -30432)
								{
									CityCoordPage.readCoordList(stream);
								}
								else if(pType == -30430)
								{
									CityCoordPage.readCoordResult(stream);
								}
								else if(pType == -30428)
								{
									CityCoordPage.readMarkList(stream);
								}
								else if(pType == -30426)
								{
									CityCoordPage.readMarkResult(stream);
								}
								else if(pType == -30424)
								{
									CityCoordPage.readMoveResult(stream);
								}
								else if(pType == -30416)
								{
									TaskAchievePanel.readTaskList(stream);
								}
								else if(pType == -30414)
								{
									TaskAchievePanel.readTaskDetail(stream);
								}
								else if(pType == -30412)
								{
									TaskAchievePanel.readAcceptResult(stream);
								}
								else if(pType == -30410)
								{
									TaskAchievePanel.readSubmitResult(stream);
								}
								else if(pType == -30408)
								{
									TaskAchievePanel.readAchieveList(stream);
								}
								else if(pType == -30406)
								{
									TaskAchievePanel.readAchieveResult(stream);
								}
								else if(pType == -30405)
								{
									TaskAchievePanel.readRewardInfo(stream);
								}
								else if(pType == -30404)
								{
									TaskAchievePanel.readRewardResult(stream);
								}
								else if(pType == -30403)
								{
									TaskAchievePanel.readDailyInfo(stream);
								}
								else if(pType == -30402)
								{
									TaskAchievePanel.readDailyResult(stream);
								}
								else if(pType == -32734)
								{
									CorpsShopPage.readShopList(stream);
								}
								else if(pType == -32761)
								{
									RegisterPage.readPasswordResult(stream);
								}
								else if(pType != -8192)
								{
									if(pType == -8191)
									{
										FriendInviteManager.readInviteInfo(stream);
									}
									else if(pType == -8190)
									{
										FriendInviteManager.readInviteList(stream);
									}
									else if(pType == -8189)
									{
										FriendInviteManager.readInviteResult(stream);
									}
									else if(pType == -8188)
									{
										FriendInviteManager.readRewardList(stream);
									}
									else if(pType == -8187)
									{
										FriendInviteManager.readRewardResult(stream);
									}
									else if(pType == -8185)
									{
										FriendInviteManager.readFriendList(stream);
									}
									else if(pType == -8184)
									{
										FriendInviteManager.readFriendResult(stream);
									}
									else if(pType == -8183)
									{
										FriendInviteManager.readBindInfo(stream);
									}
									else if(pType == -8182)
									{
										FriendInviteManager.readBindResult(stream);
									}
									else if(pType == -8181)
									{
										FriendInviteManager.readCodeInfo(stream);
									}
									else if(pType == -8180)
									{
										FriendInviteManager.readCodeResult(stream);
									}
									else if(pType == -8176)
									{
										ShareDialog.readShareInfo(stream);
									}
									else if(pType == -8174)
									{
										ShareDialog.readShareResult(stream);
									}
									else if(pType == -8172)
									{
										ShareDialog.readShareList(stream);
									}
									else if(pType == -8170)
									{
										ShareDialog.readShareReward(stream);
									}
									else if(pType == -8168)
									{
										ShareDialog.readShareState(stream);
									}
									else if(pType == -32732)
									{
										AccountController.readQueueInfo(stream);
									}
									else if(pType == -7672)
									{
										// The iOS reader is chosen for two channel and sub-channel
										// prefix pairs; every other channel gets the default
										// reader.
										if(ChannelConfig.getChannelName().startsWith("appstore") && ChannelConfig.getSubChannel().startsWith("gamebox")
												|| ChannelConfig.getChannelName().startsWith("gamebox") && ChannelConfig.getSubChannel().startsWith("inhouse"))
										{
											InviteRewardIOS.readRewardInfo(stream);
										}
										else
										{
											InviteReward.readRewardInfo(stream);
										}
									}
									else if(pType == -32731)
									{
										RegisterPage.readQueueInfo(stream);
									}
									else if(pType == -7680)
									{
										CheckInPage.readCheckInInfo(stream);
									}
									else if(pType == -7676)
									{
										CheckInPage.readCheckInResult(stream);
									}
									else if(pType == -7678)
									{
										CheckInPage.readRewardList(stream);
									}
									else if(pType == -7674)
									{
										CheckInPage.readRewardResult(stream);
									}
									else if(pType == -7648)
									{
										VipPanel.readVipInfo(stream);
									}
									else if(pType == -7647)
									{
										VipPanel.readPacket(stream);
									}
									else if(pType == -7646)
									{
										VipPanel.handleVipReply(stream);
									}
									else if(pType == -7645)
									{
										VipPanel.loadServerStrings(stream);
									}
									else if(pType == -7644)
									{
										ArenaPage.readRewardInfo(stream);
									}
									else if(pType == -7632)
									{
										// The pair of the customer-service list (25136) while the mail page is open.
										if(PageMain.getStatus() == 24)
											MailPage2.handleDetailResponse(stream);
										else
											BagPanel.readGiftList(stream);
									}
									else if(pType == -7630)
									{
										// The pair of a customer-service question's detail (25138) while the mail page is open.
										if(PageMain.getStatus() == 24)
											MailPage2.handleSendResponse(stream);
										else
											BagPanel.readGiftResult(stream);
									}
									else if(pType == -7628 || pType == -7625)
									{
										// A question sent (25140) and a question closed or rated (25143): the list's
										// new row, the whole list or the row changed.
										MailPage2.handleDetailResponse(stream);
									}
									else if(pType == -7626)
									{
										BagPanel.readComposeResult(stream);
									}
									else if(pType == -7600)
									{
										BuildPanel.readSpeedUpResult(stream);
									}
									else if(pType == -7584)
									{
										ArenaPage.onArenaInfo(stream);
									}
									else if(pType == -7580)
									{
										ArenaPage.drawGoods(stream);
									}
									else if(pType == -7576)
									{
										ArenaPage.parseRanking(stream);
									}
									else if(pType == -7582)
									{
										ArenaPage.assembleArenaList(stream);
									}
									else if(pType == -7578)
									{
										ArenaPage.onRewardClaim(stream);
									}
									else if(pType == -7574)
									{
										ArenaPage.onTeamSetup(stream);
									}
									else if(pType == -7572)
									{
										ArenaPage.openArenaMenu(stream);
									}
									else if(pType == -7570)
									{
										ArenaPage.onRankChange(stream);
									}
									else if(pType == -7568)
									{
										ArenaPage.finalizeTactics(stream);
									}
									else if(pType == -7566)
									{
										LoginResponse.readNotice(stream);
									}
									else if(pType == -7565)
									{
										RankPage.readRankList(stream);
									}
									else if(pType == -7564)
									{
										RankPage.readRankDetail(stream);
									}
									else if(pType == -7563)
									{
										// The pair of the escort page's notice request (25205) while that page waits for it
										if(EscortPage.escortMode == 1)
										{
											EscortPage.readEscortNotice(stream);
										}
										else
										{
											RankPage.readSelfRank(stream);
										}
									}
									else if(pType == -7562)
									{
										RankPage.readRewardInfo(stream);
									}
									else if(pType == -7561)
									{
										RankPage.readRewardResult(stream);
									}
									else if(pType == -7559)
									{
										DonatePage.readDonateResult(stream);
									}
									else if(pType == -7560)
									{
										// The pair of the corps shop's buy (25208) while the legion shop is open.
										if(PageMain.getStatus() == 87)
											CorpsShopPage.readBuyResponse(stream);
										else
											DonatePage.readDonateInfo(stream);
									}
									else if(pType == -7558)
									{
										TreasureHunt.readInfo(stream);
									}
									else if(pType == -7557)
									{
										TreasureHunt.readUseResult(stream);
									}
									else if(pType == -7556)
									{
										TreasureHunt.readHelpText(stream);
									}
									else if(pType == -7555)
									{
										TreasureHunt.readGiveUpResult(stream);
									}
									else if(pType == -7554)
									{
										TreasureHunt.readLookup(stream);
									}
									else if(pType == -7406)
									{
										TreasureHunt.readFreeList(stream);
									}
									else if(pType == -7404)
									{
										GameUi.readPanelInfo(stream);
									}
									else if(pType == -7405)
									{
										GameUi.readPanelResult(stream);
									}
									else if(pType == -7550)
									{
										CountryPage.readWorldState(stream);
									}
									else if(pType == -7548)
									{
										AchievePanel.readAchieveList(stream);
									}
									else if(pType == -7547)
									{
										ArenaPage.readShopList(stream);
									}
									else if(pType == -7546)
									{
										ArenaPage.readShopResult(stream);
									}
									else if(pType == -7545)
									{
										GameUi.readActivityInfo(stream);
									}
									else if(pType == -7544)
									{
										ShiftServerState.readShiftInfo(stream);
									}
									else if(pType == -7543)
									{
										BanyouPage.readState(stream);
									}
									else if(pType == -7424)
									{
										PacketHandler.handleLoad(stream);
									}
									else if(pType == -7423)
									{
										PacketHandler.handleInit(stream);
									}
									else if(pType == -7422)
									{
										PacketHandler.handleUse(stream);
									}
									else if(pType == -7421)
									{
										PacketHandler.handleOfficeListRefresh(stream);
									}
									else if(pType == -7420)
									{
										PacketHandler.handleChange(stream);
									}
									else if(pType == -7419)
									{
										PacketHandler.handleOfficerControl(stream);
									}
									else if(pType == -7418)
									{
										PacketHandler.handleOfficerList(stream);
									}
									else if(pType == -7392)
									{
										HubuHandler.parseHubuInfo(stream);
									}
									else if(pType == -7391)
									{
										HubuHandler.parsePlantResult(stream);
									}
									else if(pType == -7390)
									{
										HubuHandler.parseStockInfo(stream);
									}
									else if(pType == -7389)
									{
										HubuHandler.parseHarvestInfo(stream);
									}
									else if(pType == -7388)
									{
										HubuHandler.parsePlotUpdate(stream);
									}
									else if(pType == -7387)
									{
										HubuHandler.parsePickResult(stream);
									}
									else if(pType == -7386)
									{
										HubuHandler.parseStockEntry(stream);
									}
									else if(pType == -7360)
									{
										PacketHandler.handleZone(stream);
									}
									else if(pType == -7359)
									{
										PacketHandler.handleLibutaskList(stream);
									}
									else if(pType == -7358)
									{
										PacketHandler.handleBag(stream);
									}
									else if(pType == -7357)
									{
										PacketHandler.handleInternalUseItem(stream);
									}
									else if(pType == -7328)
									{
										GongbuHandler.parseGongbuInfo(stream);
									}
									else if(pType == -7327)
									{
										GongbuHandler.parseHouseLevelUp(stream);
									}
									else if(pType == -7326)
									{
										GongbuHandler.parseHouseInfo(stream);
									}
									else if(pType != -7325)
									{
										if(pType == -7344)
										{
											BattleFlow.readFlowInfo(stream);
										}
										else if(pType == -7343)
										{
											BattleFlow.readFlowResult(stream);
										}
										else if(pType == -7322)
										{
											XingbuHandler.readOverview(stream);
										}
										else if(pType == -7320)
										{
											XingbuHandler.readCaseList(stream);
										}
										else if(pType == -7321)
										{
											XingbuHandler.readCaseResult(stream);
										}
										else if(pType == -7407)
										{
											PacketHandler.handleTables(stream);
										}
										else if(pType == -7417)
										{
											PacketHandler.handleInternalUse(stream);
										}
										else if(pType == -7416)
										{
											PacketHandler.handleTitle(stream);
										}
										else if(pType == -7542)
										{
											ArenaPage.readSeasonInfo(stream);
										}
										else if(pType != -7541)
										{
											// Codes in the first group that match no branch are
											// only logged; the stream is still closed below.
											BaseUtil.println("\u672a\u77e5\u54cd\u5e94\u6570\u636e\u5305\uff1apType=" + pType);
										}
									}
								}
							}
							else
							{
								// Only -30442 reaches this else; it shares the item update reader
								// with -32483.
								BagPanel.readItemUpdate(stream);
							}
						}
						else
						{
							// Only -32483 reaches this else.
							BagPanel.readItemUpdate(stream);
						}
					}
					else
					{
						ExpeditionPanel.readTargetInfo(stream);
					}
				}
				else
				{
					// Only -32000 reaches here. The target byte chooses the city header (0) or the
					// expedition scene header (1); other values read nothing further.
					byte target = BaseIO.readByte(stream);
					if(target == 0)
					{
						CityMenuPage.readCityHeader(stream);
					}
					else if(target == 1)
					{
						ExpeditionPanel.readSceneHeader(stream);
					}
				}
			}
			else if(pType >= -24576 && pType <= -20481)
			{
				if(pType == -24304)
				{
					RecordLoader.loadRecords(stream);
				}
				else if(pType == -24279)
				{
					RecordLoader.handleResult(stream);
				}
				else if(pType == -24272)
				{
					TaskProgress.applyPhase(stream);
				}
				else if(pType == -24271)
				{
					TaskProgress.applyFinish(stream);
				}
				else if(pType == -24252)
				{
					TaskProgress.applyCheck(stream);
				}
				else if(pType == -24245)
				{
					GeneralFiefPage.readFiefInfo(stream);
				}
				else if(pType == -24270)
				{
					GeneralFiefPage.readFiefList(stream);
				}
				else if(pType == -24224)
				{
					RankBoardPage.readBoardList(stream);
				}
				else if(pType == -24222)
				{
					RankBoardPage.readBoardDetail(stream);
				}
				else if(pType == -24192)
				{
					GeneralFiefPage.readFiefDetail(stream);
				}
				else if(pType == -24190)
				{
					GeneralFiefPage.readFiefResult(stream);
				}
				else if(pType == -24189)
				{
					GeneralFiefPage.readFiefState(stream);
				}
				else if(pType == -24186)
				{
					GeneralFiefPage.readFiefOutput(stream);
				}
				else if(pType == -24188)
				{
					GeneralFiefPage.readFiefUpgrade(stream);
				}
				else if(pType == -24185)
				{
					GeneralFiefPage.readFiefReward(stream);
				}
				else if(pType == -24191)
				{
					EscortPage.readHdEscortInfo(stream);
				}
				else if(pType == -23982)
				{
					RecordLoader.applyServerState(stream);
				}
				else if(pType == -23951)
				{
					RecordLoader.applyResult(stream);
				}
				else if(pType == -23949)
				{
					RecordLoader.setPendingCount(stream);
				}
				else if(pType == -22208)
				{
					OverlayManager.readOverlayList(stream);
				}
				else if(pType == -22207)
				{
					OverlayManager.readOverlayState(stream);
				}
				else
				{
					// Codes in the second group without a branch are only logged.
					BaseUtil.println("\u672a\u77e5\u54cd\u5e94\u6570\u636e\u5305\uff1apType=" + pType);
				}
			}
			else
			{
				// Codes outside both groups, such as -10000 or any positive code, are only logged.
				BaseUtil.println("\u672a\u77e5\u54cd\u5e94\u6570\u636e\u5305\uff1apType=" + pType);
			}

			// Closing here releases the stream name for the next reply; a reader that throws skips
			// this close.
			BaseIO.closeDis(stream);
			return false;
		}

		// Reached only for -2 and -5, the two codes that set str.
		TipDialog.showWarning(str);
		return true;
	}
}
