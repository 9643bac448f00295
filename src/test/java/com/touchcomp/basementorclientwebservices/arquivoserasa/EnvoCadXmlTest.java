/*
 * Marshals a registration file with one client, one phone and one e-mail, then reads it back
 * through the same JAXB context. The test checks that header fields and phone fields are written
 * as attributes, that nested values survive the round trip, and that a header with only the
 * sequence set produces a single self-closing root element.
 */
package com.touchcomp.basementorclientwebservices.arquivoserasa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.touchcomp.basementorclientwebservices.arquivoserasa.model.Cli;
import com.touchcomp.basementorclientwebservices.arquivoserasa.model.EndEtnCli;
import com.touchcomp.basementorclientwebservices.arquivoserasa.model.EnvoCad;
import com.touchcomp.basementorclientwebservices.arquivoserasa.model.TelCli;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import javax.xml.bind.JAXBContext;
import org.junit.jupiter.api.Test;

/**
 * The registration file for the credit bureau: header and client data as attributes, clients
 * nested, and a header-only file that marshals to one empty element.
 */
class EnvoCadXmlTest {

    @Test
    void fileRoundTripsAndHeaderOnlyFileIsEmptyElement() throws Exception {
        EnvoCad e = new EnvoCad();
        e.setDtRms("31012024");
        e.setSeqlRms("1");
        e.setCnpjOgm("12345678000199");
        Cli cli = new Cli();
        cli.setNmCli("FULANO");
        cli.setTipCli("1");
        TelCli tel = new TelCli();
        tel.setDddTelCli("11");
        tel.setNrTelCli("987654321");
        EndEtnCli mail = new EndEtnCli();
        mail.setEmaiCli("a@b.com");
        cli.setTelCli(Arrays.asList(tel));
        cli.setEndEtnCli(Arrays.asList(mail));
        e.setCli(Arrays.asList(cli));

        // A context built from the root class alone also picks up Cli, TelCli and EndEtnCli
        // through their references.
        JAXBContext ctx = JAXBContext.newInstance(EnvoCad.class);
        StringWriter w = new StringWriter();
        ctx.createMarshaller().marshal(e, w);
        String xml = w.toString();
        // The attribute order DtRms, SeqlRms, CnpjOgm is part of the expected text; passing xml as
        // the message prints the output when the check fails.
        assertTrue(xml.contains("<EnvoCad DtRms=\"31012024\" SeqlRms=\"1\" CnpjOgm=\"12345678000199\">"), xml);
        // A phone that has only attributes is written as a self-closing element.
        assertTrue(xml.contains("<TelCli DddTelCli=\"11\" NrTelCli=\"987654321\"/>"), xml);

        EnvoCad back = (EnvoCad) ctx.createUnmarshaller().unmarshal(new StringReader(xml));
        assertEquals("FULANO", back.getCli().get(0).getNmCli());
        assertEquals("a@b.com", back.getCli().get(0).getEndEtnCli().get(0).getEmaiCli());

        EnvoCad header = new EnvoCad();
        header.setSeqlRms("2");
        w = new StringWriter();
        ctx.createMarshaller().marshal(header, w);
        // endsWith skips the XML declaration the marshaller writes first. Unset attributes and the
        // absent client list leave nothing inside the root.
        assertTrue(w.toString().endsWith("<EnvoCad SeqlRms=\"2\"/>"), w.toString());
    }
}
