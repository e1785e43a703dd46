/*
 * Builds the settings screen: it inflates the layout, wires each row to its action, and keeps the
 * status texts for storage size, automatic downloads and deletes, voice, login and consent
 * visibility up to date. onViewCreated runs every setup method once. onResume refreshes the status
 * texts and subscribes to the voice and consent-status streams, and onPause or scope disposal ends
 * those subscriptions. Click handlers are companion functions that take the fragment as a
 * parameter and call back into its private methods. Slow work such as measuring storage, clearing
 * caches and requesting a support code is queued with Dispatch.async.bg, and results that touch
 * the views are posted back with Dispatch.async.main.
 */
package se.synenia.media.reader.screens.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.bumptech.glide.Glide

import java.util.HashMap

import kotlin.math.roundToInt

import se.synenia.domain.model.SupportCodeResponse
import se.synenia.domain.model.net.DataResult
import se.synenia.media.reader.ApplicationVariantConfiguration
import se.synenia.media.reader.Config
import se.synenia.media.reader.FlavorConfigHolder
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.automaticdownloadmanager.AutomaticDownloadManager
import se.synenia.media.reader.automaticdownloadmanager.AutomaticDownloadManagerImpl
import se.synenia.media.reader.automaticdownloadmanager.storage.AutomaticDownloadPreferenceStorage
import se.synenia.media.reader.base.R
import se.synenia.media.reader.base.ui.contract.Font
import se.synenia.media.reader.base.ui.contract.FontWeight
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.databinding.FragmentSettingsBinding
import se.synenia.media.reader.event.NotificationStatusChangedEvent
import se.synenia.media.reader.event.UserInfoUpdatedEvent
import se.synenia.media.reader.event.UserTokenUpdatedEvent
import se.synenia.media.reader.fragment.BaseFragment
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.model.DisplayMode
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.pushmessages.PushDispatcherInstanceHolder
import se.synenia.media.reader.screens.settings.automaticdelete.AutomaticDeleteActivity
import se.synenia.media.reader.screens.settings.automaticdownload.AutomaticDownloadsActivity
import se.synenia.media.reader.screens.settings.licenses.LicensesActivity
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter
import se.synenia.media.reader.screens.voiceselect.VoiceSelectActivity
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.ttsmanager.TtsConfig
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.DebugUtil
import se.synenia.media.reader.utils.DeviceUtils
import se.synenia.media.reader.utils.IssueInfoUtil
import se.synenia.media.reader.utils.Preferences
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.media.reader.utils.ViewUtils
import se.synenia.tts.Voice

import unnamed.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import se.synenia.tts.TtsService
import com.uber.autodispose.AutoDispose
import io.reactivex.disposables.Disposable

/**
 * Every setup and update method reads binding, so none of them may run before onCreateView has
 * assigned it.
 */
class SettingsFragment : BaseFragment() {
    /**
     * Assigned in onCreateView and never cleared here, so companion callbacks that arrive after
     * onDestroyView still reach the last inflated views.
     */
    lateinit var binding: FragmentSettingsBinding

    /**
     * These typefaces are shared by every row label and dialog text; latoBold is used only for the
     * downloads header and dialog titles.
     */
    private val latoRegular: Typeface
    private val latoBold: Typeface
    /**
     * Read by refreshAutomaticDownloadsStatus, where an empty offlineTitles list shows the row as
     * off.
     */
    private val automaticDownloadManager: AutomaticDownloadManager
    /**
     * Voice-event subscription created in each onResume, then disposed and set to null in onPause
     * or onDestroy.
     */
    private var ttsDisposable: Disposable? = null
    /**
     * Kept so onDestroyView can remove the same instance that onCreateView registered.
     */
    private var onScrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * Set from outside this class; it receives the scroll offset of the settings list, but only
     * while this fragment is resumed.
     */
    var onContentScrolledListener: StartPageAdapter.OnStarPageFragmentContentScrolled? = null

    /**
     * Creates the typefaces and the automatic download manager once per fragment instance, before
     * any view exists.
     */
    init {
        latoRegular = Font.LATO.getTypeface(context, FontWeight.REGULAR)
        latoBold = Font.LATO.getTypeface(context, FontWeight.BOLD)
        automaticDownloadManager = AutomaticDownloadManagerImpl(AutomaticDownloadPreferenceStorage())
    }

    /**
     * No container is passed to the binding's inflate, so the root is not attached here and the
     * fragment manager attaches the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSettingsBinding.inflate(LayoutInflater.from(context))
        this.binding = binding
        // ViewTreeObserver fires for any scroll in the window's tree, so the listener reads
        // scrollY from the scroll host each time; the isResumed check keeps a paused fragment from
        // reporting offsets.
        onScrollListener = ViewTreeObserver.OnScrollChangedListener {
            val scrollY = binding.settingItemsScrollHost.scrollY
            if (onContentScrolledListener != null && isResumed) {
                onContentScrolledListener!!.onScrolled(scrollY)
            }
        }
        binding.settingItemsScrollHost.viewTreeObserver.addOnScrollChangedListener(onScrollListener!!)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.settingsTopBar.setBackgroundColor(Preferences.getTopbarColor())
        // A cast to a nullable type yields null when the fragment is detached, but it throws
        // ClassCastException for any other activity type, so this screen must be hosted by
        // StartPageActivity.
        val activity = activity as StartPageActivity?
        setupLoginButton(activity)
        setupLoginState()
        setupHeaderTexts()
        setupRestorePurchasesButton(activity)
        setupNotificationSwitch()
        setupTts()
        setupAutoDownloadButton()
        setupAutoDeleteButton()
        setupClearCacheButton()
        // Measures storage asynchronously; onResume starts it again, so the figure is read afresh
        // each time the screen returns.
        setupDownloadState()
        setupInstructionsButton()
        setupRateAppButton()
        setupPolicyButton()
        setupCmpButton()
        setupLicensesButton()
        setupErrorCodeButton()
        setupVersionLabel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the exact listener instance registered in onCreateView, using the observer of
        // the same scroll host.
        onScrollListener?.let { binding.settingItemsScrollHost.viewTreeObserver.removeOnScrollChangedListener(it) }
    }

    private fun setupHeaderTexts() {
        binding.downloadsText.typeface = latoBold
    }

    /**
     * The row is shown only when Preferences.hasProducts() is true, and the click handler checks
     * this again at click time.
     */
    private fun setupRestorePurchasesButton(activity: StartPageActivity?) {
        val restorePurchasesButton = binding.restorePurchasesButton
        if (Preferences.hasProducts()) {
            restorePurchasesButton.typeface = latoRegular
            restorePurchasesButton.setOnClickListener { onRestorePurchasesClicked(activity, this@SettingsFragment, it) }
        } else {
            restorePurchasesButton.visibility = View.GONE
        }
    }

    /**
     * A ColorStateList uses the first state set that matches, and the empty set matches every
     * state, so the checked entry must come first for the accent to apply when checked.
     */
    private fun setupNotificationSwitch() {
        binding.notificationSwitch.typeface = latoRegular
        val accentColor = DisplayMode.NORMAL.getColor(DisplayMode.ColorType.accentColor, binding.root.context)
        DrawableCompat.setTintList(
            binding.notificationSwitch.thumbDrawable,
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(
                    accentColor,
                    Color.WHITE
                )
            )
        )

        // The checked track uses the accent at 85 percent of its own alpha through adjustAlpha;
        // the unchecked track is a fixed grey.
        DrawableCompat.setTintList(
            binding.notificationSwitch.trackDrawable,
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(
                    accentColor.adjustAlpha(0.85f),
                    Color.rgb(176, 175, 175)
                )
            )
        )
        // The switch gets its change listener only inside updateNotificationSwitch, so this call
        // both shows the stored state and attaches onNotificationToggled once the posted work
        // runs.
        setNotificationSwitchChecked(Preferences.notificationsActivated())
    }

    private fun setupTts() {
        val holderTts = binding.holderTts
        binding.voiceButton.text.setText(R.string.tts_voice)
        binding.voiceButton.root.setOnClickListener { onTtsButtonClicked(this@SettingsFragment, it) }
        // The voice row is visible only when the voice select page is enabled; updateTtsVoice
        // fills its status text later from the voice events subscribed in onResume.
        holderTts.visibility = if (TtsConfig.isVoiceSelectPageEnabled()) View.VISIBLE else View.GONE
    }

    private fun setupAutoDownloadButton() {
        val root = binding.automaticDownloadButton.root
        val text = binding.automaticDownloadButton.text
        text.setText(R.string.settings_automatic_downloads)
        // With shouldClearIssues set, the row is hidden and gets no fonts or click listener.
        if (ApplicationVariantConfiguration.shouldClearIssues) {
            root.visibility = View.GONE
        } else {
            binding.automaticDownloadButton.status.typeface = latoRegular
            text.typeface = latoRegular
            root.setOnClickListener { onAutoDownloadButtonClicked(this, it) }
        }
    }

    private fun setupAutoDeleteButton() {
        val automaticDeleteButton = binding.automaticDeleteButton
        val root = automaticDeleteButton.root
        automaticDeleteButton.text.setText(R.string.settings_automatic_delete)
        // Same rule as the automatic download row: with shouldClearIssues the delete row is
        // hidden, and updateAutomaticDeleteStatus also leaves its status untouched.
        if (ApplicationVariantConfiguration.shouldClearIssues) {
            root.visibility = View.GONE
        } else {
            automaticDeleteButton.status.typeface = latoRegular
            automaticDeleteButton.text.typeface = latoRegular
            root.setOnClickListener() { onAutoDeleteButtonClicked(this, it) }
        }
    }

    private fun setupClearCacheButton() {
        binding.deleteDownloadsText.typeface = latoRegular
        binding.cacheSizeText.typeface = latoRegular
        // A click only opens a confirmation dialog; the files are deleted in clearCache after the
        // dialog's OK.
        binding.deleteDownloadsButton.setOnClickListener() { onClearCacheButtonClicked(this, it) }
    }

    private fun setupDownloadState() {
        // Measuring storage runs through Dispatch.async.bg, and updateStorageSizeText posts only
        // the formatted text back through Dispatch.async.main.
        Dispatch.async.bg { updateStorageSizeText(this) }
    }

    /**
     * An action row with status and arrow hidden; clicks go to the hosting StartPageActivity's
     * instructions screen.
     */
    private fun setupInstructionsButton() {
        val showInstructionsButton = binding.showInstructionsButton
        showInstructionsButton.text.typeface = latoRegular
        showInstructionsButton.text.setText(R.string.settings_show_instructions)
        showInstructionsButton.status.visibility = View.GONE
        showInstructionsButton.arrow.visibility = View.GONE
        showInstructionsButton.root.setOnClickListener() { onInstructionsButtonClicked(this, it) }
    }

    /**
     * Unlike the instructions row this one keeps its arrow, and it opens LicensesActivity with a
     * slide transition.
     */
    private fun setupLicensesButton() {
        val licencesButton = binding.licencesButton
        licencesButton.text.setText(R.string.settings_licences)
        licencesButton.text.typeface = latoRegular
        licencesButton.status.visibility = View.GONE
        licencesButton.root.setOnClickListener { onLicensesButtonClicked(this, it) }
    }

    /**
     * Opens the store listing for this package; onRateAppButtonClicked holds the browser fallback.
     */
    private fun setupRateAppButton() {
        val rateAppButton = binding.rateAppButton
        rateAppButton.text.typeface = latoRegular
        rateAppButton.text.setText(R.string.settings_rate_app)
        rateAppButton.status.visibility = View.GONE
        rateAppButton.root.setOnClickListener { onRateAppButtonClicked(this, it) }
    }

    /**
     * Opens the privacy policy URL through showPrivacyPolicy, in a Custom Tab where one is
     * available.
     */
    private fun setupPolicyButton() {
        val policyButton = binding.policyButton
        policyButton.text.setText(R.string.settings_policy)
        policyButton.text.typeface = latoRegular
        policyButton.status.visibility = View.GONE
        policyButton.root.setOnClickListener { onPolicyButtonClicked(this, it) }
    }

    /**
     * Starts the support code flow: a confirmation dialog, then a background request, then a
     * dialog that shows the code and copies it.
     */
    private fun setupErrorCodeButton() {
        binding.copyErrorButton.typeface = latoRegular
        binding.copyErrorButton.setOnClickListener() { onErrorCodeButtonClicked(this, it) }
    }

    private fun setupVersionLabel() {
        val versionText = binding.versionText
        versionText.typeface = latoRegular
        // The version resource is formatted with the flavor's versionName first and versionCode
        // second. Tapping the label opens debug settings.
        versionText.text = String.format(getString(R.string.version), FlavorConfigHolder.flavorConfig.versionName, FlavorConfigHolder.flavorConfig.versionCode)
        versionText.setOnClickListener { onVersionLabelClicked(this, it) }
    }

    private fun setupCmpButton() {
        val cmpButton = binding.cmpSettingsButton
        cmpButton.text.setText(R.string.settings_cmp)
        cmpButton.text.typeface = latoRegular
        cmpButton.status.visibility = View.GONE
        cmpButton.root.setOnClickListener { onCmpButtonClicked(this, it) }
        // This sets only the initial visibility; subscribeForCmpStatusChanges changes it whenever
        // the consent module reports a status change.
        cmpButton.root.visibility = if (ConsentManagementModuleHolder.isCmpEnabled()) View.VISIBLE else View.GONE
    }

    /**
     * Each emission is only a trigger: the handler rereads isCmpEnabled on the main thread and
     * writes the visibility only when it differs. Disposal is bound to the fragment's scope
     * through AutoDispose.
     */
    private fun subscribeForCmpStatusChanges() {
        ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scope))
            .subscribe {
                val visibility = if (ConsentManagementModuleHolder.isCmpEnabled()) View.VISIBLE else View.GONE
                if (binding.cmpSettingsButton.root.visibility != visibility) {
                    binding.cmpSettingsButton.root.visibility = visibility
                }
            }
    }

    /**
     * The row is shown only when the fragment is attached to a StartPageActivity whose app config
     * has login; otherwise it stays hidden, although setupLoginState still fills in its texts.
     */
    private fun setupLoginButton(activity: StartPageActivity?) {
        if (activity != null && activity.persistentData.appConfig.appHasLogin) {
            binding.loginText.typeface = latoRegular
            binding.userNameText.typeface = latoRegular
            binding.loginButton.setOnClickListener { onLoginButtonClicked(this, it) }
        } else {
            binding.loginButton.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the row from UserManager every time, so it can run again on token or user-info
     * events. Logged in shows action_logout, the user's first name and delete_red text; logged out
     * shows action_login, an empty name and the default tab text color.
     */
    private fun setupLoginState() {
        val loginText = binding.loginButton.findViewById<TextView>(se.synenia.media.reader.R.id.login_text)
        val usernameText = binding.loginButton.findViewById<TextView>(se.synenia.media.reader.R.id.user_name_text)
        val textColor: Int
        if (UserManager.isLoggedIn()) {
            loginText.text = getString(R.string.action_logout)
            usernameText.text = Preferences.getUser().firstname
            textColor = ContextCompat.getColor(loginText.context, se.synenia.media.reader.R.color.delete_red)
        } else {
            loginText.text = getString(R.string.action_login)
            usernameText.text = ""
            textColor = ContextCompat.getColor(loginText.context, android.R.color.tab_indicator_text)
        }
        loginText.setTextColor(textColor)
    }

    /**
     * A silent status change leaves the switch alone and only refreshes the automatic downloads
     * status; any other change sets the switch to event.isActivated without triggering a new
     * registration.
     */
    fun onEventMainThread(event: NotificationStatusChangedEvent) {
        if (event.isSilent) {
            updateAutomaticDownloadsStatus()
        } else {
            setNotificationSwitchChecked(event.isActivated)
        }
    }

    /**
     * The event contents are not read; both user events end in setupLoginState, posted through
     * Dispatch.async.main.
     */
    fun onEventMainThread(event: UserInfoUpdatedEvent?) {
        Dispatch.async.main { onUserInfoUpdated(this) }
    }

    fun onEventMainThread(event: UserTokenUpdatedEvent?) {
        Dispatch.async.main { onUserTokenUpdated(this) }
    }

    /**
     * refreshAutomaticDownloadsStatus writes to binding, so it is posted through
     * Dispatch.async.main.
     */
    private fun updateAutomaticDownloadsStatus() {
        Dispatch.async.main { refreshAutomaticDownloadsStatus(this) }
    }

    /**
     * The voice subscription is kept in ttsDisposable and disposed by hand rather than through
     * AutoDispose, hence the lint suppression. Each event's voice, or null, becomes the voice
     * row's status.
     */
    @SuppressLint("AutoDispose")
    override fun onResume() {
        super.onResume()
        setupDownloadState()
        updateAutomaticDownloadsStatus()
        updateAutomaticDeleteStatus()
        ttsDisposable = TtsService.getInstance().voiceEvents.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ voiceEvent: TtsService.VoiceEvent -> updateTtsVoice(voiceEvent.voice) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        // Called on every resume; each subscription is tied to `scope` through its
        // `as`(AutoDispose.autoDisposable(scope)) call.
        subscribeForCmpStatusChanges()
    }

    override fun onPause() {
        super.onPause()
        // Setting the field to null after dispose lets onDestroy skip a subscription that is
        // already gone.
        if (ttsDisposable != null && !ttsDisposable!!.isDisposed) {
            ttsDisposable!!.dispose()
            ttsDisposable = null
        }
    }

    /**
     * Disposes the voice subscription if it is still live when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (ttsDisposable != null && !ttsDisposable!!.isDisposed) {
            ttsDisposable!!.dispose()
            ttsDisposable = null
        }
    }

    /**
     * Routes every switch update through Dispatch.async.main, whether it comes from setup or from
     * an event handler, so the listener swap in updateNotificationSwitch happens there.
     */
    private fun setNotificationSwitchChecked(checked: Boolean) {
        Dispatch.async.main { updateNotificationSwitch(this, checked) }
    }

    /**
     * A logged-in user first gets a confirmation dialog; otherwise login goes straight to the
     * authority, and nothing happens if AuthorityFactory returns null.
     */
    private fun loginClicked() {
        if (UserManager.isLoggedIn()) {
            showLogoutAlert()
        } else {
            AuthorityFactory.getAuthority()?.login()
        }
    }

    /**
     * The snackbar appears only when saveStringToClipboard returned true, so a detached fragment
     * or a missing clipboard service closes the dialog without a message.
     */
    private fun showErrorCodeAlertOk(dialog: AlertDialog, copied: Boolean, view: View) {
        dialog.dismiss()
        if (copied) {
            SnackBarHelper.showSnackBar(getString(R.string.error_code_saved))
        }
    }

    /**
     * A null voice shows the generic tts_voice_button text instead of a name.
     */
    private fun updateTtsVoice(voice: Voice?) {
        if (voice != null) {
            binding.voiceButton.status.text = voice.getName()
        } else {
            binding.voiceButton.status.setText(R.string.tts_voice_button)
        }
    }

    /**
     * Resolves both string resources and delegates to the String overload, so every dialog shares
     * the same typeface setup.
     */
    private fun setAlertText(alertView: View, titleId: Int, messageId: Int) {
        setAlertText(alertView, getString(titleId), getString(messageId))
    }

    /**
     * Both dialog_error and dialog_alert are passed here, so each of those layouts must contain
     * title_label and message_label.
     */
    private fun setAlertText(alertView: View, title: String, message: String) {
        val titleView = alertView.findViewById<TextView>(se.synenia.media.reader.R.id.title_label)
        val messageView = alertView.findViewById<TextView>(se.synenia.media.reader.R.id.message_label)
        titleView.typeface = latoBold
        titleView.text = title
        messageView.typeface = latoRegular
        messageView.text = message
    }

    /**
     * Returns without a dialog when detached. The dialog_error layout brings its own yes and no
     * buttons, so the builder sets none.
     */
    private fun showLogoutAlert() {
        val context = context ?: return
        val alertView = layoutInflater.inflate(se.synenia.media.reader.R.layout.dialog_error, null)
        setAlertText(alertView, R.string.action_logout, R.string.dialog_logout)
        val builder = AlertDialog.Builder(context)
        builder.setView(alertView)
        val dialog = builder.show()
        val cancelButton = alertView.findViewById<Button>(se.synenia.media.reader.R.id.cancel_button)
        cancelButton.text = getText(R.string.button_no)
        cancelButton.setOnClickListener { dialog.dismiss() }
        val okButton = alertView.findViewById<Button>(se.synenia.media.reader.R.id.ok_button)
        okButton.text = getText(R.string.button_yes)
        // Logout goes through the current authority, if there is one; the dialog closes either
        // way, and the row text is not changed here.
        okButton.setOnClickListener {
            val authority = AuthorityFactory.getAuthority()
            authority?.logout()
            dialog.dismiss()
        }
    }

    /**
     * The context comes from the clicked view rather than from the fragment, so this method needs
     * none of the detach checks the other dialogs make.
     */
    private fun showClearCacheAlert(context: Context) {
        val alertView = layoutInflater.inflate(se.synenia.media.reader.R.layout.dialog_error, null)
        setAlertText(alertView, R.string.settings_delete_downloads, R.string.delete_cache_instructions)
        val builder = AlertDialog.Builder(context)
        builder.setView(alertView)
        val dialog = builder.show()
        val cancelButton = alertView.findViewById<View>(se.synenia.media.reader.R.id.cancel_button)
        cancelButton.setOnClickListener { dismissDialog(dialog, it) }
        val okButton = alertView.findViewById<View>(se.synenia.media.reader.R.id.ok_button)
        // OK goes through onClearCacheConfirmed, which starts clearCache before dismissing; the
        // content description gives the OK button a specific spoken label.
        okButton.setOnClickListener { onClearCacheConfirmed(this, dialog, it) }
        okButton.contentDescription = getString(R.string.ok_delete_downloads)
    }

    /**
     * Confirming calls onSendDeviceInfoConfirmed, which runs sendDeviceInfo through
     * Dispatch.async.bg because the support-code request returns its result synchronously.
     */
    private fun showSendDeviceInfoAlert() {
        val context = context ?: return
        val alertView = layoutInflater.inflate(se.synenia.media.reader.R.layout.dialog_error, null)
        setAlertText(alertView, R.string.settings_copy_error, R.string.error_code_instructions)
        val builder = AlertDialog.Builder(context)
        builder.setView(alertView)
        val dialog = builder.show()
        val cancelButton = alertView.findViewById<View>(se.synenia.media.reader.R.id.cancel_button)
        cancelButton.setOnClickListener { dismissSendDeviceInfoDialog(dialog, it) }
        val okButton = alertView.findViewById<View>(se.synenia.media.reader.R.id.ok_button)
        okButton.setOnClickListener { onSendDeviceInfoConfirmed(dialog, this, it) }
    }

    /**
     * The consent module needs an activity, so nothing is shown when detached; any exception from
     * the module is logged rather than propagated.
     */
    private fun showCmpSettings() {
        try {
            activity?.let { ConsentManagementModuleHolder.displayCmpSettingsDialog(it) }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    private fun showPrivacyPolicy() {
        try {
            val context = context ?: return
            // Force an opaque toolbar color
            val uiColor = Color.BLACK or Preferences.getTopbarColor()
            val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
            builder.setUrlBarHidingEnabled(true)
            builder.setToolbarColor(uiColor)
            builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
            builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right)
            val customTabsIntent: CustomTabsIntent = builder.build()
            val packageName = DeviceUtils.getCustomTabsSupport(context)
                .supportingPackage
            // If a package that supports Custom Tabs is found, the intent is pinned to it;
            // otherwise a plain ACTION_VIEW lets the system choose, and a missing handler ends in
            // the catch block.
            if (packageName != null) {
                customTabsIntent.intent.setPackage(packageName)
                customTabsIntent.launchUrl(context, Uri.parse(Config.privacyPolicyUrl))
            } else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Config.privacyPolicyUrl)))
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * Reached from onSendDeviceInfoConfirmed on the background dispatcher. A null dialog makes the
     * !! throw, which the catch turns into the generic error snackbar, so no request is sent.
     */
    private fun sendDeviceInfo(dialog: Dialog?) {
        try {
            dialog!!.dismiss()
            // The device UUID travels under the user_id key, next to the device, OS, app flavor
            // and version fields.
            val deviceInfo: MutableMap<String, String> = HashMap()
            deviceInfo.put("device_os", "Android")
            deviceInfo.put("device_model", Build.MODEL)
            deviceInfo.put("device_manufacturer", Build.MANUFACTURER)
            deviceInfo.put("app_name", FlavorConfigHolder.flavorConfig.appName)
            deviceInfo.put("app_variant", FlavorConfigHolder.flavorConfig.appVariant)
            deviceInfo.put("system_version", Build.VERSION.RELEASE)
            deviceInfo.put("app_version", FlavorConfigHolder.flavorConfig.versionName)
            deviceInfo.put("version_code", FlavorConfigHolder.flavorConfig.versionCode)
            deviceInfo.put("user_id", SyneniaReaderApplication.getDeviceUuidString())
            // requestSupportCode hands back its DataResult directly, so this line waits for the
            // repository. Success goes to onSupportCodeReceived on the main dispatcher; failure is
            // logged with result.error.
            val result: DataResult<SupportCodeResponse?> = RepositoryFactory.obtainRepo()
                .requestSupportCode(deviceInfo)
            if (result.indicatesSuccess()) {
                Dispatch.async.main { onSupportCodeReceived(this, result) }
            } else {
                Logger.error(result.error, "Failed to fetch support code")
                SnackBarHelper.showSnackBar(getString(R.string.an_error_occurred))
            }
        } catch (e: Exception) {
            Logger.error(e, "Failed to fetch support code")
            SnackBarHelper.showSnackBar(getString(R.string.an_error_occurred))
        }
    }

    /**
     * Returns whether the code reached the clipboard: false when detached or when the service is
     * not a ClipboardManager. The clip's label is the error_code string.
     */
    private fun saveStringToClipboard(text: String): Boolean {
        val context = context ?: return false
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
        val clip = ClipData.newPlainText(getString(R.string.error_code), text)
        clipboardManager.setPrimaryClip(clip)
        return true
    }

    /**
     * The code is the dialog title with an empty message. It is copied to the clipboard as soon as
     * the dialog is shown, and OK only reports whether that copy succeeded.
     */
    private fun showErrorCodeAlert(code: String) {
        val context = context ?: return
        val alertView = layoutInflater.inflate(se.synenia.media.reader.R.layout.dialog_alert, null)
        setAlertText(alertView, code, "")
        val titleLabel = alertView.findViewById<TextView>(se.synenia.media.reader.R.id.title_label)
        titleLabel.textSize = ViewUtils.spToPx(10.0).toFloat()
        val builder = AlertDialog.Builder(context)
        builder.setView(alertView)
        val dialog = builder.show()
        val copied = saveStringToClipboard(code)
        alertView.findViewById<View>(se.synenia.media.reader.R.id.ok_button).setOnClickListener { showErrorCodeAlertOk(dialog, copied, it) }
    }

    /**
     * Glide requires its memory cache to be cleared on the main thread and its disk cache off it,
     * hence the split between this method and clearCacheOnBackground. The context is captured
     * once, so both steps use the same possibly-null reference.
     */
    private fun clearCache() {
        val context = context
        if (context != null) {
            Glide.get(context).clearMemory()
        }
        Dispatch.async.bg { clearCacheOnBackground(context) }
    }

    /**
     * Marks offline issues as not downloaded, deletes the title files, clears Glide's disk cache,
     * then posts onCacheCleared to measure storage again. updateIssueInfosDeleted queues its work
     * through Dispatch.async.bg rather than running it inline.
     */
    private fun clearCacheOnBackground(context: Context?) {
        updateIssueInfosDeleted()
        StorageUtils.deleteAllTitlesOnDisk()
        if (context != null) {
            Glide.get(context).clearDiskCache()
        }
        Dispatch.async.main { onCacheCleared(this) }
    }

    private fun updateIssueInfosDeleted() {
        Dispatch.async.bg { updateIssueInfosDeletedOnBackground() }
    }

    /**
     * Only issues flagged as available offline are rewritten: the offline, media and text flags
     * are cleared and the download date removed, with one writer commit per issue.
     * syncDownloadedIssues runs once, after every title is processed.
     */
    private fun updateIssueInfosDeletedOnBackground() {
        val titles = TitleCache.getTitles()
        for (title in titles.keys) {
            val issueInfos = IssueInfoCache.getIssueListCopy(title)
            for (info in issueInfos) {
                if (info.isAvailableOffline()) {
                    IssueInfoUtil.getWriter(info).setAvailableOffline(false).setMediaDownloaded(false).setTextDownloaded(false).setDownloadedDate(null).commit()
                }
            }
        }
        PrenlyIssueManager.getInstance().syncDownloadedIssues()
    }

    /**
     * A value of -1 days means automatic delete is off; any other value, for example 7, shows
     * status_on. The whole check is skipped when shouldClearIssues hides the row.
     */
    private fun updateAutomaticDeleteStatus() {
        if (!ApplicationVariantConfiguration.shouldClearIssues) {
            if (Preferences.getAutoDeleteDays() == -1) {
                binding.automaticDeleteButton.status.text = getString(R.string.status_off)
            } else {
                binding.automaticDeleteButton.status.text = getString(R.string.status_on)
            }
        }
    }

    companion object {
        /**
         * Scales only the alpha channel, then rounds. An opaque accent (alpha 255) with factor
         * 0.85 gives 216.75, which rounds to 217; red, green and blue stay the same.
         */
        private fun Int.adjustAlpha(factor: Float): Int {
            val alpha = (Color.alpha(this) * factor).roundToInt()
            val red = Color.red(this)
            val green = Color.green(this)
            val blue = Color.blue(this)
            return Color.argb(alpha, red, green, blue)
        }

        @JvmStatic
        private fun updateStorageSizeText(fragment: SettingsFragment) {
            // Runs on the background dispatcher from setupDownloadState; the string is formatted
            // there, and only the text assignment is posted to main.
            val text: String = StorageUtils.getIssuesStorageSizeInFormat()
            Dispatch.async.main { updateCacheSizeText(fragment, text) }
        }

        @JvmStatic
        private fun refreshAutomaticDownloadsStatus(fragment: SettingsFragment) {
            // Unlike updateAutomaticDeleteStatus, this has no shouldClearIssues check, so it also
            // writes the status of the hidden row.
            if (fragment.automaticDownloadManager.offlineTitles.isEmpty()) {
                fragment.binding.automaticDownloadButton.status.text = fragment.getString(R.string.status_off)
            } else {
                fragment.binding.automaticDownloadButton.status.text = fragment.getString(R.string.status_on)
            }
        }

        @JvmStatic
        private fun updateCacheSizeText(fragment: SettingsFragment, text: String) {
            fragment.binding.cacheSizeText.text = text
        }

        @JvmStatic
        private fun updateNotificationSwitch(fragment: SettingsFragment, checked: Boolean) {
            val notificationSwitch = fragment.binding.notificationSwitch
            // Detach the listener so restoring the state does not re-register for push messages
            notificationSwitch.setOnCheckedChangeListener(null)
            notificationSwitch.setChecked(checked)
            // onNotificationToggled is a single companion instance shared by every fragment
            // instance, and it holds no reference to any fragment.
            notificationSwitch.setOnCheckedChangeListener(onNotificationToggled)
        }

        @JvmStatic
        private fun sendDeviceInfo(fragment: SettingsFragment, dialog: Dialog?) {
            // Forwards to the instance method of the same name; the companion overload differs
            // only by its leading fragment parameter.
            fragment.sendDeviceInfo(dialog)
        }

        @JvmStatic
        private fun onCacheCleared(fragment: SettingsFragment) {
            // Measures storage again so the size text reflects the deleted files.
            fragment.setupDownloadState()
        }

        @JvmStatic
        private fun onUserTokenUpdated(fragment: SettingsFragment) {
            fragment.setupLoginState()
        }

        @JvmStatic
        private fun onUserInfoUpdated(fragment: SettingsFragment) {
            fragment.setupLoginState()
        }

        @JvmStatic
        private fun onSupportCodeReceived(fragment: SettingsFragment, result: DataResult<SupportCodeResponse?>) {
            // Uses an empty code when the data or its code is null, so the dialog still opens.
            fragment.showErrorCodeAlert(if (result.getData() != null && result.getData()!!.getCode() != null) result.getData()!!.getCode()!! else "")
        }

        @JvmStatic
        private fun onRestorePurchasesClicked(activity: StartPageActivity?, fragment: SettingsFragment, view: View) {
            // Purchases are queried through the activity, and the callback chooses between the
            // no-subscriptions snackbar and activity.refreshPurchases. Nothing happens when
            // detached or when hasProducts has turned false since setup.
            if (activity != null && Preferences.hasProducts()) {
                activity.queryPurchases { subscriptions ->
                    onPurchasesQueried(
                        fragment,
                        activity,
                        subscriptions
                    )
                }
            }
        }

        @JvmStatic
        private fun onPurchasesQueried(fragment: SettingsFragment, activity: StartPageActivity, subscriptions: List<*>) {
            // For example, an empty list shows snackbar_no_subscriptions, while a list of one or
            // more subscriptions triggers refreshPurchases.
            if (subscriptions.isEmpty()) {
                SnackBarHelper.showSnackBar(fragment.getString(R.string.snackbar_no_subscriptions))
            } else {
                activity.refreshPurchases()
            }
        }

        @JvmStatic
        private fun onTtsButtonClicked(settingsFragment: SettingsFragment, view: View) {
            // Opens VoiceSelectActivity without a custom transition, unlike the automatic
            // download, automatic delete and licenses rows.
            settingsFragment.startActivity(Intent(settingsFragment.context, VoiceSelectActivity::class.java))
        }

        @JvmStatic
        private fun onAutoDownloadButtonClicked(settingsFragment: SettingsFragment, view: View) {
            settingsFragment.startActivity(Intent(settingsFragment.context, AutomaticDownloadsActivity::class.java))
            settingsFragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        @JvmStatic
        private fun onAutoDeleteButtonClicked(settingsFragment: SettingsFragment, view: View) {
            settingsFragment.startActivity(Intent(settingsFragment.context, AutomaticDeleteActivity::class.java))
            settingsFragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        @JvmStatic
        private fun onClearCacheButtonClicked(settingsFragment: SettingsFragment, view: View) {
            settingsFragment.showClearCacheAlert(view.context)
        }

        @JvmStatic
        private fun dismissSendDeviceInfoDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        private fun onSendDeviceInfoConfirmed(dialog: Dialog?, settingsFragment: SettingsFragment, view: View?) {
            // The dialog is dismissed inside sendDeviceInfo, on the background dispatcher, not
            // here.
            Dispatch.async.bg { sendDeviceInfo(settingsFragment, dialog) }
        }

        @JvmStatic
        private fun onVersionLabelClicked(settingsFragment: SettingsFragment, view: View) {
            // Debug settings open only when the fragment still has a context.
            settingsFragment.context?.let { DebugUtil().openDebugSettings(it) }
        }

        @JvmStatic
        private fun onPolicyButtonClicked(settingsFragment: SettingsFragment, view: View) {
            settingsFragment.showPrivacyPolicy()
        }

        @JvmStatic
        private fun onLicensesButtonClicked(settingsFragment: SettingsFragment, view: View?) {
            settingsFragment.startActivity(Intent(settingsFragment.context, LicensesActivity::class.java))
            settingsFragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        @JvmStatic
        private fun onCmpButtonClicked(settingsFragment: SettingsFragment, view: View?) {
            settingsFragment.showCmpSettings()
        }

        /**
         * Does nothing when the host is not a StartPageActivity.
         */
        @JvmStatic
        private fun onInstructionsButtonClicked(settingsFragment: SettingsFragment, view: View?) {
            (settingsFragment.activity as? StartPageActivity)?.showInstructionsFragment()
        }

        @JvmStatic
        private fun onRateAppButtonClicked(settingsFragment: SettingsFragment, view: View?) {
            // The market: URI targets an installed store app. If no activity handles it, the
            // ActivityNotFoundException leads to the http store page instead; an exception from
            // that fallback is not caught.
            val packageName = settingsFragment.activity?.packageName ?: ""
            try {
                settingsFragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                settingsFragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }

        @JvmStatic
        private fun onLoginButtonClicked(settingsFragment: SettingsFragment, view: View?) {
            settingsFragment.loginClicked()
        }

        @JvmStatic
        private fun dismissDialog(dialog: Dialog, view: View?) {
            dialog.dismiss()
        }

        @JvmStatic
        private fun onClearCacheConfirmed(settingsFragment: SettingsFragment, dialog: Dialog, view: View?) {
            // clearCache only starts asynchronous work, so the dialog closes right away while the
            // deletion continues.
            settingsFragment.clearCache()
            dialog.dismiss()
        }

        @JvmStatic
        private fun onErrorCodeButtonClicked(settingsFragment: SettingsFragment, view: View?) {
            settingsFragment.showSendDeviceInfoAlert()
        }

        @JvmStatic
        private val onNotificationToggled = CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val pushDispatcher = PushDispatcherInstanceHolder.pushMessagesDispatcher(RepositoryFactory.obtainRepo())
            // Obtains the dispatcher again on each toggle, registering when checked and
            // unregistering when unchecked.
            if (isChecked) pushDispatcher.registerForPushMessages() else pushDispatcher.unRegisterForPushMessages()
        }
    }
}
