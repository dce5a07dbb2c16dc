package com.jalrivo.gov_attendance.LeaveManagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrivo.gov_attendance.ApprovedLeavesFragment;
import com.jalrivo.gov_attendance.LeavesInProgressFragment;
import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.RejectedLeavesFragment;

/**
 * The drawer's leave row: the requests assigned to this user in three tabs, in progress,
 * approved and rejected. Each tab loads its list when its view is made; selecting a tab remakes
 * the views, so a request decided in one tab shows in the other.
 */
public class RequestedLeavesTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leavestabs, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        final TabsAdapter adapter = new TabsAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Leave Requests");
    }

    static class TabsAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"In Progress", "Approved", "Rejected"};

        TabsAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new LeavesInProgressFragment();
            } else if (position == 1) {
                return new ApprovedLeavesFragment();
            }
            return new RejectedLeavesFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        // Every page counts as changed, so notifyDataSetChanged detaches and attaches the pages
        // and their lists load again.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
