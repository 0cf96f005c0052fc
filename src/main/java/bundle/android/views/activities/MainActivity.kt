/*
 * Registers on the default EventBus in onCreate and unregisters in onDestroy, so city events reach
 * it only while it exists. When the city view succeeds it sets the title from the holder and
 * starts the geo fence load with the stored fence id. The options menu adds one item that opens
 * the profile on the back stack.
 */
package bundle.android.views.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem

import bundle.android.PublicStuffApplication
import bundle.android.model.events.CityViewEvent
import bundle.android.model.vo.RequestDraftVO
import bundle.android.network.legacy.services.CityViewService
import bundle.android.network.legacy.services.GeoFenceService
import bundle.android.views.activities.fragments.FragmentProfile
import bundle.android.views.activities.fragments.FragmentRequestNewCase

import com.wassabi.planotexas.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The launcher: loads the city, then its geo fence, and shows the new-request screen for the
 * draft it is given, the saved draft, or a new one.
 */
class MainActivity : AppCompatActivity() {

    lateinit var app: PublicStuffApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = application as PublicStuffApplication
        // Registering before the city request ensures the result event finds this subscriber.
        EventBus.getDefault().register(this)
        CityViewService.getCityView(app, resources.getInteger(R.integer.client_id))
        // Skipped on recreation, where the fragment manager restores the fragment that was already
        // shown.
        if (savedInstanceState == null) {
            val draft = intent.getSerializableExtra("requestDraft") as RequestDraftVO? ?: app.draft ?: RequestDraftVO()
            show(FragmentRequestNewCase.newInstance(draft), false)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityViewEvent(event: CityViewEvent) {
        // A failure is ignored: the title is not set and no geo fence is requested.
        if (event.type == CityViewEvent.EventType.CITY_VIEW_SUCCESS) {
            // The Int cast on the next line throws if GEO_FENCE_ID is unset when the success event
            // arrives.
            title = app.contextHolder.get("CITY_APP_NAME") as String?
            GeoFenceService.getGeoFenceView(app, app.contextHolder.get("GEO_FENCE_ID") as Int)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.profile)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item opens the profile, since only one is added.
        show(FragmentProfile(), true)
        return true
    }

    private fun show(fragment: Fragment, back: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment)
        // Only the profile goes on the back stack, so Back returns to the request screen, while
        // the first screen is not stacked.
        if (back) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }
}
