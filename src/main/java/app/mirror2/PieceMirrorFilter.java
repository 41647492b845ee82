package app.mirror2;

/** Piece3Mirror's fold under its own name and thumbnail. */
public class PieceMirrorFilter extends Piece3Mirror {

    public PieceMirrorFilter() {
        // This runs after the implicit Piece3Mirror constructor, so this name replaces any name
        // set there.
        mirrorName = "PieceMirrorFilter";
    }
}
