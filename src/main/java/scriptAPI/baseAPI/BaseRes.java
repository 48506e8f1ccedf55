/*
 * Static facade that script code uses to manage maps, sprites, images and sound through the
 * engine. Maps and sprites live in two static hashtables keyed by identifiers the script chooses.
 * newMap, newBufferMap, resetBufferMap and newSprite fill these tables, and clearMap, clearSprite
 * and clearSprites empty them. Most other methods look an identifier up and forward to the Map,
 * MapInfo or Sprite it names, answering 0, -1, null or doing nothing for unknown names. Drawing
 * passes along whatever Graphics setGraphics last stored. Resource calls go to ResManager or Res
 * by numeric id, and sound calls go to the SoundManager fetched once in the static block.
 */
package scriptAPI.baseAPI;

import engineBase.gameUnit.Map;
import engineBase.gameUnit.Sprite;
import engineBase.graphics.Graphics;
import engineBase.io.sound.SoundManager;
import engineBase.res.HttpResChannel;
import engineBase.res.MapInfo;
import engineBase.res.Png;
import engineBase.res.Res;
import engineBase.res.ResManager;
import engineBase.res.RmsResChannel;
import engineBase.res.SpriteInfo;
import engineBase.res.WapLayer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 资源相关操作API
 */

public class BaseRes {
    /*
     * 唯一的画布对象
     */
    public static Graphics graphics;
    // 存放地图资源
    public static Hashtable<String, Map> maps;
    // 存放动画资源
    public static Hashtable sprites;
    /**
     * Obtained once from SoundManager.getInstance() when the class loads; every sound method in
     * this class forwards to this one object.
     */
    public static SoundManager soundManager;

    static {
        // A raw Hashtable whose values are cast to Sprite on every read, so only Sprite values may
        // be put into it.
        sprites = new Hashtable();
        maps = new Hashtable<String, Map>();
        soundManager = SoundManager.getInstance();
    }

    /**
     * 添加资源网络通道
     *
     * @param groupName 资源定义文本文件的名称。
     * @param ip        服务器地址。
     * @param port      服务器端口
     */
    public static void addHttpResChannel(String groupName, String ip, int port) {
        // The channel is initialised with the group, ip and port before it is handed to
        // ResManager, so it is registered already configured.
        HttpResChannel channel = new HttpResChannel();
        channel.init(groupName, ip, port);
        ResManager.addResChannel(channel);
    }

    /**
     * 将动画实例添加到地图的某层 参数 mapName:地图实例的在脚本中的标识。 layerIdx:层索引。 s:动画实例的在脚本中的标识。 frameIdx:帧索引。
     */
    public static void addToLayer(String mapName, int layerIdx, String s, int frameIdx) {
        // Both the map and the sprite must already exist; if either is missing the call silently
        // does nothing.
        if (!maps.containsKey(mapName)) {
            return;
        }
        Object o = sprites.get(s);
        if (o == null) {
            return;
        }
        Sprite sprite = (Sprite) o;
        Map map = maps.get(mapName);
        map.mapInfo.addToLayer(layerIdx, sprite, frameIdx);
    }

    /**
     * 释放图片资源
     */
    public static void checkClearAllImg() {
        // Same call as clearAllImg but with false; the two methods differ only in this flag, whose
        // effect is decided inside ResManager.
        ResManager.clearAllImg(false);
    }

    /**
     * 清除超出内存限制的资源。
     */
    public static void checkClearRes() {
        // Same call as clearRes() but with false; only the flag passed to ResManager differs.
        ResManager.clearAllBuffer(false);
    }

    /**
     * 清除所有不必要的图片资源
     */
    public static void clearAllImg() {
        ResManager.clearAllImg(true);
    }

    /**
     * 清理资源中的Png图片。
     */
    public static void clearImg(int resIdx) {
        ResManager.clearImg(resIdx);
    }

    /**
     * 清除地图资源 destroy:是否销毁地图资源。如果否，则仅从maps中移除对地图的引用。
     * 要使用该地图，请重新调用newMap。
     */
    public static void clearMap(String mapName, boolean destroy) {
        // Unknown names are ignored; the entry is removed whether or not destroy is set, so a
        // later newMap with the same name builds a fresh Map.
        Map map = maps.get(mapName);
        if (map != null) {
            if (destroy) {
                map.destroy();
            }
            maps.remove(mapName);
        }
    }

    /**
     * 清理所有Png数据
     */
    public static void clearPngData() {
        ResManager.clearAllPngData();
    }

    /**
     * 清理所有资源
     */
    public static void clearRes() {
        ResManager.clearAllBuffer(true);
    }

    /**
     * 清理指定资源。
     */
    public static void clearRes(int id) {
        ResManager.clearRes(id);
    }

    /**
     * 关闭动画实例 s 动画实例的在脚本中的标识。 destroy:是否清理原动画使用的资源。
     */
    public static void clearSprite(String sprName, boolean destroy) {
        Object o = sprites.get(sprName);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            // The sprite releases its info first and is then removed, so a later newSprite with
            // the same id returns 0 instead of 2.
            sprite.destroySprInfo(destroy);
            sprites.remove(sprName);
        }
    }

    /**
     * 清理所有动画。
     */
    public static void clearSprites(boolean destroy) {
        // Each sprite's info is destroyed with the same flag before the table is emptied;
        // afterwards every id a script still holds gets the not-found answers (0, -1 or 2).
        Enumeration enumeration = sprites.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            Sprite sprite = (Sprite) sprites.get(key);
            sprite.destroySprInfo(destroy);
        }
        sprites.clear();
        sprites = new Hashtable();
    }

    /**
     * 要求立即结束加载，无论是否已经加载完毕。
     */
    public static void closeLoadingList() {
        ResManager.closeLoadingList();
    }

    /**
     * 绘制地图中的动画层 参数 mapName:地图实例的在脚本中的标识。 按地图当前偏移绘制。
     */
    public static void drawActLayer(String mapName, int layerIdx, int layoutIdx) {
        // Draws at the map's current mapOffX/mapOffY, so setMapOffX or setMapOffY before this call
        // moves the layer.
        if (!maps.containsKey(mapName)) {
            return;
        }
        Map map = maps.get(mapName);
        map.mapInfo.drawActLayer(graphics, map.mapOffX, map.mapOffY, layerIdx, layoutIdx);
    }

    /**
     * 显示地图对象 参数 id:地图实例的在脚本中的标识。
     */
    public static void drawMap(String id) {
        if (!maps.containsKey(id)) {
            return;
        }
        Map map = maps.get(id);
        if (map != null) {
            map.paint(graphics);
        }
    }

    /**
     * 绘制png资源。 参数 resId:资源编号。 x，y:绘制的x，y坐标。 idx:绘制的图片在图片数据中的序列号。
     */
    public static void drawPng(int resId, int x, int y, int idx) {
        // The id goes straight to Res.draw with no lookup or null handling here, unlike the
        // overloads that take isLoad.
        Res.draw(graphics, resId, x, y, idx);
    }

    /**
     * 绘制png资源。 参数 resId:资源编号。 x，y:绘制的x，y坐标。 regionX,regionY,regionW,regionH:区域 trans:转换 isLoad:是否加载
     */
    public static void drawPng(int resId, int x, int y, int regionX, int regionY, int regionW, int regionH, int trans, boolean isLoad) {
        // When the Png or its image is not available nothing is drawn; isLoad is also passed on when
        // the image is fetched.
        Png png = ResManager.getPng(resId, isLoad);
        if (png != null && png.getImage(isLoad) != null) {
            Res.drawRegion(graphics, png.getImage(isLoad), regionX, regionY, regionW, regionH, trans, x, y, 0);
        }
    }

    /**
     * 绘制png资源。 参数 resId:资源编号。 x，y:绘制的x，y坐标。 idx:绘制的图片在图片数据中的序列号。
     */
    public static void drawPng(int resId, int x, int y, int idx, boolean isLoad) {
        // The lookup result is handed to Res.draw without a null check in this method.
        Res res = ResManager.getRes(resId, isLoad);
        Res.draw(graphics, res, x, y, idx);
    }

    /**
     * 绘制某一个png资源。 参数 resId:资源编号。
     * String:绘制某个png资源的命名。例如：在Png图片数据绘制编辑器中为Png图片定义图片命名 s="病";
     * x,y ：绘制位置坐标 align：对其方式
     * isLoad:是否加载。
     */
    public static void drawPng(int resId, String s, int x, int y, int align, boolean isLoad) {
        Res res = ResManager.getRes(resId, isLoad);
        Graphics g = graphics;
        // Drawing happens only when a Graphics is set and the resource is a Png; a missing canvas,
        // a missing resource or another resource type draws nothing.
        if (g != null && res != null && res instanceof Png) {
            ((Png) res).draw(s, g, x, y, align);
        }
    }

    /**
     * 显示动画 s 动画实例的在脚本中的标识。 subLaysIdx：传给Sprite.draw的绘制方式，2、3时按宽度修正x，1时按高度修正y
     */
    public static void drawSprite(String spriteId, int subLaysIdx) {
        Object o = sprites.get(spriteId);
        if (o == null) {
            return;
        }
        Sprite sprite = (Sprite) o;
        // Size and base point are read for the sprite's current series, so the correction below
        // depends on which series is playing.
        int series = sprite.getCurSeries();
        SpriteInfo spriteInfo = sprite.getSpriteInfo();
        int width = spriteInfo.getWidth(series);
        int height = spriteInfo.getHeight(series);
        short baseX = spriteInfo.getBaseX_series(series);
        short baseY = spriteInfo.getBaseY_series(series);
        int x = 0;
        int y = 0;
        // Modes 2 and 3 shift x by width minus twice baseX, mode 1 shifts y by height minus twice
        // baseY, and any other mode draws at offset 0,0. Example: width 40 and baseX 12 in mode 2
        // give x = 16, y = 0.
        if (subLaysIdx == 2 || subLaysIdx == 3) {
            x = width - baseX * 2;
        } else if (subLaysIdx == 1 || subLaysIdx == 3) {
            y = height - baseY * 2;
        }
        sprite.draw(graphics, x, y, subLaysIdx);
    }

    /**
     * 缓存区的缓存地址。
     */
    public static short[][] getBufferMapCacheRects(String mapName) {
        // Returns null for an unknown map, while the buffer size and start getters below return 0.
        if (!maps.containsKey(mapName)) {
            return null;
        }
        Map map = maps.get(mapName);
        return map.mapInfo.getCacheRects();
    }

    /**
     * 获取缓存行数 ，缓存区的高度
     */
    public static int getBufferMapRectH(String mapName) {
        if (!maps.containsKey(mapName)) {
            return 0;
        }
        Map map = maps.get(mapName);
        return map.mapInfo.mapBufferH;
    }

    /**
     * 缓存区的宽度
     */
    public static int getBufferMapRectW(String mapName) {
        if (!maps.containsKey(mapName)) {
            return 0;
        }
        Map map = maps.get(mapName);
        return map.mapInfo.mapBufferW;
    }

    /**
     * 获取当前显示区域起始列 参数 mapName:地图实例的在脚本中的标识。
     */
    public static int getBufferMapStartCol(String mapName) {
        // 0 is returned for an unknown map, which cannot be told apart from a real start column 0.
        if (!maps.containsKey(mapName)) {
            return 0;
        }
        Map map = maps.get(mapName);
        return map.mapInfo.curBufferStartCol;
    }

    /**
     * 获取当前显示区域起始行 参数 mapName:地图实例的在脚本中的标识
     */
    public static int getBufferMapStartRow(String mapName) {
        if (!maps.containsKey(mapName)) {
            return 0;
        }
        Map map = maps.get(mapName);
        return map.mapInfo.curBufferStartRow;
    }

    /**
     * 获取申请数据区域。 参数 mapName:地图实例的在脚本中的标识。
     */
    public static short[][] getBufferReqDatas(String mapName) {
        // Taken from the Map itself rather than its MapInfo; null when the name is unknown.
        if (!maps.containsKey(mapName)) {
            return null;
        }
        Map map = maps.get(mapName);
        return map.getReqArea();
    }

    /**
     * 读取程序内资源文件。 参数 groupName:资源组名称。 infoFileName:资源配置文件的名称。
     * dataFileName:数据文件的名称。 throwex:是否抛出异常。
     */
    public static byte[] getData(String groupName, String infoFileName, String dataFileName, boolean throwex) {
        return ResManager.getData(groupName, infoFileName, dataFileName, throwex);
    }

    /**
     * 获取音效的音量
     */
    public static int getEffectSoundVolume() {
        return soundManager.getEffectSoundVolume();
    }

    /**
     * 获取地图高度 参数 mapName:地图实例在脚本中的标识。
     */
    public static int getMapH(String mapName) {
        if (!maps.containsKey(mapName)) {
            return 0;
        }
        Map map = maps.get(mapName);
        return map.getHeight();
    }

    /**
     * 获取地图的x坐标值。 参数 mapName:地图实例在脚本中的标识。
     */
    public static int getMapOffX(String mapName) {
        if (!maps.containsKey(mapName)) {
            return 0;
        }
        Map map = maps.get(mapName);
        return map.mapOffX;
    }

    /**
     * 获取地图的y坐标值 参数 mapName:地图实例在脚本中的标识。
     */
    public static int getMapOffY(String mapName) {
        if (!maps.containsKey(mapName)) {
            return 0;
        }
        Map map = maps.get(mapName);
        return map.mapOffY;
    }

    /**
     * 获取地图宽度 参数 mapName:地图实例在脚本中的标识。
     */
    public static int getMapW(String mapName) {
        if (!maps.containsKey(mapName)) {
            return 0;
        }
        Map map = maps.get(mapName);
        return map.getWidth();
    }

    /**
     * 获取png图片资源的高度 参数 resId:图片id。 subId:图片子节点的id。
     */
    public static int getResHeight(int resId, int subId) {
        // Looks the resource up through Res.getRes, not ResManager, then reads the height of
        // sub-image subId.
        return Res.getHeight(Res.getRes(resId), subId);
    }

    /**
     * 取得png图片资源的宽度 参数 resId:图片id。 subId:图片子节点的id。
     */
    public static int getResWidth(int resId, int subId) {
        return Res.getWidth(Res.getRes(resId), subId);
    }

    public static int getSoundState() {
        return soundManager.getSoundState();
    }

    /**
     * 获取动画实例的基准点X坐标 参数 spriteId:动画定义实例的标识。
     */
    public static int getSpriteBaseX(String spriteId) {
        // Base point of the current series; 0 for an unknown id, which is also a valid coordinate.
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            SpriteInfo spriteInfo = sprite.getSpriteInfo();
            return spriteInfo.getBaseX_series(sprite.getCurSeries());
        }
        return 0;
    }

    /**
     * 获取动画实例的基准点Y坐标 参数 spriteId:动画定义实例的标识。
     */
    public static int getSpriteBaseY(String spriteId) {
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            return sprite.getSpriteInfo().getBaseY_series(sprite.getCurSeries());
        }
        return 0;
    }

    /**
     * 获取动画当前帧数 参数 spriteId:动画定义实例的标识。
     */
    public static int getSpriteFrame(String spriteId) {
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            return sprite.getCurFrame();
        }
        // -1 marks an unknown id so it differs from frame 0.
        return -1;
    }

    /**
     * 获取动画总帧数 参数 spriteId:动画定义实例的标识。
     */
    public static int getSpriteFrameNum(String spriteId) {
        // Counts the frames of the current series only, not of the whole sprite.
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            return sprite.getSpriteInfo().getSeriesSize(sprite.getCurSeries());
        }
        return 0;
    }

    /**
     * 获取动画帧高度 参数 spriteId:动画定义实例的标识。
     */
    public static int getSpriteH(String spriteId) {
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            return sprite.getSpriteInfo().getHeight(sprite.getCurSeries());
        }
        return 0;
    }

    /**
     * 获取当前动画序列
     */
    public static int getSpriteSeries(String s) {
        Object o = sprites.get(s);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            return sprite.getCurSeries();
        }
        return -1;
    }

    /**
     * 获取动画帧宽度 参数 spriteId:动画定义实例的标识。
     */
    public static int getSpriteW(String spriteId) {
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            return sprite.getSpriteInfo().getWidth(sprite.getCurSeries());
        }
        return 0;
    }

    /**
     * 获取动画坐标X 参数 spriteId:动画实例的在脚本中的标识。
     */
    public static int getSpriteX(String spriteId) {
        // The id is looked up twice; the result is the sprite's public x field, or 0 when the id
        // is unknown.
        if (sprites.get(spriteId) != null) {
            return ((Sprite) sprites.get(spriteId)).x;
        } else return 0;
    }

    /**
     * 获取动画坐标Y 参数 s:动画实例的在脚本中的标识。
     */
    public static int getSpriteY(String s) {
        Object o = sprites.get(s);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            return sprite.y;
        }
        return 0;
    }

    public static int getVolume() {
        return soundManager.getVolume();
    }

    /**
     * 初始化资源管理器
     */
    public static void init() {
        ResManager.init();
    }

    /**
     * 返回值：0正在播放 1未播放 2动画不存在
     */
    public static int isPlaying(String spriteId) {
        Object sprObject = sprites.get(spriteId);
        if (sprObject != null) {
            Sprite sprite = (Sprite) sprObject;
            return sprite.isPlaying ? 0 : 1;
        }
        return 2;
    }

    /**
     * 查询资源是否存在，不负责加载资源。 参数 resId:资源编号。
     */
    public static boolean isResExist(int resId) {
        return ResManager.getRes(resId, false) != null;
    }

    /**
     * rms缓存空间是否已满
     */
    public static boolean isRmsChannelSpaceFull() {
        // Reads a static flag on RmsResChannel; nothing in this class sets it.
        return RmsResChannel.isSpaceFull;
    }

    /**
     * 移动动画 参数 spriteId:动画定义实例的标识。 x,y:移动量。
     */
    public static void moveSprite(String spriteId, int x, int y) {
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            // move takes relative amounts, while setSpriteX and setSpriteY assign absolute
            // coordinates.
            sprite.move(x, y);
        }
    }

    /**
     * 创建缓存地图 参数
     * mapName:缓存地图实例的在脚本中的标识。 lineResId:路径图资源编号。 dataNum:行列数。
     * 返回值  ：是否该实例已经存在。
     */
    public static boolean newBufferMap(String mapName, int lineResId, int dataNum, byte[] AreaInfo) {
        // The result is inverted from what a success flag would suggest: true means the name
        // already existed and nothing was created or reinitialised, false means a new cache map
        // was built.
        if (maps.containsKey(mapName)) {
            return true;
        }
        Map map = new Map();
        map.initCacheMap(lineResId, dataNum, AreaInfo);
        maps.put(mapName, map);
        return false;
    }

    /**
     * 创建地图 参数 mapName:地图实例的在脚本中的标识。 infoFileId:地图对应的mapInfo文件编号。
     * offX:地图的初始x坐标 offY:地图的初始y坐标 已存在时不做处理。
     */
    public static void newMap(String mapName, int infoFileId, int offX, int offY) {
        if (maps.containsKey(mapName)) {
            return;
        }
        // Res.getMapInfo is given the numeric info file id, and its result decides whether a map
        // is created at all.
        MapInfo info = Res.getMapInfo(infoFileId);
        // A map whose info is not bundled is not created: like an unknown name it measures 0 and
        // draws nothing.
        if (info == null) {
            return;
        }
        Map map = new Map(info);
        // Offsets pass through a short cast, so they wrap outside -32768..32767; for example 40000
        // becomes -25536. setMapOffX and setMapOffY store their value without this cast.
        map.mapOffX = (short) offX;
        map.mapOffY = (short) offY;
        maps.put(mapName, map);
    }

    /**
     * 定义某一个png资源的子图 参数 imageName:子图的命名。例如：在Png图片数据绘制编辑器中为Png图片定义图片命名 s="病";
     * resId:资源编号。 x,y,w,h:图片区域。
     */
    public static void newPngImage(String imageName, int resId, int x, int y, int w, int h) {
        // Res.getRes is used with no load flag; only a Png gets the named sub-image, and missing
        // or other resources are ignored.
        Res res = Res.getRes(resId);
        if (res != null && res instanceof Png) {
            ((Png) res).newImage(imageName, x, y, w, h);
        }
    }

    /**
     * 初始化动画实例。 参数 s:动画实例的在脚本中的标识。 resId:动画实例所使用的动画资源编号。 x,y:动画实例的初始x,y坐标。
     */
    public static int newSprite(String sprId, int resId, int x, int y) {
        // Defaults isLoad to true, so this form asks ResManager to load the sprite resource if
        // needed.
        return newSprite(sprId, resId, x, y, true);
    }

    /**
     * 初始化动画实例 参数 s:动画实例的在脚本中的标识。 resId:动画实例所使用的动画资源编号。 x,y:动画实例的初始x,y坐标。
     * isLoad:是否加载
     * 返回值：0成功 1资源不存在 2实例已存在
     */
    public static int newSprite(String sprId, int resId, int x, int y, boolean isLoad) {
        // Checked first, so an existing id is never replaced even when resId differs; a duplicate
        // returns 2 before any resource is fetched.
        if (sprites.containsKey(sprId)) {
            return 2;
        }
        Res res = ResManager.getRes(resId, isLoad);
        if (res != null) {
            // The resource is cast straight to SpriteInfo, so resId must name a sprite resource.
            Sprite sprite = new Sprite((SpriteInfo) res, x, y);
            sprites.put(sprId, sprite);
        } else {
            return 1;
        }
        return 0;
    }

    /**
     * 暂停播放音乐
     */
    public static void pauseSound() {
        soundManager.pauseBackMusic();
    }

    /**
     * 播放音效
     */
    public static void playEffectSound(String paramString) {
        // The second argument to playEffectSound is fixed at 0 here, so scripts cannot choose it.
        soundManager.playEffectSound(paramString, 0);
    }

    /**
     * 播放背景音乐
     */
    public static void playSound(String paramString, int paramInt) {
        soundManager.playBackMusic(paramString, paramInt);
    }

    /**
     * 播放动画 参数 spriteId:动画定义实例的标识。
     */
    public static void playSprite(String spriteId, int series, int interval) {
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            sprite.play(series, interval);
        }
    }

    /*
     * 接受缓存地图数据
     */
    public static void recieveBufferMapData(String mapName, byte[] AreaInfo) {
        // The map must exist and report isCache(); otherwise the data is silently dropped.
        if (!maps.containsKey(mapName)) {
            return;
        }
        Map map = maps.get(mapName);
        if (!map.isCache()) {
            return;
        }
        map.recieveDatas(AreaInfo);
    }

    /**
     * Forwards to the map's resetBuf; unknown names are ignored.
     */
    public static void resetBufferImage(String mapName) {
        if (!maps.containsKey(mapName)) {
            return;
        }
        Map map = maps.get(mapName);
        map.resetBuf();
    }

    /**
     * 重新创建缓存地图，无论是否已经存在。 参数 lineResId:路径层资源 AreaBatch:行列数。
     */
    public static void resetBufferMap(String mapName, int lineResId, int AreaBatch, byte[] AreaInfo) {
        // The old entry is removed without calling destroy(), unlike clearMap(name, true), and a
        // new Map is always built, so no state of the old Map carries over.
        maps.remove(mapName);
        Map map = new Map();
        map.initCacheMap(lineResId, AreaBatch, AreaInfo);
        maps.put(mapName, map);
    }

    /**
     * 重置动画层 参数 mapName:地图实例的在脚本中的标识。
     */
    public static void resetLayer(String mapName) {
        if (!maps.containsKey(mapName)) {
            return;
        }
        Map map = maps.get(mapName);
        map.mapInfo.resetLayer();
    }

    /**
     * 恢复播放音乐
     */
    public static void resumeSound() {
        soundManager.resumeBackMusic();
    }

    /**
     * 刷新动画层 参数 mapName:地图实例的在脚本中的标识。
     */
    public static void runActLayer(String mapName) {
        if (!maps.containsKey(mapName)) {
            return;
        }
        Map map = maps.get(mapName);
        map.mapInfo.runActLayer();
    }

    /**
     * 刷新地图 参数 mapName:地图实例的在脚本中的标识。
     * x,y,dir:传给地图的运行参数
     * 返回值：地图的运行结果，地图不存在时为-1
     */
    public static int runMap(String mapName, int x, int y, int dir) {
        // -1 marks an unknown map; otherwise the value is whatever Map.run returns for these
        // arguments.
        if (!maps.containsKey(mapName)) {
            return -1;
        }
        Map map = maps.get(mapName);
        return map.run(x, y, dir);
    }

    /**
     * 刷新动画 参数 s:动画实例的在脚本中的标识。 该方法必须手动调用。
     */
    public static void runSprite(String s) {
        Object o = sprites.get(s);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            sprite.run();
        }
    }

    /**
     * 设置地图的动画层显示为某一个动画帧offset 参数 mapName:地图实例的在脚本中的标识。 offset:指定显示的动画帧序列号
     */
    public static void setBaseActLevel(String mapName, int offset) {
        if (!maps.containsKey(mapName)) {
            return;
        }
        Map map = maps.get(mapName);
        map.mapInfo.setBaseActLevel(offset);
    }

    /**
     * 初始化地图的缓存信息。 参数 bufferRow:地图显示的行大小。 bufferCol:地图显示的列大小。 maxGroup:最多几块缓存
     */
    public static void setBufferMapBaseInfo(int bufferRow, int bufferCol, int maxGroup) {
        // These are static fields on MapInfo, shared rather than per map, and the byte casts wrap
        // values above 127; for example 130 becomes -126.
        MapInfo.mapBufferRow = (byte) bufferRow;
        MapInfo.mapBufferCol = (byte) bufferCol;
        MapInfo.mapCacheMaxSize = maxGroup;
    }

    /**
     * 设置缓存地图通行层的路径资源编号。 参数 resIds:资源编号。
     */
    public static void setBufferMapWapBaseInfo(short[] resIds) {
        WapLayer.setCachePathLineResIds(resIds);
    }

    /**
     * 设置音效的音量。
     */
    public static void setEffectSoundVolume(int paramInt) {
        soundManager.setEffectSoundVolume(paramInt);
    }

    /**
     * 设置画布
     */
    public static void setGraphics(Graphics graphics) {
        // Replaces the canvas used by every later draw call in this class.
        BaseRes.graphics = graphics;
    }

    /**
     * Forwards the level index and show flag to the map's MapInfo; unknown names are ignored.
     */
    public static void setLevelShowInfo(String mapName, int temp, boolean isShow) {
        if (!maps.containsKey(mapName)) {
            return;
        }
        Map map = maps.get(mapName);
        map.mapInfo.setLevelShowInfo(temp, isShow);
    }

    /**
     * 设置地图的x坐标 参数 mapName:地图实例的在脚本中的标识。 offX：地图新的X坐标。
     */
    public static void setMapOffX(String mapName, int offX) {
        if (!maps.containsKey(mapName)) {
            return;
        }
        Map map = maps.get(mapName);
        // Stored as given, without the short cast newMap applies to initial offsets.
        map.mapOffX = offX;
    }

    /**
     * 设置地图的y坐标 参数 mapName:地图实例的在脚本中的标识。 offY：地图新的y坐标。
     */
    public static void setMapOffY(String mapName, int offY) {
        if (!maps.containsKey(mapName)) {
            return;
        }
        Map map = maps.get(mapName);
        map.mapOffY = offY;
    }

    /**
     * 设置可缓存资源的大小。
     */
    public static void setResBufSize(int maxResSize) {
        ResManager.setResBufSize(maxResSize);
    }

    /**
     * 设置RMS缓存上限。 参数 maxSize:最大仓储空间。
     */
    public static void setRmsResChannelMaxSize(int maxSize) {
        ResManager.setRmsResChannelMaxSize(maxSize);
    }

    /**
     * 设置动画的动画图片， 即更换图片数据。
     */
    public static void setSpriteInfo(String spriteId, int resId) {
        Object o = sprites.get(spriteId);
        if (o == null) {
            return;
        }
        // isLoad is false, so the swap happens only if the resource is already available and is a
        // SpriteInfo; otherwise the sprite keeps its current info.
        Res res = ResManager.getRes(resId, false);
        if (res != null && res instanceof SpriteInfo) {
            ((Sprite) o).setSpriteInfo((SpriteInfo) res);
        }
    }

    /**
     * 设置动画的x坐标 参数 s:动画实例的在脚本中的标识。 x:动画的新x坐标。
     */
    public static void setSpriteX(String spriteId, int x) {
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            sprite.x = x;
        }
    }

    /**
     * 设置动画的y坐标 参数 s:动画实例的在脚本中的标识。 y:动画的新y坐标。
     */
    public static void setSpriteY(String spriteId, int y) {
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            sprite.y = y;
        }
    }

    public static void setVolume(int paramInt) {
        soundManager.setVolume(paramInt);
    }

    /**
     * 设置当前播放到某一帧 spriteId:动画定义实例的标识。 frame:动画帧的序号。 series:动画序列的序号。 play:是否立刻播放动画。
     */
    public static void showFrame(String spriteId, int frameIdx, int seriers, boolean play) {
        Object o = sprites.get(spriteId);
        if (o != null) {
            Sprite sprite = (Sprite) o;
            sprite.showFrame(frameIdx, seriers, play);
        }
    }

    /**
     * 动画摆放规则，按y坐标从小到大排序 参数: resIds:动画定义实例的标识。 返回值  ：更新后排序的动画实例标识字符串数组。
     */
    public static String[] sortSprite(String[] resIds) {
        // Builds the result by insertion: each known id is placed before the first already placed
        // sprite with a larger y. Null ids and unknown ids are skipped, so the result can be
        // shorter than the input.
        Vector v = new Vector();
        for (int i = 0; i < resIds.length; i++) {
            if (resIds[i] == null)
                continue;
            Object sp = sprites.get(resIds[i]);
            if (sp == null)
                continue;
            Sprite sprite = (Sprite) sp;
            boolean isAdd = false;
            for (int j = 0; j < v.size(); j++) {
                // A strictly greater test keeps sprites of equal y in input order. Example:
                // a(y=5), b(y=3), c(y=5) gives b, a, c.
                if (BaseRes.getSpriteY((String) v.elementAt(j)) > sprite.y) {
                    v.insertElementAt(resIds[i], j);
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd)
                v.addElement(resIds[i]);
        }
        // The Vector is copied into an exact-size String array in sorted order.
        String[] datas = new String[v.size()];
        for (int i = 0; i < datas.length; i++)
            datas[i] = (String) v.elementAt(i);
        return datas;
    }

    /**
     * 停止播放全部声音
     */
    public static void stopAllSound() {
        soundManager.stopSound();
    }

    /**
     * 停止播放音效
     */
    public static void stopEffectSound(String paramString) {
        soundManager.stopEffectSound(paramString);
    }

    /**
     * 停止播放背景音乐
     */
    public static void stopSound() {
        soundManager.stopBackMusic();
    }

}
