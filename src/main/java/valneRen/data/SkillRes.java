/*
 * Both getters forward to SoldierData, which in turn reads TowerData's tier and name for the kind.
 */
package valneRen.data;

/** Troop kinds of the units listed in a battle: their icon and name, as SoldierData gives them. */
public class SkillRes {

   public static int getIconId(int kind) {
      return SoldierData.getIcon(kind);
   }

   public static String getLabel(int kind) {
      return SoldierData.getName(kind);
   }
}
