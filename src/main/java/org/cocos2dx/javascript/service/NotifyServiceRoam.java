package org.cocos2dx.javascript.service;

/**
 * The same work as NotifyServicePub, for the alarms of notifications "from" roam.
 */
public class NotifyServiceRoam extends NotifyServicePub {
}
