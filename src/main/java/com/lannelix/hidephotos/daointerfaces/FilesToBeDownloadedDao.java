/*
 * Declares the database operations for queued downloads: one-row insert, delete and update,
 * clearing the queue, a deferred full read, and a blocking count.
 */
package com.lannelix.hidephotos.daointerfaces;

import com.lannelix.hidephotos.room.FilesToBeDownloaded;

import io.reactivex.Single;

import java.util.List;

public interface FilesToBeDownloadedDao {

    Long insertFilesToBeDownloaded(FilesToBeDownloaded filesToBeDownloaded);

    Integer deleteFilesToBeDownloaded(FilesToBeDownloaded filesToBeDownloaded);

    Integer updateFilesToBeDownloaded(FilesToBeDownloaded filesToBeDownloaded);

    int deleteAllDownloadedFiles();

    Single<List<FilesToBeDownloaded>> findAllDownloadableFiles();

    int countDownloadingFiles();

}
