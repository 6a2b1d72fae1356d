/*
 * Declares the experiment ids and registers one definition per id with Experiments.
 * registerExperiments is synchronized and sets its flag before registering, so only the first call
 * registers anything.
 */
package com.ixneren.common.android.experiments;

import com.ixneren.common.Proguard;

public class ExperimentList {
  
  public static enum ExperimentId implements Proguard.Keep {
    DUMMY,
    DUMMY2,
    DONT_SHOW_INTERSTITIAL_ON_LAUNCH,
    RESTRICTION_DIALOG_FUNNEL_CLEAR_TEXTS,
  }
  
  private static boolean initialized = false;
  static synchronized void registerExperiments() {
    if (initialized) {
      return;
    }
    
    initialized = true;
        
    Experiments.register(new Experiments.ExperimentDefinition(
          ExperimentId.DUMMY,
          "0",   //default
          0L,
          new String[]{"1"}    //additional values
          ));
    
    // The constructor rounds this 0.5 fraction down to 0.48, a multiple of the three buckets.
    Experiments.register(new Experiments.ExperimentDefinition(
          ExperimentId.DUMMY2, //id
          "0",                 //default
          0L,
          new String[]{"1", "2"},   //additional values
          0.5f));
    
    Experiments.ExperimentDefinition.ExperimentDefinitionBuilder builder = new Experiments.ExperimentDefinition.ExperimentDefinitionBuilder();
    // Builder definitions keep endTimeMillis at 0, so this experiment never expires. Its 0.2
    // fraction lets percentiles 0-9 get the default and 10-19 get the variant.
    builder.setId(ExperimentId.DONT_SHOW_INTERSTITIAL_ON_LAUNCH).setDefaultVariant("shown_on_load")
        .setVariants("not_shown_on_load").setUserFraction(0.2f);
    Experiments.register(builder.build());
    
    Experiments.ExperimentDefinition.ExperimentDefinitionBuilder builder2 = new Experiments.ExperimentDefinition.ExperimentDefinitionBuilder();
    // A fraction of 1.0 puts every user into one of the two variants.
    builder2.setId(ExperimentId.RESTRICTION_DIALOG_FUNNEL_CLEAR_TEXTS).setDefaultVariant("simple_dialog")
        .setVariants("one_click_buy").setUserFraction(1.0f);
    Experiments.register(builder2.build());
    
  }
}
