/*
 * Pages fragments like a plain pager adapter, and also keeps a SparseArray of the fragments
 * currently instantiated at each position.
 */
package com.calbevel.sbc.ui.adapters

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

class ViewPagerAdapterExtension(manager: FragmentManager) : FragmentPagerAdapter(manager) {

    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()
    var registeredFragments = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

    /**
     * FragmentPagerAdapter may return a fragment the FragmentManager already holds, for example
     * after a restore, instead of calling getItem. Recording the result here keeps the live
     * instance.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the entry before the fragment is detached, so the registry only ever holds live
        // pages.
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Returns null for any position that is not instantiated at the moment.
     */
    fun getRegisteredFragment(position: Int): Fragment? {
        return registeredFragments[position]
    }

}
