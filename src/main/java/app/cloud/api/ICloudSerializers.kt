package app.cloud.api

import kotlinx.serialization.json.JsonBuilder

/**
 * Json settings of the iCloud record answers: the records carry many fields the data classes do
 * not declare.
 */
object ICloudSerializers {

    /**
     * Both configs are the same: undeclared fields are skipped instead of failing the decoding.
     */
    val albumListConfig: JsonBuilder.() -> Unit = {
        ignoreUnknownKeys = true
    }

    val photoListConfig: JsonBuilder.() -> Unit = {
        ignoreUnknownKeys = true
    }
}
