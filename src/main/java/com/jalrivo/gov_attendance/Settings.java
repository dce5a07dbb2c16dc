/*
 * Builds the settings menu of seven rows, and the stored role decides what is shown. Six rows
 * (shift, department, designation, employees, headquarters, working places) appear only when the
 * role string equals "1", while change password is always shown. onCreateView inflates the layout,
 * gives the row labels a Roboto font and title or subtitle colours, sets visibility by role, and
 * wires each row to its destination. The seven glyph views get the fontawesome font and the
 * primary colour. Change password opens a ChangePasswordAlert dialog fragment, the other rows
 * start activities, and onViewCreated sets the activity title to "Settings".
 */
package com.jalrivo.gov_attendance;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrivo.gov_attendance.Bean.StoreData;

public class Settings extends Fragment {
    /**
     * Read once in onCreateView to decide which rows are visible.
     */
    StoreData storedata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.settings, container, false);
        // Built from the hosting activity, so this code assumes the fragment is attached when the
        // view is created.
        storedata = new StoreData(getActivity());
        // Seven glyph views, one per row, styled with the icon font at the end of onCreateView.
        TextView nextlist1 = (TextView) v.findViewById(R.id.nextlist);
        TextView nextlist2 = (TextView) v.findViewById(R.id.nextlist1);
        TextView nextlist3 = (TextView) v.findViewById(R.id.nextlist2);
        TextView nextlist4 = (TextView) v.findViewById(R.id.nextlist3);
        TextView nextlist5 = (TextView) v.findViewById(R.id.nextlist4);
        TextView nextlist6 = (TextView) v.findViewById(R.id.nextlist5);
        TextView nextlist7 = (TextView) v.findViewById(R.id.nextlist6);

        // Row title views, all given Roboto and the text_title colour.
        TextView shiftTitle = (TextView) v.findViewById(R.id.titshift);
        TextView depaTitle = (TextView) v.findViewById(R.id.titdeparment);
        TextView desgTitle = (TextView) v.findViewById(R.id.titdesigntion);
        TextView empTitle = (TextView) v.findViewById(R.id.titemployee);
        TextView passTitle = (TextView) v.findViewById(R.id.titpassword);
        TextView headquarter = (TextView) v.findViewById(R.id.titheadquarters);
        TextView working_places = (TextView) v.findViewById(R.id.titworking_place);

        // Row subtitle views, all given Roboto and the text_subtitle colour.
        TextView shiftSubtitle = (TextView) v.findViewById(R.id.subshift);
        TextView depaSubTitle = (TextView) v.findViewById(R.id.subdeparment);
        TextView desgSubTitle = (TextView) v.findViewById(R.id.subdesigntion);
        TextView empSubTitle = (TextView) v.findViewById(R.id.subemployee);
        TextView passSubTitle = (TextView) v.findViewById(R.id.subpassword);
        TextView hqSubTitle = (TextView) v.findViewById(R.id.subheadquarter);
        TextView wpSubTitle = (TextView) v.findViewById(R.id.subworking_places);

        // The font is loaded from assets each time the view is created, not cached in a field.
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        shiftTitle.setTypeface(font1);
        depaTitle.setTypeface(font1);
        desgTitle.setTypeface(font1);
        empTitle.setTypeface(font1);
        passTitle.setTypeface(font1);
        headquarter.setTypeface(font1);
        working_places.setTypeface(font1);

        shiftSubtitle.setTypeface(font1);
        depaSubTitle.setTypeface(font1);
        desgSubTitle.setTypeface(font1);
        empSubTitle.setTypeface(font1);
        passSubTitle.setTypeface(font1);
        hqSubTitle.setTypeface(font1);
        wpSubTitle.setTypeface(font1);

        shiftTitle.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        depaTitle.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        desgTitle.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        empTitle.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        passTitle.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        headquarter.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        working_places.setTextColor(getActivity().getResources().getColor(R.color.text_title));

        depaSubTitle.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        desgSubTitle.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        empSubTitle.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        passSubTitle.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        shiftSubtitle.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        hqSubTitle.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        wpSubTitle.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));

        // Each row container is the click target for its row.
        RelativeLayout shift = (RelativeLayout) v.findViewById(R.id.shift);
        RelativeLayout department = (RelativeLayout) v.findViewById(R.id.department);
        RelativeLayout designation = (RelativeLayout) v.findViewById(R.id.designation);
        RelativeLayout employees = (RelativeLayout) v.findViewById(R.id.employees);
        RelativeLayout changepassword = (RelativeLayout) v.findViewById(R.id.changepassword);
        RelativeLayout headquarters = (RelativeLayout) v.findViewById(R.id.head_quarter);
        RelativeLayout working_places_rl = (RelativeLayout) v.findViewById(R.id.working_place);
        // A role of "1" shows all six rows, and any other value, such as "2", hides them; getRole
        // must not return null here or the comparison throws.
        if (!storedata.getRole().equalsIgnoreCase("1")) {
            department.setVisibility(View.GONE);
            shift.setVisibility(View.GONE);
            employees.setVisibility(View.GONE);
            designation.setVisibility(View.GONE);
            headquarters.setVisibility(View.GONE);
            working_places_rl.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches, so the result does not depend on defaults in the
            // layout file.
            department.setVisibility(View.VISIBLE);
            shift.setVisibility(View.VISIBLE);
            employees.setVisibility(View.VISIBLE);
            designation.setVisibility(View.VISIBLE);
            headquarters.setVisibility(View.VISIBLE);
            working_places_rl.setVisibility(View.VISIBLE);
        }


        shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row starts its screen with the hosting activity as context, so clicks need
                // the fragment to be attached.
                Intent intent = new Intent(getActivity(), Shift.class);
                startActivity(intent);
            }
        });

        department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Departments.class);
                startActivity(intent);
            }
        });
        employees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Employees.class);
                startActivity(intent);
            }
        });
        designation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Designation.class);
                startActivity(intent);
            }
        });
        // This row is outside the role check, so every user can reach it.
        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown on the activity's fragment manager, not this fragment's
                // child manager, under the tag "this".
                FragmentManager fm = getActivity().getSupportFragmentManager();
                ChangePasswordAlert dialogFragment = new ChangePasswordAlert();
                dialogFragment.show(fm, "this");
            }
        });
        // Lambda listeners behave the same as the anonymous classes above.
        headquarters.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), HeadQuarters.class);
            startActivity(intent);
        });
        working_places_rl.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), WorkingPlacesAct.class);
            startActivity(intent);
        });
        // The icon font is applied to all seven glyph views and tinted with colorPrimary.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        nextlist1.setTypeface(font);
        nextlist2.setTypeface(font);
        nextlist3.setTypeface(font);
        nextlist4.setTypeface(font);
        nextlist5.setTypeface(font);
        nextlist6.setTypeface(font);
        nextlist7.setTypeface(font);
        nextlist1.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist2.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist3.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist4.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist5.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist6.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist7.setTextColor(getResources().getColor(R.color.colorPrimary));
        return v;


    }

    /**
     * The title is set after the view exists, so the host activity shows "Settings" whenever this
     * fragment's view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Settings");

    }

    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
