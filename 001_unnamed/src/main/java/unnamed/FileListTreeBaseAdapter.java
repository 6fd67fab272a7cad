/*
 * Backs a ListView that shows a folder tree for picking a path. Every known node is kept in nodes,
 * and the displayed, expanded subset is kept in visibleNodes, which TreeHelper.filterVisibleNodes
 * recomputes after each change. A row click updates the selection and goes to handleNodeClick,
 * which on a node's first click asks the PickPathFragment to open it and otherwise expands,
 * collapses or only checks it. Child listings come back through resetFileListForFolder,
 * resetFileListForSamba and filterSambaFiles, which refill the scratch items list, merge it into
 * nodes and then run expandNodeAt or expandNode. Folder and SMB listings each pass a busy flag; a
 * listing that arrives while its flag is false waits in parallel queues, which the expand step
 * drains in order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.hidisk.view.fragment.category.PickPathFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the row views through createView; the adapter's item id is simply the row
 * position, so a row's id changes whenever rows are added or removed above it.
 */
public abstract class FileListTreeBaseAdapter<T> extends BaseAdapter implements View.OnClickListener {

    /**
     * Id of the last selected node, set by a row click and by addNewFolder; resetFileListForSamba,
     * filterSambaFiles and resetFileListForFolder pass it as the second argument of every
     * FileTreeItem they create.
     */
    public int level = 1;
    /**
     * Full ordered node list, collapsed branches included; visibleNodes is rebuilt from it and is
     * what row positions index.
     */
    public List<TreeNode> nodes = new ArrayList<>();
    public List<TreeNode> visibleNodes;
    /**
     * Index into visibleNodes of the last clicked row; handleNodeClick and addNewFolder read the
     * node there, so it must be set before they run.
     */
    public int selectedPosition = 0;
    public LayoutInflater inflater;
    public Context context;
    public View.OnHoverListener hoverListener;
    /**
     * Scratch list of new FileTreeItems handed to TreeHelper; each load clears it first, and after
     * release it is null, so the reset and filter methods and populateNodes then do nothing.
     */
    public List<FileTreeItem> items;
    public PickPathFragment fragment;
    public Activity activity;
    /**
     * Incremented before each generated item so each gets the next id; addRootNode instead tries
     * the fixed ids 2, 3 and 4 first.
     */
    public int idCounter;
    /**
     * Tree type passed to every TreeHelper sorting call.
     */
    public final int rootType;

    // pendingChildLists、pendingParents記錄請求過多時暫時請求失敗的節點信息，延遲在前一個子節點處理完後再執行該節點的孩子節點的添加
    // The pendingChildLists and pendingParents records the node information that fails to be requested temporarily when there are too many requests, and the child node processing is deferred to execute the child node of this node after the previous child node is processed.
    public List<ArrayList<FileItem2>> pendingChildLists = new ArrayList<ArrayList<FileItem2>>();
    /**
     * Parallel queues with pendingChildLists: entry 0 is the oldest request, entries are added
     * together by resetFileListForFolder and removed together by expandNodeAt, so the three lists
     * must stay the same length.
     */
    public List<TreeNode> pendingParents = new ArrayList<TreeNode>();
    public ArrayList<Integer> pendingPositions = new ArrayList<Integer>();
    /**
     * SMB counterpart of the folder queues, filled by filterSambaFiles while fileBusy is false and
     * drained one entry at a time by expandNode.
     */
    public List<File[]> pendingFileArrays = new ArrayList<>();
    public List<TreeNode> pendingFileParents = new ArrayList<>();
    public ArrayList<Integer> pendingFilePositions = new ArrayList<>();

    // Selection mode; in mode 1 the first row can be neither clicked nor checked
    public int mode = 0;
    /**
     * True means a folder listing may be processed now; resetFileListForFolder sets it to false
     * while it works and expandNodeAt sets it back to true before taking the next queued listing.
     */
    public boolean rootBusy = true;
    /**
     * Same gate for filterSambaFiles, reopened by expandNode.
     */
    public boolean fileBusy = true;

    /**
     * @param items    所有节点的所有数据  All node data for all nodes
     */
    public FileListTreeBaseAdapter(final PickPathFragment fragment, final Activity activity, final List<FileTreeItem> items, ListView mTree, Context context, List<T> datas, int type, int idCounter,final int mode)
            throws IllegalArgumentException, IllegalAccessException {
        this.items = items;
        this.rootType = type;
        this.context = context;
        this.idCounter = idCounter;
        expandedPaths = new ArrayList<String>();
        this.fragment = fragment;
        this.activity = activity;
        this.mode = mode;
        // nodes must be built before visibleNodes, since the visible list is derived from it.
        nodes = TreeHelper.getSortedNodes(items, type, false, nodes, true, false, null);// 数据排序
        visibleNodes = TreeHelper.filterVisibleNodes(nodes, false);

        inflater = LayoutInflater.from(context);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In mode 1 the first row is ignored entirely: no selection change, no check and
                // no listener call.
                if (mode == 1 && position == 0) {
                    return;
                }
                TreeNode node = visibleNodes.get(position);
                //Maximum folder depth cannot exceed 20
                if (node.getDepth() > 20) {
                    return;
                }
                // Selection fields are set before handleNodeClick because it and the methods it
                // calls read selectedPosition rather than the clicked node's own index.
                fragment.beforeNodeClick();
                selectedPosition = position;
                level = node.getId();
                fragment.setSelectedNode(node);
                fragment.setSelectedPath(node.getPath());
                // Unchecks every visible row so that at most the clicked row ends up checked, and
                // that only when the fragment allows its path.
                for (TreeNode vlTmp : visibleNodes) {
                    vlTmp.setChecked(false);
                }
                node.setChecked(FileListTreeBaseAdapter.this.fragment.isNodeSelectable(node));//当前路径是否允许选择
                handleNodeClick(node);

                // The listener hears about the click only after the tree has been updated, and
                // only if one was set.
                if (itemClickListener != null) {
                    itemClickListener.onItemChosen(node, position, view);
                }
            }
        });
    }


    /**
     * 已经展开的节点  Expanded nodes
     */
    public List<String> expandedPaths;


    /**
     * 切换树节点
     *
     * @param treeNodes 要切换的节点 null时 就是ListView的当前选中节点   Node to switch,null time is the currently selected node of ListView
     */
    public void toggleNodeSelection(TreeNode treeNodes) {
        TreeNode node = treeNodes;
        if (node == null) {
            node = visibleNodes.get(selectedPosition);
        }
        if (node != null) {
            node.setExpandAnimation(false);//清楚展开动画
            if (node.isLeaf()) {
                for (TreeNode vlTmp : visibleNodes) {
                    vlTmp.setChecked(false);
                }
                node.setChecked(fragment.isNodeSelectable(node));//当前路径是否允许选择
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            TreeNode node = visibleNodes.get(position);
            convertView = createView(node, position, convertView, parent);
            convertView.setOnHoverListener(hoverListener);
        } catch (Exception e) {
            FilesLogger.e("FileListTreeBaseAdapter", "getView Exception"+e.toString());
        }

        return convertView;
    }

    public abstract View createView(TreeNode node, int position, View convertView, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * 处理节点展开
     * @param node
     */
    public final void handleNodeClick(TreeNode node) {
        if (node.isDisabled()) {
            return;
        }
        // True only for a collapsed node whose path was opened before.
        boolean isExpand = !node.isExpanded() && containsExpandedPath(node.getPath());
        if (!node.isExpanded() && !containsExpandedPath(node.getPath())) {
            expandedPaths.add(node.getPath());
            node.setExpandAnimation(true);
            openNodeInFragment(selectedPosition, node, fragment);
            notifyDataSetChanged();
            return;
        }
        if (isExpand && node.isLeaf()) {
            // 只是去勾选  Just check
            toggleNodeSelection(node);
            fragment.refreshState();
        } else if (isExpand && !node.isLeaf() && !node.isRoot()) {
            // 只是勾選可以操作  Just check action
            selectNodeAt(selectedPosition, node);
            fragment.refreshState();
        } else if (node.isRoot() && isExpand) {
            fragment.refreshState();
            setNodeExpanded(selectedPosition, !node.isExpanded(), true);
        } else {
            fragment.refreshState();
            expandNodeAt(selectedPosition, false, null);
        }
        fragment.afterNodeClick(node);
    }

    /**
     * Linear scan of the whole list with exact string comparison; an empty list or null path gives
     * false, and duplicate entries do not change the result.
     */
    public boolean containsExpandedPath(String path) {
        if (expandedPaths.size() == 0 || path == null) {
            return false;
        }
        boolean flag = false;
        for (int i = 0; i < expandedPaths.size(); i++) {
            if (path.equals(expandedPaths.get(i))) {
                flag = true;
            }
        }
        return flag;
    }

    public void setItemClickListener(OnItemChosenListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives each handled row click; null means nobody is told.
     */
    public OnItemChosenListener itemClickListener;

    public interface OnItemChosenListener {
        void onItemChosen(TreeNode node, int position, View view);
    }

    @Override
    public void onClick(View v) {

    }

    public void setHoverListener(View.OnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }


    /**
     * Collapse or expand a node.
     *
     * @param position   收缩或展开的节点位置  Scrinking or expanding node position
     */
    public final void expandNodeAt(int position, boolean refresh, TreeNode vlTree) {
        TreeNode node = vlTree;
        if (node == null) {
            node = visibleNodes.get(position);
        }
        if (node != null) {
            node.setExpandAnimation(false);
            if (!node.isLeaf()) {
                node.setExpanded(!node.isExpanded());
            }
            visibleNodes = TreeHelper.filterVisibleNodes(nodes, refresh);
            for (TreeNode vlTmp : visibleNodes) {
                vlTmp.setChecked(false);
            }
            // In mode 1 the first row is never checked
            if (mode == 1 && position == 0) {
                node.setChecked(false);
            } else {
                node.setChecked(fragment.isNodeSelectable(node));//当前路径是否允许选择
            }
            node.setActive(true);
            notifyDataSetChanged();
            // Reopening before dequeuing is required; otherwise resetFileListForFolder would put
            // the dequeued listing straight back on the queue.
            rootBusy = true;
            if (pendingChildLists.size() > 0 && pendingParents.size() > 0) {
                ArrayList<FileItem2> subDirList = new ArrayList<>();
                // 取出队列中第一个待处理的请求  Take the first pending request from the queue
                TreeNode parent = pendingParents.get(0);
                int rootPosition = pendingPositions.get(0);
                subDirList.addAll(pendingChildLists.get(0));
                // 从队列中删除该请求  Remove the request from the queue
                pendingChildLists.remove(0);
                pendingParents.remove(0);
                pendingPositions.remove(0);
                // 请求该子节点的孩子节点
                resetFileListForFolder(subDirList, parent, rootPosition);
            }
        }
    }

    /**
     * @param position
     * @param target
     */
    public final void selectNodeAt(int position, TreeNode target) {
        TreeNode node = visibleNodes.get(position);
        if (node != null && node.isLeaf() == false) {
            node.setExpanded(!node.isExpanded());
            List<TreeNode> listNew = new ArrayList<TreeNode>();
            for (TreeNode vlTmp : nodes) {
                if (vlTmp.isRoot() || vlTmp.isParentExpanded()) {
                    TreeHelper.updateNodeState(vlTmp);
                    listNew.add(vlTmp);
                }
            }
            visibleNodes = listNew;
            for (TreeNode vlTmp : visibleNodes) {
                vlTmp.setChecked(false);
            }
            node.setChecked(fragment.isNodeSelectable(node));//当前路径是否允许选择
            node.setActive(true);
            notifyDataSetChanged();
        }
    }

    /**
     * @param position
     */
    public final void setNodeExpanded(int position, boolean refresh, boolean isExpand) {
        TreeNode node = visibleNodes.get(position);
        if (node != null && node.isLeaf() == false) {
            node.setExpanded(refresh);
            List<TreeNode> listNew = new ArrayList<TreeNode>();
            for (TreeNode vlTmp : nodes) {
                if (vlTmp.isRoot() || vlTmp.isParentExpanded()) {
                    TreeHelper.updateNodeState(vlTmp);
                    listNew.add(vlTmp);
                }
            }
            visibleNodes = listNew;
            for (TreeNode vlTmp : visibleNodes) {
                vlTmp.setChecked(false);
            }
            node.setActive(isExpand);
            node.setChecked(fragment.isNodeSelectable(node));//当前路径是否允许选择
            notifyDataSetChanged();
        }
    }

    /**
     * @param items
     * @param fatherNodePath
     */
    public void resetFileListForSamba(ArrayList<MountNode> items, TreeNode fatherNodePath) {
        if (items != null && this.items != null) {
            this.items.clear();
            notifyDataSetChanged();
            for (int i = 0; i < items.size(); i++) {
                idCounter++;
                this.items.add(new FileTreeItem(idCounter, level, items.get(i).getName(), SambaPathManager.getInstance().getSmbServerPath(items.get(i)).getPath(), 0, 0, items.get(i)));
            }
            try {
                // A sorting failure is only logged; the visible list is still rebuilt from
                // whatever nodes then holds.
                TreeHelper.getSortedNodesForSamba(this.items, rootType, nodes, fatherNodePath);
            } catch (Exception e) {
                FilesLogger.e("FileListTreeBaseAdapter", "resetFileListForSambaFirstLevel e: "+e.toString());
            }
            visibleNodes = TreeHelper.filterVisibleNodes(nodes, true);
            expandNodeAt(selectedPosition, true, null);
        }
    }

    /**
     * filter the SambaFiles
     * @param files
     * @param fatherNodePath
     * @param rootPosition
     */
    public void filterSambaFiles(File[] files, TreeNode fatherNodePath, int rootPosition) {
        if (!fileBusy) {
            pendingFileArrays.add(files);
            pendingFileParents.add(fatherNodePath);
            pendingFilePositions.add(rootPosition);
            return;
        }
        if (files != null && this.items != null) {
            // Closed until expandNode reopens it; a null files array leaves the gate open.
            fileBusy = false;
            this.items.clear();
            notifyDataSetChanged();
            FilesLogger.i("FileListTreeBaseAdapter", "start filterSambaFile");
            for (int i = 0; i < files.length; i++) {
                // only visible directories are added
                if (files[i].isDirectory() && !files[i].isHidden()) {
                    idCounter++;
                    this.items.add(new FileTreeItem(idCounter, level, files[i].getName(), files[i].getPath(), 0, files[i].lastModified(), null));
                }
            }
            FilesLogger.i("FileListTreeBaseAdapter", "end filterSambaFile,size = " + this.items.size());
            try {
                TreeHelper.getSortedNodesForSamba(this.items, rootType, nodes, fatherNodePath);
            } catch (Exception e) {
                FilesLogger.e("FileListTreeBaseAdapter", "resetFileListForSecondSambaLevel e: "+e.toString());
            }
            FilesLogger.i("FileListTreeBaseAdapter", "getSortedNodesForSamba end");
            visibleNodes = TreeHelper.filterVisibleNodes(nodes, true);
            FilesLogger.i("FileListTreeBaseAdapter", "expandOrCollapseForSmb start");
            expandNode(rootPosition, true, fatherNodePath);
        }
    }


    /**
     * alter then items and file treeNode
     *
     * @param files
     * @param fatherNodePath
     * @param rootPosition
     */
    public void resetFileListForFolder(ArrayList<FileItem2> files, TreeNode fatherNodePath, int rootPosition) {
        if (!rootBusy) {
            pendingChildLists.add(files);
            pendingParents.add(fatherNodePath);
            pendingPositions.add(rootPosition);
            return;
        }
        if (files != null && this.items != null) {
            rootBusy = false;
            this.items.clear();
            notifyDataSetChanged();
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).isDirectory()) {
                    idCounter++;
                    this.items.add(new FileTreeItem(idCounter, level, files.get(i).getFileName(), files.get(i).getFilePath(), 0, files.get(i).getFile().lastModified(), null));
                }
            }
            try {
                //merge old nodes with new nodes list and replace
                nodes = TreeHelper.getSortedNodes(this.items, rootType, true, nodes, false, false, fatherNodePath);
            } catch (Exception e) {
                FilesLogger.e("FileListTreeBaseAdapter", "resetFileList e: "+e.toString());
            }
            visibleNodes = TreeHelper.filterVisibleNodes(nodes, true);
            expandNodeAt(rootPosition, true, fatherNodePath);
        }
    }

    /**
     * Collapse or expand a node.
     *
     * @param position 收缩或展开的节点位置  Shrinking or extended node location
     */
    public final void expandNode(int position, boolean refresh, TreeNode vlTree) {
        TreeNode node = vlTree;
        if (node == null) {
            node = visibleNodes.get(position);
        }
        if (node != null) {
            node.setExpandAnimation(false);//清除展开动画
            if (!node.isLeaf()) {
                node.setExpanded(!node.isExpanded());
            }
            visibleNodes = TreeHelper.filterVisibleNodes(nodes, refresh);
            for (TreeNode vlTmp : visibleNodes) {
                vlTmp.setChecked(false);
            }
            node.setActive(true);
            node.setChecked(true);
            notifyDataSetChanged();
            // Reopened before dequeuing, as in expandNodeAt, so the dequeued listing is processed
            // rather than queued again.
            fileBusy = true;
            if (pendingFileArrays.size() > 0 && pendingFileParents.size() > 0 && pendingFilePositions.size() > 0) {
                // 取出队列中第一个待处理的请求  Take the first pending request from the queue
                TreeNode parent = pendingFileParents.get(0);
                int rootPosition = pendingFilePositions.get(0);
                File[] files = pendingFileArrays.get(0);
                // 从队列中删除该请求  Remove the request from the queue
                pendingFileArrays.remove(0);
                pendingFileParents.remove(0);
                pendingFilePositions.remove(0);
                // 请求该子节点的孩子节点
                filterSambaFiles(files, parent, rootPosition);
            }

        }
    }


    /**
     * Release memory
     */
    public void release() {
        if (items != null) {
            items.clear();
        }
        items = null;
    }

    /**
     * @param vlTree
     * @return
     */
    public int indexOfNode(TreeNode vlTree) {
        if (vlTree == null) {
            return -1;
        }
        return indexOfPath(vlTree.getPath());
    }

    /**
     * @param filePath
     * @return
     */
    public int indexOfPath(String filePath) {
        if (visibleNodes == null || AppUtils.isBlank(filePath)) {
            return -1;
        }
        for (int i = 0; i < visibleNodes.size(); i++) {
            TreeNode vlTmp = visibleNodes.get(i);
            if (vlTmp != null && vlTmp.getPath().equals(filePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Delete the data corresponding to the save path
     *
     * @param SavePath
     */
    public void removeNodesUnder(String SavePath) {
        if (SavePath == null || items == null) {
            return;
        }

        for (int i = 0; i < nodes.size(); i++) {
            TreeNode vlTmp = nodes.get(i);
            vlTmp.setChecked(false);
            // The appended slash keeps siblings with a shared prefix: for "/a/b", both "/a/b" and
            // "/a/b/c" are removed but "/a/bc" stays.
            if (vlTmp.getPath().equals(SavePath) || vlTmp.getPath().startsWith(SavePath.endsWith("/") ? SavePath : SavePath + "/")) {
                expandedPaths.remove(vlTmp.getPath());
                nodes.remove(i);
                // Steps back so the element shifted into index i is not skipped.
                i--;
            }
        }
        visibleNodes = TreeHelper.filterVisibleNodes(nodes, true);
        fragment.onPathRemoved(SavePath);
        notifyDataSetChanged();
    }

    /**
     * 添加new folder
     * @param file
     * @param fatherNodePath
     * @param dateModified
     * @return
     */
    public FileTreeItem addNewFolder(File file, TreeNode fatherNodePath, long dateModified) {
        FileTreeItem fileItem = null;
        TreeNode curNode = visibleNodes.get(selectedPosition);
        if (file != null && fatherNodePath != null && items != null) {
            items.clear();
            notifyDataSetChanged();
            long lastModified = dateModified;
            // A dateModified of 0 means the file's own last-modified time is used.
            if (lastModified == 0) {
                lastModified = file.lastModified();
            }

            idCounter++;
            fileItem = new FileTreeItem(idCounter, fatherNodePath.getId(), file.getName(), file.getPath(), 0, lastModified, null);
            items.add(fileItem);

            if (!curNode.isExpanded()) {
                curNode.setExpanded(true);
            }
        }

        try {
            nodes = TreeHelper.getSortedNodes(items, rootType, true, nodes, false, true, fatherNodePath);
        } catch (Exception e) {
            FilesLogger.e("FileListTreeBaseAdapter", "resetFileListForNewFolder e: "+e.toString());
        }


        visibleNodes = TreeHelper.filterVisibleNodes(nodes, true);
        if (curNode == null) {
            return fileItem;
        }
        curNode.setExpanded(true);
        fatherNodePath.setExpanded(true);
        // Only the row whose path equals the new folder's path is checked and becomes the
        // fragment's selection; every other visible row is unchecked.
        for (TreeNode vlTmp : visibleNodes) {
            if (vlTmp.getPath().equals(file.getPath())) {
                vlTmp.setChecked(true);
                level = vlTmp.getId();
                fragment.setSelectedNode(vlTmp);
                fragment.setSelectedPath(vlTmp.getPath());
                vlTmp.setExpanded(vlTmp.isExpanded());
                expandedPaths.add(vlTmp.getPath());
                fragment.onNewFolderSelected();
            } else {
                vlTmp.setChecked(false);
            }
        }
        notifyDataSetChanged();
        fragment.refreshState();
        return fileItem;
    }

    /**
     * 设置当前的selectedPosition  Sets the current selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * dp转化成px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Converts the item with TreeHelper.toNode and finds it with List.indexOf, so the match
     * depends on TreeNode equality; gives -1 when absent or when visibleNodes is null.
     */
    public int indexOfFileItem(FileTreeItem item) {
        TreeNode node = TreeHelper.toNode(item);
        return visibleNodes == null ? -1 : visibleNodes.indexOf(node);
    }

    /**
     * Adds the root item with the first free fixed id (2, 3, 4), otherwise with a new id.
     */
    public final void addRootNode(ArrayList<FileItem2> mSubDirList, String fatherNodePath, boolean hasRoot2, boolean hasRoot3, boolean hasRoot4) {
        if (!hasRoot2) {
            items.add(new FileTreeItem(2, 0, mSubDirList.get(0).getFileName(), fatherNodePath, mSubDirList.get(0).getIconRid(), 0, null));
        } else if (!hasRoot3) {
            items.add(new FileTreeItem(3, 0, mSubDirList.get(0).getFileName(), fatherNodePath, mSubDirList.get(0).getIconRid(), 0, null));
        } else if (!hasRoot4) {
            items.add(new FileTreeItem(4, 0, mSubDirList.get(0).getFileName(), fatherNodePath, mSubDirList.get(0).getIconRid(), 0, null));
        } else {
            idCounter++;
            items.add(new FileTreeItem(idCounter, 0, mSubDirList.get(0).getFileName(), fatherNodePath, mSubDirList.get(0).getIconRid(), 0, null));
        }
    }

    /**
     * 插入根目录  Inserts a root node
     */
    public void populateNodes(ArrayList<FileItem2> mSubDirList, String fatherNodePath) {
        if (fatherNodePath == null || items == null) {
            return;
        }
        boolean has = false;
        boolean hasRoot2 = false;
        boolean hasRoot3 = false;
        boolean hasRoot4 = false;
        for (int i = 0; i < visibleNodes.size(); i++) {
            // Prefix match: for "/storage", an existing "/storage/emulated" row also counts, and
            // so does "/storage2".
            if (visibleNodes.get(i).getPath().startsWith(fatherNodePath)) {
                has = true;
                break;
            }

            if (visibleNodes.get(i).getId() == 2) {
                hasRoot2 = true;
            }
            if (visibleNodes.get(i).getId() == 3) {
                hasRoot3 = true;
            }
            if (visibleNodes.get(i).getId() == 4) {
                hasRoot4 = true;
            }
        }
        // 没有对同一根目录添加两次节点 进
        // No nodes have been added twice to the same root directory
        if (!has) {
            // 先清空请求到的根目录数据  First, empty the requested root data
            items.clear();
            notifyDataSetChanged();
            // 给根节点添加他的数据  Add its data to the root node
            addRootNode(mSubDirList, fatherNodePath, hasRoot2, hasRoot3, hasRoot4);

            // Build a tree node from the new root item
            TreeNode autoadd = null;
            int index1 = items.get(0).getId();
            int index2 = items.get(0).getParentId();
            String index4 = items.get(0).getName();
            String index5 = items.get(0).getPath();
            int index6 = items.get(0).getIconRid();
            long index7 = items.get(0).getLastModified();
            // No node is built when the id or parent id is -1 or the name is null.
            boolean ifAdd = ((index1 == -1 || index2 == -1 || index4 == null) ? false : true);
            if (ifAdd) {
                autoadd = new TreeNode(index1, index2, index4, index5, index6, index7, null);
            }
            //插入位置
            int indexNetdisk = nodes.size();
            int indexSmb = nodes.size();
            // Whether a /Netdisk node exists
            boolean existNetdisk = false;

            // No break, so when a marker path occurs more than once the last index wins.
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i).getPath() != null && nodes.get(i).getPath().equals("/Netdisk")) {
                    indexNetdisk = i;
                    existNetdisk = true;
                }
                if (nodes.get(i).getPath() != null && nodes.get(i).getPath().equals("/ui_smb_root")) {
                    indexSmb = i;
                }
            }
            insertNode(autoadd, indexNetdisk, indexSmb, existNetdisk);
            visibleNodes = TreeHelper.filterVisibleNodes(nodes, true);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the node at the /Netdisk position if that node exists, otherwise at the /ui_smb_root position.
     *
     * @param automaticNode
     * @param indexNetdisk
     * @param indexSmb
     */
    public final void insertNode(TreeNode automaticNode, int indexNetdisk, int indexSmb, boolean exist) {
        if (exist) {
            nodes.add(indexNetdisk, automaticNode);
        } else {
            nodes.add(indexSmb, automaticNode);
        }
    }

    /**
     * Opens the node in the fragment; nodes under /ui_smb_root use the SMB handlers.
     */
    public final void openNodeInFragment(int position, TreeNode treeNode, PickPathFragment fileTreeFragment) {
        String fatherNodePath = treeNode.getPath();

        if (fatherNodePath != null) {
            if (fatherNodePath.contains("/ui_smb_root") && treeNode.getDepth() == 0) {
                fileTreeFragment.openSmbRoot(treeNode);
            } else if (fatherNodePath.contains("/ui_smb_root") && treeNode.getDepth() == 1) {
                // Display the first-level path of SMB
                if (treeNode.getMountNode() != null) {
                    fileTreeFragment.openSmbServer(fatherNodePath, treeNode.getMountNode(), treeNode);
                }
            } else if (fatherNodePath.contains("/ui_smb_root") && treeNode.getDepth() > 1) {
                // Display the secondary path of SMB
                if (treeNode.getMountNode() != null) {
                    fileTreeFragment.openSmbFolder(treeNode.getMountNode(), position, treeNode);
                }
            } else {
                fileTreeFragment.openFolder(position, treeNode);
            }
            fileTreeFragment.refreshState();
        }
    }

}
