package app.base.ui.event

/** Posted on EventBus when the mandatory questionnaire is over (answered, closed or failed). */
class InvestigationDoneEvent
