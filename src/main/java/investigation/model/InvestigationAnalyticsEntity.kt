package investigation.model

/**
 * Every list defaults to a new empty list for each instance.
 */
data class InvestigationAnalyticsEntity(
  val uiType: List<Int> = ArrayList(),
  val qid: List<Int> = ArrayList(),
  val aid: List<String> = ArrayList(),
  val aText: List<String> = ArrayList()
)
