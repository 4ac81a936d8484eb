/*
 * Drives BodyDataSyncManager's ticket calls against the account that the ServerSignIn rule signs
 * in. Each test asks for a ticket and polls its status. It then writes a record straight into the
 * account's stored body records, standing in for the device, and polls again. InBody status comes
 * back as an enum, while BodyGo status comes back as a map of numeric codes.
 */
package com.peltevo.joiisports.manager;

import android.app.Application;

import com.google.gson.JsonObject;
import com.peltevo.healthcenter.enums.api.inbody.TicketStatus;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports5.pojo.bodygo.GetBodyGoNewTicketResp;
import com.peltevo.joiisports5.pojo.inbody.GetInbodyNewTicketResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The body data screen's gym-device measurement (CollectionBodyInfoActivity polls these calls): a ticket is
 * asked for, the InBody or BodyGo device measures under it, and the ticket's state says when the result is there.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyDeviceTicketTest {
    /**
     * signIn.account exposes the stored records per device type ("InBody", "BodyGo"); the tests
     * put measurements there in place of a real device.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private final BodyDataSyncManager manager = BodyDataSyncManager.getInstance();

    @Test
    public void inbodyTicketIsInUseUntilTheDeviceHasMeasuredUnderIt() {
        GetInbodyNewTicketResp ticket = manager.getInbodyNewTicket(app);
        assertTrue(ticket.isSuccess());
        assertNotNull(ticket.getTicket());
        // A newly issued ticket must expire later than the moment it is checked.
        assertTrue(ticket.getExpireTime().getTime() > System.currentTimeMillis());
        assertEquals(TicketStatus.IN_USE, manager.getInbodyTicketStatus(app, ticket.getTicket()).getTicketStatus());

        JsonObject measurement = new JsonObject();
        measurement.addProperty("ticketId", ticket.getTicket());
        measurement.addProperty("weight", 61.5);
        // InBody records are keyed by measurement time, and the ticket is linked only through the
        // "ticketId" property, so the status lookup has to match on record contents rather than
        // keys.
        signIn.account.bodyRecords("InBody").put("2026-12-16 09:00:00", measurement);

        assertEquals(TicketStatus.HAS_USED, manager.getInbodyTicketStatus(app, ticket.getTicket()).getTicketStatus());
    }

    @Test
    public void aTicketTheUserWasNotGivenIsNotTheirs() {
        assertEquals(TicketStatus.NOT_OWNER, manager.getInbodyTicketStatus(app, "12345").getTicketStatus());
        // BodyGo answers with a map instead of an enum, so the expected value is the enum's
        // getCode() read under key "1".
        assertEquals(TicketStatus.NOT_OWNER.getCode(), manager.getBodyGoTicketStatus(app, "12345").getTicketStatusMap().get("1"));
    }

    @Test
    public void bodyGoTicketsAreSeparateFromInbodyOnesAndUsedOnceTheEvaluationIsKept() {
        GetBodyGoNewTicketResp ticket = manager.getBodyGoNewTicket(app);
        assertEquals(TicketStatus.IN_USE.getCode(), manager.getBodyGoTicketStatus(app, ticket.getTicket()).getTicketStatusMap().get("1"));
        // A BodyGo ticket id means nothing to the InBody check, which answers NOT_OWNER; the two
        // devices' tickets are not interchangeable.
        assertEquals(TicketStatus.NOT_OWNER, manager.getInbodyTicketStatus(app, ticket.getTicket()).getTicketStatus());

        // BodyGo records are keyed by the ticket id itself, and an empty body is enough to mark
        // the ticket used.
        signIn.account.bodyRecords("BodyGo").put(ticket.getTicket(), new JsonObject());

        assertEquals(TicketStatus.HAS_USED.getCode(), manager.getBodyGoTicketStatus(app, ticket.getTicket()).getTicketStatusMap().get("1"));
    }

    @Test
    public void anInbodyMeasurementIsDeletedByItsTimeOnce() {
        // 1_700_000_000_000 ms after the epoch is 2023-11-14 22:13:20 UTC, the same instant as the
        // record's key below.
        long time = 1_700_000_000_000L;
        JsonObject measurement = new JsonObject();
        measurement.addProperty("measureDate", time);
        measurement.addProperty("weight", 61.5);
        signIn.account.bodyRecords("InBody").put("2023-11-14 22:13:20", measurement);

        assertTrue(manager.loadForType11(app, time).isSuccess());
        assertTrue(signIn.account.bodyRecords("InBody").isEmpty());
        // Deleting the same time a second time fails with DATA_NOT_EXIST rather than succeeding
        // again.
        assertEquals(com.peltevo.healthcenter.exception.ErrorCode.DATA_NOT_EXIST, manager.loadForType11(app, time).getErrorCode());
    }
}
