/*
 * Animated, moving sprite built over a SpriteInfo whose frames hold one Vector of frames per
 * series. Position is kept twice: as whole units in x, y and as hundredths in centiX, centiY. Each
 * run applies acceleration and velocity in hundredths, then advances the animation by elapsed
 * time. play, setLoop and showFrame choose which series and frame run shows and how many passes it
 * makes. draw hands the current series and frame to SpriteInfo.drawEx.
 */
package engineBase.gameUnit;

import engineBase.graphics.Graphics;
import engineBase.res.ResManager;
import engineBase.res.SpriteInfo;

import java.util.Vector;

public class Sprite {
    public SpriteInfo spInfo;
    public int curSeries, curFrame; // 当前动画的方向,当前动画
    /**
     * Hundredths of x and y. The part below 100 carries sub-unit motion from one run to the next.
     */
    public int centiX, centiY; // cm,dm单位x，y，
    public int vX, vY; // 速度
    public int aX, aY; // 加速度
    public int loopTime, loopTimeMax;

    public byte attrib;
    public byte colorIndex = -1; // 变色处理索引
    public byte status;

    public int x, y; // 原始

    public int height, width; // 宽和高

    public long lastRunTime = 0; // 上一次运行时间

    /**
     * For example, a spInfo.delay of 100 with delayMul 8 waits 100 * 8 / 16 = 50 ms per frame;
     * with 32 it waits 200 ms.
     */
    public int delayMul = 16;// 播放速度加成 16为1倍速，小于16加速，大于16减速

    public boolean visable = true; // 是否可见

    public boolean enable = true;

    public boolean isPlaying = false; // 动画是否正在播放。

    public Sprite(SpriteInfo spInfo, int x, int y, int colorIndex) {
        this(spInfo, x, y);
        this.colorIndex = (byte) colorIndex;
    }

    /**
     * 根据资源和位置构造一个精灵
     *
     * @param bSpInfo
     * @param x
     * @param y
     */
    public Sprite(SpriteInfo bSpInfo, int x, int y) {
        super();

        this.x = x;
        this.y = y;

        this.centiX = x * 100;
        this.centiY = y * 100;

        this.spInfo = bSpInfo;
    }

    /**
     * 根据参数销毁一个Sprite在内存中所占的资源
     *
     * @param isDestroy (true)则彻底销毁,不会在内存中保存
     *                    (false)将SpriteInfo保存
     */
    public void destroySprInfo(boolean isDestroy) {
        // A null spInfo makes this do nothing. Otherwise the ResManager entry is always cleared,
        // and the SpriteInfo itself is destroyed only when isDestroy is true.
        if (spInfo != null) {
            if (isDestroy) {
                spInfo.destroy();
            }
            ResManager.clearRes(spInfo.id);
        }
    }

    /**
     * 在x,y处画自己
     *
     * @param g
     */
    public void draw(Graphics g, int trans) {
        if (this.enable && this.visable) {
            spInfo.drawEx(g, this.x, this.y, colorIndex, curSeries, curFrame,
                    trans);
        }

    }

    /**
     * 在x,y处画自己
     *
     * @param g
     */
    public void draw(Graphics g, int dx, int dy, int trans) {
        // dx and dy are subtracted from the position, so passing a view origin draws the sprite
        // relative to that origin.
        if (this.enable && this.visable) {
            spInfo.drawEx(g, this.x - dx, this.y - dy, colorIndex, curSeries,
                    curFrame, trans);
        }

    }

    /**
     * 取得当前动画
     *
     * @return
     */
    public int getCurFrame() {
        return curFrame;
    }

    /**
     * 取得当前方向
     *
     * @return
     */
    public int getCurSeries() {
        return curSeries;
    }

    /**
     * 取得精灵资源绑定
     *
     * @return 精灵资源对象引用
     */
    public SpriteInfo getSpriteInfo() {
        return spInfo;
    }

    /**
     * 判断精灵是否可见
     *
     * @return
     */
    public boolean isVisable() {
        return visable;
    }

    /**
     * 设置自己的位置
     *
     * @param x
     * @param y
     */
    public void move(int x, int y) {
        this.x = x;
        this.y = y;

        this.centiX = x * 100;
        this.centiY = y * 100;
    }

    /**
     * playAni为要播放的方向和动画，loopTime<0,循环. 如果该方向的动画和当前不一样或未在播放，则从该动画的第一帧播放。
     *
     * @param playAni
     * @param loopTime
     */
    public boolean play(int playAni, int loopTime) {
        // A count of zero or less is stored in loopTime itself: a negative value loops forever and
        // zero gives one pass. A positive n makes loopTime count up from zero.
        if (loopTime <= 0) {
            this.loopTime = loopTime;
            this.loopTimeMax = 0;
        } else {
            this.loopTime = 0;
            this.loopTimeMax = loopTime;
        }

        // Play restarts from frame 0 only on a new series or when stopped; replaying the running
        // series keeps its frame. An out-of-range playAni is ignored by showFrame, so the old
        // series plays from frame 0. The result is always true.
        if (this.curSeries != playAni || !this.isPlaying) {
            this.curFrame = 0;
            this.showFrame(playAni, 0);
        }
        this.isPlaying = true;
        return true;
    }

    /**
     * 运行动画
     */
    public void run() {
        // The remainder keeps the fraction, while x * 100 picks up any direct change to x. For
        // example, centiX 1250, x 12 and vX 75 give 50 + 1200 + 75 = 1325, so x becomes 13.
        if (this.enable) {
            // 移动
            // 新的距离=老的除不尽的部分+新位置*100
            this.centiX = this.centiX % 100 + this.x * 100;
            this.centiY = this.centiY % 100 + this.y * 100;

            // 涉及到v+=a的速度变化
            this.vX += this.aX;
            this.vY += this.aY;

            // 位置有加上速度变化产生的位置
            this.centiX += this.vX;
            this.centiY += this.vY;

            // 把变化后的位置传递回x，y
            x = this.centiX / 100;
            y = this.centiY / 100;
        }

        if (this.isPlaying) {
            // 播放
            if (curSeries >= spInfo.frames.size()) {
                // An out-of-range series falls back to series 0 before its frame list is read.
                this.curSeries = 0;
            }

            Vector aniFrame = (Vector) spInfo.frames.elementAt(this.curSeries);

            // lastRunTime starts at 0, so the first call advances a frame at once.
            if ((System.currentTimeMillis() - this.lastRunTime) > (spInfo.delay
                    * delayMul / 16)) {
                // frame+1，例如动画刚开始，那么curFrame+1=1；
                curFrame++;

                lastRunTime = System.currentTimeMillis();
            }

            // Passing the last frame wraps to frame 0 and ends one pass. With loopTimeMax n,
            // loopTime counts 0, 1 and so on up to n on later wraps, and play stops at the wrap
            // where it equals n; so n = 2 gives three passes.
            if (this.curFrame >= aniFrame.size()) {
                this.curFrame = 0;
                if (this.loopTime >= 0) {
                    // 不是循环播放
                    if (this.loopTime >= this.loopTimeMax) {
                        // 播放完毕
                        this.isPlaying = false;
                    } else {
                        this.loopTime++;
                    }
                }

            }
        }
    }

    /**
     * 在改变x,y坐标的前提下，加速度应增加多少.
     *
     * @param dx 单位（厘米）
     * @param dy
     */
    public void setCentiAcceleration(int dx, int dy) {
        this.aX = dx;
        this.aY = dy;
    }

    /**
     * 每帧自动加或减的速度。单位厘米。
     *
     * @param dx
     * @param dy
     */
    public void setCentiVelocity(int dx, int dy) {
        this.vX = dx;
        this.vY = dy;
    }

    /**
     * 设置变色处理方案
     *
     * @param colorIndex
     */
    public void setColorIndex(int colorIndex) {
        this.colorIndex = (byte) colorIndex;
    }

    /**
     * 设置是否循环播放，不论当前是否在播放循环。状态将被保存 loopTime<0,循环,>0播放指定次数后停止
     *
     * @param loopTime
     */
    public void setLoop(int loopTime) {
        if (loopTime <= 0) {
            this.loopTime = loopTime;
            this.loopTimeMax = 0;
        } else {
            this.loopTime = 0;
            this.loopTimeMax = loopTime;
        }
    }

    /**
     * 重新建立图元绑定的接口。
     *
     * @param bSpInfo 资源对象
     */
    public void setSpriteInfo(SpriteInfo bSpInfo) {
        this.spInfo = bSpInfo;
        int curSeriesCount = bSpInfo.frames.size();
        // Clamps the series and frame to the last valid ones of the new resource, so later lookups
        // stay in range.
        if (curSeries >= curSeriesCount) {
            this.curSeries = curSeriesCount - 1;
        }
        int curFrameCount = ((Vector) bSpInfo.frames.elementAt(curSeries))
                .size();
        if (this.curFrame >= curFrameCount)
            this.curFrame = curFrameCount - 1;
    }

    /**
     * 设置精灵是否可见
     *
     * @param visable
     */
    public void setVisable(boolean visable) {
        this.visable = visable;
    }

    /**
     * 显示当前方向的动画的某一帧
     *
     * @param curAni
     * @param frame
     */
    public void showFrame(int curAni, int frame) {
        showFrame(curAni, frame, false);
    }

    /**
     * @param series
     * @param frame
     * @param isPlay
     */
    public void showFrame(int series, int frame, boolean isPlay) {
        if (series < 0 || series >= spInfo.frames.size()) {
            return;
        }
        // An out-of-range series or frame leaves the sprite unchanged.
        if (frame < 0 || frame >= ((Vector) spInfo.frames.elementAt(series))
                .size()) {
            return;
        }

        this.curSeries = series;
        this.curFrame = frame;
        // This can only stop playback, never start it: a running sprite takes isPlay, and a
        // stopped one stays stopped.
        if (this.isPlaying) {
            this.isPlaying = isPlay;
        }

    }

}
