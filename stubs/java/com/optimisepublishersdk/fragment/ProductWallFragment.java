/*
 * Stand-in for the coupon/product SDK's product wall screen, which is not rebuilt here (its
 * request dispatcher and carousel pages are not in the tree). SdkSession only creates it, hands it
 * its "product_param" arguments and puts it in a container; it shows nothing.
 */
package com.optimisepublishersdk.fragment;

import android.support.v4.app.Fragment;

public class ProductWallFragment extends Fragment {
}
