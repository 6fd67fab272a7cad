/*
 * Extends the drive client with request builders for the app's own endpoints. Each accessor such
 * as filesExpand() or shares() returns a new group object that holds no state, and each group
 * method builds one request. The request classes are inner classes bound to this client through
 * DriveExpand.this, and they derive from ExpandRequest, which adds chainable setters for common
 * parameters. A caller builds a request, sets optional parameters or headers, then calls execute.
 * File uploads and downloads go through UploadProcess and DownloadProcess instead, which wrap a
 * MediaUploader or a MediaDownloader bound to this client.
 */
package com.huawei.hidisk.cloud.drive.expand;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.hidisk.cloud.drive.expand.model.ChangeListExpand;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTask;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTaskCreateRequest;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTaskList;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;
import com.huawei.hidisk.cloud.drive.expand.model.NotifyReq;
import com.huawei.hidisk.common.model.been.extensions.AccountAppealRequest;
import com.huawei.hidisk.common.model.been.extensions.AppInfoList;
import com.huawei.hidisk.common.model.been.extensions.AppealRecord;
import com.huawei.hidisk.common.model.been.extensions.FileAppealRequest;
import com.huawei.hidisk.common.model.been.linkshare.CommonFileList;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.been.linkshare.ShareList;
import com.huawei.hidisk.common.model.share.TasksCreate;

import java.io.IOException;

/**
 * The drive client with the app's own interfaces next to the public ones: files with their upload
 * and download processes, cloud tasks (saving a share into a folder), share links, appeals, the
 * user's apps, lost files, change notices and server tasks.
 */
public class DriveExpand extends Drive {
    /**
     * defaultHeaders go to the base Drive client; MediaDownloader also copies them onto its direct
     * connection to a download address.
     */
    public DriveExpand(String rootUrl, HttpHeaders defaultHeaders) {
        super(rootUrl, defaultHeaders);
    }

    /**
     * Every accessor returns a fresh group object with no fields, so calling it repeatedly is
     * cheap and the results are interchangeable.
     */
    public FilesExpand filesExpand() {
        return new FilesExpand();
    }

    public CloudTasks cloudTasks() {
        return new CloudTasks();
    }

    public Shares shares() {
        return new Shares();
    }

    public Appeal appeal() {
        return new Appeal();
    }

    public User user() {
        return new User();
    }

    public Objects objects() {
        return new Objects();
    }

    public Losts losts() {
        return new Losts();
    }

    public ChangesExpand changesExpand() {
        return new ChangesExpand();
    }

    public Tasks tasks() {
        return new Tasks();
    }

    /** Deletes queued against one change cursor; see CloudDriveAtomicBatch. */
    public CloudDriveAtomicBatch cloudDriveAtomicBatch(String baseCursor, String traceId, boolean autoUpload) {
        // The batch tags every queued request with baseCursor when that is non-null, and after
        // running it fetches the next cursor through this client's changes().
        return new CloudDriveAtomicBatch(this, baseCursor, traceId, autoUpload);
    }

    /** A request of the app's drive interface with the usual setters. */
    public abstract class ExpandRequest<T> extends DriveRequest<T> {
        /**
         * Non-static inner class: building a request needs an enclosing DriveExpand, which is
         * handed to DriveRequest as the client that sends it. content is the request body, or null
         * for none, and the response is parsed into type.
         */
        protected ExpandRequest(String method, String path, Object content, Class<T> type) {
            super(DriveExpand.this, method, path, content, type);
        }

        /**
         * Each setter stores one named request parameter and returns this so calls chain;
         * subclasses override only to narrow the return type, so a chain keeps its concrete
         * request type.
         */
        public ExpandRequest<T> setFields(String fields) {
            set("fields", fields);
            return this;
        }

        public ExpandRequest<T> setCursor(String cursor) {
            set("cursor", cursor);
            return this;
        }

        public ExpandRequest<T> setPageSize(Integer pageSize) {
            set("pageSize", pageSize);
            return this;
        }

        public ExpandRequest<T> setOrderBy(String orderBy) {
            set("orderBy", orderBy);
            return this;
        }

        public ExpandRequest<T> setQueryParam(String queryParam) {
            set("queryParam", queryParam);
            return this;
        }

        /**
         * Unlike the setters, this writes an HTTP header; set replaces any earlier value under the
         * same name rather than adding a second one.
         */
        public ExpandRequest<T> addHeader(String name, String value) {
            getHeaders().set(name, value);
            return this;
        }
    }

    /**
     * The request constructors in these groups are package-private, so code outside this package
     * gets requests only through the factory methods.
     */
    public class FilesExpand {
        public GetEx getEx(String fileId) {
            return new GetEx(fileId);
        }

        /**
         * Sent as PATCH with content as the body; Update's folder setters can travel in the same
         * call.
         */
        public Update update(String fileId, FileExpand content) {
            return new Update(fileId, content);
        }

        public Delete deleteFile(String fileId) {
            return new Delete(fileId);
        }

        /**
         * Answers with a FileExpand whose downloadURL is where the bytes are; MediaDownloader adds
         * a thumbType parameter to this same request when it wants a thumbnail.
         */
        public GetDownloadAddress getDownloadAddress(String fileId) {
            return new GetDownloadAddress(fileId);
        }

        /**
         * The metadata, the content and the thumbnails all end up in one MediaUploader, reached
         * later through getMediaUploader.
         */
        public UploadProcess uploadProcess(FileExpand content, FileContent media, Thumbnail[] thumbnails,
                boolean withAssets) {
            return new UploadProcess(content, media, thumbnails);
        }

        public UploadProcess uploadProcess(FileExpand content, FileContent media,
                FileExpand.FileExpandThumbnail thumbnail, boolean withAssets) {
            return new UploadProcess(content, media, null);
        }

        /**
         * A null or empty thumbType downloads the content; any other value makes MediaDownloader
         * ask for that thumbnail kind.
         */
        public DownloadProcess downloadProcess(FileExpand file, String thumbType, String traceId, String md5) {
            return new DownloadProcess(file, thumbType, md5);
        }

        /**
         * Reads the app's extended record of one file from filesExpand/{fileId}.
         */
        public class GetEx extends ExpandRequest<FileExpand> {
            GetEx(String fileId) {
                super("GET", "filesExpand/" + fileId, null, FileExpand.class);
            }

            @Override
            public GetEx setFields(String fields) {
                super.setFields(fields);
                return this;
            }
        }

        public class Update extends ExpandRequest<FileExpand> {
            Update(String fileId, FileExpand content) {
                super("PATCH", "filesExpand/" + fileId, content, FileExpand.class);
            }

            @Override
            public Update setFields(String fields) {
                super.setFields(fields);
                return this;
            }

            /**
             * Both folder parameters are plain request parameters, so they can go along with a
             * metadata body in one PATCH.
             */
            public Update setRemoveParentFolder(String folder) {
                set("removeParentFolder", folder);
                return this;
            }

            public Update setAddParentFolder(String folder) {
                set("addParentFolder", folder);
                return this;
            }
        }

        /**
         * Void as the result type: the call yields no model object.
         */
        public class Delete extends ExpandRequest<Void> {
            Delete(String fileId) {
                super("DELETE", "filesExpand/" + fileId, null, Void.class);
            }
        }

        public class GetDownloadAddress extends ExpandRequest<FileExpand> {
            GetDownloadAddress(String fileId) {
                super("GET", "filesExpand/" + fileId + "/downloadAddress", null, FileExpand.class);
            }
        }

        /** An upload of new content: a new file, or with an id a new version of that file. */
        public class UploadProcess {
            /**
             * Created once per process; CloudDriveMediaUploader sets its progress listener and
             * completion type on this same instance before calling upload, so getMediaUploader has
             * to keep returning it.
             */
            private final MediaUploader mediaUploader;

            UploadProcess(FileExpand content, FileContent media, Thumbnail[] thumbnails) {
                this.mediaUploader = new MediaUploader(DriveExpand.this, content, media, thumbnails);
            }

            public MediaUploader getMediaUploader() {
                return mediaUploader;
            }
        }

        /** A download of a file's content (thumbType empty) or of one of its thumbnails. */
        public class DownloadProcess {
            private final MediaDownloader mediaDownloader;

            DownloadProcess(FileExpand file, String thumbType, String md5) {
                this.mediaDownloader = new MediaDownloader(DriveExpand.this, file, thumbType, md5);
            }

            public MediaDownloader getMediaDownloader() {
                return mediaDownloader;
            }

            /**
             * Writes to the local file behind target; with resume, bytes already in it are kept,
             * and only the rest is asked for.
             */
            public void executeContentAndDownloadTo(FileContent target, boolean resume) throws IOException {
                mediaDownloader.download(target.getFile(), resume);
            }
        }
    }

    public class CloudTasks {
        /**
         * taskType goes as a request parameter beside the CloudTaskCreateRequest body.
         */
        public Create create(CloudTaskCreateRequest content, String taskType) {
            return new Create(content, taskType);
        }

        /**
         * fields is set when the request is built here, whereas the file and share requests leave
         * setFields to the caller.
         */
        public Get get(String taskId, String fields) {
            return new Get(taskId, fields);
        }

        public List list(String fields) {
            return new List(fields);
        }

        public Update update(String taskId, String fields) {
            return new Update(taskId, fields);
        }

        public Delete delete(String taskId) {
            return new Delete(taskId);
        }

        public class Create extends ExpandRequest<CloudTask> {
            Create(CloudTaskCreateRequest content, String taskType) {
                super("POST", "cloudTasks", content, CloudTask.class);
                set("taskType", taskType);
            }
        }

        public class Get extends ExpandRequest<CloudTask> {
            Get(String taskId, String fields) {
                super("GET", "cloudTasks/" + taskId, null, CloudTask.class);
                set("fields", fields);
            }
        }

        /**
         * Named List, this class hides java.util.List inside CloudTasks, so code there has to
         * write the interface out in full; Shares and Losts do the same.
         */
        public class List extends ExpandRequest<CloudTaskList> {
            List(String fields) {
                super("GET", "cloudTasks", null, CloudTaskList.class);
                set("fields", fields);
            }

            @Override
            public List setCursor(String cursor) {
                super.setCursor(cursor);
                return this;
            }

            @Override
            public List setOrderBy(String orderBy) {
                super.setOrderBy(orderBy);
                return this;
            }

            @Override
            public List setPageSize(Integer pageSize) {
                super.setPageSize(pageSize);
                return this;
            }

            @Override
            public List setQueryParam(String queryParam) {
                super.setQueryParam(queryParam);
                return this;
            }
        }

        /**
         * PATCH with no body: the change is carried by the action parameter given through
         * setAction.
         */
        public class Update extends ExpandRequest<CloudTask> {
            Update(String taskId, String fields) {
                super("PATCH", "cloudTasks/" + taskId, null, CloudTask.class);
                set("fields", fields);
            }

            public Update setAction(String action) {
                set("action", action);
                return this;
            }
        }

        public class Delete extends ExpandRequest<Void> {
            Delete(String taskId) {
                super("DELETE", "cloudTasks/" + taskId, null, Void.class);
            }

            /**
             * includeFiles travels as a boolean request parameter.
             */
            public Delete setIncludeFiles(boolean includeFiles) {
                set("includeFiles", includeFiles);
                return this;
            }
        }
    }

    public class Shares {
        /**
         * Create and Update send a Share as the body; Get and List return a Share and a ShareList,
         * each trimmed by setFields when that is given.
         */
        public Create create(Share share) {
            return new Create(share);
        }

        public Update update(String shareId, Share share) {
            return new Update(shareId, share);
        }

        public Delete delete(String shareId) {
            return new Delete(shareId);
        }

        public Get get(String shareId) {
            return new Get(shareId);
        }

        public List list() {
            return new List();
        }

        public CommonList commonList() {
            return new CommonList();
        }

        public OnlineView onlineView(String shareId, String fileId) {
            return new OnlineView(shareId, fileId);
        }

        public class Create extends ExpandRequest<Share> {
            Create(Share share) {
                super("POST", "shares", share, Share.class);
            }

            @Override
            public Create setFields(String fields) {
                super.setFields(fields);
                return this;
            }
        }

        public class Update extends ExpandRequest<Share> {
            Update(String shareId, Share share) {
                super("PATCH", "shares/" + shareId, share, Share.class);
            }

            @Override
            public Update setFields(String fields) {
                super.setFields(fields);
                return this;
            }
        }

        public class Delete extends ExpandRequest<Void> {
            Delete(String shareId) {
                super("DELETE", "shares/" + shareId, null, Void.class);
            }
        }

        public class Get extends ExpandRequest<Share> {
            Get(String shareId) {
                super("GET", "shares/" + shareId, null, Share.class);
            }

            @Override
            public Get setFields(String fields) {
                super.setFields(fields);
                return this;
            }
        }

        public class List extends ExpandRequest<ShareList> {
            List() {
                super("GET", "shares", null, ShareList.class);
            }

            @Override
            public List setFields(String fields) {
                super.setFields(fields);
                return this;
            }

            @Override
            public List setCursor(String cursor) {
                super.setCursor(cursor);
                return this;
            }

            @Override
            public List setOrderBy(String orderBy) {
                super.setOrderBy(orderBy);
                return this;
            }

            @Override
            public List setPageSize(Integer pageSize) {
                super.setPageSize(pageSize);
                return this;
            }
        }

        /** The files of a share; the share's id and code go in the x-hw-shareId/-shareCode headers. */
        public class CommonList extends ExpandRequest<CommonFileList> {
            /**
             * The caller names the share through addHeader; only paging, ordering, fields and
             * queryParam have setters here.
             */
            CommonList() {
                super("GET", "shares/commonList", null, CommonFileList.class);
            }

            @Override
            public CommonList setFields(String fields) {
                super.setFields(fields);
                return this;
            }

            @Override
            public CommonList setCursor(String cursor) {
                super.setCursor(cursor);
                return this;
            }

            @Override
            public CommonList setOrderBy(String orderBy) {
                super.setOrderBy(orderBy);
                return this;
            }

            @Override
            public CommonList setPageSize(Integer pageSize) {
                super.setPageSize(pageSize);
                return this;
            }

            @Override
            public CommonList setQueryParam(String queryParam) {
                super.setQueryParam(queryParam);
                return this;
            }
        }

        public class OnlineView extends ExpandRequest<Void> {
            /**
             * No body: the share goes in the path and the file in a fileId parameter, and no model
             * object is parsed from the reply.
             */
            OnlineView(String shareId, String fileId) {
                super("POST", "shares/" + shareId + "/onlineView", null, Void.class);
                set("fileId", fileId);
            }
        }
    }

    public class Appeal {
        public AppealInfo getAppealInfo() {
            return new AppealInfo();
        }

        public CreateFileAppealInfo createFileAppealInfo(FileAppealRequest request) {
            return new CreateFileAppealInfo(request);
        }

        public CreateAccountAppealInfo createAccountAppealInfo(AccountAppealRequest request) {
            return new CreateAccountAppealInfo(request);
        }

        public class AppealInfo extends ExpandRequest<AppealRecord> {
            AppealInfo() {
                super("GET", "appeal", null, AppealRecord.class);
            }

            /**
             * form is passed through as a request parameter.
             */
            public AppealInfo setForm(String form) {
                set("form", form);
                return this;
            }
        }

        public class CreateFileAppealInfo extends ExpandRequest<Void> {
            CreateFileAppealInfo(FileAppealRequest request) {
                super("POST", "appeal/files", request, Void.class);
            }

            /**
             * database is an int parameter and kind is a string one, both sent beside the
             * FileAppealRequest body.
             */
            public CreateFileAppealInfo setDatabase(int database) {
                set("database", database);
                return this;
            }

            public CreateFileAppealInfo setKind(String kind) {
                set("kind", kind);
                return this;
            }
        }

        public class CreateAccountAppealInfo extends ExpandRequest<Void> {
            CreateAccountAppealInfo(AccountAppealRequest request) {
                super("POST", "appeal/account", request, Void.class);
            }
        }
    }

    public class User {
        public AppList appList() {
            return new AppList();
        }

        public class AppList extends ExpandRequest<AppInfoList> {
            AppList() {
                super("GET", "user/appList", null, AppInfoList.class);
            }
        }
    }

    public class Objects {
        public GetUser getUser() {
            return new GetUser();
        }

        /**
         * The model class is written out in full because, inside DriveExpand, the simple name User
         * means the enclosing DriveExpand.User group.
         */
        public class GetUser extends ExpandRequest<com.huawei.hidisk.cloud.drive.expand.model.User> {
            GetUser() {
                super("GET", "objects/user", null, com.huawei.hidisk.cloud.drive.expand.model.User.class);
            }
        }
    }

    public class Losts {
        public List list() {
            return new List();
        }

        /**
         * Lost files come back in the same ChangeListExpand shape that a change list uses.
         */
        public class List extends ExpandRequest<ChangeListExpand> {
            List() {
                super("GET", "losts", null, ChangeListExpand.class);
            }
        }
    }

    public class ChangesExpand {
        public Notify notify(NotifyReq req) {
            return new Notify(req);
        }

        public class Notify extends ExpandRequest<Void> {
            /**
             * POSTs the NotifyReq body to changesExpand/notify and expects no model object back.
             */
            Notify(NotifyReq req) {
                super("POST", "changesExpand/notify", req, Void.class);
            }
        }
    }

    public class Tasks {
        public Create create(TasksCreate content) {
            return new Create(content);
        }

        public class Create extends ExpandRequest<Void> {
            /**
             * Posts the TasksCreate body to tasks; the reply is not parsed into a model.
             */
            Create(TasksCreate content) {
                super("POST", "tasks", content, Void.class);
            }
        }
    }
}
