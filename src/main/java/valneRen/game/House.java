package valneRen.game;

/**
 * The house data as the role panel reaches it: House.HouseData holds the tables of
 * valneRen.game.data and House.HouseServer the packet handler of valneRen.game.ministry that
 * loads them.
 */
public class House {
   /** The house tables. */
   public static class HouseData {
      /** The same class as valneRen.game.data.SkillData. */
      public static class SkillData extends valneRen.game.data.SkillData {
      }

      /** The same class as valneRen.game.data.TaskData. */
      public static class TaskData extends valneRen.game.data.TaskData {
      }
   }

   /** The house requests and replies. */
   public static class HouseServer {
      /** The same class as valneRen.game.ministry.PacketHandler. */
      public static class PacketHandler extends valneRen.game.ministry.PacketHandler {
      }
   }
}
