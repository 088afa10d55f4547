/*
 * Builds the string parameter maps for report requests: a plain report, a comment report and a
 * game circle report. Each function copies its arguments into a new HashMap under keys named like
 * the arguments, so every call returns a fresh map.
 */
package app.feed.report.params

object ReportHelper {
    fun reportParams(reportId: String, reporterId: String, reportType: String, type: String): HashMap<String, String> {
        // All four values are non-null here, so this map's value type is not nullable.
        val params = HashMap<String, String>()
        params["reportId"] = reportId
        params["reporterId"] = reporterId
        params["reportType"] = reportType
        params["type"] = type
        return params
    }

    fun commentReportParams(
        reportUuid: String,
        reportId: String,
        icon: String?,
        userName: String?,
        belongsId: String,
        content: String,
        reporterId: String,
        reportType: String,
        type: String,
        signature: String?,
        userType: String?,
        commentModuleType: String?,
        commentResId: String,
        gameCircleName: String?
    ): HashMap<String, String?> {
        // Nullable fields are stored even when null, so the key is present with a null value
        // rather than missing.
        val params = HashMap<String, String?>()
        params["reportId"] = reportId
        params["reporterId"] = reporterId
        params["reportType"] = reportType
        params["type"] = type
        params["icon"] = icon
        params["userName"] = userName
        params["belongsId"] = belongsId
        params["content"] = content
        params["signature"] = signature
        params["userType"] = userType
        params["commentModuleType"] = commentModuleType
        params["commentResId"] = commentResId
        params["gameCircleName"] = gameCircleName
        params["reportUuid"] = reportUuid
        return params
    }

    fun gameCircleReportParams(
        reportId: String,
        userType: String?,
        reporterId: String,
        reportType: String,
        type: String,
        gameCircleName: String?
    ): HashMap<String, String?> {
        // The keys here are a subset of the comment report's keys, and the shared ones use the
        // same names.
        val params = HashMap<String, String?>()
        params["reportId"] = reportId
        params["reporterId"] = reporterId
        params["reportType"] = reportType
        params["type"] = type
        params["userType"] = userType
        params["gameCircleName"] = gameCircleName
        return params
    }
}
