/*
 * Holds optional direct and indirect outcome bodies and serializes them to JSON, leaving out any
 * that are null.
 */
package app.influence

import org.json.JSONObject

class OutcomeSource(
    direct: OutcomeSourceBody?,
    indirect: OutcomeSourceBody?
) {
    private var direct: OutcomeSourceBody? = null
    fun getDirect(): OutcomeSourceBody? {
        return direct
    }

    private var indirect: OutcomeSourceBody? = null
    fun getIndirect(): OutcomeSourceBody? {
        return indirect
    }

    /**
     * Setters return this so calls can be chained.
     */
    fun setDirect(direct: OutcomeSourceBody?): OutcomeSource {
        this.direct = direct
        return this
    }

    fun setIndirect(indirect: OutcomeSourceBody?): OutcomeSource {
        this.indirect = indirect
        return this
    }

    /**
     * With both bodies null the result is an empty JSON object.
     */
    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        direct?.let {
            json.put(
                "direct",
                it.toJSONObject()
            )
        }
        indirect?.let {
            json.put(
                "indirect",
                it.toJSONObject()
            )
        }
        return json
    }

    override fun toString(): String {
        return "OSOutcomeSource{" +
                "directBody=" + direct +
                ", indirectBody=" + indirect +
                '}'
    }

    /**
     * Kotlin runs initializers in declaration order, so this block runs after the null defaults
     * above and the constructor values replace them; placed above those properties, the values
     * would be reset to null.
     */
    init {
        this.direct = direct
        this.indirect = indirect
    }
}
