package com.syvero.toon.business.homepageround.models;

import com.syvero.toon.business.homepageround.contract.DcHomeContract;

/**
 * The company home page's data: CustomHomePageModel's getHomePageData.
 */
public class DcHomeModel extends CustomHomePageModel implements DcHomeContract.Model {
}
