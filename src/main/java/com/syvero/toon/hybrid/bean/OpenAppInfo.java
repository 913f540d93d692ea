package com.syvero.toon.hybrid.bean;

/**
 * The opening description of the app contract (IAppProvider.openAppDisplay); only its type is used.
 */
public class OpenAppInfo {
}
