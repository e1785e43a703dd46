/*
 * Wraps the prenly_user_token JSON value in a Java-Serializable object.
 */
package se.synenia.prenlyapi.api.model.authentication

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class AuthenticateAccessTokenResponseTO(
    @param:JsonProperty("prenly_user_token")
    val prenlyUserToken: String,
) : Serializable
