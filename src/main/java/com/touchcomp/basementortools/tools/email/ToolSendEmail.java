/*
 * Builds a MIME message from an Email and sends it over SMTP with JavaMail. sendEmailWithException
 * checks that a server and at least one recipient are given, then buildMessage assembles the
 * session properties, authentication, addresses, body and attachments. The finished message is
 * optionally written to a temporary .eml file and then sent. getFrom picks the From address, and
 * getAnexos decides whether attachments go as they are or packed in one zip. JavaMail and I/O
 * failures are wrapped in ExceptionEmail.
 */
package com.touchcomp.basementortools.tools.email;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import selverio.exceptions.ExceptionEmail;

/**
 * Sends an {@link Email} through its SMTP server with JavaMail. Port 465 uses SSL, 587
 * STARTTLS, any other port a plain connection; the server's extra properties override these.
 */
public class ToolSendEmail {

    private ToolSendEmail() {
    }

    /**
     * Sends the e-mail; any failure (no server, no recipient, bad address, SMTP error) is thrown
     * as ExceptionEmail.
     */
    public static void sendEmailWithException(Email email) throws ExceptionEmail {
        // Both checks run before anything is built, so a missing server or an empty recipient set
        // fails with its own message instead of a JavaMail error.
        if (email == null || email.getServidor() == null) {
            throw new ExceptionEmail("Servidor de email nao informado.");
        }
        if (email.getDestinatarios().isEmpty()) {
            throw new ExceptionEmail("Nenhum destinatario informado para o email.");
        }
        try {
            MimeMessage message = buildMessage(email);
            if (email.getServidor().isGerarArquivoEml()) {
                // The .eml copy is written before sending, under a generated name in the system
                // temporary directory, so it exists even when Transport.send then fails.
                File eml = File.createTempFile("email", ".eml");
                try (OutputStream out = new FileOutputStream(eml)) {
                    message.writeTo(out);
                }
            }
            Transport.send(message);
        } catch (MessagingException | IOException ex) {
            throw new ExceptionEmail("Erro ao enviar email:\n" + ex.getMessage(), ex);
        }
    }

    private static MimeMessage buildMessage(Email email) throws MessagingException, IOException {
        final Email.ServidorEmail serv = email.getServidor();
        Properties props = new Properties();
        // A missing port defaults to 25, the plain SMTP port.
        int porta = serv.getPorta() == null ? 25 : serv.getPorta().intValue();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", serv.getServidor());
        props.setProperty("mail.smtp.port", String.valueOf(porta));
        props.setProperty("mail.smtp.auth", String.valueOf(!serv.isNaoAutenticar()));
        // Port 465 expects TLS from the first byte, while 587 starts plain and upgrades with
        // STARTTLS; other ports get neither.
        if (porta == 465) {
            props.setProperty("mail.smtp.ssl.enable", "true");
        } else if (porta == 587) {
            props.setProperty("mail.smtp.starttls.enable", "true");
        }
        if (serv.getServerProperties() != null) {
            // Loaded after the defaults, so a line such as mail.smtp.starttls.enable=false in the
            // server properties replaces the value set above.
            props.load(new StringReader(serv.getServerProperties()));
        }
        Session session;
        // No Authenticator is given when authentication is off, matching mail.smtp.auth=false.
        if (serv.isNaoAutenticar()) {
            session = Session.getInstance(props);
        } else {
            session = Session.getInstance(props, new javax.mail.Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    // JavaMail calls this when connecting; getLogin falls back to the e-mail
                    // address when no login is set.
                    return new PasswordAuthentication(serv.getLogin(), serv.getSenha());
                }
            });
        }
        session.setDebug(serv.isDebug());

        MimeMessage message = new MimeMessage(session);
        message.setFrom(getFrom(email));
        for (String to : email.getDestinatarios()) {
            // The strict flag makes InternetAddress reject a malformed address with
            // AddressException, a MessagingException, so one bad recipient aborts the whole send.
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(to, true));
        }
        message.setSubject(email.getAssunto(), "UTF-8");

        // The message is always multipart: the body is the first part and each attachment follows
        // as its own part.
        Multipart multipart = new MimeMultipart();
        MimeBodyPart body = new MimeBodyPart();
        // A null body is sent as an empty part.
        String texto = email.getCorpoMensagem() == null ? "" : email.getCorpoMensagem();
        if (email.isHtml()) {
            body.setContent(texto, "text/html; charset=UTF-8");
        } else {
            body.setText(texto, "UTF-8");
        }
        multipart.addBodyPart(body);
        for (File f : getAnexos(email)) {
            MimeBodyPart part = new MimeBodyPart();
            // attachFile takes the file's name as the attachment's file name.
            part.attachFile(f);
            multipart.addBodyPart(part);
        }
        message.setContent(multipart);
        // saveChanges updates the headers from the content before the message is written to the
        // .eml file or sent.
        message.saveChanges();
        return message;
    }

    /**
     * The server's address, shown with the sender's name when remetente is a name and not an
     * address.
     */
    private static InternetAddress getFrom(Email email) throws MessagingException, IOException {
        String address = email.getServidor().getEmail();
        String remetente = email.getRemetente();
        // A blank remetente, or one containing '@', is treated as an address: the server's address
        // is used when set, otherwise remetente itself.
        if (remetente == null || remetente.trim().isEmpty() || remetente.contains("@")) {
            return new InternetAddress(address == null ? remetente : address, true);
        }
        // Otherwise remetente is the display name, UTF-8 encoded, shown with the server's address.
        return new InternetAddress(address, remetente.trim(), "UTF-8");
    }

    private static List<File> getAnexos(Email email) throws IOException {
        // Files go unchanged when zipping is off or there are none.
        if (!email.isZiparAnexos() || email.getAnexos().isEmpty()) {
            return email.getAnexos();
        }
        // A new temporary directory per send keeps the fixed name anexo_email.zip from clashing
        // with an earlier zip.
        File dir = java.nio.file.Files.createTempDirectory("anexos").toFile();
        File zip = new File(dir, "anexo_email.zip");
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : email.getAnexos()) {
                // Entries use the bare file name, so two attachments named alike from different
                // folders make putNextEntry throw ZipException for a duplicate entry.
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    // read returns -1 at the end of the file, ending the loop; data is copied in
                    // 8192-byte chunks.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
        // The single zip replaces all the original files as the attachment list.
        List<File> ret = new ArrayList<>();
        ret.add(zip);
        return ret;
    }
}
