package com.brimemex.cloudgame.client_core.bean

/**
 * One entry of the account screen: its icon, its title and what a tap does.
 */
class AccountManageItem(val drawableRes: Int, val title: String, val action: () -> Unit)
