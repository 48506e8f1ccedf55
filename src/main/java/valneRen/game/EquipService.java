package valneRen.game;

import valneRen.data.SkillData;

/** The equipment id lists of {@link SkillData} under its callers' name. */
public class EquipService extends SkillData {
}
