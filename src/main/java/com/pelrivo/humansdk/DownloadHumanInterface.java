/*
 * Handles callbacks from a human-model view while models download. Only a model-load event does
 * anything: it queues the next download of the shared id list on the calling thread's looper, then
 * reports the loaded model to the services listener. Every other callback is left empty.
 */
package com.pelrivo.humansdk;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.Map;

class DownloadHumanInterface implements HKHumanInterface {

    public void onModelLoaded(String modelId) {
        System.out.println("got model loaded from download human");
        // The download is posted rather than run at once, so it starts after this callback returns
        // and after onModelDownloaded below has been reported. The no-argument Handler binds to
        // the calling thread's looper, so this must be called on a thread that has one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                HKServices.getInstance().download(HKServices.getInstance().downloadIds);
            }
        });
        HKServices.getInstance().hkServicesInterface.onModelDownloaded(modelId);
    }

    /**
     * The remaining callbacks do nothing in this implementation.
     */
    public void onChapterTransition(String chapterId) {
    }

    public void onAnnotationCreated(String annotationId) {
    }

    public void onAnnotationUpdated(HKAnnotation anno) {
    }

    public void onAnnotationDestroyed(String annotationId) {
    }

    public void onModelLoadError(String modelId) {

    }

    public void onAnimationComplete() {

    }

    public void onAnnotationsShown(Boolean isShown) {

    }

    public void onTimelineUpdated(HKTimeline tl) {

    }

    public void onScreenshot(Bitmap image){

    }

    public void onSceneRestore(){

    }

    public void onCameraUpdated(HKCamera camera){

    }

    public void onObjectSelected(String objectId){

    }

    public void onObjectPicked(String objectId, double[] position){

    }

    public void onObjectDeselected(String objectId){

    }

    public void onObjectsShown(Map<String, Object> objectOptions) {

    }

    public void onSceneCapture(String data){

    }

    public void onSceneInit(String modelId){

    }

    public void onObjectColor(String objectId, HKColor color){

    }

    public void onXrayEnabled(Boolean isXray){

    }

}
