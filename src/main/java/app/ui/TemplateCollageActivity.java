/*
 * Lists collage templates in a CollageFragment and opens the collage editor for the one picked,
 * once storage permission is held. The editor receives INTENT_COLLAGE_TYPE 3 for a grid model and
 * 1 otherwise, one blank ImageModel per tile and the template index. When the editor returns OK
 * with INTENT_DONE_TO_FINISH, this activity passes the same flag to its caller and finishes.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.BannerAd;
import app.home.ActivityRegistry;
import app.textstyle.CollageFragment;
import app.curves.TileTableBase;
import app.util.PermissionUtils;
import model.ImageModel;
import shape.path.GridCollageModel;

import java.util.ArrayList;

public class TemplateCollageActivity extends AppCompatActivity {

    /**
     * Remembered by startEditor, together with selectedTemplate, so a permission grant can retry
     * the same launch.
     */
    protected int templateIndex;

    protected TileTableBase selectedTemplate;

    private ActivityResultLauncher<Intent> editorLauncher;

    private BannerAd adBanner;

    private void onEditorResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            // Any other OK result leaves this screen open for another pick.
            if (data == null || !data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                return;
            }
            Intent outData = new Intent();
            outData.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(RESULT_OK, outData);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EditorLayouts.activity_template);
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity starts.
        editorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), r -> onEditorResult(r));
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        CollageFragment fragment = createCollageFragment();
        // The fragment calls back into startEditor when a template is chosen.
        fragment.setOnStartEditorListener(this::startEditor);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.frameContentMain, fragment).commit();
        initAdContainer();
    }

    @Override
    public void onDestroy() {
        if (adBanner!=null){
            adBanner.destroy();
            adBanner = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the remembered launch once permission is held; a denial does nothing more.
        if (PermissionUtils.hasStoragePermission(this)) {
            startEditor(this.selectedTemplate, this.templateIndex);
        }
    }

    public void startEditor(TileTableBase template, int templateIndex) {
        this.selectedTemplate = template;
        this.templateIndex = templateIndex;
        if (PermissionUtils.hasStoragePermission(this)) {
            // A null template stores the state but launches nothing.
            if (template != null) {
                // One empty ImageModel is created per tile; a 4-tile template sends a list of 4.
                int imageCount = template.getTileCount();
                int collageType = 3;
                // This is the same extra CollageActivity reads, where 3 selects LayoutEditor and 1
                // selects TemplateEditor.
                if (!(template instanceof GridCollageModel)) {
                    collageType = 1;
                }
                Intent intent = new Intent(this, ActivityRegistry.collageEditorActivity);
                intent.putExtra("INTENT_COLLAGE_TYPE", collageType);
                ArrayList<ImageModel> imageModels = new ArrayList<ImageModel>();
                for (int i = 0; i < imageCount; i++) {
                    imageModels.add(new ImageModel());
                }
                intent.putParcelableArrayListExtra("INTENT_IMAGE_MODELS", imageModels);
                intent.putExtra("INTENT_TEMPLATE_INDEX", templateIndex);

                editorLauncher.launch(intent);
            }
        } else {
            PermissionUtils.requestStoragePermissions(this, false);
        }
    }

    protected void initAdContainer() {
        adBanner = new BannerAd(this, findViewById(ViewIds.adContainer));
    }

    /**
     * Protected so a subclass can supply a different fragment; onCreate wires its start-editor
     * listener either way.
     */
    protected CollageFragment createCollageFragment() {
        return new CollageFragment();
    }

}
