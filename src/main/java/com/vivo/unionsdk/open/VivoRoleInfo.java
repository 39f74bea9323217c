/*
 * Immutable holder of the five role strings that ISdkClient.reportRoleInfo takes.
 */
package com.vivo.unionsdk.open;

// The game role reported to the service.
public class VivoRoleInfo {
    public final String roleId;
    public final String roleLevel;
    public final String roleName;
    public final String serviceAreaId;
    public final String serviceAreaName;

    /**
     * Stores the values in field order, with no null or format checks.
     */
    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }
}
