/*
 * Renders icon glyphs with a font chosen per player variant, and swaps its text between a default
 * glyph and an optional selected glyph as selection changes. The constructor applies the default
 * variant's font, captures the inflated text as the default glyph, and reads the selected glyph
 * from styled attributes.
 */
package com.valletia

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import ima.player.FontResources
import ima.player.PlayerVariant
import ima.player.Styleables

class FontIconView : AppCompatTextView {
  private var defaultText: String? = null
  private var selectedText: String? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    loadAttributes(attrs)
  }

  fun loadAttributes(attrs: AttributeSet?) {
    // With null attrs nothing is loaded: the font stays unchanged and both glyph fields stay null.
    if (attrs == null) return

    setTypefaceFor(PlayerVariant.getDefault())
    defaultText = text.toString()

    val typedArray = context.obtainStyledAttributes(attrs, Styleables.FontIconView, 0, 0)
    (typedArray.getString(Styleables.FontIconView_iconSelected))?.let {
      // An empty attribute value is ignored, so selection never replaces the text with an empty
      // glyph.
      if (it.isNotEmpty()) selectedText = it
    }
    typedArray.recycle()
  }

  fun iconResource(portal: PlayerVariant) = when(portal) {
    PlayerVariant.N1 -> FontResources.icon_n1
    PlayerVariant.NS -> FontResources.icon_ns
    PlayerVariant.SK -> FontResources.icon_sk
    }

  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)
    // Text is swapped only when a selected glyph was configured; otherwise selection leaves the
    // text as it is.
    selectedText?.let {
      text = if (!selected) defaultText else it
    }
  }

  fun setTypefaceFor(portal: PlayerVariant) {
    typeface = ResourcesCompat.getFont(context, iconResource(portal))
  }
}
