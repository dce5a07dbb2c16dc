/*
 * Keeps the FragmentActivity given to its constructor in a final field.
 */
package com.jalrivo.gov_attendance.ImgPdf;

import androidx.fragment.app.FragmentActivity;

public class FileUtils {

    private final FragmentActivity mContext;

    public FileUtils(FragmentActivity context) {
        this.mContext = context;
    }
}
