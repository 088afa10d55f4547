/*
 * Empty event class with no fields, so it carries no data.
 */
package com.meta.pojos.event

class UserUpdateEvent {
}
