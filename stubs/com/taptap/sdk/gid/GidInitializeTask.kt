// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.gid

/** Start-up task of a TapTap module, named by its task factory. */
class GidInitializeTask
