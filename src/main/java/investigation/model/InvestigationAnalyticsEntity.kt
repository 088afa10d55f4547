package investigation.model

/**
 * Bundles four mutable lists of ints and strings, each empty by default.
 */
data class InvestigationAnalyticsEntity(
  val uiType: MutableList<Int> = ArrayList(),
  val qid: MutableList<Int> = ArrayList(),
  val aid: MutableList<String> = ArrayList(),
  val aText: MutableList<String> = ArrayList()
)
