/*
 * Holds one native-ad row for a RecyclerView. The constructor finds the NativeAdView in the row
 * layout and registers its media, icon, headline, body and call-to-action child views with it.
 * Code that binds an ad then only needs getNativeAdView(). The media view centers its image and
 * lets any image child it later gains adjust its bounds.
 */
package mnw.mcpe_maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private final NativeAdView nativeAdView;

    NativeAdViewHolder(View itemView) {
        super(itemView);
        // The row layout must contain these ids. Otherwise findViewById returns null and the calls
        // that follow throw.
        nativeAdView = itemView.findViewById(R.id.fl_adplaceholder);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.native_ad_media));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.native_ad_icon));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.native_ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.native_ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.native_ad_call_to_action));

        // Image children of the media view keep their aspect ratio.
        nativeAdView.getMediaView().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only ImageView children are changed; other child types are left exactly as they
                // were added.
                if (child instanceof ImageView) {
                    ImageView ivMedia = (ImageView) child;
                    ivMedia.setAdjustViewBounds(true);
                }
            }
            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // CENTER keeps the image at its own size, centered in the media view, without scaling.
        nativeAdView.getMediaView().setImageScaleType(ImageView.ScaleType.CENTER);
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }
}
