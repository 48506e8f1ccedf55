/*
 * Same lookup as SkillRes.getIconId: SoldierData.getIcon, which returns TowerData's tier.
 */
package valneRen.data;

/** Troop kinds looked up for the fief map: their icon, as SoldierData gives it. */
public class KindTable {

   public static int iconId(int kind) {
      return SoldierData.getIcon(kind);
   }
}
