package com.touchcomp.basementortools.tools.email;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An e-mail to send with {@link ToolSendEmail}: sender, recipients, subject, body (HTML or plain
 * text), attachments and the SMTP server it goes through.
 */
public class Email {

    /**
     * Fixed at construction, so the body type cannot change later; the no-argument constructor
     * gives plain text.
     */
    private final boolean html;
    private String remetente;
    private String assunto;
    private String corpoMensagem;
    private String descricao;
    /**
     * LinkedHashSet: recipients keep the order they were added and a repeated address is kept
     * once; addresses compare as trimmed text, so a case difference makes two entries.
     */
    private final Set<String> destinatarios = new LinkedHashSet<>();
    private final List<File> anexos = new ArrayList<>();
    private boolean ziparAnexos;
    private ServidorEmail servidor;

    public Email() {
        this(false);
    }

    /**
     * @param html true when the body is HTML, false for plain text
     */
    public Email(boolean html) {
        this.html = html;
    }

    public boolean isHtml() {
        return html;
    }

    public String getRemetente() {
        return remetente;
    }

    /**
     * Sender shown to the recipients: an address, or a name shown with the server's address.
     */
    public void setRemetente(String remetente) {
        this.remetente = remetente;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getCorpoMensagem() {
        return corpoMensagem;
    }

    public void setCorpoMensagem(String corpoMensagem) {
        this.corpoMensagem = corpoMensagem;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The live set, not a copy: adding to it directly skips the trimming and blank check of
     * addDestinatarios.
     */
    public Set<String> getDestinatarios() {
        return destinatarios;
    }

    /**
     * Replaces the recipients by the given addresses.
     */
    public void setDestinatariosStr(Collection<String> emails) {
        // A null or all-blank collection leaves no recipients, and sending then fails.
        destinatarios.clear();
        addDestinatarios(emails);
    }

    /**
     * Adds the non-blank addresses, each once.
     */
    public void addDestinatarios(Collection<String> emails) {
        if (emails != null) {
            for (String e : emails) {
                if (e != null && !e.trim().isEmpty()) {
                    destinatarios.add(e.trim());
                }
            }
        }
    }

    public void addDestinatarios(String[] emails) {
        if (emails != null) {
            addDestinatarios(Arrays.asList(emails));
        }
    }

    public List<File> getAnexos() {
        return anexos;
    }

    /**
     * Files are not checked here; a missing file fails only when the message is built or zipped.
     */
    public void addAnexos(Collection<? extends File> files) {
        if (files != null) {
            anexos.addAll(files);
        }
    }

    public boolean isZiparAnexos() {
        return ziparAnexos;
    }

    public void setZiparAnexos(Boolean ziparAnexos) {
        // A null flag counts as false.
        this.ziparAnexos = ziparAnexos != null && ziparAnexos;
    }

    public ServidorEmail getServidor() {
        return servidor;
    }

    public void setServidor(ServidorEmail servidor) {
        this.servidor = servidor;
    }

    /**
     * SMTP server settings, as kept in the ServidorEmail entity (the IMAP and POP servers are not
     * used to send). The yes/no flags are 1 for yes.
     */
    public static class ServidorEmail {

        private final String servidor;
        private final String email;
        private final String senha;
        private final Number porta;
        private final Number naoAutenticar;
        private final String login;
        private final String serverProperties;
        private final Number gerarArquivoEml;
        private final Number debug;

        public ServidorEmail(String servidor, String servidorImap, String servidorPop, String email, String senha,
                Number porta, Number naoAutenticar, String login, String serverProperties, Number gerarArquivoEml,
                Number debug) {
            this.servidor = servidor;
            this.email = email;
            this.senha = senha;
            this.porta = porta;
            this.naoAutenticar = naoAutenticar;
            this.login = login;
            this.serverProperties = serverProperties;
            this.gerarArquivoEml = gerarArquivoEml;
            this.debug = debug;
        }

        public String getServidor() {
            return servidor;
        }

        public String getEmail() {
            return email;
        }

        public String getSenha() {
            return senha;
        }

        public Number getPorta() {
            return porta;
        }

        /**
         * Any value but 1, null included, means the server asks for a login.
         */
        public boolean isNaoAutenticar() {
            return naoAutenticar != null && naoAutenticar.intValue() == 1;
        }

        /**
         * User for the SMTP login: the login when set, else the e-mail address.
         */
        public String getLogin() {
            // A blank login falls back to the address; the login is trimmed, the address is not.
            return login != null && !login.trim().isEmpty() ? login.trim() : email;
        }

        /**
         * Extra JavaMail properties, one "key=value" a line.
         */
        public String getServerProperties() {
            return serverProperties;
        }

        public boolean isGerarArquivoEml() {
            return gerarArquivoEml != null && gerarArquivoEml.intValue() == 1;
        }

        public boolean isDebug() {
            return debug != null && debug.intValue() == 1;
        }
    }
}
