package app.mirror2;

import app.mirror.MirrorBase;

public abstract class MirrorFilter extends MirrorBase {
    public MirrorFilter(int i2, int i3) {
        super(i2, i3);
    }

    @Override
    public int getIndex() {
        return 7;
    }
}
