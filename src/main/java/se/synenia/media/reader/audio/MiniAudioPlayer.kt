/*
 * Shows a compact audio bar with the article title, the remaining time and publication name, a
 * thumbnail, and play/pause and close buttons. onFinishInflate creates the binding, so the update,
 * theme and click-setter methods work only after inflation. updatePlayerModel stores the latest
 * model and rewrites only the text and thumbnail that changed. applyThemeColor records the
 * foreground color so later thumbnail loads tint their placeholder with it. Tapping the control
 * button swaps it for a loading view until the next visible model update brings it back.
 */
package se.synenia.media.reader.audio

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.bumptech.glide.Glide

import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.AudioMiniPlayerBinding
import se.synenia.media.reader.imageloader.IssueMediaThumbnail

class MiniAudioPlayer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {
  /**
   * Holds a color resource ID, not a resolved color; it is resolved against the theme each time a
   * placeholder is tinted.
   */
  private var currentForegroundColor = R.color.normal_theme_mini_audio_player_foreground

  /**
   * Assigned only in onFinishInflate; any method that touches it earlier throws.
   */
  private lateinit var binding: AudioMiniPlayerBinding

  data class MiniAudioPlayerModel(
      val articleName: String,
      val publicationName: String,
      val isPlaying: Boolean,
      val isVisible: Boolean,
      val timeRemaining: String,
      val articleThumbnail: IssueMediaThumbnail?
  ) {
    /**
     * Shows the action a tap would take: the pause icon while playing, the play icon otherwise.
     */
    fun playingControlButton() = if (isPlaying)
      R.drawable.ic_audio_mini_player_pause
    else
      R.drawable.ic_audio_mini_player_play
  }

  /**
   * Last model passed to updatePlayerModel, null until the first update; loadThumbnailWithTint
   * reads its thumbnail.
   */
  private var currentModel: MiniAudioPlayerModel? = null

  private fun loadThumbnailWithTint() {
    // mutate gives this drawable its own state, so the tint does not spread to other uses of the
    // same resource.
    val tintedPlaceholder = ResourcesCompat.getDrawable(resources,
        R.drawable.ic_audio_thumbnail_placeholder, context.theme)
        ?.mutate()
    tintedPlaceholder?.setTint(toResolvedColor(currentForegroundColor))

    // The tinted placeholder stays visible until the image loads, with a 60-second timeout on the
    // load.
    Glide.with(context)
        .load(currentModel?.articleThumbnail)
        .timeout(60000)
        .placeholder(tintedPlaceholder)
        .into(binding.thumbnailImage)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    binding = AudioMiniPlayerBinding.inflate(LayoutInflater.from(context), this)
    background = ResourcesCompat.getDrawable(context.resources,
        R.drawable.audio_mini_player_rounded_corners_background_insets,
        context.theme)
    val horizontalPadding = dpToPx(20)
    val verticalPadding = dpToPx(6)

    setOnClickListener {
      // Consumes click events to prevent underlying views from registering them
    }

    setPadding(
        horizontalPadding,
        verticalPadding,
        horizontalPadding,
        verticalPadding
    )
  }

  fun updatePlayerModel(miniPlayerModel: MiniAudioPlayerModel) {
    // Captured before currentModel is replaced, so the thumbnail reloads only when it actually
    // changed.
    val previousThumbnail = currentModel?.articleThumbnail

    currentModel = miniPlayerModel
    if (miniPlayerModel.isVisible) {
      isVisible = true
      binding.apply {
        // Each visible update restores the control button and hides the loading view that the
        // control click handler showed.
        controlButton.setImageResource(miniPlayerModel.playingControlButton())
        controlButton.isVisible = true
        audioMiniLoadingView.isGone = true
        // Assigning only on change avoids resetting the text when the same model arrives again.
        if (miniPlayerModel.articleName != articleName.text) {
          articleName.text = miniPlayerModel.articleName
        }
        // For example, timeRemaining "3:20" and publicationName "Daily" give "- 3:20 / Daily".
        val newRemainingAndPublicationName =
            "- ${miniPlayerModel.timeRemaining} / ${miniPlayerModel.publicationName}"
        if (newRemainingAndPublicationName != remainingAndPublicationName.text) {
          remainingAndPublicationName.text = newRemainingAndPublicationName
        }
        if (miniPlayerModel.articleThumbnail != null) {
          thumbnailImage.isVisible = true
          if (miniPlayerModel.articleThumbnail != previousThumbnail) {
            loadThumbnailWithTint()
          }
        } else {
          // Clears the old image so it is not left behind in the hidden view.
          thumbnailImage.setImageResource(ResourcesCompat.ID_NULL)
          thumbnailImage.isGone = true
        }
      }
    } else {
      // The hidden model is still stored, so a later visible update with the same thumbnail skips
      // the reload.
      isVisible = false
    }
  }

  /**
   * For example, 20 dp at a density of 2.0 gives 40 px; toInt drops any fraction.
   */
  private fun dpToPx(value: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        resources.displayMetrics
    ).toInt()
  }

  private fun toResolvedColor(resId: Int): Int = ResourcesCompat.getColor(resources, resId, context.theme)

  fun animateAppear() {
    val fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
    // Starts one full height below the resting spot; before layout the height is 0, so only the
    // fade shows.
    val slideUp = ObjectAnimator.ofFloat(this, "translationY", height.toFloat(), 0f)
  
    val animatorSet = AnimatorSet().apply {
      playTogether(fadeIn, slideUp)
      duration = 500

    }
  
    animatorSet.start()
  }

  fun animateHide() {
    val fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
    // Only alpha and translation change; visibility stays as it was.
    val slideDown = ObjectAnimator.ofFloat(this, "translationY", 0f, height.toFloat())
  
    val animatorSet = AnimatorSet().apply {
      playTogether(fadeOut, slideDown)
      duration = 500
    }
  
    animatorSet.start()
  }

  /**
   * Both arguments are color resource IDs, resolved against the current theme.
   */
  fun applyThemeColor(backgroundColor: Int, foregroundColor: Int) {
    currentForegroundColor = foregroundColor

    background.setTint(toResolvedColor(backgroundColor))
    toResolvedColor(foregroundColor).apply {
      binding.articleName.setTextColor(this)
      binding.remainingAndPublicationName.setTextColor(this)
      binding.controlButton.setColorFilter(this, PorterDuff.Mode.SRC_IN)
      binding.audioCloseButton.setColorFilter(this, PorterDuff.Mode.SRC_IN)
    }

    // Reloads so the placeholder takes the new foreground tint; with no model yet, Glide is given
    // null.
    loadThumbnailWithTint()
  }

  fun setOnCloseButtonClicked(closeButtonClicked: () -> Unit) {
    binding.audioCloseButton.setOnClickListener {
      closeButtonClicked.invoke()
    }
  }

  fun setOnControlButtonClicked(controlButtonClicked: () -> Unit) {
    binding.controlButton.setOnClickListener {
      // Shows the loading view at once, before the callback runs.
      binding.apply {
        controlButton.isGone = true
        audioMiniLoadingView.isVisible = true
      }
      controlButtonClicked.invoke()
    }
  }
}
