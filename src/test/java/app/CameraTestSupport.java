package app;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;

import androidx.camera.lifecycle.ProcessCameraProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import static org.robolectric.Shadows.shadowOf;

/** A back and a front camera on Robolectric's camera service, with the characteristics that CameraX reads. */
public final class CameraTestSupport {

    private CameraTestSupport() {
    }

    /**
     * Adds the cameras, then waits for CameraX's process-wide start, which lists the cameras once: a start
     * still running when a test ends would list none after Robolectric clears the camera service.
     */
    public static void addCameras() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", camera(CameraMetadata.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", camera(CameraMetadata.LENS_FACING_FRONT));
        GlTestSupport.await(ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication())::isDone);
    }

    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        // Back 90 and front 270, the sensor orientations of a typical portrait phone.
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, facing == CameraMetadata.LENS_FACING_BACK ? 90 : 270);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        // CameraX only uses cameras that report BACKWARD_COMPATIBLE; without it neither camera
        // would be listed.
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        // One 16:9 and two 4:3 sizes, each offered in all three formats.
        for (Size size : new Size[]{new Size(1280, 720), new Size(640, 480), new Size(320, 240)}) {
            sizes.addOutputSize(0x22, size); // the HAL's formats: private (preview), YUV, JPEG
            sizes.addOutputSize(0x23, size);
            sizes.addOutputSize(0x21, size);
        }
        // Set only after the loop, so the map holds all nine size and format pairs.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        return characteristics;
    }
}
