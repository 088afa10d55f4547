/*
 * Flattens a ResIdBean into a report parameter map, prefixing the category, param and source keys
 * by whether the report is for a download or a show, while the game, request and type keys stay
 * unprefixed.
 */
package app.report.params;

import com.meta.common.record.ResIdBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmOverloads;

/**
 * Stateless holder; buildParams is static (Kotlin callers write ReportParams.buildParams), INSTANCE and
 * instance (as Java callers write it) are kept.
 */
public final class ReportParams {
    public static final ReportParams INSTANCE = new ReportParams();
    public static final ReportParams instance = INSTANCE;

    /**
     * 构建上报参数
     *
     * @param dataBean ResIdBean
     * @param isDown   是否下载
     * @return params map
     */
    @JvmOverloads
    public static Map<String, Object> buildParams(ResIdBean dataBean, boolean isDown) {
        // A new map on each call; a null dataBean returns it empty.
        Map<String, Object> params = new HashMap<>();

        // Example: isDown true gives the key "download_categoryID", false gives "show_categoryID".
        String prefix = "show_";
        if (isDown) {
            prefix = "download_";
        }

        if (dataBean != null) {
            params.put(prefix + "categoryID", dataBean.getCategoryID());

            params.put(prefix + "param1", dataBean.getParam1());

            params.put(prefix + "param2", dataBean.getParam2());

            // Null paramExtra, gameId, reqId and typeID become empty strings; the other getters'
            // values are stored as returned, and HashMap accepts null values.
            String extra = dataBean.getParamExtra();
            if (extra == null) {
                extra = "";
            }
            params.put(prefix + "paramExtra", extra);

            params.put(prefix + "source", dataBean.getSource());

            String gameId = dataBean.getGameId();
            if (gameId == null) {
                gameId = "";
            }
            // Unprefixed keys mean show and download maps use the same names here.
            params.put("gameId", gameId);

            String reqId = dataBean.getReqId();
            if (reqId == null) {
                reqId = "";
            }
            params.put("reqId", reqId);
            params.put("isSpec", dataBean.isSpec());
            params.put("type", dataBean.getType());

            String typeId = dataBean.getTypeID();
            if (typeId == null) {
                typeId = "";
            }
            params.put("typeID", typeId);
            params.put("iconId", dataBean.getIconID());

            params.put("rerank_method", dataBean.getReRankMethod());
        }
        return params;
    }

    @JvmOverloads
    public static Map<String, Object> buildParams(ResIdBean dataBean) {
        // The single-argument form always builds show_ keys.
        return buildParams(dataBean, false);
    }

}
