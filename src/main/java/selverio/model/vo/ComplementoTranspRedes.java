/*
 * Maps one row of COMPLEMENTO_TRANSP_REDES as a JPA entity with phone, fax, cell, CNPJ,
 * state-registration, email and site columns, and with no associations. The mapping annotations
 * sit on the getters, so Hibernate uses property access, and data_atualizacao serves as the
 * optimistic-lock version. equals and hashCode depend on idComp alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The table admits each CNPJ value only once, under the constraint name
 * UNQ1_COMP_TRANSP_REDES_CNPJ.
 */
@Entity
@Table(name = "COMPLEMENTO_TRANSP_REDES", uniqueConstraints = {@UniqueConstraint(name = "UNQ1_COMP_TRANSP_REDES_CNPJ", columnNames = {"CNPJ"})})
@DinamycReportClass(name = "Complemento Transp. Redes")
public class ComplementoTranspRedes implements Serializable {

    private Long idComp;
    private String fone1 = "";
    private String fone2 = "";
    private String fax1 = "";
    private String fax2 = "";
    private String cel1 = "";
    private String cel2 = "";
    // Every String field starts empty rather than null, including cnpj, which is covered by the
    // unique CNPJ constraint.
    private String cnpj = "";
    private String inscEst = "";
    private String email = "";
    private String site = "";
    private Timestamp dataAtualizacao;

    // Field initializers have already run, so after construction every String field is '' and only
    // idComp and dataAtualizacao are null.
    public ComplementoTranspRedes() {
        this.inscEst = "";
    }

    // The id is drawn from the GEN_COMPLEMENTO_transp_redes sequence on persist, and it stays null
    // before that.
    @Id
    @Column(name = "id_complemento_transp_redes")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_COMPLEMENTO_transp_redes")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdComp() {
        return this.idComp;
    }

    // The phone, fax and cell columns here allow 10 characters. A value that fits Complemento's
    // 14-character columns may not fit here.
    @DinamycReportMethods(name = "Fone 1")
    @Column(name = "FONE1", length = 10)
    public String getFone1() {
        return this.fone1;
    }

    @DinamycReportMethods(name = "Fone 2")
    @Column(name = "FONE2", length = 10)
    public String getFone2() {
        return this.fone2;
    }

    @DinamycReportMethods(name = "Fax 1")
    @Column(name = "FAX1", length = 10)
    public String getFax1() {
        return this.fax1;
    }

    @DinamycReportMethods(name = "Fax 2")
    @Column(name = "FAX2", length = 10)
    public String getFax2() {
        return this.fax2;
    }

    @DinamycReportMethods(name = "Cel 1")
    @Column(name = "CEL1", length = 10)
    public String getCel1() {
        return this.cel1;
    }

    @DinamycReportMethods(name = "Cel 2")
    @Column(name = "CEL2", length = 10)
    public String getCel2() {
        return this.cel2;
    }

    @Column(name = "cnpj", length = 18)
    @DinamycReportMethods(name = "CNPJ")
    public String getCnpj() {
        return this.cnpj;
    }

    @Column(name = "inscricao_estadual", length = 18)
    @DinamycReportMethods(name = "Insc. Est.")
    public String getInscEst() {
        return this.inscEst;
    }

    // One email of up to 80 characters, rather than a list of entries.
    @DinamycReportMethods(name = "Email")
    @Column(name = "EMAIL", length = 80)
    public String getEmail() {
        return this.email;
    }

    @DinamycReportMethods(name = "Site")
    @Column(name = "SITE", length = 80)
    public String getSite() {
        return this.site;
    }

    // Hibernate sets this stamp on insert and checks it on update. A stale stamp makes the update
    // fail instead of overwriting the other change.
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return this.dataAtualizacao;
    }

    public void setIdComp(Long idComp) {
        this.idComp = idComp;
    }

    public void setFone1(String fone1) {
        this.fone1 = fone1;
    }

    public void setFone2(String fone2) {
        this.fone2 = fone2;
    }

    public void setFax1(String fax1) {
        this.fax1 = fax1;
    }

    public void setFax2(String fax2) {
        this.fax2 = fax2;
    }

    public void setCel1(String cel1) {
        this.cel1 = cel1;
    }

    public void setCel2(String cel2) {
        this.cel2 = cel2;
    }

    public void setCnpj(String cgc) {
        this.cnpj = cgc;
    }

    public void setInscEst(String inscEst) {
        this.inscEst = inscEst;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public String toString() {
        return new ToStringBuilder(this).append("idComp", getIdComp()).toString();
    }

    // Equality uses only idComp, and instanceof rejects null. Two unsaved instances, both with
    // null ids, compare equal.
    public boolean equals(Object other) {
        if (!(other instanceof ComplementoTranspRedes))
            return false;
        ComplementoTranspRedes castOther = (ComplementoTranspRedes) other;
        return new EqualsBuilder().append(this.getIdComp(), castOther.getIdComp()).isEquals();
    }

    // Hashes only idComp, so the hash changes once persist assigns the id.
    public int hashCode() {
        return new HashCodeBuilder().append(getIdComp()).toHashCode();
    }

    // @Transient keeps this out of the mapping. It returns the same field as getIdComp.
    @Transient
    public Long getChavePrimaria() {
        return idComp;
    }
}
