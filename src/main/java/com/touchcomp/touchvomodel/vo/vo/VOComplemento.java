/*
 * Groups a person's phones, faxes, registration numbers, birth date, site and e-mails as a plain
 * bean; only the e-mail list has a non-null default.
 */
package com.touchcomp.touchvomodel.vo.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Contact and document data of a person sent to the support web service.
 */
public class VOComplemento {

    /**
     * Phone, cell and fax numbers are free strings with no format check; each kind has two slots
     * and any of them may be null.
     */
    private String fone1;
    private String fone2;
    private String cel1;
    private String cel2;
    private String fax1;
    private String fax2;
    /**
     * cnpj and inscEst are kept as text, so punctuation and leading zeros survive unchanged.
     */
    private String cnpj;
    private String inscEst;
    /**
     * java.util.Date is mutable and the getter returns the stored instance, so changing the
     * returned Date changes this object.
     */
    private Date dataNascimento;
    private String site;
    /**
     * emailPrincipal is a field apart from the emails list; nothing here keeps the main address
     * among the list entries.
     */
    private String emailPrincipal;
    /**
     * Starts empty so callers can add entries without a null check, but setEmails replaces it with
     * whatever is passed, null included, and getEmails hands out the list itself.
     */
    private List<VOEmailPessoa> emails = new ArrayList<>();

    public String getFone1() {
        return fone1;
    }

    public void setFone1(String fone1) {
        this.fone1 = fone1;
    }

    public String getFone2() {
        return fone2;
    }

    public void setFone2(String fone2) {
        this.fone2 = fone2;
    }

    public String getCel1() {
        return cel1;
    }

    public void setCel1(String cel1) {
        this.cel1 = cel1;
    }

    public String getCel2() {
        return cel2;
    }

    public void setCel2(String cel2) {
        this.cel2 = cel2;
    }

    public String getFax1() {
        return fax1;
    }

    public void setFax1(String fax1) {
        this.fax1 = fax1;
    }

    public String getFax2() {
        return fax2;
    }

    public void setFax2(String fax2) {
        this.fax2 = fax2;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getInscEst() {
        return inscEst;
    }

    public void setInscEst(String inscEst) {
        this.inscEst = inscEst;
    }

    public Date getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(Date dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getEmailPrincipal() {
        return emailPrincipal;
    }

    public void setEmailPrincipal(String emailPrincipal) {
        this.emailPrincipal = emailPrincipal;
    }

    public List<VOEmailPessoa> getEmails() {
        return emails;
    }

    public void setEmails(List<VOEmailPessoa> emails) {
        this.emails = emails;
    }

}
