/*
 * Persists one DevolucaoNotaPropria row in table DEVOLUCAO_NOTA_PROPRIA through JPA/Hibernate. The
 * row links a MotivoDevolucao, a NotaFiscalTerceiros, a NotaFiscalPropria and an Empresa, and adds
 * an observation and two dates. All mapping is read from the getters, and the extra annotations on
 * them list the property paths and labels used for searching and dynamic reports. Saving this
 * entity also cascades to its NotaFiscalTerceiros, but not to the other three references.
 * Identity, equality and hashing all rest on the generated identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DEVOLUCAO_NOTA_PROPRIA")
@QueryClassFinder(name = "Devolução de Nota de Terceiros")
@DinamycReportClass(name = "Devolução de Nota de Terceiros")
public class DevolucaoNotaPropria implements Serializable {

    private Long identificador;
    private MotivoDevolucao motivoDevolucao;
    private NotaFiscalTerceiros notaFiscalTerceiros;
    private NotaFiscalPropria notaFiscalPropria;
    /**
     * Version stamp, written by Hibernate; callers should not set it.
     */
    private Timestamp dataAtualizacao;
    private String observacao;
    private Date dataCadastro;
    private Empresa empresa;

    @Id
    @Column(name = "ID_DEVOLUCAO_NOTA_PROPRIA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_devolucao_nota_Propria")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Plain many-to-one with no cascade, so the MotivoDevolucao must already be persisted when
     * this row is flushed; many devoluções may share one motivo.
     */
    @ManyToOne
    @JoinColumn(name = "id_motivo_devolucao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivoDevolucao.descricao", name = "Motivo de Devolução") })
    @DinamycReportMethods(name = "Motivo Devolução")
    @ForeignKey(name = "FK_dev_nota_pr_mot_dev")
    public MotivoDevolucao getMotivoDevolucao() {
	return motivoDevolucao;
    }

    public void setMotivoDevolucao(MotivoDevolucao motivoDevolucao) {
	this.motivoDevolucao = motivoDevolucao;
    }

    /**
     * Cascade ALL means saving, updating or deleting this devolução is carried to the referenced
     * NotaFiscalTerceiros as well, so deleting a devolução also tries to delete its nota.
     */
    @ManyToOne()
    @Cascade(CascadeType.ALL)
    @JoinColumn(name = "id_nota_fiscal_terc")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaFiscalTerceiros.identificador", name = "Identificador Nota Terceiros"),
	    @QueryFieldFinder(field = "notaFiscalTerceiros.serie", name = "Série Nota Terceiros"),
	    @QueryFieldFinder(field = "notaFiscalTerceiros.numeroNota", name = "Nr. Nota Terceiros"),
	    @QueryFieldFinder(field = "notaFiscalTerceiros.fornecedor.pessoa.nome", name = "Nome Fornecedor Nota Terceiros"),
	    @QueryFieldFinder(field = "notaFiscalTerceiros.dataEmissao", name = "Data de Emissão Nota Terceiros") })
    @DinamycReportMethods(name = "Nota Fiscal Terceiros")
    @ForeignKey(name = "FK_dev_nota_pr_nf_terc")
    public NotaFiscalTerceiros getNotaFiscalTerceiros() {
	return notaFiscalTerceiros;
    }

    public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
	this.notaFiscalTerceiros = notaFiscalTerceiros;
    }

    @Override
    public String toString() {
	// Returns an empty string when no motivo is set. If a motivo is set whose descricao is null,
	// the result is null.
	return motivoDevolucao != null ? motivoDevolucao.getDescricao() : "";
    }

    @Override
    public boolean equals(Object other) {
	// The instanceof test returns false for null and accepts subclasses, so Hibernate proxies of
	// this entity can still compare equal.
	if (!(other instanceof DevolucaoNotaPropria))
	    return false;
	DevolucaoNotaPropria castOther = (DevolucaoNotaPropria) other;
	// Only the identificador is compared. Two unsaved instances, both with a null id, are
	// therefore equal, and two saved instances are equal only when their ids match.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Matches equals by hashing only the identificador, so the hash code of a new instance changes
	// once save assigns its id.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Hibernate stamps this on each update and checks it in the update's WHERE clause. If the row
     * changed since it was loaded, the update fails with an optimistic locking error.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Stored as a date only, so any time of day in the Date is dropped on write.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    /**
     * No cascade here either, so the Empresa must already exist.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_dev_nota_pr_empresa")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    /**
     * Unlike notaFiscalTerceiros, this reference has no cascade, so the NotaFiscalPropria must be
     * saved before this entity is flushed. The search paths mirror those of the third-party note.
     */
    @ManyToOne()
    @JoinColumn(name = "id_nota_fiscal_propria")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaFiscalPropria.identificador", name = "Identificador Nota Própria"),
	    @QueryFieldFinder(field = "notaFiscalPropria.serie", name = "Série Nota Própria"),
	    @QueryFieldFinder(field = "notaFiscalPropria.numeroNota", name = "Nr. Nota Própria"),
	    @QueryFieldFinder(field = "notaFiscalPropria.fornecedor.pessoa.nome", name = "Nome Fornecedor Nota Própria"),
	    @QueryFieldFinder(field = "notaFiscalPropria.dataEmissao", name = "Data de Emissão Nota Própria") })
    @DinamycReportMethods(name = "Nota Fiscal Própria")
    @ForeignKey(name = "FK_dev_nota_pr_nf_propria")
    public NotaFiscalPropria getNotaFiscalPropria() {
	return notaFiscalPropria;
    }

    public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
	this.notaFiscalPropria = notaFiscalPropria;
    }

    /**
     * Column is sized to 300 characters.
     */
    @DinamycReportMethods(name = "Observação")
    @Column(name = "OBSERVACAO", length = 300)
    public String getObservacao() {
	return observacao;
    }

    public void setObservacao(String observacao) {
	this.observacao = observacao;
    }

}
