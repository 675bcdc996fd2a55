package com.calbevel.sbc.ui.screenmap

//Map entry for placment pager fragment
class PlacementPager:ScreenMapEntry(MapEntry.PlacementPagerFragment){
}
