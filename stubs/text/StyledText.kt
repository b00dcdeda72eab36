// Stand-in for android.text.Spannable (renamed)
package text

interface StyledText : CharSequence
