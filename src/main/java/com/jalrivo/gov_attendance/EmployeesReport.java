/*
 * Builds the reports menu: it inflates one layout, styles the title, subtitle and arrow text views
 * with two asset fonts and resource colours, hides every role-specific consolidated entry, then
 * reveals the ones matching the role string read from StoreData. Each row starts one report
 * activity when tapped. For role "7" it also sends a Volley GET for the departments in the user's
 * cluster and fills a list whose items open LocationwiseView with the chosen department id. The
 * queue made for that call is kept in a field so that onDestroy can stop it.
 */
package com.jalrivo.gov_attendance;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.DeptClusterAdapter;
import com.jalrivo.gov_attendance.Bean.DepartmentClusterModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Consolidate.DepartmentWiseView;
import com.jalrivo.gov_attendance.Consolidate.LocationwiseView;
import com.jalrivo.gov_attendance.Consolidate.MandalView;
import com.jalrivo.gov_attendance.Consolidate.MandalwiseConsolidateReports;
import com.jalrivo.gov_attendance.Consolidate.WorkPlacelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeesReport extends Fragment {
    /**
     * Set in onCreateView and read again by getDeparmentClusters for the cluster id and token, so
     * getDeparmentClusters must only run after onCreateView has assigned it.
     */
    private StoreData storeData;
    /**
     * Stays null unless getDeparmentClusters has run, which only happens for role "7"; onDestroy
     * checks for null for that reason.
     */
    RequestQueue requestQueue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        LinearLayout rootView0 = (LinearLayout) inflater.inflate(
                R.layout.employeereports, container, false);
        // The nextlist views show arrow icons once the font-awesome typeface is applied further
        // down; until then they hold plain layout text.
        TextView nextList =(TextView)rootView0.findViewById(R.id.nextlist);
        TextView nextList1 =(TextView)rootView0.findViewById(R.id.nextlist1);
        TextView nextList2 =(TextView)rootView0.findViewById(R.id.nextlist2);
        TextView nextList3 =(TextView)rootView0.findViewById(R.id.nextlist3);
        TextView nextList4 =(TextView)rootView0.findViewById(R.id.nextlist4);
        TextView nextList5 =(TextView)rootView0.findViewById(R.id.nextlist5);
        TextView nextList6 =(TextView)rootView0.findViewById(R.id.nextlist6);
        TextView nextList7 =(TextView)rootView0.findViewById(R.id.nextlist7);
        TextView nextlistd =(TextView)rootView0.findViewById(R.id.nextlistd);
        TextView nextlistm =(TextView)rootView0.findViewById(R.id.nextlistm);
        TextView nextlistw =(TextView)rootView0.findViewById(R.id.nextlistw);
        TextView nextlistmd =(TextView)rootView0.findViewById(R.id.nextlistmd);
        TextView tittoday =(TextView)rootView0.findViewById(R.id.tittoday);
        TextView titlate =(TextView)rootView0.findViewById(R.id.titlate);
        TextView titleavers =(TextView)rootView0.findViewById(R.id.titleavers);
        TextView tittimeoff =(TextView)rootView0.findViewById(R.id.tittimeoff);
        TextView tityesterday =(TextView)rootView0.findViewById(R.id.tityesterday);
        TextView titlast =(TextView)rootView0.findViewById(R.id.titlast);
        TextView titlcurrent =(TextView)rootView0.findViewById(R.id.titcurrent);
        TextView titcustom =(TextView)rootView0.findViewById(R.id.titcustom);
        TextView titconsul =(TextView)rootView0.findViewById(R.id.titconsul);
        TextView titdepart =(TextView)rootView0.findViewById(R.id.titdepart);
        TextView titlemandal =(TextView)rootView0.findViewById(R.id.titmandal);
        TextView titlework =(TextView)rootView0.findViewById(R.id.titwork);
        TextView titlemandlwise =(TextView)rootView0.findViewById(R.id.titile_mandlwise);
        TextView subtoday =(TextView)rootView0.findViewById(R.id.subtoday);
        TextView sublate =(TextView)rootView0.findViewById(R.id.sublate);
        TextView subleavers =(TextView)rootView0.findViewById(R.id.subleavers);
        TextView subtimeoff =(TextView)rootView0.findViewById(R.id.subtimeoff);
        TextView subyesterday =(TextView)rootView0.findViewById(R.id.subyesterday);
        TextView sublast =(TextView)rootView0.findViewById(R.id.sublast);
        TextView subcurrmonth =(TextView)rootView0.findViewById(R.id.subcurrent);
        TextView subcustome =(TextView)rootView0.findViewById(R.id.subcustom);
        TextView nextlistc =(TextView)rootView0.findViewById(R.id.nextconsul);
        TextView subdepart =(TextView)rootView0.findViewById(R.id.subdepart);
        TextView submandal =(TextView)rootView0.findViewById(R.id.submandal);
        TextView subwork =(TextView)rootView0.findViewById(R.id.subwork);
        TextView subdepart1 =(TextView)rootView0.findViewById(R.id.subdepart1);
        // One Roboto typeface is created here and shared by every title and subtitle view instead
        // of being loaded per view; getActivity() is non-null while onCreateView runs for an
        // attached fragment.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        tittoday.setTypeface(tf);
        titdepart.setTypeface(tf);
        titlemandal.setTypeface(tf);
        titlework.setTypeface(tf);
        titlate.setTypeface(tf);
        titleavers.setTypeface(tf);
        tittimeoff.setTypeface(tf);
        tityesterday.setTypeface(tf);
        titlast.setTypeface(tf);
        titlcurrent.setTypeface(tf);
        titcustom.setTypeface(tf);
        titconsul.setTypeface(tf);
        titlemandlwise.setTypeface(tf);


        // Every title uses the same colour resource, so a new title row needs both this colour
        // call and the typeface call above to match the others.
        tittoday.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titdepart.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titlemandal.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titlework.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titlate.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titleavers.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        tittimeoff.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        tityesterday.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titlast.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titlcurrent.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titcustom.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titconsul.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titlemandlwise.setTextColor(getActivity().getResources().getColor(R.color.text_title));


        subtoday.setTypeface(tf);
        sublate.setTypeface(tf);
        subleavers.setTypeface(tf);
        subtimeoff.setTypeface(tf);
        subyesterday.setTypeface(tf);
        sublast.setTypeface(tf);
        subcurrmonth.setTypeface(tf);
        subcustome.setTypeface(tf);
        subdepart.setTypeface(tf);
        submandal.setTypeface(tf);
        subwork.setTypeface(tf);
        subdepart1.setTypeface(tf);

        // Subtitles share R.color.text_subtitle; nextlistc is also given it here.
        subtoday.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        submandal.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subwork.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        sublate.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subleavers.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subtimeoff.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subyesterday.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        sublast.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subcurrmonth.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subcustome.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subdepart.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        // nextlistc is recoloured with colorPrimary together with the arrow views further down,
        // and that later call is the colour that shows.
        nextlistc.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subdepart1.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));


        // Clickable rows; the listeners below give each one its own target activity.
        RelativeLayout today = (RelativeLayout) rootView0.findViewById(R.id.today);
        RelativeLayout late = (RelativeLayout) rootView0.findViewById(R.id.late);
        RelativeLayout early = (RelativeLayout) rootView0.findViewById(R.id.early);
        RelativeLayout timeoff = (RelativeLayout) rootView0.findViewById(R.id.timeoff);
        RelativeLayout yesterday = (RelativeLayout) rootView0.findViewById(R.id.yesterday);
        RelativeLayout sevendays = (RelativeLayout) rootView0.findViewById(R.id.sevendays);
        RelativeLayout current = (RelativeLayout) rootView0.findViewById(R.id.current);
        RelativeLayout custom = (RelativeLayout) rootView0.findViewById(R.id.custom);
        RelativeLayout department = (RelativeLayout) rootView0.findViewById(R.id.department);
        RelativeLayout mandal = (RelativeLayout) rootView0.findViewById(R.id.mandal);
        RelativeLayout workplace = (RelativeLayout) rootView0.findViewById(R.id.workplace);
        RelativeLayout customconsul = (RelativeLayout) rootView0.findViewById(R.id.customconsul);
        RelativeLayout mandal_relay = (RelativeLayout) rootView0.findViewById(R.id.mandal_relay);
        LinearLayout adminlay = (LinearLayout) rootView0.findViewById(R.id.adminlay);
        LinearLayout department_cluster_lay = (LinearLayout) rootView0.findViewById(R.id.department_cluster_lay);
        // Every role-specific entry starts hidden so that only those matched by the role checks
        // become visible; a role string outside "1" to "7" leaves all of them hidden and shows
        // just the rows not touched here.
        department_cluster_lay.setVisibility(View.GONE);
        // getRole must return a non-null string, or every equalsIgnoreCase call below throws a
        // NullPointerException.
        storeData = new StoreData(getActivity());
        department.setVisibility(View.GONE);
        mandal.setVisibility(View.GONE);
        workplace.setVisibility(View.GONE);
        customconsul.setVisibility(View.GONE);
        adminlay.setVisibility(View.GONE);
        mandal_relay.setVisibility(View.GONE);
        // Show the consolidated report entries that belong to the user's role
        if (storeData.getRole().equalsIgnoreCase("1")){
            // The checks are separate ifs on exact strings, so one role matches at most one of
            // them; " 1" or "01" would match none.
            adminlay.setVisibility(View.VISIBLE);
            customconsul.setVisibility(View.VISIBLE);

        }
        if (storeData.getRole().equalsIgnoreCase("2")){
            // Role "2" opens LocationwiseView through the department row with an empty deptId.
            department.setVisibility(View.VISIBLE);

        }
        if (storeData.getRole().equalsIgnoreCase("3")){
            mandal.setVisibility(View.VISIBLE);
        }
        if (storeData.getRole().equalsIgnoreCase("4")){
            // Roles "4" and "6" both reveal the same workplace row, so both end up in
            // WorkPlacelView.
            workplace.setVisibility(View.VISIBLE);
        }
        if (storeData.getRole().equalsIgnoreCase("5")){
            // Role "5" gets the mandal-wise consolidated row, distinct from the mandal row of role
            // "3".
            mandal_relay.setVisibility(View.VISIBLE);

        }
        if (storeData.getRole().equalsIgnoreCase("6")){
            workplace.setVisibility(View.VISIBLE);

        }
        if (storeData.getRole().equalsIgnoreCase("7")){
            // Role "7" shows the cluster block; its ListView is only filled when the request sent
            // at the end of onCreateView returns.
            department_cluster_lay.setVisibility(View.VISIBLE);

        }
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other date-based rows, this starts its activity with no extras.
                Intent go = new Intent(getActivity(), EmployeeTodayReport.class);
                startActivity(go);
            }
        });
        late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getActivity(), EmployeeLateComers.class);
                startActivity(go);
            }
        });
        early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getActivity(), EmployeeEarlyLeavers.class);
                startActivity(go);
            }
        });
        timeoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getActivity(), EmployeeTimeOffList.class);
                startActivity(go);
            }
        });
        yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getActivity(), EmployeeYesterdayReport.class);
                startActivity(go);
            }
        });
        sevendays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getActivity(), EmployeeLastSevenDays.class);
                startActivity(go);
            }
        });
        current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getActivity(), EmployeeCurrentMonth.class);
                startActivity(go);
            }
        });

        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getActivity(), EmployeeCustomDate.class);
                startActivity(go);
            }
        });
        customconsul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin-only consolidated row opens the department-wise view.
                Intent go = new Intent(getActivity(), DepartmentWiseView.class);
                startActivity(go);
            }
        });
        department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The department row passes an empty deptId, while the cluster list passes a real
                // id, so LocationwiseView always receives this extra and gets "" on this path.
                Intent go = new Intent(getActivity(), LocationwiseView.class);
                go.putExtra("deptId","");
                startActivity(go);
            }
        });

        mandal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MandalView, WorkPlacelView and MandalwiseConsolidateReports are started with no
                // extras.
                Intent go = new Intent(getActivity(), MandalView.class);
                startActivity(go);
            }
        });

        workplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getActivity(), WorkPlacelView.class);
                startActivity(go);
            }
        });
        mandal_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getActivity(), MandalwiseConsolidateReports.class);
                startActivity(go);
            }
        });
//        for icon next
        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        // With the font-awesome typeface these text views render their text as icon glyphs;
        // thirteen views get it, including nextlistc.
        nextList.setTypeface(tf1);
        nextList1.setTypeface(tf1);
        nextList2.setTypeface(tf1);
        nextList3.setTypeface(tf1);
        nextList4.setTypeface(tf1);
        nextList5.setTypeface(tf1);
        nextList6.setTypeface(tf1);
        nextList7.setTypeface(tf1);
        nextlistw.setTypeface(tf1);
        nextlistmd.setTypeface(tf1);
        nextlistm.setTypeface(tf1);
        nextlistd.setTypeface(tf1);
        nextlistc.setTypeface(tf1);


        // colorPrimary is applied after the subtitle colours, so for nextlistc this call overrides
        // the earlier text_subtitle colour.
        nextList.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextList1.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextList2.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextList3.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextList4.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextList5.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextList6.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextList7.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlistd.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlistm.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlistw.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlistmd.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlistc.setTextColor(getResources().getColor(R.color.colorPrimary));

        // The cluster request is sent only after the whole view is set up; the response handler
        // finds the ListView through the activity's view tree, which contains this fragment's view
        // once it is attached.
        if (storeData.getRole().equalsIgnoreCase("7")){

            getDeparmentClusters();
        }
        return rootView0;
    }
    /**
     * Fetches the departments of the user's cluster with one GET whose query carries the cluster
     * id and token from StoreData, then binds them to the departmentCluster list through
     * DeptClusterAdapter. Each call creates a new RequestQueue and stores it in the field,
     * replacing any earlier one.
     */
    public void getDeparmentClusters(){
        requestQueue = Volley.newRequestQueue(getContext());
        // The cluster id and token are concatenated into the query string as they are.
        final String url = "https://reports-server.example/api/getDepartmentsForDepartmentClusterHead?department_cluster_id="+storeData.getDepartment_cluster_id()+"&token="+storeData.getUsertoken();

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // getJSONArray throws if "departments" is missing or not an array; the
                            // catch below only prints the stack trace, so the list stays empty and
                            // no toast appears.
                            JSONArray all_departments = response.getJSONArray("departments");
                            // Final because the item click listener captures it; that listener
                            // reads the tapped position straight from this list, e.g. a tap on the
                            // third row sends deplist.get(2).getId().
                            final List<DepartmentClusterModel> deplist = new ArrayList<>();
                            for(int a=0; a<all_departments.length();a++){

                                JSONObject dep_object = all_departments.getJSONObject(a);
                                DepartmentClusterModel departmentClusterModel = new DepartmentClusterModel();
                                // getString throws if an entry lacks "id" or "department", which
                                // aborts the whole parse, so not even the earlier entries get
                                // shown.
                                departmentClusterModel.setId(dep_object.getString("id"));
                                departmentClusterModel.setDepartment(dep_object.getString("department"));
                                deplist.add(departmentClusterModel);
                            }
                            // An empty array only raises a toast and leaves the ListView without
                            // an adapter.
                            if (deplist.size() == 0){
                                Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_SHORT).show();

                            }else {
                                // The lookup goes through the activity rather than the fragment's
                                // root view; it returns null if no view with this id is in the
                                // activity's tree.
                                ListView listView = getActivity().findViewById(R.id.departmentCluster);
                                listView.setAdapter(new DeptClusterAdapter(deplist, getContext()));
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent go = new Intent(getActivity(), LocationwiseView.class);
                                        go.putExtra("deptId",deplist.get(position).getId());
                                        startActivity(go);
                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // networkResponse is null when no HTTP response arrived, such as on a
                        // timeout or a lost connection, hence the null check before its fields are
                        // read.
                        NetworkResponse errorRes = error.networkResponse;
                        if (errorRes != null && errorRes.data != null) {
                            int code = errorRes.statusCode;
                        }
                        // Every failure ends in the same log line, with no message shown to the
                        // user.
                        Log.e("Volley", "Error");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        requestQueue.add(jsonObjectRequest);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Reports");

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads so that a queue created by
        // getDeparmentClusters does not keep running after the fragment is destroyed.
        if (requestQueue != null) requestQueue.stop();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
