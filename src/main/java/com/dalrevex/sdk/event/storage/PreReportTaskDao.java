/*
 * Room DAO of the pre_report_task table; reportState 0 = not reported, 1 = reported.
 */
package com.dalrevex.sdk.event.storage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PreReportTaskDao {
    // a task already stored keeps its local state
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void addPreReportTaskList(List<PreReportTaskEntity> taskList);

    /**
     * Returns tasks in both states, in no guaranteed order, since the query has no ORDER BY.
     */
    @Query("SELECT * FROM pre_report_task")
    List<PreReportTaskEntity> getAllPreReportTaskList();

    /**
     * Returns the same rows as findAllByState(0); the next query likewise equals
     * findAllByState(1).
     */
    @Query("SELECT * FROM pre_report_task WHERE reportState = 0")
    List<PreReportTaskEntity> getPreReportTaskList();

    @Query("SELECT * FROM pre_report_task WHERE reportState = 1")
    List<PreReportTaskEntity> getAllReportedTaskList();

    @Query("SELECT * FROM pre_report_task WHERE reportState = :reportState")
    List<PreReportTaskEntity> findAllByState(int reportState);

    @Update
    void updatePreReportTaskList(List<PreReportTaskEntity> taskList);

    @Delete
    void deletePreReportTaskList(List<PreReportTaskEntity> taskList);
}
