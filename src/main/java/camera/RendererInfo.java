package camera;

/**
 * The GL renderer of the device, as the GL view reports it (GL_RENDERER), for the filter list.
 */
public class RendererInfo {
    final String renderer;

    private RendererInfo(String renderer) {
        this.renderer = renderer;
    }

    public static RendererInfo parse(String renderer) {
        // A null renderer becomes an empty string; others lose surrounding whitespace.
        return new RendererInfo(renderer == null ? "" : renderer.trim());
    }

}
