/*
 * Maps an OBS_FATURAMENTO row as a JPA entity: a named observation text, optionally tied to an
 * Empresa and to an ObjectObsDinamica, with an active flag, a registration date and a version
 * timestamp. Other entities in this package, namely ObsIntFiscoPedido,
 * ObsIntFiscoPreFaturamentoPed, ObsTicketFiscal and ObservacaoEstNota, point to it through
 * many-to-one links. Because the getters carry the annotations, the provider accesses state
 * through these accessors. The provider assigns the identifier from the GEN_OBS_FATURAMENTO
 * sequence, and equality and hashing follow it.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The UNQ1_OBS_FATURAMENTO constraint on NOME lets no two rows share a name. A duplicate nome
 * therefore fails at insert or update time.
 */
@Entity
@Table(name = "OBS_FATURAMENTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_OBS_FATURAMENTO", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Observação Fiscal")
@DinamycReportClass(name = "Observacao Fiscal")
public class ObsFaturamento implements Serializable {

	private Long identificador;
	private java.lang.String nome;
	private java.lang.String observacao;
	private Empresa empresa;
	private java.util.Date dataCadastro;
	// New records start active with a value of 1, until setAtivo changes it.
	private Short ativo = 1;
	private Timestamp dataAtualizacao;

	public ObsFaturamento() {
		super();
	}

	// Prints the name as it is, so it returns null until setNome has been called.
	public String toString() {
		return nome;
	}

	public boolean equals(final Object other) {
		if (!(other instanceof ObsFaturamento))
			return false;
		ObsFaturamento castOther = (ObsFaturamento) other;
		// An argument whose identifier is still null always compares unequal. When the ids are
		// set, they are compared by value.
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the identifier alone, so instances that equals treats as equal, with the same
		// id, get the same hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// @Transient keeps this out of the mapping. It exposes the same value as getIdentificador
	// under a second report label.
	@Transient
	@DinamycReportMethods(name = "Id. Observacao Fiscal")
	public java.lang.Long getChavePrimaria() {
		return getIdentificador();
	}

	// Limited to 40 characters and required. It is also the unique key from the table constraint.
	@Column(name = "nome", nullable = false, length = 40)
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Descrição", field = "nome"))
	@DinamycReportMethods(name = "Descricao")
	public java.lang.String getNome() {
		return nome;
	}

	public void setNome(java.lang.String nome) {
		this.nome = nome;
	}

	@Column(name = "CONTEUDO", nullable = false, length = 5000)
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Conteudo", field = "observacao"))
	@DinamycReportMethods(name = "Conteudo")
	public java.lang.String getObservacao() {
		return observacao;
	}

	public void setObservacao(java.lang.String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OBS_FATURAMENTO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// TemporalType.DATE keeps only the calendar date, so any time part of the Date is dropped when
	// stored.
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public java.util.Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(java.util.Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Id
	@Column(name = "ID_OBS_FATURAMENTO")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBS_FATURAMENTO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name = "Id. Observacao Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// @Version makes this timestamp the optimistic-lock column. The provider refreshes it on each
	// update and rejects an update when the row changed after it was loaded, so callers should not
	// set it themselves.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	private ObjectObsDinamica observacaoDinamica;
	private Short tipoObsNormalDinamica;
	private String chave;

	// Without targetEntity, the association type comes from the return type. Fetching is lazy, so
	// the value may be an unloaded proxy.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OBSERVACAO_DINAMICA")
	@ForeignKey(name = "FK_OBS_FATURAM_OBSERV_DINAMICA")
	@DinamycReportMethods(name = "Observacao Dinamica")
	public ObjectObsDinamica getObservacaoDinamica() {
		return observacaoDinamica;
	}

	public void setObservacaoDinamica(ObjectObsDinamica observacaoDinamica) {
		this.observacaoDinamica = observacaoDinamica;
	}

	@Column(name = "TIPO_OBS_NORMAL_DINAMICA")
	@DinamycReportMethods(name = "Tipo Obs Normal Dinamica")
	public Short getTipoObsNormalDinamica() {
		return tipoObsNormalDinamica;
	}

	public void setTipoObsNormalDinamica(Short tipoObsNormalDinamica) {
		this.tipoObsNormalDinamica = tipoObsNormalDinamica;
	}

	// This is a plain optional column. With no length given, it gets the JPA default string length
	// of 255.
	@Column(name = "CHAVE")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}
}
