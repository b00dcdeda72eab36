// Stand-in for android.text.Spannable under the name the code uses: the real type, renamed.
package text

typealias StyledText = android.text.Spannable
