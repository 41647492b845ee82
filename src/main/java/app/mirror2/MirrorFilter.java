/*
 * Forwards rows and columns to MirrorBase and makes getIndex return 7 for every subclass.
 */
package app.mirror2;

import app.mirror.MirrorBase;

public abstract class MirrorFilter extends MirrorBase {
    public MirrorFilter(int rows, int columns) {
        super(rows, columns);
    }

    @Override
    public int getIndex() {
        return 7;
    }
}
