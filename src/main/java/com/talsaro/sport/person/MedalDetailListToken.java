/*
 * Gson type token that carries the generic type List<MedalDetail>, so a JSON array can be parsed
 * into medal details.
 */
package com.talsaro.sport.person;

import com.google.gson.reflect.TypeToken;
import com.talsaro.sport.person.domain.MedalDetail;

import java.util.List;

class MedalDetailListToken extends TypeToken<List<MedalDetail>> {
  final MedalListCallback owner;

  MedalDetailListToken(MedalListCallback owner) {
    this.owner = owner;
  }
}
