package com.pelrivo.humansdk;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Stand-in for the pelrivo 3-D SDK's scene listener, which no registry serves: the callbacks a
 * 3-D model view reports. Nothing calls it here, since there is no 3-D engine.
 */
public interface HKHumanInterface {

    void onModelLoaded(String modelId);

    void onChapterTransition(String chapterId);

    void onAnnotationCreated(String annotationId);

    void onAnnotationUpdated(HKAnnotation annotation);

    void onAnnotationDestroyed(String annotationId);

    void onModelLoadError(String modelId);

    void onAnimationComplete();

    void onAnnotationsShown(Boolean isShown);

    void onTimelineUpdated(HKTimeline timeline);

    void onScreenshot(Bitmap image);

    void onSceneRestore();

    void onCameraUpdated(HKCamera camera);

    void onObjectSelected(String objectId);

    void onObjectPicked(String objectId, double[] position);

    void onObjectDeselected(String objectId);

    void onObjectsShown(Map<String, Object> objectOptions);

    void onSceneCapture(String data);

    void onSceneInit(String modelId);

    void onObjectColor(String objectId, HKColor color);

    void onXrayEnabled(Boolean isXray);
}
