package options;

/**
 * Options a screen built on the photo editor hands to its helper; the photo editor itself takes
 * none (PhotoEditorHelper.initOptions).
 */
public class EditorOptions {
}
