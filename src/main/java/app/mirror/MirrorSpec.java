package app.mirror;

import app.effect.EffectItem;

/**
 * Effect item describing a mirror shader layout.
 */
public interface MirrorSpec extends EffectItem {

    /**
     * variantID，有些特效会各自分出一些变种
     */
    int getVariant();

    /**
     * panes of the picture down the view (along t)
     */
    int getRows();

    /** 获取 分镜数量 */
    int getColumns();

    /**
     * Sets the number used to build the display name.
     */
    void setIndex(int index);

}
