package com.calbevel.sbc.ui.screenmap

//Map entry for placment list fragment
class PlacementList:ScreenMapEntry(MapEntry.PlacementListFragment){
}
