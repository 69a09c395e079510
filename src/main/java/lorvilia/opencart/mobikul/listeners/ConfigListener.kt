package lorvilia.opencart.mobikul.listeners

import lorvilia.opencart.mobikul.MainActivity

/** The home layout's configuration listener (the layout binds it; the home screen has no configuration actions). */
class ConfigListener(val mActivity: MainActivity)
