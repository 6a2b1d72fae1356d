/*
 * Assigns each user a variant for A/B experiments and remembers it. Definitions are registered
 * into a static map, and setExperimentId marks which experiments are tracked and under which
 * analytics dimension. getVariant resolves a variant by checking, in order, a forced value,
 * tracking registration, a remote override, the end time and the stored choice. Only then does it
 * compute a bucket from the user's random percentile. New choices are sent to analytics and
 * written to ExperimentStore on a background thread.
 */
package com.ixneren.common.android.experiments;

import android.content.Context;

import com.ixneren.common.CsvUtils;
import com.ixneren.common.android.Analytics;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.NullStringProvider;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.common.android.experiments.ExperimentList.ExperimentId;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Experiments {
  private static final String logTag = "e";

  /**
   * Filled by register. The getters dereference entries directly, so they must run after
   * ExperimentList.registerExperiments.
   */
  private static final Map<ExperimentId, ExperimentDefinition> definitionsById = new HashMap<ExperimentId, ExperimentDefinition>();
  /**
   * Maps experiments passed to setExperimentId to the custom-dimension index used when tracking.
   * getVariant gives the default to any id missing here.
   */
  private static final Map<ExperimentId, Integer> experimentIds = new HashMap<ExperimentId, Integer>();

  /**
   * variants holds only the non-default choices, and the default is bucket zero. An endTimeMillis
   * of 0 means no end, because getVariant checks it only when positive.
   */
  static class ExperimentDefinition {
    ExperimentId id;
    String defaultVariant;
    String[] variants;
    float userFraction = 1.0f;
    long endTimeMillis = 0L;
    
    private ExperimentDefinition() {}
    
    ExperimentDefinition(ExperimentId id, String defaultVal, long endTime, String[] values) {
      this(id, defaultVal, endTime, values, 1.0f);
    }
    
    ExperimentDefinition(ExperimentId id, String defaultVal, long endTime,String[] values, float userFraction) {
      this.id = id;
      this.defaultVariant = defaultVal;
      this.variants = values;
      this.userFraction = userFraction;
      this.endTimeMillis = endTime;
      
      // The fraction must lie in (0, 1].
      Logger.checkTrue(userFraction > 0 && userFraction <= 1);
      
      //Adjusting the userFraction so there will be a round number of users in every variant
      if (userFraction < 1.0f) {
        // Floors the fraction to whole percent, then cuts it to a multiple of the bucket count
        // (variants plus default). For example, 0.5 with two variants gives (int)50 / 3 = 16,
        // times 3 = 48, so 0.48. A fraction of exactly 1 is left unchanged.
        this.userFraction = (int) (userFraction * 100) / (values.length + 1) * (values.length + 1) / 100f;
      }
    }
    
    /**
     * Unset fields keep their defaults: userFraction 1 and endTimeMillis 0. The fraction is stored
     * as given, without the constructor's rounding to a multiple of the bucket count.
     */
    public static class ExperimentDefinitionBuilder {
      ExperimentDefinition experiment = new ExperimentDefinition();

      public ExperimentDefinitionBuilder setId(ExperimentId id) {
        experiment.id = id;
        return this;
      }

      public ExperimentDefinitionBuilder setDefaultVariant(String defaultVariant) {
        experiment.defaultVariant = defaultVariant;
        return this;
      }

      public ExperimentDefinitionBuilder setVariants(String... additionalVariants) {
        experiment.variants = additionalVariants;
        return this;
      }

      public ExperimentDefinitionBuilder setUserFraction(float userFraction) {
        experiment.userFraction = userFraction;
        return this;
      }

      /**
       * Checks that a default and at least one non-default variant exist and that the default is
       * not repeated among them. The builder's own object is returned, so later setter calls on
       * this builder also change the built definition.
       */
      public ExperimentDefinition build() {
        Logger.checkTrue(experiment.defaultVariant != null, "Must specify default value");
        Logger.checkTrue(experiment.variants != null, "Must specify at least one variant");
        Logger.checkTrue(experiment.variants.length > 0, "Must specify at least one variant");
        for (String variant: experiment.variants) {
          Logger.checkTrue(!variant.equals(experiment.defaultVariant), "default variant should not appear in 'additional variants'");
        }
        return experiment;
      }
    }
  }

  public static String getDefaultVariant(ExperimentId id) {
    return definitionsById.get(id).defaultVariant;
  }
    
  static void register(ExperimentDefinition experimentDef) {
    definitionsById.put(experimentDef.id, experimentDef);
  }
  
  public static String[] getVariants(ExperimentId id) {
    return definitionsById.get(id).variants;
  }
  
  /**
   * Call this with any experiment whose participation or variant
   * should be tracked.
   */
  public static void setExperimentId(ExperimentId id, int remoteTrackingId) {
    // Registration is guarded inside ExperimentList, so calling this for several ids registers the
    // definitions only once.
    ExperimentList.registerExperiments();
    
    // Verifies that every ExperimentId constant has a definition.
    Logger.checkTrue(ExperimentId.values().length == definitionsById.size());
    
    // Calling again for the same id replaces its tracking index.
    experimentIds.put(id, remoteTrackingId);
  }
  
  /**
   * Forces a variant without bucketing. It sets the experiment's analytics dimension, stores the
   * value, and saves all stored variants on a background thread.
   */
  public static void setVariant(Context context, ExperimentId id, String value) {
    Logger.info(logTag, "Setting a new experiment variant, saving it and tracking. Experiment: " + id.name() + ", variant: " + value);
    
    ExperimentDefinition definition = definitionsById.get(id);
    
    //tracking
    AnalyticsFactory.getAnalytics().setCustomDimension(experimentIds.get(id), id.name() + "_" + value);
    
    //save the variant value to prefs
    ExperimentStore store = ExperimentStore.getInstance(context, definitionsById.values());
    store.setVariant(definition, value);
    store.saveAsync(context, definitionsById.values());
  }
  
  public static String getVariant(Context context, ExperimentId id) {
    
    // A non-null string from NullStringProvider overrides every experiment at once, ahead of all
    // other checks.
    String variant = NullStringProvider.getString();
    if (variant != null) {
      Logger.info(logTag, "experiment: " + id.name() + " returning forced variant: " + variant);
      return variant;
    }
    
    ExperimentDefinition definition = definitionsById.get(id);

    try {
      // Experiments never passed to setExperimentId get the default, which is neither stored nor
      // tracked.
      if (!experimentIds.keySet().contains(id)) {
        return definition.defaultVariant;
      }
      
      // A non-empty value for this experiment in the remote ex_defs map wins over any stored or
      // computed variant, and it is not saved.
      String remoteValue = getRemoteOverride(definition);
      if (remoteValue != null && !remoteValue.isEmpty()) {
        Logger.info(logTag, "Found experiment remote value override. Experiment: " + definition.id.name() + ", variant: " + remoteValue);
        return remoteValue;
      }
      
      // A past end time returns the default but leaves any stored variant in place.
      if (definition.endTimeMillis > 0 && definition.endTimeMillis < System.currentTimeMillis()) {
        Logger.info(logTag, "Experiment is over, setting variant to default. Experiment: " + definition.id.name() + ", default variant: " + definition.defaultVariant);
        return definition.defaultVariant;
      }
      
      //check if the variant had already been set for the user
      ExperimentStore store = ExperimentStore.getInstance(context, definitionsById.values());
      // A stored variant, loaded from prefs when the store is first built, keeps the user in the
      // same bucket across launches.
      variant = store.getVariant(definition);
      if (variant != null) {
        Logger.info(logTag, "Found experiment variant in prefs. Experiment: " + definition.id.name() + ", variant: " + variant);
        return variant;
      }
      
      //calculate which variant the user should be given, if he participates
      //in the experiment
      int userRandom = AppUtils.getUserRandomPercentile(context);
    
      // Users at or above the participation cutoff get the default without it being stored, so
      // they are checked again on each call. With a fraction of 1, every user takes part.
      if (definition.userFraction < 1 && userRandom >= definition.userFraction * 100) {
        Logger.info(logTag, "User was not selected to participate the experiment. Experiment: " + definition.id.name() + ", variant: " + definition.defaultVariant);
        return definition.defaultVariant;
      }
      
      // Spreads the participating percentiles over variants.length + 1 buckets. With fraction 0.48
      // and two variants, userRandom 10 gives (int)(10*3/100/0.48) = 0, the default. A value of 30
      // gives 1.875, so variants[0], and 47 gives 2.9375, so variants[1].
      int probability = (int) ((float) userRandom *
          (definition.variants.length + 1)/ 100 / definition.userFraction);
      if (probability == 0) {
        variant = definition.defaultVariant;
      } else {
        variant = definition.variants[probability-1];
      }
      
      Logger.info(logTag, "Setting a new experiment variant, saving it and tracking. Experiment: " + definition.id.name() + ", variant: " + variant);
      
      //track
      AnalyticsFactory.getAnalytics().setCustomDimension(experimentIds.get(definition.id), definition.id.name() + "_" + variant);
      // A dimension and an event are both sent, and only when a new variant is computed.
      AnalyticsFactory.getAnalytics().trackEvent(Analytics.EventCategory.USER_EVENT, "experiment_" + definition.id.name() + "_" + variant);
      
      //save
      store.setVariant(definition, variant);
      store.saveAsync(context, definitionsById.values());
      
      return variant;
    } catch (Exception e) {
      //anything that goes wrong will cause the user to take the default value
      Logger.debug(logTag, "Failed to get variant for user. Logging and returning default value. Experiment: " + definition.id.name() + ", variant: " + definition.defaultVariant, e);
      LogRegistry.getLogger().logException(e);
      return definition.defaultVariant;
    }
  }
  
  /**
   * Returns the key that getRemoteOverride reads, paired with an empty default value.
   */
  public static String[] getRemotePrefsDefaults() {
    return new String[] {"ex_defs", ""};
  }
  
  /**
   * Parses the whole ex_defs string on each call and returns this experiment's entry, or null when
   * it has none.
   */
  private static synchronized String getRemoteOverride(ExperimentDefinition definition) {
    String jsonString = PrefsProvider.getProvider().getString("ex_defs");
    Map<String, String> map = CsvUtils.parseMap(jsonString);
    return map.get(definition.id.name());
  }

  /**
   * Returns a copy, so changes made by callers do not affect the tracked set.
   */
  public static Set<ExperimentId> getExposedExperiments() {
    return new HashSet<ExperimentId>(experimentIds.keySet());
  }
}
