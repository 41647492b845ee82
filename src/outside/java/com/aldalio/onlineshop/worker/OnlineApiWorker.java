/*
 * For each resource type listed in an app string array, compares the resource groups in a locally
 * stored index with those in a freshly fetched server index, and records per-type counts and new
 * ids in the shared notification counts of the resource session. doWork reads the local index
 * first, then requests the online index through ResourceFileStore.fetch. The callback's success
 * path flattens the server index's categories into resource groups and updates that type's
 * counters. After the loop, totals are recomputed and the session is saved, and a one-element flag
 * cleared by the callback's error path picks the returned result.
 */
package com.aldalio.onlineshop.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.aldalio.onlineshop.model.Category;
import com.aldalio.onlineshop.model.NotificationCount;
import com.aldalio.onlineshop.model.NotificationTypeCount;
import com.aldalio.onlineshop.model.ResourceGroup;

import app.AppInitializer;
import app.log.Logger;
import report.ErrorReporter;
import res.ResourceConstants;
import resource.IndexParser;
import resource.ResourceFileStore;
import resource.ResourceSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineApiWorker extends Worker {

    /**
     * Read once at construction; when null, doWork skips all fetching and saving and returns based
     * on the untouched flag.
     */
    private final String[] resourceTypes;

    public OnlineApiWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        AppInitializer.init(context);
        resourceTypes = context.getResources().getStringArray(ResourceConstants.RESOURCE_TYPES);
    }

    @Override
    public Result doWork() {
        // A one-element array lets the anonymous callback clear the flag, which a plain local
        // boolean could not allow.
        final boolean[] success = {true};
        if (resourceTypes != null) {
            // All types write into this one object, so updateTotalCount and save run only after
            // the loop has issued a fetch for every type.
            NotificationCount notificationCount = ResourceSession.getInstance().getNotificationCount();

            for (final String resourceType : resourceTypes) {

                Logger.debug("OnlineApiWorker", "resourceType: " + resourceType);
                // Stays empty when the local index file is absent, which the success path then
                // treats as a first load.
                final List<ResourceGroup> existingResources = new ArrayList<>();
                File file = ResourceFileStore.getLocalIndexFile(resourceType);
                if (file.exists()) {
                    /**
                     * 如果localIndexFile存在，先获取本地已有的资源
                     */
                    existingResources.addAll(parseResourceGroups(file, resourceType));

                } else {
                    Logger.debug("OnlineApiWorker", "localIndexFile not exists: " + file.getAbsolutePath());
                }
                final NotificationTypeCount notificationTypeCount = notificationCount.getNotificationTypeCount(resourceType);
                /**
                 * 获取在线索引
                 */
                ResourceFileStore.fetch(resourceType, "index", true, new ResourceFileStore.Callback() {
                    @Override
                    public void onSuccess(File resFolder) {
                        File serverIndexFile = new File(resFolder, "index.json");
                        // Parsed the same way as the local index, so both lists hold flattened
                        // groups from every category.
                        List<ResourceGroup> resourceGroups = loadResourceGroups(OnlineApiWorker.this, serverIndexFile, resourceType);
                        Logger.debug("OnlineApiWorker", "existingResources.size:" + existingResources.size() +
                                " new resourceGroups.size: " + resourceGroups.size());
                        try {
                            int lastCount = existingResources.size();
                            int newCount = resourceGroups.size();
                            // lastCount is the local group count, not the stored value: a missing
                            // or empty local index lands here, stores the new count and leaves
                            // countDiff unchanged.
                            if (lastCount == 0) {
                                Logger.debug("OnlineApiWorker", "First time to load resource");
                                /**
                                 * 第一次获取资源，没有对比数据
                                 */
                                notificationTypeCount.setLastCount(newCount);

                            } else if (newCount > lastCount) {
                                /**
                                 *   有更新的资源
                                 */
                                int countDiff = newCount - lastCount;
                                // Example: 5 local groups and 8 server groups give countDiff 3,
                                // and the stored lastCount becomes 8.
                                Logger.debug("OnlineApiWorker", "New resources found for resourceType: "
                                        + resourceType + " countDiff: " + countDiff +
                                        " newCount: " + newCount + " lastCount: " + lastCount);
                                notificationTypeCount.setCountDiff(countDiff);
                                notificationTypeCount.setLastCount(newCount);
                                // New ids are appended to the list held by the type count and are
                                // matched by id, so their number can differ from countDiff when
                                // groups were also removed.
                                reportNewResourceIds(OnlineApiWorker.this, resourceGroups,
                                        existingResources,
                                        notificationTypeCount.getNewResourceIds());

                            } else {
                                // An equal or smaller server count changes nothing here, so the
                                // stored lastCount is never lowered.
                                Logger.debug("OnlineApiWorker", "No new resources found for resourceType: " + resourceType);

                            }

                        } catch (Exception e) {
                            // Comparison failures are reported but leave the success flag set.
                            e.printStackTrace();
                            ErrorReporter.report(e);

                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        // Only fetch errors mark the run as failed, and the loop still goes on to
                        // the remaining types.
                        success[0] = false;
                    }
                });
            }

            notificationCount.updateTotalCount();
            ResourceSession.getInstance().save();

        }

        if (success[0]) {
            return Result.c();
        }
        return Result.b();
    }

    private static List<ResourceGroup> loadResourceGroups(OnlineApiWorker onlineApiWorker, File serverIndexFile, String resourceType) {
        return onlineApiWorker.parseResourceGroups(serverIndexFile, resourceType);
    }


    private static void reportNewResourceIds(OnlineApiWorker onlineApiWorker,
                                             List<ResourceGroup> resourceGroups,
                                             List<ResourceGroup> existingResources,
                                             List<Integer> newResources) {

        onlineApiWorker.collectNewResourceIds(resourceGroups, existingResources, newResources);

    }

    /**
     * Groups from every category go into one list in category order, and duplicates across
     * categories are kept.
     */
    private List<ResourceGroup> parseResourceGroups(File localIndexFile, String resourceType) {

        List<Category> categories = IndexParser.parse(localIndexFile, resourceType);
        List<ResourceGroup> resources = new ArrayList<>();
        for (Category category : categories) {
            resources.addAll(category.getResourceGroups());
        }
        return resources;
    }


    /**
     * Each server group is checked against every local group, so the cost grows with the product
     * of both sizes, and a repeated server id missing locally is added once per repeat.
     */
    private void collectNewResourceIds(List<ResourceGroup> serverResourceGroupList,
                                       List<ResourceGroup> resourceGroups,
                                       List<Integer> newResources) {
        for (ResourceGroup server : serverResourceGroupList) {
            boolean found = false;

            /***
             * 遍历serverResourceGroupList
             * 如果本地有相同id的资源，found=true, 否则加入newResources
             */
            for (ResourceGroup local : resourceGroups) {
                if (server.getId() == local.getId()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Example: server ids 1, 2, 3 against local ids 1, 3 add only 2.
                newResources.add(server.getId());

            }
        }

    }


}
