/*
 * Returns TowerData.indexOf for the unit type, converting nothing itself.
 */
package valneRen.data;

/** Position of a troop kind in the troop table TowerData reads. */
public class UnitData {

   public static int typeIndex(int unitType) {
      return TowerData.indexOf(unitType);
   }
}
