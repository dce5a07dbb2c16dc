/*
 * One-method callback with no arguments or result, called through updateDataset.
 */
package com.jalrivo.gov_attendance.ImgPdf;

public interface DataSetChanged {
    void updateDataset();

}
