package util

typealias ThirdTabFragment = app.fensafen.util.ReferralFragment
