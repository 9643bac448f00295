/*
 * Maps one CONTROLE_NUMERACAO_INSP row, holding a numeric range from nrInicial to nrFinal under a
 * descricao for an Empresa. A table-level constraint keeps each descricao unique within one
 * company. Hibernate accesses the columns through the annotated getters. equals compares generated
 * identifiers and otherwise falls back to instance identity, and toString prints the description
 * and the range.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on ID_EMPRESA plus DESCRICAO makes the database refuse a second range with
 * the same description for one company, though different companies may reuse it.
 */
@Entity
@Table(name = "CONTROLE_NUMERACAO_INSP", uniqueConstraints = { @UniqueConstraint(name = "UNQ2_CONTROLE_NUMERACAO_INSP", columnNames = { "ID_EMPRESA", "DESCRICAO" }) })
@QueryClassFinder(name = "Controle Numeracao Inspecao")
@DinamycReportClass(name = "Controle Numeracao Inspecao")
public class ControleNumeracaoInsp implements Serializable {

	private Long identificador;
	private String descricao;
	// The two range bounds are stored as given, and nothing here checks that nrInicial is below
	// nrFinal or that either is set.
	private Long nrInicial;
	private Long nrFinal;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	public ControleNumeracaoInsp() {
	}

	// Filled from the GEN_CONTROLE_NUMERACAO_INSP sequence on save; until then equals falls back
	// to instance identity.
	@Id
	@Column(name = "ID_CONTROLE_NUMERACAO_INSP", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_NUMERACAO_INSP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// At most 50 characters, and part of the per-company unique constraint, so changing a
	// description can collide with another range of the same company.
	@Column(name = "DESCRICAO", unique = false, nullable = true, length = 50)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "NR_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrInicial", name = "Numero Inicial") })
	@DinamycReportMethods(name = "Numero Inicial")
	public Long getNrInicial() {
		return nrInicial;
	}

	public void setNrInicial(Long NrInicial) {
		this.nrInicial = NrInicial;
	}

	@Column(name = "NR_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrFinal", name = "Numero Final") })
	@DinamycReportMethods(name = "Numero Final")
	public Long getNrFinal() {
		return nrFinal;
	}

	public void setNrFinal(Long NrFinal) {
		this.nrFinal = NrFinal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_controle_num_insp_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Optimistic-lock version: Hibernate updates the timestamp on every write and rejects an
	// update whose stamp is older than the stored one.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {

		// Concatenates the fields directly: descricao Lote with range 1 to 500 gives "Lote -
		// 1/500", and unset fields print as "null".
		return this.descricao + " - " + this.nrInicial + "/" + this.nrFinal;
	}

	// Checks identity, then null, then type; only when both identifiers are present are they
	// compared, otherwise Object.equals decides by identity.
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ControleNumeracaoInsp))
			return false;
		ControleNumeracaoInsp castOther = (ControleNumeracaoInsp) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	// The hash covers the identifier only, with HashCodeBuilder seeds 17 and 37: no identifier
	// gives 629, identifier 2 gives 631.
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
