/*
 * The terms screen inflates TermsBinding once and uses that tree as its content. The back icon
 * gets TermsScrollClickListener mode 0, and each of the five section buttons gets the mode paired
 * with it in the list, so changing a pairing changes which section that button reaches.
 */
package com.milerel.fensafen.home

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import app.fensafen.callbacks.TermsScrollClickListener
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity

/** Views of activity_terms_and_conditions. */
class TermsBinding(val root: View) {
    val scrollView: ScrollView = root.findViewById(R.id.scrollView)
    val section1: View = root.findViewById(R.id.section1)
    val section2: View = root.findViewById(R.id.section2)
    val section3: View = root.findViewById(R.id.section3)
    val section4: View = root.findViewById(R.id.section4)
    val section5: View = root.findViewById(R.id.section5)
}

class TermsAndConditionsActivity : BaseActivity() {
    lateinit var binding: TermsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TermsBinding(layoutInflater.inflate(R.layout.activity_terms_and_conditions, null))
        setContentView(binding.root)
        // Mode 0 is used only for back, apart from the section modes 1 to 5.
        findViewById<View>(R.id.ivBack).setOnClickListener(TermsScrollClickListener(this, 0))
        // TermsScrollClickListener's modes reach sections 1..5 as 3, 2, 5, 1, 4.
        listOf(R.id.btnSection1 to 3, R.id.btnSection2 to 2, R.id.btnSection3 to 5, R.id.btnSection4 to 1, R.id.btnSection5 to 4)
            .forEach { (id, mode) -> findViewById<View>(id).setOnClickListener(TermsScrollClickListener(this, mode)) }
    }
}
