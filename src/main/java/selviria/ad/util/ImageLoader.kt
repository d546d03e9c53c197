package selviria.ad.util

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at the URL into this view. */
fun ImageView.loadImage(url: String?) {
    Glide.with(context).load(url).into(this)
}
