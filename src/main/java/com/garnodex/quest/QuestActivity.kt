/*
 * Inflates the bound activity layout and installs its toolbar as the support action bar; nothing
 * else happens at creation.
 */
package com.garnodex.quest

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.garnodex.quest.databinding.ActivityQuestBinding

/** Holds the questionnaire screens: the picker, a questionnaire's table of contents, and its pages. */
class QuestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityQuestBinding = DataBindingUtil.setContentView(this, LayoutIds.activityQuest)
        // Must follow setContentView, since the toolbar exists only once the binding has been
        // inflated.
        setSupportActionBar(binding.toolbar)
    }
}
