// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.initializer.api.model

enum class RegionType { CN, GLOBAL }
