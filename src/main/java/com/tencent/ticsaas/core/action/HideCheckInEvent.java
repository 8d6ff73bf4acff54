package com.tencent.ticsaas.core.action;

/**
 * A received "hide_check_in".
 */
public class HideCheckInEvent extends Action {
}
