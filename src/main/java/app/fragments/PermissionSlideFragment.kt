package app.fragments

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.util.PermissionSlide

/**
 * A permission slide of PermissionActivity: picture, title and description of one PermissionSlide.
 * For a required permission that the user has denied, the denial text is shown under them.
 */
class PermissionSlideFragment : Fragment() {

    private var deniedView: TextView? = null

    companion object {
        private const val ARG_REQUIRED = "required"
        private const val ARG_SLIDE = "slide"

        @JvmStatic
        fun create(required: Boolean, slide: PermissionSlide): PermissionSlideFragment {
            val fragment = PermissionSlideFragment()
            val args = Bundle()
            args.putBoolean(ARG_REQUIRED, required)
            args.putSerializable(ARG_SLIDE, slide)
            fragment.arguments = args
            return fragment
        }
    }

    private val slide: PermissionSlide
        get() = requireArguments().getSerializable(ARG_SLIDE) as PermissionSlide

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER

        val image = ImageView(context)
        resources.openRawResource(slide.imageResource).use { image.setImageBitmap(BitmapFactory.decodeStream(it)) }
        layout.addView(image)

        val title = TextView(context)
        title.setText(slide.title)
        title.gravity = Gravity.CENTER
        title.textSize = 22f
        layout.addView(title)

        val description = TextView(context)
        description.setText(slide.description)
        description.gravity = Gravity.CENTER
        layout.addView(description)

        val denied = TextView(context)
        denied.setText(slide.permissionDeniedExplanation)
        denied.gravity = Gravity.CENTER
        denied.visibility = View.GONE
        layout.addView(denied)
        deniedView = denied
        return layout
    }

    override fun onResume() {
        super.onResume()
        val denied = requireArguments().getBoolean(ARG_REQUIRED)
                && ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), slide.requiredPermission)
        deniedView?.visibility = if (denied) View.VISIBLE else View.GONE
    }
}
