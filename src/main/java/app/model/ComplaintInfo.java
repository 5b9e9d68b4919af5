/*
 * Complaint payload whose fields Gson maps to and from the JSON keys named in each SerializedName
 * annotation; every value, the IDs included, is a string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ComplaintInfo {

    @SerializedName("UserId")
    public String userId;

    @SerializedName("ReferenceNo")
    public String referenceNo;

    @SerializedName("SubscriptionID")
    public String subscriptionId;

    @SerializedName("ClientName")
    public String clientName;

    @SerializedName("FullName")
    public String fullName;

    @SerializedName("Mobile")
    public String mobile;

    @SerializedName("ProductID")
    public String productId;

    @SerializedName("ComplaintTypeID")
    public String complaintTypeId;

    @SerializedName("Description")
    public String description;

    @SerializedName("Attachment")
    public String attachment;
}
