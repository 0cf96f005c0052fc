/*
 * Inflates the profile layout and hands it, with the application, to FragmentProfileViewModel,
 * which binds its views; when the view is destroyed, the view model's unbinder is released before
 * the superclass teardown.
 */
package bundle.android.views.activities.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import bundle.android.PublicStuffApplication
import bundle.android.viewmodel.FragmentProfileViewModel

import com.wassabi.planotexas.R

/**
 * The user's profile.
 */
class FragmentProfile : Fragment() {

    lateinit var viewModel: FragmentProfileViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        viewModel = FragmentProfileViewModel(view, activity.application as PublicStuffApplication)
        return view
    }

    override fun onDestroyView() {
        // After this runs, a second unbind throws IllegalStateException, as
        // leavingTheProfileUnbindsItsViews expects.
        viewModel.unbinder.unbind()
        super.onDestroyView()
    }
}
