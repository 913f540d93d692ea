package com.syvero.toon.router.provider.app;

/**
 * A bean of the app contract (IAppProvider); only its type is used here.
 */
public class TNPUpdateRecommendSortInput {
}
