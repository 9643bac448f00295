/*
 * Maps a contract text record owned by an Empresa onto the Contrato table, with the JPA mappings
 * on the getters. The description and the identifier carry QueryFieldsFinder entries that expose
 * them as search fields, and every getter carries a DinamycReport label. A version timestamp
 * guards concurrent updates, and equality and hashing use only the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "Contrato")

@DinamycReportClass(name = "Contrato")
public class Contrato implements Serializable {

	private Long identificador;
	private String descricao;
	private String conteudo;
	private java.util.Date dataCadastro;
	private java.sql.Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Starts at 0 so a new contract is stored with a value in PADRAO unless the caller sets one.
	 */
	private Short padrao = (short) 0;

	@Id
	@Column(name = "ID_CONTRATO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTRATO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "descricao", length = 100, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição Contrato") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Has no identity shortcut and compares ids with EqualsBuilder, which treats two nulls as
	 * equal, so two unsaved Contrato instances compare equal; once an id is assigned, only
	 * matching ids are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Contrato)) {
			return false;
		}
		Contrato castOther = (Contrato) other;
		if (castOther == null)
			return false;

		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();

	}

	/**
	 * Returns the description alone, which is null until it is set.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * With a null identifier the builder's default seed 17 times multiplier 37 gives 629 for every
	 * unsaved instance; after saving, the hash changes to one derived from the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	@DinamycReportMethods(name = "Conteúdo")
	@Column(name = "CONTEUDO", length = 5000)
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day set on the value is
	 * dropped.
	 */
	@Column(name = "data_cadastro", nullable = true)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public java.util.Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(java.util.Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Loaded lazily, so accessing the company outside an open session can fail.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_contrato_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@DinamycReportMethods(name = "Padrão")
	@Column(name = "PADRAO")
	public Short getPadrao() {
		return padrao;
	}

	public void setPadrao(Short padrao) {
		this.padrao = padrao;
	}

}
