/*
 * Stand-in for the com.oohla.android.common framework's BizService (no registry serves it): the
 * base of the app's business services.
 */
package com.oohla.android.common.service;

public abstract class BizService extends Service {
}
