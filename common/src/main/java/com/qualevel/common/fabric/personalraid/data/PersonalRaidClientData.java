/*
 * Keeps one shared client-side copy of the latest personal raid portal state and party state, so
 * network handlers can store what the server sent and other code can read it back. Both states
 * stay null until first set. Each setter also stamps the current wall-clock time, which lets
 * readers tell how long ago any server data arrived.
 */
package com.qualevel.common.fabric.personalraid.data;

import com.qualevel.common.fabric.personalraid.network.PersonalRaidNetwork;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class PersonalRaidClientData {
    private static final PersonalRaidClientData INSTANCE = new PersonalRaidClientData();

    public static PersonalRaidClientData getInstance() {
        return INSTANCE;
    }

    @Nullable
    private PersonalRaidNetwork.PortalState portalState;
    @Nullable
    private PersonalRaidNetwork.PartyState partyState;
    /**
     * Wall-clock milliseconds of the most recent server data, and zero until markServerResponse
     * first runs.
     */
    private long lastServerResponseAt;

    private PersonalRaidClientData() {
    }

    @Nullable
    public PersonalRaidNetwork.PortalState getPortalState() {
        return this.portalState;
    }

    /**
     * Storing null still counts as a server response, so clearing the state also refreshes the
     * timestamp.
     */
    public void setPortalState(@Nullable PersonalRaidNetwork.PortalState portalState) {
        this.portalState = portalState;
        this.markServerResponse();
    }

    @Nullable
    public PersonalRaidNetwork.PartyState getPartyState() {
        return this.partyState;
    }

    public void setPartyState(@Nullable PersonalRaidNetwork.PartyState party) {
        this.partyState = party;
        this.markServerResponse();
    }

    /**
     * Public so a caller can record a response that changes neither state.
     */
    public void markServerResponse() {
        this.lastServerResponseAt = System.currentTimeMillis();
    }

    public long getLastServerResponseAt() {
        return this.lastServerResponseAt;
    }

    /**
     * Returns a new placeholder instead of null, so callers can read fields without null checks.
     * Every list holds six entries, all counters are zero, and only the first of the six flags is
     * TRUE.
     */
    public static PersonalRaidNetwork.PortalState emptyPortalState() {
        return new PersonalRaidNetwork.PortalState(
                false,
                0,
                0,
                0,
                0L,
                0,
                List.of(0, 0, 0, 0, 0, 0),
                List.of(Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE),
                -1,
                false,
                false,
                false,
                0,
                false,
                List.of("", "", "", "", "", "")
        );
    }
}
