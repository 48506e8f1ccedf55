package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.UnitData;

public class BattleScene {
    public static byte[] unitStateFlags;
    public static boolean[][] attackerDone;
    public static long[][] defenderIds;
    public static short[][] defenderFlags;
    public static int lastWallDamage;
    public static int[][] defenderDamage;
    public static byte wallEffectFlags;
    public static boolean[][] defenderDone;
    public static byte turretFireFlags;
    public static boolean[][] attackerEffectShown;
    public static boolean[] triggeredEvents;
    public static long[][] marchUnitIds;
    public static int[][] marchUnitValues;
    public static int[][] marchUnitProgress;
    public static long[][] marchUnitStartTimes;
    public static byte marchSpawnCounter;
    public static long[][][] formationGrid;
    public static long commandStartTime;
    public static byte[] commandTypes;
    public static short[] commandArgs;
    public static int[] commandDelays;
    public static String[] pendingCartoons;
    public static String currentCartoon;
    public static int battleState;
    public static byte[] marchSides;
    public static long[] marchIds;
    public static int[] marchValues;
    public static byte[] waitSlots;
    public static int battlefieldWidth;
    public static int battlefieldHeight;
    public static byte[] triggerEventIds;
    public static byte[] lateTriggerEventIds;
    public static int[] spareValues;
    public static byte[] moveSides;
    public static int[] sideMargins;
    public static long[] unitIds;
    public static long[] moveUnitIds;
    public static byte[] unitDirections;
    public static byte[] moveTargetRows;
    public static String[] unitSpriteNames;
    public static byte[] moveTargetCols;
    public static byte[] swapSides;
    public static short[] unitTypes;
    public static long[] swapUnitIds;
    public static byte[] swapTargetRows;
    public static short[] unitHealth;
    public static byte[] swapTargetCols;
    public static long[] retreatUnitIds;
    public static long spareTime;
    public static byte[] retreatModes;
    public static short[] unitXs;
    public static long[][] attackerIds;
    public static short[] unitYs;
    public static short[][] attackerFlags;
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int cameraX = 0;
    public static int bottomOffset = 0;
    public static int spareCount;
    public static int cellWidth;
    public static int cellHeight;
    public static long turretTargetId;

    public static void runCommands() {
        if (commandTypes != null) {
            long elapsed = PageMain.getCurTime() - commandStartTime;
            for (int cmd = 0; cmd < commandTypes.length; cmd++) {
                // A command runs once its delay has passed since commandStartTime; a negative type
                // marks a slot already completed, so each slot is skipped after it reports
                // finished.
                if (commandTypes[cmd] >= 0 && elapsed >= commandDelays[cmd]) {
                    byte type = commandTypes[cmd];
                    short arg = commandArgs[cmd];
                    boolean finished;
                    // Each branch sets finished; only finished commands are cleared at the end of
                    // the loop, so unfinished ones (movement, attacks, retreats) are re-run on
                    // every call until they complete.
                    if (type == 1) {
                        // 单位加入行军队列
                        if (arg >= 0) {
                            byte side = marchSides[arg];
                            long unitId = marchIds[arg];
                            int value = marchValues[arg];
                            int freeSlot = -1;
                            // A march slot holding -1 is free; the four march arrays for a side
                            // are indexed in parallel and must stay the same length.
                            for (int i = 0; i < marchUnitIds[side].length; i++) {
                                if (marchUnitIds[side][i] == -1L) {
                                    freeSlot = i;
                                    break;
                                }
                            }
                            if (freeSlot < 0) {
                                // 队列已满，扩容 200 个位置
                                int newLength = marchUnitIds[side].length + 200;
                                long[] ids = new long[newLength];
                                int[] values = new int[newLength];
                                int[] progress = new int[newLength];
                                long[] startTimes = new long[newLength];
                                for (int i = 0; i < newLength; i++) {
                                    ids[i] = -1L;
                                }
                                for (int i = 0; i < marchUnitIds[side].length; i++) {
                                    ids[i] = marchUnitIds[side][i];
                                    values[i] = marchUnitValues[side][i];
                                    progress[i] = marchUnitProgress[side][i];
                                    startTimes[i] = marchUnitStartTimes[side][i];
                                }
                                marchUnitIds[side] = ids;
                                marchUnitValues[side] = values;
                                marchUnitProgress[side] = progress;
                                marchUnitStartTimes[side] = startTimes;
                            }
                            // After any growth a free slot is guaranteed, so this loop always
                            // places the unit and then breaks.
                            for (int i = 0; i < marchUnitIds[side].length; i++) {
                                if (marchUnitIds[side][i] != -1L) {
                                    continue;
                                }
                                marchUnitIds[side][i] = unitId;
                                marchUnitValues[side][i] = value;
                                marchUnitProgress[side][i] = 0;
                                marchUnitStartTimes[side][i] = PageMain.getCurTime();
                                int index = indexOfUnit(unitId);
                                if (index >= 0) {
                                    // Side 0 enters at the left margin, the other side at the
                                    // right edge minus its margin.
                                    unitXs[index] = (short) (side == 0 ? sideMargins[0] : battlefieldWidth - sideMargins[1]);
                                    int rowHeight = cellHeight;
                                    int baseY = rowHeight / 2 + 576;
                                    byte spawn = marchSpawnCounter;
                                    byte nextSpawn = marchSpawnCounter = (byte) (spawn + 1);
                                    // Spawn rows cycle 0 to 4: with cellHeight 40, baseY is 596
                                    // and the rows fall at 596, 636, 676, 716 and 756 before the
                                    // counter wraps back to 0.
                                    unitYs[index] = (short) (spawn * rowHeight + baseY);
                                    if (nextSpawn == 5) {
                                        marchSpawnCounter = 0;
                                    }
                                } else {
                                    BaseUtil.println("\u6218\u573a\uff1a" + unitId
                                            + "\u6dfb\u52a0\u5230\u884c\u519b\u533a\u5931\u8d25!!");
                                }
                                break;
                            }
                            // Clearing the side marks this march entry as consumed even when the
                            // unit was not found.
                            marchSides[arg] = -1;
                        }
                        finished = true;
                    } else if (type == 2) {
                        if (arg >= 0) {
                            waitSlots[arg] = -1;
                        }
                        finished = true;
                    } else if (type == 3) {
                        // 单位移动到阵位
                        if (arg < 0) {
                            finished = true;
                        } else {
                            byte side = moveSides[arg];
                            long unitId = moveUnitIds[arg];
                            int index = indexOfUnit(unitId);
                            // Flag 0x40 marks a unit that is retreating or dead, so a move for it
                            // is dropped at once.
                            if (index < 0 || (unitStateFlags[index] & 0x40) == 64) {
                                finished = true;
                            } else {
                                String sprite = unitSpriteNames[index];
                                // The grid is only rewritten the first time the move runs; on
                                // later calls the unit is already in the target cell and only its
                                // position is stepped.
                                if (formationGrid[side][moveTargetCols[arg]][moveTargetRows[arg]] != unitId) {
                                    // The unit is taken out of any old cell and out of the march
                                    // queue before it is placed, so it never sits in two places at
                                    // once.
                                    removeFromFormation(unitId);
                                    removeFromMarch(unitId);
                                    refreshUnitOrder(unitId);
                                    formationGrid[side][moveTargetCols[arg]][moveTargetRows[arg]] = unitId;
                                    if (BaseRes.getSpriteSeries(sprite) == 3) {
                                        BaseRes.playSprite(sprite, 2, -1);
                                    }
                                }
                                int colX = cellX(side, moveTargetCols[arg]);
                                int targetX = cellWidth / 2 + colX;
                                int rowY = cellY(side, moveTargetRows[arg]);
                                int targetY = cellHeight / 2 + rowY;
                                // Each call moves the unit at most 15 units along each axis and
                                // clamps at the target so it never overshoots; for example, from x
                                // 100 to a target of 140 it takes the steps 115, 130, 140.
                                if (targetX > unitXs[index]) {
                                    unitXs[index] += 15;
                                    if (unitXs[index] > targetX) {
                                        unitXs[index] = (short) targetX;
                                    }
                                } else if (targetX < unitXs[index]) {
                                    unitXs[index] -= 15;
                                    if (unitXs[index] < targetX) {
                                        unitXs[index] = (short) targetX;
                                    }
                                }
                                if (targetY > unitYs[index]) {
                                    unitYs[index] += 15;
                                    if (targetY < unitYs[index]) {
                                        unitYs[index] = (short) targetY;
                                    }
                                } else if (targetY < unitYs[index]) {
                                    unitYs[index] -= 15;
                                    if (targetY > unitYs[index]) {
                                        unitYs[index] = (short) targetY;
                                    }
                                }
                                // The move only finishes once both axes match the target exactly,
                                // and only then is the move entry released.
                                if (unitXs[index] == targetX && unitYs[index] == targetY) {
                                    moveSides[arg] = -1;
                                    int spriteSeries = BaseRes.getSpriteSeries(sprite);
                                    if (spriteSeries == 2 || spriteSeries == 4) {
                                        BaseRes.playSprite(sprite, 3, -1);
                                    }
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                        }
                    } else if (type == 4) {
                        if (arg >= 0) {
                            // The event id is cleared after use so the same entry cannot raise its
                            // event twice.
                            triggeredEvents[triggerEventIds[arg]] = true;
                            triggerEventIds[arg] = -1;
                        }
                        finished = true;
                    } else if (type == 5) {
                        // 单位撤退或阵亡
                        if (arg >= 0) {
                            long unitId = retreatUnitIds[arg];
                            int index = indexOfUnit(unitId);
                            if (index >= 0) {
                                String sprite = unitSpriteNames[index];
                                short x = unitXs[index];
                                short y = unitYs[index];
                                // The unit is marked as leaving at once, so later move and swap
                                // commands for it are ignored.
                                unitStateFlags[index] |= 0x40;
                                // A unit still playing a hit effect (flag 8) waits for that effect
                                // to end, except in mode 2.
                                if (retreatModes[arg] != 2 && (unitStateFlags[index] & 8) == 8) {
                                    finished = false;
                                } else {
                                    boolean gone;
                                    if (retreatModes[arg] == 2) {
                                        // Flag 0x20 makes the start of the walk-off, its animation
                                        // and the 20-unit lift, happen only once.
                                        if ((unitStateFlags[index] & 0x20) != 32) {
                                            unitStateFlags[index] |= 0x20;
                                            BaseRes.playSprite(sprite, 2, -1);
                                            int newY = y - 20;
                                            int current = indexOfUnit(unitId);
                                            if (current >= 0) {
                                                unitYs[current] = (short) newY;
                                            }
                                        }
                                        // Mode 2 walks the unit 10 units per call toward its own
                                        // edge; it is gone once it passes 100 beyond that side's
                                        // margin.
                                        if (unitDirections[index] == 0) {
                                            int newX = x - 10;
                                            int current = indexOfUnit(unitId);
                                            if (current >= 0) {
                                                unitXs[current] = (short) newX;
                                            }
                                            // The sprite is drawn at the position read before this
                                            // step, so it trails the stored position by one step.
                                            BaseRes.moveSprite(sprite, x, y);
                                            gone = x < sideMargins[0] - 100;
                                        } else {
                                            int newX = x + 10;
                                            int current = indexOfUnit(unitId);
                                            if (current >= 0) {
                                                unitXs[current] = (short) newX;
                                            }
                                            BaseRes.moveSprite(sprite, x, y);
                                            gone = x > battlefieldWidth - sideMargins[1] + 100;
                                        }
                                    } else {
                                        // Other modes play the death animation once, guarded by
                                        // flag 0x10.
                                        if ((unitStateFlags[index] & 0x10) != 16) {
                                            unitStateFlags[index] = (byte) (0x10 | unitStateFlags[index]);
                                            BaseRes.playSprite(sprite, 1, 0);
                                        }
                                        int playing = BaseRes.isPlaying(sprite);
                                        // The unit counts as gone once the animation reports 1 or
                                        // 2 and no hit effect is still running.
                                        gone = (playing == 1 || playing == 2) && (unitStateFlags[index] & 8) != 8;
                                    }
                                    if (!gone) {
                                        finished = false;
                                    } else {
                                        // Sprite, formation cell, march slot and unit record are
                                        // all removed before the entry is cleared, so nothing is
                                        // left pointing at a removed unit.
                                        releaseUnitSprite(unitId);
                                        removeFromFormation(unitId);
                                        removeFromMarch(unitId);
                                        removeUnit(unitId);
                                        retreatUnitIds[arg] = -1L;
                                        finished = true;
                                    }
                                }
                            } else {
                                finished = true;
                            }
                        } else {
                            finished = true;
                        }
                    } else if (type == 6) {
                        // 攻击：先播放攻击方动画，再处理受击方
                        if (arg >= 0) {
                            // An attack with no attackers goes straight to the defender phase.
                            boolean attackOver = attackerIds[arg].length <= 0;
                            finished = true;
                            // finished starts true and any attacker still animating clears it;
                            // defenders are handled as soon as any attacker reaches its hit frame
                            // or completes.
                            for (int n = 0; n < attackerIds[arg].length; n++) {
                                if (attackerDone[arg][n]) {
                                    attackOver = true;
                                }
                                long unitId = attackerIds[arg][n];
                                int index = indexOfUnit(unitId);
                                if (index >= 0) {
                                    String sprite = unitSpriteNames[index];
                                    short x = unitXs[index];
                                    short y = unitYs[index];
                                    int spriteRes = getUnitSpriteRes(unitTypes[index]);
                                    // Flag 0x1000 means the attacker animates; flag 4 on the unit
                                    // ensures the attack animation is started only once.
                                    if ((attackerFlags[arg][n] & 0x1000) == 4096 && !attackerDone[arg][n]) {
                                        BaseRes.newSprite(sprite, spriteRes, x, y, true);
                                        BaseRes.setSpriteInfo(sprite, spriteRes);
                                        if ((unitStateFlags[index] & 4) != 4) {
                                            unitStateFlags[index] |= 4;
                                            BaseRes.playSprite(sprite, 0, 0);
                                            refreshUnitOrder(unitId);
                                        }
                                        // The attack is still running unless the sprite reports 1,
                                        // or it is on series 0 at its last frame.
                                        if (BaseRes.isPlaying(sprite) != 1 && (BaseRes.getSpriteSeries(sprite) != 0
                                                || BaseRes.getSpriteFrame(sprite) != BaseRes.getSpriteFrameNum(sprite) - 1)) {
                                            if (BaseRes.getSpriteSeries(sprite) == 0) {
                                                int spriteFrame = BaseRes.getSpriteFrame(sprite);
                                                int position = BaseMath.isContains(unitId, unitIds);
                                                short unitType = position >= 0 ? unitTypes[position] : (short) 0;
                                                // 各兵种出手的帧
                                                byte[] hitFrames;
                                                // Per-type frame at which the blow lands; once the
                                                // sprite reaches it the defenders start reacting
                                                // while the attacker animation finishes.
                                                if (GameConfig.resMode == 1) {
                                                    hitFrames = new byte[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
                                                } else {
                                                    hitFrames = new byte[]{5, 4, 2, 5, 7, 2, 5, 6, 4, 5, 3, 3, 5, 6, 3, 4};
                                                }
                                                int typeIndex = UnitData.typeIndex(unitType);
                                                // An unknown type falls back to frame 0, which
                                                // releases the defenders at once.
                                                if (spriteFrame >= (typeIndex >= 0 && typeIndex < hitFrames.length ? hitFrames[typeIndex] : (byte) 0)) {
                                                    attackOver = true;
                                                }
                                                finished = false;
                                            }
                                        } else {
                                            // After the attack the unit returns to series 3 at a
                                            // random starting frame, so idle units do not animate
                                            // in step.
                                            BaseRes.playSprite(sprite, 3, -1);
                                            BaseRes.showFrame(sprite, 3, BaseMath.getRandam(5), true);
                                            unitStateFlags[index] &= ~4;
                                            attackerDone[arg][n] = true;
                                            attackOver = true;
                                        }
                                    }
                                    // Flag 0x4000 with bits 0xe adds effect 14 only once per
                                    // attacker, tracked by attackerEffectShown.
                                    if ((attackerFlags[arg][n] & 0x4000) == 16384) {
                                        if (!attackerEffectShown[arg][n]) {
                                            attackerEffectShown[arg][n] = true;
                                            if ((attackerFlags[arg][n] & 0xe) == 14) {
                                                addEffect(x, y, 14, attackerIds[arg][n]);
                                            }
                                        }
                                    }
                                } else if (unitId == -2L) {
                                    // 城防炮塔开火
                                    long targetId = defenderIds[arg][n];
                                    int targetIndex = indexOfUnit(targetId);
                                    int fireX;
                                    int fireY;
                                    if (targetIndex >= 0) {
                                        // Turret fire is placed in screen coordinates by
                                        // subtracting the camera offsets; a missing target gives
                                        // -1, -1.
                                        fireX = unitXs[targetIndex] - cameraX;
                                        fireY = unitYs[targetIndex] - bottomOffset;
                                    } else {
                                        fireY = -1;
                                        fireX = -1;
                                    }
                                    if ((attackerFlags[arg][n] & 0x1000) == 4096 && !attackerDone[arg][n]) {
                                        BaseRes.newSprite("SPRITE_NAME_CITY_TURRET_FIRE", 12050, fireX, fireY, true);
                                        int spriteW = BaseRes.getSpriteW("SPRITE_NAME_CITY_TURRET_FIRE");
                                        BaseRes.getSpriteH("SPRITE_NAME_CITY_TURRET_FIRE");
                                        int spriteBaseX = BaseRes.getSpriteBaseX("SPRITE_NAME_CITY_TURRET_FIRE");
                                        BaseRes.getSpriteBaseY("SPRITE_NAME_CITY_TURRET_FIRE");
                                        BaseRes.moveSprite("SPRITE_NAME_CITY_TURRET_FIRE",
                                                spriteW / 2 + fireX - spriteBaseX, fireY);
                                        byte fireFlags = turretFireFlags;
                                        // Flag 4 in turretFireFlags starts the fire animation and
                                        // records the target only once per shot.
                                        if ((fireFlags & 4) != 4) {
                                            turretFireFlags = (byte) (fireFlags | 4);
                                            turretTargetId = targetId;
                                            BaseRes.playSprite("SPRITE_NAME_CITY_TURRET_FIRE", 0, 0);
                                            PageMain.getCurTime();
                                        }
                                        // The shot ends when the sprite reports 1 or reaches its
                                        // last frame; the shared turret sprite is then cleared for
                                        // the next shot.
                                        if (BaseRes.isPlaying("SPRITE_NAME_CITY_TURRET_FIRE") != 1
                                                && BaseRes.getSpriteFrame("SPRITE_NAME_CITY_TURRET_FIRE")
                                                != BaseRes.getSpriteFrameNum("SPRITE_NAME_CITY_TURRET_FIRE") - 1) {
                                            finished = false;
                                        } else {
                                            turretFireFlags &= ~4;
                                            attackerDone[arg][n] = true;
                                            turretTargetId = -1L;
                                            BaseRes.clearSprite("SPRITE_NAME_CITY_TURRET_FIRE", true);
                                            attackOver = true;
                                        }
                                    }
                                }
                            }
                            // If no attacker needed more time, the defender phase runs in the same
                            // call.
                            if (finished) {
                                attackOver = true;
                            }
                            if (attackOver) {
                                for (int n = 0; n < defenderIds[arg].length; n++) {
                                    long unitId = defenderIds[arg][n];
                                    int index = indexOfUnit(unitId);
                                    if (index >= 0) {
                                        String sprite = unitSpriteNames[index];
                                        int x = unitXs[index];
                                        int y = unitYs[index];
                                        if ((defenderFlags[arg][n] & 0x2000) == 8192 && !defenderDone[arg][n]) {
                                            // Id -1 stands for the city wall, which is drawn at a
                                            // fixed spot near the right end of the battlefield.
                                            if (unitId == -1L) {
                                                // 城墙受击
                                                x = battlefieldWidth - 250;
                                                y = battlefieldHeight / 2 + 10;
                                                // Flag 8 in wallEffectFlags starts the wall hit
                                                // effect once; it is only created while the damage
                                                // is still unprocessed (zero or more).
                                                if ((wallEffectFlags & 8) != 8 && defenderDamage[arg][n] >= 0
                                                        && BaseRes.newSprite("efficacywall", GameConfig.resMode == 0 ? 663 : 5140,
                                                        x, y) != 1) {
                                                    wallEffectFlags |= 8;
                                                    BaseRes.playSprite("efficacywall", 0, 0);
                                                    BaseRes.showFrame("efficacywall", 0, 4, true);
                                                }
                                                BaseRes.moveSprite("efficacywall", x - cameraX, y - bottomOffset - 30);
                                                if (defenderDamage[arg][n] >= 0) {
                                                    // Wall damage is cumulative; the change since the
                                                    // last hit is stored offset by -1000000, marking it
                                                    // processed. For example, a total of 500 after 300
                                                    // stores 200 - 1000000 = -999800.
                                                    int delta = defenderDamage[arg][n] - lastWallDamage;
                                                    lastWallDamage = defenderDamage[arg][n];
                                                    defenderDamage[arg][n] = delta - 1000000;
                                                }
                                                if (BaseRes.isPlaying("efficacywall") != 0) {
                                                    if (BaseRes.isPlaying("efficacywall") == 1) {
                                                        wallEffectFlags &= ~8;
                                                        defenderDone[arg][n] = true;
                                                    }
                                                } else {
                                                    // Near the end of the effect the number is shown
                                                    // once: adding 1000000 back recovers the change, and
                                                    // a further -2000000 pushes the value below -2000000
                                                    // so it is not shown again.
                                                    if (BaseRes.getSpriteFrame("efficacywall")
                                                            == BaseRes.getSpriteFrameNum("efficacywall") - 2
                                                            && defenderDamage[arg][n] > -2000000) {
                                                        showDamageNumber(x, y - BaseMath.getRandam(10) * 5,
                                                                BaseMath.abs(defenderDamage[arg][n] + 1000000));
                                                        defenderDamage[arg][n] -= 2000000;
                                                    }
                                                    finished = false;
                                                }
                                            } else {
                                                String effect = sprite + "effect";
                                                if ((unitStateFlags[index] & 8) != 8 && defenderDamage[arg][n] >= 0) {
                                                    BaseRes.newSprite(effect, GameConfig.resMode == 0 ? 663 : 5140, x, y);
                                                    unitStateFlags[index] |= 8;
                                                    BaseRes.playSprite(effect, 0, 0);
                                                    BaseRes.showFrame(effect, 0, 4, true);
                                                }
                                                BaseRes.moveSprite(effect, x - cameraX, y - bottomOffset - 30);
                                                if (defenderDamage[arg][n] >= 0) {
                                                    // Unit damage is treated as the new health value;
                                                    // the health drop minus 10000 is stored. For
                                                    // example, health 80 and a value of 50 store -30 -
                                                    // 10000 = -10030, and the number shown is abs(-10030
                                                    // + 10000) = 30.
                                                    int remaining = defenderDamage[arg][n] - unitHealth[index];
                                                    if (unitHealth[index] >= defenderDamage[arg][n]) {
                                                        // Health is only lowered here, never raised.
                                                        unitHealth[index] = (short) defenderDamage[arg][n];
                                                    }
                                                    remaining -= 10000;
                                                    defenderDamage[arg][n] = remaining;
                                                }
                                                // The defender is done once the unit is gone or its
                                                // effect has stopped playing.
                                                if (findUnit(unitId) == -1 || BaseRes.isPlaying(effect) != 0) {
                                                    unitStateFlags[index] &= ~8;
                                                    defenderDone[arg][n] = true;
                                                } else {
                                                    if (BaseRes.getSpriteFrame(effect)
                                                            >= BaseRes.getSpriteFrameNum(effect) - 2
                                                            && defenderDamage[arg][n] > -1000000) {
                                                        showDamageNumber(x, y - 30 - BaseMath.getRandam(6) * 5,
                                                                BaseMath.abs(defenderDamage[arg][n] + 10000));
                                                        // Subtracting 1000000 keeps the value at or below
                                                        // -1000000, so the damage number is shown only once.
                                                        defenderDamage[arg][n] -= 1000000;
                                                    }
                                                    finished = false;
                                                }
                                            }
                                        }
                                        // Flag 0x4000 adds effects 13 or 17, chosen by the bit
                                        // patterns 0xd and 0x11.
                                        if ((defenderFlags[arg][n] & 0x4000) == 16384) {
                                            if ((defenderFlags[arg][n] & 0xd) == 13) {
                                                addEffect(x, y, 13, defenderIds[arg][n]);
                                            }
                                            if ((defenderFlags[arg][n] & 0x11) == 17) {
                                                addEffect(x, y, 17, defenderIds[arg][n]);
                                            }
                                        }
                                    }
                                }
                            } else {
                                finished = false;
                            }
                            // The per-attack arrays are released only when both phases are
                            // complete.
                            if (finished) {
                                attackerIds[arg] = null;
                                attackerFlags[arg] = null;
                                attackerDone[arg] = null;
                                defenderIds[arg] = null;
                                defenderFlags[arg] = null;
                                defenderDamage[arg] = null;
                                defenderDone[arg] = null;
                            }
                        } else {
                            finished = true;
                        }
                    } else if (type == 7) {
                        // State 5 is reset to 0 and the HUD cleared before the battle is finished.
                        if (battleState == 5) {
                            battleState = 0;
                            BattleHud.reset();
                        }
                        BaseInput.clearText();
                        BaseUtil.println("\u6218\u573a\uff1a\u6267\u884c\u6307\u4ee4\uff1a\u6218\u6597\u7ed3\u675f");
                        finishBattle(0);
                        finished = true;
                    } else if (type == 8) {
                        if (arg >= 0) {
                            triggeredEvents[lateTriggerEventIds[arg]] = true;
                            lateTriggerEventIds[arg] = -1;
                        }
                        finished = true;
                    } else if (type == 9) {
                        // 单位换阵位
                        if (arg >= 0) {
                            byte side = swapSides[arg];
                            long unitId = swapUnitIds[arg];
                            int index = indexOfUnit(unitId);
                            if (index >= 0 && (unitStateFlags[index] & 0x40) != 64) {
                                String sprite = unitSpriteNames[index];
                                if (formationGrid[side][swapTargetCols[arg]][swapTargetRows[arg]] != unitId) {
                                    for (int col = 0; col < formationGrid[side].length; col++) {
                                        for (int row = 0; row < formationGrid[side][col].length; row++) {
                                            if (formationGrid[side][col][row] == unitId) {
                                                formationGrid[side][col][row] = -1L;
                                                break;
                                            }
                                        }
                                    }
                                    formationGrid[side][swapTargetCols[arg]][swapTargetRows[arg]] = unitId;
                                    if (BaseRes.getSpriteSeries(sprite) == 3) {
                                        BaseRes.playSprite(sprite, 2, -1);
                                    }
                                }
                                int colX = cellX(side, swapTargetCols[arg]);
                                int targetX = cellWidth / 2 + colX;
                                int rowY = cellY(side, swapTargetRows[arg]);
                                int targetY = cellHeight / 2 + rowY;
                                if (targetX > unitXs[index]) {
                                    unitXs[index] += 15;
                                    if (unitXs[index] > targetX) {
                                        unitXs[index] = (short) targetX;
                                    }
                                } else if (targetX < unitXs[index]) {
                                    unitXs[index] -= 15;
                                    if (unitXs[index] < targetX) {
                                        unitXs[index] = (short) targetX;
                                    }
                                }
                                if (targetY > unitYs[index]) {
                                    unitYs[index] += 15;
                                    if (targetY < unitYs[index]) {
                                        unitYs[index] = (short) targetY;
                                    }
                                } else if (targetY < unitYs[index]) {
                                    unitYs[index] -= 15;
                                    if (targetY > unitYs[index]) {
                                        unitYs[index] = (short) targetY;
                                    }
                                }
                                if (unitXs[index] != targetX || unitYs[index] != targetY) {
                                    finished = false;
                                } else {
                                    swapSides[arg] = -1;
                                    if (BaseRes.getSpriteSeries(sprite) == 2) {
                                        BaseRes.playSprite(sprite, 3, -1);
                                    }
                                    finished = true;
                                }
                            } else {
                                finished = true;
                            }
                        } else {
                            finished = true;
                        }
                    } else if (type == 10) {
                        // 播放过场动画
                        if (arg >= 0) {
                            // The loading result is checked before the cartoon is used; if it
                            // fails, currentCartoon is cleared and the pending entry is left in
                            // place.
                            String[] cartoons = pendingCartoons;
                            if (cartoons != null && cartoons[arg] != null) {
                                CartoonPlayer.load(currentCartoon = cartoons[arg]);
                                if (CartoonPlayer.load(currentCartoon) >= 0) {
                                    CartoonPlayer.frame = 0;
                                    CartoonPlayer.state = (byte) -1;
                                    CartoonPlayer.pageName = "battleMap";
                                    CartoonPlayer.pageStep = 0;
                                    pendingCartoons[arg] = null;
                                } else {
                                    currentCartoon = null;
                                }
                            }
                        }
                        finished = true;
                    } else {
                        finished = false;
                    }
                    if (finished) {
                        commandTypes[cmd] = -1;
                    }
                }
            }
        }
        // Sprites and the cartoon advance on every call, even when no command is pending.
        runFrameUpdates();
        BaseRes.runSprite("efficacywall");
        BaseRes.runSprite("SPRITE_NAME_CITY_TURRET_FIRE");
        if (currentCartoon != null) {
            CartoonPlayer.update();
            if (CartoonPlayer.isFinished()) {
                currentCartoon = null;
                CartoonPlayer.pageName = "carton";
                CartoonPlayer.pageStep = -1;
            }
        }
        for (int i = 0; i < unitSpriteNames.length; i++) {
            String sprite = unitSpriteNames[i];
            if (sprite != null) {
                long unitId = unitIds[i];
                // A unit with zero health whose animation has ended is removed here, unless a
                // retreat entry still holds it; that entry then handles the removal itself.
                if (unitHealth[i] == 0 && BaseRes.isPlaying(sprite) == 1) {
                    // 阵亡且动画结束的单位移出战场
                    long[] retreating = retreatUnitIds;
                    if (retreating != null && BaseMath.isContains(unitId, retreating) < 0) {
                        releaseUnitSprite(unitId);
                        removeFromFormation(unitId);
                        removeFromMarch(unitId);
                        removeUnit(unitId);
                    }
                } else {
                    BaseRes.runSprite(sprite);
                    BaseRes.runSprite(sprite + "effect");
                }
            }
        }
    }
}
