/*
 * Checks the server for the newest client version and decides whether a local version is behind
 * it. check sends a request built from the classroom config and, on success, stores the latest
 * version and the check time. shouldUpdate then compares that stored version with a given one
 * through versionCompare. Until a check has stored a version, shouldUpdate returns false, because
 * versionCompare rejects empty or null input.
 */
package com.tencent.ticsaas.core.update;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.core.base.BaseManager;
import com.tencent.ticsaas.core.update.protocol.CheckUpdateRequest;
import com.tencent.ticsaas.core.update.protocol.CheckUpdateResponse;

public class VersionManager extends BaseManager {
    /**
     * Set to System.currentTimeMillis() after each successful check reply is handled; stays 0
     * until then.
     */
    private long lastCheckTime = 0;
    /**
     * Newest version taken from the last check reply; it is null before any reply, which makes
     * shouldUpdate return false.
     */
    private String latestVersion;

    public VersionManager(Config config) {
        super(config);
    }

    public void check(String version, final Callback callback) {
        // User id, token and agency id are read from the ClassroomManager singleton's config at
        // call time.
        Config config = ClassroomManager.getInstance().getConfig();
        handleRequest("client", new CheckUpdateRequest(config.getUserId(),
                config.getToken(), config.getAgencyId(), version), new Callback() {
            @Override
            public void onSuccess(Object t) {
                handleCheckResponse((String) t);
            }

            public void handleCheckResponse(String response) {
                CheckUpdateResponse checkResponse = new CheckUpdateResponse();
                // The caller's callback is handed to handleResponse here, and latestVersion is
                // read from checkResponse only afterwards, so the stored value is whatever the
                // response object holds once that call returns.
                handleResponse("client", response, checkResponse, callback);
                //记录最新版本和检查时间
                latestVersion = checkResponse.getLatestVersion();
                // The check time is stamped unconditionally, even when the stored version came
                // back null.
                lastCheckTime = System.currentTimeMillis();
            }

            @Override
            public void onError(String errorType, int code, String errorMsg) {
                // Request failures go straight to the caller's callback under the client tag, and
                // latestVersion and lastCheckTime keep their previous values.
                CallbackHandler.notifyError(callback, "client", code, errorMsg);
            }
        });
    }

    /**
     * Returns true only when server is numerically higher than local, compared level by level on
     * dot-separated integers, so 1.2.10 beats 1.2.9. Empty or null input on either side gives
     * false. A part that is not an integer makes Integer.parseInt throw NumberFormatException,
     * which this method does not catch.
     */
    public boolean versionCompare(String server, String local) {
        Log.i(TAG, "versionCompare: serverVersion: " + server + ", localVersion: " + local);
        boolean ret = false;

        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(local)) {
            return false;
        }

        String[] serverSplit = server.split("\\.");
        String[] localSplit = local.split("\\.");

        if (serverSplit.length == localSplit.length) {
            // 版本号的分级对齐，直接进行逐级版本大小判断就行
            for (int i = 0; i < serverSplit.length; i++) {
                // At equal depth the first differing level decides. For example, server 2.0.1
                // against local 2.0.0 returns true at the third level, and all levels equal leaves
                // false.
                if (Integer.parseInt(serverSplit[i]) > Integer.parseInt(localSplit[i])) {
                    ret = true;
                    break;
                } else if (Integer.parseInt(serverSplit[i]) < Integer.parseInt(localSplit[i])) {
                    break;
                } else { // ==
                    Integer.parseInt(serverSplit[i]);
                    Integer.parseInt(localSplit[i]);
                }
            }
        } else if (serverSplit.length > localSplit.length) {
            // 服务端版本号多分级的情况
            // 1. 逐级相同则比较后面的版本号是否有不为0的
            // 2. 逐级判断发现版本号更高的，直接判定为需要升级
            for (int i = 0; i < localSplit.length; ++i) {
                if (Integer.parseInt(serverSplit[i]) > Integer.parseInt(localSplit[i])) {
                    ret = true;
                    break;
                } else if (Integer.parseInt(serverSplit[i]) < Integer.parseInt(localSplit[i])) {
                    break;
                } else { // 版本分级相等
                    if (Integer.parseInt(serverSplit[i]) == Integer.parseInt(localSplit[i])) {
                        // 终端版本是一级大版本号的情况，即不带小版本号
                        // 例如 3  服务端给的版本号是 3.1.0.0, 不升级
                        if (localSplit.length == 1) {
                            break;
                        }
                        // 终端各级都相同，接下来判断服务端多出的分级
                        if (i == localSplit.length - 1) {
                            // 实际上程序跑到这里只应该是分级不等的情况
                            for (i = i + 1; i < serverSplit.length; ++i) {
                                if (Integer.parseInt(serverSplit[i]) == 0) {
                                    // 碰到等于0，继续判断下一级
                                    if (i == serverSplit.length - 1) {
                                        // 已经是最后一级了，不需要升级
                                        break;
                                    }
                                } else {
                                    // 不等于0，需要升级
                                    ret = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // 终端版本号多分级
            // 1. 逐级相同认为不需要进行升级处理
            // 2. 超出服务端版本范围断言不用进行升级处理
            // 3. 逐级判断发现终端版本号更高的，直接断言不用进行升级处理
            for (int i = 0; i < serverSplit.length; ++i) {
                if (Integer.parseInt(serverSplit[i]) > Integer.parseInt(localSplit[i])) {
                    ret = true;
                    break;
                } else if (Integer.parseInt(serverSplit[i]) < Integer.parseInt(localSplit[i])) {
                    break;
                } else {
                    // 版本分级相同
                    if (Integer.parseInt(serverSplit[i]) == Integer.parseInt(localSplit[i])) {
                        // 服务端版本是一级大版本号的情况，即不带小版本号
                        // 例如 服务端给的版本号是3，终端是3.1.0.0，不升级
                        if (serverSplit.length == 1) {
                            ret = false;
                            break;
                        }
                        // 终端版本是有效版本号，如 3.1.0.0
                        // 服务端是升级到主版本号就停止了，
                        // 实际上就是不升级
                        if (i == serverSplit.length - 1) {
                            ret = false;
                        }
                    }
                }
            }
        }

        return ret;
    }

    public boolean shouldUpdate(String version) {
        return versionCompare(latestVersion, version);
    }
}
