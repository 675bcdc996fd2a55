/*
 * Maps one port-forwarding rule to a row of the PortForward table through ORMLite annotations.
 * Each row is tied to a user through the USERID column and tagged with a product type and an email
 * id. ORMLite reads and writes the annotated fields by reflection. toString renders the rule's
 * values for logging.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The lateinit fields below may be left unassigned; toString shows such a field as null. Reading one that was never
 * set throws UninitializedPropertyAccessException.
 */
@DatabaseTable(tableName = "PortForward")
class PortForwardDBModel {
    /**
     * The database assigns this key when the row is created; until then it holds 0.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    /**
     * Because foreignColumnName names USERID, the row stores the linked user's USERID value rather
     * than that user's id.
     */
    @DatabaseField(columnName = "USERID", dataType = DataType.SERIALIZABLE, foreign = true, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    @DatabaseField(
        columnName = "PRODUCT_TYPE"
    )
    var productType: String? = null


    @DatabaseField(columnName = "idx")
    lateinit var idx: String

    @DatabaseField(columnName = "container")
    lateinit var container: String

    @DatabaseField(columnName = "enable")
    lateinit var enable: String

    @DatabaseField(columnName = "description")
    lateinit var description: String

    @DatabaseField(columnName = "interfacelateinitue")
    lateinit var interfacelateinitue: String


    @DatabaseField(columnName = "allinterfaces")
    lateinit var allinterfaces: String


    @DatabaseField(columnName = "app")
    lateinit var app: String


    @DatabaseField(columnName = "internalclient")
    lateinit var internalclient: String


    /**
     * Ports and range ends are kept as text, and nothing here checks that they are numbers or that
     * an end is not below its start.
     */
    @DatabaseField(columnName = "externalport")
    lateinit var externalport: String


    @DatabaseField(columnName = "externalportendrange")
    lateinit var externalportendrange: String


    @DatabaseField(columnName = "protocol")
    lateinit var protocol: String


    @DatabaseField(columnName = "internalport")
    lateinit var internalport: String


    @DatabaseField(columnName = "internalportendrange")
    lateinit var internalportendrange: String


    @DatabaseField(columnName = "email_id")
    var emailId: String? = null


    /**
     * Each lateinit field is checked with isInitialized before it is read. With only container set
     * to "c1", the text begins with PortForward and a line break, then
     * container='c1'enable='null', and the values follow one another with no separator. idx,
     * description, protocol, emailId and userInfo are not included.
     */
    override fun toString(): String {
        return "PortForward \ncontainer='${if (this::container.isInitialized) container else null}'" +
                "enable='${if (this::enable.isInitialized) enable else null}'" +
                "interfacelateinitue='${if (this::interfacelateinitue.isInitialized) interfacelateinitue else null}'" +
                "allinterfaces='${if (this::allinterfaces.isInitialized) allinterfaces else null}'" +
                "app='${if (this::app.isInitialized) app else null}'" +
                "internalclient='${if (this::internalclient.isInitialized) internalclient else null}'" +
                "externalport='${if (this::externalport.isInitialized) externalport else null}'" +
                "externalportendrange='${if (this::externalportendrange.isInitialized) externalportendrange else null}'" +
                "internalport='${if (this::internalport.isInitialized) internalport else null}'" +
                "internalportendrange='${if (this::internalportendrange.isInitialized) internalportendrange else null}'" +
                "productType='$productType'"
    }
}
