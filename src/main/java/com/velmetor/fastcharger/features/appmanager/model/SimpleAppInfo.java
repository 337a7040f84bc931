/*
 * Concrete AppInfo with no added fields, so entries can be created.
 */
package com.velmetor.fastcharger.features.appmanager.model;

public class SimpleAppInfo extends AppInfo {
}
