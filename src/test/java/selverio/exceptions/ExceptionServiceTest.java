/*
 * Checks how ExceptionService and ExceptionDatabase pick their message. A foreign-key violation
 * found down the cause chain gets a readable text naming the constraint. Another cause chain gives
 * the first message found in it, in place of the message passed in, and without a cause the given
 * message stays.
 */
package selverio.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/**
 * The message a service or database error shows, built from its cause.
 */
public class ExceptionServiceTest {

    @Test
    void foreignKeyViolationGetsReadableMessage() {
        SQLException sql = new SQLException("violation of FOREIGN KEY constraint \"FK_PEDIDO_CLIENTE\" on table \"PEDIDO\"", "23000", 335544466);
        // The SQLException sits two levels down, wrapped in a RuntimeException inside the database
        // exception, so the cause chain has to be walked.
        ExceptionDatabase db = new ExceptionDatabase("could not execute statement", new RuntimeException("could not execute statement", sql));

        ExceptionService e = new ExceptionService(db);

        assertTrue(e.getMessage().startsWith("Existem registros vinculados"), e.getMessage());
        assertTrue(e.getMessage().contains("FK_PEDIDO_CLIENTE"), e.getMessage());
    }

    @Test
    void otherCausesGiveTheirFirstMessage() {
        // The outer cause has a null message, so the text comes from the cause beneath it.
        ExceptionService e = new ExceptionService("ignored", new IllegalStateException(null, new IllegalArgumentException("Ordem invalida")));

        assertEquals("Ordem invalida", e.getMessage());
    }

    @Test
    void messageWithoutCauseIsKept() {
        assertEquals("Grupo de conta não cadastrado!", new ExceptionDatabase("Grupo de conta não cadastrado!").getMessage());
        assertEquals("Erro", new ExceptionService("Erro").getMessage());
    }
}
