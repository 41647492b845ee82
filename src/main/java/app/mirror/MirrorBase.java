package app.mirror;

import android.graphics.Bitmap;

/**
 * 镜像基类，需要子类提供 各种 镜像 shader 策略的实现
 *
 */
public abstract class MirrorBase implements MirrorSpec {

    /** Panes of the picture down and across the view, set by the subclass. */
    private int rows;
    private int columns;

    protected String mirrorName;
    /** 镜像特效的序号，用于 getName */
    protected int index;

    private String suffix;

    /** shader 的模板字符串，子类应填充此变量就可以完成主体功能 */
    protected String shaderTemplate;

    /**
     * 是否在镜像的基础上 对部分区域应用 effect
     */
    protected boolean effectEnabled;

    /** 是否开启了 图片翻转特效 */
    protected boolean flipped;

    /** 默认镜像的变种 */
    private int variant;

    /**
     * 构造函数
     *
     * @param rows      panes of the picture down the view
     * @param columns   panes of the picture across the view
     */
    public MirrorBase(int rows, int columns) {
        // Default variant is 1.
        this(rows ,columns, 1);
    }

    public MirrorBase(int rows, int columns, int variant) {
        this.rows = rows;
        this.columns = columns;
        this.suffix = ".png";
        this.variant = variant;
    }

    @Override
    public String getDescription() {
        // Preview asset path, e.g. mirrorName "LRMirror" with the default suffix gives
        // "thumbs/mirrors/LRMirror.png".
        return "thumbs/mirrors/" + mirrorName + suffix;
    }

    @Override
    public String getCategory() {
        return null;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String[] getTags() {
        return null;
    }

    @Override
    public int getVariant() {
        return variant;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getName() {
        // Name comes from index set via setIndex, e.g. index 3 gives "M-3".
        return "M-" + index;
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public int getRows() {
        return rows;
    }

    @Override
    public String getKey() {

        // Subclasses fill shaderTemplate inside their own getKey before calling this; with no
        // template the key is empty.
        if (shaderTemplate != null) {
            if (!flipped) {
                // Replaces the {MIRROR_PLACER} marker with a texture read at the remapped s and t.
                return shaderTemplate.replace("{MIRROR_PLACER}", "texel = texture2D(inputImageTexture,vec2(getCoordX(s), getCoordY(t))).rgb;\n");
            } else {
                // When flipped, s and t are swapped in the texture read.
                return shaderTemplate.replace("{MIRROR_PLACER}", "texel = texture2D(inputImageTexture, vec2(getCoordX(t), getCoordY(s))).rgb;\n");
            }
        } else {
            return "";
        }
    }

    @Override
    public int getColumns() {
        return columns;
    }

    public void setEffectEnabled(boolean effectEnabled) {
        this.effectEnabled = effectEnabled;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }


}
