/*
 * Gson type token for List<MedalDetail>. Subclassing TypeToken keeps the element type available at
 * runtime for parsing.
 */
package com.talsaro.sport.person;

import com.google.gson.reflect.TypeToken;
import com.talsaro.sport.person.domain.MedalDetail;

import java.util.List;

class MedalDetailListTypeToken extends TypeToken<List<MedalDetail>> {
  final ActivityMedal activity;

  MedalDetailListTypeToken(ActivityMedal activity) {
    this.activity = activity;
  }
}
