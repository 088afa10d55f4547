package ui.pkgrule

/**
 * Posted after the push state of the account was saved; the community tab then reads the message
 * count again.
 */
class LoginEvent
