package se.synenia.prenlyapi.api

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.joda.JodaModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/**
 * The one mapper for server JSON and the stored config. Empty beans (type-only params) are written
 * as {}.
 */
object ApiJson {
    val mapper: ObjectMapper = jacksonObjectMapper()
        .registerModule(JodaModule())
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
}
