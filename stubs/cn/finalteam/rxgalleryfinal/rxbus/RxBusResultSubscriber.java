// Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber (library not served here):
// receives the gallery's result event; a failing onEvent is printed and passed to onError.
package cn.finalteam.rxgalleryfinal.rxbus;

import rx.Subscriber;

public abstract class RxBusResultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    protected abstract void onEvent(T t) throws Exception;
}
