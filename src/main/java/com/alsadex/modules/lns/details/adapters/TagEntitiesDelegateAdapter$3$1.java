package com.alsadex.modules.lns.details.adapters;

import com.alsadex.Application;
import com.alsadex.data.providers.PlanRepository;
import com.alsadex.models.Plan;

import util.log.Logger;

/**
 * Resolves a tag id into the name of the plan with that id in the current event.
 */
class TagEntitiesDelegateAdapter$3$1 implements TagNameResolver {

  final TagEntitiesDelegateAdapter$3 map;

  TagEntitiesDelegateAdapter$3$1(TagEntitiesDelegateAdapter$3 map) {
    this.map = map;
  }
  
  @Override
  public String resolveName(String rawId) {
    String productId = rawId;
    Plan product = null;
    // A NumberFormatException from the lookup is swallowed, so a malformed id takes the not-found
    // path.
    try {
      product = PlanRepository.getPlan(Application.getInstance().getEventId(), productId);  
    } catch (NumberFormatException e) {
      // Continue
    }
    // A missing plan is logged and resolves to "" rather than null.
    if (product == null) {
      Logger.error(new Exception(), "Unable to retrieve Product with ID " + productId);
      return "";
    }
    return product.getName();
  }
}
