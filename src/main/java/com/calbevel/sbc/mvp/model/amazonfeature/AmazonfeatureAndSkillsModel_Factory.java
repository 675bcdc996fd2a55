/*
 * Supplies AmazonfeatureAndSkillsModel objects to Dagger: one shared factory with no fields hands
 * out a fresh model on every get call.
 */
package com.calbevel.sbc.mvp.model.amazonfeature;

import dagger.internal.Factory;

public final class AmazonfeatureAndSkillsModel_Factory implements Factory<AmazonfeatureAndSkillsModel> {
  /**
   * The factory keeps no state, so this one object serves every caller of create.
   */
  private static final AmazonfeatureAndSkillsModel_Factory INSTANCE = new AmazonfeatureAndSkillsModel_Factory();

  @Override
  public AmazonfeatureAndSkillsModel get() {
    return new AmazonfeatureAndSkillsModel();
  }

  public static AmazonfeatureAndSkillsModel_Factory create() {
    return INSTANCE;
  }

  public static AmazonfeatureAndSkillsModel newInstance() {
    return new AmazonfeatureAndSkillsModel();
  }
}
