/*
 * Returns true when a sidecar display feature's bounds touch the left or top edge, meaning
 * rect.left or rect.top is 0. It works as a Function1 singleton.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class FoldFeaturePredicate extends ArityLambda implements Function1 {
    public static final FoldFeaturePredicate INSTANCE = new FoldFeaturePredicate(1);

    public FoldFeaturePredicate(int arity) {
        super(arity);
    }

    public final Boolean startsAtEdge(SidecarDisplayFeature feature) {
        // Either edge is enough. A rect with left 0 and top 300 still gives true.
        return Boolean.valueOf(feature.getRect().left == 0 || feature.getRect().top == 0);
    }

    @Override
    public final Object invoke(Object feature) {
        return startsAtEdge((SidecarDisplayFeature) feature);
    }
}
