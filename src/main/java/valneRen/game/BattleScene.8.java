package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.TaskTable;
import valneRen.gameHD.NewHandGuide;

/**
 * Battle scene state held in static parallel arrays. Each command kind has its own table, and a
 * slot holding -1 (or a null row or entry) is free. Each action slot records a command's type, its
 * slot in that kind's table, and the time it is due.
 */
public class BattleScene {

	public static boolean[][] attackDone;
	public static long[][] attackKeys;
	public static int baseTime;
	public static short[][] attackSkills;
	public static int bossHp;
	public static int[][] attackValues;
	public static boolean[][] animDone;
	public static boolean[][] attackBusy;
	public static long startTime;
	public static byte[] actionTypes;
	public static short[] actionTargets;
	public static int[] actionDelays;
	public static int timeOffset;
	public static int idleLimit;
	public static boolean battleRunning;
	public static String[] messages;
	public static byte[] marchTypes;
	public static long[] marchKeys;
	public static int[] marchLevels;
	public static byte[] actionFlags;
	public static long[] deployKeys;
	public static byte[] deployFlagsA;
	public static byte[] deployFlagsB;
	public static byte[] removeIndexA;
	public static byte[] advanceCodes;
	public static byte[] fightCodes;
	public static long[] fightKeys;
	public static byte[] fightFlagsA;
	public static byte[] fightFlagsB;
	public static byte[] moveCodes;
	public static long[] moveKeys;
	public static byte[] moveFlagsA;
	public static byte[] moveFlagsB;
	public static long[] retreatKeys;
	public static long lastTime;
	public static byte[] memberRowIndex;
	public static long[][] attackTargets;
	public static short[][] attackFlags;

	/** 字体高度 */
	public static final int fontHeight = BasePaint.getFontHeight();

	public static int cameraX = 0;

	/**
	 * 解析战斗指令
	 */
	public static void loadCommands(String cmd) {
		// A slot is taken before the first command is read, and each loop pass takes the one for
		// the next command.
		int idx = BattleScene.allocSlot();

		// The offset is cleared only when more than idleLimit has passed since startTime, so lag
		// measured in an earlier batch carries over otherwise.
		long now = PageMain.getCurTime() - startTime;
		if (now > idleLimit) {
			timeOffset = 0;
		}
		short commandCount = BaseIO.readShort(cmd);
		for (int i = 0; i < commandCount; i++) {
			byte commandType = BaseIO.readByte(cmd);
			int specifiedTime = BaseIO.readInt(cmd);
			int state = 0;
			if (commandType == 1) {
				long uid = BaseIO.readLong(cmd);
				byte type = BaseIO.readByte(cmd);
				String name = BaseIO.readUTF(cmd);
				// Whether weapon and extra are present depends on the server type and on whether
				// the guide is running. The read order must match the stream exactly, or every
				// later field is misread.
				short weapon = ServerConfig.serverType == 0 ? (short) 0 : BaseIO.readShort(cmd);
				short posx = BaseIO.readShort(cmd);
				int posy = BaseIO.readInt(cmd);
				// Read and discarded only to keep the stream position right.
				BaseIO.readBoolean(cmd);
				int level = BaseIO.readInt(cmd);
				short duration = BaseIO.readShort(cmd);
				short extra = NewHandGuide.isGuiding() ? (short) 0 : BaseIO.readShort(cmd);
				// On server type 0, level carries a band. Values between 10000 and 20000 lose 7000
				// and get duration 4000, so 15000 becomes 8000. Values above 20000 lose 17000 and
				// get 5000 or 7000 depending on the name prefix, so 25000 becomes 8000. Exactly
				// 10000 and 20000 are left unchanged.
				if (ServerConfig.serverType == 0) {
					if (level > 10000 && level < 20000) {
						level -= 7000;
						duration = 4000;
					} else if (level > 20000) {
						level -= 17000;
						duration = name.startsWith("\u5b5f\u4fca\u624d") ? (short) 5000 : (short) 7000;
					}
				}
				// The unit is placed in the scene before its march entry is stored, so it appears
				// even if the table insert fails.
				addMarchUnit(type, uid, name, weapon, posx, posy, duration, -100, -100, extra);
				if (marchTypes == null) {
					marchTypes = new byte[100];
					marchKeys = new long[100];
					marchLevels = new int[100];
					for (int j = 0; j < marchTypes.length; j++) {
						marchTypes[j] = -1;
					}
				} else {
					boolean full = false;
					// The scan stops at the first free entry, so full is set only when every entry
					// from 0 to the end is taken. The table then grows by 100, and the new tail is
					// marked -1 so the insert below finds room.
					for (int j = 0; j < marchTypes.length && marchTypes[j] != -1; j++) {
						if (j == marchTypes.length - 1) {
							full = true;
						}
					}
					if (full) {
						int iNewSize = marchTypes.length + 100;
						byte[] newTypes = new byte[iNewSize];
						long[] newKeys = new long[iNewSize];
						int[] newLevels = new int[iNewSize];
						for (int j = 0; j < iNewSize; j++) {
							if (j < marchTypes.length) {
								newTypes[j] = marchTypes[j];
								newKeys[j] = marchKeys[j];
								newLevels[j] = marchLevels[j];
							} else {
								newTypes[j] = -1;
							}
						}
						marchTypes = newTypes;
						marchKeys = newKeys;
						marchLevels = newLevels;
					}
				}
				state = -1;
				for (int j = 0; j < marchTypes.length; j++) {
					if (marchTypes[j] == -1) {
						marchTypes[j] = type;
						marchKeys[j] = uid;
						marchLevels[j] = level;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u8fdb\u5165\u5230\u884c\u519b\u533a\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 2) {
				long uid = BaseIO.readLong(cmd);
				byte type = BaseIO.readByte(cmd);
				byte direction = BaseIO.readByte(cmd);
				byte formation = BaseIO.readByte(cmd);
				// Direction is converted before it is stored, so the tables hold only converted
				// values.
				direction = (byte) convertDirection(direction);// 转换方向
				if (actionFlags == null) {
					actionFlags = new byte[100];
					deployKeys = new long[100];
					deployFlagsA = new byte[100];
					deployFlagsB = new byte[100];
					for (int j = 0; j < actionFlags.length; j++) {
						actionFlags[j] = -1;
					}
				} else {
					int free = -1;
					// If no free entry is found, all four parallel arrays grow together by 100.
					// They must keep the same length and indexing, because deployKeys,
					// deployFlagsA and deployFlagsB are read by the actionFlags index.
					for (int j = 0; j < actionFlags.length; j++) {
						if (actionFlags[j] == -1) {
							free = j;
							break;
						}
					}
					if (free < 0) {
						int iNewSize = actionFlags.length + 100;
						byte[] newStack = new byte[iNewSize];
						long[] newUnitIds = new long[iNewSize];
						byte[] newFlags = new byte[iNewSize];
						byte[] newLevels = new byte[iNewSize];
						for (int j = 0; j < iNewSize; j++) {
							newStack[j] = -1;
						}
						for (int j = 0; j < actionFlags.length; j++) {
							newStack[j] = actionFlags[j];
							newUnitIds[j] = deployKeys[j];
							newFlags[j] = deployFlagsA[j];
							newLevels[j] = deployFlagsB[j];
						}
						actionFlags = newStack;
						deployKeys = newUnitIds;
						deployFlagsA = newFlags;
						deployFlagsB = newLevels;
					}
				}
				state = -1;
				for (int j = 0; j < actionFlags.length; j++) {
					if (actionFlags[j] == -1) {
						actionFlags[j] = type;
						deployKeys[j] = uid;
						deployFlagsA[j] = direction;
						deployFlagsB[j] = formation;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u52a0\u5165\u5230\u5e03\u9635\u533a\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 3) {
				long uid = BaseIO.readLong(cmd);
				byte type = BaseIO.readByte(cmd);
				byte direction = BaseIO.readByte(cmd);
				byte count = BaseIO.readByte(cmd);
				direction = (byte) convertDirection(direction);
				// Fight tables start at 200 entries and grow by 200 at a time.
				if (fightCodes == null) {
					fightCodes = new byte[200];
					fightKeys = new long[200];
					fightFlagsA = new byte[200];
					fightFlagsB = new byte[200];
					for (int j = 0; j < fightCodes.length; j++) {
						fightCodes[j] = -1;
					}
				} else {
					int free = -1;
					for (int j = 0; j < fightCodes.length; j++) {
						if (fightCodes[j] == -1) {
							free = j;
							break;
						}
					}
					if (free < 0) {
						int iNewSize = fightCodes.length + 200;
						byte[] newStack = new byte[iNewSize];
						long[] newKeys = new long[iNewSize];
						byte[] newFlags = new byte[iNewSize];
						byte[] newLevels = new byte[iNewSize];
						for (int j = 0; j < iNewSize; j++) {
							newStack[j] = -1;
						}
						for (int j = 0; j < fightCodes.length; j++) {
							newStack[j] = fightCodes[j];
							newKeys[j] = fightKeys[j];
							newFlags[j] = fightFlagsA[j];
							newLevels[j] = fightFlagsB[j];
						}
						fightCodes = newStack;
						fightKeys = newKeys;
						fightFlagsA = newFlags;
						fightFlagsB = newLevels;
					}
				}
				state = -1;
				for (int j = 0; j < fightCodes.length; j++) {
					if (fightCodes[j] == -1) {
						fightCodes[j] = type;
						fightKeys[j] = uid;
						fightFlagsA[j] = direction;
						fightFlagsB[j] = count;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u52a0\u5165\u5230\u6218\u6597\u533a\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 4) {
				byte rate = BaseIO.readByte(cmd);
				if (removeIndexA == null) {
					removeIndexA = new byte[50];
					for (int j = 0; j < removeIndexA.length; j++) {
						removeIndexA[j] = -1;
					}
				} else {
					int free = -1;
					for (int j = 0; j < removeIndexA.length; j++) {
						if (removeIndexA[j] == -1) {
							free = j;
							break;
						}
					}
					if (free < 0) {
						int iNewSize = removeIndexA.length + 50;
						byte[] newStack = new byte[iNewSize];

						for (int j = 0; j < iNewSize; j++) {
							newStack[j] = -1;
						}
						for (int j = 0; j < removeIndexA.length; j++) {
							newStack[j] = removeIndexA[j];
						}
						removeIndexA = newStack;
					}
				}
				state = -1;
				for (int j = 0; j < removeIndexA.length; j++) {
					if (removeIndexA[j] == -1) {
						removeIndexA[j] = rate;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u6682\u505c\u884c\u519b\u533a\u5185\u7684\u884c\u519b\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 5) {
				long uid = BaseIO.readLong(cmd);
				byte type = BaseIO.readByte(cmd);
				if (retreatKeys == null) {
					retreatKeys = new long[200];
					memberRowIndex = new byte[200];
					for (int j = 0; j < retreatKeys.length; j++) {
						retreatKeys[j] = -1L;
					}
				} else {
					boolean full = false;
					for (int j = 0; j < retreatKeys.length && retreatKeys[j] != -1L; j++) {
						if (j == retreatKeys.length - 1) {
							full = true;
						}
					}
					if (full) {
						int iNewSize = retreatKeys.length + 100;
						long[] newStack = new long[iNewSize];
						byte[] newFlags = new byte[iNewSize];
						for (int j = 0; j < iNewSize; j++) {
							if (j < retreatKeys.length) {
								newStack[j] = retreatKeys[j];
								newFlags[j] = memberRowIndex[j];
							} else {
								newStack[j] = -1L;
							}
						}
						retreatKeys = newStack;
						memberRowIndex = newFlags;
					}
				}
				state = -1;
				for (int j = 0; j < retreatKeys.length; j++) {
					if (retreatKeys[j] == -1L) {
						retreatKeys[j] = uid;
						memberRowIndex[j] = type;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u79bb\u5f00\u6218\u6597\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 6) {
				byte attackStackCount = BaseIO.readByte(cmd);
				// Counts are read as signed bytes, so at most 127 entries fit. A negative count
				// makes the array allocation throw.
				long[] attackStacks = new long[attackStackCount];
				short[] stackSkills = new short[attackStackCount];
				for (int j = 0; j < attackStackCount; j++) {
					attackStacks[j] = BaseIO.readLong(cmd);
					stackSkills[j] = BaseIO.readShort(cmd);
				}
				byte defensiveStackCount = BaseIO.readByte(cmd);
				long[] defensiveStacks = new long[defensiveStackCount];
				short[] flags = new short[defensiveStackCount];
				int damage[] = new int[defensiveStackCount];
				for (int j = 0; j < defensiveStackCount; j++) {
					defensiveStacks[j] = BaseIO.readLong(cmd);
					flags[j] = BaseIO.readShort(cmd);
					int hp = BaseIO.readInt(cmd);
					// Only the first defensive entry keyed -1, seen while baseTime is still 0,
					// seeds baseTime and bossHp from its hp. Later entries do not change them.
					if (baseTime == 0 && defensiveStacks[j] == -1L) {
						baseTime = hp;
						bossHp = hp;
					}
					damage[j] = BaseIO.readInt(cmd);
				}
				// 加入战斗队列
				if (attackTargets != null) {
					boolean full = false;
					for (int j = 0; j < attackTargets.length && attackTargets[j] != null; j++) {
						if (j == attackTargets.length - 1) {
							full = true;
						}
					}
					if (full) {
						int newsize = attackTargets.length + 100;
						long[][] newTargets = new long[newsize][];
						short[][] newFlags = new short[newsize][];
						boolean[][] newAttackDone = new boolean[newsize][];
						long[][] newAttackKeys = new long[newsize][];
						short[][] newAttackSkills = new short[newsize][];
						int[][] newSlotValue = new int[newsize][];
						boolean[][] newAnimDone = new boolean[newsize][];
						boolean[][] newAttackBusy = new boolean[newsize][];

						for (int j = 0; j < newsize; j++) {
							if (j < attackTargets.length) {
								newTargets[j] = attackTargets[j];
								newFlags[j] = attackFlags[j];
								newAttackDone[j] = attackDone[j];
								newAttackKeys[j] = attackKeys[j];
								newAttackSkills[j] = attackSkills[j];
								newSlotValue[j] = attackValues[j];
								newAnimDone[j] = animDone[j];
								newAttackBusy[j] = attackBusy[j];
							} else {
								newTargets[j] = null;
							}
						}
						attackTargets = newTargets;
						attackFlags = newFlags;
						attackDone = newAttackDone;
						attackKeys = newAttackKeys;
						attackSkills = newAttackSkills;
						attackValues = newSlotValue;
						animDone = newAnimDone;
						attackBusy = newAttackBusy;
					}
				} else {
					// The attack tables start with 500 rows and grow by 100. The same row index
					// links all eight arrays, and a null attackTargets row marks a free row.
					attackTargets = new long[500][];
					attackFlags = new short[500][];
					attackDone = new boolean[500][];
					attackKeys = new long[500][];
					attackSkills = new short[500][];
					attackValues = new int[500][];
					animDone = new boolean[500][];
					attackBusy = new boolean[500][];
				}
				state = -1;
				for (int j = 0; j < attackTargets.length; j++) {
					if (attackTargets[j] == null) {
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u653b\u51fb\u6307\u4ee4\u6ea2\u51fa");
				} else {
					attackTargets[state] = attackStacks;
					attackFlags[state] = stackSkills;
					// The per-attacker state arrays are sized to the attacker count and start all
					// false.
					attackDone[state] = new boolean[attackStackCount];
					attackKeys[state] = defensiveStacks;
					attackSkills[state] = flags;
					attackValues[state] = damage;
					animDone[state] = new boolean[attackStackCount];
					attackBusy[state] = new boolean[attackStackCount];
				}
			} else if (commandType == 7) {
				// Type 7 stops the battle. Its single byte is read only to stay aligned.
				battleRunning = false;
				BaseIO.readByte(cmd);
				BaseUtil.println("\u6218\u573a\uff1a\u6218\u6597\u7ed3\u675f");
			} else if (commandType == 8) {
				byte flag = BaseIO.readByte(cmd);
				// This table is created with 50 entries and never grows. Once all 50 are used, the
				// command only logs an overflow and records state -1.
				if (advanceCodes == null) {
					advanceCodes = new byte[50];
					for (int j = 0; j < advanceCodes.length; j++) {
						advanceCodes[j] = -1;
					}
				}
				state = -1;
				for (int j = 0; j < advanceCodes.length; j++) {
					if (advanceCodes[j] == -1) {
						advanceCodes[j] = flag;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u4f7f\u884c\u519b\u533a\u5185\u7684\u90e8\u961f\u7ee7\u7eed\u884c\u8d70\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 9) {
				long uid = BaseIO.readLong(cmd);
				byte type = BaseIO.readByte(cmd);
				byte direction = BaseIO.readByte(cmd);
				byte formation = BaseIO.readByte(cmd);
				direction = (byte) convertDirection(direction);
				if (moveCodes == null) {
					moveCodes = new byte[200];
					moveKeys = new long[200];
					moveFlagsA = new byte[200];
					moveFlagsB = new byte[200];
					for (int j = 0; j < moveCodes.length; j++) {
						moveCodes[j] = -1;
					}
				} else {
					int free = -1;
					for (int j = 0; j < moveCodes.length; j++) {
						if (moveCodes[j] == -1) {
							free = j;
							break;
						}
					}
					if (free < 0) {
						int iNewSize = moveCodes.length + 100;
						byte[] newStack = new byte[iNewSize];
						long[] newKeys = new long[iNewSize];
						byte[] newFlags = new byte[iNewSize];
						byte[] newLevel = new byte[iNewSize];
						for (int j = 0; j < iNewSize; j++) {
							newStack[j] = -1;
						}
						for (int j = 0; j < moveCodes.length; j++) {
							newStack[j] = moveCodes[j];
							newKeys[j] = moveKeys[j];
							newFlags[j] = moveFlagsA[j];
							newLevel[j] = moveFlagsB[j];
						}
						moveCodes = newStack;
						moveKeys = newKeys;
						moveFlagsA = newFlags;
						moveFlagsB = newLevel;
					}
				}
				state = -1;
				for (int j = 0; j < moveCodes.length; j++) {
					if (moveCodes[j] == -1) {
						moveCodes[j] = type;
						moveKeys[j] = uid;
						moveFlagsA[j] = direction;
						moveFlagsB[j] = formation;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u79fb\u52a8\u5230\u6218\u6597\u533a\u6307\u5b9a\u4f4d\u7f6e\u6307\u4ee4\u6ea2\u51fa");
				}
				// 更新最近 500 内加入的同一单位的战斗及移动指令的方向和阵形
				if (fightCodes != null) {
					for (int j = 0; j < fightCodes.length; j++) {
						if (fightKeys[j] == uid) {
							// It relies on actionTargets, actionTypes and actionDelays being
							// allocated already, which allocSlot is expected to ensure.
							for (int k = 0; k < actionTargets.length; k++) {
								if (actionTargets[k] == j && actionTypes[k] == 3
										&& specifiedTime - actionDelays[k] < 500) {
									fightFlagsA[j] = direction;
									fightFlagsB[j] = formation;
								}
							}
						}
					}
				}
				if (moveCodes != null) {
					for (int j = 0; j < moveCodes.length; j++) {
						if (moveKeys[j] == uid) {
							for (int k = 0; k < actionTargets.length; k++) {
								if (actionTargets[k] == j && actionTypes[k] == 9) {
									if (specifiedTime - actionDelays[k] < 500
											&& specifiedTime - actionDelays[k] >= 0) {
										moveFlagsA[j] = direction;
										moveFlagsB[j] = formation;
									}
								}
							}
						}
					}
				}
			} else if (commandType == 10) {
				short chatId = BaseIO.readShort(cmd);
				String chat = TaskTable.getNameByKey(chatId);
				// A missing or empty text stores nothing.
				if (chat != null && !chat.equals("")) {
					if (messages != null) {
						state = -1;
						for (int i2 = 0; i2 < messages.length; i2++) {
							// Null and empty strings both count as free message slots.
							if (messages[i2] == null || messages[i2].equals("")) {
								state = i2;
								break;
							}
						}
						if (state < 0) {
							String[] localMessage = messages;
							messages = new String[localMessage.length + 10];
							state = localMessage.length + 3;
							for (int i3 = 0; i3 < localMessage.length; i3++) {
								messages[i3] = localMessage[i3];
							}
						}
					} else {
						messages = new String[5];
						state = 0;
					}
					if (state >= 0) {
						messages[state] = chat;
					}
				}
			}
			// Every command records its type and table slot here, whatever kind it is. Type 7 and
			// unknown types keep state 0, and a failed insert leaves state -1.
			actionTypes[idx] = (byte) commandType;
			actionTargets[idx] = (short) state;
			// timeOffset only grows within a batch, so it ends up as the largest lag between local
			// elapsed time and the server's specified time. For example, with now=12000 and
			// specifiedTime=10000, usedTime is 2000. If timeOffset was 1500 it becomes 2000, and
			// this command is due at 12000. Later commands are shifted by at least the same
			// amount, which keeps their spacing.
			long usedTime = now - specifiedTime;
			if (usedTime > timeOffset) {
				timeOffset = (int) usedTime;
			}
			actionDelays[idx] = specifiedTime + timeOffset;
			idx = BattleScene.allocSlot();
		}

		// 服务器类型为 0 时修正固定槽位的指令时间
		if (ServerConfig.serverType == 0) {
			actionDelays[3] = actionDelays[3] - 7000;
			actionDelays[4] = actionDelays[4] - 7000;
			actionDelays[5] = actionDelays[5] - 17000;
			actionDelays[6] = actionDelays[6] - 17000;
			actionDelays[7] = actionDelays[7] - 17000;
			actionDelays[8] = actionDelays[8] - 17000;
			actionDelays[9] = actionDelays[9] - 16000;
			actionDelays[10] = actionDelays[10] - 19000;
			actionDelays[11] = actionDelays[11] - 20000;
			actionDelays[12] = actionDelays[12] - 20000;
			actionDelays[13] = actionDelays[13] - 22000;
			actionDelays[14] = actionDelays[14] - 22000;
			actionDelays[15] = actionDelays[15] - 23000;
			actionDelays[16] = actionDelays[16] - 25000;
			actionDelays[17] = actionDelays[17] - 26000;
			actionDelays[18] = actionDelays[18] - 28000;
			actionDelays[19] = actionDelays[19] - 29000;
			actionDelays[20] = actionDelays[20] - 31000;
			actionDelays[21] = actionDelays[21] - 31000;
			actionDelays[22] = actionDelays[22] - 31000;
		}
	}

}
