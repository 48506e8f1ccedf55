package valneRen.game.officer;

/**
 * FarmScene is PlantSteal, the revenue ministry's planting and stealing screen, under the name its callers use.
 */
public class FarmScene extends PlantSteal {
}
